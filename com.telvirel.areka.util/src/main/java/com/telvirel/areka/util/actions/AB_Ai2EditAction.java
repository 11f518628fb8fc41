package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;

import org.eclipse.jface.window.Window;

/**
 * Changes the name, credentials, NLS and driver of an Amond-based instance; address, port and
 * DB name stay as Amond gave them. Refused while locked.
 */
public class AB_Ai2EditAction {

    public boolean execute(Node4Base aAi) {
        if (Actions4Model.refuseIfLocked(aAi, "Unable to edit Amond-based Telvirel Instance.")) {
            return false;
        }
        Ai4Dialog dialog = new Ai4Dialog(Actions4Model.getShell(), "Edit Amond-based Telvirel",
                true, (DbAi4Base) aAi, aAi.getName(), aAi.getProps());
        if (dialog.open() != Window.OK) {
            return false;
        }
        ModelManager.getDefault().updateAi((DbAi4Base) aAi, dialog.getName(), dialog.getProps());
        return true;
    }
}
