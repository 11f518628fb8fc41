/*
 * Delegates to Actions4Model.editAi with the form's Amond fields made read-only.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.Node4Base;

/**
 * Changes the name, credentials, NLS and driver of an Amond-based instance; address, port and
 * DB name stay as Amond gave them. Refused while locked.
 */
public class AB_Ai2EditAction {

    public boolean execute(Node4Base aAi) {
        // The lock message and the dialog title are fixed here.
        return Actions4Model.editAi(aAi, "Unable to edit Amond-based Telvirel Instance.",
                "Edit Amond-based Telvirel", true);
    }
}
