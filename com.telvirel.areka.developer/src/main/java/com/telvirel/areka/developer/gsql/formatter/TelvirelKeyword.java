/*
 * Holds the word lists that SqlCodeScanner loads into its case-insensitive word rule, each list
 * tied to one token and color. DATATYPE gets the bold data-type color, RESERVED_KEYWORD the
 * reserved-keyword color and FUNCTION the function color. The scanner reads these arrays each time
 * one is constructed, so a change here affects every scanner built after it. A word in none of the
 * lists is colored with the default token.
 */
package com.telvirel.areka.developer.gsql.formatter;

/**
 * Only static arrays; nothing here is instantiated or computed.
 */
public class TelvirelKeyword 
{
	
	  /**
	   * Each entry matches only a whole word, because the word rule reads the full run of word
	   * characters before looking it up. For example, "int" upper-cases to INT and is colored as a
	   * data type, and "integer" matches the separate INTEGER entry. "INTEGERX" matches neither,
	   * since no entry equals the whole run, and it stays default-colored. These are added last in
	   * the scanner, so a word also listed in another array would take the data-type color.
	   */
	  public static final String[] DATATYPE	
	  							= {"BIGINT", 
								   "BINARY",
								   "BIT",
								   "BLOB",
								   "BYTE",
								   "CHAR",
								   "CLOB",
								   "DATE",
								   "DECIMAL",
								   "DOUBLE",
								   "FLOAT",
								   "GEOMETRY",
								   "INT",
								   "INTEGER",
								   "LIST",
								   "NCHAR",
								   "NVARCHAR",
								   "NIBBLE",
								   "NUMBER",
								   "NUMERIC",
								   "REAL",
								   "SMALLINT",
								   "VARBIT",
								   "VARCHAR",
		  						   };

	  /**
	   * Gets the reserved-keyword token. The entries after the sql plus keyword comment are client
	   * command words, colored the same way as SQL keywords because they share this array. An
	   * entry listed twice, such as ALL or VARIABLE, is stored once under the same token, so
	   * repeating it changes nothing. An entry is colored only when the scanner's word detector
	   * reads the same character run as a single word; this table does no splitting or trimming.
	   * Order within the array has no effect on matching.
	   */
	  public static final String[] RESERVED_KEYWORD 
	  							     = {"ACCESS",//ACCESS
	  							    	"ADD",
	  							    	"AFTER",
	  							    	"AGER", 
	  							    	"ALL",
	  							    	"ALTER",
	  							    	"ACKED",
	  							    	"AND", 
	  							    	"ANY",
	  							    	"ARCHIVE",
	  							    	"ARCHIVELOG",
	  							    	"AS",
	  							    	"AGING",
	  							    	"ASC",
	  							    	"AT", //AT
	  							    	"AUTOEXTEND",
	  					                "BACKUP",
	  					                "BEFORE",
	  					                "BUFFER_POOL",
	  					                "BEGIN",
	  					                "BETWEEN",
	  					                "BY",// BY
	  					                "CASCADE",
	  					                "CASE",
	  					                "CACHE",
	  					                "CAST",
	  					                "CHECKPOINT",
	  					                "CLEAR_RECPTRS",
	  					                "CLOSE",
	  					                "COALESCE",
	  					                "COMPACT",
	  					                "COLUMN",
	  					                "COMMIT",
	  					                "COMPILE",
	  					                "COMPRESSED",
	  					                "CONNECT",
	  					                "COMMITTED",
	  					                "CONSTANT",
	  					                "CONSTRAINT",
	  					                "CONSTRAINTS",
	  					                "CONTINUE", //CONTINUE
	  					                "CREATE",
	  					                "CURSOR", 
	  					                "CYCLE", //CYCLE
	  					                "DATABASE",
	  					                "DECLARE",
	  					                "DEFAULT",
	  					                "DATAFILE",
	  					                "DISK",
	  					                "DATA",
	  					                "DELETE",
	  					                "DEQUEUE",
	  					                "DESC", //DESC
	  					                "DIRECTORY",
	  					                "DISABLE",
	  					                "DISABLE_RECPTR",
	  					                "DISCONNECT",
	  					                "DISTINCT",
	  					                "DROP", //DROP
	  					                "EACH",
	  					                "EAGER",
	  					                "ELSE",
	  					                "ELSEIF",
	  					                "ELSIF", //ELSIF
	  					                "ENABLE",
	  					                "ENABLEALL_RECPTRS",
	  					                "ENABLE_RECPTR",
	  					                "END", //END
	  					                "ENQUEUE",
	  					                "ESCAPE",
	  					                "EXCEPTION",
	  					                "EXEC",
	  					                "EXECUTE",
	  					                "EXISTS",
	  					                "EXIT", //EXIT
	  					                "EXTENT",
	  					                "EXCLUSIVE",
	  					                "EXTENTSIZE", //EXTENTSIZE
	  					                "FALSE",
	  					                "FETCH",
	  					                "FIFO",
	  					                "FIXED",
	  					                "FLUSH",
	  					                "FLUSHER", //FLUSHER
	  					                "FOR",
	  					                "FORCE",
	  					                "FOREIGN",
	  					                "FROM", //FROM
	  					                "FULL",
	  					                "FUNCTION",
	  					                "GOTO",
	  					                "GRANT",
	  					                "GROUP", //GROUP
	  					                "HAVING",
	  					                "IDENTIFIED",
	  					                "IF",
	  					                "IN",
	  					                "INDEX", //INDEX
	  					                "INCREMENT",
	  					                "INNER",
	  					                "INSERT",
	  					                "INTERSECT",
	  					                "INTO",
	  					                "IS",
	  					                "ISOLATION", //ISOLATION
	  					                "JOIN",
	  					                "KEY",
	  					                "LEFT",
	  					                "LESS", //LESS
	  					                "LAZY",
	  					                "LEVEL",
	  					                "LIFO",
	  					                "LIKE",
	  					                "LIMIT", // LIMIT
	  					                "LINK",
	  					                "LINKER",
	  					                "LOB",
	  					                "LOCAL",
	  					                "LOCALUNIQUE", //LOCALUNIQUE 
	  					                "LOCK",
	  					                "LOGFILE",
	  					                "LOGANCHOR",
	  					                "LOGGING",
	  					                "LOOP", // LOOP
	  					                "MAXROWS",
	  					                "MERGE",
	  					                "MEMORY",
	  					                "MINVALUE",
	  					                "MAXVALUE", //MAXVALUE
	  					                "MINUS",
	  					                "MODE",
	  					                "MOVE",
	  					                "MOVEMENT", //MOVEMENT
	  					                "NEW",
	  					                "NONE",
	  					                "NOMINVALUE",
	  					                "NOMAXVALUE", //NOMAXVALUE
	  					                "NOARCHIVELOG",
	  					                "NOCYCLE",
	  					                "NOLOGGING",
	  					                "NOPARALLEL", //NOPARALLEL 
	  					                "NOT",
	  					                "NULL",
	  					                "OF", // OF
	  					                "OFF",
	  					                "OFFLINE",
	  					                "OLD",
	  					                "ON", //ON
	  					                "ONLINE",
	  					                "OPEN",
	  					                "OR",
	  					                "ORDER",
	  					                "OTHERS", //OTHERS
	  					                "OUT",
	  					                "OUTER",
	  					                "OVER",
	  					                "PARALLEL", //PARALLEL
	  					                "PARTITION",
	  					                "PARTITIONS",
	  					                "PRIMARY", //PRIMARY
	  					                "PRIOR",
	  					                "PRIVILEGES",
	  					                "PROCEDURE",
	  					                "PUBLIC",
	  					                "QUEUE",
	  					                "RAISE",
	  					                "READ", //READ
	  					                "REPEATABLE",
	  					                "REBUILD",
	  					                "RECOVER",
	  					                "REFERENCES",
	  					                "REFERENCING", //REFERENCING 
	  					                "RENAME",
	  					                "RESET",
	  					                "REPLACE",
	  					                "REPLICATION", //REPLICATION
	  					                "RESTRICT",
	  					                "RETURN",
	  					                "REVERSE",
	  					                "REORGANIZE",//REORGANIZE
	  					                "REVOKE",
	  					                "RIGHT",
	  					                "ROLLBACK",
	  					                "ROW",//ROW
	  					                "ROWCOUNT",
	  					                "ROWNUM",
	  					                "ROWTYPE",
	  					                "SAVEPOINT", //SAVEPOINT
	  					                "SEGMENT",
	  					                "SELECT",
	  					                "SHARE",
	  					                "SERIALIZABLE",
	  					                "SEQUENCE",
	  					                "SESSION",
	  					                "SET", //SET
	  					                "SOME",
	  					                "SPLIT",
	  					                "SQL_PLAN_CACHE",
	  					                "SQLCODE", //SQLCODE
	  					                "SQLERRM",
	  					                "START",
	  					                "STATEMENT",
	  					                "STEP",//STEP
	  					                "SYSTEM", 
	  					                "STORAGE",
	  					                "STORE",
	  					                "SUPPLEMENTAL",//SUPPLEMENTAL
	  					                "SYNONYM",
	  					                "TABLE",
	  					                "SWTICH",
	  					                "TABLESPACE",//TABLESPACE
	  					                "TEMPORARY",
	  					                "THAN",
	  					                "THEN",
	  					                "TO",//TO
	  					                "TRANSACTION",
	  					                "TRIGGER",
	  					                "TRUE",
	  					                "TRUNCATE",//TRUNCATE
	  					                "TYPE",
	  					                "TYPESET",
	  					                "UNCOMPRESSED",
	  					                "UNION",//UNION
	  					                "UNIQUE",
	  					                "UNTIL",
	  					                "UPDATE",
	  					                "USER", //USER
	  					                "USING",
	  					                "VALUES",
	  					                "VARIABLE",
	  					                "VIEW", //VIEW
	  					                "VERIFY",
	  					                "VOLATILE",
	  					                "WAIT",
	  					                "WAKEUP_RECPTR", //WAKEUP_RECPTR
	  					                "WHEN",
	  					                "WHERE",
	  					                "WHILE",
	  					                "WITH",//WITH
	  					                "WORK",
	  					                "WRITE",
	  					                // sql plus keyword
	  					                "AUTOCOMMIT",
	  					                "SPOOL",
	  					                "@",
	  					                "SHOW",
	  					                "LINESIZE",
	  					                "LOBSIZE",
	  					                "LOBOFFSET",
	  					                "FEED",
	  					                "FEEDBACK", //FEEDBACK
	  					                "PAGESIZE",
	  					                "HEADING",
	  					                "COLSIZE",
	  					                "TIMING",
	  					                "FOREIGNKEYS",
	  					                "TERM", //TERM
	  									 "ALL", //ALL
	  									 "VAR", // VAR
	  									 "VARIABLE",
	  									 "PRINT", //PRINT
	  									 "PREPARE",
	  						    };

	  /**
	   * Gets the function token and is added after the reserved keywords. The category comments
	   * inside the array only group the names; the scanner treats every entry alike. As with the
	   * other lists, matching is exact on the whole upper-cased word. An entry holding a space,
	   * comma or leading blank is colored only if the word detector returns that same run as one
	   * word, because the lookup compares the whole run with each entry.
	   */
	  public static final String[] FUNCTION = {"AVG",
											  	"COUNT", 
											  	"MAX",
											  	"MIN",
											  	"STDDEV", 
											  	"SUM",
											  	"VARIANCE", //Group Aggregation
											  	// Numeric Function
											    "ABS",
											    "ACOS",
											    "ASIN", 
											    "ATAN",
											    "ATAN2",
											    "CEIL",
											    "COS",
											    "COSH", 
											    "EXP",
											    "FLOOR",
											    "LN",
											    "LOG",//LN LOG
											    "MOD", 
											    "POWER",
											    "RANDOM ROUND",
											    "SIGN", 
											    "SIN",
											    "SINH",
											    "SQRT", 
											    "TAN",
											    "TANH",//TAN TANH
											    "TRUNC",
											    // Bitwise Function
											    "BITAND",
											    "BITOR",
											    "BITXOR", 
											    "BITNOT",
											    // Character Function
											    "ASCII,BINARY_LENGTH", 
											    "CHAR_LENGTH",
											    "DIGEST,INSTR", 
											    "OCTET_LENGTH",
											    "SIZEOF",
											    "CHR",
											    "CONCAT",
											    "DIGITS",
											    "INITCAP",
											    "LOWER",//CHR CONCAT //DIGITS INITCAP LOWER
											    "LPAD",
											    "LTRIM",
											    "REPLACE2", 
											    "RPAD",
											    "RTRIM", //LPAD LTRIM REPLACE2 RPAD RTRIM
											    "SUBSTRB",
											    "TRANSLATE", 
											    "TRIM",
											    "UPPER", //SUBSTRB TRANSLATE TRIM UPPER
											    // String Function
											    "REPLICATE", 
											    "REVERSE_STR",
											    "STUFF", //REPLICATE REVERSE_STR STUFF
											    // Date Function
											    "ADD_MONTHS", 
											    "DATEADD",
											    "DATEDIFF",
											    "DATENAME", //ADD_MONTHS DATEADD DATEDIFF DATENAME
											    "EXTRACT",
											    "LAST_DAY",
											    "MONTHS_BETWEEN", 
											    "NEXT_DAY",//LAST_DAY MONTHS_BETWEEN NEXT_DAY
											    "SYSDATE",// SYSDATE
											    "SYSTIMESTAMP",
											    // Conversion Function
											    "BIN_TO_NUM", 
											    "HEX_TO_NUM",
											    "OCT_TO_NUM",
											    "TO_BIN",
											    "TO_CHAR", 
											    " TO_CHAR",
											    "TO_DATE",//TO_CHAR TO_DATE
											    "TO_HEX",
											    "TO_OCT",
											    "TO_NUMBER",
											    "DESENCRYPT",//TO_HEX TO_OCT TO_NUMBER DESENCRYPT
											    "DESDECRYPT",
											    "CASE2",
											    // Null-related Function
											    "CASE WHEN",
											    "DECODE",
											    "DUMP",//CASE WHEN //CASE2 DECODE DUMP
											    "GREATEST",
											    "LEAST",//GREATEST LEAST
											    "NVL",
											    // Miscellaneous Function
											    "NVL2",
											    "SENDMSG"//NVL NVL2 SENDMSG
	  						    		  };
}
