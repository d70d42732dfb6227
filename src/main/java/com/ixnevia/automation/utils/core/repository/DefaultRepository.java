/*
 * Generic query contract whose default helpers trim a scrollable CachedRowSet: to its last row, to
 * the rows from a random position onward, or to a row count. On SQLException each helper falls
 * back to the input set, or to -1, instead of throwing.
 */
package com.ixnevia.automation.utils.core.repository;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Random;

import javax.sql.rowset.CachedRowSet;

public interface DefaultRepository<T> {
    T find(String query);

    T findRandom(String query);

    T findLast(String query);

    Integer findAndReturnTotalRowCount(String query);

    void commitChanges();

    default CachedRowSet getLastFromResultSet(CachedRowSet resultSet) {
        try {
            resultSet.last();
            CachedRowSet lastRow = new CachedRowSetImpl();
            // populate copies from the given start row, here the last one, so the result holds a
            // single row.
            lastRow.populate(resultSet, resultSet.getRow());
            return lastRow;
        } catch (SQLException ignored) {
        }
        return resultSet;
    }

    default CachedRowSet getRandomFromResultSet(CachedRowSet resultSet) {
        try {
            if (resultSet == null) {
                throw new RuntimeException("Unable to continue because the resultSet is null!");
            }

            CachedRowSet newResultSet = new CachedRowSetImpl();

            resultSet.last();
            Integer totalRows = resultSet.getRow();

            Random random = new Random();
            // Row numbers are 1-based. With 5 rows, nextInt(5) gives 0 to 4, and adding 1 gives 1
            // to 5. The copy then runs from that row to the end, so row 3 yields rows 3 to 5.
            Integer randomRow = totalRows == 1 ? 1 : random.nextInt(totalRows) + 1;

            newResultSet.populate(resultSet, randomRow);

            return newResultSet;
        } catch (SQLException ignored) {
        }

        return resultSet;
    }

    default Integer getRowCountFromResultSet(CachedRowSet resultSet) {
        try {
            // This RuntimeException is not a SQLException, so it escapes the catch below, as the
            // null check above does.
            if (resultSet.isClosed()) {
                throw new RuntimeException("Unable to continue because the resultSet is closed.");
            }

            // Moving after the last row and back one lands on the last row, whose number equals
            // the row count. An empty set has no previous row, so getRow returns 0.
            resultSet.afterLast();
            resultSet.previous();
            return resultSet.getRow();
        } catch (SQLException ignored) {
        }

        return -1;
    }

}
