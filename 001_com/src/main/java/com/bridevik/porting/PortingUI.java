package com.bridevik.porting;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.platformui.BaseUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public abstract class PortingUI {
	public static final int lockedLayouts = 8888;
	public static final int unlockedLayouts = 8887;
	

	public void setAboutMenuItem(JMenu m, JMenuItem mi) {
		// Adds the About item in the program menu.
		m.add(mi);
	}

	public void setPreferencesMenuItem(JMenu m, JMenuItem mi) {
		// Adds the Preferences item in the program menu (including separator).
		m.add(JFactory.newJSeparator());
		// The separator goes in before the item, so it sits between this item and whatever the
		// menu already holds.
		m.add(mi);
	}

	public void setQuitMenuItem(JMenu m, JMenuItem mi) {
		// Adds the Quit item in the program menu (including separator).
		m.add(JFactory.newJSeparator());
		// As with Preferences, the separator is added before the item.
		m.add(mi);
	}

	public PortingUI() {

		String rolloverFile = "rollover.png";
		try {
			// The constructor fills static fields, so every new instance reassigns the files
			// shared by the static button factories. Until the first instance is built, both stay
			// null and the factories skip the composed images. If a lookup throws, that field
			// keeps its previous value.
			ROLLOVER_FILE = new File(BridevikUtils.getResourceDir(), rolloverFile);
		} catch (Throwable t) {
			System.err.println("Error opening file " + rolloverFile);
		}

		String selectedFile = "selected.png";
		try {
			SELECTED_FILE = new File(BridevikUtils.getResourceDir(), selectedFile);
		} catch (Throwable t) {
			System.err.println("Error opening file " + selectedFile);
		}
	}

	private static File ROLLOVER_FILE = null;
	private static File SELECTED_FILE = null;

	protected Color _darkColor = null;
	protected Color _titleTopColor = null;
	protected Color _titleBottomColor = null;
	protected Color _midColor = null;
	protected Color _lightColor = null;
	protected Color _moColor = null;
	protected Color _topButtonColor = null;
	protected Color _bottomButtonColor = null;
	protected Color _projectButtonAreaLeftColor = null;
	protected Color _projectButtonAreaMidColor = null;
	protected Color _projectButtonAreaRightColor = null;
	protected Color _projectListLeftColor = null;
	protected Color _projectListRightColor = null;
	protected Color _workAreaTopColor = null;
	protected Color _workAreaBottomColor = null;
	protected Color _wizardTopBackgroundColor = null;
	protected Color _wizardTopFontColor = null;
	protected Color _projectListFontColor = null;
	protected Color _projectButtonAreaFontColor = null;

	/**
	 * Load colours for the app. An implementation for your UI SHOULD over ride
	 * this method in order to implement your UIs model of colour.
	 * 
	 */
	protected void loadUIColors() {

		// Uses the KodakUI settings when the KodakUI is active,
		// otherwise the private label colors.

		String uiType = BaseUI.getInstance().getUIName();
		// The UI name is matched case-insensitively. This branch returns early and sets no font,
		// work-area or wizard colours. Those keep their previous values, which are null unless set
		// elsewhere.
		if (uiType != null && uiType.equalsIgnoreCase("KodakUI")) {
			_titleTopColor = KodakUISettings._titleTopColor;
			_titleBottomColor = KodakUISettings._titleBottomColor;

			_lightColor = KodakUISettings._light;
			_midColor = KodakUISettings._mid;
			_darkColor = KodakUISettings._dark;

			_moColor = KodakUISettings._productBarMouseOver;
			_topButtonColor = KodakUISettings._productBarTop;
			_bottomButtonColor = KodakUISettings._productBarBottom;
			_projectButtonAreaLeftColor = KodakUISettings._projectBarLeft;
			_projectButtonAreaMidColor = KodakUISettings._projectBarMid;
			_projectButtonAreaRightColor = KodakUISettings._projectBarRight;
			_projectListLeftColor = KodakUISettings._projectListAreaLeft;
			_projectListRightColor = KodakUISettings._projectListAreaRight;
			return;
		}

		// Values are hex digits without the '#', which is added before decoding. For example,
		// "3577A6" decodes to (53, 119, 166). Each key found overwrites its field, and a missing
		// key leaves the field unchanged. A value that is not a String, or not valid hex, throws,
		// and the keys after it are not read.
		Map colors = PrivateLabelManager.getUIColors();
		if (colors == null) {
			// Without private-label colours every field keeps its current value.
			return;
		}
		String val = null;

		val = (String)colors.get("Dark");
		if (val != null) {
			_darkColor = Color.decode("#" + val);
		}
		val = (String)colors.get("TitleTop");
		if (val != null) {
			_titleTopColor = Color.decode("#" + val);
		}
		val = (String)colors.get("TitleBottom");
		if (val != null) {
			_titleBottomColor = Color.decode("#" + val);
		}
		val = (String)colors.get("Mid");
		if (val != null) {
			_midColor = Color.decode("#" + val);
		}
		val = (String)colors.get("Light");
		if (val != null) {
			_lightColor = Color.decode("#" + val);
		}

		val = (String)colors.get("ProductBarMouseOver");
		if (val != null) {
			_moColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProductBarTop");
		if (val != null) {
			_topButtonColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProductBarBottom");
		if (val != null) {
			_bottomButtonColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProjectBarLeft");
		if (val != null) {
			_projectButtonAreaLeftColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProjectBarMid");
		if (val != null) {
			_projectButtonAreaMidColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProjectBarRight");
		if (val != null) {
			_projectButtonAreaRightColor = Color.decode("#" + val);
		}

		val = (String)colors.get("ProjectBarFont");
		if (val != null) {
			_projectButtonAreaFontColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProjectListAreaLeft");
		if (val != null) {
			_projectListLeftColor = Color.decode("#" + val);
		}
		val = (String)colors.get("ProjectListAreaRight");
		if (val != null) {
			_projectListRightColor = Color.decode("#" + val);
		}

		val = (String)colors.get("ProjectListFont");
		if (val != null) {
			_projectListFontColor = Color.decode("#" + val);
		}
		val = (String)colors.get("MainWorkAreaTop");
		if (val != null) {
			_workAreaTopColor = Color.decode("#" + val);
		}
		val = (String)colors.get("MainWorkAreaBottom");
		if (val != null) {
			_workAreaBottomColor = Color.decode("#" + val);
		}

		val = (String)colors.get("WizardTopFont");
		if (val != null) {
			_wizardTopFontColor = Color.decode("#" + val);
		}
		val = (String)colors.get("WizardTopBackground");
		if (val != null) {
			_wizardTopBackgroundColor = Color.decode("#" + val);
		}
	}

	public void enableLookAndFeel() {

		installLookAndFeel();
	}

	public void disableLookAndFeel() {

		try {
			// Failures are ignored, leaving the current look and feel in place. Components that
			// already exist are not updated here.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		}
		;
	}

	public abstract void installLookAndFeel();

	public int getPreferedToolBarHight() {
		return 32;
	}

	/**
	 * Utility method for creating toolbar buttons.
	 */
	public static JButton makeToolbarButton(final Action action) {

		// An action's own "disabledIcon", "rolloverIcon" and "selectedIcon" values win. Otherwise
		// the rollover and selected images are composed from rollover.png and selected.png with
		// the action's "smallIconFile" drawn on top.
		SwingRunnable runnable = new SwingRunnable() {

			public void run() {

				try {
					JButton button = null;

					button = new JButton(action);

					// This clears the text only once. A later change of the Action's name sets the
					// text again through the button's action property listener.
					button.setText(null); // Toolbar buttons should have images
					// only, not text as well

					File iconFile = (File)action.getValue("smallIconFile");

					if (action.getValue("disabledIcon") != null) {
						button.setDisabledIcon((Icon)action.getValue("disabledIcon"));
					}
					// Process rollover icon
					if (action.getValue("rolloverIcon") != null) { // Sadly, the rollover icon is not a standard
						// Action key
						button.setRolloverIcon((Icon)action.getValue("rolloverIcon"));
					} else if (ROLLOVER_FILE != null && ROLLOVER_FILE.exists() && iconFile != null) {
						// Reached only when the action has no "rolloverIcon" and "smallIconFile"
						// is set. The rollover image fixes the canvas size and is drawn first. The
						// icon is drawn over it at 0,0, so any part of the icon beyond the
						// rollover image's bounds is clipped. If the icon file is set but missing,
						// the plain rollover image is used.
						BufferedImage image = Imaging.getBufferedImage(ROLLOVER_FILE);
						BufferedImage finalImage = image;
						Color rgb = new Color(image.getRGB(0,0));
						if (iconFile.exists()) {
							BufferedImage iconImage = Imaging.getBufferedImage(iconFile);
							finalImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
							Graphics2D graphics = finalImage.createGraphics();
							graphics.drawImage(image, 0, 0, null);
							graphics.drawImage(iconImage, 0, 0, null);
							graphics.dispose();
						}
						ImageIcon icon = new ImageIcon(finalImage);
						button.setRolloverIcon(icon);
					}

					// Process selected icon
					if (action.getValue("selectedIcon") != null) {
						button.setSelectedIcon((Icon)action.getValue("selectedIcon"));
					} else if (SELECTED_FILE != null && SELECTED_FILE.exists() && iconFile != null) {
						// Same composition as the rollover image, with selected.png as the base
						// and the same clipping and missing-file behaviour.
						BufferedImage image = Imaging.getBufferedImage(SELECTED_FILE);
						BufferedImage finalImage = image;
						Color rgb = new Color(image.getRGB(0,0));
						if (iconFile.exists()) {
							BufferedImage iconImage = Imaging.getBufferedImage(iconFile);
							finalImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
							Graphics2D graphics = finalImage.createGraphics();
							graphics.drawImage(image, 0, 0, null);
							graphics.drawImage(iconImage, 0, 0, null);
							graphics.dispose();
						}
						ImageIcon icon = new ImageIcon(finalImage);
						button.setSelectedIcon(icon);
					}

					button.setAlignmentX(0.5f);
					button.setMargin(new Insets(2, 2, 2, 2));
					button.setFocusPainted(false);

					// This fallback runs after the rollover and selected images are built, so
					// those compositions use only the "smallIconFile" value. The path taken from
					// the small icon's description feeds only customButton below.
					if (iconFile == null || !iconFile.exists()) {
						try {
							// The icon description is taken as a file path. A missing small icon,
							// one that is not an ImageIcon, or a null description throws here. The
							// exception is swallowed and the button simply skips customButton.
							iconFile = new File(((ImageIcon)action.getValue(Action.SMALL_ICON)).getDescription());
						} catch (Exception exc) {
						}
					}
					if (iconFile != null && iconFile.exists()) {
						// Only the file name, not the full path, is passed on.
						BridevikUtils.customButton(button, iconFile.getName());
					}

					// Reached only when every step succeeds. On an exception it is logged and no
					// result is set.
					setResult(button);
				} catch (Exception exc) {
					Debug.debug(exc);
				}

			}

		};

		SwingTools.safeInvokeAndWait(runnable);

		// The result is read only after safeInvokeAndWait has returned.
		return (JButton)runnable.getResult();

	}

	/**
	 * Utility method for creating toolbar and toggle buttons with text and icons.
	 */
	public static JToggleButton makeToolbarToggleButton(final Action action) {
		// Defaults to icon only, so the action's name is never shown.
		return makeToolbarToggleButton(action, true);
	}

	/**
	 * Utility method for creating toolbar and toggle buttons with text and icons.
	 */
	public static JToggleButton makeToolbarToggleButton(final Action action, final boolean iconOnly) {

		SwingRunnable runnable = new SwingRunnable() {

			public void run() {

				try {
					JToggleButton button = null;

					// Overriding setText, rather than clearing the text once as makeToolbarButton
					// does, makes every later setText call honour iconOnly, including the ones the
					// Action triggers when its name changes.
					button = new JToggleButton(action) {
						@Override
						public void setText(String text) {
							if (iconOnly) {
								super.setText(null);
							} else {
								super.setText(text);
							}

						}
					};

					File iconFile = (File)action.getValue("smallIconFile");

					if (action.getValue("disabledIcon") != null) {
						button.setDisabledIcon((Icon)action.getValue("disabledIcon"));
					}
					// Process rollover icon
					if (action.getValue("rolloverIcon") != null) { // Sadly, the rollover icon is not a standard
						// Action key
						button.setRolloverIcon((Icon)action.getValue("rolloverIcon"));
					} else if (ROLLOVER_FILE != null && ROLLOVER_FILE.exists() && iconFile != null) {
						// Same composition as in makeToolbarButton: the rollover image is the base
						// and the icon is drawn on top at 0,0.
						BufferedImage image = Imaging.getBufferedImage(ROLLOVER_FILE);
						BufferedImage finalImage = image;
						Color rgb = new Color(image.getRGB(0,0));
						if (iconFile.exists()) {
							BufferedImage iconImage = Imaging.getBufferedImage(iconFile);
							finalImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
							Graphics2D graphics = finalImage.createGraphics();
							graphics.drawImage(image, 0, 0, null);
							graphics.drawImage(iconImage, 0, 0, null);
							graphics.dispose();
						}
						ImageIcon icon = new ImageIcon(finalImage);
						button.setRolloverIcon(icon);
					}

					// Process selected icon
					if (action.getValue("selectedIcon") != null) {
						button.setSelectedIcon((Icon)action.getValue("selectedIcon"));
					} else if (SELECTED_FILE != null && SELECTED_FILE.exists() && iconFile != null) {
						// Same composition with selected.png as the base.
						BufferedImage image = Imaging.getBufferedImage(SELECTED_FILE);
						BufferedImage finalImage = image;
						Color rgb = new Color(image.getRGB(0,0));
						if (iconFile.exists()) {
							BufferedImage iconImage = Imaging.getBufferedImage(iconFile);
							finalImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
							Graphics2D graphics = finalImage.createGraphics();
							graphics.drawImage(image, 0, 0, null);
							graphics.drawImage(iconImage, 0, 0, null);
							graphics.dispose();
						}
						ImageIcon icon = new ImageIcon(finalImage);
						button.setSelectedIcon(icon);
					}

					button.setAlignmentX(0.5f);
					button.setMargin(new Insets(2, 2, 2, 2));
					button.setFocusPainted(false);

					if (iconFile == null || !iconFile.exists()) {
						try {
							iconFile = new File(((ImageIcon)action.getValue(Action.SMALL_ICON)).getDescription());
						} catch (Exception exc) {
						}
					}
					if (iconFile != null && iconFile.exists()) {
						BridevikUtils.customButton(button, iconFile.getName());
					}

					setResult(button);
				} catch (Exception exc) {
					Debug.debug(exc);
				}

			}

		};

		SwingTools.safeInvokeAndWait(runnable);

		return (JToggleButton)runnable.getResult();

	}

	public static JLabel makeLabel(final String text) {
		SwingRunnable runnable = new SwingRunnable() {

			public void run() {

				try {
					JLabel label = new JLabel(text);

					setResult(label);
				} catch (Exception exc) {
					Debug.debug(exc);
				}

			}

		};

		SwingTools.safeInvokeAndWait(runnable);

		return (JLabel)runnable.getResult();
	}

	public static JLabel makeLabel() {
		// A null text gives a label with no text.
		return makeLabel(null);
	}

	private Color defaultElementSelectionColor = new Color(0, 91, 154);
	private Color defaultElementBorderColor = Color.GRAY;

	/**
	 * 
	 * @return default selection color used for border selection
	 * of objects
	 */
	public Color getDefaultElementSelectionColor() {
		return defaultElementSelectionColor;
	}

	public void setDefaultElementSelectionColor(Color defaultSelectionColor) {
		// Stored as given, with no null check, and kept per instance.
		this.defaultElementSelectionColor = defaultSelectionColor;
	}

	/**
	 * 
	 * @return default border color which will be used for all
	 * not-selected page elements
	 */
	public Color getDefaultElementBorderColor() {
		return defaultElementBorderColor;
	}

	public void setDefaultElementBorderColor(Color defaultElementBorderColor) {
		// Stored as given, with no null check.
		this.defaultElementBorderColor = defaultElementBorderColor;
	}

	/**
	 * @return title color for popup dialogs' title labels
	 */
	public static Color getPopupTitleColor() {
		return new Color(52, 52, 52);
	}

	/**
	 * Helper class for designating the possible usable rendering
	 * hints.
	 */
	public static enum RenderingHints {
		KEY_ANTIALIASING, KEY_TEXT_ANTIALIASING, KEY_STROKE_CONTROL, VALUE_ANTIALIAS_ON, VALUE_TEXT_ANTIALIAS_GASP, VALUE_STROKE_PURE
	}

	/**
	 * Define on your own per portingUI. Color must by returned
	 * with a transparency, so consider specific UISettings.
	 * 
	 * @return border color for the picture view
	 */
	public Color getPictureViewBorderColor() {
		// Reads the settings through Porting.getPortingUI(), not this instance, so the result
		// follows whichever instance that returns.
		return Porting.getPortingUI().getUISettings().getColorWithTransparency(Color.white, TransparencyLevel.LEAST_TRANSPARENT);
	}

	/**
	 * Helper method that should set a window's opaque by the given parameter.
	 * 
	 * @param window window, usually a <code>JDialog</code> to set an opaque value
	 * @param opaque opaque value
	 */
	public abstract void setWindowOpaque(Window window, boolean opaque);

	/**
	 * The instance is used for keeping all fonts' and component styles settings inside
	 * the application.
	 * 
	 */
	public class UISettings {
		/** keypair for enable/disable the current havebackcolor in class on the current LAF **/
		public String DO_NOT_PAINT_BUTTON_BG = "digilabslaf.do_not_paint_button_bg";
		public String USE_BUTTON_BG = "digilabslaf.use_button_bg";
		public String DO_NOT_USE_SUBSTANCE_FG = "digilabslaf.do_not_use_substance_fg";

		/**
		 * Returns the color used to draw the top title bar
		 */
		public Color getTitleTopColor() {
			return Color.decode("#ff0000");
		}

		/**
		 * Returns the color used to draw the bottom title bar
		 */
		public Color getTitleBottomColor() {
			return Color.decode("#ff0000");
		}

		/**
		 * Returns the most dark (pure) color of the theme
		 */
		public Color getDarkColor() {
			return Color.decode("#ff0000");
		}

		/**
		 * Returns the color used for main background everywhere
		 * Default is Color.lightgray
		 * 
		 * @see getLightBgColor(), getExtraLightBgColor(), getLightestBgColor()
		 */
		public Color getMidColor() {
			return Color.lightGray;
		}

		/**
		 * Returns secondary, lighter background color
		 * 
		 * @see getMidColor(), getExtraLightBgColor(), getLightestBgColor()
		 */
		public Color getLightColor() {
			return new Color(0xF0, 0xF0, 0xF0);
		}

		/**
		 * Returns most dark gray color used in styling - default color is Color.BLACK
		 * 
		 * @see getDarkColor(), getMediumGrayColor(), getLightestGrayColor() 
		 */
		public Color getDarkestGrayColor() {
			return Color.black;
		}

		/**
		 * Returns most light gray color used in styling - default color is Color.WHITE
		 * 
		 * @see getLightestBgColor(), getDarkGrayColor(), getDarkestGrayColor() 
		 */
		public Color getLightestGrayColor() {
			return Color.white;
		}

		/**
		 * Returns gray color used in styling
		 * 
		 * @see getMediumGrayColor(), getDarkestGrayColor(), getLightestGrayColor() 
		 */
		public Color getDarkGrayColor() {
			return Color.darkGray;
		}

		/**
		 * Returns gray color used in styling
		 * 
		 * @see getDarkGrayColor(), getLightestGrayColor(), getMidColor() 
		 */
		public Color getMediumGrayColor() {
			return Color.gray;
		}

		/**
		 * Returns most light gray - different definition can be seen at {@link getLightBgColor()} 
		 * 
		 * @see getLightestGrayColor()
		 */
		public Color getLightestBgColor() {
			// Delegates rather than repeating the colour, so overriding getLightestGrayColor also
			// changes this one.
			return this.getLightestGrayColor();
		}

		/**
		 * Defines the most light color which can be used for backgrounds,
		 * or in other words the most light gray, but not the completely white color
		 * that should be used just in a content divs for example
		 * 
		 * @see getMidColor()
		 */
		public Color getLightBgColor() {
			// Follows getMidColor, so an override of that method changes this colour too.
			return this.getMidColor();
		}

		/**
		 * Defines almost but not the most light color which can be used for backgrounds,
		 * or in other words the 'very' light gray, but not the completely white color
		 * that should be used just in a content divs for example
		 * 
		 * @see getLightBgColor()
		 */
		public Color getExtraLightBgColor() {
			// Follows getLightColor, so an override of that method changes this colour too.
			return this.getLightColor();
		}

		/**
		 * Transformation method that returns the source color with set transparency.
		 * The original color's values are kept.
		 * 
		 * @param color source color
		 * @param transparencyLevel defined level of transparency
		 * @return color with added transparency
		 */
		public Color getColorWithTransparency(Color color, TransparencyLevel transparencyLevel) {
			// Only the RGB channels are kept and the input alpha is replaced. For example, white
			// at a level whose alpha is a gives (255, 255, 255, a).
			return new Color(color.getRed(), color.getGreen(), color.getBlue(), transparencyLevel.getAlpha());
		}

	}

	/**
	 * Gets the <code>UISettings</code> instance that is used for keeping all fonts and component styles settings inside
	 * the application.
	 * 
	 * @return UISettings instance (or its child)
	 */
	public UISettings getUISettings() {
		// A new object is built per call. Subclasses override this to supply their own colours.
		// GridSettings and getPictureViewBorderColor read through this method, so an override
		// reaches them too.
		return new UISettings();
	}

	/**
	 * The instance is used for keeping all grid settings inside
	 * the application.
	 * 
	 */
	public class GridSettings {
		public Color getGridColor() {
			// Goes through the outer instance's getUISettings, so a subclass override is picked up
			// by every grid colour.
			return PortingUI.this.getUISettings().getMidColor();
		}

		public Color getDrawDangerZoneColor() {
			return PortingUI.this.getUISettings().getDarkColor();
		}

		public Color getExtraBleedSizeColor() {
			return PortingUI.this.getUISettings().getDarkGrayColor();
		}

		public Color getExtraBleedSizeFrameColor() {
			return PortingUI.this.getUISettings().getLightestGrayColor();
		}
	}

	/**
	 * Gets the <code>GridSettings</code> instance that is used for keeping all grid settings inside
	 * the application.
	 * 
	 * @return GridSettings instance (or its child)
	 */
	public GridSettings getGridSettings() {
		return new GridSettings();
	}

	/**
	 * The instance is used for keeping all book validator settings inside
	 * the application.
	 * 
	 */
	public class BookValidatorViewSettings {
		public Color getNoproblemBorder() {
			return new Color(116, 199, 104);
		}

		public Color getInfoFill() {
			return new Color(212, 222, 219);
		}

		public Color getInfoBorder() {
			return new Color(118, 180, 235);
		}

		public Color getWarningFill() {
			return new Color(255, 233, 171);
		}

		public Color getWarningBorder() {
			return new Color(246, 211, 87);
		}

		public Color getErrorFill() {
			return new Color(237, 209, 207);
		}

		public Color getErrorBorder() {
			return new Color(245, 116, 172);
		}
	}

	/**
	 * Gets the <code>BookValidatorViewSettings</code> instance that is used for keeping all book validator settings inside
	 * the application.
	 * 
	 * @return BookValidatorViewSettings instance (or its child)
	 */
	public BookValidatorViewSettings getBookValidatorViewSettings() {
		return new BookValidatorViewSettings();
	}

	/**
	 * The instance is used for keeping all ProjectPanel settings inside
	 * the application.
	 * 
	 */
	public class ProjectPanelSettings {
		public Color getButtonsEndColor() {
			return new Color(141, 172, 187);
		}

		public Color[] getButtonAreaBackgroundGradientColors() {
			Color[] retArr = { Color.decode("#3577A6"), new Color(119, 155, 184), new Color(141, 167, 190), new Color(163, 179, 196) };

			return retArr;
		}

		/**
		 * There is one fraction per colour from getButtonAreaBackgroundGradientColors, increasing
		 * from 0 to 1. Change both arrays together.
		 */
		public float[] getButtonAreaBackgroundGradientDistribution() {
			float[] dist = { 0f, .5f, .75f, 1f };
			return dist;
		}

		public Color getMOColor() {
			return Color.black;
		}

		public Color getTopButtonColor() {
			return Color.decode("#A5A5A5");
		}

		public Color getBottomButtonColor() {
			return Color.decode("#A5A5A5");
		}

	}

	/**
	 * Gets the <code>ProjectPanelSettings</code> instance that is used for keeping all ProjectPanel settings inside
	 * the application.
	 * 
	 * @return instance (or its child)
	 */
	public ProjectPanelSettings getProjectPanelSettings() {
		return new ProjectPanelSettings();
	}

	/**
	 * Banner Panel Settings
	 */
	public class BannerPanelSettings {
		public Color[] getColors() {
			Color[] retArr = { Color.green, new Color(119, 155, 184), Color.decode("#3577A6"), Color.green };
			return retArr;
		}

		public float[] getDistribution() {
			// There is one fraction per colour in getColors, and the last stop is at 0.6, not 1.
			float[] dist = { 0f, .175f, 0.33f, 0.6f };
			return dist;
		}
	}

	public BannerPanelSettings getBannerPanelSettings() {
		return new BannerPanelSettings();
	}

	public class GradientBackgroundSettings {
		public Color[] getProjectListColors() {
			Color[] retArr = { new Color(163, 179, 196), Color.decode("#2D73A2") };
			return retArr;
		}

		/**
		 * Each distribution getter in this class has one entry per colour in the matching colours
		 * getter, in increasing order from 0. Keep the pairs in step when editing.
		 */
		public float[] getProjectListDistribution() {
			float[] dist = { 0, 1f };
			return dist;
		}

		public Color getdarkerColor() {
			return Color.black;
		}

		public Color getLighterColor() {
			return Color.white;
		}

		public Color[] getDesktopColors() {
			Color[] retArr = { Color.decode("#9db0c2"), Color.decode("#88a4bc") };
			return retArr;
		}

		public float[] getDesktopDistribution() {
			float[] dist = { 0, 1f };
			return dist;
		}

		public Color[] getDesktopMacStyleColors() {
			Color[] retArr = { Color.WHITE, new Color(209, 218, 228), new Color(97, 143, 178) };
			return retArr;
		}

		public float[] getDesktopMacStyleDistribution() {
			float[] dist = { 0, .075f, 1f };
			return dist;
		}

		public Color[] getDesktopMacStyle2Colors() {
			Color[] retArr = { Color.WHITE, new Color(119, 155, 184) };
			return retArr;
		}

		public float[] getDesktopMacStyle2Distribution() {
			// The last stop is at 0.75, not 1.
			float[] dist = { 0, .75f };
			return dist;
		}

		public Color[] getDesktopMacStyle3Colors() {
			Color[] retArr = { Color.WHITE, Color.WHITE, new Color(144, 171, 196), new Color(119, 155, 184) };
			return retArr;
		}

		public float[] getDesktopMacStyle3Distribution() {
			float[] dist = { 0, .25f, .9f, 1f };
			return dist;
		}

		public Color[] getDesktopMacStyle4Colors() {
			Color[] retArr = { Color.WHITE, new Color(152, 178, 200), new Color(119, 155, 184) };
			return retArr;
		}

		public float[] getDesktopMacStyle4Distribution() {
			float[] dist = { 0, .4f, 1f };
			return dist;
		}

		public Color[] getDesktopMacStyle5Colors() {
			Color[] retArr = { Color.WHITE, Color.WHITE, new Color(162, 183, 204), new Color(119, 155, 184) };
			return retArr;
		}

		public float[] getDesktopMacStyle5Distribution() {
			float[] dist = { 0, .5f, .6538f, 1f };
			return dist;
		}

	}

	public GradientBackgroundSettings getGradientBackgroundSettings() {
		return new GradientBackgroundSettings();
	}

	public class FFProgressPainterSettings {
		/**
		 * The colors to use in the progress bar.
		 */
		final Color[] colors = { new Color(0xa3, 0x4e, 0x00), new Color(0xb9, 0x5c, 0x00),
								new Color(0xc7, 0x62, 0x00), new Color(0xd5, 0x6a, 0x00),
								new Color(0xea, 0x78, 0x00), new Color(0xf8, 0x76, 0x00),
								new Color(0xff, 0x8f, 0x16), new Color(0xff, 0x93, 0x32)
		};

		public Color[] getColors() {
			// Returns the field itself, not a copy. Changes made by a caller show up in later
			// calls on the same instance, while each getFFProgressPainterSettings call builds a
			// fresh one.
			return colors;
		}
	}

	public FFProgressPainterSettings getFFProgressPainterSettings() {
		return new FFProgressPainterSettings();
	}

	public class PrivateLabelManagerSettings {
		public Color getContrasColor() {
			return new Color(0x68, 0x92, 0xff);
		}

		public Color getStandardColor() {
			return new Color(0xf5, 0xf6, 0xf8);
		}

		public Color getDesktopColor() {
			return new Color(0x7f, 0x7f, 0x7f);
		}

		public Color getSelection() {
			return new Color(0x68, 0x92, 0xff);
		}

		public Color getRolloverColor() {
			return new Color(0xba, 0xd7, 0xff);
		}

		public Color getHighlight() {
			return new Color(0xba, 0xd7, 0xff);
		}
	}

	public PrivateLabelManagerSettings getPrivateLabelManagerSettings() {
		return new PrivateLabelManagerSettings();
	}

	/**
	 * Creates and returns new cell renderer for JComboBox that should be used as font chooser
	 * 
	 * @param comboBox combo box to use the new renderer, value <code>null</code> is allowed
	 * @return new cell renderer instance
	 */
	public abstract ListCellRenderer getFontComboBoxRenderer(final JComboBox comboBox);

	/**
	 * Creates and returns new cell renderer for JComboBox that should be used as layout chooser
	 * 
	 * @param comboBox combo box to use the new renderer, value <code>null</code> is allowed
	 * @return new cell renderer instance
	 */
	public abstract ListCellRenderer getLayoutPanelListCellRenderer(final JComboBox comboBox);

	public Color getWizardTopBackgroundColor() {
		return _wizardTopBackgroundColor;
	}

	public void setWizardTopBackgroundColor(Color _wizardTopBackgroundColor) {
		this._wizardTopBackgroundColor = _wizardTopBackgroundColor;
	}

	public Color getWizardTopFontColor() {
		return _wizardTopFontColor;
	}

	public void setWizardTopFontColor(Color _wizardTopFontColor) {
		this._wizardTopFontColor = _wizardTopFontColor;
	}

	public Color getProjectListFontColor() {
		return _projectListFontColor;
	}

	public void setProjectListFontColor(Color _projectListFontColor) {
		this._projectListFontColor = _projectListFontColor;
	}

	public Color getProjectButtonAreaFontColor() {
		return _projectButtonAreaFontColor;
	}

	public void setProjectButtonAreaFontColor(Color _projectButtonAreaFontColor) {
		this._projectButtonAreaFontColor = _projectButtonAreaFontColor;
	}

	public int getLangPrefListSize() {
		return 40;
	}
}
