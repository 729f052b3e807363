/*
 * Request that, once executed, gives the repository's topology plans as a list.
 */
package org.solvelin.vcsgis.lib.repository.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisTopologyPlan;

public interface VCSGisTopologyPlansRequest extends VCSGisRequest {

    List<VCSGisTopologyPlan> getTopologyPlans();
}
