// Stand-in driver's statement and metadata proxies over H2's, rewriting Areka-only statements and adding plans.
package Telvirel.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.telvirel.areka.stubs.server.Functions;

/**
 * Stand-in driver's statements and result set metadata: proxies over H2's. Statement texts go
 * through {@link Rewriter} first; queries give {@link ABResultSet}s; metadata reports aliases as
 * column names and Areka type names.
 */
final class StatementHandler implements InvocationHandler {
    private final ABConnection mConn;
    private final Statement mTarget;
    private Statement mProxy;
    /** Update count of the last statement the rewriter ran itself, else null. */
    private Integer mCount;

    private StatementHandler(ABConnection conn, Statement target) {
        mConn = conn;
        mTarget = target;
    }

    static Statement wrap(ABConnection conn, Statement target, String preparedSql) {
        StatementHandler handler = new StatementHandler(conn, target);
        Class<?> type = preparedSql == null ? Statement.class : PreparedStatement.class;
        handler.mProxy = (Statement) Proxy.newProxyInstance(StatementHandler.class.getClassLoader(),
                new Class<?>[] { type }, handler);
        return handler.mProxy;
    }

    static ResultSetMetaData wrapMeta(final ResultSetMetaData target) {
        return (ResultSetMetaData) Proxy.newProxyInstance(StatementHandler.class.getClassLoader(),
                new Class<?>[] { ResultSetMetaData.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("getColumnName")) {
                            return target.getColumnLabel((Integer) args[0]);
                        }
                        if (m.getName().equals("getColumnTypeName")) {
                            return arekaTypeName(target.getColumnTypeName((Integer) args[0]));
                        }
                        return call(m, target, args);
                    }
                });
    }

    static String arekaTypeName(String h2Name) {
        switch (h2Name) {
        case "CHARACTER VARYING": return "VARCHAR";
        case "CHARACTER": return "CHAR";
        case "DOUBLE PRECISION": return "DOUBLE";
        case "CHARACTER LARGE OBJECT": return "CLOB";
        case "BINARY LARGE OBJECT": return "BLOB";
        case "TIMESTAMP": return "DATE";
        case "DECFLOAT": case "DECIMAL": return "NUMERIC";
        case "TINYINT": return "SMALLINT";
        case "BINARY": return "BYTE";
        case "BINARY VARYING": return "VARBIT";
        default: return h2Name;
        }
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        String name = m.getName();
        if (name.startsWith("execute") && args != null && args.length > 0 && args[0] instanceof String) {
            String sql = hour24((String) args[0]);
            args[0] = sql;
            if (name.equals("executeQuery")) {
                String plan = mConn.mExplainPlan ? plan(sql) : null;
                return new ABResultSet(mTarget.executeQuery(sql), mProxy, plan);
            }
            mCount = new Rewriter(mConn.mConn).run(sql);
            if (mCount != null) {
                if (name.equals("execute")) {
                    return Boolean.FALSE;
                }
                return name.equals("executeLargeUpdate") ? (Object) mCount.longValue() : mCount;
            }
        } else if (name.equals("getUpdateCount") && mCount != null) {
            Integer count = mCount;
            mCount = null;
            return count;
        } else if (name.equals("getConnection")) {
            return mConn;
        }
        Object result = call(m, mTarget, args);
        if (result instanceof ResultSet) {
            return new ABResultSet((ResultSet) result, mProxy, null);
        }
        return result;
    }

    /** The format of each TO_CHAR(value, 'format') with Areka's bare HH (see Functions.hour24). */
    static String hour24(String sql) {
        return Pattern.compile("(?i)(TO_CHAR\\s*\\((?:[^,()']|\\([^()]*\\))*,\\s*')([^']*)").matcher(sql)
                .replaceAll(m -> Matcher.quoteReplacement(m.group(1) + Functions.hour24(m.group(2))));
    }

    private static Object call(Method m, Object target, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** H2's EXPLAIN text, one node a line: the depth is the count of leading blanks. */
    private String plan(String sql) {
        StringBuilder plan = new StringBuilder("PLAN(").append(sql.trim().split("\\s+")[0].toUpperCase()).append(")\n");
        try (Statement s = mConn.mConn.createStatement(); ResultSet r = s.executeQuery("EXPLAIN " + sql)) {
            int previous = 0;
            while (r.next()) {
                // A comment H2 spreads over several lines becomes one line.
                Matcher comment = Pattern.compile("/\\*.*?\\*/", Pattern.DOTALL).matcher(r.getString(1));
                StringBuffer planText = new StringBuffer();
                while (comment.find()) {
                    comment.appendReplacement(planText, Matcher.quoteReplacement(comment.group().replaceAll("\\s+", " ")));
                }
                comment.appendTail(planText);
                for (String line : planText.toString().split("\n")) {
                    String text = line.trim();
                    if (text.isEmpty()) {
                        continue;
                    }
                    int depth = Math.min(1 + (line.length() - line.stripLeading().length()) / 4, previous + 1);
                    previous = depth;
                    // The server's plan line is NAME(content): parentheses inside the content become brackets.
                    text = text.replace('(', '[').replace(')', ']');
                    if (text.startsWith("/*")) {
                        text = "SCAN(" + text.replace("/*", "").replace("*/", "").trim() + ")";
                    } else {
                        int blank = text.indexOf(' ');
                        text = blank < 0 ? text + "()" : text.substring(0, blank) + "(" + text.substring(blank + 1) + ")";
                    }
                    plan.append(" ".repeat(depth)).append(text).append('\n');
                }
            }
        } catch (SQLException e) {
            return null;
        }
        return plan.toString();
    }
}
