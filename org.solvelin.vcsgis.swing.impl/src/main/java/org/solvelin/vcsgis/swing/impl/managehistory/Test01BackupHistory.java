/*
 * JUnit test of history backup and restore for a versioned table, run end to end against a source
 * repository and a target repository. It builds six timestamped commits on the entity "test" in
 * workspace ws1 and checks an export at one instant between each pair of commits. It then runs
 * BackupHistory into a folder, initializes the target repository, feeds the backup's
 * ENTITIES_test.csv to RestoreHistory, and checks out the entity into a new workspace ws2, whose
 * rows must equal the last export. All steps share one lazily created test-utilities instance.
 * Libraries are initialized in setUp before the manager is looked up.
 */
package org.solvelin.vcsgis.swing.impl.managehistory;

import java.io.File;
import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.solvelin.expressionevaluator.Expression;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.store.jdbc2.JDBCServerExplorer;
import org.solvelin.tools.dispose.DisposeUtils;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.vcsgis.lib.VCSGisLocator;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.impl.AbstractTestUtils;
import org.solvelin.vcsgis.lib.impl.h2spatial.TestUtilsH2Spatial;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.workspace.VCSGisWorkspace;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Test01BackupHistory extends TestCase {

    /**
     * Used only by the catch block in testBackupHistory, so a failure is logged with its stack
     * trace before JUnit reports it.
     */
    protected static final Logger LOGGER = LoggerFactory.getLogger(Test01BackupHistory.class);
    /**
     * Static, so every test instance in the same class loader reuses the object created on the
     * first call to utils(). Read it only through utils(), because the field is null until that
     * first call.
     */
    private static LocalTestUtilsH2Spatial utils = null;

    static {
        // Runs once when the class loads, before any test method, and changes the default locale
        // for the whole JVM. Any later test in the same JVM inherits it.
        Locale.setDefault(Locale.forLanguageTag("es-ES"));
    }

    public Test01BackupHistory(String testName) {
        super(testName);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Runs before each test and completes library initialization, which must happen before
        // VCSGisLocator.getVCSGisManager() is called in the test body.
        new DefaultLibrariesInitializer().fullInitialize();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Empty subclass, so its behaviour is exactly that of TestUtilsH2Spatial. The utilities are
     * reached through this class's own static field instead of a shared one.
     */
    private static class LocalTestUtilsH2Spatial extends TestUtilsH2Spatial {
    }

    /**
     * Lazy creation without synchronization. The first caller creates the instance and later
     * callers get the same object, which is returned typed as AbstractTestUtils.
     */
    public static AbstractTestUtils utils() {
        if (utils == null) {
            utils = new LocalTestUtilsH2Spatial();
        }
        return utils;
    }

    /**
     * The sequence is order-dependent. Each commit builds on the previous one, each export reads
     * history already committed, the backup needs the full history, and the restore needs both the
     * backup file and an initialized target repository.
     */
    public void testBackupHistory() throws Exception {

        try {
            // Called first, before either repository is initialized, so the status checks that
            // follow run against the state this call leaves.
            utils().cleanRepositoryDatabase();

            VCSGisManager manager = VCSGisLocator.getVCSGisManager();

            // servidor de origen
            JDBCServerExplorer sourceServer = utils().openRepositoryServerExplorer("srv-source");

            // servidor de destino
            JDBCServerExplorer targetServer = utils().openRepositoryServerExplorer("srv-target");

            // Two separate workspace locations. ws1 writes the history to the source repository,
            // and ws2 is created later against the target repository to read the restored data.
            File ws1file = utils().getFile(FileUtils.getFile("test-dbs", "ws1-update"));
            File ws2file = utils().getFile(FileUtils.getFile("test-dbs", "ws2-update"));

            // Inicializamos el repositorio
            int r = manager.initRepository(sourceServer.getParameters(), null);
            assertEquals("init_server status", 0, r);

            // Se carga el repositorio
            VCSGisRepository repo = manager.openRepository(sourceServer.getParameters());
            utils().info_repository(repo);

            // A zero status is treated as success throughout this test. Every manager and
            // workspace call that returns an int is checked against 0.
            r = manager.initWorkspace(ws1file, repo, "Test update1", null);
            assertEquals("init_ws1 status", 0, r);

            // Se carga el workspace
            VCSGisWorkspace ws1 = manager.openWorkspace(ws1file);
            utils().info_workspace(ws1);

            FeatureStore sourceTest = utils().openSourceStore2();
            r = ws1.add("test", sourceTest, "text");
            // The source store is disposed before the status is asserted, so it is released even
            // when add reports a nonzero status. Judging by the first export's rows, it supplies
            // ids 1 to 3 with AAA, BBB and CCC.
            DisposeUtils.disposeQuietly(sourceTest);
            assertEquals("ws1.add status", 0, r);

            // PASO1
            FeatureStore store1 = ws1.openFeatureStore("test", false);
            // Each step follows the same cycle: open, edit, change, finishEditing, dispose, then
            // commit. The commit can only include changes that finishEditing has written to the
            // workspace store.
            store1.edit();
            utils().test_insert(store1, 4, "DDD");
            utils().test_insert(store1, 5, "EEE");
            store1.finishEditing();
            DisposeUtils.disposeQuietly(store1);
            // The commit timestamp is passed explicitly instead of taken from the clock. This
            // fixes the history, so each export instant later falls after a known commit and
            // before the next one. After this commit the table holds ids 1 to 5.
            r = ws1.commit(null, Timestamp.valueOf("2021-01-01 00:00:00.000"), "2021-01-01 00:00:00.000", null);
            assertEquals("ws1.commit-1 status", 0, r);

            // PASO2
            store1 = ws1.openFeatureStore("test", false);
            store1.edit();
            utils().test_insert(store1, 6, "FFF");
            utils().test_insert(store1, 7, "GGG");
            utils().test_insert(store1, 8, "HHH");
            utils().test_insert(store1, 9, "III");
            utils().test_insert(store1, 10, "JJJ");
            // Deletes and updates name a row's current text. Id 4 is updated to DD2 here, so the
            // delete of id 4 in the next step passes DD2, not DDD.
            utils().test_delete(store1, 5, "EEE");
            utils().test_update(store1, 2, "BB2");
            utils().test_update(store1, 4, "DD2");
            store1.finishEditing();
            DisposeUtils.disposeQuietly(store1);
            // After this commit the rows are 1, 2 (BB2), 3, 4 (DD2) and 6 to 10, so nine rows. Id
            // 5 was added and removed in separate commits, so its history holds both an insert and
            // a delete.
            r = ws1.commit(null, Timestamp.valueOf("2021-02-01 00:00:00.000"), "2021-02-01 00:00:00.000", null);
            assertEquals("ws1.commit-1 status", 0, r);

            // PASO3
            store1 = ws1.openFeatureStore("test", false);
            store1.edit();
            utils().test_insert(store1, 11, "KKK");
            utils().test_insert(store1, 12, "LLL");
            utils().test_insert(store1, 13, "MMM");
            // Removing 4 and 7 while adding 11 to 13 gives ten rows: 1, 2, 3, 6, 8, 9, 10, 11, 12
            // and 13.
            utils().test_delete(store1, 4, "DD2");
            utils().test_delete(store1, 7, "GGG");
            store1.finishEditing();
            DisposeUtils.disposeQuietly(store1);
            r = ws1.commit(null, Timestamp.valueOf("2021-03-01 00:00:00.000"), "2021-03-01 00:00:00.000", null);
            assertEquals("ws1.commit-1 status", 0, r);

            // PASO4
            store1 = ws1.openFeatureStore("test", false);
            store1.edit();
            utils().test_insert(store1, 14, "NNN");
            utils().test_insert(store1, 15, "OOO");
            utils().test_insert(store1, 16, "PPP");
            utils().test_insert(store1, 17, "QQQ");
            utils().test_delete(store1, 3, "CCC");
            utils().test_delete(store1, 10, "JJJ");
            // Id 13 was inserted in the previous commit and is updated here to MM2. Exports before
            // this commit must show MMM, and exports after it must show MM2.
            utils().test_update(store1, 13, "MM2");
            store1.finishEditing();
            DisposeUtils.disposeQuietly(store1);
            r = ws1.commit(null, Timestamp.valueOf("2021-04-01 00:00:00.000"), "2021-04-01 00:00:00.000", null);
            assertEquals("ws1.commit-1 status", 0, r);

            // PASO5
            store1 = ws1.openFeatureStore("test", false);
            store1.edit();
            utils().test_insert(store1, 18, "RRR");
            utils().test_insert(store1, 19, "SSS");
            utils().test_insert(store1, 20, "TTT");
            utils().test_insert(store1, 21, "UUU");
            utils().test_delete(store1, 9, "III");
            // Update and delete are mixed on rows from the previous commit: 17 becomes QQ2 and 16
            // is removed. The table now holds fourteen rows, ending 17, 18, 19, 20 and 21.
            utils().test_update(store1, 17, "QQ2");
            utils().test_delete(store1, 16, "PPP");
            store1.finishEditing();
            DisposeUtils.disposeQuietly(store1);
            r = ws1.commit(null, Timestamp.valueOf("2021-05-01 00:00:00.000"), "2021-05-01 00:00:00.000", null);
            assertEquals("ws1.commit-1 status", 0, r);

            // PASO6
            store1 = ws1.openFeatureStore("test", false);
            store1.edit();
            utils().test_insert(store1, 22, "VVV");
            utils().test_insert(store1, 23, "WWW");
            utils().test_insert(store1, 24, "XXX");
            utils().test_insert(store1, 25, "YYY");
            utils().test_insert(store1, 26, "ZZZ");
            // This is the final state and the one the restore must reproduce: 1, 2, 6, 8, 11, 12,
            // 14, 15, 17, 18, 20, 21 and 22 to 26, so seventeen rows.
            utils().test_delete(store1, 13, "MM2");
            utils().test_delete(store1, 19, "SSS");
            store1.finishEditing();
            DisposeUtils.disposeQuietly(store1);
            r = ws1.commit(null, Timestamp.valueOf("2021-06-01 00:00:00.000"), "2021-06-01 00:00:00.000", null);
            assertEquals("ws1.commit-1 status", 0, r);

            // ------------------------------------------------------------------------------
            // EXPORTACIONES
            // ------------------------------------------------------------------------------
            r = ws1.export("test", "exp_enero", null, Timestamp.valueOf("2021-01-15 00:00:00.000"), null, null);
            // The export just above writes the state of "test" at an instant between the first and
            // second commits into a new store named exp_enero, reachable from ws1.
            assertEquals("ws1.export-1 status", 0, r);

            FeatureStore store2 = ws1.openFeatureStore("exp_enero", false);
            // No filter expression, and the features are sorted by the id field so they line up
            // with the positional checks that follow. The five expected rows are exactly the first
            // commit's rows.
            List<Feature> features = store2.getFeatures((Expression) null, "id", true);
            utils().test_check(features, 0, 1, "AAA");
            utils().test_check(features, 1, 2, "BBB");
            utils().test_check(features, 2, 3, "CCC");
            utils().test_check(features, 3, 4, "DDD");
            utils().test_check(features, 4, 5, "EEE");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);

            r = ws1.export("test", "exp_febrero", null, Timestamp.valueOf("2021-02-15 00:00:00.000"), null, null);
            assertEquals("ws1.export-1 status", 0, r);

            store2 = ws1.openFeatureStore("exp_febrero", false);
            features = store2.getFeatures((Expression) null, "id", true);
            utils().test_check(features, 0, 1, "AAA");
            // This export falls after the second commit, so ids 2 and 4 carry their updated text
            // and id 5 no longer appears.
            utils().test_check(features, 1, 2, "BB2");
            utils().test_check(features, 2, 3, "CCC");
            utils().test_check(features, 3, 4, "DD2");
            utils().test_check(features, 4, 6, "FFF");
            utils().test_check(features, 5, 7, "GGG");
            utils().test_check(features, 6, 8, "HHH");
            utils().test_check(features, 7, 9, "III");
            utils().test_check(features, 8, 10, "JJJ");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);

            r = ws1.export("test", "exp_marzo", null, Timestamp.valueOf("2021-03-15 00:00:00.000"), null, null);
            assertEquals("ws1.export-1 status", 0, r);

            store2 = ws1.openFeatureStore("exp_marzo", false);
            features = store2.getFeatures((Expression) null, "id", true);
            utils().test_check(features, 0, 1, "AAA");
            utils().test_check(features, 1, 2, "BB2");
            utils().test_check(features, 2, 3, "CCC");
            // Position 3 now holds id 6, because ids 4 and 7 were deleted in the third commit and
            // later rows shift down in the sorted list.
            utils().test_check(features, 3, 6, "FFF");
            utils().test_check(features, 4, 8, "HHH");
            utils().test_check(features, 5, 9, "III");
            utils().test_check(features, 6, 10, "JJJ");
            utils().test_check(features, 7, 11, "KKK");
            utils().test_check(features, 8, 12, "LLL");
            utils().test_check(features, 9, 13, "MMM");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);

            r = ws1.export("test", "exp_abril", null, Timestamp.valueOf("2021-04-15 00:00:00.000"), null, null);
            assertEquals("ws1.export-1 status", 0, r);

            store2 = ws1.openFeatureStore("exp_abril", false);
            features = store2.getFeatures((Expression) null, "id", true);
            utils().test_check(features, 0, 1, "AAA");
            utils().test_check(features, 1, 2, "BB2");
            utils().test_check(features, 2, 6, "FFF");
            utils().test_check(features, 3, 8, "HHH");
            utils().test_check(features, 4, 9, "III");
            utils().test_check(features, 5, 11, "KKK");
            utils().test_check(features, 6, 12, "LLL");
            // This export falls after the fourth commit, where id 13 was updated, so it reads MM2.
            // Ids 3 and 10, deleted in that commit, are gone, giving twelve rows.
            utils().test_check(features, 7, 13, "MM2");
            utils().test_check(features, 8, 14, "NNN");
            utils().test_check(features, 9, 15, "OOO");
            utils().test_check(features, 10, 16, "PPP");
            utils().test_check(features, 11, 17, "QQQ");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);

            r = ws1.export("test", "exp_mayo", null, Timestamp.valueOf("2021-05-15 00:00:00.000"), null, null);
            assertEquals("ws1.export-1 status", 0, r);

            store2 = ws1.openFeatureStore("exp_mayo", false);
            features = store2.getFeatures((Expression) null, "id", true);
            utils().test_check(features, 0, 1, "AAA");
            utils().test_check(features, 1, 2, "BB2");
            utils().test_check(features, 2, 6, "FFF");
            utils().test_check(features, 3, 8, "HHH");
            utils().test_check(features, 4, 11, "KKK");
            utils().test_check(features, 5, 12, "LLL");
            utils().test_check(features, 6, 13, "MM2");
            utils().test_check(features, 7, 14, "NNN");
            utils().test_check(features, 8, 15, "OOO");
            // After the fifth commit, id 17 shows QQ2, id 16 is absent and id 9 is absent, while
            // 18 to 21 appear, for fourteen rows.
            utils().test_check(features, 9, 17, "QQ2");
            utils().test_check(features, 10, 18, "RRR");
            utils().test_check(features, 11, 19, "SSS");
            utils().test_check(features, 12, 20, "TTT");
            utils().test_check(features, 13, 21, "UUU");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);

            r = ws1.export("test", "exp_junio", null, Timestamp.valueOf("2021-06-15 00:00:00.000"), null, null);
            assertEquals("ws1.export-2 status", 0, r);

            store2 = ws1.openFeatureStore("exp_junio", false);
            features = store2.getFeatures((Expression) null, "id", true);
            // This export falls after the last commit, so its seventeen rows are the same expected
            // set used to verify the restored workspace at the end.
            utils().test_check(features, 0, 1, "AAA");
            utils().test_check(features, 1, 2, "BB2");
            utils().test_check(features, 2, 6, "FFF");
            utils().test_check(features, 3, 8, "HHH");
            utils().test_check(features, 4, 11, "KKK");
            utils().test_check(features, 5, 12, "LLL");
            utils().test_check(features, 6, 14, "NNN");
            utils().test_check(features, 7, 15, "OOO");
            utils().test_check(features, 8, 17, "QQ2");
            utils().test_check(features, 9, 18, "RRR");
            utils().test_check(features, 10, 20, "TTT");
            utils().test_check(features, 11, 21, "UUU");
            utils().test_check(features, 12, 22, "VVV");
            utils().test_check(features, 13, 23, "WWW");
            utils().test_check(features, 14, 24, "XXX");
            utils().test_check(features, 15, 25, "YYY");
            utils().test_check(features, 16, 26, "ZZZ");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);

            // ------------------------------------------------------------------------------
            // REALIZAMOS UNA BACKUP DE HISTORIAS
            // ------------------------------------------------------------------------------
            File folder = utils().getFolder(new File("backupHistory"));
            // The absolute path is printed so the backup files can be found after a run.
            System.out.println("### targetFolder " + folder.getAbsolutePath());

            // The backup reads history from the source repository using its connection parameters
            // and the entity object from ws1. It writes its files into the folder.
            BackupHistory backup = new BackupHistory(
                    sourceServer.getParameters(),
                    folder,
                    ws1.getWorkspaceEntityByName("test"),
                    null
            );
            r = backup.call();
            assertEquals("backup status", 0, r);

            // ------------------------------------------------------------------------------
            // RESTAURAMOS LA BACKUP DE HISTORIAS EN UN NUEVO WORKSPACE
            // ------------------------------------------------------------------------------
            
            r = manager.initRepository(targetServer.getParameters(), null);
            // The target repository is initialized only after the backup, and it must exist before
            // RestoreHistory runs against its parameters.
            assertEquals("init_server status", 0, r);

            // Se carga el repositorio
            VCSGisRepository targetRepo = manager.openRepository(targetServer.getParameters());
            utils().info_repository(targetRepo);
            
            // This path must match the file BackupHistory wrote into the folder for entity "test".
            // If the name differs, the restore has no input.
            File entitiesFile = new File(FilenameUtils.concat(folder.getAbsolutePath(), "ENTITIES_test.csv"));
            RestoreHistory restore = new RestoreHistory(
                    targetServer.getParameters(),
                    entitiesFile,
                    null
            );
            // The restore loads the backed-up entity and history into the target repository. Only
            // after that can a workspace on targetRepo check out "test".
            r = restore.call();
            assertEquals("restore status", 0, r);


            // Se inicializa un nuevo workspace
            r = manager.initWorkspace(ws2file, targetRepo, "Test update1", null);
            assertEquals("init_ws1 status", 0, r);

            // Se carga el workspace
            VCSGisWorkspace ws2 = manager.openWorkspace(ws2file);
            utils().info_workspace(ws2);
            
            // The checkout is what brings "test" into the fresh ws2. Its status is not asserted,
            // so a failure shows up only in the feature checks below.
            ws2.checkout("test");

            store2 = ws2.openFeatureStore("test", false);
            features = store2.getFeatures((Expression) null, "id", true);
            // These must match the last export from ws1 row for row, which shows that the history
            // passed through backup and restore still yields the latest state.
            utils().test_check(features, 0, 1, "AAA");
            utils().test_check(features, 1, 2, "BB2");
            utils().test_check(features, 2, 6, "FFF");
            utils().test_check(features, 3, 8, "HHH");
            utils().test_check(features, 4, 11, "KKK");
            utils().test_check(features, 5, 12, "LLL");
            utils().test_check(features, 6, 14, "NNN");
            utils().test_check(features, 7, 15, "OOO");
            utils().test_check(features, 8, 17, "QQ2");
            utils().test_check(features, 9, 18, "RRR");
            utils().test_check(features, 10, 20, "TTT");
            utils().test_check(features, 11, 21, "UUU");
            utils().test_check(features, 12, 22, "VVV");
            utils().test_check(features, 13, 23, "WWW");
            utils().test_check(features, 14, 24, "XXX");
            utils().test_check(features, 15, 25, "YYY");
            utils().test_check(features, 16, 26, "ZZZ");
            DisposeUtils.disposeQuietly(features);
            DisposeUtils.disposeQuietly(store2);
        } catch (Exception ex) {
            // The exception is logged with an empty message and then rethrown unchanged, so JUnit
            // still records the test as failed or errored.
            LOGGER.warn("", ex);
            throw ex;
        }
    }

}
