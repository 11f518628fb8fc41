/*
 * Builds parameter arrays that repeat one value.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

public class DbStructureUtil {

	/**
	 * setParams(2, "id", "v") gives {id, v, id, v}; a null or empty name gives aSize copies, so
	 * setParams(3, null, "v") gives {v, v, v}.
	 */
	public static String [] setParams(int aSize, String aName, String aValue) {
	    String [] vParams = null;
	    int vDoubleSize = 0;
		
		if ((null != aName) && (0 < aName.length())) {
			vDoubleSize = 2 * aSize;
			vParams = new String[vDoubleSize];
			for (int i=0; i<vDoubleSize; i=i+2) {
				vParams[i] = aName;  
				vParams[i+1] = aValue;
			}
		} else {
			vParams = new String[aSize];
			for (int i=0; i<aSize; i++) {
				vParams[i] = aValue;
			}
		}
		return vParams;
	}

}
