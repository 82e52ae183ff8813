package com.bridevik.framework;

/**
 * A global constants definition class. 
 */
public final class FrameworkConstants {
    // units
    public static final int kInch = 1;
    /**
     * Unit codes are distinct ints. kDefaultUnits aliases kInch, so a comparison against either
     * one matches.
     */
    public static final int kMM = 2;
    public static final int kPixel = 3;
    
    public static final int kDefaultUnits = kInch;
}
