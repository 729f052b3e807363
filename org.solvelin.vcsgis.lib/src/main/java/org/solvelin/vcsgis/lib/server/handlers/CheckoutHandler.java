/*
 * Reads EntityName from the body's Parameters, falling back to the query parameters. It then asks
 * the repository for a checkout request, sets the user and executes it within requestProducer. The
 * response always carries the status fields and Entity. Data rows are added only when the status
 * is ERR_NO_ERROR, so a failed checkout answers an empty Data array.
 */
package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import javax.json.JsonObject;

import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonArrayBuilder;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCheckoutRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;

/**
 * Answers a checkout of the entity named by EntityName as
 * {"Parameters":{StatusCode, StatusMessage, Entity}, "Data":[...]}.
 */
public class CheckoutHandler extends AbstractVCSGisServertHandler {

    public CheckoutHandler(VCSGisRepository repository) {
        super(repository, "Checkout");
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req,
            Map<String, String> params,
            Reader request_contents
    ) throws IOException {
        // A body that is not JSON yields an empty object, so the entity name then comes from the
        // query parameters alone.
        JsonObject jsonRequest = this.readJsonRequest(request_contents);
        VCSGisCheckoutRequest request = this.getRepository().createCheckoutRequest(
                this.getParameter(jsonRequest, params, "EntityName")
        );
        request.setAuthenticationTokenAndUser(params);
        // Stored before executing, so that handle() disposes the request even if execution or
        // writing the response throws.
        req.setValue(request);
        this.notifyRequestConsumers();
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        VCSGisCheckoutRequest request = (VCSGisCheckoutRequest) req;
        JsonObjectBuilder jsonParameters = createParametersBuilder(request);
        jsonParameters.add("Entity", toJsonBuilder(request.getEntity()));
        JsonArrayBuilder jsonData = Json.createArrayBuilder();
        // Needed because getData() throws while the rows are null, which a failed execution can
        // leave.
        if (request.getLastErrorCode() == VCSGisManager.ERR_NO_ERROR) {
            for (VCSGisRepositoryData data : request.getData()) {
                jsonData.add(data.toJson());
            }
        }
        JsonObjectBuilder jsonResponse = Json.createObjectBuilder();
        jsonResponse.add("Parameters", jsonParameters);
        jsonResponse.add("Data", jsonData);
        // writeResponse also closes the writer, so nothing can be written after this call.
        this.writeResponse(jsonResponse, response_contents);
    }
}
