/*
 * Stores page layouts in two settings files, a system file that may be merged with a second system
 * file and a per-user file, and keeps each layout's JPEG thumbnail in the same directory as its
 * set file. Reads go through retrieveLayouts, which points the shared activeFile field at one
 * file, loads it through loadLayouts, filters by orientation and sorts, with ALL_LAYOUTS joining
 * the system and user sets. Writes go through save, which may first convert coordinates to storage
 * units, then either names and appends a new layout or replaces one by name, rewriting the whole
 * set and its thumbnail. Because retrieveLayouts, saveLayouts and the thumbnail helpers all
 * reassign activeFile, its value reflects only the last such call. TRANSLATOR converts PageLayout
 * and PageTemplate objects to and from maps for MySettings.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PageTemplate;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.helper.LayoutKey;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.sanselan.util.Debug;

public class PageLayoutDAO {
  /**
   * When true, retrieveLayouts logs every non-empty result with each layout's generated key.
   */
  public boolean DEBUG = false;
  
  /**
   * Set selectors: ALL_LAYOUTS means system plus user; in both retrieveLayouts and save, any value
   * other than ALL_LAYOUTS or SYSTEM_LAYOUTS is treated as the user set.
   */
  public static final String ALL_LAYOUTS    = "ALL_LAYOUTS";
  public static final String SYSTEM_LAYOUTS = "SYSTEM_LAYOUTS";
  public static final String USER_LAYOUTS   = "USER_LAYOUTS";

  private File systemFile;
  private File systemFile2;
  private File userFile;
  /**
   * Shared by the read and write helpers, each of which points it at the system or user file
   * before using it; it starts null because systemFile is not yet assigned when field initializers
   * run.
   */
  private File activeFile = systemFile;

  private Dimension thumbnailSize = new Dimension(64, 40);
  /**
   * Maps the integer orientation code to the one-letter prefix used by getNewLayoutName; keys are
   * autoboxed Integers.
   */
  private static final HashMap orientations = new HashMap();

  // Orientation code to layout name prefix
  static {
    // With these entries, a layout with orientation 2 and three pictures gets names starting "L3".
    orientations.put(2, "L");
    orientations.put(1, "P");
    orientations.put(3, "S");
  }

  public PageLayoutDAO() {
    systemFile = ContentManager.getInstance().getLayoutsFile();
    // Load second system layouts if exists
    try {
    	// If this lookup throws, systemFile2 stays null, which loadLayouts and
    	// withoutSecondSystemLayouts both treat as no second file.
    	systemFile2 = ContentManager.getInstance().getLayoutsFile2();
    } catch (Exception e){
    	Debug.debug("Err loading layout2.xml: " + e.getMessage());
    }
    userFile = PhotoBookApp.getUserLayoutsFile();
    // First run: createLayoutsFile writes to activeFile, so it is pointed at userFile just for
    // that call and then restored to the system file.
    if (!userFile.exists()) {
      PhotoBookApp.getUserLayoutsDir().mkdir();
      activeFile = userFile;
      createLayoutsFile();
      activeFile = systemFile;
    }
  }

  public void save(PageLayout layout) {
    save(layout, true);
  }

  /**
   * Translation rewrites the caller's holders and captions in place, so pass false when the layout
   * already holds storage units. A null name selects the new-layout path; any name means
   * replace-or-append.
   */
  public void save(PageLayout layout, boolean translateDimensions) {
    
    if (translateDimensions) {
      translateDimensionsToStorage(layout);
    }

    if (layout.getName() == null) {
        saveNewLayout(layout);
    } else {
        updateLayout(layout);
    }

  }

  private synchronized void saveNewLayout(PageLayout layout) {
    String setToSave = layout.getType() == PageLayout.TYPE_SYSTEM ? SYSTEM_LAYOUTS : USER_LAYOUTS;
    // The thumbnail name is set to the generated name because saveThumbnail writes under getName
    // while loadThumbnail reads under getThumbnailName; keeping them equal makes the file findable
    // later.
    layout.setName(getNewLayoutName(layout));
    layout.setThumbnailName(layout.getName());
    
    // Orientation 0 loads every layout of the set. Null means the set file exists but could not be
    // read, and returning then keeps the file from being overwritten with only the new layout.
    Vector<PageLayout> layouts = retrieveLayouts(setToSave, 0, false);
    if (layouts == null) {
      PhotoBookApp.getLogger().warn("Unable to load page layouts, layout " + layout.getName() + " not saved.");
      return;
    }
    layouts.add(layout);
    // The whole set is rewritten, then the thumbnail is written beside the set file.
    save(setToSave, layouts);
    saveThumbnail(layout);
  }

  
  /**
   * Replaces the stored layout whose name matches case-insensitively, or appends the layout when
   * none matches; an unreadable set aborts without writing.
   */
  private synchronized void updateLayout(PageLayout layout) {
	    String setToSave = layout.getType() == PageLayout.TYPE_SYSTEM ? SYSTEM_LAYOUTS : USER_LAYOUTS;
	    Vector layouts = retrieveLayouts(setToSave, 0, false);
	    if (layouts == null) {
	        PhotoBookApp.getLogger().warn("Unable to load page layouts, layout " + layout.getName() + " not saved.");
	        return;
	    }

	    int idx = -1;
	    Iterator i = layouts.iterator();
	    while (i.hasNext()) {
	        PageLayout l = (PageLayout)i.next();
	        if (l.getName().equalsIgnoreCase(layout.getName())) {
	            idx = layouts.indexOf(l);
	        }
	    }
	    // idx ends as the position found for the last name match in the loop.
	    if (idx >= 0) layouts.set(idx, layout);
	    else layouts.add(layout);
	    
	    save(setToSave, layouts);
	    saveThumbnail(layout);
	 }
  
  
  /**
   * Removes the layout whose name matches case-insensitively; an unreadable set or no match
   * returns without touching the file or the thumbnail.
   */
  public synchronized void delete(PageLayout layout) {
    String setToSave = (layout.getType() == PageLayout.TYPE_SYSTEM) ? SYSTEM_LAYOUTS : USER_LAYOUTS;
    Vector layouts = retrieveLayouts(setToSave, 0, false);
    if (layouts == null) return;
    int idx = -1;
    Iterator i = layouts.iterator();
    while (i.hasNext()) {
        PageLayout l = (PageLayout)i.next();
        if (l.getName().equalsIgnoreCase(layout.getName())) {
            idx = layouts.indexOf(l);
        }
    }
    if (idx < 0) return;
    layouts.remove(idx);
    save(setToSave, layouts);
    // The thumbnail file is located by the layout's thumbnail name, not its name.
    deleteThumbnail(layout);
  }
  
  public void saveAll(Vector layouts) {
    save(ALL_LAYOUTS, layouts);
  }

  /**
   * For ALL_LAYOUTS the list is split by type and layouts of neither type are logged and dropped;
   * both files are then rewritten, so an ALL save replaces both sets even when one list is empty.
   */
  public void save(String whichSet, Vector<PageLayout> layouts) {
    if (whichSet.equals(ALL_LAYOUTS)) {
      Vector<PageLayout> systemLayouts = new Vector<PageLayout>();
      Vector<PageLayout> userLayouts = new Vector<PageLayout>();
      for (PageLayout layout:layouts) {
        if (layout.getType() == PageLayout.TYPE_SYSTEM) {
          systemLayouts.add(layout);
        } else if (layout.getType() == PageLayout.TYPE_USER) {
          userLayouts.add(layout);
        } else {
          PhotoBookApp.getLogger().warn("Attempt to save layout " + layout.getName() + " with undefined type.");
        }
      }

      saveLayouts(SYSTEM_LAYOUTS, systemLayouts);
      saveLayouts(USER_LAYOUTS, userLayouts);

    } else if (whichSet.equals(SYSTEM_LAYOUTS)) {
      saveLayouts(SYSTEM_LAYOUTS, layouts);
    } else {
      saveLayouts(USER_LAYOUTS, layouts);
    }
  }

  /**
   * A null list writes nothing. Callers here pass only SYSTEM_LAYOUTS or USER_LAYOUTS; the
   * ALL_LAYOUTS branch would hand the list back to save for splitting.
   */
  private void saveLayouts(String whichSet, Vector<PageLayout> layouts) {

    if (layouts != null) {

      if (whichSet.equals(ALL_LAYOUTS)) {
        save(whichSet, layouts);
      } else {
        activeFile = whichSet.equals(SYSTEM_LAYOUTS) ? systemFile : userFile;
    
        MySettings props = new MySettings1();
      	layouts.trimToSize();	
      	// Sorts the caller's vector in place, so the stored order is the sort order.
      	Collections.sort(layouts);
        // loadLayouts merges the second system file into every system read, so those layouts are
        // stripped before writing; otherwise they would be copied into the primary file and appear
        // twice on the next load.
        props.put("PageLayouts", whichSet.equals(SYSTEM_LAYOUTS) ? withoutSecondSystemLayouts(layouts) : layouts);
        try {
          // A failed write is only logged; the caller gets no signal.
          props.save(activeFile);
        } catch (Exception e) {
          PhotoBookApp.getLogger().error("Unable to save page layouts", e);
        }
      }
    }
  }

  /**
   * Writes an empty PageLayouts list to whatever activeFile points at, so the caller must set
   * activeFile first.
   */
  public void createLayoutsFile() {
    Vector layouts = new Vector();
    MySettings props = new MySettings1();
    props.put("PageLayouts", layouts);
    try {
      props.save(activeFile);
    } catch (Exception e) {
      PhotoBookApp.getLogger().error("Unable to create layouts file", e);
    }
  }

  /**
   * Searches system and user layouts of the given orientation, with thumbnails loaded, and returns
   * the first case-insensitive name match or null.
   */
  public PageLayout retrieveLayout(String name, int orientation) {
    PageLayout result = null;
    Vector<PageLayout> layouts = retrieveLayouts(orientation);

    if (layouts != null && !layouts.isEmpty()) {
      for(PageLayout layout:layouts) {
          if (layout.getName().equalsIgnoreCase(name)) {
            result = layout;
            break;
          }
      }
    }
    return result;
  }

  /**
   * Same search over a list the caller already holds; the orientation only appears in the
   * not-found message.
   */
  public PageLayout retrieveLayout(Vector<PageLayout> layouts, String name, int orientation) {
    PageLayout result = null;

    if (layouts != null && !layouts.isEmpty()) {
      for(PageLayout layout:layouts) {
          if (layout.getName().equalsIgnoreCase(name)) {
            result = layout;
            break;
          }
      }
      if (result == null) System.out.println("looking for layout " + name + " but could not find in orientation " + orientation);
    }
    return result;
  }
  
  /**
   * Returns an empty list when loading fails and the file does not exist, so first-run reads and
   * saves proceed; returns null when the file exists but cannot be read.
   */
  private Vector<PageLayout> loadLayouts(File activeFile){
      MySettings firstSet = MySettings1.factoryMethod();
      Vector<PageLayout> result = new Vector<PageLayout>();
	  try {
		  firstSet.load(activeFile);
		  result = new Vector<PageLayout>();
		  // For the system file, layouts from the second file come first, then the primary's. On
		  // an exception, null is returned if the file exists, and the error only reaches debug
		  // output.
		  if(activeFile.equals(getSystemFile()) && systemFile2 != null && systemFile2.exists()){
			  MySettings secondSet = MySettings1.factoryMethod();
			  secondSet.load(systemFile2);
			  Vector<PageLayout> v = (Vector<PageLayout>) secondSet.get("PageLayouts");
			  result.addAll(v);
		  }
		  result.addAll((Vector<PageLayout>) firstSet.get("PageLayouts"));
	  } catch(Exception e){
		  Debug.debug(e.getMessage());
		  Debug.debug(e);
		  // A failure while reading the second file also lands here, discarding the primary
		  // layouts already read.
		  if (activeFile.exists()) return null;
	  }
	  
	  return result;
  }

  /**
   * Returns a copy without any layout whose name matches, ignoring case, one in the second system
   * file; for example A, B, C against a second file holding b gives A, C. With no second file, or
   * if reading it fails, the input is returned unchanged.
   */
  private Vector<PageLayout> withoutSecondSystemLayouts(Vector<PageLayout> layouts) {
	  if (systemFile2 == null || !systemFile2.exists()) return layouts;
	  Vector<PageLayout> result = new Vector<PageLayout>(layouts);
	  try {
		  MySettings secondSet = MySettings1.factoryMethod();
		  secondSet.load(systemFile2);
		  for (PageLayout s : (Vector<PageLayout>) secondSet.get("PageLayouts")) {
			  for (Iterator<PageLayout> i = result.iterator(); i.hasNext();) {
				  if (i.next().getName().equalsIgnoreCase(s.getName())) i.remove();
			  }
		  }
	  } catch (Exception e) {
		  Debug.debug(e.getMessage());
		  return layouts;
	  }
	  return result;
  }

  /**
   * Orientation 0 matches every layout. Returned layouts have their caption text reset and, when
   * asked, thumbnails attached, and the list is sorted. Null means the chosen file exists but
   * could not be read.
   */
  public Vector<PageLayout> retrieveLayouts(String whichSet, int orientation, boolean loadThumbnails) {
    // ALL_LAYOUTS reads the system file here; the user set is added by the recursive call below.
    activeFile = (whichSet.equals(ALL_LAYOUTS) || whichSet.equals(SYSTEM_LAYOUTS)) ? systemFile : userFile;

    Vector<PageLayout> allLayouts = null;
    Vector<PageLayout> layouts = null;
    try {
      allLayouts = loadLayouts(activeFile);
      if (allLayouts != null) {
        layouts = new Vector<PageLayout>();
        for (PageLayout layout:allLayouts) {
          if (layout.getOrientation() == orientation || orientation == 0) {
            if (loadThumbnails) layout.setThumbnail(loadThumbnail(layout));
            // Stored caption text is never returned; every caption shows the localized default
            // text.
            fixCaptionText(layout);
            layouts.add(layout);
          }
        }
      	layouts.trimToSize();	
      	Collections.sort(layouts);
      }
    } catch (Exception e) {
      PhotoBookApp.getLogger().error("Unable to retrieve page layouts", e);
    }

    if (whichSet.equals(ALL_LAYOUTS)) {
      // This recursive call reassigns activeFile to userFile. A set that cannot be read adds
      // nothing.
      Vector<PageLayout> userLayouts = retrieveLayouts(USER_LAYOUTS, orientation, loadThumbnails);
      if (layouts == null) layouts = new Vector<PageLayout>();
      if (userLayouts != null) layouts.addAll(userLayouts);
    }

    // The merged list is sorted again so system and user layouts interleave in sort order.
    if (layouts != null && !layouts.isEmpty()) {
    	layouts.trimToSize();	
      Collections.sort(layouts);
      if (DEBUG) printLayouts(layouts);
    }

    return layouts;
  }
  
  public Vector<PageLayout> retrieveLayouts(int orientation) {
    return retrieveLayouts(ALL_LAYOUTS, orientation, true);
  }

  public Vector<PageLayout> retrieveLayouts(String whichSet) {
    return retrieveLayouts(whichSet, 0, true);
  }
  
  public Vector<PageLayout> retrieveLayouts(BookType bookType) {
	  return retrieveLayouts(ALL_LAYOUTS, bookType.getOrientation(), true);
  }

  public Dimension getThumbnailSize(){
    return thumbnailSize;
  }

  public void setThumbnailSize(Dimension d) {
    this.thumbnailSize = d;
  }

  /**
   * Overwrites the text of every caption in the layout with the localized DEFAULT_CAPTION_TEXT
   * string.
   */
  private void fixCaptionText(PageLayout layout) {
    if (layout.getCaptionHolders() != null) {
      Iterator i = layout.getCaptionHolders().iterator();
      while (i.hasNext()) {
        Caption caption = (Caption)i.next();
        caption.getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
      }
    }
  }

  /**
   * The thumbnail path is the set file's directory plus thumbnailName and "_tn.jpg"; a null or
   * empty thumbnail name yields null. It also reassigns activeFile as a side effect.
   */
  private BufferedImage loadThumbnail(PageLayout layout) {
      BufferedImage result = null;
      String thumbnailName = layout.getThumbnailName();
          
      if (thumbnailName != null && thumbnailName.length() != 0) {
          activeFile = (layout.getType() == PageLayout.TYPE_SYSTEM) ? systemFile : userFile;
          String tn = activeFile.getParent() + File.separator  + thumbnailName + "_tn.jpg";
          File thumbnailFile = new File(tn);
          return MemoryManager.getImageLoader().loadImage(thumbnailFile);
      }
      return result;
  }
  
  ///Translate the stored dimensions of all pictures and captions to screen dimensions.
  public static void translateDimensionsToScreen(PageLayout layout){
	    // Converts in place, so each layout must be translated only once per direction or its
	    // values are converted twice.
	    Vector holders = layout.getPictureHolders();
	    if (holders != null && !holders.isEmpty()) {
	    	translateHolderDimensionsToScreen(holders);
	    }
	    
	    Vector captions = layout.getCaptionHolders();
	    if (captions != null && !captions.isEmpty()) {
	      translateCaptionDimensionsToScreen(captions);
	    }
	  }

  /**
   * Inverse of translateDimensionsToScreen, applied by save before writing; it changes the
   * caller's objects.
   */
  private void translateDimensionsToStorage(PageLayout layout) {
    Vector holders = layout.getPictureHolders();
    if (holders != null && !holders.isEmpty()) {
    	translateHolderDimensionsToStorage(holders);
    }
    
    Vector captions = layout.getCaptionHolders();
    if (captions != null && !captions.isEmpty()) {
      translateCaptionDimensionsToStorage(captions);
    }
  }
  
  /**
   * Rewrites x, y, width and height of every picture holder from storage to screen units.
   */
  private static void translateHolderDimensionsToScreen(Vector holders){
      Iterator iter = holders.iterator();

      while (iter.hasNext()) {
        PictureHolder holder = (PictureHolder) iter.next();
        holder.setX(SizeCalculator.translateToScreen(holder.getX()));
        holder.setY(SizeCalculator.translateToScreen(holder.getY()));
        holder.setWidth(SizeCalculator.translateToScreen(holder.getWidth()));
        holder.setHeight(SizeCalculator.translateToScreen(holder.getHeight()));
      }
  }
  
  private static void translateCaptionDimensionsToScreen(Vector captions){
      Iterator iter = captions.iterator();

      while (iter.hasNext()) {
        Caption caption = (Caption) iter.next();
        caption.setX(SizeCalculator.translateToScreen(caption.getX()));
        caption.setY(SizeCalculator.translateToScreen(caption.getY()));
        caption.setWidth(SizeCalculator.translateToScreen(caption.getWidth()));
        caption.setHeight(SizeCalculator.translateToScreen(caption.getHeight()));
      }
  }

  /**
   * Rewrites x, y, width and height of every picture holder from screen to storage units.
   */
  private void translateHolderDimensionsToStorage(Vector holders) {
    Iterator iter = holders.iterator();

    while (iter.hasNext()) {
      PictureHolder holder = (PictureHolder) iter.next();
      holder.setX(SizeCalculator.translateToStorage(holder.getX()));
      holder.setY(SizeCalculator.translateToStorage(holder.getY()));
      holder.setWidth(SizeCalculator.translateToStorage(holder.getWidth()));
      holder.setHeight(SizeCalculator.translateToStorage(holder.getHeight()));
    }
  }  
  
  private void translateCaptionDimensionsToStorage(Vector captions) {
    Iterator iter = captions.iterator();

    while (iter.hasNext()) {
      Caption caption = (Caption) iter.next();
      caption.setX(SizeCalculator.translateToStorage(caption.getX()));
      caption.setY(SizeCalculator.translateToStorage(caption.getY()));
      caption.setWidth(SizeCalculator.translateToStorage(caption.getWidth()));
      caption.setHeight(SizeCalculator.translateToStorage(caption.getHeight()));
    }
  }

  /**
   * Names are orientation prefix, picture count and one more than the highest existing number with
   * that prefix in the same set and orientation. For example, orientation 2 with three pictures
   * and existing L3_0 and L3_4 gives L3_5, or L3_5_U for a user layout; with no matches max stays
   * -1 and the number is 0.
   */
  private String getNewLayoutName(PageLayout layout) {
    String whichSet = layout.getType() == PageLayout.TYPE_SYSTEM ? SYSTEM_LAYOUTS : USER_LAYOUTS;
    Vector<PageLayout> layouts = retrieveLayouts(whichSet, layout.getOrientation(), false);
    String orientation = (String)orientations.get(new Integer(layout.getOrientation()));
    int numOfPics = layout.getPictureHolders().size();
    String prefix = orientation + String.valueOf(numOfPics);
    int max = -1;

    if (layouts != null) {
      for(PageLayout l:layouts) {
        if (l.getName().startsWith(prefix)) {
          max = Math.max(max, getLayoutNumber(l.getName()));
        }
      }
    }

    MessageFormat format = new MessageFormat("{0}{1}_{2}");
    Object[] objs = { orientation, numOfPics, max + 1 };
    String name = layout.getType() == PageLayout.TYPE_SYSTEM ? format.format(objs) : format.format(objs) + "_U";

    return name;
  }

  /**
   * Takes the second "_" token: "L3_5_U" splits into L3, 5, U and returns 5. A non-numeric second
   * token throws NumberFormatException to the caller.
   */
  private int getLayoutNumber(String layoutName) {
    // Layout name format: <orientation><pictures>_<number>[_U]; returns the number.
    StringTokenizer st = new StringTokenizer(layoutName, "_");
    st.nextToken();
    return Integer.parseInt(st.nextToken());
  }
  
  /**
   * Writes the layout's thumbnail image as a JPEG beside its set file, named by the layout name;
   * any failure is swallowed and only the false return reports it.
   */
  private boolean saveThumbnail(PageLayout layout) {
    boolean success = false;

    activeFile = layout.getType() == PageLayout.TYPE_SYSTEM ? systemFile : userFile;
    File destination = new File(
                                activeFile.getParent() 
                                + File.separator 
                                + layout.getName() 
                                + "_tn.jpg"
                                );
    
    try {
      Imaging.writeImageToJPEG(layout.getThumbnail(), destination);
      success = true;
    } catch (Exception e) {
    }
    return success;
  }
  
  /**
   * Uses the thumbnail name, not the layout name, to find the file; a failed delete is ignored.
   */
  private void deleteThumbnail(PageLayout layout) {

	    activeFile = layout.getType() == PageLayout.TYPE_SYSTEM ? systemFile : userFile;
	    File file = new File(
	                                activeFile.getParent() 
	                                + File.separator 
	                                + layout.getThumbnailName() 
	                                + "_tn.jpg"
	                                );
	    
	    try {
	      file.delete();
	      
	    } catch (Exception e) {
	    }
	  }

  public File getSystemFile() {
    return systemFile;
  }

  /**
   * Changes the file read and written for ALL and SYSTEM sets; loadLayouts also compares against
   * this file to decide whether to merge the second system file.
   */
  public void setSystemFile(File file) {
    this.systemFile = file;
  }

  public File getUserFile() {
    return userFile;
  }

  public void setUserFile(File file) {
    this.userFile = file;
  }

  public void setActiveFile(File file) {
    this.activeFile = file;
  }

  private void printLayouts(Vector layouts) {
    PhotoBookApp.getLogger().debug("--------------- Layouts Start --------------------");
    Iterator i = layouts.iterator();
    while (i.hasNext()) {
      PageLayout l = (PageLayout)i.next();
      LayoutKey key = LayoutKey.generateKey(l);
      PhotoBookApp.getLogger().debug(l.getName() + " : " + key.toString());
    }
    PhotoBookApp.getLogger().debug("--------------- Layouts End --------------------");
  }

  //helper class to customize MySettings
  public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator(){

      // Tag under which MySettings records objects handled by this translator.
      public String getSignature(){
          return "PageLayout";
      }

      // Any PageLayout instance, including subclass instances, is accepted for encoding.
      public boolean canEncode(Object object) {
          return object instanceof PageLayout;
      }

      public Map encode(Object object){
          Map map = null;
          // PageTemplate is tested before PageLayout, so an object that is both uses the template
          // encoder.
          if(object instanceof PageTemplate){
              PageTemplate template = (PageTemplate) object;
              map = PageTemplate.encode((PageTemplate) object);
          }else if(object instanceof PageLayout){
              PageLayout layout = (PageLayout) object;
              map =  PageLayout.encode((PageLayout) object);
          }
          return map;
      }

      public Object decode(MyMap map){
          Object result = null;
          // A map with a "page" key decodes as a PageTemplate; any other map decodes as a
          // PageLayout.
          if(map.containsKey("page")){
              new PageTemplate();
              result = PageTemplate.decode(map);
          }else{
              new PageLayout();
              result = PageLayout.decode(map);
          }
          return result;
      }
  };
}
