/*
 * Holds what the import and export column managers share: the target schema and object name, the
 * list of DB columns, the SQL text built from them, and the registered change listeners.
 * Subclasses fill the column list and rebuild mQuery; the base class only reports whether any
 * column is a date type and pushes one date format string to every date-typed column.
 */
package com.telvirel.areka.developer.dataInOut.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.ListenerList;

/**
 * Commonalities of the import and export column managers are assembled here
 * and inherited by them.
 */
public abstract class ColMgr {
	
	protected Logger mLogger;
	protected String mSchemaName;
	protected String mObjName;
	
	protected String 				mQuery;
	
	protected ArrayList <DbCol> 	mDbColList;
	/**
	 * Count of importable, unselected DB columns, refreshed only by the importer's validateDbCols.
	 */
	protected int               	mSelectableDbColSize;
	
	protected ListenerList mListenerList; 
	
	public ColMgr() {
		this.mLogger = Logger.getLogger(getClass());
		// Starts empty; subclasses also reset it to empty when no columns are chosen.
		this.mQuery		= "";
		this.mDbColList = new ArrayList<DbCol>();
		mListenerList	= new ListenerList();
	}
	
	public ColMgr(String aSchemaName, String aObjName) {
		this.mLogger = Logger.getLogger(getClass());
		this.mQuery	= "";
		this.mSchemaName 	= aSchemaName;
		this.mObjName 		= aObjName;
		this.mDbColList 	= new ArrayList<DbCol>();
		mListenerList		= new ListenerList();
	}
	
	public String getQuery() {
		return mQuery;
	}
	
	/**
	 * Stops at the first date-typed column and returns false for an empty list.
	 */
	public boolean hasDateType() {
		Iterator<DbCol> iterator = mDbColList.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isDateType()) return true;
		}
		return false;
	}
	
	public ArrayList<DbCol> getDbColList() {
		return mDbColList;
	}
	
	/**
	 * Non-date columns keep their format unchanged, so their SQL never carries one.
	 */
	public void setFormat4Date(String aDateStr) {
		for (DbCol dbCol : mDbColList) {
			if (dbCol.isDateType()) {
				dbCol.setFormat4Date(aDateStr);
			}
		}
	}
	
	public void addChangeListener(IImExportListener aListener) {
		mListenerList.add(aListener);
	}
	
	public void removeChangeListener(IImExportListener aListener) {
		mListenerList.remove(aListener);
	}
}
