/*
 * Extends SourceViewer into the SQL editing widget. The constructor adds a gray line-number column
 * to the ruler it is given and configures the viewer with a SqlConfiguration built on its own
 * ColorManager, which dispose releases.
 */
package com.telvirel.areka.developer.gsql;

import com.telvirel.areka.developer.gsql.formatter.SqlConfiguration;
import com.telvirel.areka.developer.gsql.util.ColorManager;

import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SqlSourceViewer extends SourceViewer {

	public static final int STYLE = SWT.MULTI|SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL;
	
	private ColorManager mColorManager;
	private LineNumberRulerColumn mRulerColumn = new LineNumberRulerColumn();
	private CompositeRuler mRuler;

	public SqlSourceViewer(Composite parent, IVerticalRuler ruler,
			int styles) {
		super(parent, ruler, styles);
		
		// 라인 번호 추가.
        mRuler = (CompositeRuler)ruler;
        // Display.getCurrent is non-null only on the UI thread, so the viewer must be built there,
        // and the ruler passed in must be a CompositeRuler for the cast above.
        mRulerColumn.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
        // Index 0 makes the line numbers the ruler's first column.
        mRuler.addDecorator(0, mRulerColumn);
        
        // 환경 설정: 색 추가.
        mColorManager = new ColorManager();
		configure(new SqlConfiguration(mColorManager));
	}
	
	/**
	 * Dispose resources.
	 */
	public void dispose() {
		mColorManager.dispose();
	}

}
