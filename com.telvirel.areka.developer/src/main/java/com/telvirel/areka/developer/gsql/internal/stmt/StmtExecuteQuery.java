package com.telvirel.areka.developer.gsql.internal.stmt;

/**
 * SELECT. Its result message is the text grid and row count, followed by the explain plan when one
 * was added.
 */
public class StmtExecuteQuery extends Stmt4gSql
{
    private StringBuffer mExplainPlan = new StringBuffer();

    public StmtExecuteQuery()
    {
    }

    public void setSuccessMessage(StringBuffer aGrid, int aRowCount)
    {
        setSuccessMessage(aGrid.toString() + aRowCount + " row(s) selected.");
    }

    public void addExplainPlan(String aPlan)
    {
        if (aPlan != null)
            mExplainPlan.append(aPlan);
    }

    public String getResultMessage()
    {
        return super.getResultMessage() + mExplainPlan;
    }
}
