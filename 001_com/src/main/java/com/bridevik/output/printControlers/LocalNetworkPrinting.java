/*
 * Prepares a print job for an in-store order and copies it into a job drop folder. process writes
 * a half-scale preview JPEG and the XML text into output_folder, then calls the superclass process
 * and reports the outcome from the view. post_process runs upload_job, which asks for cover type,
 * quantity and name, and records them in the XML. It then shows an upload dialog and, on
 * acceptance, copies the XML, preview and output files into a new, uniquely named job folder
 * before showing an invoice. PDFs are copied in one of three ways depending on the in-store
 * license and private-label settings. metaData must hold PagesInJob as an Integer, plus product_id
 * as an Integer or ProductID as a numeric string.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.delivery.DeliverDummy;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LocalNetworkPrinting extends PDFPrinting {
	/**
	 * Data file and preview image, both in output_folder and named from the output file's base
	 * name; both are later copied into the job folder.
	 */
	private File infoFile;
	private File imageFile;
	private String xml;
	private Number productID ;
	/**
	 * Read by selectQuantity, upload_job and LaunchConfirmation for PagesInJob, product_id or
	 * ProductID, and ProductName.
	 */
	private Map metaData;
	private Number jobTypeID; 
	/**
	 * getDropFolder strips one trailing underscore from this and stores the trimmed value back
	 * here.
	 */
	private String jobPrefix;
	int appID;
	int appVersion;

	private LocalNetworkPrinting(Component parent, JFrame frame, DLPrintable view, File output_folder, boolean has_license, String fileName, Map metaDataMap,
			String xmlText, Number productNumber, Number jobTypeNumber, String prefix, int appID, int appVersion) {
		super(parent, frame, view, output_folder, has_license);
		String name = getBaseDataFilesName(fileName);
		infoFile = new File(output_folder, name + ".xml");// data file;
		imageFile = new File(output_folder, name + ".jpg");// preview image;
		xml = xmlText;
		productID = productNumber;
		metaData = metaDataMap;
		jobTypeID = jobTypeNumber;
		jobPrefix = prefix;
		this.appID = appID;
		this.appVersion = appVersion;
		
	}

	/**
	 * The data file names come from the last entry of output_file, so the array must not be empty.
	 */
	public LocalNetworkPrinting(Component parent, JFrame frame, DLPrintable view, File output_folder, File output_file[], boolean has_license, Map md, String x,
			Number pid, Number jtID, String prefix, int appID, int appVersion) {
		this(parent, frame, view, output_folder, has_license, output_file[output_file.length - 1].getName(), md, x, pid, jtID, prefix, appID, appVersion);
		super.output_file = output_file;
	}

	public LocalNetworkPrinting(Component parent, JFrame frame, DLPrintable view, File output_folder, File output_file, boolean has_license, Map md, String x,
			Number pid, Number jtID, String prefix, int appID, int appVersion) {
		this(parent, frame, view, output_folder, has_license, output_file.getName(), md, x, pid, jtID, prefix, appID, appVersion);
		super.output_file = new File[1];
		super.output_file[0] = output_file;
	}

	protected String getBaseDataFilesName(String fileName) {
		return fileName.substring(0, fileName.lastIndexOf(".") - 1);
	}

	private void createPreviewImage() throws Exception {
		// Dumps the view's preferred page at half scale for the preview image.
		BufferedImage bi = view.getScreenDump(view.getPrefferedScreenDumpIndex(), true, .5);

		Imaging.writeImageToJPEG(bi, imageFile);

	}

	/**
	 * An IOException is logged and rethrown, so processing stops without a complete data file.
	 */
	private void createDataFile() throws Exception {
		BufferedWriter out = null;
		try {
			FileOutputStream os = new FileOutputStream(infoFile);
			// Writing as UTF-8 keeps the file's encoding independent of the platform default.
			out = new BufferedWriter(new OutputStreamWriter(os, "UTF8"));
			out.write(xml);
			out.close();
		} catch (IOException e) {
			Debug.debug(e);
			throw e;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				Debug.debug(e);
			}

		}
	}

	/**
	 * The output folder is created if missing, and the preview and data file are written before
	 * the superclass process runs; that call's return value is not used.
	 */
	public boolean process() {
		boolean result = false;
		try {

			if (!output_folder.exists()) {
				output_folder.mkdir();
			}

			createPreviewImage();
			createDataFile();
			super.process();
			result = view.postPrinting();
		} catch (Throwable e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());

			return false;
		}
		// Returns false when cancelled or after any Throwable; otherwise the result is the
		// negation of what view.postPrinting returned.
		return view.printingCanceled() ? false : !result;
	}

	protected File[] getPreviewFileList() {

		// The upload dialog receives a single preview entry, the inherited temp file.
		File[] list = { getTempFile() };
		return list;

	}

	protected String[] getPreviewFileText() {
		return null;
	}

	protected File getDropFolder() {
		File jobDrop = InStoreManager.getJobDropFolder();

		String storeID = InStoreManager.getRemotePrinterStoreNumericID();
		storeID = (storeID != null && storeID.trim().length() != 0) ? storeID : "";
		// The job id is the prefix, an underscore, the store id (empty when blank) and the seconds
		// since a fixed reference date, so prefix "PB_", store "12" and 500000 seconds give
		// "PB_12500000".
		long diff = (new Date().getTime() - new Date(108, 1, 1).getTime()) / 1000;
		if(jobPrefix.endsWith("_"))
			jobPrefix = jobPrefix.substring(0, jobPrefix.length()-1);
		String job_id = jobPrefix+"_"+storeID + diff;

		// If that folder exists, the id is recomputed in a busy loop until the elapsed-second
		// count yields a name not yet present.
		while (new File(jobDrop, job_id).exists()) {
			diff = (new Date().getTime() - new Date(108, 1, 1).getTime()) / 1000;
			job_id = jobPrefix+"_"+storeID + diff;
		}
		File job = new File(jobDrop, job_id);

		job.mkdir();
		return job;

	}

	/**
	 * Reloads the XML written by createDataFile, adds Name, Quantity and CoverType, and saves it
	 * back; any exception is ignored and the upload carries on.
	 */
	private void addToXml(int quantity, String name, String cover){
		MySettings info = MySettings.factoryMethod();
		try{
			info.load(infoFile);
			info.put("Name", name);
			info.put("Quantity", quantity);
			info.put("CoverType", cover);
			info.save(infoFile);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * The eight titles line up by position with the eight values built in upload_job: date, order
	 * number, name, product type, pages, cover, quantity and unit price.
	 */
	public static void showInvoice(Component parent, String[] values) {
		String[] titels = { Messages.getString("LocalNetworkPrinting.DateColon"), Messages.getString("LocalNetworkPrinting.OrderNumberColon"),
				Messages.getString("LocalNetworkPrinting.NameColon"), Messages.getString("LocalNetworkPrinting.TypeColon"), Messages.getString("LocalNetworkPrinting.PagesColon"),
				Messages.getString("LocalNetworkPrinting.CoverColon"), Messages.getString("LocalNetworkPrinting.QuantityColon"), Messages.getString("LocalNetworkPrinting.UnitPriceColon") };
		showLocalInvoice.doShowInvoice(parent, titels, values);

	}

	/**
	 * Kept as a field so the finally block in upload_job can dispose the dialog created inside the
	 * Swing runnable.
	 */
	UploadDialog dialog = null;

	/**
	 * Each step can end the flow: a null cover type ends it silently, a quantity of zero or less
	 * skips the rest, and an upload dialog status other than 1 copies nothing.
	 */
	protected void upload_job() {

		try {

			String coverType = selectCoverType(frame);
			if (coverType != null) {
				int quantity = selectQuantity(frame, this.metaData);
				if (quantity > 0) {
					String name = enterName(frame);
					addToXml(quantity, name, coverType);
					// The dialog is built and shown on the Swing thread, and safeInvokeAndWait
					// blocks until it closes, so its status is ready on the next line.
					SwingRunnable runnable = new SwingRunnable() {

						public void run() {
							dialog = UploadDialog.factoryMethod(frame, getPreviewFileList(), getPreviewFileText(), 0L);
							dialog.setVisible(true);
							this.setResult(new Integer(dialog.getStatus()));
						}
					};
					SwingTools.safeInvokeAndWait(runnable);

					if (((Integer) runnable.getResult()).intValue() == 1) {
						File job = getDropFolder();

						// Data file and preview go first, then every output file in array order.
						Vector filelist = new Vector(5);
						filelist.add(infoFile);
						filelist.add(imageFile);

						for (int i = 0; i < output_file.length; i++) {
							filelist.add(output_file[i]);
						}
						for (int i = 0; i < filelist.size(); i++) {
							File src = (File) filelist.get(i);
							String targetName = src.getName();
							// Files not ending in .pdf are copied unchanged; PDFs take one of the
							// three routes below.
							if (!src.getName().endsWith(".pdf"))
								new MyFileSystem().copy_to_folder(src, job);
							else if (InStoreManager.hasLicense() && !PrivateLabelManager.keepEncryptedInStore())
							{

								// Licensed and not keeping encryption in store: the delivered
								// stream of the PDF is written plainly under the same name in 32
								// KiB chunks.
								DeliverDummy dm = new DeliverDummy();
								InputStream stream = dm.getInputStream(src);

								File dst = new File(job, targetName);

								OutputStream out = new FileOutputStream(dst);
								int len;
								byte[] buf = new byte[32 * 1024];
								while ((len = stream.read(buf)) > 0) {
									out.write(buf, 0, len);
								}
								stream.close();
								out.close();

							}
							else {
								// The remaining PDF cases read a sibling file with a proof_
								// prefix, such as proof_book.pdf next to book.pdf.
								File temp = new File(src.getParentFile(), "proof_" + src.getName());
								// A license here means keepEncryptedInStore is true: the proof
								// file is copied as is, and the delivered stream is written beside
								// it under the original name through an EncryptedFileOutputStream
								// salted with the current time.
								if (InStoreManager.hasLicense()) {
									new MyFileSystem().copy_to_folder(temp, job);

									// write the delivered stream out encrypted
									DeliverDummy dm = new DeliverDummy();
									InputStream stream = dm.getInputStream(src);
									File dst = new File(job, src.getName());

									OutputStream out;
									try {
										final long salt = new Date().getTime() & 0xFFFFFFFFFFFFFFFFL;

										out = new EncryptedFileOutputStream(dst, salt, PrivateLabelManager.getJobChananID(), 0x68acL);
										int len;
										byte[] buf = new byte[32 * 1024];
										while ((len = stream.read(buf)) > 0) {
											out.write(buf, 0, len);
										}
										stream.close();
										out.close();
									} catch (Exception e) {
										Debug.debug(e);
										throw e;
									}

								} else {

									// Without a license, only the proof file goes to the job,
									// renamed by cutting everything up to and including proof_, so
									// proof_book.pdf arrives as book.pdf.
									new MyFileSystem().copy_to_folder(temp, job, new MyFileSystem.RenamingFilter() {

										public String filter(String fileName) {

											return fileName.substring(fileName.indexOf("proof_") + "proof_".length());
										}

									});

								}

							}
						}
						// An empty marker file whose name carries the quantity, such as Qty_3 for
						// three copies.
						new File(job, "Qty_" + quantity).createNewFile();

						// "product_id" must be an Integer when present; other values throw and
						// reach the catch below.
						int pages = ((Integer) metaData.get("PagesInJob")).intValue();

						Object pid = metaData.get("product_id");
						// product_id wins when present; otherwise ProductID is trimmed and parsed
						// with Integer.decode, which also accepts a 0x or # hex form or a
						// leading-0 octal form.
						int productID = pid != null ? ((Integer) pid).intValue() : Integer.decode(((String) metaData.get("ProductID")).trim()).intValue();
						String decription = (String) metaData.get("ProductName");

						// Values follow the title order in showInvoice; the order number shown is
						// the job folder name.
						String[] values = { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(System.currentTimeMillis())), job.getName(), name, decription,
								" " + pages, coverType, " " + quantity, InStoreManager.getPrice(productID, pages, 1) };
						showInvoice(parentFrame, values);

						int lineWidth = 80;
						String msg = Messages.getString("LocalNetworkPrinting.OrderPlacedMsg1") + newline + newline + Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg2", lineWidth)
								+ newline + newline + Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg3", lineWidth) + newline + newline
								+ Messages.getWrappedString("LocalNetworkPrinting.OrderPlacedMsg4", lineWidth);

						String[] options = new String[] { Messages.getString("LocalNetworkPrinting.ClosePrj"), Messages.getString("LocalNetworkPrinting.BackToPrj") };

						// Option 0 is the close-project choice, which saves preferences and exits
						// the application; any other answer returns to the project.
						int selectedValue = SwingTools.showOptionDialog(parent, msg, Messages.getString("LocalNetworkPrinting.ClosePrj"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
						        options, null);

						if (selectedValue == 0) {
							AppApplication.getApplication().savePrefs(null);
							AppApplication.SystemExit(0);
						}

					}

				}
				// Runs whenever a cover type was chosen, whether or not the job was uploaded.
				Debug.brief_pause();
			}
		} catch (Exception e) {
			Debug.debug(e);
			// The error text falls back to the generic unknown-error message when the exception
			// carries no message.
			Object[] params = { e.getMessage() == null ? Messages.getString("unknownErr") : e.getMessage() };
			String msg = Messages.getString("ErrUploading", params);
			SwingTools.showMessageDialog(parent, msg);

		} finally {
			if (dialog != null) {
				dialog.dispose();
			}
		}

	}

	// ---------------------------------------------------------------------------//
	public void FinalMessage(Component parent, String id, String url) {
	}

	public void process_result_file(File f) {// do nothing
	}

	protected void post_process() {
		upload_job();
	}

	/**
	 * A cancelled prompt yields a single space, so callers never receive null.
	 */
	public static String enterName(Component frame) {

		String Msg = Messages.getString("LocalNetworkPrinting.PlsTypeName");
		Object selectedValue = SwingTools.showInputDialog(frame, Msg, "");
		return selectedValue == null ? " " : (String) selectedValue;

	}

	/**
	 * Returns null when no cover options are configured or the prompt is cancelled; the first
	 * option is preselected.
	 */
	public static String selectCoverType(Component frame) {
		String result = null;
		String[] covers = PrivateLabelManager.getCoverOptions();
		if (covers != null && covers.length > 0) {
			Object selectedValue = SwingTools.showInputDialog(frame, Messages.getString("LocalNetworkPrinting.ChooseCoverType"), Messages
			        .getString("LocalNetworkPrinting.ChooseCoverType"), JOptionPane.INFORMATION_MESSAGE, null, covers, covers[0]);
			if (selectedValue != null)
				result = (String) selectedValue;
		}
		return result;
	}

	/**
	 * The prompt shows product name, page count and the unit price from InStoreManager, with 1
	 * prefilled.
	 */
	public static int selectQuantity(Component frame, Map metadata) {
		int pages = ((Integer) metadata.get("PagesInJob")).intValue();
		Object pid = metadata.get("product_id");
		int productID = -1;
		if (pid != null)
			productID = ((Integer) pid).intValue();
		else
			// fall back to the string "ProductID" entry
		{
			pid = metadata.get("ProductID");
			productID = Integer.decode(((String) pid).trim()).intValue();
		}

		String description = (String) metadata.get("ProductName");

		Object[] params = { description, new Integer(pages), InStoreManager.getPrice(productID, pages, 1) };
		String Msg = Messages.getString("LocalNetworkPrinting.pagesCost", params) + newline + newline
				+ Messages.getString("LocalNetworkPrinting.CostPerItem", params) + newline + newline + Messages.getString("LocalNetworkPrinting.EnterNumCopies");

		int copies = 1;

		Object selectedValue = SwingTools.showInputDialog(frame, Msg, copies + "");
		Object[] params1 = { selectedValue };
		if (selectedValue != null) {
			try {
				// The parsed number must print back to exactly the typed text, so "03" or "+3" are
				// rejected while "0" or "-2" are returned as is. Rejected or non-numeric input
				// shows an error and recurses for a fresh prompt, and a cancel returns -1.
				copies = Integer.parseInt((String) selectedValue, 10);
				if (((String) selectedValue).equalsIgnoreCase(copies + "")) {
					// ok
				} else {
					SwingTools.showMessageDialog(frame, Messages.getString("LocalNetworkPrinting.InvalidNumber", params1) + newline + newline + Messages.getString("PleaseTryAgain"));
					copies = selectQuantity(frame, metadata);
				}
			} catch (Exception e) {
				SwingTools.showMessageDialog(frame, Messages.getString("LocalNetworkPrinting.InvalidNumber", params1) + newline + newline + Messages.getString("PleaseTryAgain"));
				copies = selectQuantity(frame, metadata);
			}

		} else {
			copies = -1;
		}
		return copies;

	}

	/**
	 * Fills the orderform.html template from the app data folder, replacing the %%%...%%%
	 * placeholders with the job id, order date, item name, quantity, unit price and total. It then
	 * writes the result as Order_<JobID>.html in the drop folder and opens it.
	 */
	private void LaunchConfirmation(File dropFolder, String JobID, int Qty) {
		try {

			Map metadata = this.metaData;
			int pages = ((Integer) metadata.get("PagesInJob")).intValue();
			Object pid = metadata.get("product_id");
			// Unlike upload_job, there is no ProductID fallback here; a missing product_id throws
			// and leads to the message below.
			int productID = ((Integer) pid).intValue();
			String decription = (String) metadata.get("ProductName");

			File orderForm = new File(BridevikUtils.getAppDataFolder(), "orderform.html");
			FileIO io = new FileIO();

			String invoiceText = io.getTextFile(orderForm);
			Date date = new Date();
			invoiceText = invoiceText.replaceAll("%%%ORDERNUMBER%%%", JobID);
			// getMonth is zero-based and getYear counts from 1900, hence the two adjustments in
			// the month/day/year text.
			invoiceText = invoiceText.replaceAll("%%%ORDERDATE%%%", "" + (date.getMonth() + 1) + "/" + date.getDate() + "/" + (1900 + date.getYear()));

			invoiceText = invoiceText.replaceAll("%%%ITEMNAME%%%", decription);
			invoiceText = invoiceText.replaceAll("%%%QTY%%%", "" + Qty);
			invoiceText = invoiceText.replaceAll("%%%PRICEPERUNIT%%%", InStoreManager.getPrice(productID, pages, 1));
			invoiceText = invoiceText.replaceAll("%%%TOTAL%%%", InStoreManager.getPrice(productID, pages, Qty));

			File invoiceFile = new File(dropFolder, "Order_" + JobID + ".html");
			io.writeToFile(invoiceText, invoiceFile);

			Porting.getPorting().openURL(invoiceFile);

		} catch (Exception e) {
			// Any failure, including an unreadable template, shows the error-submission message
			// with the job id as its parameter.
			Object[] params = { JobID };
			SwingTools.showMessageDialog(frame, Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier1") + newline + newline
					+ Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier2") + newline + newline + Messages.getString("LocalNetworkPrinting.ErrorSubmissionUseCashier3", params));
		}

	}

}
