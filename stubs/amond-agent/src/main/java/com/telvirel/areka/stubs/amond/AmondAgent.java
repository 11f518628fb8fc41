// Stand-in for the Amond agent: serves, on loopback, the instances listed in its data file.
package com.telvirel.areka.stubs.amond;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Listens on 127.0.0.1 at the port of the system property "amond.port" (default 20100) and
 * answers from the data file of "amond.data" (default ~/.areka-developer/amond-instances.properties), read again
 * for every request, so edits to the file show at once.
 *
 * Data file (java.util.Properties):
 *   instances=NAME,NAME,...     the managed instances, in list order
 *   NAME.PORT=20300             and NAME.DBNAME, NAME.LANGUAGE (any NAME.KEY is passed on)
 *
 * One request per connection, one line each way in UTF-8, then the connection closes:
 *   LIST        ->  OK n, then n instance names
 *   GET NAME    ->  OK n, then n lines KEY=VALUE
 *   otherwise   ->  ERR message
 */
public class AmondAgent {

    private final File mDataFile;

    public AmondAgent(File aDataFile) {
        mDataFile = aDataFile;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("amond.port", 20100);
        File dataFile = new File(System.getProperty("amond.data", System.getProperty("user.home")
                + File.separator + ".areka-developer" + File.separator + "amond-instances.properties"));
        if (!dataFile.exists()) {
            dataFile.getAbsoluteFile().getParentFile().mkdirs();
            Properties empty = new Properties();
            empty.setProperty("instances", "");
            OutputStream out = new FileOutputStream(dataFile);
            try {
                empty.store(out, "Instances managed by the Amond stand-in: instances=NAME,...; NAME.PORT, NAME.DBNAME, NAME.LANGUAGE");
            } finally {
                out.close();
            }
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Amond stand-in listening on 127.0.0.1:" + server.getLocalPort()
                + ", data file " + dataFile.getAbsolutePath());
        new AmondAgent(dataFile).serve(server);
    }

    void serve(ServerSocket aServer) throws IOException {
        while (true) {
            Socket socket = aServer.accept();
            try {
                socket.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                String request = in.readLine();
                out.write(answer(request == null ? "" : request.trim()));
                out.flush();
            } catch (IOException e) {
                System.err.println("Request failed: " + e);
            } finally {
                socket.close();
            }
        }
    }

    String answer(String aRequest) {
        Properties data;
        try {
            data = load();
        } catch (IOException e) {
            return "ERR unable to read " + mDataFile + ": " + e.getMessage() + "\n";
        }
        List<String> names = new ArrayList<String>();
        for (String name : data.getProperty("instances", "").split(",")) {
            if (name.trim().length() > 0) {
                names.add(name.trim());
            }
        }

        List<String> lines;
        if (aRequest.equals("LIST")) {
            lines = names;
        } else if (aRequest.startsWith("GET ")) {
            String name = aRequest.substring(4).trim();
            if (!names.contains(name)) {
                return "ERR no instance named " + name + "\n";
            }
            lines = new ArrayList<String>();
            String prefix = name + ".";
            for (String key : new TreeSet<String>(data.stringPropertyNames())) {
                if (key.startsWith(prefix)) {
                    lines.add(key.substring(prefix.length()) + "=" + data.getProperty(key));
                }
            }
        } else {
            return "ERR unknown request: " + aRequest + "\n";
        }

        StringBuilder reply = new StringBuilder("OK ").append(lines.size()).append('\n');
        for (String line : lines) {
            reply.append(line).append('\n');
        }
        return reply.toString();
    }

    private Properties load() throws IOException {
        Properties data = new Properties();
        InputStream in = new FileInputStream(mDataFile);
        try {
            data.load(in);
        } finally {
            in.close();
        }
        return data;
    }
}
