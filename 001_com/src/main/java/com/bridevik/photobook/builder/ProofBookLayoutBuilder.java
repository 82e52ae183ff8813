/*
 * Plans proof book pages by filling fixed grids of 4 to 20 cells with pictures in order.
 * LayoutGrid maps each cell count to one grid shape chosen by the book orientation.
 * calcPageSetOptions and isGridSuitable turn the picture count into page counts per grid, and
 * createBookLayout then consumes the builder's copied picture list page by page into grid layouts
 * keyed by page number. The picture count, page increment and grid table are set only by the
 * two-argument constructor, so the no-argument constructor leaves them unset for these methods.
 */
package com.bridevik.photobook.builder;

import com.bridevik.Messages;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.LayoutHelper;

import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class ProofBookLayoutBuilder {
    protected static final boolean DEBUG = false;

	protected int maxFrames = 20;

	/**
	 * One choice offered for a proof book: the page count and grid, plus the total number of
	 * pictures and how many of them the grid and pages can hold.
	 */
	public class PageGridOption {
		public int 			numOfPages = -1;
		public Dimension    grid 	= null;
		public int			numOfPics = -1;
		public int			fitNumOfPics = -1;
		
		public PageGridOption(int numOfPages, Dimension grid, int numOfPics, int fitNumOfPics) {
			this.numOfPages = numOfPages;
			this.grid = grid;
			this.numOfPics =  numOfPics;
			this.fitNumOfPics = fitNumOfPics;
		}
		
		/**
		 * Formats the cells per page and the page count; when numOfPics exceeds fitNumOfPics, for
		 * example 50 pictures against 40 places, a second message with both numbers is appended.
		 */
		public String toLocalizedString() {
			String result = null;
			MessageFormat msg = new MessageFormat(Messages.getString("PROOF_BOOK_LAYOUT_OPTION"));
			Object args[] = new Object[2];
			args[0] = grid.width * grid.height;
			args[1] = numOfPages;
			
			result = msg.format(args);
			
			if (numOfPics > fitNumOfPics) {
				msg = new MessageFormat(Messages.getString("PROOF_BOOK_LAYOUT_OPTION_LONG"));
				args = new Object[2];
				args[0] = fitNumOfPics;
				args[1] = numOfPics;
				result += " " + msg.format(args);
			}
			
			return result;
		}
	}
	
	
	/**
	 * Lookup from cells per page to a grid shape; the keys are 4, 6, 8, 9, 10, 12, 15, 16 and 20,
	 * each stored once because no two shapes share a product.
	 */
	public class LayoutGrid {
		private HashMap<Integer, Dimension> 	grids  = null;

		LayoutGrid(int bookOrientation) {
			init(bookOrientation);
		}

		// orientations 2 and 3 get wide grids, all others tall grids
		private void init(int bookOrientation) {
			grids = new HashMap<Integer, Dimension>();
			
			// 2X2		
			Dimension d = new Dimension(2, 2);
			grids.put(d.width * d.height, d); 

			//2x3, 	3x2
			d = (bookOrientation == 2 ||  bookOrientation == 3 ) ? new Dimension(3, 2) : new Dimension(2, 3);
			grids.put(d.width * d.height, d); 

			//2x4, 	4x2
			d = (bookOrientation == 2 ||  bookOrientation == 3 )  ? new Dimension(4, 2) : new Dimension(2, 4);
			grids.put(d.width * d.height, d); 

			//2x5, 	5x2
			d = (bookOrientation == 2 ||  bookOrientation == 3 )  ? new Dimension(5, 2) : new Dimension(2, 5);
			grids.put(d.width * d.height, d); 

			// 3X3		
			d = new Dimension(3, 3);
			grids.put(d.width * d.height, d); 

			
			//3x4, 	4x3
			d = (bookOrientation == 2 ||  bookOrientation == 3 )  ? new Dimension(4, 3) : new Dimension(3, 4);
			grids.put(d.width * d.height, d); 

			// 4X4		
			d = new Dimension(4, 4);
			grids.put(d.width * d.height, d); 
			
			//3x5, 	5x3
			d = (bookOrientation == 2 ||  bookOrientation == 3 ) ? new Dimension(5, 3) : new Dimension(3, 5);
			grids.put(d.width * d.height, d); 

			//4x5, 	5x4
			d = (bookOrientation == 2 ||  bookOrientation == 3 )  ? new Dimension(5, 4) : new Dimension(4, 5);
			grids.put(d.width * d.height, d); 

		}

		public Dimension getGrid(int numOfCells) {
			return grids.get(numOfCells);
		}

		public Set<Integer> getCellCounts() {
			return grids.keySet();
		}
		
		public int getMaxPicsPerPage() {
			int result = 0;
			
			Set<Integer> numbers = grids.keySet();
			for ( Integer i : numbers ) {
				result = Math.max(result, i);
			}
			
			return result;
		}

		public int getMinPicsPerPage() {
			// Starts at Integer.MAX_VALUE so the first key always wins; an empty table yields 0
			// rather than that sentinel.
			int result = grids.isEmpty() ? 0 : Integer.MAX_VALUE;
			
			Set<Integer> numbers = grids.keySet();
			for ( Integer i : numbers ) {
				result = Math.min(result, i);
			}
			
			return result;
		}
}
	
	protected int numOfPictures;
	
	protected Vector<File> pictures = null;

	/**
	 * Pages are added in steps of this size; the constructor replaces it with the book's own
	 * increment.
	 */
	protected int pageIncrement = 2;

	protected BuildableBook book = null;

	protected LayoutGrid layoutGrid = null;
	
	
	public ProofBookLayoutBuilder() {
	}

	public ProofBookLayoutBuilder(BuildableBook book, List<File> pictures) {
		this.book = book;
		// copy pictures
		this.pictures = new Vector<File>(pictures);
		
		numOfPictures = pictures.size();
		
		pageIncrement = book.getPageIncrement();
		
		layoutGrid = new LayoutGrid(book.getOrientation());
		// Becomes 20, the largest cell count in the grid table.
		maxFrames = layoutGrid.getMaxPicsPerPage();
	}

	public Map<Integer, PageLayout> createBookLayout(int numOfPages, Dimension grid, boolean processCover) {
		Map<Integer, PageLayout> result = new TreeMap<Integer, PageLayout>();
		PageLayout layout = null;
		
		List<File> pics = null;

		// grid must be non-null. pagePics shrinks to the number of remaining pictures once fewer
		// than a full grid are left, and stays at that value.
		int pagePics = grid.width * grid.height;
		int pages = -1;

		if ( processCover ) {
			// Removes the cover pictures from the front of the copy, so the grid pages start with
			// the first non-cover picture.
			pics = pictures.subList(0, book.getNumberOfCoverPictures());
			pics.clear();
		}
		
		// With the cover, pages 1 to numOfPages are produced; without it, pages 0 to numOfPages-1;
		// either way the loop makes numOfPages entries.
		pages = processCover ? numOfPages  : numOfPages - 1;
		
		for ( int i=processCover ? 1 : 0; i<=pages; i++ ) {
			if ( pagePics > pictures.size() ) {
				pagePics = pictures.size();
			}
			
			pics = pictures.subList(0, pagePics);
			// Pages that get no layout keep a null entry and consume no pictures, so those
			// pictures go to the next page that needs layout.
			if ( (pics.size() == 0) ||  (book.pageNeedsLayout(i) == false) ) {
		 		// Single-sided books are keyed by i*2-1, so pages 1, 2 and 3 land on keys 1, 3 and
		 		// 5.
		 		result.put(book.getBookType().isSingleSidePagesBook() ? i*2-1 : i, null);
		 		continue;
			}
			
			layout = LayoutHelper.makeGridLayout(book.getBookType(), grid, LayoutHelper.determineOrientations(pics) );
			result.put(book.getBookType().isSingleSidePagesBook() ? i*2-1 : i, layout);
			// Drops the pictures just placed, so the next page starts with the following ones.
			pics.clear();
		}
				
				
		return result;
	}

	private List<Integer> makeOrientations(Dimension grid) {
		List<Integer> result = new ArrayList<Integer>();
		int cells = grid.width * grid.height;
		
		for ( int i=0; i<cells; i++ ) {
			result.add(Integer.valueOf(2));
		}
		
		return result;
	}
	
	private void adjustNumOfPictures() {

		if ( numOfPictures < book.getMinAllowedPictures() ) {
			numOfPictures = book.getMinAllowedPictures();
		} else if ( numOfPictures > book.getMaxAllowedPictures() ) {
			numOfPictures = book.getMaxAllowedPictures();
		}

	}
	
	public int estimateNumberOfPages(BookType bt, int numOfPics) {
		int result = -1;


		return result;
	}

	/**
	 * For each cell count: ceil(pictures / cells) pages plus excludePages, rounded up to the page
	 * increment and clamped to the book's page range. Example with 50 pictures, 0 cover and 1
	 * first-page picture, 12 cells, excludePages 2 and increment 2: 49/12 gives 5 pages, plus 2 is
	 * 7, rounded up to 8, so fitPics is 1 + 12*6 = 73.
	 */
	public HashMap<Integer, PageGridOption> calcPageSetOptions(int excludePages) {
		System.out.println(">>>>> excludePages: " + excludePages);
		
		int originalNumOfPictures = numOfPictures;
		// numOfPictures stays reduced after this method returns, so a later isGridSuitable works
		// from the count without cover and first-page pictures.
		numOfPictures = numOfPictures - book.getNumberOfCoverPictures() - book.getNumberOfFirstPagePictures();  
		
		HashMap<Integer, PageGridOption> result = new HashMap<Integer, PageGridOption>();
		
		int pages = 0; 
		
		for ( Integer i : layoutGrid.getCellCounts()) {
			pages = numOfPictures / i;
			int remainder = numOfPictures % i;
			if (  remainder != 0 ) {
				pages++;
			}
			
			pages += excludePages;
			
			if ( (pages % book.getPageIncrement()) != 0 )  {
				pages += book.getPageIncrement() - (pages % book.getPageIncrement());
			}
		
			if ( pages < book.getMinPages()) { 
				pages = book.getMinPages();
			} else if ( pages > book.getMaxPages() ) {
				pages = book.getMaxPages();
			}
			
			Dimension grid = layoutGrid.getGrid(i);

			// Counts the cover and first-page pictures plus full grids on the non-excluded pages;
			// clamping pages to the maximum can make this smaller than numOfPics.
			int fitPics = book.getNumberOfCoverPictures() + book.getNumberOfFirstPagePictures()  + (grid.width * grid.height) * (pages - excludePages);  
			
			result.put(i, new PageGridOption(pages, grid, originalNumOfPictures, fitPics));
		}
		
		return result;
	}
	
	/**
	 * Uses the same page arithmetic as calcPageSetOptions but without the minimum clamp, returning
	 * the page count or -1 when it exceeds the book's maximum. With 30 pictures, a 3x3 grid,
	 * excludePages 1 and increment 2: 4 pages, then 5, then rounded up to 6.
	 */
	public int isGridSuitable(Dimension grid, int excludePages) {
		int result = -1;
		
		int cells = grid.width * grid.height;

		int pages = numOfPictures / cells;
		int remainder = numOfPictures % cells;
		if (  remainder != 0 ) {
			pages++;
		}
		
		pages += excludePages;
		
		if ( (pages % book.getPageIncrement()) != 0 )  {
			pages += book.getPageIncrement() - (pages % book.getPageIncrement());
		}
		
		if ( pages <= book.getMaxPages() ) {
			result = pages;
		}
		
		return result;
	}
	

	public int getMaxFrames() {
		return maxFrames;
	}

	public void setMaxFrames(int maxFrames) {
		this.maxFrames = maxFrames;
	}
}
