/*
 * Builds the top banner: a JXPanel whose background painter stacks images from the "topBanners"
 * graphic subfolder over a black fill, each aligned to the bottom-right corner, optionally
 * followed by product text drawn in white. The constructor replaces missing names with defaults,
 * keeps them in fields and calls the static buildPanel, which can also decorate any other JXPanel.
 * On each paint the painter reads the names back from the panel, falling back to the defaults when
 * the panel is not a BannerPanel, and resolves them through PrivateLabelManager. A borderless
 * JScrollPane without scrollbars is added only to give the panel its height: that of the product
 * text image, or 128.
 */
package com.bridevik.mpc.ui.common;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class BannerPanel extends JXPanel
{
	
	/**
	 * Subfolder passed to every getGraphicFile lookup in this class; it begins with the platform
	 * separator.
	 */
	protected static final String bannerSubfolderPath = File.separator + "topBanners";
	
	public static final String getDefaultBannerFileName()
	{
		return "topBannerMainPhoto";
	}

	public static final String getDefaultBannerTextPLFileName()
	{
		return "topBannerMainTextPL";
	}

	public static final String getDefaultBannerTextProductFileName()
	{
		return "topBannerMainTextProduct";
	}

	/**
	 * Resolved once when the class loads. The painter always uses the static animation, gradient
	 * and logo files, while the text and photo files are resolved again on each paint from the
	 * panel's names.
	 */
	protected static File _topBannerTextPLFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, getDefaultBannerTextPLFileName());
	protected static File _topBannerTextProductFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, getDefaultBannerTextProductFileName());
	protected static File _topBannerPhotoFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, getDefaultBannerFileName());
	protected static File _topBannerAnimFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, "topBannerMain");
	protected static File _topBannerGradientFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, "topBannerGradient");
	protected static File _topBannerPLLogoFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, "topBannerMainLogoPL");

	public static File getTopBannerTextPLFile()
	{
		return _topBannerTextPLFile;
	}
	
	public static File getTopBannerTextProductFile()
	{
		return _topBannerTextProductFile;
	}
	
	public static File getTopBannerPhotoFile()
	{
		return _topBannerPhotoFile;
	}
	
	public static File getTopBannerAnimFile()
	{
		return _topBannerAnimFile;
	}

	public static File getTopBannerGradientFile()
	{
		return _topBannerGradientFile;
	}

	public static File getTopBannerPLLogoFile()
	{
		return _topBannerPLLogoFile;
	}

	/**
	 * Per-instance names that the painter reads on every paint; they start as the defaults and are
	 * set by the constructor.
	 */
	protected String bannerFileName = getDefaultBannerFileName();
	protected String bannerTextPLFileName = getDefaultBannerTextPLFileName();
	protected String bannerTextProductFileName = getDefaultBannerTextProductFileName();
	
	protected String nonEnglishProductText = null;
	
	public String getBannerFileName() {return bannerFileName;}
	public String getBannerTextPLFileName() {return bannerTextPLFileName;}
	public String getBannerTextProductFileName() {return bannerTextProductFileName;}
	public String getNonEnglishProductText() {return nonEnglishProductText;}
	
	private static Logger _logger = Logger.getLogger( BannerPanel.class );
	
	public BannerPanel(
			String imageFileName,
			String textPLFileName,
			String textProductFileName,
			String nonEnglishProductText)
	{
		// A null or empty name falls back to its default; for example, passing "" as the image
		// name gives "topBannerMainPhoto".
		if (imageFileName == null || imageFileName.length() == 0)
			imageFileName = getDefaultBannerFileName();
		if (textPLFileName == null || textPLFileName.length() == 0)
			textPLFileName = getDefaultBannerTextPLFileName();
		if (textProductFileName == null || textProductFileName.length() == 0)
			textProductFileName = getDefaultBannerTextProductFileName();
		bannerFileName = imageFileName;
		bannerTextPLFileName = textPLFileName;
		bannerTextProductFileName = textProductFileName;
		this.nonEnglishProductText = nonEnglishProductText;
		// Called last so that the fields the painter reads are already set.
		buildPanel(imageFileName, textPLFileName, textProductFileName);
	}
	
	private void buildPanel(String imageFileName, String textPLFileName, String textProductFileName)
	{
		File imageFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, imageFileName);
		File textPLFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, textPLFileName);
		File textProductFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, textProductFileName);

		// The animation flag is always true for banners built through this path.
		buildPanel(imageFile, textPLFile, textProductFile, nonEnglishProductText, this);
	}
	
	public static void buildPanel(File imageFile, File textPLFile, File textProductFile, String nonEnglishProductText, JXPanel panel)
	{
		buildPanel(imageFile, true, textPLFile, textProductFile, nonEnglishProductText, panel);
	}
	
	public static void buildPanel(final File imageFile, final boolean bShowAnimation, final File textPLFile, final File textProductFile, final String nonEnglishProductText, JXPanel panel)
	{
		// A right-aligned layout with zero gaps, so the spacer added below sits flush against the
		// right edge.
		panel.setLayout(new FlowLayout( FlowLayout.RIGHT, 0, 0 ));
		
		// Used only to size the spacer; a null or missing file leaves it null, and the height then
		// falls back to 128.
		ImageIcon textProductImageFinal = textProductFile != null && textProductFile.exists() ? new ImageIcon(textProductFile.getAbsolutePath()) : null;
		
		try{
			// The painter builds its own file list from names on each paint; of the outer
			// parameters it uses only bShowAnimation.
			panel.setBackgroundPainter(new Painter() {
				public void paint(Graphics2D g, Object object, int w, int h) {
	
					Rectangle drawrect = new Rectangle(0, 0, w, h);
					String fileName = getDefaultBannerFileName();
					String textPLFileName = getDefaultBannerTextPLFileName();
					String textProductFileName = getDefaultBannerTextProductFileName();
					String nonEnglishProductText = null;
					
					// Each getter is tried on its own; for a panel that is not a BannerPanel the
					// cast throws, the default name is kept, and nonEnglishProductText stays null.
					try {fileName = ((BannerPanel)object).getBannerFileName();}
					catch (java.lang.ClassCastException cce) {}
					
					try {textPLFileName = ((BannerPanel)object).getBannerTextPLFileName();}
					catch (java.lang.ClassCastException cce) {}
					
					try {textProductFileName = ((BannerPanel)object).getBannerTextProductFileName();}
					catch (java.lang.ClassCastException cce) {}
					
					try {nonEnglishProductText = ((BannerPanel)object).getNonEnglishProductText();}
					catch (java.lang.ClassCastException cce) {}
					
					try {
						File topBannerAnimFile = _topBannerAnimFile;
						File topBannerGradientFile = _topBannerGradientFile;
						File topBannerPLLogoFile = _topBannerPLLogoFile;

						File topBannerTextPLFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, textPLFileName);
						File topBannerTextProductFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, textProductFileName);
						File topBannerPhotoFile = PrivateLabelManager.getGraphicFile(bannerSubfolderPath, fileName);
						if (!topBannerPLLogoFile.exists()) topBannerPLLogoFile = _topBannerPLLogoFile;
						
						ImageIcon animImage = null;
						ImageIcon photoImage = null;
						ImageIcon textPLImage = null;
						ImageIcon textProductImage = null;
						ImageIcon gradientImage = null;
						ImageIcon logoImage = null;

						// Any image whose file does not exist stays null and is skipped when
						// drawing.
						if (topBannerAnimFile.exists()) animImage = new ImageIcon(topBannerAnimFile.getAbsolutePath());
						if (topBannerPhotoFile.exists()) photoImage = new ImageIcon(topBannerPhotoFile.getAbsolutePath());
						if (topBannerTextPLFile.exists()) textPLImage = new ImageIcon(topBannerTextPLFile.getAbsolutePath());
						if (topBannerTextProductFile.exists()) textProductImage = new ImageIcon(topBannerTextProductFile.getAbsolutePath());
						if (topBannerGradientFile.exists()) gradientImage = new ImageIcon(topBannerGradientFile.getAbsolutePath());
						if (topBannerPLLogoFile.exists()) logoImage = new ImageIcon(topBannerPLLogoFile.getAbsolutePath());
						
						g.setColor(Color.black);
						// The black fill stops 2 pixels short of the bottom, so that strip is not
						// painted here.
						Rectangle rb = new Rectangle(0,0,w,h-2);
						g.fill(rb);
						// Each image is placed at (width minus image width, height minus image
						// height) so that its bottom-right corner meets the panel's; for example,
						// a 600x100 image on an 800x128 panel lands at (200, 28). Layers are drawn
						// in order: photo, animation (only if bShowAnimation), gradient, label
						// text, logo, product text, each over the last.
						if( photoImage != null ) g.drawImage( photoImage.getImage(), drawrect.x - photoImage.getIconWidth() + drawrect.width, drawrect.y - photoImage.getIconHeight() + drawrect.height, photoImage.getIconWidth(), photoImage.getIconHeight(), (JXPanel)object );
						if (animImage != null && bShowAnimation) g.drawImage( animImage.getImage(), drawrect.x - animImage.getIconWidth() + drawrect.width, drawrect.y - animImage.getIconHeight() + drawrect.height, animImage.getIconWidth(), animImage.getIconHeight(), (JXPanel)object );
						if( gradientImage != null ) g.drawImage( gradientImage.getImage(), drawrect.x - gradientImage.getIconWidth() + drawrect.width, drawrect.y - gradientImage.getIconHeight() + drawrect.height, gradientImage.getIconWidth(), gradientImage.getIconHeight(), (JXPanel)object );
						if( textPLImage != null ) g.drawImage( textPLImage.getImage(), drawrect.x - textPLImage.getIconWidth() + drawrect.width, drawrect.y - textPLImage.getIconHeight() + drawrect.height, textPLImage.getIconWidth(), textPLImage.getIconHeight(), (JXPanel)object );
						if( logoImage != null ) g.drawImage( logoImage.getImage(), drawrect.x - logoImage.getIconWidth() + drawrect.width, drawrect.y - logoImage.getIconHeight() + drawrect.height, logoImage.getIconWidth(), logoImage.getIconHeight(), (JXPanel)object );
						
						// The product image is drawn when there is no non-English text, or when
						// either flag asks for the file; with text set and neither flag on, only
						// the text appears.
						if( textProductImage != null && ( nonEnglishProductText == null || PrivateLabelManager.getUseFileOnlyForNonEnglishProductNames() || PrivateLabelManager.getUseFileAndTranslationForNonEnglishProductNames() ) )
							g.drawImage( textProductImage.getImage(), drawrect.x - textProductImage.getIconWidth() + drawrect.width, drawrect.y - textProductImage.getIconHeight() + drawrect.height, textProductImage.getIconWidth(), textProductImage.getIconHeight(), (JXPanel)object );
		                        
						// The text is drawn unless the file-only flag is on, so with the
						// file-and-translation flag both the image and the text appear.
						if( nonEnglishProductText != null && ! PrivateLabelManager.getUseFileOnlyForNonEnglishProductNames() )
						{
							drawText( g, nonEnglishProductText );
						}
					} catch (Exception ex) {
						_logger.error(ex.getMessage());
					}
				}
			});
			
			JScrollPane scroll = new JScrollPane();
			// Width 1 and no scrollbars: the spacer only sets the panel's preferred height, which
			// is the product text image height or 128.
			scroll.setPreferredSize(new Dimension(1, textProductImageFinal != null ? textProductImageFinal.getIconHeight() : 128));
			scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			Border empty = new EmptyBorder(0,0,0,0);
			scroll.setBorder(empty);
			panel.add(scroll);
		} catch (Exception e) {Debug.debug(e);}
	}
	
	//Draw multi-language text for multi-language product names
	 private static void drawText( Graphics2D g, String text )    
	{
	        
		// The identity transform makes deriveFont return an equivalent 20-point plain SansSerif
		// font.
		AffineTransform trans = new AffineTransform();    
	    Font f = new FontUIResource( "SansSerif", Font.PLAIN, 20 ).deriveFont(trans);
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		 
		g.setFont( f );
		 
	    TextLayout layout = new TextLayout( text, f, g.getFontRenderContext() );
	    g.setColor( Color.white );
	    // The position is measured from the clip bounds: right edge minus text width minus 40, and
	    // bottom minus text height minus 35. For a clip of 800x128 and text bounds of 150x15, the
	    // text is drawn at (610, 78), with y as the baseline.
	    g.drawString( text, g.getClipBounds().width - (int)layout.getBounds().getBounds().getWidth() - 40, g.getClipBounds().height - (int)layout.getBounds().getBounds().getHeight() - 35 );
	}
}
