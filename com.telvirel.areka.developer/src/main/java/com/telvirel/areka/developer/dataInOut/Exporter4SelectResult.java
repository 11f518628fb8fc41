/*
 * Exports the rows already shown in a query result table to an Excel file. preProcess builds the
 * column list from the table's columns and opens Exporter4SelectResultDialog. setFiles4InOutput
 * then names a temporary CSV after the chosen file, process writes the selected columns of each
 * row into that CSV, and postProcess converts it to .xls with FileConverter and deletes the CSV.
 * Each step uses the file set by the one before, so they must run in this order.
 */
package com.telvirel.areka.developer.dataInOut;

import au.com.bytecode.opencsv.CSVWriter;

import com.telvirel.areka.developer.gsql.result.select.TableContentProvider;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableColumn;

public class Exporter4SelectResult extends Exporter {
	private TableViewer mTableViewer;
	protected CSVWriter mCsvWriter;

	public Exporter4SelectResult(String aJobName, TableViewer aTableViewer) {
		super(aJobName);
		
		mTableViewer = aTableViewer;
		
	}

	@Override
	public void preProcess() throws ArekaException {
		// A table with no columns has nothing to export, so the user is warned and the job stops
		// before any dialog opens.
		if (mTableViewer.getTable().getColumns().length < 1) {
			String prob = "Unable to export data";
			String cause = "No data to export"; 
			String solu = "Please check out the result";
			
			String message = UserMessage.getWarnMessage(prob, cause, solu);
			UserMessage.opendMessageDialog(2, message);
			
			throw new ArekaException(message);
		}
		
		int dbColIndex = 0;
		
		// Each column is registered with its position in the table, which is also its index into
		// each row array read in exportData4SelectResult.
		for (TableColumn col : mTableViewer.getTable().getColumns()) {
			mColMgr4Exporter.addDbCol4SR(dbColIndex++, col.getText());
		}
		
		// select all columns by default
		mColMgr4Exporter.selectAll();
		
		Exporter4SelectResultDialog diag = new Exporter4SelectResultDialog(this);

		
		if (diag.open() != 0) {
			throw new ArekaException("Save data from selected result has been cancelled.");
		}
		this.setFiles4InOutput();
		setJobName(getSpecificJobName());
	}

	@Override
	protected void setFiles4InOutput() {
		StringBuilder sb = new StringBuilder();
		// The CSV path is the chosen file plus .csv, so out.xls gives out.xls.csv in the same
		// directory.
		sb.append(mInputFile.getAbsoluteFile());
		sb.append(".").append("csv");
		
		mCsvFile = new File(sb.toString());
	}

	@Override
	public void process() throws ArekaException {
		exportData4SelectResult();
	}

	@Override
	public void postProcess() throws ArekaException {
		FileConverter fileConverter = new FileConverter(mMsgBox4NonUI, mCsvFile, mInputFile, mCharset4InputFile, mBufferSize);

		// The converter is told how many columns each CSV row holds, which is the number of
		// selected columns.
		fileConverter.convertCsv2Xls(mColMgr4Exporter.getSelectedDbColCount());

		mCsvFile.delete();
	}

	private void exportData4SelectResult() throws ArekaException {
		
		String data;
		String[] csvRow;

		try {
			mCsvWriter = new CSVWriter(new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(mCsvFile.getAbsoluteFile()), mCharset4InputFile)));

			// if it has to insert a header.
			if (mHeader == true) {
				mCsvWriter.writeNext(mColMgr4Exporter.getSelectedDbColNames());
			}
			
			// Rows come from the content provider's data model; each one is cast to an Object[]
			// indexed by table column.
			Iterator<?> rs = ((TableContentProvider)mTableViewer.getContentProvider()).getDataModel().getDBRows().iterator();
			
			int processCount = 0;
			int totalCount = 0;
			
			int[] selectedDbColIndexes = mColMgr4Exporter.getSelectedDbColIndexes();
			int selectedColumnCount = selectedDbColIndexes.length;
			
			ArrayList<String[]> bufferList = new ArrayList<String[]>(mBufferSize);
			Object[] dataRow;
			
			while (rs.hasNext()) {
				
				csvRow = new String[selectedColumnCount];
				dataRow = (Object[]) rs.next();
				
				for (int ind = 0; ind < selectedColumnCount; ind++) {

					// Null cells become empty strings in the CSV.
					if (dataRow[selectedDbColIndexes[ind]] != null) {
						data = dataRow[selectedDbColIndexes[ind]].toString();
					} else {
						data = "";
					}
					
					csvRow[ind] = data;

					if (mLogger.isDebugEnabled() == true) {
						mLogger.debug("Data conversion: " 
								+ dataRow[selectedDbColIndexes[ind]] + " -> " + data);
					}
				}

				bufferList.add(csvRow);
				
				totalCount++;

				// flush the buffered rows every mBufferSize rows
				if (totalCount%mBufferSize == 0) {
					mCsvWriter.writeAll(bufferList);
					bufferList = new ArrayList<String[]>(mBufferSize);
				}

			}
			
			bufferList.trimToSize();
			if (bufferList.size() > 0) {
				mCsvWriter.writeAll(bufferList);
			}
			
			mCsvWriter.close();

		} catch (IOException ioe) {
			String cause = "Fail to write data to a CSV file, " + mCsvFile.getAbsolutePath();
			String solution = "Please verify your system's I/O system work correctly.";
			
			String message = UserMessage.getWarnMessage(cause, ioe.getLocalizedMessage(), solution);
				
			mMsgBox4NonUI.opendMessageDialog(4, message);
			
			throw new ArekaException(message);
		}

	}

	@Override
	protected void setFilter4TargetFile() {
		mFilterNames4TargetFile.add("Excel file (*.xls)");
		mFilterExt4TargetFile.add("*.xls");
	}

	@Override
	public String getSpecificJobName() {
		return "Export to XLS [" + mInputFile.getAbsolutePath() + "]";
	}

}
