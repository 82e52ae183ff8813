/*
 * Supplies the fixed look-and-feel answers for this skin: colors, sizes, flags and factories for
 * skin-specific dialogs, panes, renderers and borders, each overriding a hook in UISettings. The
 * prepare* and fix* methods mutate the component passed in, setting gradient attributes, sizes,
 * fonts or opacity, and return nothing. Several methods read colors through the global
 * getUISettings() instead of this, so their output follows whichever settings object is active,
 * not necessarily this one. Static helpers build small ready-styled panels that callers use
 * without an instance.
 */
package com.bridevik.laf.kodak;

import com.bridevik.Messages;
import com.bridevik.browser.KodakShoppingCartPanel;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.UISettings;
import com.bridevik.laf.kodak.api.renderers.KodakListCellRenderer;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.swing.multifilechooser.JMultiFilePane;
import com.bridevik.swing.multifilechooser.KodakJMultiFilePane;
import com.bridevik.swing.text.spell.JSpellCheckDlg;
import com.bridevik.swing.text.spell.KodakJSpellCheckDlg;
import com.bridevik.ui.KodakElementSelectionBorder;
import com.bridevik.utils.BridevikUtils;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.WordComparator;
import com.wintertree.ssce.WordParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

/**
 * Look and feel settings for this skin. Most getters return fixed values and ignore their
 * arguments. Several methods read colors through BridevikUtils.getUISettings() rather than this,
 * so they follow whichever settings object is active.
 */
public class KodakUISettings extends UISettings {
	
	// Look and feel data, added here for ease of use, made static for performance
	// The actual settings should be used from the UISettings class and not from here.
	public static final Color _fontColor                  = Color.decode("#ffc72a");
	/**
	 * Base colors of the skin; the constants from _titleTopColor down reuse several of these, so
	 * changing one here also changes its aliases.
	 */
	public static final Color _bgColor                    = Color.black;
	public static final Color _hubDropdownColor           = Color.gray;
	public static final Color _wizardCurrentStepTop       = Color.red;
	public static final Color _wizardCurrentStepBottom    = Color.black;
	public static final Color _wizardNotCurrentStepTop    = Color.gray;
	public static final Color _wizardNotCurrentStepBottom = Color.darkGray;
	public static final Color _projectSelectColor		  = Color.white;
	public static final Color _dropdownSelectionBgColor   = Color.decode("#840000");
	public static final Color _hubListNotSelectedBgColor  = Color.decode("#222222");
	public static final Color _createNewPanelFontColor    = Color.decode("#cccccc");
	public static final Color _calTemplateListFg          = Color.decode("#888888");
	public static final Color _calMonthThumbFg            = Color.cyan;
	public static final Color _wizardPicSelectorInOut     = Color.decode("#999999"); 
	public static final Color _menuItemBg            		= Color.decode("#7D141F");
	/**
	 * Four shades handed out as one array; callers index into it, so its length and order matter
	 * to them.
	 */
	public static final Color[] _scrollbarUIColors =  { 
		 															   Color.decode("#222222"), 
		 															   Color.decode("#262324"),
		 															   Color.decode("#302f2f"), 
		 															   Color.decode("#323232") ,
		 };

	/**
	 * Aliases of earlier constants: editing _bgColor, for example, also changes _titleTopColor,
	 * _dark and both project list area colors.
	 */
	public static final Color _titleTopColor              = _bgColor;
	public static final Color _titleBottomColor           = Color.decode("#333333");	
	public static final Color _light                      = _projectSelectColor;
	public static final Color _mid                        = _calTemplateListFg;
	public static final Color _dark                       = _bgColor;
	public static final Color _productBarMouseOver        = _createNewPanelFontColor;
	public static final Color _productBarTop              = _hubListNotSelectedBgColor;
	public static final Color _productBarBottom           = _wizardPicSelectorInOut;
	public static final Color _projectBarLeft             = _hubListNotSelectedBgColor;
	public static final Color _projectBarMid              = Color.decode("#666666");
	public static final Color _projectBarRight            = _calTemplateListFg;
	public static final Color _projectListAreaLeft        = _bgColor;
	public static final Color _projectListAreaRight       = _bgColor;

	
	public KodakUISettings() {
	}

	@Override
	public TransparencyLevel getTabPanelTransparency() {
		return TransparencyLevel.NO_TRANSPARENCY;
	}

	@Override
	public Color getTabPanelColor() {
		// Delegates to the active settings rather than this, so when this object is active the tab
		// panel gets _bgColor through getPanelBGColor().
		return BridevikUtils.getUISettings().getPanelBGColor();
	}

	@Override
	public Color getProgressColor() {
		return Color.decode("#0099cc");
	}
	
	@Override
	public Color getCurrentStepProgressColor() {
		return Color.cyan;
	}

	@Override
	public Color getDefaultElementBorderColor() {
		return Color.decode("#7D141F");
	}	

	@Override
	public void prepareAddImagesButton( AbstractButton b ){
		// Sets the localized label first, then reuses the plain text-button styling, which also
		// clears any icon.
		b.setText(Messages.getString("JImageListPanel.GetMorePictures"));
		prepareBWTextButton(b);
	}

	@Override
	public void prepareBWTextButton( AbstractButton b ){
		b.setRolloverEnabled(true);
		b.setForeground( Color.decode("#404040") );
		// A fresh ButtonAttributes per call holds top/bottom gradient pairs for the enabled,
		// disabled, hover and pressed states, so buttons do not share one mutable attributes
		// object.
		ButtonAttributes buttonAttribs = new ButtonAttributes();
		buttonAttribs.setEnabledTop( Color.decode("#cfcfcf") );
		buttonAttribs.setEnabledBottom( Color.decode("#696a6d") );
		buttonAttribs.setDisabledTop( Color.decode("#454545") );
		buttonAttribs.setDisabledBottom( Color.decode("#252525") );
		buttonAttribs.setHoverTop( Color.decode("#ffffff") );
		buttonAttribs.setHoverBottom( Color.decode("#000000") );
		buttonAttribs.setPressedTop( Color.decode("#686868") );
		buttonAttribs.setPressedBottom( Color.decode("#cfcfcf") );
		// The attributes are stored as a client property keyed by the ButtonAttributes class name;
		// code that looks them up must use that same key.
		b.putClientProperty( ButtonAttributes.class.getName(), buttonAttribs );
		// Clearing the icon leaves a text-only button even if one had an icon before.
		b.setIcon(null);
	}

	@Override
	public void prepareColorTextButton( AbstractButton b ){
		b.setRolloverEnabled(true);
		b.setForeground( Color.decode("#404040") );
		ButtonAttributes buttonAttribs = new ButtonAttributes();
		// Same structure as the black-and-white variant, but with a different enabled, hover and
		// pressed gradient; the disabled pair is identical in both.
		buttonAttribs.setEnabledTop( Color.decode("#ffc612") );
		buttonAttribs.setEnabledBottom( Color.decode("#322909") );
		buttonAttribs.setDisabledTop( Color.decode("#454545") );
		buttonAttribs.setDisabledBottom( Color.decode("#252525") );
		buttonAttribs.setHoverTop( Color.decode("#ffa312") );
		buttonAttribs.setHoverBottom( Color.decode("#000000") );
		buttonAttribs.setPressedTop( Color.decode("#ffc612") );
		buttonAttribs.setPressedBottom( Color.decode("#322909") );
		b.putClientProperty( ButtonAttributes.class.getName(), buttonAttribs );
		b.setIcon(null);
	}

	@Override
	public void prepareTransparentTextButton( AbstractButton b ){
		b.setRolloverEnabled(true);
		b.setForeground( Color.decode("#bbbbbb") );
		// The anonymous subclass empties updateBackground so no background is painted, giving the
		// transparent look; only the hover text color is set on it.
		ButtonAttributes buttonAttribs = new ButtonAttributes() {
			@Override
			public void updateBackground(Graphics g, AbstractButton button) {
			}
		};
		
		buttonAttribs.setHoverTextColor( Color.white );
		b.putClientProperty( ButtonAttributes.class.getName(), buttonAttribs );

		b.setIcon(null);
	}

	@Override
	public Color getPanelBGColor() {
		return _bgColor;
	}

	@Override
	public Color getPanelFGColor() {
		return Color.white;
	}

	@Override
	public TransparencyLevel getBookBrowsePanelTL() {
		return TransparencyLevel.NO_TRANSPARENCY;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#getMainToolbarExpandedHeight(int)
	 */
	@Override
	public int getMainToolbarExpandedHeight(int height){
		// Ignores the requested height and always returns 35.
		return 35;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#getBookPagesPanelHeight(int)
	 */
	@Override
	public int getBookPagesPanelHeight(int height){
		// Pads the given height by 11 pixels, e.g. 100 becomes 111.
		return height+11;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#getDesktopHub()
	 */
	@Override
	public String getDesktopHub(){
		// Only a file name is returned; the caller resolves where the image lives.
		return "desktopHub.jpg";
	}
	
	@Override
	public boolean bDisplayPricing() {
		 return false; 
	}

//These should probably go elsewhere
	
	/* (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#getCalTemplateHeight()
	 */
	@Override
	public int getCalTemplateHeight() {
		// Together with getCalTemplateWidth this makes calendar templates an 85 by 85 square.
		return 85;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#getCalTemplateWidth()
	 */
	@Override
	public int getCalTemplateWidth() {
		return 85;
	}

	/* (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#getSlideColor()
	 */
	@Override
	public Color getSlideColor(){
		// Alpha 0 makes this fully transparent, so slides show no fill color.
		return new Color(00,0,0, 0);
	}
	
	@Override
	public void paintSlideSelectedColor(Graphics g, Color[] colors,Dimension d){
        // Draws a one-pixel outline around the current clip in the active highlight color; width -
        // 1 and height - 1 keep the right and bottom edges inside the clip. The colors array and
        // dimension are not used, and the previous graphics color is restored afterward.
        Rectangle r = g.getClipBounds();
        Color svColor = g.getColor();
        g.setColor( BridevikUtils.getUISettings().getHighlightColor() );
        g.drawRect( r.x, r.y, r.width - 1, r.height - 1);
        g.setColor( svColor );

	}
	
	@Override
	public Dimension getMinimumResolutionSupported(){
		// A new Dimension on each call, so a caller that changes it does not affect later callers.
		return new Dimension(800, 560);
	}
	
	@Override
	public boolean bProjectRequiresScaleDown(){
		return true;
	}

	@Override
	public int getProjectIconMinimumResWidth(){
		return 120;
	}
	
	@Override
	public Dimension getInsetsForWizards(){
		return new Dimension(150, 150);
	}
	
	@Override
	public Color getHighlightColor() {
		return Color.orange;
	}
	
	@Override
	public Color getSpalshScreenProgressColor() {
		return Color.orange;
	}

	@Override
	public Color getSpalshVersionColor() {
		return new Color(72,72,72);
	}

	@Override
	public void prepareSpellCheckButton(AbstractButton spellingButton) {
		((JButton)spellingButton).setText(Messages.getString("SPELL_CHECK_BUTTON"));
		// The button must be a JButton or the cast throws; styling comes from the active settings
		// object, not necessarily this one.
		BridevikUtils.getUISettings().prepareBWTextButton((JButton)spellingButton);
	}

	@Override
	public boolean bDisplaySpellCheckLangs(){
		return false;
	}

	@Override
	public JSpellCheckDlg getJSpellCheckDlg(Dialog parent,
			SpellingSession speller, WordParser parser,
			WordComparator comparator, FileTextLexicon[] userLexicons) {

		// Both overloads build the skin's own dialog with the same spelling objects and differ
		// only in whether the owner is a Dialog or a Frame.
		return new KodakJSpellCheckDlg(parent, speller, parser, comparator, userLexicons);
	}

	@Override
	public JSpellCheckDlg getJSpellCheckDlg(Frame parent,
			SpellingSession speller, WordParser parser,
			WordComparator comparator, FileTextLexicon[] userLexicons) {
		return new KodakJSpellCheckDlg(parent, speller, parser, comparator, userLexicons);
	}

	/**
	 * This dimension defines the uniformed size for the thumbnail<br>
	 * @return A 190x190 dimension
	 */
	public final static Dimension getThumbDimension(){
		// Static and final, so it is not a UISettings hook; each call returns a new 190 by 190
		// Dimension that callers may modify.
		return new Dimension(190, 190);
		}

	@Override
	public JMultiFilePane getJMultiFilePane(File dir, boolean showPicturePane, boolean bShowToolPane,
			int picturePanleSplitType, int target, String title){
		// Forwards every argument unchanged to the skin's multi-file pane.
		return new KodakJMultiFilePane(dir, showPicturePane, bShowToolPane, picturePanleSplitType,target,title);
	}

	protected Dimension getWizardButtonDimension(){
		return new Dimension(92,23);
	}

	/**
	 * This method fixes the size of a button in the wizard to the
	 * wizard button dimension and makes its font bold.
	 * @param button
	 */
	@Override
	public void fixWizardButton(JComponent button) {
		// Setting preferred, current, minimum and maximum size to the same 92 by 23 keeps layout
		// managers from stretching or shrinking the button; the font keeps its face and size but
		// becomes bold.
		Dimension d = getWizardButtonDimension();
		button.setPreferredSize(d);
		button.setSize(d);
		button.setMinimumSize(d);
		button.setMaximumSize(d);
		button.setFont( button.getFont().deriveFont( Font.BOLD ) );
	}


	@Override
	public void fixAppToolbar(JComponent toolbar) {
		// Non-opaque, so the parent's background shows through the toolbar.
		toolbar.setOpaque(false);
	}
	
	@Override
	public boolean bUserPrefsBrowserFixedWidth(){
		return false;
	}

	@Override
	public boolean bShowCursorButton(){
		return false;
	}


	/**
	 * Since the UI display the cursors differenly, this method takes the cursor button and 
	 * repreper it to be in the correct order.
	 * @param defaultCursor - The default cursor button
	 * @param pictureCursor - the picture cursor button
	 * @param captionCursor - the caption cursor button
	 * @param grahicFrameCursor - the graphic frame cursor button
	 * @return
	 */
	@Override
	public JComponent[] getCursorPanelOrder(JComponent defaultCursor, JComponent pictureCursor, JComponent captionCursor, JComponent grahicFrameCursor){
		// Returns the four buttons as default, caption, picture, graphic frame, which swaps
		// picture and caption relative to the parameter order.
		JComponent[] buttons = new JComponent[4];
		buttons[0] = defaultCursor;
		buttons[1] = captionCursor;
		buttons[2] = pictureCursor;
		buttons[3] = grahicFrameCursor;
		return buttons;
		
	}
	
	/**
	 * Static helper, not an override; returns a fixed margin of 15.
	 */
	public static final int wizardBottomMarin(){
		return 15;
	}
	
	public static JXPanel getRendererPanel(ImageIcon ii){
		final JLabel l = new JLabel(ii);
		final JXPanel pl = new JXPanel(new BorderLayout());
		
		// The painter fills the whole w by h area with one solid color on every paint, so the
		// panel's own background color is not what shows.
		pl.setBackgroundPainter(new Painter() {
			  public void paint(Graphics2D g, Object object, int w, int h) {
				  Rectangle drawrect = new Rectangle(0,0,w,h);
					g.setColor( Color.decode("#58585a") );
					g.fillRect( 0, 0, drawrect.width, drawrect.height );
			  }
			});
					
					
		// The label sits in CENTER, so BorderLayout gives it all the panel's space and the icon is
		// drawn centered on the painted background.
		pl.add(l,BorderLayout.CENTER);
		return pl;
	}

	@Override
	public String getPreflightButtonName() {
		// Both this and getSendToText return localized strings looked up by key.
		return Messages.getString("WindowFrame.REVIEWBUTTON");
	}

	@Override
	public String getSendToText() {
		return Messages.getString("PrivateLabelManager.UIPlaceOrder"); //This is the send to Kodak text
	}

	@Override
	public ShoppingCartPanel getShoppingCartPanel(String finalUrl) {
		return new KodakShoppingCartPanel(finalUrl);
	}

	@Override
	public Color getSelectionDashedColor1() {
		// Both dashed-selection colors return the same value, so the dashes appear as one solid
		// color; they follow this object's highlight color, orange unless a subclass overrides it.
		return this.getHighlightColor();
	}

	@Override
	public Color getSelectionDashedColor2() {
		return this.getHighlightColor();
	}

	@Override
	public Border getHighlightBorder() {
		return new KodakElementSelectionBorder();
	}

	public static JComponent getImageSelectionTextPanel(String title, String educationalNote) {
		// Builds a title over a note, both non-opaque labels colored with the active highlight
		// color, on an opaque panel with the active panel background.
		JLabel _thisTitle = new JLabel();
		_thisTitle.setText(title);
		_thisTitle.setOpaque(false);
		_thisTitle.setForeground(BridevikUtils.getUISettings().getHighlightColor());
		// Keeps the label's default font name and style and only sets the size to 24.
		_thisTitle.setFont( new Font( _thisTitle.getFont().getName(), _thisTitle.getFont().getStyle(), 24 ));

		JLabel _thisEducationalNote = new JLabel();
		_thisEducationalNote.setText(educationalNote);
		_thisEducationalNote.setOpaque(false);
		_thisEducationalNote.setForeground(BridevikUtils.getUISettings().getHighlightColor());
		// The note's font is taken from the title label, which already holds the 24-point font
		// from above, so the note shares the title's name and style at size 15.
		_thisEducationalNote.setFont( new Font( _thisTitle.getFont().getName(), _thisTitle.getFont().getStyle(), 15 ));
		JPanel retVal = new JPanel(new BorderLayout());
		retVal.setOpaque(true);
		retVal.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
		retVal.add(_thisTitle,BorderLayout.CENTER);
		retVal.add(_thisEducationalNote,BorderLayout.SOUTH);
		return retVal;
	}

	@Override
	public void fixSliderSize(JSlider zoom) {
		// Width is fixed at 85 for preferred and minimum and capped at 150, while each height
		// keeps the slider's own value.
		zoom.setPreferredSize( new Dimension( 85, zoom.getPreferredSize().height ) );
		zoom.setMinimumSize( new Dimension( 85, zoom.getMinimumSize().height ) );
		zoom.setMaximumSize( new Dimension( 150, zoom.getMaximumSize().height ) );
	}

	@Override
	public void fixContentTab(JComponent c) {
		//No Op		
	}

	@Override
	public void fixImagesPanelComponent(JComponent c) {
		// Opaque with the active panel background, so the component paints its own solid fill.
		c.setOpaque(true);
		c.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
	}

	@Override
	public ListCellRenderer getTextListCellRenderer() {
		// Passes true to the renderer, unlike the combo box default below, which uses the
		// no-argument constructor.
		return new KodakListCellRenderer(true);
	}

	@Override
	public void fixComboBox(JComboBox combo, ComboBoxUI ui, ListCellRenderer renderer) {
		// A null ui or renderer means use the skin's defaults; a non-null one is installed as
		// given.
		if( ui == null ) {
			combo.setUI(new KodakComboBoxUI());
		} else {
			combo.setUI( ui );
		}
		if( renderer == null ) {
			combo.setRenderer(new KodakListCellRenderer());
		} else {
			combo.setRenderer( renderer );
		}
	
	}

	/*
	 * No icons for this button
	 * (non-Javadoc)
	 * @see com.bridevik.laf.UISettings#preparePlaceOrderButton(javax.swing.AbstractButton)
	 */
	@Override
	public void preparePlaceOrderButton(AbstractButton b ){
	}

	@Override
	public int getImagePanelHeight() {
		// Fixed at 128 regardless of content.
		return 128;
	}
	
	@Override
	public Color getRightClickMenuBgColor() {
		return Color.decode("#282828");
	}

	@Override
	public Color getRightClickMenuFgColor() {
		return Color.white;
	}
	
	@Override
	public boolean bFixedUndoRedoCommandNames() {
		// Returns true for this skin.
		return true;
	}

	@Override
	public Color getWizardSubProgressCurrentTitleColor() {
		return Color.cyan;
	}

	@Override
	public Color getWizardSubProgressNotCurrentTitleColor() {
		return Color.darkGray;
		
	}
	
}
