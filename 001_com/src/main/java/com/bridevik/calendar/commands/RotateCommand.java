/*
 * Rotates one or more template objects to new angles as an undoable command and animates the
 * change. The rotation arrays are copied and indexed like the object array. doIt, undoIt and
 * redoIt each start a Swing timer that steps every object 12 degrees at a time the shorter way
 * round. When all objects arrive, the timer stops and calls the matching non-animated variant,
 * which sets the exact angles, refreshes the canvas and calls the base command hook.
 */
package com.bridevik.calendar.commands;

import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.Utils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * This command allows the things to be rotated.
 */
public class RotateCommand extends Command {
    /**
     * Tells the timer's final callback which of doIt, undoIt or redoIt to finish with.
     */
    private static final int kDoit = 1;

    private static final int kUnDoit = 2;

    private static final int kReDoit = 3;

    /**
     * Degrees moved per timer tick.
     */
    private static final int step = 12;

    /**
     * Timer delay in milliseconds; at 0 no wait is added between ticks.
     */
    private static final int updetDelay = 0;

    /**
     * Where to draw the things
     */
    DrawingPane fTheCanvas;

    /**
     * What we are changing
     */
    TemplateObject fTheTemplateObject[];

    double[] fTheOldRotation;

    double[] fTheNewRotation;

    Drawabale fDrawabale[];

    /**
     * Constructor
     */
    public RotateCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas,
            final TemplateObject theTemplateObject, final Drawabale drawabale,
            double oldRotation, double newRotation) {
        this(theWindow, theCanvas, new TemplateObject[] { theTemplateObject },
                new Drawabale[] { drawabale }, new double[] { oldRotation },
                new double[] { newRotation });
    }

    /**
     * Both angle arrays are copied element by element, but the object and drawable arrays are kept
     * as passed. doRotate reads one angle per object, so the angle arrays must be at least as long
     * as the object array.
     */
    public RotateCommand(final BaseWindow theWindow,
            final DrawingPane theCanvas,
            final TemplateObject theTemplateObject[],
            final Drawabale[] drawabale, double[] oldRotation,
            double[] newRotation) {
        super(theWindow);

        fTheCanvas = theCanvas;
        fTheTemplateObject = theTemplateObject;
        fDrawabale = drawabale;

        fTheOldRotation = new double[oldRotation.length];
        for (int i = 0; i < oldRotation.length; i++) {
            fTheOldRotation[i] = oldRotation[i];
        }

        fTheNewRotation = new double[newRotation.length];
        for (int i = 0; i < newRotation.length; i++) {
            fTheNewRotation[i] = newRotation[i];
        }

        fCommandName = Messages.getString("RotateCommand.ROTATE"); //$NON-NLS-1$
    }

    public void commit() {
        fTheCanvas = null;
        fTheTemplateObject = null;
        fTheOldRotation = null;
        fTheNewRotation = null;
        fDrawabale = null;
        fUpdateTimer = null;

        super.commit();

    }

    /**
     * Covers the object before and after a quarter turn: the bounds are united with a copy that
     * swaps width and height around the same centre, then grown by 8. For example, bounds (0, 0,
     * 100, 40) give (-8, -38, 116, 116).
     */
    private Rectangle getUpdateRect(TemplateObject to) {
        Rectangle result = new Rectangle(to.GetLocation());
        Rectangle rotated = new Rectangle(result.x, result.y, result.height,
                result.width);
        rotated.translate((result.width - rotated.width) / 2,
                (result.height - rotated.height) / 2);
        result = (Rectangle) result.createUnion(rotated);
        result.grow(8, 8);
        return result;
    }

    Timer fUpdateTimer = null;

    private void visualFeedback(double[] from, double[] to, final int type) {
        final int[] start = new int[from.length];
        final int[] end = new int[to.length];
        final int[] lstep = new int[to.length];

        for (int i = 0; i < start.length; i++) {
            // Angles become whole degrees from 0 to 359, and the sign of the step picks the
            // shorter direction. From 10 to 350 the gap is 340, which is over 180, so the step is
            // -12 and the angle goes 10, 358, 346 and so on.
            start[i] = (360 + Utils.Radian2Degree(from[i])) % 360;
            end[i] = (360 + Utils.Radian2Degree(to[i])) % 360;
            if (end[i] > start[i])
                lstep[i] = Math.abs(start[i] - end[i]) > 180 ? -step : step;
            else if (end[i] < start[i])
                lstep[i] = Math.abs(360 - start[i] + end[i]) > 180 ? -step
                        : step;
            else
                lstep[i] = 0;
        }
        // Starting a new animation stops any running one without applying its final angles.
        if (fUpdateTimer != null) {
            fUpdateTimer.stop();
            fUpdateTimer = null;
        }
        // Steps each rotation towards its target on every timer tick
        ActionListener visualRotateTaslPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean finished = true;
                for (int i = 0; i < lstep.length; i++) {
                    // An object keeps stepping while the distance from the stepped angle to its
                    // target, measured both ways round, still exceeds one step. From 0 to 30, the
                    // first tick leaves 18 and moves to 12. The second would leave 6, so the
                    // object is marked done with -99999 and the final call sets 30.
                    if (lstep[i] != 0 && lstep[i] != -99999
                            && Math.min((720 + start[i] + lstep[i] - end[i]) % 360,
                                    (720 - start[i] - lstep[i] + end[i]) % 360) > Math.abs(lstep[i])) {
                        start[i] = (start[i] + 360 + lstep[i]) % 360;
                        double[] rot = new double[start.length];
                        for (int j = 0; j < start.length; j++) {
                            rot[j] = Utils.Degree2Radian(start[j]);
                        }
                        // Every object's current angle is applied, so objects already done stay
                        // where they stopped.
                        doRotate(rot);
                        finished = false;
                    } else
                        lstep[i] = -99999;
                }

                if (finished) {
                    fUpdateTimer.stop();
                    fUpdateTimer = null;
                    // The exact target angles are set only here, by the non-animated call.
                    if (type == kDoit)
                        doIt(false);
                    else if (type == kUnDoit)
                        undoIt(false);
                    else
                        redoIt(false);
                }
            }
        };
        fUpdateTimer = new Timer(updetDelay, visualRotateTaslPerformer);
        fUpdateTimer.setRepeats(true);
        fUpdateTimer.start();
    }

    /**
     * Sets each object's rotation from the array at the same index, then redraws the whole canvas.
     */
    private void doRotate(double[] rotation) {
        Rectangle r = null;
        for (int i = 0; i < fTheTemplateObject.length; i++) {
            fTheTemplateObject[i].SetRotationInfo(rotation[i]);
            r = (r == null) ? getUpdateRect(fTheTemplateObject[i]) : r
                    .union(getUpdateRect(fTheTemplateObject[i]));
        }
        fTheCanvas.DoUpdate();
    }

    /**
     * Change the rotation of the templateObject to the new rotation
     */
    public void doIt() {
        doIt(true);
    }

    /**
     * With steped true the change is only animated, and the base hook runs later from the timer;
     * with false it is applied at once.
     */
    public void doIt(boolean steped) {
        if (steped)
            visualFeedback(fTheOldRotation, fTheNewRotation, kDoit);
        else {
            doRotate(fTheNewRotation);
            super.doIt();
        }
    }

    public void undoIt() {
        undoIt(true);
    }

    public void undoIt(boolean steped) {
        // revert the image back to its original state
        if (steped)
            visualFeedback(fTheNewRotation, fTheOldRotation, kUnDoit);
        else {
            doRotate(fTheOldRotation);
            super.undoIt();
        }
    }

    public void redoIt() {
        redoIt(true);
    }

    public void redoIt(boolean steped) {
        if (steped)
            visualFeedback(fTheOldRotation, fTheNewRotation, kReDoit);
        else {
            doRotate(fTheNewRotation);
            super.redoIt();
        }
    }
}
