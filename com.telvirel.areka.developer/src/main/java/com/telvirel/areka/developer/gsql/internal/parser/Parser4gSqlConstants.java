package com.telvirel.areka.developer.gsql.internal.parser;

/**
 * <p>
 * This interface contains the token constants for the 4gSql parser.
 * </p>
 */
public interface Parser4gSqlConstants
{

    /** End of File. */
    public static final int EOF = 0;
    /** RegularExpression Id. */
    public static final int K_SELECT = 5;
    /** RegularExpression Id. */
    public static final int K_INSERT = 6;
    /** RegularExpression Id. */
    public static final int K_DELETE = 7;
    /** RegularExpression Id. */
    public static final int K_UPDATE = 8;
    /** RegularExpression Id. */
    public static final int K_ENQUEUE = 9;
    /** RegularExpression Id. */
    public static final int K_DEQUEUE = 10;
    /** RegularExpression Id. */
    public static final int K_MOVE = 11;
    /** RegularExpression Id. */
    public static final int K_LOCK = 12;
    /** RegularExpression Id. */
    public static final int K_ALTER = 13;
    /** RegularExpression Id. */
    public static final int K_DROP = 14;
    /** RegularExpression Id. */
    public static final int K_CREATE = 15;
    /** RegularExpression Id. */
    public static final int K_TRUNCATE = 16;
    /** RegularExpression Id. */
    public static final int K_RENAME = 17;
    /** RegularExpression Id. */
    public static final int K_GRANT = 18;
    /** RegularExpression Id. */
    public static final int K_REVOKE = 19;
    /** RegularExpression Id. */
    public static final int K_SESSION = 20;
    /** RegularExpression Id. */
    public static final int K_SYSTEM = 21;
    /** RegularExpression Id. */
    public static final int K_COMMIT = 22;
    /** RegularExpression Id. */
    public static final int K_SAVEPOINT = 23;
    /** RegularExpression Id. */
    public static final int K_ROLLBACK = 24;
    /** RegularExpression Id. */
    public static final int K_TRANSACTION = 25;
    /** RegularExpression Id. */
    public static final int K_EXPLAIN = 26;
    /** RegularExpression Id. */
    public static final int K_PLAN = 27;
    /** RegularExpression Id. */
    public static final int K_INDEX = 28;
    /** RegularExpression Id. */
    public static final int K_UNIQUE = 29;
    /** RegularExpression Id. */
    public static final int K_LOCALUNIQUE = 30;
    /** RegularExpression Id. */
    public static final int K_QUEUE = 31;
    /** RegularExpression Id. */
    public static final int K_SEQUENCE = 32;
    /** RegularExpression Id. */
    public static final int K_SYNONYM = 33;
    /** RegularExpression Id. */
    public static final int K_TABLE = 34;
    /** RegularExpression Id. */
    public static final int K_VIEW = 35;
    /** RegularExpression Id. */
    public static final int K_PROCEDURE = 36;
    /** RegularExpression Id. */
    public static final int K_FUNCTION = 37;
    /** RegularExpression Id. */
    public static final int K_TYPESET = 38;
    /** RegularExpression Id. */
    public static final int K_TRIGGER = 39;
    /** RegularExpression Id. */
    public static final int K_PUBLIC = 40;
    /** RegularExpression Id. */
    public static final int K_DATABASE = 41;
    /** RegularExpression Id. */
    public static final int K_DATABASE_LINK = 42;
    /** RegularExpression Id. */
    public static final int K_REPLICATION = 43;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_DISK = 44;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_DATA = 45;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_MEMORY = 46;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_VOLATILE = 47;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_TEMPORARY = 48;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_TABLESPACE = 49;
    /** RegularExpression Id. */
    public static final int K_TABLESPACE_START = 50;
    /** RegularExpression Id. */
    public static final int K_USER = 51;
    /** RegularExpression Id. */
    public static final int K_DIRECTORY = 52;
    /** RegularExpression Id. */
    public static final int K_AUTOCOMMIT = 53;
    /** RegularExpression Id. */
    public static final int K_LOAD_SCRIPT = 54;
    /** RegularExpression Id. */
    public static final int K_LOAD_SCRIPT_IN_SCRIPT = 55;
    /** RegularExpression Id. */
    public static final int K_SPOOL = 56;
    /** RegularExpression Id. */
    public static final int K_SET_OPTION = 57;
    /** RegularExpression Id. */
    public static final int K_SET_PLANCOMMIT = 58;
    /** RegularExpression Id. */
    public static final int K_SET_LINESIZE = 59;
    /** RegularExpression Id. */
    public static final int K_SET_LOBSIZE = 60;
    /** RegularExpression Id. */
    public static final int K_SET_LOBOFFSET = 61;
    /** RegularExpression Id. */
    public static final int K_SET_FEEDBACK = 62;
    /** RegularExpression Id. */
    public static final int K_SET_PAGESIZE = 63;
    /** RegularExpression Id. */
    public static final int K_SET_HEADING = 64;
    /** RegularExpression Id. */
    public static final int K_SET_COLSIZE = 65;
    /** RegularExpression Id. */
    public static final int K_SET_TIMING = 66;
    /** RegularExpression Id. */
    public static final int K_SET_TERM = 67;
    /** RegularExpression Id. */
    public static final int K_SET_FOREIGNKEYS = 68;
    /** RegularExpression Id. */
    public static final int K_SHOW = 69;
    /** RegularExpression Id. */
    public static final int K_SHOW_ALL = 70;
    /** RegularExpression Id. */
    public static final int K_VARIABLE = 71;
    /** RegularExpression Id. */
    public static final int K_PRINT = 72;
    /** RegularExpression Id. */
    public static final int K_PREPARE = 73;
    /** RegularExpression Id. */
    public static final int K_EXECUTE = 74;
    /** RegularExpression Id. */
    public static final int K_DESC = 75;
    /** RegularExpression Id. */
    public static final int K_SAVE = 76;
    /** RegularExpression Id. */
    public static final int K_LOAD = 77;
    /** RegularExpression Id. */
    public static final int K_ED = 78;
    /** RegularExpression Id. */
    public static final int K_EXIT = 79;
    /** RegularExpression Id. */
    public static final int K_QUIT = 80;
    /** RegularExpression Id. */
    public static final int K_STARTUP = 81;
    /** RegularExpression Id. */
    public static final int K_SHUTDOWN = 82;
    /** RegularExpression Id. */
    public static final int K_CONNECT = 83;
    /** RegularExpression Id. */
    public static final int K_DISCONNECT = 84;
    /** RegularExpression Id. */
    public static final int K_EQUAL = 85;
    /** RegularExpression Id. */
    public static final int K_ON_OFF_ONLY = 86;
    /** RegularExpression Id. */
    public static final int K_TRUE_FALSE = 87;
    /** RegularExpression Id. */
    public static final int K_OR = 88;
    /** RegularExpression Id. */
    public static final int K_REPLACE = 89;
    /** RegularExpression Id. */
    public static final int K_CREATE_OR_REPLACE_PROCEDURE = 90;
    /** RegularExpression Id. */
    public static final int K_CREATE_OR_REPLACE_TRIGGER = 91;
    /** RegularExpression Id. */
    public static final int K_CREATE_OR_REPLACE_FUNCTION = 92;
    /** RegularExpression Id. */
    public static final int K_CREATE_OR_REPLACE_TYPESET = 93;
    /** RegularExpression Id. */
    public static final int K_CREATE_OR_REPLACE_VIEW = 94;
    /** RegularExpression Id. */
    public static final int K_CREATE_INDEX = 95;
    /** RegularExpression Id. */
    public static final int K_CREATE_INDEX_UNIQUE = 96;
    /** RegularExpression Id. */
    public static final int K_CREATE_INDEX_LOCALUNIQUE = 97;
    /** RegularExpression Id. */
    public static final int K_CREATE_QUEUE = 98;
    /** RegularExpression Id. */
    public static final int K_CREATE_SEQUENCE = 99;
    /** RegularExpression Id. */
    public static final int K_CREATE_SYNONYM = 100;
    /** RegularExpression Id. */
    public static final int K_CREATE_TABLE = 101;
    /** RegularExpression Id. */
    public static final int K_CREATE_VIEW = 102;
    /** RegularExpression Id. */
    public static final int K_CREATE_PUBLIC = 103;
    /** RegularExpression Id. */
    public static final int K_CREATE_DATABASE = 104;
    /** RegularExpression Id. */
    public static final int K_CREATE_REPLICATION = 105;
    /** RegularExpression Id. */
    public static final int K_CREATE_USER = 106;
    /** RegularExpression Id. */
    public static final int K_CREATE_DATABASE_LINK = 107;
    /** RegularExpression Id. */
    public static final int K_CREATE_DIRECTORY = 108;
    /** RegularExpression Id. */
    public static final int K_CREATE_TABLESPACE_START = 109;
    /** RegularExpression Id. */
    public static final int K_CREATE_TABLESPACE_TABLESPACE = 110;
    /** RegularExpression Id. */
    public static final int K_TBS_DATA = 111;
    /** RegularExpression Id. */
    public static final int K_TBS_TABLESPACE = 112;
    /** RegularExpression Id. */
    public static final int SINGLE_QUOTE_START = 121;
    /** RegularExpression Id. */
    public static final int SINGLE_QUOTE_END = 122;
    /** RegularExpression Id. */
    public static final int SINGLE_QUOTE_CONT = 123;
    /** RegularExpression Id. */
    public static final int DOUBLE_QUOTE_START = 124;
    /** RegularExpression Id. */
    public static final int DOUBLE_QUOTE_END = 125;
    /** RegularExpression Id. */
    public static final int DOUBLE_QUOTE_CONT = 126;
    /** RegularExpression Id. */
    public static final int STMT_END = 127;
    /** RegularExpression Id. */
    public static final int STMT_CONT = 128;
    /** RegularExpression Id. */
    public static final int SINGLE_LINE_COMMENT_STMT = 129;
    /** RegularExpression Id. */
    public static final int MULTI_LINE_COMMENT_STMT = 130;
    /** RegularExpression Id. */
    public static final int PROC_BODY_END = 131;
    /** RegularExpression Id. */
    public static final int PROC_BODY_CONT = 132;
    /** RegularExpression Id. */
    public static final int SINGLE_LINE_COMMENT_PROCEDURE = 133;
    /** RegularExpression Id. */
    public static final int MULTI_LINE_COMMENT_PROCEDURE = 134;
    /** RegularExpression Id. */
    public static final int SINGLE_LINE_COMMENT_START = 135;
    /** RegularExpression Id. */
    public static final int MULTI_LINE_COMMENT_START = 136;
    /** RegularExpression Id. */
    public static final int SINGLE_LINE_COMMENT_END = 137;
    /** RegularExpression Id. */
    public static final int SINGLE_LINE_COMMENT_CONT = 138;
    /** RegularExpression Id. */
    public static final int MULTI_LINE_COMMENT_END = 139;
    /** RegularExpression Id. */
    public static final int MULTI_LINE_COMMENT_CONT = 140;

    /** Lexical state. */
    public static final int DEFAULT = 0;
    /** Lexical state. */
    public static final int CREATE_BODY = 1;
    /** Lexical state. */
    public static final int TABLESPACE_BODY = 2;
    /** Lexical state. */
    public static final int STMT_BODY = 3;
    /** Lexical state. */
    public static final int SINGLE_QUOTE_BODY = 4;
    /** Lexical state. */
    public static final int DOUBLE_QUOTE_BODY = 5;
    /** Lexical state. */
    public static final int PROC_BODY = 6;
    /** Lexical state. */
    public static final int SINGLE_LINE_COMMENT_BODY = 7;
    /** Lexical state. */
    public static final int MULTI_LINE_COMMENT_BODY = 8;

    /** Literal token values. */
    public static final String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\n\"",
    "\"SELECT\"",
    "\"INSERT\"",
    "\"DELETE\"",
    "\"UPDATE\"",
    "\"ENQUEUE\"",
    "\"DEQUEUE\"",
    "\"MOVE\"",
    "\"LOCK\"",
    "\"ALTER\"",
    "\"DROP\"",
    "\"CREATE\"",
    "\"TRUNCATE\"",
    "\"RENAME\"",
    "\"GRANT\"",
    "\"REVOKE\"",
    "\"SESSION\"",
    "\"SYSTEM\"",
    "\"COMMIT\"",
    "\"SAVEPOINT\"",
    "\"ROLLBACK\"",
    "\"TRANSACTION\"",
    "\"EXPLAIN\"",
    "\"PLAN\"",
    "\"INDEX\"",
    "\"UNIQUE\"",
    "\"LOCALUNIQUE\"",
    "\"QUEUE\"",
    "\"SEQUENCE\"",
    "\"SYNONYM\"",
    "\"TABLE\"",
    "\"VIEW\"",
    "\"PROCEDURE\"",
    "\"FUNCTION\"",
    "\"TYPESET\"",
    "\"TRIGGER\"",
    "\"PUBLIC\"",
    "\"DATABASE\"",
    "\"DATABASE_LINK\"",
    "\"REPLICATION\"",
    "\"DISK\"",
    "\"DATA\"",
    "\"MEMORY\"",
    "\"VOLATILE\"",
    "\"TEMPORARY\"",
    "\"TABLESPACE\"",
    "<K_TABLESPACE_START>",
    "\"USER\"",
    "\"DIRECTORY\"",
    "\"AUTOCOMMIT\"",
    "<K_LOAD_SCRIPT>",
    "\"@@\"",
    "\"SPOOL\"",
    "\"SET\"",
    "\"PLANCOMMIT\"",
    "\"LINESIZE\"",
    "\"LOBSIZE\"",
    "\"LOBOFFSET\"",
    "<K_SET_FEEDBACK>",
    "\"PAGESIZE\"",
    "\"HEADING\"",
    "\"COLSIZE\"",
    "\"TIMING\"",
    "\"TERM\"",
    "\"FOREIGNKEYS\"",
    "\"SHOW\"",
    "\"ALL\"",
    "<K_VARIABLE>",
    "<K_PRINT>",
    "\"PREPARE\"",
    "<K_EXECUTE>",
    "\"DESC\"",
    "\"SAVE\"",
    "\"LOAD\"",
    "\"ED\"",
    "\"EXIT\"",
    "\"QUIT\"",
    "\"STARTUP\"",
    "\"SHUTDOWN\"",
    "\"CONNECT\"",
    "\"DISCONNECT\"",
    "\"=\"",
    "<K_ON_OFF_ONLY>",
    "<K_TRUE_FALSE>",
    "\"OR\"",
    "\"REPLACE\"",
    "<K_CREATE_OR_REPLACE_PROCEDURE>",
    "<K_CREATE_OR_REPLACE_TRIGGER>",
    "<K_CREATE_OR_REPLACE_FUNCTION>",
    "<K_CREATE_OR_REPLACE_TYPESET>",
    "<K_CREATE_OR_REPLACE_VIEW>",
    "<K_CREATE_INDEX>",
    "<K_CREATE_INDEX_UNIQUE>",
    "<K_CREATE_INDEX_LOCALUNIQUE>",
    "<K_CREATE_QUEUE>",
    "<K_CREATE_SEQUENCE>",
    "<K_CREATE_SYNONYM>",
    "<K_CREATE_TABLE>",
    "<K_CREATE_VIEW>",
    "<K_CREATE_PUBLIC>",
    "<K_CREATE_DATABASE>",
    "<K_CREATE_REPLICATION>",
    "<K_CREATE_USER>",
    "<K_CREATE_DATABASE_LINK>",
    "<K_CREATE_DIRECTORY>",
    "<K_CREATE_TABLESPACE_START>",
    "<K_CREATE_TABLESPACE_TABLESPACE>",
    "<K_TBS_DATA>",
    "<K_TBS_TABLESPACE>",
    "\" \"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\n\"",
    "\" \"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\\'\"",
    "\"\\\'\"",
    "<SINGLE_QUOTE_CONT>",
    "\"\\\"\"",
    "\"\\\"\"",
    "<DOUBLE_QUOTE_CONT>",
    "\";\"",
    "<STMT_CONT>",
    "<SINGLE_LINE_COMMENT_STMT>",
    "<MULTI_LINE_COMMENT_STMT>",
    "<PROC_BODY_END>",
    "<PROC_BODY_CONT>",
    "<SINGLE_LINE_COMMENT_PROCEDURE>",
    "<MULTI_LINE_COMMENT_PROCEDURE>",
    "\"--\"",
    "\"/*\"",
    "<SINGLE_LINE_COMMENT_END>",
    "<SINGLE_LINE_COMMENT_CONT>",
    "\"*/\"",
    "<MULTI_LINE_COMMENT_CONT>",
    };

}
