package com.dordefen.shared.swing.safe.listeners;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * ActionListener that forwards every event to the wrapped listener and logs, instead of passing on, a
 * runtime exception it throws, so one failing listener does not break event dispatch.
 * factoryMethod gives back the same wrapper for the same listener, so removing a listener finds
 * the wrapper that was added for it.
 */
public class MyActionListener implements ActionListener
{
    private static Logger _logger = Logger.getLogger(MyActionListener.class);
    private static final Map<ActionListener, WeakReference<MyActionListener>> wrappers = new WeakHashMap<ActionListener, WeakReference<MyActionListener>>();

    private final ActionListener listener;

    private MyActionListener(ActionListener listener)
    { this.listener = listener;
    }

    public static ActionListener factoryMethod(ActionListener listener)
    {
      if (listener instanceof MyActionListener) return listener;
      synchronized (wrappers)
      { WeakReference<MyActionListener> ref = wrappers.get(listener);
        MyActionListener wrapper = ref == null ? null : ref.get();
        if (wrapper == null)
        { wrapper = new MyActionListener(listener);
          wrappers.put(listener, new WeakReference<MyActionListener>(wrapper));
        }
        return wrapper;
      }
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      { listener.actionPerformed(e);
      }
      catch (RuntimeException ex)
      { _logger.error("ActionListener threw in actionPerformed", ex);
      }
    }
}
