/*
 * Builds the welcome view as a scrolled form showing a single intro image. createPartControl
 * creates the form and a FormText whose markup holds only an img element keyed "intro", then
 * registers the image under that key. Each private create*Section method builds a collapsible
 * Section for one part of the tool. Its content comes either from an HTML resource through getHtml
 * or from text built in code, and the form reflows whenever the section opens or closes.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.ViewPart;

public class IntroView extends ViewPart {
	public static final String ID = IntroView.class.getName();

	@Override
	public void createPartControl(Composite parent) {
		setPartName("Introduction");

		FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		ScrolledForm form = toolkit.createScrolledForm(parent);
		// This GridLayout is replaced by the TableWrapLayout set on the same body a few lines
		// below, so the latter is what lays out the FormText.
		form.getBody().setLayout(new GridLayout(1, false));
		form.setText("Welcome to AdminCenter for Developer");
		form.setBackgroundImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_FORM_BG.getFileName()));

		FormText formText = toolkit.createFormText(form.getBody(), true);

		TableWrapLayout layout = new TableWrapLayout();
		layout.leftMargin = 10;
		layout.rightMargin = 10;
		form.getBody().setLayout(layout);

		// FILL together with grabHorizontal makes the text take the body's full width, so its
		// content wraps inside the view.
		TableWrapData wrapData = new TableWrapData();
		wrapData.align = TableWrapData.FILL;
		wrapData.grabHorizontal = true;
		// The img element refers to the image by the key "intro", which setImage registers below.
		formText.setText("<form><p><img href=\"intro\"/></p></form>", true, false);
		formText.setLayoutData(wrapData);

		formText.setImage("intro", DeveloperPlugin.getDefault().getImage(DeveloperPlugin.IMAGE.IMG_INTRO.getFileName()));

	}

	@Override
	public void setFocus() {
	}

	/**
	 * Builds the Overview section, expanded from the start, with content from overview.html. Its
	 * FormText is a child of the form body rather than of the section or its client composite.
	 */
	private void createOverviewSection(final ScrolledForm form, FormToolkit toolkit, int style) {
		// Section title will be set to overview
		StringBuffer text2Set = new StringBuffer();

		Section section = toolkit.createSection(form.getBody(), style);
		// Toggle colours come from the toolkit's hyperlink and separator colours, so the twistie
		// matches the rest of the form.
		section.setActiveToggleColor(toolkit.getHyperlinkGroup().getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(IFormColors.SEPARATOR));
		Composite client = toolkit.createComposite(section);

		GridLayout layout = new GridLayout(1, false);
		client.setLayout(layout);
		// Lets the toolkit draw borders around the client composite's children.
		toolkit.paintBordersFor(client);

		section.setText("Overview");

		// Create FormText
		FormText ft = toolkit.createFormText(form.getBody(), true);

		ft.setText(getHtml("overview.html"), true, false);

		section.setClient(client);
		section.setExpanded(true);
		// Reflowing after each expand or collapse recomputes the scrolled form's size so its
		// scroll bars fit the new content; false keeps the cached child sizes.
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(false);
			}
		});
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Builds the expanded explorer section from telvirelExplorer.html, with whitespace in the
	 * markup collapsed. As in the overview section, its FormText sits on the form body.
	 */
	private void createDatabaseViewSection(final ScrolledForm form, FormToolkit toolkit, int style) {
		StringBuffer text2Set = new StringBuffer();

		Section section = toolkit.createSection(form.getBody(), style);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup().getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(IFormColors.SEPARATOR));
		Composite client = toolkit.createComposite(section);

		GridLayout layout = new GridLayout(1, true);
		client.setLayout(layout);
		toolkit.paintBordersFor(client);

		section.setText("Telvirel Explorer");

		// Create FormText
		FormText ft = toolkit.createFormText(form.getBody(), true);
		ft.setWhitespaceNormalized(true);

		text2Set.append(getHtml("telvirelExplorer.html"));

		ft.setText(text2Set.toString(), true, false);

		section.setClient(client);
		section.setExpanded(true);
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(false);
			}
		});
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Builds the collapsed gSQL section from gSQL.html. Unlike the other sections, its FormText is
	 * created directly inside the section widget.
	 */
	private void createSqlEditorSection(final ScrolledForm form, FormToolkit toolkit, int style) {
		StringBuffer text2Set = new StringBuffer();

		Section section = toolkit.createSection(form.getBody(), style);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup().getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(IFormColors.SEPARATOR));
		Composite client = toolkit.createComposite(section);

		GridLayout layout = new GridLayout(1, true);
		client.setLayout(layout);
		toolkit.paintBordersFor(client);

		section.setText("gSQL");

		// Create FormText
		FormText ft = toolkit.createFormText(section, true);
		ft.setWhitespaceNormalized(true);

		text2Set.append(getHtml("gSQL.html"));

		ft.setText(text2Set.toString(), true, false);

		section.setClient(client);
		section.setExpanded(false);
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(false);
			}
		});
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Builds the collapsed SQL History section, whose text is set as the section description
	 * rather than in a FormText; the two newlines separate its two paragraphs.
	 */
	private void createSqlHistorySection(final ScrolledForm form, FormToolkit toolkit, int style) {
		StringBuffer text2Set = new StringBuffer();

		Section section = toolkit.createSection(form.getBody(), style);
		section.setActiveToggleColor(toolkit.getHyperlinkGroup().getActiveForeground());
		section.setToggleColor(toolkit.getColors().getColor(IFormColors.SEPARATOR));
		Composite client = toolkit.createComposite(section);

		GridLayout layout = new GridLayout(1, true);
		client.setLayout(layout);
		toolkit.paintBordersFor(client);

		section.setText("SQL History");

		text2Set.append("SQL History is a common queue of queries fired by users at any gSQL editor.");
		text2Set.append('\n');
		text2Set.append('\n');
		text2Set.append("User can check out the issued queries information such as issued time, used session, and query string. ");
		text2Set.append("Also, users can reuse queries at SQL History by select the target query and clicking \"Copy to gSQL\" button at the bottom.");

		section.setDescription(text2Set.toString());

		section.setClient(client);
		section.setExpanded(false);
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(false);
			}
		});
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Reads a file from /html/IntroView/ on the classpath. A missing file yields an empty string,
	 * and a read error prints its trace and also returns an empty string.
	 */
	public String getHtml(String file) {

		String output = "";
		InputStream resource;

		resource = com.telvirel.areka.developer.views.IntroView.class.getResourceAsStream("/html/IntroView/" + file);

		try {
			output = convertStreamToString(resource);
		} catch (IOException e) {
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
				// Decodes the resource as UTF-8 line by line and ends every line with "\n"; the
				// stream is closed in finally whether or not reading fails.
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

	@Override
	public void dispose() {
	}

}
