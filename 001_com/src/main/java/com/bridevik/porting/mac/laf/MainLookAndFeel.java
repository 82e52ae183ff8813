/*
 * Builds a Swing look and feel on top of Aqua and also renders thumbnails with a drop shadow. The
 * UIDefaults hooks are called by the look-and-feel machinery during initialization.
 * initClassDefaults swaps in six custom component UI delegates. initSystemColorDefaults supplies a
 * fixed colour palette. initComponentDefaults first lets Aqua fill the table, then reads Aqua's
 * font sizes and replaces each font with a lazily built plain Arial of about that size.
 * getShadowedImage is separate from that setup: it scales an image, paints a soft shadow band
 * around its top and left edges, and overlays a frame image that is cached in frameBI after its
 * first load.
 */
package com.bridevik.porting.mac.laf;

import com.apple.laf.AquaLookAndFeel;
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
import javax.swing.plaf.FontUIResource;

public class MainLookAndFeel extends AquaLookAndFeel implements BrideVikLookAndFeel {
	
	public MainLookAndFeel() {
	}
  
	/**
	 * Frame overlay image drawn over each thumbnail; null until the first non-null
	 * getShadowedImage call loads it, after which every call reuses the same instance.
	 */
	BufferedImage frameBI=null; 

	@Override
	public String getDescription() {
		return "Main Look of Bridevik Apps";
	}

	@Override
	public String getID() {
		return "main";
	}

	@Override
	public String getName() {
		return "Main";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	/**
	 * Returning true means UIManager does not reject this look and feel as unsupported when it is
	 * installed.
	 */
	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}  
	  
	@Override
	protected void initClassDefaults (UIDefaults table) {
		super.initClassDefaults(table);
		String mainPack="com.bridevik.porting.mac.laf.";
		// Key/value pairs of UI class ID and fully qualified class name, which UIManager loads by
		// reflection when a component asks for its UI, so each name must match a real class in the
		// package held in mainPack.
		Object[] classes={
		  "ScrollBarUI", mainPack+"MainScrollBarUI",
		  "ButtonUI", mainPack+"MainButtonUI",
		  "ToggleButtonUI", mainPack+"MainToggleButtonUI",
		  "ComboBoxUI", mainPack+"MainComboBoxUI",
		  "SliderUI", mainPack+"MainSliderUI",
		  "OptionPaneUI", mainPack+"MainOptionPaneUI"
		};
		table.putDefaults(classes);
	}
	
	@Override
	protected void initSystemColorDefaults(UIDefaults table) {
		// Alternating key and colour pairs; the values are hex strings in the #RRGGBB form that
		// Color.decode accepts.
		String[] colors={ 
		 "desktop", "#E6E6E6",
		 "activeCaption", "#0000FF",
		 "activeCaptionText", "#0000FF",
		 "activeCaptionBorder", "#0000FF",
		 "inactiveCaption", "#0000FF",
		 "inactiveCaptionText", "#0000FF",
		 "inactiveCaptionBorder", "#0000FF",
		 "window", "#eeeeee",
		 "windowBorder",  "#eeeeee",
		 "windowText", "#000000",
		 "menu", "#E6E6E6",
		 "menuText", "#000000",
		 "text", "#ffffff",
		 "textText", "#000000",
		 "textHighlight", "#005b9a",
		 "textHighlightText", "#ffffff",
		 "textInactiveText", "#999999",
		 "control", "#E6E6E6",
		 "controlText", "#000000",
		 "controlHighlight", "#FFFFFF",
		 "controlLtHighlight", "#000000",
		 "controlShadow", "#AAAAAA",
		 "controlDkShadow", "#AAAAAA",
		 "scrollbar", "#FF0000",
		 "info", "#FFFFFF",
		 "infoText", "#000000"
		};
		// Passing false makes loadSystemColors decode the hex strings from the array rather than
		// take values from the platform's SystemColor.
		loadSystemColors(table, colors,false);
	}
	
	
    @Override
    protected void initComponentDefaults(UIDefaults table) {
        // Aqua fills the table first, because the sizes read below come from its font entries;
        // each key must already hold a Font there, or getFont returns null and the getSize call
        // throws NullPointerException.
        super.initComponentDefaults(table);
		// All sizes are captured now, before putDefaults replaces these keys. A LazyValue that
		// read its own key inside createValue would look up the entry it is replacing instead of
		// Aqua's font, so the sizes are kept in effectively final locals that the anonymous
		// classes close over.
		int textpane_font_size=table.getFont("TextPane.font").getSize();
		int togglebutton_font_size=table.getFont("ToggleButton.font").getSize();
		int checkboxmenuitem_acceleratorfont_size=table.getFont("CheckBoxMenuItem.acceleratorFont").getSize();
		int slider_font_size=table.getFont("Slider.font").getSize();
		int panel_font_size=table.getFont("Panel.font").getSize();
		int popupmenu_font_size=table.getFont("PopupMenu.font").getSize();
		int optionpane_font_size=table.getFont("OptionPane.font").getSize();
		int internalframe_titlefont_size=table.getFont("InternalFrame.titleFont").getSize();
		int label_font_size=table.getFont("Label.font").getSize();
		int tree_font_size=table.getFont("Tree.font").getSize();
		int scrollpane_font_size=table.getFont("ScrollPane.font").getSize();
		int internalframe_palettetitlefont_size=table.getFont("InternalFrame.paletteTitleFont").getSize();
		int menuitem_acceleratorfont_size=table.getFont("MenuItem.acceleratorFont").getSize();
		int textfield_font_size=table.getFont("TextField.font").getSize();
		int viewport_font_size=table.getFont("Viewport.font").getSize();
		int menubar_font_size=table.getFont("MenuBar.font").getSize();
		int optionpane_buttonfont_size=table.getFont("OptionPane.buttonFont").getSize();
		int formattedtextfield_font_size=table.getFont("FormattedTextField.font").getSize();
		int tableheader_font_size=table.getFont("TableHeader.font").getSize();
		int tooltip_font_size=table.getFont("ToolTip.font").getSize();
		int passwordfield_font_size=table.getFont("PasswordField.font").getSize();
		int table_font_size=table.getFont("Table.font").getSize();
		int tabbedpane_font_size=table.getFont("TabbedPane.font").getSize();
		int progressbar_font_size=table.getFont("ProgressBar.font").getSize();
		int checkboxmenuitem_font_size=table.getFont("CheckBoxMenuItem.font").getSize();
		int colorchooser_font_size=table.getFont("ColorChooser.font").getSize();
		int iconbutton_font_size=table.getFont("IconButton.font").getSize();
		int tabbedpane_smallfont_size=table.getFont("TabbedPane.smallFont").getSize();
		int button_font_size=table.getFont("Button.font").getSize();
		int textarea_font_size=table.getFont("TextArea.font").getSize();
		int spinner_font_size=table.getFont("Spinner.font").getSize();
		int radiobuttonmenuitem_acceleratorfont_size=table.getFont("RadioButtonMenuItem.acceleratorFont").getSize();
		int radiobutton_font_size=table.getFont("RadioButton.font").getSize();
		int titledborder_font_size=table.getFont("TitledBorder.font").getSize();
		int editorpane_font_size=table.getFont("EditorPane.font").getSize();
		int internalframe_optiondialogtitlefont_size=table.getFont("InternalFrame.optionDialogTitleFont").getSize();
		int radiobuttonmenuitem_font_size=table.getFont("RadioButtonMenuItem.font").getSize();
		int toolbar_font_size=table.getFont("ToolBar.font").getSize();
		int menuitem_font_size=table.getFont("MenuItem.font").getSize();
		int checkbox_font_size=table.getFont("CheckBox.font").getSize();
		int optionpane_messagefont_size=table.getFont("OptionPane.messageFont").getSize();
		int menu_font_size=table.getFont("Menu.font").getSize();
		int menu_acceleratorfont_size=table.getFont("Menu.acceleratorFont").getSize();
		int combobox_font_size=table.getFont("ComboBox.font").getSize();
		int list_font_size=table.getFont("List.font").getSize();
		
		// Every replacement font uses this family and Font.PLAIN, so only the size is carried over
		// from Aqua's defaults and any bold or other style it had is dropped.
		String defaultFontName="Arial";
		
		// Each LazyValue builds its font only when a component first asks for that key.
		// FontUIResource marks the font as coming from the look and feel, so a later look-and-feel
		// switch may replace it, while a font an application sets itself is left alone.
		Object[] defaults = {
		  "TextPane.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,textpane_font_size);
			}
		  },
		  "ToggleButton.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  // Six keys get one point less than Aqua's size: toggle buttons, labels, option pane
			  // buttons, icon buttons, buttons and radio buttons. Example: an Aqua size of 13
			  // becomes 12-point Arial; every other key keeps the same size.
			  return new FontUIResource(defaultFontName, Font.PLAIN,togglebutton_font_size-1);
			}
		  },
		  "CheckBoxMenuItem.acceleratorFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,checkboxmenuitem_acceleratorfont_size);
			}
		  },
		  "Slider.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,slider_font_size);
			}
		  },
		  "Panel.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,panel_font_size);
			}
		  },
		  "PopupMenu.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,popupmenu_font_size);
			}
		  },
		  "OptionPane.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,optionpane_font_size);
			}
		  },
		  "InternalFrame.titleFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,internalframe_titlefont_size);
			}
		  },
		  "Label.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,label_font_size-1);
			}
		  },
		  "Tree.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,tree_font_size);
			}
		  },
		  "ScrollPane.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,scrollpane_font_size);
			}
		  },
		  "InternalFrame.paletteTitleFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,internalframe_palettetitlefont_size);
			}
		  },
		  "MenuItem.acceleratorFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,menuitem_acceleratorfont_size);
			}
		  },
		  "TextField.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,textfield_font_size);
			}
		  },
		  "Viewport.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,viewport_font_size);
			}
		  },
		  "MenuBar.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,menubar_font_size);
			}
		  },
		  "OptionPane.buttonFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,optionpane_buttonfont_size-1);
			}
		  },
		  "FormattedTextField.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,formattedtextfield_font_size);
			}
		  },
		  "TableHeader.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,tableheader_font_size);
			}
		  },
		  "ToolTip.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,tooltip_font_size);
			}
		  },
		  "PasswordField.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,passwordfield_font_size);
			}
		  },
		  "Table.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,table_font_size);
			}
		  },
		  "TabbedPane.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,tabbedpane_font_size);
			}
		  },
		  "ProgressBar.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,progressbar_font_size);
			}
		  },
		  "CheckBoxMenuItem.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,checkboxmenuitem_font_size);
			}
		  },
		  "ColorChooser.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,colorchooser_font_size);
			}
		  },
		  "IconButton.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,iconbutton_font_size-1);
			}
		  },
		  "TabbedPane.smallFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,tabbedpane_smallfont_size);
			}
		  },
		  "Button.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,button_font_size-1);
			}
		  },
		  "TextArea.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,textarea_font_size);
			}
		  },
		  "Spinner.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,spinner_font_size);
			}
		  },
		  "RadioButtonMenuItem.acceleratorFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,radiobuttonmenuitem_acceleratorfont_size);
			}
		  },
		  "RadioButton.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,radiobutton_font_size-1);
			}
		  },
		  "TitledBorder.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,titledborder_font_size);
			}
		  },
		  "EditorPane.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,editorpane_font_size);
			}
		  },
		  "InternalFrame.optionDialogTitleFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,internalframe_optiondialogtitlefont_size);
			}
		  },
		  "RadioButtonMenuItem.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,radiobuttonmenuitem_font_size);
			}
		  },
		  "ToolBar.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,toolbar_font_size);
			}
		  },
		  "MenuItem.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,menuitem_font_size);
			}
		  },
		  "CheckBox.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,checkbox_font_size);
			}
		  },
		  "OptionPane.messageFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,optionpane_messagefont_size);
			}
		  },
		  "Menu.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,menu_font_size);
			}
		  },
		  "Menu.acceleratorFont", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,menu_acceleratorfont_size);
			}
		  },
		  "ComboBox.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,combobox_font_size);
			}
		  },
		  "List.font", new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
			  return new FontUIResource(defaultFontName, Font.PLAIN,list_font_size);
			}
		  },
		  "InternalFrame.icon", null
		};
		// Plain keys in this array take the replacement font; Aqua's value stays only for keys not
		// listed.
		table.putDefaults(defaults);
      }

  /**
   * Returns null when tnOrig is null and throws when the box size is negative. A box size of 0
   * keeps the source's longer side. Any negative margin, shadow size or opacity is swapped for a
   * built-in default. The result is larger than the scaled image by margin plus shadow size on
   * each axis, and the image sits in its bottom-right corner.
   */
  public  BufferedImage getShadowedImage(int resizeToBoudingBoxSize,BufferedImage tnOrig,
		  				int leaveLeftMargins,int leaveTopMargins,
		  				int shadowSize,float shadowDarkPartOpacity) throws Exception
  {

	  if(resizeToBoudingBoxSize < 0) throw new Exception("New height must be >= 0 (0 means leave the same size)");

	  Porting.getPortingUI();
	  // The porting VM provides the radial gradient paints used below to round the shadow's
	  // corners.
	  PortingVM pvm=Porting.getPortingVM();

	  BufferedImage result=null;
	  if(tnOrig!=null)
	  {
		  int adjustedResizeToBoundingBoxSize = resizeToBoudingBoxSize;

		  if (adjustedResizeToBoundingBoxSize == 0) 
		  {
			  // With a box size of 0 the longer side of the source is used, so the scaled copy
			  // keeps the original dimensions; a 300x200 source gives a box of 300.
			  adjustedResizeToBoundingBoxSize=tnOrig.getHeight() > tnOrig.getWidth() ? tnOrig.getHeight() : tnOrig.getWidth();
		  }
		  
		  int adjustedLeaveLeftMargins=leaveLeftMargins;
		  if (adjustedLeaveLeftMargins<0) {
			  // Defaults used when negative: left margin 5, top margin 10, shadow size 5 and
			  // opacity 0.85. Zero is kept as given, so a shadow size of 0 gives no shadow and an
			  // opacity of 0 a fully transparent one.
			  adjustedLeaveLeftMargins=5;
		  }
		  
		  int adjustedLeaveTopMargins=leaveTopMargins;
		  if (adjustedLeaveTopMargins<0) {
			  adjustedLeaveTopMargins=10;
		  }
		  
		  int adjustedShadowSize=shadowSize;
		  if (adjustedShadowSize<0) {
			  adjustedShadowSize=5;
		  }

		  float adjustedShadowDarkPartOpacity=shadowDarkPartOpacity;
		  if (adjustedShadowDarkPartOpacity<0) {
			  // Opacity becomes the float alpha of java.awt.Color, whose constructor throws
			  // IllegalArgumentException for values above 1.
			  adjustedShadowDarkPartOpacity=0.85f;
		  }
		  

		  // Keeps the aspect ratio, with the longer side set to the box size. A square goes
		  // through the height branch. Example: 200x100 in a box of 50 gives 50x25. The integer
		  // division floors, so a very thin image keeps at least 1 pixel on that side.
		  BufferedImage tn = new BufferedImage(tnOrig.getHeight() >= tnOrig.getWidth() ? Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getWidth() / tnOrig.getHeight()) : adjustedResizeToBoundingBoxSize, tnOrig.getHeight() >= tnOrig.getWidth() ? adjustedResizeToBoundingBoxSize : Math.max(1, adjustedResizeToBoundingBoxSize * tnOrig.getHeight() / tnOrig.getWidth()), BufferedImage.TYPE_INT_ARGB);

		  Graphics2D tng = tn.createGraphics();

		  Rectangle tnr = new Rectangle(tn.getWidth(), tn.getHeight());
		  // Uses the source and destination rectangle form of drawImage, so the whole original is
		  // stretched into the thumbnail's new size.
		  tng.drawImage(tnOrig, tnr.x, tnr.y, tnr.x + tnr.width, tnr.y + tnr.height, 0, 0, tnOrig.getWidth(), tnOrig.getHeight(), null);

		  tng.dispose();


		  // The overlay is loaded from the file cal.png in the resource directory only once and
		  // then kept in frameBI for later calls.
		  if(frameBI==null) frameBI=MemoryManager.getImageLoader().loadImage(new File(BridevikUtils.getResourceDir(),"cal.png"));
		  BufferedImage frame=frameBI;

		  // Example with a 50x25 thumbnail and all defaults: the result is 50+5+5 = 60 wide and
		  // 25+5+10 = 40 high, and stays transparent wherever nothing is painted.
		  result = new BufferedImage(tn.getWidth() + adjustedShadowSize + adjustedLeaveLeftMargins, tn.getHeight() + adjustedShadowSize + adjustedLeaveTopMargins,BufferedImage.TYPE_INT_ARGB);
		  Rectangle r=new Rectangle(result.getWidth(),result.getHeight());
		  Graphics2D g=result.createGraphics();


		  //core of the shadow
		  g.setPaint(new Color(0, 0, 0, adjustedShadowDarkPartOpacity));
		  // Solid shadow from (left+shadow, top+shadow) to the bottom-right corner; in the 60x40
		  // example that is x 10, y 15, 50x25, exactly the area the thumbnail later covers.
		  g.fillRect(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize,
			  r.width - (adjustedLeaveLeftMargins+ adjustedShadowSize), r.height - (adjustedLeaveTopMargins + adjustedShadowSize));

		  //gradient at the top of the shadow
		  g.setPaint(new GradientPaint(0, adjustedLeaveTopMargins, new Color(0, 0, 0, 0), 0, adjustedLeaveTopMargins + adjustedShadowSize, new Color(0, 0, 0, adjustedShadowDarkPartOpacity)));
		  // Band above the image, fading from transparent at the top margin to the shadow colour
		  // one shadow size lower. It stops shadow size short of the right edge (45 wide from x 10
		  // in the example) so the top-right corner can be rounded separately.
		  g.fillRect(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins, r.width - (adjustedLeaveLeftMargins+ 2 * adjustedShadowSize), adjustedShadowSize);

		  //gradient at the left of the shadow
		  g.setPaint(new GradientPaint(adjustedLeaveLeftMargins, 0, new Color(0, 0, 0, 0), adjustedLeaveLeftMargins + adjustedShadowSize, 0, new Color(0, 0, 0, adjustedShadowDarkPartOpacity)));
		  // Band left of the image, fading horizontally the same way. It runs from y 15 to 35 in
		  // the example, ending shadow size above the bottom so the bottom-left corner can be
		  // rounded separately.
		  g.fillRect(adjustedLeaveLeftMargins, adjustedLeaveTopMargins + adjustedShadowSize, adjustedShadowSize, r.height - (adjustedLeaveTopMargins+ 2 * adjustedShadowSize));
		  
		  //rounding the top-left corner
		  Point2D center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
		  float radius = adjustedShadowSize;
		  float[] dist = {0.0f, 1.0f};
		  Color[] colors = {new Color(0, 0, 0, adjustedShadowDarkPartOpacity), new Color(0, 0, 0, 0)};
		  Paint p =pvm.getRadialGradientPaint(center, radius, dist, colors);
		  g.setPaint(p);
		  g.fillRect(adjustedLeaveLeftMargins, adjustedLeaveTopMargins, adjustedShadowSize, adjustedShadowSize);

		  //rounding the bottom-left corner
		  center = new Point2D.Float(adjustedLeaveLeftMargins + adjustedShadowSize, r.height - adjustedShadowSize);
		  radius = adjustedShadowSize;
		  dist = new float[] {0.0f, 1.0f};
		  colors = new Color[] {new Color(0, 0, 0, adjustedShadowDarkPartOpacity), new Color(0, 0, 0, 0)};
		  p =pvm.getRadialGradientPaint(center, radius, dist, colors);
		  g.setPaint(p);
		  g.fillRect(adjustedLeaveLeftMargins, r.height - adjustedShadowSize, adjustedShadowSize, adjustedShadowSize);

		  //rounding the top-right corner
		  center = new Point2D.Float(r.width - adjustedShadowSize, adjustedLeaveTopMargins + adjustedShadowSize);
		  radius = adjustedShadowSize;
		  dist = new float[] {0.0f, 1.0f};
		   colors = new Color[] {new Color(0, 0, 0, adjustedShadowDarkPartOpacity), new Color(0, 0, 0, 0)};
		  p =pvm.getRadialGradientPaint(center, radius, dist, colors);
		  g.setPaint(p);
		  g.fillRect(r.width - adjustedShadowSize, adjustedLeaveTopMargins, adjustedShadowSize, adjustedShadowSize);

		  // Ratios that map the frame image onto the thumbnail's size, so the frame is stretched
		  // to cover the same rectangle as the thumbnail.
		  double wScaleFactor=(1.0*tn.getWidth())/(1.0*frame.getWidth());
		  double hScaleFactor=(1.0*tn.getHeight())/(1.0*frame.getHeight());

		  //draw the snapshot! (no antialiasing, will speed up the process,because there's no scaling)
		  g.drawImage(tn, r.x + r.width - tn.getWidth(), r.y + r.height - tn.getHeight(), r.x + r.width, r.y + r.height, 0, 0, tn.getWidth(),
				   tn.getHeight(), null);

		  // Drawn after the thumbnail so the frame lies over it. The int casts floor the scaled
		  // size, so the frame's left or top edge can land one pixel inside the thumbnail's edge
		  // when the product is just below a whole number.
		  g.drawImage(frame, r.x + r.width - (int)(frame.getWidth()*wScaleFactor), 
					r.y + r.height - (int)(frame.getHeight()*hScaleFactor), r.x + r.width, r.y + r.height, 0, 0, frame.getWidth(), frame.getHeight(), null);

		  g.dispose();
	  }

	  return result;
  }

	@Override
	public UISettings getUISettings() {
		return new UISettings();
	}  
	
}
