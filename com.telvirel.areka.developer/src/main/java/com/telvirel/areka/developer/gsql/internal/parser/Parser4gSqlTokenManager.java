/*
 * Splits gSQL script text into tokens for the parser by hand, driven by curLexState. In DEFAULT
 * and CREATE_BODY it reads one keyword from a table whose entries also name the next state; the
 * other states cut the text that follows into large tokens: a statement body up to ";", a
 * procedure body up to a "/" line, or a comment's text and its end. Every token goes through
 * makeToken, which takes the text from the stream, records positions and sets the next state, so
 * the token just made always decides how the next call reads. peek looks ahead without consuming,
 * and the code treats -1 from it as the end of the input.
 */
package com.telvirel.areka.developer.gsql.internal.parser;

/**
 * Token manager of the gSQL parser, written by hand for the lexical states of
 * Parser4gSqlConstants. Keywords match case-insensitively, longest first, the lower kind on a tie;
 * their image keeps the text as typed. The text between a statement's keywords and its terminator
 * comes as one body token, quotes and comments included: a ';' or a '/' line inside them does not
 * end the statement.
 */
public class Parser4gSqlTokenManager implements Parser4gSqlConstants
{
    /** Keywords of DEFAULT: pattern, kind, next state. A space in a pattern stands for whitespace. */
    private static final Object[][] DEFAULT_KEYWORDS = {
        {"SELECT", 5, STMT_BODY}, {"INSERT", 6, STMT_BODY}, {"DELETE", 7, STMT_BODY},
        {"UPDATE", 8, STMT_BODY}, {"ENQUEUE", 9, STMT_BODY}, {"DEQUEUE", 10, STMT_BODY},
        {"MOVE", 11, STMT_BODY}, {"LOCK", 12, STMT_BODY}, {"ALTER", 13, DEFAULT},
        {"DROP", 14, DEFAULT}, {"CREATE", 15, CREATE_BODY}, {"TRUNCATE", 16, DEFAULT},
        {"RENAME", 17, STMT_BODY}, {"GRANT", 18, STMT_BODY}, {"REVOKE", 19, STMT_BODY},
        {"SESSION", 20, STMT_BODY}, {"SYSTEM", 21, STMT_BODY}, {"COMMIT", 22, STMT_BODY},
        {"SAVEPOINT", 23, STMT_BODY}, {"ROLLBACK", 24, STMT_BODY}, {"TRANSACTION", 25, STMT_BODY},
        {"INDEX", 28, STMT_BODY}, {"QUEUE", 31, STMT_BODY}, {"SEQUENCE", 32, STMT_BODY},
        {"SYNONYM", 33, STMT_BODY}, {"TABLE", 34, STMT_BODY}, {"VIEW", 35, STMT_BODY},
        {"PROCEDURE", 36, STMT_BODY}, {"FUNCTION", 37, STMT_BODY}, {"TYPESET", 38, STMT_BODY},
        {"TRIGGER", 39, STMT_BODY}, {"PUBLIC", 40, STMT_BODY}, {"DATABASE", 41, STMT_BODY},
        {"DATABASE_LINK", 42, STMT_BODY}, {"REPLICATION", 43, STMT_BODY}, {"TABLESPACE", 49, STMT_BODY},
        {"DISK", 50, STMT_BODY}, {"DATA", 50, STMT_BODY}, {"MEMORY", 50, STMT_BODY},
        {"VOLATILE", 50, STMT_BODY}, {"TEMPORARY", 50, STMT_BODY}, {"USER", 51, STMT_BODY},
        {"DIRECTORY", 52, STMT_BODY}, {"AUTOCOMMIT", 53, STMT_BODY}, {"@", 54, STMT_BODY},
        {"START", 54, STMT_BODY}, {"@@", 55, STMT_BODY}, {"SPOOL", 56, STMT_BODY},
        {"SET", 57, DEFAULT}, {"PLANCOMMIT", 58, STMT_BODY}, {"LINESIZE", 59, STMT_BODY},
        {"LOBSIZE", 60, STMT_BODY}, {"LOBOFFSET", 61, STMT_BODY}, {"FEED", 62, STMT_BODY},
        {"FEEDBACK", 62, STMT_BODY}, {"PAGESIZE", 63, STMT_BODY}, {"HEADING", 64, STMT_BODY},
        {"COLSIZE", 65, STMT_BODY}, {"TIMING", 66, STMT_BODY}, {"TERM", 67, STMT_BODY},
        {"FOREIGNKEYS", 68, STMT_BODY}, {"SHOW", 69, DEFAULT}, {"ALL", 70, STMT_BODY},
        {"VAR", 71, STMT_BODY}, {"VARIABLE", 71, STMT_BODY}, {"PRINT", 72, STMT_BODY},
        {"PREPARE", 73, STMT_BODY}, {"EXEC", 74, STMT_BODY}, {"EXECUTE", 74, STMT_BODY},
        {"DESC", 75, STMT_BODY}, {"SAVE", 76, STMT_BODY}, {"LOAD", 77, STMT_BODY},
        {"ED", 78, STMT_BODY}, {"EXIT", 79, STMT_BODY}, {"QUIT", 80, STMT_BODY},
        {"STARTUP", 81, STMT_BODY}, {"SHUTDOWN", 82, STMT_BODY}, {"CONNECT", 83, STMT_BODY},
        {"DISCONNECT", 84, STMT_BODY},
        {"--", 135, SINGLE_LINE_COMMENT_BODY}, {"/*", 136, MULTI_LINE_COMMENT_BODY},
    };

    /** Keywords of CREATE_BODY. */
    private static final Object[][] CREATE_KEYWORDS = {
        {"OR", 88, CREATE_BODY}, {"REPLACE", 89, CREATE_BODY},
        {"PROCEDURE", 90, PROC_BODY}, {"TRIGGER", 91, PROC_BODY},
        {"FUNCTION", 92, PROC_BODY}, {"TYPESET", 93, PROC_BODY},
        {"VIEW", 94, STMT_BODY}, {"INDEX", 95, STMT_BODY},
        {"UNIQUE", 96, STMT_BODY}, {"UNIQUE INDEX", 96, STMT_BODY},
        {"LOCALUNIQUE", 97, STMT_BODY}, {"LOCALUNIQUE INDEX", 97, STMT_BODY},
        {"QUEUE", 98, STMT_BODY}, {"SEQUENCE", 99, STMT_BODY}, {"SYNONYM", 100, STMT_BODY},
        {"TABLE", 101, STMT_BODY}, {"PUBLIC", 103, STMT_BODY}, {"DATABASE", 104, STMT_BODY},
        {"REPLICATION", 105, STMT_BODY}, {"USER", 106, STMT_BODY},
        {"DATABASE LINK", 107, STMT_BODY}, {"DATABASE_LINK", 107, STMT_BODY},
        {"DIRECTORY", 108, STMT_BODY}, {"DISK", 109, STMT_BODY}, {"DATA", 109, STMT_BODY},
        {"MEMORY", 109, STMT_BODY}, {"VOLATILE", 109, STMT_BODY}, {"TEMPORARY", 109, STMT_BODY},
        {"TABLESPACE", 110, STMT_BODY},
    };

    protected SimpleCharStream input_stream;

    /**
     * The lexical state for the next getNextToken call; only makeToken and ReInit change it.
     */
    int curLexState = DEFAULT;

    /** Whether the body of the comment being read has been given out. */
    private boolean mCommentBodyDone;

    public Parser4gSqlTokenManager(SimpleCharStream aStream)
    {
        ReInit(aStream);
    }

    public void ReInit(SimpleCharStream aStream)
    {
        input_stream = aStream;
        curLexState = DEFAULT;
        // Everything is reset, so a stream swapped in mid-statement or mid-comment starts again at
        // a keyword.
        mCommentBodyDone = false;
    }

    public Token getNextToken()
    {
        switch (curLexState)
        {
        case DEFAULT:
        case CREATE_BODY:
            // ALTER, DROP, TRUNCATE, SET and SHOW stay in DEFAULT, so the next word is again
            // looked up among the DEFAULT keywords. CREATE switches to the CREATE table, where OR
            // and REPLACE keep that state.
            return nextKeyword(curLexState == DEFAULT ? DEFAULT_KEYWORDS : CREATE_KEYWORDS);
        case PROC_BODY:
            return nextProcBody();
        case SINGLE_LINE_COMMENT_BODY:
            return nextSingleLineComment();
        case MULTI_LINE_COMMENT_BODY:
            return nextMultiLineComment();
        default:
            return nextStmtBody();
        }
    }

    private Token nextKeyword(Object[][] aKeywords)
    {
        int c;
        while (true)
        {
            c = input_stream.peek(0);
            if (isWhitespace(c))
            {
                input_stream.take(1);
            }
            // A line holding only "/" after a statement is passed over.
            else if (curLexState == DEFAULT && c == '/' && input_stream.peek(1) != '*'
                     && lineEndAfter(1) > 0)
            {
                input_stream.take(lineEndAfter(1));
            }
            else
            {
                break;
            }
        }
        if (c == -1)
        {
            // The state is kept, so further calls keep returning EOF.
            return makeToken(EOF, 0, curLexState);
        }

        int tBest = -1;
        int tBestLength = 0;
        for (int i = 0; i < aKeywords.length; i++)
        {
            int tLength = match((String)aKeywords[i][0]);
            // For "DATABASE_LINK x", the entries DATA (4), DATABASE (8) and DATABASE_LINK (13) all
            // match and kind 42 is chosen; "@@f" picks "@@" over "@". No word boundary is checked,
            // so "SELECTX" gives SELECT and leaves "X" to the statement body.
            if (tLength > tBestLength)
            {
                tBest = i;
                tBestLength = tLength;
            }
        }
        if (tBest < 0)
        {
            // No table entry matches at the next character; the whitespace before it has already
            // been taken, so the error reports that character.
            throw new TokenMgrError("Lexical error at line " + input_stream.getLine() + ", column "
                                    + input_stream.getColumn() + ". Encountered: \"" + (char)c + "\"");
        }
        mCommentBodyDone = false;
        return makeToken(((Integer)aKeywords[tBest][1]).intValue(), tBestLength,
                         ((Integer)aKeywords[tBest][2]).intValue());
    }

    /**
     * Length of the keyword aPattern at the next character, or -1. A space in the pattern matches
     * one or more whitespace characters.
     */
    private int match(String aPattern)
    {
        int tOffset = 0;
        for (int i = 0; i < aPattern.length(); i++)
        {
            char p = aPattern.charAt(i);
            if (p == ' ')
            {
                // A space in the pattern needs at least one whitespace character and then takes
                // all of them: "UNIQUE   INDEX" matches "UNIQUE INDEX" with length 14.
                if (!isWhitespace(input_stream.peek(tOffset)))
                    return -1;
                while (isWhitespace(input_stream.peek(tOffset)))
                    tOffset++;
            }
            else
            {
                int c = input_stream.peek(tOffset);
                if (c == -1 || Character.toUpperCase((char)c) != p)
                    return -1;
                tOffset++;
            }
        }
        return tOffset;
    }

    /**
     * A statement body up to its ';': one STMT_CONT, then STMT_END.
     */
    private Token nextStmtBody()
    {
        int c = input_stream.peek(0);
        if (c == -1)
        {
            return makeToken(EOF, 0, curLexState);
        }
        if (c == ';')
        {
            // A ";" right after the keyword, as in "COMMIT;", gives STMT_END with no STMT_CONT
            // before it.
            return makeToken(STMT_END, 1, DEFAULT);
        }
        int i = 0;
        // Quotes and comments are stepped over whole, so a ";" inside them stays in the body. For
        // "SELECT * FROM t;" the tokens are SELECT, " * FROM t" and ";", and the body keeps its
        // leading blank.
        while ((c = input_stream.peek(i)) != -1 && c != ';')
        {
            i = skipQuoteOrComment(i);
        }
        // Without a ";", the body runs to the end of the input and the next call gives EOF.
        return makeToken(STMT_CONT, i, STMT_BODY);
    }

    /**
     * A procedure body up to a line holding only "/": one PROC_BODY_CONT, then PROC_BODY_END, whose
     * image is the line break, the blanks and the "/".
     */
    private Token nextProcBody()
    {
        int c = input_stream.peek(0);
        if (c == -1)
        {
            return makeToken(EOF, 0, curLexState);
        }
        // procBodyEnd needs a line break before the "/", so "CREATE PROCEDURE\n/" ends at once
        // with no content token, while a "/" on the keyword's own line does not end the body.
        int tEnd = procBodyEnd(0);
        if (tEnd > 0)
        {
            return makeToken(PROC_BODY_END, tEnd, DEFAULT);
        }
        int i = 0;
        // The scan stops on the line break before the "/" line, so that break belongs to
        // PROC_BODY_END. Quotes and comments are skipped whole, so a "/" line inside them does not
        // stop it.
        while ((c = input_stream.peek(i)) != -1 && procBodyEnd(i) < 0)
        {
            i = skipQuoteOrComment(i);
        }
        // For "PROCEDURE p AS BEGIN NULL; END;\n/\n" the tokens are PROCEDURE, " p AS BEGIN NULL;
        // END;" and "\n/"; the last line break is later taken as whitespace in DEFAULT.
        return makeToken(PROC_BODY_CONT, i, PROC_BODY);
    }

    /**
     * The comment text (possibly empty), then the line break; at the end of the input the line
     * break is an empty token.
     */
    private Token nextSingleLineComment()
    {
        int c;
        if (!mCommentBodyDone)
        {
            // Set before the text token is made, so the next call produces the end token.
            mCommentBodyDone = true;
            int i = 0;
            while ((c = input_stream.peek(i)) != -1 && c != '\n' && c != '\r')
                i++;
            return makeToken(SINGLE_LINE_COMMENT_CONT, i, SINGLE_LINE_COMMENT_BODY);
        }
        c = input_stream.peek(0);
        int tLength = 0;
        // A "\r\n" pair is taken as one end token of length 2, and a lone "\r" or "\n" as length
        // 1.
        if (c == '\r' && input_stream.peek(1) == '\n')
            tLength = 2;
        else if (c != -1)
            tLength = 1;
        return makeToken(SINGLE_LINE_COMMENT_END, tLength, DEFAULT);
    }

    /**
     * The comment text (possibly empty), then the closing star and slash.
     */
    private Token nextMultiLineComment()
    {
        if (!mCommentBodyDone)
        {
            mCommentBodyDone = true;
            int i = 0;
            // Stops on the closing star or at the end of the input; the text may span lines.
            while (input_stream.peek(i) != -1 && !(input_stream.peek(i) == '*' && input_stream.peek(i + 1) == '/'))
                i++;
            return makeToken(MULTI_LINE_COMMENT_CONT, i, MULTI_LINE_COMMENT_BODY);
        }
        if (input_stream.peek(0) == -1)
        {
            // An unclosed comment ends in EOF and the state stays, so later calls return EOF
            // again.
            return makeToken(EOF, 0, curLexState);
        }
        return makeToken(MULTI_LINE_COMMENT_END, 2, DEFAULT);
    }

    /**
     * Offset after the quoted text or comment that starts at aOffset, or aOffset + 1 for any other
     * character. An unclosed one runs to the end of the input.
     */
    private int skipQuoteOrComment(int aOffset)
    {
        int c = input_stream.peek(aOffset);
        int i = aOffset + 1;
        if (c == '\'' || c == '"')
        {
            // Runs to the same quote character. A doubled quote as in 'it''s' is read as two
            // quoted runs back to back, which covers the same text.
            while (input_stream.peek(i) != -1 && input_stream.peek(i) != c)
                i++;
            if (input_stream.peek(i) == c)
                i++;
        }
        else if (c == '-' && input_stream.peek(i) == '-')
        {
            // A "--" comment runs up to but not including the line break, so a "/" line after it
            // is still seen by procBodyEnd.
            while (input_stream.peek(i) != -1 && input_stream.peek(i) != '\n' && input_stream.peek(i) != '\r')
                i++;
        }
        else if (c == '/' && input_stream.peek(i) == '*')
        {
            i++;
            while (input_stream.peek(i) != -1 && !(input_stream.peek(i) == '*' && input_stream.peek(i + 1) == '/'))
                i++;
            if (input_stream.peek(i) != -1)
                i += 2;
        }
        return i;
    }

    /**
     * Length of a line break, blanks and a "/" alone on its line at aOffset (the rest of that line
     * not included), or -1.
     */
    private int procBodyEnd(int aOffset)
    {
        int i = aOffset;
        // Accepts "\r\n", a lone "\r" or a lone "\n"; with no line break at aOffset there is no
        // end here.
        if (input_stream.peek(i) == '\r')
            i++;
        if (input_stream.peek(i) == '\n')
            i++;
        if (i == aOffset)
            return -1;
        while (input_stream.peek(i) == ' ' || input_stream.peek(i) == '\t')
            i++;
        // The "/" must not open a comment, and only blanks may follow it on its line.
        if (input_stream.peek(i) != '/' || input_stream.peek(i + 1) == '*' || lineEndAfter(i + 1) < 0)
            return -1;
        // For "\r\n  /  \n" at offset 0, the break ends at 2 and the blanks at 4, where the "/"
        // stands, so 5 is returned and the blanks after the "/" are left.
        return i + 1 - aOffset;
    }

    /**
     * If only blanks follow aOffset up to a line break or the end of the input, the offset of that
     * line break or end; otherwise -1.
     */
    private int lineEndAfter(int aOffset)
    {
        int i = aOffset;
        while (input_stream.peek(i) == ' ' || input_stream.peek(i) == '\t')
            i++;
        int c = input_stream.peek(i);
        // Returns the offset of the break, not past it, so a caller that takes this many
        // characters leaves the break in the stream.
        return (c == -1 || c == '\n' || c == '\r') ? i : -1;
    }

    private static boolean isWhitespace(int c)
    {
        return c == ' ' || c == '\r' || c == '\t' || c == '\n';
    }

    private Token makeToken(int aKind, int aLength, int aNextState)
    {
        Token tToken = new Token();
        tToken.kind = aKind;
        tToken.beginLine = input_stream.getLine();
        tToken.beginColumn = input_stream.getColumn();
        if (aLength > 0)
        {
            tToken.image = input_stream.take(aLength);
            tToken.endLine = input_stream.getLastLine();
            tToken.endColumn = input_stream.getLastColumn();
        }
        else
        {
            // A zero-length token takes nothing, ends where it begins and has an empty image; EOF,
            // an empty comment text and a comment end at the end of the input are made this way.
            tToken.image = "";
            tToken.endLine = tToken.beginLine;
            tToken.endColumn = tToken.beginColumn;
        }
        curLexState = aNextState;
        return tToken;
    }
}
