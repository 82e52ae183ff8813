/*
 * One-step wizard that asks for a new web gallery's name and its picture folder. NameAndFolder
 * builds the form. When the dialog closes, aboutToClose copies the fields into galeryName and
 * galeryFolder, and getClosingStatus judges those values, so it needs aboutToClose to have run
 * first. Callers read the result through getGaleryName and getGaleryFolder.
 */
package com.bridevik.plugins.webgalleries;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.platform.ApplicationWindow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name of a new web gallery and the folder of pictures it starts from. Status 1
 * (Finish) means both were given; Cancel leaves status 0.
 */
public class NewGaleryWizard extends BaseWizard {
	private String galeryName;
	private File galeryFolder;

	public NewGaleryWizard(ApplicationWindow parent) {
		super(parent, Messages.getString("GALLERY_NEW_WIZARD_TITLE"));
		// start shows the first step, and with getNumberOfSteps returning 1 it is also the last.
		start(new NameAndFolder());
	}

	@Override
	protected String getBGText() {
		return Messages.getString("BUTTON_WEBGALLERIES");
	}

	@Override
	protected int getNumberOfSteps() {
		return 1;
	}

	public String getGaleryName() {
		return galeryName;
	}

	public File getGaleryFolder() {
		return galeryFolder;
	}

	/** The single step: gallery name and picture folder. */
	final class NameAndFolder extends WizardPanel {
		JTextField nameField = new JTextField(24);
		JTextField folderField = new JTextField(24);

		NameAndFolder() {
			setHeader(Messages.getString("GALLERY_NEW_WIZARD_TITLE"));
		}

		@Override
		public JComponent getPanel() {
			JPanel p = JFactory.newJPanel();
			p.setOpaque(false);
			// Four rows: the name label, the name field, the folder label, and the folder field
			// with its browse button.
			p.setLayout(new GridLayout(4, 1, 4, 4));
			p.add(new JLabel(Messages.getString("GALLERY_NEW_WIZARD_NAME")));
			p.add(nameField);
			p.add(new JLabel(Messages.getString("GALLERY_NEW_WIZARD_FOLDER")));
			JPanel folderRow = JFactory.newJPanel();
			folderRow.setOpaque(false);
			folderRow.setLayout(new BorderLayout(4, 4));
			folderRow.add(folderField, BorderLayout.CENTER);
			JButton browse = new JButton(Messages.getString("GALLERY_SELCET_FOLDER_BUTTON"));
			browse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					// Only folders can be picked. The chosen path replaces the field text, and a
					// cancelled chooser leaves the text as it was.
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if (chooser.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION) {
						folderField.setText(chooser.getSelectedFile().getPath());
					}
				}
			});
			folderRow.add(browse, BorderLayout.EAST);
			p.add(folderRow);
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
			// No step follows, so next() has nothing to return.
			return false;
		}

		@Override
		public WizardPanel next() {
			return null;
		}

		@Override
		public void aboutToClose() {
			// The fields are read here rather than live, so the values are the ones in the fields
			// when the dialog closes.
			galeryName = nameField.getText();
			galeryFolder = new File(folderField.getText());
		}

		/** Finish counts only with a name and an existing folder of pictures. */
		@Override
		public int getClosingStatus() {
			// A name of only spaces counts as none, and the folder must exist as a directory at
			// closing time. For example, a name of "  ", or a folder path that points to a file,
			// gives kCanceled.
			return (galeryName.trim().length() > 0 && galeryFolder.isDirectory()) ? kCompleteedSuccsesfuly : kCanceled;
		}

		@Override
		public boolean willDialogClose() {
			// The dialog closes after this step whatever the status is.
			return true;
		}

		@Override
		public void wizrdResized() {
		}
	}
}
