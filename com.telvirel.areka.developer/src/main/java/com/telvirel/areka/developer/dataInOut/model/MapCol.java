/*
 * Pairs one FileCol with one DbCol; either side may be null, and the DbCol can be replaced later
 * through setDbCol.
 */
package com.telvirel.areka.developer.dataInOut.model;

public class MapCol
{
  private FileCol mFileCol  = null;
  private DbCol   mDbCol    = null;

  public MapCol(FileCol aFileCol, DbCol aDbCol)
  {
    this.mFileCol = aFileCol;
    this.mDbCol = aDbCol;
  }

  public void setDbCol(DbCol aDbCol)
  {
    this.mDbCol = aDbCol;
  }

  public FileCol getFileCol()
  {
    return this.mFileCol;
  }

  public DbCol getDbCol()
  {
    return this.mDbCol;
  }

  /**
   * Ready only when both sides are set and the DbCol reports itself complete; a null DbCol stops
   * the check before its own method is called.
   */
  public boolean isComplete4Export()
  {
    if ((this.mFileCol != null) && (this.mDbCol != null) && (this.mDbCol.isComplete4Export()))
    {
      return true;
    }
    return false;
  }
}
