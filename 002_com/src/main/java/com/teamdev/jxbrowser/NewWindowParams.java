/*
 * Carries a requested window's bounds, target name and URL; the fields are final, yet getBounds
 * hands back the stored Rectangle itself, so a caller changing it changes these bounds.
 */
package com.teamdev.jxbrowser;

import java.awt.Rectangle;

public class NewWindowParams {
    private final Rectangle bounds;
    private final String targetName;
    private final String url;

    public NewWindowParams(Rectangle bounds, String name, String url) {
        this.bounds = bounds;
        targetName = name;
        this.url = url;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getUrl() {
        return url;
    }
}
