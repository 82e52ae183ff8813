/*
 * Renders list values that are Thumbnailable. A value with a thumbnail image is shown in a shared
 * image view wrapped in insets and a border. A value with no image but with text is shown as a
 * fixed-size text panel, and anything else becomes a NO_THUMBNAIL label.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.imagebrowse.ImageListCellView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class ThumbnailListCellRenderer implements ListCellRenderer {
    /**
     * One view is reused and reconfigured for every cell, since Swing paints a renderer's
     * component before the next cell is rendered.
     */
    private ImageListCellView iv = new ImageListCellView();
    /**
     * Stays null until setBorder is called; after that it frames unselected image cells and the
     * image view itself.
     */
    private Border border = null;
    private Dimension dimension = new Dimension(72, 72);    
    
    private Border selectedBorder = BridevikUtils.getUISettings().getHighlightBorder();
    
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value == null || !(value instanceof Thumbnailable)) 
            return JFactory.newJLabel(Messages.getString("NO_THUMBNAIL") );
        BufferedImage image = ((Thumbnailable) value).getThumbnail();
        if(image != null) {
            iv.setScreenSize(dimension);
            iv.setSize(dimension);
            iv.setImage(image);
            if(border != null) {
                iv.setBorder(border);
            }
            
            // The image is padded by 2 pixels inside the border and again outside it; a selected
            // cell takes the highlight border instead of the plain one.
            JComponent wrapper = SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(iv), 2);
            if(isSelected) {
                wrapper = SwingTools.wrapWithBorder(wrapper, selectedBorder);
            } else if (border != null){
                wrapper = SwingTools.wrapWithBorder(wrapper, border);
            }            
            wrapper = SwingTools.wrapWithInset(wrapper, 2);
            wrapper.setOpaque(false);
            return wrapper;
        }
        String s = ((Thumbnailable) value).getText();
        if(s != null && s.length() != 0) {
            PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
            JPanel panel = new SafeJPanel();
            // All four sizes are set to the cell dimension so the layout neither grows nor shrinks
            // the text panel.
            panel.setSize(dimension);
            panel.setPreferredSize(dimension);
            panel.setMinimumSize(dimension);
            panel.setMaximumSize(dimension);
            panel.setLayout(new BorderLayout());
            panel.setBorder(BorderFactory.createLineBorder(us.getDarkestGrayColor()));
            panel.add(new JLabel(s), BorderLayout.CENTER);
            // In a text cell, selection is shown only by the background colour.
            panel.setBackground(isSelected ? list.getSelectionBackground() : us.getLightBgColor());
            return panel;
        }
        return JFactory.newJLabel(Messages.getString("NO_THUMBNAIL"));
    }
    
    public void setBorder() {
        // Builds a one-pixel line border in the UI light colour, which switches the plain border
        // on for later cells.
        border = BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getLightColor());
    }   
        
    /** Gets the dimension of the image cell view.
     * @return the dimension of the image cell view.*/
    public Dimension getDimension() {
        return dimension;
    }
    /** Sets the dimension of the image cell view.
     * @param dimension the dimension of the image cell view.*/
    public void setDimension(Dimension dimension) {
        // The new size takes effect on the next rendered cell.
        this.dimension = dimension;
    }
}
