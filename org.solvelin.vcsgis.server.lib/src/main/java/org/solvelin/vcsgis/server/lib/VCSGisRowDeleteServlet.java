/*
 * Serves row deletion requests with the controller's row delete handler, through the base class's
 * POST processing.
 */
package org.solvelin.vcsgis.server.lib;

import org.solvelin.vcsgis.lib.server.VCSGisServerController;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;

public class VCSGisRowDeleteServlet extends AbstractVCSGisServlet {

    @Override
    protected VCSGisServerHandler createHandler(VCSGisServerController vcsgisserver) {
        return vcsgisserver.createRowDeleteHandler();
    }
    
}
