package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import org.apache.log4j.Logger;

/**
 * WindowStateListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyWindowStateListener implements WindowStateListener
{
    private static Logger _logger = Logger.getLogger(MyWindowStateListener.class);
    private static final Map<WindowStateListener, WeakReference<MyWindowStateListener>> wrappers = new WeakHashMap<WindowStateListener, WeakReference<MyWindowStateListener>>();

    private final WindowStateListener listener;

    private MyWindowStateListener(WindowStateListener listener)
    { this.listener = listener;
    }

    public static WindowStateListener factoryMethod(WindowStateListener listener)
    {
      if (listener instanceof MyWindowStateListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyWindowStateListener> ref = wrappers.get(listener);
        MyWindowStateListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyWindowStateListener(listener);
          wrappers.put(listener, new WeakReference<MyWindowStateListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void windowStateChanged(WindowEvent e)
    {
      try
      { listener.windowStateChanged(e);
      }
      catch (RuntimeException ex)
      { _logger.error("WindowStateListener threw in windowStateChanged", ex);
      }
    }
}
