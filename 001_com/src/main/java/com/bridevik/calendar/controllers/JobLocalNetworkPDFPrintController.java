/*
 * Turns a finished print into an order placed in a local job drop folder, then walks the user
 * through quantity, name, invoice and exit prompts. After printing, post_process calls upload_job.
 * It asks for a quantity with selectQuantity and, only for a positive number, a name with
 * enterName, writes both into the settings XML and shows an upload dialog. When that dialog
 * reports status 1, getDropFolder makes a new, uniquely named job folder, and the JPEG, XML and
 * PDF are copied or re-encoded into it. An invoice built from the frame's metadata is then shown.
 * The customerName field carries the entered name from the prompt to the invoice.
 */
package com.bridevik.calendar.controllers;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.PDFWriter;
import com.bridevik.output.printControlers.UploadDialog;
import com.bridevik.output.printControlers.delivery.DeliverDummy;
import com.bridevik.output.printControlers.showLocalInvoice;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikConstants;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class JobLocalNetworkPDFPrintController extends PDFPrintController {

	/**
	 * Set in upload_job and placed in the invoice row; it becomes a single space if the name
	 * prompt is cancelled.
	 */
	String customerName = "";
	
	int Qty = 0;
	
	public JobLocalNetworkPDFPrintController(Component parent, BaseFrame frame, PrintingView view, boolean is_server_app, 
			File output_file) {
		// The folder of output_file is given to the base class as its output folder; the view is
		// switched to remote printing right after the base constructor runs.
		super(parent, frame, view, is_server_app, output_file.getParentFile(), false, output_file, true, true);
		view.setPrintRemotely(true);		
	}

	@Override
	public boolean DoImposition()
	{
		return BaseFrame.kDoImposition;
	}
	
	/**
	 * Builds names of the form prefix-month-day-year-random inside the job drop folder. Date
	 * months are 0-based and years count from 1900, hence the +1 and +1900, so the third month
	 * gives prefix-3-day-year-random. The random suffix is redrawn while a file or folder of that
	 * name exists.
	 */
	protected File getDropFolder() 
	{				
		File jobDrop = InStoreManager.getJobDropFolder();
				
		String job_id;
		Date date = new Date();		
		// pick a random job id that is not yet used in the drop folder
		for (job_id = frame.getJobPrefix() + "-" + (date.getMonth()+1) + "-" + (date.getDate()) + "-" + (1900+date.getYear()) + "-" +  Utils.Random(9999);
			 (new File(jobDrop,job_id)).exists();
		     job_id = frame.getJobPrefix() + "-" + (date.getMonth()+1) + "-" + (date.getDate()) + "-" + (1900+date.getYear()) + "-" +  Utils.Random(9999));

		
		File job = new File(jobDrop, job_id);
		// The loop has just stopped at the first unused name, so this creates a fresh folder for
		// the job.
		job.mkdir();

		return job;  
	}
	
	/**
	 * Loads the settings file at Environment.getXMLName(), adds Name and Quantity, and saves it
	 * back to the same file. Any exception is passed on as a RuntimeException, so the job stops
	 * with an error.
	 */
	private void addToXml(int quantity,String name) {
		MySettings info = MySettings.factoryMethod();	
		try {
			info.load(Environment.getXMLName());		    
			info.put("Name",name);
			info.put("Quantity",quantity);					
			info.save(Environment.getXMLName());
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Any exception from the prompts, the copying or the invoice falls to the catch at the end,
	 * which shows the error text. The finally block disposes the upload dialog if it was created
	 * and pauses briefly, whether the flow succeeded or not.
	 */
	protected void upload_job()
	{
		UploadDialog dialog = null;
		try
		{			
			// A cancelled prompt gives -1, and zero or negative entries also fail the test below,
			// so nothing is written and no dialog appears.
			int Qty = selectQuantity(); // Enter the quantity 		
			if(Qty > 0 ) 
			{						 
				customerName = enterName(); // Enter the name .
				// The XML is updated before it is copied, so the copy in the job folder already
				// holds Name and Quantity.
				addToXml(Qty,customerName);			
				dialog = UploadDialog.factoryMethod(frame.GetFrame(), Environment.getPDFName(), 0L);
				dialog.setVisible(true); 
				
				// The folder is created only after the dialog status is checked, so a cancelled
				// upload leaves no job folder.
				if(dialog.getStatus() == 1)	{
					// The job folder receives the JPEG, the settings XML and the PDF, and then an
					// empty marker file named from the quantity, e.g. Qty_3 for three copies.
					File job = getDropFolder();
								
					Vector filelist = new Vector();
					
					filelist.add(Environment.getJpegName());
					filelist.add(Environment.getXMLName());
					filelist.add(Environment.getPDFName());					
					
					for(int i = 0 ; i < filelist.size() ; i++) {
						
						File src = (File)filelist.get(i);
						String targetName = src.getName(); 
						// Only the PDF gets special handling; the JPEG and XML are copied
						// unchanged under their own names.
						if(!src.getName().endsWith(".pdf"))
							new MyFileSystem().copy_to_folder(src,job);
						else
						{
							// With a license and no request to keep files encrypted in store, the
							// PDF is read through DeliverDummy's input stream and written as a
							// plain file of the same name.
							if(InStoreManager.hasLicense() && ! PrivateLabelManager.keepEncryptedInStore()) 
							{
								 DeliverDummy deliver = new DeliverDummy();

								 File dst = new File(job,targetName);
								 try (InputStream in = deliver.getInputStream(src);
								      OutputStream out = new FileOutputStream(dst))
								 {
								 int len;										 
								 byte[] buf = new byte[32 * 1024];
								 // Copies in chunks of up to 32 KB until read returns no more
								 // bytes.
								 while ((len = in.read(buf)) > 0) 
								   out.write(buf, 0, len);				
								 }
							}
							else
							{
								// The other branches use a proof copy beside the source PDF, e.g.
								// proof_job.pdf for job.pdf.
								File temp = new File(src.getParentFile(),"proof_"+src.getName()); 
								if(InStoreManager.hasLicense()) 
								 {
									// Licensed but keeping files encrypted: the job gets the proof
									// file, and the PDF is re-written through
									// EncryptedFileOutputStream under its original name.
									new MyFileSystem().copy_to_folder(temp,job);
									
									new DeliverDummy();
									InputStream in = DeliverDummy.getInputStream(src);
									File dst = new File(job,src.getName());
									try (in; OutputStream out = new EncryptedFileOutputStream(dst, (new Date()).getTime() & ~0L, 
												PrivateLabelManager.getJobChananID(), 26796L))
									{
									 int len;										 
									 byte[] buf = new byte[32 * 1024];
									 while ((len = in.read(buf)) > 0) 
									   out.write(buf, 0, len);				
									}
									catch (Exception e)
									{
										// A failure here is logged and passed on, so the upload
										// ends with an error.
										Debug.debug(e);
										throw e;
									}
								 	
								 }
								 else
									new MyFileSystem().copy_to_folder(temp, job, new MyFileSystem.RenamingFilter() {
								     	// Without a license only the proof is delivered, renamed
								     	// by dropping everything up to and including the first
								     	// proof_, so proof_job.pdf arrives as job.pdf.
								     	public String filter(String s) {
								     		return s.substring(s.indexOf("proof_") + "proof_".length());
								     	}
									}
							    );
								 
							}							
						}
					}
					
					(new File(job,"Qty_" + Qty)).createNewFile();
			
				// Get information 
					  
					Map metadata = frame.getMetaData();
					// These casts expect PagesInJob and product_id to hold Integers; a missing key
					// throws here, and the outer catch reports it.
					int pages = ((Integer) metadata.get("PagesInJob")).intValue();
					int productID = ((Integer) metadata.get("product_id")).intValue();
					String decription = (String)  metadata.get("ProductName");
				
					String titels[] = { Messages.getString("JobLocalNetworkPDFPrintController.DATE"), Messages.getString("JobLocalNetworkPDFPrintController.ORDER_NUMBER"), Messages.getString("JobLocalNetworkPDFPrintController.NAME"), Messages.getString("JobLocalNetworkPDFPrintController.TYPE"), Messages.getString("JobLocalNetworkPDFPrintController.PAGES"), Messages.getString("JobLocalNetworkPDFPrintController.QUANTITY"), Messages.getString("JobLocalNetworkPDFPrintController.UNIT_PRICE") };
					// Lines up one-to-one with titels: date and time, job folder name as order
					// number, customer name, product name, pages, quantity and the price for one
					// unit.
					String values[] = {
									(new SimpleDateFormat("MM/dd/yyyy HH:mm")).format(new Date(System.currentTimeMillis())),
									job.getName(),
									customerName,
									decription,
									" "+ pages,
									" " +Qty,
									InStoreManager.getPrice(productID,pages,1)
					};
					
					showLocalInvoice.doShowInvoice(parentFrame,titels,values);
						
					String msg = Messages.getString("JobLocalNetworkPDFPrintController.ORDER_PLACED")+"\n\n"+Messages.getString("JobLocalNetworkPDFPrintController.PLACED_MESSAGE1")+"\n\n"+
							Messages.getWrappedString("JobLocalNetworkPDFPrintController.PLACED_MESSAGE2");
					   
					String[] options = { Messages.getString("JobLocalNetworkPDFPrintController.CLOSE"), Messages.getString("JobLocalNetworkPDFPrintController.BACK") };
				
	
					int response = SwingTools.showOptionDialog (parent,
							msg,
							Messages.getString("JobLocalNetworkPDFPrintController.CLOSE"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null, // icon
							options,
							null); // default
					// Option 0 is Close and exits the whole application; Back or dismissing the
					// dialog just returns from upload_job.
					if(response == 0)
						AppApplication.SystemExit(0);
				}
			}
		}
		catch (Exception e)
		{
			Debug.debug(e);
			String msg = Messages.getString("JobLocalNetworkPDFPrintController.ERROR_UPLOADING")+"\n\n"+
					((e.getMessage() == null
                    ? Messages.getString("JobLocalNetworkPDFPrintController.UNKNOWN")
                    : e.getMessage()))+ 
					Messages.getString("JobLocalNetworkPDFPrintController.ERROR_UPLODING66");
			SwingTools.showMessageDialog(parent, msg);
		}
		finally
		{
			if (dialog != null)
				dialog.dispose();
			Utils.brief_pause();
		}
	}	  
  
	/**
	 * Overridden with no body, so the final message step shows nothing for this controller.
	 */
	@Override
	public void FinalMessage(Component parent, String id, String url)
	{    
		// Leave empty
		
	}
	
	/**
	 * A cancelled prompt yields a single space rather than null, so the XML and invoice get a
	 * blank name.
	 */
	private String enterName()
	{	  
		String Msg = Messages.getString("JobLocalNetworkPDFPrintController.TYPE_NAME");
		
		
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, ""	);
		
		if(selectedValue == null) {	   
			return " "; 						
	    }  
		else 
		{
		  return (String) selectedValue;		 
	    }
	
	}
	/**
	 * Prompts with the product name, page count and one-unit price, starting at 1, and asks again
	 * by recursion until the input parses and reads back identically. For example, '5' returns 5
	 * and cancel returns -1. '007' or '+5' parse but differ from their reprint, so they are asked
	 * again, and 'abc' fails parseInt and is asked again.
	 */
	private int selectQuantity() 
	{	  
		Map metadata = frame.getMetaData();
		int pages = ((Integer) metadata.get("PagesInJob")).intValue();
		int productID = ((Integer) metadata.get("product_id")).intValue();
		String decription = (String)  metadata.get("ProductName");
		
		String Msg = decription + Messages.getString("JobLocalNetworkPDFPrintController.DESC_1",new String[] {pages + ""} ) + "\n\n" + 		
					 Messages.getString("JobLocalNetworkPDFPrintController.DESC_2",new String[] {InStoreManager.getPrice(productID,pages,1)}) + "\n\n" +	 
					 Messages.getString("JobLocalNetworkPDFPrintController.DESC_3");
		  
		int copies = 1;
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, copies+""	);
		
		if(selectedValue == null) {	   
		  return -1; 						
	    }  
		else 
		{
	      try   {		 		  
		    copies = Integer.parseInt((String) selectedValue, 10);
		    if(((String) selectedValue).equalsIgnoreCase( copies + "") ) {	
		      return copies;						  					 
	        }
		    else  {	 
			  Object[] val = {selectedValue};  
		      SwingTools.showMessageDialog(frame,Messages.getWrappedString("JobLocalNetworkPDFPrintController.ERR_MESSAGE",val));	 
		      return selectQuantity();
	        }
         }
         catch (Exception e) {
     	   SwingTools.showMessageDialog(frame,selectedValue + Messages.getString("JobLocalNetworkPDFPrintController.ERR_MESSAGE"));
     	   return selectQuantity();
	 	 }
	   }	  
	}
	
	/**
	 * Fills the orderform.html template from the app data folder, replacing each %%%...%%%
	 * placeholder with the order number, date, product, quantity, unit price and total for Qty
	 * units. It writes the result as Order_<JobID>.html in the drop folder and opens it; any
	 * failure shows an error naming the JobID.
	 */
	private void LaunchConfirmation(File dropFolder,String JobID,int Qty) 
	{
	  try  {
		Map metadata = frame.getMetaData();
		int pages = ((Integer) metadata.get("PagesInJob")).intValue();
		int productID = ((Integer) metadata.get("product_id")).intValue();
		String decription = (String)  metadata.get("ProductName");
	  
		File orderForm = new File(Environment.getAppDataFolder(), "orderform.html");
		FileIO io = new FileIO(); 

		String invoiceText =  io.getTextFile(orderForm);		
		Date date = new Date();
		invoiceText = invoiceText.replaceAll("%%%ORDERNUMBER%%%", JobID);
		invoiceText = invoiceText.replaceAll("%%%ORDERDATE%%%", (date.getMonth()+1)+"/"+date.getDate()+"/"+(1900+date.getYear()));
		invoiceText = invoiceText.replaceAll("%%%ITEMNAME%%%", decription);					
		invoiceText = invoiceText.replaceAll("%%%QTY%%%", Qty + "");
		invoiceText = invoiceText.replaceAll("%%%PRICEPERUNIT%%%", InStoreManager.getPrice(productID,pages,1));
		invoiceText = invoiceText.replaceAll("%%%TOTAL%%%", InStoreManager.getPrice(productID,pages,Qty));

		File invoiceFile = new File(dropFolder, "Order_"+ JobID	 + ".html");

		io.writeToFile(invoiceText, invoiceFile);	

		Porting.getPorting().openURL(invoiceFile);
	  }
	  catch (Exception e)
	  {	     
		 SwingTools.showMessageDialog(frame,
                 Messages.getString("JobLocalNetworkPDFPrintController.ERROR_SUBMITTING")+"\n\n"+
				 Messages.getString("JobLocalNetworkPDFPrintController.ERROR_SUBMITTING1")+
				 Messages.getString("JobLocalNetworkPDFPrintController.ERROR_SUBMITTING2",new String[] {JobID}));	     
	  }
	}
	
	/**
	 * Always true for this controller; process_result_file also passes it to the playing-cards
	 * deck generator.
	 */
	@Override
	protected boolean encryptPDF() {
		return true;
	}
	
	@Override
	public void process_result_file(File file) 
	{		
	  // Only the playing cards box product with full-deck building turned on gets extra
	  // processing; a failure is logged and swallowed, so it does not stop the job.
	  if (frame.getProductID().intValue() == BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID() && PrivateLabelManager.buildPlayingCardsFullDeck())
	  {
		 try
		 {
			 PDFWriter.generatePlayingCardsDeck(file, PrivateLabelManager.getPlayingCardsFullDeck(), encryptPDF());
		 }
		 catch (Exception e)
		 {
			Debug.debug(Messages.getString("JobLocalNetworkPDFPrintController.PLAYING_CARDS_ERROR")+e.getMessage()); 
			Debug.debug(e);
		 }
	   }
	}
	
	@Override 
	protected void post_process() 
	{		
	  upload_job();
	}
	
	@Override
	protected void post_cancel() {
		super.post_cancel();
	}
}
