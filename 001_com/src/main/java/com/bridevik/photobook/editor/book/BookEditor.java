/*
 * Coordinates the editing panels of an open photo book. For each Page it builds an EditorPage,
 * registers itself as change, validation, property and book-item listener on that panel, and
 * stores the panel in a BookModel, to which most paging queries are delegated. loadBook runs these
 * steps in order: view setup, the four internal panels reachable as pages 1001–1004, every page,
 * the spine, and then post-processing for punch-out covers and mirror sets. Command states are
 * refreshed on the Swing thread at the end. Edits come back through stateChanged,
 * validationRequired, the property relay and itemStateChanged. A model must already exist before
 * loadBook runs, because loadPage adds panels to it.
 */
package com.bridevik.photobook.editor.book;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.uipanel.DrawingItemMirrorManager;
import com.bridevik.framework.uipanel.commands.ZoomImageCommand;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.model.BookModel;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.common.BookTemplateHandler;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemListener;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PageDrawingItemProvider;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.ui.impl.ShadowImage;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.validation.BookValidator;
import com.bridevik.photobook.validation.PageValidationEvent;
import com.bridevik.photobook.validation.ValidationListener;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BookEditor   implements PageContainer,
                                      BookTemplateHandler,
                                      ListSelectionListener,
                                      ChangeListener,
                                      PropertyChangeListener,
                                      BookItemListener,
                                      BookItemSelectable,
                                      ValidationListener {

  /**
   * Created lazily by addPropertyChangeListener. While it is null, firePropertyChange does
   * nothing.
   */
  private PropertyChangeSupport changeSupport;
  MainWindow window;
  protected BookView view;
  protected BookValidator validator;
  protected BookModel model;
  
  protected EditorPage bookStartPanel;
  protected EditorPage bookEndPanel;
  protected EditorPage frontCoverReverse;
  protected EditorPage backCoverReverse;
  
  /**
   * Gates updatePageCommands. While it is false, every page-level command is disabled.
   */
  protected boolean bookLoaded = false;
  /**
   * Created on the first handleBookTemplate call and reused after that.
   */
  protected BookTemplateHandlerImpl templateHandler;
  /**
   * Listeners that receive every BookItemEvent relayed from the pages, in the order they were
   * added.
   */
  protected Vector bookItemListeners = new Vector();
  /**
   * When false, stateChanged ignores change events from the page panels.
   */
  protected boolean isListeningToChanges = true;

  /**
   * Leaves window, view and validator null, because init runs only from the window constructor.
   */
  public BookEditor() {
    super();
  }

  public BookEditor(MainWindow window) {
    super();
    this.window = window;
    init();
  }

  /**
   * The view and validator both take this editor, so they can call back into it for pages and the
   * book.
   */
  private void init() {
    view = new BookView(this);
    validator = new BookValidator(this);
  }

  /**
   * Enables the book-level commands. Print, PDF, JPEG, page setup, share and proof follow
   * PrivateLabelManager; the others are switched on unconditionally. The page-level commands are
   * then recomputed.
   */
  protected void updateCommandsOnOpen() {
    window.getCommandContext().getBookCloseCommand().setEnabled(true);
    window.getCommandContext().getBookSaveCommand().setEnabled(true);
    window.getCommandContext().getBookSaveAsCommand().setEnabled(true);
    window.getCommandContext().getPageSaveAsLayoutCommand().setEnabled(true);

    window.getCommandContext().getPageSetup().setEnabled(PrivateLabelManager.canPrint());
    window.getCommandContext().getBookPrintCommand().setEnabled(PrivateLabelManager.canPrint());
    window.getCommandContext().getBookExportAsPDFCommand().setEnabled(PrivateLabelManager.canPrint());
    window.getCommandContext().getBookExportAsJPEGCommand().setEnabled(PrivateLabelManager.canPrint());
    window.getCommandContext().getBookShareCommand().setEnabled(PrivateLabelManager.canShare());

    window.getCommandContext().getCreateProofCommand().setEnabled(PrivateLabelManager.canExportProof());
    window.getCommandContext().getValidateBookAction().setEnabled(true);
    window.getCommandContext().getBookSendToPrintCommand().setEnabled(true);
    window.getCommandContext().getBookChangeCommand().setEnabled(true);
    window.getCommandContext().getBookAutofillCommand().setEnabled(true);
    window.getCommandContext().getEnhanceAllImages().setEnabled(true);
    window.getCommandContext().getEnhanceRemoveAllImages().setEnabled(true);
    window.getCommandContext().getTemplateApplyCommand().setEnabled(true);
    window.getCommandContext().getApplyToAllDropShadowCommand().setEnabled(true);
    window.getCommandContext().getSpreadPageDisplay().setEnabled(true);
    window.getCommandContext().getSinglePageDisplay().setEnabled(true);
    window.getCommandContext().getShowBookThemeDialog().setEnabled(true);
    updatePageCommands();
  }

  /**
   * Works out which page commands apply to the current page. Insert and append are enabled unless
   * the regular page count equals the book type's maximum. Delete is enabled unless it equals the
   * minimum, and also needs a movable current page. For example, with a minimum of 20 and 22
   * panels (20 regular pages plus 2 covers), delete is disabled.
   */
  public void updatePageCommands() {
    // Pages are also added and removed off the Swing thread (product change); the commands' buttons change state on it.
    if (!SwingUtilities.isEventDispatchThread()) {
      // Blocks until the call has run on the event thread, so callers see the commands updated
      // when this returns.
      SwingTools.safeInvokeAndWait(new Runnable() { public void run() { updatePageCommands(); } });
      return;
    }
    boolean canAddPage = false;
    boolean canRemovePage = false;
    boolean pageNotEmpty = false;
    boolean canClearPage = false;
    
    boolean canRemoveBackground = false;
    boolean canRemoveOverlay = false;
    boolean canAddItems = false;

    // Without a loaded book, all the flags stay false and every command below is disabled.
    if (bookLoaded) {
      int minPages = window.getBook().getType().getMinPages();
      int maxPages = window.getBook().getType().getMaxPages();
      int pageCount = getPageCount() - 2;// less the 2 covers

      // This is an equality test: the limit counts as reached only when the count exactly matches
      // the type's bound.
      canRemovePage = pageCount != minPages && getCurrentPage().isMoveable();

      canAddPage = pageCount != maxPages;
      
      pageNotEmpty = !getCurrentPage().isEmpty();
      canClearPage = !getCurrentPage().isLayoutLocked();
      
      // A background must both exist and be removable by the page for the remove command to apply.
      canRemoveBackground = getCurrentPage().getPictureBackground() != null &&
                            getCurrentPage().isBackgroundRemovable();
      canRemoveOverlay = getCurrentPage().getOverlayImage() != null;
      // Captions and pictures can be added only to a page that handles events and whose layout is
      // not locked.
      canAddItems = getCurrentPage().isEventHandler() && !getCurrentPage().isLayoutLocked();
    }

    window.getCommandContext().getPageDeleteCommand().setEnabled(bookLoaded && canRemovePage);
    window.getCommandContext().getPageInsertCommand().setEnabled(bookLoaded && canAddPage);
    window.getCommandContext().getPageAppendCommand().setEnabled(bookLoaded && canAddPage );
    window.getCommandContext().getPageClearCommand().setEnabled(bookLoaded && pageNotEmpty && canClearPage);
    
    window.getCommandContext().getPageRemoveBackgroundCommand().setEnabled(bookLoaded && canRemoveBackground);
    window.getCommandContext().getPageRemoveBackgroundOverlayCommand().setEnabled(bookLoaded && canRemoveOverlay);
    
    window.getCommandContext().getCaptionAddCommand().setEnabled(bookLoaded && canAddItems);
    window.getCommandContext().getPictureAddHorizontalCommand().setEnabled(bookLoaded && canAddItems);
    window.getCommandContext().getPictureAddVerticalCommand().setEnabled(bookLoaded && canAddItems);
  }

  /**
   * Disables the book-level commands. Because bookLoaded is false by now, the closing
   * updatePageCommands also disables the page commands.
   */
  protected void updateCommandsOnClose() {
    window.getCommandContext().getBookCloseCommand().setEnabled(false);
    window.getCommandContext().getBookSaveCommand().setEnabled(false);
    window.getCommandContext().getBookSaveAsCommand().setEnabled(false);
    window.getCommandContext().getPageSaveAsLayoutCommand().setEnabled(false);

    window.getCommandContext().getPageSetup().setEnabled(false);
    window.getCommandContext().getBookPrintCommand().setEnabled(false);
    window.getCommandContext().getBookExportAsPDFCommand().setEnabled(false);
    window.getCommandContext().getBookExportAsJPEGCommand().setEnabled(false);
    window.getCommandContext().getBookShareCommand().setEnabled(false);

    window.getCommandContext().getCreateProofCommand().setEnabled(false);
    window.getCommandContext().getValidateBookAction().setEnabled(false);
    window.getCommandContext().getBookSendToPrintCommand().setEnabled(false);
    window.getCommandContext().getBookChangeCommand().setEnabled(false);
    window.getCommandContext().getBookAutofillCommand().setEnabled(false);
    window.getCommandContext().getEnhanceAllImages().setEnabled(false);
    window.getCommandContext().getEnhanceRemoveAllImages().setEnabled(false);
    window.getCommandContext().getApplyToAllDropShadowCommand().setEnabled(false);
    window.getCommandContext().getSpreadPageDisplay().setEnabled(false);
    window.getCommandContext().getSinglePageDisplay().setEnabled(false);
    window.getCommandContext().getShowBookThemeDialog().setEnabled(false);
    updatePageCommands();
  }

  public void displayEditor() {
    view.displayView();
  }

  /**
   * The current model is passed in when building the replacement for the new book type, and the
   * browse panel is then pointed at the new model.
   */
  public void changeBookModel(BookType bookType) {
    model = BookModel.createBookModel(bookType, model);
    window.getTopPanel().getBrowseBookPanel().setData(model);
  }

  /**
   * Builds a fresh model with no previous state. This must run before loadBook, which adds panels
   * to the model.
   */
  public void createBookModel(BookType bookType) {
    model = BookModel.createBookModel(bookType);
  }  
  
  /**
   * Any failure is logged and swallowed, leaving bookLoaded false. The finally block still enables
   * the book-level commands, while updatePageCommands keeps the page-level ones disabled.
   */
  public void loadBook(Book book) {
    try {
      view.loadBookView(book);

      // The internal start, end and cover-reverse panels are built before the pages.
      createAuxiliaryPanels(book);
      // The count excludes the two covers.
      PhotoBookApp.getLogger().info("Book has " + (book.getPages().size() - 2) +
                                    " pages");
      for (Page page : book.getPages()) {
        // The book type's start setting is copied into each page before its panel is built, so
        // loadPage sees it.
        page.setBookStart(book.getType().getBookStart());
        loadPage(page);
      }

      loadSpine(book.getSpine());

      // Runs only after every page and the spine exist, because mirror sets and punch-out links
      // look across pages.
      postProcessBook();

      setBookLoaded(true);
      view.finalizeBookLoad();
    } catch (Throwable t) {
      ApplicationHost.getInstance().getLogger().error("Exception in book load!", t);
    } finally {
      // The pages load off the Swing thread; the commands' buttons change state on it.
      SwingTools.safeInvokeAndWait(new Runnable() { public void run() { updateCommandsOnOpen(); } });
    }
  }

  /**
   * Reuses the existing panels and reloads their pages in place, instead of building new panels.
   * bookLoaded is false during the reload, so any updatePageCommands call made meanwhile disables
   * the page commands.
   */
  public void reloadBook(Book book) {
    setBookLoaded(false);
    view.reloadBookView(book);

    Vector<Page> pages = book.getPages();
    
    for (Page page : pages) {
      // Covers are skipped here and reloaded below at the uncorrected cover size.
      if (page.isCover()) {
        continue;
      } else {
        reloadPage(page);
      }
    }
    EditorPage fcReload = reloadCover(book.getFrontCover());
    EditorPage bcReload = reloadCover(book.getBackCover());

    EditorPage spineReload = reloadSpine(book.getSpine());
    
    // When the front cover has a spread background, the placement command is applied with opposite
    // zoom steps back to back.
    EditorPage frontCover = getPage(0);
    if (frontCover.getBackgroundImage() != null) {
        PictureImage bkg = (PictureImage)frontCover.getBackgroundImage();
        if (bkg.isSpreadBackground()) {
            correctBackgroundPlacement(-4);
            correctBackgroundPlacement(4);
        }
    }
    
    // The reloaded covers and spine are reconfigured in the view before the internal book's pages
    // are reloaded.
    view.configureCoverView(fcReload);
    view.configureCoverView(bcReload);
    view.configurePageView(spineReload, spineReload.getNonZoomSize(), true);
    reloadInternalBook();
    postProcessBook();
    setBookLoaded(true);
  }

  /**
   * Builds and runs a single ZoomImageCommand over the background of page 1000 and the front
   * cover's background. The spine's background is added when it is also a spread background, so
   * all three move together.
   */
  public void correctBackgroundPlacement(int zoomValue) {
      ZoomImageCommand zoom = null;
      if ((getSpine().getBackgroundImage() != null) && (((PictureImage)getSpine().getBackgroundImage()).isSpreadBackground())) {
          zoom = new ZoomImageCommand(null, getPage(1000).getBackgroundImage(), getSpine().getBackgroundImage(), 
              getPage(0).getBackgroundImage(), zoomValue, 0);
      } else {
          zoom = new ZoomImageCommand(null, getPage(1000).getBackgroundImage(), 
              getPage(0).getBackgroundImage(), zoomValue, 0);
      }
      zoom.doIt();
  }
  
  /**
   * Reloads the internal book's non-cover pages through reloadPage. reloadPage looks each page up
   * by number with getPage, so numbers 1001–1004 resolve to the auxiliary panels.
   */
  public void reloadInternalBook() {
      Vector<Page> pages = getInternalBook().getPages();
      
      for (Page page : pages) {
        if (page.isCover()) {
          continue;
        } else {
          reloadPage(page);
        }
      }
  }
  
  public EditorPage loadPage(Page page) {
    return loadPage(page, true);
  }

  /**
   * Each new panel reports back to this editor for state changes and validation. Pass false for
   * add when the caller places the panel in the model itself, as replacePage and replaceSpine do.
   */
  public EditorPage loadPage(Page page, boolean add) {
    PhotoBookApp.getLogger().info("Loading page " + page.getNumber());
    EditorPage panel = createEditorPage(page);
    panel.loadPage(page);
    panel.addChangeListener(this);
    panel.addValidationListener(this);
    if (add) {
      model.addPage(panel);
    }
    return panel;
  }

  /**
   * Clears the existing panel without rebuilding it. The panel is then resized to the type's
   * corrected page size, reloaded from the page, and reconfigured in the view.
   */
  private EditorPage reloadPage(Page page) {
    EditorPage panel = getPage(page.getNumber());
    panel.clear(false);
    int width = SizeCalculator.translateToScreen(window.getBook().getType().getCorrectedWidth());
    int height = SizeCalculator.translateToScreen(window.getBook().getType().getCorrectedHeight());
    panel.setNonZoomSize(width, height);
    panel.setBounds(0, 0, width, height);
    panel.loadPage(page);

    if (panel.getBackgroundImage() != null) {
      PictureImage bkg = (PictureImage)panel.getBackgroundImage();
      // Only the right page of a spread with a shared background is adjusted. Its partner's
      // background and this one are zoomed by +4 and then -4, both using the gutter offset.
      if (bkg.isSpreadBackground() && page.isRightPage()) {
          ZoomImageCommand zoom = new ZoomImageCommand(null, model.getSpreadMember(panel).getBackgroundImage(),
                  bkg, 4, getBook().getType().getGutterOffset());
          zoom.doIt();
          zoom = new ZoomImageCommand(null, model.getSpreadMember(panel).getBackgroundImage(),
                  bkg, -4, getBook().getType().getGutterOffset());
          zoom.doIt();          
      }
    }
    
    view.configurePageView(panel);
    // Notifies change listeners, which include this editor through stateChanged, that the panel's
    // content was replaced.
    panel.fireStateChanged();
    return panel;
  }  

  /**
   * Covers use the type's plain width and height instead of the corrected page size. Unlike
   * reloadPage, nothing is reconfigured here; reloadBook does that afterwards.
   */
  private EditorPage reloadCover(Page page) {
    EditorPage panel = getPage(page.getNumber());
    panel.clear(false);
    int width = SizeCalculator.translateToScreen(window.getBook().getType().getWidth());
    int height = SizeCalculator.translateToScreen(window.getBook().getType().getHeight());
    panel.setNonZoomSize(width, height);
    panel.setBounds(0, 0, width, height);
    panel.loadPage(page);

    return panel;
  }  

  
  /**
   * Builds a panel from createInternalEditorPage, which gets no listeners and no model entry. It
   * is only for display.
   */
  public EditorPage loadInternalPage(Page page) {
    EditorPage panel = createInternalEditorPage();
    panel.loadPage(page);
    return panel;
  }

  /**
   * Creates a spine page
   * @param spinePage
   */
  private void loadSpine(Page spinePage)
  {
    PhotoBookApp.getLogger().info("Loading spine.");
    // A null spine page is skipped, leaving the model's spine unset.
    if(null != spinePage){
    	// Whether the spine can be edited comes from the book type's spine definition, not from
    	// the page.
    	spinePage.setEditingAllowed(window.getBook().getType().getSpine().isEditable());
    	EditorPage panel = createEditorPage(spinePage);
    	panel.loadPage(spinePage);
    	panel.addChangeListener(this);
    	panel.addValidationListener(this);
    	model.setSpine(panel);
    }
    PhotoBookApp.getLogger().info("Finished loading spine.");
  }

  private EditorPage reloadSpine(Page spinePage) {
    EditorPage panel = getSpine();
    panel.clear(false);
    // The spine width depends on the current number of regular pages, so it is recomputed on every
    // reload.
    int width = SizeCalculator.translateToScreen(window.getSizeCalculator().getSpineWidth(model.getRegularPageCount()));
    int height = SizeCalculator.translateToScreen(window.getBook().getType().getHeight());
    panel.setNonZoomSize(width, height);
    panel.setBounds(0, 0, width, height);
    panel.loadPage(spinePage);
    return panel;
  }  

  

  /**
   * Create a normal page
   * @param page source data model
   * @return new panel for editing
   */
  private EditorPage createEditorPage(Page page) {
    EditorPage panel = makeEditorPage(page);
    configureEditorPage(panel, page);
    return panel;
  }

  /**
   * Overridable factory. The page argument is unused here, but subclasses receive it.
   */
  protected EditorPage makeEditorPage(Page page) {
    return new EditorPage(window.getWindow(), new Rectangle(), true, true, 0, window);
  }
  
  /**
   * Configure a page for viewing
   * @param panel the page panel
   * @param page the page data
   */
  private void configureEditorPage(EditorPage panel, Page page) {

    // The panel reports property changes to both the window and this editor, and reports item
    // events here.
    panel.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
    panel.setBookTemplateHandler(this);
    panel.setCommandHandler(window);
    panel.addPropertyChangeListener(window);
    panel.addPropertyChangeListener(this);
    panel.addBookItemListener(this);

    boolean isCover = false;
    // Regular pages default to the corrected size. Covers and the spine override it below.
    int width = SizeCalculator.translateToScreen(window.getBook().getType().
                                                 getCorrectedWidth());
    int height = SizeCalculator.translateToScreen(window.getBook().getType().
                                                  getCorrectedHeight());
    switch (page.getNumber()) {

      case Page.FRONT_COVER_NUMBER: // Front Cover
        width = SizeCalculator.translateToScreen(window.getBook().getType().
                                                 getWidth());
        height = SizeCalculator.translateToScreen(window.getBook().getType().
                                                  getHeight());
        isCover = true;
        break;
      case Page.BACK_COVER_NUMBER: // Back Cover
        width = SizeCalculator.translateToScreen(window.getBook().getType().
                                                 getWidth());
        height = SizeCalculator.translateToScreen(window.getBook().getType().
                                                  getHeight());
        isCover = true;
        break;
      // The spine width depends on the book's regular page count, and the spine is configured as a
      // cover.
      case Page.SPINE_NUMBER: // Spine
        width = SizeCalculator.translateToScreen(window.getSizeCalculator().
                                                 getSpineWidth(window.getBook().
            getRegularPages().size()));
        height = SizeCalculator.translateToScreen(window.getBook().getType().
                                                  getHeight());
        isCover = true;
        break;
      default:
        break;
    }

    view.configurePageView(panel, new Dimension(width, height), isCover);
  }

  /**
   * The panel is built with a different constructor flag than makeEditorPage uses, and is made
   * transparent. No listeners are attached.
   */
  public EditorPage createInternalEditorPage() {
    EditorPage panel = new EditorPage(window.getWindow(), new Rectangle(), true, false, 0, window);
    panel.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
    panel.setOpaque(false);
    return panel;
  }

  /**
   * Each of the four panels loads a page from the internal book, numbered 1001 to 1004, after that
   * page is scaled to this book's type. getPage returns the same panels for those numbers.
   */
  private void createAuxiliaryPanels(Book book) {
    Page page = null;

    bookStartPanel = createInternalEditorPage();
    view.configureBookEnds(bookStartPanel);

    page = getInternalBook().getPage(1001);
    LayoutHelper.scalePage(page, book.getType());
    bookStartPanel.loadPage(page);
    
    bookEndPanel= createInternalEditorPage();
    view.configureBookEnds(bookEndPanel);
    page = getInternalBook().getPage(1002);
    LayoutHelper.scalePage(page, book.getType());
    bookEndPanel.loadPage(page);

    frontCoverReverse = createInternalEditorPage();
    view.configureCoverReverse(frontCoverReverse);
    page = getInternalBook().getPage(1003);
    LayoutHelper.scalePage(page, book.getType());
    frontCoverReverse.loadPage(page);

    backCoverReverse = createInternalEditorPage();
    view.configureCoverReverse(backCoverReverse);
    page = getInternalBook().getPage(1004);
    LayoutHelper.scalePage(page, book.getType());
    backCoverReverse.loadPage(page);
  }

  /**
   * Finishing steps needed after the book's pages are loaded
   */
  private void postProcessBook() {
    handleBookTypeSpecifics();
    processMirrors();
  }
  

  /**
   * Special case for book types that don't behave as normal
   */
  private void handleBookTypeSpecifics() {
    // Punch-out covers expect the front cover's first picture to be a ShadowImage and page 1 to
    // have a picture. Both are assumed by the casts and elementAt(0) calls.
    if (getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT) {
      ShadowImage shadow = (ShadowImage)getPage(0).getPictures().elementAt(0);
      PictureImage master = getPage(1).getPictures().elementAt(0);
      // The page-1 picture is unlocked and becomes the shadow's master, and the shadow is set to
      // see-through.
      master.setLocked(false);
      shadow.setMaster(master);
      shadow.setAsSeeThrough();
      // The old and new values differ, so the property change is not suppressed as a no-op.
      master.firePropertyChange("shadow", 0, 1);
      // Page 1 is anchored to the left.
      getPage(1).getPage().setPosition(new Page.PagePosition(Page.PagePosition.ANCHOR_LEFT));
    }
  }

  /**
   * Process all the editor pages for items requiring mirror clones
   */
  public void processMirrors() {
    // Tracks items already placed in a mirror set, so a group reached from any member is rebuilt
    // only once.
    HashMap used = new HashMap();
    List<PictureImage> pictures = getPagePictures();
    pictures.addAll(getPageClipart());
    for(PictureImage picture : pictures) {
      if (used.get(picture) == null) {
        // A mirror set is recreated only when at least one listed ID resolves, giving two or more
        // panels. IDs that are not found are skipped.
        Vector<Long> mirrorIDs = picture.getMirrorIDs(); 
        if (mirrorIDs != null) {
          ArrayList<JComponent> tempMirrorList = new ArrayList<JComponent>();
          // Add the picture
          tempMirrorList.add(picture.getContaingPanel());
          used.put(picture, Boolean.TRUE);
          for (Long id : mirrorIDs) { 
            PictureImage mirror = getPictureByID(id);
            if (mirror != null) {
              tempMirrorList.add(mirror.getContaingPanel());
              used.put(mirror, Boolean.TRUE);
            }
          }
          if ((tempMirrorList != null) && (tempMirrorList.size() > 1)) {
            DrawingItemMirrorManager.recreateMirorSet(tempMirrorList);
          }
        } 
      }
    }
    
    // Captions follow the same grouping as pictures, but look up their mirrors among captions.
    List<CaptionText> captions = getPageCaptions();
    pictures.addAll(getPageClipart());
    for(CaptionText caption : captions) {
      if (used.get(caption) == null) {
        Vector<Long> mirrorIDs = caption.getMirrorIDs(); 
        if (mirrorIDs != null) {
          ArrayList<JComponent> tempMirrorList = new ArrayList<JComponent>();
          // Add the caption
          tempMirrorList.add(caption.getContaingPanel());
          used.put(caption, Boolean.TRUE);
          for (Long id : mirrorIDs) { 
            CaptionText mirror = getCaptionByID(id);
            if (mirror != null) {
              tempMirrorList.add(mirror.getContaingPanel());
              used.put(mirror, Boolean.TRUE);
            }
          }
          if ((tempMirrorList != null) && (tempMirrorList.size() > 1)) {
            DrawingItemMirrorManager.recreateMirorSet(tempMirrorList);
          }
        } 
      }
    }
  }

  /**
   * Gets a picture or clipart based on its id
   * @param id item id
   * @return PictureImage or null
   */
  public PictureImage getPictureByID(long id) {
    PictureImage result = null;
    List<PictureImage> pictures = getPagePictures();
    pictures.addAll(getPageClipart());
    for(PictureImage picture : pictures) {
      if (picture.getID() == id) {
        result = picture;
        break;
      }
    }
    return result;
  }

  
  /**
   * Gets a caption based on its id
   * @param id item id
   * @return CaptionText or null
   */
  public CaptionText getCaptionByID(long id) {
    CaptionText result = null;
    for (CaptionText caption : getPageCaptions()) {
      if (caption.getID() == id) {
        result = caption;
        break;
      }
    }
    return result;
  }
  

  /**
   * After this has run, validationRequired starts acting on events. Until then, edits during
   * loading do not trigger revalidation. The report is shown only when the book asks for
   * validation on load and is invalid.
   */
  public void validateBook() {
    validator.validate(model.getPages());
    PhotoBookApp.getLogger().info("Book loading validation results:\n\n" + 
                                  validator.getTextReport());
    if (getBook().isValidateOnLoad() && (!validator.isBookValid())) {
      validator.showReport();
    }
    validator.setLoadValidationComplete(true);
  }

  public void revalidateBook() {
    // Revalidates every page without producing a report.
    validator.revalidate(model.getPages());
  }
  
  public void bookClosed() {
    updateCommandsOnClose();
  }

  /**
   * Detaches this editor and the window from each panel and clears it from the view. It then
   * empties the shared image cache and resets the validator, so the next validateBook starts from
   * the load state.
   */
  public void clearBook() {
    for (EditorPage page : model.getPages()) {
      page.removeChangeListener(this);
      page.removeValidationListener();
      page.removePropertyChangeListener(this);
      page.removePropertyChangeListener(window);
      view.clearPage(page);
      page = null;
    }
    MemoryManager.getImageLoader().clearCache();
    setBookLoaded(false);
    view.clearBook();
    validator.reset();
  }

  public Book getBook() {
    return window.getBook();
  }

  public Book getInternalBook() {
    return window.getInternalBook();
  }

  public int getPageCount() {
    return model.getPageCount();
  }
  
  public int getRegularPageCount() {
    return model.getRegularPageCount();
  }

  public List<EditorPage> getPages() {
    return model.getPages();
  }
  public List<EditorPage> getRegularPages() {
    return model.getRegularPages();
  }

  public int getCurrentPageNumber() {
    return model.getCurrentPageNumber();
  }

  public int getPreviousPageNumber() {
    return model.getPreviousPageNumber();
  }

  public EditorPage getCurrentPage() {
    return model.getCurrentPage();
  }

  public EditorPage getPreviousPage() {
    return model.getPreviousPage();
  }

  /**
   * Numbers 1001–1004 map to the auxiliary panels built in createAuxiliaryPanels. Every other
   * number is resolved by the model.
   */
  public EditorPage getPage(int pageNumber) {
    EditorPage result = null;
    switch (pageNumber) {
      case 1001:
        result = bookStartPanel;
        break;
      case 1002:
        result = bookEndPanel;
        break;
      case 1003:
        result = frontCoverReverse;
        break;
      case 1004:
        result = backCoverReverse;
        break;

      default:
        result = model.getPage(pageNumber);
        break;
    }
    return result;
  }

  public int getSpreadMember(int pageNumber) {
    return model.getSpreadMember(pageNumber);
  }

  public boolean isLastPage(int pageNum) {
    return model.isLastPage(pageNum);
  }

  public int getLastPageNumber() {
    return model.getLastPageNumber();
  }

  public boolean isNumberOfPagesValid() {
    // The total includes both covers, so for example 22 panels give 20 regular pages and pass the
    // check.
    return getPageCount() % 2 == 0;
  }

  public void showPage(int pageNumber) {
    showPage(pageNumber, false);
  }

  /**
   * Show the page with the specified number. Set editing context
   * @param pageNumber index into data model
   * @param isSpine boolean.
   */
  public void showPage(int pageNumber, boolean isSpine) {

    // The previous number is recorded before the current one changes, so getPreviousPage returns
    // the page that was shown before.
    if (!isSpine) {
      model.setPreviousPageNumber(model.getCurrentPageNumber());
      model.setCurrentPageNumber(pageNumber);
      view.showPage(pageNumber);
      getPage(pageNumber).requestFocus();
      // Firing the page's item event makes the editor's item listeners see the new page's
      // selection.
      getPage(pageNumber).fireBookItemEvent();

    } else {
      showSpine();
    }
    // Recomputed after every switch, since the command states depend on the current page.
    updatePageCommands();
  }

  /**
   * Show the spine and set the editing context
   */
  private void showSpine()
  {
	  // The spine is shown as view page 1005. The model's current and previous page numbers are
	  // left unchanged.
	  view.showPage(1005);
	  getSpine().requestFocus();
	  getSpine().fireBookItemEvent();
  }

  /**
   * Does any page have a layout set?
   * @return true if at least one page has a layout
   */
  public boolean bookHasLayout() {
    boolean result = false;

    for (EditorPage page : getPages()) {
      if (page.pageHasLayout()) {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Does any regular page lack a layout?
   * @return true if at least one regular page has no layout
   */
  public boolean bookHasEmptyPages() {
      // Only regular pages are checked, so covers without a layout do not count.
      boolean result = false;

    for (EditorPage page : getRegularPages()) {
      if (!page.pageHasLayout()) {
        result = true;
        break;
      }
    }

    return result;
  }

  
  public int countBookEmptyPages() {
    int result = 0;

    for (EditorPage page : getRegularPages()) {
      // A page counts as empty only when it has no layout, no background and no content.
      if (!page.pageHasLayout() && !page.pageHasBackground() && !page.pageHasContent() ) {
          result++;
      }
    }

    return result;
  }
  
  /**
   * Captions from every model page are collected first, then those on the spine if one is set.
   */
  public List<CaptionText> getPageCaptions() {
    List<CaptionText> result = new ArrayList<CaptionText>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getCaptions());
    }
    EditorPage spine = getSpine();
    if (spine != null) {
      result.addAll(spine.getCaptions());
    }
    return result;
  }

  /**
   * the current images on the pages - image pictures only
   * @return
   */
  public List<PictureImage> getBookImages() {
    // Unlike getPagePictures, this includes only image pictures and never the spine.
    List<PictureImage> result = new ArrayList<PictureImage>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getPageImages());
    }

    return result;
  }

  public List<PictureImage> getPageClipart() {
    List<PictureImage> result = new ArrayList<PictureImage>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getClipart());
    }

    return result;
  }
  
  /**
   * the current pictures on the pages and the spine
   * @return
   */
  public List<PictureImage> getPagePictures() {
    List<PictureImage> result = new ArrayList<PictureImage>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getPictures());
    }
    EditorPage spine = getSpine();
    if (spine != null) {
      result.addAll(spine.getPictures());
    }

    return result;
  }

  /**
   * The includeBackground flag is passed on to each page, which decides whether its background
   * file is included.
   */
  public Vector<File> getBookPictures(boolean includeBackground) {
    Vector<File> result = new Vector<File>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getPagePictureFiles(includeBackground));
    }
    return result;
  }

  public Vector<File> getEditablePictureFiles() {
    Vector<File> result = new Vector<File>();
    for (EditorPage page : getPages()) {
        result.addAll(page.getEditablePictureFiles());
    }
    return result;
  }

  public List<File> getUserPictureFiles() {
    List<File> result = new ArrayList<File>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getUserPictureFiles());
    }
    return result;
  }

  /**
   * A set, so a background file used on several pages appears once.
   */
  public Set<File> getBackgroundFiles() {
    Set<File> result = new HashSet<File>();
    for (EditorPage page : getPages()) {
      PictureImage bkg = page.getPictureBackground();
      if (bkg != null) {
          result.add(bkg.getImagePath());
      }
    }
    return result;
  }
  
  public List<CaptionText> getFreeBookCaptions() {
    List<CaptionText> result = new ArrayList<CaptionText>();
    for (EditorPage page : getPages()) {
      result.addAll(page.getFreeCaptions());
    }
    return result;
  }

  public boolean bookHasFreeBackgrounds() {
    boolean result = false;

    // A page without a background counts as free and is skipped before its background is
    // inspected. A background also counts as free when it is not a user image, the page allows
    // removing it, and it is not locked.
    for (EditorPage page : getPages()) {
      if (!page.hasBackground()) {
        result = true;
        break;
      }
      if (!page.getPictureBackground().isUserImage() && 
          page.isBackgroundRemovable() && 
          !page.getPictureBackground().isImageLocked()) {
          result = true;
          break;
      }
    }
    return result;
  }

  public boolean bookHasFreePictureFrames() {
    Vector<PictureImage> frames = new Vector<PictureImage>();
    for (EditorPage page : getPages()) {
        frames.addAll(page.getUnusedPictureFrames());
    }
    return !frames.isEmpty();
  }

  public int countBookFreePictureFrames() {
    Vector<PictureImage> frames = new Vector<PictureImage>();
    for (EditorPage page : getPages()) {
        // On punch-out books, the front cover's frames are excluded from the count.
        if ((page.getPage().getType() == Page.FRONT_COVER) && (getBook().getType().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT)) {
            continue;
        }
        frames.addAll(page.getUnusedPictureFrames());
    }
    return frames.size();
  }

  public int countUserPictures() {
    int result = 0;

    for (EditorPage page : getPages()) {
        result += page.countUserPictures();
    }
    return result;
  }

  public int countCaptions() {
    int result = 0;

    for (EditorPage page : getPages()) {
        result += page.countCaptions();
    }
    return result;
  }

  private int getEnhancedImagesCount() {
    int result = 0;
    for (PictureImage image : getBookImages()) {
      if (image.hasImageEnhancment()) {
        result++;
      }
    }
    return result;
  }

  private int getDropShadowCount() {
    int result = 0;
    for (PictureImage image : getBookImages()) {
      if (image.isHasDropShadow()) {
        result++;
      }
    }
    return result;
  }

  /**
   * Fills the book's pages with the given picture files
   * @param pics the picture files
   * @param preserve preserve existing content  
   * @param breakSpreads if appropriate break spreads and fill 
   * @return the pictures that were filled and the files they received
   */
  public HashMap<PictureImage, File> autoFillBook(List<File> pics, boolean preserve, boolean breakSpreads) {
    HashMap<PictureImage, File> result = new HashMap<PictureImage, File>();
    Vector<File> allPictures = new Vector<File >(pics);
    for (EditorPage page : getPages()) {
      // Stops early once every file has been placed.
      if (allPictures.size() == 0) {
        break;
      }
      int count = preserve?page.getUnusedPictureFrames(false).size(): page.getEditablePictures(false).size();
      // Single-sided books skip left pages for the background fallback.
      boolean skipPage = window.getBook().getType().isSingleSidePagesBook() && page.isLeftPage();
      if (count == 0) {
        if (!skipPage &&
            !page.getPage().isLeaveEmptyAtFirstLoad() &&
            page.canAutoSetBackground(preserve) &&
            page.getEditablePictures().isEmpty()) {
          // page without frames can still take one picture as its background
          count = 1;
          // A spread is broken first when breakSpreads is set, so the fallback background lands on
          // this page alone.
          if (!page.isCover() && page.isSpread() && breakSpreads) {
            breakSpread(page);
          }
        } else {
            // A page passed over once has its leave-empty flag cleared, so a later autofill can
            // use it.
            page.getPage().setLeaveEmptyAtFirstLoad(false);
            continue;
        }
      } else if  (count > allPictures.size() )  {
        count = allPictures.size();
      }
      // A sublist view of the working copy, sized to this page's share.
      List<File> pictures = allPictures.subList(0, count);
      result.putAll(page.autoFillPictures(pictures, preserve));
      pictures.clear(); // removes the used files from allPictures, a copy of the passed list
  
    }
    // Receives the original list, not just the files left over.
    checkForSpecialCases(pics);
    return result;
  }  

  /**
   * Hook for executing special cases
   */
  private void checkForSpecialCases(List<File> images) {
    // When the back cover's autofill type is 1, AutofillByTimeSummary runs on the last element of
    // the model.
    if (window.getBook().getBackCover().getAutoFillType() == 1) {
      AutofillByTimeSummary autofill = new AutofillByTimeSummary();
      autofill.execute((EditorPage)model.getElementAt(model.size()-1), images);
    }
  }  
  
  
  
  /**
   * @return A clean vector with all pages re-extracted from EditorPanels
   */
  public Vector<Page> extractPages() {
    // Covers the model's pages in order. The spine has its own extractSpine.
    Vector<Page> pages = new Vector<Page>();
    for (EditorPage page : getPages() ) {
      pages.add(page.extractPage());
    }
    return pages;
  }

  public Page extractSpine(){
    return model.getSpine().extractPage();
  }

  public boolean canInsertAt(int pageNumber) {
    return model.canInsertAt(pageNumber);
  }

  public int getInsertionIndexAt(int pageNumber) {
    return model.getInsertionIndexAt(pageNumber);
  }

  /**
   * Loads the page into a new panel and adds it to the model. Operation 0 leads validationRequired
   * to revalidate the whole book.
   */
  public EditorPage addPage(Page page) {
    EditorPage panel = loadPage(page);
    validationRequired(new PageValidationEvent(panel, 0));
    updatePageCommands();
    return panel;
  }

  /**
   * Simple model add
   * @param panel the page editor
   */
  public void addPage(EditorPage panel) {
    Page page = panel.getPage();
    if (page != null) {
      panel.addChangeListener(this);
      panel.addValidationListener(this);
      panel.addPropertyChangeListener(this);
      panel.addPropertyChangeListener(window);
      model.addPage(panel, true);

      validationRequired(new PageValidationEvent(panel, 0));
      updatePageCommands();
    }

  }
  
  public void removePage(Page page) {
      removePage(getPage(page.getNumber()));
  }

  public EditorPage removePage(int pageNum) {
    EditorPage panel = getPage(pageNum);
    removePage(panel);
    return panel;
  }
  
  /**
   * Detaches the panel's listeners and resets its border before removing it from the model. If the
   * removed number is now beyond the last page, the selection moves back one. For example,
   * removing page 10 when the last page becomes 9 selects 9.
   */
  public void removePage(EditorPage panel) {
    panel.removeChangeListener(this);
    panel.removeValidationListener();
    panel.removePropertyChangeListener(this);
    panel.removePropertyChangeListener(window);
    panel.removeBookItemListener(this);
    panel.setBorder(view.getDefaultBorder());
    model.removePage(panel, true);
    Page page = panel.getPage();
    boolean deleted = getLastPageNumber() < page.getNumber();
    // The old value is -1, which differs from any page number, so the event is never suppressed as
    // equal.
    firePropertyChange("PAGE_SELECTION", -1, page.getNumber() - (deleted?1:0));
    validationRequired(new PageValidationEvent(panel, 2));
    updatePageCommands();
    }

  public void movePage(int fromIndex, int toIndex) {
    model.movePage(fromIndex, toIndex);
  }

  /**
   * The page is loaded without adding it to the model, so replacePage swaps it in rather than
   * appending a duplicate.
   */
  public EditorPage replacePage(Page page) {
    EditorPage newPage = loadPage(page, false);
    return model.replacePage(newPage);
  }

  public void replaceSpine(Page page){
    model.setSpine(loadPage(page, false));
  }

  public EditorPage getSpreadMember(EditorPage panel) {
    return model.getSpreadMember(panel);
  }

  public void makeSpread(EditorPage panel) {
    model.makeSpread(panel);
  }

  public void makeSpread(int pageNumber) {
    model.makeSpread(pageNumber);
  }

  public void breakSpread(EditorPage panel) {
    model.breakSpread(panel);
  }

  public void setSpineSelected(boolean isSpineSelected){
    model.setSpineSelected(isSpineSelected);
  }

  public boolean isSpineSelected(){
    return model.isSpineSelected();
  }


  /**
   * Operation that reloads a book's pages as templates instead of user photos
   */
  public void reloadBookAsTemplate() {
    // Each panel reloads its own page as a template, and the view is repainted once at the end.
    for (EditorPage page : model.getPages()) {
      page.reloadPageAsTemplate();
    }
    view.repaint();

  }
  ////////////////////////////////////////////////////////////////////////////
  ///////////////////////// Listeners //////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Relay for page property change
   * @param event
   */
  public void propertyChange(PropertyChangeEvent event) {
    // Page events are re-fired from this editor, so listeners registered here see changes from
    // every page. Equal non-null values are dropped by firePropertyChange.
    firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
  }

  /**
   * Null listeners are ignored. The support object is created on the first real registration.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }
    if (changeSupport == null) {
      changeSupport = new PropertyChangeSupport(this);
    }
    changeSupport.addPropertyChangeListener(listener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    if ( (null != listener) && (null != changeSupport) ) {
      changeSupport.removePropertyChangeListener(listener);
    }
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    PropertyChangeSupport changeSupport = this.changeSupport;
    // A read into a local, so the null check and the fire use the same instance. Equal non-null
    // old and new values are treated as no change.
    if (changeSupport == null ||
        (oldValue != null && newValue != null && oldValue.equals(newValue))) {
      return;
    }
    changeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * An item change on a page can alter which page commands apply, so they are recomputed before
   * the event is relayed.
   */
  public void itemStateChanged(BookItemEvent event) {
    updatePageCommands();
    fireBookItemEvent(event);

  }

  public synchronized void addBookItemListener(BookItemListener l) {
    if (l != null) {
      bookItemListeners.add(l);
    }
  }

  public synchronized void removeBookItemListener(BookItemListener l) {
    if (l != null) {
      bookItemListeners.remove(l);
    }
  }

  /**
   * The selection always comes from the current page.
   */
  public Vector getSelectedObjects() {
    return getCurrentPage().getSelectedItems();
  }

  public void fireBookItemEvent(BookItemEvent event) {
    if (bookItemListeners != null && !bookItemListeners.isEmpty()) {
      for (Iterator i = bookItemListeners.iterator(); i.hasNext(); ) {
        ( (BookItemListener) i.next()).itemStateChanged(event);
      }
    }
  }


  /**
   * Writes the changed panel back at its own index in the model. Panels not in the model, such as
   * the spine or auxiliary panels, are ignored, and any failure from the model is discarded.
   */
  public void stateChanged(ChangeEvent event) {
    if (isListeningToChanges()) {
      EditorPage panel = (EditorPage)event.getSource();
      int idx = getPages().indexOf(panel);
      if (idx != -1) {
        try {
          model.set(idx, panel);
        } catch (Exception e) {

        }
      }
    }
  }

  public void valueChanged(ListSelectionEvent event) {
    JList list = (JList)event.getSource();
    // Intermediate selection events during a drag are ignored. Only the final selection is acted
    // on.
    if (!list.getValueIsAdjusting()) {
      EditorPage panel = (EditorPage)list.getSelectedValue();
      if (panel != null && panel.getPage() != null) {
        // A panel numbered past the regular pages that is not the back cover shows the spine, but
        // only when the spine is selected. Otherwise the selection is ignored.
        if ( (panel.getPage().getNumber() > model.getRegularPageCount() &&
              panel.getPage().getNumber() !=  Page.BACK_COVER_NUMBER ) || isSpineSelected()) {
            if(isSpineSelected())
              showPage(1005, true);
        } else {
          showPage(panel.getPage().getNumber());
        }
      }
    }
  }

  public void validationRequired(PageValidationEvent event) {
    // Nothing is revalidated until validateBook has finished the load-time pass.
    if (validator.isLoadValidationComplete()) {
      EditorPage panel = (EditorPage)event.getSource();
      if (validator != null) {
        // Operation 1 revalidates only the sending panel. Every other operation revalidates all
        // pages.
        switch (event.operation) {
          case 1:
            validator.revalidate(panel);
            break;
          default:
            validator.revalidate(model.getPages());
            break;
        }
      }
    }
  }
  
  
  ///////////////////////// End Listeners ///////////////////////
  public BookView getView()
  {
	  return view;
  }

  public void setView(BookView view) {
    this.view = view;
  }
  
  public EditorPage getSpine()
  {
	  return model.getSpine();
  }

  public EditorPage getBackCoverReverse() {
    return backCoverReverse;
  }

  public EditorPage getBookEndPanel() {
    return bookEndPanel;
  }

  public EditorPage getBookStartPanel() {
    return bookStartPanel;
  }

  public EditorPage getFrontCoverReverse() {
    return frontCoverReverse;
  }

  /**
   * The handler is created on first use and reused for later templates.
   */
  public void handleBookTemplate(BookTemplateSummary summary) {
    if (templateHandler == null) {
      templateHandler = new BookTemplateHandlerImpl(this);
    }
    templateHandler.handleBookTemplate(summary);
  }

  /**
   * @return true if book is loaded properly
   */
  public boolean isBookLoaded() {
    return bookLoaded;
  }

  public void setBookLoaded(boolean bookLoaded) {
    this.bookLoaded = bookLoaded;
  }

  public BookValidator getValidator() {
    return validator;
  }

  public boolean isListeningToChanges() {
    return isListeningToChanges;
  }

  public void setListeningToChanges(boolean isListeningToChanges) {
    this.isListeningToChanges = isListeningToChanges;
  }

  /**
   * Lists regular pages that can be transparent as "i," entries after a leading space. Covers and
   * the spine collapse into a single "0," prefix. For example, transparent pages 3 and 5 plus a
   * cover give "0, 3,5,".
   */
  public String getTransparencyPagesList() {
    String result = " ";
    boolean coverCanbeTranparent = false;
    for (int i = 0; i < getPageCount(); i++) {
      EditorPage page = getPage(i);
      if (page.canBeTranparent()) {
        if (page.isCover() || page.isSpine()) {
          coverCanbeTranparent = true;
        } else {
          result += "" + i + ",";
        }
      }
    }
    if(coverCanbeTranparent) {
      result = "0,"+ result;
    }
    return result;
  }

  /**
   * Builds XML fragments for the counters, the listed background content and the unit and theme
   * info, joined in that order. No enclosing root element is added.
   */
  public String getBookInfoAsXML() {
    StringBuffer otherInfo = new StringBuffer();
    StringBuffer counters = new StringBuffer();
    StringBuffer usedContent = new StringBuffer();

    otherInfo.append("<kodak:UnitsOfMeasure>");
    otherInfo.append(getBook().getType().getUnits() == BookType.METRIC_UNITS ? "Metric-mm" : "US-Inch");
    otherInfo.append("</kodak:UnitsOfMeasure>");

    otherInfo.append("<kodak:Theme>");
    // A missing theme name becomes "none" before escaping.
    String theme = window.getBook().getThemeName() == null ? "none" : window.getBook().getThemeName();
    otherInfo.append(escapeXml(theme));
    otherInfo.append("</kodak:Theme>");

    counters.append("<kodak:Counters counterType=\"userImages\">");
    counters.append(countUserPictures());
    counters.append("</kodak:Counters>");

    Set<File> backgrounds = getBackgroundFiles();
    int userBkgCount = 0;
    // Backgrounds stored under the user data root are listed by name. All others are only counted
    // in userBackgrounds.
    for (File file: backgrounds) {
        if (BridevikUtils.owns(file, new File(ContentDef.getUserDataRoot()))) {
            usedContent.append("<kodak:UsedContent contentType=\"background\">");
            usedContent.append(escapeXml(file.getName()));
            usedContent.append("</kodak:UsedContent>");
        } else {
            userBkgCount++;            
        }
    }
    
    counters.append("<kodak:Counters counterType=\"userBackgrounds\">");
    counters.append("" + userBkgCount);
    counters.append("</kodak:Counters>");

    counters.append("<kodak:Counters counterType=\"textboxes\">");
    counters.append(countCaptions());
    counters.append("</kodak:Counters>");

    counters.append("<kodak:Counters counterType=\"dropshadow\">");
    counters.append(getDropShadowCount());
    counters.append("</kodak:Counters>");


    counters.append("<kodak:Counters counterType=\"imageOptimize\">");
    counters.append(getEnhancedImagesCount());
    counters.append("</kodak:Counters>");

    return counters.toString() + usedContent.toString() + otherInfo.toString();
  }

  /**
   * Escapes the XML special characters of a text value
   */
  private static String escapeXml(String text) {
    // Null passes through unchanged.
    if (text == null) {
      return null;
    }
    // The ampersand must be replaced first, or the entities added by later replacements would be
    // escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
    return text.replace("&", "&amp;")
               .replace("<", "&lt;")
               .replace(">", "&gt;")
               .replace("\"", "&quot;")
               .replace("'", "&apos;");
  }

  public MainWindow getWindow() {
    return window;
  }
  
  public BookModel getBookModel() {
    return model;
  }

  public void setBookModel(BookModel model) {
    this.model = model;
  }
}
