/*
 * Holds one file column as a name and a position index; the index starts at -1 until set, and
 * toString returns the name for display.
 */
package com.telvirel.areka.developer.dataInOut.model;

public class FileCol
{
  private int    mIndex  = -1;
  private String mName   = "";

  public FileCol(String aName, int aIndex)
  {
    mName = aName;
    mIndex = aIndex;
  }

  public String getName()
  {
    return this.mName;
  }

  public int getIndex()
  {
    return this.mIndex;
  }
  
  public void setIndex(int aIndex)
  {
    this.mIndex = aIndex;
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
