/*
 * Wraps a statement prepared from one SQL text and records, per parameter index, the last value
 * bound through each setter before passing it on. Only getQueryString reads that record: it walks
 * the SQL, counts the markers outside single quotes, and puts a literal in place of each marker
 * whose index is recorded. clearParameters empties the record together with the wrapped
 * statement's parameters. Every other Statement and PreparedStatement method just forwards, so
 * execution, results and closing behave as the driver's statement does.
 */
package com.telvirel.areka.util.storage;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A PreparedStatement over conn.prepareStatement(sql) that remembers the bound values, so that
 * getQueryString() can show the statement as it runs, for the debug log. Every JDBC call goes
 * to the wrapped statement.
 */
public class LoggableStatement implements PreparedStatement {
    /**
     * Created in the constructor and the only statement that ever runs; close forwards to it.
     */
    private final PreparedStatement mStatement;
    /**
     * The text as given, kept only to rebuild the logged form. execute(String) and the other
     * methods that take SQL run their own text and never touch it.
     */
    private final String mSql;
    /**
     * The key is the 1-based JDBC parameter index. A null value means setNull (or a null object)
     * was bound, while an absent key means nothing was bound. Entries outlive execute, so values
     * bound for one run show in the next run's log until they are rebound or cleared.
     */
    private final Map<Integer, Object> mValues = new HashMap<Integer, Object>();

    /**
     * A null conn throws NullPointerException, which callers report as a lost connection.
     */
    public LoggableStatement(Connection conn, String sql) throws SQLException {
        // If prepareStatement throws, no wrapper is built.
        mStatement = conn.prepareStatement(sql);
        mSql = sql;
    }

    /**
     * The SQL with every parameter marker replaced by the value bound to it: strings and other
     * objects quoted, numbers and booleans as they are, null as NULL. A marker without a value
     * stays '?'; question marks inside quoted literals are not markers.
     */
    public String getQueryString() {
        StringBuffer buf = new StringBuffer();
        // Every single quote flips this state, so a doubled quote '' inside a literal flips it
        // twice and leaves it unchanged.
        boolean inQuote = false;
        int index = 0;
        for (int i = 0; i < mSql.length(); i++) {
            char c = mSql.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            }
            if (c == '?' && !inQuote) {
                // Markers are numbered from 1 in the order they appear, matching JDBC indexes. For
                // example, "SELECT * FROM t WHERE a = ? AND b = 'x?' AND c = ?" with 1 bound to 5
                // and 2 bound to "o'k" gives "... a = 5 AND b = 'x?' AND c = 'o''k'"; the quoted ?
                // is not counted.
                index++;
                if (mValues.containsKey(index)) {
                    buf.append(toLiteral(mValues.get(index)));
                    // Skips the append below, so the marker itself is replaced rather than kept
                    // next to the literal.
                    continue;
                }
            }
            buf.append(c);
        }
        return buf.toString();
    }

    private static String toLiteral(Object value) {
        if (value == null) {
            return "NULL";
        }
        // BigDecimal, Byte, Short and the other boxed numbers all print bare through their own
        // toString. Dates, streams, readers and byte arrays fall through to the quoted branch.
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        // Single quotes are doubled, so "it's" becomes 'it''s', which keeps the quote walk in
        // getQueryString balanced.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    public void addBatch() throws SQLException {
        // Recorded values stay after a row is batched, so the log shows only the latest bindings,
        // not each batched row.
        mStatement.addBatch();
    }

    public void clearParameters() throws SQLException {
        // After this, every marker logs as ? again until it is rebound.
        mValues.clear();
        mStatement.clearParameters();
    }

    public boolean execute() throws SQLException {
        // The execute methods forward as they are and neither read nor clear mValues.
        return mStatement.execute();
    }

    public ResultSet executeQuery() throws SQLException {
        return mStatement.executeQuery();
    }

    public int executeUpdate() throws SQLException {
        return mStatement.executeUpdate();
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return mStatement.getMetaData();
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        return mStatement.getParameterMetaData();
    }

    public void setArray(int parameterIndex, Array x) throws SQLException {
        // Each setter records the value before forwarding, so if the driver throws, the value
        // still stays in the record.
        mValues.put(parameterIndex, x);
        mStatement.setArray(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // Streams and readers are recorded as the objects themselves, not read, so logging does
        // not consume them; they appear by their toString.
        mValues.put(parameterIndex, x);
        mStatement.setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setAsciiStream(parameterIndex, x);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBigDecimal(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBinaryStream(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBlob(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex, InputStream x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setBlob(parameterIndex, x);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        // The primitive is boxed into the map, so true logs as true, unquoted.
        mValues.put(parameterIndex, x);
        mStatement.setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        // A byte boxes to Byte, which is a Number, so it logs bare.
        mValues.put(parameterIndex, x);
        mStatement.setByte(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        // The array logs through its toString, quoted, not as its contents.
        mValues.put(parameterIndex, x);
        mStatement.setBytes(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setCharacterStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setCharacterStream(parameterIndex, x, length);
    }

    public void setCharacterStream(int parameterIndex, Reader x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setCharacterStream(parameterIndex, x);
    }

    public void setClob(int parameterIndex, Reader x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setClob(parameterIndex, x, length);
    }

    public void setClob(int parameterIndex, Reader x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setClob(parameterIndex, x);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setClob(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        // The Calendar goes to the driver but is not recorded, so the logged literal is just
        // Date.toString.
        mValues.put(parameterIndex, x);
        mStatement.setDate(parameterIndex, x, cal);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setDate(parameterIndex, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        // The value logs through Double.toString, which can differ from the driver's rendering;
        // ten billion logs as 1.0E10.
        mValues.put(parameterIndex, x);
        mStatement.setDouble(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setFloat(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setLong(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setNCharacterStream(parameterIndex, x, length);
    }

    public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setNCharacterStream(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, Reader x, long length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setNClob(parameterIndex, x, length);
    }

    public void setNClob(int parameterIndex, Reader x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, NClob x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setNClob(parameterIndex, x);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setNString(parameterIndex, x);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        // Stores an explicit null, which toLiteral prints as NULL. sqlType and typeName are not
        // recorded.
        mValues.put(parameterIndex, null);
        mStatement.setNull(parameterIndex, sqlType, typeName);
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        mValues.put(parameterIndex, null);
        mStatement.setNull(parameterIndex, sqlType);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        // targetSqlType and the scale are not recorded, so the literal follows the Java type of x,
        // not the SQL type asked for: setObject(1, "5", Types.INTEGER) logs '5'.
        mValues.put(parameterIndex, x);
        mStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setObject(parameterIndex, x);
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setRef(parameterIndex, x);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setRowId(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setSQLXML(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setShort(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        // A null string is stored as null and so logs as NULL, the same as setNull.
        mValues.put(parameterIndex, x);
        mStatement.setString(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setTime(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setTime(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setTimestamp(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setTimestamp(parameterIndex, x);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setURL(parameterIndex, x);
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        mValues.put(parameterIndex, x);
        mStatement.setUnicodeStream(parameterIndex, x, length);
    }

    public void addBatch(String sql) throws SQLException {
        // This and the other methods that take SQL run that text on the wrapped statement.
        // getQueryString still shows mSql with the recorded values.
        mStatement.addBatch(sql);
    }

    public void cancel() throws SQLException {
        mStatement.cancel();
    }

    public void clearBatch() throws SQLException {
        mStatement.clearBatch();
    }

    public void clearWarnings() throws SQLException {
        mStatement.clearWarnings();
    }

    public void close() throws SQLException {
        // Closing does not clear mValues. getQueryString reads only mSql and the map, so it still
        // works after close.
        mStatement.close();
    }

    public void closeOnCompletion() throws SQLException {
        mStatement.closeOnCompletion();
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        return mStatement.execute(sql, columnIndexes);
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        return mStatement.execute(sql, columnNames);
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        return mStatement.execute(sql, autoGeneratedKeys);
    }

    public boolean execute(String sql) throws SQLException {
        return mStatement.execute(sql);
    }

    public int[] executeBatch() throws SQLException {
        // Runs the rows queued by addBatch. The logged text does not list them.
        return mStatement.executeBatch();
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        return mStatement.executeQuery(sql);
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        return mStatement.executeUpdate(sql, columnIndexes);
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        return mStatement.executeUpdate(sql, columnNames);
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        return mStatement.executeUpdate(sql, autoGeneratedKeys);
    }

    public int executeUpdate(String sql) throws SQLException {
        return mStatement.executeUpdate(sql);
    }

    public Connection getConnection() throws SQLException {
        return mStatement.getConnection();
    }

    public int getFetchDirection() throws SQLException {
        return mStatement.getFetchDirection();
    }

    public int getFetchSize() throws SQLException {
        return mStatement.getFetchSize();
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return mStatement.getGeneratedKeys();
    }

    public int getMaxFieldSize() throws SQLException {
        return mStatement.getMaxFieldSize();
    }

    public int getMaxRows() throws SQLException {
        return mStatement.getMaxRows();
    }

    public boolean getMoreResults() throws SQLException {
        return mStatement.getMoreResults();
    }

    public boolean getMoreResults(int current) throws SQLException {
        return mStatement.getMoreResults(current);
    }

    public int getQueryTimeout() throws SQLException {
        return mStatement.getQueryTimeout();
    }

    public ResultSet getResultSet() throws SQLException {
        return mStatement.getResultSet();
    }

    public int getResultSetConcurrency() throws SQLException {
        return mStatement.getResultSetConcurrency();
    }

    public int getResultSetHoldability() throws SQLException {
        return mStatement.getResultSetHoldability();
    }

    public int getResultSetType() throws SQLException {
        return mStatement.getResultSetType();
    }

    public int getUpdateCount() throws SQLException {
        return mStatement.getUpdateCount();
    }

    public SQLWarning getWarnings() throws SQLException {
        return mStatement.getWarnings();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return mStatement.isCloseOnCompletion();
    }

    public boolean isClosed() throws SQLException {
        return mStatement.isClosed();
    }

    public boolean isPoolable() throws SQLException {
        return mStatement.isPoolable();
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // isWrapperFor and unwrap are answered by the wrapped statement alone, not by this
        // wrapper.
        return mStatement.isWrapperFor(iface);
    }

    public void setCursorName(String name) throws SQLException {
        mStatement.setCursorName(name);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        mStatement.setEscapeProcessing(enable);
    }

    public void setFetchDirection(int value) throws SQLException {
        mStatement.setFetchDirection(value);
    }

    public void setFetchSize(int value) throws SQLException {
        mStatement.setFetchSize(value);
    }

    public void setMaxFieldSize(int value) throws SQLException {
        mStatement.setMaxFieldSize(value);
    }

    public void setMaxRows(int rows) throws SQLException {
        mStatement.setMaxRows(rows);
    }

    public void setPoolable(boolean enable) throws SQLException {
        mStatement.setPoolable(enable);
    }

    public void setQueryTimeout(int value) throws SQLException {
        mStatement.setQueryTimeout(value);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        return mStatement.unwrap(iface);
    }
}
