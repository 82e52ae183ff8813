/*
 * Keeps a static table from AWT cursor type constants to MyCursor wrappers, filled once when the
 * class loads from PNG resources. Each image-backed cursor is built by making every pixel that is
 * not fully opaque transparent, redrawing the result into an ARGB image, and placing the hotspot
 * at the image centre. getCursor(int) falls back to the platform's predefined cursor for types
 * with no entry. getType and isCursorOfType map a Cursor back to its type by also checking
 * identity against the table.
 */
package com.bridevik.ui;

import com.bridevik.imaging.Imaging;
import com.bridevik.utils.BridevikUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MyCursor {

	private static Map<Integer, MyCursor> cursors = null;
	
	Cursor cursor;
	
	int type;
	
	static {
		// Any exception while building the table is swallowed so the class still loads; entries
		// put before the failure stay in the map.
		try {
			initilizeCursors();
		}catch (Exception e){}
	}
	
	private MyCursor (int type) {
		
		this.type = type; 
		this.cursor = Cursor.getPredefinedCursor(type);
	}
	
	/**
	 * Only reached from createCursor after the file has been found; any failure while loading or
	 * converting falls back to the predefined cursor of the same type.
	 */
	private MyCursor(int type, String name) {
		
		this.type = type;
		File cursorFile = BridevikUtils.getResourceFile(name);
		
		if(cursorFile.exists()) {
	
			try {
				Dimension size  = Imaging.getImageSize(cursorFile);
				BufferedImage image = Imaging.getBufferedImage(cursorFile);
				
				ImageFilter filter = new FixTranparencyFilter();
				ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
				Image crsrImage = Toolkit.getDefaultToolkit().createImage(producer);
		     
			    // The filtered image is drawn into a fresh ARGB buffer, and that buffer is what
			    // createCustomCursor receives.
			    BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);  
			    Graphics2D g2D = newImage.createGraphics();
			    g2D.drawImage(crsrImage, new AffineTransform(), null);
			    g2D.dispose();  

			    crsrImage = newImage; 
				// The hotspot is the centre by halving: a 32x32 image gives (16,16), and a
				// 31-pixel width gives x = 15.
				cursor = Toolkit.getDefaultToolkit().createCustomCursor(crsrImage, new Point((size.width >> 1), (size.height >> 1)), name);
	
			}catch(Exception e) {
				
				this.cursor = Cursor.getPredefinedCursor(type);
			}
		}
	}
	
	class FixTranparencyFilter extends RGBImageFilter {
		public FixTranparencyFilter(){
		}
		
		  @Override
		  public int filterRGB(int x, int y, int rgb) {
		    int a = (rgb >> 24) & 255;
		    // Only an alpha of 255 passes unchanged; any other alpha, e.g. 0x80FF0000, becomes
		    // 0x00FF0000 with the colour kept.
		    if (a == 0xFF ) return rgb;
		   
		    //Pixels that are not fully opaque become fully transparent
		    rgb &= 0x00FFFFFF;
	
		    return rgb;
		  }
	}

	public static MyCursor getCursor(int type) {
		
		// Types without a table entry get a new predefined-cursor wrapper on each call, and it is
		// not cached.
		MyCursor result = cursors.get(new Integer(type));
		if(result==null) {
			result = new MyCursor(type);
		}
		return result;
	}
	
	public Cursor getCursor(){
	
		return cursor;
	}
	public static int getType(Cursor cursor){
		// Matches by reference, so only the exact Cursor instance held in the table maps to its
		// stored type; otherwise the Cursor's own type is returned.
		Collection<MyCursor> values = cursors.values();
		for (MyCursor c: values) {
			if(c.getCursor()==cursor) {
				return c.getType();
			}
		}
		return cursor.getType();
	}
	
	public static boolean isCursorOfType(Cursor cursor, int type) {
		return (null != cursor && cursor.getType() == type) || (null != cursors.get(type) && cursor == cursors.get(type).getCursor());
	}
	
	private static void createCursor(int type, String name) {
		
		File cursorFile = BridevikUtils.getResourceFile(name);
		
		// Types whose resource file is missing get no entry, which leaves them to the predefined
		// fallback in getCursor.
		if(cursorFile.exists()) {	
			cursors.put(new Integer(type), new MyCursor(type, name));
		}
	}
	
	private static void initilizeCursors() {
	
		cursors = new HashMap<Integer, MyCursor>();
		
		// Opposite directions share a file (N and S, E and W, NE and SW, NW and SE), but each call
		// still builds its own MyCursor and Cursor.
		createCursor(Cursor.CROSSHAIR_CURSOR, "crosshairursor.png");
		createCursor(Cursor.E_RESIZE_CURSOR, "ewcursor.png");
		createCursor(Cursor.HAND_CURSOR, "move.png");
		createCursor(Cursor.MOVE_CURSOR, "dragcursor.png");
		createCursor(Cursor.N_RESIZE_CURSOR, "nscursor.png");
		createCursor(Cursor.NE_RESIZE_CURSOR, "necursir.png");
		createCursor(Cursor.NW_RESIZE_CURSOR, "nwcursor.png");
		createCursor(Cursor.S_RESIZE_CURSOR, "nscursor.png");
		createCursor(Cursor.SE_RESIZE_CURSOR, "nwcursor.png");
		createCursor(Cursor.SW_RESIZE_CURSOR, "necursir.png");
		createCursor(Cursor.W_RESIZE_CURSOR, "ewcursor.png");
	}
	public int getType(){
		return type;
	}

}
