/*
 * Stand-in for the solveLin JSON library (org.solvelin.json): only the members VCSGis calls.
 * Readers and generators hand on to javax.json; the builders are this package's own.
 */
package org.solvelin.json;

import java.io.Reader;
import java.util.Map;

import javax.json.JsonReader;
import javax.json.stream.JsonGeneratorFactory;

public class Json {

    public static JsonObjectBuilder createObjectBuilder() {
        return new JsonObjectBuilder();
    }

    public static JsonArrayBuilder createArrayBuilder() {
        return new JsonArrayBuilder();
    }

    public static JsonReader createReader(Reader reader) {
        return javax.json.Json.createReader(reader);
    }

    public static JsonGeneratorFactory createGeneratorFactory(Map<String, ?> config) {
        return javax.json.Json.createGeneratorFactory(config);
    }
}
