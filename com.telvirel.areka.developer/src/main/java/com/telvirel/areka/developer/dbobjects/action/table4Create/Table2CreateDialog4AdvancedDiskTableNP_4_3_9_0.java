/*
 * Advanced panel for a non-partitioned disk table, offering six menu entries. Columns, Foreign
 * Keys, Indexes and DDL resolve to content methods inherited from
 * Table2CreateDialog4Advanced_4_3_9_0. Lob Parameters resolves to the method defined here.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Advanced options - disk table (non-partitioned)
 */
public class Table2CreateDialog4AdvancedDiskTableNP_4_3_9_0 extends Table2CreateDialog4Advanced_4_3_9_0 {
	
	public Table2CreateDialog4AdvancedDiskTableNP_4_3_9_0(
			Composite paramComposite,
			DbTable paramDbTable,
			AbstractNodeCollection[] paramDbObjs
			) {
		super(paramComposite, paramDbTable, paramDbObjs);
	}
	
	@Override
	protected void setTreeMenus() {
		// The order of the additions sets each entry's position in the tree and in the content
		// stack. Columns, added first, is shown initially.
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Columns"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Foreign Keys"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Indexes"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Storage Options"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("Lob Parameters"));
		mTreeMenuRoot.addEntry(new TreeMenuLeaf("DDL"));
	}

	
	/** Lob Parameters */
	public Composite createContent4LobParameters(Composite paramComposite) {
		// The enclosing method must stay public and take one Composite parameter, because it is
		// found by name through getMethod from "Lob Parameters".
		Composite comp4Tablespace = new Composite(paramComposite, SWT.NONE);
		comp4Tablespace.setLayout(new GridLayout(1, false));

		// This page holds only title labels.
		Template4DbObjDialog_Create.createLabel4Title(comp4Tablespace, "Lob Parameeters");
		Template4DbObjDialog_Create.createLabel4Title(comp4Tablespace, "Lob Parameeters2");
		
		return comp4Tablespace;		
	}
	
}
