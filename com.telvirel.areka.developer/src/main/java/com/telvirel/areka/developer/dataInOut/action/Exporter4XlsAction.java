/*
 * XLS export action: createExporter builds an Exporter4Xls for the database object last captured
 * by ImExporterAction's selection listener, with a fixed success text.
 */
package com.telvirel.areka.developer.dataInOut.action;

import com.telvirel.areka.developer.dataInOut.Exporter4Xls;

public class Exporter4XlsAction extends ImExporterAction {
    public final static String ID  = Exporter4XlsAction.class.getName();

    public Exporter4XlsAction() {
	super(ID, "XLS", "Export data to XLS");
    }

    protected void createExporter() {
	mImExporter     = new Exporter4Xls("Export data to XLS", mDbInstance);
    }

    protected String getSuccessResultString() {
	return "Export to excel finished";
    }
}
