package com.bridevik.photobook.editor.book;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.framework.uipanel.ClipboardProvider;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.DrawingItemMirrorManager;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.framework.uipanel.ImageDrawer;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.uipanel.SupportsUICommands;
import com.bridevik.framework.uipanel.commands.CropDragCommand;
import com.bridevik.framework.uipanel.commands.ZoomImageCommand;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.border.system.MarqueeBorder;
import com.bridevik.photobook.command.CaptionAddCommand;
import com.bridevik.photobook.command.PictureAddCommand;
import com.bridevik.photobook.command.ThemeApplyCommand;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.command.event.TemplateApplyEvent;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.BrowseBookPanel;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.photobook.ui.common.BookTemplateHandler;
import com.bridevik.photobook.ui.common.DragTarget;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemListener;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureDataContainer;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.validation.PageValidationEvent;
import com.bridevik.photobook.validation.ValidationListener;
import com.bridevik.porting.Porting;
import com.bridevik.swing.dlborders.ImageBorder;
import com.bridevik.swing.glassPanes.PuctureGlasspaneHandler;
import com.bridevik.swing.imagebrowse.ClipArt;
import com.bridevik.ui.Thumbnailable;
import com.bridevik.utils.BridevikUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Represents a page in the Creator application.
 *
 */
public class EditorPage extends BaseDrawingPanel
implements ComponentListener, ContainerListener, Thumbnailable,
DragTarget, BookItemSelectable {

	private static final long serialVersionUID = 1L;

	/**
	 * True only while loadPage runs; shouldMirror and addMirrors read this flag on the containing
	 * page so that items recreated from saved data do not spawn new mirrors.
	 */
	protected boolean pageLoading = false;

	/**
	 * The domain page currently loaded; null until loadPage, and getThumbnail, getBleedInsets,
	 * fireUndoEvent and the mouse handlers test it for null before use.
	 */
	protected Page page = null;
	/**
	 * Non-clipart picture items only; addPicture sends clipart to the separate clipart vector, so
	 * autofill, counting and file listing look at this vector and skip clipart.
	 */
	protected Vector<PictureImage> pictures = new Vector<PictureImage>();
	protected Vector<CaptionText> captions = new Vector<CaptionText>();
	protected Vector<PictureImage> clipart = new Vector<PictureImage>();
	/**
	 * backgroundImage and overlayImage are filled by setPictureBackground according to the image's
	 * isOverlay flag, and both are cleared together by removePictureBackground.
	 */
	protected PictureImage backgroundImage = null;
	protected PictureImage overlayImage = null;
	protected boolean isSpread = false;
	protected boolean isCover = false;
	/**
	 * Starts true, then setAttributesFromPage copies the page's value into it; while true, layout
	 * drops are refused by accepts and supportsMirror refuses mirror targets.
	 */
	protected boolean isLayoutLocked = true;
	/**
	 * Controls whether file drops are accepted, whether the background may be moved, and (through
	 * setBackgroundImage) whether the background wrapper gets its size and position locked.
	 */
	protected boolean isBackgroundRemovable = true;
	protected BookTemplateHandler bookTemplateHandler = null;
	/**
	 * Set when pictures or captions are created or added, cleared when the page empties; the
	 * public pageHasLayout() method does not read this field and counts editable pictures instead.
	 */
	protected boolean pageHasLayout = false;
	protected Vector changeListeners = new Vector();
	protected ValidationListener validationListener = null;
	/**
	 * internalCommandHandler holds the real command handler while recording is paused, and
	 * commandRecordingStopped tells startInternalCommandRecording whether it has a handler to
	 * restore.
	 */
	protected CommandHandler internalCommandHandler = null;
	protected boolean commandRecordingStopped = false;
	/**
	 * Set to true by fireStateChanged and by the thumbnail render; callers read and reset it
	 * through hasChanged and setHasChanged.
	 */
	protected boolean hasChanged = true;

	protected DropTarget dropTarget;
	/**
	 * The shared marquee border taken from the window's UI context; it is lent to whichever target
	 * is highlighted, and that target's own border is parked in savedBorder.
	 */
	protected MarqueeBorder dragTargetBorder;
	protected Border savedBorder;

	/**
	 * dragTarget is the target now showing the marquee; selectedTarget is the target chosen at
	 * drop time, and completeDrop resets it to null.
	 */
	protected DragTarget dragTarget;
	protected DragTarget selectedTarget;
	/**
	 * The item under the pointer from the last mouse event; mouseMoved compares against it to
	 * refresh the status bar only when the hovered element changes.
	 */
	protected JComponent pageElementAtMouse;
	protected Vector bookItemListeners = new Vector();
	protected StatusBar status;
	/**
	 * Snapshot of child components made by copy() and re-added by restore(); clear and clearLayout
	 * empty it when it exists.
	 */
	protected Vector internalComponents;

	/**
	 * Shadow strips shared by all instances: the plain images are loaded once by the static
	 * initializer, and the Full variants are built lazily by getFullSpine by tiling to page
	 * height.
	 */
	protected static BufferedImage leftSpine = null;
	protected static BufferedImage rightSpine = null;
	protected static BufferedImage leftSpineFull = null;
	protected static BufferedImage rightSpineFull = null;

	protected MainWindow window = null;

	private final Insets zeroInsets = new Insets(0, 0, 0, 0);
	/**
	 * Bleed margins computed by setAttributesFromPage for this page's side; getBleedInsets returns
	 * them instead of zeroInsets when bleed is shown.
	 */
	private Insets pageBleedInsets = new Insets(0, 0, 0, 0);


	/**
	 * Constructor for a top-level page: after base setup it removes itself from its own mouse and
	 * mouse-motion listener lists, and it creates a drop target that setDropTarget leaves inactive
	 * until enableDnD is called.
	 */
	public EditorPage(JFrame parentFrame, Rectangle bounds, boolean sizeFixed,
			boolean eventHandler, int bleedExtra,
			MainWindow window) {
		super(parentFrame,bounds,sizeFixed,eventHandler,bleedExtra);

		this.window = window;

		setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		setOpaque(false);
		setForceProportionalScaling(true);
		allowMultipleSelection(true);
		status = window.getUIContext().getStatusBar();

		addContainerListener(this);

		removeMouseListener(this);
		removeMouseMotionListener(this);
		setDropTarget();
	}

	/**
	 * Constructor used by createNewDrawingPanel for item wrappers; it sets no window and creates
	 * no drop target, so createNewDrawingPanel assigns the window right after construction.
	 */
	public EditorPage(Rectangle r, JComponent component){
		super(r, component);
		setGrid(new Grid());
		setForceProportionalScaling(true);
		allowMultipleSelection(true);
		removeMouseListener(this);
		removeMouseMotionListener(this);
	}

	/**
	 * Requires that setDropTarget created the drop target, which happens only through the first
	 * constructor with a non-null window; otherwise dropTarget is null here.
	 */
	public void enableDnD() {
		dropTarget.setActive(true);
	}

	public void disableDnD() {
		dropTarget.setActive(false);
	}

	public DropTarget getDropTarget() {
		return dropTarget;
	}


	public void dragEnter(DropTargetDragEvent evt) {
		handleDragEnter(evt);
	}


	public void dragOver(DropTargetDragEvent evt) {
		handleDragOver(evt);
	}

	public void dragExit(DropTargetEvent evt) {
		handleDragExit(evt);
	}


	public void dropActionChanged(DropTargetDragEvent evt) {
		hideMarquee();
	}


	/**
	 * Drop entry point for this page used as a DragTarget: the copy action is accepted first, then
	 * the object is delivered only if the highlighted target accepts it; the dropped object is
	 * read from the transferable again on each call, and a target that is a drawing item gets its
	 * containing panel selected after the page selection is cleared.
	 */
	public void drop(DropTargetDropEvent evt) {
		evt.acceptDrop(DnDConstants.ACTION_COPY); //the user dropped onto the drag target
		if (dragTarget != null) {
			if (dragTarget.accepts(getDropObject(evt))) {
				selectedTarget = dragTarget.getTarget();
				hideMarquee();
				if (selectedTarget != null) {
					selectedTarget.accept(getDropObject(evt), evt.getLocation());
				}

				deselectItems();
				if (selectedTarget instanceof BaseDrawingItem){
					BaseDrawingPanel p = ((BaseDrawingItem)selectedTarget).getContaingPanel();
					if (p != null) {
						p.setSelect(true);
					}
				}

				completeDrop(evt);
				return;
			}
		}
		// Reached when nothing is highlighted or the highlighted target rejects the object, so the
		// drop is reported as failed and no notifications fire.
		evt.dropComplete(false);
	}

	/**
	 * Installs a listener that differs from the public DragTarget methods: dragOver is handled
	 * only while the pointer is inside the panel, and drop delivers to whatever target is
	 * highlighted without a second accepts check.
	 */
	protected void setDropTarget() {
		if (window != null) {
			dragTargetBorder = window.getUIContext().getMarquee();
			dropTarget = new DropTarget(this,DnDConstants.ACTION_COPY,
					new DropTargetListener() {

				public void dragEnter(DropTargetDragEvent evt) {
					handleDragEnter(evt);
				}

				public void dragOver(DropTargetDragEvent evt) {
					if (mouseInside(evt.getLocation())) {
						handleDragOver(evt);
					}
				}

				public void dragExit(DropTargetEvent evt) {
					handleDragExit(evt);
				}

				public void dropActionChanged(DropTargetDragEvent evt) {
					hideMarquee();
				}

				public void drop(DropTargetDropEvent evt) {
					// With no highlighted target, selectedTarget keeps its previous value, which
					// completeDrop has reset to null, so normally nothing receives the object and
					// the drop still completes.
					if (dragTarget != null) {
						selectedTarget = dragTarget.getTarget();
					}

					hideMarquee();
					evt.acceptDrop(DnDConstants.ACTION_COPY); //the user dropped onto the drag target
					if (selectedTarget != null) {
						selectedTarget.accept(getDropObject(evt), evt.getLocation());
					}

					completeDrop(evt);
				}
			});

			disableDnD();
		}
	}

	public void handleDragEnter(DropTargetDragEvent evt) {
		handleDragEnter(evt.getLocation(), getDragObject(evt));
	}

	/**
	 * Because && binds tighter than ||, the whole page becomes the target for a
	 * background-thumbnail file or for a non-file object this page accepts; any other file, such
	 * as a photo, goes to the item under the pointer. For example, a dropped layout highlights the
	 * page, while a photo over a frame highlights that frame.
	 */
	public void handleDragEnter(Point location, Object o) {
		DragTarget target = (o instanceof File) &&
		DropImageHandler.isBackgroundThumbnail((File)o) || !(o instanceof File) && accepts(o)
		? this : findDragTarget(location);

		if (target != null && target.accepts(o)) {
			// The previous highlight is hidden first so its saved border is restored before
			// showMarquee overwrites savedBorder with the new target's border.
			hideMarquee();
			showMarquee(target);
		}
		else {
			hideMarquee();
		}
	}

	private void handleDragOver(DropTargetDragEvent evt) {
		handleDragOver(evt.getLocation(), getDragObject(evt));
	}

	/**
	 * Hit-tests on every motion event but re-runs the enter logic only when the target under the
	 * pointer changes, so the marquee is not restarted on each move.
	 */
	public void handleDragOver(Point location, Object o) {

		//Retrieve the new drag target
		DragTarget target = findDragTarget(location);

		//if the target is not the same as the previous drag target
		//then show a marquee
		if (target != dragTarget) {
			handleDragEnter(location, o);
		}
	}

	private void handleDragExit(DropTargetEvent evt) {
		handleDragExit();
	}

	public void handleDragExit() {
		hideMarquee();
	}

	/**
	 * Order matters: the target's own border is saved before the marquee replaces it, and the
	 * animation is started at the current zoom scale so the dashes match the view.
	 */
	public void showMarquee(DragTarget target) {
		savedBorder = target.getBorder();
		target.setBorder(dragTargetBorder);
		dragTargetBorder.startMarquee(getScaleValue());
		dragTarget = target;
	}

	/**
	 * Can be called with nothing highlighted; the marquee is stopped, and a border is restored and
	 * the panel repainted only when a target was highlighted.
	 */
	public void hideMarquee() {
		dragTargetBorder.stopMarquee();
		if (dragTarget != null) {
			dragTarget.setBorder(savedBorder);
			repaint();
		}

		savedBorder = null;
		dragTarget = null;
	}

	/**
	 * Helper method to extract the object dragged over the drop component
	 * during a drag gesture, only return the first object off the list
	 *
	 * @param event    the <code>DropTargetDragEvent</code> to retrieve
	 *                 the object from
	 * @return the dragged object, or null
	 */
	public static Object getDragObject(DropTargetDragEvent event) {
		// Prefers the in-JVM object flavor and falls back to the platform file list. With the file
		// flavor an empty list becomes null, while with the local flavor an empty list is returned
		// as the list itself; any exception is logged and null is returned.
		Object result = null;
		Transferable trans = event.getTransferable();
		try {
			// if the transferable supports the local object reference data flavor
			// do that data transfer in memory instead of through the system
			if (trans.isDataFlavorSupported(new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType))) {
				//extract the data from the transferable
				result = trans.getTransferData(new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType));
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				}
			}
			//otherwise let's go get the data from the system
			else if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				result = trans.getTransferData(DataFlavor.javaFileListFlavor);
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				}
				else if (!(result instanceof File)) {
					result = null;
				}
			}
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error ("Error in PageEditPanel while getting drag object" , e);
		}

		return result;
	}

	/**
	 * Helper method to extract the object dropped onto the drop component
	 * during a drop gesture, only return the first object off the list
	 *
	 * @param event    the <code>DropTargetDropEvent</code> to retrieve
	 *                 the object from
	 * @return the dropped object, or null
	 */
	private Object getDropObject(DropTargetDropEvent event) {
		// Same extraction as getDragObject but for a drop event, so drag and drop see the same
		// first element of a multi-item transfer.
		Object result = null;
		Transferable trans = event.getTransferable();
		try {
			// if the transferable supports the local object reference data flavor
			// do that data transfer in memory instead of through the system
			if (trans.isDataFlavorSupported(new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType))) {
				//extract the data from the transferable
				result = trans.getTransferData(new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType));
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				}
			}
			//otherwise let's go get the data from the system
			else if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				result = trans.getTransferData(DataFlavor.javaFileListFlavor);
				if (result instanceof List && ((List)result).size() > 0) {
					result = ((List)result).get(0);
				}
				else if (!(result instanceof File)) {
					result = null;
				}
			}
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error ("Error in PageEditPanel while getting drop object" , e);
		}
		return result;
	}

	public DragTarget getTarget() {
		return this;
	}


	public void accept(Object obj) {
		accept(obj,null);
	}

	/**
	 * Rejects files whose parent directory is the texture thumbnail directory, so those files are
	 * not treated as photos, and accepts only types the imaging layer supports.
	 */
	private boolean supportedDropImageFile(File file) {
		boolean result = !file.getParentFile().equals(ContentManager.getInstance().
				getTexturesThumbnailDir()) && Imaging.isSupportedImageType(file);
		return result;
	}

	/**
	 * Sends the object to a handler by its type while internal command recording is paused; the
	 * finally block resumes recording and announces the selection even if a handler throws, and
	 * the exception is only logged.
	 */
	public void accept(Object obj, Point location) {
		stopInternalCommandRecording();
		try {
			if (obj instanceof File) {
				if (supportedDropImageFile((File)obj)) {
					DropImageHandler handler = new DropImageHandler
					((File)obj,this,location);
					handler.handleDrop();
				}
			}
			else if (obj instanceof PageLayout) {
				// Layouts are applied as if dropped at the page centre; for a 600×800 panel the
				// event carries the point (300, 400).
				Point localMouse = new Point(getSize().width/2,getSize().height/2);
				PageLayoutEvent e = new PageLayoutEvent (this, (PageLayout)obj, localMouse);
				window.getCommandContext().getPageLayoutCommand().actionPerformed(e);
			}
			else if (obj instanceof BookTemplateSummary) {
				TemplateApplyEvent e = new TemplateApplyEvent (bookTemplateHandler, (BookTemplateSummary)obj);
				window.getCommandContext().getTemplateApplyCommand().actionPerformed(e);
			}
			else if (obj instanceof BookTheme) {
				ThemeApplyCommand command = new ThemeApplyCommand(
						Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"),
						window);
				command.setTheme((BookTheme)obj);
				command.doIt();
			}
			else if (obj instanceof ClipArt) {
				// Clipart is accepted by accepts() regardless of lock, but it is only placed here
				// when the page's layout is unlocked, so on a locked page the drop completes with
				// no change.
				if (!page.isLayoutLocked()) {
					DropImageHandler handler = new DropImageHandler
					((ClipArt)obj,this,location);
					handler.handleDrop();
				}
			}
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error ("Error in PageEditPanel while accepting drop object" , e);
		}
		finally {
			startInternalCommandRecording();
			fireBookItemEvent();
		}
	}

	public void dropAction(DropTargetDropEvent evt) {

	}

	/**
	 * Marks the drop successful, then notifies change, validation and selection listeners, forces
	 * a reload of this page's images and repaints the whole drawing panel. PAGE_SELECTION is fired
	 * with an old value of -1 so it differs from any non-negative page number and the property
	 * change is not suppressed.
	 */
	public void completeDrop(DropTargetDropEvent evt) {
		evt.dropComplete(true);
		selectedTarget = null;

		fireStateChanged();
		fireValidationEvent();
		fireBookItemEvent();
		BaseImage.forceReload(getImages());
		getDrawingPanel().repaint();
		firePropertyChange("PAGE_SELECTION",-1,page.getNumber());

	}


	/**
	 * Files are accepted only when the background is removable, and layouts only on unlocked
	 * non-spine pages; templates, themes and clipart are accepted here unconditionally.
	 */
	public boolean accepts(Object o) {
		return o instanceof File && isBackgroundRemovable ||
		o instanceof PageLayout && !isLayoutLocked() && !isSpine() ||
		o instanceof BookTemplateSummary ||
		o instanceof BookTheme ||
		o instanceof ClipArt;
	}

	/**
	 * Overridden to grab main frames animation handler.
	 */
	protected PuctureGlasspaneHandler getFeedbackHandler() {
		return window.getUIContext().getBookEditor().getView();
	}


	/**
	 * Create a background image.
	 * @param bkg The page background
	 * @return The background image
	 */
	public PictureImage createPictureBackground(PageBackground bkg) {
		// A null background yields an empty PictureImage rather than null, so callers can pass the
		// result straight to setPictureBackground.
		PictureImage result = new PictureImage();
		if (bkg != null) {
			DataContainer dc = convertBackgroundFile(bkg);
			result = new PictureImage((PictureDataContainer)dc);
		}
		return result;
	}

	/**
	 * Overridden to handle spreads correctly.
	 */
	public ZoomImageCommand getZoomImageCommand(CommandHandler commandHandler, int step) {
		// A two-page spread zooms both backgrounds with the book's gutter offset, and the
		// three-member cover group zooms all three with no offset; any other member count returns
		// null.
		if (!isSpread) {
			return super.getZoomImageCommand(commandHandler, step);
		} else {
			ZoomImageCommand result = null;
			List<EditorPage> pages = getSpreadMembers(true);
			if (pages.size() == 2) {
				result = new ZoomImageCommand(commandHandler, pages.get(0).getBackgroundImage(), 
						pages.get(1).getBackgroundImage(), 
						step,
						window.getUIContext().getBookEditor().getBook().getType().getGutterOffset());
			} else if (pages.size() == 3) {
				result = new ZoomImageCommand(commandHandler, pages.get(0).getBackgroundImage(),
						pages.get(1).getBackgroundImage(), pages.get(2).getBackgroundImage(), 
						step, 0);
			}
			return result;
		}
	}

	/**
	 * Overridden to handle spread backgrounds.
	 */
	public CropDragCommand getCropDragCommand(CommandHandler commandHandler, MouseEventOwner currentMouseEventOwner) {
		CropDragCommand result = null;
		// Only a crop drag on the page itself (its owner is the top panel) of a spread page is
		// mirrored; the other spread members' backgrounds move with it, and this page's own
		// background is excluded because includeCurrent is false.
		if (currentMouseEventOwner.getOwner().isTopDrawingPanel() && isSpread) {
			List<EditorPage> pages = getSpreadMembers(false);
			BaseImage[] mirrors = new BaseImage [pages.size()];
			for (int i = 0; i < pages.size(); i++){
				mirrors[i] = pages.get(i).getBackgroundImage();
			}
			result = new CropDragCommand(commandHandler, currentMouseEventOwner, mirrors);
		} else {
			result = super.getCropDragCommand(commandHandler, currentMouseEventOwner);
		}
		return result;
	}

	/**
	 * Get a list of pages that are related to this one because they are part of
	 * a spread.
	 * @param includeCurrent Whether to include this one
	 * @return The list of pages
	 */
	public List<EditorPage> getSpreadMembers(boolean includeCurrent) {
		// With includeCurrent, the cover group is returned as front cover, spine, back cover
		// whichever of the three this is, and an interior spread is returned left page first. A
		// page without a spread partner (getSpreadMember returns -1) gives an empty list.
		List<EditorPage> pages = new ArrayList<EditorPage>();
		BookEditor editor = window.getUIContext().getBookEditor();
		switch (getPage().getNumber()) {
		case 0: //Back cover
			pages.add(editor.getPage(1000)); //Front cover
			pages.add(editor.getSpine());
			if (includeCurrent) {
				pages.add(this);
			}
			break;
		case 1000: //Front cover
			if (includeCurrent) {
				pages.add(this);
			}
			pages.add(editor.getSpine());
			pages.add(editor.getPage(0));
			break;
		case 1005: //Spine
			pages.add(editor.getPage(1000));
			if (includeCurrent) {
				pages.add(this);
			}
			pages.add(editor.getPage(0));
			break;
		default:
			int secondMember = editor.getSpreadMember(getPage().getNumber());
			if (secondMember != -1) {
				if (includeCurrent) {
					if (isLeftPage()) {
						pages.add(this);
						pages.add(editor.getPage(secondMember));
					} else {
						pages.add(editor.getPage(secondMember));
						pages.add(this);
					}
				} else {
					pages.add(editor.getPage(secondMember));
				}
			}

		}
		return pages;
	}

	/**
	 * Set the background image to appear aligned on the appropriate half on a spread.
	 * @return The amount by which the image was moved
	 */
	public int setBackgroundBeforeExport() {
		// Shifts a spread background by half the gutter minus one toward its half: a gutter offset
		// of 20 gives 9, so a left page moves +9 and a right page −9. The negated shift is
		// returned, so passing it to restoreBackgroundAfterExport moves the image back; non-spread
		// pages return 0.
		int offset = 0;
		if (getBackgroundImage() != null) {
			if (isSpread()) {
				int gutter = (getGutterOffset() >> 1) - 1;
				offset = isLeftPage() ? gutter : -gutter;
				BaseImage bg = getBackgroundImage();
				if (null != bg) {
					bg.moveImage(offset, 0);
				}
			}
		}
		return -offset;
	}

	/**
	 * Set the image back to its original location after a spread export.
	 * @param offset The amount by which the image is offset, found by calling setBackgroundBeforeExport()
	 */
	public void restoreBackgroundAfterExport(int offset) {
		// Moves the background by the given amount only on spread pages, so it must receive the
		// value returned by setBackgroundBeforeExport for the same page.
		if (getBackgroundImage() != null) {
			if (isSpread) {
				BaseImage bg = getBackgroundImage();
				if (null != bg) {
					bg.moveImage(offset, 0);
				}

			}
		}
	}


	/**
	 * Overridden to disallow background changes if background is not removable.
	 *
	 * @return boolean true if background is movable, false if not
	 */
	public boolean isBackgroundMovable() {
		return isBackgroundRemovable;
	}

	public boolean canAutoSetBackground() {
		return canAutoSetBackground(true);
	}


	/**
	 * Front and back covers of punch-out or fixed cover types refuse automatic backgrounds
	 * outright; other pages refuse when the background image is locked, when the background is not
	 * removable, or, if preserveUserBkg is set, when the current background is a user image.
	 */
	public boolean canAutoSetBackground(boolean preserveUserBkg) {
		boolean result = true;
		int coverType = window.getBook().getType().getCoverType().getType();
		if (((this.getPage().getType() == Page.FRONT_COVER) || (this.getPage().getType() == Page.BACK_COVER)) &&
				((coverType == CoverType.COVER_TYPE_PUNCHOUT) || (coverType == CoverType.COVER_TYPE_FIXED))) {
			result = false;
		}
		else {
			if (getPictureBackground() != null && getPictureBackground().isImageLocked()) {
				result = false;
			} else if (!isBackgroundRemovable()) {
				result = false;
			} else if (preserveUserBkg && getPictureBackground() != null && getPictureBackground().isUserImage()) {
				result = false;
			}
		}
		return result;
	}

	public void setPictureBackground(PageBackground bkg) {
		setPictureBackground(bkg, false);
	}

	public void setPictureBackground(PageBackground bkg, boolean infoIsSet) {
		// The overlay is applied after the base image because setting the base removes any
		// existing overlay; bkg must not be null here, since its overlay is read directly.
		setPictureBackground(createPictureBackground(bkg), infoIsSet);
		if (bkg.getOverlay() != null) {
			setPictureBackground(createPictureBackground(bkg.getOverlay()),
					infoIsSet);
		}
	}

	public void setPictureBackground(PictureImage image) {
		setPictureBackground(image, false);
		// Auto-correction is applied only in this single-argument overload, after the image is
		// installed, so loadPage and the spread re-application in setSpread do not enhance images.
		if(Environment.getUserPreferences().getAutoCorrect()){

			image.enhanceImage();
		}
	}

	public void setPictureBackground(PictureImage image, boolean infoIsSet) {
		// Spread, cover, spine and side flags are stamped on the image before installation, so the
		// base class places and draws it for its half of a spread.
		image.setBackgroundImage(true);
		image.setSpreadBackground(isSpread);
		image.setCover(isCover);
		image.setSpine(isSpine());

		if (isSpread){
			if (page != null && page.isRightPage()){
				image.setRightSpreadMember(true);
			}
			else{
				image.setRightSpreadMember(false);
			}
		}

		boolean pictureBackgroundIsClipart =
			ImageDrawer.isClipArt(image.getData().getImagePath());
		if (pictureBackgroundIsClipart) {
			image.setAsClipart();
		}

		//removeBackgroundOverlay
		if (overlayImage != null) {
			removeBackgroundOverlay(false);
		}

		image.getImageLocation();
		setBackgroundImage(image, infoIsSet);
		image.getImageLocation();

		// Overlays and base backgrounds are tracked in separate fields, so extractBackground can
		// write them back as a nested PageBackground pair.
		if (image.isOverlay()) {

			overlayImage = image;
		} else {

			backgroundImage = image;
		}

		fireStateChanged();
		fireValidationEvent();

		repaint();
	}


	public void setBackgroundImage(PictureImage bgImage, boolean infoIsSet) {
		// The base class receives true for its last flag only for non-overlay images, and the
		// background wrapper is then locked in size and position whenever the page's background is
		// not removable.
		super.setBackgroundImage(bgImage, infoIsSet, !bgImage.isOverlay());
		lockSizeAndPosition(!isBackgroundRemovable);
	}

	public void removePictureBackground(boolean notify) {
		// Clears the base-class background and both local fields; with notify false the page is
		// only repainted, which clear() uses to avoid firing events twice.
		setBackgroundImage(null);
		backgroundImage = null;
		if (overlayImage != null) {
			overlayImage = null;
		}
		if (notify) {
			fireStateChanged();
			fireValidationEvent();
		}
		repaint();
	}

	public void removePictureBackground() {
		removePictureBackground(true);
	}

	public void removeBackgroundOverlay(boolean notify) {
		super.removeBackgroundOverlay();
		overlayImage = null;
		if (notify) {
			fireStateChanged();
			fireValidationEvent();
		}
		repaint();
	}

	public void removeBackgroundOverlay() {
		removeBackgroundOverlay(true);
	}


	public PictureImage getPictureBackground() {
		return backgroundImage;
	}

	public PictureImage copyPictureBackground() {
		// Returns a clone so the caller can keep or reapply the background without aliasing the
		// live image; null when there is no background.
		PictureImage result = null;
		if (backgroundImage != null) {
			result = (PictureImage)backgroundImage.clone();
		}
		return result;
	}

	public PictureImage copyBackgroundOverlay() {
		PictureImage result = null;
		if (overlayImage != null) {
			result = (PictureImage)overlayImage.clone();
		}
		return result;
	}

	public PictureImage getOverlayImage() {
		return overlayImage;
	}

	public void loadPage(Page page) {
		// Order matters: page flags are copied before the background so spread and cover placement
		// use them, the background comes before its overlay, then pictures and captions are
		// created. Command recording is paused throughout, any Throwable is logged rather than
		// thrown, and pageLoading is cleared in finally.
		pageLoading = true;
		stopInternalCommandRecording();
		// pages that may not be edited get no event handling
		if (!page.isEditingAllowed()) {
			disableEventHandling();
		}

		try {
			this.page = page;
			setAttributesFromPage();

			//Load background
			PageBackground background = page.getBackground();
			if (background != null && background.getImage() != null) {
				// infoIsSet is true when the saved background carries an explicit image location,
				// so a stored crop is kept instead of the image being re-placed.
				setPictureBackground(createPictureBackground(background),background.getImageLocation() != null);
				if (background.getOverlay() != null) {
					setPictureBackground(createPictureBackground(background.getOverlay()),
							background.getOverlay().getImageLocation() != null);
				}
			}

			//Recreate and add each picture
			Vector<PagePicture> pics = page.getPictures();
			if (pics != null && !pics.isEmpty()){
				createPictures(pics);
				pageHasLayout = true;
			}

			//Recreate captions
			Vector<Caption> caps = page.getCaptions();
			if (caps != null && !caps.isEmpty()){
				createCaptions(caps);
				pageHasLayout = true;
			}

			deselectAll(null);
			// PAGE_LOADED is announced only for non-internal page types; the old value -1 makes
			// the change event differ from the page number.
			if (page.getType()!=Page.INTERNAL) {
				firePropertyChange("PAGE_LOADED",-1,page.getNumber());
			}

		} catch (Throwable t) {
			PhotoBookApp.getLogger().error ("Error occurred in loading page " , t);
		} finally {
			pageLoading = false;
			startInternalCommandRecording();
		}
	}

	public void loadPage(Page templatePage, Vector pictures) {
		loadPage(templatePage);
		// Fills the template's empty and editable frames from the given list without preserving
		// existing pictures.
		autoFillPictures(pictures, false);
	}

	/**
	 * Bleed insets use the cover bleed for covers and the spine, and the normal bleed otherwise.
	 * The bleed sits on top, bottom and the outer edge: with an inset of 9 a left page gets (9, 9,
	 * 9, 0) and a right page gets (9, 0, 9, 9), while the spine and pages with no side get top and
	 * bottom only.
	 */
	private void setAttributesFromPage() {
		if (page != null) {
			isCover = page.isCover();
			setSpread(page.isSpread());
			setLayoutLocked(page.isLayoutLocked());
			setBackgroundRemovable(page.isBackgroundRemovable());

			int inset = 0;
			if (isCover()||isSpine()) {
				inset = PrivateLabelManager.getCoverBleedValue();
			}else {
				inset = PrivateLabelManager.getBleedValue();
			}

			if (isSpine()) {
				this.pageBleedInsets = new Insets(inset, 0, inset, 0);
			}else if (isLeftPage()) {
				this.pageBleedInsets = new Insets(inset, inset, inset, 0);
			}else if (isRightPage()) {
				this.pageBleedInsets = new Insets(inset, 0, inset, inset);
			}else {
				this.pageBleedInsets = new Insets(inset, 0, inset, 0);
			}
		}
	}


	private void createPictures(Vector<PagePicture> pics) {
		for (PagePicture picture : pics) {

			DataContainer hdc =
				convertPagePicture(picture);
			Rectangle2D.Float imageLocation =
				picture.getImageLocation();
			// addItem returns the new wrapper panel, and the picture is taken from it directly
			// rather than from the selection.
			PictureImage image =
				getNewPicture(addItem(hdc, new Point(picture.getX(),picture.getY()),
						new Dimension(picture.getWidth(), picture.getHeight())));
			if (imageLocation != null) {
				image.setImageLocation(imageLocation.getBounds());
			}

			// A locked page or locked picture fixes the wrapper's size and position; an image lock
			// also locks the item itself.
			if (page.isLayoutLocked()||picture.isLocked()){

				((EditorPage)image.getParent()).lockSizeAndPosition(true);
			}

			image.setImageLocked(picture.isImageLocked());
			if (image.isImageLocked()) {

				image.setLocked(true);
			}
			image.setBorderAllowed(picture.isBorderAllowed());
			image.setAutoBorderAllowed(picture.isAutoBorderAllowed());
			image.setID(picture.getID());
			image.setCaptionID(picture.getCaptionID());
			image.setMirrorIDs(picture.getMirrorIDs());

			if (picture.isClipart()) {
				image.setAsClipart();
			}
			// The picture is registered before its border is applied, so addPicture sees a null
			// border on placeholders and may give them the default border first.
			addPicture(image);
			image.setPictureBorder(picture.getBorder());

			if (picture.hasDropShadow()) {

				image.setHasDropShadow(true);

			}
		}
	}

	/**
	 * Fill Empty pictures on the page with a list of pictures
	 * @param images -
	 *            the Pictures to add to page's empty pictures, images are added in
	 *            numerical order according to page.
	 * @return: a mapping of PictureImage to the content we put in it
	 */
	public HashMap<PictureImage, File> autoFillPictures (List<File> images, boolean preserve) {
		return autoFillPictures(images, preserve, true);
	}
	/**
	 * With preserve, only empty placeholder frames are filled; without it, every editable frame
	 * not flagged skip-autofill is refilled. Files are consumed from sortedPics through the
	 * iterator, and when sort is false that is the caller's own list. For example, three files and
	 * two frames fill both frames and leave one file in the list. The returned map holds each
	 * frame's previous image path.
	 */
	public HashMap<PictureImage, File> autoFillPictures (List<File> images, boolean preserve, boolean sort) {
		HashMap<PictureImage, File> result = new HashMap<PictureImage, File>();
		List<File> sortedPics = null;
		if (sort) {
			sortedPics = LayoutHelper.sortByOrientation(images);
		} else {
			sortedPics = images;
		}		
		Iterator<File> i = sortedPics.iterator();
		Vector<PictureImage> pics = (preserve ? getUnusedPictureFrames(false) : getEditablePictures(false));
		if (!pics.isEmpty()) {
			//First, try to fill image holders with pictures.
			List<PictureImage> sortedHolders = null;
			if (sort) {
				sortedHolders = LayoutHelper.sortByOrientation(pics);
			} else {
				sortedHolders = pics;
			}
			Iterator<PictureImage> p = sortedHolders.iterator();
			while (p.hasNext() && i.hasNext()) {
				PictureImage frame = p.next();
				// Panels in a filled frame's mirror set are flagged skip-autofill, so later
				// autofill passes do not fill their mirrored copies separately.
				if (frame.hasMirror()) {
					for (BaseDrawingPanel bep : frame.getContaingPanel().getMirrorSet()) {
						((PictureImage)(bep.getComponent())).setSkipAutofill(true);
					}
				}
				
				result.put(frame, frame.getImagePath());
				frame.formatPicture(i.next(), frame.getColorOps());
				i.remove();
			}
		} else if (i.hasNext() &&
				(getPictureBackground() == null || 
				getPictureBackground() != null && !getPictureBackground().isSkipAutofill())) {
			// no photo holders, so set a picture background

			PageBackground bkg = new PageBackground();
			bkg.setImage(i.next());
			setPictureBackground(bkg);
			// On a front-cover spread the same background goes to the other spread members, which
			// are then flagged so a later autofill of those pages keeps the shared image.
			if (page.getNumber() == Page.FRONT_COVER_NUMBER && isSpread()) {
				//Do the other spread member
				for (EditorPage spread : getSpreadMembers(false)) {
					spread.setSpread(isSpread);
					spread.setPictureBackground(bkg);
					//Set a flag to prevent it from being autofilled.
					spread.getPictureBackground().setSkipAutofill(true);
				}
			}
			i.remove();
		}
		// PAGE_LOADED and validation fire even when nothing was filled, so listeners refresh after
		// every autofill call.
		firePropertyChange("PAGE_LOADED",-1,page.getNumber());
		fireValidationEvent();
		return result;
	}

	public Vector<File> getPagePictureFiles() {
		return getPagePictureFiles(false);
	}

	/** Get a list of all the real picture files on the page.  Default images are ignored*/
	public Vector<File> getPagePictureFiles(boolean includeBackground) {
		Vector<File> result = new Vector<File>();
		// The background file is listed only when requested and only for a removable, unlocked
		// background that is not an application-generated one; placeholder images in frames are
		// skipped.
		if (includeBackground && pageHasBackground() && !pageHasInternalBackground() && isBackgroundRemovable() && !getPictureBackground().isImageLocked()) {
			result.add(getBackgroundImage().getImagePath());
		}
		Iterator<PictureImage> p = pictures.iterator();
		while (p.hasNext()){
			PictureImage picture = p.next();
			if(!ImageUtil.isDefaultImage(picture)) {
				result.add(picture.getImagePath());
			}
		}
		return result;
	}

	public List<PictureImage> getPageImages() {
		return getPageImages(true);
	}

	/** Get a list of all the real pictures on the page.  Default images are ignored*/
	public List<PictureImage> getPageImages(boolean includeBackground) {
		List<PictureImage> result = new ArrayList<PictureImage>();
		// Unlike getPagePictureFiles, the background is included here without the removable and
		// lock checks, as long as it is not application-generated.
		if (includeBackground && pageHasBackground() && !pageHasInternalBackground()) {
			result.add(getPictureBackground());
		}
		for(PictureImage picture:pictures) {
			if(!ImageUtil.isDefaultImage(picture)) {
				result.add(picture);
			}
		}

		return result;
	}

	/** Get a list of all the unfilled picture frames*/
	public Vector<PictureImage> getUnusedPictureFrames() {
		return getUnusedPictureFrames(false);
	}

	/** Get a list of all the unfilled picture frames*/
	public Vector<PictureImage> getUnusedPictureFrames(boolean includeSkipAutofill) {
		Vector<PictureImage> result = new Vector<PictureImage>();
		for(PictureImage picture : pictures) {
			// A frame counts as unused when it still shows its default image; skip-autofill frames
			// are included only when requested.
			if(ImageUtil.isDefaultImage(picture) && (!picture.isSkipAutofill() || includeSkipAutofill)) {
				result.add(picture);
			}
		}
		return result;
	}

	/** Count the captions*/
	public int countCaptions() {
		return getCaptions().size();
	}

	public int countUserPictures() {
		int result = 0;
		for(PictureImage picture : pictures) {
			// Counts frames holding real user images, skipping placeholders, image-locked frames
			// and shadow pictures.
			if(!ImageUtil.isDefaultImage(picture) && !picture.isImageLocked() && !picture.isShadow()) {
				result++;
			}
		}

		return result;
	}

	public void layoutPage(PageLayout layout) {

		// A null layout clears all pictures and captions but keeps the background. A non-null
		// layout marks the page as laid out when it has either holder vector, even an empty one.
		if (layout != null) {
			layoutPictureHolders(layout.getPictureHolders());
			layoutCaptions(layout.getCaptionHolders());
			pageHasLayout=layout.getPictureHolders() != null || layout.getCaptionHolders() != null;
			setLayoutLocked(layout.isLocked());
			deselectAll(null);
			getDrawingPanel().repaint();
			fireStateChanged();
			fireValidationEvent();
		} else {
			clearLayout();
		}
	}

	/**
	 * Existing pictures are paired with holders in order, but locked or mirrored pictures are
	 * skipped without using up a holder. For pictures [A locked, B, C] and holders [h1, h2], A
	 * stays, B takes h1 and C takes h2. Unlocked pictures left over after the holders run out are
	 * removed, and holders left over after the pictures run out become new frames.
	 */
	protected void layoutPictureHolders(Vector<PictureHolder> holders) {
		if (holders != null) {
			ListIterator<PictureHolder> h = holders.listIterator();
			ListIterator<PictureImage> p = pictures.listIterator();
			while (p.hasNext()){
				// go through existing pictures
				if (h.hasNext()) {
					// still have holders: reuse the picture
					PictureImage pic = p.next();
					if (!pic.isLocked() && !pic.hasMirror())
						updatePictureLayout(h.next(), pic);
				} else  {
					// out of holders: remove the remaining unlocked pictures
					PictureImage pic = p.next();
					if (!pic.isLocked() && !pic.hasMirror()) {
						remove(getParentForDrawingItem(pic));
						// Removing through the list iterator keeps the pictures vector in step
						// with the panel's children while iterating.
						p.remove();
					}
				}
			}

			while (h.hasNext()) {
				// out of pictures: create the remaining holders
				createPictureHolder(h.next());
			}
		}
	}


	/*
	 * We attempt to align captions with pictures in the layout list.  This
	 * requires two lists to be iterated, and there are 9 cases.  These are listed
	 * below.
	 *
	 * x, y, z are a cation in the page.
	 * r, s, t are a cation in the layout
	 *
	 * page                  layout
	 * x y z ____________ case
	 *
	 * x y   empty        a         this means first two cations can be reused for
	 *                              first two pictures in the layout, but third one should
	 *                              be removed from the page
	 *
	 * x y z empty        a
	 *
	 * x     empty        b         this means first cation can be reused for the picture
	 *                              in the layout.   Two more layout pictures should be
	 *                              created
	 *
	 *       empty        c         no captions to reuse, all pictures in layout should be
	 *                              added
	 *
	 * x y z r s          d         this is ideal case, first tow captions reused, last dropped
	 *                              no need to create any new captions
	 *
	 * x y   r            e         first caption reused, second one removed
	 *
	 * x y   r s t        f         first two captions reused, third one created
	 *
	 * x     r            g         this is ideal, first caption reused, no creation
	 *                              and not removal
	 *
	 * x     r s t        h         firt captions reused, two new captions created
	 *
	 * empty r s          I         layout delivers captions, existing captions none
	 *                              therefore two captions created
	 *
	 * We use 3 iterations to handle the cases abover
	 *
	 * Iteration 0: reuse all holders if
	 *          1.  there is still page captions and
	 *          2.  there is still picture holders  and
	 *          3   the caption is not locked.
	 * Iteration 1: delete all remaining page captions if there is no holders
	 *          left. skip if caption is locked
	 * Iteration 2: create holders. if gere is no more page captions, create
	 *          captions.
	 *
	 */
	protected void layoutCaptions(Vector<Caption> caps) {
		// A null caption list leaves existing captions untouched, while an empty list removes
		// every unlocked, unmirrored caption. Otherwise the same pairing rules as for pictures
		// apply, and reused captions get their text area enlarged after moving.
		if (caps != null) {
			ListIterator<CaptionText> c = captions.listIterator();
			if (caps != null && !caps.isEmpty()){
				ListIterator<Caption> h = caps.listIterator();
				while (c.hasNext()) {
					// still have page captions
					if (h.hasNext()) {
						// still have caption holders
						CaptionText ct = c.next();
						if (!ct.isLocked() && !ct.hasMirror()) {
							updateCaptionLayout(h.next(), ct);
							ct.enlargeTextArea();
						}
					} else {
						// still have page captions, out of caption holders
						// we now need to delete page captions starting at
						// this position
						CaptionText ct = c.next();
						if (!ct.isLocked() && !ct.hasMirror()) {
							remove(getParentForDrawingItem(ct));
							c.remove();
						}

					}
				}
				while(h.hasNext()){
					// out of page captions: create captions for the remaining holders
					createCaption(h.next());
				}
			} else {
				//Write over any unlocked captions
				while (c.hasNext()) {
					CaptionText ct = c.next();
					if (!ct.isLocked() && !ct.hasMirror()) {
						remove(getParentForDrawingItem(ct));
						c.remove();
					}
				}
			}

		}
	}

	//update an existing holder with a picture
	private void updatePictureLayout(PictureHolder holder, PictureImage picture) {

		// Holder floats are truncated to ints (10.7 becomes 10). Rotation is reset to 0 before
		// setting the bounds so they apply to the unrotated frame, then the holder's rotation is
		// reapplied and the image is reformatted to the new frame.
		BaseDrawingPanel panel = (BaseDrawingPanel) picture.getParent();
		Rectangle r = new Rectangle((new Float(holder.getX())).intValue(),(new Float(holder.getY())).intValue(),
				(new Float(holder.getWidth())).intValue(), (new Float(holder.getHeight())).intValue());

		picture.setHolderLocation(r);
		picture.setHolderOrientation();
		panel.setRotation(0);
		panel.setBounds(r);

		panel.setRotation(holder.getRotation());

		panel.setForceProportionalScaling(true);
		picture.formatPicture();
	}


	private void updateCaptionLayout(Caption caption, CaptionText text) {
		// Same reset, bounds and rotate order as for pictures, but proportional scaling is turned
		// off so text boxes can change aspect.
		BaseDrawingPanel panel = (BaseDrawingPanel) text.getParent();
		Rectangle r = new Rectangle(caption.getBounds());
		panel.setRotation(0);
		panel.setBounds(r);
		panel.setRotation(caption.getRotationAngle());
		panel.setForceProportionalScaling(false);
	}

	protected Color getSelectionColor() {
		BookView view = window.getUIContext().getBookEditor().getView();
		return view.kDefaultSelectionColor;
	}

	public PageLayout getAsPageLayout() {
		// Loop on our templateObjects and copy to PageLayout appropriate
		// picture holders and caption holders
		PageLayout result = new PageLayout();
		Vector pictureHolders = new Vector();
		Vector captionHolders = new Vector();

		// generate each of them
		Iterator i = this.getAsTemplateObjectsList().iterator();
		while (i.hasNext()){
			DataContainer dc = (DataContainer)i.next();
			if (dc instanceof PictureDataContainer) {
				pictureHolders.add(convertPictureToHolder((PictureDataContainer)dc));
			} else if (dc instanceof Caption){
				captionHolders.add(dc);
			}
		}
		result.setPictureHolders(pictureHolders);
		result.setCaptionHolders(captionHolders);
		return result;
	}

	private PictureHolder convertPictureToHolder(PictureDataContainer data) {
		// Carries only bounds and rotation, so IDs, caption links and image data of the source
		// picture are not part of the resulting holder.
		PictureHolder result = new PictureHolder();
		Rectangle bounds = data.getBounds();
		result.setWidth((new Double(bounds.getWidth())).floatValue());
		result.setHeight((new Double(bounds.getHeight())).floatValue());
		result.setX((new Double(bounds.getX())).floatValue());
		result.setY((new Double(bounds.getY())).floatValue());
		result.setRotation(data.getRotationAngle());

		return result;
	}

	private void createPictureHolder(PictureHolder holder) {
		createPictureHolder(holder, false);
	}

	/**
	 * getNewPicture reads the first selected item, so this depends on addItem leaving the new
	 * frame as the first selected item. Clipart frames get an image location equal to the frame
	 * size, so the image fills the frame.
	 */
	private void createPictureHolder(PictureHolder holder, boolean forClipart) {
		if (holder != null) {
			DataContainer hdc = convertDroppedPictureHolder(holder);

			// Recording is paused here and resumed at the end; because pauses do not nest, this
			// resume also ends any pause started by a caller.
			stopInternalCommandRecording(); //No need to record adding, deleting and such.
			addItem(hdc, new Point((new Float(holder.getX())).intValue(), (new Float(holder.getY())).intValue()),
					new Dimension((new Float(holder.getWidth())).
					intValue(), (new Float(holder.getHeight())).intValue()));

			PictureImage pic = getNewPicture();
			pic.setID(holder.getID());
			pic.setCaptionID(holder.getCaptionID());
			if (forClipart) {
				pic.setAsClipart();
				pic.setImageLocation(new Rectangle(pic.getSize()));
			}
			addPicture(pic);
			startInternalCommandRecording();
		}
	}

	public List handleDuplicate() {
		// Duplication goes through the window's command so it is undoable; the null return carries
		// no list of new items.
		window.getCommandContext().getDuplicateObjectCommand().actionPerformed(null);
		return null;
	}

	public void cutSelected() {
		window.getCommandContext().getItemCutCommand().actionPerformed(null);
	}

	public void copySelected() {
		window.getCommandContext().getItemCopyCommand().actionPerformed(null);
	}

	public void performPaste() {
		window.getCommandContext().getItemPasteCommand().actionPerformed(null);
	}

	public void handleDelete() {
		// Delete is a no-op when the remove command is disabled, for example when nothing
		// removable is selected.
		if (window.getCommandContext().getItemRemoveCommand().isEnabled()) {
			window.getCommandContext().getItemRemoveCommand().actionPerformed(null);
		}
	}

	public List duplicateSelected() {
		// The base class creates the duplicate wrappers; each one's picture or caption is then
		// registered in this page's vectors so layout, autofill and extraction see it, and the new
		// items become the selection.
		stopInternalCommandRecording();
		List newItems = super.duplicateSelected();
		Iterator i = newItems.iterator();
		while (i.hasNext()) {
			BaseDrawingPanel item = (BaseDrawingPanel)i.next();
			if (item.getItsComponent() instanceof PictureImage) {
				addPicture((PictureImage)item.getItsComponent());
				PhotoBookApp.getLogger().info("Picture duplicated");
			}
			else if (item.getItsComponent() instanceof CaptionText) {
				addCaption((CaptionText)item.getItsComponent());
			}
		}
		selectItems(newItems);
		startInternalCommandRecording();
		return newItems;
	}

	public boolean hasSelection() {
		return getSelectedItems().size() > 0;
	}

	public BaseDrawingPanel getSelectedItem() {
		// Returns the first selected wrapper, or null when nothing is selected, which the type
		// checks below rely on.
		BaseDrawingPanel result = null;
		Vector selected = getSelectedItems();
		if (selected.size() > 0) {
			result = (BaseDrawingPanel)selected.get(0);
		}
		return result;
	}

	public boolean isSelectionText() {
		return isItemTextItem(getSelectedItem());
	}

	public boolean isSelectionImage() {
		return isItemImageItem(getSelectedItem());
	}

	public boolean isItemTextItem(BaseDrawingPanel item) {
		return item != null && item.getItsComponent() != null && item.getItsComponent() instanceof BaseText;
	}

	public boolean isItemImageItem(BaseDrawingPanel item) {
		return item != null && item.getItsComponent() != null && item.getItsComponent() instanceof BaseImage;
	}

	/**
	 * Overridden to implement add picture event.
	 */
	protected void addEmptyImage(Rectangle rect) {
		// Creating an empty frame goes through PictureAddCommand so the action is undoable,
		// instead of adding the item directly.
		PictureAddCommand command = new PictureAddCommand(Messages.getString("COMMAND_NAME_PICTURE_NEW"), rect, window);
		command.doIt();
	}

	/**
	 * Returns an indicator for how this item should be mirrored.
	 * Returned value should be bitmapped from the parent class'
	 * constants.
	 */
	protected int shouldMirror() {

		// Only item wrappers can mirror, and not while their page is loading. A mirrored cover
		// item with fewer than two mirrors is tested against the neighbouring cover: with a spine
		// 30 wide and a page 500 wide, a back-cover item at x=480, width 60 reaches 540, which is
		// past 530, and gives 5. A front-cover item whose x is below −30 gives 6, and the spine
		// gives 0.
		int result = 0;
		if (!isTopDrawingPanel() && !((EditorPage)getDrawingPanel()).pageLoading &&
				isAllowMirroring()) {
			EditorPage editor = (EditorPage)getDrawingPanel();
			if (editor.isCover && hasMirror() && window.getUIContext().getBookEditor().getSpine() != null) {

				if (getMirrorSet().size() < 2) {
					Rectangle itemRect = getBounds();
					// A rotated item's bounds are widened by its swapped-dimension rectangle
					// centred on it, so a 100×40 item also covers a 40×100 area for the overlap
					// test.
					if (getRotation() != 0) {
						Rectangle r = new Rectangle(itemRect.height, itemRect.width);
						r = GeometricTransforms.centerRectOnRect(r, itemRect);
						itemRect.add(r);
					}
					EditorPage spine = window.getUIContext().getBookEditor().getSpine();
					int spineWidth = spine != null ? spine.getNonZoomSize().width : 0;

					Rectangle pageRect = new Rectangle(getDrawingPanel().getNonZoomSize());
					if (editor.getPage().getNumber() == Page.FRONT_COVER_NUMBER) {
						if (itemRect.x < -spineWidth) {
							//Back cover
							result = 6;
						}
					} else if (editor.getPage().getNumber() == Page.BACK_COVER_NUMBER) {
						if (itemRect.x + itemRect.width > pageRect.width + spineWidth) {
							//Front cover
							result = 5;
						}
					} else if (editor.isSpine()) {
						//The spine
					}
				}
			}
			else {
				result = super.shouldMirror();
			}
		}

		return result;
	}

	public BaseDrawingPanel addMirrors(int mirrorType) {

		// Returns null during page load so recreated items do not add mirrors again.
		if (((EditorPage)getDrawingPanel()).pageLoading) {
			return null;
		}
		BaseDrawingPanel result = null;
		if (!isTopDrawingPanel() && mirrorType != 0) {
			boolean doMirror = false;
			Rectangle newRect = new Rectangle(getBounds());
			EditorPage target = null;
			EditorPage editor = (EditorPage)getDrawingPanel();
			// For spread pages the copy is shifted by one page width corrected by the gutter: with
			// width 500 and gutter 20, a left-page item at x=490 with type 1 lands at 10.
			if (mirrorType == 1 && isLeftPage() &&
					!editor.isCover()) {
				newRect.setLocation(newRect.x - editor.getNonZoomSize().width + getGutterOffset(),
						newRect.y);
				doMirror = true;
			} else if (mirrorType == 2 && isRightPage() &&
					!editor.isCover()) {
				newRect.setLocation(newRect.x + editor.getNonZoomSize().width - getGutterOffset(),
						newRect.y);
				doMirror = true;
			} else if (editor.isCover()) {
				if (editor.getPage().getNumber() == Page.FRONT_COVER_NUMBER && mirrorType == 2) {
					int delta = window.getUIContext().getBookEditor().getSpine().getNonZoomSize().width;
					newRect.setLocation(newRect.x + delta, newRect.y);
					target = window.getUIContext().getBookEditor().getSpine();
					doMirror = true;
				} else if (editor.getPage().getNumber() == Page.BACK_COVER_NUMBER && mirrorType == 1) {
					newRect.setLocation(newRect.x - editor.getNonZoomSize().width, newRect.y);
					target = window.getUIContext().getBookEditor().getSpine();
					doMirror = true;
				} else if (mirrorType == 6) {
					EditorPage spine = window.getUIContext().getBookEditor().getSpine();
					int spineWidth = spine != null ? spine.getNonZoomSize().width : 0;
					EditorPage targetCover = window.getUIContext().getBookEditor().getPage(1000);
					newRect.setLocation(newRect.x + editor.getNonZoomSize().width + spineWidth, newRect.y);
					result = addMirrorItem(targetCover, newRect);
					getMirrorManager().addMirror(result);
					//Make sure it's picked up in the nodes list
					((EditorPage)getDrawingPanel()).fireBookItemEvent();
				} else if (mirrorType == 5) {
					EditorPage spine = window.getUIContext().getBookEditor().getSpine();
					int spineWidth = spine != null ? spine.getNonZoomSize().width : 0;
					newRect.setLocation(newRect.x - editor.getNonZoomSize().width - spineWidth, newRect.y);
					EditorPage targetCover = window.getUIContext().getBookEditor().getPage(0);
					result = addMirrorItem(targetCover, newRect);
					getMirrorManager().addMirror(result);
					((EditorPage)getDrawingPanel()).fireBookItemEvent();
				}
			} else if (editor.isSpine()) {
				if (mirrorType == 2) {
					target = window.getUIContext().getBookEditor().getPage(1000);
					newRect.setLocation(newRect.x + target.getNonZoomSize().width, newRect.y);
					doMirror = true;
				} else if (mirrorType == 1) {
					target = window.getUIContext().getBookEditor().getPage(0);
					newRect.setLocation(newRect.x - editor.getNonZoomSize().width, newRect.y);
					doMirror = true;
				}
			}
			if (doMirror) {
				// When no explicit target was chosen, the first other spread member is used, and
				// the copy is added only if that page's layout is unlocked.
				if (target == null && ((EditorPage)getDrawingPanel()).getSpreadMembers(false).size() > 0) {
					target = ((EditorPage)getDrawingPanel()).getSpreadMembers(false).get(0);
				}
				if (target != null && target.supportsMirror()) {
					result = addMirrorItem(target, newRect);
					DrawingItemMirrorManager.factoryMethod(this, result);
					((EditorPage)getDrawingPanel()).fireBookItemEvent();
				}
			}
		}
		return result;
	}

	private boolean supportsMirror() {
		return !isLayoutLocked();
	}

	private EditorPage addMirrorItem(EditorPage target, Rectangle location) {
		// A placeholder frame or caption is created on the target; the wrapper at index 0 of the
		// default layer is taken as that new placeholder and its component is unregistered, then
		// the source component is linked in through initMirroredFromSource.
		JComponent originalComponent = getComponent();
		//Create a holder for the mirror item
		if (originalComponent instanceof PictureImage) {
			PictureHolder holder = LayoutHelper.makeDefaultHolder(location);
			target.addPictureHolder(holder);
		} else if (originalComponent instanceof CaptionText) {
			Caption caption = LayoutHelper.makeDefaultCaption(window.getUIContext().getBookEditor().getBook().getType(), location);
			target.addEmptyCaption(caption);
		}
		EditorPage mirror = (EditorPage)target.getComponentsInLayer(JLayeredPane.DEFAULT_LAYER)[0];
		Object placeholderComponent = mirror.getItsComponent();
		if (placeholderComponent instanceof PictureImage) {
			target.removePicture((PictureImage)placeholderComponent);
		} else if (placeholderComponent instanceof CaptionText) {
			target.removeCaption((CaptionText)placeholderComponent);
		}
		//Swap out the underlying component for the source item
		DrawingItemMirrorManager.initMirroredFromSource(this, mirror);

		mirror.superSetLocation(location.getLocation());
		int thisIndex = getDrawingPanel().getComponentZOrder(this);
		int index = 0;
		// Places the copy relative to the existing mirrored items, where a lower index is drawn on
		// top. With no mirrored items the top index is MAX_VALUE and the bottom is 0, so the copy
		// is appended at the end with -1; with mirrored items at indexes 2 to 5 and this item at
		// 3, it goes to 3.
		if (thisIndex > getTopMirrorIndex() && thisIndex < getBottomMirrorIndex()) {
			index = getNextTopMirrorIndex() + 1;
		} else if (thisIndex >= getBottomMirrorIndex()) {
			index = -1;
		} else if (thisIndex <= getTopMirrorIndex()) {
			//keep index 0
		}
		target.addComponent(mirror, index);

		return mirror;
	}

	public void removeMirrorItem(boolean fullClear) {
		// Removes this item's ID from each mirror's ID list; picture mirrors also lose their
		// skip-autofill flag so autofill can fill them again. With fullClear the wrapper itself is
		// removed from its page.
		Vector<Long> mirrorIDs = ((BaseDrawingItem)getComponent()).getMirrorIDs();
		if (mirrorIDs != null) {
			for (Long id : mirrorIDs) {
				BaseDrawingItem mirror = null;
				if (getComponent() instanceof PictureImage) {
					mirror = window.getUIContext().getBookEditor().getPictureByID(id);
					if (mirror != null) {
						((PictureImage)mirror).setSkipAutofill(false);
					}
				} else if (getComponent() instanceof CaptionText) {
					mirror = window.getUIContext().getBookEditor().getCaptionByID(id);
				}
				if (mirror != null) {
					mirror.removeMirrorID(((BaseDrawingItem)getComponent()).getID());
				}
			}
		}
		if (fullClear) {
			((EditorPage)getDrawingPanel()).removeComponent(this);
		}
	}

	/**
	 * Returns the index of the top-most mirrored item in this panel.
	 */
	private int getTopMirrorIndex() {
		// MAX_VALUE when no item on the panel is mirrored, which addMirrorItem treats as having no
		// mirrored items above this one.
		int result = Integer.MAX_VALUE;
		for (Iterator i = getDrawingPanel().getItems().iterator(); i.hasNext();) {
			BaseDrawingPanel c = (BaseDrawingPanel)i.next();
			if (c.hasMirror()) {
				result = Math.min(result, c.getDrawingPanel().getComponentZOrder(c));
			}
		}
		return result;
	}

	/**
	 * Returns the index of the next mirrored item just above this panels index.
	 */
	private int getNextTopMirrorIndex() {
		// The highest index among mirrored items drawn above this one, or 0 if there are none.
		int result = 0;
		for (BaseDrawingPanel c : getDrawingPanel().getItems()) {
			if (c.hasMirror()) {
				int idx = c.getDrawingPanel().getComponentZOrder(c);
				if (idx < getDrawingPanel().getComponentZOrder(this)) {
					result = Math.max(result, idx);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the index of the lowest mirrored item in this panel.
	 */
	private int getBottomMirrorIndex() {
		// The largest index among mirrored items, or 0 if none are mirrored.
		int result = 0;
		for (Iterator i = getDrawingPanel().getItems().iterator(); i.hasNext();) {
			BaseDrawingPanel c = (BaseDrawingPanel)i.next();
			if (c.hasMirror()) {
				result = Math.max(result, c.getDrawingPanel().getComponentZOrder(c));
			}
		}
		return result;
	}

	public void addPictureHolder(PictureHolder holder) {
		addPictureHolder(holder, false);
	}

	public void addPictureHolder(PictureHolder holder, boolean forClipart) {
		// After the frame is created the panel is repainted and change, selection and validation
		// listeners are notified.
		createPictureHolder(holder, forClipart);

		getDrawingPanel().repaint();
		fireStateChanged();
		fireBookItemEvent();
		fireValidationEvent();
	}

	/**
	 * Overridden to implement create caption command.
	 */
	protected void addEmptyText(Rectangle rect) {
		// New text boxes go through CaptionAddCommand so the action is undoable.
		CaptionAddCommand command = new CaptionAddCommand(Messages.getString("COMMAND_NAME_CAPTION_NEW"), rect, window);
		command.doIt();
	}



	public void addEmptyCaption(Caption caption){
		createCaption(caption);

		getDrawingPanel().repaint();
		fireStateChanged();
		fireBookItemEvent();
		fireValidationEvent();
	}

	public void removeComponent() {
		// Each selected wrapper is cast to EditorPage and its content unregistered before
		// deleteSelected removes the wrappers. Notifications and resumed recording happen only
		// when the selection was non-empty.
		stopInternalCommandRecording();
		Vector selected = getSelectedItems();
		if (selected != null && !selected.isEmpty()){
			Iterator i = selected.iterator();
			while (i.hasNext()){
				EditorPage panel = (EditorPage) i.next();
				Component o = panel.getItsComponent();
				if (o instanceof PictureImage) {
					removePicture((PictureImage) o);
				}
				if (o instanceof CaptionText) {
					removeCaption((CaptionText) o);
				}
			}
			if (pictures.isEmpty() && captions.isEmpty()) {
				pageHasLayout = false;
			}
			deleteSelected();
			startInternalCommandRecording();
			fireStateChanged();
			fireValidationEvent();
		}
	}

	/** Change all pictures and captions on the page to their defaults */
	public void reloadPageAsTemplate(){
		// Placeholders get their default image and captions get the default text, while positions
		// and locks stay as they are.
		Iterator i = pictures.iterator();
		while (i.hasNext()){

			PictureImage pic = (PictureImage) i.next();

			pic.setDefaultImage();
		}
		Iterator i1 = captions.iterator();
		while (i1.hasNext()) {
			CaptionText caption = (CaptionText) i1.next();
			caption.getData().getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
		}
		fireStateChanged();
	}

	private void createCaptions(List<Caption> caps){
		if (caps != null && !caps.isEmpty()) {
			Iterator h = caps.iterator();
			while(h.hasNext()){
				Caption caption = (Caption) h.next();
				createCaption(caption);
			}
		}
	}

	/**
	 * A layout-locked page or locked caption locks the wrapper's size and position; the later
	 * setLocked call then copies the caption's own lock, so an unlocked caption on a locked page
	 * keeps editable text inside a fixed box.
	 */
	private void createCaption (Caption caption) {
		stopInternalCommandRecording();
		if (caption != null){

			Rectangle r = caption.getBounds();

			BaseDrawingPanel added = addItem(caption, new Point((int)r.getX(), (int)r.getY()),
					new Dimension((int)r.getWidth(), (int)r.getHeight()));
			CaptionText ct = (CaptionText)added.justGetItsComponent();
			ct.enlargeTextArea();
			((EditorPage)getParentForDrawingItem(ct)).setForceProportionalScaling(false);
			if (page.isLayoutLocked()||caption.isLocked())
			{
				ct.setLocked(true);
				((EditorPage)ct.getParent()).lockSizeAndPosition(true);
			}
			ct.setLocked(caption.isLocked());
			ct.setID(caption.getID());
			ct.setPictureID(caption.getPictureID());
			ct.setMirrorIDs(caption.getMirrorIDs());

			addCaption(ct);
		}
		startInternalCommandRecording();
	}



	private DataContainer convertBackgroundFile(PageBackground bkg) {
		PictureDataContainer result = new PictureDataContainer();
		try {
			// The screen page size is the fallback image size; if the file exists but its size
			// cannot be read, it is treated as missing and the fallback is kept.
			Dimension imageSize = new Dimension(
					window.getSizeCalculator().getScreenPageWidth(),
					window.getSizeCalculator().getScreenPageHeight());

			boolean fileExists = bkg.getImage().exists();
			if (fileExists){
				try {
					imageSize = bkg.getImageSize();
				} catch (Exception e) {
					fileExists = false;
				}
			}
			Rectangle2D r = bkg.getImageLocation();
			// Without a stored location the image is placed by placeImage to fill the page or
			// spread, tiles included.
			if (r == null) {
				r = placeImage(imageSize, ImageDrawer.isTile(bkg.getImage()));
			}
			result.setBounds(new Rectangle(
					(new Double(r.getX())).intValue(),
					(new Double(r.getY())).intValue(),
					(new Double(r.getWidth())).intValue(),
					(new Double(r.getHeight())).intValue()));
			result.setImageBounds
			(new Rectangle2D.Float((float)r.getX(), (float)r.getY(), (float)r.getWidth(),
					(float)r.getHeight()));
			result.setImagePath(bkg.getImage());
			if (bkg.getImage() instanceof RotatedFile) {
				result.setUserFileRotation(((RotatedFile)bkg.getImage()).getRotation());
			}

			// The container's image size is set to the screen page size rather than the measured
			// size read above.
			result.setImageSize(
					new Dimension(
							window.getSizeCalculator().getScreenPageWidth(),
							window.getSizeCalculator().getScreenPageHeight()
					)
			);
			result.setTransparency(1.0f);
			result.setColorOps(bkg.getColorOps());
			result.setOverlay(bkg.isOverlay());
		} catch (Exception e) {
			System.out.println(e);
		}

		return result;
	}

	private Rectangle2D.Float placeImage(Dimension imageSize, boolean isTile) {
		Rectangle2D.Float imageBounds = new Rectangle2D.Float(0,0,
				(new Double(imageSize.getWidth())).intValue(),
				(new Double(imageSize.getHeight())).intValue());
		// Spread pages are placed across the whole spread width, and other pages across the page
		// plus its bleed.
		return isSpread ? placeSpreadBackgroundImage(imageBounds, isTile) :
			placeSimpleBackgroundImage(imageBounds, isTile);
	}

	private Rectangle2D.Float placeSimpleBackgroundImage(Rectangle2D.Float imageBounds, boolean isTile) {
		// The target is the page grown by the print bleed on every side: a 500×700 page with a
		// bleed of 9 becomes (−9, −9, 518, 718). A tile is first stretched to that rectangle
		// before scaling.
		Rectangle r = new Rectangle(getSize());
		r.grow(PDFPrinting.kBleed,PDFPrinting.kBleed);
		Rectangle2D.Float useBounds = imageBounds;
		if (isTile) {
			useBounds = new Rectangle2D.Float(r.x, r.y, r.width, r.height);
		}
		return SizeCalculator.scaleRectToFillTarget(useBounds, r);
	}

	private Rectangle2D.Float placeSpreadBackgroundImage(Rectangle2D.Float imageBounds, boolean isTile) {
		int growBy = PDFPrinting.kBleed;
		int spineWidth = 0;
		EditorPage page = this;
		// Covers and the spine size the spread from page 0 and add the spine width between the
		// halves, using the cover bleed. With a 500-wide page and a 30 spine the width is 1030
		// before growing.
		if (isSpine() || isCover) {
			try {
				page = window.getUIContext().getBookEditor().getPage(0);
			} catch (Exception e) {
				page = this;
			}
			EditorPage spine = window.getUIContext().getBookEditor().getSpine();
			spineWidth = spine != null ? spine.getSize().width : 0;
			growBy = SizeCalculator.getCoverBleed();
		}
		Rectangle r = new Rectangle(page.getSize());
		r.width = r.width * 2 + spineWidth;
		r.grow(growBy, growBy);
		Rectangle2D.Float useBounds = imageBounds;
		if (isTile) {
			useBounds = new Rectangle2D.Float(0, 0, r.width, r.height);
		}
		return SizeCalculator.scaleRectToFillTarget(useBounds, r);
	}

	private DataContainer convertDroppedPictureHolder(PictureHolder holder) {
		PictureDataContainer result = new PictureDataContainer();

		// The frame starts at the origin with the holder's size; addItem places it afterwards, and
		// the image shows the holder's default placeholder.
		result.setBounds(new Rectangle((new Float(holder.getWidth())).intValue(),
				(new Float(holder.getHeight())).intValue()));

		result.setImageBounds(new Rectangle2D.Float(0, 0,
				holder.getWidth(), holder.getHeight()));
		result.setImagePath(ImageUtil.getDefaultImage(holder));

		result.setRotationAngle(holder.getRotation());
		result.setTransparency(1.0f);
		result.setID(holder.getID());
		result.setCaptionID(holder.getCaptionID());

		return result;
	}

	private DataContainer convertPagePicture(PagePicture picture) {
		PictureDataContainer result = new PictureDataContainer();
		result.setBounds(new Rectangle(picture.getWidth(),picture.getHeight()));

		result.setImagePath( picture.getImage() );
		result.setUserFileRotation(picture.getUserFileRotation());
		result.setImageBounds(picture.getImageLocation());

		result.setRotationAngle(picture.getRotation());
		result.setTransparency(1.0f);
		// must set border before color ops
		result.setBorder(picture.getBorder());

		if (picture.getBorder() != null && picture.getBorder() instanceof ImageBorder) {
			// point the image border at the borders directory
			((ImageBorder)picture.getBorder()).setImageDir(
					ContentManager.getInstance().getBordersDir().toString()+File.separator);
		}
		result.setColorOps(picture.getColorOps());
		result.setShadow(picture.isShadow());
		result.setImageLocked(picture.isImageLocked());
		result.setLocked(picture.isLocked());
		result.setBorderAllowed(picture.isBorderAllowed());
		result.setAutoBorderAllowed(picture.isAutoBorderAllowed());
		result.setHasDropShadow(picture.hasDropShadow());

		result.setLayer(picture.getLayer());
		result.setID(picture.getID());
		result.setCaptionID(picture.getCaptionID());
		result.setMirrorIDs(picture.getMirrorIDs());
		result.setClipart(picture.isClipart());
		return result;
	}

	public BookTemplateHandler getBookTemplateHandler() {
		return bookTemplateHandler;
	}

	public void setBookTemplateHandler(BookTemplateHandler bookTemplateHandler) {
		this.bookTemplateHandler = bookTemplateHandler;
	}

	public EditorPage getNewComponent(){
		// Expects a non-empty selection; an empty vector makes get(0) throw an index exception.
		Vector v = getSelectedItems();
		return (EditorPage)v.get(0);
	}

	private JComponent getNewItem() {
		Vector v = getSelectedItems();
		BaseDrawingPanel component = (BaseDrawingPanel)v.get(0);
		return component.getItsComponent();
	}

	private PictureImage getNewPicture() {
		return (PictureImage) getNewItem();
	}
	private PictureImage getNewPicture(BaseDrawingPanel parent) {
		return (PictureImage) parent.getItsComponent();
	}
	private CaptionText getNewCaption() {
		return (CaptionText) getNewItem();
	}

	private EditorPage getNewHolder(){
		Vector v = getSelectedItems();
		return (EditorPage) v.get(0);
	}

	private Component getParentForDrawingItem(Component item) {
		return item.getParent();
	}



	public Page getPage() {
		return page;
	}

	public PageLayout getPageLayout() {

		// Returns null for an empty page or a page whose only child is its background, otherwise
		// the page converted to a layout.
		return (getComponents().length != 0 &&
				(getComponents().length != 1 || backgroundImage == null)) ? getAsPageLayout() : null;
	}

	public void addComponents(List<EditorPage> components) {
		if (components != null) {
			Iterator<EditorPage> i = components.iterator();
			while (i.hasNext()) {
				addComponent(i.next());
			}
		}
	}

	public void removeComponents(List components) {
		if (components != null) {
			Iterator i = components.iterator();
			while (i.hasNext()) {
				EditorPage p = (EditorPage)i.next();
				// Mirrors are ended before each wrapper is removed so the mirror links are dropped
				// as well.
				p.endMirrors();
				removeComponent(p);
			}
		}
	}

	/**
	 * Index follows Container.add: 0 places the wrapper first, which is drawn on top, and -1
	 * appends it. The content is registered and the page is marked as laid out.
	 */
	public void addComponent(EditorPage component, int index) {
		stopInternalCommandRecording();
		add(component, index);
		JComponent c = component.getComponent();
		if (c instanceof PictureImage) {
			addPicture((PictureImage)c);
		} else if (c instanceof CaptionText) {
			addCaption((CaptionText)c);
		}
		pageHasLayout = true;
		startInternalCommandRecording();
		fireStateChanged();
		fireValidationEvent();
		repaint();
	}

	public void addComponent(EditorPage component) {
		addComponent(component, 0);
	}

	public void removeComponent(EditorPage component) {
		stopInternalCommandRecording();
		JComponent c = component.getComponent();
		if (c instanceof PictureImage) {
			removePicture((PictureImage)c);
		} else if (c instanceof CaptionText) {
			removeCaption((CaptionText)c);
		}
		remove(component);
		// The page counts as having no layout once it has no children, or only the background
		// child.
		if (getComponents().length == 0 || (getComponents().length == 1 && backgroundImage != null)) {
			pageHasLayout = false;
		}
		startInternalCommandRecording();
		fireStateChanged();
		fireValidationEvent();
		repaint();
	}

	// clears the whole page, firing change events if notify is set
	public void clear(boolean notify){
		// Component listeners are detached from each wrapper before the vectors are emptied, so
		// removed items no longer update the status bar. Events fire once at the end when notify
		// is set.
		removePictureBackground(false);

		Iterator i = pictures.iterator();
		while(i.hasNext()) {
			PictureImage pi = (PictureImage)i.next();
			pi.getParent().removeComponentListener(this);
		}

		pictures.removeAllElements();
		Iterator captionIterator = captions.iterator();
		while(captionIterator.hasNext()) {
			CaptionText ct = (CaptionText)captionIterator.next();
			ct.getParent().removeComponentListener(this);
		}

		captions.removeAllElements();
		pageHasLayout = false;
		if (internalComponents != null) {
			internalComponents.removeAllElements();
		}
		removeAll();

		repaint();
		if(notify){
			fireStateChanged();
			fireValidationEvent();
		}

	}
	public void clear() {
		clear(true);
	}

	public void clearLayout(){
		// The background reference is kept across removeAll and reinstalled afterwards; it goes
		// through the single-argument overload, so auto-correction may be applied again.
		PictureImage background = getPictureBackground();

		Iterator i = pictures.iterator();
		while(i.hasNext()) {
			PictureImage pi = (PictureImage)i.next();
			pi.getParent().removeComponentListener(this);
		}

		pictures.removeAllElements();
		Iterator captionIterator = captions.iterator();
		while(captionIterator.hasNext()) {
			CaptionText ct = (CaptionText)captionIterator.next();
			ct.getParent().removeComponentListener(this);
		}

		captions.removeAllElements();
		pageHasLayout = false;
		if (internalComponents != null) {
			internalComponents.removeAllElements();
		}
		removeAll();

		if (background != null) {
			setPictureBackground(background);
		}
		getDrawingPanel().repaint();
		fireStateChanged();
		fireValidationEvent();
	}

	/**
	 * Copy this EditorPage.
	 * @return copy of this panel
	 */
	public EditorPage copy() {

		// Builds a snapshot for restore(): the current children and background are recorded, and
		// the copy shares the same picture and caption vectors by reference.
		EditorPage copy = new EditorPage(getJFrame(),
				new Rectangle(getSize()), true, true, 0,
				window);
		Component[] components = getComponents();
		copy.internalComponents = new Vector(components.length);
		for (int i = 0; i < components.length; i++) {

			copy.internalComponents.addElement(components[i]);
		}

		copy.setBackgroundImage((PictureImage)getBackgroundImage(),true);


		copy.pictures = this.pictures;
		copy.captions = this.captions;

		copy.pageHasLayout=this.pageHasLayout;

		return copy;

	}


	public void restore(EditorPage panel) {

		// Re-adds the snapshot's children and adopts its vectors and background, then notifies
		// listeners as for any change.
		if (panel.internalComponents != null) {
			Iterator i = panel.internalComponents.iterator();
			while (i.hasNext()) {
				add((Component)i.next());
			}
		}

		setBackgroundImage((PictureImage)panel.getBackgroundImage(),true);


		pictures = panel.pictures;
		captions = panel.captions;

		pageHasLayout = panel.pageHasLayout;

		repaint();

		fireStateChanged();
		fireValidationEvent();
	}


	/**
	 * Forward the notification information to all registered listeners.
	 */
	public void fireStateChanged() {
		// Marks the page changed for thumbnail refresh, then sends each registered listener its
		// own ChangeEvent.
		super.fireStateChanged();
		hasChanged = true;
		if (!changeListeners.isEmpty()) {
			Iterator i = changeListeners.iterator();
			while(i.hasNext()) {
				((ChangeListener)i.next()).stateChanged(new ChangeEvent(this));
			}
		}
	}

	JProgressBar progress = null;

	static {
		// Loads the left and right shadow strips once for all pages; a failure is logged and
		// leaves the images null.
		try {
			leftSpine = getSpine(new File(BridevikUtils.getResourceDir(), "bookShadowleft.png"));
			rightSpine = getSpine(new File(BridevikUtils.getResourceDir(),"bookShadowright.png"));
		}
		catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * Overridden to report no load progress.
	 */
	protected void reportLoadProgress() {


	}

	/**
	 * Run the undo command.
	 */
	public void PerformUndo() {
		window.getCommandContext().getUndoCommand().actionPerformed(null);
	}

	/**
	 * Overridden to notify listeners that the page changed
	 * when an undoable edit action occurs.
	 */
	public void fireUndoEvent() {

		// Undo notifications are dropped until a page is loaded, since the selection event needs
		// the page number.
		if(this.page != null){

			fireStateChanged();
			fireValidationEvent();
			firePropertyChange("PAGE_SELECTION",-1,page.getNumber());
		}
	}

	/**
	 * Forward the notification information to all registered listeners.
	 */
	public void fireValidationEvent() {
		// Only one validation listener is kept, and addValidationListener replaces it instead of
		// adding to a list.
		if (validationListener != null) {
			validationListener.validationRequired(new PageValidationEvent(this));
		}
	}

	/**
	 * Register the listeners interested in "state changed" notifications.
	 * @param listener the listener to be notified
	 */
	public synchronized void addChangeListener(ChangeListener listener) {
		if (listener != null) {
			changeListeners.add(listener);
		}
	}

	/**
	 * Unregister the listeners interested in "state changed" notifications.
	 * @param listener the listener to be notified
	 */
	public synchronized void removeChangeListener(ChangeListener listener) {
		if (listener != null) {
			changeListeners.remove(listener);
		}
	}

	/**
	 * Set the listener interested in validation notifications.
	 * @param listener the listener to be notified
	 */
	public void addValidationListener(ValidationListener listener) {
		validationListener = listener;
	}

	/**
	 * Remove the registered validation listener.
	 */
	public void removeValidationListener() {
		validationListener = null;
	}


	/* (non-Javadoc)
	 * @see com.bridevik.framework.uipanel.BaseDrawingPanel#createNewDrawingPanel(java.awt.Rectangle, javax.swing.JComponent)
	 */
	public BaseDrawingPanel createNewDrawingPanel(Rectangle r, JComponent component) {
		// Item wrappers are EditorPages too, so they receive the window that the mouse, cursor and
		// mirror code reach through.
		EditorPage result = new EditorPage(r, component);
		result.setWindow(window);
		return result;
	}

	/**
	 * Get the bleed used for printing this page; covers get the extra cover bleed.
	 * @return The amount in postscript points
	 */
	protected int getPrintingBleed() {
		// Covers add the cover bleed on top of the standard bleed; other pages use the standard
		// bleed alone.
		int i;
		if (isCover){
			i=SizeCalculator.getCoverBleed();
			i+=PDFPrinting.kBleed;
		}
		else{
			i=PDFPrinting.kBleed;
		}
		return i;
	}

	/**
	 * Extract a page object out of this panel.
	 * @return the page
	 */
	public Page extractPage() {

		// Copies identity and flags from the loaded page and rebuilds pictures, captions and
		// background from the live items, rendering a fresh thumbnail at the browse-panel size.
		Page copy = new Page();
		copy.setNumber(page.getNumber());
		copy.setType(page.getType());
		copy.setSpread(isSpread());
		copy.setPictures(extractPictures());
		copy.setCaptions(extractCaptions());
		copy.setBackground(extractBackground());
		copy.setEditingAllowed(page.isEditingAllowed());
		copy.setLayoutLocked(page.isLayoutLocked());
		copy.setBackgroundRemovable(page.isBackgroundRemovable());
		copy.setThumbnail(getAsBufferedImage(BrowseBookPanel.getDimension()));
		copy.setProofBookGrid(page.getProofBookGrid());
		copy.setBookStart(page.getBookStart());
		copy.setPosition(page.getPosition());

		return copy;
	}

	/**
	 * Get Pictures as a Vector of PagePicture objects
	 * @return a Vector of PagePicture objects
	 */
	protected Vector extractPictures() {
		// Picture containers from the template list are converted to PagePicture objects; caption
		// containers are collected separately by extractCaptions.
		Vector pics = new Vector();
		Vector items = getAsTemplateObjectsList();
		ListIterator i = items.listIterator();
		while (i.hasNext()) {
			DataContainer dc = (DataContainer)i.next();
			if (dc instanceof PictureDataContainer) {
				pics.add(convertDataContainerToPicture((PictureDataContainer)dc));
			}
		}
		return pics;
	}

	protected Vector extractCaptions() {
		Vector caps = new Vector();
		Vector items = getAsTemplateObjectsList();
		ListIterator i = items.listIterator();
		while (i.hasNext()) {
			DataContainer dc = (DataContainer)i.next();
			if (dc instanceof Caption) {
				caps.add(dc);
			}
		}
		return caps;
	}

	protected PageBackground extractBackground() {
		// Null when there is no base background; an overlay is saved only nested inside a base
		// background.
		PageBackground pb = null;
		if(backgroundImage != null){
			pb = new PageBackground();
			pb.setImage(backgroundImage.getImagePath());
			pb.setUserFileRotation(backgroundImage.getUserFileRotation());
			pb.setColorOps(backgroundImage.getColorOps());
			pb.setImageLocation(backgroundImage.getImageLocation());
			if (overlayImage != null) {
				PageBackground overlay = new PageBackground();
				overlay.setIsOverlay(true);
				overlay.setImage(overlayImage.getImagePath());
				overlay.setUserFileRotation(overlayImage.getUserFileRotation());
				overlay.setColorOps(overlayImage.getColorOps());
				overlay.setImageLocation(overlayImage.getImageLocation());
				pb.setOverlay(overlay);
			}
		}
		return pb;
	}

	private PagePicture convertDataContainerToPicture(PictureDataContainer container) {
		PagePicture pic = new PagePicture();
		// Copies the container field by field, including locks, layer, IDs and mirror links, so a
		// later loadPage through convertPagePicture recreates the same frame.
		pic.setHolder(new PictureHolder());

		pic.setImage(container.getImagePath());
		pic.setUserFileRotation(container.getUserFileFotation());
		pic.setImageLocation(container.getImageBounds());
		pic.setType(container.getType());
		pic.setRotation(container.getRotationAngle());
		pic.setX(container.getBounds().x);
		pic.setY(container.getBounds().y);
		pic.setWidth(container.getBounds().width);
		pic.setHeight(container.getBounds().height);
		if (container.getBorder() != null) {
			pic.setBorder(container.getBorder());
		}
		pic.setColorOps(container.getColorOps());
		pic.setShadow(container.isShadow());
		pic.setImageLocked(container.isImageLocked());
		pic.setLocked(container.isLocked());
		pic.setBorderAllowed(container.isBorderAllowed());
		pic.setAutoBorderAllowed(container.isAutoBorderAllowed());
		pic.setHasDropShadow(container.hasDropShadow());
		pic.setLayer(container.getLayer());
		pic.setID(container.getID());
		pic.setMirrorIDs(container.getMirrorIDs());
		pic.setCaptionID(container.getCaptionID());
		pic.setClipart(container.isClipart());

		return pic;
	}

	private void pictureOrCaptionAdded(Component c) {
		// The wrapper is added only if it is not already a child, so registering an item twice
		// does not re-add its wrapper.
		Component[] components = getComponents();
		if (components != null && components.length > 0) {
			for (int i = 0; i < components.length; i++) {
				if (components[i] == c.getParent()) {
					return;
				}
			}
		}
		add(c.getParent());

	}

	private void pictureOrCaptionRemoved(Component c) {

		remove(c.getParent());
	}


	//add a pictureImage
	private void addPicture(PictureImage p){
		// The wrapper reports moves and resizes to this page for the status bar. Placeholders
		// without a border get the default one unless punched out, and a drop shadow is added when
		// it was already set or when auto-drop-shadow is on and both border flags allow it.
		p.getParent().addComponentListener(this);
		if (p.getPictureBorder() == null && p.isDefaultPlaceHolder() && !p.isPunchOut()) {
			p.setBorder(p.getDefaultBorder());
		}
		if (p.isHasDropShadow()) { // this is for control, keep the flag;

			p.setHasDropShadow(true);
		}else if((Environment.getUserPreferences().getAutoDropShadow()) &&
				p.isBorderAllowed() && p.isAutoBorderAllowed()){
			p.setHasDropShadow(true);
		}
		if (p.isClipart()) {
			clipart.add(p);
		} else {
			pictures.add(p);
		}
		pictureOrCaptionAdded(p);
	}


	private void removePicture(PictureImage p) {
		// Mirrors addPicture: the listener is detached and the item removed from the vector it was
		// filed in, then its wrapper is removed.
		p.getParent().removeComponentListener(this);
		if (p.isClipart()) {
			clipart.remove(p);
		} else {
			pictures.remove(p);
		}
		pictureOrCaptionRemoved(p);
	}

	private void addCaption(CaptionText c){
		c.getParent().addComponentListener(this);
		captions.add(c);
		pictureOrCaptionAdded(c);
	}

	private void removeCaption(CaptionText c){
		c.getParent().removeComponentListener(this);
		captions.remove(c);
		pictureOrCaptionRemoved(c);
	}

	/* Test whether this page has a layout with captions or pictures on it.
	 * NOTE: this does not check for captions, there is no way to put
	 * a caption on a page without a layout, however, layouts can have
	 * no captions on them.  True should indicate that this page is the beginning of
	 * a layout set.
	 */
	public boolean pageHasLayout() {

		// Counts editable pictures, including skip-autofill ones, rather than reading the
		// pageHasLayout field.
		return  getEditablePictures().size() != 0 ;
	}


	/** Check if this page has a background or not */
	public boolean pageHasBackground() {

		return getBackgroundImage() != null;
	}

	/** Returns true if this page has a background that is created internal to
	 * this application.  This indicates that proved should regenerate this
	 * background before printing.
	 */
	public boolean pageHasInternalBackground() {
		// An internal background is one whose file the application's utility reports as owned; a
		// page without a background returns false.
		boolean result = pageHasBackground();
		if (result) {
			result = BridevikUtils.owns(getBackgroundImage().getImagePath());
		}
		return result;
	}

	public boolean pageHasContent() {
		return pictures.size() > 0 || captions.size() > 0 || clipart.size() > 0;
	}

	/* Test whether this page is part of a spread */
	public boolean isSpread() {
		return isSpread;
	}

	/* Test whether this page is the cover of the book */
	public boolean isCover() {
		return isCover;
	}

	/* Test whether this page is the spine of the book */
	public boolean isSpine() {
		// Identified by page number alone, so wrapper panels with no page are never the spine.
		return page != null && page.getNumber() == Page.SPINE_NUMBER;
	}

	/* Test whether this page is empty or not */
	public boolean isEmpty() {
		return getPictureBackground() == null && getItems().isEmpty();
	}

	/* Test whether this page is moveable or not */
	public boolean isMoveable() {
		return page != null && page.getPosition().getPosition() == Page.PagePosition.FREE;
	}

	/** Returns true if the gutter has to be avoided */
	public boolean needsGutter() {
		return getGutterOffset() != 0 && !isCover() && !isSpine();
	}

	protected boolean drawControls() {
		return !isSpine();
	}

	/* Set whether this page is part of a spread */
	public void setSpread(boolean isSpread) {
		// Changing the flag re-stamps the spread flags and reinstalls the background, and the
		// overlay is held in a local first because reinstalling the base removes it.
		if (this.isSpread != isSpread) {
			this.isSpread = isSpread;
			if (backgroundImage != null) {
				backgroundImage.setSpreadBackground(isSpread);
				if (isSpread) {
					if (isRightPage()) {
						backgroundImage.setRightSpreadMember(true);
					}
				} else {
					backgroundImage.setRightSpreadMember(false);
				}
				PictureImage overlay = overlayImage;
				setPictureBackground(getPictureBackground(), false);
				if (overlay != null) {
					setPictureBackground(overlay, false);
				}
				repaint();
			}
		}
	}

	private static BufferedImage getSpine(File file) {
		// Returns null when the image cannot be read; the error is only logged.
		BufferedImage spineImage = null;
		try {
			spineImage = Imaging.getBufferedImage(file);
		}
		catch (Exception e) {
			Debug.debug(e);
		}
		return spineImage;
	}

	/**
	 * Overriden because images can overlap other editor pages on a
	 * spread and they must be repainted from the top to avoid artifacts.
	 */
	public void repaintFromTop() {
		window.getUIContext().getDesktop().repaint();
	}

	private BufferedImage getFullSpine() {
		// Tiles the short strip down the page height once per side and caches it statically; with
		// a 200-pixel strip and a 700-pixel page, copies are drawn at 0, 200, 400 and 600.
		BufferedImage bi = isRightPage() ? rightSpineFull : leftSpineFull;

		if (bi == null) {
			BufferedImage spine = isRightPage() ? rightSpine : leftSpine;
			bi = new BufferedImage(spine.getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics g = bi.getGraphics();
			for (int i = 0; i < getHeight(); i += spine.getHeight()) {
				((Graphics2D)g).drawImage(spine, 0, i, null);
			}
			g.dispose();
			if (!isRightPage()) {
				leftSpineFull = bi;
			} else {
				rightSpineFull = bi;
			}
		}
		return bi;
	}

	protected void paintEffectsLayer(Graphics g) {
		// Effects are drawn only on the page itself. Pages 1001 to 1005, and view type 0, get no
		// shadow strip; the two covers (0 and 1000) get a hinge line when the book type has a
		// hinge.
		if (isTopDrawingPanel()) {
			int pageNumber = getPage().getNumber();
			boolean ignoredpage = pageNumber == 1001 ||
			pageNumber == 1002 ||
			pageNumber == 1003 || pageNumber == 1004 || pageNumber == 1005 || window.getUIContext().getBookEditor().getView().getViewType() == 0;
			if (pageNumber == 0 || pageNumber == 1000) {
				//paint hinge line
				float hinge = window.getUIContext().getBookEditor().getBook().getType().getHinge();
				if (hinge > 0f) {
					int distance = (int)(hinge * 72.0f / 1f);
					Color svColor = g.getColor();
					Stroke svStroke = ((Graphics2D)g).getStroke();
					Composite svComposute = ((Graphics2D)g).getComposite();
					g.setColor(Color.GRAY);
					((Graphics2D)g).setStroke(new BasicStroke(Math.max(0.1f, getScaleValue(1))));
					int width = getNonZoomSize().width;
					int height = getNonZoomSize().height;
					Rectangle effect = new Rectangle(distance, height);
					((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
					if (pageNumber == 0) {
						g.drawLine(distance, 0, distance, height);
					} else {
						g.drawLine(width - distance, 0, width - distance, height);
						effect.translate(width - distance, 0);
					}
					((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
					g.setColor(Color.white);
					((Graphics2D)g).fill(effect);
					((Graphics2D)g).setComposite(svComposute);
					g.setColor(svColor);
					((Graphics2D)g).setStroke(svStroke);

				}
			}
			if (!ignoredpage) {
				BufferedImage spine = getFullSpine();
				if (spine != null) {
					AffineTransform svTransform = ((Graphics2D)g).getTransform();
					Shape svClip = ((Graphics2D)g).getClip();
					// The shadow is drawn at least 16 scaled units wide. Left pages translate it
					// to their right edge, gutter-adjusted when needed, and clip from an offset
					// derived from the transform's determinant; right non-cover pages shift it by
					// half the gutter and draw a light gray line along their left edge.
					Rectangle r = new Rectangle(Math.max((int)(16 * getScaleValue()),
							Math.min(4, (int)getScaleValue(spine.getWidth()))), getHeight());
					if (isLeftPage()) {
						Rectangle itsBounds = new Rectangle(getNonZoomSize());
						if (needsGutter()) {
							itsBounds = adjustForGutter(new Rectangle(getNonZoomSize()));
						}
						double determinant =
							svTransform.getDeterminant();
						double moveBy = 1 / determinant;
						int offset = Math.max(2, (int)moveBy);
						((Graphics2D)g).translate(itsBounds.width - r.width + 3, 0);
						((Graphics2D)g).clip(new Rectangle(offset, 0, r.width, itsBounds.height));
					} else if (!isCover) {
						((Graphics2D)g).translate((getGutterOffset() >> 1), 0);
					}
					((Graphics2D)g).drawImage(spine, 0, 0, r.width, r.height, null);
					if (isRightPage()) {
						g.setColor(Color.LIGHT_GRAY);
						((Graphics2D)g).setStroke(new BasicStroke(Math.max(0.1f, getScaleValue(1))));
						g.drawLine(0, 0, 0, getHeight());
					}
					((Graphics2D)g).setTransform(svTransform);
					((Graphics2D)g).setClip(svClip);
				}
			}
		}
	}

	public boolean isRightPage(){
		// Reads the page of the containing drawing panel, so item wrappers answer for their page;
		// the spine is neither right nor left.
		Page thePage = ((EditorPage)getDrawingPanel()).getPage();
		return (thePage != null && thePage.getNumber() != Page.SPINE_NUMBER && thePage.isRightPage());
	}

	public boolean isLeftPage(){
		Page thePage = ((EditorPage)getDrawingPanel()).getPage();
		return (thePage != null && thePage.getNumber() != Page.SPINE_NUMBER && !thePage.isRightPage());
	}

	public boolean isLayoutLocked() {
		return isLayoutLocked;
	}

	public void setLayoutLocked(boolean locked) {
		isLayoutLocked = locked;
	}

	public boolean isBackgroundRemovable() {
		return isBackgroundRemovable;
	}

	public void setBackgroundRemovable(boolean isBackgroundRemovable) {
		this.isBackgroundRemovable = isBackgroundRemovable;
	}

	public void stopInternalCommandRecording() {
		// Pausing parks the handler and sets none, so base-class operations are not recorded.
		// Calls do not nest: a second stop is ignored, and the first start that follows restores
		// the handler.
		if (!commandRecordingStopped) {
			internalCommandHandler = getCommandHandler();
			setCommandHandler(null);
			commandRecordingStopped = true;
		}
	}

	public void startInternalCommandRecording() {
		if (commandRecordingStopped) {
			setCommandHandler(internalCommandHandler);
			commandRecordingStopped = false;
		}
	}


	private EditorPage findDropTarget(DropTargetDropEvent event) {
		return findDropTarget(event,new AffineTransform());
	}

	private EditorPage findDropTarget(DropTargetDropEvent event,
			AffineTransform itsMapper) {
		// Maps the drop point into this panel's coordinates by its location (when it is not the
		// drop component) and its transform, then recurses into child pages in order; the deepest
		// page containing the point is returned, else this page, or null if the point is outside.
		Point localPoint = new Point(event.getLocation());
		AffineTransform localMapper = new AffineTransform(itsMapper);
		try {
			if (event.getDropTargetContext().getComponent() != this) {
				Point loc = getLocation();
				localMapper.translate(loc.x, loc.y);
			}
			if (fTransform != null) {
				localMapper.concatenate(fTransform);
			}
			localMapper.inverseTransform(localPoint,localPoint);
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error ("Error in PageEditPanel while finding drop target" , e);
		}
		if (contains(localPoint)) {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof EditorPage) {
					EditorPage target = ((EditorPage)comps[i]).findDropTarget(event,localMapper);
					if (target != null) {
						return target;
					}
				}
			}
			return this;
		}
		return null;
	}

	public DragTarget findDragTarget(Point location) {

		DragTarget result = null;
		// The page itself is returned as the target, while a hit on an item returns that item's
		// component, which must be a DragTarget.
		EditorPage target = findDragTarget(location, new AffineTransform());
		if (target == this) {
			result = this;
		}
		else if (target != null) {
			result = (DragTarget)target.getItsComponent();
		}
		return result;
	}

	private EditorPage findDragTarget(Point startPoint, AffineTransform itsMapper) {
		Point localPoint = new Point(startPoint);
		AffineTransform localMapper = new AffineTransform(itsMapper);
		try {
			// The top panel skips its own location, and each nested call adds its child's location
			// and transform to the inherited mapper before inverting, so the drag point is tested
			// in each panel's local space.
			if (!isTopDrawingPanel()) {
				Point loc = getLocation();
				localMapper.translate(loc.x, loc.y);
			}
			if (fTransform != null) {
				localMapper.concatenate(fTransform);
			}
			localMapper.inverseTransform(localPoint,localPoint);
		}
		catch (Exception e) {
			PhotoBookApp.getLogger().error ("Error in PageEditPanel while finding drag target" , e);
		}
		if (contains(localPoint)) {
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] instanceof EditorPage) {
					EditorPage target = ((EditorPage)comps[i]).findDragTarget(startPoint, localMapper);
					if (target != null) {
						return target;
					}
				}
			}
			return this;
		}
		return null;
	}

	public void mousePressed(MouseEvent e) {
		// Selection and page-selection listeners are notified after the base class has updated the
		// selection.
		super.mousePressed(e);
		fireBookItemEvent();
		if(this.page != null){
			firePropertyChange("PAGE_SELECTION",-1,page.getNumber());
		}
	}

	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		fireBookItemEvent();
		if(this.page != null){
			firePropertyChange("PAGE_SELECTION",-1,page.getNumber());
		}
	}

	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		// The pointer is mapped through the inverse view transform so the status bar shows
		// unzoomed page coordinates; a non-invertible transform leaves the point as it was.
		Point p = e.getPoint();
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) {
			}
		}
		status.mouseEntered(p);
		pageElementAtMouse = getPageElement(e);
		if (pageElementAtMouse instanceof PictureImage && !((PictureImage)pageElementAtMouse).isDefaultPlaceHolder()) {
			status.displayImageInfo((PictureImage)pageElementAtMouse);
		}
		if (pageElementAtMouse != backgroundImage) {
			Point xy = pageElementAtMouse.getParent().getLocation();
			// Element info is anchored half a selection handle inside the wrapper's corner; with
			// handles of 8 the point moves by 4 in each direction.
			xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
			status.displayElementInfo(xy, pageElementAtMouse);
		}
	}

	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		pageElementAtMouse = null;
		status.mouseExited();
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		super.mouseWheelMoved(e);
		Point p = e.getPoint();
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) {
			}
		}
		JComponent pageElement = getPageElement(e);
		if (pageElement instanceof PictureImage) {
			status.displayImageInfo((PictureImage)pageElement);
		}
	}

	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		Point p = e.getPoint();
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) {
			}
		}
		JComponent pageElement = getPageElement(e);

		// Status text is refreshed only when the hovered element changes; the background and empty
		// areas clear the element info, and placeholders clear the image info.
		if (pageElement != pageElementAtMouse) {

			if ((pageElement instanceof PictureImage && pageElement != backgroundImage) ||
					pageElement instanceof CaptionText) {
				Point xy = pageElement.getParent().getLocation();
				xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
				status.displayElementInfo(xy, pageElement);
			}
			else {
				status.displayElementInfo(null, null);
			}
			if (pageElement instanceof PictureImage && !((PictureImage)pageElement).isDefaultPlaceHolder()) {
				status.displayImageInfo((PictureImage)pageElement);
			}
			else {
				status.displayImageInfo(null);
			}
			pageElementAtMouse = pageElement;
		}
		status.mouseMoved(p);
	}

	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
		Point p = e.getPoint();
		AffineTransform t = getTransform();
		if (t != null) {
			try {
				t.inverseTransform(p, p);
			} catch (NoninvertibleTransformException nte) {
			}
		}
		status.mouseDragged(p);
		Rectangle drag = getDragRect();
		int objType = -1;
		// Drag info appears only once the drag rectangle is at least one handle size in each
		// direction, then it is shrunk by the handle size: (100, 100, 58, 48) with handles of 8
		// becomes (104, 104, 50, 40). The object type is 0 or 1 for cursor IDs 1 or 2, and −1
		// otherwise.
		if (drag != null && drag.width >= getSelectionSize() && drag.height >= getSelectionSize()) {
			if (getPreferedCursorID() == 1) {
				objType = 0;
			} else if (getPreferedCursorID() == 2) {
				objType = 1;
			}
			Rectangle r = new Rectangle(drag);
			r.x += getSelectionSize() >> 1;
			r.y += getSelectionSize() >> 1;
			r.width -= getSelectionSize();
			r.height -= getSelectionSize();
			status.displayDragInfo(r, objType);
		} else {
			status.displayDragInfo(null, objType);
		}
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		fireBookItemEvent();
	}

	private JComponent getPageElement(MouseEvent e) {
		JComponent result = null;
		// A hit on an item wrapper returns its component; a miss, or a hit on the page itself,
		// falls back to the background image, which may be null.
		MouseEventOwner owner = getMouseEventOwner(e.getPoint(), e);
		if (owner != null && !owner.getOwner().isTopDrawingPanel()) {
			result = owner.getOwner().getItsComponent();
		} else {
			result = getBackgroundImage();
		}
		return result;
	}

	@Override
	protected boolean supportSpecialSelectionCommands() {
		return isActivityEnabled();
	}

	@Override
	public void setCursor(Cursor cursor) {
		// Cursor changes are redirected to the current editor view so the cursor stays consistent
		// across the nested item panels.
		window.getUIContext().getCurrentEditorView().setCursor(cursor);
	}

	@Override
	protected void resetCursor() {
		window.getUIContext().getCommonUIContext().getCursorController().resetCursor();
	}

	@Override
	public Cursor getPreferedCursor() {
		// A wait cursor is shown while activity is disabled in the command context.
		if (isActivityEnabled()) {
			return window.getUIContext().getCommonUIContext().getCursorController().getCursor();
		} else {
			return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		}
	}

	public int getPreferedCursorID() {
		return window.getUIContext().getCommonUIContext().getCursorController().getActiveCursor();
	}

	protected Rectangle adjustForBleed(Rectangle r) {
		Rectangle rectangle;
		// Cover and spine pages return null, so no bleed adjustment applies to them.
		if (!isCover && !isSpine()) {
			rectangle = SizeCalculator.adjustBoundsForBleed(r);
		} else {
			rectangle = null;
		}
		return rectangle;
	}

	private int getGutterOffset() {
		int result = 0;
		try {
			// Any failure while reaching the book type yields 0, which disables gutter handling in
			// needsGutter.
			result = window.getUIContext().getBookEditor().getBook().getType().getGutterOffset();
		}
		catch (Exception e) {
			Debug.debug("Exception in getGutterOffset(). Will return 0 - " + e.getMessage());
			result = 0;
		}
		return result;
	}

	protected Rectangle adjustForGutter(Rectangle bounds) {
		// Removes half the gutter from the inner side: with a width of 500 and a gutter of 20, a
		// left page keeps x and becomes 490 wide, while a right page moves 10 right and becomes
		// 489 wide.
		Rectangle r = new Rectangle(bounds);
		r.width = bounds.width - (getGutterOffset() >> 1);
		if (isRightPage()) {
			r.width--;
			r.x = bounds.x + (getGutterOffset() >> 1);
		}
		return r;
	}

	//a stored page thumbnail is handed out once; otherwise a new one is rendered later on the event thread
	public BufferedImage getThumbnail(final Dimension d){
		BufferedImage result = null;
		if (page != null && page.getThumbnail() != null) {
			result = page.getThumbnail();
			// The stored thumbnail is cleared once handed out, so the next call renders again; the
			// worker thread only queues the rendering on the event thread, so this call returns
			// null and the browse panel is repainted once the image exists.
			page.setThumbnail(null);
		} else {
			result = null;
			SwingWorker worker = new SwingWorker() {
				protected Object doInBackground() throws Exception {
					SwingTools.safeInvokeLater(new Runnable() {
						public void run() {
							BufferedImage bi = getAsBufferedImage(d);
							page.setThumbnail(bi);
							setHasChanged(true);
							window.getUIContext().getTopPanel().getBrowseBookPanel().repaint();
						}
					});
					return Boolean.TRUE;
				}
			};
			worker.execute();
		}
		return result;
	}

	public BufferedImage getThumbnail() {
		return getThumbnail(new Dimension(72, 72));
	}

	public String getText(){
		String result = "";
		Page page = getPage();
		if(page != null){
			result = (new Integer(page.getNumber())).toString();
		}
		return result;
	}

	/**
	 * @return the hasChanged
	 */
	public boolean hasChanged() {
		return hasChanged;
	}

	/**
	 * @param hasChanged the hasChanged to set
	 */
	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	public void setSelect(boolean val) {
		super.setSelect(val);
		fireBookItemEvent();
	}



	public void addBookItemListener (BookItemListener l) {
		bookItemListeners.add(l);
	}

	public void removeBookItemListener(BookItemListener l) {
		bookItemListeners.remove(l);
	}


	public void fireBookItemEvent() {
		// The selected item's component is reported, or the background when nothing is selected,
		// or null.
		Object item = getSelectedItem() != null ? getSelectedItem().getItsComponent() :
			backgroundImage != null ? backgroundImage :
			null;
			BookItemEvent event = new BookItemEvent(this, item, BookItemEvent.SELECTED);
			if (bookItemListeners != null && !bookItemListeners.isEmpty()) {
				Iterator i = bookItemListeners.iterator();
				while (i.hasNext()) {
					((BookItemListener)i.next()).itemStateChanged(event);
				}
			}
	}

	public void resizeSetBounds(Rectangle r, int anchor) {
		PictureImage image = null;
		Rectangle bounds = null;
		Rectangle imageLocation = null;
		// Text boxes are kept at least as tall as their text at the new width; pictures record
		// their bounds and image location before resizing.
		if (getItsComponent() instanceof PictureImage){
			image = (PictureImage)getItsComponent();
			bounds = image.getBounds();
			imageLocation = image.getImageLocation();
		}
		else if (getItsComponent() instanceof BaseText) {
			BaseText text = (BaseText)getItsComponent();
			int height = text.getTextHeight(r.width);
			if (r.height < height) {
				r.height = height;
			}
		}
		setBounds(r, anchor);
		if (image != null) {
			Rectangle nBounds = image.getBounds();
			float ratio;
			// Growing in both directions uses the smaller growth ratio and any shrink uses the
			// larger one: going from 100×100 to 200×150 gives 1.5. The scaled image location is
			// accepted only if it still covers the new frame inset by 3 pixels on each side.
			if (bounds.width <= nBounds.width && bounds.height <= nBounds.height) {
				ratio = Math.min((float)nBounds.height / (float)bounds.height,
						(float)nBounds.width / (float)bounds.width);
			}
			else {

				ratio = Math.max((float)nBounds.height / (float)bounds.height,
						(float)nBounds.width / (float)bounds.width);
			}
			Dimension imageSize = GeometricTransforms.getRatioSize(image.getImageSize(),
					new Dimension((int)(imageLocation.width * ratio),(int)(imageLocation.height * ratio)));
			Rectangle2D.Float nImageLocation =
				new Rectangle2D.Float(imageLocation.x * ratio, imageLocation.y * ratio,
						imageSize.width, imageSize.height);
			nBounds.grow(-3,-3);
			if (nImageLocation.contains(nBounds)) {
				image.setImageLocation(nImageLocation.getBounds());
			}
		}
	}

	public int getImageVDPIndex(PictureImage image) {
		// Counts placeholder frames before the image: for [placeholder, filled, placeholder,
		// image] it gives 2, and an image not in the list counts every placeholder.
		int result = 0;
		int index = pictures.indexOf(image);
		if (index == -1) {
			index = pictures.size();
		}
		for (int i = 0; i < index; i++) {
			if (pictures.get(i).isDefaultPlaceHolder()) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Get all the images for this page including the background image and its overlay.
	 * @return The list of all images including background
	 */
	public Vector getImages() {
		// Order is background, overlay, then pictures; clipart is not included.
		Vector result = new Vector();
		if (backgroundImage != null) {
			result.add(backgroundImage);
		}
		if (overlayImage != null) {
			result.add(overlayImage);
		}
		result.addAll(pictures);
		return result;
	}

	/**
	 * Get the selected items, or this page if nothing is selected.
	 */
	public Vector getSelectedObjects() {
		Vector result = new Vector();
		// Item wrappers never report their selection here, and an empty result falls back to the
		// page itself.
		if (isTopDrawingPanel()) {
			result = getSelectedItems();
		}
		if (result.isEmpty()) {
			result.add(this);
		}
		return result;
	}

	// comp
	public void componentHidden(ComponentEvent arg0) {

	}

	/***
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 ***/
	public void componentMoved(ComponentEvent event) {
		// Registered on item wrappers by addPicture and addCaption, so moving or resizing an item
		// updates the status-bar element info.
		Component component = event.getComponent();
		if (component instanceof EditorPage && component != this) {
			Point xy = component.getLocation();
			xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
			status.displayElementInfo(xy, ((EditorPage)component).getItsComponent());
		}
	}

	/***
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 ***/
	public void componentResized(ComponentEvent event) {
		Component component = event.getComponent();
		if (component instanceof EditorPage && component != this) {
			Point xy = component.getLocation();
			xy.translate(getSelectionSize() >> 1, getSelectionSize() >> 1);
			status.displayElementInfo(xy, ((EditorPage)component).getItsComponent());
		}
	}

	/***
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 ***/
	public void componentShown(ComponentEvent arg0) {

	}

	// end comp

	// Container

	/***
	 * @see java.awt.event.ContainerListener#componentAdded(java.awt.event.ContainerEvent)
	 ***/
	public void componentAdded(ContainerEvent e) {

	}

	/***
	 * @see java.awt.event.ContainerListener#componentRemoved(java.awt.event.ContainerEvent)
	 ***/
	public void componentRemoved(ContainerEvent e) {
		// Clears the hover info when the wrapper of the hovered element is removed, so the status
		// bar does not describe a deleted item.
		Component parent = e.getChild();
		if (parent instanceof EditorPage && parent != this && pageElementAtMouse != null &&
				pageElementAtMouse.getParent() == parent) {
			pageElementAtMouse = null;
			status.displayElementInfo(null, null);
			status.displayImageInfo(null);
		}
	}

	// end Container

	@Override
	protected void hideNonPrintableArea(Graphics g){

		// Covers skip this; other pages get a white band painted between the page edge and the
		// printable rectangle inset by the frame value, so a 500×700 page with a frame of 10 keeps
		// (10, 10, 480, 680) clear.
		if(!isCover) {
			Rectangle itsBounds = new Rectangle(getSize());
			int frame = PrivateLabelManager.getNonPribtableFrameValue();
			Rectangle maxPrintable = new Rectangle(itsBounds);
			maxPrintable.grow(-frame, -frame);
			Area shape = new Area(itsBounds);
			shape.exclusiveOr(new Area(maxPrintable));
			g.setColor(Color.white);
			((Graphics2D)g).fill(shape);
		}
	}

	@Override
	protected void paintBorder(Graphics g) {
		// Item wrappers use the normal border; the page paints it over its unzoomed size, leaving
		// out half the gutter on its inner side when needsGutter is true.
		if (!isTopDrawingPanel()) {
			super.paintBorder(g);
		} else {
			Border border = getBorder();
			if (border != null) {
				Dimension pageSize = getNonZoomSize();
				if (!needsGutter()) {
					border.paintBorder(this, g, 0, 0, pageSize.width,
							pageSize.height);
				} else {

					if (isRightPage()) {
						border.paintBorder(this, g, (getGutterOffset() >> 1),
								0, pageSize.width - (getGutterOffset() >> 1),
								pageSize.height);
					} else {
						border.paintBorder(this, g, 0, 0, pageSize.width
								- (getGutterOffset() >> 1), pageSize.height);
					}
				}
			}
		}
	}

	// Clipboard stub providing the ClipboardProvider methods.
	class Clipboard implements ClipboardProvider {

		/*
		 * returns the object that was generated during the <code>paste</code>
		 * process. A clipboard will call this method and some time after it was called
		 * the drawing panel will call the <code>resetPastedObject</code>.
		 * @return DataContainer
		 ***/

		public DataContainer getPastedObject() {
			// This clipboard provider returns null for pasted and dropped objects, and copyObject
			// does nothing.
			return null;
		}

		/**
		 * request the clipboard to convert the supplied <code>Object</code>
		 * and return a <code>DataContainer</code>.
		 * @return DataContainer
		 ***/
		public DataContainer getDroppedObject(Object obj) {
			DataContainer result = null;
			if (obj instanceof File) {
			}
			return result;
		}

		/**
		 * Copy the supplied clipboard item to the local clipboard.
		 ***/
		public void copyObject(SupportsUICommands c) {

		}
	}

	public boolean isActivityEnabled() {
		return window.getCommandContext().isActivityEnabled();
	}

	public void setToolTipText (String s) {
		window.getUIContext().getBookEditor().getView().setToolTipText(s);
	}

	public Object clone() {
		try {
			// The clone is made by the base class and keeps the same Page reference.
			EditorPage clone = (EditorPage)super.clone();
			clone.page = this.page;
			return clone;
		}
		catch (Exception e) {
			throw new InternalError(e.toString());
		}
	}

	protected JPopupMenu getPopupMenu() {
		return window.getMenuFactory().getPopup(this);
	}

	public Vector<CaptionText> getCaptions() {
		return captions;
	}

	public void setCaptions(Vector<CaptionText> captions) {
		this.captions = captions;
	}

	public List<CaptionText> getFreeCaptions() {
		// Returns a new list holding only unlocked captions; removing from it does not change the
		// page.
		List<CaptionText> result = new ArrayList(captions);
		Iterator<CaptionText> i = result.iterator();
		while (i.hasNext()) {
			CaptionText t = i.next();
			if (t.isLocked()) {
				i.remove();
			}
		}
		return result;
	}

	public Vector<PictureImage> getPictures() {
		return pictures;
	}

	public void setPictures(Vector<PictureImage> pictures) {
		this.pictures = pictures;
	}

	public Vector<PictureImage> getClipart() {
		return clipart;
	}

	public Vector<PictureImage> getEditablePictures() {
		return getEditablePictures(true);
	}

	public Vector<PictureImage> getEditablePictures(boolean includeSkipAutofill) {
		Vector<PictureImage> result = new Vector<PictureImage>();
		for (PictureImage pic : pictures) {
			// Image-locked frames are excluded; skip-autofill frames are included unless
			// includeSkipAutofill is false.
			if (!pic.isImageLocked() && (!pic.isSkipAutofill() || includeSkipAutofill)) {
				result.add(pic);
			}
		}
		return result;
	}

	public Vector<File> getEditablePictureFiles() {
		Vector<File> result = new Vector<File>();
		for (PictureImage pic : pictures) {
			if (!pic.isImageLocked()) {
				result.add(pic.getImagePath());
			}
		}
		return result;
	}

	/**
	 * Get a list of all the user-provided files in this page
	 * @return The list
	 */
	public Vector<File> getUserPictureFiles() {
		Vector<File> result = new Vector<File>();
		for (PictureImage pic : pictures) {
			// Each user image file is listed once even if several frames show it, and the
			// background is added last when it is a user image.
			if (pic.isUserImage() && !result.contains(pic.getImagePath())) {
				result.add(pic.getImagePath());
			}
		}
		if (getPictureBackground() != null && 
				getPictureBackground().isUserImage() && 
				!result.contains(getPictureBackground().getImagePath())) {
			result.add(getPictureBackground().getImagePath());
		}
		return result;
	}

	public void printComponent(Graphics g) {
		super.printComponent(g);
	}

	public MainWindow getWindow() {
		return window;
	}

	private void setWindow(MainWindow window) {
		this.window = window;
	}

	public Insets getBleedInsets(boolean force) {
		// Zero insets when no page is loaded or when bleed display is off and not forced.
		return page == null || (!force && !window.getUIContext().isShowBleed())
		? zeroInsets : pageBleedInsets;
	}

	@Override
	public int getSaftyZone() {
		// Uses the containing page's cover or spine status, so items on covers get the cover
		// safety distance.
		return PrivateLabelManager.getSafeZoneDistance(((EditorPage)getDrawingPanel()).isCover() ||
				((EditorPage)getDrawingPanel()).isSpine());
	}

	@Override
	public Rectangle getViewBounds() {
		// Converts the desktop's visible area from the scroller's coordinates into this panel's
		// coordinates.
		Rectangle r = window.getUIContext().getDesktop().getViewBounds();
		r = SwingUtilities.convertRectangle(
				(Component)window.getUIContext().getDesktop().getScroller(), r, this);

		return r;
	}




}
