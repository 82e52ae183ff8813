/*
 * Places a print order with an in-store printer. It asks for cover type, quantity and customer
 * details, then writes those answers into the job's info file and creates a uniquely named job
 * folder in the store's drop folder. The job files are copied there, each one decrypted, encrypted
 * or swapped for a proof copy according to license and private-label settings, and an invoice and
 * a closing dialog follow. deliverOrder drives the whole path and stores infoFile, jobPrefix,
 * metaData and filelist in fields that addToXml and getDropFolder later read, so those fields must
 * be set before either runs.
 */
package com.bridevik.output.printControlers.delivery;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.output.printControlers.showLocalInvoice;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.HostedApplication;
import com.bridevik.platform.PluginHost;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeliverInStore extends Deliver implements JobDeliver {
	/**
	 * Holds one answer destined for the info file; a list of these keeps the order the answers
	 * were collected in, and addToXml replays them in that order.
	 */
	private class KeyValue {
		protected String key;
		protected Object value;
		protected KeyValue(String k, Object v) {
			key=k; value=v;
		}
		protected String getKey(){
			return key;
		}
		protected Object getValue(){
			return value;
		}
	}
	public static final Random fRandom = new Random();
	File infoFile;
	String jobPrefix;
	Map metaData;
	/**
	 * Answers gathered by deliverOrder (cover, quantity, name, address, phone, product name),
	 * written to the info file in one pass by addToXml.
	 */
	ArrayList<KeyValue> orderInfo = new ArrayList<KeyValue>();
	Vector filelist;
	public DeliverInStore(String projectName) {
		super(projectName);
	}
	protected void displayPrintPacgaeMessage(File printDir) {
	}
	/**
	 * Pairs ten localized labels with values purely by position, so values must come as date,
	 * order number, name, address, phone, type, pages, cover, quantity, unit price.
	 */
	public static void showInvoice(Component parent, String[] values){
		String[] titels = new String[]
		                              {
				Messages.getString("LocalNetworkPrinting.DateColon"),
				Messages.getString("LocalNetworkPrinting.OrderNumberColon"),
				Messages.getString("LocalNetworkPrinting.NameColon"),
				Messages.getString("LocalNetworkPrinting.AddressColon"),
				Messages.getString("LocalNetworkPrinting.PhoneColon"),
				Messages.getString("LocalNetworkPrinting.TypeColon"),
				Messages.getString("LocalNetworkPrinting.PagesColon"),
				Messages.getString("LocalNetworkPrinting.CoverColon"),
				Messages.getString("LocalNetworkPrinting.QuantityColon"),
				Messages.getString("LocalNetworkPrinting.UnitPriceColon")
		                              };
		showLocalInvoice.doShowInvoice(parent, titels, values);

	}
	public void deliverOrder(final JFrame frame, Component parent, String preferedJobID, Vector filelist, 
			final File infoFile, NameMapper nameMapper, Map metaData, int appID, 
			int appVersion, Number productID, Number jobTypeID, String jobPrefix) throws Exception {
		// Ends any open progress dialog so it does not sit beside the modal prompts that follow.
		if (PrintProgressDialog.getProgressDialog()!=null) {
			PrintProgressDialog.getProgressDialog().endProgressDilaog();
		}
		this.infoFile=infoFile;
		this.jobPrefix = jobPrefix;
		this.metaData = metaData;
		this.filelist = filelist;
		setNameMapper(nameMapper);
		try {
			// Starts as an empty string so products outside family 13 skip the cover prompt yet
			// pass the null check below; null means no cover options exist or the user cancelled,
			// which ends the order.
			String coverType="";
			if (getProductFamily()==13){			
				coverType = selectCoverType(frame);
				if (coverType!=null) {
					orderInfo.add(new KeyValue("CoverType", coverType));
				}
			}
			if (coverType!=null) {
				int quantity=0;
				// Family 6 takes a fixed quantity of 1 with no prompt; selectQuantity returns -1
				// on cancel, and that, zero or a negative entry all stop the flow at the next
				// check.
				if(getProductFamily()!=6)
				{
					quantity = selectQuantity(frame, this.metaData);
				}
				else
				{
					quantity=1;
				}
				if (quantity>0) {

					orderInfo.add(new KeyValue("Quantity", Integer.valueOf(quantity)));
					// The list holds name, address and phone in that order; a null or empty list
					// ends the order without a message.
					ArrayList info = enterName(frame);
					if (info !=null && info.size() > 0) {
						orderInfo.add(new KeyValue("Name", info.get(0)));
						orderInfo.add(new KeyValue("Address", info.get(1)));
						orderInfo.add(new KeyValue("Phone", info.get(2)));
						orderInfo.add(new KeyValue("ProductName", this.metaData.get("ProductName")));
						// Runs before any file is copied, so if infoFile is among the listed files
						// its copy already carries the answers.
						addToXml(orderInfo);
						File job = getDropFolder();
						for (int i=0; i<filelist.size(); i++) {
							final File src = (File)filelist.get(i);
							String targetName = src.getName();
							final File localInfoFile = infoFile; 
							// Only names ending in .pdf, .jpg or .jpgx (case-sensitive) or named
							// pdf.jpg in any case get the license-dependent handling; every other
							// file is copied as is, with only the info file renamed.
							if (src.getName().endsWith(".pdf") ||
									src.getName().endsWith(".jpg") ||
									src.getName().endsWith(".jpgx") ||
									src.getName().equalsIgnoreCase("pdf.jpg")) {
								// Licensed stores get a plain decrypted copy unless the private
								// label keeps files encrypted, in which case only .jpgx files are
								// decrypted and the rest take the proof-plus-encrypted path below.
								if (InStoreManager.hasLicense() && 
										(!PrivateLabelManager.keepEncryptedInStore() ||
												src.getName().endsWith(".jpgx"))) {
									DeliverDummy dummy = new DeliverDummy();
									InputStream stream = dummy.getInputStream(src);
									try {
										// ".jpgx" files are stored decrypted under the ".jpg" name
										File dst = new File(job,  src.getName().endsWith(".jpgx")?targetName.substring(0,targetName.length()-1):targetName);
										OutputStream out = new FileOutputStream(dst);
										try {
											// Copies in 32 KB chunks until read returns 0 or -1.
											byte[] buf = new byte[32*1024];
											int len;
											while ((len=stream.read(buf))>0) {
												out.write(buf, 0, len);
											}
										}
										finally {
											out.close();
										}
									}
									finally {
										stream.close();
									}
								}
								else {
									// A proof version, when one exists, sits beside the source
									// with "proof_" prefixed to its name.
									File temp = new File(src.getParentFile(), "proof_"+src.getName());
									if (InStoreManager.hasLicense()) {
										// Licensed stores get the proof under its own name plus an
										// encrypted copy of the original. An encryption failure is
										// logged and passed on, so the order ends with an error.
										new MyFileSystem().copy_to_folder(temp,job);
										DeliverDummy dummy = new DeliverDummy();
										InputStream stream = dummy.getInputStream(src);
										File dst = new File(job,  src.getName());
										try {
											try {
												OutputStream out = new EncryptedFileOutputStream(dst, new Date().getTime(), PrivateLabelManager.getJobChananID(), 26796L);
												try {
													byte[] buf = new byte[32*1024];
													int len;
													while ((len=stream.read(buf))>0) {
														out.write(buf, 0, len);
													}
												}
												finally {
													out.close();
												}
											}
											finally {
												stream.close();
											}
										}
										catch (Exception e) {
											Debug.debug(e);
											throw e;
										}
									}
									else {
										MyFileSystem.RenamingFilter filter=null; 
										File fileToCopy=src;
										if (temp.exists()) {
											// Strips everything through the first "proof_", so
											// "proof_cover.pdf" lands in the job as "cover.pdf"
											// and stands in for the original; with no proof the
											// filter stays null and the source itself is copied.
											filter = new MyFileSystem.RenamingFilter() {
												public String filter(String s) {
													return s.substring(
															s.indexOf("proof_")+"proof_".length());
												}
											};
											fileToCopy=temp;
										}
										new MyFileSystem().copy_to_folder(fileToCopy,job,filter);
									}
								}
							}
							else {
								new MyFileSystem().copy_to_folder(src, 
										job, new MyFileSystem.RenamingFilter() {
											public String filter(String s) {
												// Only the file whose name matches infoFile,
												// ignoring case, is renamed to PDF.xml; all other
												// names pass through.
												return localInfoFile.getName().equalsIgnoreCase(s)?"PDF.xml":s;	
											}
										}	
								);
							}
						}
						// An empty marker whose name carries the quantity, e.g. quantity 3 gives
						// "Qty_3".
						new File(job, "Qty_"+quantity).createNewFile();
						// "PagesInJob" must be an Integer entry and "product_id" an Integer when
						// present, else the text "ProductID" is used, as in selectQuantity.
						int pages = ((Integer)metaData.get("PagesInJob")).intValue();
						int pid = metaData.get("product_id") != null ? ((Integer)metaData.get("product_id")).intValue() : Integer.decode(((String)metaData.get("ProductID")).trim()).intValue();
						String decription = (String)metaData.get("ProductName");
						String price;
						// Family 6 reads its price from the "Price" metadata text; the others ask
						// for the price of one copy, matching the unit-price label.
						if(getProductFamily()==6)
						{
							price = (String)metaData.get("Price");
						}
						else
						{
							price = InStoreManager.getPrice(pid, pages, 1);						
						}
						// Must follow showInvoice's label order; the job folder name serves as the
						// order number, and pages and quantity get a leading space.
						String[] values = new String[]
						                             {
								DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(System.currentTimeMillis())),
								job.getName(),
								(String)info.get(0),
								(String)info.get(1),
								(String)info.get(2),
								decription,
								" "+pages,
								coverType,
								" "+quantity,
								price
						                             };
						showInvoice(frame, values);				
						int lineWidth = 80;
						String msg = Messages.getString("LocalNetworkPrinting.OrderPlacedMsg1")+newline+
							newline+
							Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg2", lineWidth)+newline+
							newline+
							Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg3", lineWidth)+newline+
							newline+
							Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg4", lineWidth);
						String[] options = new String[]
						                              {
								Messages.getString("LocalNetworkPrinting.ClosePrj"),
								Messages.getString("LocalNetworkPrinting.BackToPrj")
						                              };
						// OK_OPTION has the same value as YES_OPTION, so this holds when the first
						// option, "ClosePrj", is chosen; only then is the active plugin closed,
						// and only if the host is a PluginHost.
						if (SwingTools.showOptionDialog(this.parent, 
								msg, 
								Messages.getString("LocalNetworkPrinting.ClosePrj"), 
								JOptionPane.YES_NO_OPTION, 
								JOptionPane.INFORMATION_MESSAGE, 
								null, 
								options, 
								null)==JOptionPane.OK_OPTION) {
							HostedApplication app = ApplicationHost.getInstance().getApplication(); 
							if (app instanceof PluginHost) {
								((PluginHost)app).closeActivePlugin();				
							}
						}

					}
				}
				// Reached after the quantity step whether the order went through or was stopped at
				// quantity or name entry.
				Debug.brief_pause();
			}
		}
		catch (Exception e) {
			Debug.debug(e);
			// Falls back to the localized unknown-error text when the exception carries no
			// message.
			Object[] params = new Object[]{e.getMessage()==null?Messages.getString("unknownErr"):e.getMessage()};
			String msg = Messages.getString("ErrUploading", params);
			SwingTools.showMessageDialog(parent, msg);
		}
	}
	/**
	 * Builds the job id as prefix (trailing underscore dropped) + "_" + store id + seconds since a
	 * fixed epoch made with the Date(year-1900, month, day) constructor; prefix "ORD_", store "12"
	 * and 1000 seconds give "ORD_121000".
	 */
	private File getDropFolder() { 
		File jobDrop = InStoreManager.getJobDropFolder();		
		String storeID = InStoreManager.getRemotePrinterStoreNumericID();
		// A null or blank store id adds nothing, so the seconds follow the underscore directly.
		storeID = (storeID==null||storeID.trim().length()==0)?"":
			storeID;
		long diff = (new Date().getTime()-new Date(108, 1, 1).getTime())/1000;
		// Rewrites the jobPrefix field itself, so the trimmed prefix is what later reads of the
		// field see.
		if (jobPrefix.endsWith("_")) {
			jobPrefix = jobPrefix.substring(0, jobPrefix.length()-1);
		}
		String job_id = jobPrefix+"_"+storeID+diff;
		// Seconds are the only changing part, so on a name clash this loop recomputes until the
		// clock ticks to a free name.
		while (new File(jobDrop, job_id).exists()) {
			diff = (new Date().getTime()-new Date(108, 1, 1).getTime())/1000;
			job_id = jobPrefix+"_"+storeID+diff;
		}
		File job = new File(jobDrop, job_id);
		job.mkdir();
		return job;
	}
	/**
	 * Loads infoFile into settings, puts each pair, serializes to memory, prepends an XML
	 * declaration and overwrites infoFile as UTF-8 text.
	 */
	private void addToXml(List<KeyValue> values) {
		MySettings info = MySettings.factoryMethod();
		try {
			info.load(infoFile);
			for(KeyValue val : values){
				info.put(val.getKey(), val.getValue());
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			info.save(stream);
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"\n" +
			new String(stream.toByteArray());
			Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(infoFile),"UTF8"));
			try {
				out.write(xml);
			}
			finally {
				out.close();
			}
		}
		catch (Exception e) {
			// Failures are logged only, so the order goes on with the info file as it was.
			Debug.debug(e);
		}
	}
	/**
	 * Builds a three-row label/field grid and shows it modally on the Swing thread via
	 * safeInvokeAndWait, then hands back what the runnable stored.
	 */
	public static ArrayList<String> enterName(final Component frame) {
		ArrayList result = null;
		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				JPanel panel = new JPanel();
				panel.setLayout(new GridLayout2(3, 2, 4, 4));
				panel.add(new JLabel(Messages.getString("LocalNetworkPrinting.NameColon")));
				JTextField name = new JTextField(24);
				panel.add(name);
				panel.add(new JLabel(Messages.getString("LocalNetworkPrinting.AddressColon")));
				JTextField addres = new JTextField(24);
				panel.add(addres);
				panel.add(new JLabel(Messages.getString("LocalNetworkPrinting.PhoneColon")));
				JTextField email = new JTextField(24);
				panel.add(email);
				// The dialog's outcome is not checked, so closing it still yields the three texts,
				// possibly empty.
				SwingTools.showMessageDialog(frame, panel);
				ArrayList list = new ArrayList<String>();
				list.add(name.getText());
				list.add(addres.getText());
				list.add(email.getText());
				setResult(list);
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		result = (ArrayList)runnable.getResult();
		return result;
	}
	/**
	 * Returns null when no cover options are configured or the dialog is cancelled; the first
	 * option is preselected.
	 */
	public static String selectCoverType(final Component frame) {
		String result=null;
		String[] covers = PrivateLabelManager.getCoverOptions();
		if (covers!=null && covers.length > 0) {
			Object selectedValue = SwingTools.showInputDialog(frame, 
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"), 
					Messages.getString("LocalNetworkPrinting.ChooseCoverType"), 
					JOptionPane.INFORMATION_MESSAGE, 
					null, 
					covers, 
					covers[0]);
			if (selectedValue!=null) {
				result = (String)selectedValue;
			}
		}
		return result;
	}
	/**
	 * Shows the product's name, page count and one-copy price, then prompts for a copy count with
	 * 1 as the default.
	 */
	public static int selectQuantity(final Component frame, Map metadata) {
		final int pages = ((Integer)metadata.get("PagesInJob")).intValue();
		final int productID;
		// "product_id" as an Integer wins; otherwise "ProductID" is read as trimmed text through
		// Integer.decode.
		Object pid = metadata.get("product_id");
		if (pid!=null) {
			productID = ((Integer)pid).intValue();
		}
		else {
			pid = metadata.get("ProductID");
			productID = Integer.decode(((String)pid).trim()).intValue();
		}
		String description = (String)metadata.get("ProductName");
		Object[] params = new Object[]{
				description, 
				new Integer(pages),
				InStoreManager.getPrice(productID, pages, 1)
		};			
		String Msg =  Messages.getString("LocalNetworkPrinting.pagesCost", params)+newline+
		newline+
		Messages.getString("LocalNetworkPrinting.CostPerItem", params)+newline+
		newline+
		Messages.getString("LocalNetworkPrinting.EnterNumCopies");
		int copies=1;
		Object selectedValue = SwingTools.showInputDialog(frame, 
				Msg, ""+copies);
		Object[] params1 = new Object[]{
				selectedValue
		};			
		if (selectedValue!=null) {
			try {			
				copies = Integer.parseInt((String)selectedValue,10);
				// Rejects input whose text differs from the parsed number, so "007" (parsed as 7)
				// or "+5" prompts again rather than being accepted.
				if (!((String)selectedValue).equalsIgnoreCase(""+copies)) {
					SwingTools.showMessageDialog(frame, 
							Messages.getString("LocalNetworkPrinting.InvalidNumber", params1)+newline+
							newline+
							Messages.getString("PleaseTryAgain"));
					// Each retry recurses, adding a stack frame per invalid entry until a valid
					// number or a cancel arrives.
					return selectQuantity(frame, metadata);
				}
			}
			catch (Exception e) {
				SwingTools.showMessageDialog(frame, 
						Messages.getString("LocalNetworkPrinting.InvalidNumber", params1)+newline+
						newline+
						Messages.getString("PleaseTryAgain"));
				return selectQuantity(frame, metadata);
			}
		}
		else {
			// -1 tells the caller the user cancelled; zero or negative input is returned as typed
			// and also stops the caller.
			copies=-1; // cancel
		}
		return copies;
	}
	/**
	 * Fills placeholders in the orderform.html template from the app data folder, writes
	 * Order_<JobID>.html into the given folder and opens it.
	 */
	private void LaunchConfirmation(File dropFolder, String JobID,int Qty) {
		try {
			Map metadata = metaData;
			final int pages = ((Integer)metadata.get("PagesInJob")).intValue();
			// Unlike selectQuantity this needs "product_id" as an Integer, with no "ProductID"
			// fallback; a missing entry throws and lands in the cashier message.
			final int productID = ((Integer)metadata.get("product_id")).intValue();
			String decription = (String)metadata.get("ProductName");
			File orderForm = new File(BridevikUtils.getAppDataFolder(), "orderform.html");
			FileIO io = new FileIO();
			String invoiceText=io.getTextFile(orderForm);
			Date date = new Date();
			invoiceText = invoiceText.replaceAll("%%%ORDERNUMBER%%%", JobID);
			// Date fields are month/day/year: getMonth is zero-based, hence +1, and getYear counts
			// from 1900.
			invoiceText = invoiceText.replaceAll("%%%ORDERDATE%%%", (date.getMonth()+1)+"/"+date.getDate()+"/"+(1900+date.getYear()));
			invoiceText = invoiceText.replaceAll("%%%ITEMNAME%%%", decription);
			invoiceText = invoiceText.replaceAll("%%%QTY%%%", ""+Qty);
			invoiceText = invoiceText.replaceAll("%%%PRICEPERUNIT%%%", InStoreManager.getPrice(productID, pages, 1));
			// The total comes from getPrice with the actual quantity, while the unit line above
			// uses quantity 1.
			invoiceText = invoiceText.replaceAll("%%%TOTAL%%%", InStoreManager.getPrice(productID, pages, Qty));
			File invoiceFile = new File(dropFolder,"Order_"+JobID+".html");
			io.writeToFile(invoiceText, invoiceFile);
			Porting.getPorting().openURL(invoiceFile);
		}
		catch (Exception e) {
			// Any failure while building or opening the form shows the cashier message carrying
			// the job id.
			Object[] params = new Object[]{JobID};
			SwingTools.showMessageDialog(frame, 
					Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier1")+newline+
					newline+
					Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier2")+newline+
					newline+
					Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier3", params));					
		}
	}
}
