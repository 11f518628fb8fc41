package com.telvirel.areka.developer.explorer.dbstructure.model;

import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 * DB의 로우 한 덩어리에 대해서 listener의 기능까지 가진 클래스 
 * </pre>
 */
public class DBRowList4Listener extends DBRowList {

	/**
	 * A HashSet, so a viewer registered twice is notified once, and notification order is
	 * unspecified.
	 */
	protected Set<IDBRowListViewer> mChangeListeners = null;
	
	/**
	 * Calls the default super constructor, so the row Vector starts at 10 and grows by 10.
	 */
	public DBRowList4Listener() {
		mChangeListeners = new HashSet<IDBRowListViewer>(); 
	}
	
	public DBRowList4Listener(int size) {
		super(size);
		mChangeListeners = new HashSet<IDBRowListViewer>(); 
	}
	
	/**
	 * 로우를 추가하고 listener들에게 알립니다.
	 * @param DBRow
	 */
	public void addDBRow(Object[] DBRow) {
		// The row is stored before listeners hear of it, so they can already read it from the
		// list.
		mDBRows.add(DBRow);
		for (IDBRowListViewer iter : mChangeListeners)
			iter.addDBRow(DBRow);
	}
	
	/**
	 * 로우를 삭제하고 listener들에게 알립니다.
	 * @param index
	 */
	public void removeDBRow(int index) {
		// The row is taken first because once it is removed, index no longer refers to it.
		Object[] aRow = mDBRows.elementAt(index);
		mDBRows.remove(mDBRows.elementAt(index));
		for (IDBRowListViewer iter : mChangeListeners)
			iter.removeDBRow(aRow);
	}
	
	/**
	 * Class DBRowList4Listener's addListener
	 * @param viewer
	 */
	public void addChangeListener(IDBRowListViewer viewer) {
		mChangeListeners.add(viewer);
	}
	
	/**
	 * Class DBRowList4Listener's removeListener
	 * @param viewer
	 */
	public void removeChangeListener(IDBRowListViewer viewer) {
		mChangeListeners.remove(viewer);
	}

	/**
	 * 로우가 변경되었음을 listener들에게 알립니다.
	 */
	public void dbRowChanged(Object[] DBRow) {
		// The list itself is not changed; this only tells listeners that the row's contents
		// changed.
		for (IDBRowListViewer iter : mChangeListeners)
			iter.updateDBRow(DBRow);
	}
}
