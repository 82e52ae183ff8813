/*
 * Base for image-list drag payloads that keeps the gesture which began the transfer; subclasses
 * supply the data.
 */
package com.bridevik.swing.imagelist;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

public abstract class ImageListTransferable implements Transferable {

	DragGestureEvent dge = null;


	public ImageListTransferable(DragGestureEvent dge) {
		super();
		this.dge = dge;
	}

	public DragGestureEvent getDragGestureEvent() {
		return dge;
	}

}
