/*
 * Moves table data between a database and CSV: it reads a query's column metadata, streams a
 * query's rows into a CSV writer, and feeds CSV rows through a prepared statement inside one
 * transaction. Export and import take their SQL, column mapping and header flag from the exporter
 * or importer passed in, and call its checkMonitorStatus once per row. setParameter converts CSV
 * text into typed parameters and getColumnValue turns result values back into text. Caught
 * failures are logged and rethrown as ArekaException with a user-facing message.
 */
package com.telvirel.areka.developer.dataInOut;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.telvirel.areka.developer.connection.Session;
import com.telvirel.areka.developer.dataInOut.model.DbCol;
import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.ArekaJobException;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.storage.LoggableStatement;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class Session4DataInOut extends Session {
    public Session4DataInOut(String [] connInfo) {
	super(connInfo);
    }

    /**
     * Appends one DbCol per result column of sql to colNames, with a zero-based position, the
     * column name and the type name; for three columns it adds positions 0 to 2, read from JDBC
     * indexes 1 to 3. The list is not cleared first. It uses mConn as it is, without calling
     * connect(), and returns true whenever nothing is thrown.
     */
    public synchronized boolean getColumnMeta(String sql, ArrayList<DbCol> colNames) throws ArekaException {
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	ResultSetMetaData rsmd = null;
	int colCnt = 0;
	
	try {
	    int paramCnt = 1;

	    if (mLogger.isDebugEnabled()) {
		pstmt = new LoggableStatement(mConn, sql);
	    }
	    else {
		pstmt = mConn.prepareStatement(sql);
	    }
	    
	    if (mLogger.isDebugEnabled()) {
		mLogger.debug("\nQUERY: " + ((LoggableStatement)pstmt).getQueryString());
	    }
	    rs = pstmt.executeQuery();
	    rsmd = rs.getMetaData();
	    colCnt   = rsmd.getColumnCount();

	    for (int i = 0; i < colCnt; i++) {
		colNames.add(new DbCol(i, rsmd.getColumnName(i + 1), rsmd.getColumnTypeName(i + 1)));
	    }
	}
	catch(SQLException se) {
	    StringBuffer msg = new StringBuffer();
	    msg.append(UserMessage4Developer.getMessage4SQLExceptionCAUSE(se));
	    
	    mLogger.error(msg);
	    throw new ArekaException(msg.toString(), se);
	}
	catch(NullPointerException ne) {
	    // Any NullPointerException in the try block, whatever its source, is reported as a lost
	    // connection.
	    StringBuffer msg = new StringBuffer();
	    msg.append("Connection is lost or Telvirel Instance is shut down");
	    
	    mLogger.error(msg);
	    throw new ArekaException(msg.toString(), ne);
	}
	finally {
	    closeResource(rs);
	    closeResource(pstmt);
	}
	return true;
    }

    /**
     * Writes every row of the exporter's query to its CSV writer, preceded by the column names
     * when mHeader is set. JDBC types are read once from the metadata and reused for every row,
     * and a SQL NULL becomes an empty cell through getColumnValue.
     */
    public synchronized void writeData2Csv(Exporter exporter) throws ArekaException
    {	
	String           sql    = "";
	PreparedStatement pstmt = null;

	try {
	    sql = exporter.mColMgr4Exporter.getQuery();
	    CSVWriter writer = exporter.mCsvWriter;

	    if (!connect())
	    {
		throw new ArekaException("Connection failed");
	    }

	    if (mLogger.isDebugEnabled()) {
		pstmt = new LoggableStatement(mConn, sql);
	    }
	    else {
		pstmt = mConn.prepareStatement(sql);
	    }

	    if (mLogger.isDebugEnabled()) {
		mLogger.debug(((LoggableStatement)pstmt).getQueryString());
	    }
	    
	    ResultSet       rs = pstmt.executeQuery();
	    ResultSetMetaData meta = rs.getMetaData();
	    int              colCnt = meta.getColumnCount();
	    String[]        colNames = new String[colCnt];
	    int[]            colTypes = new int[colCnt];

	    // Arrays are zero-based but JDBC columns start at 1: with three columns, slots 0 to 2 hold
	    // columns 1 to 3.
	    for (int i = 0; i < colCnt; i++) {
		colNames[i] = meta.getColumnName(i+1);
		colTypes[i] = meta.getColumnType(i+1);
	    }
	    
	    if (exporter.mHeader) {
		writer.writeNext(colNames);
	    }
	    
	    while (rs.next()) {
		String [] strRow = new String[colCnt];
		
		for (int i = 0; i < colCnt; i++) {
		    strRow[i] = getColumnValue(rs, colTypes[i], i + 1); 
		}
		writer.writeNext(strRow);
		
		// The monitor check runs after each row is handed to the writer, so if it throws, the
		// earlier rows are already written.
		exporter.checkMonitorStatus();
	    }

	    rs.close();
	    pstmt.close();
	    mConn.close();
	}
	catch(NullPointerException e)
	{
	    String msg = UserMessage.getMessage4ConnectionLost();

	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
	catch(SQLException e) {
	    String msg = UserMessage.getWarnMessage("Unable to process the following SQL:"
						    + SystemProperty.getNewLines(1) 
						    + sql,
						    getSQLExceptionInformation(e),
						    "Please verify SQL statement.");
	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
	catch(ArekaJobException e) {
	    String msg = e.getLocalizedMessage();
	    
	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
    }

    /**
     * Inserts each data row from reader through the importer's statement as one transaction.
     * Auto-commit is turned off first and set back on only after the commit, so the finally block
     * rolls back when an exception struck before the commit.
     */
    public void importData(CSVReader reader, Importer importer)  throws ArekaException {
	int      rowNum    = 1;
	int[]           fileColIndexes = importer.mColMgr4Importer.getFileColIndexes2Import();
	int[]           colJdbcTypes   = importer.mColMgr4Importer.getJdbcTypes2Import();
	String          sql            = importer.mColMgr4Importer.getQuery();
	int             paramCnt       = fileColIndexes.length;
	String          csvLine        = "";
	String[]        colVals        = new String[paramCnt];
	PreparedStatement pstmt       = null;
  
	try  {
	    if (!connect()) {
		throw new ArekaException("Connection failed...");
	    }
	    mConn.setAutoCommit(false);
	    pstmt = mConn.prepareStatement(sql);
	    
	    if (importer.mHeader) {
		// The header row is read and dropped, so rowNum counts data rows only.
		reader.readNext();
	    }
	    rowNum = 1;

	    while ((colVals = reader.readNext()) != null) {
		for (int i = 0 ; i < paramCnt; i++) {
		    // Parameter i+1 takes CSV field fileColIndexes[i] converted as colJdbcTypes[i]: with
		    // {2, 0}, parameter 1 gets the third field and parameter 2 the first. A row too short
		    // for an index throws ArrayIndexOutOfBoundsException, which the generic handler below
		    // catches.
		    setParameter(pstmt, (i + 1), colJdbcTypes[i], colVals[fileColIndexes[i]]);
		}
		
		importer.checkMonitorStatus();
		pstmt.executeUpdate();
		// Raised only after a successful execute, so a failure on the third data row reports Row
		// No. 3.
		rowNum++;
	    }

	    mConn.commit();
	    mConn.setAutoCommit(true);
	}
	catch(SQLException se) {
	    String msg = UserMessage.getWarnMessage("Fail to import data",
						    se.getLocalizedMessage() 
						    + SystemProperty.getNewLines(1)
						    + getDetailError4Import(sql, rowNum, colVals, fileColIndexes), "Please verify data. Just in case, are you trying to import 'Header Row'?");
	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
	catch(IOException ie) {
	    String msg = UserMessage.getWarnMessage("Fail to read file", ie.getLocalizedMessage(), "Please verify import file.");
	    mLogger.warn(msg);

	    throw new ArekaException(msg);
	}
	catch(NullPointerException e) {
	    String msg = UserMessage.getMessage4ConnectionLost();
	    
	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
	catch(ArekaJobException e) {
	    String msg = e.getLocalizedMessage();
		
	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
	catch(Exception e) {
	    // Other failures, such as NumberFormatException from setParameter or a short row, get the
	    // same row detail as SQL errors.
	    String msg = UserMessage.getWarnMessage("Fail to import data", 
						    e.getLocalizedMessage() 
						    + SystemProperty.getNewLines(1)
						    + getDetailError4Import(sql, rowNum, colVals, fileColIndexes), "Please verify data. Just in case, are you trying to import 'Header Row'?");
	    mLogger.warn(msg);
	    throw new ArekaException(msg);
	}
	finally {  
	    // Runs on every path: the statement is closed, a rollback is issued if auto-commit is
	    // still off, and the connection is then closed even if the rollback failed.
	    try {
		if (pstmt != null) {
		    pstmt.close();   
		}
		if (mConn != null) {
		    try {
			if (!mConn.getAutoCommit()) {
			    mConn.rollback();
			}
		    }
		    catch (SQLException re) {
			re.printStackTrace();
		    }
		    mConn.close();
		}
	    }
	    catch (SQLException e) {
		e.printStackTrace();
	    }	      
	}    
    } 
    
    /**
     * Builds the detail block shown under import errors: a rule, the SQL, a blank line, the row
     * number, then each mapped value labelled by parameter number. With fileColIndexes {2, 0} and
     * colVals {a, b, c} the data line reads "[1]c [2]a"; a null or short colVals leaves the label
     * with no value after it.
     */
    private String getDetailError4Import(String sqlStatement, int rowNum, String[] colVals, int[] fileColIndexes) {
	int paramCnt = fileColIndexes.length;

	StringBuffer msg = new StringBuffer();
	msg.append(SystemProperty.getHorizontalLine4MsgBox());
	msg.append(SystemProperty.getNewLines(1));
	msg.append("<SQL>");
	msg.append(SystemProperty.getNewLines(1));
	msg.append(sqlStatement);
	msg.append(SystemProperty.getNewLines(1));
	msg.append(SystemProperty.getNewLines(1));
	msg.append("<DATA> Row No.:");
	msg.append(rowNum);
	msg.append(SystemProperty.getNewLines(1));

	for (int i = 0; i < paramCnt; i++) {
	    if (i != 0) msg.append(' ');			    
	    msg.append('[');
	    msg.append(i+1);
	    msg.append(']');
	    msg.append(colVals != null && fileColIndexes[i] < colVals.length ? colVals[fileColIndexes[i]] : "");
	}
	msg.append(SystemProperty.getNewLines(1));
	msg.append(SystemProperty.getHorizontalLine4MsgBox());
	return msg.toString();
    }

    
    /**
     * Binds data by parsing it for the java.sql.Types code. Integer and floating types use the
     * wrapper constructors, so text such as "" or "12a" throws NumberFormatException; NUMERIC and
     * FLOAT go through BigDecimal; character types and TIMESTAMP pass as text, leaving conversion
     * to the driver. Any other code, such as DATE, throws SQLException.
     */
    public void setParameter(PreparedStatement pstmt, int index, int colType, String data) throws SQLException {
        switch (colType) {
	case Types.SMALLINT:
	    pstmt.setShort(index, new Short(data));
	    break;
	case Types.INTEGER:
	    pstmt.setInt(index, new Integer(data));
	    break;
	case Types.BIGINT:
	    pstmt.setLong(index, new Long(data));
	    break;
	case Types.REAL:
	    pstmt.setFloat(index, new Float(data));
	    break;
	case Types.DOUBLE:
	    pstmt.setDouble(index, new Double(data));
	    break;
	case Types.NUMERIC:
	case Types.FLOAT:
	    pstmt.setBigDecimal(index, new BigDecimal(data));
	    break;
	case Types.CHAR:
	case Types.VARCHAR:
	case Types.NCHAR: 
	case Types.NVARCHAR:
	case Types.TIMESTAMP: 
	    pstmt.setString(index, data);
	    break;
	default:
	    throw new SQLException("UNKNOWN data type found during setting parameter");
        }
	if (mLogger.isDebugEnabled()) {
	    mLogger.debug("Param[" +index + "] Type:" + colType + ", Value:" + data);
	}
    }
    
    /**
     * Returns the column value as text for CSV, turning a null object from getSqlSpecificObject
     * into an empty string.
     */
    protected String getColumnValue(ResultSet rs, int colType, int colIdx) throws SQLException {
	String ret = "";
	Object obj = null;
	
	obj = getSqlSpecificObject(rs, colType,colIdx);
	if (obj != null) {
	    ret = obj.toString();
	}
	
	return ret;
    }
}
