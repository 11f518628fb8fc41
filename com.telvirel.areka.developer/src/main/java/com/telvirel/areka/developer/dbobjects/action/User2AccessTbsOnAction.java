package com.telvirel.areka.developer.dbobjects.action;

/**
 * 사용자의 테이블스페이스 접근 제어 액션
 */
public class User2AccessTbsOnAction extends UserAction4Sys
{
    /** ID */
    public static final String ID = User2AccessTbsOnAction.class.getName();
    
    /** 스키마 객체 다이얼로그 */
    private static final User2AccessTbsDialog_4_3_9_0 mUser2AccessTbsDialog_4_3_9_0 = new User2AccessTbsDialog_4_3_9_0();
    /**
     * Both dialogs are static, so every instance of this action shares the same two dialog
     * objects.
     */
    private static final User2AccessTbsDialog_5_1_1_0 mUser2AccessTbsDialog_5_1_1_0 = new User2AccessTbsDialog_5_1_1_0();
    
    /**
     * 액션 제목 설정
     */
    protected void setTitle4Action()
    {
        setText("Access Control");
    }
    
    /**
     * 다이얼로그 인스턴스 멤버를 ArrayList에 넣는다.
     */
    protected void addDialogs4ArrayList()
    {
        // Registered in this order: 4_3_9_0 first, then 5_1_1_0.
        mDialogList.add(mUser2AccessTbsDialog_4_3_9_0);
        mDialogList.add(mUser2AccessTbsDialog_5_1_1_0);        
    }
}
