package com.elrorio.files;

import java.io.File;

/**
 * Watches one file for changes with a FilePoller thread, polling every pollInterval ms until
 * stopped or the file disappears.
 */
public class FileMonitor {
    private final File file;
    private final long pollInterval;
    private volatile boolean running = false;

    public FileMonitor(File file, long pollInterval) {
        this.file = file;
        this.pollInterval = pollInterval;
    }

    public void start() {
        new FilePoller(this).start();
    }

    public void stop() {
        running = false;
    }

    static File getFile(FileMonitor monitor) {
        return monitor.file;
    }

    static long getPollInterval(FileMonitor monitor) {
        return monitor.pollInterval;
    }

    static boolean isRunning(FileMonitor monitor) {
        return monitor.running;
    }

    static void setRunning(FileMonitor monitor, boolean running) {
        monitor.running = running;
    }
}
