/*
 * Provides a Swing look and feel that maps ten component UI IDs to the Kodak delegate classes in
 * this package. It fills the defaults table with menu, popup-menu and tree colours, mostly from
 * KodakUISettings, and builds framed thumbnails with a fading edge. Both init methods call the
 * superclass version first, so an entry here replaces any inherited entry with the same key.
 * getShadowedImage scales an image, paints fading strips and corners along its top and left edges,
 * and then draws the thumbnail and a cal.png frame into the bottom-right of a larger transparent
 * image. getUISettings creates one KodakUISettings in the inherited _colors field on first use and
 * returns it on every later call.
 */
package com.bridevik.laf.kodak;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.MainLookAndFeel;
import com.bridevik.laf.UISettings;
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

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class KodakLookAndFeel extends MainLookAndFeel {
	@Override
	protected void initClassDefaults(UIDefaults table)
	{
		super.initClassDefaults(table);

		String mainPack = "com.bridevik.laf.kodak.";
		// Each pair is a UI class ID and the fully qualified name of its delegate. When a
		// component of that kind installs its UI, Swing resolves the name to a class and calls
		// that class's static createUI.
		Object[] classes = {"ScrollBarUI", mainPack + "KodakScrollBarUI",
							"ButtonUI", mainPack + "KodakButtonUI",
							"TabbedPaneUI", mainPack + "KodakTabbedPaneUI",
							"ToggleButtonUI", mainPack + "KodakToggleButtonUI",
							"RadioButtonUI", mainPack + "KodakRadioButtonUI",
							"MenuUI", mainPack + "KodakMenuUI",
							"MenuItemUI", mainPack + "KodakMenuItemUI",
							"CheckBoxMenuItemUI", mainPack + "KodakCheckBoxMenuItemUI",
							"RadioButtonMenuItemUI", mainPack + "KodakRadioButtonMenuItemUI",
							"CheckBoxUI", mainPack + "KodakCheckBoxUI"};
		table.putDefaults(classes);
	}
	

	@Override
	protected void initComponentDefaults(UIDefaults table)
	{
		super.initComponentDefaults(table);

		// Alternating key/value pairs, like the class table. The last entry casts the look and
		// feel installed at this moment to BrideVikLookAndFeel, so this method may only run while
		// one is installed.
		Object[] defaults = {
				"MenuItem.background"				, KodakUISettings._bgColor,
				"MenuItem.foreground"				, KodakUISettings._projectSelectColor,
				"MenuItem.selectionBackground"		, KodakUISettings._menuItemBg,
				"MenuItem.selectionForeground"		, KodakUISettings._projectSelectColor,
				"MenuItem.disabledForeground"		, KodakUISettings._createNewPanelFontColor,
				"MenuItem.acceleratorForeground"	, KodakUISettings._projectSelectColor,
				"MenuItem.pressedBackground"		, KodakUISettings._projectSelectColor,
				"Menu.arrowIcon"					, new ImageIcon(BridevikUtils.getResourceFile("menuArrow.png").getAbsolutePath()),
				
				"Menu.background"					, KodakUISettings._bgColor,
				"Menu.foreground"					, KodakUISettings._projectSelectColor,
				"MenuBar.foreground"				, KodakUISettings._projectSelectColor,
				"Menu.selectionBackground"			, KodakUISettings._menuItemBg,
				"Menu.selectionForeground"			, KodakUISettings._projectSelectColor,
				"Menu.acceleratorForeground"		, KodakUISettings._projectSelectColor,
				
				"CheckBoxMenuItem.acceleratorForeground", KodakUISettings._projectSelectColor,
				"CheckBoxMenuItem.background"			, KodakUISettings._bgColor,
				"CheckBoxMenuItem.foreground"			, KodakUISettings._projectSelectColor,
				"CheckBoxMenuItem.selectionForeground"	, KodakUISettings._projectSelectColor,
				"CheckBoxMenuItem.selectionBackground"	, KodakUISettings._menuItemBg,
				"CheckBoxMenuItem.disabledForeground"	, KodakUISettings._createNewPanelFontColor,
				"CheckBoxMenuItem.acceleratorForeground", KodakUISettings._projectSelectColor,
				"CheckBoxMenuItem.acceleratorSelectionForeground", KodakUISettings._bgColor,
				
				"RadioButtonMenuItem.background"				, KodakUISettings._bgColor,
				"RadioButtonMenuItem.foreground"				, KodakUISettings._projectSelectColor,
				"RadioButtonMenuItem.selectionForeground"		, KodakUISettings._projectSelectColor,
				"RadioButtonMenuItem.selectionBackground"		, KodakUISettings._menuItemBg,
				"RadioButtonMenuItem.disabledForeground"		, KodakUISettings._createNewPanelFontColor,
				"RadioButtonMenuItem.acceleratorForeground"		, KodakUISettings._createNewPanelFontColor,
				"RadioButtonMenuItem.acceleratorSelectionForeground", KodakUISettings._createNewPanelFontColor,
				 
				"PopupMenu.background"			, KodakUISettings._hubDropdownColor,
				"PopupMenu.foreground"			, KodakUISettings._projectSelectColor,
	
				"Tree.textForeground"			, ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor()
				};
		table.putDefaults(defaults);
	} 
	
	

	/**
	 * UIDefaults evaluates an ActiveValue on every lookup, so each lookup of a key bound to it
	 * yields a new DefaultListCellRenderer.UIResource rather than one shared renderer.
	 */
	Object listCellRendererActiveValue = new UIDefaults.ActiveValue() {
        public Object createValue(UIDefaults table) {
        	
            return new DefaultListCellRenderer.UIResource();
        }
    };
	
	
	@Override
	public BufferedImage getShadowedImage(int resizeToBoudingBoxSize, BufferedImage tnOrig, int leaveLeftMargins, int leaveTopMargins, int shadowSize, float shadowDarkPartOpacity) throws Exception {
		// Only the bounding size is checked. The other negative arguments are replaced by defaults
		// further down rather than rejected.
		if(resizeToBoudingBoxSize < 0){
			throw new Exception("New height must be >= 0 (0 means leave the same size)");
		}
		Porting.getPortingUI();
		PortingVM pvm = Porting.getPortingVM();
		
		// 1. Set default parameters.
		BufferedImage result = null;
		// A null source skips all drawing, and the method returns null.
		if(tnOrig != null){
			int adjustedResizeToBoundingBoxSize = resizeToBoudingBoxSize;
			// Zero keeps the source's larger side, so a 300x120 image stays 300x120.
			if(adjustedResizeToBoundingBoxSize == 0)adjustedResizeToBoundingBoxSize = tnOrig.getHeight() > tnOrig.getWidth() ? tnOrig.getHeight() : tnOrig.getWidth();
			// A negative margin, shadow size or opacity falls back to 5, 10, 5 or 0.85. A zero
			// value is kept as given.
			int adjustedLeaveLeftMargins = leaveLeftMargins;
			if(adjustedLeaveLeftMargins < 0)adjustedLeaveLeftMargins = 5;
			int adjustedLeaveTopMargins = leaveTopMargins;
			if(adjustedLeaveTopMargins < 0)adjustedLeaveTopMargins = 10;
			int adjustedShadowSize = shadowSize;
			if(adjustedShadowSize < 0)adjustedShadowSize = 5;
			float adjustedShadowDarkPartOpacity = shadowDarkPartOpacity;
			if(adjustedShadowDarkPartOpacity < 0)adjustedShadowDarkPartOpacity = 0.85f;
			
			// 2. Generate thumbnail (with given height/length constraint).
			BufferedImage thumb = new BufferedImage(
				tnOrig.getHeight() >= tnOrig.getWidth() ?  Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getWidth() / tnOrig.getHeight()) : adjustedResizeToBoundingBoxSize,
				tnOrig.getHeight() >= tnOrig.getWidth() ?  adjustedResizeToBoundingBoxSize : Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getHeight() / tnOrig.getWidth()),
				BufferedImage.TYPE_INT_ARGB);
			// Integer division truncates. A 200x100 original in a 50 box gives 50x25. A 1000x1
			// original keeps at least 1 pixel of height.
			Graphics2D thumbGraphics = thumb.createGraphics();
			Rectangle thumbRect = new Rectangle(thumb.getWidth(), thumb.getHeight());
			thumbGraphics.drawImage(tnOrig, thumbRect.x, thumbRect.y, thumbRect.x + thumbRect.width, thumbRect.y + thumbRect.height, 
					0, 0, tnOrig.getWidth(), tnOrig.getHeight(), null);
			thumbGraphics.dispose();
			
			// The frame is loaded from the resource directory on every call. Its own size matters
			// only through the scale factors further down.
			BufferedImage frame = MemoryManager.getImageLoader().loadImage(new File(BridevikUtils.getResourceDir(), "cal.png"));
			
			// 3. Create final image.
			result = new BufferedImage(thumb.getWidth() + adjustedShadowSize + adjustedLeaveLeftMargins, thumb.getHeight() + adjustedShadowSize + adjustedLeaveTopMargins, BufferedImage.TYPE_INT_ARGB);
			// With a 50x25 thumbnail and the default values, the result is 60x40: width 50+5+5,
			// height 25+5+10.
			Rectangle resultRect = new Rectangle(result.getWidth(), result.getHeight());
			Graphics2D resultGraphics = result.createGraphics();
	
			// 3.1 Draw shaded area.
			// Dark:
			resultGraphics.setPaint(new Color(1, 1, 1, adjustedShadowDarkPartOpacity));
			// The ints widen to floats, so new Color(1, 1, 1, a) is the float constructor: white
			// at alpha a. An opacity above 1 makes it throw IllegalArgumentException. This fill
			// starts at (left+shadow, top+shadow), which is exactly the rectangle the thumbnail
			// covers later.
			resultGraphics.fillRect(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize, resultRect.width - (adjustedLeaveLeftMargins + adjustedShadowSize), resultRect.height - (adjustedLeaveTopMargins + adjustedShadowSize));
			// Light to dark: vertical:
			resultGraphics.setPaint(new GradientPaint(0, adjustedLeaveTopMargins, new Color(1, 1, 1, 0f), 0, adjustedLeaveTopMargins + adjustedShadowSize, new Color(1, 1, 1, adjustedShadowDarkPartOpacity)));
			// The top strip fades from transparent at y=top to full alpha at top+shadow. It stops
			// one shadow size short of the right edge to leave room for the top-right corner, so
			// with the defaults it spans x 10..55 and y 10..15.
			resultGraphics.fillRect(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins, resultRect.width - (adjustedLeaveLeftMargins + 2 * adjustedShadowSize), adjustedShadowSize);
			// Light to dark: horizontal:
			resultGraphics.setPaint(new GradientPaint(adjustedLeaveLeftMargins, 0, new Color(1, 1, 1, 0f), adjustedLeaveLeftMargins + adjustedShadowSize, 0, new Color(1, 1, 1, adjustedShadowDarkPartOpacity)));
			// The left strip mirrors the top one across the diagonal: x 5..10 and y 15..35 with
			// the defaults. The bottom-left square is left for its corner.
			resultGraphics.fillRect(adjustedLeaveLeftMargins , adjustedLeaveTopMargins + adjustedShadowSize, adjustedShadowSize, resultRect.height - (adjustedLeaveTopMargins + 2 * adjustedShadowSize));
			// Top-left corner:
			Paint p;
			// Each corner square gets a radial paint centred on its inner point. The paint has
			// full alpha at the centre and is transparent one shadow size away, so the strips'
			// fades meet in a rounded edge.
			Point2D center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
			float radius = adjustedShadowSize;
			float[] fractions = {0f, 1f};
			Color[] colors = {new Color(1, 1, 1, adjustedShadowDarkPartOpacity), new Color(1, 1, 1, 0f)};
			p = pvm.getRadialGradientPaint(center, radius, fractions, colors);
			
			resultGraphics.setPaint(p);
			resultGraphics.fillRect(adjustedLeaveLeftMargins, adjustedLeaveTopMargins, adjustedShadowSize, adjustedShadowSize);
			// Bottom-left corner:
			center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, resultRect.height - adjustedShadowSize);
			radius = adjustedShadowSize;
			float[] fractions2 = {0f, 1f};
			Color[] colors2 = {new Color(1, 1, 1, adjustedShadowDarkPartOpacity), new Color(1, 1, 1, 0f)};
			p = pvm.getRadialGradientPaint(center, radius, fractions2, colors2);
			resultGraphics.setPaint(p);
			resultGraphics.fillRect(adjustedLeaveLeftMargins, resultRect.height - adjustedShadowSize, adjustedShadowSize, adjustedShadowSize);
	
			// Top-right corner:
			center = new Point2D.Float(resultRect.width - adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
			radius = adjustedShadowSize;
			float[] fractions3 = {0f, 1f};
			Color[] colors3 = {new Color(1, 1, 1, adjustedShadowDarkPartOpacity), new Color(1, 1, 1, 0f)};
			p = pvm.getRadialGradientPaint(center, radius, fractions3, colors3);
			resultGraphics.setPaint(p);
			resultGraphics.fillRect(resultRect.width - adjustedShadowSize, adjustedLeaveTopMargins, adjustedShadowSize, adjustedShadowSize);
	
			// 3.2. Draw thumbnail and frame:
			double wScaleFactor = 1.0 * thumb.getWidth() / (1.0 * frame.getWidth());
			double hScaleFactor = 1.0 * thumb.getHeight() / (1.0 * frame.getHeight());
			
			// The thumbnail sits flush with the bottom-right corner, at (10,15) in the 60x40
			// example, so the margins and shadow lie to its left and above it. The frame is drawn
			// next, so it lies on top of the thumbnail.
			resultGraphics.drawImage(thumb, resultRect.x + resultRect.width - thumb.getWidth(), resultRect.y + resultRect.height - thumb.getHeight(), resultRect.x + resultRect.width, resultRect.y + resultRect.height, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
			resultGraphics.drawImage(frame, resultRect.x + resultRect.width - (int)(frame.getWidth() * wScaleFactor), resultRect.y + resultRect.height - (int)(frame.getHeight() * hScaleFactor), resultRect.x + resultRect.width, resultRect.y + resultRect.height, 0, 0, frame.getWidth(), frame.getHeight(), null);
			
			resultGraphics.dispose();
		}
		return result;
	}
	
	
	@Override
	public UISettings getUISettings(){
		// The first call stores the settings in the inherited _colors field, and later calls
		// return that same object.
		if(_colors == null){
			_colors = new KodakUISettings();
		}	
		return _colors;
	}
}
