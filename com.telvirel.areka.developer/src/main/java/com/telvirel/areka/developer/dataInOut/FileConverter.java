/*
 * Converts data between a CSV file and an Excel file in either direction, using opencsv for CSV
 * and Apache POI for Excel. The files, charset and buffer size are fixed at construction.
 * convertCsv2Xls writes every CSV field as a string cell on a single .xls sheet. convertXls2Csv
 * reads one sheet of any workbook that WorkbookFactory accepts and writes it out in batches of
 * rows. Each handled failure is logged as a warning, shown through the non-UI message dialog, and
 * rethrown as an ArekaException that carries the same text.
 */
package com.telvirel.areka.developer.dataInOut;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.common.UserMsg4NonUIThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class FileConverter {
    protected Logger mLogger = Logger.getLogger(getClass());

    UserMsg4NonUIThread mMsgBox4NonUI = null;
    
    /**
     * The name of the only sheet that convertCsv2Xls creates.
     */
    final private static String   EXCEL_SHEET_TITLE = "ResultSet"; 
    
    private ArrayBlockingQueue<String[]>    mQueue;
    private File    mCsvFile;
    private File    mXlsFile;
    private Charset mCharset;
    /**
     * convertXls2Csv uses this as its row batch size.
     */
    private int     mBufferSize;

    public FileConverter(final UserMsg4NonUIThread pMsgBox4NonUI, final File pCsvFile, final File pXlsFile, final Charset pCharset, final int pBufferSize) {
        mMsgBox4NonUI = pMsgBox4NonUI;
        // ArrayBlockingQueue throws IllegalArgumentException for a capacity below 1, so
        // pBufferSize must be positive. That also keeps the modulo in convertXls2Csv from dividing
        // by zero.
        mQueue = new ArrayBlockingQueue<String[]>(pBufferSize);
        
        mCsvFile = pCsvFile;
        mXlsFile = pXlsFile;
        mCharset = pCharset;
        mBufferSize = pBufferSize;
    }

    /**
     * Each CSV line becomes one row holding exactly the first pMaxColumnIndex fields. Extra fields
     * are dropped. A line with fewer fields makes nextLine[columnIndex] throw
     * ArrayIndexOutOfBoundsException, which none of the handlers below catches.
     */
    public void convertCsv2Xls(final int pMaxColumnIndex) throws ArekaException {
        try {
            //////////////////////////////////////////////////////////////
            // CSVReader for csv file
            //////////////////////////////////////////////////////////////
            CSVReader csvReader = new CSVReader(new BufferedReader(new InputStreamReader(new FileInputStream(mCsvFile.getAbsoluteFile()), mCharset)));
            
            //////////////////////////////////////////////////////////////
            // POI Workbook and Sheet
            //////////////////////////////////////////////////////////////
            Workbook wb = new HSSFWorkbook();
            // HSSFWorkbook is the .xls format, which allows at most 65536 rows. Creating a row
            // past that throws IllegalArgumentException, which the last handler catches.
            Sheet   s = wb.createSheet(EXCEL_SHEET_TITLE);
            Row     r = null;
            Cell    c = null;

            //////////////////////////////////////////////////////////////
            // Output Stream
            //////////////////////////////////////////////////////////////
            FileOutputStream fos = new FileOutputStream(mXlsFile);
            OutputStreamWriter writer = new OutputStreamWriter(fos, mCharset);

            String[] nextLine;
            int rowIndex = 0;
            int columnIndex = 0;
            while ((nextLine = csvReader.readNext()) != null) {
                r = s.createRow(rowIndex++);
                
                for (columnIndex = 0;columnIndex < pMaxColumnIndex; columnIndex++) {
                    c = r.createCell(columnIndex);
                    c.setCellValue(nextLine[columnIndex]);
                }
            }
            // The whole workbook is built in memory and then written to the file stream in one
            // call.
            wb.write(fos); 
            
            writer.flush();
            fos.close();
            writer.close();

            csvReader.close();
        } catch (FileNotFoundException eFileNotFoundException) {
            String message = UserMessage.getWarnMessage("Fail to convert "
                    + mCsvFile.getAbsolutePath() + " to " + mXlsFile.getAbsolutePath(),
                    eFileNotFoundException.getLocalizedMessage(),
                    "Please verify the specified files names are correct.");
            mLogger.warn(message);
            mMsgBox4NonUI.opendMessageDialog(2, message);
            
            throw new ArekaException(message);
        } catch (IOException eIOException) {
            String message = UserMessage.getWarnMessage("Fail to convert "
                    + mCsvFile.getAbsolutePath() + " to " + mXlsFile.getAbsolutePath(),
                    eIOException.getLocalizedMessage(),
                    "Please verify the specified files names are correct.");
            mLogger.warn(message);
            mMsgBox4NonUI.opendMessageDialog(2, message);
            
            throw new ArekaException(message);
        } catch (IllegalArgumentException eIllegalArgumentException) {
            String message = UserMessage.getWarnMessage("Fail to convert "
                    + mCsvFile.getAbsolutePath() + " to " + mXlsFile.getAbsolutePath(),
                    "Unable to handle excel file which has more than 65536 rows"
                            + SystemProperty.getNewLines(1) + SystemProperty.getHorizontalLine4MsgBox() + SystemProperty.getNewLines(1)
                            + eIllegalArgumentException.getLocalizedMessage(),
                    "Please use " + mCsvFile.getAbsolutePath() + " instead of " + mXlsFile.getAbsolutePath()
                    ) + SystemProperty.getNewLines(1)
                    + mCsvFile.getAbsolutePath() + " already has entire exported data.";
            mLogger.warn(message);
            mMsgBox4NonUI.opendMessageDialog(2, message);

            throw new ArekaException(message);
        }

        return;
    }
    
    /**
     * The text of a cell in the CSV and the preview: a formula gives its cached value, a whole
     * number has no fraction (11, not 11.0), a date takes the import's default Date Format
     * (YYYY-MM-DD HH:MI:SS), a missing or blank cell is empty and an error cell "ERROR".
     */
    static String getCellText(Cell c) {
        String cell;
        // A null cell counts as blank. A formula cell is handled by its cached result type, so no
        // formula is evaluated here.
        int type = c == null ? Cell.CELL_TYPE_BLANK
                : c.getCellType() == Cell.CELL_TYPE_FORMULA ? c.getCachedFormulaResultType() : c.getCellType();
        switch (type) {
          case Cell.CELL_TYPE_STRING:
              cell = c.getRichStringCellValue().getString();
            break;
          case Cell.CELL_TYPE_NUMERIC:
              if (DateUtil.isCellDateFormatted(c)) {
                  // The pattern is fixed and uses the 24-hour clock, so a date is written in the
                  // form 2001-02-03 14:05:06.
                  cell = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getDateCellValue());
              } else {
                  // BigDecimal.valueOf goes through Double.toString, and toPlainString avoids
                  // exponent notation. For example, 11.0 becomes "11", 1.5E7 becomes "15000000"
                  // and 0.25 stays "0.25".
                  cell = BigDecimal.valueOf(c.getNumericCellValue()).stripTrailingZeros().toPlainString();
              }
            break;
          case Cell.CELL_TYPE_BOOLEAN:
              cell = String.valueOf(c.getBooleanCellValue());
            break;
          case Cell.CELL_TYPE_BLANK:
              cell = "";
            break;
          default:
              // Error cells fall through to here, along with any other type not listed above.
              cell = "ERROR";
        }
        return cell;
    }

    /**
     * Rows are collected and written in batches of mBufferSize rows.
     */
    public void convertXls2Csv(final int pTargetSheetIndex, int pColCount) throws ArekaException {
        // Starts at 1 and is increased after each row, so the first batch holds one row fewer than
        // later ones. With a buffer size of 100, rows reaches 100 after the 99th row, so the first
        // write holds 99 rows and each later one 100.
        int   rows = 1;

        ArrayList<String[]>   listArrayOfString = new ArrayList<String[]>();
        
        CSVWriter csvWriter = null;
        InputStream inp = null;
        try {
            //////////////////////////////////////////////////////////////
            // CSVWriter for csv file
            //////////////////////////////////////////////////////////////
            csvWriter = new CSVWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mCsvFile.getAbsoluteFile()), mCharset)));
            
            //////////////////////////////////////////////////////////////
            // POI Workbook and Sheet
            //////////////////////////////////////////////////////////////
            inp = new FileInputStream(mXlsFile.getAbsoluteFile());
            Workbook wb = WorkbookFactory.create(inp);
            Sheet sheet = wb.getSheetAt(pTargetSheetIndex);
            // The row iterator only visits rows that exist in the sheet, so rows that were never
            // written produce no CSV line.
            Iterator<Row>    iteratorOfRow = sheet.rowIterator();
            
            while (iteratorOfRow.hasNext()) {
                Row row = iteratorOfRow.next();
                ArrayList<String> listCell = new ArrayList<String>();

                // Cells are read by column index, so a never-written cell keeps its place as an
                // empty field.
                for (int i = 0; i < row.getLastCellNum(); i++) {
                  listCell.add(getCellText(row.getCell(i)));
                }
                listArrayOfString.add(listCell.toArray(new String[listCell.size()]));
                rows++;
                
                if (rows % mBufferSize == 0) {
                    csvWriter.writeAll(listArrayOfString);
                    listArrayOfString = new ArrayList<String[]>();
                }
            }
            // Writes what is left after the last full batch, which may be nothing.
            csvWriter.writeAll(listArrayOfString);
            inp.close();
            csvWriter.flush();
            
            csvWriter.close();
        } catch (IOException eIOException) {
            String message = UserMessage.getWarnMessage("Fail to operate files", eIOException.getLocalizedMessage(), "Please verify I/O system");
            mLogger.warn(message);
            mMsgBox4NonUI.opendMessageDialog(2, message);
            
            throw new ArekaException(message);
        } catch (InvalidFormatException eInvalidFormatException) {
            String message = UserMessage.getWarnMessage("Fail to read excel file: " + mXlsFile.getAbsoluteFile(), eInvalidFormatException.getLocalizedMessage(), "Please verify I/O system");
            mLogger.warn(message);
            mMsgBox4NonUI.opendMessageDialog(2, message);

            throw new ArekaException(message);
        } catch (IllegalArgumentException eIllegalArgumentException) {
            String message = UserMessage.getWarnMessage(
                    "Exporting finished successfully, but failed to convert "
                            + mXlsFile.getAbsolutePath() + " to " + mCsvFile.getAbsolutePath(),
                    "Excel 97, Excel 2000, Excel 2002 and Excel 2003 cannot handle more than 65536 rows."
                            + SystemProperty.getNewLines(1) + SystemProperty.getHorizontalLine4MsgBox() + SystemProperty.getNewLines(1)
                            + eIllegalArgumentException.getLocalizedMessage(),
                    "Please use " + mCsvFile.getAbsolutePath() + " instead of " + mXlsFile.getAbsolutePath()
                    ); 
            mLogger.warn(message);
            mMsgBox4NonUI.opendMessageDialog(2, message);
            
            throw new ArekaException(message);
        } finally {
            try {
                if (csvWriter != null) {
                    csvWriter.close();
                }
            } catch (IOException eIOException) {
                eIOException.printStackTrace();
            }
            
            try {
                if (inp != null) {
                    inp.close();
                }
            } catch (IOException eIOException) {
                eIOException.printStackTrace();
            }
        }
    }

}
