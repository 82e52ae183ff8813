/*
 * Uploads a web gallery from a background worker. doUpload calls createUploadList, processFiles,
 * prepareForUpload, uploadGalery and postUpload in that order. It then marks uploaded files, saves
 * the list and notifies the user, unless a step set canceled, the host could not be resolved
 * (result 1), or postUpload returned false. Subclasses supply processing, control files, upload
 * and post-upload steps, and the factory picks one by gallery style. Shared fields link the steps:
 * thumbBase, set during preparation, is read by thumbnailing and zipping, and ftpFileUploader, set
 * by the FTP upload, is read when marking files. Thumbnails are built by up to two threads sharing
 * one key queue, and failed sets are retried one at a time.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyZip;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.delivery.upload.UploadFileList;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.porting.Porting;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingworker.SwingWorker;

public abstract class GalleryUploader 
{	
        /**
         * Upload settings; the gallery, event ID, watermark and sizes all come from here.
         */
        WebUploadInfo info;
        UploadedFileList uploadList;
        Component parent;
        /**
         * Set by subclasses after thumbnailing; doUpload checks it before uploading and again
         * before post-upload.
         */
        boolean canceled=false;
        /**
         * Root folder for generated gallery files; it must be set before thumbnailList,
         * ThumbnailerThread or createZipArchive run, since each builds paths from it.
         */
        File thumbBase;
        ArrayList<File> controlFileList;
        String dstFileName=null;
        /**
         * Stays null until uploadGalery(files) runs; markUplodedFiles then does nothing.
         */
        UploadFileList ftpFileUploader=null;
	
        protected GalleryUploader(WebUploadInfo info, Component parent) 
        {
            this.info = info;
            this.parent = parent;		
        }
	
        /**
         * New-style galleries get GalleryUploaderNew; all others get GalleryUploaderLegacy.
         */
        public static GalleryUploader factoryMethod(WebUploadInfo info, Component parent) 
        {
            return info.isNewStyleGalery() ? new GalleryUploaderNew(info, parent) : new GalleryUploaderLegacy(info, parent);
        }

        public void upload() 
        {
            // The work runs off the event thread so dialogs stay responsive; done is empty and the
            // result is ignored, because doUpload catches its own exceptions.
            SwingWorker worker = new SwingWorker() {
		
                @Override
		protected Object doInBackground() 
                {
                    doUpload();
                    return Boolean.TRUE;
		}
		
                @Override
		public void done() 
                {        
		}		
            };		
            worker.execute();
        }
	
        /**
	 * the uploading code
	 */
        protected void doUpload() 
        {	
            // Any exception from a step is logged and shown in one error dialog and is not
            // rethrown, so the worker always ends normally.
            try 
            {	
                createUploadList();			
                processFiles();			
                prepareForUpload();
                
                if (!canceled) 
                {
                    int uploadResult = uploadGalery();
                    
                    // The conditions short-circuit, so postUpload (for example a server unzip
                    // request) runs only after an upload that did not return 1.
                    if (!canceled && 1 != uploadResult && postUpload()) 
                    {
                        markUplodedFiles();
                        // Saving happens after marking, so the stored list records which files
                        // reached the server.
                        uploadList.save();
                        showUplodedMessage();
                    }
                }
            } 
            catch (Exception e) 
            {
                Debug.debug("Error uploading - " + e.getMessage());
                Debug.debug(e);
                showMessageDialog(Messages.getString("GALLERY_UPLOADING_ERR") + "\n" + e.getLocalizedMessage());
            }
        }
	
        /**
	 * create and initelized the uploadList object
	 */
        protected void createUploadList() 
        {
            // A fresh list is built on each run, named after the gallery, and processFiles then
            // fills it.
            uploadList = new UploadedFileList(info.getGallery().getName());
        }
	
        /**
	 * process prepare and format the files for the upload list (the uploadd file list array)
         * update upladlist with all the files that need to be uplod
	 */
        protected abstract void processFiles();

        /**
	 * Prepare files and other part of the upload.
         * create the thumbnails, do any watermarking and create any control 
         * files required for the gallery
	 */
        protected abstract void prepareForUpload();

        /**
	 * Upload the gallery to the host serv.
         * 
         * upload content (i.e. the files) to the web hosting
         * 
	 * @return how the upload was done
	 * 		0  uploaded
	 * 		1  host could not be resolved
	 * 		2  uplod fail or canceled
	 * @throws Exception
	 */
        protected abstract int uploadGalery() throws Exception;

        /**
	 * run anything after the upload process is completed
         *  
         *      post upload processing
         * 
	 * @return true if not need to cancel pross
	 * @throws Exception
	 */
        protected abstract boolean postUpload() throws Exception;

        /**
	 * @return a url wher we can login after the upload is finished
	 */
        protected abstract String getGalleryLoginURL();

        protected void markUplodedFiles() 
        {
            if (null != ftpFileUploader) 
            {
                // Only files the FTP uploader reports as sent are marked.
                uploadList.markUploadedFiles(ftpFileUploader.getUploadedFiles());
            }
        }
	
        /**
         * Passed with index 0 when naming the cover file in thumbnailList; subclasses may override
         * it.
         */
        protected boolean bCoverWebSafe() 
        {
            return true;
        }
	
        /**
	 * ThumbnailProcessor is a multi- threaded thumbnail processor using up to two worker threads
	 *
	 */
        public class ThumbnailProcessor 
        {
            /**
             * Uses one or two workers: 8 cores give min(8,2)=2, and 1 core gives 1.
             */
            int workerCount = Math.max(1, Math.min(java.lang.Runtime.getRuntime().availableProcessors(), 2));
            /**
             * Shared map from key to file set, taken from the upload list; it is only read through
             * the synchronized getUploadedFileSet.
             */
            Map<String, UploadedFileSet> fileList;
            SafeProgressMonitor progressMonitor;	
            /**
             * Queue of keys not yet taken, copied from the map's key set so workers can remove
             * entries without changing the map.
             */
            ArrayList<String> keys;
            /**
             * Keys whose load threw; they are retried one by one on the calling thread after all
             * workers finish.
             */
            ArrayList<String> errorKeys;			
            /**
             * Set from the progress monitor or by a failed retry; once true, getKey hands out no
             * more keys.
             */
            boolean isCanceled;
            int imageCount;						
            ArrayList<ThumbnailerThread> workers = new ArrayList<ThumbnailerThread>();	
            /**
             * Start time in milliseconds, used by reportProgress to estimate remaining time.
             */
            long start;
	
            /**
             * 
             * @param uploadList list of files to thumbnail
             * @param progressMonitor progress monitor to update progress
             */
            public ThumbnailProcessor(UploadedFileList uploadList, SafeProgressMonitor progressMonitor) 
            {
                super();
                this.imageCount = uploadList.getImageCount();
                this.fileList = uploadList.getFileList();
                this.progressMonitor = progressMonitor;
                this.errorKeys = new ArrayList<String>();
                keys = new ArrayList<String>();
                
                Iterator<String> it = fileList.keySet().iterator();
                while (it.hasNext()) {
				keys.add(it.next());
		}
            }
	
            public boolean doThumbnails() throws Exception 
            {
		Debug.debug("processors: " + Runtime.getRuntime().availableProcessors() + "     loading threds: " + workerCount);

		// Taken before the workers start, so the estimate covers only set thumbnailing.
		start = new Date().getTime();			
						
		// All workers start first and are then joined, so errorKeys is complete before the retry
		// pass reads it.
		for (int i = 0; i < workerCount; i++) 
                {
                    workers.add(new ThumbnailerThread(this));
                    workers.get(i).start();
		}								
		
                for (int i = 0; i < workers.size(); i++) 
                {
                    workers.get(i).join();
		}
				
                if (errorKeys.size() > 0) 
                {
                    // we have full memory oom files and need to try to load them on a single processor...
                    File currentFile = new File("unknown");

                    try 
                    {
                        // This thread object is never started; load is called directly, so the
                        // failed sets are redone one at a time on the current thread.
                        ThumbnailerThread errorHandler = new ThumbnailerThread(this);

                        for (String key : errorKeys) 
                        {
                            UploadedFileSet fileSet = getUploadedFileSet(key);
                            // Remembered before loading, so the error message names the file whose
                            // set failed.
                            currentFile = fileSet.getOriginal();
                            errorHandler.load(fileSet);
                        }
                    } 
                    catch (Throwable th) 
                    {							
                        String msg = "Error creating gallery files.\n\n" + currentFile + "\n\n" + th.getMessage();
                        Debug.debug(msg);
                        Debug.debug(th);
                        SwingTools.showMessageDialog(parent, msg, "Upload Error", JOptionPane.ERROR_MESSAGE);							
                        isCanceled = true;
                    }
		}
				
		return isCanceled;				
            }
	
            private int getProgressIndex() 
            {
                // Keys already taken count as done even while in progress. Example: 100 images, 30
                // still queued and 2 failed give 68. Failed keys stay counted out during the retry
                // pass.
                return imageCount - keys.size() - errorKeys.size();
            }

            public void memoryCleanup() 
            {
                // Clears the image cache whenever the progress index is a multiple of 10,
                // including 0.
                if (0 == getProgressIndex() % 10) 
                {
                    MemoryManager.getImageLoader().clearCache();
                    Debug.TempMemoryStatus2("Thumbnailong images for gallery: " + getProgressIndex());	
                }				
            }
	
            /**
             * Synchronized so two workers never take the same key; returning null ends a worker's
             * loop.
             */
            public synchronized String getKey() 
            {
		String result = null;
				
		if (keys.size() > 0 && !isCanceled) 
                {
                    result = keys.get(0);
                    keys.remove(0);
		}
				
		return result;
            }
	
            public synchronized void addErrorKey(String key) 
            {
                errorKeys.add(key);
            }
	
            public synchronized UploadedFileSet getUploadedFileSet(String key) 
            {
                return fileList.get(key);
            }
	
            public synchronized void reportProgress() 
            {
                long passed = new Date().getTime() - start;
                // Estimates the remaining time as passed*imageCount/done - passed, then converts
                // milliseconds to seconds; the max guards against dividing by zero. Example: 20000
                // ms passed, 100 images, 25 done gives 80000 - 20000 = 60000 ms, so 60 s.
                long remaining = (int) ((passed * imageCount) / Math.max(1, getProgressIndex()) - passed) / 1000; //seconds
                // Splits the seconds into parts: 60 s gives 0 hours, 1 minute and 0 seconds, which
                // the branch below shows as "1.00 min.".
                int hours = (int) remaining / 3600;
                remaining = (int) remaining % 3600;
                int minutes = (int) remaining / 60;
                remaining = (int) remaining % 60;
                int seconds = (int) remaining;						
                String remaininMessage;
		
                if (hours > 0) 
                {
                    // Shown as zero-padded hh:mm:ss when at least one hour remains, for example
                    // 3725 s gives "01:02:05".
                    remaininMessage = (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
                }
                else if (minutes > 0) 
                {
                    remaininMessage = minutes + "." + (seconds < 10 ? "0" : "") + seconds + " min.";
                } 
                else 
                {
                    remaininMessage = seconds + " sec.";
                }
				
		Object[] arams = {"" + getProgressIndex(), "" + imageCount};    
		// The monitor's return value replaces isCanceled, so a true result stops getKey from
		// handing out further keys.
		isCanceled = progressMonitor.UpdateProgress(MessageFormat.format(Messages.getString("GALLERY_UPLOADING_GENERATE_TN_PROGRES"), arams) + " (" + remaininMessage + ")", getProgressIndex());				
            }
			
	
            /**
             *  ThumbnailerThread each thread thumbnailing a fileset as long there are filesets in queue
             */
            class ThumbnailerThread extends Thread 
            {
                ThumbnailProcessor thumbnailProcessor;
                /**
                 * Each worker has its own thumbnailer, so the two threads share no thumbnailing
                 * state.
                 */
                TumbnaileImages thumnailer;
                Exception exception = null;
			
		ThumbnailerThread(ThumbnailProcessor thumbnailProcessor) 
                {
                    this.thumbnailProcessor = thumbnailProcessor;
                    // New-style galleries write straight into thumbBase; legacy ones write into
                    // its "images" subfolder.
                    thumnailer = new TumbnaileImages(info.isNewStyleGalery() ? thumbBase : new File(thumbBase, "images"));
		}
						
                @Override
		public void run() 
                {
                    String key = null;
                    key = thumbnailProcessor.getKey();
			
                    // Loops until getKey returns null, meaning the queue is empty or the run was
                    // canceled.
                    while (key != null) 
                    {
                        UploadedFileSet fileSet = thumbnailProcessor.getUploadedFileSet(key);
							
                        try 
                        {
                            load(fileSet);
                            key = thumbnailProcessor.getKey();
                        } 
                        catch (OutOfMemoryError oom) 
                        {
                            Debug.debug("ThumbnailerThread.run - OOM with: " + fileSet.getOriginal());
                            Debug.debug(oom.getMessage());		
                            MemoryManager.getImageLoader().clearCache();
                            Debug.TempMemoryStatus2("Thumbnailong images for gallery: " + getProgressIndex());	
                            thumbnailProcessor.addErrorKey(key);
                            key = thumbnailProcessor.getKey();
                            Debug.brief_pause();
                        } 
                        catch (Exception e) 
                        {
                            // Other failures are also queued for retry rather than stopping the
                            // worker.
                            Debug.debug("ThumbnailerThread.run - Exception with: " + fileSet.getOriginal());
                            Debug.debug(e.getMessage());
                            thumbnailProcessor.addErrorKey(key);
                            key = thumbnailProcessor.getKey();
                            Debug.brief_pause();
                        }
                    }
		}
						
                /**
                 * Progress is reported only after the whole set is thumbnailed, so a failed set
                 * does not advance the counter here.
                 */
                public void load(UploadedFileSet fileSet) throws Exception 
                {
                    uploadFileSet(fileSet, 1);
				
                    // report progress to main thread
                    thumbnailProcessor.reportProgress();
				
                    // memory cleanup ...
                    ThumbnailProcessor.this.memoryCleanup();
                }
		

		/**
		 * Thumbnails every not yet uploaded file of the set, retrying up to three times on out of memory.
		 */
		private void uploadFileSet(UploadedFileSet fileSet, int trial) throws Exception 
                {
                    // The image returned by one thumbnailImage call is passed into the next call
                    // for the same set.
                    BufferedImage image = null;
			
                    try 
                    {						
                        UploadedFile[] uploadedFiles = fileSet.getUploadedFiles();

                        if (uploadedFiles != null && uploadedFiles.length > 0) 
                        {
                            for (int i = 0; i < uploadedFiles.length; i++) 
                            {
                                if (uploadedFiles[i] != null) {
                                    // Files already uploaded are not thumbnailed again but are
                                    // still marked thumbnailed, so the failure check in
                                    // thumbnailList treats them as done.
                                    if (!uploadedFiles[i].isUploaded()) {									
                                            image = thumnailer.thumbnailImage(uploadedFiles[i], image, uploadedFiles[i].getGalleryFileName(fileSet.getUniqeIndex()));
                                    }

                                    uploadedFiles[i].setThumbnailed(true);
                                }
                            }
                        }
                    } 
                    catch (OutOfMemoryError oom) 
                    {
				
                        image = null;

                        // trial starts at 1 and recurses while below 3, giving three attempts in
                        // all; the third out-of-memory error is rethrown. Each retry restarts from
                        // the set's first file.
                        if (trial < 3) 
                        {
                            Debug.brief_pause(3000);
                            MemoryManager.getImageLoader().clearCache();
                            Debug.debug(oom);
                            Debug.TempMemoryStatus2("Thumbnailong images for gallery: " + getProgressIndex());	
                            uploadFileSet(fileSet, trial + 1);
                            image = null;
                            return;
                        }
					
                        throw oom;
                    } 
                    finally 
                    {					
                        image = null;
                    }									
		}		
            }
	}
	
	
	/**
	 * first thumbnail all files and then watrmarking... as threaded operation.
         * 
         * thumbnail and watermark the remaining image in the uploadlist (i.e. skip the ones already uplod)
         * 
         * 
	 * @return true if canceled
	 * @throws Exception
	 */
	public boolean thumbnailList() throws Exception 
        {
            // Used as the progress maximum and for the average time in the debug line.
            int imageCount = uploadList.getImageCount();
            SafeProgressMonitor progressMonitor = new SafeProgressMonitor(
                    parent,
                    Messages.getString("GALLERY_UPLOADING_GENERATE_TN"),
                    Messages.getString("GALLERY_UPLOADING_GENERATE_TN") +  "      -      " +  Messages.getString("ORDER.PROCESSING"),
                    0,
                    imageCount);

            try 
            {
                // Same output folder rule as ThumbnailerThread, but this thumbnailer handles only
                // the cover.
                TumbnaileImages thumbnailer = new TumbnaileImages(info.isNewStyleGalery() ? thumbBase :  new File(thumbBase, "images"));
                boolean isCanceled = progressMonitor.isCanceled();

                UploadedFile cover = uploadList.getCover();
                Map<String, UploadedFileSet> fileList = uploadList.getFileList();		

                // Exceptions from the cover or the processor are only logged; the failure check
                // below then catches any files left unthumbnailed.
                try 
                {
                    // do Cover
                    if (!cover.isUploaded()) {
                            // The cover is done first, on this thread, with gallery index 0.
                            thumbnailer.thumbnailImage(cover, null, cover.getGalleryFileName(0, bCoverWebSafe()));
                    }

                    long start = new Date().getTime();
                    MemoryManager.getImageLoader().clearCache();
                    Debug.TempMemoryStatus2("Before we start");						
					
                    // Process... the real meat is here
                    ThumbnailProcessor thumbnailProcessor = new ThumbnailProcessor(uploadList, progressMonitor);
                    isCanceled = thumbnailProcessor.doThumbnails();										

                    MemoryManager.getImageLoader().clearCache();
                    Debug.TempMemoryStatus2("After we are done");	
                    long end = new Date().getTime() - start;
                    Debug.debug("thumbnailList: Total (" + imageCount + " images): " + (end / 1000) + "   Avrage: " + ((float) end / imageCount / 1000));

                } 
                catch (Exception e) 
                {
                    Debug.debug("Handled excpetion in UploadList.thumbnailList (thumbnailPair): " + e.getMessage());
                    Debug.debug(e);
                }
	
                // The monitor is closed before any confirmation dialog is shown.
                progressMonitor.close();
		//detect failer
                if (!isCanceled) 
                {
                    // A failure means the cover is not thumbnailed, or some set is neither
                    // thumbnailed nor already uploaded.
                    boolean failureThumbnailing = !cover.isThumbnailed();

                    for (String key : fileList.keySet()) 
                    {
                        UploadedFileSet fileSet = fileList.get(key);
                        failureThumbnailing |= !fileSet.isThumbnailed() && !fileSet.isUploaded();
                    }

                    if (failureThumbnailing) 
                    {
                        String errFiles = "";
                        int i=0;
						
                        // Lists sets not marked thumbnailed; after the 11th path, ++i becomes 11
                        // (>10), so "...." is added and the loop stops.
                        for (String key : fileList.keySet()) 
                        {
                            UploadedFileSet fileSet = fileList.get(key);
							
                            if (fileSet.isThumbnailed()) {
                                    continue;
                            }
							
                            errFiles += fileSet.getOriginal().getPath()+"\n";
							
                            if (++i > 10) 
                            {
                                errFiles +="....\n";
                                break;
                            }
                        }
						
                        String meg = Messages.getString("GALLERIES_ERROR_TUMBNAILING1") + "\n\n" + errFiles + "\n\n" + Messages.getString("GALLERIES_ERROR_TUMBNAILING2")+"\n\n";
                        // OK continues with the files that did succeed; Cancel makes the method
                        // report canceled.
                        isCanceled = SwingTools.showConfirmDialog(parent, meg , "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION;
                    }
                }
				
                return isCanceled;
            } 
            catch (Exception e) 
            {
                // Closes the monitor before rethrowing, so a failure here does not leave the
                // dialog open.
                progressMonitor.close();
                throw e;
            }
        }
	
        protected void showCanceledMessage() 
        {
            showMessageDialog(Messages.getString("GALLERY_UPLOADING_CANCELED"));
        }
	
        protected void showMessageDialog(String msg) 
        {
            // The title comes from the look and feel's default for message dialogs.
            showMessageDialog(msg, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
        }

        protected void showMessageDialog(String msg, String title, int type) 
        {
            SwingTools.showMessageDialog(parent, msg, title, type);
	}
	
        protected void showUplodedMessage() 
        {
            // Posted to the event thread because showUplodedMessage is called from the background
            // worker.
            SwingUtilities.invokeLater(new Runnable() 
            {
                public void run() 
                {
                    Object[] options = {Messages.getString("GALLERY_UPLOADING_OKAY"), Messages.getString("GALLERY_UPLOADING_OPEN")};
                    String[] param = {info.getEventID()};
                    int response = SwingTools.showOptionDialog(parent,
                            MessageFormat.format(Messages.getString("GALLERY_UPLOADING_UPLOADED_NOTIFY"), (Object[]) param),
                            Messages.getString("GALLERY_UPLOADING_UPLOADED"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            null,
                            options,
                            options[1]);

                    // Index 1 is the second option, the "open" button, which opens the gallery
                    // login URL in the browser.
                    if (1 == response) 
                    {
                        String url = getGalleryLoginURL();
                        Porting.getPorting().openURL(url);
                    }
                }
            });		
	}
	
	
	/**
	 * create the control files required for the gallery
	 * @return the created control files
	 * @throws Exception
	 */
        protected abstract ArrayList<File> createControlFiles() throws Exception;

	/**
	 * create zip file
	 * 
	 * @param zipFolder
	 * @throws Exception
	 */
	protected File createZipArchive(File zipFolder) throws Exception 
        {
            new MyFileSystem();
            // The archive goes in a "zip" folder beside thumbBase, so it is not itself inside the
            // folder being zipped.
            File zipBase = new File(thumbBase.getParentFile(), "zip");            
            zipBase.mkdir();            
            MyZip zipper = new MyZip();

            File zipFile = new File(zipBase, "project.zip");

            // Any project.zip from an earlier run is removed before a new one is written.
            if (zipFile.exists()) 
            {
                MyFileSystem.delete(zipFile);
            }

            boolean succses = zipper.createZipFromFolder(parent, zipFile, zipFolder);
            // Returns null when zipping fails; callers use null to skip both the zip upload and
            // the unzip request.
            return succses ? zipFile : null;
        }
	
	/*
	 * check if a file exist on the web hosting
	 */
	protected boolean nameExist(List list, String name) 
	{
		// Matches names case-insensitively; each list element must be an FTPAdapter.ListItem,
		// otherwise the cast throws ClassCastException.
		for (Object obj : list) 
               {
			if (name.equalsIgnoreCase(((FTPAdapter.ListItem)obj).name)) 
                        {
				return true;
			}
		}	
		
		return false;
	}

	
	/**
	 * @return null when not set. else what ever host was...
	 */
	protected String getGalleriesConstantHost() 
	{
		return Gallery.getGalleriesConstantHost();
	}

	protected int uploadGalery(ArrayList<File> files) throws Exception 
	{				
		// resolvr even to host
		GalleriesHTTPUtils httpUtils = new GalleriesHTTPUtils();
		String constantHost = getGalleriesConstantHost();
		// A configured constant host takes priority; otherwise the host is looked up from the
		// event ID over HTTP.
		String webHost = constantHost == null ? httpUtils.resolveEventToHost(info.getEventID()) : constantHost;
		
		if (webHost == null) 
		{
                    showMessageDialog(Messages.getString("GALLERY_UPLOADING_CANT_RESOLVE"), Messages.getString("GALLERY_UPLOADING_ERR"), JOptionPane.ERROR_MESSAGE);
                    // Result 1 makes doUpload skip post-upload and marking.
                    return 1;
		}		
			
		// upload
		String directory[] =
		{
			"ProofBookWebSite/ProofBook",
			info.getEventID()
		};

		// Files go by FTP on port 21 into the "ProofBookWebSite/ProofBook" folder under a
		// subfolder named by the event ID, using the label's FTP account.
		ftpFileUploader = new UploadFileList(
			parent, 
			webHost, 
			PrivateLabelManager.getFTPUser(),
			PrivateLabelManager.getFTPPassowrd(), 
			21,
			"ProofBookWebSite/ProofBook",
			info.getEventID(),
			files);

		boolean uploadResult = ftpFileUploader.upload();
			
		if (!uploadResult) 
		{
                    showMessageDialog(Messages.getString("GALLERY_UPLOADING_CANCELED"));
		}
		else 
		{
                    // Gallery info is sent to the server only after a successful FTP upload, with
                    // the image count, cover text, gallery name and cover file name.
                    httpUtils.updateGalleryInfo(
                        info.getEventID(), 
			info.getGallery().getNumberOfImsges(),
			false,
			info.getCoverText(),
			info.getEventID(),
			info.getGallery().getName(),
			info.getCoverFile().getName());
		}
			
		Debug.TimeStamp("uploadGalery - upload");
		// Returns 0 on success and 2 when the FTP upload fails or is canceled.
		return uploadResult ? 0 : 2;
	}	   
        

    /**
     * asks the server to unzip the uploaded file and waits until it reports the unzip is done
     * @param uploadname name of the uploaded file 
     * @return true if unziped was good
     * @throws Exception 
     */
    protected boolean requestGalleryUnzip(String uploadname ) throws Exception 
    {		
    	// request unzip
    	if (info.getCompatibaleMode()) 
        {
    		// not needed - return success
    		return true;
    	}            
        
        SafeProgressMonitor progressMonitor = new SafeProgressMonitor(
                                parent,             // parent form
				 "Finalizing",		// message
				"",					// note
				0,				// min
				10);				// max

        // Zero popup delay shows the monitor at once, because the waits below take several
        // seconds.
        progressMonitor.setMillisToDecideToPopup(0);	
        GalleriesHTTPUtils httpUtils = new GalleriesHTTPUtils();
    try 
    {
        String requestid = null;
            
        // Asks up to five times, each after a 2 s pause, until the server returns a request ID; if
        // none arrives, the method returns false.
        for (int i = 0; requestid == null && i < 5; i++) 
        {
            Debug.brief_pause(2000);
            String reply = httpUtils.requestGalleryUnzip(info.getEventID(), uploadname);
				
            if (null != reply) 
            {
                requestid = reply.trim();
            }
        }

        if (null == requestid) 
        {
            return false;
        }

        long start = System.currentTimeMillis();
        // Polls every 2 s for up to 600000 ms (10 minutes) until the server replies "YES". The
        // monitor's maximum is set in milliseconds to match elapsed.
        final long max_wait = 600000;//milliseconds -  default 10 minutes max wait for answer
        
        SafeProgressMonitor finalProgressMonitor = progressMonitor;
        
        try 
        {
            finalProgressMonitor.setMaximum((int) max_wait);
            long elapsed = 0;

            // The loop ends on timeout or user cancel, and the method then returns false.
            for (int i = 0; elapsed < max_wait && !finalProgressMonitor.isCanceled(); i++) 
            {
                elapsed = System.currentTimeMillis() - start;
                finalProgressMonitor.UpdateProgress(elapsed);

                Debug.brief_pause(2000);
                String reply = httpUtils.requestGalleryUnzipped(info.getEventID(), requestid);

                if (null != reply && reply.trim().equals("YES")) 
                {
                    return true;
                }				
            }
         }
         finally 
         {
             if (finalProgressMonitor != null) 
             {
                finalProgressMonitor.close();
             }
         }
    } 
    catch (Exception e) 
    {
    	throw e;
    }
    finally 
    {
    	if (progressMonitor != null) 
        {
            progressMonitor.close();
        }
    }

    return false;
  }
	
  public WebUploadInfo getInfo() 
  {
      return info;
  }
}
