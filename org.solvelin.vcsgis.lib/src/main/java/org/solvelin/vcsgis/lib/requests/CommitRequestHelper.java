/*
 * Collects the effective date, comment, entities and rows of one commit before execute() runs it.
 * Entities and rows are appended in call order, with duplicates and nulls kept. The getters hand
 * out the lists themselves, not copies. After dispose() the lists are null, so a further add()
 * throws NullPointerException.
 */
package org.solvelin.vcsgis.lib.requests;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.solvelin.tools.dataTypes.DataTypeUtils;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCommitRequest;

/**
 * Request that commits entities and data rows as one revision. The repository writes the new
 * revision's code in the public revisionCode field.
 */
public class CommitRequestHelper extends AbstractRequestHelper implements VCSGisCommitRequest {

    public static final String REQUEST_NAME = "Commit";
    /**
     * Stored already parsed; the string form given to setEfectiveDate is not kept.
     */
    private Timestamp efectiveDate;
    private String comment;
    private List<VCSGisEntity> entities;
    private List<VCSGisRepositoryData> data;
    public String revisionCode;

    public CommitRequestHelper(VCSGisRepository repository) {
        super(repository, REQUEST_NAME);
        this.efectiveDate = null;
        this.comment = null;
        this.entities = new ArrayList<>();
        this.data = new ArrayList<>();
        this.revisionCode = null;
    }

    public Timestamp getEfectiveDate() {
        return efectiveDate;
    }

    @Override
    public void setEfectiveDate(String efectiveDate) {
        // The text goes to DataTypeUtils.toTimestamp with null as the default value, and the
        // result is cast to Timestamp.
        this.efectiveDate = (Timestamp) DataTypeUtils.toTimestamp(efectiveDate, null);
    }

    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<VCSGisEntity> getEntities() {
        return entities;
    }

    @Override
    public void add(VCSGisEntity entity) {
        // Entities are kept in call order; adding the same entity twice stores it twice.
        this.entities.add(entity);
    }

    public List<VCSGisRepositoryData> getData() {
        return data;
    }

    @Override
    public void add(VCSGisRepositoryData data) {
        // The row object itself is stored, so later changes to it by the caller are seen when the
        // commit runs.
        this.data.add(data);
    }

    @Override
    public String getRevisionCode() {
        // Stays null unless execution has set the public revisionCode field, and is null again
        // after dispose().
        return revisionCode;
    }

    @Override
    public void dispose()  {
        super.dispose();
        this.efectiveDate = null;
        this.comment = null;
        // Nulling the lists makes any add() after dispose() fail with NullPointerException.
        this.entities = null;
        this.data = null;
        this.revisionCode = null;
    }
}
