package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.validation.BookValidator;

import java.awt.event.ActionEvent;

/**
 * Handles printing / exporting command; invokes book print manager
 */
public abstract class BookPrintingExportingCommand extends SimpleCommand
{
   protected static final long serialVersionUID = 1L;

   /**
    * Class constructor. 
    * 
    * @param label Name for this command. 
    * @param window Main window to use as parent frame for any popups. 
    */
   public BookPrintingExportingCommand(String label, MainWindow window)
   {
      super(label, window);
   }

   
   public void actionPerformed(ActionEvent e)
   {
      doIt();
   }
      
      
   /**
    * Get print manager based on output type
    * @param outputType book output type
    * @return configured print manager
    */
   protected abstract PrintManager getPrintManager(int outputType);
   
   
   /**
    * Execute command
    */
   public void doIt()
   {
      logStart();
      Book book = window.getBook();
      // With no book open the command stops right after logStart, without validation or logEnd.
      if (book == null)
         return;
      
      BookEditor editor = window.getUIContext().getBookEditor();
      boolean proceed = validateBook(editor);
      if (proceed)
      {
         logInfo("User proceeds with printing"); 
         int outputType = book.getType().getBookOutputType();         
         // The subclass picks the manager from the book type's output type. init must run before
         // printBook.
         PrintManager manager = getPrintManager(outputType);  
         manager.init(window, book, editor);
         manager.printBook();            
      }
      else
      {              
         logCancel();
      }
      logEnd();
   }

   
   protected boolean validateBook(BookEditor editor)
   {
      boolean result = true;          
      BookValidator validator = editor.getValidator();
      validator.validate();
      
      logInfo("Book pre-print validation results:\n\n" + validator.getTextReport());            
      
      if (!validator.isBookValid())
      {
         // The report dialog appears only for an invalid book. A decision of 0 cancels, and any
         // other value proceeds with printing.
         validator.showPreprintReport();
         int action = validator.getPrintDecision();         
         if (action == 0)
            result = false;
      }         
            
      return result;
   }

}
