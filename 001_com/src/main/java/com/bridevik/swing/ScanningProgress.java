/*
 * Dialog with a progress message and a Cancel button that starts its SwingWorker from show. As a
 * property change listener it shows a count or a message, or closes on a done signal. Cancel stops
 * the worker, with interruption, before closing, while doClose closes without touching the worker.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Displays a scanning progress dialog
 * 
 *
 */
public class ScanningProgress extends MyBaseDialog implements PropertyChangeListener {
	/**
	 * Property names handled by propertyChange, matched without regard to case.
	 */
	public static final String kProgressReport = "progressreport";
	public static final String kProgressMessage = "progressmessage";
	public static final String kProgressDone = "progressdone";
	private ProgressReportPanel progressPanel = null;
	SwingWorker worker;

	/**
	 * Creates a new progress dialog
	 * 
	 * @param frame
	 *            the owner frame of this dialog
	 * @param worker
	 *            the worker executed when the dialog is shown
	 */
	public ScanningProgress(Frame frame, SwingWorker worker) {
		super( frame );
		this.worker = worker;
	}

	/**
	 * Builds the message panel and Cancel button, sets the dialog text, packs and centers the
	 * dialog, then starts the worker.
	 */
	public void show(String msg, int max) {
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout(16, 16));
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		getContentPane().add(mainPanel);
		
		progressPanel = new ProgressReportPanel();
		// Zero duration, so message updates from property events never pause.
		progressPanel.setMessageDuration(0);
		progressPanel.setMessage(msg);
		progressPanel.setPreferredSize(new Dimension (300, 16));
		mainPanel.add(SwingTools.wrapWithInset(progressPanel, 16),
				BorderLayout.CENTER);
		

		JButton cancelButton = JFactory.newJButton(Messages.getString("Cancel"),
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doCancel();
				}
			});
		mainPanel.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(cancelButton), 16),
				BorderLayout.SOUTH);
	
		setDialogInfo(Messages.getString("BaseImage.Loading")); //$NON-NLS-1$

		// show it
		pack();
		SwingTools.centerOnScreen(this, 10);
		// The worker starts after progressPanel is assigned, so the progress events that follow
		// find the panel in place.
		worker.execute();
	}
	
	@Override
	public void doCancel() {
		// cancel(true) allows the running worker to be interrupted before the dialog closes.
		worker.cancel(true);
		super.doCancel();
	}
	
	public void doClose() {
		super.doCancel();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase(kProgressReport)) {
			// A progress report must carry an Integer and is shown as its decimal text; for
			// example, 42 shows "42".
			progressPanel.setMessage(""+((Integer)evt.getNewValue()).intValue());
		} else if (evt.getPropertyName().equalsIgnoreCase(kProgressMessage)) {
			progressPanel.setMessage((String)evt.getNewValue());
		} else if (evt.getPropertyName().equalsIgnoreCase(kProgressDone)) {
			// Done closes through doClose, so the worker is not cancelled.
			doClose();
		}
	}
}
