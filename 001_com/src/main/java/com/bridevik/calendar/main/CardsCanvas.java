/*
 * Provides the drawing pane for card and postcard documents: it builds a CardsTemplate and a Cards
 * page manager, routes template, back and size changes through command objects, prints pages onto
 * printer sheets, renders icons and bitmaps, and saves and opens files. Either public initCards
 * overload must run first, since both store the window that the private initCards and later
 * command calls use. Printing follows a fixed cycle: prePrinting fills the print fields
 * (fPrintingIsLocal, fPrintPage, fPrintBleed, fAutoRotateOnPage, fPrinterPageLayout,
 * fPrintingPaper), print reads them for each page index, and postPrinting clears them once print
 * has reported no further page. Save writes a signature, a version number, the template and the
 * visible page, and Open checks the same signature before reading the template back.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.calendar.CardsPrintingDialog;
import com.bridevik.calendar.calendar.KodakSelectCardsDialog;
import com.bridevik.calendar.calendar.SelectCardsDialog;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsPrintLayout;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.cards.FrameInfo;
import com.bridevik.calendar.commands.AddPostcardBackToCard;
import com.bridevik.calendar.commands.CardTemplateChanged;
import com.bridevik.calendar.commands.CardsChangedCommand;
import com.bridevik.calendar.dialogs.CardTemplateChooserDialog;
import com.bridevik.calendar.dialogs.CardsWizardInfo;
import com.bridevik.calendar.dialogs.ClipArtChooserDialog;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.utils.MissingFileMapper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class CardsCanvas extends DrawingPane
{
	public static final int kNoBleed = -1;
	/**
	 * kNoClip and the four kClip values are the clipType argument of the six-argument PrintPage;
	 * kNoClip, or any value not listed, takes the default branch, which grows the clip by the full
	 * bleed on every side.
	 */
	public static final int kNoClip = 0;
	public static final int kClipLeft = 1;
	public static final int kClipRight = 2;
	public static final int kClipTop = 3;
	public static final int kClipBottom = 4;
	public static final int kEmptyPage = -1;
	
	public static final int kEndPrintingFlag = 0;


    /**
     * Only the scale is set here; the template and page manager come later from initCards, from
     * doClone, or from the translator's decode followed by postRead.
     */
    public CardsCanvas()
    {
        super();
        fScale = 1;
    }

    /**
     * The window is stored before the private initCards runs, because that method passes it to
     * initDrawingPane and calls GetWindow().
     */
    public void initCards( BaseWindow theWindow, CardsWizardInfo wizardInf )
	{
        fTheWindow = theWindow;
		fTheTemplate = new CardsTemplate( Environment.getImagesFolder(), this, wizardInf );
		initCards();
	}
    
    public void initCards( BaseWindow theWindow, int cType )
	{
        fTheWindow = theWindow;
		fTheTemplate = new CardsTemplate( Environment.getImagesFolder(), this,  cType );
		initCards();
	}

	/**
	 * Runs after a public overload has set fTheWindow and fTheTemplate. The page manager is
	 * created around this canvas before initDrawingPane, and the month menu is rebuilt last.
	 */
	private void initCards()
	{
	    SetPrefereSize();
		fPageManager = new Cards( this );
		initDrawingPane( fTheWindow );
		GetWindow().BuildMonthMenu();
	}


	/**
	 * Save writes this string first and Open compares it with the first UTF string it reads; any
	 * other string makes Open reject the file as the wrong type.
	 */
	final String fSignature = "NRAYpgi2002Mcr";

    public void backgroundLocked( boolean locked )
    {
        ((CardsTemplate)GetTemplate()).setCardFrameLocled( locked );
        DoUpdate();
    }
    
    public boolean isBackgroundLocked()
    {
        return ((CardsTemplate)GetTemplate()).isCardFrameLocled();
    }
    
    /**
     * A CardTemplateChanged command is run with a null template map; the command decides what a
     * null map does to the template.
     */
    public void removeTemplate()
    {
        CardTemplateChanged command = new CardTemplateChanged( GetWindow(), this, (CardsTemplate)GetTemplate(), null );
        command.doIt();
    }

	/**
	 * The chooser opens on the "Misc" subfolder of the cards template folder. Only dialog status 1
	 * adds the chosen file, and it goes through an AddPostcardBackToCard command rather than
	 * straight into the template.
	 */
	public void AddPostcardBack()
	{
	   ClipArtChooserDialog dialog = new ClipArtChooserDialog( GetFrame(), new File( Environment.getCardsTemplateFolder(), "Misc" ) );
        dialog.setVisible(true);

        if( dialog.GetStatus() == 1 )
        {
            File newBack = dialog.getSelectedFile();
            
            AddPostcardBackToCard command = new AddPostcardBackToCard( GetWindow(), this, (CardsTemplate)GetTemplate(), newBack );
            command.doIt();
            
        }
	}
	
	
	/**
	 * Walks up the parent chain of file and returns true when any ancestor equals dir, so a file
	 * directly in dir matches too. Reaching a null parent ends the recursion with false. For
	 * example, dir /t and file /t/a/b.jpg: the parent /t/a does not match, so the call repeats
	 * with /t/a, whose parent /t does. File.equals compares path names, so a relative and an
	 * absolute path to the same folder do not match.
	 */
	private boolean fileInSubDirectiry( File dir, File file )
	{
	    if( file == null )
	        return false;
        
	    if( dir.equals( file.getParentFile() ) )
	        return true;
	        
	    return fileInSubDirectiry( dir, file.getParentFile() );
	    
	}

    /**
     * Does nothing when the app frame has no current card-frame base folder. For a front frame,
     * card type 69 is passed as a flag to both getFrame and the chooser, and a null map leaves the
     * template unchanged. For any other frame, the file from frameInfo becomes the new back, and a
     * null file returns without a command.
     */
    public void TemplateChanged( FrameInfo frameInfo )
    {
        
        CardsFrame frame = (CardsFrame)GeApptFrame();
        
        File base = frame.getCurentCardFrameBase();
        
        if( base != null )
        {
            if( frameInfo.isFront() == true )
            {
                int cardType = ((CardsTemplate)GetTemplate()).getCardType();

                Map templateMap = CardTemplateChooserDialog.getResultMap( base, cardType == 69, frameInfo.getFrame( this, cardType == 69 ) );

                if( templateMap != null )
                {

                    CardTemplateChanged command = new CardTemplateChanged( GetWindow(), this, (CardsTemplate)GetTemplate(), templateMap );
                    command.doIt();
                }
            }
            else
            {
                
                File back = frameInfo.getFrame( this );
                if( back == null )
                    return;
                AddPostcardBackToCard command = new AddPostcardBackToCard( GetWindow(), this, (CardsTemplate)GetTemplate(), back );
                command.doIt();

            }
        }
    }
    

    /**
     * Asks the user for a new template. The first template image that lies anywhere under the
     * cards template folder is passed to the chooser as its current selection; current stays null
     * if no image qualifies. landscape is simply the opposite of the template's vertical flag.
     */
    public void TemplateChanged()
    {
        CardInfo cardInfo = ((CardsTemplate)GetTemplate()).getCardInfo();
        
        boolean landscape = !((CardsTemplate)GetTemplate()).isVertical(); 
        
        File current = null;

		List list = GetTemplate().GetAllImageFiles();
		for( int i = 0; i < list.size(); i++ )
		{
		    if( fileInSubDirectiry( Environment.getCardsTemplateFolder(), (File)list.get( i )))
		    {
		        current = (File)list.get( i );
		        break;
		    }
		}
		
		
        Map templateMap = CardsCanvas.GetCardTemplateChooser( GetFrame(), cardInfo, landscape, current ); 

        if( templateMap != null )
        {

            CardTemplateChanged command = new CardTemplateChanged( GetWindow(), this, (CardsTemplate)GetTemplate(), templateMap );
            command.doIt();
        }
    }
    
    /**
     * Static, so it can be called without a canvas. Card type 69 makes the dialog browse the
     * trader cards folder, and every other type browses the cards folder. The result is null
     * unless the dialog returns status 1. The dialog is disposed on both outcomes, followed by the
     * short pause.
     */
    public static Map GetCardTemplateChooser( JFrame frame, CardInfo cardInfo, boolean landscape, File current )
    {

        Map result = null;
        
        File baseFolder = cardInfo.getCardTypeID() == 69 ? Environment.getTraderCardsTemplateFolder() : Environment.getCardsTemplateFolder();

        CardTemplateChooserDialog dialog = new CardTemplateChooserDialog( frame, baseFolder, cardInfo, landscape, current );

        dialog.setVisible( true );
    
        if( dialog.GetStatus() == 1 )
        {
            result = dialog.getResultMap();
        }
        dialog.dispose();
        com.bridevik.calendar.util.Utils.brief_pause();
        
        return result;
    }

	/**
	 * The current size is the template's page-type string parsed as a number. The -1 family is
	 * replaced by 2 only for the alternate dialog; the default dialog gets the raw family type. A
	 * CardsChangedCommand runs only when status is 1 and the chosen type differs from the current
	 * one.
	 */
	public void PrefChanged()
	{
		int			currentSize = Utils.String2Num( fTheTemplate.GetPageType() );
        int     family = ((CardsTemplate)GetTemplate()).getCardInfo().getFamilyType();
        
        if( family == -1 )
            family = 2;
		
        SelectCardsDialog  dialog = ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().bUseDefaultWizard() ? new SelectCardsDialog( GetFrame(), currentSize, ((CardsTemplate)GetTemplate()).getCardInfo().getFamilyType(), false, false ) :
                new KodakSelectCardsDialog( GetFrame(), currentSize, family, false, false );
        
        dialog.setVisible( true );
		
        if( dialog.GetStatus() == 1 )
        {
			int		newSize = dialog.getCardType();
			
			if( newSize != currentSize )
			{
				CardsChangedCommand cmd = new CardsChangedCommand( GetWindow(), this, GetTemplate(), currentSize, newSize );
				cmd.doIt();
			}
		}

		dialog.dispose();
		com.bridevik.calendar.util.Utils.brief_pause();

	}
    
    public int PagesInJob()
    {
        return 4;
    }

	/**
	 * Flips the border flag and returns its new value, so the caller can update a toggle to match.
	 */
	public boolean ToggleShowEdgeMode()
	{
		fShowPrintBorders = !fShowPrintBorders;
		return fShowPrintBorders;
	}

	/**
	 * Masks only when the configured gap is positive. The printable rectangle is the page inset by
	 * the gap on every side; for example, a 612x792 page with a gap of 18 gives a rectangle at
	 * (18,18) sized 576x756.
	 */
	protected void maskNonPrintableArea(Graphics g)
	{
		int     printableGap = PrivateLabelManager.getNonPribtableFrameValue();
		if( printableGap > 0 )
		{
		    Dimension d = fTheTemplate.GetPageSize();
		    Rectangle r = new Rectangle( d );
		    r.grow( -printableGap, -printableGap );
		    maskNonPrintableArea(g,d,r);
		}
	}

	/**
	 * Draws the border 18 units inside each page edge in light gray. The previous stroke is saved
	 * and put back, so drawing that follows uses the old stroke.
	 */
	protected void DrawPrintBorders( Graphics g )
	{
		Stroke	stroke = ( (Graphics2D) g).getStroke();
		
		g.setColor( Color.lightGray );
		Stroke	s = GetPrintBordersStroke();
		( (Graphics2D) g).setStroke( s );

		Rectangle	bounds = new Rectangle( fTheTemplate.GetPageSize() );
		bounds.grow( -18, -18 );
		g.drawRect( bounds.x, bounds.y, bounds.width, bounds.height );
		((Graphics2D)g).setStroke( stroke );
	}
	
	/**
	 * Printing type chosen in the local print dialog. The five-argument PrintPage maps 1 to page 0
	 * and 2 to page 1, and print lets a local job reach a second page index only when the value is
	 * 3.
	 */
	private int fPrintPage;
	
	/**
	 * Set to false only on the local dialog path and to true otherwise. When true, PrintPage grows
	 * the clip past the card edges and allows crop marks.
	 */
	private boolean fPrintBleed;
	/**
	 * Set to true only on the local dialog path. When true, the card is turned -90 degrees on any
	 * sheet whose orientation differs from the card's.
	 */
	private boolean fAutoRotateOnPage;
	/**
	 * Sheet slots from the local print dialog. It is null unless that dialog ran, and postPrinting
	 * clears it again.
	 */
	private CardsPrintLayout fPrinterPageLayout;
    public PrintingView makeCopy()
    {
        final CardsCanvas myself = this;
        
        SwingRunnable   runnable = new SwingRunnable()
        {
            public void run()
            {
                try
                {
                    // doClone gives the copy its own template clone and a page manager built
                    // around the copy.
                    setResult( (CardsCanvas)myself.doClone() );
                }
                catch( Exception e )
                {
                    Debug.debug( e );
                    setResult( myself );
                }
            }
        };
        
        CardsCanvas result = null;
        
        // Cloning runs on the Swing thread. If it fails, this same canvas is returned, and it
        // keeps its window reference.
        try
        {
            SwingTools.safeInvokeAndWait( runnable );
            result = (CardsCanvas)runnable.getResult();
        }
        catch ( Exception e )
        {
            Debug.debug( e );
            result = this;
        }
        
        if( result != this )
            result.fTheWindow = null;
        return result;
    }

	/**
	 * Print settings are copied by plain assignment, so the layout and Paper objects are shared
	 * with the source. The page manager is cloned around the new canvas so that it draws into the
	 * copy.
	 */
	public DrawingPane myclone()
	{
	    CardsCanvas result = new CardsCanvas();
		result.imitate( this );
		result.fAutoRotateOnPage = fAutoRotateOnPage;
		result.fPrintBleed = fPrintBleed;
		result.fPrinterPageLayout = fPrinterPageLayout;
		result.fPrintingPaper = fPrintingPaper;
		result.fPrintPage = fPrintPage;	
		
		result.fPageManager = fPageManager.doClone( result );
				
		return result;
	}
	
    /**
     * After myclone, the template is cloned around result, and then the page manager is cloned a
     * second time, now that result holds its own template clone.
     */
    protected Object doClone() throws Exception
    {
        CardsCanvas     result = (CardsCanvas)myclone();
		
		result.fTheTemplate = (CardsTemplate)fTheTemplate.doClone( result );
		result.fPageManager = fPageManager.doClone( result );
        return result;
    }
	
	public Printable getPrintable()
	{
		return this;
	}	

		
	/**
	 * Printing counts as local unless it runs remotely. The dialog appears only for a local,
	 * non-PDF job with UI shown, and status 3 disposes it and returns false before any print state
	 * changes. Without the dialog, bleed is turned on, rotation off, and fPrintPage and
	 * fPrinterPageLayout keep their earlier values. fCanDraw stays false until postPrinting sees
	 * that print has stopped reporting pages.
	 */
	public synchronized boolean prePrinting( JFrame parent, boolean fullPrinting )
	{
        boolean                  result = false;

		fPrintingCanceled = false;
        fPrintingIsLocal = !getPrintRemotely();

        if( Application.showUI() && fPrintingIsLocal && getExportAsPDF() == false )
        {
            CardsPrintingDialog dialog = new CardsPrintingDialog( parent, ((CardsTemplate)GetTemplate()).getCardInfo() );

            dialog.setVisible( true );

            if( dialog.GetStatus() == 3 )
            {
                dialog.dispose();
                return false;
            }

            fPrintPage = dialog.GetPriningType();
            fPrintBleed = false;
            fAutoRotateOnPage = true;
            fPrinterPageLayout = dialog.GetCardsPrintLayout();

            dialog.dispose();
            com.bridevik.calendar.util.Utils.brief_pause();
        }
        else
        {
            fPrintBleed = true;
            fAutoRotateOnPage = false;
        }

        fPrintingPaper = GetTemplate().GetPageFormat().getPaper();

		fCanDraw = false;
		fPrinting = true;

		result = true;
		
		
		return result;
	}

	public int getActualPageCount()
	{
	    return 3;
	}
	
 	private Paper fPrintingPaper;
	/**
	 * Returns a copy, so print can hand it to pageFormat.setPaper without changing the stored
	 * paper. It needs prePrinting to have set fPrintingPaper first.
	 */
	public Paper GetPrintingPaper() 
	{
		
 		return (Paper) fPrintingPaper.clone();
 	}	
	
	
	/**
	 * Clean-up runs only when fPrinting is false. print sets fPrinting that way when the last call
	 * found no page or was cancelled, so mid-job calls return true and change nothing.
	 */
	public boolean postPrinting()
	{
		
		if(!fPrinting)
		{
			fCanDraw = true;
			GetTemplate().SetBleedOption( false );
			
			fPrinterPageLayout = null;

		}
		return fPrinting;
		
	}
	
	void PrintPage( Graphics g, int pageIndex, boolean drawMarks )
	{
	    
	}
	
	/**
	 * Moves the page manager to pageIndex and builds that page before drawing anything, so the
	 * painted content belongs to the requested page.
	 */
	void PrintPage( Graphics g, int pageIndex, boolean drawMarks, Dimension pageSize, int clipType, int bleedSize )
	{
		fPageManager.GoToPage(pageIndex);
		fPageManager.BuildPage();
        
        if( fPrintingIsLocal && ( g instanceof DLPdfGraphics2D) == false )
        {
            // pages with transparent images are printed as a rendered bitmap
            TemplateObjectVector tov = GetTemplate().GetPageTemplates( pageIndex );
            // The scan starts at index 1 and stops at the first null element; one PNG or GIF is
            // enough to choose the bitmap path.
            int index = 1;
	        
            TemplateImage     to = (TemplateImage)tov.GetEllemnt(2, index++);
            boolean     hasTranparancy = false;
	        while( to != null )
	        {	                
	            String fileName = to.GetImagePath().getName();
	            // The type is the text after the last dot; a name without a dot yields the whole
	            // name, which matches neither type.
	            String  fileType = fileName.substring( fileName.lastIndexOf( "." ) + 1 );
	        
	            if( fileType.equalsIgnoreCase( "png" ) || fileType.equalsIgnoreCase( "gif" ) )
	            {
	                hasTranparancy = true;
	                break;
	            }
	            
	            to = (TemplateImage)tov.GetEllemnt(2, index++);
	        }
	        
	        if( hasTranparancy )
	        {
	            // The page is rendered at scale 5.0 and stretched to pageSize. This path returns
	            // early, so it skips the bleed clip and the crop marks below.
	            BufferedImage   bi = getScreenDump( pageIndex, false, 5.0 );
	            
	            g.drawImage( bi, 0, 0, pageSize.width, pageSize.height, 
	                    0, 0, bi.getWidth(), bi.getHeight(), null );
	            
	            if( SoftwareRegistration.silentCanPrint() == false )
	            {
	                BaseFrame.DrawProofTag( (Graphics2D)g, new Font( "Arial", Font.PLAIN, 72 ) );
	            }
	            
	            return;
	        }
	        
        }
        
        
        // The caller's clip bounds are saved here and put back at the end, because the slot loop
        // in print relies on the clip it set.
        Rectangle   svClip = g.getClipBounds();
        Rectangle   newClip = new Rectangle( pageSize );
        
        // Each kClip value keeps that side flush with the card and bleeds the other sides.
        // Example: pageSize 300x400, bleed 18, kClipLeft gives grow(9,18), so x=-9, y=-18, w=318,
        // h=436; then x+=9 makes x=0. The left edge stays at 0, the right edge extends 18, and the
        // top and bottom extend 18 each.
        if( fPrintBleed )
        {
            switch( clipType )
            {
            	case kClipLeft:
            	    newClip.grow( bleedSize/2, bleedSize );
            	    newClip.x += bleedSize/2;
            	    break;
            	case kClipRight:
            	    newClip.grow( bleedSize/2, bleedSize );
            	    newClip.x -= bleedSize/2;
            	    break;
            	case kClipTop:
            	    newClip.grow( bleedSize, bleedSize/2 );
            	    newClip.y += bleedSize/2;
            	    break;
            	case kClipBottom:
            	    newClip.grow( bleedSize, bleedSize/2 );
            	    newClip.y -= bleedSize/2;
            	    break;
            	default:
            	    newClip.grow( bleedSize, bleedSize ); 	    
        
            }
            
            
       }
      
		// setClip replaces the current clip rather than intersecting it, so a bleed clip can reach
		// past a slot clip that print set.
		g.setClip( newClip );
		paintComponent(g, true);
        
        if( fPrintingIsLocal )
	    {
            if( SoftwareRegistration.silentCanPrint() == false )
            {
                BaseFrame.DrawProofTag( (Graphics2D)g, new Font( "Arial", Font.PLAIN, 72 ) );
            }
		}
        
		// Crop marks are drawn only when both the caller asks for them and bleed is on.
		if(drawMarks && fPrintBleed)
		{
		    DrawMarks( g, new Rectangle( pageSize ), false );
		}
        
        g.setClip( svClip );

	}
	
	/**
	 * A square counts as not vertical. In bothSameOrientation, two squares, or a square and a
	 * landscape size, therefore count as the same orientation.
	 */
	private boolean isVertical( Dimension d )
	{
	    return  d.width < d.height;
	}
	
	private boolean bothSameOrientation( Dimension d1, Dimension d2 )
	{
	    return ( isVertical( d1 ) && isVertical( d2 ) ) || ( ( isVertical( d1 ) == false ) && ( isVertical( d2 ) == false ) );
	}
	
	/**
	 * Places one printed sheet. Locally, printing type 1 forces page 0 and type 2 forces page 1;
	 * otherwise pageIndex is used as is. Postcards print one page centred on the sheet. Other
	 * cards print a spread twice the card size: wider for a vertical card, taller for a horizontal
	 * one. For example, a 360x504 card gives a 720x504 spread.
	 */
	void PrintPage( Graphics g, Dimension pageSize, int pageIndex, boolean drawMarks, int bleedSize )
	{
	    int realPage = pageIndex;
	    
		if( fPrintingIsLocal && fPrintPage == 1 )
		{
			realPage = 0;
		}
		else if(  fPrintingIsLocal && fPrintPage == 2 )
		{
			realPage = 1;
		}
		
	    Dimension cardSize = ((CardsTemplate)GetTemplate()).GetPageSize( false );
	    
		Dimension actualPageSize = new Dimension( pageSize );
	    if( CardsTemplate.isPostCard( Utils.String2Num( fTheTemplate.GetPageType() ) ) )
	    {
	        if( fAutoRotateOnPage && bothSameOrientation( cardSize, pageSize ) == false )
	        {
	            // Translating by the sheet height and then turning -90 degrees puts the card in
	            // landscape on a portrait sheet. actualPageSize swaps width and height so the
	            // centring below works in the turned space.
	            g.translate( 0, pageSize.height );
	            Debug.debug( "PrintPage rotating" );
	            ((Graphics2D)g).rotate( -Math.PI/2 );
	            actualPageSize = new Dimension( pageSize.height, pageSize.width );
	        }

	        g.translate( (actualPageSize.width - cardSize.width)/2, (actualPageSize.height - cardSize.height)/2 );
	        PrintPage( g, realPage, drawMarks, cardSize, kNoClip, bleedSize );

            
	    }
	    else 
	    {
	        Dimension printedCardSize = CardsTemplate.isVertical( cardSize ) ? new Dimension( cardSize.width*2, cardSize.height ) : new Dimension( cardSize.width, cardSize.height*2 );
	        
	        // Example: a 720x504 spread on a 612x792 sheet differs in orientation, so it is turned
	        // and actualPageSize becomes 792x612. The centring offset is then ((792-720)/2,
	        // (612-504)/2) = (36,54).
	        if( fAutoRotateOnPage  && bothSameOrientation( printedCardSize, pageSize ) == false )
	        {
	            g.translate( 0, pageSize.height );
	            Debug.debug( "PrintPage rotating" );
	            ((Graphics2D)g).rotate( -Math.PI/2 );
	            actualPageSize = new Dimension( pageSize.height, pageSize.width );
                
	        }
	        
	        
	        if(  realPage == 0 )
	        {
	        	g.translate( ( actualPageSize.width - printedCardSize.width)/2, (actualPageSize.height - printedCardSize.height)/2 );
	        	
	        	// Vertical cards sit side by side: page 2 on the left with its right edge flush,
	        	// and page 0 on the right with its left edge flush, so no bleed crosses the fold.
	        	// Marks are left to this level, which draws the spread outline plus the two fold
	        	// marks.
	        	if( CardsTemplate.isVertical( cardSize ) )
	        	{
		            PrintPage( g, 2, false, cardSize, kClipRight, bleedSize );
		            g.translate( cardSize.width, 0 );
		            PrintPage( g, 0, false, cardSize, kClipLeft, bleedSize );
		            g.translate( -cardSize.width, 0 );
		            
					if(drawMarks)
					{
						DrawMarks(g, new Rectangle(printedCardSize), false);
						DrawMark(g, new Point(cardSize.width, 0),kClipLeft);
						DrawMark(g, new Point(cardSize.width, cardSize.height), kClipTop);
					}
	        	}
	        	else
	        	{
					// For a horizontal card, page 2 is drawn in the top half turned 180 degrees.
					// Its kClipTop edge faces the fold after the turn, and page 0 is drawn below
					// with its top flush against the same fold.
					g.translate( cardSize.width, cardSize.height );
			        
					Debug.debug( "PrintPage rotating" );
			        ((Graphics2D)g).rotate( Math.PI );

					PrintPage( g, 2, false, cardSize, kClipTop, bleedSize );
					
					Debug.debug( "PrintPage rotating" );
                    ((Graphics2D)g).rotate( -Math.PI );

					g.translate( -cardSize.width, -cardSize.height );
					g.translate( 0, cardSize.height );
					PrintPage( g, 0, false, cardSize, kClipTop, bleedSize );
					g.translate( 0, -cardSize.height );
		            if(drawMarks)
		            {
		                DrawMarks(g, new Rectangle(printedCardSize), false);
		                DrawMark(g, new Point(0, cardSize.height),kClipRight);
		                DrawMark(g, new Point(cardSize.width, cardSize.height),kClipBottom);
		            }

	        	}
	        }
	        else
	        {
	        	// Any page other than 0 prints page 1 across the whole spread with no edge kept
	        	// flush.
	        	g.translate( ( actualPageSize.width - printedCardSize.width)/2, (actualPageSize.height - printedCardSize.height)/2 );
	            PrintPage( g, 1, drawMarks, printedCardSize, kNoClip, bleedSize );
	        }
	    }
	}
	
	/**
	 * Printable entry point. fPrinting is cleared first and set again only when a page is drawn,
	 * which is what postPrinting checks. For PDF output, the origin moves by the print bleed, and
	 * crop marks follow the label setting when that bleed is positive.
	 */
	public int print( Graphics g, PageFormat pageFormat, int pageIndex )
	{
		int result = Printable.NO_SUCH_PAGE;
		fPrinting = false;
		boolean drawMarks = false;
		
		if ( g instanceof DLPdfGraphics2D )
		{
			g.translate( com.bridevik.calendar.ui.SyncImage.kPrintBleed, com.bridevik.calendar.ui.SyncImage.kPrintBleed );
			if (com.bridevik.calendar.ui.SyncImage.kPrintBleed > 0)
			{
				drawMarks = PrivateLabelManager.getDrawCropMarksForCards();
			}
		}
        
		// A true result from the progress monitor means the user cancelled. The cancel branch then
		// returns 1, which is the value of Printable.NO_SUCH_PAGE.
		if ( UpdateProgressMonitor(pageIndex) == false )
		{
   
			// A single-sided document (doc type 1 or -1) accepts only index 0. Otherwise, index 0
			// and 1 are accepted for remote jobs, local PDF export or local printing type 3; any
			// other local job accepts only index 0.
			boolean singleSide = java.lang.Math.abs( GetTemplate().GetTemplateDocType() ) == 1;
            
			if ( ( singleSide && pageIndex == 0) ||
				 ( singleSide == false && (
						( pageIndex < 2 && fPrintingIsLocal == false ) ||
						( fPrintingIsLocal && this.getExportAsPDF() && pageIndex < 2 ) ||
						( fPrintingIsLocal && fPrintPage == 3 && pageIndex < 2 ) ||
						( fPrintingIsLocal && fPrintPage != 3 && pageIndex < 1 )
                             ) ) )
			{
				AffineTransform saveAT = ((Graphics2D) g).getTransform();
				// A local printer keeps the paper the print system supplied; only PDF output and
				// remote jobs get the template paper.
				if( fPrintingIsLocal ) 
				{
					if ( g instanceof DLPdfGraphics2D )
						pageFormat.setPaper( GetPrintingPaper() );
				}
				else
					pageFormat.setPaper( GetPrintingPaper() );
				
				if(fPrintingIsLocal && !(g instanceof DLPdfGraphics2D ) && fPrinterPageLayout != null)
				{
					// fPrinterPageLayout is set only when the local print dialog ran in
					// prePrinting; without it the whole page is printed below. Each slot gets
					// its own translation and clip, and both are restored before the next slot.
					int locations = fPrinterPageLayout.getNumberOfLayouts();
					for( int i = 0; i < locations; i++ )
					{
					    AffineTransform sAT = ((Graphics2D) g).getTransform();
					    Shape shape = g.getClip();
					    
					    Rectangle layout = fPrinterPageLayout.getLocation( i );
					    g.translate( layout.x, layout.y );
                        g.setClip( 0, 0, layout.width, layout.height );
					    
						// Each slot's size is passed as the sheet size, and the bleed comes from
						// the layout rather than the PDF bleed constant.
						PrintPage( g, layout.getSize(), pageIndex, drawMarks, fPrinterPageLayout.getBleed() );
					    ((Graphics2D) g).setTransform(sAT);
					    g.setClip( shape );
					}						
				}//end if fPrintingIsLocal
				else 
				{
					// Without a layout, the whole page-format size, truncated to int, is the
					// sheet, and the PDF bleed constant supplies the bleed.
					Dimension pritnPageSize = new Dimension( (int) pageFormat.getWidth(), (int) pageFormat.getHeight() );
				    PrintPage( g, pritnPageSize, pageIndex, drawMarks, com.bridevik.calendar.ui.SyncImage.kPrintBleed );
			   }

				((Graphics2D) g).setTransform(saveAT);

				fPrinting = true;

				result = Printable.PAGE_EXISTS;
			}
		}
		else  //< if user canceled print
		{
			fPrintingCanceled = true;
			fPrinting = false;
			result = 1;
		}

		return result;
	}
    
    public int getPrefferedScreenDumpIndex()
    {
        return 0;
    }
    
	/**
	 * Renders a page into an icon that fits d while keeping the page's aspect ratio. A landscape
	 * page keeps d's width and a portrait or square page keeps its height. Example: a 600x400 page
	 * and a d of 150x150 give 150x100 at scale 100/400 = 0.25. The scale and fForceImages are
	 * restored afterwards.
	 */
	public ImageIcon getAsIcon( Dimension d, int page, boolean doFrame )
	{
		ImageIcon		result = null;
		
		((CardsTemplate)GetTemplate()).getCardInfo();
        
		fForceImages = true;
		
		fPageManager.GoToPage( page );
		fPageManager.BuildPage();
		
		
		Dimension pageSize = GetPageSize();
		
		int w = pageSize.width;
		int h = pageSize.height;
		
		Dimension  localD = new Dimension( d );
		
		if(  w > h )
		{
			localD.height = (int)(((float)localD.width)*h/w);
		}
		else
		{
			localD.width =  (int)(((float)localD.height)*w/h);
		}
        
		double  saveSacle = GetScale();
		double  scale = (double)localD.height/h;
		SetScale(  scale);

		BufferedImage bi = new BufferedImage(localD.width, localD.height, BufferedImage.TYPE_INT_RGB );
		Graphics2D big = bi.createGraphics();
        // The clip is given in unscaled page units, so it covers at least the whole scaled image.
        big.setClip( 0, 0, w, h ); 
        paintComponent( big, false );
        
        if( doFrame )
        {
            Rectangle   bounds = getBounds();
            big.setColor( Color.black );
            big.setClip( 0, 0, bounds.width + 1, bounds.height + 1 );
            big.drawRect( 0, 0, bounds.width - 1, bounds.height -1  );
        }
		
		SetScale( saveSacle );
		fForceImages = false;
		
		result = new ImageIcon( bi );
		
		return result;
				
	}
    
    /**
     * fForceImages is set while the page is painted into an RGB image at useScale. The image size
     * is read from getBounds after SetScale, and the earlier scale and fForceImages are restored
     * before returning.
     */
    public BufferedImage getScreenDump( int page, boolean doFrame, double useScale )
    {

        fForceImages = true;
				
        fPageManager.GoToPage( page );
        fPageManager.BuildPage();

        double  scale = GetScale();
        
        SetScale( useScale );
      
        int w = getBounds().width;
        int h = getBounds().height;

        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB );
        Graphics2D big = bi.createGraphics();
        paintComponent( big, false );
        
        if( doFrame )
        {
            Rectangle   bounds = getBounds();
            big.setColor( Color.black );
            big.drawRect( 0, 0, bounds.width - 1, bounds.height -1  );
        }
		
        SetScale( scale );
        fForceImages = false;
 
        return bi;

    }

	public String getPaneType()
	{
	    return new String( "Cards" );
	}	
    
    
    
    /**
     * encode stores the pane type, the template and the visible page. decode builds a canvas with
     * only its template set and parks the visible page in the static tempVisiablePage, which
     * postRead returns later.
     */
    public static com.dordefen.shared.storage.MySettingsTranslator kTranslator = new com.dordefen.shared.storage.MySettingsTranslator() {
        
        public String getSignature()
        {
            return "CardsCanvas";
        }
        
        public boolean canEncode( Object o )
        {
            return o instanceof CardsCanvas;
        }
        
        public Map encode( Object o )
        {
            MyMap   props = new MyMap();
            CardsCanvas canvas = (CardsCanvas)o;
    
            props.put( "fFileType", canvas.getPaneType() );
            props.put( "fTheTemplate", canvas.fTheTemplate );
            props.put( "visiablePage", canvas.fPageManager.GetVisibalePage() );
            
            return props;
        }
    
        public Object decode( MyMap map )
        {
            CardsCanvas canvas = (CardsCanvas)SwingTools.newInstance( CardsCanvas.class );
    
            canvas.fTheTemplate = (CardsTemplate)map.get( "fTheTemplate" );
            tempVisiablePage = map.get( "visiablePage", 0 );
    
            return canvas;
        }
    
    
    };
    
    /**
     * Holds the page from the most recent decode until postRead reads it, and it is shared by
     * every canvas.
     */
    private static int  tempVisiablePage;
    
	public void getImageList( Vector fileList )
	{
		fTheTemplate.getImageList( fileList );
	}

	/**
	 * The template is taken from dp, not from this canvas's own field, and then gets postRead with
	 * this canvas as owner. The return value is the page saved by the latest decode.
	 */
	public int postRead( Map fileMap, DrawingPane dp )
	{
        fTheTemplate = dp.GetTemplate();
		fTheTemplate.postRead( fileMap, this );
        
        return tempVisiablePage;
	}
	
	/**
	 * The template's image files and the given files are checked together. The resulting
	 * old-to-new file map is handed back to the template so it can update its references, and then
	 * returned to the caller.
	 */
	public Map<File, File> verifyFileLocations( List fileList )
	{

	    List    files = fTheTemplate.GetAllImageFiles( true );
	    files.addAll( fileList );
	    
	    Map<File, File>     map = MissingFileMapper.veriftFileLocations( this, files );
	    fTheTemplate.verifyFileLocations( map );
	    
	    return map;
	}

	/**
	 * File layout: the signature as UTF, the version int 13, the template data, then the visible
	 * page as an int, written through a 131072-byte (128 KiB) buffer. Any Throwable closes the
	 * first stream and writes the whole file once more. If that second attempt fails, a message is
	 * shown and the method returns null.
	 */
	public File Save( File fileName )
	{
		Cursor		theCursor = getCursor();
		FileOutputStream firstFile = null;
		try
		{
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		    File finalFile = fileName;
            File tempFile = fileName;
		
		   	FileOutputStream file = new FileOutputStream( tempFile);
			firstFile = file;
			CalDataOutputStream		stream = new CalDataOutputStream( new BufferedOutputStream( file, 131072 ) );
			stream.writeUTF( fSignature );

			stream.writeInt( 13 );

			
			fTheTemplate.Save( stream );
			
			//Save current page
			stream.writeInt(fPageManager.GetVisibalePage());
			stream.flush();
			file.close();
				
			setCursor( theCursor );

			stream.close();
			stream = null;
			file = null;
			
			return fileName;
		}
		catch( Throwable e )
		{
				Debug.debug( e );
				if( firstFile != null )
				{
					try
					{
						firstFile.close();
					}
					catch( IOException ce )
					{
						Debug.debug( ce );
					}
				}
				FileOutputStream retryFile = null;
				try
				{
					setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
				    File finalFile = fileName;
		            File tempFile = fileName;
				
				   	FileOutputStream file = new FileOutputStream( tempFile);
					retryFile = file;
					CalDataOutputStream		stream = new CalDataOutputStream( new BufferedOutputStream( file, 131072 ) );
					
					stream.writeUTF( fSignature );
		
					stream.writeInt( 13 );
		
					
					fTheTemplate.Save( stream );
					
					//Save current page
					stream.writeInt(fPageManager.GetVisibalePage());
					stream.flush();
					file.close();
						
					setCursor( theCursor );
		
					stream.close();
					stream = null;
					file = null;
					
					return fileName;
				}
				catch( Exception ex )
				{
					Debug.debug( ex );
					if( retryFile != null )
					{
						try
						{
							retryFile.close();
						}
						catch( IOException ce )
						{
							Debug.debug( ce );
						}
					}
					String	msg = Messages.getWrappedString("CardsCanvas.WRITE_ERROR") + "\n\n" +
									Messages.getWrappedString("CardsCanvas.ERR_TEXT_1", ex.getMessage()) + "\n\n" +
									Messages.getWrappedString("CardsCanvas.ERR_TEXT_2") + "\n\n" +
									Messages.getWrappedString("CardsCanvas.ERR_TEXT_3") + "\n\n" +
									Messages.getWrappedString("CardsCanvas.ERR_TEXT_7") + "\n\n";
					
					SwingTools.showMessageDialog( this, msg );
					setCursor( theCursor );
		
					return	null;
				}
		}
	}

	/**
	 * Drawing stays disabled during the read and is turned back on at the end on every path. The
	 * version int read after the signature is passed to the template's Read. After a good read,
	 * the month menu, preferred size, page 0 and month choice 0 are set. Only IOException is
	 * caught.
	 */
	public File Open( File fileName )
	{
		Cursor			theCursor = getCursor();
		File			result = null;
		FileInputStream	inFile = null;
		fCanDraw = false;
		
		try 
		{
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			FileInputStream	file = new FileInputStream ( fileName );
			inFile = file;
			CalDataInputStream			stream = new CalDataInputStream( new BufferedInputStream( file, 131072 ) );
			
			String fileSignature = stream.readUTF();
			
			if( fSignature.equals( fileSignature ) )
			{
				int version = stream.readInt();
		
				fTheTemplate.Read( stream, version );
				file.close();
				GetWindow().BuildMonthMenu();
				SetPrefereSize();
				GoToPage(0);
				GetWindow().updateMonthChoice( 0 );
				setCursor( theCursor );
				UpdateMenus();
				 stream.close();
				stream = null;
				file = null;
				result = fileName;
			}
			else
			{
				
				SwingTools.showMessageDialog( this, Messages.getString( "CardsCanvas.FILE_TYPE_ERR0R", fileName ) );
				file.close();
				setCursor( theCursor );
				UpdateMenus();
				result = null;
			}
		} 

		catch ( IOException e )
		{
			Debug.debug( e );
			if( inFile != null )
			{
				try
				{
					inFile.close();
				}
				catch( IOException ce )
				{
					Debug.debug( ce );
				}
			}
			SwingTools.showMessageDialog (this, Messages.getString( "CardsCanvas.FILE_OPEN_ERR0R", e.getMessage() ) );
			setCursor( theCursor );
			result = null;
		}
		fCanDraw = true;
		
		return result;
	}	
	
	/**
	 * Reports growth for bleed whatever the arguments are.
	 */
	public boolean growsForBleed( boolean doImposition, boolean mightBleed )
	{
		return true;
	}

	/**
	 * Both flags are ignored; the template's own page format is returned.
	 */
	public PageFormat getPageFormat( boolean doImposition, boolean mightBleed )
	{
	    return GetTemplate().GetPageFormat();
	}

	/**
	 * Builds a page format whose paper has the layout's size, so it needs fPrinterPageLayout from
	 * the local print dialog and must run before postPrinting clears it.
	 */
	public PageFormat getActualPageFormat()
	{

        Dimension d = fPrinterPageLayout.getSize();
	    PageFormat result = new PageFormat();
	    Paper paper = new Paper();
	    paper.setSize( d.width, d.height );
	    result.setPaper( paper );
	    return result;
	}


}
