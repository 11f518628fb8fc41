package com.telvirel.areka.developer.gsql.internal.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Character input of the token manager: lookahead over a Reader, with line and column of the next
 * character. A read error ends the input.
 */
public class SimpleCharStream
{
    private Reader mReader;
    private StringBuffer mBuffer;
    private boolean mEof;

    /** Offset of the next character in mBuffer. */
    private int mPos;
    /** Line and column of the next character. */
    private int mLine, mColumn;
    /** Line and column of the last character taken. */
    private int mLastLine, mLastColumn;

    public SimpleCharStream(InputStream aStream, String aEncoding, int aLine, int aColumn)
    throws UnsupportedEncodingException
    {
        ReInit(aStream, aEncoding, aLine, aColumn);
    }

    public SimpleCharStream(Reader aReader, int aLine, int aColumn)
    {
        ReInit(aReader, aLine, aColumn);
    }

    public void ReInit(InputStream aStream, String aEncoding, int aLine, int aColumn)
    throws UnsupportedEncodingException
    {
        ReInit(aEncoding == null ? new InputStreamReader(aStream) : new InputStreamReader(aStream, aEncoding),
               aLine, aColumn);
    }

    public void ReInit(Reader aReader, int aLine, int aColumn)
    {
        mReader = aReader;
        mBuffer = new StringBuffer();
        mEof = false;
        mPos = 0;
        mLine = aLine;
        mColumn = aColumn;
    }

    /**
     * The character aOffset places ahead of the next one, or -1 past the end of the input.
     */
    public int peek(int aOffset)
    {
        int tIndex = mPos + aOffset;
        while (tIndex >= mBuffer.length() && !mEof)
        {
            try
            {
                char[] tChunk = new char[4096];
                int tRead = mReader.read(tChunk);
                if (tRead < 0)
                    mEof = true;
                else
                    mBuffer.append(tChunk, 0, tRead);
            }
            catch (IOException e)
            {
                mEof = true;
            }
        }
        return tIndex < mBuffer.length() ? mBuffer.charAt(tIndex) : -1;
    }

    /**
     * Consumes aCount characters and returns them.
     */
    public String take(int aCount)
    {
        peek(aCount - 1);
        String tText = mBuffer.substring(mPos, mPos + aCount);
        for (int i = 0; i < aCount; i++)
        {
            char c = mBuffer.charAt(mPos);
            mLastLine = mLine;
            mLastColumn = mColumn;
            mPos++;
            if (c == '\n' || (c == '\r' && peek(0) != '\n'))
            {
                mLine++;
                mColumn = 1;
            }
            else
            {
                mColumn++;
            }
        }
        // Consumed text is no longer needed.
        if (mPos > 65536)
        {
            mBuffer.delete(0, mPos);
            mPos = 0;
        }
        return tText;
    }

    public int getLine()
    {
        return mLine;
    }

    public int getColumn()
    {
        return mColumn;
    }

    public int getLastLine()
    {
        return mLastLine;
    }

    public int getLastColumn()
    {
        return mLastColumn;
    }
}
