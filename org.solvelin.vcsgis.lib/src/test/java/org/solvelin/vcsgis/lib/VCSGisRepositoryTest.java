/*
 * Exercises the repository and several handlers directly, without the HTTP server, on a new H2
 * repository for each test. setUp builds a database file name from the test name and the time,
 * initializes a repository there and opens it. Tests then seed tables by raw SQL through sql,
 * commit rows through commit, call handlers through handle and parse the answers with json. Each
 * row is written as a "code:operation" string, and that string is also stored in the row's REV
 * field, so a checkout shows which commit each returned row came from.
 */
package org.solvelin.vcsgis.lib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonObject;

import junit.framework.TestCase;

import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.util.HasAFile;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCheckoutRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCommitRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowIsOutofdateRequest;
import org.solvelin.vcsgis.lib.server.VCSGisServerHandler;
import org.solvelin.vcsgis.lib.server.handlers.TopologyPlansHandler;
import org.solvelin.vcsgis.lib.server.handlers.UpdateHandler;
import org.solvelin.vcsgis.lib.server.handlers.UsersHandler;
import org.solvelin.vcsgis.lib.server.handlers.simplewfs.DescribeFeatureHandler;

/**
 * The library's handlers without a route, the row-out-of-date request and the repository's rules,
 * on a new repository.
 */
public class VCSGisRepositoryTest extends TestCase {

    private static final String PARCELS = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";

    private JDBCServerExplorerParameters dbparams;
    private VCSGisRepository repository;

    @Override
    protected void setUp() throws Exception {
        new DefaultLibrariesInitializer().fullInitialize();
        dbparams = DALLocator.getDataManager().createServerExplorerParameters("H2Spatial");
        ((HasAFile) dbparams).setFile(new File("target/test-dbs/" + getName() + System.nanoTime()));
        // initRepository answers 0 on a new file;
        // testInitRepositoryLeavesAnExistingRepositoryAlone relies on a second call on the same
        // file answering otherwise.
        assertEquals(0, VCSGisLocator.getVCSGisManager().initRepository(dbparams, null));
        repository = VCSGisLocator.getVCSGisManager().openRepository(dbparams);
    }

    /**
     * Opens its own JDBC connection on the repository's URL, so tests can put rows straight into
     * the repository tables that the handlers then read.
     */
    private void sql(String sql) throws Exception {
        try (Connection conn = DriverManager.getConnection(dbparams.getUrl()); Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    private String handle(VCSGisServerHandler handler, String name, String value) throws Exception {
        StringWriter response = new StringWriter();
        // Collections.singletonMap accepts a null value, so handle(..., null) passes the parameter
        // as a null entry, with an empty request body.
        handler.handle(Collections.singletonMap(name, value), new ByteArrayInputStream(new byte[0]), response);
        return response.toString();
    }

    private static JsonObject json(String text) {
        return Json.createReader(new StringReader(text)).readObject();
    }

    /** Commits the parcels entity and rows given as "code:operation". */
    private String commit(String... rows) {
        VCSGisCommitRequest request = repository.createCommitRequest();
        // Each commit carries the entity definition again, and later commits accept it;
        // testCheckoutGivesEachFeaturesNewestRowUnlessDeleted commits three times.
        request.add(new VCSGisEntityEditable(PARCELS, "Parcels", "{\"Attributes\":[{\"Name\":\"ID\",\"Type\":4},"
                + "{\"Name\":\"OWNER\",\"Type\":8},{\"Name\":\"SURVEYED\",\"Type\":11},{\"Name\":\"GEOM\",\"Type\":66}]}", null, null));
        for (String row : rows) {
            // For "p2:1" the parts are "p2" and "1": the code becomes both the feature code and
            // VCSGISCODE, and the number becomes the operation; as these tests use them, 2 adds a
            // row, 1 changes it and 0 deletes it.
            String[] parts = row.split(":");
            request.add(new VCSGisRepositoryData(null, PARCELS, null, 0, null, parts[0], Integer.parseInt(parts[1]),
                    "{\"VCSGISCODE\":\"" + parts[0] + "\",\"REV\":\"" + row + "\"}"));
        }
        // execute answers 0 on success; otherwise the request's last error message becomes the
        // assertion's message.
        assertEquals(request.getLastErrorMessage(), 0, request.execute());
        return request.getRevisionCode();
    }

    public void testUsersHandler() throws Exception {
        sql("INSERT INTO VCSGISREPO_USERS VALUES ('u1', 'jdoe', 'John'), ('u2', 'asmith', NULL)");
        // Although UserCode names u1, the answer is expected to list both users in insert order,
        // with the NULL alias given as JSON null.
        JsonObject answer = json(handle(new UsersHandler(repository), "UserCode", "u1"));
        assertEquals(0, answer.getJsonObject("Parameters").getInt("StatusCode"));
        assertEquals("[{\"UserCode\":\"u1\",\"Identifier\":\"jdoe\",\"Alias\":\"John\"},"
                + "{\"UserCode\":\"u2\",\"Identifier\":\"asmith\",\"Alias\":null}]", answer.getJsonArray("Users").toString());
    }

    public void testTopologyPlansHandler() throws Exception {
        sql("INSERT INTO VCSGISREPO_TOPOLOGYPLANS VALUES ('t1', 'Parcels plan', 'No overlaps', '{}')");
        JsonObject plan = json(handle(new TopologyPlansHandler(repository), "UserCode", null))
                .getJsonArray("TopologyPlans").getJsonObject(0);
        assertEquals("t1 Parcels plan No overlaps {}", plan.getString("TopologyPlanCode") + " " + plan.getString("Name")
                + " " + plan.getString("Description") + " " + plan.getString("Plan"));
    }

    public void testDescribeFeatureType() throws Exception {
        commit("p1:2");
        // TYPENAME is matched against the entity name Parcels without regard to case: PARCELS
        // here, parcels below.
        String xsd = handle(new DescribeFeatureHandler(repository), "TYPENAME", "PARCELS");
        assertTrue(xsd, xsd.contains("<element name=\"Parcels\" type=\"vcsgis:ParcelsType\""));
        // The attribute type codes 4, 8, 11 and 66 used in commit are expected as xsd:int,
        // xsd:string, xsd:dateTime and a GML geometry property, in attribute order.
        assertTrue(xsd, xsd.contains("<element name=\"ID\" type=\"xsd:int\"/>\n<element name=\"OWNER\" type=\"xsd:string\"/>\n"
                + "<element name=\"SURVEYED\" type=\"xsd:dateTime\"/>\n"
                + "<element name=\"GEOM\" type=\"gml:GeometryPropertyType\" minOccurs=\"0\" maxOccurs=\"1\"/>"));

        // Once WFS_NAMESPACE is set, its value replaces vcsgis as the schema's namespace prefix.
        sql("INSERT INTO VCSGISREPO_CONFIG VALUES ('WFS_NAMESPACE', 'cadastre')");
        xsd = handle(new DescribeFeatureHandler(repository), "TYPENAME", "parcels");
        assertTrue(xsd, xsd.contains("xmlns:cadastre=\"http://localhost:9810\""));
        assertTrue(xsd, xsd.contains("type=\"cadastre:ParcelsType\""));
    }

    public void testDescribeFeatureTypeOfNoEntityIsAnExceptionReport() throws Exception {
        commit("p1:2");
        // An entity name that matches nothing and a missing TYPENAME both give a service exception
        // located at TYPENAME instead of a schema.
        for (String typename : new String[] {"RIVERS", null}) {
            String answer = handle(new DescribeFeatureHandler(repository), "TYPENAME", typename);
            assertTrue(answer, answer.contains("<ServiceException code=\"InvalidParameterValue\" locator=\"TYPENAME\">"));
        }
    }

    public void testRowIsOutofdate() throws Exception {
        // Trace: first holds p1 and p2, and the next commit changes p1 alone, so measured against
        // first p1 is out of date while p2 is not and gives no error.
        String first = commit("p1:2", "p2:2");
        commit("p1:1");
        VCSGisRowIsOutofdateRequest changed = repository.createRowIsOutofdateRequest("Parcels", first, "p1");
        changed.execute();
        assertTrue(changed.isOutdated());
        VCSGisRowIsOutofdateRequest unchanged = repository.createRowIsOutofdateRequest("Parcels", first, "p2");
        unchanged.execute();
        assertEquals(0, unchanged.getLastErrorCode());
        assertFalse(unchanged.isOutdated());
    }

    public void testCheckoutGivesEachFeaturesNewestRowUnlessDeleted() throws Exception {
        // For each feature the newest operation wins: p1 is added, deleted and added again, giving
        // p1:2; p2 and p3 end changed; p4 ends deleted and is left out.
        commit("p1:2", "p2:2", "p3:2", "p4:2");
        commit("p1:0", "p2:1", "p4:0");
        commit("p1:2", "p3:1");
        VCSGisCheckoutRequest request = repository.createCheckoutRequest("Parcels");
        request.execute();
        assertEquals("p1:2 p2:1 p3:1", request.getData().stream().map(row -> json(row.getData()).getString("REV"))
                .sorted().collect(Collectors.joining(" ")));
    }

    public void testUpdateHashCodesFollowTheirTables() throws Exception {
        commit("p1:2");
        // Inserting a user between the two calls must change UsersHashCode while
        // TopologyPlansHashCode stays the same, so each hash follows its own table.
        JsonObject before = json(handle(new UpdateHandler(repository), "EntityName", "Parcels")).getJsonObject("Parameters");
        sql("INSERT INTO VCSGISREPO_USERS VALUES ('u1', 'jdoe', 'John')");
        JsonObject after = json(handle(new UpdateHandler(repository), "EntityName", "Parcels")).getJsonObject("Parameters");
        assertFalse(before.getString("UsersHashCode").equals(after.getString("UsersHashCode")));
        assertEquals(before.getString("TopologyPlansHashCode"), after.getString("TopologyPlansHashCode"));
    }

    public void testInitRepositoryLeavesAnExistingRepositoryAlone() throws Exception {
        commit("p1:2");
        // A second initRepository on the same file answers non-zero and leaves the committed row
        // in place.
        assertTrue(VCSGisLocator.getVCSGisManager().initRepository(dbparams, null) != 0);
        VCSGisCheckoutRequest request = repository.createCheckoutRequest("Parcels");
        request.execute();
        assertEquals(1, request.getData().size());
    }
}
