/*
 * Holds a single cascade flag, off until set is called with true.
 */
package com.telvirel.areka.developer.dbobjects.model;

public class Option4UserCascade extends Option {
	private boolean mCascade = false;
	
	public void set(boolean isON){
		mCascade = isON;
	}
	
	public boolean getCascade(){
		return mCascade;
	}
}
