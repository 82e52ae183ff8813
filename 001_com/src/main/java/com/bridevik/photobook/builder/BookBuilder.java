package com.bridevik.photobook.builder;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.EmptyLayout;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.wizard.EasyBookWizard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * BookBuilder takes a book category and theme, plus a set of pictures (and any other ancillary data) 
 * and produces a fully laid out book.
 *
 */
public class BookBuilder
{
  protected Vector<File> pictures=null;
  protected BookType bookType=null;
  protected BookTheme bookTheme=null;
	protected EasyBookWizard.CaptionDef caption = null;
	/**
	 * The initial value comes from the private-label wizard setting.
	 */
	protected boolean useFullPagePictures = PrivateLabelManager.getWizardUseFullPagePictures();
	private BookLayoutBuilder builder = null;
  protected MainWindow window = null;
	
	/**
	 * Create a BookBuilder consisting of the theme, category, and pictures.
	 * @param bookTheme
	 * @param bookType
	 * @param pictures
	 * @param mainWindow
	 */
	public BookBuilder(BookFormattingSource bookTheme, BookType bookType, Vector<File> pictures, MainWindow mainWindow)
	{
	  // A source that is not a BookTheme leaves bookTheme null, yet makeLayoutMap and makeBook
	  // dereference it.
	  if (bookTheme instanceof BookTheme){
	    this.bookTheme=(BookTheme)bookTheme;
	  }
		this.bookType = bookType;
		this.pictures = pictures;
		this.window = mainWindow;
	}
	
  /**
   * Create just a layout map for the book.
   * The BookLayoutBuilder gets created at this time as well.
   */
  public ArrayList<Integer>  makeLayoutMap () {
	ArrayList<Integer> layoutMap=null;
    BuildableBook buildable=BuildableBook.getBook(this.bookType, this.bookTheme);
    
    // A first page type of 0 skips first-page orientation and caption setup.
    if (bookType.getFirstPageType().getType()!=0)
      processFirstPage(buildable, true); // Force pull of 1st page pic.
    builder = new BookLayoutBuilder(buildable, bookTheme.getLayouts(bookType), pictures);
    layoutMap = builder.createBookLayoutMap();
        	
    return layoutMap;
  }
	
	/**
	 * Create the book using a default layout map of two pictures per page.
	 * @return the built book, or null if no layout could be created
	 */
	public Book makeBook()
	{
		// The default map has 200 entries of two pictures each.
		ArrayList<Integer> layoutMap=new ArrayList<Integer>(200);
		for (int k=0; k<200; k++)layoutMap.add(new Integer(2));
		return makeBook(layoutMap);
	}
	/**
	 * Create the book using the enclosed pictures applied to the enclosed layouts.  Caption will be added, though not formatted.
	 * @param layoutMap number of pictures per page; if null, the default layout map is used
	 * @return the built book, or null if no layout could be created
	 */
	public Book makeBook(ArrayList<Integer>layoutMap)
	{
		Book result=null;
		// A null map delegates to makeBook(), which builds a non-null default map, so this
		// recursion ends after one step.
		if (layoutMap==null){
		  result=makeBook();
		}else{
      window.getSizeCalculator().setBookType(bookType);
      BuildableBook buildable=BuildableBook.getBook(this.bookType, this.bookTheme);
      
      if (bookType.getFirstPageType().getType()!=0)
        processFirstPage(buildable, layoutMap.get(0).intValue()>0);
      builder = new BookLayoutBuilder(buildable, bookTheme.getLayouts(bookType), pictures);
      
      HashMap<Integer, PageLayout> pageMap=builder.createBookLayout(layoutMap);
      if (pageMap != null)   {
        result=BookHelper.makeNewBook(bookType,pageMap.size()-1);
        result.setThemeName(this.bookTheme.getName());
        layoutBook(buildable, result, pageMap);
        processFrontCover(result);
        formatBook(result);
        
        // Counted after layout and formatting; a null picture list counts as zero.
        int coverPageImage = result.getPage(0).getPictures()==null 
          ? 0 
              : result.getPage(0).getPictures().size();
        int firstPageImage = result.getPage(1).getPictures()==null 
            ? 0 
                : result.getPage(1).getPictures().size();
            
      // Fix front cover and first page picture allocation to satisfy the layoutmap.
        if (firstPageImage != layoutMap.get(1).intValue())
          for (int i=0; i<(firstPageImage-layoutMap.get(1).intValue()); i++){
            pictures.add(coverPageImage,ImageUtil.getPunchOutImage());
          }
        
        // The caption is applied last, after theme formatting.
        makeCaption(result);
      }
		}

		return result;
	}

	private void layoutBook(BuildableBook buildable, 
	                        Book book,
	                        HashMap<Integer, PageLayout> pageMap) {
    Page page=null;
    PageLayout layout=null;
	    //Lay out each page that needs a layout; pages without one (or single-picture pages
	    //when full page pictures are used) get an empty layout.
		  for (int pageNum=0; pageNum<pageMap.size(); pageNum++) {
			  if ( buildable.pageNeedsLayout( pageNum ) ) {
				  int adjustedPageNum = pageNum;
				  if (book.getProduct().isSingleSidePagesBook()) {
				  	// In single-sided books, map pages above 1 land on page pageNum*2-1 (2 goes to
				  	// 3, 3 goes to 5); pages 0 and 1 are unchanged.
				  	if ((pageNum != 0) && (pageNum > 1)) {
				  		adjustedPageNum = pageNum * 2 - 1;
				  	}
				  }
				  page = book.getPage(adjustedPageNum);
				  layout = pageMap.get(pageNum);
				  // With full-page pictures on, single-holder layouts become empty layouts, except
				  // on the cover (page 0).
				  if ((layout == null) || (layout.getPictureHolders() != null && layout.getPictureHolders().size() == 1
				      && useFullPagePictures && (pageNum != 0))) {
				    layout = new EmptyLayout();
				  }
				  LayoutHelper.layoutPage( page, layout );
				  // This checks the original map entry, so only pages that had no layout start
				  // empty, not pages emptied for full-page pictures.
				  if (pageMap.get(pageNum) == null) {
					  page.setLeaveEmptyAtFirstLoad(true);
				  }
			  }
		  }
		  //Make sure any page that can't be edited will not be displayed initially
		  if(book.getProduct().isSingleSidePagesBook()) {
		  	for (int i = 0; i < book.getPages().size(); i++) {
		  		Page aPage = book.getPages().get(i);
		  		if (!aPage.isEditingAllowed()) {
		  			aPage.setLeaveEmptyAtFirstLoad(true);
		  		}
		  	}
		  }
		  // Layout type 1 triggers the strap-book post-processing.
		  if (this.bookTheme.getLayoutType()==1)
		    this.postProcessStrapBook(buildable,book);
	}

  private void postProcessStrapBook(BuildableBook buildable, Book book) {
    // Special rules for strap book:
    //  If there are fewer pictures than picture holders, pages that can start a spread
    //  are turned into 2-page spreads, duplicating the picture for the second page.
    
    int numOfPics=pictures.size();
    int reqPics=0;
    
    // Figure out how many pic spaces we need.
    for (int pageno=0; pageno< book.getPages().size()-1;pageno++) {
      if (buildable.pageNeedsLayout(pageno)){
        if (pageno==0){
          reqPics+=buildable.getNumberOfCoverPictures();
        }else{
          reqPics++;
        }
      }
    }
    
    if (numOfPics<reqPics){
      // Example: 10 regular pages and 7 pictures, 1 of them on the cover, give 10-6 = 4 spreads at
      // most.
      int pagesWithPics=book.getRegularPages().size()-(numOfPics-buildable.getNumberOfCoverPictures());
      int pinx=buildable.getNumberOfCoverPictures();
      for (Object o:book.getRegularPages()){
        Page pag=(Page)o;
        if (pagesWithPics==0) break;
        if ((numOfPics-buildable.getNumberOfCoverPictures())==0) break;
        // The loop stops once the spread budget, the non-cover pictures or the picture list runs
        // out.
        if (pinx==pictures.size())break;
        
        if (buildable.pageNeedsLayout(pag.getNumber())){
          if (buildable.pageCanStartSpread(pag.getNumber())){
            pag.setSpread(true);
            book.getPage(pag.getNumber()+1).setSpread(true);
            // The picture is duplicated right after itself, shifting later pictures, so each
            // spread keeps its own picture.
            pictures.add(pinx+1, pictures.elementAt(pinx));
            numOfPics--;
            pagesWithPics--;
          }
        }
        pinx++;
      }
    }
  }
	
	private void formatBook(Book book) 
	{
	  BookThemeFormatter themeBuilder = new BookThemeFormatter(this.bookTheme);
	  themeBuilder.formatBook(book);
	}

	private void makeCaption(Book book)
	{
    // With no caption text, front-cover captions are cleared, but only when the cover type has a
    // template.
    if ((this.caption == null) || (this.caption.getText().length() == 0)){
      if ((bookType.getCoverType().getFrontCoverTemplate() != null) && (book.getFrontCover().getCaptions() != null))
        book.getFrontCover().getCaptions().removeAllElements();
      return;
    }
    
    int otherPage = 0;
    // The caption goes on page 0 or 1, and the other of those two pages loses its captions. Only
    // the first caption's text is replaced.
    if (this.caption.getPageNum() == 0) {
      otherPage = 1;
    }
    Page captionPage=book.getPage(this.caption.getPageNum());
    Vector caps = captionPage.getCaptions();
    if (caps.size()!=0)
       ((Caption)caps.elementAt(0)).getDocument().replaceText(this.caption.getText());
    //make sure there's only one...
    book.getPage(otherPage).getCaptions().removeAllElements();
	}
	
  private void processFirstPage(BuildableBook buildable, boolean firstPageNotEmpty) {
    int picIdx=buildable.getNumberOfCoverPictures();
    // Runs only when a picture exists at the index just past the cover pictures.
    if ((pictures.size()-1)>=picIdx && firstPageNotEmpty)
      bookType.getFirstPageType().setHolderOrientation(LayoutHelper.determineOrientation(pictures.elementAt(picIdx)));
    if ((this.caption!=null) && (this.caption.getText().length() != 0) && (this.caption.getPageNum() == 1)){
      bookType.getFirstPageType().setHasCaption(true);
    }
  }

  private void processFrontCover (Book book) {
    // A type-0 cover without a template is rebuilt as a fixed-layout page, oriented by the first
    // cover picture's holder. When the cover has no pictures, the method returns and the old cover
    // stays.
    if ((bookType.getCoverType().getType() == CoverType.COVER_TYPE_CUSTOM) &&                    
        (bookType.getCoverType().getFrontCoverTemplate()==null)) {
      Page page = new Page();
      page.setType(Page.FRONT_COVER);
      page.setNumber(Page.FRONT_COVER_NUMBER);
      page.setSpread(true);
      page.setPosition(new Page.PagePosition(Page.PagePosition.ANCHOR_LEFT));
      if (book.getFrontCover().getPictures() == null || book.getFrontCover().getPictures().isEmpty()) {
        return; //nothing to do.
      }
      int holderOrientation = LayoutHelper.determineOrientation(
          book.getFrontCover().getPictures().elementAt(0).getHolder());
      boolean captionRequired = (this.caption != null) && (this.caption.getText().length() != 0) && (this.caption.getPageNum() == 0);
      LayoutHelper.makeFixedLayoutPage(page, bookType, holderOrientation, captionRequired);
      book.removeFrontCover();
      book.setFrontCover(page);
    }
  }

	public EasyBookWizard.CaptionDef getCaption() {
		return this.caption;
	}

	public void setCaption(EasyBookWizard.CaptionDef caption) {
		this.caption = caption;
	}

	public boolean isUseFullPagePictures() {
		return this.useFullPagePictures;
	}

	public void setUseFullPagePictures(boolean useFullPagePictures) {
		this.useFullPagePictures = useFullPagePictures;
	}

}
