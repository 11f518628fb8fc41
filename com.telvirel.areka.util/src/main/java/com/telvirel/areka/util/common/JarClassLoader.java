/*
 * Keeps one URLClassLoader over a single jar. open() checks the path, then either reuses the
 * loader for the same path or closes it and builds a new one, and loadClass() asks that loader.
 * Calling loadClass before a successful open throws ClassNotFoundException.
 */
package com.telvirel.areka.util.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.Logger;

/**
 * Loads classes from one jar file (e.g. a JDBC driver chosen by the user). Every class of the
 * jar comes from the same loader, so a loaded class's getClassLoader() finds its siblings.
 * Each instance has its own loader.
 */
public class JarClassLoader {
    private static Logger mLogger = Logger.getLogger(JarClassLoader.class);

    /**
     * mJarPath and mLoader are set and cleared together, and both are null until the first
     * successful open.
     */
    private String mJarPath;
    private URLClassLoader mLoader;

    /**
     * Opens the jar. Opening the same path again keeps the current loader; another path replaces
     * it.
     */
    public void open(String jarPath) throws FileNotFoundException {
        if (jarPath == null || jarPath.trim().length() == 0) {
            throw new FileNotFoundException("No jar file is given");
        }
        File jar = new File(jarPath);
        if (!jar.isFile()) {
            throw new FileNotFoundException(jarPath);
        }
        // The paths are compared as strings, so another spelling of the same file, e.g. a relative
        // path, builds a new loader.
        if (mLoader != null && jarPath.equals(mJarPath)) {
            return;
        }
        // Closing the old loader first means classes already loaded from it can no longer load
        // further classes or resources of that jar.
        close();
        try {
            // The platform loader as parent: the JDK's java.sql/javax.* classes, nothing of the
            // plug-ins.
            mLoader = new URLClassLoader(new URL[] { jar.toURI().toURL() },
                    ClassLoader.getPlatformClassLoader());
            mJarPath = jarPath;
        } catch (MalformedURLException e) {
            // Wrapped so that callers deal with a single exception type.
            throw new FileNotFoundException(jarPath + ": " + e.getMessage());
        }
    }

    public Class<?> loadClass(String className) throws ClassNotFoundException {
        if (mLoader == null) {
            throw new ClassNotFoundException(className + " (no jar file is open)");
        }
        return mLoader.loadClass(className);
    }

    private void close() {
        if (mLoader != null) {
            try {
                // A failure to close is only logged, and the loader is dropped anyway.
                mLoader.close();
            } catch (IOException e) {
                mLogger.warn(e);
            }
            mLoader = null;
            mJarPath = null;
        }
    }
}
