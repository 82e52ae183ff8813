/*
 * Describes one month grid of day cells for a calendar template. The grid is 7 columns by 5 rows,
 * with a row of weekday headers sitting above it. fLocation covers only the day cells, and the
 * header band of fHeaderHighet pixels lies directly above it. fDaySize is always re-derived as the
 * location size divided by 7 and 5. The description, date and image rectangles are relative to one
 * day cell and are rescaled whenever the grid moves or is scaled. The same state can be loaded
 * from a keyword tab file, exported back to one, encoded to and decoded from a settings map, and
 * saved to and read from a versioned binary stream. The BuildVisual methods then turn it into
 * drawables for the whole month, each header cell, each day cell and each mini-month day.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.UserInfo;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.StyledText;
import com.bridevik.calendar.ui.SyncDay;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.ui.SyncText;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.platform.ApplicationEnvironment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The day cells are laid out in a fixed 7 by 5 grid; clone() gives each copy its own fonts,
 * colours, rectangles, size and point objects.
 */
public class TemplateDay extends TemplateObject implements Cloneable
{
	/**
	 * Results of IsDualDay: a day that spills past the fifth row shares a cell with the day seven
	 * days earlier, which takes the top half while the spilled day takes the bottom half.
	 */
	static public final int kNotDualDay=0,kDualDayTop=1,kDualDayBottom=2;
	
	/**
	 * Frame styles stored in fFrameType, which defaults to kSolidFrame.
	 */
	static public final int kNoFrame = 1;
	static public final int kSolidFrame = 2;
	static public final int kPartialFrame = 3;
	static public final int kRoundFrame = 4;
	static public final int kDiamongFrame = 5;

	/**
	 * Inset in pixels used when laying out the description, date and image rectangles inside a day
	 * cell, and as the top of the description area in dual days.
	 */
	public static final int kIndent = 4;
	
	public final static float kDefaltFrameWidth=0.5F;
	
	/**
	 * Derived as fLocation.width / 7 by fLocation.height / 5; it stays null until the tab-file
	 * constructor, a location setter, Read or decode sets it.
	 */
	public Dimension fDaySize;				// Size of just 1 day

	/**
	 * Height of the weekday header band drawn directly above fLocation; it is added back whenever
	 * the full drawing area is needed.
	 */
	public int fHeaderHighet;

	public Font fHeaderFont = new Font("SansSerif", Font.PLAIN, 12 );
	public Color fHeaderColor = Color.white;
	public Color fHeaderBgColor = Color.white;
	

	
	/**
	 * Where the event description text goes, relative to the top-left of one day cell.
	 */
	public Rectangle fDescRect;

	public Font fDescFont = new Font("SansSerif", Font.PLAIN, 12 );
	public Color fDescColor = Color.white;
	public Color fHolidayDescColor = Color.white;
	

	/**
	 * Relative to one day cell; GetDayImageRect substitutes a 2 by 2 rectangle when this is null
	 * or empty.
	 */
	public Rectangle fDayImageRect = new Rectangle(kIndent,kIndent);

	/**
	 * Relative to one day cell; BuildVisualDay clamps a copy of it inside the cell, 2 pixels in
	 * from each edge.
	 */
	public Rectangle fDateRect;

	public Font fDateFont = new Font("SansSerif", Font.PLAIN, 12 );
	public Color fDateColor = Color.white;
	
	public Color fFrameColor = Color.white;

	public Color fDefaultColor = Color.white;
	public Color fEmptyColor = Color.white;
	public Color fHolidayColor = Color.white;

	public Color fRoundedFrameBackgroundColor = Color.white;
	public boolean fRoundedFrameHasBackground=false;
	
	/**
	 * One of the k...Frame constants.
	 */
	public int fFrameType=kSolidFrame;
	public float fDayFrameWidth=kDefaltFrameWidth;
	/**
	 * Saved and encoded as its separate x and y values.
	 */
	public Point fPartialFrameMesures=new Point(60,60);
	public int fRoundedFrameAngale=10;
	public boolean fRoundedFrameDrawFrame=false;

	/**
	 * A value of 0 forces cell and header backgrounds to be filled even when they are white; any
	 * other value leaves white backgrounds unfilled.
	 */
	public int fTranparency = 50;
	/**
	 * When true, no day or header background is filled, whatever the colours are.
	 */
	boolean	fIgnoreAllFillColors = false;

	public TemplateDay()
	{
		super();
		fClassTypeID = DAY;
		fCanDelete = false;
	}

	/**
	 * Copies fonts, colours and rectangles through SetDefaults, and copies the size and point by
	 * hand, so that later changes to the clone cannot change this template's objects.
	 */
	public Object clone()
	{
		TemplateDay itsClone = (TemplateDay)super.clone();
		
		itsClone.SetDefaults
		(
			fHeaderFont,
			fHeaderColor,
			fHeaderBgColor,

			fDescRect,
			fDescFont,
			fDescColor,
			fHolidayDescColor,
			
			fDateRect,
			fDateFont,
			fDateColor,
			
			fDayImageRect,

			fFrameColor,
			fDefaultColor,
			fEmptyColor,
			fHolidayColor
		);

		itsClone.fDaySize = new Dimension(fDaySize);

		itsClone.fHeaderHighet = fHeaderHighet;

		itsClone.fPartialFrameMesures = new Point(fPartialFrameMesures.x, fPartialFrameMesures.y);
		
		itsClone.fRoundedFrameBackgroundColor = NewColor(fRoundedFrameBackgroundColor);
		
		return itsClone;
	}
	
	/**
	 * Covers the header band as well as the day cells. For example, a location of (72,96,700,400)
	 * with a header of 24 gives (72,72,700,424).
	 */
	public Rectangle getMaskingRect()
	{
		Rectangle location = GetLocation();
		
		return new Rectangle(
				location.x, 
				location.y - fHeaderHighet, 
				location.width, 
				location.height + fHeaderHighet);
	}
	
	public Font GetDateFont()
	{
		return	fDateFont;
	}

	public Color GetDateColor()
	{
		return	fDateColor;
	}
	
	public Rectangle GetDateRect()
	{
		return	fDateRect;
	}

	public Color GetFrameColor()
	{
		return	fFrameColor;
	}

	public void SetFrameColor(Color frameColor)
	{
		fFrameColor = frameColor;
	}

	public int GetHeaderHighet()
	{
		return	fHeaderHighet;
	}

	public Dimension GetDaySize()
	{
		return fDaySize;
	}

	public int  GetFrameType()
	{
		return	fFrameType;
	}

	public void  SetFrameType(int frameType)
	{
		fFrameType = frameType;
	}
	
	public float  GetFrameWidth()
	{
		return	fDayFrameWidth;
	}

	public void  SetFrameWidth(float framewidth)
	{
		fDayFrameWidth = framewidth;
	}

	public Point  getPartialFrameMesures()
	{
		return	fPartialFrameMesures;
	}

	public void  SetPartialFrameMesures(Point partialFrameMesures)
	{
		fPartialFrameMesures = partialFrameMesures;
	}

	public int  GetRoundedFrameAngale()
	{
		return fRoundedFrameAngale;
	}

	public void  SetRoundedFrameAngale(int RoundedFrameAngale)
	{
		fRoundedFrameAngale = RoundedFrameAngale;
	}
	
	public boolean  GetRoundedFrameHasBackground()
	{
		return	fRoundedFrameHasBackground;
	}

	public void  SetRoundedFrameHasBackground(boolean RoundedFrameHasBackground)
	{
		fRoundedFrameHasBackground = RoundedFrameHasBackground;
	}
	
	public Color  GetRoundedFrameBackgroundColor()
	{
		return NewColor(fRoundedFrameBackgroundColor);
	}

	public void  SetRoundedFrameBackgroundColor(Color roundedFrameBackgroundColor)
	{
		fRoundedFrameBackgroundColor = NewColor(roundedFrameBackgroundColor);
	}

	public boolean  GetRoundedFrameDrawFramed()
	{
		return	fRoundedFrameDrawFrame;
	}

	public void  SetRoundedFrameDrawFramed(boolean roundedFrameDrawFrame)
	{
		fRoundedFrameDrawFrame = roundedFrameDrawFrame;
	}
	
	/**
	 * Rebuilds the three sub-rectangles from fDaySize and the fonts, replacing any values read
	 * from the file. For example, with a day of 100x80, a date font of 12 and a description font
	 * of 12, the description rect is (4,4,92,72) and the date rect is (4,64,92,12). The image
	 * height is min(92*480/640=69, 72-24=48)=48, so the image rect is (4,28,80,48).
	 */
	private void VerifydateArea()
	{
		fDescRect = new Rectangle(fDaySize);
		fDescRect.grow(-kIndent, -kIndent);
		int height = fDateFont.getSize();
		
		fDateRect = new Rectangle
		(
			kIndent, 
			fDaySize.height - height - kIndent,
			fDaySize.width - kIndent - kIndent,
			height
		);
		
		// The image keeps at most a 640:480 aspect ratio of the description width, and it leaves
		// room for two lines of description text.
		height = Math.min(fDescRect.width * 480 / 640,  fDescRect.height - (fDescFont.getSize() * 2));
		fDayImageRect = new Rectangle
		(
			kIndent, 
			fDaySize.height - height - kIndent,
			fDaySize.width - fDateFont.getSize() - kIndent - kIndent,
			height
		);
	}
	/**
	 * Reads keyword and value pairs until END, assigning each recognised keyword to its field.
	 * SIZE must appear before the end, because VerifydateArea needs fDaySize.
	 */
	public TemplateDay(TabFile templateFile) throws IOException
	{
		fClassTypeID = DAY;
		fCanDelete = false;

// initialize from file
		while(true)
		{
			
			String keyWord;
			keyWord = templateFile.GetString();
            
			if ( keyWord.equalsIgnoreCase( "END" ) )
				break;
            
			if ( keyWord.equalsIgnoreCase( "SIZE" ) )
			{
				fLocation = templateFile.GetRect();
				// A SIZE of 700x400 gives days of 100x80.
				fDaySize = new Dimension(fLocation.width / 7, fLocation.height / 5);
 			}
            
			else if ( keyWord.equalsIgnoreCase( "HEADER" ) )
			{
				fHeaderHighet = templateFile.GetInt();
			}
            
			else if ( keyWord.equalsIgnoreCase( "HEADERFONT" ) )
			{
				fHeaderFont = templateFile.GetFont();
			}
            
			else if ( keyWord.equalsIgnoreCase( "HEADERCOLOR" ) )
			{
				fHeaderColor = templateFile.GetColor();
			}
            
			else if ( keyWord.equalsIgnoreCase( "DESCRECT" ) )
			{
				fDescRect = templateFile.GetRect();
			}

			else if ( keyWord.equalsIgnoreCase( "DESCFONT" ) )
			{
				fDescFont = templateFile.GetFont();
			}

			else if ( keyWord.equalsIgnoreCase( "DESCCOLOR" ) )
			{
				fDescColor = templateFile.GetColor();
			}
			
			else if ( keyWord.equalsIgnoreCase( "HOLIDAYDESCCOLOR" ) )
			{
				fHolidayDescColor = templateFile.GetColor();
			}

			else if ( keyWord.equalsIgnoreCase( "DATERECT" ) )
			{
				fDateRect = templateFile.GetRect();
			}

			else if ( keyWord.equalsIgnoreCase( "DATEFONT" ) )
			{
				fDateFont = templateFile.GetFont();
			}

			else if ( keyWord.equalsIgnoreCase( "DATECOLOR" ) )
			{
				fDateColor = templateFile.GetColor();
			}

			else if ( keyWord.equalsIgnoreCase( "FRAMECOLOR" ) )
			{
				fFrameColor = templateFile.GetColor();
			}

			else if ( keyWord.equalsIgnoreCase( "DFBGCOLOR" ) )
			{
				fDefaultColor = templateFile.GetColor();
			}

			else if ( keyWord.equalsIgnoreCase( "EMPTYBGCOLOR" ) )
			{
				fEmptyColor = templateFile.GetColor();
			}
			
			else if ( keyWord.equalsIgnoreCase( "HOLIDAYBGCOLOR" ) )
			{
				fHolidayColor = templateFile.GetColor();				
			}
			
			else if ( keyWord.equalsIgnoreCase( "IMAGERECT" ) )
			{
				fDayImageRect = templateFile.GetRect();
			}
		}

		// For any language other than English, the three fonts are replaced by SansSerif with the
		// same style and size.
		if (!ApplicationEnvironment.getLanguageCode().equalsIgnoreCase("en")	)  		
		{
			fHeaderFont = new Font("SansSerif", fHeaderFont.getStyle(), fHeaderFont.getSize() );
			fDescFont = new Font("SansSerif", fDescFont.getStyle(), fDescFont.getSize() );
			fDateFont = new Font("SansSerif", fDateFont.getStyle(), fDateFont.getSize() );
		}


		// This overwrites DESCRECT, DATERECT and IMAGERECT from the file with rectangles computed
		// from the day size and fonts.
		VerifydateArea();
	}

	/**
	 * Writes the same keywords the tab-file constructor reads, between a DAY line and an END line.
	 * SIZE holds the whole grid location, which the constructor divides by 7 and 5 again.
	 */
	public void Export(TabFileExporter templateFile) throws IOException
	{
		{
			templateFile.WriteStringEOL("DAY");
			
			templateFile.WriteStringTab( "SIZE" );
			templateFile.WriteRect(fLocation);
			templateFile.WriteEOL();
			
			templateFile.WriteStringTab( "HEADER" );
			templateFile.WriteInt(fHeaderHighet);
			templateFile.WriteEOL();
			
			templateFile.WriteStringTab( "HEADERFONT" );
			templateFile.WriteFont(fHeaderFont);
			templateFile.WriteEOL();
			
			templateFile.WriteStringTab( "HEADERCOLOR" );
			templateFile.WriteColor(fHeaderColor);
			templateFile.WriteEOL();
			
			templateFile.WriteStringTab( "DESCRECT" );
			templateFile.WriteRect(fDescRect);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "DESCFONT" );
			templateFile.WriteFont(fDescFont);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "DESCCOLOR" );
			templateFile.WriteColor(fDescColor);
			templateFile.WriteEOL();
			
			templateFile.WriteStringTab( "HOLIDAYDESCCOLOR" );
			templateFile.WriteColor(fHolidayDescColor);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "DATERECT" );
			templateFile.WriteRect(fDateRect);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "DATEFONT" );
			templateFile.WriteFont(fDateFont);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "DATECOLOR" );
			templateFile.WriteColor(fDateColor);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "FRAMECOLOR" );
			templateFile.WriteColor(fFrameColor);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "DFBGCOLOR" );
			templateFile.WriteColor(fDefaultColor);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "EMPTYBGCOLOR" );
			templateFile.WriteColor(fEmptyColor);
			templateFile.WriteEOL();
			
			templateFile.WriteStringTab( "HOLIDAYBGCOLOR" );
			templateFile.WriteColor(fHolidayColor);
			templateFile.WriteEOL();

			templateFile.WriteStringTab( "IMAGERECT" );
			templateFile.WriteRect(fDayImageRect);
			templateFile.WriteEOL();
			

			templateFile.WriteStringEOL("END");
		}
	}

   /**
    * Needs a non-null font, unlike NewColor.
    */
   static public final Font NewFont(Font f)
    {
return new	Font(f.getName(), f.getStyle(), f.getSize());
	}    
   
	/**
	 * Passes null through; getRGB keeps the alpha channel in the copy.
	 */
	static public final Color NewColor(Color c)
	{
		if (c == null) return null;
	return new	Color(c.getRGB());
	}
	/**
	 * Stores fresh copies of every argument, so later changes to the caller's objects do not reach
	 * this template. The three rectangles must not be null.
	 */
	public void SetDefaults
	(
		Font headerFont,
		Color headerColor,
		Color headerBgColor,

		Rectangle descRect,
		Font descFont,
		Color descColor,
		Color holidayDescColor,

		Rectangle dateRect,
		Font dateFont,
		Color dateColor,
		
		Rectangle dayImageRect,

		Color frameColor,
		Color defaultColor,
		Color emptyColor,
		Color holidayColor
	)
	{
		fHeaderFont = NewFont (headerFont);
		fHeaderColor = NewColor (headerColor);
		fHeaderBgColor = NewColor (headerBgColor);

		fDescRect = new Rectangle(descRect);
		fDescFont = NewFont (descFont);
		fDescColor = NewColor (descColor);
		fHolidayDescColor = NewColor (holidayDescColor);
		
		fDayImageRect = new Rectangle(dayImageRect);
		
		fDateRect = new Rectangle(dateRect);
		fDateFont = NewFont (dateFont);
		fDateColor = NewColor (dateColor);
		
		fFrameColor = NewColor (frameColor);
		fDefaultColor = NewColor (defaultColor);
		fEmptyColor  = NewColor (emptyColor);
		fHolidayColor  = NewColor (holidayColor);
	}

	/**
	 * Assigns the fields to its own parameters only, so the caller's variables do not change after
	 * the call.
	 */
	public void GetDefaults
	(
		Font headerFont,
		Color headerColor,
		Color headerBgColor,

		Rectangle descRect,
		Font descFont,
		Color descColor,
		Color holidayDescColor,


		Rectangle dateRect,
		Font dateFont,
		Color dateColor,
		
		Rectangle dayImageRect,
		
		Color frameColor,
		Color defaultColor,
		Color emptyColor,
		Color holidayColor
	)
	{
		headerFont = fHeaderFont;
		headerColor = fHeaderColor;
		headerBgColor = fHeaderBgColor;
		
		descRect = fDescRect;
		descFont = fDescFont;
		descColor = fDescColor;
		holidayDescColor = fHolidayDescColor;

		dayImageRect = fDayImageRect;

		dateRect = fDateRect;
		dateFont = fDateFont;
		dateColor = fDateColor;		
		
		frameColor = fFrameColor;
		defaultColor = fDefaultColor;
		emptyColor = fEmptyColor;
		holidayColor = fHolidayColor;
	}
 	
	public Font GetDescFont()
	{
		return	fDescFont;
	}

	public Color GetDescColor()
	{
		return	fDescColor;
	}

	public Rectangle GetDescRect()
	{
		return	fDescRect;
	}

	/**
	 * The 2 by 2 fallback gives drawing code a non-empty rectangle to work with.
	 */
	public Rectangle GetDayImageRect()
	{	
		if (fDayImageRect == null || fDayImageRect.isEmpty())
		{
			return new Rectangle(0,0,2,2);
		}	
		return	fDayImageRect;
	}
	
	/**
	 * Returns a new copy, so callers can change it without touching fDescFont.
	 */
	public Font GetDefaultEventFont()
	{
		return	new Font(fDescFont.getName(), fDescFont.getStyle(), fDescFont.getSize() );
	}

	public Color GetDefaultEventColor()
	{
		// Built from red, green and blue only, so the result is always opaque even when fDescColor
		// has an alpha.
		return	new Color(fDescColor.getRed(), fDescColor.getGreen(), fDescColor.getBlue());
	}

	/**
	 * A positive delta means the header shrinks, so the cells grow upward to fill the freed space.
	 * For example, a header going from 24 to 30 gives delta -6: y increases by 6 and height falls
	 * by 6.
	 */
	public void UpdateHeaderHeight(int newHeight)
	{
		Rectangle newLoc = GetLocation();

		int delta = fHeaderHighet - newHeight;

		newLoc.y -= delta;
		newLoc.height += delta;

		// newLoc already covers only the day cells, so no header adjustment is applied, and the
		// sub-rectangles are rescaled against the previous day size.
		SetDrawingDaysLocation(newLoc, false);
		fDaySize = new Dimension(newLoc.width / 7, newLoc.height / 5);
		fHeaderHighet = newHeight;
	}
	
	public int getTransapency()
    {
    	return fTranparency;
    }

    public void setTransapency(int tranparency)
    {
       fTranparency = tranparency;
    }
    
    
    public boolean isIgnoreAllFillColors()
    {
       return fIgnoreAllFillColors;
    }

	public void setIgnoreAllFillColors(boolean ignoreAllFillColors)
    {
		fIgnoreAllFillColors = ignoreAllFillColors;
    }

	public Rectangle GetDaysLocation()
	{
		return fLocation;
	}

	/**
	 * Returns a copy of the day-cell location extended upward to include the header band.
	 */
	public Rectangle GetDrawingDaysLocation()
	{
		Rectangle result = new Rectangle(GetDaysLocation());

		result.y -= fHeaderHighet;
		result.height += fHeaderHighet;
		
		return result;
	}
	
	/**
	 * Moves the rectangle up by the header height, and SetDrawingDaysLocation then moves it back
	 * down. The net effect keeps y and reduces the cell height by the header. For example,
	 * (0,100,700,424) with a header of 24 becomes a cell location of (0,100,700,400).
	 */
	public void UglySetLocation(Rectangle newLocation)
	{
		Rectangle r = new Rectangle(newLocation);
		
		r.y -= fHeaderHighet;
		this.SetDrawingDaysLocation(r);
	}

	/**
	 * Treats the argument as the full drawing area, header included.
	 */
	public void SetLocation(Rectangle newLocation)
	{
		SetDrawingDaysLocation(newLocation);
	}

	/**
	 * Changes the caller's rectangle in place.
	 */
	public void SetDrawingDaysLocation(Rectangle newLoc)
	{
		SetDrawingDaysLocation(newLoc, true);
	}

	/**
	 * When adjust is true, newLoc includes the header band, which is taken off the top first. The
	 * sub-rectangles are then rescaled from the old day size to the new one. The old size must be
	 * non-null and nonzero, because UpdateDateLocs divides by it.
	 */
	public void SetDrawingDaysLocation(Rectangle newLoc, boolean adjust)
	{
		Dimension oldDaySize = fDaySize;

		if (adjust)
		{
			newLoc.y += fHeaderHighet;
			newLoc.height -= fHeaderHighet;
		}

		super.SetLocation(newLoc);

		fDaySize = new Dimension(newLoc.width / 7, newLoc.height / 5);

		// The description and image areas stretch with the cell, while the date keeps its size and
		// is moved by how much the cell grew.
		fDescRect =   UpdateDateLocs(oldDaySize, fDaySize, fDescRect,    true );
		fDayImageRect =   UpdateDateLocs(oldDaySize, fDaySize, fDayImageRect,    true  );
		fDateRect = UpdateDateLocs(oldDaySize, fDaySize, fDateRect,   false );
	}

	/**
	 * When scale is true, every coordinate is multiplied by new over old: (4,4,92,72) with a day
	 * going from 100x80 to 50x40 becomes (2,2,46,36). When scale is false, the size is clamped to
	 * the new day, then the rectangle is moved by the size difference so it stays at the same
	 * distance from the bottom-right. For example, (4,64,92,12) going from 100x80 to 120x90
	 * becomes (24,74,92,12).
	 */
	private Rectangle UpdateDateLocs(Dimension oldDay, Dimension newDay, Rectangle item, boolean scale){
		
		Rectangle result = item;

		if (scale)
		{
			result = new Rectangle
			(
				item.x * newDay.width / oldDay.width,
				item.y * newDay.height / oldDay.height,
				item.width * newDay.width / oldDay.width,
				item.height * newDay.height / oldDay.height
			);
		}
		else
		{
			result = new Rectangle
			(
				item.x, 
				item.y,
				Math.min(newDay.width, item.width),
				Math.min(newDay.height, item.height)
			);

			result.translate(newDay.width - oldDay.width, newDay.height - oldDay.height);
		}
		
		return result;
	}

	/**
	 * Sets fLocation alone; fDaySize and the sub-rectangles are not recomputed.
	 */
	public void SetDaysLocation ( Rectangle newDaysLocation )
	{
		fLocation = newDaysLocation;  
	}

	/**
	 * Maps a TemplateDay to and from a property map, keyed by the signature "TemplateDay".
	 */
	static public MySettingsTranslator kTranslator = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "TemplateDay";
		}

		public boolean canEncode(Object o)
		{
			return o instanceof TemplateDay;
		}

		public Map encode(Object o)
		{
			MyMap props = new MyMap();
			TemplateDay day = (TemplateDay)o;
			
			props.put("fClassTypeID",				day.fClassTypeID);			
			props.put("fFrameCorner",				day.fFrameCorner);			
			props.put("fFrameWidth",				day.fFrameWidth);			
			props.put("fLocation",					day.fLocation);			
			props.put("fFrameColor",				day.fFrameColor);			
			props.put("fBgColor",					day.fBgColor);			
			props.put("fvJust",						day.fvJust);			
			props.put("fhJust",						day.fhJust);			
			props.put("fFrame",						day.fFrame);			
			props.put("fBackground",				day.fBackground);			
			props.put("fRotation",					day.fRotation);		
			// The float frame width is stored as whole hundredths, so 0.5 becomes 50 and anything
			// finer is truncated.
			props.put("fDayFrameWidth",				new Integer((int)(day.fDayFrameWidth * 100)));
			props.put("fFrameType",					new Integer(day.fFrameType));
			props.put("fPartialFrameMesures",		day.fPartialFrameMesures);

			props.put("fRoundedFrameAngale",		new Integer(day.fRoundedFrameAngale));
			props.put("fRoundedFrameHasBackground",	day.fRoundedFrameHasBackground);
			props.put("fRoundedFrameBackgroundColor",day.fRoundedFrameBackgroundColor);
			props.put("fRoundedFrameDrawFrame",		day.fRoundedFrameDrawFrame);
			props.put("fHeaderBgColor",				day.fHeaderBgColor);
			props.put("fLocation",					day.fLocation);
			props.put("fDaySize",					day.fDaySize);
			props.put("fHeaderHighet",				new Integer(day.fHeaderHighet));		
			props.put("fHeaderHighet",				day.fHeaderHighet);
			props.put("fHeaderFont",				day.fHeaderFont);
			props.put("fHeaderColor",				day.fHeaderColor);
			props.put("fDescRect",					day.fDescRect);
			props.put("fDescFont",					day.fDescFont);
			props.put("fDescColor",					day.fDescColor);
			props.put("fHolidayDescColor",			day.fHolidayDescColor);
			props.put("fDayImageRect",				day.fDayImageRect);
			props.put("fDateRect",					day.fDateRect);
			props.put("fDateFont",					day.fDateFont);
			props.put("fDateColor",					day.fDateColor);
			props.put("fFrameColor",				day.fFrameColor);
			props.put("fDefaultColor",				day.fDefaultColor);
			props.put("fEmptyColor",				day.fEmptyColor);
			props.put("fHolidayColor",				day.fHolidayColor);
			props.put("fTranparency",				day.fTranparency);
			props.put("fIgnoreAllFillColors",		day.fIgnoreAllFillColors);
			return props;
		}

		public Object decode(MyMap map)
		{
			// Starts from a default TemplateDay, so any default given as day.fX falls back to the
			// field initialisers: white colours and 12-point SansSerif fonts.
			TemplateDay day = new TemplateDay();
			
			day.fFrameCorner				= map.get("fFrameCorner", 				0);
			day.fLocation					= (Rectangle)map.get("fLocation", 				new Rectangle(72, 72, 144, 144));
			day.fFrameColor					= (Color)map.get("fFrameColor",				Color.BLACK);
			day.fFrameWidth					= map.get("fFrameWidth",					1);
			day.fBgColor					= (Color)map.get("fBgColor",					Color.WHITE);
			day.fvJust						= map.get("fvJust", 					2);
			day.fhJust						= map.get("fhJust", 					2);
			day.fFrame						= map.get("fFrame", 					false);
			day.fBackground					= map.get("fBackground", 				false);
			day.fRotation					= map.get("fRotation", 					0);

			// Reverses the hundredths encoding: a stored 50 becomes 0.5, which is also the value
			// used when the key is missing.
			day.fDayFrameWidth				= map.get("fDayFrameWidth",				50)/100F;
			day.fFrameType					= map.get("fFrameType",					kSolidFrame);
			day.fPartialFrameMesures		= (Point)map.get("fPartialFrameMesures",		new Point(60, 60));

			day.fRoundedFrameAngale			= map.get("fRoundedFrameAngale",		10);
			day.fRoundedFrameHasBackground	= map.get("fRoundedFrameHasBackground",	false);
			day.fRoundedFrameBackgroundColor= (Color)map.get("fRoundedFrameBackgroundColor",Color.white);
			// A missing key gives true here, although a new TemplateDay starts with false.
			day.fRoundedFrameDrawFrame		= map.get("fRoundedFrameDrawFrame",		true);
			day.fHeaderBgColor				= (Color)map.get("fHeaderBgColor",				day.fHeaderBgColor);
			day.fLocation					= (Rectangle)map.get("fLocation",				new Rectangle(72, 72, 144, 144));
			day.fDaySize					= (Dimension)map.get("fDaySize",				new Dimension(72, 72));
			day.fHeaderHighet				= map.get("fHeaderHighet",				24);
			day.fHeaderFont					= (Font)map.get("fHeaderFont",					day.fHeaderFont);
			day.fHeaderColor				= (Color)map.get("fHeaderColor",				day.fHeaderColor);
			day.fDescRect					= (Rectangle)map.get("fDescRect",				new Rectangle(2, 2, 70, 70));
			day.fDescFont					= (Font)map.get("fDescFont",					day.fDescFont);
			day.fDescColor					= (Color)map.get("fDescColor",					day.fDescColor);
			// A missing holiday description colour takes the header colour instead.
			day.fHolidayDescColor			= (Color)map.get("fHolidayDescColor",			day.fHeaderColor);
			day.fDayImageRect				= (Rectangle)map.get("fDayImageRect",			new Rectangle(2, 2, 70, 70));
			day.fDateRect					= (Rectangle)map.get("fDateRect",				new Rectangle(36, 36, 34, 34));
			day.fDateFont					= (Font)map.get("fDateFont",					day.fDateFont);
			day.fDateColor					= (Color)map.get("fDateColor",					day.fDateColor);
			day.fFrameColor					= (Color)map.get("fFrameColor",					day.fFrameColor);
			day.fDefaultColor				= (Color)map.get("fDefaultColor",				day.fDefaultColor);
			day.fEmptyColor					= (Color)map.get("fEmptyColor",					day.fEmptyColor);
			day.fHolidayColor				= (Color)map.get("fHolidayColor",				day.fHolidayColor);
			day.fTranparency				= map.get("fTranparency",				day.fTranparency);
			// A missing key turns all fills off, unlike the false used by the constructor.
			day.fIgnoreAllFillColors		= map.get("fIgnoreAllFillColors",		true);
			
			return day;
		}
	};
	
	/**
	 * Writes the class type id first, then the fields in the order Read reads them. Read starts at
	 * the frame width, not at the class type id.
	 */
	public void Save (CalDataOutputStream stream, TemplateCommands theTemplat)throws IOException
	{
		stream.writeInt(fClassTypeID);
		stream.writeInt((int)(fDayFrameWidth * 100));
		stream.writeInt(fFrameType);
		stream.writeInt(fPartialFrameMesures.x);
		stream.writeInt(fPartialFrameMesures.y);
		stream.writeInt(fRoundedFrameAngale);
		stream.writeBoolean(fRoundedFrameHasBackground);
		stream.writeColor(fRoundedFrameBackgroundColor);
		stream.writeBoolean(fRoundedFrameDrawFrame);
		stream.writeColor(fHeaderBgColor);
		stream.writeRect(fLocation);

		stream.writeInt(fDaySize.width);
		stream.writeInt(fDaySize.height);

		stream.writeInt(fHeaderHighet);
		
		stream.writeFont(fHeaderFont);		
		stream.writeColor(fHeaderColor);
		
		stream.writeRect(fDescRect);
		stream.writeFont(fDescFont);		
		stream.writeColor(fDescColor);
		stream.writeColor(fHolidayDescColor);

		stream.writeRect(fDayImageRect);
		
		stream.writeRect(fDateRect);
		stream.writeFont(fDateFont);		
		stream.writeColor(fDateColor);

		stream.writeColor(fFrameColor);

		stream.writeColor(fDefaultColor);
		stream.writeColor(fEmptyColor);
		stream.writeColor(fHolidayColor);
	}

	/**
	 * The cases fall through on purpose, so each newer version reads its extra fields and then
	 * those of older versions. Version 12 reads the frame width, versions 10 to 12 read the frame
	 * settings, and versions 5 to 12 read the header background. Any other version goes straight
	 * to the fields common to all versions.
	 */
	public void Read (CalDataInputStream stream, int version)throws IOException
	{
		switch(version)
		{
			case 12:
				fDayFrameWidth = stream.readInt() / 100F;
			case 10:
			case 11:
				fFrameType = stream.readInt();
				fPartialFrameMesures = new Point(stream.readInt(), stream.readInt());
				fRoundedFrameAngale = stream.readInt();
				fRoundedFrameHasBackground = stream.readBoolean();
				fRoundedFrameBackgroundColor = stream.readColor();
				fRoundedFrameDrawFrame = stream.readBoolean();

			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				fHeaderBgColor = stream.readColor();
				
		}

		fLocation = stream.readRect();
		
		// Java evaluates arguments left to right, so width is read before height, matching Save.
		fDaySize = new Dimension(stream.readInt(), stream.readInt());

		fHeaderHighet = stream.readInt();
		
		fHeaderFont = stream.readFont();		
		fHeaderColor = stream.readColor();
		
		fDescRect = stream.readRect();
		fDescFont = stream.readFont();		
		fDescColor = stream.readColor();
		fHolidayDescColor = stream.readColor();

		fDayImageRect = stream.readRect();
		
		fDateRect = stream.readRect();
		fDateFont = stream.readFont();		
		fDateColor = stream.readColor();

		fFrameColor = stream.readColor();

		fDefaultColor = stream.readColor();
		fEmptyColor = stream.readColor();
		fHolidayColor = stream.readColor();

	}

	/**
	 * Returns the zero-based column and row of the clicked day. For example, a location of
	 * (10,20,700,400) with 100x80 days turns a click at (255,185) into (245/100, 165/80) = (2,2).
	 * A click outside the grid also returns (0,0), the same as the first cell.
	 */
	public Point ClickToCell(Point mouseLocation)
	{
		Point result = new Point(0,0);

		if (fLocation.contains(mouseLocation))
		{
			int x = (mouseLocation.x - fLocation.x)  / fDaySize.width;
			int y = (mouseLocation.y - fLocation.y)  / fDaySize.height;  

			result = new Point(x,y);
		}
		return result;
	}

	/**
	 * After the superclass scales the location, the day size is recomputed and each sub-rectangle
	 * is scaled in place. Fonts and the header height scale with yScale only and are truncated, so
	 * a 12-point font at 0.75 becomes 9.
	 */
	public void scaleContent(float xScale, float yScale)
	{
		super.scaleContent (xScale, yScale);
		
		fDaySize = new Dimension(fLocation.width / 7, fLocation.height / 5);
		
		fHeaderHighet = (int) (fHeaderHighet * yScale);
		
		if (fDescRect != null)
			fDescRect.setBounds
			(
				(int) (fDescRect.x * xScale),
				(int) (fDescRect.y * yScale),
				(int) (fDescRect.width * xScale),
				(int) (fDescRect.height * yScale)
			);
		
		if (fDayImageRect != null)
			fDayImageRect.setBounds
			(
				(int) (fDayImageRect.x * xScale),
				(int) (fDayImageRect.y * yScale),
				(int) (fDayImageRect.width * xScale),
				(int) (fDayImageRect.height * yScale)
			);
			
		if (fDateRect != null)
			fDateRect.setBounds
			(
				(int) (fDateRect.x * xScale),
				(int) (fDateRect.y * yScale),
				(int) (fDateRect.width * xScale),
				(int) (fDateRect.height * yScale)
			);

		fHeaderFont = new Font(fHeaderFont.getFamily(), fHeaderFont.getStyle(),(int)(fHeaderFont.getSize() * yScale));
		fDescFont = new Font(fDescFont.getFamily(), fDescFont.getStyle(),(int)(fDescFont.getSize() * yScale));
		fDateFont = new Font(fDateFont.getFamily(), fDateFont.getStyle(),(int)(fDateFont.getSize() * yScale));
	}
	
	/**
	 * The month drawable covers the header band as well as the day cells.
	 */
	public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate)
	{
		Rectangle tempRect = new Rectangle(fLocation.x, fLocation.y - fHeaderHighet, fLocation.width, fLocation.height + fHeaderHighet );

		SyncMonth theDays = new SyncMonth( tempRect, theCanvas, this );
	
		return theDays;
	}
	
	/**
	 * Starts from a copy of the font made safe for the text. For each string wider than the
	 * rectangle, it reduces the point size by one until the string fits or the size reaches 6. The
	 * font carries over from one string to the next, so the result fits the widest string. Only
	 * the rectangle's width is checked. The JPanel is used only to get font metrics.
	 */
	static public Font getPreferedFont(String[] text, Rectangle rect, Font originalFont){
		
		Font result = new Font(originalFont.getName(), originalFont.getStyle(), originalFont.getSize());  
		result = StyledText.getSafeFont(result, text);
		JPanel  p = new JPanel();
		
		
         FontMetrics fm;
         fm = p.getFontMetrics(result);

         if (text != null && text.length > 0){
			 for (int i=0; i < text.length; i++){
				 int width = fm.stringWidth(text[i].trim());
				
				 if (width > rect.getSize().width){
					 // The loop body runs once before the width is checked again; the size check
					 // stops shrinking at 6 points even if the text still does not fit.
					 for (boolean keeoTrying = true; keeoTrying && result.getSize() > 6; keeoTrying = width > rect.getSize().width){
						 result = new Font(result.getName(), result.getStyle(), result.getSize() - 1);
				         fm = p.getFontMetrics(result);
				         width = fm.stringWidth(text[i].trim());
					 }
				 }
			 }
         }
         
         return result;
	}

	/**
	 * Sizes the header font so that every day name fits within one day width.
	 */
	public Font getPreferedDaysHeaderFont(String [] days){
		Rectangle rect = new Rectangle(fDaySize.width, fHeaderHighet);	
		return getPreferedFont(days, rect, fHeaderFont);
	}


	/**
	 * dayIndex selects the column; the cell sits in the header band directly above the grid.
	 */
	public Drawabale BuildVisualDayHeader(int dayIndex, String dayName, DrawingPane theCanvas, Font useFont, TemplateCommands theTemplate)
	{
		Rectangle tempRect = new Rectangle( fLocation.x + ( dayIndex * fDaySize.width ), fLocation.y - fHeaderHighet, fDaySize.width, fHeaderHighet );
		
		// White backgrounds are filled only when transparency is 0; a null background is never
		// filled.
		boolean doFill = !fIgnoreAllFillColors
          && ((fHeaderBgColor != null && !fHeaderBgColor.equals(Color.white)) || fTranparency == 0);
		
		return new SyncText( dayName.trim(), useFont, fHeaderColor, tempRect, 2, 2, theCanvas,false,1,0,fFrameColor,doFill,fHeaderBgColor, 0.0, null);
	} 


	/**
	 * The grid holds 35 cells, so a month needs a shared cell only when its start day plus its
	 * length exceeds 35. Only days 23, 24, 30 and 31 can be involved. For example, a 30-day month
	 * with start day 6 needs 36 cells, so day 30 is the bottom of a cell and day 23 the top. A
	 * 31-day month with start day 5 pairs 31 with 24 only. With start day 6 it pairs both 30/23
	 * and 31/24.
	 */
	public int IsDualDay(CalendarMgr aCalendar, int monthIndex, int iDate)
    {
        int result =kNotDualDay;
        if (iDate == 23 || iDate == 24 || iDate == 30 || iDate == 31)
        {
            int daysInMonth = aCalendar.MonthDays(monthIndex);
            int startDay = aCalendar.MonthFirstDay(monthIndex);

            if (startDay + daysInMonth > 35)
            {
                if (daysInMonth == 30)
                {
                    if ( iDate == 23)
                        result = kDualDayTop;
                    else if ( iDate == 30)
                        result = kDualDayBottom;
                }
                else if (daysInMonth == 31)
                {
                    if (startDay == 5)
                    {
                        if (iDate == 24)
                            result = kDualDayTop;
                        else if (iDate == 31)
                            result = kDualDayBottom;
                    }
                    else if (iDate == 23 || iDate == 24)
                        result = kDualDayTop;
                    else if (iDate == 30 || iDate == 31)
                        result = kDualDayBottom;
                }
            }
        }
        return result;
    }

	public Drawabale BuildVisualSmallDay
	(
		CalendarMgr aCalendar, 
		int i, 
		int iDate, 
		int monthIndex, 
		Rectangle location,
		DrawingPane theCanvas,
		TemplateCommands theTemplate,
		TempMiniMonth fTempSynchMonth,
		int weeks
	)
	{
		// The mini month uses its own rectangle and a caller-given number of week rows instead of
		// fDaySize.
		Dimension daySize = new Dimension(location.width / 7, location.height / weeks);
		Rectangle dayLocation = new Rectangle(location.x + (i % 7 ) * daySize.width, location.y + (i / 7 ) * daySize.height, daySize.width, daySize.height);

		String theDay = " ";
		
		if ( iDate > 0 )
			theDay = "" + iDate;

		Font theFont = fTempSynchMonth.GetFont();
		theFont = StyledText.getSafeFont(theFont, theDay );
        
		// The font is capped at the cell height and at half the cell width. For example, 140x60
		// with 6 weeks gives 20x10 cells, so a 12-point font becomes min(12, 10, 10) = 10.
		int fontSize = Math.min( theFont.getSize(), Math.min( daySize.height , ( daySize.width / 2 ) ) );
		
		theFont = new Font(theFont.getName(), theFont.getStyle(),fontSize);
		
		Color fn = fTempSynchMonth.GetColor();
			
        // Holiday colouring applies only to real dates, and only when the mini month asks for it.
        if ( fTempSynchMonth.UseHolidayColors() && iDate > 0 )
			if ( aCalendar.DayIsHoliday( monthIndex, iDate ) )
				fn = fHolidayDescColor;

		SyncText result = new SyncText( theDay, theFont, fn, dayLocation, 2, 2, theCanvas,this);
        
		return result;
	}

	/**
	 * Builds one day cell at grid index i, which gives column i % 7 and row i / 7. monthIndex
	 * counts from the calendar's starting month: a start of 10 with index 3 gives real month 1 of
	 * the next year. The real month is passed as one-based to user info and event checks.
	 */
	public Drawabale BuildVisualDay(CalendarMgr aCalendar, UserInfo fUserInfo, int i, int iDate, int  monthIndex, DrawingPane theCanvas, TemplateCommands theTemplate)
	{
		int realMonthIndex = ((monthIndex + aCalendar.GetStatingMonth()) % 12);
		int realYear = aCalendar.IntCalendarYear() + ((monthIndex + aCalendar.GetStatingMonth()) / 12);

		Rectangle dayLocation = new Rectangle(fLocation.x + ( (i % 7) * fDaySize.width), fLocation.y + ( (i / 7) * fDaySize.height), fDaySize.width, fDaySize.height);
		Rectangle dateLocation = new Rectangle(fDateRect);

		// r is the day size at the origin, inset by 2, because fDateRect is relative to the cell.
		// A date rectangle that does not fit is shrunk and then pushed back inside.
		Rectangle r = new Rectangle(dayLocation.getSize());
		r.grow(-2, -2);
		
		if (!r.contains(dateLocation))
		{
			dateLocation.width = Math.min (dateLocation.width, r.width);
			dateLocation.height = Math.min (dateLocation.height, r.height);
			
			if (r.x > dateLocation.x) dateLocation.x = r.x;
			if (r.y > dateLocation.y) dateLocation.y = r.y;
			if (r.x + r.width < dateLocation.x + dateLocation.width) dateLocation.x = r.x + r.width - dateLocation.width;
			if (r.y + r.height < dateLocation.y + dateLocation.height) dateLocation.y = r.y + r.height - dateLocation.height;
		}

		Color bg;
		Color fn;
		
		// A date of 0 or less marks an empty cell outside the month.
		if (iDate > 0)
		{
			if (aCalendar.DayIsHoliday(monthIndex,iDate) )
			{
				bg = fHolidayColor;
		   		fn = fHolidayDescColor;
			}
			else
			{
				bg = fDefaultColor;
				fn = fDescColor ;
			}
		}
		else
		{
			bg = fEmptyColor;
			fn = fDescColor ;
		}
		
		Vector desc = aCalendar.GetDaysEvent(monthIndex, iDate );

		// Every calendar event of the day is given the description font and the holiday
		// description colour.
		for (int j = 0; j < desc.size(); j++) 
		{
			((CalendarEvent)desc.elementAt(j)).SetStyle(fDescFont,fHolidayDescColor) ;
		}

		Vector userInfo = fUserInfo.GetDayEvents(iDate, realMonthIndex + 1, realYear);

		// Cell colours override the base background in order: the last calendar event with a
		// colour wins, and then the last user event with a colour wins over that.
		for (int j = 0; j < desc.size(); j++) 
		{
			Color ebg = ((CalendarEvent)desc.elementAt(j)).GetCellColor();
			
			if (ebg != null)
				bg = ebg;
		}
		
		for (int j = 0; j < userInfo.size(); j++) 
		{
			Color ebg = ((CalendarEvent)userInfo.elementAt(j)).GetCellColor();
			
			if (ebg != null)
				bg = ebg;
		}
		
		boolean doFill = !fIgnoreAllFillColors
          && (!bg.equals(Color.white) || fTranparency == 0);

		// A user-supplied image comes first; otherwise the first visible calendar event on this
		// exact date that has an image is used.
		Blob eventImage = fUserInfo.GetEventBlob(iDate, realMonthIndex + 1, realYear);
		
		if (eventImage == null)
			for (int j = 0; j < desc.size(); j++) 
			{
				CalendarEvent event = (CalendarEvent)desc.elementAt(j);
			
				if (event.TheSame(iDate, realMonthIndex + 1, realYear) && event.isVisible() )
				{
					eventImage = event.GetBlob();
			
					if (eventImage != null)
						break;
				}
			}

		int dayType = IsDualDay(aCalendar, monthIndex, iDate);
		
		String secondaryDayeString = "";	
	
		if (theCanvas.GetTranslationTable().GetAutoShowSecondary())
		{
			secondaryDayeString = theCanvas.GetTranslationTable().GetSecondaryDate(iDate, realMonthIndex + 1, realYear);
		}
				
		if (dayType != kNotDualDay)
		{
			// A dual day uses half the cell height. With an 80-pixel cell, middle is 40, the
			// description area becomes 36 pixels high at y = 4, and a date in the lower half is
			// moved up by 40.
			int middle = fDaySize.height >> 1 ;
			Rectangle adjDescRect = new Rectangle(fDescRect);
			adjDescRect.height =  middle - kIndent;
			adjDescRect.setLocation(adjDescRect.x, kIndent);
			
			Rectangle adjDateRect = new Rectangle(dateLocation);
			
			if (dateLocation.y > middle )
			{
				adjDateRect.setLocation(dateLocation.x, dateLocation.y - middle );
			}
			
			dayLocation.height = middle;
			
			// A bottom day's index falls in a sixth row below the grid. Moving it up by middle + 2
			// places it in the lower half of the shared cell, 2 pixels taller, so it overlaps the
			// top half by 2.
			if (dayType != kDualDayTop )
			{
				dayLocation.y -= (middle + 2);
				dayLocation.height += 2;
			}
			
			Font useFont = fDateFont;
			
			// The date font leaves 12 pixels of the half cell for other content: a 36-point font
			// in a 40-pixel half becomes max(9, 28) = 28.
			if ((fDateFont.getSize() + 12) > middle )
			{
				// don't go smaller than 9
				useFont = new Font(fDateFont.getName(), fDateFont.getStyle(), Math.max(9, middle - 12));
			}
			
           	return  new SyncDay(adjDescRect, desc, userInfo, fDescFont, fn, adjDateRect, iDate, useFont ,fDateColor, doFill,bg,dayLocation,theCanvas,fFrameColor, fDayImageRect, eventImage, this,dayType,secondaryDayeString);
		}
		else
		{
           	return  new SyncDay(fDescRect, desc, userInfo, fDescFont, fn, dateLocation, iDate, fDateFont ,fDateColor, doFill,bg,dayLocation,theCanvas,fFrameColor, fDayImageRect, eventImage, this,kNotDualDay,secondaryDayeString);
		}
	}

}
