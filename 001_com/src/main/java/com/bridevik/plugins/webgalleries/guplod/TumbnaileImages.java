/*
 * Builds gallery thumbnails from uploaded image files and writes them as JPEGs under a location
 * directory. The public thumbnailImage loads the full image if the caller has none and applies its
 * stored rotation. It then scales the image to a size from getNeededImageSize, crops it square if
 * asked, and passes it to the private thumbnailImage, which enhances, sharpens, watermarks and
 * saves it. Watermarks go through the WaterMarkPainter interface: watermarkImage picks a text or
 * logo painter and calls getDrawRect, which sets the painter's drawRect, before it calls paint.
 * Success or failure is recorded on the UploadedFile through setThumbnailed and setGalleryFile.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.framework.uipanel.DropShadow;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.ImageEnhancement;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

public class TumbnaileImages {
	
	/**
	 * Read once when the class loads and used as the quality for every JPEG this class writes.
	 */
	public static final int kJpegQuality = PrivateLabelManager.getGalleryJpegQuality();
	File location;
	MyFileSystem mfs = new MyFileSystem();
	static HTTPUtils httpUtils = new HTTPUtils();
	
	/**
	 * The directory, and any missing parents, is created before the field is stored, so later
	 * writes under location have a folder to go into.
	 */
	public TumbnaileImages(File locationDir) {
		    createLocationDirectory(locationDir);
			location = locationDir;
	}

	/**
	 * Recurses up through parents until it finds one that exists, then creates the missing folders
	 * from the top down on the way back.
	 */
	private void createLocationDirectory(File location) {
		if(location.exists()) return;
		
		createLocationDirectory(location.getParentFile());
		location.mkdir();
	}

	/**
	 * paint reads the drawRect that getDrawRect stores, so callers must call getDrawRect first.
	 */
	interface WaterMarkPainter{
		public void paint(Graphics2D g2D);
		public Rectangle getDrawRect(Rectangle r);
	}
	
	static class TextPainter implements WaterMarkPainter{
		String text;
		Font font;
		int fontSize;
		Color color;
		TextLayout layout;
		Rectangle drawRect;
		
		/**
		 * The layout is measured with the target graphics' font render context, so its bounds
		 * match what will be drawn on that surface.
		 */
		public TextPainter(Graphics2D g2D, String text,  Font font, int fontSize, Color color){
			this.text = text;
			this.font = font;
			this.fontSize = fontSize;
			this.color = color;
			FontRenderContext frc = g2D.getFontRenderContext();
			layout = new TextLayout(text, font, frc);
		}
		
		public void paint(Graphics2D g2D) {
			
			// TextLayout.draw puts the baseline at the origin, so moving to the bottom edge of
			// drawRect makes the text sit inside the rectangle; watermarkImage restores the
			// transform afterwards.
			g2D.translate(drawRect.x, drawRect.y+drawRect.height);
			layout.getBounds().getBounds();
			 g2D.setColor(color);
				
				 g2D.setStroke(new BasicStroke((float) 1));
			
			layout.draw(g2D, 0, 0);
		}

		public Rectangle getDrawRect(Rectangle r) {
			Shape outline = layout.getOutline(new AffineTransform());
			Rectangle outlineBounds = outline.getBounds();
			
			float ascent= layout.getAscent();
			float descent= layout.getDescent();
			
			// Width comes from the glyph outline and height is ascent minus descent, truncated;
			// for example ascent 30 and descent 8 give a 22-pixel box, which is then centred on r.
			drawRect = GeometricTransforms.centerRectOnRect(new Rectangle(outlineBounds.getSize().width, (int)(ascent-descent)), r);
			
			return drawRect;
		}
		
	}
	static class ShadowTextPainter implements WaterMarkPainter{
		String text;
		Font font;
		int fontSize;
		TextLayout layout;
		Rectangle drawRect;
		BufferedImage image;
		
		
		public ShadowTextPainter(Graphics2D g2D, BufferedImage image, String text,  Font font, int fontSize){
			this.text = text;
			this.font = font;
			this.fontSize = fontSize;
			this.image = image;
			FontRenderContext frc = g2D.getFontRenderContext();
			layout = new TextLayout(text, font, frc);
		}
		
		/**
		 * Draws the text outline into an ARGB image the size of the layout bounds and derives a
		 * shadow from it with DropShadow. It then draws that shadow, scaled to drawRect's size,
		 * into a fresh image of the same bounds.
		 */
		private BufferedImage getDropShadow() {
			Rectangle r = layout.getBounds().getBounds();
			BufferedImage result = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2D = result.createGraphics();
			g2D.setStroke(new BasicStroke(1));
			g2D.translate(0,r.height);
			Shape shape = layout.getOutline(new AffineTransform());
			g2D.draw(shape);
			
			DropShadow shadow = new DropShadow();
			BufferedImage shadowImage = shadow.getShadowImage(result, false);
			
			g2D.dispose();
			
			result = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
			g2D = result.createGraphics();
			
			// Uses drawRect, so getDrawRect must have run before paint reaches this point.
			g2D.drawImage(shadowImage, 0, 0, drawRect.width, drawRect.height, 0, 0, shadowImage.getWidth(), shadowImage.getHeight(), null);
			
			g2D.translate(0,r.height);
			
			g2D.dispose();
			
			return result;
		}
		public void paint(Graphics2D g2D) {
			
			BufferedImage wm = getDropShadow();
			
			g2D.translate(drawRect.x, drawRect.y);
			
			g2D.drawImage(wm, 0, 0, drawRect.width, drawRect.height, 0, 0, wm.getWidth(), wm.getHeight(), null);
		}

		public Rectangle getDrawRect(Rectangle r) {
			Shape outline = layout.getOutline(new AffineTransform());
			Rectangle outlineBounds = outline.getBounds();
			
			float ascent= layout.getAscent();
			float descent= layout.getDescent();
			
			drawRect = GeometricTransforms.centerRectOnRect(new Rectangle(outlineBounds.getSize().width, (int)(ascent-descent)), r);
			
			return drawRect;
		}
		
	}
	
	static class ImagePainter implements WaterMarkPainter{
		BufferedImage logo;
		Rectangle drawRect;
		Dimension prefSize;
		File file;
		
		
		
		/**
		 * prefSize starts as the requested box and is replaced by the logo's size fitted inside
		 * it; if reading the logo size fails, the requested box is kept.
		 */
		public ImagePainter(File file, int prefWidth, int prefHight){
			this.file =  file;
			
			try{
				prefSize = new Dimension(prefWidth, prefHight);
				Dimension imageSize = Imaging.getImageSize(file);
				Rectangle r = GeometricTransforms.fitInsideRect(imageSize, new  Rectangle(prefSize), true);
				prefSize = r.getSize();
				
			}catch(Exception e){
				Debug.debug("failed to get watermark logo size "+e.getMessage());
			}
			
		}
		/**
		 * Loads the logo once and caches it in logo; if scaling throws, the loaded but unscaled
		 * image is kept.
		 */
		private BufferedImage getLogo() {
			if(logo == null) {
				logo = MemoryManager.getImageLoader().loadImage(file, prefSize);
				
				try{
					logo = Imaging.scaleImage(logo, prefSize);
				}catch(Exception e){
					Debug.debug("failed to scale watermark logo: "+e.getMessage());
				}
				
			}
			return logo;
		}

		/**
		 * Draws nothing when the logo could not be loaded.
		 */
		public void paint(Graphics2D g2D) {
			if(getLogo() != null) {
				
				g2D.translate(drawRect.x, drawRect.y);
				
				g2D.drawImage(getLogo(), 0, 0, drawRect.width, drawRect.height, 
						0, 0, logo.getWidth(), logo.getHeight(), null);
			}
		}

		public Rectangle getDrawRect(Rectangle r) {
			
			
			drawRect = GeometricTransforms.centerRectOnRect(new Rectangle(prefSize), r);
			
			return drawRect;
		}
	}
	
	/**
	 * Returns the input image itself when there is no watermark, the text is blank, or the logo
	 * file is missing. Otherwise it paints onto a new RGB copy, so any alpha channel is dropped
	 * and the input is left unchanged.
	 */
	public static BufferedImage watermarkImage(BufferedImage image, WaterMark waterMark) {
		
		BufferedImage newImage = image;
		if(waterMark != null ) {
			WaterMarkPainter painter = null;
			if(	(waterMark.isTextWatermark()
					&& waterMark.getText() != null && waterMark.getText().trim().length() > 0) 
				||(
					!waterMark.isTextWatermark()	
					&& waterMark.getLogo() != null && waterMark.getLogo().exists()
					)
				) {
				
				newImage = new BufferedImage(image.getWidth(),image.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g2D = newImage.createGraphics();
				g2D.drawImage(image, new AffineTransform(), null);
				Composite svComposite =  g2D.getComposite();
				
				// The size ratio is a percentage of the image and is multiplied before dividing;
				// an 800x600 image with ratio 25 gives a 200x150 box.
				int prefWidth = image.getWidth() * waterMark.getSizeRatio()/100;
				int prefHight = image.getHeight() * waterMark.getSizeRatio()/100;
				
				if(waterMark.isTextWatermark()){
					String text = waterMark.getText().trim();
					// The font size is the largest that fits the trimmed text inside that box.
					int fontSize = StringUtils.getMaxFittingFontSize(g2D, waterMark.getFont(), text, prefWidth,prefHight);
					painter = new TextPainter(g2D,text, new Font(waterMark.getFont().getName(), waterMark.getFont().getStyle(), fontSize), fontSize, 
							waterMark.getColor());
				}else{
					
					painter = new ImagePainter(waterMark.getLogo(), prefWidth, prefHight);
				}
				
				Rectangle drawRect = painter.getDrawRect(new Rectangle(image.getWidth(), image.getHeight()));
				
				// The value from getVerticalLocation sets x. Value 3 places the mark 8 pixels from
				// the left edge, or less when the centring gap is smaller: image 800 and mark 200
				// give gap 300, so x is 8. Value 1 moves it right by the gap minus 8, leaving an
				// 8-pixel right margin. Any other value keeps the centred x.
				if(waterMark.getVerticalLocation() == 3 ) {
					drawRect.x = Math.min(8, (image.getWidth() - drawRect.width) >> 1);
				} else if(waterMark.getVerticalLocation() == 1 ) {
					int diff = (image.getWidth() - drawRect.width) >> 1;
					drawRect.x = Math.max(drawRect.x+diff-8, drawRect.x);
				}
				
				// The value from getHorizontalLocation sets y. Value 1 gives the smaller of 10% of
				// the height and 24; a height of 600 gives 24. Value 3 ends the mark at the larger
				// of 90% of the height and 24, so a height of 600 ends it at row 540.
				if(waterMark.getHorizontalLocation() == 1 ) {
					drawRect.y = Math.min((int)(image.getHeight() * 0.1f), 24);
				} else if (waterMark.getHorizontalLocation() == 3 ){
					drawRect.y = Math.max((int)(image.getHeight() * 0.9f), 24)-drawRect.height;
				}
				
				
				// Painters translate the graphics, so the transform is saved here and restored
				// after painting.
				AffineTransform svTranform = g2D.getTransform();
				
				// The fill alpha becomes the opacity of the whole mark; AlphaComposite.getInstance
				// throws IllegalArgumentException for values outside 0 to 1.
				g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, waterMark.getAlphaFill()));
				g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2D.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
				g2D.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
				g2D.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
				g2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				
				painter.paint(g2D);
				
				g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, waterMark.getAlphaOutline()));
				g2D.setColor(waterMark.getColor());
				
				
				g2D.setTransform(svTranform);
				g2D.setComposite(svComposite);
				
				g2D.dispose();
				
			}
			
		}
		return newImage;
		
	}
	private BufferedImage addWatermark(BufferedImage image, UploadedFile uploadFile) {
		WaterMark waterMark = uploadFile.getWaterMark();
		
		BufferedImage newImage = image;
		if(waterMark != null) {
			
			newImage = watermarkImage(image, waterMark);
			
		}
		return newImage;
	}	
	/**
	 * Enhancement uses the system default parameter block.
	 */
	private BufferedImage enhancheImage(BufferedImage image, boolean enhance){
		BufferedImage newImage = image;
		if(enhance){
			newImage = ImageEnhancement.enhanceImage(image, PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock());
		}
		return newImage;
	}
	private BufferedImage sharpenImage(BufferedImage image, boolean sharpen, int sharpenLevel){
		BufferedImage newImage = image;
		if(sharpen){
			newImage = BaseImageTransforms.sharpenImage(image, sharpenLevel);
		}
		return newImage;
	}
	private BufferedImage loadImage(File file, Dimension reqSize) throws Exception{
		return MemoryManager.getImageLoader().loadImage(file, reqSize);
		
	}
	

	public static Dimension getNeededImageSize(int reqWidth, RotatedFile theFile) throws Exception{
		return getNeededImageSize(reqWidth, theFile, false);
		
	}
	/**
	 * Returns a size whose longer side equals reqWidth, or with fill set, whose shorter side
	 * equals it. For example, a 4000x3000 source with reqWidth 200 gives 200x150, or 266x200 with
	 * fill. Sizes are swapped for 90 and 270 degree rotation, and 640x480 is assumed if reading
	 * the size fails.
	 */
	public static Dimension getNeededImageSize(int reqWidth, RotatedFile theFile, boolean fill) throws Exception{
		int height = reqWidth;
		int width = reqWidth;
		Dimension d;
		try{
			d = Imaging.getImageSize(theFile);
		}catch(Exception e){
			d = new Dimension(640,480);
		}
		
		int rotation  = theFile.getRotation();
		
		if (rotation == 90 || rotation == 270){
			d = new Dimension(d.height, d.width);
		}
		
		
		if(!fill){
			if(d.width > d.height){
				height = (int)((float)width*d.height/d.width);
			}else{
				width = (int)((float)height*d.width/d.height);
			}
		}else{
			if(d.width > d.height){
				width =  (int)((float)height*d.width/d.height);
			}else{
				height = (int)((float)width*d.height/d.width);
			}
		}
		
		
		return new Dimension(width, height);
		
	}
	
	/**
	 * Square thumbnails use fill, so the scaled image covers the square that thumbnailImage later
	 * crops.
	 */
	private Dimension getReqSize(UploadedFile file) throws Exception{
		return getNeededImageSize(file.getImageSize(), file.getFile(), file.isSquareImage());
		
	}
	
	/**
	 * Rotates before scaling because reqSize already describes the rotated orientation.
	 */
	private BufferedImage loadImage(UploadedFile file, Dimension reqSize) throws Exception{
		int rotation  = file.getFile().getRotation();
		BufferedImage image =  loadImage(file.getFile(), reqSize);
		if (rotation != 0)
		{
			image = BaseImageTransforms.RotateImage(image, rotation);
		}
		
		image = Imaging.scaleImage(image, reqSize);
		
		return image;
		
	}
	
	/**
	 * Watermarking runs last, so the mark is not enhanced or sharpened along with the photo.
	 */
	private void thumbnailImage(BufferedImage image, UploadedFile uploadFile, String name) throws Exception{
		
		BufferedImage newImage = enhancheImage(image, uploadFile.isAutoEnhanceImages());
		
		newImage = sharpenImage(newImage, uploadFile.isAutoSharpenImages(), uploadFile.getAutoSharpenLevel());
		
		newImage = addWatermark(newImage, uploadFile);
		
		
		// The saved pixels are already upright, so the output file is given rotation 0.
		RotatedFile savedFile = new RotatedFile(new File(location, name).getPath(),0);
		
		createLocationDirectory(savedFile.getParentFile());
		// Any existing file with that name is removed before the new JPEG is written.
		if(savedFile.exists()) {
		        mfs.delete(savedFile); 
		}
		
		Imaging.writeImageToJPEG(newImage, savedFile, kJpegQuality);
		
		uploadFile.setThumbnailed(true);
		uploadFile.setGalleryFile(savedFile);
	}
	
	/**
	 * Returns the full-size image, which may have just been loaded here, so a caller making
	 * several sizes can pass it back in and avoid reloading. Errors are caught and logged, leaving
	 * thumbnailed false, and the returned value is null if the load itself failed with no image
	 * passed in.
	 */
	public BufferedImage  thumbnailImage(UploadedFile uploadedFile, BufferedImage loadedImage, String name) throws Exception{
		BufferedImage fullImage = loadedImage;
		BufferedImage image = fullImage;
		
		try{
			// Cleared first, so any failure below leaves the file marked as not thumbnailed.
			uploadedFile.setThumbnailed(false);
			
			Dimension reqSize = getReqSize(uploadedFile);
			if(fullImage == null) {
			    int rotation  = uploadedFile.getFile().getRotation();
			    fullImage =  MemoryManager.getImageLoader().loadImage(uploadedFile.getFile()); // load the full image.
			    if (rotation != 0)
			    {
			    	fullImage= BaseImageTransforms.RotateImage(fullImage, rotation);
			    }
			}
			image = Imaging.scaleImage(fullImage, reqSize);
			// crop image if thumbnail is square
			if (uploadedFile.isSquareImage()) {
			    // Cuts an imageSize-by-imageSize square from the centre of the scaled image.
			    Rectangle cropRect = new Rectangle(uploadedFile.getImageSize(), uploadedFile.getImageSize());
			    cropRect = GeometricTransforms.centerRectOnRect(cropRect, new Rectangle(image.getWidth(), image.getHeight()));
			    image = BaseImageTransforms.CropImage(image, cropRect);
			}
			
			thumbnailImage(image, uploadedFile,name);
			uploadedFile.setThumbnailed(true);
		}catch(Exception e){
			uploadedFile.setThumbnailed(false);
			Debug.debug("in file: "+uploadedFile.getFile());
			Debug.debug(e);
		}
		return fullImage;
	}
	
}
