/*
 * Declares what a calendar template offers to the rest of the program. This covers product and
 * page size details, the per-page vectors of template objects, creation of days, small days and
 * whole pages, page format and printing settings, gathering of image files, and binary Save and
 * Read. TempMiniMonth receives an implementation in BuildVisual and Save.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

//List Of Commands to lay out data on pages from the current
//Calendar
public interface TemplateCommands
{
    public Number getProductID();

    public CalendarMgr GetCalendar();

    public DrawingPane GetCanvas();

    public boolean CanPrintAtBrideVik();

    public MyStyledDocument FinilizeText(MyStyledDocument text);

    /**
     * Pages are addressed by number; SetPageTemplates replaces a page's vector and returns a
     * TemplateObjectVector.
     */
    public TemplateObjectVector GetPageTemplates(int pageNo);

    public TemplateObjectVector [] GetPageList();

    public TemplateObjectVector SetPageTemplates(int pageNo, TemplateObjectVector v);

    public void registerToListen(PropertyChangeListener listener);

    public Vector GetAllPageTemplates();

    public Dimension GetPageSize();
    
    public Dimension GetMaxPageSize();

    public Dimension GetPrintingPageSize();

    public void RotatePage();

    public int GetPagesPerSheet();

    public String GetProductName();

	public void CreateDaysHeader(Vector vector);

    public Drawabale CreateDay(int month, int j, int year);

    /**
     * Small days are built for a particular TempMiniMonth, inside the given rectangle and on the
     * given layer.
     */
    public Drawabale CreateSmallDay(int month, int j, int year , Rectangle r, TempMiniMonth minimMonth, int layer);

    public void CreateFirstPage(Vector pages);

    public void CreateMonthPage(Vector pages,int month);

    public void CreateEmptyPage(Vector pages,int i);

    public TemplateDay GetDayInfo();

		public void SetDayInfoLayer( int i, int templateLayer);

    public void AutoAdd();

    public File GetFileName();

		public PageFormat GetPageFormat();

		public void CleanUp();

		public void SetPageFormat( PageFormat pageFormat);

		public void SetDayInfo( TemplateDay type);

		public String GetPageTypeCode();

		public PageFormat GetRemotePageFormat();

		public void SetTo12x18Paper();

		/**
		 * Unlike clone, this takes the canvas for the copy and may throw any Exception.
		 */
		public Object doClone( DrawingPane canvas) throws Exception;

		public void ExportTemplate( Component parent);

		public String GetPageType();

		void SetPageType( String pageType);

		void RestoreDefaultPageFormat();

		void TransferContent( CalTemplate from);

		public void getImageList( Vector images);

		void postRead( Map extras, DrawingPane canvas);

		/**
		 * Receives a mapping from File to File for checking the template's file locations.
		 */
		void verifyFileLocations( Map<File, File> fileToAssetMapping);

		/**
		 * Read takes a format version, as TempMiniMonth.Read does.
		 */
		public void Save( CalDataOutputStream stream) throws IOException;
		public void Read( CalDataInputStream stream, int fVersion) throws IOException;

		public void ShiftContent( int shift);

		public int GetTemplateDocType();

		void SetBleedOption( boolean b);

		public Vector DoPreflight();

		public List GetAllImageFiles();

		/**
		 * The boolean overload and GetAllTemplateImages let callers choose variants of image
		 * collection; the meaning of the flag is left to implementations.
		 */
		public List GetAllImageFiles(boolean b);

		public List GetAllTemplateImages( boolean shouldCopy);

		public int GetMaskingLayer(int i);

		public int drawSpiralType();

		public String getTransparencyPagesList();

		public int GetDayInfoLayer( int i);

		public boolean isBackgroundLocked();
}
