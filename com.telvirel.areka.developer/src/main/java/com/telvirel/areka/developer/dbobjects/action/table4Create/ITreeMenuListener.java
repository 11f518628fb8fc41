package com.telvirel.areka.developer.dbobjects.action.table4Create;

/**
 * Receives notice when a menu node under the given root changes.
 */
public interface ITreeMenuListener {
	/**
	 * Called when a menu of the tree changes.
	 * @param targetMenuRoot	root of the changed menu
	 * @param targetMenuModel	changed menu node
	 */
	public void TreeMenuChanged(
			TreeMenuRoot targetMenuRoot,
			TreeMenuModel targetMenuModel
			);
}
