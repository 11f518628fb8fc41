/*
 * Builds a grant/revoke dialog for one database object. For each user that can be picked in a
 * combo, it shows two tables: the privileges the user does not hold on the left and those the user
 * holds on the right. initUserList fills the combo, then initDataModel builds two parallel arrays
 * of hashtables indexed by combo position. It puts every privilege the subclass defines on the
 * left, then runs the subclass queries and moves the privileges each user already holds to the
 * right. The arrow buttons move shared Privilege objects between the two tables of the selected
 * user and flip a changed flag on each move. setQuery4DDL later walks every user and turns the
 * flagged entries into GRANT and REVOKE statements, so the arrays must exist before the combo's
 * selection listener first fires.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/*
 * Grant/Revoke dialog template for a DB Object
 * 
 * Subclasses implement
 *    protected void setAllPrivs4ObjType() { ... }   // fills mAllPrivsDefined4ObjType
 *    protected String getQuery4GrantedPrivs(String, String, String) { ... }
 * 
 * For every ordinary user there is a revoke list (privileges not granted)
 * and a grant list (privileges granted). Privileges moved between the two
 * lists are marked as changed and turned into GRANT/REVOKE statements.
 */
public abstract class Template4DbObjDialog_Priv extends Template4DbObjDialog_SingleSelection {
    
    /**
     * Element i belongs to combo item i and maps a privilege name to the Privilege that user does
     * not hold, or that was moved off the grant side; a name is in only one of the two tables for
     * a given user at a time.
     */
    protected Hashtable<String/* Privilege Name */, Privilege> [] mRevokeList;
    /**
     * Parallel to mRevokeList: element i holds the privileges shown in the right-hand table for
     * combo item i.
     */
    protected Hashtable<String/* Privilege Name */, Privilege> [] mGrantList;
    
    /**
     * Filled by the subclass in setAllPrivs4ObjType; each name becomes a fresh Privilege in every
     * user's revoke table before the already granted ones are moved out.
     */
    protected String []		mAllPrivsDefined4ObjType;
        
    /**
     * The order of the items is the index into both arrays, so items must be added in the same
     * order as the names passed to initDataModel.
     */
    protected Combo 		mCombo4UserName;
    
	/**
	 * Both viewers get the selected user's hashtables as input, so edits in a table change the
	 * same Privilege objects that setQuery4DDL later reads.
	 */
	protected TableViewer	mTable4Revoke;
	protected TableViewer 	mTable4Grant;
	    
    /**
     * The right arrows move privileges to the grant side (selected ones or all); the left arrows
     * at 75 and 76 move them back.
     */
    protected Button 		mRightSingleArrow;
    protected Button 		mRightDoubleArrow;
    protected Button 		mLeftSingleArrow;
    protected Button 		mLeftDoubleArrow;
	
    @Override
    protected void setDialogSize() {
        mWidth = 400;
        mHeight = 400;
    }

    @Override
    protected boolean closeWidgets() {
        // The non-short-circuit & makes every disposeWidget call run even after one returns false;
        // the result is true only if all of them return true.
        return true &
                disposeWidget(mCombo4UserName) &

                disposeWidget(mTable4Revoke.getTable()) &
                disposeWidget(mTable4Grant.getTable()) &

                disposeWidget(mRightSingleArrow) &
                disposeWidget(mRightDoubleArrow) &

                disposeWidget(mLeftSingleArrow) &
                disposeWidget(mLeftDoubleArrow);
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        // setListeners dereferences the arrow buttons, so it runs only after the superclass has
        // built the dialog area.
        Control control = super.createDialogArea(parent);
        
        setListeners();
        return control;
    }

    @Override
    protected Control createTab4Property(TabFolder tabFolder) {
        Composite composite = new Composite (tabFolder, SWT.NONE);
        // Column one holds titles and column two holds values for the schema, object and user
        // rows; the privilege group below spans both columns.
        composite.setLayout( new GridLayout(2/*column*/, false/*makeColumnsEqualWidth*/));
        
        // Schema Information - Title & Text
        initSchemaInfo(composite);

        // User Name - Label & Combo
        initUserList(composite);
        
        // Privilege Group 
        Group group = new Group(composite, SWT.SHADOW_ETCHED_IN );
		group.setText("Privileges");
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Three columns: revoke table, the button stack, and grant table.
		group.setLayout(new GridLayout (3, false));
        
		// 1 row - Privilege Titles
		// ------------------------
		new Label(group, SWT.NONE).setText("Available Privileges");
		// The empty label fills the cell above the buttons so each title sits over its own table.
		new Label(group, SWT.NONE);
		new Label(group, SWT.NONE).setText("Grant Privileges");
        
		// 2 row - Tables & Arrows 
		// -----------------------
		// Table 4 Available Privileges to Revoke - Left
		initTable4AvailablePrivs(group);            
		
		// Buttons
        initButtons(group);
        
        // Table 4 Selected Privileges to Grant - Right
        initTable4SelectedPriv(group);

        // 3 row - Attention comment
        Label label4Comment = new Label(composite, SWT.NONE);
        label4Comment.setText("Attention: This action is irrevocable!");
        label4Comment.setForeground(ArekaColor.TABLE_RED);
        // The warning spans both columns of the outer grid, so it sits under the privilege group.
        label4Comment.setLayoutData( new GridData(
				32/*horizontalAlignment*/, 
				2/*verticalAlignment*/, 
				true/*grabExcessHorizontalSpace*/, 
				false/*grabExcessVerticalSpace*/, 
				2/*horizontalSpan*/, 
				1/*verticalSpan*/));
        
        // The combo index matches the array index, so selecting a user repoints both viewers to
        // that user's tables. doSort(1, 1) puts the name column first. On the first call the
        // sorter's column is still 0, so it only switches to column 1 and direction stays 1. Later
        // calls find column 1 already current and reset direction to 1, which is ascending.
        mCombo4UserName.addSelectionListener(new SelectionAdapter() {
        	
			@Override
			public void widgetSelected(SelectionEvent se) {
			    int index = mCombo4UserName.getSelectionIndex();
			    mTable4Revoke.setInput(mRevokeList[index]);
			    mTable4Grant.setInput(mGrantList[index]);
			    
	            ((TableColumnSorter)mTable4Revoke.getSorter()).doSort(1, 1);
	            ((TableColumnSorter)mTable4Grant.getSorter()).doSort(1, 1);
			}
		});
        
        if ( mCombo4UserName.getItemCount() > 0 ) {
			// Init Combo List...
			mCombo4UserName.select(0);
			// select() does not send a selection event in SWT, so one is sent by hand to load the
			// first user's tables.
			mCombo4UserName.notifyListeners(SWT.Selection, new Event());	// Init table inputs...
			mCombo4UserName.setFocus();
        } else {
            // With no eligible users there is nothing to build, so a warning is shown and the
            // dialog is cancelled.
            UserMessage.opendMessageDialog(
                    2,
                    UserMessage.getWarnMessage(
                            "Unable to grant/revoke object privielge.",
                            "Ordinary user does not exist for object privilege operation.",
                            "You may need ordinary user(s) to grant/revoke object privielge of a DB Object."));
            cancelPressed();
        }

        return composite;
    }

    /**
     * Each handler reads the user index from the combo, moves Privilege objects between that
     * user's two tables, flips their changed flag, refreshes both viewers and logs. Because the
     * flag is flipped rather than set, a round trip cancels out. For example, SELECT starts on the
     * left with changed false. Moving it right makes it true, which yields a GRANT. Moving it back
     * makes it false, which yields nothing.
     */
    protected void setListeners() {

        //for Move
        mRightSingleArrow.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseUp(MouseEvent e) {
			    Privilege privMoved = null;
			    IStructuredSelection selection = (IStructuredSelection)mTable4Revoke.getSelection( );
			    // With an empty selection the first element is null and fails the instanceof test,
			    // so the click does nothing.
			    if (!(selection.getFirstElement() instanceof Privilege)) return;

			    int index = mCombo4UserName.getSelectionIndex();
			    
			    //for Move
			    for (Object obj: selection.toArray()) {
			        // The stored instance is looked up by name, so the flag is flipped on the
			        // object held in this user's revoke table.
			        privMoved = mRevokeList[index].get(((Privilege)obj).getName());
			        privMoved.setToogle4Changed();
	            
			        // Removing before putting keeps each name on exactly one side for this user.
			        mRevokeList[index].remove(privMoved.getName());
			        mGrantList[index].put(privMoved.getName(), privMoved);
			    }
			    
                // for refreshing
			    mTable4Revoke.refresh();
			    mTable4Grant.refresh();

			    // Nothing is logged unless debug logging is enabled.
			    printPrivs();
			}
		});
        
        // Moves every privilege on the left to the right and flips each one's flag separately.
        // Entries that were moved left earlier therefore return to changed false.
        mRightDoubleArrow.addMouseListener(new MouseAdapter() {
        	
			@Override
			public void mouseUp(MouseEvent e) {
			    String privName = null;
			    Privilege privMoved = null;	            
			    int index = mCombo4UserName.getSelectionIndex();

			    if (mRevokeList[index].size() < 0) return;

			    //Move
			    for(Iterator<String> keys = (Iterator<String>) mRevokeList[index].keys(); keys.hasNext(); ) {
			        // Entries are only put into the other table inside the loop. The revoke table
			        // is cleared after the loop, so it is not changed while its keys are walked.
			        privName = keys.next();
			        privMoved = mRevokeList[index].get(privName);
			        privMoved.setToogle4Changed();

			        mGrantList[index].put(privMoved.getName(), privMoved);
			    }
			    mRevokeList[index].clear();

                // for refreshing
                mTable4Revoke.refresh();
                mTable4Grant.refresh();
                
                printPrivs();
			}
		});
        
        mLeftSingleArrow.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseUp(MouseEvent e) {
			    Privilege privMoved = null;
			    IStructuredSelection selection = (IStructuredSelection)mTable4Grant.getSelection();
			    if (!(selection.getFirstElement() instanceof Privilege)) return;
			    
			    int index = mCombo4UserName.getSelectionIndex();
                
			    //Move
                for (Object obj : selection.toArray()) {
                    // The selected object itself is used; it is the same instance held in
                    // mGrantList, because the viewer's elements come from the table's values.
                    privMoved = (Privilege)obj;	                    
                    privMoved.setToogle4Changed();

                    mGrantList[index].remove(privMoved.getName());
                    mRevokeList[index].put(privMoved.getName(), privMoved);
                }

                // for refreshing
                mTable4Revoke.refresh();
                mTable4Grant.refresh();
                
                printPrivs();                
			}
		});
        
        // Moves every privilege on the right to the left. The grant option flag is kept, and only
        // entries whose changed flag ends up true produce a REVOKE.
        mLeftDoubleArrow.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseUp(MouseEvent e) {
			    String privName = null;
	            Privilege privMoved = null;                
	            int index = mCombo4UserName.getSelectionIndex();

			    if (mRevokeList[index].size() < 0) return;
	            
	            //Move
	            for(Iterator<String> keys = (Iterator<String>) mGrantList[index].keys(); keys.hasNext(); ) {
	                privName = keys.next();
	                privMoved = mGrantList[index].get(privName);
	                privMoved.setToogle4Changed();
	                
	                mRevokeList[index].put(privMoved.getName(), privMoved);
	            }
	            // The grant table is cleared after the walk for the same reason as at 232.
	            mGrantList[index].clear();

                // for refreshing
                mTable4Revoke.refresh();
                mTable4Grant.refresh();
                
                printPrivs();
			}
		});
    }
    
    /**
     * Initialize Schema Information
     * Title & Text
     * @param p_composite
     */
    protected void initSchemaInfo(Composite p_composite) {
        
        // Schema Name - Title & Text
        createLabel4Title(p_composite, "Schema");
        // Only the first element of mDbObjs is shown and used anywhere in this dialog.
        createText4Content(p_composite, mDbObjs[0].getSchemaName());
        
        // Obj Name - Title & Text
        createLabel4Title(p_composite, mDDLObjType + " Name");
        createText4Content(p_composite, mDbObjs[0].getName());
    
    }
    
    protected void initButtons(Composite p_composite) {
        // A one-column composite stacks the four arrow buttons in the middle cell of the group.
        Composite composite = new Composite(p_composite, SWT.NONE );
        composite.setLayout( new GridLayout( 1, false ) );        

        mRightSingleArrow = new Button(composite, SWT.PUSH);
        mRightSingleArrow.setImage(
                UtilPlugin.getDefault().getImage(
                    UtilPlugin.IMAGE.IMG_COMMON_RIGHT_SINGLEARROW.getFileName() ));
        
        mRightDoubleArrow = new Button( composite, SWT.PUSH );
        mRightDoubleArrow.setImage(
                UtilPlugin.getDefault().getImage(
                    UtilPlugin.IMAGE.IMG_COMMON_RIGHT_DOUBLEARROW.getFileName() ));
        
        mLeftSingleArrow = new Button(composite, SWT.PUSH);
        mLeftSingleArrow.setImage(
                UtilPlugin.getDefault().getImage(
                    UtilPlugin.IMAGE.IMG_COMMON_LEFT_SINGLEARROW.getFileName() ));
        
        mLeftDoubleArrow = new Button(composite, SWT.PUSH );
        mLeftDoubleArrow.setImage(
                UtilPlugin.getDefault().getImage(
                    UtilPlugin.IMAGE.IMG_COMMON_LEFT_DOUBLEARROW.getFileName() ));
        
    }
        
    /*
     * Users except the connected user and SYSTEM_
     */
    protected void initUserList(Composite p_composite) {
        
        // Takes the child names of the "USERS" group, except the connected user's id as passed to
        // getChildrenNamesExceptGivenName.
        String [] users = 
        		mDbObjs[0].getDbInstance()
        		.getDbNonSchema()
        		.getDbObjGroup("USERS")
        		.getChildrenNamesExceptGivenName(
        		mDbObjs[0].getDbInstance().getDbConnectedUserId());
        
        // The array holds every name of users except SYSTEM_.
        // Every other name is copied in its original order.
        List<String> names4Priv = new ArrayList<String>();
        
        for ( String name : users ) {
            // The match is exact and case-sensitive; any other spelling stays in the list.
            if ( !name.equals("SYSTEM_") )
                names4Priv.add(name);
        }
        // This order fixes the index used by the combo, mRevokeList and mGrantList alike.
        String [] users4Priv = names4Priv.toArray(new String[names4Priv.size()]);
                
        Label label4UserName = new Label(p_composite, SWT.NONE );
        label4UserName.setText( "User" );
        GridData gridData = new GridData(
                32/*horizontalAlignment*/, 
                SWT.FILL/*verticalAlignment*/, 
                true/*grabExcessHorizontalSpace*/, 
                false/*grabExcessVerticalSpace*/, 
                1/*horizontalSpan*/, 
                1/*verticalSpan*/ );
        // Same width hint as createLabel4Title, so all titles line up.
        gridData.widthHint = 120;
        label4UserName.setLayoutData( gridData );
        
        // READ_ONLY stops free typing, so a selection is always one of the items and has a
        // matching array slot.
        mCombo4UserName = new Combo( p_composite, SWT.DROP_DOWN | SWT.READ_ONLY );
        for (String userName : users4Priv) {
        	mCombo4UserName.add( userName );
		}
        mCombo4UserName.setLayoutData( getFillHorizontalGridData() );

        // Called after the combo items are added, with the same array, so the positions agree.
        initDataModel(users4Priv);
    }
    
    /**
     * Makes one empty revoke table and one empty grant table per user, then fills them. For
     * example, with 3 users and an object type that defines 4 privileges, each of the 3 revoke
     * tables first gets 4 entries. Then every privilege a user's query returns moves to that
     * user's grant table.
     */
    protected void initDataModel(String [] p_users){
      
      // Init Objects
      mRevokeList = new Hashtable[p_users.length];
      mGrantList = new Hashtable[p_users.length];
      
      for (int index = 0; index < mRevokeList.length; index++) {	    
          mRevokeList[index] = new Hashtable<String, Privilege>(0);
          mGrantList[index] = new Hashtable<String, Privilege>(0);
      }

      // Init RevokeList for Available Privileges to Revoke 
      setAvailablePrivs(p_users.length);
      
      // Init GrantList for Selected Privileges to Grant 
      setGrantedPrivs(p_users);
    }
    
    // Init RevokeList for Available Privileges to Revoke 
    protected void setAvailablePrivs(int len4Table){
        // Calls the subclass hook once, then gives every user separate Privilege instances, so
        // flags set for one user never touch another.
        String priv = null;

        setAllPrivs4ObjType();
        
        for (int index = 0; index < len4Table; index++) {
            for (int i = 0, len = mAllPrivsDefined4ObjType.length; i < len; i++) {
                priv = mAllPrivsDefined4ObjType[i];
                // A new Privilege starts with changed, option and option-changed all false.
                mRevokeList[index].put(priv, new Privilege(priv));
            }            
        }
    }
    
    protected void setGrantedPrivs(String [] p_users){
        // One query per user in combo order, so query idx answers for user idx.
        String [] query4Priv = new String[p_users.length];
        for(int idx = 0; idx < query4Priv.length; idx++){
            query4Priv[idx] = getQuery4GrantedPrivs(mDbObjs[0].getSchemaName(), mDbObjs[0].getObjName(), p_users[idx]);
        }
            
        // Query Info
        DMLExecutor4Select dmlExecutor = 
            new DMLExecutor4Select(query4Priv, mDbObjs[0].getDefaultSessionId());
        
        // If the batch fails, every privilege stays on the revoke side for every user.
        if ( !dmlExecutor.execute() ) return;
        
        // Grant Privs
        for (int idx = 0; idx < query4Priv.length; idx++) {
            // The rows for query idx: column 0 is the privilege name and column 1 the grant option
            // flag.
            String [][] results = dmlExecutor.getData(idx);
            
            int rowSize = results.length;
            String privName, option; 
            Privilege privMoved = null;
            
            for (int row = 0; row < rowSize; row++) {
                privName = results[row][0];
                option = results[row][1];
                
                // The instance already in the revoke table is moved as is, with changed still
                // false. Privileges that are already held therefore produce no statement unless
                // the user changes them.
                privMoved = mRevokeList[idx].get(privName);
                
                // Only the exact string "1" turns the option on; any other value leaves it false.
                if (option.equals("1")) {
                    privMoved.setOption(true);	                    
                } 
                
                mRevokeList[idx].remove(privName);
                mGrantList[idx].put(privName, privMoved);
            }        
            
        }
    }
    
    /**
     * Must fill mAllPrivsDefined4ObjType before setAvailablePrivs reads it.
     */
    protected abstract void setAllPrivs4ObjType();
    
    /**
     * Must return a query for one user whose rows give the privilege name in column 0 and "1" for
     * a grant option in column 1.
     */
    protected abstract String getQuery4GrantedPrivs( String p_schemaName, String p_name, String p_userName);
    
    @Override
    protected String setQuery4DDL() {
        // For each user in combo order, appends that user's GRANT statements and then the REVOKE
        // statements. getSchemaObjNames4Ddls returns one entry per pending statement, all holding
        // the same name, so an empty array means nothing changed and only entry 0 is needed.
        StringBuffer query = new StringBuffer();
        
        int comboLen = mCombo4UserName.getItemCount();
        
        String []  schemaObj = getSchemaObjNames4Ddls();
        if (schemaObj.length < 1) {
            return "";
        }
        
        for (int index = 0; index < comboLen; index++) {
            //Grant
            query.append(getGrantQuery4DDL(index, schemaObj[0], mCombo4UserName.getItem(index)));

            //Revoke
            query.append(getRevokeQuery4DDL(index, schemaObj[0], mCombo4UserName.getItem(index)));
        }
        
        return query.toString();
    }
    
    /**
     * Copies the keys and sorts them in natural String order, so statements come out
     * alphabetically by privilege. The returned iterator walks a list that is separate from the
     * hashtable.
     */
    private Iterator<String> getSortedIterator(Hashtable<String, Privilege> table){
        List<String> listKeys = new ArrayList<String>(table.keySet());    
        Collections.sort(listKeys);
        List<String> listKeysClone = new ArrayList<String>(listKeys); // clone for iterator
        return listKeysClone.iterator();
    }

    /**
     * Emits a statement only for entries whose isToGrant is true; an empty grant table gives an
     * empty string.
     */
    protected String getGrantQuery4DDL(int p_index, String p_schemaObj, String p_user){
        StringBuffer query = new StringBuffer();
        
        //Grant
        if (mGrantList[p_index].size() < 1) return query.toString();
        
        try {
            String privName = null;
            Privilege privilege = null;

            Iterator<String> iter = getSortedIterator(mGrantList[p_index]);
            while (iter.hasNext()){
                privName = iter.next();
                privilege = mGrantList[p_index].get(privName);

                // Moved privileges are emitted, and unmoved ones whose option the user ticked. For
                // example, a grant list of SELECT (unchanged) and UPDATE (moved, option checked)
                // gives "GRANT UPDATE ON S.T TO U WITH GRANT OPTION;".
                if (privilege.isToGrant()) {
                    query.append("GRANT ") 
                    .append(privilege.getName()).append(" ON ").append(p_schemaObj)
                    .append(" TO ").append(p_user);
                    
                    if (privilege.isWithGrantOption()) {
                        query.append(" WITH GRANT OPTION");
                    } 
                    query.append(';').append(SystemProperty.getNewLines(1));
                }
            }
        } catch (Exception e) {
            // An exception is only logged at debug level, and the statements built so far are
            // still returned.
            mLogger.debug(e.getLocalizedMessage());
        }
                
        return query.toString();
    }

    /**
     * Emits a statement only for entries on the left whose changed flag is true, which in practice
     * means privileges that were held and have been moved left. For example, if a user held SELECT
     * and INSERT and INSERT is moved left, the result is "REVOKE INSERT ON S.T FROM U;".
     */
    protected String getRevokeQuery4DDL(int p_index, String p_schemaObj, String p_user){
        
        StringBuffer query = new StringBuffer();
        if (mRevokeList[p_index].size() < 1) return query.toString();
        
        try {
            String privName = null;
            Privilege privilege = null;

            Iterator<String> iter = getSortedIterator(mRevokeList[p_index]);
            while (iter.hasNext()){
                privName = iter.next();
                privilege = mRevokeList[p_index].get(privName);
                
                if (privilege.isChanged()) {
                    query.append("REVOKE ") 
                    .append(privilege.getName()).append(" ON ").append(p_schemaObj)
                    .append(" FROM ").append(p_user);

                    query.append(';').append(SystemProperty.getNewLines(1));
                }
            }
        } catch (Exception e) {
            mLogger.debug(e.getLocalizedMessage());            
        }
        
        return query.toString();
    }
    
    private void printPrivs(){
    	// Returns at once when debug is off, so the walk over all users costs nothing in normal
    	// use.
    	if(!mLogger.isDebugEnabled()) return;
        int comboLen = mCombo4UserName.getItemCount();
        try {
            String name = null;
            Privilege privilege = null;
            for (int index = 0; index < comboLen; index++) {
                mLogger.debug(SystemProperty.getNewLines(1));
                mLogger.debug("UserName: " +  mCombo4UserName.getItem(index));
                mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
                mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
                
                mLogger.debug("RevokeList");
                mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
                
                if (mRevokeList[index].size() > 0){
                    for (Iterator<String> keys = (Iterator<String>) mRevokeList[index].keys(); keys.hasNext(); ) {
                        name = keys.next();
                        privilege = mRevokeList[index].get(name);
                        mLogger.debug(privilege.toString());
                    }
                } else {
                    mLogger.debug("No data");
                }
                
                mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
                mLogger.debug("GrantList");
                mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
                if (mGrantList[index].size() > 0){
                    for (Iterator<String> keys = (Iterator<String>) mGrantList[index].keys(); keys.hasNext(); ) {
                        name = keys.next();
                        privilege = mGrantList[index].get(name);	                        
                        mLogger.debug(privilege.toString());
                    }
                } else {
                    mLogger.debug("No data");
                }
                
                
            }            
        }catch (Exception e) {
            mLogger.debug(e.getLocalizedMessage());
        }
    }
    
    protected void initTable4AvailablePrivs(Composite p_composite) {
        // Both tables are built by the same createTableViewer, so they share columns, sorting and
        // editing.
        mTable4Revoke = createTableViewer(p_composite);
    }
    
    protected void initTable4SelectedPriv(Composite p_composite) {
        mTable4Grant = createTableViewer(p_composite);
    }
    
    /**
     * Counts the statements setQuery4DDL will emit, using the same tests: isToGrant on the grant
     * side and isChanged on the revoke side. It returns that many copies of the object name. For
     * example, with two users who each have one grant and one revoke pending, the count is 4 and
     * the result is four identical names.
     */
    @Override
    protected String[] getSchemaObjNames4Ddls() {

        String [] result = null;

        //Set Length
        int count = 0;
        int comboLen = mCombo4UserName.getItemCount();
        
        Privilege privilege = null;
        
        for (int user = 0; user < comboLen; user++) {
            // Grant
            if (mGrantList[user].size() > 0) {
                // Get All Changed Mark List
                String privName = null;                    

                for (Iterator<String> keys = (Iterator<String>) mGrantList[user].keys(); keys.hasNext();) {
                    privName = keys.next();
                    privilege = mGrantList[user].get(privName);

                    if (privilege.isToGrant()) count++;
                }    
            }

            // Revoke
            if (mRevokeList[user].size() > 0) {
                // Get All Changed Mark List
                String privName = null;                    

                for (Iterator<String> keys = (Iterator<String>) mRevokeList[user].keys(); keys.hasNext();) {
                    privName = keys.next();
                    privilege = mRevokeList[user].get(privName);

                    if (privilege.isChanged()) count++;
                }    
            }
            
        }

        result = new String[count];

        // Set Array
        for (int idx = 0; idx < count; idx++) {
            // The name is schema-qualified only when the object is a DbObjInstance that reports
            // itself as a schema object; otherwise the bare object name is used.
            if (mDbObjs[0] instanceof DbObjInstance 
                    &&  ((DbObjInstance) mDbObjs[0]).isSchemaObject()){
                result[idx] = getSchemaName4Ddl(0) + "." + getObjName4Ddl(0);
            } else {
                result[idx] = getObjName4Ddl(0);
            }
        }
        
        return result;
    }    
    
    /*
     * Template Widgets (Text, Label ... )
     */
    protected Label createLabel4Title(Composite parent, String title) {
        // must widgets
        Label label = new Label(parent, SWT.NONE);
        label.setText(title);
        GridData gridData = new GridData(
                32/*horizontalAlignment*/, 
                SWT.FILL/*verticalAlignment*/, 
                true/*grabExcessHorizontalSpace*/, 
                false/*grabExcessVerticalSpace*/, 
                1/*horizontalSpan*/, 
                1/*verticalSpan*/ );
        // A fixed width hint keeps the title column the same width across rows.
        gridData.widthHint = 120;
        label.setLayoutData(gridData);
    
        return label;
    }

    protected Text createText4Content(Composite parent, String content) {
        // must widgets
        Text text = new Text( parent, SWT.NONE );
        text.setText(content);
        
        GridData gridData = new GridData(
                32/*horizontalAlignment*/, 
                SWT.FILL/*verticalAlignment*/, 
                true/*grabExcessHorizontalSpace*/, 
                false/*grabExcessVerticalSpace*/, 
                1/*horizontalSpan*/, 
                1/*verticalSpan*/ );
        // Values get a wider hint than titles (280 against 120) and a gray background.
        gridData.widthHint = 280;        
        
        text.setLayoutData(gridData);
        text.setBackground(ArekaColor.TABLE_GRAY);
        
        return text;
    }
    
    /**
     * Builds a multi-select table with three columns: a hidden column 0, the privilege name in
     * column 1 and the grant option in column 2. The table layout gives column 0 weight 0 with
     * resizing off; the name and option columns share the width 60 to 40.
     */
    protected TableViewer createTableViewer(Composite parent) {
        // TableViewer
        Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        
        TableLayout tableLayout = new TableLayout();		
        tableLayout.addColumnData(new ColumnWeightData(0, 0, false));
        tableLayout.addColumnData(new ColumnWeightData(60, true));
        tableLayout.addColumnData(new ColumnWeightData(40, true));
        table.setLayout(tableLayout);
        
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        table.setLayoutData(getFillBothGridData());
        
        // table viewer setting
        final TableViewer mTableViewer = new TableViewer(table);		
        // Declared final so the header listeners can compare the table's sort column with these
        // columns.
        final TableViewerColumn[] mTableViewerColumns = new TableViewerColumn[3];		
        // columns...
        // #0 hidden
        mTableViewerColumns[0] = new TableViewerColumn(mTableViewer, SWT.LEFT);
        mTableViewerColumns[0].getColumn().setWidth(0);
        
        // #1 name
        mTableViewerColumns[1] = new TableViewerColumn(mTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
        mTableViewerColumns[1].getColumn().setText("Privilege");
        mTableViewerColumns[1].getColumn().addSelectionListener(
            new SelectionAdapter(){
            // The sorter flips its direction if name is already its column and otherwise switches
            // to it. The header arrow is worked out separately: it flips between UP and DOWN if
            // this column already shows the arrow, and otherwise starts at DOWN.
            public void widgetSelected(SelectionEvent e) {
                ((TableColumnSorter)mTableViewer.getSorter()).doSort(1);
        
                int dir = mTableViewer.getTable().getSortDirection();			
                dir = (mTableViewer.getTable().getSortColumn() == mTableViewerColumns[1].getColumn()) ? (dir == SWT.UP ? SWT.DOWN : SWT.UP) : SWT.DOWN;

                mTableViewer.getTable().setSortDirection(dir);
                mTableViewer.getTable().setSortColumn(mTableViewerColumns[1].getColumn());
                
                mTableViewer.refresh();
                }
            }
        );
        
        // #2 check
        mTableViewerColumns[2] = new TableViewerColumn(mTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
        mTableViewerColumns[2].getColumn().setText("Grant");
        mTableViewerColumns[2].getColumn().addSelectionListener(
            new SelectionAdapter(){
                // Same as the name header, but sorts on the grant option column.
                public void widgetSelected(SelectionEvent e) {
                ((TableColumnSorter)mTableViewer.getSorter()).doSort(2);
            
                int dir = mTableViewer.getTable().getSortDirection();			
                dir = (mTableViewer.getTable().getSortColumn() == mTableViewerColumns[2].getColumn()) ? (dir == SWT.UP ? SWT.DOWN : SWT.UP) : SWT.DOWN;
    
                mTableViewer.getTable().setSortDirection(dir);
                mTableViewer.getTable().setSortColumn(mTableViewerColumns[2].getColumn());
                
                mTableViewer.refresh();
                }
            }
        );
        
        // Only column 2 can be edited, through the checkbox editor below.
        mTableViewerColumns[2].setEditingSupport(new GrantOptionEditingSupport(mTableViewer));
        
        // setting table viewer
        mTableViewer.setUseHashlookup(true);				
        // The content provider turns the input hashtable into an array sorted by name.
        mTableViewer.setContentProvider(new TableContentProvider());
        mTableViewer.setLabelProvider(new TableLabelProvider(1));
        // Index 1 tells the sorter which column holds names; it sorts nothing until doSort picks a
        // column.
        mTableViewer.setSorter(new TableColumnSorter(1));
        
        return mTableViewer;
    }
    
    /**
     * Lets the user tick the grant option on any row in either table. setValue flips the
     * option-changed flag only when the value really changes, so ticking and then unticking leaves
     * it false. For example, an unmoved SELECT on the grant side whose option is ticked becomes
     * isToGrant, and setQuery4DDL then emits a GRANT ... WITH GRANT OPTION for it.
     */
    class GrantOptionEditingSupport extends EditingSupport {

        /**
         * One editor instance is shared by every row of the column.
         */
        private CheckboxCellEditor grantOption = 
            new CheckboxCellEditor(
                    null,
                    SWT.CHECK | SWT.READ_ONLY);
        
        public GrantOptionEditingSupport(ColumnViewer viewer) {
            super(viewer);
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return grantOption;
        }

        @Override
        protected Object getValue(Object element) {
            return ((Privilege)element).isWithGrantOption();
        }

        @Override
        protected void setValue(Object element, Object value) {
            if (((Privilege)element).isWithGrantOption() != ((Boolean)value).booleanValue()) {
                ((Privilege)element).setToogle4OptionChanged();
            }
            ((Privilege)element).setOption(((Boolean)value).booleanValue());
            // Passing null properties redraws the whole row, so the label provider shows the new
            // check image.
            getViewer().update(element, null);
        }
        
    }
    
    /**
     * Holds the state of one privilege for one user. mIsChanged flips on every move between
     * tables, and mIsOptionChanged flips on every real edit of the option. Natural ordering is by
     * name, which the content provider uses.
     */
    class Privilege implements Comparable<Privilege> {
        private String mName;
        private boolean mIsChanged = false;
        private boolean mWithGrantOption = false;
        private boolean mIsOptionChanged = false;

        public Privilege (String p_name) {
            mName = p_name;
        }

        public Privilege (String p_name, boolean p_withGrantOption) {
            mName = p_name;
            mWithGrantOption = p_withGrantOption;
        }

        public String getName() { return mName; }

        public void setOption(boolean p_withGrantOption) {
            mWithGrantOption = p_withGrantOption;
        }

        public void setToggle4GrantOption() {
            mWithGrantOption = !mWithGrantOption;
        }

        public boolean isWithGrantOption() { return mWithGrantOption; }

        public void setToogle4Changed() {
            mIsChanged = !mIsChanged;
        }

        public boolean isChanged() { return mIsChanged; }

        /** The user's clicks flip this, so it is true while the option differs from its first value. */
        public void setToogle4OptionChanged() {
            mIsOptionChanged = !mIsOptionChanged;
        }

        /** On the grant side: moved there, or its option ticked by the user. */
        public boolean isToGrant() { return mIsChanged || (mIsOptionChanged && mWithGrantOption); }

        /**
         * Used only for debug logging; it leaves out the option-changed flag.
         */
        public String toString(){
            StringBuffer result = new StringBuffer();
            result.append("Name:").append(mName).append(", ");
            result.append("Changed:").append(mIsChanged).append(", ");
            result.append("GrantOption:").append(mWithGrantOption).append(SystemProperty.getNewLines(1));
            return result.toString();
        }
        
        /**
         * Plain String comparison, so ordering is case-sensitive.
         */
        public int compareTo(Privilege p_Privilege) {
            return mName.compareTo(p_Privilege.getName());
        }

    }
    
    class TableContentProvider implements IStructuredContentProvider {		
        public void dispose() {	}
        
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {	}

        /**
         * Hashtable -> List - for sorting values
         */
        public Object[] getElements(Object inputElement) {
            // A null or empty input gives an empty array; the viewer's sorter may then reorder
            // what is returned here.
            if ( inputElement != null && ((Hashtable)inputElement).size() > 0 ) {
                Hashtable<String, Privilege> table = (Hashtable<String, Privilege>)inputElement;
                // 1. First, convert hashtable to arraylist
                List<Privilege> list = new ArrayList<Privilege>(table.values());
    
                // 2. Second, sort the arraylist with default comparator (comparable)
                Collections.sort(list);
                return list.toArray(new Privilege[list.size()]);
            } else {
                return new Object[0];
            }
        } 
    }

    /**
     * columnIndex starts at 0, which is neither the name nor the option column, so compare returns
     * 0 for every pair until doSort picks a column.
     */
    class TableColumnSorter extends ViewerSorter {

        private int mNameIndex = 1;	    
        private int columnIndex;
        private int direction = 1;
        
        public TableColumnSorter(int p_nameIndex) { mNameIndex = p_nameIndex; }
        
        /*
        * Does the sort. If it's the same column as the last sort, toggle the sort direction,
        * otherwise switch to the given column.
        * 
        * @param p_column
        */
        public void doSort(int p_column) {
            // Repeating the current column flips direction, for example from 1 to -1. A new column
            // is taken with the previous direction unchanged.
            if (columnIndex == p_column) {
                direction *= -1;
            } else {
                columnIndex = p_column;
            }
        }

        public void doSort(int p_column, int p_direction) {
            // The given direction applies only when the column is already current; a first call
            // just switches the column.
            if (columnIndex == p_column) {
                direction = p_direction;
            } else {
                columnIndex = p_column;
            }
        }
        
        /**
        * Compares the object for sorting
        */
        public int compare(Viewer viewer, Object e1, Object e2) {
            int rc = 0;	        
            Privilege element1 = (Privilege) e1;
            Privilege element2 = (Privilege) e2;		    
            if ( columnIndex == mNameIndex ) {
                rc = (element1.getName().compareTo(element2.getName()));
            } else if ( columnIndex == mNameIndex + 1 ){
                // Boolean ordering puts false before true, so ascending lists unticked privileges
                // first.
                rc = (new Boolean(element1.isWithGrantOption()).compareTo(new Boolean(element2.isWithGrantOption())));
            }
            
            // direction is 1 (ascending) or -1 (descending)
            return rc * direction;
        }
    }
    
    /**
     * Gives text only for the name column and an image only for the column after it; every other
     * column gets null.
     */
    class TableLabelProvider extends LabelProvider implements ITableLabelProvider{
        int mNameIndex = 1;
        
        public TableLabelProvider(int p_nameIndex) {
            mNameIndex = p_nameIndex;
        }
        
        public String getColumnText(Object element, int column) {
            String content = null;		    
            if ( column == mNameIndex) {
                content = ((Privilege)element).getName();
            } 

            return content;
        }

        public Image getColumnImage(Object element, int column) {
            Image image = null;
            if ( column == mNameIndex + 1){
                image = (((Privilege)element).isWithGrantOption()?
                        UtilPlugin.getDefault().getImage(
                        		UtilPlugin.IMAGE.IMG_COMMON_CHECKED.getFileName()):
                        UtilPlugin.getDefault().getImage(
                        		UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED.getFileName()));
            }
            return image;
        }
    }
    
}
