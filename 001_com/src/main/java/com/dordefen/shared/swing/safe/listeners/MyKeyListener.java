package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.apache.log4j.Logger;

/**
 * KeyListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyKeyListener implements KeyListener
{
    private static Logger _logger = Logger.getLogger(MyKeyListener.class);
    private static final Map<KeyListener, WeakReference<MyKeyListener>> wrappers = new WeakHashMap<KeyListener, WeakReference<MyKeyListener>>();

    private final KeyListener listener;

    private MyKeyListener(KeyListener listener)
    { this.listener = listener;
    }

    public static KeyListener factoryMethod(KeyListener listener)
    {
      if (listener instanceof MyKeyListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyKeyListener> ref = wrappers.get(listener);
        MyKeyListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyKeyListener(listener);
          wrappers.put(listener, new WeakReference<MyKeyListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void keyTyped(KeyEvent e)
    {
      try
      { listener.keyTyped(e);
      }
      catch (RuntimeException ex)
      { _logger.error("KeyListener threw in keyTyped", ex);
      }
    }

    public void keyPressed(KeyEvent e)
    {
      try
      { listener.keyPressed(e);
      }
      catch (RuntimeException ex)
      { _logger.error("KeyListener threw in keyPressed", ex);
      }
    }

    public void keyReleased(KeyEvent e)
    {
      try
      { listener.keyReleased(e);
      }
      catch (RuntimeException ex)
      { _logger.error("KeyListener threw in keyReleased", ex);
      }
    }
}
