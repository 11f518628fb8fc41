/*
 * Prepares an empty property array with only the platform's address filled in and lets the user
 * complete it in Ai4Dialog. On OK it registers the result through ModelManager.addAi as an
 * instance without an agent.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.IConnInfo;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;

import org.eclipse.jface.window.Window;

/**
 * Registers a stand-alone instance, entered by hand, under a platform.
 */
public class SA_Ai2AddAction {

    /**
     * Returns true when an instance was added; it is then the platform's last child.
     */
    public boolean execute(Node4Base aPlatform) {
        // One slot per DbProperties value, indexed by ordinal; slots that stay null are skipped
        // when the model is saved.
        String[] props = new String[IConnInfo.DbProperties.values().length];
        props[IConnInfo.DbProperties.ADDRESS.ordinal()] = aPlatform.getAddress();
        Ai4Dialog dialog = new Ai4Dialog(Actions4Model.getShell(), "Add Stand-alone Telvirel",
                false, null, "", props);
        if (dialog.open() != Window.OK) {
            return false;
        }
        // false and null because a stand-alone instance has no agent and no agent instance name.
        ModelManager.getDefault().addAi((DbPlatform4Base) aPlatform, dialog.getName(), dialog.getProps(), false, null);
        return true;
    }
}
