/*
 * Callbacks that DbTable makes after its list has changed: add, remove and update pass the column,
 * while a move passes only its new index.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

/**
 * A viewer of the columns of a DbTable; DbTable calls it after each change of its column list.
 */
public interface IColumnListViewer {
	public void addColumn(Column column);

	public void removeColumn(Column column);

	public void updateColumn(Column column);

	/**
	 * A column was moved; newIndex is its position now.
	 */
	public void moveColumn(int newIndex);
}
