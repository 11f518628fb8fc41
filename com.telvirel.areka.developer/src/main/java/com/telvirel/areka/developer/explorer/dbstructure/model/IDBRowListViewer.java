/*
 * Callbacks that DBRowList4Listener makes to each registered viewer when a row is added, removed
 * or changed.
 */
package com.telvirel.areka.developer.explorer.dbstructure.model;

/**
 * DBRowList4Listener의 변경을 통보받는 viewer
 */
public interface IDBRowListViewer {
	
	public void addDBRow(Object[] aRow);

	public void removeDBRow(Object[] aRow);
	
	public void updateDBRow(Object[] aRow);
}
