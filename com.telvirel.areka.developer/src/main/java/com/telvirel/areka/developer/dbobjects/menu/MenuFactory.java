/*
 * Fills a JFace IMenuManager with prebuilt actions to make context menus for a database explorer
 * tree. Group nodes get one create action, picked by the group's display name. Object nodes get
 * actions for their kind, picked by converting their type string to IDbConstant.OBJ_ENUM. Each
 * per-kind method first calls an empty common hook, so a subclass can put shared items ahead of
 * the kind-specific ones. One factory holds one object per action, and adding that object to
 * several menus means every one of those menus shares its state.
 */
package com.telvirel.areka.developer.dbobjects.menu;

import com.telvirel.areka.developer.dataInOut.action.Exporter4CsvAction;
import com.telvirel.areka.developer.dataInOut.action.Exporter4XlsAction;
import com.telvirel.areka.developer.dataInOut.action.Importer4CsvAction;
import com.telvirel.areka.developer.dataInOut.action.Importer4XlsAction;
import com.telvirel.areka.developer.dbobjects.action.ExportToDDL;
import com.telvirel.areka.developer.dbobjects.action.Function2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.Function2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Function2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Function2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.Index2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Index2RenameAction;
import com.telvirel.areka.developer.dbobjects.action.Index4Memory2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Procedure2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.PublicSynonym2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.PublicSynonym2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Queue2CompactAction;
import com.telvirel.areka.developer.dbobjects.action.Queue2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Queue2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Sequence2AlterAction;
import com.telvirel.areka.developer.dbobjects.action.Sequence2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Sequence2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Sequence2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.Synonym2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Synonym2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Table2CompactAction;
import com.telvirel.areka.developer.dbobjects.action.Table2CountRowAction;
import com.telvirel.areka.developer.dbobjects.action.Table2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Table2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.Table2RenameAction;
import com.telvirel.areka.developer.dbobjects.action.Table2TruncateAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2ChangeStateAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.Trigger2DropAction;
import com.telvirel.areka.developer.dbobjects.action.Typeset2DropAction;
import com.telvirel.areka.developer.dbobjects.action.User2AccessTbsOnAction;
import com.telvirel.areka.developer.dbobjects.action.User2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.User2DropAction;
import com.telvirel.areka.developer.dbobjects.action.User2GrantAction;
import com.telvirel.areka.developer.dbobjects.action.User2PasswordAction;
import com.telvirel.areka.developer.dbobjects.action.User2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.User2RevokeAction;
import com.telvirel.areka.developer.dbobjects.action.User2TablespaceAction;
import com.telvirel.areka.developer.dbobjects.action.View2CompileAction;
import com.telvirel.areka.developer.dbobjects.action.View2CreateAction;
import com.telvirel.areka.developer.dbobjects.action.View2DropAction;
import com.telvirel.areka.developer.dbobjects.action.View2PrivAction;
import com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjRefGroup;
import com.telvirel.areka.developer.explorer.dbstructure.IDbConstant;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

/**
 * A singleton whose action fields are instance fields, so they are built once with INSTANCE. Every
 * menu the factory fills reuses those same action objects instead of making new ones per request.
 */
public class MenuFactory {
	private static final String MENU_PRIVILEGE = "Privilege";

	private static ExportToDDL mExportToDDL = new ExportToDDL();

	//Table
	private Table2TruncateAction mTable2TruncateAction = new Table2TruncateAction();
	private Table2RenameAction mTable2RenameAction = new Table2RenameAction();
	private Table2CompactAction mTable2CompactAction = new Table2CompactAction();
	private Table2CountRowAction mTable2CountRowAction = new Table2CountRowAction();
	private Table2PrivAction mTable2PrivilegeAction = new Table2PrivAction();
	private Table2DropAction mTable2DropAction = new Table2DropAction();
	/**
	 * The two exporter objects are added to both the table and the view Export submenus. The
	 * importers appear only under tables.
	 */
	private Exporter4CsvAction mExporter4CsvAction = new Exporter4CsvAction();
	private Exporter4XlsAction mExporter4XlsAction = new Exporter4XlsAction();
	private Importer4CsvAction mImporter4CsvAction = new Importer4CsvAction();
	private Importer4XlsAction mImporter4XlsAction = new Importer4XlsAction();

	// Queue
	private Queue2CompactAction mQueue2CompactAction = new Queue2CompactAction();
	private Queue2DropAction mQueue2DropAction = new Queue2DropAction();

	// Index
	private Index2RenameAction mIndex2RenameAction = new Index2RenameAction();
	private Index2DropAction mIndex2DropAction = new Index2DropAction();

	// View
	private View2CompileAction mView2CompileAction = new View2CompileAction();
	private View2PrivAction mView2PrivilegeAction = new View2PrivAction();
	private View2DropAction mView2DropAction = new View2DropAction();

	// Sequence
	private Sequence2DropAction mSequence2DropAction = new Sequence2DropAction();
	private Sequence2AlterAction mSequence2AlterAction = new Sequence2AlterAction();
	private Sequence2PrivAction mSequence2PrivilegeAction = new Sequence2PrivAction();

	// Synonym
	private Synonym2DropAction mSynonym2DropAction = new Synonym2DropAction();

	// Function
	private Function2DropAction mFunction2DropAction = new Function2DropAction();
	private Function2CompileAction mFunction2CompileAction = new Function2CompileAction();
	private Function2PrivAction mFunction2PrivilegeAction = new Function2PrivAction();

	// Procedure
	private Procedure2DropAction mProcedure2DropAction = new Procedure2DropAction();
	private Procedure2CompileAction mProcedure2CompileAction = new Procedure2CompileAction();
	private Procedure2PrivAction mProcedure2PrivilegeAction = new Procedure2PrivAction();

	// Trigger
	private Trigger2CompileAction mTrigger2CompileAction = new Trigger2CompileAction();
	private Trigger2ChangeStateAction mTrigger2ChangeStateAction = new Trigger2ChangeStateAction();
	private Trigger2DropAction mTrigger2DropAction = new Trigger2DropAction();

	// Typeset
	private Typeset2DropAction mTypeset2DropAction = new Typeset2DropAction();

	// User
	private User2DropAction mUser2DropAction = new User2DropAction();
	private User2GrantAction mUser2GrantAction = new User2GrantAction();
	private User2RevokeAction mUser2RevokeAction = new User2RevokeAction();
	private User2PasswordAction mUser2PasswordAction = new User2PasswordAction();
	private User2TablespaceAction mUser2TablespaceAction = new User2TablespaceAction();
	private User2AccessTbsOnAction mUser2AccessTbsOnAction = new User2AccessTbsOnAction();
	private User2PrivAction mUser2PrivAction = new User2PrivAction();

	// PublicSynonym
	private PublicSynonym2DropAction mPublicSynonym2DropAction = new PublicSynonym2DropAction();

	// create actions for the group nodes of the tree
	private Table2CreateAction mTable2CreateAction = new Table2CreateAction();
	private Queue2CreateAction mQueue2CreateAction = new Queue2CreateAction();
	
	/**
	 * The only create action that setMenus4IndexGroup puts on the Indexes group node.
	 */
	private Index4Memory2CreateAction mMemoryIndex2CreateAction = new Index4Memory2CreateAction();
	
	private Procedure2CreateAction mProcedure2CreateAction = new Procedure2CreateAction();
	private Function2CreateAction mFunction2CreateAction = new Function2CreateAction();
	private View2CreateAction mView2CreateAction = new View2CreateAction();
	private Sequence2CreateAction mSequence2CreateAction = new Sequence2CreateAction();
	private Synonym2CreateAction mSynonym2CreateAction = new Synonym2CreateAction();
	private Trigger2CreateAction mTrigger2CreateAction = new Trigger2CreateAction();
	
	private PublicSynonym2CreateAction mPublicSynonym2CreateAction = new PublicSynonym2CreateAction();
	
	private User2CreateAction mUser2CreateAction = new User2CreateAction();

	/**
	 * Created eagerly when the class is initialized. Its constructor runs every instance field
	 * initializer, so all action objects exist before the first call to getInstance returns.
	 */
	private static final MenuFactory INSTANCE = new MenuFactory();
	public  static MenuFactory getInstance(){return INSTANCE;}
	
	/**
	 * Routing depends only on the group's name string. For example, a group named "views" reaches
	 * setMenus4ViewGroup, because the comparison ignores case.
	 */
	public void createMenu4DbObjGroup(IMenuManager mgr, DbObjGroup dbObjGroup){this.createMenu4DbObjGroup(mgr,dbObjGroup.getName());}
	
	/**
	 * Adds nothing for reference groups, so their menu stays as the caller passed it.
	 */
	public void createMenu4DbObjRefGroup(IMenuManager mgr, DbObjRefGroup dbObjRefGroup){}

	/**
	 * Empty hooks that every per-kind group or instance method calls before adding its own items.
	 * Overriding one in a subclass puts items at the top of all group menus or all instance menus.
	 */
	protected void setCommonMenu4DbObjGroup(IMenuManager mgr){}
	protected void setCommonMenu4DbObjInstance(IMenuManager mgr){}

	/**
	 * Compares the name ignoring case. A name that matches no test adds nothing, and "Typesets"
	 * matches a test but also adds nothing.
	 */
	public void createMenu4DbObjGroup(IMenuManager mgr, String dbObjGroupFrom) {
		if(dbObjGroupFrom.equalsIgnoreCase("Tables"))       setMenus4TableGroup(mgr);
		// Begins a separate if/else chain after the "Tables" test. A "Tables" name fails every
		// test here, so it still ends up with only the table create action.
		if(dbObjGroupFrom.equalsIgnoreCase("Queues")) 		setMenus4QueueGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Indexes")) setMenus4IndexGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Functions")) setMenus4FunctionGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Procedures")) setMenus4ProcedureGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Sequences")) setMenus4SequenceGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Synonyms"))  setMenus4SynonymGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Triggers"))  setMenus4TriggerGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Views"))     setMenus4ViewGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Typesets"))  {/* no group menu for typesets */}
		else if (dbObjGroupFrom.equalsIgnoreCase("Public Synonyms"))	setMenus4PublicSynonymGroup(mgr);
		else if (dbObjGroupFrom.equalsIgnoreCase("Users"))				setMenus4UserGroup(mgr);
	}
	/**
	 * Enum.valueOf needs the exact, case-sensitive constant name and throws
	 * IllegalArgumentException for any other string. A valid constant without a case of its own
	 * falls to default and adds nothing.
	 */
	public void createMenu4DbObjInstance(IMenuManager mgr, DbObjInstance dbObjInstanceFrom) {
		switch (IDbConstant.OBJ_ENUM.valueOf(dbObjInstanceFrom.getObjType())) {
			case Table:		setMenus4Table(mgr);break;
			case Queue:		setMenus4Queue(mgr);break;
			case View:		setMenus4View(mgr);break;
			case Sequence:	setMenus4Sequence(mgr);break;
			case Index:		setMenus4Index(mgr);break;
			case Synonym:	setMenus4Synonym(mgr);break;
			case Function:	setMenus4Function(mgr);break;
			case Procedure:	setMenus4Procedure(mgr);break;
			case Typeset:	setMenus4Typeset(mgr);break;
			case Trigger:	setMenus4Trigger(mgr);break;
			case User:		setMenus4User(mgr);break;
			case PublicSynonym: setMenus4PublicSynonym(mgr); break;
			default: break;
		}
	}
	
	//for db obj group
	protected void setMenus4TableGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mTable2CreateAction);
	}
	protected void setMenus4QueueGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mQueue2CreateAction);
	};
	protected void setMenus4IndexGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mMemoryIndex2CreateAction);
	}
	protected void setMenus4FunctionGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mFunction2CreateAction);
	}
	protected void setMenus4ProcedureGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mProcedure2CreateAction);
	}
	protected void setMenus4SequenceGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mSequence2CreateAction);
	}
	protected void setMenus4SynonymGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mSynonym2CreateAction);
	}
	protected void setMenus4TriggerGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mTrigger2CreateAction);
	}
	protected void setMenus4ViewGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mView2CreateAction);
	}
	protected void setMenus4UserGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mUser2CreateAction);
	}
	protected void setMenus4PublicSynonymGroup(IMenuManager mgr) {
		setCommonMenu4DbObjGroup(mgr);
		mgr.add(mPublicSynonym2CreateAction);
	}	
	
	// for db obj instance
	protected void setMenus4Table(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		
		MenuManager mTable=new MenuManager("Table");
		mTable.add(mTable2CountRowAction);
		mTable.add(mTable2TruncateAction);
		mTable.add(mTable2RenameAction);
		mTable.add(mTable2CompactAction);
		mTable.add(mTable2DropAction);
		mgr.add(mTable);
		
		MenuManager mImport=new MenuManager("Import");
		mImport.add(mImporter4XlsAction);
		mImport.add(mImporter4CsvAction);
		mgr.add(mImport);
		
		MenuManager mExport=new MenuManager("Export");
		mExport.add(mExporter4XlsAction);
		mExport.add(mExporter4CsvAction);
		mgr.add(mExport);

		// The Column and Constraint submenus are added without any items.
		mgr.add(new MenuManager("Column"));
		mgr.add(new MenuManager("Constraint"));
		
		// The privilege action sits at the top level after all the submenus, not inside the Table
		// submenu.
		mgr.add(mTable2PrivilegeAction);
	}

	/**
	 * Trigger objects get compile, change-state and drop, in that order, with no privilege entry.
	 */
	protected void setMenus4Trigger(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);

		mgr.add(mTrigger2CompileAction);
		mgr.add(mTrigger2ChangeStateAction);
		mgr.add(mTrigger2DropAction);
	}

	/**
	 * Queue objects get compact and drop directly on the menu, with no submenu as tables have.
	 */
	protected void setMenus4Queue(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);

		mgr.add(mQueue2CompactAction);
		mgr.add(mQueue2DropAction);
	}

	protected void setMenus4View(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		
		mgr.add(mView2CompileAction);
		mgr.add(mView2PrivilegeAction);
		mgr.add(mView2DropAction);
		// Views get only an Export submenu, filled with the same exporter objects used for tables,
		// and no Import submenu.
		MenuManager mExport=new MenuManager("Export");
		mExport.add(mExporter4XlsAction);
		mExport.add(mExporter4CsvAction);
		mgr.add(mExport);

	}

	protected void setMenus4Index(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);

		mgr.add(mIndex2RenameAction);
		mgr.add(mIndex2DropAction);
	}

	/**
	 * Functions, procedures and views share a compile, privilege, drop order.
	 */
	protected void setMenus4Function(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		
		mgr.add(mFunction2CompileAction);
		mgr.add(mFunction2PrivilegeAction);
		mgr.add(mFunction2DropAction);
	}
	
	protected void setMenus4Procedure(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		
		mgr.add(mProcedure2CompileAction);
		mgr.add(mProcedure2PrivilegeAction);
		mgr.add(mProcedure2DropAction);
	}
	
	/**
	 * Sequences follow the same three-slot order, with alter in the first place instead of
	 * compile.
	 */
	protected void setMenus4Sequence(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		
		mgr.add(mSequence2AlterAction);
		mgr.add(mSequence2PrivilegeAction);
		mgr.add(mSequence2DropAction);
	}
	
	/**
	 * Synonyms, typesets and public synonyms each get only a drop action after the common hook.
	 */
	protected void setMenus4Synonym(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		mgr.add(mSynonym2DropAction);
	}
	
	protected void setMenus4Typeset(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		
		mgr.add(mTypeset2DropAction);
	}
	
	/**
	 * The two tablespace actions go into a Tablespace submenu. It sits between the password action
	 * and the top-level privilege and drop actions.
	 */
	protected void setMenus4User(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);

		mgr.add(mUser2PasswordAction);
		
		MenuManager mTable=new MenuManager("Tablespace");
		mTable.add(mUser2AccessTbsOnAction);
		mTable.add(mUser2TablespaceAction);
		mgr.add(mTable);
		mgr.add(mUser2PrivAction);
		mgr.add(mUser2DropAction);
	}
	
	protected void setMenus4PublicSynonym(IMenuManager mgr) {
		setCommonMenu4DbObjInstance(mgr);
		mgr.add(mPublicSynonym2DropAction);
	}
}
