/*
 * Shows the JFolderList panel in a modal dialog and reports the choice with the JFileChooser
 * return values. Each show builds a new dialog around this panel and blocks until OK, Cancel or
 * closing the window disposes it. It then detaches the panel and the OK listener so they can be
 * reused, and getSelectedFile reads the result afterwards.
 */
package com.bridevik.swing.JFolderChooser;

import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Folder list shown in a modal dialog to pick a folder, in the manner of JFileChooser: the show
 * methods return JFileChooser.APPROVE_OPTION or CANCEL_OPTION. The save dialog can also make a
 * new folder in the selected one.
 */
public class JFolderChooser extends JFolderList {
	private static final long serialVersionUID = 1L;

	private String title = null;
	private MyShellFolder currFolder = null;
	private JDialog dialog = null;
	private final JButton okButton = new JButton(UIManager.getString("FileChooser.openButtonText"));

	public JFolderChooser() {
		super();
		setPreferredSize(new Dimension(360, 420));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Runs on every tree selection. The root or any non-folder node leaves currFolder null, which
	 * keeps OK disabled.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = jTree1.getSelectionPath();
		currFolder = (path != null && path.getLastPathComponent() instanceof MyShellFolder)
				? (MyShellFolder) path.getLastPathComponent() : null;
		okButton.setEnabled(currFolder != null && accept(currFolder));
	}

	protected boolean accept(MyShellFolder sf) {
		// With no acceptance filter every folder can be chosen; otherwise the panel's own test
		// decides.
		return acceptFilter == null || super.accept(sf);
	}

	public MyShellFolder getCurrFolder() {
		return currFolder;
	}

	/** The folder picked, or null. */
	public File getSelectedFile() {
		// Returns null after a cancel or a closed window, even if a folder stayed selected.
		return (returnValue == JFileChooser.APPROVE_OPTION && currFolder != null) ? currFolder.getStorageFile() : null;
	}

	public int showOpenDialog(Component parent) {
		return showDialog(parent, false);
	}

	public int showSaveDialog(Component parent) {
		return showDialog(parent, true);
	}

	private int showDialog(Component parent, boolean allowNewFolder) {
		// Preset to cancel because closing the dialog from its window frame runs neither button
		// listener, so it reports CANCEL_OPTION.
		returnValue = JFileChooser.CANCEL_OPTION;
		Window owner = (parent == null) ? null
				: (parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		if (owner instanceof Dialog) dialog = new JDialog((Dialog) owner, title, true);
		else dialog = new JDialog((Frame) owner, title, true);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (allowNewFolder) {
			JButton newFolder = new JButton(UIManager.getString("FileChooser.newFolderActionLabelText"));
			newFolder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					makeNewFolder();
				}
			});
			buttons.add(newFolder);
		}
		JButton cancel = new JButton(UIManager.getString("FileChooser.cancelButtonText"));
		// okButton is shared across shows, so this listener is removed again after the dialog
		// closes; otherwise each show would stack one more.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				returnValue = JFileChooser.APPROVE_OPTION;
				dialog.dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				returnValue = JFileChooser.CANCEL_OPTION;
				dialog.dispose();
			}
		});
		buttons.add(okButton);
		buttons.add(cancel);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		firstTimeShowing();
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		// Blocks here, since the dialog is modal, until a button or the window frame disposes it.
		dialog.setVisible(true);
		// Detaches this panel from the disposed dialog so a later show can add it to a new one.
		dialog.getContentPane().removeAll();
		for (ActionListener l : okButton.getActionListeners()) okButton.removeActionListener(l);
		dialog = null;
		return returnValue;
	}

	private void makeNewFolder() {
		if (currFolder == null) return;
		try {
			// Creates the folder inside the selected one through the system FileSystemView, then
			// moves the tree to it. Any failure is logged and shown in an error box whose title
			// and message are the same text.
			MyShellFolder created = currFolder.createNewFolder(SystemFileView.getFileSystemView());
			setCurrentDirectory(created.getFile());
			firstTimeShowing();
		}
		catch (Exception e) {
			com.dordefen.shared.util.Debug.debug(e);
			JOptionPane.showMessageDialog(dialog, UIManager.getString("FileChooser.newFolderErrorText"),
					UIManager.getString("FileChooser.newFolderErrorText"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
