/*
 * Prepares a PDF print job and uploads it. The constructors derive the preview and data file names
 * from the output PDF name. process() writes the preview JPEG and the data file before the
 * inherited PDF printing. post_process() runs upload_job(), which shows the approval dialog with
 * crop-mark settings. On OK it passes each output file through pre_upload_process_file(), then
 * delivers the image, the data file and the outputs, mapping temporary file names.
 * createDataFile() sets preferedJobID, which both pre_upload_process_file() and upload_attempt()
 * later use.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.POFSupport;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.delivery.Deliver;
import com.bridevik.output.printControlers.delivery.DeliverOnline;
import com.bridevik.output.printControlers.delivery.JobDeliver;
import com.bridevik.output.printControlers.delivery.NameMapper;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

public class UploadPrinting extends PDFPrinting {
  private static final int kPort = 21;
  
  private File infoFile;
  private File imageFile;

  private String  xml;
  
  private Number productID;
  private Map metaData;
  private Number jobTypeID;
  private String jobPrefix;
 int appID;
 int appVersion;
  
  String preferedJobID =null;
  /**
   * Compared by the name mapper; a file equal to it is uploaded as PrintJob.zip.
   */
  protected File tempZip = null;
  
 public UploadPrinting(Component parent, JFrame frame, DLPrintable view,
      File output_folder, File output_file, boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
    // Delegates first, then wraps the single file into a one-element array.
    this(parent, frame, view, output_folder, has_license, output_file.getName(), md,x,pid,jtID,prefix,appID,appVersion);
    this.output_file = new File[1];
    this.output_file[0] = output_file;
  }

  public UploadPrinting(Component parent, JFrame frame, DLPrintable view, File output_folder, File[] output_file, boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
    // File names come from the last output file; an empty array throws
    // ArrayIndexOutOfBoundsException.
    this(parent, frame, view, output_folder, has_license, output_file[output_file.length-1].getName(), md,x,pid,jtID,prefix,appID,appVersion);
    this.output_file = output_file;
  }

  private UploadPrinting(Component parent, JFrame frame, DLPrintable view, File output_folder, boolean has_license, String fileName, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion) {
	  super(parent, frame, view, output_folder, has_license);
	  String name = getBaseDataFilesName(fileName);
	  infoFile = new File(output_folder,  name + ".xml");
	  imageFile = new File(output_folder, name + ".jpg");
	  this.xml = x;
	  this.productID =pid;
	  this.metaData = md; 
	  this.jobTypeID = jtID;
	  this.jobPrefix = prefix; 
	  this.appID = appID;
	  this.appVersion = appVersion;
	}

  protected String getBaseDataFilesName(String fileName) {
	// Example: for "pages.pdf", lastIndexOf(".") is 5, so substring(0, 4) gives "page". A name
	// without a dot gives index -1, and substring(0, -2) throws StringIndexOutOfBoundsException.
	return fileName.substring(0,fileName.lastIndexOf(".") - 1);
}

private void createPreviewImage() throws Exception {
    BufferedImage bi = view.getScreenDump(view.getPrefferedScreenDumpIndex(),
        true, 0.5);
    Imaging.writeImageToJPEG(bi, imageFile);
  }

  private synchronized  void createDataFile() throws Exception {
	 String data =  this.xml;
	 // In info-only mode, the job ID is stored in the shared metaData, and the data file becomes a
	 // file named after that ID with a .pof extension.
	 if(PrivateLabelManager.getInfoOnlyUpload()){
		preferedJobID = DeliverOnline.getJobID(null, this.jobTypeID, this.productID, this.jobPrefix);
	    infoFile = new File(output_folder, preferedJobID + ".pof");
	    metaData.put("JobID", preferedJobID);
	    metaData.put("product_id", productID);
		data = POFSupport.getPOF(frame, metaData);
	 }
	        
	 if(data==null)
		 data =  this.xml;
     java.io.Writer out = null;
    try {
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
   * Here a false result from the inherited step leads to postPrinting(), whose answer becomes the
   * result. Any Throwable is shown and returns true, and a view that reports cancellation also
   * forces true.
   */
  public boolean process() {
    boolean result = false;
    try {
      if (!output_folder.exists()) {
        output_folder.mkdir();
      }
      createPreviewImage();
      createDataFile();
      result = super.process();
      if(!result){
    	  result = view.postPrinting();  
      } 
    } catch (Throwable e) {
      Debug.debug(e);
      SwingTools.showMessageDialog(parent, e.getMessage());
      return true;
    }
    return view.printingCanceled()?true:result;
  }
  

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
   * Read by pre_upload_process_file().
   */
  protected boolean encryptPDF(){
	  return true;

  }

  /**
   * These crop-mark settings are passed to UploadDialog.factoryMethod in upload_job().
   */
  protected boolean drawCropMarks(){
	  return true;
  }
  
  protected int getCropMarksShiftToCenter() {
	  return 0;
  }
  
  /**
   * The preview shows the temporary file supplied by the superclass.
   */
  protected File[] getPreviewFileList(){
	File[] list = {getTempFile()};
	return list;
  }

  
  protected String[] getPreviewFileText(){
	return null;   
  }
  
  
  protected void upload_job() {

    try {
      // Sizes the output files plus the data and image files, then adds those two lengths once
      // more.
      long loadSize = getUploadSize(output_file);
      loadSize += infoFile.length();
      loadSize += imageFile.length();
      final long fileSize = loadSize;
      SwingRunnable runnable = new SwingRunnable() {
        public void run() {
        	UploadDialog d;
        	try {
	      		// If the factory throws, the exception is only logged and no result is set, so the
	      		// status read below fails into the outer error handler.
	      		d = UploadDialog.factoryMethod(frame,getPreviewFileList(),getPreviewFileText(), drawCropMarks(), getCropMarksShiftToCenter(), fileSize);
				  if(PrintProgressDialog.getProgressDialog() != null)
					  PrintProgressDialog.getProgressDialog().nextStep(d.getContainer(),true);
				  else 
					d.setVisible(true);
				setResult(d);
			} catch (Exception e) {
				Debug.debug(e);
			}
      	}
      };
      SwingTools.safeInvokeAndWait(runnable);
      
      UploadDialog dialog = (UploadDialog) runnable.getResult();
      if(PrintProgressDialog.getProgressDialog() != null)
    	  PrintProgressDialog.getProgressDialog().wait(dialog.getContainer());
      
      int status = dialog.getStatus();
      // On OK, each output file is replaced by what pre_upload_process_file() returns, so any
      // imposition happens before delivery.
      if(status ==  UploadDialog.kDoOK){
          for(int i =0; i<output_file.length; i++)
        	  output_file[i]= pre_upload_process_file(output_file[i]);
    	  upload_attempt(1);
		}else
    	  PrintProgressDialog.getProgressDialog().endProgressDilaog();

	// Disposed in both standalone and progress modes.
	dialog.dispose();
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

public int getProductType() {

	return 13;
}
  
  /**
   * Upload order: preview image, data file, then every output file in array order.
   */
  private void upload_attempt(int attempt) throws Exception {
    final   Vector filelist = new Vector();
    filelist.add(imageFile);
    filelist.add(infoFile);

    for (int i = 0; i < output_file.length; i++)
    	filelist.add(output_file[i]);


     JobDeliver deliverer = Deliver.getDeliverer(parent, view.getProjectName());
     deliverer.setProductFamily(this.getProductType());
    
     deliverer.deliverOrder(frame, 
    		 parent, 
    		 preferedJobID,
			 filelist, 
			 infoFile, 
			 new NameMapper() {				 
				 // The temporary PDF is sent under the temp file's name, the temporary zip as
				 // PrintJob.zip, and everything else under its own name.
				 public String getMappedName(File file) {
					 String result;
					 if(file.equals(tempPdf))
						 result = getTempFile().getName();
					 else if(file.equals(tempZip))
						 result = "PrintJob.zip";
					 else
						 result = file.getName();
					 return result;
				}
			},
			this.metaData, 
			this.appID, this.appVersion,this.productID,this.jobTypeID,
			this.jobPrefix);
  }

  /**
   * Perform any needed operation for the aplication specific product before submitting to deliverer. 
   */
  public File pre_upload_process_file(File f) {
	  // Looks up "P" plus the product ID, so product 42 reads key "P42". Only a file named
	  // pages.pdf, in any case, is imposed, after a job ID is obtained from the current
	  // preferedJobID. The same File is always returned.
	  File result = f;
	  Map map = PrivateLabelManager.getSpecialPreUplodProccesingList();
	  if(map != null)
	  {
		  Map product =(Map)map.get("P"+this.productID.intValue());
		  if(product!=null){
			 if(f.getName().equalsIgnoreCase("pages.pdf"))
			 {
                 preferedJobID = DeliverOnline.getJobID(preferedJobID, this.jobTypeID, this.productID, this.jobPrefix);
				 String preferedJobID =this.preferedJobID;
				 boolean leaveFileName = false;
				 if(this.encryptPDF())
				 leaveFileName = false;
				 PDFWriter.imposeStrapAlbum(f,product,preferedJobID,leaveFileName);
			 }
		  }
	  }
	  return result;
}
  
 
   	
   /**
    * Result files need no processing here.
    */
   public void process_result_file(File f) { 
  }
   	
   /**
    * The upload follows the inherited PDF printing.
    */
   protected void post_process() {
		upload_job();
	}
}
