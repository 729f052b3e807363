/*
 * Request that, once executed, gives the repository's users as a list.
 */
package org.solvelin.vcsgis.lib.repository.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisUser;

public interface VCSGisUsersRequest extends VCSGisRequest {

    List<VCSGisUser> getUsers();
}
