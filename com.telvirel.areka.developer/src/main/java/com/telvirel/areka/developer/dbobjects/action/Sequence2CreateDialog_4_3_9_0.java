/*
 * Builds the create-sequence dialog, a Property tab with a read-only schema field, an editable
 * name, an Advanced Options check box and a grid of sequence options, and turns those widgets into
 * a CREATE SEQUENCE statement. createTab4Property attaches two selection listeners. They keep the
 * enabled state of the option widgets in step with the Advanced and Cache choices, and each is
 * fired once by hand so the starting state matches. setQuery4DDL reads the same widgets, so it
 * depends on createTab4Property having run first. isValid only checks that a name was entered.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
import org.eclipse.swt.widgets.Text;

public class Sequence2CreateDialog_4_3_9_0 extends Template4DbObjDialog_Create {
	
    /**
     * Sentinel text shown in the Start with and Increment by combos; setQuery4DDL writes no clause
     * when a field equals it, ignoring case.
     */
    private static final String DEFALULT = "DEFAULT";
	
	private Combo  mCombo4StartWith;
	private Combo  mCombo4IncrementBy;
	private Combo  mCombo4MinValue;
	private Combo  mCombo4MaxValue;
	private Text   mText4CacheSize;
	private Combo  mCombo4Cache;
	private Button mButton4Cycle;
	
	private Button mButton4Advanced;

	/**
	 * Order matters: index 0 is NOCACHE and index 1 is CACHE, and both the Cache listener and
	 * setQuery4DDL test the selection index rather than the text.
	 */
	private String[] mCacheOptions = new String[] {"NOCACHE", "CACHE"};

	@Override
	protected boolean closeWidgets() {
		// The non-short-circuit & makes every disposeWidget call run even after one returns false;
		// the result is true only if all of them and super.closeWidgets() return true.
		return true
		    & disposeWidget(mCombo4StartWith)
		    & disposeWidget(mCombo4IncrementBy)
		    & disposeWidget(mCombo4MinValue)
		    & disposeWidget(mCombo4MaxValue)
		    & disposeWidget(mText4CacheSize)
		    & disposeWidget(mCombo4Cache)
		    & disposeWidget(mButton4Cycle)
		    & disposeWidget(mButton4Advanced)
		    & super.closeWidgets();
	}

	@Override
	protected void setDialogSize() {
		mWidth = 450;
		mHeight = 350;
	}

	@Override
	protected Control createTab4Property(TabFolder tabFolder) {
		Composite rtnV = new Composite(tabFolder, SWT.NONE);
		{
			rtnV.setLayout(new GridLayout(1, false));
			
			Composite schemaInfo = initSchemaNameInfo(rtnV);
			
			Group group4Value;
			{
				{
					this.mButton4Advanced = new Button(rtnV, SWT.CHECK);
					this.mButton4Advanced.setText("Advanced Options");
					this.mButton4Advanced.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
				}
				
				group4Value = new Group(rtnV, SWT.SHADOW_ETCHED_IN);
				group4Value.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
				{
					// Five columns per row (title, field, spacer, title, field) put two options on
					// each row: Start with and Increment by, Min and Max value, Cache and Cache
					// size.
					group4Value.setLayout(new GridLayout(5, false));
					
					createLabel4Title(group4Value, "Start with");
					this.mCombo4StartWith = createCombo4Digit(group4Value, DEFALULT);
					createLabel4Tab(group4Value);
					
					createLabel4Title(group4Value, "Increment by");
					this.mCombo4IncrementBy = createCombo4Digit(group4Value, DEFALULT);

					
					createLabel4Title(group4Value, "Min value");
					this.mCombo4MinValue = createCombo4Digit(group4Value, "NOMINVALUE");
					createLabel4Tab(group4Value);
					createLabel4Title(group4Value, "Max value");
					this.mCombo4MaxValue = createCombo4Digit(group4Value, "NOMAXVALUE");

					
					createLabel4Title(group4Value, "Cache");
					this.mCombo4Cache = new Combo(group4Value, SWT.DROP_DOWN | SWT.READ_ONLY);
					this.mCombo4Cache.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
					for (int i = 0; i < mCacheOptions.length; ++i) {
						this.mCombo4Cache.add(mCacheOptions[i]);
					}
					createLabel4Tab(group4Value);
					
					createLabel4Title(group4Value, "Cache size");
					this.mText4CacheSize = createText4Digit(group4Value, "");
					// The size starts at 20 but the field stays disabled until CACHE is selected.
					this.mText4CacheSize.setText("20");

					// An empty title keeps the Cycle check box in the field column of the last
					// row.
					createLabel4Title(group4Value, "");
					this.mButton4Cycle = new Button(group4Value, SWT.CHECK);
					this.mButton4Cycle.setText("Cycle");
					this.mButton4Cycle.setSelection(true);
					this.mButton4Cycle.setLayoutData(new GridData(32, SWT.FILL, true, false, 1, 1));
				}
				
				Label emptyLabel = new Label(rtnV, SWT.NONE);
				emptyLabel.setText("");
				
				Label descriptionLabel = new Label(rtnV, SWT.NONE);
				descriptionLabel.setText("Attention: This action is irrevocable!");
				descriptionLabel.setForeground(ArekaColor.TABLE_RED);
				descriptionLabel.setLayoutData(new GridData(32, GridData.CENTER, true, false, 2, 1));
			}
			
			mCombo4Cache.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					
					// Index 0 is NOCACHE, so the size field is disabled and greyed; choosing CACHE
					// re-enables it and moves focus there.
					if (Sequence2CreateDialog_4_3_9_0.this.mCombo4Cache.getSelectionIndex() == 0) {
						Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setEnabled(false);
						Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setBackground(ArekaColor.TABLE_ALTERNATIVE);
					} else {
						Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setEnabled(true);
						Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setBackground(ArekaColor.TABLE_WHITE);
						Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setFocus();
					}
				}
			});
			// select() does not send a Selection event in SWT, so the listener is notified by hand
			// to apply the NOCACHE disabled state at start.
			mCombo4Cache.select(0);
			mCombo4Cache.notifyListeners(SWT.Selection, new Event());

			mButton4Advanced.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					Button button = (Button) e.widget;
					
					boolean isAdvancedClicked = button.getSelection();
						Sequence2CreateDialog_4_3_9_0.this.mCombo4StartWith.setEnabled(isAdvancedClicked);
						Sequence2CreateDialog_4_3_9_0.this.mCombo4IncrementBy.setEnabled(isAdvancedClicked);
						Sequence2CreateDialog_4_3_9_0.this.mCombo4MinValue.setEnabled(isAdvancedClicked);
						Sequence2CreateDialog_4_3_9_0.this.mCombo4MaxValue.setEnabled(isAdvancedClicked);
						Sequence2CreateDialog_4_3_9_0.this.mCombo4Cache.setEnabled(isAdvancedClicked);
						Sequence2CreateDialog_4_3_9_0.this.mButton4Cycle.setEnabled(isAdvancedClicked);
						
						// The cache size field follows both switches: it is enabled only when
						// Advanced is checked and CACHE (index 1) is selected.
						if (isAdvancedClicked) {
							if (Sequence2CreateDialog_4_3_9_0.this.mCombo4Cache.getSelectionIndex() == 0) {
								Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setEnabled(false);
								Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setBackground(ArekaColor.TABLE_ALTERNATIVE);
							} else {
								Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setEnabled(true);
								Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setBackground(ArekaColor.TABLE_WHITE);
								Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setFocus();
							}
						} else {
							Sequence2CreateDialog_4_3_9_0.this.mText4CacheSize.setEnabled(isAdvancedClicked);
						}
				}
			});
			// Unchecked at start; the notification runs the listener so every option widget begins
			// disabled.
			mButton4Advanced.setSelection(false);
			mButton4Advanced.notifyListeners(SWT.Selection, new Event());
			
			mButton4Advanced.notifyListeners(SWT.Selection, new Event());

			// Tab order walks the options row by row, with the cache combo before its size field.
			group4Value.setTabList(new Control[] {
					this.mCombo4StartWith,
					this.mCombo4IncrementBy,
					this.mCombo4MinValue,
					this.mCombo4MaxValue,
					this.mCombo4Cache,
					this.mText4CacheSize,
					this.mButton4Cycle,
				});
	
			rtnV.setTabList(new Control[] {
					schemaInfo,
					this.mButton4Advanced,
					group4Value
				});
			
			// Focus plus a full selection on the name field let the user type over the default
			// name at once.
			mText4Name.setFocus();
			mText4Name.setSelection(0, mText4Name.getText().length());
		}
		
		return rtnV;
	}
	
	private Composite initSchemaNameInfo(Composite rtnV) {
		Composite schemaInfo = new Composite(rtnV, SWT.NONE);
		{
			schemaInfo.setLayout(new GridLayout(2, false));
			schemaInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			
			createLabel4Title(schemaInfo, "Schema");
			// The schema comes from the first target object and cannot be edited.
			Text schemaName = mText4Schema = createText4Content(schemaInfo, mDbObjs[0].getSchemaName());
			schemaName.setBackground(ArekaColor.TABLE_ALTERNATIVE);
			schemaName.setEditable(false);
			
			createLabel4Title(schemaInfo, "Name");
			// The default name is the upper-cased object type followed by 1, e.g. a type of
			// sequence gives SEQUENCE1.
			mText4Name = createText4Content(schemaInfo, this.mDDLObjType.toUpperCase() + "1");
			
			// Only the name field is in the tab list, so tabbing skips the read-only schema field.
			schemaInfo.setTabList(new Control[] {
					this.mText4Name
					});
		}
		
		return schemaInfo;
	}

	@Override
	protected void setDDL_Prefix() {
		mDDL_Prefix = "CREATE SEQUENCE ";
	}

	@Override
	protected String setQuery4DDL() {
		// With Advanced Options unchecked the result is just the prefix, the first name from
		// getSchemaObjNames4Ddls() and a semicolon. With it checked, each chosen clause goes on
		// its own line.
		StringBuffer rtnV = new StringBuffer();
		
		rtnV.append(mDDL_Prefix);
		String schemaObjName = getSchemaObjNames4Ddls()[0];
		// Each clause starts on a new line padded by the prefix length plus two (16 + 2 = 18 for
		// CREATE SEQUENCE), followed by the clause's own leading space.
		String toBePadded = SystemProperty.getNewLines(1) + SystemProperty.getBlank(mDDL_Prefix.length() + 2);
		rtnV.append(schemaObjName);
		
		if (mButton4Advanced.getSelection()) {
			String startWith = mCombo4StartWith.getText().trim(); 
			// Empty text or DEFAULT in any case writes no clause; Increment by below follows the
			// same rule.
			if ((startWith.length() > 0) && (startWith.equalsIgnoreCase(DEFALULT) == false)) {
				rtnV.append(toBePadded);
				rtnV.append(" START WITH ");
				rtnV.append(startWith);
			}
			
			String incrementBy = mCombo4IncrementBy.getText().trim(); 
			if ((incrementBy.length() > 0) && (incrementBy.equalsIgnoreCase(DEFALULT) == false)) {
				rtnV.append(toBePadded);
				rtnV.append(" INCREMENT BY ");
				rtnV.append(incrementBy);
			}
			
			String minValue = mCombo4MinValue.getText().trim(); 
			
			// NOMINVALUE is written as a keyword. Any other non-empty text becomes MINVALUE
			// followed by that text, and empty text writes nothing. Max value below follows the
			// same rule with NOMAXVALUE.
			if (minValue.equalsIgnoreCase("NOMINVALUE")) {
				rtnV.append(toBePadded);
				rtnV.append(" NOMINVALUE ");
			} else if (minValue.length() > 0) {
				rtnV.append(toBePadded);
				rtnV.append(" MINVALUE ");
				rtnV.append(minValue);
			}
			
			String maxValue = mCombo4MaxValue.getText().trim(); 
			if (maxValue.equalsIgnoreCase("NOMAXVALUE")) {
				rtnV.append(toBePadded);
				rtnV.append(" NOMAXVALUE ");
			} else if (maxValue.length() > 0) {
				rtnV.append(toBePadded);
				rtnV.append(" MAXVALUE ");
				rtnV.append(maxValue);
			}
			
			String cacheSize = mText4CacheSize.getText().trim(); 
			// CACHE emits its size. NOCACHE emits the keyword, whatever the size field holds.
			if ((cacheSize.length() > 0) && (mCombo4Cache.getSelectionIndex() == 1)) {
				rtnV.append(toBePadded);
				rtnV.append(" CACHE ");
				rtnV.append(cacheSize);
			} else if (mCombo4Cache.getSelectionIndex() == 0) {
				rtnV.append(toBePadded);
				rtnV.append(" NOCACHE");
			}
			
			if (mButton4Cycle.getSelection()) {
				rtnV.append(toBePadded);
				rtnV.append(" CYCLE");
			}
		}
		
		// Example: Advanced checked, Start with set to 5 and the rest left as created gives the
		// name, then START WITH 5, NOMINVALUE, NOMAXVALUE, NOCACHE and CYCLE on separate lines,
		// then this semicolon.
		rtnV.append(';');
		
		return rtnV.toString();
	}

	@Override
	protected boolean isValid() {
		// A name made only of blanks counts as missing.
		if (this.mText4Name.getText().trim().length() < 1) {
			UserMessage.opendMessageDialog(SWT.ICON_INFORMATION, "Please input Sequence name!");
			return false;
		}
		
		return true;
	}
	
}
