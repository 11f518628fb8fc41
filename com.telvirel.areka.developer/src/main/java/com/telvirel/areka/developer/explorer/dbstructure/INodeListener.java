/*
 * Callback given a parent collection and the child node that changed under it.
 */
package com.telvirel.areka.developer.explorer.dbstructure;

public interface INodeListener {

	public void nodeChanged(AbstractNodeCollection aParent, AbstractNode aChild);
}
