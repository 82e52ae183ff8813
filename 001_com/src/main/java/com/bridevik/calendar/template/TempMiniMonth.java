/*
 * Template element for a small month calendar: it holds font, color, month, year, name
 * justification and display flags on top of the frame, background and location state inherited
 * from TemplateObject. It is persisted three ways: a keyword text format read by the TabFile
 * constructor and written by Export, a property map through kTranslator, and a binary stream
 * through Save and Read. Save and Read handle the same fields in the same order after the
 * superclass data. BuildVisual turns it into a SmallSyncMonth for a canvas. When a day template is
 * set as delegate, location changes go to that template instead of this object, and scaling is
 * applied to both.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Map;

/**
 * This class manages the templete Month object
 * 
 */
public class TempMiniMonth	extends TemplateObject						
							implements Cloneable
{        public Font 		fTheFont		= new Font("SansSerif", Font.PLAIN, Porting.getPorting().getMiniMonthFontSize());
	     public Color 		fTheColor 		= Color.black;				
		 public int		fMonth,							
					fYear;

         /**
          * Passed to SmallSyncMonth by BuildVisual as the month name justification.
          */
         int		fNameJust 		= 2;
         boolean 	fShowMonthName	= true;				
		 boolean 	fShowDaysHeader = true;
		 boolean	fUseHolidayColors = false;
		 boolean	fBoldDaysHeader = true;
		 
		TemplateDay fDeligateTo = null; // when set, location changes are passed on to this day template
	
		/**
		 * Threshold for useMiniUI: a size narrower than 200 or shorter than 100 counts as mini.
		 */
		private static final Dimension kMiniSize = new Dimension(200, 100);
		
// --- constructor ---------------------

	public TempMiniMonth()
	{
		super();

		fClassTypeID = MINIMONTH;
		fMonth = 1;
		fYear = 2005;
	}


    public TempMiniMonth(
    	int 	month,
    	int		year)
    {
        this();
		fMonth = month;
		fYear = year;
		Init(new Rectangle(  0,0, 100, 100),				
				4, 
				1, 
				false, 
				Color.white, 
				1,
				false, 
				Color.white, 
				0);		
	}

	/**
	 * The chained constructor has already called Init with a 100 by 100 rectangle at the origin;
	 * Init is called again below with the given location.
	 */
	public TempMiniMonth(				
    	Rectangle 	location,
    	String 		contents,
    	Font 		font,
    	Color		color,
    	int 		month,
    	int			year,
    	int			just)
    {
        this( month, year);

		fMonth = month;
		fYear = year;

		Init(location,
				2, 
				2, 
				false, 
				Color.white, 
				1,
				false, 
				Color.white, 
				0);
		fTheFont = font;
		fTheColor = color;
		fNameJust = just;
	}

	/**
	 * This constructor restores the object
	 */
	public TempMiniMonth(
		TabFile templateFile) throws IOException
	{
		String currentCommand;
		int rotate=0;
		// Stays null when the input has no LOCATION entry, and is then passed to Init as null.
		Rectangle location = null;
		fClassTypeID = 3;

		// Reads keyword/value pairs until ENDTEXT or ENDMINIMONTH. Keywords other than those listed are ignored.
		for (;;)
		{
			currentCommand = templateFile.GetString();

			if (currentCommand.equalsIgnoreCase("ENDTEXT") || currentCommand.equalsIgnoreCase("ENDMINIMONTH"))
				break;

			if      (currentCommand.equalsIgnoreCase("COLOR"))
				fTheColor = templateFile.GetColor();
			else if (currentCommand.equalsIgnoreCase("FONT"))
				fTheFont = templateFile.GetFont();
			else if (currentCommand.equalsIgnoreCase("MONTH"))
				fMonth = templateFile.GetInt();
			else if (currentCommand.equalsIgnoreCase("YEAR"))
				fYear = templateFile.GetInt();
			else if (currentCommand.equalsIgnoreCase("LOCATION"))
				location = templateFile.GetRect();
		}

		// For any language other than "en", the font family becomes SansSerif with style and size
		// kept; for example, a bold 12-point font read for "de" becomes SansSerif bold 12.
		if (!ApplicationEnvironment.getLanguageCode().equalsIgnoreCase("en"))
			fTheFont = new Font("SansSerif", fTheFont.getStyle(), fTheFont.getSize());

		Init(location,
				2, 
				2, 
				false, 
				Color.white, 
				1,
				false, 
				Color.white, 
				rotate);
	}

	/**
	 * Example: 250 × 90 is mini because 90 < 100; 200 × 100 is not.
	 */
	public static boolean useMiniUI( Dimension d)
	{
		return d.width < kMiniSize.width || d.height < kMiniSize.height;
		
	}

	/**
	 * Writes only font, color, month and year between the MINIMONTH and ENDMINIMONTH lines, each
	 * as a tab-separated keyword and value line that the TabFile constructor reads back.
	 */
	public void Export(
		TabFileExporter templateFile) throws IOException
	{
		templateFile.WriteStringEOL("MINIMONTH");
							templateFile.WriteStringTab("FONT");
							templateFile.WriteFont(fTheFont);
							templateFile.WriteEOL();
							templateFile.WriteStringTab("COLOR");
							templateFile.WriteColor(fTheColor);
							templateFile.WriteEOL();
							templateFile.WriteStringTab("MONTH");
							templateFile.WriteInt(fMonth);
							templateFile.WriteEOL();
							templateFile.WriteStringTab("YEAR");
							templateFile.WriteInt(fYear);
							templateFile.WriteEOL();
		templateFile.WriteStringEOL("ENDMINIMONTH");
	}

	/**
	 * A negative month or year leaves the current value in place; for example, month -1 keeps
	 * fMonth while all other settings are replaced.
	 */
	public void Reset(Font font, Color color, int month, int year, int just, boolean showMonthName, boolean showDaysHeader, boolean useHolidayColors, boolean boldDaysHeader)
	{
		fTheFont = font;
		fTheColor = color;
		if (month >= 0)
			fMonth = month;
		if (year >= 0)
			fYear = year;
		fNameJust = just;
		fShowMonthName = showMonthName;
		fShowDaysHeader = showDaysHeader;
		fUseHolidayColors = useHolidayColors;
		fBoldDaysHeader = boldDaysHeader;
	}

	/**
	 * A null argument changes nothing; the copy goes through the getters, so font and color arrive
	 * as new objects and the font is the plain one without the header bold.
	 */
	public void Reset(TempMiniMonth val)
	{
		if (val != null) {
			Reset(val.GetFont(), val.GetColor(), val.GetMonth(), val.GetYear(), val.GetameJust(), val.ShowMonthName(), val.ShowDaysHeader(), val.UseHolidayColors(), val.BoldDaysHeader());
		}
	}
	
	/**
	 * After the shallow super.clone, font and color are swapped for fresh copies; fDeligateTo is
	 * still shared with the original. Any failure is logged and null is returned.
	 */
	public Object clone() {
		try {
			TempMiniMonth obj = (TempMiniMonth) super.clone();
			obj.fTheFont = GetFont();
			obj.fTheColor = GetColor();
			return obj;
		} catch (Exception e) {
			Debug.debug(e);
		}
		return null;
	}
	public Font GetFont()
	{
		return GetFont(false);
	}
	
	/**
	 * Always builds a new Font.
	 */
	public Font GetFont(boolean daysHeader)
	{
		int style = fTheFont.getStyle();
		// Adding bold to the style turns PLAIN (0) into BOLD (1) and ITALIC (2) into BOLD|ITALIC
		// (3).
		if (daysHeader && fBoldDaysHeader) {
			style |= Font.BOLD;
		}
		return new Font(fTheFont.getName(), style, fTheFont.getSize());
	}
	/**
	 * Rebuilt from red, green and blue only, so the copy is fully opaque whatever alpha the stored
	 * color has.
	 */
	public Color GetColor()
	 { return new Color(fTheColor.getRed(), fTheColor.getGreen(), fTheColor.getBlue()); }
	public int GetameJust()
	 { return fNameJust; }
	public int GetMonth()
	 { return fMonth; }
	public int GetYear()
	 { return fYear; }
	 public boolean ShowMonthName() { return fShowMonthName; }
	 public void SetShowMonthName(boolean showMonthName) { fShowMonthName = showMonthName; }
	 public boolean UseHolidayColors() { return fUseHolidayColors; }
	 public void SetUseHolidayColors(boolean useHolidayColors) { fUseHolidayColors = useHolidayColors; }
	 public void SetBoldDaysHeader(boolean boldDaysHeader) { fBoldDaysHeader = boldDaysHeader; }
	 public boolean BoldDaysHeader() { return fBoldDaysHeader; }
	 public boolean ShowDaysHeader() { return fShowDaysHeader; }
	 public void SetShowDaysHeader(boolean showDaysHeader) { fShowDaysHeader = showDaysHeader; }

	public void SetFont(Font theFont) { fTheFont = theFont; }
	public void SetColor(Color theColor) { fTheColor = theColor; }
	/**
	 * Returns the value just stored; no range is checked.
	 */
	public int SetMonth(int month)
	 { return (fMonth = month); }
	public int SetYear(int year)
	 { return (fYear = year); }

	/**
	 * encode stores the inherited frame, location and justification fields together with this
	 * class's own fields. decode rebuilds from a fresh default instance and uses fallback values
	 * for absent keys. fClassTypeID is written but not read back, so the decoded object keeps the
	 * default constructor's type.
	 */
	public static MySettingsTranslator kTranslator = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "TempMiniMonth";
		}

		public boolean canEncode( Object obj)
		{
			return obj instanceof TempMiniMonth;
		}

		public Map encode( Object obj)
		{
			MyMap props = new MyMap();
			TempMiniMonth minimonth = (TempMiniMonth) obj;

			props.put( "fClassTypeID", minimonth.fClassTypeID);

		 	props.put( "fFrameCorner", minimonth.fFrameCorner);
			props.put( "fFrameWidth", minimonth.fFrameWidth);

			props.put( "fLocation", minimonth.fLocation);
			props.put( "fFrameColor", minimonth.fFrameColor);
			props.put( "fBgColor", minimonth.fBgColor);

			props.put( "fvJust", minimonth.fvJust);
			props.put( "fhJust", minimonth.fhJust);
			props.put( "fFrame", minimonth.fFrame);
			props.put( "fBackground", minimonth.fBackground);
			props.put( "fRotation", minimonth.fRotation);
			
			props.put( "fTheFont", minimonth.fTheFont);
			props.put( "fTheColor", minimonth.fTheColor);
			props.put( "fMonth", minimonth.fMonth);
			props.put( "fYear", minimonth.fYear);

			props.put( "fShowMonthName", minimonth.fShowMonthName);
			props.put( "fShowDaysHeader", minimonth.fShowDaysHeader);
			props.put( "fNameJust", minimonth.fNameJust);
			props.put( "fUseHolidayColors", minimonth.fUseHolidayColors);
			props.put( "fBoldDaysHeader", minimonth.fBoldDaysHeader);

			return props;
		}

		public Object decode( MyMap o)
		{
			TempMiniMonth minimonth = new TempMiniMonth();

			minimonth.fFrameCorner = o.get( "fFrameCorner", 0);
			// An absent location falls back to 144 by 144 placed at 72, 72.
			minimonth.fLocation = (Rectangle) o.get( "fLocation", new Rectangle( 72, 72, 2*72, 2*72));
			minimonth.fFrameColor = (Color) o.get( "fFrameColor", Color.BLACK);
			minimonth.fFrameWidth= o.get( "fFrameWidth", 1);
			minimonth.fBgColor = (Color) o.get( "fBgColor", Color.WHITE);

			minimonth.fvJust = o.get( "fvJust", 2);
			minimonth.fhJust = o.get( "fhJust", 2);
			minimonth.fFrame = o.get( "fFrame", Boolean.valueOf( false));
			minimonth.fBackground = o.get( "fBackground", Boolean.valueOf( false));
			minimonth.fRotation = o.get( "fRotation", 0);

			// An absent font keeps the one the default constructor created.
			minimonth.fTheFont = (Font) o.get( "fTheFont", minimonth.fTheFont);
			minimonth.fTheColor = (Color) o.get( "fTheColor", Color.black);
			minimonth.fMonth = o.get( "fMonth", 1);
			// An absent year becomes 2007, and the absent boolean flags below all become true.
			minimonth.fYear= o.get( "fYear", 2007);

			minimonth.fShowMonthName = o.get( "fShowMonthName", new Boolean( true)).booleanValue();
			minimonth.fShowDaysHeader= o.get( "fShowDaysHeader", new Boolean( true)).booleanValue();
			minimonth.fNameJust= o.get( "fNameJust", 2);
			minimonth.fUseHolidayColors = o.get( "fUseHolidayColors", new Boolean( true)).booleanValue();
			minimonth.fBoldDaysHeader= o.get( "fBoldDaysHeader", new Boolean( true)).booleanValue();

			return minimonth;
		}
	};

	@Override
	public void Save(CalDataOutputStream stream, TemplateCommands fTemplate) throws IOException
	{
		// The superclass data is written first, matching Read, which reads it before these fields.
		super.Save(stream, fTemplate);

		stream.writeFont(fTheFont);
        stream.writeColor(fTheColor);
		stream.writeInt(fMonth);
		stream.writeInt(fYear);
		stream.writeBoolean(fShowMonthName);
		stream.writeBoolean(fShowDaysHeader);
		stream.writeInt(fNameJust);
		stream.writeBoolean(fUseHolidayColors);
		stream.writeBoolean(fBoldDaysHeader);
	}

	@Override
	public void Read(CalDataInputStream stream, int version) throws IOException
	{
		// Every version takes the default branch, so the read order must match Save exactly.
		switch (version)
        {
	        default:
	        {
	    		super.Read(stream, version);

				fTheFont = stream.readFont();
				fTheColor = stream.readColor();
				fMonth = stream.readInt();
				fYear = stream.readInt();
				fShowMonthName = stream.readBoolean();
				fShowDaysHeader = stream.readBoolean();
				fNameJust = stream.readInt();
				fUseHolidayColors = stream.readBoolean();
				fBoldDaysHeader = stream.readBoolean();
	            break;
	        }
        }
	}

	/**
	 * Scales this object first, then the delegate day template if one is set.
	 */
	public void scaleContent(float scaleX, float scaleY) {
		super.scaleContent(scaleX, scaleY);
		if ( fDeligateTo != null){
			fDeligateTo.scaleContent(scaleX, scaleY);
		}
	}
	
	public Drawabale BuildVisual(				
		DrawingPane		theCanvas,
		TemplateCommands	theTemplate)
	{
		// Built at the visible location rather than the stored one, with the frame and background
		// settings passed through.
		return	new SmallSyncMonth(GetVisibaleLocation(),
						theCanvas, 
						this, 
						2,
						fNameJust,
						fFrame, 
						fFrameColor,
						fFrameWidth,
						fFrameCorner,
						fBackground,
						fBgColor);
	}


	public Object GetClipBoardRepresentation()
	{
		// For example, month 3 of 2005 gives "3/2005".
		return ""+fMonth+"/"+fYear;
	}
	
	public boolean isRealThumbnail()
	{
		return fDeligateTo == null;  
	}
	
	public void SetDeligator( TemplateDay to)
	{
		fDeligateTo = to;
	}
	
	/**
	 * With a delegate, the new rectangle becomes the day template's drawing days location and this
	 * object's own location is left unchanged. The flag is true only for sizes useMiniUI does not
	 * treat as mini; for example, 150 × 120 passes false.
	 */
	public void SetLocation( Rectangle newLocation)
	{
		if ( fDeligateTo != null){
			fDeligateTo.SetDrawingDaysLocation(newLocation, !useMiniUI( newLocation.getSize()));
		}else{
			super.SetLocation(newLocation);
		}
	}

	/**
	 * Example: height 120 gives 120 / 6 − 2 = 18, so a 24-point font drops to 18 while 12 stays
	 * 12. Heights under 18 make the cap zero or negative.
	 */
	public void adjustFontSize() 
	{
		// cap the font size so that six rows fit into the height
		int y = ( GetLocation().height / 6) - 2;
		Font f =  GetFont();
		SetFont( new Font(f.getName(),f.getStyle(),Math.min(f.getSize(),y)));
	}
	
}
