/*
 * Lays out the wider toolbar variant in three regions of one transparent panel. The cursor strip
 * and special commands go on the left and the page zoom strip is centered. On the right come the
 * menu commands, a 32-pixel gap and the provider's app menu actions as color buttons. It never
 * sets navigationControls, so hideNavigationControls has no effect here.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.BrideVikLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MainToolbarExpanded extends MainToolbar {

	private static final long serialVersionUID = 1746042703358686107L;

	public MainToolbarExpanded(CommonUIContext commonUIContext,MainToolbarActionProvider actionProvider) {
		super(commonUIContext,actionProvider);
	}

	@Override
	protected void init() {

			// super.init lays out the components first, so the preferred height read next reflects
			// them; the look and feel derives the final height from it while the width is kept.
			super.init();

			setPreferredSize(new Dimension(getPreferredSize().width, ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getMainToolbarExpandedHeight(getPreferredSize().height)));

	}


	@Override
	protected void layoutComponents() {

		setLayout(new BorderLayout(0, 0));

		JPanel p = new TransparentBackground();
		p.setLayout(new BorderLayout(0, 0));

		JPanel panel  = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		panel.add(makeCursorPanel(commonUIContext,actionProvider));
		panel.add(SwingTools.wrapAtNaturalSize(createSpecialCommandsPanel(actionProvider)));

		p.add(panel, BorderLayout.WEST);


		// put them all in a centered JPAnel
		panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.add(SwingTools.wrapAtNaturalSize(makeZoomPanel(commonUIContext)));

		p.add(panel, BorderLayout.CENTER);


		panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		JComponent comp = createMenuCommandsPanel(actionProvider);
		// These checks skip wrapping when createActionPanel returned null for an empty or missing
		// action list.
		if (comp != null)
			panel.add(SwingTools.wrapAtNaturalSize(comp));

		panel.add(Box.createHorizontalStrut(32));

		comp = createmenubarActionPanel(actionProvider,kColorButtonType);
		if (comp != null)
			panel.add(SwingTools.wrapAtNaturalSize(comp));



		p.add(panel, BorderLayout.EAST);

		add(p, BorderLayout.CENTER);

	}



	/**
	 * Keeps at most the first two zoom controls: five controls give the first two, and one control
	 * gives just that one.
	 */
	protected List<JComponent> getPageZommControls() {

		List<JComponent> controls = MainToolbar.getPageZommControls(commonUIContext);

		List<JComponent> result = new ArrayList<JComponent>();
		// return only the first two buttons
		for (int i=0;i<controls.size() && i<2;i++)
			result.add(controls.get(i));

		return result;

	}


}//// MainToolbarExpanded
