/* Stand-in for com.bric.geom.MeasuredShape: not the real library. Measures the length of a
 * shape's outline. */
package com.bric.geom;

import java.awt.Shape;
import java.awt.geom.PathIterator;

public class MeasuredShape {
	private final float distance;

	public MeasuredShape(Shape shape) {
		PathIterator it = shape.getPathIterator(null, 0.25);
		float[] c = new float[6];
		double total = 0, lastX = 0, lastY = 0, startX = 0, startY = 0;
		while (!it.isDone()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO) {
				lastX = startX = c[0];
				lastY = startY = c[1];
			}
			else if (type == PathIterator.SEG_LINETO) {
				total += Math.hypot(c[0] - lastX, c[1] - lastY);
				lastX = c[0];
				lastY = c[1];
			}
			else if (type == PathIterator.SEG_CLOSE) {
				total += Math.hypot(startX - lastX, startY - lastY);
				lastX = startX;
				lastY = startY;
			}
			it.next();
		}
		distance = (float) total;
	}

	/** The length of the outline. */
	public float getDistance() {
		return distance;
	}
}
