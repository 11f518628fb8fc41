/*
 * Word rules for the JFace SQL scanner.
 */
package com.telvirel.areka.developer.gsql.formatter;

import org.eclipse.jface.text.rules.IWordDetector;

/**
 * SQL words: a letter, "_" or "@" first, then letters, digits, "_", "$" and "#".
 */
public class SqlWordDetector implements IWordDetector
{
    public boolean isWordStart(char c)
    {
        return Character.isLetter(c) || c == '_' || c == '@';
    }

    public boolean isWordPart(char c)
    {
        // "@" may only start a word, while "$" and "#" may only follow its first character.
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
    }
}
