/* Stand-in for com.bric.awt.BristleStroke: not the real library. A brush-like stroke: several
 * thin strands spread across the stroke width; thickness (0..1) sets how dense they are. */
package com.bric.awt;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.Random;

public class BristleStroke implements Stroke {
	private final float width;
	private final float thickness;

	public BristleStroke(float width, float thickness) {
		this.width = width;
		this.thickness = thickness;
	}

	public Shape createStrokedShape(Shape p) {
		int strands = Math.max(1, Math.round(width * 2));
		float strandWidth = Math.max(0.5f, width * Math.max(0.05f, Math.min(1f, thickness)) / strands * 2);
		Random random = new Random(strands);
		Area result = new Area();
		for (int i = 0; i < strands; i++) {
			double offset = (strands == 1) ? 0 : (i / (double) (strands - 1) - 0.5) * width;
			double jitter = (random.nextDouble() - 0.5) * strandWidth;
			Shape strand = new BasicStroke(strandWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
					.createStrokedShape(p);
			result.add(new Area(AffineTransform.getTranslateInstance(offset + jitter, offset - jitter)
					.createTransformedShape(strand)));
		}
		return result;
	}
}
