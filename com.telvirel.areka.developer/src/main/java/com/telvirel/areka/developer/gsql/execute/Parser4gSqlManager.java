/*
 * Turns SQL text into an array of parsed Stmt4gSql statements. The String overload wraps the text
 * in a StringReader and passes it to the Reader overload, which builds a fresh Parser4gSql and
 * asks it for its statements. Any failure during parsing comes back to the caller as a single
 * ArekaException.
 */
package com.telvirel.areka.developer.gsql.execute;

import com.telvirel.areka.developer.gsql.internal.parser.Parser4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.util.common.ArekaException;

import java.io.Reader;
import java.io.StringReader;

import org.apache.log4j.Logger;

public class Parser4gSqlManager
{
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    /**
     * Holds the parser built by the most recent parse call; each call replaces it.
     */
    private Parser4gSql parser = null;
    
    public Parser4gSqlManager()
    {
        
    }
    
    /**
     * SQL 구문을 파싱한다.
     */
    public Stmt4gSql[] parse(String aQuery)
    throws ArekaException
    {
        Reader tQueryReader = new StringReader(aQuery);
        return this.parse(tQueryReader);
    }
    
    /**
     * SQL 구문을 파싱한다.
     */
    public Stmt4gSql[] parse(Reader aQuery)
    throws ArekaException
    {
        Stmt4gSql[] tGsql = null;
        try
        {
            parser = new Parser4gSql(aQuery);
            tGsql = parser.getStmts();
            // The statements are logged one by one only when debug logging is enabled.
            if (mLogger.isDebugEnabled())
            {
                for (int i=0, tLength=tGsql.length; i< tLength; i++)
                {
                    mLogger.debug(tGsql[i].toString());    
                }
            }
            
            return tGsql;
        }
        catch (Throwable e)
        {
            // Because the catch takes Throwable, runtime errors from the parser are wrapped too.
            // The message has three lines, with the original message after the CAUSE tag, and the
            // throwable is kept as the cause.
            StringBuffer tErrMsg = new StringBuffer();
            tErrMsg.append("[WARN-XXX] Unable to process the user's SQL");
            tErrMsg.append('\n');
            tErrMsg.append("[CAUSE] ").append(e.getMessage());
            tErrMsg.append('\n');
            tErrMsg.append("[ACTION] Please check out the syntax");
            
            throw new ArekaException(tErrMsg.toString(), e);
        }
    }
}
