/*
 * An immutable width and height with value equality.
 */
package com.teamdev.jxbrowser1.printing;

/**
 * Width and height of a page, in the unit of the paper size that holds it.
 */
public class PageDimension {
    private final double width;
    private final double height;

    public PageDimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PageDimension)) {
            return false;
        }
        PageDimension that = (PageDimension) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches Double.hashCode, so equal dimensions always hash alike.
        return Double.compare(width, that.width) == 0 && Double.compare(height, that.height) == 0;
    }

    public int hashCode() {
        // For example, 8.5 x 11 hashes as Double.hashCode(8.5) times 31 plus
        // Double.hashCode(11.0).
        return Double.hashCode(width) * 31 + Double.hashCode(height);
    }

    public String toString() {
        return width + " x " + height;
    }
}
