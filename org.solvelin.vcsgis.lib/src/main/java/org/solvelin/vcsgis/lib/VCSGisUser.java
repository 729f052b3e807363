/*
 * Holds one user's three columns as given and turns them into JSON. The repository's update
 * request builds a hash from that JSON.
 */
package org.solvelin.vcsgis.lib;

import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;

/**
 * A user of the repository, a row of VCSGISREPO_USERS.
 */
public class VCSGisUser {

    private final String userCode;
    private final String identifier;
    private final String alias;

    public VCSGisUser(String userCode, String identifier, String alias) {
        this.userCode = userCode;
        this.identifier = identifier;
        this.alias = alias;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * These keys and their order feed the users hash in the repository's update request, so any
     * change here changes that hash.
     */
    public JsonObjectBuilder toJsonBuilder() {
        return Json.createObjectBuilder()
                .add("UserCode", this.userCode)
                .add("Identifier", this.identifier)
                .add("Alias", this.alias);
    }
}
