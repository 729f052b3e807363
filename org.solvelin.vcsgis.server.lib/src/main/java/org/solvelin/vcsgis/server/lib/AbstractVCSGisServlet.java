/*
 * Base servlet that turns each HTTP request into a call on a VCSGis server handler, where the
 * subclass only chooses which handler. Each POST first reports the method and URL through an
 * optional callback kept in the servlet context. It then copies the request parameters into a map,
 * opens a repository from the database parameters held in another context attribute, and builds a
 * controller. The subclass turns that controller into a handler, which reads the request body and
 * writes JSON to the response. Both attributes must already be in the context when requests
 * arrive, and any failure reaches the container as an IOException.
 */
package org.solvelin.vcsgis.server.lib;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.util.Invocable;
import org.solvelin.vcsgis.lib.VCSGisLocator;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.server.VCSGisServerController;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractVCSGisServlet extends HttpServlet {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractVCSGisServlet.class);

    /**
     * Runs on every request, so each request opens the repository again and gets its own
     * controller and handler. The attribute must hold JDBCServerExplorerParameters, or the cast
     * throws.
     */
    protected VCSGisServerController createVCSGisServerController() {
        VCSGisManager manager = VCSGisLocator.getVCSGisManager();
        JDBCServerExplorerParameters dbconn = (JDBCServerExplorerParameters) this.getServletContext().getAttribute(
            VCSGisServerUtils.VCSGIS_CONFIG_DBPARAMS
        );
        VCSGisRepository repository = manager.openRepository(dbconn);
        return manager.createServerController(repository);
    }

    protected abstract VCSGisServerHandler createHandler(VCSGisServerController controller);

    /**
     * Does nothing when no callback is registered under the message key. Otherwise it passes the
     * text as the single argument.
     */
    protected void message(String msg) {
        Invocable message = (Invocable) this.getServletContext().getAttribute(
            VCSGisServerUtils.getMessageKey()
        );
        if( message==null ) {
            return;
        }
        message.call(new Object[]{msg});
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException{
        try {
            this.message(request.getMethod()+" "+request.getRequestURL());

            // For a name sent more than once, getParameter keeps only the first value, so the
            // handler sees one string per name.
            Map<String,String> params = new HashMap<>();
            Enumeration<String> names = request.getParameterNames();
            while( names.hasMoreElements() ) {
                String name = names.nextElement();
                params.put(name,request.getParameter(name));
            }
            VCSGisServerController vcsgisserver = createVCSGisServerController();
            VCSGisServerHandler handler = createHandler(vcsgisserver);
            // The encoding has to be set before getWriter is called, or the writer would not
            // produce UTF-8.
            response.setContentType("application/json");
            response.setCharacterEncoding("utf-8");
            LOGGER.debug("Call to handler");
            // The writer is wrapped so a close by the handler only flushes and leaves the
            // container owning the real response writer.
            handler.handle(
                params, 
                request.getInputStream(), 
                new WriterIgnoreCloseWrapper(this.getClass().getSimpleName(),response.getWriter())
            );
            response.setStatus(HttpServletResponse.SC_OK);

        } catch(Exception ex) {
            // Checked and runtime exceptions alike, from building the controller or from the
            // handler, are rethrown as IOException with the cause kept.
            throw new IOException(ex);
        }
    }

    /**
     * Writer that only flushes on close, so the handler cannot close the
     * response writer.
     */
    private static class WriterIgnoreCloseWrapper extends Writer {

        private final Writer delegated;
        private final String label;

        public WriterIgnoreCloseWrapper(String label, Writer delegated) {
            this.label = label;
            this.delegated = delegated;
        }

        @Override
        public void write(char[] cbuf, int off, int len) throws IOException {
            this.delegated.write(cbuf, off, len);
        }

        @Override
        public void flush() throws IOException {
            this.delegated.flush();
        }

        /**
         * Flushes instead of closing, so pending output still reaches the client.
         */
        @Override
        public void close() throws IOException {
            this.delegated.flush();
        }
        
    }
    
}
