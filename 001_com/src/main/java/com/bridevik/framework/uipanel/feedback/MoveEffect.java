/*
 * Animates an item that implements SuppoertEffects toward target bounds, a target angle, or both,
 * one step per call to next(). The constructor normalizes the angles to 0–359, picks a rotation
 * direction and precomputes per-step deltas. start() puts the item in its starting state and
 * next() advances it. startBounds and startAngle hold the current state and are overwritten on
 * each step, so done() finishes when they equal the targets; stop() jumps straight to the end
 * state.
 */
package com.bridevik.framework.uipanel.feedback;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The MoveEffect can be configured to move or rotate (or both) an item
 * through an animated sequence of steps.
 *
 */
public class MoveEffect extends ItemEffect {

	/**
	 * Degrees turned per step; the direction is kept separately in the sign of rotationStep.
	 */
	private int rStep=18;
	/**
	 * Number of steps the move is divided into; setMStep recomputes the deltas from it.
	 */
	private int mStep=5;

	boolean hasMove, hasRotation;

	Rectangle startBounds;
	Rectangle endBounds;
	int startAngle;
	int endAngle;

	float moveXStep, moveYStep, moveWidthStep, moveHeightStep;

	Rectangle stateBounds;

	int rotationStep;

	public MoveEffect(SuppoertEffects item, Rectangle startBounds,
			Rectangle endBounds) {
		this(item, startBounds, endBounds, 0, 0);
	}

	public MoveEffect(SuppoertEffects item, int startAngle, int endAngle) {
		this(item, null, null, startAngle, endAngle);
	}
	public MoveEffect(SuppoertEffects item, Rectangle startBounds,
			Rectangle endBounds, int startAngle, int endAngle) {
		super(item);

		this.startBounds = startBounds;
		this.endBounds = endBounds;
		this.startAngle = (360+startAngle)%360;
		this.endAngle = (360+endAngle)%360;

		hasMove = (startBounds != null && endBounds != null);
		hasRotation = (startAngle != endAngle);

		if (hasRotation) {
			// rotate in whichever direction covers the shorter arc
			if (endAngle > startAngle) {
				// Example: start 10, end 350 differ by 340, which is over 180, so the step is -18
				// and the item turns backward through 0.
				rotationStep = ((Math.abs(startAngle - endAngle) > 180) ? -rStep : rStep);
			} else {
				// Example: start 350, end 10 gives 360 - 350 + 10 = 20, which is under 180, so the
				// step is +18 and the item turns forward through 0.
				rotationStep = ((Math.abs(360 - startAngle + endAngle) > 180) ? -rStep : rStep);
			}
		}

		computeMoveSteps();

	}

	private void computeMoveSteps() {
		if (hasMove) {
			// step size is endRect - startRect / steps
			moveXStep = roundStep((endBounds.x - startBounds.x) / (float)mStep);
			moveYStep = roundStep((endBounds.y - startBounds.y) / (float)mStep);
			moveWidthStep = roundStep((endBounds.width - startBounds.width) / (float)mStep);
			moveHeightStep = roundStep((endBounds.height - startBounds.height) / (float)mStep);
		}
	}

	/**
	 * Any nonzero step smaller than 1 in magnitude becomes 1 or -1, so the truncating int cast in
	 * pinPoint still advances; e.g. a width change of 3 over 5 steps is 0.6, used as 1.
	 */
	private float roundStep(float step) {
		// if the step size is 0 < x < 1, we need to round it up so we can step smoothly
		if (step!=0 && Math.abs(step)<1) {
			return (step>0 ? 1 : -1);
		}
		return step;
	}

	public void start() {
		if (hasRotation) {
			item.setRotation(startAngle);
		}

		if (hasMove) {
			item.setBounds(endBounds);
			item.setLocation(new Point(startBounds.x, startBounds.y));
			item.setSize(startBounds.width, startBounds.height);
		}
	}

	public void stop() {
		if (hasRotation) {
			item.setRotation(endAngle);
		}

		if (hasMove) {
			item.setBounds(endBounds);
			item.setLocation(new Point(endBounds.x, endBounds.y));
			item.setSize(endBounds.width, endBounds.height);
		}
	}

	/**
	 * Advances start by one step and snaps to end once it is within one step, so it never
	 * overshoots; e.g. 0 to 100 in steps of 20 gives 20, 40, 60, 80, 100.
	 */
	private int pinPoint(int start, int end, float step) {

		int result = end;
		if (start!=end) {
			if (Math.abs(start + step - end) <= Math.abs(step)) {
				result = end;
			} else {
				result = (int) (start + step);
			}
		}
		return result;
	}


	public boolean next() {
		if (!done()) {
			if (hasRotation) {
				// Snaps when the next angle is within one step plus 3 degrees of the end; e.g. 0
				// to 90 in steps of 18 goes 18, 36, 54, then jumps to 90 because 72 is only 18
				// away.
				if (Math.abs((360 + startAngle + rotationStep) % 360 - endAngle) <= Math.abs(rotationStep) + 3){
					// snap to end value
					startAngle = endAngle;
				} else {
					startAngle = (startAngle + 360 + rotationStep) % 360;
				}
				item.setRotation(startAngle);
			}

			if (hasMove) {
				// recalc rectangle for next state
				Rectangle r = new Rectangle(endBounds);

				r.x = pinPoint(startBounds.x, endBounds.x, moveXStep);
				r.y = pinPoint(startBounds.y, endBounds.y, moveYStep);
				r.width = pinPoint(startBounds.width, endBounds.width, moveWidthStep);
				r.height = pinPoint(startBounds.height, endBounds.height, moveHeightStep);

				// The stepped rectangle becomes the state that the next call steps from.
				startBounds =r;

				item.setLocation(new Point(r.x, r.y));
				item.setSize(r.width, r.height);
				item.setBounds(r);
			}
		}
		return done();
	}

	public boolean done() {
		boolean finished = true;

		if (hasRotation) {
			finished = (startAngle == endAngle);
		}

		if (hasMove) {
			finished = finished && startBounds.equals(endBounds);
		}

		return finished;
	}

	/**
	 * Deltas are taken from the current startBounds, so a change made mid-animation divides only
	 * the remaining distance.
	 */
	public void setMStep(int step) {
		mStep = step;
		computeMoveSteps();
	}

	public void setRStep(int step) {
		rStep = step;
		if (hasRotation) {
			// Keeps the direction chosen in the constructor and replaces only the magnitude.
			rotationStep = (rotationStep < 0 ? -rStep : rStep);
		}
	}
}
