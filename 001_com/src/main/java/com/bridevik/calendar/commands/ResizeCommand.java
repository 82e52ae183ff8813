/*
 * Resizes one drawn template object, either by dragging one of eight handles or towards a given
 * width, and records the result as an undoable command. The constructor saves the old bounds, the
 * old image bounds and the grid state, plus the object's layer when a layer vector is given.
 * mouseFeedback or ResizeTo then resize the drawable live, and doIt copies the drawable's final
 * bounds into the template object. When makeAsBackground is set, doIt and redoIt also move the
 * object into the background layer and displace an existing background. undoIt puts both layers
 * back and moves the page's day-info layer back by one.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.calendar.GridDialog;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.ui.Drawabale;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * This command allows the things to be resized. It is an object that reflects
 * a command, then updates the screen. The object that is being resized is
 * passed in; the new size is calculated from the mouse position.
 */
public class ResizeCommand extends Command {

    /**
     * Where to draw the things
     */
    DrawingPane fTheCanvas;

    /**
     * What we are changing
     */
    TemplateObject fTheTemplateObject;

    /**
     * What we are changing
     */
    Drawabale fTheDrawabale;

    /**
     * Where the old location was
     */
    Rectangle fOldLocation;

    /**
     * Where the old Image location was
     */
    Rectangle fOldImageLocation;

    /**
     * Where the new location is
     */
    Rectangle fNewLocation;

    /**
     * Where the new Image location is
     */
    Rectangle fNewImageLocation;

    /**
     * Which handle is being dragged (1 to 8)
     */
    int fResizeType;

    /**
     * Original layer that was being resized
     */
    int fOriginalLayer = -1;

    /**
     * Template Object Vector (If layer change makes a difference)
     */
    TemplateObjectVector fTov = null;

    /**
     * State of the grid
     */
    boolean gridStatus = false;

    /**
     * When true, doIt and redoIt turn the object into a background layer; that path reads the
     * layer vector, so the constructor that takes one must have been used.
     */
    boolean makeAsBackground = false;

    /**
     * Width divided by height of the starting bounds, passed to ContainResize on each resize; this
     * is float division, so a zero height gives infinity or NaN rather than an exception.
     */
    float aspectRatio = 1;

    /**
     * Set when the two-page branch finds two stacked backgrounds; undo then re-inserts the
     * displaced background at layer 1 instead of 0.
     */
    boolean partialBackground = false;

    /**
     * Constructor without a layer vector
     */
    public ResizeCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas, final Drawabale theDrawab,
            final TemplateObject theTempObject, int resizeType) {
        this(theWindow, theCanvas, theDrawab, theTempObject, null, resizeType);
    }

    public ResizeCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas, final Drawabale theDrawab,
            final TemplateObject theTempObject, TemplateObjectVector tov,
            int resizeType) {
        super(theWindow);

        fTheCanvas = theCanvas;
        fTheTemplateObject = theTempObject;
        fTheDrawabale = theDrawab;
        fResizeType = resizeType;

        fOldLocation = fTheTemplateObject.GetLocation();
        fOldImageLocation = fTheDrawabale.getImageLocation();
        // Saved so doIt can restore the user's grid setting after mouseFeedback has forced the
        // grid on.
        gridStatus = GridDialog.GetGridState();
        if (tov != null) {
            fTov = tov;
            // doIt, undoIt and redoIt treat any recorded index of 0 or more as needing a full
            // canvas update.
            fOriginalLayer = tov.indexOf(theTempObject);
        }
        aspectRatio = (float) fOldLocation.width / (float) fOldLocation.height;
        fCommandName = Messages.getString("ResizeCommand.RESIZE"); //$NON-NLS-1$
    }

    public void commit() {
        // Releases every reference that undo and redo read, so neither may run after commit.
        fTheCanvas = null;
        fTheTemplateObject = null;
        fTheDrawabale = null;
        fOldLocation = null;
        fNewLocation = null;
        fOldImageLocation = null;
        fNewImageLocation = null;
        super.commit();

    }

    /**
     * Turns a rectangle whose width and height fields hold the right and bottom edges back into a
     * normal one, each size at least 16. For example, x 10 and a right edge of 100 give width 90,
     * while a right edge of 20 fails the 10 + 16 < 20 test and gives width 16.
     */
    public Rectangle NormalizeRect(Rectangle r) {
        int width = 16; // minimum width

        int height = 16; // minimum height

        if (r.x + 16 < r.width) {
            width = r.width - r.x;
        }

        if (r.y + 16 < r.height) {
            height = r.height - r.y;
        }

        return new Rectangle(r.x, r.y, width, height);
    }

    /**
     * Computes live bounds from the dragged handle. The stored bounds become left, top, right and
     * bottom edges, and the mouse point is unscaled and snapped to the grid. The handle then moves
     * only its own edges before NormalizeRect restores width and height.
     */
    public void CalculateSize(Point mousePoint) {
        int ancor = 1;

        // r holds left, top, right and bottom edges until normalized
        Rectangle r = fTheTemplateObject.GetLocation();
        int adjustment = fTheDrawabale.GetDrawingAdjustment();
        // The top edge is shifted up by the drawable's drawing adjustment; the right and bottom
        // edges are computed from the unshifted x, y, width and height.
        r.setBounds(r.x, r.y - adjustment, r.width + r.x, r.height + r.y);

        // Adjust for grid
        mousePoint = fTheCanvas.ReverseScalePoint(mousePoint);

        mousePoint = GridDialog.SnapToGrid(new Rectangle(mousePoint.x,
                mousePoint.y, 1, 1));

        // Each case sets ancor to the number of the opposite handle (1 and 4, 2 and 3, 5 and 6, 7
        // and 8), which is then passed to ContainResize.
        switch (fResizeType) {
        case 1: // top & left
            r.setBounds(mousePoint.x, mousePoint.y, r.width, r.height);
            ancor = 4;
            break;
        case 2: // top & right
            r.setBounds(r.x, mousePoint.y, mousePoint.x, r.height);
            ancor = 3;
            break;
        case 3: // bottom & left
            r.setBounds(mousePoint.x, r.y, r.width, mousePoint.y);
            ancor = 2;
            break;
        case 4: // bottom & right
            r.setBounds(r.x, r.y, mousePoint.x, mousePoint.y);
            ancor = 1;
            break;
        case 5: // top
            r.setBounds(r.x, mousePoint.y, r.width, r.height);
            ancor = 6;
            break;
        case 6: // bottom
            r.setBounds(r.x, r.y, r.width, mousePoint.y);
            ancor = 5;
            break;
        case 7: // right
            r.setBounds(r.x, r.y, mousePoint.x, r.height);
            ancor = 8;
            break;
        case 8: // left
            r.setBounds(mousePoint.x, r.y, r.width, r.height);
            ancor = 7;
            break;
        default:
            break;
        }

        Rectangle nLoc = NormalizeRect(r);

        // A positive preferred height for the new width acts as a floor: with a preferred height
        // of 60, a dragged height of 40 becomes 60 while 80 stays 80.
        int prefHeight = fTheTemplateObject.getExactHeight(nLoc.width);

        if (prefHeight > 0) {
            nLoc.height = (nLoc.height < prefHeight) ? prefHeight : nLoc.height;
        }

        // The drawable's bounds are read before Resize so ContainResize receives both the old and
        // the new bounds.
        Rectangle oldLocation = fTheDrawabale.GetLocation();
        fTheDrawabale.Resize(nLoc);
        nLoc = fTheDrawabale
                .ContainResize(oldLocation, nLoc, aspectRatio, ancor);
    }

    /**
     * Forces grid snapping and bleed drawing on while dragging; doIt turns bleed off and restores
     * the saved grid state.
     */
    public void mouseFeedback(MouseEvent e) {
        fTheCanvas.setDrawBleed(true);
        GridDialog.SetGridState(true);
        CalculateSize(e.getPoint());
        fTheCanvas.repaint();
    }

    /**
     * Resize the object around its centre towards the given width
     */
    public void mouseFeedback(int n) {
        GridDialog.SetGridState(true);
        fTheCanvas.setDrawBleed(true);

        int currentWidth = fTheTemplateObject.GetLocation().width;
        int currentHeight = fTheTemplateObject.GetLocation().height;

        // Half the width change is applied to each side. A width of 100 and n of 140 give diff 20
        // and grow the width by 40 to 140. The height grows by the same 20 per side rather than in
        // proportion, so a height of 50 becomes 90.
        int diff = n - currentWidth;
        diff = diff / 2;

        Rectangle nLoc = new Rectangle(fTheTemplateObject.GetLocation());

        // If the new width would be 16 or less, the per-side change becomes -(width / 2 - 16)
        // instead: a width of 100 gives -34 per side, leaving 32. The height follows the same
        // rule.
        int xChange = currentWidth + diff + diff > 16 ? diff
                : -((currentWidth / 2) - 16);

        int yChange = currentHeight + diff + diff > 16 ? diff : -((currentHeight / 2) - 16);

        nLoc.grow(xChange, yChange);

        fTheDrawabale.Resize(nLoc);

        fTheCanvas.repaint();
    }

    /**
     * Applies explicit bounds to the drawable and constrains them against the bounds saved at
     * construction, passing -1 in place of a handle number.
     */
    public void ResizeTo(Rectangle newSize) {
        fTheDrawabale.Resize(newSize);
        fTheDrawabale.ContainResize(fOldLocation, newSize, aspectRatio, -1);
    }

    public void setMakeAsBackground(boolean makeAsBackground) {
        this.makeAsBackground = makeAsBackground;
    }

    TemplateObject oldBackground = null;

    /**
     * Takes the object out of its original layer and chooses which existing background it
     * displaces, saving that one in oldBackground. It then inserts the object at layer indexAdd, 0
     * or 1, flagged as background, and raises the page's day-info layer by one.
     */
    private void makeAsBackground() {
        int indexAdd = 0;
        if (makeAsBackground) {
            TemplateObject newTo = (TemplateObject) fTov
                    .get(fOriginalLayer);
            fTov.remove(newTo);
            TemplateCommands template = fTheCanvas.GetTemplate();
            if (fTov.size() > 0) {
                TemplateObject to = (TemplateObject) fTov.get(0);

                // On a calendar with two pages per sheet, positions are compared using edges inset
                // by 18 to decide whether the new background covers the whole sheet or one half.
                if (template != null && template instanceof CalTemplate
                        && ((CalTemplate) template).GetPagesPerSheet() == 2) {
                    Rectangle r1 = to.GetLocation();
                    r1.grow(-18, -18);
                    Rectangle r2 = newTo.GetLocation();
                    r2.grow(-18, -18);
                    if (to.isBackground()) {
                        // When layers 0 and 1 are both backgrounds they are treated as halves.
                        // Layer 1, and layer 2 if it is also a background, are sorted into top and
                        // bottom. The test is whether a layer's top edge, inset by 36 more, lies
                        // over 32 above the middle of layer 0's rectangle.
                        if (fTov.size() > 1
                                && ((TemplateObject) fTov.get(1))
                                        .isBackground()) {
                            partialBackground = true;
                            TemplateObject bg1 = (TemplateObject) fTov
                                    .get(1);
                            TemplateObject bg2 = fTov.size() > 2
                                    && ((TemplateObject) fTov.get(2))
                                            .isBackground() ? (TemplateObject) fTov
                                    .get(2)
                                    : null;
                            Rectangle tempr = bg1.GetLocation();
                            tempr.grow(-36, -36);
                            TemplateObject top;
                            TemplateObject bootom;
                            if (tempr.y < (r1.y + r1.height) / 2 - 32) {
                                top = bg1;
                                bootom = bg2;
                            } else {
                                top = bg2;
                                bootom = bg1;
                            }
                            r2.grow(-36, -36);
                            // The object goes to the half its own inset top edge falls in. If that
                            // half has a background, it is displaced and the object is inserted at
                            // 1; otherwise layer 0 is displaced and the object goes to 0.
                            boolean topDrop = (r2.y < (r1.y + r1.height)
                                    / 2 - 32);

                            if (topDrop) {
                                if (top != null) {
                                    indexAdd = 1;
                                    to = top;
                                }
                            } else {
                                if (bootom != null) {
                                    indexAdd = 1;
                                    to = bootom;
                                }
                            }
                            oldBackground = to;
                            fTov.remove(to);
                        } else if (r1.intersects(r2)) {
                            oldBackground = to;
                            r2.grow(9, 9);
                            if (to instanceof TemplateImage
                                    && !r2.contains(r1)) {
                                fTov.remove(to);
                            } else {
                                indexAdd = 1;
                            }
                        } else {
                            // With no overlap, only layer 1 is displaced, and only when it is a
                            // background.
                            if (fTov.size() > 1) {
                                to = (TemplateObject) fTov.get(1);
                                if (to.isBackground()) {
                                    oldBackground = to;
                                    fTov.remove(to);
                                }
                            }
                        }
                    }
                } else {
                    // On other templates, any background at layer 0 is simply replaced.
                    if (to.isBackground()) {
                        oldBackground = to;
                        fTov.remove(to);
                    }
                }

            }
            fTov.add(indexAdd, newTo);
            newTo.setAsBackground(true);
            shiftDayInfoLayer(template, 1);
        }
    }

    /**
     * In the single-background case, layer 0 is dropped first unless it is an image. No background
     * is reinserted when none was displaced; the object returns to its original layer either way.
     */
    private void restoreFromBackground() {
        if (makeAsBackground && oldBackground != null) {
            if (!partialBackground
                    && !(fTov.get(0) instanceof TemplateImage))
                fTov.remove(0);
            fTov.add(partialBackground ? 1 : 0, oldBackground);
        }
        // Lowers the day-info layer again, reversing the +1 applied by makeAsBackground.
        if (makeAsBackground) {
            if (fTov.indexOf(fTheTemplateObject) >= 0) {
                fTov.remove(fTheTemplateObject);
                fTov.add(fOriginalLayer, fTheTemplateObject);
            }
            shiftDayInfoLayer(fTheCanvas.GetTemplate(), -1);
        }
    }

    /** Moves the current page's day-info layer by the given amount on a calendar template. */
    private void shiftDayInfoLayer(TemplateCommands template, int by) {
        // Only calendar templates carry a day-info layer; for any other template nothing changes.
        // The page index comes from the canvas's current page.
        if (template instanceof CalTemplate) {
            int pageIndex = fTheCanvas.GetCurrentPage().GetPageIndex();
            ((CalTemplate) template).SetDayInfoLayer(pageIndex,
                    ((CalTemplate) template).GetDayInfoLayer(pageIndex) + by);
        }
    }

    /**
     * Change the location of the templateObject to the new location
     */
    public void doIt() {
        fTheCanvas.setDrawBleed(false);
        GridDialog.SetGridState(gridStatus);

        // The drawable already holds the bounds from the live resize, so they become the committed
        // new location, and the image location is saved for redo.
        fNewLocation = fTheDrawabale.GetLocation();
        fTheTemplateObject.SetLocation(fNewLocation);
        fTheDrawabale.Resized();
        fNewImageLocation = fTheDrawabale.getImageLocation();

        // Runs after the location is set, so the layer decisions use the resized bounds.
        makeAsBackground();

        // A full update is needed when the drawable asks for one, or when layers may have changed,
        // which is whenever a layer index was recorded.
        if (fTheDrawabale.ChangeForcesRedraw() || fOriginalLayer >= 0) {
            fTheCanvas.DoUpdate(false);
        }

        fTheCanvas.GetYear().GetCurrentPage().SelectItem(fTheDrawabale);

        super.doIt();
        fTheCanvas.repaint();
    }

    public void undoIt() {
        // revert the image back to its original state
        fTheTemplateObject.SetLocation(fOldLocation);
        fTheDrawabale.setImageLocation(fOldImageLocation);
        if (fTheTemplateObject instanceof TemplateImage) {
            ((TemplateImage) fTheTemplateObject)
                    .setImageLocation(fOldImageLocation);
            ((TemplateImage) fTheTemplateObject).setAsBackground(false);
        }
        fTheDrawabale.Resized();
        // Layers are restored after the bounds, so the object returns to its original index with
        // its old size.
        restoreFromBackground();

        // The new bounds plus an 8-pixel margin are repainted to clear what the resized object
        // drew; redoIt does the same with the old bounds.
        Rectangle r = new Rectangle(fNewLocation);
        r.grow(8, 8);
        fTheCanvas.DoVisualUpdateScaled(false, r);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);

        if (fTheDrawabale.ChangeForcesRedraw() || fOriginalLayer >= 0)
            fTheCanvas.DoUpdate(false);

        fTheCanvas.GetYear().GetCurrentPage().SelectItem(fTheDrawabale);

        super.undoIt();
    }

    public void redoIt() {
        fTheTemplateObject.SetLocation(fNewLocation);
        // Redo reapplies the saved bounds rather than recomputing them from the mouse, then runs
        // the background move again.
        fTheDrawabale.setImageLocation(fNewImageLocation);
        if (fTheTemplateObject instanceof TemplateImage) {
            ((TemplateImage) fTheTemplateObject)
                    .setImageLocation(fNewImageLocation);
        }
        fTheDrawabale.Resized();
        makeAsBackground();

        Rectangle r = new Rectangle(fOldLocation);
        r.grow(8, 8);

        fTheCanvas.DoVisualUpdateScaled(false, r);
        fTheCanvas.DoPartialUpdate(fTheTemplateObject, 3);
        if (fTheDrawabale.ChangeForcesRedraw() || fOriginalLayer >= 0)
            fTheCanvas.DoUpdate(false);

        fTheCanvas.GetYear().GetCurrentPage().SelectItem(fTheDrawabale);

        super.redoIt();

    }

}
