/*
 * Builds a row-create request from EntityName and LocalRevisionCode, then sets the user,
 * EfectiveDate, Comment and Data. Each value is taken from the body's Parameters first and the
 * query parameters second. Execution happens inside requestProducer. The answer carries the status
 * with the entity code, entity revision code and the created feature's code, whatever the status.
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
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowCreateRequest;

/**
 * Creates one row of the entity named by EntityName from the values in Data.
 */
public class RowCreateHandler extends AbstractVCSGisServertHandler {

    public RowCreateHandler(VCSGisRepository repository) {
        super(repository, "RowCreate");
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req,
            Map<String, String> params,
            Reader request_contents
    ) throws IOException {
        JsonObject jsonRequest = this.readJsonRequest(request_contents);
        // For example, a body with {"Parameters":{"EntityName":"roads"}} and the query
        // EntityName=rivers gives roads; without a body the result is rivers.
        VCSGisRowCreateRequest request = this.getRepository().createRowCreateRequest(
                this.getParameter(jsonRequest, params, "EntityName"),
                this.getParameter(jsonRequest, params, "LocalRevisionCode")
        );
        request.setAuthenticationTokenAndUser(params);
        request.setEfectiveDate(this.getParameter(jsonRequest, params, "EfectiveDate"));
        request.setComment(this.getParameter(jsonRequest, params, "Comment"));
        // When Data is a JSON object in the body, getParameter returns its JSON text, because
        // getString writes any non-string value with toString().
        request.setData(this.getParameter(jsonRequest, params, "Data"));
        req.setValue(request);
        this.notifyRequestConsumers();
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        VCSGisRowCreateRequest request = (VCSGisRowCreateRequest) req;
        JsonObjectBuilder jsonParameters = createParametersBuilder(request);
        // These fields are written even when execution failed, in which case they may be null.
        jsonParameters.add("EntityCode", request.getEntityCode());
        jsonParameters.add("EntityRevisionCode", request.getEntityRevisionCode());
        jsonParameters.add("RelatedFeatureCode", request.getRelatedFeatureCode());
        JsonObjectBuilder jsonResponse = Json.createObjectBuilder();
        jsonResponse.add("Parameters", jsonParameters);
        this.writeResponse(jsonResponse, response_contents);
    }
}
