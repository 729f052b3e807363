/*
 * Holds the inputs and results of a "RowDelete" request to a VCSGis repository. The constructor
 * fixes the entity name and local revision code, and all other values start null. The effective
 * date and comment can be set through setters or written directly, since those fields are public,
 * while the entity code and entity revision change only by direct field assignment. dispose runs
 * the parent dispose and then nulls every instance field.
 */
package org.solvelin.vcsgis.lib.requests;

import java.sql.Timestamp;

import org.solvelin.tools.dataTypes.DataTypeUtils;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowDeleteRequest;

public class RowDeleteRequestHelper extends AbstractRequestHelper implements 
        VCSGisRowDeleteRequest {

    /**
     * Handed to the parent constructor as this request's name.
     */
    public static final String REQUEST_NAME = "RowDelete";
    private String entityName;
    private String localRevisionCode;
    /**
     * Public, so the value can be replaced either through the two setEfectiveDate overloads or by
     * direct assignment.
     */
    public Timestamp efectiveDate;
    public String comment;
    public String relatedFeatureCode;
    public String entityRevision;
    public String entityCode;

    public RowDeleteRequestHelper(VCSGisRepository repository, 
            String entityName, String localRevisionCode) {
        super(repository, REQUEST_NAME);
        this.entityName = entityName;
        this.localRevisionCode = localRevisionCode;
        this.efectiveDate = null;
        this.comment = null;
        this.relatedFeatureCode = null;
        this.entityCode = null;
        this.entityRevision = null;
    }

    @Override
    public void dispose()  {
        super.dispose();
        this.comment=null;
        this.efectiveDate=null;
        this.entityName=null;
        this.relatedFeatureCode=null;
        this.localRevisionCode=null;
        this.entityCode=null;
        this.entityRevision=null;
    }

    @Override
    public String getEntityName() {
        return entityName;
    }

    public String getLocalRevisionCode() {
        return localRevisionCode;
    }

    public Timestamp getEfectiveDate()  {
        return efectiveDate;
    }

    public void setEfectiveDate(Timestamp efectiveDate) {
        this.efectiveDate = efectiveDate;
    }

    public String getComment()  {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRelatedFeatureCode() {
        return relatedFeatureCode;
    }

    /**
     * Parses the text through DataTypeUtils.toTimestamp with a null second argument; a null result
     * passes the cast and clears the stored date.
     */
    @Override
    public void setEfectiveDate(String efectiveDate) {
        this.efectiveDate = (Timestamp) DataTypeUtils.toTimestamp(efectiveDate, null);
    }

    @Override
    public String getEntityCode() {
        return this.entityCode;
    }

    @Override
    public String getEntityRevisionCode() {
        return this.entityRevision;
    }
    
    /**
     * Unlike the create helper, this class exposes a setter for the related feature code.
     */
    @Override
    public void setRelatedFeatureCode(String featureRelatedCode) {
        this.relatedFeatureCode = featureRelatedCode;
    }
}
