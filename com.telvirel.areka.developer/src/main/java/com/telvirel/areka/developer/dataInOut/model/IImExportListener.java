/*
 * Listener with two callbacks; only changed may throw ArekaException.
 */
package com.telvirel.areka.developer.dataInOut.model;

import com.telvirel.areka.util.common.ArekaException;

public interface IImExportListener
{
  public void changed() throws ArekaException;
  
  public void setInput();
}
