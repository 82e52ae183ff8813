package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.PhotoBookApp;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The Class BookProjectSummary.
 */
public class BookProjectSummary implements Comparable {

  /** The name. */
  private String name;
  
  /** The location. */
  private String location;
  
  /** The creation date. */
  private String creationDate = null;
  
  /**
   * 0 means unset; getLongCreationDate then falls back.
   */
  private long longCreationdate = 0;
  
  /** The description. */
  private String description = null;
  
  /** The book category (0 = books, 1 = albums, 2 = proof books). */
  private int category = 0;

  private boolean booksDrawasOnInnerCovers = false ;
  
  /**
   * Instantiates a new book project summary.
   */
  public BookProjectSummary() {
    this(null, null);
  }
  
  /**
   * Instantiates a new book project summary.
   * 
   * @param location
   *            the location
   * @param name
   *            the name
   */
  public BookProjectSummary(String location, String name) {
    this.location = location;
    this.name = name;
  }

  /**
   * As file.
   * 
   * @return the file
   */
  public File asFile() {
    return new File(location, name);
  }

  /**
   * Gets the name.
   * 
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name.
   * 
   * @param name
   *            the new name
   */
  public void setName(String name) {
    this.name = name;
  }

  public void setBooksDrawasOnInnerCovers(boolean booksDrawasOnInnerCovers) {
		this.booksDrawasOnInnerCovers = booksDrawasOnInnerCovers;
  }
  
  public boolean isBooksDrawasOnInnerCovers() {
	    return booksDrawasOnInnerCovers;
  
  }
  
  /**
   * Gets the location.
   * 
   * @return the location
   */
  public String getLocation() {
	  // The location is rewritten on every call if the stored directory no longer exists.
	  return getFixedBookLocation(location);
  }

  /**
   * Gets the fixed book location.
   * 
   * @param location
   *            the location
   * @return the fixed book location
   */
  public static String getFixedBookLocation(String location) {
	  // An existing path is returned unchanged. A missing one is replaced by the parent of a TOC
	  // file chosen by the last path element: "proofbooks", "albums", otherwise books. The
	  // location must not be null.
	  String result = location;
	  
	if (!new File(location).exists()){
		   String thisLocationName = new File(location).getName();
		  if (thisLocationName.equalsIgnoreCase("proofbooks")){
			  result = PhotoBookApp.getProofBooksTOC().getParentFile().getPath();
		  }else if(thisLocationName.equalsIgnoreCase("albums")){
			  result = PhotoBookApp.getAlbumsTOC().getParentFile().getPath();
		  }else{
			  result = PhotoBookApp.getBooksTOC().getParentFile().getPath();
		  }
	}
	  
	  return result;
  }
  
  /**
   * Sets the location.
   * 
   * @param location
   *            the new location
   */
  public void setLocation(String location) {
	  this.location = getFixedBookLocation(location);
  }

  /**
   * Gets the creation date.
   * 
   * @return the creation date
   */
  public String getCreationDate() {
	  // A stored string wins. Otherwise this gives the last-modified date of <name>.phb in the
	  // default locale, or null when that file is missing.
	  String ret = null;
	  if ( creationDate == null ) {
		  File file = new File(location, name + ".phb");
		  if ( file.exists() ) {
		      long date = file.lastModified();
		      ret = DateFormat.getDateInstance().format(date);
		  }
	  } else 
		  ret = creationDate;
    return ret;
  }

  /**
   * Sets the creation date.
   * 
   * @param creationDate
   *            the new creation date
   */
  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
  }
  
	/**
	 * Tries, in order: the stored long, the parsed string, the .phb file's modified time, then the
	 * current time. The last makes the result differ from call to call.
	 */
	public long getLongCreationDate() {
		long ret = 0;
		try{
			if (longCreationdate != 0){
				ret = longCreationdate;
			}else if (creationDate != null){
				// A string that Date(String) cannot parse throws here, leaving 0 so the fallbacks
				// below apply.
				ret = new Date(creationDate).getTime();
			}
		}catch (Exception e){
			ret = 0;
		}
		
		if (ret == 0){
			File file = new File(location, name + ".phb");
			if (file.exists()) {
				ret = file.lastModified();
			}else{
				ret = new Date().getTime();
			}
		}
		return ret;
	}
	
  public void setLongCreationDate(long longCreationdate) {
		this.longCreationdate = longCreationdate;
  }
  
  /**
   * Fix category.
   */
  private void fixCategory() {
    if( location != null ) {
      //check to see if this summary is in book, album, or proofbook dir.
      String bookCat = new File(location).getName();
      if ( bookCat != null ) {
          if ( bookCat.equalsIgnoreCase("books")) {
            category = 0;
          } else if ( bookCat.equalsIgnoreCase("albums"))  {
            category = 1;
          } else if ( bookCat.equalsIgnoreCase("proofbooks")) {
            category = 2;
          }
      } 
    }
  }


  /**
   * Gets the category.
   * 
   * @return the book category.
   */
  public int getCategory() {
    // Runs on every read, so a value from setCategory only survives when the location is outside
    // those three directories.
    fixCategory();
    return category;
  }

  /**
   * Sets the category.
   * 
   * @param sceneCategory
   *            the new category
   */
  public void setCategory(int sceneCategory) {
    this.category = sceneCategory;
  }




  /**
   * Gets the description.
   * 
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description.
   * 
   * @param description
   *            the new description
   */
  public void setDescription(String description) {
    this.description = description;
  }


  /**
   * Equals.
   * 
   * @param obj
   *            the obj
   * @return true, if successful
   */
  public boolean equals(Object obj) {
    // Compares by name only. Two summaries with null names are unequal, even the same instance.
    String thisName = getName();
    String theirName = ((BookProjectSummary)obj).getName();
    return (theirName != null) && (thisName!=null) && theirName.equals(thisName);
  }
  
  /**
   * Compare to.
   * 
   * @param arg0
   *            the other summary
   * @return the int
   */
  public int compareTo(Object arg0) {
    // Compares the other name to this one, so sorting gives descending names: "B" before "A". A
    // null name on either side returns 1.
    String thisName = getName();
    String theirName = ((BookProjectSummary)arg0).getName();
    if ((theirName == null) || (thisName == null)) {
      return 1;
    } else {
     return theirName.compareTo(thisName);
    }
  }
  
  /** 
   * The Translator for MySettings Persistent Storage 
   */
  public static MySettingsTranslator TRANSLATOR =
    new MySettingsTranslator() {
      public String getSignature() {
        return "BookProjectSummary";
      }
      public boolean canEncode(Object obj) {
        return obj instanceof BookProjectSummary && !(obj instanceof BookProject);
      }
      public Map encode(Object obj) {
        MyMap map = new MyMap();
        BookProjectSummary o = (BookProjectSummary)obj;
        map.put("name", o.getName());
        // Stores the rewritten location and the computed dates, so a summary with no date stores
        // the file time or the current time.
        map.put("location", o.getLocation());
        map.put("creationDate", o.getCreationDate());
        map.put("longCreationdate", o.getLongCreationDate());
        map.put("description", o.getDescription());
        //capture the category
        map.put("category", o.getCategory());
        map.put("booksDrawasOnInnerCovers", o.isBooksDrawasOnInnerCovers());
        return map;
      }
      public Object decode(MyMap map) {
    	  BookProjectSummary thisBook = new BookProjectSummary();
    	  thisBook.setName((String)map.get("name"));
          thisBook.setLocation((String)map.get("location"));
          thisBook.setCreationDate((String)map.get("creationDate"));
          // Loads as an empty string when missing, whereas a new summary holds null.
          thisBook.setDescription(map.getString("description",""));

          thisBook.setLongCreationDate(map.getNumber("longCreationdate", new Long(0)).longValue());
          
          //capture the category 
          thisBook.setCategory(map.getInteger("category", 0)); 
          
          thisBook.setBooksDrawasOnInnerCovers(map.getBoolean("booksDrawasOnInnerCovers", Boolean.FALSE));
          
          return thisBook;
      }
    };
}
