package org.solvelin.vcsgis.lib.repository.requests;

import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;

public interface VCSGisCommitRequest extends VCSGisRequest {

    void setEfectiveDate(String efectiveDate);

    void setComment(String comment);

    /**
     * A new entity is added, a known one is changed.
     */
    void add(VCSGisEntity entity);

    /**
     * Only the row's entity code, feature code, operation and data are taken.
     */
    void add(VCSGisRepositoryData data);

    String getRevisionCode();
}
