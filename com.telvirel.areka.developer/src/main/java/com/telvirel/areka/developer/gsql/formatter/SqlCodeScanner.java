/*
 * Colors SQL text for a JFace source viewer. It builds a list of rules that RuleBasedScanner tries
 * in order at each position, where the first rule that matches sets the token. Hints, line and
 * block comments, quoted strings and whitespace are tried before the word rule. The word rule
 * colors data types, reserved keywords and functions from TelvirelKeyword and gives every other
 * word the default color.
 */
package com.telvirel.areka.developer.gsql.formatter;

import com.telvirel.areka.developer.gsql.util.ColorManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;

public class SqlCodeScanner extends RuleBasedScanner 
{
	public SqlCodeScanner(ColorManager colorManager) 
	{
		// Keyword tokens are bold in their own colors; comments and hints are italic; the null
		// background keeps the viewer's background.
		Token dataType	= new Token
		(new TextAttribute(colorManager.getColor(ColorManager.DATATYPE),null, SWT.BOLD));
		
		Token reservedKeyword	= new Token
		(new TextAttribute(colorManager.getColor(ColorManager.RESERVED_KEYWORD),null, SWT.BOLD));
		
		Token function	= new Token
		(new TextAttribute(colorManager.getColor(ColorManager.FUNCTION),null, SWT.BOLD));

		Token normal = new Token
				(new TextAttribute(colorManager.getColor(ColorManager.DEFAULT)));
		
		Token comments = new Token( new TextAttribute(
							colorManager.getColor(ColorManager.COMMENT), null, SWT.ITALIC));
		
		Token hint = new Token( new TextAttribute(
				colorManager.getColor(ColorManager.HINT), null, SWT.ITALIC));
		
		List rules= new ArrayList();
		// Add the hint
		rules.add(new MultiLineRule("/*+", "*/",hint ));
		// Add the comment rule
		rules.add(new EndOfLineRule("--",comments));
		rules.add(new MultiLineRule("/*", "*/",comments ));
		// String
		rules.add(new SingleLineRule("\"", "\"", normal, '\\'));
		rules.add(new SingleLineRule("'", "'", normal, '\\'));
		// Add whitespace rule for new lines and spaces.
		rules.add(new WhitespaceRule(new SqlWhiteSpaceDetector()));

		// With ignoreCase set, each word is upper-cased before lookup, so "select" matches SELECT.
		// Words not in any list get the normal token.
		WordRule wrd = new WordRule(new SqlWordDetector(),normal,true);

		// If a word appeared in more than one array, the later addWord would win, since words are
		// stored in a map: first reserved keywords, then functions, then data types.
		for(int i=0; i<TelvirelKeyword.RESERVED_KEYWORD.length; i++)
		{

			wrd.addWord(TelvirelKeyword.RESERVED_KEYWORD[i], reservedKeyword);
		}

		for(int i=0; i<TelvirelKeyword.FUNCTION.length; i++)
		{
			wrd.addWord(TelvirelKeyword.FUNCTION[i], function);
		}

		for(int i=0; i<TelvirelKeyword.DATATYPE.length; i++)
		{
			wrd.addWord(TelvirelKeyword.DATATYPE[i], dataType);
		}
		
		rules.add(wrd);

		// setRules takes an array, so the list is copied into one sized to the number of rules.
		IRule[] result= new IRule[rules.size()];
		rules.toArray(result);
		setRules(result);
	}
}
