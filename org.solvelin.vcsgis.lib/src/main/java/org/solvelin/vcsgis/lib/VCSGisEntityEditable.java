/*
 * Holds an entity's five values as passed to the constructor and hands them back unchanged. The
 * only derived value is the FeatureType, which getFeatureType parses from the JSON text on each
 * call. The JDBC repository builds these from VCSGISREPO_ENTITIES rows.
 */
package org.solvelin.vcsgis.lib;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.json.JsonObject;
import javax.json.JsonValue;

import org.solvelin.fmap.dal.feature.FeatureAttributeDescriptor;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.json.Json;

/**
 * An entity as the repository reads it or a commit brings it.
 */
public class VCSGisEntityEditable implements VCSGisEntity {

    private final String entityCode;
    private final String entityName;
    private final String featureTypeAsJson;
    private final String authorizations;
    private final String repositoryRevisionCode;

    public VCSGisEntityEditable(String entityCode, String entityName, String featureTypeAsJson,
            String authorizations, String repositoryRevisionCode) {
        this.entityCode = entityCode;
        this.entityName = entityName;
        this.featureTypeAsJson = featureTypeAsJson;
        this.authorizations = authorizations;
        this.repositoryRevisionCode = repositoryRevisionCode;
    }

    @Override
    public String getEntityCode() {
        return this.entityCode;
    }

    @Override
    public String getEntityName() {
        return this.entityName;
    }

    @Override
    public String getRepositoryRevisionCode() {
        return this.repositoryRevisionCode;
    }

    @Override
    public String getFeatureTypeAsJson() {
        return this.featureTypeAsJson;
    }

    @Override
    public String getAuthorizations() {
        return this.authorizations;
    }

    /**
     * Built from FeatureTypeAsJson: {"Attributes":[{"Name":"ID","Type":4},...]}.
     */
    @Override
    public FeatureType getFeatureType() {
        // The text is parsed again on every call and nothing is cached, so each call returns a new
        // FeatureType built from the same JSON.
        JsonObject json = Json.createReader(new StringReader(this.featureTypeAsJson)).readObject();
        List<FeatureAttributeDescriptor> attributes = new ArrayList<>();
        for (JsonValue value : json.getJsonArray("Attributes")) {
            JsonObject attribute = value.asJsonObject();
            // Attributes keep their array order. For the example {"Name":"ID","Type":4}, this adds
            // a descriptor named ID with type 4. The Name must be a JSON string and the Type a
            // JSON number.
            attributes.add(new FeatureAttributeDescriptor(attribute.getString("Name"), attribute.getInt("Type")));
        }
        return new FeatureType(attributes);
    }
}
