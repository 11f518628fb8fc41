/*
 * Checks that every data type name offered for a DB version maps back to the same constant by
 * name, and that the list includes the type a new column gets.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class DataTypeTest {

	/**
	 * The type combo shows the names and maps the chosen one back by name; a new column's type
	 * must be among them, also before the DB version is known.
	 */
	@Test
	public void listedNamesMapBackAndIncludeTheNewColumnType() {
		// Each version string gets its own name list, and both lists must pass every check.
		for (String dbVersion : new String[] { "UNKNOWN", "5.1.3.0" }) {
			ArrayList<String> names = DataType.getVersionSupportedDataTypeNames(dbVersion);
			assertTrue(names.contains(new Column("C").getDataType().name()));
			for (String name : names) {
				assertEquals(name, DataType.getDataTypeByName(name).name());
			}
		}
	}
}
