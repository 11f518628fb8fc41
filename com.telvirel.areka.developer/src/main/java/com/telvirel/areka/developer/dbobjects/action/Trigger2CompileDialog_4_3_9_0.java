/*
 * Generates "ALTER TRIGGER <name> COMPILE;" for each selected object name, one per line. There are
 * no options, so the option area shows "N/A".
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Trigger2CompileDialog_4_3_9_0
    extends Template4DbObjDialog_MultiSelection
{
    public Trigger2CompileDialog_4_3_9_0()
    {
        super();
    }

    /**
     * It creates no widgets of its own, so it returns true and the base close proceeds.
     */
    protected boolean closeWidgets()
    {
        return true;
    }

    protected void setDDL_Prefix()
    {
        mDDL_Prefix = new StringBuilder()
                            .append( "ALTER TRIGGER " )
                            .toString();
    }

    protected String setQuery4DDL()
    {
        StringBuffer lScripts = new StringBuffer();

        for ( String lDbObjName : getSchemaObjNames4Ddls() ) {
            lScripts.append( mDDL_Prefix )
                    .append( lDbObjName )
                    .append( " COMPILE" )
                    .append( ';' )
                    .append( SystemProperty.getNewLines( 1 ) );
        }

        return lScripts.toString();
    }

    protected Control createOptionArea( Composite aParent )
    {
        Label lNA_Message = new Label( aParent, SWT.NONE );
        lNA_Message.setText( "N/A" );

        return (Control) lNA_Message;
    }
}
