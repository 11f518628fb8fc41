/*
 * A node with a name and an address but no property array; getAiList filters its children down to
 * instance nodes.
 */
package com.telvirel.areka.util.model;

import java.util.ArrayList;

/**
 * A platform (a host); its children are database instances.
 */
public class DbPlatform4Base extends Node4Base {

    public DbPlatform4Base(int aId, String aName, String aAddress) {
        super(aId, TYPE_PLATFORM, aName, aAddress, null);
    }

    /**
     * Returns the instances of this platform in display order; never null.
     */
    public DbAi4Base[] getAiList() {
        // The array is built fresh from the children on each call, so changing it does not change
        // the model, and children that are not instances are skipped.
        ArrayList<DbAi4Base> list = new ArrayList<DbAi4Base>();
        for (Node4Base child : getChildren()) {
            if (child.getType() == TYPE_AI) {
                list.add((DbAi4Base) child);
            }
        }
        return list.toArray(new DbAi4Base[list.size()]);
    }
}
