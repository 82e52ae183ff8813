/*
 * Exports a lab prints project as three payloads: the project XML with export string
 * substitutions, its PNG thumbnail, and the image files. initFileLists reads the project XML
 * before the base class builds its lists, and splits the files into those used by proof items
 * (mainFiles) and the rest of the user files (optionalFiles). makeExportPackage then copies the
 * base class's combinedFileLists and passes optionalFiles to the wizard as unused files. The type
 * number 11 sent to the base class is the same one ImportLabPrints uses.
 */
package com.bridevik.plugins.labprints;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.ExportProjectWizard;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

public class ExportLabPrints extends BaseExportProject {

	public ExportLabPrints(ProjectItem item, Component parent) {
		super(item, 11, parent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<ExportImportPackage.Payload> makeExportPackage(ExportProjectWizard wizard) {
        List<ExportImportPackage.Payload> result = new Vector<ExportImportPackage.Payload>();
        // The cast requires a BaseProductProjectItem; the payload names here are the keys
        // ImportLabPrints looks up.
        File labprintsFile = LabPrintsPlugIn.getLabPrintsFile(((BaseProductProjectItem)item).getName());
        ExportImportPackage.Payload payload0 = new ExportImportPackage.Payload("labPrintsFile");
        payload0.setToCopy(labprintsFile);
        payload0.setToStringProcessing(makeExportSubsitutions());
        result.add(payload0);
        
        ExportImportPackage.Payload payload1 = new ExportImportPackage.Payload("tumbnails");
        // Same name + ".png" rule that LabPrintsPlugIn uses for the thumbnail folder and its
        // cleanup.
        payload1.setToCopy(new File(LabPrintsPlugIn.getLabPrintsTumbNailsBase(), item.getName()+".png"));        
        result.add(payload1);
        
        ExportImportPackage.Payload payload2 = new ExportImportPackage.Payload("mainFiles");
        payload2.setToCopy(combinedFileLists);
        wizard.setUnusedFiles(payload2, optionalFiles);
        result.add(payload2);
        
        return result;
    }
	
	@Override
	protected void initFileLists() {		
		try {
			/*
			 * get the associated file and read it
			 */
            MySettings labPrintsInfo = MySettings.factoryMethod();           
			labPrintsInfo.load(LabPrintsPlugIn.getLabPrintsFile(item.getName()));			
			
			//user file list is the list we set to order 
			optionalFiles = (Vector) labPrintsInfo.get("userFileList");		
			mainFiles = new Vector<>();
			
			Vector<PrintOrderItem> items = (Vector<PrintOrderItem> )labPrintsInfo.get("proofItems");
			if (items != null) { // can be null
				for (PrintOrderItem p : items) {
					
					mainFiles.add(p.getFile());
					
				}
			}					
			// For example, user files [a, b, c] with proof items on a and c leave optionalFiles as
			// [b].
			optionalFiles.removeAll(mainFiles); // now optionalFiles keeps only unused files
			
		} catch (Exception e) {
			Debug.debug(e.getMessage());
			Debug.debug(e);
		}
		// Runs even after a failed load, so the base lists are built from whatever was set before
		// the error.
		super.initFileLists();
	}	



}
