/*
 * Closes the open book. If the project has unsaved changes and this is not the in-store system, it
 * first asks whether to save, skip saving or cancel. It then tears down the browser, tabs, toolbar
 * and editor listeners, clears the project and returns to book editor mode. performed records
 * whether the close went through, and execute() returns it.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class BookCloseCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Reset at the start of each doIt and set only once the teardown has begun, so a cancel or a
     * failed save leaves it false.
     */
    private boolean performed;

    public BookCloseCommand(String label, MainWindow window) {
        super(label, window);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    @Override
    public void doIt() {
        logStart();

        performed = false;

        if (window.getProject() != null && window.needsSave()
                && !InStoreManager.inStoreSystem()) {

            logInfo("Project has changes, needs to be saved");

            Object options[] = { Messages.getString("PROJECT_SAVE"),
                    Messages.getString("DONT_SAVE"),
                    Messages.getString("CANCEL") };

            // The default option is index 1, don't save.
            int n = SwingTools.showOptionDialog(window, Messages
                    .getString("BOOK_SAVE_CHANGES"), Messages
                    .getString("BOOK_UNSAVED"), JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon(),
                    options, options[1]);

            // -1 means the dialog was closed without a choice, and 2 is cancel; index 1 goes on to
            // close without saving.
            if (n == -1 || n == 2) {
                logCancel();
                return;
            }
            else if (n == 0) {
            	logInfo("User saves book");

                BookSaveCommand save = window.getCommandContext()
                        .getBookSaveCommand();
                // If the save does not go through, the book stays open and performed stays false.
                boolean exit = save.execute();

                if (!exit)
                    return;
            }
        }

        window.getTopPanel().hideBookBrowser();
        window.getBottomPanel().hideTabs();
        
        window.getTopPanel().deactivateToolbar();

        // The browse panel and the editor listen to each other, so both links are removed.
        window.getTopPanel().getBrowseBookPanel()
                .removeListSelectionListener(
                        window.getUIContext().getBookEditor());

        window.getUIContext().getBookEditor().removePropertyChangeListener(
                window.getTopPanel().getBrowseBookPanel());

        window.getUIContext().getEditorsPanel().fitToView();

        window.setWindowTitle(null);
        window.clearUndo();
        window.markForSave(false);
        window.clearMenuBar();

        performed = true;

        // now set book to null
        window.clearProject();

        // The editor is told the book closed only after the project has been cleared.
        window.getUIContext().getBookEditor().bookClosed();

        window.getUIContext().getPictureEditor().hideControls();
        window.getUIContext().getUnitsController().reset();

        // Go to BookMode
        if (window.getModeController().getCurrentMode().getID() != "com.bridevik.photobook.ui.mode.BookEditorMode") {
            // Switches to book editor mode only when a different mode is active.
            window.getModeController().switchTo("com.bridevik.photobook.ui.mode.BookEditorMode");
        }

        // Lets state listeners know the close happened.
        fireStateChanged(this);

        logEnd();
    }

    /**
     * Returns true only if the book was actually closed.
     */
    public boolean execute() {
        doIt();
        return performed;
    }
}
