/*
 * Loads and saves picture border definitions in a borders.xml settings file and groups them by
 * localised category. save either merges one border into the stored list by name or replaces the
 * whole list. retrieveBorders reads the list back into the borders map, which getBorders,
 * getBordersCount, getCategories and retrieveBorder then read. The static TRANSLATOR turns each
 * border into a map and back. Decoding takes its image directory from the static
 * thumbnailDirectory, so it uses the most recently constructed instance's directory.
 */
package com.bridevik.ui;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.swing.dlborders.ImageBorder;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class PictureBorderDAO {
    private File file;
    /**
     * Static, so it is shared by every instance and by TRANSLATOR; each constructor call
     * overwrites it with its own directory.
     */
    private static String thumbnailDirectory;
    /**The suffix for the thumbnail.*/
    private String thumbnailSuffix = ".gif";
    /**The size of the thumbnail.*/
    private Dimension thumbnailSize = new Dimension(64, 40);
    /**Lists the borders on a category.*/
    HashMap<String,Vector<PictureBorder>> borders = null;
    
    /**
     * The settings file is borders.xml inside bordersDir, and the same directory is used to
     * resolve thumbnail and border image files.
     */
    public PictureBorderDAO(File bordersDir) {
        this.file = new File(bordersDir, "borders.xml");
        this.thumbnailDirectory = bordersDir.getPath();
    }
    /**
     * Each of the three category methods builds a new list of localised names on every call, so
     * callers may change it freely.
     */
    public static List<String> getSMaskCategories() {
        List<String> result = new ArrayList<String>();
        result.add(Messages.getString("BORDER_CATEGORY_MASK"));
        result.add(Messages.getString("BORDER_CATEGORY_VIGNETTE"));
        return result;
    }
    
    
    
    
    
    public static List<String> getShapeCategories() {
        List<String> result = new ArrayList<String>();
        result.add(Messages.getString("BORDER_CATEGORY_GEOMETRIC"));
        result.add(Messages.getString("BORDER_CATEGORY_MASK_BRUSH"));
        result.add(Messages.getString("BORDER_CATEGORY_MASK_TEXTURE"));
        result.add(Messages.getString("BORDER_CATEGORY_MASK_MISC"));
        result.add(Messages.getString("BORDER_CATEGORY_LETTER"));
        return result;
    }
    public static List<String> getNonShapeCategories() {
        List<String> result = new ArrayList<String>();
        
        result.add(Messages.getString("BORDER_CATEGORY_LINE"));
        result.add(Messages.getString("BORDER_CATEGORY_FRAME"));
        result.add(Messages.getString("BORDER_CATEGORY_CORNER"));
        result.add(Messages.getString("BORDER_CATEGORY_BRUSH"));
        result.add(Messages.getString("BORDER_CATEGORY_ORNAMENT"));
        return result;
    }
    
    /**
     * Adds the border to the list stored under "PictureBorders", replacing a stored border of the
     * same name; a failure is only logged and the caller is not told.
     */
    public void save(PictureBorder border) {
        MySettings props = new MySettings1();
        try {
            if(file.exists()) {
                props.load(file);
            }
            // A missing file, or a file without this key, starts an empty list, so the first save
            // creates the file with one border.
            Vector<PictureBorder> v = (Vector<PictureBorder>) props.get("PictureBorders");
            if(v == null) {
                v = new Vector<PictureBorder>();
            }
            // Name matching ignores case and stops at the first hit; for example, saving a border
            // named oval when Oval is stored at index 2 replaces index 2 and keeps its place,
            // while a new name is appended.
            int index = -1;
            for(int i = 0; i < v.size() && index < 0; i++) {
                if(v.get(i) != null && v.get(i).getName() != null && v.get(i).getName().equalsIgnoreCase(border.getName())) {
                    index = i;
                }
            }
            if(index >= 0) {
                v.set(index, border);
            } else {
                v.add(border);
            }
            props.put("PictureBorders", v);
            props.save(file);
        } catch(Exception e) {
            Debug.debug("Unable to save border " + border.getName(), e);
        }
    }
    
    
    /**
     * Writes only the given list under PictureBorders without loading the file first, so any
     * border stored before is dropped; a failure is only logged.
     */
    public void save(Vector borders) {
        MySettings props = new MySettings1();
        props.put("PictureBorders", borders);
        try {
            props.save(file);
        } catch(Exception e) {
            Debug.debug("Unable to save borders", e);
        }
    }

    /**
     * Rebuilds the map from scratch on each call; if loading fails or no list is stored, the
     * exception is logged and the map stays empty.
     */
    public void retrieveBorders() {
        borders = new HashMap<String,Vector<PictureBorder>>();
        MySettings props = new MySettings1();
        try {
            props.load(file);
            Vector<PictureBorder> v = (Vector<PictureBorder>) props.get("PictureBorders");
            Iterator<PictureBorder> iterator = v.iterator();
            // Populates the borders list.
            while(iterator.hasNext()) {
                PictureBorder border = iterator.next();
                String tn = border.getThumbnailName();
                // A border with a thumbnail name gets its thumbnail file resolved in the borders
                // directory at the current thumbnail size.
                if(tn != null && tn.length() != 0) {
                    border.setThumbnailFile(new File(thumbnailDirectory + File.separator + tn), getThumbnailSize());
                }
                // The stored category is a message key; it is translated and written back into the
                // border, so later lookups and getCategories use the translated text.
                String category = Messages.getString(border.getCategory());
                border.setCategory(category);
                if(!borders.containsKey(category)) {
                    borders.put(category, new Vector<PictureBorder>());
                }
                borders.get(category).add(border);
            }
        } catch(Exception e) {
            Debug.debug("Unable to retrieve borders", e);
        }
    }
    
    
    /**
     * Reloads the file on every call, then scans all categories for the first border whose name
     * matches ignoring case; returns null when none does.
     */
    public PictureBorder retrieveBorder(String name) {
        PictureBorder result = null;
        retrieveBorders();
        o:
        for(Vector<PictureBorder> v : borders.values()) {
            for(PictureBorder border : v) {
                if(border.getName().equalsIgnoreCase(name)) {
                    result = border;
                    break o;
                }
            }
        }
        return result;
    }
    
    /**Gets the list of borders for that category.
     * @param categoryName the name of the category.
     * @return the list of borders for that category.*/
    public Vector<PictureBorder> getBorders(String categoryName) {
        return borders.get(categoryName);
    }
    
    
    public int getBordersCount(String categoryName) {
        Vector<PictureBorder> v = getBorders(categoryName);
        // An unknown category counts as 0 rather than failing.
        return v == null ? 0 : v.size();
    }
    
    /**Gets the list of categories.
     * @return the list of categories.*/
    public Set<String> getCategories() {
        return new TreeSet<String>(borders.keySet());
    }
    
    
    
    /**Sets the settings file.
     * @param fileName the name of the settings file.*/
    public void setFile(String fileName) {
        file = new File(fileName);
    }
    /**Gets the size of the thumbnail.
     * @return the size of the thumbnail.*/
    public Dimension getThumbnailSize() {
        return thumbnailSize;
    }
    /**Sets the size of the thumbnail.
     * @param thumbnailSize the size of the thumbnail.*/
    public void setThumbnailSize(Dimension thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }
    /**Gets the thumbnail given the name.
     * @param thumbnailName the name of the thumbnail.
     * @return the thumbnail given.*/
    private BufferedImage loadThumbnail(String thumbnailName) {
        String tn = thumbnailDirectory + File.separator + thumbnailName;
        File thumbnailFile = new File(tn);
        // The image is loaded first only when the file exists and the cache has no entry at this
        // size; the image returned always comes from the final loadImage call.
        if(thumbnailFile.exists() && !MemoryManager.getImageLoader().getImageCache().hasImage(thumbnailFile, getThumbnailSize())) {
            MemoryManager.getImageLoader().loadImage(thumbnailFile, getThumbnailSize());
        }
        return MemoryManager.getImageLoader().loadImage(thumbnailFile, getThumbnailSize());
    }
    /**
     * Writes a border as a map keyed name, className, thumbnailName, category and params, and
     * rebuilds it by reflection from className.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
    
        public String getSignature() {
            return "PictureBorder";
        }
    
        public boolean canEncode(Object o) {
            return o instanceof PictureBorder;
        }
    
        public Map encode(Object o) {
            MyMap map = new MyMap();
            PictureBorder border = (PictureBorder)o;
            map.put("name", border.getName());
            String className = border.getClass().getName();
            // Two border classes are stored under other class names, which decode maps back; for
            // example LinesBorder is written as com.bridevik.photobook.border.LineBorder and
            // decoded to LinesBorder again.
            if(className.equalsIgnoreCase("com.bridevik.swing.dlborders.LinesBorder")) {
                className = "com.bridevik.photobook.border.LineBorder";
            } else if(className.equalsIgnoreCase("com.bridevik.swing.dlborders.CompoundsBorder")) {
                className = "com.bridevik.photobook.border.CompoundBorder";
            }
            map.put("className", className);
            map.put("thumbnailName", border.getThumbnailName());
            map.put("category", border.getCategory());
            map.put("params", border.getParams());
            return map;
        }
    
        public Object decode(MyMap map) {
            PictureBorder border = null;
            String className = (String)map.get("className");
            if(className != null && className.length() != 0) {
                if(className.equalsIgnoreCase("com.bridevik.photobook.border.LineBorder")) {
                    className = "com.bridevik.swing.dlborders.LinesBorder";
                } else if(className.equalsIgnoreCase("com.bridevik.photobook.border.CompoundBorder")) {
                    className = "com.bridevik.swing.dlborders.CompoundsBorder";
                }
                // The class needs an accessible no-argument constructor; if it cannot be loaded or
                // built, the error is logged and null is returned.
                try {
                    Class c = Class.forName(className);
                    border = (PictureBorder)c.newInstance();
                } catch(Exception e) {
                    Debug.debug("Unable to decode border", e);
                    return border;
                }
            }
            // Image and masking borders read their images from the borders directory, with a
            // trailing separator added here.
            if(border instanceof ImageBorder) {
                ((ImageBorder)border).setImageDir(thumbnailDirectory + File.separator);
            } else if(border instanceof MaskingBorder) {
                ((MaskingBorder)border).setImageDir(thumbnailDirectory + File.separator);
            }
            border.setName((String)map.get("name"));
            border.setClassName(className);
            border.setThumbnailName((String)map.get("thumbnailName"));
            border.setCategory((String)map.get("category"));
            border.setParams(map.getMap("params"));
            return border;
        }
    };
    
}
