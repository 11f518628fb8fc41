/*
 * Defines the shared base for background import and export jobs on the Eclipse job framework.
 * Subclasses supply the three phases preProcess, process and postProcess, plus the status texts.
 * execute runs all three phases in order. run, the job entry point, runs only process and
 * postProcess under a progress monitor and reports completion in a dialog opened through
 * UserMsg4NonUIThread. The phases share settings through protected fields, read and written
 * between calls: the header flag, the input charset, the input and CSV files, and the file dialog
 * filters.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.ArekaJobException;
import com.telvirel.areka.util.common.UserMsg4NonUIThread;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public abstract class ImExporter extends Job {
    //common
    protected Logger mLogger = Logger.getLogger(this.getClass());
    /**
     * Kept alongside the Job's own name; setJobName updates both, so messages built from this
     * field match the Job name.
     */
    protected String mJobName;
    public static final String TEMP_FILE_POSTFIX = "-temp";
    public static final String CSV_FILE_EXT = "csv";
    public static final String DEFAULT_DATE_FORMAT = "YYYY-MM-DD HH:MI:SS";
    /**
     * Assigned only when run starts, so checkMonitorStatus cannot be used before the job runs.
     */
    protected IProgressMonitor mMonitor;
    protected UserMsg4NonUIThread mMsgBox4NonUI;
    protected Session4DataInOut mSession;
    protected boolean mHeader;
    protected String mNls4Db;
    
    //file input/output
    protected File mInputFile;
    protected File mCsvFile;
    protected FileConverter mFileConverter;
    protected DbObjInstance mDbObjInstance;
    protected int mBufferSize;
    protected Charset mCharset4InputFile;
    protected ArrayList<String> mFilterNames4TargetFile;
    protected ArrayList<String> mFilterExt4TargetFile;
    
    public abstract void process() throws ArekaException;
    public abstract void preProcess() throws ArekaException;
    public abstract void postProcess() throws ArekaException;
    
    public abstract String getSpecificJobName();
    public abstract String getBeginMsg();
    public abstract String getProcessMsg();
    public abstract String getPostProcessMsg();
    public abstract String getFinishedMsg();
    
    /**
     * @see Importer4Csv#setFiles4InOutput
     * @see Importer4Xls#setFiles4InOutput
     */
    protected abstract void setFiles4InOutput();
    
    /**
     * @see Importer4Csv#setFilter4TargetFile
     * @see Importer4Xls#setFilter4TargetFile
     */
    protected abstract void setFilter4TargetFile();
    
    
    public ImExporter(String jobName){
        super(jobName);
        mJobName = jobName;
        mMsgBox4NonUI = new UserMsg4NonUIThread();
        mHeader = false;
        mBufferSize = 100;
        mCharset4InputFile = Charset.defaultCharset();
        mFilterNames4TargetFile = new ArrayList<String>();
        mFilterExt4TargetFile = new ArrayList<String>();
        // Called last because subclass implementations add to the two filter lists created just
        // above. It runs before any subclass constructor body, so it must not rely on subclass
        // fields.
        setFilter4TargetFile();
    }
    
    /**
     * Runs the phases on the calling thread with no monitor, so an exception from one phase stops
     * the later ones.
     */
    public void execute() throws ArekaException{
        preProcess();
        process();
        postProcess();
    }
    
    /**
     * @see Importer#process
     * @see Importer#postProcess
     */
    public IStatus run(IProgressMonitor monitor) {
        // Stays CANCEL unless every step completes. preProcess is not called here, so the file
        // choice and session setup it handles must already be done.
        IStatus ret = Status.CANCEL_STATUS;
        
        try {
            mMonitor = monitor;
            monitor.beginTask(getBeginMsg(), IProgressMonitor.UNKNOWN);
            monitor.subTask(getProcessMsg());
            process();
            monitor.subTask(getPostProcessMsg());
            postProcess();
            monitor.done();
            ret = Status.OK_STATUS;
            String msg = getFinishedMsg();
            mMsgBox4NonUI.opendMessageDialog(1, msg);
            mLogger.info(msg);
        } catch(ArekaException e){
            // An ArekaException from either phase skips monitor.done and the finish message and
            // ends the job as cancelled. Importer.postProcess shows its own warning before
            // rethrowing.
            ret = Status.CANCEL_STATUS;
        }
        return ret;
    }

    /**
     * Turns a cancel request on the monitor into an ArekaJobException naming the job, e.g. "Import
     * from CSV (...) has been cancelled by user."
     */
    public void checkMonitorStatus() throws ArekaJobException{
        if ( mMonitor.isCanceled() ){
            throw new ArekaJobException(mJobName + " has been cancelled by user.");
        }
    }
    
    public void setJobName(String name){
        mJobName = name;
        setName(mJobName);
    }
    
    /** 
     * @return   has or doesn't have header 
     */
    public boolean hasHeader(){
        return mHeader;
    }
    
    public void setHeader(boolean withHeader){
        mHeader = withHeader;
    }
    
    /**
     * Charset.forName throws an unchecked exception for unsupported or illegal names, and nothing
     * here catches it.
     */
    public void setCharset4InputFile(String charset){
        mCharset4InputFile = Charset.forName(charset);
    }

    protected void setInputFile(File inputFile){
        mInputFile = inputFile;
    }
    
    public void setCsvFile(File csvFile){
        mCsvFile = csvFile;
    }
    
    public File getInputFile(){
        return mInputFile;
    }
    
    public File getCsvFile(){
        return mCsvFile;
    }

    /**
     * Tests the runtime class, so only Importer4Xls and its subclasses report true.
     */
    public boolean isXls(){
        if ( this instanceof Importer4Xls ){
            return true;
        }
        return false;
    }
    
    /**
     * Lists every charset the JVM supports, in the sorted order of Charset.availableCharsets, for
     * choosing the input encoding.
     */
    public static String[] getCharsetNames() {
        ArrayList<String> displays = new ArrayList<String>();
        for(final Charset charset : Charset.availableCharsets().values()){
            displays.add(charset.displayName());
        }
        
        return displays.toArray(new String[displays.size()]);
    }
    
    public static String getDefaultCharsetName() {
        return Charset.defaultCharset().displayName();
    }
  
}
