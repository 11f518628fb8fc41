// Stand-in for the Areka driver's result set: an H2 result set with getExplainPlan and Areka type names.
package Telvirel.jdbc.driver;

import java.sql.*;

/**
 * Stand-in for the Areka driver's result set: an H2 result set with Areka column type names and
 * aliases as column names in its metadata, and the plan H2 gave for its query when the
 * connection's explain plan was on.
 */
public class ABResultSet implements ResultSet {
    private final ResultSet mRset;
    private final Statement mStatement;
    private final String mPlan;

    ABResultSet(ResultSet rset, Statement statement, String plan) {
        mRset = rset;
        mStatement = statement;
        mPlan = plan;
    }

    /** The plan, one node per line, deeper nodes indented by one more blank; null without a plan. */
    public String getExplainPlan() {
        return mPlan;
    }

    public ResultSetMetaData getMetaData() throws SQLException { return StatementHandler.wrapMeta(mRset.getMetaData()); }
    public Statement getStatement() throws SQLException { return mStatement; }

    // Everything else goes to H2 unchanged.
    public boolean absolute(int a0) throws SQLException { return mRset.absolute(a0); }
    public void afterLast() throws SQLException { mRset.afterLast(); }
    public void beforeFirst() throws SQLException { mRset.beforeFirst(); }
    public void cancelRowUpdates() throws SQLException { mRset.cancelRowUpdates(); }
    public void clearWarnings() throws SQLException { mRset.clearWarnings(); }
    public void close() throws SQLException { mRset.close(); }
    public void deleteRow() throws SQLException { mRset.deleteRow(); }
    public int findColumn(String a0) throws SQLException { return mRset.findColumn(a0); }
    public boolean first() throws SQLException { return mRset.first(); }
    public Array getArray(String a0) throws SQLException { return mRset.getArray(a0); }
    public Array getArray(int a0) throws SQLException { return mRset.getArray(a0); }
    public java.io.InputStream getAsciiStream(String a0) throws SQLException { return mRset.getAsciiStream(a0); }
    public java.io.InputStream getAsciiStream(int a0) throws SQLException { return mRset.getAsciiStream(a0); }
    public java.math.BigDecimal getBigDecimal(String a0, int a1) throws SQLException { return mRset.getBigDecimal(a0, a1); }
    public java.math.BigDecimal getBigDecimal(String a0) throws SQLException { return mRset.getBigDecimal(a0); }
    public java.math.BigDecimal getBigDecimal(int a0, int a1) throws SQLException { return mRset.getBigDecimal(a0, a1); }
    public java.math.BigDecimal getBigDecimal(int a0) throws SQLException { return mRset.getBigDecimal(a0); }
    public java.io.InputStream getBinaryStream(String a0) throws SQLException { return mRset.getBinaryStream(a0); }
    public java.io.InputStream getBinaryStream(int a0) throws SQLException { return mRset.getBinaryStream(a0); }
    public Blob getBlob(String a0) throws SQLException { return mRset.getBlob(a0); }
    public Blob getBlob(int a0) throws SQLException { return mRset.getBlob(a0); }
    public boolean getBoolean(String a0) throws SQLException { return mRset.getBoolean(a0); }
    public boolean getBoolean(int a0) throws SQLException { return mRset.getBoolean(a0); }
    public byte getByte(String a0) throws SQLException { return mRset.getByte(a0); }
    public byte getByte(int a0) throws SQLException { return mRset.getByte(a0); }
    public byte[] getBytes(String a0) throws SQLException { return mRset.getBytes(a0); }
    public byte[] getBytes(int a0) throws SQLException { return mRset.getBytes(a0); }
    public java.io.Reader getCharacterStream(String a0) throws SQLException { return mRset.getCharacterStream(a0); }
    public java.io.Reader getCharacterStream(int a0) throws SQLException { return mRset.getCharacterStream(a0); }
    public Clob getClob(String a0) throws SQLException { return mRset.getClob(a0); }
    public Clob getClob(int a0) throws SQLException { return mRset.getClob(a0); }
    public int getConcurrency() throws SQLException { return mRset.getConcurrency(); }
    public String getCursorName() throws SQLException { return mRset.getCursorName(); }
    public Date getDate(String a0, java.util.Calendar a1) throws SQLException { return mRset.getDate(a0, a1); }
    public Date getDate(String a0) throws SQLException { return mRset.getDate(a0); }
    public Date getDate(int a0, java.util.Calendar a1) throws SQLException { return mRset.getDate(a0, a1); }
    public Date getDate(int a0) throws SQLException { return mRset.getDate(a0); }
    public double getDouble(String a0) throws SQLException { return mRset.getDouble(a0); }
    public double getDouble(int a0) throws SQLException { return mRset.getDouble(a0); }
    public int getFetchDirection() throws SQLException { return mRset.getFetchDirection(); }
    public int getFetchSize() throws SQLException { return mRset.getFetchSize(); }
    public float getFloat(String a0) throws SQLException { return mRset.getFloat(a0); }
    public float getFloat(int a0) throws SQLException { return mRset.getFloat(a0); }
    public int getHoldability() throws SQLException { return mRset.getHoldability(); }
    public int getInt(String a0) throws SQLException { return mRset.getInt(a0); }
    public int getInt(int a0) throws SQLException { return mRset.getInt(a0); }
    public long getLong(String a0) throws SQLException { return mRset.getLong(a0); }
    public long getLong(int a0) throws SQLException { return mRset.getLong(a0); }
    public java.io.Reader getNCharacterStream(String a0) throws SQLException { return mRset.getNCharacterStream(a0); }
    public java.io.Reader getNCharacterStream(int a0) throws SQLException { return mRset.getNCharacterStream(a0); }
    public NClob getNClob(String a0) throws SQLException { return mRset.getNClob(a0); }
    public NClob getNClob(int a0) throws SQLException { return mRset.getNClob(a0); }
    public String getNString(String a0) throws SQLException { return mRset.getNString(a0); }
    public String getNString(int a0) throws SQLException { return mRset.getNString(a0); }
    public <T> T getObject(String a0, Class<T> a1) throws SQLException { return mRset.getObject(a0, a1); }
    public Object getObject(String a0, java.util.Map<String, Class<?>> a1) throws SQLException { return mRset.getObject(a0, a1); }
    public Object getObject(String a0) throws SQLException { return mRset.getObject(a0); }
    public <T> T getObject(int a0, Class<T> a1) throws SQLException { return mRset.getObject(a0, a1); }
    public Object getObject(int a0, java.util.Map<String, Class<?>> a1) throws SQLException { return mRset.getObject(a0, a1); }
    public Object getObject(int a0) throws SQLException { return mRset.getObject(a0); }
    public Ref getRef(String a0) throws SQLException { return mRset.getRef(a0); }
    public Ref getRef(int a0) throws SQLException { return mRset.getRef(a0); }
    public int getRow() throws SQLException { return mRset.getRow(); }
    public RowId getRowId(String a0) throws SQLException { return mRset.getRowId(a0); }
    public RowId getRowId(int a0) throws SQLException { return mRset.getRowId(a0); }
    public SQLXML getSQLXML(String a0) throws SQLException { return mRset.getSQLXML(a0); }
    public SQLXML getSQLXML(int a0) throws SQLException { return mRset.getSQLXML(a0); }
    public short getShort(String a0) throws SQLException { return mRset.getShort(a0); }
    public short getShort(int a0) throws SQLException { return mRset.getShort(a0); }
    public String getString(String a0) throws SQLException { return mRset.getString(a0); }
    public String getString(int a0) throws SQLException { return mRset.getString(a0); }
    public Time getTime(String a0, java.util.Calendar a1) throws SQLException { return mRset.getTime(a0, a1); }
    public Time getTime(String a0) throws SQLException { return mRset.getTime(a0); }
    public Time getTime(int a0, java.util.Calendar a1) throws SQLException { return mRset.getTime(a0, a1); }
    public Time getTime(int a0) throws SQLException { return mRset.getTime(a0); }
    public Timestamp getTimestamp(String a0, java.util.Calendar a1) throws SQLException { return mRset.getTimestamp(a0, a1); }
    public Timestamp getTimestamp(String a0) throws SQLException { return mRset.getTimestamp(a0); }
    public Timestamp getTimestamp(int a0, java.util.Calendar a1) throws SQLException { return mRset.getTimestamp(a0, a1); }
    public Timestamp getTimestamp(int a0) throws SQLException { return mRset.getTimestamp(a0); }
    public int getType() throws SQLException { return mRset.getType(); }
    public java.net.URL getURL(String a0) throws SQLException { return mRset.getURL(a0); }
    public java.net.URL getURL(int a0) throws SQLException { return mRset.getURL(a0); }
    public java.io.InputStream getUnicodeStream(String a0) throws SQLException { return mRset.getUnicodeStream(a0); }
    public java.io.InputStream getUnicodeStream(int a0) throws SQLException { return mRset.getUnicodeStream(a0); }
    public SQLWarning getWarnings() throws SQLException { return mRset.getWarnings(); }
    public void insertRow() throws SQLException { mRset.insertRow(); }
    public boolean isAfterLast() throws SQLException { return mRset.isAfterLast(); }
    public boolean isBeforeFirst() throws SQLException { return mRset.isBeforeFirst(); }
    public boolean isClosed() throws SQLException { return mRset.isClosed(); }
    public boolean isFirst() throws SQLException { return mRset.isFirst(); }
    public boolean isLast() throws SQLException { return mRset.isLast(); }
    public boolean isWrapperFor(Class<?> a0) throws SQLException { return mRset.isWrapperFor(a0); }
    public boolean last() throws SQLException { return mRset.last(); }
    public void moveToCurrentRow() throws SQLException { mRset.moveToCurrentRow(); }
    public void moveToInsertRow() throws SQLException { mRset.moveToInsertRow(); }
    public boolean next() throws SQLException { return mRset.next(); }
    public boolean previous() throws SQLException { return mRset.previous(); }
    public void refreshRow() throws SQLException { mRset.refreshRow(); }
    public boolean relative(int a0) throws SQLException { return mRset.relative(a0); }
    public boolean rowDeleted() throws SQLException { return mRset.rowDeleted(); }
    public boolean rowInserted() throws SQLException { return mRset.rowInserted(); }
    public boolean rowUpdated() throws SQLException { return mRset.rowUpdated(); }
    public void setFetchDirection(int a0) throws SQLException { mRset.setFetchDirection(a0); }
    public void setFetchSize(int a0) throws SQLException { mRset.setFetchSize(a0); }
    public <T> T unwrap(Class<T> a0) throws SQLException { return mRset.unwrap(a0); }
    public void updateArray(String a0, Array a1) throws SQLException { mRset.updateArray(a0, a1); }
    public void updateArray(int a0, Array a1) throws SQLException { mRset.updateArray(a0, a1); }
    public void updateAsciiStream(String a0, java.io.InputStream a1, int a2) throws SQLException { mRset.updateAsciiStream(a0, a1, a2); }
    public void updateAsciiStream(String a0, java.io.InputStream a1, long a2) throws SQLException { mRset.updateAsciiStream(a0, a1, a2); }
    public void updateAsciiStream(String a0, java.io.InputStream a1) throws SQLException { mRset.updateAsciiStream(a0, a1); }
    public void updateAsciiStream(int a0, java.io.InputStream a1, int a2) throws SQLException { mRset.updateAsciiStream(a0, a1, a2); }
    public void updateAsciiStream(int a0, java.io.InputStream a1, long a2) throws SQLException { mRset.updateAsciiStream(a0, a1, a2); }
    public void updateAsciiStream(int a0, java.io.InputStream a1) throws SQLException { mRset.updateAsciiStream(a0, a1); }
    public void updateBigDecimal(String a0, java.math.BigDecimal a1) throws SQLException { mRset.updateBigDecimal(a0, a1); }
    public void updateBigDecimal(int a0, java.math.BigDecimal a1) throws SQLException { mRset.updateBigDecimal(a0, a1); }
    public void updateBinaryStream(String a0, java.io.InputStream a1, int a2) throws SQLException { mRset.updateBinaryStream(a0, a1, a2); }
    public void updateBinaryStream(String a0, java.io.InputStream a1, long a2) throws SQLException { mRset.updateBinaryStream(a0, a1, a2); }
    public void updateBinaryStream(String a0, java.io.InputStream a1) throws SQLException { mRset.updateBinaryStream(a0, a1); }
    public void updateBinaryStream(int a0, java.io.InputStream a1, int a2) throws SQLException { mRset.updateBinaryStream(a0, a1, a2); }
    public void updateBinaryStream(int a0, java.io.InputStream a1, long a2) throws SQLException { mRset.updateBinaryStream(a0, a1, a2); }
    public void updateBinaryStream(int a0, java.io.InputStream a1) throws SQLException { mRset.updateBinaryStream(a0, a1); }
    public void updateBlob(String a0, java.io.InputStream a1, long a2) throws SQLException { mRset.updateBlob(a0, a1, a2); }
    public void updateBlob(String a0, java.io.InputStream a1) throws SQLException { mRset.updateBlob(a0, a1); }
    public void updateBlob(String a0, Blob a1) throws SQLException { mRset.updateBlob(a0, a1); }
    public void updateBlob(int a0, java.io.InputStream a1, long a2) throws SQLException { mRset.updateBlob(a0, a1, a2); }
    public void updateBlob(int a0, java.io.InputStream a1) throws SQLException { mRset.updateBlob(a0, a1); }
    public void updateBlob(int a0, Blob a1) throws SQLException { mRset.updateBlob(a0, a1); }
    public void updateBoolean(String a0, boolean a1) throws SQLException { mRset.updateBoolean(a0, a1); }
    public void updateBoolean(int a0, boolean a1) throws SQLException { mRset.updateBoolean(a0, a1); }
    public void updateByte(String a0, byte a1) throws SQLException { mRset.updateByte(a0, a1); }
    public void updateByte(int a0, byte a1) throws SQLException { mRset.updateByte(a0, a1); }
    public void updateBytes(String a0, byte[] a1) throws SQLException { mRset.updateBytes(a0, a1); }
    public void updateBytes(int a0, byte[] a1) throws SQLException { mRset.updateBytes(a0, a1); }
    public void updateCharacterStream(String a0, java.io.Reader a1, int a2) throws SQLException { mRset.updateCharacterStream(a0, a1, a2); }
    public void updateCharacterStream(String a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateCharacterStream(a0, a1, a2); }
    public void updateCharacterStream(String a0, java.io.Reader a1) throws SQLException { mRset.updateCharacterStream(a0, a1); }
    public void updateCharacterStream(int a0, java.io.Reader a1, int a2) throws SQLException { mRset.updateCharacterStream(a0, a1, a2); }
    public void updateCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateCharacterStream(a0, a1, a2); }
    public void updateCharacterStream(int a0, java.io.Reader a1) throws SQLException { mRset.updateCharacterStream(a0, a1); }
    public void updateClob(String a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateClob(a0, a1, a2); }
    public void updateClob(String a0, java.io.Reader a1) throws SQLException { mRset.updateClob(a0, a1); }
    public void updateClob(String a0, Clob a1) throws SQLException { mRset.updateClob(a0, a1); }
    public void updateClob(int a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateClob(a0, a1, a2); }
    public void updateClob(int a0, java.io.Reader a1) throws SQLException { mRset.updateClob(a0, a1); }
    public void updateClob(int a0, Clob a1) throws SQLException { mRset.updateClob(a0, a1); }
    public void updateDate(String a0, Date a1) throws SQLException { mRset.updateDate(a0, a1); }
    public void updateDate(int a0, Date a1) throws SQLException { mRset.updateDate(a0, a1); }
    public void updateDouble(String a0, double a1) throws SQLException { mRset.updateDouble(a0, a1); }
    public void updateDouble(int a0, double a1) throws SQLException { mRset.updateDouble(a0, a1); }
    public void updateFloat(String a0, float a1) throws SQLException { mRset.updateFloat(a0, a1); }
    public void updateFloat(int a0, float a1) throws SQLException { mRset.updateFloat(a0, a1); }
    public void updateInt(String a0, int a1) throws SQLException { mRset.updateInt(a0, a1); }
    public void updateInt(int a0, int a1) throws SQLException { mRset.updateInt(a0, a1); }
    public void updateLong(String a0, long a1) throws SQLException { mRset.updateLong(a0, a1); }
    public void updateLong(int a0, long a1) throws SQLException { mRset.updateLong(a0, a1); }
    public void updateNCharacterStream(String a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateNCharacterStream(a0, a1, a2); }
    public void updateNCharacterStream(String a0, java.io.Reader a1) throws SQLException { mRset.updateNCharacterStream(a0, a1); }
    public void updateNCharacterStream(int a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateNCharacterStream(a0, a1, a2); }
    public void updateNCharacterStream(int a0, java.io.Reader a1) throws SQLException { mRset.updateNCharacterStream(a0, a1); }
    public void updateNClob(String a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateNClob(a0, a1, a2); }
    public void updateNClob(String a0, java.io.Reader a1) throws SQLException { mRset.updateNClob(a0, a1); }
    public void updateNClob(String a0, NClob a1) throws SQLException { mRset.updateNClob(a0, a1); }
    public void updateNClob(int a0, java.io.Reader a1, long a2) throws SQLException { mRset.updateNClob(a0, a1, a2); }
    public void updateNClob(int a0, java.io.Reader a1) throws SQLException { mRset.updateNClob(a0, a1); }
    public void updateNClob(int a0, NClob a1) throws SQLException { mRset.updateNClob(a0, a1); }
    public void updateNString(String a0, String a1) throws SQLException { mRset.updateNString(a0, a1); }
    public void updateNString(int a0, String a1) throws SQLException { mRset.updateNString(a0, a1); }
    public void updateNull(String a0) throws SQLException { mRset.updateNull(a0); }
    public void updateNull(int a0) throws SQLException { mRset.updateNull(a0); }
    public void updateObject(String a0, Object a1, int a2) throws SQLException { mRset.updateObject(a0, a1, a2); }
    public void updateObject(String a0, Object a1) throws SQLException { mRset.updateObject(a0, a1); }
    public void updateObject(int a0, Object a1, int a2) throws SQLException { mRset.updateObject(a0, a1, a2); }
    public void updateObject(int a0, Object a1) throws SQLException { mRset.updateObject(a0, a1); }
    public void updateRef(String a0, Ref a1) throws SQLException { mRset.updateRef(a0, a1); }
    public void updateRef(int a0, Ref a1) throws SQLException { mRset.updateRef(a0, a1); }
    public void updateRow() throws SQLException { mRset.updateRow(); }
    public void updateRowId(String a0, RowId a1) throws SQLException { mRset.updateRowId(a0, a1); }
    public void updateRowId(int a0, RowId a1) throws SQLException { mRset.updateRowId(a0, a1); }
    public void updateSQLXML(String a0, SQLXML a1) throws SQLException { mRset.updateSQLXML(a0, a1); }
    public void updateSQLXML(int a0, SQLXML a1) throws SQLException { mRset.updateSQLXML(a0, a1); }
    public void updateShort(String a0, short a1) throws SQLException { mRset.updateShort(a0, a1); }
    public void updateShort(int a0, short a1) throws SQLException { mRset.updateShort(a0, a1); }
    public void updateString(String a0, String a1) throws SQLException { mRset.updateString(a0, a1); }
    public void updateString(int a0, String a1) throws SQLException { mRset.updateString(a0, a1); }
    public void updateTime(String a0, Time a1) throws SQLException { mRset.updateTime(a0, a1); }
    public void updateTime(int a0, Time a1) throws SQLException { mRset.updateTime(a0, a1); }
    public void updateTimestamp(String a0, Timestamp a1) throws SQLException { mRset.updateTimestamp(a0, a1); }
    public void updateTimestamp(int a0, Timestamp a1) throws SQLException { mRset.updateTimestamp(a0, a1); }
    public boolean wasNull() throws SQLException { return mRset.wasNull(); }
}
