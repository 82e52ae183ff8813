/*
 * Implements the legacy gallery upload. Each image becomes a set of a zoom and a thumbnail file,
 * watermarked by the chosen type, with an unwatermarked cover. Preparation rebuilds a temp folder,
 * thumbnails the images, writes control files and, outside compatible mode, zips the folder. The
 * upload sends the control files plus either the zip or the images folder, and post-upload asks
 * the server to unzip only when a zip exists.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GalleryUploaderLegacy extends GalleryUploader 
{
	/**
	 * Null in compatible mode or when zipping failed; it decides what is uploaded and whether the
	 * server is asked to unzip.
	 */
	File zipFile = null;
	
	public GalleryUploaderLegacy(WebUploadInfo info, Component parent) 
	{
		super(info, parent);
	}
	
        @Override
	protected void processFiles() 
	{
		Gallery g = info.getGallery();
		List list = g.getAllGalleryFiles();
		
		// the cover photo
		UploadedFile coverImage = new UploadedFile(
				g.getCoverImageFile(), // the image
				info.getCoverImageSize(), // cover size
				null, // no watermark
				info.isAutoEnhanceImages(), 
				info.isAutoSharpenImages(), 
				info.getAutoSharpenLevel(),
				false);
		coverImage.setImageType(UploadedFile.kCoverImage);
		uploadList.setCover(coverImage);
		
		if (list != null) 
		{
			Iterator<RotatedFile> it = list.iterator();

			while (it.hasNext()) 
			{									
				UploadedFile[] files = new UploadedFile[2];
				RotatedFile f = it.next();

				// zoom image
				boolean zoomWatermark = info.getWatermarkType() == WebUploadInfo.kZoomOnlyWatermark || info.getWatermarkType() == WebUploadInfo.kAllWatermark;
				String textWatermark = zoomWatermark ? info.getWateMark().getText() : null;
				// A null watermark text also leaves the file unwatermarked; otherwise each file
				// gets its own WaterMark built from the info's.
				WaterMark waterMark = textWatermark == null ? null : new WaterMark(info.getWateMark());
                                UploadedFile zoom = new UploadedFile(f, info.getZoomImageSize(), waterMark, info.isAutoEnhanceImages(), info.isAutoSharpenImages(), info.getAutoSharpenLevel(), false);
				zoom.setImageType(UploadedFile.kZoomImage);		
				files[0] = zoom;				

				// thumbnail image
				boolean tnWatermark = info.getWatermarkType() == WebUploadInfo.kAllWatermark;
				textWatermark = tnWatermark ? info.getWateMark().getText() : null;
				waterMark = textWatermark == null ? null : new WaterMark(info.getWateMark());
				UploadedFile tn = new UploadedFile(f, info.getSmallImageSize(), waterMark, info.isAutoEnhanceImages(), info.isAutoSharpenImages(), info.getAutoSharpenLevel(), false);
				tn.setImageType(UploadedFile.kTNImage);
				files[1] = tn;
				
				uploadList.add(new UploadedFileSet(f, files));
			}
		}

                uploadList.processFileList(info);
	}
	
        @Override
	protected ArrayList<File> createControlFiles() throws Exception 
	{
		WebControlFiles controlFiles = new WebControlFiles(thumbBase, info, uploadList);
		return controlFiles.createControlFiles();
	}
	
        @Override
	public void prepareForUpload() 
	{				
		try 
		{
			// prepare folders
			File tempFolder = BridevikUtils.getTempFolder();
			// Output lives in <temp>/<gallery name>/web, and that gallery folder is deleted first
			// so files from an earlier run are not uploaded.
			thumbBase = new File(new File(tempFolder, info.getGallery().getName()), "web");
			
			if (thumbBase.getParentFile().exists()) 
			{
				new MyFileSystem();                            

                        	MyFileSystem.delete(thumbBase.getParentFile());					
			}
			
			thumbBase.mkdirs();
					
		
			// process thumbnails
			long start = new Date().getTime();			
			// Sets the shared canceled flag that doUpload checks before uploading.
			canceled = thumbnailList();
			Debug.debug("Total upload time: " + (new Date().getTime() - start));		

			// if good create control files			
			if (!canceled) 
			{				
				// control file
				controlFileList = createControlFiles();
				
				// create zip only when not in compatible mode
				if (!info.getCompatibaleMode()) 
				{
					zipFile = createZipArchive(thumbBase);
					
					if (null == zipFile) 
					{
                                            SwingTools.showMessageDialog(parent, Messages.getString("GALLERY_UPLOADING_ERR") + "\n");
					}
				}
			} 
			else 
			{
                            showCanceledMessage();
			}
		} 
		catch (Exception e) 
		{
			Debug.debug("Error uploading - " + e.getMessage());
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, Messages.getString("GALLERY_UPLOADING_ERR") + "\n" + e.getLocalizedMessage());
		}
	}
	
        @Override
	protected int uploadGalery() throws Exception 
	{
		ArrayList<File> files = new ArrayList<File>();
				
		files.addAll(controlFileList);
				
		// upload the zip file when present, else the images folder directly
		if (null != zipFile && zipFile.exists()) 
		{
			files.add(zipFile);
		} 
		else 
		{
			files.add(new File(thumbBase, "images"));
		}
				
		int result = uploadGalery(files);
				
		return result;
	}	
	
        @Override
	protected void markUplodedFiles() 
	{
		// Files are marked uploaded only in compatible mode; zipped uploads mark nothing.
		if (info.getCompatibaleMode()) 
                {
                    super.markUplodedFiles();
		}
	}

        @Override
	protected boolean postUpload() throws Exception 
	{
		// With no zip there is nothing to unzip, so post-upload succeeds at once.
		return (null == zipFile) ? true : requestGalleryUnzip(zipFile.getName());
	}
	
        @Override
	protected String getGalleryLoginURL() 
	{
		// Login page address with the event ID passed as the UserID parameter.
		return "http://www.photo-gallery.example/proofbook/login.asp?UserID=" + info.getEventID();
	}	
}
