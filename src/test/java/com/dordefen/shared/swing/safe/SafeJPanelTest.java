/*
 * Tests SafeJPanel's mouse listener handling: adding and then removing the same listener restores
 * the listener count, and one listener throwing does not keep a click from reaching the next.
 */
package com.dordefen.shared.swing.safe;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.junit.Test;

public class SafeJPanelTest
{
    /** Listeners are stored wrapped; removing the same listener must still find its wrapper. */
    @Test
    public void removingAnAddedListenerDetachesIt()
    {
      SafeJPanel panel = new SafeJPanel();
      // Counted first, because the panel may already carry listeners of its own.
      int before = panel.getMouseListeners().length;
      MouseListener listener = new MouseAdapter() { };
      panel.addMouseListener(listener);
      assertEquals(before + 1, panel.getMouseListeners().length);
      panel.removeMouseListener(listener);
      assertEquals(before, panel.getMouseListeners().length);
    }

    /** A listener that throws does not stop the event reaching the next listener. */
    @Test
    public void aFailingListenerDoesNotStopTheOthers()
    {
      SafeJPanel panel = new SafeJPanel();
      // A one-element array lets the anonymous listener increase a counter the test can read.
      final int[] calls = new int[1];
      panel.addMouseListener(new MouseAdapter()
      { public void mouseClicked(MouseEvent e)
        { throw new IllegalStateException("expected by the test");
        }
      });
      panel.addMouseListener(new MouseAdapter()
      { public void mouseClicked(MouseEvent e)
        { calls[0]++;
        }
      });
      // dispatchEvent delivers the click on this thread: time 0, no modifiers, at (1, 1), one
      // click, no popup trigger.
      panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false));
      assertEquals(1, calls[0]);
    }
}
