/*
 * Keeps the repository in JDBC tables and runs request helpers against them. The create request
 * methods only build helpers bound to this repository; execute does a helper's work, dispatched by
 * its class, on a fresh connection with auto-commit off. Writes go through createRevision, which
 * numbers a new VCSGISREPO_REVISIONS row one above the highest, and insertData, which adds a
 * VCSGISREPO_DATA row and moves the entity's COD_REVISION to it. Reads go through getList and
 * getValue, which bind parameters by position with prepare. No connection is kept between calls;
 * the parameters are the only state.
 */
package org.solvelin.vcsgis.lib.repository.localdb;

import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.json.JsonObject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.solvelin.fmap.dal.store.jdbc.JDBCServerExplorerParameters;
import org.solvelin.json.Json;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.tools.dispose.DisposableIterable;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.VCSGisEntityEditable;
import org.solvelin.vcsgis.lib.VCSGisManager;
import org.solvelin.vcsgis.lib.VCSGisTopologyPlan;
import org.solvelin.vcsgis.lib.VCSGisUser;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryData;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryLocaldb;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCheckoutRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisCommitRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisEntitiesRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowCreateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowDeleteRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowIsOutofdateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRowUpdateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisTopologyPlansRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUpdateRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisUsersRequest;
import org.solvelin.vcsgis.lib.requests.AbstractRequestHelper;
import org.solvelin.vcsgis.lib.requests.CheckoutRequestHelper;
import org.solvelin.vcsgis.lib.requests.CommitRequestHelper;
import org.solvelin.vcsgis.lib.requests.EntitiesRequestHelper;
import org.solvelin.vcsgis.lib.requests.RowCreateRequestHelper;
import org.solvelin.vcsgis.lib.requests.RowDeleteRequestHelper;
import org.solvelin.vcsgis.lib.requests.RowIsOutofdateRequestHelper;
import org.solvelin.vcsgis.lib.requests.RowUpdateRequestHelper;
import org.solvelin.vcsgis.lib.requests.TopologyPlansRequestHelper;
import org.solvelin.vcsgis.lib.requests.UpdateRequestHelper;
import org.solvelin.vcsgis.lib.requests.UsersRequestHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The repository on a database reached by JDBC. Every request runs on a connection of its own, in
 * one transaction: a request that fails writes nothing.
 */
public class VCSGisRepositoryLocaldbImpl implements VCSGisRepositoryLocaldb {

    private static final Logger LOGGER = LoggerFactory.getLogger(VCSGisRepositoryLocaldbImpl.class);

    /**
     * The column order here is the order readData reads by position. The trailing space lets
     * callers append WHERE directly.
     */
    private static final String SELECT_DATA = "SELECT D.COD_DATA, D.COD_ENTITY, D.COD_REVISION, D.DAT_REVNUMBER, "
            + "D.DAT_EFECTIVEDATE, D.DAT_FEATURERELATEDCODE, D.DAT_OPERATION, D.DAT_DATA FROM VCSGISREPO_DATA D ";

    /**
     * Works like a Function but may throw SQLException from ResultSet getters, so getList's
     * readers need no wrapping.
     */
    private interface RowReader<T> {
        T read(ResultSet rs) throws SQLException;
    }

    /**
     * Only the URL is read, once per getConnection call, so each public call opens and closes a
     * connection of its own.
     */
    private final JDBCServerExplorerParameters params;

    public VCSGisRepositoryLocaldbImpl(JDBCServerExplorerParameters params) {
        this.params = params;
    }

    private Connection getConnection() throws SQLException {
        return DriverManager.getConnection(this.params.getUrl());
    }

    /**
     * Creates the repository tables. Answers ERR_REPOSITORY_ALREADY_EXISTS, and changes nothing,
     * where they exist.
     */
    public int create() {
        try (Connection conn = this.getConnection(); Statement st = conn.createStatement()) {
            // The presence of VCSGISREPO_ENTITIES alone is taken to mean the repository exists.
            if (conn.getMetaData().getTables(null, null, "VCSGISREPO_ENTITIES", null).next()) {
                return VCSGisManager.ERR_REPOSITORY_ALREADY_EXISTS;
            }
            // repository.sql is loaded from the classpath, relative to this class's package. Each
            // piece between semicolons that isn't blank runs as one statement, so whitespace after
            // the last semicolon is never sent to the database.
            String script = IOUtils.toString(this.getClass().getResource("repository.sql"), StandardCharsets.UTF_8);
            for (String sql : script.split(";")) {
                if (StringUtils.isNotBlank(sql)) {
                    st.execute(sql);
                }
            }
            return VCSGisManager.ERR_NO_ERROR;
        } catch (Exception ex) {
            // Errors are logged and turned into a code rather than thrown, so callers of
            // initRepository see only the number.
            LOGGER.warn("Can't create the repository tables.", ex);
            return VCSGisManager.ERR_CANT_INIT_REPOSITORY;
        }
    }

    @Override
    public VCSGisEntitiesRequest createEntitiesRequest() {
        return new EntitiesRequestHelper(this);
    }

    @Override
    public VCSGisCommitRequest createCommitRequest() {
        return new CommitRequestHelper(this);
    }

    @Override
    public VCSGisCheckoutRequest createCheckoutRequest(String entityName) {
        return new CheckoutRequestHelper(this, entityName);
    }

    @Override
    public VCSGisUpdateRequest createUpdateRequest(String entityName) {
        return new UpdateRequestHelper(this, entityName);
    }

    @Override
    public VCSGisRowCreateRequest createRowCreateRequest(String entityName, String localRevisionCode) {
        return new RowCreateRequestHelper(this, entityName, localRevisionCode);
    }

    @Override
    public VCSGisRowUpdateRequest createRowUpdateRequest(String entityName, String localRevisionCode) {
        return new RowUpdateRequestHelper(this, entityName, localRevisionCode);
    }

    @Override
    public VCSGisRowDeleteRequest createRowDeleteRequest(String entityName, String localRevisionCode) {
        return new RowDeleteRequestHelper(this, entityName, localRevisionCode);
    }

    @Override
    public VCSGisRowIsOutofdateRequest createRowIsOutofdateRequest(String entityName, String localRevisionCode, String recordCode) {
        return new RowIsOutofdateRequestHelper(this, entityName, localRevisionCode, recordCode);
    }

    @Override
    public VCSGisUsersRequest createUsersRequest() {
        return new UsersRequestHelper(this);
    }

    @Override
    public VCSGisTopologyPlansRequest createTopologyPlansRequest() {
        return new TopologyPlansRequestHelper(this);
    }

    @Override
    public Map<String, String> getConfigValues(String[] names) {
        Map<String, String> values = new HashMap<>();
        // All names are read on one connection with one query each. An empty array gives an empty
        // map. A row whose value is SQL NULL is left out like a missing row, because getValue
        // gives null for both.
        try (Connection conn = this.getConnection()) {
            for (String name : names) {
                Object value = this.getValue(conn, "SELECT CFG_VALUE FROM VCSGISREPO_CONFIG WHERE CFG_NAME = ?", name);
                if (value != null) {
                    values.put(name, value.toString());
                }
            }
        } catch (SQLException ex) {
            // Wrapped because the interface method declares no checked exception.
            throw new RuntimeException("Can't read the repository configuration.", ex);
        }
        return values;
    }

    /**
     * Runs the request and writes its results in its fields. Whatever fails rolls the request's
     * changes back and is thrown.
     */
    public void execute(AbstractRequestHelper request) throws Exception {
        try (Connection conn = this.getConnection()) {
            // With auto-commit off, every statement below belongs to one transaction, and only the
            // commit after the dispatch makes it lasting.
            conn.setAutoCommit(false);
            try {
                // Dispatch goes by the helper's runtime class. The read-only requests store their
                // lists straight in the helper's fields.
                if (request instanceof EntitiesRequestHelper) {
                    ((EntitiesRequestHelper) request).entities = this.getEntities(conn, "ORDER BY ENT_NAME");
                } else if (request instanceof CheckoutRequestHelper) {
                    this.checkout(conn, (CheckoutRequestHelper) request);
                } else if (request instanceof UpdateRequestHelper) {
                    this.update(conn, (UpdateRequestHelper) request);
                } else if (request instanceof CommitRequestHelper) {
                    this.commit(conn, (CommitRequestHelper) request);
                } else if (request instanceof RowCreateRequestHelper) {
                    this.rowCreate(conn, (RowCreateRequestHelper) request);
                } else if (request instanceof RowUpdateRequestHelper) {
                    this.rowUpdate(conn, (RowUpdateRequestHelper) request);
                } else if (request instanceof RowDeleteRequestHelper) {
                    this.rowDelete(conn, (RowDeleteRequestHelper) request);
                } else if (request instanceof RowIsOutofdateRequestHelper) {
                    this.rowIsOutofdate(conn, (RowIsOutofdateRequestHelper) request);
                } else if (request instanceof UsersRequestHelper) {
                    ((UsersRequestHelper) request).users = this.getUsers(conn);
                } else if (request instanceof TopologyPlansRequestHelper) {
                    ((TopologyPlansRequestHelper) request).topologyplans = this.getTopologyPlans(conn);
                } else {
                    // An unknown helper also passes through the catch below, so it is rolled back
                    // and the connection closed.
                    throw new IllegalArgumentException("Unknown request " + request.getClass().getName() + ".");
                }
                conn.commit();
            } catch (Exception ex) {
                // Rolling back before the rethrow drops any rows already written; the outer try
                // closes the connection either way.
                conn.rollback();
                throw ex;
            }
        }
    }

    /**
     * Per feature its newest row, left out where that row is a delete.
     */
    private void checkout(Connection conn, CheckoutRequestHelper request) throws SQLException {
        // An unknown entity name throws here, before any data query runs.
        request.entity = this.getEntity(conn, request.getEntityName());
        // The subquery keeps a row only when its revision number is the feature's highest, and the
        // operation test applies after that, so a deleted feature disappears rather than falling
        // back to an older row. For example, feature F with an insert at revision 2 and a delete
        // at 5 has a maximum of 5. The row at 5 is a delete and the row at 2 isn't the maximum, so
        // F gives nothing.
        request.data = this.getList(conn, VCSGisRepositoryLocaldbImpl::readData, SELECT_DATA
                + "WHERE D.COD_ENTITY = ? AND D.DAT_OPERATION <> ? AND D.DAT_REVNUMBER = ("
                + "SELECT MAX(X.DAT_REVNUMBER) FROM VCSGISREPO_DATA X WHERE X.COD_ENTITY = D.COD_ENTITY "
                + "AND X.DAT_FEATURERELATEDCODE = D.DAT_FEATURERELATEDCODE) ORDER BY D.DAT_REVNUMBER, D.DAT_FEATURERELATEDCODE",
                request.entity.getEntityCode(), VCSGisRepositoryData.OP_DELETE);
    }

    /**
     * The entity's rows numbered above the local revision's, in revision order. The hash codes and
     * an empty data set are given even when the entity is unknown.
     */
    private void update(Connection conn, UpdateRequestHelper request) throws Exception {
        // Users and plans come back ordered by code, so the same rows always give the same digest.
        request.usersHashCode = getHashCode(this.getUsers(conn).stream().map(VCSGisUser::toJsonBuilder));
        request.topologyPlansHashCode = getHashCode(this.getTopologyPlans(conn).stream().map(VCSGisTopologyPlan::toJsonBuilder));
        // Set before getEntity, which throws for an unknown name; a successful run replaces this
        // empty set below.
        request.data = toDisposableIterable(new ArrayList<>());
        request.entity = this.getEntity(conn, request.getEntityName());
        // A null or unknown local revision gives -1, and because revisions start at 0, every row
        // of the entity is then sent. For example, a local revision number of 3 selects rows
        // numbered 4 and up.
        long localRevisionNumber = this.getRevisionNumber(conn, request.getLocalRevisionCode());
        request.data = toDisposableIterable(this.getList(conn, VCSGisRepositoryLocaldbImpl::readData, SELECT_DATA
                + "WHERE D.COD_ENTITY = ? AND D.DAT_REVNUMBER > ? ORDER BY D.DAT_REVNUMBER, D.DAT_FEATURERELATEDCODE",
                request.entity.getEntityCode(), localRevisionNumber));
    }

    /**
     * One revision for all: the entities are added or changed, then every row is written. A row
     * whose entity is neither stored nor in the commit refuses the whole commit.
     */
    private void commit(Connection conn, CommitRequestHelper request) throws SQLException {
        // One revision code and number serve the whole commit, while each row gets a new data code
        // of its own below.
        String revisionCode = createUniqueCode();
        // A null effective date becomes the current time, shared by the revision and every row.
        Timestamp efectiveDate = ObjectUtils.defaultIfNull(request.getEfectiveDate(), new Timestamp(System.currentTimeMillis()));
        long revisionNumber = this.createRevision(conn, request, revisionCode, efectiveDate, request.getComment());
        for (VCSGisEntity entity : request.getEntities()) {
            // MERGE with KEY inserts the entity, or replaces the stored one with the same code,
            // and points its COD_REVISION at this revision.
            this.executeUpdate(conn, "MERGE INTO VCSGISREPO_ENTITIES (COD_ENTITY, ENT_NAME, ENT_FEATURETYPE, "
                    + "ENT_AUTHORIZATIONS, COD_REVISION) KEY (COD_ENTITY) VALUES (?, ?, ?, ?, ?)",
                    entity.getEntityCode(), entity.getEntityName(), entity.getFeatureTypeAsJson(),
                    entity.getAuthorizations(), revisionCode);
        }
        // The codes are read after the merges, so a row may use an entity added by this same
        // commit.
        Set<String> entityCodes = this.getEntities(conn, "").stream()
                .map(VCSGisEntity::getEntityCode).collect(Collectors.toSet());
        for (VCSGisRepositoryData row : request.getData()) {
            if (!entityCodes.contains(row.getEntityCode())) {
                // execute then rolls back, dropping the revision and the entity changes written
                // above.
                throw new IllegalArgumentException("The repository has no entity with code '" + row.getEntityCode() + "'.");
            }
            // The incoming row's data code, revision and date are replaced. Only its entity,
            // feature code, operation and data are kept.
            this.insertData(conn, new VCSGisRepositoryData(createUniqueCode(), row.getEntityCode(), revisionCode,
                    revisionNumber, efectiveDate, row.getFeatureRelatedCode(), row.getOperation(), row.getData()));
        }
        // Set last, so the helper carries a revision code only once every write has passed.
        request.revisionCode = revisionCode;
    }

    /**
     * The new feature gets a new code, also stored in its values as VCSGISCODE.
     */
    private void rowCreate(Connection conn, RowCreateRequestHelper request) throws SQLException {
        // The feature code is made here and is not taken from the caller.
        String featureCode = createUniqueCode();
        // A JSON-P builder's add overwrites an existing name, so any VCSGISCODE the caller sent is
        // replaced. rowUpdate later reads the code back from these values.
        JsonObject values = javax.json.Json.createObjectBuilder(parseObject(request.getData()))
                .add("VCSGISCODE", featureCode).build();
        // The same code becomes the row's DAT_FEATURERELATEDCODE, which checkout, update and
        // rowIsOutofdate group and filter by.
        VCSGisRepositoryData row = this.writeRow(conn, request, request.getEntityName(), request.getEfectiveDate(),
                request.getComment(), featureCode, VCSGisRepositoryData.OP_INSERT, values.toString());
        request.entityCode = row.getEntityCode();
        request.entityRevision = row.getRevisionCode();
        request.relatedFeatureCode = featureCode;
    }

    private void rowUpdate(Connection conn, RowUpdateRequestHelper request) throws SQLException {
        // The feature code comes from the values, so an update must carry the VCSGISCODE that
        // rowCreate put there. A value that is missing or not a string gives null.
        String featureCode = parseObject(request.getData()).getString("VCSGISCODE", null);
        if (featureCode == null) {
            throw new IllegalArgumentException("The row's data has no VCSGISCODE.");
        }
        VCSGisRepositoryData row = this.writeRow(conn, request, request.getEntityName(), request.getEfectiveDate(),
                request.getComment(), featureCode, VCSGisRepositoryData.OP_UPDATE, request.getData());
        request.entityCode = row.getEntityCode();
        request.entityRevision = row.getRevisionCode();
    }

    private void rowDelete(Connection conn, RowDeleteRequestHelper request) throws SQLException {
        // A delete has null data, and its feature code comes from the request rather than from
        // values.
        VCSGisRepositoryData row = this.writeRow(conn, request, request.getEntityName(), request.getEfectiveDate(),
                request.getComment(), request.getRelatedFeatureCode(), VCSGisRepositoryData.OP_DELETE, null);
        request.entityCode = row.getEntityCode();
        request.entityRevision = row.getRevisionCode();
    }

    private void rowIsOutofdate(Connection conn, RowIsOutofdateRequestHelper request) throws SQLException {
        // Throws for an unknown entity name.
        VCSGisEntity entity = this.getEntity(conn, request.getEntityName());
        // COUNT always returns one row, so count is never null. A local revision of -1 counts
        // every row of the record. For example, with local revision 3 and rows for the record at 2
        // and 5, only the row at 5 counts, so outdated is true.
        Number count = (Number) this.getValue(conn, "SELECT COUNT(*) FROM VCSGISREPO_DATA "
                + "WHERE COD_ENTITY = ? AND DAT_FEATURERELATEDCODE = ? AND DAT_REVNUMBER > ?",
                entity.getEntityCode(), request.getRecordCode(),
                this.getRevisionNumber(conn, request.getLocalRevisionCode()));
        request.outdated = count.longValue() > 0;
    }

    /**
     * Writes one row of the named entity in a revision of its own.
     */
    private VCSGisRepositoryData writeRow(Connection conn, AbstractRequestHelper request, String entityName,
            Timestamp efectiveDate, String comment, String featureCode, int operation, String data) throws SQLException {
        // Looked up first, so an unknown entity throws before a revision is numbered.
        VCSGisEntity entity = this.getEntity(conn, entityName);
        String revisionCode = createUniqueCode();
        efectiveDate = ObjectUtils.defaultIfNull(efectiveDate, new Timestamp(System.currentTimeMillis()));
        // Each single-row request gets a revision of its own, unlike commit, where all rows share
        // one.
        long revisionNumber = this.createRevision(conn, request, revisionCode, efectiveDate, comment);
        VCSGisRepositoryData row = new VCSGisRepositoryData(createUniqueCode(), entity.getEntityCode(),
                revisionCode, revisionNumber, efectiveDate, featureCode, operation, data);
        this.insertData(conn, row);
        return row;
    }

    /**
     * Numbered one above the highest revision; the first is 0.
     */
    private long createRevision(Connection conn, AbstractRequestHelper request, String revisionCode,
            Timestamp efectiveDate, String comment) throws SQLException {
        // COALESCE covers an empty table: MAX is NULL and NULL + 1 is NULL, so the result is 0.
        // With a highest number of 4, it gives 5.
        long revisionNumber = ((Number) this.getValue(conn, "SELECT COALESCE(MAX(REV_NUMBER) + 1, 0) FROM VCSGISREPO_REVISIONS")).longValue();
        // REV_DATE is the time of writing, kept apart from the effective date the caller may set.
        // COD_USER is the request's user code.
        this.executeUpdate(conn, "INSERT INTO VCSGISREPO_REVISIONS (COD_REVISION, REV_NUMBER, REV_DATE, "
                + "REV_EFECTIVEDATE, REV_COMMENT, COD_USER) VALUES (?, ?, ?, ?, ?, ?)",
                revisionCode, revisionNumber, new Timestamp(System.currentTimeMillis()), efectiveDate, comment,
                request.getUserCode());
        return revisionNumber;
    }

    /**
     * Writes the row and makes its revision the entity's last one.
     */
    private void insertData(Connection conn, VCSGisRepositoryData row) throws SQLException {
        // Parameters follow the column list in order, and the data is null for a delete.
        this.executeUpdate(conn, "INSERT INTO VCSGISREPO_DATA (COD_DATA, COD_ENTITY, COD_REVISION, DAT_REVNUMBER, "
                + "DAT_EFECTIVEDATE, DAT_FEATURERELATEDCODE, DAT_OPERATION, DAT_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                row.getDataCode(), row.getEntityCode(), row.getRevisionCode(), row.getRevisionNumber(),
                row.getEfectiveDate(), row.getFeatureRelatedCode(), row.getOperation(), row.getData());
        // Keeps the entity's COD_REVISION pointing at the newest revision that touched it.
        this.executeUpdate(conn, "UPDATE VCSGISREPO_ENTITIES SET COD_REVISION = ? WHERE COD_ENTITY = ?",
                row.getRevisionCode(), row.getEntityCode());
    }

    /**
     * The revision's number, or -1 for none or an unknown one.
     */
    private long getRevisionNumber(Connection conn, String revisionCode) throws SQLException {
        // A null code matches no row in SQL, so it also gives -1.
        Number revisionNumber = (Number) this.getValue(conn, "SELECT REV_NUMBER FROM VCSGISREPO_REVISIONS WHERE COD_REVISION = ?", revisionCode);
        return revisionNumber == null ? -1 : revisionNumber.longValue();
    }

    private List<VCSGisEntity> getEntities(Connection conn, String where, Object... values) throws SQLException {
        // where is appended as given, with its ? markers bound from values. commit passes an empty
        // string to read every entity.
        return this.getList(conn, rs -> new VCSGisEntityEditable(rs.getString(1), rs.getString(2), rs.getString(3),
                rs.getString(4), rs.getString(5)), "SELECT COD_ENTITY, ENT_NAME, ENT_FEATURETYPE, ENT_AUTHORIZATIONS, "
                + "COD_REVISION FROM VCSGISREPO_ENTITIES " + where, values);
    }

    private VCSGisEntityEditable getEntity(Connection conn, String entityName) throws SQLException {
        List<VCSGisEntity> entities = this.getEntities(conn, "WHERE ENT_NAME = ?", entityName);
        if (entities.isEmpty()) {
            throw new IllegalArgumentException("The repository has no entity '" + entityName + "'.");
        }
        // Where several entities share a name, the first one returned is used. The cast holds
        // because getEntities builds only VCSGisEntityEditable.
        return (VCSGisEntityEditable) entities.get(0);
    }

    private List<VCSGisUser> getUsers(Connection conn) throws SQLException {
        // Ordered by code so the hash in update sees the same sequence on each call.
        return this.getList(conn, rs -> new VCSGisUser(rs.getString(1), rs.getString(2), rs.getString(3)),
                "SELECT COD_USER, USR_IDENTIFIER, USR_ALIAS FROM VCSGISREPO_USERS ORDER BY COD_USER");
    }

    private List<VCSGisTopologyPlan> getTopologyPlans(Connection conn) throws SQLException {
        // Ordered by code for the same reason as getUsers, so the plans hash stays stable.
        return this.getList(conn, rs -> new VCSGisTopologyPlan(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)),
                "SELECT COD_TOPOLOGYPLAN, TOP_NAME, TOP_DESCRIPTION, TOP_PLAN FROM VCSGISREPO_TOPOLOGYPLANS ORDER BY COD_TOPOLOGYPLAN");
    }

    private static VCSGisRepositoryData readData(ResultSet rs) throws SQLException {
        // Reads by position in SELECT_DATA's column order; getLong and getInt give 0 for SQL NULL.
        return new VCSGisRepositoryData(rs.getString(1), rs.getString(2), rs.getString(3), rs.getLong(4),
                rs.getTimestamp(5), rs.getString(6), rs.getInt(7), rs.getString(8));
    }

    private <T> List<T> getList(Connection conn, RowReader<T> reader, String sql, Object... values) throws SQLException {
        List<T> list = new ArrayList<>();
        // The statement and the result set close on return and also when the reader throws.
        try (PreparedStatement st = prepare(conn, sql, values); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                list.add(reader.read(rs));
            }
        }
        return list;
    }

    /**
     * The first column of the first row, or null where there is no row.
     */
    private Object getValue(Connection conn, String sql, Object... values) throws SQLException {
        try (PreparedStatement st = prepare(conn, sql, values); ResultSet rs = st.executeQuery()) {
            // An empty result and a NULL first column both give null, and callers treat the two
            // alike.
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    private int executeUpdate(Connection conn, String sql, Object... values) throws SQLException {
        try (PreparedStatement st = prepare(conn, sql, values)) {
            return st.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement st = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are 1-based, so values[0] binds the first ?. setObject lets the
            // driver map Long, Integer, Timestamp and String values.
            st.setObject(i + 1, values[i]);
        }
        return st;
    }

    private static JsonObject parseObject(String json) {
        // Returns the javax.json object that rowCreate copies into a builder and rowUpdate reads
        // VCSGISCODE from.
        return Json.createReader(new StringReader(json)).readObject();
    }

    /**
     * 32 lowercase hex digits: a random UUID without dashes.
     */
    private static String createUniqueCode() {
        // A UUID's text has 36 characters, 4 of them dashes; removing the dashes leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A hash of the rows' JSON, that changes when any of them changes.
     */
    private static String getHashCode(Stream<JsonObjectBuilder> rows) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // Rows are fed in stream order, so the same rows in another order give another hash.
        rows.forEach(row -> digest.update(row.toString().getBytes(StandardCharsets.UTF_8)));
        // MD5 gives 16 bytes. Signum 1 keeps the number non-negative, and %032x pads it to 32 hex
        // digits, since a digest that starts with a zero byte would otherwise print shorter.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    private static DisposableIterable<VCSGisRepositoryData> toDisposableIterable(List<VCSGisRepositoryData> rows) {
        return new DisposableIterable<VCSGisRepositoryData>() {
            @Override
            public Iterator<VCSGisRepositoryData> iterator() {
                // Iterates the live list, so any iteration started after dispose finds nothing.
                return rows.iterator();
            }

            @Override
            public void dispose() {
                // Empties the very list passed in, which is the list update built from its query.
                rows.clear();
            }
        };
    }
}
