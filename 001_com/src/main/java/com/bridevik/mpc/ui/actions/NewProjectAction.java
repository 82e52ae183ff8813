/*
 * Creates a new project through the provider and reports it to the screen tracker as opened. After
 * that it follows the project's property change events to keep the project list and the tracker in
 * step. A new project is not put in the list when it is created: the first "save" event adds it. A
 * "saveas" event swaps in a project retrieved under the new name, which then receives all later
 * events. projectProvider must not be null, since actionPerformed calls it directly.
 */
package com.bridevik.mpc.ui.actions;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class NewProjectAction extends AbstractProjectAction implements PropertyChangeListener {
	/**
	 * The project this action follows; a saveas event replaces it with the save-as project.
	 */
	private AbstractProjectItem newProject = null;
	
	public NewProjectAction( ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
		super(projectProvider, projectItemList);
	}

	public void actionPerformed(ActionEvent e) {
		// When the provider allows only one project and already has one, the action switches to
		// that project's screen and tells the user, instead of creating another.
		if (!projectProvider.allowsMultipleProjects() && ScreenTracker.getInstance().hasProjects(projectProvider) ) {
			ProjectItem  pi = ScreenTracker.getInstance().getProjects(projectProvider).get(0);
			ScreenTracker.getInstance().switchScreen(pi);
			SwingTools.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(), 
					MessageFormat.format(Messages.getString("PROJECT_CLOSE_NEW"),pi.getName()),Messages.getString("CLOSE"),JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
        SwingTools.safeInvokeAndWait(new Runnable() { public void run() {
        	// The progress indicator is turned on before creation; in this method only the null
        	// path below turns it off.
        	ScreenTracker.getInstance().showProgressIndicator(true);
        		newProject = (AbstractProjectItem) projectProvider.newProjectItem(); 
        		if (newProject!=null) 
        			newProject.setProjectProvider(projectProvider);
        }});

        if (newProject!=null) {
        	// make sure the new project knows which provider own it.
        	newProject.setProjectProvider(projectProvider);

			// listen for actions on the project
			newProject.addChangeListener(this);

			// inform the project provider there is a new project item
			projectProvider.addProjectItemListener(newProject);

        	// The tracker hears of the project only after the listener and provider registrations
        	// are done.
        	notifyProjectTracker();
        } else {
        	ScreenTracker.getInstance().showProgressIndicator(false);
        }
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Property names are matched ignoring case. A save renames the project, but only the first
		// save adds it to the list and reports a change.
		if (evt.getPropertyName().equalsIgnoreCase("save")) { //$NON-NLS-1$
			newProject.setName((String)evt.getNewValue());
			if (!projectItemList.getData().contains(newProject)) {
				projectItemList.getData().addElement(newProject);
				ScreenTracker.getInstance().projectChanged(newProject);
			}
		} else if (evt.getPropertyName().equalsIgnoreCase("saveas")) { //$NON-NLS-1$
			// The current project is the original version of the project.  The
			// evt.getSource() is the new version.
			String projectName = (String)evt.getNewValue();
			// Cuts the extension after the last dot, but only when that dot is not the first
			// character: "Trip.book" becomes "Trip", while ".book" stays whole.
			projectName = (projectName.lastIndexOf(".")>0?projectName.substring(0, projectName.lastIndexOf(".")):projectName); //$NON-NLS-1$ //$NON-NLS-2$

			// create the new project.
			AbstractProjectItem saveAsProject = 
				(AbstractProjectItem)projectProvider.retrieveProjectItem(projectName);
			// The retrieved project takes its setup from the event source, and the followed
			// project is then set up from the retrieved one.
			saveAsProject.setupItem((AbstractProjectItem)evt.getSource());
			newProject.setup(saveAsProject);

			// A project that was never saved is not in the list, so the save-as project is simply
			// added. Otherwise the save-as project gets the full new name, extension included, and
			// replaces the old entry.
			if (!projectItemList.getData().contains(newProject)) {
				projectItemList.getData().addElement(saveAsProject);
			} else {
				saveAsProject.setName((String)evt.getNewValue());
				projectItemList.getData().removeElement(newProject);
				projectItemList.getData().addElement(saveAsProject);
			}

			// make sure the project manager knows the current project is the "saveas" project.
			ScreenTracker.getInstance().replaceProject(newProject, saveAsProject);

			// make the "save as" project the new active project running in the screen.
			newProject = saveAsProject;
		} else if (evt.getPropertyName().equalsIgnoreCase("family")) { //$NON-NLS-1$
			// A family event deletes the stored project named by the new value, using the
			// two-argument delete with true.
			AbstractProjectItem oldProject =
				(AbstractProjectItem)projectProvider.retrieveProjectItem((String)evt.getNewValue());
			projectProvider.deleteProjectItem(oldProject, true);
		} else if (evt.getPropertyName().equalsIgnoreCase("description")) { //$NON-NLS-1$
			newProject.setDescription((String)evt.getNewValue());
			ScreenTracker.getInstance().projectChanged(newProject);
		} else if (evt.getPropertyName().equalsIgnoreCase("name")) { //$NON-NLS-1$
			// A name change only updates the project; unlike a description change, it is not
			// reported to the tracker.
			newProject.setName((String)evt.getNewValue());
		} else if (evt.getPropertyName().equalsIgnoreCase("thumbnail")) { //$NON-NLS-1$
			newProject.setThumbnail((File)evt.getNewValue());
		}
	}

	/**
	 * Reports the followed project as opened; actionPerformed calls this once creation succeeds.
	 */
	public void notifyProjectTracker() {
		ScreenTracker.getInstance().projectOpened(newProject);
	}

	@Override
	public String getDisabledIcon() {
		return "createNew.png"; //$NON-NLS-1$
	}

	@Override
	public String getIcon() {
		return "createNew.png"; //$NON-NLS-1$
	}

	@Override
	public String getMouseOverIcon() {
		return "createNewMO.png"; //$NON-NLS-1$
	}

	@Override
	public String getToolTipText() {
		return Messages.getString("ACTION_NEW_PROJECT_TOOLTIP"); //$NON-NLS-1$
	}

	@Override
	public String getText() {
		return Messages.getString("ACTION_NEW_PROJECT"); //$NON-NLS-1$
	}

}
