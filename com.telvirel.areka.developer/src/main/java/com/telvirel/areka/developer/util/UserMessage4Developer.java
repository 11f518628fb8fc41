/*
 * Builds the multi-line texts of the error and warning messages shown to developers, each made of
 * bracketed heading lines ([ERROR], [WARN], [CAUSE], [ACTION]) joined by
 * SystemProperty.getNewLines(1). Every method is static, keeps no state and appends to its own
 * fresh StringBuffer, so the methods can be called in any order. The two failure messages share
 * the same two-cause block between dashed rules, and getMessge4ShowDetailFailure adds the caller's
 * detail text in a second ruled block. getMessage4SQLExceptionCAUSE gives only the code, state and
 * message lines, with no heading or action line, so it can be embedded in a larger text.
 */
package com.telvirel.areka.developer.util;

import com.telvirel.areka.util.common.SystemProperty;

import java.sql.SQLException;

public class UserMessage4Developer {
    
    /**
     * Returns a three-line message whose cause line carries ex.getMessage(). StringBuffer.append
     * writes "null" when the exception has no message, and a null ex throws NullPointerException.
     */
    public static String getMessage4UnexpectedError(Exception ex) {
        StringBuffer message = new StringBuffer();
        
        message.append("[ERROR] Unexpected error occurs");
        message.append(SystemProperty.getNewLines(1));
        message.append("[CAUSE] ");
        message.append(ex.getMessage());
        message.append(SystemProperty.getNewLines(1));
        message.append("[ACTION] Sorry for any inconvenience and please report this "
                + "problem to TELVIREL support center with Telvirel Developer log file.");
        return message.toString();
    }
    
    /**
     * objectName ends the first line, e.g. "...collecting information on EMP". Two line breaks
     * then set a blank line before the cause block, and the same blank-line spacing comes before
     * the action line.
     */
    public static String getMessage4CreateChildrenFailure(String objectName) {
        StringBuffer message = new StringBuffer();
        
        message.append("[ERROR-XXX] Encountered error while collecting information on ");
        message.append(objectName);
        message.append(SystemProperty.getNewLines(1));
        message.append(SystemProperty.getNewLines(1));
        message.append("[CAUSE] There are two possibilities with this problem.");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("---------------------------------------------------------------------------");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("1. Uncompatible TELVIREL version which has not been reported yet.");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("2. Unexpected error of Telvirel Explorer.");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("---------------------------------------------------------------------------");
        
        message.append(SystemProperty.getNewLines(1));
        message.append(SystemProperty.getNewLines(1));
        message.append("[ACTION] Please report this problem to TELVIREL support center with "
                + "Telvirel Developer log file");
        
        return message.toString();
    }
    
    /**
     * Puts the error code, SQLState and message on their own lines and ends with a line break, so
     * a caller can append more text directly. A null SQLState or message shows as "null"; for
     * example, code 100 with state 02000 gives "* Code:100" and "* SQLState:02000".
     */
    public static String getMessage4SQLExceptionCAUSE(SQLException ex) {
        StringBuffer message = new StringBuffer();
        
        message.append("SQLException occurrs");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("* Code:");
        message.append(ex.getErrorCode());
        
        message.append(SystemProperty.getNewLines(1));
        message.append("* SQLState:");
        message.append(ex.getSQLState());
        
        message.append(SystemProperty.getNewLines(1));
        message.append("* Message:");
        message.append(ex.getMessage());
        
        message.append(SystemProperty.getNewLines(1));
        return message.toString();
    }
    
    /**
     * Carries the same three detail lines as getMessage4SQLExceptionCAUSE, wrapped in a [WARN]
     * heading, a [CAUSE] line followed by its own line break, and a closing action line with no
     * trailing break.
     */
    public static String getMessage4SQLException(SQLException ex) {
        StringBuffer message = new StringBuffer();
        
        message.append("[WARN] SQLException occurrs");
        message.append(SystemProperty.getNewLines(1));
        message.append("[CAUSE] ");
        message.append(SystemProperty.getNewLines(1));
        message.append("* Code:");
        message.append(ex.getErrorCode());
        message.append(SystemProperty.getNewLines(1));
        message.append("* SQLState:");
        message.append(ex.getSQLState());
        message.append(SystemProperty.getNewLines(1));
        message.append("* Message:");
        message.append(ex.getMessage());
        message.append(SystemProperty.getNewLines(1));
        message.append("[ACTION] Please check out the SQL syntax");
        return message.toString();
    }
    
    /**
     * objName ends the first line. detailMessage is inserted verbatim between two dashed rules
     * under its own heading, and a null detailMessage appears as "null".
     */
    public static String getMessge4ShowDetailFailure(String objName, String detailMessage) {
        StringBuffer message = new StringBuffer();
        message.append("[ERROR-XXX] Failure during opening detail information on ");
        message.append(objName);
        
        message.append(SystemProperty.getNewLines(1));
        message.append(SystemProperty.getNewLines(1));
        message.append("[CAUSE] There are two possibilities with this problem.");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("---------------------------------------------------------------------------");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("1. Uncompatible TELVIREL version which has not been reported yet.");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("2. Unexpected error of Telvirel Explorer.");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("---------------------------------------------------------------------------");
        
        message.append(SystemProperty.getNewLines(1));
        message.append(SystemProperty.getNewLines(1));
        message.append("Message from Telvirel Explorer");
        
        message.append(SystemProperty.getNewLines(1));
        message.append("---------------------------------------------------------------------------");
        
        message.append(SystemProperty.getNewLines(1));
        message.append(detailMessage);
        
        message.append(SystemProperty.getNewLines(1));
        message.append("---------------------------------------------------------------------------");
        
        message.append(SystemProperty.getNewLines(1));
        message.append(SystemProperty.getNewLines(1));
        message.append("[ACTION] Please report this problem to TELVIREL support center with this message");
        
        return message.toString();
    }
    
}
