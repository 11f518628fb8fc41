/*
 * Builds a table with a primary key, a column with a default and NOT NULL, a numeric column with
 * precision and scale, a foreign key and a tablespace, then compares the full DDL text and checks
 * the short form.
 */
package com.telvirel.areka.developer.dbobjects.action.model.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DbTableTest {

	@Test
	public void toString4DDLBuildsOneCreateTableStatement() {
		DbTable table = new DbTable("\"SYS\"", "T1");
		Column id = new Column("ID");
		id.setDataType(DataType.INTEGER);
		id.toggleIsPrimaryKey();
		Column name = new Column("NAME");
		name.setDataType(DataType.VARCHAR);
		name.setLength("20");
		name.toggleIsNotNull();
		name.setDefaultValue("'x'");
		Column amount = new Column("AMOUNT");
		amount.setDataType(DataType.NUMERIC);
		amount.setPrecision("10");
		amount.setScale("2");
		table.addColumn(id);
		table.addColumn(name);
		table.addColumn(amount);
		Constraint4ForeignKey foreignKey = new Constraint4ForeignKey("FK1");
		foreignKey.setRefSchemaName("SYS");
		foreignKey.setRefTableName("T0");
		foreignKey.addColumnPair(id, "ID0");
		table.addConstraint4ForeignKey(foreignKey);
		table.setSingleTbs("SYS_TBS_MEMORY");

		// Line breaks are normalised to \n because the DDL is built with the platform's line
		// separator. The primary key appears only as a table-level clause, and DEFAULT comes
		// before NOT NULL.
		assertEquals("CREATE TABLE \"SYS\".T1\n"
				+ "(\n"
				+ "       ID INTEGER,\n"
				+ "       NAME VARCHAR(20) DEFAULT 'x' NOT NULL,\n"
				+ "       AMOUNT NUMERIC(10,2),\n"
				+ "       PRIMARY KEY (ID),\n"
				+ "       CONSTRAINT FK1 FOREIGN KEY (ID) REFERENCES SYS.T0 (ID0)\n"
				+ ")\n"
				+ "TABLESPACE SYS_TBS_MEMORY;",
				table.toString4DDL(true).replace(System.getProperty("line.separator"), "\n"));
		// The simple form, the one the create dialog sends, leaves out defaults and foreign keys.
		String simple = table.toString4DDL(false);
		assertFalse(simple.contains("DEFAULT") || simple.contains("FOREIGN KEY"));
	}
}
