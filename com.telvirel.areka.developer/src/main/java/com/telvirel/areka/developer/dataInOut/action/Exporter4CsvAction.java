/*
 * CSV export action: createExporter builds an Exporter4Csv for the database object last captured
 * by ImExporterAction's selection listener, and a fixed success text is supplied.
 */
package com.telvirel.areka.developer.dataInOut.action;

import com.telvirel.areka.developer.dataInOut.Exporter4Csv;

public class Exporter4CsvAction extends ImExporterAction {
    public final static String ID  = Exporter4CsvAction.class.getName();

    public Exporter4CsvAction() {
	super(ID, "CSV", "Export data to CSV file");
    }

    protected void createExporter() {
	mImExporter     = new Exporter4Csv("Export data to CSV", mDbInstance);
    }

    protected String getSuccessResultString() {
	return "Export to CSV finished";
    }    
}
