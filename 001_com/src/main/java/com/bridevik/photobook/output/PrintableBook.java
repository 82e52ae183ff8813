/*
 * Adapts a photo book's editor pages to page-by-page printing, PDF output and image export. The
 * constructor snapshots the editor's page list as clones. Later calls to print(Graphics,
 * PageFormat, int) map each sheet index through getPageToPrintIndex either to one of those clones
 * or to an empty placeholder. printPage then places, clips and draws the page, and may add a PDF
 * page number and a proof tag. Covers are drawn side by side by printCoverPage on the sheet size
 * from getCoverPageFormat. prePrinting sets whether proof tags appear, and postPrinting or
 * printingCanceled release the image that getScreenDump reuses.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.DLPrintable;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.platform.ApplicationSupport;
import com.lowagie.text.pdf.PdfGraphics2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * This class implements all Book specific printing details.
 */

public class PrintableBook implements DLPrintable {
	/**
	 * 0 prints every sheet; 1 and 2 print every other page (see getPageToPrintIndex), and
	 * getActualPagesToPrint halves the count for them.
	 */
	private int printOption = 0;

	private static final int kSpineWidth = 27;
	
	/**
	 * Returned by getPageToPrintIndex for a sheet that has no editor page; print draws an
	 * advertisement there instead.
	 */
	private static final int kEmptyPage = -1;
	private Book book = null;
	/**
	 * Clones of the editor pages taken in the constructor; the regular page count leaves out the
	 * first and last entries.
	 */
	private Vector pages = null;
	private DLPrintable.Listener listener = null;
	private PageFormat pageFormat = null;

	/**
	 * Holds the listener's result from the most recent progress update.
	 */
	private boolean canceled = false;
	
	private BookEditor editor = null;
	/**
	 * When false, printPage stamps each page with its proof tag.
	 */
	private boolean allowFullPrinting = false;
	private boolean includeBookCoverWithBookBlock = false;
	/**
	 * True when the book type's start page is 1; then cover sheets map one to one onto the page
	 * list.
	 */
	private boolean booksDrawasOnInnerCovers = false;
	
	private PrintableBook(){
		
	}
	
	/**
	 * Fails fast on a null book or editor, then clones every editor page so the page list used for
	 * printing is fixed here.
	 */
	public PrintableBook(Book book, BookEditor editor){
		if(book == null || editor == null){
			throw new RuntimeException(" Can't instantiate PrintableBook. Passed book or editor is null.");
		}
		this.book = book;
		this.editor = editor;
		// Covers join the book block only for cover types other than fixed and punch-out, and only
		// if the book type asks for it.
		includeBookCoverWithBookBlock = book.getType().getCoverType().getType() != CoverType.COVER_TYPE_FIXED && 
			book.getType().getCoverType().getType() != CoverType.COVER_TYPE_PUNCHOUT && book.getType().includeCoverWithBookBlock();
		
		booksDrawasOnInnerCovers = (book.getType().getBookStart() == 1);
		
		List<EditorPage> container = editor.getPages();
		pages = new Vector(container.size());

		for(int i = 0; i < container.size(); i++){
			EditorPage page = container.get(i);					
			pages.add(i, page.clone());
		}
	}

	public void setPrintingType(int type){
		printOption = type;
	}
	public boolean aGxPagesAsSpreads(){
		return aGxPagesAsSpreads(book.getType());
	}

	public static boolean aGxPagesAsSpreads(BookType bookType){
		return bookType.isAGxPagesAsSpreads();
	}
	
	/**
	 * Whether GX pages of this book are printed with bleed.
	 */
	public boolean aGxPagesWithBleed(){
		return aGxPagesWithBleed(book.getType());
	}
	public static boolean aGxPagesWithBleed(BookType bookType){
		return bookType.isAGxPageswithbleed();
	}
	
	/**
	 * Counts pages without the two end entries, halved for odd/even printing or single-sided
	 * books; for example, 22 entries give 20, or 10 when halved.
	 */
	public int getActualPageCount(){
		return printOption == 0 && !book.getType().isSingleSidePagesBook() ? 
				pages.size() - 2 : 
				(pages.size() - 2) /2;
	}
	
	public void setListener(DLPrintable.Listener listener){ 
		this.listener = listener;
	}
	
	/**
	 * Orientation 2 forces landscape and 1 forces portrait; any other value keeps the passed
	 * format's orientation. The passed object itself is changed and kept.
	 */
	public void setPageFormat(PageFormat format){
		int bookOrentation = book.getType().getOrientation();
		if(bookOrentation == 2){
			format.setOrientation(PageFormat.LANDSCAPE);
		}else if(bookOrentation == 1){		
			format.setOrientation(PageFormat.PORTRAIT);									
		}
		this.pageFormat = format;
	}
	
	public PageFormat getActualPageFormat(){
		// Without a format set by setPageFormat, a fresh corrected-size format is built on each
		// call.
		return pageFormat == null ? createPageFormat(true) : pageFormat;
	}
	
	public Printable getPrintable(){return this;}


	/**
	 * Always returns true; the flag decides whether proof tags are drawn.
	 */
	public boolean prePrinting(JFrame parent, boolean fullPrinting){
		allowFullPrinting = fullPrinting;
		MemoryManager.cleanSomeMemory();
		return true;
	}
	
	public boolean postPrinting(){
		cleanup();
		// Always reports false after freeing the cached image.
		return false;
	}

	public boolean printingCanceled(){
		// Frees the cached image before reporting whether a progress update ended printing.
		cleanup();
		return this.canceled;
	}
	
	/**
	 * One image reused by getScreenDump while the scaled size stays the same; cleanup flushes it.
	 */
	private BufferedImage cacheImage = null;
	

	private void cleanup(){
		if(cacheImage != null){
			cacheImage.flush();
			cacheImage = null;
		}
	}
	
	public PageFormat getPageFormat(boolean doImposition, boolean mightBleed){
		// Both arguments are ignored; this behaves like getActualPageFormat.
		return pageFormat == null ? createPageFormat(true) : pageFormat;
	}
	
	/**
	 * Back and front cover rectangles of page size sit side by side, offset by the cover bleed and
	 * split by the spine width; for example, width 500, bleed 10 and spine 20 put them at x 10 and
	 * x 530, both at y 1.
	 */
	public Rectangle[] getCoverPagePages(){
		Rectangle[] result = new Rectangle[2];
		float width = (float)SizeCalculator.translateToScreen(book.getType().getWidth());
		float heighgt = (float)SizeCalculator.translateToScreen(book.getType().getHeight());
		result[0] = new Rectangle(0 , 0, (int)width, (int)heighgt);
		result[1] = new Rectangle(0 , 0, (int)width, (int)heighgt);
		int bleed = PrivateLabelManager.getCoverBleedValue();
		//Covers are shifted up by 9 pixels
		result[0].translate(bleed, bleed - 9);
		result[1].translate(bleed + book.getType().getSpine().getSpineWidth(editor.getRegularPages().size()) + result[0].width, bleed - 9);
		return result;
	}
	
	/**
	 * Uses the cover type's own size when both values are positive. Otherwise it adds two page
	 * widths, the spine and twice the bleed; for example, pages 500x700, spine 20 and bleed 10
	 * give 1040 by 702.
	 */
	public PageFormat getCoverPageFormat(){
		PageFormat bookPage = createPageFormat(false);
		PageFormat coverFormat = new PageFormat();
		coverFormat.setOrientation(bookPage.getOrientation());
		java.awt.print.Paper paper = new java.awt.print.Paper();
		float coverWidth = book.getType().getCoverType().getCoverWidth();
		float coverHeight = book.getType().getCoverType().getCoverHeight();
		if(coverWidth <= 0 || coverHeight <= 0){
			float width = (float)SizeCalculator.translateToScreen(book.getType().getWidth());
			float heighgt = (float)SizeCalculator.translateToScreen(book.getType().getHeight());
			int bleed = PrivateLabelManager.getCoverBleedValue();
			EditorPage spine = editor.getSpine();
			int spineWidth = spine == null ? 0 : spine.getWidth();
			coverWidth = width + width + spineWidth + bleed + bleed; 
			coverHeight = heighgt + bleed + bleed - 18.0F/*For cover should be decreased*/; 
		}else{
			coverWidth = (float)SizeCalculator.translateToScreen(coverWidth); 
			coverHeight = (float)SizeCalculator.translateToScreen(coverHeight); 
		}
		paper.setSize(coverWidth, coverHeight);
		coverFormat.setPaper(paper);
		return coverFormat;
	}
	
	
	/**
	 * Draws back cover (editor index 1000), spine and front cover left to right, centred on the
	 * sheet. Each piece is drawn from a clone with an identity transform, and the graphics clip
	 * and transform are restored at the end.
	 */
	public int printCoverPage(Graphics g, PageFormat pageFormat){
		EditorPage backCover = (EditorPage)editor.getPage(1000).clone();
		EditorPage spine = editor.getSpine() == null ? null : (EditorPage)editor.getSpine().clone();
		EditorPage frontCover = (EditorPage)editor.getPage(0).clone();

		// The total width counts the back cover width twice, so the front cover is assumed to
		// match it.
		Rectangle pages = new Rectangle(backCover.getNonZoomSize());
		pages.width *= 2;
		if(spine != null){
			pages.width += spine.getNonZoomSize().width; 
		}

		// Centring offsets; for example, a 1200-wide sheet and 1040 of covers give x = 80.
		int x = ((int)pageFormat.getWidth() - pages.width) /2;
		int y = ((int)pageFormat.getHeight() - pages.height) /2;

		AffineTransform saveAT = ((Graphics2D)g).getTransform();
		Shape svClip = ((Graphics2D)g).getClip();
		Rectangle pageRext = new Rectangle(backCover.getNonZoomSize());

		g.translate(x, y);
		((Graphics2D)g).setClip(- x, - 2 * y, pageRext.width + x, pageRext.height + 4 * y);
		// BaseDrawingPanel gets the current clip and transform before each piece is drawn.
		BaseDrawingPanel.printingSetCurrentPaintClip(((Graphics2D)g).getClip(), ((Graphics2D)g).getTransform());
		// Moves back by the page's bleed so the page body, not its bleed edge, starts at the
		// centred position.
		g.translate(- backCover.getPageBasedBleed().x, -backCover.getPageBasedBleed().y);		

	
		// The back cover's horizontal bleed is reused as the left clip edge for the spine and
		// front cover.
		int bleedOffset = backCover.getPageBasedBleed().x;
		AffineTransform svPageTransform = backCover.getTransform();
		// An identity transform makes the page draw at unzoomed size; the saved transform is put
		// back right after.
		backCover.silenSetTransform(new AffineTransform());
		print(g, backCover);
		backCover.silenSetTransform(svPageTransform);
		g.translate(pageRext.width, 0);

		if(spine != null){
			pageRext = new Rectangle(spine.getNonZoomSize());
			((Graphics2D)g).setClip(bleedOffset, - 2 * y, pageRext.width, pageRext.height + 4 * y);
			BaseDrawingPanel.printingSetCurrentPaintClip(((Graphics2D)g).getClip(), ((Graphics2D)g).getTransform());
			svPageTransform = spine.getTransform();
			spine.silenSetTransform(new AffineTransform());
			print(g, spine);
			spine.silenSetTransform(svPageTransform);
			g.translate(pageRext.width, 0);
		}

		pageRext = new Rectangle(frontCover.getNonZoomSize());
		((Graphics2D)g).setClip(bleedOffset, - 2 * y + bleedOffset, pageRext.width + x, pageRext.height + 4 * y);
		BaseDrawingPanel.printingSetCurrentPaintClip(((Graphics2D)g).getClip(), ((Graphics2D)g).getTransform());
		svPageTransform = frontCover.getTransform();
		frontCover.silenSetTransform(new AffineTransform());
		print(g, frontCover);
		frontCover.silenSetTransform(svPageTransform);
		g.translate(pageRext.width, 0);
		
		((Graphics2D)g).setClip(svClip);
		((Graphics2D)g).setTransform(saveAT);
		return PAGE_EXISTS;
	}
	
	/**
	 * With covers, two inner-cover sheets are added unless the book draws on its inner covers.
	 * Without covers, the two end entries are dropped. For example, 22 entries give 24 sheets, or
	 * 12 for odd/even printing.
	 */
	public int getActualPagesToPrint(){
		int p = includeBookCoverWithBookBlock ? pages.size() + (booksDrawasOnInnerCovers ? 0 : 2) : 
			pages.size() - 2;
		return printOption == 0 && !book.getType().isSingleSidePagesBook() ? p : p/2;
	}

	/**
	 * Maps a sheet index to a page-list index. Without covers, sheet i becomes i+1. With covers
	 * not drawn on inner covers, sheet 0 maps to 0, sheet 1 and the second-to-last sheet are
	 * empty, the last maps to i-2 and others to i-1. For example, with 24 sheets, sheet 23 maps to
	 * 21 and sheet 5 to 4.
	 */
	private int getPageToPrintIndex(int pageIndex){
		int result = pageIndex + 1;
		
		if(includeBookCoverWithBookBlock){			
			if(booksDrawasOnInnerCovers){
				result = pageIndex;
			}else if(pageIndex == 0){
				result = pageIndex;
			}else if(pageIndex == 1){
				result = kEmptyPage;//Inner cover
			}else if(pageIndex == getActualPagesToPrint() - 2){
				result = kEmptyPage;//Inner cover, next before last page
			}else if(pageIndex == getActualPagesToPrint() - 1){
				result = pageIndex - 2;//Back cover . last page
			}else{
				result = pageIndex - 1;
			}
		}

		// The empty marker is returned before doubling, which would otherwise turn it into another
		// index.
		if(result == kEmptyPage){
			return result;
		}
		// Single-sided books always take result*2-1 (3 becomes 5); otherwise option 1 takes odd
		// entries, option 2 even ones, and option 0 leaves the index as is.
		if(book.getType().isSingleSidePagesBook()){
			result = result * 2 - 1;
		}else{
			if(printOption == 1){
				result = result *2 - 1;
			}else if(printOption == 2){
				result *= 2;
			}
		}
		return result;

	}
	/**
	 * For an empty page draws the advertisement image configured in ads.xml for the book's product.
	 * Not done for PDF output.
	 * @param g
	 */
	public void printeEmptyPage(Graphics g, boolean firstPage){
		try{

			// Skipped for PdfGraphics2D output. The image file is found through the "ads" map of
			// ads.xml in the user folder, keyed by "PID" plus the product ID, and then by "front"
			// or "back".
			if(g instanceof Graphics2D && !(g instanceof PdfGraphics2D)){
				File ads = new File(ApplicationSupport.getUserPLFolder(), "ads.xml");
				if(ads.exists()){		
					MySettings map = MySettings.factoryMethod();
					map.load(ads);
					Map aMap = (Map)map.get("ads");
					if(aMap != null){
						String pid = "PID" + getBook().getProduct().getProductID();
						Map pMap = (Map)aMap.get(pid);
						if(pMap != null){
							String fileName = (String)pMap.get(firstPage ? "front" : "back");
							File ad = new File(ApplicationSupport.getUserPLFolder(), fileName);
							if(ad.exists() && Imaging.isSupportedImageType(ad)){
								BufferedImage image = Imaging.getBufferedImage(ad);
								int width = SizeCalculator.translateToScreen(book.getType().getCorrectedWidth());
								int height = SizeCalculator.translateToScreen(book.getType().getCorrectedHeight());
								// Scales the whole image to the corrected page size and fills
								// transparent areas with white.
								g.drawImage(image, 0, 0, width, height, 0, 0, image.getWidth(), image.getHeight(), Color.white, null);
							}
						}
					}
				}				}
		}catch(Exception e){
			// Any failure while reading settings or the image is only logged, and the sheet stays
			// blank.
			Debug.debug(e);
		}
	}	

	/**
	 * Hook through which every cover and book page is drawn, so a subclass can change how a page
	 * renders.
	 */
	protected void print(Graphics g, EditorPage page){
		page.print(g);
	}

	public int printPage(Graphics g, PageFormat pageFormat, EditorPage page, int facingPageShift){
		//First reset the page transformation; it is restored at the end
		AffineTransform svPageTransform = page.getTransform();
		page.silenSetTransform(new AffineTransform());
		
		AffineTransform svTransform = ((Graphics2D)g).getTransform();

		// The sheet is the format grown by the bleed on every side, so x and y both equal the
		// bleed; for example, 600x800 with bleed 9 gives 618x818 and x = y = 9.
		Rectangle sheetSize = new Rectangle((int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		sheetSize.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
		Rectangle pages = new Rectangle((int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		
		int x = (sheetSize.width - pages.width) /2;
		int y = (sheetSize.height - pages.height) /2;
		pages.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
		
		// A second grow makes the clip reach two bleeds past the format; the clip is set before
		// any translation.
		sheetSize.grow(PrivateLabelManager.getBleedValue(), PrivateLabelManager.getBleedValue());
		g.setClip(sheetSize);
		g.translate(x + facingPageShift, y);
		
		// This cancels the earlier bleed offset, so the page origin ends up shifted only by
		// facingPageShift.
		g.translate(-PrivateLabelManager.getBleedValue(), -PrivateLabelManager.getBleedValue());
		
		BaseDrawingPanel.printingSetCurrentPaintClip(((Graphics2D)g).getClip(), ((Graphics2D)g).getTransform());

		print(g, page);

		if(g instanceof DLPdfGraphics2D && PrivateLabelManager.doAddPageNumberToPDF() != 0 && 
				page.getPage().getNumber() % 2 != 0){//Print odd pages only on PDF export
			int bleed = PrivateLabelManager.getBleedValue();
			int extraOffset = PrivateLabelManager.getExtraPageNumberOnPDFOffset();
			// Mode 1 puts the label at the bottom centre, mode 2 at the right edge rotated 270
			// degrees, and mode 3 at the left edge rotated 90 degrees. Each is moved inward by the
			// extra offset.
			switch(PrivateLabelManager.doAddPageNumberToPDF()){
				case 1:
					g.translate(sheetSize.width / 2, sheetSize.height - bleed - bleed - 1 - extraOffset);
					break;				
				case 2:
					g.translate(sheetSize.width - bleed - bleed - 1 - extraOffset, sheetSize.height / 2);
					((Graphics2D)g).rotate(Math.toRadians(270));
					break;				
				case 3:
					g.translate(1 + extraOffset, sheetSize.height / 2);
					((Graphics2D)g).rotate(Math.toRadians(90));
					break;
				default:
					break;
			}
			
			// The label is 6-point Courier over a white box one unit larger than its bounds on
			// each side.
			java.awt.font.TextLayout layout = new java.awt.font.TextLayout("page # " + page.getPage().getNumber(), new Font("Courier", Font.PLAIN, 6), ((Graphics2D)g).getFontRenderContext());
			Rectangle r = layout.getBounds().getBounds();
			r.grow(1, 1);
			g.setColor(Color.white);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(Color.black);
			layout.draw((Graphics2D)g, 0, 0);
		}
		if(!allowFullPrinting){
			page.printProofTag(g);
		}
		
		((Graphics2D)g).setTransform(svTransform);
		page.silenSetTransform(svPageTransform);
		return PAGE_EXISTS;
	}

	/**
	 * Printing callback: sheets at or past getActualPagesToPrint end printing with NO_SUCH_PAGE.
	 * Empty sheets skip the progress listener.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex){
		if(pageIndex < getActualPagesToPrint()) {
			int actualPageToPrint = getPageToPrintIndex(pageIndex);
			if(actualPageToPrint == kEmptyPage){
				// Only sheet 1, the inner front cover, uses the "front" advertisement; other empty
				// sheets use "back".
				printeEmptyPage(g, pageIndex == 1);
				PhotoBookApp.getLogger().info("_Printing page #" + actualPageToPrint);
				return PAGE_EXISTS;
			}else{			
				// Cloned again on each call, because printPage changes the page's transform while
				// drawing.
				EditorPage page = (EditorPage)((EditorPage)pages.get(actualPageToPrint)).clone();
				// A true result from the listener stops this sheet and returns NO_SUCH_PAGE.
				canceled = UpdateProgressMonitor(actualPageToPrint);
				if(!canceled){		
					PhotoBookApp.getLogger().info("Printing page #" + actualPageToPrint);
					int facingPageShift = 0;
					// For PDF output of books that centre facing pages, even sheets move left by
					// the bleed and odd ones right; for example, bleed 9 gives -9 for sheet 0 and
					// +9 for sheet 1.
					if(book.getType().getShiftFacingPagesToCenter() && g instanceof DLPdfGraphics2D){
						facingPageShift = pageIndex % 2 == 0 ? - PrivateLabelManager.getBleedValue(): PrivateLabelManager.getBleedValue();
					}
					
					printPage(g, pageFormat, page, facingPageShift);			
					return PAGE_EXISTS;
				}
				PhotoBookApp.getLogger().info("Printing canceled");			
				return NO_SUCH_PAGE;
			}
		}
		
		PhotoBookApp.getLogger().info("Printing done");			
		return NO_SUCH_PAGE;
	}
	
	/**
	 * Overridable factory; creates an opaque RGB image.
	 */
	protected BufferedImage createBufferedImage(int w, int h){
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);		
	}
	
	/**
	 * Keeps the cached image only if the scaled size matches; otherwise it is flushed and
	 * replaced. For example, 600x800 at scaling 2.0 needs 1200x1600.
	 */
	private BufferedImage getCachedImage(Dimension size, double scaling){
		Debug.TempMemoryStatus2("prepareSpreadImage");
		int w = (int)(size.getWidth() * scaling);
		int h = (int)(size.getHeight() * scaling);
		if(cacheImage == null || cacheImage.getWidth() != w || cacheImage.getHeight() != h){
			if(cacheImage != null){
				cacheImage.flush();
				cacheImage = null;
			}
			cacheImage = createBufferedImage(w, h); 
		}
		return cacheImage;		
	}
	
	/**
	 * Renders the stored page itself, not a clone, and wraps the export in setting and then
	 * restoring its background. Returns null when the listener ends the run or the index is out of
	 * range.
	 */
	public BufferedImage getScreenDump(int pageIndex, boolean doFrame, double scaling){
		canceled = UpdateProgressMonitor(pageIndex);
		if(!canceled && pages.size() > pageIndex){
			EditorPage page = (EditorPage)pages.get(pageIndex);

			int offset = page.setBackgroundBeforeExport();
			
			Debug.debug("Create BufferedImage. Page: " + pageIndex);
			BufferedImage image = page.getAsPrintQualityBufferedImage(getCachedImage(page.getNonZoomSize(), scaling), scaling);

			page.restoreBackgroundAfterExport(offset);
			return image;
		}
		return null;
	}
	
	public int getPrefferedScreenDumpIndex(){
		int coverType = book.getType().getCoverType().getType();
		// Fixed and punch-out covers use entry 1 as the preview; other cover types use entry 0.
		return coverType == CoverType.COVER_TYPE_FIXED || coverType == CoverType.COVER_TYPE_PUNCHOUT ? 1 : 0;
	}
	
	/**
	 * Orientations 1 to 3 give portrait and any other value landscape. The paper is the corrected
	 * or plain book size, with the whole sheet imageable.
	 */
	public PageFormat createPageFormat(boolean corectedSize){
		PageFormat format = new PageFormat();
		int orientation = PageFormat.LANDSCAPE;			
		switch(book.getType().getOrientation()){
			case 1:
				orientation = PageFormat.PORTRAIT;
				break;
			case 2:
				orientation = PageFormat.PORTRAIT;
				break;
			case 3:
				orientation = PageFormat.PORTRAIT;
				break;
		}
		format.setOrientation(orientation);
		java.awt.print.Paper paper = new java.awt.print.Paper();
		int width;
		int height;
		if(corectedSize){
			width = SizeCalculator.translateToScreen(book.getType().getCorrectedWidth());
			height = SizeCalculator.translateToScreen(book.getType().getCorrectedHeight());
		}else{
			width = SizeCalculator.translateToScreen(book.getType().getWidth());
			height = SizeCalculator.translateToScreen(book.getType().getHeight());
		}
							
		paper.setSize(width, height);
		paper.setImageableArea(0, 0, width, height);
		format.setPaper(paper);
		return format;
	}
	

	/**
	 * Passes the page index to the listener; callers treat its result as the canceled flag.
	 */
	protected boolean UpdateProgressMonitor(int pageIndex){
		if(listener == null){ 
			return true;
		}
		return listener.setProgress(pageIndex);
	}

	public String getProjectName(){
		String bookName = editor.getWindow().getProject().getName();
		// A project without a name falls back to the localized untitled label.
		if(bookName == null){
			bookName = com.bridevik.Messages.getString("BOOK_NEW_UNTITLED");
		}
		return bookName;
	}
	
	

	public Book getBook() {
		return book;
	}

	public BookEditor getEditor() {
		return editor;
	}

	public boolean isBooksDrawasOnInnerCovers() {
		return booksDrawasOnInnerCovers;
	}
		
}
