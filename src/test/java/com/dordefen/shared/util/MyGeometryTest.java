/*
 * Checks MyGeometry.scaleToFill with one worked case.
 */
package com.dordefen.shared.util;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import org.junit.Test;

public class MyGeometryTest {

	@Test
	public void aFillingRectangleIsCenteredOnTheTarget() {
		// To fill 200x200, a 100x50 rectangle is scaled by max(200/100, 200/50) = 4 to 400x200,
		// then centred: x = 10 + (200 - 400) / 2 = -90 and y = 10 + (200 - 200) / 2 = 10.
		assertEquals(new Rectangle(-90, 10, 400, 200), MyGeometry.scaleToFill(new Rectangle(0, 0, 100, 50), new Rectangle(10, 10, 200, 200)));
	}
}
