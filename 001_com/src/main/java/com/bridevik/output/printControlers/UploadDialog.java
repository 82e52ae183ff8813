/*
 * Modal dialog that builds stamped proof PDFs from the order's files, lets the user open each
 * proof and requires explicit approval before continuing. The constructor's init() lays out the
 * text, approval checkbox, progress panel and one disabled view button per file, then starts a
 * one-shot timer. When the timer fires, generateProofFiles starts a worker thread that writes a
 * "proof_" copy of each file, enables that file's button and records any error in fields the OK
 * handler reads. The OK and Cancel handlers store a status, hide and dispose the dialog. Callers
 * build the dialog through factoryMethod so that construction happens on the Swing event thread.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.PDFWriter;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class UploadDialog extends SafeJDialog
{
    public static final String newline = System.getProperty("line.separator");

    /**
     * Values left in fStatus by the OK and Cancel handlers; getStatus() returns 0 if the dialog
     * was closed any other way.
     */
    public static final int kDoOK = 1;
    public static final int kDoCancel = 3;

    int fStatus;

    JCheckBox approved;

    /**
     * Written by the proof worker thread and read by the OK handler on the event thread; once
     * errorInFiles is true, the worker stops and OK is refused with errMessage shown.
     */
    boolean errorInFiles = false;
    boolean fileVerificationComplete = false;
    String errMessage = "";

    /**
     * viewButton and proofFiles are both indexed like the fileName array given to init().
     */
    JButton[] viewButton;

    File[] proofFiles;
    
    /**
     * Read by the proof worker when the timer fires, after the constructor has assigned them.
     */
    boolean drawCropMarks = true;
    int cropMarksShiftToCenter = 0;

    /**
     * Lets the anonymous worker Runnable pass the dialog itself to PDFWriter.stampPDF, since
     * "this" there is the Runnable.
     */
    UploadDialog myself;

    /**
     * init() schedules proof generation 2 s ahead, so the crop-mark fields assigned after it are
     * already set when the worker reads them.
     */
    private UploadDialog(Frame frame, File[] fileName, String[] names, boolean drawCropMarks, int cropMarksShiftToCenter, long fileSize)
    {
        super(frame);

        init(fileName, names, fileSize);

        this.drawCropMarks = drawCropMarks;
        this.cropMarksShiftToCenter = cropMarksShiftToCenter;
        myself = this;
    }

    /**
     * Allocates one proof slot per input file and starts a normal-priority worker thread that
     * fills the slots. It publishes the results through the view buttons and the error and
     * completion flags.
     */
    private void generateProofFiles(final File[] fileName)
    {

        proofFiles = new File[fileName.length];

        Debug.purge_memory();
        Thread tagThread = Debug.newThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Works from the last file to the first and stops at the first failure. With three
                // files where index 1 fails, file 2 gets a proof and an enabled button, 1 and 0
                // stay disabled, and file 0 is never tried.
                for (int i = proofFiles.length - 1; i >= 0 && !isErrorInFiles(); i--)
                {
                    try
                    {
                        // The proof goes next to its source with a "proof_" prefix; for example
                        // /orders/a.pdf becomes /orders/proof_a.pdf. It is stamped with the shared
                        // bleed and this dialog's crop-mark settings.
                        proofFiles[i] = PDFWriter.stampPDF(myself, fileName[i], new File(fileName[i].getParentFile(),
                                "proof_" + fileName[i].getName()), PDFPrinting.kBleed, drawCropMarks,
                                cropMarksShiftToCenter, new ProgressReporter()
                                {
                                    // Each stamping message is shown in the progress panel as the
                                    // translated "Exporting" text with the message in parentheses.
                                    @Override
                                    public void setMessage(final String message)
                                    {
                                        // Called from the worker thread, so the panel update and
                                        // the repaint are handed to the event thread. The panel's
                                        // 500 ms message pause stays on the worker thread.
                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                progress.getMessageLabel().setText(Messages.getString("Exporting") + " (" + message + ")");
                                                progress.invalidate();
                                                progress.validate();
                                                repaint();
                                            }
                                        });
                                        Debug.brief_pause(500);
                                    }

                                    @Override
                                    public void setMessageDuration(long time)
                                    {
                                    }

                                    @Override
                                    public void finish()
                                    {
                                    }

                                    @Override
                                    public void finish(boolean status)
                                    {
                                    }
                                });
                    }
                    catch (OutOfMemoryError e)
                    {
                        // When stamping runs out of memory, memory is purged and the unstamped
                        // source is copied to the same proof_ name, so the user can still review
                        // and continue.
                        Debug.debug("Error is PDFWriter.stampPDF : recovering"); //$NON-NLS-1$
                        Debug.debug(e);

                        Debug.purge_memory();

                        // fall back to a plain copy of the original file as the proof
                        try
                        {
                            proofFiles[i] = new File(fileName[i].getParentFile(), "proof_" + fileName[i].getName());
                            
                            // A leftover proof from an earlier run is removed before the copy is
                            // written.
                            if (proofFiles[i].exists())
                            {
                                new MyFileSystem();
                                MyFileSystem.deleetFile(proofFiles[i]);
                            }
                            
                            // The source is read through EncryptedFileInputStream when
                            // shouldDecrypt says so, and through a plain FileInputStream
                            // otherwise.
                            boolean encrypted = EncryptedFileInputStream.shouldDecrypt(fileName[i]);
                            
                            InputStream is = encrypted ? new EncryptedFileInputStream(fileName[i]) : new FileInputStream(
                                    fileName[i]);

                            new FileIO().putInputStreamToFile(is, proofFiles[i]);

                            Debug.debug("Error is PDFWriter.stampPDF : recovered succsesfully"); //$NON-NLS-1$

                        }
                        catch (Throwable th2)
                        {
                            // If the fallback copy also fails, the error is recorded, which ends
                            // the loop and later blocks the OK button.
                            setErrorInFiles(true);
                            setErrMessage(th2.getLocalizedMessage());

                            Debug.debug(e);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any other stamping failure records its message and stops the remaining
                        // files.
                        setErrorInFiles(true);
                        setErrMessage(e.getLocalizedMessage());

                        Debug.debug(e);
                    }

                    // A button is enabled only once its proof exists and no error has been
                    // recorded, so a click never reaches a missing proof through this path.
                    if (!isErrorInFiles())
                    {
                        setEnabled(viewButton[i], true);
                    }
                }

                progress.setVisible(false);

                // Set even after an error, so OK then shows the error message instead of the
                // still-printing notice.
                setFileVerificationComplete(true);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        repaint();
                    }
                });
            }
        });

        tagThread.setPriority(Thread.NORM_PRIORITY);
        tagThread.start();
    }

    /**
     * Button state changes are queued on the event thread because the worker thread calls this
     * method.
     */
    private void setEnabled(final JButton b, final boolean state)
    {
        SwingTools.safeInvokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    b.setEnabled(state);
                }
                
            });
    }

    private void setVisible(final JButton b, final boolean state)
    {
        SwingTools.safeInvokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    b.setVisible(state);
                }
            });
        
    }
    
    JPanel container, mainPanel;

    /**
     * Builds the whole dialog on the calling thread: explanatory text on top, the progress panel,
     * a review panel with one view button per file and, off the platform stored as mac, the
     * Acrobat download row. Below these come the approval checkbox and the OK/Cancel row. It ends
     * by wiring the buttons and scheduling proof generation.
     */
    private void init(final File[] fileName, String[] names, long fileSize)
    {
        JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"));
        final JButton OkButton = JFactory.newJButton(Messages.getString("Continue"));
        
        JTextArea UploadText = JFactory.newStaticJTextArea();
        UploadText.setOpaque(false);
        UploadText.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        UploadText.setColumns(35);
        UploadText.setRows(4);
        
        String text = Messages.getString("UploadPrinting.OrderReadyToPrepared") + "\n\n";
        
        // The explanation paragraph depends on the label's ordering modes: one text when both
        // offline and online ordering exist, one for offline only, and the upload text in every
        // other case.
        if (PrivateLabelManager.hasOfflineOrdering() && PrivateLabelManager.hasOnlineOrdering())
        {
            text += Messages.getString("UploadPrinting.OrderReadyForBoth") + "\n\n";
        }
        else if (PrivateLabelManager.hasOfflineOrdering())
        {
            text += Messages.getString("UploadPrinting.OrderReadyForBring") + "\n\n";
        }
        else
        {
            text += Messages.getString("UploadPrinting.OrderReadyForUpload") + "\n\n";
        }
        
        UploadText.setText(text);

        setTitle(Messages.getString("UploadPrinting.UploadDialog")); //$NON-NLS-1$

        mainPanel = JFactory.newJPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new BorderLayout(5, 5));
        
        getContentPane().setLayout(new BorderLayout(6, 6));
        getContentPane().add(mainPanel);
        
        container = JFactory.newJPanel();
        container.setOpaque(false);
        mainPanel.add(container);

        container.setLayout(new BorderLayout(5, 5));

        Porting.getPortingUI().getUISettings();

        JPanel p = JFactory.newJPanel();
        p.setOpaque(false);
        p.setLayout(new BorderLayout(5, 5));

        JPanel approveWrapper = JFactory.newJPanel();
        approveWrapper.setLayout(new BorderLayout(0,0));
        JPanel approve = JFactory.newJPanel();
        approve.setOpaque(false);
        
        approve.setLayout(new BorderLayout(2, 2));
        p.add(SwingTools.wrapWithInset(approve,5), "Center");
        approved = JFactory.newJCheckBox("");
        approved.setOpaque(false);
        approveWrapper.add(approved, "North");
        approve.add(approveWrapper, "West");
        
        String msg = Messages.getString("UploadPrinting.ApprovalText");
        
        try
        {
            JTextArea approveText = JFactory.newStaticJTextArea();
            approveText.setOpaque(false);
            approveText.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
            approveText.setColumns(35);
            approveText.setRows(5);
            
            approveText.setText(msg);
            Font f = approveText.getFont();
            approveText.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
            
            approve.add(approveText, "Center");
        } catch (Exception e)
        {
            Debug.debug("try to get this one!");
            Debug.debug(e);
        }

        p.setOpaque(false);
        
        JPanel panel = JFactory.newJPanel();
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        p.add(panel, "South");


        container.add("South", p); //$NON-NLS-1$

        // Platform 1 puts Cancel before OK; every other platform puts OK first.
        if (Porting.getPorting().getPlatform() == 1)
        {
            panel.add(CancelButton);
            panel.add(OkButton); // right justify
        } else
        {
            panel.add(OkButton); // left justify
            panel.add(CancelButton);
        }

        JPanel top_panel = JFactory.newJPanel();
        top_panel.setOpaque(false);
        top_panel.setLayout(new GridLayout2(0, 1, 5, 5));

        container.add("Center", top_panel); //$NON-NLS-1$

        top_panel.add(SwingTools.wrapWithTripleBorder(UploadText, 10));

        progress = new ProgressReportPanel(BridevikUtils.getUISettings().getPanelFGColor());
        // Each progress message stays shown for at least 500 ms; the worker's reporter pauses for
        // the same time on its side.
        progress.setMessageDuration(500);
        progress.setOpaque(false);
        progress.setMessage(Messages.getString("Exporting"));
        JLabel mLabel = progress.getMessageLabel();
        Font messageFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);
        mLabel.setFont(messageFont);
        mLabel.setOpaque(false);
        JPanel p1 = JFactory.newJPanel();
        p1.setOpaque(false);
        p1.setLayout(new BorderLayout(8, 8));
        p1.add(SwingTools.wrapInFlowLayout(progress, FlowLayout.CENTER), "Center"); //$NON-NLS-1$
        top_panel.add(p1);

        final boolean mac= Porting.getPorting().getPlatform() == 1;   
        
        JPanel panel1 = JFactory.newJPanel();
        panel1.setOpaque(false);
        panel1.setLayout(new GridLayout2(0, 2, 5, 5));
        top_panel.add(SwingTools.wrapWithTripleBorder(panel1, 10));
        
        JTextArea jTextArea3  = JFactory.newStaticJTextArea();
        jTextArea3.setOpaque(false);
        jTextArea3.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        jTextArea3.setColumns(35);
        jTextArea3.setRows(4);

	    // The extra needAdobe line is added only off the mac platform, matching the Acrobat row
	    // added further down.
	    jTextArea3.setText(Messages.getString("ToReview")+
	    	    (mac ? "" : newline +Messages.getString("needAdobe"))); //$NON-NLS-1$
        
        panel1.add(jTextArea3);
           
           {
               JPanel viewPanel = JFactory.newJPanel();
               viewPanel.setLayout(new GridLayout2(0, 1, 5, 5));
               
               viewButton = new JButton[fileName.length];
               
               for (int i=0;i<fileName.length;i++)
               {
                   // When names is given, its entries label the buttons and it must have at least
                   // as many entries as fileName; otherwise each button reads "View".
                   viewButton[i] = JFactory.newJButton(names!=null ? names[i] : Messages.getString("View")); //$NON-NLS-1$
                   setEnabled(viewButton[i], false);
                   viewPanel.add(SwingTools.wrapAtNaturalSize(viewButton[i]));
                   
                   final int ind = i;
                   
                   // The listener reacts to mouse release rather than an action event, so it
                   // checks isEnabled itself before opening proofFiles[index].
                   viewButton[i].addMouseListener(new MouseAdapter()
                   {
                       final int  index=ind;
                       
                       public void mouseReleased(MouseEvent e)
                       {
                           if (viewButton[index].isEnabled())
                           {
                               ViewButtonMouseReleased(index);
                           }
                       }
                   });
               }
               
               panel1.add(SwingTools.wrapAtNaturalSize(viewPanel));
           }
           
           if (!mac)
           {
                JButton GetAcrobatButton = JFactory.newJButton(Messages.getString("GetAcrobat")); //$NON-NLS-1$
                JTextArea jTextArea1  = JFactory.newStaticJTextArea();
                jTextArea1.setOpaque(false);
                jTextArea1.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
                jTextArea1.setColumns(35);
                jTextArea1.setRows(4);
                
                jTextArea1.setText(Messages.getString("HowToGetAcrobat"));
                panel1.add(jTextArea1);
                panel1.add(SwingTools.wrapAtNaturalSize(GetAcrobatButton));
                GetAcrobatButton.addMouseListener(new MouseAdapter()
                                  {
                                      public void mouseReleased(MouseEvent e)
                                      {
                                          GetAcrobatButtonMouseReleased(e);
                                      }
                                  });
           }

       // A one-shot 2000 ms Swing timer starts proof generation later, on the event thread, rather
       // than while the dialog is still being built.
       Timer t = new Timer(2000, new ActionListener()
               {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        generateProofFiles(fileName);
                    }
               });
       
       t.setRepeats(false);
       t.start();
       
       final Component dialog = this;
       
       // OK passes three checks in order: proof generation finished, no file error, approval box
       // ticked. Only then does the OK handler set kDoOK and close the dialog.
       OkButton.addActionListener(new ActionListener()
       {
           @Override
           public void actionPerformed(ActionEvent e)
           {
               if (!isFileVerificationComplete())
               {
                   SwingTools.showMessageDialog(dialog,
                           Messages.getString("PrintController.Printing")); //$NON-NLS-1$

                    return;
               }
               
               if (isErrorInFiles())
               {
                   String msg = Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier1") +
                           "\n\n" +  getErrMessage();
                   
                   SwingTools.showMessageDialog(dialog,
                           msg);
                   
                    return;
               }
               
               if (!approved.isSelected())
               {
                   SwingTools.showMessageDialog(dialog, Messages.getString("MustApprove")); //$NON-NLS-1$
                   
                    return;
               }
               
               OkButtonActionPerformed(e);
           }
       });
       
       CancelButton.addActionListener(new ActionListener()
       {
           @Override
           public void actionPerformed(ActionEvent e)
           {
               CancelButtonActionPerformed(e);
           }
       });
    }

    public JPanel getContainer()
    {
        return container;
    }

    /**
     * On show, the dialog is packed, centred and made modal before super.setVisible, so
     * setVisible(true) blocks the caller until OK or Cancel hides it.
     */
    @Override
    public void setVisible(boolean b)
    {
        if (b)
        {
            pack();
            validate();

            SwingTools.centerOnScreen(this, 10);

            setTitle(Messages.getString("UploadPrinting.UploadDialog")); //$NON-NLS-1$
            setResizable(false);

            setModal(true);
        }
        super.setVisible(b);
    }

    public int getStatus()
    {
        return fStatus;
    }

    /**
     * Opens the proof for button i in the system's default application; this is reached only for
     * enabled buttons, whose proofFiles entry is set.
     */
    public void ViewButtonMouseReleased(int i)
    {
        ViewButtonMouseReleased(proofFiles[i]);   
    }

    public void ViewButtonMouseReleased(File file)
    {
        Porting.getPorting().OpenInDefaultApplication(file);
    }

    public void GetAcrobatButtonMouseReleased(MouseEvent e)
    {
        Porting.getPorting().openURL(getAdobeAcrobatURL());
    }

    public static String getAdobeAcrobatURL()
    {
        return Messages.getString("AdobeURL"); //$NON-NLS-1$
    }

    /**
     * Records kDoOK, hides the dialog, fires "dialogstatechanged" on the container for its
     * property listeners and releases the window.
     */
    public void OkButtonActionPerformed(ActionEvent e)
    {
        fStatus = kDoOK;
        setVisible(false);
        container.firePropertyChange("dialogstatechanged", true, false); //$NON-NLS-1$

        dispose();

        Debug.brief_pause();
    }

    public void CancelButtonActionPerformed(ActionEvent e)
    {
        fStatus = kDoCancel;
        setVisible(false);
        container.firePropertyChange("dialogstatechanged", true, false); //$NON-NLS-1$

        dispose();

        Debug.brief_pause();
    }

    public boolean isErrorInFiles()
    {
        return errorInFiles;
    }

    public void setErrorInFiles(boolean errorInFiles)
    {
        this.errorInFiles = errorInFiles;
    }

    public String getErrMessage()
    {
        return errMessage;
    }

    public void setErrMessage(String errMessage)
    {
        this.errMessage = errMessage;
    }

    public boolean isFileVerificationComplete()
    {
        return fileVerificationComplete;
    }

    public void setFileVerificationComplete(boolean fileVerificationComplete)
    {
        this.fileVerificationComplete = fileVerificationComplete;
    }
    
    ProgressReportPanel progress;

    /**
     * Builds the dialog on the Swing event thread and waits for it. If that hand-off throws, it
     * logs the problem and builds the dialog on the calling thread instead.
     */
    public static UploadDialog factoryMethod(final java.awt.Frame frame, final File[] fileName, 
            final String[] names, final boolean drawCropMarks, final int cropMarksShiftToCenter, final long fileSize)
    {
        SwingRunnable runnable = new SwingRunnable()
        {
            @Override
            public void run()
            {
                setResult(new UploadDialog(frame, fileName, names, drawCropMarks, cropMarksShiftToCenter, fileSize));
            }
        };
        
        UploadDialog result;

        try
        {
            SwingTools.safeInvokeAndWait(runnable);

            result = (UploadDialog) runnable.getResult();
        }
        catch (Exception e)
        {
            Debug.debug(e);
            result = new UploadDialog(frame, fileName, names, drawCropMarks, cropMarksShiftToCenter, fileSize);
        }
        
        return result;
    }


    /**
     * Single-file form: wraps the file in a one-element array, uses the default "View" label,
     * draws crop marks and applies no crop-mark shift.
     */
    public static UploadDialog factoryMethod(JFrame frame, final File fileName, long fileSize)
    {
        File[] f = { fileName };

        return factoryMethod(frame, f, null, fileSize);
    }
    
    /**
     * Keeps crop marks on with zero shift toward the centre.
     */
    public static UploadDialog factoryMethod(final java.awt.Frame frame, final File[] fileName, final String[] names, long fileSize)
    {
        return factoryMethod(frame, fileName, names, true, 0, fileSize);
    }
}
