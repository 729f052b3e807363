/*
 * Builds and runs an embedded Jetty server for the VCSGis servlets. createServer maps each servlet
 * class to a fixed path in one servlet context. That context carries the database parameters as an
 * attribute that every servlet reads per request. A static file handler and an optional
 * password-guarded shutdown handler follow it. setAttribute and setMessager depend on that handler
 * order to find the context. main initializes the libraries, prepares a repository in an H2Spatial
 * database file, then starts the server on the default port and blocks.
 */
package org.solvelin.vcsgis.server.lib;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.math.stat.inference.TestUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.handler.ShutdownHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.DataManager;
import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.util.HasAFile;
import org.solvelin.tools.util.Invocable;
import org.solvelin.vcsgis.lib.VCSGisLocator;
import org.solvelin.vcsgis.lib.VCSGisManager;

public class VCSGisServerUtils {
    
    public static final String VCSGIS_CONFIG_DBPARAMS = "org.solvelin.vcsgis.server.params";
    
    public static final String PROVIDER_NAME = "H2Spatial";
    public static final String DB_NAME = "vcsgisserver";
    public static final int SERVER_PORT = 9810;
    
    /**
     * Uses the default port 9810 and keeps the shutdown handler, given a password.
     */
    public static Server createServer(
        JDBCServerExplorerParameters dbparams,
        String shutdownpass
    ) {
        return createServer(SERVER_PORT, dbparams, shutdownpass);
    }
    
    /**
     * Passes a null password, so the server has no shutdown handler.
     */
    public static Server createServer(
        JDBCServerExplorerParameters dbparams
    ) {
        return createServer(SERVER_PORT, dbparams, null);
    }
    
    public static Server createServer(
        int port, 
        JDBCServerExplorerParameters dbparams,
        String shutdownpass
    ) {
        
        // Create a basic jetty server object that will listen on the given port.
        Server server = new Server(port);
        
        // Create the ResourceHandler. It is the object that will actually handle the request for a given file.
        ResourceHandler resource_handler = new ResourceHandler();
        // Configure the ResourceHandler to serve files out of the current directory.
        resource_handler.setResourceBase(".");
        // A request for a directory gets a listing of its files instead of an error.
        resource_handler.setDirAllowed(true);
        resource_handler.setDirectoriesListed(true);
        
        // The context is created without session support.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        // Paths with no servlet go on to the files and the shutdown handler, not to a 404.
        context.getServletHandler().setEnsureDefaultServlet(false);
        // AbstractVCSGisServlet reads this attribute on every request, so every servlet shares
        // these connection parameters.
        context.setAttribute(
            VCSGIS_CONFIG_DBPARAMS, 
            dbparams
        );
        context.addServlet(HelloServlet.class, "/hello");
        context.addServlet(VCSGisEntitiesServlet.class, "/entities");
        context.addServlet(VCSGisCommitServlet.class, "/commit");
        context.addServlet(VCSGisCheckoutServlet.class, "/checkout");
        context.addServlet(VCSGisUpdateServlet.class, "/update");
        context.addServlet(VCSGisRowCreateServlet.class, "/rowcreate");
        context.addServlet(VCSGisRowUpdateServlet.class, "/rowupdate");
        context.addServlet(VCSGisRowDeleteServlet.class, "/rowdelete");
        context.addServlet(HookTestServlet.class, "/hooktest");

        // A HandlerCollection offers each request to every handler in the order they are added:
        // the servlet context first, then files, then shutdown.
        HandlerCollection handlers = new HandlerCollection();
        handlers.addHandler(context);

        handlers.addHandler(resource_handler);

        // Add the ShutdownHandler to the server
        if( shutdownpass!=null ) {
            // Jetty's ShutdownHandler stops the server only for a request that carries this
            // password.
            handlers.addHandler(new ShutdownHandler(shutdownpass));
        }
        
        server.setHandler(handlers);
        
        return server;
    }

    /**
     * Only works on a server built by createServer: the handler must be a HandlerCollection with
     * the servlet context at index 0, otherwise a cast fails. Values set after start are seen by
     * later requests.
     */
    public static void setAttribute(Server server, String name, Object value) {
        // The servlet context is the first handler added in createServer
        ServletContextHandler context = (ServletContextHandler)((HandlerCollection)server.getHandler()).getHandlers()[0];
        context.setAttribute(name, value);    
    }
    
    public static void setMessager(Server server,Invocable messager) {
        setAttribute(server, VCSGisServerUtils.getMessageKey(), messager);
    }
    
    public static void main(String[] args) throws Exception {
        DefaultLibrariesInitializer initializer = new DefaultLibrariesInitializer();
        initializer.fullInitialize();

        VCSGisManager manager = VCSGisLocator.getVCSGisManager();
        JDBCServerExplorerParameters dbparams = getDBParameters(DB_NAME);
        // The repository is initialized in the database before the server starts; the second
        // argument is passed as null.
        manager.initRepository(dbparams, null);

        // A non-null password enables the shutdown handler.
        Server server = createServer(SERVER_PORT,dbparams,"pass");

        // Start things up! By using the server.join() the server thread will join with the current thread.
        server.start();
        // Blocks the main thread until the server stops.
        server.join();
    }

    /**
     * Builds H2Spatial connection parameters pointing at test-dbs/<dbname> under the target
     * folder, creating the parent directory first. For "vcsgisserver", with the classpath root at
     * .../target/classes, the file is .../target/test-dbs/vcsgisserver. Any failure becomes a
     * RuntimeException naming the database.
     */
    private static JDBCServerExplorerParameters getDBParameters(String dbname) {
        try {
            DataManager dataManager = DALLocator.getDataManager();
            JDBCServerExplorerParameters conn = dataManager.createServerExplorerParameters(PROVIDER_NAME);
            File dbfile = getResource(String.format("test-dbs/%s", dbname));
            FileUtils.forceMkdir(dbfile.getParentFile());
            ((HasAFile) conn).setFile(dbfile);
            return conn;
        } catch (Exception ex) {
            throw new RuntimeException("Can't create the parameters of the database '" + dbname + "'.", ex);
        }
    }

    /**
     * Takes the classpath root seen through TestUtils and returns its parent, for example
     * .../target for .../target/classes. The root must be a directory on disk, since new File(URI)
     * accepts only file URIs.
     */
    private static File getTargetFolder() throws Exception {
        URL url = TestUtils.class.getResource("/");
        File root = new File(url.toURI());
        return root.getParentFile();
    }

    private static File getResource(String name) throws Exception {
        return new File(getTargetFolder(), name);
    }
    
    /**
     * The same key is used for writing by setMessager and for reading by
     * AbstractVCSGisServlet.message.
     */
    public static String getMessageKey() {
        return "org.solvelin.vcsgis.server.lib.message";
    }
    
}
