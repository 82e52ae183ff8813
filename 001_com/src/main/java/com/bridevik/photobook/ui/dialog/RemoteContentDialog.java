/*
 * Shows a modal confirmation dialog for downloading remote content and then hands the download to
 * the application's content updater. Callers add file names through setFileName (or replace the
 * whole set) before the user presses OK, because execute passes that set to the updater. On OK the
 * bottom area swaps from the buttons to a progress panel, and the dialog registers itself as the
 * updater's ProgressReporter. The updater then reports back through setMessage and
 * finish(boolean), which end the dialog through the base class's OK or cancel path.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RemoteContentDialog extends MyBaseDialog
	implements ProgressReporter
{
	private static final long serialVersionUID = 1L;

	public static final int CANCEL = 0;
	public static final int PROCEED = 1;
	
	private static final String CANCEL_MESSAGE = Messages.getString("CANCEL");
	private static final String PROCEED_MESSAGE = Messages.getString("OK");
	
	/**
	 * Card keys for the bottom CardLayout; the same strings must be used when adding the cards and
	 * when showing one.
	 */
	static final String BUTTONPANEL = "buttons";
	static final String TEXTPANEL = "message";
	
	/**
	 * Holds two cards, the buttons and the progress panel, so only one is visible at a time.
	 */
	private JPanel bottom = new JPanel(new CardLayout());
	private JPanel buttonPanel = null;
	private ProgressReportPanel progressPanel = null;
	private JButton cancel = null;
	private JButton ok = null;
	/**
	 * A set, so a file name added more than once is downloaded once.
	 */
	private Set<String> filesToDownload = null;
	
	public RemoteContentDialog( Frame parent )
	{
		super(parent);
		filesToDownload = new HashSet<String>();
		init();
	}
	
	private void init()
	{		
		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
		this.getContentPane().add(bgP,BorderLayout.CENTER);
		bgP.setLayout(new BorderLayout());
				
		bgP.add(makeMessage(),BorderLayout.CENTER);
		
		buttonPanel = makeButtons();
		bgP.add(bottom,BorderLayout.SOUTH);

		progressPanel = new ProgressReportPanel();
		progressPanel.setMessageDuration(0);
		// The button card is added first, so CardLayout shows it until execute switches cards.
		bottom.add(buttonPanel,BUTTONPANEL);
		bottom.add(progressPanel,TEXTPANEL);
		
		boolean modal = true;
		boolean resizable = false;
		
		setDialogInfo( Messages.getString("UPDATER_NEEDS_DOWNLOAD"), modal, resizable );
	}
	
	private JPanel makeMessage()
	{
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JTextArea message = JFactory.newStaticJTextArea();
		message.setColumns(40);
		message.setWrapStyleWord(true);
		message.setLineWrap(true);
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("UPDATER_CONTENT_REMOTE"));
		sb.append(Environment.NEWLINE);
		sb.append(Environment.NEWLINE);
		sb.append(Messages.getString("UPDATER_DOWNLOAD_CONFIRM"));
		message.setText(sb.toString());
		result.add(message,BorderLayout.CENTER);
		return result;
	}
	
	private JPanel makeButtons()
	{
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));		
		
		cancel = JFactory.newJButton(CANCEL_MESSAGE,new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doCancel();
			}
		});
		ok = JFactory.newJButton(PROCEED_MESSAGE,new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				execute();
			}
		});
		
		// button order depends on the platform
		if( Porting.getPorting().getPlatform() == 1 )
		{
			result.add(cancel);
			result.add(ok);
		}
		else
		{
			result.add(ok);
			result.add(cancel);
		}
		
		// Pressing Enter triggers Cancel, not OK.
		getRootPane().setDefaultButton(cancel);
		return result;
	}
	
	private void execute()
	{
		// The reporter is registered before update is called, so any messages the updater sends
		// while it runs go to this dialog's progress panel.
		CardLayout cl = (CardLayout)bottom.getLayout();
		cl.show(bottom,TEXTPANEL);		
		ApplicationHost.getInstance().getContentUpdater().setReporter(this);
		ApplicationHost.getInstance().getContentUpdater().update(filesToDownload);
	}
	
	/**
	 * Adds to the pending set rather than replacing it; repeated calls accumulate names.
	 */
	public void setFileName(String fileName) {
		filesToDownload.add(fileName);
	}

	public void setMessage(String message) {
		progressPanel.setMessage(message);
	}

	public void finish() {
	}	
	
	public void setMessageDuration(long time) {
		progressPanel.setMessageDuration(time);
	}

	/**
	 * True ends the dialog through the base OK path. False first puts the failure text in the
	 * progress panel, then ends it through the base cancel path.
	 */
	public void finish(boolean status) {
		if( status == Boolean.TRUE.booleanValue() )
			super.doOk();
		else
		{
			setMessage(Messages.getString("UPDATER_DOWNLOAD_FAILED"));
			super.doCancel();
		}
	}

	public Set<String> getFilesToDownload() {
		return filesToDownload;
	}

	/**
	 * Replaces the set that execute will send; a later setFileName adds to this new set, and
	 * passing null makes setFileName throw NullPointerException.
	 */
	public void setFilesToDownload(Set<String> filesToDownload) {
		this.filesToDownload = filesToDownload;
	}
}
