/*
 * Models one rectangular template element: its bounds, frame, fill, justification, rotation,
 * customization and delete flags, drop shadow and background marker. The object has three storage
 * formats, each covering a different set of fields. The tab-separated text form (the TabFile
 * constructor and Export) covers only the fill, bounds and frame. The binary stream form (Save and
 * Read) writes the class id first, and Read expects a caller such as TemplateObjectReader to have
 * consumed it already. The map-based kTranslator covers the most fields. BuildVisual turns the
 * current fields into a Drawabale, and getTransferData hands out clones for clipboard transfers.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.storage.MySettingsTranslatorUsingParams;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.BrideVikTransferable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Map;

public class TemplateObject implements Cloneable, BrideVikTransferable
{
    /**
     * Class type codes kept in fClassTypeID; Save writes the code first and TemplateObjectReader
     * switches on it to choose which class to construct.
     */
    public static final int NONE = 0;
    public static final int RECT = 1;
    public static final int IMAGE = 2;
    public static final int TEXT = 3;
    public static final int DAY = 4;
    public static final int MINIMONTH = 5;
    public static final int MultipleItems = 100;

    /**
     * GetLocation hands out copies, while SetLocation, Move and scaleContent change this rectangle
     * in place.
     */
    public Rectangle      fLocation;
    public Color          fFrameColor   = Color.black;
    public int            fFrameWidth;
    public Color          fBgColor;
    /**
     * GetJust and SetJust reach only the horizontal value; init uses 1 and 4, while decode falls
     * back to 2 and 2 for missing keys.
     */
    public int            fvJust;
    public int            fhJust;
    public boolean        fFrame;
    public int            fFrameCorner  = 0;
    public boolean        fBackground;
    public int            fClassTypeID;
    /**
     * Degrees; SetRotationInfo(int) normalises it, but Init and decode assign it unchanged.
     */
    public int            fRotation     = 0;
    /**
     * Passed to setSelectable in BuildVisual; SetCustomization can clear it only when
     * fOriginalCanCustomizeState is false.
     */
    public boolean        fCanCustomize = true;
    public boolean        fOriginalCanCustomizeState  = true;
    public int            fCanCustomizeLevel   = 0;
    public boolean        fCanDelete    = true;
    /**
     * Both flags are stored only by kTranslator, not by Save or Export; isBackground is separate
     * from fBackground, which turns the fill on.
     */
    boolean               dropShadow = false;
    boolean isBackground = false;
    
    
    /**
     * Starts as null, and getTransferDataFlavors returns whatever array is stored here.
     */
    public DataFlavor[]    fFlavors       = null;

    /**
     * init is protected and called from the constructor, so an override in a subclass runs before
     * that subclass's own field initializers.
     */
    public TemplateObject()
    {
        init();
    }

    /**
     * Applied after init, replacing its default width of 1.
     */
    public TemplateObject(int frameWidth)
    {
        this();
        fFrameWidth = frameWidth;
    }

    protected void init()
    {
        fBackground = false;
        fLocation = new Rectangle(50, 50, 216, 144);
        fBgColor = Color.white;
        fFrame = true;
        fFrameColor = Color.black;
        fFrameWidth = 1;
        fhJust = 1;
        fvJust = 4;
        fhJust = 1;
        fvJust = 4;
        fClassTypeID = RECT;
        fFrameCorner = 0;
    }

    /**
     * Reads keyword/value pairs until ENDRECT. An unrecognised keyword consumes only itself, and
     * the class id stays RECT. This path does not call init, so the bounds start as an empty
     * Rectangle unless LOCATION is given.
     */
    public TemplateObject(TabFile templateFile) throws IOException
    {
        fBackground = false;
        fLocation = new Rectangle();
        fBgColor = Color.white;
        fFrame = true;
        fFrameColor = Color.black;
        fFrameWidth = 1;
        fhJust = 1;
        fvJust = 4;
        fClassTypeID = RECT;
        fFrameCorner = 0;
        String keyWord;
        while (!(keyWord = templateFile.GetString()).equalsIgnoreCase("ENDRECT"))
        {
            if (keyWord.equalsIgnoreCase("BACKGROUND"))
                fBackground = templateFile.GetBoolean();
            else if (keyWord.equalsIgnoreCase("LOCATION"))
                fLocation = templateFile.GetRect();
            else if (keyWord.equalsIgnoreCase("BGCOLOR"))
                fBgColor = templateFile.GetColor();
            else if (keyWord.equalsIgnoreCase("FRAME"))
                fFrame = templateFile.GetBoolean();
            else if (keyWord.equalsIgnoreCase("FRAMECOLOR"))
                fFrameColor = templateFile.GetColor();
            else if (keyWord.equalsIgnoreCase("FRAMEWIDTH"))
                fFrameWidth = templateFile.GetInt();
        }

        // The text format has no justification keys, so these are always reset after parsing.
        fhJust = 1;
        fvJust = 4;
    }

    /**
     * Writes the RECT header, one tab-separated key/value line for each field the TabFile
     * constructor parses, then ENDRECT; rotation, corner and the flags are not written.
     */
    public void Export(TabFileExporter templateFile) throws IOException
    {
        templateFile.WriteStringEOL("RECT");
        templateFile.WriteStringTab("BACKGROUND");
        templateFile.WriteBoolean(fBackground);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("LOCATION");
        templateFile.WriteRect(fLocation);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("BGCOLOR");
        templateFile.WriteColor(fBgColor);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("FRAME");
        templateFile.WriteBoolean(fFrame);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("FRAMECOLOR");
        templateFile.WriteColor(fFrameColor);
        templateFile.WriteEOL();
        templateFile.WriteStringTab("FRAMEWIDTH");
        templateFile.WriteInt(fFrameWidth);
        templateFile.WriteEOL();
        templateFile.WriteStringEOL("ENDRECT");
    }

    /**
     * @return True if object can be deleted
     */
    public boolean canDelete()
    {
        return fCanDelete;
    }

    public void SetClassID(int id)
    {
        fClassTypeID = id;
    }

    public int GetClassID()
    {
        return fClassTypeID;
    }

    public void SetFrameInfo(boolean frame, int frameWidth, Color frameColor)
    {
        fFrame = frame;
        fFrameWidth = frameWidth;
        fFrameColor = frameColor;
    }

    public boolean hasFrame()
    {
        return fFrame;
    }

    public int GetObjectFrameWidth()
    {
        return fFrameWidth;
    }

    public Color GetFrameColor()
    {
        return fFrameColor;
    }

    public void SetFrameCornerInfo(int cornerInfo)
    {
        fFrameCorner = cornerInfo;
    }

    public int GetFrameCornerInfo()
    {
        return fFrameCorner;
    }

    public void SetFillInfo(boolean fill, Color fillColor)
    {
        fBackground = fill;
        fBgColor = fillColor;
    }

    /**
     * Yields null unless the fill is on and a colour is set, so a null result means no fill.
     */
    public Color GetFillInfo()
    {
        return (fBackground && (fBgColor != null)) ? fBgColor : null;
    }

    /**
     * Converts the stored degrees to radians; SetRotationInfo(double) goes the other way.
     */
    public double GetRotationInfo()
    {
        return Utils.Degree2Radian(GetRotation());
    }

    public int GetRotation()
    {
        return fRotation;
    }

    public void SetRotationInfo(double rotation)
    {
        SetRotationInfo(Utils.Radian2Degree(rotation));
    }

    /**
     * Wraps a negative value once, then takes the remainder. For example, -90 becomes 270 and 450
     * becomes 90. Java's % keeps the dividend's sign, so -450 becomes -90.
     */
    public void SetRotationInfo(int rotation)
    {
        fRotation = rotation;
        if (fRotation < 0)
            fRotation = 360 + fRotation;
        fRotation %= 360;
    }
    
    public boolean hasDropShadow()
    {
        return dropShadow;
    }
    
    public void setDropShadow(boolean state)
    {
        dropShadow = state;
    }
    
    public int getFading()
    {
        return 0;
    }
    
    
    public boolean isEnhanced()
    {
        return false;
    }
    

    /**
     * A copy, so changing the returned rectangle does not move the object.
     */
    public Rectangle GetLocation()
    {
        return new Rectangle(fLocation);
    }

    public Dimension GetMinimalSize()
    {
        return new Dimension(8, 8);
    }

    /**
     * Keeps the position and raises each side to at least the minimal size; for example, a 3x20
     * location gives 3 becoming 8, so the result is 8x20.
     */
    public Rectangle GetVisibaleLocation()
    {
        Dimension minSize = GetMinimalSize();
        Rectangle result = GetLocation();

        result.width = Math.max(minSize.width, result.width);
        result.height = Math.max(minSize.height, result.height);

        return result;
    }

    /**
     * Returns -1 for any width on a plain object.
     */
    public int getExactHeight(int width)
    {
        return -1;
    }

    /**
     * Copies the values into the existing rectangle rather than keeping the argument; a null
     * argument throws a NullPointerException.
     */
    public void SetLocation(Rectangle newLocation)
    {
        fLocation.setBounds(newLocation);
    }

    public void Move(int deltaX, int deltaY)
    {
        fLocation.setLocation(fLocation.x + deltaX, fLocation.y + deltaY);
    }

    /**
     * A null location falls back to 100x100 at (50,50). Colours are stored exactly as given,
     * including null, and the class id, corner and flags are left unchanged.
     */
    public void Init(Rectangle location, int vJust, int hJust, boolean frame, Color frameColor, int frameWidth, boolean bg, Color bgColor, int rotation)
    {
        fLocation = (location != null) ? new Rectangle(location) : new Rectangle(50, 50, 100, 100);
        fvJust = vJust;
        fhJust = hJust;
        fFrame = frame;
        fFrameWidth = frameWidth;
        fFrameColor = frameColor;
        fBackground = bg;
        fBgColor = bgColor;
        fRotation = rotation;
    }

    
    /**
     * Map-based settings translator; the signature "TemplateObject" identifies its entries.
     */
    public static MySettingsTranslator kTranslator = new MySettingsTranslatorUsingParams() {
        public String getSignature()
        {
            return "TemplateObject";
        };

        public boolean canEncode(Object o)
        {
            // Only plain objects: texts, images, days and mini months have their own translators,
            // and the translators are tried in no fixed order.
            return o != null && o.getClass() == TemplateObject.class;
        }

        // Stores fields under their own names, except the drop shadow, which uses the key
        // "dropshadow" that decode must match. fCanCustomizeLevel and fCanDelete are not stored.
        public Map encode(Object o)
        {
            MyMap props = new MyMap();
            TemplateObject tob = (TemplateObject) o;
            props.put("fClassTypeID", tob.fClassTypeID);
            props.put("fFrameCorner", tob.fFrameCorner);
            props.put("fFrameWidth", tob.fFrameWidth);
            props.put("fLocation", tob.fLocation);
            props.put("fFrameColor", tob.fFrameColor);
            props.put("fBgColor", tob.fBgColor);
            props.put("fvJust", tob.fvJust);
            props.put("fhJust", tob.fhJust);
            props.put("fFrame", tob.fFrame);
            props.put("fBackground", tob.fBackground);
            props.put("fRotation", tob.fRotation);
            props.put("fCanCustomize", tob.fCanCustomize);
            props.put("fOriginalCanCustomizeState", tob.fOriginalCanCustomizeState);
            props.put("dropshadow", tob.dropShadow);
            props.put("isBackground", tob.isBackground);
            return props;
        }

        // Starts from a freshly constructed object, so fClassTypeID stays RECT. Defaults for
        // missing keys differ from init: the bounds become 72,72,144,144, both justifications
        // become 2, and the frame is off.
        public Object decode(MyMap map)
        {
            TemplateObject tob = new TemplateObject();

            tob.fFrameCorner = map.get("fFrameCorner", 0);
            tob.fLocation = (Rectangle) map.get("fLocation", new Rectangle(72, 72, 2 * 72, 2 * 72));
            tob.fFrameColor = (Color) map.get("fFrameColor", Color.BLACK);
            tob.fFrameWidth = map.get("fFrameWidth", 1);
            
            tob.setAsBackground(map.get("isBackground", Boolean.FALSE));
            
            // _params comes from MySettingsTranslatorUsingParams. A colour stored there overrides
            // the saved fill colour and marks the object as a background.
            Color objectColor = (Color)  _params.get("_COLOR_LOAD_TEMPLATE_WITH_COLOR");
            
            if (objectColor==null)
				tob.fBgColor = (Color) map.get("fBgColor", Color.WHITE);
            else
            {
            	tob.fBgColor = objectColor;
            	tob.setAsBackground(true);
            }
                
            
            tob.fBgColor = (Color) ((objectColor==null)?map.get("fBgColor", Color.WHITE):objectColor);
            
            
            
            tob.fvJust = map.get("fvJust", 2);
            tob.fhJust = map.get("fhJust", 2);
            tob.fFrame = map.get("fFrame", false);
            // fBackground is still read from the map, so with the override colour GetFillInfo
            // returns null if the saved fill flag is off.
            tob.fBackground = map.get("fBackground", false);
            tob.fRotation = map.get("fRotation", 0);

            tob.fCanCustomize = map.get("fCanCustomize", true);
            tob.fOriginalCanCustomizeState = map.get("fOriginalCanCustomizeState", Boolean.TRUE);

            tob.setDropShadow(map.get("dropshadow", Boolean.FALSE));
            return tob;
        };

    };
    
    /**
     * The field order here must match Read, which starts after the class id.
     */
    public void Save(CalDataOutputStream stream, TemplateCommands theTemplat) throws IOException
    {
        stream.writeInt(fClassTypeID);
        stream.writeInt(fFrameCorner);
        stream.writeRect(fLocation);
        stream.writeColor(fFrameColor);
        stream.writeInt(fFrameWidth);
        stream.writeColor(fBgColor);
        stream.writeInt(fvJust);
        stream.writeInt(fhJust);
        stream.writeBoolean(fFrame);
        stream.writeBoolean(fBackground);
        stream.writeInt(fRotation);
    }

    /**
     * The frame corner is read only for versions 10 to 12 and otherwise keeps its current value;
     * rotation is read only from version 2 on.
     */
    public void Read(CalDataInputStream stream, int version) throws IOException
    {
        switch (version)
        {
        case 10:
        case 11:
        case 12:
            fFrameCorner = stream.readInt();
            break;

        default:
            break;
        }

        fLocation = stream.readRect();
        fFrameColor = stream.readColor();
        fFrameWidth = stream.readInt();
        fBgColor = stream.readColor();
        fvJust = stream.readInt();
        fhJust = stream.readInt();
        fFrame = stream.readBoolean();
        fBackground = stream.readBoolean();
        if (version >= 2)
        {
            fRotation = stream.readInt();
        }

    }

    public boolean isValidToShow()
    {
        return true;
    }

    /**
     * Scales position and size and truncates toward zero; for example, (10,10,15,15) scaled by 1.5
     * gives (15,15,22,22).
     */
    public void scaleContent(float xScale, float yScale)
    {
        if (fLocation != null)
        {
            fLocation.setBounds((int) (fLocation.x * xScale), (int) (fLocation.y * yScale), (int) (fLocation.width * xScale), (int) (fLocation.height * yScale));
        }
    }

    public void normalizeText()
    {
    }

    /**
     * Runs BuildVisual through SwingTools.safeInvokeAndWait and returns its result. If BuildVisual
     * throws, setResult is never called; a failure of the invocation itself is logged through
     * Debug and yields null.
     */
    protected Drawabale safeBuildVisual(final DrawingPane theCanvas, final TemplateCommands theTemplate)
    {
        Drawabale result = null;
        SwingRunnable runnable = new SwingRunnable()
        {
            @Override
            public void run()
            {
                try
                {
                    setResult(BuildVisual(theCanvas, theTemplate));
                }
                catch (Exception e)
                {
                }
            }

        };
        try
        {
            SwingTools.safeInvokeAndWait(runnable);
            result = (Drawabale) runnable.getResult();
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }

        return result;
    }

    /**
     * Passes the current field values and this object to the Drawabale; selection follows
     * fCanCustomize.
     */
    public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate)
    {
        Drawabale result = new Drawabale(fLocation, fvJust, fhJust, theCanvas, fFrame, fFrameColor, fFrameWidth, fFrameCorner, fBackground, fBgColor, fRotation, this);

        result.setSelectable(fCanCustomize);
        return result;
    }

    public int GetID()
    {
        return -1;
    }

    public int GetJust()
    {
        return fhJust;
    }

    public void SetJust(int just)
    {
        fhJust = just;
    }

    /**
     * @return True if object can be customized.
     */
    public boolean IsCustomizable()
    {
        return fCanCustomize;
    }

    public void SetOriginalCustomizationState(boolean canCustomize)
    {
        fOriginalCanCustomizeState = canCustomize;
    }

    /**
     * Enabling always applies, while disabling applies only when the original state was false. For
     * example, with an original state of true, SetCustomization(false) leaves fCanCustomize
     * unchanged.
     */
    public void SetCustomization(boolean canCustomize)
    {
        if (canCustomize || (!fOriginalCanCustomizeState && !canCustomize))
            fCanCustomize = canCustomize;
    }

    public TemplateObject makeCopy()
    {
        return (TemplateObject) clone();
    }

    /**
     * Object.clone copies the fields, then the rectangle and colours are rebuilt so the copy can
     * be moved or recoloured independently; the fFlavors array stays shared.
     */
    public Object clone()
    {
        try
        {
            TemplateObject obj = (TemplateObject) super.clone();

            obj.fLocation = new Rectangle(fLocation.x, fLocation.y, fLocation.width, fLocation.height);

            if (fFrameColor != null)
                obj.fFrameColor = new Color(fFrameColor.getRed(), fFrameColor.getGreen(), fFrameColor.getBlue());

            if (fBgColor != null)
                obj.fBgColor = new Color(fBgColor.getRed(), fBgColor.getGreen(), fBgColor.getBlue());

            return obj;

        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
        return null;
    }

    /**
     * Every object returns the same image, loaded from slogo.gif in the images folder.
     */
    public Object GetClipBoardRepresentation()
    {
        return Toolkit.getDefaultToolkit().createImage((new DebugFile(Environment.getImagesFolder(), "slogo.gif")).getAbsolutePath());
    }

    public synchronized DataFlavor[] getTransferDataFlavors()
    {
        return fFlavors;
    }

    /**
     * Flavors are compared by identity, and null counts as supported.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return ((flavor == null) || (flavor == DataFlavor.imageFlavor) || (flavor == DataFlavor.stringFlavor));
    }

    /**
     * Returns a TemplateObject clone for any supported flavor, not an image or a string.
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        if (isDataFlavorSupported(flavor))
        {
            return clone();
        }
        else 
            throw new UnsupportedFlavorException(flavor);
    }

    
    public PreflightItem Preflight()
    {
    	return null;
    }
    
	/**
	 * The background marker, set by decode and setAsBackground; it is unrelated to the fill flag
	 * fBackground.
	 */
	public boolean isBackground() {
		return isBackground;
	}

	public void setAsBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}
}
