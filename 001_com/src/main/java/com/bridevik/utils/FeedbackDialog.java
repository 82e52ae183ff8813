/*
 * Shows a modal feedback dialog. The form collects name, e-mail, suggestion or problem type, a
 * title, a description, chosen attachments and, for problems, an optional log attachment. Send
 * swaps the form for an indeterminate progress panel, disables both buttons and starts a
 * SwingWorker. The worker sends the report through FeedbackMailer off the event thread and then
 * shows the result with a single Close button. The action field is CANCEL in every path shown, so
 * closing always reports CANCEL.
 */
package com.bridevik.utils;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.swingworker.SwingWorker;

public class FeedbackDialog extends MyBaseDialog {

	/**
	 * Report types returned by FeedbackForm.getReportType.
	 */
	static final int SUGGESTION = 0;
	static final int PROBLEM = 1;
	public static final int CANCEL = 0;
	public static final int PROCEED = 1;
	/**
	 * Set to CANCEL initially and again in displayFinalMessage; closeActionPerformed passes this
	 * value on instead of its argument.
	 */
	private int action = CANCEL;
	private final static String CANCEL_MESSAGE = Messages
			.getString("ACTION_DONT_SEND");
	private final static String PROCEED_MESSAGE = Messages
			.getString("FEEDBACK_SEND");
	private final static String CLOSE_MESSAGE = Messages
			.getString("ACTION_CLOSE");
	/**
	 * Uses the platform line separator, falling back to "\n"; it separates the lines of the report
	 * body.
	 */
	private static final String newLine = System.getProperty("line.separator",
			"\n");

	private JPanel buttonPanel = null;
	private JPanel centerPanel = null;
	/**
	 * Built in init but shown only when sending starts; displayFinalMessage later reuses it for
	 * the result text.
	 */
	private JPanel progressPanel = null;
	private JButton cancel = null;
	private JButton ok = null;
	private FeedbackForm form = null;

	public FeedbackDialog(Frame parent) {
		super(parent);
		init();
	}

	/**
	 * Stacks the header, the form area and the buttons in one background panel placed at the top
	 * of the content pane. The progress panel is prepared here so displayProgress only has to swap
	 * it in.
	 */
	private void init() {

		PortingUI.UISettings uiSettings = Porting.getPortingUI()
				.getUISettings();

		JPanel bgP = JFactory.newJPanel();
		bgP.setLayout(new BorderLayout());
		bgP.setOpaque(true);
		bgP.setBackground(uiSettings.getLightestBgColor());
		getContentPane().add(bgP, BorderLayout.NORTH);
		bgP.add(makeHeader(), BorderLayout.NORTH);

		centerPanel = JFactory.newJPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0,
				uiSettings.getMidColor()));
		form = new FeedbackForm();
		centerPanel.add(form, BorderLayout.CENTER);
		bgP.add(centerPanel, BorderLayout.CENTER);

		buttonPanel = makeButtons();

		bgP.add(buttonPanel, BorderLayout.SOUTH);

		progressPanel = makeProgressPanel();

		boolean modal = true;
		boolean resizable = false;

		setDialogInfo(Messages.getString("FEEDBACK"), modal, resizable);
	}

	private JPanel makeHeader() {

		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

		StringBuffer sb = new StringBuffer();
		// The Send button's text fills the {0} placeholder, so the instructions name the button.
		sb.append(MessageFormat.format(Messages
				.getString("FEEDBACK_MSG1"), PROCEED_MESSAGE));

		JLabel message = new JLabel();
		message.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		message.setText(sb.toString());
		result
				.add(SwingTools.wrapAtNaturalSize(message), BorderLayout.WEST);
		return result;

	}

	private JPanel makeProgressPanel() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));
		JLabel label = new JLabel(Messages.getString("ERROR_REPORT_MSG4"));
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
		result.add(SwingTools.wrapAtNaturalSize(label));

		JProgressBar progress = new JProgressBar();

		// Indeterminate: nothing in this dialog sets a progress value.
		progress.setIndeterminate(true);
		result.add(progress);
		return result;
	}

	private JPanel makeButtons() {

		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

		cancel = JFactory.newJButton(CANCEL_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}

		});

		ok = JFactory.newJButton(PROCEED_MESSAGE, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayProgress();
			}
		});

		// When getPlatform() returns 1, Cancel comes before Send; for any other value Send comes
		// first.
		if (Porting.getPorting().getPlatform() == 1) {
			result.add(cancel);
			result.add(ok);
		} else {
			result.add(ok);
			result.add(cancel);
		}

		// No default button, so pressing Enter in a text field does not send the report.
		getRootPane().setDefaultButton(null);
		return result;
	}

	private void displayProgress() {
		// The form is replaced by the progress panel. Both buttons are disabled so the report
		// cannot be sent twice or cancelled during sending. validate and repaint are needed for
		// the swapped content to appear.
		centerPanel.removeAll();
		centerPanel.add(progressPanel, BorderLayout.CENTER);
		ok.setEnabled(false);

		cancel.setEnabled(false);

		validate();
		repaint();

		Worker worker = new Worker();
		// Started last, after the UI change, so the progress view is visible while the worker
		// runs.
		worker.execute();

	}

	/**
	 * Runs once sending has finished. The progress content is replaced by the final message, or by
	 * the support message when the report was not sent, and a single Close button becomes the
	 * default.
	 */
	private void displayFinalMessage(boolean sent) {
		action = CANCEL;

		JLabel label = new JLabel(Messages.getString(sent ? "ERROR_REPORT_MSG5" : "CONTACT_SUPPORT"));

		JButton close = JFactory.newJButton(CLOSE_MESSAGE,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doCancel();
					}

				});

		// The progress panel is still the visible child of centerPanel, so replacing its content
		// replaces the message on screen.
		progressPanel.removeAll();
		progressPanel.add(SwingTools.wrapAtNaturalSize(label));

		buttonPanel.removeAll();
		buttonPanel.add(close);

		// The Close button becomes the default, so Enter now closes the dialog.
		getRootPane().setDefaultButton(close);

		validate();
		repaint();
	}

	/**
	 * doInBackground runs off the event thread and done runs on it. done also runs if sendReport
	 * throws; get then throws, and the report counts as not sent.
	 */
	private class Worker extends SwingWorker {
		Worker() {

		}

		/**
		 * Debug.brief_pause(3000) runs before sending, and both run off the event thread.
		 */
		protected Object doInBackground() throws Exception {
			Debug.brief_pause(3000);

			return sendReport();
		}

		protected void done() {
			boolean sent = false;
			try {
				// A null or non-Boolean result counts as not sent, the same as an exception from
				// get().
				sent = Boolean.TRUE.equals(get());
			} catch (Exception e) {
				Debug.debug(e);
			}
			displayFinalMessage(sent);
		}

	}

	/**
	 * The body is the form's report text. Attachments are set only once a file has been chosen.
	 * Logs are added only for a Problem report whose log checkbox is both enabled and ticked.
	 */
	private boolean sendReport() {
		FeedbackMailer reporter = new FeedbackMailer();
		reporter.setBody(form.toReportString());
		if (form.getAttachments() != null) {
			reporter.setAttachments(form.getAttachments());
		}
		if ((form.getReportType() == PROBLEM)
				&& (form.attach_logs_chk.isEnabled())
				&& (form.attach_logs_chk.isSelected())) {
			reporter.setSendLogs(true);
		}

		return reporter.sendReport();
	}

	/**
	 * The status argument is ignored; the current action value is passed instead.
	 */
	protected void closeActionPerformed(int status) {
		super.closeActionPerformed(action);
	}

	/**
	 * Handles its own attach-button and radio-button events in actionPerformed.
	 */
	private class FeedbackForm extends JPanel implements ActionListener {
		/**
		 * Null until the first file is chosen, so getAttachments can return null; sendReport
		 * checks for that.
		 */
		List<File> attachments;
		/**
		 * One chooser is kept for the form's lifetime, so it reopens in the directory last used.
		 */
		JFileChooser fc = new JFileChooser();

		JCheckBox attach_logs_chk;

		JButton attach_btn;
		JLabel attach_lbl;

		JTextField name;
		JTextField email;

		JRadioButton suggestion;
		JRadioButton problem;

		JTextArea title;
		JTextArea desc;

		FeedbackForm() {
			layoutComponents();
		}

		private void layoutComponents() {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));
			JPanel p1 = new JPanel();
			p1.setLayout(new FlowLayout(FlowLayout.LEFT));

			JLabel name_lbl = new JLabel(Messages
					.getString("LABRINTS_PRINT_NAME"));
			name = new JTextField(24);

			JLabel email_lbl = new JLabel(Messages
					.getString("SWActivation.EMAIL"));
			email = new JTextField(24);

			p1.add(name_lbl);
			p1.add(name);
			p1.add(email_lbl);
			p1.add(email);

			add(p1);

			JPanel p2 = new JPanel();
			p2.setLayout(new FlowLayout(FlowLayout.LEFT));
			suggestion = new JRadioButton(Messages.getString("SUGGESTION"));
			// Suggestion is the default. The log checkbox therefore starts disabled but ticked,
			// and choosing Problem enables it already ticked.
			suggestion.setSelected(true);
			suggestion.addActionListener(this);
			problem = new JRadioButton(Messages.getString("PROBLEM"));
			problem.addActionListener(this);
			ButtonGroup group = new ButtonGroup();
			group.add(suggestion);
			group.add(problem);
			p2.add(suggestion);
			p2.add(problem);

			add(p2);

			JPanel p3 = new JPanel();
			p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));

			JLabel title_lbl = new JLabel(Messages.getString("TITLE"));
			title_lbl.setAlignmentX(JPanel.CENTER_ALIGNMENT);

			title = new JTextArea(2, 40);
			title.setAlignmentX(JPanel.CENTER_ALIGNMENT);
			title.setLineWrap(true);

			JLabel desc_lbl = new JLabel(Messages.getString("DESCRIPTION"));
			desc_lbl.setAlignmentX(JPanel.CENTER_ALIGNMENT);

			desc = new JTextArea(20, 40);
			desc.setLineWrap(true);

			JScrollPane scroll = new JScrollPane(desc);
			scroll.setAlignmentX(JPanel.CENTER_ALIGNMENT);

			scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			p3.add(title_lbl);
			p3.add(title);
			p3.add(desc_lbl);
			p3.add(scroll);

			add(p3);

			JPanel p4 = new JPanel();
			p4.setLayout(new FlowLayout(FlowLayout.LEFT));

			attach_btn = new JButton(Messages.getString("ATTACH_FILES"));
			attach_btn.addActionListener(this);
			p4.add(attach_btn);

			attach_lbl = new JLabel();

			p4.add(attach_lbl);

			add(p4);

			JPanel p5 = new JPanel();
			p5.setLayout(new FlowLayout(FlowLayout.LEFT));

			attach_logs_chk = new JCheckBox(Messages.getString("ATTACH_LOGS"));
			attach_logs_chk.setEnabled(false);
			attach_logs_chk.setSelected(true);
			p5.add(attach_logs_chk);

			add(p5);

		}

		public String toReportString() {

			// Fixed English labels with a localized type name. Each entry is followed by two line
			// separators, e.g. "Name: Ann", blank line, "E-mail: ...". The version and partner ID
			// close the report.
			StringBuffer sb = new StringBuffer();

			sb.append("Please find below a feedback from the user:");
			sb.append(newLine);
			sb.append(newLine);
			sb.append("Name: " + name.getText());
			sb.append(newLine);
			sb.append(newLine);
			sb.append("E-mail: " + email.getText());
			sb.append(newLine);
			sb.append(newLine);
			String feedbackType = (getReportType() == SUGGESTION) ? Messages
					.getString("SUGGESTION") : Messages.getString("PROBLEM");

			sb.append("Feedback type: " + feedbackType);
			sb.append(newLine);
			sb.append(newLine);
			sb.append("Synopsis:");
			sb.append(newLine);
			sb.append(newLine);
			sb.append(title.getText());
			sb.append(newLine);
			sb.append(newLine);
			sb.append("Description:");
			sb.append(newLine);
			sb.append(newLine);
			sb.append(desc.getText());
			sb.append(newLine);
			sb.append(newLine);
			sb.append("User system information:");
			sb.append(newLine);
			sb.append(newLine);
			sb.append("Version: " + ApplicationEnvironment.getIntVersion());
			sb.append(newLine);
			sb.append(newLine);
			sb.append("Partner ID: " + PrivateLabelManager.getPartnerID());

			return sb.toString();
		}

		public void actionPerformed(ActionEvent e) {
			// Attach file
			if (e.getSource() == attach_btn) {
				// Handle open button action.
				int returnVal = fc.showOpenDialog(FeedbackForm.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					if (attachments == null) {
						attachments = new ArrayList<File>();
					}
					File file = fc.getSelectedFile();
					// A file already in the list is skipped. Names are joined with "; " in the
					// label, e.g. "a.txt; b.log".
					if (!attachments.contains(file)) {
						attachments.add(file);
						if ((attach_lbl.getText() == null)
								|| (attach_lbl.getText().length() == 0)) {
							attach_lbl.setText(file.getName());
						} else {
							attach_lbl.setText(attach_lbl.getText() + "; "
									+ file.getName());
						}
					}

				}
			}
			// Report type has changed
			else if (e.getSource() == suggestion) {
				attach_logs_chk.setEnabled(false);
			} else if (e.getSource() == problem) {
				attach_logs_chk.setEnabled(true);

			}

		}

		public int getReportType() {
			// The ButtonGroup keeps exactly one of the two buttons selected, so an unselected
			// suggestion means a problem report.
			return (suggestion.isSelected() ? SUGGESTION : PROBLEM);
		}

		public List<File> getAttachments() {
			return attachments;
		}

	}

}
