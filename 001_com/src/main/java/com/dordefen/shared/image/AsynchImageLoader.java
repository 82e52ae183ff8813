/*
 * Serves an image of a file at a requested size: it returns at once whatever it already has (a
 * cached image, a large enough thumbnail, or a placeholder) and queues a background load that
 * later reports through a LoaderNotifier. Requests go into two Vectors, with the high-priority one
 * drained first, and ImageItem.addItem merges repeat requests. One SwingWorker at a time loops,
 * taking items through getNextLoadingItem, loading them through LocalImageCache, optionally
 * writing a disk thumbnail, and notifying on the EDT through SwingUpdater. The loadImage(file,
 * size) variants skip the queue and load in the calling thread. Files that fail to load are
 * blacklisted, so later requests get an error image instead of being queued again.
 */
package com.dordefen.shared.image;

import com.dordefen.shared.MessagesLite;
import com.dordefen.shared.image.cache.LocalImageCache;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry;
import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;
import com.bridevik.imaging.Imaging;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Class to manage image loading/caching, with various levels of quality - high performance vs quality, etc.
 * 
 * Use loadImage(file, size, notifier) as your main call, and get an instant value, while a background thread
 * loads the images and eventually requests a refresh.
 * 
 * Use loadImage(file, size) to load an image in the current thread if needed under all conditions.
 */
public class AsynchImageLoader
{
    //can be test on vec graphic svg type of image
	public static boolean isVectorGraphicsImage(File file) {
		// Returns true only when the text after the last dot is svg, in any case; a dot at
		// position 0, as in ".svg", counts as no extension.
		boolean result = false;
		
		String name = file.getName();
    	int  index = file.getName().lastIndexOf('.');
		if (index>0) {
			String ext = name.substring(index+1);
			result = ext.toLowerCase().equalsIgnoreCase("svg");
		}
		return result;
	}
	
    /**
     * Holds the loaded images at their requested sizes, along with the blacklist of files that
     * failed and their error messages.
     */
    private LocalImageCache imageCache;
    
    /**
     * Requests with kPriorityHigh go to firstClassmageLoadingList, which getNextLoadingItem
     * empties before it touches imageLoadingList.
     */
    private static final int kPriorityNormal = 0;
    private static final int kPriorityHigh = 1;
    
    /**
     * Both arguments pass straight to the LocalImageCache; callers get instances through
     * factoryMethod.
     */
    private AsynchImageLoader (int capacity, int cachSizeMB) {
	   imageCache = new LocalImageCache ("image cache", capacity, cachSizeMB);
    	
    }
    ///////////////////////////////////////////////////////////////////////
    //move pending high priority images to the regular list
    ///////////////////////////////////////////////////////////////////////
    public void resetPriorityList() {
    	// The high list is copied and cleared under its own lock, and that lock is released before
    	// the normal list's lock is taken, so the two monitors are never held together here.
    	Vector v = null;
    	synchronized (firstClassmageLoadingList) {
    		if (firstClassmageLoadingList!=null) {
    			v = new Vector<ImageItem>(firstClassmageLoadingList);
    			firstClassmageLoadingList.removeAllElements();
    		}
    	}
    	// Moved items go to the end of the normal list, so they load after any normal requests
    	// already waiting, in their old relative order.
    	synchronized (this.imageLoadingList) {
    		Iterator<ImageItem> it = v.iterator();
    		while (it.hasNext()) {
    			imageLoadingList.add(it.next());
    		}
    	}
    }
    public int priorityListSize() {
    	int result = 0;
    	synchronized (firstClassmageLoadingList) {
    		if (firstClassmageLoadingList!=null) {
    			result = firstClassmageLoadingList.size();
    		}
    	}
    	return result;
    }
    
    /**
     * Only queued requests are dropped; an item the worker has already taken still loads and still
     * notifies.
     */
    public void stopPendingUploads() {
    	synchronized (firstClassmageLoadingList) {
    		if (firstClassmageLoadingList!=null) {
    			firstClassmageLoadingList.removeAllElements();
    		}
    	}
    	synchronized (imageLoadingList) {
    		if (imageLoadingList!=null) {
    			imageLoadingList.removeAllElements();
    		}
    	}
    }
	
    public static AsynchImageLoader factoryMethod(int capacity, int cachSizeMB)  {
    	return new AsynchImageLoader(capacity, cachSizeMB);
    }
    
    /**
     * Unlike clearCache, this frees in-memory images but leaves both queues and the blacklist
     * handling to the cache.
     */
    public void cleanSomeMemory() {
    	imageCache.clearMemory();
    	Debug.purge_memory();
    }
    public void removeFromErrorFileList(File file) {
    	imageCache.removeFromBlackListed(file);
    }
    
    /**
     * The queues are emptied before the cache, so the worker does not reload entries just cleared.
     */
    public void clearCache() {
    	synchronized (firstClassmageLoadingList) {
    		firstClassmageLoadingList.removeAllElements();
    	}
    	synchronized (imageLoadingList) {
    		imageLoadingList.removeAllElements();
    	}
		 imageCache.clear();
	
    }
        
    
    public LocalImageCache getImageCache() {
    	return imageCache;
    }
///////////////////////////////////////////////////////////////////////////////
// main call - this will use fastLoad by default
///////////////////////////////////////////////////////////////////////////////
    public BufferedImage fastLoadImage(File path, Dimension size, LoaderNotifier notifier) {
    	return loadImage(path,  size,  notifier, LocalImageCache.kPerformaceHint, kPriorityNormal);
    }
    
    public BufferedImage loadImage(File path, Dimension size, LoaderNotifier notifier) {
    	// Same as fastLoadImage, except that the cache is asked for the quality hint.
    	return loadImage(path,  size,  notifier, LocalImageCache.kQualityHint, kPriorityNormal);
    }
//////////////////////////////////////////////////////////////////////////////
// load with priority
//////////////////////////////////////////////////////////////////////////////
    public BufferedImage highPriorityLoadImage(File path, Dimension size, LoaderNotifier notifier) {
    	// At high priority, the condition in loadImage always queues a load, even when a big
    	// enough thumbnail already exists.
    	return loadImage(path,  size,  notifier, LocalImageCache.kQualityHint, kPriorityHigh);
    }
    
//////////////////////////////////////////////////////////////////////////////
// guts of the system - if we have the images in cache will do it instantly
//	otherwise will spawn other
//////////////////////////////////////////////////////////////////////////////
    public BufferedImage loadImage(File path, Dimension size, LoaderNotifier notifier, int hint, int priority) {
    	
    	boolean isLoading = false;
     	// A null size becomes the file's native size, or 1000x1000 if that can't be read; a
     	// negative width or height becomes 72x72; a zero size passes through unchanged.
     	if (size == null) {
    		try  {
    			size = Imaging.getImageSize(path);
    		}
    		catch (Exception e) {
    			size = new Dimension(1000, 1000);
    		}
    	}
    	else if (size.width <0 ||  size.height<0){
    		size =  new Dimension(72,72);
    	}

    	BufferedImage result = null;
   		
			// A cache hit returns at once with the notifier left not busy; the last argument only
			// tells the cache whether a caller is listening.
			if (imageCache.hasImage(path, size)) {
				result = imageCache.loadImage(path, size, notifier!=null);
				isLoading = false;
			}
			else {
				// For a missing file, a new 320x320 text image holding the message and file name
				// is returned; nothing is queued.
				if (!path.exists()) {
					BufferedImage fnf = createTextImage(
							MessagesLite.getString("FILE_NOT_FOUND") + "\n" + path.getName()  +  "\n " + "", new Dimension(320,320));
					if (notifier!=null) {
				 			notifier.setBusy(false);
		    		}
					return fnf;
				}
				
				// Looks in the metadata cache, then in the disk thumbnails, then in the image
				// cache; the result may be smaller than requested.
				result = getImageThumbnail(path);
				
				// A load is queued when there is no thumbnail, when priority is high, or when the
				// thumbnail is smaller in either dimension; e.g. a 200x150 thumbnail against a
				// 400x300 request is returned for now while the full load is queued, but a 400x400
				// thumbnail is returned as final.
				if (result == null || priority == kPriorityHigh || result.getWidth() < size.getWidth() || result.getHeight() < size.getHeight()) {
	    		
				isLoading = true;
				// A blacklisted file is not queued again; the caller gets its stored error as
				// text, or the shared errorImage if there is no message.
				if (imageCache.imageBlackListed(path)) {
					
					if (notifier!=null) {
					 	notifier.setBusy(false);
			    	}
					String err = imageCache.getErrorMesage(path);
					return err!=null ? createTextImage(err, new Dimension(320,320)) : errorImage;
				} 
				else {
					// A disk thumbnail is wanted only when none existed; in that case the caller
					// gets the blank loadingImage until the notifier fires.
					ImageItem item = new ImageItem(path, size, notifier, hint,result==null);
					if (result==null) {
						result = loadingImage;
					}
					// addRequest may fold this item into an equal queued one; loadImages makes
					// sure a worker is running.
					addRequest (item, priority);
					loadImages();
				}
			}
				else {
					if (notifier!=null) {
						notifier.setBusy(false);
			    	}
					return result;
				}
			}
    
    	// This is reached only on a cache hit (not busy) or after queueing a load (busy).
    	if (notifier!=null) {
    		notifier.setBusy(isLoading);
    	}
		return result;
    }

    public BufferedImage getImageThumbnail(File file) {
		// Returns the first non-null result of the three lookups, or null if none has the file.
		BufferedImage result = MemoryManager.getImageMetadataCache().getThumbnail (file);
		if (result==null) {
			result = MemoryManager.getDiskBasedThumbnailsCache().getImageThumbnail (file);
		}
		if (result==null) {
			result = imageCache.getCached(file);
		}
		return result;
	}
    
///////////////////////////////////////////////////////////////////////////////////////////////
// loads the image at its native size in the current thread
///////////////////////////////////////////////////////////////////////////////////////////////
    public BufferedImage loadImage(File path) {
    	BufferedImage result = null;
    	try {
    	 // Any exception while reading the native size or loading gives null rather than
    	 // propagating.
    	 result =  loadImage(path, Imaging.getImageSize(path));
    	} catch (Exception e)   {
    		result = null;
    	}
    	return result;
    }
///////////////////////////////////////////////////////////////////////////////////////////////
//returns a buffered image at exact size
///////////////////////////////////////////////////////////////////////////////////////////////
    public BufferedImage loadImage(File path, Dimension size,  boolean exactSize) {
    	BufferedImage tn = loadImage(path,size);
    	if (exactSize) {
    	  	try {
    	    	// Rescales to exactly the requested size; if scaling throws, the unscaled image is
    	    	// returned.
    	    	tn = Imaging.scaleImage(tn, size);
    	  	}
    	  	catch (Exception e) {}
    	}
    	return tn;
    }   
//////////////////////////////////////////////////////////////////////////////////
// main call - brute force directly grab an image thumbnail of proper size
// at current thread
// without spawning backgfound processing
//////////////////////////////////////////////////////////////////////////////////   
    public BufferedImage loadImage(File path, Dimension size)
    {	
    	// Normalizes the size with the same rules as the queued loadImage.
    	if (size == null) {
    		try  {
    			size = Imaging.getImageSize(path);
    		}
    		catch (Exception e) {
    			size = new Dimension(1000, 1000);
    		}
    	}
    	else if (size.width <0 ||  size.height<0){
    		size =  new Dimension(72,72);
    	}

    	// Unlike the queued path, a thumbnail that covers both dimensions is returned before the
    	// file's existence is checked, so it is served even for a deleted file.
    	BufferedImage result = getImageThumbnail(path);
  		    if (result==null || size.width > result.getWidth () || size.height > result.getHeight ()) {
  		    	if (!path.exists()) {
    		    	result = createTextImage(
    					MessagesLite.getString("FILE_NOT_FOUND") + " \n" + path.getName() + "\n " , new Dimension(320,320));
    	    	}
    	  		else if (imageCache.imageBlackListed(path)) {
    				String err = imageCache.getErrorMesage(path);
    				result = err!=null ? createTextImage(err, new Dimension(320,320)) : errorImage;
    			}
    			else {
    	  			// Loads in the calling thread; false tells the cache that no notifier is
    	  			// waiting.
    	  			result =  imageCache.loadImage(path, size, false);
    			}
       	}
    return 	result;	
    }
    
    /**
     * isGenericImage compares by identity, so only these two shared instances count, and none of
     * the per-message images that createTextImage builds.
     */
    private static final BufferedImage loadingImage = createTextImage(" ",  new Dimension(64,64));
    private static final BufferedImage errorImage = createTextImage("Error",  new Dimension(320,320));

    public static boolean isGenericImage(BufferedImage bi) {
    	return bi==loadingImage || bi==errorImage;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
//impl, 
//////////////////////////////////////////////////////////////////////////////////////////////////

    final Vector <ImageItem> firstClassmageLoadingList = new Vector <ImageItem> (50,50);
    /**
     * Both queues are FIFO, and every change to them made by this class happens while holding that
     * list's own monitor.
     */
    final Vector <ImageItem> imageLoadingList = new Vector <ImageItem> (100,100);

    /**
     * The first queued item whose addItem accepts the new one (same file and notifier) absorbs it,
     * possibly taking on its larger size; otherwise the new item is appended. Merging only happens
     * within one list.
     */
    private void addToList(ImageItem item, List <ImageItem> itemsList){
    	synchronized (itemsList){
	    	Iterator i = itemsList.iterator();
	    	while (i.hasNext()) {
	    		if (((ImageItem)i.next()).addItem(item)) {
	    			return;	// we were able to use the same list item to add this one - so we are done
	    		}
	    	}
	    	itemsList.add(item);
    	}
    }

    private void addRequest(ImageItem item, int priority) {
    	if (priority == kPriorityHigh) {
    		addToList(item, firstClassmageLoadingList);
    	}
    	else {
    		addToList(item, imageLoadingList);
    	}

    }
    
    /**
     * Takes the head of the high list, else the head of the normal list; it returns null when both
     * are empty, which stops the worker loop.
     */
    private ImageItem getNextLoadingItem() {
    	
    	ImageItem result = null;
    	synchronized (firstClassmageLoadingList) {
    		if (firstClassmageLoadingList.size() > 0) {
    			result = firstClassmageLoadingList.firstElement();
    			firstClassmageLoadingList.remove(0);
    		}
    	}
    	if (result==null) {
    		synchronized (imageLoadingList) {
        		if (imageLoadingList.size() > 0) {
        			result = imageLoadingList.firstElement();
        			imageLoadingList.remove(0);
        		}
        	}
    		
    	}
    	return result;
    }
        
    SwingWorker worker = null;
    /**
     * A worker is created only when the field is null, and done() clears it again so that a later
     * request can start a new one.
     */
    private void loadImages() {
    	if (worker==null) {
	    
	    	worker =  new SwingWorker() {
		
		        @Override
		        protected Object doInBackground ()
		        {
		        	while (load());
		        	// The loop above ends when load returns false, which happens when both queues
		        	// are empty or when an item threw; done then starts a new worker if anything
		        	// is still queued.
		        	return Boolean.TRUE;
		        }
		
				// Processes one queued item and returns true if one was handled without throwing.
				private boolean load() {
					boolean result = false;
		        	ImageItem item = getNextLoadingItem();
		        	if (item!=null) {
			        	try {
				        	//always copy the data when we need it.
				        	File file = item.getFile();
				        	Dimension size = item.getSize();
		 		        	if (!file.exists()) {
			        		    // A missing file is reported as kErrorLoading through publish and
			        		    // process on the EDT; it is not blacklisted.
			        		    publish(new SwingUpdater (item.getNotifier(), LoaderNotifier.kErrorLoading, MessagesLite.getString("IMAGE_FILE_NOT_FOUND"),  file));
			        		}
			        		else {
					            // If the cache already has the file at this size, loading is
					            // skipped and the notifier is simply told it is ready.
					            boolean publish = imageCache.hasImage (file, size);
					            if (!publish) {
					            	// The load size is raised to prefTNSize when the request fits
					            	// inside it, so the disk thumbnail is cut from a full-size
					            	// image; e.g. a 120x90 request loads 200x200, while a 300x200
					            	// request loads 300x200.
					            	boolean doThumbnail = item.needsThumbnailing () && DiskBasedThumbnails.shouldThumbnail (file);
					            	Dimension loadSize = size;
					            	if (doThumbnail) {
						                loadSize = (size.width <= DiskBasedThumbnails.prefTNSize.width
						                		&& size.height <= DiskBasedThumbnails.prefTNSize.height) ? DiskBasedThumbnails.prefTNSize : size;
		
					            	}
									BufferedImage image = imageCache.loadImage (file, loadSize, item.getHint(), item.getNotifier()!=null);
									if (doThumbnail) {
										MemoryManager.getDiskBasedThumbnailsCache().thumbnailImage (file, image);
									}
									// A null image sends no notification at all.
									publish = (null != image);
					            }

					            if (publish) {
					            	// SwingUpdater posts to the EDT itself, so this bypasses
					            	// publish.
					            	new SwingUpdater (item.getNotifier(), LoaderNotifier.kImageLoaded, "", file).updateUI ();
					            }
					        }
					        result = true;
			        	}
		        	    catch (Throwable e) {
		        	    	// Any Throwable blacklists the file, so the foreground loadImage calls
		        	    	// return an error image for it from then on. result stays false, which
		        	    	// ends this worker's loop.
		        	    	imageCache.blackListImage (item.getFile());
		        	    	new SwingUpdater (item.getNotifier(), LoaderNotifier.kErrorLoading, e.getMessage(), item.getFile()).updateUI ();
	        				if (e instanceof Exception) Debug.StackTrace ((Exception) e);
	        			}
			        }
		        	return result;
				}
		
				// this is being executed in EDT - bu SwingWorked contract
		        @Override
		        protected void process (List chunks)
		        {
		            // The chunks here come only from the file-not-found publish in load.
		            for (Iterator i = chunks.iterator (); i.hasNext ();) 
		            {
		                SwingUpdater swingUpdater = (SwingUpdater) i.next();
		                swingUpdater.updateUI ();
		               
		            }
		        }
		
		
        // can safely update the GUI from this method.
        @Override
        public void done() {
			//purge the current worker so a new one can be started
			AsynchImageLoader.this.worker = null;
			// a request queued after the loop found the queues empty gets a new worker
			if (!firstClassmageLoadingList.isEmpty() || !imageLoadingList.isEmpty()) {
				loadImages();
			}
        }
			 		};
    	}
    	// execute is called on every request, whether the worker was just created or already
    	// existed.
    	worker.execute();
	}
    

 
    public static BufferedImage createTextImage(String message, Dimension size) {
     return createTextImage(message, size, false);
  }
    
    public static BufferedImage createTextImage(String message, Dimension size, boolean showX) {
    	    	
    	// Requests above 640 in either dimension are scaled down to fit within 640x640, which
    	// keeps these placeholders small.
    	Dimension localSize = size;
    	if (size.width>640 || size.height>640) {
    		localSize = MyGeometry.scaleDownToFit(size, new Rectangle(640,640)).getSize();
    	}  	  	  	
    	
    	BufferedImage bi = new BufferedImage(localSize.width, localSize.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics ();
    	
		g.setColor(Color.white);
    	g.fillRect(0,0,localSize.width ,localSize.height );
    	g.setColor(Color.lightGray);
    	
    	// The -1 keeps the right and bottom edges of the border inside the image.
    	g.drawRect(0,0,localSize.width - 1,localSize.height - 1);
		if (showX) {
			g.drawLine(0, 0, localSize.width, localSize.height);
			g.drawLine(0,localSize.height, localSize.width, 0);
		}
		//text
		if (message!=null) {
			// Wider images get a 32-pixel margin; e.g. 320x320 gives a 256x256 text area at 32,32.
			Rectangle r = new Rectangle (localSize);
			if (r.width >240){
				r.grow(-32, -32);
			}
			
			// The font is 24 point when the width is over 200, and 16 point otherwise.
			StyledText text = new StyledText (message,
					new Font ("SansSerif", Font.PLAIN, localSize .width > 200 ? 24 : 16), Color.gray);

			SimpleTextBox.DrawTextBox (g, r, text, SimpleTextBox.CENTER, SimpleTextBox.CENTER);
		}
		g.dispose ();
		return bi;
    }
}
