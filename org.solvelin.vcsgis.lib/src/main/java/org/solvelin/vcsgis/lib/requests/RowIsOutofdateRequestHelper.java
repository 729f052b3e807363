/*
 * Carries a "RowIsOutofdate" query for one record, identified by entity name, local revision code
 * and record code, together with the answer in the public outdated flag. The flag starts true and
 * is read back through isOutdated.
 */
package org.solvelin.vcsgis.lib.requests;

import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowIsOutofdateRequest;

public class RowIsOutofdateRequestHelper extends AbstractRequestHelper implements VCSGisRowIsOutofdateRequest{

    public static final String REQUEST_NAME = "RowIsOutofdate";
    public String entityName;
    public String localRevisionCode;
    public String recordCode;
    public boolean outdated;

    public RowIsOutofdateRequestHelper(VCSGisRepository repository, String entityName, String localRevisionCode, String recordCode) {        
        super(repository, REQUEST_NAME);
        this.entityName = entityName;
        this.localRevisionCode = localRevisionCode;
        this.recordCode = recordCode;
        // With this default, isOutdated reports the row as out of date until the flag is written
        // false through the public field.
        this.outdated = true;
    }

    @Override
    public void dispose() {
        // outdated is not reset here, so isOutdated keeps returning its last value after dispose.
        super.dispose();
        this.entityName=null;
        this.localRevisionCode=null;
        this.recordCode=null;
    }

    @Override
    public String getEntityName() {
        return this.entityName;
    }

    @Override
    public String getLocalRevisionCode() {
        return this.localRevisionCode;
    }

    @Override
    public String getRecordCode() {
        return this.recordCode;
    }

    @Override
    public boolean isOutdated() {
        return this.outdated;
    }
    
}
