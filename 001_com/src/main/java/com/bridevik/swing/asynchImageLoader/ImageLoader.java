/*
 * Loads image files into a LocalImageCache on a single background worker and tells an optional
 * ImageUpdater after each file is loaded. addFile queues a file with its info object and starts a
 * worker if none is running. The worker takes queued items from the head until the queue is empty
 * or stopLoading clears doLoading. The queue and loadingThread are only touched under this
 * object's lock, so an emptied queue can clear loadingThread and the next addFile starts a fresh
 * worker.
 */
package com.bridevik.swing.asynchImageLoader;

import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.multifilechooser.SelctionImage;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

public class ImageLoader {
    Thread loadingThread = null;
    MyFileFilter[] filter = { ImageTypes.GetDefaultImageFileFilter() };
    private final LocalImageCache cache;
    private final ImageMetadataCache metadataCache;
    ImageUpdater itsUpdater = null;

    private final Vector loadingList;

    /** flag telling the loading thread to keep taking items from the list */
    private volatile boolean doLoading;

    public ImageLoader(LocalImageCache c, ImageMetadataCache mdc, ImageUpdater updater) {

        this.cache = c;
        this.metadataCache = mdc;
        // Items leave from index 0, so files load in the order they were added.
        this.loadingList = new Vector(100, 100);
        itsUpdater = updater;
    }

    private class updateInfo {
        public updateInfo(File file, Object info) {
            super();
            this.file = file;
            this.info = info;
        }

        public File getFile() {
            return file;
        }

        public Object getInfo() {
            return info;
        }

        File file;
        Object info;
    }

    /**
     * The item is queued before startLoading runs, so either the running worker or the one started
     * here will see it.
     */
    public void addFile(File file, Object info) {
        addLoadItem(new updateInfo(file, info));
        startLoading();
    }
    
   

    private synchronized void addLoadItem(Object o) {
        loadingList.add(o);
    }

    /**
     * Clearing loadingThread under the same lock that startLoading holds means an addFile after
     * this point starts a new worker rather than counting on one that is about to exit.
     */
    private synchronized updateInfo getLoaditem() {
        updateInfo result = null;

        if (loadingList.size() > 0) {
            result = (updateInfo) loadingList.get(0);
            loadingList.remove(0);
        } else {
            loadingThread = null;
        }

        return result;
    }

    private synchronized void cleanLoadList() {
        loadingList.removeAllElements();
    }

    /**
     * The worker finishes its current item and exits at the next loop check; items still queued
     * wait for the next addFile.
     */
    public void stopLoading() {
        doLoading = false;
    }

    public void stopLoadingAndClean() {
        stopLoading();
        cleanLoadList();
    }
    
    /**
     * Twice the screen size, e.g. 1920x1080 gives 3840x2160.
     */
    private Dimension getLoadingSize () {
  		return new Dimension (SelctionImage.screenSize.width*2, SelctionImage.screenSize.height*2);
  	}

    private synchronized void startLoading() {
        if (loadingThread == null) {
            doLoading = true;

            	loadingThread = Debug.newThread(

            			new Runnable() {
            				
            				private boolean load() {
            							boolean result = false;
            			                updateInfo item = getLoaditem();

            			                if (item != null) {
            			                    Dimension loadSize = null;
            			                    loadSize = getLoadingSize();
            			                    
                            File file = item.getFile();
                            // Directories, missing files, unsupported types and files already
                            // cached at screen size are skipped.
                            if (    file.isFile()
                            		&& !cache.hasImage(file, SelctionImage.screenSize)
                                && file.exists()
                                && Imaging.isSupportedImageType(file)) {
                                cache.loadImage(file, loadSize, itsUpdater != null);
                                

                                if (itsUpdater != null)
                                    itsUpdater.itemUpdater(item.getInfo());

                            }

                            // True for any dequeued item, skipped or not, so the loop runs until
                            // the queue is empty.
                            result = true;
                        }

            			                return result;
            						}
            				
					public void run () {
	            	try {
	                while (doLoading && load()) {
	                ;
	                }
	            }
	            catch (Exception e) {
	                Debug.debug(e.getMessage());
	                Debug.StackTrace(e);
	            }
	            finally {
	                synchronized (ImageLoader.this) {
	                    // Clears the field only if no newer worker has replaced this one.
	                    if (loadingThread == Thread.currentThread())
	                        loadingThread = null;
	                }
	            }
            			}
            		}
            	);
            
            


            loadingThread.setPriority(Thread.NORM_PRIORITY);

            loadingThread.start();
        }

    }
    
    
}
