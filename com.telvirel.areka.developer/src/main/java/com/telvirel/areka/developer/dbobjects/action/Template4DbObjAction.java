/*
 * Base for workbench actions that run a DDL operation on database tree nodes through a dialog
 * chosen by the connected database's version. The constructor takes the operation and object type
 * from the concrete class name and builds the menu text and failure log text. It then lets the
 * subclass register its dialogs, caches their supported versions and subscribes to DatabaseView
 * selection changes. Subclasses call findDialog4Version on selection, which sets the mDialog that
 * run later opens; dispose unsubscribes.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.controller.DbVersion;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.views.DatabaseView;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.actions.ActionFactory;

public abstract class Template4DbObjAction extends Action implements ActionFactory.IWorkbenchAction,
        ISelectionListener {

    public String                                     ID;
    protected Logger                                  mLogger             = Logger.getLogger(this.getClass());
    protected String                                  mDDLOperation;
    protected String                                  mDbObjType;
    protected Object[]                                mSelectedElements;
    protected int                                     mSize;
    protected AbstractNodeCollection[]                mDbObjs;
    protected Template4DbObjDialog                    mDialog;
    protected ArrayList<Template4DbObjDialog>         mDialogList         = new ArrayList<Template4DbObjDialog>();
    protected DbVersion[]                             mDialogVersions;
    protected String                                  mLogText4Fail       = "";

    public static String                              mNotSupprtedVersion = "Not Supported Action with this Telvirel Version";

    protected abstract void addDialogs4ArrayList();

    protected abstract void setLogText4Fail();

    /**
     * These calls run before any subclass field initializers, so subclass overrides see none of
     * their own initialized fields. setParseTitle must come first because the title and log text
     * read its results, and addDialogs4ArrayList must fill mDialogList before its versions are
     * cached.
     */
    public Template4DbObjAction() {
        setId(ID);
        setParseTitle();
        setTitle4Action();
        setLogText4Fail();
        addDialogs4ArrayList();
        setDialogArrayList4Versions();
        DatabaseView.mIWorkbenchWindow.getSelectionService().addSelectionListener(
                DatabaseView.ID, this);
    }

    protected void setTitle4Action() {
        setText("&" + mDDLOperation);
    }

    /**
     * Splits the runtime class name at "Action" and then at "2". A class named
     * pkg.Table2DropAction yields mDDLOperation "Drop" and mDbObjType "Table". The package part
     * must therefore contain neither "2" nor "Action".
     */
    protected void setParseTitle() {
        String[] name = this.getClass().getName().split("Action")[0].split("2");
        mDDLOperation = name[1];
        name = name[0].split("\\.");
        mDbObjType = name[name.length - 1];
    }

    @Override
    public void dispose() {
        DatabaseView.mIWorkbenchWindow.getSelectionService().removeSelectionListener(this);
    }

    protected void setDialogArrayList4Versions() {
        final int listLen = mDialogList.size();

        mDialogVersions = new DbVersion[listLen];
        for (int i = 0; i < listLen; i++) {
            mDialogVersions[i] = new DbVersion(mDialogList.get(i).getSupportVersion());
        }
    }

    protected boolean findDialog4Version(String version) {
        mDialog = null;
        final int listLen = mDialogList.size();

        final DbVersion[] dialogVersions = new DbVersion[listLen + 1];

        for (int i = 0; i < listLen; i++) {
            dialogVersions[i] = mDialogVersions[i];
        }
        dialogVersions[listLen] = new DbVersion(version);
        Arrays.sort(dialogVersions);

        DbVersion dbVersionDB = new DbVersion(version);

        int index = Arrays.binarySearch(dialogVersions, dbVersionDB);
        if (index == listLen) {
            mDialog = mDialogList.get(index - 1);
        } else if (index == 0) {
            if (dbVersionDB.compareTo(dialogVersions[index + 1]) == 0) {
                mDialog = mDialogList.get(index);
            } else {
                mDialog = null;
            }
        } else {
            if (dbVersionDB.compareTo(dialogVersions[index + 1]) == 0) {
                mDialog = mDialogList.get(index);
            } else {
                mDialog = mDialogList.get(index - 1);
            }

        }
        // Resets the text first so an earlier " [N/A]" suffix is not appended twice.
        setTitle4Action();
        if (mDialog == null) {
            setText(getText() + " [N/A]");
        }

        return mDialog != null;
    }

}
