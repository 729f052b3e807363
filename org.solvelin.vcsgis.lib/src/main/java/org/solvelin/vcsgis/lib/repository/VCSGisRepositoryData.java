/*
 * Carries one VCSGISREPO_DATA row between the database, commits and JSON, in fields set once in
 * the constructor. The JDBC repository builds these from query results by column position and
 * writes them back in the same field order. toJson gives the row's JSON form.
 */
package org.solvelin.vcsgis.lib.repository;

import java.io.StringReader;
import java.sql.Timestamp;

import javax.json.JsonObject;
import javax.json.JsonValue;

import org.solvelin.json.Json;

/**
 * One row of VCSGISREPO_DATA: one operation on one feature in one revision. data is the JSON text
 * of the feature's values, null for a delete.
 */
public class VCSGisRepositoryData {

    /**
     * Stored in DAT_OPERATION. Checkout leaves out every feature whose newest row has OP_DELETE.
     */
    public static final int OP_DELETE = 0;
    public static final int OP_UPDATE = 1;
    public static final int OP_INSERT = 2;

    private final String dataCode;
    private final String entityCode;
    private final String revisionCode;
    /**
     * All rows of one commit share the revision's number. Checkout and update compare and sort
     * rows by it.
     */
    private final long revisionNumber;
    private final Timestamp efectiveDate;
    private final String featureRelatedCode;
    private final int operation;
    /**
     * For rows written by rowCreate, this text also carries VCSGISCODE.
     */
    private final String data;

    public VCSGisRepositoryData(String dataCode, String entityCode, String revisionCode, long revisionNumber,
            Timestamp efectiveDate, String featureRelatedCode, int operation, String data) {
        this.dataCode = dataCode;
        this.entityCode = entityCode;
        this.revisionCode = revisionCode;
        this.revisionNumber = revisionNumber;
        this.efectiveDate = efectiveDate;
        this.featureRelatedCode = featureRelatedCode;
        this.operation = operation;
        this.data = data;
    }

    public String getDataCode() {
        return this.dataCode;
    }

    public String getEntityCode() {
        return this.entityCode;
    }

    public String getRevisionCode() {
        return this.revisionCode;
    }

    public long getRevisionNumber() {
        return this.revisionNumber;
    }

    public Timestamp getEfectiveDate() {
        return this.efectiveDate;
    }

    public String getFeatureRelatedCode() {
        return this.featureRelatedCode;
    }

    public int getOperation() {
        return this.operation;
    }

    public String getData() {
        return this.data;
    }

    /**
     * EfectiveDate goes out as Timestamp text. Data is parsed and nested as a JSON value rather
     * than a quoted string, and a null data becomes JSON null.
     */
    public JsonObject toJson() {
        return Json.createObjectBuilder()
                .add("DataCode", this.dataCode)
                .add("EntityCode", this.entityCode)
                .add("RevisionCode", this.revisionCode)
                .add("RevisionNumber", this.revisionNumber)
                .add("EfectiveDate", this.efectiveDate == null ? null : this.efectiveDate.toString())
                .add("FeatureRelatedCode", this.featureRelatedCode)
                .add("Operation", this.operation)
                .add("Data", this.data == null ? JsonValue.NULL : Json.createReader(new StringReader(this.data)).readValue())
                .build();
    }
}
