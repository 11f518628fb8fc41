// Stand-in for the blanco SQL formatter's rule class: no settings; the formatting rules are those of sql-formatter.
package blanco.commons.sql.format;

/**
 * Holds no settings, unlike blanco's rule.
 */
public class BlancoSqlRule
{
    public BlancoSqlRule()
    {
    }
}
