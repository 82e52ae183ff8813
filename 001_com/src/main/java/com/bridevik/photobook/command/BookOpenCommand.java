/*
 * Opens a saved book project and loads its pages, showing progress in the status bar.
 * actionPerformed reads the project summaries and stops with a message if there are none. doIt
 * then closes any open book and prompts for a project in the same order as BookNewCommand. load
 * runs on the Swing event thread and sets up the project, editor and panels, then starts Worker.
 * Worker loads the pages in the background while Updater turns its PAGE_LOADED events into
 * progress text. Worker.done finishes the display and calls cleanup, which clears every field,
 * including window.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.ui.BookPagesPanel;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.common.BookNavigationDisplayRenderer;
import com.bridevik.utils.MissingFileMapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Handles requests to open a book from project file.
 */
public class BookOpenCommand extends SimpleCommand
{
   private static final long serialVersionUID = 1L;
   /**
    * Replaced with a DAO on the proof books table of contents when the opened project has category
    * 2.
    */
   private BookProjectDAO dao;
   private BookEditor editor;
   private BookPagesPanel topPanel;
   private BookProject project;
   private Book book;
   /**
    * Raw map from display name to BookProjectSummary, filled in actionPerformed; load casts the
    * selected entry.
    */
   private HashMap summaries;
   private String selection;
   /**
    * Set by openBook(boolean) and passed to load when the runner runs.
    */
   private boolean silent = false;
   

   public BookOpenCommand(String label, MainWindow window)
   {
      super(label, window);      
   }

   
   public void actionPerformed(ActionEvent e)
   {           
      // A new DAO and summary map are made on each action.
      this.dao = new BookProjectDAO(PhotoBookApp.getBooksTOC());
      summaries = dao.getSummariesAsMap();
      // With no saved books the command ends here, before doIt and its logStart.
      if (summaries.isEmpty())
      {
         SwingTools.showMessageDialog(window,
                                      Messages.getString("BOOKS_NO_SAVED"), 
                                      Messages.getString("BOOKS_NO_FOUND"), 
                                      JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      doIt();      
   }


   public void doIt()
   {            
      logStart();
      // A book that needs saving is closed before the prompt, and a failed close stops the
      // command; otherwise the prompt comes first and the close follows only if the user picks a
      // book.
      if (window.getProject() != null && window.needsSave())
         saveAndOpen();
      else if (window.getProject() != null)
         closeAndOpen();
      else
         open();      
   }
   

   private void saveAndOpen()
   {
      logInfo("Saving and closing currently open book first");
      boolean saved = closeBook();
      if (saved)
      {
         boolean proceed = askForNewBook();
         if (proceed)    
            openBook();
      }
   }


   private void closeAndOpen()
   {
      boolean proceed = askForNewBook();
      if (proceed)
      {
         logInfo("Closing currently open book first");
         closeBook();         
         openBook();        
      }      
   }
   
   
   private void open()
   {
      boolean proceed = askForNewBook();
      if (proceed)    
         openBook();   		   	   	   
   }
   
   
   /**
    * Prompt user to pick which book to open
    * 
    */
   private boolean askForNewBook()
   {                    
      // Null keys are dropped before sorting, because Arrays.sort on natural order throws on a
      // null element.
      Object[] selections = summaries.keySet().toArray();
      
      // Example: keys "Trip", null, "Album" give count 1, then ["Trip", "Album"], sorted to
      // ["Album", "Trip"], with "Album" as the default choice.
      int count = 0;
      for (int i = 0; i < selections.length; i++)
         if (selections[i] == null)
            count++;

      if (count > 0)
      {
         Object[] newSelections = new Object[selections.length - count];
         int j = 0;
         for (int i = 0; i < selections.length; i++)
            if (selections[i] != null)
               newSelections[j++] = selections[i];
         selections = newSelections;
      }
      
      Arrays.sort(selections);
      selection = (String) SwingTools.showInputDialog(window,
                                                      Messages.getString("BOOK_SELECT_OPEN"), 
                                                      Messages.getString("BOOK_OPEN"),
                                                      JOptionPane.QUESTION_MESSAGE, 
                                                      null,
                                                      selections, 
                                                      selections.length > 0 ? selections[0] : null);
      if (selection != null && selection.length() > 0)      
         logInfo("User selects book \"" + selection + "\"");      
      else
      {
         logCancel();
         return false;
      }    
      return true;
   }


   private boolean closeBook()
   {
      BookCloseCommand close = new BookCloseCommand("", window); 
      return close.execute();
   }
   
   
   private void openBook()
   {
      openBook(false);
   }


   public void openBook(boolean silent)
   {
      this.silent = silent;
      // load runs later on the event thread, and runner passes the silent field as it stands at
      // that moment.
      SwingUtilities.invokeLater(runner);      
   }   


   final Runnable runner = new Runnable()
   {
      public void run()             
      {        
         load(silent);
      }
   };
    

   private void load(boolean silent)
   {
      // On the silent path no summary is looked up, so the project must already be set through
      // setProject.
      if (!silent)
      {
         BookProjectSummary summary = (BookProjectSummary) summaries.get(selection);
         project = dao.retrieveProject(summary);                
      }
      
      window.setProject(project);
      
      book = project.getBook();      
      List imageFiles = book.getImageFiles();
      // The map returned by MissingFileMapper is applied to the book's image file locations.
      Map<File, File> fileMap = MissingFileMapper.veriftFileLocations(window, imageFiles);
      book.mapFileLocations(fileMap);

      project.setDescription(book.getType().getShortDescription());

      ContentManager.getInstance().setPolicy(book.getProduct());
      window.getUIContext().getUnitsController().updateUnits(book.getType());      

      logInfo("Book type - " + book.getType());
      
      Book internalBook = dao.retrieveInternalBook(book.getType());
      window.setInternalBook(internalBook);

      // Reset the size calculator for this book's type and page count
      window.getSizeCalculator().setBookType(book.getType());
      window.getSizeCalculator().setNumOfPages(book.getRegularPages().size());
      
      // Proof books get their own editor
      if (project.getCategory() == 2)
      {
         // Later DAO use in this command goes to the proof books table of contents.
         dao = new BookProjectDAO(PhotoBookApp.getProofBooksTOC());
         // The window stops listening to the current editor's view and listens to the new
         // ProofBookEditor's view instead. The new editor also feeds book item events to the
         // picture editor and is then registered with the UI context.
         window.getUIContext().getBookEditor().getView().removePropertyChangeListener(window);
         editor = new ProofBookEditor(window);
         editor.addBookItemListener(window.getUIContext().getPictureEditor());
         editor.getView().addPropertyChangeListener(window);
         window.getUIContext().registerBookEditor(editor);
      }
      // The editor is read back from the UI context on both paths, so Worker and done use
      // whichever editor is registered there.
      editor = window.getUIContext().getBookEditor();
      
      editor.createBookModel(book.getType());      
      editor.displayEditor();       
      
      topPanel = window.getTopPanel();
      topPanel.getBrowseBookPanel().loadBook(editor.getBookModel());
      topPanel.displayBookBrowser();
      topPanel.revalidate();
            
      window.getBottomPanel().initTabs(book);
      window.getBottomPanel().displayTabs();
      window.getBottomPanel().revalidate();
        
      window.getUIContext().getPictureEditor().showControls();
      window.getUIContext().getCursors();
      CursorToolBar.resetCursor();

      // Set up worker to read pages into memory
      Worker worker = new Worker();
      worker.addPropertyChangeListener(new Updater());             
      worker.execute(); 
   }
   
   
   
   /**
    * Turns page-loading events into status bar progress. It is built on the event thread inside
    * load and reads book and project when it is constructed.
    */
   class Updater implements PropertyChangeListener
   {
      StatusBar status;
      JProgressBar progress;
      int numberOfPages;
      MessageFormat mf;
   
      Updater()
      {
         mf = new MessageFormat(Messages.getString("PAGE_LOADING"));
         init();
      }
      
      
      private void init()
      {
         numberOfPages = book.getPages().size();
         status = BookOpenCommand.this.window.getUIContext().getStatusBar();
         progress = status.getProgressBar();                           
         // The range runs from -1 to the last page index; for example, a 24-page book gives -1 to
         // 23, so value 0 for the front cover already shows some progress.
         progress.setMinimum(-1);
         progress.setMaximum(numberOfPages - 1);
         progress.setString(MessageFormat.format(Messages.getString("BOOK_LOADING"), project.getName()));
         status.displayProgressBar();         
      }
      
      
      public void propertyChange(PropertyChangeEvent evt)
      {
         // Page events update the bar and its text, and the worker's DONE state hides the bar.
         if ("PAGE_LOADED".equals(evt.getPropertyName()))            
            updateDisplay(((Integer) evt.getNewValue()).intValue());
         else if ("state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE))
            status.hideProgressBar();         
      }
      
   
      public void updateDisplay(int pageNum)
      {
         int page = 0;
         String display = "";
         
         // Code 0 takes the front cover text at value 0, 1000 takes the back cover text with the
         // bar at the last page, and 1005 takes the spine text with the bar at 0. Any other code
         // is treated as an inner page index.
         switch (pageNum)
         {
            case 0: 
               page = 0;
               display = Messages.getString("FRONT_COVER_LOADING");
               break;
            case 1000:               
               page = numberOfPages - 1;
               display = Messages.getString("BACK_COVER_LOADING");
               break;
            case 1005:
               display = Messages.getString("SPINE_LOADING");
               break;
            default:
               page = pageNum;
               // Example: in a 24-page book, page 5 is formatted with arguments 5 and 22, the page
               // count less 2.
               Object[] args = {Integer.valueOf(pageNum), Integer.valueOf(numberOfPages - 2)};
               display = mf.format(args);                  
               break;
         }
                  
         progress.setString(display);
         progress.setValue(page);         
      }

   }
   
   
   /**
    * Loads the book's pages off the event thread and relays the editor's PAGE_LOADED events to its
    * own listeners, such as Updater.
    */
   class Worker extends SwingWorker implements PropertyChangeListener
   {
      Worker()
      {
         // This registration on the editor is removed again in done.
         editor.addPropertyChangeListener(this);
      }
      
      
      /** 
       * Get images and other read-only data
       */      
      @SuppressWarnings("unchecked")
      @Override
      protected Object doInBackground() throws Exception
      {         
         Vector commands = null;
         try
         {
            // Active commands are switched off during loading and switched back on in finally,
            // even when loading fails.
            commands = window.getCommandContext().disableActiveCommands();
            editor.loadBook(book);
         }
         catch (Throwable e)
         {
            // Any failure is logged and null is returned; SwingWorker still calls done after
            // doInBackground ends either way.
            logError("Error in execution", e);
            return null;
         }
         finally
         {
            window.getCommandContext().enableCommands(commands);
         }
         return null;         
      }

      /**
       * Update UI once all pages have been loaded into memory
       */
      @SuppressWarnings("unchecked")
      protected void done()
      {
         // Display book info                
         ((BookNavigationDisplayRenderer) window.getUIContext().getCommonUIContext().
               getNavigationController().getRenderer()).setBookStart(book.getType().getBookStart());
         // Navigation, toolbar and selection wiring wait until every page is loaded.
         topPanel.activateBookNavigationBar(topPanel.getBrowseBookPanel().getList());
         topPanel.activateToolbar();         
         topPanel.getBrowseBookPanel().addListSelectionListener(editor);         
         topPanel.getBrowseBookPanel().setSelectedPage(0);
         editor.addPropertyChangeListener(topPanel.getBrowseBookPanel());
                       
         // Project images stored as plain files are converted to RotatedFile before they are
         // listed.
         Vector images = checkCompatibility(project.getImages());         
         window.getBottomPanel().getImagePanel().addList(images);                       
         updateUI();         
         // The worker stops relaying editor events once loading is finished.
         editor.removePropertyChangeListener(this);
         editor.displayEditor();
         editor.validateBook();         
         editor.displayEditor();
         window.getUIContext().getBookEditor().getCurrentPage().invalidate();
         window.repaint();
                          
         // window is copied to a local because cleanup below sets the field to null before the
         // timer fires.
         MainWindow mainWindow = window;         
         
         ActionListener taskPerformer = new ActionListener() 
         {
            public void actionPerformed(ActionEvent evt) 
            {
               mainWindow.getUIContext().getEditorsPanel().
                                          propertyChange(new PropertyChangeEvent(this, "pageZoom", -1000, -1));
            }
         };
         
         // The Swing timer fires once, 500 ms later, on the event thread.
         Timer timer = new Timer(500, taskPerformer);
         timer.setRepeats(false);
         timer.start();
         
         logEnd();
         // After cleanup the command holds no references; running it again needs setWindow first,
         // since doIt reads window.
         cleanup();
      }

      
      public void propertyChange(PropertyChangeEvent evt)
      {
         // SwingWorker delivers events fired this way to its listeners on the event thread, so
         // Updater can touch the status bar.
         if ("PAGE_LOADED".equals(evt.getPropertyName()))
            firePropertyChange("PAGE_LOADED", evt.getOldValue(), evt.getNewValue());
      }
   }
   

   @SuppressWarnings("unchecked")
   private void updateUI()
   {               
      // Runs from done before cleanup, because it reads window and the project.
      window.clearUndo();      
      setWindowTitle();
      window.getUIContext().getBookImagesPanel().addActiveList(
            editor.getBookPictures(true));
      fireStateChanged(this);      
   }


   private void setWindowTitle()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(window.getProject().getName());
      sb.append(" - ");
      sb.append(window.getProject().getBook().getType().getShortDescription());
      window.setWindowTitle(sb.toString());
   }
   
   
   private void cleanup()
   {
      // Every field is cleared, so the getters below return null afterwards.
      dao = null;
      window = null;
      editor = null;
      topPanel = null;
      project = null;     
      book = null;
      summaries = null;
      selection = null;      
   }


   public BookProject getProject() 
   {
      return project;
   }


   /**
    * The silent load path reads the project set here.
    */
   public void setProject(BookProject project) 
   {
      this.project = project;
   }


   public MainWindow getWindow() 
   {
      return window;
   }


   public void setWindow(MainWindow window) 
   {
      this.window = window;
   }


   public BookProjectDAO getDao() 
   {
      return dao;
   }


   public void setDao(BookProjectDAO dao) 
   {
      this.dao = dao;
   }

   /*
    * Converts the picture list to RotatedFile entries when it holds plain files.
    */
   private Vector checkCompatibility(Vector pictureFiles)
   {
      // Only the first element is checked: if it is not a RotatedFile, every element is cast to
      // File and converted.
      if (pictureFiles != null && pictureFiles.size() != 0 && 
          !(pictureFiles.elementAt(0) instanceof RotatedFile))
         return convertPictureFiles(pictureFiles); 
      
      return pictureFiles;      
   }


   private Vector convertPictureFiles(Vector pictureFiles)
   {
      Vector result = new Vector(pictureFiles.size());
      Iterator i = pictureFiles.iterator();
      while (i.hasNext())
      {
         String path = ((File)i.next()).getAbsolutePath();
         // Each file becomes a RotatedFile built from its absolute path with 0 as the second
         // argument.
         result.add(new RotatedFile(path, 0));
      }
      return result;
   }
   
}
