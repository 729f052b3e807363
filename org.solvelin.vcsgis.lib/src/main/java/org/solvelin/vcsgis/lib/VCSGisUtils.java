package org.solvelin.vcsgis.lib;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;

public class VCSGisUtils {

    /**
     * The entity's properties as JSON. The properties that isJson picks are written as JSON
     * values (their text parsed), the others as strings. A null entity gives an empty object.
     */
    public static JsonObjectBuilder toJsonBuilder(VCSGisEntity entity, Predicate<String> isJson) {
        JsonObjectBuilder builder = Json.createObjectBuilder();
        if (entity == null) {
            return builder;
        }
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("EntityCode", entity.getEntityCode());
        properties.put("EntityName", entity.getEntityName());
        properties.put("RepositoryRevisionCode", entity.getRepositoryRevisionCode());
        properties.put("FeatureTypeAsJson", entity.getFeatureTypeAsJson());
        properties.put("Authorizations", entity.getAuthorizations());
        properties.forEach((name, value) -> {
            if (value != null && isJson.test(name)) {
                builder.add(name, Json.createReader(new StringReader(value)).readValue());
            } else {
                builder.add(name, value);
            }
        });
        return builder;
    }
}
