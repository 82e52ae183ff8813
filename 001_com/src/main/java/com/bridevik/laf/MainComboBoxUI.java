/*
 * Paints a combo box as a rounded white field with an outline in the settings' mid color and lays
 * out its arrow button and editor. The look-and-feel creates the delegate through createUI, which
 * makes the combo box non-opaque so only the rounded shape is drawn. Swing's painting path calls
 * paintCurrentValueBackground to draw the field and paintCurrentValue to stamp the renderer
 * component into the area beside the arrow button. No focus ring is drawn, and the default
 * renderer comes from createRenderer.
 */
package com.bridevik.laf;

import com.bridevik.laf.api.renderers.MainDefaultComboBoxRenderer;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

import org.jvnet.substance.SubstanceComboBoxUI;
import org.jvnet.substance.SubstanceListUI;
import org.jvnet.substance.api.ComponentState;
import org.jvnet.substance.utils.SubstanceSizeUtils;

public class MainComboBoxUI extends SubstanceComboBoxUI {
	
	public static ComponentUI createUI(JComponent comp) {
		// The argument is cast to JComboBox, so passing any other component throws
		// ClassCastException.
		MainComboBoxUI ui = SubstanceUtils.newInstance(MainComboBoxUI.class, comp);
		ui.comboBox = (JComboBox) comp;
		// Non-opaque so the parent shows through outside the rounded rectangle drawn in
		// paintCurrentValueBackground.
		ui.comboBox.setOpaque(false);
		
		return ui;
	}
	
    /**
     * Creates the default renderer.
     * 
     * @return The default renderer.
     */
    protected ListCellRenderer createRenderer() {
        return new MainDefaultComboBoxRenderer.MainUIResource(comboBox);
    }
    
    /**
     * Places the arrow button flush against the trailing edge at full height, with its width tied
     * to the scroll bar width for the combo box's font size.
     */
    private class MainComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager {
        /**
         * Indicates that the subcomponents have changed size and that the
         * layout needs to be updated.
         * 
         * @param parent
         *            The <code>Container</code> of the component to be
         *            laid out.
         */
        public void layoutContainer(Container parent) {
            JComboBox cb = (JComboBox) parent;
            int width = cb.getWidth();
            int height = cb.getHeight();

            // The arrow button absorbs the trailing inset into its own width instead of being
            // inset from the edge.
            Insets insets = getInsets();

            // Account for arrow button
            int buttonWidth = SubstanceSizeUtils
                    .getScrollBarWidth(SubstanceSizeUtils
                            .getComponentFontSize(MainComboBoxUI.this.comboBox));

            if (arrowButton != null) {
                if (cb.getComponentOrientation().isLeftToRight()) {
                    // Example: width 120, buttonWidth 16, insets.right 2 gives x 102 and width 18,
                    // so the button ends exactly at 120.
                    arrowButton.setBounds(width - buttonWidth - insets.right, 0,
                            buttonWidth + insets.right, height);
                } else {
                    // In right-to-left orientation the button starts at x 0 and takes the left
                    // inset into its width.
                    arrowButton.setBounds(0, 0, buttonWidth + insets.left, height);
                }
            }
            if (editor != null) {
            	// The editor gets the same current-value rectangle that the base class computes.
            	editor.setBounds(rectangleForCurrentValue());
            }
        }
    }
    
    /**
     * Fills the current-value bounds with white and outlines them with the mid color, both with
     * 10-pixel corner arcs, drawing directly on the given Graphics.
     */
    @Override
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus)
    {
    	ListUI listUI = popup.getList().getUI();
        SubstanceListUI ui = (SubstanceListUI) listUI;
        ComponentState state = ui.getCellState(-1, null);
        boolean isEnabled = comboBox.isEnabled();
        boolean isSelected = hasFocus;
         
        if (isSelected && isEnabled) {
            state = ComponentState.SELECTED;
        }
        if (!isEnabled) {
            state = ComponentState.DISABLED_UNSELECTED;
        }

        Graphics2D graphics = (Graphics2D) g.create();

        int corner = 10;
        g.setColor(Color.WHITE);
        g.fillRoundRect(bounds.x, bounds.y,
				bounds.width, bounds.height, corner, corner);
        
        g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
		g.drawRoundRect(bounds.x, bounds.y,
				bounds.width, bounds.height, corner, corner);
        
        graphics.dispose();
    }

    /**
     * The paint area comes from the combo box and arrow button geometry, not from bounds, with a
     * 1-pixel margin on the top, bottom and outer edge.
     */
    @Override
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus)
    {
    	Graphics2D graphics = (Graphics2D) g.create();

        ListCellRenderer renderer = comboBox.getRenderer();
        Component c;

        // Index -1 marks the displayed value rather than a list row, and the renderer reports it
        // as selected exactly when the combo box has focus.
        if (hasFocus) {
            c = renderer.getListCellRendererComponent(listBox, comboBox
                    .getSelectedItem(), -1, true, hasFocus);
        } else {
            c = renderer.getListCellRendererComponent(listBox, comboBox
                    .getSelectedItem(), -1, false, hasFocus);
        }
        // Forcing the combo box's font keeps the displayed value consistent with the combo box
        // even if the renderer set another font.
        c.setFont(comboBox.getFont());
        
        boolean shouldValidate = false;
        // Panel renderers may contain child components that need layout, so the renderer pane
        // validates them before painting.
        if (c instanceof JPanel) {
            shouldValidate = true;
        }

        // Left to right, the value spans from x 1 up to one pixel before the arrow button's x.
        if (comboBox.getComponentOrientation().isLeftToRight()) {
            currentValuePane.paintComponent(graphics, c, comboBox, 1, 1, arrowButton.getX() - 1, comboBox
                    .getHeight() - 2, shouldValidate);
        } else {
            // Example: combo width 120, arrow at x 0 with width 18 gives startX 18 and a value
            // width of 120 - 18 - 1 = 101.
            int startX = arrowButton.getX() + arrowButton.getWidth();
            currentValuePane.paintComponent(graphics, c, comboBox, startX, 1, comboBox
                    .getWidth()
                    - startX - 1, comboBox.getHeight() - 2, shouldValidate);
        }
        graphics.dispose();
    }
    
    /**
     * Left empty so no focus indicator is painted over the rounded field.
     */
    @Override
	protected void paintFocus(Graphics g, Rectangle bounds)
    {
	}

    
    /**
     * Delegates to the Substance painting path, which invokes the value and background painting
     * overrides above.
     */
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
    }
    
}
