package com.bridevik.swing;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * The Texture paint adds the following information to the texture:
 * 
 * <ol>
 * 	<li>Path to the file used to create the texture.</li>
 * </ol>
 */

public class MyTexturePaint extends TexturePaint {
	/**
	 * Kept only for lookup through getFile; it plays no part in painting.
	 */
	File file;
	
	public  MyTexturePaint(BufferedImage txtr, File file, Rectangle2D anchor) {
		super(txtr, anchor);
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
