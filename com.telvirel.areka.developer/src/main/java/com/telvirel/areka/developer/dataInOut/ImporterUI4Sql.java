/*
 * Shows the import manager's query in a read-only SQL viewer that rewrites its text whenever the
 * manager reports a change. The constructor builds the viewer and calls its setInput, which
 * registers it as a listener and loads the query; close calls dispose, which removes that
 * listener.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dataInOut.model.ColMgr;
import com.telvirel.areka.developer.dataInOut.model.IImExportListener;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ImporterUI4Sql
{
    private Composite mComposite;
    private ColMgr mColMgr4Importer;
    
    private ImportSqlViewer mImportSqlViewer;
    
    public ImporterUI4Sql(Composite aParent, ColMgr aColMgr4Importer) {
        this.mColMgr4Importer = aColMgr4Importer;
        this.mComposite = new Composite(aParent, SWT.NONE);
        this.mComposite.setLayout(new GridLayout(1, false));
        this.mImportSqlViewer = new ImportSqlViewer(this.mComposite, new CompositeRuler(), SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
        this.mImportSqlViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        // The text is written only from the manager's query.
        this.mImportSqlViewer.setEditable(false);
        this.mImportSqlViewer.setInput();
    }

    public Composite getComposite() {
        return mComposite;
    }
    
    public boolean close() {
        mImportSqlViewer.dispose();
        return true;
    }
    
    class ImportSqlViewer extends SqlSourceViewer implements IImExportListener
    {

        public ImportSqlViewer(Composite aParent, IVerticalRuler lRuler,
                int lStyles)
        {
            super(aParent, lRuler, lStyles);
        }

        public void changed()
        {
            // Replaces the whole document text with the current query rather than swapping in a
            // new document; the outer field already points to this viewer when setInput runs.
            mImportSqlViewer.getDocument().set(mColMgr4Importer.getQuery());
        }
        
        public void setInput()
        {
            mColMgr4Importer.addChangeListener(this);
            setDocument(new Document(mColMgr4Importer.getQuery()));
        }
        
        /**
         * Only removes the listener; close calls this before returning true.
         */
        public void dispose()
        {
            mColMgr4Importer.removeChangeListener(this);
        }
    }
}
