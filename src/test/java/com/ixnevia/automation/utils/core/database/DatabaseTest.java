/*
 * Runs the SQL Server and Oracle database classes and IxneViaRepository against in-memory H2
 * databases. Each test connects first, then mixes inserts, commits and queries on that one
 * connection. DB_CLOSE_DELAY=-1 keeps each named in-memory database alive between connections,
 * which the reconnect check relies on. Failures are checked by the start of their RuntimeException
 * messages.
 */
package com.ixnevia.automation.utils.core.database;

import com.ixnevia.automation.utils.core.database.impl.IxneViaOracleDatabase;
import com.ixnevia.automation.utils.core.database.impl.IxneViaSqlServerDatabase;
import com.ixnevia.automation.utils.core.repository.impl.IxneViaRepository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * H2 in SQL Server and Oracle modes stands in for the database servers.
 */
class DatabaseTest {

    /**
     * A minimal subclass so the test can create a repository over a given database.
     */
    static class OrderRepository extends IxneViaRepository {
        OrderRepository(DefaultDatabase database) {
            super(database);
        }
    }

    @Test
    void sqlServerDatabaseInsertsCommitsQueriesAndReconnects() throws SQLException {
        IxneViaSqlServerDatabase database = new IxneViaSqlServerDatabase();
        database.connect("jdbc:h2:mem:oms;MODE=MSSQLServer;DB_CLOSE_DELAY=-1", "sa", "");
        // Creating the table is not reported as a successful insert or update, while each
        // single-row insert below is.
        assertFalse(database.insertOrUpdate("CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(20))").isSuccessfulInsertOrUpdate());

        assertTrue(database.insertOrUpdate("INSERT INTO customers VALUES (1, 'Ada')").isSuccessfulInsertOrUpdate());
        assertTrue(database.insertOrUpdate("INSERT INTO customers VALUES (2, 'Alan')").isSuccessfulInsertOrUpdate());
        // commit reports its success through the same flag as an insert.
        assertTrue(database.commit().isSuccessfulInsertOrUpdate());

        IxneViaDbResult result = database.query("SELECT name FROM customers ORDER BY id");
        assertTrue(result.hasRows());
        assertEquals(2, result.getTotalRows());
        // getString works here without calling next, so query returns its result with the cursor
        // already on the first row.
        assertEquals("Ada", result.getResultSet().getString("name"));

        Connection before = database.getConnection();
        // reconnect hands back a new connection and closes the old one, and the rows committed
        // before are still there afterwards.
        assertNotSame(before, database.reconnect());
        assertTrue(before.isClosed());
        assertEquals(2, database.query("SELECT * FROM customers").getTotalRows());

        database.disconnect();
        // After disconnect the connection is still reachable but closed, and commit then fails
        // with a RuntimeException.
        assertTrue(database.getConnection().isClosed());
        assertEquals("Unable to commit transaction(s). Error: null", assertThrows(RuntimeException.class, database::commit).getMessage());
    }

    @Test
    void repositoryOnOracleDatabaseFindsRowsRandomLastAndCount() throws SQLException {
        IxneViaOracleDatabase database = new IxneViaOracleDatabase();
        database.connect("jdbc:h2:mem:wms;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
        database.insertOrUpdate("CREATE TABLE orders (id NUMBER PRIMARY KEY, item VARCHAR2(20))");
        // A single multi-row insert adds three rows, which are committed through the repository
        // rather than the database.
        database.insertOrUpdate("INSERT INTO orders VALUES (1, 'hat'), (2, 'scarf'), (3, 'gloves')");
        OrderRepository repository = new OrderRepository(database);
        repository.commitChanges();

        // Like query, find leaves the cursor on the first row.
        assertEquals("hat", repository.find("SELECT item FROM orders ORDER BY id").getResultSet().getString("item"));
        // The random set holds the rows from the random one to the end, with the cursor on the random one.
        IxneViaDbResult random = repository.findRandom("SELECT item FROM orders ORDER BY id");
        assertTrue(List.of("hat", "scarf", "gloves").contains(random.getResultSet().getString("item")));
        IxneViaDbResult last = repository.findLast("SELECT item FROM orders ORDER BY id");
        // findLast returns a single-row result positioned on the last row of the ordered query.
        assertEquals(1, last.getTotalRows());
        assertEquals("gloves", last.getResultSet().getString("item"));
        // Counts rows without returning them, so three rows give 3.
        assertEquals(3, repository.findAndReturnTotalRowCount("SELECT * FROM orders"));

        // For an empty result the two lookups differ: findRandom returns a result with no rows and
        // a total of 0, while findLast returns null, so callers must check for both.
        IxneViaDbResult empty = repository.findRandom("SELECT item FROM orders WHERE id > 3");
        assertFalse(empty.hasRows());
        assertEquals(0, empty.getTotalRows());
        assertNull(repository.findLast("SELECT item FROM orders WHERE id > 3"));
    }

    @Test
    void connectionAndSqlErrorsAreReported() {
        // The four-argument connect takes a driver class name, and one that cannot be loaded fails
        // with that name at the start of the message.
        assertTrue(assertThrows(RuntimeException.class, () -> new DefaultDatabase() {}.connect("jdbc:h2:mem:x", "sa", "", "no.such.Driver"))
                .getMessage().startsWith("no.such.Driver not found."));
        // A URL that no registered driver accepts fails with the connection message instead.
        assertTrue(assertThrows(RuntimeException.class, () -> new IxneViaSqlServerDatabase().connect("jdbc:nosuch:cms", "sa", ""))
                .getMessage().startsWith("Unable to establish a connection to the database."));

        IxneViaSqlServerDatabase database = new IxneViaSqlServerDatabase();
        database.connect("jdbc:h2:mem:cms;MODE=MSSQLServer;DB_CLOSE_DELAY=-1", "sa", "");
        // SQL errors keep the driver's own text after Error:, so the message names the missing
        // table.
        assertTrue(assertThrows(RuntimeException.class, () -> database.query("SELECT * FROM no_table"))
                .getMessage().startsWith("Unable to perform a query to the database. Error: Table \"NO_TABLE\" not found"));
        assertTrue(assertThrows(RuntimeException.class, () -> database.insertOrUpdate("INSERT INTO no_table VALUES (1)"))
                .getMessage().startsWith("Unable to perform an insert or update to the database. Error: Table \"NO_TABLE\" not found"));
    }
}
