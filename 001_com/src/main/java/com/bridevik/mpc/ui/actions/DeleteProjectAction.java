/*
 * Deletes the project selected in the project list once the user confirms, then brings the screen
 * tracker and the list up to date. The list's selection events turn the action on and off. A click
 * captures the selected project and asks for confirmation, and a confirmed delete goes through the
 * provider. Only a successful delete reaches notifyProjectTracker, which closes the project if it
 * is open, drops it from the list and reselects a row.
 */
package com.bridevik.mpc.ui.actions;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeleteProjectAction extends AbstractProjectAction implements ListSelectionListener {
	/**
	 * Set from the selection on each click and read again by notifyProjectTracker after the
	 * delete.
	 */
	private ProjectItem project = null;
	private int idx = -1;

	public DeleteProjectAction( ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
		super(projectProvider, projectItemList);
		projectItemList.addListSelectionListener(this);
		// Starts disabled when the list holds no projects or none is selected. Selection events decide from then on.
		setEnabled(!projectItemList.getData().isEmpty() && projectItemList.getSelectedIndex() != -1);
	}

	public void actionPerformed(ActionEvent e) {
		project = (ProjectItem) projectItemList.getSelectedValue();

		StringBuffer sb = new StringBuffer();	
		// An open project gets an extra warning line in front of the standard confirmation text.
		if (ScreenTracker.getInstance().isProjectOpen(project)) {
			sb.append(Messages.getString("DELETE_OPEN_PROJECT"));
			sb.append("\n");
		}
		sb.append(Messages.getString("DELETE_CONFIRM"));
		
		Object[] options = {Messages.getString("DELETE"), Messages.getString("CANCEL")};
		int n = SwingTools.showOptionDialog(
				ApplicationHost.getInstance().getFirstWindow(),
				sb.toString(),
				Messages.getString("CONFIRM_OR_CANCEL"), //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
		// Index 1 is the Cancel option, and -1 comes back when the dialog is closed without a
		// choice. Cancel is also the default option, so only an explicit Delete goes on.
		if (n==1 || n==-1) {
			return;
		}

		SwingTools.safeInvokeAndWait(new Runnable() { public void run() {
				// The index is taken before the delete so that the same row position can be
				// reselected afterwards.
				idx = projectItemList.getSelectedIndex();

				// When the action has no provider of its own, the delete goes through the provider
				// that the project itself reports.
				ProjectProviderSPI theProjectProvider = 
					(projectProvider==null?project.getProjectProvider():projectProvider);

				boolean  status = theProjectProvider.deleteProjectItem(project);

				if (status) {
					notifyProjectTracker();
				}
			}
		});
	}

	/**
	 * The tracker is told about the close before the project leaves the list. Reselecting the old
	 * index picks the item that moved up into its place: deleting row 2 of 5 selects the former
	 * row 3.
	 */
	public void notifyProjectTracker() {
		if (ScreenTracker.getInstance().isProjectOpen(project)) {
			ScreenTracker.getInstance().projectClosed(project);
		}
		projectItemList.getData().removeElement(project);
		if (!projectItemList.getData().isEmpty()) {
			projectItemList.setSelectedIndex(idx);
		}
	}

	@Override
	public String getDisabledIcon() {
		return "deleteDisabled.png"; //$NON-NLS-1$
	}

	@Override
	public String getIcon() {
		return "deleteProject.png"; //$NON-NLS-1$
	}

	@Override
	public String getMouseOverIcon() {
		return "deleteMO.png"; //$NON-NLS-1$
	}

	@Override
	public String getToolTipText() {
		return Messages.getString("ACTION_DELETE_TOOLTIP"); //$NON-NLS-1$
	}

	@Override
	public String getText() {
		return Messages.getString("ACTION_DELETE"); //$NON-NLS-1$
	}

	public void valueChanged(ListSelectionEvent event) {
		JList list = (JList) event.getSource();

		// Events fired while the selection is still adjusting are skipped, and the list model must
		// be a DefaultListModel for the cast to succeed.
		if (!list.getValueIsAdjusting()) {
			// enabled only while something is selected in a non-empty list
			if (list.getSelectedIndex()==-1 || ((DefaultListModel)list.getModel()).isEmpty()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}
}
