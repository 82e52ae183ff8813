/*
 * Uploads a finished print job through the delivery layer, or in a server application only reports
 * that printing is done. upload_job can first write a .pof info file, then shows an UploadDialog,
 * either directly on the Swing thread or as the next step of an existing PrintProgressDialog. On
 * status 1 it calls upload_attempt, which builds the file list and metadata and hands them to a
 * JobDeliver. The job id is fetched once and cached, so the .pof file name and the delivered job
 * id match. Upload errors are logged, shown to the user and end the progress dialog.
 */
package com.bridevik.calendar.controllers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.PrintingView;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.POFSupport;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.UploadDialog;
import com.bridevik.output.printControlers.delivery.Deliver;
import com.bridevik.output.printControlers.delivery.DeliverOnline;
import com.bridevik.output.printControlers.delivery.JobDeliver;
import com.bridevik.output.printControlers.delivery.NameMapper;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.platform.ApplicationEnvironment;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class JobUploadPrintController extends PDFPrintController {
	/**
	 * Null until getJobID first runs; after that the same id is reused.
	 */
	String prefered_job_id = null;
	public JobUploadPrintController(Component parent, BaseFrame frame, PrintingView view, boolean is_server_app, File output_file) {
		super(parent, frame, view, is_server_app, output_file.getParentFile(), false, output_file, true, true);
		view.setPrintRemotely(true);		
	}

	@Override
	public boolean DoImposition()
	{
		return BaseFrame.kDoImposition;
	}
	
	@Override
	protected boolean encryptPDF() {
		// Encryption is on for desktop runs and off in a server application.
		return !frame.getApplication().isServerApplication();
	}
	
	/**
	 * Writes <jobid>.pof into the folder of the application's XML file, with PagesInJob given as
	 * 0; write failures are only logged, so the upload goes on.
	 */
	private void createPOF()
	{
		HashMap md = new HashMap();
		String job_id = this.getJobID();
		md.put("JobID", job_id);
		md.put("ProductName", frame.getProductName());
		md.put("product_id", frame.getProductID());
		md.put("PagesInJob",new Integer(0));
		String pof  = POFSupport.getPOF(frame.GetFrame(), md );
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(new File(frame.getApplication().getXMLFileName().getParent(), job_id + ".pof")));
			out.write(pof);
			out.close();
		}
		catch (Exception e)
		{
			Debug.debug(e);
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException ioe)
			{
				Debug.debug(ioe);
			}
		}
	}
	
	
	protected void upload_job()
	{
		if (PrivateLabelManager.getInfoOnlyUpload())
			createPOF();
		try
		{
			// The dialog gets the combined byte size of the PDF and the JPEG, though only the PDF
			// is listed as a viewable file.
			long loadSize = Environment.getPDFName().length() + Environment.getJpegName().length();
			File[] files = { Environment.getPDFName() };
			String[] names = { Messages.getString("UploadDialog.VIEW") };
			final UploadDialog dialog = UploadDialog.factoryMethod(frame.GetFrame(), 
					files,
					names, loadSize);
			// With no progress dialog, the upload dialog is shown with invokeAndWait and blocks
			// until it closes; otherwise it becomes the progress dialog's next step and this
			// thread waits on its container.
			if (PrintProgressDialog.getProgressDialog() == null)
				SwingTools.safeInvokeAndWait(new Runnable() {
					public void run() {
						dialog.setVisible(true);
				}});
			else
			{
				PrintProgressDialog.getProgressDialog().nextStep(dialog.getContainer(), true);
				PrintProgressDialog.getProgressDialog().wait(dialog.getContainer());
			}
			// Status 1 starts delivery; any other status closes the progress dialog, and nothing
			// is sent.
			if (dialog.getStatus() == 1)
				upload_attempt(1);
			else
				PrintProgressDialog.endProgressDilaog();
			dialog.dispose();
		}
		catch (Exception e)
		{
			Debug.debug(e);
			String msg = "Error in uploading (" + ((e.getMessage() == null
                    ? "unknown"
                    : e.getMessage())) + ")";
			SwingTools.showMessageDialog(parent, msg);
			PrintProgressDialog.endProgressDilaog();
		}
	}
	
	private String getJobID() {
		if (prefered_job_id == null)
			prefered_job_id = DeliverOnline.getJobID(null,frame.getJobTypeID(), frame.getProductID(), frame.getJobPrefix());
		return prefered_job_id;
	}
	
	/**
	 * For info-only uploads the list is the .pof from the application XML folder, the JPEG, the
	 * .pof from the Environment XML folder, then the PDF. Otherwise it is the JPEG, the settings
	 * XML and the PDF.
	 */
	private void upload_attempt(int attempt) throws Exception
	{
		Vector filelist = new Vector();
		JobDeliver deliverer = Deliver.getDeliverer(parent,((WindowFrame)frame).getWindowTitle());
	    String job_id = getJobID();
	    if (PrivateLabelManager.getInfoOnlyUpload())
	    	filelist.add(new File(frame.getApplication().getXMLFileName().getParent(), job_id + ".pof"));
	   	filelist.add(Environment.getJpegName());

	   	if (PrivateLabelManager.getInfoOnlyUpload())
	   		filelist.add(new File(Environment.getXMLName().getParentFile(), job_id + ".pof"));
	   	else
	   		filelist.add(Environment.getXMLName());
	    	
	    filelist.add(output_file);
	    Map metadata = frame.getMetaData();
	    // The frame's metadata map is updated in place with the job id and product id before it
	    // goes to the deliverer.
	    metadata.put("JobID", job_id);
	    metadata.put("product_id", frame.getProductID());
	    deliverer.setProductFamily(frame.getProductFamily());
		deliverer.deliverOrder(frame.GetFrame(), parent, job_id,filelist,Environment.getXMLName(),new NameMapper() {
			// Delivered files keep their own names.
			public String getMappedName(File file) {
				return file.getName();
			}},metadata, 1, 
				ApplicationEnvironment.getIntVersion(), frame.getProductID(), frame.getJobTypeID(), frame.getJobPrefix());
	}
	
	@Override
	protected void post_process() {
		// Desktop runs upload; a server application only signals that printing completed.
		if (!is_server_app)
			upload_job();
		else
			frame.getApplication().printingCompleted();
	}
	
	@Override
	protected void post_cancel() {
		super.post_cancel();
	}
}
