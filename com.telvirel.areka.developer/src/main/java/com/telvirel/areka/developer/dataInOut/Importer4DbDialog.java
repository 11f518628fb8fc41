/*
 * Builds the dialog that sets up an import into a database object. It shows database NLS, date
 * format, file charset and worksheet choices, a preview of the first rows, and Column and SQL
 * tabs. Most widgets write the user's choices straight into the Importer and its column manager.
 * createDialogArea builds the upper panel first, then the tabs, and loads the preview last,
 * because loading the preview refreshes the column tab. On OK, the dialog checks that there is
 * preview data, stores the date format and validates the column manager before closing. On close,
 * it disposes its widgets before the base dialog closes.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.util.actions.Template4CommonDialog;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.IConnInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

public class Importer4DbDialog extends Template4CommonDialog
{
	private Logger mLogger = Logger.getLogger(this.getClass());

	protected String mTitle4Dialog = "Import Data";
	/**
	 * These are filled by setDialogSize before configureShell sizes and centers the shell with
	 * them.
	 */
	protected int 
	mWidth, mHeight;

	private Importer mImporter;

	/**
	 * Holds one String array of cell texts per preview row. It is replaced each time the charset
	 * or sheet changes, and its first row also feeds the column manager.
	 */
	private ArrayList<String []> mPreviewDataList;

	private Table  mTable4PreviewData;
	
	private TabFolder mTabFolder;

	private ImporterUI4Columns mImporterUI4Columns;
	
	private Combo 
	mCombo4FileCharset,
	mCombo4DbNls,
	mCombo4Sheet;
	
	private Button   mButton4Header;
	private Text     mText4DateFormat;
	
	private ImporterUI4Sql mImporterUI4Sql;
	
	/*------------------
	 * Tab Constant
	 */
	private final int TAB_COLUMNS   = 0;
	/**
	 * These indexes must match the order in which createDialogArea creates the TabItems, because a
	 * TabFolder appends items in creation order and both arTabName and arItems are indexed by
	 * these values.
	 */
	private final int TAB_SQL       = 1;
	
	public Importer4DbDialog(Importer importer)
	{
		super(PlatformUI
				.getWorkbench()
				.getDisplay()
				.getActiveShell());
		mImporter = importer;
		mTitle4Dialog = mImporter.mJobName;
	}
	
	public boolean close()
	{
		// Widgets are disposed before the base close runs. If any disposal reports failure, close
		// returns false and the dialog stays open.
		if (!closeWidgets()) return false;
		if (!super.close())  return false;
		
		return true;
	}

	/**
	 * 다이얼로그에 표시했던 위젯들을 해제한다.
	 */
	protected boolean closeWidgets()
	{
		// `status &=` still evaluates its right-hand side, so every widget is disposed even after
		// an earlier one fails. The result is true only when all of them succeed.
		boolean status = true;

		status &= disposeWidget(mCombo4Sheet);
		status &= disposeWidget(mCombo4FileCharset);
		status &= disposeWidget(mCombo4DbNls);
		status &= disposeWidget(mButton4Header);
		status &= disposeWidget(mTable4PreviewData);
		status &= disposeWidget(mTabFolder);
		status &= disposeWidget(mText4DateFormat);

			status &= mImporterUI4Columns.close();
			status &= mImporterUI4Sql.close();
			
		return status;
	}
	
	/**
	 * Widget 하나를 해제한다.
	 * 
	 * @param w
	 */
	private boolean disposeWidget(Widget w)
	{
		boolean status = true;
		try
		{
			if(w != null)
			{
				w.dispose();
			}
		} catch (SWTException e)
		{
			// An SWTException from dispose is turned into a false result instead of propagating to
			// close.
			status = false;
		}
		return status;
	}
	
	/**
	 * Viewer 가 가진 widget 을 해제한다.
	 * 
	 * @param v
	 */
	private boolean disposeWidget(Viewer v)
	{
		boolean status = true;
		try
		{
			if(v != null)
			{
				disposeWidget(v.getControl());
			}
		} catch (SWTException e)
		{
			status = false;
		}
		return status;
	}
	
	protected void configureShell(Shell shell)
	{
		// The size is set first because both setSize and the centering below read mWidth and
		// mHeight.
		setDialogSize();
		shell.setSize(mWidth, mHeight);
		super.configureShell(shell);
		{
			shell.setText(mTitle4Dialog);
		}
		// The dialog is centered on the first monitor's client area. For example, on a 1920x1080
		// area an 800x600 dialog is placed at ((1920-800)/2, (1080-600)/2) = (560, 240).
		setDialogPositionCenter(shell);
	}

	protected void setDialogSize()
	{
		mWidth = 800;
		mHeight= 600;
	}
	
	protected void setDialogPositionCenter(Shell shell)
	{
		//모니터 크기 정보.
		Monitor[] m = Display.getDefault().getMonitors();
		if (m != null) {
			shell.setLocation(
					(m[0].getClientArea().width - mWidth )/ 2
					,(m[0].getClientArea().height - mHeight )/ 2);
		}
	}

	protected Control createDialogArea(Composite parent) 
	{
		parent.setLayoutData(getFillBothGridData());

		try
		{
			// The upper panel must exist before setPreviewData, which reads the charset, sheet and
			// header widgets. setPreviewData must also run after createPart4Columns, because it
			// refreshes mImporterUI4Columns.
			createUpperPanel(parent);
			
			Composite ctrlComp = new Composite(parent, SWT.NONE);
			ctrlComp.setLayout(new GridLayout(1, false));
			ctrlComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			mTabFolder= new TabFolder(ctrlComp, SWT.NONE);
			mTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			final String [] arTabName = {
					"Column",
					"SQL"
					};
			
			TabItem [] arItems = new TabItem[arTabName.length];
			
			arItems [TAB_COLUMNS]   = new TabItem(mTabFolder, SWT.NONE);
			createPart4Columns(     mTabFolder, arItems[TAB_COLUMNS]  , arTabName[TAB_COLUMNS]  );

			arItems [TAB_SQL]       = new TabItem(mTabFolder, SWT.NONE);
			createPart4SQL(         mTabFolder, arItems[TAB_SQL]      , arTabName[TAB_SQL]      );
			
			mTabFolder.pack();
			
			setPreviewData();
		}
		catch (ArekaException e)
		{
			// A failed preview, such as a file with no rows, is only logged at debug level. The
			// dialog still opens with an empty preview, and okPressed then refuses to start.
			if (mLogger.isDebugEnabled())
			{
				mLogger.debug(e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
		return parent;
	}
	
	private void createUpperPanel(Composite parent)
	{
		// The date format field is editable only when the column manager reports a date column.
		final boolean NEED_FORMAT_4_DATE = mImporter.mColMgr4Importer.hasDateType();
		final boolean IS_XLS_INPUT = mImporter.isXls();
		final String blank2 = SystemProperty.getBlank(2);
		
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, true));
		panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Group group4DbInfo = new Group(panel, SWT.SHADOW_ETCHED_IN);
		group4DbInfo.setLayout(new GridLayout(5, false));
		group4DbInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group4DbInfo.setText("DB");
		{
			Template4DbObjDialog_Create.createLabel4Title(group4DbInfo, "NLS");
			mCombo4DbNls = new Combo(group4DbInfo, SWT.DROP_DOWN | SWT.READ_ONLY);
			for(IConnInfo.NlsType type : IConnInfo.NlsType.values())
			{
				mCombo4DbNls.add(type.getNlsName());
			}
			mCombo4DbNls.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					mImporter.mNls4Db = mCombo4DbNls.getText();
				}
			});
			// select() fires no selection event, so the listener is triggered by hand to copy the
			// first NLS name into mNls4Db.
			mCombo4DbNls.select(0);
			mCombo4DbNls.notifyListeners(SWT.Selection, null);

			Template4DbObjDialog_Create.createLabel4Title(group4DbInfo, blank2);

			Template4DbObjDialog_Create.createLabel4Title(group4DbInfo, "Date Format");
			mText4DateFormat = Template4DbObjDialog_Create.createText4Content(group4DbInfo, "YYYY-MM-DD HH:MI:SS");
			// The default format is stored now because the focus listener only fires after the
			// user edits the field; OK stores the field's text again.
			mImporter.mColMgr4Importer.setFormat4Date(mText4DateFormat.getText().trim());
			mText4DateFormat.addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent e)
				{
					mImporter.mColMgr4Importer.setFormat4Date(mText4DateFormat.getText().trim());
				}
			});
			mText4DateFormat.setEditable(NEED_FORMAT_4_DATE);
		}
		
		Group group4FileInfo = new Group(panel, SWT.SHADOW_ETCHED_IN);
		group4FileInfo.setLayout(new GridLayout(5, false));
		group4FileInfo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group4FileInfo.setText("File");
		{
			Template4DbObjDialog_Create.createLabel4Title(group4FileInfo, "Character Set");
			mCombo4FileCharset = new Combo(group4FileInfo, SWT.DROP_DOWN | SWT.READ_ONLY);
			int i = 0;
			// The default charset is found by a case-insensitive name match. If nothing matches,
			// index 0 stays. For example, with default "UTF-8" and the list ["EUC-KR", "UTF-8"],
			// index 1 is selected.
			int nDefaultIndex = 0;
			String strDefaultCharset = ImExporter.getDefaultCharsetName();
			for(String strCs : ImExporter.getCharsetNames())
			{
				mCombo4FileCharset.add(strCs);
				if (strDefaultCharset.equalsIgnoreCase(strCs))
				{
					nDefaultIndex = i;
				}
				i++;
			}
			mCombo4FileCharset.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					try {
						// Changing the charset re-reads the preview and is the charset the import
						// reads the file with. Errors are swallowed because the user has already
						// been shown them.
						mImporter.setCharset4InputFile(mCombo4FileCharset.getText());
						setPreviewData();
					} catch (ArekaException e1) {}
				}
			});
			mCombo4FileCharset.select(nDefaultIndex);
			// Charset choice is disabled for XLS input, while the worksheet combo below is enabled
			// only for XLS input.
			mCombo4FileCharset.setEnabled(!IS_XLS_INPUT);

			Template4DbObjDialog_Create.createLabel4Title(group4FileInfo, blank2);
			
			Template4DbObjDialog_Create.createLabel4Title(group4FileInfo, "Worksheet");
			mCombo4Sheet = new Combo(group4FileInfo, SWT.NONE);
			mCombo4Sheet.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			for(String sheetName : mImporter.getSheetNames())
			{
				mCombo4Sheet.add(sheetName);
			}
			mCombo4Sheet.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					try 
					{
						setPreviewData();
						((Importer4Xls) mImporter).mXlsSheetIndex = mCombo4Sheet.getSelectionIndex();
					} 
					catch (ArekaException e1) {}
				}
			});
			// Selecting the first sheet here fires no event, so mXlsSheetIndex keeps its current
			// value until the user picks a sheet.
			mCombo4Sheet.select(0);
			mCombo4Sheet.setEnabled(IS_XLS_INPUT);
		}
		
		Group group4PreviewPanel = new Group(panel, SWT.SHADOW_ETCHED_IN);
		group4PreviewPanel.setLayout(new GridLayout(1, false));
		group4PreviewPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		group4PreviewPanel.setText("Data Preview");
		{
			mButton4Header = new Button(group4PreviewPanel, SWT.CHECK);
			mButton4Header.setText("Header row included ?");
			mButton4Header.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) 
				{
					mImporter.mHeader = mButton4Header.getSelection();
					setPreviewTableData4Header(mButton4Header.getSelection());
				}
			});
			mButton4Header.setSelection(true);
			// Notifying the listener copies true into mHeader. Its preview call returns at once
			// because mPreviewDataList is still null, which also matters because the preview table
			// is created only on the next line.
			mButton4Header.notifyListeners(SWT.Selection, null);
			
			mTable4PreviewData = getTable4PreviewData(group4PreviewPanel);
			mTable4PreviewData.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
	}

	private void createPart4Columns(Composite parent, TabItem item, String title)
	{
		item.setText(title);
		mImporterUI4Columns = new ImporterUI4Columns(
				parent,
				"Available Columns", 
				"Selected Columns",
				mImporter.mColMgr4Importer);
		item.setControl(mImporterUI4Columns.getComposite());
	}
	
	private void createPart4SQL(Composite parent, TabItem item, String title)
	{
		item.setText(title);

		mImporterUI4Sql = new ImporterUI4Sql(parent, mImporter.mColMgr4Importer);
		
		item.setControl(mImporterUI4Sql.getComposite());
	}
	
	/**
	 * import를 수행할 testfile을 preview할 table을 생성한다.
	 * 
	 * @param parent
	 */
	private Table getTable4PreviewData(Composite parent)
	{
		Table table = new Table(parent, SWT.H_SCROLL | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		return table;
	}

	private void setPreviewData() throws ArekaException
	{
		getPreviewDataFromFile();
		// The first row goes to the column manager: it holds the header names when the header box
		// is checked, or else the first data row.
		mImporter.mColMgr4Importer.setInput(mPreviewDataList.get(0));
		mImporterUI4Columns.setInput();
		setPreviewTableData4Header(mButton4Header.getSelection());
	}
	
	
	private void setPreviewTableData4Header(boolean bHeader)
	{
		// Nothing is drawn until a preview has been read, which also covers the early call made
		// while the header checkbox is built.
		if (mPreviewDataList == null || mPreviewDataList.isEmpty()) return;
		
		int startRow = 0;
		int column = 0;
		
		String [] firstRows = mPreviewDataList.get(0);

		// The column count is taken from the first row only, and every later row is placed under
		// those columns.
		column = firstRows.length;
		int row = mPreviewDataList.size();
		
		/*----------------
		 * 테이블의 이전 컬럼들 제거 
		 */
		try
		{
			// The old columns are disposed and the rows removed, so each header, charset or sheet
			// change rebuilds the table from scratch.
			TableColumn [] arTableColumn = mTable4PreviewData.getColumns(); 
			for (int i = 0; i < arTableColumn.length; i++)
			{
				if (arTableColumn[i] == null || arTableColumn[i].isDisposed()) continue;
				if (mLogger.isDebugEnabled())
				{
					mLogger.debug("TableColumn["+i+"] "+arTableColumn[i].getText()+" is about to disposed");
				}
				arTableColumn[i].dispose();
			}
		}
		catch (Exception e)
		{
			mLogger.debug(e.getLocalizedMessage());
		}
		/*---------------
		 * 테이블 아이템 제거
		 */
		mTable4PreviewData.removeAll();
		
		/*---------------
		 * Column 추가 및 행추가
		 */
		if(bHeader)
		{
			// With the header on, row 0 supplies the titles and data starts at row 1. For example,
			// 3 rows of 4 cells give 4 titled columns and 2 items; with it off they give "Column
			// 1" to "Column 4" and 3 items.
			for(int j = 0 ; j < column ; j++) 
			{
				TableColumn col = new TableColumn(mTable4PreviewData, SWT.NONE);
				col.setText(firstRows[j]);
				col.pack();
			}
			startRow = 1;
		}
		else
		{
			for(int j = 0 ; j < column ; j++) 
			{
				TableColumn col = new TableColumn(mTable4PreviewData, SWT.NONE);
				col.setText("Column " + (j + 1));
				col.pack();
			}
			startRow = 0;
		}
		/*--------------
		 * 1번째 행부터 데이터추가. (Header가 기존에 있는 경우 2번째 row부터)
		 */
		for(int i = startRow ; i < row ; i++) 
		{
			TableItem item = new TableItem(mTable4PreviewData, SWT.NONE);
			item.setText(mPreviewDataList.get(i));
		}
	}
	
	private void getPreviewDataFromFile() throws ArekaException
	{
		// Only the XLS importer receives the selected sheet index; other importers are always
		// asked for sheet 0.
		if (mImporter instanceof Importer4Xls)
		{
			mPreviewDataList = mImporter.getPreviewData(
				Charset.forName(mCombo4FileCharset.getText())
				, mCombo4Sheet.getSelectionIndex()
			);
		}
		else
		{
			mPreviewDataList = mImporter.getPreviewData(
					Charset.forName(mCombo4FileCharset.getText())
					, 0
				);
		}
		// An empty result is shown, logged and thrown, so setPreviewData never calls get(0) on an
		// empty list.
		if (mPreviewDataList.size() < 1) 
		{
			String strMsg = UserMessage.getWarnMessage(
					"Unable to import data"
					,"No data found"
					,"Please select proper file or sheet"
				);
			UserMessage.opendMessageDialog(2, strMsg);
			mLogger.warn(strMsg);
			throw new ArekaException(strMsg);
		}
	}
	
	protected void okPressed()
	{
		// With the header on and a file of one row, the table has 0 items, so the import is
		// refused here.
		if(mTable4PreviewData.getItemCount() < 1)
		{
			UserMessage.opendMessageDialog(
					2
					, UserMessage.getWarnMessage(
							"Unable to start import.",
							"No data in file.",
							"Please check out the file content.")
					);
			return;
		}
		
		mImporter.mColMgr4Importer.setFormat4Date(mText4DateFormat.getText().trim());
		try
		{
			// If validation fails, the message is shown and the method returns without
			// super.okPressed, so the dialog stays open for corrections.
			mImporter.mColMgr4Importer.validate();
		}
		catch (ArekaException e)
		{
			UserMessage.opendMessageDialog(2, e.getLocalizedMessage());
			return;
		}
		super.okPressed();
	}
}
