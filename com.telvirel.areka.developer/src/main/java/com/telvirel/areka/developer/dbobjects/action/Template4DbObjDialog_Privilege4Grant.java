/*
 * Builds GRANT statements for one database object and the recipient picked in the user combo.
 * initDataModel first fills each available-privilege list with every privilege the subclass
 * defines for the object type. It then queries the database and removes the privileges already
 * granted, so only grantable ones remain. setQuery4DDL turns either the select-all checkbox or the
 * selected privilege list into script text, which the tab-folder base shows in the DDL tab and
 * runs on OK.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.SystemProperty;

public abstract class Template4DbObjDialog_Privilege4Grant
    extends Template4DbObjDialog_Privilege
{
    /**
     * Privilege names for the object type, assigned by setAllPrivs4ObjType and read right after it
     * by setAllPrivs.
     */
    protected String[] mAllPrivsDefined4ObjType;

    /**
     * Subclasses must assign mAllPrivsDefined4ObjType here, before setAllPrivs reads its length.
     */
    protected abstract void setAllPrivs4ObjType();

    protected void setDDL_Prefix()
    {
        mDDL_Prefix = "GRANT ";
    }

    /**
     * Example: SELECT with grant option and INSERT on S.T to U give "GRANT SELECT ON S.T TO U WITH
     * GRANT OPTION; " and "GRANT INSERT ON S.T TO U; ", each followed by one new line. Only the
     * first schema object name is used.
     */
    protected String setQuery4DDL()
    {
        StringBuffer lScripts = new StringBuffer();

        // The combo's selection index is also used as the index into mSelectedPrivLists.
        final int lTableOrViewIndex = mCombo4UserName.getSelectionIndex();
        final String[] lSchemaObjNames = getSchemaObjNames4Ddls();
        final String lRecipientName = mCombo4UserName.getText();

        // Select-all takes precedence over individual choices and yields a single statement with
        // no trailing new line.
        if ( mSelectAllPriv != null
            && mSelectAllPriv.getSelection() ) {

            lScripts.append( mDDL_Prefix );
            lScripts.append( "ALL PRIVILEGES" );
            lScripts.append( " ON " );
            lScripts.append( lSchemaObjNames[0] );
            lScripts.append( " TO " );
            lScripts.append( lRecipientName );

            if ( mSelectAllPrivWithGrant.getSelection() ) {
                lScripts.append( " WITH GRANT OPTION" );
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
                    lScripts.append( " TO " );
                    lScripts.append( lRecipientName );

                    if ( lPriv.isWithGrantOption() ) {
                        lScripts.append( " WITH GRANT OPTION" );
                    }

                    lScripts.append( "; " );
                    lScripts.append( SystemProperty.getNewLines( 1 ) );
                }
            }
            else {
                // No selected privileges give empty text, and okPressed then executes nothing.
                lScripts = new StringBuffer();
            }
        }

        return lScripts.toString();
    }

    /**
     * The lists must be filled before already granted privileges can be removed from them.
     */
    protected void initDataModel( String[] aDbObjectNames )
    {
        super.initDataModel( aDbObjectNames );
        setAllPrivs( aDbObjectNames.length );
        removeGrantedPrivs( aDbObjectNames );
    }

    /**
     * The same Privilege instances are added to each of the first aNumOfTables_Views available
     * lists.
     */
    protected void setAllPrivs( int aNumOfTables_Views )
    {
        setAllPrivs4ObjType();

        Privilege[] lPrivs = new Privilege[mAllPrivsDefined4ObjType.length];
        int i = 0;
        for ( String lPrivName : mAllPrivsDefined4ObjType ) {
            lPrivs[i++] = new Privilege( lPrivName );
        }

        for ( i = 0; i < aNumOfTables_Views; i++ ) {
            mAvailablePrivLists[i].addPriv( lPrivs );
        }
    }

    /**
     * Builds one query per entry of aDbObjectNames from the first db object's schema and name plus
     * that entry, and runs them all in one executor on that object's default session. Result set i
     * is applied to available list i: the name in column 0 of each row is removed.
     */
    protected void removeGrantedPrivs( String[] aDbObjectNames )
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

        // If execution fails, the lists keep every defined privilege.
        if ( !lDMLExecutor4Select.execute() ) {
            return;
        }

        String[][] lResults = null;
        for ( int i = 0; i < lNumOfSelectedObjects; i++ ) {
            lResults = lDMLExecutor4Select.getData( i );

            for ( int j = 0, lLimitC = lResults.length; j < lLimitC; j++ ) {
                mAvailablePrivLists[i].removePriv( lResults[j][0] );
            }
        }
    }
}
