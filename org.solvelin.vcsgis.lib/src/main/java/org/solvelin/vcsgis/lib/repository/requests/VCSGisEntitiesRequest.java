/*
 * Request that, once executed, gives the repository's entities as a list.
 */
package org.solvelin.vcsgis.lib.repository.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisEntity;

public interface VCSGisEntitiesRequest extends VCSGisRequest {

    List<VCSGisEntity> getRepositoryEntities();
}
