/*
 * Previews a photo as a gallery-wrapped canvas and renders the matching print file. The center
 * area, inset by wrapBleed, shows the image; each edge strip is filled by mode: the image runs on
 * into it (Wrap), a flipped copy of the nearby image band (Mirror), or plain white or black.
 * placeImage fits the image into a box that is shrunk by the bleed in every mode except Wrap.
 * paintComponent draws the center and then the strips; wrap view draws only top and right, sheared
 * into slanted sides, while flat view draws all four. createWrapImage redoes the layout in print
 * pixels at a capped DPI, and createWrapOrderFile saves it as a JPEG with a resolution tag.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.util.MyGeometry;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.exif.ExifWriter;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ZoomableImageView;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

public class WrapDrawingPanel extends ZoomableImageView
{
	/**
	 * Indices into wrapTypes, so their order must match that array.
	 */
	private static final int kWrap = 0;
	private static final int kMirror = 1;
	private static final int kWhite = 2;
	private static final int kBlack = 3;
	
	private static final String wrapTypes[] = {"Wrap", "Mirror", "White", "Black"};
	
	/**
	 * Edge selectors for getMirrorPart; top and bottom flip vertically, left and right flip
	 * horizontally.
	 */
	private static final int kTop = 0;
	private static final int kBottom = 1;
	private static final int kLeft = 2;
	private static final int kRight = 3;
	
	public static final int kWrapViwe = 1;
	public static final int kFlatViwe = 2;

	protected static final Color defaultColor = Porting.getPortingUI().getUISettings().getMidColor();
	
	/**
	 * Width in component pixels of each edge strip; also the inset of the image box in the
	 * non-Wrap modes.
	 */
	private int wrapBleed  = 54;
	private int wrapType = kWrap;

	private int viewType = kWrapViwe;
	private WrapPanlle wrapPanel;

	
	public WrapDrawingPanel(WrapPanlle wrapPanel)
	{
		super(true);
		this.wrapPanel = wrapPanel;
		setOpaque(false);	
		setBackground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
	}
	
	protected Rectangle getMinimaalBoundingBox()
	{
		// Same inset rule as placeImage: Wrap mode keeps the full component so the image spills
		// into the strips.
		Rectangle result = new Rectangle(getSize());
		if(wrapType == kWhite || wrapType == kBlack || wrapType == kMirror)
			result.grow(-wrapBleed, -wrapBleed);
		return result;
	}
	
	public void placeImage()
	{
		// The box is rebuilt even without an image, and DPI is broadcast either way.
		imageBoundingBox = new Rectangle(getSize());
		if (imageSize != null)
		{
			if(wrapType == kWhite || wrapType == kBlack || wrapType == kMirror)
				imageBoundingBox.grow(-wrapBleed, -wrapBleed);
			// When the fitted height overflows the box, a quarter of the overflow is added to y,
			// e.g. box 400 high and fit 480 gives y + 20.
			imageLocation = MyGeometry.fitInsideRect(imageSize, imageBoundingBox, false);;
			//move up when needed
			if(imageLocation.height > imageBoundingBox.height)
				imageLocation.y += (imageLocation.height - imageBoundingBox.height)/4;
		}
		broadcastDPI();
		repaint();
	}

	public File createWrapTumbnailFile(File target) throws Exception
	{
		BufferedImage tn = getThumbnail();
		BufferedImage whiteTN = new BufferedImage(tn.getWidth(), tn.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = whiteTN.getGraphics();
		// The thumbnail is drawn over the light gray color into an RGB image, since that type has
		// no alpha, then saved as JPEG at quality 90.
		g.drawImage(tn, 0, 0, Porting.getPortingUI().getUISettings().getLightestGrayColor(), null);
		Imaging.writeImageToJPEG(whiteTN, target, 90);
		tn.flush();
		whiteTN.flush();
		return target;
	}
	
	/**
	 * Copies mirrorArea out of src into a new image of the same size with the destination corners
	 * swapped, so top and bottom flip vertically and left and right flip horizontally; kTop and
	 * kBottom give the same flip and differ only in the area the caller picks. src must not be
	 * TYPE_CUSTOM, which the BufferedImage constructor rejects.
	 */
	private BufferedImage getMirrorPart(BufferedImage src, Rectangle mirrorArea, int mirrorType)
	{
		BufferedImage mirror = new BufferedImage(mirrorArea.width, mirrorArea.height, src.getType());
		Graphics2D g = (Graphics2D)mirror.getGraphics();
		
		switch (mirrorType)
		{
		case kTop:
			g.drawImage(src, 0, mirrorArea.height, mirrorArea.width, 0, 
					mirrorArea.x, 
					mirrorArea.y, 
					mirrorArea.x+mirrorArea.width,
					mirrorArea.y+mirrorArea.height,
					null);
			break;
		case kBottom:
			g.drawImage(src, 0, mirrorArea.height, mirrorArea.width, 0, 
					mirrorArea.x, 
					mirrorArea.y, 
					mirrorArea.x+mirrorArea.width,
					mirrorArea.y+mirrorArea.height,
					null);			
			break;
		case kLeft:
			g.drawImage(src, mirrorArea.width, 0, 0, mirrorArea.height, 
					mirrorArea.x, 
					mirrorArea.y, 
					mirrorArea.x+mirrorArea.width,
					mirrorArea.y+mirrorArea.height,
					null);			
			break;
		case kRight:
			g.drawImage(src, mirrorArea.width, 0, 0, mirrorArea.height, 
					mirrorArea.x, 
					mirrorArea.y, 
					mirrorArea.x+mirrorArea.width,
					mirrorArea.y+mirrorArea.height,
					null);			
			break;
		}
		
		g.dispose();
		return mirror;
	}
	
	private BufferedImage createWrapImage(Dimension imageFinalSize,  int bleed) throws Exception
	{
		// Example: an image 3000 pixels wide shown 600 wide gives 360; with view width 720 and
		// final width 1440, scale1 is 0.5 and dpi 180, then capped at the optimal DPI.
		int imageDPI = (int) (this.imageSize.width * 72.0f / imageLocation.width);
		float scale1 = (float)getSize().width/(float)imageFinalSize.getSize().width;
		int dpi = (int) (imageDPI * scale1);
		
		dpi = Math.min(GalleryWrapPanel.getDpiOptimal(), dpi);
		
		Dimension size = getSize();
		// Pixels per unit of the final size, counting 72 units per inch.
		float dpiScale = (dpi/72.0f);
		
		// Maps view coordinates to final units; multiplied by dpiScale this turns imageLocation
		// into print pixels.
		float scale = (float)imageFinalSize.width /(float)size.width;
		//create finalBoundingBox
		Rectangle finalImageLocation =
			new Rectangle(	(int) (dpiScale * scale * imageLocation.x), 
							(int) (dpiScale * scale * imageLocation.y),
							(int) (dpiScale * scale * imageLocation.width),
							(int) (dpiScale * scale * imageLocation.height)
					);
		
		
		Dimension drawingSize = new Dimension((int)(dpiScale * imageFinalSize.width),(int)(dpiScale * imageFinalSize.height));
		BufferedImage wrapImage = new BufferedImage(drawingSize.width, drawingSize.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D)wrapImage.getGraphics();
		BufferedImage image = getPrintingImage(finalImageLocation.getSize());
		Rectangle clip = new Rectangle(drawingSize);
		
		// The fill sets the strip color for Black; every other mode starts from white.
		g.setColor(wrapType == kBlack ? Color.BLACK : Color.WHITE);
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		
		if(wrapType == kBlack || wrapType == kWhite || wrapType == kMirror)
		{
			// The clip is the center plus borderOffset, so the image overlaps into the strips by
			// 1/16 inch plus one pixel, e.g. at 144 dpi dpiScale is 2 and borderOffset 10.
			int realBleed = (int) (bleed * dpiScale);			
			int borderOffset = (int)(dpiScale * 72.0f/16.0f + 1);
			clip.grow(-realBleed + borderOffset, -realBleed + borderOffset);
			g.setClip(clip);
		}

		
		// The rotated image is stretched to fill finalImageLocation.
		BufferedImage rimage = BaseImageTransforms.RotateImage(image, file.getRotation());					
		g.drawImage(rimage,
				finalImageLocation.x,
				finalImageLocation.y,
				finalImageLocation.x + finalImageLocation.width, 
				finalImageLocation.y + finalImageLocation.height,
				0, 0, rimage.getWidth(), rimage.getHeight(),
				null);

		// Each edge band, realBleed wide, receives the flipped band of the same width just inside
		// it, read back from wrapImage after the image is drawn. Top and bottom run first across
		// the full width, so the left and right passes also mirror those bands and fill the
		// corners.
		if(wrapType == kMirror)		
		{
			int realBleed = (int) (bleed * dpiScale);
			int offset = realBleed;
			Rectangle mirrroRect = new Rectangle(0, offset, wrapImage.getWidth(), offset);					
			BufferedImage mirror = getMirrorPart(wrapImage, mirrroRect, kTop);
			// Each setClip replaces the bleed clip, which would otherwise hide the bands.
			g.setClip(0, 0, mirror.getWidth(), mirror.getHeight());
			g.drawImage(mirror, 0, 0, null);			
			//bottom
			mirrroRect = new Rectangle(0, wrapImage.getHeight() - offset - offset, wrapImage.getWidth(), offset);					
			mirror = getMirrorPart(wrapImage, mirrroRect, kBottom);
			g.setClip(0, wrapImage.getHeight() - offset, mirror.getWidth(), mirror.getHeight());
			g.drawImage(mirror, 0, wrapImage.getHeight() - offset, null);
			
			mirrroRect = new Rectangle(offset, 0, offset, wrapImage.getHeight());					
			mirror = getMirrorPart(wrapImage, mirrroRect, kLeft);
			g.setClip(0, 0, offset, mirror.getHeight());
			g.drawImage(mirror, 0, 0, null);			
			//right
			mirrroRect = new Rectangle(wrapImage.getWidth() - offset - offset, 0, offset, wrapImage.getHeight());					
			mirror = getMirrorPart(wrapImage, mirrroRect, kRight);
			g.setClip(wrapImage.getWidth() - offset, 0, mirror.getWidth(), mirror.getHeight());
			g.drawImage(mirror, wrapImage.getWidth() - offset, 0, null);			
			
		}
		return wrapImage;
	}

	
	public File createWrapOrderFile(File target, Dimension imageFinalSize, int bleed) throws Exception
	{
		// The EXIF DPI comes from getDPI, apart from the DPI createWrapImage works out; mkdir
		// creates only one missing folder level.
		int dpi = Math.min(GalleryWrapPanel.getDpiOptimal(), getDPI());
		BufferedImage wrapImage = createWrapImage(imageFinalSize, bleed);
		if(!target.getParentFile().exists())
			target.getParentFile().mkdir();
		Dimension imageResolution = new Dimension(dpi,dpi);
		Dimension tagInfo[] = {imageResolution};
		Imaging.writeImageToJPEG(wrapImage, target, 90, ExifWriter.kResolutionTag, tagInfo);
		wrapImage.flush();
		return target;
	}
	
	protected void paintComponent(Graphics g, boolean fillBackground)
	{
		// Clip and transform are saved so each strip, sheared or not, can restore them afterwards.
		Shape svClip = g.getClip();
		AffineTransform svTransform = ((Graphics2D)g).getTransform();

		// With no file the image is null and paintImage gets null.
		BufferedImage image = file != null ? BaseImageTransforms.RotateImage(getImage(), file.getRotation()) : null;
		
		Rectangle center = new Rectangle(getSize());
		center.grow(-wrapBleed, -wrapBleed);
		
		g.setClip(center);
		paintImage(g, image,null);
		g.setColor(Porting.getPortingUI().getUISettings().getMediumGrayColor());
		// Shrinking by one keeps the outline's right and bottom edges inside the center clip.
		center.width--;
		center.height--;
		((Graphics2D)g).draw(center);
		g.setClip(svClip);
		
		BufferedImage imageForMirror = null;
		// Mirror strips copy from an offscreen render of just the center, translated so the center
		// origin lands at 0,0; TYPE_CUSTOM cannot be used to create an image, so RGB is used
		// instead.
		if(wrapType == kMirror)
		{
			Rectangle r = new Rectangle(getSize());
			r.grow(-wrapBleed, -wrapBleed);
			imageForMirror = new BufferedImage(r.width, r.height, image != null ? 
					(image.getType()!= BufferedImage.TYPE_CUSTOM ? image.getType() : BufferedImage.TYPE_INT_RGB) : BufferedImage.TYPE_INT_RGB);
			Graphics2D gg = (Graphics2D)imageForMirror.getGraphics();
			gg.translate(-wrapBleed, -wrapBleed);

			paintImage(gg, image,null);
			gg.dispose();
		}
		
		
		BasicStroke stroke = new BasicStroke(2.0f);
		((Graphics2D)g).setStroke(stroke);

		//top
		int topHieht = wrapBleed;
		// Flat view: a full bleed-high strip. Wrap view: half the bleed (wrapBleed 54 gives y 27,
		// height 28), sheared about its bottom edge so each row moves right by its height above
		// it.
		Rectangle top = new Rectangle(wrapBleed, 0, getSize().width-wrapBleed-wrapBleed, wrapBleed+1);
		if(getViewType() == kWrapViwe)
		{
			topHieht = wrapBleed/2;			
			top = new Rectangle(wrapBleed, wrapBleed - topHieht , getSize().width-wrapBleed-wrapBleed, center.y-topHieht+1);
			((Graphics2D)g).translate(top.x, top.y + top.height);
			((Graphics2D)g).shear(-1, 0);
			((Graphics2D)g).translate(-top.x, -(top.y + top.height));
				((Graphics2D)g).translate(-1, 0);
		}
		g.setClip(top);
		if(wrapType == kWhite)
			paintImage(g, null, Color.WHITE);
		else if (wrapType == kBlack)
			paintImage(g, null, Color.BLACK);
		else if(wrapType == kMirror)
		{
			// The top rows of the center render, as tall as the strip, flipped and placed at the
			// strip origin.
			Rectangle r = new Rectangle(getWidth(), top.height);
			BufferedImage mimage = getMirrorPart(imageForMirror, r, kTop);
			g.drawImage(mimage, top.x, top.y, null);
		}
		else 
			paintImage(g, image,null);
		g.setColor(Porting.getPortingUI().getUISettings().getMediumGrayColor());
		((Graphics2D)g).draw(top);
		g.setClip(svClip);
		((Graphics2D)g).setTransform(svTransform);
		
		//Right
		Point bottomRight = new Point(center.x + center.width, center.y + center.height);
		// The point goes to screen and back unchanged, so the translate uses the center's right
		// edge x; with the shear that edge stays fixed and each column to its right rises by its
		// distance from it.
		SwingUtilities.convertPointToScreen(bottomRight, this);
		Rectangle right = new Rectangle(center.x + center.width, wrapBleed, wrapBleed, getSize().height-wrapBleed-wrapBleed);
		if(getViewType() == kWrapViwe)
		{

			// Wrap view uses half the bleed for the side width.
			right = new Rectangle(center.x + center.width, wrapBleed, wrapBleed/2, getSize().height-wrapBleed-wrapBleed);
			((Graphics2D)g).shear(0, -1);
			SwingUtilities.convertPointFromScreen(bottomRight, this);
			((Graphics2D)g).translate(0, bottomRight.x);
		}
		g.setClip(right);
		{
			if(wrapType == kWhite)
				paintImage(g, null, Color.WHITE);
			else if (wrapType == kBlack)
				paintImage(g, null, Color.BLACK);
			else if(wrapType == kMirror)
			{
				// The rightmost columns of the center render, as wide as the strip, flipped
				// horizontally.
				Rectangle r = new Rectangle(imageForMirror.getWidth() - right.width, 0, right.width, getHeight());
				BufferedImage mimage = getMirrorPart(imageForMirror, r, kRight);
				g.drawImage(mimage, right.x, right.y, null);
			}
			else 
				paintImage(g, image,null);
		}
		g.setColor(Porting.getPortingUI().getUISettings().getMediumGrayColor());
		((Graphics2D)g).draw(right);
		g.setClip(svClip);
		((Graphics2D)g).setTransform(svTransform);
		
		//Left
		if(getViewType() == kFlatViwe)
		{
			Rectangle left = new Rectangle(center.x - wrapBleed, wrapBleed, wrapBleed + 1, getSize().height-wrapBleed-wrapBleed);
			g.setClip(left);
			{
				if(wrapType == kWhite)
					paintImage(g, null, Color.WHITE);
				else if (wrapType == kBlack)
					paintImage(g, null, Color.BLACK);
				else if(wrapType == kMirror)
				{
					// The leftmost columns of the center render, flipped horizontally.
					Rectangle r = new Rectangle(0, 0, left.width, getHeight());								
					BufferedImage mimage = getMirrorPart(imageForMirror, r, kLeft);
					g.drawImage(mimage, left.x, left.y, null);
				}
				else 
					paintImage(g, image,null);
			}		
			
			g.setColor(Porting.getPortingUI().getUISettings().getMediumGrayColor());
			((Graphics2D)g).draw(left);;
			g.setClip(svClip);
			((Graphics2D)g).setTransform(svTransform);
		}				

		//bottom
		if(getViewType() == kFlatViwe)
		{
			Rectangle bottom = new Rectangle(wrapBleed, center.y + center.height, getSize().width-wrapBleed-wrapBleed, wrapBleed);
			g.setClip(bottom);
			if(wrapType == kWhite)
				paintImage(g, null, Color.WHITE);
			else if (wrapType == kBlack)
				paintImage(g, null, Color.BLACK);
			else if(wrapType == kMirror)
			{
				// The last wrapBleed rows of the center render, flipped vertically.
				Rectangle r = new Rectangle(0, center.height - wrapBleed, getWidth(), wrapBleed);					
				BufferedImage mimage = getMirrorPart(imageForMirror, r, kBottom);
				g.drawImage(mimage, bottom.x, bottom.y, null);
			}
			else 
				paintImage(g, image,null);
			g.setColor(Porting.getPortingUI().getUISettings().getMediumGrayColor());
			((Graphics2D)g).draw(bottom);;
			g.setClip(svClip);
			((Graphics2D)g).setTransform(svTransform);
		}				
	
		// Restored before paintOver so overlays draw unclipped and untransformed.
		g.setClip(svClip);
		((Graphics2D)g).setTransform(svTransform);		

		paintOver(g);

	}
	
	protected boolean isLowResolution()
	{
		// False without a file; the threshold depends on the wrap size in inches.
		return getFile() != null ? getDPI() < GalleryWrapPanel.getWarnDpi(wrapPanel.getWrapSizeInInch()) : false;
	}

	protected Rectangle getLowResWariningRect()
	{
		Rectangle r = null;
		if(isLowResolution())
		{
			Rectangle center = new Rectangle(getSize());
			center.grow(-wrapBleed, -wrapBleed);
			r = new Rectangle(resolutionWarning.getWidth(), resolutionWarning.getHeight());
			// The warning badge sits 32 pixels in from the center's top-right corner; null when
			// resolution is fine.
			r.setLocation(center.width + center.x - (int)r.getWidth() - 32, center.y + 32);
		}
		return r;
	}
		
	protected void paintLowResolutionWarning(Graphics g)
	{
		if(isLowResolution())
		{
			Rectangle r = getLowResWariningRect();
			g.drawImage(resolutionWarning, r.x, r.y, null);
		}
	}
	
	public int getWrapBleed()
	{
		return wrapBleed;
	}
	
	public void setWrapBleed(int wrapBleed)
	{
		this.wrapBleed= wrapBleed;
	}
	
	public String getWrapType()
	{
		return wrapTypes[wrapType];
	}

	/**
	 * Unknown or null names fall back to Wrap; placeImage runs only on a change, since the image
	 * inset depends on the mode.
	 */
	public void setWrapType(String wrapType)
	{
		int type = kWrap;
		for (int i = 0; i < wrapTypes.length; i++)
		{
			if(wrapTypes[i].equalsIgnoreCase(wrapType))
			{
				type = i;
				break;
			}
		}
		if(this.wrapType != type)
		{
			this.wrapType = type;
			placeImage();
		}
	}	
	
	public int getViewType()
	{
		return viewType;
	}

	/**
	 * Does not repaint; the caller must refresh the view.
	 */
	public void setViewType(int viewType)
	{
		this.viewType = viewType;
	}

	public int getDPI()
	{
		// Stays -1 when the checks fail or any exception is thrown inside.
		int dpi = -1;
		try
		{
		if(imageSize != null && imageLocation != null && imageSize.width > 0 && file != null  && imageLocation.width > 0)
		{
			// Ratio of box width to displayed width, below 1 when the image overflows the box.
			double usedX = (double)imageBoundingBox.width/(float)imageLocation.width;
			double usedY = (double)imageBoundingBox.height/(float)imageLocation.height;
			Dimension imageSize = Imaging.getImageSize(file);
			int rotation = file.getRotation();
			// Normalizes rotation to 0..359, e.g. -90 becomes 270, and swaps sides for 90 and 270.
			while (rotation < 0)
				rotation += 360;
			rotation = rotation%360;
			if (rotation == 90 || rotation == 270)
				imageSize = new Dimension(imageSize.height, imageSize.width);
			Rectangle2D.Double canvasSize = wrapPanel.getCanvasSizeInInch(wrapType == kWrap);
			// Example: 3000 pixels, usedX 1 and a 20-inch canvas give 150 dpi.
			dpi = (int) (imageSize.width * usedX / canvasSize.width);			
		}
		}
		catch(Exception e)
		{
		}
		return dpi;
	}
}
