/*
 * Tells the JFace rule scanners that space, tab, line feed and carriage return separate SQL words.
 */
package com.telvirel.areka.developer.gsql.formatter;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

public class SqlWhiteSpaceDetector implements IWhitespaceDetector
{
    public boolean isWhitespace(char c)
    {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }
}
