/*
 * Dialog in which the user pastes a software key and activates it in one of three ways. Online
 * activation runs LicenseKeyUtils in a SwingWorker, keeps the key data only if mayRun accepts it
 * for appType, and saves it. Offline activation writes a file and shows its path together with the
 * upload URL. Import reads an offline activation, then checks and saves it the same way. Success
 * closes through doOk, while failure shows the LicenseKeyUtils failure reasons and leaves the
 * dialog open.
 */
package com.bridevik.keys;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.utils.LicenseKey.LicenseKeyData;
import com.bridevik.utils.LicenseKey.LicenseKeyUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingworker.SwingWorker;

public class SWActivationDialog extends MyBaseDialog
{

	/**
	 * Filled by buildPanels and read by both activation paths.
	 */
	JTextField keyField;
	/**
	 * Hidden until an online activation is running.
	 */
	ProgressReportPanel progress;
	/**
	 * Passed to mayRun and importOfflineActivation to decide whether a key covers this
	 * application.
	 */
	String appType;

	/**
	 * The only way to build the dialog, since the constructor is private.
	 */
	protected static SWActivationDialog factoryMethod(JFrame frame, String appType)
	{
		return new SWActivationDialog(frame, appType);
	}

	private SWActivationDialog(JFrame frame, String appType)
	{
		super(frame);

		this.appType=appType;
		// The components must exist before setDialogInfo finishes the dialog setup.
		buildPanels();

		setDialogInfo(Messages.getString("SoftwareRegistration.ActivateSW"), true, false);

	}

	private void buildPanels()
	{
		// main panel
		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		getContentPane().add(bgP, BorderLayout.CENTER);
		bgP.setLayout(new BorderLayout(8, 8));
		
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new BorderLayout(8, 8));
		bgP.add(SwingTools.wrapWithInset(panel, 8), BorderLayout.CENTER);
		
		JTextArea ta = JFactory.newStaticJTextArea("\n"
				+ Messages.getString("SoftwareRegistration.PasteKeyBelow"));
		
		ta.setColumns(35);
		ta.setRows(4);
		
		panel.add(ta, BorderLayout.NORTH);

		JPanel centerPanel = JFactory.newJPanel();
		centerPanel.setLayout(new BorderLayout(4, 4));
		panel.add(centerPanel, BorderLayout.CENTER);

		keyField = JFactory.newJTextField();
		keyField.setEditable(true);
		// Pre-fills the key only when the private-label key allows printing; otherwise the field
		// starts empty for pasting.
		String defualtKey = PrivateLabelManager.isMPCSoftwareKeyAllowsPrinting() ? PrivateLabelManager
				.getMPCSoftwareKey() : "";
		keyField.setText(defualtKey);
		keyField.setColumns(24);
		// Keeps the current font family and style and changes only the size, to 16.
		keyField.setFont(new Font(keyField.getFont().getName(), keyField.getFont().getStyle(), 16));
		centerPanel.add(SwingTools.wrapWithInset(keyField, 6), BorderLayout.CENTER);

		progress = new ProgressReportPanel();
		progress.setShowProgress(false); // will be shown only when activation is
											// pressed
		centerPanel.add(progress, BorderLayout.SOUTH);

		// buttons
		JPanel buttonPanel = JFactory.newJPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));

		JButton cancel = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				doCancel();
			}
		});
		buttonPanel.add(SwingTools.wrapAtNaturalSize(cancel));

		JButton activateOnline = JFactory.newJButton(Messages.getString("SWActivation.ACTIVATE_KEY_ONLINE"),
				new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						activateOnline();
					}
				});
		buttonPanel.add(SwingTools.wrapAtNaturalSize(activateOnline));

		JButton activateOffline = JFactory.newJButton(Messages.getString("SWActivation.ACTIVATE_KEY_OFFLINE"),
				new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						activateOffline();
					}
				});
		buttonPanel.add(SwingTools.wrapAtNaturalSize(activateOffline));

		JButton importOfflineActivation = JFactory.newJButton(Messages.getString("SWActivation.ACTIVATE_KEY_OFFLINE_IMPORT"),
				new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						importOfflineActivation();
					}
				});
		buttonPanel.add(SwingTools.wrapAtNaturalSize(importOfflineActivation));

		panel.add(buttonPanel, BorderLayout.SOUTH);

	}

	/**
	 * Online activation. An empty key skips the worker and leaves ld null, so the failure message
	 * is shown.
	 */
	private void activateOnline()
	{
		LicenseKeyData ld = null;

		String key = keyField.getText();
		if (key != null && key.length() > 0)
		{
			// get user data
			final String[] userInfo = getUserInfo();

			progress.setShowProgress(true);
			progress.repaint();

			class Worker extends SwingWorker
			{
				LicenseKeyData lkd = null;
				String[] userInfo;

				Worker(String[] userInfo)
				{
					this.userInfo = userInfo;
				}

				/**
				 * lkd is set only when activation returns data that mayRun accepts, and after the
				 * key is saved; in every other case it stays null, which is read as failure.
				 */
				protected Object doInBackground() throws Exception
				{
					try
					{
						LicenseKeyData ld = LicenseKeyUtils.activateLicense_GetKeyData(new Integer(PrivateLabelManager
								.getJobChananID()), key, userInfo);
						if (LicenseKeyUtils.mayRun(ld, appType))
						{
							LicenseKeyUtils.saveLicenseKey(ld, true);
							lkd = ld;
						}
					}
					catch (Throwable t)
					{

					}
					return null;
				}

				/**
				 * Hides the progress bar once the background work ends.
				 */
				protected void done()
				{
					progress.setShowProgress(false);
				}

				protected LicenseKeyData getLKD()
				{
					return lkd;
				}

			}

			Worker worker = new Worker(userInfo);
			worker.execute();

			while (!worker.isDone() && !worker.isCancelled())
			{

			}

			// Null here means the key was not activated, was rejected by mayRun, or activation
			// threw.
			ld = worker.getLKD();

			progress.setShowProgress(false);
			progress.repaint();
		}

		if (ld != null)
		{
			SwingTools.showMessageDialog(getParentWindow(), Messages.getString("SWActivation.REG_SUCCSES") + "\n\n");
			doOk();

		}
		else
		{
			SwingTools.showMessageDialog(getParentWindow(), Messages.getString("SWActivation.REG_FAILED") + "\n\n"
					+ LicenseKeyUtils.getReasonForFailure() + "\n\n" + LicenseKeyUtils.getReasonForKeyFailure());
		}
	}

	/**
	 * Offline activation. Unlike the online path, an empty key shows no message at all.
	 */
	private void activateOffline()
	{

		String key = keyField.getText();
		if (key != null && key.length() > 0)
		{
			// get user data
			final String[] userInfo = getUserInfo();

			// A non-null file is the request the user must upload through the URL shown below.
			File file = LicenseKeyUtils.activateLicense_Offline(new Integer(PrivateLabelManager.getJobChananID()), null,
					key, userInfo);
			if (file != null)
			{
				String message = Messages.getString("SWActivation.KEY_OFFLINE_MSG1") + "\n\n"
						+ Messages.getString("SWActivation.FILE") + " " + file.getPath() + "\n\n"
						+ Messages.getString("SWActivation.URL") + " " + PrivateLabelManager.getRegistrationWebUploadURL()
						+ "\n\n" + Messages.getString("SWActivation.KEY_OFFLINE_MSG2") + "\n\n";

				SwingTools.showMessageDialog(getParentWindow(), message);
				doOk();

			}
			else
			{

				// Passed as the argument for the OFFLINE_FAILED message text.
				Object action = Messages.getString("SWActivation.ACTIVATE_KEY_OFFLINE");

				SwingTools.showMessageDialog(getParentWindow(), Messages.getString("OFFLINE_FAILED.OFFLINE_FAILED", action)
						+ "\n\n" + LicenseKeyUtils.getReasonForFailure() + "\n\n" + LicenseKeyUtils.getReasonForKeyFailure());

			}

		}

	}

	/**
	 * Does not read keyField; the key data comes from importOfflineActivation.
	 */
	private void importOfflineActivation()
	{

		LicenseKeyData ld = LicenseKeyUtils.importOfflineActivation(appType);

		// A null result and a key that mayRun rejects both take the failure branch.
		if (ld != null && LicenseKeyUtils.mayRun(ld, appType))
		{
			LicenseKeyUtils.saveLicenseKey(ld, true);

			SwingTools.showMessageDialog(getParentWindow(), Messages.getString("SWActivation.REG_SUCCSES") + "\n\n");
			doOk();

		}
		else
		{
			SwingTools.showMessageDialog(getParentWindow(), Messages.getString("SWActivation.REG_FAILED") + "\n\n"
					+ LicenseKeyUtils.getReasonForFailure() + "\n\n" + LicenseKeyUtils.getReasonForKeyFailure());
		}

	}

	/**
	 * Shows a modal prompt for first name, last name and email, and returns them in that order.
	 */
	private static String[] getUserInfo()
	{
		JPanel p = JFactory.newJPanel();
		p.setLayout(new BorderLayout(5, 5));

		JPanel messagePanel = JFactory.newJPanel();
		// Three rows, each holding a label, a text field and a note.
		messagePanel.setLayout(new GridLayout2(3, 3, 5, 5));
		p.add(messagePanel, BorderLayout.CENTER);

		messagePanel.add(JFactory.newJLabel(Messages.getString("SWActivation.FFIRSTNAME"), SwingConstants.LEADING));
		JTextField firstName = JFactory.newJTextField("", 30);
		messagePanel.add(firstName);
		messagePanel.add(JFactory.newJLabel(Messages.getString("SWActivation.OPTINAL"), SwingConstants.LEADING));

		messagePanel.add(JFactory.newJLabel(Messages.getString("SWActivation.LASTNAME"), SwingConstants.LEADING));
		JTextField lastName = JFactory.newJTextField("", 30);
		messagePanel.add(lastName);
		messagePanel.add(JFactory.newJLabel(Messages.getString("SWActivation.OPTINAL"), SwingConstants.LEADING));

		messagePanel.add(JFactory.newJLabel(Messages.getString("SWActivation.EMAIL"), SwingConstants.LEADING));
		JTextField email = JFactory.newJTextField("", 30);
		messagePanel.add(email);
		messagePanel.add(JFactory.newJLabel(Messages.getString("SWActivation.OPTINAL"), SwingConstants.LEADING));

		p.add(JFactory.newJLabel(Messages.getString("SWActivation.PRIVECYNOTICE"), SwingConstants.LEADING),
				BorderLayout.SOUTH);

		JOptionPane optionPane = new JOptionPane();
		optionPane.setMessage(p);
		optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
		// With a null parent the dialog has no owner window. JOptionPane dialogs are modal, so
		// setVisible blocks until the prompt closes.
		JDialog dialog = optionPane.createDialog(null, Messages.getString("SWActivation.USERINFO"));
		dialog.setVisible(true);

		// The pane's chosen value is not read, so the typed text is returned however the prompt is
		// closed. Each entry keeps at most 63 characters and is then trimmed. A 70-character email
		// keeps its first 63, and a blank field gives "".
		String[] result = new String[3];
		result[0] = firstName.getText().substring(0, Math.min(63, firstName.getText().length())).trim();
		result[1] = lastName.getText().substring(0, Math.min(63, lastName.getText().length())).trim();
		result[2] = email.getText().substring(0, Math.min(63, email.getText().length())).trim();

		return result;
	}

}
