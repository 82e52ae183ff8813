package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import org.apache.log4j.Logger;

/**
 * ContainerListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyContainerListener implements ContainerListener
{
    private static Logger _logger = Logger.getLogger(MyContainerListener.class);
    private static final Map<ContainerListener, WeakReference<MyContainerListener>> wrappers = new WeakHashMap<ContainerListener, WeakReference<MyContainerListener>>();

    private final ContainerListener listener;

    private MyContainerListener(ContainerListener listener)
    { this.listener = listener;
    }

    public static ContainerListener factoryMethod(ContainerListener listener)
    {
      if (listener instanceof MyContainerListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyContainerListener> ref = wrappers.get(listener);
        MyContainerListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyContainerListener(listener);
          wrappers.put(listener, new WeakReference<MyContainerListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void componentAdded(ContainerEvent e)
    {
      try
      { listener.componentAdded(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ContainerListener threw in componentAdded", ex);
      }
    }

    public void componentRemoved(ContainerEvent e)
    {
      try
      { listener.componentRemoved(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ContainerListener threw in componentRemoved", ex);
      }
    }
}
