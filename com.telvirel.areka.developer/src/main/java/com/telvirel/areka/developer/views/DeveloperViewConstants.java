/*
 * Holds one lazily created instance listing view ids: the default list holds the database, SQL
 * editor and SQL history views, and the full list starts as a copy of it.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.gsql.SqlEditorView;

import java.util.ArrayList;
import java.util.List;

/**
 * All view id should be registered here.
 * <p>
 * 
 */
public class DeveloperViewConstants {

	private static DeveloperViewConstants singleton = null;

	private List<String> defaultViewList = null;
	private List<String> fullViewList = null;

	private DeveloperViewConstants() {
		setupDefaultViewList();
		// Must run after setupDefaultViewList, because copying a null list throws.
		setupFullViewList();
	}

	private void setupDefaultViewList() {
		defaultViewList = new ArrayList<String>(3);
		defaultViewList.add(DatabaseView.ID);
		defaultViewList.add(SqlEditorView.ID);
		defaultViewList.add(SqlHistoryView.ID);
	}

	private void setupFullViewList() {
		fullViewList = new ArrayList<String>(getDefaultViewList());
	}

	public static DeveloperViewConstants getInstance() {

		if (singleton == null) {
			singleton = new DeveloperViewConstants();
		}

		return singleton;
	}

	/**
	 * Returns the internal list itself, so any caller's changes are seen by all others.
	 */
	public List<String> getDefaultViewList() {
		return defaultViewList;
	}

	public List<String> getFullViewList() {
		return fullViewList;
	}
}
