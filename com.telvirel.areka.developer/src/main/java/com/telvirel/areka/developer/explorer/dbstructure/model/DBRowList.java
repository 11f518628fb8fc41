package com.telvirel.areka.developer.explorer.dbstructure.model;

import java.util.Vector;

/**
 * DB 로우들을 담는 클래스
 */
public class DBRowList {
	
	protected Vector<Object[]> mDBRows = null;
	
	/**
	 * Class DBRowList의 Default 생성자
	 */
	public DBRowList() {
		// Starts with room for 10 rows and grows by 10 at a time, not by doubling.
		mDBRows = new Vector<Object[]>(10, 10);
	}
	
	/**
	 * Class DBRowList의 생성자
	 * @param size 
	 */
	public DBRowList(int size) {
		// The Vector's capacity increment is 0 here, so it doubles when full.
		mDBRows = new Vector<Object[]>(size);
	}
	
	/**
	 * 로우를 추가합니다.
	 * @param DBRow 실제 정보의 로우
	 */
	public void addDBRow(Object[] DBRow) {
		mDBRows.add(DBRow);
	}
	
	/**
	 * 로우를 삭제합니다.
	 * @param index 로우의 index
	 */
	public void removeDBRow(int index) {
		// Removes the first element equal to the array at index. Arrays compare by identity, so if
		// one array is stored twice, the earlier copy is removed.
		mDBRows.remove(mDBRows.elementAt(index));
	}
	
	/**
	 * 로우의 객수를 반환합니다.
	 * @return int
	 */
	public int getDBRowCount() {
		// As a side effect, capacity shrinks to the current size, so the next add reallocates.
		mDBRows.trimToSize();
		return mDBRows.size();
	}

	/**
	 * 해당 index의 로우를 반환합니다.
	 * @param index 로우의 index
	 * @return Object[] 실제 정보의 로우
	 */
	public Object[] getDBRow(int index) {
		return mDBRows.elementAt(index);
	}

	/**
	 * 로우들을 반환합니다.
	 * @return Vector<Object[]> 실제정보 로우들
	 */
	public Vector<Object[]> getDBRows() {
		// After setDBRows(null) this returns a new empty Vector each time; rows added to it are
		// not kept.
		return mDBRows == null ? new Vector<Object[]>(0) : mDBRows;
	}

	/**
	 * 로우들을 설정합니다.
	 * @param rows 실제정보 로우들
	 */
	public void setDBRows(Vector<Object[]> rows) {
		mDBRows = rows;
	}
}
