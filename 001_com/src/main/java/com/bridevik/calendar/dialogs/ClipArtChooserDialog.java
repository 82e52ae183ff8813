/*
 * Runs a tabbed chooser for clip-art image files, one list per tab, on top of ArtChooserDialog.
 * The last file picked is kept in a static field shared by all instances; getResult sets it and
 * setCurentlySelected reselects it. Folder contents are listed unfiltered, while file lists show
 * only image types.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.storage.MyFileFilter;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;

import java.io.File;
import java.io.FileFilter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;

public class ClipArtChooserDialog extends ArtChooserDialog {
	/**
	 * Shared by every instance, so a pick made in one dialog is reselected when the next one
	 * opens.
	 */
	public static File fLastClip = null;

	public ClipArtChooserDialog(final JFrame parent, File startingImage) {
		super(parent);
		init(startingImage);
	}

	public ClipArtChooserDialog(final JDialog parent, File startingImage) {
		super(parent);
		init(startingImage);
	}

	@Override
	protected void setCurentlySelected() {
		// Tabs are scanned in order, and the first match selects its tab and list entry and
		// scrolls to it; when nothing matches, nothing is selected.
		if (fLastClip != null) {
			for (int i = 0; i < this.fLists.length; i++) {
				JList list = this.fLists[i];
				for (int j = 0; j < list.getModel().getSize(); j++) {
					File f = (File) list.getModel().getElementAt(j);
					if (f.equals(fLastClip)) {
						this.fTabbedPane.setSelectedIndex(i);
						fLists[i].setSelectedValue(fLastClip, true);
						return;
					}
				}
			}
		}
	}

	@Override
	protected String getDialogName() {
		return Messages.getString("ClipArtChooserDialog.DIALOG_NAME");
	}

	@Override
	protected File[] getDisplayDirectoryList(File dir) {
		return dir.listFiles();
	}

	@Override
	protected File[] getDisplayFileList(File dir) {
		// Only files accepted by the default image filter are listed; a missing folder gives null.
		if (dir.exists()) {
			final MyFileFilter myFilter = ImageTypes.GetDefaultImageFileFilter();
			FileFilter lFilter = new FileFilter() {
				public boolean accept(File pathname) {
					return myFilter.accept(pathname);
				}
			};

			return dir.listFiles(lFilter);
		}
		return null;
	}

	@Override
	protected File getResult() {
		// With no tab selected, this returns null and leaves fLastClip unchanged.
		if (fTabbedPane.getSelectedIndex() < 0) {
			return null;
		}
		JList theList = fLists[fTabbedPane.getSelectedIndex()];

		// A null selection also overwrites the remembered clip.
		fLastClip = (File) theList.getSelectedValue();
		return fLastClip;
	}
}
