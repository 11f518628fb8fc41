/*
 * Sends one text command per new TCP connection, reads a status line and then the announced number
 * of data lines, and closes the socket in every case. listInstances returns the data lines as they
 * are. getInstance splits each line at its first '=' into a map that keeps insertion order. An ERR
 * reply, a missing or short reply, an unknown status or a timeout reaches the caller as an
 * IOException.
 */
package com.telvirel.areka.util.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the Amond agent of a platform: the agent listens at the platform's address on the
 * port given by the system property "amond.port" (default 20100).
 * One request per connection, one line each way in UTF-8, then the reply:
 *   LIST        ->  OK &lt;n&gt;, then n instance names
 *   GET &lt;name&gt;  ->  OK &lt;n&gt;, then n lines KEY=VALUE (KEY a DbProperties name)
 *   failure     ->  ERR &lt;message&gt;
 */
public class AmondClient {

    public static final String PORT_PROPERTY = "amond.port";
    public static final int DEFAULT_PORT = 20100;

    /**
     * Both are in milliseconds: three seconds to connect, and ten seconds of silence allowed on
     * each read.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 10000;

    private String mAddress;
    private int mPort;

    public AmondClient(String aAddress) {
        mAddress = aAddress;
        // Integer.getInteger falls back to 20100 when the property is missing or not a number. It
        // is read for each client, so a change applies to clients created afterwards.
        mPort = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }

    /**
     * Returns the names of the instances the agent manages.
     */
    public List<String> listInstances() throws IOException {
        return request("LIST");
    }

    /**
     * Returns the connection properties the agent knows of an instance, keyed by
     * IConnInfo.DbProperties names.
     */
    public Map<String, String> getInstance(String aName) throws IOException {
        Map<String, String> props = new LinkedHashMap<String, String>();
        for (String line : request("GET " + aName)) {
            int pos = line.indexOf('=');
            // pos > 0 skips lines without '=' and lines starting with it (an empty key), and later
            // duplicates overwrite earlier ones; e.g. "PORT=a=b" gives key PORT with value "a=b".
            if (pos > 0) {
                props.put(line.substring(0, pos), line.substring(pos + 1));
            }
        }
        return props;
    }

    private List<String> request(String aRequest) throws IOException {
        // Created unconnected so that connect can take a timeout; the finally closes it even when
        // connect fails.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mAddress, mPort), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            // The request line ends with a bare \n on every platform.
            out.write(aRequest + "\n");
            out.flush();

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String status = in.readLine();
            if (status == null) {
                throw new IOException("AMOND at " + this + " closed the connection without a reply");
            }
            // e.g. "ERR no such instance" becomes the message "no such instance".
            if (status.startsWith("ERR")) {
                throw new IOException("AMOND at " + this + ": " + status.substring(3).trim());
            }
            // Requires the space after OK, so a bare "OK" is rejected as unknown.
            if (!status.startsWith("OK ")) {
                throw new IOException("AMOND at " + this + " sent an unknown reply: " + status);
            }
            // e.g. "OK 2" reads exactly two more lines, and anything the agent sends after them is
            // ignored.
            int count = Integer.parseInt(status.substring(3).trim());
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                String line = in.readLine();
                if (line == null) {
                    throw new IOException("AMOND at " + this + " sent a short reply");
                }
                lines.add(line);
            }
            return lines;
        } finally {
            socket.close();
        }
    }

    @Override
    public String toString() {
        // Used in every error message to name the agent, e.g. host:20100.
        return mAddress + ":" + mPort;
    }
}
