/*
 * Loads and saves the catalogue of photo book types from one settings file and turns the stored
 * entries into BookType and BookProduct objects ready for use. Each retrieval re-reads the file
 * and keeps the requested category. It then attaches cover page templates and optionally applies
 * private-label customizations and thumbnails. Last, it swaps in localized descriptions from a
 * per-language properties bundle that is loaded once and cached. The static TRANSLATOR, decode and
 * initProduct define how a type is written to a settings map and rebuilt from one, with defaults
 * for absent keys. The inner ProductFilters, configured from filters.properties at construction,
 * builds filter choices from a product list and applies a chosen filter back to it.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.helper.PageTemplateHelper;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * 
 * Data Access Object for book types
 * 
 */
public class BookTypesDAO {
	
	/**
	 * Settings file read by every retrieveTypes call and written by save; setFile replaces it.
	 */
	private File file;
	
	/**
	 * Description bundle, null until the first processNlsSupport call loads it; after that it is
	 * reused, so a language change made later is not picked up by this instance.
	 */
	private Properties bundle = null;
	
	/**
	 * Stores folder with all thumbnails.
	 */
	private File thumbnailDirectory;
	
	/**
	 * Stores size of the thumbnails.
	 */
	private Dimension thumbnailSize = new Dimension(335, 280);
	
	/**
	 * Built once in the constructor and handed out unchanged by getFilters.
	 */
	private ProductFilters filters = null;
	
	/**
	 * The thumbnail directory is fixed here from the initial file's parent and is not updated by
	 * setFile. Filters are also built here, so a non-numeric entry in filters.properties makes
	 * construction itself throw.
	 */
	public BookTypesDAO() {
		file = ContentManager.getInstance().getBookTypesFile();
		thumbnailDirectory = file.getParentFile();
		initFilters();
	}
	
	private void initFilters(){
		// The default lists all five filter codes in their natural order. A "filters" entry
		// replaces it as a whole, e.g. "3, 2" yields only cover and size filters, cover first.
		String filterDefs = "0, 1, 2, 3, 4";
		if (new File(ContentManager.getInstance().getBookTypesDir(), "filters.properties").exists()){
			Properties props = loadBundle(new File(ContentManager.getInstance().getBookTypesDir(), "filters.properties").toString());
			filterDefs = props.getProperty("filters", filterDefs);
		}
		filters = new ProductFilters(filterDefs);
	}
	
	
	public void save(Vector types) {
		MySettings props = new MySettings1();
		// Uses the same "BookTypes" key that retrieveTypes reads, so a saved list comes back
		// through its Vector branch.
		props.put("BookTypes", types);
		try {
			// Save failures are reported to the caller as an unchecked exception.
			props.save(file);
		} catch (java.lang.Exception e) {
			throw new RuntimeException("Could not save book types to " + file, e);
		}
	}
	
	/**
	 * Retrieves all photobook types. 
	 * @return <code>BookType</code> objects list.
	 */
	public Vector<BookType> retrieveTypes() {
		// -1 selects every category; thumbnails and private-label processing are both off.
		return retrieveTypes(-1, false, false);
	}
	
	public Vector<BookType> retrieveTypes(int categoryID) {
		return retrieveTypes(categoryID, false, false);
	}
	
	public Vector<BookType> retrieveTypes(boolean processPL) {
		return retrieveTypes(-1, false, processPL);
	}
	
	/**
	 * Retrives all photobook types.
	 * @param categoryID - book types category ID, -1 means all types
	 * @param loadThumbnails - if <code>true</code> will load thumbnails.
	 * @return  <code>BookType</code> objects list.
	 */
	public Vector<BookType> retrieveTypes(int categoryID, boolean loadThumbnails, boolean processPL) {
		// The result is collected separately from the loaded list, so category filtering never
		// changes what was read.
		Vector<BookType> result = new Vector<BookType>();
		Vector<BookType> types = null;
		MySettings props = new MySettings1();
		// Any exception while loading or post-processing is swallowed. Callers get the list as far
		// as it was built: empty if the file cannot be read, or filled but only partly processed
		// if a later step throws.
		try {
			props.load(file);
			Object bookTypes = props.get("BookTypes");
			// The stored value may be a list or a map; for a map only its values are kept, in the
			// map's key iteration order.
			if (bookTypes instanceof Vector) {
				types = (Vector) bookTypes;
			} else {
				Map map = (Map) bookTypes;
				Set keys = map.keySet();
				Iterator it = keys.iterator();
				types = new Vector<BookType>();
				while (it.hasNext()) {
					types.add((BookType) map.get(it.next()));
				}
			}
			// Example: categoryID 2 over types with categories 0, 2, 2 keeps the last two, in file
			// order.
			if (categoryID != -1){ 
				for (BookType type : types){
					if (type.getCategory() == categoryID){
						result.add(type);
					}
					
				}
			} else {
				result.addAll(types);
			}
			
			// These steps change the BookType objects in place. Localization runs last, after any
			// private-label customization and thumbnail loading.
			processTemplates(result);
			if (processPL) {
				processPL(result);
			}
			if (loadThumbnails){
				loadThumbnails(result);
			}
			processNlsSupport(result);
		} catch (java.lang.Exception e) {
		}
		return result;
	}
	
	/**
	 * Flattens every type's product list into one list, filtered by category but without
	 * private-label processing. Products are localized here because retrieveTypes localized only
	 * the types themselves.
	 */
	public List<BookProduct> retrieveProducts(int categoryID, boolean loadThumbnails) {
		List<BookProduct> result = new ArrayList<BookProduct>();
		List<BookType> booktypes = retrieveTypes(categoryID, loadThumbnails, false);
		if (booktypes != null) {
			for (BookType type : booktypes){
				result.addAll(type.getBookProducts());
				if (loadThumbnails){
					loadThumbnails(result);
				}
			}
		}
		processNlsSupport(result);
		return result;
	}

	public List<BookProduct> retrieveProducts(int categoryID) {
		// Thumbnails are loaded by default in this variant.
		return retrieveProducts(categoryID, true);
	}
	
	
	/**
	 * For each type, resolves the front and back cover template references into loaded Page
	 * objects; a null reference leaves that side's template as it was.
	 */
	private void processTemplates(Vector<BookType> types){
		Page template = null;
		CoverType coverType = null;
		for (BookType type : types){
			coverType = type.getCoverType();
			if (coverType.getFrontCoverTemplateRef() != null){
				template = PageTemplateHelper.loadTemplate(coverType.getFrontCoverTemplateRef());
				coverType.setFrontCoverTemplate(template);
			}
			if (coverType.getBackCoverTemplateRef() != null){
				template = PageTemplateHelper.loadTemplate(coverType.getBackCoverTemplateRef());
				coverType.setBackCoverTemplate(template);
			}
		}
	}
	
	/**
	 * Groups all book types according it's size.
	 * @param bookTypes - list of book types.
	 * @return <code>SizeUnitPair</code> list where all different sizes are collected.
	 */
	public static Vector<BookType.SizeUnitPair> groupSizes(List<? extends BookType> bookTypes){
		// Keeps the first SizeUnitPair seen for each distinct rectangle, in first-seen order,
		// comparing Rectangle2D.Float values by x, y, width and height. Example: sizes 8x11,
		// 12x12, 8x11 give two pairs, 8x11 then 12x12. Each type is checked against every pair
		// found so far.
		Vector<BookType.SizeUnitPair> result = new Vector<BookType.SizeUnitPair>();
		boolean found = false;
		for (BookType type : bookTypes){
			found = false;
			Rectangle2D.Float size = type.getSizeUnitPair().size;
			for (BookType.SizeUnitPair p : result){
				Rectangle2D.Float r = p.size;
				if (size.equals(r)){
					found = true;
					break;
				}
			}
			if (!found){
				result.add(type.getSizeUnitPair());
			}
		}
		return result;
	}
	
	public Set<Integer> getOrientations(int categoryID){
		// retrieveTypes already narrows the list to the category, so -1 is passed on here.
		return getOrientations(retrieveTypes(categoryID), -1);
	}

	/**
	 * Returns set of orientations appropriated for given photo books collection.
	 * @param types - photo books list.
	 * @param categoty - category to restrict to, -1 means all.
	 * @return set of orientation values.
	 */
	public Set<Integer> getOrientations(List<? extends BookType> types, int categoty){
		// HashSet gives no ordering; a null list yields an empty set.
		HashSet<Integer> result = new HashSet<Integer>();
		if (types != null) {
			for (BookType type : types) {
				
				if (categoty != -1) {
					if (type.getCategory() == categoty) {
						result.add(type.getOrientation());
					}
				} else {
					result.add(type.getOrientation());
				}
				
			}
		}
		
		return result;
	}
	
	/**
	 * Applies private-label customizations to local types whose product ID also appears among the
	 * supported types. Example: local IDs 10, 20, 30 and supported IDs 20, 40 leave only 20, so
	 * only the type for product 20 receives setFromMap with that supported type's customizations.
	 * Nothing happens when the manager returns null or an empty map.
	 */
	private void processPL(Vector<BookType> types) {
		Map plTypes = PrivateLabelManager.getSupportedBookTypes();
		if (plTypes != null && !plTypes.isEmpty()) {
			ArrayList<Integer> allIDs = new ArrayList<Integer>();

			for (BookType type : types) {
				allIDs.add(type.getBookProduct().getProductID());
			}

			ArrayList<Integer> plIDs = new ArrayList<Integer>();

			Iterator i = plTypes.values().iterator();
			while (i.hasNext()) {
				plIDs.add(((BookType) i.next()).getBookProduct().getProductID());
			}
			// retainAll keeps local order and any repeated IDs; a repeated ID resolves each time
			// to the first matching type through getByProductID.
			allIDs.retainAll(plIDs);

			for (int id : allIDs) {
				BookType type = getByProductID(types, id);
				type.setFromMap(getByProductID(plTypes, id).getCustomizations());
			}
		}
	}
	
	
	/**
	 * Linear search on each type's current book product ID; returns the first match or null.
	 */
	public BookType getByProductID(Vector<BookType> types, int id){
		BookType result = null;
		for (BookType type : types){
			if (type.getBookProduct().getProductID() ==  id){
				result = type;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * The same search over the map's values; the keys are not consulted.
	 */
	private BookType getByProductID(Map<BookType, BookType> types, int id){
		BookType result = null;
		Iterator i = types.values().iterator();
		while (i.hasNext()){
			BookType type = (BookType) i.next();
			if (type.getBookProduct().getProductID() ==  id){
				result = type;
				break;
			}
		}
		return result;
	}
	
	public BookType getBookType(String id) {
		BookType result = null;
		// Re-reads the whole file on every call, without thumbnails or private-label data. The ID
		// match ignores case, and null is returned when nothing matches.
		Vector<BookType> types = retrieveTypes();
		for (BookType type : types) {
			if (type.getId().equalsIgnoreCase(id)) {
				result = type;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The result follows the order of ids, not file order. Each id adds at most its first matching
	 * type, so a repeated id adds that type again and an unknown id adds nothing. Thumbnails are
	 * loaded for the whole category first.
	 */
	public Vector<BookType> getBookTypes(int categoryID, Vector<String> ids) {
		Vector<BookType> result = new Vector<BookType>();
		Vector<BookType> types = retrieveTypes(categoryID, true, false);
		for (String id : ids) {
			for (BookType type : types) {
				if (id.equalsIgnoreCase(type.getId())) {
					result.add(type);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Product IDs are compared as decimal text, so ids must hold strings like "1042". Thumbnails
	 * are loaded for every product in the category.
	 */
	public List<BookProduct> getBookProducts(int categoryID, Vector<String> ids) {
		List<BookProduct> result = new ArrayList<BookProduct>();
		List<BookProduct> types = retrieveProducts(categoryID, true);
		for (String id : ids) {
			for (BookProduct type : types) {
				if (id.equalsIgnoreCase(String.valueOf(type.getProductID()))) {
					result.add(type);
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns an underlying <code>File</code> with all book types.
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * Only the settings file changes; thumbnailDirectory keeps the value set at construction.
	 */
	public void setFile(File file) {
		this.file = file;
	}
	
	/**
	 * Only types flagged nlsSupported are touched. Their description, and for products also their
	 * name, is treated as a bundle key and replaced by its localized text.
	 */
	private void processNlsSupport(List<? extends BookType> types){
		if (bundle == null) {
			bundle = loadBundle(getBundleName());
		}
		for (BookType type : types){
			if (type.isNlsSupported()) {
				if (type.getDescription() != null) {
					type.setDescription(nlsBookDescription(type.getDescription()));
				}
				if (type instanceof BookProduct) {
					if (((BookProduct) type).getName() != null) {
						((BookProduct) type).setName(nlsBookDescription(((BookProduct) type).getName()));
					}
				}
			}
		}
	}
	
	
	/**
	 * Resolves a key against the cached bundle. A missing entry yields null, and a value starting
	 * with "!" is rejected as well; in both cases the key itself is returned. For example, key
	 * "desc.book" with no entry stays "desc.book".
	 */
	private String nlsBookDescription(String key) {
		String result = '!' + key + '!';
		try{
			result = bundle.getProperty(key);
		} catch(MissingResourceException e) {
			
		}
		if (result == null || result.startsWith("!")) {
			result = key;
		}
		return result;
	}
	
	/**
	 * Reads a properties file as UTF-8 into a UnicodeProperties. A missing or unreadable file is
	 * not reported: the returned object is empty, or holds whatever was read before the failure.
	 * initFilters and processNlsSupport both use the result without a null check.
	 */
	public static Properties loadBundle(String bundleName) {
		UnicodeProperties props = new UnicodeProperties();

		FileInputStream inStream = null;
		InputStreamReader in = null;
		try {
			inStream = new FileInputStream(bundleName);
			in = new InputStreamReader(inStream, "UTF8");
			props.load(in);
		} catch (IOException e) {
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return props;
	}

	/**
	 * Builds the descriptions file path for the user's language, treating "en" in any case as the
	 * base file. Example: "de" gives descriptions_de.properties when that file exists in the book
	 * types directory, else descriptions.properties. The base file itself is not checked, and
	 * loadBundle turns its absence into an empty bundle.
	 */
	public static String getBundleName() {
		String lang = Environment.getUserPreferences().getUserLang();
		String suffix = "";

		if (lang.equalsIgnoreCase("en")) {
			lang = "";
		}

		if (lang.length() != 0) {
			suffix = "_" + lang;
		}

		File file = new File(ContentManager.getInstance().getBookTypesDir() + File.separator + "descriptions" + suffix + ".properties");
		if (!file.exists()) {
			suffix = "";
		}
		return ContentManager.getInstance().getBookTypesDir() + File.separator + "descriptions" + suffix + ".properties";
	}
	
	/**
	 * Loads thumbniles for supplied list of book types and stores it within book types.
	 * @param types - list of book types.
	 */
	private void loadThumbnails(List<? extends BookType> types){
		// Types whose thumbnail name is null are skipped; for the others, the image and the file
		// come from the same name.
		for (BookType type : types){
			if (type.getThumbnailName() != null) {
				type.setThumbnail(loadThumbnail(type.getThumbnailName()));
				type.setThumbnailFile(loadThumbnailFile(type.getThumbnailName()));
			}
		}
	}
	
	/**
	 * Loads thumbnail for given file name.
	 * @param thumbnailName - file name.
	 * @return <code>BufferedImage</code> instance
	 */
	private BufferedImage loadThumbnail(String thumbnailName){
		// The image is requested from the shared loader at the current thumbnailSize. If the file
		// exists and the cache holds no image of it at that size, it is loaded once first. The
		// final loadImage call runs whether or not the file exists, and its result is returned as
		// is.
		File thumbnailFile = new File(thumbnailDirectory, thumbnailName);
		if (thumbnailFile.exists()) {
			if (!MemoryManager.getImageLoader().getImageCache()
					.hasImage(thumbnailFile, getThumbnailSize())) {
				MemoryManager.getImageLoader().loadImage(thumbnailFile, getThumbnailSize());
			}
		}
		return MemoryManager.getImageLoader().loadImage(thumbnailFile, getThumbnailSize());
	}
	
	/**
	 * Returns thumbnail file for given file name.
	 * @param thumbnailName - file name.
	 * @return
	 */
	protected File loadThumbnailFile(String thumbnailName) {
		// Only builds the path under thumbnailDirectory; the file may not exist.
		return new File(thumbnailDirectory, thumbnailName);
	}
	
	/**
	 * Returns currently using size of the thumbnails.
	 */
	public Dimension getThumbnailSize() {
		return thumbnailSize;
	}

	/**
	 * Sets size of the thumbnail.
	 * @param thumbnailSize - dimension instance.
	 */
	public void setThumbnailSize(Dimension thumbnailSize) {
		// Affects only later loads; the cache check in loadThumbnail passes the size, so images
		// for each size are looked up separately.
		this.thumbnailSize = thumbnailSize;
	}
	
	/**
	 * Settings translator for plain book types under the signature "BookType". encode and the
	 * static decode must stay in step: each key written here is read back under the same name.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "BookType";
		}

		public boolean canEncode(Object o) {
			// BookProduct is a subtype of BookType, so the second test is what keeps this
			// translator from encoding a product object.
			return (o instanceof BookType) && ! (o instanceof BookProduct); 
				
		}

		public Map encode(Object o) {
			MyMap map = new MyMap();

			BookType type = (BookType) o;
			map.put("id", type.getId());
			map.put("units", type.getUnits());
			map.put("numOfPages", type.getNumOfPages());
			map.put("minPages", type.getMinPages());
			map.put("maxPages", type.getMaxPages());
			map.put("maxPicsPerPage", type.getMaxPicsPerPage());
			map.put("pageIncrement", type.getPageIncrement());
			map.put("orientation", type.getOrientation());
			// Width, height, size corrections and hinge use the getters' false variant, the same
			// one initProduct copies onto products.
			map.put("width", type.getWidth(false));
			map.put("displayedWidth", type.getDisplayedWidth());
			map.put("height", type.getHeight(false));
			map.put("displayedHeight", type.getDisplayedHeight());
			
			map.put("sizeCorrectionX", type.getSizeCorrectionX(false));
			map.put("sizeCorrectionY", type.getSizeCorrectionY(false));
			map.put("gutterOffset", type.getGutterOffset());
			map.put("shiftFacingPagesToCenter", type.getShiftFacingPagesToCenter());
			
			map.put("spine", type.getSpine());
			map.put("type", type.getType());
			map.put("scale", type.getScale());
			
			// The whole product list is written and is read back from "products" in decode.
			map.put("products", type.getBookProducts());
			
			map.put("description", type.getDescription());
			map.put("shortDescription", type.getShortDescription());
			
			map.put("coverType", type.getCoverType());
			map.put("includeCoverWithBlock", type.includeCoverWithBookBlock());
			
			map.put("firstPageType", type.getFirstPageType());
			
			map.put("nlsSupported", type.isNlsSupported());
			
			map.put("bookOutputType", type.getBookOutputType());
			
			map.put("productFamily", type.getProductFamily());
			
			map.put("displayOrder", type.getDisplayOrder());
			
			map.put("category", type.getCategory());
			
			map.put("tags", type.getTags());
			
			map.put("thumbnailName", type.getThumbnailName());
			
			map.put("agxpagesasspreads", type.isAGxPagesAsSpreads());
			
			map.put("bookStart", type.getBookStart());
			
			map.put("bookduplexpages", type.getBookDuplexPages());
			
			map.put("pageSet", type.getPageSetDef());
			
			map.put("themeID", type.getThemeID());
			
			map.put("agxpageswithbleed", type.isAGxPageswithbleed());
			
			map.put("hinge", type.getHinge(false));
			return map;
		}

		// Decodes the type's own fields first, then settles its product list. An entry carrying
		// "pid" gets one product with that ID, named from shortDescription. An entry with neither
		// "pid" nor stored products gets one product with the 85x11 portrait product ID and an
		// empty name. Every product is then filled from the type, and the type's default product
		// becomes its current one.
		public Object decode(MyMap map) {
			BookType type = new BookType();
			BookTypesDAO.decode(map, type);
			// The stored list is extended below; an empty Vector is used when the key is absent.
			Vector<BookProduct> products = map.getVector("products", new Vector());
			// an entry with a single "pid" describes exactly one product
			if (map.getInteger("pid") != null) {
				int pid = map.getInteger("pid",
						BridevikConstants.kProduct_PhotoBook_85x11_Portrait.getProductID());
				String description = map.getString("shortDescription") == null ? BookType.STRING_VALUE_NOT_SET
						: map.getString("shortDescription");
				products.add(new BookProduct(pid, description));
			} else if (products.isEmpty()) {
				products.add(new BookProduct(BridevikConstants.kProduct_PhotoBook_85x11_Portrait.getProductID(), ""));
			}
			type.setBookProducts(products);
			// Runs after all type fields are decoded, since initProduct copies those fields onto
			// each product.
			BookTypesDAO.initProducts(type, products);
			type.setBookProduct(type.getDefaultBookProduct());
			return type;
		}
	};
	
	/**
	 * Copies each field from a settings map onto the given type and returns that same object. A
	 * default is substituted wherever a key is absent. Some steps read values set by earlier ones,
	 * so the order below must be kept.
	 */
	public static Object decode(MyMap map, BookType type) {
					
			// When "id" is absent, the "pid" value is used as the ID text.
			type.setId(map.getString("id", String.valueOf(map.getInteger("pid"))));
			type.setUnits(map.getInteger("units", new Integer(0)));
			type.setNumOfPages(map.getInteger("numOfPages"));
			type.setMinPages(map.getInteger("minPages"));
			type.setMaxPages(map.getInteger("maxPages"));

			type.setMaxPicsPerPage(map.getInteger("maxPicsPerPage", new Integer(4)));
			type.setPageIncrement(map.getInteger("pageIncrement", new Integer(2)));

			type.setOrientation(map.getInteger("orientation"));
			type.setWidth(map.getFloat("width", new Float(0)));
			// The default is the width set just above, so an entry without displayedWidth displays
			// at its real width; height works the same way two lines down.
			type.setDisplayedWidth(map.getFloat("displayedWidth", type.getWidth(false)));
			type.setHeight(map.getFloat("height", new Float(0)));
			type.setDisplayedHeight(map.getFloat("displayedHeight", type.getHeight(false)));
			// A single "sizeCorrection" key, when present, sets both axes and takes priority over
			// the separate X and Y keys.
			if (map.getFloat("sizeCorrection") != null) {
				type.setSizeCorrectionX(map.getFloat("sizeCorrection", new Float(0)));
				type.setSizeCorrectionY(map.getFloat("sizeCorrection", new Float(0)));
			} else {
				type.setSizeCorrectionX(map.getFloat("sizeCorrectionX", new Float(0)));
				type.setSizeCorrectionY(map.getFloat("sizeCorrectionY", new Float(0)));
			}

			/* GUTTER */
			type.setGutterOffset(map.getInteger("gutterOffset", 
								PrivateLabelManager.getGutterOffset()));
			type.setShiftFacingPagesToCenter(map.getBoolean("shiftFacingPagesToCenter", new Boolean(false)));
			
			type.setType(map.getInteger("type", new Integer(0)));
			type.setScale(map.getFloat("scale", new Float(1f)));

			/* COVER */
			CoverType cover = null;
			// The cover is either a stored CoverType object or rebuilt from an integer "coverType"
			// code plus an optional "material".
			if (map.get("coverType") instanceof CoverType) {
				cover = (CoverType) map.get("coverType");
			} else {
				cover = new CoverType();
				cover.setType(map.getInteger("coverType", new Integer(0)));

				// Without an explicit material, custom covers become soft and fixed or punch-out
				// covers hard; any other cover code leaves the material at the CoverType default.
				if (map.get("material") ==  null) {
					switch (cover.getType()) {
					case CoverType.COVER_TYPE_CUSTOM:
						cover.setMaterial(CoverType.COVER_MATERIAL_SOFT);
						break;
					case CoverType.COVER_TYPE_FIXED:
						cover.setMaterial(CoverType.COVER_MATERIAL_HARD);
						break;
					case CoverType.COVER_TYPE_PUNCHOUT:
						cover.setMaterial(CoverType.COVER_MATERIAL_HARD);
						break;
					}
				} else {
					cover.setMaterial(map.getInteger("material"));
				}
			}
			// Cover units follow the type's units, which is why units are decoded first.
			cover.setUnits(type.getUnits());
			type.setCoverType(cover);
			type.setIncludeCoverWithBookBlock(map.getBoolean("includeCoverWithBlock",
					PrivateLabelManager.includeBookCoverWithBookBlock()));

			/* FIRST PAGE */
			if (map.get("firstPageType") != null) {
				type.setFirstPageType((FirstPageType) map.get("firstPageType"));
			} else {
				FirstPageType firstPage = new FirstPageType();
				type.setFirstPageType(firstPage);
			}

			// A missing spine is built from "spineWidth", default 27. Whatever its source, the
			// spine is made non-editable for every cover type except custom, so this step needs
			// the cover decided above.
			Spine spine = (Spine) map.get("spine");
			if (spine == null) {
				int spineValue = map.getInteger("spineWidth", new Integer(27));
				spine = new Spine(spineValue);
			}
			if (cover.getType() != CoverType.COVER_TYPE_CUSTOM) {
				spine.setEditable(0);
			}

			type.setSpine(spine);

			type.setDescription(map.getString("description", ""));
			type.setShortDescription(map.getString("shortDescription", ""));

			type.setNlsSupported(map.getBoolean("nlsSupported", Boolean.FALSE));

			type.setBookOutputType(map.getInteger("bookOutputType", new Integer(1)));

			type.setTemplateLinks(map.getVector("templateLinks"));

			type.setProductFamily(map.getString("productFamily", BookType.STRING_VALUE_NOT_SET));

			type.setDisplayOrder(map.getInteger("displayOrder", new Integer(-1)));

			type.setCategory(map.getInteger("category", new Integer(0)));

			type.setTags(map.getVector("tags"));

			type.setThumbnailName(map.getString("thumbnailName", BookType.STRING_VALUE_NOT_SET));
			
			type.setAGxPagesAsSpreads(map.getBoolean("agxpagesasspreads", 
								PrivateLabelManager.aGxPagesAsSpreads()));
			
			type.setBookStart(map.getInteger("bookStart", new Integer(0)));
			
			type.setBookDuplexPages(map.getInteger("bookduplexpages", new Integer(1)));
			
			type.setPageSetDef(map.getInteger("pageSet", new Integer(0)));
			
			type.setThemeID(map.getString("themeID",BookType.STRING_VALUE_NOT_SET));
			
			type.setAGxPageswithbleed(map.getBoolean("agxpageswithbleed",
					PrivateLabelManager.aGxPagesWithBleed()));
			
			type.setHinge(map.getFloat("hinge", new Float(0)));
			
			return type;			
	
	}

	/**
	 * Fills product from book type info. After this product can be completely
	 * used by UI or created books.
	 * 
	 * @param bookType - equivalent book type
	 * @param products - list of books to init
	 */
	public static void initProducts(BookType bookType, 
								List<BookProduct> products) {
		// first init all products from bookType
		for (BookProduct product : products) {
			initProduct(bookType, product);
		}
	}
	
	/**
	 * Fills a product in two phases. First, product-level values are kept when set and taken from
	 * the type only while they still hold their unset markers. Then all remaining fields are
	 * copied from the type unconditionally.
	 */
	public static void initProduct(BookType bookType, BookProduct product) {
		// override all values that are empty in product
		
		// first override values that is not empty in book type:
		// i.e. create default product description, etc.

		if (product.getName() == BookType.STRING_VALUE_NOT_SET) {
			// The test above compares references with ==, so only a name that is the
			// STRING_VALUE_NOT_SET object itself counts as unset; such a name is replaced by the
			// type's short description.
			product.setName(bookType.getShortDescription());
		}
		

		// -1 marks unset here and for the other page counts and display order. Example: on a type
		// with 20 pages, a product with -1 gets 20, while one with 24 keeps 24.
		if (product.getNumOfPages() == -1) {
			product.setNumOfPages(bookType.getNumOfPages());
		}
		
		if (product.getMinPages() == -1) {
			product.setMinPages(bookType.getMinPages());
		}
		
		if (product.getMaxPages() == -1) {
			product.setMaxPages(bookType.getMaxPages());
		}
		
		if (product.getDisplayOrder() == -1) {
			product.setDisplayOrder(bookType.getDisplayOrder());
		}
		
		if (product.getTags() == null) {
			// Only null tags inherit the type's tags; an empty list is kept.
			product.setTags(bookType.getTags());
		}
		
		if (product.getThumbnailName() == BookType.STRING_VALUE_NOT_SET) {
			// Uses the same reference test as the name.
			product.setThumbnailName(bookType.getThumbnailName());
		}
		
		// From here on, description, pictures per page, page increment and every later field
		// always come from the type, overriding the product's own values.
		product.setDescription(bookType.getDescription());
		
		product.setMaxPicsPerPage(bookType.getMaxPicsPerPage());
		
		product.setPageIncrement(bookType.getPageIncrement());
		
		// now override such values that can be omit if not present in book
		// but must be taken from bookType
		
		product.setUnits(bookType.getUnits());

		product.setOrientation(bookType.getOrientation());

		product.setWidth(bookType.getWidth(false));
		product.setDisplayedWidth(bookType.getDisplayedWidth());

		product.setHeight(bookType.getHeight(false));
		product.setDisplayedHeight(bookType.getDisplayedHeight());
		
		product.setSizeCorrectionX(bookType.getSizeCorrectionX(false));
		product.setSizeCorrectionY(bookType.getSizeCorrectionY(false));

		/* GUTTER */
		product.setGutterOffset(bookType.getGutterOffset());
		product.setShiftFacingPagesToCenter(bookType.getShiftFacingPagesToCenter());	
		
		product.setType(bookType.getType());
		product.setScale(bookType.getScale());

		product.setSpine(bookType.getSpine());

		product.setCoverType(bookType.getCoverType());
		product.setIncludeCoverWithBookBlock(bookType
				.includeCoverWithBookBlock());

		product.setFirstPageType(bookType.getFirstPageType());

		product.setNlsSupported(bookType.isNlsSupported());

		product.setBookOutputType(bookType.getBookOutputType());

		product.setTemplateLinks(bookType.getTemplateLinks());

		product.setProductFamily(bookType.getProductFamily());

		product.setCategory(bookType.getCategory());

		product.setAGxPagesAsSpreads(bookType.isAGxPagesAsSpreads());

		product.setBookStart(bookType.getBookStart());
		
		product.setBookDuplexPages(bookType.getBookDuplexPages());
		
		product.setPageSetDef(bookType.getPageSetDef());
		
		product.setThemeID(bookType.getThemeID());
		
		product.setAGxPageswithbleed(bookType.isAGxPageswithbleed());
		
		product.setHinge(bookType.getHinge(false));
	}
	
	
	/**
	 * Products with a display order come first, in ascending order, followed by the rest sorted by
	 * name. Products sharing an order or a name are all kept, in their original relative order.
	 */
	public static List<BookProduct> sortProducts(List<BookProduct> toSort) {
		// Example: display orders 3, 1, -1 (name "B"), -1 (name "A"), 1 give the two order-1
		// products in input order, then the order-3 one, then "A", then "B". Names are compared as
		// plain Strings, so case matters ("Zeta" before "alpha"). TreeMap's natural ordering makes
		// an unordered product with a null name throw.
		List<BookProduct> result = new ArrayList<BookProduct>(toSort.size());
		
		Map<Integer,  List<BookProduct>> sortedByOrder = new TreeMap<Integer, List<BookProduct>>();
		Map<String,  List<BookProduct>> sortedByName = new TreeMap<String, List<BookProduct>>();
		
		for (BookProduct product : toSort) {
			if (product.getDisplayOrder() != -1) {
				addToBucket(sortedByOrder, product.getDisplayOrder(), product);
			} else {
				addToBucket(sortedByName, product.getName(), product);
			}
		}
		
		for (List<BookProduct> bucket : sortedByOrder.values()) {
			result.addAll(bucket);
		}
		for (List<BookProduct> bucket : sortedByName.values()) {
			result.addAll(bucket);
		}
		
		return result;
	}

	/**
	 * Gets or creates the list for a key and appends to it, so products with equal keys keep their
	 * input order.
	 */
	private static <K> void addToBucket(Map<K, List<BookProduct>> map, K key, BookProduct product) {
		List<BookProduct> bucket = map.get(key);
		if (bucket == null) {
			bucket = new ArrayList<BookProduct>();
			map.put(key, bucket);
		}
		bucket.add(product);
	}

	/**
	 * Represents all possible products filters.
	 *
	 */
	public class ProductFilters{
		
		/**
		 * Filter codes as written in filters.properties; filterDefs stores these same values.
		 */
		private static final int FAMILY_FILTER 		 = 0;
		private static final int ORIENTATION_FILTER  = 1;
		private static final int SIZE_FILTER 		 = 2;
		private static final int COVER_FILTER 		 = 3;
		private static final int TAG_FILTER 		 = 4;
		
		/**
		 * Maps filter index to one of predefined filter types.
		 */
		Map<Integer,Integer> filterDefs = null;
		
		/**
		 * Positions in filterDefs run from 0 over the accepted codes, and the TreeMap keeps them
		 * sorted, so iterating its values replays the configured order.
		 */
		ProductFilters(String filterDef){
			filterDefs = new TreeMap<Integer,Integer>();
			initFilterDefs(filterDef);
		}		
		
		private void initFilterDefs(String filterDef) {
			// Tokens are separated by spaces and/or commas. Unknown numbers are dropped without
			// using a position, and repeated codes are kept. Example: "3, 9, 1, 3" gives {0:3,
			// 1:1, 2:3}. A non-numeric token throws NumberFormatException out of the constructor.
			StringTokenizer st = new StringTokenizer(filterDef, " ,");
			int i = 0;
			while (st.hasMoreTokens()) {
				int def = Integer.parseInt(st.nextToken());
				switch (def) {				
					case FAMILY_FILTER:
						filterDefs.put(i, FAMILY_FILTER);
						i++;
						break;
					case ORIENTATION_FILTER:
						filterDefs.put(i, ORIENTATION_FILTER);
						i++;
						break;
					case SIZE_FILTER:
						filterDefs.put(i, SIZE_FILTER);
						i++;
						break;
					case COVER_FILTER:
						filterDefs.put(i, COVER_FILTER);
						i++;
						break;
					case TAG_FILTER:
						filterDefs.put(i, TAG_FILTER);
						i++;
						break;
					}

			}

		}
		public List<BookProductFilter> makeFilters(List<BookProduct> products){
			// The default choice leaves out family filters and keeps orientation ones.
			return makeFilters(products, false, true);
		}
		public List<BookProductFilter> makeFilters(List<BookProduct> products, 
				boolean includeFamily,
				boolean includeOrientation){
			// Filters come out grouped by type in the configured order, and each builder decides
			// the order within its group. A code listed twice produces its group twice.
			List<BookProductFilter> result = new ArrayList<BookProductFilter>();
			for (Integer filterType : filterDefs.values()){
				switch (filterType){
					case FAMILY_FILTER: 
						if (includeFamily) {
							result.addAll(makeFamiliesFilter(products));
						}
						break;
					case ORIENTATION_FILTER: 
						if (includeOrientation) {
							result.addAll(makeOrientationsFilter(products));
						}
						break;
					case SIZE_FILTER:
						result.addAll(makeSizeFilter(products));
						break;
					case COVER_FILTER:
						result.addAll(makeCoverFilter(products));
						break;
					case TAG_FILTER:
						result.addAll(makeStringFilter(products));
						break;
				}
			}
			return result;
		}
		
		/**
		 * One filter per distinct family, with the family name as both label and value; the
		 * HashSet leaves the order of this group unspecified.
		 */
		private List<BookProductFilter> makeFamiliesFilter(List<BookProduct> products){
			List<BookProductFilter> result = new ArrayList<BookProductFilter>();
			Set<String> families = new HashSet<String>();
			for (BookProduct product : products){
				families.add(product.getProductFamily());
			}
			for (String familyName : families){
				result.add(new FamiliesFilter(familyName, familyName));
			}
			return result;
		}
		
		/**
		 * The order is fixed at landscape (2), portrait (1), square (3) whatever the product
		 * order; any other orientation value gets no filter. Labels come from Messages.
		 */
		private List<BookProductFilter> makeOrientationsFilter(List<BookProduct> products){
			List<BookProductFilter> result = new ArrayList<BookProductFilter>();
			Set<Integer> orientations = getOrientations(products, -1);
			if (orientations.contains(2)){
				OrientationFilter landscape = new OrientationFilter(Messages.getString("LANDSCAPE"), 2);
				result.add(landscape);
			}
			if (orientations.contains(1)){
				OrientationFilter portrait = new OrientationFilter(Messages.getString("PORTRAIT"), 1);
				result.add(portrait);
			}
			if (orientations.contains(3)){
				OrientationFilter square = new OrientationFilter(Messages.getString("SQUARE"), 3);
				result.add(square);
			}
			return result;
		}
		
		/**
		 * One filter per distinct size from groupSizes, labelled with the pair's localized text
		 * and carrying its rectangle as value.
		 */
		private List<BookProductFilter> makeSizeFilter(List<BookProduct> products){
			List<BookProductFilter> result = new ArrayList<BookProductFilter>();
			List<BookType.SizeUnitPair> sizes = groupSizes(products);
			for (BookType.SizeUnitPair size : sizes){
				SizeFilter filter = new SizeFilter(size.toLocalizedString(), size.size);
				result.add(filter);
			}
			return result;
		}
		
		/**
		 * Distinct covers by CoverType.equals, in first-seen order; each product is compared
		 * against every cover found so far.
		 */
		private List<BookProductFilter> makeCoverFilter(List<BookProduct> products){
			List<BookProductFilter> result = new ArrayList<BookProductFilter>();
			List<CoverType> covers = new ArrayList<CoverType>();
			for (BookProduct product : products){
				CoverType cover = product.getCoverType();
				boolean contains = false;
				for (CoverType c : covers){
					if (c.equals(cover)){
						contains = true;
						break;
					}
				}
				if (!contains){
					covers.add(cover);
				}
			}
			for (CoverType cover : covers){
				CoverFilter filter = new CoverFilter(cover.toLocalizedString(), cover);
				result.add(filter);
			}
			return result;
		}
		
		/**
		 * One filter per distinct tag, in sorted order because getTags returns a TreeSet.
		 */
		private List<BookProductFilter> makeStringFilter(List<BookProduct> products){
			List<BookProductFilter> result = new ArrayList<BookProductFilter>();
			Set<String> tags = getTags(products);
			for (String tag : tags){
				result.add(new StringFilter(tag));
			}
			return result;
		}

		/**
		 * 
		 * @param filter from this.getFilters
		 * @param products products to be filtered
		 * @return
		 */
		public List<? extends BookType> filter(BookProductFilter filter, List<BookProduct> products){
			// Dispatches on the filter's class and unpacks its value; an unrecognized filter gives
			// an empty list. A SizeFilter must hold a Rectangle2D.Float or the cast throws
			// ClassCastException. Size selection matches displayed width and height.
			List<? extends BookType> result = new ArrayList<BookType>();
			if (filter instanceof OrientationFilter){
				result = filterByOrientation((Integer) filter.getValue(), products);
			} else if (filter instanceof SizeFilter){
				Rectangle2D.Float value = (Rectangle2D.Float) filter.getValue();
				result = filterByDisplayedSize(value.width, value.height, products);
			} else if (filter instanceof CoverFilter){
				result = filterByCoverType((CoverType) filter.getValue(), products);
			} else if (filter instanceof StringFilter){
				result = filterByTag((String) filter.getValue(), products);
			} else if (filter instanceof FamiliesFilter){
				result = filterByFamily((String) filter.getValue(), products);
			}
			return result;
		}
		
		/**
		 * familyName must be non-null, since it is the receiver of the case-insensitive
		 * comparison. This and the following filter methods keep input order and return an empty
		 * list for a null input.
		 */
		public List<? extends BookType> filterByFamily(String familyName, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null) {
				for (BookType type : types) {
					if (familyName.equalsIgnoreCase(type.getProductFamily())) {
						result.add(type);
					}
				}
			}
			return result;
		}
		
		public List<? extends BookType> filterByOrientation(int orientation, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null) {
				for (BookType type : types) {
					if (type.getOrientation() == orientation) {
						result.add(type);
					}
				}
			}
			return result;
		}
		
		/**
		 * Exact float comparison on width and height read through the false variant; e.g. width
		 * 8.5 matches only a stored 8.5f.
		 */
		public List<? extends BookType> filterBySize(float width, float height, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null){
				for (BookType type : types){
					if (type.getWidth(false) == width && type.getHeight(false) == height){
						result.add(type);
					}
				}
			}
			return result;
		}
		
		/**
		 * Same exact comparison as filterBySize, but on displayed width and height.
		 */
		public List<? extends BookType> filterByDisplayedSize(float width, float height, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null){
				for (BookType type : types){
					if (type.getDisplayedWidth() == width && type.getDisplayedHeight() == height){
						result.add(type);
					}
				}
			}
			return result;
		}
		
		public List<? extends BookType> filterByBookStartsType(int bookStartType, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null){
				for (BookType type : types){
					if (type.getBookStart() == bookStartType){
						result.add(type);
					}
				}
			}
			return result;
		}
		
		public List<? extends BookType> filterByCoverType(CoverType coverType, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null){
				for (BookType type : types){
					// CoverType.equals is also the test makeCoverFilter uses, so each cover filter
					// matches at least the product it was built from.
					if (type.getCoverType().equals(coverType)){
						result.add(type);
					}
				}
			}
			return result;
		}
		
		/**
		 * A null or empty tag yields an empty list rather than all products. Tags are compared
		 * ignoring case, and a product is added at most once even if it carries the tag twice.
		 */
		public List<? extends BookProduct> filterByTag(String tag, List<? extends BookProduct> products){
			List<BookProduct> result = new ArrayList<BookProduct>();
			if (products != null){
				if (tag != null && tag.length() != 0){
					for (BookProduct product : products){
						List<String> allTags = product.getTags();
						if (allTags != null){
							for (String t : allTags){
								if (t.equalsIgnoreCase(tag)){
									result.add(product);
									break;
								}
							}
						}
					}
				} 
			}
			return result;
		}
		
		public List<? extends BookType> filterByBookCategory(int category, List<? extends BookType> types){
			Vector<BookType> result = new Vector<BookType>();
			if (types != null) {
				for (BookType type : types){
					if (type.getCategory() == category){
						result.add(type);
					}
				}
			}
			return result;
		}
		
		/**
		 * Collects all tags from given book products collection.
		 * @param products - list of products. Products with no tags are skipped.
		 * @return non null values set of tags.
		 */
		public Set<String> getTags(List<BookProduct> products){
			// The TreeSet sorts and removes duplicates case-sensitively, so "Kids" and "kids" are
			// two tags here, while filterByTag treats them alike.
			Set<String> result = new TreeSet<String>();
			if (products != null){
				for (BookProduct product : products){
					if (product.getTags() != null){
						result.addAll(product.getTags());
					}
				}
			}
			return result;
		}
		
	}
	
	/**
	 * All filters has to implement this interface
	 * No need to override toString method. 
	 *
	 */
	public interface BookProductFilter {		
		/**
		 * toString gives the label shown for a choice; filter() casts the value from getValue
		 * according to the implementing class.
		 */
		public String toString();
		
		public Object getValue();
		
	}
	
	/**
	 * Represents orientation filter value.
	 *
	 */
	class OrientationFilter implements BookProductFilter{
		String text;
		/**
		 * Orientation code, boxed to Integer by getValue to match the Integer cast in filter().
		 */
		int value;
		public OrientationFilter(String text, int value){
			this.text = text; this.value = value;
		};

		public Object getValue() {
			return value;
		}
		
		@Override
		public String toString(){
			return text;
		}
	}
	
	/**
	 * Represents size filter
	 *
	 */
	class SizeFilter implements BookProductFilter{
		String text;
		/**
		 * Declared as Rectangle2D, but filter() casts it to Rectangle2D.Float; makeSizeFilter
		 * passes SizeUnitPair.size, which is a Rectangle2D.Float.
		 */
		Rectangle2D size;
		public SizeFilter(String text, Rectangle2D size){
			this.text = text; this.size = size;
		}
		
		public Object getValue() {
			return size;
		}
		
		@Override
		public String toString(){
			return text;
		}
	}
	
	/**
	 * Represents cover type as filter.
	 *
	 */
	class CoverFilter implements BookProductFilter{
		String text;
		/**
		 * Compared with CoverType.equals when filtering.
		 */
		CoverType cover;
		public CoverFilter(String text,CoverType cover){
			this.text = text; this.cover = cover;
		}
		
		public Object getValue() {
			return cover;
		}
		
		@Override
		public String toString(){
			return text;
		}
	}
	
	/**
	 * Represents <code>String</code> value as filter.
	 *
	 */
	class StringFilter implements BookProductFilter{
		/**
		 * The tag serves as both label and value.
		 */
		String tag;
		public StringFilter(String tag){
			this.tag = tag;
		}
		
		public Object getValue() {
			return tag;
		}
		
		@Override
		public String toString() {
			return tag;
		}
	}

	
	/**
	 * Represents product families filter.
	 * Value is always <code>String</code>.
	 */
	class FamiliesFilter implements BookProductFilter{
		String text;
		/**
		 * The family name matched ignoring case by filterByFamily.
		 */
		String value;
		public FamiliesFilter(String text, String value) {
			this.text = text; this.value = value;
		}
		
		public Object getValue() {
			return value;
		}
		@Override
		public String toString(){
			return text;
		}
		
		
	}
	
	/**
	 * Returns the single instance built at construction, so its filter order reflects
	 * filters.properties as it was then.
	 */
	public ProductFilters getFilters(){
		return filters;
	}
	
	
	
}
