/*
 * Lets ModelManager push add, remove and update events to the UI nodes attached to a model node,
 * and lets each UI node reach its model node through getBaseModel.
 */
package com.telvirel.areka.util.model;

/**
 * Callbacks of a UI node that mirrors a model node. The model calls them on the UI thread,
 * before the change that caused them returns.
 */
public interface Interface4BaseModel {

    /** A child was added under the model node. */
    public void addChild(Node4Base aChild);

    /** A child was removed from the model node; the UI finds it by its id. */
    public void removeChild(Node4Base aChild);

    /** Name or properties of the model node changed. */
    public void updateProps(Node4Base aBase);

    public Node4Base getBaseModel();

    /** Implementations register themselves with aBase.register2BaseModel(this). */
    public void setBaseModel(Node4Base aBase);
}
