package com.bridevik.photobook.builder;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.EmptyLayout;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.helper.LayoutKey;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Splits pictures into per-page picture counts (the layout map) and then assigns a PageLayout to
 * each page. Most methods read and overwrite the shared fields book, maxFrames and numOfPictures,
 * so calls on one instance affect each other.
 */
public class BookLayoutBuilder {

	private final static boolean DEBUG = true;

	private int maxFrames = 4;

	private int numOfPictures;

	private Vector<PageLayout> themeLayouts = null;

	private Vector<File> pictures = null;
	
	private int pageIncrement = 2;
	
	BuildableBook book = null;

	public BookLayoutBuilder() {
		super();

	}

	public BookLayoutBuilder(BuildableBook book, Vector<PageLayout> themeLayouts, Vector<File> pictures ) {
		super();
	
		this.book = book;
		this.themeLayouts = themeLayouts;
		this.maxFrames = book.getMaxPicsPerPage();

		//NOTE: we will be manipulating the pictures when building the layout map and then allocating layouts.
		// this is why we make a copy of the vector to avoid screwing with values outside of this class.
		pictures.trimToSize();
		this.pictures = new Vector<File>(pictures);
		
		//for internal calcs we need the number of pictures so keep track of this.
		this.numOfPictures = pictures.size();
		this.pageIncrement = book.getPageIncrement();
	}

	/**
	 * Clamps the picture count to the book's limits first. This also sets the book's page count
	 * through buildLayoutMap.
	 */
	public ArrayList<Integer> createBookLayoutMap() {
		adjustNumOfPictures();
		return buildLayoutMap();
	}

	/**
	 * Create textual layout for book.
	 * @param layoutMap determines how many pictures go on each page
	 * @return the layout assigned to each page, keyed by page number
	 */
	public HashMap<Integer, PageLayout> createBookLayout(ArrayList<Integer> layoutMap) {
		// A null or empty layoutMap makes buildLayout compute a fresh one. Books with one picture
		// per page ignore it.
		adjustNumOfPictures();
		return buildLayout(layoutMap);
	}
	
	
	/**
	 * Replaces this builder's book, maxFrames, numOfPictures and pageIncrement, so later calls on
	 * this instance use the new values.
	 */
	public int estimateNumberOfPages(BookType bt, BookTheme theme, int numOfPics) {
		
		int result = 0; 
		
		book = BuildableBook.getBook(bt, theme);
		maxFrames = book.getMaxPicsPerPage();
		numOfPictures = numOfPics;
		pageIncrement = book.getPageIncrement();
		
		adjustNumOfPictures();

		if (maxFrames == 1) {
			// Minus one for the cover entry at index 0.
			result = buildStrapLayoutMap().size() - 1;
		} else {
			HashMap<Integer,Double> pageSet = calcPageSet();
			result = findBestPageNum(pageSet);
		}
		return result;
	}
	
	
	/**
	 * Only the count is clamped. The pictures vector keeps its size, so numOfPictures can differ
	 * from pictures.size().
	 */
	private void adjustNumOfPictures() {
		if (numOfPictures < book.getMinAllowedPictures()) {
			//adjust the number of pics to the minimum required by the book
			numOfPictures = book.getMinAllowedPictures();
		} else if (numOfPictures > book.getMaxAllowedPictures()) {
			//adjust the number of pics to the maximum allowed by the book
			numOfPictures = book.getMaxAllowedPictures();
		}
	}
	
	private HashMap<Integer, PageLayout> buildLayout(ArrayList<Integer> layoutMap) {
		HashMap<Integer, PageLayout> pageLayoutsMap = null;

		if (maxFrames == 1) {
			pageLayoutsMap = fillStrapLayoutMap(buildStrapLayoutMap());
		} else {
			pageLayoutsMap = fillLayoutMap(((layoutMap!=null && layoutMap.size() >0) ? layoutMap : buildLayoutMap()));
		}
		return pageLayoutsMap;
	}

	/**
	 * Create textual layout used for strap books. At least the book's minimum
	 * number of pages and at most its maximum number of pages will be generated.
	 * @return an ArrayList representing the page counts. The first entry is the number of
	 * cover pictures, followed by one entry of 1 for each page.
	 */
	private ArrayList<Integer> buildStrapLayoutMap() {
		ArrayList<Integer> result = new ArrayList<Integer>();

		int numOfPics = numOfPictures - book.getNumberOfCoverPictures();
		int pages = 0;

		// find number of pages we need.
		if (numOfPics <= book.getMinPages()) {
			pages = book.getMinPages();
		}
		 else if (numOfPics >= book.getMaxPages()) {
			pages = book.getMaxPages();
		 }
		 else { //pages > min AND < max
			// The count is rounded up to a multiple of pageIncrement, e.g. 13 pictures with an
			// increment of 2 give 14 pages.
			pages = numOfPics;
			int remainder = pages % pageIncrement;
			if (remainder != 0) {
				pages += (pageIncrement - remainder);				
				
			}
		}

		result.add(book.getNumberOfCoverPictures());
		for (int i = 0; i < pages; i++) {			
				result.add(1);			
		}

		return result;
	}

	/**
	 * Create textual layout for books with more than one picture per page.
	 * Sets the number of pages of the book.
	 * @return an ArrayList representing the picture count for each page, starting with the cover.
	 */
	public ArrayList<Integer> buildLayoutMap() {

		HashMap<Integer,Double> pageSet = calcPageSet();
		
		int numOfPages = findBestPageNum(pageSet);
		// Side effect: the chosen page count is written to the book.
		book.setNumberOfPages(numOfPages);
		
		// This key is always present, since numOfPages was chosen from the keys of pageSet.
		double avgFrames = pageSet.get(numOfPages).doubleValue();

		ArrayList<Integer> frameSet = makeFrameSet(avgFrames);

		return calcLayoutMap(frameSet, numOfPages, avgFrames);
	}
	
	
	private HashMap<Integer,Double> calcPageSet() {
		MessageFormat pageSetFormat = new MessageFormat("Pages: {0,number,#.##}, Avg: {1,number,#.##}");
		Double [] pageSetArgs = new Double[2];
	
		HashMap<Integer, Double> pageSet = new HashMap<Integer, Double>();
		
		int minPages = book.getMinPages();
		int maxPages = book.getMaxPages();
		// Cover and first-page pictures are placed separately, so only the rest are spread over
		// the pages.
		int numOfPics = numOfPictures - book.getNumberOfCoverPictures() - book.getNumberOfFirstPagePictures();
		int delta = 0;
		
		if (book.getNumberOfFirstPagePictures() > 0) {
			delta = 1;	 //one page will have the picture	
		} 
		
		double avg;
		// Candidate page counts step by pageIncrement from minPages. E.g. 58 remaining pictures
		// over 20 pages, with no first-page pictures and no exclusions, give an average of 2.9.
		for (int i = minPages; i <= maxPages; i+= pageIncrement) {
			// The page set is only filled inside this check, so the result depends on DEBUG being
			// true. With it false, only the fallback entry below would remain.
			if (DEBUG) {
				avg = new Double(numOfPics)
						/(i - delta - (double)book.getLayoutExclusions(1));
				pageSetArgs[0] = new Double(i);
				pageSetArgs[1] = avg; 			
				pageSet.put(i,avg);
				if (DEBUG) PhotoBookApp.getLogger().debug(pageSetFormat.format(pageSetArgs));
			}
		}
		
		//now keep only the page counts whose average lies between 1 and maxFrames
		Iterator<Integer> iter = pageSet.keySet().iterator();
		double value;
		Integer key;
		while (iter.hasNext()) {
			key = iter.next();
			value = pageSet.get(key).doubleValue();
			// A divisor of zero gives an infinite average, which this check also drops.
			if (value > maxFrames || value < 1) {	 //too small or too large
				iter.remove();
			}
		}
		
		//one final check for the pageset to make sure there is at least one entry an average of 1
		//pic per page (shouldn't get here but its a safeguard just in case).
		if (pageSet.size() == 0) {
			 pageSet.put(book.getMinPages(), 1.0);
		}
		
		if (DEBUG) {
			PhotoBookApp.getLogger().debug("Final pageset:");
			for (Integer k : pageSet.keySet()) {
				value = pageSet.get(k).doubleValue();
				pageSetArgs[0] = new Double(k.intValue());
				pageSetArgs[1] = value;
				if (DEBUG) PhotoBookApp.getLogger().debug(pageSetFormat.format(pageSetArgs));
			}
		}
		
		return pageSet;
	}
	
	public PageLayout getLayout(BookType bookType, Vector pics, int captions) {
		//for this method we pass the actual pictures aside from the caption. this is because
		//there may be no picture in the layout. e.g. a 4 frame layout with one picture right and three
		//left.
		maxFrames = pics.size()+1;
		// This overwrites this builder's book and maxFrames.
		book = BuildableBook.getBook(bookType,new BookTheme());
		
		// The main pipe is empty, so matches come only from the layouts file.
		LayoutsPipe pipe = new LayoutsPipe(maxFrames, new Vector<PageLayout>(), ContentManager.getInstance().getLayoutsFile());
		
		LayoutKey key = LayoutKey.generateKey(pics, book.getOrientation());
		return pipe.getLayout(key);
	}

	private HashMap<Integer, PageLayout> fillStrapLayoutMap(ArrayList<Integer> layouts) {

		HashMap<Integer, PageLayout> pageMap = new HashMap<Integer, PageLayout>();
		PageLayout layout = null;

		for (int i = 0; i < layouts.size(); i++) {
			if (themeLayouts!=null && !themeLayouts.isEmpty()) {
				// Every page, including index 0, gets the same first theme layout.
				layout = themeLayouts.elementAt(0);  //any 1
				pageMap.put(i, layout);
			} else {
				pageMap.put(i,  new EmptyLayout());
			}
		}
		return pageMap;
	}

	private HashMap<Integer, PageLayout> fillLayoutMap(ArrayList<Integer> layouts) {
		
		Vector<PageLayout> l = themeLayouts;
		// Without theme layouts, the system layouts for the book's orientation are used.
		if (l == null || l.isEmpty()) {
			PageLayoutDAO dao = new PageLayoutDAO();
			dao.setSystemFile(ContentManager.getInstance().getLayoutsFile());
			dao.DEBUG = true;
			l = dao.retrieveLayouts(book.getOrientation());
		}

		// in case predefined layouts are to be used, ensure these can cover the max allowed number of pics
		// ie Max Frames is >= layouts requested
		for (Integer i : layouts) {
			// This raises the field itself, so later calls on this builder keep the larger value.
			maxFrames=Math.max(maxFrames, i.intValue());
		}
		LayoutsPipe pipe = new LayoutsPipe(maxFrames, l, ContentManager.getInstance().getGeneratedLayoutsFile());
		HashMap<Integer, PageLayout> pageMap = new HashMap<Integer, PageLayout>();

		int pageNum = 0;
		PageLayout layout = new PageLayout();
		LayoutKey key = null;

		PageLayout theLayout = null;
		for (Integer numOfHolders : layouts) {
			if (numOfHolders != 0) {  //pages that are for content are marked with layout place-holder value of zero
				if (!pictures.isEmpty()) {
					if (numOfHolders > pictures.size()) {
						numOfHolders = pictures.size();
					}
					// subList is a view of this.pictures, so clearing it below removes those
					// pictures. Each page therefore takes the next pictures in order.
					List<File> pics = pictures.subList(0, numOfHolders);
					key = LayoutKey.generateKey(pics, book.getOrientation());
					layout = pipe.getLayout(key);
					//remove the pictures assigned so far for next page
					pics.clear();
				} else {
					// Once the pictures run out, any layout with the requested number of holders
					// is used.
					layout = pipe.pickAnyLayout(numOfHolders);
				}

				if (layout != null) {
					// Scaling works on a copy so the layouts held by the pipe keep their original
					// dimensions.
					theLayout = layout.copy();

					// firstly translate the default gutter dimension to that for this book - note that the max gutter is based on book type
					LayoutHelper.scaleLayout(theLayout, pageNum, book.getBookType());
					// ..then translate again from real inches to screen pix
					PageLayoutDAO.translateDimensionsToScreen(theLayout);
					LayoutHelper.adjustLayoutGutterForApply(theLayout, pageNum, book.getBookType());
					
				} else {
					theLayout = null;
					if (DEBUG) PhotoBookApp.getLogger().debug(
							"No matching layout found for book orientation "
									+ book.getOrientation() + ". Layout key: "
									+ key);
				}
			}
			else {
				theLayout = null;  //no layouts for content pages (always set a value for every page)
			}
			// Every page number gets an entry, and content pages get null.
			pageMap.put(pageNum,theLayout);
			pageNum++;
		}

		return pageMap;
	}

	private int findBestPageNum(HashMap pageSet) {
		// This is the target average of frames per page, e.g. 2.5 for 4 frames.
		double optimalAvg = calcOptimalAverage(maxFrames);

		MessageFormat optimalFormat = new MessageFormat(
				"Optimal average: {0,number,#.##}");

		Double [] diffArgs = new Double[2];
		Double [] singleArgs = new Double[1];

		singleArgs[0] = optimalAvg;
		if (DEBUG) PhotoBookApp.getLogger().debug(optimalFormat.format(singleArgs));

		// now that we have the optimal average calculate the deltas between
		// this and all the other averages
		HashMap diffSet = new HashMap();
		MessageFormat diffFormat = new MessageFormat(
				"Pages: {0,number,#.##}, Diff: {1,number,#.##}");
		double diff;
		Iterator iter = pageSet.keySet().iterator();
		Integer key = null;
		while (iter.hasNext()) {
			key = (Integer) iter.next();
			diff = Math.abs(((Double) pageSet.get(key)).doubleValue()
					- optimalAvg);
			diffSet.put(key, diff);
			diffArgs[0] = new Double(key.intValue());
			diffArgs[1] = diff;
			if (DEBUG) PhotoBookApp.getLogger().debug(diffFormat.format(diffArgs));
		}

		double bestDiff = 1;
		if (diffSet != null && diffSet.size() != 0) {
			bestDiff = ((Double) Collections.min(diffSet.values()))
					.doubleValue();
		}
		MessageFormat bestDiffFormat = new MessageFormat(
				"Best difference: {0,number,#.##}");
		singleArgs[0] = bestDiff;
		if (DEBUG) PhotoBookApp.getLogger().debug(bestDiffFormat.format(singleArgs));

		double value;
		Iterator iter1 = diffSet.keySet().iterator();
		key = null;
		// Returns the first page count whose difference equals the minimum. Among ties, the choice
		// follows HashMap iteration order.
		while (iter1.hasNext()) {
			key = (Integer) iter1.next();
			value = ((Double) diffSet.get(key)).doubleValue();
			if (value == bestDiff)
				break;
		}

		if (DEBUG) PhotoBookApp.getLogger().debug("Best number of pages: " + key);

		return key.intValue();
	}
	
	private double calcOptimalAverage(int frames) {
		double result = 1;
		System.out.println("!!!! Max frames passed: " + frames);
		// Both branches give (frames + 1) / 2: 4 frames give 2.5, and 3 frames give 6 / 3 = 2.
		if (frames % 2 == 0) {
			// even number
			result = ((double) frames + 1) / 2;
		} else {
			// odd number
			double sum = 0.0;
			for (int i = 1; i <= frames; i++) {
				sum += new Double(i);
			}
			result = sum / frames;
		}
		
		return result;
	}

	/**
	 * Builds frame counts spread evenly around the value nearest to avgFrames, so random picks
	 * from the set average close to that value.
	 */
	private ArrayList<Integer> makeFrameSet(double avgFrames) {
		Integer iValue;

		ArrayList<Integer> frameSet = new ArrayList<Integer>();

		// Averages above maxFrames were already dropped, so this only holds when avgFrames equals
		// maxFrames.
		if ((new Double(avgFrames)).intValue() == maxFrames) {
			iValue = new Integer(maxFrames);
			frameSet.add(iValue);
		} else {

			double centerValue = -1;
			boolean useMean = false;

			// find 'center' value in set
			double floor = Math.floor(avgFrames);
			double ceil = Math.ceil(avgFrames);

			if (DEBUG) PhotoBookApp.getLogger().debug("Floor: " + floor + " Ceil: " + ceil);

			if (floor == ceil) {
				// whole number
				centerValue = floor;
			} else {
				// mixed number, find the nearest
				double floorDiff = avgFrames - floor;
				double ceilDiff = ceil - avgFrames;

				boolean useFloor = false;
				boolean useCeil = false;

				// determine if ceil or floor use, find nearest
				if (floorDiff < ceilDiff) {
					useFloor = true;
				} else if (floorDiff > ceilDiff) {
					useCeil = true;
				} else {
					// ambivalence, use mean
					useMean = true;
				}

				if (useMean) {
					centerValue = floor + .5;
				} else if (useFloor) {
					// try floor + mean to see if is closer

					double d = floor + .5;
					double dDiff = d - avgFrames;
					// E.g. for avgFrames 2.4, floor 2 is 0.4 away but 2.5 is only 0.1 away, so the
					// center becomes 2.5.
					if (dDiff < floorDiff) {
						centerValue = d;
						useMean = true;
					} else {
						centerValue = floor;
					}

				} else if (useCeil) {
					// try ceil + mean to see if is closer

					double d = ceil - .5;
					double dDiff = avgFrames - d;
					if (dDiff < ceilDiff) {
						centerValue = d;
						useMean = true;
					} else {
						centerValue = ceil;
					}

				}
			}

			
			MessageFormat centerFormat = new MessageFormat(
			"Center value in frameset: {0,number,#.##}");
	
			Double [] centerArgs = new Double[1];
			centerArgs[0] = centerValue;
			if (DEBUG) PhotoBookApp.getLogger().debug(centerFormat.format(centerArgs));
			

			if (useMean) {
				// find values:
				// 1. upper group, floor to ceil
				// 2. lower group, floor to ceil
				// then create the set

				int up = (new Double(centerValue + .5)).intValue();
				// E.g. center 2.5 with maxFrames 4 starts with 3 and 2, then adds 4 and 1, giving
				// 1, 2, 3, 4.
				frameSet.add(up);
				int down = (new Double(centerValue - .5)).intValue();
				frameSet.add(down);
				
				if (up != maxFrames && down != 1) {
					do {
						up++;
						if (up > maxFrames)
							break;
						down--;
						if (down < 1)
							break;
						frameSet.add(up);
						frameSet.add(down);
	
					} while (true);
				}
			} else {
				// just use the central value to create up or down values around
				// this upto the maximum allowed
	
				int down;
				// E.g. avgFrames 2.2 with maxFrames 4 gives center 2, then 3 and 1 are added,
				// giving 1, 2, 3. The loop stops as soon as either side leaves 1..maxFrames.
				int up = down = (new Double(centerValue)).intValue();
				frameSet.add(up);
	
				if (up != maxFrames && down != 1) {
					do {
						up++;
						if (up > maxFrames)
							break;
						down--;
						if (down < 1)
							break;
						frameSet.add(up);
						frameSet.add(down);
					} while (true);
				}
			}

			Collections.sort(frameSet);
		}
		
		if (DEBUG) {
			PhotoBookApp.getLogger().debug("Frame set generated:");
			for (Integer k : frameSet) {
				PhotoBookApp.getLogger().debug(k);
			}
		}

		return frameSet;
	}

	/**
	 * Index 0 holds the cover count. The result differs between calls because picks use a Random
	 * seeded from the clock.
	 */
	private ArrayList<Integer> calcLayoutMap(ArrayList<Integer> frameSet, int numOfPages, double avgFramesPerPage) {

		ArrayList<Integer> list = new ArrayList<Integer>(numOfPages);
		int totalPicsAllocated = 0;
		int currentPick = -1;
		int next = -1;
		int startPage = 1;
		int endPage = numOfPages;


		list.add(0, book.getNumberOfCoverPictures());
		
		totalPicsAllocated+= book.getNumberOfCoverPictures();
		Random rand = new Random(System.currentTimeMillis());

		// Each pass fills two pages (see the i++ at the end). list.add(i, ...) relies on the list
		// holding exactly i entries at this point.
		for (int i = startPage; i < endPage; i++) {
			
			//--------------------------------------
			//get the count for the current page.
			//for first page, this will take the number of pictures of the first page set and
			//override the average for the first page.
			//--------------------------------------
			if (i == 1) {
				currentPick = (book.getNumberOfFirstPagePictures()==-1 ? 
						frameSet.get(rand.nextInt(frameSet.size())).intValue() : book.getNumberOfFirstPagePictures());
			} else {
				if (!book.pageNeedsLayout(i)) {
					currentPick = 0;  //no layouts for content pages
				} else {
					currentPick = frameSet.get(rand.nextInt(frameSet.size())).intValue();
				}
			}
			
			//--------------------------------------------------------------------------------------
			//now get the picture count for the next page. if the next page is a content only page, it
			//gets no pictures. otherwise,
			//the counts are inversely proportional to the average we want the
			//frames-per-page average to stay the same for all the pages.
			//---------------------------------------------------------------------------------------
			if (!book.pageNeedsLayout(i+1)) {
				next = 0; //no layouts for content pages
			} else {
				// Each page is paired with the next so that the pair averages avgFramesPerPage.
				// The next count is 2 * avg - current, truncated. E.g. avg 2.5 and current 4 give
				// 1; avg 2.2 and current 1 give 3.
				next = (avgFramesPerPage == (double)maxFrames ? maxFrames :
					(new Double((2 * avgFramesPerPage) - currentPick)).intValue());
	
				// The count is clamped to 1..maxFrames, which can move the pair's average off the
				// target.
				if (next < 1) {
					next = 1;
				} else if (next > maxFrames) {
					next = maxFrames;
				}
			}
			list.add(i, currentPick);
			list.add(i+1, next);
			
			totalPicsAllocated += currentPick + next;
			i++;  //advance the index by two positions
		}

		if (DEBUG) {
			PhotoBookApp.getLogger().debug("Layout map generated");
			PhotoBookApp.getLogger().debug("Pics initially allocated:" + totalPicsAllocated);
			printLayoutMap(list);
			PhotoBookApp.getLogger().debug("Pics supplied:" + numOfPictures);
		}

		// Random picks and truncation seldom hit the exact total, so the difference is spread over
		// the pages afterwards.
		if (totalPicsAllocated < numOfPictures) {
			addFrames(list, numOfPictures - totalPicsAllocated);
		} else if (totalPicsAllocated > numOfPictures) {
			removeFrames(list, totalPicsAllocated - numOfPictures);
		}

		printLayoutMap(list);

		return list;

	}

	private void addFrames(ArrayList<Integer> list, int frames) {
		
		// Each page that needs a layout gains at most one picture and never exceeds maxFrames, so
		// a single pass may leave part of the difference unassigned. E.g. start 1 and a list of 21
		// entries visits indexes 1 to 20.
		int start = book.getFirstLayoutPage();
		int end = list.size() - start;
		int j;
		
		for (int i = start; i <= end; i++) {
			if (book.pageNeedsLayout(i)) {  //add pic allocations only for pages that need a layout
				j = list.get(i).intValue();
				if ((j + 1) <= maxFrames) {
					list.set(i, j + 1);
					frames--;
					if (frames == 0) break;
				}
			}
		}
	}

	private void removeFrames(ArrayList<Integer> list, int frames) {
		// This mirrors addFrames: at most one picture is removed per page, and no page drops below
		// 1.
		int start = book.getFirstLayoutPage();
		int end = list.size() - start;
		int j;
		
		for (int i = start; i <= end; i++) {
			if (book.pageNeedsLayout(i)) { //remove pic allocations only from pages that need a layout
				j = list.get(i).intValue();
				if ((j - 1) >= 1) {
					list.set(i, j - 1);
					frames--;
					if (frames == 0) {
						break;
					}
				}
			}
		}

	}

	private void shuffleLayoutMap(ArrayList<Integer> map) {
		List<Integer> toShuffle = map.subList(book.getFirstLayoutPage(), map.size() - 1);
		Collections.shuffle(toShuffle); // shuffle it!
	}

	private void printLayoutMap(ArrayList<Integer> list) {

		if (DEBUG) {
			int total = 0;
			int pageNum = 0;
			for (Integer i : list) {
				PhotoBookApp.getLogger().debug("Page " + pageNum + "  :" + i);
				pageNum++;
				total += i;
			}
			PhotoBookApp.getLogger().debug("Pics allocated:" + total);
			PhotoBookApp.getLogger().debug("Pics supplied:" + numOfPictures);
		}
	}

	public int getMaxFrames() {
		return maxFrames;
	}

	public void setMaxFrames(int maxFrames) {
		this.maxFrames = maxFrames;
	}

	//-----------------------------------------------------------------------------------------------------
	// INNER CLASS FOR PROVIDING LAYOUTS
	//-----------------------------------------------------------------------------------------------------
	private class LayoutsPipe {

		/**
		 * Both pipes map a holder count (1..numOfBuckets) to the layouts with that many holders.
		 * mainPipe holds the passed layouts; secondaryPipe holds those read from the layout file,
		 * or is null when the file gives none.
		 */
		private HashMap mainPipe = null;
		private HashMap secondaryPipe = null;
		/**
		 * This scratch list is shared and is cleared at the start of each getLayout call.
		 */
		private Vector matching = new Vector();

		LayoutsPipe(int numOfBuckets, Vector layouts, File layoutFile) {
			super();
			initPipes(numOfBuckets, layouts, layoutFile);
		}

		public PageLayout getLayout(LayoutKey passedKey) {

			PageLayout result = null;

			// first look for match in user defined layouts
			matching.removeAllElements();
			findMatchingLayouts(passedKey, mainPipe);

			// Generated layouts are searched only when no passed layout matches the key exactly.
			if (matching.isEmpty() && secondaryPipe!=null) {
				// not found - check any generated layouts
				findMatchingLayouts(passedKey, secondaryPipe);
			}

			result = pickMatchingLayout();

			if (result == null) {
				// maybe try finding a similar layout instead, eg - could substitute 3 holders for 3 pics
				// with 1 caption, as both cases have the same # of frames.
				result = pickAnyLayout(passedKey.getNumOfHolders());
				if (DEBUG) PhotoBookApp.getLogger().debug(
						"No matching layout found for book orientation "
								+ book.getOrientation() + ". Layout key: "
								+ passedKey.toString() + " Picking any layout.");
			}

			return result;
		}

		private void findMatchingLayouts(LayoutKey passedKey, HashMap  pipe) {
			Vector layouts = (Vector) pipe.get(passedKey.getNumOfHolders());

			if (layouts != null && layouts.size() != 0) {
				Iterator i = layouts.iterator();
				while (i.hasNext()) {
					PageLayout layout = (PageLayout) i.next();
					LayoutKey key = layout.getKey();
					if (key.equals(passedKey))
						matching.add(layout);
				}
			}

		}

		public PageLayout pickMatchingLayout() {
			PageLayout result = null;

			// now choose randomly 1 from those matching the orientation
			if (matching.size() != 0) {
				// Shuffling and then taking the first element picks a random match.
				Collections.shuffle(matching);
				if (DEBUG) printMatchingLayouts(matching);
				result = (PageLayout) matching.elementAt(0);
			}

			return result;
		}

		public PageLayout pickAnyLayout(int numOfHolders) {
			PageLayout result = null;
			// Picks at random from this holder count's layouts in both pipes, and returns null
			// when there are none.
			Vector layouts = (Vector) mainPipe.get(numOfHolders);
			layouts = (layouts == null ? null : new Vector(layouts));
			if (secondaryPipe!=null) {
				layouts.addAll(((Vector)secondaryPipe.get(numOfHolders)));
			}

			if (layouts != null && layouts.size() != 0) {
				Random rand = new Random();
				int idx = rand.nextInt(layouts.size());
				result = (PageLayout) layouts.elementAt(idx);
			}

			return result;
		}

		private void initPipes(int numOfBuckets, Vector layouts, File layoutFile) {
			
			//store the passed layouts into a bucketised structure to allow quick access to them
			mainPipe = makeLayoutsBuckets(numOfBuckets, layouts);

			//now retrieve the layouts from the given file and do the same
			PageLayoutDAO dao = new PageLayoutDAO();
			dao.setSystemFile(layoutFile);
			dao.DEBUG = true;
			// Generated layouts are filtered by the book's orientation.
			Vector genLayouts = dao.retrieveLayouts(book.getOrientation());
			if (genLayouts!=null && !genLayouts.isEmpty()) {
				secondaryPipe = makeLayoutsBuckets(numOfBuckets, genLayouts);
			}
			

		}
		
		private HashMap makeLayoutsBuckets(int numOfBuckets, Vector layouts) {
			HashMap buckets = new HashMap(numOfBuckets);

			for (int i = 1; i <= numOfBuckets; i++) {
				buckets.put(i, new Vector());
			}

			if (layouts != null) {  //we may not have layouts at all
				Iterator i = layouts.iterator();
				while (i.hasNext()) {
					PageLayout layout = (PageLayout)i.next();
					// Keys are set on the passed layout objects themselves, so their holders see
					// the keys afterwards.
					layout.setKey(LayoutKey.generateKey(layout));
					int j = layout.getKey().getNumOfHolders();
					//note we skip items with frames more than how many buckets we created or whose
					//number of frames is zero
					if (j <=  numOfBuckets && j != 0) ((Vector) buckets.get(j)).add(layout);
				}
			}

			return buckets;
		}

		private void keyLayouts(Vector layouts) {
			Iterator i = layouts.iterator();
			while (i.hasNext()) {
				PageLayout layout = (PageLayout) i.next();
				layout.setKey(LayoutKey.generateKey(layout));
			}

		}

		private void printMatchingLayouts(Vector v) {
			if (!v.isEmpty()) {
				Iterator i = v.iterator();
				PageLayout pl = null;
				while (i.hasNext()) {
					pl = (PageLayout) i.next();
				}
			} else {
				PhotoBookApp.getLogger().debug(
						"+++++ Matching layouts are empty.");
			}
		}

	}

	public int getNumOfPictures() {
		return numOfPictures;
	}

}
