/*
 * Paints list cells with a rounded vertical gradient highlight whose opacity blends between a
 * cell's previous and current state while a selection or rollover fade runs. Each cell's state is
 * derived from enablement, rollover index and selection. Two maps keyed by row keep, per cell, the
 * state a fade starts from and the state it was last heading to. Fade callbacks update the maps
 * and schedule a repaint of the affected cell on the event thread. update caches the default color
 * scheme before painting, and getDefaultColorScheme returns that cached value.
 */
package com.bridevik.laf;

import com.bridevik.laf.painter.utils.MainFillBackgroundDelegate;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

import org.jvnet.lafwidget.animation.FadeKind;
import org.jvnet.lafwidget.animation.FadeState;
import org.jvnet.lafwidget.animation.UIThreadFadeTrackerAdapter;
import org.jvnet.lafwidget.layout.TransitionLayout;
import org.jvnet.substance.SubstanceListUI;
import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.renderers.SubstanceDefaultListCellRenderer;
import org.jvnet.substance.utils.SubstanceColorSchemeUtilities;
import org.jvnet.substance.api.ColorSchemeAssociationKind;
import org.jvnet.substance.utils.SubstanceCoreUtilities;
import org.jvnet.substance.utils.SubstanceFadeUtilities;
import org.jvnet.substance.utils.SubstanceStripingUtils;

public class MainListUI extends SubstanceListUI {
	/**
	 * Static, so one background delegate is shared by every list using this UI.
	 */
	private static MainFillBackgroundDelegate backgroundDelegate = new MainFillBackgroundDelegate();
	/**
	 * State each row is fading from; a missing entry counts as DEFAULT in getPrevCellState.
	 */
	private Map<Integer, ComponentState> prevStateMap;
	/**
	 * Latest state seen for each row during a fade, used as the new starting state when a fade
	 * reverses.
	 */
	private Map<Integer, ComponentState> nextStateMap;
	/**
	 * Null until update has run at least once.
	 */
	private SubstanceColorScheme currDefaultColorScheme;	
	
	public static ComponentUI createUI(final JComponent comp) 
	{
		return SubstanceUtils.newInstance(MainListUI.class, comp);
	}

	/**
	 * Creates a new default list UI.
	 */
	public MainListUI() {
		this.prevStateMap = new HashMap<Integer, ComponentState>();
		this.nextStateMap = new HashMap<Integer, ComponentState>();
		// -1 means no row is under the mouse, which getCellState treats as no rollover.
		this.rolledOverIndex = -1;
		this.selectedIndices = new HashMap<>();
	}
	
	/**
	 * Tracks one row's fade; the renderer component is captured once at construction, so cellIndex
	 * must be a valid model index at that moment.
	 */
	protected class CellRepaintCallback extends UIThreadFadeTrackerAdapter {
		protected JList list;

		protected int cellIndex;

		private Component rendererComponent;

		public CellRepaintCallback(JList list, int cellIndex) {
			this.list = list;
			this.cellIndex = cellIndex;
			this.rendererComponent = list.getCellRenderer()
					.getListCellRendererComponent(list,
							list.getModel().getElementAt(cellIndex), cellIndex,
							list.getSelectionModel().isSelectedIndex(cellIndex),
							list.hasFocus()
									&& cellIndex == list.getLeadSelectionIndex());
		}

		public void fadeEnded(FadeKind fadeKind) {
			// Map updates are skipped when this UI is no longer installed on the list the callback
			// was made for, and when the row has since been removed from the model.
			if (MainListUI.this.list == this.list) {
				if (this.cellIndex < this.list.getModel().getSize()) {
					ComponentState currState = getCellState(this.cellIndex,
							rendererComponent);
					// A settled DEFAULT row is dropped from both maps, since DEFAULT is what
					// getPrevCellState returns for absent rows anyway.
					if (currState == ComponentState.DEFAULT) {
						prevStateMap.remove(this.cellIndex);
						nextStateMap.remove(this.cellIndex);
					} else {
						prevStateMap.put(this.cellIndex, currState);
						nextStateMap.put(this.cellIndex, currState);
					}
				}
			}
			repaintCell();
		}

		public void fadeReversed(FadeKind fadeKind, boolean isFadingIn,
				float fadeCycle) {
			if (MainListUI.this.list == this.list) {
				if (this.cellIndex < this.list.getModel().getSize()) {
					// On reversal the fade restarts from where it was heading, so the blend does
					// not jump back to its original start state.
					ComponentState nextState = nextStateMap.get(this.cellIndex);
					if (nextState == null) {
						prevStateMap.remove(this.cellIndex);
					} else {
						prevStateMap.put(this.cellIndex, nextState);
					}
				}
			}
			repaintCell();
		}

		public void fadePerformed(FadeKind fadeKind, float fade) {
			if (MainListUI.this.list == this.list) {
				if (this.cellIndex < this.list.getModel().getSize()) {
					// Called on every fade step, so nextStateMap always holds the most recent
					// state of the row.
					nextStateMap.put(this.cellIndex, getCellState(
							this.cellIndex, rendererComponent));
				}
			}
			repaintCell();
		}

		private void repaintCell() {
			// Deferred to the event thread, and the list and row count are checked again there
			// because the UI may be uninstalled or the model shrunk in the meantime.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (MainListUI.this.list == null)
						return;
					try {
						// Brings the cached row layout up to date before getCellBounds reads it.
						maybeUpdateLayoutState();

						int cellCount = list.getModel().getSize();
						if ((cellCount <= 0) || (cellIndex >= cellCount))
							return;

						Rectangle rect = getCellBounds(list, cellIndex,
								cellIndex);
						list.repaint(rect);
					} catch (RuntimeException re) {
						// Ignore exceptions thrown while repainting.
					}
				}
			});
		}
	}

	/**
	 * Paints cell at the specified location.
	 * 
	 * @param g
	 *            Graphics context.
	 * @param row
	 *            Row.
	 * @param rowBounds
	 *            Row bounds.
	 * @param cellRenderer
	 *            Cell renderer.
	 * @param dataModel
	 *            Data model.
	 * @param selModel
	 *            Selection model.
	 * @param leadIndex
	 *            Lead selected index.
	 */
	protected void paintCell(Graphics g, int row, Rectangle rowBounds,
			ListCellRenderer cellRenderer, ListModel dataModel,
			ListSelectionModel selModel, int leadIndex) {
		Object value = dataModel.getElementAt(row);
		boolean cellHasFocus = list.hasFocus() && (row == leadIndex);
		boolean isSelected = selModel.isSelectedIndex(row);
		Component rendererComponent = cellRenderer
				.getListCellRendererComponent(list, value, row, isSelected,
						cellHasFocus);

		// Renderers that are not Substance default renderers are painted by the superclass without
		// the custom highlight.
		if (!(rendererComponent instanceof SubstanceDefaultListCellRenderer)
				&& !(cellRenderer instanceof SubstanceDefaultListCellRenderer)) {
			super.paintCell(g, row, rowBounds, cellRenderer, dataModel,
					selModel, leadIndex);
			return;
		}

		boolean isWatermarkBleed = SubstanceCoreUtilities
				.toDrawWatermark(list);

		int cx = rowBounds.x;
		int cy = rowBounds.y;
		int cw = rowBounds.width;
		int ch = rowBounds.height;
		// File lists highlight only the text extent: example, cw 200 and preferred width 80 give w
		// 84, and right-to-left shifts cx by 116 so the cell is right-aligned.
		if (isFileList) {
			int w = Math.min(cw, rendererComponent.getPreferredSize().width
					+ 4 /* icon padding */);
			if (!this.isLeftToRight)
				cx += (cw - w);
			cw = w;
		}

		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(TransitionLayout.getAlphaComposite(list, g));

		if (!isWatermarkBleed) {
			Color background = rendererComponent.getBackground();
			// Without a watermark, background is filled only where the renderer's color differs
			// from the list's, avoiding a redundant fill.
			if ((background != null) && !list.getBackground().equals(background)) {
				g2d.setColor(background);
				g2d.fillRect(cx, cy, cw, ch);
			}
		} else {
			backgroundDelegate.fillAndWatermark(g2d, list, rendererComponent
					.getBackground(), new Rectangle(cx, cy, cw, ch));
		}

		// handle cell highlights
		// calculate the alphas

		ComponentState prevState = getPrevCellState(row);
		ComponentState currState = getCellState(row, rendererComponent);
				
		// Highlight opacity for the previous state is where the blend starts and the current state
		// is where it ends.
		float startAlpha = SubstanceColorSchemeUtilities.getHighlightAlpha(
				list, prevState);
		float endAlpha = SubstanceColorSchemeUtilities.getHighlightAlpha(list,
				currState);
		float totalAlpha = endAlpha;
		
		float fadeCoef = 0.0f;
		if (rendererComponent.isEnabled()) {
			FadeState state = SubstanceFadeUtilities.getFadeState(list,
					Integer.valueOf(row), FadeKind.SELECTION,
					FadeKind.ROLLOVER);
			// Example: startAlpha 0, endAlpha 0.6 and fading in at position 0.25 give 0.15; fading
			// out at the same position gives 0.45.
			if (state != null) {
				fadeCoef = state.getFadePosition();
				if (state.isFadingIn())
					totalAlpha = startAlpha + (endAlpha - startAlpha)
							* fadeCoef;
				else
					totalAlpha = startAlpha + (endAlpha - startAlpha)
							* (1.0f - fadeCoef);
				if (state.isFadingIn())
					fadeCoef = 1.0f - fadeCoef;
			}
		}

		// and fetch the appropriate color schemes
		SubstanceColorScheme prevColorScheme = SubstanceColorSchemeUtilities
				.getColorScheme(list, ColorSchemeAssociationKind.HIGHLIGHT, prevState);
		SubstanceColorScheme currColorScheme = SubstanceColorSchemeUtilities
				.getColorScheme(list, ColorSchemeAssociationKind.HIGHLIGHT, currState);
		
		Rectangle cellRect = new Rectangle(cx, cy, cw, ch);
		// Cells whose blended alpha is zero get no highlight shape at all.
		if (totalAlpha > 0.0f) {
			g2d.setComposite(TransitionLayout.getAlphaComposite(list, totalAlpha,
					g));
			// Child graphics are translated to the cell, so the gradient and rounded rectangle use
			// cell-local coordinates from 0.
			Graphics2D g2dr = (Graphics2D) g2d.create(cellRect.x, cellRect.y, cellRect.width,
					cellRect.height);
			
            int f      = 0;
            int corner = 10;
            // Cyclic gradient from white at the top to the settings' mid color at the cell's
            // bottom.
            g2dr.setPaint(new GradientPaint(cellRect.width / 2, 0, Color.WHITE,
    				cellRect.width / 2, ch, Porting.getPortingUI().getUISettings().getMidColor(), true) );
    		g2dr.fillRoundRect(f, f, cellRect.width + 1, cellRect.height + 1, corner, corner);
            
			g2dr.dispose();
			// The list's base composite is restored so the renderer paints its content without the
			// highlight's partial alpha.
			g2d.setComposite(TransitionLayout.getAlphaComposite(list, g));
		}

		// The last argument makes the renderer pane validate the renderer component before
		// painting it.
		rendererPane.paintComponent(g2d, rendererComponent, list, cx, cy, cw,
				ch, true);

      
        g2d.dispose();
	}
	
	@Override
	public ComponentState getPrevCellState(int cellIndex)
    {
        if (prevStateMap.containsKey(cellIndex)) {
            return prevStateMap.get(cellIndex);
        }
        return ComponentState.DEFAULT;
    }
	

	@Override
	public ComponentState getCellState(int cellIndex, Component rendererComponent)
	{
		// A throwaway button model is reused to map enabled, rollover and selected flags to a
		// ComponentState.
		ButtonModel synthModel = new DefaultButtonModel();
        boolean isEnabled = list.isEnabled();
        // With a null renderer component, only the list's own enablement decides the enabled flag.
        if (rendererComponent != null) {
            isEnabled = isEnabled && rendererComponent.isEnabled();
        }
        synthModel.setEnabled(isEnabled);
        // The >= 0 test keeps the -1 "no rollover" value from matching any row.
        synthModel.setRollover((rolledOverIndex >= 0) && (rolledOverIndex == cellIndex));
        synthModel.setSelected(list.isSelectedIndex(cellIndex));
        return ComponentState.getState(synthModel, null);
	}
	
	public void resetRolloverIndex()
	{
		// Clears the rollover row so later getCellState calls report no row as rolled over.
		this.rolledOverIndex = -1;
	}
	
	
	@Override
	public void update(Graphics g, JComponent c) {
    	// The global delegate handles the opaque background fill before any cell is painted.
    	MainFillBackgroundDelegate.GLOBAL_INSTANCE.updateIfOpaque(g, c);
        Graphics2D graphics = (Graphics2D) g.create();

        // Striping setup must precede paint and teardown must follow it, bracketing the cell
        // painting.
        SubstanceStripingUtils.setup(c);
        // Cached here so getDefaultColorScheme answers during this paint pass.
        currDefaultColorScheme = SubstanceColorSchemeUtilities.getColorScheme(c, ComponentState.DEFAULT);
        paint(graphics, c);
        SubstanceStripingUtils.tearDown(c);

        graphics.dispose();
    }
	
	@Override
	public SubstanceColorScheme getDefaultColorScheme()
	{
		return currDefaultColorScheme;
	}
}
