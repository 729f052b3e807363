/*
 * Serves an update request for one entity, answering with a pretty-printed JSON stream.
 * requestProducer reads an optional JSON body and takes EntityName and LocalRevisionCode from its
 * "Parameters" object. Where the body lacks them, the query parameters supply them. It builds the
 * repository update request and stores it in the MutableObject for the base class.
 * responseProducer then streams a "Parameters" object with status, entity description and hash
 * codes, followed by a "Data" array with one element per repository data item. It notifies the
 * response consumers partway through and always closes the generator at the end.
 */
package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.Map;

import javax.json.JsonException;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.stream.JsonGenerator;
import javax.json.stream.JsonGeneratorFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.VCSGisUtils;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUpdateRequest;

public class UpdateHandler extends AbstractVCSGisServertHandler  {

    /**
     * Also passed to the base class as the handler name that appears in the log lines.
     */
    private static final String REQUEST_NAME = "Update";

    public UpdateHandler(VCSGisRepository repository) {
        super(repository, REQUEST_NAME);
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req, 
            Map<String, String> params, 
            Reader request_contents
    ) throws IOException {
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 1");
        
        JsonObject jsonRequest;
        JsonObject jsonParameters=null;
        // An empty or malformed body throws JsonException, which leaves jsonParameters null. The
        // same applies when "Parameters" is absent, because getJsonObject then returns null.
        try {
            JsonReader reader = Json.createReader(request_contents);
            jsonRequest = reader.readObject();
            jsonParameters = jsonRequest.getJsonObject("Parameters");
        } catch(JsonException ex) {
            // Without a JSON body the request parameters are used instead.
        }

        // The JSON value wins over the query parameter. For example, with params EntityName=a and
        // body {"Parameters":{"EntityName":"b"}}, entityName becomes "b". Without a body it stays
        // "a".
        String entityName = params.get("EntityName");
        if ( jsonParameters!=null ) {
            entityName = jsonParameters.getString("EntityName",entityName);
        }
        VCSGisUpdateRequest request = this.getRepository().createUpdateRequest(entityName);
        
        request.setAuthenticationTokenAndUser(params);
        
        // The same precedence as for EntityName: the JSON value if present, otherwise the query
        // parameter, which may itself be null.
        if ( jsonParameters==null ) {
            request.setLocalRevisionCode(params.get("LocalRevisionCode"));
        } else {
            request.setLocalRevisionCode(jsonParameters.getString("LocalRevisionCode",params.get("LocalRevisionCode")));
        }
        
        req.setValue(request);
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 2 notifyRequestConsumers");
        this.notifyRequestConsumers();
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 3 return");
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        LOGGER.debug("===: [" + this.getName() + "] responseProducer 1");
        VCSGisUpdateRequest request = (VCSGisUpdateRequest) req;
        
        JsonGenerator gen = null;
        try {
            // Writing through a generator streams the output directly to the writer instead of
            // building the whole response in memory as the other handlers do.
            JsonGeneratorFactory genFactory = Json.createGeneratorFactory(Collections.singletonMap(JsonGenerator.PRETTY_PRINTING, true));
            gen = genFactory.createGenerator(response_contents);

            LOGGER.debug("===: [" + this.getName() + "] responseProducer 2");

            gen.writeStartObject();

                gen.writeStartObject("Parameters");
                // The status code comes from the request's last error code, unlike handlers that
                // always report the no-error constant.
                gen.write("StatusCode", request.getLastErrorCode());
                LOGGER.debug("===: [" + this.getName() + "] responseProducer 3");
                // Consumers are notified after the status code has been written. The flush then
                // pushes the partial JSON written so far to the writer.
                this.notifyResponseConsumers();
                gen.flush();
                // A null, empty or whitespace-only message is written as JSON null rather than as
                // a string.
                if( StringUtils.isBlank(request.getLastErrorMessage()) ) {
                    gen.writeNull("StatusMessage");
                } else {
                    gen.write("StatusMessage",request.getLastErrorMessage());
                }

                // The predicate accepts the names FeatureTypeAsJson and Authorizations, compared
                // case-insensitively. How that choice affects the entity JSON is decided by
                // VCSGisUtils.toJsonBuilder.
                JsonObjectBuilder builder = VCSGisUtils.toJsonBuilder(request.getEntity(), t -> {
                    return StringUtils.equalsIgnoreCase(t,"FeatureTypeAsJson") || StringUtils.equalsIgnoreCase(t,"Authorizations");
                });
                gen.write("Entity", builder.build());

                gen.write("UsersHashCode", request.getUsersHashCode());
                gen.write("TopologyPlansHashCode", request.getTopologyPlansHashCode());
                gen.writeEnd();

                LOGGER.debug("===: [" + this.getName() + "] responseProducer 4");
                // Each data item is flushed right after it is written, so rows reach the client
                // one by one instead of waiting for the whole array.
                gen.writeStartArray("Data");
                for( VCSGisRepositoryData data : request.getData() ) {
                    gen.write(data.toJson());
                    gen.flush();
                }
                LOGGER.debug("===: [" + this.getName() + "] responseProducer 5");

                // This closes "Data", and the next writeEnd closes the root object. Each
                // writeStart must be matched by one writeEnd for the output to be valid JSON.
                gen.writeEnd();

            gen.writeEnd();

            LOGGER.debug("===: [" + this.getName() + "] responseProducer 6 gen.flush()");
            gen.flush();
            LOGGER.debug("===: [" + this.getName() + "] responseProducer 7 response_contents.flush()");
            response_contents.flush();
            LOGGER.debug("===: [" + this.getName() + "] responseProducer 8 end");

        } catch(Exception ex) {
            // Any failure is only logged, and the method returns normally. A client may therefore
            // receive a truncated JSON document.
            LOGGER.warn("Can't produce Json data for "+this.getName()+" response.", ex);
            return;
        } finally {
            LOGGER.debug("===: [" + this.getName() + "] responseProducer finally");
            // Closing the generator also closes the underlying writer. This runs on success and on
            // failure, and on a null generator it does nothing.
            IOUtils.closeQuietly(gen);
        }
    }

    
}
