package org.solvelin.vcsgis.lib;

import org.solvelin.vcsgis.lib.impl.DefaultVCSGisManager;

/**
 * Gives the one VCSGis manager of the application.
 */
public class VCSGisLocator {

    private static final VCSGisManager MANAGER = new DefaultVCSGisManager();

    public static VCSGisManager getVCSGisManager() {
        return MANAGER;
    }
}
