package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Collects what an upload of a gallery needs (account ID, owner e-mail, event ID and how long the
 * gallery stays on line) into the gallery's WebUploadInfo. On Finish the account is checked and
 * the event ID reserved on the gallery server (unless the gallery already owns it), and the info
 * is saved. Status 1 means the upload can start.
 */
public class WebUploadWizard extends BaseWizard {
	private final WebUploadInfo info;

	public WebUploadWizard(JFrame parent, String title, Gallery gallery) {
		super(parent, title);
		info = WebUploadInfo.facotryMethod(gallery);
		start(new AccountAndEvent());
	}

	@Override
	protected int getNumberOfSteps() {
		return 2;
	}

	public WebUploadInfo getInfo() {
		return info;
	}

	/** Step 1: account, e-mail, event ID and period. */
	final class AccountAndEvent extends WizardPanel {
		JTextField accountField = new JTextField(20);
		JTextField emailField = new JTextField(20);
		JTextField eventField = new JTextField(20);
		JComboBox validFor = new JComboBox();

		AccountAndEvent() {
			setHeader(Messages.getString("GALERY_ACCOUNTID"));
		}

		@Override
		public JComponent getPanel() {
			JPanel p = JFactory.newJPanel();
			p.setOpaque(false);
			p.setLayout(new GridLayout(8, 1, 4, 4));
			accountField.setText(info.getAccountID() == null ? "" : info.getAccountID());
			emailField.setText(info.getOwnerEmail() == null ? "" : info.getOwnerEmail());
			eventField.setText(info.getEventID() == null ? "" : info.getEventID());
			for (int i = 0; i < WebUploadInfo.validForDays.length; i++) {
				validFor.addItem(Integer.valueOf(WebUploadInfo.validForDays[i]));
			}
			validFor.setSelectedIndex(Math.min(WebUploadInfo.validForDays.length - 1, info.getValidFor()));
			p.add(new JLabel(Messages.getString("GALERY_ACCOUNTID")));
			p.add(accountField);
			p.add(new JLabel(Messages.getString("GALLERY_UPLOAD_WIZARD_EMAIL")));
			p.add(emailField);
			p.add(new JLabel(Messages.getString("GALLERY_UPLOAD_WIZARD_EVENTID")));
			p.add(eventField);
			p.add(new JLabel(Messages.getString("GALLERY_UPLOAD_WIZARD_DAYS")));
			p.add(validFor);
			return SwingTools.wrapInFlowLayout(p, FlowLayout.LEFT);
		}

		@Override
		public int getIndex() {
			return 1;
		}

		@Override
		public boolean enableNext() {
			return true;
		}

		@Override
		public boolean hasNext() {
			return true;
		}

		@Override
		public WizardPanel next() {
			return new Finish();
		}

		@Override
		public void aboutToClose() {
			info.setAccountID(accountField.getText().trim());
			info.setOwnerEmail(emailField.getText().trim());
			String eventID = eventField.getText().trim();
			// a different event ID must be reserved again
			if (!eventID.equals(info.getEventID())) {
				info.setEventID(eventID);
				info.setOwnsEvent(false);
				info.setEventIDChanged(true);
			}
			info.setValidFor(validFor.getSelectedIndex());
		}

		@Override
		public int getClosingStatus() {
			return kCanceled;
		}

		@Override
		public boolean willDialogClose() {
			return false;
		}

		@Override
		public void wizrdResized() {
		}
	}

	/** Step 2: check the account, reserve the event ID and save the upload info. */
	final class Finish extends WizardPanel {
		int closingStatus = kCanceled;

		Finish() {
			setHeader(Messages.getString("GALLERY_UPLOADING_OPEN"));
		}

		@Override
		public JComponent getPanel() {
			JPanel p = JFactory.newJPanel();
			p.setOpaque(false);
			JTextArea ta = JFactory.newStaticJTextArea(info.getGallery().getName() + "\n" + info.getEventID() + "\n"
					+ info.getValidForDays());
			ta.setColumns(40);
			p.add(ta);
			return p;
		}

		@Override
		public int getIndex() {
			return 2;
		}

		@Override
		public boolean enableNext() {
			return true;
		}

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public WizardPanel next() {
			return null;
		}

		@Override
		public void aboutToClose() {
			closingStatus = reserve() ? kCompleteedSuccsesfuly : kCanceled;
		}

		@Override
		public int getClosingStatus() {
			return closingStatus;
		}

		@Override
		public boolean willDialogClose() {
			return true;
		}

		@Override
		public void wizrdResized() {
		}
	}

	/**
	 * Checks the account ID and reserves the event ID on the server when the gallery does not own
	 * it yet; saves the info when both succeed.
	 */
	boolean reserve() {
		GalleriesHTTPUtils utils = new GalleriesHTTPUtils();
		if (!utils.checkAccountID(info.getAccountID())) {
			JOptionPane.showMessageDialog(getParent(), Messages.getString("GALERY_ACCOUNTID"), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		info.setHasAccount(true);
		if (!info.doesOwnsEvent()) {
			String eventID = utils.reserverEventID(getParent(), info.getEventID(), info.getAccountID(),
					info.getValidForDays(), info.getProjectID(), info.getProjectFile());
			if (eventID == null) {
				return false;
			}
			info.setEventID(eventID);
			info.setOwnsEvent(true);
		}
		info.saveInfo();
		return true;
	}
}
