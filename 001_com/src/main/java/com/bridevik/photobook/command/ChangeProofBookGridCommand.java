/*
 * Rebuilds the proof book's pages for a new grid size on a background SwingWorker, with optional
 * progress reporting. The caller passes the grid and page count to init, may attach a
 * ProgressReporter, and then calls doIt; actionPerformed does nothing. doIt clears the undo
 * history and starts the worker. The worker disables the active commands, lays out the proof pages
 * from the book's theme, fills them with the proof pictures and formats captions and any newly
 * prepared pages. It re-enables the commands in a finally block. done() then marks the book for
 * saving when nothing failed and finishes the reporter.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.builder.ProofBookLayoutBuilder;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.editor.book.ProofBookEditorPage;
import com.bridevik.photobook.helper.BookFormattingHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.swing.ProgressReporter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;

public class ChangeProofBookGridCommand extends SimpleCommand {
    
    
    private Dimension grid = null;
    private int numOfPages;
    ProofBookEditor editor = null;
    ProgressReporter reporter = null;
    
    public ChangeProofBookGridCommand(String label, MainWindow window) {
        super(label, window);   
    }
    
    public ChangeProofBookGridCommand( ChangeProofBookGridCommand command) {
        super(command);
    }
    
    /**
     * Must be called before doIt. It fixes the grid and the total page count and fetches the
     * current book editor, casting it to ProofBookEditor.
     */
    public void init( Dimension grid, int numOfPages ) {
        this.grid = grid;
        this.numOfPages = numOfPages;
        editor = (ProofBookEditor)window.getUIContext().getBookEditor();
    }
    
    public void actionPerformed(ActionEvent e) {

    }
    
    public void doIt() {
        logStart();
        // The undo history is cleared before the rebuild starts; this command itself reports that
        // it cannot be undone.
        window.clearUndo();
        Worker worker = new Worker();
        worker.execute();
    }
    
    class Worker extends SwingWorker
    { 

        /**
         * Written on the worker thread and read in done(), which runs on another thread, hence
         * volatile.
         */
        private volatile boolean failed = false;

        protected Object doInBackground() throws Exception {
            Vector commands = null;
            try {
                // Commands are disabled for the length of the rebuild; finally re-enables the
                // returned set whether changeGrid returns or throws.
                commands = window.getCommandContext().disableActiveCommands();
                changeGrid();
            } catch (Throwable t) {
                // A failure is logged and recorded in failed instead of propagating, so done()
                // still finishes the reporter but skips the save mark.
                PhotoBookApp.getLogger().error("Exception while applying theme", t);
                failed = true;
                return null;      
            } finally {
                window.getCommandContext().enableCommands(commands);
            }
            return null;    

        }
        
        private void changeGrid() {
            // Pages used for non-proof content are subtracted; for example numOfPages 24 with 4
            // such pages leaves 20 proof pages to lay out.
            int numOfProofPages = numOfPages - editor.getUsedNonProofPages().size();
            BookTheme theme = new BookThemeDAO().retrieveTheme(editor.getBook().getThemeID());
            BuildableBook buildable = BuildableBook.getProofBook( editor.getBook().getType(), theme );
            ProofBookLayoutBuilder builder = new ProofBookLayoutBuilder(buildable, editor.getProofPictures() );
            // Layouts are produced as a map, and its values are read in iteration order, one per
            // existing proof page, in the loop below.
            Map<Integer,PageLayout> pageMap = builder.createBookLayout( numOfProofPages, grid, false );
            List<File> pictures = editor.getProofPictures(); 
            // newPages may be null; it is then left out of the progress total and of the final
            // formatBook call.
            List<EditorPage> newPages = editor.preparePages( numOfProofPages, grid );
            Iterator<PageLayout> i = pageMap.values().iterator();
            MessageFormat mf = new MessageFormat(Messages.getString("FORMATTING_PAGE"));
            List<ProofBookEditorPage> pages = editor.getProofPages();
            for (ProofBookEditorPage page : pages) {
                updateDisplay( mf, page.getPage().getNumber(), pages.size() + (newPages!=null?newPages.size():0) );
                // The iterator must yield a value for every proof page. A null layout leaves that
                // page with its current layout and grid.
                PageLayout layout = i.next();
                if (layout != null) {
                    page.loadLayout( layout );
                    page.getPage().setProofBookGrid( grid );
                }
            }            
            // Pictures are placed only after every page has its new layout; captions are formatted
            // after that.
            editor.fillProofPages( pictures, reporter );
            BookFormattingHelper.formatCaptions( editor.getProofPages(), theme );
            if (newPages != null) BookFormattingHelper.formatBook(newPages, buildable, theme, null);
        }
        
        private void updateDisplay(MessageFormat mf, int pageNum, int totalPages) {
            if (reporter != null) {
                // Example: page 5 with totalPages 12 gives the arguments 5 and 10. When pageNum
                // exceeds totalPages, the reporter gets an empty message instead.
                Object[] args = { pageNum, (totalPages - 2) };
                String display = "";
                if (pageNum <= totalPages) display = mf.format(args);
                reporter.setMessage(display);
            }
        }

        /**
         * Runs after the background work ends, failed or not; the book is marked for save and
         * reported finished only when the rebuild succeeded.
         */
        protected void done() {
            if (!failed) window.markForSave(true);
            if (reporter != null) {
                if (!failed) reporter.setMessage(Messages.getString("FORMATTING_FINISHED"));
                reporter.finish();
            }  
            ChangeProofBookGridCommand.this.cleanup();
            logEnd();  
        }        
    }
    
    public boolean canUndo() {
        return false;
    }
    
    public void redoIt() {
        
    }

    /**
     * Optional; while it is null, updateDisplay and done() skip all progress messages and the
     * finish call.
     */
    public void setReporter(ProgressReporter reporter) {
        this.reporter = reporter;

    }
    public SimpleCommand copy() {       
        return new ChangeProofBookGridCommand(this);
    }

    @Override
    public void commit() { 
        cleanup();
    }
    
    private void cleanup() {
        
    }
}
