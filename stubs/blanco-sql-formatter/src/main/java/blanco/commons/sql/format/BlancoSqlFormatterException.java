// Stand-in for the blanco SQL formatter's exception: thrown when a SQL text cannot be formatted.
package blanco.commons.sql.format;

public class BlancoSqlFormatterException extends Exception
{
    private static final long serialVersionUID = 1L;

    public BlancoSqlFormatterException(String message)
    {
        super(message);
    }

    public BlancoSqlFormatterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
