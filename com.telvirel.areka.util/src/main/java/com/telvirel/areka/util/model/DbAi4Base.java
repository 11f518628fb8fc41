/*
 * Stores an instance node whose address is taken from the ADDRESS slot of its property array, plus
 * a flag and a name that tie it to an agent.
 */
package com.telvirel.areka.util.model;

/**
 * A database instance. A stand-alone one is entered by hand; an agent-based one comes from the
 * platform's Amond, which knows it as getAgentAiName().
 */
public class DbAi4Base extends Node4Base {

    private boolean mHasAgent;
    private String mAgentAiName;

    public DbAi4Base(int aId, String aName, String[] aProps, boolean aHasAgent, String aAgentAiName) {
        // aProps must be non-null and hold a slot for every DbProperties value, since ADDRESS is
        // read by index here.
        super(aId, TYPE_AI, aName, aProps[IConnInfo.DbProperties.ADDRESS.ordinal()], aProps);
        mHasAgent = aHasAgent;
        mAgentAiName = aAgentAiName;
    }

    public boolean hasAgent() {
        return mHasAgent;
    }

    public String getAgentAiName() {
        return mAgentAiName;
    }
}
