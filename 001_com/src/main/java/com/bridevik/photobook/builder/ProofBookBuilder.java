/*
 * Builds a proof book by laying the selected pictures into one fixed grid, page after page.
 * makeBook sizes pages for the book type and asks ProofBookLayoutBuilder for a page-to-layout map.
 * It then creates a book with one page per map entry, replaces the front cover when the cover type
 * needs it, applies each layout with the chosen grid, and finally runs the theme formatter. Page
 * count and grid are state set through setNumOfPages and setGrid; the grid must be set before
 * makeBook because the layout builder reads its width and height.
 */
package com.bridevik.photobook.builder;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizard;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class ProofBookBuilder extends BookBuilder {

	/**
	 * Stays -1 until setNumOfPages is called; with -1 the layout loop produces no pages and the
	 * book is made with zero pages.
	 */
	private int numOfPages = -1;
	private Dimension grid = null;
	
	public ProofBookBuilder(BookFormattingSource bookTheme, BookType bookType, Vector<File> pictures, MainWindow window) {
		super(bookTheme, bookType, pictures, window);
	}
	
	@Override
	public Book makeBook(ArrayList<Integer> layoutMap) {
		// A null map selects the proof grid path; any other map goes through the base builder's
		// layout.
		if ( layoutMap == null ) {
			return makeBook();
		}
		return  super.makeBook(layoutMap);
	}
	
	@Override
	public Book makeBook() {
		Book result = null;
		
		// init page sizes according to book type
		window.getSizeCalculator().setBookType(bookType);
		
		BuildableBook buildable = BuildableBook.getProofBook(bookType, bookTheme);
		
		ProofBookLayoutBuilder builder = new ProofBookLayoutBuilder(buildable, pictures);
		// Passing true removes the cover pictures from the layout builder's own copy and numbers
		// pages from 1.
		Map<Integer, PageLayout> pageMap = builder.createBookLayout(numOfPages, grid, true);
	    
		result = BookHelper.makeNewBook(bookType, pageMap.size());
		
		result.setThemeID(bookTheme.getId());
		result.setThemeName(bookTheme.getName());
		
		
		processFrontCover(result);

		layoutBook(buildable, result, pageMap);
		
		// Runs after the cover replacement, so the formatter works on the generated cover as well.
		formatBook(result);
		return result;
	}

	private void layoutBook(	BuildableBook buildable,
								Book book,
								Map<Integer, PageLayout> pageMap) {
	    Page page = null;
	    PageLayout layout = null;

	    // Starts at 1, so page 0 is never laid out; pages with no map entry or a null layout are
	    // left untouched.
	    for ( int pageNum=1; pageNum < book.getPages().size(); pageNum++ ) {
	    	if ( buildable.pageNeedsLayout(pageNum) == true ) {
		        page = book.getPage(pageNum);
		    	layout = pageMap.get(pageNum);
		    	if ( layout != null ) {
		    		LayoutHelper.layoutPage(page, layout);
		    		page.setProofBookGrid(grid);
		    	}
	    	}
	    }

	}

	private void formatBook(Book book) {
		BookThemeFormatter themeBuilder = new BookThemeFormatter(bookTheme);
	    themeBuilder.formatBook(book, true );
	}
	
    private void processFrontCover(Book book) {
    	// Only a custom cover type with no front cover template gets a generated cover: a
    	// left-anchored spread whose frame orientation follows the first picture, so pictures must
    	// not be empty here.
    	if ( (bookType.getCoverType().getType() == CoverType.COVER_TYPE_CUSTOM) && (bookType.getCoverType().getFrontCoverTemplate() == null) ) {
    		Page page = new Page();
    		page.setType(Page.FRONT_COVER);
    		page.setNumber(Page.FRONT_COVER_NUMBER);

    		page.setSpread(true);
    		page.setPosition(new Page.PagePosition(Page.PagePosition.ANCHOR_LEFT));

    		int holderOrientation = LayoutHelper.determineOrientation(pictures.elementAt(0));

    		LayoutHelper.makeFixedLayoutPage( page, bookType, holderOrientation, false );
    			
    		book.removeFrontCover();
    		book.setFrontCover(page);
    	}
	}

	@Override
	public EasyBookWizard.CaptionDef getCaption() {
		return caption;
	}

	@Override
	public void setCaption(EasyBookWizard.CaptionDef caption) {
		this.caption = caption ;

	}

	@Override
	public boolean isUseFullPagePictures() {
		return useFullPagePictures;
	}

	@Override
	public void setUseFullPagePictures(boolean useFullPagePictures) {
		this.useFullPagePictures = useFullPagePictures;
	}

	public void setNumOfPages(int numOfPages) {
		this.numOfPages = numOfPages;
	}

	public void setGrid(Dimension grid) {
		this.grid = grid;
	}
	
}
