/*
 * Computes the live rows of one entity in the VCSGISREPO_DATA table in three ways, writes each
 * result to a text file and logs counts and elapsed time. doTestCO1 reads the entity's rows newest
 * revision first. A stateful predicate then keeps, for each related feature code, only its newest
 * insert or update, and drops deletes and all older rows. doTestCO2 does the selection in a single
 * grouped self-join SQL statement, and doTestCO3 reads it from a database table function; both
 * only iterate, count and track the lowest revision. setUp must run first so that utils() returns
 * the Oracle helper used to open the repository.
 */
package org.solvelin.vcsgis.lib.impl;

import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.mutable.MutableLong;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureQuery;
import org.solvelin.fmap.dal.feature.FeatureSet;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.tools.dispose.DisposeUtils;
import org.solvelin.tools.util.FilteredIterable;
import org.solvelin.vcsgis.lib.VCSGisLocator;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.localdb.VCSGisRepositoryLocaldbImpl;

public class TestCheckoutAlternativo extends AbstractTestVCSGIS {

  /**
   * Oracle helper created in setUp and returned by utils(); it stays null until setUp has run.
   */
  private org.solvelin.vcsgis.lib.impl.oracle.TestUtilsOracle utils;

  public TestCheckoutAlternativo(String testName) {
    super(testName);
  }

  @Override
  protected void tearDown() throws Exception {
    super.tearDown();
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    this.utils = new org.solvelin.vcsgis.lib.impl.oracle.TestUtilsOracle();
  }

  /**
   * Overrides the base class hook so that the repository server parameters and info_repository
   * calls come from the Oracle helper.
   */
  @Override
  protected org.solvelin.vcsgis.lib.impl.oracle.TestUtilsOracle utils() {
    return this.utils;
  }

  /**
   * Prueba del checkout alternativo.
   *
   * @throws Exception
   */
  public void testCO1() throws Exception {
    // With the flag true, the three entity codes run one after another, and each run opens and
    // disposes its own repository, store and feature set.
    boolean runtest = true;
    if( runtest ) {
      doTestCO1("63c3e3cb19a544ffa385430b3b9126b0");
      doTestCO1("028d999d3650446286335ff685a95649");
      doTestCO1("a66635cf97ab4512a9cc844a74614ec8");
    }
  }

  public void testCO2() throws Exception {
    // The flag is false, so the body never runs and the test passes without touching the database.
    boolean runtest = false;
    if( runtest ) {
      doTestCO2("HENTITY_ISIROAD_HORIZONTAL_SIGNAL0000000000000000000000000");
    }
  }

  public void testCO3() throws Exception {
    // The flag is false, so this test also passes without running doTestCO3.
    boolean runtest = false;
    if( runtest ) {
      doTestCO3("HENTITY_ISIROAD_HORIZONTAL_SIGNAL0000000000000000000000000");
    }
  }

  /**
   * Checkout done in Java: the repository gives the entity's rows sorted by revision, and the
   * FilteredIterable below decides per row whether it is alive, using sets that persist across
   * rows.
   */
  private void doTestCO1(String COD_ENTITY) throws Exception {
    try {
      String dataTableName = "VCSGISREPO_DATA";
      // The store is opened with a null SQL text, unlike doTestCO2 and doTestCO3, which pass their
      // own statement.
      String sql = null;
      String testid = "initws";
      VCSGisManager vcsgismanager = VCSGisLocator.getVCSGisManager();
      JDBCServerExplorerParameters server
              = this.utils().getRepositoryServerExplorerParameters("srv-" + testid);

      this.utils().info_repository(server);
      VCSGisRepositoryLocaldbImpl repository
              = (VCSGisRepositoryLocaldbImpl) vcsgismanager.openRepository(server);

      LOGGER.info("Preparando el store");
      FeatureStore store
              = repository.openFeatureStore(dataTableName, sql, true);
      FeatureQuery query = store.createFeatureQuery();
      query.setPageSize(1000);
      // The bound Long.MAX_VALUE admits every revision, so the result is the checkout at the
      // latest revision.
      query.addFilter(
              "\"COD_ENTITY\" = '" + COD_ENTITY
              + "' AND \"DAT_REVNUMBER\" <= " + Long.MAX_VALUE
      );
      // Descending order is required, because the predicate treats the first row it meets for a
      // code as that feature's current state; in ascending order the oldest insert would be kept
      // and later updates dropped.
      query.getOrder().add("DAT_REVNUMBER", false);
      query.retrievesAllAttributes();
      query.setQueryParameter(
              "DONT_ADD_PRIMARY_KEY_IN_THE_ORDER",
              true
      );
      query.setUseSubquery(false);

      LOGGER.info("Creando el featureset");
      FeatureSet fset = store.getFeatureSet(query);
      LOGGER.info("Creando el filterediterable");
      // deleteds holds the codes seen with a delete, updateds and inserteds the codes whose kept
      // row is an update or an insert. Because rows arrive newest first, any later row for a code
      // in one of these sets is an older revision of that feature.
      final Set<String> deleteds = new HashSet<>();
      final Set<String> updateds = new HashSet<>();
      final Set<String> inserteds = new HashSet<>();
      // unfilteredcount counts every row the predicate sees; oldestRevisionAlive takes the
      // revision of each accepted delete, update or insert, so after the pass it holds the lowest
      // such revision.
      final MutableLong unfilteredcount = new MutableLong(0);
      final MutableLong oldestRevisionAlive = new MutableLong(0);
      // FilteredIterable yields only the features of fset for which the predicate returns true;
      // the predicate changes the sets on every call, so this iterable is meant to be walked once.
      Iterable<Feature> features
              = new FilteredIterable(
                      fset,
                      new Predicate<Feature>() {
                @Override
                public boolean test(Feature f) {
                  String COD_DATA = f.getString("COD_DATA");
                  String DAT_FEATURERELATEDCODE = f.getString("DAT_FEATURERELATEDCODE");
                  int DAT_OPERATION = f.getInt("DAT_OPERATION");
                  long DAT_REVNUMBER = f.getLong("DAT_REVNUMBER");
                  // Counted before the switch so that rejected and unknown-operation rows are
                  // included in the total.
                  unfilteredcount.increment();
                  boolean skip = false;
                  switch (DAT_OPERATION) {
                    // A delete is never yielded, but its code is always added to deleteds, even
                    // when skipped, so every older row of that feature is hidden. Example: code A
                    // with rows rev 7 delete, rev 5 update, rev 3 insert; rev 7 records A and sets
                    // oldestRevisionAlive to 7, and rev 5 and rev 3 are skipped, so A yields
                    // nothing.
                    case VCSGisRepositoryData.OP_DELETE:
                      if (deleteds.contains(DAT_FEATURERELATEDCODE)) {
                        LOGGER.warn(
                                "Multiple deletes para DAT_FEATURERELATEDCODE="
                                + DAT_FEATURERELATEDCODE
                                + ", COD_DATA="
                                + COD_DATA
                        );
                        skip = true;
                      }
                      // Seeing the code in updateds here means an update is newer than this
                      // delete, which is the case the warning reports.
                      if (updateds.contains(DAT_FEATURERELATEDCODE)) {
                        LOGGER.warn(
                                "UPD despues de DEL para DAT_FEATURERELATEDCODE="
                                + DAT_FEATURERELATEDCODE
                                + ", COD_DATA="
                                + COD_DATA
                        );
                        skip = true;
                      }
                      if (inserteds.contains(DAT_FEATURERELATEDCODE)) {
                        LOGGER.warn(
                                "INS despues de DEL para DAT_FEATURERELATEDCODE="
                                + DAT_FEATURERELATEDCODE
                                + ", COD_DATA="
                                + COD_DATA
                        );
                        skip = true;
                      }
                      deleteds.add(DAT_FEATURERELATEDCODE);
                      if( !skip ) {
                        oldestRevisionAlive.setValue(DAT_REVNUMBER);
                      }
                      return false;
                    // An older update is skipped without a warning when a newer delete or update
                    // exists; only a newer insert is reported. Example: code B with rev 6 update
                    // and rev 2 insert; rev 6 is kept and B goes into updateds, then rev 2 is
                    // skipped without a warning.
                    case VCSGisRepositoryData.OP_UPDATE:
                      if (deleteds.contains(DAT_FEATURERELATEDCODE)) {
                        skip = true;
                      }
                      if (updateds.contains(DAT_FEATURERELATEDCODE)) {
                        skip = true;
                      }
                      if (inserteds.contains(DAT_FEATURERELATEDCODE)) {
                        LOGGER.warn(
                                "INS despues de UPD para DAT_FEATURERELATEDCODE="
                                + DAT_FEATURERELATEDCODE
                                + ", COD_DATA="
                                + COD_DATA
                        );
                        skip = true;
                      }
                      // A skipped row's code is already in a set, so recording only kept rows still
                      // skips every older row of the feature, and no code is counted twice.
                      if( !skip ) {
                        updateds.add(DAT_FEATURERELATEDCODE);
                        oldestRevisionAlive.setValue(DAT_REVNUMBER);
                      }
                      return !skip;
                    // An insert is kept only if nothing newer was seen for its code; a newer
                    // delete or update hides it without a warning, and a second insert is logged.
                    case VCSGisRepositoryData.OP_INSERT:
                      if (deleteds.contains(DAT_FEATURERELATEDCODE)) {
                        skip = true;
                      }
                      if (updateds.contains(DAT_FEATURERELATEDCODE)) {
                        skip = true;
                      }
                      if (inserteds.contains(DAT_FEATURERELATEDCODE)) {
                        LOGGER.warn(
                                "Multiple inserts para DAT_FEATURERELATEDCODE="
                                + DAT_FEATURERELATEDCODE
                                + ", COD_DATA="
                                + COD_DATA
                        );
                        skip = true;
                      }
                      if( !skip ) {
                        inserteds.add(DAT_FEATURERELATEDCODE);
                        oldestRevisionAlive.setValue(DAT_REVNUMBER);
                      }
                      return !skip;
                    // Rows with any other operation are dropped and recorded in no set, so they
                    // neither hide older rows of their feature nor change oldestRevisionAlive.
                    default:
                      LOGGER.warn("Codigo de operacion incorecto para COD_DATA="+COD_DATA);
                      return false;
                  }
                }
              }
                      );

      LOGGER.info("Recorriendo los elementos");
      int count = 0;
      // Each alive row is written as revision, operation and code, separated by semicolons, with
      // the revision padded to eight digits: revision 42 becomes 00000042, and longer numbers are
      // written in full.
      FileWriter fw = new FileWriter("/home/user/Descargas/test-filter-" + COD_ENTITY + ".txt");
      long t1 = System.currentTimeMillis();
      // Iterating here is what runs the predicate, so the sets and counters are only complete once
      // this loop ends.
      for (Feature feature : features) {
        String DAT_FEATURERELATEDCODE = feature.getString("DAT_FEATURERELATEDCODE");
        long DAT_REVNUMBER = feature.getLong("DAT_REVNUMBER");
        int DAT_OPERATION = feature.getInt("DAT_OPERATION");
        fw.append(String.format("%08d", DAT_REVNUMBER));
        fw.append(";");
        fw.append(String.valueOf(DAT_OPERATION));
        fw.append(";");
        fw.append(DAT_FEATURERELATEDCODE);
        fw.append("\n");
        // Progress is logged on the first row (count 0) and every 100000 rows after it. Elapsed
        // time is whole seconds divided by 60.0, so 90500 ms gives 90 s and is shown as 1.5
        // minutes.
        if (count % 100000 == 0) {
          long t2 = System.currentTimeMillis();
          LOGGER.info(
                  "Procesando... alives:" + count
                  + ", total: " + unfilteredcount.longValue()
                  + ", deleteds: " + deleteds.size()
                  + ", updateds: " + updateds.size()
                  + ", time: " + (((t2 - t1) / 1000) / 60.0)
          );
        }
        // Incremented after the progress check, so count is the number of alive rows already
        // written.
        count++;
      }
      // The file is closed first; the feature set is then disposed before the store and repository
      // it was read from.
      fw.close();
      DisposeUtils.disposeQuietly(fset);
      DisposeUtils.disposeQuietly(store);
      DisposeUtils.disposeQuietly(repository);
      long t2 = System.currentTimeMillis();
      LOGGER.info("Alives   : " + count+", total: "+unfilteredcount.longValue()
              + ", time: " + (((t2 - t1) / 1000) / 60.0));
      LOGGER.info("Deleteds : " + deleteds.size());
      LOGGER.info("Updateds : " + updateds.size());
      LOGGER.info("Inserteds: " + inserteds.size());
      // This sum always equals the alive count, because each kept row adds its code to exactly one
      // of the two sets, and a code already present is never kept again.
      LOGGER.info("Ins+upds : " + (inserteds.size() + updateds.size()) + " (alives)");
      LOGGER.info("Oldest revision alive: " + oldestRevisionAlive.getValue());

    } catch (Throwable th) {
      LOGGER.warn("testCO1", th);
      throw th;
    }
  }

  /**
   * Checkout done entirely in SQL. Each row of the entity is joined to all rows of the same
   * feature code and grouped by code, revision and operation. HAVING discards a group by comparing
   * its own operation with the min and max operation and the max revision of the feature, and the
   * outer query keeps only the row whose COD_DATA is the minimum of each remaining group.
   */
  private void doTestCO2(String COD_ENTITY) throws Exception {
    try {
      String dataTableName = "VCSGISREPO_DATA";
      String sql
              = "select * from \"VCSGISREPO_DATA\" where \n"
              + "        \"VCSGISREPO_DATA\".\"COD_ENTITY\" = '" + COD_ENTITY + "' AND\n"
              + "        \"VCSGISREPO_DATA\".\"COD_DATA\" in (\n"
              + "        select \n"
              + "          MIN(\"VCSGISREPO_DATA1\".\"COD_DATA\")\n"
              + "        from \"VCSGISREPO_DATA\" \"VCSGISREPO_DATA1\"\n"
              + "          left join \"VCSGISREPO_DATA\" \"VCSGISREPO_DATA2\" on\n"
              + "            \"VCSGISREPO_DATA1\".\"COD_ENTITY\" = \"VCSGISREPO_DATA2\".\"COD_ENTITY\"\n"
              + "            and \"VCSGISREPO_DATA1\".\"DAT_FEATURERELATEDCODE\" = \"VCSGISREPO_DATA2\".\"DAT_FEATURERELATEDCODE\"\n"
              + "            and \"VCSGISREPO_DATA2\".\"DAT_REVNUMBER\" <= " + Long.MAX_VALUE + " \n"
              + "        where \n"
              + "          \"VCSGISREPO_DATA1\".\"COD_ENTITY\" = '" + COD_ENTITY + "'\n"
              + "          and \"VCSGISREPO_DATA1\".\"DAT_REVNUMBER\" <= " + Long.MAX_VALUE + "   \n"
              + "        group by \"VCSGISREPO_DATA1\".\"DAT_FEATURERELATEDCODE\", \"VCSGISREPO_DATA1\".\"DAT_REVNUMBER\", \"VCSGISREPO_DATA1\".\"DAT_OPERATION\"\n" 
              + "        having not (\n" 
              + "          (\"VCSGISREPO_DATA1\".\"DAT_OPERATION\" = 0 and MAX(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 2 )\n" 
              + "          or  (\"VCSGISREPO_DATA1\".\"DAT_OPERATION\" = 1 and MIN(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 0 )\n" 
              + "          or  (\"VCSGISREPO_DATA1\".\"DAT_OPERATION\" = 2 and (MIN(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 0  or max(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 1 or min(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 1 ))\n" 
              + "          or  (\"VCSGISREPO_DATA1\".\"DAT_OPERATION\" = 0 and MIN(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") <> 0  and \"VCSGISREPO_DATA1\".\"DAT_REVNUMBER\" < max(\"VCSGISREPO_DATA2\".\"DAT_REVNUMBER\"))\n" 
              + "          or  (\"VCSGISREPO_DATA1\".\"DAT_OPERATION\" = 1 and (max(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 1 or min(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 1) and \"VCSGISREPO_DATA1\".\"DAT_REVNUMBER\" < max(\"VCSGISREPO_DATA2\".\"DAT_REVNUMBER\"))\n" 
              + "          or  (\"VCSGISREPO_DATA1\".\"DAT_OPERATION\" = 2 and max(\"VCSGISREPO_DATA2\".\"DAT_OPERATION\") = 2 and \"VCSGISREPO_DATA1\".\"DAT_REVNUMBER\" < max(\"VCSGISREPO_DATA2\".\"DAT_REVNUMBER\"))  )\n" 
              + ")";

      String testid = "initws";
      VCSGisManager vcsgismanager = VCSGisLocator.getVCSGisManager();
      JDBCServerExplorerParameters server
              = this.utils().getRepositoryServerExplorerParameters("srv-" + testid);

      this.utils().info_repository(server);
      VCSGisRepositoryLocaldbImpl repository
              = (VCSGisRepositoryLocaldbImpl) vcsgismanager.openRepository(server);

      LOGGER.info("Preparando el store");
      FeatureStore store
              = repository.openFeatureStore(dataTableName, sql,true);
      FeatureQuery query = store.createFeatureQuery();
      query.setPageSize(1000);
      query.setUseSubquery(false);

      LOGGER.info("Creando el featureset");
      FeatureSet fset = store.getFeatureSet(query);
      Iterable<Feature> features = fset;

      LOGGER.info("Recorriendo los elementos");
      int count = 0;
      // Starts at Long.MAX_VALUE and keeps the minimum revision seen, so the result does not
      // depend on row order; with no rows, Long.MAX_VALUE is logged.
      long oldestRevisionAlive = Long.MAX_VALUE;
      FileWriter fw = new FileWriter("/home/user/Descargas/test-selectgorda.txt");
      long t1 = System.currentTimeMillis();
      for (Feature feature : features) {
        String DAT_FEATURERELATEDCODE = feature.getString("DAT_FEATURERELATEDCODE");
        long DAT_REVNUMBER = feature.getLong("DAT_REVNUMBER");
        int DAT_OPERATION = feature.getInt("DAT_OPERATION");
        fw.append(String.format("%08d", DAT_REVNUMBER));
        fw.append(";");
        fw.append(String.valueOf(DAT_OPERATION));
        fw.append(";");
        fw.append(DAT_FEATURERELATEDCODE);
        fw.append("\n");
        // Same progress rule as in doTestCO1: a log on row 0 and every 100000 rows, with time in
        // minutes from truncated seconds.
        if (count % 100000 == 0) {
          long t2 = System.currentTimeMillis();
          LOGGER.info(
                  "Procesando... count=" + count
                  + " time: " + (((t2 - t1) / 1000) / 60.0)
          );
        }
        if( oldestRevisionAlive > DAT_REVNUMBER ) {
          oldestRevisionAlive = DAT_REVNUMBER;
        }
        count++;
      }
      fw.close();
      long t2 = System.currentTimeMillis();
      LOGGER.info("Alives: " + count
              + ", time: " + (((t2 - t1) / 1000) / 60.0));
      LOGGER.info("Oldest revision alive: " + oldestRevisionAlive);

    } catch (Throwable th) {
      LOGGER.warn("testCO2", th);
      throw th;
    }
  }

  /**
   * Checkout delegated to the database: the rows come from the VCSGISPKG.CHECKOUT table function,
   * called with the entity code and the revision bound Long.MAX_VALUE.
   */
  private void doTestCO3(String COD_ENTITY) throws Exception {
    try {
      String dataTableName = "VCSGISREPO_DATA";
      // The entity code and bound are inserted into the SQL text, and the store is opened on that
      // statement instead of on the table directly.
      String sql = "SELECT * FROM TABLE (VCSGISPKG.CHECKOUT('"+COD_ENTITY+"', " + Long.MAX_VALUE + "))";

      String testid = "initws";
      VCSGisManager vcsgismanager = VCSGisLocator.getVCSGisManager();
      JDBCServerExplorerParameters server
              = this.utils().getRepositoryServerExplorerParameters("srv-" + testid);

      this.utils().info_repository(server);
      VCSGisRepositoryLocaldbImpl repository
              = (VCSGisRepositoryLocaldbImpl) vcsgismanager.openRepository(server);

      LOGGER.info("Preparando el store");
      FeatureStore store
              = repository.openFeatureStore(dataTableName, sql,true);
      FeatureQuery query = store.createFeatureQuery();
      query.setPageSize(1000);
      query.setUseSubquery(false);

      LOGGER.info("Creando el featureset");
      FeatureSet fset = store.getFeatureSet(query);
      Iterable<Feature> features = fset;

      LOGGER.info("Recorriendo los elementos");
      int count = 0;
      // As in doTestCO2, the lowest revision among the returned rows is tracked; Long.MAX_VALUE
      // remains if the function returns no rows.
      long oldestRevisionAlive = Long.MAX_VALUE;
      FileWriter fw = new FileWriter("/home/user/Descargas/test-selectfunction.txt");
      long t1 = System.currentTimeMillis();
      for (Feature feature : features) {
        String DAT_FEATURERELATEDCODE = feature.getString("DAT_FEATURERELATEDCODE");
        long DAT_REVNUMBER = feature.getLong("DAT_REVNUMBER");
        int DAT_OPERATION = feature.getInt("DAT_OPERATION");
        fw.append(String.format("%08d", DAT_REVNUMBER));
        fw.append(";");
        fw.append(String.valueOf(DAT_OPERATION));
        fw.append(";");
        fw.append(DAT_FEATURERELATEDCODE);
        fw.append("\n");
        if (count % 100000 == 0) {
          long t2 = System.currentTimeMillis();
          LOGGER.info(
                  "Procesando... count=" + count
                  + " time: " + (((t2 - t1) / 1000) / 60.0)
          );
        }
        // Taking the minimum makes the result independent of the order in which the function
        // returns its rows.
        if( oldestRevisionAlive > DAT_REVNUMBER ) {
          oldestRevisionAlive = DAT_REVNUMBER;
        }
        count++;
      }
      fw.close();
      long t2 = System.currentTimeMillis();
      LOGGER.info("Alives: " + count
              + ", time: " + (((t2 - t1) / 1000) / 60.0));
      LOGGER.info("Oldest revision alive: " + oldestRevisionAlive);

    } catch (Throwable th) {
      // Logged under this test's name and rethrown unchanged.
      LOGGER.warn("testCO3", th);
      throw th;
    }
  }


}
