/*
 * Splits SQL text into partitions for a FastPartitioner. Block and line comments, hint blocks and
 * quoted strings each get a typed token. Text that no rule matches stays in the document's default
 * content type.
 */
package com.telvirel.areka.developer.gsql.formatter;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

public class SqlPartitionScanner extends RuleBasedPartitionScanner
{

    /**
     * Partition type ids, which SqlDocument and SqlConfiguration also use.
     */
    public static final String SQL_COMMENT = "__sql_comment";
    public static final String SQL_STMT = "__sql_stmt";
    public static final String SQL_HINT = "__sql_hint";

    public SqlPartitionScanner()
    {
        IToken sqlComment = new Token(SQL_COMMENT);
        IToken sqlHint = new Token(SQL_HINT);
        IToken sqlStmt = new Token(SQL_STMT);

        // Sized for the five rules added below. Rules are tried in array order at each position,
        // and the first rule that matches decides the partition.
        IPredicateRule[] rules = new IPredicateRule[5];

        int i = 0;
        rules[i++] = new MultiLineRule("/*", "*/", sqlComment);
        rules[i++] = new EndOfLineRule("--", sqlComment);
        rules[i++] = new MultiLineRule("/*+", "*/", sqlHint);

        // default는 IDocument.DEFAULT_CONTENT_TYPE으로 되기 때문에 stmt token 등록
        rules[i++] = new MultiLineRule("\"", "\"", sqlStmt);
        // A single quote opens a stmt partition that runs to the next single quote, which may be
        // on a later line.
        rules[i++] = new MultiLineRule("'", "'", sqlStmt);

        setPredicateRules(rules);
    }

}
