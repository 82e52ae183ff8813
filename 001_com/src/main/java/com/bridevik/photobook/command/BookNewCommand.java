/*
 * Creates a new, empty book of a type the user picks and shows it in the main window. doIt first
 * deals with any open book. It closes that book through BookCloseCommand, and when the book needs
 * saving the new book goes ahead only if that close returns true. askForNewBook collects the book
 * types into rawTypes, orders their display keys into sortedTypes and stores the chosen key in
 * selection. openNewBook then queues the worker on the Swing event thread; the worker looks that
 * key up in rawTypes, builds the book and wires the editor, page browser and bottom tabs to it.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.ui.BookPagesPanel;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Logic to create a new book.
 */
public class BookNewCommand extends SimpleCommand
{
   private static final long serialVersionUID = 1L;
   /**
    * Read only when no product family is defined, to list the types for argument 0.
    */
   private BookTypesDAO dao = new BookTypesDAO();
   /**
    * Maps display key to book type and is refilled by getTypes on each prompt; the worker looks
    * the chosen key up here.
    */
   private Map<String, BookType> rawTypes;
   /**
    * Maps position to display key; its ascending key order is the order of the choices in the
    * dialog.
    */
   private Map<Integer, String> sortedTypes;
   /**
    * The display key picked in the dialog, or null after a cancel; it is kept in a field because
    * the worker reads it later on the event thread.
    */
   private String selection;
   

   
   /**
    * Class constructor. 
    * 
    * @param label Name for this command. 
    * @param window Main window to use as parent frame for any popups. 
    */
   public BookNewCommand(String label, MainWindow window)
   {
      super(label, window);
      // Sets 'N' as the keyboard mnemonic of this action.
      this.putValue(Action.MNEMONIC_KEY, new Integer('N'));
   }

   
   public void actionPerformed(ActionEvent e)
   {
      doIt();
   }
      
   
   /* (non-Javadoc)
    * @see com.bridevik.photobook.command.SimpleCommand#doIt()
    */
   public void doIt()
   {
      logStart();
      
      // If the open book needs saving, it is closed before the prompt and a failed close stops the
      // command. If an open book needs no save, the prompt runs first, so a cancel leaves that
      // book open.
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
            openNewBook();           
      }
   }

   
   private void closeAndOpen()
   {
      logInfo("Closing currently open book first");
      boolean proceed = askForNewBook();
      if (proceed)
      {
         closeBook();         
         openNewBook();
      }      
   }
   
   
   private void open()
   {
      boolean proceed = askForNewBook();
      if (proceed)    
         openNewBook();   		   	   	   
   }


   private boolean closeBook()
   {
      BookCloseCommand close = new BookCloseCommand("", window); 
      return close.execute();
   }
   
   
   /**
    * Prompt user to select book type
    * 
    */
   private boolean askForNewBook()
   {
      rawTypes = getTypes();
      sortedTypes = sortTypes(rawTypes);
      
      // Values come out in ascending position order, so the first entry, which is the default
      // choice, is the type with the lowest position.
      Object[] selections = sortedTypes.values().toArray();
      
      selection = (String) SwingTools.showInputDialog(
                                 window,
                                 Messages.getString("BOOK_TYPE_SELECT"), 
                                 Messages.getString("BOOK_CREATE_NEW"),
                                 JOptionPane.QUESTION_MESSAGE, 
                                 null,
                                 selections, 
                                 selections[0]);      

      // A null result means the dialog was dismissed, and an empty string is treated the same way;
      // both end the command without building a book.
      if (selection != null && selection.length() > 0)      
         logInfo("User selects " + selection);      
      else
      {
         logCancel();
         return false;
      }    
      return true;
   }

   
   private void openNewBook()
   {
      // invokeLater only queues the worker, so the state change below is fired before the new book
      // exists.
      SwingUtilities.invokeLater(worker);
      fireStateChanged(this);      
   }
   
   
   final Runnable worker = new Runnable()
   {
      public void run()             
      {        
         // The current cursor is saved so it can be restored once the book is built.
         Cursor defaultCursor = window.getCursor();
         window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         window.getUIContext().getPictureEditor().showControls();
         // selection is a display key taken from sortedTypes, and it must match a key in rawTypes
         // for this lookup to find the type.
         BookType bookType = rawTypes.get(selection);                  
         BookProject project = new BookProject();
         Book book = BookHelper.makeNewBook(bookType);
         ContentManager.getInstance().setPolicy(book.getProduct());         
         project.setBook(book);
         project.setDescription(book.getType().getShortDescription());
         window.setProject(project);

         window.getUIContext().getUnitsController().updateUnits(book.getType());
         
         // The internal book for this type is read from the books table of contents and handed to
         // the window.
         BookProjectDAO bdao = new BookProjectDAO(PhotoBookApp.getBooksTOC());
         Book internalBook = bdao.retrieveInternalBook(book.getType());
         window.setInternalBook(internalBook);

         window.getSizeCalculator().setBookType(book.getType());
                    
         BookEditor editor = window.getUIContext().getBookEditor();
         editor.displayEditor();        
         // The editor is displayed before the book is loaded, and the page browser below is filled
         // from the editor's model, so loadBook has to run first.
         editor.loadBook(book);
         
         // Display book info
         BookPagesPanel topPanel = window.getTopPanel();
         topPanel.getBrowseBookPanel().loadBook(editor.getBookModel());
         topPanel.displayBookBrowser();
         // The editor listens for page selection and the browser listens for editor property
         // changes; both links are made before page 0 is selected.
         topPanel.getBrowseBookPanel().addListSelectionListener(editor);
         editor.addPropertyChangeListener(topPanel.getBrowseBookPanel());
         topPanel.getBrowseBookPanel().setSelectedPage(0);            
         topPanel.getBrowseBookPanel().ensurePageIsVisible(0);
         topPanel.activateBookNavigationBar(topPanel.getBrowseBookPanel().getList());
         topPanel.activateToolbar();
         topPanel.revalidate();
          
         window.getBottomPanel().initTabs(book); 
         window.getBottomPanel().displayTabs();
         window.getBottomPanel().revalidate();
                         
         setWindowTitle();                 
         // Undo history is cleared so the new book starts with nothing to undo.
         window.clearUndo();
         window.invalidate();
         
         // The cursor is restored before validation runs.
         window.setCursor(defaultCursor);
         
         editor.validateBook();
         logEnd();
      }
   };
      
      
   /**
    * Set main application window title bar
    */
   private void setWindowTitle()
   {
      // The title is the untitled text, a dash, and the type's short description.
      StringBuffer sb = new StringBuffer();
      sb.append(Messages.getString("BOOK_NEW_UNTITLED"));
      sb.append(" - ");
      sb.append(window.getProject().getBook().getType().getShortDescription());
      window.setWindowTitle(sb.toString());
   }

   
   private Map<String, BookType> getTypes()
   {
      // The TreeMap keeps keys in alphabetical order, and a later type with the same key replaces
      // the earlier one.
      TreeMap<String,BookType> types = new TreeMap<String,BookType>();
      ProductFamilyDAO pfd = new ProductFamilyDAO();   
      if (pfd.isFamilyDefined())
      {
         // Each family's book types are loaded into it and keyed by family name plus short
         // description; a null family list counts as empty.
         Vector<ProductFamily> families = pfd.retrieveFamilies();  
         if (families == null) families = new Vector<ProductFamily>();
         for (ProductFamily family: families)
         {
            pfd.loadBookTypes(family);
            for (BookType type: family.getBookTypes())
               types.put(makeBookTypeKey(type), type);
         }
      }
      else
      {
         // Without product families, types are keyed by short description alone.
         for (BookType type: dao.retrieveTypes(0))         
            types.put(type.getShortDescription(), type);
      }
      return types;
   }
  
   /**
    * Sort book types in order based on the display order property.
    */
   private Map<Integer,String> sortTypes(Map<String, BookType> toSort)
   {
      Map<Integer,String> result = new TreeMap<Integer, String>();
      int i = 0;
      for (BookType type : toSort.values())
      {
         // A display order of -1 means none is set, and such a type takes its position in the
         // input instead. The input is a TreeMap keyed by display text, so that position follows
         // alphabetical order. The TreeMap result then lists all types in ascending key order.
         // A key that is already taken moves on to the next free one.
         int key = (type.getDisplayOrder() != -1) ? type.getDisplayOrder() : i;
         while (result.containsKey(key))
            key++;
         // Example: display orders 2, -1, 2 in input order give keys 2, 1 (the input position) and
         // 3 (2 is taken). The dialog then lists the second type, then the first, then the third.
         result.put(key, makeBookTypeKey(type));
         i++;
      }
      return result;
   }

   
   /**
    * Book type key looks like "Premium Cloth photo book"
    */
   private String makeBookTypeKey(BookType type)
   {
      // With a null family the key is the short description alone.
      return (type.getProductFamily() != null) ? 
                        type.getProductFamily() + " " + type.getShortDescription() :
                        type.getShortDescription();
   }
}
