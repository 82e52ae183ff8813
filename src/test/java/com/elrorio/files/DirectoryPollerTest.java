/*
 * Checks that the DirectoryPoller thread started by WatchConfig.start ends when it is interrupted.
 * The poller is found among all live threads by matching its config field against this config.
 */
package com.elrorio.files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The thread that polls the watched directories.
 */
public class DirectoryPollerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anInterruptStopsThePolling() throws Exception {
        WatchConfig config = new WatchConfig(new File[]{tmp.getRoot()}, 100);
        config.start();
        Thread poller = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof DirectoryPoller && ((DirectoryPoller) t).config == config) {
                poller = t;
            }
        }
        assertNotNull(poller);

        poller.interrupt();
        // Waits at most 10 seconds for the thread to end.
        poller.join(10000);

        assertFalse(poller.isAlive());
    }
}
