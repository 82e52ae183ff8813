/*
 * A GradientBackground panel that holds a reference to its ApplicationWindow, which is null until
 * setWindow is called; the no-argument constructor passes background type 1.
 */
package com.bridevik.platform;

import com.bridevik.framework.main.GradientBackground;

public class ApplicationUI extends GradientBackground {

	private ApplicationWindow window = null;

	public ApplicationUI() {
		super(1);
	}

	public ApplicationUI(int bgType, String bgFileName) {
		super(bgType, bgFileName);
	}

	public ApplicationWindow getWindow() {
		return window;
	}

	public void setWindow(ApplicationWindow window) {
		this.window = window;
	}
}
/* end ApplicationUI */
