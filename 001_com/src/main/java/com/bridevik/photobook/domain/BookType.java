package com.bridevik.photobook.domain;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.ui.Thumbnailable;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.Product;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/*
Defines a flavour of a photobook that is based on a specific theme and set of specifications.
*/
public class BookType implements Thumbnailable {

	/**
	 * The orientation of the book.
	 */
    public static final   int UNDEFINED = 0;
    public static final   int PORTRAIT  = 1;
    public static final   int LANDSCAPE = 2;
    public static final   int SQUARE    = 3;
    public static final boolean DEFAULT_FACING_PAGES_SHIFT = false;
    /**
     * Used to identify whether the book descriptor is a base or a derived one.
     */
    public static final int BASE             = 0;
    public static final int DERIVED          = 1;
    public static final int ENGLISH_UNITS    = 0;
    public static final int METRIC_UNITS     = 1;
    /**
     * Centimetres-to-inches factor (1 / 2.54); 21 cm times this gives about 8.27 inches.
     */
    public static final float METRIC_TO_ENGLISH = 0.39370078F;
    public static final float DEFAULT_SCALE   = 1;
    public static final float DEFAULT_SCALE_X = 1;
    public static final float DEFAULT_SCALE_Y = 1;
    
    /**
     * Shares the value -1 with INT_VALUE_NOT_SET.
     */
    public static final int   MAX_PICS_PER_PAGE_UNLIMITED = -1;
    public static final int   MAX_PICS_PER_PAGE_DEFAULT   = 4;
    
    /**
     * Sentinels meaning not configured; getCustomizations skips fields still holding them. Because
     * they are ordinary values, a real -1 cannot be told apart from unset.
     */
    public static final int     INT_VALUE_NOT_SET    = -1;
    public static final float   FLOAT_VALUE_NOT_SET  = -1;
    public static final boolean BOOLEAN_VALUE_NOT_SET = false;
    public static final String    STRING_VALUE_NOT_SET = null;

    // The output of this booktype should be Adobe PDF file format.
    public static final int BOOK_OUTPUT_TYPE_PDF = 1;
    // The output of this booktype should be JPEG image file format.
    public static final int BOOK_OUTPUT_TYPE_JPEG = 2;

    public static final int BOOK_START_RIGHT     = 0;
    public static final int BOOK_START_LEFT      = 1;

    public static final int BOOK_DUPLEX_PAGES     = 1;
    public static final int BOOK_SIMPLEX_PAGES    = 0;

    public static final int PAGE_SET_ALL = 0;
    public static final int PAGE_SET_ODD = 1;
    public static final int PAGE_SET_EVEN = 2;
    
    private String    id                 = STRING_VALUE_NOT_SET;
    private int       numOfPages         = INT_VALUE_NOT_SET;    // The number of pages in this photobook type
    private int       maxPages           = INT_VALUE_NOT_SET;    // The max number of pages allowed in this photobook type
    private int       minPages           = INT_VALUE_NOT_SET;    // The min number of pages allowed in this photobook type
    private int       maxPicsPerPage     = INT_VALUE_NOT_SET;    // The max number of pictures allowed on this photobook type
    private int       pageIncrement      = INT_VALUE_NOT_SET;
    private int       orientation        = UNDEFINED;    // The orientation of this photobook type
    private CoverType coverType          = null;    // The paper type of the cover
    private FirstPageType firstPageType  = null;    // The type of the first page of the book
    private float       height           = FLOAT_VALUE_NOT_SET;    // The height of the photobook when printed
    private float       displayedHeight  = FLOAT_VALUE_NOT_SET;
    private float       width            = FLOAT_VALUE_NOT_SET;    // The width of the photobook when printed
    private float       displayedWidth   = FLOAT_VALUE_NOT_SET;
    private float       sizeCorrectionX  = FLOAT_VALUE_NOT_SET;    // Adjusts the excess or deficiency of the width.
    private float       sizeCorrectionY  = FLOAT_VALUE_NOT_SET;    // Adjusts the excess or deficiency of the height.
    private int       gutterOffset       = INT_VALUE_NOT_SET;
    private float		hinge			   = FLOAT_VALUE_NOT_SET;
    
    private boolean   includeCoverWithBookBlock = BOOLEAN_VALUE_NOT_SET; // Booleans are false by default
    private Spine     spine						= new Spine();	// The spine used on this photobook type
	// Whether facing pages are shifted towards the center.
	private boolean       shiftFacingPagesToCenter = DEFAULT_FACING_PAGES_SHIFT;
    private boolean		aGxPagesAsSpreads		= true; 
    private int       type               = BASE;    // The basic book type.  By default, the type is BASE
    private float     scale              = DEFAULT_SCALE;    // The default scale.
    /**
     * scaleX and scaleY are transient, unlike scale.
     */
    private transient float     scaleX             = DEFAULT_SCALE_X;
    private transient float     scaleY             = DEFAULT_SCALE_Y;
    private String    description        = STRING_VALUE_NOT_SET;    // The description of this book theme
    private String    shortDescription   = STRING_VALUE_NOT_SET;
    
    // Default is English units.
    private int       units              = ENGLISH_UNITS;    // The unit type for this book type
    
    private boolean   nlsSupported       = BOOLEAN_VALUE_NOT_SET;    // True, if NLS supported in this theme
    
    // The set of template links for this book type
    private Vector<TemplateLink>    templateLinks      = null;
    
    private String     	productFamily  = STRING_VALUE_NOT_SET;	// Defines a specific type of output.
    private Vector<BookProduct> products						= new Vector<BookProduct>();    // The set of products that can be created from this book type

    private int bookOutputType = BOOK_OUTPUT_TYPE_PDF;

    // The order of presentation in a list
    private int displayOrder = -1;

    private int category = 0;

    private List<String> tags = null;

    /**
     * Inner class, so each instance belongs to a BookType; build it through getSizeUnitPair.
     */
    public class SizeUnitPair {
    	public Rectangle2D.Float size = null;
    	public String unit = null;
    	
    	private SizeUnitPair(Rectangle2D.Float size, String unit) {
    		this.size = size;
    		this.unit = unit;
    	}
    	
    	public String toLocalizedString() {
    		String result			= null;
    		NumberFormat	nf = NumberFormat.getInstance(ApplicationEnvironment.getLocale());
    		String[]        args	= new String[4];
    		
    		
            args[0] = nf.format(size.getWidth());
            args[1] = unit;
            args[2] = nf.format(size.getHeight());
            args[3] = unit;
            
    		// The four arguments fill the WIDTH_HEIGHT message in order: width, unit, height,
    		// unit.
    		result = MessageFormat.format(Messages.getString("WIDTH_HEIGHT"), args);
    		
    		return result;
    	}
    
    }

	// The product that this book type is addressing on the lab
	private Product				product			= BridevikConstants.kProduct_PhotoBook_85x11_Portrait;

    public Product getBookProduct() {
        return product;
    }

    public void setBookProduct(Product p) {
        product = p;
    }


    /**
     * Takes the first product in the list; an empty product list throws
     * ArrayIndexOutOfBoundsException.
     */
    public BookProduct getDefaultBookProduct(){
    	return products.elementAt(0);
    }
    public int getNumOfPages() {
        return numOfPages;
    }


    public void setNumOfPages(int number) {
        numOfPages = number;
    }


    public int getMaxPages() {
        return maxPages;
    }


    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }


    public int getMinPages() {
        return minPages;
    }


    public void setMinPages(int minPages) {
        this.minPages = minPages;
    }


    public int getMaxPicsPerPage() {
        return maxPicsPerPage;
    }


    public void setMaxPicsPerPage(int maxPicsPerPage) {
        this.maxPicsPerPage = maxPicsPerPage;
    }


    public int getPageIncrement() {
        return pageIncrement;
    }


    public void setPageIncrement(int pageIncrement) {
        this.pageIncrement = pageIncrement;
    }


    public float getHeight() {
    	float result;
    	
    	// Picks the conversion from units, so the result is always in inches: a metric height
    	// stored as 21 comes back as about 8.27. An unset height (-1) comes back as -1 or about
    	// -0.394.
    	result = units == ENGLISH_UNITS ? 
    		getHeight(false) : getHeight(true);
    	
    	return result;
    }
    
    public float getHeight(boolean convert) {
    	float result;

    	// convert multiplies unconditionally, so pass true only when the stored height is in
    	// centimetres. For example, 29.7 * 0.39370078 gives about 11.69 inches.
    	if (convert)
    		result = this.height * METRIC_TO_ENGLISH;
    	else
    		result = this.height;
    	
    	return result;
    }

    public void setHeight(float height) {
        this.height = height;
    }


    public float getWidth() {
    	float result;
    	
    	// Same rule as getHeight(): the result is in inches whatever the stored units.
    	result = units == ENGLISH_UNITS ? 
    		getWidth(false) : getWidth(true);
    	
    	return result;
    }

    public float getWidth(boolean convert) {
    	float result;
    	
    	if (convert)
    		result = this.width * METRIC_TO_ENGLISH;
    	else
    		result = this.width;
    	
    	return result;
    }
    
    public void setWidth(float width) {
        this.width = width;
    }



    /**
     * Determines whether the book is PORTRAIT or
     *   LANDSCAPE or SQUARE
     *
     * Returns:
     * <ul>
     * <li>PORTRAIT
     * <li>LANDSCAPE
     * <li>SQUARE
     * </ul>
     */
    public int getOrientation() {
        return orientation;
    }


    /**
     * Sets the orientation type
     *
     * @param theType The type to set
     */
    public void setOrientation(int theType) {
        orientation = theType;
    }
    
    
    /**
     * @return Returns the sizeCorrectionX.
     */
	public float getSizeCorrectionX() {
    	float result;

    	// Same units rule as getHeight(): the result is in inches.
    	result = units == ENGLISH_UNITS ? 
    			getSizeCorrectionX(false) : getSizeCorrectionX(true);

    	return result;
    }
    
    public float getSizeCorrectionX(boolean convert) {
    	return convert ? 
    			this.sizeCorrectionX * METRIC_TO_ENGLISH : sizeCorrectionX;
    }
	
    /**
     * @return Returns the sizeCorrectionY.
     */
	public float getSizeCorrectionY() {
    	float result;

    	result = units == ENGLISH_UNITS ? 
    			getSizeCorrectionY(false) : getSizeCorrectionY(true);

    	return result;
    }
    
    public float getSizeCorrectionY(boolean convert) {
    	return convert ? 
    			this.sizeCorrectionY * METRIC_TO_ENGLISH : sizeCorrectionY;
    }
	
    
    /**
     * @param sizeCorrection The sizeCorrectionX to set.
     */
    public void setSizeCorrectionX(float sizeCorrection) {
        this.sizeCorrectionX = sizeCorrection;
    }
    
    
    /**
     * @param sizeCorrection The sizeCorrectionY to set.
     */
    public void setSizeCorrectionY(float sizeCorrection) {
        this.sizeCorrectionY = sizeCorrection;
    }
    
    public float getCorrectedWidth() {
    	float result;

    	result = units == ENGLISH_UNITS ? 
    			getCorrectedWidth(false) : getCorrectedWidth(true);

    	return result;
    }
    
    
    public float getCorrectedWidth(boolean convert) {
    	float result;

    	// Both operands are converted the same way, so width and correction share one unit before
    	// subtracting. With a width of 30 cm and a correction of 0.5 cm, convert=true gives (30 -
    	// 0.5) * 0.3937, about 11.61 inches.
    	if (convert)
        	result = getWidth(true) - getSizeCorrectionX(true);
    	else
        	result = getWidth(false) - getSizeCorrectionX(false);
    	
    	return result;
    	
    }
    
    public float getCorrectedHeight() {
    	float result;

    	result = units == ENGLISH_UNITS ? 
    			getCorrectedHeight(false) : getCorrectedHeight(true);

    	return result;
    	
    }
    
    public float getCorrectedHeight(boolean convert) {
    	float result;
    	
    	if (convert)
    		result = getHeight(true) - getSizeCorrectionY(true);
    	else
    		result = getHeight(false) - getSizeCorrectionY(false);

    	return result;
    }
    
    
    /**
     * Used to determine whether this book theme is BASE or DERIVED
     */
    public int getType() {
        return type;
    }


    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * @return Returns the scale.
     */
    public float getScale() {
        return scale;
    }


    /**
     * @param scale The scale to set.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
    

    /**
     * @return Returns the scaleX.
     */
    public float getScaleX()
    {
	    return scaleX;
	}


    /**
     * @param scaleX The scaleX to set.
     */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }


    /**
     * @return Returns the scaleY.
     */
    public float getScaleY() {
        return scaleY;
    }


    /**
     * @param scaleY The scaleY to set.
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }


    /**
     * @return Returns the description.
     */
    public String getDescription() {
        String result			= null;
        
        // An empty description counts as missing and falls back to generated text, which needs
        // coverType set.
        if ((description != null) && (description.length() != 0))
            // If a description is already defined, then return that one
            result = description;
        else {
            // If the description is not defined, then return a localized
            //  toString() for this object.
            result = toLocalizedString();
        }

        return result;
    }

    public String getDescriptionShort() {
        String result			= null;
        
        if ((shortDescription != null) && (shortDescription.length() != 0))
            // If a description is already defined, then return that one
            result = shortDescription;
        else {
            // If the description is not defined, then return a localized
            //  toString() for this object.
            result = toLocalizedShortString();
        }

        return result;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription==null || shortDescription.length()==0 ? getDescriptionShort() : shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        // Null or empty input is replaced by getDescriptionShort(), which is the stored short
        // description if one exists and otherwise the generated text. The generated text needs
        // coverType set, since it calls coverType.toLocalizedString().
        if(shortDescription==null || shortDescription.length()==0)
            shortDescription = getDescriptionShort();
        this.shortDescription = shortDescription;
    }

    public int getGutterOffset() {
        // -1 means no explicit offset, and the gutter then falls back to the spine width for zero
        // pages.
        return gutterOffset != -1 ? gutterOffset : getSpineWidth(0);
    }


    /**
     * Passing -1 restores the spine-width fallback in getGutterOffset.
     */
    public void setGutterOffset(int gutterOffset) {
        this.gutterOffset = gutterOffset;
    }
    
 
	/**
	 * @return Returns the spine width.
	 */
	public int getSpineWidth(int pages) {
		return (spine.getSpineWidth(pages));
	}
	

    public Spine getSpine() {
        return spine;
    }

    public void setSpine(Spine spine) {
        this.spine = spine;
    }

    
    /**
     * If true, the cover is included as part of the thickness calculation 
     * in calculating the spine width.
     * 
     * @return Returns the includeCoverWithBookBlock.
     */
	public boolean includeCoverWithBookBlock() {
		return includeCoverWithBookBlock;
	}
	
	
	/**
	 * @param includeCoverWithBookBlock The includeCoverWithBookBlock to set.
	 */
	public void setIncludeCoverWithBookBlock(boolean includeCoverWithBookBlock) {
		this.includeCoverWithBookBlock = includeCoverWithBookBlock;
	}


    public CoverType getCoverType() {
        return coverType;
    }

    public void setCoverType(CoverType covertype) {
        coverType = covertype;
    }

    public FirstPageType getFirstPageType() {
        return firstPageType;
    }

    public void setFirstPageType(FirstPageType firstPageType) {
        this.firstPageType = firstPageType;
    }
    

	
    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    
    public float getDisplayedHeight() {
        return displayedHeight;
    }

    public void setDisplayedHeight(float displayedHeight) {
        this.displayedHeight = displayedHeight;
    }

    
    public float getDisplayedWidth() {
        return displayedWidth;
    }

    public void setDisplayedWidth(float displayedWidth) {
        this.displayedWidth = displayedWidth;
    }

 
    public boolean isNlsSupported() {
        return nlsSupported;
    }

    public void setNlsSupported(boolean nlsSupport) {
       nlsSupported = nlsSupport;
    }

    public Vector<TemplateLink> getTemplateLinks() {
        return this.templateLinks;
    }


    /**
     * @param templateLinks The templates to set.
     */
    public void setTemplateLinks(Vector<TemplateLink> templateLinks) {
        this.templateLinks = templateLinks;
    }


    public int getBookOutputType() {
        return bookOutputType;
    }

    public void setBookOutputType(int bookOutputType) {
        this.bookOutputType = bookOutputType;
    }
    

    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }


    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Vector<BookProduct> getBookProducts() {
        return products;
    }

    /**
     * @param products The products to set.
     */
    public void setBookProducts(Vector<BookProduct> products) {
        this.products = products;
    }
    

    /**
     * @return Returns the productFamily.
     */
    public String getProductFamily() {
        return productFamily;
    }
 
    /**
     * @param productFamily The productFamily to set.
     */
    public void setProductFamily(String productFamily) {
        this.productFamily = productFamily;
    }

    
    /**
     * @return Returns the displayOrder.
     */
    public int getDisplayOrder() {
        return displayOrder;
    }
    

    /**
     * @param displayOrder The displayOrder to set.
     */
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
    
    
    /**
     * @return Returns the category used to distinguish
     *           the type of the book.
     */
    public int getCategory() {
        return category;
    }
    

    /** 
	 * @param category the category to set.
	 */
	public void setCategory(int category) {
		this.category = category;
	}

	public List<String> getTags() {
		return tags;
	}
	

	public void setTags(List<String> theTags) {
		tags = theTags;
	}


	public boolean getShiftFacingPagesToCenter() {
		return shiftFacingPagesToCenter;
	}
    

	public void setShiftFacingPagesToCenter(boolean shift) {
		shiftFacingPagesToCenter = shift;
	}

	public boolean isAGxPagesAsSpreads() {
		return aGxPagesAsSpreads;
	}

	public void setAGxPagesAsSpreads(boolean agxPagesAsSpreads) {
		aGxPagesAsSpreads = agxPagesAsSpreads;
	}



	/**
	 * Checks contains before getAttribute, so products lacking the attribute are skipped rather
	 * than looked up. A match requires equals on the whole attribute, and the result keeps the
	 * order of the products list. The result is an empty Vector, never null, when nothing matches.
	 */
	public Vector<BookProduct> filterByProductAttribute(ProductAttribute attr) {
		Vector<BookProduct> result = new Vector<BookProduct>();
		
		for (BookProduct product : products) {
			if (product.contains(attr) &&
				product.getAttribute(attr.getName()).equals(attr))
				result.add(product);
		}

		return result;
	}


    /**
     * Needs coverType set, because a null coverType throws NullPointerException. The argument
     * order must match the {0}..{4} placeholders of BOOK_TYPE_TO_STRING: orientation, size, min
     * pages, max pages, cover.
     */
    private String toLocalizedString() {
        MessageFormat mf = new MessageFormat(Messages.getString("BOOK_TYPE_TO_STRING"));
        Object[]      args = new Object[5];
        String type = "";
    	// UNDEFINED or any other value leaves the orientation text empty rather than failing.
    	switch (orientation) {
    	    case BookType.PORTRAIT:
                type = Messages.getString("PORTRAIT");
    	        break;
    	    case BookType.LANDSCAPE:
    	        type = Messages.getString("LANDSCAPE");
    	        break;
    	    case BookType.SQUARE:
    	        type = Messages.getString("SQUARE");
    	        break;
    	}
        args[0] = type;
        args[1] = sizeToLocalizedString();
        args[2] = getMinPages();
        args[3] = getMaxPages();
        args[4] = coverType.toLocalizedString();
        return mf.format(args);
    }

    /**
     * Same preconditions as toLocalizedString, with placeholders {0}..{2}: orientation, size,
     * cover.
     */
    private String toLocalizedShortString() {
        MessageFormat mf = new MessageFormat(Messages.getString("BOOK_TYPE_TO_SHORT_STRING"));
        Object[]      args = new Object[3];
        String type = "";
    	switch (orientation) {
    	    case BookType.PORTRAIT:
                type = Messages.getString("PORTRAIT");
    	        break;
    	    case BookType.LANDSCAPE:
    	        type = Messages.getString("LANDSCAPE");
    	        break;
    	    case BookType.SQUARE:
    	        type = Messages.getString("SQUARE");
    	        break;
    	}
        args[0] = type;
        args[1] = sizeToLocalizedString();
        args[2] = coverType.toLocalizedString();
        return mf.format(args);
    }
    
    /**
     * Uses the displayed size, not the printed width and height, and formats numbers with the
     * application locale. The inch symbol is appended directly, while centimetres get a leading
     * space.
     */
    public String sizeToLocalizedString() {
        String result			= null;
        String unit 			= units == BookType.ENGLISH_UNITS ? 
        		Messages.getString("ABBR_INCH_SYMBOL") : " " + Messages.getString("ABBR_CM");
        MessageFormat	mf 		= new MessageFormat(Messages.getString("BOOK_SIZE_TO_STRING"));
        NumberFormat	nf 		= NumberFormat.getInstance(ApplicationEnvironment.getLocale());
        Object[]        args	= new Object[4];
        
        args[0] = nf.format(getDisplayedWidth());
        args[1] = unit;
        args[2] = nf.format(getDisplayedHeight());
        args[3] = unit;
        
        result = mf.format(args);
        return result;
    }

    /**
     * Sorts ascending by displayOrder. The argument must be a BookTheme, or a ClassCastException
     * follows. The unset value -1 sorts ahead of every ordered entry.
     */
    public int compareTo(Object o) {
		// Sort in ascending order
		Integer thisOrder = new Integer(displayOrder); 
		Integer otherOrder = new Integer(((BookTheme)o).getDisplayOrder());    	
    	
    	return thisOrder.compareTo(otherOrder);
    }

	public String getText() {
		return null;
	}
	
	private BufferedImage thumbnail = null;

	public BufferedImage getThumbnail()
	{
	    return thumbnail;
	}


	/**
	 * The requested size is ignored; getScaledThumbnail is the variant that loads an image at a
	 * given size.
	 */
	public BufferedImage getThumbnail(java.awt.Dimension size)
	{
	    return thumbnail;
	}


	public File getThumbnailFile()
	{
	    return _thumbnailFile;
	}


	public BufferedImage getScaledThumbnail(java.awt.Dimension size)
	{
		// Loads from the thumbnail file on every call instead of using the cached thumbnail.
		return MemoryManager.getImageLoader().loadImage(_thumbnailFile, size, true);
	}
    
	private String thumbnailName = STRING_VALUE_NOT_SET;
	
	/**
	 * Always false, and setHasChanged does nothing, so a book type never reports itself as
	 * changed.
	 */
	public boolean hasChanged() 
	{
		return false;
	}

	public void		setHasChanged(boolean value)
	{
		return;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}
	
	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void setThumbnailFile(File thumbnailFile) {
		_thumbnailFile = thumbnailFile;
	}
    
    /**
     * Used to determine whether the book is madeup of right-hand pages,
     *   or left side pages
     */
    public int getBookStart() {
        return bookStart;
    }


    /**
     * @param bookStart the bookStart to set
     */
    public void setBookStart(int bookStart) {
        this.bookStart = bookStart;
    }
    
    /**
     * Used to determine whether odd/even pages should be chosen when
     * 	different sets are involved(i.e., background)
     */
    public int getPageSetDef() {
        return pageSet;
    }

    /**
     * @param pageSet the pageSet to set
     */
    public void setPageSetDef(int pageSet) {
        this.pageSet = pageSet;
    }

    private String themeID = STRING_VALUE_NOT_SET;     // Used for associated themeID with a booktype from the booktype configuration file
    private File _thumbnailFile = null;
    // Used to determine whether the book is madeup of right-hand pages, or left side pages
    private int bookStart = BOOK_START_RIGHT;
    private int bookDuplexPages = BOOK_DUPLEX_PAGES;
    private int pageSet = PAGE_SET_ALL;
    
    public String getThemeID()
    {
        return themeID;
    }

    public void setThemeID(String themeID)
    {
        this.themeID = themeID;
    }
    
    /**
     * Exports only fields that differ from their not-set sentinels, so feeding the map back into
     * setFromMap never overwrites another book type's values with sentinels. bookOutputType is
     * always put, since its default is a real value rather than a sentinel.
     */
    public Map getCustomizations() {
    	Map result = new HashMap();
    	
    	if (this.numOfPages != BookType.INT_VALUE_NOT_SET)
    		result.put ("numOfPages", this.numOfPages);
    	
    	if (this.maxPages != BookType.INT_VALUE_NOT_SET)
        	result.put ("maxPages", this.maxPages);
    	
    	if (this.minPages != BookType.INT_VALUE_NOT_SET)
        	result.put ("minPages", this.minPages);
    	
    	// MAX_PICS_PER_PAGE_UNLIMITED and INT_VALUE_NOT_SET are both -1, so an unlimited limit is
    	// left out of the map just like an unset one.
    	if (this.maxPicsPerPage != BookType.INT_VALUE_NOT_SET)
        	result.put ("maxPicsPerPage", this.maxPicsPerPage);
    	
    	if (this.pageIncrement != BookType.INT_VALUE_NOT_SET)
        	result.put ("pageIncrement", this.pageIncrement);
    	
    	if (this.coverType != null)
        	result.put ("coverType", this.coverType);
    	
    	if (this.firstPageType != null)
    		result.put ("firstPageType", this.firstPageType);
    	
    	if (this.sizeCorrectionX != BookType.FLOAT_VALUE_NOT_SET)
        	result.put ("sizeCorrectionX", this.sizeCorrectionX);
    	
    	if (this.sizeCorrectionY != BookType.FLOAT_VALUE_NOT_SET)
        	result.put ("sizeCorrectionY", this.sizeCorrectionY);
    	
    	if (this.gutterOffset != BookType.INT_VALUE_NOT_SET)
        	result.put ("gutterOffset", this.gutterOffset);
    	

    	// BOOLEAN_VALUE_NOT_SET is false, so false and unset look alike and only a true value is
    	// exported.
    	if (this.includeCoverWithBookBlock)
        	result.put ("includeCoverWithBookBlock", this.includeCoverWithBookBlock);
    	
    	if (this.spine != null)
        	result.put ("spine", this.spine);
    	
    	if (this.shiftFacingPagesToCenter != DEFAULT_FACING_PAGES_SHIFT)
        	result.put("shiftFacingPagesToCenter", this.shiftFacingPagesToCenter);

    	if (this.hinge != BookType.FLOAT_VALUE_NOT_SET)
        	result.put ("hinge", this.hinge);
    	
    	// STRING_VALUE_NOT_SET is null, so this is a plain null check; an empty description is
    	// still exported.
    	if (this.description != BookType.STRING_VALUE_NOT_SET)
        	result.put ("description", this.description);

    	result.put ("bookOutputType", this.bookOutputType);
    	
		return result;
    }

	/**
	 * If the map defines any of the customization keys, set their corresponding
	 *   local attributes.
	 * 
	 * @param map
	 */
	public void setFromMap(Map map) {
		// Each key is applied only when it is present with a non-null value, so a partial map
		// leaves every other field as it is. Values must be boxed as Integer, Float or Boolean, or
		// be the named class, which are the types getCustomizations puts in; any other type throws
		// ClassCastException.
		if (map.get("numOfPages") != null)
			this.numOfPages = ((Integer) map.get("numOfPages")).intValue();

		if (map.get("maxPages") != null)
			this.maxPages = ((Integer) map.get("maxPages")).intValue();

		if (map.get("minPages") != null)
			this.minPages = ((Integer) map.get("minPages")).intValue();

		if (map.get("maxPicsPerPage") != null)
			this.maxPicsPerPage = ((Integer) map.get("maxPicsPerPage")).intValue();

		if (map.get("pageIncrement") != null)
			this.pageIncrement = ((Integer) map.get("pageIncrement")).intValue();

		if (map.get("coverType") != null)
			this.coverType = (CoverType) map.get("coverType");

		if (map.get("firstPageType") != null)
			this.firstPageType = (FirstPageType) map.get("firstPageType");

		if (map.get("sizeCorrectionX") != null)
			this.sizeCorrectionX = ((Float) map.get("sizeCorrectionX")).floatValue();

		if (map.get("sizeCorrectionY") != null)
			this.sizeCorrectionY = ((Float) map.get("sizeCorrectionY")).floatValue();

		if (map.get("gutterOffset") != null)
			this.gutterOffset = ((Integer) map.get("gutterOffset")).intValue();

		if (map.get("includeCoverWithBookBlock") != null)
			this.includeCoverWithBookBlock = ((Boolean) map.get("includeCoverWithBookBlock")).booleanValue();
		
		if (map.get("shiftFacingPagesToCenter") != null)
			this.shiftFacingPagesToCenter = ((Boolean)map.get("shiftFacingPagesToCenter")).booleanValue();

		if (map.get("hinge") != null)
			this.hinge = ((Float) map.get("hinge")).floatValue();
		
		// "spineWidth" builds a new Spine from an int, but "spine" is read afterwards, so when
		// both keys are present the Spine object wins.
		if (map.get("spineWidth") != null)
			this.spine = new Spine(((Integer)map.get("spineWidth")).intValue());
		
		if (map.get("spine") != null)
			this.spine = (Spine) map.get("spine");
		
		if (map.get("description") != null)
			this.description = (String) map.get("description");
		
		if (map.get("bookOutputType") != null)
			this.bookOutputType = ((Integer) map.get("bookOutputType")).intValue();
	}
	
	/**
	 * Same displayed size and unit text as sizeToLocalizedString, returned as a pair so callers
	 * can format it themselves. SizeUnitPair's constructor is private, so this method is its only
	 * source.
	 */
	public SizeUnitPair getSizeUnitPair() {
		Rectangle2D.Float size = new Rectangle2D.Float(0, 0, getDisplayedWidth(), getDisplayedHeight());
        String unit = getUnits() == BookType.ENGLISH_UNITS ? Messages.getString("ABBR_INCH_SYMBOL") : " " + Messages.getString("ABBR_CM");
		
        SizeUnitPair pair = new SizeUnitPair(size, unit);
        
        return pair;
	}
	
	private boolean aGxPageswithbleed = false;

	public boolean isAGxPageswithbleed() {
		return aGxPageswithbleed;
	}

	public void setAGxPageswithbleed(boolean gxPageswithbleed) {
		aGxPageswithbleed = gxPageswithbleed;
	}
	
	
	public int getBookDuplexPages() {
		return bookDuplexPages;
	}
	
    /**
     * Only BOOK_SIMPLEX_PAGES counts as single-sided; any other value is treated as duplex.
     */
    public boolean isSingleSidePagesBook() {
        return bookDuplexPages == BOOK_SIMPLEX_PAGES;
    }
	
	/**
	 * Used to determine whether the book is single-sided or double sided
	 * 	pages
	 * 
	 * @param bookDuplexPages
	 */
	public void setBookDuplexPages(int bookDuplexPages) {
		this.bookDuplexPages = bookDuplexPages;
	}
	
	/**
	 * Retrieves the hinge width.
	 * 
	 * @param convert If <code>TRUE</code> then convert units base on units set for this BookType
	 */
	public float getHinge(boolean convert) {
		// An unset hinge (-1) reads as 0, not -1, unlike the size getters.
		float result = 0;
		
		if ( this.hinge != FLOAT_VALUE_NOT_SET ) {
			// Unlike getHeight(boolean), convert here multiplies only when the units are metric,
			// so getHinge(true) always yields inches. A 0.5 cm hinge gives about 0.197, and a 0.2
			// inch hinge stays 0.2.
			if ( convert ) {
				result = units == ENGLISH_UNITS ? this.hinge :
						this.hinge * METRIC_TO_ENGLISH;			
			} else {
				result = this.hinge;
			}
		}
		
		return result;
	}
	
	/**
	 * Retrieves the hinge width, converted based on the units of this BookType.
	 */
	public float getHinge() {
		return getHinge(true);
	}
	
	/**
	 * Sets the hinge width.
	 */
	public void setHinge(float hinge) {
		this.hinge = hinge;
	}
}
