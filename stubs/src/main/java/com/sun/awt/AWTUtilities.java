// Stand-in for the JDK 6/7/8 class com.sun.awt.AWTUtilities (removed from the JDK in 11): not the
// real class. setWindowOpaque hands on to the Window API that replaced it (a transparent
// background makes an undecorated window non-opaque).
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public class AWTUtilities
{
    public static void setWindowOpaque(Window window, boolean isOpaque)
    {
        Color c = window.getBackground();
        if (c == null)
            c = Color.white;
        window.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), isOpaque ? 255 : 0));
    }
}
