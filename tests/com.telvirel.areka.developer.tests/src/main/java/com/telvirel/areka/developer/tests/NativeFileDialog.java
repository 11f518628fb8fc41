/*
 * Lets tests get past a native file dialog that blocks the UI thread. answer snapshots the visible
 * window ids. A daemon thread then polls for a window not in that snapshot, focuses it, types the
 * path with xdotool and presses Return; if the window stays open, it keeps sending Escape. Every
 * step runs as an external xdotool process whose output lines come back as a list.
 */
package com.telvirel.areka.developer.tests;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the native GTK file dialog that the next button press opens. SWT events can't reach
 * it and the UI thread is blocked inside it, so a background thread finds the new window with
 * xdotool, focuses it and types the path; a dialog still open later gets Escape, so a test fails
 * instead of hanging.
 */
final class NativeFileDialog {

    private NativeFileDialog() {
    }

    /** Call right before the press; aOpen selects the open dialog's location field, else the save dialog's name. */
    static void answer(final String aPath, final boolean aOpen) throws Exception {
        // This snapshot is taken before the press, so the dialog is the only id missing from this
        // list.
        final List<String> before = windows();
        Thread thread = new Thread("file dialog answerer") {
            public void run() {
                try {
                    String dialog = null;
                    // Polls every 100 ms for up to 300 rounds, about 30 seconds. If no new window
                    // appears, the thread ends quietly.
                    for (int i = 0; i < 300 && dialog == null; i++) {
                        Thread.sleep(100);
                        for (String id : windows()) {
                            if (!before.contains(id)) {
                                dialog = id;
                            }
                        }
                    }
                    if (dialog == null) {
                        return;
                    }
                    Thread.sleep(1000);
                    xdotool("windowfocus", "--sync", dialog);
                    // ctrl+l opens the open dialog's location entry. ctrl+a selects the save
                    // dialog's current name so that the typed path replaces it.
                    xdotool("key", "--clearmodifiers", aOpen ? "ctrl+l" : "ctrl+a");
                    Thread.sleep(300);
                    xdotool("type", "--delay", "20", aPath);
                    Thread.sleep(500);
                    xdotool("key", "Return");
                    // Waits up to 20 seconds for the window to close, and from the tenth second on
                    // sends Escape once per second.
                    for (int i = 0; i < 20 && windows().contains(dialog); i++) {
                        Thread.sleep(1000);
                        if (i >= 9) {
                            xdotool("windowfocus", dialog);
                            xdotool("key", "Escape");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // As a daemon, the thread cannot keep the JVM alive if the dialog never appears.
        thread.setDaemon(true);
        thread.start();
    }

    private static List<String> windows() throws Exception {
        return xdotool("search", "--onlyvisible", "--name", ".*");
    }

    private static List<String> xdotool(String... aArgs) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add("xdotool");
        for (String arg : aArgs) {
            command.add(arg);
        }
        // stderr is merged so that one reader drains all the output and the process cannot stall
        // on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line.trim());
        }
        process.waitFor();
        return lines;
    }
}
