/*
 * Holds one node of a tree whose type codes run from 1 to 3: its id, type, name, address and
 * property array, its parent and child links, the UI listeners to notify, and a set of lock
 * owners. Setters and child links are package-private, so only code in this package reshapes the
 * tree or changes a node's data. Public callers read snapshots, and they take or release locks
 * under the node's monitor.
 */
package com.telvirel.areka.util.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Base of every node of the platform model: the root group (type 1), a platform (type 2) and a
 * database instance (type 3). Changes go through ModelManager, which saves them and tells the
 * registered UI nodes.
 */
public abstract class Node4Base {

    /**
     * These codes are stored in mType and returned by getType. The constructor does not check that
     * aType is one of them.
     */
    public static final int TYPE_GROUP    = 1;
    public static final int TYPE_PLATFORM = 2;
    public static final int TYPE_AI       = 3;

    private int mId;
    private int mType;
    private String mName;
    private String mAddress;
    private String[] mProps;

    private Node4Base mParent = null;
    private List<Node4Base> mChildren = new ArrayList<Node4Base>();
    private List<Interface4BaseModel> mListeners = new ArrayList<Interface4BaseModel>();

    /** Owners holding a lock, e.g. "Developer" while it is connected. Kept in memory only. */
    private LinkedHashSet<String> mLockOwners = new LinkedHashSet<String>();

    protected Node4Base(int aId, int aType, String aName, String aAddress, String[] aProps) {
        mId = aId;
        mType = aType;
        mName = aName;
        mAddress = aAddress;
        mProps = aProps;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Returns a copy, indexed by IConnInfo.DbProperties; callers may write into it.
     */
    public String[] getProps() {
        // With no props set, this returns a fresh array holding one null per
        // IConnInfo.DbProperties value, so callers can index it the same way either way.
        return mProps == null ? new String[IConnInfo.DbProperties.values().length] : mProps.clone();
    }

    public Node4Base getParent() {
        return mParent;
    }

    public Node4Base[] getChildren() {
        // Returns a new array, so changing it does not change the tree.
        return mChildren.toArray(new Node4Base[mChildren.size()]);
    }

    /**
     * Adds a UI node to be told about changes. A node registered twice is told once.
     */
    public void register2BaseModel(Interface4BaseModel aListener) {
        if (!mListeners.contains(aListener)) {
            mListeners.add(aListener);
        }
    }

    /**
     * The owners form a set, so locking twice with the same owner counts once and one unlock
     * releases it. Insertion order is kept: lock("A"), lock("B"), lock("A") makes getLockOwners()
     * return "A, B".
     */
    public synchronized void lock(String aOwner) {
        mLockOwners.add(aOwner);
    }

    public synchronized void unlock(String aOwner) {
        mLockOwners.remove(aOwner);
    }

    public synchronized boolean isLocked() {
        return !mLockOwners.isEmpty();
    }

    /**
     * Returns the owners holding the lock, separated by ", "; empty when unlocked.
     */
    public synchronized String getLockOwners() {
        return String.join(", ", mLockOwners);
    }

    /**
     * Returns true when an owner other than aOwner holds the lock.
     */
    public synchronized boolean isLockedByOthers(String aOwner) {
        // With owners {"A"} and aOwner "A" this returns false, with owners {"A","B"} it returns
        // true on reaching "B", and an unlocked node gives false.
        for (String owner : mLockOwners) {
            if (!owner.equals(aOwner)) {
                return true;
            }
        }
        return false;
    }

    Interface4BaseModel[] getListeners() {
        return mListeners.toArray(new Interface4BaseModel[mListeners.size()]);
    }

    void setName(String aName) {
        mName = aName;
    }

    void setAddress(String aAddress) {
        mAddress = aAddress;
    }

    void setProps(String[] aProps) {
        // Stores a copy, so later writes to the caller's array do not reach the node. A null
        // aProps throws NullPointerException.
        mProps = aProps.clone();
    }

    void addChildNode(Node4Base aChild) {
        // The back link is set before the child is listed, so any node in mChildren already
        // reports this node as its parent.
        aChild.mParent = this;
        mChildren.add(aChild);
    }

    void removeChildNode(Node4Base aChild) {
        mChildren.remove(aChild);
        aChild.mParent = null;
    }
}
