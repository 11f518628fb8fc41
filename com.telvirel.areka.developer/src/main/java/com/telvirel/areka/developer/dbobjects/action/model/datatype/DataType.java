/*
 * Lists the column types, each with the lowest DB version that supports it and six flags. Column
 * reads the flags to decide what it accepts and writes: setDataType clears settings a type
 * forbids, the toggles refuse them, and toString4DDL writes a length, a precision with or without
 * a scale, or nothing. The static lookups turn a DB version into a list of type names and turn a
 * chosen name back into its constant.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

import com.telvirel.areka.developer.controller.DbVersion;

import java.util.ArrayList;

/**
 * Column data types offered by the table-create dialogs. The names are the column type names the
 * import/export model knows (DbCol). The flags decide which cells of a column row can be edited and
 * what goes into the DDL. A type has either a length or a precision (with or without a scale).
 */
public enum DataType {
	// lowest DB version, length, precision, scale, uniqueable, primary-keyable, defaultable
	CHAR		("4.3.9.0", true,  false, false, true,  true,  true),
	/**
	 * Every constant names the same lowest version, so a parsed version lists either every type or
	 * none.
	 */
	VARCHAR		("4.3.9.0", true,  false, false, true,  true,  true),
	NCHAR		("4.3.9.0", true,  false, false, true,  true,  true),
	NVARCHAR	("4.3.9.0", true,  false, false, true,  true,  true),
	INTEGER		("4.3.9.0", false, false, false, true,  true,  true),
	SMALLINT	("4.3.9.0", false, false, false, true,  true,  true),
	BIGINT		("4.3.9.0", false, false, false, true,  true,  true),
	DOUBLE		("4.3.9.0", false, false, false, true,  true,  true),
	REAL		("4.3.9.0", false, false, false, true,  true,  true),
	NUMERIC		("4.3.9.0", false, true,  true,  true,  true,  true),
	FLOAT		("4.3.9.0", false, true,  false, true,  true,  true),
	DATE		("4.3.9.0", false, false, false, true,  true,  true),
	CLOB		("4.3.9.0", false, false, false, false, false, false),
	BLOB		("4.3.9.0", false, false, false, false, false, false),
	BYTE		("4.3.9.0", true,  false, false, true,  true,  true),
	NIBBLE		("4.3.9.0", true,  false, false, true,  true,  true),
	BIT			("4.3.9.0", true,  false, false, true,  true,  true),
	VARBIT		("4.3.9.0", true,  false, false, true,  true,  true),
	GEOMETRY	("4.3.9.0", false, false, false, false, false, false);

	/**
	 * Parsed once per constant when the enum loads.
	 */
	private DbVersion	mMinVersion;
	private boolean		mIsLengthSupport;
	private boolean		mIsPrecisionSupport;
	private boolean		mIsScaleSupport;
	private boolean		mIsUniqueable;
	private boolean		mIsPrimaryKeyable;
	private boolean		mIsDefaultable;

	DataType(String minVersion, boolean length, boolean precision, boolean scale,
			boolean uniqueable, boolean primaryKeyable, boolean defaultable) {
		mMinVersion			= new DbVersion(minVersion);
		mIsLengthSupport	= length;
		mIsPrecisionSupport	= precision;
		mIsScaleSupport		= scale;
		mIsUniqueable		= uniqueable;
		mIsPrimaryKeyable	= primaryKeyable;
		mIsDefaultable		= defaultable;
	}

	/**
	 * Names of the types the given DB version supports, in declaration order; a new list per call.
	 * A version that is not yet known ("UNKNOWN" before the version query ran) lists every type.
	 */
	public static ArrayList<String> getVersionSupportedDataTypeNames(String dbVersion) {
		ArrayList<String> names = new ArrayList<String>();
		DbVersion version = null;
		if (dbVersion != null && dbVersion.split("\\.").length >= 4) {
			version = new DbVersion(dbVersion);
		}
		for (DataType type : values()) {
			// A type is kept when the DB version compares at or above its lowest version.
			if (version == null || version.compareTo(type.mMinVersion) >= 0) {
				names.add(type.name());
			}
		}
		return names;
	}

	/**
	 * The type with that name, ignoring case, or null when there is none.
	 */
	public static DataType getDataTypeByName(String name) {
		for (DataType type : values()) {
			// equalsIgnoreCase finds VARCHAR for "varchar"; a null name matches nothing, so the
			// method returns null.
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * For every constant at most one of length and precision is true, and scale is true only
	 * together with precision (NUMERIC).
	 */
	public boolean isLengthSupprt() {
		return mIsLengthSupport;
	}

	public boolean isPrecisionSupprt() {
		return mIsPrecisionSupport;
	}

	public boolean isScaleSupprt() {
		return mIsScaleSupport;
	}

	public boolean isUniqueable() {
		return mIsUniqueable;
	}

	public boolean isPrimaryKeyable() {
		return mIsPrimaryKeyable;
	}

	/**
	 * False for CLOB, BLOB and GEOMETRY, which can also be neither unique nor a primary key.
	 */
	public boolean isDefaultable() {
		return mIsDefaultable;
	}
}
