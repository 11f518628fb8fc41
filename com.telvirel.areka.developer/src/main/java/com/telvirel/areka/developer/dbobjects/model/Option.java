/*
 * Abstract base type for option objects; it declares no members.
 */
package com.telvirel.areka.developer.dbobjects.model;

public abstract class Option {
}
