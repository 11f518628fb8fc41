package com.telvirel.areka.developer.dbobjects.action.table4Create;

public class TreeMenuLeaf extends TreeMenuModel {
    /**
     * Index of this leaf in its root's entry list, set by TreeMenuRoot.addEntry; 0 until added.
     */
    private int mSeqId = 0;


    public TreeMenuLeaf(String aName)
    {
        super(aName);
    }

    /**
     * @return the mSeqId
     */
    public int getSeqId()
    {
        return this.mSeqId;
    }

    /**
     * @param aSeqId the mSeqId to set
     */
    public void setSeqId(int aSeqId)
    {
        this.mSeqId = aSeqId;
    }

}
