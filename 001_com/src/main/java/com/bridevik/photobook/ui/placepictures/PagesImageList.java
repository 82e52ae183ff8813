/*
 * Ordered pages of a photo book, with index 0 as the cover and each page a PageImages of PaheImage
 * slots. It is built from a flat file list plus per-page image counts, edited by the view's move,
 * delete and insert calls, and most edits end by normalizing every page. Spread numbers are mapped
 * to page indexes according to the product's start page and sidedness. The two output methods
 * first strip placeholder images, so the layout counts and the file list they return line up.
 */
package com.bridevik.photobook.ui.placepictures;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.CoverType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

public class PagesImageList extends ArrayList<PageImages> {
	BookProduct bookProduct;
	/********************************************************************************************************************
	 * Section - Construction & Initialization 
	 ********************************************************************************************************************/
	protected PagesImageList(Vector pictureFiles, ArrayList<java.lang.Integer> layoutMap, BookProduct bookProduct){
	    // Capacity only; the page count is max(minPages, layoutMap size). Files are consumed in
	    // order, layoutMap.get(i) per page, and placeholders fill the slots once files run out: 3
	    // files, map [2,2] and a minimum of 4 give pages [f0,f1], [f2,blank], [], []. Each file
	    // must be a RotatedFile.
	    super(bookProduct.getMaxPages());
	    this.bookProduct = bookProduct;
		int numPfPages = Math.max(bookProduct.getMinPages(), layoutMap.size());
		int pictIndex = 0;//counts pictures as the are placed one by one 
		for(int i = 0;i<numPfPages;i++){
			PageImages page = new PageImages();
			if(i < layoutMap.size()){
				for(int j =0;j< layoutMap.get(i).intValue();j++){
					page.add(pictIndex < pictureFiles.size()? new PaheImage((RotatedFile)pictureFiles.get(pictIndex++)): new PaheImage());
				}
			}
			add(page);
		}	
		normelizePageImageList();
	}

	protected int getCoverIndex(){
		return 0;
	}
	/**
	 * Returns {left, right} page indexes for a 1-based spread number, with -1 for an absent side.
	 * Start page 1: spread 3 gives 5 and 6. Single-sided: only the right side, index n, until n
	 * reaches size. Otherwise spread 1 is page 1 alone on the right, and spread n gives 2n-2 and
	 * 2n-1; with 6 pages, spread 4 gives 6 and 7, both past the end, so both become -1.
	 */
	protected int[] getSpreadImdex(int index){
		int[] spreadInfo = new int[2];
		spreadInfo[0] = -1;
		spreadInfo[1] = -1;
		if(bookProduct.getBookStart() == 1){//Books starting with page 1		
			spreadInfo[0] = (index-1) * 2 + 1;
			spreadInfo[1] = spreadInfo[0] + 1;
		}else if(bookProduct.isSingleSidePagesBook()){
			spreadInfo[1] = index >= size()?-1:index;
		}else {
			//the first spread holds only page 1
			if(index == 1){
				spreadInfo[1] = 1;
			}else{
				spreadInfo[0] = (index-1) * 2;
				spreadInfo[1] = spreadInfo[0] + 1;
				if(spreadInfo[1] >= size())
					spreadInfo[1] = -1;
				if(spreadInfo[0] >= size())
					spreadInfo[0] = -1;
			}
		}
		return spreadInfo;
	}

	/********************************************************************************************************************
	 * Section - Process Struture
	 ********************************************************************************************************************/
	protected void normelizePageImageList(){
		for(PageImages p:this){
			p.normelizePageImageList();
		}
	}
	
	protected void clearAllEmptyImages(){
		for(PageImages p:this){
			p.clearAllEmptyImages();
		}
	}
	protected ArrayList<FileProvider> getListItems(){
		ArrayList al = new ArrayList(200);
		for(PageImages p:this){
			p.addPageItems(al);
		}
		return al;
	}
	/**
	 * Indexes into the images of all pages taken in order: with page sizes [2,3], index 3 skips 2
	 * and returns the second page's image 1; past the total it returns null.
	 */
	protected PaheImage getImage(int index){
		int result = 0;
		for(PageImages p:this){
			if(index < p.size())
				return p.get(index);
			else 
				index -= p.size();
			result++;
		}
		return null;
	}
	
	/********************************************************************************************************************
	 * Section - Move/Remove Logic
	 ********************************************************************************************************************/

	protected boolean hasCustomozedCover(){
		return bookProduct.getCoverType().getType() == CoverType.COVER_TYPE_CUSTOM;
	}
	
	/**
	 * False for the cover and for single-sided books. With start page 1 odd indexes are left
	 * pages; otherwise even indexes are.
	 */
	protected boolean isPageLeftPage(int index){
		boolean result = false;
		if(index > 0 && !bookProduct.isSingleSidePagesBook()){
			result = (index - (bookProduct.getBookStart() == 1? 1:0))  % 2 == 0;
		}
		return result;
	}
	/**
	 * 0 is the front cover and any index past the last page is the back cover, checked before the
	 * negative case; other indexes show as their number.
	 */
	protected String getPageName(int pageNumber){
		String result = "";
		if(pageNumber == 0)
			result = Messages.getString("FRONT_COVER") ;
		else if (pageNumber > size() - 1)
			result =Messages.getString("BACK_COVER") ;
		else if (pageNumber < 0 )
			result = " ";
		else 
			result = "" + pageNumber;
		return result;
	}
	/**
	 * Adds pageIncrement empty pages when size is at most maxPages and size plus the increment
	 * does not exceed maxPages + 1; it then returns 0, or maxPages when refused. With a maximum of
	 * 40 and an increment of 4, size 37 may grow to 41 but size 38 is refused.
	 */
	protected int insertNewPages(){
		int result = 0;
		Debug.debug("MaxPages = " + bookProduct.getMaxPages());
		Debug.debug("PageIncrement = " + bookProduct.getPageIncrement());
		Debug.debug("size = " +size());
		Debug.debug( "" + bookProduct.getMaxPages() +" <  " + size()  +" || " + (size()+bookProduct.getPageIncrement())  + " > " + bookProduct.getMaxPages());
		if(bookProduct.getMaxPages() >= size() && !((size() + bookProduct.getPageIncrement()) > bookProduct.getMaxPages()+1)){
			for(int i =0;i<bookProduct.getPageIncrement();i++){
				this.add(new PageImages());
			}
			normelizePageImageList();
		}else{
			result = bookProduct.getMaxPages();
		}
		return result;
	}
	
	/********************************************************************************************************************
	 * Section - Output functions
	 ********************************************************************************************************************/
	protected ArrayList<java.lang.Integer> getLayoutMap(){
		// Strips placeholder images from the pages themselves before counting, so this call
		// changes the list.
		clearAllEmptyImages();
		ArrayList<java.lang.Integer> layoutMap = new ArrayList<java.lang.Integer>() ;
		for(PageImages p:this){
			layoutMap.add(new java.lang.Integer(p.size()));
		}
		return layoutMap;
	}
	
	protected Vector extractProcessedFiles(){
		// Also strips placeholders first, then takes each remaining item's file in page order.
		clearAllEmptyImages();
		ArrayList<FileProvider> files =  getListItems();
		Vector result = new Vector();
		for(FileProvider fp:files){
			result.add(fp.getFile());
		}
		return result;
	}
	/********************************************************************************************************************
	 * Section - Page/Image move & Delete functions 
	 ********************************************************************************************************************/
	protected PageImages getPage(PaheImage image){
		// Returns the first page containing the image; PaheImage does not override equals, so this
		// matches by identity.
		for(PageImages p:this){
			if(p.contains(image))
				return p;
		}
		return null;
	}
	/**
	 * Refused with a dialog when removal would reach the product minimum (minPages >= size - 1) or
	 * when the page is not empty. Otherwise the page is removed, an empty last page is removed
	 * too, and (size - 1) % pageIncrement empty pages are appended: with an increment of 2 and 8
	 * pages left, one page is added.
	 */
	protected void deletePage(Component parent, PageImages page){
		if(bookProduct.getMinPages() >= size() -1){
			String[] params ={ ""+bookProduct.getMinPages(),getPageName(indexOf(page))};
			SwingTools.showMessageDialog(parent, Messages.getString("PAGE_CANT_BE_DELETE_BOOK_MIN",params));
		}else if(!page.isEmptyPage()){
			String[] params ={getPageName(indexOf(page))};
			SwingTools.showMessageDialog(parent, Messages.getString("PAGE_CANT_BE_DELETE_NON_EMPTY",params));
		}else{
			remove(page);
			if(get(size() -1).isEmptyPage()){//last page is a disposable page - remove it
				remove(size() -1);
			}
			int addEmptyPages = (size() - 1) % bookProduct.getPageIncrement() ;
			for(int i =0;i < addEmptyPages;i++){
				add(new PageImages());
			}
		}
	}
	
	/**
	 * Removing first means droppedOn's index is read after the shift, so inserting before or after
	 * it lands next to the target; null or identical arguments change nothing.
	 */
	protected void movePage(PageImages droppedPage, PageImages droppedOn, boolean before){
		if(droppedPage != null && droppedOn != null && droppedPage != droppedOn){
			remove(droppedPage);
			int index  = indexOf(droppedOn);
			add(before?index:index+1,droppedPage);
			normelizePageImageList();
		}
	}
	protected void deleteImage(PaheImage image){
		PageImages srcPage = getPage(image);
		if(srcPage != null){
			srcPage.remove(image);
			normelizePageImageList();
		}
	}
	protected void moveImage(PaheImage src,PaheImage dst, boolean before){
		PageImages srcPage = getPage(src);
		PageImages dstPage = getPage(dst);
		if(srcPage != null && dstPage != null && src != dst){
			// Removed first, so dst's index reflects the shifted page.
			srcPage.remove(src);
			int index  = dstPage.indexOf(dst);
			// An out-of-range index falls back to appending at the end of the destination page.
			try{
				dstPage.add(before?index:index+1,src);
			}catch(java.lang.IndexOutOfBoundsException e){
				dstPage.add(src);
			}
			normelizePageImageList();
		}
	}

	/**
	 * Flat-index variant: removes src from the first page holding it, then inserts it just before
	 * dst, whose index is read after the removal; it does not normalize the pages.
	 */
	protected void moveImage(int srcImageIndex, int dstImageIndex) {
		PaheImage src = getImage(srcImageIndex);
		PaheImage dst = getImage(dstImageIndex);
		if(src == null || dst == null || src == dst)
			return;
		for(PageImages p: this){
			if(p.remove(src)){
				break;
			}
		}
		for(PageImages p: this){
			if(p.indexOf(dst) > -1){
					p.add(p.indexOf(dst), src);
					break;
			}
		}
		
	}

}
