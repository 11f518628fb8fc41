/*
 * Orders schema nodes by name and places DbNonSchema nodes after the rest.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

import java.util.Comparator;

public class SchemaComparator implements Comparator<AbstractNode>{

    /**
     * A DbNonSchema first argument yields 1 even when both are DbNonSchema; names compare
     * case-sensitively, so "B" sorts before "a".
     */
    public int compare(AbstractNode  aN0, AbstractNode aN1) {
        int vCompare = 1; // by default

        if (aN0 instanceof DbNonSchema) {
            vCompare = 1;
        } else if (aN1 instanceof DbNonSchema) {
            vCompare = -1;
        } else {
            vCompare =  aN0.getName().compareTo(aN1.getName());
        }
        return vCompare;
    }
}
