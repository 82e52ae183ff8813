/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it, so every native operation fails. */
package com.jniwrapper.gtk.embedding;

import com.jniwrapper.Pointer;
import com.jniwrapper.gdk.GdkWindow;

import java.awt.Point;

/** A GtkPlug widget. */
public class Plug {
    public Plug() {
        throw new UnsupportedOperationException("GTK is not available: no native code in this build");
    }

    public void setVisible(boolean visible) {
    }

    public boolean isVisible() {
        return false;
    }

    public void setMaximized(boolean maximized) {
    }

    public GdkWindow getGdkWindow() {
        return null;
    }

    public Pointer.Void getPeer() {
        return null;
    }

    public void ref() {
    }

    public void setParentGdkWindow(GdkWindow parent, Point location) {
    }

    public void setPreferedSize(int width, int height) {
    }
}
