/*
 * Builds one DDL statement per selected typeset name and shows an options area that holds no
 * options. setQuery4DDL writes, for each name from getSchemaObjNames4Ddls, mDDL_Prefix, the name,
 * a semicolon and one new line, so names A and B give two statement lines. closeWidgets has no
 * widgets of its own to dispose and always reports success.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Typeset2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection
{
    /**
     * 접두어를 기반으로 DDL 질의문을 작성한다.
     * 
     * @return  DDL 질의문
     */
    protected String setQuery4DDL()
    {
        StringBuffer ddlBuffer = new StringBuffer();

        for (String typeset : getSchemaObjNames4Ddls())
        {
            ddlBuffer.append(mDDL_Prefix);
            ddlBuffer.append(typeset);
            ddlBuffer.append(';');
            ddlBuffer.append(SystemProperty.getNewLines(1));
        }

        return ddlBuffer.toString();
    }
    
    /**
     * 다이얼로그의 옵션설정 영역
     * 
     * @param aParent  부모 객체
     * @return 옵션이 없음을 나타내는 레이블
     */
    protected Control createOptionArea(Composite aParent)
    {
            // The options area is a single "N/A" label, and that label is returned as the area's
            // control.
            Label label = new Label(aParent, SWT.NONE);
            label.setText("N/A");
               
        return label;
    }
    
    protected boolean closeWidgets()
    {
        boolean isSuccess = true;

        return isSuccess;
    }
}
