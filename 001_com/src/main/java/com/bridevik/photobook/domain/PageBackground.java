/*
 * Represents one background image file with a rotation, optional colour operations, an optional
 * placement rectangle and an optional overlay, and overlays chain into a singly linked list.
 * getImage substitutes an "x"-suffixed sibling file when the DAO reports that sibling as local.
 * The content checks and copy recurse down the overlay chain. TRANSLATOR writes the fields into a
 * MyMap, splitting the rectangle into four integers, and restores them with defaults.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PageBackground implements SupportsRemoteContent {
	/**
	 * The stored path; getImage may return a different file.
	 */
	private File image;
	private int userFileRotation = 0;
	private ImageColorOpsVector colorOps = null;
	private Rectangle imageLocation = null;
	
	/**
	 * The next background in the chain. setOverlay does not set isOverlay on it; that flag is kept
	 * separately.
	 */
	private PageBackground overlay = null;
	private boolean isOverlay = false;
	
	public PageBackground() {}
	
	public PageBackground(File image) {
		this.image = image; 
	}
	/**
	 * For example, with image "/bg/a.jpg", if the DAO reports "/bg/a.jpgx" as local, that suffixed
	 * file is returned; otherwise the stored file is returned unchanged.
	 */
	public File getImage() {
		File result = image;
		if( image != null ) {
			PageBackgroundDAO dao = PageBackgroundDAO.getInstance();
			boolean encryptedExists = dao.isLocalBackground( new File( image.getParentFile() , image.getName() + "x" ));
			if( encryptedExists ) { // Prefer the encrypted copy when present
				result = new File(image.getParentFile() , image.getName()+"x");
			}
		}
		return result;
	}
	public void setImage(File image) {
		this.image = image;
	}
	
	
	public int getUserFileRotation() {
		return userFileRotation;
	}
	public void setUserFileRotation(int userFileRotation) {
		this.userFileRotation = userFileRotation;
	}
	
	/**
	 * Measured on getImage, so on the suffixed file when it is present.
	 */
	public Dimension getImageSize() {
		return BaseImage.getImageSize( getImage() );
	}
	
	/**
	 * @return the colorOps
	 */
	public ImageColorOpsVector getColorOps() {
		return colorOps;
	}
	/**
	 * @param colorOps the colorOps to set
	 */
	public void setColorOps(ImageColorOpsVector colorOps) {
		this.colorOps = colorOps;
	}
	/**
	 * @return the imageLocation
	 */
	public Rectangle getImageLocation() {
		return imageLocation;
	}
	/**
	 * @param imageLocation the imageLocation to set
	 */
	public void setImageLocation(Rectangle imageLocation) {
		this.imageLocation = imageLocation;
	}
	/**
	 * @return the overlay
	 */
	public PageBackground getOverlay() {
		return overlay;
	}
	/**
	 * @param overlay the overlay to set
	 */
	public void setOverlay(PageBackground overlay) {
		this.overlay = overlay;
	}
	/**
	 * @return the isOverlay
	 */
	public boolean isOverlay() {
		return isOverlay;
	}
	/**
	 * @param isOverlay the isOverlay to set
	 */
	public void setIsOverlay(boolean isOverlay) {
		this.isOverlay = isOverlay;
	}
	
	/**
	 * Reads the image field directly, so no suffix is applied. It builds new File or RotatedFile
	 * objects with the same path and rotation, clones the colour ops, copies the rectangle and
	 * recursively copies the overlay chain.
	 */
	public PageBackground copy() {
		PageBackground copy = new PageBackground();
		if( image != null ) {
			if( image instanceof RotatedFile ) {
				copy.image = new RotatedFile( image.getPath() , ((RotatedFile)image).getRotation() );
			} else {
				copy.image = new File( image.getPath() );
			}
		}
		copy.userFileRotation = userFileRotation;
		copy.colorOps = colorOps == null ? null : (ImageColorOpsVector)colorOps.clone();
		copy.imageLocation = imageLocation == null ? null : 
			new Rectangle( imageLocation.x , imageLocation.y , imageLocation.width , imageLocation.height );
		if( overlay != null )
			copy.overlay = overlay.copy();
		else
			copy.overlay = null;
		copy.isOverlay = isOverlay;
		return copy;
	}
	@Override
	public boolean isLocalContentAvailable() {
		boolean result = true;
		// A null image counts as available.
		if( image != null ) {
			// A plain string prefix test decides whether the image lies in the content manager's
			// backgrounds directory (checked through the DAO) or is a user file (checked on disk).
			if( image.toString().startsWith( ContentManager.getInstance().getBackgroundsDir().toString() ) ) {
				PageBackgroundDAO dao = new PageBackgroundDAO();
				boolean unencryptedExists = dao.isLocalBackground(image);
				// Falls back to the "x"-suffixed sibling when the plain file is absent.
				if( !unencryptedExists ) {
					File encrypted = new File( image.getParentFile() , image.getName() + "x" );
					result = dao.isLocalBackground( encrypted );
				}
			} else { // User super imposed image.
				boolean unencryptedExists = image.exists();
				if( !unencryptedExists ) {
					File encrypted = new File( image.getParentFile() , image.getName() + "x" );
					result = encrypted.exists();
				}
			}
		}
		// The whole overlay chain must be available as well.
		if( overlay != null ) {
			result = result && overlay.isLocalContentAvailable();
		}
		return result;
	}
	@Override
	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		// Adds the stored path, not the suffixed one. It is added whenever anything in the chain
		// is missing, even if this image itself is local; an overlay that is fully local
		// contributes an empty set.
		if( !isLocalContentAvailable() ) {
			if( image != null )
				result.add( image.toString());
			if( overlay != null ) {
				result.addAll( overlay.listRemoteContent() );
			}
		}
		return result;
	}
	/**
	 * For example, with bookUUID "u1" and path "bg/a.jpg", the new path is "u1/bg/a.jpg" on a '/'
	 * platform. Any rotation is kept, the overlay is not touched, and repeated calls stack
	 * prefixes.
	 */
	public void prefixImagePath(String bookUUID) {
		if(image != null){			
			String path = image.getPath().toString();
			String newPath = bookUUID + File.separator + path;
			File newFile = null;
			if(image instanceof RotatedFile){
				newFile = new RotatedFile(newPath, ((RotatedFile)image).getRotation());
			}
			else{
				newFile = new File(newPath);
			}
			setImage(newFile);
		}
	}
	
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
				return "PageBackground";
		};
		@Override
		public boolean canEncode(Object o) {
			return o instanceof PageBackground;
		}
		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			PageBackground bkg = (PageBackground)o;
			// Stores getImage, so the suffixed file is what gets persisted when it exists.
			map.put("image",bkg.getImage());
			map.put("userFileRotation", bkg.getUserFileRotation() );
			ImageColorOpsVector ops = bkg.getColorOps();
			// Left out when null, which decode reads back as null.
			if( ops != null )
				map.put( "colorOps" , bkg.getColorOps() );
			if( bkg.getImageLocation() != null ) {
				map.put("image.x" , bkg.getImageLocation().x );
				map.put("image.y" , bkg.getImageLocation().y );
				map.put("image.width" , bkg.getImageLocation().width );
				map.put("image.height" , bkg.getImageLocation().height );
			}
			map.put( "overlay" , bkg.getOverlay() );
			map.put( "isOverlay" , bkg.isOverlay() );
			return map;
		}
		@Override
		public Object decode(MyMap map) {
			PageBackground bkg = new PageBackground();
			bkg.setImage( map.getFile("image"));
			bkg.setUserFileRotation( map.getInteger( "userFileRotation" , 0 ).intValue() );
			bkg.setColorOps( (ImageColorOpsVector)map.get("colorOps") );
			// The location is restored only when image.x is stored. Otherwise imageLocation
			// stays null.
			if( map.get("image.x") != null ) {
				// Once image.x is present, the other three keys are required as well, because each
				// one is unboxed with intValue.
				bkg.setImageLocation( new Rectangle( 
						map.getInteger("image.x").intValue() ,
						map.getInteger("image.y").intValue() ,
						map.getInteger("image.width").intValue() ,
						map.getInteger("image.height").intValue() ));
			}
			// The overlay arrives already decoded as a PageBackground; when it is absent, the
			// field stays null.
			if( map.get("overlay") != null ) {
				bkg.setOverlay( (PageBackground)map.get("overlay") );
			}
			bkg.setIsOverlay( map.getBoolean("isOverlay" , Boolean.FALSE ).booleanValue() );
			return bkg;
		}
	};

}
