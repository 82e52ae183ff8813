package com.bridevik.output.printControlers.progress;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.bridevik.mpc.main.AppTestSupport;

/**
 * The print threads report progress to the unified progress dialog while the program's look and
 * feel is installed; the bar takes the range and value (the look and feel refuses bar changes
 * off the event thread, which used to end the print job).
 */
public class PrintProgressDialogTest {

	@Test
	public void printThreadReportsProgress() throws Exception {
		AppTestSupport.boot();
		PrintProgressDialog dialog = PrintProgressDialog.startProgressDilaog(null);
		try {
			dialog.setProgressInfo(0, 12);
			dialog.setProgress(5, "page 5");
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(12, dialog.progressBar.getMaximum());
			assertEquals(5, dialog.progressBar.getValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> PrintProgressDialog.endProgressDilaog());
		}
	}
}
