/*
 * Reuses the function-creation dialog unchanged except for the starting editor text, which becomes
 * a procedure skeleton.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.jface.text.Document;

public class Procedure2CreateDialog_4_3_9_0 extends Function2CreateDialog_4_3_9_0 {
	/**
	 * The sections run as parameter comment, AS, declaration comment, BEGIN, statement comment,
	 * END; and a closing slash. Each comment line is followed by two BLK filler lines.
	 */
	protected Document getDocument4PSM() {
		String NEW_LINE = SystemProperty.getNewLines(1);
		String BLK = SystemProperty.getBlank(7);
		StringBuffer buf = new StringBuffer();
		buf
		.append("-- parameter declaration: (p1 IN INTEGER)").append(NEW_LINE).append(BLK).append(NEW_LINE).append(BLK).append(NEW_LINE)
		.append("AS").append(NEW_LINE)
		.append("-- declaration section: variable, constant, curor, exception").append(NEW_LINE).append(BLK).append(NEW_LINE).append(BLK).append(NEW_LINE)
		.append("BEGIN").append(NEW_LINE)
		.append("-- statements").append(NEW_LINE).append(BLK).append(NEW_LINE).append(BLK).append(NEW_LINE)
		.append("END;").append(NEW_LINE)
		.append('/');
		// No newline follows the final slash.
		return new Document(buf.toString());
	}
}
