package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.json.JsonException;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.VCSGisUtils;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * handle() runs requestProducer, which builds the request and calls notifyRequestConsumers to run
 * it on the repository; then responseProducer writes the answer. The request is disposed at the
 * end.
 */
public abstract class AbstractVCSGisServertHandler implements VCSGisServerHandler {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractVCSGisServertHandler.class);

    private final VCSGisRepository repository;
    private final String name;
    private MutableObject<VCSGisRequest> request;

    protected AbstractVCSGisServertHandler(VCSGisRepository repository, String name) {
        this.repository = repository;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public VCSGisRepository getRepository() {
        return this.repository;
    }

    public String getContentType() {
        return "application/json";
    }

    @Override
    public void handle(Map<String, String> params, InputStream request_contents, Writer response_contents) throws IOException {
        this.request = new MutableObject<>();
        try {
            this.requestProducer(this.request, params, new InputStreamReader(request_contents, StandardCharsets.UTF_8));
            this.responseProducer(this.request.getValue(), response_contents);
        } finally {
            if (this.request.getValue() != null) {
                this.request.getValue().dispose();
            }
        }
    }

    protected abstract void requestProducer(
            MutableObject<VCSGisRequest> req,
            Map<String, String> params,
            Reader request_contents
    ) throws IOException;

    protected abstract void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException;

    /**
     * Runs the produced request on the repository.
     */
    protected void notifyRequestConsumers() {
        this.request.getValue().execute();
    }

    /**
     * Tells that the answer is ready to be written.
     */
    protected void notifyResponseConsumers() {
        LOGGER.debug("===: [" + this.getName() + "] response ready, status " + this.request.getValue().getLastErrorCode());
    }

    /**
     * The JSON body, or an empty object where the body is not JSON (a GET has none).
     */
    protected JsonObject readJsonRequest(Reader request_contents) {
        try {
            return Json.createReader(request_contents).readObject();
        } catch (JsonException ex) {
            return JsonValue.EMPTY_JSON_OBJECT;
        }
    }

    /**
     * The body's "Parameters" value of that name, with the query parameter as the default.
     */
    protected String getParameter(JsonObject jsonRequest, Map<String, String> params, String name) {
        return getString(jsonRequest.getJsonObject("Parameters"), name, params.get(name));
    }

    /**
     * A JSON string as its text, any other JSON value as its JSON text. A missing or null value
     * gives defaultValue.
     */
    protected static String getString(JsonObject json, String name, String defaultValue) {
        JsonValue value = json == null ? null : json.get(name);
        if (value == null || value.getValueType() == JsonValue.ValueType.NULL) {
            return defaultValue;
        }
        if (value instanceof JsonString) {
            return ((JsonString) value).getString();
        }
        return value.toString();
    }

    /**
     * The entity with its feature type and authorizations as JSON values.
     */
    protected static JsonObjectBuilder toJsonBuilder(VCSGisEntity entity) {
        return VCSGisUtils.toJsonBuilder(entity, t -> {
            return StringUtils.equalsIgnoreCase(t, "FeatureTypeAsJson") || StringUtils.equalsIgnoreCase(t, "Authorizations");
        });
    }

    /**
     * "Parameters" with the request's StatusCode and StatusMessage; a blank message is null.
     */
    protected static JsonObjectBuilder createParametersBuilder(VCSGisRequest request) {
        JsonObjectBuilder jsonParameters = Json.createObjectBuilder();
        jsonParameters.add("StatusCode", request.getLastErrorCode());
        jsonParameters.add("StatusMessage", StringUtils.trimToNull(request.getLastErrorMessage()));
        return jsonParameters;
    }

    protected void writeResponse(JsonObjectBuilder jsonResponse, Writer response_contents) throws IOException {
        this.notifyResponseConsumers();
        IOUtils.write(jsonResponse.toString(), response_contents);
        response_contents.flush();
        IOUtils.closeQuietly(response_contents);
    }
}
