package com.bridevik.photobook.command;

import com.bridevik.photobook.output.PrintManager;
import com.bridevik.photobook.output.PrinterPrintManager;
import com.bridevik.photobook.ui.MainWindow;

/**
 * Handles print commands; invokes book print manager
 */
public class BookPrintCommand extends BookPrintingExportingCommand
{

   /**
    * Class constructor. 
    * 
    * @param label Name for this command. 
    * @param window Main window to use as parent frame for any popups. 
    */
   public BookPrintCommand(String label, MainWindow window)
   {
      super(label, window);
   }


   /**
    * Get print manager based on output type
    * @param outputType book output type
    * @return configured print manager
    */
   protected PrintManager getPrintManager(int outputType)
   {
      // The output type is ignored, so this command always prints through the printer manager.
      return new PrinterPrintManager(window);
   }
}
