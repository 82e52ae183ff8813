/*
 * Builds the application's main toolbar panel and the toolbar strips it is made of. The
 * constructor stores the UI context and action provider, then calls init, which sets the
 * background and calls the subclass's layoutComponents. factoryMethod picks the expanded or
 * traditional subclass from the BaseUI setting. The static helpers turn controllers found in the
 * context, or action lists from the provider, into non-floating JToolBars wrapped in a
 * TransparentBackground, and subclasses place those strips in their own layouts.
 */
package com.bridevik.ui;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.UICommandI;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;

public abstract class MainToolbar extends JXPanel {

	public static final int kRegularButtonType = 1;
	public static final int kTextButtonType = 2;
	public static final int kColorButtonType = 3;
	private static final long serialVersionUID = 1746042703358686107L;
	protected CommonUIContext commonUIContext;
	/**
	 * Initialized before the constructor body runs, so init and layoutComponents can already use
	 * it.
	 */
	protected PortingUI.UISettings us = Porting.getPortingUI().getUISettings();


	MainToolbarActionProvider actionProvider;

	/**
	 * Set only by a subclass that has a navigation strip; while it is null, hideNavigationControls
	 * has no effect.
	 */
	JComponent navigationControls = null;

	public MainToolbar(CommonUIContext commonUIContext,MainToolbarActionProvider actionProvider) {
		this.commonUIContext = commonUIContext;
		this.actionProvider = actionProvider;
		// init runs inside the superclass constructor, so a subclass's layoutComponents executes
		// before that subclass's own field initializers and constructor body.
		init();
	}

	public static MainToolbar factoryMethod(
			CommonUIContext commonUIContext,
			MainToolbarActionProvider actionProvider				) {
		return (BaseUI.getInstance().useExpandedToolBar() ? new MainToolbarExpanded(commonUIContext, actionProvider) : new MainToolbarTreditional(commonUIContext, actionProvider));
	}

	/**
	 * The value goes straight to setVisible, so true makes the navigation strip visible and false
	 * hides it.
	 */
	public void hideNavigationControls(boolean value) {
		if (navigationControls != null)
			navigationControls.setVisible(value);
    }

	/**
	 * This one-argument overload skips null, so panel builders that return null can be added
	 * without a check; it returns its argument, null included.
	 */
	public Component add(Component comp) {
		if (comp != null)
			super.add(comp);
		return comp;
	}

	protected void init() {

		setOpaque(true);
		// Both casts require the installed look and feel to be a BrideVikLookAndFeel, or a
		// ClassCastException is thrown.
		setBackground(this.us.getColorWithTransparency(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getBookBrowsePanelBGColor(), ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getBookBrowsePanelTL()));

		layoutComponents();
	}

	protected abstract void layoutComponents();

	/**
	 * Lays the controls out left to right, centered with a 1-pixel gap, on a fully transparent
	 * toolbar with rollover buttons. Given a size, it fixes the size, preferred, minimum and
	 * maximum to it, so layouts can neither stretch nor shrink the strip; null leaves the natural
	 * size.
	 */
	public static JComponent makePanel(List<JComponent> controls, Dimension d) {

		TransparentBackground tb = new TransparentBackground();

		JToolBar result = new JToolBar();
		result.setFloatable(false);
		result.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 0));
		result.setOpaque(true);

		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		result.setBackground(us.getColorWithTransparency
				(us.getLightestBgColor(),TransparencyLevel.FULL_TRANSPARENCY));

		for (JComponent c : controls) {
			result.add(c);
		}

		if (d != null) {
			result.setSize(d);
			result.setPreferredSize(d);
			result.setMinimumSize(d);
			result.setMaximumSize(d);
		}

		result.setRollover(true);

		tb.add(result);

		return tb;
	}

	public static JComponent makeCursorPanel(CommonUIContext commonUIContext,MainToolbarActionProvider actionProvider) {

		JComponent result;

		// CURSOR CONTROL
		if (commonUIContext.getCursorController() != null) {
			result = makePanel(commonUIContext.getCursorController()
					.getControls(actionProvider), null);
		} else {
			// make an empty panel so the toolbar is centered correctly
			result = new JPanel();
			result.setOpaque(false);
			result.setMaximumSize(new Dimension(1, 1));
		}

		return result;

	}

	// these guys will show / hide accordingly
	public static JComponent makeNavigationPanel(CommonUIContext commonUIContext) {

		JComponent result;

		// NAVIGATION CONTROL
		if (commonUIContext.getNavigationController() != null) {
			result = makePanel(commonUIContext.getNavigationController()
					.getControls(), null);
		} else {
			// make an empty panel so the toolbar is centered correctly
			result = new TransparentBackground();
			result.setOpaque(false);
		}

		return result;
	}

	/**
	 * Returns the zoom controller's own list, or a new empty list when there is no controller, in
	 * which case makeZoomPanel yields an empty strip.
	 */
	public static List<JComponent> getPageZommControls(CommonUIContext commonUIContext) {
		List<JComponent> result;

		// PAGE ZOOM CONTROL
		if (commonUIContext.getPageZoomController() != null) {
			result = commonUIContext.getPageZoomController().getControls();

		} else {
			result = new ArrayList<JComponent>();
		}

		return result;
	}


	public static JComponent makeZoomPanel(CommonUIContext commonUIContext) {

		// PAGE ZOOM CONTROL
		return makePanel(getPageZommControls(commonUIContext), null);
	}


	/**
	 * The Action supplies the button's text, icon and tooltip; actions implementing UICommandI
	 * also style the button themselves.
	 */
	public static JButton makeButton(Action action) {

		JButton b = new JButton(action);
		if (action instanceof UICommandI)
			((UICommandI) action).prepareButtonLooks(b);

		return b;
	}

	public static JComponent createActionPanel(List<Action> actions, int buttonType) {
		return createActionPanel(actions, buttonType, null);
	}

	/**
	 * Returns null when the list is null or empty, so callers must check before adding. Only
	 * kColorButtonType changes the buttons here; regular and text types are built alike.
	 */
	public static JComponent createActionPanel(List<Action> actions, int buttonType, Dimension d) {

		JComponent panel = null;

		if (actions != null && actions.size() > 0) {

			ArrayList<JComponent> comp = new ArrayList<JComponent>();

			for (Action action : actions) {
				JButton b = makeButton(action);
				if (buttonType == kColorButtonType)
					BridevikUtils.getUISettings().prepareColorTextButton(b);

				//If a ButtonAttributes object is present apply the properties to the button
				ButtonAttributes ba = (ButtonAttributes)action.getValue(ButtonAttributes.class.toString());
				if (ba != null)
					ba.prepareButton(b);
				comp.add(b);
			}//// for each action

			panel = MainToolbar.makePanel(comp, d);

		}

		return panel;

	}// // createActionPanel

	// creates a panel from the provider's app menu actions
	public static JComponent createmenubarActionPanel(MainToolbarActionProvider actionProvider) {
		// Uses regular buttons; the two-argument form lets a caller choose the type.
		return MainToolbar.createmenubarActionPanel(actionProvider, kRegularButtonType);
	}


	public static JComponent createmenubarActionPanel(MainToolbarActionProvider actionProvider, int buttonType) {

		JComponent panel = null;

		if (actionProvider != null)
			panel = MainToolbar.createActionPanel(actionProvider
					.getAppMenuActions(), buttonType);

		return panel;

	}


	/**
	 * Returns null only when there is no provider; otherwise a panel comes back even with no
	 * special commands.
	 */
	public static JComponent createSpecialCommandsPanel(MainToolbarActionProvider actionProvider) {

		JComponent panel = null;

		if (actionProvider != null)
			panel = MainToolbar.createSpecialCommandPanel(actionProvider
					.getSpecialCommands(), 1,new Dimension(5,1));

		return panel;

	}

	public static JComponent createMenuCommandsPanel(MainToolbarActionProvider actionProvider) {

		JComponent panel = null;

		if (actionProvider != null)
			panel = MainToolbar.createActionPanel(actionProvider
					.getMenuCommands(), kTextButtonType);

		return panel;

	}

	/**
	 * Unlike createActionPanel, this always returns a left-aligned, non-opaque panel with a
	 * 5-pixel top inset, empty when there are no actions. Its buttons get only makeButton's
	 * styling, with no color preparation or ButtonAttributes.
	 */
	public static JComponent createSpecialCommandPanel(List<Action> actions, int buttonType, Dimension d) {

		JXPanel panel = new JXPanel();

		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(5, 0, 0, 0));

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));

		if (actions != null && actions.size() > 0) {

			for (Action action : actions) {

				JButton b = MainToolbar.makeButton(action);
				panel.add(b);
			}

		}

		return panel;

	}


}
