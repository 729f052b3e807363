/*
 * Request to delete one feature of an entity, which after execution gives the entity's code and
 * revision code.
 */
package org.solvelin.vcsgis.lib.repository.requests;

public interface VCSGisRowDeleteRequest extends VCSGisRequest {

    String getEntityName();

    void setEfectiveDate(String efectiveDate);

    void setComment(String comment);

    void setRelatedFeatureCode(String featureRelatedCode);

    String getEntityCode();

    String getEntityRevisionCode();
}
