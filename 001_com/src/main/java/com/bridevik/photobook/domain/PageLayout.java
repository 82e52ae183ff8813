/*
 * Holds a page layout, which is a named set of picture holders and captions with an orientation
 * and a type, and converts it to and from a key/value map through encode and decode. Layouts are
 * equal by name, but they sort by the holder count that LayoutKey reports. The nested
 * LayoutCreator runs from main after the storage translators are registered. It turns a table of
 * grid definitions into system layouts for three page sizes, writes a small JPEG thumbnail for
 * each and saves the whole list into one settings file.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.MyMap;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.helper.LayoutKey;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.ui.Thumbnailable;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.sanselan.util.Debug;

/**
 * Domain class representing an arbitrary layout of pictures on a page
 * (& the frames for displaying those pictures too)
 */
public class PageLayout implements Comparable, Thumbnailable, Cloneable {

  /**
   * Orientation codes held in orientation; createAutoLayouts picks SQUARE, LANDSCAPE or PORTRAIT
   * from the page-size prefix. setOrientation accepts any int without checking it against these.
   */
  public static final int UNDEFINED = 0;
  public static final int PORTRAIT = 1;
  public static final int LANDSCAPE = 2;
  public static final int SQUARE = 3;
  
  /**
   * Codes for type. A new layout starts as TYPE_UNDEFINED, while decode falls back to TYPE_SYSTEM
   * when the map has no type entry.
   */
  public static final int TYPE_UNDEFINED = 0;
  public static final int TYPE_SYSTEM = 1;
  public static final int TYPE_USER = 2;
  
  private String name;
  private int orientation;
  /**
   * Null until set; copy only builds a new list when this one is non-null, so a copy of a layout
   * without holders also has null here.
   */
  private Vector<PictureHolder> pictureHolders = null;
  private Vector<Caption> captionHolders = null;

  /**
   * Only the image reference; encode stores thumbnailName and not the image, so a decoded layout
   * has no thumbnail until one is set.
   */
  private BufferedImage thumbnail;
  private String thumbnailName;

  /**
   * Change flag kept in memory only: copy carries it over, but encode does not write it.
   */
  private boolean hasChanged;
  
  private boolean isAutoBorderAllowed = true;
  /**
   * transient only keeps this out of Java serialization; encode and decode still write and read
   * it, with decode defaulting to false.
   */
  private transient boolean isLocked = false;

  private int type = TYPE_UNDEFINED;

  /**
   * Key set from outside; neither copy nor encode carries it, and compareTo builds fresh keys
   * rather than reading this field.
   */
  private transient LayoutKey key = null;//helper key object

  // constructor
  public PageLayout() {
  } // PageLayout


  public String getName() {
    return name;
  } // getName
  
  public void setName(String name) {
    this.name = name;
  } // setName
  

  public int getOrientation() {
    return orientation;
  } // getOrientation
  
  public void setOrientation(int orientation) {
    this.orientation = orientation;
  } // setOrientation
  

  /**
   * Returns the live vector, not a copy, so callers that change it change this layout.
   */
  public Vector<PictureHolder> getPictureHolders() {
    return pictureHolders;
  } // getPictureHolders

  /**
   * Stores the given vector itself; copy() is the way to get holders that are independent of
   * another layout.
   */
  public void setPictureHolders(Vector<PictureHolder> pictures) {
    pictureHolders = pictures;
  } // setPictureHolders
  
  public Vector<Caption> getCaptionHolders() {
    return captionHolders;
  } // getCaptionHolders

  public void setCaptionHolders(Vector<Caption> captions) {
    captionHolders = captions;
  } // setCaptionHolders


  public int getType() {
    return type;
  } // getType
  
  public void setType(int type) {
    this.type = type;
  } // setType
  

  public BufferedImage getThumbnail() {
    return thumbnail;
  } // getThumbnail


  /**
   * The requested size is ignored; this returns the same stored image as getThumbnail().
   */
  public BufferedImage getThumbnail(Dimension d) {
    return thumbnail;
  } // getThumbnail


  public String getText() {
    return name;
  } // getText


  public boolean hasChanged() {
    return hasChanged;
  } // hasChanged
  
  public void setHasChanged(boolean hasChanged) {
    this.hasChanged = hasChanged;
  } // setHasChanged


  public void setThumbnail(BufferedImage thumbnail) {
    this.thumbnail = thumbnail;
  } // setThumbnail


  public String getThumbnailName() {
    return thumbnailName;
  }

  public void setThumbnailName(String thumbnailName) {
    this.thumbnailName = thumbnailName;
  }
  
  public boolean isAutoBorderAllowed() {
    return isAutoBorderAllowed;
  } // isAutoBorderAllowed
  
  public void setAutoBorderAllowed(boolean isBorderAllowed) {
    this.isAutoBorderAllowed = isBorderAllowed;
  } // setAutoBorderAllowed

  public boolean isLocked() {
    return isLocked;
  } // isLocked
  
  public void setLocked(boolean isLocked) {
    this.isLocked = isLocked;
  } // setLocked

  // Copy of the layout; picture and caption holders are copied one by one
  public PageLayout copy() {
    // The copy's key and isLocked are not copied, so they keep their defaults of null and false.
    PageLayout copy = new PageLayout();
    copy.name = this.name;
    copy.orientation = this.orientation;
    copy.hasChanged = this.hasChanged;
    copy.thumbnailName = this.thumbnailName;
    // The thumbnail image object is shared with the original, not duplicated.
    copy.thumbnail = this.thumbnail;
    copy.type = this.type;
    copy.isAutoBorderAllowed = this.isAutoBorderAllowed;
    if (pictureHolders != null) {
      // Each entry is replaced by the result of its own copy(), in the same order, in a new
      // vector, so the original vector itself is never shared with the copy.
      Vector v = new Vector(pictureHolders.size());
      Iterator i = pictureHolders.iterator();
      while (i.hasNext()) {
          v.add( ((PictureHolder)i.next()).copy() );
        }
      copy.pictureHolders = v;
    }   
    if (captionHolders != null) {
      Vector v = new Vector(captionHolders.size());
      Iterator i = captionHolders.iterator();
      while (i.hasNext()) {
          v.add( ((Caption)i.next()).copy() );
        }
      copy.captionHolders = v;
    }   
    return copy;
  }
  
  public boolean equals(Object o) {
    boolean result = false;
    if (o instanceof PageLayout) {
      // Equality rests on the name alone, matching hashCode; holders, orientation and type are not
      // compared.
      result = (((PageLayout)o).getName().equals(this.getName()));
    }
    return result;
  } // equals

  public int hashCode() {
    // A null name hashes to 0; layouts with the same name give the same hash, as equals requires.
    return (name == null) ? 0 : name.hashCode();
  } // hashCode

  public int compareTo(Object o) {
    // A null argument sorts this layout after it.
    if (o == null) {
      return 1;
    }
    if (!(o instanceof PageLayout)) {
      throw new IllegalArgumentException("Can't compare PageLayout to " 
          + o.getClass().getName());
    }

    // Keys are generated afresh for both layouts instead of using the cached key field.
    LayoutKey thisKey = LayoutKey.generateKey(this);
    LayoutKey otherKey = LayoutKey.generateKey((PageLayout) o);

    // Orders by holder count only, so two layouts with the same count compare as 0 even when their
    // names differ; 3 holders against 5 gives a negative result.
    return (new Integer(thisKey.getNumOfHolders())).compareTo(new Integer(otherKey.getNumOfHolders()));
  } // compareTo

  public LayoutKey getKey() {
    return key;
  } // getKey
  
  public void setKey(LayoutKey key) {
    this.key = key;
  } // setKey

  /**
   * Writes each stored property under a fixed string key, and decode reads the same keys, so a key
   * renamed here must also be renamed there. The thumbnail image, hasChanged and the cached key
   * are not written.
   */
  public static Map encode(PageLayout layout) {
    MyMap map = new MyMap();
    map.put("name", layout.getName());
    map.put("thumbnailName", layout.getThumbnailName());
    map.put("orientation", layout.getOrientation());
    map.put("type", layout.getType());
    map.put("pictureHolders", layout.getPictureHolders());
    map.put("captions", layout.getCaptionHolders());
    map.put("isAutoBorderAllowed", layout.isAutoBorderAllowed());
    map.put("isLocked", layout.isLocked());
    return map;
  } // encode
  
  /**
   * Convenience form that fills a fresh layout.
   */
  public static PageLayout decode(MyMap map) {
    PageLayout layout = new PageLayout();
    return decode(map, layout);
  } // decode

  /**
   * Overwrites the fields of the given layout from the map and returns that same object. Missing
   * entries fall back as follows: type to TYPE_SYSTEM, isAutoBorderAllowed to true and isLocked to
   * false. Name, thumbnailName, orientation and the two vectors get no fallback here.
   */
  public static PageLayout decode(MyMap map, PageLayout layout) {
    layout.setName( (String) map.get("name"));
    layout.setThumbnailName( (String) map.get("thumbnailName"));
    layout.setOrientation( map.getInteger("orientation"));
    layout.setType(map.getInteger("type", Integer.valueOf(TYPE_SYSTEM)));
    layout.setPictureHolders( map.getVector("pictureHolders"));
    layout.setCaptionHolders( map.getVector("captions"));
    layout.setAutoBorderAllowed( map.getBoolean("isAutoBorderAllowed", Boolean.TRUE));
    layout.setLocked( map.getBoolean("isLocked", Boolean.FALSE));
    return layout;
  } // decode
  
  
  
  /**
   * Generates the system layouts. It first registers storage translators for layouts, borders, the
   * picture holder shapes, captions and content definitions with MySettings. Next it initialises
   * the content manager with its default policy. Only then does LayoutCreator build the layouts
   * and save them through MySettings.
   */
  public static void main(String[] args) {
    MySettings.addTranslator( PageLayoutDAO.TRANSLATOR);
    MySettings.addTranslator( PictureBorderDAO.TRANSLATOR);
    MySettings.addTranslator(PictureHolder.TRANSLATOR);
    MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
    MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
    MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
    MySettings.addTranslator(Caption.TRANSLATOR);
    MySettings.addTranslator(ContentDef.TRANSLATOR);

    ContentManager.getInstance();
    ContentManager.setDefaultPolicy();
    LayoutCreator lc = new LayoutCreator();
    lc.createAutoLayouts();
  } // main

  /**
   * Builds the automatic layouts from the layoutDefs table and writes them, with their thumbnails,
   * into the data folder.
   */
  static class LayoutCreator {
    
    /**
     * Gap used by the edge-to-edge definitions; because it is 0, getItemBounds grows those items
     * slightly instead of shrinking them.
     */
    static float kDistance = 0.0f;
    static float kSomeDistance = 0.25f;

    /**
     * Each entry is layoutDef(columns, rows, gap, margins, items) and becomes three layouts, one
     * for each page size in createAutoLayouts. Its position in this array is part of the layout
     * name, so inserting or reordering entries renames every later layout and its thumbnail file.
     */
    layoutDef[] layoutDefs = {
        new layoutDef(1,1,0, 0, new Point[] {new Point(1,1)}),
        new layoutDef(2,1,0, 0, new Point[] {new Point(1,1)}),
        new layoutDef(2,1,0, 0, new Point[] {new Point(2,2)}),
        new layoutDef(4,1,0, 0, new Point[] {new Point(1,3)}),        
        new layoutDef(4,1,0, 0, new Point[] {new Point(2,4)}),
        new layoutDef(1,6,0, 0, new Point[] {new Point(2,5)}),
        new layoutDef(1,6,0, 0, new Point[] {new Point(1,5)}),
        
        new layoutDef(1,1,0, 0.5f, new Point[] {new Point(1,1)}),
        new layoutDef(2,1,0, 0.5f, new Point[] {new Point(1,1)}),
        new layoutDef(2,1,0, 0.5f, new Point[] {new Point(2,2)}),

        new layoutDef(2,4,kDistance, 0, 
            new Point[] {new Point(3,5), new Point(4,6)}),
        new layoutDef(1,2,kDistance, 0, 
            new Point[] {new Point(1,1), new Point(2,2)}),
        new layoutDef(2,2,kDistance, 0, 
            new Point[] {new Point(1,1), new Point(3,4)}),
        new layoutDef(2,2,kDistance, 0, 
            new Point[] {new Point(2,2), new Point(3,4)}),
        new layoutDef(3,4,0.75f, 0.25f, 
            new Point[] {new Point(4,7), new Point(5,9)}),
        new layoutDef(3,6,0.75f, 0.25f, 
                new Point[] {new Point(4,13), new Point(5,15)}),
        new layoutDef(2,6,0.75f, 0.25f, 
            new Point[] {new Point(3,9), new Point(4,10)}),            
        new layoutDef(2,3,0.75f, 0.25f, 
            new Point[] {new Point(3,3), new Point(4,4)}),
        
        new layoutDef(6,3,kDistance, 0, 
            new Point[] {new Point(2,11),new Point(14,15),new Point(16,17)}),
        
        new layoutDef(2,2,kDistance, 0, 
            new Point[] {new Point(1,1),new Point(2,2),new Point(3,4)}),
        new layoutDef(2,2,kDistance, 0, 
            new Point[] {new Point(1,2),new Point(3,3),new Point(4,4)}),

        new layoutDef(6,3,kDistance, 0, 
            new Point[] {new Point(2,5),new Point(8,11),new Point(14,17)}),
        
        new layoutDef(2,2,kDistance, 0.25f, 
            new Point[] {new Point(1,3),new Point(2,2),new Point(4,4)}),
        new layoutDef(2,2,kDistance, 0.25f, 
            new Point[] {new Point(1,1),new Point(3,3),new Point(2,4)}),
        new layoutDef(3,4,kDistance, 0.25f, 
            new Point[] {new Point(4,7),new Point(5,8),new Point(6,9)}),
        new layoutDef(3,2,kDistance, 0.25f, 
            new Point[] {new Point(1,5),new Point(3,3),new Point(6,6)}),
        new layoutDef(3,1,kDistance, 0.5f, 
            new Point[] {new Point(1,1),new Point(2,2),new Point(3,3)}),
        
        new layoutDef(3,6,kDistance, 0.5f, 
                new Point[] {new Point(4,13),new Point(5,14),new Point(6,15)}),
        
        new layoutDef(3,2,kDistance, 0.5f, 
            new Point[] {new Point(1,4),new Point(2,3),new Point(5,6)}),
        new layoutDef(3,2,kDistance, 0.5f, 
            new Point[] {new Point(1,5),new Point(3,3),new Point(6,6)}),

        
        new layoutDef(3,3,0.75f, 0.5f, 
            new Point[] {new Point(1,7),new Point(2,3),new Point(5,9)}),
        new layoutDef(3,3,0.75f, 0.5f, 
            new Point[] {new Point(1,1),new Point(2,9),new Point(4,7)}),
        new layoutDef(3,3,0.75f, 0.5f, 
                new Point[] {new Point(1,8),new Point(3,6),new Point(9,9)}),
        new layoutDef(3,3,0.75f, 0.5f, 
                new Point[] {new Point(1,5),new Point(7,8),new Point(3,9)}),
        new layoutDef(3,6,0.75f, 0.5f, 
            new Point[] {new Point(1,13),new Point(5,17),new Point(3,15)}),
        new layoutDef(3,6,0.75f, 0.5f, 
            new Point[] {new Point(4,10),new Point(8,14),new Point(6,12)}),            
        new layoutDef(2,3,0.75f, 0.5f, 
            new Point[] {new Point(1,1),new Point(2,2),new Point(3,6)}),
        new layoutDef(4,3,0.75f, 0.5f, 
            new Point[] {new Point(2,2),new Point(3,3),new Point(6,11)}),
        
        new layoutDef(5,6,0.5f, 0.125f, 
            new Point[] {new Point(7,7),new Point(9,9),new Point(12,24)}),
        new layoutDef(10,10,0.75f, 0.125f, 
            new Point[] {new Point(22,76),new Point(17,49),new Point(57,89)}),
        new layoutDef(3,3,0.75f, 0.125f, 
            new Point[] {new Point(1,8),new Point(3,3),new Point(6,9)}),
        
        //фотографии 2 на 2
        
        new layoutDef(2,2,0.25f, 0.25f, 
            new Point[] {new Point(1,1),new Point(2,2), new Point(3,3),new Point(4,4)}),
        new layoutDef(2,2,0.25f, 0.75f, 
            new Point[] {new Point(1,1),new Point(2,2), new Point(3,3),new Point(4,4)}),
        new layoutDef(2,2,kDistance, 0, 
            new Point[] {new Point(1,1),new Point(2,2), new Point(3,3),new Point(4,4)}),
        new layoutDef(2,3,kDistance, 0, 
            new Point[] {new Point(1,3),new Point(2,2),new Point(5,5),new Point(4,6)}),      
        new layoutDef(2,3,0.25f, 0.125f, 
            new Point[] {new Point(1,3),new Point(2,2),new Point(5,5),new Point(4,6)}),        
        new layoutDef(2,5,kDistance, 0, 
            new Point[] {new Point(1,5),new Point(2,4),new Point(7,9),new Point(6,10)}),        
        new layoutDef(2,5,0.75f, 0.125f,
            new Point[] {new Point(1,5),new Point(2,4),new Point(7,9),new Point(6,10)}),
        
        //3 на 4, 
        new layoutDef(3,4,kDistance, 0, 
            new Point[] {new Point(1,11), new Point(3,3), new Point(6,6),new Point(9,9), new Point(12,12)}),
        new layoutDef(3,4,kDistance, 0, 
                new Point[] {new Point(2,12), new Point(1,1), new Point(4,4),new Point(7,7), new Point(10,10)}),
 
        //4 на 4, 
        new layoutDef(4,4,kDistance, 0.25f,
            new Point[] {new Point(1,1),new Point(2,2),new Point(3,3),
                new Point(4,4), new Point(5,16)}),
        new layoutDef(4,4,kDistance, 0,
            new Point[] {new Point(1,1),new Point(2,2),new Point(3,3),
                 new Point(4,4), new Point(5,16)}),
        new layoutDef(4,4,kDistance, 0,
            new Point[] {new Point(1,12),new Point(13,13),new Point(14,14),
                new Point(15,15), new Point(16,16)}),

        new layoutDef(4,4,kDistance, 0,
            new Point[] {new Point(2,16),new Point(1,1),new Point(5,5),
                new Point(9,9), new Point(13,13)}),
        new layoutDef(4,4,kDistance, 0,
                new Point[] {new Point(1,15),new Point(4,4),new Point(8,8),
                    new Point(12,12), new Point(16,16)}),
                            
        new layoutDef(4,4,kDistance, 0,
            new Point[] {new Point(1,6),new Point(3,16),new Point(9,9),
                new Point(10,10), new Point(13,13), new Point(14,14)}),
        new layoutDef(4,4,kDistance, 0,
                new Point[] {new Point(1,14),new Point(3,8),
                    new Point(11,11),new Point(12,12), new Point(15,15), new Point(16,16)}),
        
        new layoutDef(3,2,kDistance, 0, 
            new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                new Point(4,4), new Point(5,5), new Point(6,6)}),

        new layoutDef(3,2,0.25f, 0.125f, 
            new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                new Point(4,4), new Point(5,5), new Point(6,6)}),
//3 на 3, 

          new layoutDef(3,3,0.625f, 0.125f, 
                  new Point[] {new Point(1,4), new Point(2,2), 
                      new Point(3,6), new Point(7,7), new Point(5,8),
                      new Point(9,9)}),
            new layoutDef(3,3,0.65f, 0.25f,
                    new Point[] {new Point(1,4), new Point(2,2), 
                        new Point(3,6), new Point(7,7), new Point(5,8),
                        new Point(9,9)}),

//4x4
        new layoutDef(4,4,kDistance, 0, 
                  new Point[] {new Point(1,6), new Point(3,8), 
                      new Point(11,16),new Point(9,9),new Point(10,10), 
                      new Point(13,13),new Point(14,14)}),
        
        new layoutDef(4,4,kDistance, 0, 
                  new Point[] {new Point(1,6), new Point(3,8), 
                      new Point(9,14),new Point(11,11),new Point(12,12), 
                      new Point(15,15),new Point(16,16)}),

        new layoutDef(4,4,kDistance, 0, 
                  new Point[] {new Point(1,6), new Point(11,16), new Point(9,14),
                      new Point(3,3), new Point(4,4),
                      new Point(7,7), new Point(8,8)}),
        
        new layoutDef(4,4,kDistance, 0, 
                  new Point[] {new Point(9,14), new Point(3,8), 
                      new Point(11,16),new Point(1,1),new Point(2,2), 
                      new Point(5,5),new Point(6,6)}),
        new layoutDef(4,2,kDistance, 0, 
                new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                      new Point(4,4),new Point(5,5), 
                      new Point(6,6),new Point(7,7),new Point(8,8)}),
        
//3x3
        new layoutDef(3,3,0.25f, 0.125f, 
                new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                      new Point(4,4),new Point(5,5), 
                      new Point(6,6),new Point(7,7), new Point(8,8), 
                      new Point(9,9)}),
        
        new layoutDef(4,4,0.05f, 0.0f, 
                new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                      new Point(4,4),new Point(5,12),new Point(13,13), 
                      new Point(14,14),new Point(15,15), new Point(16,16)}),
        new layoutDef(4,4,0.05f, 0.0f, 
                new Point[] {new Point(1,1), new Point(5,5), new Point(9,9),
                      new Point(13,13),new Point(2,15),new Point(4,4), 
                      new Point(8,8),new Point(12,12), new Point(16,16)}),      
        
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(1,14), new Point(3,3), new Point(4,4),
                      new Point(7,7),new Point(8,8),new Point(11,11), 
                      new Point(12,12),new Point(15,15), new Point(16,16)}),
                      
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(1,10), new Point(3,3), new Point(4,4),
                      new Point(7,7),new Point(8,8),new Point(11,11), 
                      new Point(12,12),new Point(15,15), new Point(16,16)}),                      
        
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(3,16), new Point(1,1), new Point(2,2),
                        new Point(5,5), new Point(6,6),new Point(9,9), 
                        new Point(10,10),new Point(13,13), new Point(14,14)}),         
        new layoutDef(3,3,kDistance, 0, 
                    new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                          new Point(4,4),new Point(5,5), 
                          new Point(6,6),new Point(7,7), new Point(8,8), 
                          new Point(9,9)}),

        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(1,6), new Point(9,14), new Point(3,3),
                        new Point(4,4), new Point(7,7),new Point(8,8), 
                        new Point(11,11),new Point(12,12), new Point(15,15), new Point(16,16)}),
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(3,8), new Point(11,16), new Point(1,1),
                        new Point(2,2), new Point(5,5),new Point(6,6), 
                        new Point(9,9),new Point(10,10), new Point(13,13), new Point(14,14)}),
        
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(3,8), new Point(9,14), new Point(1,1),
                        new Point(2,2), new Point(5,5),new Point(6,6), 
                        new Point(11,11),new Point(12,12), new Point(15,15), new Point(16,16)}),
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(3,7), new Point(4,8), new Point(9,14),
                        new Point(1,1), new Point(2,2),new Point(5,5), 
                        new Point(6,6),new Point(11,11),new Point(12,12), 
                        new Point(15,15),new Point(16,16)}),        
        
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(3,7), new Point(4,8), new Point(9,13),
                        new Point(10,14), new Point(1,1), new Point(2,2),new Point(5,5), 
                        new Point(6,6),new Point(11,11), new Point(12,12), 
                        new Point(15,15),new Point(16,16)}),               
        new layoutDef(4,4,kDistance, 0, 
                    new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                          new Point(4,4),new Point(5,5), 
                          new Point(6,6),new Point(7,7), new Point(8,8), 
                          new Point(9,9), new Point(10,10),
                          new Point(11,11), new Point(12,12)}),
        new layoutDef(4,4,kDistance, 0, 
                new Point[] {new Point(1,1), new Point(2,2), new Point(3,3),
                        new Point(4,4),new Point(5,5), 
                        new Point(6,6),new Point(7,7), new Point(8,8), 
                        new Point(9,9), new Point(10,10),
                        new Point(11,11), new Point(12,12),
                        new Point(13,13), new Point(14,14),
                        new Point(15,15), new Point(16,16)}),
          
    };

    // A layout on a grid of xGrid x yGrid cells; each item spans the cells
    // from item.x to item.y (1-based, row by row)
    private class layoutDef {
      
      /**
       * Number of columns; it is also the divisor that turns a cell number into a row and a
       * column.
       */
      int xGrid; 
      /**
       * Number of rows; it is used only for the row height, not for cell numbering.
       */
      int yGrid; 
      /**
       * Gap between neighbouring items in page units; 0 means items are grown so that they overlap
       * slightly.
       */
      float distance;
      /**
       * Inset taken from all four page edges before the grid is divided; at 0 or less, items at
       * the edge are extended past the page edge instead.
       */
      float margins;
      /**
       * Each point holds the first (x) and last (y) 1-based cell that the item spans; cells are
       * numbered left to right, row by row.
       */
      Point[] items;
      
      public layoutDef(int xGrid, int yGrid, float distance, float margins, Point[] items) {
        this.xGrid = xGrid;
        this.yGrid = yGrid;
        this.distance = distance;
        this.margins = margins;
        this.items = items;
      }
      
      /**
       * Moves every edge outward by val, or inward when val is negative, so width and height
       * change by twice val.
       */
      private void grow(Rectangle2D.Float rect, float val) {
        rect.x -= val;
        rect.width += val+val;
        rect.y -= val;
        rect.height += val+val;      
      }
      
      
      /**
       * Returns the item's rectangle on the page, or null once index reaches the item count, which
       * is how callers detect the end. For example, in a 2x2 grid on an 8.5 square page with no
       * margins or gap, item (3,4) starts at row 1, column 0 and spans 1 row and 2 columns, giving
       * (0, 4.25, 8.5, 4.25). After the 0.02 growth and the edge snapping below, it ends as
       * (-0.125, 4.23, 8.75, 4.395).
       */
      protected Rectangle2D.Float getItemBounds(Rectangle2D.Float page, int index) {
        Rectangle2D.Float result = null;
        if (index < items.length) {
          // Grid step after the margin is removed from both sides of the page.
          float xStep = (page.width-margins-margins)/xGrid;
          float yStep = (page.height-margins-margins)/yGrid;
          Point item = items[index];
          // Zero-based row and column of the first cell.
          int top = (item.x-1)/xGrid;
          int left = (item.x-1)%xGrid;
          
          // Span in rows and columns from the first cell to the last, inclusive; for example,
          // cells 5 to 16 in a 4-wide grid give top 1, left 0, bottom 3 and right 4.
          int bottom = 1-top + (item.y-1)/xGrid;
          int right = 1-left + (item.y-1)%xGrid;
         
          result = new Rectangle2D.Float(margins + left * xStep, margins + top * yStep, right * xStep, bottom * yStep);
          // With a zero gap each side grows by 0.02, so neighbours overlap by 0.04. Otherwise each
          // side shrinks by half the gap, so two neighbours end up exactly the gap apart; a gap of
          // 0.75 moves every edge in by 0.375.
          if (distance == 0.0f) {
            grow(result, +0.02f);
          } else {
            grow(result, -distance/2.0f);
          }

          
          // Only when there are no margins: any edge within distance + 0.1 of a page edge is
          // pushed to 0.125 beyond that edge while the opposite edge stays in place, so items
          // touching the border run off the page.
          if (margins <= 0) {
          if (result.x < distance+0.1f) {
            // dif is negative when x lies to the right of -0.125, so subtracting it widens the
            // item by exactly the distance x moved left; x = -0.02 gives dif -0.105 and adds 0.105
            // to the width.
            float dif = (-0.125f - result.x);
            result.x = -0.125f;
            result.width -= dif;
          }
          if (result.y < distance+0.1f) {
            float dif = (-0.125f - result.y);
            result.y = -0.125f;
            result.height -= dif;
          }
          // The right and bottom edges are set to the page size plus 0.125, matching the 0.125
          // overhang on the left and top.
          if (result.x+result.width+distance+0.1f > page.width) {
              result.width = page.width - result.x + 0.125f;
          }
          if (result.y+result.height+distance+0.1f > page.height) {
            result.height = page.height - result.y + 0.125f;
          }
          }
        }
        return result;
      }
      
      protected int count() {
        return items.length;
      }
      
      protected float getDistance() {
        return distance;
      }
    }

    public LayoutCreator() {
    }
    
    /**
     * Draws a preview 72 pixels wide showing each holder as a filled blue rectangle on a white
     * page, then writes it as a JPEG to file. Page and holder coordinates are multiplied by 72 and
     * truncated to int before drawing.
     */
    private void createThumbnail(Rectangle2D.Float page, File file, Vector items, float distance) throws Exception {
      
      java.awt.Rectangle pageSize = new java.awt.Rectangle((int) (page.x*72), (int) (page.y*72),
          (int) (page.width*72), (int) (page.height*72));
      
      // The height keeps the page's aspect ratio: an 8.5 x 11 page scales to 612 x 792, so the
      // image is 72 x 93 (93.17 truncated), while 11 x 8.5 gives 72 x 55.
      BufferedImage bi = new BufferedImage(72, (int)(pageSize.height * 72.0f / pageSize.width), 
          BufferedImage.TYPE_INT_RGB); 
      Graphics2D g = bi.createGraphics();      
      AffineTransform svTranform = g.getTransform();
      
      
    // A single uniform factor, 72 divided by the scaled page width (72/612 for an 8.5-wide page),
    // maps the scaled page onto the image, so the fills below can use scaled page units.
    g.scale(bi.getWidth() / pageSize.getWidth(), bi.getWidth() / pageSize.getWidth());
    g.setPaint(java.awt.Color.white);
    g.fillRect(0, 0, pageSize.width, pageSize.height);
    g.setPaint(new java.awt.Color(67, 136, 175));
    for (int i = 0; i < items.size(); i++) {
      PictureHolder item = (PictureHolder) items.get(i);
      java.awt.Rectangle itemSize = new java.awt.Rectangle((int) (72 * item.x ), (int) (72 * item.y),
          (int) (72 * item.width ), (int) (72 * item.height) );         
      // Adjusts each rectangle by the definition's gap, in scaled units before the image scaling.
      // Under 0.1 every side moves in by 6; from 0.1 to under 0.3 there is no change; from 0.3 to
      // under 0.6 every side moves out by 5; from 0.6 to under 1.0 it moves out by 8; at 1.0 or
      // more there is no change. With a 0.75 gap each side was already inset by 0.375 x 72 = 27,
      // so the drawn inset is 19.
      if (distance < 0.1f) {
        itemSize.grow(-6, -6);
      } else if (distance < 0.3f) {
        itemSize.grow(0, 0);
      } else if (distance < 0.6f) {
        itemSize.grow(5, 5);
      } else if (distance < 1.0f) {
        itemSize.grow(8, 8);
      }
      
        g.fill(itemSize);  
    } 
    // Restoring the saved transform makes the black frame use image pixels, and drawing to width-1
    // and height-1 keeps its right and bottom lines inside the image.
    g.setTransform(svTranform);
    g.setPaint(java.awt.Color.black);
    g.drawRect(0, 0, bi.getWidth()-1, bi.getHeight()-1);
      
      // The image is written before the graphics context is disposed; disposing releases only the
      // context, and the image pixels stay.
      Imaging.writeImageToJPEG(bi, file);
      g.dispose();
    }
    
    /**
     * Builds one layout for each definition and page size, writes its thumbnail and saves all
     * layouts into layouts2.xml. The try covers the whole run, so one exception stops it before
     * the save and no settings file is written that time; the exception goes only to Debug.debug.
     */
    private void createAutoLayouts() {
      try {
        // prefix[j] and pageSize[j] go together: S is an 8.5 square, L is 11 wide by 8.5 high, and
        // P is 8.5 wide by 11 high.
        String[] prefix = {"S", "L", "P"};
        Rectangle2D.Float[] pageSize = new Rectangle2D.Float[] 
            {new Rectangle2D.Float(0,0,8.5f,8.5f), 
                new Rectangle2D.Float(0,0,11.0f,8.5f), 
                new Rectangle2D.Float(0,0,8.5f,11.0f)};
          
        File folder = new File(BridevikUtils.getDataFolder(), "AutoLayouts");
        // File.delete removes a directory only when it is empty, so files from earlier runs can
        // remain; mkdirs then makes sure the folder exists.
        folder.delete();
        folder.mkdirs();
        MySettings props = MySettings.factoryMethod();
        Vector pageLayouts = new Vector();
        for (int i = 0; i < layoutDefs.length; i++) {
          // The name is the item count, the definition index and the suffix _A; definition 10,
          // which has two items, gives 2_10_A, so its layouts are S2_10_A, L2_10_A and P2_10_A.
          String name = "" + layoutDefs[i].count() + "_" + i + "_A";
          for (int j = 0; j < pageSize.length; j++) {
              
            PageLayout layout = new PageLayout();
            layout.setName(prefix[j] + name);
            layout.setThumbnailName(prefix[j] + name);
            // Orientation follows the prefix, and any prefix other than S or L is treated as
            // portrait.
            if (prefix[j].equalsIgnoreCase("S")) {
              layout.setOrientation(PageLayout.SQUARE);
            } else if (prefix[j].equalsIgnoreCase("L")) {
              layout.setOrientation(PageLayout.LANDSCAPE);
            } else {
              layout.setOrientation(PageLayout.PORTRAIT);
            }
            layout.setType(PageLayout.TYPE_SYSTEM);
             
            Vector pictureHolders =  new Vector();
            int index = 0;
            // Asks for bounds with an increasing index until getItemBounds returns null, so the
            // number of holders equals the definition's item count.
            Rectangle2D.Float location = layoutDefs[i].getItemBounds(pageSize[j], index);
            while (location != null){
              PictureHolder holder = new PictureHolder();
              holder.setX(location.x);
              holder.setY(location.y);
              holder.setHeight(location.height);
              holder.setWidth(location.width);
              holder.setRotation(0);
              pictureHolders.add(holder);
              
              location = layoutDefs[i].getItemBounds(pageSize[j], ++index);
            }
            layout.setPictureHolders(pictureHolders);
            layout.setCaptionHolders(new Vector());
            // The Boolean constants are unboxed for the primitive setters.
            layout.setAutoBorderAllowed(Boolean.TRUE);
            layout.setLocked(Boolean.FALSE);
            // The thumbnail file name is the layout name plus _tn.jpg, which is the thumbnailName
            // set above with that suffix added.
            createThumbnail(pageSize[j], new File(folder, prefix[j] +name + "_tn.jpg"), 
                pictureHolders, layoutDefs[i].getDistance());
             
            pageLayouts.add(layout);
          }
        }
        // All layouts are stored as one vector under PageLayouts; main registers the translators
        // for these types before this method runs.
        props.put("PageLayouts", pageLayouts);
        props.save(new File(folder, "layouts2.xml"));
      } catch (Exception e) {
        Debug.debug(e);
      }
      
    } // createAutoLayouts
  }
  
  
  
} // class PageLayout
