package org.solvelin.vcsgis.lib.repository.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;

public interface VCSGisCheckoutRequest extends VCSGisRequest {

    VCSGisEntity getEntity();

    /**
     * Per feature its newest row, left out where that row is a delete.
     */
    List<VCSGisRepositoryData> getData();
}
