/*
 * Models one page as pictures, captions, a chain of backgrounds, a size, a type, a number and a
 * set of editing flags. Content checks and path rewrites walk the pictures and backgrounds and
 * delegate to each element. TRANSLATOR turns a page into a MySettings1 map keyed by field name and
 * back, filling defaults for keys that are missing. PTRANSLATOR does the same for the nested
 * PagePosition, which decode always sets. Fields that are not written to the map (bookStart,
 * thumbnail, layout, leaveEmptyAtFirstLoad) come back at their defaults after a round trip.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Page implements SupportsRemoteContent {

	/**
	 * Values for type; the instance isCover only recognises FRONT_COVER and BACK_COVER.
	 */
	public static final int UNDEFINED = 0;
	public static final int REGULAR = 1;
	public static final int FRONT_COVER = 2;
	public static final int BACK_COVER = 3;
	public static final int INTERNAL = 4;
	public static final int BOOK_START = 1001;
	public static final int BOOK_END = 1002;
	public static final int FRONT_COVER_REVERSE = 1003;
	public static final int BACK_COVER_REVERSE = 1004;
	/**
	 * Compared against number rather than type, by isSpine.
	 */
	public static final int SPINE_NUMBER = 1005;
	/**
	 * Page numbers of the two covers, used by the static cover checks and by decode to pick a
	 * default anchor.
	 */
	public static final int FRONT_COVER_NUMBER = 0;
	public static final int BACK_COVER_NUMBER = 1000;
	private int type = REGULAR;

	private boolean isSpread;
	
	private int number;
	
	private float height = 0;
	private float width = 0;
	
	private boolean layoutLocked = false;
	private boolean editingAllowed = true;
	private boolean backgroundRemovable = true;
	/**
	 * Not encoded and not carried by copy, so it is false again after a decode or a copy.
	 */
	private boolean leaveEmptyAtFirstLoad = false;

	private PageLayout layout;
	/**
	 * The source for the autofill.
	 */
	private int autoFillType = 0;
	/**
	 * Transient and not encoded, so decode leaves it at 0; copy does carry it over.
	 */
	private transient int bookStart = 0;
	public void setLeaveEmptyAtFirstLoad(boolean twoPageSpreadLeaveSpace) {
		this.leaveEmptyAtFirstLoad = twoPageSpreadLeaveSpace;
	}
	public boolean isLeaveEmptyAtFirstLoad() {
		return leaveEmptyAtFirstLoad;
	}
	
	/**
	 * Decode always replaces this with a non-null position, built from defaults when none is
	 * stored.
	 */
	private PagePosition position = null;
	
	/**
	 * The constructor starts both lists empty; the setters and decode replace them wholesale, and
	 * add/remove act on whichever list is current.
	 */
	private Vector <PagePicture> pictures;
	private Vector <Caption>captions;
	private PageBackground background;
	
	/**
	 * Transient; neither encoded nor copied.
	 */
	private transient BufferedImage thumbnail;
	/**
	 * Null means the page has no proof book grid, which is what hasProofBookGrid tests.
	 */
	private Dimension proofBookGrid = null;

	public Page(){
		pictures = new Vector<PagePicture>();
		captions = new Vector<Caption>();
		position = new PagePosition();
	}

	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}

	
	/**
	 * The result depends on bookStart as well as number, so bookStart has to be set first; after
	 * decode it is still 0.
	 */
	public boolean isRightPage(){
		return BookHelper.isRightPage(getNumber(), getBookStart());
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public PageLayout getLayout() {
		return layout;
	}
	public void setLayout(PageLayout layout) {
		this.layout = layout;
	}

	public Vector <PagePicture>getPictures() {
		return pictures;
	}

	public void setPictures(Vector <PagePicture> pictures) {
		this.pictures = pictures;
	}

	public Vector<Caption> getCaptions() {
		return captions;
	}

	public void setCaptions(Vector<Caption> captions) {
		this.captions = captions;
	}

	public PageBackground getBackground() {
		return background;
	}

	public void setBackground(PageBackground background) {
		this.background = background;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
    public boolean isSpread() {
        return isSpread;
    }

    public void setSpread(boolean isSpread) {
        this.isSpread = isSpread;
    }
    
    /**
     * Tests type, while the static overloads below test a page number, so the two can disagree if
     * type and number are set inconsistently.
     */
    public boolean isCover() {
        return type == FRONT_COVER || type == BACK_COVER;
    }
    
    public static boolean isCover( int pageNum ) {
        return pageNum == FRONT_COVER_NUMBER || pageNum == BACK_COVER_NUMBER ;
    }
    public static boolean isFrontCover( int pageNum ) {
        return pageNum == FRONT_COVER_NUMBER  ;
    }
    public static boolean isBackCover( int pageNum ) {
        return   pageNum == BACK_COVER_NUMBER ;
    }

    public boolean isSpine() {
        return number == SPINE_NUMBER;
    }

	public boolean isLayoutLocked() {
		return layoutLocked;
	}

	public void setLayoutLocked(boolean layoutLocked) {
		this.layoutLocked = layoutLocked;
	}

	public boolean isEditingAllowed() {
		return editingAllowed;
	}

	public void setEditingAllowed(boolean editingAllowed) {
		this.editingAllowed = editingAllowed;
	}

	public boolean isBackgroundRemovable() {
		return backgroundRemovable;
	}

	public void setBackgroundRemovable(boolean backgroundRemovable) {
		this.backgroundRemovable = backgroundRemovable;
	}
	
	public void addPicture(PagePicture picture) {
		pictures.add(picture);
	}
	
	/**
	 * Vector.remove(Object) matches by equals and removes only the first match.
	 */
	public void removePicture(PagePicture picture) {
		pictures.remove(picture);
	}
	
	public void addCaption(Caption caption) {
		captions.add(caption);
	}
	
	public void removeCaption(Caption caption) {
		captions.remove(caption);
	}
	public int getAutoFillType() {
		return autoFillType;
	}
	public void setAutoFillType(int autoFillType) {
		this.autoFillType = autoFillType;
	}
	/**
	 * A value for autoFillType; the field defaults to 0.
	 */
	public static final int AUTO_FILL_TIME_SUMMARY = 1;
	/**
	 * @return the proofBookGrid
	 */
	public Dimension getProofBookGrid() {
		return proofBookGrid;
	}
	/**
	 * @param proofBookGrid the proofBookGrid to set
	 */
	public void setProofBookGrid(Dimension proofBookGrid) {
		this.proofBookGrid = proofBookGrid;
	}
	public boolean hasProofBookGrid() {
		return proofBookGrid != null;
	}
	/**
	 * For each picture, and for each background down the overlay chain, the current image is
	 * looked up in fileMap. On a hit it is replaced by a RotatedFile that keeps the old rotation,
	 * or 0 when the old image was a plain File. Files with no entry are left untouched.
	 */
	public void mapFileLocations( Map<File,File> fileMap ) {
		for( PagePicture pic : pictures ) {
			File newFile = fileMap.get( pic.getImage() );
			if( newFile != null ) {
				pic.setImage( new RotatedFile( newFile , 
					pic.getImage() instanceof RotatedFile ? ((RotatedFile)pic.getImage()).getRotation() : 0 ));
			}
		}
		for( PageBackground bg = background; 
				bg != null; 
				bg = bg.getOverlay() ) {
			// A background's getImage may return its "x"-suffixed sibling, so that sibling is the
			// key looked up here.
			File newFile = fileMap.get( bg.getImage() );
			if( newFile != null ) {
				bg.setImage( new RotatedFile( newFile , 
						bg.getImage() instanceof RotatedFile ? ((RotatedFile)bg.getImage()).getRotation() : 0 ));
			}
		}
	}
	/**
	 * Only the top background is checked, not its overlays. It is included only when
	 * BridevikUtils.owns returns false for it.
	 */
	public Vector<File> getUserPictureFiles() {
		Vector<File> result = new Vector<File>();
		for( PagePicture pic : pictures ) {
			if( pic.isUserPicture() ) {
				result.add( pic.getImage() );
			}
		}
		// getImage may return the "x"-suffixed file, and that is the file added.
		if( background != null && background.getImage() != null && 
				!BridevikUtils.owns( background.getImage())) {
			result.add( background.getImage() );
		}
		return result;
	}
	
	public int getBookStart() {
		return bookStart;
	}
	public void setBookStart(int bookStart) {
		this.bookStart = bookStart;
	}
	
	public PagePosition getPosition() {
		return position;
	}
	public void setPosition(PagePosition position) {
		this.position = position;
	}
	/**
	 * Rewrites the paths of every picture and of the top background only; overlays are not
	 * visited. Each call adds another prefix.
	 */
	public void prefixImagePaths(String bookUUID) {
		
		if((pictures != null) && (!pictures.isEmpty())){
			Iterator<PagePicture> picIter = pictures.iterator();
			while (picIter.hasNext()) {
				PagePicture pic = picIter.next();
				pic.prefixImagePath(bookUUID);							
			}
		}
		
		if(background != null){
			background.prefixImagePath(bookUUID);
		}
	}
	
	/**
	 * Linear scan that returns the first picture with a matching ID, or null when there is none.
	 */
	public PagePicture getPictureByID(long id) {
		for( PagePicture picture : getPictures() ) {
			if( picture.getID() == id )
				return picture;
		}
		return null;
	}
	
	/**
	 * Same scan for captions: first match or null.
	 */
	public Caption getCaptionByID(long id) {
		for( Caption caption : getCaptions() ) {
			if( caption.getID() == id )
				return caption;
		}
		return null;
	}
	/**
	 * Captions and pictures are cloned element by element. Background and layout are shared with
	 * the original. Position, the lock and edit flags, autoFillType, proofBookGrid and thumbnail
	 * are not copied, so the copy gets constructor defaults for them.
	 */
	public Page copy() {
		Page page = new Page();
		page.setBackground(getBackground());
		Vector <Caption> capions = new Vector<Caption>();
		for (Caption caption : getCaptions()) {
			capions.add((Caption) caption.clone());
		}
		page.setCaptions(capions);
		page.setHeight(getHeight());
		page.setLayout(getLayout());
		page.setNumber(getNumber());
		Vector <PagePicture>pictures = new Vector<PagePicture>();
		for (PagePicture picture : getPictures()) {
			pictures.add((PagePicture) picture.clone());
		}
		page.setPictures(pictures);
		page.setSpread(isSpread());
		page.setType(getType());
		page.setWidth(getWidth());
		page.setBookStart(getBookStart());
		return page;
	}
	@Override
	public boolean isLocalContentAvailable() {
		boolean result = true;
		if( background != null )
			result = result && background.isLocalContentAvailable();
		if( pictures != null ) {
			for( PagePicture pic : pictures ) {
				result = result && pic.isLocalContentAvailable();
			}
		}
		return result;
	}
	@Override
	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		if( !isLocalContentAvailable() ) {
			Set<String> updates = null;
			if( background != null ) {
				updates = background.listRemoteContent();
				if( updates != null )
					result.addAll( updates );
			}
			if( pictures != null ) {
				for( PagePicture pic : pictures ) {
					updates = pic.listRemoteContent();
					if( updates != null )
						result.addAll( updates );
				}
			}
		}
		return result;
	}
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
				return "Page";
		};
		@Override
		public boolean canEncode(Object o) {
			return o instanceof Page;
		}
		@Override
		public Map encode(Object o) {
			// Each field is stored under its own name.
			MyMap map = new MySettings1();
			Page page = (Page)o;
			map.put("number", page.getNumber() );
	    	map.put("type", page.getType() );
	    	map.put("isSpread", page.isSpread() );
	    	map.put("pictures", page.getPictures() );
	    	map.put("captions", page.getCaptions() );
	    	map.put("background", page.getBackground() );
	    	map.put("width", page.getWidth() );
	    	map.put("height", page.getHeight() );
	    	map.put("layoutLocked", page.isLayoutLocked() );
	    	map.put("editingAllowed", page.isEditingAllowed() );
	    	map.put("backgroundRemovable", page.isBackgroundRemovable() );
	    	map.put("autoFillType", page.getAutoFillType() );
	    	map.put("proofBookGrid", page.getProofBookGrid() );
	    	map.put( "position", page.getPosition() );
	    	return map;
		}
		@Override
		public Object decode(MyMap map) {
			Page page = new Page();
			// Number and type are unboxed directly, so both must be present in the map; a missing
			// one fails on unboxing.
			page.setNumber((Integer)map.get("number"));
			page.setType((Integer)map.get("type"));
			// A missing isSpread is read as false.
			if( map.getBoolean("isSpread") != null )
				page.setSpread( map.getBoolean("isSpread").booleanValue() );
			else
				page.setSpread( false );
			page.setPictures( (Vector<PagePicture>)map.getVector("pictures"));
			page.setCaptions( (Vector<Caption>)map.getVector("captions"));
			page.setBackground( (PageBackground)map.get("background"));
			// Width and height may be stored as Integer or Float. Any other type, or a missing
			// key, leaves the value at 0.
			Object value = map.get("width");
			if( value instanceof Integer )
				page.setWidth( ((Integer)value).intValue() );
			else if( value instanceof Float )
				page.setWidth( ((Float)value).floatValue() );
			
			value = map.get("height");
			if( value instanceof Integer )
				page.setHeight( ((Integer)value).intValue() );
			else if( value instanceof Float )
				page.setHeight( ((Float)value).floatValue() );
			// These defaults match the field initialisers, so an old map without the keys yields
			// an unlocked, editable page.
			page.setLayoutLocked( map.getBoolean( "layoutLocked" , Boolean.FALSE ).booleanValue() );
			page.setEditingAllowed( map.getBoolean( "editingAllowed" , Boolean.TRUE ).booleanValue() );
			page.setBackgroundRemovable( map.getBoolean( "backgroundRemovable" , Boolean.TRUE ).booleanValue() );
			page.setAutoFillType( map.getInteger( "autoFillType" , 0 ).intValue() );
			page.setProofBookGrid((Dimension)map.get("proofBookGrid"));

			// Check for position
			PagePosition position = (PagePosition)map.get("position");
			if( position == null ) {
				// No stored position: covers get their default anchor
				position = new PagePosition();
				// For example, number 0 gives ANCHOR_LEFT, 1000 gives ANCHOR_RIGHT, and any other
				// number keeps FREE.
				if( page.getNumber() == FRONT_COVER_NUMBER )
					position.setPosition( PagePosition.ANCHOR_LEFT );
				else if( page.getNumber() == BACK_COVER_NUMBER )
					position.setPosition( PagePosition.ANCHOR_RIGHT );
			}
			page.setPosition( position );
			return page;
		}
	};

	// Used to control the free positioning of the page (i.e. front cover at the left, back cover at the right)
	public static class PagePosition {
		public static final int FREE = 0;
		public static final int ANCHOR_LEFT = 1;
		public static final int ANCHOR_RIGHT = 2;
		/**
		 * New positions start as FREE.
		 */
		private int position = FREE;
		
		public PagePosition() {}
		
		public PagePosition( int position ) {
			this.position = position;
		}
		public int getPosition() { return this.position; }
		public void setPosition( int position ) { this.position = position; }
	}
	/**
	 * Stores only the single int position under "position".
	 */
	public static MySettingsTranslator PTRANSLATOR = new MySettingsTranslator() {
		@Override
		public String getSignature() {
				return "PagePosition";
		};
		@Override
		public boolean canEncode(Object o) {
			return o instanceof PagePosition;
		}
		@Override
		public Map encode(Object o) {
			MyMap map = new MySettings1();
			PagePosition pos = (PagePosition)o;
			map.put( "position" , pos.getPosition() );
			return map;
		}
		@Override
		public Object decode(MyMap map) {
			PagePosition pos = new PagePosition();
			pos.setPosition( map.getInteger("position"));
			return pos;
		}
	};
}
