/*
 * Tracks one source image that a web gallery upload renders and sends, together with its
 * processing settings (size, watermark, enhance, sharpen, square) and two progress flags,
 * thumbnailed and uploaded. markForProccesing compares newly requested settings with the stored
 * ones and clears both flags on any difference, and shoulThumbnail reads those flags back to
 * decide whether work is needed. getGalleryFileName derives the remote name from the image type
 * and gallery style unless an explicit gallery file has been set. TRANSLATOR writes the same
 * fields to a map and rebuilds them, so the state survives between runs.
 */
package com.bridevik.plugins.webgalleries.guplod;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.util.Map;

public class UploadedFile {
	/**
	 * Shared by all instances; used here only by getSafeUlodedFileName.
	 */
	static GalleriesHTTPUtils httpUtils = new GalleriesHTTPUtils();

	public final static String file_seperator = System.getProperty("file.separator");

	/**
	 * Type codes compared against imageType in getGalleryFileName; the default 0 matches neither
	 * cover nor zoom, so such a file takes the normal naming path.
	 */
	public final static int kCoverImage = 1;
	public final static String coverFileName = "cover";
	public final static int kZoomImage = 2;

	public final static int kTNImage = 3;

	private boolean newStyleGallery = true;
	private int imageType = 0;
	private RotatedFile file;
	private boolean thumbnailed = false;
	private boolean uploaded = false;
	private int imageSize;
	WaterMark waterMark;
	private boolean autoEnhanceImages;
	private boolean autoSharpenImages;
	private int autoSharpenLevel;
	private RotatedFile galleryFile = null;
	private boolean squareImage = false;

	/**
	 * Used only in new-style names: with subFolder "tn", index 3 and base "a.jpg" on a system
	 * whose separator is "/", the name is "/tn/3_a.jpg".
	 */
	private String subFolder = "";

	/**
	 * Used only by TRANSLATOR.decode, which fills fields through setters; file stays null if the
	 * map has no "file" entry.
	 */
	private UploadedFile() {

	}

	public UploadedFile(RotatedFile file, int imageSize, WaterMark waterMark, boolean autoEnhanceImages,
			boolean autoSharpen, int autoSharpenLevel, boolean newStyleGallery) {
		// Delegates with squareImage set to false.
		this(file, imageSize, waterMark, autoEnhanceImages, autoSharpen, autoSharpenLevel, false, newStyleGallery);
	}

	public UploadedFile(RotatedFile file, int imageSize, WaterMark waterMark, boolean autoEnhanceImages,
			boolean autoSharpen, int autoSharpenLevel, boolean squareImage, boolean newStyleGallery) {
		super();
		this.file = file;
		this.imageSize = imageSize;
		this.waterMark = waterMark;
		this.autoEnhanceImages = autoEnhanceImages;
		this.autoSharpenImages = autoSharpen;
		this.autoSharpenLevel = autoSharpenLevel;
		this.uploaded = false;
		this.thumbnailed = false;
		this.squareImage = squareImage;
		this.newStyleGallery = newStyleGallery;
	}

	public RotatedFile getFile() {
		return file;
	}

	public void setFile(RotatedFile file) {
		this.file = file;
	}

	/**
	 * Requires a non-null current file; the same path with a different rotation counts as a
	 * different source.
	 */
	public boolean theSame(RotatedFile file) {
		return getFile().equals(file) && getFile().getRotation() == file.getRotation();
	}

	/**
	 * Keys written by encode must match those read by decode, since decode falls back to defaults
	 * for any missing key.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

		@Override
		public String getSignature() {
			return "UploadedFile";
		}

		@Override
		public boolean canEncode(Object o) {
			return o instanceof UploadedFile;
		}

		@Override
		public Map encode(Object o) {
			MyMap map = new MyMap();
			UploadedFile uFile = (UploadedFile) o;
			map.put("imageType", uFile.getImageType());
			// The source file must be set here, as its path is read directly.
			map.put("file", uFile.getFile().getAbsolutePath());
			map.put("rotation", uFile.getFile().getRotation());
			map.put("thumbnailed", uFile.isThumbnailed());
			map.put("uploaded", uFile.isUploaded());
			map.put("imageSize", uFile.getImageSize());

			map.put("waterMark1", uFile.getWaterMark());

			map.put("autoEnhanceImages", uFile.isAutoEnhanceImages());
			map.put("autoSharpenImages", uFile.isAutoSharpenImages());
			map.put("autoSharpenLevel", uFile.getAutoSharpenLevel());
			// Gallery file and its rotation are written only when set; decode then leaves the
			// gallery file null.
			if (uFile.getGalleryFile() != null) {
				map.put("galleryFile", uFile.getGalleryFile().getAbsolutePath());
				map.put("galleryFileRotation", uFile.getGalleryFile().getRotation());
			}
			map.put("squareImage", uFile.isSquareImage());

			return map;
		}

		@Override
		public Object decode(MyMap map) {
			UploadedFile uFile = new UploadedFile();
			String path = (String) map.get("file");
			if (path != null)
				uFile.setFile(new RotatedFile(path, map.get("rotation", 0)));
			uFile.setImageType(map.get("imageType", 0));

			uFile.setThumbnailed(map.get("thumbnailed", false));
			uFile.setUploaded(map.get("uploaded", false));
			// An entry saved without a size decodes to 140.
			uFile.setImageSize(map.get("imageSize", 140));
			if (map.get("waterMark1") != null)
				uFile.setWaterMark((WaterMark) map.get("waterMark1"));
			else {
				// older settings only stored the watermark text
				WaterMark wm = new WaterMark();
				// When neither "waterMark1" nor "watermark" is present, the watermark is created
				// with null text.
				wm.setText((String) map.get("watermark"));
				uFile.setWaterMark(wm);
			}

			uFile.setAutoEnhanceImages(map.get("autoEnhanceImages", false));
			uFile.setAutoSharpenImages(map.get("autoSharpenImages", false));
			uFile.setAutoSharpenLevel(map.get("autoSharpenLevel", new Integer(2)));
			String galeryFilePath = (String) map.get("galleryFile");
			Object galeryFileRotationObj = map.get("galleryFileRotation");
			// Rotation is cast to Integer directly rather than read with a default, giving 0 when
			// the key is absent.
			int galeryFileRotation = galeryFileRotationObj == null ? 0 : ((Integer) galeryFileRotationObj).intValue();
			if (galeryFilePath != null)
				uFile.setGalleryFile(new RotatedFile(galeryFilePath, galeryFileRotation));

			uFile.setSquareImage(map.get("squareImage", false));

			return uFile;
		}
	};

	public boolean isAutoEnhanceImages() {
		return autoEnhanceImages;
	}

	public void setAutoEnhanceImages(boolean autoEnhanceImages) {
		this.autoEnhanceImages = autoEnhanceImages;
	}

	/**
	 * A null watermark counts as equal to an empty one, so null against an empty watermark yields
	 * true; two non-null watermarks defer to WaterMark.equals.
	 */
	public boolean isSameWatermark(WaterMark waterMark) {
		boolean result = false;
		if (this.getWaterMark() == null && waterMark == null)
			result = true;
		else if (this.getWaterMark() == null && waterMark != null)
			result = waterMark.isEmpty();
		else if (this.getWaterMark() != null && waterMark == null)
			result = this.getWaterMark().isEmpty();
		else
			result = this.getWaterMark().equals(waterMark);
		return result;
	}

	public int getImageSize() {
		return imageSize;
	}

	/**
	 * Falls back in three steps: the size computed for the target dimension, then the source
	 * image's own dimensions, then 640x480 if both throw.
	 */
	public Dimension getRequiredImageSize() {
		Dimension d;
		try {
			d = TumbnaileImages.getNeededImageSize(getImageSize(), getFile(), isSquareImage());
		} catch (Exception e) {
			try {
				d = Imaging.getImageSize(getFile());
			} catch (Exception ex) {
				d = new Dimension(640, 480);
			}
		}
		return d;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public boolean isThumbnailed() {
		return thumbnailed;
	}

	public void setThumbnailed(boolean thumbnailed) {
		this.thumbnailed = thumbnailed;
	}

	public String getGalleryFileName(int index) {
		return getGalleryFileName(index, true);
	}

	/**
	 * Example without a gallery file: source "My Photo.png" with bWebSafe true becomes "My
	 * Photo.jpg" passed through makeFilenameWebSafe; a cover drops spaces and ampersands, and a
	 * legacy zoom image at index 5 gets "5_320_" prepended.
	 */
	public String getGalleryFileName(int index, boolean bWebSafe) {
		String result;
		// An explicit gallery file overrides type and style; only its name, without directory, is
		// returned.
		if (galleryFile != null) {
			result = galleryFile.getName();
		} else {
			String baseName = bWebSafe ? getSafeUlodedFileName(this.file.getName()) : this.file.getName();

			if (imageType == kCoverImage) {
				result = baseName.replaceAll(" ", "");
				result = result.replaceAll("&", "");
			} else if (newStyleGallery) {
				result = this.file_seperator + subFolder + this.file_seperator + index + "_" + baseName;
			} else {
				// legacy flat naming
				result = "" + index + "_" + (imageType == kZoomImage ? "320_" : "") + baseName;
			}
		}
		return result;
	}

	/**
	 * Example: source "pic.PNG" gives "cover.PNG"; a source with no usable extension gives
	 * "cover.".
	 */
	public String getCoverName() {
		return this.coverFileName + "." + getFileType(this.file.getName());
	}

	/**
	 * Returns the text after the last dot only when that dot is neither first nor last: "a.b.png"
	 * gives "png", ".profile" and "a." give "".
	 */
	protected String getFileType(String filename) {
		int i = filename.lastIndexOf('.');
		if (i > 0 && i < filename.length() - 1) {
			return filename.substring(i + 1, filename.length());
		}
		return "";
	}

	/**
	 * Drops the last extension unless the name starts with a dot, then always appends ".jpg"
	 * before making the name web-safe: "x.tiff" gives "x.jpg", ".hidden" gives ".hidden.jpg".
	 */
	protected String getSafeUlodedFileName(String name) {

		String baseName = new String(name);

		int i = name.lastIndexOf('.');
		if (i > 0)
			baseName = baseName.substring(0, i);

		baseName = baseName + ".jpg";

		baseName = httpUtils.makeFilenameWebSafe(baseName);
		return baseName;
	}

	public RotatedFile getGalleryFile() {
		return galleryFile;
	}

	public void setGalleryFile(RotatedFile galleryFile) {
		this.galleryFile = galleryFile;
	}

	public boolean shoulThumbnail() {
		// Since && binds tighter than ||, this is true when not yet thumbnailed, or when a source
		// file exists and the gallery file is unset or absent on disk.
		return !thumbnailed || file != null && (galleryFile == null || !galleryFile.exists());
	}

	/**
	 * The sharpen level is compared only when the argument has sharpening on; image type, square
	 * flag and gallery file are not compared.
	 */
	@Override
	public boolean equals(Object object) {
		UploadedFile uploadedFile = (UploadedFile) object;
		return theSame(uploadedFile.getFile()) &&

		uploadedFile.getImageSize() == imageSize &&

		uploadedFile.isAutoEnhanceImages() == this.isAutoEnhanceImages() &&

		uploadedFile.isAutoSharpenImages() == this.autoSharpenImages &&

		(!uploadedFile.autoSharpenImages || uploadedFile.getAutoSharpenLevel() == this.autoSharpenLevel) &&

		uploadedFile.isSameWatermark(this.getWaterMark());
	}

	public void markForProccesing(RotatedFile file, int size, WaterMark watermark, boolean autoImageEnhancment,
			boolean autoSharpen, int autoSharpenLevel) {
		// Returns early, keeping both flags, only when the file is already thumbnailed and
		// uploaded and every setting matches; the square flag is not part of this check.
		if (this.thumbnailed && this.uploaded && theSame(file) && this.getImageSize() == size &&
				this.isAutoEnhanceImages() == autoImageEnhancment && this.isAutoSharpenImages() == autoSharpen &&
				(!autoSharpen || this.getAutoSharpenLevel() == autoSharpenLevel) && this.isSameWatermark(watermark))
			return;

		// On any mismatch, every setting is replaced and both flags cleared so the image is
		// processed and uploaded again.
		this.setImageSize(size);

		this.setAutoEnhanceImages(autoImageEnhancment);
		this.setAutoSharpenImages(autoSharpen);
		this.setAutoSharpenLevel(autoSharpenLevel);
		this.setWaterMark(watermark);
		this.setFile(file);
		this.thumbnailed = false;
		this.uploaded = false;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public boolean isSquareImage() {
		return squareImage;
	}

	public void setSquareImage(boolean squareImage) {
		this.squareImage = squareImage;
	}

	public String getSubFolder() {
		return subFolder;
	}

	public void setSubFolder(String subFolder) {
		this.subFolder = subFolder;
	}

	public WaterMark getWaterMark() {
		return waterMark;
	}

	public void setWaterMark(WaterMark waterMark) {
		this.waterMark = waterMark;
	}

	public boolean isAutoSharpenImages() {
		return autoSharpenImages;
	}

	public void setAutoSharpenImages(boolean autoSharpenImages) {
		this.autoSharpenImages = autoSharpenImages;
	}

	public int getAutoSharpenLevel() {
		return autoSharpenLevel;
	}

	public void setAutoSharpenLevel(int autoSharpenLevel) {
		this.autoSharpenLevel = autoSharpenLevel;
	}
}
