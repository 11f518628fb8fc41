/*
 * Opens the user-creation dialog for the selected database object and, when the user confirms with
 * OK, reloads the schema list, refreshes the object and expands it one level in the database tree.
 * Both versioned dialogs are registered in mDialogList, and any exception during run is logged
 * with the failure text rather than rethrown.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.views.DatabaseView;

import org.eclipse.jface.dialogs.Dialog;

/**
 * 사용자 생성 액션
 */
public class User2CreateAction extends Template4DbGroupAction_SingleSelection 
{
    /** ID */
    public static final String ID = User2CreateAction.class.getName();
    
    /** 스키마 객체 다이얼로그 */
    private static final User2CreateDialog_4_3_9_0 mUser2CreateDialog_4_3_9_0 = new User2CreateDialog_4_3_9_0();
    /**
     * These are static finals, so all instances of this action share one dialog per version.
     */
    private static final User2CreateDialog_5_1_1_0 mUser2CreateDialog_5_1_1_0 = new User2CreateDialog_5_1_1_0();
    
    /**
     * 다이얼로그 인스턴스 멤버를 ArrayList에 넣는다.
     */
    protected void addDialogs4ArrayList()
    {
        mDialogList.add(mUser2CreateDialog_4_3_9_0);
        mDialogList.add(mUser2CreateDialog_5_1_1_0);
    }

    /**
     * 스키마 객체 추가 DDL을 실행하기 위해 다이얼로그를 연다.
     * 
     * @see IAction#run() 
     */
    public void run()
    {
        try
        {
            mDialog.setTargetObjects(mDbObjs);
            int ret = mDialog.open();
            
            if (ret == Dialog.OK)
            {
                //DB object refresh
                if (mDbObjs[0].getDbInstance().updateSchemas())
                {
                    // The whole tree is refreshed only when updateSchemas reports true, while the
                    // object itself is refreshed either way.
                    DatabaseView.mTreeViewer.refresh(false);
                }
                mDbObjs[0].refresh();
    
                //expand schema objects
                DatabaseView.mTreeViewer.expandToLevel(mDbObjs[0], 1);
            }            
        }
        catch (Exception e)
        {
            mLogger.error(mLogText4Fail, e);
        }
    }
}
