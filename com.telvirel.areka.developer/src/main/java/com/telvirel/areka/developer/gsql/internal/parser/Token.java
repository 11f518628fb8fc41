package com.telvirel.areka.developer.gsql.internal.parser;

/**
 * One token of gSQL text: its kind (see Parser4gSqlConstants), the text as typed and its position.
 */
public class Token
{
    /** Kind of the token, an index into Parser4gSqlConstants.tokenImage. */
    public int kind;

    /** Line and column of the first and of the last character, starting at 1. */
    public int beginLine, beginColumn, endLine, endColumn;

    /** The source text of the token. */
    public String image;

    /** The next token, linked by the parser. */
    public Token next;

    public String toString()
    {
        return image;
    }
}
