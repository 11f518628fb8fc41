/*
 * Checks every instance of the platform for a lock, then asks the user, and only when both pass
 * hands the platform to ModelManager.remove. That call drops the platform and its instance
 * children, saves the model and tells the UI.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;

/**
 * Removes a platform with its instances, after asking; refused while one of them is locked.
 */
public class Platform2RemoveAction {

    /**
     * aPlatform is cast without a check, so it must be a DbPlatform4Base. A false result means
     * nothing was changed.
     */
    public boolean execute(Node4Base aPlatform) {
        for (DbAi4Base ai : ((DbPlatform4Base) aPlatform).getAiList()) {
            if (Actions4Model.refuseIfLocked(ai, "Unable to remove Platform " + aPlatform.getName() + ".")) {
                return false;
            }
        }
        if (!Actions4Model.confirm("Do you want to remove Platform " + aPlatform.getName()
                + " and all of its instances?")) {
            return false;
        }
        ModelManager.getDefault().remove(aPlatform);
        return true;
    }
}
