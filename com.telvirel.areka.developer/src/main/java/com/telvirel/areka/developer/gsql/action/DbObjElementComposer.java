/*
 * Fills four parallel output arrays (display text, owner, comment and icon file name) for the
 * child elements of a database object, taking the rows from a DataModel. createElements chooses a
 * composer by matching the parent object type and the child category, ignoring case. Views reuse
 * the table-column composer. The index-to-tables composer writes one slot per model row into each
 * array, so the caller's arrays must hold at least getAllDBRowCount() entries.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.explorer.dbstructure.model.DataModel;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;

public class DbObjElementComposer
{
    /**
     * Dispatches on the pair (parent type, child category). A pair with no match, such as
     * ("Index", "Constraints") or ("Sequence", "Columns"), falls through every branch and leaves
     * the arrays untouched. A null parent type throws NullPointerException from equalsIgnoreCase,
     * and so does a null child category once a parent type has matched.
     */
    public static void createElements(String parent4TelvirelDBObjType,
                                      String childDBObjType,
                                      DataModel model,
                                      String[] string_table,
                                      String[] owner_table,
                                      String[] comment_table,
                                      String[] target_icon_array)
    {
        // Tables and queues share the same four child categories and the same composers.
        if (parent4TelvirelDBObjType.equalsIgnoreCase("Table")
            || parent4TelvirelDBObjType.equalsIgnoreCase("Queue"))
        {
            if (childDBObjType.equalsIgnoreCase("Columns"))
            {
                composeElement4TableColumns(model, string_table, owner_table, comment_table, target_icon_array);
            } 
            else if (childDBObjType.equalsIgnoreCase("Constraints"))
            {
                composeElement4TableConstraints(model, 
                                                string_table,
                                                owner_table,
                                                comment_table,
                                                target_icon_array);
            }
            else if (childDBObjType.equalsIgnoreCase("Indexes"))
            {
                composeElement4TableIndexes(model,
                                            string_table,
                                            owner_table,
                                            comment_table,
                                            target_icon_array);
            }
            else if (childDBObjType.equalsIgnoreCase("Triggers"))
            {
                composeElement4TableTriggers(model, string_table, owner_table, comment_table, target_icon_array);
            }
        }
        else if (parent4TelvirelDBObjType.equalsIgnoreCase("Index"))
        {
            if (childDBObjType.equalsIgnoreCase("Columns"))
            {
                composeElement4IndexColumns(model, string_table, owner_table, comment_table, target_icon_array);
            }
            else if (childDBObjType.equalsIgnoreCase("Tables"))
            {
                composeElement4IndexTables(model, string_table, owner_table, comment_table, target_icon_array);                
            }
        }
        else if (parent4TelvirelDBObjType.equalsIgnoreCase("View"))
        {
            // Views offer only columns, and these are laid out with the table-column composer.
            if (childDBObjType.equalsIgnoreCase("Columns"))
            {
                composeElement4TableColumns(model, string_table, owner_table, comment_table, target_icon_array);
            }
        }
    }
    private static void composeElement4TableColumns(DataModel model, String[] string_table, String[] owner_table,
                                                    String[] comment_table, String[] target_icon_array)
    {
    }
    private static void composeElement4TableConstraints(DataModel model, String[] string_table, String[] owner_table,
                                                     String[] comment_table, String[] target_icon_array)
    {
    }
    private static void composeElement4TableIndexes(DataModel model, String[] string_table, String[] owner_table,
                                                    String[] comment_table, String[] target_icon_array)
    {
    }
    private static void composeElement4TableTriggers(DataModel model,
            String[] string_table,
            String[] owner_table,
            String[] comment_table,
            String[] target_icon_array)
    {

    }
    private static void composeElement4IndexColumns(DataModel model,
                                                    String[] string_table,
                                                    String[] owner_table,
                                                    String[] comment_table,
                                                    String[] target_icon_array)
    {
    }
    /**
     * Reads each model row as a String array in which element 0 is the table name and element 1 is
     * the index name. The table name becomes the display text, the index name goes into the owner
     * slot, and the comment stays empty. For example, row 0 = {"EMP", "EMP_PK"} gives
     * string_table[0]="EMP", owner_table[0]="EMP_PK" and comment_table[0]="".
     */
    private static void composeElement4IndexTables(DataModel model,
                                                    String[] string_table,
                                                    String[] owner_table,
                                                    String[] comment_table,
                                                    String[] target_icon_array)
    {
        // The row count bounds the loop, so an empty model writes nothing into the arrays.
        int rowCount = model.getAllDBRowCount();
        String[] rowData = null;
        StringBuffer display_table = null;
        StringBuffer owner = null;
        StringBuffer comment = null;

        for (int i = 0 ; i < rowCount ; i++)
        {
            // Each row must be a String[] with at least two elements. Any other type throws
            // ClassCastException, and a shorter array throws ArrayIndexOutOfBoundsException.
            rowData = (String[]) model.getDBRow(i);
            // New buffers are made for each row so that text from one row never carries into the
            // next.
            display_table = new StringBuffer();
            owner = new StringBuffer();
            comment = new StringBuffer();            
            // 0 : TABLE_NAME
            display_table.append(rowData[0]);
            // 1 : IndexName
            owner.append(rowData[1]);
        

            // Every row gets the same table icon, whatever the row holds.
            target_icon_array[i] = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLE.getFileName();
            string_table[i] = display_table.toString();
            owner_table[i] = owner.toString();
            // Nothing is ever appended to the comment buffer, so every comment entry is an empty
            // string.
            comment_table[i] = comment.toString();
        }
    }
}
