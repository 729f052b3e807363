package org.solvelin.vcsgis.lib;

import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.server.VCSGisServerController;

public interface VCSGisManager {

    int ERR_NO_ERROR = 0;
    int ERR_CANT_INIT_REPOSITORY = 1;
    int ERR_REPOSITORY_ALREADY_EXISTS = 2;
    int ERR_CANT_EXECUTE_REQUEST = 3;

    /**
     * Creates the repository tables in the database. Answers ERR_NO_ERROR, or a non-zero code and
     * no change where they already exist or can't be made. status is the caller's progress monitor
     * and may be null.
     */
    int initRepository(JDBCServerExplorerParameters params, Object status);

    VCSGisRepository openRepository(JDBCServerExplorerParameters params);

    VCSGisServerController createServerController(VCSGisRepository repository);
}
