package com.ixnevia.automation.utils.core.repository.impl;

import com.ixnevia.automation.utils.core.database.DefaultDatabase;
import com.ixnevia.automation.utils.core.database.IxneViaDbResult;
import com.ixnevia.automation.utils.core.repository.DefaultRepository;

import javax.sql.rowset.CachedRowSet;

/**
 * Base class for all DB repositories.
 *
 */
public abstract class IxneViaRepository implements DefaultRepository<IxneViaDbResult> {

    /**
     * All queries go through this database; the subclass supplies it and the base never replaces
     * it.
     */
    protected DefaultDatabase database;

    public IxneViaRepository(DefaultDatabase database) {
        this.database = database;
    }

    @Override
    public IxneViaDbResult find(final String sql) {
        // The SQL is passed through unchanged.
        return database.query(sql);
    }

    @Override
    public IxneViaDbResult findRandom(final String sql){
        // When the query returns no rows, the original empty result is returned, never null.
        IxneViaDbResult result =  find(sql);

        // Expose helper methods that operate on the result set but define it explicitly
        if (result.hasRows()){
            CachedRowSet resultSet = getRandomFromResultSet(result.getResultSet());
            return new IxneViaDbResult(resultSet);
        }

        return result;
    }

    @Override
    public IxneViaDbResult findLast(final String sql){
        // When the query returns no rows this returns null, unlike findRandom, so callers must
        // null-check.
        IxneViaDbResult result =  find(sql);

        // Expose helper methods that operate on the result set but define it explicitly
        if (result.hasRows()){
            CachedRowSet resultSet = getLastFromResultSet(result.getResultSet());
            return new IxneViaDbResult(resultSet);
        }

        return null;
    }

    @Override
    public Integer findAndReturnTotalRowCount(final String sql){
        // Runs the full query just to read its row total.
        IxneViaDbResult result =  find(sql);

        return result.getTotalRows();
    }

    @Override
    public void commitChanges(){
        database.commit();
    }


}
