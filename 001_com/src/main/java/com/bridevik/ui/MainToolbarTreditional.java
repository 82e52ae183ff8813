/*
 * Places the cursor strip on the left, the navigation strip in the center and the zoom strip on
 * the right. It keeps the navigation strip in navigationControls so hideNavigationControls can
 * show or hide it.
 */
package com.bridevik.ui;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class MainToolbarTreditional extends MainToolbar {

	private static final long serialVersionUID = 1746042703358686107L;

	public MainToolbarTreditional(CommonUIContext commonUIContext,MainToolbarActionProvider actionProvider) {
		super(commonUIContext,actionProvider);
	}


	@Override
	protected void layoutComponents() {

		setLayout(new BorderLayout());
		add(makeCursorPanel(commonUIContext,actionProvider),
				BorderLayout.WEST);

		JComponent c = makeNavigationPanel(commonUIContext);
		this.navigationControls  = c;
		// Replaces the strip's own layout with a vertical box.
		c.setLayout(new BoxLayout(c, BoxLayout.PAGE_AXIS));
		add(c, BorderLayout.CENTER);

		add(makeZoomPanel(commonUIContext), BorderLayout.EAST);

	}




}//// MainToolbarTreditional
