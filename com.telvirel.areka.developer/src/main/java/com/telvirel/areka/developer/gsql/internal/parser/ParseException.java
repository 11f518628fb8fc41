/*
 * The gSQL parser throws this exception. The three-argument form builds its message from the token
 * after the last one consumed and from the token kinds that could have come there; the other two
 * forms leave the fields null.
 */
package com.telvirel.areka.developer.gsql.internal.parser;

/**
 * Thrown by the parser when the token stream does not fit the gSQL grammar.
 */
public class ParseException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** The last token consumed; its next token is the one that did not fit. */
    public Token currentToken;

    /** Per alternative, the kinds that were expected. */
    public int[][] expectedTokenSequences;

    /** Printable names of the kinds. */
    public String[] tokenImage;

    public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal)
    {
        // buildMessage is static because it runs inside the super call, before the fields are set.
        super(buildMessage(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    public ParseException()
    {
        super();
    }

    public ParseException(String message)
    {
        super(message);
    }

    /**
     * Encountered "<image>" at line L, column C. Was expecting one of: ...
     */
    private static String buildMessage(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage)
    {
        StringBuffer tExpected = new StringBuffer();
        for (int i = 0; i < expectedTokenSequences.length; i++)
        {
            tExpected.append("\n    ");
            for (int j = 0; j < expectedTokenSequences[i].length; j++)
            {
                if (j > 0)
                    tExpected.append(' ');
                // Each alternative goes on its own line, indented four spaces, with its kinds
                // separated by a blank.
                tExpected.append(tokenImage[expectedTokenSequences[i][j]]);
            }
        }

        StringBuffer tMsg = new StringBuffer("Encountered ");
        Token tToken = currentToken.next;
        // With no next token, the message points at the current token itself.
        if (tToken == null)
        {
            tToken = currentToken;
        }
        if (tToken.kind == 0)
        {
            // Kind 0 prints its image from tokenImage, unquoted, instead of the token text.
            tMsg.append(tokenImage[0]);
        }
        else
        {
            tMsg.append('"').append(tToken.image).append('"');
        }
        tMsg.append(" at line ").append(tToken.beginLine);
        tMsg.append(", column ").append(tToken.beginColumn).append('.');
        if (expectedTokenSequences.length == 1)
        {
            tMsg.append(" Was expecting:");
        }
        else
        {
            tMsg.append(" Was expecting one of:");
        }
        tMsg.append(tExpected);
        return tMsg.toString();
    }
}
