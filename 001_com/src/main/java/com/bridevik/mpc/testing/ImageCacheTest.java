package com.bridevik.mpc.testing;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReporter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Timer;
import javax.swing.JFrame;

/**
 *
 * <p>Description: </p> This class test th ImageCache.  It loads all supported
 * images in the selected folder (including the children) through the application
 * image cache, resized to 640x480, and reports how much memory was used while
 * loading and how much remains after the cache has been cleared.
 *
 */
public class ImageCacheTest extends BaseTestCase {
  File folder;
  ArrayList <TestEllement> testEllements;
  /**
   * Holds elements whose image has not finished loading. The timer ends the test once this list is
   * empty.
   */
  ArrayList loadingList=new ArrayList();
  Timer timer=null;
  /**
   * -1 never equals a list size, so the first tick with pending elements always reports.
   */
  int lastLoaded=-1;
  ProgressReporter  reporter;

  public ImageCacheTest(JFrame frame, ProgressReporter reporter) {
     super(frame, reporter);
     MemoryManager.init();
     MemoryStatus("Initilized memory manager", true);
     // The folder is chosen here, on the constructing thread, before perform runs in the
     // background. A cancelled chooser leaves folder null, and then perform does nothing.
     folder = MyJFileChooser.selectFolder(frame,"Seelct Image Folder","Select Folder");
  }

  public void perform() {
    if (folder!=null) {
      testEllements = new ArrayList<TestEllement>(1000);
      getTestEllements(folder);
      runTest(new Dimension(640,480));
    }
  }

  /**
   * Recursive function that find image files.
   * @param file
   */
  private void getTestEllements(File file) {
    if(file.isFile()) {
      if (Imaging.isSupportedImageType(file)) {
        testEllements.add(new TestEllement(file));
      }
    } else {
       // listFiles returns null for an unreadable folder or on an I/O error, and such folders are
       // skipped.
       File[] files = file.listFiles();
       if((files != null) && (files.length > 0)) {
         for(int i=0; i < files.length; i++) {
           getTestEllements(files[i]);
         }
       }
    }
  }


  /**
   * remove the ellement from the loading vector.  This function is called when
   * a specific ellement has finished loading. The functions is sync - it uses a
   * synced block
   *
   */
  private synchronized void removeFromLoadingList(Object obj) {
    synchronized (loadingList) {
      loadingList.remove(obj);
    }
  }

  /**
   * The idea of the test is to load all files in the collection and then wait
   * until all have been loaded and report on how much meory was used (and are still used).
   */

  private void runTest(Dimension size) {
    final long startMem = getUsedMemory();

    // add all ellements to loading vector - we will remove each one when
    // it's finished loading
    for (TestEllement te : testEllements) {
      // Every element is added here before any load starts. Otherwise a callback could remove an
      // element before it was added, and the element would then stay in the list.
      loadingList.add(te);
    }

    MemoryStatus("Reday to start Loading", true);
    report ("Loading "+ testEllements.size()+"  files");
    for (TestEllement te : testEllements) {
      Dimension loadSize = size;
      // This branch runs only for a null size, and perform always passes 640x480. An unreadable
      // size falls back to 1000x1000.
      if (loadSize==null) {
        try {
          loadSize = Imaging.getImageSize(te.getFile());
        }
        catch (Exception e) {
           loadSize=new Dimension(1000,1000);
        }
      }

      // True means the image was already cached, so it is removed without waiting for the
      // callback. A later second removal finds nothing and changes nothing.
      if (te.load(loadSize)) {
          removeFromLoadingList(te);
      }
    }

    // poll every 5ms until the loading list is empty
    timer = new Timer(5, new ActionListener(){
       public void actionPerformed(ActionEvent evt) {
          if (loadingList.size()>0) {
             if (lastLoaded!=loadingList.size()) {
               lastLoaded=loadingList.size();
               // This is sampled before the GCs, so it includes garbage. The report uses whole MB
               // by integer division; for example, 5,767,168 bytes gives 5.
               long curentUsed = getUsedMemory();
               System.gc();
               Debug.brief_pause(500);
               System.gc();
               Debug.brief_pause(500);

               report("Used: "+ (curentUsed - startMem)/(1024*1024) + " MB       calculated size: "+ MemoryManager.getImageLoader().getImageCache().getCacheMemorySize()+ " MB");
            }

          } else {
             finihsText(startMem);
          }
       }
    });

    timer.setRepeats(true);
    timer.start();
  }


  private void finihsText(long startMem) {
    // The timer is stopped first so that no further tick reports on the lists cleared below.
    timer.setRepeats(false);
    timer.stop();
    report ("Loadied "+ testEllements.size()+"  files");
    report("------------------------------------------------");

    MemoryManager.getImageLoader().clearCache();
    MemoryManager.getImageMetadataCache().clear();
    testEllements.clear();
    loadingList.clear();
    System.gc(); Debug.brief_pause(500);
    System.gc(); Debug.brief_pause(500);
    System.gc();
    MemoryStatus("cache cleared", true);

    long endMem = getUsedMemory();

    // dif is positive when less memory is in use at the end than at the start.
    report("start: "+ startMem+"   end: "+ endMem+"  dif: "+ (startMem - endMem) + "  (" +Debug.MemMB(startMem-endMem)+")");
    report("------------------------------------------------");
  }

/**
 *
 * <p>Description: a wrapper for the test image.
 */
public class TestEllement {
  File file;
  public TestEllement(File file) {
    this.file = file;
  }

  /**
   * Queues the image for loading; returns true if the image is already in the cache.
   */
  public boolean load(Dimension size) {
    final TestEllement mySelf = this;
    MemoryManager.getImageLoader().loadImage(file, size,new  LoaderNotifier() {

                public void setBusy(boolean busy) {}
                public void updateImage(int status, String resID,  File file)
                {
                  // Any status other than 2 counts as finished.
                  if (status!=LoaderNotifier.kLoading) {
                    removeFromLoadingList(mySelf);
                  }
                }
            });

    return MemoryManager.getImageLoader().getImageCache().hasImage(file, size);
  }

  public File getFile() {
    return file;
  }
}
}
