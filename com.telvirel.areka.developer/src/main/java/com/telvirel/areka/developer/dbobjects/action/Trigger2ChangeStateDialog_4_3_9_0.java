/*
 * Generates an ALTER TRIGGER statement that enables or disables each selected trigger, chosen by
 * two radio buttons in the option area. Enable is preselected when the area is built.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class Trigger2ChangeStateDialog_4_3_9_0
    extends Template4DbObjDialog_MultiSelection
{
    /**
     * Index 0 is Enable and index 1 is Disable. The buttons are created in createOptionArea and
     * disposed in closeWidgets.
     */
    protected Button[] mStates = new Button[2];

    protected void setTitle4Dialog()
    {
        mTitle4Dialog = new StringBuilder()
                            .append( "Enable/Disable " )
                            .append( mDDLObjType )
                            .append( "(s)" )
                            .toString();
    }

    protected boolean closeWidgets()
    {
        boolean lIsWidgetDisposed = true;
        lIsWidgetDisposed &= disposeWidget( mStates[0] );
        lIsWidgetDisposed &= disposeWidget( mStates[1] );

        return lIsWidgetDisposed;
    }

    protected void setDDL_Prefix()
    {
        mDDL_Prefix = new StringBuilder()
                            .append( "ALTER TRIGGER " )
                            .toString();
    }

    /**
     * Only mStates[0] is read: if Enable is not selected, DISABLE is used. For example, S.T1 and
     * S.T2 with Disable give "ALTER TRIGGER S.T1 DISABLE;" and "ALTER TRIGGER S.T2 DISABLE;", each
     * on its own line. createOptionArea must have run first.
     */
    protected String setQuery4DDL()
    {
        StringBuffer lScripts = new StringBuffer();

        String lToState = null;
        if ( mStates[0].getSelection() ) {
            lToState = " ENABLE";
        }
        else {
            lToState = " DISABLE";
        }

        for ( String lDbObjName : getSchemaObjNames4Ddls() ) {
            lScripts.append( mDDL_Prefix )
                    .append( lDbObjName )
                    .append( lToState )
                    .append( ';' )
                    .append( SystemProperty.getNewLines( 1 ) );
        }

        return lScripts.toString();
    }

    protected Control createOptionArea( Composite aParent )
    {
        Composite lParent = new Composite( aParent, SWT.NONE );
        // Two equal columns place the buttons side by side. Radio buttons that share a parent are
        // mutually exclusive.
        lParent.setLayout( new GridLayout( 2, true ) );

        mStates[0] = new Button( lParent, SWT.RADIO );
        mStates[0].setText( "Enable" );

        mStates[1] = new Button( lParent, SWT.RADIO );
        mStates[1].setText( "Disable" );

        mStates[0].setSelection( true );

        return lParent;
    }
}
