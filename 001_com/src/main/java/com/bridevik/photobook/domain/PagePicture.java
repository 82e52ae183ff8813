/*
 * Represents one picture placed on a photobook page: an image file with its user rotation, image
 * location, thumbnail, colour operations and display flags. Frame position, size, rotation, type,
 * border and IDs are kept in a PictureHolder, and the matching accessors here forward to it, so a
 * holder must be set before any of them is used. The static TRANSLATOR turns a picture into a
 * MyMap and back, storing the holder and the border under separate keys. The remote-content
 * methods check that the border's content and the image file are present locally and list whatever
 * is missing.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PagePicture implements SupportsRemoteContent{
	private PictureHolder holder;
	private File image;
	private int userFileRotation=0;
	/**
	 * Where the image sits in the frame, in float units; encode reads its four fields directly, so
	 * it must be set before the picture is encoded.
	 */
	private Rectangle2D.Float imageLocation;
	private BufferedImage thumbnail;
	private ImageColorOpsVector imageOps=null;
	private boolean isShadow=false;
	private boolean isImageLocked = false;
	private boolean isLocked = false;
    /**
     * Boxed so it can go straight into the settings map; decode falls back to 0 when the key is
     * absent.
     */
    private Integer layer = new Integer(0);
    private boolean isBorderAllowed = true;
    private boolean isAutoBorderAllowed = true;
	private boolean hasDropShadow=false;
	private boolean isClipart=false;
	
	/**
	 * Null means no mirror IDs; clone keeps a null list as null.
	 */
	private Vector<Long> mirrorIDs=null;
	
	/**
	 * The copy gets its own holder from holder.clone() and its own mirror-ID vector. The image
	 * location rectangle, thumbnail and colour ops are the same objects in both pictures, so
	 * changing one of them in place affects both.
	 */
	public Object clone() {
		PagePicture clone = new PagePicture();
		clone.setHolder((PictureHolder)holder.clone());
		clone.setImage(image);
		clone.setUserFileRotation(userFileRotation);
		clone.setImageLocation(imageLocation);
		clone.setThumbnail(thumbnail);
		clone.imageOps=imageOps;
		clone.setShadow(isShadow);
		clone.setImageLocked(isImageLocked);
		clone.setLocked(isLocked);
		clone.setLayer(layer.intValue());
		clone.isBorderAllowed = isBorderAllowed;
		clone.isAutoBorderAllowed=isAutoBorderAllowed;
		clone.hasDropShadow=hasDropShadow;
		clone.isClipart=isClipart;
		if(mirrorIDs!=null) {
			Vector<Long>v=new Vector<>();
			for(Long id:mirrorIDs) {
				v.add(id);
			}
			clone.setMirrorIDs(v);
		}
			
		return clone;
	}
	public PictureHolder getHolder() {
		return holder;
	}
	public void setHolder(PictureHolder holder) {
		this.holder = holder;
	}
	public File getImage() {
		return image;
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
	public BufferedImage getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}
	public PictureBorder getBorder(){
		return holder.getBorder();
	}

	/**
	 * The holder's float geometry is truncated toward zero by these getters, e.g. a height of 12.9
	 * gives 12 and an x of -0.5 gives 0.
	 */
	public int getHeight() {
		return new Float(holder.getHeight()).intValue();
	}

	public int getRotation() {
		return holder.getRotation();
	}
	public int getType() {
		return holder.getType();
	}

	public int getWidth() {
		return new Float(holder.getWidth()).intValue();
	}

	public int getX() {
		return new Float(holder.getX()).intValue();
	}

	public int getY() {
		return new Float(holder.getY()).intValue();
	}

	public void setBorder(PictureBorder border){
		holder.setBorder(border);
	}
	
	/**
	 * The int is widened to the holder's float field, so a get right after a set returns the same
	 * value.
	 */
	public void setHeight(int height) {
		holder.setHeight(height);
	}

	public void setRotation(int rotation) {
		holder.setRotation(rotation);
	}

	public void setType(int type) {
		holder.setType(type);
	}

	public void setWidth(int width) {
		holder.setWidth(width);
	}

	public void setX(int x) {
		holder.setX(x);
	}

	public void setY(int y) {
		holder.setY(y);
	}
	public Rectangle2D.Float getImageLocation() {
		return imageLocation;
	}
	public void setImageLocation(Rectangle2D.Float imageLocation) {
		this.imageLocation = imageLocation;
	}
	
	public void setColorOps(ImageColorOpsVector ops) {
		imageOps=ops;
	}
	public ImageColorOpsVector getColorOps() {return imageOps;}
	
	public boolean isShadow() {
		return isShadow;
	}
	public void setShadow(boolean isShadow) {
		this.isShadow = isShadow;
	}
	public boolean isLocked() {
		return isLocked;
	}
	
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
	public boolean isImageLocked() {
		return isImageLocked;
	}
	
	public void setImageLocked(boolean isImageLocked) {
		this.isImageLocked = isImageLocked;
	}
   /**
     * @return Returns the layer.
     */
    public Integer getLayer() {
        return layer;
    }
    /**
     * @param layer The layer to set.
     */
    public void setLayer(Integer layer) {
        this.layer = layer;
    }
    
    /**
     * @return if this picture is allowed to have a border set by the user.
     */
   	public boolean isBorderAllowed() {
		return isBorderAllowed;
	}
	public void setBorderAllowed(boolean borderAllowed) {
		this.isBorderAllowed = borderAllowed;
	}
	public boolean isAutoBorderAllowed() {
		return isAutoBorderAllowed;
	}
	public void setAutoBorderAllowed(boolean borderAllowed) {
		this.isAutoBorderAllowed = borderAllowed;
	}
	public boolean hasDropShadow() {
		return hasDropShadow;
	}
	public void setHasDropShadow(boolean hasDropShadow) {
		this.hasDropShadow = hasDropShadow;
	}
	/**
	 * IDs are stored in the holder, so they follow whichever holder is currently set.
	 */
	public long getID() {
		return holder.getID();
	}
	
	public void setID(long id) {
		holder.setID(id);
	}
	public long getCaptionID() {
		return holder.getCaptionID();
	}
	public void setCaptionID(long id) {
		holder.setCaptionID(id);
	}
	/**
	 * A caption ID equal to PictureHolder.UNDEFINED, which is 0, counts as no caption.
	 */
	public boolean hasCaptionID() {
		return holder.getCaptionID()!=PictureHolder.UNDEFINED;
	}
	public Vector<Long> getMirrorIDs() {
		return mirrorIDs;
	}
	public void setMirrorIDs(Vector<Long> mirrorIDs) {
		this.mirrorIDs = mirrorIDs;
	}
	public boolean isUserPicture() {
		return !BridevikUtils.owns(getImage());
	}
	public boolean isClipart() {
		return isClipart;
	}
	public void setClipart(boolean isClipart) {
		this.isClipart = isClipart;
	}
	/**
	 * Returns true when there is neither border nor image. Otherwise both the border's content
	 * and the image file, where set, must be available.
	 */
	public boolean isLocalContentAvailable() {
		boolean result=true;
		if(getBorder()!=null) {
			result=getBorder().isLocalContentAvailable();
		}
		if(getImage()!=null) {
			// The && keeps a false result from the border even when the image file exists.
			result=result && getImage().exists();
		}
		return result;
	}
	/**
	 * Never returns null. When local content is missing, the image path is listed only when that
	 * file does not exist.
	 */
	public Set<String> listRemoteContent() {
		Set<String> result=new HashSet<>();
		// Nothing is listed when all content is present, so an empty set means there is nothing to
		// fetch.
		if(!isLocalContentAvailable()) {
			if(getBorder()!=null) {
				Set<String> updates=getBorder().listRemoteContent();
				if(updates!=null) {
					result.addAll(updates);
				}
			}
			// The border's items and the image path are added independently: the border's list is
			// taken even if the image exists, and the image path is added whatever the border
			// reports.
			if(getImage()!=null && !getImage().exists()) {
				result.add(getImage().getPath());
			}
		}
		
		return result;
	}
	
	/**
	 * Prepends the given prefix to the path of the picture's image, unless the path is "default".
	 * @param prefix
	 */
	public void prefixImagePath(String prefix) {
		if(image!=null) {
			String path=image.getPath().toString();
			if(path.equalsIgnoreCase("default"))
				return;
			// For example, prefix "cache" and path "img/a.jpg" give "cache/img/a.jpg" where the
			// separator is "/". A RotatedFile is rebuilt as a RotatedFile, so the file's type is
			// kept.
			String newPath=prefix+File.separator+path;
			File newFile=null;
			if(image instanceof RotatedFile) {
				newFile=new RotatedFile(newPath);
			} else {
				newFile=new File(newPath);
			}
			setImage(newFile);
		}
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {return "PagePicture";}
		
		public boolean canEncode(Object o) {
			return o instanceof PagePicture;
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			PagePicture pic = (PagePicture)o;
			// The holder goes in as an object. PictureHolder's translator does not write a border,
			// so the border is written under its own key below.
			map.put("holder", pic.getHolder());
			map.put("image", pic.getImage());
			map.put("userFileRotation",pic.getUserFileRotation());
			map.put("image.x", pic.getImageLocation().x);
			map.put("image.y", pic.getImageLocation().y);
			map.put("image.width", pic.getImageLocation().width);
			map.put("image.height", pic.getImageLocation().height);
			map.put("border",pic.getBorder());
			map.put("colorops",pic.getColorOps());
			map.put("isShadow",pic.isShadow());
			map.put("isImageLocked",pic.isImageLocked());
			map.put("isLocked",pic.isLocked());
            map.put("isBorderAllowed",pic.isBorderAllowed());
            map.put("isAutoBorderAllowed",pic.isAutoBorderAllowed());
            map.put("hasDropShadow",pic.hasDropShadow());
            map.put("layer",pic.getLayer());   
            map.put("isClipart",pic.isClipart());   
            map.put("mirrorIDs",pic.getMirrorIDs());
			return map;
		} 

		public Object decode(MyMap map) {
			PagePicture pic = new PagePicture();
			pic.setHolder((PictureHolder)map.get("holder"));
			pic.setImage(map.getFile("image"));
			pic.setUserFileRotation(map.getInteger("userFileRotation",0));
			pic.setImageLocation(new Rectangle2D.Float(
					map.getFloat("image.x"),
					map.getFloat("image.y"),
					map.getFloat("image.width"), 
					map.getFloat("image.height")
					));
			// Must run after setHolder, because setBorder stores the border on the holder and
			// would throw on a null holder.
			pic.setBorder((PictureBorder)map.get("border"));
			pic.setColorOps((ImageColorOpsVector)map.get("colorops"));
			// Missing flags default to the same values as the field initializers, so maps without
			// these keys decode like a newly built picture.
			pic.setShadow(map.getBoolean("isShadow",Boolean.valueOf(false)));
			pic.setImageLocked(map.getBoolean("isImageLocked",Boolean.valueOf(false)));
			pic.setLocked(map.getBoolean("isLocked",Boolean.valueOf(false)));
			pic.setBorderAllowed(map.getBoolean("isBorderAllowed", Boolean.valueOf(true)));
			pic.setAutoBorderAllowed(map.getBoolean("isAutoBorderAllowed", Boolean.valueOf(true)));
			pic.setHasDropShadow(map.getBoolean("hasDropShadow", Boolean.valueOf(false)));
			pic.setLayer(map.getInteger("layer", new Integer(0))); 
			pic.setClipart(map.getBoolean("isClipart", Boolean.valueOf(false))); 
			pic.setMirrorIDs(map.getVector("mirrorIDs"));
			return pic;
		}
		};
}
