/*
 * Builds REVOKE statements for one database object and the user picked in the combo. initDataModel
 * asks the database which privileges are already granted and loads them into the available lists,
 * so only revocable privileges are offered. setQuery4DDL turns either the select-all checkbox or
 * the selected list into script text. The second checkbox is relabelled here and adds CASCADE
 * CONSTRAINTS instead of a grant option. createTableViewer supplies a one-column privilege table
 * that sorts when its header is clicked.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public abstract class Template4DbObjDialog_Privilege4Revoke
    extends Template4DbObjDialog_Privilege
{
    protected void setDDL_Prefix()
    {
        mDDL_Prefix = "REVOKE ";
    }

    /**
     * Same layout as the grant side, with FROM in place of TO. For example, REFERENCES on S.T from
     * U gives "REVOKE REFERENCES ON S.T FROM U CASCADE CONSTRAINTS; " plus a new line, while
     * SELECT gets no suffix.
     */
    protected String setQuery4DDL()
    {
        StringBuffer lScripts = new StringBuffer();
        final int lTableOrViewIndex = mCombo4UserName.getSelectionIndex();
        final String[] lSchemaObjNames = getSchemaObjNames4Ddls();
        final String lRecipientName = mCombo4UserName.getText();

        if ( mSelectAllPriv != null
            && mSelectAllPriv.getSelection() ) {

            lScripts.append( mDDL_Prefix );
            lScripts.append( "ALL PRIVILEGES" );
            lScripts.append( " ON " );
            lScripts.append( lSchemaObjNames[0] );
            lScripts.append( " FROM " );
            lScripts.append( lRecipientName );

            // For select-all, the relabelled checkbox alone decides whether the CASCADE
            // CONSTRAINTS suffix is added.
            if ( mSelectAllPrivWithGrant.getSelection() ) {
                lScripts.append( " CASCADE CONSTRAINTS" );
            }

            lScripts.append( "; " );
        }
        else {
            PrivilegeList lSelectedPrivs = mSelectedPrivLists[lTableOrViewIndex];

            if ( lSelectedPrivs.getPrivileges().length > 0 ) {
                for ( Privilege lPriv : lSelectedPrivs.getPrivileges() ) {

                    lScripts.append( mDDL_Prefix );
                    lScripts.append( lPriv.getName() );
                    lScripts.append( " ON " );
                    lScripts.append( lSchemaObjNames[0] );
                    lScripts.append( " FROM " );
                    lScripts.append( lRecipientName );

                    // For single privileges, the suffix depends only on the name, compared
                    // case-insensitively, and no checkbox is consulted.
                    if ( lPriv.getName().equalsIgnoreCase( "REFERENCES" ) ) {
                        lScripts.append( " CASCADE CONSTRAINTS" );
                    }

                    lScripts.append( "; " );
                    lScripts.append( SystemProperty.getNewLines( 1 ) );
                }
            }
            else {
                // Nothing selected gives empty text, so okPressed runs no DDL.
                lScripts = new StringBuffer();
            }
        }

        return lScripts.toString();
    }

    protected void initSelectAllOption( Composite aParent )
    {
        // The superclass creates the checkboxes; the label is changed only when the second one
        // exists.
        super.initSelectAllOption( aParent );

        if ( mSelectAllPrivWithGrant != null ) {
            mSelectAllPrivWithGrant.setText( "Cascade Constraint" );
        }
    }

    protected void initDataModel( String[] aDbObjectNames )
    {
        super.initDataModel( aDbObjectNames );
        setGrantedPrivs( aDbObjectNames );
    }

    /**
     * Builds one query per entry of aDbObjectNames from the first db object's schema and name plus
     * that entry, all run together on its default session. Column 0 of each row in result i
     * becomes a new Privilege added to available list i. If execution fails, the lists stay as the
     * superclass left them.
     */
    protected void setGrantedPrivs( String[] aDbObjectNames )
    {
        final int lNumOfSelectedObjects = aDbObjectNames.length;
        String[] lQueryForGrantedPrivs = new String[lNumOfSelectedObjects];

        for ( int i = 0; i < lNumOfSelectedObjects; i++ ) {
            lQueryForGrantedPrivs[i] = getQuery4GrantedPrivs(
                mDbObjs[0].getSchemaName(),
                mDbObjs[0].getObjName(),
                aDbObjectNames[i] );
        }

        DMLExecutor4Select lDMLExecutor4Select =
                                        new DMLExecutor4Select(
                                            lQueryForGrantedPrivs,
                                            mDbObjs[0].getDefaultSessionId() );

        if ( !lDMLExecutor4Select.execute() ) {
            return;
        }

        String[][] lResults = null;
        for ( int i = 0; i < lNumOfSelectedObjects; i++ ) {
            lResults = lDMLExecutor4Select.getData( i );

            for ( int j = 0, lLimitC = lResults.length; j < lLimitC; j++ ) {
                mAvailablePrivLists[i].addPriv( new Privilege( lResults[j][0] ) );
            }
        }
    }

    protected TableViewer createTableViewer( Composite aParent )
    {
        // MULTI lets several privileges be selected at once.
        int lStyle = SWT.FULL_SELECTION
                   | SWT.BORDER
                   | SWT.V_SCROLL
                   | SWT.H_SCROLL
                   | SWT.MULTI;
        final Table lTable = new Table( aParent, lStyle );
        TableLayout lLayout = new TableLayout();
        // The single column takes the full weight, so it spans the table width and stays
        // resizable.
        lLayout.addColumnData( new ColumnWeightData( 100, true ) );
        lTable.setLayout( lLayout );
        lTable.setLinesVisible( true );
        lTable.setHeaderVisible( true );
        lTable.setLayoutData( getFillBothGridData() );

        final TableViewer lTableViewer = new TableViewer( lTable );

        final TableViewerColumn[] lTableViewerColumns = new TableViewerColumn[] {
            new TableViewerColumn( lTableViewer, SWT.LEFT | SWT.FULL_SELECTION ),
                                };
        lTableViewerColumns[0].getColumn().setText( "Privilege" );
        lTableViewerColumns[0].getColumn().addSelectionListener( new SelectionAdapter() {
            public void widgetSelected( SelectionEvent aEvent )
            {
                // The cast holds because a TableColumnSorter is installed at the end of this
                // method, before any click can happen.
                TableColumnSorter lTableColumnSorter =
                    (TableColumnSorter) lTableViewer.getSorter();
                lTableColumnSorter.doSort( 0 );

                int lDir = lTableViewer.getTable().getSortDirection();
                // A click on the current sort column flips UP and DOWN; the first click, when no
                // sort column is set yet, gives DOWN.
                if ( lTableViewer.getTable().getSortColumn()
                        == lTableViewerColumns[0].getColumn() ) {
                    lDir = ( lDir == SWT.UP ) ? SWT.DOWN : SWT.UP;
                }
                else {
                    lDir = SWT.DOWN;
                }

                lTableViewer.getTable().setSortDirection( lDir );
                lTableViewer.getTable().setSortColumn(
                    lTableViewerColumns[0].getColumn() );
                // Refreshing re-applies the sorter so the rows are reordered.
                lTableViewer.refresh();
            }
        } );

        // Hash lookup requires elements with consistent equals and hashCode.
        lTableViewer.setUseHashlookup( true );
        lTableViewer.setContentProvider( new TableContentProvider() );
        lTableViewer.setLabelProvider( new TableLabelProvider( 0 ) );
        lTableViewer.setSorter( new TableColumnSorter( 0 ) );

        return lTableViewer;
    }
}
