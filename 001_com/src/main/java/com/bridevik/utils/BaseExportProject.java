/*
 * Exports a project through a wizard: doExport first merges the main and optional file lists, then
 * sets up an ExportProjectWizard with the project type and the item's name. It asks the subclass
 * for the payloads and shows the wizard. Nothing here assigns mainFiles or optionalFiles, so
 * subclasses fill them before doExport. makeExportSubsitutions turns absolute folder paths into
 * placeholder tokens, the reverse of the import-side map.
 */
package com.bridevik.utils;

import com.bridevik.platform.ApplicationSupport;
import com.bridevik.spi.ProjectItem;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseExportProject {

	
	protected Component parent;
	protected ProjectItem item;
	/**
	 * Only setProjectSummary writes this; doExport names the wizard and export file from
	 * item.getName() instead.
	 */
	protected String projectName = null;
	protected File exportFile = null;
	protected List<File> mainFiles;
	protected List<File> optionalFiles;
	protected List<File> combinedFileLists;
	int projectType;
	
	public BaseExportProject(ProjectItem item, int projectType, Component parent) {
		this.item = item;
		this.parent = parent;
		this.projectType = projectType;
	}
	
	/**
	 * Returns true whatever happens in the wizard. initFileLists runs first, so makeExportPackage
	 * can read combinedFileLists.
	 */
	public boolean doExport() {
		initFileLists();
		ExportProjectWizard wiz = new ExportProjectWizard(parent);
		wiz.setProjectType(projectType);
		wiz.setProjectName( item.getName() );
		// Runs after the type and name are set, so the subclass receives a wizard that already
		// carries them.
		wiz.setPayloads( makeExportPackage(wiz) );
		wiz.setExportFileName( item.getName() );
		wiz.display();
		return true;
	}
	
	protected abstract List<ExportImportPackage.Payload> makeExportPackage(ExportProjectWizard wiz);
	
	public void setProjectSummary(String name) {
		projectName = name;
	}
	
	/**
	 * Rebuilds the list on each call. Main files are copied in order, duplicates included. An
	 * optional file is added only if no equal file is already present: main [a, b] plus optional
	 * [b, c] gives [a, b, c].
	 */
	protected void initFileLists() {
		this.combinedFileLists = new ArrayList<File>();
		if(this.mainFiles != null && this.mainFiles.size()>0)
			this.combinedFileLists.addAll(mainFiles);
		if(this.optionalFiles != null && this.optionalFiles.size()>0) {
			for(File f: optionalFiles) {
				if( ! combinedFileLists.contains(f)) combinedFileLists.add(f);
			}
		}
	}
	
	/**
	 * Keys are folder paths and values are tokens. If the resource and data folders are the same
	 * path, the later put leaves "$DATA$". Every parent folder of a main or optional file maps to
	 * "$IMAGEFILES$", so files from several folders all share one token.
	 */
	protected HashMap<String, String> makeExportSubsitutions() {
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		result.put(ApplicationSupport.getResourceFolder().toString(), "$RESOURCE$");
		result.put(BridevikUtils.getDataFolder().toString(), "$DATA$");
		if(this.mainFiles != null) {
			for(File f: mainFiles) {
				result.put( f.getParent(), "$IMAGEFILES$");
			}
		}
		if(this.optionalFiles != null) {
			for(File f: optionalFiles) {
				result.put( f.getParent(), "$IMAGEFILES$");
			}
		}
		
		return result;
	}
}
