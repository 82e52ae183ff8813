package com.bridevik.calendar.ui;

import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.Messages;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.DragCommand;
import com.bridevik.calendar.commands.FrameSettingsCommand;
import com.bridevik.calendar.commands.MultiItemCommand;
import com.bridevik.calendar.commands.ResizeCommand;
import com.bridevik.calendar.commands.RotateCommand;
import com.bridevik.calendar.commands.RotateDragCommand;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.main.FrameCommandHandler;
import com.bridevik.calendar.main.JPopupFactory;
import com.bridevik.calendar.main.Page;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.uipanel.DropShadow;
import com.bridevik.imaging.Imaging;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.ui.Defaults;
import com.bridevik.ui.MyCursor;
import com.bridevik.utils.BridevikUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Base class for objects drawn on a DrawingPane page. fLocation is in page units and is converted
 * with fTheCanvas.ScaleRect for repaint and hit tests. Most methods need a non-null fTheCanvas and
 * template object.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class Drawabale extends SafeJPanel {
    // Half the side of a resize handle, in page units, as returned by GetWantedSelectSize.
    public static final int kSelectRect = 4;
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;
    public static final int TOP = 4;
    public static final int BOTTOM = 5;
    public static final int ORIGINAL = 6;
    public static final int DONTSCALE = 0;
    public static final int SCALE = 1;
    public static final int SCALEDOWNONLY = 2;
    public static final boolean FRAME = true;
    public static final boolean NOFRAME = false;
    public static final boolean FILL = true;
    public static final boolean NOFILL = false;
    public static final double NOROTATE = 0.0;
    // Handle indexes 1 to 8, as accepted by GetSelectionRect.
    public static final int TopLeft = 1;
    public static final int TopRight = 2;
    public static final int BottomLeft = 3;
    public static final int BottomRight = 4;
    public static final int Top = 5;
    public static final int Bottom = 6;
    public static final int Right = 7;
    public static final int Left = 8;
    // This has the same value as Left, so loops from 1 to CenterResize visit all eight handles.
    public static final int CenterResize = 8;
    public Rectangle fLocation;
    public Color fFrameColor;
    int fFrameWidth;
    public Color fBgColor;
    public int fvJust;
    public int fhJust;
    public DrawingPane fTheCanvas;
    public boolean fFrame;
    public int fFrameCorner;
    public boolean fBackground;
    public TemplateObject fTheTemplateObject;
    public Point fLastClick = new Point(0, 0);
    public boolean fSelected = false;
    public boolean fSelectable = true;
    DropShadow dropShadow = null;

    // rotation in radians
    public double fRotation = NOROTATE;

    AffineTransform fSaveAT = null;
    Shape fSaveClip = null;
    boolean fGraphivsDrawable = false;
    /**
     * Indicates if the mouse is over the object
     */
    boolean mouseOver = false;

    protected static Image lockImages;
    protected static Image rotateSelectionImages;
    protected static Image paneImage;
    protected static Image cWotateCImage;
    protected static Image cCWotateCImage;
    protected static Image dragSwitchmage;
    protected static Image resolutionWarning;

    public static final int kResolutionWarning = 99;

    public static final int kRotateSelectionTag = 51;
    public static final int kInternalDragSelectionTag = 53;
    public static final int kShowLockTag = 55;
    public static final int kShowDragSwitchTag = 56;
    public static final int kShowCWRotateTag = 57;
    public static final int kShowCCWRotateTag = 58;

    /**
     * Create a new drawabale.
     */
    public Drawabale() {
    }

    /**
     * Create a new Drawabale.
     * @param location
     * @param vJust
     * @param hJust
     * @param theCanvas
     * @param frame
     * @param frameColor
     * @param frameWidth
     * @param frameCorner
     * @param bg
     * @param bgColor
     * @param rotation
     * @param theTemplateObject
     */
    public Drawabale(Rectangle location, int vJust, int hJust, DrawingPane theCanvas, boolean frame,
            Color frameColor, int frameWidth, int frameCorner, boolean bg, Color bgColor, double rotation,
            TemplateObject theTemplateObject) {
        // A copy of location is stored. fBackground is forced off when bgColor is null, so paint
        // never fills with a null color.
        fLocation = new Rectangle(location);
        fvJust = vJust;
        fhJust = hJust;
        fTheCanvas = theCanvas;
        fFrame = frame;
        fFrameColor = frameColor;
        fRotation = rotation;
        fFrameWidth = frameWidth;
        fFrameCorner = frameCorner;
        fBackground = bgColor != null ? bg : false;
        fBgColor = bgColor;
        fTheTemplateObject = theTemplateObject;

        setBounds(location.x, location.y, location.width, location.height);

        // class id 1 is drawn rotated and clipped
        fGraphivsDrawable = theTemplateObject != null && theTemplateObject.GetClassID() == TemplateObject.RECT ? true
                : false;

    }

    public boolean IsMonthInfo() {
        return false;
    }

    /**
     * Clean up.
     */
    public void CleanUp() {
        new SwingValidator().validate(this);

        fLastClick = (Point) null;
    }

    /**
     * Return the Toolkit.
     * 
     * @return Toolkit
     */
    public Toolkit GetToolkit() {
        return Toolkit.getDefaultToolkit();
    }

    /**
     * Return if change forces redraw
     * 
     * @return boolean
     */
    public boolean ChangeForcesRedraw() {
        return false;
    }

    /**
     * Get the Drawing pane.
     * 
     * @return DrawingPane
     */
    public DrawingPane getDrawingPane() {
        return fTheCanvas;
    }

    /**
     * Get the template
     * 
     * @return TemplateCommands
     */
    public TemplateCommands GetTemplate() {
        return fTheCanvas.GetTemplate();
    }

    /**
     * Get the frame
     * 
     * @return JFrame
     */
    public JFrame GetFrame() {
        return fTheCanvas.GetFrame();
    }

    /**
     * Get the window
     * 
     * @return BaseWindow
     */
    public BaseWindow GetWindow() {
        return fTheCanvas.GetWindow();
    }

    /**
     * Get the commandHandler
     * 
     * @return FrameCommandHandler
     */
    public FrameCommandHandler getCommandHandler() {
        return fTheCanvas.getCommandHandler();
    }

    /**
     * Get the page
     * 
     * @return Page
     */
    public Page GetCurrentPage() {
        return fTheCanvas.GetCurrentPage();
    }

    /**
     * Override if you want wider or narrwer slections
     * 
     * @return int
     */
    public int GetWantedSelectSize() {
        return kSelectRect;
    }

    /**
     * Get the DPI.
     * 
     * @return int
     */
    public int GetDPI() {
        return -1;
    }

    /**
     * Return the background color.
     * 
     * @return Color
     */
    public Color getFillColor() {
        return fBgColor;
    }

    /**
     * Make frames visibale.
     */
    public void MakeFramesVisibale() {
        fFrame = FRAME;
        fFrameColor = Color.lightGray;
        fFrameWidth = 1;
    }

    /**
     * Make frames visibale.
     * 
     * @param useOriginalFrame
     */
    public void MakeFramesVisibale(boolean useOriginalFrame) {
        // true only turns the frame on, keeping its color and width. false also forces a light
        // gray 1-pixel frame.
        if (useOriginalFrame) {
            fFrame = FRAME;
        } else {
            MakeFramesVisibale();
        }
    }

    /**
     * Invalidate the Drawabale
     * 
     */
    public void Invalidate() {
        Invalidate(fLocation, 1);
    }

    public void Invalidate(int delay) {
        Invalidate(fLocation, delay);
    }

    /**
     * Invalidate the Drawabale
     * 
     * @param rect
     */
    public void Invalidate(Rectangle rect) {
        Invalidate(rect, 1);
    }

    /**
     * Invalidate the Drawabale
     * 
     * @param rect
     * @param delay
     */
    public void Invalidate(Rectangle rect, final int delay) {
        // Repaints the canvas area covering rect plus room for frame and handles. The repaint is
        // posted with invokeLater, so it runs on the event thread after this method returns.
        Rectangle r = null;
        int selectRect = GetWantedSelectSize();
        // A rotated object can sweep outside rect, so the area is built around the center, padded
        // by the longer side plus 100, and its origin is clamped at 0.
        if (fRotation != NOROTATE) {
            Point center = GetCenter();
            int size = Math.max(rect.width, rect.height);
            r = new Rectangle(center.x - size - 100, center.y - size - 100, center.x + size + 100, center.y + size
                    + 100);
            r.x = Math.max(r.x, 0);
            r.y = Math.max(r.y, 0);
        } else {
            // pad for selection rectangl
            r = new Rectangle(rect.x - (selectRect << 1) - fFrameWidth, rect.y - (selectRect << 1) - fFrameWidth, rect.width
                    + (selectRect << 3) + (fFrameWidth << 2), rect.height + (selectRect << 3) + (fFrameWidth << 2));
        }
        // The padded rectangle is in page units. It is scaled to canvas pixels before the repaint,
        // and stays unscaled when there is no canvas.
        if (null != fTheCanvas) {
            r = fTheCanvas.ScaleRect(r);
        }

        final Rectangle fr = r;

        // fTheCanvas is checked again when the task runs, because it may change before then. delay
        // is passed to repaint as the maximum wait in milliseconds.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (null != fTheCanvas) {
                    fTheCanvas.repaint(delay, fr.x, fr.y, fr.width, fr.height);
                }
            }
        });

    }

    /**
     * Returns the associated template object.
     * 
     * @return TemplateObject
     */
    public TemplateObject GetTemplateObject() {
        return fTheTemplateObject;
    }

    /**
     * Return if the Drawabale can be selected.
     * 
     * @return boolean
     */
    public boolean CanSelect() {
        return GetTemplateObject().IsCustomizable();
    }

    /**
     * Return if the Drawabale can be draged.
     * 
     * @return boolean
     */
    public boolean canDrag() {
        return true;
    }

    /**
     * returns true if the object can be copied.
     * 
     * @return boolean
     */
    public boolean CanCopy() {
        return true;
    }

    /**
     * Return true if the Drawable is selected
     * 
     * @return boolean
     */
    public boolean IsSelected() {
        return fSelected;
    }

    /**
     * Select the Drawabale
     * 
     * @param doSelect true: select, false: unselect.
     */
    public void Select(boolean doSelect) {
        // No-op unless selectable and the state changes, so a repaint happens only on a real
        // change.
        if (CanSelect() && IsSelected() != doSelect) {
            fSelected = doSelect;
            Invalidate();
        }
    }

    /**
     * Return the selection rect.
     * 
     * @param selectionRect
     * @return Rectangle
     */
    public Rectangle GetSelectionRect(int selectionRect) {
        // Handle squares are 2 times the select size, centered on a corner or an edge midpoint.
        // For example, with size 4 the top-left handle is 8x8 at x-4, y-4.
        Rectangle result = null;
        int selectRect = GetWantedSelectSize();
        int width = selectRect << 1;
        int height = selectRect << 1;
        Dimension scaled = fTheCanvas.ReverseScaleDimension(new Dimension(width, height));
        // When the reverse-scaled size is larger, that size is used instead. Handles are never
        // smaller than 2 times the select size in page units.
        if (scaled.width > (width)) {
            width = scaled.width;
            height = scaled.height;
        }

        // Indexes outside TopLeft to Left (1 to 8) return null, and PaintSelectionRect and
        // PointInRect accept that.
        switch (selectionRect) {
        case TopLeft: {
            result = new Rectangle(fLocation.x - selectRect, fLocation.y - selectRect, width, height);
            break;
        }
        case TopRight: {
            result = new Rectangle(fLocation.x + fLocation.width - selectRect, fLocation.y - selectRect, width, height);
            break;
        }
        case BottomLeft: {
            result = new Rectangle(fLocation.x - selectRect, fLocation.y + fLocation.height - selectRect, width, height);
            break;
        }
        case BottomRight: {
            result = new Rectangle(fLocation.x + fLocation.width - selectRect, fLocation.y + fLocation.height
                    - selectRect, width, height);
            break;
        }
        case Top: {
            result = new Rectangle(fLocation.x + (fLocation.width >> 1) - selectRect, fLocation.y - selectRect, width,
                    height);
            break;
        }
        case Bottom: {
            result = new Rectangle(fLocation.x + (fLocation.width >> 1) - selectRect, fLocation.y + fLocation.height
                    - selectRect, width, height);
            break;
        }
        case Right: {
            result = new Rectangle(fLocation.x + fLocation.width - selectRect,
                    fLocation.y + (fLocation.height >> 1) - selectRect, width, height);
            break;
        }
        case Left: {
            result = new Rectangle(fLocation.x - selectRect, fLocation.y + (fLocation.height >> 1) - selectRect, width,
                    height);
            break;
        }
        }
        return result;
    }

    public void paintDropShadow(Graphics g, boolean isPrinting) {
    }

    /**
     * Paint the tools for the drawable.
     * 
     * @param g
     */
    public void paintTools(Graphics g) {
        if (isMouseOver() || IsSelected()) {
            drawControl(g, getControlRect(kRotateSelectionTag), rotateSelectionImages);
        }
    }

    /**
     * Draw the selection if the Drawabale is selected.
     * 
     * @param g
     */
    public void paintSelectionInNeeded(Graphics g) {
        if (IsSelected()) {
            ResetClip(g);
            paintSelection(g);
        }
    }

    /**
     * Draw the selection.
     * 
     * @param g
     */
    public void paintSelection(Graphics g) {
        // The eight handles are filled in the border color, then a 1-pixel outline is drawn.
        g.setColor(Defaults.getDefaultElementBorderColor());
        for (int i = 1; i <= CenterResize; i++) {
            PaintSelectionRect(g, GetSelectionRect(i));
        }
        
        ((Graphics2D)g).setStroke(new BasicStroke(1f));
        
        // Shrinking by 1 and growing by 1 puts the outline one pixel outside the bounds. For
        // example, bounds 10,10 100x50 give a drawRect covering x 9 to 110.
        Rectangle frame = new Rectangle(fLocation.x, fLocation.y, fLocation.width - 1, fLocation.height - 1);
        frame.grow(1, 1);
        g.drawRect(frame.x, frame.y, frame.width, frame.height);      
    }

    /**
     * Paint a selection rect.
     * 
     * @param g Graphics
     * @param selection Rectangle
     */
    public void PaintSelectionRect(Graphics g, Rectangle selection) {
        if (selection != null) {
            g.fillRect(selection.x, selection.y, selection.width, selection.height);
        }
    }

    /**
     * Get the frame location.
     * 
     * @return Rectangle
     */
    public Rectangle GetFrameLocation() {
        if (fFrame) {
            // Grows by the frame width on each side. For example, 100x50 with width 3 gives
            // 106x56.
            return new Rectangle(fLocation.x - fFrameWidth, fLocation.y - fFrameWidth, fLocation.width
                    + (fFrameWidth << 1), fLocation.height + (fFrameWidth << 1));
        } else {
            return GetLocation();
        }
    }

    /**
     * Get the Location.
     * 
     * @return Rectangle
     */
    public Rectangle GetLocation() {
        // Returns a copy, so callers may change it freely. A null fLocation gives an empty
        // rectangle.
        return fLocation != null ? new Rectangle(fLocation) : new Rectangle();
    }

    /**
     * Set the Location.
     * 
     * @param location
     */
    public void SetLocation(Rectangle location) {
        // Stores a copy. Neither Swing bounds nor the repaint are updated here.
        fLocation = new Rectangle(location);
    }

    /**
     * Return the drawing Adjustment.
     * 
     * @return int
     */
    public int GetDrawingAdjustment() {
        return 0;
    }

    /**
     * Move the Drawabale by the specifyed amount.
     * 
     * @param x
     * @param y
     */
    public void MoveBy(int x, int y) {
        Move(fLocation.x + x, fLocation.y + y);
    }

    /**
     * Move the Drawabale to specified position.
     * 
     * @param x
     * @param y
     */
    public void Move(int x, int y) {
        Rectangle newRect = new Rectangle(fLocation);
        newRect.setLocation(x, y);

        // get the canvas size in page coordinates
        Point wh = fTheCanvas.ReverseScalePoint(new Point(fTheCanvas.getWidth(), fTheCanvas.getHeight()));
        // PageRect is the whole canvas in page units, with its origin at 0,0.
        Rectangle PageRect = new Rectangle(0, 0, wh.x, wh.y);

        // the moved thing must still overlap the inside of the page
        PageRect.grow(-2, -2);

        // This is the overlap between the page and the moved bounds.
        Rectangle unionRect = PageRect.createIntersection(newRect).getBounds();

        // An empty overlap leaves location and bounds unchanged, without repainting.
        if (!unionRect.isEmpty()) {

            Rectangle realRect = newRect;
            Rectangle r = new Rectangle(fLocation); // get old location
            fLocation.setBounds(realRect);
            setBounds(realRect);
            r = r.union(fLocation); // now localton is old and new rect
            // The repaint covers the old and new bounds, grown by 4 times the select size. For
            // example, with size 4 it grows by 16 on each side.
            r.grow(GetWantedSelectSize() << 2, GetWantedSelectSize() << 2);

            Invalidate(r.union(fLocation));
        }
    }

    /**
     * Change the fFrameCorner.
     * 
     * @param n
     */
    public void ChangeCorner(int n) {
        fFrameCorner = n;
        Invalidate(fLocation);
    }

    /**
     * Resize the Drawabale.
     * 
     * @param newRect the new location.
     */
    public void Resize(Rectangle newRect) {
        Rectangle r = fLocation != null ? new Rectangle(fLocation) : new Rectangle();
        // Unlike Move, this does not check the page. The repaint covers the union of the old and
        // new bounds.
        fLocation.setBounds(newRect);
        setBounds(newRect);
        Invalidate(r.union(fLocation));

    }

    public Rectangle getImageLocation() {
        return null;
    }

    public void setImageLocation(Rectangle loc) {
    }

    public void Resized() {
    }

    /**
     * Get resize respecting the aspectRatio..
     * 
     * @param oldRect the old rectangle
     * @param newRect the new rectangle
     * @param aspectRatio the aspectRatio width/height 
     * @param ancor Ancor 0-8
     * @return Rectangle the new rectangle
     */
    public Rectangle ContainResize(Rectangle oldRect, Rectangle newRect, float aspectRatio, int ancor) {
        return newRect;
    }

    /**
     * Returns true if the Drawabale is selectable is dragable etc.
     * 
     * @param p
     * @return boolean
     */
    public boolean isClickHandler(Point p) {
        // A body hit needs a customizable template. Handles count even when the object is not
        // selected. The loop stops at the first hit.
        boolean result;

        // first check for default -
        result = GetTemplateObject().IsCustomizable() && PointInRect(p);

        // check each selection handle
        for (int i = 1; (i <= CenterResize) && (result == false); i++) {
            Rectangle r = GetSelectionRect(i);
            result = result || PointInRect(r, p);
        }
        return result;
    }

    /**
     * Return true if the Drawabale is selectable is dragable etc.
     * 
     * @param e
     *            -Mouse event that cause the even to be deemed over the
     *            drawable
     * @return boolean
     */
    public boolean isClickHandler(MouseEvent e) {
        return isClickHandler(e.getPoint());
    }

    /**
     * Handle the click for the Drawabale.
     * 
     * @param forceClick
     *            - force the selection on a single click
     * @param e
     *            -Mouse event that cause the even to be deemed over the
     *            drawable
     * @param clickDetected
     *            - True if click event detected
     * @return boolean
     */
    public boolean DoMouseClick(boolean forceClick, MouseEvent e, boolean clickDetected) throws Exception {
        boolean result = false;

        // Handle the mouse if the template object is selectable
        if (CanSelect()) {
            // Existing comment: cursor 0, 12 and 13 are the default, move and internal move
            // cursors. Any other nonzero cursor is a handle.
            int cursor = MapCursor(e);
            // default, move and internal move cursors
            boolean deafultCursor = cursor == Cursor.DEFAULT_CURSOR || cursor == Cursor.HAND_CURSOR
                    || cursor == Cursor.MOVE_CURSOR;

            if (isClickHandler(e)) {
                if (deafultCursor) {
                    if (e.isShiftDown() || e.isControlDown()) {
                        Select(!IsSelected()); // toggel selection for Crtl key or shift key
                    } else {

                        // With clickDetected set, a plain click on the object deselects it instead
                        // of handling the click.
                        if (clickDetected) {
                            Select(false);
                        } else {
                            result = HandleMouseClick(forceClick, e);
                        }
                    }
                } else {
                    // in other wards we are going to do something besides
                    // deselect
                    Select(true);
                }
            } else if (e.isShiftDown() || e.isControlDown()) {
                // keep the current selection for a modifier click outside
            } else {
                Select(false); // deselect- if click does not hit
            }
        }
        return result;
    }

    /**
     * Returns true if the Drawabale is Mouse Click Destionation.
     * 
     * @param e
     *            -Mouse event that cause the even to be deemed over the
     *            drawable
     * @return boolean
     */
    public boolean isMouseClickDestionation(MouseEvent e) throws Exception {
        // derived Drawabales may become non-selectable
        return CanSelect() && (PointInRect(e.getPoint()) || MapCursor(e) != Cursor.DEFAULT_CURSOR);

    }

    /**
     * Returns true if the point is in the rect.
     * 
     * @param r
     * @param p
     * @return boolean
     */
    public boolean PointInRect(Rectangle r, Point p) {
        // r is in page units and is scaled to canvas pixels. p is a canvas point, and is unrotated
        // first when the object is rotated.
        if (r != null) {
            if (fRotation != NOROTATE) {
                Rectangle realRect = fTheCanvas.ScaleRect(r);
                return realRect.contains(MapPoint(p));
            } else {
                return fTheCanvas.ScaleRect(r).contains(p);
            }
        }
        return false;
    }

    /**
     * Returns true if the point is in the rect.
     * 
     * @param p
     * @return boolean
     */
    public boolean PointInRect(Point p) {
        return fTheCanvas.ScaleRect(fLocation).contains(MapPoint(p));
    }

    /**
     * Map the point to unrotatoed coordanates.
     * 
     * @param p
     * @return Point
     */
    public final Point MapPoint(Point p) {
        // Rotates by the negative angle about the center of the scaled location. This turns a
        // canvas point into the object's unrotated frame.
        if (fRotation != NOROTATE) {
            Point center = GetCenter(fTheCanvas.ScaleRect(fLocation));
            AffineTransform at = AffineTransform.getRotateInstance(-fRotation, new Integer(center.x).doubleValue(),
                    new Integer(center.y).doubleValue());
            Point pt = new Point(0, 0);
            at.transform(p, pt);
            return pt;
        } else {
            // Returns p itself, not a copy.
            return p;
        }
    }

    /**
     * Get the Rotation in radian.
     * 
     * @return double
     */
    public double GetRotation() {
        return fRotation;
    }

    /**
     * Get the Rotation in degrees.
     * 
     * @return int
     */
    public int GetRotationDegree() {
        return Utils.Radian2Degree(GetRotation());
    }

    /**
     * Set the Rotation.
     * 
     * @param rotation
     */
    public void SetRotation(int rotation) {
        SetRotation(Utils.Degree2Radian(rotation));
    }

    /**
     * Set the Rotation in radian.
     */
    public void SetRotation(double rotation) {
        // full turns are stored as no rotation
        fRotation = (Utils.Radian2Degree(rotation) % 360) == 0 ? 0.0 : rotation;
        Invalidate();
    }

    // swap the resize cursors to match the rotation
    private int RotateCursor(int cursor) {
        // Swaps the corner resize cursors 4 to 7 by quarter turns, so the arrow matches the
        // rotated corner. For example, cursor 4 at 90 degrees becomes 6.
        int angale = GetRotationDegree();
        int result = cursor;

        // Only the open ranges 45 to 135, 135 to 225 and 225 to 315 swap. Exact boundaries,
        // negative angles and edge cursors 8 to 11 keep the cursor as it is.
        switch (cursor) {
        case Cursor.SW_RESIZE_CURSOR:
            if (angale > 45 && angale < 135) {
                result = Cursor.NW_RESIZE_CURSOR;
            } else if (angale > 135 && angale < 225) {
                result = Cursor.NE_RESIZE_CURSOR;
            } else if (angale > 225 && angale < 315) {
                result = Cursor.SE_RESIZE_CURSOR;
            }
            break;
        case Cursor.SE_RESIZE_CURSOR:
            if (angale > 45 && angale < 135) {
                result = Cursor.SW_RESIZE_CURSOR;
            } else if (angale > 135 && angale < 225) {
                result = Cursor.NW_RESIZE_CURSOR;
            } else if (angale > 225 && angale < 315) {
                result = Cursor.NE_RESIZE_CURSOR;
            }
            break;
        case Cursor.NW_RESIZE_CURSOR:
            if (angale > 45 && angale < 135) {
                result = Cursor.NE_RESIZE_CURSOR;
            } else if (angale > 135 && angale < 225) {
                result = Cursor.SE_RESIZE_CURSOR;
            } else if (angale > 225 && angale < 315) {
                result = Cursor.SW_RESIZE_CURSOR;
            }
            break;
        case Cursor.NE_RESIZE_CURSOR:
            if (angale > 45 && angale < 135) {
                result = Cursor.SE_RESIZE_CURSOR;
            } else if (angale > 135 && angale < 225) {
                result = Cursor.SW_RESIZE_CURSOR;
            } else if (angale > 225 && angale < 315) {
                result = Cursor.NW_RESIZE_CURSOR;
            }
            break;
        }

        return result;
    }

    /**
     * Returns true if the Drawabale supports internal drag.
     * @return
     */
    protected boolean supportsInternalDrag() {
        return false;
    }

    /**
     * Returns true if the Drawabale supports the drag switch.
     * @return
     */
    protected boolean supportsDragSwitch() {
        return false;
    }

    /**
     * Gets the tool tip message.
     * @return
     */
    public String getResolutionToolTiop() {
        return "";
    }
    
    /**
     * Get the tool tip message.
     * @param e
     * @return mapped tool tip
     */
    public String getMappedToolTipText(MouseEvent e) {
        String result = "";

        // Controls are checked in priority order and the first hit decides the tooltip. The body
        // comes before the handles, so a handle over the body reports the drag tooltip.
        if (PointInRect(getControlRect(kResolutionWarning), e.getPoint())) {
            result = getResolutionToolTiop();
        } else if (supportsInternalDrag() && PointInRect(getControlRect(kInternalDragSelectionTag), e.getPoint())) {
            result = Messages.getString("PAN_TOOL");
        } else if (supportsDragSwitch() && PointInRect(getControlRect(kShowDragSwitchTag), e.getPoint())) {
            result = Messages.getString("DRAG_SWITCH");
            } else if (PointInRect(getControlRect(kRotateSelectionTag), e.getPoint())) {
                // free rotate
            result = Messages.getString("FREE_ROTETE_TOOL");
        } else if (PointInRect(getControlRect(kShowCCWRotateTag), e.getPoint())) {
                // rotate CCW
            result = Messages.getString("CCW_ROTATET_TOOL");
        } else if (PointInRect(getControlRect(kShowCWRotateTag), e.getPoint())) {
                // rotate CW
            result = Messages.getString("CW_ROTATET_TOOL");
        } else if (PointInRect(fLocation, e.getPoint())) {
            result = Messages.getString("DRAG_TOOL");
        } else if (IsSelected()
                && (PointInRect(GetSelectionRect(1), e.getPoint()) || PointInRect(GetSelectionRect(2), e.getPoint())
                        || PointInRect(GetSelectionRect(3), e.getPoint()) || PointInRect(GetSelectionRect(4), e.getPoint())
                        || PointInRect(GetSelectionRect(5), e.getPoint()) || PointInRect(GetSelectionRect(6), e.getPoint())
                        || PointInRect(GetSelectionRect(7), e.getPoint()) || PointInRect(GetSelectionRect(8), e.getPoint()))) {
            // The resize tooltip is shown only for a selected object whose handle is under the
            // mouse. Otherwise the result stays empty.
            result = Messages.getString("RESIZE_TOOL");
        }

        return result;
    }   

    /**
     * Returns true if the Drawabale is locked.
     * 
     * @return boolean
     */
    protected boolean isLocked() {
        return false;
    }

    /**
     * Translates event point to tyoe of a cursor.
     * 
     * @param e
     *            -Mouse event that cause the even to be deemed over the
     *            drawable
     * @return int the cursor
     */
    public int MapCursor(MouseEvent e) throws Exception {
        int theCursor = Cursor.DEFAULT_CURSOR;

        // The first match wins. The internal drag control comes first, then the drag switch, which
        // gives 0, the default cursor. Next comes the body, then the resize handles.
        if (supportsInternalDrag() && PointInRect(getControlRect(kInternalDragSelectionTag), e.getPoint())) {
            theCursor = Cursor.MOVE_CURSOR;
        } else if (supportsDragSwitch() && PointInRect(getControlRect(kShowDragSwitchTag), e.getPoint())) {
            theCursor = Cursor.DEFAULT_CURSOR;
        } else if (PointInRect(fLocation, e.getPoint())) {
            theCursor = Cursor.HAND_CURSOR;
        } else {
            // if object is locked do nothing
            if (IsSelected() && !isLocked()) {
                // Handles are hit-tested only while the object is selected and not locked.
                // Otherwise a point outside the body maps to 0.
                if (PointInRect(GetSelectionRect(1), e.getPoint())) {
                    theCursor = Cursor.NW_RESIZE_CURSOR; // top left
                } else if (PointInRect(GetSelectionRect(2), e.getPoint())) {
                    theCursor = Cursor.NE_RESIZE_CURSOR; // top right
                } else if (PointInRect(GetSelectionRect(3), e.getPoint())) {
                    theCursor = Cursor.SW_RESIZE_CURSOR; // bottom left
                } else if (PointInRect(GetSelectionRect(4), e.getPoint())) {
                    theCursor = Cursor.SE_RESIZE_CURSOR; // bottom right
                } else if (PointInRect(GetSelectionRect(5), e.getPoint())) {
                    theCursor = Cursor.N_RESIZE_CURSOR; // top
                } else if (PointInRect(GetSelectionRect(6), e.getPoint())) {
                    theCursor = Cursor.S_RESIZE_CURSOR; // bottom
                } else if (PointInRect(GetSelectionRect(7), e.getPoint())) {
                    theCursor = Cursor.E_RESIZE_CURSOR; // right
                } else if (PointInRect(GetSelectionRect(8), e.getPoint())) {
                    theCursor = Cursor.W_RESIZE_CURSOR; // left
                }
            }
        }

        // Every result passes through RotateCursor, so a rotated object shows swapped corner
        // cursors.
        theCursor = RotateCursor(theCursor);
        return theCursor;

    }

    /**
     * returning Mouse over current value.
     * 
     * @return true if MouseOver
     */
    public boolean isMouseOver() {
        return mouseOver;
    }

    /**
     * Set the Mouse over value and repaint if needed.
     * 
     * @param value the new value to set MouseOver to.
     */

    public void setMouseOver(boolean value) {
        // Repaints when either the old or the new value is true. Leaving the object repaints to
        // remove its tools, and staying outside does nothing.
        boolean repaint = mouseOver | value;

        mouseOver = value;

        if (repaint) {
            fTheCanvas.repaint();
        }
    }

    /**
     * Handle the mouse moved for the Drawabale.
     * 
     * @param e -
     *            Mouse event that cause the even to be deemed over the drawable
     * @return boolean - true if the event is was handled
     */
    @SuppressWarnings("boxing")
    public boolean DoMouseMoved(MouseEvent e) throws Exception {
        boolean result = false;

        setMouseOver(PointInRect(e.getPoint()));
        // tooltip for the draggable, resizeble and rotateble regions of the drawables
        String toolTip = getMappedToolTipText(e);
        // Set on every move. It is empty when no region matches.
        fTheCanvas.setToolTipText(toolTip);

        if (fTheTemplateObject.IsCustomizable()) {
            int theCursor = MapCursor(e);

            // A 0 cursor is not applied here, so the canvas keeps whatever cursor it had.
            if (theCursor != Cursor.DEFAULT_CURSOR) {
                fTheCanvas.setCursor(MyCursor.getCursor(theCursor).getCursor());
                result = true;
            }
        }

        return result;
    }

    /**
     * Handle the draged for the Drawabale.
     * 
     * @param selectedDrawbales Drawabales being draged eiter this one or all slected
     * @param selectedTemplteObjects my Template Object or all slected
     * @param prevMouse previous mouse position
     * @param e the mouse event
     * @return Command to be added to command manager in main frame
     */
    public Command DoMouseDragged(Vector selectedDrawbales, Vector selectedTemplteObjects, Point prevMouse,
            MouseEvent e) throws Exception {
        Command theCommand = null;
        if (IsSelected())
        {
            // The operation is chosen from the cursor that DoMouseMoved set. The cursor must
            // already reflect the mouse position before a drag starts.
            Cursor cursor = fTheCanvas.getCursor();

            // Type 0 (the default cursor), 12 and 13 mean dragging the object. Any other cursor
            // means a resize.
            if (cursor.getType() != Cursor.DEFAULT_CURSOR && !MyCursor.isCursorOfType(cursor, Cursor.HAND_CURSOR)
                    && !MyCursor.isCursorOfType(cursor, Cursor.MOVE_CURSOR)) {
                int opType = 0;

                switch (MyCursor.getType(cursor)) {
                case Cursor.SW_RESIZE_CURSOR: {
                    opType = BottomLeft;
                    break;
                }

                case Cursor.SE_RESIZE_CURSOR: {
                    opType = BottomRight;
                    break;
                }

                case Cursor.NW_RESIZE_CURSOR: {
                    opType = TopLeft;
                    break;
                }

                case Cursor.NE_RESIZE_CURSOR: {
                    opType = TopRight;
                    break;
                }

                case Cursor.N_RESIZE_CURSOR: {
                    opType = Top;
                    break;
                }

                case Cursor.S_RESIZE_CURSOR: {
                    opType = Bottom;
                    break;
                }

                case Cursor.W_RESIZE_CURSOR: {
                    opType = Left;
                    break;
                }

                case Cursor.E_RESIZE_CURSOR: {
                    opType = Right;
                    break;
                }
                }

                // A cursor type outside 4 to 11 leaves opType at 0.
                ResizeCommand theResizeCommand = getResizeCommand(opType);

                return theResizeCommand;
            } else {
                theCommand = getDraggCommand(selectedDrawbales, selectedTemplteObjects, prevMouse);

            }
        }
        // Returns null when this object is not selected.
        return theCommand;
    }

    /**
     * Get resize command.
     * 
     * @param opType
     *            resize type
     * @return ResizeCommand
     */
    protected ResizeCommand getResizeCommand(int opType) {
        return new ResizeCommand(GetWindow(), fTheCanvas, this, fTheTemplateObject, opType);
    }

    /**
     * Get Draggable command.
     * 
     * @param selectedDrawbales
     *            List of selected Drawabales
     * @param selectedTemplteObjects
     *            List of selected TemplateObjects
     * @param prevMouse
     *            Mouse positin
     * @return Command
     */
    protected Command getDraggCommand(Vector selectedDrawbales, Vector selectedTemplteObjects, Point prevMouse) {
        Command retVal;
        Rectangle freeRotate = getControlRect(kRotateSelectionTag);

        // Pressing on the free-rotate control starts a rotate drag. The start point is mapped into
        // unrotated coordinates.
        if (freeRotate != null && PointInRect(freeRotate, prevMouse)) {
            retVal = new RotateDragCommand(GetWindow(), fTheCanvas, this, fTheTemplateObject, MapPoint(prevMouse));
        } else {

            // Background template objects are dropped, together with the drawable at the same
            // index. The two vectors must be parallel lists in the same order. If everything is
            // dropped, the DragCommand gets empty lists.
            Vector filteredSelectedDrawbales = new Vector();
            Vector filteredSelectedTemplteObjects = new Vector();
            for (int i = 0; i < selectedTemplteObjects.size(); i++) {
                if (!((TemplateObject) selectedTemplteObjects.get(i)).isBackground()) {
                    filteredSelectedTemplteObjects.add(selectedTemplteObjects.get(i));
                    filteredSelectedDrawbales.add(selectedDrawbales.get(i));
                }
            }
            retVal = new DragCommand(GetWindow(), fTheCanvas, filteredSelectedDrawbales, filteredSelectedTemplteObjects,
                    prevMouse);
        }
        return retVal;
    }

    /**
     * Set Alow or Prevent selection.
     * 
     * @param value
     *            Value to put into fSelectable.
     */
    public void setSelectable(boolean value) {
        fSelectable = value;
    }

    /**
     * Returns fSelectable.
     * 
     * @return the value of fSelectable.
     */
    protected boolean isSelectable() {
        return fSelectable;
    }

    /**
     * Handle the Click for the Drawabale.
     * 
     * @param e
     *            -Mouse event that cause the even to be deemed over the
     *            drawable
     * @return boolean
     */
    public boolean HandleMouseClick(boolean forceClick, MouseEvent e) {
        // A double click records the point, deselects and opens the frame settings. A popup
        // trigger selects only when a menu was built.
        if (e.getClickCount() == 2) {
            fLastClick.setLocation(e.getPoint().x, e.getPoint().y);
            Select(false);
            DoDoubleClick();
        } else if (Porting.getPorting().isPopupEvent(e)) {
            JPopupMenu thePop = BuildPopUp();
            if (null != thePop) {
                Select(true);
                fLastClick.setLocation(e.getPoint().x, e.getPoint().y);
                fTheCanvas.DispalyPopUpMenu(thePop, e.getPoint().x, e.getPoint().y);
                return true;
            }
        } else {
            DoSingleClick(forceClick, e);
        }

        // Always returns true, including when no popup menu was built.
        return true;
    }

    /**
     * DoDoubleClick.
     */
    public void DoDoubleClick() {
        FrameSettingsActionPerformed(null);
    }

    /**
     * Handle the single Click for the Drawabale.
     * 
     * @param forceClick
     *            - keep the Drawabale selected
     * @param e
     *            -Mouse event that cause the even to be deemed over the
     *            drawable
     */
    public void DoSingleClick(boolean forceClick, MouseEvent e) {
        // Toggles the selection. forceClick always leaves the object selected.
        Select(!IsSelected() || forceClick);
    }

    /**
     * Handle the single Click for the Drawabale.
     * 
     * @param forceClick
     *            - keep the Drawabale selected
     */
    public void DoSingleClick(boolean forceClick) {
        Select(!IsSelected() || forceClick);
    }

    /**
     * Will the Drawable respond to key might be movments.
     * 
     * @return boolean TRUE if handle it.
     */
    public boolean DoesHandleKey(int keyCode) {
        return true;
    }

    /**
     * Handle the key pressed for selected drawbles.
     * 
     * @param selectedDrawbales
     *            List of selected Drawabales
     * @param selectedTemplateObjects
     *            List of selected TemplateObjects
     * @param keyCode
     *            keyCode
     * 
     * @return boolean TRUE is something was done.
     */
    public boolean DoKeyPressed(Vector selectedDrawbales, Vector selectedTemplateObjects, int keyCode) {
        boolean result = false;

        if (IsSelected() && DoesHandleKey(keyCode)) {
            Point delta = null;

            // Arrow and keypad arrow keys move by 1 page unit. Other keys leave delta null and
            // return false.
            switch (keyCode) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_KP_LEFT:
                delta = new Point(-1, 0);
                break;

            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_KP_RIGHT:
                delta = new Point(1, 0);
                break;

            case KeyEvent.VK_UP:
            case KeyEvent.VK_KP_UP:
                delta = new Point(0, -1);
                break;

            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_DOWN:
                delta = new Point(0, 1);
                break;
            }

            if (null != delta) {
                DragCommand theCommand = new DragCommand(GetWindow(), fTheCanvas, selectedDrawbales,
                        selectedTemplateObjects, delta.x, delta.y); // for single drag
                // The move command runs at once and is not returned to the caller.
                theCommand.doIt();
                return true;

            }
        }

        return result;
    }

    /**
     * Move the Drawbale by a point.
     * 
     * @param delta
     *            Point
     * @return boolean
     */
    public boolean MoveIt(Point delta) {
        // MoveBy may refuse a move that would leave the page. The template location is still set
        // from fLocation, so both stay equal either way.
        MoveBy(delta.x, delta.y);
        GetTemplateObject().SetLocation(fLocation);
        return true;
    }

    /**
     * Multiple justify.
     * 
     * @param type
     *            LEFT, RIGHT, TOP, BOTTOM, CENTER
     * @param SelectedTemplateObjects
     *            List of selected TemplateObjects
     * @param SelectedDrawablesObjects
     *            List of selected Drawabale Objects
     */
    @SuppressWarnings("unchecked")
    public void JustifyMultiple(int type, Vector SelectedTemplateObjects, Vector SelectedDrawablesObjects) {
        DragCommand theCommand = new DragCommand(GetWindow(), fTheCanvas, SelectedDrawablesObjects,
                SelectedTemplateObjects, type);
        theCommand.doIt();
    }

    /**
     * Build the popup menu for the Drawabale.
     * 
     * @return JPopupMenu
     */
    public JPopupMenu BuildPopUp() {

        JPopupFactory popup = new JPopupFactory();

        JMenuItem item = popup.addOrderSet(GetCurrentPage());
        // The order item is disabled for background objects.
        item.setEnabled(!GetTemplateObject().isBackground());

        popup.addSeperator();

        popup.addCutCopySet(GetCurrentPage(), true, GetWindow().GetClipboard().hasContent());

        return popup.getPopup();
    }

    /**
     * Frame settings action; override in sub classes.
     * 
     * @param e
     */
    public void FrameSettingsActionPerformed(ActionEvent e) {
    }

    /**
     * Performw the Frame Corner Slider Action.
     */
    public Command FrameCornerSliderPressed() {
        return new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, this, 1);
    }

    /**
     * Performw the Rotation Slider Action.
     */
    public Command RotationSliderPressed() {
        return new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, this, 2);
    }

    /**
     * Performw the Zoom Presed.
     */
    public Command ZoomPressed(int zoom) {
        return null;

    }

    /**
     * Change the frame width of the selected objects.
     * 
     * @param width
     * @param selectedDrawableObjects
     */
    @SuppressWarnings("unchecked")
    public void FrameWidthChanmged(int width, Vector selectedDrawableObjects) {
        MultiItemCommand command = new MultiItemCommand(GetWindow(), fTheCanvas, selectedDrawableObjects,
                1, new Integer(width));
        command.doIt();
    }

    /**
     * Get the command that changes the frame width.
     * 
     * @param width
     */
    public FrameSettingsCommand getFrameWidthCommand(int width) {
        // A width of 0 turns the frame off, and negative widths are stored as 0. The command is
        // given the old values first, then the new ones.
        boolean hasFrame = (width != 0);
        // A frame turned on while off with a white color gets black instead.
        Color newColor = (fFrame == false && hasFrame && fFrameColor.equals(Color.white)) ? Color.black : fFrameColor;
        FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, fFrame,
                fFrameWidth, fFrameCorner, fFrameColor, fBackground, fBgColor, hasFrame, Math.max(width, 0), fFrameCorner,
                newColor, fBackground, fBgColor, fLocation, fLocation);
        return command;

    }

    /**
     * Change the frame width.
     * 
     * @param width
     */
    public void FrameWidthChanmged(int width) {
        FrameSettingsCommand command = getFrameWidthCommand(width);
        command.doIt();
    }

    /**
     * FrameColorChanmged.
     * 
     * @param color
     * @param selectedDrawableObjects
     */
    @SuppressWarnings("unchecked")
    public void FrameColorChanmged(Color color, Vector selectedDrawableObjects) {
        MultiItemCommand command = new MultiItemCommand(GetWindow(), fTheCanvas, selectedDrawableObjects,
                2, color);
        command.doIt();
    }

    /**
     * Get the command that changes the frame color.
     * 
     * @param color
     */
    public FrameSettingsCommand getFrameColorCommand(Color color) {
        // A null color turns the frame off and keeps the old color. A color turns it on with a
        // width of at least 1, so width 0 becomes 1.
        boolean hasFrame = (color != null);
        Color newColor = color == null ? fFrameColor : color;
        int newWidth = color == null ? fFrameWidth : fFrameWidth < 1 ? 1 : fFrameWidth;
        FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, fFrame,
                fFrameWidth, fFrameCorner, fFrameColor, fBackground, fBgColor, hasFrame, newWidth, fFrameCorner,
                newColor, fBackground, fBgColor, fLocation, fLocation);
        return command;
    }

    /**
     * FrameColorChanmged.
     * 
     * @param color
     */
    public void FrameColorChanmged(Color color) {
        FrameSettingsCommand command = getFrameColorCommand(color);
        command.doIt();
    }

    /**
     * FillColorChanmged.
     * 
     * @param color
     * @param selectedDrawableObjects
     */
    @SuppressWarnings("unchecked")
    public void FillColorChanmged(Color color, Vector selectedDrawableObjects) {
        MultiItemCommand command = new MultiItemCommand(GetWindow(), fTheCanvas, selectedDrawableObjects,
                3, color);
        command.doIt();

    }

    /**
     * Get the command that changes the fill color.
     * 
     * @param color
     */
    public FrameSettingsCommand getFillColorCommand(Color color) {
        // A null color turns the fill off and keeps the previous fill color.
        boolean hasFill = (color != null);
        Color newColor = color == null ? fBgColor : color;
        FrameSettingsCommand command = new FrameSettingsCommand(GetWindow(), fTheCanvas, fTheTemplateObject, fFrame,
                fFrameWidth, fFrameCorner, fFrameColor, fBackground, fBgColor, fFrame, fFrameWidth, fFrameCorner,
                fFrameColor, hasFill, newColor, fLocation, fLocation);
        return command;
    }

    /**
     * Performw the FillColor.
     * 
     * @param color
     */
    public void FillColorChanmged(Color color) {
        FrameSettingsCommand command = getFillColorCommand(color);
        command.doIt();
    }

    /**
     * Get the control rectangle.
     * 
     * @param type
     *            - the control type
     */
    protected Rectangle getControlRect(int type) {
        Dimension size = defaultControlSize;

        // The images are static and may be null if loading failed. The exception path then falls
        // back to 20x20.
        try {
            switch (type) {
            case kShowLockTag: {
                size = new Dimension(lockImages.getWidth(null), lockImages.getHeight(null));
                break;
            }
            case kRotateSelectionTag: {
                size = new Dimension(rotateSelectionImages.getWidth(null), rotateSelectionImages.getHeight(null));
                break;
            }
            case kInternalDragSelectionTag: {
                size = new Dimension(paneImage.getWidth(null), paneImage.getHeight(null));
                break;
            }
            case kShowDragSwitchTag: {
                size = new Dimension(dragSwitchmage.getWidth(null), dragSwitchmage.getHeight(null));
                break;
            }
            case kShowCWRotateTag: {
                size = new Dimension(cWotateCImage.getWidth(null), cWotateCImage.getHeight(null));
                break;
            }
            case kShowCCWRotateTag: {
                size = new Dimension(cCWotateCImage.getWidth(null), cCWotateCImage.getHeight(null));
                break;
            }
            case kResolutionWarning: {
                size = new Dimension(resolutionWarning.getWidth(null), resolutionWarning.getHeight(null));
                break;
            }
            default: {
                size = defaultControlSize;
            }
            }
        } catch (Exception e) {
            // fall back to the default size if the images are missing
            size = defaultControlSize;
        }

        return getControlRect(type, size);
    }

    /**
     * Get the control rectangle.
     * 
     * @param type
     *            - the control type.
     * @param size
     *            - the size of the object
     * @return Rectangle
     */
    protected Rectangle getControlRect(int type, Dimension size) {
        // r has its origin at 0,0. Positions are computed relative to the object and translated by
        // its location at the end.
        Rectangle r = new Rectangle(GetLocation().getSize());
        // The pixel size is converted to page units with ReverseScaleDimension.
        Dimension localSize = fTheCanvas.ReverseScaleDimension(size);
        Rectangle result = new Rectangle(localSize);
        if (type == kResolutionWarning) {
            int deltaX = 0;
            int deltaY = 0;
            Rectangle loc = GetLocation();
            Dimension pageSize = GetTemplate().GetPageSize();
            // Overflow past the right edge of the page moves the control left, and a top above the
            // page moves it down. For example, x 500 with width 200 on a 650-wide page gives
            // deltaX 50.
            if (loc.x + loc.width > pageSize.width) {
                deltaX = (loc.x + loc.width) - pageSize.width;
            }
            if (loc.y < 0) {
                deltaY = -loc.y;
            }
            
            // top right
            result.setLocation(r.x + r.width - 8 - deltaX - localSize.width, r.y + 8 + deltaY);
        } else if (type == kRotateSelectionTag) {
            // bottom left
            result.setLocation(r.x + 8, r.y + r.height - localSize.height - 8);
        } else if (type == kInternalDragSelectionTag) {
            // center it
            result.setLocation((r.x + r.width - localSize.width) / 2, (r.y + r.height - localSize.height) / 2);
            // Enlarges the hit area by 12 on every side beyond the image.
            result.grow(12, 12);
        } else if (type == kShowLockTag) {
            // top left
            result.setLocation(r.x + 8, r.y + 8);
        } else if (type == kShowDragSwitchTag) {
            // bottom center
            result.setLocation((r.x + r.width - localSize.width) / 2, r.y + r.height - localSize.height - 8);
        } else if (type == kShowCWRotateTag) {
            // bottom right
            result.setLocation(r.x + r.width - localSize.width - 8, r.y + r.height - localSize.height - 8);
        } else if (type == kShowCCWRotateTag) {
            // bottom left

            if (BaseUI.getInstance().useSingleImageRotateButton()) {
                result.setLocation(r.x + 8, r.y + r.height - localSize.height - 8);
            } else {
                // With two buttons, CCW sits right of the bottom-left slot, separated by 8. With a
                // single image it shares the free-rotate position.
                result.setLocation(r.x + 8 + result.width + 8, r.y + r.height - localSize.height - 8);
            }
        }
        result.translate(GetLocation().getLocation().x, GetLocation().getLocation().y);
        return result;
    }

    /**
     * Draw the controll.
     * 
     * @param g
     * @param location
     * @param image
     */
    protected void drawControl(Graphics g, Rectangle location, Image image) {
        int kCorner = 2 + (location.width / 2);
        g.drawImage(image, location.x, location.y, location.width, location.height, null);
    }

    /**
     * Get the center.
     * 
     * @return Point
     */
    public Point GetCenter() {
        return GetCenter(GetLocation());
    }

    /**
     * Get the Screen Location.
     * 
     * @return Rectangle
     */
    public Rectangle GetScreenLocation() {
        return fTheCanvas.ScaleRect(fLocation);
    }

    /**
     * Get the center of a given Rect.
     * 
     * @param location
     *            Rectangle
     * @return Point
     */
    public Point GetCenter(Rectangle location) {
        // Halves are rounded down, so a 101-wide rectangle at x 0 has center x 50.
        return new Point(location.x + (location.width >> 1), location.y + (location.height >> 1));
    }

    /**
     * Set up the Drawabale.
     * 
     * @param g
     *            Graphics
     * @return an opaque shape to be passed to ResetClip
     */
    public Shape SetUpDrawabale(Graphics g) {
        // Saves the transform, then rotates about the center. The clip is read after the rotation,
        // so it is expressed in the rotated space. There is one save slot per instance, so nested
        // calls overwrite each other.
        fSaveAT = ((Graphics2D) g).getTransform();
        Point ceterPoint = GetCenter();

        ((Graphics2D) g).rotate(fRotation, ceterPoint.x, ceterPoint.y);

        // ResetDrawabale restores this clip before it restores the transform, so the clip goes
        // back into the same rotated space it was read in. Swapping those two steps would shift
        // the clip.
        fSaveClip = ((Graphics2D) g).getClip();

        Rectangle newFrameRect = new Rectangle(fLocation.x, fLocation.y, fLocation.width, fLocation.height);

        // Insets by half the frame width, rounded up. For example, width 3 gives an inset of 2, so
        // fill and content stay inside the drawn frame.
        newFrameRect.grow(-(fFrameWidth + 1) / 2, -(fFrameWidth + 1) / 2); // + 1 splaced for slipage

        RectangularShape rr;

        if (fFrameCorner != 0) {
            rr = new RoundRectangle2D.Float(newFrameRect.x, newFrameRect.y, newFrameRect.width, newFrameRect.height,
                    fFrameCorner, fFrameCorner);
        } else {
            // A square-cornered clip is widened by 1 on every side so the edge pixels are not
            // clipped away.
            rr = new Rectangle2D.Float(newFrameRect.x - 1, newFrameRect.y - 1, newFrameRect.width + 2,
                    newFrameRect.height + 2);
        }
        ((Graphics2D) g).clip(rr);
        return fSaveClip;
    }

    /**
     * Reset the graphic contect after the Drawabale is te Drawabale.
     * 
     * @param g
     *            Graphics
     */
    public void ResetClip(Graphics g) {
        ((Graphics2D) g).setClip(fSaveClip);
        // fSaveClip is kept here, so a second ResetClip restores the same clip. ResetDrawabale
        // clears it after use.
    }

    /**
     * Reset the graphic contect after the Drawabale is te Drawabale.
     * 
     * @param g
     */
    public void ResetDrawabale(Graphics g) {
        ResetClip(g);
        fSaveClip = null;
        ((Graphics2D) g).setTransform(fSaveAT); // restore the saved transform
    }

    /**
     * Paint the Drawabale.
     * 
     * @param g
     */
    @Override
    public void paintComponent(Graphics g) {
        // Normal screen painting always passes isPrinting false.
        paintComponent(g, false);
    }

    /**
     * Override in sub classes.
     * 
     * @param g
     * @param isPrinting
     * @param maskRect
     * @param maskLevel
     */
    public void paintComponent(Graphics g, boolean isPrinting, Rectangle maskRect, int maskLevel) {
        paintComponent(g, isPrinting);
    }

    private Timer timer = null;
    private float phase = 0;

    final float dash[] = { 5 };
    private BasicStroke dashed;

    static final Color plainColor = Color.WHITE;
    static final Color strokeColor = Color.BLACK;
    
    /**
     * Return me if I can accept the item
     * Return my parent if the drop is for a child
     * 
     * @param draggedObject
     * @param location
     * @return
     */
    public Drawabale getDropTarget(Object draggedObject, Point location) {
        return null;
    }

    /**
     * Turn on the marquee and invalidate.
     */
    public void startMarquee() {
        // This is idempotent. The Swing timer fires every 50 ms on the event thread, advancing the
        // dash phase and repainting.
        if (!marqueeOn) {
            timer = new Timer(50, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    phase += 1f;
                    Invalidate();
                }
            });

            timer.setRepeats(true);
            timer.start();
            marqueeOn = true;
        }
    }

    /**
     * Turn off the marquee and invalidate.
     */
    public void endMarquee() {
        // Stops the timer and repaints once so the frame returns to its normal style. Does nothing
        // when the marquee is off.
        if (marqueeOn) {
            timer.stop();
            marqueeOn = false;
            Invalidate();
        }
    }

    protected int thickness = 5;
    protected boolean marqueeOn = false;

    public void paintComponent(Graphics g, boolean isPrinting) {

        // Paint order: set up rotation and clip, fill, draw the frame or marquee, draw the
        // selection, restore the graphics, then draw the tools. Fill, frame and selection are
        // rotated, and the tools are not.
        if (fGraphivsDrawable) {
            SetUpDrawabale(g);

        }
        if (fBackground) {
            g.setColor(fBgColor);
            g.fillRect(fLocation.x, fLocation.y, fLocation.width, fLocation.height);
        }

        // The marquee replaces the frame style while it runs. It is drawn even when fFrame is
        // false.
        if (fFrame || marqueeOn) {
            Stroke svStroke = ((Graphics2D) g).getStroke();

            // Draws a black dash pattern, 5 on and 5 off, at thickness width. The phase moves it
            // on every timer tick.
            if (marqueeOn) {
                ((Graphics2D) g).setColor(strokeColor);
                ((Graphics2D) g).setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, dash, phase));
            } else {
                ((Graphics2D) g).setStroke(new BasicStroke(fFrameWidth));
                g.setColor(fFrameColor);
            }

            Rectangle newFrameRect = new Rectangle(fLocation.x, fLocation.y, fLocation.width, fLocation.height);

            // The stroke is centered on the path, so insetting by half the width keeps it inside
            // fLocation. For example, width 4 insets by 2.
            newFrameRect.grow(-fFrameWidth / 2, -fFrameWidth / 2); // shrink by one half of the width

            if (!isPrinting && fFrameWidth == 1 && !fBackground) {
                newFrameRect.setSize(newFrameRect.width, newFrameRect.height);
            }

            if (fFrameCorner == 0) {
                g.drawRect(newFrameRect.x, newFrameRect.y, newFrameRect.width, newFrameRect.height);
            } else {
                g.drawRoundRect(newFrameRect.x, newFrameRect.y, newFrameRect.width, newFrameRect.height, fFrameCorner,
                        fFrameCorner);
            }

            ((Graphics2D) g).setStroke(svStroke);
        }

        // The selection is drawn while still rotated. paintSelectionInNeeded resets the clip so
        // handles outside the clipped shape are visible.
        paintSelectionInNeeded(g);

        if (fGraphivsDrawable) {
            ResetDrawabale(g);
        }
        // Tools are drawn only on screen, never when printing.
        if (!isPrinting) {
            paintTools(g);
        }
    }

    public void paintX(Graphics g, String message) {
        g.setColor(Color.green);
        g.drawRect(fLocation.x, fLocation.y, fLocation.width, fLocation.height);
        g.drawLine(fLocation.x, fLocation.y, fLocation.x + fLocation.width, fLocation.y + fLocation.height);
        g.drawLine(fLocation.x, fLocation.y + fLocation.height, fLocation.x + fLocation.width, fLocation.y);

        if (message != null) {

            // A 36-point font is used when the width is over 200, otherwise 12. The message is
            // centered horizontally, with its baseline at the vertical middle.
            g.setFont(new Font("SansSerif", Font.PLAIN, fLocation.width > 200 ? 36 : 12));
            g.setColor(Color.black);
            int swidth = g.getFontMetrics().stringWidth(message);
            int x = fLocation.x + (fLocation.width >> 1) - (swidth >> 1);
            int y = fLocation.y + (fLocation.height >> 1);

            g.drawString(message, x, y);
        }
    }

    static {
        // Loaded once per class. Any failure is ignored and leaves the remaining fields null.
        try {
            lockImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("grid_lock.png"));
            rotateSelectionImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotatePicture.png"));
            paneImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("move_32.png"));
            cWotateCImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotateCW_white.png"));
            cCWotateCImage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("rotateCCW_white.png"));
            dragSwitchmage = Imaging.getBufferedImage(BridevikUtils.getResourceFile("switch.png"));
            resolutionWarning = Imaging.getBufferedImage(BridevikUtils.getResourceFile("resolutionwarning.png"));
        } catch (Exception e) {
        }
}

    static final Dimension defaultControlSize = new Dimension(20, 20);

    public void PerformRotateCommand(int rotation) {
        // rotation is in degrees and is added to the current whole-degree angle. For example, 30
        // plus 90 gives 120 degrees.
        RotateCommand command = new RotateCommand(GetWindow(), fTheCanvas, fTheTemplateObject, this, fRotation,
                Utils.Degree2Radian(Utils.Radian2Degree(fRotation) + rotation));
        command.doIt();

    }

    public boolean hasDropShadow() {
        return dropShadow != null;
    }

    public void setDropShadow(boolean state) {
        if (state) {
            // Each call with true replaces any existing shadow with a new one.
            dropShadow = new DropShadow();
        } else {
            dropShadow = null;
        }
    }
}
