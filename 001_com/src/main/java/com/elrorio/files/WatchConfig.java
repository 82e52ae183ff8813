/*
 * Holds the directories and poll interval for a DirectoryPoller thread. start hands this object to
 * a new poller, which reads the settings through the static package accessors. Each call to start
 * creates another thread.
 */
package com.elrorio.files;

import java.io.File;

/**
 * Directories watched by a DirectoryPoller thread and its poll interval in ms.
 */
public class WatchConfig {
    private final File[] directories;
    private final long pollInterval;
    private volatile boolean running = false;

    public WatchConfig(File[] directories, long pollInterval) {
        this.directories = directories;
        this.pollInterval = pollInterval;
    }

    public void start() {
        new DirectoryPoller(this).start();
    }

    static File[] getDirectories(WatchConfig config) {
        return config.directories;
    }

    static long getPollInterval(WatchConfig config) {
        return config.pollInterval;
    }

    static void setRunning(WatchConfig config, boolean running) {
        config.running = running;
    }
}
