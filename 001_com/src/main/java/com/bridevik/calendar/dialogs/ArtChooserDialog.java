/*
 * Builds a modal picker that shows one tab of thumbnail images for each folder the subclass
 * supplies, and records which file the user chose. Subclasses decide which folders and files
 * appear, which item starts selected and what result OK produces. init builds the button row, then
 * a 540x400 panel holding a JTabbedPane, then one horizontally wrapping JList per non-empty
 * folder. Thumbnails load asynchronously and repaint their own list cell when ready. OK, a double
 * click or a successful Browse stores a File in fResult, which callers read back through
 * getSelectedFile after the dialog closes.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.BaseDialog;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.AsynchImageView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ArtChooserDialog extends BaseDialog {

	JTabbedPane fTabbedPane = null;
	/**
	 * Holds one list per tab, in tab order, so the selected tab index doubles as an index here;
	 * the array is sized to the folder count, so slots for skipped (empty) folders at the end stay
	 * null.
	 */
	JList[] fLists;
	/**
	 * Stays null unless OK or Browse set it, so a cancelled dialog reports null from
	 * getSelectedFile.
	 */
	File fResult = null;
	JPanel fImagePanel = JFactory.newJPanel();
	/**
	 * These two maps translate between folder names and the localized tab titles; getTitleAt uses
	 * the reverse one to recover a folder from a tab.
	 */
	Map fFolderToCatgoryName = new HashMap();
	Map fCategoryNameToFolder = new HashMap();

	/**
	 * Fixed thumbnail size that the image view reports as its minimum, maximum and preferred size,
	 * so every list cell lays out the same.
	 */
	public static final Dimension screenSize = new Dimension(108, 108);

	private static final Dimension wSize = new Dimension(540, 400);

	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

	public ArtChooserDialog(JFrame frame) {
		super(frame);
	}

	public ArtChooserDialog(JDialog frame) {
		super(frame);
	}

	protected void init(File path) {
		init(path, true);
	}

	protected void init(File path, boolean enableBrowse) {

		setTitle(getDialogName());

		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(us.getLightestBgColor());
		bgP.setLayout(new BorderLayout());
		getContentPane().add(bgP);

		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new BorderLayout());
		bgP.add(panel);

		JPanel buttonPanel = JFactory.newJPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel.add(buttonPanel, BorderLayout.PAGE_END);
		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});
		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});

		// Platform code 1 puts Cancel before OK; every other platform puts OK first.
		if (Porting.getPorting().getPlatform() == 1) {
			buttonPanel.add(CancelButton);
			buttonPanel.add(OkButton);
		} else {
			buttonPanel.add(OkButton);
			buttonPanel.add(CancelButton);
		}

		fImagePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, us
				.getLightestGrayColor(), us.getMediumGrayColor()));
		fImagePanel.setLayout(null);

		fImagePanel.setSize(wSize);
		fImagePanel.setPreferredSize(wSize);
		fImagePanel.setMinimumSize(wSize);

		panel.add(fImagePanel, BorderLayout.CENTER);

		if (enableBrowse) {
			JButton BrowseButton = JFactory.newJButton(Messages.getString("ArtChooserDialog.GET_IMAGE"),
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							BrowseButtonActionPerformed(e);
						}
					});
			buttonPanel.add(BrowseButton);
		}

		fTabbedPane = JFactory.newJTabbedPane();
		// A 1x1 grid replaces the null layout so the tabbed pane fills the whole fixed-size image
		// panel.
		fImagePanel.setLayout(new GridLayout(1, 1));

		File[] dirList = getDisplayDirectoryList(path);
		fLists = new JList[dirList.length];

		// Advances only when a tab is actually added, which keeps tab i and fLists[i] pointing at
		// the same list even when some folders are skipped.
		int index = 0; // which JList are we looking at

		for (int i = 0; i < dirList.length; i++) {
			if (dirList[i] != null) {
				File[] fileList = getDisplayFileList(dirList[i]);
				if (fileList != null && fileList.length > 0) {
					JComponent capanel;
					String folder = dirList[i].getName();
					// Spaces are stripped to build the message key, e.g. folder "Holiday Art"
					// gives key "ChooserDialog.HolidayArt"; when the lookup returns that key
					// wrapped in exclamation marks, the raw folder name becomes the tab title
					// instead.
					String key = "ChooserDialog." + folder.replaceAll(" ", "");
					String categoryName = Messages.getString("ChooserDialog." + folder.replaceAll(" ", ""));
					if (categoryName.equalsIgnoreCase("!" + key + "!")) {
						categoryName = folder;
					}
					fFolderToCatgoryName.put(folder, categoryName);
					fCategoryNameToFolder.put(categoryName, folder);
					capanel = makeClipArtPanel(dirList[i], index++);
					fTabbedPane.addTab(categoryName, capanel);
				}
			}
		}
		fImagePanel.add(fTabbedPane);

		// Listen for when the tabs are changed
		fTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				TabPaneStateChanged();
			}
		});

		// The subclass picks the initial selection before pack sizes the dialog, and the tab
		// handler runs once at the end because adding the listener does not fire it for the
		// initial tab.
		setCurentlySelected();
		pack();
 		SetDialogInfo(getDialogName(), true);
		TabPaneStateChanged();
	}

	/**
	 * Maps the localized title of tab i back to its folder name, or null if no tab has that title
	 * in the map.
	 */
	protected String getTitleAt(int i) {
		String name = fTabbedPane.getTitleAt(i);
		return (String) fCategoryNameToFolder.get(name);
	}

	protected abstract void setCurentlySelected();

	protected abstract String getDialogName();

	protected abstract File[] getDisplayDirectoryList(File dirs);

	protected abstract File[] getDisplayFileList(File folder);

	private final Dimension cell_size = new Dimension(144, 144);

	/**
	 * Thumbnail view that acts as its own loader notifier, so a finished background load can
	 * repaint the list cell at listIndex.
	 */
	private class MyImageView extends AsynchImageView implements LoaderNotifier {
		JList fList;
		int listIndex;

		public MyImageView(JList list, int index, File file) {
			super();
			loaderNotifier = this;
			fList = list;
			listIndex = index;
			setFile(file);
		}

		// size the ImageView to be the small image size
		public Dimension getMinimumSize() {
			return screenSize;
		}

		public Dimension getMaximumSize() {
			return screenSize;
		}

		public Dimension getPreferredSize() {
			return screenSize;
		}

		public void setBusy(boolean isBusy) {
		}

		/**
		 * Status and message are ignored; any non-null file triggers a repaint of just this cell
		 * on the Swing event thread, which makes the renderer draw the cell again.
		 */
		public void updateImage(int status, String msg, File file) {
			if (file != null) {
				// Tell the list to refresh this cell
				if (fList != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Rectangle rect = fList.getCellBounds(listIndex, listIndex);
							fList.repaint(rect);
						}
					});
				}
			}
		}
	}

	/**
	 * Builds a new image view, inset by 2 pixels, for each cell it is asked to draw, and tints the
	 * wrapper with the list's selection colour when the cell is selected.
	 */
	protected final ListCellRenderer cellRenderer = new ListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (value != null && value instanceof File) {
				MyImageView imageView = new MyImageView(list, index, (File) value);
				JComponent c = SwingTools.wrapWithInset(imageView, 2);
				c.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				c.add(imageView);
				return c;
			}
			// Non-File values fall back to a localized "Untitled" label.
			return JFactory.newJLabel(Messages.getString("Untitled"));
		}
	};

	protected JComponent makeClipArtPanel(File dir, int index) {
		File[] fileList = getDisplayFileList(dir);
		JList list = fileList != null ? JFactory.newJList(fileList) : JFactory.newJList();
		// Records the list at the caller's running index so TabPaneStateChanged can find it from
		// the selected tab.
		fLists[index] = list;
		list.setCellRenderer(cellRenderer);
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With horizontal wrap, a row count of -1 fits as many cells on each row as the viewport
		// width allows and wraps the rest.
		list.setVisibleRowCount(-1);
		list.addMouseListener(new MouseAdapter() {
			// if they double click, do the same thing as pressing OK
			public void mouseClicked(MouseEvent e) {
				// Any double click, even on empty space, runs the OK path, which asks the subclass
				// for the current result.
				if (e.getClickCount() == 2) {
					OkButtonActionPerformed(null);
				}
			}
		});

		JScrollPane listScroller = JFactory.newJScrollPane(list);
		listScroller.setAlignmentX(LEFT_ALIGNMENT);

		// Create a panel that holds the scroller.
		JPanel listPane = JFactory.newJPanel(false);
		listPane.setLayout(new GridLayout(1, 1));

		listPane.add(listScroller);
		return listPane;
	}

	protected abstract File getResult();

	// This method is called when the OK button is pressed
	public void OkButtonActionPerformed(ActionEvent e) {
		// The subclass computes the result before the base class closes the dialog, while the
		// lists still hold the user's selection.
		fResult = getResult();
		super.OkButtonActionPerformed(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonActionPerformed(null);
	}

	public File getSelectedFile() {
		return fResult;
	}

	public void BrowseButtonActionPerformed(ActionEvent e) {
		File f = SyncImage.GetImageChooser(this);
		// A null return from the chooser leaves the dialog open and fResult unchanged; a chosen
		// file bypasses getResult and closes the dialog as OK.
		if (f != null) {
			fResult = f;
			super.OkButtonActionPerformed(null);
		}
	}

	public void TabPaneStateChanged() {

		// A negative index means no tab is selected, which happens when no folder produced any
		// files.
		if (fTabbedPane.getSelectedIndex() < 0) {
			return;
		}
		JList list = fLists[fTabbedPane.getSelectedIndex()];
		JTabbedPane pane = fTabbedPane;
		fTabbedPane.getSelectedIndex();
	}
}
