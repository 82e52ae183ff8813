/*
 * A JDialog that asks for a non-opaque window, starts with an empty panel, repaints itself on
 * first opening, adds size and validation hooks around showing and closing, and routes listeners
 * through factories. Each constructor calls PortingLite.setWindowOpaque with false, puts an empty
 * JPanel in the content pane and then runs init. init adds a window listener that revalidates and
 * repaints the content pane once the window opens. show and dispose first run a SwingValidator
 * over the dialog, while setVisible validates on showing and, on hiding, disposes the dialog and
 * pauses briefly through Debug. Null listeners are dropped, and all others pass through the
 * matching My*Listener factoryMethod before reaching the superclass.
 */
package com.dordefen.shared.swing.safe;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.listeners.MyComponentListener;
import com.dordefen.shared.swing.safe.listeners.MyContainerListener;
import com.dordefen.shared.swing.safe.listeners.MyFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyKeyListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseListener;
import com.dordefen.shared.swing.safe.listeners.MyMouseMotionListener;
import com.dordefen.shared.swing.safe.listeners.MyWindowFocusListener;
import com.dordefen.shared.swing.safe.listeners.MyWindowStateListener;
import com.dordefen.shared.util.Debug;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowStateListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SafeJDialog extends JDialog
{
    public static final long serialVersionUID = 1L;
    /**
     * Used only by init, to log a failure while adding the opening listener.
     */
    private static Logger _logger = Logger.getLogger(SafeJDialog.class);

    public static final String dialogstatechange="dialogstatechanged";

    /**
     * All three constructors share one order: window opacity, then an empty JPanel, then init. The
     * panel goes through JDialog.add, which by default puts it in the content pane.
     */
    public SafeJDialog()
    { super();
      PortingLite.setWindowOpaque(this,false);
      this.add(new JPanel());
      init();
    }

    /**
     * Owned by the given dialog; otherwise set up exactly as the no-argument constructor.
     */
    public SafeJDialog(Dialog dialog)
    { super(dialog);
      PortingLite.setWindowOpaque(this,false);
      this.add(new JPanel());
      init();
    }

    /**
     * Owned by the given frame; otherwise set up exactly as the no-argument constructor.
     */
    public SafeJDialog(Frame frame)
    { super(frame);
      PortingLite.setWindowOpaque(this,false);
      this.add(new JPanel());
      init();
    }

    /**
     * The content pane is read once here and captured by the handler, so if setContentPane later
     * replaces it, the opening handler still validates the old pane. A failure while adding the
     * listener is logged and construction goes on.
     */
    private void init()
    {
      try
      { Container container = getContentPane();
        addWindowListener(new WindowAdapter()
        { public void windowOpened(final WindowEvent e)
          {
            // Validating before repainting lays out the children, including the starter panel, so
            // the repaint draws them at their final positions.
            container.validate();
            container.repaint();
          }
        } );
      }
      catch( Exception e)
      { _logger.error("Error adding WindowListener for validating Dialog.");
      }
    }


    public void pack()
    {
      // A dialog never sized yet, for example 0x0 right after construction, gets 100x100 before
      // super.pack computes its size; a dialog already at 300x200 goes into pack unchanged.
      if (getSize() == null || getSize().width <= 0 || getSize().height <= 0)
        setSize(100,100);
      super.pack();
    }

    public void show()
    {
      // Validation runs before the superclass makes the dialog visible. Component.setVisible(true)
      // also ends up calling show(), so this runs on that path too.
      new SwingValidator().validate(this);
      super.show();
    }

    public void dispose()
    {
      // Validation runs before the window's resources are released, while the dialog still holds
      // all its components; setVisible(false) also lands here.
      new SwingValidator().validate(this);
      super.dispose();
    }

    public void setVisible(boolean state)
    {
      // Repeated calls with the current state return at once, so setVisible(false) on an already
      // hidden dialog neither disposes it again nor pauses.
      if (state==this.isVisible()) return;
      // Only showing is validated here; because the super call reaches show(), a dialog opened
      // this way is validated twice.
      if (state) new SwingValidator().validate(this);
      super.setVisible(state);
      // Hiding a visible dialog always disposes it through the override above, which validates
      // once more; the brief pause comes after the dispose.
      if (state==false)
      { dispose();
        Debug.brief_pause();
      }
    }

    /**
     * Window focus and window state listeners exist only on windows, so these two pairs appear
     * here but not on the button; the null check and factory step are the same.
     */
    public void addWindowFocusListener(WindowFocusListener windowfocuslistener)
    {
      if (windowfocuslistener==null) return;
      WindowFocusListener checkedlistener = MyWindowFocusListener.factoryMethod(windowfocuslistener);
      super.addWindowFocusListener(checkedlistener);
    }

    public void removeWindowFocusListener(WindowFocusListener windowfocuslistener)
    {
      if (windowfocuslistener==null) return;
      WindowFocusListener checkedlistener = MyWindowFocusListener.factoryMethod(windowfocuslistener);
      super.removeWindowFocusListener(checkedlistener);
    }

    public void addWindowStateListener(WindowStateListener windowstatelistener)
    {
      if (windowstatelistener==null) return;
      WindowStateListener checkedlistener = MyWindowStateListener.factoryMethod(windowstatelistener);
      super.addWindowStateListener(checkedlistener);
    }

    public void removeWindowStateListener(WindowStateListener windowstatelistener)
    {
      if (windowstatelistener==null) return;
      WindowStateListener checkedlistener = MyWindowStateListener.factoryMethod(windowstatelistener);
      super.removeWindowStateListener(checkedlistener);
    }


    /**
     * Container listeners hear components being added to or removed from the dialog itself, not
     * its content pane.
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
     * Mouse listeners registered here sit on the dialog window; the removal works only if the
     * factory's result matches the registered object.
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
    public void removeKeyListener(KeyListener keylistener)
    {
      if (keylistener==null) return;
      KeyListener checkedlistener = MyKeyListener.factoryMethod(keylistener);
      super.removeKeyListener(checkedlistener);
    }
    /**
     * The listener stored by the window is the factory's result, so a later removeKeyListener must
     * pass the same original object.
     */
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
    public void addFocusListener(FocusListener focuslistener)
    {
      if (focuslistener==null) return;
      FocusListener checkedlistener = MyFocusListener.factoryMethod(focuslistener);
      super.addFocusListener(checkedlistener);
    }
}
