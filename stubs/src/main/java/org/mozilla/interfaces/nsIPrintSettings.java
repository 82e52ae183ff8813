/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIPrintSettings extends nsISupports {
    short kInitSaveAll = 1;

    default void setShowPrintProgress(boolean p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setNumCopies(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintSilent(boolean p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintToFile(boolean p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getEndPageRange() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getFooterStrCenter() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getFooterStrLeft() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getFooterStrRight() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getHeaderStrCenter() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getHeaderStrLeft() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getHeaderStrRight() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getHowToEnableFrameUI() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getMarginBottom() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getMarginLeft() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getMarginRight() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getMarginTop() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getNumCopies() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getOrientation() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getOutputFormat() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getPaperHeight() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getPaperSizeUnit() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getPaperWidth() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getPrintBGColors() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getPrintBGImages() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getPrintFrameType() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getPrintInColor() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getPrintPageDelay() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getPrintRange() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getPrintReversed() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getPrinterName() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default double getScaling() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default boolean getShrinkToFit() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default int getStartPageRange() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default String getToFileName() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    /**
     * This is 2 here, while the Mozilla interface defines kPaperSizeDefined as 1, so comparisons
     * against a paper size type from real settings would see a different number.
     */
    short kPaperSizeDefined = 2;

    /**
     * This is 4 here, whereas Mozilla defines kPaperSizeMillimeters as 1 and inches as 0.
     */
    short kPaperSizeMillimeters = 4;

    /**
     * This setter and most of the ones below take Object, where the JavaXPCOM interface declares a
     * typed parameter such as int or double. The stub therefore compiles with arguments of any
     * type, which the real interface would reject.
     */
    default void setEndPageRange(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFooterStrCenter(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFooterStrLeft(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setFooterStrRight(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setHeaderStrCenter(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setHeaderStrLeft(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setHeaderStrRight(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setHowToEnableFrameUI(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setMarginBottom(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setMarginLeft(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setMarginRight(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setMarginTop(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setOrientation(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setOutputFormat(short p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPaperHeight(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPaperSizeType(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPaperSizeUnit(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPaperWidth(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintBGColors(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintBGImages(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintFrameType(int p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintInColor(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintPageDelay(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintRange(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrintReversed(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setPrinterName(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setScaling(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setShrinkToFit(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setStartPageRange(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setToFileName(Object p0) {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }

    default void setupSilentPrinting() {
        throw new UnsupportedOperationException("no XPCOM in this build");
    }
}
