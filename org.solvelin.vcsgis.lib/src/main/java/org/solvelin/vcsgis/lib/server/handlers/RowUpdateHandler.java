/*
 * Serves the RowUpdate call in two steps that the base handler drives. requestProducer reads the
 * JSON body and takes each value through getParameter, from that body or the query parameters. It
 * builds a row-update request for the named entity and local revision, stores it in req and then
 * notifies the request consumers. responseProducer later gets a VCSGisRequest back and writes a
 * JSON object whose Parameters hold the base parameters plus the entity code and entity revision
 * code.
 */
package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import javax.json.JsonObject;

import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowUpdateRequest;

/**
 * Updates the row of the entity named by EntityName whose VCSGISCODE is in Data.
 */
public class RowUpdateHandler extends AbstractVCSGisServertHandler {

    public RowUpdateHandler(VCSGisRepository repository) {
        super(repository, "RowUpdate");
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req,
            Map<String, String> params,
            Reader request_contents
    ) throws IOException {
        JsonObject jsonRequest = this.readJsonRequest(request_contents);
        VCSGisRowUpdateRequest request = this.getRepository().createRowUpdateRequest(
                this.getParameter(jsonRequest, params, "EntityName"),
                this.getParameter(jsonRequest, params, "LocalRevisionCode")
        );
        // The authentication token and user are taken from the query parameter map alone, never
        // from the JSON body.
        request.setAuthenticationTokenAndUser(params);
        request.setEfectiveDate(this.getParameter(jsonRequest, params, "EfectiveDate"));
        request.setComment(this.getParameter(jsonRequest, params, "Comment"));
        request.setData(this.getParameter(jsonRequest, params, "Data"));
        req.setValue(request);
        this.notifyRequestConsumers();
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        // The cast holds only for a request built by requestProducer; any other request type
        // throws ClassCastException.
        VCSGisRowUpdateRequest request = (VCSGisRowUpdateRequest) req;
        JsonObjectBuilder jsonParameters = createParametersBuilder(request);
        jsonParameters.add("EntityCode", request.getEntityCode());
        jsonParameters.add("EntityRevisionCode", request.getEntityRevisionCode());
        JsonObjectBuilder jsonResponse = Json.createObjectBuilder();
        jsonResponse.add("Parameters", jsonParameters);
        this.writeResponse(jsonResponse, response_contents);
    }
}
