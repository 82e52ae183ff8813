/*
 * Holds the four page margins as mutable doubles. The setters accept any value, including negative
 * ones, and no unit conversion happens here.
 */
package com.teamdev.jxbrowser1.printing;

/**
 * Page margins, in inches.
 */
public class Margins {
    private double top;
    private double left;
    private double right;
    private double bottom;

    /**
     * All four margins start at 0.0 until they are set.
     */
    public Margins() {
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getRight() {
        return right;
    }

    public void setRight(double right) {
        this.right = right;
    }

    public double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }
}
