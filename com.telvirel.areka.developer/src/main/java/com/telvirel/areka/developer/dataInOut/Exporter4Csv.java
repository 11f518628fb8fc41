/*
 * Exports one database object to a CSV file: it offers a *.csv save filter, writes straight to the
 * file chosen in the dialog, and names the job after the schema, object and target path.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;

import java.io.File;

public class Exporter4Csv extends Exporter {

	public Exporter4Csv(String aJobName, DbObjInstance aDbObjInstance) {
		super(aJobName, aDbObjInstance);
	}

	@Override
	protected void setFilter4TargetFile() {
		mFilterNames4TargetFile.add("CSV file (*.csv)");
		mFilterExt4TargetFile.add("*.csv");
	}

	@Override
	protected void setFiles4InOutput() {
		// The chosen file is the output itself, so no temporary file or conversion step follows.
		mCsvFile = new File(mInputFile.getAbsolutePath());

	}

	@Override
	public String getSpecificJobName() {
		StringBuilder builder = new StringBuilder("Export to CSV (");
		builder.append(mDbObjInstance.getSchemaName()).append(".").append(mDbObjInstance.getObjName()).append(" -> ");
		builder.append(mInputFile.getAbsolutePath()).append(")");

		return builder.toString();
	}

}
