/*
 * Imports a gallery-wrap package by setting where each payload goes. The settings XML goes to the
 * wraps folder and the thumbnail to the thumbnail folder, both under the name the importer settles
 * on. The images go to the folder chosen in the wizard. The payload names must match those written
 * by ExportWrap.
 */
package com.bridevik.plugins.galleryWrap;

import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.ExportImportPackage.Payload;

import java.awt.Component;
import java.io.File;

public class ImportWrap extends BaseImportProject
{
	public ImportWrap(Component parentComponent)
	{
		super(13, parentComponent);
	}
	
    public boolean projectExists(String projectName)
    {
      File file = new File(GalleryWrapPlugIn.getWrapBase(), projectName);
      return file.exists();
    }
    
    @Override
    public void wizardFinished()
    {

    }

    @Override
    public void processPackage(ExportImportPackage exportPackage)
    {
    	
		Payload wrapFile = exportPackage.getPayload("wrapFile");
		// The name comes from the exported XML's file name as placed in the wraps folder; whatever
		// getImportedProjectFileName returns is used for both the .xml and .png targets so the two
		// stay paired.
		String name = getImportedProjectFileName(new File(GalleryWrapPlugIn.getWrapBase(), wrapFile.getFiles().get(0).getName()));
		wrapFile.setDestinationDir(GalleryWrapPlugIn.getWrapBase());
		wrapFile.setToStringProcessing(makeImportSubsitutions());
		wrapFile.setTargetFileName(name+".xml");
       	setImportedProjectFile(new File(name+".xml"));
		
		Payload thumb = exportPackage.getPayload("tumbnails");
       	thumb.setDestinationDir(GalleryWrapPlugIn.getWrapTumbNailsBase());
		thumb.setTargetFileName(name+".png");
       	
       	File dstDir = getWizard().getImagesDestination();
       	Payload mainFiles = exportPackage.getPayload("mainFiles");
       	mainFiles.setDestinationDir(dstDir);
    }    
}
