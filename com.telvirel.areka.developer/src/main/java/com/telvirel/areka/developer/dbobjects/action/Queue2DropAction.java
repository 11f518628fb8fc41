/*
 * Drops one or more selected queues through a confirmation dialog, then refreshes the explorer
 * groups that can show the change. One dialog instance is held in a static field, so every action
 * object shares it. run hands the selection to the dialog and stops unless open returns 0. It then
 * refreshes, once each, every parent group of the selected objects plus the Indexes and Sequences
 * groups of the first object's schema. Any exception is logged, not thrown.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;

import java.util.HashSet;

public class Queue2DropAction extends Template4DbObjAction_MultiSelection
{
    public static final String ID = Queue2DropAction.class.getName();
    
    private final static Queue2DropDialog_4_3_9_0 mQueue2Drop_4_3_9Dialog = new Queue2DropDialog_4_3_9_0();
    
    public Queue2DropAction() { }

    @Override
    protected void addDialogs4ArrayList()
    {
        mDialogList.add(mQueue2Drop_4_3_9Dialog);
    }
    
    @Override
    public void run()
    {
        try
        {
            // A set, so a group shared by several selected queues is refreshed only once.
            HashSet<DbObjGroup> queueGroups = new HashSet<DbObjGroup>();

            mDialog.setTargetObjects(mDbObjs);
            if (mDialog.open() != 0)
            {
                return;
            }

            DbInstance dbInstance = mDbObjs[0].getDbInstance();
            for (int i = 0; i < mSize; i++)
            {
                DbObjGroup objGroup = (DbObjGroup) mDbObjs[i].getParent();
                if (queueGroups.contains(objGroup) == false)
                {
                    queueGroups.add(objGroup);
                }
            }
            
            DbObjGroup indexGroup = dbInstance.getDbObjGroup(mDbObjs[0].getSchemaName(), "Indexes");
            if (queueGroups.contains(indexGroup) == false)
            {
                queueGroups.add(indexGroup);
            }
            
            DbObjGroup sequenceGroup = dbInstance.getDbObjGroup(mDbObjs[0].getSchemaName(), "Sequences");
            if (queueGroups.contains(sequenceGroup) == false)
            {
                queueGroups.add(sequenceGroup);
            }

            for (DbObjGroup objGroup : queueGroups) 
            {
                objGroup.refresh();
            }
        } 
        catch (Exception e) 
        {
            this.mLogger.error(mLogText4Fail, e);
        }
    }    
    
}
