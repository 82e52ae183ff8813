/*
 * Holds a start page and an end page, fixed at construction, and a range type that defaults to All
 * and can be changed later.
 */
package com.teamdev.jxbrowser1.printing;

/**
 * The pages to print.
 */
public class PageRange {
    /**
     * All pages, the pages from start to end, the selection, or the focused frame.
     */
    public enum RangeType {
        /**
         * Each type carries the engine's integer code, from 0 to 3 in declaration order.
         */
        All(0), Specified(1), Selection(2), FocusedFrame(3);

        private final int mozillaType;

        RangeType(int mozillaType) {
            this.mozillaType = mozillaType;
        }

        public int getMozillaType() {
            return mozillaType;
        }
    }

    private final int startPageRange;
    private final int endPageRange;
    private RangeType type = RangeType.All;

    /**
     * Nothing checks that start comes before end. Both numbers are stored even while the type is
     * All, Selection or FocusedFrame.
     */
    public PageRange(int startPageRange, int endPageRange) {
        this.startPageRange = startPageRange;
        this.endPageRange = endPageRange;
    }

    public int getStartPageRange() {
        return startPageRange;
    }

    public int getEndPageRange() {
        return endPageRange;
    }

    public RangeType getType() {
        return type;
    }

    public void setType(RangeType type) {
        this.type = type;
    }
}
