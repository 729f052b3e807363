/*
 * Answers a users request with a JSON list of every user the repository returns. requestProducer
 * builds the repository request from the authentication parameters only and stores it in the
 * MutableObject for the base class. responseProducer turns each user into a JSON builder and wraps
 * the list in a fixed no-error status block. It notifies the response consumers, then writes the
 * JSON in one piece and closes the writer.
 */
package org.solvelin.vcsgis.lib.server.handlers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.json.Json;
import org.solvelin.json.JsonArrayBuilder;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.VCSGisUser;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUsersRequest;

public class UsersHandler extends AbstractVCSGisServertHandler  {


    public UsersHandler(VCSGisRepository repository) {
        super(repository, "UsersHandler");
    }

    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req, 
            Map<String, String> params, 
            Reader request_contents
    ) throws IOException {
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 1");

        // The request body is ignored; only the token and user from the parameters are set on the
        // request.
        VCSGisUsersRequest request = this.getRepository().createUsersRequest();
        request.setAuthenticationTokenAndUser(params);
        
        // Stored before notifying, so request consumers can already read it from req.
        req.setValue(request);
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 2 notifyRequestConsumers");
        this.notifyRequestConsumers();
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 3 return");
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  1");
        VCSGisUsersRequest request = (VCSGisUsersRequest) req;
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  3");
        
        // One array element per user, in list order. An empty list produces an empty "Users"
        // array.
        List<VCSGisUser> users = request.getUsers();
        JsonArrayBuilder jsonUsers = Json.createArrayBuilder();
        for( VCSGisUser user : users ) {
            LOGGER.debug("===: [" + this.getName() + "] responseProducer  4 entity "+user.getIdentifier());
            jsonUsers.add(user.toJsonBuilder());
        }
           
        JsonObjectBuilder jsonResponse = Json.createObjectBuilder();
        JsonObjectBuilder jsonParameters = Json.createObjectBuilder();
        // The status is the no-error constant with a null message, regardless of what the request
        // recorded.
        jsonParameters.add("StatusCode",VCSGisManager.ERR_NO_ERROR);
        jsonParameters.addNull("StatusMessage");
        jsonResponse.add("Parameters",jsonParameters);
        jsonResponse.add("Users",jsonUsers);

        LOGGER.debug("===: [" + this.getName() + "] responseProducer  5 notifyResponseConsumers");
        // Notification happens once the response is fully built and before anything is written.
        this.notifyResponseConsumers();
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  6 write json");

        IOUtils.write(jsonResponse.toString(),response_contents);
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  7 flush");
        response_contents.flush();
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  8 close");
        // The writer is closed after the flush, which ends the response.
        IOUtils.closeQuietly(response_contents);
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  9 return");
    }

    
}
