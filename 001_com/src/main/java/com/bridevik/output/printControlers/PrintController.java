/*
 * Drives one print or export job in the background and reports page progress to the user. The
 * constructor optionally opens a shared PrintProgressDialog and registers the controller as the
 * view's listener. start() runs init() on the caller's thread and then hands run() to a new
 * thread. run() picks a progress display, calls the subclass's process() and then either
 * post_cancel() or post_process(). Progress goes to the shared dialog when one is open and
 * otherwise to a SafeProgressMonitor created in run().
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;

public abstract class PrintController implements Runnable, DLPrintable.Listener
{

    public static final String newline = System.getProperty("line.separator");

    protected final JFrame parentFrame;
    protected final Component parent;
    protected final DLPrintable view;
    /**
     * Read once at class load; subclasses can override useUnifiedProgress() to ignore it.
     */
    public static final boolean kUnifiedProgress = PrivateLabelManager.useUnifiedOrderProgress();

    public PrintController(Component parent, JFrame pFrame, DLPrintable view)
    {
        this.parent = parent;
        this.view = view;
        this.parentFrame = pFrame;

        // The shared dialog is opened before the worker starts, so run() finds it and only resets
        // its range instead of creating a monitor.
        if (useUnifiedProgress())
        {
            PrintProgressDialog progress = PrintProgressDialog.startProgressDilaog(parentFrame);
            progress.startProgress("", getPrintInProgressMesage(), 1, view.getActualPageCount());
        }

        view.setListener(this);

        MemoryManager.cleanSomeMemory();
        MemoryManager.cleanSomeMemory();
    }

    protected boolean useUnifiedProgress()
    {
        return kUnifiedProgress;
    }
    
    protected abstract boolean init();

    protected abstract boolean process();

    /**
     * Hook for subclasses to handle each finished output file; empty here.
     */
    public void process_result_file(File f)
    {
    }

    protected void post_process()
    {
    }

    /**
     * Closes the shared progress dialog only if one is open; subclasses call this after showing
     * their own message.
     */
    protected void post_cancel()
    {
        if (PrintProgressDialog.getProgressDialog() != null)
        {
            PrintProgressDialog.getProgressDialog();
            PrintProgressDialog.endProgressDilaog();
        }
    }

    public final void start()
    {
        Debug.debug("PrintController.start"); //$NON-NLS-1$

        // A false init() stops the job before any thread is started and closes the progress
        // dialog the constructor opened.
        if (!init())
        {
            PrintProgressDialog.endProgressDilaog();
            return;
        }

        try
        {
            // Only failures to create or start the thread land in this catch; errors inside run()
            // are handled there.
            Debug.newThread(this).start();
        }
        catch (Throwable e)
        {
            Debug.debug(e);
            SwingTools.showMessageDialog(parent, e.getMessage());
        }
    }

    /**
     * With the shared dialog, the page number is raised to at least 1, so i = 0 of 12 pages shows
     * "(1 / 12)"; the monitor path shows i as given. Returns false when neither display exists.
     */
    public boolean setProgress(int i)
    {
        if (PrintProgressDialog.getProgressDialog() != null)
        {
            int nv = Math.max(1, i);

            return PrintProgressDialog.getProgressDialog().setProgress(nv, getPrintNoteMesage() + " (" + nv //$NON-NLS-1$
                    + " / " + view.getActualPageCount() //$NON-NLS-1$
                    + ")"); //$NON-NLS-1$
        }

        if (monitor == null)
        {
            return false;
        }

        monitor.setMessage(getPrintNoteMesage() + " (" + i + " / " + view.getActualPageCount() + ")");

        return monitor.UpdateProgress(i);
    }

    private SafeProgressMonitor monitor = null;

    protected boolean useProgressMonitor()
    {
        return true;
    }

    protected String getPrintInProgressMesage()
    {
        return Messages.getString("PDFPrinting.PreparingPrintJob"); //$NON-NLS-1$
    }

    protected String getPrintNoteMesage()
    {
        return Messages.getString("PrintController.Printing"); //$NON-NLS-1$
    }

    /**
     * Called on the worker thread started by start(). If process() reports a cancel, post_cancel()
     * runs before the finally block closes the monitor. Otherwise, including when process() throws
     * an Exception, the monitor is closed first and post_process() follows.
     */
    public final void run()
    {
        MemoryManager.cleanSomeMemory();
        MemoryManager.cleanSomeMemory();

        if (PrintProgressDialog.getProgressDialog() == null)
        {
            // The monitor is only created when no shared dialog is open and the subclass allows
            // it; otherwise setProgress may have nowhere to report.
            if (useProgressMonitor())
            {
                monitor = new SafeProgressMonitor(parent, getPrintInProgressMesage(), getPrintNoteMesage(), 1,
                        view.getActualPageCount());
            }
        } else
        {
            // Resets the shared dialog's range to 0..page count for this job.
            PrintProgressDialog.getProgressDialog().setProgressInfo(0, view.getActualPageCount());
        }


        try
        {
            // process() returns true when the job was cancelled
            if (process())
            {
                post_cancel();
                return;
            }
        }
        catch (Exception e)
        {
            // An Exception from process() is only logged; control then falls through to
            // post_process() as if the job had finished.
            Debug.debug(e);
        }
        finally
        {
            if (monitor != null)
            {
                monitor.close();
                monitor = null;
            }
        }

        post_process();
    }
}
