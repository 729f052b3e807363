package org.solvelin.vcsgis.lib.repository.requests;

import java.util.Map;

/**
 * A request to the repository. execute() runs it; the outcome is in getLastErrorCode() (0 when it
 * went well) and getLastErrorMessage().
 */
public interface VCSGisRequest {

    /**
     * Takes the user from the "UserCode" parameter.
     */
    void setAuthenticationTokenAndUser(Map<String, String> params);

    int execute();

    int getLastErrorCode();

    String getLastErrorMessage();

    void dispose();
}
