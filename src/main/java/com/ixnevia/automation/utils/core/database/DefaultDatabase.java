/*
 * Holds one JDBC connection per instance and runs SQL text on it. connect loads the driver class,
 * opens the connection with auto-commit off and keeps the credentials for reconnect. query copies
 * its result into a CachedRowSet so the data outlives the statement that finally closes, and
 * insertOrUpdate leaves its changes pending until commit; each wraps its outcome in an
 * IxneViaDbResult. Failed statements and commits throw RuntimeException with the driver's message,
 * close errors are dropped, and row-set copy errors are logged to GlobalErrorHandler.
 */
package com.ixnevia.automation.utils.core.database;

import com.ixnevia.automation.utils.core.error.GlobalErrorHandler;
import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.sql.rowset.CachedRowSet;

import static java.lang.Boolean.FALSE;
import static java.lang.String.format;
import static java.sql.ResultSet.CONCUR_READ_ONLY;
import static java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE;

/**
 * This class is intended to capture and hold vital information about the database,
 * while enabling CRUD to it.
 */
public abstract class DefaultDatabase {
  /**
   * Null until connect succeeds; query, insertOrUpdate, commit and disconnect all use it directly.
   */
  private Connection connection;
  private String host;
  private String username;
  private String password;
  private String jdbcDriver;

  protected Connection connect(final String host,
                               final String username,
                               final String password,
                               final String jdbcDriver) {
    try {
      // Loading the class by name lets it register with DriverManager, and an unknown name becomes
      // a RuntimeException.
      Class.forName(jdbcDriver);
      this.connection = DriverManager.getConnection(host, username, password);
      // With auto-commit off, insertOrUpdate changes stay pending until commit() is called.
      this.connection.setAutoCommit(FALSE);
    } catch (final ClassNotFoundException cnfe) {
      throw new RuntimeException(format("%s not found. Error: %s", jdbcDriver, cnfe.getMessage()));
    } catch (final SQLException sqle) {
      throw new RuntimeException(format("Unable to establish a connection to the database. Error: %s", sqle.getMessage()));
    }

    // Stored only after the connection succeeds, for reconnect to reuse.
    this.host = host;
    this.username = username;
    this.password = password;
    this.jdbcDriver = jdbcDriver;

    return connection;
  }

  /**
   * Closes and reopens only when the current connection exists and is open; otherwise the old
   * value is returned as is. A SQLException here is logged to GlobalErrorHandler rather than
   * thrown.
   */
  public Connection reconnect() {
    try {
      if (this.connection != null && !this.connection.isClosed()) {
        this.connection.close();
        connect(this.host, this.username, this.password, this.jdbcDriver);
      }
    } catch (final SQLException cSqlEx) {
      GlobalErrorHandler.addError(cSqlEx);
    }
    return this.connection;
  }

  public void disconnect() {
    try {
      if (!connection.isClosed()) {
        connection.close();
      }
    } catch (final SQLException ignored) {}
  }

  public IxneViaDbResult query(final String sql) {
    Statement statement = null;
    String errorMessage;

    try {
      // A scrollable result lets IxneViaDbResult jump to the last row to count the rows and
      // then return to the first.
      statement = connection.createStatement(TYPE_SCROLL_INSENSITIVE, CONCUR_READ_ONLY);
      final ResultSet resultSet = statement.executeQuery(sql);

      // populate copies every row before finally closes the statement; if copying fails, the null
      // row set gives a result with hasRows false and totalRows null.
      return new IxneViaDbResult(cachedResultSet.apply(resultSet));
    } catch (SQLException sqlEx) {
      errorMessage = sqlEx.getMessage();
    } finally {
      closeableConsumer.accept(statement);
    }

    // Reached only after the catch, since a successful try returns.
    throw new RuntimeException(format("Unable to perform a query to the database. Error: %s", errorMessage));
  }

  public IxneViaDbResult insertOrUpdate(final String insertOrUpdateSql) {
    PreparedStatement preparedStatement = null;
    String errorMessage;
    try {
      // Runs on the open connection, so every statement since the last commit() is kept.
      preparedStatement = connection.prepareStatement(insertOrUpdateSql);

      // The update count decides the flag; for example, 3 rows changed gives true and 0 gives
      // false.
      return new IxneViaDbResult(preparedStatement.executeUpdate());
    } catch (final SQLException sqlEx) {
      errorMessage = sqlEx.getMessage();
    } finally {
      closeableConsumer.accept(preparedStatement);
    }

    throw new RuntimeException(format("Unable to perform an insert or update to the database. Error: %s", errorMessage));
  }

  public IxneViaDbResult commit() {
    String errorMessage = null;

    try {
      if (!connection.isClosed()) {
        connection.commit();
        // 1 makes isSuccessfulInsertOrUpdate return true.
        return new IxneViaDbResult(1);
      }
    } catch (final SQLException sqlEx) {
      errorMessage = sqlEx.getMessage();
    }

    // A closed connection also ends here, with errorMessage still null.
    throw new RuntimeException(format("Unable to commit transaction(s). Error: %s", errorMessage));
  }

  public Connection getConnection() {
    return connection;
  }

  /**
   * Closing is best effort: null is skipped and any exception from close is dropped.
   */
  private Consumer<AutoCloseable> closeableConsumer = t -> {
    try {
      if (t != null) {
        t.close();
      }
    } catch (final Exception ignored) {}

  };

  /**
   * Returns null both for a null input and when populate fails.
   */
  private Function<ResultSet, CachedRowSet> cachedResultSet = resultSet -> {
    try {
      if (resultSet == null) {
        return null;
      }

      final CachedRowSet cachedRowSet = new CachedRowSetImpl();
      cachedRowSet.populate(resultSet);
      return cachedRowSet;
    } catch (final SQLException sqlEx) {
      GlobalErrorHandler.addError(sqlEx);
      return null;
    }
  };
}
