/*
 * Pairs two choices for printing framed pages: which frame options the print dialog offers, and
 * how frames are laid out on paper. Each enum constant stores the engine's integer code in a field
 * read through its getter. That keeps the code independent of declaration order.
 */
package com.teamdev.jxbrowser1.printing;

/**
 * How pages with frames are printed.
 */
public class FrameSettings {
    /**
     * Which frame options the print dialog offers.
     */
    public enum HowToEnableFrameUI {
        /**
         * The codes run 0 to 2; a new constant needs its own code for the engine.
         */
        EnableNone(0), EnableAll(1), EnableAsIsAndEach(2);

        private final int mozillaEnableType;

        HowToEnableFrameUI(int mozillaEnableType) {
            this.mozillaEnableType = mozillaEnableType;
        }

        public int getMozillaEnableType() {
            return mozillaEnableType;
        }
    }

    /**
     * How the frames are laid out on paper.
     */
    public enum PrintFrameTypeUsage {
        /**
         * The codes run 0 to 3; for example, SelectedFrame passes 2 to the engine.
         */
        NoFrames(0), AsIs(1), SelectedFrame(2), EachFrameSeparated(3);

        private final int mozillaFrameTypeUsage;

        PrintFrameTypeUsage(int mozillaFrameTypeUsage) {
            this.mozillaFrameTypeUsage = mozillaFrameTypeUsage;
        }

        public int getMozillaFrameTypeUsage() {
            return mozillaFrameTypeUsage;
        }
    }

    private final HowToEnableFrameUI howToEnableFrameUI;
    private final PrintFrameTypeUsage printFrameTypeUsage;

    public FrameSettings(HowToEnableFrameUI howToEnableFrameUI, PrintFrameTypeUsage printFrameTypeUsage) {
        this.howToEnableFrameUI = howToEnableFrameUI;
        this.printFrameTypeUsage = printFrameTypeUsage;
    }

    public HowToEnableFrameUI getHowToEnableFrameUI() {
        return howToEnableFrameUI;
    }

    public PrintFrameTypeUsage getPrintFrameTypeUsage() {
        return printFrameTypeUsage;
    }
}
