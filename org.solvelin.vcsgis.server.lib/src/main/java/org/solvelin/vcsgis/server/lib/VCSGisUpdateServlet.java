/*
 * Serves update requests with the controller's update handler. GET is sent to the same POST path,
 * so both methods share parameter parsing, JSON output and error wrapping.
 */
package org.solvelin.vcsgis.server.lib;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solvelin.vcsgis.lib.server.VCSGisServerController;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;

public class VCSGisUpdateServlet extends AbstractVCSGisServlet {

    @Override
    protected VCSGisServerHandler createHandler(VCSGisServerController vcsgisserver) {
        return vcsgisserver.createUpdateHandler();
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        this.doPost(req, resp);
    }
    
}
