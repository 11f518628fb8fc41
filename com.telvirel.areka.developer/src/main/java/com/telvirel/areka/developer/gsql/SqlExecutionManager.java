/*
 * Declares an empty public class with no fields or methods.
 */
package com.telvirel.areka.developer.gsql;

public class SqlExecutionManager {

}
