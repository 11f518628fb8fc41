/*
 * Holds the results of one execution: the UnifiedModel filled by a select job, a text buffer that
 * the script job appends transcript entries to, and a separate plan buffer read by getPlanResult.
 */
package com.telvirel.areka.developer.gsql.execute;

import com.telvirel.areka.developer.gsql.result.select.UnifiedModel;

public class SQLExeModel
{
    private UnifiedModel mUnifiedModel = new UnifiedModel();
    private StringBuffer mScriptResult = new StringBuffer();
    private StringBuffer mPlanResult = new StringBuffer();
    
    public SQLExeModel()
    {
        
    }
    
    public UnifiedModel getUnifiedModel()
    {
        return mUnifiedModel;
    }
    
    public String getScriptResult()
    {
        return mScriptResult.toString();
    }
    
    /**
     * Returns the live buffer, not a copy, so anything appended through it shows up in
     * getScriptResult.
     */
    public StringBuffer getScriptResultAsStringBuffer()
    {
        return mScriptResult;
    }
    
    public String getPlanResult()
    {
        return mPlanResult.toString();
    }
    
    public void appendScriptResult(String aResultMsg)
    {
        mScriptResult.append(aResultMsg);
    }
}
