/*
 * Checks that the started workbench opens its active page on the Developer perspective and that
 * the three fixed views are there.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvirel.areka.developer.perspective.DeveloperPluginPerspective;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.developer.views.Intro4gSQL;
import com.telvirel.areka.developer.views.IntroView;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The program starts on the Developer perspective with its three fixed views. */
public class WorkbenchStartTest {

	@Test
	public void windowOpensOnTheDeveloperPerspective() {
		// TestApplication runs this on the UI thread after startup, so the active window and page
		// can be read directly.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The perspective id is the perspective class's fully qualified name.
		assertEquals(DeveloperPluginPerspective.class.getName(), page.getPerspective().getId());
		assertNotNull(DeveloperPlugin.findView(DatabaseView.ID));
		assertNotNull(DeveloperPlugin.findView(IntroView.ID));
		assertNotNull(DeveloperPlugin.findView(Intro4gSQL.ID));
	}
}
