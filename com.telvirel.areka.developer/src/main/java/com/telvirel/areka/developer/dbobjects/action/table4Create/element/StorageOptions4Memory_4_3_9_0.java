/*
 * Storage-option panel for memory tables, with a tablespace combo and a max-rows combo. open nests
 * a new composite under the parent and places both combos in a titled two-column group, then fills
 * the tablespace list. The tablespace list is not loaded from the database: setCombo4TbsList is
 * overridden to add one fixed name and select it. As a result, the empty query from
 * getQuery4TbsCandidate is never run by this class. Closing goes through the base close, which
 * dispatches to the closeWidgets override here and disposes both combos.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog;
import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class StorageOptions4Memory_4_3_9_0 extends StorageOptions {
    
    private Combo                               mCombo4MaxRows;

    public StorageOptions4Memory_4_3_9_0(Composite cmp, DbTable dbTable, AbstractNodeCollection dbObjs[]) {
        super(cmp, dbTable, dbObjs);
        
        mDbTable = dbTable;
        mComposite = cmp;
    }
    
    /**
     * super.close calls closeWidgets, which resolves to this class's override, so both combos are
     * disposed.
     */
    public boolean close() {
        if(!super.close()) return false;
        return true;
    }
    
    /**
     * Disposes the tablespace and max-rows combos.
     */
    protected boolean closeWidgets() {
        boolean result = true;
        result &= Template4DbObjDialog.disposeWidget(mCombo4Tbs);
        result &= Template4DbObjDialog.disposeWidget(mCombo4MaxRows);
        return result;
    }
    
    public Composite open() {
        // Each call to open creates a fresh child composite under mComposite, sized to fill the
        // available space.
        Composite composite = new Composite(mComposite, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        
        Group group = new Group(composite, SWT.NONE);
        group.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1));
        // A two-column grid pairs each title label with its combo on one row.
        group.setLayout(new GridLayout(2, false));
        group.setText("Storage Options");
        
        Template4DbObjDialog_Create.createLabel4Title(group, "Tablespace");
        // Being READ_ONLY, the combo only accepts items added by setCombo4TbsList.
        mCombo4Tbs = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
        mCombo4Tbs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Template4DbObjDialog_Create.createLabel4Title(group, "Max Rows");
        // The max-rows combo starts with the text "DEFAULT".
        mCombo4MaxRows = Template4DbObjDialog_Create.createCombo4Digit(group, "DEFAULT");
        mCombo4MaxRows.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        // Must run after mCombo4Tbs is created, because it adds items to that combo.
        setCombo4TbsList();
        
        return composite;
    }
    
    protected boolean setCombo4TbsList() {
        mCombo4Tbs.add("SYS_TBS_MEMORY");
        // Index 0 is the only item just added, so the fixed tablespace becomes the selection.
        mCombo4Tbs.select(0);
        return true;
    }

    @Override
    protected String getQuery4TbsCandidate() {
        String query = "";
        return query;
    }
}
