/*
 * Checks that a nested '@@' load resolves its path against the directory of the script that
 * contains it, not against the editor's script. The files are written into a temporary folder that
 * JUnit deletes after the test.
 */
package com.telvirel.areka.developer.gsql.internal.stmt;

import static org.junit.Assert.assertEquals;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.Parser4gSqlManager;
import com.telvirel.areka.developer.gsql.execute.SQLExeJob4Script;
import com.telvirel.areka.developer.gsql.execute.SQLExeModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StmtCommand4LoadScriptTest
{
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void nestedScriptResolvesAgainstLoadingScript() throws Exception
    {
        File tRoot = mFolder.getRoot();
        write(new File(tRoot, "scripts/outer.sql"), "@@inner;\n");
        write(new File(tRoot, "scripts/inner.sql"), "select 1 from dual;\n");
        // This decoy inner.sql sits beside the editor's script and returns 2. Getting 1 shows the
        // lookup used scripts/, where outer.sql lives.
        write(new File(tRoot, "inner.sql"), "select 2 from dual;\n");

        SqlEditorView tEditor = new SqlEditorView() {
            public String getSessionId()
            {
                return "db^1";
            }
        };
        // The editor's script sits at the folder root, so the top-level '@scripts/outer' resolves
        // from there and finds outer.sql.
        tEditor.setPath4Script(new File(tRoot, "editor.sql").getPath());
        SQLExeJob4Script tJob = new SQLExeJob4Script(tEditor, new SQLExeModel(), new Stmt4gSql[0]);

        StmtCommand4LoadScript tLoad = (StmtCommand4LoadScript)new Parser4gSqlManager().parse("@scripts/outer;")[0];
        Stmt4gSql[] tOuter = tLoad.loadScript(tEditor, tJob);
        Stmt4gSql[] tInner = ((StmtCommand4LoadScript)tOuter[0]).loadScript(tEditor, tJob);

        assertEquals(1, tInner.length);
        assertEquals("select 1 from dual", tInner[0].getQuery2Execute());
    }

    private static void write(File aFile, String aText) throws IOException
    {
        // Creates the scripts directory on first use. FileWriter writes with the platform's
        // default charset.
        aFile.getParentFile().mkdirs();
        FileWriter tWriter = new FileWriter(aFile);
        tWriter.write(aText);
        tWriter.close();
    }
}
