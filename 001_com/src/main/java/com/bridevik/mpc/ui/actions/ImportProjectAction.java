/*
 * Imports a project package through a wizard and adds the resulting project to the project list; a
 * ctrl-click rebuilds the provider's project lists instead. A normal click first passes the
 * per-day and per-month import count check kept by ImportManager, then the single-project check.
 * It then builds one default processor per project type, runs the wizard and, when the wizard ends
 * with status 1, retrieves the imported project from the provider plugin for the chosen type. That
 * lookup overwrites projectProvider, and the new value stays in place for later clicks. A
 * successful import is added to the list, opened if the wizard asked for it, and counted.
 */
package com.bridevik.mpc.ui.actions;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.CalCardImport;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.mpc.main.Environment;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.photobook.command.ProjectImportCommand;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.galleryWrap.ImportWrap;
import com.bridevik.plugins.labprints.ImportLabPrints;
import com.bridevik.plugins.webgalleries.ImportGallery;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.ImportPackageProcessor;
import com.bridevik.utils.ImportProjectWizard;
import com.bridevik.utils.WizardCallback;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class ImportProjectAction extends AbstractProjectAction implements PropertyChangeListener {
	private AbstractProjectItem newProject = null;
	/**
	 * Indexed by project type 0 to 14, and read by the wizard callback at the wizard's chosen
	 * type.
	 */
	ImportPackageProcessor[] defualtProcessors;
	ImportProjectWizard wizard;

	public ImportProjectAction( ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
		super(projectProvider, projectItemList);
	}

	/**
	 * Maps a project type to a new default processor. Types 0 to 4 use ProjectImportCommand, 5 to
	 * 9 and 14 use CalCardImport with that type, 10 uses ImportGallery, 11 and 12 use
	 * ImportLabPrints and 13 uses ImportWrap. Any other value gives null, and each call makes a
	 * new instance.
	 */
	public static ImportPackageProcessor findDefaulrProcessor(int projetcType) {
		ImportPackageProcessor processor = null;
		switch(projetcType){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			processor = new ProjectImportCommand("Import", null);
			 break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 14:
			processor = new CalCardImport(projetcType, ScreenTracker.getInstance().getWindow());
			break;
		case 10:
			processor = new ImportGallery(ScreenTracker.getInstance().getWindow());
			break;
		case 11:
		case 12:
			processor = new ImportLabPrints(ScreenTracker.getInstance().getWindow());
			break;
		case 13:
			processor = new ImportWrap(ScreenTracker.getInstance().getWindow());
			break;
		default: processor = null;
		}
		return processor;
	}
	
	/**
	 * Keeps import counts for the current day and month, packed into one int. The value is stored
	 * both in the user preferences and in a settings file in the system temp directory, and
	 * construction loads both.
	 */
	private class ImportManager {
		int day = 0;
		int dayCount = 0;
		int month = 0;
		int monthCount = 0;

		private ImportManager() {
			readSignature();
		}

		 void addImport() {
			monthCount++;
			dayCount++;
			writeSignature();
		}

		/**
		 * When the silent key check succeeds and either 4 imports today or 12 this month have been
		 * reached, the key check runs again with the main window as parent, and its answer
		 * decides. Every other case allows the import.
		 */
		boolean allowImport() {
			boolean result = true;
			boolean isCommecialVersion = SoftwareRegistration.checkForNeededKey(null, "can_export_pdf", null);
			if(isCommecialVersion && (dayCount >= 4 || monthCount >= 12)) {
				result = SoftwareRegistration.checkForNeededKey(ApplicationHost.getInstance().getFirstWindow(), 
							"can_export_pdf", null); 
			} else {
				result = true;
			}
			return result;
		}

		/**
		 * Packs the four fields in decimal: day 15, dayCount 3, month 4 and monthCount 7 give
		 * 15030407. Each count must stay below 100 to unpack into the same values.
		 */
		int getSigature() {
			return (day * 1000000 +
					dayCount * 10000 +
					month * 100 +
					monthCount);
		}

		/**
		 * Unpacks a signature and merges it into the fields; Date.getMonth is zero-based and
		 * getDate is the day of the month. A stored month that matches today keeps the larger
		 * month count. Within that month, a matching day keeps the larger day count, and any other
		 * day resets the day count to 0. A different month only moves day and month to today and
		 * leaves both counts as they were.
		 */
		void disectSigature(int uploadCounter) {
			int lday = uploadCounter / 1000000;
			uploadCounter -= (lday * 1000000);

			int ldayCount = uploadCounter / 10000;
			uploadCounter -= (ldayCount * 10000);

			int lmonth = uploadCounter / 100;

			int lmonthCount = uploadCounter - (lmonth * 100);

			Date date = new Date();
			int curentMonth = date.getMonth();
			int curentDay = date.getDate();

			if (curentMonth == lmonth) {
				month = lmonth;
				monthCount = Math.max(lmonthCount, monthCount);
				if (curentDay == lday) {
					day = lday;
					dayCount = Math.max(ldayCount, dayCount);
				} else {
					day = curentDay;
					dayCount = 0;
				}
			} else {
				month = curentMonth;
				day = curentDay;
			}
		}

		/**
		 * Merges the preferences value first and the temp file value second, so under the max rule
		 * the larger count of the two stores wins for the current period. Any failure is logged
		 * and leaves whatever was merged so far.
		 */
		void readSignature() {
			try {
				UserPrefs prefs =Environment.getUserPreferences();

				int uploadCounter = prefs.getISignature();

				disectSigature(uploadCounter);
				File sigFile = new File(System.getProperty("java.io.tmpdir"), "tmp6548sys658dmp.tmp"); //$NON-NLS-1$ //$NON-NLS-2$

				// load the upload signature from the temp file.
				if (sigFile.exists()) {
					MySettings props = MySettings.factoryMethod();
					props.load(sigFile);

					disectSigature(props.get("sig", 0)); //$NON-NLS-1$
				}
			} catch (Exception e) {
				Debug.debug(e);
			}

		}

		/**
		 * Writes the same packed value to both stores; a failure is only logged.
		 */
		void writeSignature() {
			try {
				int sig = getSigature();
				UserPrefs prefs = Environment.getUserPreferences();
				prefs.setISignature(sig);
				prefs.save();

				File sigFile = new File(System.getProperty("java.io.tmpdir"), "tmp6548sys658dmp.tmp"); //$NON-NLS-1$ //$NON-NLS-2$

				MySettings props = MySettings.factoryMethod();
				props.put("sig", sig); //$NON-NLS-1$
				props.save(sigFile);
			} catch (Exception e) {
				Debug.debug(e);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		
        boolean    cntrlDown  = (0 != (e.getModifiers() & ActionEvent.CTRL_MASK));

        // ctrl-click: rebuild the TOC.
        if (cntrlDown && projectProvider != null) {
        	// A result of 0, the first option, confirms. After the rebuild the change listener is
        	// fired so that its owner can refresh.
        	if (0==SwingTools.showConfirmDialog(
        			ApplicationHost.getInstance().getFirstWindow(),
					"About to recreate all project lists.\n\n" +
					"Verify all there are no open projects before you continue\n\n" +
					"Are you sure you want to continue?\n\n")) {
        		projectProvider.rebuildToc();
        		fireChangeListener();
        	}
        	return;
        }

		// Each click creates a new ImportManager, which reloads the counts from both stores.
		ImportManager importManager = new ImportManager();
 		if (!importManager.allowImport()) {
 			String msg = Messages.getString("ERR_NOT_REGSITERED_1")+"\n\n" +
 						 Messages.getString("ERR_NOT_REGSITERED_2", PrivateLabelManager.getSupportPhoneNumber());
			SwingTools.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(),msg);
            return;
		}

		// When the provider allows only one project and already has one, the action switches to
		// that project's screen and tells the user, instead of importing.
		if (projectProvider!=null && !projectProvider.allowsMultipleProjects() && ScreenTracker.getInstance().hasProjects(projectProvider) ) {
			ProjectItem  pi = ScreenTracker.getInstance().getProjects(projectProvider).get(0);
			ScreenTracker.getInstance().switchScreen(pi);
			SwingTools.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(), 
					MessageFormat.format(Messages.getString("PROJECT_CLOSE_NEW"),pi.getName()),
					Messages.getString("CLOSE"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
        SwingTools.safeInvokeAndWait(new Runnable() { public void run() {
			// forget the project of an earlier import
			newProject = null;
			// Built fresh on each click, and the wizard receives the same array that its callback
			// later indexes.
			defualtProcessors = new ImportPackageProcessor[15];
			for (int i=0;i<defualtProcessors.length; i++){
				defualtProcessors[i] = 	findDefaulrProcessor(i);		
			}
			
			wizard = new ImportProjectWizard(projectItemList, defualtProcessors);
						
			wizard.setCallback(new WizardCallback() {				
				@Override
				public void wizardFinished() {
					// Only a processor that is itself a WizardCallback gets the finish forwarded.
					// Before that, it receives the provider plugin registered for the chosen
					// project type.
					ImportPackageProcessor processor = defualtProcessors[wizard.getProjectType()];
					if(processor instanceof WizardCallback){
						projectProvider = (ProjectProviderSPI) ApplicationHost.getInstance().getPlugin(wizard.getProjectType());
						processor.setProjectProvider(projectProvider);
						((WizardCallback) processor).wizardFinished();
					}
				}
			});
			
			wizard.display();
			//Retrieve project
			if(wizard.getStaus() == 1) {
				// Status 1 means there is a project to collect. The provider plugin for the chosen
				// type replaces projectProvider and returns the project under the wizard's project
				// name.
				projectProvider = (ProjectProviderSPI) ApplicationHost.getInstance().getPlugin(wizard.getProjectType());
				newProject = (AbstractProjectItem) projectProvider.retrieveProjectItem(wizard.getProjectName());
			}
    	}});
		// newProject stays null when the wizard ends with any other status, so nothing below runs
		// and the import is not counted.
		if (newProject != null) {
			// projectProvider may have been changed above
			newProject.setProjectProvider(projectProvider);
			newProject.addChangeListener(this);

			// inform the project provider there is a new project item
			projectProvider.addProjectItemListener(newProject);
			
			projectItemList.getData().addElement(newProject);
			// The project is opened only when the wizard asked for it and it is not already open.
			if (wizard.isOpenAfterImport() && !newProject.isOpen()) {
				projectItemList.openProject(newProject);
			}

			// Counted only once the project is in the list; this also writes the counts to both
			// stores.
			importManager.addImport();

		}
	}
	
	public void notifyProjectTracker() {
		ScreenTracker.getInstance().projectOpened(newProject);
	}

	@Override
	public String getDisabledIcon() {
		return "importProject.png"; //$NON-NLS-1$
	}

	@Override
	public String getIcon() {
		return "importProject.png"; //$NON-NLS-1$
	}

	@Override
	public String getMouseOverIcon() {
		return "importMO.png"; //$NON-NLS-1$
	}

	@Override
	public String getToolTipText() {
		return Messages.getString("ACTION_IMPORT_PROJECT_TOOLTIP"); //$NON-NLS-1$
	}

	@Override
	public String getText() {
		return Messages.getString("ACTION_IMPORT_PROJECT"); //$NON-NLS-1$
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void setProjectProvider(ProjectProviderSPI provider){
		projectProvider = provider;
	}

}
