package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.action.table4Create.element.ForeignKeys_5_1_5_0;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Keeps the memory-table menu of its parent and replaces only the Foreign Keys page. Reflection
 * resolves createContent4ForeignKeys on the runtime class, so this override is the one invoked.
 */
public class Table2CreateDialog4AdvancedMemoryTable_5_1_5_0 extends Table2CreateDialog4AdvancedMemoryTable_4_3_9_0 {
	
	public Table2CreateDialog4AdvancedMemoryTable_5_1_5_0(
			Composite paramComposite,
			DbTable paramDbTable,
			AbstractNodeCollection[] paramDbObjs
			) {
		super(paramComposite, paramDbTable, paramDbObjs);
	}
	
	/** Foreign Keys */
	@Override
	public Composite createContent4ForeignKeys(Composite paramComposite) {
		Composite comp4Tablespace = new Composite(paramComposite, SWT.NONE);
		comp4Tablespace.setLayout(new GridLayout(1, false));

 		// The foreign-key element is built with the shared mDbTable and selected nodes, and its
 		// composite becomes the wrapper's only tab stop.
 		Composite
 			tablespace = 
 				new ForeignKeys_5_1_5_0(
 						comp4Tablespace, mDbTable, mDbObjs).open();
		
		comp4Tablespace
			.setTabList(new Control[] {tablespace});
		
		return comp4Tablespace;		
	}
}
