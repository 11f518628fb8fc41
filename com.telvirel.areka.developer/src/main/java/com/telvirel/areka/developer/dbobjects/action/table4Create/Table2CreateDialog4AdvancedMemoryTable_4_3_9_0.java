/*
 * Advanced panel for a memory table, offering five menu entries. Storage Options is built here
 * from StorageOptions4Memory_4_3_9_0. The other entries resolve by reflection to content methods
 * inherited from Table2CreateDialog4Advanced_4_3_9_0.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.action.table4Create.element.StorageOptions4Memory_4_3_9_0;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Advanced options - memory table
 */
public class Table2CreateDialog4AdvancedMemoryTable_4_3_9_0 extends Table2CreateDialog4Advanced_4_3_9_0 {
	
	public Table2CreateDialog4AdvancedMemoryTable_4_3_9_0(
			Composite paramComposite,
			DbTable paramDbTable,
			AbstractNodeCollection[] paramDbObjs
			) {
		super(paramComposite, paramDbTable, paramDbObjs);
	}

	@Override
	protected void setTreeMenus() {
		// The order of the additions sets each entry's position in the tree and in the content
		// stack.
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Columns"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Foreign Keys"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Indexes"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Storage Options"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("DDL"));
	}
	
	/** Storage Options */
	public Composite createContent4StorageOptions(Composite paramComposite) {
		Composite comp4Tablespace = new Composite(paramComposite, SWT.NONE);
		comp4Tablespace.setLayout(new GridLayout(1, false));

 		// open() returns the composite built by the storage-options element, which is then used as
 		// the wrapper's only tab stop.
 		Composite 
 			tablespace = 
 				new StorageOptions4Memory_4_3_9_0(
 						comp4Tablespace, mDbTable, mDbObjs).open();
		
		// Keyboard traversal inside the wrapper is limited to the storage-options composite.
		comp4Tablespace
			.setTabList(new Control[] {tablespace});
		
		return comp4Tablespace;
	}
}
