/*
 * Holds the inputs and results of a "RowCreate" request to a VCSGis repository. The constructor
 * fixes the entity name and local revision code. Callers then supply the effective date, comment
 * and data through setters. The entity code, entity revision and related feature code have no
 * setters here and stay null until something writes their public fields. dispose runs the parent
 * dispose first and then nulls every instance field, so all getters return null afterwards.
 */
package org.solvelin.vcsgis.lib.requests;

import java.sql.Timestamp;

import org.solvelin.tools.dataTypes.DataTypeUtils;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowCreateRequest;

public class RowCreateRequestHelper extends AbstractRequestHelper 
        implements VCSGisRowCreateRequest {

    /**
     * Handed to the parent constructor as this request's name.
     */
    public static final String REQUEST_NAME = "RowCreate";
    private String localRevisionCode;
    private String entityName;
    private Timestamp efectiveDate;
    private String comment;
    private String data;
    /**
     * Public, with no setter in this class, so it changes only by direct assignment to the field.
     */
    public String relatedFeatureCode;
    public String entityRevision;
    public String entityCode;
    

    public RowCreateRequestHelper(VCSGisRepository repository, 
            String entityName, String localRevisionCode) {
        super(repository, REQUEST_NAME);
        this.entityName = entityName;
        this.localRevisionCode = localRevisionCode;
        // The optional values start null, and getters report null until a setter or a field write
        // supplies them.
        this.efectiveDate = null;
        this.comment = null;
        this.data = null;
        this.entityCode = null;
        this.entityRevision = null;
        this.relatedFeatureCode = null;
    }

    @Override
    public void dispose()  {
        super.dispose();
        this.comment=null;
        this.data=null;
        this.efectiveDate=null;
        this.entityName=null;
        this.relatedFeatureCode = null;
        this.localRevisionCode=null;
        this.entityCode = null;
        this.entityRevision = null;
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

    /**
     * Stores the given Timestamp as is, including null.
     */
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

    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getRelatedFeatureCode() {
        return relatedFeatureCode;
    }

    /**
     * Converts the text with DataTypeUtils.toTimestamp, passing null as the second argument, and
     * casts the result; a null result passes the cast and leaves the date null.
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
}
