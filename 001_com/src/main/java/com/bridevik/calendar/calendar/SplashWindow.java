/*
 * Shows a 540 by 400 splash window, centered on the screen, as soon as it is constructed. The
 * splash image file from ApplicationSupport fills the window, with a build line in the lower right
 * corner. Layout is absolute, so every child gets explicit bounds. A mouse click anywhere on the
 * window disposes it.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class SplashWindow extends SafeJWindow
{
    Image splashIm;

    public  SplashWindow(JFrame parent)
    {
        super(parent);
        Container pane =  getContentPane();
        pane.setLayout(null);
        setSize(540, 400);

        Font splashFont = new Font("SansSerif", Font.PLAIN, 11);
        String str = "Build " + ApplicationEnvironment.getStrVersion()+" - All Rights Reserved";
        FontMetrics fm = getFontMetrics(splashFont);
        int w = fm.stringWidth(str);
        JLabel lbl = JFactory.newJLabel(str);
        lbl.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
        lbl.setFont(splashFont);
        // The label's right edge sits 45 pixels inside the 540-pixel width, using the measured
        // text width. Example: a 200-pixel string starts at x = 540 - 45 - 200 = 295.
        lbl.setBounds(540-45-w, 360, w, 20);
        lbl.setOpaque(false);
        // Added before the image label, so Swing paints it on top of the image.
        pane.add(lbl);

        lbl = JFactory.newJLabel(new ImageIcon(ApplicationSupport.getSplashScreenFile().getAbsolutePath()));
        lbl.setSize(540, 400);
        lbl.setOpaque(false);
        pane.add(lbl);

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent me)
            {
                dispose();
            }
        });

        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle winDim = getBounds();
        setLocation((screenDim.width - winDim.width) / 2, (screenDim.height - winDim.height) / 2);
        setVisible(true);
        toFront();
    }
}
