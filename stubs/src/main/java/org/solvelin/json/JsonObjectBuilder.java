/*
 * Stand-in for the solveLin JSON library (org.solvelin.json): an object builder that can be built
 * more than once and whose toString() is the JSON text of what it holds.
 */
package org.solvelin.json;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.json.JsonObject;
import javax.json.JsonValue;

public class JsonObjectBuilder {

    private final Map<String, JsonValue> values = new LinkedHashMap<>();

    public JsonObjectBuilder add(String name, JsonValue value) {
        this.values.put(name, value == null ? JsonValue.NULL : value);
        return this;
    }

    /** A null value is written as JSON null. */
    public JsonObjectBuilder add(String name, String value) {
        return this.add(name, value == null ? null : javax.json.Json.createValue(value));
    }

    public JsonObjectBuilder add(String name, long value) {
        return this.add(name, javax.json.Json.createValue(value));
    }

    public JsonObjectBuilder add(String name, JsonObjectBuilder value) {
        return this.add(name, value.build());
    }

    public JsonObjectBuilder add(String name, JsonArrayBuilder value) {
        return this.add(name, value.build());
    }

    public JsonObjectBuilder addNull(String name) {
        return this.add(name, JsonValue.NULL);
    }

    public JsonObject build() {
        javax.json.JsonObjectBuilder builder = javax.json.Json.createObjectBuilder();
        this.values.forEach(builder::add);
        return builder.build();
    }

    @Override
    public String toString() {
        return this.build().toString();
    }
}
