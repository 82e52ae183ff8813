/*
 * A Swing component that shows a book's pages in the editor and forwards mouse, wheel and
 * drag-and-drop input to the displayed page under the pointer. Page layout is delegated to a
 * BookViewDisplay, chosen from the user's preferred view type and replaced in switchViewType. Book
 * sizes captured by loadBookView feed configurePageView, which sizes each page and gives it the
 * display's transform. Pointer coordinates are shifted from this view's space into the hit page's
 * space before forwarding. The currentHandler field records the page last entered, which keeps
 * enter and exit calls paired. Drags show a floating picture preview on a glass pane.
 */
package com.bridevik.photobook.editor.book;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.uipanel.commands.MouseCommand;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.border.system.MarqueeBorder;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.ui.common.BookViewDropShadow;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.swing.glassPanes.PictureHelpGlassPane;
import com.bridevik.swing.glassPanes.PuctureGlasspaneHandler;
import com.bridevik.ui.Defaults;
import com.bridevik.ui.Thumbnailable;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class BookView extends BookViewDropShadow 
implements EditorView, MouseMotionListener, MouseListener, MouseWheelListener, PuctureGlasspaneHandler {
	/**
	 * Border colour for selected elements, read once from the defaults when the class loads.
	 */
	public static final Color kDefaultSelectionColor = Defaults.getDefaultElementBorderColor();
	
	/**
	 * Values for viewType. loadViewType reads one of them from user preferences, and init and
	 * switchViewType choose a display class from it.
	 */
	public static final int SINGLE_PAGE_VIEW = 0;
	public static final int SPREAD_PAGE_VIEW = 1;
	public static final int SPINE_VIEW = 2;
	
	/**
	 * The value set here is overwritten in init by the stored preference.
	 */
	private int viewType = SPREAD_PAGE_VIEW;
	
	/**
	 * Copied from the book type on load and reset to 0 by clearBook.
	 */
	private int bookOrientation = 0;
	
	/**
	 * The corrected sizes are used for inner pages and the plain type sizes for the cover. They
	 * are in book units and go through SizeCalculator.translateToScreen before becoming pixels.
	 */
	private float bookWidth;
	private float bookHeight;
	private float coverWidth;
	private float coverHeight;
	
	/**
	 * initSystemBorders sets defaultBorder to null, and configurePageView puts that border on
	 * every page. selectedBorder is built there from the computed thickness.
	 */
	private Border defaultBorder;
	private Border selectedBorder;
	
	/**
	 * Supplies the pages, the current page number and the window and UI context used throughout.
	 */
	protected PageContainer editor;
	/**
	 * The active layout strategy. It listens for resizes of this view and for property changes on
	 * the editors panel, so it must be unregistered before it is replaced.
	 */
	protected BookViewDisplay viewDisplay;
	protected BookViewDisplay spineViewDisplay = null;

	/**
	 * The page the pointer or an internal drag last entered. The mouse handlers and
	 * internalDragOverStart share it to send exits and to route releases.
	 */
	private EditorPage currentHandler = null;
	
	/**
	 * editor must be assigned before init, because init reaches the window and UI context through
	 * it.
	 */
	public BookView(PageContainer editor) {
		super();
		this.editor = editor;
		
		init();
	}

	public void init() {
		// With no layout manager, child pages keep whatever bounds are set on them.
		setLayout(null);
		
		setOpaque(false);
		
		// Reading the preference also pushes the show-bleed flag into the UI context.
		viewType = loadViewType();
		
		switch(viewType) {
		case SINGLE_PAGE_VIEW:
			viewDisplay = new PageBookViewDisplay(this, editor);
			break;
		case SPREAD_PAGE_VIEW:
			viewDisplay = new SpreadBookViewDisplay(this, editor);
			break;
		case SPINE_VIEW:
			// to be added			
			break;
		}
		
		// Lets the display re-lay out pages when this view is resized or the editors panel fires a
		// property change.
		addComponentListener(viewDisplay);
		editor.getWindow().getUIContext().getEditorsPanel().addPropertyChangeListener(viewDisplay);
		
		// This view receives all pointer input itself and forwards it to pages through getHandler.
		addMouseMotionListener(this);
		addMouseListener(this);
		addMouseWheelListener(this);
		
		setDropTarget();
		setNavigationType();
	}

	private int loadViewType() {
		UserPrefs prefs = Environment.getUserPreferences();
		editor.getWindow().getUIContext().setShowBleed(prefs.isShowBleed());
		return prefs.getBookDisplayType();
	}
	
	/**
	 * Replaces the display while keeping the same first page. A value equal to the current type
	 * does nothing, and a value outside the three constants throws IllegalArgumentException.
	 */
	public void switchViewType(int newViewType) {
        if (newViewType == SINGLE_PAGE_VIEW || newViewType == SPREAD_PAGE_VIEW
        	|| newViewType == SPINE_VIEW) {
            // only do something if the view type is different
            if (newViewType != viewType) {
            	viewType = newViewType;
            	
            	// The old display's listeners are removed before cleanup, so it no longer reacts
            	// to resizes or panel changes.
            	removeComponentListener(viewDisplay);
        		editor.getWindow().getUIContext().getEditorsPanel().removePropertyChangeListener(viewDisplay);
        		
            	// The first page is carried from the old display to the new one, so it is read
            	// before cleanup.
            	int bookStart = viewDisplay.getBookStart();
            	
            	viewDisplay.cleanup();
	            switch(viewType) {
	    		case SINGLE_PAGE_VIEW:
	    			viewDisplay = new PageBookViewDisplay(this, editor);
	    			break;
	    		case SPREAD_PAGE_VIEW:
	    			viewDisplay = new SpreadBookViewDisplay(this, editor);
	    			break;
	    		case SPINE_VIEW:
	    			// TODO: write me
	    			break;
	    		}
            	// The new display gets the carried first page before init and the transform
            	// adjustment run.
            	viewDisplay.setBookStart(bookStart);
            	viewDisplay.init();
            	viewDisplay.adjustPageTransforms();

        		addComponentListener(viewDisplay);
            	editor.getWindow().getUIContext().getEditorsPanel().addPropertyChangeListener(viewDisplay);
            	
            	// Redraws the editor's current page in the new layout.
            	showPage(editor.getCurrentPageNumber());
            	
            	// The navigation step follows the new type.
            	setNavigationType();
            }
        } else {
            throw new IllegalArgumentException("Invalid vew setting: " + newViewType);
        }
    }
	
	/**
	 * Installs this view as the visible editor view in the editors panel.
	 */
	public void displayView() {
		editor.getWindow().getUIContext().getEditorsPanel().setEditorView(this);
	}

	/**
	 * Must run before any configurePageView call, because that method reads the sizes captured
	 * here. Builds the borders and marquee, takes the first page from the book type, then lays
	 * out.
	 */
	public void loadBookView(Book book) {
	    bookOrientation = book.getType().getOrientation();
		bookWidth = book.getType().getCorrectedWidth();
		bookHeight = book.getType().getCorrectedHeight();
		coverWidth = book.getType().getWidth();
		coverHeight = book.getType().getHeight();
		
		initSystemBorders(book);
		
		viewDisplay.setBookStart(book.getType().getBookStart());

		viewDisplay.adjustDisplay();
		
	}
	
    /**
     * Refreshes the sizes and layout only. The borders, marquee and first page set by loadBookView
     * are left unchanged.
     */
    public void reloadBookView(Book book) {
             
        bookOrientation = book.getType().getOrientation();
        bookWidth = book.getType().getCorrectedWidth();
        bookHeight = book.getType().getCorrectedHeight();
        coverWidth = book.getType().getWidth();
        coverHeight = book.getType().getHeight();
        
        viewDisplay.adjustDisplay();
    }

	public void finalizeBookLoad() {
		viewDisplay.adjustDisplay();
		
		repaint();
	}
	
	private void setNavigationType() {
        // In single-page view navigation moves one page at a time. In any other view it moves two,
        // one spread.
        int step = (viewType == SINGLE_PAGE_VIEW ? 1 : 2);

        editor.getWindow().getUIContext().getCommonUIContext()
        	.getNavigationController().setStep(step);
	}
	
	
	/**
	 * Base books keep a selection thickness of 3 and a marquee thickness of 5. Other types scale
	 * them. For example, scale 0.8 gives 2 and 2, scale 1.5 gives 4 and 8, and exactly 1.0 keeps 3
	 * and 5.
	 */
	private void initSystemBorders(Book book) {
		defaultBorder = null;
		
		int defaultSelectionThickness = 3;
		
		int selectionThickness = defaultSelectionThickness;
		int marqueeThickness = 5;
		
		if (book.getType().getType() != BookType.BASE) {
			// Handle the non standard books here
			
			float scale = book.getType().getScale();
			
			if (scale < 1.0) {
				selectionThickness = defaultSelectionThickness - 1;
				marqueeThickness = marqueeThickness - 3;
			} else if (scale > 1.0) {
				selectionThickness = defaultSelectionThickness + 1;
				marqueeThickness = marqueeThickness + 3;
			}
			
		}
		
		selectedBorder = BorderFactory.createLineBorder(kDefaultSelectionColor, 
						selectionThickness);

		// The marquee is handed to the UI context and not kept by this view.
		MarqueeBorder marquee = new MarqueeBorder();
		marquee.setThickness(marqueeThickness);
	
		editor.getWindow().getUIContext().registerMarquee(marquee);
	}

    /**
     * Revalidates the desktop first so that getSize reflects pending layout. It then removes a 32
     * px margin from each side: 800x600 becomes 768x568, and a view 20 px wide yields -12.
     */
    protected Dimension calcViewRawSize() {
        editor.getWindow().getUIContext().getDesktop().revalidate();
        Dimension size = getSize();
        int offset = 32;
        int totalW = size.width - offset;
        int totalH = size.height - offset;

        return new Dimension(totalW, totalH);
    }

    /**
     * Uses the uncorrected cover size and the display's cover transform.
     */
    public void configureCoverView(EditorPage panel) {
        configurePageView(panel, new Dimension(
            SizeCalculator.translateToScreen(coverWidth),
            SizeCalculator.translateToScreen(coverHeight)), true);
    }

    /**
     * Uses the corrected page size and the display's regular transform.
     */
    public void configurePageView(EditorPage panel) {
        configurePageView(panel, new Dimension(
            SizeCalculator.translateToScreen(getBookWidth()),
        	SizeCalculator.translateToScreen(getBookHeight())), false);
    }

    /**
     * Gives the page the same pixel size as its current, preferred and non-zoom size. It then
     * applies the default border, the transform selected by isCover and the grid from the grid
     * controller.
     */
    public void configurePageView(EditorPage panel, Dimension pageDimension, boolean isCover) {
        int pageWidth = pageDimension.width;
        int pageHeight = pageDimension.height;

        panel.setSize(pageWidth, pageHeight);
        panel.setPreferredSize(new Dimension(pageWidth, pageHeight));
        panel.setNonZoomSize(pageWidth, pageHeight);
        panel.setBorder(defaultBorder);
        
        AffineTransform t = isCover ? 
                viewDisplay.getCoverTransform() :
                viewDisplay.getTransform();

        panel.setTransform(t);
 
        panel.setGrid(editor.getWindow().getUIContext().getGridController().getGrid());
    }

    /**
     * Sized like a normal page but drawn with no border, background or opaque fill, so whatever
     * lies behind shows through.
     */
    protected void configureBookEnds(EditorPage panel) {
        configurePageView(panel);
        panel.setBorder(null);
        panel.setBackground(null);
        panel.setDrawOpaque(false);
    }

    /**
     * Sized like a normal page but painted opaque white with no border.
     */
    protected void configureCoverReverse(EditorPage panel) {
        configurePageView(panel);
        
        panel.setBorder(null);
        panel.setOpaque(true);
        panel.setBackground(Color.white);
    }

    /**
     * Removes every child and the subject and resets the orientation. The stored book sizes are
     * left in place.
     */
    public void clearBook() {
        removeAll();
		removeSubject();
        bookOrientation = 0;
    }

    public void clearPage(int pageNum) {
        EditorPage panel = editor.getPage(pageNum);
        panel.clear();
        
        repaint();
    }

    public void clearPage(EditorPage panel) {
        panel.clear();
        repaint();
    }

	/**
	 * Any exception from removeAll is logged, and the repaint still happens.
	 */
	private void clearSpread() {
		try {
			removeAll();
		} catch (Exception e) {
			Debug.debug(e);
		}
		repaint();		
	}

    /**
     * The visible page bounds become the subject passed to the superclass.
     */
    public void refresh() {
        setSubject(viewDisplay.getVisiblePageBounds());
    	repaint();
    }

    public void recalculate() {
        viewDisplay.adjustDisplay();
    }

	/**
	 * Children are removed first so the display can add the pages for the new page or spread. The
	 * subject bounds are then updated to match.
	 */
	public void showPage(int pageNumber) {
		clearSpread();

		viewDisplay.showPage(pageNumber);
		
		setSubject(viewDisplay.getVisiblePageBounds());
		repaint();
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Changes only the field and leaves the current display in place. switchViewType is what
	 * rebuilds the display.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public float getBookWidth() {
		return bookWidth;
	}

	public float getBookHeight() {
		return bookHeight;
	}
	
	protected int getBookOrientation() {
		return bookOrientation;
	}
	
    /**
     * Only the current page's selection is returned.
     */
    public Vector getSelectedObjects() {
        return editor.getCurrentPage().getSelectedItems();
    }

    public Border getDefaultBorder() {
        return defaultBorder;
    }

    public Border getSelectedBorder() {
        return selectedBorder;
    }

    /**
     * Returns the first displayed page that is an event handler and contains the point. The point
     * is shifted in place into page coordinates and shifted back on a miss. For example, a page at
     * (100,50) tests (130,70) as (30,20). On a hit the point stays shifted, which is why callers
     * pass a copy. Any exception gives null.
     */
    protected EditorPage getHandler(Point mouseLocation) {
        try {
	        if (viewDisplay != null) {
	            EditorPage[] pages = viewDisplay.getDisplayedPages();
	        	for (int i = 0; i < pages.length; i++) {
	        		if (pages[i] != null && pages[i].isEventHandler()) {
	                    // First translate the coordinates ...
	        			Point offset = pages[i].getBounds().getLocation();
	        			mouseLocation.translate(-offset.x, -offset.y);
	        			
	        			// ... Then see if the mouse is in the handler boundary
	                    if (pages[i].mouseInside(mouseLocation)) {
	                        return pages[i];
	                    } else {
	                    	// else return the coordinates back.
		        			mouseLocation.translate(offset.x, offset.y);	                    	
	                    }
	        		}
	        	}
	        }
	        return null;
        } catch(Exception e) {
        	return null;
        }
    }

    protected EditorPage getHandler(DropTargetDragEvent evt) {
    	return getHandler(new Point(evt.getLocation()));
    }

    /**
     * Copies the drag event with its location made page-relative. For example, (150,40) over a
     * page at (100,0) becomes (50,40). Context and actions are kept.
     */
    protected DropTargetDragEvent getDropTargetDragEvent(DropTargetDragEvent evt, EditorPage terget) {
    	Point mousePoint = evt.getLocation();
    	Point location = terget.getLocation();
    	return new DropTargetDragEvent(evt.getDropTargetContext(), 
    			new Point(mousePoint.x - location.x, mousePoint.y - location.y), 
    			evt.getDropAction(), evt.getSourceActions());
    }

    /**
     * Holds the help pane between showHelpGlassPane and hideelpGlassPane.
     */
    PictureHelpGlassPane helpPane = null;
    
    public void showHelpGlassPane(File file) {
    	helpPane = new PictureHelpGlassPane(file);
    	GlassPaneManager.showGlassPane(editor.getWindow().getWindow(), helpPane);
    }
    
    public void hideelpGlassPane() {
    	GlassPaneManager.hideGlassPane(editor.getWindow().getWindow(), helpPane);
    	helpPane = null;
    }
    
    /* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.EditorView#getAsComponent()
	 */
	public JComponent getAsComponent() {
		return this;
	}

    public PictureGlassPane getPictureGlassPane(){
    	return glassPane;
    }
    
    /**
     * When set, drags and releases go to this command instead of to pages. Registering null
     * restores page routing.
     */
    MouseCommand tempDragHandler = null;
    
    public void registerMouseCommandHandler(MouseCommand handler) {
    	tempDragHandler = handler;
    }

    /**
     * The preview pane currently shown, or null.
     */
    PictureGlassPane glassPane = null;
    
    /**
     * A location of (0,0) is passed through unconverted. Every other location is converted from
     * this view's coordinates into the glassPane field's space.
     */
    public void showPictureGlassPane(BufferedImage[] img, Point[] locs, Dimension size) {  	
    	Point[] nlocs = new Point[locs.length];
    	for(int i=0; i < locs.length; i++) {
    		if(locs[i].x==0 && locs[i].y==0) {
    			nlocs[i] = locs[i];
    		}else {
    			nlocs[i] = SwingUtilities.convertPoint(BookView.this, locs[i].x, locs[i].y, glassPane);
    		}	
    	}

    	glassPane = new PictureGlassPane(img, nlocs, size);
    	GlassPaneManager.showGlassPane(editor.getWindow().getWindow(), glassPane);
    }

    /**
     * A File is loaded as a 72x72 image and rotated, using the rotation carried by a RotatedFile
     * or else the cached metadata. A Thumbnailable gives its thumbnail and a BufferedImage is used
     * as is. Any other object shows nothing.
     */
    public void showPictureGlassPane(Object o) {
		BufferedImage image=null;
		if  (o instanceof File) {
			image = MemoryManager.getImageLoader().loadImage((File)o, new Dimension(72,72));

			int rotattion;
			if (o instanceof RotatedFile) {
				rotattion = ((RotatedFile)o).getRotation();
			} else {
				rotattion = MemoryManager.getImageMetadataCache().getRotation((File)o);
			}
			image=BaseImageTransforms.RotateImage(image, rotattion);				

		} else if  (o instanceof Thumbnailable) {
			image = ((Thumbnailable) o).getThumbnail();
		} else if  (o instanceof BufferedImage) {
			image = (BufferedImage) o;
		}
		if(image!=null) {	
			BufferedImage img[] = {image};
			// A single image at (0,0), which the array overload leaves unconverted.
			Point[] locs = {
				new Point(0,0)
			};
			showPictureGlassPane(img, locs, new Dimension(72,72)) ;
		}
	}

    /**
     * Does nothing while no preview is shown. Otherwise each point is converted into the pane's
     * space.
     */
    public void updatePictureGlassPane(Point[] location){
		if(glassPane!=null) {
			Point nlocation[] = new Point[location.length];
			for(int i=0; i < location.length; i++) {
				nlocation[i] = SwingUtilities.convertPoint(BookView.this, location[i].x, location[i].y, glassPane);
			}
			glassPane.update(nlocation);
		}
	}

    public void updatePictureGlassPane(Point location){
		if(glassPane!=null){
			glassPane.update(SwingUtilities.convertPoint(BookView.this, location.x, location.y, glassPane));
		}
	}

    /**
     * Clearing the field turns later update calls into no-ops.
     */
    public void hidePictureGlassPane() {
    	GlassPaneManager.hideGlassPane(editor.getWindow().getWindow(), glassPane);
    	glassPane = null;
    }

    
    /**
     * Moves the preview, then tracks page entry for drags inside the application. Entering a page
     * sends it an enter, leaving sends an exit, and changing pages sends an exit followed by an
     * enter. Returns the current page's drag target at the page-relative point, or null when the
     * pointer is over no page.
     */
    public Object internalDragOverStart(Point location, Object obj){
    	
    	updatePictureGlassPane(location);

		Point mousePoint = location;
		EditorPage handler = getHandler(new Point(location));
        if ((currentHandler == null) && (handler == null)){
    		return null;
        } else if ((currentHandler == null) && (handler != null)){
            currentHandler = handler;
            mousePoint = new Point(location.x - currentHandler.getLocation().x, location.y - currentHandler.getLocation().y);
            currentHandler.handleDragEnter(mousePoint, obj);
        } else if ((currentHandler != null) && (handler == null)){
            currentHandler.handleDragExit();
            currentHandler = null;
        } else if ((currentHandler != null) && (handler != null)){
            // The point is computed against the old page, then recomputed if the page has changed.
            mousePoint = new Point(location.x - currentHandler.getLocation().x, location.y - currentHandler.getLocation().y);

        	if (currentHandler != handler) {
                currentHandler.handleDragExit();
                currentHandler = handler;
                mousePoint = new Point(location.x - currentHandler.getLocation().x, location.y - currentHandler.getLocation().y);
                currentHandler.handleDragEnter(mousePoint, obj);
            }
            currentHandler.handleDragOver(mousePoint, obj);
        }

        return (currentHandler == null) ? null : currentHandler.findDragTarget(mousePoint);
    }
    
    /**
     * Sends a final exit to any page still entered and forgets it.
     */
    public void internalDragOverEnd(){
        if (currentHandler != null){
            currentHandler.handleDragExit();
            currentHandler = null;
        }
    }
    
    /**
     * Registers a copy-action drop target for drags from outside. Its activeHandler is separate
     * from currentHandler, so external drags do not disturb mouse routing.
     */
    protected void setDropTarget() {
    	new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener() {
            EditorPage activeHandler = null;
            
            public void dragEnter(DropTargetDragEvent evt) {
                activeHandler = null;
                // The preview is built from the dragged object, which EditorPage.getDragObject
                // extracts.
                showPictureGlassPane(EditorPage.getDragObject(evt));
            }
            
            public void dragOver(DropTargetDragEvent evt) {
            	updatePictureGlassPane(evt.getLocation());

                EditorPage handler = getHandler(new Point(evt.getLocation()));

                if ((activeHandler == null) && (handler == null)){
                    return;
                } else if ((activeHandler == null) && (handler != null)){
                    activeHandler = handler;
                    activeHandler.dragEnter(getDropTargetDragEvent(evt, activeHandler));
                } else if ((activeHandler != null) && (handler == null)){
                    // A DropTargetEvent has no location, so it is passed through as received.
                    activeHandler.dragExit(evt);
                    activeHandler = null;
                } else if ((activeHandler != null) && (handler != null)){
                    if (activeHandler != handler) {
                        activeHandler.dragExit(evt);
                        activeHandler = handler;
                        getDropTargetDragEvent(evt, activeHandler);
                        activeHandler.dragEnter(getDropTargetDragEvent(evt, activeHandler));
                    }
                    activeHandler.dragOver(getDropTargetDragEvent(evt, activeHandler));
                }
            }
            
            public void dragExit(DropTargetEvent evt) {
                if (activeHandler != null) {
                    activeHandler.dragExit(evt);
                }
                activeHandler = null;
                hidePictureGlassPane();
            }
            
            public void dropActionChanged(DropTargetDragEvent evt) {
                if (activeHandler != null) {
                    activeHandler.dropActionChanged(getDropTargetDragEvent(evt, activeHandler));
                }
            }
            
            public void drop(DropTargetDropEvent evt) {
                if (activeHandler != null) {
                    // Unlike the drag events, the drop event is passed on without translation.
                    activeHandler.drop(evt);
                    activeHandler = null;
                }
                // The preview is hidden after every drop, whether or not a page accepted it.
                hidePictureGlassPane();

            }
        });
    }
    
    protected EditorPage getHandler(MouseEvent e) {
    	return getHandler(new Point(e.getPoint()));
    }
    
    /**
     * Builds a new event whose source is the page and whose coordinates are page-relative. Time,
     * modifiers, click count, popup flag and button are copied.
     */
    protected MouseEvent getMouseEvent(MouseEvent e, EditorPage terget) {
    	Point mousePoint = e.getPoint();
    	Point location = terget.getLocation();
    	return new MouseEvent(terget, e.getID(), e.getWhen(), e.getModifiers(), 
    			mousePoint.x - location.x, mousePoint.y - location.y, e.getClickCount(), 
    			e.isPopupTrigger(), e.getButton());
    }

    /**
     * An empty hook called after clicks, presses, releases and drags are forwarded. A subclass can
     * override it.
     */
    public void updateWindow() {
    }

    /**
     * The wheel event is forwarded untranslated.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
    	EditorPage handler = getHandler(e);
    	if (handler != null) {
    		handler.mouseWheelMoved(e);
    	}
    }
    
    public void mouseClicked(MouseEvent e) {
    	EditorPage handler = getHandler(e);
    	if (handler != null) {
    		handler.mouseClicked(getMouseEvent(e, handler));
            // Clearing the handler makes the next mouseMoved send a fresh enter.
            currentHandler = null;
            updateWindow();
    	}
    }
    
    public void mouseEntered(MouseEvent e) {
    	EditorPage handler = getHandler(e);
    	if (handler != null) {
    		handler.mouseEntered(getMouseEvent(e, handler));
            currentHandler = handler;
    	}
    }
    
    public void mouseExited(MouseEvent e){
    	EditorPage handler = getHandler(e);

    	if (handler != null) {
    		handler.mouseExited(getMouseEvent(e, handler));
    	}
    }
    
    public void mousePressed(MouseEvent e) {
    	EditorPage handler = getHandler(e);

        if (handler != null) {
            handler.mousePressed(getMouseEvent(e, handler));
            updateWindow();
        }
    }
    
    public void mouseReleased(MouseEvent e){
    	// A registered command consumes the release and is not cleared here.
    	if (tempDragHandler != null) {
    		tempDragHandler.doIt();
    		
    	} else {
	        EditorPage handler = getHandler(e);

	        // The release goes to the page under the pointer only if it is the current page or the
	        // event is a popup trigger. Otherwise it goes to the current page, so a press started
	        // there still gets its release.
	        if (handler != null && ((currentHandler == handler) || e.isPopupTrigger())){
	            handler.mouseReleased(getMouseEvent(e, handler));
	            updateWindow();
	        } else if (currentHandler != null){
	            currentHandler.mouseReleased(getMouseEvent(e, currentHandler));
	            updateWindow();
	        }
    	}
    }
    
    public void mouseDragged(MouseEvent e){
    	
    	// The command receives the untranslated point.
    	if (tempDragHandler != null) {
    		tempDragHandler.mouseFeedback(e.getPoint());
    		
    	} else {
    
	    	EditorPage handler = getHandler(e);
	
	    	// The drag is forwarded only while the pointer stays over the current page. Crossing
	    	// into another page or onto empty space forwards nothing and leaves the handler
	    	// unchanged.
	    	if ((currentHandler == handler) && (handler != null)){
	            handler.mouseDragged(getMouseEvent(e, handler));
	            updateWindow();
	        } else if ((currentHandler == null) && (handler != null)){
	        } else if ((currentHandler != null) && (handler == null)){
	        } else if ((currentHandler == handler) && (handler == null)){
	    		
	    	} else if ((currentHandler != handler) && (handler != null)){
	    		if (currentHandler == null) {
	    		}
	        }
    	}
    }
    
    /**
     * Keeps enter and exit calls paired. For example, moving from page A to page B sends A an
     * exit, then sends B an enter and a move, and B becomes current.
     */
    public void mouseMoved(MouseEvent e){
    	EditorPage handler = getHandler(e);
    	
        if ((currentHandler == handler) && (handler != null)){
            handler.mouseMoved(getMouseEvent(e, handler));
        } else if ((currentHandler == null) && (handler != null)){
            currentHandler = handler;
            handler.mouseEntered(getMouseEvent(e, handler));
            handler.mouseMoved(getMouseEvent(e, handler));
        } else if ((currentHandler != null) && (handler == null)){
            currentHandler.mouseExited(getMouseEvent(e, currentHandler));
            currentHandler = null;    
        } else if ((currentHandler != handler) && (handler != null)){
    		if (currentHandler != null) {
                currentHandler.mouseExited(getMouseEvent(e, currentHandler));
                currentHandler = handler;
                handler.mouseEntered(getMouseEvent(e, handler));
                handler.mouseMoved(getMouseEvent(e, handler));
    		}
        }
    }

	@Override
	public void setToolTipText(String s) {
		super.setToolTipText(s);
	}

	/**
	 * These four getters delegate to the active display.
	 */
	public Dimension getActualSize() {
		return viewDisplay.getActualSize();
	}

	public Dimension getViewSize() {
		return viewDisplay.getViewSize();
	}

	public EditorPage[] getDisplayedPages() {
		return viewDisplay.getDisplayedPages();
	}

	public Rectangle getVisiblePageBounds() {
		return viewDisplay.getVisiblePageBounds();
	}
}
