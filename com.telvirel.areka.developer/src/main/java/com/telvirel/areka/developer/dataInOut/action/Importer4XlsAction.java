/*
 * XLS import action: its createExporter builds an Importer4Xls for the database object last
 * captured by ImExporterAction's selection listener.
 */
package com.telvirel.areka.developer.dataInOut.action;

import com.telvirel.areka.developer.dataInOut.Importer4Xls;

public class Importer4XlsAction extends ImExporterAction {
    public final static String ID = Importer4XlsAction.class.getName();

    public Importer4XlsAction() {
	super(ID, "XLS", "Import data from XLS");
    }

    protected void createExporter() {
	mImExporter     = new Importer4Xls("Import data from XLS", mDbInstance);
    }

    protected String getSuccessResultString() {
	return "Import excel data finished";
    }
}
