/*
 * Single-sided variant of the book model: regular pages never form spreads, only 0 and 1000 pair
 * with each other, and a move relocates two adjacent pages together.
 */
package com.bridevik.photobook.editor.book.model;

import com.bridevik.photobook.editor.book.EditorPage;

/**
 * SingleSideBook: Here no two regular pages can make a spread.
 * 
 * 
 */
public class SingleSideBook extends BookModel {
	
	public int getSpreadMember(int pageNumber) {
		int result = -1;
		switch (pageNumber) {
		case 0:
			result = 1000;
			break;
		case 1000:
			result = 0;
			break;

		default:
			result = -1;
		}
		return result;
	}

	public void movePage(int  fromIndex, int toIndex){
		// An even index is rounded up to the next odd one, so 4 and 5 both become 5 and the pages
		// at 5 and 6 move.
		int adjustedFromIndex = fromIndex + (fromIndex % 2 == 0 ? 1 : 0);
		int adjtedToIndex = toIndex + (toIndex % 2 == 0 ? 1 : 0);
		if(adjustedFromIndex == adjtedToIndex){
			return;
		}

		EditorPage pagePageRight = (EditorPage) getElementAt(adjustedFromIndex);
		EditorPage pagePageLeft = (EditorPage) getElementAt(adjustedFromIndex+1);
		EditorPage pageTargetPage = (EditorPage) getElementAt(adjtedToIndex);

		breakSpread(getPage(adjustedFromIndex));
		breakSpread(getPage(adjustedFromIndex+1));
		removeElement(pagePageLeft);removeElement(pagePageRight);
		// The target's position is read after both removals. Both pages are inserted at the same
		// index, right page last, so they land after the target and its follower, right then left.
		int finalTo = indexOf(pageTargetPage);
		insertElementAt(pagePageLeft, finalTo+2);
		insertElementAt(pagePageRight, finalTo+2);

		if (fromIndex < toIndex) {
			adjustPageNumbers(fromIndex, toIndex);
		} else {
			adjustPageNumbers(toIndex, fromIndex);
		}
	}

}
