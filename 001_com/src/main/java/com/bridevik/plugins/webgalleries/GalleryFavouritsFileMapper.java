/*
 * Maps uploaded web file names back to local original files for one gallery, chosen by matching an
 * event ID in each gallery's info.xml. The instance built with the plug-in only stores it in a
 * static field; getMapperInstance creates per-ID instances that depend on it. Tables are read
 * lazily from the gallery's uploadedinfo.xml and cached in a static map keyed by ID that all
 * instances share, and names missing from the table map to a File of the name itself.
 */
package com.bridevik.plugins.webgalleries;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.plugins.webgalleries.guplod.UploadedFileList;
import com.bridevik.plugins.webgalleries.guplod.UploadedFileSet;
import com.bridevik.plugins.webgalleries.guplod.WebUploadInfo;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.JFolderChooser.FileMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryFavouritsFileMapper implements FileMapper {
  
  static GalleriesPlugIn galleriesPlugIn = null;
  /**
   * Shared cache from gallery ID to its name-to-original table.
   */
  static HashMap<String, HashMap<String, File>> mappers = new HashMap<String, HashMap<String, File>>();
  
  String galleryID;
  /**
   * The per-instance table; once it is set, later lookups skip the shared cache.
   */
  HashMap<String, File> mappingTable = null;
  
  public GalleryFavouritsFileMapper(GalleriesPlugIn plugIn) {
    galleriesPlugIn = plugIn;
  }
  
  public GalleryFavouritsFileMapper(String galleryID) {
    this.galleryID = galleryID;
  }
  
  public FileMapper getMapperInstance(String id) {
    return new GalleryFavouritsFileMapper(id);
  }
  
  private HashMap<String, File> getMappingTable() {
    if (mappingTable != null) {
      return mappingTable;
    }
    
    mappingTable = mappers.get(galleryID);
    if (mappingTable == null) {
      mappingTable = loadMapper(galleryID);
      mappers.put(galleryID, mappingTable);
    }
    
    return mappingTable;
  }
  
  private HashMap<String, File> loadMapper(String galleryID) {
    
    HashMap<String, File> map = null;
    
    try {
      // This needs galleriesPlugIn set by the plug-in constructor; otherwise the call fails, the
      // exception is caught and the result is null.
      List<ProjectItem> projects = galleriesPlugIn.getProjectsList();
      for (final Iterator<ProjectItem> it = projects.iterator(); it.hasNext(); ) {
        final ProjectItem item = it.next();
        try {
        String name = item.getName();   
        
        final File infoFile = new File(GalleriesPlugIn.getGalleryInfoFolder(name), "info.xml");
        if (infoFile.exists()) {
          final MySettings props = MySettings.factoryMethod();
          props.load(infoFile);
          WebUploadInfo uploadInfo = (WebUploadInfo)props.get("WebUploadInfo");
          // Event IDs match ignoring case. An exception skips that gallery and the search goes on.
          if (galleryID.equalsIgnoreCase(uploadInfo.getEventID())) {
          
            // The loop keeps going after a match, so when two galleries share the ID the last one
            // listed supplies the table.
            map = new HashMap<String, File>();
            
            File uploadInfoFile = new File(GalleriesPlugIn.getGalleryInfoFolder(name),
                "uploadedinfo.xml");
            
            MySettings fileUuploadInfo = MySettings.factoryMethod();
            fileUuploadInfo.load(uploadInfoFile);
            UploadedFileList uplodList = (UploadedFileList)fileUuploadInfo.get("infoFile");
            
            Map<String, UploadedFileSet> fileList = uplodList.getFileList();
            
            Set<String> keys = fileList.keySet();
            for (final Iterator<String> kit = keys.iterator(); kit.hasNext(); ) {
              
              UploadedFileSet fileSet = fileList.get(kit.next());
              // File sets with no uploaded files add no entry.
              if (fileSet.getUploadedFiles() == null || fileSet.getUploadedFiles().length == 0) {
                continue;
              }
              File original = fileSet.getOriginal();
              // The key is the name of the first uploaded file's gallery file, for example
              // "img_001.jpg", and the value is the original file.
              String webFileName = fileSet.getUploadedFiles()[0].getGalleryFile().getName();
              map.put(webFileName, original);
            }
          }
        }
        } catch (Exception e) {
          Debug.debug("Exception getting gallry gavorits mapper: " + e.getMessage());
        }
      }
      
    } catch (Exception e) {
      Debug.debug("Exception getting gallry gavorits mapper: " + e.getMessage());
    }
    
    // Null when no gallery matched, in which case mapFile falls back to plain names.
    return map;
  }
  
  public boolean isMapperType(String signature) {
    // The signature matches ignoring case.
    return "dlprofavmappaer".equalsIgnoreCase(signature);
  }
  
  public File mapFile(String fileName) {
    
    HashMap<String, File> map = getMappingTable();
    
    File result = null;
    
    if (map != null) {
      result = map.get(fileName);
    }
    
    // Unmapped names, or no table at all, give a File built from the name as given.
    if (result == null) {
      result = new File(fileName);
    }
    
    return result;
  }
  
  public List<File> mapFiles(List<String> fileNames) {
    
    List<File> result = new ArrayList<File>();
    // One result per input name, kept in input order.
    for (int i = 0; i < fileNames.size(); i++) {
      result.add(mapFile(fileNames.get(i)));
    }
    
    return result;
  }
}
