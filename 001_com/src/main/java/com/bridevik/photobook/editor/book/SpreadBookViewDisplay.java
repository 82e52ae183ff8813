/*
 * Lays out a photo book editor view as two-page spreads and picks a cover handler or a regular
 * handler from the page number. Pages 0 and 1000, and 1005 (the number used when the spine is
 * selected), go to the cover handler, which places page 1000, the spine and page 0 side by side.
 * Every other number goes to the regular handler, which pairs facing interior pages. Each handler
 * fits its unscaled spread size into viewSize while keeping the aspect ratio, builds a scale
 * transform from that fit, and caches the panel locations that showPage, adjustDisplay and the
 * page marker reuse. init must run before showPage, because showPage reads those cached locations;
 * adjustDisplay runs init again on resize and reapplies transforms and locations once a book is
 * loaded.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Holds one handler per spread kind and forwards each display query to the handler for the current
 * page; both handlers read and write this object's viewSize and pageEditPanelSize.
 */
public class SpreadBookViewDisplay extends BookViewDisplay
{
  private SpreadViewHandler regularDisplay = null;
  protected SpreadViewHandler coverDisplay = null;
  
  public SpreadBookViewDisplay(BookView view, PageContainer editor)
  {
    super(view, editor);
    regularDisplay = new RegularSpreadViewHandler();
    coverDisplay = new CoverSpreadViewHandler();
  }
  
  @Override
  public void init()
  {
    // viewSize must be set before the handlers run init, since each handler's calcSpreadPanelSize
    // fits its spread into viewSize.
    this.viewSize = view.calcViewRawSize();
    coverDisplay.init();
    regularDisplay.init();
  }
  
  @Override
  public void showPage(int pageNumber)
  {
    // The handler adds its pages first, then selection on other pages is cleared, then the marker
    // is placed against the new locations.
    getCurrentDisplay(pageNumber).showPage(pageNumber);
    setCurrentPageBorder(pageNumber);
    getCurrentDisplay(pageNumber).setPageMarker(pageNumber);
  }
  
  @Override
  protected void adjustDisplay()
  {
    // Throwables are logged rather than rethrown, so a failed resize does not escape to the
    // caller.
    try
    {
      adjustDisplay(false);
    }
    catch (Throwable t)
    {
      ApplicationHost.getInstance().getLogger().error("Exception in adjustDisplay", t);
    }
  }
  
  @Override
  protected void adjustDisplay(boolean sizesSet)
  {
    // Without preset sizes, init recomputes viewSize and both layouts; each handler's
    // adjustDisplay(false) then reinitialises itself again when the view has a parent.
    if (!sizesSet)
    {
      init();
    }
    
    // Both handlers are adjusted, not just the current one, so switching between cover and
    // interior pages later finds an up-to-date layout.
    coverDisplay.adjustDisplay(sizesSet);
    regularDisplay.adjustDisplay(sizesSet);
    
    if (editor.isBookLoaded())
    {
      view.refresh();
    }
  }
  
  @Override
  public Dimension getActualSize()
  {
    // getCurrentDisplay() returns null when the editor has no current page, so these queries
    // expect a page to be current.
    return getCurrentDisplay().getActualSize();
  }
  
  @Override
  public Rectangle getVisiblePageBounds()
  {
    return getCurrentDisplay().getVisiblePageBounds();
  }
  
  @Override
  protected EditorPage[] getDisplayedPages()
  {
    return getCurrentDisplay().getDisplayedPages();
  }
  
  /**
   * Clears item selection on the page being left and, unless the spine itself is the target, on
   * the spine.
   */
  private void setCurrentPageBorder(int pageNumber)
  {
    // Deselect the previous page
    EditorPage prevPage = editor.getPreviousPage();
    if (prevPage != null)
    {
      prevPage.deselectItems();
    }
    
    // If the spine is selected too, unselect it to be safe
    if (pageNumber != 1005 && editor.getSpine() != null)
    {
      // Skipped for 1005, the number used when the spine is selected, so the spine keeps its
      // selection.
      editor.getSpine().deselectItems();
    }
  }
  
  /**
   * Looks up the handler from the editor's current page number; null when no page is current.
   */
  private SpreadViewHandler getCurrentDisplay()
  {
    SpreadViewHandler result = null;
    
    if (editor.getCurrentPage() != null)
    {
      result = getCurrentDisplay(editor.getCurrentPage().getPage().getNumber());
    }
    
    return result;
  }
  
  /**
   * 0, 1000 and 1005 map to the cover handler; any other number, including negative ones, maps to
   * the regular handler.
   */
  private SpreadViewHandler getCurrentDisplay(int pageNumber)
  {
    SpreadViewHandler result = null;
    
    if (pageNumber == 1000 ||
        pageNumber == 0 ||
        pageNumber == 1005)
    {
      result = coverDisplay;
    }
    else
    {
      result = regularDisplay;
    }
    
    return result;
  }
  
  @Override
  public void cleanup()
  {
    // Both handlers are cleaned after the base class, whichever of them is current.
    super.cleanup();
    coverDisplay.cleanup();
    regularDisplay.cleanup();
  }
  
  /**
   * Base for one spread layout: it keeps the two on-screen panels, their cached top-left locations
   * and a marker label, and provides fitting, centring and left/right helpers. Subclasses fill the
   * locations in initInternalSizes and place panels in showPage.
   */
  abstract class SpreadViewHandler
  {
    protected EditorPage leftPanel;
    protected EditorPage rightPanel;
    protected Point      leftPanelLocation;
    protected Point      rightPanelLocation;
    protected JLabel pageMarker = null;
    /**
     * These only choose which cached location the marker is placed against.
     */
    static final int LEFT_PAGE = 0;
    static final int RIGHT_PAGE = 1;
    
    SpreadViewHandler()
    {
      // Each handler owns a separate marker label.
      pageMarker = makePageMarker();
    }
    
    abstract void init();    
    abstract void showPage(int pageNumber);
    abstract void adjustDisplay(boolean sizesSet);
    abstract Dimension getActualSize();
    abstract Rectangle getVisiblePageBounds();
    abstract EditorPage[] getDisplayedPages();
    abstract void cleanup();
    
    protected abstract void calcPageMarkerLocation(int pageNumber);
    protected abstract Dimension getRealSpreadSize();
    protected abstract void pageClenaup();
    
    /**
     * Uses the editor's current page, or 1005 when the spine is selected, so the cover layout can
     * put the marker over the spine.
     */
    protected void calcPageMarkerLocation()
    {
      int pageNum = editor.getCurrentPageNumber();
      if (editor.isSpineSelected())
      {
        pageNum = 1005;
      }
      calcPageMarkerLocation(pageNum);
    }
    
    void setPageMarker(int pageNum)
    {
      // Removing and then adding again keeps a single copy of the marker in the view across
      // repeated calls.
      view.remove(pageMarker);
      calcPageMarkerLocation(pageNum);
      view.add(pageMarker);
    }
    
    private JLabel makePageMarker()
    {
      // The 30-pixel height set below is what calcPageMarkerLocation subtracts to sit the marker
      // just above a page.
      ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("pageMarker.png").getAbsolutePath());
      JLabel result = new JLabel(icon);
      result.setOpaque(false);
      result.setSize(new Dimension(25,30));
      
      return result;
    }
    
    void requestPictureLoad(EditorPage left, EditorPage right)
    {
      // Gathers the images of both pages into one batch and forces a reload only when there is at
      // least one; both pages must be non-null.
      Vector updates = new Vector();
      if(!left.getImages().isEmpty())
        updates.addAll(left.getImages());
      if(!right.getImages().isEmpty())
        updates.addAll(right.getImages());
      if(!updates.isEmpty())    
        BaseImage.forceReload(updates);
    }
    
    /**
     * Calculate larger Spread panel size.
     * This will be determined ratio of current window size vs the 
     * height and width sizes of the 'virtual' spreadPanel component
     * in it's non-visible state.
     * 
     * @return Dimension containging width time 2/height for larger spreadpanel
     */
    protected Dimension calcSpreadPanelSize()
    {
      Dimension size = new Dimension();
      // Example: a real spread of 1260x792 in a 1000x700 view gives ratios 0.794 and 0.884; the
      // smaller one wins, giving 1000x628.
      Dimension d = scaleDimensionToFillTarget(getRealSpreadSize(), new Rectangle(viewSize.width, viewSize.height));
      size = d;
      return size;
    }
    
    protected Dimension scaleDimensionToFillTarget( Dimension src, Rectangle target )
    {
      // The smaller ratio is used so the result fits the target on both axes and keeps src's
      // aspect ratio; 800x600 into 1000x900 uses 1.25 and gives 1000x750. A zero src side makes
      // its ratio infinite, so the other ratio is used.
      float width_ratio = (float)target.width / (float)src.width;
      float height_ratio = (float) target.height / (float)src.height;
      float useRatio = (width_ratio > height_ratio) ? height_ratio : width_ratio;
      
      return new Dimension( (int)( (double) src.width * useRatio ), (int)( (double) src.height * useRatio ));
    }
    
    protected Rectangle centerInView( Rectangle src, Rectangle target )
    {
      // Only the target's size is read, so the result is relative to the target's own origin:
      // 1000x750 in 1000x900 gives (0, 75). A source larger than the target gets negative offsets.
      Dimension d = target.getSize();
      Dimension d1 = src.getSize();
      
      int x = (d.width-d1.width)/2;
      int y = (d.height-d1.height)/2;
      
      return( new Rectangle( x, y, d1.width, d1.height ) );
    }
    
    boolean isLeftPage(int pageNum)
    {
      // Page 0 is never a left page and 1000 always is; with getBookStart() 0 even pages are left,
      // otherwise odd ones, so page 4 is left in the first case and right in the second.
      return getBookStart() == 0 ? (pageNum % 2 == 0 || pageNum == 1000) && pageNum != 0 :
        (pageNum % 2 != 0 || pageNum == 1000) && pageNum != 0; 
    }
  }
  
  /**
   * Places page 1000 on the left, the spine in the middle and page 0 on the right, all scaled by a
   * single cover transform.
   */
  class CoverSpreadViewHandler extends SpreadViewHandler
  {
    private Dimension coverSpreadPanelSize;        // Cover SpreadPanel Size
    private Point     spinePanelLocation;
    
    CoverSpreadViewHandler()
    {
      super();
    }
    
    @Override
    void init()
    {
      // The panel size must be set before initInternalSizes, whose transform is the ratio of this
      // size to the unscaled spread size.
      coverSpreadPanelSize = calcSpreadPanelSize();
      initInternalSizes();
    }
    
    private void initInternalSizes()
    {
      // The cover transform must be set before calcEditPanelSize and the width helpers, which all
      // scale by it.
      setCoverTransform(calcCoverTransform());
      
      pageEditPanelSize = calcEditPanelSize();
      
      Rectangle center = centerInView(new Rectangle(coverSpreadPanelSize.width, coverSpreadPanelSize.height), view.getBounds());
      
      // Setup absolute location of leftPanel in SpreadPanel by
      // simple-placing in spreadPanel guarantees location
      int y_Panel = center.y;
      int x_leftPanel = center.x;
      
      // backCover + spine + frontCover laid out side by side
      int x_spine = x_leftPanel + getCoverPanelWidth();
      // With x_leftPanel 0, covers 500 wide and a spine 20 wide, the spine starts at 500 and the
      // right panel at 520.
      int x_rightPanel = x_spine + getSpinePanelWidth();
      
      
      // Store calculation for later placing without need to
      // run permutations again (...at least until resize call)
      leftPanelLocation = new Point(x_leftPanel, y_Panel);
      spinePanelLocation = new Point(x_spine, y_Panel);
      rightPanelLocation = new Point(x_rightPanel, y_Panel);
    }
    
    private int getCoverPanelWidth()
    {
      // Uncorrected page width times 72 times the transform's x scale, truncated toward zero.
      return new Float(editor.getWindow().getSizeCalculator().getUncorrectedPageWidth() *
          72.0F * getCoverTransform().getScaleX()).intValue();
    }
    
    private int getCoverPanelHeight()
    {
      return new Float(editor.getWindow().getSizeCalculator().getUncorrectedPageHeight() *
          72.0F * getCoverTransform().getScaleY()).intValue();
    }
    
    private int getSpinePanelWidth()
    {
      // The spine width depends on the page count less two, so adding or removing pages changes
      // the whole cover layout.
      return new Float(editor.getWindow().getSizeCalculator().getSpineWidth(editor.getPages().size() - 2) *
          72.0F * getCoverTransform().getScaleX()).intValue();
    }
    
    protected Dimension calcEditPanelSize()
    {
      return new Dimension(getCoverPanelWidth(), getCoverPanelHeight());
    }
    
    @Override
    protected Dimension getRealSpreadSize()
    {
      Dimension size = new Dimension();
      
      // Each cover width is truncated before doubling, so 612.4 becomes 612 and the pair 1224.
      int covers = new Float(editor.getWindow().getSizeCalculator().getUncorrectedPageWidth() *
          72.0F).intValue() * 2;
      
      int spine = new Float(editor.getWindow().getSizeCalculator().getSpineWidth(editor.getPages().size() - 2) *
          72.0F).intValue();
      
      size.width = covers + spine;
      size.height = new Float(editor.getWindow().getSizeCalculator().getUncorrectedPageHeight() *
          72.0F).intValue();
      
      return size;
    }
    
    private AffineTransform calcCoverTransform()
    {
      AffineTransform t = new AffineTransform();
      // Because calcSpreadPanelSize keeps the aspect ratio, both ratios agree up to integer
      // rounding; 1000x628 against 1260x792 gives about 0.79 on each axis.
      double widthRatio = coverSpreadPanelSize.getWidth() / (double)getRealSpreadSize().width;
      double heightRatio = coverSpreadPanelSize.getHeight() / (double)getRealSpreadSize().height;
      
      t.scale(widthRatio, heightRatio);
      
      return t;
    }
    
    void adjustDisplay()
    {
      // Treats sizes as unset, so everything is reinitialised.
      adjustDisplay(false);
    }
    
    /**
     * resize/re-display current page's images
     * and adjust stateObjects, like graphics selection border.
     * (only if book is loaded/good to run)
     */
    @Override
    void adjustDisplay(boolean sizesSet)
    {
      // Peform resize, but only if VisibileComponent 
      // is validate and anchored in parentContainer
      if (view.getParent() != null)
      {
        // Validating the parent first lets view.getBounds(), used for centring, reflect the
        // current layout.
        view.getParent().validate();
        
        if (!sizesSet)
        {
          init();
        }
        else
        {
          // With sizes preset, the view size, panel size and edit size are rebuilt one by one
          // instead of through init.
          viewSize = view.calcViewRawSize();
          
          coverSpreadPanelSize = calcSpreadPanelSize();
          
          pageEditPanelSize = calcEditPanelSize();
          
          initInternalSizes();
        }
        
      }
      
      if (editor.isBookLoaded())
      {
        // leftPanel and rightPanel stay null until showPage has run, hence the checks; the spine
        // is placed whenever the editor has one.
        adjustPageTransforms();
        
        if (leftPanel != null)
        {
          leftPanel.setLocation(leftPanelLocation);
        }
        
        if (editor.getSpine() != null)
        {
          editor.getSpine().setLocation(spinePanelLocation);
        }
        
        if (rightPanel != null)
        {
          rightPanel.setLocation(rightPanelLocation);
        }
        
        calcPageMarkerLocation();
        view.refresh();
        
      }
    }
    
    void adjustPageTransforms()
    {
      // Pages 0 and 1000 and the spine share the one cover transform.
      editor.getPage(0).setTransform(getCoverTransform());
      editor.getPage(1000).setTransform(getCoverTransform());
      if (editor.getSpine() != null)
      {
        editor.getSpine().setTransform(getCoverTransform());
      }
    } 
    
    @Override
    protected void pageClenaup()
    {
      // Cleans both cover pages by number, whether or not they are on screen.
      editor.getPage(1000).pageCleanup();
      editor.getPage(0).pageCleanup();
    }
    
    
    @Override
    void showPage(int pageNumber)
    {
      // The page number is not used: the cover always shows 1000, the spine and 0, and the editor
      // is expected to have a spine here.
      leftPanel = editor.getPage(1000);
      leftPanel.setLocation(leftPanelLocation);
      view.add(leftPanel);
      
      editor.getSpine().setLocation(spinePanelLocation);
      view.add(editor.getSpine());
      
      rightPanel = editor.getPage(0);
      rightPanel.setLocation(rightPanelLocation);
      view.add(rightPanel);
      
      requestPictureLoad(leftPanel, rightPanel);
    }
    @Override
    protected void calcPageMarkerLocation(int pageNumber)
    {
      // For a page number the marker sits over the matching cover half, for 1005 over the spine;
      // nothing moves when no page is current and the number is not 1005.
      if ((editor.getCurrentPage() != null) && (pageNumber != 1005))
      {
        int pageType = (isLeftPage(pageNumber)) ? LEFT_PAGE : RIGHT_PAGE;
        
        Point ref = null;
        if (pageType == LEFT_PAGE)
        {
          ref = leftPanelLocation;
        } 
        else
        {
          ref = rightPanelLocation;
        }
        
        // The marker's left edge goes to the panel's horizontal middle and its bottom touches the
        // panel top: a panel at (100, 50) and 400 wide puts it at (300, 20).
        int center = ref.x + (pageEditPanelSize.width / 2);
        pageMarker.setLocation(center, ref.y - pageMarker.getHeight());
      }
      else if (pageNumber == 1005)
      {
        calcSpineMarkerLocation();
      }
    }
    
    
    private void calcSpineMarkerLocation()
    {
      // Aligned with the spine's left edge rather than its middle, raised by the marker height.
      Point ref = new Point(spinePanelLocation.x, spinePanelLocation.y - pageMarker.getHeight());
      pageMarker.setLocation(ref);
    }
    
    @Override
    EditorPage[] getDisplayedPages()
    {
      // Spine in the middle; the panels may be null before showPage.
      EditorPage[] result = {leftPanel, editor.getSpine(), rightPanel};
      
      return result;
    }
    
    @Override
    Dimension getActualSize()
    {
      // The unscaled spread size, not the on-screen size.
      return getRealSpreadSize();
    }
    
    @Override
    Rectangle getVisiblePageBounds()
    {
      Rectangle result = new Rectangle();
      
      // Starts at the back cover's location and spans the whole scaled cover spread, spine
      // included.
      result.setLocation(leftPanelLocation);
      
      result.width = coverSpreadPanelSize.width;
      result.height = coverSpreadPanelSize.height;
      
      return result;
    }

    @Override
    void cleanup()
    {
      // Locations are rebuilt only by initInternalSizes, so init or adjustDisplay must run before
      // the cover is shown again.
      editorEditPanelSize = null;
      leftPanel = null;
      rightPanel = null;
      leftPanelLocation = null;
      rightPanelLocation = null;
      spinePanelLocation = null;
    }
  }
  
  /**
   * Places two facing interior pages, chosen in showPage from the page number and the book's
   * starting side, with the gutter built into each page panel.
   */
  class RegularSpreadViewHandler extends SpreadViewHandler
  {
    private Dimension pageSpreadPanelSize;        // 'Extra' large size of split pages
    
    RegularSpreadViewHandler()
    {
      super();
    }
    
    @Override
    void init()
    {
      pageSpreadPanelSize = calcSpreadPanelSize();
      initInternalSizes();
    }
    
    void initInternalSizes()
    {
      setTransform(calcSpreadTransform());
      
      pageEditPanelSize = calcEditPanelSize();
      
      Rectangle center = centerInView(new Rectangle(pageSpreadPanelSize.width, pageSpreadPanelSize.height), view.getBounds());
      
      // Setup absolute location of leftPanel in SpreadPanel by
      // simple-placing in spreadPanel guarantees location
      int y_Panel = center.y;
      // With center.x 50, a gutter of 10 and a 400-wide page, the left panel goes to 60 and the
      // right to 450, one page width after center.x.
      int x_leftPanel = center.x + editor.getWindow().getSizeCalculator().getScaledGutterWidth(getTransform());
      
      // leftPage + gutter + rightPage = EditPaneWidth for spanning effect
      int x_rightPanel = x_leftPanel + pageEditPanelSize.width -
      editor.getWindow().getSizeCalculator().getScaledGutterWidth(getTransform());
      
      // Store calculation for later placing without need to
      // run permutations again (...at least until resize call)
      leftPanelLocation = new Point(x_leftPanel, y_Panel);
      rightPanelLocation = new Point(x_rightPanel, y_Panel);
    }
    
    private int getPagePanelWidth()
    {
      // Page width times 72 times the spread transform's x scale, truncated.
      return new Float(editor.getWindow().getSizeCalculator().getPageWidth() *
          72.0F * getTransform().getScaleX()).intValue();     // From Book Dimensions
    }
    
    private int getPagePanelHeight()
    {
      return new Float(editor.getWindow().getSizeCalculator().getPageHeight() *
          72.0F * getTransform().getScaleY()).intValue();     // From Book Dimensions
    }
    
    protected Dimension calcEditPanelSize()
    {
      return new Dimension(getPagePanelWidth(), getPagePanelHeight());
    }
    
    @Override
    protected Dimension getRealSpreadSize()
    {
      Dimension size = new Dimension();
      // Two page widths, each truncated before doubling; no gutter or spine is added.
      size.width = new Float(editor.getWindow().getSizeCalculator().getPageWidth() * 
          72.0F).intValue() * 2;
      
      size.height = new Float(editor.getWindow().getSizeCalculator().getPageHeight() *
          72.0F).intValue();
      
      return size;
    }
    
    
        private AffineTransform calcSpreadTransform()
    {
      AffineTransform t = new AffineTransform();
      
      double widthRatio = pageSpreadPanelSize.getWidth() / (double)getRealSpreadSize().width;
      double heightRatio = pageSpreadPanelSize.getHeight() / (double)getRealSpreadSize().height;
      
      t.scale(widthRatio, heightRatio);
      
      return t;
    }
    
    /**
     * resize/re-display current page's images
     * and adjust stateObjects, like graphics selection border.
     * (only if book is loaded/good to run)
     */
    @Override
    void adjustDisplay(boolean sizesSet)
    {
      // Peform resize, but only if VisibileComponent 
      // is validate and anchored in parentContainer
      if (view.getParent() != null)
      {
        // Validating the parent first lets view.getBounds(), used for centring, reflect the
        // current layout.
        view.getParent().validate();
        
        if (!sizesSet)
        {
          init();
        }
        else
        {
          // With sizes preset, the view size comes from the book's screen size at two pages wide;
          // pageSpreadPanelSize keeps its value from the last init.
          viewSize = getActualSize();
          pageEditPanelSize = new Dimension(viewSize.width / 2, viewSize.height);
          
          initInternalSizes();
        }
        
      }
      
      if (editor.isBookLoaded())
      {
        // Unlike the cover handler, no refresh happens here; the outer adjustDisplay refreshes the
        // view when a book is loaded.
        adjustPageTransforms();
        
        if (leftPanel != null)
        {
          leftPanel.setLocation(leftPanelLocation);
        }
        
        if (rightPanel != null)
        {
          rightPanel.setLocation(rightPanelLocation);
        }
        calcPageMarkerLocation();
      }
    }
    
    @Override
    Dimension getActualSize()
    {
      // Book width and height translated to screen units, with the width doubled for two pages.
      return new Dimension(SizeCalculator.translateToActualScreen(view.getBookWidth()) * 2,
                           SizeCalculator.translateToActualScreen(view.getBookHeight()));
    }
    
    @Override
    EditorPage[] getDisplayedPages()
    {
      EditorPage[] result = {leftPanel, rightPanel};
      return result;
    }
    
    @Override
    Rectangle getVisiblePageBounds()
    {
      // Spans both pages, or one page when the left panel holds Page.BOOK_START (then starting at
      // the right panel) or the right panel holds Page.BOOK_END. With 400-wide pages and a gutter
      // of 10, a spread is 790 wide and a single page 390. Both panels must be set.
      Rectangle result = new Rectangle();
      Point location = leftPanelLocation;
      int sizeMultiplier = 2;
      
      if (leftPanel.getPage().getNumber() == Page.BOOK_START)
      {
        location = rightPanelLocation;
        sizeMultiplier = 1;
      }
      
      result.setLocation(location);
      
      if (rightPanel.getPage().getNumber() == Page.BOOK_END)
      {
        sizeMultiplier = 1;
      }
      
      // Page width does not include the gutter, so adjust for the
      // the reserved gutter transparent space built into
      // each EditorPage object
      result.width = (pageEditPanelSize.width * sizeMultiplier) -
        editor.getWindow().getSizeCalculator().getScaledGutterWidth(getTransform());
      
      result.height = pageEditPanelSize.height;
      
      return result;
    }

    @Override
    protected void pageClenaup()
    {
      // Also cleans the cover pages through coverDisplay, so leaving the cover for interior pages
      // cleans them too.
      if (leftPanel != null)
      {
        leftPanel.pageCleanup();
      }
      
      if (rightPanel != null)
      {
        rightPanel.pageCleanup();
      }
      
      coverDisplay.pageClenaup();
    }
    
    @Override
    void showPage(int pageNumber)
    {
      // getBookStart() 1 puts odd pages on the left, matching isLeftPage.
      boolean bookStartsLeft = (getBookStart() == 1);
      int left_x_shift = 0;   // Auto center for spanning effect
      int right_x_shift = 0;  //Auto center for spanning effect

      // -9999 stands for a missing panel; pages are cleaned only when the requested page is not
      // one of the two already shown, so moving between facing pages keeps them.
      int lp = (leftPanel == null) ? -9999 : leftPanel.getPage().getNumber();
      int rp = (rightPanel == null) ? -9999 : rightPanel.getPage().getNumber();
      if (!(lp == pageNumber || rp == pageNumber))
      {
        pageClenaup();
      }

      switch (pageNumber)
      {
        // 'Shake' center effect on front/back covers
        case 1:
          // Page 1 pairs with page 2 when the book starts left, otherwise it sits right of the
          // reversed front cover; either way the left panel is moved left by half the gutter.
          leftPanel = (bookStartsLeft) ? editor.getPage(1) : editor.getFrontCoverReverse();
          rightPanel = (bookStartsLeft) ? editor.getPage(2) : editor.getPage(pageNumber);
  
          // Unary minus binds before >>, so a gutter of 15 gives -15 >> 1 = -8, rounding toward
          // negative infinity.
          left_x_shift = -editor.getWindow().getSizeCalculator().getScaledGutterWidth(getTransform()) >> 1;
          break;
          
        default:
          // The last page pairs with the page before it, or with the reversed back cover, and the
          // right panel is moved right by half the gutter, e.g. 15 >> 1 = 7.
          if (editor.isLastPage(pageNumber))
          {
            leftPanel = bookStartsLeft ? editor.getPage(pageNumber - 1) : editor.getPage(pageNumber);
            rightPanel = (bookStartsLeft) ? editor.getPage(pageNumber) : editor.getBackCoverReverse();
            
            right_x_shift = editor.getWindow().getSizeCalculator().getScaledGutterWidth(getTransform()) >> 1;
          }
          else
          {
            // With the book starting left, page 5 shows pages 5 and 6, and page 6 shows the same
            // pair.
            boolean leftPage = (bookStartsLeft) ? ((pageNumber % 2) != 0) : ((pageNumber % 2) == 0);
            
            if (leftPage)
            {
              leftPanel = editor.getPage(pageNumber);
              rightPanel = editor.getPage(pageNumber + 1);
            }
            else
            {
              leftPanel = editor.getPage(pageNumber - 1);
              rightPanel = editor.getPage(pageNumber);
            }
          }
          break;
      }
      
      // The stored location is shifted, copied onto the panel and shifted back, so the cached
      // point stays unshifted for the marker and later calls, and the panel gets its own Point
      // rather than the shared one.
      leftPanelLocation.move(leftPanelLocation.x + left_x_shift, leftPanelLocation.y);
      leftPanel.setLocation(new Point(leftPanelLocation));
      leftPanelLocation.move(leftPanelLocation.x - left_x_shift, leftPanelLocation.y);
      view.add(leftPanel);
      
      rightPanelLocation.move(rightPanelLocation.x + right_x_shift, rightPanelLocation.y);
      rightPanel.setLocation(new Point(rightPanelLocation));
      rightPanelLocation.move(rightPanelLocation.x - right_x_shift, rightPanelLocation.y);
      view.add(rightPanel);
      
      requestPictureLoad(leftPanel, rightPanel);
    }
    
    @Override
    void cleanup()
    {}
    
    @Override
    protected void calcPageMarkerLocation(int pageNumber)
    {
      // Unlike the cover handler there is no spine case: 1005 goes through isLeftPage like any
      // other odd number.
      if (editor.getCurrentPage() != null)
      {
        int pageType = (isLeftPage(pageNumber)) ? LEFT_PAGE : RIGHT_PAGE;
        
        Point ref = null;
        if (pageType == LEFT_PAGE)
        {
          ref = leftPanelLocation;
        } 
        else
        {
          ref = rightPanelLocation;
        }
        
        int center = ref.x + (pageEditPanelSize.width / 2);
        pageMarker.setLocation(center, ref.y - pageMarker.getHeight());
      }
    }
  }
}
