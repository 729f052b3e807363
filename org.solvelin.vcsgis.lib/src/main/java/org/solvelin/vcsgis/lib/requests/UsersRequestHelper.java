/*
 * Carries a "Users" request whose result list is written to the public users field. getUsers
 * throws while that field is null, and dispose returns it to null.
 */
package org.solvelin.vcsgis.lib.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisUser;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUsersRequest;

public class UsersRequestHelper extends AbstractRequestHelper implements VCSGisUsersRequest {

    private static final String REQUEST_NAME = "Users";
    public List<VCSGisUser> users = null;
    
    public UsersRequestHelper(VCSGisRepository repository) {
        super(repository, REQUEST_NAME);
    }       

    @Override
    public List<VCSGisUser> getUsers() {
        // Only a null list counts as not executed; an empty list is returned as is.
        if( users == null ) {
            throw new IllegalStateException("The request needs to be executed before calling this method.");        
        }
        return users;
    }

    @Override
    public void dispose()  {
        super.dispose();
        this.users=null;
    }

}
