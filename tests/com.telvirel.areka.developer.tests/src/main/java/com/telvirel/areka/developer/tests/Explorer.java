/*
 * Drives the workbench's DatabaseView by firing the same SWT events and JFace actions a user
 * triggers, using the tree viewer that DatabaseView exposes as a static field. view, select, menu,
 * toolbar and doubleClick act on the tree or its actions, while child, names and viewsOf only read
 * the node model or the page's views. answerAll and stop work as a pair that share one list:
 * answerAll starts a polling timer that answers dialogs and fills the list, and stop takes a
 * snapshot and adds a null marker that ends the timer. Every method must run on the UI thread.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.views.DatabaseView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * Drives the Explorer as a user does: selects tree nodes in the active Explorer, picks entries of
 * its context menu or view toolbar (the actions DatabaseView made), double-clicks tree items.
 */
final class Explorer {

    private Explorer() {
    }

    static DatabaseView view() throws Exception {
        // showView opens or reveals the Explorer on the active page, and activate makes it the
        // active part, so later menu and toolbar calls act on it.
        DatabaseView view = (DatabaseView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .showView(DatabaseView.ID);
        view.getSite().getPage().activate(view);
        return view;
    }

    static void select(AbstractNode aNode) throws Exception {
        // Called for its side effect only, so that the static tree viewer belongs to an open view
        // before it is used.
        view();
        // Passing true reveals the node by expanding its parents, which creates the TreeItem that
        // doubleClick later looks up.
        DatabaseView.mTreeViewer.setSelection(new StructuredSelection(aNode), true);
    }

    /** Selects aNode, shows the Explorer's context menu and picks the entry aText (must be enabled). */
    static void menu(AbstractNode aNode, String aText) throws Exception {
        select(aNode);
        Menu menu = DatabaseView.mTreeViewer.getControl().getMenu();
        // Sending SWT.Show lets the menu's show listeners build and enable the entries for the
        // current selection before they are read; the Hide in the finally block runs even when no
        // entry matches or the assertion fails.
        menu.notifyListeners(SWT.Show, new Event());
        try {
            for (MenuItem item : menu.getItems()) {
                // Mnemonic ampersands are removed and the text is matched as a prefix, so
                // "Connect" matches "&Connect..."; the first match in menu order wins.
                if (item.getText().replace("&", "").startsWith(aText)) {
                    assertTrue(aText + " is disabled", item.isEnabled());
                    // The action runs inside this call, so if it opens a modal dialog this line
                    // blocks until the dialog closes. That is why answerAll or onShell has to be
                    // scheduled before menu is called.
                    item.notifyListeners(SWT.Selection, new Event());
                    return;
                }
            }
            throw new AssertionError("no menu entry " + aText + " on " + aNode.getName());
        } finally {
            menu.notifyListeners(SWT.Hide, new Event());
        }
    }

    /** The action of the Explorer's view toolbar with id aId. */
    static IAction toolbar(String aId) throws Exception {
        ActionContributionItem item = (ActionContributionItem) view().getViewSite().getActionBars()
                .getToolBarManager().find(aId);
        // find returns null for an unknown id, and this assertion turns that into a readable
        // failure.
        assertNotNull("no toolbar entry " + aId, item);
        return item.getAction();
    }

    static void doubleClick(AbstractNode aNode) throws Exception {
        select(aNode);
        // testFindItem finds only items that already exist, which is why select runs first and
        // reveals the node.
        TreeItem item = (TreeItem) DatabaseView.mTreeViewer.testFindItem(aNode);
        assertNotNull("not in the tree: " + aNode.getName(), item);
        Event event = new Event();
        event.item = item;
        // A DefaultSelection event whose item is set is what the Tree sends on a double-click, and
        // the viewer turns it into its own double-click handling.
        DatabaseView.mTreeViewer.getTree().notifyListeners(SWT.DefaultSelection, event);
    }

    /** The child of aParent whose label starts with aName. */
    static AbstractNode child(AbstractNodeCollection aParent, String aName) {
        for (AbstractNode node : aParent.getEntries()) {
            // Labels carry details after the name, such as "F1 [NUMBER(10,2)]", so a prefix match
            // lets "F1" find that entry; the first match in entry order wins.
            if (node.getName().startsWith(aName)) {
                return node;
            }
        }
        throw new AssertionError("no " + aName + " under " + aParent.getName());
    }

    static List<String> names(AbstractNodeCollection aParent) {
        List<String> names = new ArrayList<String>();
        // Entries that have not been loaded yet give an empty list here instead of an exception.
        if (aParent.getEntries() != null) {
            for (AbstractNode node : aParent.getEntries()) {
                names.add(node.getName());
            }
        }
        return names;
    }

    /** The open views of the active page whose secondary id starts with aDbName + "^". */
    static List<IViewPart> viewsOf(String aViewId, String aDbName) {
        List<IViewPart> views = new ArrayList<IViewPart>();
        for (org.eclipse.ui.IViewReference ref : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .getViewReferences()) {
            // Views without a secondary id are skipped. The "^" separator keeps "db1" from
            // matching "db10^1", and getView(false) returns null for a view that has not been
            // created, so such views are left out rather than restored.
            if (ref.getId().equals(aViewId) && ref.getSecondaryId() != null
                    && ref.getSecondaryId().startsWith(aDbName + "^") && ref.getView(false) != null) {
                views.add(ref.getView(false));
            }
        }
        return views;
    }

    /**
     * Answers every dialog titled aTitle that shows until the returned list is passed to stop, by
     * pressing aButton; the list collects the messages of the dialogs answered.
     */
    static List<String> answerAll(final String aTitle, final String aButton) {
        // Shared by the timer below, which appends to it, and by stop, which copies it and appends
        // null.
        final List<String> messages = new ArrayList<String>();
        final Display display = Display.getCurrent();
        display.timerExec(50, new Runnable() {
            public void run() {
                // A null is only ever added by stop; returning here without rescheduling ends the
                // polling.
                if (messages.contains(null)) {
                    return;
                }
                for (Shell shell : display.getShells()) {
                    if (!shell.isDisposed() && shell.isVisible() && aTitle.equals(shell.getText())) {
                        // The message is every Label's text in pre-order, joined with no
                        // separator.
                        StringBuilder text = new StringBuilder();
                        for (Control control : DialogDriver.controls(shell)) {
                            if (control instanceof Label) {
                                text.append(((Label) control).getText());
                            }
                        }
                        messages.add(text.toString());
                        // The dialog's event loop runs this timer, so pressing the button closes
                        // the dialog and lets the blocked action go on.
                        DialogDriver.press(shell, aButton);
                    }
                }
                // The timer always reschedules, so every later dialog with this title is answered
                // too, until stop is called.
                display.timerExec(50, this);
            }
        });
        return messages;
    }

    static List<String> stop(List<String> aMessages) {
        // The copy is taken before the marker is added, so the result holds only real messages and
        // later answers do not change it. The timer sees the null on its next tick and stops.
        List<String> copy = new ArrayList<String>(aMessages);
        aMessages.add(null);
        return copy;
    }
}
