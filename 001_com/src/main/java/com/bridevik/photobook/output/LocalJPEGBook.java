/*
 * Places an in-store book order for output already written to the output folder. post_process runs
 * upload_job, which asks for a cover type, a copy count and a customer name, and writes them into
 * PDF.xml. It then shows an upload dialog and, if that reports status 1, copies every output file
 * into a freshly named job folder under the store's drop folder. A Qty_<n> marker file is added,
 * an invoice built from metaData is shown, and the user may close the application. Cancelling the
 * cover or quantity prompt ends the order before anything is copied, and any exception is reported
 * as an upload error.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.UploadJPEGPrinting;
import com.bridevik.output.printControlers.delivery.DeliverDummy;
import com.bridevik.output.printControlers.showLocalInvoice;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 
 * Places a local in-store JPEG book order: asks for cover type, quantity
 * and name, then copies the output files into the store's job drop folder
 * and shows the invoice.
 * 
 */
public class LocalJPEGBook extends UploadJPEGBook {

	/**
	 * Owner component for every prompt and message in this order flow.
	 */
	Component parent;
	
	/**
	 * Settings file in the output folder that addToXml loads, extends with the order details and
	 * saves back.
	 */
	private File infoFile;
	private File imageFile;
	
	private String xml;
	private Number  productID;
	private Map     metaData;
	private Number  jobTypeID;
	/**
	 * Prefix of the job folder name; getDropFolder strips one trailing underscore from this field
	 * in place, so later calls see the shortened value.
	 */
	private String  jobPrefix;
	
	int appID;
	int appVersion;
	
	
	public LocalJPEGBook(Component parent,
			              JFrame pFrame,
			              PrintableBook view, 
			              File output_folder, 
			              boolean has_license,
			              Map md, 
			              String x, 
			              Number pid, 
			              Number jtID, 
			              String prefix, 
			              int appID, 
			              int appVersion){
		super( parent, pFrame, view, output_folder, has_license, md, x, pid, jtID, prefix, appID, appVersion);
		// The spreads layout flag is taken from the printable view.
		this.asSpreads = view.aGxPagesAsSpreads();
		this.parent = parent;
		this.infoFile = new File(output_folder,"PDF.xml");
		this.imageFile = new File(output_folder,"PDF.jpg");
		this.xml      = x;
		this.productID = pid;
		this.metaData = md;
		this.jobTypeID = jtID;
		this.jobPrefix = prefix;
		this.appID     = appID;
		this.appVersion = appVersion;
	}
	
	/**
	 * Always true for this book type.
	 */
	protected boolean encryptPDF(){
		return true;
	}
	
	/**
	 * Creates and returns a new job folder in the store's drop folder, named
	 * <prefix>_<storeID><seconds>, where seconds counts whole seconds since a fixed reference
	 * date. For example, prefix "PhotoBook_" becomes "PhotoBook", and store "12" with 1000 seconds
	 * gives "PhotoBook_121000". A null or blank store id adds nothing, giving "PhotoBook_1000".
	 */
	protected File getDropFolder(){
		
		File jobDrop = InStoreManager.getJobDropFolder();
		String storeID = InStoreManager.getRemotePrinterStoreNumericID();
		if (storeID==null || storeID.trim().length()==0){
			storeID = "";
		}
		long diff = (new Date().getTime()-(new Date(108,1,1)).getTime())/1000;
		String job_id;
		if(jobPrefix.endsWith("_")){
			jobPrefix = jobPrefix.substring(0,jobPrefix.length()-1);
		}
		job_id =jobPrefix+"_"+storeID+diff;
		// wait for a job id that is not taken yet
		while(new File(jobDrop,job_id).exists()){
			// The id only changes when the clock reaches the next second, so this loop spins for
			// up to a second while a folder for the current second exists.
			diff = (new Date().getTime()-(new Date(108,1,1)).getTime())/1000;
			job_id = jobPrefix+"_"+storeID+diff;
		}
		File job = new File(jobDrop,job_id);
		// The folder is created here, so the id is claimed before any file is copied into it.
		job.mkdir();
		return job;
	}
	
	/**
	 * Adds Name, Quantity and CoverType to the existing settings file and saves it. Any exception
	 * while loading or saving is swallowed, so the order continues without these entries.
	 */
	private void addToXml(int quantity, String name, String cover){
		MySettings info = MySettings.factoryMethod();
		try {
			info.load(infoFile);
			info.put("Name",name);
			info.put("Quantity",quantity);
			info.put("CoverType", cover);
			info.save(infoFile);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Pairs eight localized row titles with values by index. Values must be in the order date,
	 * order number, name, type, pages, cover, quantity, unit price, as upload_job builds them.
	 */
	public static void showInvoice(Component parent, String[] values){
		
		String[] titels = new String[]{
				Messages.getString("LocalNetworkPrinting.DateColon"),
				Messages.getString("LocalNetworkPrinting.OrderNumberColon"),
				Messages.getString("LocalNetworkPrinting.NameColon"),
				Messages.getString("LocalNetworkPrinting.TypeColon"),
				Messages.getString("LocalNetworkPrinting.PagesColon"),
				Messages.getString("LocalNetworkPrinting.CoverColon"),
				Messages.getString("LocalNetworkPrinting.QuantityColon"),
				Messages.getString("LocalNetworkPrinting.UnitPriceColon")
		};
		
		showLocalInvoice.doShowInvoice(parent,titels, values);
		
	}

	@Override
	protected void upload_job(){
	    
	    // Declared outside the try so the finally block can dispose it whether the order succeeds,
	    // is cancelled or fails.
	    UploadJPEGPrinting.UploadDialog dialog = null;
	    
		try{
			
			String coverType = selectCoverType(parent);
			// No cover options or a cancelled choice gives null, which ends the order before
			// anything is written.
			if (coverType==null){
				return;
			}
			
			int quantity = selectQuantity(parent,metaData);
			// selectQuantity returns -1 on cancel and can also return zero or a typed negative
			// number; all of these end the order.
			if(quantity<=0){
				Debug.brief_pause();
				return;
			}
			// A cancelled name prompt gives a single space rather than null, so the order still
			// proceeds.
			String name = enterName(parent);
			
			// Written before the upload dialog and the copy, so the copied PDF.xml already holds
			// the order details.
			addToXml(quantity,name, coverType);
			
			dialog = new UploadJPEGPrinting.UploadDialog(
			                          (JFrame)SwingTools.getWindow(parent), 
			                          getOutputFolder(), 
			                          0L);
			dialog.setVisible(true);
			
			File job;
			
			
			// Only status 1 places the order; any other status skips straight to the pause and
			// returns.
			if(dialog.getStatus()==1){
				job = getDropFolder();
				// Every file in the output folder, including the updated PDF.xml, is copied flat
				// into the job folder.
				File[] files = getOutputFolder().listFiles();
				for(int i = 0; i<files.length; i++){
					File src = files[i];
					String targetName = src.getName();
					
					// TODO:FIXME:TBC: can we print non-encrypted?
					InputStream stream;
					// With a license, and without the private-label setting to keep files
					// encrypted, the file is read through DeliverDummy. A name ending in jpgx then
					// loses its last letter, e.g. page1.jpgx becomes page1.jpg. Otherwise the
					// bytes are copied as stored.
					if (InStoreManager.hasLicense() && !PrivateLabelManager.keepEncryptedInStore()){
						new DeliverDummy();
						stream = DeliverDummy.getInputStream(src);
						if(targetName.endsWith("jpgx")){
							targetName=targetName.substring(0,targetName.length()-1);
						}
					} else {
						stream = new FileInputStream(src);
					}
					
					
					File dst = new File(job,targetName);
					try {
						OutputStream out = new FileOutputStream(dst);
						try {
							// Copies in 32 KB chunks. The nested finally blocks close the output
							// and then the input stream even if a read or write throws.
							byte[] buf = new byte[32768];
							int len;
							while((len = stream.read(buf))>0){
								out.write(buf,0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						stream.close();
					}
					
					
				}
				// An empty marker file whose name carries the copy count, e.g. Qty_3 for three
				// copies.
				File id  = new File(job,"Qty_"+quantity);
				id.createNewFile();
				
				// metaData must hold an Integer under "PagesInJob" and either an Integer "product_id"
				// or a String "ProductID". A missing key or another type throws and is reported by
				// the catch below as an upload error.
				int pages = ((Integer) metaData.get("PagesInJob")).intValue();

				Object pid = metaData.get("product_id");
			    int productID;
			    if(pid!=null){
			        productID = ((Integer) pid).intValue();
			    } else {
			        // Integer.decode also accepts hex and octal forms, so " 0x10 " gives 16 after
			        // trimming.
			        productID = Integer.decode( ((String) metaData.get("ProductID")).trim() ).intValue();
			    }

				
				String decription = (String) metaData.get("ProductName");
				
				
				// The last entry is the price of one copy; the quantity is listed separately and
				// no total is computed here.
				String[] values = {
						DateFormat.getDateTimeInstance(2,2).format(new Date(System.currentTimeMillis())),
						job.getName(),
						name, 
						decription,
						" "+pages,
						coverType,
						" "+quantity,
						InStoreManager.getPrice( productID, pages, 1)
				};
				
				
				showInvoice( parentFrame, values );
				
				int lineWidth = 80;
				String msg = Messages.getString("LocalNetworkPrinting.OrderPlacedMsg1") +
				                     newline + newline +
				                     Messages.getWrappedString( "LocalNetworkPrinting.OrderPlacedMsg2", lineWidth) + 
				                     newline + newline +
				                     Messages.getWrappedString( "LocalNetworkPrinting.OrderPlacedMsg3", lineWidth) + 
				                     newline + newline +
				                     Messages.getWrappedString( "LocalNetworkPrinting.OrderPlacedMsg4", lineWidth)
				                     ;
				String[] options = {	
				                    	Messages.getString("LocalNetworkPrinting.ClosePrj"),
				                    	Messages.getString("LocalNetworkPrinting.BackToPrj") };

				int returnVal = 
					SwingTools.showOptionDialog(	
					                                parent,
					                                msg,
					                                Messages.getString("LocalNetworkPrinting.ClosePrj"),
					                                JOptionPane.YES_NO_OPTION,
					                                JOptionPane.INFORMATION_MESSAGE,
					                                null,
					                                options, 
					                                null 
													);
				// Index 0 is the close-project option: preferences are saved and the application
				// exits with status 0. Any other answer returns to the project.
				if (returnVal==0){
					
					AppApplication.getApplication().savePrefs( null );
					AppApplication.SystemExit( 0 );
										
				}
				
			}
			Debug.brief_pause();
		} catch(Exception e) {
			Debug.debug(e);
			Object[] params = {e.getMessage()==null ? Messages.getString("unknownErr") : e.getMessage()};
			String msg=Messages.getString("ErrUploading",params);
			SwingTools.showMessageDialog(parent,msg);
		} finally {
		    if(dialog!=null){
		        dialog.dispose();
		    }
		}
	}
	
	public void FinalMessage(Component parent, String id, String url){
		
	}
	
	/**
	 * Returns the typed text as is, even an empty string; cancelling returns a single space.
	 */
	public static String enterName(Component frame){
		String Msg = Messages.getString("LocalNetworkPrinting.PlsTypeName");
		
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, "");
		if (selectedValue == null)
            return " ";
        return (String)selectedValue;
	}
	
	

	/**
	 * Offers the private-label cover options with the first one preselected. Returns null when
	 * there are no options or the user cancels.
	 */
	public static String selectCoverType(Component frame) {
		// TODO:FIXME:TBC: what default to return in case of no cover types?
		String result = null;
		String[] covers = PrivateLabelManager.getCoverOptions();
		if (covers!=null && covers.length>0){
			Object selectedValue = SwingTools.showInputDialog(	frame, 
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"),
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"),
					JOptionPane.INFORMATION_MESSAGE, null, covers, covers[0]);
			if (selectedValue != null)
				result = (String) selectedValue;
		}
		return result;
	}
	
	/**
	 * Shows the product name, page count and one-copy price from metadata, then asks for a copy
	 * count, suggesting 1. The input must parse as a base-10 int and print back identically, so
	 * "3" passes while "03" or "+3" are rejected. Text such as "three" or " 3" throws and is
	 * caught. Each rejection shows an error and asks again recursively. A typed "-2" is returned
	 * as is, and cancel returns -1.
	 */
	public static int selectQuantity(Component frame, Map metadata){
		int pages = ((Integer) metadata.get("PagesInJob")).intValue();
	    
	    Object pid = metadata.get("product_id");
	    int productID;
	    // Same lookup as upload_job: an Integer under product_id wins, otherwise the trimmed
	    // ProductID string is decoded.
	    if(pid!=null){
	        productID = ((Integer) pid).intValue();
	    } else {
            pid = metadata.get("ProductID");
            productID = Integer.decode( ((String) pid).trim() ).intValue();
	    }
	    
	    
	    String decription = (String) metadata.get("ProductName");
		
		Object[] params= {decription,new Integer(pages),InStoreManager.getPrice( productID, pages, 1)};
		String Msg = Messages.getString("LocalNetworkPrinting.pagesCost", params)+newline+newline
		    +Messages.getString("LocalNetworkPrinting.CostPerItem", params)+newline+newline
		    +Messages.getString("LocalNetworkPrinting.EnterNumCopies");
		
		int copies = 1;
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, ""+copies);
		Object [] params1= {selectedValue};
		if(selectedValue!=null){
			try{
				copies = Integer.parseInt(((String)selectedValue),10);
				if(((String)selectedValue).equalsIgnoreCase(""+copies)){
					return copies;
				}
				SwingTools.showMessageDialog(
						frame, 
						Messages.getString("LocalNetworkPrinting.InvalidNumber",params1)+newline+newline
							+ Messages.getString("PleaseTryAgain"));
				return selectQuantity(frame, metadata);
			} catch (Exception e){
				SwingTools.showMessageDialog(
						frame, 
						Messages.getString("LocalNetworkPrinting.InvalidNumber",params1)+newline+newline
							+Messages.getString("PleaseTryAgain"));
				return selectQuantity(frame, metadata);
			}
		}
		return -1;
		
	}
	
	/**
	 * Fills the orderform.html template from the application data folder with order number, date,
	 * item, quantity, unit price and total. The result is written as Order_<JobID>.html into the
	 * given folder and opened. Unlike upload_job, product_id is read here only as an Integer. Any
	 * failure shows a message asking the user to take the order number to the cashier.
	 */
	private void LaunchConfirmation(File dropFolder, String JobID,int Qty){
		
		try {
			
			Map metadata = metaData;
			int pages = ((Integer) metadata.get("PagesInJob")).intValue();
		    int productID = ((Integer) metadata.get("product_id")).intValue();
			String decription = (String) metadata.get("ProductName");
			
			File orderForm = new File(BridevikUtils.getAppDataFolder(),"orderform.html");
			FileIO io = new FileIO();
			String invoiceText = io.getTextFile(orderForm);
			
			Date date = new Date();
			
			  
			invoiceText = invoiceText.replaceAll("%%%ORDERNUMBER%%%",JobID);
			// The date is written as month/day/year. getMonth is zero-based and getYear counts
			// from 1900, hence the two offsets.
			invoiceText = invoiceText.replaceAll("%%%ORDERDATE%%%",
					(date.getMonth()+1)+"/"+date.getDate()+"/"+(1900+date.getYear()));
			invoiceText = invoiceText.replaceAll("%%%ITEMNAME%%%",decription);
			invoiceText = invoiceText.replaceAll("%%%QTY%%%",""+Qty);
			invoiceText = invoiceText.replaceAll("%%%PRICEPERUNIT%%%",InStoreManager.getPrice( productID, pages, 1));
			// The total comes from getPrice for Qty copies rather than from multiplying the unit
			// price here.
			invoiceText = invoiceText.replaceAll("%%%TOTAL%%%",InStoreManager.getPrice( productID, pages, Qty));
			
			File invoiceFile = new File(dropFolder,"Order_"+JobID+".html");
			io.writeToFile(invoiceText, invoiceFile);
			
			Porting.getPorting().openURL(invoiceFile.toURL());
		} catch(Exception e){
			Object[] params ={JobID};
			SwingTools.showMessageDialog(
					parent, 
					Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier1")+newline+newline
					+Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier2")+newline+newline
					+Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier3",params));
			
		}
	}
	

	/**
	 * Does nothing for this book type.
	 */
	@Override
	public void process_result_file(File f){
	}
	
	/**
	 * Runs the whole interactive order flow as this class's post-processing step.
	 */
	@Override
	protected void post_process(){
		upload_job();
	}
}
