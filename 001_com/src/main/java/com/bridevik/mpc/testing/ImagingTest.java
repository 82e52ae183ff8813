package com.bridevik.mpc.testing;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReporter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 *
 * <p>Description: </p> This class tests the Imaging loader.  It loads each supported
 * image in the selected folder (including the children) one at a time and reports
 * the memory used before and after garbage collection, with and without the image,
 * compared to the expected size of the image (width * height * 4).
 *
 */

public class ImagingTest extends BaseTestCase {
  File folder;
  ArrayList <File> testEllements;

  public ImagingTest(JFrame frame, ProgressReporter reporter) {
     super(frame, reporter);
     MemoryManager.init();
     MemoryStatus("Initilized memory manager", true);
     folder = MyJFileChooser.selectFolder(frame,"Seelct Image Folder","Select Folder");
  }

  public void perform() {
    if (folder!=null) {
      testEllements = new ArrayList<File>(1000);
      getFiles(folder);
      // The null size is passed unchanged to Imaging.getBufferedImage.
      runTest(null);
    }
  }

  /**
   * Recursive function that find image files.
   * @param f
   */
  private void getFiles(File f) {
    if(f.isFile()) {
      // Add to list if this is not a folder
      if (Imaging.isSupportedImageType(f)) {
        testEllements.add(f);
      }
    } else {
       /* else recursively get files in Folder */
       File[] files = f.listFiles();
       if((files != null) && (files.length > 0)) {
         for(int i=0; i < files.length; i++) {
             getFiles(files[i]);
         }
       }
    }
  }


  /**
   * Loads each file in the collection in turn and reports on how much memory
   * was used (and is still used).
   */

  private void runTest(Dimension size) {
    MemoryStatus("Reday to start Loading", true);
    report ("Loading "+ testEllements.size()+"  files");
    int index=1;
    for (File te : testEllements) {

      report("-----------");
      // Forces a GC before startMem is sampled, so garbage from the previous image is not counted
      // against this one.
      MemoryStatus("Loading #"+ (index++), true);
      long startMem = getUsedMemory();
      long expectedSize =0;
      BufferedImage image =null;
      try {
        image = Imaging.getBufferedImage(te, size);
        // This assumes four bytes per pixel; for example, 640 x 480 gives 1,228,800 bytes. It
        // stays 0 when loading fails.
        expectedSize =  image.getWidth() * image.getHeight() *4;
        report("Image size "+ image.getWidth() + ", " + image.getHeight() + "("+ expectedSize + ")");
      }
      catch (Throwable e){
        report ("Exception is getBufferedImage: "+e.getMessage());
      }

      long endMem = getUsedMemory();

      report("(Before GC (with image))  Used: "+ (endMem - startMem) + "  ("+ Debug.MemMB(endMem - startMem) + ")"
             +"  expected: "+ expectedSize + "  ("+ Debug.MemMB(expectedSize) + ")");

      System.gc();

      endMem = getUsedMemory();
      report("(Aftre GC (with image))  Used: "+ (endMem - startMem) + "  ("+ Debug.MemMB(endMem - startMem) + ")"
             +"  expected: "+ expectedSize + "  ("+ Debug.MemMB(expectedSize) + ")");

      // Drops the only local reference, so the next GC can reclaim the image.
      image = null;
      System.gc();
      endMem = getUsedMemory();
      report("(Aftre GC (without image))  Used: "+ (endMem - startMem) + "  ("+ Debug.MemMB(endMem - startMem) + ")"
             +"  expected: "+ expectedSize + "  ("+ Debug.MemMB(expectedSize) + ")");


      Debug.brief_pause(100);
    }
    report ("Done Test");
    System.gc();
    MemoryStatus("Final Status ", true);
    report("------------------------------------------------");
  }


}
