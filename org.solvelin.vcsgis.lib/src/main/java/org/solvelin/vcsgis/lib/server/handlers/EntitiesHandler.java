/*
 * Creates an entities request, sets its user from the query parameters and executes it; the
 * request body is never read. On success each entity is written through toJsonBuilder. On any
 * other status the Entities array is empty, and only Parameters tells what went wrong.
 */
package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonArrayBuilder;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisEntitiesRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;

/**
 * Serves the repository's entities as {"Parameters":{...}, "Entities":[...]}.
 */
public class EntitiesHandler extends AbstractVCSGisServertHandler {

    public EntitiesHandler(VCSGisRepository repository) {
        super(repository, "Entities");
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req,
            Map<String, String> params,
            Reader request_contents
    ) throws IOException {
        // No body or Parameters are read here, so only the query parameters reach the request, and
        // only for the user.
        VCSGisEntitiesRequest request = this.getRepository().createEntitiesRequest();
        request.setAuthenticationTokenAndUser(params);
        req.setValue(request);
        this.notifyRequestConsumers();
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        VCSGisEntitiesRequest request = (VCSGisEntitiesRequest) req;
        JsonArrayBuilder jsonEntities = Json.createArrayBuilder();
        // The guard is needed because getRepositoryEntities() throws while the list is null, which
        // a failed execution can leave.
        if (request.getLastErrorCode() == VCSGisManager.ERR_NO_ERROR) {
            for (VCSGisEntity entity : request.getRepositoryEntities()) {
                jsonEntities.add(toJsonBuilder(entity));
            }
        }
        JsonObjectBuilder jsonResponse = Json.createObjectBuilder();
        // The status fields are built after execution, so they reflect the outcome of this
        // request.
        jsonResponse.add("Parameters", createParametersBuilder(request));
        jsonResponse.add("Entities", jsonEntities);
        this.writeResponse(jsonResponse, response_contents);
    }
}
