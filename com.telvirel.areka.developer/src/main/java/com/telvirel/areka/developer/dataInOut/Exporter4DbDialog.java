/*
 * Modal dialog in which the user sets up a database export before Exporter.preProcess goes on. The
 * Option tab takes the target file, charset, header flag and database NLS, plus a date format when
 * the object has date columns. The Column and Where tabs are ExporterUI4Columns and ExporterUI4Sql
 * views over the exporter's shared column manager. Several controls write into the exporter as
 * they change, and okPressed validates the input and copies the remaining values before closing
 * with OK. Leaving the Option tab is blocked while the file name is empty.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.util.actions.Template4CommonDialog;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.IConnInfo;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * It provides dialog for exporting data from a table or tables.
 */
public class Exporter4DbDialog extends Template4CommonDialog {
	private Logger mLogger = Logger.getLogger(this.getClass());

	// window size
	protected String mTitle4Dialog = "Export Data";
	/**
	 * Set by setDialogSize while the shell is configured; used both to size the shell and to
	 * centre it.
	 */
	protected int mWidth;
	protected int mHeight;
	
	// exporter engine
	private Exporter mExporter;
	
	// Widgets for all composites
	private TabFolder mTabFolder;
	
	private Text mText4OutputFile;
	private Button mButton4FileSelection;
	private Combo mCombo4FileCharset;
	private Button mButton4Header;
	private Combo mCombo4DbNls;
	private Text mText4DateFormat;
	
	private ExporterUI4Columns mExporterUI4Columns;
	private ExporterUI4Sql mExporterUI4Sql;
	
	public Exporter4DbDialog(Exporter aExporter) {
		super(PlatformUI.getWorkbench().getDisplay().getActiveShell());
		
		mExporter = aExporter;
		// The dialog title is replaced by the exporter's current job name.
		mTitle4Dialog = mExporter.mJobName;
	}

	@Override
	public boolean close() {
		boolean close = false;

		if (closeWidgets() == true) {
			if (super.close() == true) {
				close = true;
			}
		}

		return close;
	}

	/**
	 * The &= operator does not short-circuit, so every dispose is attempted even after an earlier
	 * one fails, and the result is true only if all of them succeed.
	 */
	protected boolean closeWidgets() {
		boolean close = true;

		close &= disposeWidget(mText4OutputFile);
		close &= disposeWidget(mButton4FileSelection);
		close &= disposeWidget(mCombo4FileCharset);
		close &= disposeWidget(mButton4Header);
		close &= disposeWidget(mCombo4DbNls);
		close &= disposeWidget(mText4DateFormat);
		close &= mExporterUI4Columns.close();
		close &= mExporterUI4Sql.close();
		return close;
	}
	
	/**
	 * An SWTException from dispose is reported as false instead of propagating; a null widget
	 * counts as success.
	 */
	private boolean disposeWidget(Widget widget) {
		boolean close = true;

		try {
			if (widget != null) {
				widget.dispose();
			}
		} catch (SWTException ex) {
			close = false;
		}

		return close;

	}
	
	/**
	 * Disposes the viewer's underlying control through the Widget overload.
	 */
	private boolean disposeWidget(Viewer viewer) {
		boolean close = true;

		try {
			if (viewer != null) {
				disposeWidget(viewer.getControl());
			}
		} catch (SWTException ex) {
			close = false;
		}

		return close;

	}

	@Override
	protected void configureShell(Shell shell) {
		// setDialogSize runs first so a subclass can override the size before the shell is sized
		// and centred.
		setDialogSize();

		shell.setSize(mWidth, mHeight);
		super.configureShell(shell);
		shell.setText(mTitle4Dialog);
		setDialogPositionCenter(shell);
	}
	
	protected void setDialogSize() {
		mWidth = 500;
		mHeight = 400;
	}
	
	protected void setDialogPositionCenter(Shell shell) {
		// Centres on the first monitor's client area: on a 1920x1080 area with the 500x400
		// default, the shell is placed at (710, 340).
		Monitor[] monitors = Display.getDefault().getMonitors();
		
		if (monitors != null) {
			shell.setLocation((monitors[0].getClientArea().width - mWidth) / 2 ,
							  (monitors[0].getClientArea().height - mHeight) / 2 );
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		parent.setLayoutData(getFillBothGridData());

		try {
			
			mTabFolder = new TabFolder(parent, SWT.NONE);
			mTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			// This order fixes the tab indexes; the selection listener and okPressed treat index 0
			// as the Option tab.
			String[] tabNames = {"Option", "Column", "Where"};
			TabItem[] tabItems = null;
			tabItems = new TabItem[tabNames.length];

			int tabIndex = 0;
			
			// TABITEM 1. Create "Option" tab area
			tabItems[tabIndex] = new TabItem(mTabFolder, SWT.NONE);
			createPart4Options(mTabFolder, tabItems[tabIndex], tabNames[tabIndex]);
			tabIndex++;
			
			// TABITEM 2. Create "Column" tab area
			tabItems[tabIndex] = new TabItem(mTabFolder, SWT.NONE);
			createPart4Columns(mTabFolder, tabItems[tabIndex], tabNames[tabIndex]);
			tabIndex++;
			
			// TABITEM 3. Create "Where" tab area
			tabItems[tabIndex] = new TabItem(mTabFolder, SWT.NONE);
			createPart4Where(mTabFolder, tabItems[tabIndex], tabNames[tabIndex]);
			
			mTabFolder.pack();

			// Switching to any tab other than Option while the file name is empty shows a warning
			// and selects Option again.
			mTabFolder.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					if (mTabFolder.getSelectionIndex() != 0) {
						if (mText4OutputFile.getText().length() < 1) {
							String message = "Please choose a file to export before proceeding.";
							
							UserMessage.opendMessageDialog(2, message);
							mTabFolder.setSelection(0);
							return ;
						}
					} 
				}
			});
		} catch (Exception e) {
			if (mLogger.isDebugEnabled() == true) {
				mLogger.debug(e.getLocalizedMessage());
				e.printStackTrace();
			}
		}

		return parent;
	}
	
	private void createPart4Options(Composite parent, TabItem tabItem, String label) {
		
		tabItem.setText(label);
		
		Composite compositeMain = new Composite(parent, SWT.NONE);
		compositeMain.setLayout(new GridLayout(1, false));

		Group groupFile = new Group(compositeMain, SWT.SHADOW_ETCHED_IN);
		groupFile.setText("File");
		// Three-column grid: the empty labels below fill cells so that the charset combo and
		// header checkbox line up under the file name text.
		groupFile.setLayout(new GridLayout(3, false));
		groupFile.setLayoutData(new GridData(GridData.FILL_BOTH));

		Template4DbObjDialog_Create.createLabel4Title(groupFile, "Name");
		
		mText4OutputFile = Template4DbObjDialog_Create.createText4Content(groupFile, "");
		// Each time the file name changes, the currently shown charset is copied to the exporter;
		// the charset combo's own listener passes on a charset chosen afterwards.
		mText4OutputFile.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				mExporter.setCharset4InputFile(mCombo4FileCharset.getText());
			}

		});

		mButton4FileSelection = new Button(groupFile, SWT.PUSH);
		mButton4FileSelection.setText("Browse");
		mButton4FileSelection.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		// A cancelled file dialog yields an empty string, which clears the name field.
		mButton4FileSelection.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent event) {
				String strFile = mExporter.selectSaveFile();
				if (strFile != null && strFile.length() > 0) {
					mText4OutputFile.setText(strFile);
				} else {
					mText4OutputFile.setText("");
				}
			}
		});

		Template4DbObjDialog_Create.createLabel4Title(groupFile, "Character Set");

		mCombo4FileCharset = new Combo(groupFile, SWT.DROP_DOWN | SWT.READ_ONLY);
		
		// The default charset is matched case-insensitively; if no name matches, the first entry
		// stays selected.
		int index = 0;
		//select default charset.
		int defaultIndex = 0;
		String defaultCharsetName = ImExporter.getDefaultCharsetName();      
        for (String charsetName : ImExporter.getCharsetNames()) {
        	mCombo4FileCharset.add(charsetName);
        	if (defaultCharsetName.equalsIgnoreCase(charsetName)) {
        		defaultIndex = index;
        	}
        	index++;
        }
		
		mCombo4FileCharset.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mExporter.setCharset4InputFile(mCombo4FileCharset.getText());
			}
		});
		// select does not fire selection listeners, so this default reaches the exporter only
		// through the file name listener above or a later user choice.
		mCombo4FileCharset.select(defaultIndex);

		// Empty label, dummy
		Template4DbObjDialog_Create.createLabel4Title(groupFile, "");
		
		// Button group				
		Template4DbObjDialog_Create.createLabel4Title(groupFile, "");
		
		mButton4Header = new Button(groupFile, SWT.CHECK);
		mButton4Header.setText("Include header");
		mButton4Header.setSelection(true);

		// Right end dummy label
		Template4DbObjDialog_Create.createLabel4Title(groupFile, "");

		groupFile.pack();
		// Keyboard traversal in this group visits only the Browse button and the charset combo.
		groupFile.setTabList(new Control[] { mButton4FileSelection, mCombo4FileCharset });

		Group groupDb = new Group(compositeMain, SWT.SHADOW_ETCHED_IN);
		groupDb.setText("DB");
		groupDb.setLayout(new GridLayout(2, false));
		groupDb.setLayoutData(new GridData(GridData.FILL_BOTH));

		Template4DbObjDialog_Create.createLabel4Title(groupDb, "NLS for DB");
		
		mCombo4DbNls = new Combo(groupDb, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (IConnInfo.NlsType elemType : IConnInfo.NlsType.values()) {
			mCombo4DbNls.add(elemType.getNlsName());
		}
		mCombo4DbNls.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mExporter.mNls4Db = mCombo4DbNls.getText();
			}
		});
		
		mCombo4DbNls.select(0);
		// select alone does not notify listeners, so the selection event is fired by hand to copy
		// the first NLS name into the exporter.
		mCombo4DbNls.notifyListeners(SWT.Selection, null);

		// The date format row exists only when the column manager reports a date column; okPressed
		// checks the same condition before reading mText4DateFormat.
		if (mExporter.mColMgr4Exporter.hasDateType() == true) {
			Template4DbObjDialog_Create.createLabel4Title(groupDb, "Date Format");
			
			mText4DateFormat = Template4DbObjDialog_Create.createText4Content(groupDb, "YYYY-MM-DD HH:MI:SS");
			
			// The default format is applied at once. Later edits reach the column manager
			// when the field loses focus or when OK is pressed.
			mExporter.mColMgr4Exporter.setFormat4Date(mText4DateFormat.getText().trim());
			mText4DateFormat.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent event) {
					mExporter.mColMgr4Exporter.setFormat4Date(mText4DateFormat.getText().trim());
				}
			});
		}
		groupDb.pack();
		groupDb.setTabList(new Control[] { mCombo4DbNls });
		
		compositeMain.setTabList(new Control[] { groupFile, groupDb });

		mButton4FileSelection.setFocus();
		tabItem.setControl(compositeMain);
	}
	
	private void createPart4Columns(Composite parent, TabItem tabItem, String label) {
		
		tabItem.setText(label);

		// Both tab views are built on the same column manager, so choices made in one are seen by
		// the other and by the exporter.
		mExporterUI4Columns = new ExporterUI4Columns(parent, mExporter.mColMgr4Exporter);
		tabItem.setControl(mExporterUI4Columns.getComposite());
		
	}
	
	private void createPart4Where(Composite parent, TabItem tabItem, String label) {
		
		tabItem.setText(label);

		mExporterUI4Sql = new ExporterUI4Sql(parent, mExporter.mColMgr4Exporter);
		tabItem.setControl(mExporterUI4Sql.getComposite());
	
	}
	
	@Override
	protected void okPressed() {
		// Each check below that fails shows a message, returns to the Option tab and returns
		// without calling super.okPressed, so the dialog stays open for correction.
		if (mText4OutputFile.getText() == null || mText4OutputFile.getText().length() < 1) {
			String message = "Please choose a file to export before proceeding.";
			
			UserMessage.opendMessageDialog(2, message);
			mTabFolder.setSelection(0);
			return ;
		}
		
		if (mExporter.mColMgr4Exporter.hasDateType() == true) {
			if (mText4DateFormat.getText() == null || mText4DateFormat.getText().trim().length() < 1) {
				String message = "Please input Date Format string";
				
				UserMessage.opendMessageDialog(2, message);
				mTabFolder.setSelection(0);
				return ;
			}
			mExporter.mColMgr4Exporter.setFormat4Date(mText4DateFormat.getText().trim());
		}
		
		try {
			// validate is the column manager's own check of the selection; its message is shown as
			// it is.
			mExporter.mColMgr4Exporter.validate();
			
		} catch (ArekaException ae) {
			UserMessage.opendMessageDialog(2, ae.getLocalizedMessage());
			mTabFolder.setSelection(0);
			return ;
			
		}
		
		// The header flag, target file and where clause are written only here; super.okPressed
		// then closes with the OK code that preProcess tests.
		mExporter.mHeader = mButton4Header.getSelection();
		mExporter.setInputFile(new File(mText4OutputFile.getText()));
		mExporter.mColMgr4Exporter.setWhere(mExporterUI4Sql.getWhere());
		super.okPressed();
	}

}
