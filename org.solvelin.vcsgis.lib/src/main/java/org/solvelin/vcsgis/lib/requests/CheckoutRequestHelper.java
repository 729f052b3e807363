/*
 * Holds the entity name of one checkout and the entity and rows written back by execution.
 * getData() refuses to answer while the rows are null, whereas getEntity() simply returns null
 * before execution, after dispose() and for an unknown entity. Callers check the error code first,
 * as CheckoutHandler does.
 */
package org.solvelin.vcsgis.lib.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCheckoutRequest;

/**
 * Checkout request for one entity. The repository writes entity and data; entity stays null when
 * the entity is unknown.
 */
public class CheckoutRequestHelper extends AbstractRequestHelper implements VCSGisCheckoutRequest {

    private static final String REQUEST_NAME = "Checkout";
    public String entityName;
    public VCSGisEntity entity;
    public List<VCSGisRepositoryData> data;

    public CheckoutRequestHelper(VCSGisRepository repository, String entityName) {
        super(repository, REQUEST_NAME);
        this.entityName = entityName;
        this.entity = null;
        this.data = null;
    }

    public String getEntityName() {
        return entityName;
    }

    @Override
    public VCSGisEntity getEntity() {
        return entity;
    }

    @Override
    public List<VCSGisRepositoryData> getData() {
        // Data can also still be null after a failed execute(), so this throws in that case too
        // unless the caller checks getLastErrorCode() first.
        if( data == null ) {
            throw new IllegalStateException("The request needs to be executed before calling this method.");
        }
        return data;
    }

    @Override
    public void dispose()  {
        super.dispose();
        // After dispose() getData() throws again, just as it does before execution.
        this.entityName = null;
        this.entity = null;
        this.data = null;
    }
}
