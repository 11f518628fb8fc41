// Stand-in for the blanco SQL formatter: hands the formatting on to com.github.vertical-blank:sql-formatter.
package blanco.commons.sql.format;

import com.github.vertical_blank.sqlformatter.SqlFormatter;

public class BlancoSqlFormatter
{
    /**
     * The rule is ignored here, unlike blanco, which formats by its settings.
     */
    public BlancoSqlFormatter(BlancoSqlRule rule)
    {
    }

    /**
     * Returns the SQL text laid out one clause a line.
     */
    public String format(String sql) throws BlancoSqlFormatterException
    {
        if (sql == null)
        {
            throw new BlancoSqlFormatterException("No SQL text to format");
        }
        try
        {
            return SqlFormatter.format(sql);
        }
        catch (RuntimeException e)
        {
            throw new BlancoSqlFormatterException("Unable to format the SQL text", e);
        }
    }
}
