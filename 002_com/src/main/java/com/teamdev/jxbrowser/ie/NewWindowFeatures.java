/*
 * Parses the feature string once in the constructor and keeps the four numbers; a null string
 * leaves all four at 0.
 */
package com.teamdev.jxbrowser.ie;

import java.util.StringTokenizer;

/**
 * The position and size features of a window.open() feature string, e.g.
 * "left=10,top=20,width=300,height=200". Missing or unreadable values are 0.
 */
class NewWindowFeatures {
    private int left;
    private int top;
    private int width;
    private int height;

    NewWindowFeatures(String features) {
        if (features == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(features, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            int eq = item.indexOf('=');
            // Items without '=' carry no value and are skipped.
            if (eq < 0) {
                continue;
            }
            // Names are trimmed and lower-cased, so " Width " matches width; unknown names such as
            // resizable are read and then ignored.
            String name = item.substring(0, eq).trim().toLowerCase();
            int value;
            try {
                // A "px" suffix is dropped, so "300px" gives 300, while "30%" fails to parse and
                // the item is skipped. When a name repeats, the last readable value wins.
                value = Integer.parseInt(item.substring(eq + 1).trim().replace("px", ""));
            } catch (NumberFormatException e) {
                continue;
            }
            if (name.equals("left")) {
                left = value;
            } else if (name.equals("top")) {
                top = value;
            } else if (name.equals("width")) {
                width = value;
            } else if (name.equals("height")) {
                height = value;
            }
        }
    }

    int getLeft() {
        return left;
    }

    int getTop() {
        return top;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
