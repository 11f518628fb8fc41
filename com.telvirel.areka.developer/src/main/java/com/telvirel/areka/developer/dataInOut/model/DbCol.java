/*
 * Describes one DB column by name, index, data type, selection flag and date format, and turns
 * these into SQL fragments: TO_CHAR for date columns in a SELECT, TO_DATE placeholders in an
 * INSERT. The nested enum fixes for each type name a JDBC type constant and whether the type can
 * be imported or exported. The column managers read these flags to decide which columns may be
 * chosen, and a type counts as a date only when its constant is 93.
 */
package com.telvirel.areka.developer.dataInOut.model;

import com.telvirel.areka.util.common.SystemProperty;

import org.apache.log4j.Logger;

/**
 * for columns in telvirel objects
 */
public class DbCol {
	/**
	 * Fallback type name; it must equal an enum constant name for valueOf to succeed.
	 */
	public static final String	TYPE_UNKNOW	="UNKNOWN";
	private Logger			mLogger;

	private String 	mName;
	private int 	mIndex;
	
	private String	mFormat4Date;

	private DataType4Alti mDataType4Alti;
	private boolean mIsSelected;
	
	/**
	 * Two-argument form defaults the type to CHAR.
	 */
	public DbCol(int aIndex, String aDbColName) {
		mLogger = Logger.getLogger(this.getClass());
		mName 	= "";
		mIndex 	= 0;
		mFormat4Date 	= "";
		mIsSelected 	= false;
		
		mIndex 	= aIndex;
		mName 	= aDbColName;
		mDataType4Alti = DataType4Alti.CHAR;
	}
	
	/**
	 * The type name must match a constant exactly, case included; an unmatched name or null falls
	 * back to UNKNOWN, which is neither importable nor exportable.
	 */
	public DbCol(int aIndex, String aDbColName, String aDbColType) {
		mLogger = Logger.getLogger(this.getClass());
		mName 	= "";
		mIndex 	= 0;
		mFormat4Date 	= "";
		mIsSelected 	= false;
		
		mIndex = aIndex;
		mName = aDbColName;
		try {
			mDataType4Alti = DataType4Alti.valueOf(DataType4Alti.class, aDbColType);		
		} catch (IllegalArgumentException e) {
			mDataType4Alti = DataType4Alti.valueOf(DataType4Alti.class, DbCol.TYPE_UNKNOW);
		} catch (NullPointerException e) {
			mDataType4Alti = DataType4Alti.valueOf(DataType4Alti.class, DbCol.TYPE_UNKNOW);
		}
	}
	
	public String getName() {
		return mName;
	}
	
	public String getTypeName() {
		return mDataType4Alti.getTypeName();
	}
	
	public int getJdbcType() {
		return mDataType4Alti.getTypeConstant();
	}
	
	public boolean isExportable() {
		return mDataType4Alti.isExportable();
	}

	public boolean isImportable() {
		return mDataType4Alti.isImportable();
	}
	
	public boolean isDateType() {
		return mDataType4Alti.isDateType();
	}

	public void setFormat4Date(String aDateFormat) {
		mFormat4Date = aDateFormat;
	}
	
	protected String getFormat4Date() {
		return mFormat4Date;
	}

	public boolean isSelected() {
		return (this.mIsSelected);
	}

	public void setSelected() {
		this.mIsSelected = true;
	}
	
	public void setDeselected() {
		this.mIsSelected = false;
	}
	
	public void toggleSelected() {
		this.mIsSelected = !this.mIsSelected;
	}
	
	public int getIndex() {
		return mIndex;
	}

	/**
	 * Example: a DATE column with format YYYY-MM-DD gives TO_DATE(?, 'YYYY-MM-DD'); other types
	 * give a bare placeholder.
	 */
	public String getSqlParam4Insert() {
		if (mDataType4Alti.isDateType()) { 
			return "TO_DATE(?, '" + getFormat4Date() +"')";
		} else {
			return "?";
		}
	}
	
	/**
	 * A date column D with format F yields TO_CHAR(D, 'F') AS D, keeping the column name as the
	 * result label.
	 */
	public String getSql4Select() {
		if (mDataType4Alti.isDateType()) {
			return "TO_CHAR(" +  mName
					+ ", '" + getFormat4Date() +"') AS "
					+ mName;
		} else {
			return mName;
		}
	}
	
	/**
	 * False for non-importable types, and for date types with an empty format; every other
	 * importable column passes.
	 */
	public boolean isComplete4Import() {
		if (! mDataType4Alti.isImportable()) { 
			return false;
		} else if ( mDataType4Alti.isDateType() 
					&& (mFormat4Date.length() < 1)) {
			return false;
		}
			
		return true;
	}

	/**
	 * Only date types can fail, by having an empty format; non-date columns pass, which lets
	 * validate AND this over all columns.
	 */
	public boolean isComplete4DateFormat() {
		if (  mDataType4Alti.isDateType() 
					&& (mFormat4Date.length() < 1) ) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same rule as isComplete4Import, keyed on the exportable flag.
	 */
	public boolean isComplete4Export() {
		if (! mDataType4Alti.isExportable()) { 
			return false;
		} else if ( mDataType4Alti.isDateType() 
					&& mFormat4Date.length() < 1) {
			return false;
		}

		return true;
	}

	/**
	 * Constant order matters: values() is walked in this order by getImportableColumnTypeNames and
	 * getTypeNameById.
	 */
	enum DataType4Alti { 
		// type name, JDBC type constant, importable, exportable
		CHAR("CHAR", 1, true, true), 					//	 0
		VARCHAR("VARCHAR", 12, true, true), 			//	 1		
		NCHAR("NCHAR", -15, true, true), 				//	 2
		NVARCHAR("NVARCHAR", -9, true, true),			//	 3
		INTEGER("INTEGER",	4, true, true), 			//	 4
		SMALLINT("SMALLINT",	5, true, true),			//	 5
		BIGINT("BIGINT",	-5, true, true), 			//   6
		DOUBLE("DOUBLE",	8, true, true),				//	 7
		REAL("REAL",		7, true, true),				//   8
		NUMERIC("NUMERIC",	2, true, true),				//   9
		FLOAT("FLOAT",		6, true, true),				//  10
		DATE("DATE",		93, true, true), 			//  11
		CLOB("CLOB",		2005, false, false),		//  12
		BLOB("BLOB",		2004, false, false),		//	13
		BYTE("BYTE",		-2, false, false),			//  14
		NIBBLE("NIBBLE",	-2, false, false), 			//	15
		BIT("BIT",			-7, false, false),			//  16
		VARBIT("VARBIT",	-3, false, false), 			//	17
		GEOMETRY("GEOMETRY", -2, false, false),			//	18	
		UNKNOWN("UNKNOWN", 	1111, false, false); 		//	19
		
		private Logger mLogger;
		private String   mTypeName;
		private int  mTypeConstant;
		private boolean mIsImprotable;
		private boolean mIsExportable;
		
		DataType4Alti(String typeName, int jdbcTypeConstant,
				boolean isImportable, boolean isExportable) {
			this.mLogger = Logger.getLogger(getClass());
			mTypeName = typeName;
			mTypeConstant = jdbcTypeConstant;
			mIsImprotable = isImportable;
			mIsExportable = isExportable;		
		}

		public int getTypeConstant() {
			return mTypeConstant;
		}
		
		public String getTypeName() {
			return mTypeName;
		}
		
		public boolean isImportable() {
			return mIsImprotable;
		}
		public boolean isExportable() {
			return mIsExportable;
		}

		// 93 is java.sql.Types.TIMESTAMP, used for DATE columns
		public boolean isDateType() {
			return (93 == mTypeConstant);
		}

		public boolean isUnknownType() {
			return (this.mTypeName.equalsIgnoreCase("UNKNOWN"));
		}
		
		/**
		 * Builds a message block: a rule line, a heading, another rule, then one type name per
		 * line for each type whose exportable flag is set.
		 */
		public static String getImportableColumnTypeNames() {
			StringBuffer importableColumns = new StringBuffer();
			String 		newLines = SystemProperty.getNewLines(1);
			importableColumns.append(SystemProperty.getHorizontalLine4MsgBox());
			importableColumns.append(newLines);
			importableColumns.append("Importable Data Types are as follows");
			importableColumns.append(newLines);
			importableColumns.append(SystemProperty.getHorizontalLine4MsgBox());
			
			for (DataType4Alti type : DataType4Alti.values()) {
				if (type.isExportable()) {
					importableColumns.append(newLines);
					importableColumns.append(type.mTypeName);
				}
			}
			
			return importableColumns.toString();
		}
		
		/**
		 * Returns the first constant with the given JDBC type, so -2, shared by several constants,
		 * resolves to BYTE; an unmatched constant gives UNKNOWN.
		 */
		public static String getTypeNameById(int typeConstant) {
			for (DataType4Alti type : DataType4Alti.values()) {
				if ( type.mTypeConstant == typeConstant ) {
					return type.mTypeName;
				}
			}
			
			return DbCol.TYPE_UNKNOW;
		}
	}
}
