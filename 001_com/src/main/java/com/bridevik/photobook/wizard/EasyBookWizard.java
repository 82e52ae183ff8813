/*
 * Runs the easy-book wizard from choosing settings to opening the new book in the main window. The
 * constructor picks a view by look-and-feel setting and product family, and that view also serves
 * as the progress reporter. Callers fill in the product, formatting source, pictures, layout map
 * and caption through setters, then call finish(). A background Worker builds the book and opens
 * it through the window's open command. For a non-empty book, the open command's change event
 * starts an autofill, and that autofill's DONE state event ends the progress display and
 * unsubscribes the wizard on the Swing thread.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BookBuilder;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.command.BookAutofillCommand;
import com.bridevik.photobook.command.BookOpenCommand;
import com.bridevik.photobook.command.PhotoBookAutofillCommand;
import com.bridevik.photobook.command.ProofBookAutofillCommand;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.ui.BookToolBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.TextHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

public class EasyBookWizard implements ChangeListener, PropertyChangeListener, PictureReceiver {

	protected ProductFamily productFamily = null;
	private BookFormattingSource bookFormatSrc = null;
	protected BookProduct bookProduct = null;
	/**
	 * Handed to both the book builder and the autofill command, and stored on the created project
	 * as its images.
	 */
	protected Vector<File> pictures = null;
	/**
	 * Passed unchanged to BookBuilder.makeBook when a filled book is built; it is not read for an
	 * empty book.
	 */
	ArrayList<Integer> layoutMap = null;
	protected CaptionDef caption = null;
	protected BookOpenCommand open = null;
	protected BookAutofillCommand autoFill = null;
	protected ChangeListener openListener = null;
	protected PropertyChangeListener autoFillListener = null;
	protected ProgressReporter reporter = null;
	protected BookProject finishedProject = null;
	/**
	 * Defaults to true, so a wizard builds a blank book unless setMakeEmptyBook(false) is called
	 * before finish().
	 */
	protected boolean makeEmptyBook = true;
	
	protected int preferedNumberOfPages = 0;
	
	/**
	 * Formatted with args for each PAGE_LOADED event. args[1] is the regular page count written by
	 * makeBook and args[0] is the loaded-page number, so with 20 pages and event value 3 the
	 * format receives "3" and 20.
	 */
	protected MessageFormat mf = new MessageFormat(Messages.getString("AUTOFILL_LOADING_PAGES"));
	protected Object[] args = new Object[2];

	
	protected EasyBookWizardView view = null;
	protected MainWindow window = null;

	public EasyBookWizard(MainWindow window) {
		this(null, window, false);
	}

	public EasyBookWizard(ProductFamily productFamily, MainWindow window) {
		this(productFamily, window, false);
	}


	/**
	 * In standalone mode the view's parent is a fresh JFrame instead of the main window.
	 */
	public EasyBookWizard(ProductFamily productFamily, MainWindow window, boolean standalone) {
		this.productFamily = productFamily;
		this.window = window;
		Component parent = standalone ? new JFrame() : this.window;
		this.view = selectView(parent, standalone);
		this.reporter = this.view; // view implements reporter
	}
	
	public void display() {
		view.show();
	}
	
	public EasyBookWizardView getView() {
		return view;
	}

	/**
	 * The default or Kodak variant follows the look and feel's bUseDefaultWizard flag. A null
	 * family or a family of type 0 keeps the book view; any other type replaces it with the
	 * matching photo-album view. The first view is constructed in every case, even when an album
	 * view is returned instead.
	 */
	protected EasyBookWizardView selectView(Component parent, boolean standalone) {
		EasyBookWizardView view;
		// Assumes a BrideVikLookAndFeel is installed; any other look and feel makes this cast
		// throw ClassCastException.
		view = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().bUseDefaultWizard() 
		? new EasyBookWizardView(parent, this, standalone)
		: new KodakEasyBookWizardView(parent, this, standalone);
		
		return productFamily == null
		? view
		: productFamily.getType() == 0
		  ? view
		  : ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().bUseDefaultWizard()
		    ? new PhotoAlbumWizardView(parent, this, standalone)
		    : new KodakPhotoAlbumWizardView(parent, this, standalone);
	}
	
	/**
	 * The change listener is registered on the open command before the worker starts, because the
	 * worker ends by calling open.openBook(true) and stateChanged waits for events from a
	 * BookOpenCommand.
	 */
	public void finish() {
		reporter.setMessage(Messages.getString("WIZARD_FEEDBACK2"));
		if (!window.isReady()) {
			window.init();
		}
		open = window.getCommandContext().getBookOpenCommand();
		open.addChangeListener(this);
		openListener = this;

		Worker worker = new Worker();
		worker.addPropertyChangeListener(this);
		// The worker's own "state" events reach propertyChange too, but they are ignored there
		// because the source is not an autofill command. Completion is handled by done() for an
		// empty book or a failed build and by the autofill DONE event otherwise.
		worker.execute();
	}
	
	/**
	 * Only events from a BookOpenCommand are handled, and nothing happens for an empty book.
	 * Otherwise the autofill command is set to initial-fill mode around doIt(true), and spreads
	 * are not broken for a theme whose layout type is 1.
	 */
	public void stateChanged(ChangeEvent e) {

		if (e.getSource() instanceof BookOpenCommand) {
			if ( !makeEmptyBook) {
				autoFill = window.getCommandContext().getBookAutofillCommand();
				autoFill.setInitialFill(true);
				autoFill.initCommand().addPropertyChangeListener(this);
				if (getBookTheme() != null && getBookTheme().getLayoutType() == 1)
					autoFill.setBreakSpreads(false);
				autoFill.setPictures(pictures);
				autoFillListener = this;
				autoFill.doIt(true);
				autoFill.setInitialFill(false);
				
			}

		}
	}
	
	/**
	 * Builds the book off the Swing thread. The failed flag lets done() close the progress display
	 * when no autofill will follow.
	 */
	class Worker extends SwingWorker implements PropertyChangeListener {

		private boolean failed = false;

		@Override
		protected Object doInBackground() throws Exception {
			// The previously active commands are re-enabled in the finally block, so a failed
			// build does not leave them disabled.
			Vector commands = null;
			try {
				commands = window.getCommandContext().disableActiveCommands();
				makeBook(getLayoutMap());
			} catch (Throwable t) {
				failed = true;
				PhotoBookApp.getLogger().error(t);
				Debug.debug(t);
			} finally {
				window.getCommandContext().enableCommands(commands);
			}
			
			return null;
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			this.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		}
		@Override
		protected void done() {
			if ( makeEmptyBook || failed ) {
				reporter.finish();
				stopListening();
			}
		}
		
		/**
		 * The content policy is switched to the product's policy only while the book is built and
		 * restored in finally, even if the builder throws. If the builder throws, book stays null
		 * and the exception reaches doInBackground.
		 */
		public void makeBook(ArrayList<Integer> layoutMap) {

			Book book = null;
			// use the product's content policy while the book is built
			String currentPolicy = ContentManager.getInstance().getPolicyName();
			ContentManager.getInstance().setPolicy(bookProduct);
			try {

			if ( makeEmptyBook ) {
				book = BookHelper.makeNewBook(bookProduct);
			} else {
				// The builder comes from getBookBuilder, so a subclass can supply its own.
				BookBuilder builder = getBookBuilder(getBookFormattingSource(), bookProduct, pictures);
				if (caption != null)
					builder.setCaption(caption);
				// The feedback message is given a 2000 duration here and reset to 0 before the
				// final message below.
				reporter.setMessageDuration(2000);
				reporter.setMessage(Messages.getString("WIZARD_FEEDBACK1"));
				book = builder.makeBook(layoutMap);
			}

			} finally {
			// restore the previous content policy
			ContentManager.getInstance().setPolicy(currentPolicy);
			}
			book.setProduct(bookProduct);
			
			BookProject project = new BookProject();
			project.setCategory(view.getBookTypeCategory());
			project.setBook(book);
			project.setDescription(book.getType().getShortDescription());
			reporter.setMessage(Messages.getString("WIZARD_FEEDBACK2"));
			// The category and description are set before this call, so the default name is
			// derived from a project that already has them.
			project.setName(BookProjectDAO.getDefaultProjectName(project));
			project.setImages(pictures);
			final ApplicationWindow w = window.getWindow();
			if (w != null) {
				// makeBook runs off the Swing thread; the window is shown on it
				if (!w.isShowing())
					SwingTools.safeInvokeAndWait(new Runnable() { public void run() { w.display(); } });
			}
			open.setWindow(window);
            open.setDao(new BookProjectDAO(getBooksTOC()));
            open.setProject(project);
            finishedProject = project;
            reporter.setMessageDuration(0);
            reporter.setMessage(Messages.getString("WIZARD_FEEDBACK3"));
			// This regular page count becomes the second argument of the PAGE_LOADED progress
			// message.
			args[1] = project.getBook().getRegularPages().size();
			open.openBook(true);
		}
	}
	/**
	 * The panel is shown only with offline ordering, or with online ordering inside an in-store
	 * system. It is a palette internal frame at fixed bounds on layer 1 of the main window's
	 * layered pane, with wrapped instructions and a send-to-print button.
	 */
	private void showFinalMessage() {
		if (PrivateLabelManager.hasOfflineOrdering() || (PrivateLabelManager.hasOnlineOrdering() && PrivateLabelManager.inStoreSystem())) {
			JInternalFrame messageFrame = new JInternalFrame();
			messageFrame.setBounds(380, 30, 400, 140);
			messageFrame.setClosable(true);
			messageFrame.getContentPane().setLayout(new BorderLayout());
			messageFrame.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE); //$NON-NLS-1$
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout());
			JTextArea text = JFactory.newJTextArea();
			text.setColumns(34);
			text.setEditable(false);
			StringBuffer sb = new StringBuffer();
			sb.append(TextHelper.wrapLine(Messages.getString("WIZARD_POST_INSTR1"), 60)); //$NON-NLS-1$
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append( TextHelper.wrapLine(Messages.getString("WIZARD_POST_INSTR2"), 60)); //$NON-NLS-1$
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append(TextHelper.wrapLine(MessageFormat.format(Messages.getString("WIZARD_POST_INSTR3"), PrivateLabelManager.getSendToText()), 64)); //$NON-NLS-1$
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			String msg = sb.toString();
			text.setText(msg);
			panel.add(SwingTools.wrapAtNaturalSize(text), BorderLayout.CENTER);
			JButton button = BookToolBar.createTextButton(window.getCommandContext().getBookSendToPrintCommand(), PrivateLabelManager.getSendToText());
			button.setToolTipText(MessageFormat.format(Messages.getString("BOOK_PRINT_WITH_TOOLTIP"), PrivateLabelManager.getPartnerName())); //$NON-NLS-1$
			button.setMargin(new Insets(4, 6, 4, 6));
			button.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
			panel.add(SwingTools.wrapAtNaturalSize(button), BorderLayout.SOUTH );
			JComponent tempComponent = SwingTools.wrapWithInset(panel, 5);
			messageFrame.getContentPane().add(tempComponent, BorderLayout.CENTER);
			window.getUIContext().getLayeredPane().add(messageFrame, new Integer(1));
			messageFrame.pack();
			messageFrame.setVisible(true);
			// setSelected can throw PropertyVetoException. It is ignored, so the frame simply
			// stays unselected.
			try {
				messageFrame.setSelected(true);
			} catch (Exception e) {
			}
			
		}
		
	}
	public Vector<File> getPictures() {
		return pictures;
	}

	public void setPictures(Vector pictures) {
		this.pictures = pictures;
	}

	public int getPreferedNumberOfPages() {
		return preferedNumberOfPages;
	}

	public void setPreferedNumberOfPages(int preferedNumberOfPages) {
		this.preferedNumberOfPages = preferedNumberOfPages;
	}

	public ArrayList<Integer> getLayoutMap() {
		return layoutMap;
	}

	public void setLayoutMap(ArrayList<Integer> layoutMap) {
		this.layoutMap = layoutMap;
	}

	public ProductFamily getProductFamily() {
		return productFamily;
	}

	public void setProductFamily(ProductFamily productFamily) {
		this.productFamily = productFamily;
	}

	/**
	 * Returns null both when no source is set and when the source is not a BookTheme.
	 */
	public BookTheme getBookTheme() {
		return bookFormatSrc == null ? null : (bookFormatSrc instanceof BookTheme ? (BookTheme)bookFormatSrc : null);
	}
	
	/**
	 * Returns null unless the formatting source is a BookTemplateSummary.
	 */
	public BookTemplateSummary getBookTemplate() {
		return bookFormatSrc == null ? null : (bookFormatSrc instanceof BookTemplateSummary ? (BookTemplateSummary)bookFormatSrc : null);
	}

	public BookFormattingSource getBookFormattingSource() {
		return bookFormatSrc;
	}

	public void setBookFormattingSource(BookFormattingSource bookFormatSrc) {
		this.bookFormatSrc = bookFormatSrc;
	}

	public BookProduct getBookProduct() {
		return bookProduct;
	}

	public void setBookProduct(BookProduct bookProduct) {
		this.bookProduct = bookProduct;
	}

	public CaptionDef getCaption() {
		return caption;
	}

	public void setCaption(CaptionDef caption) {
		this.caption = caption;
	}

	public BookProject getProject() {
		return finishedProject;
	}
	
	public void setMakeEmptyBook(boolean makeEmptyBook) {
		this.makeEmptyBook = makeEmptyBook;
	}

	public boolean isMakeEmptyBook() {
		return makeEmptyBook;
	}

	/**
	 * The empty-book choice is offered only outside in-store systems.
	 */
	protected boolean isEmptyBookOptionAvailable() {
		return !InStoreManager.inStoreSystem();
	}

	protected BookBuilder getBookBuilder(BookFormattingSource bookTheme, BookType bookType, Vector<File> pictures) {
		return new BookBuilder(bookTheme, bookType, pictures, window);
	}
	
	/**
	 * Holds a caption's text and its page number. The builder receives it only when a filled book
	 * is built and a caption has been set.
	 */
	public class CaptionDef {
		private String text = "";
		private int pageNum = 1;
		
		public CaptionDef(String text, int pageNum) {
			this.text = text;
			this.pageNum = pageNum;
		}
		
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public int getPageNum() {
			return pageNum;
		}
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}
	
	/**
	 * Uses the same rule as selectView: a null family or type 0 uses the books table of contents,
	 * and any other type uses the albums one.
	 */
	protected File getBooksTOC() {
		return productFamily == null
				? PhotoBookApp.getBooksTOC()
				: productFamily.getType() == 0
				  ? PhotoBookApp.getBooksTOC()
				  : PhotoBookApp.getAlbumsTOC();
	}
	
	/**
	 * Receives both page-progress events and the worker's own state events. Completion is handled
	 * only for a DONE state whose source is a photo-book or proof-book autofill command, so worker
	 * state events are ignored here.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("PAGE_LOADED".equals(evt.getPropertyName())) {
			args[0] = ((Integer)evt.getNewValue()).toString();
			reporter.setMessage(mf.format(args));
		} else if ("state".equals(evt.getPropertyName()) && SwingWorker.StateValue.DONE.equals(evt.getNewValue()) && 
           (evt.getSource() instanceof PhotoBookAutofillCommand || evt.getSource() instanceof ProofBookAutofillCommand)) {
			reporter.finish();
			stopListening();
		}
		
	}
	
	/**
	 * Removal is queued on the Swing thread through runner instead of being done directly.
	 */
	public void stopListening() {
		SwingUtilities.invokeLater(runner);		
	}

	// Runs on the EDT and unsubscribes this wizard from its commands once the book has loaded.
	protected Runnable runner = new Runnable()
	{
		// Each null check covers a listener that was never registered; for an empty book, autoFill
		// and autoFillListener remain null.
		public void run()
		{
			if (open != null && openListener != null) 
				open.removeChangeListener(openListener);
			if (autoFill != null && autoFillListener != null) 
				autoFill.removePropertyChangeListener(autoFillListener);
		}
	};

}
