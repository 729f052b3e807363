/*
 * Runs the server over HTTP for each test. setUp creates a new H2 repository, builds a server with
 * createServer on port 0 with the token "pass", starts it and records the bound port in url, and
 * tearDown stops it. Requests go through send; json parses the answer, commit and commitThreeRows
 * load the roads entity, and rows and names turn Data arrays into strings for the asserts. The
 * tests cover commit, entities, checkout, update, the row calls, refusals, parameter precedence,
 * static files, the hello and hook servlets and shutdown.
 */
package org.solvelin.vcsgis.server.lib;

import java.io.File;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.util.HasAFile;
import org.solvelin.vcsgis.lib.VCSGisLocator;

/**
 * Every job of the server, over HTTP, on a server made by createServer on a free port and a new
 * repository.
 */
public class VCSGisServerTest extends TestCase {

    private static final String ROADS = "0123456789abcdef0123456789abcdef";

    private Server server;
    private String url;
    private final List<Object> messages = new ArrayList<>();

    @Override
    protected void setUp() throws Exception {
        new DefaultLibrariesInitializer().fullInitialize();
        JDBCServerExplorerParameters dbparams = DALLocator.getDataManager().createServerExplorerParameters("H2Spatial");
        ((HasAFile) dbparams).setFile(new File("target/test-dbs/" + getName() + System.nanoTime()));
        assertEquals(0, VCSGisLocator.getVCSGisManager().initRepository(dbparams, null));
        server = VCSGisServerUtils.createServer(0, dbparams, "pass");
        server.start();
        // With port 0 the real port is known only after start, so it is read from the first
        // connector at this point.
        url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @Override
    protected void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Every request carries a JSON content type; a null body is sent as no body, and a new
     * HttpClient is made for each call.
     */
    private HttpResponse<String> send(String method, String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url + path))
                .header("Content-Type", "application/json");
        request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private JsonObject json(String method, String path, String body) throws Exception {
        return Json.createReader(new StringReader(send(method, path, body).body())).readObject();
    }

    /**
     * Example: row("f2", 0, null) gives
     * {"EntityCode":ROADS,"FeatureRelatedCode":"f2","Operation":0,"Data":null}; when values are
     * given, VCSGISCODE is set to the code ahead of them.
     */
    private static String row(String code, int operation, String values) {
        return "{\"EntityCode\":\"" + ROADS + "\",\"FeatureRelatedCode\":\"" + code + "\",\"Operation\":" + operation
                + ",\"Data\":" + (values == null ? "null" : "{\"VCSGISCODE\":\"" + code + "\"," + values + "}") + "}";
    }

    /**
     * Posts the roads entity with its three attributes together with the rows, fails the test on a
     * non-zero StatusCode and returns the new revision code.
     */
    private String commit(String rows) throws Exception {
        JsonObject answer = json("POST", "/commit", "{\"Parameters\":{\"Comment\":\"load\"},\"Entities\":[{\"EntityCode\":\""
                + ROADS + "\",\"EntityName\":\"roads\",\"FeatureTypeAsJson\":{\"Attributes\":[{\"Name\":\"ID\",\"Type\":4},"
                + "{\"Name\":\"NAME\",\"Type\":8},{\"Name\":\"GEOM\",\"Type\":66}]}}],\"Data\":[" + rows + "]}");
        assertEquals(answer.toString(), 0, answer.getJsonObject("Parameters").getInt("StatusCode"));
        return answer.getJsonObject("Parameters").getString("RevisionCode");
    }

    private String commitThreeRows() throws Exception {
        return commit(row("f1", 2, "\"ID\":1,\"NAME\":\"Main\"") + "," + row("f2", 2, "\"ID\":2,\"NAME\":\"High\"")
                + "," + row("f3", 2, "\"ID\":3,\"NAME\":\"Mill\""));
    }

    /** "code:NAME" of each row, in the answer's order. */
    private static String rows(JsonObject answer) {
        // Joins the FeatureRelatedCode and Operation of each item, e.g. "f1:1 f2:0", keeping the
        // answer's order, which the update tests depend on.
        JsonArray data = answer.getJsonArray("Data");
        return data.stream().map(v -> v.asJsonObject().getString("FeatureRelatedCode") + ":"
                + v.asJsonObject().getInt("Operation")).collect(Collectors.joining(" "));
    }

    private static String names(JsonObject answer) {
        // Sorted, so the result does not depend on the order in which the server returns rows.
        return answer.getJsonArray("Data").stream().map(v -> v.asJsonObject().getJsonObject("Data").getString("NAME"))
                .sorted().collect(Collectors.joining(" "));
    }

    private static void assertRefused(JsonObject answer) {
        // A refusal needs both a non-zero StatusCode and a non-empty StatusMessage.
        assertTrue(answer.toString(), answer.getJsonObject("Parameters").getInt("StatusCode") != 0);
        assertTrue(answer.toString(), answer.getJsonObject("Parameters").getString("StatusMessage").length() > 0);
    }

    public void testCommitThenEntitiesAndCheckout() throws Exception {
        String revision = commitThreeRows();
        JsonObject entity = json("GET", "/entities", null).getJsonArray("Entities").getJsonObject(0);
        assertEquals("roads", entity.getString("EntityName"));
        // The entity's revision code must be the one the commit returned.
        assertEquals(revision, entity.getString("RepositoryRevisionCode"));
        assertEquals(3, entity.getJsonObject("FeatureTypeAsJson").getJsonArray("Attributes").size());
        assertEquals("High Main Mill", names(json("GET", "/checkout?EntityName=roads", null)));
    }

    public void testSecondCommitCheckoutAndUpdate() throws Exception {
        String first = commitThreeRows();
        // The second commit changes f1 and deletes f2, whose Data is null.
        commit(row("f1", 1, "\"ID\":1,\"NAME\":\"Main avenue\"") + "," + row("f2", 0, null));
        assertEquals("Main avenue Mill", names(json("GET", "/checkout?EntityName=roads", null)));

        // Measured against the first revision, only the later changes come back, in order: f1:1
        // f2:0.
        JsonObject update = json("GET", "/update?EntityName=roads&LocalRevisionCode=" + first, null);
        assertEquals("f1:1 f2:0", rows(update));
        assertEquals(32, update.getJsonObject("Parameters").getString("UsersHashCode").length());
        // Without LocalRevisionCode all rows come back: the first commit's three adds in any
        // order, then the second commit's two rows; an unknown code gives the same list.
        String all = rows(json("GET", "/update?EntityName=roads", null));
        assertTrue(all, all.matches("f\\d:2 f\\d:2 f\\d:2 f1:1 f2:0"));
        assertEquals(all, rows(json("GET", "/update?EntityName=roads&LocalRevisionCode=unknown", null)));
    }

    public void testRowCreateUpdateAndDelete() throws Exception {
        commitThreeRows();
        // Data carries no VCSGISCODE; the server makes a 32-digit lowercase hex code and returns
        // it as RelatedFeatureCode.
        JsonObject created = json("POST", "/rowcreate", "{\"Parameters\":{\"EntityName\":\"roads\",\"Data\":{\"ID\":4,\"NAME\":\"Quay\"}}}")
                .getJsonObject("Parameters");
        String code = created.getString("RelatedFeatureCode");
        assertTrue(code.matches("[0-9a-f]{32}"));
        assertEquals(ROADS, created.getString("EntityCode"));
        JsonObject checkout = json("GET", "/checkout?EntityName=roads", null);
        assertEquals("High Main Mill Quay", names(checkout));
        // The created row's EntityRevisionCode must equal the entity revision that the next
        // checkout reports.
        assertEquals(created.getString("EntityRevisionCode"),
                checkout.getJsonObject("Parameters").getJsonObject("Entity").getString("RepositoryRevisionCode"));

        // rowupdate finds the row by the VCSGISCODE inside Data, while rowdelete below takes
        // RelatedFeatureCode.
        JsonObject updated = json("POST", "/rowupdate", "{\"Parameters\":{\"EntityName\":\"roads\",\"Data\":{\"VCSGISCODE\":\""
                + code + "\",\"ID\":4,\"NAME\":\"Old quay\"}}}").getJsonObject("Parameters");
        assertEquals(0, updated.getInt("StatusCode"));
        assertEquals("High Main Mill Old quay", names(json("GET", "/checkout?EntityName=roads", null)));

        JsonObject deleted = json("POST", "/rowdelete", "{\"Parameters\":{\"EntityName\":\"roads\",\"RelatedFeatureCode\":\"f3\"}}")
                .getJsonObject("Parameters");
        assertEquals(0, deleted.getInt("StatusCode"));
        assertEquals("High Main Old quay", names(json("GET", "/checkout?EntityName=roads", null)));
        // One revision each: the commit's rows, then create, update and delete.
        String all = rows(json("GET", "/update?EntityName=roads", null));
        assertTrue(all, all.matches("(f\\d:2 ){3}" + code + ":2 " + code + ":1 f3:0"));
    }

    public void testUnknownEntityIsRefusedAndWritesNothing() throws Exception {
        commitThreeRows();
        String before = rows(json("GET", "/update?EntityName=roads", null));
        assertRefused(json("GET", "/checkout?EntityName=rivers", null));
        assertRefused(json("GET", "/update?EntityName=rivers", null));
        assertRefused(json("POST", "/rowcreate", "{\"Parameters\":{\"EntityName\":\"rivers\",\"Data\":{\"ID\":1}}}"));
        assertRefused(json("POST", "/rowdelete", "{\"Parameters\":{\"EntityName\":\"rivers\",\"RelatedFeatureCode\":\"f1\"}}"));
        // A new entity and a good row go back with the row that names an unknown entity.
        assertRefused(json("POST", "/commit", "{\"Entities\":[{\"EntityCode\":\"bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb\","
                + "\"EntityName\":\"rivers\",\"FeatureTypeAsJson\":{\"Attributes\":[]}}],\"Data\":[" + row("f9", 2, "\"ID\":9")
                + ",{\"EntityCode\":\"ffffffffffffffffffffffffffffffff\",\"FeatureRelatedCode\":\"x\",\"Operation\":2,\"Data\":{}}]}"));
        // Nothing from the refused commit is kept: roads' history is unchanged and the rivers
        // entity is not added.
        assertEquals(before, rows(json("GET", "/update?EntityName=roads", null)));
        assertEquals(1, json("GET", "/entities", null).getJsonArray("Entities").size());
    }

    public void testJsonParametersWinOverQueryParameters() throws Exception {
        commitThreeRows();
        // The JSON body's EntityName wins over the query's, and when Parameters is empty the
        // query's value is used.
        assertEquals("High Main Mill", names(json("POST", "/checkout?EntityName=rivers", "{\"Parameters\":{\"EntityName\":\"roads\"}}")));
        assertEquals("High Main Mill", names(json("POST", "/checkout?EntityName=roads", "{\"Parameters\":{}}")));
    }

    public void testHello() throws Exception {
        HttpResponse<String> hello = send("GET", "/hello", null);
        assertEquals(200, hello.statusCode());
        assertTrue(hello.body(), hello.body().startsWith("Hello"));
    }

    public void testFilesAndListing() throws Exception {
        // The file is made in the working directory, served at the root path and listed by GET /,
        // and it is deleted even when an assert fails.
        File file = new File("served-by-test.txt");
        FileUtils.write(file, "some text", StandardCharsets.UTF_8);
        try {
            assertEquals("some text", send("GET", "/served-by-test.txt", null).body());
            assertTrue(send("GET", "/", null).body().contains("served-by-test.txt"));
        } finally {
            file.delete();
        }
    }

    public void testMessageHook() throws Exception {
        // Before a hook is set, the hook test servlet reports that there is none.
        assertTrue(send("GET", "/hooktest", null).body().startsWith("No message hook"));
        VCSGisServerUtils.setMessager(server, args -> messages.add(args[0]));
        send("GET", "/entities", null);
        // After /entities the first message is "GET " plus its URL; the later /hooktest call
        // leaves two messages in all.
        assertEquals("GET " + url + "/entities", messages.get(0));
        assertTrue(send("GET", "/hooktest", null).body().startsWith("The message hook took"));
        assertEquals(2, messages.size());
    }

    public void testShutdown() throws Exception {
        // A wrong token answers 401 and the server keeps serving; the right token answers 200, and
        // join then returns once the server has stopped.
        assertEquals(401, send("POST", "/shutdown?token=wrong", null).statusCode());
        assertEquals(200, send("GET", "/hello", null).statusCode());
        assertEquals(200, send("POST", "/shutdown?token=pass", null).statusCode());
        server.join();
        assertTrue(server.isStopped());
    }
}
