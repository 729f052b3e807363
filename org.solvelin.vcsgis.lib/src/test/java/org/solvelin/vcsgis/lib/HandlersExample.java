/*
 * Opens an existing repository from an H2 file and prints what the users, topology plans and
 * describe-feature handlers answer. args[0] is the database file and args[1] the TYPENAME; with
 * fewer arguments main throws ArrayIndexOutOfBoundsException.
 */
package org.solvelin.vcsgis.lib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.Collections;

import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.util.HasAFile;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;
import org.solvelin.vcsgis.lib.server.handlers.TopologyPlansHandler;
import org.solvelin.vcsgis.lib.server.handlers.UsersHandler;
import org.solvelin.vcsgis.lib.server.handlers.simplewfs.DescribeFeatureHandler;

/**
 * Example: prints the users, the topology plans and the XSD of one entity of a repository.
 * Arguments: the repository's H2 database file (without ".mv.db") and the TYPENAME.
 */
public class HandlersExample {

    public static void main(String[] args) throws Exception {
        // The libraries are initialized before the data manager or the VCSGis manager is asked for
        // anything.
        new DefaultLibrariesInitializer().fullInitialize();
        JDBCServerExplorerParameters dbparams = DALLocator.getDataManager().createServerExplorerParameters("H2Spatial");
        ((HasAFile) dbparams).setFile(new File(args[0]));
        // No initRepository is run here, so the file is expected to hold a repository already.
        VCSGisRepository repository = VCSGisLocator.getVCSGisManager().openRepository(dbparams);
        VCSGisServerHandler[] handlers = new VCSGisServerHandler[] {
            new UsersHandler(repository),
            new TopologyPlansHandler(repository),
            new DescribeFeatureHandler(repository)
        };
        for (VCSGisServerHandler handler : handlers) {
            StringWriter response = new StringWriter();
            // Every handler gets the same one-entry map holding TYPENAME and an empty body; a
            // fresh StringWriter per handler keeps each printed answer separate.
            handler.handle(Collections.singletonMap("TYPENAME", args[1]), new ByteArrayInputStream(new byte[0]), response);
            System.out.println(response);
        }
    }
}
