/*
 * A clickable entry that shows an icon, plus a text label beside it while the list is expanded, or
 * only the icon while collapsed, with the text moved into a tooltip. buildButton rebuilds the
 * layout for the chosen state and picks the base icon. paintComponent draws the background, the
 * optional diagonal stripes and the hover fill, and shows the highlight icon while the button is
 * selected or hovered. setLook picks the label's font and colour from the porting UI settings,
 * then passes the colours to the base class.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

public class JMinimizingButton extends AbstractMinimizingButton 
{
    protected JLabel text;
    /**
     * Empty hook run on every paint after the icon is chosen; subclasses override it to colour the
     * text label.
     */
    protected void setTextColor() {}
    /**
     * Empty hook run only while an unselected button is hovered, just before the hover fill is
     * drawn.
     */
    protected void setMOTextColor() {}
    JLabel image;
    /**
     * sIcon is the highlight icon for the selected or hovered state; baseIcon holds whichever of
     * icon or mIcon the last buildButton chose, and paintComponent falls back to it.
     */
    Icon icon, sIcon, mIcon, baseIcon;

    public JMinimizingButton(String info, Icon icon, ActionListener al) {
        // Passes null for both extra icons, so the same icon shows in every state.
        this(info, icon, null, al);
    }

    public JMinimizingButton(String info, Icon icon, Icon icon2, ActionListener al) {
        this(info, icon, icon2, null, al);
    }

    /** Icons: icon is used when project list is expanded, mIcon when collapsed */
    public JMinimizingButton(String info, Icon icon, Icon sIcon, Icon mIcon, ActionListener al) {
        super(info, icon, sIcon, mIcon, al);
    }

    @Override
    protected void setUpButtonInfo(String buttonInfo, Icon icon, Icon sIcon, Icon mIcon) {
        this.icon = icon;
        this.sIcon = sIcon;
        this.mIcon = mIcon;
        this.baseIcon = icon;
        
        image = JFactory.newJLabel(icon, JLabel.LEFT);

        image.setOpaque(false);
        text  = JFactory.newJLabel(buttonInfo,JLabel.RIGHT);
        text.setBorder(BorderFactory.createEmptyBorder(0,0,0,4));
        text.setOpaque(false);
    }


    public void performButtonSelected() {
        setSelected(true);
        if (listener != null) {
            // The listener gets this button as the event source and its component name as the
            // action command.
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getName()));
        }
    }
    
    protected void buildButton(boolean windowOpen) {
        super.buildButton(windowOpen);
        removeAll();
        setLayout(new GridLayout2(0, windowOpen ? 2 : 1, 4, 1));
        // With the list collapsed and mIcon set, baseIcon becomes mIcon; if mIcon is null, icon is
        // used in both states.
        baseIcon = windowOpen || mIcon == null ? icon : mIcon;
        image.setIcon(baseIcon);
        add(image);

        if (windowOpen) {
            add(text);
        } else {
            // Collapsed view hides the text label, so show it as a tooltip
            this.setToolTipText(text.getText());
        }
        text.setOpaque(false);
        image.setOpaque(false);
    }

    protected void paintComponent(Graphics g) {
        PortingUI pu = Porting.getPortingUI();

        Color selectedColor = 
            pu.getUISettings().getLightestGrayColor();
        Color moColor =
            pu.getProjectPanelSettings().getMOColor();
        g.setColor(isSelected() ? selectedColor : bgColor);
        Dimension size = getSize();
        g.fillRect(0, 0, size.width, size.height);
        if (!isSelected() && bDecorated) {
            Graphics2D g2 = (Graphics2D) g;
            int strokeSize = 1;
            Stroke lastStroke = g2.getStroke();
            // Steps 3 pixels at a time up to width plus height, so the lines running from the left
            // edge to the top edge reach the far corner of the rectangle.
            for (int i = 0; i < size.width + size.height; i += strokeSize * 3) {
                Color c = decoratedColor;
                g2.setStroke(new BasicStroke(new Float(strokeSize).floatValue()));
                g2.setPaint(c);
                g2.drawLine(0, i, i, 0);
            }
            g2.setStroke(lastStroke);
        }
        // Set once per paint: a changed icon repaints the button.
        image.setIcon((isSelected() || this.getModel().isRollover()) && sIcon != null ? sIcon : baseIcon);
        setTextColor();
        // The hover fill is drawn last here; Swing paints the child labels after paintComponent,
        // so the icon and text stay visible over it.
        if (this.getModel().isRollover() && !isSelected()) {
            setMOTextColor();
            g.setColor(moColor);
            g.fillRect(0, 0, size.width - 1, size.height - 1);
        }
    }
    
    public void setLook(boolean isSelected, Color bgColor, Color fgColor, 
            Color decoratedColor) {
        setLook(isSelected, bgColor, fgColor, false, decoratedColor);
    } 
    public void setLook(boolean isSelected, Color bgColor, Color fgColor, 
            boolean bDecorated, Color decoratedColor) {
        Color fontColor = Porting.getPortingUI().getProjectListFontColor();
        if (fontColor != null) {
            text.setForeground(fontColor);
            // Style 1 is bold and 0 is plain, so the selected entry shows in bold in the
            // configured font colour.
            text.setFont(text.getFont().deriveFont(isSelected ? 1 : 0));
        } else {
            text.setForeground(isSelected ? fgColor : Porting.getPortingUI().getUISettings().getLightestGrayColor());
        }
        super.setLook(isSelected, bgColor, fgColor, bDecorated, decoratedColor);

    }
}
