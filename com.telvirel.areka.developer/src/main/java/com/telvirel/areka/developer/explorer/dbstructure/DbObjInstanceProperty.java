/*
 * A plain holder filled by setters from one catalog row; the schema starts as "" and the other
 * three values stay null until set.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

/**
 * What a DbObjInstance is built from: the name, schema ("" for objects outside a schema), the
 * property shown in brackets after the name, and the image file name of one catalog row.
 */
public class DbObjInstanceProperty {
	private String	mName;
	private String	mSchema			= "";
	private String	mProperty;
	private String	mImageFileName;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getSchema() {
		return mSchema;
	}

	public void setSchema(String schema) {
		mSchema = schema;
	}

	public String getProperty() {
		return mProperty;
	}

	public void setProperty(String property) {
		// The value is stored as given; no brackets are added here.
		mProperty = property;
	}

	public String getImageFileName() {
		return mImageFileName;
	}

	public void setImageFileName(String imageFileName) {
		mImageFileName = imageFileName;
	}
}
