/*
 * Builds the book window's toolbar plus two other sets of the same commands: buttons to place
 * elsewhere and Actions for a menu bar. The constructor only stores the MainWindow, so init must
 * be called afterwards to set the layout and add the buttons. Most entries take their Actions from
 * the window's command context. Which entries appear depends on PrivateLabelManager flags
 * (sharing, printing, offline or online ordering, a pricing URL), and each builder checks them
 * again every time it is called. The static createTextButton and createButton factories give the
 * entries their common look through Porting.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXPanel;

public class BookToolBar extends SafeJToolBar {

	private static final long serialVersionUID = 1L;

	private MainWindow window = null;

	public BookToolBar(MainWindow window) {
		super();
		this.window = window;
	}

	public void init() {
		
		setOpaque(false);
		
	    // Replaces the toolbar's default layout so the buttons sit in one left-aligned row, 8
	    // pixels apart horizontally with no vertical gap.
	    setLayout(new FlowLayout(FlowLayout.LEFT, 8 /*hgap*/, 0 /*vgap*/));
	    setBorder(null);
	    setRollover(true);
		
		addButtons();
	}
	
	/**
	 * Unlike addButtons, Fast Track appears only when includeFastTrack is true. The pricing entry
	 * is added as a bare button, like the others.
	 */
	public List<JButton> getToolbarButtons(boolean includeFastTrack) {
		// A new list is built on each call, in the order share, send to print, Fast Track,
		// pricing, and each entry is included only when its condition holds.
		ArrayList buttons = new ArrayList();
		
		JButton button = null;
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		
		if (PrivateLabelManager.canShare()) {
			button = createTextButton(window.getCommandContext().getBookShareCommand(),
						Messages.getString("COMMAND_NAME_BOOK_EXPORT_SHARE"));
			// MessageFormat puts the partner name into the placeholder of the tooltip message.
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_SHARE_TOOLTIP"), PrivateLabelManager.getPartnerName()));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(us.getDarkColor());
			buttons.add(button);
		}
		
		if (PrivateLabelManager.hasOfflineOrdering() ||
		    PrivateLabelManager.hasOnlineOrdering())	{
			button = createTextButton(window.getCommandContext().getBookSendToPrintCommand(),
					PrivateLabelManager.getSendToText());
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_PRINT_WITH_TOOLTIP"),PrivateLabelManager.getPartnerName()));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(us.getDarkColor());
			buttons.add(button);
		}
		
		if (includeFastTrack) {
			button = createTextButton(window.getCommandContext().getEasyWizardCommand(),
					Messages.getString("FAST_TRACK"));
			button.setToolTipText(Messages.getString("COMMAND_NAME_INVOKE_EASY_WIZARD"));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setIcon(new ImageIcon(new File(ApplicationSupport.getResourceFolder(), "wand_small.png").getAbsolutePath()));
			// The two trailing spaces widen the button past the end of its text, on the side away
			// from the icon.
			button.setText(button.getText() + "  ");
			button.setForeground(us.getDarkColor());
			buttons.add(button);
		}
		
		final String pricingURL = PrivateLabelManager.getPricingInformationURL();
		if (pricingURL != null) {
			// The anonymous action captures the final pricingURL and opens it through Porting only
			// when it is clicked.
			button = createTextButton(new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					Porting.getPorting().openURL(pricingURL);
				}
			}, Messages.getString("PRICE_INFO"));
		
			button.setToolTipText(Messages.getString("PRICE_INFO"));
			button.setForeground(us.getDarkColor());
			buttons.add(button);
		}
		return buttons;
	}

	public List<Action> getMenuBarActions(boolean includeFastTrack) {
		// Uses the same flags as the toolbar, but in the order share, Fast Track, pricing, send to
		// print. putValue changes each Action object itself, so any component already bound to the
		// same object also shows the new name and tooltip.
		ArrayList<Action> actions = new ArrayList<Action>();
		
		Action a = null;
		if (PrivateLabelManager.canShare()) {
			a = window.getCommandContext().getBookShareCommand();
			a.putValue(Action.NAME, Messages.getString("COMMAND_NAME_BOOK_EXPORT_SHARE"));
			a.putValue(Action.SHORT_DESCRIPTION, 
								MessageFormat.format(Messages.getString("BOOK_SHARE_TOOLTIP"), PrivateLabelManager.getPartnerName()));		
			actions.add(a);
		}
		
		if (includeFastTrack) {
			a = window.getCommandContext().getEasyWizardCommand();
			a.putValue(Action.NAME, Messages.getString("FAST_TRACK"));
			a.putValue(Action.SHORT_DESCRIPTION, Messages.getString("COMMAND_NAME_INVOKE_EASY_WIZARD"));
			a.putValue(Action.SMALL_ICON, new ImageIcon(new File(ApplicationSupport.getResourceFolder(), "wand_small.png").getAbsolutePath()));
			actions.add(a);
		}
		final String pricingURL = PrivateLabelManager.getPricingInformationURL();
		// This casts the installed look and feel, so BrideVikLookAndFeel must be active. Pricing
		// is offered only when its settings allow it and a URL exists.
		if (((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().bDisplayPricing() && pricingURL != null) {
			a = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					Porting.getPorting().openURL(pricingURL);
				}
			};
			a.putValue(Action.NAME, Messages.getString("PRICE_INFO"));
			a.putValue(Action.SHORT_DESCRIPTION, Messages.getString("PRICE_INFO"));
			actions.add(a);
		}
		if (PrivateLabelManager.hasOfflineOrdering() ||
				    PrivateLabelManager.hasOnlineOrdering())	{
			a = window.getCommandContext().getBookSendToPrintCommand();
			a.putValue(Action.NAME, 
							PrivateLabelManager.getSendToText());
	    		a.putValue(Action.SHORT_DESCRIPTION, MessageFormat.format(Messages.getString("BOOK_PRINT_WITH_TOOLTIP"), 
	    								PrivateLabelManager.getPartnerName()));	
	    		// Stores a ButtonAttributes object under the key
	    		// ButtonAttributes.class.toString(). Code that builds a button from this Action
	    		// can read it and call prepareButton, which styles that button as a place-order
	    		// button.
	    		a.putValue(ButtonAttributes.class.toString(), new ButtonAttributes() {
	    			@Override
	    			public void prepareButton(JButton button) {
	    				BridevikUtils.getUISettings().preparePlaceOrderButton(button);
	    			}});
			actions.add(a);
		}
		return actions;
	}
	
	/**
	 * The order is fixed: New, Open and Save always, Print if allowed, then share and send to
	 * print when enabled, Fast Track always, and pricing last when a URL exists.
	 */
	private void addButtons() {

		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		JButton button = null;
		
		// create the buttons
		button = createButton(window.getCommandContext().getBookNewCommand(), null, null);
		add(button);

		button = createButton(window.getCommandContext().getBookOpenCommand(), null, null);
		add(button);

		// The third argument is the disabled-icon file. Because the icon name is null, the button
		// keeps whatever icon setAction took from the Action.
		button = createButton(window.getCommandContext().getBookSaveCommand(), null, "save_dis.png");
		add(button);

		if (PrivateLabelManager.canPrint()) {
			button = createButton(window.getCommandContext().getBookPrintCommand(), null, "printer_dis.png");
			add(button);
		}
		
		if (PrivateLabelManager.canShare()) {
			button = createTextButton(window.getCommandContext().getBookShareCommand(),
						Messages.getString("COMMAND_NAME_BOOK_EXPORT_SHARE"));
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_SHARE_TOOLTIP"), 
							PrivateLabelManager.getPartnerName()));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(us.getDarkColor());
			add(button);			
		}
		
		if (PrivateLabelManager.hasOfflineOrdering() ||
		    PrivateLabelManager.hasOnlineOrdering())	{
			button = createTextButton(window.getCommandContext().getBookSendToPrintCommand(),
							PrivateLabelManager.getSendToText());
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_PRINT_WITH_TOOLTIP"), 
							PrivateLabelManager.getPartnerName()));
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(us.getDarkColor());
			add(button);			
		}
				
		button = createTextButton(window.getCommandContext().getEasyWizardCommand(), 
						Messages.getString("FAST_TRACK"));
		button.setToolTipText(Messages.getString("COMMAND_NAME_INVOKE_EASY_WIZARD"));
		button.setMargin(new Insets(4, 6, 4, 6));
		button.setIcon(new ImageIcon(new File(ApplicationSupport.getResourceFolder(), "wand_small.png").getAbsolutePath()));
		button.setText(button.getText() + "  ");
		button.setForeground(us.getDarkColor());
		add(button);
		
		final String pricingURL = PrivateLabelManager.getPricingInformationURL();
		if (pricingURL != null) {
			button = createTextButton(new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					Porting.getPorting().openURL(pricingURL);
				}
			}, Messages.getString("PRICE_INFO"));
		
			button.setToolTipText(Messages.getString("PRICE_INFO"));
			// The pricing button is placed inside its own transparent FlowLayout panel, so that
			// panel's gaps surround it instead of the toolbar row's spacing.
			JXPanel editPanel = new JXPanel(new FlowLayout());
			editPanel.setOpaque(false);
			editPanel.add(button);
			add(editPanel);
		}
	}
	
	/**
	 * setAction copies the Action's properties onto the button, so calling setText afterwards is
	 * what makes displayText replace the Action's name. Callers set their own tooltip after this
	 * returns.
	 */
	public static JButton createTextButton(Action a, 
			String displayText)
	{
		JButton button = JFactory.newJButton();
		button.setToolTipText(button.getText());
		button.setAction(a);
		button.setText(displayText);
		Porting.getPorting().setButtonBackground(button, 
				Porting.getPortingUI().getUISettings().getLightestBgColor());
		Porting.getPorting().setToolbarButtonsBorder(button);
		return button;
	}

	/**
	 * Makes an icon-only button. After setAction copies the Action's name into the text, that text
	 * becomes the tooltip and is then cleared, so the tooltip line must stay before setText(""). A
	 * non-null iconName loads a file from the resource folder and replaces the Action's icon. No
	 * fill, no focus ring and a 1-pixel margin keep the button flat, and Porting applies the
	 * rollover handling.
	 */
	public static JButton createButton(Action a, 
			String iconName, 
			String disabledIconName) {
		JButton button = new JButton();
		button.setAction(a);
		if (iconName != null) {
			File itsFile = new File(
					ApplicationSupport.getResourceFolder(), iconName);
			button.setIcon(new ImageIcon(itsFile.getAbsolutePath()));
		}

		if (disabledIconName != null) {
			File disFile = new File(
					ApplicationSupport.getResourceFolder(), disabledIconName);
			button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
		}
			     
		button.setToolTipText(button.getText());
		button.setText("");
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.setFocusPainted(false);

		Porting.getPorting().setToolbarButtonsRollOver(button);
		
		return button;
	}
	}
