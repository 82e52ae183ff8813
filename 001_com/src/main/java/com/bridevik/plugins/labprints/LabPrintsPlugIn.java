/*
 * Registers lab prints as a product. The base plug-in gets type 3, the table of contents file
 * printstoc.xml in the user's labprints folder, a default cover image and the thumbnail folder.
 * New projects come from a wizard, and only a successfully finished wizard yields a project, whose
 * UI is then set up with the wizard's choices. Project files live in the labprints folder as name
 * + ".xml", with thumbnails as name + ".png" in its prints subfolder; cleanup, export and import
 * all build paths through the static helpers here.
 */
package com.bridevik.plugins.labprints;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.BaseProductPlugIn;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.labprints.main.LabPrintsApplicationDescriptor;
import com.bridevik.plugins.labprints.printorder.OrderItem;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.BridevikUtils;

import java.io.File;

/**
 * Product plug-in for lab prints projects.
 */
public class LabPrintsPlugIn extends BaseProductPlugIn {
	
	public static final int glabPrintsType = 3;
	
	public LabPrintsPlugIn() {
		super(glabPrintsType, new File(BridevikUtils.getUserAppFolder("labprints"), 
				"printstoc.xml"),
				new RotatedFile(BridevikUtils.getResourceDir(), "prints_def_cover.png"),
                                getLabPrintsTumbNailsBase());
	}
		// lab prints are offered only when prints are supported
	@Override
	public boolean hasSupportedProjects() {
		return PrintsUtils.printsSupported();
	}	
	
	@Override
	public BaseProductApplicationUI getApplicationUI(ProjectItem item) {
		return new LabPrintsApplicationUI();
	}
	
	@Override
	public ApplicationDescriptor getDescriptor() {
		return new LabPrintsApplicationDescriptor();
	}
	
	/**
	 * Callback from File->New Project
	 * @return the project item
	 */
	@Override
	public ProjectItem newProjectItem()
	{
		
		ProjectItem result = null;
		
		LabPrintsWizard wizard = new LabPrintsWizard(ApplicationHost.getInstance().getFirstWindow());		
		wizard.show();			
		// Any status other than kCompleteedSuccsesfuly leaves the result null, so no project is
		// created.
		int status = wizard.getStatus();
		if (status == LabPrintsWizard.kCompleteedSuccsesfuly) {	// finish clicked
			result	= super.newProjectItem();
			((LabPrintsApplicationUI) ((BaseProductProjectItem)result).getUI() ).init(wizard.getWizardInfo());			
		}
		return result;
	}
	
	@Override
	protected void cleanUpProject(ProjectItem item){
		// Deletes the project XML and its thumbnail, using the same names that export and import
		// use.
		File file =  new File(getLabPrintsBase(), item.getName()+".xml");
    	MyFileSystem  fileSystem  = new MyFileSystem();
    	fileSystem.delete(file);	
    	file =  new File(getLabPrintsTumbNailsBase(), item.getName()+".png");
    	fileSystem  = new MyFileSystem();
        fileSystem.delete(file);
	}
	
	public static File getLabPrintsFile(String name){
		return new File(getLabPrintsBase(), name+".xml");
	}	

	public static File getLabPrintsBase(){
		return BridevikUtils.getUserAppFolder("labprints");
	}
	
	public static File getLabPrintsTumbNailsBase(){
		return new File(getLabPrintsBase(),  "prints");
	}
         
	public void removeProjectItemListener(ProjectItem item)
    {}                                                
	
	@Override
	public void init(){
            // Lets MySettings read PrintOrderItem and OrderItem values, as ExportLabPrints does
            // when it casts proofItems; both are added before the base init runs.
            MySettings.addTranslator(PrintOrderItem.kTranslator);
            MySettings.addTranslator(OrderItem.kTranslator);
		super.init();		
	}

	public void initProducts()
	{}
	
	public void rebuildToc()
	{
            Debug.debug("Perform rebuild TOC lab prints");
	}
	
	@Override
	protected BaseExportProject getExporter(ProjectItem item) {
		// Both the exporter and the importer get the application's UI as their parent component.
		return new com.bridevik.plugins.labprints.ExportLabPrints(
				item,
				ApplicationHost.getInstance().getApplication().getUI());	
	}
	
	@Override
	protected BaseImportProject getImporter() {
		return new com.bridevik.plugins.labprints.ImportLabPrints(
				ApplicationHost.getInstance().getApplication().getUI());		
	}
}
