package org.solvelin.vcsgis.lib.repository.requests;

public interface VCSGisRowUpdateRequest extends VCSGisRequest {

    String getEntityName();

    void setEfectiveDate(String efectiveDate);

    void setComment(String comment);

    /**
     * The JSON text of the feature's new values; its VCSGISCODE names the feature.
     */
    void setData(String data);

    String getEntityCode();

    String getEntityRevisionCode();
}
