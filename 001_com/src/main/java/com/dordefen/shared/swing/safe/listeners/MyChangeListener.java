package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * ChangeListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyChangeListener implements ChangeListener
{
    private static Logger _logger = Logger.getLogger(MyChangeListener.class);
    private static final Map<ChangeListener, WeakReference<MyChangeListener>> wrappers = new WeakHashMap<ChangeListener, WeakReference<MyChangeListener>>();

    private final ChangeListener listener;

    private MyChangeListener(ChangeListener listener)
    { this.listener = listener;
    }

    public static ChangeListener factoryMethod(ChangeListener listener)
    {
      if (listener instanceof MyChangeListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyChangeListener> ref = wrappers.get(listener);
        MyChangeListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyChangeListener(listener);
          wrappers.put(listener, new WeakReference<MyChangeListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void stateChanged(ChangeEvent e)
    {
      try
      { listener.stateChanged(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ChangeListener threw in stateChanged", ex);
      }
    }
}
