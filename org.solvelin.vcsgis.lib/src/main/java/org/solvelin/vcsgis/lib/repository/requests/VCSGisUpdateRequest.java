package org.solvelin.vcsgis.lib.repository.requests;

import org.solvelin.tools.dispose.DisposableIterable;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;

public interface VCSGisUpdateRequest extends VCSGisRequest {

    String getEntityName();

    /**
     * Rows numbered above this revision's are given; none or unknown gives every row.
     */
    void setLocalRevisionCode(String revisionCode);

    DisposableIterable<VCSGisRepositoryData> getData();

    VCSGisEntity getEntity();

    String getUsersHashCode();

    String getTopologyPlansHashCode();
}
