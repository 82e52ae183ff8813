package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.log4j.Logger;

/**
 * MouseListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyMouseListener implements MouseListener
{
    private static Logger _logger = Logger.getLogger(MyMouseListener.class);
    private static final Map<MouseListener, WeakReference<MyMouseListener>> wrappers = new WeakHashMap<MouseListener, WeakReference<MyMouseListener>>();

    private final MouseListener listener;

    private MyMouseListener(MouseListener listener)
    { this.listener = listener;
    }

    public static MouseListener factoryMethod(MouseListener listener)
    {
      if (listener instanceof MyMouseListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyMouseListener> ref = wrappers.get(listener);
        MyMouseListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyMouseListener(listener);
          wrappers.put(listener, new WeakReference<MyMouseListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void mouseClicked(MouseEvent e)
    {
      try
      { listener.mouseClicked(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseListener threw in mouseClicked", ex);
      }
    }

    public void mousePressed(MouseEvent e)
    {
      try
      { listener.mousePressed(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseListener threw in mousePressed", ex);
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      try
      { listener.mouseReleased(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseListener threw in mouseReleased", ex);
      }
    }

    public void mouseEntered(MouseEvent e)
    {
      try
      { listener.mouseEntered(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseListener threw in mouseEntered", ex);
      }
    }

    public void mouseExited(MouseEvent e)
    {
      try
      { listener.mouseExited(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseListener threw in mouseExited", ex);
      }
    }
}
