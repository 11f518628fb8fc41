/*
 * Row callbacks for views; DataModel.dbRowChanged calls updateDBRow on each.
 */
package com.telvirel.areka.developer.gsql.result.select;

public interface IDataModelViewer {
	public void addDBRow(Object[] row);
	public void RemoveDBRow(Object[] row);
	public void updateDBRow(Object [] row);
	
}
