/*
 * Base for dialogs that act on one selected object. Static helpers create title labels
 * (right-aligned) and content labels (left-aligned) with fixed size hints, built from shared
 * static widths and inherited heights. The dialog renames the first tab to "Target" and builds its
 * title from the operation and object type.
 */
package com.telvirel.areka.developer.dbobjects.action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class Template4DbObjDialog_SingleSelection
    extends Template4DbObjDialog_TabFolder
{
    /**
     * These are static, so changing them resizes labels in every dialog built afterwards.
     */
    protected static int mTextWidth  = 200;
    protected static int mLabelWidth = 120;

    public Template4DbObjDialog_SingleSelection()
    {
        super();
    }

    public Template4DbObjDialog_SingleSelection( Shell parentShell )
    {
        super( parentShell );
    }

    /**
     * A new GridData is returned on each call, because SWT layout data must not be shared between
     * controls.
     */
    public static GridData getLabelGridData()
    {
        GridData lData          = new GridData( GridData.HORIZONTAL_ALIGN_END
                                              | GridData.VERTICAL_ALIGN_CENTER );
        // mLabelHeight and mTextHeight are inherited.
        lData.heightHint        = mLabelHeight;
        lData.widthHint         = mLabelWidth;

        return lData;
    }

    public static GridData getTextGridData()
    {
        GridData lData          = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING
                                              | GridData.VERTICAL_ALIGN_CENTER );
        lData.heightHint        = mTextHeight;
        lData.widthHint         = mTextWidth;

        return lData;
    }

    protected static Label getLabel4Title( final Composite aParent,
                                           final String aText )
    {
        Label lLabel = new Label( aParent, SWT.NONE );
        lLabel.setText( aText );
        lLabel.setLayoutData( getLabelGridData() );

        return lLabel;
    }

    protected static Label getLabel4Content( final Composite aParent,
                                             final String aText )
    {
        Label lLabel = new Label( aParent, SWT.NONE );
        lLabel.setText( aText );
        lLabel.setLayoutData( getTextGridData() );

        return lLabel;
    }

    protected Control createDialogArea( Composite aParent )
    {
        // The superclass builds the tab folder first, so mTab4ItemOption exists when its
        // "Target(s)" label is replaced.
        Control lParent = super.createDialogArea( aParent );

        mTab4ItemOption.setText( "Target" );

        return lParent;
    }

    /**
     * For example, operation "DROP" and type "TRIGGER" give "DROP TRIGGER".
     */
    protected void setTitle4Dialog()
    {
        mTitle4Dialog = new StringBuilder()
                            .append( mDDLOperation )
                            .append( " " )
                            .append( mDDLObjType )
                            .toString();
    }
}
