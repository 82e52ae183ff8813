/*
 * Contract through which a border reports, accepts or returns a shape border, and copies itself.
 */
package com.bridevik.swing.dlborders;

public interface SupportsShapes {
	
	abstract ShapeBorder getShape();
	
	abstract void setShape(ShapeBorder shape);

	abstract boolean hasShape();
	
	abstract boolean supportsShapes();
	
	abstract PictureBorder copy();
}
