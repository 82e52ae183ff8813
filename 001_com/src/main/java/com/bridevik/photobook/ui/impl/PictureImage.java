/*
 * Implements one picture element on a book page in the editor. It holds the image, the image's
 * placement inside its holder, and flags for background, spread, cover, spine, clipart, overlay
 * and lock states. Dropped files go to the main window's image-add command, and dropped picture
 * borders go to a DropBorderHandler. formatPicture loads a file, picks a border and recomputes
 * where the image sits. Placement and resizing scale the image rectangle to fill a target
 * rectangle; for spread backgrounds that target is widened to two pages, shifted by half the
 * gutter offset and adjusted for bleed. State is restored from a PictureDataContainer in the
 * constructor and written back to that same container in getAsDataContainer.
 */
package com.bridevik.photobook.ui.impl;

import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.framework.uipanel.DataHandler;
import com.bridevik.framework.uipanel.ImageDataContainer;
import com.bridevik.framework.uipanel.ImageDataHandler;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.output.printControlers.PDFPrinting;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.border.system.HolderBorder;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.editor.book.DropBorderHandler;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.output.PrintableBook;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.common.DragTarget;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.glassPanes.HelpMessageGlassPane;
import com.bridevik.ui.Defaults;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Serves as its own data handler and drag target, so drops and data requests are routed back to
 * this instance.
 */
public class PictureImage extends BaseImage implements PropertyChangeListener,
	ImageDataHandler, DragTarget
{
    private static final long serialVersionUID = 1L;

    /**
     * Orientation codes shared by holderOrientation and pictureOrientation; UNDEFINED is 0, the
     * value both fields hold until they are first computed.
     */
    public static final int UNDEFINED = 0;
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    public static final int SQUARE = 3;

    private boolean isBackgroundImage = false;
	private boolean isClipart = false;
    private boolean isOverlay = false;
    private boolean isSpreadBackground = false;
    private boolean isRightSpreadMember = false;
    private boolean isCover = false;
    private boolean isSpine = false;
	private boolean isShadow = false;
	private boolean isImageLocked = false;
	private boolean isLocked = false;
	private boolean isBorderAllowed = true;
	private boolean isAutoBorderAllowed = true;
    private Border defaultBorder = null; 
    private PictureBorder pictureBorder = null;

    /**
     * Scale of the drawing panel when the default border was last built; it starts at -1 so the
     * first comparison in getDefaultBorder differs from any positive scale.
     */
    private float lastScale = -1;

    private Rectangle holderLocation = null;  //bounds of the holder
    /**
     * When null, getImageLocation and getPreferedScreenImageSize fall back to the base class;
     * otherwise this float rectangle is the source of truth and is rescaled in place by
     * resizeImage.
     */
    private Rectangle2D.Float imageLocation = null;  //where image is on holder
    private int holderOrientation = 0;
    private int pictureOrientation = 0;
    /**
     * Because the field is transient, an instance restored by Java serialization starts with false
     * here.
     */
    private transient boolean skipAutofill  = false;

    /**
     * An id of 0 means unset; clone resets it to 0. For captionID, 0 means no caption, as
     * hasCaptionID checks.
     */
    private long id = 0;
    private long captionID = 0;
    private boolean editorVisible = false;

    public PictureImage()
    {
		// Registers this component as its own data handler; requestNewDataHandler returns this as
		// well.
		setDataHandler(this);
    }

    /**
     * Restores a picture from saved data. holderLocation must be assigned before
     * setHolderOrientation, which reads it and would fail if it were null.
     */
    public PictureImage(PictureDataContainer container) {
    	super(container, null);
    	setDataHandler(this);
    	setForceAspectRatioState(false);
    	this.holderLocation = container.getBounds();
    	this.imageLocation = container.getImageBounds();
    	setColorOps(container.getColorOps());
    	setHolderOrientation();
    	setShadow(container.isShadow());
    	setBorderAllowed(container.isBorderAllowed());
    	setImageLocked(container.isImageLocked());
    	setLocked(container.isLocked());
    	setOverlay(container.isOverlay());
    	setHasDropShadow(container.hasDropShadow());
    }

	// #################################################################################################################
    // DragTarget Interface

    public DragTarget getTarget() {
		return this;
	}

    public void accept(Object obj)
    {
    	accept(obj, null);
    }

	/**
	 * A File runs the image-add command and then shows a help hint at this component's top-left
	 * screen corner for 5000 units. A PictureBorder is dropped at location, which is null when
	 * called through accept(Object). Any other type is ignored.
	 */
	public void accept(Object obj, Point location)
	{
		if (obj instanceof File)
		{
			ImageAddEvent e = new ImageAddEvent(this, (File) obj);
			getMainWindow().getCommandContext().getImageAddCommand().actionPerformed(e);
			JFrame frame = getMainWindow().getWindow();
			Point topLeft = new Point(0, 0);
			SwingUtilities.convertPointToScreen(topLeft, this);
			// Background holders get a different hint text from ordinary holders.
			String text = Messages.getString(isBackgroundImage() ? "HELP_DROP_BACKGROUND" : "HELP_CLICK_PAGELIST");
			HelpMessageGlassPane.showHelpMessage(frame, topLeft, text, 5000);
		}
		else if (obj instanceof PictureBorder)
		{
        	DropBorderHandler handler = new DropBorderHandler(this, (PictureBorder) obj, getMainWindow(), location);
			handler.handleDrop();
		}
	}

    public void formatPicture(File file) {
    	formatPicture(file, null);
    }

	/**
	 * The container's path is set before the try block, so it is stored even if loading fails. Any
	 * exception inside the try is caught and ignored, so the repaint and the events that follow
	 * still run. The parent must be an EditorPage whose drawing panel is also an EditorPage, or
	 * the casts throw.
	 */
	public void formatPicture(File file, ImageColorOpsVector colorOps) {
    	Border border = getBorder();
    	getPictureDataContainer().setImagePath(file);
    	try {
		    setImagePath(file.getAbsolutePath());
		    if (file instanceof RotatedFile)
		    	setUserFileRotation(((RotatedFile) file).getRotation());
		    setColorOps(colorOps);
		    
		    if(Environment.getUserPreferences().getAutoCorrect()){
		    	enhanceImage();
		    }
		    setPictureOrientation(getImageSize(file));
		    // The else binds to the inner if. With a picture border set, the border captured on
		    // entry is kept. Otherwise a default placeholder image gets the holder border and any
		    // other image gets no border.
		    if (pictureBorder == null)
		    	if(ImageUtil.isDefaultImage(file)) border = getDefaultBorder(); 
		    	else border = null;
		    setBorder(border);
		    
		    // Placement is recomputed from the full image size after rotation, color ops and
		    // border are applied.
		    imageLocation = placeImage(new Rectangle(getImageSize()));
		    if (hasMirror()) getMirrorManager().contentChanged(this);
    	}
    	catch (Exception e) {}
    	((EditorPage)getParent()).getDrawingPanel().repaint();
    	((EditorPage)((EditorPage)getParent()).getDrawingPanel()).fireStateChanged();
    	((EditorPage)((EditorPage)getParent()).getDrawingPanel()).fireValidationEvent();
    	// The old and new values differ, so listeners of "shadow" are notified on every call.
    	firePropertyChange("shadow", 0, 1);
    }

    public void rotateImage(int rotation) {
		// Adding 360 keeps the sum non-negative for negative turns. For example, current 90 and
		// rotation -180 give (360+90-180)%360 = 270.
		setUserFileRotation((360 + getUserFileRotation() + rotation) % 360);
		imageLocation = placeImage(new Rectangle(getImageSize()));
        updateMirrors();
	    repaint();
    }

    private PictureDataContainer getPictureDataContainer() {
    	return (PictureDataContainer) getData();
    }

    public Rectangle getImageLocation() {
    	// Returns a new integer rectangle: the smallest Rectangle that encloses the stored float
    	// bounds.
    	return imageLocation == null ? super.getImageLocation() : new Rectangle(imageLocation.getBounds());
    }

    public void setImageLocation(Rectangle newLocation) {
    	// Keeps a float copy for later rescaling and also passes the value on to the base class.
    	imageLocation = new Rectangle2D.Float(newLocation.x, newLocation.y, newLocation.width, newLocation.height);
    	super.setImageLocation(newLocation);
    }
    
    public void formatPicture() {
    	formatPicture(getPictureDataContainer().getImagePath(), getPictureDataContainer().getColorOps());
    }

    public void setDefaultImage() {
    	formatPicture(ImageUtil.getDefaultImage(this));	
    }

    /**
     * Returns a 1-based running index across the editor's pages. It adds the getImageVDPIndex
     * values of all earlier pages to this page's own. For example, page index 2 with earlier
     * counts 3 and 4 and a local index of 1 gives 1+7+1 = 9. If the page is not in the list,
     * indexOf returns -1 and only the local index counts.
     */
    protected int getImageIndex() {
    	EditorPage page = (EditorPage) getDrawingPanel();
		List<EditorPage> pages = getMainWindow().getUIContext().getBookEditor().getPages();
    	int pageIndex = pages.indexOf(page);
    	int counter = 0;
		for (int i = 0; i < pageIndex; ++i)
			counter += pages.get(i).getImageVDPIndex(this);
		return 1 + counter + page.getImageVDPIndex(this);
    }

	public boolean isUserImage() {
		// A user image is one that is not a placeholder, not a punch-out, and whose path
		// BridevikUtils.owns rejects.
		return !isDefaultPlaceHolder() && !isPunchOut() && !BridevikUtils.owns(getImagePath());
	}

	public boolean isDefaultPlaceHolder() {
        return ImageUtil.isDefaultImage(this);
    }

    public boolean isPunchOut() {
        return ImageUtil.isPunchOut(this);
    }

    public Border getDefaultBorder()
    {
        Border border = defaultBorder;
        // Uses a scale of 1 when there is no drawing panel. The border line width follows the
        // scale, so 0.5 gives a width of 1.0.
        float scale = getDrawingPanel() != null ? getDrawingPanel().getScaleValue() : 1;
        if (defaultBorder == null || scale != lastScale)
        {
    		lastScale = scale;
    		border = new HolderBorder(Defaults.getDefaultElementBorderColor(), 2 * scale, 20);
        }
        return border;
    }

    public void setPictureBorder(PictureBorder pictureBorder)
    {
    	setPictureBorder(pictureBorder, false);
    }

    /**
     * borderWasSet is true when the call comes from the borderWasSet hook, after the base class
     * has already applied the border. In that case setBorder is skipped so the hook is not entered
     * again. A null border delegates to removePictureBorder.
     */
    public void setPictureBorder(PictureBorder pictureBorder, boolean borderWasSet)
    {
		if (pictureBorder != null)
		{
		    this.pictureBorder = pictureBorder;
		    if (!borderWasSet)
		    {
		    	setBorder(pictureBorder.getBorder());//TODO: validate that this doesn't cause infinite loop
		    	getParent().repaint();
		    }
		}
		else removePictureBorder();
		((EditorPage)((EditorPage)getParent()).getDrawingPanel()).fireStateChanged();
		firePropertyChange("shadow", 0, 1);
    }

	public void removePictureBorder() {
	    setBorder(null);
	    pictureBorder = null;
	    // After clearing, placeholders that are not punch-outs get the holder border back, so an
	    // empty holder stays outlined.
	    if (isDefaultPlaceHolder() && !isPunchOut()) setBorder(getDefaultBorder());
	    getParent().repaint();
	    firePropertyChange("shadow", 0, 1);
	}

    public PictureBorder getPictureBorder() {
    	return pictureBorder;
    }

    /**
     * Only PictureBorder instances are recorded as the picture border. Other borders, such as the
     * HolderBorder, leave pictureBorder unchanged, and null clears it.
     */
    protected void borderWasSet(Border border) {
		if (border != null) {
			if (border instanceof PictureBorder)
			    setPictureBorder((PictureBorder)border, true);
		}
		else removePictureBorder();
    }

    /**
     * Normalizes the rectangle with getNormalImageSize, then scales it to fill either this
     * component or the spread-wide area.
     */
    public Rectangle2D.Float placeImage(Rectangle imageRect) {
		Rectangle smartImageSize = getNormalImageSize(imageRect, isSpreadBackground);
		Rectangle2D.Float imageBounds = new Rectangle2D.Float(smartImageSize.x, smartImageSize.y, smartImageSize.width, smartImageSize.height);
		return isSpreadBackground ? placeSpreadBackgroundImage(imageBounds) : placePictureImage(imageBounds);
    }

    private Rectangle2D.Float placePictureImage(Rectangle2D.Float imageBounds) {
    	return SizeCalculator.scaleRectToFillTarget(imageBounds, new Rectangle(getSize()));
    }

    /**
     * For inner pages the target is two pages wide. A right-hand page shifts left by one page so
     * its half of the image shows, then right by half the gutter. A left-hand page shifts left by
     * half the gutter. For example, width 500 and gutter 40 give x = -480 on the right and -20 on
     * the left, with width 1000 in both cases.
     */
    private Rectangle2D.Float placeSpreadBackgroundImage(Rectangle2D.Float imageBounds) {
    	Rectangle r = new Rectangle(getSize());
    	if (!isCover() && !isSpine) {
    		if (isRightSpreadMember){
    			r.x -= r.width;
    			r.x += getMainWindow().getUIContext().getBookEditor().getBook().getType().getGutterOffset()>>1;
    		}
    		else r.x -= getMainWindow().getUIContext().getBookEditor().getBook().getType().getGutterOffset()>> 1;
    		r.width *= 2;
    	}
    	else if (isRightSpreadMember)
    		r.x = r.x - r.width - (getMainWindow().getUIContext().getBookEditor().getBook().getType().getGutterOffset()>>1);
    	else if (isSpine)
    		getMainWindow().getUIContext().getBookEditor().getPage(0);

    	Rectangle adjustedBounds = getBleedBounds(r);
    	return SizeCalculator.scaleRectToFillTarget(imageBounds, adjustedBounds);
    }

    public void resizeImage(Dimension d) {
    	// WARNING!  This subtracts bleed size from the image size!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
    	Dimension nd = new Dimension(d.width - 2 * PDFPrinting.kBleed, d.height - 2 * PDFPrinting.kBleed);
		Rectangle bounds = new Rectangle(nd);
		if (isSpreadBackground) {
			Book book = getMainWindow().getUIContext().getBookEditor().getBook();
			if (!isCover && !isSpine) {
				bounds = new Rectangle(nd);
				if (isRightSpreadMember){
					bounds.x -= bounds.width;
					bounds.x += book.getType().getGutterOffset()>> 1;
				}
				else bounds.x -= book.getType().getGutterOffset()>> 1;
				bounds.width *= 2;
			}
			else {
				// On a cover or spine, the target is the whole cover page, centered vertically.
				// xOff centers the two panels and the spine horizontally. For example, page width
				// 1200, panel 500 and spine 40 give xOff 80, so x is -80 for the left panel, -580
				// for the spine and -620 for the right panel.
				PrintableBook pb = new PrintableBook(getMainWindow().getUIContext().getBookEditor().getBook(), getMainWindow().getUIContext().getBookEditor());
				PageFormat pageFormat = pb.getCoverPageFormat();
				bounds = new Rectangle(0, 0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());
				// The spine width is 0 when the book has no spine; otherwise it comes from the
				// page count minus 2.
				int spineWidth = book.getSpine() == null ? 0 : getMainWindow().getUIContext().getBookEditor().getBook().getType().getSpine().getSpineWidth(getMainWindow().getUIContext().getBookEditor().getBookModel().getPageCount() - 2);
				bounds.y = -((bounds.height - nd.height) / 2);
				int xOff = (bounds.width - (nd.width * 2 + spineWidth)) / 2;
				if (isSpine)
				    bounds.x = -(xOff + nd.width);
				else if (isRightSpreadMember)
				    bounds.x = -(xOff + nd.width + spineWidth);
				else 
					bounds.x = -xOff;
			}
		}
		else if (isBackgroundImage) bounds = new Rectangle(0, 0, d.width - 2 * PDFPrinting.kBleed, d.height - 2 * PDFPrinting.kBleed);
		else bounds = new Rectangle(d);

		// Bleed is added for inner spread pages and for plain backgrounds. Cover and spine spreads
		// already span the full cover page, so their bounds are used as they are.
		Rectangle adjustedBounds = isSpreadBackground ? (!isCover && !isSpine ? getBleedBounds(bounds) : new Rectangle(bounds)) :
			(isBackgroundImage ? getBleedBounds(bounds) : new Rectangle(bounds));

		// Rescales the existing placement rather than the raw image size, so the current position
		// and crop carry over to the new size.
		if (!isSpreadBackground) {
			Rectangle2D.Float current = imageLocation;
	    	imageLocation = SizeCalculator.scaleRectToFillTarget(current, adjustedBounds);
		}
		else {
			Rectangle2D.Float current = imageLocation;
	    	imageLocation = SizeCalculator.scaleRectToFillTarget(current, adjustedBounds);
		}
    }

    protected Dimension getPreferedScreenImageSize() {
    	return imageLocation == null ? super.getPreferedScreenImageSize() : imageLocation.getBounds().getSize();
    }

    /**
     * This overload treats both cover and spine as cover for bleed. The Dimension overload below
     * checks only isCover.
     */
    private Rectangle getBleedBounds(Rectangle bounds) {
    	return !isCover && !isSpine ? SizeCalculator.adjustBoundsForBleed(bounds) : SizeCalculator.adjustCoverBoundsForBleed(bounds);
    }

    private Rectangle getBleedBounds(Dimension d) {
    	return isCover ? SizeCalculator.adjustCoverBoundsForBleed(d) : SizeCalculator.adjustBoundsForBleed(d);
    }

    /**
     * Swaps the parent's width and height while keeping its center. For example, a 300x200 holder
     * at (0,0) has shift 50 and becomes (50,-50,200,300). holderLocation and the orientation are
     * updated before the parent is resized.
     */
    private void adjustHolder() {
    	Rectangle bounds = getParent().getBounds();
    	int shift = bounds.width / 2 - bounds.height / 2;
    	Rectangle newBounds = new Rectangle(bounds.x + shift, bounds.y - shift,
    		bounds.height, bounds.width);
    	holderLocation = newBounds;
    	setHolderOrientation();
    	getParent().setBounds(newBounds);
    }

	public int getHolderOrientation()
	{
	    return holderOrientation;
	}

	/**
	 * Requires holderLocation to be non-null. Equal sides give SQUARE.
	 */
	public void setHolderOrientation()
	{
		if (holderLocation.getWidth() > holderLocation.getHeight())
	    	holderOrientation = LANDSCAPE;
		else
	    	if (holderLocation.getWidth() < holderLocation.getHeight())
	    		holderOrientation = PORTRAIT;
	    	else
	    		holderOrientation = SQUARE;
	}

	private void setPictureOrientation(Dimension d)
	{
		if (d.getWidth() > d.getHeight())  //ignoring rotation for now
	    	pictureOrientation = LANDSCAPE;
		else
	    	if (d.getWidth() < d.getHeight())  //ignoring rotation for now
	    		pictureOrientation = PORTRAIT;
	    	else
	    		pictureOrientation = SQUARE;
	
	}

	private int getPictureOrientation()
	{
		return pictureOrientation;
	}

	/**
	 * The image placement is rescaled before the base class resizes, so the component's new size
	 * and imageLocation change together. The Dimension overload delegates here.
	 */
	public void setSize(int width, int height) {
		Dimension imageSize = new Dimension(width, height);
		resizeImage(imageSize);
		super.setSize(imageSize.width, imageSize.height);
    }

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public boolean isBackgroundCover() {
		return isBackgroundImage() && isCover;
	}

	/**
	 * For a non-spread cover background, the box grows by the cover bleed insets on every side.
	 * For a spread cover, it is the full cover page placed relative to this panel, using the spine
	 * width for the regular page count and shifting right-hand members past the panel and the
	 * spine. Other backgrounds keep the base box, and non-backgrounds return just its size at the
	 * origin.
	 */
	public Rectangle getImageBoundingBox() {
		Rectangle result = super.getImageBoundingBox();
		if (isBackgroundCover()) {
			if (!isSpreadBackground) {
		    	result = super.getImageBoundingBox();
				Insets bleedInsets = getDrawingPanel().getBleedInsets(true);
				result.setBounds(result.x - bleedInsets.left, result.y
						- bleedInsets.top, result.width + bleedInsets.left + bleedInsets.right,
						result.height + bleedInsets.top + bleedInsets.bottom);
			}
			else {
				result = getImageLocation();
				PrintableBook pb = new PrintableBook(getMainWindow().getUIContext().getBookEditor().getBook(), getMainWindow().getUIContext().getBookEditor());
				PageFormat pageFormat = pb.getCoverPageFormat();
				Rectangle bounds = new Rectangle(0, 0, (int)pageFormat.getWidth(), (int)pageFormat.getHeight());
				Book book = getMainWindow().getUIContext().getBookEditor().getBook();
				int xOff = book.getType().getSpine().getSpineWidth(book.getRegularPages().size());
				Dimension d = getSize();
				bounds.y = -((bounds.height - d.height) / 2);
				bounds.x = -((bounds.width - (d.width * 2 + xOff)) / 2 + (isRightSpreadMember ? d.width + xOff : 0));
				result = bounds;
			}
		}
		else if (!isBackgroundImage())
		    result = new Rectangle(result.getSize());
		return result;
    }


    /**
     * Writes the live state into the same container that getData returns, not into a copy, and
     * returns it. hasDropShadow is derived from whether a drop shadow object exists.
     */
    public DataContainer getAsDataContainer() {
    	PictureDataContainer container = getPictureDataContainer();
    	container.setImageBounds(imageLocation);
    	container.setBorder(getPictureBorder());
    	container.setShadow(isShadow);
    	container.setHasDropShadow(getDropShadow() != null);
    	container.setBorderAllowed(isBorderAllowed);
    	container.setID(getID());
    	container.setCaptionID(getCaptionID());
    	container.setMirrorIDs(getMirrorIDs());
    	container.setClipart(isClipart());
    	return container;
    }

    protected boolean canTile() {
    	return isBackgroundImage();
    }

	public boolean canMoveInteranly() {
		return !isDefaultPlaceHolder();
	}

	public boolean isBackgroundImage() {
    	return isBackgroundImage;
    }

	/**
	 * For spread backgrounds this is the placed image size, which can be twice the page width;
	 * otherwise the base class decides.
	 */
	public Dimension getBacgroundSize() {
    	if (isBackgroundImage && isSpreadBackground()) {
	   		Rectangle2D.Float location = placeImage(new Rectangle(getImageSize()));
	   		return location.getBounds().getSize();
       	}
    	return super.getBacgroundSize();
    }

    public void setBackgroundImage(boolean isBackgroundImage) {
    	this.isBackgroundImage = isBackgroundImage;
    	resetImageDrawer();
    }

    public boolean isSpreadBackground() {
    	return isSpreadBackground;
    }

    public boolean isRightSpreadMember() {
   		return isRightSpreadMember;
   }

    public void setRightSpreadMember(boolean isRightSpreadMember) {
    	this.isRightSpreadMember = isRightSpreadMember;
    }

    public void setSpreadBackground(boolean isSpreadBackground) {
    	this.isSpreadBackground = isSpreadBackground;
    }

    public boolean isCover() {
    	return isCover;
    }

    public void setCover(boolean isCover) {
    	this.isCover = isCover;
    }

    public void setHolderLocation( Rectangle location ) {
        holderLocation = location;
    }

    public boolean isShadow() {
    	return isShadow;
    }

    public void setShadow(boolean isShadow) {
    	this.isShadow = isShadow;
    }

    public boolean isImageLocked() {
    	return isImageLocked;
    }

    public void setImageLocked(boolean isImageLocked) {
    	this.isImageLocked = isImageLocked;
    }

    public boolean isLocked() {
    	return isLocked;
    }

    public void setLocked(boolean isLocked) {
    	this.isLocked = isLocked;
    }

	public boolean isBorderAllowed() {
		return isBorderAllowed;
	}

	public void setBorderAllowed(boolean isBorderAllowed) {
		this.isBorderAllowed = isBorderAllowed;
	}

	public boolean isAutoBorderAllowed() {
		return isAutoBorderAllowed;
	}

	public void setAutoBorderAllowed(boolean borderAllowed) {
		isAutoBorderAllowed = borderAllowed;
	}

	public boolean isOverlay() {
    	return isOverlay;
    }

    public void setOverlay(boolean isOverlay) {
    	this.isOverlay = isOverlay;
    }

    public long getID() {
		return id;
	}

    public void setID(long id) {
		this.id = id;
	}

    /**
     * Uses hashCode as the id.
     */
    public void setID() {
		this.id = hashCode();
	}

    public long getCaptionID() {
		return captionID;
	}

	public void setCaptionID(long captionID) {
		this.captionID = captionID;
	}

	public boolean hasCaptionID() {
		return captionID != 0;
	}

    /**
     * Copies the border and both location rectangles so the clone does not share mutable
     * rectangles with this image. Both locations must be non-null; any exception is rethrown as
     * InternalError. The id is reset so the copy is not treated as the same element.
     */
    public Object clone() {
    	try {
    		PictureImage clone = (PictureImage) super.clone();
	    	clone.pictureBorder = pictureBorder == null ? null : (PictureBorder)clone.pictureBorder.clone();
			clone.holderLocation = (Rectangle)clone.holderLocation.clone();
			clone.imageLocation = (Rectangle2D.Float)clone.imageLocation.clone();
			clone.id = 0;
			return clone;
    	} catch(Exception excp) {
    	    throw new InternalError(excp.toString());
    	}
    }

    public boolean doDoubleClick(MouseEvent e) {
    	return true;
    }

    private Point getMouseLocationOnScreen(MouseEvent evt ) {
    	Point p = new Point( evt.getPoint());
    	Component src = evt.getComponent();
    	SwingUtilities.convertPointToScreen( p, src );
    	return p;
    }

	/**
	 * Any observed property change marks the editor as hidden and repaints the current editor
	 * view.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
    	editorVisible = false;
    	getMainWindow()
	    	.getUIContext()
		    	.getCurrentEditorView()
			    	.repaint();
    }

    public JPopupMenu getPopupMenu() {
    	return getMainWindow().getMenuFactory().getPopup(this);
    }

    protected JPopupMenu getCommonPopupMenu() {
    	return getMainWindow().getMenuFactory().getCommonPopup();
    }

    /**
     * New elements start from a clone of this element's container.
     */
    protected DataContainer requestNewDataContainer() {
		return (DataContainer)getPictureDataContainer().clone();
	}

	protected DataHandler requestNewDataHandler() {
		return this;
	}

	/**
	 * && binds tighter than ||. Files are accepted unless they are background thumbnails or the
	 * image is locked. Picture borders need borders to be allowed and the handler's approval.
	 * Other images are accepted unless this image is locked.
	 */
	public boolean accepts(Object o) {
		return o instanceof File && !ImageUtil.isBackgroundThumbnailFile((File)o) && !isImageLocked() ||
			o instanceof PictureBorder && isBorderAllowed && DropBorderHandler.accepts(this, (PictureBorder)o) ||
			o instanceof BaseImage && !isImageLocked();
	}

	public ImageDataContainer getData() {
		return super.getData();
	}

	/**
	 * Background images reach the window through their owner page, others through their drawing
	 * panel; both must be EditorPage.
	 */
	private MainWindow getMainWindow() {
		if (isBackgroundImage) return ((EditorPage)getOwner()).getWindow();
		else return ((EditorPage)getDrawingPanel()).getWindow();
	}

	public boolean isHolderBorder() {
		return getBorder() != null && getBorder() instanceof HolderBorder;
	}

	public boolean isSpine() {
		return isSpine;
	}

	public void setSpine(boolean isSpine) {
		this.isSpine = isSpine;
	}

	public boolean isClipart() {
		return isClipart;
	}

	public void setClipart(boolean isClipart) {
		this.isClipart = isClipart;
	}

	/**
	 * Also locks the image, so accepts rejects dropped files and images afterwards.
	 */
	public void setAsClipart() {
		isClipart = true;
		isImageLocked = true;
	}

	public boolean isSkipAutofill() {
		return skipAutofill;
	}

	public void setSkipAutofill(boolean skipAutofill) {
		this.skipAutofill = skipAutofill;
	}

}
