/*
 * Routes the payloads that ExportGallery writes: the gallery XML goes into the galleries base
 * under a name from getImportedProjectFileName with import substitutions, info.xml into that
 * name's _tn folder, images into the wizard's chosen folder and the thumbnail to
 * galleries/<name>.png.
 */
package com.bridevik.plugins.webgalleries;

import com.bridevik.utils.BaseImportProject;
import com.bridevik.utils.ExportImportPackage;
import com.bridevik.utils.ExportImportPackage.Payload;

import java.awt.Component;
import java.io.File;

public class ImportGallery extends BaseImportProject {

  public ImportGallery(Component parent) {
    super(10, parent);
  }

  @Override
  public void processPackage( ExportImportPackage pack) {

    Payload galleryPayload = pack.getPayload( "galleryFile");
    // The target name comes from the first file in the gallery payload, checked against the
    // galleries base.
    String targetName = getImportedProjectFileName(
        new File(GalleriesPlugIn.getGaleriesBase(),
            galleryPayload.getFiles().get(0).getName()));

    galleryPayload.setDestinationDir( GalleriesPlugIn.getGaleriesBase());
    galleryPayload.setToStringProcessing( makeImportSubsitutions());
    galleryPayload.setTargetFileName( targetName + ".xml");

    // Only the file name is recorded here, not the full path.
    setImportedProjectFile( new File(targetName + ".xml"));

    Payload infoPayload = pack.getPayload( "infoFile");
    // The info payload is optional because export adds it only when info.xml exists.
    if (infoPayload != null) {
      File target = GalleriesPlugIn.getGalleryInfoFolder( targetName);
      infoPayload.setDestinationDir( target);
    }

    File dst = getWizard().getImagesDestination();
    Payload mainFilesPayload = pack.getPayload( "mainFiles");
    mainFilesPayload.setDestinationDir( dst);

    Payload thumbnailPayload = pack.getPayload( "thumbnail");
    thumbnailPayload.setDestinationDir( GalleriesPlugIn.getGalleryTNBase());
    thumbnailPayload.setTargetFileName( targetName + ".png");

  }
  
  public boolean projectExists( String projectName) {
    // projectName is checked as given, with no ".xml" added.
    return new File( GalleriesPlugIn.getGaleriesBase(), projectName).exists();
  }
}
