/*
 * Stand-in for the solveLin tools library (org.solvelin.tools): the initializer of the libraries
 * VCSGis uses. Its only work here is registering the H2Spatial provider with the data manager.
 */
package org.solvelin.tools.library.impl;

import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.store.h2.H2SpatialServerExplorerParameters;

public class DefaultLibrariesInitializer {

    public void fullInitialize() {
        DALLocator.getDataManager().registerServerExplorerParameters(
                H2SpatialServerExplorerParameters.PROVIDER_NAME,
                H2SpatialServerExplorerParameters::new
        );
    }
}
