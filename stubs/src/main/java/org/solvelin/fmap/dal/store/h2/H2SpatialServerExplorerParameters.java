/*
 * Stand-in for the solveLin data access library (org.solvelin.fmap.dal): the H2Spatial provider's
 * parameters. The file names an H2 database, reached by JDBC.
 */
package org.solvelin.fmap.dal.store.h2;

import java.io.File;

import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.util.HasAFile;

public class H2SpatialServerExplorerParameters implements JDBCServerExplorerParameters, HasAFile {

    public static final String PROVIDER_NAME = "H2Spatial";

    private File file;

    @Override
    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String getUrl() {
        return "jdbc:h2:" + this.file.getAbsolutePath();
    }
}
