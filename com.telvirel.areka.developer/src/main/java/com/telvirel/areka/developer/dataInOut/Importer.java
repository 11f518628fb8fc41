/*
 * Carries the shared import flow from a chosen file into one database object. preProcess opens a
 * session, reads the target's column metadata into the column manager and validates it, then lets
 * the user pick a file and confirm settings in the importer dialog. process asks the subclass to
 * produce a CSV file. postProcess streams that CSV into the session, then disconnects and lets the
 * subclass remove any temporary CSV. The session opened in preProcess stays open through process
 * and is closed only after a successful import.
 */
package com.telvirel.areka.developer.dataInOut;

import au.com.bytecode.opencsv.CSVReader;

import com.telvirel.areka.developer.dataInOut.model.ColMgr4Importer;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;

public abstract class Importer extends ImExporter {
    /** the number of rows for preview importing data  */
    protected final static int PREVIEW_DATA_COUNT = 3;
    
    //excel
    /** Excel files may have multiple sheets */
    protected String []mSheets;
    
    //CSV
    protected CSVReader mCsvReader;
    
    /** A set of columns is validated by column manager */
    protected ColMgr4Importer mColMgr4Importer;
    
    protected String mSql4Insert;
    
    /**
     * @see Importer4Csv#convertFile2Csv
     * @see Importer4Xls#convertFile2Csv
     * @throws ArekaException
     */
    protected abstract void convertFile2Csv() throws ArekaException;
    
    protected abstract void removeTempCsv();
    
    /**
     * @see Importer4Csv#getSheetNames
     * @see Importer4Xls#getSheetNames
     */
    public abstract String[] getSheetNames();
    
    /**
     * @see          Importer4Csv#getPreviewData
     * @see          Importer4Xls#getPreviewData
     * @throws       ArekaException
     */
    public abstract ArrayList<String[]> getPreviewData(Charset charset, int csvNum) throws ArekaException;

    /**
     * The instance must be non-null; its schema and object name key the column manager before any
     * other setup.
     */
    public Importer(String importName, DbObjInstance instance){
        super(importName);
        mDbObjInstance = instance;
        mColMgr4Importer = new ColMgr4Importer(mDbObjInstance.getSchemaName(), mDbObjInstance.getObjName());
    }
    
    /**
     * @throws ArekaException
     * @see    Importer#execute
     */
    public void preProcess()throws ArekaException{
        /** 1. Retrieve DB Structure */
        try{
            // Only column metadata is wanted, so LIMIT 1 keeps the query small: schema HR and name
            // EMP give SELECT * FROM HR.EMP LIMIT 1.
            String sql = new StringBuilder("SELECT * FROM ")
            .append(mDbObjInstance.getSchemaName())
            .append(".")
            .append(mDbObjInstance.getName())
            .append(" LIMIT 1")
            .toString();
            String [] dbProps = mDbObjInstance.getDbInstance().getDbProps();
            mSession = new Session4DataInOut(dbProps);
            // Thrown inside the try, so a failed connect reaches the same warning dialog as a
            // metadata failure.
            if (mSession.connect() == false){
                String msg = "Connection for importing data failed";
                mLogger.warn(msg);
                throw new ArekaException(msg);
            }
            // Fills the manager's database column list in place; validateDbCols below checks that
            // list.
            mSession.getColumnMeta(sql, mColMgr4Importer.getDbColList());
        } catch (ArekaException e) {
           String msg = UserMessage.getWarnMessage(
                                new StringBuilder("Fail to have meta information on ")
                                    .append(mDbObjInstance.getSchemaName())
                                    .append(".")
                                    .append(mDbObjInstance.getName())
                                    .toString(), 
                                e.getLocalizedMessage(),
                                "Please verify DB connection designated object is valid.");
           mMsgBox4NonUI.opendMessageDialog(2, msg);
           mLogger.warn(msg);
           // The text of the original exception goes into the message, and the rethrow stops
           // preProcess before any file is chosen.
           throw new ArekaException(msg);
        }
        
        /** 2-1. Validate Db Object */
        try{
            mColMgr4Importer.validateDbCols();
        } catch (ArekaException e) {
            String msg = UserMessage.getWarnMessage(
                                new StringBuilder("Unable to import data to ")
                                    .append(mDbObjInstance.getSchemaName())
                                    .append(".")
                                    .append(mDbObjInstance.getName())
                                    .toString(), 
                                e.getLocalizedMessage(),
                                "Please verify DB connection designated object is valid.");
            mMsgBox4NonUI.opendMessageDialog(2, msg);
            mLogger.warn(msg);
            throw new ArekaException(msg);
        }
        
        /** 2-2. Open Importer Dialog */
        
        // select file
        String importFile = selectFile2Import();
        // FileDialog.open returns null when the dialog is closed without a choice, which ends the
        // import here.
        if ( importFile == null ){
            String msg = "Import canceled by user.";
            mLogger.warn(msg);
            throw new ArekaException(msg);
        }
        mInputFile = new File(importFile);
        
        // open importer dialog
        setFiles4InOutput();
        setJobName(getSpecificJobName());
        // The dialog gets this importer, and any result other than OK ends the import with an
        // exception.
        Importer4DbDialog dialog = new Importer4DbDialog(this);
        if (dialog.open() != Dialog.OK){
            mLogger.info("Import data has been canceled by user.");
            throw new ArekaException("Import data has been canceled by user.");
        }
    }
    
    /**
     * @see Importer#execute
     * @see Importer4Xls#convertFile2Csv
     * @see Importer4Csv#convertFile2Csv
     */
    public void process() throws ArekaException{
        convertFile2Csv();
    }
    
    /**
     * @see Importer#execute
     * @see Importer#process
     */
    public void postProcess()throws ArekaException{
        try {
            // Decodes the CSV produced by process with mCharset4InputFile, which is the platform
            // default unless setCharset4InputFile changed it.
            CSVReader reader = new CSVReader(new BufferedReader(
                    new InputStreamReader(new FileInputStream(mCsvFile.getAbsoluteFile()),
                            mCharset4InputFile)));
            mSession.importData(reader, this);
            // Reader close, disconnect and temporary file removal run only when importData returns
            // normally; an exception skips them.
            reader.close();
            mSession.disconnect();
            removeTempCsv();
        }
        catch (FileNotFoundException e) {
            // csv 파일이 없다.
            e.printStackTrace();
        }
        catch (IOException e) {
            
            e.printStackTrace();
        } catch (ArekaException e) {
            // Shows and logs the session's message, then rethrows it as a new ArekaException so
            // run ends the job as cancelled.
            String msg = e.getLocalizedMessage();
            mMsgBox4NonUI.opendMessageDialog(2, msg);
            mLogger.warn(msg);
            throw new ArekaException(msg);
        }
    }
    
    /** 
     * Checks whether the file extension matches the suffix of the importer's class name.
     * 
     * @param  fileName 
     */
    protected boolean hasCorrectFileExtension(String fileName){
        boolean ret = false;
        
        // The last dot-separated token is the extension, e.g. "report.final.CSV" gives "CSV"; a
        // name with no dot yields the whole name.
        String []nameTokens = fileName.split("\\.");
        String fileExtension = nameTokens[nameTokens.length-1];
        
        /* class name pattern: Importer4Xls, Importer4Csv */
        String [] classNameNpsMs = this.getClass().getName().split("4"); 
        // Splitting "com.telvirel.areka.developer.dataInOut.Importer4Csv" on '4' leaves "Csv",
        // which matches "CSV" ignoring case. The package path holds no '4', so only the class part
        // yields the suffix.
        String exporterName = classNameNpsMs[classNameNpsMs.length-1];
        
        // Case is ignored, so "data.csv" matches the Csv suffix and returns true.
        if ( fileExtension.equalsIgnoreCase(exporterName) ){
            ret = true;
        }

        return ret;
    }
    
    protected String selectFile2Import(){
        FileDialog dialogEnv = new FileDialog(PlatformUI.getWorkbench().
                getDisplay().getActiveShell(), SWT.OPEN);
        dialogEnv.setText("Open File");

        // Filters come from the lists filled by setFilter4TargetFile in the constructor; names and
        // extensions pair up by index.
        dialogEnv.setFilterNames(mFilterNames4TargetFile.toArray(new String[mFilterNames4TargetFile.size()]));
        dialogEnv.setFilterExtensions(mFilterExt4TargetFile.toArray(new String[mFilterExt4TargetFile.size()]));
        
        String wantedFile = dialogEnv.open();
        
        return wantedFile;
    }
    
    /**
     * Uses mJobName, which holds the specific job name once preProcess has run.
     */
    public String getFinishedMsg(){
        return new StringBuilder()
                    .append(mJobName)
                    .append(" has been finished successfully.")
                    .toString();
    }
    
    public String getBeginMsg(){
            return "STATUS";
    }
    
    /**
     * Both sub-task labels prefix the current job name, e.g. "[FILE PROCESS] Import from CSV
     * (...)".
     */
    public String getProcessMsg(){
        return new StringBuilder()
                .append("[FILE PROCESS] ")
                .append(mJobName)
                .toString();
    }
    
    public String getPostProcessMsg(){
        return new StringBuilder()
                .append("[TRANSFER DATA] ")
                .append(mJobName)
                .toString();
    }
}
