/*
 * Packages a gallery-wrap project for export as three named payloads: the project's XML settings
 * file with export string substitutions applied, its PNG thumbnail, and its image files.
 * initFileLists runs first. It reads the settings file to separate the selected image from the
 * other images, then lets the base class build the combined list. makeExportPackage then copies
 * the combined list and reports the optional images to the wizard.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.ExportImportPackage.Payload;
import com.bridevik.utils.ExportProjectWizard;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

public class ExportWrap extends BaseExportProject {

	public ExportWrap(ProjectItem projectItem, Component parent) {
		// 13 is the project type, the same value used by GalleryWrapApplicationDescriptor and
		// ImportWrap.
		super(projectItem, 13, parent);
	}

	@Override
	protected List<Payload> makeExportPackage(ExportProjectWizard  wizard) {
		List<Payload> payloads = new Vector<Payload>();
		File target = GalleryWrapPlugIn.getWrapFile(((BaseProductProjectItem)item).getName());
		Payload wrapFile = new Payload("wrapFile");
		wrapFile.setToCopy(target);
		wrapFile.setToStringProcessing(makeExportSubsitutions());
		payloads.add(wrapFile);
		
		Payload thumbNails = new Payload("tumbnails");
		thumbNails.setToCopy(new File(GalleryWrapPlugIn.getWrapTumbNailsBase(), item.getName()+".png"));
		payloads.add(thumbNails);		
		Payload mainFiles = new Payload("mainFiles");
		mainFiles.setToCopy(combinedFileLists);
		wizard.setUnusedFiles(mainFiles, optionalFiles);
		payloads.add(mainFiles);
		
		return payloads;
	}

	@Override
	protected void initFileLists() {
		try
		{
			MySettings info = MySettings.factoryMethod();
			info.load(GalleryWrapPlugIn.getWrapFile(item.getName()));
			// "imageList" holds every image added to the wrap and "file" is the image chosen for
			// it; removing the chosen one from the optional list keeps any file from appearing in
			// both lists.
			optionalFiles = (Vector<File>)info.get("imageList");
			File selectedImage = (File)info.get("file");
			if (selectedImage != null) {
				mainFiles = new Vector<File>();
				mainFiles.add(selectedImage);			
			}
			optionalFiles.removeAll(mainFiles);
			
		}
		catch (Exception ex)
		{
			Debug.debug(ex.getMessage());
			Debug.debug(ex);
		}
		super.initFileLists();
	}

}
