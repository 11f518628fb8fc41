/*
 * Keeps one database connection that is opened through a driver class loaded from a jar at
 * runtime, and runs every kind of query the caller needs through it. connect builds a URL and a
 * Properties set from the mProperties array, and getVersionConnection loads the driver, opens
 * mConn and records the driver's major version in mJdbcVersionConstant. The explain-plan and
 * plan-reading methods branch on that constant: they send an alter session statement or call
 * driver methods by reflection, and they share mExplainPlan with executeQuery4Script and
 * executeUpdate. Query results go into table models, fixed-width script text, count entries,
 * string lists or a DataModel. Most public methods are synchronized on the instance, and
 * disconnect together with initSession clears the connection state so that connect can run again.
 */
package com.telvirel.areka.developer.connection;

import com.telvirel.areka.developer.dbobjects.model.SQLResultModel;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4AutoCommit;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtUtil;
import com.telvirel.areka.developer.gsql.result.select.UnifiedModel;
import com.telvirel.areka.developer.util.UserMessage4Developer;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.JarClassLoader;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.storage.LoggableStatement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 모든 Database 에 대한 연결/끊김 및 질의 수행은 Session Object 를 통하여 가능함
 */
public class Session {
    /**
     * Ordered codes for the driver's major version, set by setJdbcVersionConstant. executeUpdate
     * tests for a value greater than JDBC_4_5 and getExplainPlan tests for a value below JDBC_5_0,
     * so the three values must stay in ascending order.
     */
    protected static final int JDBC_UNKNOWN_VERSION = 0;
    protected static final int JDBC_4_5 = 1;
    protected static final int JDBC_5_0 = 2;
    /**
     * Named after UserMessage, so all output from this class is logged under that category. Many
     * error branches below write to it only when debug logging is enabled.
     */
    protected static Logger mLogger = Logger.getLogger(UserMessage.class.getName());
    /**
     * Driver class loaded from the jar in getVersionConnection. Its class loader is used later to
     * load the driver's connection and result-set classes for reflective calls, and initSession
     * does not reset it.
     */
    protected Class mTelvirelJdbcClass = null;

    protected Driver driver = null;

    /**
     * Created once per Session and reused. getVersionConnection calls open on it for each connect
     * attempt.
     */
    protected JarClassLoader mJarClassLoader = new JarClassLoader();
    protected URLClassLoader mUrlClassLoader = null;

    /**
     * Null until a connect succeeds, and set back to null by disconnect or initSession. Query
     * methods catch the NullPointerException that a null connection causes and report it as a lost
     * connection.
     */
    protected Connection mConn = null;

    /**
     * Connection settings indexed by the ordinals of IConnInfo.DbProperties: database type, driver
     * location, address, port, name, user, password and language.
     */
    protected String[] mProperties;

    protected LinkedList<QueuedTask> queuedTasks = new LinkedList<QueuedTask>();

    // alter session
    protected boolean mAutoCommit;
    /**
     * Explain-plan mode recorded for this session. The setters compare against it to skip changes
     * that are not needed, and executeQuery4Script reads it to decide whether to format rows and
     * whether to add a plan.
     */
    protected int mExplainPlan;
    /**
     * Starts as JDBC_UNKNOWN_VERSION and is set only after a driver connects, so an explain-plan
     * change made before connect returns the unknown-version message.
     */
    protected int mJdbcVersionConstant;
    /**
     * Alignment codes understood by getAligntedString. Any other value leaves out both the padding
     * and the text, and only the trailing space is appended.
     */
    public static final short ALIGN_LEFT = 0;
    public static final short ALIGN_RIGHT = 2;


    /**
     * OFF means no plan. ON formats the rows and adds the plan after them. ONLY adds the plan
     * without formatting any rows in executeQuery4Script. At the driver, ON and ONLY both send
     * true.
     */
    public static final int EXPLAIN_PLAN_OFF = 0;
    public static final int EXPLAIN_PLAN_ONLY = 1;
    public static final int EXPLAIN_PLAN_ON = 2;

    /**
     * Only stores the settings and the default modes. No connection exists until connect is
     * called.
     */
    public Session(String[] properties) {
        mProperties = properties;

        mAutoCommit = true; // alter session 에서 사용함.
        mExplainPlan = EXPLAIN_PLAN_OFF;

        mJdbcVersionConstant = JDBC_UNKNOWN_VERSION;
    }

    /**
     * AutoCommit 설정을 변경하고 그 결과 메시지를 설정한다.
     *
     * @param stmtCommand
     *            StmtCommand4AutoCommit Object
     */
    public void setAutoCommit(StmtCommand4AutoCommit stmtCommand) {
        // The last token of the command is converted to a boolean by StmtUtil.getBoolean4OnOff. A
        // failure gives the SQLException itself to the command, so the error message it builds
        // comes from that exception.
        String value = stmtCommand.getLastValue();
        SQLException exception = setAutoCommitInternal4StateChange(StmtUtil.getBoolean4OnOff(value));

        if (exception == null) {
            stmtCommand.setSuccessMessage(value);
        } else {
            stmtCommand.setErrorMessage(exception);
        }
    }

    /**
     * Returns true whenever no SQLException occurred. This includes the case where the requested
     * state already matched and the driver was never called.
     */
    protected boolean setAutoCommit4Alter(StmtExecuteUpdate stmtCommand) {
        boolean ret = false;
        String value = stmtCommand.getAlterSessionParamValue();
        SQLException exception = setAutoCommitInternal4StateChange(StmtUtil.getBoolean4OnOff(value));

        if (exception == null) {
            ret = true;
        }

        return ret;
    }
    

    /**
     * AutoCommit 설정을 변경하고, 변경 시점에 발생한 SQLException 을 return 한다
     *
     * @param toAutoCommit
     * @return SQLException
     */
    protected SQLException setAutoCommitInternal4StateChange(boolean toAutoCommit) {
        // Used only to build the log text. The caller learns about a failure from the returned
        // exception, not from this string.
        String message = "";
        SQLException exception = null;

        try {
            // The driver is called only when the requested state differs from the recorded one.
            // The field is updated only after the call succeeds, so after a SQLException it still
            // holds the previous value.
            if (toAutoCommit != mAutoCommit) {
                mConn.setAutoCommit(toAutoCommit);
                mAutoCommit = toAutoCommit;
            }
        } catch (SQLException e) {
            message = UserMessage4Developer.getMessage4SQLException(e);
            if (mLogger.isDebugEnabled()) {
                // Written at error level, but only when debug logging is enabled.
                mLogger.error(message);
            }
            exception = e;
        }

        return exception;
    }

    /**
     * Changes the explain-plan mode without sending any SQL and returns an empty string on success
     * or when nothing changes. The field is updated before the driver is touched, so it holds the
     * new mode even if the reflective call then fails. A message is set only by the
     * NullPointerException branch and by the unknown-version case. Every other caught exception is
     * only logged and leaves the message empty. For a major-4 driver nothing happens at the driver
     * here, because executeUpdate later sends the statement text itself.
     */
    protected String setExplainPlanInternal4StateChange(int toExplainPlan) {

        // Prevent NPE
        String message = "";
        boolean toNative = false;

        // Same mode as before, so the driver call is skipped and the result counts as success.
        if (mExplainPlan == toExplainPlan) {
            return message;
        }

        mExplainPlan = toExplainPlan;

        // ON and ONLY both map to true at the driver. The difference between them is kept only in
        // mExplainPlan.
        switch (mExplainPlan) {
        case EXPLAIN_PLAN_OFF:
            toNative = false;
            break;
        case EXPLAIN_PLAN_ON:
            toNative = true;
            break;
        case EXPLAIN_PLAN_ONLY:
            toNative = true;
            break;
        }

        try {
            switch (mJdbcVersionConstant) {
            case JDBC_4_5:
                break;
            case JDBC_5_0:
                Class<?>[] methodParameterTypes = { boolean.class };
                Method method;

                // Looks up setExplainPlan(boolean) on the driver's connection class, through the
                // same class loader that loaded the driver, and invokes it on mConn. If
                // mTelvirelJdbcClass is still null, this throws NullPointerException and the
                // result is the connection-lost message.
                method = mTelvirelJdbcClass.getClassLoader().loadClass("Telvirel.jdbc.driver.ABConnection")
                        .getMethod("setExplainPlan", methodParameterTypes);
                // The boolean is boxed into the argument array, and Method.invoke unboxes it for
                // the primitive parameter.
                method.invoke(mConn, new Object[] { toNative });
                break;
            default:
                message = "Unknown version of JDBC driver";
                break;
            }
        } catch (NullPointerException e) {
            message = UserMessage.getMessage4ConnectionLost();
            if (mLogger.isDebugEnabled()) {
                mLogger.error(message);
            }
        } catch (SecurityException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (Throwable e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        }

        return message;
    }

    /**
     * Same mode change as setExplainPlanInternal4StateChange, but for a major-4 driver it sends an
     * alter session statement to the server. Example: with toExplainPlan = EXPLAIN_PLAN_ONLY, the
     * statement built is "alter session set explain plan = ONLY". As in that method, mExplainPlan
     * is updated before the server or driver is reached.
     */
    protected String setExplainPlanInternal(int toExplainPlan) {

        // Prevent NPE
        String message = "";
        Statement statement = null;
        boolean toNative = false;

        if (mExplainPlan == toExplainPlan) {
            return message;
        }

        mExplainPlan = toExplainPlan;

        // The statement text is built here for every version, but only the JDBC_4_5 branch
        // executes it.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("alter session set explain plan = ");

        switch (mExplainPlan) {
        case EXPLAIN_PLAN_OFF:
            toNative = false;
            strBuf.append("OFF");
            break;
        case EXPLAIN_PLAN_ON:
            toNative = true;
            strBuf.append("ON");
            break;
        case EXPLAIN_PLAN_ONLY:
            toNative = true;
            strBuf.append("ONLY");
            break;
        }
        try {

            switch (mJdbcVersionConstant) {
            case JDBC_4_5:
                statement = mConn.createStatement();

                if (mLogger.isDebugEnabled()) {
                    mLogger.debug("\nQUERY: " + strBuf.toString());
                }
                // There is no SQLException catch, so an error raised by execute falls to the
                // Throwable branch. That branch only logs, when debug is enabled, and returns an
                // empty message.
                statement.execute(strBuf.toString());
                closeResource(statement);
                break;
            case JDBC_5_0:
                Class<?>[] methodParameterTypes = { boolean.class };
                Method method;

                method = mTelvirelJdbcClass.getClassLoader().loadClass("Telvirel.jdbc.driver.ABConnection")
                        .getMethod("setExplainPlan", methodParameterTypes);
                method.invoke(mConn, new Object[] { toNative });
                break;
            default:
                message = "Unknown version of JDBC driver";
                break;
            }
        } catch (NullPointerException e) {
            message = UserMessage.getMessage4ConnectionLost();
            if (mLogger.isDebugEnabled()) {
                mLogger.error(message);
            }
        } catch (SecurityException e) {

            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        } catch (Throwable e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        }

        return message;
    }

    /**
     * Telvirel instance 가 살아있는지 확인함
     */
    public synchronized boolean isValidSession() {
        if (mConn == null || !isAlive()) {
            return false;
        }

        return true;
    }

    /**
     * Runs a fixed version query and returns true only when it returns at least one row. Any
     * SQLException makes the result false. Because monitors are reentrant, calling it from the
     * synchronized isValidSession does not block.
     */
    protected synchronized boolean isAlive() {
        boolean ret = false;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            if (mLogger.isDebugEnabled()) {
                // In debug mode a LoggableStatement wraps the connection so its query text can be
                // logged. The cast in the next debug block depends on this same branch having been
                // taken.
                pstmt = new LoggableStatement(mConn, "SELECT PRODUCT_VERSION FROM V$VERSION");
            } else {
                pstmt = mConn.prepareStatement("SELECT PRODUCT_VERSION FROM V$VERSION");
            }
            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + ((LoggableStatement) pstmt).getQueryString());
            }
            rset = pstmt.executeQuery();
            if (rset.next()) {
                ret = true;
            }
        } catch (SQLException e) {
            String errorString = UserMessage4Developer.getMessage4SQLException(e);
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
        } finally {
            closeResource(rset);
            closeResource(pstmt);
        }

        return ret;
    }
    
    /**
     * Pads inputStr with spaces up to alignedSize, on the right for ALIGN_LEFT or on the left for
     * ALIGN_RIGHT, then adds one space as a column separator. Example: "ab" with size 5 and
     * ALIGN_LEFT gives "ab" + 3 spaces + 1 space = 6 characters. Longer text is not cut. Clamping
     * the count to zero keeps the array size from going negative.
     */
    protected StringBuffer getAligntedString(String inputStr, int alignedSize, short alignType) {
        StringBuffer strBuf = new StringBuffer();
        int insertCount = alignedSize - inputStr.length();

        if (insertCount < 1) {
            insertCount = 0;
        }

        // 정렬을 위한 공백 문자
        char[] padding = new char[insertCount];
        Arrays.fill(padding, ' ');

        switch (alignType) {
        case ALIGN_LEFT:
            strBuf.append(inputStr);
            strBuf.append(padding);
            break;
        case ALIGN_RIGHT:
            strBuf.append(padding);
            strBuf.append(inputStr);
            break;
        }

        strBuf.append(' ');

        return strBuf;
    }

    /**
     * Builds a run of dashes. A length of zero or less gives an empty buffer.
     */
    protected StringBuffer getHorizontalLine(int length) {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < length; i++) {
            buf.append('-');
        }

        return buf;
    }

    /**
     * Numeric JDBC types are aligned right so that digits line up in the script output. Every
     * other type, including dates and character types, stays aligned left.
     */
    protected short getAlignType(int dataType) {
        short align = ALIGN_LEFT;

        switch (dataType) {
        case Types.TINYINT:
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.SMALLINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
            align = ALIGN_RIGHT;
            break;
        }

        return align;
    }

    /**
     * Returns date, time and timestamp columns as their java.sql objects and reads a CLOB fully
     * into a String. All other types come back through getString. A null CLOB gives the text
     * "Error", because readClob returns that for a null argument.
     */
    protected Object getSqlSpecificObject(ResultSet rset, int dataType, int index) throws SQLException {
        Object o = null;

        switch (dataType) {
        case Types.DATE:
            o = rset.getDate(index);
            break;
        case Types.TIME:
            o = rset.getTime(index);
            break;
        case Types.TIMESTAMP:
            o = rset.getTimestamp(index);
            break;
        case Types.CLOB:
            o = new String(readClob(rset.getClob(index)));
            break;
        default:
            o = rset.getString(index);
        }

        return o;
    }

    /**
     * Reads the whole CLOB in chunks of 2048 characters until the reader returns -1. The buffer is
     * sized in advance from the CLOB length, cast to int. If length() throws, the buffer is never
     * created and "Error" is returned. If reading fails partway, the characters already read are
     * returned.
     */
    protected String readClob(final Clob aClob) {
        if (aClob == null) {
            return "Error";
        }

        StringBuffer cloBuff = null;

        try {
            cloBuff = new StringBuffer((int) aClob.length());

            Reader reader = aClob.getCharacterStream();
            char[] buff = new char[2048];
            int n;

            while ((n = reader.read(buff, 0, buff.length)) != -1) {
                // A read can return 0 without reaching the end. Those reads are skipped, and the
                // loop continues until -1.
                if (n > 0) {
                    cloBuff.append(buff, 0, n);
                }
            }
        } catch (SQLException e) {
            mLogger.error("Fail to read CLOB: " + e.getLocalizedMessage());
        } catch (IOException e) {
            mLogger.error("Fail to read CLOB: " + e.getLocalizedMessage());
        }

        return cloBuff == null ? "Error" : cloBuff.toString();
    }

    /**
     * Runs the query with a scroll-insensitive, read-only statement and passes the metadata, then
     * the result set, to the two parts of the model. The finally block closes both straight after
     * setData returns, so the model must take everything it needs during that call. SQL errors and
     * a null connection are wrapped in ArekaException with a readable message.
     */
    public synchronized void executeSelect4Table(StmtExecuteQuery stmtQuery, UnifiedModel model) throws ArekaException {
        Statement statement = null;
        ResultSet rset = null;
        ResultSetMetaData meta = null;
        String query;

        String errorString = null;

        try {
            statement = mConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            query = stmtQuery.getQuery2Execute();

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + query);
            }

            rset = statement.executeQuery(query);
            meta = rset.getMetaData();
            model.getMetaModel().setMeta(meta);
            model.getDataModel().setData(rset);
        } catch (SQLException e) {
            errorString = UserMessage4Developer.getMessage4SQLException(e);

            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            throw new ArekaException(errorString, e);
        } catch (NullPointerException e) {
            errorString = UserMessage.getMessage4ConnectionLost();
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            throw new ArekaException(errorString, e);
        } catch (IllegalArgumentException e) {
            throw new ArekaException(e.getMessage(), e);
        } catch (SecurityException e) {
            throw new ArekaException(e.getMessage(), e);
        } finally {
            closeResource(rset);
            closeResource(statement);
        }
    }

    /**
     * Formats the result as fixed-width text. Each header and cell is padded to the column's
     * display size and followed by a space. The dash line is the sum of the display sizes only.
     * Example: sizes 3 and 5 give a header 10 characters wide but a dash line of 8. Nulls print as
     * "(null)". Errors are stored on stmtQuery instead of being thrown.
     */
    public synchronized void executeQuery4Script(StmtExecuteQuery stmtQuery) {
        Statement statement = null;
        ResultSet rset = null;
        ResultSetMetaData meta = null;
        String query;

        StringBuffer resultBuf = new StringBuffer();
        resultBuf.append('\n');

        int totalWidth = 0;
        int rowCount = 0;

        int refValue;
        int[] sizeArr;
        short[] alignTypeArr;
        String errorString = null;

        try {
            statement = mConn.createStatement();
            query = stmtQuery.getQuery2Execute();

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + query);
            }
            rset = statement.executeQuery(query);

            // In ONLY mode no rows are formatted. rowCount stays 0 and the success text is a
            // single newline.
            if (mExplainPlan != EXPLAIN_PLAN_ONLY) {
                meta = rset.getMetaData();
                refValue = meta.getColumnCount();
                int[] typeArr = new int[refValue];
                sizeArr = new int[refValue];
                alignTypeArr = new short[refValue];

                for (int i = 0; i < refValue; i++) {
                    int datumIndex = i + 1;
                    typeArr[i] = meta.getColumnType(datumIndex);
                    sizeArr[i] = meta.getColumnDisplaySize(datumIndex);
                    alignTypeArr[i] = getAlignType(typeArr[i]);
                    totalWidth += sizeArr[i];

                    // Column names are always aligned left. Only the data cells use the per-type
                    // alignment.
                    resultBuf.append(getAligntedString(meta.getColumnName(datumIndex), sizeArr[i], ALIGN_LEFT));
                }

                resultBuf.append('\n');
                resultBuf.append(getHorizontalLine(totalWidth));
                resultBuf.append('\n');

                while (rset.next()) {
                    for (int i = 0; i < refValue; i++) {
                        // Uses getObject with toString here, not getSqlSpecificObject. A CLOB cell
                        // therefore shows the driver object's toString output instead of its
                        // content.
                        Object val = rset.getObject(i + 1);
                        String colValue;
                        if (val != null)
                            colValue = val.toString();
                        else
                            colValue = "(null)";
                        resultBuf.append(getAligntedString(colValue, sizeArr[i], alignTypeArr[i]));
                    }
                    resultBuf.append('\n');
                    rowCount++;
                }

                resultBuf.append('\n');
            }

            stmtQuery.setSuccessMessage(resultBuf, rowCount);

            // The plan is read from the same result set before the finally block closes it. The
            // read happens after the success message, so a plan that reports its own failure text
            // still leaves the query marked as successful.
            if (mExplainPlan != EXPLAIN_PLAN_OFF) {
                stmtQuery.addExplainPlan("\n\n");
                stmtQuery.addExplainPlan(getExplainPlanInternal(rset));
            }
        } catch (SQLException e) {
            errorString = UserMessage4Developer.getMessage4SQLException(e);
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            stmtQuery.setErrorMessage(e);
        } catch (NullPointerException e) {
            errorString = UserMessage.getMessage4ConnectionLost();
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            stmtQuery.setErrorMessage(errorString);
        } catch (IllegalArgumentException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            stmtQuery.setErrorMessage(e.getMessage());
        } catch (SecurityException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            stmtQuery.setErrorMessage(e.getMessage());
        } finally {
            closeResource(rset);
            closeResource(statement);
        }
    }

    /**
     * Accepts OFF, ONLY or ON in any letter case. Any other value leaves value at -1 and returns
     * false without changing the mode. Success means setExplainPlanInternal4StateChange returned
     * an empty message.
     */
    protected boolean setExplainPlan(StmtExecuteUpdate stmtCommand) {
        String message = "";
        boolean ret = false;
        int value = -1;
        String explainPlanValue = stmtCommand.getAlterSessionParamValue();

        if (explainPlanValue.equalsIgnoreCase("OFF")) {
            value = Session.EXPLAIN_PLAN_OFF;
        } else if (explainPlanValue.equalsIgnoreCase("ONLY")) {
            value = Session.EXPLAIN_PLAN_ONLY;
        } else if (explainPlanValue.equalsIgnoreCase("ON")) {
            value = Session.EXPLAIN_PLAN_ON;
        }

        if (value < 0) {
            return ret;
        }

        message = setExplainPlanInternal4StateChange(value);

        if (message.length() < 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Handles an update or DDL statement and reports the update count. The attribute types 1 and 2
     * mark alter-session statements for the explain plan and autocommit. They are applied to this
     * session's state first. For a major-5 driver the method returns without sending the text to
     * the server. For major 4 or an unknown version the statement is still executed below, so the
     * server receives it too.
     */
    public synchronized void executeUpdate(StmtExecuteUpdate stmtCommand) {
        Statement statement = null;
        int value = -1;
        String errorString = null;
        boolean altered = false;

        try {
            value = stmtCommand.getAlter2ConnAttrType();

            if (value == 1 || value == 2) {
                switch (value) {
                case 1: // alter session set explain plan
                    altered = setExplainPlan(stmtCommand);
                    break;
                case 2: // alter session set autocommit
                    altered = setAutoCommit4Alter(stmtCommand);
                    break;
                }

                // Only drivers above JDBC_4_5 stop here. They get an empty success or error
                // message based on whether the local change worked.
                if (mJdbcVersionConstant > JDBC_4_5) {
                    if (altered) {
                        stmtCommand.setSuccessMessage("");
                    } else {
                        stmtCommand.setErrorMessage("");
                    }
                    // Returning inside try still runs finally. closeResource accepts the null
                    // statement, so nothing is closed.
                    return;
                }
            }

            statement = mConn.createStatement();

            String query = stmtCommand.getQuery2Execute();

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + query);
            }
            stmtCommand.setSuccessMessage(statement.executeUpdate(query));
        } catch (SQLException e) {
            errorString = UserMessage4Developer.getMessage4SQLException(e);
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            stmtCommand.setErrorMessage(e);
        } catch (NullPointerException e) {
            errorString = UserMessage.getMessage4ConnectionLost();
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            stmtCommand.setErrorMessage(errorString);
        } finally {
            closeResource(statement);
        }
    }

    /**
     * entry 의 COUNT SQL 을 수행하고 그 결과 값을 설정함
     * @param newEntry
     *            SQLResultModel
     * @see SQLResultModel
     */
    public void executeSelect4Count(SQLResultModel newEntry) {
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            if (mLogger.isDebugEnabled()) {
                pstmt = new LoggableStatement(mConn, newEntry.getQuery().getQuery2Execute());
            } else {
                pstmt = mConn.prepareStatement(newEntry.getQuery().getQuery2Execute());
            }

            if (mLogger.isDebugEnabled()) {
                mLogger.debug(((LoggableStatement) pstmt).getQueryString());
            }

            rset = pstmt.executeQuery();

            if (rset.next()) {
                newEntry.setValue(rset.getString(1));
            }

            rset.close();
            pstmt.close();
        } catch (SQLException e) {
            mLogger.error(getSQLExceptionInformation(e));
            newEntry.getQuery().setErrorMessage(e);
        } finally {
            closeResource(rset);
            closeResource(pstmt);
        }
    }

    /**
     * Gets a plan for one statement. It forces the mode to ON with setExplainPlanInternal, runs
     * the statement's toString text and reads the plan from the result set. The finally block puts
     * the previous mode back. Example: with the mode OFF, memoZ is 0, the mode is forced to 2, the
     * query runs, and finally sees 2 != 0 and restores OFF. Every failure is rethrown as
     * ArekaException.
     */
    public synchronized String getExplainPlan(StmtExecuteQuery stmtCommand) throws ArekaException {
        Statement statement = null;
        ResultSet rset = null;
        String query;
        String resultString = "";

        int memoZ = mExplainPlan;

        try {
            if (mExplainPlan != EXPLAIN_PLAN_ON) {
                setExplainPlanInternal(EXPLAIN_PLAN_ON);
            }
            statement = mConn.createStatement();
            query = stmtCommand.toString();

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + query);
            }
            rset = statement.executeQuery(query);

            // For drivers below JDBC_5_0, including an unknown version, the cursor is moved to the
            // first row before the plan is requested. The result of next() is ignored.
            if (mJdbcVersionConstant < JDBC_5_0) {
                rset.next();
            }

            resultString = getExplainPlanInternal(rset);
            rset.close();
            statement.close();
        } catch (SQLException e) {
            String errorString = UserMessage4Developer.getMessage4SQLException(e);

            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            throw new ArekaException(errorString, e);
        } catch (NullPointerException e) {
            String errorString = UserMessage.getMessage4ConnectionLost();
            if (mLogger.isDebugEnabled()) {
                mLogger.error(errorString);
            }
            throw new ArekaException(errorString, e);
        } catch (SecurityException e) {
            throw new ArekaException(e.getMessage(), e);
        } catch (Throwable e) {
            throw new ArekaException(e.getMessage(), e);
        } finally {
            closeResource(rset);
            closeResource(statement);

            // Restore only when the mode was actually forced, on every path.
            if (mExplainPlan != memoZ) {
                // 원래 값으로 복귀
                setExplainPlanInternal(memoZ);
            }
        }

        return resultString;
    }

    /**
     * Returns an empty string when the mode is OFF. Otherwise it calls getExplainPlan() by
     * reflection on the driver's result-set class that matches the version. A null plan becomes
     * "Fail to have plan". Any exception is turned into its message, which may itself be null, so
     * callers get a string instead of an error.
     */
    protected synchronized String getExplainPlanInternal(ResultSet rset) throws SQLException {
        String resultString = "";
        Method method;

        if (mExplainPlan == EXPLAIN_PLAN_OFF) {
            return resultString;
        }

        try {
            switch (mJdbcVersionConstant) {
            case JDBC_4_5:
                method = mTelvirelJdbcClass.getClassLoader().loadClass("Telvirel.jdbc.driver.TelvirelResultSet")
                        .getMethod("getExplainPlan", new Class[0]);
                resultString = (String) method.invoke(rset, new Object[] {});
                break;
            case JDBC_5_0:
                method = mTelvirelJdbcClass.getClassLoader().loadClass("Telvirel.jdbc.driver.ABResultSet")
                        .getMethod("getExplainPlan", new Class[0]);
                resultString = (String) method.invoke(rset, new Object[] {});
                break;
            default:
                resultString = "Not available JDBC version";
                break;
            }

            if (resultString == null) {
                resultString = "Fail to have plan";
            }

            // Logged at info level on every successful read, whatever the debug setting.
            mLogger.info("\nPlan: " + resultString);
        } catch (NullPointerException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (SecurityException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (ClassNotFoundException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (NoSuchMethodException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (IllegalArgumentException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (IllegalAccessException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (InvocationTargetException e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        } catch (Throwable e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
            }
            resultString = e.getMessage();
        }

        return resultString;
    }

    /**
     * Single 컬럼 형태의 String SET 정보를 가져옴
     *
     * @param stmtQuery
     *            String 형 선언적 질의 수행 정보
     * @param params
     *            String Array 형 parameter
     * @param values
     *            String 형 ArrayList Object
     * @return 성공하면 true
     */
    public synchronized boolean getSingleColumnData(String stmtQuery, String[] params, ArrayList<String> values) {
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        String errorString = null;

        try {
            if (mLogger.isDebugEnabled()) {
                pstmt = new LoggableStatement(mConn, stmtQuery.toString());
            } else {
                pstmt = mConn.prepareStatement(stmtQuery.toString());
            }

            if (params != null) {
                int i = 1; // 초기값 설정

                for (String string : params) {
                    pstmt.setString(i++, string);
                }
            }

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + ((LoggableStatement) pstmt).getQueryString());
            }

            rset = pstmt.executeQuery();

            while (rset.next()) {
                values.add(rset.getString(1));
            }

            return true;
        } catch (SQLException e) {
            errorString = UserMessage4Developer.getMessage4SQLException(e);
            mLogger.error(errorString);
        } finally {
            closeResource(rset);
            closeResource(pstmt);
        }

        return false;
    }

    /**
     * 요구된 질의를 수행 후 그 결과를 DataModel 에 저장함
     *
     * @param stmtQuery
     *            String 형 선언적 질의 수행 정보
     * @param params
     *            String Array 형 parameter
     * @param dataModel
     *            DataModel
     * @see DataModel
     * @return 성공하면 true
     */
    public synchronized boolean setDataModel(String stmtQuery, String[] params, DataModel dataModel)
            throws ArekaException {
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        ResultSetMetaData meta = null;
        int columnCount = 0;
        String[] rowArr = null;
        String[] columnNames = null;

        try {
            if (mLogger.isDebugEnabled()) {
                pstmt = new LoggableStatement(mConn, stmtQuery);
            } else {
                pstmt = mConn.prepareStatement(stmtQuery);
            }

            int index = 1;
            if (params != null) {
                for (String string : params) {
                    pstmt.setString(index++, string);
                }
            }

            if (mLogger.isDebugEnabled()) {
                mLogger.debug("\nQUERY: " + ((LoggableStatement) pstmt).getQueryString());
            }
            rset = pstmt.executeQuery();

            meta = rset.getMetaData();

            // Column count and names are bound only when the model has no metadata bound yet.
            columnCount = meta.getColumnCount();
            if (!dataModel.isMetaBinded()) {
                columnNames = new String[columnCount];

                for (int i = 0; i < columnCount; i++) {
                    columnNames[i] = meta.getColumnName(i + 1);
                }

                dataModel.setColumnCount(columnCount);
                dataModel.setColumnNames(columnNames);
            }

            while (rset.next()) {
                // A new array is made for each row because addDBRow is given the reference itself.
                // A SQL NULL stays null in the array.
                rowArr = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    rowArr[i] = rset.getString(i + 1);
                }
                dataModel.addDBRow(rowArr);
            }

            return true;
        } catch (SQLException e) {
            dataModel.initData();
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(UserMessage4Developer.getMessage4SQLExceptionCAUSE(e));
            mLogger.error(strBuf);
            throw new ArekaException(strBuf.toString(), e);
        } catch (NullPointerException e) {
            dataModel.initData();
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("Connection is lost or Telvirel Instance is shut down");
            mLogger.error(strBuf);
            throw new ArekaException(strBuf.toString(), e);
        } finally {
            closeResource(rset);
            closeResource(pstmt);
        }
    }

    /**
     * Telvirel 서버와의 연결을 해제하며, 연결 해제 수행 결과를 반환한다.
     *
     * @return 해제하면 true
     */
    public synchronized boolean disconnect() {
        boolean state = false;
        String message;

        message = closeResource(mConn);

        // SQLException
        if (message.length() == 0) {
            mConn = null;
            state = true;
        }

        // 세션 정보를 초기화함.
        initSession();

        return state;
    }

    /**
     * Database 서버와 연결 후 그 결과를 반환함
     * 
     * @return 연결 되면 true
     */
    public synchronized boolean connect() {
        boolean isConnected = false;

        if (mConn != null) {
            if (isValidSession()) {
                return true;
            }
        }

        String className;
        String connInfo;
        String driverLocation;
        StringBuffer strBuf = new StringBuffer();
        Properties info = new Properties();
        IConnInfo.DbTypes vDbType = Enum.valueOf(IConnInfo.DbTypes.class,
                mProperties[IConnInfo.DbProperties.DBTYPE.ordinal()]);

        className = vDbType.getClassName();
        driverLocation = mProperties[IConnInfo.DbProperties.DRIVERLOCATION.ordinal()];

        switch (vDbType) {
        case Telvirel:
            strBuf.append("jdbc:Telvirel://");
            strBuf.append(mProperties[IConnInfo.DbProperties.ADDRESS.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.PORT.ordinal()]);
            strBuf.append("/");
            strBuf.append(mProperties[IConnInfo.DbProperties.DBNAME.ordinal()]);
            info.put("APP_INFO", "Developer Plugin");
            break;
        case DB2:
            strBuf.append("jdbc:db2://");
            strBuf.append(mProperties[IConnInfo.DbProperties.ADDRESS.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.PORT.ordinal()]);
            strBuf.append("/");
            strBuf.append(mProperties[IConnInfo.DbProperties.DBNAME.ordinal()]);
            break;
        case MySQL:
            strBuf.append("jdbc:mysql://");
            strBuf.append(mProperties[IConnInfo.DbProperties.ADDRESS.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.PORT.ordinal()]);
            strBuf.append("/");
            strBuf.append(mProperties[IConnInfo.DbProperties.DBNAME.ordinal()]);
            break;
        case Derby:
            strBuf.append("jdbc:derby://");
            strBuf.append(mProperties[IConnInfo.DbProperties.ADDRESS.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.PORT.ordinal()]);
            strBuf.append("/");
            strBuf.append(mProperties[IConnInfo.DbProperties.DBNAME.ordinal()]);
            break;
        case Oracle:
            strBuf.append("jdbc:oracle:thin://");
            strBuf.append(mProperties[IConnInfo.DbProperties.ADDRESS.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.PORT.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.DBNAME.ordinal()]);
            break;
        case MS_SQL:
            strBuf.append("jdbc:sqlserver://");
            strBuf.append(mProperties[IConnInfo.DbProperties.ADDRESS.ordinal()]);
            strBuf.append(":");
            strBuf.append(mProperties[IConnInfo.DbProperties.PORT.ordinal()]);
            strBuf.append(";databaseName=");
            strBuf.append(mProperties[IConnInfo.DbProperties.DBNAME.ordinal()]);
            break;
        default:
            break;
        }

        connInfo = strBuf.toString();

        // Properties is a Hashtable, so a null user id or password throws NullPointerException
        // here, outside the try.
        info.put("user", mProperties[IConnInfo.DbProperties.USERID.ordinal()]);
        info.put("password", mProperties[IConnInfo.DbProperties.PASSWORD.ordinal()]);

        // Checked for null for the same Hashtable reason. The encoding key is added only when a
        // language is set.
        if (mProperties[IConnInfo.DbProperties.LANGUAGE.ordinal()] != null) {
            info.put("encoding", mProperties[IConnInfo.DbProperties.LANGUAGE.ordinal()]);
        }

        info.put("idle_timeout", "0");

        try {
            // getVersionConnection handles its own exceptions, so success is judged only by mConn
            // being non-null afterwards.
            getVersionConnection(driverLocation, className, connInfo, info);
            if (mConn != null) {
                isConnected = true;
            }
        } catch (Exception e) {
            mLogger.warn(e.getLocalizedMessage());
        }

        return isConnected;
    }

    /**
     * Closes any open connection, then clears mConn, driver and mUrlClassLoader. It returns the
     * close error text, or an empty string. If close throws, the assignments are skipped and all
     * three keep their values. The recorded autocommit and explain-plan modes, the version
     * constant and the loaded driver class are not reset here.
     */
    protected String initSession() {
        String message = "";

        try {
            if (mConn != null) {
                mConn.close();
            }

            // connect 마다 설정되므로 disconnect 시 초기화되어야 함
            mConn = null;
            driver = null;
            mUrlClassLoader = null;
        } catch (SQLException e) {
            message = e.getLocalizedMessage();
        }

        return message;
    }

    /**
     * Must run in this order: reset the session, open the jar, load the driver class, create it,
     * connect, and then record the driver version. The version is updated only when connect does
     * not throw. Missing classes, access or instantiation failures and a missing file are logged
     * and shown in a message dialog. A SQLException is only logged.
     */
    public synchronized void getVersionConnection(String driverLocation, String className, String connectionInfo,
            Properties info) {

        try {
            initSession();

            mJarClassLoader.open(driverLocation);
            mTelvirelJdbcClass = mJarClassLoader.loadClass(className);
            // Creates the driver through its public no-argument constructor, as Class.newInstance
            // requires.
            driver = (Driver) mTelvirelJdbcClass.newInstance();
            // Under the JDBC Driver contract, connect returns null when the driver does not accept
            // the URL. That null leaves connect reporting failure.
            mConn = driver.connect(connectionInfo, info);
            setJdbcVersionConstant(driver.getMajorVersion(), driver.getMinorVersion());
        } catch (SQLException e) {
            mLogger.error(e.getMessage());
        } catch (ClassNotFoundException e) {
            StringBuffer strBuf = new StringBuffer();

            strBuf.append("[ERROR-XXX] Unable to connect DB ");
            strBuf.append("\n\n");
            strBuf.append("[CAUSE] ClassNotFoundException occurs with the following reason");
            strBuf.append("\n    * ");
            strBuf.append("Provoided JDBC driver doesn't have the class: ");
            strBuf.append(e.getMessage());
            strBuf.append("\n    * ");
            strBuf.append("Provoided JDBC driver file: ");
            strBuf.append(driverLocation);
            strBuf.append("\n\n");
            strBuf.append("[ACTION] Please provide the correct JDBC driver then try again");

            mLogger.error(strBuf);
            UserMessage.opendMessageDialog(4, strBuf.toString());
        } catch (IllegalAccessException e) {
            StringBuffer strBuf = new StringBuffer();

            strBuf.append("[ERROR-XXX] Unable to connect DB ");
            strBuf.append("\n\n");
            strBuf.append("[CAUSE] Failed to call a JDBC method");
            strBuf.append("\n    * ");
            strBuf.append(e.getMessage());
            strBuf.append("\n\n");
            strBuf.append("[ACTION] Please verify the JDBC driver version is correct then try again");

            mLogger.error(strBuf);
            UserMessage.opendMessageDialog(4, strBuf.toString());
        } catch (InstantiationException e) {
            StringBuffer strBuf = new StringBuffer();

            strBuf.append("[ERROR-XXX] Unable to connect DB ");
            strBuf.append("\n\n");
            strBuf.append("[CAUSE] Fail to instantiate the JDBC class");
            strBuf.append("\n    * ");
            strBuf.append(e.getMessage());
            strBuf.append("\n\n");
            strBuf.append("[ACTION] Please verify the JDBC driver is correct then try again");

            mLogger.error(strBuf);
            UserMessage.opendMessageDialog(4, strBuf.toString());
        } catch (FileNotFoundException e) {
            StringBuffer strBuf = new StringBuffer();

            strBuf.append("[ERROR-XXX] Fail to load JDBC file ");
            strBuf.append("\n\n");
            strBuf.append("[CAUSE] Unable to find JDBC file ");
            strBuf.append("\n    ");
            strBuf.append(e.getMessage());
            strBuf.append("\n\n");
            strBuf.append("[ACTION] Please verify the location of the JDBC driver then try again");
            mLogger.warn(strBuf);

            UserMessage.opendMessageDialog(2, strBuf.toString());
        } catch (Exception e) {
            if (mLogger.isDebugEnabled()) {
                mLogger.error(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the major version matters. For example, 5.2 gives JDBC_5_0, and 3.x or 6.x give
     * JDBC_UNKNOWN_VERSION.
     */
    protected void setJdbcVersionConstant(int major, int minor) {

        if (major == 4) {
            mJdbcVersionConstant = JDBC_4_5;
        } else if (major == 5) {
            mJdbcVersionConstant = JDBC_5_0;
        } else {
            mJdbcVersionConstant = JDBC_UNKNOWN_VERSION;
        }
    }

    /**
     * Each closeResource overload accepts null and returns an empty string on success, or the
     * formatted SQLException chain on failure. disconnect relies on an empty result to mean the
     * close worked.
     */
    protected static String closeResource(ResultSet rset) {
        String message = "";

        try {
            if (rset != null) {
                rset.close();
            }
        } catch (SQLException e) {
            message = getSQLExceptionInformation(e);
        }

        return message;
    }

    protected static String closeResource(Statement stmt) {
        String message = "";

        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            message = getSQLExceptionInformation(e);
        }

        return message;
    }

    protected static String closeResource(Connection conn) {
        String message = "";

        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            message = getSQLExceptionInformation(e);
        }

        return message;
    }

    /**
     * Walks the getNextException chain and appends SQLState, message and vendor code for each
     * entry. No newline is written between entries, so one entry's vendor code line runs straight
     * into the next entry's SQLState.
     */
    protected static String getSQLExceptionInformation(SQLException e) {
        StringBuffer strBuf = new StringBuffer("\n" + "--- SQLException caught ---\n");
        SQLException currentError = e;

        while (currentError != null) {
            strBuf.append("SQLState: " + currentError.getSQLState());
            strBuf.append("\nMessage: " + currentError.getMessage());
            strBuf.append("\nVendor code: " + currentError.getErrorCode());

            currentError = currentError.getNextException();
        }

        return strBuf.toString();
    }

    /**
     * A unit of work that may throw SQLException. Its run method takes no arguments and returns
     * nothing.
     */
    protected interface QueuedTask {
        void run() throws SQLException;
    }
}
