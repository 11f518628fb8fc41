/*
 * Shows executed SQL results in a modal dialog: target objects in a table on the left, the
 * selected entry's SQL text on the right, and its result message below. The table reads
 * SQLResultModel entries from the list given at construction. A selection listener copies the
 * chosen entry's statement and result into the viewer and the text field. Once the area is built,
 * the first row is selected by firing a synthetic selection event, so details are visible as soon
 * as the dialog opens. The shell is sized from mWidth and mHeight and centered on the first
 * monitor.
 */
package com.telvirel.areka.developer.dbobjects.model;

import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class SQLModelDialog extends Dialog {
	private TableViewer mTableViewer;
	private SqlSourceViewer mSqlViewer;
	private Text mText4Result;
	private SQLResultModelList mDDLResultModelList;
	/**
	 * Width and height in pixels, used for the shell size, for centering and for the layout hints
	 * of the controls.
	 */
	protected int mWidth = 600;
	protected int mHeight = 400;

	public SQLModelDialog(SQLResultModelList failedDDLResultModelList) {
		super(UtilPlugin.getDefault().getShell());
		mDDLResultModelList = failedDDLResultModelList;
	}

	/**
	 * Leaves the result list null, in which case the content provider returns no rows.
	 */
	protected SQLModelDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public boolean close() {
		if(mText4Result != null) mText4Result.dispose();
		return super.close();
	}

	@Override
	protected void configureShell(Shell shell) {
		// The size is set before the base configuration; centering below reads the same mWidth and
		// mHeight.
		shell.setSize(mWidth, mHeight);
		super.configureShell(shell);
		shell.setText("SQL Result");
		setDialogPositionCenter(shell);
	}

	protected void setDialogPositionCenter(Shell shell) {
		Monitor[] monitors = Display.getDefault().getMonitors();
		if (monitors != null) {
			// With a 1920 by 1080 client area and the 600 by 400 default, the shell is placed at
			// (660, 340).
			int x = (monitors[0].getClientArea().width - mWidth) / 2;
			int y = (monitors[0].getClientArea().height - mHeight) / 2;
			shell.setLocation(x, y);
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "OK", false);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two equal columns: the header labels share row one, and the table and SQL viewer share
		// row two.
		GridLayout cLayout = new GridLayout(2, true);
		composite.setLayout(cLayout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label_column4QueryString = new Label(composite, SWT.NONE);
		label_column4QueryString.setText("Target Object(s)");
		GridData gridData = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
		label_column4QueryString.setLayoutData(gridData);
		
		Label label_column4Result = new Label(composite, SWT.NONE);
		label_column4Result.setText("Executed Query");
		gridData = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
		label_column4Result.setLayoutData(gridData);

		// Table Viewer
		mTableViewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		// Table Layout
		TableLayout tableLayout = new TableLayout();
		tableLayout.addColumnData(new ColumnWeightData(100, true));
		new TableColumn(mTableViewer.getTable(), SWT.LEFT).setText("Name");

		mTableViewer.getTable().setLayout(tableLayout);
		mTableViewer.getTable().setLinesVisible(true);
		mTableViewer.getTable().setHeaderVisible(true);

		mTableViewer.setContentProvider(new TableContentProvider());
		mTableViewer.setLabelProvider(new TableLabelProvider());
		mTableViewer.setInput(mDDLResultModelList);
		gridData = new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1);
		// Half the dialog each way, which is 300 by 200 with the defaults.
		gridData.widthHint = mWidth / 2;
		gridData.heightHint = mHeight / 2;
		mTableViewer.getTable().setLayoutData(gridData);

		mSqlViewer = new SqlSourceViewer(composite, new CompositeRuler(), SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		mSqlViewer.setEditable(false);
		mSqlViewer.setDocument(new Document(""));
		// Reuses the table's GridData, so the viewer gets the same size hints.
		mSqlViewer.getControl().setLayoutData(gridData);

		Label label_Result = new Label(composite, SWT.NONE);
		label_Result.setText("Result");
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false,1, 1);
		label_Result.setLayoutData(gridData);

		gridData = new GridData(GridData.FILL_BOTH);
		// Spanning both columns, the text cannot fit beside the Result label, so it wraps to a row
		// of its own.
		gridData.horizontalSpan = 2;
		gridData.verticalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = mWidth;
		gridData.heightHint = mHeight / 2;

		mText4Result = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		mText4Result.setText("");
		mText4Result.setEditable(false);
		mText4Result.setLayoutData(gridData);

		setSelectionListener();
		
		return parent;
	}

	private void setSelectionListener() {
		mTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected element is shown, and its statement must be set because
				// its printable text is read.
				SQLResultModel m = (SQLResultModel) ((IStructuredSelection) event.getSelection()).getFirstElement();
				mSqlViewer.getDocument().set(m.getQuery().getQuery2Print());
				mText4Result.setText(m.getResult());
			}
		});
		
		((TableContentProvider)mTableViewer.getContentProvider()).setFirstItemSelected();
	}

	class TableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		private boolean evenRow = true;
		public TableLabelProvider() {
		}

		public String getColumnText(Object element, int columnIndex) {
			String result = "";
			SQLResultModel m = (SQLResultModel)element;

			// The table declares a single column, so column 0, the schema object name, is what
			// appears.
			switch (columnIndex) {
			case 0:
				result = m.getSchemaObj();
				break;
			case 1:
				result = m.getQuery().getQuery2Print();
				break;
			case 2:
				result = m.getResult();
				break;
			default:
				result = "N/A";
				break;
			}

			return result;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;

			if (columnIndex == 0) {
				// The icon follows the statement's own success flag.
				if(((SQLResultModel) element).hasSuccess()){
					image = UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_SUCCESS.getFileName());
				}else{
					image = UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_FAIL.getFileName());
				}
			}

			return image;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Color getBackground(Object element, int columnIndex) {
			Color color = null;
			
			// The flag flips once per row, on its first column, so shading follows painting order:
			// the first row painted gets no color and the next gets TABLE_ALTERNATIVE.
			if (columnIndex == 0) 
				evenRow = !evenRow;
			
			if (evenRow) {
				color = ArekaColor.TABLE_ALTERNATIVE;
			}

			return color;
		}

		public Color getForeground(Object element, int columnIndex) {
			Color color = null;

			return color;
		}
	}

	class TableContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			if (inputElement == null)
				return new Object[0];
			return ((SQLResultModelList) inputElement).getSQLResultModels();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
		
		public void setFirstItemSelected(){
			//첫번째 아이템 선택
			mTableViewer.getTable().select(0);
			Event event = new Event();
			event.item = mTableViewer.getTable().getItem(0);
			event.widget = mTableViewer.getTable();
			event.type = SWT.Selection;
			
			mTableViewer.getTable().notifyListeners(SWT.Selection, event);
		}	
	}
}
