/*
 * Delegates to Actions4Model.removeAi, which checks the lock, asks for confirmation and removes
 * the node from the model.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.Node4Base;

/**
 * Removes an Amond-based instance from the model after asking; refused while locked. The
 * instance itself stays with Amond.
 */
public class AB_Ai2RemoveAction {

    public boolean execute(Node4Base aAi) {
        return Actions4Model.removeAi(aAi);
    }
}
