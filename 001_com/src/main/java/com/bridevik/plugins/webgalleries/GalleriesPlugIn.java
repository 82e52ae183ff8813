/*
 * Manages web galleries as projects: it registers settings translators and a file mapper, lists
 * gallery projects, creates new ones through a wizard, and supplies the panel, descriptor,
 * exporter and importer for a gallery. Every path derives from one base folder, the user app
 * folder "web": gallery XMLs as <name>.xml, info folders as <name>_tn, PNG thumbnails under
 * "galleries", and webtoc.xml as the table of contents. getProjectsList runs a one-time thumbnail
 * downscale that a marker file guards, and rebuildToc and fixWebToc regenerate a table of contents
 * from the files on disk.
 */
package com.bridevik.plugins.webgalleries;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.browser.PlainWebPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.BaseProductPlugIn;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.Toc;
import com.bridevik.plugins.uTocItem;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryFile;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryInformation;
import com.bridevik.plugins.webgalleries.guplod.WaterMark;
import com.bridevik.plugins.webgalleries.guplod.WebUploadInfo;
import com.bridevik.plugins.webgalleries.ui.GalleryPanel;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.JFolderChooser.FileMappingService;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.TextHelper;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public class GalleriesPlugIn extends BaseProductPlugIn {
  
  public static final int webType = 1;
  
  public GalleriesPlugIn() {
    // The base class gets the TOC file webtoc.xml in the galleries base, defaultGallery.png from
    // the resource folder as the default image, and the "galleries" thumbnail folder.
    super(webType, new File(getGaleriesBase() , "webtoc.xml"),
      new RotatedFile(BridevikUtils.getResourceDir(), "defaultGallery.png"), getGalleryTNBase());
  }
  
  @Override
  public void init() {
    
    // These translators let MySettings read and write gallery and watermark objects; they are
    // added before super.init() runs.
    MySettings.addTranslator(Gallery.TRANSLATOR);
    MySettings.addTranslator(GalleryCategory.TRANSLATOR);
    MySettings.addTranslator(GalleryFile.TRANSLATOR);
    MySettings.addTranslator(GalleryInformation.TRANSLATOR);
    
    MySettings.addTranslator(WaterMark.TRANSLATOR);
    
    // The mapper built from this plug-in stores it statically, so the per-gallery mappers can list
    // projects later.
    FileMappingService.getInstance().registerMapper(new GalleryFavouritsFileMapper(this));
    
    super.init();
  }
  
  @Override
  public List<ProjectItem> getProjectsList() {

    // The marker file "tnsizefixed" stops the pass once it exists; the pass runs only when the
    // thumbnail folder exists.
    File file = new File(getTnBase(), "tnsizefixed");
    if (!file.exists() && getTnBase().exists()) {
      try {
        File tnBase = getTnBase();
        File[] tns = tnBase.listFiles();
        if (tns != null && tns.length > 0) {
          for (int i = 0; i < tns.length; i++) {
            if (tns[i].getName().endsWith(".png")) {
              Dimension size = Imaging.getImageSize(tns[i]);
              // Only PNG thumbnails wider than 200 pixels are rewritten; a 640-pixel-wide one is
              // scaled with a limit of 200 and overwritten in place.
              if (size.width > 200) {
                BufferedImage bi = Imaging.getBufferedImage(tns[i]);
                bi = Imaging.scaleImage(bi, 200);
                FileOutputStream stream = new FileOutputStream(tns[i]);
                // The finally block closes the stream even when the write fails.
                try {
                  stream.write(Imaging.writeImageToPNGByteArray(bi));
                  stream.flush();
                } finally {
                  stream.close();
                }
              }
            }
          }
        }
        
        if (!tnBase.exists()) {
          tnBase.mkdirs();
        }
        
        // The marker is written only after the whole pass, so an exception earlier leaves it
        // missing and the pass runs again on the next call.
        file.createNewFile();
        
      } catch (Exception e) {
        // ignore any exceptions
        Debug.debug(e);
      }
    }
    
    return super.getProjectsList();
  }
  
  @Override
  public boolean hasSupportedProjects() {
    return PrivateLabelManager.supportsWebGalleirs();
  }
  
  @Override
  public BaseProductApplicationUI getApplicationUI(ProjectItem item) {
    Gallery gallery = Gallery.getGalery(((BaseProductProjectItem)item).getName());
    return createGalleryPanel(gallery);
  }
  
  @Override
  public ApplicationDescriptor getDescriptor() {
    return new GalleryApplicationDescriptor();
    
  }
  
  @Override
  public ProjectItem retrieveProjectItem(ProjectItem item) {
      // This returns null for every item.
      return null;
  }
  
  @Override
  public ProjectItem newProjectItem()  {
    
    // The prompt appears only when the TOC has no entries and no upload account ID is stored.
    if ((getToc().getTOCCount() == 0) && !WebUploadInfo.hasAccountID()) {
      
      String message = TextHelper.wrapLine(
          Messages.getString("GALLERY_LEARN_MORE_TEXT_1"), 50);
      
      String[] options = new String[]{
        Messages.getString("GALLERY_LEARN_MORE_IGNORE"),
        Messages.getString("GALLERY_LEARN_MORE_INFO"),
        Messages.getString("GALLERY_LEARN_MORE_START"),
      };
      
      // The third option, "start", is the default button.
      int result = JOptionPane.showOptionDialog(ApplicationHost.getInstance().getFirstWindow(),
          message, "", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
          null, options, options[2]);
      
      // 0 = ignore, 1 = more info, 2 = start (create account)
      if (result != 0) {
        
        // Any answer other than ignore ends creation with null; closing the dialog yields -1,
        // which opens no page but still returns null.
        if (result == 2) {
          PlainWebPanel.openWebPage( "https://accounts.printservice.example/misc/newaccount.asp");
        }
        
        else if (result == 1) {
          PlainWebPanel.openWebPage( "http://www.galleryvendor.example/web-galleries/what-is-it.shtml");
        }
        
        return null;
      }
    }
    
    BaseProductProjectItem result = null;
    
    // A gallery is created only when the wizard finishes with kCompleteedSuccsesfuly and the name
    // is not blank.
    NewGaleryWizard wizard = new NewGaleryWizard( ApplicationHost.getInstance().getFirstWindow());
    wizard.show();
    
    int status = wizard.getStatus();
    if (status == NewGaleryWizard.kCompleteedSuccsesfuly) {
      
      String name = wizard.getGaleryName();
      File folder = wizard.getGaleryFolder();
      if ((name != null) && (name.trim().length() > 0)) {
        
        Gallery galery = new Gallery( name, folder);
        galery.save(false);
        
        Date date;
        try {
          // The gallery's date string is parsed with the default locale's date format, and any
          // failure falls back to the current time.
          date = DateFormat.getDateInstance().parse( galery.getDate());
          
        } catch (Exception e) {
          date = new Date();
        }
        
        // The new TOC entry uses the gallery's cover image as its picture.
        uTocItem item = getToc().addTocItem(
            galery.getName(), date, galery.getCoverImageFile(), "");
        
        BaseProductApplicationUI panel = createGalleryPanel(galery);
        result = new BaseProductProjectItem(item, panel, getTnBase(), getToc());
        setLastProjectItem(result);
        
        // The window is registered under the descriptor's ID with the panel's menu bar, tools
        // menus and actions.
        ApplicationHost.getInstance().allocateApplicationWindow(
            getDescriptor().getID(), 
            panel, panel.getMenuBar(),
            panel.getToolsMenus(), panel.getMenuBarActions());
        
        ((GalleryPanel)panel).markForSave(true);
      }
    }
    
    return result;
  }
  
  private GalleryPanel createGalleryPanel(Gallery gallery) {
    // The panel is built by reflection through the GalleryPanel constructor that takes a single
    // Gallery.
    Class<?>[] paramTypes = new Class<?>[] {Gallery.class};
    Object[] args = new Object[] {gallery};
    return (GalleryPanel)SwingTools.newInstance(GalleryPanel.class, paramTypes, args);
  }
  
  @Override
  public boolean closeProjectItem(ProjectItem item) {
    return super.closeProjectItem( item);
  }
  
  @Override
  protected void cleanUpProject(ProjectItem item) {
  }
  
  
  protected void cleanTempProjects() {
  }
  
  public static File getGaleryTNFile(File galeryFile) {
    // Only the last extension is stripped, so "My.Trip.xml" gives galleries/My.Trip.png; a name
    // without a dot is kept whole.
    return getGaleryTNFile( StringUtils.substringBeforeLast(galeryFile.getName(), "."));
  }
  
  public static File getGaleryTNFile(String name) {
    return new File(getGalleryTNBase(), name + ".png");
  }
  
  public static File getGalleryTNBase() {
    return new File(getGaleriesBase(), "galleries");
  }
  
  public static File getGalleryInfoFolder(String name) {
    // The info folder sits directly in the galleries base, so gallery "Trip" keeps
    // Trip_tn/info.xml.
    return new File(getGaleriesBase(), name + "_tn");
  }
  
  public static File getGalleryFile(String name) {
    return new File(getGaleriesBase(), name + ".xml");
  }
  
  public static File getGaleriesBase() {
    return BridevikUtils.getUserAppFolder("web");
  }
  
  @Override
  protected BaseExportProject getExporter(ProjectItem item) {
    return new ExportGallery(item,
       ApplicationHost.getInstance().getApplication().getUI());
  }
  
  @Override
  protected BaseImportProject getImporter() {
    return new ImportGallery(
        ApplicationHost.getInstance().getApplication().getUI());
  }
  
  public void removeProjectItemListener(ProjectItem item) {
    
  }
  
  public static void fixWebToc() {
    
    // Writes webtoc.xml into a chosen folder with one entry per file in its "galleries" subfolder,
    // and cancelling either dialog does nothing.
    File f = MyJFileChooser.selectFolder(null, "", "Select Folder");
    if (f != null) {
      String prefix = JOptionPane.showInputDialog(null, "prefix path");
      if (prefix != null) {
        // Type 1 is the same value as webType.
        Toc toc = new Toc(1);
        toc.setTocFile(new File(f, "webtoc.xml"));
        
        // Without a "galleries" subfolder the TOC is still saved, with no items set.
        File galeries = new File(f, "galleries");
        if (galeries.exists()) {
          
          List<uTocItem> tocItems = new ArrayList<uTocItem>();
          
          File[] tns = galeries.listFiles();
          for (int i = 0; i < tns.length; i++) {
            RotatedFile tnFile = new RotatedFile(new File(prefix, "galleries"), tns[i].getName());
            uTocItem item = new uTocItem(
                ImageUtils.getFileName(tns[i].getName()), new Date(), tnFile, "");
            
            tocItems.add(item);
          }
          
          toc.setTocItems(tocItems);
        }
        try {
          toc.save();
        } catch (Exception e) {
          Debug.debug(e);
        }
      }
    }
  }
  
  public void initProducts() {
      
  }
  
  public void rebuildToc() {
    Debug.debug("Recreating galleries TOC");
    
    try {
      
      File base = getGaleriesBase();
      // The current webtoc.xml is backed up into "oldbases" before it is replaced.
      MyFileSystem.saveBackupFile(base, "oldbases", new File(base, "webtoc.xml"));
      
      Toc toc = new Toc(1);
      toc.setTocFile(new File(base, "webtoc.xml"));
      
      File tns = new File(base, "galleries");
      if (!tns.exists()) {
        tns.mkdir();
      }
      
      List<uTocItem> tocItems = new ArrayList<uTocItem>();
      
      File[] galleries = base.listFiles();
      for (int i = 0; i < galleries.length; i++) {
        // Only gallery XML files are kept: backups prefixed "bak_" and the plug-in's own
        // webtoc.xml and webpref.xml are skipped, the last two ignoring case.
        if (galleries[i].getName().endsWith(".xml") &&
            galleries[i].isFile() && 
            !galleries[i].getName().startsWith("bak_") &&
            !galleries[i].getName().equalsIgnoreCase("webtoc.xml") &&
            !galleries[i].getName().equalsIgnoreCase("webpref.xml")) {
          
          // The last four characters, ".xml", are dropped, so "Trip.xml" gives "Trip" and
          // thumbnail galleries/Trip.png.
          String name = galleries[i].getName().substring(0, galleries[i].getName().length() - 4);
          RotatedFile tnFile = new RotatedFile(new File(base, "galleries"), name + ".png");
          String path = new File(base, "galleries").getPath();
          // Every rebuilt entry is dated with the time of the rebuild.
          uTocItem item = new uTocItem(
              name, new Date(), 
              new RotatedFile(new File(path), tnFile.getName()), "");
          
          tocItems.add(item);
        }
      }
      
      toc.setTocItems(tocItems);
      
      toc.save();
      
    } catch (Exception e) {
      // Any failure is only logged, so the TOC may be left unsaved.
      Debug.debug("Failed to retrive toc file for galleries: " + e.getMessage());
      Debug.debug(e);
    }
    
  }
}
