/*
 * Holds the result of a drag-and-drop in the image list: the index moved from, the index moved to,
 * the count dropped, the dropped items and the gesture that began the drag, set in the constructor
 * and read through getters.
 */
package com.bridevik.swing.imagelist;

import java.awt.dnd.DragGestureEvent;
import java.util.List;

public class DropInfo {
	int moveFrom;
	int moveTo;
	int dropSize;
	List dropList;
	DragGestureEvent dge;

	public DropInfo(int moveFrom, int moveTo, int dropSize, List dropList, DragGestureEvent originalDragGestureEvent) {
		this.moveFrom = moveFrom;
		this.moveTo = moveTo;
		this.dropSize = dropSize;
		this.dropList = dropList;
		this.dge = originalDragGestureEvent;
	}

	public List getDropList() {
		return dropList;
	}

	public int getDropSize() {
		return dropSize;
	}

	public int getMoveFrom() {
		return moveFrom;
	}

	public int getMoveTo() {
		return moveTo;
	}

	public DragGestureEvent getoriginalDragGestureEvent() {
		return dge;
	}
}
