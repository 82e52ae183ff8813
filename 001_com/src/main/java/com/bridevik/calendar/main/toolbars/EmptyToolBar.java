/*
 * Toolbar with no controls: init adds nothing and updateTools ignores its arguments, so it can
 * fill any place that needs a MyJToolBar with no tools.
 */
package com.bridevik.calendar.main.toolbars;

import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;

@SuppressWarnings({ "unused", "serial" })
public class EmptyToolBar extends MyJToolBar {
	private static final long serialVersionUID = 1L;

	public EmptyToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	@Override
	protected void init() {
	}

	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
	}
}
