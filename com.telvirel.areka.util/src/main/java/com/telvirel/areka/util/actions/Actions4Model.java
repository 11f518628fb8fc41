/*
 * Gives the actions one shell, a lock check, a confirmation prompt, and the shared remove and edit
 * flows. It also merges Amond's view of an instance into a property array indexed by
 * IConnInfo.DbProperties ordinals.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.IConnInfo;
import com.telvirel.areka.util.model.ModelManager;
import com.telvirel.areka.util.model.Node4Base;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.io.IOException;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers shared by the platform and instance actions.
 */
class Actions4Model {

    static Shell getShell() {
        return UtilPlugin.getDefault().getShell();
    }

    /**
     * Tells the user and returns true when aAi is locked.
     */
    static boolean refuseIfLocked(Node4Base aAi, String aProblem) {
        // Any lock refuses, including one held by the caller; AB_UpdateFromAmondAction uses its
        // own owner-aware check instead.
        if (!aAi.isLocked()) {
            return false;
        }
        UserMessage.opendMessageDialog(2, UserMessage.getWarnMessage(aProblem,
                aAi.getName() + " is locked by " + aAi.getLockOwners(),
                "Please release the lock by closing " + aAi.getName() + " at "
                        + aAi.getLockOwners() + ", then try it again"));
        return true;
    }

    /**
     * Asks a yes/no question; true for yes.
     */
    static boolean confirm(String aQuestion) {
        return UserMessage.opendMessageDialog(3, aQuestion) == 0;
    }

    /**
     * Removes an instance after asking; refused while locked.
     */
    static boolean removeAi(Node4Base aAi) {
        if (refuseIfLocked(aAi, "Unable to remove Telvirel Instance " + aAi.getName() + ".")) {
            return false;
        }
        // The lock is checked before asking, so the user is never asked about a removal that would
        // be refused.
        if (!confirm("Do you want to remove Telvirel Instance " + aAi.getName() + "?")) {
            return false;
        }
        ModelManager.getDefault().remove(aAi);
        return true;
    }

    /**
     * Edits an instance in the instance dialog (aFromAmond: address, port and DB name read-only);
     * refused while locked. Returns true when the instance was changed.
     */
    static boolean editAi(Node4Base aAi, String aProblem, String aTitle, boolean aFromAmond) {
        if (refuseIfLocked(aAi, aProblem)) {
            return false;
        }
        // The dialog receives the node itself so that validation accepts the instance's current
        // name.
        Ai4Dialog dialog = new Ai4Dialog(getShell(), aTitle, aFromAmond, (DbAi4Base) aAi, aAi.getName(),
                aAi.getProps());
        // Cancel leaves the model untouched.
        if (dialog.open() != Window.OK) {
            return false;
        }
        ModelManager.getDefault().updateAi((DbAi4Base) aAi, dialog.getName(), dialog.getProps());
        return true;
    }

    /** The properties Amond keeps of an instance it manages. */
    static final IConnInfo.DbProperties[] AMOND_PROPS = {
        IConnInfo.DbProperties.PORT, IConnInfo.DbProperties.DBNAME, IConnInfo.DbProperties.LANGUAGE };

    /**
     * Returns a copy of aProps with the values Amond gave, the platform's address and the DB
     * type; the rest (user, password, driver) stays as it was.
     */
    static String[] applyAmondProps(String[] aProps, String aAddress, String aAiName,
                                    Map<String, String> aAmondProps) throws IOException {
        // clone copies the array, so the caller's array stays unchanged; both the wizard's fresh
        // array and an instance's stored array can be passed.
        String[] props = aProps.clone();
        props[IConnInfo.DbProperties.ADDRESS.ordinal()] = aAddress;
        props[IConnInfo.DbProperties.DBTYPE.ordinal()] = "Telvirel";
        for (IConnInfo.DbProperties prop : AMOND_PROPS) {
            String value = aAmondProps.get(prop.name());
            // A missing or empty value from Amond keeps the previous one; for example, PORT ""
            // with a stored port of 5000 keeps 5000.
            if (value != null && value.length() > 0) {
                props[prop.ordinal()] = value;
            }
        }
        // The check runs after the merge, so an update still succeeds when Amond omits a port the
        // instance already had. The wizard's all-null array makes both values mandatory from
        // Amond.
        if (props[IConnInfo.DbProperties.PORT.ordinal()] == null
                || props[IConnInfo.DbProperties.DBNAME.ordinal()] == null) {
            throw new IOException("AMOND knows no port or DB name of " + aAiName);
        }
        return props;
    }
}
