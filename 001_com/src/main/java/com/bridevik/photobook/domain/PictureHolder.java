/*
 * Holds a frame's geometry (float x, y, width and height, plus an integer rotation), a frame type,
 * a border, and an ID and caption ID, where 0 (UNDEFINED) means unset. clone copies every field,
 * including the transient orientation, while copy carries only position, size and rotation. The
 * static decode fills a given instance from a MyMap, and TRANSLATOR uses it for plain
 * PictureHolder objects. Type, orientation and border are not written by encode, so they keep
 * their defaults after decode.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.swing.dlborders.PictureBorder;

import java.util.Map;

public class PictureHolder implements Cloneable{
	/**
	 * Frame types
	 */
	public static int UNDEFINED = 0, RECTANGLE = 1, ROUND_RECTANGLE = 2, ELLIPSE = 3, POLYGON = 4;
	
	public final static int PORTRAIT = 1, LANDSCAPE = 2, SQUARE = 3;
	private int type = UNDEFINED;
	protected float x = 0;
	protected float y = 0;
	protected float height = 0;
	protected float width = 0;
	protected int rotation = 0; 
	/**
	 * Transient, so Java serialization does not keep it, and the translator does not store it
	 * either.
	 */
	protected transient int orientation = UNDEFINED;
	public PictureBorder getBorder(){
		return border;
	}
	 
	/**
	 * The border reference is shared with the clone, not copied.
	 */
	public Object clone() {
		PictureHolder clone = new PictureHolder();
		
		clone.setType(type);
		clone.setX(x);
		clone.setY(y);
		clone.setWidth(width);
		clone.setHeight(height);
		clone.setRotation(rotation);
		clone.setOrientation(orientation);
		clone.setBorder(border);
		clone.setID(id);
		clone.setCaptionID(captionID);
		return clone;
	}
	
	public void setBorder(PictureBorder border){
		this.border = border;
	}
	
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	/**
	 * @return The width.
	 */
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	/**
	 * @return Type of Frame
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 
	 * @return Rotation
	 */
	public int getRotation() {
		return rotation;
	}
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	/**
	 * @return Shape Orientation
	 */
	public int getOrientation() {
		return orientation;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	protected PictureBorder border;
	private long id=UNDEFINED;
	private long captionID=UNDEFINED;
	public long getID() {
		return id;
	}
	public void setID(long id) {
		this.id = id;
	}
	
	/**
	 * Takes whatever hashCode() returns, widened to long, so the ID does not depend on the stored
	 * geometry.
	 */
	public void setID() {
		this.id=hashCode();
	}
	
	public long getCaptionID(){
		return captionID;
	}
	public void setCaptionID(long captionID) {
		this.captionID=captionID;
	}
	
	/**
	 * Uses exact float equality and ignores type, border and IDs, so two holders at the same
	 * place, size and rotation match even when their borders differ.
	 */
	public boolean equalsTo(PictureHolder other) {
		boolean result=false;
		if(other != null) {
			result = getX() == other.getX() && 
					 getY() == other.getY() &&
					 getWidth() == other.getWidth() &&
					 getHeight() == other.getHeight() &&
					 getRotation() == other.getRotation();
		}
		return result;
	}
	/**
	 * Type, orientation, border and both IDs stay at their defaults in the copy, unlike in clone.
	 */
	public PictureHolder copy() {
		PictureHolder copy = new PictureHolder();
		copy.setX(x);
		copy.setY(y);
		copy.setWidth(width);
		copy.setHeight(height);
		copy.setRotation(rotation);
		return copy;
	}
	
	public static PictureHolder decode(MyMap map,PictureHolder holder){
		holder.setX(map.getFloat("x"));
		holder.setY(map.getFloat("y"));
		holder.setHeight(map.getFloat("height"));
		holder.setWidth(map.getFloat("width"));
		// The cast needs a rotation entry that holds an Integer. The id and captionID keys are
		// optional, and without them the fields stay UNDEFINED.
		holder.setRotation((Integer)map.get("rotation"));
		if(map.get("id")!=null) {
			holder.setID((Long)map.get("id"));
		}
		if(map.get("captionID")!=null) {
			holder.setCaptionID((Long)map.get("captionID"));
		}
		return holder;
	}
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {return "PictureHolder";}
		
		public boolean canEncode(Object o) {
			// Returns false for the three listed subclasses, so this encoding is used only for
			// holders that are none of them.
			return o instanceof PictureHolder && !(o instanceof PictureHolderEllipse || o instanceof PictureHolderRectangle || o instanceof PictureHolderRoundRectangle);
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();
			PictureHolder holder = (PictureHolder)o;
			map.put("x",holder.getX());
			map.put("y", holder.getY());
			map.put("height",holder.getHeight());
			map.put("width",holder.getWidth());
			map.put("rotation", holder.getRotation());
			map.put("id",holder.getID());
			map.put("captionID",holder.getCaptionID());
			return map;
		} 

		public Object decode(MyMap map) {
			PictureHolder holder = new PictureHolder();
			return PictureHolder.decode(map,holder);
		}
		};
 }
