/*
 * Prepares a JPEG print job and uploads it. process() creates the output folder, writes a
 * half-scale preview JPEG and a data file, then runs the inherited print step. The data file holds
 * either the supplied XML or, when info-only upload is configured, a POF document named after a
 * freshly obtained job ID. post_process() then calls upload_job(), which builds an UploadDialog on
 * the Swing thread and shows it either as a modal window or as the next step of the shared
 * progress dialog. On OK it hands every file in the output folder to the deliverer.
 * createDataFile() sets infoFile and preferedJobID, which upload_attempt() later reads, so it must
 * run before the upload.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.POFSupport;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.delivery.Deliver;
import com.bridevik.output.printControlers.delivery.DeliverOnline;
import com.bridevik.output.printControlers.delivery.JobDeliver;
import com.bridevik.output.printControlers.delivery.NameMapper;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UploadJPEGPrinting extends JPEGPrintController {
  /**
   * The folder whose whole listing upload_attempt() sends, so anything already in it travels with
   * the job.
   */
  File outputFolder;    
  private static final int kPort = 21;
  /**
   * Starts as PDF.xml in the output folder; createDataFile() may replace it with a file named
   * after the job ID with a .pof extension.
   */
  private File infoFile;
  private File imageFile;
  private String  xml;
  private Number productID;
  private Map metaData;
  private Number jobTypeID;
  private String jobPrefix;
  int appID;
  int appVersion;
  
  /**
   * Stays null unless info-only upload is on; it is passed as is to deliverOrder.
   */
  String preferedJobID =null;
  
 public UploadJPEGPrinting(Component parent, JFrame pFrame, DLPrintable view,
      File outputFolder,  boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
    super(parent,pFrame, view, has_license);
    this.outputFolder = outputFolder;
      
      // The names are fixed, so a later job in the same folder overwrites these two files.
      infoFile = new File(outputFolder,  "PDF.xml");
      imageFile = new File(outputFolder, "PDF.jpg");
      this.xml = x;
      this.productID =pid;
      this.metaData = md; 
      this.jobTypeID = jtID;
      this.jobPrefix = prefix; 
      this.appID = appID;
      this.appVersion = appVersion;
    }

  public File getOutputFolder() {
    return outputFolder;
  }

  private void createPreviewImage() throws Exception {
    // Takes the view's preferred screen dump at scale 0.5 and writes it as the preview JPEG.
    BufferedImage bi = view.getScreenDump(view.getPrefferedScreenDumpIndex(),
        true, 0.5);
    Imaging.writeImageToJPEG(bi, imageFile);
  }

  /**
   * Synchronized because it reassigns infoFile and preferedJobID. Write errors are logged and
   * rethrown, so process stops before printing and upload.
   */
  private synchronized  void createDataFile() throws Exception {
	 String data =  this.xml;
	 // In info-only mode the job ID is obtained here, stored in the caller's shared metaData map
	 // under JobID and product_id, and used to name the .pof file.
	 if(PrivateLabelManager.getInfoOnlyUpload()){
		preferedJobID = DeliverOnline.getJobID(null, this.jobTypeID, this.productID, this.jobPrefix);
	    infoFile = new File(outputFolder, preferedJobID + ".pof");
	    metaData.put("JobID", preferedJobID);
	    metaData.put("product_id", productID);
		data = POFSupport.getPOF(this.parentFrame, metaData);
	 }
	        
	 // If POF generation yields null, the plain XML is written instead.
	 if(data==null)
		 data =  this.xml;
     java.io.Writer out = null;
    try {
      // An existing file is overwritten. The text is encoded as UTF-8 whatever the platform
      // default is.
      java.io.FileOutputStream os = new java.io.FileOutputStream(infoFile);

      out = new java.io.OutputStreamWriter(os, "UTF8");
      out.write(data);
      out.flush();
      out.close();
    } catch (IOException e) {
      Debug.debug(e);
      try {
        if (out != null) {
          out.flush();
          out.close();
        }
      } catch (IOException e2) {
        Debug.debug(e2);
      }
      throw e;
    }
    
        
  }
  

  /**
   * Runs the steps in order: folder, preview image, data file, then the inherited print. The two
   * generated files therefore exist before anything is uploaded. Any Throwable is logged, its
   * message is shown, and true is returned.
   */
  public boolean process() {
    boolean result = true;
    try {
      if (!outputFolder.exists()) {
        outputFolder.mkdir();
      }
      createPreviewImage();
      createDataFile();
      // The inherited result is read as a cancel flag. postPrinting() runs only when it is false,
      // and its answer becomes the result.
      boolean isCanceled = super.process();
      if(!isCanceled){
    	  result = view.postPrinting();  
      } 
    } catch (Throwable e) {
      Debug.debug(e);
      SwingTools.showMessageDialog(parent, e.getMessage());
      return true;
    }
    // A view that reports cancellation forces true, whatever postPrinting() returned.
    return view.printingCanceled()?true:result;
  }
  

  /**
   * Sums the byte lengths of the listed files, then adds the info and image files. Example: files
   * of 100 and 200 bytes, info 10 and image 50 give 360. File.length() gives 0 for a missing file.
   */
  protected long getUploadSize(File[] list) {
    long loadSize = 0;
    for (int i = 0; i < list.length; i++) {
      loadSize += list[i].length();
    }
    loadSize += infoFile.length();
    loadSize += imageFile.length();
    return loadSize;
  }
  
  /**
   * No preview files for JPEG jobs.
   */
  protected File[] getPreviewFileList(){
	return null;
  }

  
  protected String[] getPreviewFileText(){
	return null;   
  }


  /**
   * The dialog is created on the Swing thread. In standalone mode, setVisible(true) is modal and
   * blocks until OK or Cancel. In progress mode the dialog's panel becomes the next step, and this
   * thread waits on it below.
   */
  protected void upload_job() {

    try {

      // listFiles() returns null when the folder is not a readable directory. The resulting
      // exception falls into the catch below and is reported as an upload error.
      File[] files = outputFolder.listFiles();
      final long loadSize = getUploadSize(files);


      SwingRunnable runnable = new SwingRunnable() {
        public void run() {
          UploadDialog dialog = new UploadDialog(parentFrame,
            outputFolder, loadSize);
          if (PrintProgressDialog.getProgressDialog() == null)
        	  dialog.setVisible(true);
          else
        	  PrintProgressDialog.getProgressDialog().nextStep(dialog.getContainer(),true);
          setResult(dialog);
        }
      };
      SwingTools.safeInvokeAndWait(runnable);
      
      UploadDialog dialog = (UploadDialog) runnable.getResult();
      // OK and Cancel both fire a dialogstatechanged property change on this container, which is
      // what this wait depends on.
      if(PrintProgressDialog.getProgressDialog() != null)
    	  PrintProgressDialog.getProgressDialog().wait(dialog.getContainer());
      
      int result = dialog.getStatus();
      // Only kDoOK uploads. Any other status, including the initial 0, skips the upload and ends
      // the progress dialog if one is open.
      if(result == UploadDialog.kDoOK){
    	  upload_attempt(1);
      }else if(PrintProgressDialog.getProgressDialog() != null){
    	  PrintProgressDialog.endProgressDilaog();
      }

      // The dialog is disposed here only in standalone mode.
      if(PrintProgressDialog.getProgressDialog() == null){
    	  dialog.dispose();
      }
      Debug.brief_pause();

    } catch (Exception e) {
      Debug.debug(e);
      Object[] params = new Object[] { e.getMessage() == null ? Messages
        .getString("unknownErr") : e.getMessage() };
      String msg = Messages.getString("ErrUploading", params);
      SwingTools.showMessageDialog(parent, msg);
      PrintProgressDialog.endProgressDilaog();
    }	  
  }

  
/**
 * Passed to the deliverer as the product family in upload_attempt().
 */
public int getProductType() {

	return 13;
}
  
  /**
   * Re-lists the folder at upload time, so the preview JPEG, the data file and anything else
   * present are all sent. Each file keeps its own name through the NameMapper.
   */
  private void upload_attempt(int attempt) throws Exception {

    File[] files = outputFolder.listFiles();
    Vector filelist = new Vector(files.length);
    for (int i = 0; i < files.length; i++)
      filelist.add(files[i]);
     JobDeliver deliverer = Deliver.getDeliverer(parent, view.getProjectName());
     deliverer.setProductFamily(this.getProductType());
     deliverer.deliverOrder(parentFrame, 
    		 parent, 
    		 preferedJobID,
			 filelist, 
			 infoFile, 
			 new NameMapper() {				 
				 public String getMappedName(File file) {					
					return file.getName();
				}
			},
			this.metaData, 
			this.appID, this.appVersion,this.productID,this.jobTypeID,
			this.jobPrefix);
  }

   	  /**
   	   * Empty here, so the dialog's View button has no effect for this class.
   	   */
   	  public void showPreviewDialog(JFrame frame, File  outputFolder,DLPrintable view){
  	}
  
  /**
   * Confirmation dialog: the user must tick the approval box before Continue sets kDoOK; Cancel
   * sets kDoCancel.
   */
  public class UploadDialog extends SafeJDialog {

    public static final int kDoOK = 1;

    public static final int kDoCancel = 3;

    /**
     * Starts at 0, which matches neither constant, until a button handler sets it.
     */
    int fStatus;

    JCheckBox approved;

    /**
     * The root panel returned by getContainer(); the progress dialog embeds it and waits on it.
     */
    JPanel container;

    public JPanel getContainer() {
      return container;
    }

    public UploadDialog(Frame frame, File folderLocation, long fileSize) {
      super(frame);
      // The preview text from the outer class is passed on, but init() does not read the names
      // argument.
      init(folderLocation, getPreviewFileText(), fileSize);
      
    }

    private void init(File folderLocation, String[] names,
        long fileSize) {
    	JButton CancelButton;
        JButton OkButton;
        JTextArea UploadText;
        Porting.getPortingUI().setWindowOpaque(this,false);
        CancelButton = JFactory.newJButton(Messages.getString("Cancel"));
        OkButton = JFactory.newJButton(Messages.getString("Continue"));
        UploadText = JFactory.newStaticJTextArea();
        UploadText.setOpaque(false);
        UploadText.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        UploadText.setColumns(35);
        UploadText.setRows(4);
        String text =   Messages.getString("UploadPrinting.OrderReadyToPrepared")+"\n\n";
        // The second paragraph depends on the ordering modes: one message when both offline and
        // online ordering exist, another for offline only, and the upload message otherwise.
        if (PrivateLabelManager.hasOfflineOrdering() &&
        		PrivateLabelManager.hasOnlineOrdering() )
        	text	+=   Messages.getString("UploadPrinting.OrderReadyForBoth")+"\n\n";
        else if (PrivateLabelManager.hasOfflineOrdering() )
        	text	+=  Messages.getString("UploadPrinting.OrderReadyForBring")+"\n\n";
        else 
        	text	+=   Messages.getString("UploadPrinting.OrderReadyForUpload")+"\n\n";
        
        UploadText.setText(text);
        setTitle(Messages.getString("UploadPrinting.UploadDialog"));
        //JFactory.newJPanel() with opaque false
        final JPanel root = JFactory.newJPanel();
        root.setLayout(new java.awt.BorderLayout());
        // Sets the field before the local variable of the same name shadows it. From here on,
        // "container" means the content pane, while the field keeps the root panel.
        container = root;
        root.setOpaque(false);
        Container container = getContentPane();
        container.setLayout(new java.awt.BorderLayout(5, 5));
        container.add(root, "Center");
        JPanel bottomPanel = JFactory.newJPanel(); 
        bottomPanel.setLayout(new java.awt.BorderLayout(5, 5));
        bottomPanel.setOpaque(false);
        JPanel approve = JFactory.newJPanel();       
        approve.setOpaque(false);
        approve.setLayout(new java.awt.BorderLayout(5, 5));
        
        JPanel approveWrapper = JFactory.newJPanel();
        approveWrapper.setOpaque(false);
        approveWrapper.setLayout(new java.awt.BorderLayout(1, 1));
        
        approved = JFactory.newJCheckBox("");
        approved.setOpaque(false);
        approveWrapper.add(approved, "North");
    	approve.add(approveWrapper, "West");
        
    	JTextArea approveText = JFactory.newStaticJTextArea();
    	approveText.setOpaque(false);
    	approveText.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    	approveText.setColumns(35);
	    UploadText.setRows(4);
	    Font oldFont = approveText.getFont();
	    approveText.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));	      
	    approveText.setText(Messages.getString("UploadPrinting.ApprovalText"));
	    approve.add(approveText, BorderLayout.CENTER);
    	bottomPanel.add(SwingTools.wrapWithInset(approve, 5), BorderLayout.CENTER);
    	bottomPanel.setOpaque(false);
    	JPanel buttonPanel = JFactory.newJPanel();
        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        bottomPanel.add(buttonPanel, "South");
        root.add("South", bottomPanel);
        
        // On platform code 1, Cancel comes before Continue; on any other platform, Continue comes
        // first.
        if (Porting.getPorting().getPlatform() == 1) {
          buttonPanel.add(CancelButton);
          buttonPanel.add(OkButton);
        } else {
          buttonPanel.add(OkButton);
          buttonPanel.add(CancelButton);
        }

			
		// Kept as the parent of the MustApprove message.
		final Component dialog = this;

        JPanel top_panel = JFactory.newJPanel();
		top_panel.setOpaque(false);
		top_panel.setLayout(new com.dordefen.shared.swing.GridLayout2(0, 1, 5, 5));
        root.add("Center", top_panel);

        top_panel.add(SwingTools.wrapWithTripleBorder(UploadText, 10));
        JPanel reviewPanel = JFactory.newJPanel();
        reviewPanel.setOpaque(false);
        reviewPanel.setLayout(new com.dordefen.shared.swing.GridLayout2(0, 2, 5, 5));
        top_panel.add(SwingTools.wrapWithTripleBorder(reviewPanel, 10));
	          
        JTextArea reviewText = JFactory.newStaticJTextArea();
        reviewText.setOpaque(false);
        reviewText.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        reviewText.setColumns(35);
        reviewText.setRows(4);
        reviewText.setText(Messages.getString("ToReview"));
        reviewPanel.add(reviewText);
          
        JPanel viewPanel =  JFactory.newJPanel();
        viewPanel.setOpaque(false);
        viewPanel.setLayout(new com.dordefen.shared.swing.GridLayout2(0, 1, 5, 5));
        final JButton ViewButton = JFactory.newJButton(Messages.getString("View"));
        viewPanel.add(SwingTools.wrapAtNaturalSize(ViewButton));
        ViewButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
              ViewButtonMouseReleased();
            }
          });
          reviewPanel.add(SwingTools.wrapAtNaturalSize(viewPanel));
        
        // With the box unticked, Continue only shows MustApprove; the dialog stays open and
        // fStatus is unchanged.
        OkButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (!approved.isSelected()) {
              SwingTools.showMessageDialog(dialog, Messages
                  .getString("MustApprove"));
            } else {
				OkButtonActionPerformed(e);
            }
          }
        });
        CancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            CancelButtonActionPerformed(e);
          }
        });
      }

      public int getStatus() {
        return fStatus;
      }

      /**
       * Showing packs, centres and makes the dialog modal before the super call, so
       * setVisible(true) blocks the caller until it is hidden.
       */
      public void setVisible(boolean b) {
        if (b) {
          pack();
          validate();
          SwingTools.centerOnScreen(this,10);
          setTitle(Messages.getString("UploadPrinting.UploadDialog"));
          setResizable(false);
          setModal(true);
        }
        super.setVisible(b);
      }

      public void ViewButtonMouseReleased() {
          showPreviewDialog(parentFrame, UploadJPEGPrinting.this.outputFolder , UploadJPEGPrinting.this.view);
      }

      /**
       * The status is set before hiding, so the blocked caller sees kDoOK once the modal call
       * returns. The property change then releases a progress-dialog wait.
       */
      public void OkButtonActionPerformed(ActionEvent e) {
        fStatus = kDoOK;
        this.setVisible(false);
        container.firePropertyChange("dialogstatechanged", true, false);
        this.dispose();
        Debug.brief_pause();
      }

      public void CancelButtonActionPerformed(ActionEvent e) {
        fStatus = kDoCancel;
        this.setVisible(false);
        container.firePropertyChange("dialogstatechanged", true, false);
        this.dispose();
        Debug.brief_pause();
      }
      
   

    } 
  /**
   * Result files need no processing in this controller.
   */
  public void process_result_file(File f) {
	  
  }
   	
   /**
    * The upload runs after the inherited printing.
    */
   protected void post_process() {
		upload_job();
	}
}
