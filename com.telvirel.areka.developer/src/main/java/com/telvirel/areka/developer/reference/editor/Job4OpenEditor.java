package com.telvirel.areka.developer.reference.editor;

import com.telvirel.areka.developer.explorer.dbstructure.resultview.AbstractJob;

/**
 * Common base for jobs that open an editor. Job4OpenObjectView uses this class name as its job
 * name.
 */
public abstract class Job4OpenEditor extends AbstractJob {

	public Job4OpenEditor(String name) {
		super(name);
	}
}
