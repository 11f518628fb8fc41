/*
 * Pairs one parsed statement with the schema object it targets and the result message it produced;
 * success is read from the statement itself.
 */
package com.telvirel.areka.developer.dbobjects.model;

import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;

public class SQLResultModel {
	private Stmt4gSql mStmt4gSql;
	private String mSchemaObj;
	private String mResult;
	private String mValue;
	
	public void setQueries(Stmt4gSql stmt4gSql) {
		mStmt4gSql = stmt4gSql;
	}

	public void setSchemaObj(String schemaObj) {
		mSchemaObj = schemaObj;
	}

	public String getSchemaObj() {
		return mSchemaObj;
	}

	public Stmt4gSql getQuery() {
		return mStmt4gSql;
	}
	
	public void setResult(String result){
		mResult = result;
	}
	
	public String getResult(){
		return mResult;
	}
	
	public void setValue(String value){
		mValue = value;
	}
	
	public String getValue(){
		return mValue;
	}

	/**
	 * Requires setQueries to have been called, since the statement is asked directly.
	 */
	public boolean hasSuccess() {
		if (mStmt4gSql.hasSuccess())
			return true;
		else
			return false;
	}
}
