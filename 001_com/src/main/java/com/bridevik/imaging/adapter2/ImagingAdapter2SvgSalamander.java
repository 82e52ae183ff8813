/*
 * Rasterizes SVG files with SVG Salamander. All instances share one static SVGUniverse from
 * SVGCache, and getSvgUniverse clears it once every 51 calls to bound its cache. Input is read
 * into bytes, loaded as a diagram, and painted into an ARGB image whose width is the requested one
 * and whose height keeps the aspect ratio. A failed render clears the universe and retries up to
 * five more times. The static paintSVG draws a file straight onto a caller's Graphics2D.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;
import com.kitfox.svg.SVGCache;
import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;

public class ImagingAdapter2SvgSalamander extends ImagingAdapter2 {

	public static ImagingAdapter2SvgSalamander factoryMethod() {return new ImagingAdapter2SvgSalamander();}
	
	@Override public String getName() {return "SvgSalamander";}




	/**
	 * Calls 1 to 50 return the cached universe unchanged. Call 51 pushes the counter past 50,
	 * clears the universe and resets the count.
	 */
	private static int clearCycle = 50;
	private static SVGUniverse svgUniverse = SVGCache.getSVGUniverse();
	private static int universeUsageCounter = 0;

	private static SVGUniverse getSvgUniverse() {
		universeUsageCounter += 1;
		if (universeUsageCounter > clearCycle) {
			universeUsageCounter = 0;
			svgUniverse.clear();
		}
		return svgUniverse;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.imaging.ImagingAdapter2#getImageSize(java.io.InputStream, java.lang.String)
	 */
	@Override
	public Dimension getImageSize(InputStream in, String name) throws Exception {
		SVGUniverse universe = getSvgUniverse();
	    URI diagramURI;
		SVGDiagram diagram;
		Dimension result = null;
		if (in != null) {
			// The stream is read by loadSVG but not closed here.
			diagramURI = universe.loadSVG(in, name, true);
			diagram = svgUniverse.getDiagram(diagramURI);
			if (diagram != null) {
				result = this.getImageSize(diagram);
			}
		}
		return result;
	}


	@Override
	public Image getImage(File filepath, Dimension d) throws Exception {
		return getBufferedImage(filepath, d);
	}

	@Override
	public BufferedImage getBufferedImage(File filepath, Dimension d) throws Exception {
		try (FileInputStream in = new FileInputStream(filepath)) {
			return getBufferedImage(in, filepath.getName(), d);
		}
	}
	
	
	/**
	 * Polls the diagram up to five times, with a brief pause between tries, until both width and
	 * height are positive. It returns null if they never are.
	 */
	private Dimension getImageSize(SVGDiagram diagram) {
		int counter = 0;
		while (counter++ < 5) {
		    Dimension size = new Dimension((int)diagram.getWidth(), (int)diagram.getHeight());
			if (size.width > 0 && size.height > 0) return size; // cannot proceed until width and height greater than 0
			Debug.brief_pause(10);
		}
		return null;
		
	}
	private void paintSVG(Graphics2D g, final Rectangle r, SVGDiagram diagram) throws Exception {
		Dimension size = getImageSize(diagram);
		if (size != null) {
			// above we know new width, now lets work out new height (so scaling is consistent)
			int newHidth = r.width;
			// Height comes from the width and the aspect ratio, and r.height is not used. Example:
			// a 200×100 diagram drawn at width 400 gets height 200.
			int neweHeight = (int) (newHidth * size.getHeight() / size.getWidth());
			RenderingHints svHints = g.getRenderingHints();
			AffineTransform svAffineTransform = g.getTransform();
			diagram.setIgnoringClipHeuristic(true);
			try {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g.translate(r.x, r.y);
				// With the example above, both scale factors are 2.0, so the diagram fills the
				// target rectangle.
				g.scale(newHidth / size.getWidth(), neweHeight / size.getHeight());
				diagram.render(g);
				// Transform and hints are restored on success and before rethrowing, so the
				// caller's Graphics2D is left as it was found.
				g.setTransform(svAffineTransform);
				g.setRenderingHints(svHints);
			} catch (Exception e) {
				g.setTransform(svAffineTransform);
				g.setRenderingHints(svHints);
				throw e;
			}
		}
	
	}
	
	
	/**
	 * trial starts at 0 and the call throws once trial reaches 5, so painting is tried at most six
	 * times. Each retry clears the shared universe and reloads the file. A failure inside loadSVG
	 * is not retried.
	 */
	private void localPaintSVG(Graphics2D g, final Rectangle r, File file, int trial) throws Exception 
	{
		SVGUniverse universe = getSvgUniverse();
	    URI diagramURI;
	    try (FileInputStream in = new FileInputStream(file)) {
	    	diagramURI = universe.loadSVG(in, file.getName(), true);
	    }
	    SVGDiagram diagram = universe.getDiagram(diagramURI);
	    try {
	    	if (diagram != null) this.paintSVG(g, r, diagram);
	    } catch (Exception e) {
	    	if (trial >= 5) throw e;
	    	universe.clear();
	    	localPaintSVG(g, r, file, trial+1);
	    }
	}

	/**
	 * A new instance per call is cheap because the universe is static. Errors are logged and never
	 * reach the caller.
	 */
	public static void paintSVG(Graphics2D g, final Rectangle r, File file)
	{
		try {
			ImagingAdapter2SvgSalamander ias = new ImagingAdapter2SvgSalamander();
			ias.localPaintSVG(g, r, file, 0);
		} catch (Exception e) {
			Debug.debug(e);
		}
	} // paintSVG
	
	/**
	 * d must be non-null, and only its width is used. Any exception while sizing or painting,
	 * including a null size, leads to a cleared universe and a fresh load while trial is below 5.
	 */
	private BufferedImage getBufferedImage(byte[] buf, String name, Dimension d, int trial) throws Exception {
		BufferedImage result = null;
        ByteArrayInputStream is = new ByteArrayInputStream(buf);
		SVGUniverse universe = getSvgUniverse();
	    URI diagramURI = universe.loadSVG(is, name, true);
	    SVGDiagram diagram = universe.getDiagram(diagramURI);
	    if (diagram != null) {
	    	try {
				Dimension size = getImageSize(diagram);		
				int newHidth = d.width;
				int neweHeight = (int) (newHidth * size.getHeight() / size.getWidth());
		
			    result = new BufferedImage(newHidth, neweHeight, BufferedImage.TYPE_INT_ARGB);
			    Graphics2D g2D = result.createGraphics(); 		
			    g2D.setClip(0, 0, newHidth, neweHeight);
			    Rectangle r = new Rectangle(0, 0, newHidth, neweHeight);
			    this.paintSVG(g2D, r, diagram);
			    g2D.dispose();		
			    is.close();
	    	} catch (Exception e) {
	    		if (trial < 5) {
				    is.close();
			    	universe.clear();
	    			result = getBufferedImage(buf, name, d, trial+1);
	    		}
	    	}
	    }
		return result;

		
	} // getBufferedImage
	@Override public BufferedImage getBufferedImage(InputStream is, String name, Dimension d) throws Exception {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
		int len = 0;
		// Copies the stream in 2048-byte chunks until read returns end of stream. The caller still
		// owns the stream; the file overload closes it with try-with-resources.
		while ((len = is.read(buf)) > 0) {
			byteOutputStream.write(buf, 0, len);
		}
		return getBufferedImage(byteOutputStream.toByteArray(), name, d);
	} // getBufferedImage


	@Override
	public boolean createJPEGThumbnail(File filename, File destination, Dimension max_dimensions, int jpeg_quality) throws Exception {
		return false;
	}
	@Override
	public byte[] createThumbnailAsJPEGByteArray(File source, Dimension max_dimension, int jpeg_quality) throws Exception {
		// Rasterizes at max_dimension's width through the file path, then encodes with
		// Imaging.writeImageToJPEGByteArray.
		BufferedImage bi = this.getBufferedImage(source, max_dimension);
		return Imaging.writeImageToJPEGByteArray(bi);
	}
	private final static String[] filetypes = {"svg"};
	@Override protected String[] getFiletypes() {return filetypes;}

	/* (non-Javadoc)
	 * @see com.bridevik.imaging.ImagingAdapter2#getBufferedImage(byte[], java.lang.String, java.awt.Dimension)
	 */
	@Override
	public BufferedImage getBufferedImage(byte[] bytes, String name, Dimension d) throws Exception {
		// Starts the retrying decode at trial 0.
		return getBufferedImage(bytes, name, d, 0);
	}

}
