/*
 * Runs a two-page wizard that registers an instance managed by the platform's Amond. The first
 * page lists the names the caller already fetched. When the second page is shown, it fetches the
 * chosen instance's properties through AmondClient, fills the shared form and remembers which
 * instance it loaded. Finish validates the form as an addition and passes the name, the properties
 * and the loaded instance name to ModelManager.addAi.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.AmondClient;
import com.telvirel.areka.util.model.DbPlatform4Base;
import com.telvirel.areka.util.model.IConnInfo;
import com.telvirel.areka.util.model.ModelManager;

import java.io.IOException;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Two pages: pick one of the instances Amond manages, then complete its connection data.
 */
class AB_Ai2AddWizard extends Wizard {

    private DbPlatform4Base mPlatform;
    private AmondClient mClient;
    private List<String> mAiNames;

    private SelectPage mSelectPage;
    private PropsPage mPropsPage;

    AB_Ai2AddWizard(DbPlatform4Base aPlatform, AmondClient aClient, List<String> aAiNames) {
        mPlatform = aPlatform;
        mClient = aClient;
        mAiNames = aAiNames;
        setWindowTitle("Add Amond-based Telvirel");
    }

    @Override
    public void addPages() {
        mSelectPage = new SelectPage();
        mPropsPage = new PropsPage();
        addPage(mSelectPage);
        addPage(mPropsPage);
    }

    @Override
    public boolean performFinish() {
        // Finish is reachable only once every page is complete, and the props page becomes
        // complete only after a successful load. validate(null) treats any registered instance
        // with the same name as a clash.
        String problem = mPropsPage.mForm.validate(null);
        if (problem != null) {
            mPropsPage.setErrorMessage(problem);
            return false;
        }
        ModelManager.getDefault().addAi(mPlatform, mPropsPage.mForm.getName(),
                mPropsPage.mForm.getProps(), true, mPropsPage.mLoadedAiName);
        return true;
    }

    private class SelectPage extends WizardPage {

        private org.eclipse.swt.widgets.List mList4Ai;

        SelectPage() {
            super("SelectAi");
            setTitle("Select Instance");
            setDescription("Select an instance that AMOND at " + mClient + " manages.");
        }

        public void createControl(Composite aParent) {
            Composite composite = new Composite(aParent, SWT.NONE);
            composite.setLayout(new GridLayout(1, false));
            new Label(composite, SWT.NONE).setText("Instances:");
            mList4Ai = new org.eclipse.swt.widgets.List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
            mList4Ai.setLayoutData(Template4CommonDialog.getFillBothGridData());
            for (String name : mAiNames) {
                mList4Ai.add(name);
            }
            // Selects the first name in advance; the action opens the wizard only with a non-empty
            // list, so index 0 exists.
            mList4Ai.select(0);
            mList4Ai.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    setPageComplete(mList4Ai.getSelectionIndex() >= 0);
                }
            });
            setControl(composite);
        }

        String getSelectedAiName() {
            return mList4Ai.getItem(mList4Ai.getSelectionIndex());
        }
    }

    private class PropsPage extends WizardPage {

        private AiPropsForm mForm;
        /**
         * Name of the instance whose Amond data fills the form. It is null until a load succeeds
         * and is reset to null after a failed load, so the next showing of the page retries.
         */
        private String mLoadedAiName = null;

        PropsPage() {
            super("AiProps");
            setTitle("Connection");
            setDescription("Complete the user, password and JDBC driver of the instance.");
            // Starts incomplete so Finish stays disabled until setVisible has loaded an instance.
            setPageComplete(false);
        }

        public void createControl(Composite aParent) {
            Composite composite = new Composite(aParent, SWT.NONE);
            composite.setLayout(new GridLayout(1, false));
            mForm = new AiPropsForm(composite, true);
            setControl(composite);
        }

        /**
         * Fetches the chosen instance's data from Amond each time another instance was chosen.
         */
        @Override
        public void setVisible(boolean aVisible) {
            if (aVisible) {
                String aiName = mSelectPage.getSelectedAiName();
                // Going back and returning with the same choice keeps whatever the user typed; a
                // different choice overwrites the form.
                if (!aiName.equals(mLoadedAiName)) {
                    try {
                        String[] props = Actions4Model.applyAmondProps(
                                new String[IConnInfo.DbProperties.values().length],
                                mPlatform.getAddress(), aiName, mClient.getInstance(aiName));
                        // setValues also clears the fields whose value is null, so nothing from a
                        // previously loaded instance remains.
                        mForm.setValues(aiName, props);
                        mLoadedAiName = aiName;
                        setErrorMessage(null);
                        setPageComplete(true);
                    } catch (IOException e) {
                        mLoadedAiName = null;
                        setErrorMessage(e.getLocalizedMessage());
                        setPageComplete(false);
                    }
                }
            }
            // The form is filled before the page becomes visible, so it never shows stale values.
            super.setVisible(aVisible);
        }
    }
}
