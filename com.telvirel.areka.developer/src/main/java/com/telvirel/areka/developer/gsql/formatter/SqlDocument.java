/*
 * Holds SQL text whose content is split into statement, comment and hint partitions by a
 * FastPartitioner driven by SqlPartitionScanner.
 */
package com.telvirel.areka.developer.gsql.formatter;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;

public class SqlDocument extends Document
{

    public SqlDocument(String initialContent)
    {
        super(initialContent);

        IDocumentPartitioner partitioner = new FastPartitioner(new SqlPartitionScanner(),
                new String[] { SqlPartitionScanner.SQL_STMT, SqlPartitionScanner.SQL_COMMENT,
                        SqlPartitionScanner.SQL_HINT });

        // The content is already set, so connecting here makes the partitioner scan the initial
        // text before it is installed.
        partitioner.connect(this);
        setDocumentPartitioner(partitioner);
    }

    public SqlDocument()
    {
        this("");
    }
}
