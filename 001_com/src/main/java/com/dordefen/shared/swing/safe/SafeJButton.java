/*
 * A JButton that is drawn without an opaque background and that sends every listener it is given
 * through a matching factory before registering or unregistering it. Each add or remove override
 * drops a null argument at once and passes the caller's listener to the factoryMethod of the
 * matching My*Listener class. It then hands the returned object to the JButton or Component method
 * of the same name. Callers keep using their own listener objects, but only the factory's results
 * reach the superclass lists. So a remove call finds its listener only if the factory yields, for
 * the same argument, an object the superclass treats as the one already registered.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyActionListener;
import com.dordefen.shared.swing.safe.listeners.MyChangeListener;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyItemListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.event.ChangeListener;

public class SafeJButton extends JButton
{
    public static final long serialVersionUID = 1L;

    /**
     * Both constructors clear the opaque flag, so Swing does not expect the button to fill its
     * whole bounds and whatever lies behind it shows through the areas it leaves unpainted.
     */
    public SafeJButton()
    { super();
      setOpaque(false);
    }

    /**
     * Same as the no-argument constructor, with s as the button's label text.
     */
    public SafeJButton(String s)
    { super(s);
      setOpaque(false);
    }

    /**
     * Change listeners hear about the button model's state changes, such as pressed or rollover;
     * this removal takes effect only if the factory result matches what addChangeListener
     * registered.
     */
    public void removeChangeListener(ChangeListener changelistener)
    {
      // A null listener returns here, before the factory is called, so the factory is never handed
      // null by this class.
      if (changelistener==null) return;
      ChangeListener checkedlistener = MyChangeListener.factoryMethod(changelistener);
      super.removeChangeListener(checkedlistener);
    }
    public void addChangeListener(ChangeListener changelistener)
    {
      if (changelistener==null) return;
      ChangeListener checkedlistener = MyChangeListener.factoryMethod(changelistener);
      super.addChangeListener(checkedlistener);
    }

    /**
     * Item listeners hear selection changes of the button model; the same wrap-then-delegate order
     * applies.
     */
    public void removeItemListener(ItemListener itemlistener)
    {
      if (itemlistener==null) return;
      ItemListener checkedlistener = MyItemListener.factoryMethod(itemlistener);
      super.removeItemListener(checkedlistener);
    }
    public void addItemListener(ItemListener itemlistener)
    {
      if (itemlistener==null) return;
      ItemListener checkedlistener = MyItemListener.factoryMethod(itemlistener);
      super.addItemListener(checkedlistener);
    }

    /**
     * Action listeners fire when the button is clicked; the listener stored by JButton is the
     * factory's result, not the caller's object.
     */
    public void removeActionListener(ActionListener actionlistener)
    {
      if (actionlistener==null) return;
      ActionListener checkedlistener = MyActionListener.factoryMethod(actionlistener);
      super.removeActionListener(checkedlistener);
    }
    public void addActionListener(ActionListener actionlistener)
    {
      if (actionlistener==null) return;
      ActionListener checkedlistener = MyActionListener.factoryMethod(actionlistener);
      super.addActionListener(checkedlistener);
    }




    /**
     * Container and component listeners are java.awt types, so these overrides reach the
     * registration methods inherited from Container and Component rather than ones defined by
     * JButton.
     */
    public void removeContainerListener(ContainerListener containerlistener)
    {
      if (containerlistener==null) return;
      ContainerListener checkedlistener = MyContainerListener.factoryMethod(containerlistener);
      super.removeContainerListener(checkedlistener);
    }
    public void addContainerListener(ContainerListener containerlistener)
    {
      if (containerlistener==null) return;
      ContainerListener checkedlistener = MyContainerListener.factoryMethod(containerlistener);
      super.addContainerListener(checkedlistener);
    }
    public void removeComponentListener(ComponentListener componentlistener)
    {
      if (componentlistener==null) return;
      ComponentListener checkedlistener = MyComponentListener.factoryMethod(componentlistener);
      super.removeComponentListener(checkedlistener);
    }
    public void addComponentListener(ComponentListener componentlistener)
    {
      if (componentlistener==null) return;
      ComponentListener checkedlistener = MyComponentListener.factoryMethod(componentlistener);
      super.addComponentListener(checkedlistener);
    }
    /**
     * Mouse and mouse-motion listeners are separate AWT lists, so each needs its own pair of
     * overrides and its own factory.
     */
    public void removeMouseListener(MouseListener mouselistener)
    {
      if (mouselistener==null) return;
      MouseListener checkedlistener = MyMouseListener.factoryMethod(mouselistener);
      super.removeMouseListener(checkedlistener);
    }
    public void addMouseListener(MouseListener mouselistener)
    {
      if (mouselistener==null) return;
      MouseListener checkedlistener = MyMouseListener.factoryMethod(mouselistener);
      super.addMouseListener(checkedlistener);
    }
    public void removeMouseMotionListener(MouseMotionListener mousemotionlistener)
    {
      if (mousemotionlistener==null) return;
      MouseMotionListener checkedlistener = MyMouseMotionListener.factoryMethod(mousemotionlistener);
      super.removeMouseMotionListener(checkedlistener);
    }
    public void addMouseMotionListener(MouseMotionListener mousemotionlistener)
    {
      if (mousemotionlistener==null) return;
      MouseMotionListener checkedlistener = MyMouseMotionListener.factoryMethod(mousemotionlistener);
      super.addMouseMotionListener(checkedlistener);
    }
    /**
     * Key events reach these listeners only while the button holds keyboard focus.
     */
    public void removeKeyListener(KeyListener keylistener)
    {
      if (keylistener==null) return;
      KeyListener checkedlistener = MyKeyListener.factoryMethod(keylistener);
      super.removeKeyListener(checkedlistener);
    }
    public void addKeyListener(KeyListener keylistener)
    {
      if (keylistener==null) return;
      KeyListener checkedlistener = MyKeyListener.factoryMethod(keylistener);
      super.addKeyListener(checkedlistener);
    }
    public void removeFocusListener(FocusListener focuslistener)
    {
      if (focuslistener==null) return;
      FocusListener checkedlistener = MyFocusListener.factoryMethod(focuslistener);
      super.removeFocusListener(checkedlistener);
    }
    /**
     * Calling this twice with the same listener hands the factory's result to the superclass
     * twice, and AWT keeps duplicates, so the listener may then be notified twice.
     */
    public void addFocusListener(FocusListener focuslistener)
    {
      if (focuslistener==null) return;
      FocusListener checkedlistener = MyFocusListener.factoryMethod(focuslistener);
      super.addFocusListener(checkedlistener);
    }
}
