/*
 * Starts a JPEG export of the book from the main window. printBook asks SoftwareRegistration to
 * check for the "can_export_pdf" key, and its callback schedules doPrintBook on the Swing thread.
 * doPrintBook checks the export licence again silently and shows a notice and stops if it is
 * missing. Otherwise it asks for a folder, creates it if needed and starts a JPEGExportBook, and
 * it requires the manager to be initialised.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.swing.MyJFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class JPEGExportManager extends PrintManager
{
    /**
     * Reset by every doPrintBook run and passed on to the export job.
     */
    boolean has_license = false;

    public JPEGExportManager(MainWindow window)
    {
        super(window);
    }

    public void printBook()
    {
        SoftwareRegistration.checkForNeededKey(
                    window.getWindow()
                    , "can_export_pdf", //$NON-NLS-1$
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                            // Defers the export to the Swing event thread instead of running it
                            // inside the key-check callback.
                            SwingTools.safeInvokeLater( new Runnable() {
                                public void run() {
                                    JPEGExportManager.this.doPrintBook();
                                }
                            });
                        }
                    });
    }
    
    private void doPrintBook()
    {
        has_license = SoftwareRegistration.silentCanExport();

        if ( !has_license ) {
            StringBuffer sb = new StringBuffer();
            // Builds the notice text: the licence message with "JPEG" in placeholder {0}, a blank
            // line, then the cannot-complete text.
            sb.append( MessageFormat.format(
                  Messages.getString("EXPORT_LICENSE_REQ")
                , "JPEG" ));  //$NON-NLS-1$
            sb.append( Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("EXPORT_CANT_COMPLETE"));  //$NON-NLS-1$
            SwingTools.showMessageDialog(
                      window
                    , sb.toString()
                    , Messages.getString("NOTICE")  //$NON-NLS-1$
                    , JOptionPane.INFORMATION_MESSAGE );
            return;
        }
        // The licence is checked before initialisation, so an unlicensed user sees the notice even
        // when the manager is not initialised.
        if (!init)
            throw new RuntimeException( "PrintManager should be initialized before printing."); //$NON-NLS-1$

        PrintableBook printable = new PrintableBook(book, bookContainer);
        File outFolder = MyJFileChooser.selectFolder(
                                  window
                                , Messages.getString("EXPORT_SELECT_LOC")  //$NON-NLS-1$
                                , Messages.getString("EXPORT_SELECT_DIR")); //$NON-NLS-1$
        // A cancelled folder choice returns null, and the export then ends without further
        // messages.
        if (outFolder != null) {
            if (!outFolder.exists())
                outFolder.mkdir();
    
            JPEGExportBook exportBook = new JPEGExportBook(
                      window
                    , window.getWindow()
                    , printable
                    , outFolder
                    , has_license );
            exportBook.start();
        }
    }
}
