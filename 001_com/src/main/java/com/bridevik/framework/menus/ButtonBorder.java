/*
 * Draws a thin rounded outline around a component in one color (by default the platform UI
 * settings' medium gray) and reserves four pixels on every side.
 */
package com.bridevik.framework.menus;

import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ButtonBorder implements Border {

    Insets insets = new Insets(4, 4, 4, 4);

    static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

    Color buttonColor = us.getMediumGrayColor();;

    public ButtonBorder() {
        this(us.getMediumGrayColor());
    }

    public ButtonBorder(Color color) {
        buttonColor = color;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color svColor = g.getColor();
        g.setColor(buttonColor);
        // Width and height are reduced by one so the right and bottom edges land inside the
        // component, and the caller's color is restored afterwards so later painting is
        // unaffected.
        g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
        g.setColor(svColor);
    }
}
