package com.telvirel.areka.developer.connection;

/**
 * Each DbProperties and DbTypes constant is fixed at compile time, and DbTypes pairs each vendor
 * with one JDBC driver class.
 */
public interface IConnInfo {
	
	/* 
	 * 데이터베이스 접속을 위해 필요한 정보들을 나열한 것이다.
	 */
	public enum DbProperties {
		ADDRESS, PORT, DBTYPE, DBNAME, USERID, PASSWORD, LANGUAGE, DRIVERLOCATION
	};
	
	/*
	 * 각 공급자 별 JDBC 드라이브 이름을 정의한다.
	 * 공급자를 추가할 때 이를 수정한다.
	 */
	public enum DbTypes {
		Telvirel("Telvirel.jdbc.driver.TelvirelDriver"),	
		MySQL("com.mysql.jdbc.Driver"),
		Oracle("oracle.jdbc.driver.OracleDriver"),
		MS_SQL("com.microsoft.sqlserver.jdbc.SQLServerDriver"),
		DB2("com.ibm.db2.jcc.DB2Driver"),
		Derby("org.apache.derby.jdbc.ClientDriver");
		
		/**
		 * This is the fully qualified JDBC driver class name for the constant, returned unchanged
		 * by getClassName.
		 */
		private String mClassName;
		
		private DbTypes(String className) {
			this.mClassName = className;
		}
		
		public String getClassName() {
			return mClassName;
		}

	}
	
}
