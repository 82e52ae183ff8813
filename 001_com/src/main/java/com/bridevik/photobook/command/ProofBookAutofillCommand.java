/*
 * Fills a proof book's proof pages with the pictures loaded in the bottom image panel. Pictures
 * already on non-proof pages are dropped first. The layout builder then checks the current grid:
 * it gives back a page count, or -1, in which case a grid dialog lets the user choose and calls
 * stateChanged. execute prepares the pages and loads a layout into each, then starts a background
 * Worker to fill and format them. Progress events travel from the editor through the Worker to
 * Updater, which moves the status-bar progress. When the Worker finishes it registers the command,
 * marks the book for saving and adjusts the spine if the page count changed its width.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.builder.ProofBookLayoutBuilder;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.editor.book.ProofBookEditorPage;
import com.bridevik.photobook.helper.BookFormattingHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.dialog.ProofBookGridDialog;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

public class ProofBookAutofillCommand extends SimpleCommand implements PropertyChangeListener, ChangeListener {

	protected static final boolean DEBUG = false;	
	private static final long serialVersionUID = 1L;

	private ProofBookEditor editor;
	private List<File> pictures;
	private BuildableBook buildable = null;
	private BookTheme bookTheme = null;
	/**
	 * Keys are cast to PictureImage and values to File in undoIt; a fresh map is made each time
	 * the Worker runs.
	 */
	private HashMap savedFrames = null;
	private boolean canUndo = false;
	private int requiredPages  = 0;
	private Dimension grid = null;
	/**
	 * Page count minus two, taken before pages are prepared, so checkSpine can compare spine
	 * widths for the old and new counts.
	 */
	private int prevNumOfPages;
	
	/**
	 * Autofill command constructor
	 * 
	 * @param label	command label
	 * @param window	main window
	 */
	public ProofBookAutofillCommand(String label, MainWindow window){
		super(label,window);
	}
	
	/**
	 * Copy constructor
	 * @param command	source command to copy from
	 */
	public ProofBookAutofillCommand(ProofBookAutofillCommand command){
		
		// Every field is shared by reference, not cloned, so the copy and the source point at the
		// same editor, list and map.
		super(command);
		this.window = command.window;
		this.editor = command.editor;
		this.pictures = command.pictures;
		this.buildable = command.buildable;
		this.bookTheme = command.bookTheme;
		this.savedFrames = command.savedFrames;
		this.canUndo = command.canUndo;
		this.requiredPages = command.requiredPages;
		this.grid = command.grid;
		this.prevNumOfPages = command.prevNumOfPages;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	@Override
	public void doIt() {
		doIt(false);
	}
	
	// silent suppresses the alert shown when no pictures are loaded
	public void doIt(boolean silent) {
		
		logStart();
		// The current editor must be a ProofBookEditor or the cast throws; it is read even when no
		// project is open.
		editor = (ProofBookEditor) window.getUIContext().getBookEditor();
		
		if(window.getProject() == null)
			return;
		
		// Getting the pictures from image panel
		// No picture no work
		pictures = window.getBottomPanel().getImagePanel().getFiles();
				
		// A null or empty list goes to the else branch, which only alerts and logs.
		if( pictures != null && !pictures.isEmpty()){
						
			List<File> otherPictures = editor.getNonProofPictures();
			for(File f : otherPictures){
				// List.remove(Object) drops only the first match, so a duplicated file keeps its
				// other entries.
				if (pictures.contains(f)) {
					pictures.remove(f);
				}
			}
			
			// We have book type and pictures here
			// to construct a buildable book to get started

			BookType bookType = editor.getBook().getType();
			// also we need book theme
			bookTheme = new BookThemeDAO().retrieveTheme(editor.getBook().getThemeID());
			
			grid = editor.getFirstProofBookPage().getPage().getProofBookGrid();
			
			buildable = BuildableBook.getProofBook(bookType, bookTheme);
			
			// The following piece will detect whether number of pictures chosen fits 
			// into the grid pattern
			
			ProofBookLayoutBuilder builder = new ProofBookLayoutBuilder(buildable, pictures);			
			// The count of used non-proof pages is passed so the builder can count pages left for
			// proof pictures.
			requiredPages = builder.isGridSuitable(grid, editor.getUsedNonProofPages().size());
		
			// -1 means the grid does not fit, so the user picks another one
			if (requiredPages != -1) {
				execute();		
			} else {
				
				// This command listens to the dialog; stateChanged later runs execute with the
				// grid the user picked.
				ProofBookGridDialog dialog = new ProofBookGridDialog(window.getWindow());
				dialog.init(editor.getBook().getType(), new BookThemeDAO().retrieveTheme(editor.getBook().getThemeID()), 
						pictures, editor.getUsedNonProofPages().size(), window);
				dialog.addChangeListener(this);
				dialog.show();
			}
			
		} else {
			
			if(!silent) {	
				StringBuffer sb = new StringBuffer();
				
				// if there are no pictures and this is the default alert the user
				sb.append(Messages.getString("AUTOFILL_NO_PICS")).append(Environment.NEWLINE);
				sb.append(Messages.getString("AUTOFILL_LOAD_PICS"));
				
				SwingTools.showMessageDialog(window, sb.toString(),Messages.getString("CANT_PROCEED"),
						3, Environment.getWarningIcon());			}
			logInfo("No pictures loaded into the project, exiting");
		}
	}
	
	private void execute() {
		// Taken before preparePages changes the page count.
		prevNumOfPages = editor.getPageCount() - 2;
		
		editor.preparePages(requiredPages, grid);
		
		ProofBookLayoutBuilder builder = new ProofBookLayoutBuilder(buildable, pictures);
		
		// Layouts are handed out in the map's iteration order, one per proof page; the map needs
		// at least as many entries as there are proof pages, or next() throws. A null layout
		// leaves its page as it is.
		Map<Integer, PageLayout> pageMap = builder.createBookLayout(requiredPages, grid, false);
		Iterator<PageLayout> i = pageMap.values().iterator();
		
		for(ProofBookEditorPage page : editor.getProofPages()) {
			PageLayout layout =  i.next();
			if(layout != null) {
				page.loadLayout(layout);
				page.getPage().setProofBookGrid(grid);
			}
		}
		
		// Updater is built after preparePages, so its page count includes the new pages. The
		// Worker constructor registers itself on the editor.
		Worker worker = new Worker();
		worker.setToRegister(this);
		worker.addPropertyChangeListener(new Updater());
		worker.addPropertyChangeListener(this);
		worker.execute();
	}	

	@Override
	public boolean canUndo() {
		return canUndo;
	}
	
	public void setCanUndo(boolean value) {
		canUndo = value;
	}

	@Override
	public void undoIt() {
		// Each saved picture gets back its stored file, and then the images panel is refreshed.
		if(savedFrames != null && !savedFrames.keySet().isEmpty()){
			Iterator i = savedFrames.keySet().iterator();
			
			while(i.hasNext()){
				PictureImage pic = (PictureImage) i.next();
				pic.formatPicture((File)savedFrames.get(pic));
			}
			
			window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
		}
	}

	@Override
	public void redoIt() {
		// Reruns with the stored grid, page count and pictures; it needs the fields that cleanup
		// clears.
		execute();
	}

	@Override
	public SimpleCommand copy() {
		return new ProofBookAutofillCommand(this);
	}
	
	/**
	 * Does the slow filling off the event thread and relays the editor's property events as its
	 * own.
	 */
	class Worker extends SwingWorker implements PropertyChangeListener{
		
		ProofBookAutofillCommand toRegister = null;
		
		Worker(){
			// registers to proof book editors
			editor.addPropertyChangeListener(this);
		}
		
		public void setToRegister(ProofBookAutofillCommand command){
			toRegister = command;
		}

		@Override
		protected Object doInBackground() throws Exception {
			savedFrames = new HashMap();
			Vector commands = null;
			try {
				
				// The returned commands are re-enabled in finally, even when filling fails.
				commands = window.getCommandContext().disableActiveCommands();
				
				editor.setListeningToChanges(false);
				// performs loading of pages
				editor.fillProofPages(pictures, null);
				// performs formatting of all pages at once
				BookFormattingHelper.formatBook(editor.getProofPages(), buildable, bookTheme, null);
				
			} catch(Throwable t){
				// The error is logged and null returned; finally still runs, so commands and
				// editor listening are restored.
				logError("Autofill: error in execution",t);
				return null;
			} finally {				
				window.getCommandContext().enableCommands(commands);
				editor.setListeningToChanges(true);
				// The pictures panel and the spine, with its message, change on the Swing thread.
				SwingTools.safeInvokeAndWait(new Runnable() { public void run() {
					window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
					ProofBookAutofillCommand.this.checkSpine(); } });
			}
			
			return null;
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			// SwingWorker delivers these to its listeners on the event dispatch thread, which is
			// how PAGE_LOADED reaches Updater.
			firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		}
		
		@Override
		protected void done() {
			// Runs after doInBackground ends. It detaches from the editor so later editor events
			// no longer flow into this finished worker.
			window.registerCommand(toRegister);
			editor.removePropertyChangeListener(this);
			window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
			window.markForSave(true);
			editor.revalidateBook();
			logEnd();
		}
	}
	
	/**
	 * Verifies whether Spine needs to change, and if so, updates
	 * all items positioning
	 */
	private void checkSpine(){
		
		// Only acts when the editor has a spine.
		if(editor.getSpine() != null) {
			Spine spine = window.getBook().getType().getSpine();
			// Widths for the old and new page counts are compared in book units; the screen widths
			// below are in pixels.
			float oldWidth = spine.getSpineWidth(prevNumOfPages);
			float currentWidth = spine.getSpineWidth(editor.getPageCount()-2);
			
			// Only perform spine if the widths are different
			if(oldWidth != currentWidth) {
				
				int oldSpineWidth = editor.getSpine().getWidth();
				int spineWidth = SizeCalculator.translateToScreen(window.getSizeCalculator().getSpineWidth(editor.getPageCount()-2));		
				int spineHeight = SizeCalculator.translateToScreen(window.getBook().getType().getHeight());
				
				editor.getView().configurePageView(editor.getSpine(), new Dimension(spineWidth, spineHeight), true);
				
				editor.getView().recalculate();
				editor.getView().refresh();
				
				if(editor.getSpine().pageHasContent()) {
					// Half the pixel difference, negative when the spine shrinks, keeps items
					// centred. Example: old 40 and new 50 give a delta of (50-40)>>1 = 5, so items
					// move right by 5; old 50 and new 40 give -5.
					int delta = (Math.max(spineWidth, oldSpineWidth) - Math.min(spineWidth, oldSpineWidth)) >> 1;
					delta = (oldSpineWidth > spineWidth)? -delta: delta;
					for(BaseDrawingPanel component : editor.getSpine().getItems()) {
						component.setLocation(component.getX()+delta, component.getY());
					}	
					
					// Shown only when the spine already had content that moved.
					JOptionPane.showMessageDialog(window, Messages.getString("SPINE_CHANGED_REASON"), Messages.getString("SPINE_CHANGED"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Listener for progress updates in autofill task
	 *
	 */
	class Updater implements PropertyChangeListener {
		
		StatusBar status;
		JProgressBar progress;
		int numberOfPages;
		MessageFormat mf = new MessageFormat(Messages.getString("AUTOFILL_LOADING_PAGES"));
		
		Updater() {
			init();
		}

		private void init() {
			
			numberOfPages = window.getUIContext().getBookEditor().getPageCount();
			status = window.getUIContext().getStatusBar();
			progress = status.getProgressBar();
			
			// Page values run from 0 to numberOfPages-1; the minimum of -1 leaves the bar empty
			// before the first page.
			progress.setMinimum(-1);
			progress.setMaximum(numberOfPages-1);
			progress.setString(MessageFormat.format(Messages.getString("AUTOFILL_LOADING_PICS"), pictures.size()));		
			
			status.displayProgressBar();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			
			// handling an update event only
			if("PAGE_LOADED".equals(evt.getPropertyName())) {				
				updateDisplay((Integer) evt.getNewValue());
			} else if ("state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE)){
				status.hideProgressBar();
			}
		}
		
		public void updateDisplay(int pageNum) {
			
			int page = 0;
			String display = "";
			
			// 0 is the front cover and 1000 the back cover, shown as the last page. 1005 leaves
			// the value 0 and an empty string. Any other value is an inner page. Example: with 12
			// pages, 3 shows "3 of 10" in the message's format, and 1000 sets the bar to 11.
			switch(pageNum) {
				case 0                                : page = 0;
														display = Messages.getString("AUTOFILL_LOADING_FRONT");
														break;
				case 1005                             :	break;
				case 1000                             : page = numberOfPages-1;
														display = Messages.getString("AUTOFILL_LOADING_BACK");
														break;
				default 							  : page = pageNum;
														Object[] args = {new Integer(pageNum), new Integer(numberOfPages-2)};
														display = mf.format(args);
			}				
			
			progress.setString(display);
			progress.setValue(page);
			
			int startPage = window.getTopPanel().getBrowseBookPanel().getFirstVisiblePage();
			int lastPage = window.getTopPanel().getBrowseBookPanel().getLastVisiblePage();
			
			// The back cover code 1000 is compared as its mapped page.
			int target = (pageNum == 1000) ? page : pageNum;
			// The page is only selected when it is already visible in the browse panel, so the
			// view doesn't scroll.
			if(target >= startPage && target <= lastPage){
				window.getTopPanel().getBrowseBookPanel().setSelectedPage(target);
			}
		}
	}

	@Override
	public void commit() {
		cleanup();
	}
	
	/**
	 * After commit the command holds no window, editor or pictures, so it can't be redone or
	 * undone.
	 */
	private void cleanup(){
		window = null;
		editor = null;
		pictures = null;
		savedFrames = null;
		grid = null;
	}
	
	/**
	 * Passes the Worker's events on to this command's own listeners.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}
	
	public void stateChanged(ChangeEvent e) {
		// Only the grid dialog's events count: its grid and page count replace the stored ones
		// before execute, and then the dialog is closed.
		if (e.getSource() instanceof ProofBookGridDialog) {			
			ProofBookGridDialog dialog = (ProofBookGridDialog) e.getSource();
			
			this.grid = dialog.getGrid();
			this.requiredPages = dialog.getNumberOfPages();
			
			execute();
			
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
	/**
	 * doIt overwrites this list with the image panel's files, so it only counts for execute or
	 * redo when doIt doesn't run first.
	 */
	public void setPictures(List<File> pictures) {
		this.pictures = pictures;
	}
	
	
}
