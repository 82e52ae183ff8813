/*
 * Imports a project through a wizard: doImport creates an ImportProjectWizard, registers this
 * object as its package processor, and shows it. It then returns whatever importedProjectFile
 * holds, which is null unless processPackage or other code set it. When the wizard reports
 * completion, wizardFinished passes this object to the provider, so setProjectProvider must be
 * called first. makeImportSubsitutions maps the export tokens back to local folders.
 */
package com.bridevik.utils;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.Component;
import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class BaseImportProject implements ImportPackageProcessor, WizardCallback {
	
	ProjectProviderSPI provider;
	
	protected Component parent;
	protected String projectName = null;
	protected File importFile = null;
	protected List<File>	mainFiles;
	protected List<File>	optionalFiles;
	
	protected File importedProjectFile = null;
    
	/**
	 * Set by doImport or setWizard; getImportedProjectFileName, makeImportSubsitutions and
	 * isOpenWhenDone all dereference it.
	 */
	protected ImportProjectWizard wizard = null;
	
	int projectType;
	
	public BaseImportProject(int projectType, Component parent) {
		this.parent = parent;
		this.projectType = projectType;
	}
	
	public File doImport() {
		wizard = new ImportProjectWizard(parent);
		wizard.setProjectType(projectType);
		wizard.setProcessor(this);
		wizard.display();
		
		return getImportedProjectFile();
	}
	
	/**
	 * Returns the base name without extension, so the file name must contain a dot. While the
	 * candidate file exists, it asks for a new name and retries in the same folder with the same
	 * extension. Example: "Demo.xml" exists and the user types "Demo2", so "Demo2.xml" is checked
	 * and, if absent, "Demo2" is returned. Only the recursion level that finds a free name sets
	 * the wizard's project name.
	 */
	public String getImportedProjectFileName(File nominalFile) {
		String initial = nominalFile.getName().substring(0, nominalFile.getName().lastIndexOf("."));
		String filename = initial;
		if (nominalFile.exists()) {
			// ask for another name until one is free
			filename = SwingTools.showInputDialog(parent, Messages.getString("SAVEAS.ProjectExist"));
			if (filename == null) {
				// Cancelling the dialog aborts the import with an unchecked exception instead of
				// returning a name.
				throw new RuntimeException("Import cancelled: no new project name given.");
			}
			// Keeps the original extension, taken from the last dot, and swaps only the base name.
			nominalFile = new File(nominalFile.getParentFile(), filename + nominalFile.getName().substring(nominalFile.getName().lastIndexOf(".")));
			filename = getImportedProjectFileName( nominalFile );
		}
		else {
			wizard.setProjectName(filename);
		}

		return filename;
	}
	
	public void setWizard(ImportProjectWizard wiz) {
		wizard = wiz;
	}
	
	public abstract void processPackage(ExportImportPackage pckg);
	
	/**
	 * Default project file extension; subclasses can override it.
	 */
	public String getProjectFileExtension() { return "xml"; }
	
	public String getProjectName() { return projectName; }
	
	/**
	 * The inverse of the export map: each token maps to a local folder path, and "$IMAGEFILES$"
	 * maps to the images destination chosen in the wizard.
	 */
	protected HashMap<String, String> makeImportSubsitutions() {
		File cachedDir = getWizard().getImagesDestination();
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		result.put("$RESOURCE$", ApplicationSupport.getResourceFolder()
				.toString());
		result.put("$DATA$", BridevikUtils.getDataFolder()
				.toString());
		result.put("$IMAGEFILES$", cachedDir.toString());
		
		return result;
	}
	
	public File getImportedProjectFile() {
		return importedProjectFile;
	}

	public void setImportedProjectFile(File importedProjectFile) {
		this.importedProjectFile = importedProjectFile;
	}

	public ImportProjectWizard getWizard() {
		return wizard;
	}

	public boolean isOpenWhenDone() {
		return wizard.isOpenAfterImport();
	}
	
	public int getProjectType() { return projectType; }
	public void setProjectType(int pt) { projectType = pt; }
	
	public void setProjectProvider(ProjectProviderSPI p) { provider = p; }
	
	/**
	 * Completion callback from the wizard; hands this importer to the provider set through
	 * setProjectProvider.
	 */
	public void wizardFinished() {
		provider.addProject(this);
	}
}
