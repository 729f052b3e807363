/*
 * Looks the hook up again on every request, so a hook set while the server runs is seen at once,
 * and handles GET exactly as POST.
 */
package org.solvelin.vcsgis.server.lib;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solvelin.tools.util.Invocable;

/**
 * Passes one line naming the request to the message hook set with
 * VCSGisServerUtils.setMessager, and answers in plain text whether a hook took it.
 */
public class HookTestServlet extends HttpServlet {

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Invocable message = (Invocable) this.getServletContext().getAttribute(
            VCSGisServerUtils.getMessageKey()
        );
        response.setContentType("text/plain");
        response.setCharacterEncoding("utf-8");
        // With no hook set, the servlet answers and returns before it calls anything.
        if( message==null ) {
            response.getWriter().println("No message hook is set.");
            return;
        }
        // The hook gets a one-element array holding "Hook test: ", the HTTP method, a space and
        // the full request URL.
        message.call(new Object[]{"Hook test: "+request.getMethod()+" "+request.getRequestURL()});
        response.getWriter().println("The message hook took the message.");
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        this.doPost(request, response);
    }
}
