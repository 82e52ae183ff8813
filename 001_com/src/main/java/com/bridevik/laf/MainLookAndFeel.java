/*
 * Defines a Substance-based look and feel that registers the com.bridevik.laf UI delegate classes,
 * fixed system colors, a root pane border and lazily loaded file chooser icons through the
 * UIDefaults hooks that Swing calls when a look and feel is initialised. Separately,
 * getShadowedImage builds drop-shadowed thumbnails. It scales a source image into a bounding box
 * and paints a soft shadow band along the top and left of a larger transparent canvas. It then
 * draws the thumbnail and a cached frame overlay flush with the canvas's bottom-right corner. One
 * UISettings object is shared by every instance.
 */
package com.bridevik.laf;

import com.bridevik.imaging.Imaging;
import com.bridevik.laf.skin.MainSkin;
import com.bridevik.laf.utils.border.MainPaneBorder;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingVM;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.api.SubstanceSkin;

public class MainLookAndFeel extends SubstanceLookAndFeel implements BrideVikLookAndFeel {

	/**
	 * The default constructor supplies MainSkin; the protected one lets a subclass keep all these
	 * defaults with a different Substance skin.
	 */
	public MainLookAndFeel() { super(new MainSkin()); }

	protected MainLookAndFeel(SubstanceSkin skin) { super(skin); }

	public String getDescription() { return "Main Look of Bridevik Apps"; }
	public String getID() { return "main"; }
	public String getName() { return "Main"; }
	public boolean isNativeLookAndFeel() { return false; }
	public boolean isSupportedLookAndFeel() { return true; }

	@Override
	protected void initClassDefaults(UIDefaults table) {
		// Substance's delegates are registered first, so the entries below override them for the
		// listed keys while unlisted keys keep Substance's classes.
		super.initClassDefaults(table);
		String mainPack = "com.bridevik.laf.";
		// Flat key/value pairs: each UI key is followed by the fully qualified class name that
		// UIDefaults loads by reflection when a component asks for its delegate.
		Object[] uiDefaults = {
			"ScrollBarUI",			mainPack + "MainScrollBarUI"
			,"ButtonUI",			mainPack + "MainButtonUI"
			,"ToggleButtonUI",		mainPack + "MainToggleButtonUI"
			,"RadioButtonUI", 		mainPack + "MainRadioButtonUI"
			,"ComboBoxUI",			mainPack + "MainComboBoxUI"
			,"ListUI",   			mainPack + "MainListUI"
			,"MenuUI",   			mainPack + "MainMenuUI"
			,"MenuItemUI",   		mainPack + "MainMenuItemUI"
			,"CheckBoxMenuItemUI",	mainPack + "MainCheckBoxMenuItemUI"
			,"CheckBoxUI",			mainPack + "MainCheckBoxUI"   
			,"PanelUI",				mainPack + "MainPanelUI"   
			,"RootPaneUI",			mainPack + "MainRootPaneUI" 
			,"SliderUI",			mainPack + "MainSliderUI"   
			,"TextFieldUI",			mainPack + "MainTextFieldUI"
			,"ToolBarUI",			mainPack + "MainToolBarUI"   
			,"ScrollPaneUI",		mainPack + "MainScrollPaneUI"   
			// without file chooser support a dummy key is registered so FileChooserUI keeps its default
			,Porting.getPortingVM().isMainMetalFileChooserSupported() ? "FileChooserUI" : "DigilbsNonChooser",
									Porting.getPortingVM().isMainMetalFileChooserSupported() ? 
										mainPack + "MainMetalFileChooserUI" : "DigilbsNonChooser"
			,"OptionPaneUI",		mainPack + "MainOptionPaneUI"
			,"LabelUI",				mainPack + "MainLabelUI"
			,"SpinnerUI",			mainPack + "MainSpinnerUI"
		};
		table.putDefaults(uiDefaults);
	}

	@Override
	protected void initSystemColorDefaults(UIDefaults table) {
		// Key/hex pairs for loadSystemColors; super is not called, so these values are the only
		// system colors this method sets.
		String[] systemColors = {
		       "desktop",				"#E6E6E6", // Color of the desktop background 
		       "activeCaption",			"#0000FF", // Color for captions (title bars) when they are active. 
		       "activeCaptionText",		"#0000FF", // Text color for text in captions (title bars). 
		       "activeCaptionBorder",	"#0000FF", // Border color for caption (title bar) window borders. 
		       "inactiveCaption",		"#0000FF", // Color for captions (title bars) when not active. 
		       "inactiveCaptionText",	"#0000FF", // Text color for text in inactive captions (title bars). 
		       "inactiveCaptionBorder",	"#0000FF", // Border color for inactive caption (title bar) window borders. 
		       "window",				"#eeeeee", // Default color for the interior of windows 
		       "windowBorder",			"#eeeeee",
		       "windowText",			"#000000",
		       "menu",					"#E6E6E6", // Background color for menus 
		       "menuText",				"#000000", // Text color for menus 
		       "text",					"#ffffff", // Text background color 
		       "textText",				"#000000", // Text foreground color 
		       "textHighlight",			"#000000", // Text background color when selected 
		       "textHighlightText",		"#FF0000", // Text color when selected 
		       "textInactiveText",		"#999999", // Text color when disabled 
		       "control",				"#E6E6E6", // Default color for controls (buttons, sliders, etc) 
		       "controlText",			"#000000", // Default color for text in controls 
		       "controlHighlight",		"#FFFFFF", // Specular highlight (opposite of the shadow) 
		       "controlLtHighlight",	"#000000", // Highlight color for controls 
		       "controlShadow",			"#AAAAAA", // Shadow color for controls 
		       "controlDkShadow",		"#AAAAAA", // Dark shadow color for controls 
		       "scrollbar",				"#FF0000", // Scrollbar background (usually the "track") 
		       "info",					"#FFFFFF", // ToolTip background color 
		       "infoText",				"#000000", // ToolTip text color 
		};
		// Passing false makes Swing decode each hex string with Color.decode instead of asking the
		// platform for native system colors.
		loadSystemColors(table, systemColors, false);
	}
	@Override
	protected void initComponentDefaults(UIDefaults table) {
		// Substance component defaults are loaded first so the border and icons below replace
		// theirs.
		super.initComponentDefaults(table);
		// Each icon is wrapped in a LazyValue, so its PNG is read only the first time that key is
		// looked up; the relative paths resolve against the process working directory.
		Object[] defaults = {
				"RootPane.border", new MainPaneBorder()
				,"FileChooser.directoryIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserDIcon.png");
					}
				}
				,"FileChooser.fileIcon",new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserFileIcon.png");
					}
				}
				,"FileChooser.computerIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserComputerIcon.png");
					}
				}
				,"FileChooser.hardDriveIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserHardDriveIcon.png");
					}
				}
				,"FileChooser.floppyDriveIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserFloppyDriveIcon.png");
					}
				}
				,"FileChooser.newFolderIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserNewFolderIcon.png");
					}
				}
				,"FileChooser.upFolderIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserUpFolderIcon.png");
					}
				}
				,"FileChooser.homeFolderIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserHomeFolderIcon.png");
					}
				}
				,"FileChooser.detailsViewIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserDetailsViewIcon.png");
					}
				}			                
				,"FileChooser.listViewIcon", new UIDefaults.LazyValue() {
					public Object createValue(UIDefaults table) {
						return new ImageIcon("resource/fileChooserListViewIcon.png");
					}
				}
		};
		table.putDefaults(defaults);		
	}

	/**
	 * Returns null when tnOrig is null and throws when the box size is negative. Negative margins,
	 * shadow size or opacity fall back to 5 (left), 10 (top), 5 and 0.85, and a box size of 0
	 * means the original's longer side. Example: a 200x100 image in a box of 50 with defaults
	 * becomes a 50x25 thumbnail on a 60x40 canvas, drawn from (10,15) to (60,40), with 5-pixel
	 * shadow bands above and to its left.
	 */
	public BufferedImage getShadowedImage(int resizeToBoudingBoxSize, BufferedImage tnOrig, 
			int leaveLeftMargins, int leaveTopMargins, int shadowSize, float shadowDarkPartOpacity) throws Exception 
	{
		if (resizeToBoudingBoxSize < 0) throw new Exception("New height must be >= 0 (0 means leave the same size)");
		Porting.getPortingUI();
		PortingVM pvm = Porting.getPortingVM();
		BufferedImage result = null;
		if (tnOrig != null){
			int adjustedResizeToBoundingBoxSize = resizeToBoudingBoxSize;
			// Taking the original's longer side keeps a box of 0 at the original size.
			if (adjustedResizeToBoundingBoxSize == 0) adjustedResizeToBoundingBoxSize = (tnOrig.getHeight() > tnOrig.getWidth()) ? tnOrig.getHeight() : tnOrig.getWidth();
			int adjustedLeaveLeftMargins = leaveLeftMargins;
			if (adjustedLeaveLeftMargins < 0) adjustedLeaveLeftMargins = 5;
			int adjustedLeaveTopMargins = leaveTopMargins;
			if (adjustedLeaveTopMargins < 0) adjustedLeaveTopMargins = 10;
			int adjustedShadowSize = shadowSize;
			if (adjustedShadowSize < 0) adjustedShadowSize = 5;
			float adjustedShadowDarkPartOpacity = shadowDarkPartOpacity;
			if (adjustedShadowDarkPartOpacity < 0) adjustedShadowDarkPartOpacity = 0.85f;			
			// Integer scaling of the shorter side, e.g. 200x100 in a box of 50 gives 50x25. A very
			// thin original keeps at least 1 pixel on that side.
			BufferedImage tn =
				new BufferedImage(
						tnOrig.getHeight() >= tnOrig.getWidth() 
						? Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getWidth()/tnOrig.getHeight()) 
						: adjustedResizeToBoundingBoxSize
						,
						tnOrig.getHeight() >= tnOrig.getWidth() 
						? adjustedResizeToBoundingBoxSize
						: Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getHeight()/tnOrig.getWidth())
						, 
						BufferedImage.TYPE_INT_ARGB
				);				
			// Stretches the whole original into the thumbnail's full bounds; the null observer is
			// enough because a BufferedImage is already loaded.
			Graphics2D tng = tn.createGraphics();
			Rectangle tnr = new Rectangle(tn.getWidth(), tn.getHeight());
			tng.drawImage(
					tnOrig
					,tnr.x, tnr.y, tnr.x + tnr.width, tnr.y + tnr.height
					,0, 0, tnOrig.getWidth(), tnOrig.getHeight()
					,null
			);
			tng.dispose();
			// The frame overlay is read from cal.png in the resource directory on the first call
			// per instance and reused afterwards.
			if (frameBI == null) 
				frameBI = Imaging.getBufferedImage(new File(BridevikUtils.getResourceDir(), "cal.png")); 
			BufferedImage frame = frameBI; 
			// The canvas adds the shadow size plus a margin on the left and top only, so the
			// thumbnail sits flush with the right and bottom edges.
			result = 
					new BufferedImage(
					 tn.getWidth() + adjustedShadowSize + adjustedLeaveLeftMargins
					,tn.getHeight() + adjustedShadowSize + adjustedLeaveTopMargins
					,BufferedImage.TYPE_INT_ARGB
					);
			Rectangle r = new Rectangle(result.getWidth(), result.getHeight());
			Graphics2D g = result.createGraphics();
			// This solid dark fill covers exactly the area the thumbnail will occupy, so it shows
			// only through the thumbnail's transparent or translucent pixels.
			g.setPaint(new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity));
			g.fillRect(
					// x,y
					adjustedLeaveLeftMargins + adjustedShadowSize
					,adjustedLeaveTopMargins + adjustedShadowSize
					,
					r.width - (adjustedLeaveLeftMargins + adjustedShadowSize)
					,
					r.height - (adjustedLeaveTopMargins + adjustedShadowSize)
			);
			// top
			g.setPaint(
					 new GradientPaint(
					 0, adjustedLeaveTopMargins
					,new Color(0f, 0f, 0f, 0f)
					,0, adjustedLeaveTopMargins + adjustedShadowSize
					,new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity)
				)
			);
			// The band above the thumbnail fades from transparent at the top margin to full shadow
			// opacity at the thumbnail's top edge. It starts one shadow width in from the left and
			// stops one shadow width short of the right edge, where the top-right corner takes
			// over.
			g.fillRect(
					// x,y
					adjustedLeaveLeftMargins + adjustedShadowSize
					,adjustedLeaveTopMargins
					,
					r.width - (adjustedLeaveLeftMargins + 2 * adjustedShadowSize)
					,
					adjustedShadowSize
			);
			// left
			g.setPaint(
					 new GradientPaint(
					 adjustedLeaveLeftMargins, 0
					,new Color(0f, 0f, 0f, 0f)
					,adjustedLeaveLeftMargins + adjustedShadowSize, 0
					,new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity)
				)
			);
			// The matching band along the left side runs down to one shadow width above the
			// bottom, where the bottom-left corner is painted.
			g.fillRect(
					// x,y
					adjustedLeaveLeftMargins,
					adjustedLeaveTopMargins + adjustedShadowSize 
					,adjustedShadowSize
					,
					r.height - (adjustedLeaveTopMargins + 2 * adjustedShadowSize)
			);
			// top left
			Point2D center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
			// Each corner square gets a radial gradient centred on the square's corner that
			// touches the thumbnail area. It is dark there and transparent at one shadow width,
			// which rounds off the ends of the bands.
			float radius = adjustedShadowSize;
			float[] dist = {0f, 1.0f};
			Color[] colors = {
					new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity)
					,new Color(0f, 0f, 0f, 0f)
			};
			Paint p = pvm.getRadialGradientPaint(center, radius, dist, colors); 
			g.setPaint(p);
			g.fillRect(
					// x, y
					adjustedLeaveLeftMargins,
					adjustedLeaveTopMargins,
					adjustedShadowSize,
					adjustedShadowSize
			);
			// bottom left
			center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, r.height - adjustedShadowSize);
			radius = adjustedShadowSize;
			float[] bottomDist = {0f, 1.0f};
			Color[] bottomColors = {
					new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity)
					,new Color(0f, 0f, 0f, 0f)
			};
			p = pvm.getRadialGradientPaint(center, radius, bottomDist, bottomColors);
			g.setPaint(p);
			g.fillRect(
					// x,y
					adjustedLeaveLeftMargins, r.height - adjustedShadowSize
					,
					adjustedShadowSize, adjustedShadowSize
			);
			// top right
			center = new Point2D.Float(r.width - adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
			radius = adjustedShadowSize;
			float[] rightDist = {0f, 1.0f};
			Color[] rightColors = {
					new Color(0f, 0f, 0f, adjustedShadowDarkPartOpacity)
					,new Color(0f, 0f, 0f, 0f)
			};
			p = pvm.getRadialGradientPaint(center, radius, rightDist, rightColors);
			g.setPaint(p);
			g.fillRect(
					//x, y
					r.width - adjustedShadowSize, adjustedLeaveTopMargins
					,
					adjustedShadowSize, adjustedShadowSize
			);

			// These ratios stretch the frame image over the thumbnail's size. Example: a 100x80
			// frame and a 50x25 thumbnail give 0.5 and 0.3125, so the frame is drawn at 50x25.
			double wScaleFactor = 1.0 * tn.getWidth()/ (1.0 *frame.getWidth());
			double hScaleFactor = 1.0 * tn.getHeight()/(1.0 *frame.getHeight());

			// The thumbnail goes into the bottom-right corner of the canvas, covering the dark
			// fill painted first.
			g.drawImage(
					tn
					,r.x + r.width - tn.getWidth(), r.y + r.height - tn.getHeight(), r.x + r.width, r.y + r.height
					,0, 0, tn.getWidth(), tn.getHeight()
					,null
			);
			
			// The frame overlay is drawn last so it lies over the thumbnail, with its right and
			// bottom edges aligned to the canvas.
			g.drawImage(
					frame
					,r.x + r.width - (int) (frame.getWidth() * wScaleFactor), r.y + r.height - (int) (frame.getHeight() * hScaleFactor), r.x + r.width, r.y + r.height
					,0, 0, frame.getWidth(), frame.getHeight()
					,null
			);
			g.dispose();
		}			
		return result;
	}

	/**
	 * Being static, one UISettings object is created on the first getUISettings call and shared by
	 * every instance and subclass.
	 */
	protected static UISettings _colors = null;
	public UISettings getUISettings() { if (_colors == null) _colors = new UISettings(); return _colors; }	

	/**
	 * The cached frame image belongs to each instance and is filled on the first getShadowedImage
	 * call that receives a non-null image.
	 */
	BufferedImage frameBI = null;
}
