/*
 * Provides a JToolBar that starts see-through. For each of the six listener kinds it overrides, it
 * registers and removes the object from the matching factoryMethod instead of the caller's
 * listener. Every add and remove follows the same order (drop null, wrap, delegate to super) and
 * keeps no state. A remove therefore undoes an add only when factoryMethod maps the same listener
 * to an equal object.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;

import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JToolBar;

/**
 * JToolBar that starts non-opaque and passes every listener through the matching factoryMethod before registering or removing it.
 */
public class SafeJToolBar extends JToolBar
{
    /**
     * Fixed serialization version; no fields are added to those JToolBar declares.
     */
    public static final long serialVersionUID = 1L;

    public SafeJToolBar()
    { super();
      // Clearing opacity lets whatever sits behind the toolbar show through; because the client
      // sets it after super(), a later look-and-feel update leaves it off.
      setOpaque(false);
    }

    /**
     * Listeners go through the matching factoryMethod before they are added or removed, as in
     * SafeJButton. Null is ignored; removal works because factoryMethod returns the same wrapper
     * for the same listener.
     */
    public void removeContainerListener(ContainerListener containerlistener)
    {
      // Null never reaches factoryMethod; the call returns with nothing changed.
      if (containerlistener==null) return;
      ContainerListener checkedlistener = MyContainerListener.factoryMethod(containerlistener);
      // The superclass list stores wrapped objects, so removal has to pass the wrapped form to
      // find a match.
      super.removeContainerListener(checkedlistener);
    }
    public void addContainerListener(ContainerListener containerlistener)
    {
      if (containerlistener==null) return;
      ContainerListener checkedlistener = MyContainerListener.factoryMethod(containerlistener);
      // Container events fire as buttons and separators are added to or removed from the toolbar.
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
      // Afterwards getComponentListeners lists the factoryMethod result, not the caller's object.
      super.addComponentListener(checkedlistener);
    }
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
      // Listeners that a UI delegate installs through this method are wrapped as well.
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
      // Motion and drag events reach the caller only through the stored object.
      super.addMouseMotionListener(checkedlistener);
    }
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
      // Key events reach the toolbar only while it owns keyboard focus.
      super.addKeyListener(checkedlistener);
    }
    public void removeFocusListener(FocusListener focuslistener)
    {
      if (focuslistener==null) return;
      FocusListener checkedlistener = MyFocusListener.factoryMethod(focuslistener);
      super.removeFocusListener(checkedlistener);
    }
    public void addFocusListener(FocusListener focuslistener)
    {
      if (focuslistener==null) return;
      FocusListener checkedlistener = MyFocusListener.factoryMethod(focuslistener);
      // Focus changes on the toolbar itself, not on its buttons, are forwarded through the stored
      // object.
      super.addFocusListener(checkedlistener);
    }
}
