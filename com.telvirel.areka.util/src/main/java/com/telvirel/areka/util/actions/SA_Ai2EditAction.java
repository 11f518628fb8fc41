/*
 * Delegates to Actions4Model.editAi with this kind's refusal message and title, and false for the
 * agent flag, returning its result.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.Node4Base;

/**
 * Changes the name and connection properties of a stand-alone instance; refused while locked.
 */
public class SA_Ai2EditAction {

    public boolean execute(Node4Base aAi) {
        return Actions4Model.editAi(aAi, "Unable to edit Stand-alone Telvirel Instance.",
                "Edit Stand-alone Telvirel", false);
    }
}
