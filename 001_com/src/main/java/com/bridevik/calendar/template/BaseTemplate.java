/*
 * Base for page templates: it keeps the template file, drawing pane, image folder and page size,
 * and supplies neutral defaults (empty bodies, null, 0, 1, true) that subclasses override for the
 * features they support. The constructor resolves the template name against the folder that the
 * subclass supplies. BuildPage and Preflight walk a TemplateObjectVector and turn each object into
 * a drawable or a preflight note. Saving, reading, image listing and post-read setup are left
 * abstract.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

abstract public class BaseTemplate implements Cloneable
{
	protected File fCurrentTemplate = null;

	protected DrawingPane fCanvas;

	/**
	 * Page sizes are width by height in units of 1/72 inch. For example, P12X18 is 12*72 by 18*72
	 * = 864 by 1296, and USP is US with width and height swapped.
	 */
	public static final Dimension CD = new Dimension(337, 390);	

	public static final Dimension A3 = new Dimension(842, 1190); 

	public static final Dimension US = new Dimension(612, 792); 
	public static final Dimension USP = new Dimension(792, 612);

	public static final Dimension A4 = new Dimension(595, 842); 

	public static final Dimension B4 = new Dimension(792, 1032); 

	public static final Dimension LEGAL = new Dimension(612, 1008); 
	public static final Dimension TABLOID = new Dimension(792, 1224); 
	public static final Dimension QUARTO = new Dimension(610, 780); 

	public static final Dimension P10X14 = new Dimension(720, 1008); 
	public static final Dimension P12X18 = new Dimension(864, 1296); 

	protected File fImageFolder;

	/**
	 * This field is public and mutable; GetPageSize hands out copies, but code that writes this
	 * field directly changes the template's own size.
	 */
	public Dimension fPageSize;

	/**
	 * getBastetemplateFolder is abstract and is called here during construction, before the
	 * subclass's own field initializers have run. A null templateFile leaves fCurrentTemplate
	 * null.
	 */
	public BaseTemplate(String templateFile, File defaultImageFolder, DrawingPane aCanvas)
	{
		fCanvas = aCanvas;
		if (templateFile != null)
			fCurrentTemplate = new File(getBastetemplateFolder(),templateFile);
		fImageFolder = defaultImageFolder;
	}

	protected  abstract File getBastetemplateFolder();
	
	/**
	 * Object.clone copies every field by reference, and then only the page size gets a fresh copy,
	 * so resizing the clone leaves this template untouched. fPageSize must be non-null or this
	 * throws NullPointerException.
	 */
	public Object doClone(DrawingPane theCanvas) throws Exception
	{
		BaseTemplate itsClone = (BaseTemplate)super.clone();

		itsClone.fCanvas = theCanvas;

		// Deep clone objects - well, sort of deep...
		itsClone.fPageSize = (Dimension)this.fPageSize.clone();

		itsClone.fCurrentTemplate = fCurrentTemplate;

		itsClone.fImageFolder = fImageFolder;

		return itsClone;
	}

	/**
	 * After this call, GetPageSize and doClone throw NullPointerException because fPageSize is
	 * null.
	 */
	public void CleanUp()
	{
		fCanvas = null;
		fPageSize =  null;
		fCurrentTemplate =  null;
		fImageFolder = null;
	}

	public File GetFileName()
	{
		return fCurrentTemplate;
	}

	public DrawingPane GetCanvas()
	{
		return fCanvas;
	}

	public boolean CanPrintAtBrideVik()
	{
		return true;
	}

	public int GetMaskingLayer(int page)
	{
		return 0;
	}

	public abstract void getImageList(java.util.Vector imageList);
	public abstract void postRead(Map settings, DrawingPane canvas);
	

	public abstract void Save(CalDataOutputStream out) throws IOException;
	public abstract void Read(CalDataInputStream in, int version) throws IOException ;

	public MyStyledDocument FinilizeText(MyStyledDocument text)
	{
		return text;
	}

	/**
	 * Appends to the given vector, or to a new one when drawables is null, and returns it; null
	 * template objects and null visuals are skipped. Because of the cast to TemplateCommands, a
	 * subclass that does not implement that type fails with ClassCastException at the first
	 * non-null object.
	 */
	public Vector BuildPage(Vector drawables, TemplateObjectVector templateObjects)
	{
		Vector result = drawables == null ? new Vector(5,5) : drawables;

		for(int i=0; i< templateObjects.size(); i++)
		{
			TemplateObject tempObj = (TemplateObject)templateObjects.elementAt(i);
			Drawabale d = null;

			if (tempObj != null)
				d= tempObj.BuildVisual(this.GetCanvas(), (TemplateCommands)this);

			if (d != null)
				result.addElement(d);
		}

		return result;
	}

	public Dimension GetPrintingPageSize()
	{
		return GetPageSize();
	}

	public Dimension GetMaxPageSize()
	{
		return GetPageSize();
	}

	public Dimension GetPageSize()
	{
		// Returns a copy, so callers may change it without affecting the template.
		return new Dimension(fPageSize);
	}

	public int GetTemplateDocType()
	{
		return 0;
	}

	public CalendarMgr GetCalendar()
	{
		return null;
	}

	public int GetPagesPerSheet()
	{
		return 1;
	}

	public void SetPageType(String pageType)
	{
	}

	public void CreateDaysHeader(Vector drawables)
	{
	}

	public Drawabale CreateDay(int index,int iDate, int monthIndex)
	{
		return null;
	}

	public Drawabale CreateSmallDay(int index,int iDate, int monthIndex, Rectangle location,
			TempMiniMonth fTempSynchMonth, int weeks)
			{
		return null;
			}

	public void CreateFirstPage(Vector drawables)
	{
	}

	public void CreateMonthPage(Vector drawables,int monthIndex)
	{
	}

	public void CreateEmptyPage(Vector drawables,int index)
	{
	}

	public TemplateDay GetDayInfo()
	{
		return null;
	}

	public void SetDayInfoLayer( int month, int layer)
	{
	}

	public void SetDayInfo(TemplateDay newDayInfo)
	{
	}

	public void SetTo12x18Paper()
	{
	}

	public void ExportTemplate(Component c)
	{
	}

	public void RotatePage()
	{
	}

	public void TransferContent(CalTemplate	oldTemplate)
	{
	}

	public void ShiftContent(int contentShift)
	{
	}

	public void SetBleedOption(boolean option)
	{
	}

	/**
	 * Unlike BuildPage, this does not skip a null entry in templateObjects; only null results from
	 * Preflight are dropped.
	 */
	public Vector Preflight(TemplateObjectVector templateObjects)
	{
		Vector result = new Vector(); 

		for(int i=0; i<templateObjects.size(); i++)
		{
			PreflightItem pf = ((TemplateObject)templateObjects.elementAt(i)).Preflight();
			if (pf != null)
				result.add(pf);
		}

		return result;
	}

	public void AutoAdd()
	{
	}

	public TemplateObjectVector[] GetPageList()
	{
		return null;
	}

	public int	drawSpiralType()
	{
		return 0;
	}

	public  abstract List GetAllImageFiles( boolean aOnlyFileNames);

	/**
	 * Passes false, so the result is not limited to file names.
	 */
	public List GetAllImageFiles()
	{
		return GetAllImageFiles( false);
	}
}
