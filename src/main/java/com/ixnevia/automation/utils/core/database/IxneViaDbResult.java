/*
 * Wraps either a query's rows or an update's row count, depending on which constructor is used;
 * the getters of the other kind stay null or false.
 */
package com.ixnevia.automation.utils.core.database;

import com.ixnevia.automation.utils.core.error.GlobalErrorHandler;

import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;

public class IxneViaDbResult {
  private CachedRowSet resultSet;
  private boolean hasRows;
  private Integer totalRows;
  private Boolean isInsertedOrUpdated;

  public IxneViaDbResult(final CachedRowSet resultSet) {
    if (resultSet != null) {
      try {
        // Jumping to the last row makes getRow the row count (for example, 5 rows gives 5), and
        // first() rewinds for the caller; an empty set gives 0, so hasRows is false.
        resultSet.last();
        this.totalRows = resultSet.getRow();
        resultSet.first();

        this.hasRows = this.totalRows > 0;

        this.resultSet = resultSet;
      } catch (SQLException sqlEx) {
        GlobalErrorHandler.addError(sqlEx);
      }
    }
  }

  public IxneViaDbResult(final Integer insertOrUpdateResult) {
    // Any positive count is true.
    this.isInsertedOrUpdated = insertOrUpdateResult > 0;
  }

  public CachedRowSet getResultSet() {
    return resultSet;
  }

  public boolean hasRows() {
    return hasRows;
  }

  public Integer getTotalRows() {
    return totalRows;
  }

  public Boolean isSuccessfulInsertOrUpdate() {
    return isInsertedOrUpdated;
  }
}
