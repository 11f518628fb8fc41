/*
 * Fetches the instance names from the Amond at the platform's address. It warns and stops when
 * that fails or the list is empty; otherwise it opens AB_Ai2AddWizard in a modal wizard dialog.
 * The node must be a DbPlatform4Base, as the cast requires.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.AmondClient;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.Node4Base;

import java.io.IOException;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Registers an instance that the platform's Amond manages: asks Amond for its instances, lets the
 * user pick one and complete the credentials and driver in a wizard.
 */
public class AB_Ai2AddWizardAction {

    /**
     * Returns true when an instance was added; it is then the platform's last child.
     */
    public boolean execute(Node4Base aPlatform) {
        AmondClient client = new AmondClient(aPlatform.getAddress());
        List<String> names;
        try {
            names = client.listInstances();
        } catch (IOException e) {
            UserMessage.opendMessageDialog(2, UserMessage.getWarnMessage(
                    "Unable to reach AMOND of Platform " + aPlatform.getName() + ".",
                    e.getLocalizedMessage(),
                    "Please check that AMOND runs at " + client + " and try again"));
            return false;
        }
        // Stopping here ensures the wizard's list is never empty.
        if (names.isEmpty()) {
            UserMessage.opendMessageDialog(1, "AMOND at " + client + " manages no instance.");
            return false;
        }
        AB_Ai2AddWizard wizard = new AB_Ai2AddWizard((DbPlatform4Base) aPlatform, client, names);
        // OK from the dialog means the wizard's performFinish returned true and the instance was
        // added.
        return new WizardDialog(Actions4Model.getShell(), wizard).open() == Window.OK;
    }
}
