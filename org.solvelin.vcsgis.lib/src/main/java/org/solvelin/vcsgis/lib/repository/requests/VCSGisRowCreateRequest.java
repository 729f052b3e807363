package org.solvelin.vcsgis.lib.repository.requests;

public interface VCSGisRowCreateRequest extends VCSGisRequest {

    String getEntityName();

    void setEfectiveDate(String efectiveDate);

    void setComment(String comment);

    /**
     * The JSON text of the new feature's values.
     */
    void setData(String data);

    String getRelatedFeatureCode();

    String getEntityCode();

    String getEntityRevisionCode();
}
