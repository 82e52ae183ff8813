package com.bridevik.utils;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.swing.ProgressReporter;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Sets up a project export: collects the user's choices through the wizard
 * view and assembles the export package in a background worker.
 */
@SuppressWarnings("unchecked")
public class ExportProjectWizard {
	private ExportProjectWizardView view;
	private ProgressReporter reporter = null;
	private ExportImportPackage packager = new ExportImportPackage();

	private int projectType = -1;
	private String defaultFileName;
	private String projectName;
	private File target;
	private ExportImportPackage.Payload payloadWithUnusedFiles;
	private List<File> unusedFiles;
	private boolean exportUnusedFiles = false;

	public ExportProjectWizard(Component parent) {
		view = new ExportProjectWizardView(parent, this);
		// The view must implement ProgressReporter, or this cast throws ClassCastException.
		reporter = (ProgressReporter) view;
	}

	/**
	 * Start in preset project type
	 */
	public void display() {
		// setProjectType() must be called first. Type and name are copied into the packager only
		// here, so later setters do not reach the manifest.
		if (projectType == -1) {
			throw new RuntimeException("Project type is not set in ExportProjectWizard.");
		}
		packager.setProjectType(projectType);
		packager.setProjectName(projectName);
		view.show();
	}

	/**
	 * @param target
	 *            File
	 */
	void setTarget(File target) {
		this.target = target;
		// The chosen target is also the zip that exportPackage() writes.
		packager.setExportDestination(target);
	}

	/**
	 * @return File
	 */
	File getTarget() {
		return this.target;
	}

	/**
	 * Sets list of Payloads
	 * 
	 * @param payloads
	 *            List
	 */
	public void setPayloads(List<ExportImportPackage.Payload> payloads) {
		packager.setPayloads(payloads);
	}

	/**
	 * Sets default resource name for file save dialog
	 * 
	 * @param name
	 *            String
	 */
	public void setExportFileName(String name) {
		defaultFileName = name;
	}

	/**
	 * Sets the payload holding unused files. If files is not null, a copy of
	 * it becomes the unused files list.
	 * 
	 * @param payload
	 *            Payload
	 * @param files
	 *            List
	 */
	public void setUnusedFiles(ExportImportPackage.Payload payload, List<File> files) {
		// The caller's list is copied, so later changes to it have no effect. A null list keeps
		// the previous unused files.
		payloadWithUnusedFiles = payload;
		if (files != null) {
			unusedFiles = new ArrayList<File>();
			for (File f : files)
				unusedFiles.add(f);
		}
	}

	/**
	 * @return String
	 */
	public String getDefaultFileName() {
		return defaultFileName;
	}

	/**
	 * @return String
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName
	 *            String
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Returns the files that are not used by the project.
	 * 
	 * @return List
	 */
	public List<File> getUnusedFiles() {
		return unusedFiles;
	}

	/**
	 * @return boolean : true == unused files are exported, false otherwise
	 */
	public boolean isExportUnusedFiles() {
		return exportUnusedFiles;
	}

	/**
	 * @param exportUnusedFiles
	 *            boolean
	 */
	public void setExportUnusedFiles(boolean exportUnusedFiles) {
		this.exportUnusedFiles = exportUnusedFiles;
	}

	/**
	 * Get int project type
	 * 
	 * @return int
	 */
	public int getProjectType() {
		return projectType;
	}

	/**
	 * @param type
	 *            int
	 */
	public void setProjectType(int type) {
		this.projectType = type;
	}

	/**
	 * Export requests execute:
	 */
	void finish() {
		// delete unused files from the export file list if enabled
		if (!exportUnusedFiles) {
			// Mutates the payload's own file list, matching by File.equals. This must happen
			// before the worker starts so the package excludes these files.
			if ((unusedFiles != null) && (payloadWithUnusedFiles != null)) {
				for (File file : unusedFiles)
					payloadWithUnusedFiles.getFiles().remove(file);
			}
		}

		Worker worker = new Worker();
		// The export runs off the event dispatch thread.
		worker.execute();
	}

	/**
	 * Builds the export package in the background and reports the outcome.
	 */
	class Worker extends SwingWorker {
		Throwable err = null;

		@Override
		protected Object doInBackground() throws Exception {
			try {
				packager.setReporter(reporter);
				packager.exportPackage();
			} catch (Throwable t) {
				// The error is kept for done(), because nothing is rethrown from here.
				err = t;
				// report failure
				reporter.setMessage(Messages.getString("EXPORT_FAILURE"));
				Debug.brief_pause(2000);
				ApplicationHost.getInstance().getLogger().error(t);
			}
			return null;
		}

		@Override
		protected void done() {
			// report progress
			if (err != null) {
				// done() runs on the event dispatch thread, so showing dialogs here is allowed.
				Debug.debug(err);
				reporter.setMessage(Messages.getString("EXPORT_FAILURE"));
				SwingTools.showMessageDialog(view.getParent(),
						Messages.getString("EXPORT_FAILURE") + "\n\n" + err.getLocalizedMessage());
			} else {
				reporter.setMessage(Messages.getString("EXPORT_SUCCESS"));
				SwingTools.showMessageDialog(view.getParent(), Messages.getString("EXPORT_SUCCESS"));
			}
			Debug.brief_pause(2000);
			reporter.finish();
		}
	}
}
