/*
 * Backs the manager with the JDBC repository. Each call builds a new VCSGisRepositoryLocaldbImpl
 * on the given parameters, and that object keeps only the parameters, not a connection.
 */
package org.solvelin.vcsgis.lib.impl;

import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.localdb.VCSGisRepositoryLocaldbImpl;
import org.solvelin.vcsgis.lib.server.VCSGisServerController;

public class DefaultVCSGisManager implements VCSGisManager {

    @Override
    public int initRepository(JDBCServerExplorerParameters params, Object status) {
        // Answers create's code as is. That code is ERR_NO_ERROR, ERR_REPOSITORY_ALREADY_EXISTS or
        // ERR_CANT_INIT_REPOSITORY.
        return new VCSGisRepositoryLocaldbImpl(params).create();
    }

    @Override
    public VCSGisRepository openRepository(JDBCServerExplorerParameters params) {
        return new VCSGisRepositoryLocaldbImpl(params);
    }

    @Override
    public VCSGisServerController createServerController(VCSGisRepository repository) {
        return new VCSGisServerController(repository);
    }
}
