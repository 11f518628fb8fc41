/*
 * Delegates entirely to Actions4Model.removeAi and returns its result unchanged.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.Node4Base;

/**
 * Removes a stand-alone instance after asking; refused while locked.
 */
public class SA_Ai2RemoveAction {

    public boolean execute(Node4Base aAi) {
        return Actions4Model.removeAi(aAi);
    }
}
