/*
 * Exports a database object to an .xls file by converting a temporary CSV kept beside the chosen
 * path. setFiles4InOutput names it as the target plus ".csv", so out.xls gives out.xls.csv, and
 * postProcess converts it using the selected-column count, then deletes it.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaException;

import java.io.File;

public class Exporter4Xls extends Exporter {
	
	public Exporter4Xls(String spSourceDbName, DbObjInstance spDbObjInstance) {
		super(spSourceDbName, spDbObjInstance);
	}

	public void postProcess() throws ArekaException {
		FileConverter fileConverter  = new FileConverter(mMsgBox4NonUI, mCsvFile, mInputFile, 
				mCharset4InputFile, mBufferSize);
		fileConverter.convertCsv2Xls(mColMgr4Exporter.getSelectedDbColCount());
		// If the conversion throws, this line is skipped and the CSV stays on disk.
		mCsvFile.delete();
	}

	protected void setFilter4TargetFile() {
		mFilterNames4TargetFile.add("Excel file (*.xls)");
		mFilterExt4TargetFile.add("*.xls");
	}
	
	protected void setFiles4InOutput() {
		mCsvFile = new File(mInputFile.getAbsolutePath() + "."
				+ "csv"); 
	}

	public String getSpecificJobName() {
		return "Export to XLS (" + mDbObjInstance.getSchemaName() + "." + mDbObjInstance.getObjName() + " -> " + mInputFile.getAbsolutePath() + ")";
	}

}
