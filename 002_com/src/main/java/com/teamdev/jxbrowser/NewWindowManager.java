package com.teamdev.jxbrowser;

/**
 * Decides where a new window asked for by a page goes; a null container refuses it.
 */
public interface NewWindowManager {
    NewWindowContainer evaluateWindow(NewWindowParams params);
}
