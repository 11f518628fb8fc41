/*
 * Holds one query text and its parameter count, as DbController reads them from QUERY elements.
 */
package com.telvirel.areka.developer.controller;

public class DbQuery {
	private String mName;
	private String mQuery;
	private int mParam;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getQuery() {
		return mQuery;
	}

	public void setQuery(String query) {
		this.mQuery = query;
	}

	public int getParamSize() {
		return mParam;
	}

	public void setParam(String param) {
		// Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric PARAM
		// attribute.
		this.mParam = Integer.valueOf( param ).intValue();
	}
}
