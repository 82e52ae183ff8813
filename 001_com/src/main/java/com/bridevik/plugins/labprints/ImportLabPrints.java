/*
 * Places the payloads of an exported lab prints package. The project XML goes to the lab prints
 * folder under a name that does not clash with existing projects, the thumbnail goes to the prints
 * subfolder under the same base name, and the image files go to the images folder chosen in the
 * wizard. The payload keys match those written by ExportLabPrints.
 */
package com.bridevik.plugins.labprints;

import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.ExportImportPackage;

import java.awt.Component;
import java.io.File;

public class ImportLabPrints extends BaseImportProject {

	public ImportLabPrints(Component parent) {	
		super(11, parent);	
	}

	@Override
	public void processPackage(ExportImportPackage pack)
	{		
		// resolve conflicting names if necessary
        ExportImportPackage.Payload labPrintsFilePayload = pack.getPayload("labPrintsFile");        
        // The first file of the payload is checked for a clash; the returned base name is used for
        // both the .xml and the .png so project and thumbnail stay paired.
        String targetName = getImportedProjectFileName(new File(
        		LabPrintsPlugIn.getLabPrintsBase(), 
        		labPrintsFilePayload.getFiles().get(0).getName()));        		

        labPrintsFilePayload.setDestinationDir(LabPrintsPlugIn.getLabPrintsBase())  ;
        labPrintsFilePayload.setToStringProcessing(makeImportSubsitutions());         
        labPrintsFilePayload.setTargetFileName(targetName+".xml");
        setImportedProjectFile(new File(targetName+".xml"));
                
        ExportImportPackage.Payload tumbnailsPayload = pack.getPayload("tumbnails");
        tumbnailsPayload.setDestinationDir(LabPrintsPlugIn.getLabPrintsTumbNailsBase());
        tumbnailsPayload.setTargetFileName(targetName+".png");

		File dst = getWizard().getImagesDestination();
	
		ExportImportPackage.Payload mainFilesPayload = pack.getPayload("mainFiles");        
		mainFilesPayload.setDestinationDir(dst)  ;
			
	}	
	/**
	 * The name is checked as given, with no ".xml" added.
	 */
	public boolean projectExists(String projectName) {
		return new File(LabPrintsPlugIn.getLabPrintsBase(), projectName).exists();
	}
}
