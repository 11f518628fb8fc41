/*
 * Maps a database object type to the file name of its tree icon through one static switch, and
 * holds no state.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import com.telvirel.areka.developer.plugin.DeveloperPlugin;

public class DbObjGroupComposer {
	
	/**
	 * Synonym and PublicSynonym share one icon, and Constraint uses the CONSTRAINT_NONE variant.
	 * Any type without a case, such as Object, falls to the default error icon. A null pObjType
	 * makes the switch throw NullPointerException.
	 */
	public static String getImageFileName(IDbConstant.OBJ_ENUM pObjType) {
		String result = null;
		switch (pObjType) {
			case Table			:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLE.getFileName();break;
			case Index			:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_INDEX.getFileName();break;				
			case Constraint		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_CONSTRAINT_NONE.getFileName();break;
			case View			:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_VIEW.getFileName();break;				
			case Sequence		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_SEQUENCE.getFileName();break;	
			case Queue			:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_QUEUE.getFileName();break;	
			case User			:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_USER.getFileName();break;	
			case Synonym		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_SYNONYM.getFileName();break;			
			case Function		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_FUNCTION.getFileName();break;				
			case Procedure		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PROCEDURE.getFileName();break;	
			case Trigger		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TRIGGER.getFileName();break;			
			case Typeset		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TYPESET.getFileName();break;				
			case Tablespace		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_TABLESPACE.getFileName();break;				
			case Directory		:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_DIRECTORY.getFileName();break;		
			case PerformanceView:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_PERFORMANCEVIEW.getFileName();break;	
			case PublicSynonym	:	result = DeveloperPlugin.IMAGE.IMG_DBOBJINSTANCE_SYNONYM.getFileName();break;
			default				:	result = DeveloperPlugin.IMAGE.IMG_ERROR.getFileName();
		}
		return result;
	}

}
