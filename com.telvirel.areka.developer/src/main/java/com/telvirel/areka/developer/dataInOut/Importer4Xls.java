/*
 * Handles Excel input for the importer. It lists the workbook's sheet names, reads up to three
 * rows of a chosen sheet for preview, and converts the chosen sheet into a temporary CSV file
 * beside the input file, which removeTempCsv deletes. The dialog sets mXlsSheetIndex when the user
 * picks a sheet, and convertFile2Csv later passes it, together with the column manager's file
 * column count, to FileConverter. Both reading methods open the workbook with WorkbookFactory on
 * each call, and each one reports failures in a dialog and the log.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Importer4Xls extends Importer
{
	/**
	 * Holds the sheet to convert; it defaults to 0, the first sheet. The import dialog writes it
	 * on sheet selection, and convertFile2Csv reads it.
	 */
	protected int mXlsSheetIndex;
	
	public Importer4Xls(String strInputFilePath, DbObjInstance dbObj)
	{
		super(strInputFilePath, dbObj);
	}
	
	protected void setFiles4InOutput()
	{
		// The temporary CSV path is the input path plus ".csv", so /data/a.xls becomes
		// /data/a.xls.csv.
		mCsvFile    = new File(mInputFile.getAbsolutePath() + "." + "csv");
	}
	
	protected void setFilter4TargetFile()
	{
		mFilterNames4TargetFile.add("Excel file (*.xls)");
		mFilterExt4TargetFile.add("*.xls");
	}

	protected void convertFile2Csv() throws ArekaException
	{
		FileConverter converter = new FileConverter(
				super.mMsgBox4NonUI,
				mCsvFile, mInputFile, 
				super.mCharset4InputFile, 
				super.mBufferSize);
		
		// The converter receives the chosen sheet and the number of file columns from the column
		// manager.
		converter.convertXls2Csv(mXlsSheetIndex, mColMgr4Importer.getFileColList().size());
	}
	
	@Override
	protected void removeTempCsv()
	{
		mCsvFile.delete();
	}
	
	public ArrayList<String []> getPreviewData(Charset selectedCS, int nSheetIndex) throws ArekaException
	{
		InputStream _inp = null;
		String strMsg = "";
		
		ArrayList<String []> ar = new ArrayList<String []> ();
		
		try
		{
			_inp = new FileInputStream(mInputFile.getAbsoluteFile());
			Workbook wb = WorkbookFactory.create(_inp);
		
			Sheet sheet = wb.getSheetAt(nSheetIndex);
			
			/*----------------
			 * Row 단위로 반복
			 */
			Iterator<Row> rows = sheet.rowIterator();
			int nRowCount = 0;
			while (rows.hasNext())
			{
				// The count is checked before rows.next(), so no more than three rows are
				// consumed: counts 0, 1 and 2 pass, and 3 breaks.
				if (nRowCount++ >= 3) break;// 3줄만 본다.
				
				Row row = rows.next();

				/*---------
				 * 한 행의 셀 값 목록
				 */
				ArrayList<String> arstrCell = new ArrayList<String> ();
				
				/*---------------
				 * Cell 단위로 반복: by column index, as the CSV conversion reads them
				 */
				for (int i = 0; i < row.getLastCellNum(); i++)
				{
					// getLastCellNum is one past the last cell index, and -1 for a row without
					// cells, which then gives an empty array. Reading by index keeps blank cells
					// in their column position.
					arstrCell.add(FileConverter.getCellText(row.getCell(i)));
				}
				
				ar.add(arstrCell.toArray(new String[arstrCell.size()]));
			}
			_inp.close();
		}
		catch (IOException e)
		{
			strMsg = UserMessage.getWarnMessage(
					"Fail to read excel file: " + mInputFile.getAbsoluteFile()
					,e.getLocalizedMessage()
					,"Please verify I/O system"
				);
			mLogger.warn(strMsg);
			UserMessage.opendMessageDialog(2, strMsg);
			throw new ArekaException(strMsg);
		}
		catch (InvalidFormatException e)
		{
			strMsg = UserMessage.getWarnMessage(
					"Fail to read excel file: " + mInputFile.getAbsoluteFile()
					,e.getLocalizedMessage()
					,"Please verify I/O system"
				);
			mLogger.warn(strMsg);
			UserMessage.opendMessageDialog(2, strMsg);
			throw new ArekaException(strMsg);
		}
		
		return ar;
	}
	
	public String[] getSheetNames()
	{
		InputStream _inp = null;
		String strMsg = "";
		// On a read failure, the message is shown and logged but not thrown, and this empty array
		// is returned, so the sheet combo stays empty.
		String [] strarSheetName = new String [0];
		try
		{
			_inp = new FileInputStream(mInputFile.getAbsoluteFile());
			Workbook wb = WorkbookFactory.create(_inp);
		
			int sheetCount = wb.getNumberOfSheets();
			strarSheetName = new String [sheetCount];
			for (int i = 0; i< sheetCount; i++)
			{
				strarSheetName[i] = wb.getSheetName(i);
			}
			_inp.close();
		}
		catch (IOException e)
		{
			strMsg = UserMessage.getWarnMessage(
					"Fail to read excel file: " + mInputFile.getAbsoluteFile()
					,e.getLocalizedMessage()
					,"Please verify I/O system"
				);
			mLogger.warn(strMsg);
			UserMessage.opendMessageDialog(2, strMsg);
		}
		catch (InvalidFormatException e)
		{
			strMsg = UserMessage.getWarnMessage(
					"Fail to read excel file: " + mInputFile.getAbsoluteFile()
					,e.getLocalizedMessage()
					,"Please verify I/O system"
				);
			mLogger.warn(strMsg);
			UserMessage.opendMessageDialog(2, strMsg);
		}
		return strarSheetName;
	}
	
	public String getSpecificJobName()
	{
		// For example, this gives "Import from XLS (/data/a.xls -> HR.EMP)" for schema HR and
		// object EMP.
		return "Import from XLS ("
		+ mInputFile.getAbsolutePath() + " -> "
		+ mDbObjInstance.getSchemaName() + "." + mDbObjInstance.getObjName() + ")";
	}
}
