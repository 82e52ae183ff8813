package com.bridevik.framework.uipanel;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.PerfectlyClearImageColorOp;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Picture item of a drawing panel. Its data (file, color ops, transparency, rotation of the file)
 * lives in an ImageDataContainer; the component keeps where the picture lies inside the item
 * (the image location, in the item's coordinates: by default the picture fills the item and is
 * cropped, or with forced aspect ratio fits inside it), a cached screen image and the running
 * fade effect. Drawing is done by the ImageDrawer chosen for the file.
 */
public class BaseImage extends BaseDrawingItem implements SupportsColorOps, SupportsImageEffects, ShadowItem
{
    private static final long serialVersionUID = 1L;

    /** where the picture lies inside the item; null: the default placement for the item's size */
    private Rectangle fImageLocation = null;

    /** the item's size the default placement was made for */
    private Dimension fPlacedFor = null;

    /** true: the whole picture fits inside the item; false: it fills the item and is cropped */
    private boolean fForceAspectRatio = false;

    private transient ImageDrawer fImageDrawer = null;
    private transient BufferedImage fScreenImage = null;
    private transient Dimension fScreenImageSize = null;
    private transient ImagEffect fEffect = null;

    public BaseImage()
    {
        super();
    }

    public BaseImage(ImageDataContainer data, DataHandler handler)
    {
        super(handler);
        fDataContainer = data;
    }

    // ------------------------------------------------------------------ data

    public ImageDataContainer getData()
    {
        return (ImageDataContainer) fDataContainer;
    }

    public File getImagePath()
    {
        return getData() == null ? null : getData().getImagePath();
    }

    public void setImagePath(String path)
    {
        getData().setImagePath(path == null ? null : new File(path));
        fImageLocation = null;
        resetImageDrawer();
        invalidateCache();
    }

    /**
     * Shows another picture file in this item: a RotatedFile brings its rotation along.
     */
    public void formatPicture(File file)
    {
        setImagePath(file.getAbsolutePath());
        if (file instanceof RotatedFile)
            setUserFileRotation(((RotatedFile) file).getRotation());
        updateMirrors();
        repaintFromTop();
    }

    public ImageColorOpsVector getColorOps()
    {
        return getData() == null ? null : getData().getColorOps();
    }

    public void setColorOps(ImageColorOpsVector colorOps)
    {
        getData().setColorOps(colorOps);
        invalidateCache();
        updateMirrors();
    }

    public float getTrasparency()
    {
        return getData().getTransparency();
    }

    public void setTrasparency(float transparency)
    {
        getData().setTransparency(transparency);
        updateMirrors();
    }

    public int getUserFileRotation()
    {
        return getData() == null ? 0 : getData().getUserFileFotation();
    }

    public void setUserFileRotation(int rotation)
    {
        getData().setUserFileRotation(rotation);
        invalidateCache();
    }

    /**
     * Turns the picture by rotation degrees on top of its current rotation and places it again.
     */
    public void rotateImage(int rotation)
    {
        setUserFileRotation((360 + getUserFileRotation() + rotation) % 360);
        fImageLocation = null;
        updateMirrors();
        repaint();
    }

    /** the size of the picture as shown, i.e. after the file rotation */
    public Dimension getImageSize()
    {
        return ImageDrawer.getImageSize(getImagePath(), getUserFileRotation());
    }

    public static Dimension getImageSize(File file)
    {
        return ImageDrawer.getImageSize(file, 0);
    }

    // ------------------------------------------------------------------ color ops

    private PerfectlyClearImageColorOp getPerfectlyClearImageColorOp()
    {
        ImageColorOpsVector ops = getColorOps();
        return ops == null ? null : (PerfectlyClearImageColorOp) ops.getImageOp(PerfectlyClearImageColorOp.getXMLType());
    }

    public boolean hasImageEnhancment()
    {
        PerfectlyClearImageColorOp op = getPerfectlyClearImageColorOp();
        return op != null && op.getState();
    }

    public PerfectlyClearParamBlock getEnhancmentParams()
    {
        PerfectlyClearImageColorOp op = getPerfectlyClearImageColorOp();
        return op == null ? null : op.getParams();
    }

    /** the parameters the next enhancement uses; the enhancement's on/off state is kept */
    public void setEnhancmentParams(PerfectlyClearParamBlock params)
    {
        PerfectlyClearImageColorOp op = getPerfectlyClearImageColorOp();
        if (op != null)
        {
            op.setParams(params);
            invalidateCache();
        }
        else if (params != null)
        {
            ImageColorOpsVector ops = ImageColorOpsVector.setImageEnhancment(PerfectlyClearImageColorOp.kTurnEnhancmentOff,
                    getColorOps(), params);
            setColorOps(ops);
        }
    }

    /** turns the automatic image enhancement on */
    public void enhanceImage()
    {
        setColorOps(ImageColorOpsVector.setImageEnhancment(PerfectlyClearImageColorOp.kTurnEnhancmentOn, getColorOps(),
                getEnhancmentParams()));
        repaint();
    }

    /** the fade in percent (0: none) */
    public int getFadeLevel()
    {
        ImageColorOpsVector ops = getColorOps();
        FadeOp fade = ops == null ? null : (FadeOp) ops.getImageOp(FadeOp.getXMLType());
        return fade == null ? 0 : fade.GetFade();
    }

    public int getFilterType()
    {
        return ImageColorOpsVector.getFilterType(getColorOps());
    }

    // ------------------------------------------------------------------ placement

    public void setForceAspectRatioState(boolean force)
    {
        fForceAspectRatio = force;
        fImageLocation = null;
    }

    /**
     * Where the picture lies inside the item, in the item's coordinates. Without a stored
     * location the picture fills the item (or fits inside it with forced aspect ratio), centered.
     */
    public Rectangle getImageLocation()
    {
        Dimension size = getSize();
        if (fImageLocation == null || (fPlacedFor != null && !fPlacedFor.equals(size)))
        {
            Rectangle item = new Rectangle(size);
            Dimension imageSize = getImageSize();
            fImageLocation = fForceAspectRatio ? GeometricTransforms.fitInsideRect(imageSize, item, false)
                    : GeometricTransforms.scaleRectToFillTarget(new Rectangle(imageSize), item);
            fPlacedFor = new Dimension(size);
        }
        return new Rectangle(fImageLocation);
    }

    public void setImageLocation(Rectangle location)
    {
        fImageLocation = new Rectangle(location);
        fPlacedFor = null;
        invalidateDropShadow();
    }

    /** the part of the item the picture must keep covering when it is moved inside it */
    public Rectangle getImageBoundingBox()
    {
        return new Rectangle(getSize());
    }

    /**
     * How far the picture can move by delta inside the item and still cover the bounding box: the
     * delta cut down to that.
     */
    public Point canMoveImage(Point delta)
    {
        Rectangle location = getImageLocation();
        Rectangle box = getImageBoundingBox();
        int dx = delta.x;
        int dy = delta.y;
        // the left/top edge may not come inside the box, the right/bottom edge may not leave it
        dx = Math.min(dx, box.x - location.x);
        dx = Math.max(dx, (box.x + box.width) - (location.x + location.width));
        dy = Math.min(dy, box.y - location.y);
        dy = Math.max(dy, (box.y + box.height) - (location.y + location.height));
        return new Point(dx, dy);
    }

    public void moveImage(int dx, int dy)
    {
        Rectangle location = getImageLocation();
        location.translate(dx, dy);
        setImageLocation(location);
        repaint();
    }

    /** the size of the picture as drawn on screen */
    protected Dimension getPreferedScreenImageSize()
    {
        return getImageLocation().getSize();
    }

    /** the size a background picture needs: the item's size */
    public Dimension getBacgroundSize()
    {
        return getSize();
    }

    public Rectangle getNormalImageSize(Rectangle imageRect, boolean isSpreadBackground)
    {
        return getImageDrawer().getNormalImageSize(imageRect, getSize(), isSpreadBackground);
    }

    /** the print resolution of the picture at its drawn size (72 points per inch) */
    public int getDPI()
    {
        return getImageDrawer().getDPI(getImageSize(), getImageLocation().getSize());
    }

    public boolean isBackgroundCover()
    {
        return false;
    }

    public boolean isImageLocked()
    {
        return false;
    }

    public boolean isDefaultPlaceHolder()
    {
        return false;
    }

    // ------------------------------------------------------------------ drawing

    protected boolean canTile()
    {
        return true;
    }

    protected ImageDrawer getImageDrawer()
    {
        if (fImageDrawer == null)
            fImageDrawer = ImageDrawer.factoryMethod(getImagePath(), canTile());
        return fImageDrawer;
    }

    public void resetImageDrawer()
    {
        fImageDrawer = null;
    }

    /** drops the cached screen image; it is read again on the next paint */
    public void invalidateCache()
    {
        fScreenImage = null;
        fScreenImageSize = null;
        invalidateDropShadow();
    }

    public static void forceReload(Vector images)
    {
        for (int i = 0; i < images.size(); i++)
        {
            Object o = images.get(i);
            if (o instanceof BaseImage)
            {
                BaseImage image = (BaseImage) o;
                image.resetImageDrawer();
                image.invalidateCache();
                image.repaint();
            }
        }
    }

    /** the picture at the size it is drawn on screen (read from the data and kept) */
    public BufferedImage getScreenImage()
    {
        Dimension needed = getPreferedScreenImageSize();
        if (getData() != null && getImagePath() != null
                && (fScreenImage == null || fScreenImageSize == null || !fScreenImageSize.equals(needed)))
        {
            try
            {
                fScreenImage = getData().getImage(needed);
                fScreenImageSize = needed;
            }
            catch (Exception e)
            {
                Debug.debug(e);
                fScreenImage = null;
            }
        }
        return fScreenImage;
    }

    public void setEffect(ImagEffect effect)
    {
        fEffect = effect;
    }

    public void paintComponent(Graphics g)
    {
        if (getImagePath() == null)
            return;
        try
        {
            getImageDrawer().drawImage(g, getScreenImage(), getImageLocation(), getTrasparency(), getUserFileRotation(),
                    getColorOps(), fEffect);
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
    }

    public void printComponent(Graphics g)
    {
        if (getImagePath() == null)
            return;
        try
        {
            getImageDrawer().pdfDrawImage(g, getImagePath(), getImageLocation(), getTrasparency(), getUserFileRotation(),
                    getColorOps());
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
    }

    public boolean dontPrint()
    {
        return getImagePath() == null;
    }

    // ------------------------------------------------------------------ UI

    protected JPopupMenu getPopupMenu()
    {
        return getMyDataHandler() != null ? getMyDataHandler().getPopupMenu() : null;
    }

    public boolean handleDoubleClick(MouseEvent e)
    {
        return getMyDataHandler() instanceof ImageDataHandler ? ((ImageDataHandler) getMyDataHandler()).doDoubleClick(e)
                : super.handleDoubleClick(e);
    }

    public boolean isLowResolution()
    {
        int dpi = getDPI();
        return dpi > 0 && dpi < 120;
    }

    public String getFileName()
    {
        return getImagePath() == null ? null : getImagePath().getName();
    }

    public Object clone() throws CloneNotSupportedException
    {
        BaseImage result = (BaseImage) super.clone();
        if (fImageLocation != null)
            result.fImageLocation = new Rectangle(fImageLocation);
        result.fImageDrawer = null;
        result.fEffect = null;
        return result;
    }

    public void updateFromMirror(BaseDrawingItem source)
    {
        BaseImage image = (BaseImage) source;
        if (image.getImagePath() != null && !image.getImagePath().equals(getImagePath()))
            setImagePath(image.getImagePath().getAbsolutePath());
        setUserFileRotation(image.getUserFileRotation());
        ImageColorOpsVector ops = image.getColorOps();
        getData().setColorOps(ops == null ? null : (ImageColorOpsVector) ops.clone());
        getData().setTransparency(image.getTrasparency());
        invalidateCache();
        super.updateFromMirror(source);
    }

    public String toString()
    {
        return "UIImage";
    }

    public String getTypeName()
    {
        return "UIImage";
    }
}
