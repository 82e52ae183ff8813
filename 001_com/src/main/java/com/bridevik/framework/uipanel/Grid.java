/*
 * Holds a drawing surface's grid settings (spacing, snapping, grid and safe-zone visibility and an
 * extra bleed margin) and applies them. Settings come from a GridDefaults entry chosen by tag,
 * from another Grid or from explicit values, and setDefault writes them back. DrawGrid paints
 * dashed grid lines, the safe-zone outline and a translucent bleed frame, restoring the original
 * stroke at the end. SnapToGridPoint rounds a point to the nearest grid line, measured from the
 * bleed margin so points line up with the drawn lines.
 */
package com.bridevik.framework.uipanel;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Area;

public class Grid implements Cloneable {
	/**
	 * Read once per instance when the grid is created.
	 */
	Color kSafeZoneColor = PrivateLabelManager.getSafeZoneColor();

	/**
	 * Grid spacing, used as the loop step in DrawGrid and as the divisor in SnapToGridPoint, so it
	 * must be positive.
	 */
	int fGridValue = 36;

	int fGridUnits = 1;

	boolean fSnapToGrid = false; // true = snap to grid points,
									// false = no snapping

	boolean fShowGrid = false; // true = show grid lines

	boolean fDrawDangerZone = false; // true = draw the safe zone outline

	/**
	 * Width of the bleed margin; grid lines, snapping and both outlines are offset by it.
	 */
	int fExtraBleedSize = 0;

	GridDefaults fGridDefaults = null;

	/**
	 * If no default exists for the tag, the field initializers stay, for example a spacing of 36
	 * with snapping and grid lines off.
	 */
	public Grid(int tag, GridDefaults gridDefaults) {
		super();

		fGridDefaults = gridDefaults;

		Grid pref = getDefault(tag, gridDefaults);

		if (pref != null) {
			fGridValue = pref.getGridValue();
			fGridUnits = pref.getGridValueUnits();
			fSnapToGrid = pref.getSnapToGrid();
			fShowGrid = pref.getShowGrid();
		}
	}

	public Grid(GridDefaults gridDefaults) {
		super();

		fGridDefaults = gridDefaults;
	}

	public Grid() {
		this((GridDefaults)null);
	}

	/**
	 * The defaults object stays null here, so setDefault does nothing for a grid built this way.
	 */
	public Grid(int gridValue, int gridUnits, boolean snapToGrid, boolean showGrid) {
		fGridValue = gridValue;
		fGridUnits = gridUnits;
		fSnapToGrid = snapToGrid;
		fShowGrid = showGrid;
	}

	/**
	 * Copies only spacing, units, snapping and grid visibility; the danger-zone flag and the bleed
	 * margin keep their initial values.
	 */
	public Grid(Grid grid) {
		this();

		fGridValue = grid.getGridValue();
		fGridUnits = grid.getGridValueUnits();
		fSnapToGrid = grid.getSnapToGrid();
		fShowGrid = grid.getShowGrid();
	}

	public final boolean getShowGrid() {
		return fShowGrid;
	}

	/**
	 * Without an argument it toggles the current visibility.
	 */
	public final void setShowGrid() {
		setShowGrid(!fShowGrid);
	}

	public final void setShowGrid(boolean value) {
		fShowGrid = value;
	}

	public final boolean getSnapToGrid() {
		return fSnapToGrid;
	}

	/**
	 * Without an argument it toggles the current snapping.
	 */
	public final void setSnapToGrid() {
		setSnapToGrid(!fSnapToGrid);
	}

	public final void setSnapToGrid(boolean value) {
		fSnapToGrid = value;
	}

	public final int getGridValue() {
		return fGridValue;
	}

	public final void setGridValue(int value) {
		fGridValue = value;
	}

	public final int getGridValueUnits() {
		return fGridUnits;
	}

	/**
	 * Returns null when no defaults object is given, which makes the tagged constructor keep its
	 * field values.
	 */
	public static Grid getDefault(int tag, GridDefaults gridDefaults) {
		if (gridDefaults != null) {
			Grid grid = null;
			return gridDefaults.getDefault(tag, grid);
		}

		return null;
	}

	public final void setDefault(int tag) {
		if (fGridDefaults != null) {
			fGridDefaults.setDefault(tag, this);
		}
	}

	/**
	 * Draws at scale 1 with the default safe-zone distance.
	 */
	public final void DrawGrid(Graphics g, Dimension d) {
		DrawGrid(g, d, 1.0f, PrivateLabelManager.getSafeZoneDistance(false));
	}

	/**
	 * Casts g to Graphics2D and saves its stroke so the caller's stroke is restored after all
	 * three layers are drawn.
	 */
	public final void DrawGrid(Graphics g, Dimension d, float scale, int dangerZone) {
		Stroke svStroke = ((Graphics2D)g).getStroke();
		PortingUI.GridSettings gs = Porting.getPortingUI().getGridSettings();
		int i;

		if (fShowGrid) {
			g.setColor(gs.getGridColor());
			float[] dashPattern = { 2 * scale };
			Stroke s = new BasicStroke(1 * scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, Math.max(1, 10 * scale),
					dashPattern, 5);
			((Graphics2D)g).setStroke(s);

			// Lines start at the bleed offset, so with bleed 9 and spacing 36 the vertical lines
			// fall at x = 9, 45, 81 and so on.
			for (i = fExtraBleedSize; i < d.width; i += fGridValue)
				g.drawLine(i, 0, i, d.height);
			for (i = fExtraBleedSize; i < d.height; i += fGridValue)
				g.drawLine(0, i, d.width, i);
		}

		if (fDrawDangerZone) {
			Rectangle inside = new Rectangle(d);
			inside.grow(-(dangerZone + fExtraBleedSize), -(dangerZone + fExtraBleedSize));

			// Inset by the danger distance plus the bleed on every side, for example 600x400 with
			// distance 10 and bleed 9 becomes a 562x362 rectangle at (19, 19).
			Rectangle zone = new Rectangle(d);
			zone.grow(-(dangerZone + fExtraBleedSize), -(dangerZone + fExtraBleedSize));

			// A solid white outline is drawn first and the dashed safe-zone outline over it, so
			// the gaps between dashes show white.
			g.setColor(Color.WHITE);
			((Graphics2D)g).setStroke(new BasicStroke(1 * scale));
			g.drawRect(zone.x, zone.y, zone.width, zone.height);

			g.setColor(kSafeZoneColor);

			float[] dashPattern = { 5 };
			Stroke s = new BasicStroke(1 * scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10 * scale,
					dashPattern, 5 * scale);
			((Graphics2D)g).setStroke(s);
			g.drawRect(zone.x, zone.y, zone.width, zone.height);
		}

		// Outlines the bleed inset, then fills the band between the full bounds and that inset at
		// 75% opacity before restoring the composite.
		if (fExtraBleedSize > 0) {
			Composite saveComposite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
			g.setColor(gs.getExtraBleedSizeColor());
			float[] dashPattern = { 4 };
			Stroke s = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashPattern, 5);
			((Graphics2D)g).setStroke(s);

			Rectangle zone = new Rectangle(d);
			zone.grow(-fExtraBleedSize, -fExtraBleedSize);
			g.drawRect(zone.x, zone.y, zone.width, zone.height);

			Area frame = new Area(new Rectangle(d));
			frame.subtract(new Area(zone));

			g.setColor(gs.getExtraBleedSizeFrameColor());
			((Graphics2D)g).fill(frame);
			((Graphics2D)g).setComposite(saveComposite);
		}

		((Graphics2D)g).setStroke(svStroke);
	}

	public final Point SnapToGridPoint(Point current) {
		return SnapToGridPoint(current.x, current.y);
	}

	public final Point SnapToGridPoint(int x, int y) {
		// Java integer division truncates toward zero, so a negative x such as -50 with spacing 36
		// and bleed 0 gives (-50 + 18) / 36 = 0 and snaps to 0.
		if (fSnapToGrid) {
			// Subtracting the bleed and adding half the spacing before integer division rounds to the
			// nearest multiple, then the bleed is added back. With spacing 36 and bleed 0, x=50 gives 36 and x=54 gives 72.
			// With bleed 9, x=50 gives 45.
			return new Point(fExtraBleedSize +((x - fExtraBleedSize + (fGridValue / 2)) / fGridValue) * fGridValue, fExtraBleedSize + ((y - fExtraBleedSize + (fGridValue / 2)) / fGridValue)
					* fGridValue);
		} else {
			return new Point(x, y);
		}
	}

	public boolean getDrawDangerZone() {
		return fDrawDangerZone;
	}

	public void setDrawDangerZone(boolean flag) {
		fDrawDangerZone = flag;
	}

	public void toggleDrawDangerZone() {
		fDrawDangerZone = !fDrawDangerZone;
	}

	/**
	 * Sets the bleed margin that DrawGrid and SnapToGridPoint offset from.
	 */
	public void setExtraBleedSpace(int val) {
		fExtraBleedSize = val;
	}

	public int getExtraBleedSpace() {
		return fExtraBleedSize;
	}

}
