/*
 * Shows the shared SQL history kept by the HistoryManager singleton. A table of past queries sits
 * on top, a source viewer below it holds the selected query, and a button sends that text to the
 * SQL editor view the manager returns. Selecting a row copies its query into the viewer, and the
 * button takes whatever the viewer's document then holds. Focusing the view selects the last
 * entry.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.developer.gsql.result.history.HistoryManager;
import com.telvirel.areka.developer.gsql.result.history.HistoryModel;
import com.telvirel.areka.developer.gsql.result.history.IHistoryQueueViewer;
import com.telvirel.areka.developer.gsql.result.history.TableBuilder4SQLHistory;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.plugin.ImageCacher;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

public class SqlHistoryView extends ViewPart {
	public static final String ID = SqlHistoryView.class.getName();

	private TableViewer mTableViewer;
	private SqlSourceViewer mSqlSourceViewer;
	/**
	 * The same manager feeds the table through TableBuilder4SQLHistory and supplies the target
	 * editor for the copy button.
	 */
	private HistoryManager historyManager = HistoryManager.getInstance();
	private ImageCacher ic = ImageCacher.getDefault();

	public void createPartControl(Composite parent) {
		setPartName("SQL History");
		setTitleToolTip("SQL History");

		FormLayout formLayout = new FormLayout();
		FormData formData = new FormData();
		parent.setLayout(formLayout);

		Composite composite = parent;

		// Create the history table viewer
		mTableViewer = new TableBuilder4SQLHistory().getTableViewer4FixedColumnSize(composite, historyManager);

		// The layout splits the view vertically by percentages of the parent's height: the table
		// covers 0 to 70%, a blank label acts as a spacer up to 71%, the source viewer runs to 95%
		// and the button fills the rest. Each part's top is attached to the control above it. For
		// a view 500 pixels tall, the table ends at 350 and the viewer at 475.
		formData.top = new FormAttachment(0, 0);
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100);
		formData.bottom = new FormAttachment(70);
		mTableViewer.getTable().setLayoutData(formData);

		Label blank = new Label(composite, SWT.READ_ONLY);
		formData = new FormData();
		formData.top = new FormAttachment(mTableViewer.getControl());
		formData.right = new FormAttachment(100);
		formData.bottom = new FormAttachment(71);
		blank.setLayoutData(formData);

		mSqlSourceViewer = new SqlSourceViewer(composite, new CompositeRuler(), SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER
				| SWT.MULTI);
		// The viewer starts with an empty document, and each table selection overwrites it.
		mSqlSourceViewer.setDocument(new Document());

		formData = new FormData();
		formData.top = new FormAttachment(blank);
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100);
		formData.bottom = new FormAttachment(95);
		mSqlSourceViewer.getControl().setLayoutData(formData);

		Button button = new Button(composite, SWT.PUSH);
		button.setText("Copy to gSQL");
		button.setImage(ic.getImage(DeveloperPlugin.IMAGE.IMG_SQLHISTORY_COPYTO.getFileName()));

		formData = new FormData();
		formData.top = new FormAttachment(mSqlSourceViewer.getControl());
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100);
		formData.bottom = new FormAttachment(100);
		button.setLayoutData(formData);

		// Add Listener at TableViewer
		mTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				HistoryModel model = (HistoryModel) selection.getFirstElement();
				// An empty selection has no first element, so the viewer keeps its current text.
				if (model == null)
					return;
				mSqlSourceViewer.getDocument().set(model.getQuery());
			}
		});

		// Add listener at "Copy to gSQL" button
		button.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				String question = mSqlSourceViewer.getDocument().get();

				// An empty document sends nothing to the editor.
				if (question.length() < 1)
					return;

				historyManager.getSqlEditorView().addQuery(question);
			}
		});
	}

	/**
	 * Needs createPartControl to have run first and the table's content provider to implement
	 * IHistoryQueueViewer. With an empty history, nothing is selected or refreshed.
	 */
	public void setFocus() {
		// Whenever SqlHistoryView is focused, make the last query selected.
		if (historyManager.getItemCount() > 0) {
			((IHistoryQueueViewer) mTableViewer.getContentProvider()).setLastItemSelected();
			mTableViewer.refresh();
		}
	}
}
