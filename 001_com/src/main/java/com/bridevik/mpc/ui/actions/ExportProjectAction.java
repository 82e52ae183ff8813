/*
 * Exports the project selected in the project list through a project provider. Selection events
 * from the list enable the action only while a project is selected. A click reads the selection at
 * that moment and hands the project to the provider's export method. A null project list is
 * accepted: the action then registers no listener, keeps the enabled state it was created with and
 * does nothing when clicked.
 */
package com.bridevik.mpc.ui.actions;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExportProjectAction extends AbstractProjectAction implements ListSelectionListener {
	private ProjectItem project = null;
	private int idx = -1;

	public ExportProjectAction( ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
		super(projectProvider, projectItemList);
		if (projectItemList!=null) {
			projectItemList.addListSelectionListener(this);
			setEnabled(projectItemList.getSelectedIndex()!=-1 && !projectItemList.getData().isEmpty());
		}
	}

	public void actionPerformed(ActionEvent e) {
        SwingTools.safeInvokeAndWait(new Runnable() { public void run() {
        	if (projectItemList==null) {
        		return;
        	}
        	// The selection is read inside the runnable at click time rather than kept from
        	// earlier selection events.
        	project = (ProjectItem) projectItemList.getSelectedValue();
        	idx = projectItemList.getSelectedIndex();

        	// Without a provider of its own, the action exports through the provider the
        	// project belongs to, as delete does.
        	ProjectProviderSPI theProjectProvider =
        		(projectProvider==null?project.getProjectProvider():projectProvider);

        	theProjectProvider.exportProjectItem(project);
        }});
	}

	@Override
	public String getDisabledIcon() {
		return "exportDisabled.png"; //$NON-NLS-1$
	}

	@Override
	public String getIcon() {
		return "exportProject.png"; //$NON-NLS-1$
	}

	@Override
	public String getMouseOverIcon() {
		return "exportMO.png"; //$NON-NLS-1$
	}

	@Override
	public String getToolTipText() {
		return Messages.getString("ACTION_EXPORT_PROJECT_TOOLTIP"); //$NON-NLS-1$
	}

	@Override
	public String getText() {
		return Messages.getString("ACTION_EXPORT_PROJECT"); //$NON-NLS-1$
	}

	public void valueChanged(ListSelectionEvent event) {
		JList list = (JList) event.getSource();

		// Adjusting events are skipped, and the model must be a DefaultListModel for the cast to
		// succeed.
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
