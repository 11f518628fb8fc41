/*
 * Opens the platform dialog filled with the node's name and address and, on OK, writes the entered
 * values back through ModelManager.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;

import org.eclipse.jface.window.Window;

/**
 * Changes the name and address of a platform.
 */
public class Platform2EditAction {

    public boolean execute(Node4Base aPlatform) {
        Platform4Dialog dialog = new Platform4Dialog(Actions4Model.getShell(), "Edit Platform",
                aPlatform.getName(), aPlatform.getAddress());
        if (dialog.open() != Window.OK) {
            return false;
        }
        // The node must be a DbPlatform4Base, as the cast requires; cancel leaves it unchanged.
        ModelManager.getDefault().updatePlatform((DbPlatform4Base) aPlatform, dialog.getName(), dialog.getAddress());
        return true;
    }
}
