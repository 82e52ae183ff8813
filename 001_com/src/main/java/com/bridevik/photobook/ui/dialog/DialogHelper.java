/*
 * Static helpers that build the text reporting an odd page count in the book open in the main
 * window, optionally followed by instructions to correct it.
 */
package com.bridevik.photobook.ui.dialog;

import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;

public class DialogHelper {

    private DialogHelper() {}

    /**
     * Appends the editor's page count minus two to the localized prefix; with 23 pages in the
     * editor, the text ends in 21.
     */
    public static String makeReportReasonOddPageCount(MainWindow window) {
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("PAGE_COUNT_ODD") //$NON-NLS-1$
                  + (window.getUIContext().getBookEditor().getPageCount() - 2));
        return sb.toString();
    }

    public static String makeReportInstructionsOddPageCount(MainWindow window) {
        StringBuffer sb = new StringBuffer();
        sb.append(makeReportReasonOddPageCount(window));
        sb.append(Environment.NEWLINE);
        sb.append(Messages.getString("CORRECT_PAGE_COUNT")); //$NON-NLS-1$
        return sb.toString();
    }
}
