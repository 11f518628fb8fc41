/*
 * Base for actions on exactly one selected object node whose type matches mDbObjType, ignoring
 * case. A selection change stores that node and enables the action only if findDialog4Version
 * finds a dialog for its connected DB version. run passes the node to the dialog and, after OK,
 * refreshes the node's parent.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class Template4DbObjAction_SingleSelection extends Template4DbObjAction {
    /**
     * One-slot array because the dialog takes an array of nodes; this is a separate field from the
     * inherited mDbObjs.
     */
    protected DbObjInstance[] mDbObjInstances = new DbObjInstance[1];

    @Override
    protected void setLogText4Fail() {
        mLogText4Fail = "Fail to " + mDDLOperation + " " + mDbObjType;

    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        if (selection instanceof IStructuredSelection
                && ((IStructuredSelection) selection).size() == 1
                && ((IStructuredSelection) selection).getFirstElement() instanceof DbObjInstance) {
            if (((DbObjInstance) ((IStructuredSelection) selection).getFirstElement()).getObjType()
                    .equalsIgnoreCase(mDbObjType)) {
                mDbObjInstances[0] = (DbObjInstance) ((IStructuredSelection) selection).getFirstElement();
                setEnabled(findDialog4Version(mDbObjInstances[0].getParent().getDbVersion4ConnectedDb()));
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
            mDialog.setTargetObjects(mDbObjInstances);

            if (mDialog.open() == 0) {
                mDbObjInstances[0].getParent().refresh();
            }
        } catch (Exception e) {
            mLogger.error(mLogText4Fail, e);
        }
    }
}
