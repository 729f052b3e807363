package org.solvelin.vcsgis.lib.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Map;

/**
 * Answers one request to the server: params are the query parameters, request_contents the body.
 */
public interface VCSGisServerHandler {

    void handle(Map<String, String> params, InputStream request_contents, Writer response_contents) throws IOException;
}
