/*
 * Tests SwingTools.safeInvokeAndWait from both sides of the event dispatch thread. SwingRunnable's
 * result slot carries a value out of the runnable, and a runnable that throws must not pass its
 * exception on to the caller.
 */
package com.dordefen.shared.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingToolsTest
{
    /** Callers on the Swing thread read the result right after the call. */
    @Test
    public void safeInvokeAndWaitRunsInlineOnTheSwingThread() throws Exception
    {
      // An array lets the anonymous class hand back values that are read after invokeAndWait
      // returns.
      final Object[] seen = new Object[2];
      SwingUtilities.invokeAndWait(new Runnable()
      { public void run()
        { final Thread caller = Thread.currentThread();
          SwingRunnable runnable = new SwingRunnable()
          { public void run()
            { setResult(Thread.currentThread());
            }
          };
          // Called on the event dispatch thread itself; the runnable must run right here, since
          // waiting for that busy thread to run it would never finish.
          SwingTools.safeInvokeAndWait(runnable);
          seen[0] = runnable.getResult();
          seen[1] = caller;
        }
      });
      // The same Thread object proves the runnable ran inline on the caller.
      assertSame(seen[1], seen[0]);
    }

    @Test
    public void safeInvokeAndWaitFromAWorkerRunsOnTheSwingThreadAndWaits()
    {
      SwingRunnable runnable = new SwingRunnable()
      { public void run()
        { setResult(Boolean.valueOf(SwingUtilities.isEventDispatchThread()));
        }
      };
      // Called from the JUnit thread; the result must already be set when the call returns, which
      // shows that it waited.
      SwingTools.safeInvokeAndWait(runnable);
      assertEquals(Boolean.TRUE, runnable.getResult());
    }

    /** An exception from the runnable is logged, not thrown at the caller. */
    @Test
    public void safeInvokeAndWaitSwallowsTheRunnablesException()
    {
      // The test passes as long as no exception reaches this call.
      SwingTools.safeInvokeAndWait(new Runnable()
      { public void run()
        { throw new IllegalStateException("expected by the test");
        }
      });
    }
}
