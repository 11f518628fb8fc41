/*
 * Keeps SQLResultModel entries in fixed array positions, so index i ties a schema object to the
 * i-th parsed statement and its result. The executors fill in statements and results by index. The
 * dialog and other callers read the whole array or filter it by success.
 */
package com.telvirel.areka.developer.dbobjects.model;

import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;

import java.util.ArrayList;

public class SQLResultModelList {
	private SQLResultModel[] mSQLResultModels;
	private int mSize;

	public SQLResultModelList(SQLResultModel[] sqlResultModels) {
		mSize = sqlResultModels.length;
		mSQLResultModels = sqlResultModels;
	}

	/**
	 * Creates one entry per name in the same order, each without a statement yet.
	 */
	public SQLResultModelList(String[] schemaObjects) {
		mSize = schemaObjects.length;
		mSQLResultModels = new SQLResultModel[mSize];
		for (int i = 0; i < mSize; i++) {
			mSQLResultModels[i] = new SQLResultModel();
			mSQLResultModels[i].setSchemaObj(schemaObjects[i]);
		}
	}
	
	/**
	 * Pairs by index over mSize entries; extra statements are ignored, and the array must hold at
	 * least mSize of them.
	 */
	public void setQueries(Stmt4gSql[] queries) {
		for (int i = 0; i < mSize; i++) 
			mSQLResultModels[i].setQueries(queries[i]);
	}

	public Stmt4gSql getQuery(int i) {
		return mSQLResultModels[i].getQuery();
	}
	
	public void setResult(int i, String result) {
		mSQLResultModels[i].setResult(result);
	}
	
	public String[] getResults() {
		String[] results = new String[mSize];
		for(int i=0;i<mSize;i++) results[i] = mSQLResultModels[i].getResult();
		return results;
	}

	public int getSize() {
		return mSize;
	}

	public boolean hasNoError() {
		for (int i = 0; i < mSize; i++) {
			if (!mSQLResultModels[i].hasSuccess()){
				return false;
			}
		}
		return true;
	}

	public SQLResultModel getSQLResultModel(int i){ 
		return mSQLResultModels[i];
	}
	
	public SQLResultModel[] getSQLResultModels() {
		return mSQLResultModels;
	}

	/**
	 * Returns an empty array when every entry succeeded, which DDLExecutor tests by length.
	 */
	public SQLResultModel[] getErrorSQLResultModels(){
		ArrayList<SQLResultModel> list = new ArrayList<SQLResultModel>(0);

		for(SQLResultModel model:mSQLResultModels)
			if(!model.hasSuccess()) list.add(model);

		return list.toArray(new SQLResultModel[list.size()]);
	}
	
	public SQLResultModel[] getSuccessSQLResultModels(){
		ArrayList<SQLResultModel> list = new ArrayList<SQLResultModel>(0);

		for(SQLResultModel model:mSQLResultModels)
			if(model.hasSuccess()) list.add(model);

		return list.toArray(new SQLResultModel[list.size()]);
	}
}
