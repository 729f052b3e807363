/*
 * Holds one topology plan's four columns as given and turns them into JSON. The repository's
 * update request builds a hash from that JSON.
 */
package org.solvelin.vcsgis.lib;

import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;

/**
 * A topology plan of the repository, a row of VCSGISREPO_TOPOLOGYPLANS.
 */
public class VCSGisTopologyPlan {

    private final String topologyPlanCode;
    private final String name;
    private final String description;
    private final String plan;

    public VCSGisTopologyPlan(String topologyPlanCode, String name, String description, String plan) {
        this.topologyPlanCode = topologyPlanCode;
        this.name = name;
        this.description = description;
        this.plan = plan;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The repository's getHashCode digests what this builder produces. Renaming a key or changing
     * their order therefore changes the plans hash that update answers.
     */
    public JsonObjectBuilder toJsonBuilder() {
        return Json.createObjectBuilder()
                .add("TopologyPlanCode", this.topologyPlanCode)
                .add("Name", this.name)
                .add("Description", this.description)
                .add("Plan", this.plan);
    }
}
