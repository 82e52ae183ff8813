/* Stand-in for the com.alternativagame PSD parser: not the real library. Reads the PSD through
 * the ImageIO PSD plug-in (twelvemonkeys imageio-psd); the merged image is given as one layer
 * covering the whole canvas. */
package com.alternativagame.resource.utils.psd.section;

public class PSDHeader {
	private final int columns;
	private final int rows;

	public PSDHeader(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}
}
