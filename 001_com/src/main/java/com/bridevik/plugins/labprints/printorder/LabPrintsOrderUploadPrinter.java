/*
 * Runs a lab-prints order through item preparation, customer approval and delivery on a background
 * SwingWorker. process() first opens one of two progress UIs: the unified PrintProgressDialog when
 * PrintController.kUnifiedProgress is set, otherwise a Swing ProgressMonitor. The worker then
 * prepares each item through a LabPrintsOrderSpooler and finishes the order into a folder. It may
 * show a preview page and waits until that page is closed, then asks for approval and hands the
 * folder's files plus getMetaData() to a deliverer. Progress goes out through setProgress and
 * reaches the active UI through a property-change listener, and done() closes both UIs.
 */
package com.bridevik.plugins.labprints.printorder;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.PrintController;
import com.bridevik.output.printControlers.delivery.Deliver;
import com.bridevik.output.printControlers.delivery.DeliverOnline;
import com.bridevik.output.printControlers.delivery.JobDeliver;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.utils.BridevikConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

import org.jdesktop.swingworker.SwingWorker;

public class LabPrintsOrderUploadPrinter {
	PrintsOrder printsOrder;
	/**
	 * Read once in the constructor from PrintsUtils and passed unchanged to the spooler, so later
	 * setting changes do not affect an order already being processed.
	 */
	boolean useOriginalImages;
	boolean processFinalImages;


	public LabPrintsOrderUploadPrinter(final PrintsOrder printsOrder) {
		this.printsOrder = printsOrder;
		useOriginalImages = PrintsUtils.useOriginalImages();
		processFinalImages = PrintsUtils.processFinalImages();
	}

	boolean waiting = false;
    
	ShoppingCartPanel shoppingCartPanel = null;
	

	/**
	 * Builds a new map on each call. The price is converted from cents with two fixed decimals:
	 * 1999 cents gives "19.99" and 5 cents gives "0.05".
	 */
	public Map getMetaData() {
		Map metaData = new Hashtable();
		metaData.put("AppID", new Integer(10));
		metaData.put("AppVersion", new Integer(ApplicationEnvironment
				.getIntVersion()));
		metaData.put("PagesInJob", new Integer(printsOrder
				.getNumberOfprintsInorder()));
		metaData.put("CouponID", PrivateLabelManager.getPartnerID());
		metaData.put("product_id", new Integer(30));
		String price = new DecimalFormat("#######0.00")
				.format((printsOrder.getPriceInCents() / 100.0f));
		metaData.put("Price", price);
		metaData.put("ProductName", "Lab Prints");
		metaData.put("software_id", new Integer(10));
		metaData.put("PageType", new Integer(BridevikConstants.kProduct_Lab_Prints
				.getProductID()));
		Number chanalID = PrivateLabelManager.getJobChannelID();
		// Hashtable rejects null values, so the channel ID is added only when one exists.
		if (chanalID != null) {
			metaData.put("job_channel_id", PrivateLabelManager.getJobChannelID());
		}
		return metaData;
	}

	/**
	 * Only created in the non-unified branch of process(); the worker and listener use it only
	 * when no PrintProgressDialog exists.
	 */
	ProgressMonitor progressMonitor = null;

	public void process() {
        
        if ( PrintController.kUnifiedProgress){
            PrintProgressDialog progress = PrintProgressDialog.startProgressDilaog(ApplicationHost
                    .getInstance().getFirstWindow());
            progress.startProgress("", Messages.getString("ORDER.PROCESSING"), 0, 100) ;
        }else {
			progressMonitor = new ProgressMonitor(ApplicationHost
				.getInstance().getFirstWindow(), Messages
				.getString("ORDER.PROCESSING"), "", 0, 100);
		
			SwingTools.showProgressMonitorNow(progressMonitor);
        }
        
		SwingWorker worker = new SwingWorker() {
			protected Object doInBackground() {
				Boolean ret = Boolean.TRUE;
				try {
					MemoryManager.cleanSomeMemory();

					Vector<PrintOrderItem> items = printsOrder.getOrderItems();
					LabPrintsOrderSpooler spooler = new LabPrintsOrderSpooler(
							useOriginalImages, processFinalImages, printsOrder);

					Debug.debug("LabPrints - prepareing Items");
					boolean cancel = false;
					// Items are handed to the spooler 1-based. Progress is reported before the
					// cancel check: with 4 items the reports are 0, 25, 50 and 75, and 100 is set
					// once the loop completes.
					for (int i = 0; i < items.size() && !cancel; i++) {
						spooler.prepareItem(i + 1, items.get(i));
						setProgress((int) (((float) i / (float) items.size()) * 100));
						// Cancel is polled after every item from whichever progress UI is active,
						// so a cancel takes effect between items.
						if ( PrintProgressDialog.getProgressDialog() != null)
							cancel = PrintProgressDialog.getProgressDialog().isCanceled();
						else
							cancel = progressMonitor.isCanceled();
					}


					// A cancel during preparation returns before finishOrder, so no order folder
					// is finished and nothing is delivered.
					if (cancel){
						PrintProgressDialog.endProgressDilaog();
						return  Boolean.TRUE;
					}
					setProgress(100);
					Debug.debug("LabPrints - Finish Order");
					File orderFolder = spooler.finishOrder();
					// Only the monitor is closed here; the unified dialog stays open because it
					// hosts the approval step below.
					if ( PrintProgressDialog.getProgressDialog() == null)
						progressMonitor.close();

					// /
					// / bring up the approval form.
					// /
					if (!PrivateLabelManager.inStoreSystem()) {
						// The preview is shown only outside the in-store system and only when the
						// spooler wrote preview.html. The loop checks once per second until the
						// window closes, blocking this worker thread but not the event thread.
						if (new File(orderFolder, "preview.html")
								.exists()) {
						
							String url = "file://"
								+ new File(orderFolder, "preview.html")
								.getPath();
							JFrame frame = ShoppingCartPanel.openURL(url);
							while (frame.isVisible()) {
								Debug.brief_pause(1000);
							}
						}
					}

					boolean cancelled = false;
					// In monitor mode a result of 2 means cancel (JOptionPane.CANCEL_OPTION). In
					// dialog mode the result is the index into options, so 1 means Cancel.
					if ( PrintProgressDialog.getProgressDialog() == null)
						cancelled = 2 == SwingTools.showConfirmDialog(ApplicationHost
								.getInstance().getFirstWindow(),
									Messages.getWrappedString("UploadPrinting.ApprovalText", 60),
								Messages.getString("JImageListPanel.CONFIRM_OPERATION"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.INFORMATION_MESSAGE);
					else {
						String[] options = new String[2];
						options[0] = com.bridevik.Messages.getString("OK");
						options[1] = com.bridevik.Messages.getString("Cancel");
						cancelled = 1 == PrintProgressDialog.getProgressDialog().nextStep(Messages.getWrappedString("UploadPrinting.ApprovalText", 80), 0, options, true);

					}
					if (cancelled) {
						PrintProgressDialog.endProgressDilaog();
						SwingTools.showMessageDialog(ApplicationHost
								.getInstance().getFirstWindow(), Messages
								.getString("UploadPrinting.UploadCancelled"));
						return Boolean.TRUE;	
					}
					// Every entry in the order folder is delivered, including preview.html and
					// PDF.xml.
					Vector fileList = new Vector();
					// PDF.xml is also passed separately to deliverOrder below.
					File[] first = orderFolder.listFiles();
					for (int j = 0; j < first.length; j++) {
						fileList.add(first[j]);
					}			
					Debug.debug("LabPrints - Select deliver");
					JobDeliver deliverer = Deliver.getDeliverer(ApplicationHost
							.getInstance().getFirstWindow(), "Lab Prints");
				
					deliverer.setProductFamily(6); // lab prints.
				
					String jobID = null;
					// A job ID is requested only for online delivery; any other deliverer leaves
					// it null, and updateSummary receives that null.
					if (deliverer instanceof DeliverOnline) {
						jobID = DeliverOnline.getJobID(null, BridevikConstants.kJOBTYPE_LAB_PRINTS.id, new Integer(30), "LabPrints");
					}
					spooler.updateSummary(jobID);
					Map metaData = getMetaData();
					deliverer
							.deliverOrder(
									ApplicationHost.getInstance()
											.getFirstWindow(),
									ApplicationHost.getInstance()
											.getFirstWindow(),									
									jobID,
									fileList,
									new File(orderFolder, "PDF.xml"),
									null,
									metaData,
									10,
									ApplicationEnvironment.getIntVersion(),
									new Integer(
											BridevikConstants.kProduct_Lab_Proofs
													.getProductID()),
									BridevikConstants.kJOBTYPE_LAB_PRINTS.id, "LabPrints");
					ret = Boolean.FALSE;
				} catch (final Exception e) {
					Debug.debug(e);
					String msg = "Error in uploading ("
							+ (e.getMessage() == null ? "unknown" : e
									.getMessage()) + ")";
					SwingTools.showMessageDialog(ApplicationHost.getInstance()
							.getFirstWindow(), msg);

					ret = Boolean.FALSE;
					Debug.debug(e);
				}
				return ret;
			}

			// Runs after doInBackground on every path, including cancel and error, so both
			// progress UIs are closed here even if already ended.
			public void done() {
				if (progressMonitor != null)
					progressMonitor.close();
                PrintProgressDialog.endProgressDilaog();
			}
		};

		// SwingWorker fires "progress" events on the event thread, so the active progress UI is
		// updated there.
		worker.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				if ("progress".equals(evt.getPropertyName())) {
					if ( PrintProgressDialog.getProgressDialog() != null)
						PrintProgressDialog.getProgressDialog().setProgress(			
							(Integer) evt.getNewValue(), null);
					else
						progressMonitor.setProgress((Integer) evt.getNewValue());
				}
			}
		});

		worker.execute();
	}


}
