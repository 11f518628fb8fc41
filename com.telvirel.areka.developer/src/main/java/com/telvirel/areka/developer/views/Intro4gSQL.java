/*
 * Shows an introduction page for the gSQL editor as a scrolling form. createPartControl builds a
 * wrapping FormText, registers the editor's toolbar icons under short keys, and fills the text
 * with markup read from the classpath. getHtml reads that markup and relies on
 * convertStreamToString to turn the resource into a string.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.ViewPart;

public class Intro4gSQL extends ViewPart {
	public static final String ID = Intro4gSQL.class.getName();

	public void createPartControl(Composite parent) {
		setPartName("gSQL");
		setTitleToolTip("Introduction to gSQL");

		StringBuffer text2Set = new StringBuffer();
		FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		ScrolledForm form = toolkit.createScrolledForm(parent);

		TableWrapLayout layout = new TableWrapLayout();
		layout.leftMargin = 10;
		layout.rightMargin = 10;
		form.getBody().setLayout(layout);

		FormText formText = toolkit.createFormText(form.getBody(), true);
		formText.setWhitespaceNormalized(true);
		TableWrapData wrapData = new TableWrapData();
		wrapData.align = TableWrapData.FILL;
		wrapData.grabHorizontal = true;
		formText.setLayoutData(wrapData);

		// Each key, such as "load" or "history", is the name the HTML must use in an img href to
		// show that icon.
		formText.setImage("load", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_GSQL_LOAD.getFileName()));
		formText.setImage("save", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_GSQL_SAVE.getFileName()));
		formText.setImage("script", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_GSQL_EXESCRIPT.getFileName()));
		formText.setImage("select", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_GSQL_EXECUTE.getFileName()));
		formText.setImage("plan", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_GSQL_PLAN.getFileName()));
		formText.setImage("clear", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_GSQL_CLEAR.getFileName()));
		formText.setImage("history", DeveloperPlugin.getDefault().getImage(
				DeveloperPlugin.IMAGE.IMG_SQLHISTORY.getFileName()));

		// Tags are parsed (second argument true), and plain URLs in the text are not turned into
		// links (third argument false).
		formText.setText(getHtml("intro4gSQL.html"), true, false);
	}

	public String getHtml(String file) {
		String output = "";
		InputStream resource;

		// The resource is looked up from the classpath root through IntroView's class, in the
		// folder IntroView also reads. A missing file gives null, which convertStreamToString
		// turns into an empty string.
		resource = com.telvirel.areka.developer.views.IntroView.class.getResourceAsStream("/html/IntroView/" + file);

		try {
			output = convertStreamToString(resource);
		} catch (IOException e) {
			// On a read error the trace is printed and the empty initial output is returned.
			e.printStackTrace();
		}

		return output;
	}

	public String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				// Every line gets a "\n" appended, so "a\r\nb" becomes "a\nb\n": line endings
				// become \n and a final newline is always added. The finally block closes the
				// stream even if reading fails.
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} finally {
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	public void setFocus() {
	}

}
