/*
 * Drops the selected tables through a multi-selection dialog and, when the dialog closes with OK,
 * refreshes each parent group of the dropped tables once. Two dialog variants are registered in
 * mDialogList, and the static instances are shared by every instance of this action.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;

public class Table2DropAction extends Template4DbObjAction_MultiSelection {

	public final static String ID =
			Table2DropAction.class.getName();

	private final static Table2DropDialog_4_3_9_0 mTable2Drop_4_3_9Dialog = new Table2DropDialog_4_3_9_0();

	private final static Table2DropDialog_5_1_5_0 mTable2Drop_5_1_5Dialog = new Table2DropDialog_5_1_5_0();

	protected void addDialogs4ArrayList() {
		mDialogList.add(mTable2Drop_4_3_9Dialog);
		mDialogList.add(mTable2Drop_5_1_5Dialog);
	}

	public void run() {
		try {
			DbObjGroup parent;
			HashSet<DbObjGroup> groupContainer;
			List<DbObjGroup> nullCandidates;

			final int returnValue;

			groupContainer = new HashSet<DbObjGroup>();
			nullCandidates = null;
			// The dialog receives the whole selection before opening, so its DDL covers every
			// selected table.
			mDialog.setTargetObjects(mDbObjs);
			returnValue = mDialog.open();

			// Only OK triggers a refresh; any other return value leaves the explorer tree as it
			// is.
			if (returnValue == IDialogConstants.OK_ID) {
				for (int i = 0;i < mSize; i++) {
					parent = (DbObjGroup) mDbObjs[i].getParent();

					// The set keeps each parent once, so a group holding three dropped tables is
					// refreshed a single time.
					if (!groupContainer.contains(parent)) {
						groupContainer.add(parent);
					}
				}
				for (DbObjGroup eachGroup : groupContainer) {
					eachGroup.refresh();
				}
			}
		} catch (Exception e) {
			// Any exception, from opening the dialog or from a refresh, is logged and not
			// rethrown.
			mLogger.error(mLogText4Fail, e);
		}
	}
}
