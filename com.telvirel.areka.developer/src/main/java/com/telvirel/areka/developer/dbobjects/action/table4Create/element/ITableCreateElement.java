/*
 * Defines the contract for each section of the table-creation dialog: open builds the section's
 * widgets and returns their container, and close disposes them and reports whether that succeeded.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import org.eclipse.swt.widgets.Composite;

public interface ITableCreateElement {

    public Composite open();
    public boolean close();
    
    /**
     * Display titles for the dialog's sections.
     */
    public static final String   MENU_COLUMNS              = "Columns";
    public static final String   MENU_INDEXES              = "Indexes";
    public static final String   MENU_FOREIGNKEYS          = "Foreign Keys";
    public static final String   MENU_STORAGEOPTIONS       = "Storage Options";
    public static final String   MENU_LOBPARAMETERS        = "Lob Parameters";
    public static final String   MENU_DDL                  = "DDL";
    
}
