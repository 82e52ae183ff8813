/*
 * Shows and hides a single Swing tooltip popup for a component. Both operations are queued on the
 * event dispatch thread, so the popup and tooltip fields are only touched there.
 */
package com.teamdev.jxbrowser1.input;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class TooltipController {

  private Popup popup;
  private static final int TOOLTIP_OFFSET_Y = 20;
  private JToolTip toolTip;

  public void show(final Component component, final String text,
                   final int windowX, final int windowY) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (!component.isShowing()) {
          return;
        }
        if (toolTip == null) {
          toolTip = new JToolTip();
        }
        toolTip.setTipText(text);
        Point location = component.getLocationOnScreen();
        // Coordinates are relative to the component. For example, a component at screen point
        // (100, 50) with window point (10, 5) puts the popup at (110, 75) after the 20-pixel
        // downward offset.
        location.x += windowX;
        location.y += windowY + TOOLTIP_OFFSET_Y;
        if (popup != null) {
          popup.hide();
        }
        PopupFactory factory = PopupFactory.getSharedInstance();
        popup = factory.getPopup(null, toolTip, location.x, location.y);
        popup.show();
      }
    });
  }

  public void hide() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (popup != null) {
          popup.hide();
        }
      }
    });
  }
}
