/*
 * Turns the JSON body into one commit request. EfectiveDate and Comment come from Parameters or
 * the query, followed by one editable entity per element of "Entities" and one row per element of
 * "Data", in array order. A missing array counts as empty. The request runs inside
 * requestProducer, and the answer holds only the status and the new revision code.
 */
package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import javax.json.JsonObject;
import javax.json.JsonValue;

import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.VCSGisEntityEditable;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCommitRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;

/**
 * Commits the body's "Entities" and "Data" as one revision, and answers its RevisionCode.
 */
public class CommitHandler extends AbstractVCSGisServertHandler {

    public CommitHandler(VCSGisRepository repository) {
        super(repository, "Commit");
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req,
            Map<String, String> params,
            Reader request_contents
    ) throws IOException {
        JsonObject jsonRequest = this.readJsonRequest(request_contents);
        VCSGisCommitRequest request = this.getRepository().createCommitRequest();
        request.setAuthenticationTokenAndUser(params);
        // Set before the entities and rows are added; the request keeps each value separately, so
        // the order of these setters does not change the result.
        request.setEfectiveDate(this.getParameter(jsonRequest, params, "EfectiveDate"));
        request.setComment(this.getParameter(jsonRequest, params, "Comment"));
        // Each element must be a JSON object, otherwise asJsonObject throws ClassCastException and
        // the exception leaves handle() before any response is written.
        for (JsonValue value : jsonRequest.getOrDefault("Entities", JsonValue.EMPTY_JSON_ARRAY).asJsonArray()) {
            JsonObject jsonEntity = value.asJsonObject();
            // Fields missing from the element become null, and the last constructor argument is
            // always null for entities coming from a commit body.
            request.add(new VCSGisEntityEditable(
                    getString(jsonEntity, "EntityCode", null),
                    getString(jsonEntity, "EntityName", null),
                    getString(jsonEntity, "FeatureTypeAsJson", null),
                    getString(jsonEntity, "Authorizations", null),
                    null
            ));
        }
        for (JsonValue value : jsonRequest.getOrDefault("Data", JsonValue.EMPTY_JSON_ARRAY).asJsonArray()) {
            JsonObject jsonData = value.asJsonObject();
            // Only entity code, related feature code, operation and data are filled; the other
            // fields are null or 0. "Operation" is required: getInt throws NullPointerException
            // when it is missing and ClassCastException when it is not a number.
            request.add(new VCSGisRepositoryData(
                    null,
                    getString(jsonData, "EntityCode", null),
                    null,
                    0,
                    null,
                    getString(jsonData, "FeatureRelatedCode", null),
                    jsonData.getInt("Operation"),
                    getString(jsonData, "Data", null)
            ));
        }
        // Set only after every element has been parsed, so a body that fails to parse leaves no
        // request to execute or dispose.
        req.setValue(request);
        this.notifyRequestConsumers();
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        VCSGisCommitRequest request = (VCSGisCommitRequest) req;
        JsonObjectBuilder jsonParameters = createParametersBuilder(request);
        // Stays null unless execution set the revision code, for example after a failed commit.
        jsonParameters.add("RevisionCode", request.getRevisionCode());
        JsonObjectBuilder jsonResponse = Json.createObjectBuilder();
        jsonResponse.add("Parameters", jsonParameters);
        this.writeResponse(jsonResponse, response_contents);
    }
}
