package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.apache.log4j.Logger;

/**
 * ItemListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyItemListener implements ItemListener
{
    private static Logger _logger = Logger.getLogger(MyItemListener.class);
    private static final Map<ItemListener, WeakReference<MyItemListener>> wrappers = new WeakHashMap<ItemListener, WeakReference<MyItemListener>>();

    private final ItemListener listener;

    private MyItemListener(ItemListener listener)
    { this.listener = listener;
    }

    public static ItemListener factoryMethod(ItemListener listener)
    {
      if (listener instanceof MyItemListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyItemListener> ref = wrappers.get(listener);
        MyItemListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyItemListener(listener);
          wrappers.put(listener, new WeakReference<MyItemListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void itemStateChanged(ItemEvent e)
    {
      try
      { listener.itemStateChanged(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ItemListener threw in itemStateChanged", ex);
      }
    }
}
