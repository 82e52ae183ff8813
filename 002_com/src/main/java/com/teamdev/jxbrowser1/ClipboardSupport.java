/*
 * Declares cut, copy and paste on a page's selection, each with a query telling whether it is
 * possible now and an overload that takes a DOM Node; delete has neither.
 */
package com.teamdev.jxbrowser1;

import org.w3c.dom.Node;

/**
 * Clipboard commands on the selection of a page.
 */
public interface ClipboardSupport {
    void cutSelection();

    void cutSelection(Node node);

    boolean canCutSelection();

    void copySelectionToClipboard();

    void copySelectionToClipboard(Node node);

    boolean canCopySelection();

    void pasteClipboardContent();

    void pasteClipboardContent(Node node);

    boolean canPasteClipboardContent();

    void deleteSelection();
}
