package com.bridevik.photobook.clipboard;

import java.awt.datatransfer.Clipboard;

/**
 * The photo-book editor's own clipboard for cut, copy and paste of page items (a ClipboardVector).
 * It is kept apart from the system clipboard, so its contents are only ever the program's own
 * item lists (the callers cast them to ClipboardVector).
 */
public class InternalClipboard extends Clipboard {

	public InternalClipboard() {
		super("PhotoBookClipboard");
	}
}
