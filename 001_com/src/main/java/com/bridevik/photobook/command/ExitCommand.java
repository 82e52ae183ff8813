/*
 * Closes the application window, first offering to save when the book has unsaved changes.
 * Cancelling or closing the dialog stops the exit. Choosing save runs a BookSaveCommand and stops
 * the exit if it returns false; choosing not to save continues. The content updater, when present,
 * is told before the preferences are saved and the window is disposed.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ExitCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    public ExitCommand(String label, MainWindow window) {
        super(label, window);
    }

    public void actionPerformed(ActionEvent e) {
        exit();
    }

    private void exit() {
        logStart();
        if (window.needsSave()) {
            Object[] options = { Messages.getString("PROJECT_SAVE"), Messages.getString("DONT_SAVE"),
                                 Messages.getString("CANCEL")};
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("EXIT_WARN"));
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("BOOK_SAVE_CHANGES"));
            // The dialog returns the chosen index, so with these three options YES means save, NO
            // means don't save and CANCEL means cancel. options[1], don't save, is preselected.
            int n = SwingTools.showOptionDialog(window,
                    sb.toString(),
                    Messages.getString("BOOK_UNSAVED"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    Environment.getWarningIcon(),
                    options,
                    options[1]);            
            
            if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION) {
                // return without exiting
                return;
            } else if (n == JOptionPane.YES_OPTION) {
                BookSaveCommand save = new BookSaveCommand("", window);
                // The save command's result decides the outcome: false keeps the application open
                // without notifying the updater or saving preferences.
                boolean exit = save.execute();
                if (!exit) return;
            }
        }
       
        if (ApplicationHost.getInstance().getContentUpdater() != null) {
            ApplicationHost.getInstance().getContentUpdater().systemAboutToExit();
        }
        ApplicationEnvironment.getUserPreferences().save();
        logEnd();
        logInfo("Application closed");
        PhotoBookApp.getLogger().info("***********************************");
        // Disposing the window comes last, after the content updater and the user preferences have
        // been handled.
        window.getWindow().dispose();
    }

}
