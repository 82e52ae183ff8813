/*
 * Supplies the default look-and-feel values and component setup hooks: fixed colors, sizes and
 * flags, factories for dialogs and panels, and methods that style a given Swing component in
 * place. Many colors are not fixed here but are read from the porting UI settings, fetched again
 * on each call through Porting.getPortingUI().getUISettings(). The class has no fields, so no
 * state is shared between methods and they can be called in any order. Sizes that depend on the
 * screen read the local GraphicsEnvironment's maximum window bounds on every call. The empty
 * prepare and fix methods leave the component as it is.
 */
package com.bridevik.laf;

import com.bridevik.Messages;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.multifilechooser.JMultiFilePane;
import com.bridevik.swing.text.spell.JSpellCheckDlg;
import com.bridevik.ui.Defaults;
import com.bridevik.ui.ElementSelectionBorder;
import com.bridevik.utils.UIItems;
import com.teamdev.jxbrowser.BrowserType;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.WordComparator;
import com.wintertree.ssce.WordParser;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;

public class UISettings {
	
	public TransparencyLevel getTabPanelTransparency() {
		return TransparencyLevel.MEDIUM_TRANSPARENCY;
	}

	public Color getTabPanelColor() {
		return Color.white;
	}

	public Color getProgressColor() {
		return Color.decode("#0099cc");
	}

	public Color getCurrentStepProgressColor() {
		return Color.cyan;
	}

	public Color getDefaultElementBorderColor() {
		return Porting.getPortingUI().getUISettings().getDarkColor();
	}

	public void prepareAddImagesButton(AbstractButton b) {
	
	}
	
	public void prepareBWTextButton(AbstractButton b) {
	}

	public void prepareColorTextButton(AbstractButton b) {
	
	}

	/**
	 * Styles the button through a ButtonAttributes client property rather than through its UI
	 * delegate: an anonymous subclass paints a solid bgColor background, and hover text uses
	 * fgColor at medium transparency. The icon is cleared so the button shows text only.
	 */
	public void prepareColorTextButton(AbstractButton b, final Color fgColor, final Color bgColor) {
		b.setRolloverEnabled(true);
        b.setForeground(fgColor);
        
        ButtonAttributes buttonAttribs = new ButtonAttributes() {
        	
        	@Override
        	public void updateBackground(Graphics g, AbstractButton button) {
        		// Size is read on every paint, so the fill always covers the whole button after a
        		// resize.
        		int width = button.getWidth();
                int height = button.getHeight();
                g.setColor(bgColor);
                g.fillRect( 0, 0, width, height );
        	}
        };
        buttonAttribs.setHoverTextColor(Porting.getPortingUI().getUISettings().getColorWithTransparency(fgColor, TransparencyLevel.MEDIUM_TRANSPARENCY));
        // The key is the fully qualified ButtonAttributes class name, and whatever reads the
        // attributes must use that same key.
        b.putClientProperty(ButtonAttributes.class.getName(), buttonAttribs);
        b.setIcon(null);
	}
	
	public void prepareTransparentTextButton(AbstractButton b) {
	
	}

	/**
	 * Follows getPanelBGColor, so overriding that one method changes both panels.
	 */
	public Color getBookBrowsePanelBGColor() {
		return getPanelBGColor();
	}
	
	public Color getPanelBGColor() {
		return Color.white;
	}
	
	public Color getPanelFGColor() {
		return Porting.getPortingUI().getUISettings().getDarkColor();
	}

	public TransparencyLevel getBookBrowsePanelTL() {
		return TransparencyLevel.MEDIUM_TRANSPARENCY;
	}

	/**
	 * Returns the given height unchanged; the same holds for getMainToolbarExpandedHeight.
	 */
	public int getBookPagesPanelHeight(int height) {
		return height;
	}

	public int getMainToolbarExpandedHeight(int height) {
		return height;
	}

	public String getDesktopHub() {
		return "desktop.jpg";
	}

	public boolean bDisplayPricing() {
		return true;
	}

	/**
	 * Together with getCalTemplateWidth this gives a 112 by 112 template.
	 */
	public int getCalTemplateHeight() {
		return 112;
	}
	
	public int getCalTemplateWidth() {
	    return 112;
	}

	public Color getSlideColor() {
		return Porting.getPortingUI().getPictureViewBorderColor();
	}

	public void paintSlideSelectedColor(Graphics g, Color[] selectedColors, Dimension d) {
		GradientBackground.paintComponent(g, selectedColors, d);
	}

	public boolean bUseDefaultWizard() {
		return BaseUI.getInstance().isUseDefaultWizards();
	}

	/**
	 * Only the height of this 800x600 size is used, by getMinimumResToCurResRatio.
	 */
	public Dimension getMinimumResolutionSupported() {
		return new Dimension(800, 600);
	}

	/**
	 * Divides the usable screen height by the minimum supported height of 600. For bounds 1050
	 * pixels high the result is 1050/600 = 1.75. The result is never below 1.0.
	 */
	public float getMinimumResToCurResRatio() {
	    GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
		
		// Screens 600 pixels high or less give exactly 1.0 rather than a ratio below one.
		if (gcr.height - getMinimumResolutionSupported().height <= 0) {
			return 1.0f;
		}
		return (float)gcr.height / (float)getMinimumResolutionSupported().height;
	}

	public boolean bProjectRequiresScaleDown() {
		return false;
	}

	public int getProjectIconMinimumResWidth() {
		return 0;
	}

	public Dimension getInsetsForWizards() {
		return new Dimension(0, 0);
	}

	public Color getPagePreviewPageColor() {
		return Color.gray;
	}
	
	public Color getPagePreviewPageBottomColor() {
		return Color.darkGray;
	}

	public Color getHighlightColor() {
		return Porting.getPortingUI().getUISettings().getLightColor();
	}

	public Color getSpalshScreenProgressColor() {
		return Color.GRAY;
	}

	public Color getSpalshVersionColor() {
		return Color.GRAY;
	}

	public void prepareSpellCheckButton(AbstractButton spellingButton) {
	
	}

	public boolean bDisplaySpellCheckLangs() {
		return true;
	}

	public JSpellCheckDlg getJSpellCheckDlg(Dialog parent, SpellingSession speller, WordParser parser, WordComparator comparator, FileTextLexicon[] userLexicons) {
		return new JSpellCheckDlg(parent, speller, parser, comparator, userLexicons);
	}
	
	public JSpellCheckDlg getJSpellCheckDlg(Frame parent, SpellingSession speller, WordParser parser, WordComparator comparator, FileTextLexicon[] userLexicons) {
		return new JSpellCheckDlg(parent, speller, parser, comparator, userLexicons);
	}
	
	public JMultiFilePane getJMultiFilePane(File dir, boolean showPicturePane, boolean bShowToolPane, int picturePanleSplitType, int target, String title) {
		return new JMultiFilePane(dir, showPicturePane, bShowToolPane, picturePanleSplitType, target, title);
	}

	public void fixWizardButton(JComponent button) {
	
	}

	/**
	 * Opaque must be set, or Swing would not paint the background set next. That background is the
	 * lightest background color at the most transparent level.
	 */
	public void fixAppToolbar(JComponent toolbar) {
		toolbar.setOpaque(true);
		
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		
		toolbar.setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.MOST_TRANSPARENT));
	}

	public boolean bUserPrefsBrowserFixedWidth() {
		return true;
	}

	public boolean bShowCursorButton() {
		return true;
	}

	/**
	 * Gives the order of the cursor buttons as a fixed four-slot array: default, picture, caption,
	 * graphic frame. A subclass can reorder the slots.
	 */
	public JComponent[] getCursorPanelOrder(JComponent defaultCursor, JComponent pictureCursor, JComponent captionCursor, JComponent grahicFrameCursor) {
		JComponent[] buttons = new JComponent[4];
		buttons[0] = defaultCursor;
		buttons[1] = pictureCursor;
		buttons[2] = captionCursor;
		buttons[3] = grahicFrameCursor;
		
		return buttons;
	}

	public String getPreflightButtonName() {
		return Messages.getString("WindowFrame.PREFLIGHT");
	}

	public String getSendToText() {
		return null;
	}

	/**
	 * Uses the preferred web browser from Porting. Call the two-argument form to choose another
	 * browser type.
	 */
	public ShoppingCartPanel getShoppingCartPanel(String finalUrl) {
		return getShoppingCartPanel(finalUrl, Porting.getPorting().getPreferedWebBrowser());
	}
	
	public ShoppingCartPanel getShoppingCartPanel(String finalUrl, BrowserType browserType) {
		return new ShoppingCartPanel(finalUrl, browserType);
	}

	/**
	 * Clamps the usable screen height minus 100 into the range 266 to 800. For example, 1050 gives
	 * min(800, 950) = 800, 700 gives 600, and 300 gives 200, which is raised to 266.
	 */
	public int getTextEditHeight() {
		GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
				
		return Math.max(Math.min(800, gcr.height-100), 266);
	}

	public Color getSelectionDashedColor1() {
		return Porting.getPortingUI().getDefaultElementSelectionColor();
	}

	public Color getSelectionDashedColor2() {
		return Porting.getPortingUI().getUISettings().getLightestGrayColor();
	}

	public Border getHighlightBorder() {
		return new ElementSelectionBorder();
	}

	/**
	 * Minimum, preferred and maximum are all 64x30, so layout managers can neither stretch nor
	 * shrink the slider. Each setter gets its own Dimension instance.
	 */
	public void fixSliderSize(JSlider zoom) {
		Dimension prefSize = new Dimension(64,30);
		
		zoom.setMaximumSize(new Dimension(prefSize.width, prefSize.height));
	    zoom.setPreferredSize(new Dimension(prefSize.width, prefSize.height));
	    zoom.setMinimumSize(new Dimension(prefSize.width, prefSize.height));
	}

	/**
	 * Fixes the width at 175 while keeping the component's current minimum and preferred heights.
	 * The maximum size is not touched.
	 */
	public void fixContentTab(JComponent c) {
		
		int width = 175;
		
		c.setMinimumSize(new Dimension(width, c.getMinimumSize().height));
		c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
	}

	public void fixImagesPanelComponent(JComponent c) {
		c.setOpaque(false);
	}

	public ListCellRenderer getTextListCellRenderer() {
		return null;
	}

	public void fixComboBox(JComboBox combo, ComboBoxUI ui, ListCellRenderer renderer) {
	
	}

	/**
	 * The hover and pressed gradients swap the enabled top and bottom colors, so the gradient
	 * turns upside down when the pointer is over the button or presses it.
	 */
	public void preparePlaceOrderButton(AbstractButton b) {
		b.setRolloverEnabled(true);
        b.setForeground(Color.white);
        // deriveFont with a style only changes the style and keeps the family and size.
        b.setFont(b.getFont().deriveFont(Font.BOLD ));
        
        ButtonAttributes buttonAttribs = new ButtonAttributes();
        buttonAttribs.setEnabledTop(Color.decode("#8cc63f"));
        buttonAttribs.setEnabledBottom(Color.decode("#00592d"));
        buttonAttribs.setHoverTop(Color.decode("#00592d"));
        buttonAttribs.setHoverBottom(Color.decode("#8cc63f"));
        buttonAttribs.setPressedTop(Color.decode("#00592d"));
        buttonAttribs.setPressedBottom(Color.decode("#8cc63f"));
        b.putClientProperty(ButtonAttributes.class.getName(), buttonAttribs);
        
        // The icon is loaded from an absolute path under the resource directory, not from the
        // classpath.
        b.setIcon(new ImageIcon(new File(UIItems.getResourceDir(),"bullet_go.png").getAbsolutePath()));
	}

	public int getImagePanelHeight() {
		return 95;
	}

	/**
	 * The menu pairs the default element border color as background with the lightest gray from
	 * the porting settings as text.
	 */
	public Color getRightClickMenuBgColor() {
		return Defaults.getDefaultElementBorderColor();
	}

	public Color getRightClickMenuFgColor() {
		return Porting.getPortingUI().getUISettings().getLightestGrayColor();
	}

	public boolean bFixedUndoRedoCommandNames() {
		return false;
	}

	public Color getWizardSubProgressCurrentTitleColor() {
		return Color.cyan;
	}

	public Color getWizardSubProgressNotCurrentTitleColor() {
		return Color.darkGray;
	}
}
