/*
 * Checks JarClassLoader against jars built during the test. buildJar compiles two classes in
 * package drv with the platform's Java compiler, and Driver's toString calls Sibling. It then
 * packs the two class files into a jar under the temporary folder. The tests open that jar and
 * load from it. They expect three things: a class resolved through Driver's own loader is the same
 * Class the loader returns, opening a second jar makes loadClass give that jar's Driver, and
 * opening a missing path throws FileNotFoundException.
 */
package com.telvirel.areka.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarClassLoaderTest {
    /**
     * Each test gets a fresh folder, deleted afterwards, so two tests can both build a jar named
     * "a".
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /** A jar with drv.Driver, whose toString() comes from its sibling drv.Sibling. */
    private File buildJar(String name, String text) throws Exception {
        // The sources sit in a folder named drv so that the path matches their package.
        File src = mTmp.newFolder(name, "drv");
        write(new File(src, "Driver.java"),
                "package drv; public class Driver { public String toString() { return new Sibling().text(); } }");
        write(new File(src, "Sibling.java"),
                "package drv; public class Sibling { public String text() { return \"" + text + "\"; } }");
        File classes = mTmp.newFolder(name + "-classes");
        // The compiler's run returns 0 only on success. With -d, the class files land in
        // name-classes/drv/.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
                new File(src, "Driver.java").getPath(), new File(src, "Sibling.java").getPath()));
        // The jar goes in the folder root, beside the source and class folders, as name.jar.
        File jar = new File(mTmp.getRoot(), name + ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // Only the two class files are written, with no manifest. Entry names use forward
            // slashes to match the package path drv/.
            for (String cls : new String[] { "Driver", "Sibling" }) {
                out.putNextEntry(new ZipEntry("drv/" + cls + ".class"));
                out.write(Files.readAllBytes(new File(classes, "drv/" + cls + ".class").toPath()));
                out.closeEntry();
            }
        }
        return jar;
    }

    private static void write(File f, String text) throws Exception {
        try (Writer w = new FileWriter(f)) {
            w.write(text);
        }
    }

    @Test
    public void driverAndSiblingComeFromTheJar() throws Exception {
        JarClassLoader loader = new JarClassLoader();
        loader.open(buildJar("a", "from a").getPath());

        Class<?> driver = loader.loadClass("drv.Driver");
        Class<?> sibling = driver.getClassLoader().loadClass("drv.Sibling");

        // One loader for both classes shows that Sibling was resolved from the jar that Driver
        // came from.
        assertSame(driver.getClassLoader(), sibling.getClassLoader());
        assertSame(sibling, loader.loadClass("drv.Sibling"));
        // "from a" can only come from the Sibling compiled for jar "a", so Driver ran code from
        // the jar.
        assertEquals("from a", driver.getDeclaredConstructor().newInstance().toString());
    }

    @Test
    public void reopenWithAnotherJarLoadsItsClasses() throws Exception {
        JarClassLoader loader = new JarClassLoader();
        loader.open(buildJar("a", "from a").getPath());
        // Driver is loaded before the reopen, so the assertion below shows that the class loaded
        // from "a" is not what comes back afterwards.
        loader.loadClass("drv.Driver");
        loader.open(buildJar("b", "from b").getPath());

        assertEquals("from b", loader.loadClass("drv.Driver").getDeclaredConstructor().newInstance().toString());
    }

    @Test(expected = FileNotFoundException.class)
    public void missingJarIsFileNotFound() throws Exception {
        new JarClassLoader().open(new File(mTmp.getRoot(), "missing.jar").getPath());
    }
}
