/*
 * Collects the application's shared constants in one interface: launch keys, a default font,
 * software and product-type numbers, job metadata keys, string page codes and small integer
 * project types. It also holds Product and JobType instances, each pairing a number with a display
 * name. Classes get these by implementing or referencing the interface, which also brings in
 * everything from BasicConstants. The int and String fields are compile-time constants that the
 * Java compiler copies into each class using them, so a changed value only takes effect in classes
 * rebuilt against it. The Font, Product and JobType fields are objects created once, when the
 * interface is first initialized, and then shared by every user.
 */
package com.bridevik.utils;

import com.dordefen.shared.util.BasicConstants;

import java.awt.Font;

/**
 * Every field here is implicitly public, static and final, so none can be reassigned. An
 * implementing class sees them unqualified, and a same-named field declared in that class would
 * hide the one here.
 */
public interface BridevikConstants extends BasicConstants {

    /**
     * Code matching one of these launch keys sees only the string value, suffix included, never
     * the field name, so the three values must stay distinct for them to be told apart.
     */
    String kLaunchCalendarWithWizard = "kLaunchCalendarWithWizard@659387";
    String kLaunchCardWithWizard = "kLaunchCcardWithWizard@659387";
    String kLaunchBookWithWizard = "kLaunchBookWithWizard@659387";
    
    /**
     * One Font instance is shared by every caller. java.awt.Font is immutable, so a caller wanting
     * another size or style calls deriveFont, which returns a new Font and leaves this one
     * unchanged. SansSerif is a Java logical font name that the runtime maps to a platform font.
     */
    Font kDEFAULT_FONT = new Font( "SansSerif", Font.PLAIN, 11 );
    
    /**
     * Software identifiers are plain ints with gaps (4, 5, 7 and 8 are not assigned among them),
     * so they can't be treated as a contiguous range or as direct array indexes.
     */
    int kSoftwareID_Bridevik_App = 1;
    int kSoftwareID_Calendar_App = 2;
    int kSoftwareID_PSDBook_App  = 3;
    int kSoftwareID_Photobook_App = 6;
    int kSoftwareID_GalleryWrap_App = 9;
    int kSoftwareID_LabPrints_App = 10;
    
    /**
     * The mpc identifiers run from 11 to 16 without gaps, and none of them repeats one of the
     * earlier software identifiers.
     */
    int kSoftwareID_mpc_photobook = 11;
    int kSoftwareID_mpc_proofbook = 12;
    int kSoftwareID_mpc_album = 13;
    int kSoftwareID_mpc_calendar = 14;
    int kSoftwareID_mpc_card = 15;
	int kSoftwareID_mpc_poster = 16;
    
    /**
     * Code that writes or checks for this file through the constant always uses the identical
     * name, extension included.
     */
    String kUploadComplete = "UploadComplete.txt";
    
    /**
     * Carriage return followed by line feed, spelled out so that text built with it has Windows
     * line endings on any platform, unlike System.lineSeparator(), which depends on the running
     * system.
     */
    String windows_newline = "\r\n";
    
  /**
   * Metadata keys mix case styles (snake case, camel case, all capitals), so each key must be used
   * exactly as written; an exact-match lookup for one spelling finds nothing stored under another.
   */
  String     kJOB_METADATA_APP_ID        = "app_id";
  /**
   * A second key for the application id: app_id and APPID are different strings, so a value stored
   * under one is not found by a lookup on the other.
   */
  String     kJOB_METADATA_APP_ID_2      = "APPID";
  String     kJOB_METADATA_APP_VERSION   = "AppVersion";
  String     kJOB_METADATA_COLOR_CORRECTION = "ColorCorrection";
  String     kJOB_METADATA_COUPON_ID     = "CouponID";
  String     kJOB_METADATA_JOB_CHANNEL_ID= "job_channel_id";
  /**
   * JobID and job_channel_id differ in style as well as meaning; neither can be derived from the
   * other by changing case.
   */
  String     kJOB_METADATA_JOB_ID        = "JobID";
  String     kJOB_METADATA_LAST_COUPON   = "LAST_COUPON";
  String     kJOB_METADATA_PAGES_IN_JOB  = "PagesInJob";
  String     kJOB_METADATA_PAGE_TYPE     = "PageType";
  String     kJOB_METADATA_PRICE         = "Price";
  String     kJOB_METADATA_PRINT_TYPE    = "PrintType";
  String     kJOB_METADATA_PRODUCT_ID    = "product_id";
  String     kJOB_METADATA_PRODUCT_NAME  = "ProductName";
  String     kJOB_METADATA_PROJECT_FILE  = "ProjectFile";
  String     kJOB_METADATA_SOFTWARE_ID   = "software_id";
	
  /**
   * Holds each of the sixteen key constants above, in their declaration order. A new key constant
   * is absent from this array until it is added here as well. The field is final, but the array it
   * refers to is one instance shared by all users.
   */
  String [] kJOB_METADATA_KEYS = {kJOB_METADATA_APP_ID, kJOB_METADATA_APP_ID_2,
                                kJOB_METADATA_APP_VERSION, kJOB_METADATA_COLOR_CORRECTION,
                                kJOB_METADATA_COUPON_ID, kJOB_METADATA_JOB_CHANNEL_ID,
                                kJOB_METADATA_JOB_ID, kJOB_METADATA_LAST_COUPON, kJOB_METADATA_PAGES_IN_JOB,
                                kJOB_METADATA_PAGE_TYPE, kJOB_METADATA_PRICE, kJOB_METADATA_PRINT_TYPE,
                                kJOB_METADATA_PRODUCT_ID, kJOB_METADATA_PRODUCT_NAME,
                                kJOB_METADATA_PROJECT_FILE, kJOB_METADATA_SOFTWARE_ID
  };
    
    
    //    =========================
    //    ===     PRODUCT TYPE    ===
    //    =========================
    
    int kProduct_Type_Calendar = 3;
    /**
     * Product type numbers are not contiguous: calendar takes 3, the rest 6 to 10 and 12 to 16,
     * leaving 1, 2, 4, 5 and 11 unassigned. They form their own number space: gallery wrap is
     * product type 16, while Product number 16 is a 5x7 folded card.
     */
    int kProduct_Type_Lab_Prints_And_Proofs = 6;
    int kProduct_Type_Photographic_Proofbook = 7;
    int kProduct_Type_Digital_Proofbook = 8;
    int kProduct_Type_Cards = 9;
    int kProduct_Type_Software = 10;
    int kProduct_Type_Coffee_Table_Book = 12;
    int kProduct_Type_Photo_Book = 13;
    int kProduct_Type_Deck_of_Cards = 14;
	int kProduct_Type_Poster = 15;
	int kProduct_Type_Gallery_Wrap = 16;
   
    
    //    =========================
    //    === PRODUCTS ===
    //    =========================
    //Calendars
	Product kProduct_Year_on_a_Page_Calendar 	= new DefaultProduct(31, "Year on a Page Calendar");
	/**
	 * Each Product pairs a number with a display name. Here the field named for 8.5x11 carries the
	 * name 11x17 Center Fold Calendar, matching the page-code comment further down that equates
	 * the 8.5x11 center bind with 11x17.
	 */
	Product kProduct_8_5x11_Calendar			= new DefaultProduct(53, "11x17 Center Fold Calendar");
	Product kProduct_12x18_Calendar 				= new DefaultProduct(54, "12x18 Calendar");
	Product kProduct_8_5x11_Calendar_Small	= new DefaultProduct(56, "8.5x11 Calendar Small");
	/**
	 * The A3 and A4 calendars use 255 to 257, far above the other numbers, and are declared out of
	 * numeric order; declaration order carries no meaning here.
	 */
	Product kProduct_A3_Calendar = new DefaultProduct(256, "A3 Calendar");
	Product kProduct_A4_Calendar_Small = new DefaultProduct(257, "A4 Calendar Small");
	Product kProduct_A3_Center_Calendar = new DefaultProduct(255, "A3 Center Fold Calendar");
	Product kProduct_11x17_Calendar = new DefaultProduct(57,"11x17 Calendar");
	/**
	 * The number 62 also appears as the String page code for the desktop CD below, but that one is
	 * text, not an int.
	 */
	Product kProduct_Desktop_CD_Calendar = new DefaultProduct(62, "Desktop CD Calendar");
    
    Product    kProduct_Lab_Prints                                      = new DefaultProduct( 29, "Lab Prints" );
    Product    kProduct_Lab_Proofs                                      = new DefaultProduct( 30, "Lab Proofs" );
    
    /**
     * Photographic proofbooks take 48 to 52 without gaps, one per size.
     */
    Product    kProduct_8_5x8_5_Photographic_Proofbook                  = new DefaultProduct( 48, "8.5x8.5 Photographic Proofbook" );
    Product    kProduct_8_5x11_Photographic_Proofbook                   = new DefaultProduct( 49, "8.5x11 Photographic Proofbook" );
    Product    kProduct_8x10_Photographic_Proofbook                     = new DefaultProduct( 50, "8x10 Photographic Proofbook" );
    Product    kProduct_13x10_Photographic_Proofbook                    = new DefaultProduct( 51, "13x10 Photographic Proofbook" );
    Product    kProduct_15x10_Photographic_Proofbook                    = new DefaultProduct( 52, "15x10 Photographic Proofbook" );
    
    /**
     * Digital proof magazines take 40 to 47 in white/color pairs per size, but the pair order
     * alternates. 8.5x11 white is even (40), while 13x10, 15x10 and 14x11 white are odd (43, 45,
     * 47), so the background can't be inferred from parity.
     */
    Product    kProduct_8_5x11_Digital_Proof_Magazine_White_Background  = new DefaultProduct( 40, "8.5x11 Digital Proof Magazine - White Background" );
    Product    kProduct_8_5x11_Digital_Proof_Magazine_Color_Background  = new DefaultProduct( 41, "8.5x11 Digital Proof Magazine - Color Background" );
    Product    kProduct_13x10_Digital_Proof_Magazine_Color_Background   = new DefaultProduct( 42, "13x10 Digital Proof Magazine - Color Background" );
    Product    kProduct_13x10_Digital_Proof_Magazine_White_Background   = new DefaultProduct( 43, "13x10 Digital Proof Magazine - White Background" );
    Product    kProduct_15x10_Digital_Proof_Magazine_Color_Background   = new DefaultProduct( 44, "15x10 Digital Proof Magazine - Color Background" );
    Product    kProduct_15x10_Digital_Proof_Magazine_White_Background   = new DefaultProduct( 45, "15x10 Digital Proof Magazine - White Background" );
    Product    kProduct_14x11_Digital_Proof_Magazine_Color_Background   = new DefaultProduct( 46, "14x11 Digital Proof Magazine - Color Background" );
    Product    kProduct_14x11_Digital_Proof_Magazine_White_Background   = new DefaultProduct( 47, "14x11 Digital Proof Magazine - White Background" );

    // Cards
    Product    kProduct_Card_4_x_6_Folded_Box_of_24                     = new DefaultProduct( 12, "Card - 4 x 6 Folded, Box of 24" );
    /**
     * Plain boxed cards run 12 to 19; the felt and rib finishes take 63 to 66.
     */
    Product    kProduct_Card_4_x_6_Postcard_Box_of_24                   = new DefaultProduct( 13, "Card - 4 x 6 Postcard, Box of 24" );
    Product    kProduct_Card_Wallet_Box_of_36                           = new DefaultProduct( 14, "Card - Wallet, Box of 36" );
    Product    kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24              = new DefaultProduct( 15, "Card - Mini ZED Card - 4 x 8, Box of 24" );
    Product    kProduct_Card_5_x_7_Folded_Box_of_24                     = new DefaultProduct( 16, "Card - 5 x 7 Folded, Box of 24" );
    Product    kProduct_Card_5_x_7_Postcard_Box_of_24                   = new DefaultProduct( 17, "Card - 5 x 7 Postcard, Box of 24" );
    Product    kProduct_Card_Half_Size_Z_Card_5_5_x_8_5_Box_of_24       = new DefaultProduct( 18, "Card - Half Size Z Card - 5.5 x 8.5, Box of 24" );
    Product    kProduct_Card_Full_Size_Z_Card_8_5_x_11_Box_of_24        = new DefaultProduct( 19, "Card - Full Size Z Card - 8.5 x 11, Box of 24" );
    Product    kProduct_Card_4_x_6_White_Felt							= new DefaultProduct( 63, "Card - 4 x 6 Folded, White Felt" );
    Product    kProduct_Card_4_x_6_Creaem_Rib							= new DefaultProduct( 64, "Card - 4 x 6 Folded, Cream Rib" );
    Product    kProduct_Card_5_x_7_White_Felt							= new DefaultProduct( 65, "Card - 5 x 7 Folded, White Felt" );
    Product    kProduct_Card_5_x_7_Creaem_Rib							= new DefaultProduct( 66, "Card - 5 x 7 Folded, Cream Rib" );
    /**
     * The boxed business card uses 67, a different number from the standalone business card
     * Product at 150 further down. 67 to 69 equal the card page codes below, written as text.
     */
    Product    kProduct_Card_BuisnessBox_of_36							= new DefaultProduct( 67, "Card - Business Card , Box of 36" );
    Product    kProduct_Card_PlayingCardsBox							= new DefaultProduct( 68, "Card - Pack of Playing Cards" );
    Product    kProduct_Card_TradingCardsBox							= new DefaultProduct( 69, "Card - Pack of Trader Cards" );
    
    // Coated cards
    Product    kProduct_Coated_Card_4_x_6_Folded_Box_of_24                     = new DefaultProduct( 96, "Card - 4 x 6 Folded, Coated on Outside, Box of 24" );
    /**
     * Coated cards 96 to 103 list the same sizes in the same order as plain cards 12 to 19, so
     * each shown coated number is the plain one plus 84. For example, the plain 4x6 folded card is
     * 12 and the coated one is 96. Nothing here computes one number from the other.
     */
    Product    kProduct_Coated_Card_4_x_6_Postcard_Box_of_24                   = new DefaultProduct( 97, "Card - 4 x 6 Postcard, Coated on Front, Box of 24" );
    Product    kProduct_Coated_Card_Wallet_Box_of_36                           = new DefaultProduct( 98, "Card - Wallet, Coated on Front and Back, Box of 36" );
    Product    kProduct_Coated_Card_Mini_ZED_Card_4_x_8_Box_of_24              = new DefaultProduct( 99, "Card - Mini ZED Card - 4 x 8, Coated on Front and Back, Box of 24" );
    Product    kProduct_Coated_Card_5_x_7_Folded_Box_of_24                     = new DefaultProduct( 100, "Card - 5 x 7 Folded, Coated on outside, Box of 24" );
    Product    kProduct_Coated_Card_5_x_7_Postcard_Box_of_24                   = new DefaultProduct( 101, "Card - 5 x 7 Postcard, Coated on Front, Box of 24" );
    Product    kProduct_Coated_Card_Half_Size_Z_Card_5_5_x_8_5_Box_of_24       = new DefaultProduct( 102, "Card - Half Size Z Card - 5.5 x 8.5, Coated on Front and Back, Box of 24" );
    Product    kProduct_Coated_Card_Full_Size_Z_Card_8_5_x_11_Box_of_24        = new DefaultProduct( 103, "Card - Full Size Z Card - 8.5 x 11, Coated on Front and Back, Box of 24" );
    
    //PhotoBooks
    Product    kProduct_PhotoBook_85x11_Portrait	    =   new DefaultProduct( 70, "Photobook - 8.5x11 Portrait (Custom Cover)" );
    /**
     * Custom-cover photobooks use 70 to 72, 78 and 79, and soft covers use 75 to 77; 73 and 74 are
     * unassigned here.
     */
    Product    kProduct_PhotoBook_85x11_Landscape	=   new DefaultProduct( 71, "Photobook - 8.5x11 Landscape (Custom Cover)"  );
    Product    kProduct_PhotoBook_85x851_Portrait	=   new DefaultProduct( 72, "Photobook - 8.5x8.5 (Custom Cover)" );
	Product    kProduct_PhotoBook_85x851_Soft       =   new DefaultProduct( 75, "Photobook - 8.5x8.5 (Soft Cover)" );
    Product    kProduct_PhotoBook_775x10_Portrait   =   new DefaultProduct( 76, "Photobook - 7.75x10 (Soft Cover)"  );
    Product    kProduct_PhotoBook_10x775_Landscape	=   new DefaultProduct( 77, "Photobook - 10x7.75 (Soft Cover)" );
    Product    kProduct_PhotoBook_5x5        	    =   new DefaultProduct( 78, "Photobook - 5x5 (Custom Cover)" );
    Product    kProduct_PhotoBook_10x10        	    =   new DefaultProduct( 79, "Photobook - 10x10 (Custom Cover)" );
    
    /**
     * The standard-cover numbers 80 to 84 follow the same sizes as the custom ones 70, 71, 72, 78
     * and 79. The 12x12 and 8x8 standard covers (85, 86) have no custom counterpart in that range;
     * the 12x12 custom cover is 107 below.
     */
    Product    kProduct_PhotoBook_85x11_Portrait_genericCover	    =   new DefaultProduct( 80, "Photobook - 8.5x11 Portrait (Standard Cover)" );
    Product    kProduct_PhotoBook_85x11_Landscape_genericCover	=   new DefaultProduct( 81, "Photobook - 8.5x11 Landscape (Standard Cover)"  );
    Product    kProduct_PhotoBook_85x851_Portrait_genericCover	=   new DefaultProduct( 82, "Photobook - 8.5x8.5 (Standard Cover)" );
    Product    kProduct_PhotoBook_5x5_genericCover        	    =   new DefaultProduct( 83, "Photobook - 5x5 (Standard Cover)" );
    Product    kProduct_PhotoBook_10x10_genericCover        	=   new DefaultProduct( 84, "Photobook - 10x10 (Standard Cover)" );
    Product    kProduct_PhotoBook_12x12_genericCover        	=   new DefaultProduct( 85, "Photobook - 12 x 12 (Standard Cover)" );
    Product    kProduct_PhotoBook_8x8_genericCover	=   new DefaultProduct( 86, "Photobook - 8 x 8 (Standard Cover)" );    
    Product    kProduct_PhotoBook_55x55_Square      = new DefaultProduct( 87, "Photobook - 5.5x5.5 (Soft Cover)"  );
    
    
    /**
     * From 104 the photobook numbers run without gaps up to 120, then continue at 122 and 123,
     * leaving 121 unassigned.
     */
    Product    kProduct_PhotoBook_5x7_Soft       =   new DefaultProduct( 104, "Photobook - 5 x 7 (Soft Cover) Landscape" );
    Product    kProduct_PhotoBook_6x9_Soft       =   new DefaultProduct( 105, "Photobook - 6 x 9 (Soft Cover) Landscape" );
    Product    kProduct_PhotoBook_85x11_Portrait_Soft	    =   new DefaultProduct( 106, "Photobook - 8.5 x 11 (Soft Cover) Portrait" );
    Product    kProduct_PhotoBook_12x12_Custom        	    =   new DefaultProduct( 107, "Photobook - 12 x 12 (Custom Cover)" );
    Product    kProduct_PhotoBook_6x8_Portrait_Custom        	    =   new DefaultProduct( 108, "Photobook - 6 x 8 (Custom Cover) Portrait" );
    Product    kProduct_PhotoBook_6x8_Portrait_Soft        	    =   new DefaultProduct( 109, "Photobook - 6 x 8 (Soft Cover) Portrait" );
    Product    kProduct_PhotoBook_6x8_Portrait_Hard        	    =   new DefaultProduct( 110, "Photobook - 6 x 8 (Hard Cover) Portrait" );
    Product    kProduct_PhotoBook_6x8_Landscape_Custom        	    =   new DefaultProduct( 111, "Photobook - 6 x 8 (Custom Cover) Landscape" );
    Product    kProduct_PhotoBook_6x8_Landscape_Soft        	    =   new DefaultProduct( 112, "Photobook - 6 x 8 (Soft Cover) Landscape" );
    Product    kProduct_PhotoBook_6x8_Landscape_Hard        	    =   new DefaultProduct( 113, "Photobook - 6 x 8 (Hard Cover) Landscape" );
    Product    kProduct_PhotoBook_12x18_Landscape_Hard        	    =   new DefaultProduct( 114, "Photobook - 12 x 18 (Hard Cover) Landscape" );
    Product    kProduct_PhotoBook_12x18_Landscape_Custom        	    =   new DefaultProduct( 115, "Photobook - 12 x 18 (Custom Cover) Landscape" );
    /**
     * The display name gives the size as 5.5 x 8.5, while the field name shortens it to 5x8.
     */
    Product    kProduct_PhotoBook_5x8_Landscape_Custom        	    =   new DefaultProduct( 116, "Photobook - 5.5 x 8.5 (Custom Cover) Landscape" );
    /**
     * The standard keyhole covers take 117 to 119, grouped by size like the other cover styles.
     */
    Product    kProduct_PhotoBook_8_5x11_Portrait_Keyhole            = new DefaultProduct( 117, "Photobook - 8.5 x 11 Portrait (Standard Keyhole Cover)" );
    Product    kProduct_PhotoBook_8_5x11_Landscape_Keyhole           = new DefaultProduct( 118, "Photobook - 8.5 x 11 Landscape (Standard Keyhole Cover)" );
    Product    kProduct_PhotoBook_8x8_Keyhole                        = new DefaultProduct( 119, "Photobook - 8x8 (Standard Keyhole Cover)" );
   Product    kProduct_PhotoBook_8x8_Soft       =   new DefaultProduct( 120, "Photobook - 8 x 8 (Soft Cover)" );
    Product    kProduct_PhotoBook_85x11_Landscape_Soft        	    =   new DefaultProduct( 122, "Photobook - 8.5 x 11 (Soft Cover) Landscape" );
    Product    kProduct_PhotoBook_10x10_Soft        	    =   new DefaultProduct( 123, "Photobook - 10 x 10 (Soft Cover)" );

    // Business card
    Product    kProduct_Card_Buisness = new DefaultProduct( 150, "Card - Business Card" );
    
    
    //Software
    Product    kProduct_Calendar_Software_V3_0_Download = new   DefaultProduct( 2, "Calendar Software V3.0 (Download)" );
    /**
     * Download editions take 2 to 6 and CD editions 7 to 11, listing the same five products in the
     * same order, so each CD number is the download number plus 5 (for example, calendar software
     * 2 and 7).
     */
    Product    kProduct_Cards_Software_V3_0_Download = new   DefaultProduct( 3, "Cards Software V3.0 (Download)" );
    Product    kProduct_Calendar_And_Cards_SW_Bundle_Download = new   DefaultProduct( 4, "Calendar & Cards SW Bundle (Download)" );
    Product    kProduct_Calendar_And_Cards_SW_Upgrade_Download = new   DefaultProduct( 5, "Calendar & Cards SW Upgrade (Download)" );
    Product    kProduct_Calendar_And_Cards_SW_Commercial_Download = new   DefaultProduct( 6, "Calendar & Cards SW - Commercial (Download)" );
    
    Product    kProduct_Calendar_Software_V3_0_w_CD = new   DefaultProduct( 7, "Calendar Software V3.0 (w/ CD)" );
    Product    kProduct_Cards_Software_V3_0_w_CD = new   DefaultProduct( 8, "Cards Software V3.0 (w/ CD)" );
    Product    kProduct_Calendar_And_Cards_SW_Bundle_w_CD = new   DefaultProduct( 9, "Calendar & Cards SW Bundle (w/ CD)" );
    Product    kProduct_Calendar_And_Cards_SW_Upgrade_w_CD = new   DefaultProduct( 10, "Calendar & Cards SW Upgrade (w/ CD)" );
    Product    kProduct_Calendar_And_Cards_SW_Commercial_w_CD = new   DefaultProduct( 11, "Calendar & Cards SW - Commercial (w/ CD)" );
    
    
    //Coffee Table Books
    Product kProduct_Coffee_Table_Book_8_5x8_5_40_Pages = new DefaultProduct(58, "Coffee Table Book - 8.5x8.5 40 Pages");
    /**
     * The product numbers pair sizes and page counts as follows: 58 is 8.5x8.5 with 40 pages, 59
     * is 8.5x11 with 40, 60 is 8.5x8.5 with 80, and 61 is 8.5x11 with 80.
     */
    Product kProduct_Coffee_Table_Book_8_5x11_40_Pages = new DefaultProduct(59, "Coffee Table Book - 8.5x11 40 Pages");
    Product kProduct_Coffee_Table_Book_8_5x8_5_80_Pages = new DefaultProduct(60, "Coffee Table Book - 8.5x8.5 80 Pages");
    Product kProduct_Coffee_Table_Book_8_5x11_80_Pages = new DefaultProduct(61, "Coffee Table Book - 8.5x11 80 Pages");

    //  =========================
    //  === Coffee Table Books ===
    //  =========================
    int kPAGE_TYPE_Coffee_Table_Book_8_5x8_5_40_Pages    = 58;
    /**
     * These page types reuse 58 to 61 but order them by size first. Page type 59 is 8.5x8.5 with
     * 80 pages, while Product 59 is 8.5x11 with 40; 60 differs the same way, and only 58 and 61
     * agree. Use each constant for its own purpose rather than converting between the two by
     * number.
     */
    int kPAGE_TYPE_Coffee_Table_Book_8_5x8_5_80_Pages    = 59;
    int kPAGE_TYPE_Coffee_Table_Book_8_5x11_40_Pages     = 60;
    int kPAGE_TYPE_Coffee_Table_Book_8_5x11_80_Pages     = 61;
    
    
    // calendar types   
    String   kPAGE_TYPE_12x18_PageCode	= "1";
    /**
     * Page codes are Strings, so compare them with equals rather than against int values. "1",
     * "2", "3" and "9" share no number with the calendar Products above, while "62" matches the
     * desktop CD product number as text.
     */
    String   kPAGE_TYPE_8_5x11_Small_PageCode	= "2"; // 8.5x11
    String   kPAGE_TYPE_8_5x11_Center_Bind_PageCode	= "3"; // 8.5x11 Center Bind = 11x17
    String      kPAGE_TYPE_11x17_PageCode	= "9";        // 11x17 Calendar without bind
    String   kPAGE_TYPE_DesktopCD_PageCode 	= "62";       //  Desktop CD

    /**
     * These codes are the text forms of the boxed business, playing and trading card product
     * numbers 67, 68 and 69. For example, Integer.parseInt("67") gives 67, the boxed business card
     * number.
     */
    String   kPAGE_TYPE_BuisnesCard_PageCode	= "67"; // Business cards
    String   kPAGE_TYPE_PlayingCards_PageCode	= "68"; // Playing cards
    String   kPAGE_TYPE_TradingCards_PageCode	= "69"; // trading
    
                       
    
    // ============================================
    // ===     JOB TYPES ===
    // ============================================
    
    JobType     kJOBTYPE_CALENDAR_FROM_WEB                          = new JobType( 2, "Calendar (From Web)" );
    /**
     * Job type numbers are 2 to 7, with the digital proofbook (6) declared after cards (7),
     * followed by a separate block at 21 to 23. Declaration order carries no meaning, and 1 and 8
     * to 20 are unassigned here.
     */
    JobType     kJOBTYPE_CALENDAR_FROM_SOFTWARE                     = new JobType( 3, "Calendar (From Software)" );
    JobType     kJOBTYPE_LAB_PRINTS                                 = new JobType( 4, "Lab Prints" );
    JobType     kJOBTYPE_PHOTOGRAPHIC_PROOFBOOK                     = new JobType( 5, "Photographic Proofbook" );
    JobType     kJOBTYPE_CARDS                                      = new JobType( 7, "Cards" );
    JobType     kJOBTYPE_DIGITAL_PROOFBOOK                          = new JobType( 6, "Digital Proofbook" );
    
    JobType     kJOBTYPE_PSD_BOOK                                = new JobType( 21, "PSD Book" );
    JobType     kJOBTYPE_PHOTOBOOK                               = new JobType( 22, "Photobook" );
    JobType     kJOBTYPE_GalleryWrap                              = new JobType( 23, "Gallery Wrap" );
    
    
    
    /**
     * UNDEFINED (-1) marks the absence of a project type; real types run from 0 to 14 without
     * gaps. Each real value can index an array of MAX_PROJECT_TYPE + 1 = 15 slots, but -1 must be
     * checked first, because indexing with it throws ArrayIndexOutOfBoundsException. These numbers
     * form a separate space from product types: CALENDAR is 5 here but product type 3.
     */
    int     UNDEFINED        = -1;
    int     PHOTO_BOOK       = 0;
    int     PHOTO_ALBUM      = 1;
    int     PROOF_BOOK       = 2;
    int     PROOF_ALBUM      = 3;
    int		MAGAZINE		 = 4;
    int     CALENDAR         = 5;
    int     GREETING_CARD    = 6;
    int     PLAYING_CARD     = 7;
    int     BUSINESS_CARD    = 8;
    int     TRADER_CARD      = 9;
    int     WEB_GALLERY      = 10;
    int     LAB_PRINTS       = 11;
    int     LAB_PROOFS       = 12;
	int		GALLERY_WRAPS    = 13;
	/**
	 * POSTER equals MAX_PROJECT_TYPE (14). A new type above it also needs MAX_PROJECT_TYPE raised,
	 * or range checks against that bound would reject the new value.
	 */
	int		POSTER    = 14;
    
    // Highest project type value
    int     MAX_PROJECT_TYPE = 14;
    
    
}
