/*
 * Parses an execution plan printed as text into a tree, one operator per line, using the
 * indentation as nesting depth. A line's level is its count of leading spaces; the text before the
 * first '(' is the operator name and the rest is the content. Each new node climbs from the
 * previous node through its parents to the nearest one a level lower and attaches there, so lines
 * must arrive in print order. A level -1 node with no parent is the hidden root.
 */
package com.telvirel.areka.developer.gsql.result.plan;

import java.util.ArrayList;

public class Node
{
    private Node mParent;

    private String mOpTypeName;
    private String mContent;
    
    private int mLevel;
    
    private ArrayList<Node> mNodes;

    public Node()
    {
        // Level -1 lets level-0 lines find this node as their parent.
        mLevel = -1;
        
        mOpTypeName = "InvisibleRoot";
        mContent = "InvisibleRoot";
        
        mNodes = new ArrayList<Node> ();
    }
    
    /**
     * Builds a level-0 node that attaches to nothing; its content starts with "( ", with a space,
     * unlike the parented constructor.
     */
    public Node(String txt)
    {
        mLevel = 0;

        String[] array = splitText(txt);
        
        mOpTypeName = array[0].trim();
        // split drops the first '(', so it is put back here. The rest of the line is kept whole.
        mContent = array.length > 1 ? new StringBuilder("( ").append(array[1]).toString() : "";
        
        mNodes = new ArrayList<Node> ();
    }
    
    public Node(String txt, Node parent)
    {
        // For " a1(x)" the level is 1, the name "a1" and the content "(x)".
        mLevel = getLevel(txt);
        
        String[] array = splitText(txt);
        
        mOpTypeName = array[0].trim();
        
        if (array.length > 1)
        {
            mContent = new StringBuilder("(").append(array[1]).toString();
        }
        else
        {
            mContent = "";
        }

        mNodes = new ArrayList<Node> ();
        
        mParent = parent;

        // After d4 at level 4, a line at level 1 climbs d4, d3, d2 and c1 up to a0 at level 0. A
        // line indented more than one step past the lines above it finds no such ancestor, and the
        // climb reaches the root, whose parent is null.
        while (mParent.getLevel() != mLevel - 1)
            mParent = mParent.getParent();

        mParent.addNode(this);
    }
    
    public boolean hasChildren()
    {
        return mNodes.size() > 0;
    }
    
    public Node getParent()
    {
        return mParent;
    }
    
    public int getLevel()
    {
        return mLevel;
    }
    
    public String getText()
    {
        return new StringBuilder(mOpTypeName).append(" ").append(mContent).toString();
    }
    
    public void addNode(Node node)
    {
        mNodes.add(node);
    }
    
    public Node[] getNodes()
    {
        return mNodes.toArray(new Node[mNodes.size()]);
    }
    
    /**
     * Walks up the parents until the level -1 root.
     */
    public Node getTopNode()
    {
        if (mLevel == -1)
            return this;
        else
            return mParent.getTopNode();
    }
    
    /**
     * Prints the subtree depth first, indented one space per level, with a rule line before each
     * level-0 node.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
		    if (mLevel == 0)
			      sb.append("\n==================================================\n");
		
		    for (int i = 0; i < mLevel; i++)
		        sb.append(' ');
        sb.append(mOpTypeName);
        sb.append('[');
        sb.append(mLevel);
        sb.append(']');
        sb.append(':');
        sb.append(mContent);
        sb.append('\n');
        
		    for (Node n : mNodes)
			      sb.append(n.toString());
		    
        return sb.toString();
    }
    
    static public String[] splitText(String content)
    {
        // At the first '(' only, so parentheses inside the content stay in it.
        return content.split("[(]", 2);
    }
    
    // number of leading spaces
    static public int getLevel(String content)
    {
        int ret = 0;
        boolean found = true;
        char[] contentChars = content.toCharArray();
        // Counting stops at the first non-space, so "  c2(" gives 2. Tabs are not counted, and a
        // line of only spaces returns its full length.
        for (int len = contentChars.length; found && ret < len; )
        {
		        if (contentChars[ret] != ' ')
			          found = false;
		        else
		            ret++;
        }
        return ret;
    }
}
