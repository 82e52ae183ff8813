package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.plugins.webgalleries.GalleriesUtils;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This object will handle upload of a gallery set.
 * <p>
 * Mini description of the upload sequence.
 * <ul>
 * <li>Thumbnails are created on the local host for all sizes we need.
 * 	- A set of thumbnails and square thumbnails
 * 	- zoom images
 * 		Note: We generate 8 different images, one for every size we need
 * <li>An info file is created that has the instructions to the server how to place
 *     the images on the pages
 * <li>Unless in compatible mode, the files are packaged into a .zip archive and uploaded all at once.
 * <li>In compatible mode the files are uploaded one at a time.
 * <li>After upload is done we ask the server to unzip the archive and populate the gallery.
 * </ul>
 */
public class GalleryUploaderNew extends GalleryUploader 
{

	File zipFile = null;
	
	/**
	 * Index 3 is the thumbnail entry. processFiles replaces it with the user's size, and
	 * createControlFiles later writes that same width as "thumbsize". The array is static, so the
	 * change is seen by every instance.
	 */
	private static  final Dimension[] imageSizes = 
		new Dimension[] 
		      	{ new Dimension(702, 702), new Dimension(558, 558), new Dimension(424, 424), new Dimension(120, 120),
		      		new Dimension(130, 130), new Dimension(100, 100), new Dimension(66, 66), new Dimension(1000, 1000) };
	private static  final boolean[] imageTSquareTpe =
		new boolean[] { false, false, false, false, true, true, true, false, };
	private static  final boolean[] zoomImages = 
		new boolean[] { true, true, true, false, false, false, false, true };
	
	private static final String[] imageFolders = 
			new String[]{"vl", "vm", "vs", "ts", "ll", "lm", "ls", "or"}; 

	private static File index_php = null;
	private static File htaccess  = null;
	
	public GalleryUploaderNew(WebUploadInfo info, Component parent) 
	{
		super(info, parent);
		
	}

	@Override
	protected boolean bCoverWebSafe()
	{
		return false;
	}
	
	@Override
	protected void processFiles() 
	{
		// update the thumbnail size based on user selection
		imageSizes[3] = new Dimension(info.getNewThumbnailSize(), info.getNewThumbnailSize());
		
		Gallery g = info.getGallery();
		
		List list = g.getAllGalleryFiles();
		File coverFile = g.getCoverImageFile();

		
		int coverwidth = 0;
        try
        {
        	Dimension coverSize = Imaging.getImageSize(coverFile);
        	// Landscape covers get 700; square and portrait covers get 504. If the size cannot be
        	// read, 700 is used.
        	coverwidth = coverSize.width > coverSize.height ? 700 : 504;
        }
        catch(Exception exc)
        {
        	coverwidth = 700;        	
        }

        UploadedFile coverImage = new UploadedFile(g.getCoverImageFile(), coverwidth, null, info.isAutoEnhanceImages(), info.isAutoSharpenImages(), info.getAutoSharpenLevel(), true);
        coverImage.setImageType(UploadedFile.kCoverImage);
        uploadList.setCover(coverImage);
		
		
		if ( list != null )
		{
			Iterator<RotatedFile> it = list.iterator();
			RotatedFile f;
			
			while (it.hasNext()) 
			{
				UploadedFile[] files = new UploadedFile[imageSizes.length];
				
				f = it.next();
				WaterMark textWatermark;
				// Watermark type 2 marks only the zoom images. Type 3 marks the thumbnails too.
				// Any other type leaves both null.
				boolean zoomWatermark = info.getWatermarkType() == WebUploadInfo.kZoomOnlyWatermark ||
										info.getWatermarkType() == WebUploadInfo.kAllWatermark;
				textWatermark =  zoomWatermark ?
						new WaterMark(info.getWateMark()) : null;
				boolean tnWatermark = info.getWatermarkType() == WebUploadInfo.kAllWatermark;
				WaterMark tnTextWatermark =  tnWatermark ?
						new WaterMark(info.getWateMark()) : null;
				
				// The four static arrays are read by the same index, so they must all keep the
				// same length of eight entries.
				for ( int i=0; i < imageTSquareTpe.length; i++)
				{
				     UploadedFile uImage = new UploadedFile(f, imageSizes[i].width, zoomImages[i] ? textWatermark :  tnTextWatermark , info.isAutoEnhanceImages(), info.isAutoSharpenImages(), info.getAutoSharpenLevel(), imageTSquareTpe[i], true);
				     // Zoom images are type 2 and the rest type 3; the cover is set to type 1.
				     uImage.setImageType(zoomImages[i] ? UploadedFile.kZoomImage : UploadedFile.kTNImage);
				     uImage.setSubFolder(imageFolders[i]);
					 files[i] = uImage;
				}

				
				uploadList.add(new UploadedFileSet(f, files));
			}
			
		}
		
		
        uploadList.processFileList(info);
		
	}


	@Override
	protected ArrayList<File> createControlFiles() throws Exception
	{
		ArrayList<File> result = new ArrayList<File>();
		
		xmlCollector xmlInfo = new xmlCollector();


		Gallery 	gallery = info.getGallery();
		FileOutputStream 	os; 

        
        
        // The nesting is root > info, then thumbsize, then categories > category > image. The
        // closeNode calls below must follow this order.
        xmlInfo.startNode("root");
        //	Creating xml file that will have information about all files that need to be uploaded.
        
        //  General  information
        xmlInfo.startNode("info");
        
        xmlInfo.addItem("version", ApplicationEnvironment.getStrVersion());

        xmlInfo.closeNode();

        // Thumbnail info
        
        xmlInfo.addItem("thumbsize", 	"" + imageSizes[3].width);
        
        // list of categories in the gallery
        xmlInfo.startNode("categories"); 
        
        
        List<GalleryCategory> categories = gallery.getCategories();
        
        Iterator<GalleryCategory> it = categories.iterator();
        int categoryIndex = 1;
        while ( it.hasNext() )
        {
			GalleryCategory category =  it.next();
			xmlInfo.startcategoryNode(category.getName() , categoryIndex++);
			
			List<RotatedFile> fileList = category.getFiles(); 
			Iterator<RotatedFile> fileIt = fileList.iterator();
			
			int fileIndex = 1;
			while ( fileIt.hasNext() )
	        {
	        	RotatedFile file = fileIt.next();
	        	// The id is built by string concatenation, not addition, and categoryIndex was
	        	// already incremented above, so the first image of the first category gets "20000"
	        	// + "1", giving "200001".
	        	xmlInfo.startImageNode("" + categoryIndex*10000 + fileIndex, fileIndex++ );
	        	xmlInfo.addItem("originalName", file.getName());
	        	xmlInfo.addItem("originalPath", file.getPath());
	        	xmlInfo.addItem("displayName", ImageUtils.getFileName(file));
	        	
	        	UploadedFileSet fileSet = uploadList.getFileSetForFile(file);
	        	
	        	if ( fileSet != null )
	        	{
		        	int uniqeIndex = fileSet.getUniqeIndex();
		        	UploadedFile[] files = fileSet.getUploadedFiles();
		        	// The name shown to the server comes from the first (vl) file's gallery name,
		        	// with any leading folders removed.
		        	String fileNamePlusPath =  files[0].getGalleryFileName(uniqeIndex);
		        	
		        	String fileName = fileNamePlusPath.substring(fileNamePlusPath.lastIndexOf(File.separator) + 1);
		        	
		        	xmlInfo.addItem("fileName", fileName);

		        	
		        	if ( files != null && files.length > 0 )
		        	{
		        		for ( int i=0; i< files.length; i++)
		        		{
		        			// Square entries (indexes 4 to 6) are left out, so only the vl, vm,
		        			// vs, ts and or sizes are listed for each image.
		        			if ( ! files[i].isSquareImage() )
		        			{
		        				xmlInfo.addImageSize(files[i].getSubFolder(), files[i].getRequiredImageSize());
		        			}
		        		}
		        	}
	        	}
	        	
	        	xmlInfo.closeNode();
	        } // images end 
            
    	    // Closes the category opened by startcategoryNode.
    	    xmlInfo.closeNode();
        } // categories end
        
	    // Closes "categories".
	    xmlInfo.closeNode();
        
	    // Closes "root".
	    xmlInfo.closeNode();

	    // info.xml is written into the "web" folder next to gallery_images, so it ends up inside
	    // the archive zipped from that folder.
	    File infoFile = new File(thumbBase.getParentFile(), "info.xml");

	    os = new FileOutputStream(infoFile );
	    try
	    {
        // getBytes() uses the platform default charset.
        os.write(xmlInfo.getText().getBytes());
	    }
	    finally
	    {
	    os.close();   
	    }
	    
        result.add(infoFile);
        
        //
        // Adding the following files to the control list, if present in the galleries folder
        //         index.php
        //         .htaccess
        if ( index_php == null )
        {
        	index_php = new File( GalleriesUtils.getGalleriesFolder(), "index.php");
        }
        
        if ( index_php.exists() )
        {
            result.add(index_php);
        }
        
        if ( htaccess == null )
        {
        	htaccess = new File( GalleriesUtils.getGalleriesFolder(), ".htaccess");
        }
        
        if ( htaccess.exists() )
        {
            result.add(htaccess);
        }
        
	    return result;
	}
	
	
	protected File getTempFolder()
    {
       return BridevikUtils.getTempFolder();
    }
    


	
	@Override
	protected void prepareForUpload()
	{
		
		try
		{
			File tempFolder = getTempFolder(); 
			// The layout is <temp>/<gallery name>/web/gallery_images. The "web" parent is the root
			// that gets zipped.
			thumbBase   = new File( new File( new File(tempFolder, info.getGallery().getName()), "web"), "gallery_images");

            // Removes what an earlier run left in "web", so old images and info.xml are not packed
            // again.
            if( thumbBase.getParentFile().exists() )
            {
            	new MyFileSystem();
            	MyFileSystem.delete(thumbBase.getParentFile());
            }
            thumbBase.mkdirs();
            
            long start = (new java.util.Date()).getTime();
            
            canceled = thumbnailList();
            
            int imageCount = uploadList.getImageCount();

	           
            
            Debug.debug("prepareForUpload: thumbnailList done: " + imageCount + " images. " + ((new java.util.Date()).getTime() - start)/1000   + " sec.");
            
        	start = (new java.util.Date()).getTime();

			if (canceled == false)
            {
                // Control files are built only after all image files exist, because the xml reads
                // each file set's unique index and sizes.
                controlFileList = createControlFiles();
                // not in compatible mode, so the gallery is uploaded as a zip archive
                if ( ! info.getCompatibaleMode() )
                {
                    start = (new java.util.Date()).getTime();
                	zipFile = createZipArchive(thumbBase.getParentFile());
           			Debug.debug("prepareForUpload: file zipped done: " + ((new java.util.Date()).getTime() - start)/1000   + " sec.");
                	
                	// A failed archive only shows a message. uploadGalery then finds no zip and
                	// uploads the gallery_images folder instead.
                	if ( zipFile == null )
                    {
                    	SwingTools.showMessageDialog(parent, Messages.getString("GALLERY_UPLOADING_ERR") + "\n");
                    }
                }
            } 
			else
			{
				showCanceledMessage();
			}
		} catch (Exception ex)
		{
			Debug.debug("Error uploading - " + ex.getMessage());
			Debug.debug(ex);
			SwingTools.showMessageDialog(parent, Messages.getString("GALLERY_UPLOADING_ERR") + "\n"
					+ ex.getLocalizedMessage());
		}
	}

	
	@Override
	protected int uploadGalery() throws Exception
	{
        ArrayList<File> files = new ArrayList<File>();
        // Control files are always placed ahead of the archive or the image folder.
        files.addAll(controlFileList);
        
        // zipFile is null in compatible mode, so the folder itself is sent.
        if ( zipFile != null && zipFile.exists())
        {
        	files.add(zipFile); 
        } 
        else
        {
        	files.add(thumbBase); 
        }
        
        return uploadGalery(files);
	}

	@Override
    protected void markUplodedFiles()
    {
		// With a single archive, the individual files are not marked as uploaded here.
		if ( info.getCompatibaleMode() )
		{
			super.markUplodedFiles();
		}
    }
	
	@Override
	protected boolean postUpload() throws Exception 
	{
		boolean result = true;

		// updating the version of the gallery before unzip request		 
		GalleriesHTTPUtils utils		= new GalleriesHTTPUtils();
		
		// The version is set before the unzip request.
		utils.setGalleryVersion(info.getEventID(), 3);

		// informing that gallery upload is complete.
		utils.galleryUploadComplete(info.getEventID());
		
		
		if ( zipFile != null )
        {
        	// The unzip request is sent only when an archive was created.
        	result = requestGalleryUnzip(zipFile.getName());
        }
		
		// Setting cover image file information 
        UploadedFile cover = uploadList.getCover();
        Dimension coverSize = cover.getRequiredImageSize(); 
        utils.setCoverImageData(info.getEventID(), cover.getGalleryFile().getName(), coverSize.width, coverSize.height);
		
		return result;
	}
	
	
    /**
	 * This object will help with building the xml text that 
	 * stores information about the uploaded files.
	 */
	private class xmlCollector
	{
		/** the xml text built so far **/
		StringBuffer xmlInfo = new StringBuffer(16*1024);
		
		/** new line character appended after each element **/
		String newLine  = "\n"; 


		/** stack that keeps the names of the open nodes **/
		Stack<String> nodes = new Stack<String>();
		
		
		
		/**
		 * Default constructor.
		 */
		public xmlCollector()
		{
		}
		
		/**
		 * Escapes the text for use in xml.
		 * 
		 * @param text - needs to be escaped
		 * @return - escaped message for xml.
		 */
		private String xmlSafeString(String text)
		{
			return StringEscapeUtils.escapeXml(text);
		}
		
		public void startcategoryNode(String name, int order)
		{
			String[] values = new String[]{"name", name, "order", order + ""};
			startNode("category", values);
		}

		public void startImageNode(String id, int order)
		{
			String[] values = new String[]{"id", id, "order", order + ""};
			startNode("image", values);
		}
		
		public void startNode(String nodeName)
		{
			startNode(nodeName, null);
			
		}
		
		/**
		 * Create the opening node of the xml document. In some cases we can also add
		 * Attributes, given as alternating name and value.
		 * 
		 * @param nodeName
		 * @param values
		 */
		public void startNode(String nodeName, String[] values)
		{
			// Every startNode needs a matching closeNode. Closing with no open node makes the
			// stack pop throw.
			nodes.push(nodeName);
			xmlInfo.append("<").append(nodeName);
			
			// values holds name and value pairs in turn. An odd length reads past the end of the
			// array.
			for ( int index = 0; values != null && index < values.length; index++ )
			{
				xmlInfo.append(" ").append(xmlSafeString(values[index])).append("=");
				index++;
				xmlInfo.append("\"").append(xmlSafeString(values[index])).append("\"");
			}
			
			xmlInfo.append(">").append(newLine);
		}
		

		/**
		 * Closes the most recently opened node.
		 */
		public void closeNode()
		{
			String nodeName = nodes.pop();
			xmlInfo.append("</").append(nodeName).append(">").append(newLine);
		}
		
        /**
         * Adds an empty element with width and height attributes.
         * 
         * @param tag
         * @param d
         */
        public void addImageSize(String tag, Dimension d)
        {
        	addImageSize(tag, d.width, d.height);
        }
        
        public void addImageSize(String tag, int width, int height)
        {
            String[] values = new String[] {"width", width + "", "height", height + ""};
        	addItem(tag, values);
        }
        
		
		
		/**
		 * Add 1 item to xml file.
		 * 
		 * This method will generate next line
		 * 
		 * <tag> <value> </tag>
		 * 
		 * 
		 * @param tag - <TAG_ToAdd>
		 * @param value text value that will go between start and end of the tag.
		 */
		public void addItem(String tag, String value)
		{
			 // Only the value is escaped; the tag name is written as given.
			 xmlInfo.append("<").append(tag).append(">").
				append(xmlSafeString(value)).append("</").append(tag).append(">").append(newLine);
		}

		
		/**
		 * Adds a self-closing element with the given attributes.
		 * 
		 * @param tag
		 * @param values
		 */
		public void addItem(String tag, String[] values)
		{
			 xmlInfo.append("<").append(tag);
			 
			 for ( int index = 0; values != null && index < values.length; index++ )
			 {
				 xmlInfo.append(" ").append(xmlSafeString(values[index])).append("=");
				 index++;
				 xmlInfo.append("\"").append(xmlSafeString(values[index])).append("\"");
			 }

			 xmlInfo.append(" />").append(newLine);
		}
		
		public String getText()
		{
			return xmlInfo.toString();
		}
	}



    @Override
    protected String getGalleryLoginURL()
    {
        return "http://www.gallery-login.example/login.php?g=" + info.getEventID();
    }


}
