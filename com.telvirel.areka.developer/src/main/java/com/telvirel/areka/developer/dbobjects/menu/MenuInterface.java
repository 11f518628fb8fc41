/*
 * Shared tab labels for single or multiple targets, and DDL.
 */
package com.telvirel.areka.developer.dbobjects.menu;

public interface MenuInterface {

	String tabString4OptionMultiSelection = "Target(s)";
	String tabString4OptionSingleSelection = "Target";
	String tabString4Ddl = "DDL";
}
