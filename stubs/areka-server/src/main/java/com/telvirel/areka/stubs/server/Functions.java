// Stand-in for the Areka SQL functions CASE2 and TO_DATE, run inside the stand-in server as H2 aliases.
package com.telvirel.areka.stubs.server;

import java.sql.Connection;
import java.sql.SQLException;

import org.h2.engine.SessionLocal;
import org.h2.jdbc.JdbcConnection;
import org.h2.mode.ToDateParser;

/**
 * Stand-in for two Areka SQL functions H2 lacks in its default mode, bound by catalog.sql as
 * aliases in schema PUBLIC and run inside the stand-in server.
 */
public class Functions {

    /** CASE2(cond1, value1, cond2, value2, ... [, else]): the value after the first true condition. */
    public static String case2(String... args) {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("TRUE".equalsIgnoreCase(args[i])) {
                return args[i + 1];
            }
        }
        return args.length % 2 == 1 ? args[args.length - 1] : null;
    }

    /** TO_DATE(text, format) with the same format elements as TO_CHAR (see hour24). */
    public static java.sql.Timestamp toDate(Connection conn, String text, String format) throws SQLException {
        if (text == null) {
            return null;
        }
        SessionLocal session = (SessionLocal) ((JdbcConnection) conn).getSession();
        return java.sql.Timestamp.valueOf(ToDateParser.toDate(session, text, hour24(format)).getString());
    }

    /** Areka reads a bare HH as the hour of the day, 0-23: H2's HH24. HH12 and HH24 stay as they are. */
    public static String hour24(String format) {
        return format.replaceAll("(?i)HH(?!12|24)", "HH24");
    }
}
