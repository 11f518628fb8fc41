/*
 * Opens an empty platform dialog and, on OK, adds the entered name and address to the model.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.ModelManager;

import org.eclipse.jface.window.Window;

/**
 * Registers a new platform under the model root.
 */
public class Platform2AddAction {

    /**
     * Returns true when a platform was added; it is then the root's last child.
     */
    public boolean execute() {
        Platform4Dialog dialog = new Platform4Dialog(Actions4Model.getShell(), "Add Platform", "", "");
        // Cancel adds nothing and returns false.
        if (dialog.open() != Window.OK) {
            return false;
        }
        ModelManager.getDefault().addPlatform(dialog.getName(), dialog.getAddress());
        return true;
    }
}
