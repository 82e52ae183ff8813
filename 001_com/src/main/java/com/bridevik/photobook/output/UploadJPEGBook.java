/*
 * Renders a photo book into JPEG images, one per page or one per two-page spread, by drawing the
 * PrintableBook view into BufferedImages and writing each through an EncryptedFileOutputStream.
 * The constructor reads the layout flags from the view: spreads or pages, single-sided,
 * inner-cover drawing and bleed. The getPage(int) override maps a 1-based output index to page
 * indices, and buildSpread composes the left and right page images into one spread. Two cached
 * images, one spread and one page, are shared across calls and released by cleanMemory when
 * printing finishes or is cancelled.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileOutputStream;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.exif.ExifWriter;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.output.printControlers.UploadJPEGPrinting;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.output.jpegpreviewdialog.PreviewDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Map;

import javax.swing.JFrame;

public class UploadJPEGBook extends UploadJPEGPrinting {

	
	/**
	 * Display modes passed to PreviewDialog: spreads when asSpreads is set, else single-sided
	 * pages when the book type is single-sided, else plain pages.
	 */
	public static final int kSpreadsDisplay = 1;
	public static final int kPagesDisplay = 2;
	public static final int kSingleSidePagesDisplay = 3;
	
	
	boolean singlePageBook = false;
	boolean asSpreads = true;
	boolean withBleed = true;
	
	/**
	 * Bleed in pixels, set by getPage(int, PageFormat, double, boolean) only when bleed is on, so
	 * it stays 0 until such a page has been rendered.
	 */
	int bleedAmount = 0;

	
	private boolean booksDrawasOnInnerCovers = false;
	
	private boolean agxWithBleed=false;



	public UploadJPEGBook(Component parent, JFrame pFrame, PrintableBook view, File outputFolder, 
			boolean has_license, Map md, String x, Number pid, Number jtID, String prefix, int appID, int appVersion){
		

		super(parent, pFrame, view, outputFolder, has_license, md, x, pid, jtID, prefix, appID, appVersion);
		
		asSpreads = view.aGxPagesAsSpreads();
		singlePageBook = view.getBook().getType().isSingleSidePagesBook();
		this.booksDrawasOnInnerCovers = view.isBooksDrawasOnInnerCovers();
		
		agxWithBleed = view.aGxPagesWithBleed();
		
		
		
		// Releases cached images and asks MemoryManager twice to free memory before any rendering
		// starts, then logs memory status.
		cleanMemory();
		MemoryManager.cleanSomeMemory();
		MemoryManager.cleanSomeMemory();
		Debug.TempMemoryStatus2("UploadJPEGBook Started:");
		
	}
	
	
	public boolean hasCoverOptions() {
		return true;
	}
	
	
	protected String[] getPreviewFileText(){
		String[] list = {Messages.getString("ACTION_VIEW_PAGES")};
		return list;
	}

	
	
	
	/**
	 * A new TYPE_INT_RGB image starts black, so the white fill keeps any area the view does not
	 * draw white.
	 */
	protected void initGraphicsBackground(Graphics2D big, int w, int h){
		
		big.setBackground( Color.white  );
		big.setColor( Color.white  );
		big.fillRect( 0, 0, w, h);
		
		
	}
	
	
	/**
	 * Called before the Graphics2D is scaled, so the background fill covers the full w by h pixel
	 * area.
	 */
	protected void setupPage(Graphics2D big, int w, int h){
		
		RenderingHints hints = big.getRenderingHints();
		hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		
		hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);


		big.setRenderingHints(hints);
		
		initGraphicsBackground(big, w, h);
		
		
	}
	
	
	/**
	 * TYPE_INT_RGB has no alpha channel, which suits JPEG output.
	 */
	protected BufferedImage createBufferedImage(int w, int h){
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}
	

	
	/**
	 * Sizes the cover from the cover PageFormat times getScale() and retries allocation once after
	 * freeing memory; a second OutOfMemoryError propagates. The translate is applied after
	 * scaling, so the bleed offset is in page units.
	 */
	protected BufferedImage getCoverPage() {
		Debug.TempMemoryStatus2("start - getCoverPage");
		PageFormat coverPage = ((PrintableBook) view).getCoverPageFormat();
		int w = (int) (coverPage.getWidth() * getScale());
		int h = (int) (coverPage.getHeight() * getScale());
		BufferedImage result = null;
		try {
			result = createBufferedImage(w, h);
		} catch (OutOfMemoryError oom) {
			Debug.debug("UploadJPEGBook.getCoverPage: OutOfMemoryError ");
			Debug.debug("requeste size: " + new Dimension(w, h));
			Debug.debug(oom);
			MemoryManager.cleanSomeMemory();
			MemoryManager.cleanSomeMemory();
			Debug.TempMemoryStatus2("prepareSpreadImage - OOM - (will try again)");
			result = createBufferedImage(w, h);
		}
		Graphics2D big = result.createGraphics();
		setupPage(big, w, h);
		big.scale(getScale(), getScale());
		big.translate(PrivateLabelManager.getBleedValue() - PDFPrinting.kBleed, PrivateLabelManager.getBleedValue() - PDFPrinting.kBleed);
		((PrintableBook) view).printCoverPage(big, coverPage);
		big.dispose();
		big = null;
		return result;
	}
	
	
	
	
	
	/**
	 * The cover width is two page widths plus a spine width derived from the regular page count.
	 * For example, a page width of 500, a spine of 20 and a scale of 2 give (1000 + 20) * 2 = 2040
	 * pixels.
	 */
	public void showPreviewDialog(JFrame frame, File outputFolder, DLPrintable view){
		
		
		
		PageFormat page = ((PrintableBook) view).createPageFormat(false);
		int w = (int) (page.getWidth() * getScale());
		int h = (int) (page.getHeight() * getScale());
		Dimension pageDimension = new Dimension(w, h);
		Book book = ((PrintableBook) view).getBook();
		int spineWidth = book.getType().getSpine().getSpineWidth(book.getRegularPages().size());
		int coverWidth = (int) ((page.getWidth()*2 + spineWidth) * getScale());
		int coverHeight = (int) (page.getHeight() * getScale());
		Dimension coverDimension = new Dimension(coverWidth, coverHeight);
		int bookPageType = (asSpreads ? kSpreadsDisplay : (singlePageBook ? kSingleSidePagesDisplay : kPagesDisplay));
		PreviewDialog dialog = PreviewDialog.factorymethod(parentFrame, outputFolder, view, bleedAmount, booksDrawasOnInnerCovers, pageDimension, coverDimension, bookPageType);
		
		dialog.setVisible(true);
		
	}
	
	
	
	BufferedImage cachedImage = null;
	/**
	 * Creates the spread image lazily, once, and reuses it for every spread until cleanMemory
	 * clears it; it is never resized. With a page of 400x300, a bleed of 10 and a scale of 2, the
	 * size is 2 * 820 = 1640 by 640. The retry after OutOfMemoryError requests the smaller size
	 * without bleed.
	 */
	private BufferedImage prepareSpreadImage(){
		
		if(cachedImage == null){
			
			PageFormat page = view.getActualPageFormat();
			
			try {
				int bleed =  getBleed() ?    PrivateLabelManager.getBleedValue()  : 0;
				
				cachedImage = createBufferedImage(2*(int) ((page.getWidth() + bleed)* getScale()), (int) ((page.getHeight() + bleed + bleed) * getScale()));
			} catch (OutOfMemoryError oom) {
				Debug.debug("UploadJPEGBook.prepareSpreadImage: OutOfMemoryError ");
				Debug.debug("requeste size: " + new Dimension(2*(int) (page.getWidth()* getScale()), (int) (page.getHeight() * getScale())));
				Debug.debug(oom);
				MemoryManager.cleanSomeMemory();
				MemoryManager.cleanSomeMemory();
				cleanMemory();
				Debug.TempMemoryStatus2("prepareSpreadImage - OOM - (will try again)");
				cachedImage = createBufferedImage(2*(int) (page.getWidth()* getScale()), (int) (page.getHeight() * getScale()));
			}
			
			
			
		}
		return cachedImage;
	}
	
	
	
	BufferedImage cachedPageImage = null;
	/**
	 * Reuses the cached page image when the width and height match; otherwise flushes it and
	 * allocates a new one, retrying once after freeing memory.
	 */
	private BufferedImage preparePageImage(int w, int h){
		if(cachedPageImage == null || cachedPageImage.getWidth() != w || cachedPageImage.getHeight() != h){
			//clean previous image
			if(cachedPageImage != null){
				cachedPageImage.flush();
				cachedPageImage = null;
			}
			
			
			try {
				cachedPageImage = createBufferedImage(w, h);
			} catch (OutOfMemoryError oom) {
				Debug.debug("UploadJPEGBook.preparePageImage: OutOfMemoryError ");
				Debug.debug("requeste size: " +  w, h);
				Debug.debug(oom);
				MemoryManager.cleanSomeMemory();
				MemoryManager.cleanSomeMemory();
				cleanMemory();
				Debug.TempMemoryStatus2("prepareSpreadImage - OOM - (will try again)");
				cachedPageImage = createBufferedImage(w, h);
			}
		}
		return cachedPageImage;
	}
	
	
	
	/**
	 * Image size is the scaled page plus bleedAmount on each side. A 400x300 page at scale 2 with
	 * a bleed value of 10 gives bleedAmount 20 and an 840x640 image. Without bleed, the translate
	 * shifts the bleed margin out of the picture.
	 */
	private BufferedImage getPage(int index, PageFormat page, double scale, boolean bleed) {
		Debug.TempMemoryStatus2("getPage (start): " + index);
		BufferedImage result = null;

		int w = (int) (page.getWidth() * scale);
		int h = (int) (page.getHeight() * scale);
		
		if(getBleed())
			bleedAmount =  (int) (PrivateLabelManager.getBleedValue() * scale);
		
		w+=bleedAmount + bleedAmount;
		h+=bleedAmount + bleedAmount;
		
		result = preparePageImage(w, h);
		Graphics2D big = result.createGraphics();
		setupPage(big, w, h);
		big.scale(scale, scale);
		if (!getBleed())
			big.translate(-PrivateLabelManager.getBleedValue(), -PrivateLabelManager.getBleedValue());
		view.print(big, page, index);
		big.dispose();
		big = null;
		Debug.TempMemoryStatus2("getPage (end) ");			
		return result;
	}
	
	
	private boolean getBleed(){
		return agxWithBleed;
	}
	 
	
	protected boolean extraFirstAndLastpageBleed(){
		return false;
	}
	
	/**
	 * The left page is clipped to the left half, and the right page is drawn from the centre
	 * shifted left by bleed. With a spread width of 1640 and a bleed of 20, the right image starts
	 * at 819 - 20 = 799, so its 20 px left bleed falls outside the clip starting at 820. A missing
	 * side (index -1) is filled with the empty-page colour.
	 */
	private BufferedImage  buildSpread(BufferedImage spread, int leftIndex, int rightIndex, int bleed,PageFormat page){
		Graphics2D big = spread.createGraphics();
		setupPage(big, spread.getWidth(), spread.getHeight());
		
		
		int shiftCenter = 0;
		// shiftCenter moves the centre line only when exactly one side is present and
		// extraFirstAndLastpageBleed returns true, which it never does here.
		if(extraFirstAndLastpageBleed()){
			if(leftIndex > -1 && rightIndex < 0 ||  rightIndex > -1 && leftIndex < 0 ){
				shiftCenter = bleed;
			}
		}
		
		
		if (leftIndex > -1) {
			Debug.debug("building left page");
			big.setClip(0, 0, shiftCenter + (spread.getWidth()) / 2, spread.getHeight());
			BufferedImage pageImage = getPage(leftIndex, page, getScale(), getBleed());
			big.drawImage(pageImage, 0, 0, null);
			pageImage.flush();
			pageImage = null;
		} else {
			big.setClip(0, 0, -shiftCenter + (spread.getWidth()) / 2, spread.getHeight());
			big.setColor(PrivateLabelManager.getSpreadEmptpageColor());
			big.fillRect(0, 0, spread.getWidth(), spread.getHeight());
		}
		if (rightIndex > -1) {
			big.setClip(-shiftCenter + (spread.getWidth()) / 2, 0, shiftCenter + spread.getWidth() / 2, spread.getHeight());
			Debug.debug("building right page");
			BufferedImage pageImage = getPage(rightIndex, page, getScale(), getBleed());
		
			big.translate(-bleed, 0);
			big.drawImage(pageImage, -1 + (spread.getWidth()) / 2, 0, null);
			pageImage.flush();
			pageImage = null;
		} else {
			big.setClip(shiftCenter + (spread.getWidth()) / 2, 0, - shiftCenter + spread.getWidth() / 2, spread.getHeight());
			big.setColor(PrivateLabelManager.getSpreadEmptpageColor());
			big.fillRect(0, 0, spread.getWidth(), spread.getHeight());
		}
		big.dispose();
		big = null;
		return spread;
		
	}
	
	
	
	/**
	 * index is 1-based. In page mode it renders page index-1. In spread mode it picks page indices
	 * that buildSpread draws into the shared spread image.
	 */
	protected BufferedImage getPage(int index) {
		
		Debug.TempMemoryStatus2("in main getPage (start): index = " + index );
				
		PageFormat page = ((PrintableBook) view).createPageFormat(true);

		BufferedImage result = null;
		if(!asSpreads){
			result = getPage(index-1, page, getScale(), this.getBleed());
		}else{
			
			result = prepareSpreadImage();
			int bleed = getBleed() ? (int) (PrivateLabelManager.getBleedValue() * getScale()) : 0;
			
			
			int leftPageIndex;
			int rightPageIndex;
			
			
			// With inner covers drawn, pages pair from 0. For 5 pages, index 3 gives left 4 and
			// right -1, because 5 is not below 5.
			if(booksDrawasOnInnerCovers){
				leftPageIndex = 2 * (index - 1 ) ;
				rightPageIndex = leftPageIndex + 1 < view.getActualPageCount() ? leftPageIndex + 1 : -1;
			}else{
				
				// Otherwise page 0 stands alone on the right, and later spreads pair odd-even. For
				// 4 pages, index 2 gives 1 and 2, while index 3 gives 2 * 2 + 1 = 5 > 4, so page 3
				// is drawn alone on the left.
				if(index == 1)
				{   
					leftPageIndex = -1 ;
					rightPageIndex = index - 1 ;
				}else if((index-1) * 2 + 1 > view.getActualPageCount()){ 
					leftPageIndex = 2 * (index - 1 ) - 1;
					rightPageIndex = -1;
				}else{				
					leftPageIndex = 2 * (index - 1 ) - 1;
					rightPageIndex = leftPageIndex + 1 ;
				}
			}
			
			
			Debug.debug("building spread (" + leftPageIndex + " / " + rightPageIndex + ")");			
			result = buildSpread(result, leftPageIndex, rightPageIndex, bleed ,  page);
			
			Debug.debug(" spread built (" + leftPageIndex + " / " + rightPageIndex + ")");
			
		}
		
		return result;
	}

	@Override
	protected void saveImage(BufferedImage image, File outFolder, int index) throws Exception {
		// The file name comes from getFileName(index) with an "x" appended.
		EncryptedFileOutputStream stream = new EncryptedFileOutputStream(new File(outFolder, getFileName(index) + "x"));
		
		// Writes at JPEG quality 90 with a 300x300 resolution tag. The finally block closes the
		// stream even if encoding throws.
		Dimension[] tagInfo = { new Dimension(300, 300) };
		try {
			Imaging.writeImageToJPEG(image, stream, 90, ExifWriter.kResolutionTag, tagInfo);
		} finally {
			stream.close();
		}
	}
	
	

	/**
	 * Ends on cancel or once the index passes the page count. In spread mode with 4 pages and no
	 * inner covers, index 3 gives 4 > 4, which is false, and index 4 gives 6 > 4, so printing
	 * stops. With inner covers and 5 pages, index 4 gives 7 > 5. Caches are freed when done.
	 */
	@Override
	protected boolean donePrinting(int index) {
		boolean done = view.printingCanceled() || 
		(asSpreads ? (index-1)*2 + (booksDrawasOnInnerCovers?1:0) > view.getActualPageCount() : index > view.getActualPageCount()) ;
		if(done)
			cleanMemory();
			
		return done;
			
	}


	/**
	 * Single-sided books map index n to 2n - 1, for example 3 to 5; other books keep the index.
	 */
	@Override
	protected int getRealPageIndex(int index) {
		return singlePageBook ? index * 2 - 1  : index; 
	}
	
	
	
	/**
	 * Frees both cached images before the superclass finishes processing.
	 */
	protected void post_process() {
		cleanMemory();
		super.post_process();
	}
	
	/**
	 * Frees both cached images before the superclass handles cancellation.
	 */
	protected void post_cancel() {
		cleanMemory();
		super.post_cancel();
	}
	
	
	
	
	/**
	 * Flushes and nulls both caches, so the next prepareSpreadImage or preparePageImage call
	 * allocates fresh images.
	 */
	private void cleanMemory(){
		if(cachedImage!= null)
		{
			cachedImage.flush();
			cachedImage = null;
		}
		if(cachedPageImage!= null)
		{
			cachedPageImage.flush();
			cachedPageImage = null;
		}
		
				
		Debug.TempMemoryStatus2("loca cleanMemory (ens) ");
	}



	public boolean isBooksDrawasOnInnerCovers() {
		return this.booksDrawasOnInnerCovers;
	}
	

	
}
