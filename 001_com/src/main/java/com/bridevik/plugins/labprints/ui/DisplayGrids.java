/*
 * Holds a fixed table of page layouts keyed by cell count and turns those counts into toggle
 * buttons. A static initializer builds the table once. Each button fires a per-page-display
 * property change carrying its count as text, so a listener on the action can switch the grid.
 * Button styling depends on the shared lab prints UI settings.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

public class DisplayGrids {
	/**
	 * Maps a cell count to a columns-by-rows layout; its sorted keys give the buttons their
	 * ascending order.
	 */
	private static TreeMap<Integer, Dimension> grids = null;

	static {
		init();
	}

	private DisplayGrids() {
	}

	/**
	 * Adds 1x1, then layouts twice as wide as high for heights 2 to 6: 4x2, 6x3, 8x4, 10x5 and
	 * 12x6. This gives keys 1, 8, 18, 32, 50 and 72.
	 */
	private static void init() {
		grids = new TreeMap<Integer, Dimension>();
		
		Dimension grid = new Dimension(1, 1);
		grids.put(grid.width * grid.height, grid);
		
		int height = 2;
		final int ratio = 2;
		for (int i = height; i <= 6; i++) {
			grid = new Dimension(i * ratio, i);
			if (!grids.containsKey(grid.width * grid.height)) {
				grids.put(grid.width * grid.height, grid);
			}
		}
	}
	
	public static Dimension getDefaultGrid() {
		// Key 8 is the 4x2 layout built in init.
		return grids.get(8);
	}
	
	public static Dimension getGrid(int numOfCells) {
		return grids.get(numOfCells);
	}
	
	public static Set<Integer> getCellCounts() {
		// Returns the map's live key view, in ascending order.
		return grids.keySet();
	}
	
	public static List<AbstractButton> getControls() {
		List<AbstractButton> result = new ArrayList<AbstractButton>();
		for (final Integer i : getCellCounts()) {
			AbstractAction action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					firePropertyChange(ActionableProperties.PER_PAGE_DIPLAY_PROPERTY, 0, getValue(AbstractAction.NAME));
				}
			};
			action.putValue(AbstractAction.NAME, String.valueOf(i)); 

			JToggleButton button = new JToggleButton(action);
			// The floor of log10 is 0 for counts 1 to 9 and 1 for 10 to 99, and 0 is raised to 1,
			// so every current count gets a 30 by 24 button.
			int widthFactor = (int) Math.floor(Math.log10(i));
			if(widthFactor == 0) {
				widthFactor = 1;
			}
			Dimension buttonSize = new Dimension(20 + 10*widthFactor, 24);
			button.setSize(buttonSize);
			button.setPreferredSize(buttonSize);
			button.setMinimumSize(buttonSize);
			button.setMaximumSize(buttonSize);
			
			
			Point2D start = new Point2D.Float(buttonSize.width * 0.5f, buttonSize.height * 0f);
	        Point2D end = new Point2D.Float(buttonSize.width * 0.5f, buttonSize.height * 1f);
	        // Vertical gradient that is white down to a third of the height, then blends into the
	        // UI mid colour at the bottom.
	        float[] fractions = {0.333f, 1f};
	        Color[] colors = {Color.decode("#ffffff"), Porting.getPortingUI().getUISettings().getMidColor()};
	    	Paint launchButtonColor = Porting.getPortingVM().getGradientPaint(start, end,
	                                        fractions, colors);
			
			if (LabPrintsUISettings.getInstance().bToolBarOpaque()) {
				button.putClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG, launchButtonColor);
				button.setOpaque(false);
				
			} else {
				button.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			}
			
			result.add(button);			
		}
		return result;
	}
	
}
