package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;

import org.eclipse.jface.window.Window;

/**
 * Changes the name and connection properties of a stand-alone instance; refused while locked.
 */
public class SA_Ai2EditAction {

    public boolean execute(Node4Base aAi) {
        if (Actions4Model.refuseIfLocked(aAi, "Unable to edit Stand-alone Telvirel Instance.")) {
            return false;
        }
        Ai4Dialog dialog = new Ai4Dialog(Actions4Model.getShell(), "Edit Stand-alone Telvirel",
                false, (DbAi4Base) aAi, aAi.getName(), aAi.getProps());
        if (dialog.open() != Window.OK) {
            return false;
        }
        ModelManager.getDefault().updateAi((DbAi4Base) aAi, dialog.getName(), dialog.getProps());
        return true;
    }
}
