/*
 * Base for actions that apply one dialog to several selected object nodes of one type.
 * selectionChanged copies the selection into mDbObjs, disables the action at the first element
 * that is not a DbObjInstance of this action's type, and picks the dialog from the first element's
 * DB version. run hands all objects to that dialog. After OK it refreshes each distinct parent
 * group plus the Indexes and Triggers groups of the first object's schema.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;

import java.util.HashSet;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class Template4DbObjAction_MultiSelection extends Template4DbObjAction {
    @Override
    protected void setLogText4Fail() {
        mLogText4Fail = "Fail to " + mDDLOperation + " " + mDbObjType + "(s)";
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        boolean isEnabled = true;
        boolean isFirst = false;

        if (selection instanceof IStructuredSelection) {
            mSelectedElements = ((IStructuredSelection) selection).toArray();
            mSize = mSelectedElements.length;
            // Sized to the whole selection; slots after a rejected element stay null, but the
            // action is then disabled.
            mDbObjs = new DbObjInstance[mSize];

            for (int i = 0; i < mSize && isEnabled; i++) {
                if (mSelectedElements[i] instanceof DbObjInstance
                        && ((DbObjInstance) mSelectedElements[i]).getObjType().equalsIgnoreCase(
                                mDbObjType)) {
                    mDbObjs[i] = (DbObjInstance) mSelectedElements[i];
                    // Only the first matching element drives dialog choice; later ones are checked
                    // for type alone.
                    if (!isFirst) {
                        isEnabled = findDialog4Version(mDbObjs[i].getParent().getDbVersion4ConnectedDb());
                        isFirst = true;
                    }
                } else {
                    isEnabled = false;
                }
            }
        }
        setEnabled(isEnabled);
    }

    @Override
    public void run() {
        try {
            // A set so each group is refreshed once even when several objects share a parent.
            HashSet<DbObjGroup> parents = new HashSet<DbObjGroup>();

            Object thisisError = null;

            mDialog.setTargetObjects(mDbObjs);

            if (mDialog.open() == 0) {
                // Refresh Parents
                DbInstance dbInstanceInfo = mDbObjs[0].getDbInstance();

                // Parents come from all mSize objects, while the Indexes and Triggers lookup below
                // uses the first object's schema only.
                for (int i = 0; i < mSize; i++) {
                    DbObjGroup parent = (DbObjGroup) mDbObjs[i].getParent();
                    if (!parents.contains(parent)) {
                        parents.add(parent);
                    }
                }

                // Refresh Index & Trigger DbObjGroup
                DbObjGroup indexGroup = dbInstanceInfo.getDbObjGroup(mDbObjs[0].getSchemaName(),
                        "Indexes");
                if (!parents.contains(indexGroup)) {
                    parents.add(indexGroup);
                }
                DbObjGroup triggerGroup = dbInstanceInfo.getDbObjGroup(mDbObjs[0].getSchemaName(),
                        "Triggers");
                if (!parents.contains(triggerGroup)) {
                    parents.add(triggerGroup);
                }
                // System Objects (public synonyms) has no Indexes or Triggers group.
                parents.remove(null);
                for (DbObjGroup g : parents) {
                    g.refresh();
                }
            }
        } catch (Exception e) {
            mLogger.error(mLogText4Fail, e);
        }
    }
}
