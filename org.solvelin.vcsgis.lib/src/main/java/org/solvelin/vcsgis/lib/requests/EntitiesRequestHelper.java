/*
 * Holds the entities read by one Entities request. getRepositoryEntities() throws
 * IllegalStateException whenever the list is null: before execution, after an execution that did
 * not set it, and after dispose(). Callers therefore check getLastErrorCode() first, as
 * EntitiesHandler does.
 */
package org.solvelin.vcsgis.lib.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisEntitiesRequest;

/**
 * Request for the repository's entities. A null list means the request has not been executed yet.
 */
public class EntitiesRequestHelper extends AbstractRequestHelper implements VCSGisEntitiesRequest {

    private static final String REQUEST_NAME = "Entities";
    public List<VCSGisEntity> entities = null;

    public EntitiesRequestHelper(VCSGisRepository repository) {
        super(repository, REQUEST_NAME);
    }

    @Override
    public List<VCSGisEntity> getRepositoryEntities() {
        if( entities == null ) {
            throw new IllegalStateException("The request needs to be executed before calling this method.");
        }
        return entities;
    }

    @Override
    public void dispose()  {
        super.dispose();
        // Back to null, so getRepositoryEntities() throws again after dispose.
        this.entities=null;
    }
}
