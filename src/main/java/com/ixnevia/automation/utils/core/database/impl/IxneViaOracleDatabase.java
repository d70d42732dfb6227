/*
 * Opens an Oracle connection by passing the three caller values and the fixed Oracle JDBC driver
 * class name to DefaultDatabase.connect, which loads it and turns auto-commit off.
 */
package com.ixnevia.automation.utils.core.database.impl;

import com.ixnevia.automation.utils.core.database.DefaultDatabase;

import java.sql.Connection;

public class IxneViaOracleDatabase extends DefaultDatabase {
  public Connection connect(final String host,
                            final String username,
                            final String password) {
    return super.connect(host,
                         username,
                         password,
                         "oracle.jdbc.driver.OracleDriver");
  }
}
