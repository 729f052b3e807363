/*
 * Stand-in for the solveLin data access library (org.solvelin.fmap.dal): gives the one data
 * manager.
 */
package org.solvelin.fmap.dal;

public class DALLocator {

    private static final DataManager DATA_MANAGER = new DataManager();

    public static DataManager getDataManager() {
        return DATA_MANAGER;
    }
}
