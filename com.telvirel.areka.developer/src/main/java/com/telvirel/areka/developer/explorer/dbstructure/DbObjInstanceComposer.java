/*
 * Turns the rows of a query result held in a DataModel into display entries for a database object
 * explorer, each with a name, an optional schema, a short property text and an icon file name.
 * setDbObjProperties picks one private filler by object kind; each filler walks rows 0 to
 * getAllDBRowCount()-1, reads columns by fixed position as strings, puts a new
 * DbObjInstanceProperty into ret[i] and builds the property text in a StringBuffer. The methods
 * keep no state of their own, so the caller owns ret and must size it for every row. Numeric
 * columns go through Integer.valueOf, so a null or non-numeric value there throws and stops the
 * fill part way, leaving earlier slots filled.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.explorer.dbstructure.IDbConstant.OBJ_CONSTRAINT_ENUM;
import com.telvirel.areka.developer.explorer.dbstructure.IDbConstant.OBJ_ENUM;
import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

/**
 * Only static methods, so no instance is needed.
 */
public class DbObjInstanceComposer
{

    /**
     * Fills ret[0] to ret[rowCount-1] for the given kind and leaves any further slots as they
     * were; an exception from a filler reaches the caller with ret partly filled.
     */
    public static void setDbObjProperties(OBJ_ENUM type, DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {

        switch(type) {
            case Table:
                setTables(resultModel, ret);
                break;
            case Queue:
                setQueues(resultModel, ret);
                break;
            case View:
                setViews(resultModel, ret);
                break;
            case Constraint:
                setConstraints(resultModel, ret);
                break;
            case Sequence:
                setSequences(resultModel, ret);
                break;
            case Index:
                setIndexes(resultModel, ret);
                break;
            case Synonym:
                setSynonyms(resultModel, ret);
                break;
            case Function:
                setFunctions(resultModel, ret);
                break;
            case Procedure:
                setProcedures(resultModel, ret);
                break;
            case Typeset:
                setTypesets(resultModel, ret);
                break;
            case Trigger:
                setTriggers(resultModel, ret);
                break;

            case Directory:
                setDirectories(resultModel, ret);
                break;
            case User:
                setUsers(resultModel, ret);
                break;
            case Tablespace:
                setTablespaces(resultModel, ret);
                break;
            case PerformanceView:
                setPerformanceViews(resultModel, ret);
                break;
            case PublicSynonym:
                setPublicSynonyms(resultModel, ret);
                break;
            case TableColumn:
                setTableColumns(resultModel, ret);
                break;
            case IndexColumn:
                setIndexColumns(resultModel, ret);
                break;
            case Parameter:
                setParameters(resultModel, ret);
                break;
            case PerformanceViewColumn:
                setPerformanceViewColumns(resultModel, ret);
                break;
            // Kinds without a filler leave ret untouched, so a freshly allocated array keeps null
            // slots.
            default:
                break;
        }

    }

    /**
     * Directory rows need only column 0, the name, and get one fixed icon; the property text is
     * not set here, so it keeps whatever DbObjInstanceProperty starts with.
     */
    private static void setDirectories(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;

        for (int i = 0; i < rowCount; i++) {
            // Each row must really be a String[]; any other row type throws ClassCastException at
            // this cast.
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setName(rows[0]);
            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_DIRECTORY.getFileName());
        }
    }

    /**
     * Only column 0 is read, and since nothing is appended to sb, the property is always the empty
     * string.
     */
    private static void setPerformanceViewColumns(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;

        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            String name = rows[0];
            ret[i].setName(name);
            ret[i].setProperty(sb.toString());

            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_COLUMN.getFileName());
        }
    }

    /**
     * User rows give just the name in column 0; the property is always empty and every entry gets
     * the same user icon.
     */
    private static void setUsers(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            String userName = rows[0];
            ret[i].setName(userName);
            ret[i].setProperty(sb.toString());

            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_USER.getFileName());
        }
    }

    /**
     * Column 1 is a type code and column 2 a state code; both become words joined by ", ", and the
     * state also picks the icon. For example a row {"TBS1","0","2"} gives "MEM_SYS_META, Online"
     * with the online icon.
     */
    private static void setTablespaces(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            String tbsName = rows[0];
            ret[i].setName(tbsName);
            // type
            switch (Integer.valueOf(rows[1])) {
            // A type code outside 0 to 9 appends nothing, so the property then starts with ", ".
            case 0:
                sb.append("MEM_SYS_META");
                break;
            case 1:
                sb.append("MEM_SYS_DATA");
                break;
            case 2:
                sb.append("MEM_USER_DATA");
                break;
            case 3:
                sb.append("DISK_SYS_DATA");
                break;
            case 4:
                sb.append("DISK_USER_DATA");
                break;
            case 5:
                sb.append("DISK_SYS_TEMP");
                break;
            case 6:
                sb.append("DISK_USER_TEMP");
                break;
            case 7:
                sb.append("DISK_SYS_UNDO");
                break;
            case 8:
                sb.append("VOLT_USER_DATA");
                break;
            case 9:
                sb.append("MEMORY_ALL_DATA");
                break;
            }

            // Appended whatever the type code was, so the separator is there even when the type or
            // state matched no case.
            sb.append(", ");
            // state
            switch (Integer.valueOf(rows[2])) {
            // Only codes 1, 2, 3, 4, 128 and 1024 are handled; any other state appends no word and
            // sets no icon for this entry.
            case 1:
                sb.append("Offline");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE_OFFLINE.getFileName());
                break;
            case 2:
                sb.append("Online");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE_ONLINE.getFileName());
                break;
            // Code 3 shows the text "State Max" but reuses the online icon.
            case 3:
                sb.append("State Max");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE_ONLINE.getFileName());
                break;
            case 4:
                sb.append("Backup");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE_BACKUP.getFileName());
                break;
            case 128:
                sb.append("Dropped");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE_DROPPED.getFileName());
                break;
            case 1024:
                sb.append("Discarded");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE_DISCARDED.getFileName());
                break;
            }

            ret[i].setProperty(sb.toString());
        }

    }

    /**
     * Performance views carry only their name from column 0; the property is always empty.
     */
    private static void setPerformanceViews(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            String fixedTableName = rows[0];
            ret[i].setName(fixedTableName);
            ret[i].setProperty(sb.toString());

            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PERFORMANCEVIEW.getFileName());
        }
    }

    /**
     * The target is written as column 1, a dot, then column 2, e.g. "SYS" and "T1" give "SYS.T1";
     * a null column shows as the text "null", because StringBuffer appends null that way.
     */
    private static void setPublicSynonyms(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            String synonymName = rows[0];
            ret[i].setName(synonymName);
            sb.append(rows[1]);
            sb.append('.');
            sb.append(rows[2]);
            ret[i].setProperty(sb.toString());

            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_SYNONYM.getFileName());
        }
    }

    /**
     * Unlike public synonyms, this form has the schema in column 0 and the name in column 1, so
     * the target is taken from columns 2 and 3.
     */
    private static void setSynonyms(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            // Builds "owner.object" from columns 2 and 3 in one chain; the buffer starts empty, so
            // nothing else comes before it.
            ret[i].setProperty(sb.append(rows[2]).append('.').append(rows[3]).toString());
            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_SYNONYM.getFileName());
        }
    }

    /**
     * Columns are name, in/out code, data type, precision and scale. For
     * {"P1","0","NUMBER","10","2"} the property is "IN,NUMBER(10,2)", with no space after the
     * first comma.
     */
    private static void setParameters(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;

        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();
            // The brackets are kept as int character codes; appending them without the (char) cast
            // below would write the digits 40 and 41 instead of the brackets.
            int open = '(';
            int close = ')';
            int precision, scale;

            ret[i].setName(rows[0]); // param name
            switch (Integer.valueOf(rows[1])) { // inout type
            // An in/out code other than 0, 1 or 2 appends no word and sets no icon, so the
            // property then starts with ",".
            case 0:
                sb.append("IN");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PARAM_IN.getFileName());
                break;
            case 1:
                sb.append("OUT");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PARAM_OUT.getFileName());
                break;
            case 2:
                sb.append("INOUT");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PARAM_INOUT.getFileName());
                break;
            }
            sb.append(',');
            sb.append(rows[2]); // type

            precision = Integer.valueOf(rows[3]);
            scale = Integer.valueOf(rows[4]);
            // Brackets appear only for a positive precision, and the scale only when it is
            // positive as well: precision 10 with scale 0 gives "(10)", and precision 0 gives
            // nothing whatever the scale.
            if(precision > 0) {
                sb.append((char)open).append(precision);
                if(scale > 0) {
                    sb.append(',').append(scale);
                }
                sb.append((char)close);
            }
            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Column 2 holds a status in which exactly 0 means valid; any other number gives the text
     * "Invalid" and the invalid icon, while a valid typeset has an empty property.
     */
    private static void setTypesets(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;

        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            if (Integer.valueOf(rows[2]).intValue() == 0) {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TYPESET.getFileName());
            } else {
                sb.append("Invalid");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TYPESET_INVALID.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Same status rule as typesets: column 2 equal to 0 gives the plain icon and an empty
     * property, and anything else marks the procedure "Invalid".
     */
    private static void setProcedures(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;

        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);
            if (Integer.valueOf(rows[2]).intValue() == 0) {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PROCEDURE.getFileName());
            } else {
                sb.append("Invalid");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PROCEDURE_INVALID.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Columns 2 to 4 give the return type with precision and scale, and column 5 is the status,
     * where 0 means valid. For {"S","F1","NUMBER","8","0","1"} the property becomes "NUMBER(8),
     * Invalid" with the invalid icon.
     */
    private static void setFunctions(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        int open = '(';
        int close = ')';
        int precision;
        int scale;

        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            sb.append(rows[2]); // return type

            precision = Integer.valueOf(rows[3]);
            scale = Integer.valueOf(rows[4]);
            // Same bracket rule as parameters: no brackets when precision is 0 or below, and the
            // scale only when it is above 0.
            if(precision > 0) {
                sb.append((char) open).append(precision);
                if (scale > 0) {
                    sb.append(',').append(scale);
                }
                sb.append((char) close);
            }
            
            // The ", Invalid" suffix always follows the type text, which is never empty unless
            // column 2 is empty.
            if (Integer.valueOf(rows[5]).intValue() == 0) { 
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_FUNCTION.getFileName());
            } else {
                sb.append(", Invalid");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_FUNCTION_INVALID.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Column 2 is a cycle flag compared case-insensitively: "YES" gives "Cycle", "NO" gives
     * "NoCycle", any other text gives "Error", and null leaves the property empty.
     */
    private static void setSequences(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            if (rows[2] != null) {
                String cycle = rows[2];

                if (cycle.equalsIgnoreCase("YES")) {
                    sb.append("Cycle");
                } else if (cycle.equalsIgnoreCase("NO")) {
                    sb.append("NoCycle");
                } else {
                    sb.append("Error");
                }
            }
            ret[i].setProperty(sb.toString());

            ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_SEQUENCE.getFileName());
        }
    }

    /**
     * Reads the text in column 3, the timing in column 4, the event in column 5, the
     * row-or-statement level in column 6 and the status in column 2. For
     * {"S","TR1","1","T1","2","4","1"} the property is "T1 After Update for each row" with the
     * regular icon.
     */
    private static void setTriggers(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            sb.append(rows[3]).append(' ');

            int type = Integer.valueOf(rows[4]);
            if (type == 1) {
                sb.append("Before");
            } else if (type == 2) {
                sb.append("After");
            } else {
                sb.append("Unknown");
            }
            sb.append(" ");
            // A null event column skips both the event word and its trailing space, so the timing
            // is followed straight by the level.
            if (rows[5] != null) {
                // Only single codes 1, 2 and 4 are named; any other value, such as a sum of them,
                // shows "UnKnown".
                switch (Integer.valueOf(rows[5])) {
                case 1:
                    sb.append("Insert");
                    break;
                case 2:
                    sb.append("Delete");
                    break;
                case 4:
                    sb.append("Update");
                    break;
                default:
                    sb.append("UnKnown");
                    break;
                }
                sb.append(" ");
            }

            switch (Integer.valueOf(rows[6])) {
            case 1:
                sb.append("for each row");
                break;
            case 2:
                sb.append("for each stmt");
                break;
            default:
                sb.append("UnKnown");
                break;
            }

            ret[i].setProperty(sb.toString());

            // Unlike views, procedures and typesets, here a status of 1 selects the regular icon
            // and any other value the invalid one.
            if (Integer.valueOf(rows[2]).intValue() == 1) {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TRIGGER.getFileName());
            } else {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TRIGGER_INVALID.getFileName());
            }
        }
    }

    /**
     * Columns 3 and 4 hold a first table.column reference, columns 5 and 6 a second, column 7 a
     * delete-cascade flag and column 2 the constraint kind code. A ", " goes only between parts
     * that are present: column 3 "T", column 4 "C1", column 5 null and column 7 "1" give "T.C1,
     * Del.Cascade".
     */
    private static void setConstraints(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            boolean hasFirstRef = false;
            boolean hasSecondRef = false;
            
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            // The first reference needs column 3 both non-null and non-empty, while the second
            // below checks column 5 only for null, so an empty column 5 still writes ".".
            if (rows[3] != null && rows[3].length() > 0) {
                sb.append(rows[3]);
                sb.append('.');
                sb.append(rows[4]);
                hasFirstRef = true;
            }

            if (rows[5] != null) {
                if(hasFirstRef) {
                    sb.append(", ");
                }
                sb.append(rows[5]);
                sb.append('.');
                sb.append(rows[6]);
                hasSecondRef = true;
            }
            // Column 7 is parsed for every row, so it must hold a number even when there is no
            // reference.
            if (Integer.valueOf(rows[7]).intValue() == 1) {
                if(hasFirstRef || hasSecondRef) {
                    sb.append(", ");
                }
                sb.append("Del.Cascade");
            }

            ret[i].setProperty(sb.toString());

            // The icon comes from the constraint element that matches the numeric kind code in
            // column 2.
            OBJ_CONSTRAINT_ENUM e = OBJ_CONSTRAINT_ENUM.getEnumElement(Integer.valueOf(rows[2]));
            ret[i].setImageFileName(e.getImageFileName());
        }
    }

    /**
     * Column 1 equal to "A", ignoring case, gives "ASC" and any other value "DESC"; column 3 equal
     * to "T" picks the unique icon. Both columns must be non-null, because equalsIgnoreCase is
     * called on them.
     */
    private static void setIndexColumns(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setName(rows[0]);

            if (rows[1].equalsIgnoreCase("A")) {
                sb.append("ASC");
            } else {
                sb.append("DESC");
            }
            if (rows[3].equalsIgnoreCase("T")) {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_INDEX_UNIQUE.getFileName());
            } else {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_INDEX_NONUNIQUE.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Columns are name, data type, precision, scale, a nullable flag and an optional constraint
     * code. {"C1","NUMBER","10","2","F",null} gives "NUMBER(10,2), NotNull" with the NotNull icon;
     * a constraint code adds that constraint's name before the nullability and supplies the icon.
     */
    private static void setTableColumns(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        int open = '(';
        int close = ')';
        int precision;
        int scale;

        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setName(rows[0]);

            sb.append(rows[1]); // dataType
            
            precision = Integer.valueOf(rows[2]);
            scale = Integer.valueOf(rows[3]);
            // The parsed numbers only decide whether brackets appear; the raw column text is what
            // gets appended, so it is shown exactly as stored.
            if(precision>0) {

                sb.append((char) open).append(rows[2]);
                if (scale > 0) {
                    sb.append(',').append(rows[3]);
                }
                sb.append((char) close);
            }

            ret[i].setImageFileName(OBJ_CONSTRAINT_ENUM.NONE.getImageFileName());
            // A constraint code in column 5 names its constraint in the text and supplies the
            // icon, which the nullability step below then leaves alone.
            if (rows[5] != null) {
                OBJ_CONSTRAINT_ENUM constraint = OBJ_CONSTRAINT_ENUM.getEnumElement(Integer.valueOf(rows[5]));
                sb.append(", ").append(constraint.name());
                ret[i].setImageFileName(constraint.getImageFileName());

            }

            OBJ_CONSTRAINT_ENUM nullable;
            // Only "T", ignoring case, counts as nullable; any other value, including "F", gives
            // NotNull, and the flag's name is always appended after the constraint part.
            if (rows[4].equalsIgnoreCase("T")) {
                nullable = OBJ_CONSTRAINT_ENUM.Nullable;
            } else {
                nullable = OBJ_CONSTRAINT_ENUM.NotNull;
            }
            sb.append(", ").append(nullable.name());

            // without a constraint, the image shows the nullability
            if (rows[5] == null) {
                ret[i].setImageFileName(nullable.getImageFileName());
            }
            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Same status rule as procedures: column 2 equal to 0 is valid with an empty property, and any
     * other value shows "Invalid" with the invalid view icon.
     */
    private static void setViews(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);
            if (Integer.valueOf(rows[2]).intValue() == 0) {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_VIEW.getFileName());
            } else {
                sb.append("Invalid");
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_VIEW_INVALID.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Column 2 is an index type code (1 is B-Tree, 2 is R-Tree, anything else "UnknownType"),
     * column 4 "T" adds ", Persistent" and column 3 "T" picks the unique icon.
     * {"S","I1","1","T","F"} gives "B-Tree" with the unique icon.
     */
    private static void setIndexes(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            int type = Integer.valueOf(rows[2]);
            if (type == 1) {
                sb.append("B-Tree");
            } else if (type == 2) {
                sb.append("R-Tree");
            } else {
                sb.append("UnknownType");
            }
            if (rows[4].equalsIgnoreCase("T")) {
                sb.append(", ");
                sb.append("Persistent");
            }
            ret[i].setProperty(sb.toString());

            if (rows[3].equalsIgnoreCase("T")) {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_INDEX_UNIQUE.getFileName());
            } else {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_INDEX_NONUNIQUE.getFileName());
            }
        }
    }

    /**
     * Column 2 equal to "T", ignoring case, marks a partitioned queue, which shows "Partitioned"
     * and reuses the partitioned-table icon; otherwise the property is empty and the queue icon is
     * used.
     */
    private static void setQueues(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            if (rows[2].equalsIgnoreCase("T")) {
                sb.append("Partitioned");

                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLE_PARTITIONED.getFileName());
            } else {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_QUEUE.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }

    /**
     * Same layout as queues: schema, name and a "T"/other partition flag in column 2, which must
     * be non-null; a partitioned table shows "Partitioned", and any other table has an empty
     * property.
     */
    private static void setTables(DataModel resultModel, DbObjInstanceProperty[] ret)
            throws Exception
    {
        int rowCount = resultModel.getAllDBRowCount();
        String[] rows = null;
        String inStr = null;
        for (int i = 0; i < rowCount; i++) {
            rows = (String[]) resultModel.getDBRow(i);
            ret[i] = new DbObjInstanceProperty();
            StringBuffer sb = new StringBuffer();

            ret[i].setSchema(rows[0]);
            ret[i].setName(rows[1]);

            if (rows[2].equalsIgnoreCase("T")) {
                sb.append("Partitioned");

                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLE_PARTITIONED.getFileName());
            } else {
                ret[i].setImageFileName(DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLE.getFileName());
            }

            ret[i].setProperty(sb.toString());
        }
    }
}
