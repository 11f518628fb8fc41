/*
 * Collects label and value rows for an instance and shows them in a Props4Dialog. The rows cover
 * general facts, every connection property in ordinal order and, for an Amond-based instance, the
 * Amond address, the agent instance name and each entry Amond returns.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.AmondClient;
import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.IConnInfo;
import com.telvirel.areka.util.model.Node4Base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the properties of an instance, read-only and with the password masked. For an
 * Amond-based instance it also shows what its Amond currently says of it; an Amond that cannot
 * be reached throws.
 */
public class DbObjectProps2ShowAction {

    private static final String MASK = "********";

    /**
     * Any IOException from Amond propagates before the dialog is built, so nothing is shown in
     * that case.
     */
    public void execute(Node4Base aAi) throws IOException {
        DbAi4Base ai = (DbAi4Base) aAi;
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[] { "Name", ai.getName() });
        rows.add(new String[] { "Kind", ai.hasAgent() ? "Amond-based" : "Stand-alone" });
        rows.add(new String[] { "Platform", ai.getParent().getName() + " (" + ai.getParent().getAddress() + ")" });
        rows.add(new String[] { "Locked by", ai.getLockOwners() });

        String[] props = ai.getProps();
        for (IConnInfo.DbProperties prop : IConnInfo.DbProperties.values()) {
            // Null values show as empty, and the PASSWORD value shows as the fixed mask.
            rows.add(new String[] { prop.name(), show(prop.name(), props[prop.ordinal()]) });
        }

        if (ai.hasAgent()) {
            AmondClient client = new AmondClient(ai.getParent().getAddress());
            Map<String, String> amondProps = client.getInstance(ai.getAgentAiName());
            rows.add(new String[] { "AMOND", client.toString() });
            rows.add(new String[] { "AMOND instance", ai.getAgentAiName() });
            for (Map.Entry<String, String> entry : amondProps.entrySet()) {
                // Amond keys pass through the same masking, so a PASSWORD entry from Amond is
                // hidden too.
                rows.add(new String[] { "AMOND " + entry.getKey(), show(entry.getKey(), entry.getValue()) });
            }
        }

        new Props4Dialog(Actions4Model.getShell(), "Properties of " + ai.getName(),
                rows.toArray(new String[rows.size()][])).open();
    }

    private static String show(String aKey, String aValue) {
        if (aValue == null) {
            return "";
        }
        // The mask has a fixed length, so it does not reveal the length of the real password
        // either.
        return IConnInfo.DbProperties.PASSWORD.name().equals(aKey) ? MASK : aValue;
    }
}
