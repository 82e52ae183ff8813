package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import org.apache.log4j.Logger;

/**
 * ComponentListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyComponentListener implements ComponentListener
{
    private static Logger _logger = Logger.getLogger(MyComponentListener.class);
    private static final Map<ComponentListener, WeakReference<MyComponentListener>> wrappers = new WeakHashMap<ComponentListener, WeakReference<MyComponentListener>>();

    private final ComponentListener listener;

    private MyComponentListener(ComponentListener listener)
    { this.listener = listener;
    }

    public static ComponentListener factoryMethod(ComponentListener listener)
    {
      if (listener instanceof MyComponentListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyComponentListener> ref = wrappers.get(listener);
        MyComponentListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyComponentListener(listener);
          wrappers.put(listener, new WeakReference<MyComponentListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void componentResized(ComponentEvent e)
    {
      try
      { listener.componentResized(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ComponentListener threw in componentResized", ex);
      }
    }

    public void componentMoved(ComponentEvent e)
    {
      try
      { listener.componentMoved(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ComponentListener threw in componentMoved", ex);
      }
    }

    public void componentShown(ComponentEvent e)
    {
      try
      { listener.componentShown(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ComponentListener threw in componentShown", ex);
      }
    }

    public void componentHidden(ComponentEvent e)
    {
      try
      { listener.componentHidden(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ComponentListener threw in componentHidden", ex);
      }
    }
}
