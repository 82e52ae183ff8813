/*
 * Deletes the stored book project named by a summary set beforehand with setProjectSummary. It
 * opens a BookProjectDAO on that book's TOC file and, when the deleted book is the one open,
 * clears it from the window first. The outcome is reported in dialogs unless the run is silent,
 * and isCompletionSuccess exposes it afterwards. With no summary set, doIt only logs start and
 * end.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class BookDeleteCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    private BookProjectDAO dao = null;
    private BookProjectSummary summary = null;
    /**
     * Updated only when a summary is set, so a run without one keeps the previous value.
     */
    private boolean completionSuccess = false;

    public BookDeleteCommand(String label, MainWindow window) {
        super(label, window);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    @Override
    public void doIt() { doIt(false); }
    
    /**
     * Silent mode skips window initialisation, clearing the open project and every dialog; logging
     * still happens.
     */
    public void doIt(boolean silent) {
    	logStart();
    	
    	// Initialize the window if it isn't ready yet
    	if (!window.isReady() && !silent)
    		window.init();
    	
        if (summary != null) {
        	File tocFile = BookProjectDAO.getBooksTOC(summary);
        	dao = new BookProjectDAO(tocFile);

            if (!silent && window.getProject() != null) {
                // The open project is matched by name; when it matches, it is cleared, the title
                // reset and undo dropped before deleting.
                if (summary.getName().equals(window.getProject().getName())) {
                    window.clearProject();
                    setWindowTitle(window);
                    window.clearUndo();
                }
            }

            boolean success = false;
            // Tells a thrown exception (security-problem message) apart from a false result
            // (book-not-found message), so only one failure is reported.
            boolean deleteThrew = false;
            try {
				success = dao.delete(summary);
			} catch (Exception e) {
                logError("Book delete failed", e);
                deleteThrew = true;
				if (!silent) showFailure(Messages.getString("SECURITY_PROBLEM"));
			}

            if (success) {
                if (!silent) showSuccess(summary.getName());
                logInfo("Completed successfully");
            } else if (!deleteThrew) {
            	if (!silent) showFailure(Messages.getString("BOOK_NOT_FOUND"));
            	logError("Book file not found");
            }

            completionSuccess = success;
        }
        
        logEnd();
    }

    private void showFailure(String message) {
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("BOOK_DELETE_FAILED"))
                .append(Environment.NEWLINE);
        sb.append(message);

        SwingTools.showMessageDialog(window, sb.toString(), Messages
                .getString("PROBLEM_ENCOUNTERED"), JOptionPane.ERROR_MESSAGE);
    }

    private void showSuccess(String message) {
        SwingTools.showMessageDialog(window, MessageFormat.format(Messages
                .getString("BOOK_DELETED"), message), Messages
                .getString("SUCCESS"), JOptionPane.INFORMATION_MESSAGE);
    }

    private void setWindowTitle(MainWindow window) {
        // Resets the frame title to the bare application name.
        window.GetFrame().setTitle(Messages.getString("APPLICATION_NAME"));
    }

    public void setWindow(MainWindow window) {
        this.window = window;
    }

    public void setProjectSummary(BookProjectSummary summary) {
        this.summary = summary;
    }
    
    public boolean isCompletionSuccess() {
        return completionSuccess;
    }
}
