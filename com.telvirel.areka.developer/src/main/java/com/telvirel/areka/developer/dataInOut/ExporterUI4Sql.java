/*
 * Builds a panel with a read-only SQL view of the manager's current export query, a fixed "WHERE"
 * label, and an editable SQL editor for a where clause. The read-only view registers itself as a
 * listener on the manager in setInput, replaces its text with getQuery() on each change, and
 * unregisters in dispose, which close() calls. getWhere returns the editor's trimmed text.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dataInOut.model.ColMgr4Exporter;
import com.telvirel.areka.developer.dataInOut.model.IImExportListener;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ExporterUI4Sql {
    private Composite mComposite;

    private ColMgr4Exporter    mColMgr4Exporter;

    private ExportSqlViewer    mExportSqlViewer;    
    private SqlSourceViewer mSsv4Where;
    
    public ExporterUI4Sql(Composite pParent, ColMgr4Exporter pColMgr4Exporter) {
        mColMgr4Exporter = pColMgr4Exporter;
        
        mComposite = new Composite(pParent, SWT.NONE);
        mComposite.setLayout(new GridLayout(1, false));

        mExportSqlViewer = new ExportSqlViewer(mComposite, new CompositeRuler(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        mExportSqlViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        mExportSqlViewer.setEditable(false);
        // Registers with the manager and loads the current query. The viewer has to exist before
        // this call.
        mExportSqlViewer.setInput();
        
        Text text = new Text(mComposite, SWT.NONE);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.setText("WHERE");
        text.setEditable(false);
        
        mSsv4Where = new SqlSourceViewer(mComposite, new CompositeRuler(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        mSsv4Where.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // The editor starts with four spaces. getWhere trims them, so an untouched editor gives an
        // empty string.
        String whereToken = "    ";
        mSsv4Where.setDocument(new Document(whereToken));
        mSsv4Where.getControl().setFocus();
        
        // Tab stays on the where editor and never lands on the query view or the label.
        Control[] linkedTabList = new Control[] {mSsv4Where.getControl()};
        mComposite.setTabList(linkedTabList);
    }

    public Composite getComposite() {
        return mComposite;
    }
    
    class ExportSqlViewer extends SqlSourceViewer implements IImExportListener {
        public ExportSqlViewer(Composite pParent, IVerticalRuler pRuler, int pStyles) {
            super(pParent, pRuler, pStyles);
        }

        @Override
        public void changed() {
            // The outer field refers to this same viewer, so this replaces its own document text.
            mExportSqlViewer.getDocument().set(mColMgr4Exporter.getQuery());
        }

        @Override
        public void setInput() {
            mColMgr4Exporter.addChangeListener(this);
            setDocument(new Document(mColMgr4Exporter.getQuery()));
        }

        /**
         * Here dispose only unregisters from the manager.
         */
        @Override
        public void dispose() {
            mColMgr4Exporter.removeChangeListener(this);
        }
    }
    
    public String getWhere() {
        return mSsv4Where.getDocument().get().trim();
    }

    public boolean close() {
        mExportSqlViewer.dispose();
        
        return true;
    }


}
