/*
 * Creates the server's handlers, each one bound to the single repository given at construction.
 * Every create method returns a new handler object. This matters because a handler keeps the
 * request it is handling in a field during handle(), and separate objects keep those fields apart
 * between calls.
 */
package org.solvelin.vcsgis.lib.server;

import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.server.handlers.CheckoutHandler;
import org.solvelin.vcsgis.lib.server.handlers.CommitHandler;
import org.solvelin.vcsgis.lib.server.handlers.EntitiesHandler;
import org.solvelin.vcsgis.lib.server.handlers.RowCreateHandler;
import org.solvelin.vcsgis.lib.server.handlers.RowDeleteHandler;
import org.solvelin.vcsgis.lib.server.handlers.RowUpdateHandler;
import org.solvelin.vcsgis.lib.server.handlers.UpdateHandler;

/**
 * Gives the server's handlers, each one working on this controller's repository.
 */
public class VCSGisServerController {

    private final VCSGisRepository repository;

    /**
     * The repository is kept for the controller's lifetime and shared by every handler it creates.
     */
    public VCSGisServerController(VCSGisRepository repository) {
        this.repository = repository;
    }

    public VCSGisServerHandler createEntitiesHandler() {
        return new EntitiesHandler(this.repository);
    }

    public VCSGisServerHandler createCommitHandler() {
        return new CommitHandler(this.repository);
    }

    public VCSGisServerHandler createCheckoutHandler() {
        return new CheckoutHandler(this.repository);
    }

    public VCSGisServerHandler createUpdateHandler() {
        return new UpdateHandler(this.repository);
    }

    public VCSGisServerHandler createRowCreateHandler() {
        return new RowCreateHandler(this.repository);
    }

    public VCSGisServerHandler createRowUpdateHandler() {
        return new RowUpdateHandler(this.repository);
    }

    public VCSGisServerHandler createRowDeleteHandler() {
        return new RowDeleteHandler(this.repository);
    }
}
