/*
 * Runs a wrap order end to end: it opens a progress display and then, on a SwingWorker thread, has
 * the WrapPanlle write the print image, thumbnail and XML data file to the temp folder. After a
 * proof dialog is approved, the files and metadata go to a JobDeliver. Progress and cancel state
 * use the shared PrintProgressDialog when one exists, else this class's ProgressMonitor. Errors
 * are logged and shown in a message dialog.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.output.printControlers.PrintController;
import com.bridevik.output.printControlers.delivery.Deliver;
import com.bridevik.output.printControlers.delivery.JobDeliver;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

public class WrapPrintController
{
	WrapPanlle wrapPanel;
	JFrame frame;
	
	public WrapPrintController(JFrame frame, WrapPanlle wrapPanel)
	{
		this.wrapPanel = wrapPanel;
		this.frame = frame;
	}
	
	/**
	 * Returns true only once the user approves. Pressing OK without approving shows a message and
	 * opens the dialog again; any other close returns false.
	 */
	private boolean showProofDialog(final File tnFile)
	{
		SwingRunnable runnable = new SwingRunnable()
		{
			public void run()
			{
				PrintPreviewDialog approove = new PrintPreviewDialog(frame, tnFile);
				// With a unified progress dialog open, the proof is shown as its next step instead
				// of as a separate window.
				if (PrintProgressDialog.getProgressDialog()==null)
				approove.show();
				this.setResult(approove);
			}
		};
		
		// Builds the dialog on the event thread and blocks the worker until that finishes.
		SwingTools.safeInvokeAndWait(runnable);
		
		PrintPreviewDialog approove = (PrintPreviewDialog)runnable.getResult();
	
		if (PrintProgressDialog.getProgressDialog()!=null)
		{
			PrintProgressDialog.getProgressDialog().nextStep(approove.getContainer(), true);
			PrintProgressDialog.getProgressDialog().wait(approove.getContainer());
		}
		
		if(approove.isOkay())
		{
			
			if(approove.isApprooved())
				return true;
			else
			{
				SwingTools.showMessageDialog(wrapPanel, Messages.getString("MustApprove"));
				return showProofDialog(tnFile);
			}
		}
		else 
			return false;
	}
	
	
	ProgressMonitor progressMonitor = null;
	public void process()
	{
		if(PrintController.kUnifiedProgress) 
		{
			PrintProgressDialog progress = PrintProgressDialog.startProgressDilaog(ApplicationHost.getInstance().getFirstWindow());
			progress.startProgress("", Messages.getString("ORDER.PROCESSING"), 0, 100);
		}
		else
		{
			// Created only in non-unified mode; setProgress and isCanceled fall back to it when no
			// progress dialog exists.
			progressMonitor = new ProgressMonitor(wrapPanel, Messages.getString("ORDER.PROCESSING"),	"", 0, 100);
			SwingTools.showProgressMonitorNow(progressMonitor);
		}
		
			
		SwingWorker worker = new SwingWorker()
		{
			
			@Override
			protected Object doInBackground() throws Exception
			{
				Boolean result = true; 
				try
				{
					Debug.TempMemoryStatus2("About to prepare wrap");
					Vector<File> files = new Vector<File>(5);
					
					// Inside the worker, this resolves to SwingWorker.setProgress, which fires the
					// "progress" event handled below.
					setProgress(25);
					// Files must be added in this order: print image, thumbnail, then data file,
					// because delivery takes files.get(2) as the data file.
					files.add(wrapPanel.createWrapOrderFile(new File( BridevikUtils.getTempFolder(), "wrap.jpg")));

					setProgress(75);
					// Cancel is checked after the slow print image and again before the proof
					// dialog.
					if(!isCanceled())
					{
						File tnFile = new File( BridevikUtils.getTempFolder(), "wrap_tn.jpg");
						files.add(wrapPanel.createWrapTumbnailFile(tnFile));

						files.add(wrapPanel.createDataFile(new File( BridevikUtils.getTempFolder(), "wrap.xml")));
						Map metaData = wrapPanel.getMetaData();			
						setProgress(100);

						// show a proof dialog to the user
						if(!isCanceled() && showProofDialog(tnFile))
						{
							JobDeliver deliver = Deliver.getDeliverer(wrapPanel, "Gallery Wrap");
							deliver.setProductFamily(16);
							
							if(progressMonitor != null)
								progressMonitor.close();
							
							deliver.deliverOrder(
									(JFrame)SwingUtilities.getRoot(wrapPanel),
									wrapPanel, 
									null, 
									files, 
									files.get(2),
									null,
									metaData,
									9,
									ApplicationEnvironment.getIntVersion(),
									new Integer(wrapPanel.getProductID()),
									BridevikConstants.kJOBTYPE_GalleryWrap.id,
									"Wrap");
							
							// false after delivery; it stays true when cancelled or the proof is
							// declined, and is set to true on error.
							result = false;
						}
					}
				}
				catch (Throwable e) 
				{
					Debug.debug(e);
	
					// invalid image, tell user
					String msg = Messages.getString("BaseImage.ErrorLoading");

					msg += "\n\n" + (e.getMessage()==null?Messages.getString("unknownErr"):e.getMessage()) + ")";
					
					SwingTools.showMessageDialog(wrapPanel, msg);
							
					if(progressMonitor != null)
						progressMonitor.close();
					
					result = true;
					Debug.debug(e);
				} 
				
				// Ends the unified progress dialog whether or not an error occurred.
				PrintProgressDialog.endProgressDilaog();
				return result;
			}
			
			@Override
			public void done() 
			{
			}
			
		};
		
		worker.addPropertyChangeListener(new PropertyChangeListener() 
		{
			public void propertyChange(PropertyChangeEvent evt) 
			{
				if ("progress".equals(evt.getPropertyName())) 
				{
					// Forwards the worker's progress to whichever progress display is active.
					setProgress((Integer) evt.getNewValue());
				}
			}
		});

		// Shows initial progress before the worker starts.
		setProgress(1);
		worker.execute();
	}

	
	private void setProgress(int val)
	{
		// Prefers the shared progress dialog; without one, progressMonitor must have been created
		// by process.
		if(PrintProgressDialog.getProgressDialog()!=null)
			PrintProgressDialog.getProgressDialog().setProgress(val, null);
		else
			progressMonitor.setProgress(val);
	}
	
	private boolean isCanceled()
	{
		return PrintProgressDialog.getProgressDialog()!=null?PrintProgressDialog.getProgressDialog().isCanceled():progressMonitor.isCanceled();
	}
}
