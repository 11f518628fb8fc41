// Stand-in for the Areka server: a loopback H2 TCP server creating databases with the Areka catalog on first use.
package com.telvirel.areka.stubs.server;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;

import org.h2.server.TcpServer;
import org.h2.tools.Server;

/**
 * Stand-in for the Areka server: an H2 TCP server on the loopback address whose databases carry
 * the Areka catalog (schema SYSTEM_, the V$ views, CASE2 and TO_DATE; see catalog.sql). A database
 * is created with that catalog the first time a client names it.
 * <p>
 * Start: {@code java -jar areka-server.jar}. Settings, each a system property (-D) or else an
 * environment variable, else the default:
 * <ul>
 * <li>{@code areka.port} / {@code AREKA_PORT}: TCP port on 127.0.0.1, default 20300</li>
 * <li>{@code areka.baseDir} / {@code AREKA_BASEDIR}: folder of the databases, default
 * ~/areka-server</li>
 * <li>{@code areka.admin} / {@code AREKA_ADMIN}: admin user of new databases, default SYS</li>
 * <li>{@code areka.password} / {@code AREKA_PASSWORD}: its password, default MANAGER</li>
 * </ul>
 * Clients use the driver in the same jar: {@code jdbc:Telvirel://127.0.0.1:<port>/<dbname>}.
 */
public class ArekaServer extends TcpServer {

    private final String mBaseDir;
    private final String mAdmin;
    private final String mPassword;

    ArekaServer(String baseDir, String admin, String password) {
        mBaseDir = baseDir;
        mAdmin = admin;
        mPassword = password;
    }

    public static void main(String[] args) throws Exception {
        // Loopback only; H2 reads this before it opens its first socket.
        System.setProperty("h2.bindAddress", "127.0.0.1");
        String port = setting("areka.port", "AREKA_PORT", "20300");
        String baseDir = new File(setting("areka.baseDir", "AREKA_BASEDIR",
                System.getProperty("user.home") + File.separator + "areka-server")).getAbsolutePath();
        new File(baseDir).mkdirs();
        ArekaServer service = new ArekaServer(baseDir, setting("areka.admin", "AREKA_ADMIN", "SYS"),
                setting("areka.password", "AREKA_PASSWORD", "MANAGER"));
        Server server = new Server(service, "-tcpPort", port, "-baseDir", baseDir);
        server.start();
        System.out.println("Areka server stand-in listening on 127.0.0.1:" + server.getPort() + ", databases in "
                + baseDir);
    }

    static String setting(String property, String env, String def) {
        String value = System.getProperty(property);
        if (value == null) {
            value = System.getenv(env);
        }
        return value == null || value.isEmpty() ? def : value;
    }

    /** Every client connection passes here first: a database named for the first time is created. */
    @Override
    public String checkKeyAndGetDatabaseName(String db) {
        String name = super.checkKeyAndGetDatabaseName(db);
        if (name.matches("[A-Za-z0-9_]+")) {
            try {
                createIfMissing(name);
            } catch (SQLException e) {
                System.err.println("Unable to create database " + name + ": " + e.getMessage());
            }
        }
        return name;
    }

    private synchronized void createIfMissing(String name) throws SQLException {
        File path = new File(mBaseDir, name);
        if (new File(path.getPath() + ".mv.db").exists()) {
            return;
        }
        Properties info = new Properties();
        info.put("user", mAdmin);
        info.put("password", mPassword);
        try (Connection conn = new org.h2.Driver().connect("jdbc:h2:file:" + path.getPath(), info);
                Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE SCHEMA \"" + mAdmin.toUpperCase() + "\" AUTHORIZATION \""
                    + mAdmin.toUpperCase() + "\"");
            // SYSTEM_ owns the catalog; it is listed among users but nobody logs in as it.
            stmt.execute("CREATE USER SYSTEM_ PASSWORD '" + UUID.randomUUID() + "' ADMIN");
            stmt.execute("CREATE SCHEMA SYSTEM_ AUTHORIZATION SYSTEM_");
            stmt.execute("RUNSCRIPT FROM 'classpath:/com/telvirel/areka/stubs/server/catalog.sql'");
        }
        System.out.println("Created database " + name + " with the Areka catalog");
    }
}
