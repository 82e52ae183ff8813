package com.dordefen.shared.swing;

import com.dordefen.shared.util.ProgressListener;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * ProgressMonitor that may be driven from a worker thread: progress, note, maximum and close are
 * passed on to the Swing thread in the order they were called. The update methods answer whether
 * the user has cancelled, which also makes it a ProgressListener for transfers.
 */
public class SafeProgressMonitor extends ProgressMonitor implements ProgressListener
{
    public SafeProgressMonitor(Component parent, String message, String note, int min, int max)
    { super(parent, message, note, min, max);
    }

    public SafeProgressMonitor(Component parent, String message, int max)
    { this(parent, message, "", 0, max);
    }

    private void onSwingThread(Runnable runnable)
    {
      if (SwingUtilities.isEventDispatchThread())
        runnable.run();
      else
        SwingUtilities.invokeLater(runnable);
    }

    public void setProgress(final int nv)
    {
      onSwingThread(new Runnable()
      { public void run()
        { SafeProgressMonitor.super.setProgress(nv);
        }
      });
    }

    public void setProgress(long nv)
    {
      setProgress((int) nv);
    }

    public void setNote(final String note)
    {
      onSwingThread(new Runnable()
      { public void run()
        { SafeProgressMonitor.super.setNote(note);
        }
      });
    }

    /** Sets the note line under the message; true when the user has cancelled. */
    public boolean setMessage(String note)
    {
      setNote(note);
      return isCanceled();
    }

    public void setMaximum(final int m)
    {
      onSwingThread(new Runnable()
      { public void run()
        { SafeProgressMonitor.super.setMaximum(m);
        }
      });
    }

    public void close()
    {
      onSwingThread(new Runnable()
      { public void run()
        { SafeProgressMonitor.super.close();
        }
      });
    }

    /** Sets the progress; true when the user has cancelled. */
    public boolean UpdateProgress(int nv)
    {
      setProgress(nv);
      return isCanceled();
    }

    public boolean UpdateProgress(long nv)
    {
      return UpdateProgress((int) nv);
    }

    /** Sets the note and the progress; true when the user has cancelled. */
    public boolean UpdateProgress(String note, int nv)
    {
      setNote(note);
      return UpdateProgress(nv);
    }

    public boolean updateProgress(long nv)
    {
      return UpdateProgress(nv);
    }
}
