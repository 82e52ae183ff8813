/*
 * Keeps a book's page panels in order as a Swing list model for the editor. Element 0 and the last
 * element are not counted as regular pages. Renumbering sets each page's number to its list index,
 * except the last element, which gets the back-cover number. Inserts, removals and moves shift
 * elements and then renumber the affected range, so lookups by number in getPage and the spread
 * methods stay in step with positions. Spread pairs come from getSpreadMember, which subclasses
 * override, and makeSpread and breakSpread flag or clear both members of a pair. The model also
 * carries the current and previous page numbers, the spine panel and whether the spine is
 * selected.
 */
package com.bridevik.photobook.editor.book.model;

import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.EditorPage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * BookModel: BookModel class is the model for mainpanel; It handles many
 * pagination related requirements like make spread/break spread etc. It also
 * stores current and previous page. It also holds a spine panel.
 * 
 * 
 */
public class BookModel extends DefaultListModel {

	/**
	 * Number of the page being edited; addPage and removePage set it to the number of the page
	 * they handled.
	 */
	protected int currentPageNumber;

	/**
	 * Read by getPreviousPage, which resolves it through getPage only while it is within the
	 * regular pages or equals 1000.
	 */
	protected int previousPageNumber;
	/**
	 * The spine panel is not in the list; getCurrentPage returns it while the spine is selected,
	 * and makeSpread flags it for pages 0 and 1000.
	 */
	protected EditorPage spine;
	/**
	 * When true, getCurrentPage returns the spine instead of a list page.
	 */
	protected boolean isSpineSelected;

	public BookModel() {
		super();
		isSpineSelected = false;
	}

	/**
	 * 
	 * @param booktype
	 * @return BookModel
	 */
	public static BookModel createBookModel(BookType booktype) {
		return createBookModel(booktype, null);
	}

	/**
	 * Creates a bookModel of type as stated in booktype.
	 * @param booktype
	 * @param curentModel
	 * @return BookModel
	 */
	public static BookModel createBookModel(BookType booktype,
			BookModel curentModel) {
		BookModel model = new DefaultBookModel();
		// The checks run in order: a book start of 1 gives a left-start model even when duplex
		// pages are 0, otherwise 0 duplex pages gives a single-sided model, and otherwise the
		// default model stays.
		if (booktype.getBookStart() == 1) {
			// it is a left start book
			model = new LeftStartBookModel();
		} else if (booktype.getBookDuplexPages() == 0) {
			// it is a Single side book!
			model = new SingleSideBook();
		}
		// Carries over the spine, the page numbers and the selection from the model being
		// replaced, and adds the same page panel objects, so a change of book type keeps the open
		// pages.
		model.initModel(curentModel);
		return model;
	}

	/**
	 * Initializes the model using previous model values!
	 * @param model
	 */
	public void initModel(BookModel model) {
		if (model != null) {
			setSpine(model.getSpine());
			currentPageNumber = model.getCurrentPageNumber();
			previousPageNumber = model.getPreviousPageNumber();
			isSpineSelected = model.isSpineSelected();
			// On a freshly created model this reproduces the old order exactly; on a non-empty
			// model the old pages would be appended after the existing ones.
			Enumeration e = model.elements();
			while (e.hasMoreElements()) {
				this.addElement(e.nextElement());
			}
		}
	}

	public EditorPage getPage(int pageNumber) {

		EditorPage result = null;

		// The number 1000 resolves to the last element, and any other number is clamped to
		// 0..size-1. With 10 elements, getPage(15) returns element 9 and getPage(-2) returns
		// element 0; on an empty model elementAt throws.
		switch (pageNumber) {
		case 1000:
			result = (EditorPage) lastElement();
			break;
		default:
			result = (EditorPage) elementAt(Math.max(0,
					Math.min(pageNumber, getSize() - 1)));
		}

		return result;
	}

	public EditorPage getCurrentPage() {
		return isSpineSelected() ? spine : getPage(getCurrentPageNumber());
	}

	public boolean isLastPage(int pageNum) {
		// The element at size-2 is the last regular page because the final element is excluded;
		// its stored number is compared, not its index.
		return pageNum == ((EditorPage) elementAt(size() - 2)).getPage()
				.getNumber();
	}

	public int getLastPageNumber() {
		return ((EditorPage) elementAt(size() - 2)).getPage().getNumber();
	}

	public void addPage(EditorPage page) {
		addPage(page, false);
	}

	public void addPage(EditorPage page, boolean processSpread) {
		int pageNum = page.getPage().getNumber();
		if (pageNum != 1000) {
			// Inserting at the page's number shifts later elements up, and renumbering through
			// size-2 restores number equals index. Adding a page numbered 3 to F,1,2,3,4,B puts it
			// at index 3 and renumbers the old 3 and 4 to 4 and 5.
			add(pageNum, page);
			adjustPageNumbers(pageNum);
		} else {
			// A page numbered 1000 is appended as the last element, without renumbering.
			addElement(page);
		}

		if (processSpread && page.isSpread()) {
			makeSpread(page);
		}
		// Set even for 1000, so the current page then resolves to the last element.
		currentPageNumber = pageNum;
	}

	public void removePage(EditorPage page) {
		removePage(page, false);
	}

	public void removePage(EditorPage page, boolean processSpread) {
		// The spread is broken before removal because breakSpread finds both members through
		// getPage by number, which needs the page still in the list.
		if (processSpread && page.isSpread()) {
			breakSpread(page);
		}
		removeElement(page);
		Page p = page.getPage();
		// After removal, getLastPageNumber still reads the old number of the element now at
		// size-2, so the loop also reaches the last element. Removing page 2 from F,1,2,3,4,5,B
		// renumbers 3,4,5 to 2,3,4 and gives the final element the back-cover number.
		if (p != null && p.getNumber() != getLastPageNumber()) {
			adjustPageNumbers(p.getNumber(), getLastPageNumber());
		}
		currentPageNumber = p.getNumber();
	}

	public void movePage(int fromIndex, int toIndex) {
		if (fromIndex == toIndex) {
			return;
		}

		EditorPage page = (EditorPage) getElementAt(fromIndex);

		// The spread is cleared for the page and its old partner before the move, then for the
		// moved page and its partner by index at the destination.
		breakSpread(getPage(fromIndex));
		removeElementAt(fromIndex);
		insertElementAt(page, toIndex);
		breakSpread(toIndex);

		// Only the positions between the two indexes change, so only that range is renumbered, in
		// ascending order either way.
		if (fromIndex < toIndex) {
			adjustPageNumbers(fromIndex, toIndex);
		} else {
			adjustPageNumbers(toIndex, fromIndex);
		}
	}

	public EditorPage replacePage(EditorPage newPage) {
		// indexOf(Page) maps the page's number to a position, or to the last element for the
		// back-cover number, so the new panel replaces the one holding that number.
		int idx = indexOf(newPage.getPage());
		set(idx, newPage);
		return newPage;
	}

	public int getRegularPageCount() {
		// Excludes element 0 and the last element.
		return size() - 2;
	}

	public int getPageCount() {
		return size();
	}

	public List<EditorPage> getPages() {
		List<EditorPage> result = new ArrayList<EditorPage>();
		Enumeration<EditorPage> e = elements();
		while (e.hasMoreElements()) {
			result.add(e.nextElement());
		}
		return result;
	}

	public List<EditorPage> getRegularPages() {
		List<EditorPage> result = getPages();
		// Trims a fresh copy, so the model itself is unchanged; this needs at least two elements.
		result.remove(0);
		result.remove(result.size() - 1);
		return result;
	}

	protected void adjustPageNumber(int index) {
		EditorPage panel = (EditorPage) elementAt(index);
		Page page = panel.getPage();
		// Only the final element gets the back-cover number instead of its index.
		if (panel != lastElement()) {
			page.setNumber(index);
		} else {
			page.setNumber(Page.BACK_COVER_NUMBER);
		}
	}

	protected void adjustPageNumbers(int startIndex) {
		// size-2 is the last regular index, so the last element is left untouched.
		adjustPageNumbers(startIndex, getSize() - 2);
	}

	protected void adjustPageNumbers(int startIndex, int endIndex) {
		for (int i = startIndex; i <= endIndex; i++) {
			adjustPageNumber(i);
		}
	}

	public EditorPage getSpreadMember(EditorPage panel) {
		EditorPage result = null;
		int i = getSpreadMember(panel.getPage().getNumber());
		if (i != -1) {
			result = getPage(i);
		}
		return result;
	}

	// returns -1 if can't spread a source page
	// Otherwise it returns the spread target page
	public int getSpreadMember(int pageNumber) {
		int result = -1;
		// Pages 0 and 1000 pair with each other, while page 1 and the last regular page never
		// pair. Any other page pairs even with the next odd: with 8 elements, 2 pairs with 3 and 5
		// with 4, but 6 fails the size-2 bound and gets -1.
		switch (pageNumber) {
		case 0:
			result = 1000;
			break;
		case 1000:
			result = 0;
			break;
		case 1:
			break;
		default:
			if (pageNumber < getPageCount() - 2) {
				if (pageNumber % 2 == 0) {
					result = pageNumber + 1;
				} else {
					result = pageNumber - 1;
				}
			}
		}
		return result;
	}

	public void makeSpread(int pageNumber) {
		switch (pageNumber) {
		case 0:
			getPage(1000).setSpread(true);
			spine.setSpread(true);
			break;
		case 1000:
			getPage(0).setSpread(true);
			spine.setSpread(true);
			break;
		// 1005 flags page 0 and the last element but leaves the spine unchanged.
		case 1005:
			getPage(0).setSpread(true);
			getPage(1000).setSpread(true);
			break;
		default:
			// The partner comes from getSpreadMember, so the same call pairs differently per book
			// type; -1 leaves both pages unflagged.
			int secondMember = getSpreadMember(pageNumber);
			if (secondMember != -1) {
				getPage(pageNumber).setSpread(true);
				getPage(secondMember).setSpread(true);
			}
		}
	}

	public void breakSpread(int pageNumber) {
		// For 0 and 1000 this clears the two outer pages, but the spine keeps its flag.
		int secondMember = getSpreadMember(pageNumber);
		if (secondMember != -1) {
			getPage(pageNumber).setSpread(false);
			getPage(secondMember).setSpread(false);
		}
	}

	public void makeSpread(EditorPage panel) {
		makeSpread(panel.getPage().getNumber());
	}

	public void breakSpread(EditorPage panel) {
		breakSpread(panel.getPage().getNumber());
	}

	protected int indexOf(Page page) {

		// lastElement() returns Object, so this call resolves to the inherited indexOf(Object)
		// search instead of recursing into this method.
		return (page.getNumber() == Page.BACK_COVER_NUMBER) ? indexOf(lastElement()) : page
				.getNumber();
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(int currentPageNumber) {

		this.currentPageNumber = currentPageNumber;
	}

	public int getPreviousPageNumber() {
		return previousPageNumber;
	}

	public EditorPage getPreviousPage() {
		EditorPage result = null;
		// Numbers beyond the last regular page give null instead of being clamped by getPage,
		// except 1000, which maps to the last element.
		if (previousPageNumber <= getLastPageNumber()
				|| previousPageNumber == 1000) {
			result = getPage(getPreviousPageNumber());
		}
		return result;
	}

	public void setPreviousPageNumber(int previousPageNumber) {
		this.previousPageNumber = previousPageNumber;
	}

	public EditorPage getSpine() {
		return spine;
	}

	public void setSpine(EditorPage spine) {
		this.spine = spine;
	}

	public boolean isSpineSelected() {
		return isSpineSelected;
	}

	public void setSpineSelected(boolean isSpineSelected) {
		this.isSpineSelected = isSpineSelected;
	}

	/**
	 * The left page of a book must always have it's position as right
	 * The right page of a book must always have it's position as left
	 * @param pageNumber
	 * @return boolean
	 */
	public boolean canInsertAt(int pageNumber) {
		// 1000 is never an insertion point.
		boolean result = pageNumber != 1000 ? true : false;
		if (result) {
			// The last regular page has no regular page after it, so only its own anchor is
			// checked. Elsewhere, a right-anchored page or a left-anchored next page refuses the
			// insertion.
			if(isLastPage(pageNumber)){
				result = getPage(pageNumber).getPage().getPosition().getPosition() != Page.PagePosition.ANCHOR_RIGHT;
			}
			else{
				result = (getPage(pageNumber).getPage().getPosition().getPosition() != Page.PagePosition.ANCHOR_RIGHT)&&(getPage(pageNumber+1).getPage().getPosition().getPosition() != Page.PagePosition.ANCHOR_LEFT);
			}
		}
		return result;
	}

	/**
	 * Scans the book forward, then backward, from pageNumber and returns the
	 * index of the page at which a new page can be inserted
	 * @param pageNumber
	 * @return int
	 */
	public int getInsertionIndexAt(int pageNumber) {
		// Returns pageNumber when allowed. Otherwise it returns the first allowed number above it
		// up to the last regular page, then the first allowed number below it down to 1, and -1 if
		// neither exists.
		int result = -1;
		if (!canInsertAt(pageNumber)) {
			boolean found = false;
			int i;
			for (i = pageNumber; i <= getLastPageNumber(); i++) {
				if (canInsertAt(i)) {
					result = i;
					found = true;
					break;
				}
			}
			if (!found) {
				for (i = pageNumber; i >= 1; i--) {
					if (canInsertAt(i)) {
						result = i;
						break;
					}
				}
			}
		} else {
			result = pageNumber;
		}
		return result;
	}
}
