// Stand-in for the Areka driver's connection: an H2 connection with setExplainPlan and rewriting statements.
package Telvirel.jdbc.driver;

import java.sql.*;
import java.util.Properties;

/**
 * Stand-in for the Areka driver's connection: hands everything to a connection of the stand-in
 * server's H2; its statements pass Areka-only statement shapes through {@link Rewriter} and, with
 * the explain plan on, give result sets that carry H2's plan.
 */
public class ABConnection implements Connection {
    final Connection mConn;
    boolean mExplainPlan;

    ABConnection(Connection h2Conn) throws SQLException {
        mConn = h2Conn;
        // A user works in the schema of its own name; the V$ views and functions sit in PUBLIC.
        String user = h2Conn.getMetaData().getUserName();
        try (PreparedStatement p = h2Conn.prepareStatement(
                "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?")) {
            p.setString(1, user);
            ResultSet r = p.executeQuery();
            r.next();
            if (r.getInt(1) > 0) {
                try (Statement s = h2Conn.createStatement()) {
                    s.execute("SET SCHEMA " + Rewriter.q(user));
                    s.execute("SET SCHEMA_SEARCH_PATH " + Rewriter.q(user) + ", PUBLIC");
                }
            }
        }
    }

    public void setExplainPlan(boolean on) {
        mExplainPlan = on;
    }

    public Statement createStatement() throws SQLException { return StatementHandler.wrap(this, mConn.createStatement(), null); }
    public Statement createStatement(int a0, int a1) throws SQLException { return StatementHandler.wrap(this, mConn.createStatement(a0, a1), null); }
    public Statement createStatement(int a0, int a1, int a2) throws SQLException { return StatementHandler.wrap(this, mConn.createStatement(a0, a1, a2), null); }
    public PreparedStatement prepareStatement(String a0) throws SQLException { return (PreparedStatement) StatementHandler.wrap(this, mConn.prepareStatement(StatementHandler.hour24(a0)), a0); }
    public PreparedStatement prepareStatement(String a0, int a1) throws SQLException { return (PreparedStatement) StatementHandler.wrap(this, mConn.prepareStatement(StatementHandler.hour24(a0), a1), a0); }
    public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException { return (PreparedStatement) StatementHandler.wrap(this, mConn.prepareStatement(StatementHandler.hour24(a0), a1, a2), a0); }
    public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException { return (PreparedStatement) StatementHandler.wrap(this, mConn.prepareStatement(StatementHandler.hour24(a0), a1, a2, a3), a0); }
    public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException { return (PreparedStatement) StatementHandler.wrap(this, mConn.prepareStatement(StatementHandler.hour24(a0), a1), a0); }
    public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException { return (PreparedStatement) StatementHandler.wrap(this, mConn.prepareStatement(StatementHandler.hour24(a0), a1), a0); }

    // Everything else goes to H2 unchanged.
    public void abort(java.util.concurrent.Executor a0) throws SQLException { mConn.abort(a0); }
    public void clearWarnings() throws SQLException { mConn.clearWarnings(); }
    public void close() throws SQLException { mConn.close(); }
    public void commit() throws SQLException { mConn.commit(); }
    public Array createArrayOf(String a0, Object[] a1) throws SQLException { return mConn.createArrayOf(a0, a1); }
    public Blob createBlob() throws SQLException { return mConn.createBlob(); }
    public Clob createClob() throws SQLException { return mConn.createClob(); }
    public NClob createNClob() throws SQLException { return mConn.createNClob(); }
    public SQLXML createSQLXML() throws SQLException { return mConn.createSQLXML(); }
    public Struct createStruct(String a0, Object[] a1) throws SQLException { return mConn.createStruct(a0, a1); }
    public boolean getAutoCommit() throws SQLException { return mConn.getAutoCommit(); }
    public String getCatalog() throws SQLException { return mConn.getCatalog(); }
    public java.util.Properties getClientInfo() throws SQLException { return mConn.getClientInfo(); }
    public String getClientInfo(String a0) throws SQLException { return mConn.getClientInfo(a0); }
    public int getHoldability() throws SQLException { return mConn.getHoldability(); }
    public DatabaseMetaData getMetaData() throws SQLException { return mConn.getMetaData(); }
    public int getNetworkTimeout() throws SQLException { return mConn.getNetworkTimeout(); }
    public String getSchema() throws SQLException { return mConn.getSchema(); }
    public int getTransactionIsolation() throws SQLException { return mConn.getTransactionIsolation(); }
    public java.util.Map<String, Class<?>> getTypeMap() throws SQLException { return mConn.getTypeMap(); }
    public SQLWarning getWarnings() throws SQLException { return mConn.getWarnings(); }
    public boolean isClosed() throws SQLException { return mConn.isClosed(); }
    public boolean isReadOnly() throws SQLException { return mConn.isReadOnly(); }
    public boolean isValid(int a0) throws SQLException { return mConn.isValid(a0); }
    public boolean isWrapperFor(Class<?> a0) throws SQLException { return mConn.isWrapperFor(a0); }
    public String nativeSQL(String a0) throws SQLException { return mConn.nativeSQL(a0); }
    public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException { return mConn.prepareCall(a0, a1, a2, a3); }
    public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException { return mConn.prepareCall(a0, a1, a2); }
    public CallableStatement prepareCall(String a0) throws SQLException { return mConn.prepareCall(a0); }
    public void releaseSavepoint(Savepoint a0) throws SQLException { mConn.releaseSavepoint(a0); }
    public void rollback() throws SQLException { mConn.rollback(); }
    public void rollback(Savepoint a0) throws SQLException { mConn.rollback(a0); }
    public void setAutoCommit(boolean a0) throws SQLException { mConn.setAutoCommit(a0); }
    public void setCatalog(String a0) throws SQLException { mConn.setCatalog(a0); }
    public void setClientInfo(String a0, String a1) throws SQLClientInfoException { mConn.setClientInfo(a0, a1); }
    public void setClientInfo(java.util.Properties a0) throws SQLClientInfoException { mConn.setClientInfo(a0); }
    public void setHoldability(int a0) throws SQLException { mConn.setHoldability(a0); }
    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws SQLException { mConn.setNetworkTimeout(a0, a1); }
    public void setReadOnly(boolean a0) throws SQLException { mConn.setReadOnly(a0); }
    public Savepoint setSavepoint() throws SQLException { return mConn.setSavepoint(); }
    public Savepoint setSavepoint(String a0) throws SQLException { return mConn.setSavepoint(a0); }
    public void setSchema(String a0) throws SQLException { mConn.setSchema(a0); }
    public void setTransactionIsolation(int a0) throws SQLException { mConn.setTransactionIsolation(a0); }
    public void setTypeMap(java.util.Map<String, Class<?>> a0) throws SQLException { mConn.setTypeMap(a0); }
    public <T> T unwrap(Class<T> a0) throws SQLException { return mConn.unwrap(a0); }
}
