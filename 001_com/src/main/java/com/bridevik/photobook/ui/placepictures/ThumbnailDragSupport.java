package com.bridevik.photobook.ui.placepictures;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Makes an organizer item selectable with a click and draggable: the dragged item is handed to
 * PageOrgenizerView as the drag-and-drop thumbnail provider, which the view's drop target reads.
 */
class ThumbnailDragSupport {

	static void install(final Component item) {
		final TumbnailProvider provider = (TumbnailProvider) item;
		item.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				PageOrgenizerView.setCurrentSelection(provider);
				e.consume();
			}
		});
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(item, DnDConstants.ACTION_COPY,
				new DragGestureListener() {
					public void dragGestureRecognized(DragGestureEvent dge) {
						PageOrgenizerView.setCurrentSelection(provider);
						PageOrgenizerView.setDndThumbnailProvider(provider);
						dge.startDrag(DragSource.DefaultCopyDrop, new StringSelection(""), new DragSourceAdapter() {
							public void dragDropEnd(DragSourceDropEvent dsde) {
								PageOrgenizerView.setDndThumbnailProvider(null);
							}
						});
					}
				});
	}
}
