/*
 * Builds the payload list that packs one gallery for export: the gallery XML with export string
 * substitutions, its info.xml when there is one, every image file of the gallery and its PNG
 * thumbnail. initFileLists fills mainFiles from the gallery's own file list before the base class
 * goes on, and makeExportPackage relies on that list. The payload keys set here are the ones
 * ImportGallery looks up.
 */
package com.bridevik.plugins.webgalleries;

import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.spi.ProjectItem;
import com.bridevik.utils.BaseExportProject;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.ExportImportPackage.Payload;
import com.bridevik.utils.ExportProjectWizard;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

public class ExportGallery extends BaseExportProject {
    public ExportGallery(ProjectItem item, Component parent) {
        // The 10 passed to the base class is the same project type that ImportGallery and
        // GalleryApplicationDescriptor use.
        super(item, 10, parent);
    }
    
    @Override
    protected List<Payload> makeExportPackage( ExportProjectWizard wizard) {
        
        List<Payload> result = new Vector<Payload>();
        
        // The item is cast to BaseProductProjectItem, and the gallery XML is expected at
        // <galleries base>/<name>.xml.
        File galleryFile = GalleriesPlugIn.getGalleryFile(
                ((BaseProductProjectItem) item).getName());
        
        Payload galleryPayload = new ExportImportPackage.Payload( "galleryFile");
        galleryPayload.setToCopy( galleryFile);
        // Only the gallery XML gets string processing; the other payloads set none.
        galleryPayload.setToStringProcessing(makeExportSubsitutions());
        
        result.add( galleryPayload);
        
        File infoFolder = GalleriesPlugIn.getGalleryInfoFolder(
               ((BaseProductProjectItem) item).getName());
        File infoFile = new File( infoFolder, "info.xml");
        
        // info.xml is optional, so a gallery without it has no "infoFile" payload, and the
        // importer checks for null.
        if (infoFile.exists()) {
            Payload infoPayload = new ExportImportPackage.Payload( "infoFile");
            infoPayload.setToCopy( infoFile);
            result.add( infoPayload);
        }
        
        Payload mainFilesPayload = new ExportImportPackage.Payload( "mainFiles");
        // mainFiles holds whatever initFileLists put there.
        mainFilesPayload.setToCopy( mainFiles);
        result.add( mainFilesPayload);
        
        Payload thumbnailPayload = new ExportImportPackage.Payload( "thumbnail");
        // The thumbnail name comes from the gallery file name minus its extension, so "Trip.xml"
        // gives galleries/Trip.png.
        thumbnailPayload.setToCopy(
                GalleriesPlugIn.getGaleryTNFile(galleryFile));
        result.add( thumbnailPayload);
        
        return result;
    }
    
    @Override
    protected void initFileLists() {
        Gallery gallery = Gallery.getGalery(item.getName());
        
        // This is set before super.initFileLists() so the base class already sees the gallery's
        // files.
        mainFiles = gallery.getAllGalleryFiles();
        
        super.initFileLists();
    }


    
}
