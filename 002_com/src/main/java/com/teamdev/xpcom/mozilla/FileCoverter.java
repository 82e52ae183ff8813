/*
 * Converts between java.io.File and Mozilla nsILocalFile through path strings, using the absolute
 * path when going from File to nsILocalFile.
 */
package com.teamdev.xpcom.mozilla;

import java.io.File;

import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

public class FileCoverter {

  public static nsILocalFile convert(File file) {
    return Mozilla.getInstance().newLocalFile(file.getAbsolutePath(), true);
  }

  public static File convert(nsILocalFile localFile){
    return new File(localFile.getPath());
  }

}
