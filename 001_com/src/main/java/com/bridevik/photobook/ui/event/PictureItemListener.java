package com.bridevik.photobook.ui.event;

/**
 * Receives the selection changes of book items for picture editing.
 */
public interface PictureItemListener extends BookItemListener {
}
