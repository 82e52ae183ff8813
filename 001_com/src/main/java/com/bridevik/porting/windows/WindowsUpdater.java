/*
 * Runs updater.exe from the application root folder with a mode switch, /checknow for an explicit
 * check and /silent for the periodic one, and does nothing when the file is absent.
 */
package com.bridevik.porting.windows;

import com.bridevik.porting.Updater;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.io.File;

public class WindowsUpdater extends Updater {
    public WindowsUpdater(final Component parent) {
        super(parent);
    }

    private void check(final String mode) throws Exception  {
        final File updater = new File(BridevikUtils.getAppRootFolder(), "updater.exe"); //$NON-NLS-1$
        if(updater.exists()) {
			// run the updater that was found, not whatever the working directory holds
			final String[] cmd = { updater.getAbsolutePath(), mode };
			// exec starts the process without waiting for it or reading its output.
			Runtime.getRuntime().exec(cmd);
        }
    }

    @Override
	protected void checkNow() throws Exception {
        check("/checknow"); //$NON-NLS-1$
    }

    @Override
	protected void checkPeriodicly() throws Exception {
        check("/silent"); //$NON-NLS-1$
    }
}
