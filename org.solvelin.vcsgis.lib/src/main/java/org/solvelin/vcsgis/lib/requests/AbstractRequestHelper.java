/*
 * Keeps the user and the outcome of one request and runs it on the repository. Subclasses add
 * their own parameters and result fields, and call the constructor with a name used only for
 * logging. execute() clears the previous outcome, hands this object to the repository and returns
 * the resulting code, so the same value is read later through getLastErrorCode().
 */
package org.solvelin.vcsgis.lib.requests;

import java.util.Map;

import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.localdb.VCSGisRepositoryLocaldbImpl;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the requests. execute() hands the request to the repository, which fills the request's
 * result fields; whatever the repository throws becomes the request's error.
 */
public abstract class AbstractRequestHelper implements VCSGisRequest {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractRequestHelper.class);

    private final VCSGisRepository repository;
    /**
     * Used only in the warning logged when execution fails.
     */
    private final String requestName;
    /**
     * Null until setAuthenticationTokenAndUser is called, and again after dispose(); a params map
     * without "UserCode" also leaves it null.
     */
    private String userCode;
    private int lastErrorCode;
    private String lastErrorMessage;

    protected AbstractRequestHelper(VCSGisRepository repository, String requestName) {
        this.repository = repository;
        this.requestName = requestName;
    }

    /**
     * The repository checks no token, so only the user is kept.
     */
    @Override
    public void setAuthenticationTokenAndUser(Map<String, String> params) {
        this.userCode = params.get("UserCode");
    }

    public String getUserCode() {
        return this.userCode;
    }

    @Override
    public int execute() {
        // Reset first so that executing the same request again does not keep the error code and
        // message of an earlier run.
        this.lastErrorCode = VCSGisManager.ERR_NO_ERROR;
        this.lastErrorMessage = null;
        try {
            ((VCSGisRepositoryLocaldbImpl) this.repository).execute(this);
        } catch (Exception ex) {
            // The repository must be the local-database implementation, because of the cast; any
            // other one also ends here, as a ClassCastException.
            LOGGER.warn("Can't execute request " + this.requestName + ".", ex);
            this.lastErrorCode = VCSGisManager.ERR_CANT_EXECUTE_REQUEST;
            this.lastErrorMessage = ex.getMessage();
        }
        return this.lastErrorCode;
    }

    @Override
    public int getLastErrorCode() {
        return this.lastErrorCode;
    }

    @Override
    public String getLastErrorMessage() {
        return this.lastErrorMessage;
    }

    @Override
    public void dispose() {
        // Only the user is cleared here, so the error code and message stay readable after
        // dispose().
        this.userCode = null;
    }
}
