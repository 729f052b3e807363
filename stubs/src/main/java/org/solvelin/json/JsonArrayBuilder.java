/*
 * Stand-in for the solveLin JSON library (org.solvelin.json): an array builder that can be built
 * more than once.
 */
package org.solvelin.json;

import java.util.ArrayList;
import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonValue;

public class JsonArrayBuilder {

    private final List<JsonValue> values = new ArrayList<>();

    public JsonArrayBuilder add(JsonValue value) {
        this.values.add(value);
        return this;
    }

    public JsonArrayBuilder add(JsonObjectBuilder value) {
        return this.add(value.build());
    }

    public JsonArray build() {
        javax.json.JsonArrayBuilder builder = javax.json.Json.createArrayBuilder();
        this.values.forEach(builder::add);
        return builder.build();
    }
}
