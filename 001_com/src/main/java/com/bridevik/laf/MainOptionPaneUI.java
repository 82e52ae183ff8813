/*
 * Paints option panes with a diagonal gradient taken from the current UI settings and uses bundled
 * PNG icons for the standard message types. Each paint first makes the pane and its JComponent
 * descendants non-opaque so the gradient shows through. If building or filling the gradient
 * throws, the shared fill delegate handles the background instead.
 */
package com.bridevik.laf;

import com.bridevik.laf.painter.utils.MainFillBackgroundDelegate;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class MainOptionPaneUI extends BasicOptionPaneUI {
	protected static class OptionPaneLabel extends JLabel {}
    private OptionPaneLabel iconLabel;
	public static ComponentUI createUI(JComponent x) { return new MainOptionPaneUI(); }

	/**
	 * Recurses through the whole component tree; text fields keep their opacity, but their
	 * children are still visited. A child that is not a JComponent fails the cast and is skipped
	 * together with its subtree.
	 */
	private void setChildrenOpaque(JComponent c, boolean bOpaque) {
		if (!(c instanceof JTextField))
			c.setOpaque(bOpaque);
		 Container co = (Container) c;
		 if (co.getComponentCount() <= 0) return;
		 for (int i = 0; i < co.getComponentCount(); i++) 
			try{
				setChildrenOpaque((JComponent) co.getComponent(i), bOpaque);
			} catch (Exception e) {/* OK to ignore this because we want to ignore all but JComponent instances */}
	}
	@Override
	public void paint(Graphics g, JComponent c) {
		setChildrenOpaque(c, false);
		try{
			PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
			Graphics2D g2d = (Graphics2D) g;
			int w = c.getWidth(), h = c.getHeight(); 
			Rectangle drawrect = new Rectangle(0, 0, w, h);
			// The gradient runs from the top-left corner (lightest background color) to the
			// bottom-right corner (light color) across the full component bounds.
			Point2D start = new Point2D.Float(w * 0.0f, h * 0.0f);
			Point2D end = new Point2D.Float(w * 1.0f, h * 1.0f);                       
			float[] dist = {0.0f, 1.0f};
			Color[] colors = {us.getLightestBgColor(), us.getLightColor()};
			Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
			g2d.setPaint(p); g2d.fill(drawrect);
		}catch (Exception e){
			// On any exception while building or filling the gradient, painting is handed to the
			// shared fill delegate.
			bgDelegate.updateIfOpaque(g, c);
		}
	}
	@Override
	protected void addIcon(Container top){
        // An icon set on the pane wins; otherwise the message type picks one, and when neither
        // yields an icon no label is added.
        Icon  sideIcon = (optionPane == null ? null : optionPane.getIcon());

        if (sideIcon == null && optionPane != null) {
            sideIcon = getIconForType(optionPane.getMessageType());
        }
        if (sideIcon != null) {
            iconLabel = new OptionPaneLabel();
            iconLabel.setIcon(sideIcon);
            iconLabel.setName("OptionPane.iconLabel");
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            // BEFORE_LINE_BEGINS puts the icon on the leading side, which is the left in
            // left-to-right orientation.
            top.add(iconLabel, BorderLayout.BEFORE_LINE_BEGINS);
        }
	}
	@Override
    protected Icon getIconForType(int messageType) {
	    // A new ImageIcon is built from the application resource folder on every call;
	    // PLAIN_MESSAGE and unknown types get null, so they show no icon.
	    switch (messageType) {
	    case JOptionPane.ERROR_MESSAGE: return new ImageIcon(ApplicationSupport.getResourceFolder() + "/joError.png");
	    case JOptionPane.INFORMATION_MESSAGE: return new ImageIcon(ApplicationSupport.getResourceFolder() + "/joInformation.png");
	    case JOptionPane.WARNING_MESSAGE: return new ImageIcon(ApplicationSupport.getResourceFolder() + "/joWarning.png");
	    case JOptionPane.QUESTION_MESSAGE: return new ImageIcon(ApplicationSupport.getResourceFolder() + "/joQuestion.png");

	    default: return null;
	    }
    }	

	private static MainFillBackgroundDelegate bgDelegate = new MainFillBackgroundDelegate();
}
