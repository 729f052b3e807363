/*
 * Carries a "TopologyPlans" request whose result list is written to the public field
 * topologyplans. getTopologyPlans refuses to answer while that field is null. dispose sets it back
 * to null, so after disposal the getter throws again.
 */
package org.solvelin.vcsgis.lib.requests;

import java.util.List;

import org.solvelin.vcsgis.lib.VCSGisTopologyPlan;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisTopologyPlansRequest;

public class TopologyPlansRequestHelper extends AbstractRequestHelper implements VCSGisTopologyPlansRequest {

    private static final String REQUEST_NAME = "TopologyPlans";
    public List<VCSGisTopologyPlan> topologyplans = null;

    public TopologyPlansRequestHelper(VCSGisRepository repository) {
        super(repository, REQUEST_NAME);
    }

    @Override
    public List<VCSGisTopologyPlan> getTopologyPlans() {
        // Null means the result is not there yet; an empty list is non-null and is returned
        // normally.
        if( topologyplans == null ) {
            throw new IllegalStateException("The request needs to be executed before calling this method.");        
        }
        return topologyplans;
    }

    @Override
    public void dispose()  {
        super.dispose();
        this.topologyplans=null;
    }
    
}
