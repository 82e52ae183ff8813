/*
 * Downloads an online album's images on a background thread and feeds them into a directory list
 * shared by every instance. doInBackground first walks the album's image list, fetching missing
 * thumbnails and publishing each supported file as a thumbnail entry, then walks it again,
 * replacing any local file not recorded as full-resolution with a downloaded full image. process
 * runs on the Swing event thread: it appends thumbnail entries not already listed by name and, for
 * full images, clears cached error and size state before repainting. Which files are
 * full-resolution is tracked in a static settings store keyed by absolute path, loaded from
 * THUMB.xml in the album folder during setup and saved in done.
 */
package com.bridevik.swing.JFolderChooser;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;
import com.bridevik.swing.multifilechooser.JDirectoryList;

import java.awt.Rectangle;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdesktop.swingworker.SwingWorker;

public class LoadImgThread extends SwingWorker<Void, UpdateInfo> {
  /**
   * Type codes are kept in settings as decimal strings; 0 is also what getImgInfo returns for a
   * file with no entry.
   */
  static final int TYPE_NOT_EXISTED_IMAGE = 0; // images that is not thumb nor need fullres
  static final int TYPE_THUMBNAIL = 1;
  public static final int TYPE_FULLIMAGE = 2;

  public MyShellFolder m_onlineShellAlbum = null;
  /**
   * Volatile because stopWork may set it from another thread while the background loops and
   * process read it.
   */
  public volatile boolean m_stopped = false;
  private File m_fileXml;
  private static String m_strFileXML = new String("THUMB.xml");

  /**
   * Static, so every instance fills and clears the same list; each setup empties it.
   */
  static final JDirectoryList dirList = JDirectoryList.factoryMethod();
  /**
   * Static and replaced on every setup, so the static storeImgInfo and getImgInfo, and
   * ShowProgressBar through them, use whichever album was set up last.
   */
  static MySettings settings;

  /**
   * Clears the shared list and loads the album's cache; if loading throws, the trace is printed
   * and the freshly created settings object is kept.
   */
  public LoadImgThread(MyShellFolder onlineShellAlbum) {
    m_onlineShellAlbum = onlineShellAlbum;
    m_stopped = false;

    // add loaded cache
    m_fileXml = new File(m_onlineShellAlbum.getAlbumStoragePath(), m_strFileXML);

    dirList.fListModel.removeAllElements();
    settings = MySettings.factoryMethod();
    try {
      settings.load(m_fileXml);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Repeats the constructor's setup for another album; it does not start the worker.
   */
  public void setImgThread(MyShellFolder onlineShellAlbum) {
    m_onlineShellAlbum = onlineShellAlbum;
    m_stopped = false;
    m_fileXml = new File(m_onlineShellAlbum.getAlbumStoragePath(), m_strFileXML);

    dirList.fListModel.removeAllElements();
    settings = MySettings.factoryMethod();
    try {
      settings.load(m_fileXml);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected Void doInBackground() throws Exception {
    // Thumbnails come first so the list fills quickly; the next pass then deletes and re-downloads
    // each file the thumbnail pass marked as a thumbnail.
    loadThumbnailFromAlbum(); // run in this background

    loadImgsFromAlbum();

    // doInBackground runs off the event thread, so the repaint is queued onto it.
    SwingTools.safeInvokeLater(new Runnable() {
      @Override
      public void run() {
        dirList.invalidate();
        dirList.repaint();
      }
    });

    return null;
  }

  /**
   * Any exception is swallowed, so a failed put leaves no record and the file later reads as type
   * 0.
   */
  public static void storeImgInfo(File fileThumb, int typeImg) {
    try {
      settings.put(fileThumb.getAbsolutePath(), String.valueOf(typeImg));
    } catch (Exception e) {
    }
  }

  /**
   * Trace: no entry gives 0; a stored "2" gives 2; a non-numeric value throws inside the try and 0
   * is returned.
   */
  public static int getImgInfo(File fileThumb) {
    int ret = TYPE_NOT_EXISTED_IMAGE;
    try {
      String str = (String) settings.get(fileThumb.getAbsolutePath());
      if (str != null) {
        ret = Integer.parseInt(str);
      }
    } catch (Exception e) {
    }
    return ret;
  }

  @Override
  protected void done() {
    try {
      settings.save(m_fileXml);
    } catch (Exception e) {
      e.printStackTrace();
    }
    SwingTools.safeInvokeLater(new Runnable() {
      @Override
      public void run() {
        dirList.invalidate();
        dirList.repaint();
      }
    });
  }

  /**
   * The loops test the flag only between images, so a download in progress finishes before they
   * stop; clearing the list empties the shared view at once.
   */
  public void stopWork() {
    m_stopped = true;
    dirList.fListModel.clear();
  }

  void paintCell(int cellToPaint) {
    // Negative indexes are skipped; JList.getCellBounds returns null for an index outside the
    // list.
    if (cellToPaint >= 0) {
      final Rectangle r = dirList.getCellBounds(cellToPaint, cellToPaint);
      if (r == null) {
        System.out.println("NO !!!! Painting Full Image: " + cellToPaint);
      }

      if (r != null) {
        SwingTools.safeInvokeLater(new Runnable() { // add later to queue
          @Override
          public void run() {
          }
        });
      }
    }
  }

  @Override
  protected void process(java.util.List<UpdateInfo> fileList) {
    Iterator<UpdateInfo> it = fileList.iterator();

    while (it.hasNext() && !m_stopped) {
      int cellToPaint = -1;

      final UpdateInfo fileItem = it.next();
      if (fileItem.m_typeImage == TYPE_THUMBNAIL) {
        // addIfNotThere returns true when a match exists, so only new names are added; publishing
        // "IMG.jpg" twice adds it once.
        if (!addIfNotThere(fileItem)) { // new file
          dirList.fListModel.addElement(fileItem.m_file);
          cellToPaint = dirList.fListModel.getSize() - 1;
          paintCell(cellToPaint);
        } // if
      } else { // TYPE_FULLIMAGE
        try {
          // Forgetting earlier load errors and the cached size makes the list read the new
          // full-resolution file instead of reusing thumbnail data.
          MemoryManager.getImageLoader().removeFromErrorFileList(fileItem.m_file);
          Imaging.resetImageSize(fileItem.m_file);
          dirList.invalidate();
          dirList.repaint();
        } catch (Exception e) {
          Debug.debug(e);
        }
      }
    }
  } // end of process

  /**
   * Queues one repaint per cell that currently has bounds, stopping early if the worker is
   * stopped.
   */
  void paintAllElements() {
    for (int i = 0; i < dirList.fListModel.size() && !m_stopped; i++) {
      final Rectangle r = dirList.getCellBounds(i, i);
      if (r != null) {
        SwingTools.safeInvokeLater(new Runnable() { // add later to queue
          @Override
          public void run() {
            dirList.invalidate();
            dirList.repaint(r);
          }
        });
      }
    }
  }

  /**
   * Matches on file name only, ignoring case and folder, by a linear scan of the shared list.
   */
  boolean addIfNotThere(final UpdateInfo fileItem) {
    boolean bIsThere = false;
    String fItemName = fileItem.m_file.getName();

    final int size = dirList.fListModel.size();
    for (int i = 0; i < size; i++) {
      File file = (File) dirList.fListModel.get(i);
      String fname = file.getName();

      if (fname.compareToIgnoreCase(fItemName) == 0) {
        bIsThere = true;
        break;
      }
    }

    return bIsThere;
  }

  /**
   * Returns the index of the first case-insensitive name match, or -1 when no entry matches.
   */
  int replaceFileItem(final UpdateInfo fileItem) {
    int cellToPaint = -1;
    String fItemName = fileItem.m_file.getName();

    final int size = dirList.fListModel.size();
    for (int i = 0; i < size; i++) {
      File file = (File) dirList.fListModel.get(i);
      String fname = file.getName();

      if (fname.compareToIgnoreCase(fItemName) == 0) {
        cellToPaint = i;
        dirList.fListModel.set(i, file);
        break;
      }
    }
    return cellToPaint;
  } // replaceFileItem

  // download missing thumbnails and publish every supported image as a thumbnail entry
  private void loadThumbnailFromAlbum() {
    Object album = m_onlineShellAlbum.getOwnAlbum();
    if (album != null) {
      try {
        String path = m_onlineShellAlbum.getAlbumStoragePath();
        new File(path).mkdirs(); // mkdir for album
        // getImgPath maps each album entry to a local path under the album storage folder.
        List<?> images = m_onlineShellAlbum.m_webImages;
        if ((images != null) && (images.size() > 0)) {
          Iterator<?> it = images.iterator();
          while (it.hasNext()) {
            if (m_stopped)
              break;
            Object image = it.next();
            String fname = m_onlineShellAlbum.m_onlineGalleryEntity.getImgPath(image, path);

            File file = new File(fname);
            if (!ImageTypes.SuportedImageFile(file)) {
              continue;
            }
            if (false == file.exists()) { // m_thumbSize
              boolean b = m_onlineShellAlbum.m_onlineGalleryEntity.getThumbnailFile(file, image);
              // Only a successful download is recorded as a thumbnail.
              if (b) {
                storeImgInfo(file, TYPE_THUMBNAIL);
              }
            }
            publish(new UpdateInfo(file, TYPE_THUMBNAIL));
          }
        }
      } catch (Exception e) {
        System.out.println(e.getStackTrace());
      }
    }
  }

  /**
   * Runs ShowProgressBar on the event thread and blocks the calling thread until doWork returns
   * there.
   */
  public void loadFullResFolderFromAlbum() {
    Object album = m_onlineShellAlbum.getOwnAlbum();
    if (album != null) {
      SwingRunnable runnable = new SwingRunnable() {
        @Override
        public void run() {
          ShowProgressBar.doWork(m_onlineShellAlbum);
        }
      };
      SwingTools.safeInvokeAndWait(runnable);
    }
  }

  // get all old and full res
  public void loadImgsFromAlbum() {
    Object album = m_onlineShellAlbum.getOwnAlbum();
    if (album != null) {
      String path = m_onlineShellAlbum.getAlbumStoragePath();
      List<?> images = m_onlineShellAlbum.m_webImages;
      if ((images != null) && (images.size() > 0)) {
        Iterator<?> it = images.iterator();
        while (it.hasNext()) {
          if (m_stopped) break;

          Object image = it.next();
          String fname = m_onlineShellAlbum.m_onlineGalleryEntity.getImgPath(image, path);

          File file = new File(fname);
          if (!ImageTypes.SuportedImageFile(file)) {
            continue;
          }
          // if full res has not been downloaded, download it.
          boolean bReset = false;
          if (file.exists() && (getImgInfo(file) != TYPE_FULLIMAGE)) {
            if (file.exists()) { // not full image, delete old image
              file.delete();
              bReset = true;
            }
          }
          // Covers both files just deleted and files that never existed locally; nothing is
          // published when the download fails.
          if (!file.exists()) {
            if (m_onlineShellAlbum.m_onlineGalleryEntity.getImgFile(file, image)) {
              storeImgInfo(file, TYPE_FULLIMAGE);
              publish(new UpdateInfo(file, TYPE_FULLIMAGE));
            }
          }
        }
      }
    }
  } // end loadImgsFromAlbum

  /**
   * Handles only the first album entry whose local path equals strImgFname ignoring case; an
   * unsupported match also ends the search; it neither checks m_stopped nor publishes.
   */
  public void loadOneImgFromAlbum(String strImgFname) {
    Object album = m_onlineShellAlbum.getOwnAlbum();
    if (album != null) {
      String path = m_onlineShellAlbum.getAlbumStoragePath();
      List<?> images = m_onlineShellAlbum.m_webImages;
      if ((images != null) && (images.size() > 0)) {
        Iterator<?> it = images.iterator();
        while (it.hasNext()) {
          Object image = it.next();
          String fname = m_onlineShellAlbum.m_onlineGalleryEntity.getImgPath(image, path);
          if (fname.compareToIgnoreCase(strImgFname) != 0) continue;

          File file = new File(fname);
          if (!ImageTypes.SuportedImageFile(file)) {
            break;
          }
          boolean bReset = false;
          // Same test as the full pass but ordered so the settings lookup comes first; the cached
          // image size is reset only when an existing non-full file was replaced and the new
          // download succeeded.
          if ((getImgInfo(file) != TYPE_FULLIMAGE) && file.exists()) {
            file.delete();
            bReset = true;
          }
          if (!file.exists()) {
            if (m_onlineShellAlbum.m_onlineGalleryEntity.getImgFile(file, image)) {
              storeImgInfo(file, TYPE_FULLIMAGE);
              try {
                if (bReset) Imaging.resetImageSize(file);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          break;
        }
      } // if
    } // if
  } // end loadOneImgFromAlbum
}
