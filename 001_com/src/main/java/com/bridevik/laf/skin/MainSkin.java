/*
 * Defines a Substance skin whose colours all come from the platform UI settings held in the static
 * field us. Static accessors map those settings to skin roles. Two nested schemes build enabled
 * and disabled palettes from the accessors. The constructor registers one bundle of these schemes
 * for the listed decoration areas and installs the shaper and painters. Any call to a MainSkin
 * accessor first initializes MainSkin, so us is set before a scheme reads it.
 */
package com.bridevik.laf.skin;

import com.bridevik.laf.gradient.MainGradientPainter;
import com.bridevik.laf.highlight.MainHighlightPainter;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;

import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceColorSchemeBundle;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.colorscheme.BaseColorScheme;
import org.jvnet.substance.painter.border.NullBorderPainter;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.decoration.FlatDecorationPainter;
import org.jvnet.substance.shaper.ClassicButtonShaper;

/**
 * Skin for <b>PhotoBook</b> look and feel.
 * 
 */
public class MainSkin extends SubstanceSkin {
	/**
	 * Returned by getDisplayName and set in the static block below; it is public and not final, so
	 * other code can replace it.
	 */
	public static String NAME;

  /**
   * Enabled palette: the extra-light and mid shades use the main colour, light uses the light
   * colour, and the remaining three shades use the lightest gray, with the darkest gray as
   * foreground.
   */
  protected static class WhiteScheme extends BaseColorScheme {
    public WhiteScheme() {
        super("White Scheme", true);
    }

    @Override
    public Color getLineColor() {
        return MainSkin.getMainColor();
    }
      
    /**
     * Resolved once, when this nested class is first initialized, and then shared by every
     * instance.
     */
    private static final Color mainUltraLightColor = MainSkin.getLightestColor();
    private static final Color mainExtraLightColor = MainSkin.getMainColor();
    private static final Color mainLightColor = MainSkin.getLightColor();
    private static final Color mainMidColor = MainSkin.getMainColor();
    private static final Color mainDarkColor = MainSkin.getLightestColor();
    private static final Color mainUltraDarkColor= MainSkin.getLightestColor();
    private static final Color foregroundColor = MainSkin.getDarkestColor();  
    		
    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public Color getUltraLightColor() {
        return mainUltraLightColor;
    }

    @Override
    public Color getExtraLightColor() {
        return mainExtraLightColor;
    }

    @Override
    public Color getLightColor() {
        return mainLightColor;
    }

    @Override
    public Color getMidColor() {
        return mainMidColor;
    }

    @Override
    public Color getDarkColor() {
        return mainDarkColor;
    }

    @Override
    public Color getUltraDarkColor() {
        return mainUltraDarkColor;
    }
  }
  
  /**
   * Disabled palette: all six shades are the lightest gray, and the foreground uses the light
   * colour.
   */
  protected static class WhiteDisabledScheme extends BaseColorScheme {
    public WhiteDisabledScheme() {
        super("White Disabled Scheme", true);
    }

    @Override
    public Color getLineColor() {
        return MainSkin.getMainColor();
    }
    
    private static final Color mainUltraLightColor = MainSkin.getLightestColor();
    private static final Color mainExtraLightColor = MainSkin.getLightestColor();
    private static final Color mainLightColor = MainSkin.getLightestColor();
    private static final Color mainMidColor = MainSkin.getLightestColor();
    private static final Color mainDarkColor = MainSkin.getLightestColor();
    private static final Color mainUltraDarkColor= MainSkin.getLightestColor();
    private static final Color foregroundColor = MainSkin.getLightColor();  
    		
    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public Color getUltraLightColor() {
        return mainUltraLightColor;
    }

    @Override
    public Color getExtraLightColor() {
        return mainExtraLightColor;
    }

    @Override
    public Color getLightColor() {
        return mainLightColor;
    }

    @Override
    public Color getMidColor() {
        return mainMidColor;
    }

    @Override
    public Color getDarkColor() {
        return mainDarkColor;
    }

    @Override
    public Color getUltraDarkColor() {
        return mainUltraDarkColor;
    }
  }


  /**
   * Creates an instance of <code>MainSkin</code>.
   */
  public MainSkin() {
      // Following the bundle's argument order (active, enabled, disabled), WhiteScheme serves both
      // the active and the enabled state.
      SubstanceColorSchemeBundle defaultSchemeBundle = new SubstanceColorSchemeBundle(
              new WhiteScheme(), new WhiteScheme(),
              new WhiteDisabledScheme());

      // One bundle covers all seven listed areas, so every one of them shares the same palette.
      this.registerDecorationAreaSchemeBundle(defaultSchemeBundle,
              DecorationAreaType.PRIMARY_TITLE_PANE,
              DecorationAreaType.SECONDARY_TITLE_PANE, DecorationAreaType.FOOTER,
              DecorationAreaType.TOOLBAR,  DecorationAreaType.HEADER,
              DecorationAreaType.GENERAL, DecorationAreaType.NONE);
      
      this.buttonShaper = new ClassicButtonShaper();
      this.gradientPainter = new MainGradientPainter();
      this.borderPainter = new NullBorderPainter();
      this.highlightPainter = new MainHighlightPainter();
      FlatDecorationPainter decorationPainter = new FlatDecorationPainter();
      this.decorationPainter = decorationPainter;
  }
  
	/**
	 * Runs before us is assigned, because static initializers run in textual order.
	 */
	static
	{
		NAME = "PhotoBook";
	}

	/**
	 * Each colour accessor below reads this field; replacing it affects later calls but not
	 * colours the nested schemes have already captured.
	 */
	public static PortingUI.UISettings us = Porting.getPortingUI()
			.getUISettings();
	
	public static final Color getMainColor()
	{
		return us.getDarkColor();
	}

	public static final Color getTitleColor()
	{
		return us.getTitleBottomColor();
	}
	
	public static final Color getExtraLightColor()
	{
		return us.getLightColor();
	}
	
	/**
	 * Returns the settings' mid colour; the settings' light colour comes from getExtraLightColor.
	 */
	public static final Color getLightColor()
	{
		return us.getMidColor();
	}
	
	public static final Color getDarkestColor() 
	{
		return us.getDarkestGrayColor();
	}	
	public static final Color getLightestColor() 
	{
		return us.getLightestGrayColor();
	}
	public static final Color getDarkColor()
	{
		return us.getDarkGrayColor();
	}
	
	public static final Color getMediumColor()
	{
		return us.getMediumGrayColor();
	}
		
	/**
	 * Each call builds a new scheme object, but its colours are the shared ones captured when the
	 * class was initialized.
	 */
	public static SubstanceColorScheme getWhiteScheme()
	{
		return new WhiteScheme();
	}
	
	public static SubstanceColorScheme getWhiteDisabledScheme()
	{
		return new WhiteDisabledScheme();
	}
  
  @Override
public String getDisplayName() {
  return NAME;
  }
}
