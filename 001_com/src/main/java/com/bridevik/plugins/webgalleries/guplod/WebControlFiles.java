/*
 * Builds the control files for a web gallery upload by fetching a list of template files from the
 * private-label copybase URL, filling their placeholder tokens with values computed from the
 * gallery's categories, images and cover, and writing each into the thumbnail folder, plus an XML
 * metadata file. createControlFiles calls getControlVariables first and stores the result in
 * fControlVariables, which replaceControlVariables then applies to each template marked for
 * substitution. The list builders each walk info.getGallery().getCategories() in order, so their
 * per-image lists line up position by position. Gallery file names for images and the cover come
 * from the inner ImageListsMap, which looks up each file's uploaded entry by path.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.HTTPUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class WebControlFiles {
	
	/**
	 * With 4 per row the page holds 4 * 4 = 16 images, and page counts below are ceil(images / 16)
	 * per category.
	 */
	public static final int kImagesPerRow		= 4;
	public static final int kImagesPerPage		= kImagesPerRow * kImagesPerRow;
	
	/**
	 * Ends each line of the #OptionalValues# block built in getControlVariables.
	 */
	String	 newLine = System.getProperty("line.separator");
	File thumbBase;
	WebUploadInfo info;
	UploadedFileList uploadList;
	/**
	 * Filled by createControlFiles before any template is read, then passed to
	 * replaceControlVariables for each template.
	 */
	Map fControlVariables;
	HTTPUtils httpUtils = new HTTPUtils();
	ImageListsMap imageListsMap;
	
	/**
	 * Selectors for createImageListElements, each choosing what string it produces per image; only
	 * their distinctness matters to the switch.
	 */
	private static final int kTypeName					= 0;
	private static final int kTypeNameAndCategory		= 3;
	private static final int kTypeNameCategoryAndID		= 4;
	private static final int kTypeLargeThumbnail		= 1;
	private static final int kTypeSmallThumbnail		= 2;
	private static final int kTypeLargeThumbnailSize	= 5;
	private static final int kTypeSmallThumbnailSize	= 6;
	private static final int kTypeNameAndPath			= 10;
	private static final int kTypeNamePathAndID			= 11;
	private static final int kTypeNameAndPathSmart		= 12;
	private static final int kTypeImageID				= 13;
	
	
	/**
	 * The ImageListsMap is built over the same uploadList, so file-name lookups and the cover
	 * image come from one source.
	 */
	public WebControlFiles(File thumbBase, WebUploadInfo info, UploadedFileList uploadList) {
		this.thumbBase = thumbBase;
		this.info = info;
		this.uploadList = uploadList;
		imageListsMap = new ImageListsMap(uploadList);
	}
	
	/**
	 * Deletes only plain files directly inside thumbBase; subfolders and their contents are left
	 * in place, and a null listing (missing folder) does nothing.
	 */
	private void cleanFolder()
	{
		File[] files = thumbBase.listFiles();
		if (files != null) {
			new MyFileSystem();
			for (int i=0; i<files.length; i++) {
				if (files[i].isFile())
					MyFileSystem.delete(files[i]);
			}
		}
	}
	
	public ArrayList<File> createControlFiles() throws Exception {
		// The created files are returned so that the caller can delete each of them
		// after uploading.
		
        ArrayList<File>	result = new ArrayList<File>(10);
		// Computed once, before the list is read, so every template marked for replacement gets
		// the same values.
		fControlVariables = getControlVariables();
		String	copybase = PrivateLabelManager.getWebsiteCopybaseURL();
		// Each line of list.txt is "source destination [flag]", with source fetched relative to
		// the copybase and destination relative to thumbBase.
		String list = new GalleriesHTTPUtils().doHTTP(copybase + "list.txt");
		Reader r = new StringReader(list);
		BufferedReader	in = new BufferedReader(r);
		
		for (;;)
		{
			String	line = in.readLine();
			if (line == null)
				break;
			String	s = line.trim();
			
			// A line starting with "!" ends the list; any lines after it are ignored.
			if (s.startsWith("!"))
				break;
			if (s.startsWith("#"))
				continue;
			String[]	words = StringUtils.split(s);
			// Blank lines split into no words, so they are skipped here together with one-word
			// lines.
			if (words.length < 2)
				continue;
			String	src = words[0];
			String	dst = words[1];
			// Any third word turns substitution on; its value is never read.
			boolean replace = (words.length > 2);
			System.out.println("\t'" + src + "' -> '" + dst + "'" + (replace ? " (TRUE)" : ""));
			String data = new GalleriesHTTPUtils().doHTTP(copybase + src);
			// A template that returns null is skipped with no entry in the result.
			if (data != null) {
				if  (replace)
					data = replaceControlVariables(data, fControlVariables);
				File	file = new File(thumbBase, dst);
				// Destinations whose canonical path resolves outside thumbBase, for example
				// "../x.html", are skipped and not written.
				if (!isInsideFolder(thumbBase, file))
					continue;
				// getBytes uses the platform default charset for the written file.
				new FileIO().writeToFile(data.getBytes(), file);
				result.add(file);
			}
		}
		// The metadata file is always added last; if its temp file could not be created, the added
		// element is null.
		result.add(createMetadataFile());
		return result;
	}

	/**
	 * Appending the separator to the base prevents a sibling such as "/a/thumbs2/x" from passing
	 * as inside "/a/thumbs".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}
	
	
	/**
	 * Any exception while computing the size falls back to 640x480, so callers always get a
	 * Dimension.
	 */
	private Dimension getNeededImageSize(int targetWidth, RotatedFile f) 
	{
		Dimension	result;
		try {
			result = TumbnaileImages.getNeededImageSize(targetWidth, f);
		} catch (Exception e) {
			result = new Dimension(640, 480);
		}
		
		return result;
	}
	

	/**
	 * Writes the gallery description as settings into a new "info_*.xml" temp file in thumbBase;
	 * any failure is logged and the file reference is still returned.
	 */
	private File createMetadataFile() {

		File xmlFile = null;

		try {
			xmlFile = File.createTempFile("info_", ".xml", thumbBase);

			MySettings	result = MySettings.factoryMethod();
			
			result.put("version", new Integer(1));
			
	        Map map = BridevikUtils.getNetMetadataMap();
	        result.putAll(map);
			
			Vector	images = new Vector();
			Vector	pages = new Vector();
			Vector	categories = new Vector();
			List<GalleryCategory>				list = info.getGallery().getCategories();

			if (list != null) {
				for (GalleryCategory category : list) {
					String name = category.getName();
					
					categories.add(name);
					
					// Same ceiling as getNumberOfUploadedPages: 33 images give 33 / 16 = 2 plus 1
					// for the remainder, so 3 pages.
					int numPfPages = (category.getNumberOfImages() / kImagesPerPage) +
						((category.getNumberOfImages() % kImagesPerPage) == 0 ? 0 : 1);
						
					// Add page list item for every page in a category
					for (int i=0; i < numPfPages; i++) { 
						// The category name is repeated once per page, so pages.size() equals the
						// total page count.
						pages.add(name);
					}

					List<RotatedFile> files = category.getFiles();
					for (RotatedFile file : files) {
						Map fileMap = new Hashtable();

						images.add(fileMap);		
						fileMap.put("webname", this.httpUtils.makeStringWebSafe(file.getName(), true));
						fileMap.put("filename", this.httpUtils.makeStringWebSafe(file.getName(), true));
						fileMap.put("category", name);

						// imageid is the gallery-wide index, the same value the #ImageIDs# list
						// uses.
						int imageIndex = info.getGallery().getImageIndex(file);
						fileMap.put("imageid", new Long(imageIndex));

						int angle = file.getRotation();
						fileMap.put("angle", new Long(angle));
						
						// large_file and small_file hold Dimension objects, not strings, unlike
						// the text size lists in the control variables.
						Dimension	d = getNeededImageSize(info.getZoomImageSize(), file);
						fileMap.put("large_file", d);
						
						d = getNeededImageSize(info.getSmallImageSize(), file);
						fileMap.put("small_file", d);
					}
				}
			}

			result.put("images", images);
			result.put("image_count", new Integer(images.size()));
			result.put("pages", pages);
			result.put("categories", categories);
			
			Vector	fFormattingOptionsList = new Vector();

			// Add formatting options
			result.put("FormattingOptions", fFormattingOptionsList);
			
			// Add global values
			result.put("Folder", info.getEventID());
			result.put("Email", this.httpUtils.makeStringWebSafe(info.getAccountID(), true));
			result.put("Background", Color.white);
			result.put("ImageBorderSize", 1);
			result.put("ImageBorderColor", Color.black);

			result.put("CoverPageName", this.imageListsMap.getCoverFileName());
			result.put("CoverPageDate", "");
			result.put("CoverPageImageName", this.imageListsMap.getCoverFileName());
			Dimension d = getNeededImageSize(info.getCoverImageSize(), uploadList.getCoverImage());
			result.put("CoverPageImageWidth", d.width);
			result.put("CoverPageImageHeight", d.height);
			result.put("CoverPageReserved", "");
			result.put("CoverPageURL", "");

			result.put("DefaultSmallThumbnailSize", info.getSmallImageSize());
			result.put("DefaultLargeThumbnailSize", info.getZoomImageSize());

			result.put("SlideShowDelay", new Long(3));
			
			result.put("eCommerce", Boolean.TRUE);
			result.put("usePayPal", Boolean.FALSE);
			
			result.put("ImageColor", "");
			result.put("DiscountList", "");
			result.put("Shipping", "");
			result.put("salestax", "");
			
			result.save(xmlFile);
		} catch (Exception e) {
			Debug.debug("LogExplorerApp.MySettings", e);
		}

		return xmlFile;
	}

	/**
	 * Replaces every occurrence of each key in turn, in keySet order; text inserted by one key is
	 * scanned by the keys processed after it. Values are cast to String, which every value in
	 * getControlVariables is.
	 */
	private String replaceControlVariables(String s, Map fControlVariables) 
	{
		Vector keys = new Vector(fControlVariables.keySet());
		for (int i=0; i<keys.size(); i++) {
			String key = (String)keys.get(i);
			String value = (String)fControlVariables.get(key);
			s = StringUtils.replace(s, key, value);
		}
		return s;
	}

	/**
	 * Sums ceil(images / 16) per category, since a page never holds images from two categories.
	 */
	private int getNumberOfUploadedPages() {
		int		result = 0;
		List<GalleryCategory>				list = info.getGallery().getCategories();
		if (list != null) {
			for (GalleryCategory category : list) {
				result += (category.getNumberOfImages() / kImagesPerPage);
				result += (category.getNumberOfImages() % kImagesPerPage) == 0 ? 0 : 1;
			}
		}
	
		return result;
	}
	
	/**
	 * Produces "name=1;name=2;" with 1-based category numbers, and "Images" when there are no
	 * categories.
	 */
	private String getCategoryList() {

		StringBuffer	result = new StringBuffer();

		String	currentFilm = "";
		List<GalleryCategory>				list = info.getGallery().getCategories();

		int i = 0;
		for (GalleryCategory category : list) {
			String name = category.getName();
			result.append(this.httpUtils.makeStringWebSafe(name, true));
			result.append("=");
			result.append(i+1);
			result.append(";");
			i++;
		}
		
		String	s = result.toString(); 
		if (s == null || s.length() == 0)
			s = "Images";
			
		return s;
	}

	/**
	 * Categories A with 3 images and B with 5 give "A,1,3;B,4,5;", since B's first image follows
	 * A's three.
	 */
	private String getCategoriesList() {
		StringBuffer result = new StringBuffer();

		// Each entry is: category name, index of its first image (1 based), number of images
		int cumulativeNumber = 0;
		List<GalleryCategory>				list = info.getGallery().getCategories();
		int i = 0;
		for (GalleryCategory category : list) {
			int size = category.getNumberOfImages();
			String name = this.httpUtils.makeStringWebSafe(category.getName(), true);

			result.append(name); result.append(",");
			result.append(cumulativeNumber + 1); result.append(",");
			result.append(size);
			result.append(";");

			cumulativeNumber += size;
		}
		
		return result.toString();
	}

	/**
	 * A category of 20 images and then one of 5 give "1=16,1;2=4,17;3=5,21;"; page numbers and
	 * image indexes run on across categories, while pages restart per category and empty
	 * categories add none.
	 */
	private String createPageList() {
		StringBuffer result = new StringBuffer();
		int imageCounter = 0;
		int pageCounter = 0;
		
		List<GalleryCategory>				list = info.getGallery().getCategories();
		for (GalleryCategory category : list) {
			int count = category.getNumberOfImages();

			// Each entry is: page number = images on the page, index of the first image (1 based)
			while (count > 0) {
				int imagesOnPage;
		
					pageCounter++;
					result.append(pageCounter);
					result.append("=");
					imagesOnPage = Math.min(count, kImagesPerPage);
					result.append(imagesOnPage); result.append(",");
					result.append(imageCounter+1);

				imageCounter += imagesOnPage;
				count -= imagesOnPage;
				result.append(";");	
			}
		}
		
		return result.toString();
	}

	/**
	 * Returns the text from the last dot, dot included, so "a.b.jpg" gives ".jpg"; no dot gives
	 * "".
	 */
	private String getExtensionNonNull(String name)
	{
		String	ext = "";
		int		index = name.lastIndexOf('.');
		
		if (index >= 0) {
			ext = name.substring(index);
			name = name.substring(0, index);
		}
		return ext;
	}

	/**
	 * Returns the text before the last dot, so "a.b.jpg" gives "a.b"; a name without a dot comes
	 * back whole.
	 */
	private String trimExtension(String name)
	{
		String	ext = "";
		int		index = name.lastIndexOf('.');
		
		if (index >= 0) {
			ext = name.substring(index);
			name = name.substring(0, index);
		}
		return name;
	}

	
	/**
	 * Produces one element per image, in category order then file order. id_counter and map are
	 * shared across all categories, so numbered suffixes and duplicate checks span the whole
	 * gallery.
	 */
	private Vector createImageListElements(int type) 
	{
		int id_counter = 0;
		Vector result = new Vector();
		Map	map = new Hashtable();

		List<GalleryCategory> categories = info.getGallery().getCategories();
		for (GalleryCategory cat : categories) {
			List<RotatedFile> v = cat.getFiles();

			for (RotatedFile file : v) {
				String name = file.getName();
				String webname = this.httpUtils.makeStringWebSafe(file.getName(), true);

				switch (type) {

					// webname
					case kTypeName: {
						result.add(webname);
					} break;


					// large_name
					case kTypeLargeThumbnail: {
						String	large_name;
						// Entry index 0 of the upload record is the zoom file name; the thumbnail
						// below uses index 1.
						name = this.imageListsMap.getZoomFileName(file);
						if (null == name) {
							int gg = 0;
						}
						large_name = this.httpUtils.makeFilenameWebSafe(name);
						result.add(large_name);
					} break;


					// small_name
					case kTypeSmallThumbnail: {
						String small_name;
						name = this.imageListsMap.getTNFileName(file);
						if (null == name) {
							int gg = 0;
						}
						small_name = this.httpUtils.makeFilenameWebSafe(name);
						result.add(small_name);
					} break;


					// webname + '_' + httpUtils.makeStringWebSafe(current_name, true);
					case kTypeNameAndCategory: {
						String	ext = this.getExtensionNonNull(webname);
						String	name_wo_ext = this.trimExtension(webname);

						String s = "";
						s += name_wo_ext;
						s += "_";
						s += this.httpUtils.makeStringWebSafe(cat.getName(), true);
						s += ext;

						result.add(s);
					} break;


					// webname + '_' + httpUtils.makeStringWebSafe(current_name, true) + uniqueID;
					case kTypeNameCategoryAndID: {
						// Unlike the path types, every element gets a number, so "img.jpg" in
						// "Party" becomes "img_Party_(0).jpg" when the web-safe forms match.
						String	ext = this.getExtensionNonNull(webname);
						String	name_wo_ext = this.trimExtension(webname);

						String s = "";
						s += name_wo_ext;
						s += "_";
						s += this.httpUtils.makeStringWebSafe(cat.getName(), true);
						s += "_";
						s += "(";
						s += id_counter++;
						s += ")";
						s += ext;

						result.add(s);
					} break;

					// Size of large file
					case kTypeLargeThumbnailSize: {
						Dimension	d = this.getNeededImageSize(info.getZoomImageSize(), file);
						result.add(d.width + "x" + d.height);
					} break;
						
					// Size of small file
					case kTypeSmallThumbnailSize: {
						Dimension	d = this.getNeededImageSize(info.getSmallImageSize(), file);
						result.add(d.width + "x" + d.height);
					} break;
						
					// Category "Wedding" keeps its last three characters, giving "..ing\img.jpg";
					// a category of three or fewer characters such as "Ab" gives "..\Ab\img.jpg".
					case kTypeNameAndPath:
					case kTypeNamePathAndID: {
						String	ext = this.getExtensionNonNull(webname);
						String	name_wo_ext = this.trimExtension(webname);
						StringBuffer	buffer = new StringBuffer();
						String			parent;

						buffer.append("..");
						parent = this.httpUtils.makeStringWebSafe(cat.getName(), true);
						if (parent.length() > 3)
							parent = parent.substring(parent.length() - 3);
						else
							parent = "\\" + parent;
						buffer.append(parent);
						buffer.append("\\");
						buffer.append(name_wo_ext);
						// A path already seen, keyed without extension, gets "_(n)" from the
						// shared counter, and the suffixed path is recorded too.
						if (type == kTypeNamePathAndID) {
							if (null != map.get(buffer.toString())) {
								buffer.append("_");
								buffer.append("(");
								buffer.append(id_counter++);
								buffer.append(")");
							}
							map.put(buffer.toString(), buffer.toString());
						}
						buffer.append(ext);
						result.add(buffer.toString());

					} break;

					// The first image with a given bare name keeps "name.ext"; each later one gets
					// the category path with a number, so "img.jpg" in "Wedding" then "Party"
					// gives "img.jpg" and "..rty\img_(0).jpg".
					case kTypeNameAndPathSmart: {
						String	ext = this.getExtensionNonNull(webname);
						String	name_wo_ext = this.trimExtension(webname);

						if (null != map.get(name_wo_ext)) {
							StringBuffer	buffer = new StringBuffer();
							String			parent;

							buffer.append("..");
							parent = this.httpUtils.makeStringWebSafe(cat.getName(), true);
							if (parent.length() > 3)
								parent = parent.substring(parent.length() - 3);
							else
								parent = "\\" + parent;
							buffer.append(parent);
							buffer.append("\\");
							buffer.append(name_wo_ext);
							buffer.append("_");
							buffer.append("(");
							buffer.append(id_counter++);
							buffer.append(")");
							map.put(buffer.toString(), buffer.toString());
							buffer.append(ext);
							result.add(buffer.toString());
						}
						else {
							map.put(name_wo_ext, name_wo_ext);
							result.add(name_wo_ext + ext);	// <-- The extension is appended back in both branches
						}
					} break;
						
					// This case has no break and falls into the empty default, which adds nothing
					// more.
					case kTypeImageID: {
						long id = this.info.getGallery().getImageIndex(file);
						result.add(id + "");	// <-- In place of Integer.toString(id);
					}

					default: {

					}

				}	// switch
			}	// v
		}	// categories

		return result;				
	}

	/**
	 * Compares with equals through Vector.contains, so the check is quadratic in the number of
	 * images.
	 */
	private boolean isUniqueList(Vector v)
	{
		Vector seen = new Vector();
		int i;
		
		for (i=0; i<v.size(); i++) {
			Object o = v.get(i);
			if (seen.contains(o) == true)
				return false;
			seen.add(o);
		}
		return true;
	}
	
	/**
	 * Elements become "?1=a:?2=b:" with 1-based positions; an empty vector gives "".
	 */
	private String AppendImageListElements(Vector elements)
	{
		StringBuffer	result = new StringBuffer();
		int				imageCounter = 1;
		 
		for (int i=0; i<elements.size(); i++) {
			String s = (String)elements.get(i);
			
			result.append("?");
			result.append(imageCounter++);
			result.append("=");
			result.append(s);
			result.append(":");
		}
		return result.toString();
	}


	/**
	 * Only the name list gets a fallback: duplicates switch to path names, and if those still
	 * repeat, the smart path names are used without a further check.
	 */
	private String createImageList(int type) {
		
		Vector	elements = createImageListElements(type);
		if (type == kTypeName) {
			if (isUniqueList(elements) == false) {
				System.out.println("\nuniqueness issue: kTypeNameAndPath\n");
				elements = createImageListElements(kTypeNameAndPath);
			}
			if (isUniqueList(elements) == false) {
				elements = createImageListElements(kTypeNameAndPathSmart);
			}
		}
		
		return AppendImageListElements(elements);
	}

	/**
	 * Keys are literal "#Name#" tokens matched by replaceControlVariables in the template text.
	 */
	private Map getControlVariables() 
	{
		MyMap r = new MyMap();
		
		// Set global values
		r.put("#Folder#", info.getEventID());
		r.put("#Email#", this.httpUtils.makeStringWebSafe(info.getAccountID(), true)); 
		r.put("#Background#", "0, #FFFFFF");
				
		r.put("#NumberOfPages#", "" +  this.getNumberOfUploadedPages());
		r.put("#ImageBorderSize#", "1");
		r.put("#ImageBorderColor#", "#000000");

		r.put("#Rows#", "" + kImagesPerRow);
		r.put("#Cols#", "" + kImagesPerRow);
		r.put("#ImageSize#", "");

		r.put("#Category#", this.getCategoryList());
		r.put("#Categories#", this.getCategoriesList());

		r.put("#Pages#", this.createPageList());
					
		// These per-image lists share the category and file order of createImageListElements, so
		// the n-th entries all describe the same image.
		r.put("#ImageNames#", createImageList(kTypeName));
		r.put("#Images#", createImageList(kTypeSmallThumbnail));
		r.put("#ImageIDs#", createImageList(kTypeImageID));
		r.put("#ZoomImages#", createImageList(kTypeLargeThumbnail));
		r.put("#LargeImageSizes#", createImageList(kTypeLargeThumbnailSize));
		r.put("#SmallImageSizes#", createImageList(kTypeSmallThumbnailSize));
		r.put("#FormattingOptions#", "?cover_size_setting=1:");
		
		// Set the cover page options
		r.put("#CoverPage#", "Name=" + this.httpUtils.makeStringWebSafe_CoverInfo(
			this.httpUtils.makeStringWebSafe(info.getCoverText(), true)) +
			";" +
			"Date=" + "" +
			";" + 
			"Image=" + this.imageListsMap.getCoverFileName() +
			";" + 
			"Reserved=" + "" +
			";" + 
			"URL=" + "");
		// The cover text passes through the general web-safe conversion and then the
		// cover-specific one.
		r.put("#CoverPageName#", this.httpUtils.makeStringWebSafe_CoverInfo(this.httpUtils.makeStringWebSafe(info.getCoverText(), true)));
		r.put("#CoverPageDate#", "");
		r.put("#CoverPageImageName#", this.imageListsMap.getCoverFileName());
		// The cover's size comes from its file through the same 640x480 fallback as the image
		// sizes.
		Dimension	d = this.getNeededImageSize(this.info.getCoverImageSize(), this.uploadList.getCoverImage().getFile());
		r.put("#CoverPageImageWidth#", "" + d.width);
		r.put("#CoverPageImageHeight#", "" + d.height);
		r.put("#CoverPageReserved#", "");
		r.put("#CoverPageURL#", "");
		
		// Set the default sizes
		r.put("#DefaultSmallThumbnailSize#", "" + info.getSmallImageSize());
		r.put("#DefaultLargeThumbnailSize#", "" + info.getZoomImageSize());

		// Set the logo option
		r.put("#Logo#", "");
		
		// Set the Slide Show Delay option
		r.put("#SlideShowDelay#", "3");

		// PayPal options
		r.put("#eCommerceGallery#", "1");
		r.put("#usePayPalCart#", "0");
		
		r.put("#ImageColor#", "");

		r.put("#QuantityWiseAmount#", "");
		
		r.put("#DiscountList#", "");
		r.put("#Shipping#", "");
		r.put("#salestax#", "");

		// Write the optional values
		java.text.SimpleDateFormat	asp_df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// Each metadata entry becomes a tab-indented opt_key="value" line after the modification
		// time.
		String	OptionalValues = "\topt_LastModifiedTime=\"" + asp_df.format(new Date()) + "\"" + newLine;
		
        Map map = BridevikUtils.getNetMetadataMap();
        Set keys = map.keySet();
		for (Object key : keys) {
			Object	value = map.get(key);
			String s = value.toString();
			// Embedded quotes are doubled, so a value a"b is written as "a""b".
			s = StringUtils.replace(s, "\"", "\"\"");
			OptionalValues += "\t" + "opt_" + key + "=" + "\"" + s + "\""
				+ newLine;
		}	

		// The block begins with a double quote and ends with fIgnore2=" left open, so any text the
		// template places around the token closes both quotes.
		OptionalValues = "\"" + newLine + OptionalValues + newLine +
			"\t" + "fIgnore2=\"";
		r.put("#OptionalValues#", OptionalValues);
		
		return r;
	}

	/**
	 * Maps gallery files to their uploaded names by looking up each file's record by path; index 0
	 * is the zoom or cover name and index 1 the thumbnail name.
	 */
	private class ImageListsMap {
		UploadedFileList	uploadList;
		
		public String getZoomFileName(File file) {
			return uploadList.getFileList().get(file.getPath()).getGalleryFileName(0);
		}
		public String getTNFileName(File file) {
			return uploadList.getFileList().get(file.getPath()).getGalleryFileName(1);
		}
		public String getCoverFileName() {
			return uploadList.getCover().getGalleryFileName(0);
		}
		
		public ImageListsMap(UploadedFileList uploadList) {
			this.uploadList = uploadList;
		}
		
	}
}
