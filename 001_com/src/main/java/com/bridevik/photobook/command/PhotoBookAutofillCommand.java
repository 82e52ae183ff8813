/*
 * Fills the whole book with pictures on a SwingWorker thread, after checks and dialogs in doIt.
 * The Worker disables active commands and editor change listening, then calls autoFillBook. It
 * keeps the returned map of frame to previous file for undo, and its done step registers the
 * command, marks the project for save and revalidates the book. Editor events are re-fired by the
 * Worker to the Updater, which drives the status bar progress bar, and to the command, which
 * re-fires them to its own listeners.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

/**
 * This command will fill an entire book with pictures from the picture
 * panel. Will break up spreads.
 * 
 * 
 */
public class PhotoBookAutofillCommand extends SimpleCommand implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private BookEditor editor;
    private List<File> pictures;
    /**
     * True only when the user picks Preserve. In that case pictures is also narrowed to those not
     * yet in the book.
     */
    private boolean preserve;
    private boolean breakSpreads = true;
    /**
     * Keys are PictureImage frames and values are the File each held before the fill, as undoIt
     * casts them. The map comes from autoFillBook.
     */
    private HashMap savedFrames = null;
    
    /**
     * canUndo returns this flag, and only setCanUndo changes it, so it is false unless a caller
     * sets it.
     */
    private boolean canUndo = false;

    public PhotoBookAutofillCommand(String name, MainWindow window) {
        super(name, window);

    }

    /**
     * References are shared with the source command, including the pictures list and the
     * savedFrames map.
     */
    public PhotoBookAutofillCommand(PhotoBookAutofillCommand command) {
        super(command);
        this.window = command.window;
        this.editor = command.editor;
        this.pictures = command.pictures;
        this.preserve = command.preserve;
        this.breakSpreads = command.breakSpreads;
        this.savedFrames = command.savedFrames;
        this.canUndo = command.canUndo;
    }

    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bridevik.photobook.ui.Command#doIt()
     */
    @Override
    public void doIt() {
        doIt(false);
    }

    /**
     * With silent true, no dialog is shown. The unused-picture check and the preserve or replace
     * question are skipped, and a full book is overwritten without asking.
     */
    public void doIt(boolean silent) {
    	logStart();
        preserve = false;
        // The editor is fetched before the project check, so it is set even when the method
        // returns early.
        editor = window.getUIContext().getBookEditor();
        if (window.getProject() == null) {
            return;
        }
        // A list given through setPictures is kept. Otherwise the image panel's files are used,
        // and after one run that list stays set for later runs.
        pictures = pictures == null ? window.getBottomPanel().getImagePanel().getFiles() : pictures;
        // sanity checks

        // does the project have any pictures?
        if (pictures == null || pictures.isEmpty()) {
        	if(!silent){
        		StringBuffer sb = new StringBuffer();
        		sb.append(Messages.getString("AUTOFILL_NO_PICS"));
        		sb.append(Environment.NEWLINE);
        		sb.append(Messages.getString("AUTOFILL_LOAD_PICS"));
                SwingTools.showMessageDialog(window, sb.toString(),
                                             Messages.getString("CANT_PROCEED"),
                                             JOptionPane.QUESTION_MESSAGE,
                                             Environment.getWarningIcon());
        	}
        	logInfo("No pictures loaded into the project, exiting");
            return;
        }
        
        if(!silent){
        	Vector<File> unusedPics = getUnusedPictures();
        	if(unusedPics.isEmpty()){
        		/*
        		 * All the project's pictures are already in the book.  
        		 */
        		StringBuffer sb = new StringBuffer();
        		sb.append(Messages.getString("AUTOFILL_ALL_PICS_USED"));
        		sb.append(Environment.NEWLINE);
        		sb.append(Messages.getString("AUTOFILL_ADD_PICS"));
            	SwingTools.showMessageDialog(window, sb.toString(),
                                             Messages.getString("AUTOFILL_NO_UNUSED_PICS"),
                                             JOptionPane.INFORMATION_MESSAGE);
            	logInfo("All pictures are already used, exiting");
            	return;
        	}
        }
	       // are there any empty picture frames?
	       if(!editor.bookHasFreePictureFrames() && !editor.bookHasFreeBackgrounds()) {
	    	   logInfo("All frames have pictures");
	    	   if(!silent){
	    	   Object[] options = { Messages.getString("OVERWRITE"),
                   					Messages.getString("CANCEL") };
	    	   StringBuffer sb = new StringBuffer();
	    	   sb.append(Messages.getString("AUTOFILL_ALL_FRAMES_USED"));
	    	   sb.append(Environment.NEWLINE);
	    	   sb.append(Messages.getString("OVERWRITE_OPTION"));
	    	   int n = SwingTools.showOptionDialog(window, sb.toString(),
	    	   								   Messages.getString("AUTOFILL_NO_FRAMES"), 
	    	   								   JOptionPane.YES_NO_OPTION,
	    	   								   JOptionPane.QUESTION_MESSAGE,
	    	   								   null, options, options[1]);
	    	   // Option 1 is Cancel, and closing the dialog also cancels. Option 0, Overwrite,
	    	   // falls through with preserve still false.
	    	   if (n == 1 || n == JOptionPane.CLOSED_OPTION) {
	    		   logCancel();
	               return;
	    	   }
	    	   }
	    } else if(!silent){
	    	   // Reached when free frames or backgrounds exist and dialogs are allowed.
	    	   List<File> bookPics = editor.getBookPictures(true);
	    	   if(!bookPics.isEmpty()){
	    		   /*
	    		    * this means that there are free frames and some pictures
	    		    * are loaded into the book.  Let the user decide what to do.
	    		    */
	        	   logInfo(Messages.getString("AUTOFILL_SOME_FRAMES_USED"));
		    	   Object[] options = { Messages.getString("PRESERVE"),
		    			   				Messages.getString("REPLACE"),
	                                    Messages.getString("CANCEL") };
		    	   StringBuffer sb = new StringBuffer();
		    	   sb.append(Messages.getString("AUTOFILL_PRESERVE_OPTION"));
		    	   sb.append(Environment.NEWLINE);
		    	   sb.append(Messages.getString("WHAT_TO_DO"));
		    	   int n = SwingTools.showOptionDialog(window, sb.toString(),
		    			   	   					   Messages.getString("BOOK_HAS_PICTURES"),
		    			   	   					   JOptionPane.YES_NO_CANCEL_OPTION,
		    			   	   					   JOptionPane.QUESTION_MESSAGE,
		    			   	   					   null, options, options[0]);
		    	   // Options are 0 Preserve, 1 Replace and 2 Cancel. Replace keeps the full
		    	   // picture list.
		    	   if (n == JOptionPane.CLOSED_OPTION || n == 2 ) {
		    		   logCancel();
		               return;
		    	   } else if (n == 0){
		    		   /*
		    		    * user wants to preserve manually placed pictures
		    		    */
		    		   preserve = true;
		    		   // For example, project pictures [a, b, c] with b already in the book become
		    		   // [a, c].
		    		   pictures = getUnusedPictures(); 
		        	   logInfo("Some frames have pictures, user decides to preserve them");
		    	   } else {
		    		   /*
		    		    * User doesn't care about current contents:
		    		    * autofill the book with current pictures   
		    		    */
		        	   logInfo("Some frames have pictures, user decides to overwrite them");
		    	   }
	    	   } else {
	    		   /*
	    		    * This means that the book has only empty picture frames:
	    		    * just proceed  
	    		    */
	        	   logInfo("Book has only empty frames, proceeding");
	    	   }
	       }
   		// execute returns at once. The fill runs on the worker thread, and registration happens
   		// later in Worker.done.
   		execute();

    }
    
    private void execute(){
    	Worker worker = new Worker();
        worker.setToRegister(this);
        // The Updater sets up and shows the progress bar in its constructor, before the worker
        // starts.
        worker.addPropertyChangeListener(new Updater());
        worker.addPropertyChangeListener(this);
        worker.execute();

    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.ui.Command#canUndo()
     */
    @Override
    public boolean canUndo() {
        return canUndo;
    }

    /**
     * @param canUndo the canUndo to set
     */
    public void setCanUndo(boolean canUndo) {
        this.canUndo = canUndo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bridevik.photobook.command.SimpleCommand#undoIt()
     */
    @Override
    public void undoIt() {
        // Puts each saved file back into its frame. A null or empty map, as left by a failed fill,
        // restores nothing.
        if (savedFrames != null && !savedFrames.keySet().isEmpty()) {
            Iterator i = savedFrames.keySet().iterator();
            while (i.hasNext()) {
                PictureImage pic = (PictureImage)i.next();
                pic.formatPicture((File)savedFrames.get(pic));
            }
            window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bridevik.photobook.command.SimpleCommand#redoIt()
     */
    @Override
    public void redoIt() {
        // Runs a new Worker with the stored pictures, preserve and breakSpreads values, without
        // dialogs. That Worker's done registers the command again.
        execute();
    }

    @Override
    public SimpleCommand copy() {
        return new PhotoBookAutofillCommand(this);
    }

    /**
     * Keeps the order of pictures and drops every file that the book's picture list contains.
     */
    private Vector<File> getUnusedPictures(){
    	Vector<File> result = new Vector<File>();
    	Vector<File> bookPics = editor.getBookPictures(true);
    	for(File f:pictures){
    		if(!bookPics.contains(f)){
    			result.add(f);
    		}
    	}
    	return result;
    }
    
    class Worker extends SwingWorker implements PropertyChangeListener {

    	PhotoBookAutofillCommand toRegister = null;
    	
        Worker() {
            // Subscribes to the editor so its events reach this worker. done removes the
            // subscription.
            editor.addPropertyChangeListener(this);
        }

        public void setToRegister(PhotoBookAutofillCommand command) {
            this.toRegister = command;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Reset first, so if autoFillBook throws, savedFrames stays an empty map and undo
            // restores nothing.
            savedFrames = new HashMap();
            Vector commands = null;
            try {
                // The returned commands are re-enabled in the finally block, together with editor
                // change listening, whether or not the fill succeeds.
                commands = window.getCommandContext().disableActiveCommands();
                editor.setListeningToChanges(false);
                savedFrames = editor.autoFillBook(pictures, preserve, breakSpreads);
            } catch (Throwable t) {
            	logError("Autofill: error in execution", t);
            } finally {
                window.getCommandContext().enableCommands(commands);
                editor.setListeningToChanges(true);
                // doInBackground runs off the event thread, so the images panel refresh is passed
                // to safeInvokeAndWait.
                SwingTools.safeInvokeAndWait(new Runnable() { public void run() {
                    window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true)); } });
            }
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt) {
            // Re-fires editor events as this worker's own, which is how the Updater and the
            // command receive PAGE_LOADED.
            firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue());
        }

        
        /* (non-Javadoc)
         * @see org.jdesktop.swingworker.SwingWorker#done()
         */
        @Override
        protected void done() {
        	window.registerCommand(toRegister);
            editor.removePropertyChangeListener(this);
            window.getUIContext().getBookImagesPanel().addActiveList(editor.getBookPictures(true));
            window.markForSave(true);
            editor.revalidateBook();
            logEnd();
        }
    }

    class Updater implements PropertyChangeListener {

        StatusBar status;
        JProgressBar progress;
        int numberOfPages;
        
        MessageFormat mf = new MessageFormat(Messages.getString("AUTOFILL_LOADING_PAGES"));

        Updater() {
            init();
        }

        private void init() {
            // The page count includes both covers. With 22 pages, the bar spans -1..21, the back
            // cover maps to 21, and inner pages are shown against 20.
            this.numberOfPages = window.getUIContext().getBookEditor().getPageCount();
            // set the progress bar
            status = window.getUIContext().getStatusBar();
            progress = status.getProgressBar();
            progress.setMinimum(-1);
            progress.setMaximum(this.numberOfPages - 1);
            progress.setString(  MessageFormat.format(Messages.getString("AUTOFILL_LOADING_PICS"), new Object[]{Integer.valueOf(pictures.size())}));
            status.displayProgressBar();
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt) {
            // update the UI
            if ("PAGE_LOADED".equals(evt.getPropertyName())) {
                updateDisplay( ((Integer)evt.getNewValue()).intValue());
            } else if ("state".equals(evt.getPropertyName()) && 
                      evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
                status.hideProgressBar();
            }
        }

        public void updateDisplay(int pageNum) {
            int page = 0;
            String display = "";
            // For 1005 no case sets anything, so the bar shows an empty string at value 0.
            switch (pageNum) {
                case 0 : {
                    // front cover
                    page = 0;
                    display = Messages.getString("AUTOFILL_LOADING_FRONT");
                    break;
                }
                case 1000 : {
                    // back cover
                    page = this.numberOfPages - 1;
                    display = Messages.getString("AUTOFILL_LOADING_BACK");
                    break;
                }
                case 1005 : {
                    break;
                    }
                default: {
                    // page specification
                    page = pageNum;
                    // With 22 pages, page 5 formats the message with arguments (5, 20).
                    Object[] args = {Integer.valueOf(pageNum), Integer.valueOf(this.numberOfPages - 2)};
                    display = mf.format(args);

                }
            }

            progress.setString(display);
            progress.setValue(page);
            int startPage = window.getTopPanel().getBrowseBookPanel().getFirstVisiblePage();
            int lastPage = window.getTopPanel().getBrowseBookPanel().getLastVisiblePage();
            // The browse panel only moves to the page when it is already visible. The back cover
            // code 1000 is compared as its mapped page.
            int target = (pageNum == 1000) ? page : pageNum;
            if(target>=startPage && target<=lastPage){
            	window.getTopPanel().getBrowseBookPanel().setSelectedPage(target);
            }

        }

    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.ui.Command#commit()
     */
    @Override
    public void commit() {
        // Releases the references. After this, undoIt and redoIt have no window, editor or saved
        // frames to work with.
        cleanup();
    }

    /**
     * Releases the references held by this command.
     */
    private void cleanup(){
        window = null;
        editor = null;
        pictures = null;
        savedFrames = null;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Passes events from the Worker on to this command's own listeners.
        firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue());
    }

    /**
     * @param pictures the pictures to set
     */
    public void setPictures(List<File> pictures) {
        this.pictures = pictures;
    }

    /**
     * @param breakSpreads the breakSpreads to set
     */
    public void setBreakSpreads(boolean breakSpreads) {
        this.breakSpreads = breakSpreads;
    }

    
}
