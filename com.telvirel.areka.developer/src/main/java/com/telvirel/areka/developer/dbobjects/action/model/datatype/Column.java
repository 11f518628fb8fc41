/*
 * Models one column edited row by row in the table-create dialogs and turns it into DDL text. The
 * length, precision and scale setters take the cell text and return a message instead of throwing,
 * so the caller can show it while the old value stays. The data type decides which flags may be
 * set: setDataType clears unique, primary key and default for types that forbid them, and the
 * toggles do nothing there. DbTable calls the package-private toString4DDL for each column.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

/**
 * A column of a table being created (or of a catalog table, with its order). equals and hashCode
 * are those of Object, so viewers find a column by identity while its name changes.
 */
public class Column implements Comparable<Column> {
	/**
	 * Read only by compareTo; columns made with the name-only constructor get 0.
	 */
	private int			mOrder;
	private String		mName;
	/**
	 * A new column starts as CHAR(1) with precision 38 and scale 0, with not null, unique and
	 * primary key off and no default.
	 */
	private DataType	mDataType		= DataType.CHAR;
	private int			mLength			= 1;
	private int			mPrecision		= 38;
	private int			mScale			= 0;
	private boolean		mIsNotNull		= false;
	private boolean		mIsUnique		= false;
	private boolean		mIsPrimaryKey	= false;
	private String		mDefaultValue	= "";

	public Column(String name) {
		this(0, name);
	}

	public Column(int order, String name) {
		mOrder	= order;
		mName	= name;
	}

	public int getOrder() {
		return mOrder;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public DataType getDataType() {
		return mDataType;
	}

	/**
	 * Unique, primary key and default are cleared when the new type does not allow them.
	 */
	public void setDataType(DataType dataType) {
		mDataType = dataType;
		if (!dataType.isUniqueable()) {
			mIsUnique = false;
		}
		if (!dataType.isPrimaryKeyable()) {
			mIsPrimaryKey = false;
		}
		if (!dataType.isDefaultable()) {
			mDefaultValue = "";
		}
	}

	public int getLength() {
		return mLength;
	}

	/**
	 * Returns "" when the text was taken, otherwise the message for the user; the length then stays.
	 */
	public String setLength(String length) {
		// toInt turns text that is not a number into -1, so "abc", "0" and "-3" all get the
		// message, while " 5 " is taken as 5.
		int value = toInt(length);
		if (value < 1) {
			return "Length must be a number of 1 or more: " + length;
		}
		mLength = value;
		return "";
	}

	public int getPrecision() {
		return mPrecision;
	}

	/**
	 * Returns "" when the text was taken, otherwise the message for the user; the precision then
	 * stays. The precision may not drop below the scale.
	 */
	public String setPrecision(String precision) {
		int value = toInt(precision);
		// Checked against the current scale: with scale 4, "3" is refused and "4" is taken. To go
		// from (10,2) to (20,15), raise the precision first, because setScale checks against the
		// old precision.
		if (value < 1 || value < mScale) {
			return "Precision must be a number of 1 or more and not less than the scale (" + mScale + "): " + precision;
		}
		mPrecision = value;
		return "";
	}

	public int getScale() {
		return mScale;
	}

	/**
	 * Returns "" when the text was taken, otherwise the message for the user; the scale then stays.
	 */
	public String setScale(String scale) {
		int value = toInt(scale);
		if (value < 0 || value > mPrecision) {
			return "Scale must be a number from 0 to the precision (" + mPrecision + "): " + scale;
		}
		mScale = value;
		return "";
	}

	public boolean isNotNull() {
		return mIsNotNull;
	}

	public void toggleIsNotNull() {
		mIsNotNull = !mIsNotNull;
	}

	public boolean isUnique() {
		return mIsUnique;
	}

	/**
	 * Does nothing while the type forbids unique, so the flag stays false as setDataType left it.
	 */
	public void tootleIsUnqiue() {
		if (mDataType.isUniqueable()) {
			mIsUnique = !mIsUnique;
		}
	}

	public boolean isPrimaryKey() {
		return mIsPrimaryKey;
	}

	public void toggleIsPrimaryKey() {
		if (mDataType.isPrimaryKeyable()) {
			mIsPrimaryKey = !mIsPrimaryKey;
		}
	}

	public String getDefaultValue() {
		return mDefaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		mDefaultValue = (defaultValue == null) ? "" : defaultValue;
	}

	/**
	 * Orders catalog columns by their order number.
	 */
	public int compareTo(Column column) {
		// Integer.compare cannot overflow the way subtracting two orders can.
		return Integer.compare(mOrder, column.mOrder);
	}

	/**
	 * The column definition inside CREATE TABLE:
	 * name TYPE[(length) | (precision[,scale])][ DEFAULT value][ NOT NULL][ UNIQUE].
	 * The default value is SQL text as the user typed it.
	 */
	String toString4DDL(boolean withDefault) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(mName).append(' ').append(mDataType.name());
		// Length wins over precision, and no DataType constant has both. NUMERIC with precision 10
		// and scale 2 gives "amount NUMERIC(10,2)", and FLOAT gives "x FLOAT(38)" from the
		// defaults.
		if (mDataType.isLengthSupprt()) {
			buffer.append('(').append(mLength).append(')');
		} else if (mDataType.isPrecisionSupprt()) {
			buffer.append('(').append(mPrecision);
			if (mDataType.isScaleSupprt()) {
				buffer.append(',').append(mScale);
			}
			buffer.append(')');
		}
		// The primary key is not written here; DbTable adds it as a separate PRIMARY KEY element.
		if (withDefault && mDataType.isDefaultable() && mDefaultValue.trim().length() > 0) {
			buffer.append(" DEFAULT ").append(mDefaultValue.trim());
		}
		if (mIsNotNull) {
			buffer.append(" NOT NULL");
		}
		if (mIsUnique) {
			buffer.append(" UNIQUE");
		}
		return buffer.toString();
	}

	/**
	 * The number in the text, or -1 when it is none.
	 */
	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
