package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.apache.log4j.Logger;

/**
 * FocusListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyFocusListener implements FocusListener
{
    private static Logger _logger = Logger.getLogger(MyFocusListener.class);
    private static final Map<FocusListener, WeakReference<MyFocusListener>> wrappers = new WeakHashMap<FocusListener, WeakReference<MyFocusListener>>();

    private final FocusListener listener;

    private MyFocusListener(FocusListener listener)
    { this.listener = listener;
    }

    public static FocusListener factoryMethod(FocusListener listener)
    {
      if (listener instanceof MyFocusListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyFocusListener> ref = wrappers.get(listener);
        MyFocusListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyFocusListener(listener);
          wrappers.put(listener, new WeakReference<MyFocusListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void focusGained(FocusEvent e)
    {
      try
      { listener.focusGained(e);
      }
      catch (RuntimeException ex)
      { _logger.error("FocusListener threw in focusGained", ex);
      }
    }

    public void focusLost(FocusEvent e)
    {
      try
      { listener.focusLost(e);
      }
      catch (RuntimeException ex)
      { _logger.error("FocusListener threw in focusLost", ex);
      }
    }
}
