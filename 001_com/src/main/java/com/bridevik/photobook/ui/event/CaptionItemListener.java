package com.bridevik.photobook.ui.event;

/**
 * Receives the selection changes of book items for caption editing.
 */
public interface CaptionItemListener extends BookItemListener {
}
