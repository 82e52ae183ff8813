package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import org.apache.log4j.Logger;

/**
 * WindowFocusListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyWindowFocusListener implements WindowFocusListener
{
    private static Logger _logger = Logger.getLogger(MyWindowFocusListener.class);
    private static final Map<WindowFocusListener, WeakReference<MyWindowFocusListener>> wrappers = new WeakHashMap<WindowFocusListener, WeakReference<MyWindowFocusListener>>();

    private final WindowFocusListener listener;

    private MyWindowFocusListener(WindowFocusListener listener)
    { this.listener = listener;
    }

    public static WindowFocusListener factoryMethod(WindowFocusListener listener)
    {
      if (listener instanceof MyWindowFocusListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyWindowFocusListener> ref = wrappers.get(listener);
        MyWindowFocusListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyWindowFocusListener(listener);
          wrappers.put(listener, new WeakReference<MyWindowFocusListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void windowGainedFocus(WindowEvent e)
    {
      try
      { listener.windowGainedFocus(e);
      }
      catch (RuntimeException ex)
      { _logger.error("WindowFocusListener threw in windowGainedFocus", ex);
      }
    }

    public void windowLostFocus(WindowEvent e)
    {
      try
      { listener.windowLostFocus(e);
      }
      catch (RuntimeException ex)
      { _logger.error("WindowFocusListener threw in windowLostFocus", ex);
      }
    }
}
