/*
 * Declares the repository's operations as request factories. Each create method takes the names
 * and codes its operation needs and returns a request object, and nothing runs at creation. In
 * VCSGisRepositoryLocaldbImpl each factory only wraps its arguments in a helper, and execute later
 * does the work on a fresh connection, in one transaction per request.
 */
package org.solvelin.vcsgis.lib.repository;

import org.solvelin.vcsgis.lib.repository.requests.VCSGisCheckoutRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCommitRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisEntitiesRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowCreateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowDeleteRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowIsOutofdateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowUpdateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisTopologyPlansRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUpdateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUsersRequest;

/**
 * A repository gives the requests; each one runs against it when it is executed.
 */
public interface VCSGisRepository {

    VCSGisEntitiesRequest createEntitiesRequest();

    VCSGisCommitRequest createCommitRequest();

    /**
     * The entity is given by name, not by code. The JDBC repository looks the name up and throws
     * where no entity has it.
     */
    VCSGisCheckoutRequest createCheckoutRequest(String entityName);

    VCSGisUpdateRequest createUpdateRequest(String entityName);

    /**
     * The JDBC repository reads a local revision code only for update and out-of-date requests.
     */
    VCSGisRowCreateRequest createRowCreateRequest(String entityName, String localRevisionCode);

    VCSGisRowUpdateRequest createRowUpdateRequest(String entityName, String localRevisionCode);

    VCSGisRowDeleteRequest createRowDeleteRequest(String entityName, String localRevisionCode);

    /**
     * recordCode is a feature code as stored in DAT_FEATURERELATEDCODE.
     */
    VCSGisRowIsOutofdateRequest createRowIsOutofdateRequest(String entityName, String localRevisionCode, String recordCode);

    VCSGisUsersRequest createUsersRequest();

    VCSGisTopologyPlansRequest createTopologyPlansRequest();
}
