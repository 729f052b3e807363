/*
 * Stand-in for the solveLin data access library (org.solvelin.fmap.dal): the parameters that name
 * a database reached by JDBC.
 */
package org.solvelin.fmap.dal.store.jdbc;

public interface JDBCServerExplorerParameters {

    String getUrl();
}
