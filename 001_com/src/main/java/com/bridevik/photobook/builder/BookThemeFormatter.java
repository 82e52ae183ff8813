package com.bridevik.photobook.builder;

import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;
import java.io.File;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Implements book theme formatting.
 */
public class BookThemeFormatter {
	
	/** The book theme reference */
    private BookTheme bookTheme = null;
    /** The DAO for background images **/
    PageBackgroundDAO dao = new PageBackgroundDAO();
    
	/**
	 * Constructs an instance of the formatter object. 
	 * 
	 * @param theme - book theme reference
	 */
	public BookThemeFormatter(BookTheme theme) {
		bookTheme = theme;
	}
	
	/**
	 * Formats the given book based on the settings of the parent theme
	 * 
	 * @param book
	 */
    public void formatBook(Book book) {
    	formatBook(book, false);
    }
    
    /**
     * Formats the given book based on the settings of the parent theme
     *  
     * @param book
     * @param applyCaptionColor - flag specifying whether caption should be recolored according to the theme settings
     */
    public void formatBook(Book book, boolean applyCaptionColor) {
    	// A missing theme is reported by throwing IllegalArgumentException, not ignored, so
    	// callers must set the theme first.
    	if (bookTheme != null) {
			// Layout type 1 is the strap layout in BuildableBook.getBook, so the whole book is
			// left unchanged.
			if (bookTheme.getLayoutType() == 1) {
				// Formatting of STRAP books with one picture per page is not supported
				return;
			}
    		if (book.getType().getBookStart() == 1) {
    			// Adjust theme parameters in case this is the left start book
    			bookTheme.configForLeftStart();
    		}
        	// Each format step calls BuildableBook.getBook again, so the page count set inside
        	// formatBackgrounds does not carry over to the other steps.
        	formatBorders(book);
        	formatBackgrounds(book);
        	if (applyCaptionColor) {
        		formatCaptions(book);
        	}
    	}
    	else {
    		throw new IllegalArgumentException("Book Theme is not set in BookThemeBuilder");
    	}
    }

    /**
	 * Applies theme borders to all book pictures
	 * 
	 * @param book - photo book to be formatted
	 */
    private void formatBorders(Book book) {
    	BuildableBook buildable = BuildableBook.getBook(book.getType(), bookTheme);
		Vector<PictureBorder> borders = bookTheme.getBorders();
		if (borders != null && !borders.isEmpty()) {
			// Get some randomness into selecting border
			Random rand = new Random(System.currentTimeMillis());
			PictureBorder border = null;
    		// go over book pages
    		for (Page page : book.getPages()) {
    			if (buildable.pageNeedsFormatting(page.getNumber()))  {
	    			// pick a random border from the theme collection
    				border = borders.elementAt(rand.nextInt(borders.size()));
	    			// assign this border to each picture on the page
    				for (PagePicture picture : page.getPictures()) {
    					// Both flags must be set, so pictures the user marked as not auto-bordered
    					// keep their current border.
    					if (picture.isBorderAllowed() && picture.isAutoBorderAllowed()) {
	    					// note, we need to set a copy, not the instance itself to avoid this border being shared by several pictures   						
    						picture.setBorder(border.copy());
    					}
    				}
    			}
			}
		}
    }
    
    /**
	 * Applies theme caption color to all book captions
	 * 
	 * @param book - photo book to be formatted
	 */
    private void formatCaptions(Book book) {
    	Color color = bookTheme.getCaptionColor();
    	if (color != null) {
    		BuildableBook buildable = BuildableBook.getBook(book.getType(), bookTheme);
        	// Iterate over all book pages
    		for (Page page : book.getPages()) {
    			if (buildable.pageNeedsFormatting(page.getNumber()))  {
	    			// Iterate over all page captions
    				for (Caption caption : page.getCaptions()) {
    					// Set a copy of the color - we need a separate instance of Color for each caption 
    					caption.getDocument().setColor(new Color(color.getRGB()));
    				}
    			}
    		}
    	}
    }

    /**
     * Determines whether the page needs formatting
     * 
     * @param book - photo book
     * @param buildable - buildable book instance
     * @param page - page to validate
     * 
     * @return True if page needs formatting, False otherwise
     */
    private boolean pageNeedsFormatting(Book book, BuildableBook buildable, Page page) {
		// On single-sided books, pages the user cannot edit are skipped even when the layout would
		// format them.
		return (book.getType().isSingleSidePagesBook() && page.isEditingAllowed() && buildable.pageNeedsFormatting(page.getNumber())) ||
			   (!book.getType().isSingleSidePagesBook() && buildable.pageNeedsFormatting(page.getNumber()));		
	}
    
	/**
	 * Applies theme background to book pages
	 * 
	 * @param book - photo book to format
	 */
    private void formatBackgrounds(Book book) {
		Vector<ThemeBackground> backgrounds = bookTheme.getBackgrounds();
		if (backgrounds != null && !backgrounds.isEmpty()) {
			BuildableBook buildable = BuildableBook.getBook(book.getType(), bookTheme);
	    	// notify layout model that the number of pages could be adjusted
	    	// this can happen in case the original theme specified the number of pages
	    	// that is different from the book type (usually smaller) or in case by default
	    	// the number of pages is not set on the type 
			buildable.setNumberOfPages(book.getRegularPages().size());		
	    	
			// Create a rotating iterator over ThemeBackgrounds that would recycle them in case
			// the set is smaller than the number of pages in the book
			BackgroundsIterator bkgIterator = new BackgroundsIterator(backgrounds);
			     		
    		// Iterate over all book pages
    		Iterator<Page> pages = book.getPages().iterator();
    		while (pages.hasNext()) {
    			Page page = pages.next();
    			if (pageNeedsFormatting(book, buildable, page)) {
    				// Every formatted page takes one background from the rotation, even an empty
    				// one. With A, B, C the pages get A, B, C, A, and so on.
    				ThemeBackground bkg = bkgIterator.next();

					// Only one retry is made, so if the next background also has order 0 it is
					// used as is.
					if (bkg.getOrder() == 0 && !page.isCover()) {
						// Make sure to pick background order other than zero
						// Front covers have background order set to zero
						// And it could happen that the front cover page is no longer included
						// in the parent theme templates/backgrounds
						bkg = bkgIterator.next();
					}
					
					// An empty background still uses up a rotation slot but leaves the page's
					// current background in place.
					if (!bkg.isEmptyBackground()) {    					
	    				PageBackground background = makePageBackground(bkg);
		    			// Check if this background should span two pages
		    			if (bkg.isSpread() && buildable.pageCanStartSpread(page.getNumber())) {
		    				page.setSpread(true);
		    				if (pages.hasNext()) {
			    				// The partner page is taken from the same iterator, so the outer
			    				// loop does not visit it again.
			    				Page page2 = pages.next();
			    				if (buildable.pageCanBeSpread(page2.getNumber())) {
			    					page2.setSpread(true);
			    					page2.setBackground(background);
			    				}
			    				else {
			    					// The next page can't be part of the spread,
			    					// so it gets the next background of its own
				    				bkg = bkgIterator.next();
				    				PageBackground b = makePageBackground(bkg);
			    					page2.setBackground(b);
			    				}
		    				}
		    			}
		    			// Set after the partner page so both pages of a spread hold the same
		    			// PageBackground instance.
		    			page.setBackground(background);
	    			}
    			}
    		}

    		// Back cover should match Front cover, so reuse the same background
    		// (page number 1000 is the back cover)
    		if (buildable.pageNeedsFormatting(1000)) {
    			// Runs after the page loop so the back cover and spine reuse whatever background
    			// the loop gave the front cover.
    			book.getBackCover().setBackground(book.getFrontCover().getBackground());
        		// Spine should match Front Cover as well
        		Page spine = book.getSpine();
        		if (spine != null) {
	        		spine.setSpread(book.getFrontCover().isSpread());
	        		spine.setBackground(book.getFrontCover().getBackground());
        		}
    		}
    		    		
		}    	
    }
    
    /**
     * Builds a new PageBackground per call. The overlay is the theme's own object: it is changed
     * in place and attached to every page that uses this background.
     */
    private PageBackground makePageBackground(ThemeBackground background) {
		PageBackground result = new PageBackground();
		File bkgFile = background.getFile();
		result.setImage(dao.getBackground(bkgFile));
		PageBackground overlay = background.getOverlay();
		if (overlay != null) {
			overlay.setIsOverlay(true);
			overlay.setImage(dao.getBackground(overlay.getImage()));
			result.setOverlay(overlay);
		}
		return result;
    }
    
    /**
     * Implements iterator pattern as a rotating iterator over a vector of
     * Theme Backgrounds. The iterator always returns the next background
     * and resets itself to the beginning of collection when iterating over.
     */
    private class BackgroundsIterator {
    	/**
    	 * The vector must not be empty, or next() throws NoSuchElementException; changing it while
    	 * iterating makes the Vector iterator throw ConcurrentModificationException.
    	 */
    	Vector<ThemeBackground> backgrounds = null;
    	Iterator<ThemeBackground> iterator = null;
    	
    	/**
    	 * Constructs an instance of the iterator. 
    	 * 
    	 * @param backs - the backgrounds to iterate over
    	 */
    	BackgroundsIterator(Vector<ThemeBackground> backs) {
    		backgrounds = backs;
    		iterator = backgrounds.iterator();
    	}
    	
    	/**
    	 * @return ThemeBackground object from the collection
    	 */
    	public ThemeBackground next() {
    		if (!iterator.hasNext()) {
    			iterator = backgrounds.iterator();
    		}
    		return iterator.next();
    	}
     }
}
