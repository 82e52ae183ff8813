/*
 * A mutable holder for the three texts of a page header or footer. The no-argument constructor
 * leaves all three null, and each setter replaces one position.
 */
package com.teamdev.jxbrowser1.printing;

/**
 * The left, centre and right texts of a page header or footer.
 */
public class HeaderFooter {
    private String left;
    private String center;
    private String right;

    public HeaderFooter() {
    }

    /**
     * Fills the left, centre and right positions in one call.
     */
    public HeaderFooter(String left, String center, String right) {
        this.left = left;
        this.center = center;
        this.right = right;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
