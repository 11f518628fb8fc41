/*
 * Base dialog for DDL operations on database tree nodes. The no-argument constructor parses the
 * operation and object type from the class name, lets the subclass set the title and builds the
 * upper-case DDL prefix; getSupportVersion reads the supported DB version from the same name.
 * setTargetObjects must be called before open: it stores the nodes and decides from the first
 * node's DB version whether identifiers are double-quoted. The name helpers then build plain or
 * quoted names for DDL.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.controller.DbVersion;
import com.telvirel.areka.developer.dbobjects.model.Option;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.actions.Template4CommonDialog;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public abstract class Template4DbObjDialog extends Template4CommonDialog {
    protected Logger                  mLogger                     = Logger.getLogger(this.getClass());
    protected String                  mDDLOperation;
    protected String                  mDDLObjType;
    protected String                  mTitle4Dialog;
    protected String                  mDDL_Prefix;
    protected AbstractNodeCollection[] mDbObjs;
    protected Option                  mOption                     = null;
    protected int                     mSize;
    protected int                     mWidth, mHeight;
    protected boolean                 mIsQuotationSupportedVersion = false;
    /**
     * Connected DB versions at or above this get double-quoted identifiers in DDL.
     */
    protected DbVersion               mMinDbVersion4Quotation     = new DbVersion("5.0.0.0");

    protected abstract void setTitle4Dialog();

    protected abstract boolean closeWidgets();

    public Template4DbObjDialog() {
        // setParseTitle must run before setTitle4Dialog and setDDL_Prefix, which read the parsed
        // names.
        super(UtilPlugin.getDefault().getShell());
        setParseTitle();
        setTitle4Dialog();
        setDDL_Prefix();
    }

    @Override
    public int open() {
        if (mLogger.isDebugEnabled()) {
            String[] name = getClass().getName().split("\\.");
            mLogger.debug("Dialog: " + name[name.length - 1] + " is called");
        }

        return super.open();
    }

    protected void setDialogSize() {
        mWidth = 400;
        mHeight = 300;
    }

    protected void setParseTitle() {
        // A class named pkg.Table2DropDialog_5_0_0_0 gives mDDLOperation "Drop" and mDDLObjType
        // "Table"; the text after "Dialog" is dropped before the split at "2".
        String[] name = this.getClass().getName().split("Dialog")[0].split("2");
        mDDLOperation = name[1];
        name = name[0].split("\\.");
        mDDLObjType = name[name.length - 1];
    }

    protected void setDDL_Prefix() {
        // With the example above this is "DROP TABLE ", with a trailing space so a name can follow
        // directly.
        mDDL_Prefix = mDDLOperation.toUpperCase() + " " + mDDLObjType.toUpperCase() + " ";
    }

    /**
     * Skips title parsing, so the parsed names, title and prefix are left unset.
     */
    public Template4DbObjDialog(Shell parentShell) {
        super(parentShell);
    }

    protected void setOption(Option aOption) {
        mOption = aOption;
    }

    public void setTargetObjects(AbstractNodeCollection[] aDbObjs) {
        mDbObjs = aDbObjs;
        // The array must hold at least one node, because the quotation check reads element 0.
        mSize = mDbObjs.length;
        setQuotationSupportedVersion();
    }

    protected void setQuotationSupportedVersion() {
        if (new DbVersion(mDbObjs[0].getDbVersion4ConnectedDb()).compareTo(mMinDbVersion4Quotation) >= 0) {
            mIsQuotationSupportedVersion = true;
        } else {
            mIsQuotationSupportedVersion = false;
        }
    }

    public String getSupportVersion() {
        return this.getClass().getName().split("\\_", 2)[1].replaceAll("\\_", "\\.");
    }

    protected void setDialogPositionCenter(Shell shell) {
        Monitor[] monitors = Display.getDefault().getMonitors();

        if (monitors != null) {
            // Centres on the first monitor's client area: 400x300 on a 1920x1080 area lands at
            // (760, 390).
            shell.setLocation((monitors[0].getClientArea().width - mWidth) / 2, (monitors[0].getClientArea().height - mHeight) / 2);
        }
    }

    /**
     * Returns false only when dispose throws SWTException; a null widget counts as disposed.
     */
    public static boolean disposeWidget(Widget w) {
        boolean isDisposed = true;

        try {
            if (w != null) {
                w.dispose();
            }
        } catch (SWTException e) {
            isDisposed = false;
        }

        return isDisposed;
    }

    /**
     * The widget overload catches its own SWTException, so this returns false only if getControl
     * throws.
     */
    public static boolean disposeWidget(Viewer v) {
        boolean isDisposed = true;

        try {
            if (v != null) {
                disposeWidget(v.getControl());
            }
        } catch (SWTException e) {
            isDisposed = false;
        }

        return isDisposed;
    }

    @Override
    protected void configureShell(Shell shell) {
        // setDialogSize runs first so the shell size and the centring below use the same, possibly
        // overridden, dimensions.
        setDialogSize();
        shell.setSize(mWidth, mHeight);
        super.configureShell(shell);
        shell.setText(mTitle4Dialog);
        setDialogPositionCenter(shell);
    }

    /**
     * Unquoted display names: schema objects among DbObjInstance nodes become SCHEMA.NAME,
     * anything else the bare name.
     */
    protected String[] getSchemaObjNames() {
        String[] sObjNames = new String[mSize];

        for (int i = 0; i < mSize; i++) {
            if (mDbObjs[i] instanceof DbObjInstance && ((DbObjInstance) mDbObjs[i]).isSchemaObject()) {
                sObjNames[i] = ((DbObjInstance) mDbObjs[i]).getObjSchema() + "." + mDbObjs[i].getObjName();
            } else {
                sObjNames[i] = mDbObjs[i].getObjName();
            }
        }

        return sObjNames;
    }

    /**
     * Same shape as getSchemaObjNames but built from the DDL helpers, so on quoting versions a
     * schema object becomes "S"."T".
     */
    protected String[] getSchemaObjNames4Ddls() {
        String[] sObjNames = new String[mSize];

        for (int i = 0; i < mSize; i++) {
            if (mDbObjs[i] instanceof DbObjInstance && ((DbObjInstance) mDbObjs[i]).isSchemaObject()) {
                sObjNames[i] = getSchemaName4Ddl(i) + "." + getObjName4Ddl(i);
            } else {
                sObjNames[i] = getObjName4Ddl(i);
            }
        }

        return sObjNames;
    }

    /**
     * Empty for nodes that are not DbObjInstance; the quoted form uses getObjSchema, the unquoted
     * form getSchemaName.
     */
    protected String getSchemaName4Ddl(int index) {
        String schemaName = "";
        if (!(mDbObjs[index] instanceof DbObjInstance)) {
            return schemaName;
        }

        if (mIsQuotationSupportedVersion) {
            schemaName = "\"" + ((DbObjInstance) mDbObjs[index]).getObjSchema() + "\"";
        } else {
            schemaName = mDbObjs[index].getSchemaName();
        }
        return schemaName;
    }

    protected String getObjName4Ddl(int index) {
        String objName = "";

        if (mIsQuotationSupportedVersion) {
            objName = "\"" + mDbObjs[index].getObjName() + "\"";
        } else {
            objName = mDbObjs[index].getObjName();
        }
        return objName;
    }

    protected String getAnonymousName4Ddl(String dummyName) {
        String anonymousName = "";

        if (mIsQuotationSupportedVersion) {
            anonymousName = "\"" + dummyName + "\"";
        } else {
            anonymousName = dummyName;
        }
        return anonymousName;
    }

    /**
     * Disabled controls get the alternative table colour, enabled ones white.
     */
    protected void setControlState(Control control, boolean isEnabled) {
        if (isEnabled) {
            control.setBackground(ArekaColor.TABLE_WHITE);
        } else {
            control.setBackground(ArekaColor.TABLE_ALTERNATIVE);
        }
        control.setEnabled(isEnabled);
    }

    protected void setControlState(Viewer viewer, boolean isEnabled) {
        if (viewer instanceof SourceViewer) {
            if (isEnabled) {
                ((SourceViewer) viewer).getTextWidget().setBackground(ArekaColor.TABLE_WHITE);
            } else {
                ((SourceViewer) viewer).getTextWidget().setBackground(ArekaColor.TABLE_ALTERNATIVE);
            }
        }
        setControlState(viewer.getControl(), isEnabled);
    }
}
