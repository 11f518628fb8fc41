/*
 * Base for jobs that export database data to a file, run as preProcess, process and postProcess.
 * preProcess connects a Session4DataInOut and reads the object's column metadata into
 * mColMgr4Exporter and its row count into mTotalCount4ResultSet. It then opens Exporter4DbDialog,
 * which sets the target file, charset, header flag, NLS and where clause on this object. Only
 * after the dialog returns OK does the subclass's setFiles4InOutput derive mCsvFile from the
 * chosen file. process then opens a CSV writer on mCsvFile and hands this exporter to the session,
 * which writes the rows through mCsvWriter.
 */
package com.telvirel.areka.developer.dataInOut;

import au.com.bytecode.opencsv.CSVWriter;

import com.telvirel.areka.developer.connection.IConnInfo;
import com.telvirel.areka.developer.dataInOut.model.ColMgr4Exporter;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;

/**
 * This class has functionality to export data from DB.
 */
public abstract class Exporter extends ImExporter {
	/**
	 * Writer that process opens on mCsvFile and the session writes through; it is set back to null
	 * when process ends, whether it succeeded or failed.
	 */
	protected CSVWriter mCsvWriter;
	/**
	 * Column list and selection shared by this exporter, its dialog and the session; preProcess
	 * fills it from metadata and selects every column before the dialog opens.
	 */
	protected ColMgr4Exporter mColMgr4Exporter;
	protected String mWhereCondition = "";
	/**
	 * Row count of the object from SELECT COUNT(*); a value below 1 stops preProcess before the
	 * dialog opens.
	 */
	protected int mTotalCount4ResultSet;

	/**
	 * Starts with an empty column manager, for subclasses that add the columns themselves rather
	 * than from database metadata.
	 */
	public Exporter(String aJobName) {
		super(aJobName);
		mColMgr4Exporter = new ColMgr4Exporter();
	}

	/**
	 * Binds the exporter to one database object and names the column manager after its schema and
	 * object name.
	 */
	public Exporter(String aJobName, DbObjInstance aDbObjInstance) {
		super(aJobName);
		
		mDbObjInstance = aDbObjInstance;
		mColMgr4Exporter = new ColMgr4Exporter(mDbObjInstance.getSchemaName(), mDbObjInstance.getObjName());
	}
	

	@Override
	public void preProcess() throws ArekaException {
		StringBuilder sb = new StringBuilder();
		
		// Query used to fetch the column meta data of the object
		sb.append("SELECT * FROM ").append(mDbObjInstance.getSchemaName()).append(".").append(mDbObjInstance.getName()).append(" LIMIT 1");
		// The query only has to produce column descriptions, so LIMIT 1 keeps it from fetching
		// more than one row.
		String sql = sb.toString();
		
		String[] dbPropertyList = mDbObjInstance.getDbInstance().getDbProps().clone();
		// The LANGUAGE entry of this copy takes the exporter's NLS (none until the dialog has run),
		// so the instance's own properties keep theirs.
		dbPropertyList[IConnInfo.DbProperties.LANGUAGE.ordinal()] = mNls4Db;
		
		mSession = new Session4DataInOut(dbPropertyList);
		// A failed connection aborts the export before any metadata is read.
		if (!mSession.connect()) {
			String message = "Connection for exporting data failed";
			mLogger.warn(message);
			throw new ArekaException(message);
		}
		// generate column meta data for exporting data
		try {
			mSession.getColumnMeta(sql, mColMgr4Exporter.getDbColList());
			
			// count the rows of the object
			sb.delete(0, sb.length());
			sb.append("SELECT COUNT(*) FROM ");
			sb.append(mDbObjInstance.getSchemaName()).append(".").append(mDbObjInstance.getName());
			ArrayList<String> valueList = new ArrayList<String> (1);
			// The count comes back as text in the first list element and is parsed into
			// mTotalCount4ResultSet.
			mSession.getSingleColumnData(sb.toString(), null, valueList);
			mTotalCount4ResultSet = Integer.parseInt(valueList.get(0));
		} catch (ArekaException ae) {
			sb.delete(0, sb.length());
			sb.append("Fail to have meta information on ").append(mDbObjInstance.getSchemaName()).append(".").append(mDbObjInstance.getName());
			String prob = sb.toString();
			
			sb.delete(0, sb.length());
			sb.append("Please verify DB connection designated object is valid.");
			String solu = sb.toString();
			
			String message = UserMessage.getWarnMessage(prob, ae.getLocalizedMessage(), solu);
			UserMessage.opendMessageDialog(2, message);
			mLogger.warn(message);
			throw new ArekaException(message);
		}
		
		if (mTotalCount4ResultSet < 1) {
			String prob = "Unable to start export.";
			
			StringBuilder sbuf = new StringBuilder();
			sbuf.append("No data found on the ").append(mDbObjInstance.getSchemaName()).append(".").append(mDbObjInstance.getName());
			String cause = sbuf.toString();
			
			sbuf.delete(0, sbuf.length());
			sbuf.append("Please select a DB Object which has data.");
			String solu = sbuf.toString();
			
			String message = UserMessage.getWarnMessage(prob, cause, solu);
			UserMessage.opendMessageDialog(2, message);
			mLogger.warn(message);
			throw new ArekaException(message);
		}

		// select all columns by default
		mColMgr4Exporter.selectAll();

		Exporter4DbDialog diag = new Exporter4DbDialog(this);

		// Any return code other than 0, JFace's OK code, means the dialog was cancelled or closed,
		// and the export stops here.
		if (diag.open() != 0) {
			throw new ArekaException("Export data has been cancelled by user.");
		}
		// setFiles4InOutput needs mInputFile, which the dialog's OK handler sets, so it must run
		// after the dialog; the job name is rebuilt from the same file.
		this.setFiles4InOutput();
		setJobName(getSpecificJobName());
	}

	@Override
	protected abstract void setFiles4InOutput();


	@Override
	public void process() throws ArekaException {
		String message = "";

		try {
			// do exporting a designated table(s) to csv file
			mCsvWriter = new CSVWriter(new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(mCsvFile.getAbsoluteFile()), mCharset4InputFile)));

			// The session takes the column selection, where clause and writer from this exporter
			// and writes the rows; the writer is flushed and closed only if that call returns
			// normally.
			mSession.writeData2Csv(this);

			mCsvWriter.flush();
			mCsvWriter.close();

		} catch (IOException ioe) {
			message = UserMessage.getErrorMessage("Fail to write data to file", ioe.getLocalizedMessage(), "Please verify disk is full or I/O system is working correctly.");
			
			mMsgBox4NonUI.opendMessageDialog(4, message);
			mLogger.error(message);
			throw new ArekaException(message);
		} catch (ArekaException ae) {
			message = ae.getLocalizedMessage();
			
			mMsgBox4NonUI.opendMessageDialog(2, message);
			mLogger.warn(message);
			throw new ArekaException(message);
		} finally {
			mCsvWriter = null;
		}

	}

	@Override
	public void postProcess() throws ArekaException {
	}

	/**
	 * Returns the file chosen in the dialog, which is kept in mInputFile.
	 */
	public File getOutputFile() {
		return mInputFile;
	}
	
	public void setNls4Db(String aNls4Db) {
		mNls4Db = aNls4Db;
	}

	/**
	 * Opens a save dialog filtered by the names and extensions the subclass added in
	 * setFilter4TargetFile; a cancelled dialog makes open return null, which this turns into an
	 * empty string.
	 */
	public String selectSaveFile() {
		String file = "";
		FileDialog saveFileDialog = new FileDialog(PlatformUI.getWorkbench()
				.getDisplay().getActiveShell(), SWT.SAVE);

		saveFileDialog.setText("Save File");
		saveFileDialog.setFilterNames(mFilterNames4TargetFile
				.toArray(new String[mFilterNames4TargetFile.size()]));
		saveFileDialog.setFilterExtensions(mFilterExt4TargetFile
				.toArray(new String[mFilterExt4TargetFile.size()]));
		String strFile = saveFileDialog.open();
		if (strFile != null && strFile.length() > 0)
			file = strFile;

		return file;
	}

	@Override
	public String getFinishedMsg() {
		StringBuilder builder = new StringBuilder();
		builder.append(mJobName).append(" has been finished successfully.");
		return builder.toString();
	}

	@Override
	public String getBeginMsg() {
		return ("STATUS");
	}

	@Override
	public String getProcessMsg() {
		StringBuilder builder = new StringBuilder("[TRANSFER DATA] ");
		builder.append(mJobName);

		return builder.toString();
	}

	@Override
	public String getPostProcessMsg() {
		StringBuilder builder = new StringBuilder("[FILE PROCESS] ");
		builder.append(mJobName);

		return builder.toString();
	}
}
