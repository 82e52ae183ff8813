package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import org.apache.log4j.Logger;

/**
 * MouseMotionListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyMouseMotionListener implements MouseMotionListener
{
    private static Logger _logger = Logger.getLogger(MyMouseMotionListener.class);
    private static final Map<MouseMotionListener, WeakReference<MyMouseMotionListener>> wrappers = new WeakHashMap<MouseMotionListener, WeakReference<MyMouseMotionListener>>();

    private final MouseMotionListener listener;

    private MyMouseMotionListener(MouseMotionListener listener)
    { this.listener = listener;
    }

    public static MouseMotionListener factoryMethod(MouseMotionListener listener)
    {
      if (listener instanceof MyMouseMotionListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyMouseMotionListener> ref = wrappers.get(listener);
        MyMouseMotionListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyMouseMotionListener(listener);
          wrappers.put(listener, new WeakReference<MyMouseMotionListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void mouseDragged(MouseEvent e)
    {
      try
      { listener.mouseDragged(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseMotionListener threw in mouseDragged", ex);
      }
    }

    public void mouseMoved(MouseEvent e)
    {
      try
      { listener.mouseMoved(e);
      }
      catch (RuntimeException ex)
      { _logger.error("MouseMotionListener threw in mouseMoved", ex);
      }
    }
}
