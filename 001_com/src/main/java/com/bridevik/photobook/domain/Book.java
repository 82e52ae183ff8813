/*
 * Holds a photo book as an ordered vector of pages, with the front cover first, the back cover
 * last and regular pages between, plus a separately kept spine, the product it is printed as, and
 * theme and template settings. The cover helpers and getRegularPages depend on that first/last
 * ordering. The image-file helpers walk the pages, and for getImageFiles and mapFileLocations also
 * the spine, to gather or relocate user pictures. TRANSLATOR stores a book in MySettings; on load
 * it can take the product from an older type entry, and it builds a spine when none was stored.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.dao.BookTypesDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Book {

	private Vector<Page> pages = new Vector<Page>(); //contains front cover, back cover and regular pages, it does not contain spine
	private Page spine = null;
	private String title;
	private BookProduct product;
	private boolean isTemplate = false;
	private boolean validateOnLoad = false;
	private String themeID;
	private String themeName = null;

  /**
	 * @param pages the pages to set
	 */
	public void setPages(Vector<Page> pages) {
		this.pages = pages;
	}
	/**
	 * @return the pages
	 */
	public Vector<Page> getPages() {
		return pages;
	}

	/**
	 * Returns a new vector of the pages between the two covers. For pages [front, p1, p2, back] it
	 * returns [p1, p2]; with one or two pages it is empty. A null or empty pages vector is
	 * returned itself, not a copy.
	 */
	public Vector<Page> getRegularPages() {
		
		if (pages == null || pages.isEmpty()){
			return pages;
		}else{
			Vector<Page> regularPages = new Vector<Page>();
			for (int i = 1; i < pages.size()-1; i++) {
				regularPages.add(pages.elementAt(i));
			}
			return regularPages; 
		}
	}
	
	
	/**
	 * Includes the spine's pictures and keeps duplicates, since it collects into a list.
	 */
	public List<File> getImageFiles()
	{
		ArrayList<File> files = new ArrayList<File>();
		
		if ( spine != null )
			files.addAll(spine.getUserPictureFiles());
		
		for ( Page page : pages ) {
			files.addAll(page.getUserPictureFiles());
		}
		return files;
	}

	/**
	 * Hands the same map to the spine, when set, and to every page.
	 */
	public void mapFileLocations ( Map<File,File> theFileMap )
	{
		if ( spine != null )
			spine.mapFileLocations(theFileMap);
		for ( Page page : pages ) {
			page.mapFileLocations(theFileMap);
		}
	}
	
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the type
	 */
	public BookProduct getType() {
		// Returns the same object as getProduct.
		return product;
	}
	
	public Page getPage(int pageID){
		int index = 0;
		// special page numbers map to fixed positions, anything else is used as the index
		switch (pageID) {
		case 1001:
			index = 0;
			break;
		case 1002:
			index = 1;
			break;
		case 1003:
			index = 2;
			break;
			
		case 1004:
			index = 3;
			break;
			
		default:
			index = pageID;
			break;
		}
		// Example: getPage(1003) and getPage(2) both return the third element. An index outside
		// the vector throws ArrayIndexOutOfBoundsException.
		return getPages().elementAt(index);
	}

	public void setPage(Page page){
		// Inserts at the page's own number and shifts later pages up. A number beyond the current
		// size throws ArrayIndexOutOfBoundsException.
		getPages().add(page.getNumber(), page); 
	}

	public Page getFrontCover(){
		return getPages().firstElement();
	}
	
	public void setFrontCover(Page page){
		page.setNumber(Page.FRONT_COVER_NUMBER);
		page.setType(Page.FRONT_COVER);
		// Inserts before any existing first page rather than replacing it. An old cover must be
		// taken out with removeFrontCover first to keep a single front cover.
		getPages().add(0, page);
	}
	
	public Page removeFrontCover(){
		return getPages().remove(0);
	}
	
	public Page getBackCover(){
		return getPages().lastElement();
	}
	
	public void setBackCover(Page page){
		page.setNumber(Page.BACK_COVER_NUMBER);
		page.setType(Page.BACK_COVER);
		// Appends after the current last page.
		getPages().add(getPages().size(), page);
	}
	
	public Page removeBackCover(){
		Page page =  getPages().lastElement();
		getPages().remove(page);
		return page;
	}
	
	/**
	 * @return the isTemplate
	 */
	public boolean isTemplate() {
		return isTemplate;
	}

	/**
	 * @param isTemplate the isTemplate to set
	 */
	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	/**
	 * @return the validateOnLoad
	 */
	public boolean isValidateOnLoad() {
		return validateOnLoad;
	}

	/**
	 * @param validateOnLoad the validateOnLoad to set
	 */
	public void setValidateOnLoad(boolean validateOnLoad) {
		this.validateOnLoad = validateOnLoad;
	}

	/**
	 * @return the product
	 */
	public BookProduct getProduct() {
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(BookProduct product) {
		this.product = product;
	}

	/**
	 * @return the themeID
	 */
	public String getThemeID() {
		return themeID;
	}

	/**
	 * @param themeID the themeID to set
	 */
	public void setThemeID(String themeID) {
		this.themeID = themeID;
	}

	/**
	 * @return the themeName
	 */
	public String getThemeName() {
		return themeName;
	}

	/**
	 * @param themeName the themeName to set
	 */
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	
	public Page getSpine() {
		return spine;
	}

	public void setSpine(Page spine) {
		this.spine = spine;
	}


	/**
	 * Unlike getImageFiles, skips the spine and drops duplicate files through the set.
	 */
	public Set<File> getUserPictureFiles()
	{
		Set<File> userPictureFiles = new HashSet<File>();
		for ( Page page : pages ) {
			userPictureFiles.addAll(page.getUserPictureFiles());
		}
		return userPictureFiles;
	}
	
	public int getFrameCount()
	{
		int count = 0;
		for ( Page page : pages ) {
			Vector<PagePicture> pagePicturesVector = page.getPictures();
			// Counts picture entries on covers and regular pages. A page with no pictures vector
			// adds zero, and the spine is never counted.
			count += ((pagePicturesVector != null) ? pagePicturesVector.size() : 0);
		}
		return count;
	}
	
	
	public static MySettingsTranslator TRANSLATOR = 
	    new MySettingsTranslator() {
	    	public String getSignature() {
	    	      return "Book";
	    	}
	    	
		    public boolean canEncode(Object obj) {
		      return obj instanceof Book;
		    }

		    public Map encode(Object obj) {
		    	MyMap map = new MyMap();
		        Book d = (Book)obj;
	          map.put("title", d.getTitle());
	          map.put("product", d.getProduct());
	          map.put("pages", d.getPages());
	          map.put("spine", d.getSpine());
	          map.put("isTemplate", d.isTemplate());
	          map.put("themeID", d.getThemeID());
	          // Always writes validateOnLoad as true, whatever the field holds. themeName is not
	          // stored.
	          map.put("validateOnLoad", new Boolean(true));
	          return map;
		    }

		    public Object decode(MyMap map) {
	        Book b = new Book();
	        b.setTitle((String)map.get("title"));
	        
	        BookProduct theProduct = null;
	        
	        // A stored type entry takes a separate path. The product comes from the product key
	        // or, if that is absent, from the type's default product, and BookTypesDAO.initProduct
	        // then runs on the pair. Without a type entry the product key is used directly.
	        if ( map.get("type") != null ) {
        		BookType theBookType = (BookType) map.get("type");	        	
	        	if ( map.get("product") == null ) {
	        		theProduct = theBookType.getDefaultBookProduct();
	        	} else 
	        		theProduct = (BookProduct)(map.get("product"));
	        	
	        	BookTypesDAO.initProduct(theBookType, theProduct);
	        } else 
	        	theProduct = (BookProduct)map.get("product");
	        
	        b.setProduct(theProduct);
	        
	        b.setPages(map.getVector("pages"));
	        
	        Page theSpine =  (Page)map.get("spine");
	        
	        // With no stored spine, one is built from the product. Its width is getSpineWidth of
	        // the page count, covers included, and its height is the product height. This path
	        // needs a non-null product.
	        if ( theSpine == null ) {
	        	theSpine = new Page();
	        	theSpine.setNumber(Page.SPINE_NUMBER);
	        	theSpine.setWidth(theProduct.getSpineWidth(b.getPages().size()));
	        	theSpine.setHeight(theProduct.getHeight());
	        }
	        
	        b.setSpine(theSpine);
	        
	        b.setTemplate(map.getBoolean("isTemplate"));
	        b.setThemeID(map.getString("themeID", null));
	        // A missing validateOnLoad decodes as true.
	        b.setValidateOnLoad(map.getBoolean("validateOnLoad", new Boolean(true)));
	        
	        return b;
		    }
		  };
	
}
