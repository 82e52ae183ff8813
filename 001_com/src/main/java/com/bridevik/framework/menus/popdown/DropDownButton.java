/*
 * Wraps a supplied button, optionally followed by an arrow button, and shows a popup holding the
 * given contents when the arrow is pressed. openDropDown builds a bordered panel around the
 * contents and places the popup at the arrow's lower-left corner, or above the arrow for kDropUp.
 * It also adds a JGlassListnetPanle covering the frame on its modal layer. closeDropDown hides the
 * popup, removes that panel and re-enables the main button. stateChanged only closes, so the class
 * can be registered as a ChangeListener.
 */
package com.bridevik.framework.menus.popdown;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;
import com.bridevik.utils.UIItems;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DropDownButton extends MultiItemButton implements ChangeListener {
    public static final String kDropIcon = UIItems.kdownArrow;
    public static final int kDropDown = 1;
    public static final int kDropUp = 2;

    JFrame owner;
    Component contents;
    /**
     * Stays null until the first open, so closeDropDown does nothing before then.
     */
    MyPopup  popup = null;
    Visible visible = null;
    JGlassListnetPanle glassPanel;
    AbstractButton dropButton;
    JComponent dropDownButton;
    AbstractButton itsButton;
    /**
     * Any value other than kDropUp opens downward.
     */
    int dropDirection = kDropDown;

    public DropDownButton(JComponent comp, Image arrow,
    JFrame owner, Component contents, Visible vis, int direction) {
        this(comp, arrow, owner, contents, vis, direction, true);
    }

    /**
     * With showDropDown false no arrow is made and dropButton aliases the main button, so
     * openDropDown positions the popup against the main button.
     */
    public DropDownButton(JComponent comp,
      Image arrow,
    JFrame owner,
    Component contents,
    Visible vis,
    int direction,
    boolean showDropDown) {
      this.owner = owner;
      this.contents = contents;
      dropDownButton = this;
      dropDirection = direction;
      visible = vis;
      // comp must be an AbstractButton, or the cast throws ClassCastException.
      itsButton = (AbstractButton)comp;
      itsButton.setMargin(new Insets(1, 1, 1, 1));
      Porting.getPorting().setToolbarButtonsRollOver(itsButton);
      Image drop = arrow == null ? getToolkit().getImage(kDropIcon) : arrow;
      add(comp);
      if(showDropDown) {
        dropButton = JFactory.newJButton();
        dropButton.setMargin(new Insets(0, 1, 0, 1));
        dropButton.setIcon(new ImageIcon(drop));
        dropButton.setEnabled(true);
        Porting.getPorting().setToolbarButtonsRollOver(dropButton);
        dropButton.addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            // Checks the main button rather than the arrow, so a disabled main button blocks
            // opening.
            if (itsButton.isEnabled()) {
              openDropDown();
            }
          }
        });
        add(dropButton);
        setPair(itsButton, dropButton);
      } else {
        dropButton = itsButton;
      }
    }

    public void stateChanged(ChangeEvent e) {
        closeDropDown();
    }

    public void closeDropDown() {
        if (popup != null) {
            // Re-enables the main button before hiding.
            itsButton.setEnabled(true);
            popup.hide();
            owner.getRootPane().getLayeredPane().remove(glassPanel);
        }
    }

    public void openDropDown() {
        // This is the enabled state of the whole container, not of either button.
        if( isEnabled()) {
          if (owner == null) {
            // Resolved lazily from the component root; the cast requires that root to be a JFrame.
            owner = (JFrame) SwingUtilities.getRoot(this);
          }
          // getLocationOnScreen throws IllegalComponentStateException unless the arrow is showing
          // on screen.
          Point loc = dropButton.getLocationOnScreen();
          loc.y += dropButton.getSize().height;
          JPanel panel = JFactory.newJPanel();
          panel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
          panel.setBorder(BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getDarkestGrayColor()));
          panel.add(contents);
          // Each open builds a new popup and replaces the previous reference.
          popup = new MyPopup(owner, panel, visible, loc.x, loc.y);
          // The panel covers the owner's full size from origin 0,0.
          glassPanel = new JGlassListnetPanle(this, new Rectangle(owner.getSize()));
          owner.getRootPane().getLayeredPane().add(glassPanel, JLayeredPane.MODAL_LAYER);
          if (dropDirection == kDropUp) {
            // The size is known only once the popup exists. With loc.y=224 and a 100-high popup,
            // the top moves to 100, above the 24-high button.
            Dimension d = popup.getSize();
            popup.setLocation(loc.x, loc.y - dropButton.getSize().height - d.height);
          }
          popup.show();
        }
    }
}
