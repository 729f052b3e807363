package org.solvelin.vcsgis.lib.repository.requests;

public interface VCSGisRowIsOutofdateRequest extends VCSGisRequest {

    String getEntityName();

    String getLocalRevisionCode();

    String getRecordCode();

    /**
     * True when the record has a row in a revision numbered above the local revision's.
     */
    boolean isOutdated();
}
