// Stand-in driver's rewriting of Areka-only statement shapes into H2 SQL or rows of the SYSTEM_ catalog tables.
package Telvirel.jdbc.driver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in driver's handling of the Areka statement shapes H2 does not speak: each is turned into
 * H2 SQL or into rows of the stand-in's SYSTEM_ tables (see the server's catalog.sql). Object ids
 * are ORA_HASH of "SCHEMA.NAME", as in the catalog views.
 */
final class Rewriter {
    private final Connection mConn;
    private String mSql;
    private final List<String> mTok = new ArrayList<String>();
    private final List<Integer> mPos = new ArrayList<Integer>();
    private int mI;

    Rewriter(Connection h2Conn) {
        mConn = h2Conn;
    }

    /** Runs sql if it has an Areka-only shape and returns its update count; null: H2 runs it as is. */
    Integer run(String sql) throws SQLException {
        mSql = sql.trim();
        if (mSql.endsWith("/") && mSql.lastIndexOf('\n') >= 0
                && mSql.substring(mSql.lastIndexOf('\n')).trim().equals("/")) {
            mSql = mSql.substring(0, mSql.lastIndexOf('\n')).trim();
        }
        tokenize();
        boolean psm = word(0, "CREATE") && word(1, "FUNCTION", "PROCEDURE", "TYPESET", "TRIGGER", "OR");
        if (!psm) {
            while (mSql.endsWith(";")) {
                mSql = mSql.substring(0, mSql.length() - 1).trim();
            }
            tokenize();
        }
        if (mTok.size() < 2) {
            return null;
        }
        mI = 2;
        String first = mTok.get(0).toUpperCase();
        String second = mTok.get(1).toUpperCase();
        if (first.equals("CREATE")) {
            if (second.equals("OR") && accept("REPLACE")) {
                return create(true, next().toUpperCase());
            }
            if (second.equals("PUBLIC") && accept("SYNONYM")) {
                return createSynonym(true);
            }
            if (second.equals("UNIQUE") && accept("INDEX")) {
                return createIndex();
            }
            return create(false, second);
        }
        if (first.equals("ALTER")) {
            switch (second) {
            case "USER": return alterUser(ident(), false);
            case "SESSION": return 0;
            case "TABLE": case "QUEUE": return compact();
            case "VIEW": return alterView();
            case "TRIGGER": return alterTrigger();
            case "FUNCTION": case "PROCEDURE": case "TYPESET": return compilePsm();
            default: return null;
            }
        }
        if (first.equals("DROP")) {
            return drop(second);
        }
        if (first.equals("GRANT") || first.equals("REVOKE")) {
            return grant(first.equals("GRANT"));
        }
        if (first.equals("RENAME")) {
            mI = 1;
            return rename();
        }
        return null;
    }

    private Integer create(boolean orReplace, String what) throws SQLException {
        switch (what) {
        case "USER": return createUser();
        case "TABLE": return createTable();
        case "INDEX": return createIndex();
        case "SYNONYM": return createSynonym(false);
        case "QUEUE": return createQueue();
        case "TRIGGER": return createTrigger(orReplace);
        case "FUNCTION": case "PROCEDURE": case "TYPESET": return createPsm(orReplace, psmType(what));
        default: return null;
        }
    }

    // ---- users, tablespaces, privileges

    private Integer createUser() throws SQLException {
        String user = ident();
        expect("IDENTIFIED");
        expect("BY");
        update("CREATE USER " + q(user) + " PASSWORD ? ADMIN", password());
        update("CREATE SCHEMA " + q(user) + " AUTHORIZATION " + q(user));
        return alterUser(user, true);
    }

    private Integer alterUser(String user, boolean created) throws SQLException {
        if (!created && !exists("SELECT 1 FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = ?", user)) {
            throw new SQLException("User not found: " + user, "42000");
        }
        while (mI < mTok.size()) {
            String clause = next().toUpperCase();
            if (clause.equals("IDENTIFIED")) {
                expect("BY");
                update("ALTER USER " + q(user) + " SET PASSWORD ?", password());
            } else if (clause.equals("DEFAULT") || clause.equals("TEMPORARY")) {
                expect("TABLESPACE");
                int tbs = tablespace(ident());
                update("MERGE INTO SYSTEM_.SI_USERS_ KEY (USER_NAME) SELECT USER_NAME, DEFAULT_TBS_ID, TEMP_TBS_ID"
                        + " FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = ?", user);
                update("UPDATE SYSTEM_.SI_USERS_ SET " + (clause.equals("DEFAULT") ? "DEFAULT_TBS_ID" : "TEMP_TBS_ID")
                        + " = ? WHERE USER_NAME = ?", tbs, user);
                // the user may access its default and temporary tablespaces
                update("MERGE INTO SYSTEM_.SYS_TBS_USERS_ KEY (TBS_ID, USER_ID) VALUES (?, ORA_HASH(?), 1)", tbs, user);
            } else if (clause.equals("ACCESS")) {
                int tbs = tablespace(ident());
                int on = next().equalsIgnoreCase("ON") ? 1 : 0;
                update("MERGE INTO SYSTEM_.SYS_TBS_USERS_ KEY (TBS_ID, USER_ID) VALUES (?, ORA_HASH(?), ?)", tbs, user, on);
            } else {
                throw syntax();
            }
        }
        return 0;
    }

    private String password() throws SQLException {
        String pw = next();
        return pw.startsWith("\"") ? pw.substring(1, pw.length() - 1).replace("\"\"", "\"") : pw;
    }

    private int tablespace(String name) throws SQLException {
        Object id = single("SELECT ID FROM PUBLIC.V$TABLESPACES WHERE NAME = ?", name);
        if (id == null) {
            throw new SQLException("Tablespace not found: " + name, "42000");
        }
        return ((Number) id).intValue();
    }

    private Integer grant(boolean grant) throws SQLException {
        mI = 1;
        List<String> privs = new ArrayList<String>();
        StringBuilder priv = new StringBuilder();
        String stop = grant ? "TO" : "FROM";
        while (mI < mTok.size() && !word(mI, "ON", stop)) {
            String t = next();
            if (t.equals(",")) {
                privs.add(priv.toString());
                priv.setLength(0);
            } else {
                priv.append(priv.length() > 0 ? "_" : "").append(t.toUpperCase());
            }
        }
        privs.add(priv.toString());
        String[] object = null;
        if (accept("ON")) {
            object = name();
        }
        expect(stop);
        List<String> grantees = new ArrayList<String>();
        do {
            grantees.add(ident());
        } while (accept(","));
        boolean withGrant = accept("WITH");
        for (String grantee : grantees) {
            if (!exists("SELECT 1 FROM SYSTEM_.SYS_USERS_ WHERE USER_NAME = ?", grantee)) {
                throw new SQLException("User not found: " + grantee, "42000");
            }
            if (object == null) {
                for (String p : privs) {
                    int id = privilege(p.equals("ALL_PRIVILEGES") ? "ALL" : p, 2);
                    if (grant) {
                        update("MERGE INTO SYSTEM_.SYS_GRANT_SYSTEM_ KEY (GRANTEE_ID, PRIV_ID)"
                                + " VALUES (ORA_HASH(CURRENT_USER), ORA_HASH(?), ?)", grantee, id);
                    } else {
                        update("DELETE FROM SYSTEM_.SYS_GRANT_SYSTEM_ WHERE GRANTEE_ID = ORA_HASH(?) AND PRIV_ID = ?",
                                grantee, id);
                    }
                }
            } else {
                objectGrant(grant, privs, object, grantee, withGrant);
            }
        }
        return 0;
    }

    private void objectGrant(boolean grant, List<String> privs, String[] object, String grantee, boolean withGrant)
            throws SQLException {
        Object[] row = tableRow(object);
        if (row == null) {
            row = row("SELECT PROC_OID, 'P' FROM SYSTEM_.SYS_PROCEDURES_ WHERE USER_ID = ORA_HASH(?) AND PROC_NAME = ?",
                    object[0], object[1]);
        }
        if (row == null) {
            throw new SQLException("Object not found: " + object[0] + "." + object[1], "42S02");
        }
        String type = (String) row[1];
        if (privs.size() == 1 && privs.get(0).startsWith("ALL")) {
            privs = new ArrayList<String>();
            switch (type) {
            case "V": privs.add("SELECT"); break;
            case "S": privs.add("ALTER"); privs.add("SELECT"); break;
            case "P": privs.add("EXECUTE"); break;
            default:
                for (String p : new String[] { "ALTER", "DELETE", "INDEX", "INSERT", "REFERENCES", "SELECT", "UPDATE" }) {
                    privs.add(p);
                }
            }
        }
        for (String p : privs) {
            int id = privilege(p, 1);
            if (grant) {
                update("MERGE INTO SYSTEM_.SYS_GRANT_OBJECT_ KEY (GRANTEE_ID, PRIV_ID, OBJ_ID) VALUES"
                        + " (ORA_HASH(CURRENT_USER), ORA_HASH(?), ?, ORA_HASH(?), ?, ?, ?)",
                        grantee, id, object[0], row[0], type, withGrant ? 1 : 0);
            } else {
                update("DELETE FROM SYSTEM_.SYS_GRANT_OBJECT_ WHERE GRANTEE_ID = ORA_HASH(?) AND PRIV_ID = ? AND OBJ_ID = ?",
                        grantee, id, row[0]);
            }
        }
    }

    private int privilege(String name, int type) throws SQLException {
        Object id = single("SELECT PRIV_ID FROM SYSTEM_.SYS_PRIVILEGES_ WHERE PRIV_NAME = ? AND PRIV_TYPE = ?", name, type);
        if (id == null) {
            throw new SQLException("Privilege not found: " + name, "42000");
        }
        return ((Number) id).intValue();
    }

    // ---- tables, indexes, views, queues, synonyms

    /** CREATE TABLE with Areka-only column types mapped and the TABLESPACE clause recorded. */
    private Integer createTable() throws SQLException {
        String[] table = name();
        StringBuilder sql = new StringBuilder(mSql);
        Integer tbs = null;
        int tbsAt = find("TABLESPACE", mI);
        if (tbsAt > 0 && tbsAt + 1 < mTok.size()) {
            tbs = tablespace(unquote(mTok.get(tbsAt + 1)));
            sql.delete(mPos.get(tbsAt), mPos.get(tbsAt + 1) + mTok.get(tbsAt + 1).length());
        }
        if (mI < mTok.size() && mTok.get(mI).equals("(")) {
            // Column types, from the last so that earlier offsets stay valid.
            List<Integer> types = new ArrayList<Integer>();
            int depth = 0;
            boolean elementStart = true;
            for (int i = mI + 1; i < mTok.size() && depth >= 0; i++) {
                String t = mTok.get(i);
                if (elementStart && depth == 0 && !word(i, "CONSTRAINT", "PRIMARY", "UNIQUE", "FOREIGN", "CHECK")) {
                    types.add(i + 1);
                }
                elementStart = false;
                if (t.equals("(")) {
                    depth++;
                } else if (t.equals(")")) {
                    depth--;
                } else if (t.equals(",") && depth == 0) {
                    elementStart = true;
                }
            }
            for (int k = types.size() - 1; k >= 0; k--) {
                int i = types.get(k);
                String mapped = null;
                switch (mTok.get(i).toUpperCase()) {
                case "BYTE": case "BIT": mapped = "BINARY"; break;
                case "VARBIT": mapped = "VARBINARY"; break;
                case "NIBBLE": mapped = "VARCHAR"; break;
                case "DATE": mapped = "TIMESTAMP(0)"; break;
                }
                if (mapped != null) {
                    sql.replace(mPos.get(i), mPos.get(i) + mTok.get(i).length(), mapped);
                }
            }
        }
        int count = update(sql.toString());
        if (tbs != null) {
            update("MERGE INTO SYSTEM_.SI_TABLE_TAGS_ KEY (TABLE_ID) VALUES (ORA_HASH(?), 'T', ?)",
                    table[0] + "." + table[1], tbs);
        }
        return count;
    }

    private Integer createIndex() throws SQLException {
        StringBuilder sql = new StringBuilder(mSql);
        for (String clause : new String[] { "TABLESPACE", "PARALLEL" }) {
            int at = find(clause, mI);
            if (at > 0 && at + 1 < mTok.size()) {
                sql.delete(mPos.get(at), mPos.get(at + 1) + mTok.get(at + 1).length());
                tokenize(sql.toString());
            }
        }
        return sql.length() == mSql.length() ? null : update(sql.toString());
    }

    private Integer compact() throws SQLException {
        String[] table = name();
        if (!accept("COMPACT")) {
            return null;
        }
        tableId(table, "TQ");
        return 0;
    }

    private Integer alterView() throws SQLException {
        String[] view = name();
        if (!accept("COMPILE")) {
            return null;
        }
        return update("ALTER VIEW " + q(view[0]) + "." + q(view[1]) + " RECOMPILE");
    }

    private Integer rename() throws SQLException {
        String[] table = name();
        expect("TO");
        String newName = ident();
        int count = update("ALTER TABLE " + q(table[0]) + "." + q(table[1]) + " RENAME TO " + q(newName));
        Object[] ids = { table[0] + "." + newName, table[0] + "." + table[1] };
        update("UPDATE SYSTEM_.SI_TABLE_TAGS_ SET TABLE_ID = ORA_HASH(?) WHERE TABLE_ID = ORA_HASH(?)", ids);
        update("UPDATE SYSTEM_.SYS_TRIGGERS_ SET TABLE_ID = ORA_HASH(?) WHERE TABLE_ID = ORA_HASH(?)", ids);
        update("UPDATE SYSTEM_.SYS_GRANT_OBJECT_ SET OBJ_ID = ORA_HASH(?) WHERE OBJ_ID = ORA_HASH(?)", ids);
        return count;
    }

    private Integer createQueue() throws SQLException {
        String[] queue = name();
        expect("(");
        String size = next();
        update("CREATE TABLE " + q(queue[0]) + "." + q(queue[1]) + " (MSGID BIGINT PRIMARY KEY, CORRID INTEGER,"
                + " MESSAGE VARCHAR(" + Integer.parseInt(size) + "), ENQUEUE_TIME TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
        update("MERGE INTO SYSTEM_.SI_TABLE_TAGS_ KEY (TABLE_ID) VALUES (ORA_HASH(?), 'Q', NULL)", queue[0] + "." + queue[1]);
        return 0;
    }

    private Integer createSynonym(boolean isPublic) throws SQLException {
        String[] synonym = isPublic ? new String[] { null, ident() } : name();
        expect("FOR");
        String[] target = name();
        if (!isPublic && exists("SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?"
                + " AND TABLE_TYPE IN ('BASE TABLE', 'VIEW')", target[0], target[1])) {
            return update("CREATE SYNONYM " + q(synonym[0]) + "." + q(synonym[1]) + " FOR " + q(target[0]) + "."
                    + q(target[1]));
        }
        if (exists("SELECT 1 FROM SYSTEM_.SYS_SYNONYMS_ WHERE SYNONYM_NAME = ? AND SYNONYM_OWNER_ID IS NOT DISTINCT FROM"
                + " ORA_HASH(?)", synonym[1], synonym[0])) {
            throw new SQLException("Synonym already exists: " + synonym[1], "42S01");
        }
        return update("INSERT INTO SYSTEM_.SI_SYNONYMS_ VALUES (ORA_HASH(?), ?, ?, ?)", synonym[0], synonym[1],
                target[0], target[1]);
    }

    // ---- triggers and stored procedures: kept with their source, never run

    private Integer createTrigger(boolean orReplace) throws SQLException {
        String[] trigger = name();
        String timingWord = next().toUpperCase();
        int timing = timingWord.equals("BEFORE") ? 1 : 2;
        String eventWord = next().toUpperCase();
        int event = eventWord.equals("INSERT") ? 1 : eventWord.equals("DELETE") ? 2 : 4;
        mI = find("ON", mI);
        if (mI < 0) {
            throw syntax();
        }
        mI++;
        String[] table = name();
        long tableId = tableId(table, "T");
        int forAt = find("FOR", mI);
        int level = forAt > 0 && word(forAt + 2, "STATEMENT") ? 2 : 1;
        if (orReplace) {
            dropStored("SYS_TRIGGERS_", "TRIGGER_OID", "TRIGGER_NAME", trigger, null);
        } else if (exists("SELECT 1 FROM SYSTEM_.SYS_TRIGGERS_ WHERE USER_ID = ORA_HASH(?) AND TRIGGER_NAME = ?", trigger)) {
            throw new SQLException("Trigger already exists: " + trigger[1], "42S01");
        }
        String oid = trigger[0] + "." + trigger[1] + "/TRIGGER";
        update("INSERT INTO SYSTEM_.SYS_TRIGGERS_ VALUES (ORA_HASH(?), ORA_HASH(?), ?, ?, 1, ?, ?, ?)", trigger[0], oid,
                trigger[1], tableId, timing, event, level);
        return update("INSERT INTO SYSTEM_.SYS_TRIGGER_PARSE_ VALUES (ORA_HASH(?), ORA_HASH(?), 1, ?)", trigger[0], oid,
                mSql);
    }

    private Integer alterTrigger() throws SQLException {
        String[] trigger = name();
        String action = next().toUpperCase();
        if (!exists("SELECT 1 FROM SYSTEM_.SYS_TRIGGERS_ WHERE USER_ID = ORA_HASH(?) AND TRIGGER_NAME = ?", trigger)) {
            throw new SQLException("Trigger not found: " + trigger[1], "42000");
        }
        if (action.equals("ENABLE") || action.equals("DISABLE")) {
            update("UPDATE SYSTEM_.SYS_TRIGGERS_ SET IS_ENABLE = ? WHERE USER_ID = ORA_HASH(?) AND TRIGGER_NAME = ?",
                    action.equals("ENABLE") ? 1 : 0, trigger[0], trigger[1]);
        } else if (!action.equals("COMPILE")) {
            throw syntax();
        }
        return 0;
    }

    private Integer createPsm(boolean orReplace, int type) throws SQLException {
        String[] psm = name();
        if (orReplace) {
            dropStored("SYS_PROCEDURES_", "PROC_OID", "PROC_NAME", psm, type);
        } else if (exists("SELECT 1 FROM SYSTEM_.SYS_PROCEDURES_ WHERE USER_ID = ORA_HASH(?) AND PROC_NAME = ?", psm)) {
            throw new SQLException("Procedure already exists: " + psm[1], "42S01");
        }
        String oid = psm[0] + "." + psm[1] + "/PSM";
        int params = 0;
        if (accept("(")) {
            while (mI < mTok.size() && !mTok.get(mI).equals(")")) {
                String param = ident();
                int mode = 0;
                if (accept("IN")) {
                    mode = accept("OUT") ? 2 : 0;
                } else if (accept("OUT")) {
                    mode = 1;
                } else if (accept("INOUT")) {
                    mode = 2;
                }
                int[] ps = new int[2];
                String dataType = dataType(ps);
                update("INSERT INTO SYSTEM_.SYS_PROC_PARAS_ VALUES (ORA_HASH(?), ORA_HASH(?), ?, ?, ?, ?, ?, ?)", psm[0],
                        oid, param, ++params, mode, dataType, ps[0], ps[1]);
                int depth = 0;
                while (mI < mTok.size() && !(depth == 0 && (mTok.get(mI).equals(",") || mTok.get(mI).equals(")")))) {
                    depth += mTok.get(mI).equals("(") ? 1 : mTok.get(mI).equals(")") ? -1 : 0;
                    mI++;
                }
                accept(",");
            }
            accept(")");
        }
        String returnType = null;
        int[] ps = new int[2];
        if (accept("RETURN")) {
            returnType = dataType(ps);
        }
        update("INSERT INTO SYSTEM_.SYS_PROCEDURES_ VALUES (ORA_HASH(?), ORA_HASH(?), ?, ?, 0, ?, ?, ?, ?)", psm[0], oid,
                psm[1], type, params, returnType, ps[0], ps[1]);
        return update("INSERT INTO SYSTEM_.SYS_PROC_PARSE_ VALUES (ORA_HASH(?), ORA_HASH(?), 1, ?)", psm[0], oid, mSql);
    }

    private String dataType(int[] precisionScale) throws SQLException {
        String type = next().toUpperCase();
        if (accept("(")) {
            precisionScale[0] = Integer.parseInt(next());
            if (accept(",")) {
                precisionScale[1] = Integer.parseInt(next());
            }
            expect(")");
        }
        return type;
    }

    private Integer compilePsm() throws SQLException {
        String[] psm = name();
        if (!accept("COMPILE")) {
            return null;
        }
        int type = psmType(mTok.get(1).toUpperCase());
        if (update("UPDATE SYSTEM_.SYS_PROCEDURES_ SET STATUS = 0 WHERE USER_ID = ORA_HASH(?) AND PROC_NAME = ?"
                + " AND OBJECT_TYPE = ?", psm[0], psm[1], type) == 0) {
            throw new SQLException("Procedure not found: " + psm[1], "42000");
        }
        return 0;
    }

    /** OBJECT_TYPE of SYS_PROCEDURES_ for FUNCTION, PROCEDURE or TYPESET. */
    private static int psmType(String what) {
        return what.equals("FUNCTION") ? 1 : what.equals("PROCEDURE") ? 0 : 3;
    }

    /** Deletes a trigger or PSM with its source rows; returns how many objects went. */
    private int dropStored(String table, String oidColumn, String nameColumn, String[] object, Integer psmType)
            throws SQLException {
        String where = " WHERE USER_ID = ORA_HASH(?) AND " + nameColumn + " = ?"
                + (psmType == null ? "" : " AND OBJECT_TYPE = " + psmType);
        String parse = table.equals("SYS_TRIGGERS_") ? "SYS_TRIGGER_PARSE_" : "SYS_PROC_PARSE_";
        update("DELETE FROM SYSTEM_." + parse + " WHERE " + oidColumn + " IN (SELECT " + oidColumn + " FROM SYSTEM_."
                + table + where + ")", object);
        if (psmType != null) {
            update("DELETE FROM SYSTEM_.SYS_PROC_PARAS_ WHERE PROC_OID IN (SELECT PROC_OID FROM SYSTEM_.SYS_PROCEDURES_"
                    + where + ")", object);
        }
        return update("DELETE FROM SYSTEM_." + table + where, object);
    }

    // ---- drops

    private Integer drop(String what) throws SQLException {
        Integer count = null;
        switch (what) {
        case "PUBLIC":
            expect("SYNONYM");
            if (update("DELETE FROM SYSTEM_.SI_SYNONYMS_ WHERE SYNONYM_OWNER_ID IS NULL AND SYNONYM_NAME = ?", ident()) == 0) {
                throw new SQLException("Public synonym not found", "42000");
            }
            return 0;
        case "SYNONYM":
            String[] synonym = name();
            if (update("DELETE FROM SYSTEM_.SI_SYNONYMS_ WHERE SYNONYM_OWNER_ID = ORA_HASH(?) AND SYNONYM_NAME = ?",
                    synonym) > 0) {
                return 0;
            }
            return null;
        case "USER":
            String user = ident();
            update("DROP SCHEMA " + q(user) + (accept("CASCADE") ? " CASCADE" : " RESTRICT"));
            count = update("DROP USER " + q(user));
            break;
        case "QUEUE":
            String[] queue = name();
            tableId(queue, "Q");
            count = update("DROP TABLE " + q(queue[0]) + "." + q(queue[1]));
            break;
        case "TRIGGER":
            if (dropStored("SYS_TRIGGERS_", "TRIGGER_OID", "TRIGGER_NAME", name(), null) == 0) {
                return null;
            }
            return 0;
        case "FUNCTION": case "PROCEDURE": case "TYPESET":
            String[] psm = name();
            if (dropStored("SYS_PROCEDURES_", "PROC_OID", "PROC_NAME", psm, psmType(what)) == 0) {
                throw new SQLException("Procedure not found: " + psm[1], "42000");
            }
            count = 0;
            break;
        case "TABLE": case "VIEW": case "SEQUENCE":
            count = update(mSql);
            break;
        default:
            return null;
        }
        // Stand-in rows of objects that are gone.
        update("DELETE FROM SYSTEM_.SI_TABLE_TAGS_ WHERE TABLE_ID NOT IN (SELECT TABLE_ID FROM SYSTEM_.SYS_TABLES_)");
        update("DELETE FROM SYSTEM_.SI_USERS_ WHERE USER_NAME NOT IN (SELECT USER_NAME FROM SYSTEM_.SYS_USERS_)");
        for (String table : new String[] { "SYS_PROC_PARSE_", "SYS_PROC_PARAS_", "SYS_PROCEDURES_", "SYS_TRIGGERS_",
                "SYS_TRIGGER_PARSE_", "SYS_TBS_USERS_" }) {
            update("DELETE FROM SYSTEM_." + table + " WHERE USER_ID NOT IN (SELECT USER_ID FROM SYSTEM_.SYS_USERS_)");
        }
        update("DELETE FROM SYSTEM_.SYS_TRIGGER_PARSE_ WHERE TRIGGER_OID IN (SELECT TRIGGER_OID FROM SYSTEM_.SYS_TRIGGERS_"
                + " WHERE TABLE_ID NOT IN (SELECT TABLE_ID FROM SYSTEM_.SYS_TABLES_))");
        update("DELETE FROM SYSTEM_.SYS_TRIGGERS_ WHERE TABLE_ID NOT IN (SELECT TABLE_ID FROM SYSTEM_.SYS_TABLES_)");
        update("DELETE FROM SYSTEM_.SI_SYNONYMS_ WHERE SYNONYM_OWNER_ID NOT IN (SELECT USER_ID FROM SYSTEM_.SYS_USERS_)");
        update("DELETE FROM SYSTEM_.SYS_GRANT_SYSTEM_ WHERE GRANTEE_ID NOT IN (SELECT USER_ID FROM SYSTEM_.SYS_USERS_)");
        update("DELETE FROM SYSTEM_.SYS_GRANT_OBJECT_ WHERE GRANTEE_ID NOT IN (SELECT USER_ID FROM SYSTEM_.SYS_USERS_)"
                + " OR OBJ_ID NOT IN (SELECT TABLE_ID FROM SYSTEM_.SYS_TABLES_ UNION SELECT PROC_OID FROM SYSTEM_.SYS_PROCEDURES_)");
        return count;
    }

    /** Id of a table-like object whose TABLE_TYPE is one of types; throws when there is none. */
    private long tableId(String[] table, String types) throws SQLException {
        Object[] row = tableRow(table);
        if (row == null || types.indexOf((String) row[1]) < 0) {
            throw new SQLException("Table not found: " + table[0] + "." + table[1], "42S02");
        }
        return ((Number) row[0]).longValue();
    }

    /** TABLE_ID and TABLE_TYPE of a table-like object, null when there is none. */
    private Object[] tableRow(String[] table) throws SQLException {
        return row("SELECT T.TABLE_ID, T.TABLE_TYPE FROM SYSTEM_.SYS_TABLES_ T, SYSTEM_.SYS_USERS_ U"
                + " WHERE T.USER_ID = U.USER_ID AND U.USER_NAME = ? AND T.TABLE_NAME = ?", table[0], table[1]);
    }

    // ---- H2 access, parameters always bound

    private int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement p = mConn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                p.setObject(i + 1, params[i]);
            }
            return p.executeUpdate();
        }
    }

    private Object[] row(String sql, Object... params) throws SQLException {
        try (PreparedStatement p = mConn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                p.setObject(i + 1, params[i]);
            }
            ResultSet r = p.executeQuery();
            if (!r.next()) {
                return null;
            }
            Object[] row = new Object[r.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = r.getObject(i + 1);
            }
            return row;
        }
    }

    private Object single(String sql, Object... params) throws SQLException {
        Object[] row = row(sql, params);
        return row == null ? null : row[0];
    }

    private boolean exists(String sql, Object... params) throws SQLException {
        return row(sql, params) != null;
    }

    // ---- tokens

    static String q(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private void tokenize() {
        tokenize(mSql);
    }

    private void tokenize(String sql) {
        mTok.clear();
        mPos.clear();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (c == '-' && sql.startsWith("--", i)) {
                while (i < n && sql.charAt(i) != '\n') {
                    i++;
                }
                continue;
            } else if (c == '/' && sql.startsWith("/*", i)) {
                int end = sql.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
                continue;
            } else if (c == '"' || c == '\'') {
                i++;
                while (i < n && (sql.charAt(i) != c || (i + 1 < n && sql.charAt(i + 1) == c && i++ >= 0))) {
                    i++;
                }
                i++;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#') {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_$#".indexOf(sql.charAt(i)) >= 0)) {
                    i++;
                }
            } else {
                i++;
            }
            mTok.add(sql.substring(start, Math.min(i, n)));
            mPos.add(start);
        }
    }

    private boolean word(int i, String... words) {
        if (i < 0 || i >= mTok.size()) {
            return false;
        }
        for (String w : words) {
            if (mTok.get(i).equalsIgnoreCase(w)) {
                return true;
            }
        }
        return false;
    }

    /** Index of word outside parentheses from "from" on, else -1. */
    private int find(String word, int from) {
        int d = 0;
        for (int i = from; i < mTok.size(); i++) {
            String t = mTok.get(i);
            d += t.equals("(") ? 1 : t.equals(")") ? -1 : 0;
            if (d == 0 && t.equalsIgnoreCase(word)) {
                return i;
            }
        }
        return -1;
    }

    private String next() throws SQLException {
        if (mI >= mTok.size()) {
            throw syntax();
        }
        return mTok.get(mI++);
    }

    private boolean accept(String word) {
        if (word(mI, word)) {
            mI++;
            return true;
        }
        return false;
    }

    private void expect(String word) throws SQLException {
        if (!accept(word)) {
            throw syntax();
        }
    }

    private SQLException syntax() {
        return new SQLException("Syntax error in SQL statement \"" + mSql + "\"", "42000");
    }

    private static String unquote(String token) {
        return token.startsWith("\"") ? token.substring(1, token.length() - 1).replace("\"\"", "\"") : token.toUpperCase();
    }

    private String ident() throws SQLException {
        return unquote(next());
    }

    /** [schema.]name; the schema defaults to the session's. */
    private String[] name() throws SQLException {
        String first = ident();
        if (accept(".")) {
            return new String[] { first, ident() };
        }
        return new String[] { mConn.getSchema(), first };
    }
}
