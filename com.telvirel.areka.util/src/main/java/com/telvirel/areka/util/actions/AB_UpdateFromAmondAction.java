/*
 * Checks the lock against aOwner, then rebuilds the instance's properties from its current ones
 * plus what Amond reports for its agent instance name. The result is written back under the
 * unchanged name.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.AmondClient;
import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;

import java.io.IOException;

/**
 * Reads an Amond-based instance's port, DB name and NLS again from the platform's Amond and
 * stores them. The update runs for aOwner, which may hold the lock; another owner's lock refuses it.
 */
public class AB_UpdateFromAmondAction {

    public boolean execute(Node4Base aAi, String aOwner) {
        DbAi4Base ai = (DbAi4Base) aAi;
        // Edit and remove refuse any lock, but this check lets the caller's own lock pass.
        if (ai.isLockedByOthers(aOwner)) {
            UserMessage.opendMessageDialog(2, UserMessage.getWarnMessage(
                    "Unable to update " + ai.getName() + " from AMOND.",
                    ai.getName() + " is locked by " + ai.getLockOwners(),
                    "Please release the lock and try again"));
            return false;
        }
        // The address always comes from the parent platform, so a changed platform address also
        // reaches the instance.
        String address = ai.getParent().getAddress();
        AmondClient client = new AmondClient(address);
        String[] props;
        try {
            // Starting from the current properties keeps user, password and driver. A missing port
            // or DB name surfaces as the IOException caught below.
            props = Actions4Model.applyAmondProps(ai.getProps(), address, ai.getAgentAiName(),
                    client.getInstance(ai.getAgentAiName()));
        } catch (IOException e) {
            UserMessage.opendMessageDialog(2, UserMessage.getWarnMessage(
                    "Unable to update " + ai.getName() + " from AMOND.", e.getLocalizedMessage(),
                    "Please check that AMOND runs at " + client + " and try again"));
            return false;
        }
        ModelManager.getDefault().updateAi(ai, ai.getName(), props);
        return true;
    }
}
