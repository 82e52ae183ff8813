/*
 * Connects gallery wraps to the product framework. It gives the base plug-in the table-of-contents
 * file, the default cover and the thumbnail folder, and it supplies the UI, descriptor, importer
 * and exporter. Each wrap is stored as <name>.xml in the user's "wraps" folder, with a <name>.png
 * thumbnail in a "wraps" subfolder of that folder. getWrapFile and getWrapTumbNailsBase give these
 * paths to ExportWrap, ImportWrap and the clean-up code. A new project is created only after the
 * user has picked at least one image.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.BaseProductPlugIn;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.uTocItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.ExportImportPackage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;

public class GalleryWrapPlugIn extends BaseProductPlugIn
{

   /**
    * Product type handed to the base plug-in; it is a separate value from the project type 13 used
    * by descriptor, importer and exporter.
    */
   public static final int galeryWarpType = 2;	
   
   public GalleryWrapPlugIn()
   {
      super(galeryWarpType,
            new File(BridevikUtils.getUserAppFolder("wraps"), "wraptoc.xml"),
            new RotatedFile(BridevikUtils.getResourceDir(), "gallerywrap_def_cover.png"),
            getWrapTumbNailsBase());
   }
   
   public void removeProjectItemListener(ProjectItem item) {
   }

   public void initProducts()
   {
   }

   public void rebuildToc()
   {
       Debug.debug("Perform rebuild TOC wraps - not yet implemented"); 
   }

   @Override
   public void init()
   {
       // The package translator is registered with MySettings before the base initialisation runs.
       MySettings.addTranslator(ExportImportPackage.TRANSLATOR);
       super.init();

   }
   

   @Override
   public boolean hasSupportedProjects() {
	   return WrapUtils.wrapsSupported();
   }
   
   @Override
   public boolean validateEntry(uTocItem item)
   {
   	// An entry counts as valid only while its <name>.xml settings file exists on disk.
   	return getWrapFile(item.getName()).exists();
   }
   
   @Override
   public BaseProductApplicationUI getApplicationUI(ProjectItem item)
   {
	   return new WrapApplicationUI();
   }

   @Override
   public ApplicationDescriptor getDescriptor()
   {
	   return new GalleryWrapApplicationDescriptor();
   }
   
   @Override
   protected BaseImportProject getImporter()
   {
       return new ImportWrap(ApplicationHost.getInstance().getApplication().getUI());
   }
   
   @Override
   protected BaseExportProject getExporter(ProjectItem projectItem)
   {
       return new ExportWrap(projectItem, ApplicationHost.getInstance().getApplication().getUI());
   }
   
   
   @Override
   public ProjectItem newProjectItem()
   {
      BaseProductProjectItem projectItem = null;
      // If the chooser is cancelled or returns no files, no project is created and null is
      // returned.
      File[] imageList =
         JMultiFileChooser.selectFiles(ApplicationHost.getInstance().getFirstWindow(), Messages.getString("WRAPS_SELECT_IMAGES_TITLE"), MyJFileChooser.getDefautDirectory());
      if (imageList != null && imageList.length > 0) {
    	  projectItem = (BaseProductProjectItem) super.newProjectItem();
    	  final WrapApplicationUI ui = (WrapApplicationUI)projectItem.getUI();
    	  ui.setImagePanel(imageList);
    	  // With exactly one image it becomes the wrap's image straight away; with several, the
    	  // images are only offered in the image panel.
    	  if (imageList.length == 1)
    		  ui.setImage(imageList[0]);
    	  // refresh the wrap once the new UI has been laid out
    	  ActionListener taskPerformer = new ActionListener() {
    		  public void actionPerformed(ActionEvent evt) {
    			  ui.getMainUIPanel().updateWrap();
    		  }
    	  };
    	  // setRepeats(false) makes this a single delayed call, and a Swing timer fires on the
    	  // event dispatch thread.
    	  Timer timer = new Timer(500, taskPerformer);
    	  timer.setRepeats(false);
    	  timer.start();   	  
      }
      return projectItem;
   }

   
   public static File getWrapFile(String name)
   {
       // For example, the name "beach" gives beach.xml inside the wraps folder.
       return new File(getWrapBase(), name + ".xml");
   }
   
   public static File getWrapBase()
   {
       return BridevikUtils.getUserAppFolder("wraps");
   }
   
   public static File getWrapTumbNailsBase()
   {
       // Thumbnails sit in a nested folder also named "wraps", so "beach" has its thumbnail at
       // wraps/wraps/beach.png under the user app folder.
       return new File(getWrapBase(), "wraps");
   }
   
  @Override
  protected void cleanUpProject(ProjectItem item)
  {
      // Deletes the two files owned by a wrap, its XML settings and its PNG thumbnail; the image
      // files the wrap refers to are left in place.
      File file = getWrapFile(item.getName());
      MyFileSystem fs = new MyFileSystem();
      fs.delete(file);
      file = new File(getWrapTumbNailsBase(), item.getName()+".png");
      fs = new MyFileSystem();
      fs.delete(file);
  }

}
