// Stand-in for the Areka JDBC driver class: connects jdbc:Telvirel://host:port/dbname to the stand-in server's H2.
package Telvirel.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the Areka JDBC driver (major version 5): takes jdbc:Telvirel://host:port/dbname
 * and connects to the stand-in server's H2 at that address as the given user and password.
 */
public class TelvirelDriver implements Driver {
    private static final String PREFIX = "jdbc:Telvirel://";

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties h2Info = new Properties();
        h2Info.put("user", info.getProperty("user", ""));
        h2Info.put("password", info.getProperty("password", ""));
        return new ABConnection(new org.h2.Driver().connect("jdbc:h2:tcp://" + url.substring(PREFIX.length()), h2Info));
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 5;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
