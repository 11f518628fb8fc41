/*
 * Runs Explorer context-menu actions and drives the SWT dialogs they open without a real pointer
 * or keyboard. menuAction first sets the tree selection in DatabaseView and then builds the node's
 * menu through MenuFactory, so the actions see that selection; find searches the menu tree by type
 * or by label. run wraps a dialog handler so that any failure inside it is rethrown after
 * anAction.run returns, and ok presses OK while a timer captures any report shell it opens. The
 * widget helpers find controls through DialogDriver.controls by type, order, label, text or tool
 * tip and send the SWT events that user input would.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.dbobjects.menu.MenuFactory;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.views.DatabaseView;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Runs the DDL dialog jobs as the Explorer's context menu offers them: the node is selected in the
 * tree (so the actions' selectionChanged picks the dialog for the server version), the action is
 * taken from the menu MenuFactory builds for that node, and the dialog it opens is driven.
 */
final class DdlMenu {

    /**
     * Titles of the shells that ok captures as reports: any other shell with one of these titles
     * is read and closed.
     */
    private static final String[] REPORTS = { "SQL Result", "Warning", "Error", "Information" };

    private DdlMenu() {
    }

    /** Selects aNode in the Explorer and returns the enabled action of aType from its context menu. */
    static <T extends IAction> T action(AbstractNode aNode, Class<T> aType) {
        // The cast cannot fail, because find only returns an action that aType.isInstance
        // accepted.
        return aType.cast(menuAction(aNode, aType, null));
    }

    /** Selects aNode and aMore in the Explorer; returns the enabled action labelled aLabel from aNode's menu. */
    static IAction action(AbstractNode aNode, String aLabel, AbstractNode... aMore) {
        return menuAction(aNode, null, aLabel, aMore);
    }

    private static IAction menuAction(AbstractNode aNode, Class<?> aType, String aLabel, AbstractNode... aMore) {
        // aNode goes first, so the selection lists it ahead of aMore in the given order.
        java.util.List<Object> nodes = new java.util.ArrayList<Object>();
        nodes.add(aNode);
        nodes.addAll(java.util.Arrays.asList(aMore));
        // The selection is set before the menu is built, so each action's enablement reflects
        // these nodes.
        DatabaseView.mTreeViewer.setSelection(new StructuredSelection(nodes), true);
        MenuManager menu = new MenuManager();
        // Groups and single objects have separate menu builders, so aNode must be a DbObjGroup or
        // a DbObjInstance.
        if (aNode instanceof DbObjGroup) {
            MenuFactory.getInstance().createMenu4DbObjGroup(menu, (DbObjGroup) aNode);
        } else {
            MenuFactory.getInstance().createMenu4DbObjInstance(menu, (DbObjInstance) aNode);
        }
        IAction action = find(menu, aType, aLabel);
        assertNotNull((aType != null ? aType.getSimpleName() : aLabel) + " not in the menu of " + aNode.getName(),
                action);
        // A disabled action would do nothing when run, so this fails here and names the node.
        assertTrue(action.getText() + " disabled on " + aNode.getName(), action.isEnabled());
        return action;
    }

    /** The action of aType (or, with aType null, labelled aLabel) in aMenu or its submenus. */
    private static IAction find(MenuManager aMenu, Class<?> aType, String aLabel) {
        // Depth first in menu order: the first match wins, including a match inside a submenu that
        // comes before a later top-level item.
        for (IContributionItem item : aMenu.getItems()) {
            if (item instanceof ActionContributionItem) {
                IAction action = ((ActionContributionItem) item).getAction();
                // Mnemonic markers are stripped, so a text of "Ne&w" matches aLabel "New".
                if (aType != null ? aType.isInstance(action) : action.getText().replace("&", "").equals(aLabel)) {
                    return action;
                }
            }
            if (item instanceof MenuManager) {
                IAction found = find((MenuManager) item, aType, aLabel);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The object node aName of aGroup after its refresh. */
    static DbObjInstance node(DbObjGroup aGroup, String aName) {
        // Refreshes first, so an object created by a job that just ran is found; an unknown name
        // yields whatever getEntry returns.
        aGroup.refresh();
        return (DbObjInstance) aGroup.getEntry(aName);
    }

    /**
     * Runs anAction; aHandler drives the dialog titled aTitle. A dialog still open after the
     * handler (the job failed) is closed so the test goes on; a failure inside the handler, or a
     * dialog that never showed, fails the test here.
     */
    static void run(IAction anAction, final String aTitle, final DialogDriver.Handler aHandler) {
        // Starts as a failure and is cleared only when the handler runs, so a dialog that never
        // opens fails the test.
        final Throwable[] failure = { new AssertionError("no dialog " + aTitle) };
        DialogDriver.onShell(aTitle, new DialogDriver.Handler() {
            public void handle(Shell aShell) {
                failure[0] = null;
                try {
                    aHandler.handle(aShell);
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    // The shell is closed even after a failure, so anAction.run can return and the
                    // failure is reported below.
                    if (!aShell.isDisposed()) {
                        aShell.close();
                    }
                }
            }
        });
        // The handler is registered before the action runs, so it is ready when the dialog opens.
        anAction.run();
        // Errors, assertion failures included, are rethrown as they are; any other throwable is
        // wrapped in an AssertionError.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * Presses OK; returns "title: texts" of a message or failed-DDL report it opened (closed
     * here), or null when none showed.
     */
    static String ok(final Shell aShell) {
        final Display display = aShell.getDisplay();
        final String[] report = new String[1];
        // The timer polls every 100 ms while aShell is open. It captures the first visible report
        // shell other than aShell, together with its texts, closes it and stops. Once aShell is
        // disposed, polling ends.
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    for (String title : REPORTS) {
                        if (shell != aShell && !shell.isDisposed() && shell.isVisible() && title.equals(shell.getText())) {
                            report[0] = title + ": " + texts(shell);
                            shell.close();
                            return;
                        }
                    }
                }
                if (!aShell.isDisposed()) {
                    display.timerExec(100, this);
                }
            }
        });
        // report[0] is read when press returns, so only a report that showed while OK was being
        // handled is returned; otherwise the result is null.
        DialogDriver.press(aShell, IDialogConstants.OK_LABEL);
        return report[0];
    }

    private static String texts(Shell aShell) {
        StringBuilder all = new StringBuilder();
        // Joins labels, text fields and styled texts in widget order, each followed by a space.
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Label) {
                all.append(((Label) control).getText()).append(' ');
            } else if (control instanceof Text) {
                all.append(((Text) control).getText()).append(' ');
            } else if (control instanceof StyledText) {
                all.append(((StyledText) control).getText()).append(' ');
            }
        }
        return all.toString();
    }

    /** The first Text after the label aLabel (spacer labels between them are skipped). */
    static Text field(Shell aShell, String aLabel) {
        // Once the label has been seen, the next Text in widget order wins, whatever controls lie
        // in between.
        boolean seen = false;
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Label && aLabel.equals(((Label) control).getText())) {
                seen = true;
            } else if (seen && control instanceof Text) {
                return (Text) control;
            }
        }
        throw new AssertionError("no field " + aLabel + " in " + aShell.getText());
    }

    /** Types aText into aField as a user would (its key listeners run). */
    static void type(Text aField, String aText) {
        aField.setText(aText);
        // setText alone fires no key event, so listeners that react on key release are notified by
        // hand; the event carries no key data.
        aField.notifyListeners(SWT.KeyUp, new Event());
    }

    /** The button labelled aText. */
    static Button button(Shell aShell, String aText) {
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Button && aText.equals(((Button) control).getText())) {
                return (Button) control;
            }
        }
        throw new AssertionError("no button " + aText + " in " + aShell.getText());
    }

    /** The button with the tool tip aTip. */
    static Button tip(Shell aShell, String aTip) {
        for (Control control : DialogDriver.controls(aShell)) {
            if (control instanceof Button && aTip.equals(control.getToolTipText())) {
                return (Button) control;
            }
        }
        throw new AssertionError("no button " + aTip);
    }

    /** Presses a push button that reacts on selection (Move up/down). */
    static void press(Button aButton) {
        // Sends only a Selection event, which is what these buttons listen for.
        aButton.notifyListeners(SWT.Selection, new Event());
    }

    /** The n-th control of aType in the shell (0-based, in widget order). */
    static <T extends Control> T nth(Shell aShell, Class<T> aType, int anIndex) {
        int seen = 0;
        for (Control control : DialogDriver.controls(aShell)) {
            // seen grows only on matching controls, so anIndex 0 returns the first control of
            // aType.
            if (aType.isInstance(control) && seen++ == anIndex) {
                return aType.cast(control);
            }
        }
        throw new AssertionError("no " + aType.getSimpleName() + " #" + anIndex + " in " + aShell.getText());
    }

    /** Selects anItem in aCombo as a user would (the combo's selection listeners run). */
    static void choose(Combo aCombo, String anItem) {
        int index = aCombo.indexOf(anItem);
        assertTrue(anItem + " not offered in " + java.util.Arrays.toString(aCombo.getItems()), index >= 0);
        // select fires no event, so the Selection notice below runs the combo's listeners the way
        // a user's choice would.
        aCombo.select(index);
        aCombo.notifyListeners(SWT.Selection, new Event());
    }

    /** Selects the row of aTable whose column aColumn reads aText. */
    static void selectRow(Table aTable, int aColumn, String aText) {
        for (TableItem item : aTable.getItems()) {
            if (aText.equals(item.getText(aColumn))) {
                aTable.setSelection(item);
                // Setting the selection fires nothing, so the Selection notice lets dependent
                // widgets update.
                aTable.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no row " + aText);
    }

    /** Clicks a push button that reacts on mouse-up (the arrow buttons of the two-list dialogs). */
    static void click(Button aButton) {
        Event event = new Event();
        event.button = 1;
        // Only a button-1 MouseUp is sent, since these buttons act on release; no Selection event
        // follows.
        aButton.notifyListeners(SWT.MouseUp, event);
    }

    /** Checks or unchecks a check/radio button as a user would. */
    static void check(Button aButton, boolean aChecked) {
        aButton.setSelection(aChecked);
        aButton.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Activates the cell editor of a table cell (for a check cell: toggles it) through the
     * table's viewer, as a click on the cell does; under Xvfb the cells of a freshly filled table
     * have no usable bounds to click at.
     */
    static void editCell(Table aTable, int aRow, int aColumn) {
        // JFace keeps each column's ViewerColumn in the column's data under this key, and from it
        // the owning viewer is reached.
        org.eclipse.jface.viewers.ViewerColumn column = (org.eclipse.jface.viewers.ViewerColumn) aTable
                .getColumn(aColumn).getData(org.eclipse.jface.util.Policy.JFACE + ".columnViewer");
        // Edits the row's model element, not the TableItem, since editElement takes the element.
        column.getViewer().editElement(aTable.getItem(aRow).getData(), aColumn);
    }

    /** Activates the list cell editor of a table cell, as editCell does, and picks anItem in its list. */
    static void pick(Table aTable, int aRow, int aColumn, String anItem) {
        editCell(aTable, aRow, aColumn);
        for (Control control : DialogDriver.controls(aTable)) {
            // The visible CCombo among the table's children is the list editor that was just
            // activated.
            if (control instanceof CCombo && control.isVisible()) {
                CCombo list = (CCombo) control;
                list.select(java.util.Arrays.asList(list.getItems()).indexOf(anItem));
                // Selection updates the choice, and DefaultSelection makes the combo cell editor
                // apply the value and close.
                list.notifyListeners(SWT.Selection, new Event());
                list.notifyListeners(SWT.DefaultSelection, new Event());
                return;
            }
        }
        throw new AssertionError("no list in the cell");
    }

    /** The names of aGroup's children. */
    static java.util.List<String> children(DbObjGroup aGroup) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (AbstractNode node : aGroup.getEntries()) {
            // Object nodes report their object name; other nodes report their display name.
            names.add(node instanceof DbObjInstance ? node.getObjName() : node.getName());
        }
        return names;
    }
}
