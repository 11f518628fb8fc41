/*
 * Opens the create-synonym dialog for a selected object group and, after the user confirms,
 * refreshes the tree group where the new synonym should appear. Two dialog classes are registered.
 * run() hands the selected objects and a fresh PublicSynonym holder to the current mDialog, which
 * it casts to Synonym2CreateDialog_4_3_9_0. After OK, the holder's flag chooses between the
 * selected group and the instance's Public Synonyms group.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.views.DatabaseView;

import org.eclipse.jface.dialogs.Dialog;

public class Synonym2CreateAction extends Template4DbGroupAction_SingleSelection {

	public final static String ID = Synonym2CreateAction.class.getName();
	
	private final static Synonym2CreateDialog_4_3_9_0 mSynonym2CreateDialog_4_3_9_0 = new Synonym2CreateDialog_4_3_9_0();
	private final static Synonym2CreateDialog_5_1_3_0 mSynonym2CreateDialog_5_1_5_0 = new Synonym2CreateDialog_5_1_3_0();

	@Override
	protected void addDialogs4ArrayList() {
		mDialogList.add(mSynonym2CreateDialog_4_3_9_0);
		mDialogList.add(mSynonym2CreateDialog_5_1_5_0);
	}

	@Override
	public void run() {
		try {
			// A new holder on each run, so a public choice from an earlier run cannot carry over.
			PublicSynonym targetForCreate = new PublicSynonym();
			
			mDialog.setTargetObjects(mDbObjs);
			((Synonym2CreateDialog_4_3_9_0) mDialog).setPublicSynonym(targetForCreate);
			
			if (mDialog.open() == Dialog.OK) {
				// Public synonyms are listed under the instance's non-schema group
				DbObjGroup targetGroup;
				if (!targetForCreate.isPublicSynonym()) {
					targetGroup = mDbObjs[0];
				} else {
					targetGroup = mDbObjs[0].getDbInstance().getDbNonSchema().getDbObjGroup("Public Synonyms");
				}
				// The chosen group is refreshed and then expanded one level in the database view's
				// tree.
				targetGroup.refresh();
				DatabaseView.mTreeViewer.expandToLevel(targetGroup, 1);
			}
		} catch (Exception e) {
			// Any failure, including a ClassCastException when mDialog is not a
			// Synonym2CreateDialog_4_3_9_0, is logged and not rethrown.
			mLogger.error(mLogText4Fail, e);
		}		
	}

	/**
	 * Mutable flag shared with the dialog; it starts false, which sends the refresh to the
	 * selected group.
	 */
	class PublicSynonym {
		
		private boolean mIsPublicSynonym = false;
		
		public void setPublicSynonym(boolean isPublicSynonym) {
			mIsPublicSynonym = isPublicSynonym;
		}
		
		public boolean isPublicSynonym() {
			return mIsPublicSynonym;
		}
	}
	
}
