package com.teamdev.jxbrowser.prompt;

/**
 * How a dialog was closed.
 */
public enum CloseStatus {
    OK, CANCEL
}
