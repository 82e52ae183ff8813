/*
 * Loads and saves the list of product families as a MySettings file whose location comes from
 * ContentManager, and answers lookups over that list. Every lookup calls retrieveFamilies, which
 * reads the file again and swaps in localized names and descriptions for families flagged
 * NLS-supported; only the resource bundle is kept between calls. The loadBookTypes and
 * loadBookProducts methods fill a family with entries fetched from BookTypesDAO through the
 * family's book type references. TRANSLATOR converts a family to and from the map form that
 * MySettings stores.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.common.ListStruct;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

public class ProductFamilyDAO {

	/**
	 * Settings file read by every lookup and written by save.
	 */
	private File file;
	/**
	 * Loaded on the first nlsStrings call and reused for the life of this DAO.
	 */
	private Properties bundle = null;
	
	public ProductFamilyDAO(){
		this.file = ContentManager.getInstance().getProductFamiliesFile();
	}
	
	public void save(Vector<ProductFamily> productFamilies) throws Exception {
		  MySettings settings = new MySettings1();
		  settings.put("ProductFamilies",productFamilies);
		  
		  settings.save(file);

	}
	
	@SuppressWarnings("unchecked")
	public Vector<ProductFamily> retrieveFamilies(){
		Vector<ProductFamily> productFamilies = null;
		  MySettings settings = new MySettings1();
		  
		  
		  // Any exception from loading, the cast or localization is swallowed. The method then
		  // returns null if the failure came before the assignment, or the vector as far as
		  // localization got.
		  try {
		   settings.load(file);
		   productFamilies = (Vector<ProductFamily> )settings.get("ProductFamilies");
		   
		   // Localization rewrites names and descriptions in place, so the lookups below compare
		   // against localized text, not stored keys.
		   processNlsSupport(productFamilies);

		  } catch (Exception ex) {
		  }		
		  
		return productFamilies;
	}
	
	public ProductFamily retrieveFamily(int type){
		ProductFamily productFamily = null;
		Vector<ProductFamily> productFamilies = retrieveFamilies();
		if (productFamilies!=null){
			for (Iterator<ProductFamily> iterator = productFamilies.iterator(); iterator
					.hasNext();) {
				ProductFamily thisProductFamily = iterator.next();
				if (thisProductFamily.getType() == type){
					productFamily = thisProductFamily;
					break;
				}
			}
		}

		return productFamily;
	}

	public ProductFamily retrieveFamily(String name){
		ProductFamily productFamily = null;
		Vector<ProductFamily> productFamilies = retrieveFamilies();
		if (productFamilies != null) {
			for (ProductFamily thisProductFamily : productFamilies) {
			
				// Matches the stored name or the localized value of the argument with every '!'
				// removed. Example: retrieveFamily("gift") with no bundle entry for gift matches,
				// because loading turned the stored name into "!gift!" and nlsStrings("gift") also
				// yields "!gift!".
				if (thisProductFamily.getName().equalsIgnoreCase(name) || thisProductFamily.getName().equalsIgnoreCase(nlsStrings(name.replaceAll("!", "")))){
					productFamily = thisProductFamily;
					break;
				}
			}
		}
		return productFamily;
	}
	
	/**
	 * Passes -1 as the category and keeps every returned type without filtering, stamping each
	 * with the family name. Does nothing when the family has no references.
	 */
	public void loadBookTypes(ProductFamily productFamily){
		if ( productFamily.getBookTypeRefs() != null){
			BookTypesDAO btd = new BookTypesDAO();
			Vector<BookType> bookTypes = btd.getBookTypes(-1, productFamily.getBookTypeRefs());
			
			for (BookType bookType : bookTypes) {
				bookType.setProductFamily(productFamily.getName());
			}
			
			productFamily.setBookTypes(bookTypes);
		}
	}

	public void loadBookTypes(ProductFamily productFamily, int category){
		if ( productFamily.getBookTypeRefs() != null){
			BookTypesDAO btd = new BookTypesDAO();
			Vector<BookType> bookTypes = btd.getBookTypes(category, productFamily.getBookTypeRefs());
			
			
			// The result of getBookTypes is filtered again here, so only types whose category
			// equals the argument reach the family and get the family name.
			Vector<BookType> familyBookTypes = new Vector<BookType>();
			
			for (BookType bookType : bookTypes) {
				// keep only the book types of the requested category
				if ( bookType.getCategory () == category ) {
					bookType.setProductFamily(productFamily.getName());
					familyBookTypes.add ( bookType );
				}
			}
			
			productFamily.setBookTypes(familyBookTypes);
		}
	}
	
	/**
	 * Same filtering as the category variant of loadBookTypes, applied to BookProduct entries and
	 * stored in a new ArrayList.
	 */
	public void loadBookProducts(ProductFamily productFamily, int category){
		if ( productFamily.getBookTypeRefs() != null){
			BookTypesDAO btd = new BookTypesDAO();
			List<BookProduct> products = btd.getBookProducts(category, productFamily.getBookTypeRefs());			
			
			List<BookProduct> familyProducts = new ArrayList<BookProduct>();
			
			for (BookProduct product : products) {
				if ( product.getCategory () == category ) {
					product.setProductFamily(productFamily.getName());
					familyProducts.add ( product );
				}
			}
			
			productFamily.setProducts(familyProducts);
		}
	}
	
	
	/**
	 * Compares the product id with each reference, ignoring case, and skips families without
	 * references. The labeled break leaves both loops on the first hit, so when two families list
	 * the same id, the earlier one in the file wins. Returns null when none matches.
	 */
	public ProductFamily getFamilyForProduct(BookProduct product){
		ProductFamily productFamily = null;
		Vector<ProductFamily> productFamilies = retrieveFamilies();
		if (productFamilies!=null){
			loop : for (Iterator iterator = productFamilies.iterator(); iterator
					.hasNext();) {
				ProductFamily family = (ProductFamily) iterator.next();
				if (family.getBookTypeRefs() == null) continue;
				for (Iterator<String> iterator2 = family.getBookTypeRefs().iterator(); iterator2
						.hasNext();) {
					String refs = iterator2.next();
					if (refs.equalsIgnoreCase(product.getId())){
						productFamily = family;
						break loop;
					}
					
				}
			}
		}

		return productFamily;
	}

	
	public Vector<ListStruct> getAsListStructs(){
		Vector<ListStruct> listStructs = new Vector<ListStruct>();
		
		
		Vector<ProductFamily> families = retrieveFamilies();
		// An unreadable file gives an empty vector rather than null.
		if (families == null) return listStructs;
		
		for (ProductFamily f : families) {
			
			ListStruct listStruct = new ListStruct(f.getName(), f.getDescription(), null, f);
			listStructs.add(listStruct);
			
		}
		
		
		return listStructs;
	}
	
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * True once the file exists, even if it cannot be parsed.
	 */
	public boolean isFamilyDefined(){
		return this.file.exists();
	}
	
	
	@SuppressWarnings("unused")
	private void processNlsSupport(Vector<ProductFamily> productFamilies){
		for (ProductFamily productFamily : productFamilies) {
			if (productFamily.isNlsSupported()){
				if (productFamily.getName()!=null)productFamily.setName(nlsStrings(productFamily.getName()));
				if (productFamily.getDescription()!=null)productFamily.setDescription(nlsStrings(productFamily.getDescription()));
			}
		}
	}
	
	
	private String nlsStrings(String key){
		// The fallback wraps the key in '!': key title with no entry returns "!title!".
		String ret = "!"+key+"!";
		if (bundle == null){
			bundle =BookTypesDAO.loadBundle(BookTypesDAO.getBundleName()); 
		}
		try{
			ret = bundle.getProperty(key, ret);
		}catch(MissingResourceException mre){
			
		}
		return ret;
	}
	
	
	/**
	 * Stores fields under fixed keys. Decoding defaults to type -1, name and description
	 * "Undefined", and NLS off when a key is absent.
	 */
	public static MySettingsTranslator TRANSLATOR =
	    new MySettingsTranslator() {
	    	public String getSignature() {
	    	      return "ProductFamily";
	    	}
	    	
		    public boolean canEncode(Object obj) {
		      return obj instanceof ProductFamily;
		    }

		    public Map encode(Object obj) {
		    	MyMap map = new MyMap();
		        ProductFamily d = (ProductFamily)obj;
		        map.put("type", d.getType()); // simple types
		        map.put("name", d.getName());
		        map.put("description", d.getDescription());
		        map.put("bookTypeRefs", d.getBookTypeRefs());
		        map.put("nlsSupported", d.isNlsSupported());
		        return map;
		    }

		    public Object decode(MyMap map) {
		    	ProductFamily d = new ProductFamily();
		    	
		        d.setType(map.getInteger("type", -1)); 
		        d.setName(map.getString("name", "Undefined")); 
		        d.setDescription(map.getString("description", "Undefined"));
		        d.setBookTypeRefs(map.getVector("bookTypeRefs"));
		        d.setNlsSupported(map.getBoolean("nlsSupported", Boolean.FALSE));
		        
		      return d;
		    }
	};	
}
