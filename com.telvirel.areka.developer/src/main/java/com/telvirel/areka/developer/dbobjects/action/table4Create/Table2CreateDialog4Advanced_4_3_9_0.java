/*
 * Supplies the content methods for the Columns, Foreign Keys, Indexes and DDL menu entries, which
 * the base class finds by name through reflection. It adds no menu entries itself, so subclasses
 * choose which of these pages appear. Each method wraps its page in a one-column composite. The
 * Columns and Foreign Keys pages delegate to element classes and expose only their composite in
 * the tab order.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.action.table4Create.element.Columns;
import com.telvirel.areka.developer.dbobjects.action.table4Create.element.ForeignKeys_4_3_9_0;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Advanced options: Version 4.3.9.0
 */
public class Table2CreateDialog4Advanced_4_3_9_0 extends Table2CreateDialog4Advanced {
	
	public Table2CreateDialog4Advanced_4_3_9_0(
			Composite paramComposite,
			DbTable paramDbTable,
			AbstractNodeCollection[] paramDbObjs
			) {
		super(paramComposite, paramDbTable, paramDbObjs);
	}

	/**
	 * Adds no entries. createContentComposite reads the first content slot, so an instance needs a
	 * subclass override that adds at least one entry.
	 */
	@Override
	protected void setTreeMenus() {
	}
	
	
	/** Columns */
	public Composite createContent4Columns(Composite paramComposite) {
		Composite comp4ColumnsView = new Composite(paramComposite, SWT.NONE);
		comp4ColumnsView.setLayout(new GridLayout(1, false));

 		// The Columns element receives the mDbTable and selected nodes held by this panel. open()
 		// returns the composite it built.
 		Composite columns = new Columns(comp4ColumnsView, mDbTable, mDbObjs).open();
		
		comp4ColumnsView
			.setTabList(new Control[] {columns});
		
		return comp4ColumnsView;		
	}
	
	/** Foreign Keys */
	public Composite createContent4ForeignKeys(Composite paramComposite) {
		Composite comp4Tablespace = new Composite(paramComposite, SWT.NONE);
		comp4Tablespace.setLayout(new GridLayout(1, false));

 		// The foreign-key element receives the same mDbTable and nodes as the Columns page.
 		Composite foreignKeys = new ForeignKeys_4_3_9_0(comp4Tablespace, mDbTable, mDbObjs).open();
		
		comp4Tablespace
			.setTabList(new Control[] {foreignKeys});
		
		return comp4Tablespace;		
	}
	
	/** Indexes */
	public Composite createContent4Indexes(Composite paramComposite) {
		Composite comp4Tablespace = new Composite(paramComposite, SWT.NONE);
		comp4Tablespace.setLayout(new GridLayout(1, false));

		// This page holds only a title label.
		Template4DbObjDialog_Create.createLabel4Title(comp4Tablespace, "Indexes");
		
		return comp4Tablespace;		
	}
	
	/** DDL */
	public Composite createContent4DDL(Composite paramComposite) {
		Composite comp4Tablespace = new Composite(paramComposite, SWT.NONE);
		comp4Tablespace.setLayout(new GridLayout(1, false));

		// This page holds only a title label.
		Template4DbObjDialog_Create.createLabel4Title(comp4Tablespace, "DDL");
		
		return comp4Tablespace;		
	}

}
