/*
 * Holds fixed lists of privilege names: one list per object kind for object grants, plus
 * SysPrivileges for system grants. Dialogs assign one of these lists to mAllPrivsDefined4ObjType.
 * The procedure grant and privilege dialogs take ObjPrivileges4PSM.
 */
package com.telvirel.areka.developer.dbobjects.action;

public interface PrivilageInterface {
	/**
	 * One declaration defines all six arrays, holding 7, 2, 1, 1, 2 and 45 names. The trailing
	 * comma after GRANT_ANY_PRIVILEGES is legal in an array initializer and adds no element.
	 */
	public final static String []
	  ObjPrivileges4Table 			= new String[]
		{"ALTER", "DELETE", "INDEX", "INSERT", "REFERENCES", "SELECT", "UPDATE"},
	  ObjPrivileges4Sequence 		= new String[] 
	    {"ALTER", "SELECT"},
	  ObjPrivileges4PSM       		= new String[] 
		{"EXECUTE"},
	  ObjPrivileges4View      	    = new String[] 
		{"SELECT"},
	  ObjPrivileges4Directory 		= new String[] 
		{"READ", "WRITE"},  
	  SysPrivileges          		= new String[]                                                                                                           
	    {"ALTER_SYSTEM", "CREATE_ANY_DIRECTORY","DROP_ANY_DIRECTORY",
		"CREATE_ANY_INDEX", "ALTER_ANY_INDEX", "DROP_ANY_INDEX",
		"CREATE_PROCEDURE", "CREATE_ANY_PROCEDURE", "ALTER_ANY_PROCEDURE", "DROP_ANY_PROCEDURE", "EXECUTE_ANY_PROCEDURE",
		"CREATE_SEQUENCE", "CREATE_ANY_SEQUENCE", "ALTER_ANY_SEQUENCE", "DROP_ANY_SEQUENCE", "SELECT_ANY_SEQUENCE",
	    "CREATE_SESSION", 
	    "CREATE_SYNONYM", "CREATE_PUBLIC_SYNONYM", "CREATE_ANY_SYNONYM", 
	    "DROP_ANY_SYNONYM", "DROP_PUBLIC_SYNONYM", 
	    "CREATE_TABLE", "CREATE_ANY_TABLE", "ALTER_ANY_TABLE", 
	    "DROP_ANY_TABLE", "LOCK_ANY_TABLE", "INSERT_ANY_TABLE", "DELETE_ANY_TABLE", "SELECT_ANY_TABLE", "UPDATE_ANY_TABLE",
	    "CREATE_TABLESPACE", "ALTER_TABLESPACE", "DROP_TABLESPACE", 
	    "CREATE_TRIGGER", "CREATE_ANY_TRIGGER", "ALTER_ANY_TRIGGER", "DROP_ANY_TRIGGER",
	    "CREATE_USER", "ALTER_USER", "DROP_USER", 
	    "CREATE_VIEW", "CREATE_ANY_VIEW", "DROP_ANY_VIEW",
	    "GRANT_ANY_PRIVILEGES", }
	  ;
}
