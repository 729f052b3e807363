/*
 * Tests that importing an entity's history from a CSV file into a fresh H2 spatial repository
 * gives one fixed result, whichever way the import is configured. Each test clears the repository
 * database, builds a repository and a workspace holding the entity ENT_010101, runs an
 * ImportProcess over the history CSV and expects status 0. check_the_import then reads the
 * repository's revision and data tables and compares them row by row with hard-coded values. There
 * are six variants: grouping by a revision-number field or by date, each run with the mode values
 * 0, 1 and 2.
 */
package org.solvelin.vcsgis.swing.impl.managehistory;

import java.io.File;
import java.sql.Timestamp;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.solvelin.expressionevaluator.ExpressionUtils;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.store.jdbc.JDBCStoreParameters;
import org.solvelin.fmap.dal.store.jdbc2.JDBCServerExplorer;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dispose.DisposeUtils;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.VCSGisLocator;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.impl.AbstractTestUtils;
import org.solvelin.vcsgis.lib.impl.h2spatial.TestUtilsH2Spatial;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryLocaldb;
import org.solvelin.vcsgis.lib.workspace.VCSGisWorkspace;
import org.solvelin.vcsgis.swing.impl.importhistory.ImportProcess;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Test02ImportHistory extends TestCase {

    /**
     * Each test uses this logger to record an exception before rethrowing it.
     */
    protected static final Logger LOGGER = LoggerFactory.getLogger(Test02ImportHistory.class);

    static {
        // Runs once when the class loads, before any test. It sets the JVM-wide default locale, so
        // any code reading the default locale during the tests sees Spanish (Spain).
        Locale.setDefault(Locale.forLanguageTag("es-ES"));
    }

    /**
     * Static so that one helper is shared by every test instance, since JUnit 3 builds a new
     * instance for each test method; it is created lazily by utils().
     */
    private static LocalTestUtilsH2Spatial utils = null;

    /**
     * Empty subclass, giving this test class its own concrete helper type with the behaviour
     * inherited unchanged.
     */
    private static class LocalTestUtilsH2Spatial extends TestUtilsH2Spatial {
    }

    /**
     * Creates the helper on the first call and returns that same instance on every later call.
     */
    public static AbstractTestUtils utils() {
        if (utils == null) {
            utils = new LocalTestUtilsH2Spatial();
        }
        return utils;
    }

    public Test02ImportHistory(String testName) {
        super(testName);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Runs before every test method, so the locators used below (VCSGisLocator, ToolsLocator)
        // can hand out their managers.
        new DefaultLibrariesInitializer().fullInitialize();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * The order matters: the repository is initialized before it is opened, the workspace is
     * initialized against the opened repository and then opened from its file, and only then is
     * the entity added.
     */
    private VCSGisWorkspace prepareTest() throws Exception {
        VCSGisManager manager = VCSGisLocator.getVCSGisManager();
        JDBCServerExplorer server = utils().openRepositoryServerExplorer("srv-ihmm");
        File wsfile = utils().getFile(FileUtils.getFile("test-dbs", "ws-immm"));
        // The repository is initialized through the explorer's parameters, and status 0 is
        // required before openRepository uses those same parameters.
        int r = manager.initRepository(server.getParameters(), null);
        assertEquals("init_server status", 0, r);
        VCSGisRepository repo = manager.openRepository(server.getParameters());
        utils().info_repository(repo);

        r = manager.initWorkspace(wsfile, repo, "Import History Minimize Memory", null);
        assertEquals("init_ws status", 0, r);
        VCSGisWorkspace ws = manager.openWorkspace(wsfile);
        utils().info_workspace(ws);

        // Loads the entity's base data from a classpath CSV. The store is disposed right after add
        // and before the status check, so a failing assertion still releases it.
        FeatureStore store = utils().openCSVStore("/org/solvelin/vcsgis/swing/impl/importhistory/ENT_010101.csv");
        r = ws.add("ENT_010101", store, "VCSGIS");
        DisposeUtils.disposeQuietly(store);
        assertEquals("ws.add status", 0, r);

        // The returned workspace holds ENT_010101, the name getEntity looks up later.
        return ws;
    }

    private void check_the_import(VCSGisWorkspace ws) throws Exception {
        // The cast holds because the H2 helper's repository is backed by a local database, whose
        // server explorer opens the repository tables directly.
        VCSGisRepositoryLocaldb repo = (VCSGisRepositoryLocaldb) ws.getRepository();
        JDBCServerExplorer explorer = repo.getServerExplorer();

        JDBCStoreParameters revisionsParams = explorer.get("VCSGISREPO_REVISIONS");
        FeatureStore revisionsStore = (FeatureStore) explorer.open(revisionsParams);
        // A null filter reads every row, and the "+" prefix sorts ascending by effective date, so
        // index i lines up with expectedEfectiveDates[i].
        List<Feature> revisions = revisionsStore.getFeatures((String) null, "+REV_EFECTIVEDATE");
        // Exactly five revisions are expected, one for each distinct date in the history, oldest
        // first.
        Timestamp[] expectedEfectiveDates = new Timestamp[]{
            Timestamp.valueOf("2012-12-04 09:25:37.0"),
            Timestamp.valueOf("2013-06-17 14:33:45.0"),
            Timestamp.valueOf("2017-04-19 14:44:41.0"),
            Timestamp.valueOf("2018-06-19 12:19:12.0"),
            Timestamp.valueOf("2020-05-14 19:42:51.0")
        };
        // The count is checked first, so the loop below cannot index past the end of the list.
        assertEquals("revisions", expectedEfectiveDates.length, revisions.size());
        for (int i = 0; i < expectedEfectiveDates.length; i++) {
            Feature f = revisions.get(i);
            assertEquals("revision efective date[" + i + "]", expectedEfectiveDates[i], f.getTimestamp("REV_EFECTIVEDATE"));
        }
        // The list and the store are disposed once read, before the data table is opened from the
        // same explorer.
        DisposeUtils.dispose(revisions);
        DisposeUtils.dispose(revisionsStore);

        JDBCStoreParameters dataParams = explorer.get("VCSGISREPO_DATA");
        FeatureStore dataStore = (FeatureStore) explorer.open(dataParams);
        // Rows are sorted ascending by effective date so they line up with expectedData.
        List<Feature> data = dataStore.getFeatures((String) null, "+DAT_EFECTIVEDATE");
        // Column positions inside each expectedData row.
        int DAT_OPERATION = 0;
        int DAT_REVNUMBER = 1;
        int DAT_FEATURERELATEDCODE = 2;
        int DAT_EFECTIVEDATE = 3;
        // There are 18 rows. Codes 1 to 7 appear at revision 0 and again at revision 1 (14 rows).
        // Code 7 then appears at revisions 2 and 3, and code 11 at revisions 3 and 4 (4 rows).
        // Revision numbers 0 to 4 match the five dates above in order.
        Object[][] expectedData = new Object[][]{
            {2, 0, "HISTENT01010100000000000000001", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {2, 0, "HISTENT01010100000000000000002", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {2, 0, "HISTENT01010100000000000000003", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {2, 0, "HISTENT01010100000000000000004", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {2, 0, "HISTENT01010100000000000000005", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {2, 0, "HISTENT01010100000000000000006", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {2, 0, "HISTENT01010100000000000000007", Timestamp.valueOf("2012-12-04 09:25:37.0")},
            {1, 1, "HISTENT01010100000000000000001", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 1, "HISTENT01010100000000000000002", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 1, "HISTENT01010100000000000000003", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 1, "HISTENT01010100000000000000004", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 1, "HISTENT01010100000000000000005", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 1, "HISTENT01010100000000000000006", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 1, "HISTENT01010100000000000000007", Timestamp.valueOf("2013-06-17 14:33:45.0")},
            {1, 2, "HISTENT01010100000000000000007", Timestamp.valueOf("2017-04-19 14:44:41.0")},
            {0, 3, "HISTENT01010100000000000000007", Timestamp.valueOf("2018-06-19 12:19:12.0")},
            {2, 3, "HISTENT01010100000000000000011", Timestamp.valueOf("2018-06-19 12:19:12.0")},
            {1, 4, "HISTENT01010100000000000000011", Timestamp.valueOf("2020-05-14 19:42:51.0")}
        };
        assertEquals("data", expectedData.length, data.size());
        for (int i = 0; i < expectedData.length; i++) {
            Feature f = data.get(i);
            // The int literals in expectedData box to Integer and getInt autoboxes too, so
            // assertEquals compares them as Integer objects.
            assertEquals("data[" + i + "].DAT_OPERATION", expectedData[i][DAT_OPERATION], f.getInt("DAT_OPERATION"));
            assertEquals("data[" + i + "].DAT_REVNUMBER", expectedData[i][DAT_REVNUMBER], f.getInt("DAT_REVNUMBER"));
            assertEquals("data[" + i + "].DAT_FEATURERELATEDCODE", expectedData[i][DAT_FEATURERELATEDCODE], f.getString("DAT_FEATURERELATEDCODE"));
            // Timestamp equality includes the fractional seconds, which are .0 in every expected
            // value.
            assertEquals("data[" + i + "].DAT_EFECTIVEDATE", expectedData[i][DAT_EFECTIVEDATE], f.getTimestamp("DAT_EFECTIVEDATE"));
        }
        DisposeUtils.dispose(data);
        DisposeUtils.dispose(dataStore);
    }

    /**
     * Opens a new store on each call, and each test hands its store to the importer.
     */
    private FeatureStore getStoreHistory() throws Exception {
        return utils().openCSVStore("/org/solvelin/vcsgis/swing/impl/importhistory/ENT_010101_HIST.csv");
    }

    /**
     * Looks up the entity by the same name that prepareTest passed to ws.add.
     */
    private VCSGisEntity getEntity(VCSGisWorkspace ws) {
        return ws.getWorkspaceEntityByName("ENT_010101");
    }

    /**
     * Groups by revision number with mode 0, which the test name pairs with minimizing memory.
     */
    public void testWithRevisionNumberAndMinimizeMemory() throws Exception {
        try {
            // Clears the repository database before prepareTest initializes it again, so revisions
            // from an earlier test do not add to the counts check_the_import expects.
            utils().cleanRepositoryDatabase();
            VCSGisWorkspace ws = prepareTest();

            // The string arguments name fields of the history store: the feature code, the
            // revision number and the date. The expression FECHA_BAJA IS NOT NULL and a fresh task
            // status are passed as well.
            ImportProcess importer = ImportProcess.createImportHistoryProcessWithRevisionNumber(
                    false,
                    0,
                    ws,
                    getStoreHistory(),
                    getEntity(ws),
                    "VCSGISCODE",
                    "N_VERSION",
                    "FECHA",
                    null,
                    null,
                    ExpressionUtils.createExpression("FECHA_BAJA IS NOT NULL"),
                    ToolsLocator.getTaskStatusManager().createDefaultSimpleTaskStatus("testWithRevisionNumberAndMinimizeMemory")
            );
            // A status of 0 is required first, and then the repository tables are compared with
            // the fixed expected rows.
            int r = importer.process();
            assertEquals("Import by revision number minimize memory", 0, r);
            check_the_import(ws);
        } catch (Exception ex) {
            // Logs the stack trace and then rethrows, so the test still fails with the original
            // exception.
            LOGGER.warn("", ex);
            throw ex;
        }
    }

    /**
     * Same as the memory variant but with mode 2, which the test name pairs with minimizing time.
     * The expected tables are identical.
     */
    public void testWithRevisionNumberAndMinimizeTime() throws Exception {
        try {
            utils().cleanRepositoryDatabase();
            VCSGisWorkspace ws = prepareTest();

            ImportProcess importer = ImportProcess.createImportHistoryProcessWithRevisionNumber(
                    false,
                    2,
                    ws,
                    getStoreHistory(),
                    getEntity(ws),
                    "VCSGISCODE",
                    "N_VERSION",
                    "FECHA",
                    null,
                    null,
                    ExpressionUtils.createExpression("FECHA_BAJA IS NOT NULL"),
                    ToolsLocator.getTaskStatusManager().createDefaultSimpleTaskStatus("testWithRevisionNumberAndMinimizeTime")
            );
            int r = importer.process();
            assertEquals("Import by revision number minimize time", 0, r);
            check_the_import(ws);
        } catch (Exception ex) {
            LOGGER.warn("", ex);
            throw ex;
        }
    }

    /**
     * Mode 1, paired by name with a balanced strategy; it must give the same tables as modes 0 and
     * 2.
     */
    public void testWithRevisionNumberAndBalanced() throws Exception {
        try {
            utils().cleanRepositoryDatabase();
            VCSGisWorkspace ws = prepareTest();
            ImportProcess importer = ImportProcess.createImportHistoryProcessWithRevisionNumber(
                    false,
                    1,
                    ws,
                    getStoreHistory(),
                    getEntity(ws),
                    "VCSGISCODE",
                    "N_VERSION",
                    "FECHA",
                    null,
                    null,
                    ExpressionUtils.createExpression("FECHA_BAJA IS NOT NULL"),
                    ToolsLocator.getTaskStatusManager().createDefaultSimpleTaskStatus("testWithRevisionNumberAndBalanced")
            );
            int r = importer.process();
            assertEquals("Import by revision number balanced", 0, r);
            check_the_import(ws);
        } catch (Exception ex) {
            LOGGER.warn("", ex);
            throw ex;
        }
    }

    /**
     * Groups by date instead of revision number, so no revision-number field is passed. The extra
     * arguments 1L and ChronoUnit.DAYS go to the importer. The shared check requires that this
     * still gives the same five revisions as the by-number import.
     */
    public void testWithRevisionDateAndMinimizeMemory() throws Exception {
        try {
            utils().cleanRepositoryDatabase();
            VCSGisWorkspace ws = prepareTest();
            ImportProcess importer = ImportProcess.createImportHistoryProcessWithDate(
                    false,
                    0,
                    ws,
                    getStoreHistory(),
                    getEntity(ws),
                    "VCSGISCODE",
                    "FECHA",
                    null,
                    null,
                    ExpressionUtils.createExpression("FECHA_BAJA IS NOT NULL"),
                    1L,
                    ChronoUnit.DAYS,
                    ToolsLocator.getTaskStatusManager().createDefaultSimpleTaskStatus("testWithRevisionDateAndMinimizeMemory")
            );
            int r = importer.process();
            assertEquals("Import by revision date minimize memory", 0, r);
            check_the_import(ws);
        } catch (Exception ex) {
            LOGGER.warn("", ex);
            throw ex;
        }
    }

    /**
     * Date grouping with mode 2, checked against the same expected tables.
     */
    public void testWithRevisionDateAndMinimizeTime() throws Exception {
        try {
            utils().cleanRepositoryDatabase();
            VCSGisWorkspace ws = prepareTest();
            ImportProcess importer = ImportProcess.createImportHistoryProcessWithDate(
                    false,
                    2,
                    ws,
                    getStoreHistory(),
                    getEntity(ws),
                    "VCSGISCODE",
                    "FECHA",
                    null,
                    null,
                    ExpressionUtils.createExpression("FECHA_BAJA IS NOT NULL"),
                    1L,
                    ChronoUnit.DAYS,
                    ToolsLocator.getTaskStatusManager().createDefaultSimpleTaskStatus("testWithRevisionDateAndMinimizeTime")
            );
            int r = importer.process();
            assertEquals("Import by revision date minimize time", 0, r);
            check_the_import(ws);
        } catch (Exception ex) {
            LOGGER.warn("", ex);
            throw ex;
        }
    }

    /**
     * Date grouping with mode 1, completing the six combinations of two grouping methods and three
     * modes.
     */
    public void testWithRevisionDateAndBalanced() throws Exception {
        try {
            utils().cleanRepositoryDatabase();
            VCSGisWorkspace ws = prepareTest();
            ImportProcess importer = ImportProcess.createImportHistoryProcessWithDate(
                    false,
                    1,
                    ws,
                    getStoreHistory(),
                    getEntity(ws),
                    "VCSGISCODE",
                    "FECHA",
                    null,
                    null,
                    ExpressionUtils.createExpression("FECHA_BAJA IS NOT NULL"),
                    1L,
                    ChronoUnit.DAYS,
                    ToolsLocator.getTaskStatusManager().createDefaultSimpleTaskStatus("testWithRevisionDateAndBalanced")
            );
            int r = importer.process();
            assertEquals("Import by revision date balanced", 0, r);
            check_the_import(ws);
        } catch (Exception ex) {
            LOGGER.warn("", ex);
            throw ex;
        }
    }

}
