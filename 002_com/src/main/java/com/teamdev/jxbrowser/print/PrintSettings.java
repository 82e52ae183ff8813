package com.teamdev.jxbrowser.print;

/**
 * Settings of one print job; the engine's defaults apply.
 */
public class PrintSettings {
    public PrintSettings() {
    }
}
