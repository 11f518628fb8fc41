/*
 * Emits the inherited mDDL_Prefix, the object name and a semicolon for each selected name, one per
 * line; it sets no prefix itself. There are no options, so the option area shows "N/A" and
 * closeWidgets disposes nothing.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Trigger2DropDialog_4_3_9_0
    extends Template4DbObjDialog_MultiSelection
{
    public Trigger2DropDialog_4_3_9_0()
    {
        super();
    }

    protected boolean closeWidgets()
    {
        return true;
    }

    protected String setQuery4DDL()
    {
        StringBuffer lScripts = new StringBuffer();

        for ( String lDbObjName : getSchemaObjNames4Ddls() ) {
            lScripts.append( mDDL_Prefix )
                    .append( lDbObjName )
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
