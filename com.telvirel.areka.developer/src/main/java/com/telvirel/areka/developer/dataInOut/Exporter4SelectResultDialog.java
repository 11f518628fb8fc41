/*
 * Shows a two-tab dialog that collects export settings for a query result and writes them into the
 * Exporter4SelectResult it was built with. The Option tab pushes the charset and header flag into
 * the exporter as they change. The Columns tab shows the exporter's column manager in a table
 * whose checkbox column toggles each column through that manager. The content provider registers
 * itself as the manager's change listener and refreshes the table on each change. okPressed checks
 * the column choice and a non-blank path before handing over the file; close disposes the widgets
 * before the base dialog closes.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dataInOut.model.ColMgr4Exporter;
import com.telvirel.areka.developer.dataInOut.model.DbCol;
import com.telvirel.areka.developer.dataInOut.model.IImExportListener;
import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.util.actions.Template4CommonDialog;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class Exporter4SelectResultDialog extends Template4CommonDialog {

	private final Logger	mLogger					= Logger.getLogger(this.getClass());

	/**
	 * Shell size in pixels, filled by setDialogSize before configureShell applies it and reused to
	 * centre the shell.
	 */
	protected int			mWidth;
	protected int			mHeight;
	protected String		mTitle4Dialog			= "Save Data as Excel";

	/*
	 * 0: Export column, 			1: column name,
	 */
	private String[]		mColHeaders				= { "", // check box, 
													"Column Name" //
													};

	/**
	 * Receives every setting made in the dialog and supplies the column manager and the save-file
	 * chooser.
	 */
	private Exporter4SelectResult mExporter;

	private TabFolder		mTabFolder;

	private Text			mText4OutputFile;
	private Button			mButton4FileSelection;
	private Combo			mCombo4Encoding;
	private Button			mButton4Header;

	/**
	 * Shared with the exporter, so the table, the buttons and the editing support all act on the
	 * same column list the exporter reads.
	 */
	private ColMgr4Exporter mColMgr4Exporter;
	/**
	 * Package-private so DbColContentProvider.changed() can refresh it.
	 */
	TableViewer				mTv4DbCols;
	private Button			mButton4SelectAll;
	private Button			mButton4ClearAll;


	public Exporter4SelectResultDialog(Exporter4SelectResult spExporter) {
		super(UtilPlugin.getDefault().getShell());

		this.mExporter = spExporter;
		// Read straight from the exporter's field here, so it is already set when createDialogArea
		// builds the column table.
		this.mColMgr4Exporter = this.mExporter.mColMgr4Exporter;
	}

	// ** Close Dialog && Widget

	public boolean close() {
		// closeWidgets runs first; if any dispose threw, the short-circuit skips super.close(),
		// the dialog stays open and false is returned.
		if ((closeWidgets()) && (super.close())) { return true; }
		return false;
	}

	protected boolean closeWidgets() {
		// Using &= rather than && keeps every dispose call running after an earlier failure, so
		// the result is true only if none threw.
		boolean isOK = true;
		isOK &= disposeWidget(this.mText4OutputFile);
		isOK &= disposeWidget(this.mButton4FileSelection);
		isOK &= disposeWidget(this.mCombo4Encoding);

		isOK &= disposeWidget(this.mTv4DbCols);
		isOK &= disposeWidget(this.mButton4Header);
		
		isOK &= disposeWidget(this.mButton4SelectAll);
		isOK &= disposeWidget(this.mButton4ClearAll);

		return isOK;
	}

	/**
	 * A null widget counts as disposed; only an SWTException from dispose yields false.
	 */
	private boolean disposeWidget(Widget w) {
		boolean isDisposed = true;
		try {
			if (w != null) {
				w.dispose();
			}
		} catch (SWTException e) {
			isDisposed = false;
		}
		return isDisposed;
	}

	/**
	 * Disposes the viewer's control through the Widget overload.
	 */
	private boolean disposeWidget(Viewer v) {
		boolean isDisposed = true;
		try {
			if (v != null) {
				disposeWidget(v.getControl());
			}
		} catch (SWTException e) {
			isDisposed = false;
		}
		return isDisposed;
	}

	// ** init

	protected void configureShell(Shell spShell) {
		// The size must be set before the shell is sized and before centring, which reads mWidth
		// and mHeight.
		setDialogSize();
		spShell.setSize(mWidth, mHeight);

		super.configureShell(spShell);

		spShell.setText(mTitle4Dialog);
		setDialogPositionCenter(spShell);
	}

	protected void setDialogSize() {
		mWidth = 400;
		mHeight = 300;
	}

	protected void setDialogPositionCenter(Shell spShell) {
		// center on the first monitor
		Monitor[] monitors = Display.getDefault().getMonitors();
    	if (monitors != null) {
    		// With a 1920x1080 client area and the default 400x300 size, the shell is placed at
    		// (760, 390).
    		spShell.setLocation(
    				(monitors[0].getClientArea().width - mWidth) / 2 
    				,	(monitors[0].getClientArea().height - mHeight) / 2
    				);
    	}
	}

	// ** layout

	protected Control createDialogArea(Composite spParent) {
		spParent.setLayoutData(getFillBothGridData());
		
		// Any exception while building the tabs is only logged at debug level, so the dialog still
		// opens with whatever tabs were built.
		try {
			this.mTabFolder = new TabFolder(spParent, SWT.NONE);
			this.mTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			final String[] tabItemNames = { //
			"Option", //
					"Columns" //
			};
			final TabItem[] tabItems = new TabItem[tabItemNames.length];
			// The Option tab gets index 0, which okPressed selects when it rejects input.
			int idx = 0;

			// create Option Tab
			tabItems[idx] = new TabItem(this.mTabFolder, SWT.NONE);
			createPart4File(this.mTabFolder, tabItems[idx], tabItemNames[idx]);
			idx++;

			// create Columns Tab
			tabItems[idx] = new TabItem(this.mTabFolder, SWT.NONE);
			createPart4Columns(this.mTabFolder, tabItems[idx], tabItemNames[idx]);

			mTabFolder.pack();
		} catch (Exception spE) {
			if (this.mLogger.isDebugEnabled()) {
				this.mLogger.debug(spE.getLocalizedMessage());
				spE.printStackTrace();
			}
		}
		return spParent;
	}

	private void createPart4File(Composite spParent, TabItem spTabItem, String spTabItemName) {
		spTabItem.setText(spTabItemName);

		Composite ctrl = new Composite(spParent, SWT.NONE);
		// Three columns per row: label, field, button; rows without a third control are padded
		// with empty labels.
		ctrl.setLayout(new GridLayout(3, false));

		// file
		Template4DbObjDialog_Create.createLabel4Title(ctrl, "File");

		mText4OutputFile = Template4DbObjDialog_Create.createText4Content(ctrl, "");
		mButton4FileSelection = new Button(ctrl, SWT.PUSH);
		mButton4FileSelection.setText("Browse");
		mButton4FileSelection.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		// The chooser opens on mouse press, not on selection, so activating the button from the
		// keyboard does not open it.
		mButton4FileSelection.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// A null or empty result, as on cancel, clears the field, wiping any path entered
				// before.
				String targetpath = mExporter.selectSaveFile();
				// a file was chosen
				if (targetpath != null && targetpath.length() > 0) {
					mText4OutputFile.setText(targetpath);
				} else {
					mText4OutputFile.setText("");
				}
			}
		});
		
		// charset
		Template4DbObjDialog_Create.createLabel4Title(ctrl, "Charset");
		mCombo4Encoding = new Combo(ctrl, SWT.DROP_DOWN | SWT.READ_ONLY);
		int idx = 0;
		int default_idx = 0;
		String default_charset = ImExporter.getDefaultCharsetName(); // default system encodingstyle
		String[] charsetNames = ImExporter.getCharsetNames();
		// Remembers the index of the name matching the default charset, ignoring case; for names
		// ISO-8859-1, UTF-8 and default utf-8, default_idx ends at 1. With no match the first
		// entry stays selected, and a later duplicate match wins.
		for (String charset : charsetNames) {
			mCombo4Encoding.add(charset);
			if (default_charset.equalsIgnoreCase(charset)) {
				default_idx = idx;
			}
			idx++;
		}
		mCombo4Encoding.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mExporter.setCharset4InputFile(mCombo4Encoding.getText());
			}
		});
		mCombo4Encoding.select(default_idx);
		// select() fires no selection event, so the listener is triggered by hand; without it the
		// exporter would not receive the shown default charset until the user picked another.
		mCombo4Encoding.notifyListeners(SWT.Selection, null);

		// The first empty label completes the charset row and the second starts a new row, so the
		// checkbox lands in the middle column under the text field.
		Template4DbObjDialog_Create.createLabel4Title(ctrl, "");
		Template4DbObjDialog_Create.createLabel4Title(ctrl, "");
		mButton4Header = new Button(ctrl, SWT.CHECK);
		mButton4Header.setText("Include header");
		mButton4Header.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mExporter.mHeader = mButton4Header.getSelection();
			}
		});
		mButton4Header.setSelection(true);
		// Fired by hand for the same reason as the combo, so the exporter's header flag starts as
		// true to match the checked box.
		mButton4Header.notifyListeners(SWT.Selection, null);
		Template4DbObjDialog_Create.createLabel4Title(ctrl, "");
				
		// tabSkip
		ctrl.setTabList(new Control[] {				// tab key order
				this.mButton4FileSelection, //
				this.mCombo4Encoding //
		});

		spTabItem.setControl(ctrl);
	}

	private void createPart4Columns(Composite spParent, TabItem spTabItem, String spTabItemName) {
		spTabItem.setText(spTabItemName);

		Composite ctrl = new Composite(spParent, SWT.NONE);
		// Two columns: the table spans both, and the two buttons sit side by side beneath it.
		ctrl.setLayout(new GridLayout(2, false));
		ctrl.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 1. column list
		mTv4DbCols = createTableViewer(ctrl, 
				new DbColContentProvider(), 
				new DbColLabelProvider());
		mTv4DbCols.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Setting the input calls inputChanged on the content provider, which registers it as a
		// listener on the column manager.
		mTv4DbCols.setInput(mColMgr4Exporter.getDbColList());
		
		mButton4SelectAll = new Button(ctrl, SWT.RIGHT | SWT.PUSH);
		mButton4SelectAll.setText("Select All");
		mButton4SelectAll.setEnabled(true);
		
		mButton4ClearAll = new Button(ctrl, SWT.LEFT | SWT.PUSH);
		mButton4ClearAll.setText("Clear All");
		mButton4ClearAll.setEnabled(true);
		
		setListeners4Buttons();

		spTabItem.setControl(ctrl);
	}
	
	private void setListeners4Buttons() {
		// Errors are only printed; the table is not refreshed here, so any redraw relies on the
		// change listener registered in DbColContentProvider.
		mButton4SelectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					mColMgr4Exporter.selectAll();
				} catch (ArekaException ae) {
					ae.printStackTrace();
				}
			}
		});
		
		mButton4ClearAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					mColMgr4Exporter.deselectAll();
				} catch (ArekaException ae) {
					ae.printStackTrace();
				}
			}
		});
	}

	/**
	 * spContentProvider.inputChanged() -> addChangeLister(Listener); -> observer pattern
	 * 
	 * @param spParent
	 * @param spContentProvider
	 * @param spTableLabeProvider
	 * @return the created table viewer
	 */
	protected TableViewer createTableViewer(Composite spParent, IStructuredContentProvider spContentProvider, LabelProvider spTableLabeProvider) {
		// Single selection with whole-row highlight; the two columns' widths come from the table
		// layout below.
		final Table table = new Table(spParent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		TableLayout tableLayout = new TableLayout();
		// Width is split 5 to 95 between the checkbox and name columns, and only the name column
		// can be resized.
		tableLayout.addColumnData(new ColumnWeightData(5, false));
		tableLayout.addColumnData(new ColumnWeightData(95, true));
		table.setLayout(tableLayout);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		final TableViewer viewer = new TableViewer(table);

		// The index passed with each header is the one ColumnEditingSupport and the label provider
		// switch on, so the order must match mColHeaders: 0 is the checkbox, 1 is the name.
		TableViewerColumn[] columns = new TableViewerColumn[mColHeaders.length];		
		int idx = 0;
		columns[idx] = createTableViewerColumn(viewer, idx, mColHeaders[idx], SWT.LEFT);
		idx++;
		columns[idx] = createTableViewerColumn(viewer, idx, mColHeaders[idx], SWT.LEFT);
		idx++;
		
		// Element-to-item lookup then uses a hash table, which update(element, null) in setValue
		// relies on to find the row.
		viewer.setUseHashlookup(true); // hash lookup for element-to-item mapping

		// Setup cell helpers
		final TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(viewer,
				new FocusCellOwnerDrawHighlighter(viewer));
		// Opens the cell editor on traversal, a mouse click on a cell, Enter, F2 or programmatic
		// activation, so one click on column 0 already toggles the checkbox.
		final ColumnViewerEditorActivationStrategy editorActivationStrategy = new ColumnViewerEditorActivationStrategy(viewer) {
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
						|| event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR)
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2)
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;
			}
		};
		editorActivationStrategy.setEnableEditorActivationWithKeyboard(true);

		// Tab moves between cells and on to neighbouring rows, and keyboard activation is enabled.
		TableViewerEditor.create(viewer, focusCellManager, editorActivationStrategy,
				ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
				| ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION
				| ColumnViewerEditor.TABBING_CYCLE_IN_ROW);

		// The providers are set last, after the columns and editor exist; the caller sets the
		// input afterwards.
		viewer.setContentProvider(spContentProvider);
		viewer.setLabelProvider(spTableLabeProvider);

		return viewer;
	}

	protected TableViewerColumn createTableViewerColumn(TableViewer tv, int columnIndex, String title, int style) {
		TableViewerColumn viewerColumn = new TableViewerColumn(tv, style);
		TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setMoveable(true);
		column.setResizable(true);
		// Each column gets its own editing support keyed by its index.
		viewerColumn.setEditingSupport(new ColumnEditingSupport(tv, columnIndex));
		return viewerColumn;
	}

	// ** action

	protected void okPressed() {
		try {
			// The column choice is validated first; on failure the manager's message is shown, tab
			// 0 is selected and the dialog stays open.
			mExporter.mColMgr4Exporter.validate();
		} catch (ArekaException ae) {
			UserMessage.opendMessageDialog(2, ae.getLocalizedMessage());
			mTabFolder.setSelection(0);
			return;
		}
		
		// A blank or whitespace-only path keeps the dialog open and shows the Option tab.
		if(mText4OutputFile.getText() == null || mText4OutputFile.getText().trim().length() < 1) {
			UserMessage.opendMessageDialog(2, "Please choose a file to export before proceeding.");
			mTabFolder.setSelection(0);
			return;
		}
		
		// The exporter gets the path untrimmed and only after both checks pass; super.okPressed
		// then closes the dialog with OK.
		mExporter.setInputFile(new File(mText4OutputFile.getText()));
		super.okPressed();
	}

	// ** inner classes & enums

	/*****************************************************************************
	 * Subclasses
	 *****************************************************************************/
	class ColumnEditingSupport extends EditingSupport {

		private CellEditor mEditor;
		private int        mColumn;

		public ColumnEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);
			this.mColumn = column;
			// Column 0 gets a checkbox editor and column 1 a text editor; any other index leaves
			// mEditor null.
			switch (this.mColumn) {
			case 0:
				mEditor = new CheckboxCellEditor(((TableViewer) viewer).getTable(), SWT.CHECK);
				break;
			case 1:
				mEditor = new TextCellEditor(((TableViewer) viewer).getTable());
				break;
			default:
				break;
			}
		}

		/**
		 * Only the checkbox column is editable, so the text editor built for the name column is
		 * never activated.
		 */
		protected boolean canEdit(Object element) {
			boolean canEdit = false;
			switch (this.mColumn) {
			case 0:
				canEdit = true;
				break;
			case 1:
				canEdit = false;
				break;
			default:
				break;
			}
			return canEdit;
		}

		protected CellEditor getCellEditor(Object element) {
			return mEditor;
		}

		/**
		 * Returns a Boolean for the checkbox column and the column name for column 1.
		 */
		protected Object getValue(Object element) {
			Object ret = null;
			DbCol dbcol = (DbCol) element;
			switch (this.mColumn) {
			case 0:
				ret = dbcol.isSelected();
				break;
			case 1:
				ret = dbcol.getName();
				break;
				default:
					break;
			}
			return ret;
		}

		protected void setValue(Object element, Object value) {
			DbCol spCol = (DbCol) element;
			try {
				switch (this.mColumn) {
				case 0:
					// The editor's value is ignored; the manager's toggle decides the new
					// selection state.
					mColMgr4Exporter.toggle(spCol);
					break;
				default:
					break;
				}
				// A null property array makes the viewer redraw the whole row, so the checkbox
				// image follows the new state.
				getViewer().update(element, null);
			} catch (ArekaException e) {
				e.printStackTrace();
			}
		}
	}

	class DbColContentProvider extends ArrayContentProvider implements IImExportListener {
		public DbColContentProvider() {
		}

		/**
		 * Registration follows the viewer input: it is removed when an old input is replaced and
		 * added when a new one is set, always on this dialog's manager.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			if (oldInput != null)
				mColMgr4Exporter.removeChangeListener(this);
			if (newInput != null)
				mColMgr4Exporter.addChangeListener(this);
		}

		/**
		 * Unregisters when the viewer disposes the provider, so the manager no longer calls back
		 * into this provider.
		 */
		public void dispose() {
			mColMgr4Exporter.removeChangeListener(this);
		}

		/**
		 * Re-reads the whole list, so every row's image and background reflect the manager's
		 * current state.
		 */
		public void changed() {
			mTv4DbCols.refresh();
		}

		public void setInput() {
		}
	}

	class DbColLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		private final UtilPlugin.IMAGE checked = UtilPlugin.IMAGE.IMG_COMMON_CHECKED;
		private final UtilPlugin.IMAGE unChecked = UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED;

		public String getColumnText(Object element, int columnIndex) {
			String desc = "";
			DbCol dbcol = (DbCol) element;
			switch (columnIndex) {
			case 0: // Check box column are rendered by using image
				break;
			case 1:
				desc = dbcol.getName();
				break;
			default:
				desc = "";
				break;
			}
			return desc;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;
			DbCol dbcol = (DbCol) element;			
			// The checkbox is drawn as an image chosen by the selection flag and looked up by file
			// name through the plugin on each call.
			if (columnIndex == 0) {
				if (dbcol.isSelected())
					image = UtilPlugin.getDefault().getImage(checked.getFileName());
				else
					image = UtilPlugin.getDefault().getImage(unChecked.getFileName());
			} else {
				image = null;
			}
			return image;
		}

		public Color getBackground(Object element, int columnIndex) {
			Color background = null;
			DbCol dbcol = (DbCol) element;
			// Columns that are not exportable get the alternative table colour; null leaves the
			// default background.
			if(!dbcol.isExportable()) {
				background = ArekaColor.TABLE_ALTERNATIVE;
			}
			return background;
		}

		public Color getForeground(Object element, int columnIndex) {
			return null;
		}
	}

}
