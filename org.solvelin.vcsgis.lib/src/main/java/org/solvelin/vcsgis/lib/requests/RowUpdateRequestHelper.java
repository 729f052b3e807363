/*
 * Holds the inputs and results of a "RowUpdate" request to a VCSGis repository. The constructor
 * fixes the entity name and local revision code. The effective date, comment and data are filled
 * through setters, while the entity code and entity revision have no setters and change only by
 * direct assignment to their public fields. dispose runs the parent dispose and then nulls every
 * instance field.
 */
package org.solvelin.vcsgis.lib.requests;

import java.sql.Timestamp;

import org.solvelin.tools.dataTypes.DataTypeUtils;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowUpdateRequest;

public class RowUpdateRequestHelper extends AbstractRequestHelper implements VCSGisRowUpdateRequest {

    /**
     * Handed to the parent constructor as this request's name.
     */
    public static final String REQUEST_NAME = "RowUpdate";
    private String entityName;
    private String localRevisionCode;
    private Timestamp efectiveDate;
    private String comment;
    private String data;
    /**
     * Public and without a setter, so whoever handles the request must assign it directly for
     * getEntityRevisionCode to return anything other than null.
     */
    public String entityRevision;
    public String entityCode;


    public RowUpdateRequestHelper(VCSGisRepository repository, 
            String entityName, String localRevisionCode) {
        super(repository, REQUEST_NAME);
        this.entityName = entityName;
        this.localRevisionCode = localRevisionCode;
        this.efectiveDate = null;
        this.comment = null;
        this.data = null;
        this.entityCode = null;
        this.entityRevision = null;
    }
    @Override
    public void dispose()  {
        super.dispose();
        this.comment=null;
        this.data=null;
        this.efectiveDate=null;
        this.entityName=null;
        this.localRevisionCode=null ;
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

    /**
     * Converts the text with DataTypeUtils.toTimestamp and a null second argument; a null result
     * passes the cast and leaves the date unset.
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
