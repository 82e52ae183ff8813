/*
 * Integer codes for card product types in two sets: 50 to 55 and 67 to 69, and the kHome codes 7
 * to 13. The values do not follow size order; for example, k5x7Folding is 54 and k5x7Postcard is
 * 55.
 */
package com.bridevik.calendar.util;

public interface CalendarAndCardConstants
{
    public static final int k4x6Postcard = 50;
    public static final int k4x6Folding = 52;
    public static final int k5x7Postcard = 55;
    public static final int k5x7Folding = 54;
    public static final int kWalletPostcard = 51;
    public static final int kMiniZedFolding = 53;
    public static final int kBuisnessCard = 67;
    public static final int kPlayingCard = 68;
    public static final int kTradingCard = 69;

    public static final int kHome4x6Postcard = 7;
    public static final int kHome4x6Folding = 8;
    public static final int kHome5x7Folding = 9;
    public static final int kHome55x85Folding = 10;
    public static final int kHome425x55Postcard = 11;
    public static final int kHomeCustomPostCard = 12;
    public static final int kHomeCustomFolding = 13;

    /**
     * The 4x6 postcard code, 50.
     */
    public static final int kDEFAULT_CARD_TYPE = k4x6Postcard;
}
