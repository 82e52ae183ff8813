/*
 * Saves a book project in place, first asking for a name when it has none or only the default one.
 * doIt resolves the project, builds a BookProjectDAO over the file from getBooksTOC, and
 * re-prompts through recursive doIt calls. It refuses odd or empty page counts, copies the
 * editor's content in when the window's own project is used, then saves. project and projectLoaded
 * hold state for a single run and are cleared when it ends, whether it saves or stops; execute
 * reports through performed whether the save was reached.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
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

import org.apache.sanselan.util.Debug;

/**
 * Saves a project in place. A project given through setProject is saved as given. When none is
 * set, the window's project is used and projectLoaded is set until the run ends.
 */
public class BookSaveCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	/**
	 * Project for the current run, from setProject or the window; set back to null when the run
	 * ends so the next run starts fresh.
	 */
	private BookProject project;
	/**
	 * Optional override; when set, getBooksTOC returns it without looking at the product family or
	 * category.
	 */
	private File booksTOC;
	/**
	 * Set true right after the save; execute clears it before running and returns it.
	 */
	private boolean performed;
	private boolean projectLoaded = false;

	public BookSaveCommand(String command, MainWindow window) {
		super(command, window);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	@Override
	public void doIt() {
		logStart();
		if (project == null) {
			project = window.getProject();
			// Only this path turns on the odd-page check and the copying of editor pages, spine
			// and images below.
			projectLoaded = true;
		}

		if (project == null) {
			projectLoaded = false;
			return;
		}

		// getBooksTOC reads project's category, so this must follow the null check.
		BookProjectDAO dao = new BookProjectDAO(getBooksTOC());

		// A name is asked for only when the project has none or its name equals, ignoring case,
		// the DAO's default name; otherwise it saves under its current name.
		if (project.getName() == null
				|| BookProjectDAO.getDefaultProjectName(project)
						.equalsIgnoreCase(project.getName())) {

			StringBuffer sb = new StringBuffer();
			sb
					.append(Messages
							.getString("BOOK_GIVE_NAME")).append(
							Environment.NEWLINE);
			sb.append(MessageFormat.format(Messages
					.getString("ILLEGAL_CHARS_ADVICE"), FileHelper
					.getIllegalChars()));
			String name = (String) SwingTools.showInputDialog(window, sb
					.toString(), Messages
					.getString("BOOK_SAVE_NEW"),
					JOptionPane.QUESTION_MESSAGE, null, null, "");
			// Cancel ends the run and clears the per-run state, so nothing is saved.
			if (name == null) {
				logCancel();
				project = null;
				projectLoaded = false;
				return;
			}

			name = name.trim();
			if (name.length() <= 0) {
				SwingTools.showMessageDialog(window, Messages
						.getString("BOOK_NAME_EMPTY"), Messages
						.getString("BOOK_NAME_ILLEGAL"),
						JOptionPane.ERROR_MESSAGE);
				name = null;
				/* Let the user start over. */
				doIt();
				return;
			}

			if (!FileHelper.isValidFileName(name)) {
				SwingTools
						.showMessageDialog(window,
								MessageFormat.format(
										Messages
												.getString("ILLEGAL_CHARS_ADVICE"),
										FileHelper.getIllegalChars()),
								Messages
										.getString("NAME_ILLEGAL_CHARS"),
								JOptionPane.ERROR_MESSAGE);
				name = null;
				/* Let the user start over. */
				doIt();
				return;
			}

			/* Check for duplicate names. */
			if (dao.getSummariesAsMap(true).containsKey(name.toLowerCase())) {
				// The second choice, a new name, is the default; NO_OPTION re-prompts,
				// CLOSED_OPTION cancels, and any other result overwrites.
				Object[] options = { Messages
						.getString("OVERWRITE"),
						Messages
								.getString("NEW_NAME") };

				sb = new StringBuffer();
				sb.append(MessageFormat.format(Messages
						.getString("BOOK_NAME_EXISTS"), name));
				sb.append(Environment.NEWLINE);
				sb
						.append(Messages
								.getString("WANT_TO_REPLACE"));

				int n = SwingTools.showOptionDialog(window, sb
						.toString(), Messages
						.getString("BOOK_EXISTS"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, Environment
								.getWarningIcon(), options,
						options[1]);

				if (n == JOptionPane.NO_OPTION) {
					name = null;
					/* Let the user start over. */
					doIt();
					return;
				}

				if (n == JOptionPane.CLOSED_OPTION) {
					logCancel();
					project = null;
					projectLoaded = false;
					return;
				}
			}

			project.setName(name);
			// A book type whose bookStart is 1 sets the inner-cover flag; this is set only when a
			// name is chosen here.
			project.setBooksDrawasOnInnerCovers(window.getBook().getType().getBookStart() == 1);					
			logInfo("Book name - " + name);
		}

		/*
		 * Check for odd number of pages.
		 */
		if (projectLoaded
				&& !window.getUIContext().getBookEditor()
						.isNumberOfPagesValid()) {
			// An injected project skips this check; the logged count is the editor's count less
			// two.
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
			project = null;
			projectLoaded = false;
			return;
		}

		// This check applies to both kinds of project: an editor count of 2 or less leaves no
		// counted pages, so the save stops with an error report.
		if (window != null && window.getUIContext().getBookEditor().getPageCount() <= 2) {
				logError("THIS BOOK HAS 0 PAges. Do not save !!!");
				ErrorReportDialog dialog = new ErrorReportDialog(window
						.GetFrame(), DialogHelper
						.makeReportReasonOddPageCount(window));
				dialog.setReason("TError in saving book. The book has no pages. Book will not be saved");
				dialog.show();
				project = null;
				projectLoaded = false;
				return;

		}

		Cursor defaultCursor = null;
		if (window != null) {
			defaultCursor = window.getCursor();
			window.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		// Pages and spine go into the window's book, and images, location, creation date and
		// description onto the project; an injected project is saved without these updates.
		if (projectLoaded) {
			window.getBook().setPages(
			window.getUIContext().getBookEditor().extractPages());
			window.getBook().setSpine(
					window.getUIContext().getBookEditor().extractSpine());

			Vector images = window.getBottomPanel().getImagePanel().getFiles();
			project.setImages(images);
			
			project.setLocation(dao.getProjectDirectory().toString());
			// The creation date is reset to today on each such save.
			project.setCreationDate(DateFormat.getDateInstance().format(new Long(System.currentTimeMillis())));
			project.setDescription(window.getProject().getBook().getType().getShortDescription());
		}

		dao.save(project);

		if (projectLoaded) {
			// Reads project.getName(), so it must run before project is cleared below.
			setWindowTitle();
			window.clearUndo();
			window.markForSave(false);
		}
		
		/*
		 * Mark as performed; execute() returns this flag.
		 */
		performed = true;

		// Fired for both kinds of project, with an empty old value and the saved name.
		firePropertyChange("save", "", project.getName());
		project = null;
		projectLoaded = false;
		logEnd();
		if (window != null) {
			window.setCursor(defaultCursor);
		}
	}

	private File getBooksTOC() {
		File file = booksTOC;
		if (booksTOC == null) {
			int familyType = 0;
			// if product family is not null find the type of product
			if (window.getBook().getType().getProductFamily() != null) {
				window.getBook();
				window.getBook().getType().getProductFamily();
				// retrieve product family
				ProductFamilyDAO pfd = new ProductFamilyDAO();
				ProductFamily family = pfd.retrieveFamily(window.getBook().getType().getProductFamily());
				// Any exception reading the family type, such as a null family, falls back to type
				// 0, so the save goes ahead with the books file.
				try {
					familyType = family.getType();
				} catch(Exception e) {
					Debug.debug("Exception retiving product family info in getBooksTOC(). Use defaukt not to fail");
					Debug.debug("Error: " + e.getMessage());
					familyType = 0;
				}

			}

			// Category 2 always picks the proof-books file; otherwise family type 0 picks the
			// books file and any other type the albums file.
			file = (project.getCategory() == 2 ? PhotoBookApp
					.getProofBooksTOC()
					: ((familyType == 0 ? PhotoBookApp
							.getBooksTOC() : PhotoBookApp.getAlbumsTOC())));
		}
		return file;
	}

	private void setWindowTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(project.getName());
		sb.append(" - ");
		sb.append(window.getProject().getBook().getType()
				.getShortDescription());
		window.setWindowTitle(sb.toString());
	}

	/**
	 * This returns true when this doIt reached the save.
	 */
	public boolean execute() {
		// A run that re-prompts and then saves still returns true, since the recursive call sets
		// the same field.
		performed = false;
		doIt();
		return performed;
	}

	/**
	 * Must be called before doIt or execute; the value is used for one run and then cleared.
	 */
	public void setProject(BookProject project) {
		this.project = project;
	}

	/**
	 * Stays set across runs; nothing in this class clears it.
	 */
	public void setBooksTOC(File booksTOC) {
		this.booksTOC = booksTOC;
	}
	
    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#prepareButtonLooks(javax.swing.JButton)
     */
    @Override
    public void prepareButtonLooks(JButton b) {
    	((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
    }
}
