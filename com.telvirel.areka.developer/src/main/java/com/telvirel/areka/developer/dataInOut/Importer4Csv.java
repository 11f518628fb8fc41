/*
 * Imports a CSV file as it is: the chosen file is the CSV that postProcess reads, so no conversion
 * or temporary file is involved. It reports a single sheet with an empty name. It also supplies
 * the CSV file-dialog filter, a preview of up to three rows and the job name.
 */
package com.telvirel.areka.developer.dataInOut;

import au.com.bytecode.opencsv.CSVReader;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * @see Importer
 */
public class Importer4Csv extends Importer {
    public Importer4Csv(String importName, DbObjInstance dbObjInstance){
        super(importName, dbObjInstance);
    }

    /**
     * 
     * @see Importer#preProcess
     */
    protected void setFiles4InOutput() {
        // Points at the chosen file itself, so removeTempCsv must stay empty or it would delete
        // the user's input.
        mCsvFile = new File(mInputFile.getAbsolutePath());
    }

    /**
     * 
     * 
     * @see ImExporter#ImExporter
     */
    protected void setFilter4TargetFile() {
        mFilterNames4TargetFile.add("CSV file (*.csv)");
        mFilterExt4TargetFile.add("*.csv");
    }

    /**
     * nothing to do
     * 
     * @see Importer#process
     */
    protected void convertFile2Csv() {
    }

    protected void removeTempCsv() {
    }
    
    public String[] getSheetNames() {
        // A CSV has no sheets, so a single element with an empty name is returned.
        String sheets[] = new String[1];
        sheets[0]="";
        return sheets;
    }

    public ArrayList<String[]> getPreviewData(Charset charset, int maxCount) throws ArekaException {
        ArrayList<String[]> data = new ArrayList<String[]>(PREVIEW_DATA_COUNT);
        
        try{
            mCsvReader = new CSVReader(new BufferedReader(
                                new InputStreamReader(new FileInputStream(mCsvFile.getAbsoluteFile()),
                                                        charset)));
            String []row;
            // readNext runs before the count test, so after three rows one more row is read and
            // dropped. The charset argument, not mCharset4InputFile, decodes the preview.
            for(int i=0; (row = mCsvReader.readNext()) != null && i < PREVIEW_DATA_COUNT; ++i){
                data.add(row);
            }
            mCsvReader.close();
        }
        catch (FileNotFoundException e) {
            // csv 파일이 없다.
            e.printStackTrace();
        }
        catch (IOException e) {
            
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Gives e.g. "Import from CSV (/data/emp.csv -> HR.EMP)" for that file and object.
     */
    public String getSpecificJobName(){
        return new StringBuilder()
                .append("Import from CSV")
                .append(" (")
                .append(mInputFile.getAbsolutePath())
                .append(" -> ")
                .append(mDbObjInstance.getSchemaName())
                .append(".")
                .append(mDbObjInstance.getObjName())
                .append(")")
                .toString();
    }
}
