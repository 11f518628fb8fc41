/*
 * Runs LoggableStatement against an in-memory H2 database. It binds a string with a quote, a plain
 * string, a SQL NULL and an int. getQueryString must show each parameter marker replaced by its
 * literal, with quotes doubled, and must leave the '?' inside a string literal untouched. The
 * statement must still execute and find the inserted row.
 */
package com.telvirel.areka.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.Test;

public class LoggableStatementTest {
    @Test
    public void queryStringShowsBoundValuesAndStatementRuns() throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:loggable")) {
            try (Statement st = conn.createStatement()) {
                st.execute("CREATE TABLE T (NAME VARCHAR(20), NOTE VARCHAR(20), N INT)");
                // The doubled quote stores O'Neil, which the first parameter must match.
                st.execute("INSERT INTO T VALUES ('O''Neil', NULL, 7)");
            }
            LoggableStatement pstmt = new LoggableStatement(conn,
                    "SELECT N FROM T WHERE NAME = ? AND '?' <> ? AND (NOTE = ? OR NOTE IS NULL) AND N = ?");
            pstmt.setString(1, "O'Neil");
            pstmt.setString(2, "x");
            // NOTE = NULL is never true in SQL, so the row passes only through OR NOTE IS NULL.
            pstmt.setNull(3, Types.VARCHAR);
            pstmt.setInt(4, 7);

            assertEquals("SELECT N FROM T WHERE NAME = 'O''Neil' AND '?' <> 'x' AND (NOTE = NULL OR NOTE IS NULL) AND N = 7",
                    pstmt.getQueryString());
            try (ResultSet rs = pstmt.executeQuery()) {
                assertTrue(rs.next());
                assertEquals(7, rs.getInt(1));
            }
            pstmt.close();
        }
    }
}
