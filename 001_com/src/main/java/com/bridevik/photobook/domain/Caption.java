/*
 * Holds a movable, rotatable text caption: a styled text document plus float bounds, rotation,
 * transparency, layer, lock and edit flags, and identifiers linking it to a picture and to
 * mirrored captions. Geometry is kept as floats and truncated to ints only when getBounds builds a
 * Rectangle. copy and clone both duplicate the document through the MyStyledDocument constructor
 * but carry different sets of fields. The static TRANSLATOR turns a caption into a keyed map under
 * the signature "Caption" and back, rebuilding the document either from stored bytes or from plain
 * text, font, color and justification.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.TextDataContainer;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLayeredPane;

public class Caption implements TextDataContainer {
    /**
     * Zero marks an id or pictureID that has not been assigned; hasPictureID tests pictureID
     * against it.
     */
    public static int UNDEFINED = 0;
	public static Font defaultFont = new Font( "Sanserif", Font.PLAIN, 24);
	/**
	 * Starts as a single space in the default font, black, alignment 0, so a new caption always
	 * has a document to read.
	 */
	private MyStyledDocument document = new MyStyledDocument( " ", Caption.defaultFont, Color.BLACK, 0);
	private boolean outline = false;
	private int rotation = 0;
	private float transparency = 0.0f;
    protected float x = 0.0f;
    protected float y = 0.0f;
    protected float height = 0.0f;
    protected float width = 0.0f;
	private Integer layer = JLayeredPane.DEFAULT_LAYER;
	private boolean isEditable = true;
	private boolean isLocked = false;
	private long id = UNDEFINED;
	private long pictureID = UNDEFINED; //the id of the picture this caption "belongs" to, where appropriate.
	/**
	 * Null until setMirrorIDs assigns a vector, either directly or through decode.
	 */
	private Vector<Long> mirrorIDs = null;

	public TextDataContainer getTextDataContainer() { return this; }
	public boolean getOutline() { return outline; }
	public void setTransparency(float trans) { transparency = trans; }
	public float getTransparency() { return transparency; }
	public MyStyledDocument getDocument( ) { return document; }
	public void setDocument( MyStyledDocument doc ) { document = doc; }
	public void setDocument( String text, Font font, Color color, int just ) {
		document = new MyStyledDocument( text, font, color, BaseText.justToAlignment( just ));
	}
	public void setOutline( boolean outline ) { this.outline = outline; }
	public void setRotationAngle( int angle ) { this.rotation = angle; }
	public int getRotationAngle() { return rotation; }

	/**
	 * Integer offsets are added to the float position; width and height are left unchanged.
	 */
	public void move( int deltaX, int deltaY ) {
		x += deltaX;
		y += deltaY;
	}

    public void setBounds(Rectangle newLocation){
    	x = newLocation.x;
        y = newLocation.y;
        width = newLocation.width;
        height = newLocation.height;
      }

      /**
       * Each float is truncated toward zero by intValue, so an x of 10.7 becomes 10 and -2.5
       * becomes -2.
       */
      public Rectangle getBounds() {
    	  return new Rectangle( new Float( x ).intValue(), new Float( y ).intValue(), new Float( width ).intValue(), new Float( height ).intValue());
      }

      public float getX(){ return x; }
      public void setX(float x){ this.x = x; }

      public float getY(){ return y; }
      public void setY(float y){ this.y = y; }

      public float getHeight(){ return height; }
      public void setHeight(float height){ this.height = height; }

      public float getWidth(){ return width; }
      public void setWidth(float width){ this.width = width; }

      public Transferable getAsTransferable() {
    	  return null;
      }

      public Integer getLayer() { return layer; }
      /**
       * Unboxes and reboxes the value, so a null argument throws NullPointerException; decode
       * checks for null before calling this.
       */
      public void setLayer(Integer newLayer) { this.layer = new Integer(newLayer.intValue()); }

      public boolean isEditable() { return isEditable; }
      public void setEditable(boolean isEditable) { this.isEditable = isEditable; }

      public boolean isLocked() { return isLocked; }
      public void setLocked(boolean isLocked) { this.isLocked = isLocked; }

	public long getID() { return id; }
	public void setID(long id) { this.id = id; }
	/**
	 * Uses the hashCode inherited from Object, since Caption does not override it, widened from
	 * int to long.
	 */
	public void setID() {
		this.id = this.hashCode();
	}
	public long getPictureID() { return pictureID; }
	public void setPictureID(long pictureID) { this.pictureID = pictureID; }
	public boolean hasPictureID() { return pictureID != UNDEFINED; }
	public Vector<Long> getMirrorIDs() { return mirrorIDs; }
	public void setMirrorIDs(Vector<Long> mirrorIDs) { this.mirrorIDs = mirrorIDs; }

	/**
	 * Carries position, size, document, outline, rotation, transparency, layer and flags, but not
	 * id, pictureID or mirrorIDs, which keep their defaults of UNDEFINED and null.
	 */
	public Caption copy() {
		Caption copy = new Caption( );
		copy.setX(x);
		copy.setY(y);
		copy.setWidth(width);
		copy.setHeight(height);
		copy.setDocument( new MyStyledDocument( document));
		copy.setOutline( outline );
		copy.setRotationAngle( rotation );
		copy.setTransparency( transparency );
		copy.setLayer( layer );
		copy.setEditable( isEditable );
		copy.setLocked( isLocked );

		return copy;
	}

	/**
	 * Carries document, style, layer, flags and all three identifiers, but not x, y, width or
	 * height, which stay 0; the mirrorIDs vector is the same object in both captions, not a copy.
	 */
	public Object clone() {
		Caption clone = new Caption( );

		clone.setDocument( new MyStyledDocument( document));
		clone.setOutline( outline );
		clone.setRotationAngle( rotation );
		clone.setTransparency( transparency );
		clone.layer = new Integer( layer.intValue( ));
		clone.setEditable( isEditable );
		clone.setLocked( isLocked );
		clone.setID( this.id );
		clone.setPictureID( this.pictureID );
		clone.setMirrorIDs(mirrorIDs);

		return clone;
	}


	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "Caption"; }
		public boolean canEncode(Object o) { return o instanceof Caption; }

		// Stores the document both as bytes under textdata and as plain text with the font, color
		// and alignment at position 0, so decode can rebuild it from either form.
		public Map encode(Object o) {
			MyMap map = new MyMap();

			Caption cap = (Caption)o;
			map.put( "x", cap.getX());
			map.put( "y", cap.getY());
			map.put( "height", cap.getHeight());
			map.put( "width", cap.getWidth());
			map.put( "rotation", cap.getRotationAngle());
			map.put( "textdata", cap.getDocument().getAsByteArray());
			map.put( "docAlign", cap.getDocument().getAlign( 0 ));
			map.put( "text", cap.getDocument().getPlainText( ) );
			map.put( "font", cap.getDocument().getFont( 0 ));
			map.put( "color", cap.getDocument().getColor( 0 ));
			map.put( "justification", cap.getDocument().getAlign(0));
			map.put( "layer", cap.getLayer());
			map.put( "isEditable", cap.isEditable());
			map.put( "isLocked", cap.isLocked( ));
			map.put( "id", cap.getID());
			map.put( "pictureID", cap.getPictureID( ));
			map.put( "mirrorIDs", cap.getMirrorIDs());

			return map;
		}
		// Reads back the keys encode writes; when layer, id or pictureID is absent, the
		// constructor defaults stay in place.
		public Object decode(MyMap map) {
			Caption cap = new Caption();
			cap.setX( map.getFloat( "x" ));
			cap.setY( map.getFloat( "y" ));
			cap.setHeight( map.getFloat( "height"));
			cap.setWidth( map.getFloat( "width"));
			cap.setRotationAngle( (Integer)map.get("rotation"));
			byte []textdata = (byte [])map.get( "textdata");

			// Without stored bytes the document is rebuilt from its parts, each with a default
			// when absent: empty text, 24-point SansSerif, black, and justification 1.
			if ( textdata == null ) {
				String theText = map.get( "text", "" );
				Font font = (Font)map.get( "font", new Font( "SansSerif", 0, 24));
				Color color = (Color)map.get( "color", Color.black );
				Integer justValue = (Integer)map.get( "justification" );
				int just = justValue == null ? 1 : justValue.intValue();

				MyStyledDocument doc = new MyStyledDocument( theText, font, color, BaseText.justToAlignment( just ));
				cap.setDocument( doc );
			} else {
				// After the bytes are loaded, alignment is applied again from docAlign, defaulting
				// to 0.
				MyStyledDocument doc = new MyStyledDocument( textdata );
				doc.setAllignment( map.get( "docAlign", 0));
				cap.setDocument( doc );
			}

			Integer layerValue = (Integer)map.get( "layer");
			if (layerValue != null) {
				cap.setLayer( layerValue );
			}
			// Missing flags default to unlocked and editable, matching the field initialisers.
			cap.setLocked( map.getBoolean( "isLocked", Boolean.FALSE ));
			cap.setEditable( map.getBoolean( "isEditable", Boolean.TRUE ));

			if (map.get("id") != null) {
				cap.setID(((Long)map.get("id")).longValue());
			}

			if (map.get("pictureID") != null) {
				cap.setPictureID((Long)map.get("pictureID"));
			}

			cap.setMirrorIDs(map.getVector("mirrorIDs"));

			return cap;
		}
	};

}
