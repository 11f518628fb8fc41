/*
 * Parses a dotted version string into four integers and orders versions part by part from the
 * first to the last, which lets DbController sort version arrays and binary-search them. Parts
 * that are not plain numbers are reduced to a single digit or to zero, so different strings can
 * compare equal. toString rebuilds a normalized dotted form, and isValid checks only that the
 * first part is positive.
 */
package com.telvirel.areka.developer.controller;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbVersion implements java.lang.Comparable<DbVersion> {
	private static final int ARRAY_SIZE = 4;
	private static final int PRODUCT = 0;
	private static final int MAJOR = 1;
	private static final int MINOR = 2;
	private static final int PATCH = 3;
	/**
	 * Always exactly four parts; parts after the fourth are ignored.
	 */
	private int[] version = new int[ARRAY_SIZE];
	
	public DbVersion(String version) {
		
		// With fewer than four dot-separated parts, versionChars[i] throws
		// ArrayIndexOutOfBoundsException, which is not caught.
		String[] versionChars = version.split( "\\." );
		for( int i = 0; i < ARRAY_SIZE; i++ ) {
			try {
				this.version[i] = Integer.valueOf( versionChars[i] ).intValue();
			} catch( NumberFormatException nfe ) { // e.g. "72b": take the first digit found
				Pattern p = Pattern.compile("\\d");
				Matcher m = p.matcher(versionChars[i]);
				// Only one digit is taken, so "12rc" becomes 1 rather than 12.
				if(m.find())
					this.version[i] = Integer.valueOf( m.group() ).intValue();
				else
					this.version[i] = 0;
			}
		}
	}
	
	/**
	 * Accepts only indexes 0 to 3.
	 */
	public int getVersion(int version) {
		return 	this.version[version];
 	}
	
	@Override
	public int compareTo(DbVersion version2) {
		int retval = 0;
		if( version[PRODUCT] < version2.getVersion(PRODUCT) ) retval = -1;
		else if( version[PRODUCT] > version2.getVersion(PRODUCT) ) retval = 1;
		else { //PRODUCT equals.
			if( version[MAJOR] == version2.getVersion(MAJOR) ) {
				//MAJOR equals.
				if( version[MINOR] == version2.getVersion(MINOR) ) {
					//MINOR equals.
					if( version[PATCH] == version2.getVersion(PATCH) ) {
						//PATCH equals.
						retval = 0;
					}
					else {
						if( version[PATCH] < version2.getVersion(PATCH) ) retval = -1;
						else if( version[PATCH] > version2.getVersion(PATCH) ) retval = 1;
					}
				}
			 else {
					if( version[MINOR] < version2.getVersion(MINOR) ) retval = -1;
					else if( version[MINOR] > version2.getVersion(MINOR) ) retval = 1;
				}
			}
			else {
				if( version[MAJOR] < version2.getVersion(MAJOR) ) retval = -1;
				else if( version[MAJOR] > version2.getVersion(MAJOR) ) retval = 1;
			}
		}
		return retval;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < ARRAY_SIZE; i++ ) {
			sb.append( String.valueOf( version[i] ) );
			sb.append( "." );
		}
		return sb.substring( 0, sb.length() - 1 );
	}
	
	public boolean isValid() {
		boolean retval = false;
		if( version[PRODUCT] > 0 ) retval = true;
		return retval;
	}
	
	public static boolean isValidVersionNumber(String versionNumber) {
		// Still throws rather than returning false for a string with fewer than four parts.
		return new DbVersion( versionNumber ).isValid();
	}
}
