/*
 * Base for actions on one selected DbObjGroup node in the database tree. Each selection change
 * enables the action only when exactly one group is selected and findDialog4Version finds a dialog
 * for that group's connected DB version. run gives the group to that dialog and, after OK,
 * refreshes the group and expands it one level.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.views.DatabaseView;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class Template4DbGroupAction_SingleSelection extends Template4DbObjAction {
    /**
     * Hides the inherited mDbObjs with a one-slot array of groups; run passes this array, not the
     * inherited one, to the dialog.
     */
    protected DbObjGroup[] mDbObjs = new DbObjGroup[1];

    @Override
    protected void setLogText4Fail() {
        mLogText4Fail = "Fail to " + mDDLOperation + " " + mDbObjType;

    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        if (selection instanceof IStructuredSelection
                && ((IStructuredSelection) selection).size() == 1) {
            if (((IStructuredSelection) selection).getFirstElement() instanceof DbObjGroup) {
                mDbObjs[0] = (DbObjGroup)((IStructuredSelection) selection).getFirstElement();
                setEnabled(findDialog4Version(mDbObjs[0].getParent().getDbVersion4ConnectedDb()));
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void run() {
        try {
            mDialog.setTargetObjects(mDbObjs);

            // JFace's Window.OK is 0, so the group is refreshed and expanded only when the user
            // confirms.
            if (mDialog.open() == 0) {
                mDbObjs[0].refresh();
                DatabaseView.mTreeViewer.expandToLevel(mDbObjs[0], 1);
            }
        } catch (Exception e) {
            mLogger.error(mLogText4Fail, e);
        }
    }

}
