/*
 * Base dialog with two tabs: an option tab built by the subclass and a read-only SQL viewer
 * showing the generated DDL. The DDL text is regenerated through setQuery4DDL whenever the DDL tab
 * is selected, and again on OK. On OK, non-empty text is run through DDLExecutor on the first
 * object's default session. close disposes the tab widgets, then the subclass's widgets through
 * closeWidgets, and only then the dialog itself.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DDLExecutor;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public abstract class Template4DbObjDialog_TabFolder
    extends Template4DbObjDialog
{
    protected SqlSourceViewer mSqlViewer = null;
    protected TabFolder mTabFolder = null;
    protected TabItem mTab4ItemOption = null;
    protected TabItem mTabItem4Ddl = null;

    protected abstract Control createTab4Property( TabFolder aTabFolder );
    protected abstract String setQuery4DDL();

    /**
     * Subclass overrides called from this constructor run before the subclass's own field
     * initializers, so they may touch only inherited fields. The Shell constructor skips these
     * setup calls.
     */
    public Template4DbObjDialog_TabFolder()
    {
        super( UtilPlugin.getDefault().getShell() );

        setParseTitle();
        setTitle4Dialog();
        setDDL_Prefix();
    }

    public Template4DbObjDialog_TabFolder( Shell aParent )
    {
        super( aParent );
    }

    public boolean close()
    {
        boolean lIsWidgetDisposed = true;

        // Using &= makes every disposal run even after one of them returns false.
        lIsWidgetDisposed &= disposeWidget( mSqlViewer );
        lIsWidgetDisposed &= disposeWidget( mTabFolder );
        lIsWidgetDisposed &= disposeWidget( mTab4ItemOption );
        lIsWidgetDisposed &= disposeWidget( mTabItem4Ddl );

        // The && skips closeWidgets and super.close once a disposal has returned false.
        lIsWidgetDisposed = lIsWidgetDisposed && closeWidgets();

        return ( lIsWidgetDisposed && super.close() );
    }

    protected abstract boolean closeWidgets();

    protected Control createDialogArea( Composite aParent )
    {

        aParent.setLayoutData( getFillBothGridData() );

        // Any exception while building the tabs is only logged at debug level, and aParent is
        // still returned, possibly with tabs missing.
        try {
            mTabFolder = new TabFolder( aParent, SWT.NONE );
            mTabFolder.setLayoutData( new GridData( GridData.FILL_BOTH ) );

            mTab4ItemOption      = new TabItem( mTabFolder, SWT.NONE );
            mTabItem4Ddl        = new TabItem( mTabFolder, SWT.NONE );

            mTab4ItemOption.setText( "Target(s)" );
            mTabItem4Ddl.setText( "DDL" );

            mTab4ItemOption.setControl( createTab4Property( mTabFolder ) );
            mTabItem4Ddl.setControl( createTab4DDL( mTabFolder ) );

            setTab4DDLSelectionEvent();
        }
        catch ( Exception lEx ) {
            if ( mLogger.isDebugEnabled() ) {
                mLogger.debug( lEx.getLocalizedMessage() );
                lEx.printStackTrace();
            }
        }

        return aParent;
    }

    protected void setTab4DDLSelectionEvent()
    {
        mTabFolder.addSelectionListener( new SelectionAdapter() {

            public void widgetSelected( SelectionEvent aEvent )
            {
                // Only selecting the DDL tab regenerates the text.
                if ( ( (TabItem) aEvent.item ) == mTabItem4Ddl ) {
                    setDDL4SqlViewer();
                }
            }
        } );
    }

    protected Control createTab4DDL( Composite aParent )
    {
        final int lStyle = ( SWT.MULTI
                  | SWT.V_SCROLL
                  | SWT.H_SCROLL
                  | SWT.BORDER );

        mSqlViewer = new SqlSourceViewer( aParent, new CompositeRuler(), lStyle );
        mSqlViewer.setDocument( new Document() );
        // The viewer is read-only, since its text is regenerated from the options and would
        // overwrite any edits.
        mSqlViewer.setEditable( false );

        return mSqlViewer.getControl();
    }

    protected void setDDL4SqlViewer()
    {
        mSqlViewer.getDocument().set( setQuery4DDL() );
    }

    protected void okPressed()
    {
        setDDL4SqlViewer();  // refresh the DDL text before executing it

        // Empty DDL skips execution but still reaches super.okPressed.
        if ( mSqlViewer.getDocument().get().length() > 0 ) {
            DDLExecutor lDDLExecutor = new DDLExecutor(
                getSchemaObjNames4Ddls(),
                mSqlViewer.getDocument().get(),
                mDbObjs[0].getDefaultSessionId() );

            // When execution fails, super.okPressed is not reached.
            if ( !lDDLExecutor.execute() ) {
                return;
            }
        }

        super.okPressed();
    }
}
