/*
 * Represents one picture placed on a calendar template. It wraps the image file in a Blob and
 * keeps the frame, justification and rotation settings inherited from TemplateObject. The object
 * can be read from a keyword tab file, written back out, converted to and from a property map
 * through kTranslator, and streamed through the binary Save and Read pair, which must stay in
 * step. The blob and the object's location are combined with the relative image rectangle
 * fImageLocation to build a SyncImage for drawing. fImageLocation is recomputed lazily whenever
 * the image or its rotation changes.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.storage.MySettingsTranslatorUsingParams;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry2;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JOptionPane;

public class TemplateImage extends TemplateObject implements Cloneable {
	
    /**
     * Holds the image file and its edits. Most delegating methods below dereference it without a
     * check, so they assume an image has been set.
     */
    private Blob fImageData = null;
    /**
     * Image rectangle relative to the object's location, since setImageLocation() subtracts
     * fLocation.x and fLocation.y. Null means it must be recomputed, which BuildVisual does.
     */
    public Rectangle fImageLocation = null;
    public boolean isClipArt = false;
    
    /**
     * Set to 1 or 0 from a SCALE boolean, and exported as the test fScale == 1.
     */
    private int fScale = 1;
    private boolean fPredefinedTemplateBackground = false;
    private boolean fInternalImage = false;
    /**
     * Box used by Init to size a new image when no location is given.
     */
    private static Rectangle defaultSize = new Rectangle(100, 100, 320, 240);
    PictureBorder border;
    
    public TemplateImage() {
        fClassTypeID = IMAGE;
        // No image data is set yet, so Init leaves the location null.
        Init(null, 2, 2, false, Color.white, 0, false, Color.white, 0);
    }
    
    public TemplateImage(File pathname) {
        fClassTypeID = IMAGE;
        fImageData = new Blob(pathname);
        fInternalImage = Environment.isDefaultImage(pathname);    	
        // Passes the inherited fLocation. When that is null, Init sizes the object by fitting the
        // image into defaultSize.
        Init(fLocation, 2, 2, false, Color.white, 0, false, Color.white, 0);
    }
    
    public TemplateImage(TabFile tf, File theBasePath) throws IOException {
        boolean hasBg = false;
        java.awt.Rectangle imageLocation = new Rectangle(100, 100);
        int vJust = 2;
        int hJust = 2;
        boolean doFrame = false;
        java.awt.Color frameColor = Color.white;
        int frameWidth = 1;
        int rotation = 0;
        fClassTypeID = IMAGE;
        String keyWord = "";
        // Reads keyword and value pairs until ENDIMAGE. A keyword that matches no branch is
        // skipped and the loop reads the next token as a keyword.
        do {
            if ((keyWord = tf.GetString()).equalsIgnoreCase("ENDIMAGE"))
                break;
            // The PATH value is resolved against theBasePath.
            if (keyWord.equalsIgnoreCase("PATH"))
                fImageData = new Blob(new DebugFile(theBasePath, tf.GetString()));
            else
            if (keyWord.equalsIgnoreCase("LOCATION"))
                imageLocation = tf.GetRect();
            else
            if (keyWord.equalsIgnoreCase("SCALE"))
                fScale = tf.GetBoolean() ? 1 : 0;
            else
            if (keyWord.equalsIgnoreCase("VJUST"))
                vJust = tf.GetInt();
            else
            if (keyWord.equalsIgnoreCase("HJUST"))
                hJust = tf.GetInt();
            else
            if (keyWord.equalsIgnoreCase("IMAGEFRAME"))
                doFrame = tf.GetBoolean();
            else
            if (keyWord.equalsIgnoreCase("FRAMECOLOR"))
                frameColor = tf.GetColor();
            else
            if (keyWord.equalsIgnoreCase("FRAMEWIDTH"))
                frameWidth = tf.GetInt();
            else
            if (keyWord.equalsIgnoreCase("ROTATION"))
                rotation = tf.GetInt();
        } while (true);
        // With no PATH entry the object falls back to the application's default image.
        if (fImageData == null) {
        	fImageData = new Blob(Environment.getDefaultImage());
        }
        Init(imageLocation, vJust, hJust, doFrame, frameColor, frameWidth, hasBg, Color.white, rotation);
        // Objects loaded from a tab file are always flagged as internal, which lets scaleContent
        // remap their paths.
        fInternalImage = true;
    }
    
    
    
    /**
     * Only fills in a location when none is given and the blob has a file name. Otherwise the
     * given location, possibly null, goes unchanged to the superclass.
     */
    public void Init(Rectangle theLocation, int vJust, int hJust, boolean hasFrame, Color theFrameColor, int theFrameWidth, boolean hasBg, Color theBgColor, int aRotation) {
    	Rectangle loc = theLocation;
    	if (theLocation == null && fImageData != null && fImageData.GetFileName() != null) {
			Dimension d = fImageData.GetImageSize();
			loc = GeometricTransforms.fit(d, defaultSize, true);
    	}
    	super.Init(loc, vJust, hJust, hasFrame, theFrameColor, theFrameWidth, hasBg, theBgColor, aRotation);
    }
    
    public void Export(TabFileExporter templateFile) throws IOException {
        templateFile.WriteStringEOL("IMAGE");
        templateFile.WriteStringTab("PATH");
        // The path is always written as the fixed name "0.jpg". scaleContent maps a missing
        // "0.jpg" into the images folder. Rotation is not written, so the ROTATION reader keeps
        // its default of 0 for exported files.
        templateFile.WriteStringEOL("0.jpg");
        templateFile.WriteStringTab("LOCATION");
        templateFile.WriteRect(fLocation);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("SCALE");
        templateFile.WriteBoolean(fScale == 1);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("VJUST");
        templateFile.WriteInt(fvJust);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("HJUST");
        templateFile.WriteInt(fhJust);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("IMAGEFRAME");
        templateFile.WriteBoolean(fFrame);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("FRAMECOLOR");
        templateFile.WriteColor(fFrameColor);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("FRAMEWIDTH");
        templateFile.WriteInt(fFrameWidth);
        templateFile.WriteEOL();
        templateFile.WriteStringEOL("ENDIMAGE");
    }
    
    public boolean canBeTranparent() {
    	File file =  GetImagePath();
    	// Returns false when there is no image path, without asking ImageUtils.
    	return file != null && ImageUtils.tranparentImage(file);
    }
    
    public Object clone() {
        try {
			TemplateImage obj = (TemplateImage) super.clone();

			// fImageLocation is a mutable Rectangle, so the clone gets its own copy rather than
			// sharing it.
			if (fImageLocation != null) {
				obj.fImageLocation = new Rectangle(fImageLocation.x, fImageLocation.y, fImageLocation.width, fImageLocation.height);
			}
			// Builds this object's visual before the blob is cloned. Any exception makes clone
			// return null instead of throwing.
			LoadImageData();
			if (fImageData != null) {
				obj.fImageData = fImageData.DoClone();
			}
			return obj;
		} catch (Exception e) {
			Debug.debug(e);
			return null;
		}
    }
    
	/**
	 * Maps a TemplateImage to a flat property map and back. The "_BOOLEAN_SAVE_AS_TEMPLATE"
	 * parameter changes what encode writes.
	 */
	public static MySettingsTranslator kTranslator = new MySettingsTranslatorUsingParams() {

		public String getSignature() {
			return "TemplateImage";
		}

		public boolean canEncode(Object o) {
			return o instanceof TemplateImage;
		}

		public Map encode(Object o) {
			MyMap props = new MyMap();
			TemplateImage image = (TemplateImage) o;
			
			props.put("fClassTypeID", image.fClassTypeID);
			props.put("fFrameCorner", image.fFrameCorner);
			props.put("fFrameWidth", image.fFrameWidth);
			props.put("fLocation", image.fLocation);
			props.put("fFrameColor", image.fFrameColor);
			props.put("fBgColor", image.fBgColor);
			props.put("fvJust", image.fvJust);
			props.put("fhJust", image.fhJust);
			props.put("fFrame", image.fFrame);
			props.put("fBackground", image.fBackground);
			props.put("fRotation", image.fRotation);
			props.put("isBackground", image.isBackground);
			
			// fImageLocation and border are stored only when set, and decode reads an absent key
			// as null.
			if (image.fImageLocation != null) {
				props.put("fImageLocation", image.fImageLocation);
			}
			
			Boolean bSaveAsTemplate = (Boolean)_params.get("_BOOLEAN_SAVE_AS_TEMPLATE");
			if (image.fImageData != null) {
				File imageFile = image.fImageData.GetImageFile();
				// When saving as a template, the current time in milliseconds and ".jpg" are
				// appended to the path. In the same case isDefaultImage is written as true, so
				// decode loads the default image rather than that path.
				props.put("imageFile", (bSaveAsTemplate!=null && bSaveAsTemplate.booleanValue())?(imageFile.getAbsolutePath()+System.currentTimeMillis()+".jpg"):(imageFile.getAbsolutePath()));
				int userRotation = 0;
				// The user's rotation lives in a RotatedFile wrapper, so it is stored separately
				// and rebuilt by decode.
				if (imageFile instanceof RotatedFile) {
					userRotation = ((RotatedFile)imageFile).getRotation();
				}
				props.put("userRotation", userRotation);
				props.put("imageOps", image.fImageData.getInageOps());
				props.put("fScale",new Integer(image.fScale));
				props.put("isDefaultImage", (bSaveAsTemplate!=null && bSaveAsTemplate.booleanValue())?true:(new Boolean(image.fImageData.isDefaultImage()).booleanValue()));
			}
			
			props.put("fPredefinedTemplateBackground", image.fPredefinedTemplateBackground);
			// Saving as a template also forces the internal flag to true.
			props.put("fInternalImage", (bSaveAsTemplate!=null && bSaveAsTemplate.booleanValue())?true:(image.fInternalImage));
			props.put("isClipArt", image.isClipArt);
			props.put("dropshadow", image.dropShadow);
			PictureBorder b = image.getBorder();
			if (b != null) {
				props.put("border", b);
			}
			return props;
		}

		public Object decode(MyMap props) {
			// Starts from the no-argument constructor. Each key missing from the map falls back to
			// the default given here, for example a 144 by 144 box at (72,72).
			TemplateImage image = new TemplateImage();
			image.fFrameCorner = props.get("fFrameCorner", 0);

			image.fLocation = (Rectangle) props.get("fLocation", new Rectangle(72, 72, 144, 144));
			image.fFrameColor = (Color) props.get("fFrameColor", Color.BLACK);
			image.fFrameWidth = props.get("fFrameWidth", 1);
			image.fBgColor = (Color) props.get("fBgColor", Color.WHITE);
			image.fvJust = props.get("fvJust", 2);
			image.fhJust = props.get("fhJust", 2);
			image.fFrame = props.get("fFrame", Boolean.valueOf(false));
			image.fBackground = props.get("fBackground", Boolean.valueOf(false));
			image.fRotation = props.get("fRotation", 0);			
			image.setAsBackground(props.get("isBackground", Boolean.FALSE));

			image.fImageLocation = (Rectangle) props.get("fImageLocation");				
			image.fScale = props.get("fScale", 1);
			String imageFile = props.get("imageFile", "");
			int userRotation = props.get("userRotation", 0);
			boolean isDefaultImage = props.get("isDefaultImage", Boolean.FALSE);
			File file;
			// An empty path or the default-image flag selects the default image. userRotation is
			// still applied in both cases.
			if (imageFile == null || imageFile.length() == 0 || isDefaultImage) {
				file = new RotatedFile(Environment.getDefaultImage(), userRotation);
			} else {
				file = new RotatedFile(imageFile, userRotation);
			}

			image.fImageData = new Blob(file);
			image.fImageData.setInageOps((ImageColorOpsVector) props.get("imageOps"));
			// Fading is applied only when the key is present. encode in this class does not write
			// it.
			if (props.get("imageFading") != null) {
				image.fImageData.SetFading(props.get("imageFading", 0));
			}
			image.fPredefinedTemplateBackground = props.get("fPredefinedTemplateBackground", Boolean.valueOf(false));
			image.fInternalImage = props.get("fInternalImage", Boolean.valueOf(false));
			image.isClipArt = props.get("isClipArt", Boolean.valueOf(false));
			image.setDropShadow(props.get("dropshadow", Boolean.FALSE));
			
			PictureBorder b = (PictureBorder) props.get("border");
			image.setBorder(b);
						
			return image;
		}
	};

	/**
	 * Writes the superclass fields, then the fading value, then an image record. The "lightfile"
	 * record holds the tag, the type or " ", the absolute path or " ", and the scale. Read
	 * consumes these in the same order.
	 */
	public void Save(CalDataOutputStream outputStream, TemplateCommands theTemplate) throws IOException {
		super.Save(outputStream, theTemplate);
		LoadImageData();
		String type = fImageData.GetType();
		int length = fImageData.GetDataLength();
		byte[] data = null;

		outputStream.writeInt(fImageData.GetFading());
		
		if (type != null && length > 0 && data != null) {
			outputStream.writeUTF("reserved");
			outputStream.writeUTF(type);
			outputStream.writeInt(length);
			outputStream.write(data, 0, length);
			outputStream.writeInt(fScale);
		} else {
			outputStream.writeUTF("lightfile");
			outputStream.writeUTF(type != null ? type : " ");
			outputStream.writeUTF(fImageData != null && fImageData.GetFileName() != null ? fImageData.GetFileName().getAbsolutePath() : " ");
			outputStream.writeInt(fScale);

			// When the file is missing, the user is asked whether to continue. The record has
			// already been written. Any answer other than YES_OPTION, the index of the first
			// option Continue, throws an IOException so the caller can abandon the save. The
			// dialog's default selection is Cancel.
			if (fImageData == null || !(fImageData.GetFileName().exists())) {
				String fileName = (fImageData != null ? fImageData.GetFileName().getAbsolutePath() : Messages.getString("TemplateImage.UNKNOWN"));
				String msg = Messages.getString("TemplateImage.CANT_FIND_FILE_1", fileName) + ".\n"+ Messages.getString("TemplateImage.CANT_FIND_FILE_2") +"\n\n"+ Messages.getString("TemplateImage.CANT_FIND_FILE_3") +"\n\n";
				Object[] options = { Messages.getString("TemplateImage.CONTINUE"), Messages.getString("CAL_CANCEL") }; //$NON-NLS-1$ //$NON-NLS-2$
				int result = SwingTools.showOptionDialog(null, msg, Messages.getString("TemplateImage.WARNING"), //$NON-NLS-1$
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
				if (result != JOptionPane.YES_OPTION) {
					throw new IOException("File not found:" + fImageData.GetFileName()); //$NON-NLS-1$
				}
			}
		}
	}
	
	public void Read(CalDataInputStream inputStream, int version) throws IOException {
		super.Read(inputStream, version);
		int fading = 0;
		
		// The fading int is present only in stream versions 10, 11 and 12. For other versions the
		// fading stays 0 and nothing is read.
		switch (version){
		case 10:
		case 11:
		case 12:
			fading = inputStream.readInt();
			break;
		default: 
			break;
		}
		
		String dummy = inputStream.readUTF();
		// A "lightfile" record carries a path. The type string is read and discarded.
		if (dummy.equalsIgnoreCase("lightfile")) {
			dummy = inputStream.readUTF();
			String fileName = inputStream.readUTF();
			fImageData = new Blob(new DebugFile(fileName));
			fImageData.SetFading(fading);
			fScale = inputStream.readInt();
		} else {
			dummy = inputStream.readUTF();
			int dataLegth = inputStream.readInt();
			// With a length of 0 or less no bytes follow, fImageData is left as it was, and only
			// the scale is read.
			if (dataLegth > 0) {
				byte[] data = new byte[dataLegth];
				// The embedded bytes are read only to move the stream past them; fading is applied
				// in both branches.
				inputStream.readFully(data);
				// embedded image data is skipped; the default image is used instead
				fImageData = new Blob(Environment.getDefaultImage());
				fImageData.SetFading(fading);
			}
			fScale = inputStream.readInt();
		}
	}
    
    
    /**
     * Builds a visual with no canvas or template and discards the result. clone and Save call it
     * before they read the blob.
     */
    public void LoadImageData() {
        SyncImage sim = (SyncImage)safeBuildVisual(null, null);
    }
    
    public boolean isValidToShow() {
        // Returns true when there is no image data at all, or when the image file exists.
        return fImageData == null ||fImageData.GetFileName().exists(); 
    }
    
    /**
     * Scales fImageLocation along with the object and truncates each value. For example,
     * (10,20,100,50) scaled by 1.5 and 2 becomes (15,40,150,100).
     */
    public void scaleContent(float fx, float fy) {
    	super.scaleContent(fx, fy);
    	if (fImageLocation != null) {
    		fImageLocation.setBounds((int)(fImageLocation.x*fx),
    				(int)(fImageLocation.y*fy),  
    				(int)(fImageLocation.width*fx),  
    				(int)(fImageLocation.height*fy));
    	}
    	// Internal images and missing files are repointed into the current environment's folders
    	// by matching folder names. The checks run in order: images parent, a missing "0.jpg",
    	// backgrounds parent, then a clip-art grandparent, which keeps its subfolder.
    	if (fImageData != null && (fInternalImage || !fImageData.GetFileName().exists())) {
    		File f = fImageData.GetFileName();
    		File normalFile = f;
    		try {
    			if (f.getParentFile().getName().equalsIgnoreCase(Environment.getImagesFolder().getName())) {
    				normalFile = new File(Environment.getImagesFolder(), f.getName());
    			} else if (f.getName().equalsIgnoreCase("0.jpg") && !f.exists()) {
    				normalFile = new File(Environment.getImagesFolder(), f.getName());
    			} else if (f.getParentFile().getName().equalsIgnoreCase(Environment.getBackgroundsFolder().getName())) {
    				normalFile = new File(Environment.getBackgroundsFolder(), f.getName());
    			} else if (f.getParentFile().getParentFile().getName().equalsIgnoreCase(Environment.getClipArtFolder().getName())) {
    				normalFile = new File(new File(Environment.getClipArtFolder(), f.getParentFile().getName()), f.getName());
    			}
    		} catch (Exception e) {
    			// Any failure, such as a file with no parent or grandparent, falls back to "0.jpg"
    			// in the images folder.
    			normalFile = new File(Environment.getImagesFolder(), "0.jpg");
    		}
			fImageData.SetImageFile(normalFile);
    	}
    }
    
    @Override
	public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate) {
    	// Lazily fits the image into the object's box when the relative rectangle has been
    	// cleared. SyncImage receives a copy of that rectangle.
    	if (fImageLocation == null) {
    		setImageLocation();
    	}
        SyncImage result = new SyncImage(fImageData, getImageLocation(),
                                         GetLocation(), fFrame, fFrameColor, fFrameWidth, 
                                         fFrameCorner, 
                                         fvJust, fhJust,fScale,
                                         GetRotationInfo(),                					  
                                         theCanvas, this);        	
    	result.setSelectable(fCanCustomize);
    	result.setClipArt(isClipArt());
    	result.setDropShadow(dropShadow);
    	result.setBorder(border);        
    	return result;
	}
    
	public void bindLocationForRotation() {
		// At plus or minus 90 or 270 degrees the box is swapped. For example, a visible box 200
		// wide and 100 tall yields a 100 by 200 rectangle, which centerOn places against the
		// visible location.
		if (Math.abs(GetRotation()) == 90 || Math.abs(GetRotation()) == 270) { 
			Rectangle loc = GetVisibaleLocation();
			Rectangle dest = new Rectangle(loc.height, loc.width); 
			SetLocation(new MyGeometry2().centerOn(dest, loc));
		}
	}

	public void setPredefinedTemplateBackground() {
		setPredefinedTemplateBackground(true);
	}
	public void setInternalImage() {
		setInternalImage(true);
	}
	public void setInternalImage(boolean val) {
		fInternalImage = val;
	}
	public boolean isInternalImage() {
		return fInternalImage;
	}
	
	/**
	 * Fits the image into the object's box and makes the result relative to fLocation. The
	 * vertical slack is split so only a quarter lies above the image, instead of the half that
	 * centring would give. For example, with a box at y=60 that is 200 tall and a fitted height of
	 * 100, the shift is 25, r.y becomes 85, and the relative y is 25.
	 */
	public void setImageLocation() {
		Dimension d = fImageData.GetImageSize();
		Rectangle r = GeometricTransforms.fit(d, GetLocation(), true);
		// move a bit up
		int c = GetLocation().height;
		int shift = (GetLocation().height - r.height) / 4;
		r.y = GetLocation().y + shift;
		r.translate(-fLocation.x, -fLocation.y);
		setImageLocation(r);
	}
	
	public void setImageLocation(Rectangle imageLocation) {
		fImageLocation = imageLocation;
	}

	public Rectangle getImageLocation() {
		// Returns a copy, so callers cannot change the stored rectangle. It must be set first, as
		// BuildVisual ensures.
		return new Rectangle(fImageLocation);
	}

	public void setPredefinedTemplateBackground(boolean value) {
		fPredefinedTemplateBackground = value;
	}
	
	public boolean isPredefinedTemplateBackground() {
		return fPredefinedTemplateBackground;
	}

	/**
	 * The fading, enhancement, red-eye, filter and color-operation accessors below all forward to
	 * the blob. They require fImageData to be non-null.
	 */
	public void SetImageFading(int value) {
		fImageData.SetFading(value);
	}
	
	@Override
	public int getFading() {
		return GetImageFading();
	}
	
	public int GetImageFading() {
		return fImageData.GetFading();
	}
	
	public void enhancIamage(boolean state) {
		enhancIamage(state, PerfectlyClearParamBlock.getDefaultPerfectlyClearParamBlock());
	}
	
	public void enhancIamage(boolean state, PerfectlyClearParamBlock params) {
		fImageData.enhancIamage(state, params);
	}
	
	public boolean isEnhanced() {
		return fImageData.isEnhanced();
	}

	public void redEyeRemoveIamage(boolean state) {
		fImageData.redEyeRemoveIamage(state);
	}
	
	public boolean isRedEyeRemoved() {
		return fImageData.isRedEyeRemoved();
	}

	public void filteIamage(int filterType) {
		fImageData.filteIamage(filterType);
	}
	
	public int getImageFilterType() {
		return fImageData.getImageFilterType();
	}

	public PerfectlyClearParamBlock getEnhancmentParams() {
		return fImageData.getEnhancmentParams();
	}

	public ImageColorOpsVector getInageOps() {
		return fImageData.getInageOps();
	}

	public void setInageOps(ImageColorOpsVector ops) {
		fImageData.setInageOps(ops);
	}
	
	public Dimension getImageSize() {
		return fImageData.GetImageSize();
	}
	
	public File GetImagePath() {
		return fImageData.GetFileName();
	}
	
	public boolean isDefaultImage() {
		return fImageData.isDefaultImage();
	}
	
	/**
	 * Default images are never remapped through the file map.
	 */
	public void MapImagePath(Map fileMap) {
		if (!fImageData.isDefaultImage()) {
			fImageData.MapImagePath(fileMap);
		}
	}
	
	/**
	 * Releases the old blob before replacing it. Clearing fImageLocation makes the next
	 * BuildVisual refit the new image. The internal flag is set before autoEnhance, because
	 * autoEnhance reads it.
	 */
	public void SetImagePath(File f) {
		if (fImageData != null) {
			fImageData.CleanUp();
		}
		fImageData = new Blob(f);
		fImageLocation = null;
		setInternalImage(Environment.owns(f));
		autoEnhance();
	}
	
	/**
	 * rotates the current image by the given number of degrees
	 */
	public void rotateImageBy(int degrees) {
		if (fImageData == null || isDefaultImage()) {
			return;
		}
		File imageFile = fImageData.GetImageFile();
		int userRotation = 0;
		if (imageFile instanceof RotatedFile) {
			userRotation = ((RotatedFile)imageFile).getRotation();
		}
		// Stores an absolute angle in the range 0 to 359. For example, 270 plus 180 gives
		// (270+180+360)%360 = 90, and 0 minus 90 gives 270. Adding 360 keeps the result
		// non-negative for turns down to minus 360.
		userRotation = (userRotation + degrees + 360) % 360;
		File file = new RotatedFile(imageFile, userRotation);
		fImageData.SetImageFile(file);
		// A quarter turn swaps the image's proportions, so the relative rectangle is cleared and
		// refitted on the next build.
		fImageLocation = null;
	}
	
	public void autoEnhance() {
		// Enhances only user images that neither Environment nor BridevikUtils claims, and only
		// when the user's auto-correct preference is on.
		if (!isInternalImage() && !BridevikUtils.owns(GetImagePath()) && ApplicationEnvironment.getUserPreferences().getAutoCorrect()) {
			enhancIamage(true);
		}
	}
	
	/**
	 * Returns null when there is no image data, otherwise the blob's loaded image.
	 */
	public Object GetClipBoardRepresentation() {
		Object result = null;
		if (fImageData != null) {
			result = fImageData.LoadImage();
		}
		return result;
	}
	
	public void validateSize() {
		if (fImageData != null) {
			Dimension imageSize = fImageData.GetImageSize();
			Rectangle loc = GetLocation();
			// Keeps the width and derives the height from the image's proportions. For example, a
			// width of 300 with a 4000 by 3000 image gives 300 × 3000 / 4000 = 225.
			int newHeight = (int) ((float) loc.width * imageSize.height / imageSize.width);
			Rectangle newLoc = new Rectangle(loc.x, loc.y, loc.width, newHeight);
			SetLocation(newLoc);
		}
	}

	@Override
	public PreflightItem Preflight() {
		PreflightItem pf = null;
		try {
			File imageFile = fImageData.GetImageFile();
			// Vector images are not checked for resolution, and the method returns null for them.
			if (!AsynchImageLoader.isVectorGraphicsImage(imageFile)) {
				Dimension imageSize = ImagingGlue.GetImageSize(imageFile);
				Dimension drawingSize = fImageLocation.getSize();
				// The DPI compares the image's pixel size with the size of the drawn image
				// rectangle. Below the low threshold the result is a level-2 item. Below the
				// second threshold it is a level-1 item. Otherwise the method returns null.
				int dpi = ImagingGlue.GetDPI(imageSize, drawingSize);
				if (dpi < PrivateLabelManager.getLowResolutionThreashhold()) {
					ImageView imgeV = null;
					// The default image's thumbnail is built from its printing image loaded at 72
					// by 72.
					if (fImageData.isDefaultImage()) {
						imgeV = new ImageView(new Dimension(72, 72), fImageData.GetImageFile(), fImageData.LoadPrintingImageImage(72, new Dimension(72, 72)), 0);
					} else {
						imgeV = new ImageView(new Dimension(72, 72), fImageData.GetImageFile());
					}
					new ImageView(new Dimension(72, 72), fImageData.GetImageFile());
					pf = new PreflightItem(2,
							imgeV, "",
							Messages.getString("TemplateImage.QUALITY_MESSAGE_3", "" + dpi) + "\n" + GetImagePath().getPath());
				} else 	if (dpi < PrivateLabelManager.getVeryResolutionThreashhold()) {
					pf = new PreflightItem(
							1,
							new ImageView(new Dimension(72, 72), fImageData.GetImageFile()),
							"",
							Messages.getString("TemplateImage.FAQ_MESSAGE_3", "" + dpi) + "\n" + GetImagePath().getPath());
				}
			}
		} catch (Exception e) {
			// Any exception while measuring still produces a level-1 item, with a generic
			// resolution message.
			pf = new PreflightItem(
					1,
					new ImageView(new Dimension(72, 72), fImageData.GetImageFile()),
					"",
					Messages.getString("TemplateImage.RESOLUTION_MESSAGE_1"));
		}
		return pf;
	}
	
	/**
	 * checks if this is the predefined card frame image
	 */
	public boolean isCardFrameImage() {
		// Answered by the blob, so it requires fImageData to be set.
		return fImageData.isCardFrameImage();
	}
	
	public boolean isClipArt() {
		return isClipArt;
	}

	public void setClipArt(boolean isClipArt) {
		this.isClipArt = isClipArt;
	}

	public PictureBorder getBorder() {
		return border;
	}

	public void setBorder(PictureBorder border) {
		this.border = border;
	}
}
