/*
 * Carries an "Update" request for one named entity. The caller may set a local revision code
 * before execution. The results are the editable entity, the iterable of repository data and two
 * hash codes, and they are written to public fields. getData and getEntity both throw while data
 * is null, so data marks whether results are present. dispose releases data quietly before
 * clearing the references.
 */
package org.solvelin.vcsgis.lib.requests;

import org.solvelin.tools.dispose.DisposableIterable;
import org.solvelin.tools.dispose.DisposeUtils;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.VCSGisEntityEditable;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUpdateRequest;

public class UpdateRequestHelper extends AbstractRequestHelper implements VCSGisUpdateRequest {

    private static final String REQUEST_NAME = "Update";
    public String entityName;
    public String localRevisionCode;
    public VCSGisEntityEditable entity;
    public DisposableIterable<VCSGisRepositoryData> data;
    /**
     * Not set in the constructor and not cleared in dispose, so both hash codes start null and
     * keep any assigned value after disposal.
     */
    public String usersHashCode;
    public String topologyPlansHashCode;
    
    
    public UpdateRequestHelper(VCSGisRepository repository, String entityName) {
        super(repository, REQUEST_NAME);
        this.entityName = entityName;
        this.localRevisionCode = null;
        this.entity = null;
        this.data = null;
    }
      
    @Override
    public String getEntityName() {
        return entityName;
    }

    public String getLocalRevisionCode() {
        return localRevisionCode;
    }

    @Override
    public void setLocalRevisionCode(String revisionCode) {
        this.localRevisionCode = revisionCode;
    }

    @Override
    public DisposableIterable<VCSGisRepositoryData> getData() {
        if( data == null ) {
            throw new IllegalStateException("The request needs to be executed "
                    + "before calling this method.");        
        }
        return data;
    }

    /**
     * The check tests data rather than entity, so once data is set this may still return a null
     * entity.
     */
    @Override
    public VCSGisEntity getEntity() {
        if( data == null ) {
            throw new IllegalStateException("The request needs to be executed "
                    + "before calling this method.");        
        }
        return entity;
    }
    
    @Override
    public void dispose()  {
        super.dispose();
        // The iterable is disposed before the reference is dropped; disposeQuietly is used so
        // teardown continues even if that step fails.
        DisposeUtils.disposeQuietly(data);
        data = null;
        entity = null;
        entityName = null;
        localRevisionCode = null;
    }


    @Override
    public String getUsersHashCode() {
        return usersHashCode;
    }

    @Override
    public String getTopologyPlansHashCode() {
        return topologyPlansHashCode;
    }
}
