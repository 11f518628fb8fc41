package com.telvirel.areka.developer.gsql.internal.stmt;

import com.telvirel.areka.developer.util.UserMessage4Developer;

import java.sql.SQLException;

/**
 * One parsed gSQL statement: its first keyword as typed (the type), the rest of its text, and the
 * result of running it. The result starts as success with an empty message.
 */
public abstract class Stmt4gSql
{
    protected String mType = "";
    protected StringBuffer mBody = new StringBuffer();
    /** Whether parts are joined as they come, without the space append puts between words. */
    protected boolean mAppendVerbatim = false;

    private boolean mSuccess = true;
    private String mResultMessage = "";

    public void setType(String aType)
    {
        mType = aType;
    }

    /**
     * Adds a part of the text, with one space before it unless the text so far ends in whitespace
     * or the part starts with it: keywords come without the blanks between them.
     */
    public void append(String aPart)
    {
        if (aPart == null || aPart.length() == 0)
            return;
        String tText = mBody.length() > 0 ? mBody.toString() : mType;
        if (!mAppendVerbatim && tText.length() > 0 && !Character.isWhitespace(tText.charAt(tText.length() - 1))
            && !Character.isWhitespace(aPart.charAt(0)))
        {
            mBody.append(' ');
        }
        mBody.append(aPart);
    }

    /**
     * The text to send to the server: type and parts, trimmed, without the terminator.
     */
    public String getQuery2Execute()
    {
        return (mType + mBody).trim();
    }

    /**
     * The statement as the user sees it, with its terminator, so that it can be parsed again.
     */
    public String getQuery2Print()
    {
        String tText = getQuery2Execute();
        // A ";" after a "--" comment on the last line would belong to the comment.
        if (tText.substring(tText.lastIndexOf('\n') + 1).indexOf("--") >= 0)
            return tText + "\n;";
        return tText + ";";
    }

    public String toString()
    {
        return getQuery2Execute();
    }

    public String getResultMessage()
    {
        return mResultMessage;
    }

    public boolean hasSuccess()
    {
        return mSuccess;
    }

    public void setSuccessMessage(String aMessage)
    {
        mSuccess = true;
        mResultMessage = aMessage == null ? "" : aMessage;
    }

    public void setErrorMessage(SQLException e)
    {
        mSuccess = false;
        mResultMessage = UserMessage4Developer.getMessage4SQLException(e);
    }

    /**
     * A null or empty message is replaced by "[ERROR] TYPE failed".
     */
    public void setErrorMessage(String aMessage)
    {
        mSuccess = false;
        if (aMessage == null || aMessage.length() == 0)
            mResultMessage = "[ERROR] " + mType.toUpperCase() + " failed";
        else
            mResultMessage = aMessage;
    }
}
