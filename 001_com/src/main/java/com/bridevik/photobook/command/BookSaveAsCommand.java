/*
 * Saves the open book project as a separate project under a new name, then makes that copy the
 * window's current project. actionPerformed captures the window's project in oldProject and runs
 * doIt. doIt prompts for a name and calls itself again after each rejected name. It then checks
 * the editor's page count and builds a new BookProject from oldProject's category and product plus
 * the editor's pages, spine and images. It saves that project through a BookProjectDAO whose
 * table-of-contents file getBooksTOC picks, then retitles the window, clears undo and the unsaved
 * mark, and fires a "saveas" change.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.DialogHelper;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.utils.FileHelper;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class BookSaveAsCommand extends SimpleCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Project open when the command was invoked; doIt and getBooksTOC read its name, category and
	 * product, so it must be set before doIt runs, as actionPerformed does.
	 */
	private BookProject oldProject;

	public BookSaveAsCommand(String command, MainWindow window) {
		super(command, window);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		oldProject = window.getProject();
		// With no open project there is nothing to copy, so the command does nothing.
		if (oldProject == null)
			return;

		doIt();
	}

	@Override
	public void doIt() {
		logStart();
		// The same DAO serves the duplicate-name check and the final save; building it needs
		// oldProject and the window's book.
		BookProjectDAO dao = new BookProjectDAO(getBooksTOC());

		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("BOOK_NEW_NAME")).append(
				Environment.NEWLINE);
		sb.append(MessageFormat.format(
				Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper
						.getIllegalChars()));
		String name = (String) SwingTools.showInputDialog(window, sb
				.toString(),
				Messages.getString("PROJECT_SAVE_AS_NEW"),
				JOptionPane.QUESTION_MESSAGE, null, null, "");
		// A null result is treated as cancel; any other input, even blank, goes on to validation.
		if (name == null) {
			logCancel();
			return;
		}

		name = name.trim();
		if (name.length() > 0) {
			if (!FileHelper.isValidFileName(name)) {
				SwingTools.showMessageDialog(window, MessageFormat.format(
						Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper
								.getIllegalChars()),
						Messages.getString("NAME_ILLEGAL_CHARS"),
						JOptionPane.ERROR_MESSAGE);
				name = null;
				/* Let the user start over. */
				doIt();
				return;
			}

			// The comparison ignores case, so renaming "Summer" to "SUMMER" is rejected as the
			// same name.
			if (name.equalsIgnoreCase(oldProject.getName())) {
				SwingTools.showMessageDialog(window, Messages
						.getString("BOOK_NAME_SAME"),
						Messages.getString("BOOK_NAME_ILLEGAL"),
						JOptionPane.ERROR_MESSAGE);
				name = null;
				/* Let the user start over. */
				doIt();
				return;
			}

			/*
			 * Check for duplicate names.
			 */
			if (dao.getSummariesAsMap(true).containsKey(name.toLowerCase())) {
				// The second choice, a new name, is the default; the code reads NO_OPTION as that
				// choice, CLOSED_OPTION as cancel, and any other result as overwrite, which falls
				// through to the save.
				Object[] options = { Messages.getString("OVERWRITE"),
				Messages.getString("NEW_NAME") };

				sb = new StringBuffer();
				sb.append(MessageFormat.format(Messages
						.getString("BOOK_NAME_EXISTS"), name));
				sb.append(Environment.NEWLINE);
				sb.append(Messages.getString("WANT_TO_REPLACE"));

				int n = SwingTools.showOptionDialog(window, sb.toString(),
						Messages.getString("BOOK_EXISTS"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						Environment.getWarningIcon(), options, options[1]);
				if (n == JOptionPane.NO_OPTION) {
					name = null;
					/* Let the user start over. */
					doIt();
					return;
				}

				if (n == JOptionPane.CLOSED_OPTION) {
					logCancel();
					return;
				}
			}

			// The odd-page check runs only after a name is accepted, and on failure nothing is
			// saved; the logged count is the editor's count less two, so 23 logs 21.
			if (!window.getUIContext().getBookEditor()
					.isNumberOfPagesValid()) {
				logError("Number of pages is invalid (odd number): "
						+ (window.getUIContext().getBookEditor()
								.getPageCount() - 2));
				SwingTools.showMessageDialog(window, DialogHelper
						.makeReportInstructionsOddPageCount(window), Messages
						.getString("BOOK_CANT_SAVE"),
						JOptionPane.QUESTION_MESSAGE, Environment
								.getWarningIcon());
				ErrorReportDialog dialog = new ErrorReportDialog(window
						.GetFrame(), DialogHelper
						.makeReportReasonOddPageCount(window));
				dialog.setReason("Number of pages is invalid (odd number): "
						+ (window.getUIContext().getBookEditor()
								.getPageCount() - 2));
				dialog.show();
				return;
			}

			Cursor defaultCursor = window.getCursor();
			window.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Only category and product come from oldProject; pages, spine and images are taken
			// from the editor's current state, so unsaved edits go into the copy.
			BookProject project = new BookProject();
			project.setName(name);
			project.setCreationDate(DateFormat.getDateInstance().format(
					new Long(System.currentTimeMillis())));
			project.setCategory(oldProject.getCategory());

			Book book = new Book();
			book.setProduct(oldProject.getBook().getProduct());
			book.setPages(window.getUIContext().getBookEditor()
					.extractPages());
			book.setSpine(window.getUIContext().getBookEditor().extractSpine());
			project.setBook(book);
			project.setDescription(book.getType().getShortDescription());

			Vector images = window.getBottomPanel().getImagePanel().getFiles();
			project.setImages(images);
			// The window must point at the new project before setWindowTitle, which reads
			// window.getProject().
			window.setProject(project);
			project.setLocation(dao.getProjectDirectory().toString());
			dao.save(project);
			setWindowTitle();
			window.clearUndo();
			window.markForSave(false);
			firePropertyChange("saveas", "", project.getName());
			window.setCursor(defaultCursor);			
			logInfo("New book name - " + name);
			logEnd();
		} else {
			// A blank name after trimming shows an error and restarts the prompt, with no cancel
			// log.
			SwingTools.showMessageDialog(window, Messages.getString("BOOK_NAME_EMPTY"),
					Messages.getString("BOOK_NAME_ILLEGAL"),
					JOptionPane.ERROR_MESSAGE);
			name = null;
			doIt();
		}
	}

	/**
	 * Category 2 always uses the proof-books file; otherwise a type with no product family, or
	 * family type 0, uses the books file, and any other family type the albums file, so category 1
	 * with family type 3 gives albums.
	 */
	private File getBooksTOC() {
		int familyType = 0;
		// if product family is not null find the type of product
		if (window.getBook().getType().getProductFamily() != null) {
			// retrieve product family
			ProductFamilyDAO pfd = new ProductFamilyDAO();
			ProductFamily family = pfd.retrieveFamily(window.getBook().getType().getProductFamily());
			familyType = family.getType();
		}

		File file = (oldProject.getCategory() == 2 ? 
				PhotoBookApp.getProofBooksTOC() : 
					((familyType == 0 ? 
							PhotoBookApp.getBooksTOC() :
								PhotoBookApp.getAlbumsTOC())));
		return file;
	}

	private void setWindowTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(window.getProject().getName());
		sb.append(" - ");
		sb.append(window.getProject().getBook().getType().getShortDescription());
		window.setWindowTitle(sb.toString());
	}
	
    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#prepareButtonLooks(javax.swing.JButton)
     */
    @Override
    public void prepareButtonLooks(JButton b) {
    	((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
    }
}
