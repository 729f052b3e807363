/*
 * Serves entity requests with the controller's entities handler. GET is sent to the same POST
 * path, so both methods share parameter parsing, JSON output and error wrapping.
 */
package org.solvelin.vcsgis.server.lib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solvelin.vcsgis.lib.server.VCSGisServerController;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;

public class VCSGisEntitiesServlet extends AbstractVCSGisServlet {

    @Override
    protected VCSGisServerHandler createHandler(VCSGisServerController vcsgisserver) {
        return vcsgisserver.createEntitiesHandler();
    }

    @Override
    @SuppressWarnings("override")
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        this.doPost(request, response);
    }

}
