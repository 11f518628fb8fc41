/*
 * Shared constants for the database explorer: SQL fragments, the XML description file and its
 * attribute names, XPath segments, element names, numeric element type codes, column positions in
 * query result rows, and two enums. XPath segments are appended to a parent's path to locate a
 * node, as DbSchema does with XPATH_SCHEMA. OBJ_ENUM constants are looked up by name from strings
 * the DB controller returns. OBJ_CONSTRAINT_ENUM maps numeric constraint codes to a short name and
 * an icon file.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

public interface IDbConstant {

	/**
	 * Reads PRODUCT_VERSION from the V$VERSION view; the dollar sign belongs to the view name.
	 */
	public static final String DB_QUERY_VERSION = 
    "SELECT PRODUCT_VERSION FROM V$VERSION";
    
    /**
     * Ends with a space so an object name can be appended directly, e.g. OBJ_QUERY_DATA + "T1"
     * gives "SELECT * FROM T1".
     */
    public static final String OBJ_QUERY_DATA = "SELECT * FROM "; 
    
    public static final String DBVERSION_INVALID = "0.0.0.0";
    
    public static final String NON_SCHEMA_TITLE = "System Objects";

    // ************************ XSL ************************************
	public static final String XML_SCHEMA_PATH = "/_schema4Developer/";
	/**
	 * XML_SCHEMA_PATH ends with a slash, so joining the two gives
	 * /_schema4Developer/AltiExplorer.xml.
	 */
	public static final String XML_FILE = "AltiExplorer.xml";
    
	public static final String XML_ATTR_VERSION = "VERSION";
	
	public static final String XML_ATTR_NAME = "NAME";
    public static final String XML_ATTR_CHILD = "CHILD";
    public static final String XML_ATTR_CALLER = "CALLER";
    public static final String XML_ATTR_VIEWER = "VIEWER";
    public static final String XML_ATTR_NAME_DATA = "Data";
    public static final String XML_ATTR_PARAM = "PARAM";
    /**
     * PARAM flags are the strings "1" and "0", so a comparison has to use these strings rather
     * than ints.
     */
    public static final String XML_ATTR_PARAM_ON = "1";
    public static final String XML_ATTR_PARAM_OFF = "0";
    
    public static final String XML_ATTR_VIEWEER_TABLEVIEWER = "TABLEVIEWER";
    public static final String XML_ATTR_VIEWEER_ITEMVIEWER = "ITEMVIEWER";
    public static final String XML_ATTR_VIEWEER_SQLVIEWER = "SQLVIEWER";

	// ************************ XSL ************************************
    
	// ************************ XPath ************************************
    public static final String XPATH_DB = "/Xml4AltiExplorer/DB";
    /**
     * Each segment starts with a slash and has none at the end, so segments join by plain
     * concatenation, e.g. XPATH_DB + XPATH_SCHEMA gives /Xml4AltiExplorer/DB/SCHEMA.
     */
    public static final String XPATH_QUERY = "/QUERY";
    public static final String XPATH_CONTEXTMENU = "/CONTEXTMENU";
    public static final String XPATH_SCHEMA = "/SCHEMA";
    public static final String XPATH_NONSCHEMA = "/NONSCHEMA";
    public static final String XPATH_GROUP = "/GROUP";
    public static final String XPATH_OBJ = "/OBJ";
    public static final String XPATH_OBJVIEW = "/OBJVIEW";
    public static final String XPATH_REFGROUP = "/REFGROUP";
    public static final String XPATH_ELEMENT = "/ELEMENT";
    public static final String XPATH_ELEMENTVIEW = "/ELEMENTVIEW";

	// ************************ XPath ************************************

    // ************************ Element group ****************************

    public static final String XML_ELM_OBJ_TABLE = "Table";
    /**
     * The plural names label element groups; the singular ones around them name single object
     * kinds.
     */
    public static final String XML_ELM_EG_TABLES = "Tables";
    public static final String XML_ELM_EG_COLUMNS = "Columns";
    public static final String XML_ELM_EG_INDEXES = "Indexes";
    public static final String XML_ELM_EG_CONSTRAINTS = "Constraints";
    public static final String XML_ELM_EG_TRIGGERS = "Triggers";
    public static final String XML_ELM_EG_SEQUENCES = "Sequences";

    public static final String XML_ELM_OBJ_QUEUE = "Queue";

    public static final String XML_ELM_OBJ_INDEX = "Index";
    public static final String XML_ELM_OBJ_VIEW = "View";

    // ************************ Element type ************************************
    // 입력되는 element에 대한 상세한 type이 필요한 경우 
    public static final int ELM_TYPE_TBL_COL              = 10;
    /**
     * Codes come in families by the tens digit: 10 to 12 for table columns and 20 to 27 for table
     * constraints, with the units digit picking the subtype.
     */
    public static final int ELM_TYPE_TBL_COL_PK           = 11;
    public static final int ELM_TYPE_TBL_COL_FK           = 12;
    public static final int ELM_TYPE_TBL_CONS             = 20;
    /**
     * From FK at 21 to LOCALUNIQUE at 27 the codes follow the order of OBJ_CONSTRAINT_ENUM, so
     * subtracting 21 gives its type, e.g. 24 - 21 = 3, which is PK there.
     */
    public static final int ELM_TYPE_TBL_CONS_FK          = 21;
    public static final int ELM_TYPE_TBL_CONS_NOTNULL     = 22;
    
    public static final int ELM_TYPE_TBL_CONS_UNIQUE      = 23;
    public static final int ELM_TYPE_TBL_CONS_PK          = 24;
    public static final int ELM_TYPE_TBL_CONS_NULL        = 25;
    public static final int ELM_TYPE_TBL_CONS_TIMESTAMP   = 26;
    public static final int ELM_TYPE_TBL_CONS_LOCALUNIQUE = 27;

    // ************************ Query Output Order ************************

    // #1A 
    public static final int OBJ_QUERY_TBL_COLUMNS_COLUMNNAME = 0;
    /**
     * Zero-based positions of fields in one result row of the table-columns query, e.g. a row's
     * data type sits at index 1 and its constraint at 5; they must match the query's select order.
     */
    public static final int OBJ_QUERY_TBL_COLUMNS_DATATYPE   = 1;
    public static final int OBJ_QUERY_TBL_COLUMNS_PRECISION  = 2;
    public static final int OBJ_QUERY_TBL_COLUMNS_SCALE      = 3;
    public static final int OBJ_QUERY_TBL_COLUMNS_NULLABLE   = 4;
    public static final int OBJ_QUERY_TBL_COLUMNS_CONSTRAINT = 5;

    // #1B : (Table/Constraint)
    public static final int OBJ_QUERY_CONSTRAINT_SCHEMA            = 0;
    /**
     * Constraint rows carry eight fields, 0 to 7, with the referenced table's schema and name at 5
     * and 6.
     */
    public static final int OBJ_QUERY_CONSTRAINT_NAME              = 1;
    public static final int OBJ_QUERY_CONSTRAINT_TYPE              = 2;
    public static final int OBJ_QUERY_CONSTRAINT_RELINDEXSCHEMA    = 3;
    public static final int OBJ_QUERY_CONSTRAINT_RELINDEXNAME      = 4;
    public static final int OBJ_QUERY_CONSTRAINT_REFTABLESCHEMA    = 5;
    public static final int OBJ_QUERY_CONSTRAINT_REFTABLENAME      = 6;
    public static final int OBJ_QUERY_CONSTRAINT_DELETERULE        = 7;

    // #1C : (Table/Index)
    public static final int ELM_QUERY_TBL_INDEXES_SCHEMA     = 0;
    /**
     * Index rows for a table; the same five positions recur in the OBJ_QUERY_IDX group below.
     */
    public static final int ELM_QUERY_TBL_INDEXES_NAME       = 1;
    public static final int ELM_QUERY_TBL_INDEXES_TYPE       = 2;
    public static final int ELM_QUERY_TBL_INDEXES_UNIQUE     = 3;
    public static final int ELM_QUERY_TBL_INDEXES_PERSISTENT = 4;

    // #1D : (Table/Trigger)
    public static final int OBJ_QUERY_TRIGGER_SCHEMA      = 0;
    /**
     * Trigger rows have seven fields, from schema at 0 to granularity at 6.
     */
    public static final int OBJ_QUERY_TRIGGER_NAME        = 1;
    public static final int OBJ_QUERY_TRIGGER_STATUS      = 2;
    public static final int OBJ_QUERY_TRIGGER_SOURCE      = 3;
    public static final int OBJ_QUERY_TRIGGER_TIME        = 4;
    public static final int OBJ_QUERY_TRIGGER_TYPE        = 5;
    public static final int OBJ_QUERY_TRIGGER_GRANULARITY = 6;

    // #2A : (Index/Columns)
    public static final int OBJ_QUERY_IDX_COLUMNS_NAME   = 0;
    /**
     * Per-column rows of an index, with no schema or object name in front.
     */
    public static final int OBJ_QUERY_IDX_COLUMNS_SORT   = 1;
    public static final int OBJ_QUERY_IDX_COLUMNS_TYPE   = 2;
    public static final int OBJ_QUERY_IDX_COLUMNS_UNIQUE = 3;

    // #2B : (Index/Tables)
    public static final int ELM_QUERY_IDX_TABLES_SCHEMA = 0;
    public static final int ELM_QUERY_IDX_TABLES_NAME   = 1;

    // #3A : 인스턴스(Table)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_TBL_SCHEMA = 0;
    /**
     * Table, index, view, object, sequence, function, procedure, typeset and synonym rows all put
     * the schema at 0 and the name at 1, with type-specific fields after them.
     */
    public static final int OBJ_QUERY_TBL_NAME = 1;
    public static final int OBJ_QUERY_TBL_PARTITION = 2;

    // #3B : 인스턴스(Index)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_IDX_SCHEMA     = 0;
    /**
     * Same positions as ELM_QUERY_TBL_INDEXES, 0 to 4.
     */
    public static final int OBJ_QUERY_IDX_NAME       = 1;
    public static final int OBJ_QUERY_IDX_TYPE       = 2;
    public static final int OBJ_QUERY_IDX_UNIQUE     = 3;
    public static final int OBJ_QUERY_IDX_PERSISTENT = 4;

    // #3C : 인스턴스(View)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_VIEW_SCHEMA = 0;
    public static final int OBJ_QUERY_VIEW_NAME   = 1;
    public static final int OBJ_QUERY_VIEW_STATUS = 2;

    // #3C1
    public static final int OBJ_QUERY_OBJECT_SCHEMA = 0;
    /**
     * Generic object rows carry the object type at 2.
     */
    public static final int OBJ_QUERY_OBJECT_NAME   = 1;
    public static final int OBJ_QUERY_OBJECT_TYPE   = 2;

    // #4 : 인스턴스(Sequence)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_SEQUENCE_SCHEMA = 0;
    public static final int OBJ_QUERY_SEQUENCE_NAME = 1;
    public static final int OBJ_QUERY_SEQUENCE_CYCLE = 2;

    // #5 : 인스턴스(Function)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_FUNCTION_SCHEMA = 0;
    public static final int OBJ_QUERY_FUNCTION_NAME = 1;
    /**
     * Functions add the return type with its precision and scale at 2 to 4, and the status last at
     * 5.
     */
    public static final int OBJ_QUERY_FUNCTION_RETURNTYPE = 2;
    public static final int OBJ_QUERY_FUNCTION_PRECISION = 3;
    public static final int OBJ_QUERY_FUNCTION_SCALE = 4;
    public static final int OBJ_QUERY_FUNCTION_STATUS = 5;

    // #6 : 인스턴스(Procedure)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_PROCEDURE_SCHEMA = 0;
    public static final int OBJ_QUERY_PROCEDURE_NAME = 1;
    public static final int OBJ_QUERY_PROCEDURE_STATUS = 2;

    // #7 : 인스턴스(TypeSet)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_TYPESET_SCHEMA = 0;
    public static final int OBJ_QUERY_TYPESET_NAME = 1;
    public static final int OBJ_QUERY_TYPESET_STATUS = 2;

    // #7A : Parameter ItemViewer용 데이터
    public static final int OBJ_QUERY_PARAM_NAME = 0;
    /**
     * Parameter rows have no schema: name at 0, in/out at 1, then data type, precision and scale.
     */
    public static final int OBJ_QUERY_PARAM_INOUT = 1;
    public static final int OBJ_QUERY_PARAM_DATATYPE = 2;
    public static final int OBJ_QUERY_PARAM_PRECISION = 3;
    public static final int OBJ_QUERY_PARAM_SCALE = 4;

    // #8 : 인스턴스(Synonym)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_SYNONYM_SCHEMA = 0;
    public static final int OBJ_QUERY_SYNONYM_NAME = 1;
    /**
     * The synonym's target is given by its schema at 2 and its name at 3.
     */
    public static final int OBJ_QUERY_SYNONYM_TARGETSCHEMA = 2;
    public static final int OBJ_QUERY_SYNONYM_TARGETNANE = 3;

    // #9 : 인스턴스(PublicSynonym)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_PUBLICSYNONYM_NAME = 0;
    /**
     * These rows lack the leading schema field, so every field sits one place earlier than in the
     * synonym group: name at 0, target schema at 1, target name at 2.
     */
    public static final int OBJ_QUERY_PUBLICSYNONYM_TARGETSCHEMA = 1;
    public static final int OBJ_QUERY_PUBLICSYNONYM_TARGETNANE = 2;

    // #10 : 인스턴스(PerformanceView)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_PERFORMANCEVIEW_NANE = 0;

    // #10A : 인스턴스(PerformanceViewColumn)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_PERFORMANCEVIEW_COLUMN_NANE = 0;

    // #11 : 인스턴스(Tablespace)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_TABLESPACE_NANE = 0;
    /**
     * Tablespace rows, like the performance view, user and directory groups, start with the name
     * at 0 because no schema field comes first.
     */
    public static final int OBJ_QUERY_TABLESPACE_TYPE = 1;
    public static final int OBJ_QUERY_TABLESPACE_STATE = 2;

    // #12 : 인스턴스(User)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_USER_NANE = 0;

    // #13 : 인스턴스(Directory)별 ItemViewer용 데이터
    public static final int OBJ_QUERY_DIRECTORY_NAME = 0;

    /**
     * Maps each constraint code to a display title and an icon file; NONE, with code -1, has an
     * empty title and shares the plain column icon with Nullable.
     */
    public enum OBJ_CONSTRAINT_ENUM {
        FK(0, "Foreign Key",      "DbObjElement_Constraints_FK.gif"),
        NotNull(1, "Not Null",    "DbObjElement_Constraints_NotNull.gif"),
        Unique(2, "Unique",       "DbObjElement_Constraints_Unique.gif"),
        PK(3, "Primary key",      "DbObjElement_Constraints_PK.gif"),
        Nullable(4, "Null",       "DbObjInstance_Column.gif"),
        Timestamp(5, "Timestamp", "DbObjElement_Constraints_Timestamp.gif"),
        LocalUnique(6, "Local Unique", "DbObjElement_Constraints_LocalUnique.gif"),
        NONE(-1, "", "DbObjInstance_Column.gif");

        /**
         * The numeric code matched by the lookups below; the codes are distinct, so at most one
         * constant matches any value.
         */
        private int mType = 0;
        private String mFullTitle = "";
        private String mImageFileName = "";

        OBJ_CONSTRAINT_ENUM(int aType, String aFullTitle, String aImageFileName) {
            mType = aType;
            mFullTitle = aFullTitle;
            mImageFileName = aImageFileName;
        }
        
        public String getImageFileName() {
            return mImageFileName;
        }

        /**
         * Scans every constant without stopping early; an unknown code returns null rather than
         * NONE, e.g. 7 gives null while -1 gives NONE.
         */
        public static OBJ_CONSTRAINT_ENUM getEnumElement(int aType) {
            OBJ_CONSTRAINT_ENUM vOBJ_CONSTRAINT_ENUM = null;

            for (OBJ_CONSTRAINT_ENUM vElem : OBJ_CONSTRAINT_ENUM.values()) {
                if (aType == vElem.mType) {
                    vOBJ_CONSTRAINT_ENUM = vElem;
                }
            }
            return vOBJ_CONSTRAINT_ENUM;
        }
        
        /**
         * Returns the constant's Java name, e.g. 3 gives "PK" and -1 gives "NONE"; an unknown code
         * returns null.
         */
        public static String getShortName(int aType) {
            String vShortName = null;

            for (OBJ_CONSTRAINT_ENUM vElem : OBJ_CONSTRAINT_ENUM.values()) {
                if (aType == vElem.mType) {
                    vShortName = vElem.name(); 
                }
            }
            return vShortName;
        }
    }

    /**
     * DbSchema turns controller type strings into these with Enum.valueOf, which matches names
     * exactly and case-sensitively. Renaming a constant therefore makes that string throw, and its
     * group is skipped. The constant then selects the group's icon through DbObjGroupComposer.
     */
    public enum OBJ_ENUM {
        Table,
        Queue,
        View,
        Constraint,
        Sequence,
        Index,
        Synonym,
        Function,
        Procedure,
        Typeset,
        Trigger,
        Directory,
        User,
        Tablespace,
        PerformanceView,
        PublicSynonym,
        TableColumn,
        IndexColumn,
        Parameter,
        PerformanceViewColumn,
        Object
    }
}
