/*
 * Pairs a MetaModel with the DataModel built on it; clearModels replaces both, so earlier
 * references keep the old pair.
 */
package com.telvirel.areka.developer.gsql.result.select;

public class UnifiedModel {

	private MetaModel mMetaModel = new MetaModel();
	private DataModel mDataModel = new DataModel(mMetaModel);
	
	public void clearModels() {
		mMetaModel = new MetaModel();
		mDataModel = new DataModel(mMetaModel);
	}
	
	public MetaModel getMetaModel() { return mMetaModel; } 
	public DataModel getDataModel() { return mDataModel; } 
}
