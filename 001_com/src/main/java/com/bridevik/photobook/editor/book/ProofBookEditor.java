package com.bridevik.photobook.editor.book;

import com.bridevik.Messages;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.helper.PageLayoutGrid;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.swing.ProgressReporter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Book editor whose regular pages may be proof pages laid out on a grid. Picture and caption
 * operations here act only on those proof pages.
 */
public class ProofBookEditor extends BookEditor {
	/**
	 * While this constant is true, every reflow prints the names of the pictures it moves to
	 * standard output.
	 */
	private static final boolean DEBUG = true;
	
	public ProofBookEditor() {
		super();
	}
	
	public ProofBookEditor(MainWindow window) {
		super(window);
	}
	
	/**
	 * Gathers the contents after the start page's first free cell and from all later proof pages,
	 * then refills those pages in order.
	 */
	public void reflowProofPages(EditorPage fromPage) {
		List<PageLayoutGrid.PictureCaptionPair> contents = new ArrayList<PageLayoutGrid.PictureCaptionPair>();
		
		ProofBookEditorPage startPage = null;
		// Any page that is not a proof page starts the reflow at the first proof page. With no
		// proof pages at all, get(0) throws IndexOutOfBoundsException.
		if (fromPage instanceof ProofBookEditorPage) {
			startPage = (ProofBookEditorPage)fromPage;
		} else {
			startPage = this.getFirstProofBookPage();
		}
		
		if (DEBUG) {
			System.out.println("Selecting content on page: " + startPage.getPage().getNumber());
		}
		/* add cells from first page, but skip the first ones considered already used */
		List<PageLayoutGrid.PictureCaptionPair> startPageContents = 
			startPage.getContents(startPage.getFirstFreeCell() + 1);
		if (DEBUG) {
			for (PageLayoutGrid.PictureCaptionPair content : startPageContents) {
				System.out.println(content.picture.getImagePath().getName());
			}
		}
		contents.addAll(startPageContents);
		
		/* Collect content from all of the other pages */
		List<ProofBookEditorPage> allProofPages = this.getProofPages();
		
		//fill other pages
		List<ProofBookEditorPage> pages = allProofPages
			.subList(allProofPages.indexOf(startPage) + 1, allProofPages.size());
		
		// These are the proof pages after startPage. If startPage is missing from the list,
		// indexOf gives -1 and all proof pages are included.
		for (ProofBookEditorPage page : pages) {
			List<PageLayoutGrid.PictureCaptionPair> pageContents = page.getContents();
			if (DEBUG) {
				System.out.println("Selecting content on page: " + page.getPage().getNumber());
				for (PageLayoutGrid.PictureCaptionPair content : pageContents) {
					System.out.println(content.picture.getImagePath().getName());
				}
			}
			contents.addAll(pageContents);
		}
		
		if (DEBUG) {
			System.out.println("--------- All content to allocate:");
			for (PageLayoutGrid.PictureCaptionPair content : contents) {
				System.out.println(content.picture.getImagePath().getName());
			}
		}
		
		/* Put content back to the first page - just the required amount */
		int cellCount = startPage.getCellCount(startPage.getFirstFreeCell());
		if (DEBUG) {
			System.out.println("--------- First page cell count to allocate: " + cellCount);
		}

		if (cellCount > contents.size()) {
			cellCount = contents.size();
		}
		List<PageLayoutGrid.PictureCaptionPair> toAllocate = contents.subList(0, cellCount);
		if (DEBUG) {
			System.out.println("--------- First page first free cell: " + startPage.getFirstFreeCell());
			System.out.println("--------- First page content to allocate:");
		}
		
		startPage.setContents(startPage.getFirstFreeCell(), toAllocate);
		if (DEBUG) {
			for (PageLayoutGrid.PictureCaptionPair pair : toAllocate) {
				System.out.println(pair.picture.getImagePath().getName());
			}
		}
		// Clearing the subList view also removes these items from contents, so the next subList(0,
		// n) starts at the first unplaced item.
		toAllocate.clear();
		
		/* Re-allocate content back to all the pages in order */
		for (ProofBookEditorPage page : pages) {
			/* If there is no more content at all: finished */
			if (contents.size() == 0) {
				break;
			}
			
			// Example: with 10 items left and a page that takes 6, this page gets 6 and the next
			// page gets the remaining 4.
			cellCount = page.getCellCount();

			/* If there is less content left than the next page can take, take all of it */
			if (cellCount > contents.size()) {
				cellCount = contents.size();
			}
			
			toAllocate = contents.subList(0, cellCount);
			page.setContents(toAllocate);
			toAllocate.clear();
		}
	}
	
	/**
	 * Assigns pics in order to the editable picture slots of proof pages, page by page. The copy
	 * keeps the subList clearing below from changing the caller's list.
	 */
	public void fillProofPages(List<File> pics, ProgressReporter reporter) {
		MessageFormat mf = new MessageFormat(Messages.getString("AUTOFILL_LOADING_PAGES"));
		Object[] args = new Object[1];
		ArrayList<File> allPictures = new ArrayList<File>(pics);
		
		for (ProofBookEditorPage page : this.getProofPages()) {
			if (allPictures.size() == 0) {
				break;
			}
	
			int count = page.getEditablePictures().size();
			// Pages without editable pictures take nothing and are skipped.
			if (count == 0) {
				continue;
			}
			
			if (count > allPictures.size()) {
				count = allPictures.size();
			}
			
			if (reporter != null) {
				args[0] = page.getPage().getNumber();
				reporter.setMessage(mf.format(args));
			}
			
			List<File> pictures = allPictures.subList(0, count);
			page.autoFillPictures(pictures);
			pictures.clear();
			
			// The layout grid is updated after each page is filled.
			page.updateLayoutGrid();
		}
	}
	
	/**
	 * Returns only the pages that were replaced or added, not the ones removed.
	 */
	public List<EditorPage> preparePages(int numOfPages, Dimension grid) {
		List<EditorPage> result = new ArrayList<EditorPage>();
		
		//replace unused non-proof pages with proof pages of the same number
		for (EditorPage page : this.getUnusedNonProofPages()) {
			Page newPage = new Page();
			newPage.setNumber(page.getPage().getNumber());
			newPage.setProofBookGrid(grid);
			
			result.add(this.replacePage(newPage));
		}
		
		//add more pages after the last page
		int diff = numOfPages - this.getRegularPages().size();
		// Replacements keep the number of regular pages unchanged. Example: 24 pages wanted, 20
		// regular pages and last page number 20 means pages 21 to 24 are added.
		if (diff > 0) {
			int insertionIndex = this.getLastPageNumber();
			for (int i = 1; i <= diff; i++) {
				Page page = new Page();
				page.setNumber(insertionIndex + i);
				page.setProofBookGrid(grid);
				result.add(this.addPage(page));
			}
		//remove surplus pages
		} else if (diff < 0) {
			// Surplus pages are taken from the end of the proof page list, last page first, never
			// more than there are proof pages.
			diff = Math.abs(diff);
			List<ProofBookEditorPage> pages = this.getProofPages();
			for (int i = pages.size() - 1; i >= Math.max(0, pages.size() - diff); i--) {
				this.removePage(pages.get(i));
			}
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookEditor#makeEditorPage(com.bridevik.photobook.domain.Page)
	 */
	@Override
	protected EditorPage makeEditorPage(Page page) {
		EditorPage panel = null;
		// Only pages carrying a proof grid become proof pages; both kinds are built with the same
		// arguments.
		if (page.hasProofBookGrid()) {
			panel = new ProofBookEditorPage(
				window.getWindow(),
				new Rectangle(),
				true,
				true,
				0, window);
		} else {
			panel = new EditorPage(
				window.getWindow(),
				new Rectangle(),
				true,
				true,
				0, window);
		}
		
		return panel;
	}
	
	public List<ProofBookEditorPage> getProofPages() {
		List<ProofBookEditorPage> result = new ArrayList<ProofBookEditorPage>();
	
		/* Pull in from all regular pages */
		for (EditorPage page : this.getRegularPages()) {
			if (page instanceof ProofBookEditorPage) {
				result.add((ProofBookEditorPage)page);
			}
		}
		return result;
	}
	
	/**
	 * fromPage must be a proof page. Otherwise indexOf returns -1 and subList throws
	 * IndexOutOfBoundsException.
	 */
	public List<ProofBookEditorPage> getProofPages(EditorPage fromPage) {
		List<ProofBookEditorPage> pages = getProofPages();
		return pages.subList(pages.indexOf(fromPage), pages.size());
	}
	
	public ProofBookEditorPage getFirstProofBookPage() {
		return this.getProofPages().get(0);
	}
	
	public List<EditorPage> getNonProofPages() {
		return this.getNonProofPages(false);
	}
	
	/**
	 * Returns the non proof book pages, without cover pages, that already have something on them
	 */
	public List<EditorPage> getUsedNonProofPages() {
		return this.getNonProofPages(false, true);
	}
	
	/**
	 * Returns the non proof book pages, without cover pages, that are empty - 
	 * empty refers to no items and no user picture background image
	 */
	public List<EditorPage> getUnusedNonProofPages() {
		// Unused means non-proof regular pages minus the ones counted as used.
		List<EditorPage> nonProofPages = this.getNonProofPages();
		List<EditorPage> usedNonProofPages = this.getUsedNonProofPages();
		
		Iterator<EditorPage> i = nonProofPages.iterator();
		while (i.hasNext()) {
			if (usedNonProofPages.contains(i.next())) {
				i.remove();
			}
		}
		
		return nonProofPages;
	}
	
	public List<EditorPage> getNonProofPages(boolean includeCovers) {
		return this.getNonProofPages(includeCovers, false); 
	}
	
	private List<EditorPage> getNonProofPages(boolean includeCovers, boolean usedOnly) {
		List<EditorPage> result = new ArrayList<EditorPage>();
	
		List<EditorPage> pages = includeCovers ? this.getPages() : this.getRegularPages();
		for (EditorPage page : pages) {
			if (page instanceof ProofBookEditorPage) {
				continue;
			}
			
			if (usedOnly) {
				// Pages that are not event handlers, or are layout-locked, always count as used,
				// so preparePages never replaces them.
				if (!page.isEventHandler() || page.isLayoutLocked()) {
					result.add(page);
					continue;
				}
				if (!page.getItems().isEmpty()) {
					result.add(page);
					continue;
				}
				
				/*
				 * Otherwise the page counts as used only if it has a user
				 * image as picture background
				 */
				if (page.getPictureBackground() != null && page.getPictureBackground().isUserImage()) {
					result.add(page);
					continue;
				}

			} else {
				result.add(page);
			}
		}
		
		return result;
	}
	
	public Vector<File> getProofPictures() {
		Vector<File> result = new Vector<File>();
		
		for (ProofBookEditorPage page : this.getProofPages()) {
			result.addAll(page.getPagePictureFiles(false));
		}
		
		return result;	
	}
	
	public Vector<File> getNonProofPictures() {
		Vector<File> result = new Vector<File>();
		
		for (EditorPage page : this.getNonProofPages(true)) {
			result.addAll(page.getPagePictureFiles(true));
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookEditor#getFreeBookCaptions()
	 */
	@Override
	public List<CaptionText> getFreeBookCaptions() {
		List<CaptionText> result = new ArrayList<CaptionText>();
		
		// Only proof pages supply free captions.
		for (EditorPage page : this.getProofPages()) {
			result.addAll(page.getFreeCaptions());
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookEditor#updatePageCommands()
	 */
	@Override
	public void updatePageCommands() {
		super.updatePageCommands();
	}
	
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookEditor#updateCommandsOnOpen()
	 */
	@Override
	protected void updateCommandsOnOpen() {
		super.updateCommandsOnOpen();
		// The proof grid dialog is enabled only while a book is open.
		this.window.getCommandContext().getShowProofBookGridDialog().setEnabled(true);
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookEditor#updateCommandsOnClose()
	 */
	@Override
	protected void updateCommandsOnClose() {
		super.updateCommandsOnClose();
		this.window.getCommandContext().getShowProofBookGridDialog().setEnabled(false);
	}
}
