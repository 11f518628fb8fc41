/*
 * CSV import action: its createExporter builds an Importer4Csv for the database object last
 * captured by ImExporterAction's selection listener.
 */
package com.telvirel.areka.developer.dataInOut.action;

import com.telvirel.areka.developer.dataInOut.Importer4Csv;

public class Importer4CsvAction extends ImExporterAction {
    public final static String ID = Importer4CsvAction.class.getName();

    public Importer4CsvAction() {
	super(ID, "CSV", "Import from CSV");
    }

    protected void createExporter() {
	mImExporter     = new Importer4Csv("Import from CSV", mDbInstance);
    }

    protected String getSuccessResultString() {
	return "Import CSV data finished";
    }
}
