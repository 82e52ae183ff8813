/*
 * Replaces parts of the Aqua look and feel with this application's settings. It swaps six
 * component UI classes for classes in this package and sets its own system colours. It also
 * rewrites every listed font entry as plain Arial at the size Aqua gave it, with a few entries one
 * point smaller. getShadowedImage scales an image, paints a soft shadow strip along its top and
 * left edges, and lays a frame image over it. The frame image is cached in frameBI after the first
 * successful call. The three init methods are called by the look-and-feel machinery when the
 * defaults table is built.
 */
package com.bridevik.porting.mac.laf;

import apple.laf.AquaLookAndFeel;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.UISettings;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingVM;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.UIDefaults;
import javax.swing.UIDefaults.LazyValue;
import javax.swing.plaf.FontUIResource;

/**
 * Look and feel that reports itself as non-native but can be installed on any platform, since
 * isSupportedLookAndFeel always returns true.
 */
public class MainLookAndFeel15 extends AquaLookAndFeel implements
		BrideVikLookAndFeel {

	/**
	 * Frame image painted over every picture; it is loaded on the first getShadowedImage call with
	 * a non-null image and reused by every later call on this instance.
	 */
	BufferedImage frameBI = null;
	
	public String getDescription() {
		return "Main Look of Bridevik Apps";
	}

	public String getID() {
		return "main";
	}

	public String getName() {
		return "Main";
	}

	public boolean isNativeLookAndFeel() {
		return false;
	}

	public boolean isSupportedLookAndFeel() {
		return true;
	}

	/**
	 * Calls super first so every Aqua entry exists, then overwrites the listed keys; keys not
	 * listed keep Aqua's delegate.
	 */
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);

		// The trailing dot is needed so that appending a simple class name gives a fully qualified
		// name.
		final String mainPack = "com.bridevik.porting.mac.laf.";
		// The array must alternate key and class name, because putDefaults reads it two entries at
		// a time. The class-name strings are resolved by UIDefaults only when a component of that
		// type first asks for its UI.
		Object[] classes = new Object[] { "ScrollBarUI",
				mainPack + "MainScrollBarUI", "ButtonUI",
				mainPack + "MainButtonUI", "ToggleButtonUI",
				mainPack + "MainToggleButtonUI", "ComboBoxUI",
				mainPack + "MainComboBoxUI", "SliderUI",
				mainPack + "MainSliderUI", "OptionPaneUI",
				mainPack + "MainOptionPaneUI" };

		table.putDefaults(classes);
	}

	/**
	 * Does not call super, so the system colours come only from this list.
	 */
	protected void initSystemColorDefaults(UIDefaults table) {
		// Pairs of colour key and hex value; the values are parsed with Color.decode, so each must
		// stay in the "#RRGGBB" form.
		String[] colors = { "desktop", "#E6E6E6", "activeCaption", "#0000FF",
				"activeCaptionText", "#0000FF", "activeCaptionBorder",
				"#0000FF", "inactiveCaption", "#0000FF",
				"inactiveCaptionText", "#0000FF", "inactiveCaptionBorder",
				"#0000FF", "window", "#eeeeee", "windowBorder", "#eeeeee",
				"windowText", "#000000", "menu", "#E6E6E6", "menuText",
				"#000000", "text", "#ffffff", "textText", "#000000",
				"textHighlight", "#005b9a", "textHighlightText", "#ffffff",
				"textInactiveText", "#999999", "control", "#E6E6E6",
				"controlText", "#000000", "controlHighlight", "#FFFFFF",
				"controlLtHighlight", "#000000", "controlShadow", "#AAAAAA",
				"controlDkShadow", "#AAAAAA", "scrollbar", "#FF0000", "info",
				"#FFFFFF", "infoText", "#000000" };

		// Passing false makes the hex strings themselves the colours, instead of the platform's
		// native system colours.
		loadSystemColors(table, colors, false);
	}

	/**
	 * Runs super first so the Aqua fonts are in the table to be read, then replaces each font with
	 * a plain Arial one.
	 */
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);

		// If no family of this name is installed, java.awt.Font falls back to its default logical
		// font rather than failing.
		final String defaultFontName = "Arial";

		// Sizes are read now, while the keys still hold Aqua's fonts. Once putDefaults runs, each
		// key maps to the new LazyValue, so reading the size inside createValue would not give
		// Aqua's value. A key absent from the table makes getFont return null, and the getSize
		// call then throws NullPointerException.
		final int textpane_font_size = table.getFont("TextPane.font").getSize();
		final int togglebutton_font_size = table.getFont("ToggleButton.font")
				.getSize();
		final int checkboxmenuitem_acceleratorfont_size = table.getFont(
				"CheckBoxMenuItem.acceleratorFont").getSize();
		final int panel_font_size = table.getFont("Panel.font").getSize();
		final int popupmenu_font_size = table.getFont("PopupMenu.font")
				.getSize();
		final int optionpane_font_size = table.getFont("OptionPane.font")
				.getSize();
		final int internalframe_titlefont_size = table.getFont(
				"InternalFrame.titleFont").getSize();
		final int label_font_size = table.getFont("Label.font").getSize();
		final int tree_font_size = table.getFont("Tree.font").getSize();
		final int scrollpane_font_size = table.getFont("ScrollPane.font")
				.getSize();
		final int menuitem_acceleratorfont_size = table.getFont(
				"MenuItem.acceleratorFont").getSize();
		final int textfield_font_size = table.getFont("TextField.font")
				.getSize();
		final int viewport_font_size = table.getFont("Viewport.font").getSize();
		final int menubar_font_size = table.getFont("MenuBar.font").getSize();
		final int optionpane_buttonfont_size = table.getFont(
				"OptionPane.buttonFont").getSize();
		final int formattedtextfield_font_size = table.getFont(
				"FormattedTextField.font").getSize();
		final int tableheader_font_size = table.getFont("TableHeader.font")
				.getSize();
		final int tooltip_font_size = table.getFont("ToolTip.font").getSize();
		final int passwordfield_font_size = table.getFont("PasswordField.font")
				.getSize();
		final int table_font_size = table.getFont("Table.font").getSize();
		final int tabbedpane_font_size = table.getFont("TabbedPane.font")
				.getSize();
		final int progressbar_font_size = table.getFont("ProgressBar.font")
				.getSize();
		final int checkboxmenuitem_font_size = table.getFont(
				"CheckBoxMenuItem.font").getSize();
		final int colorchooser_font_size = table.getFont("ColorChooser.font")
				.getSize();
		final int iconbutton_font_size = table.getFont("IconButton.font")
				.getSize();
		final int tabbedpane_smallfont_size = table.getFont(
				"TabbedPane.smallFont").getSize();
		final int button_font_size = table.getFont("Button.font").getSize();
		final int textarea_font_size = table.getFont("TextArea.font").getSize();
		final int spinner_font_size = table.getFont("Spinner.font").getSize();
		final int radiobuttonmenuitem_acceleratorfont_size = table.getFont(
				"RadioButtonMenuItem.acceleratorFont").getSize();
		final int radiobutton_font_size = table.getFont("RadioButton.font")
				.getSize();
		final int titledborder_font_size = table.getFont("TitledBorder.font")
				.getSize();
		final int editorpane_font_size = table.getFont("EditorPane.font")
				.getSize();
		final int internalframe_optiondialogtitlefont_size = table.getFont(
				"InternalFrame.optionDialogTitleFont").getSize();
		final int radiobuttonmenuitem_font_size = table.getFont(
				"RadioButtonMenuItem.font").getSize();
		final int toolbar_font_size = table.getFont("ToolBar.font").getSize();
		final int menuitem_font_size = table.getFont("MenuItem.font").getSize();
		final int checkbox_font_size = table.getFont("CheckBox.font").getSize();
		final int optionpane_messagefont_size = table.getFont(
				"OptionPane.messageFont").getSize();
		final int menu_font_size = table.getFont("Menu.font").getSize();
		final int menu_acceleratorfont_size = table.getFont(
				"Menu.acceleratorFont").getSize();
		final int combobox_font_size = table.getFont("ComboBox.font").getSize();
		final int list_font_size = table.getFont("List.font").getSize();

		// Alternating key and LazyValue. UIDefaults calls createValue on the first lookup of a key
		// and stores the result in place of the LazyValue, so each font is built at most once per
		// table. FontUIResource marks the font as supplied by the look and feel, so it can be
		// swapped on a later look-and-feel change while fonts set by the application are kept.
		Object[] defaults = new Object[] {
				"TextPane.font",
				new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								textpane_font_size);
					}

				},
				"ToggleButton.font",
				new LazyValue() {

					public Object createValue(UIDefaults table) {
						// One of the entries drawn one point below the Aqua size; for example, a
						// size of 13 gives a 12-point font.
						return new FontUIResource(defaultFontName, Font.PLAIN,
								togglebutton_font_size - 1);
					}

				},

				"CheckBoxMenuItem.acceleratorFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								checkboxmenuitem_acceleratorfont_size);
					}

				},
				"Panel.font",
				new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								panel_font_size);
					}

				},
				"PopupMenu.font",
				new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								popupmenu_font_size);
					}

				},
				"OptionPane.font",
				new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								optionpane_font_size);
					}

				},
				"InternalFrame.titleFont",
				new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								internalframe_titlefont_size);
					}

				},
				"Label.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						// Labels are also one point smaller than Aqua's.
						return new FontUIResource(defaultFontName, Font.PLAIN,
								label_font_size - 1);
					}

				},
				"Tree.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								tree_font_size);
					}

				},
				"ScrollPane.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								scrollpane_font_size);
					}

				},
				"MenuItem.acceleratorFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								menuitem_acceleratorfont_size);
					}

				},
				"TextField.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								textfield_font_size);
					}

				},
				"Viewport.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								viewport_font_size);
					}

				},
				"MenuBar.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								menubar_font_size);
					}

				},
				"OptionPane.buttonFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						// Option pane buttons get one point less, the same as Button.font.
						return new FontUIResource(defaultFontName, Font.PLAIN,
								optionpane_buttonfont_size - 1);
					}

				},
				"FormattedTextField.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								formattedtextfield_font_size);
					}

				},
				"TableHeader.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								tableheader_font_size);
					}

				},
				"ToolTip.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								tooltip_font_size);
					}

				},
				"PasswordField.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								passwordfield_font_size);
					}

				},
				"Table.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								table_font_size);
					}

				},
				"TabbedPane.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								tabbedpane_font_size);
					}

				},
				"ProgressBar.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								progressbar_font_size);
					}

				},
				"CheckBoxMenuItem.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								checkboxmenuitem_font_size);
					}

				},
				"ColorChooser.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								colorchooser_font_size);
					}

				},
				"IconButton.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						// IconButton is one point smaller, like the other button fonts.
						return new FontUIResource(defaultFontName, Font.PLAIN,
								iconbutton_font_size - 1);
					}

				},
				"TabbedPane.smallFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								tabbedpane_smallfont_size);
					}

				},
				"Button.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						// Buttons are one point smaller than Aqua's size.
						return new FontUIResource(defaultFontName, Font.PLAIN,
								button_font_size - 1);
					}

				},
				"TextArea.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								textarea_font_size);
					}

				},
				"Spinner.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								spinner_font_size);
					}

				},
				"RadioButtonMenuItem.acceleratorFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								radiobuttonmenuitem_acceleratorfont_size);
					}

				},
				"RadioButton.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						// Radio buttons are one point smaller; the radio-button menu item fonts
						// keep their full size.
						return new FontUIResource(defaultFontName, Font.PLAIN,
								radiobutton_font_size - 1);
					}

				},
				"TitledBorder.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								titledborder_font_size);
					}

				},
				"EditorPane.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								editorpane_font_size);
					}

				},
				"InternalFrame.optionDialogTitleFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								internalframe_optiondialogtitlefont_size);
					}

				},
				"RadioButtonMenuItem.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								radiobuttonmenuitem_font_size);
					}

				},
				"ToolBar.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								toolbar_font_size);
					}

				},
				"MenuItem.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								menuitem_font_size);
					}

				},
				"CheckBox.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								checkbox_font_size);
					}

				},
				"OptionPane.messageFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								optionpane_messagefont_size);
					}

				},
				"Menu.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								menu_font_size);
					}

				},
				"Menu.acceleratorFont", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								menu_acceleratorfont_size);
					}

				},
				"ComboBox.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								combobox_font_size);
					}

				},
				"List.font", new LazyValue() {

					public Object createValue(UIDefaults table) {
						return new FontUIResource(defaultFontName, Font.PLAIN,
								list_font_size);
					}
				}};

		// Overwrites every font key listed above in a single call.
		table.putDefaults(defaults);
	}
	
	/**
	 * Returns null when tnOrig is null and throws for a negative bounding size, where 0 means the
	 * longer side of tnOrig. Negative margins, shadow size or opacity select defaults of 5, 10, 5
	 * and 0.85. The result is the scaled picture plus the left margin and shadow in width, and
	 * plus the top margin and shadow in height. For example, 400x200 at 100 with defaults gives a
	 * 100x50 picture in a 110x65 image.
	 */
	public BufferedImage getShadowedImage(int resizeToBoudingBoxSize, BufferedImage tnOrig, int leaveLeftMargins, int leaveTopMargins, int shadowSize, float shadowDarkPartOpacity) throws Exception {
		if (resizeToBoudingBoxSize < 0) {
			throw new Exception("New height must be >= 0 (0 means leave the same size)");
		}
		Porting.getPortingUI();
		// Supplies the radial gradient paints used for the three shadow corners.
		PortingVM pvm = com.bridevik.porting.Porting.getPortingVM();
		BufferedImage result = null;
		if (tnOrig != null) {
			// A bounding size of 0 keeps the longer side; for example, a 300x500 original gives
			// 500.
			int adjustedResizeToBoundingBoxSize = (resizeToBoudingBoxSize != 0 ? resizeToBoudingBoxSize : (tnOrig.getHeight() > tnOrig.getWidth() ? tnOrig.getHeight() : tnOrig.getWidth()));
			int adjustedLeaveLeftMargins 		= (leaveLeftMargins >= 0 ? leaveLeftMargins : 5); 
			int adjustedLeaveTopMargins 		= (leaveTopMargins >= 0 ? leaveTopMargins : 10);
			int adjustedShadowSize				= (shadowSize >= 0 ? shadowSize : 5);
			// Only a negative opacity is replaced. The Color(float, ...) constructor throws
			// IllegalArgumentException for alpha outside 0 to 1, so values above 1 fail when the
			// shadow is painted.
			float adjustedShadowDarkPartOpacity = (shadowDarkPartOpacity < 0 ? 0.85f : shadowDarkPartOpacity);			
			// Resizing original image
			BufferedImage tn = null;
			// Fits the longer side to the bounding size and keeps the aspect ratio with integer
			// division. For example, 400x200 at 100 gives 100x50. A side that truncates to 0, as
			// with 1x100 at 10, is kept at 1 pixel.
			tn = new BufferedImage(tnOrig.getHeight() >= tnOrig.getWidth() ? Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getWidth() / tnOrig.getHeight()) : adjustedResizeToBoundingBoxSize , tnOrig.getHeight() >= tnOrig.getWidth() ? adjustedResizeToBoundingBoxSize : Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getHeight() / tnOrig.getWidth()), BufferedImage.TYPE_INT_ARGB);
			// Draws the whole original into the whole target rectangle, which stretches it to the
			// computed size.
			Graphics2D tng = tn.createGraphics();
			Rectangle tnr = new Rectangle(tn.getWidth(), tn.getHeight());
			tng.drawImage(tnOrig, tnr.x, tnr.y, tnr.x + tnr.width, tnr.y + tnr.height, 0, 0, tnOrig.getWidth(), tnOrig.getHeight(), null);
			tng.dispose();
			// Loading frame image
			if (frameBI == null) {
				// Read from the resource directory only while the cache is empty; a later call
				// with the field still null tries again.
				frameBI = MemoryManager.getImageLoader().loadImage(new File(BridevikUtils.getResourceDir(), "cal.png"));
			}
			BufferedImage frame = frameBI;
			// The picture is placed flush with the bottom-right corner, so the margins and shadow
			// strip take the top and left.
			result = new BufferedImage(tn.getWidth() + adjustedLeaveLeftMargins + adjustedShadowSize, tn.getHeight() + adjustedLeaveTopMargins + adjustedShadowSize, BufferedImage.TYPE_INT_ARGB);
			Rectangle r = new Rectangle(result.getWidth(), result.getHeight());
			Graphics2D g = result.createGraphics();
			
			// Painting drop shadow (down-right)
			// -- Central square
			g.setPaint(new Color(0,0,0,adjustedShadowDarkPartOpacity));
			// This fills the same rectangle the picture covers, so it shows only through
			// transparent pixels of the picture or frame.
			g.fillRect(adjustedLeaveLeftMargins + adjustedShadowSize, 
					   adjustedLeaveTopMargins + adjustedShadowSize, 
					   r.width - (adjustedLeaveLeftMargins + adjustedShadowSize), 
					   r.height - (adjustedLeaveTopMargins + adjustedShadowSize));
			// -- Top side
			g.setPaint(new GradientPaint(0, adjustedLeaveTopMargins, new Color(0,0,0,0), 
					   0, adjustedLeaveTopMargins + adjustedShadowSize, new Color(0,0,0,adjustedShadowDarkPartOpacity)));
			// Horizontal band just above the picture, fading from transparent at the margin edge
			// to full opacity at the picture edge. It stops S short of the right edge to leave
			// room for the top-right corner. With defaults and a 100x50 picture, it covers x 10 to
			// 105 and y 10 to 15.
			g.fillRect(adjustedLeaveLeftMargins + adjustedShadowSize, 
					   adjustedLeaveTopMargins, 
					   r.width - (adjustedLeaveLeftMargins + 2 * adjustedShadowSize), 
					   adjustedShadowSize);
			// -- Left side
			g.setPaint(new GradientPaint(adjustedLeaveLeftMargins, 0, new Color(0,0,0,0), 
					   adjustedLeaveLeftMargins + adjustedShadowSize, 0, new Color(0,0,0,adjustedShadowDarkPartOpacity)));
			// Vertical band left of the picture, fading from left to right. It spans from T+S down
			// to height-S, so the top-left and bottom-left corner squares close both ends.
			g.fillRect(adjustedLeaveLeftMargins,
					   adjustedLeaveTopMargins + adjustedShadowSize,
					   adjustedShadowSize,
					   r.height - (adjustedLeaveTopMargins + 2 * adjustedShadowSize));
			// -- Top-Left corner
			Point2D center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
			float radius = adjustedShadowSize;
			float[] dist = {0f,1f};
			Color[] colors = {new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity), new Color(0f, 0f, 0f, 0f)};
			Paint p = pvm.getRadialGradientPaint(center, radius, dist, colors);
			g.setPaint(p);
			g.fillRect(adjustedLeaveLeftMargins, 
					   adjustedLeaveTopMargins, 
					   adjustedShadowSize, 
					   adjustedShadowSize);
			// -- Down-Left corner
			center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, r.height - adjustedShadowSize);
			radius = adjustedShadowSize;
			float[] dist2 = {0f,1f};
			Color[] colors2 = {new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity), new Color(0f, 0f, 0f, 0f)};
			p = pvm.getRadialGradientPaint(center, radius, dist2, colors2);
			g.setPaint(p);
			g.fillRect(adjustedLeaveLeftMargins, 
					   r.height - adjustedShadowSize, 
					   adjustedShadowSize, 
					   adjustedShadowSize);
			// Top-Right corner
			center = new Point2D.Float(r.width - adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
			radius = adjustedShadowSize;
			float[] dist3 = {0f,1f};
			Color[] colors3 = {new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity), new Color(0f, 0f, 0f, 0f)};
			p = pvm.getRadialGradientPaint(center, radius, dist3, colors3);
			g.setPaint(p);
			g.fillRect(r.width - adjustedShadowSize, 
					   adjustedLeaveTopMargins, 
					   adjustedShadowSize, 
					   adjustedShadowSize);
						
			// Painting frame and image
			double wScaleFactor = 1.0 * tn.getWidth() / ((1.0 * frame.getWidth()));
			double hScaleFactor = 1.0 * tn.getHeight() / ((1.0 * frame.getHeight()));
			// -- Picture
			g.drawImage(tn, r.x + r.width - tn.getWidth(), r.y + r.height - tn.getHeight(), r.x + r.width, r.y + r.height, 0, 0, tn.getWidth(), tn.getHeight(), null);
			// -- Frame
			g.drawImage(frame, r.x + r.width - (int)(frame.getWidth() * wScaleFactor), r.y + r.height - (int)(frame.getHeight() * hScaleFactor), r.x + r.width, r.y + r.height, 0, 0, frame.getWidth(), frame.getHeight(), null);
			
			g.dispose();
		}		
		// Still null when tnOrig was null, because nothing above runs in that case.
		return result;
	}
	
	/**
	 * Returns a new settings object on every call, so callers share no state through it.
	 */
	public UISettings getUISettings() {
		return new UISettings();
	}

}
