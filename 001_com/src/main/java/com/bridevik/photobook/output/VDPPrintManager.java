package com.bridevik.photobook.output;

import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.BridevikConstants;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class VDPPrintManager extends PDFPrintManager
{
   public VDPPrintManager(MainWindow window)
   {
      super(window);
   }

   protected String getOutputFormat()
   {
      return "jpg";
   }

   /**
    * Print the book as a VDP package. init() must be called before printing.
    */
   public void printBook()
   {
      // Callers must run init() first, which sets book and bookContainer.
      if (!init)
         throw new RuntimeException("PrintManager should be initialized before printing.");

      PrintableBook printable = new VDPPrintableBook(book, bookContainer);
      Map metadata = getMetaData(printable);
      String xml = getXML( printable );
      Integer pid = new Integer(this.book.getProduct().getProductID());
      Integer jobTypeId = new Integer(BridevikConstants.kJOBTYPE_PHOTOBOOK.id);
      // Each print gets its own temp folder, named by the current time in milliseconds, which is
      // later zipped whole.
      File outputFolder = new File(ApplicationSupport.getTempFolder(), "temp"+new Date().getTime());
      /* PrintableBook view, File outputFolder, boolean has_license, Map md, String x, 
       * Number pid, Number jtID, String prefix, int appID, int appVersion */
      new VDPBook(window, window.getWindow(), printable, outputFolder, true, metadata, xml, pid, jobTypeId, 
            "PhotoBook_", 6, ApplicationEnvironment.getIntVersion()).start();
   }
   
}
