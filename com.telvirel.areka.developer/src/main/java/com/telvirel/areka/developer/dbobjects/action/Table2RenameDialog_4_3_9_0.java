/*
 * Renames one table. A property tab shows the schema and current name and takes the new name, and
 * setQuery4DDL builds "RENAME <target> TO <new name>;". The new-name check runs both in okPressed
 * and in setQuery4DDL, so an empty or blank name shows a message and neither closes the dialog nor
 * produces DDL.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class Table2RenameDialog_4_3_9_0 extends Template4DbObjDialog_SingleSelection {

	/**
	 * Created in createTab4Property and read by isValid and setQuery4DDL, so those calls need the
	 * tab to have been built.
	 */
	private Text mText4NewName;

	protected boolean closeWidgets() {
		return disposeWidget(mText4NewName);
	}

	protected void setDDL_Prefix() {
		// The trailing space separates the keyword from the target name appended in setQuery4DDL.
		mDDL_Prefix = "RENAME ";
	}

	protected String setQuery4DDL() {
		// Returns an empty string instead of DDL when the name is blank, and isValid shows its
		// message again as a side effect.
		if (!isValid()) {return "";}

		final StringBuffer buffer = new StringBuffer();
		final String[] targets = getSchemaObjNames4Ddls();
		for(String eachTarget : targets){
			buffer.append(mDDL_Prefix);
			buffer.append(eachTarget);
			buffer.append(" TO ");
			// The name is appended exactly as typed, untrimmed and unquoted, e.g. target S.T with
			// new name U gives "RENAME S.T TO U;".
			buffer.append(mText4NewName.getText());
			buffer.append(';');
		}
		return buffer.toString();
	}

	protected Control createTab4Property(TabFolder parent) {
		Label emptyLabel;
		final Composite container;
		final Group mainGroup;

		container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		emptyLabel = new Label(container, SWT.NONE);
		emptyLabel.setText("");

		mainGroup = new Group(container, SWT.SHADOW_ETCHED_IN);
		mainGroup.setText("Table");
		mainGroup.setLayout(new GridLayout(2, false));
		mainGroup.setLayoutData(getFillHorizontalGridData());

		getLabel4Title(mainGroup, "Schema");
		// Only the first selected object is shown, matching the single-selection action.
		getLabel4Content(mainGroup, mDbObjs[0].getSchemaName());

		getLabel4Title(mainGroup, "Name");
		getLabel4Content(mainGroup, mDbObjs[0].getName());

		getLabel4Title(mainGroup, "New Table Name");

		mText4NewName = new Text(mainGroup, SWT.BORDER | SWT.SINGLE );
		mText4NewName.setLayoutData(getTextGridData());

		emptyLabel = new Label(container, SWT.NONE);
		emptyLabel.setText("");

		final Label lblAttention = new Label(container, SWT.NONE);
		lblAttention.setText("Attention: This action is irrevocable!");
		lblAttention.setForeground(ArekaColor.TABLE_RED);

		final GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		lblAttention.setLayoutData(gridData);

		// Focus goes to the new-name field so the user can type right away.
		mText4NewName.setFocus();

		// Limits Tab traversal inside the group to the text field, skipping the read-only labels.
		mainGroup.setTabList(new Control[]{mText4NewName});

		return container;
	}

	// Shows an error message and returns false when no new name was entered.
	private boolean isValid() {
		boolean ret = true;

		// Trimming makes a name of only spaces count as empty.
		if (mText4NewName.getText().trim().length() < 1) {
			UserMessage.opendMessageDialog(2, "Please input a new name!");
			ret = false;
		}
		return ret;
	}

	@Override
	protected void okPressed() {
		// A blank name keeps the dialog open, because super.okPressed is skipped.
		if (isValid()) {
			super.okPressed();
		}
	}
}
