/*
 * A plain mutable holder in which each setter stores its value as given and each getter returns
 * it, with no checks and no notification of changes. Every allow flag starts true, so a fresh
 * instance permits authentication, images, scripts, meta redirects, plugins and subframes.
 */
package com.teamdev.jxbrowser1;

/**
 * Content settings of a browser: what the page may load and run, and its zoom.
 */
public class BrowserAttributes {
    private boolean allowAuth = true;
    private boolean allowImages = true;
    private boolean allowJavascript = true;
    private boolean allowMetaRedirects = true;
    private boolean allowPlugins = true;
    private boolean allowSubframes = true;
    /**
     * Zoom starts at 1.0; setZoom accepts any float, zero and negative values included, without
     * clamping.
     */
    private float zoom = 1.0f;

    public BrowserAttributes() {
    }

    public boolean isAllowAuth() {
        return allowAuth;
    }

    public void setAllowAuth(boolean allowAuth) {
        this.allowAuth = allowAuth;
    }

    public boolean isAllowImages() {
        return allowImages;
    }

    public void setAllowImages(boolean allowImages) {
        this.allowImages = allowImages;
    }

    public boolean isAllowJavascript() {
        return allowJavascript;
    }

    public void setAllowJavascript(boolean allowJavascript) {
        this.allowJavascript = allowJavascript;
    }

    public boolean isAllowMetaRedirects() {
        return allowMetaRedirects;
    }

    public void setAllowMetaRedirects(boolean allowMetaRedirects) {
        this.allowMetaRedirects = allowMetaRedirects;
    }

    public boolean isAllowPlugins() {
        return allowPlugins;
    }

    public void setAllowPlugins(boolean allowPlugins) {
        this.allowPlugins = allowPlugins;
    }

    public boolean isAllowSubframes() {
        return allowSubframes;
    }

    public void setAllowSubframes(boolean allowSubframes) {
        this.allowSubframes = allowSubframes;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
