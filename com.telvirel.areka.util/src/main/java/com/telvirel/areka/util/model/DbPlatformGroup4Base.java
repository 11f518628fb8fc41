/*
 * A node with only an id and a name: no address and no properties.
 */
package com.telvirel.areka.util.model;

/**
 * Root of the model; its children are the registered platforms.
 */
public class DbPlatformGroup4Base extends Node4Base {

    public DbPlatformGroup4Base(int aId, String aName) {
        super(aId, TYPE_GROUP, aName, null, null);
    }
}
