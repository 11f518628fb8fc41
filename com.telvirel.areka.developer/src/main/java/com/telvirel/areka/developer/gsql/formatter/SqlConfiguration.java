/*
 * Configures a JFace source viewer for SQL text. It declares the default content type plus the
 * three partition types that SqlPartitionScanner produces. It then builds a presentation
 * reconciler that colors each of those four types. Every type is damaged and repaired through one
 * lazily created SqlCodeScanner, so all partitions are styled by the same token rules.
 */
package com.telvirel.areka.developer.gsql.formatter;

import com.telvirel.areka.developer.gsql.util.ColorManager;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class SqlConfiguration extends SourceViewerConfiguration
{

    private ColorManager mColorManager;

    /**
     * Created on the first call to getSqlCodeScanner and then shared by every damager-repairer.
     */
    private SqlCodeScanner mSqlCodeScanner;

    public SqlConfiguration(ColorManager colorManager)
    {
        mColorManager = colorManager;
    }

    @Override
    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer)
    {
        // Unpartitioned text plus every partition type SqlPartitionScanner can emit, matching the
        // four types the reconciler registers below.
        return new String[] { IDocument.DEFAULT_CONTENT_TYPE, SqlPartitionScanner.SQL_COMMENT,
                SqlPartitionScanner.SQL_STMT, SqlPartitionScanner.SQL_HINT };
    }

    protected SqlCodeScanner getSqlCodeScanner()
    {
        if (mSqlCodeScanner == null)
        {
            mSqlCodeScanner = new SqlCodeScanner(mColorManager);
            // Text that none of the scanner's rules match falls back to this token, so it is drawn
            // in the DEFAULT color rather than left unstyled.
            mSqlCodeScanner.setDefaultReturnToken(new Token(new TextAttribute(
                    mColorManager.getColor(ColorManager.DEFAULT))));
        }
        return mSqlCodeScanner;
    }

    @Override
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer)
    {
        PresentationReconciler reconciler = new PresentationReconciler();

        // Each type gets its own DefaultDamagerRepairer, but all of them wrap the single cached
        // scanner.
        DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getSqlCodeScanner());
        reconciler.setDamager(dr, SqlPartitionScanner.SQL_STMT);
        reconciler.setRepairer(dr, SqlPartitionScanner.SQL_STMT);

        dr = new DefaultDamagerRepairer(getSqlCodeScanner());
        reconciler.setDamager(dr, SqlPartitionScanner.SQL_HINT);
        reconciler.setRepairer(dr, SqlPartitionScanner.SQL_HINT);

        dr = new DefaultDamagerRepairer(getSqlCodeScanner());
        reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

        dr = new DefaultDamagerRepairer(getSqlCodeScanner());
        reconciler.setDamager(dr, SqlPartitionScanner.SQL_COMMENT);
        reconciler.setRepairer(dr, SqlPartitionScanner.SQL_COMMENT);

        return reconciler;
    }
}
