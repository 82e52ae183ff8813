/*
 * iText PdfGraphics2D subclass that draws into a PdfTemplate. It keeps its own reference to the
 * content and the page height so it can place images directly, with a matrix that joins the PDF's
 * upward y axis to the current transform. Fills with a TexturePaint are rasterized to an RGB image
 * at a configured resolution and sent through DrawImage, trying smaller scales on out-of-memory.
 * DrawImage gets ready image data from a PDFInfo, builds an iText Image from that data, the file
 * or the decoded image, then adds any mask, ICC profile and opacity, all between saveState and
 * restoreState. Rendering-hint errors are logged and ignored, and each drawString variant draws at
 * the origin of a temporary translation.
 */
package com.bridevik.output;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.imaging.ImagePrep;
import com.bridevik.utils.imaging.ImageUtils;
import com.bridevik.utils.imaging.imagemasks.ImageMask;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.color.ICC_Profile;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DLPdfGraphics2D extends PdfGraphics2D {

	public static ICC_Profile fTargetProfile = ImageUtils.getDefaultTargetProfile();
	private static final float jpegQuality = 0.95f;
	public static final boolean kShapesOnly = true;
	/**
	 * Tile resolution over the 72-unit PDF inch; a resolution of 144 gives 2.0, so a 100x50 shape
	 * is rendered as a 200x100 image.
	 */
	double patternScaeFactor = PrivateLabelManager.getTileBacgroundResolution()/72.0;
	double patternResoltion = 72*patternScaeFactor;

	/**
	 * Looked up in DrawImage; when an entry exists for the image info, its stored Image is used
	 * instead of being rebuilt from the image data.
	 */
	private Map<PDFImageInfo, Image> tempTileMap = new HashMap<PDFImageInfo, Image>();
	private static final int kAsImage = 1;
	private static final int kAsTile = 2;
	private static final int kTileDrawingMethod = kAsImage;
	/**
	 * Resolution reported by the PDFInfo that the texture fill creates.
	 */
	private static final int kTileDPI = 150;
	// the content the parent draws into and the page height, kept here for the direct PDF calls
	private PdfContentByte cb;
	private float pageHeight;

	public DLPdfGraphics2D (PdfTemplate cb, float width, float height){
		// Defaults to shapes only: no font folders are loaded, and the parent draws text as
		// shapes.
		this(cb,width, height,kShapesOnly);
	}
	public DLPdfGraphics2D (PdfTemplate cb, float width, float height, boolean shapesOnly){
		// JPEG conversion is passed as false to the parent.
		super(cb,width, height, new DLFontMapper(shapesOnly), shapesOnly, false, jpegQuality);
		this.cb = cb;
		this.pageHeight = height;
	}
	public static DLPdfGraphics2D createGraphics(PdfTemplate cb, float width, float height) {
		return new DLPdfGraphics2D(cb,width, height);
	}

	public Graphics createGraphics() {
		return create();
	}
	public static ICC_Profile getTargetProfile() {
		return fTargetProfile;
	}

	public boolean tranparentImage(String fileName){

		return ImageUtils.tranparentImage(fileName);
	}

	// Rendering hints are handled by the parent; exceptions it throws are logged and ignored.
	public void addRenderingHints(Map hints) {

		try {
			Set keys = hints.keySet();
			for (Iterator it = keys.iterator(); it.hasNext(); ) {
				RenderingHints.Key key  = (RenderingHints.Key) it.next();
				setRenderingHint(key,hints.get(key));
			}
		} catch (Exception e) {
			Debug.debug("DLPDFGraphics2D.addRenderingHints - caught exception - recoverd");
			Debug.debug("Message: " + e.getMessage());
		}
	}
	public void setRenderingHints(Map hints) {
		addRenderingHints(hints);
	}
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		try {
			// A null key or value is ignored without calling the parent.
			if ((hintKey == null) || (hintValue == null)) return;
			super.setRenderingHint(hintKey,hintValue);		
		} catch (Exception e) {
			Debug.debug("DLPDFGraphics2D.setRenderingHint - caught exception - recoverd");
			Debug.debug("key: " + hintKey + "  -   " + e.getMessage());
		}
	}

	/**
	 * Builds an iText image from the BufferedImage and marks it as a mask. Any Exception or Error
	 * gives null, and callers then draw without a mask.
	 */
	public Image GetMask(BufferedImage bi){
		try{
			Image mask = Image.getInstance(bi, null, false);
			mask.makeMask();
			return mask;
		}catch(Exception e){
			Debug.debug(e);
		}
		catch(Error er){Debug.debug(er);}
		return null;
	}

	public void drawString(String s, float x, float y) {

		AffineTransform svTransform = this.getTransform();
		// The coordinates are cut to int before translating, so 10.7 becomes 10; the saved
		// transform is put back after drawing.
		translate((int) x, (int) y);
		super.drawString(s, 0.0f, 0.0f);
		setTransform(svTransform);

	}

	public void drawString(AttributedCharacterIterator iter, float x, float y) {

		AffineTransform svTransform = this.getTransform();
		translate((int) x, (int) y);
		super.drawString(iter, 0.0f, 0.0f);
		setTransform(svTransform);

	}
	public void drawString(AttributedCharacterIterator iterator,
			int x,
			int y) {

		AffineTransform svTransform = this.getTransform();
		translate(x, y);
		super.drawString(iterator, 0, 0);
		setTransform(svTransform);

	}
	public void drawString(String s , int x, int y) {
    	
        AffineTransform svTransform = this.getTransform();
        translate(x, y);
        super.drawString(s, 0, 0);
        setTransform(svTransform);

    }
	/**
	 * The PDF's own transform (y flipped to run up from the page bottom) followed by the current
	 * transform of this graphics.
	 */
	private AffineTransform normalizeMatrix() {
		// The matrix [1 0 0 -1 0 h] maps y to h - y; with a page height of 800, y = 100 becomes
		// 700.
		AffineTransform result = new AffineTransform(1, 0, 0, -1, 0, pageHeight);
		result.concatenate(getTransform());
		return result;
	}

	/**
	 * Only the fill opacity is set; it remains in effect until the matching restoreState.
	 */
	public void setTranparencyState(float transparency){
		 PdfGState gs = new PdfGState();
		 gs.setFillOpacity( transparency);
		 cb.setGState(gs); 
	}
    public void saveState(){
       cb.saveState();

    }
    public void restoreState(){
       cb.restoreState();

    }
    // Renders the texture into an image at the given scale and draws it as an image;
    // on out of memory retries with a smaller scale, otherwise falls back to the parent.
    private void fill(Shape s,double scaleFcator) {
    	getTransform();
    	TexturePaint  painter = (TexturePaint)getPaint();
    	painter.getImage();
    	painter.getAnchorRect().getBounds();
    	s.getBounds();
    	Rectangle realSize = null;
    	try{
    		double scale = scaleFcator;
    		// The image is built from the size of the shape's bounds and drawn over that whole
    		// bounding rectangle.
    		Rectangle r =  new Rectangle(s.getBounds().width, s.getBounds().height);
    		realSize = new Rectangle((int)(r.width*scale), (int)(r.height*scale));
    		
    		final BufferedImage bi = new BufferedImage(realSize.width, realSize.height, BufferedImage.TYPE_INT_RGB);
    		Graphics2D tempGraphics = bi.createGraphics();
    		tempGraphics.scale(scale, scale); 
    		tempGraphics.setPaint(painter);
    		tempGraphics.fill(r);
    		tempGraphics.dispose();
    		DrawImage(new PDFInfo() {
    			public PDFImageInfo getPDFReadyImage(Dimension renderSize) {
    				return ImagePrep.GetPDFReadyImage(bi);
    			}

    			public File getPDFImageName() {
    				return null;
    			}

    			public BufferedImage getImage() {
    				return bi;
    			}

    			public float getTranparency() {
    				return 1.0f;
    			}

    			public boolean isTile() {
    				return false;
    			}

    			public int getTileResolution() {
    				return kTileDPI;
    			}

    			public ImageMask getImageMask() {
    				return null;
    			}
    		}, s.getBounds());
        	
    	}catch(Exception e){
    		Debug.debug("Exception drawing tile - will recover",e);
    		super.fill(s);     	    		
    	}catch(OutOfMemoryError e){
    		Debug.debug("OutOfMemoryError drawing tile"); 
    		Debug.debug("alocated image size: "+realSize);
    		Debug.debug("bounds: "+s);
    		Debug.debug("OutOfMemoryError drawing tile - will recover",e);
    		// Each out-of-memory retry lowers the scale by 0.5 while it is at least 2: 3.0, 2.5,
    		// 2.0, 1.5. After that, the parent's fill is used.
    		if(scaleFcator >=2f){
    			fill(s,scaleFcator-.5);     	    		
    		}else{    		
    			super.fill(s);     	    		
    		}
    	}
    	
    }    
    public void fill(Shape s) {
    	
    	// Only texture paints are rasterized; every other paint goes straight to the parent.
    	if(getPaint() instanceof TexturePaint){    		
    		fill(s,patternScaeFactor);    		 
    	}else{
    		super.fill(s);     	    		
    	}
    	
    	
    }    
    public void DrawImage(PDFInfo theImage,Rectangle location) throws IOException{
    	DrawImage(theImage, location, null);
    }
    /**
     * triel divides the mask scale: 1 asks for full size, 2 for half. Out-of-memory retries at 2,
     * 3 and 4, and a failure at 4 is rethrown. The mask is one-component, 8-bit data.
     */
    public void applyImageMask(PDFInfo theImage, Image image,int triel) throws Throwable{
    	try{
    	if (theImage.getImageMask() != null) {
    		ImageMask imageMask = theImage.getImageMask();
    		byte[] maksBytes = imageMask.getPDFImageMask(1.0f / triel);
    		Dimension maskSize = imageMask.getPDFImageMaskSize(1.0f / triel);
    		Image mask = Image.getInstance(maskSize.width, maskSize.height,1, 8 ,maksBytes);
    		if(mask != null){
    			mask.makeMask();
    			image.setImageMask(mask);
    		}
    	}
    	
    	}
    	catch(OutOfMemoryError oom){
    		if(triel >=4){
    			throw oom;
    		}
    		applyImageMask(theImage,image,triel+1);
    	}
    		
    }
    
    public void DrawImage(PDFInfo theImage,Rectangle location, Dimension originalImageSize) throws IOException {
    
    	PDFImageInfo imageInfo;
    	Dimension imageSize;
		try {
			// Any Throwable here, including out-of-memory, becomes an IOException that names the
			// image file.
			imageInfo = theImage.getPDFReadyImage(location.getSize());
			imageSize = imageInfo.getImageSize();
		} catch (Throwable e) {
			Debug.debug("catched error with DrawImage: " +theImage.getPDFImageName() +e.getMessage());
			
			String msg = (e instanceof OutOfMemoryError) ? "DLPdfGraphics2D.DrawImage: Java Heap Space" : e.getMessage();			
			throw new IOException(msg + " " + theImage.getPDFImageName());
		}
        
    	// Example: location (10,20,200,100) and an image of 400x200 give a scale of 0.5. With the
    	// flip applied first, unit point (u,v) lands at (10+200u, 120-100v), so the bottom of the
    	// image sits on the bottom edge of location. normalizeMatrix then turns that into PDF
    	// space.
    	double scalex = location.width / ((double) (imageSize.width));
    	double scaley = location.height / ((double) (imageSize.height));
    	AffineTransform xform = AffineTransform.getTranslateInstance(location.x,location.y);
    	xform.scale(scalex, scaley);
    	xform.translate(0,imageSize.height);
    	xform.scale(imageSize.width, imageSize.height);
    	AffineTransform inverse = normalizeMatrix();
    	AffineTransform flipper = AffineTransform.getScaleInstance(1,-1);
    	inverse.concatenate(xform);
    	inverse.concatenate(flipper);
    	double[] mx = new double[6];
    	inverse.getMatrix(mx);
    	Image image;
    	
    	
    	try{
    		cb.saveState();
    		// With no ready data, the image comes from the file. Names reported as transparent are
    		// decoded and masked by their own pixels, except dropshadow.gif.
    		if(imageInfo.getImageData() == null){
	        	String fileName = theImage.getPDFImageName().getName();
	    		if(this.tranparentImage(fileName)){
        			BufferedImage bi = theImage.getImage();

        			Image mask = null; 
        			if(!fileName.equalsIgnoreCase("dropshadow.gif")){
        				mask = GetMask(bi);        				
        			}
        			image = Image.getInstance(bi,null,false);

        			if( mask != null){           				
        				image.setImageMask(mask); 
        			}        			
        		} else{
        			
        			image = Image.getInstance(theImage.getPDFImageName().getAbsolutePath());
        			
        		}
        	}else{
        		if(tempTileMap.get(imageInfo) == null){
        			
        			image = Image.getInstance(imageInfo.getImageData());
        		}else{
        			image =tempTileMap.get(imageInfo);
        		}        		
        	}
    		// Runs for every path and starts at full mask scale.
    		applyImageMask(theImage,image,1);
			if(imageInfo.getImageProfile() != null){
				image.tagICC(imageInfo.getImageProfile());
			}
//			place transparency
			if(theImage.getTranparency() < 1)
 			{
				this.setTranparencyState(theImage.getTranparency());
			}
			// The six values are the a, b, c, d, e and f entries of the combined matrix.
			cb.addImage(image,(float)mx[0],(float)mx[1],(float)mx[2],(float)mx[3],(float)mx[4],(float)mx[5]);
    	}catch(Throwable e){
    		Debug.debug(e);
    		if(e instanceof OutOfMemoryError){
    			MemoryManager.cleanSomeMemory();
    			MemoryManager.cleanSomeMemory();
    		}
    		try{
    		    	
    			String fileName = theImage.getPDFImageName().getName();
    			if(this.tranparentImage(fileName)){
    				BufferedImage bi = theImage.getImage();

    				Image mask= null; 
    				if(!fileName.equalsIgnoreCase("dropshadow.gif")){
    					mask = GetMask(bi);    				
    				}
    				image = Image.getInstance(bi,null,false);

    				if( mask != null){           				
    					image.setImageMask(mask); 
    				}
    			} else{
    				image = Image.getInstance(Imaging.getBufferedImage(theImage.getPDFImageName()),null);
    			}

    			cb.addImage(image,(float)mx[0],(float)mx[1],(float)mx[2],(float)mx[3],(float)mx[4],(float)mx[5]);
    		}catch (Throwable ex) {
    			Debug.debug(ex);
    			String msg = (e instanceof OutOfMemoryError) ? "DLPdfGraphics2D.DrawImage: Java Heap Space" : ex.getMessage();			
    			throw new IOException(msg + " " + theImage.getPDFImageName());
    		}		
    	}finally{
    		// Balances the saveState at the start of the try, on success and on failure alike.
    		cb.restoreState();
    		
    	}
    	Debug.brief_pause(100);
    }

}
