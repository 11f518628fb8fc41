package com.telvirel.areka.developer.explorer.dbstructure.model;

import org.apache.log4j.Logger;

/**
 * 컬럼 정보와 로우들을 담는 데이터 모델
 */
public class DataModel {

	private Logger mLogger = Logger.getLogger(DataModel.class);

	/**
	 * Names and count are set separately. Readers loop to mColumnCount and call getColumnName, so
	 * the count must not exceed the number of names.
	 */
	private String[] mColumnNames;
	private int		mColumnCount;
	private boolean	mMetaBinded;
	
	private DBRowList mDBRowListAll;

	/**
	 * Class DataModel의 Default 생성자
	 */
	public DataModel() {
		initData();
	}
	
	/**
	 * Data를 초기화합니다.
	 */
	public void initData() {
		mMetaBinded	= false;
		// A new list replaces the old one, so a list fetched earlier through getAllDBRowList no
		// longer sees added rows.
		mDBRowListAll		= new DBRowList();
		mColumnNames		= null;
		mColumnCount		= 0;
	}

	/**
	 * 컬럼명들을 설정합니다.
	 * @param columnNames String[] 컬럼명들
	 */
	public void setColumnNames(String[] columnNames) {
		this.mColumnNames = columnNames;
	}

	/**
	 * 컬럼명들을 반환합니다.
	 * @return String[] 컬럼명들
	 */
	public String[] getColumnNames() {
		return mColumnNames;
	}

	/**
	 * 컬럼명을 반환합니다.
	 * @param index 컬럼의 index
	 * @return String 컬럼명
	 */
	public String getColumnName(int index) {
		return mColumnNames[index];
	}

	/**
	 * 컬럼의 객수를 반환합니다.
	 * @return int
	 */
	public int getColumnCount() {
		return mColumnCount;
	}

	/**
	 * 컬럼의 객수를 설정합니다.
	 * @param colCount 컬럼의 객수
	 */
	public void setColumnCount(int colCount) {
		this.mColumnCount = colCount;
	}
	
	/**
	 * 메타 정보 바인딩 여부를 반환합니다. 
	 * @return boolean
	 */
	public boolean isMetaBinded() {
		return mMetaBinded;
	}

	/**
	 * 메타 정보 바인딩 여부를 설정합니다.
	 * @param metaBinded 메타 정보 바인딩 여부
	 */
	public void setMetaBinded(boolean metaBinded) {
		this.mMetaBinded = metaBinded;
	}



	/**
	 * 로우를 추가합니다.
	 * @param DBRow 실제 정보의 로우
	 */
	public void addDBRow(Object[] DBRow) {
		mDBRowListAll.addDBRow(DBRow);
	}

	/**
	 * 로우들을 반환합니다.
	 * @return DBRowList 
	 */
	public DBRowList getAllDBRowList() {
		// mDBRowListAll is never null after construction, so the fallback list is unreachable
		// through this class.
		return (mDBRowListAll != null) ? mDBRowListAll : new DBRowList();
	}
	
	/**
	 * 로우를 반환합니다.
	 * @return Oject[]
	 */
	public Object[] getDBRow(int index) {
		return mDBRowListAll != null ? mDBRowListAll.getDBRow(index) : new Object[0];
	}
	
	/**
	 * 로우의 객수를 반환합니다.
	 * @return int
	 */
	public int getAllDBRowCount() {
		// Trims the row list's capacity on each call; see DBRowList.getDBRowCount.
		return mDBRowListAll.getDBRowCount();
	}

	/**
	 * 로우들의 첫번째 컬럼값을 모아 하나의 string으로 만들어 반환합니다.
	 * @return String
	 */
	public String getFirstColumnString() {
		// Values are joined with no separator: rows "CREATE ", "VIEW v" give "CREATE VIEW v". A
		// null cell adds "null", and a row with no cells throws.
		StringBuffer resultString = new StringBuffer();
		if(mDBRowListAll != null) {
			for (Object[] DBRow: mDBRowListAll.getDBRows())
				resultString.append(DBRow[0]);
		}
		return resultString.toString();
	}
}
