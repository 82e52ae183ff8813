/*
 * Provides a toolbar button that opens a popup holding a titled slider, and reports slider
 * movement to one registered PropertyChangeListener. init builds the button, popup and slider.
 * Subclasses supply updatePopup() to refresh the slider each time the button is pressed, and
 * updateState() to apply the initial objects. Each slider change becomes a kFSliderChanged event
 * carrying the new value. When the popup closes, a final kFSliderChanged event carries kSliderDone
 * and the listener is cleared, so a caller must set it again before the next opening.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class PopupSlider implements ChangeListener,PopupMenuListener
{
  public static final String kFSliderChanged = "fadecontrolchanged";
  /**
   * Sentinel sent as the new value of the closing event, so a listener can tell the end of a
   * slider session from an ordinary value.
   */
  public static final int kSliderDone = 99999;
  private static final long serialVersionUID = 1L;

  private AbstractButton buttonControl;
  private JPopupMenu popup;
  private MySlider slider;
  /**
   * Single receiver of slider events; while it is null, events are dropped. It is set by
   * setPropertyChangeListener and reset to null when the popup closes.
   */
  PropertyChangeListener propertyChangeListener = null; 

  public abstract void updateState(Object[] objArray);
  public void hideDependants() {
    popup.setVisible(false);
  }
  public abstract void updatePopup(); 
  public void updatePopup(int level) {
    slider.setValue(level); 
  }

  /**
   * Must run before any other method: hideDependants, updatePopup(int), setEnabled and
   * addChangeListener use fields that only layoutComponents creates, and they would throw
   * NullPointerException before it runs. updateState runs last so subclasses find the components
   * already built.
   */
  public void init(Object[] objArray,
      String name,File original,File disabled,
      File over,File pressed,String toolTip) {
    layoutComponents(name,original,disabled,over,pressed,toolTip);
    popup.addPopupMenuListener(this);
    if (objArray != null) {
      updateState(objArray);
    }
  }

  private void layoutComponents(String name,
      File icon,File disIcon,File hooveIcon,File pressedIcon,String toolTip) {

    JPanel panel = JFactory.newJPanel();
    panel.setOpaque(true);
    panel.setLayout(new GridLayout2(0,1));
    JLabel title = new JLabel(name);
    title.setOpaque(false);
    title.setBorder(new EmptyBorder(0,5,2,0));
    panel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
    title.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    title.setFont(title.getFont().deriveFont(Font.BOLD));
    panel.add(title);

    // Add slider
    slider = new MySlider(0,100,0,1);
    slider.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    slider.setMajorTickSpacing(20);
    slider.setMinorTickSpacing(5);
    slider.setPaintLabels(true);
    slider.setPaintTicks(true);
    slider.setOrientation(JSlider.HORIZONTAL);
    slider.setBorder(new EmptyBorder(5,0,0,0));
    slider.addChangeListener(this);
    panel.add(slider);

    popup = new JPopupMenu();
    popup.add(panel);

    final Action action =
      MyAction.createAction("sliderbutton", icon, disIcon,
          hooveIcon, pressedIcon, new ActionListener() {
            // Lets the subclass refresh the slider before showing the popup, then places the popup
            // at the button's lower-left corner (y equals the button height) so it opens just
            // below it.
            public void actionPerformed(ActionEvent ev) {
              updatePopup();
              popup.show(buttonControl,0,buttonControl.getHeight());
            }
          });
    Porting.getPortingUI();
    buttonControl = PortingUI.makeToolbarButton(action);
    buttonControl.setEnabled(true);  
    buttonControl.setToolTipText(toolTip);
    buttonControl.setAlignmentX(Component.CENTER_ALIGNMENT);
    buttonControl.setMargin(new Insets(2,2,2,2));

  }

  public void addChangeListener(ChangeListener listner) {
    slider.addChangeListener(listner);
  }
  public void setEnabled(boolean enable) {
    buttonControl.setEnabled(enable);
  }

  /**
   * Forwards the current slider value to the registered listener, with the slider as the event
   * source and -1 as a meaningless old value. Listeners added through addChangeListener receive
   * the raw ChangeEvent instead.
   */
  public void stateChanged(ChangeEvent e) {
    if (propertyChangeListener != null) {
      propertyChangeListener.propertyChange(
          new PropertyChangeEvent(slider,kFSliderChanged,-1,
              slider.getValue()));
    }
  }
  public AbstractButton getButtonControl() {
    return(buttonControl);
  }

  /**
   * Closing the popup ends the session. The listener gets kSliderDone with this object, not the
   * slider, as the source, and is then detached, so later slider changes go unreported until a new
   * listener is set.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    if (propertyChangeListener != null) {
      propertyChangeListener.propertyChange(
          new PropertyChangeEvent(this,
              kFSliderChanged,-1, PopupSlider.kSliderDone));
      propertyChangeListener = null; 
    }
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
  }
  public void popupMenuCanceled(PopupMenuEvent event) {
  }
  public void setPropertyChangeListener(
      PropertyChangeListener propertyChangeListener) {
    this.propertyChangeListener = propertyChangeListener;
  }

}
