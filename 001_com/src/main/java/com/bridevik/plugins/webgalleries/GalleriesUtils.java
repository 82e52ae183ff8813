/*
 * Returns the "web" folder under the user "data" folder, or under the app data folder when the
 * first does not exist; the fallback is not checked for existence.
 */
package com.bridevik.plugins.webgalleries;

import com.bridevik.utils.BridevikUtils;

import java.io.File;

public class GalleriesUtils {

  protected static String galleriesSubFolderName = "web";
  
  public static File getGalleriesFolder() {
    File file = new File(BridevikUtils.getUserAppFolder("data"), galleriesSubFolderName);
    if (!file.exists()) {
       file = new File(BridevikUtils.getAppDataFolder(), galleriesSubFolderName);
    }
    return file;
  }
}
