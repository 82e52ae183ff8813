/*
 * Declares several hundred int constants that name keyboard key values, grouped by prefix: editing
 * and navigation keys, function and keypad keys, modifiers, input-method and accessibility keys,
 * then character keys for Latin, Cyrillic, Greek, Arabic, Hebrew, Thai, Korean, Armenian, Georgian
 * and other scripts. As interface fields, all are implicitly public static final compile-time
 * constants, so a caller either qualifies them as KeyCodes.GDK_x or implements the interface.
 * Their values are copied into the calling class at compile time, so a changed value needs those
 * callers recompiled. Many names share one value, so a switch may use only one name per value, and
 * a reverse lookup from value to name is ambiguous. There are no methods and no mutable state.
 */
package com.teamdev.gdk;

/**
 * GDK key codes constants
 */
public interface KeyCodes {

    /**
     * 16777215 is 0xFFFFFF, one less than 2^24, and every constant with an eight-digit value is
     * above it. The range of values runs from 32 (GDK_space) up to 16786019 (GDK_stricteq), far
     * below Integer.MAX_VALUE, so sums and differences of these codes cannot overflow an int. No
     * constant is zero or negative.
     */
    int GDK_VoidSymbol = 16777215;
    /**
     * BackSpace through Sys_Req take 65288 to 65301 with gaps, for example 65292 has no name here.
     * GDK_Tab (65289), GDK_KP_Tab (65417) and GDK_ISO_Left_Tab (65056) are three separate values,
     * so a test against GDK_Tab alone matches only the first.
     */
    int GDK_BackSpace = 65288;
    int GDK_Tab = 65289;
    int GDK_Linefeed = 65290;
    int GDK_Clear = 65291;
    /**
     * Four different values carry Return or Enter in their names: GDK_Return 65293, GDK_KP_Enter
     * 65421, GDK_ISO_Enter 65076 and GDK_3270_Enter 64798. Code that treats any of them as submit
     * has to list each one.
     */
    int GDK_Return = 65293;
    int GDK_Pause = 65299;
    int GDK_Scroll_Lock = 65300;
    int GDK_Sys_Req = 65301;
    /**
     * GDK_Escape is 65307, well outside the 65288 to 65301 run of its neighbours, so a range check
     * over that run excludes it.
     */
    int GDK_Escape = 65307;
    /**
     * GDK_Delete is declared among the low control keys but holds 65535 (0xFFFF), the largest of
     * the five-digit values. GDK_KP_Delete is the different value 65439.
     */
    int GDK_Delete = 65535;
    /**
     * Multi_key through Eisu_toggle cover 65312 to 65328, and the Hangul input-method keys further
     * down continue the run from 65329 to 65343.
     */
    int GDK_Multi_key = 65312;
    /**
     * 65335 is shared by three names: GDK_Codeinput, GDK_Kanji_Bangou and GDK_Hangul_Codeinput.
     * Only one of them can appear as a case label in any single switch, or the compiler rejects
     * the duplicate.
     */
    int GDK_Codeinput = 65335;
    /**
     * These three values are shared as well. 65340 is also GDK_Hangul_SingleCandidate, 65341 is
     * also GDK_Zen_Koho and GDK_Hangul_MultipleCandidate, and 65342 is also GDK_Mae_Koho and
     * GDK_Hangul_PreviousCandidate.
     */
    int GDK_SingleCandidate = 65340;
    int GDK_MultipleCandidate = 65341;
    int GDK_PreviousCandidate = 65342;
    int GDK_Kanji = 65313;
    int GDK_Muhenkan = 65314;
    /**
     * GDK_Henkan_Mode and GDK_Henkan are both 65315, so comparing a key against either name gives
     * the same result.
     */
    int GDK_Henkan_Mode = 65315;
    int GDK_Henkan = 65315;
    int GDK_Romaji = 65316;
    int GDK_Hiragana = 65317;
    int GDK_Katakana = 65318;
    int GDK_Hiragana_Katakana = 65319;
    int GDK_Zenkaku = 65320;
    int GDK_Hankaku = 65321;
    int GDK_Zenkaku_Hankaku = 65322;
    int GDK_Touroku = 65323;
    int GDK_Massyo = 65324;
    int GDK_Kana_Lock = 65325;
    int GDK_Kana_Shift = 65326;
    int GDK_Eisu_Shift = 65327;
    int GDK_Eisu_toggle = 65328;
    int GDK_Kanji_Bangou = 65335;
    int GDK_Zen_Koho = 65341;
    int GDK_Mae_Koho = 65342;
    /**
     * Home through Begin are the contiguous values 65360 to 65368. The four arrows are 65361 to
     * 65364, so a test such as code >= GDK_Left && code <= GDK_Down matches exactly Left, Up,
     * Right and Down.
     */
    int GDK_Home = 65360;
    int GDK_Left = 65361;
    int GDK_Up = 65362;
    int GDK_Right = 65363;
    int GDK_Down = 65364;
    /**
     * GDK_Prior and GDK_Page_Up are both 65365, and GDK_Next and GDK_Page_Down are both 66366's
     * neighbour 65366; each pair is one key value under two names.
     */
    int GDK_Prior = 65365;
    int GDK_Page_Up = 65365;
    int GDK_Next = 65366;
    int GDK_Page_Down = 65366;
    int GDK_End = 65367;
    int GDK_Begin = 65368;
    /**
     * Select through Break fill 65376 to 65387, except that 65380 has no name. A range check over
     * that span therefore also accepts that unnamed value.
     */
    int GDK_Select = 65376;
    int GDK_Print = 65377;
    int GDK_Execute = 65378;
    int GDK_Insert = 65379;
    int GDK_Undo = 65381;
    int GDK_Redo = 65382;
    int GDK_Menu = 65383;
    int GDK_Find = 65384;
    int GDK_Cancel = 65385;
    int GDK_Help = 65386;
    int GDK_Break = 65387;
    /**
     * 65406 is the most shared value here. Eight constants hold it: GDK_Mode_switch,
     * GDK_script_switch, GDK_ISO_Group_Shift, GDK_kana_switch, GDK_Arabic_switch,
     * GDK_Greek_switch, GDK_Hebrew_switch and GDK_Hangul_switch.
     */
    int GDK_Mode_switch = 65406;
    int GDK_script_switch = 65406;
    /**
     * GDK_Num_Lock is 65407, one below GDK_KP_Space at 65408, which is the lowest keypad value.
     */
    int GDK_Num_Lock = 65407;
    /**
     * The keypad values run from 65408 to 65469. For the keypad character keys, subtracting
     * GDK_KP_Space gives the value of the matching printable constant. For example, GDK_KP_Add
     * 65451 minus 65408 is 43, which is GDK_plus. GDK_KP_Space itself gives 0, not GDK_space (32).
     */
    int GDK_KP_Space = 65408;
    int GDK_KP_Tab = 65417;
    int GDK_KP_Enter = 65421;
    /**
     * GDK_KP_F1 through GDK_KP_F4 (65425 to 65428) are separate from GDK_F1 through GDK_F4 (65470
     * to 65473). Code that checks only the GDK_F constants does not see the keypad ones.
     */
    int GDK_KP_F1 = 65425;
    int GDK_KP_F2 = 65426;
    int GDK_KP_F3 = 65427;
    int GDK_KP_F4 = 65428;
    /**
     * KP_Home through KP_Begin sit exactly 69 above Home through Begin. For example, GDK_KP_Left
     * 65430 minus 69 is GDK_Left 65361. The offset stops there: GDK_KP_Insert 65438 minus
     * GDK_Insert 65379 is 59, and GDK_KP_Delete has no 69 relation to GDK_Delete.
     */
    int GDK_KP_Home = 65429;
    int GDK_KP_Left = 65430;
    int GDK_KP_Up = 65431;
    int GDK_KP_Right = 65432;
    int GDK_KP_Down = 65433;
    /**
     * KP_Prior and KP_Page_Up share 65434, and KP_Next and KP_Page_Down share 65435, just as their
     * main-keyboard counterparts do.
     */
    int GDK_KP_Prior = 65434;
    int GDK_KP_Page_Up = 65434;
    int GDK_KP_Next = 65435;
    int GDK_KP_Page_Down = 65435;
    int GDK_KP_End = 65436;
    int GDK_KP_Begin = 65437;
    int GDK_KP_Insert = 65438;
    int GDK_KP_Delete = 65439;
    /**
     * GDK_KP_Equal is declared before the operators, but 65469 is the highest keypad value. It
     * sits directly below GDK_F1 (65470), so any keypad range check has to reach up to 65469.
     */
    int GDK_KP_Equal = 65469;
    /**
     * Multiply, Add, Separator, Subtract, Decimal and Divide are contiguous from 65450 to 65455.
     * Each is GDK_KP_Space plus the value of GDK_asterisk, GDK_plus, GDK_comma, GDK_minus,
     * GDK_period or GDK_slash, in that order.
     */
    int GDK_KP_Multiply = 65450;
    int GDK_KP_Add = 65451;
    int GDK_KP_Separator = 65452;
    int GDK_KP_Subtract = 65453;
    int GDK_KP_Decimal = 65454;
    int GDK_KP_Divide = 65455;
    /**
     * KP_0 through KP_9 are contiguous, so a digit is code - GDK_KP_0. For example, GDK_KP_7 is
     * 65463, and 65463 - 65456 gives 7.
     */
    int GDK_KP_0 = 65456;
    int GDK_KP_1 = 65457;
    int GDK_KP_2 = 65458;
    int GDK_KP_3 = 65459;
    int GDK_KP_4 = 65460;
    int GDK_KP_5 = 65461;
    int GDK_KP_6 = 65462;
    int GDK_KP_7 = 65463;
    int GDK_KP_8 = 65464;
    int GDK_KP_9 = 65465;
    /**
     * GDK_F1 through GDK_F35 are contiguous from 65470 to 65504, so the function number is code -
     * GDK_F1 + 1. For example, GDK_F12 is 65481 - 65470 + 1 = 12. GDK_F35 sits directly below
     * GDK_Shift_L at 65505.
     */
    int GDK_F1 = 65470;
    int GDK_F2 = 65471;
    int GDK_F3 = 65472;
    int GDK_F4 = 65473;
    int GDK_F5 = 65474;
    int GDK_F6 = 65475;
    int GDK_F7 = 65476;
    int GDK_F8 = 65477;
    int GDK_F9 = 65478;
    int GDK_F10 = 65479;
    int GDK_F11 = 65480;
    /**
     * From F11 onward every function key shares its value with another name: GDK_Ln equals
     * GDK_F(n+10) and GDK_Rn equals GDK_F(n+20). For example, GDK_L1 and GDK_F11 are both 65480,
     * and GDK_R15 and GDK_F35 are both 65504. A switch cannot list both names of one pair.
     */
    int GDK_L1 = 65480;
    int GDK_F12 = 65481;
    int GDK_L2 = 65481;
    int GDK_F13 = 65482;
    int GDK_L3 = 65482;
    int GDK_F14 = 65483;
    int GDK_L4 = 65483;
    int GDK_F15 = 65484;
    int GDK_L5 = 65484;
    int GDK_F16 = 65485;
    int GDK_L6 = 65485;
    int GDK_F17 = 65486;
    int GDK_L7 = 65486;
    int GDK_F18 = 65487;
    int GDK_L8 = 65487;
    int GDK_F19 = 65488;
    int GDK_L9 = 65488;
    int GDK_F20 = 65489;
    int GDK_L10 = 65489;
    int GDK_F21 = 65490;
    int GDK_R1 = 65490;
    int GDK_F22 = 65491;
    int GDK_R2 = 65491;
    int GDK_F23 = 65492;
    int GDK_R3 = 65492;
    int GDK_F24 = 65493;
    int GDK_R4 = 65493;
    int GDK_F25 = 65494;
    int GDK_R5 = 65494;
    int GDK_F26 = 65495;
    int GDK_R6 = 65495;
    int GDK_F27 = 65496;
    int GDK_R7 = 65496;
    int GDK_F28 = 65497;
    int GDK_R8 = 65497;
    int GDK_F29 = 65498;
    int GDK_R9 = 65498;
    int GDK_F30 = 65499;
    int GDK_R10 = 65499;
    int GDK_F31 = 65500;
    int GDK_R11 = 65500;
    int GDK_F32 = 65501;
    int GDK_R12 = 65501;
    int GDK_F33 = 65502;
    int GDK_R13 = 65502;
    int GDK_F34 = 65503;
    int GDK_R14 = 65503;
    int GDK_F35 = 65504;
    int GDK_R15 = 65504;
    /**
     * The modifier keys fill 65505 to 65518. Each left-hand key is odd and its right-hand partner
     * is the next even value, as with Shift_L 65505 and Shift_R 65506. Caps_Lock (65509, odd) and
     * Shift_Lock (65510, even) also fall inside this range, so a parity test alone would count
     * Caps_Lock as a left-hand modifier.
     */
    int GDK_Shift_L = 65505;
    int GDK_Shift_R = 65506;
    int GDK_Control_L = 65507;
    int GDK_Control_R = 65508;
    /**
     * Several distinct lock values exist. GDK_Caps_Lock 65509, GDK_Shift_Lock 65510, GDK_Kana_Lock
     * 65325, GDK_ISO_Lock 65025 and GDK_Num_Lock 65407 are all different, so matching one lock
     * name does not match the others.
     */
    int GDK_Caps_Lock = 65509;
    int GDK_Shift_Lock = 65510;
    int GDK_Meta_L = 65511;
    int GDK_Meta_R = 65512;
    int GDK_Alt_L = 65513;
    int GDK_Alt_R = 65514;
    int GDK_Super_L = 65515;
    int GDK_Super_R = 65516;
    int GDK_Hyper_L = 65517;
    int GDK_Hyper_R = 65518;
    /**
     * ISO_Lock through ISO_Last_Group_Lock fill 65025 to 65039, all except GDK_ISO_Group_Shift.
     * That name is 65406, far from the rest, so a 65025 to 65039 range check misses it.
     */
    int GDK_ISO_Lock = 65025;
    int GDK_ISO_Level2_Latch = 65026;
    int GDK_ISO_Level3_Shift = 65027;
    int GDK_ISO_Level3_Latch = 65028;
    int GDK_ISO_Level3_Lock = 65029;
    int GDK_ISO_Group_Shift = 65406;
    int GDK_ISO_Group_Latch = 65030;
    int GDK_ISO_Group_Lock = 65031;
    int GDK_ISO_Next_Group = 65032;
    int GDK_ISO_Next_Group_Lock = 65033;
    int GDK_ISO_Prev_Group = 65034;
    int GDK_ISO_Prev_Group_Lock = 65035;
    int GDK_ISO_First_Group = 65036;
    int GDK_ISO_First_Group_Lock = 65037;
    int GDK_ISO_Last_Group = 65038;
    int GDK_ISO_Last_Group_Lock = 65039;
    /**
     * ISO_Left_Tab through ISO_Enter are contiguous from 65056 to 65076, a separate block from the
     * GDK_Tab and GDK_Return values.
     */
    int GDK_ISO_Left_Tab = 65056;
    int GDK_ISO_Move_Line_Up = 65057;
    int GDK_ISO_Move_Line_Down = 65058;
    int GDK_ISO_Partial_Line_Up = 65059;
    int GDK_ISO_Partial_Line_Down = 65060;
    int GDK_ISO_Partial_Space_Left = 65061;
    int GDK_ISO_Partial_Space_Right = 65062;
    int GDK_ISO_Set_Margin_Left = 65063;
    int GDK_ISO_Set_Margin_Right = 65064;
    int GDK_ISO_Release_Margin_Left = 65065;
    int GDK_ISO_Release_Margin_Right = 65066;
    int GDK_ISO_Release_Both_Margins = 65067;
    int GDK_ISO_Fast_Cursor_Left = 65068;
    int GDK_ISO_Fast_Cursor_Right = 65069;
    int GDK_ISO_Fast_Cursor_Up = 65070;
    int GDK_ISO_Fast_Cursor_Down = 65071;
    int GDK_ISO_Continuous_Underline = 65072;
    int GDK_ISO_Discontinuous_Underline = 65073;
    int GDK_ISO_Emphasize = 65074;
    int GDK_ISO_Center_Object = 65075;
    int GDK_ISO_Enter = 65076;
    /**
     * The dead_ constants are the 19 contiguous values 65104 to 65122, so one range test
     * recognises them all. Each is distinct from the printable constant of a similar name; for
     * example, GDK_dead_diaeresis is 65111 while GDK_diaeresis is 168.
     */
    int GDK_dead_grave = 65104;
    int GDK_dead_acute = 65105;
    int GDK_dead_circumflex = 65106;
    int GDK_dead_tilde = 65107;
    int GDK_dead_macron = 65108;
    int GDK_dead_breve = 65109;
    int GDK_dead_abovedot = 65110;
    int GDK_dead_diaeresis = 65111;
    int GDK_dead_abovering = 65112;
    int GDK_dead_doubleacute = 65113;
    int GDK_dead_caron = 65114;
    int GDK_dead_cedilla = 65115;
    int GDK_dead_ogonek = 65116;
    int GDK_dead_iota = 65117;
    int GDK_dead_voiced_sound = 65118;
    int GDK_dead_semivoiced_sound = 65119;
    int GDK_dead_belowdot = 65120;
    int GDK_dead_hook = 65121;
    int GDK_dead_horn = 65122;
    /**
     * The virtual-screen values skip 65235: Next_Virtual_Screen is 65234 and Last_Virtual_Screen
     * is 65236. GDK_Terminate_Server follows at 65237.
     */
    int GDK_First_Virtual_Screen = 65232;
    int GDK_Prev_Virtual_Screen = 65233;
    int GDK_Next_Virtual_Screen = 65234;
    int GDK_Last_Virtual_Screen = 65236;
    int GDK_Terminate_Server = 65237;
    /**
     * AccessX_Enable through AudibleBell_Enable are the contiguous values 65136 to 65146. They are
     * declared after the 652xx block even though their values are lower; declaration order has no
     * effect on the values.
     */
    int GDK_AccessX_Enable = 65136;
    int GDK_AccessX_Feedback_Enable = 65137;
    int GDK_RepeatKeys_Enable = 65138;
    int GDK_SlowKeys_Enable = 65139;
    int GDK_BounceKeys_Enable = 65140;
    int GDK_StickyKeys_Enable = 65141;
    int GDK_MouseKeys_Enable = 65142;
    int GDK_MouseKeys_Accel_Enable = 65143;
    int GDK_Overlay1_Enable = 65144;
    int GDK_Overlay2_Enable = 65145;
    int GDK_AudibleBell_Enable = 65146;
    /**
     * All Pointer_ constants lie between 65248 and 65277, and the eight direction keys are 65248
     * to 65255. Within the Drag group, Drag_Dflt through Drag4 are 65268 to 65272, while Drag5 is
     * 65277, placed above EnableKeys through DfltBtnPrev (65273 to 65276). Arithmetic from
     * GDK_Pointer_Drag1 therefore works only up to Drag4.
     */
    int GDK_Pointer_Left = 65248;
    int GDK_Pointer_Right = 65249;
    int GDK_Pointer_Up = 65250;
    int GDK_Pointer_Down = 65251;
    int GDK_Pointer_UpLeft = 65252;
    int GDK_Pointer_UpRight = 65253;
    int GDK_Pointer_DownLeft = 65254;
    int GDK_Pointer_DownRight = 65255;
    /**
     * Button_Dflt through Button5 are 65256 to 65261, so a button number is code -
     * GDK_Pointer_Button1 + 1. For example, Button3 gives 65259 - 65257 + 1 = 3. The DblClick
     * group, 65262 to 65267, follows the same pattern from GDK_Pointer_DblClick1.
     */
    int GDK_Pointer_Button_Dflt = 65256;
    int GDK_Pointer_Button1 = 65257;
    int GDK_Pointer_Button2 = 65258;
    int GDK_Pointer_Button3 = 65259;
    int GDK_Pointer_Button4 = 65260;
    int GDK_Pointer_Button5 = 65261;
    int GDK_Pointer_DblClick_Dflt = 65262;
    int GDK_Pointer_DblClick1 = 65263;
    int GDK_Pointer_DblClick2 = 65264;
    int GDK_Pointer_DblClick3 = 65265;
    int GDK_Pointer_DblClick4 = 65266;
    int GDK_Pointer_DblClick5 = 65267;
    int GDK_Pointer_Drag_Dflt = 65268;
    int GDK_Pointer_Drag1 = 65269;
    int GDK_Pointer_Drag2 = 65270;
    int GDK_Pointer_Drag3 = 65271;
    int GDK_Pointer_Drag4 = 65272;
    int GDK_Pointer_Drag5 = 65277;
    int GDK_Pointer_EnableKeys = 65273;
    int GDK_Pointer_Accelerate = 65274;
    int GDK_Pointer_DfltBtnNext = 65275;
    int GDK_Pointer_DfltBtnPrev = 65276;
    /**
     * The 30 constants with the 3270_ prefix are the contiguous values 64769 to 64798. These are
     * the lowest of the five-digit values in this interface.
     */
    int GDK_3270_Duplicate = 64769;
    int GDK_3270_FieldMark = 64770;
    int GDK_3270_Right2 = 64771;
    int GDK_3270_Left2 = 64772;
    int GDK_3270_BackTab = 64773;
    int GDK_3270_EraseEOF = 64774;
    int GDK_3270_EraseInput = 64775;
    int GDK_3270_Reset = 64776;
    int GDK_3270_Quit = 64777;
    int GDK_3270_PA1 = 64778;
    int GDK_3270_PA2 = 64779;
    int GDK_3270_PA3 = 64780;
    int GDK_3270_Test = 64781;
    int GDK_3270_Attn = 64782;
    int GDK_3270_CursorBlink = 64783;
    int GDK_3270_AltCursor = 64784;
    int GDK_3270_KeyClick = 64785;
    int GDK_3270_Jump = 64786;
    int GDK_3270_Ident = 64787;
    int GDK_3270_Rule = 64788;
    int GDK_3270_Copy = 64789;
    int GDK_3270_Play = 64790;
    int GDK_3270_Setup = 64791;
    int GDK_3270_Record = 64792;
    int GDK_3270_ChangeScreen = 64793;
    int GDK_3270_DeleteWord = 64794;
    int GDK_3270_ExSelect = 64795;
    int GDK_3270_CursorSelect = 64796;
    int GDK_3270_PrintScreen = 64797;
    int GDK_3270_Enter = 64798;
    /**
     * From GDK_space (32) to GDK_asciitilde (126), each value equals the char with the same
     * number. So GDK_A == 'A' holds, and (char) GDK_exclam is '!'. Code can compare these
     * constants with char literals directly.
     */
    int GDK_space = 32;
    int GDK_exclam = 33;
    int GDK_quotedbl = 34;
    int GDK_numbersign = 35;
    int GDK_dollar = 36;
    int GDK_percent = 37;
    int GDK_ampersand = 38;
    /**
     * Two pairs of names share a value: GDK_apostrophe and GDK_quoteright are both 39, and
     * GDK_grave and GDK_quoteleft (below) are both 96.
     */
    int GDK_apostrophe = 39;
    int GDK_quoteright = 39;
    int GDK_parenleft = 40;
    int GDK_parenright = 41;
    int GDK_asterisk = 42;
    int GDK_plus = 43;
    int GDK_comma = 44;
    int GDK_minus = 45;
    int GDK_period = 46;
    int GDK_slash = 47;
    /**
     * GDK_0 through GDK_9 equal '0' through '9', so a digit is code - GDK_0. For example, GDK_7 is
     * 55, and 55 - 48 gives 7.
     */
    int GDK_0 = 48;
    int GDK_1 = 49;
    int GDK_2 = 50;
    int GDK_3 = 51;
    int GDK_4 = 52;
    int GDK_5 = 53;
    int GDK_6 = 54;
    int GDK_7 = 55;
    int GDK_8 = 56;
    int GDK_9 = 57;
    int GDK_colon = 58;
    int GDK_semicolon = 59;
    int GDK_less = 60;
    int GDK_equal = 61;
    int GDK_greater = 62;
    int GDK_question = 63;
    int GDK_at = 64;
    /**
     * Upper-case letters are 65 to 90 and lower-case letters are 97 to 122, so lower = upper + 32.
     * For example, GDK_a minus GDK_A is 97 - 65 = 32. The Cyrillic, Greek and Armenian blocks
     * further down use other offsets.
     */
    int GDK_A = 65;
    int GDK_B = 66;
    int GDK_C = 67;
    int GDK_D = 68;
    int GDK_E = 69;
    int GDK_F = 70;
    int GDK_G = 71;
    int GDK_H = 72;
    int GDK_I = 73;
    int GDK_J = 74;
    int GDK_K = 75;
    int GDK_L = 76;
    int GDK_M = 77;
    int GDK_N = 78;
    int GDK_O = 79;
    int GDK_P = 80;
    int GDK_Q = 81;
    int GDK_R = 82;
    int GDK_S = 83;
    int GDK_T = 84;
    int GDK_U = 85;
    int GDK_V = 86;
    int GDK_W = 87;
    int GDK_X = 88;
    int GDK_Y = 89;
    int GDK_Z = 90;
    int GDK_bracketleft = 91;
    int GDK_backslash = 92;
    int GDK_bracketright = 93;
    int GDK_asciicircum = 94;
    int GDK_underscore = 95;
    int GDK_grave = 96;
    int GDK_quoteleft = 96;
    int GDK_a = 97;
    int GDK_b = 98;
    int GDK_c = 99;
    int GDK_d = 100;
    int GDK_e = 101;
    int GDK_f = 102;
    int GDK_g = 103;
    int GDK_h = 104;
    int GDK_i = 105;
    int GDK_j = 106;
    int GDK_k = 107;
    int GDK_l = 108;
    int GDK_m = 109;
    int GDK_n = 110;
    int GDK_o = 111;
    int GDK_p = 112;
    int GDK_q = 113;
    int GDK_r = 114;
    int GDK_s = 115;
    int GDK_t = 116;
    int GDK_u = 117;
    int GDK_v = 118;
    int GDK_w = 119;
    int GDK_x = 120;
    int GDK_y = 121;
    int GDK_z = 122;
    int GDK_braceleft = 123;
    int GDK_bar = 124;
    int GDK_braceright = 125;
    /**
     * GDK_asciitilde is 126, and no constant in this interface takes a value from 127 to 159. The
     * next value after it is GDK_nobreakspace at 160.
     */
    int GDK_asciitilde = 126;
    int GDK_nobreakspace = 160;
    int GDK_exclamdown = 161;
    int GDK_cent = 162;
    int GDK_sterling = 163;
    int GDK_currency = 164;
    int GDK_yen = 165;
    int GDK_brokenbar = 166;
    int GDK_section = 167;
    int GDK_diaeresis = 168;
    int GDK_copyright = 169;
    int GDK_ordfeminine = 170;
    int GDK_guillemotleft = 171;
    int GDK_notsign = 172;
    int GDK_hyphen = 173;
    int GDK_registered = 174;
    int GDK_macron = 175;
    int GDK_degree = 176;
    int GDK_plusminus = 177;
    int GDK_twosuperior = 178;
    int GDK_threesuperior = 179;
    int GDK_acute = 180;
    int GDK_mu = 181;
    int GDK_paragraph = 182;
    int GDK_periodcentered = 183;
    int GDK_cedilla = 184;
    int GDK_onesuperior = 185;
    int GDK_masculine = 186;
    int GDK_guillemotright = 187;
    int GDK_onequarter = 188;
    int GDK_onehalf = 189;
    int GDK_threequarters = 190;
    int GDK_questiondown = 191;
    /**
     * Agrave through Thorn (192 to 222) become lower case by adding 32, as with 192 to GDK_agrave
     * 224. The rule fails at three points: 215 (GDK_multiply) maps to 247 (GDK_division),
     * GDK_ssharp 223 has no upper-case partner at 191, and GDK_Ydiaeresis for 255 is 5054.
     */
    int GDK_Agrave = 192;
    int GDK_Aacute = 193;
    int GDK_Acircumflex = 194;
    int GDK_Atilde = 195;
    int GDK_Adiaeresis = 196;
    int GDK_Aring = 197;
    int GDK_AE = 198;
    int GDK_Ccedilla = 199;
    int GDK_Egrave = 200;
    int GDK_Eacute = 201;
    int GDK_Ecircumflex = 202;
    int GDK_Ediaeresis = 203;
    int GDK_Igrave = 204;
    int GDK_Iacute = 205;
    int GDK_Icircumflex = 206;
    int GDK_Idiaeresis = 207;
    /**
     * GDK_ETH and GDK_Eth are both 208. Likewise GDK_Oslash and GDK_Ooblique share 216, and
     * GDK_THORN and GDK_Thorn share 222. The lower-case GDK_oslash and GDK_ooblique share 248.
     */
    int GDK_ETH = 208;
    int GDK_Eth = 208;
    int GDK_Ntilde = 209;
    int GDK_Ograve = 210;
    int GDK_Oacute = 211;
    int GDK_Ocircumflex = 212;
    int GDK_Otilde = 213;
    int GDK_Odiaeresis = 214;
    int GDK_multiply = 215;
    int GDK_Oslash = 216;
    int GDK_Ooblique = 216;
    int GDK_Ugrave = 217;
    int GDK_Uacute = 218;
    int GDK_Ucircumflex = 219;
    int GDK_Udiaeresis = 220;
    int GDK_Yacute = 221;
    int GDK_THORN = 222;
    int GDK_Thorn = 222;
    int GDK_ssharp = 223;
    int GDK_agrave = 224;
    int GDK_aacute = 225;
    int GDK_acircumflex = 226;
    int GDK_atilde = 227;
    int GDK_adiaeresis = 228;
    int GDK_aring = 229;
    int GDK_ae = 230;
    int GDK_ccedilla = 231;
    int GDK_egrave = 232;
    int GDK_eacute = 233;
    int GDK_ecircumflex = 234;
    int GDK_ediaeresis = 235;
    int GDK_igrave = 236;
    int GDK_iacute = 237;
    int GDK_icircumflex = 238;
    int GDK_idiaeresis = 239;
    int GDK_eth = 240;
    int GDK_ntilde = 241;
    int GDK_ograve = 242;
    int GDK_oacute = 243;
    int GDK_ocircumflex = 244;
    int GDK_otilde = 245;
    int GDK_odiaeresis = 246;
    int GDK_division = 247;
    int GDK_oslash = 248;
    int GDK_ooblique = 248;
    int GDK_ugrave = 249;
    int GDK_uacute = 250;
    int GDK_ucircumflex = 251;
    int GDK_udiaeresis = 252;
    int GDK_yacute = 253;
    int GDK_thorn = 254;
    int GDK_ydiaeresis = 255;
    /**
     * The 417 to 511 block uses no single case offset. GDK_Aogonek 417 to GDK_aogonek 433 and
     * GDK_Lstroke 419 to GDK_lstroke 435 differ by 16, but GDK_Racute 448 to GDK_racute 480
     * differs by 32. The block also holds the accent marks breve 418, ogonek 434, caron 439,
     * doubleacute 445 and abovedot 511.
     */
    int GDK_Aogonek = 417;
    int GDK_breve = 418;
    int GDK_Lstroke = 419;
    int GDK_Lcaron = 421;
    int GDK_Sacute = 422;
    int GDK_Scaron = 425;
    int GDK_Scedilla = 426;
    int GDK_Tcaron = 427;
    int GDK_Zacute = 428;
    int GDK_Zcaron = 430;
    int GDK_Zabovedot = 431;
    int GDK_aogonek = 433;
    int GDK_ogonek = 434;
    int GDK_lstroke = 435;
    int GDK_lcaron = 437;
    int GDK_sacute = 438;
    int GDK_caron = 439;
    int GDK_scaron = 441;
    int GDK_scedilla = 442;
    int GDK_tcaron = 443;
    int GDK_zacute = 444;
    int GDK_doubleacute = 445;
    int GDK_zcaron = 446;
    int GDK_zabovedot = 447;
    int GDK_Racute = 448;
    int GDK_Abreve = 451;
    int GDK_Lacute = 453;
    int GDK_Cacute = 454;
    int GDK_Ccaron = 456;
    int GDK_Eogonek = 458;
    int GDK_Ecaron = 460;
    int GDK_Dcaron = 463;
    int GDK_Dstroke = 464;
    int GDK_Nacute = 465;
    int GDK_Ncaron = 466;
    int GDK_Odoubleacute = 469;
    int GDK_Rcaron = 472;
    int GDK_Uring = 473;
    int GDK_Udoubleacute = 475;
    int GDK_Tcedilla = 478;
    int GDK_racute = 480;
    int GDK_abreve = 483;
    int GDK_lacute = 485;
    int GDK_cacute = 486;
    int GDK_ccaron = 488;
    int GDK_eogonek = 490;
    int GDK_ecaron = 492;
    int GDK_dcaron = 495;
    int GDK_dstroke = 496;
    int GDK_nacute = 497;
    int GDK_ncaron = 498;
    int GDK_odoubleacute = 501;
    /**
     * GDK_udoubleacute is declared before GDK_rcaron, but its value 507 is higher than 504.
     * Nothing here depends on declaration order.
     */
    int GDK_udoubleacute = 507;
    int GDK_rcaron = 504;
    int GDK_uring = 505;
    int GDK_tcedilla = 510;
    int GDK_abovedot = 511;
    /**
     * The 673 to 766 block follows the same mixed pattern. GDK_Hstroke 673 to GDK_hstroke 689
     * differs by 16, while GDK_Cabovedot 709 to GDK_cabovedot 741 differs by 32.
     */
    int GDK_Hstroke = 673;
    int GDK_Hcircumflex = 678;
    int GDK_Iabovedot = 681;
    int GDK_Gbreve = 683;
    int GDK_Jcircumflex = 684;
    int GDK_hstroke = 689;
    int GDK_hcircumflex = 694;
    int GDK_idotless = 697;
    int GDK_gbreve = 699;
    int GDK_jcircumflex = 700;
    int GDK_Cabovedot = 709;
    int GDK_Ccircumflex = 710;
    int GDK_Gabovedot = 725;
    int GDK_Gcircumflex = 728;
    int GDK_Ubreve = 733;
    int GDK_Scircumflex = 734;
    int GDK_cabovedot = 741;
    int GDK_ccircumflex = 742;
    int GDK_gabovedot = 757;
    int GDK_gcircumflex = 760;
    int GDK_ubreve = 765;
    int GDK_scircumflex = 766;
    /**
     * GDK_kra and GDK_kappa are both 930. In the block that follows, GDK_Rcedilla 931 to
     * GDK_rcedilla 947 differs by 16, and GDK_ENG 957 to GDK_eng 959 differs by only 2.
     */
    int GDK_kra = 930;
    int GDK_kappa = 930;
    int GDK_Rcedilla = 931;
    int GDK_Itilde = 933;
    int GDK_Lcedilla = 934;
    int GDK_Emacron = 938;
    int GDK_Gcedilla = 939;
    int GDK_Tslash = 940;
    int GDK_rcedilla = 947;
    int GDK_itilde = 949;
    int GDK_lcedilla = 950;
    int GDK_emacron = 954;
    int GDK_gcedilla = 955;
    int GDK_tslash = 956;
    int GDK_ENG = 957;
    int GDK_eng = 959;
    /**
     * GDK_Amacron through GDK_Umacron (960 to 990) map to GDK_amacron through GDK_umacron (992 to
     * 1022) by adding 32.
     */
    int GDK_Amacron = 960;
    int GDK_Iogonek = 967;
    int GDK_Eabovedot = 972;
    int GDK_Imacron = 975;
    int GDK_Ncedilla = 977;
    int GDK_Omacron = 978;
    int GDK_Kcedilla = 979;
    int GDK_Uogonek = 985;
    int GDK_Utilde = 989;
    int GDK_Umacron = 990;
    int GDK_amacron = 992;
    int GDK_iogonek = 999;
    int GDK_eabovedot = 1004;
    int GDK_imacron = 1007;
    int GDK_ncedilla = 1009;
    int GDK_omacron = 1010;
    int GDK_kcedilla = 1011;
    int GDK_uogonek = 1017;
    int GDK_utilde = 1021;
    int GDK_umacron = 1022;
    /**
     * These eight-digit letters pair each upper-case constant with a lower-case one exactly 1
     * higher, as with GDK_Babovedot 16784898 and GDK_babovedot 16784899. The pairs are declared
     * out of value order, so the pattern is easier to read from the values than from their
     * position in the list.
     */
    int GDK_Babovedot = 16784898;
    int GDK_babovedot = 16784899;
    int GDK_Dabovedot = 16784906;
    int GDK_Wgrave = 16785024;
    int GDK_Wacute = 16785026;
    int GDK_dabovedot = 16784907;
    int GDK_Ygrave = 16785138;
    int GDK_Fabovedot = 16784926;
    int GDK_fabovedot = 16784927;
    int GDK_Mabovedot = 16784960;
    int GDK_mabovedot = 16784961;
    int GDK_Pabovedot = 16784982;
    int GDK_wgrave = 16785025;
    int GDK_pabovedot = 16784983;
    int GDK_wacute = 16785027;
    int GDK_Sabovedot = 16784992;
    int GDK_ygrave = 16785139;
    int GDK_Wdiaeresis = 16785028;
    int GDK_wdiaeresis = 16785029;
    int GDK_sabovedot = 16784993;
    int GDK_Wcircumflex = 16777588;
    int GDK_Tabovedot = 16785002;
    int GDK_Ycircumflex = 16777590;
    int GDK_wcircumflex = 16777589;
    int GDK_tabovedot = 16785003;
    int GDK_ycircumflex = 16777591;
    /**
     * GDK_OE is 5052, GDK_oe is 5053 and GDK_Ydiaeresis is 5054. GDK_Ydiaeresis is the upper-case
     * partner of GDK_ydiaeresis (255), yet it sits far from the 192 to 222 block.
     */
    int GDK_OE = 5052;
    int GDK_oe = 5053;
    int GDK_Ydiaeresis = 5054;
    int GDK_overline = 1150;
    /**
     * The kana_ constants, together with prolongedsound, voicedsound and semivoicedsound, fill
     * 1185 to 1247 with no gaps. Several of these values carry two names.
     */
    int GDK_kana_fullstop = 1185;
    int GDK_kana_openingbracket = 1186;
    int GDK_kana_closingbracket = 1187;
    int GDK_kana_comma = 1188;
    int GDK_kana_conjunctive = 1189;
    /**
     * GDK_kana_conjunctive and GDK_kana_middledot are both 1189. The same kind of pair occurs with
     * tsu and tu (1199), CHI and TI (1217), TSU and TU (1218), and FU and HU (1228).
     */
    int GDK_kana_middledot = 1189;
    int GDK_kana_WO = 1190;
    /**
     * Names here that differ only by case are separate values, not case pairs at a fixed offset.
     * For example, GDK_kana_a is 1191 but GDK_kana_A is 1201, and GDK_kana_ya is 1196 but
     * GDK_kana_YA is 1236. No single subtraction maps one set onto the other.
     */
    int GDK_kana_a = 1191;
    int GDK_kana_i = 1192;
    int GDK_kana_u = 1193;
    int GDK_kana_e = 1194;
    int GDK_kana_o = 1195;
    int GDK_kana_ya = 1196;
    int GDK_kana_yu = 1197;
    int GDK_kana_yo = 1198;
    int GDK_kana_tsu = 1199;
    int GDK_kana_tu = 1199;
    int GDK_prolongedsound = 1200;
    int GDK_kana_A = 1201;
    int GDK_kana_I = 1202;
    int GDK_kana_U = 1203;
    int GDK_kana_E = 1204;
    int GDK_kana_O = 1205;
    int GDK_kana_KA = 1206;
    int GDK_kana_KI = 1207;
    int GDK_kana_KU = 1208;
    int GDK_kana_KE = 1209;
    int GDK_kana_KO = 1210;
    int GDK_kana_SA = 1211;
    int GDK_kana_SHI = 1212;
    int GDK_kana_SU = 1213;
    int GDK_kana_SE = 1214;
    int GDK_kana_SO = 1215;
    int GDK_kana_TA = 1216;
    int GDK_kana_CHI = 1217;
    int GDK_kana_TI = 1217;
    int GDK_kana_TSU = 1218;
    int GDK_kana_TU = 1218;
    int GDK_kana_TE = 1219;
    int GDK_kana_TO = 1220;
    int GDK_kana_NA = 1221;
    int GDK_kana_NI = 1222;
    int GDK_kana_NU = 1223;
    int GDK_kana_NE = 1224;
    int GDK_kana_NO = 1225;
    int GDK_kana_HA = 1226;
    int GDK_kana_HI = 1227;
    int GDK_kana_FU = 1228;
    int GDK_kana_HU = 1228;
    int GDK_kana_HE = 1229;
    int GDK_kana_HO = 1230;
    int GDK_kana_MA = 1231;
    int GDK_kana_MI = 1232;
    int GDK_kana_MU = 1233;
    int GDK_kana_ME = 1234;
    int GDK_kana_MO = 1235;
    int GDK_kana_YA = 1236;
    int GDK_kana_YU = 1237;
    int GDK_kana_YO = 1238;
    int GDK_kana_RA = 1239;
    int GDK_kana_RI = 1240;
    int GDK_kana_RU = 1241;
    int GDK_kana_RE = 1242;
    int GDK_kana_RO = 1243;
    int GDK_kana_WA = 1244;
    int GDK_kana_N = 1245;
    int GDK_voicedsound = 1246;
    int GDK_semivoicedsound = 1247;
    /**
     * GDK_kana_switch is 65406 again, equal to GDK_Mode_switch and six other switch names.
     */
    int GDK_kana_switch = 65406;
    /**
     * GDK_Farsi_0 through GDK_Farsi_9 are contiguous, as are GDK_Arabic_0 through GDK_Arabic_9
     * below. A digit is code - GDK_Farsi_0 or code - GDK_Arabic_0. The two digit runs start 144
     * apart, at 16778992 and 16778848.
     */
    int GDK_Farsi_0 = 16778992;
    int GDK_Farsi_1 = 16778993;
    int GDK_Farsi_2 = 16778994;
    int GDK_Farsi_3 = 16778995;
    int GDK_Farsi_4 = 16778996;
    int GDK_Farsi_5 = 16778997;
    int GDK_Farsi_6 = 16778998;
    int GDK_Farsi_7 = 16778999;
    int GDK_Farsi_8 = 16779000;
    int GDK_Farsi_9 = 16779001;
    int GDK_Arabic_percent = 16778858;
    int GDK_Arabic_superscript_alef = 16778864;
    int GDK_Arabic_tteh = 16778873;
    int GDK_Arabic_peh = 16778878;
    int GDK_Arabic_tcheh = 16778886;
    int GDK_Arabic_ddal = 16778888;
    int GDK_Arabic_rreh = 16778897;
    /**
     * The Arabic_ names mix four-digit values (1452 to 1522) with eight-digit ones. A range test
     * over 1452 to 1522 therefore misses, for example, GDK_Arabic_percent and GDK_Arabic_fullstop.
     */
    int GDK_Arabic_comma = 1452;
    int GDK_Arabic_fullstop = 16778964;
    int GDK_Arabic_0 = 16778848;
    int GDK_Arabic_1 = 16778849;
    int GDK_Arabic_2 = 16778850;
    int GDK_Arabic_3 = 16778851;
    int GDK_Arabic_4 = 16778852;
    int GDK_Arabic_5 = 16778853;
    int GDK_Arabic_6 = 16778854;
    int GDK_Arabic_7 = 16778855;
    int GDK_Arabic_8 = 16778856;
    int GDK_Arabic_9 = 16778857;
    int GDK_Arabic_semicolon = 1467;
    int GDK_Arabic_question_mark = 1471;
    int GDK_Arabic_hamza = 1473;
    int GDK_Arabic_maddaonalef = 1474;
    int GDK_Arabic_hamzaonalef = 1475;
    int GDK_Arabic_hamzaonwaw = 1476;
    int GDK_Arabic_hamzaunderalef = 1477;
    int GDK_Arabic_hamzaonyeh = 1478;
    int GDK_Arabic_alef = 1479;
    int GDK_Arabic_beh = 1480;
    int GDK_Arabic_tehmarbuta = 1481;
    int GDK_Arabic_teh = 1482;
    int GDK_Arabic_theh = 1483;
    int GDK_Arabic_jeem = 1484;
    int GDK_Arabic_hah = 1485;
    int GDK_Arabic_khah = 1486;
    int GDK_Arabic_dal = 1487;
    int GDK_Arabic_thal = 1488;
    int GDK_Arabic_ra = 1489;
    int GDK_Arabic_zain = 1490;
    int GDK_Arabic_seen = 1491;
    int GDK_Arabic_sheen = 1492;
    int GDK_Arabic_sad = 1493;
    int GDK_Arabic_dad = 1494;
    int GDK_Arabic_tah = 1495;
    int GDK_Arabic_zah = 1496;
    int GDK_Arabic_ain = 1497;
    int GDK_Arabic_ghain = 1498;
    int GDK_Arabic_tatweel = 1504;
    int GDK_Arabic_feh = 1505;
    int GDK_Arabic_qaf = 1506;
    int GDK_Arabic_kaf = 1507;
    int GDK_Arabic_lam = 1508;
    int GDK_Arabic_meem = 1509;
    int GDK_Arabic_noon = 1510;
    /**
     * GDK_Arabic_ha and GDK_Arabic_heh are both 1511. Below, GDK_Farsi_yeh and
     * GDK_Arabic_farsi_yeh are both 16778956.
     */
    int GDK_Arabic_ha = 1511;
    int GDK_Arabic_heh = 1511;
    int GDK_Arabic_waw = 1512;
    int GDK_Arabic_alefmaksura = 1513;
    int GDK_Arabic_yeh = 1514;
    int GDK_Arabic_fathatan = 1515;
    int GDK_Arabic_dammatan = 1516;
    int GDK_Arabic_kasratan = 1517;
    int GDK_Arabic_fatha = 1518;
    int GDK_Arabic_damma = 1519;
    int GDK_Arabic_kasra = 1520;
    int GDK_Arabic_shadda = 1521;
    int GDK_Arabic_sukun = 1522;
    int GDK_Arabic_madda_above = 16778835;
    int GDK_Arabic_hamza_above = 16778836;
    int GDK_Arabic_hamza_below = 16778837;
    int GDK_Arabic_jeh = 16778904;
    int GDK_Arabic_veh = 16778916;
    int GDK_Arabic_keheh = 16778921;
    int GDK_Arabic_gaf = 16778927;
    int GDK_Arabic_noon_ghunna = 16778938;
    int GDK_Arabic_heh_doachashmee = 16778942;
    int GDK_Farsi_yeh = 16778956;
    int GDK_Arabic_farsi_yeh = 16778956;
    int GDK_Arabic_yeh_baree = 16778962;
    int GDK_Arabic_heh_goal = 16778945;
    int GDK_Arabic_switch = 65406;
    /**
     * These eight-digit Cyrillic letters pair each upper-case name with a lower-case value exactly
     * 1 higher, as with GDK_Cyrillic_GHE_bar 16778386 and GDK_Cyrillic_ghe_bar 16778387.
     */
    int GDK_Cyrillic_GHE_bar = 16778386;
    int GDK_Cyrillic_ghe_bar = 16778387;
    int GDK_Cyrillic_ZHE_descender = 16778390;
    int GDK_Cyrillic_zhe_descender = 16778391;
    int GDK_Cyrillic_KA_descender = 16778394;
    int GDK_Cyrillic_ka_descender = 16778395;
    int GDK_Cyrillic_KA_vertstroke = 16778396;
    int GDK_Cyrillic_ka_vertstroke = 16778397;
    int GDK_Cyrillic_EN_descender = 16778402;
    int GDK_Cyrillic_en_descender = 16778403;
    int GDK_Cyrillic_U_straight = 16778414;
    int GDK_Cyrillic_u_straight = 16778415;
    int GDK_Cyrillic_U_straight_bar = 16778416;
    int GDK_Cyrillic_u_straight_bar = 16778417;
    int GDK_Cyrillic_HA_descender = 16778418;
    int GDK_Cyrillic_ha_descender = 16778419;
    int GDK_Cyrillic_CHE_descender = 16778422;
    int GDK_Cyrillic_che_descender = 16778423;
    int GDK_Cyrillic_CHE_vertstroke = 16778424;
    int GDK_Cyrillic_che_vertstroke = 16778425;
    int GDK_Cyrillic_SHHA = 16778426;
    int GDK_Cyrillic_shha = 16778427;
    int GDK_Cyrillic_SCHWA = 16778456;
    int GDK_Cyrillic_schwa = 16778457;
    int GDK_Cyrillic_I_macron = 16778466;
    int GDK_Cyrillic_i_macron = 16778467;
    int GDK_Cyrillic_O_bar = 16778472;
    int GDK_Cyrillic_o_bar = 16778473;
    int GDK_Cyrillic_U_macron = 16778478;
    int GDK_Cyrillic_u_macron = 16778479;
    /**
     * Here the lower-case names (1697 to 1711) sit 16 below their upper-case partners (1713 to
     * 1727). For example, GDK_Serbian_dje 1697 pairs with GDK_Serbian_DJE 1713. Several values
     * carry two names, such as the Ukrainian_ and Ukranian_ spellings, and Cyrillic_je with
     * Serbian_je.
     */
    int GDK_Serbian_dje = 1697;
    int GDK_Macedonia_gje = 1698;
    int GDK_Cyrillic_io = 1699;
    int GDK_Ukrainian_ie = 1700;
    int GDK_Ukranian_je = 1700;
    int GDK_Macedonia_dse = 1701;
    int GDK_Ukrainian_i = 1702;
    int GDK_Ukranian_i = 1702;
    int GDK_Ukrainian_yi = 1703;
    int GDK_Ukranian_yi = 1703;
    int GDK_Cyrillic_je = 1704;
    int GDK_Serbian_je = 1704;
    int GDK_Cyrillic_lje = 1705;
    int GDK_Serbian_lje = 1705;
    int GDK_Cyrillic_nje = 1706;
    int GDK_Serbian_nje = 1706;
    int GDK_Serbian_tshe = 1707;
    int GDK_Macedonia_kje = 1708;
    int GDK_Ukrainian_ghe_with_upturn = 1709;
    int GDK_Byelorussian_shortu = 1710;
    int GDK_Cyrillic_dzhe = 1711;
    int GDK_Serbian_dze = 1711;
    /**
     * GDK_numerosign is 1712 and sits between the lower-case run ending at 1711 and the upper-case
     * run starting at 1713. A case shift of 16 must not be applied to it.
     */
    int GDK_numerosign = 1712;
    int GDK_Serbian_DJE = 1713;
    int GDK_Macedonia_GJE = 1714;
    int GDK_Cyrillic_IO = 1715;
    int GDK_Ukrainian_IE = 1716;
    int GDK_Ukranian_JE = 1716;
    int GDK_Macedonia_DSE = 1717;
    int GDK_Ukrainian_I = 1718;
    int GDK_Ukranian_I = 1718;
    int GDK_Ukrainian_YI = 1719;
    int GDK_Ukranian_YI = 1719;
    int GDK_Cyrillic_JE = 1720;
    int GDK_Serbian_JE = 1720;
    int GDK_Cyrillic_LJE = 1721;
    int GDK_Serbian_LJE = 1721;
    int GDK_Cyrillic_NJE = 1722;
    int GDK_Serbian_NJE = 1722;
    int GDK_Serbian_TSHE = 1723;
    int GDK_Macedonia_KJE = 1724;
    int GDK_Ukrainian_GHE_WITH_UPTURN = 1725;
    int GDK_Byelorussian_SHORTU = 1726;
    int GDK_Cyrillic_DZHE = 1727;
    int GDK_Serbian_DZE = 1727;
    /**
     * GDK_Cyrillic_yu through GDK_Cyrillic_hardsign (1728 to 1759) map to upper case by adding 32,
     * the opposite direction from the letters in the 65 to 122 range. For example, GDK_Cyrillic_a
     * 1729 + 32 gives GDK_Cyrillic_A 1761.
     */
    int GDK_Cyrillic_yu = 1728;
    int GDK_Cyrillic_a = 1729;
    int GDK_Cyrillic_be = 1730;
    int GDK_Cyrillic_tse = 1731;
    int GDK_Cyrillic_de = 1732;
    int GDK_Cyrillic_ie = 1733;
    int GDK_Cyrillic_ef = 1734;
    int GDK_Cyrillic_ghe = 1735;
    int GDK_Cyrillic_ha = 1736;
    int GDK_Cyrillic_i = 1737;
    int GDK_Cyrillic_shorti = 1738;
    int GDK_Cyrillic_ka = 1739;
    int GDK_Cyrillic_el = 1740;
    int GDK_Cyrillic_em = 1741;
    int GDK_Cyrillic_en = 1742;
    int GDK_Cyrillic_o = 1743;
    int GDK_Cyrillic_pe = 1744;
    int GDK_Cyrillic_ya = 1745;
    int GDK_Cyrillic_er = 1746;
    int GDK_Cyrillic_es = 1747;
    int GDK_Cyrillic_te = 1748;
    int GDK_Cyrillic_u = 1749;
    int GDK_Cyrillic_zhe = 1750;
    int GDK_Cyrillic_ve = 1751;
    int GDK_Cyrillic_softsign = 1752;
    int GDK_Cyrillic_yeru = 1753;
    int GDK_Cyrillic_ze = 1754;
    int GDK_Cyrillic_sha = 1755;
    int GDK_Cyrillic_e = 1756;
    int GDK_Cyrillic_shcha = 1757;
    int GDK_Cyrillic_che = 1758;
    int GDK_Cyrillic_hardsign = 1759;
    int GDK_Cyrillic_YU = 1760;
    int GDK_Cyrillic_A = 1761;
    int GDK_Cyrillic_BE = 1762;
    int GDK_Cyrillic_TSE = 1763;
    int GDK_Cyrillic_DE = 1764;
    int GDK_Cyrillic_IE = 1765;
    int GDK_Cyrillic_EF = 1766;
    int GDK_Cyrillic_GHE = 1767;
    int GDK_Cyrillic_HA = 1768;
    int GDK_Cyrillic_I = 1769;
    int GDK_Cyrillic_SHORTI = 1770;
    int GDK_Cyrillic_KA = 1771;
    int GDK_Cyrillic_EL = 1772;
    int GDK_Cyrillic_EM = 1773;
    int GDK_Cyrillic_EN = 1774;
    int GDK_Cyrillic_O = 1775;
    int GDK_Cyrillic_PE = 1776;
    int GDK_Cyrillic_YA = 1777;
    int GDK_Cyrillic_ER = 1778;
    int GDK_Cyrillic_ES = 1779;
    int GDK_Cyrillic_TE = 1780;
    int GDK_Cyrillic_U = 1781;
    int GDK_Cyrillic_ZHE = 1782;
    int GDK_Cyrillic_VE = 1783;
    int GDK_Cyrillic_SOFTSIGN = 1784;
    int GDK_Cyrillic_YERU = 1785;
    int GDK_Cyrillic_ZE = 1786;
    int GDK_Cyrillic_SHA = 1787;
    int GDK_Cyrillic_E = 1788;
    int GDK_Cyrillic_SHCHA = 1789;
    int GDK_Cyrillic_CHE = 1790;
    int GDK_Cyrillic_HARDSIGN = 1791;
    /**
     * The accented Greek capitals (1953 to 1963) map to their lower-case forms by adding 16. For
     * example, GDK_Greek_ALPHAaccent 1953 pairs with GDK_Greek_alphaaccent 1969.
     * GDK_Greek_IOTAdieresis and GDK_Greek_IOTAdiaeresis share 1957. GDK_Greek_accentdieresis 1966
     * and GDK_Greek_horizbar 1967 fall between the two groups.
     */
    int GDK_Greek_ALPHAaccent = 1953;
    int GDK_Greek_EPSILONaccent = 1954;
    int GDK_Greek_ETAaccent = 1955;
    int GDK_Greek_IOTAaccent = 1956;
    int GDK_Greek_IOTAdieresis = 1957;
    int GDK_Greek_IOTAdiaeresis = 1957;
    int GDK_Greek_OMICRONaccent = 1959;
    int GDK_Greek_UPSILONaccent = 1960;
    int GDK_Greek_UPSILONdieresis = 1961;
    int GDK_Greek_OMEGAaccent = 1963;
    int GDK_Greek_accentdieresis = 1966;
    int GDK_Greek_horizbar = 1967;
    int GDK_Greek_alphaaccent = 1969;
    int GDK_Greek_epsilonaccent = 1970;
    int GDK_Greek_etaaccent = 1971;
    int GDK_Greek_iotaaccent = 1972;
    int GDK_Greek_iotadieresis = 1973;
    int GDK_Greek_iotaaccentdieresis = 1974;
    int GDK_Greek_omicronaccent = 1975;
    int GDK_Greek_upsilonaccent = 1976;
    int GDK_Greek_upsilondieresis = 1977;
    int GDK_Greek_upsilonaccentdieresis = 1978;
    int GDK_Greek_omegaaccent = 1979;
    /**
     * GDK_Greek_ALPHA through GDK_Greek_OMEGA map to lower case by adding 32, with 2003 left
     * unused between SIGMA 2002 and TAU 2004. For example, TAU 2004 + 32 gives GDK_Greek_tau 2036.
     * GDK_Greek_LAMDA and GDK_Greek_LAMBDA share 1995.
     */
    int GDK_Greek_ALPHA = 1985;
    int GDK_Greek_BETA = 1986;
    int GDK_Greek_GAMMA = 1987;
    int GDK_Greek_DELTA = 1988;
    int GDK_Greek_EPSILON = 1989;
    int GDK_Greek_ZETA = 1990;
    int GDK_Greek_ETA = 1991;
    int GDK_Greek_THETA = 1992;
    int GDK_Greek_IOTA = 1993;
    int GDK_Greek_KAPPA = 1994;
    int GDK_Greek_LAMDA = 1995;
    int GDK_Greek_LAMBDA = 1995;
    int GDK_Greek_MU = 1996;
    int GDK_Greek_NU = 1997;
    int GDK_Greek_XI = 1998;
    int GDK_Greek_OMICRON = 1999;
    int GDK_Greek_PI = 2000;
    int GDK_Greek_RHO = 2001;
    int GDK_Greek_SIGMA = 2002;
    int GDK_Greek_TAU = 2004;
    int GDK_Greek_UPSILON = 2005;
    int GDK_Greek_PHI = 2006;
    int GDK_Greek_CHI = 2007;
    int GDK_Greek_PSI = 2008;
    int GDK_Greek_OMEGA = 2009;
    int GDK_Greek_alpha = 2017;
    int GDK_Greek_beta = 2018;
    int GDK_Greek_gamma = 2019;
    int GDK_Greek_delta = 2020;
    int GDK_Greek_epsilon = 2021;
    int GDK_Greek_zeta = 2022;
    int GDK_Greek_eta = 2023;
    int GDK_Greek_theta = 2024;
    int GDK_Greek_iota = 2025;
    int GDK_Greek_kappa = 2026;
    int GDK_Greek_lamda = 2027;
    int GDK_Greek_lambda = 2027;
    int GDK_Greek_mu = 2028;
    int GDK_Greek_nu = 2029;
    int GDK_Greek_xi = 2030;
    int GDK_Greek_omicron = 2031;
    int GDK_Greek_pi = 2032;
    int GDK_Greek_rho = 2033;
    int GDK_Greek_sigma = 2034;
    /**
     * GDK_Greek_finalsmallsigma 2035 has no upper-case partner, because 2035 - 32 is the unused
     * 2003. Code that shifts case by 32 must special-case it.
     */
    int GDK_Greek_finalsmallsigma = 2035;
    int GDK_Greek_tau = 2036;
    int GDK_Greek_upsilon = 2037;
    int GDK_Greek_phi = 2038;
    int GDK_Greek_chi = 2039;
    int GDK_Greek_psi = 2040;
    int GDK_Greek_omega = 2041;
    /**
     * GDK_Greek_switch is another of the eight names for 65406.
     */
    int GDK_Greek_switch = 65406;
    /**
     * The technical symbols span 2209 to 2302, with gaps such as 2232 to 2235.
     */
    int GDK_leftradical = 2209;
    int GDK_topleftradical = 2210;
    int GDK_horizconnector = 2211;
    int GDK_topintegral = 2212;
    int GDK_botintegral = 2213;
    int GDK_vertconnector = 2214;
    int GDK_topleftsqbracket = 2215;
    int GDK_botleftsqbracket = 2216;
    int GDK_toprightsqbracket = 2217;
    int GDK_botrightsqbracket = 2218;
    int GDK_topleftparens = 2219;
    int GDK_botleftparens = 2220;
    int GDK_toprightparens = 2221;
    int GDK_botrightparens = 2222;
    int GDK_leftmiddlecurlybrace = 2223;
    int GDK_rightmiddlecurlybrace = 2224;
    int GDK_topleftsummation = 2225;
    int GDK_botleftsummation = 2226;
    int GDK_topvertsummationconnector = 2227;
    int GDK_botvertsummationconnector = 2228;
    int GDK_toprightsummation = 2229;
    int GDK_botrightsummation = 2230;
    int GDK_rightmiddlesummation = 2231;
    int GDK_lessthanequal = 2236;
    int GDK_notequal = 2237;
    int GDK_greaterthanequal = 2238;
    int GDK_integral = 2239;
    int GDK_therefore = 2240;
    int GDK_variation = 2241;
    int GDK_infinity = 2242;
    int GDK_nabla = 2245;
    int GDK_approximate = 2248;
    int GDK_similarequal = 2249;
    int GDK_ifonlyif = 2253;
    int GDK_implies = 2254;
    int GDK_identical = 2255;
    int GDK_radical = 2262;
    int GDK_includedin = 2266;
    int GDK_includes = 2267;
    int GDK_intersection = 2268;
    int GDK_union = 2269;
    int GDK_logicaland = 2270;
    int GDK_logicalor = 2271;
    int GDK_partialderivative = 2287;
    int GDK_function = 2294;
    /**
     * GDK_leftarrow through GDK_downarrow are the character values 2299 to 2302. They are not
     * GDK_Left through GDK_Down (65361 to 65364), so a navigation check does not match them.
     */
    int GDK_leftarrow = 2299;
    int GDK_uparrow = 2300;
    int GDK_rightarrow = 2301;
    int GDK_downarrow = 2302;
    /**
     * The special symbols span 2527 to 2552. GDK_cr 2532 and GDK_lf 2533 are distinct from
     * GDK_Return 65293 and GDK_Linefeed 65290, and GDK_ht 2530 is distinct from GDK_Tab.
     */
    int GDK_blank = 2527;
    int GDK_soliddiamond = 2528;
    int GDK_checkerboard = 2529;
    int GDK_ht = 2530;
    int GDK_ff = 2531;
    int GDK_cr = 2532;
    int GDK_lf = 2533;
    int GDK_nl = 2536;
    int GDK_vt = 2537;
    int GDK_lowrightcorner = 2538;
    int GDK_uprightcorner = 2539;
    int GDK_upleftcorner = 2540;
    int GDK_lowleftcorner = 2541;
    int GDK_crossinglines = 2542;
    /**
     * GDK_horizlinescan1 through GDK_horizlinescan9 are the five contiguous values 2543 to 2547,
     * even though their name suffixes step by 2.
     */
    int GDK_horizlinescan1 = 2543;
    int GDK_horizlinescan3 = 2544;
    int GDK_horizlinescan5 = 2545;
    int GDK_horizlinescan7 = 2546;
    int GDK_horizlinescan9 = 2547;
    int GDK_leftt = 2548;
    int GDK_rightt = 2549;
    int GDK_bott = 2550;
    int GDK_topt = 2551;
    int GDK_vertbar = 2552;
    /**
     * The publishing symbols span 2721 to 2815, with gaps such as 2731 and 2733.
     */
    int GDK_emspace = 2721;
    int GDK_enspace = 2722;
    int GDK_em3space = 2723;
    int GDK_em4space = 2724;
    int GDK_digitspace = 2725;
    int GDK_punctspace = 2726;
    int GDK_thinspace = 2727;
    int GDK_hairspace = 2728;
    int GDK_emdash = 2729;
    int GDK_endash = 2730;
    int GDK_signifblank = 2732;
    int GDK_ellipsis = 2734;
    int GDK_doubbaselinedot = 2735;
    /**
     * The fraction constants are scattered. onethird through fivesixths are 2736 to 2743,
     * oneeighth through seveneighths are 2755 to 2758, and onequarter, onehalf and threequarters
     * are 188 to 190 in the low range. A test for any fraction needs all three spans.
     */
    int GDK_onethird = 2736;
    int GDK_twothirds = 2737;
    int GDK_onefifth = 2738;
    int GDK_twofifths = 2739;
    int GDK_threefifths = 2740;
    int GDK_fourfifths = 2741;
    int GDK_onesixth = 2742;
    int GDK_fivesixths = 2743;
    int GDK_careof = 2744;
    int GDK_figdash = 2747;
    int GDK_leftanglebracket = 2748;
    int GDK_decimalpoint = 2749;
    int GDK_rightanglebracket = 2750;
    int GDK_marker = 2751;
    int GDK_oneeighth = 2755;
    int GDK_threeeighths = 2756;
    int GDK_fiveeighths = 2757;
    int GDK_seveneighths = 2758;
    int GDK_trademark = 2761;
    int GDK_signaturemark = 2762;
    int GDK_trademarkincircle = 2763;
    int GDK_leftopentriangle = 2764;
    int GDK_rightopentriangle = 2765;
    int GDK_emopencircle = 2766;
    int GDK_emopenrectangle = 2767;
    /**
     * The typographic quote marks (2768 to 2771, plus 2813 and 2814) are separate values from
     * GDK_apostrophe 39 and GDK_quoteleft 96.
     */
    int GDK_leftsinglequotemark = 2768;
    int GDK_rightsinglequotemark = 2769;
    int GDK_leftdoublequotemark = 2770;
    int GDK_rightdoublequotemark = 2771;
    int GDK_prescription = 2772;
    int GDK_minutes = 2774;
    int GDK_seconds = 2775;
    int GDK_latincross = 2777;
    int GDK_hexagram = 2778;
    int GDK_filledrectbullet = 2779;
    int GDK_filledlefttribullet = 2780;
    int GDK_filledrighttribullet = 2781;
    int GDK_emfilledcircle = 2782;
    int GDK_emfilledrect = 2783;
    int GDK_enopencircbullet = 2784;
    int GDK_enopensquarebullet = 2785;
    int GDK_openrectbullet = 2786;
    int GDK_opentribulletup = 2787;
    int GDK_opentribulletdown = 2788;
    int GDK_openstar = 2789;
    int GDK_enfilledcircbullet = 2790;
    int GDK_enfilledsqbullet = 2791;
    int GDK_filledtribulletup = 2792;
    int GDK_filledtribulletdown = 2793;
    int GDK_leftpointer = 2794;
    int GDK_rightpointer = 2795;
    int GDK_club = 2796;
    int GDK_diamond = 2797;
    int GDK_heart = 2798;
    int GDK_maltesecross = 2800;
    int GDK_dagger = 2801;
    int GDK_doubledagger = 2802;
    int GDK_checkmark = 2803;
    int GDK_ballotcross = 2804;
    int GDK_musicalsharp = 2805;
    int GDK_musicalflat = 2806;
    int GDK_malesymbol = 2807;
    int GDK_femalesymbol = 2808;
    int GDK_telephone = 2809;
    int GDK_telephonerecorder = 2810;
    int GDK_phonographcopyright = 2811;
    int GDK_caret = 2812;
    int GDK_singlelowquotemark = 2813;
    int GDK_doublelowquotemark = 2814;
    int GDK_cursor = 2815;
    /**
     * The APL-style symbols span 2979 to 3068, with many gaps; GDK_righttack at 3068 stands well
     * apart from GDK_lefttack at 3036.
     */
    int GDK_leftcaret = 2979;
    int GDK_rightcaret = 2982;
    int GDK_downcaret = 2984;
    int GDK_upcaret = 2985;
    int GDK_overbar = 3008;
    int GDK_downtack = 3010;
    int GDK_upshoe = 3011;
    int GDK_downstile = 3012;
    int GDK_underbar = 3014;
    int GDK_jot = 3018;
    int GDK_quad = 3020;
    int GDK_uptack = 3022;
    int GDK_circle = 3023;
    int GDK_upstile = 3027;
    int GDK_downshoe = 3030;
    int GDK_rightshoe = 3032;
    int GDK_leftshoe = 3034;
    int GDK_lefttack = 3036;
    int GDK_righttack = 3068;
    /**
     * The Hebrew constants are contiguous from 3295 to 3322. Several values carry two spellings,
     * such as GDK_hebrew_bet and GDK_hebrew_beth at 3297, or GDK_hebrew_qoph and GDK_hebrew_kuf at
     * 3319.
     */
    int GDK_hebrew_doublelowline = 3295;
    int GDK_hebrew_aleph = 3296;
    int GDK_hebrew_bet = 3297;
    int GDK_hebrew_beth = 3297;
    int GDK_hebrew_gimel = 3298;
    int GDK_hebrew_gimmel = 3298;
    int GDK_hebrew_dalet = 3299;
    int GDK_hebrew_daleth = 3299;
    int GDK_hebrew_he = 3300;
    int GDK_hebrew_waw = 3301;
    int GDK_hebrew_zain = 3302;
    int GDK_hebrew_zayin = 3302;
    int GDK_hebrew_chet = 3303;
    int GDK_hebrew_het = 3303;
    int GDK_hebrew_tet = 3304;
    int GDK_hebrew_teth = 3304;
    int GDK_hebrew_yod = 3305;
    int GDK_hebrew_finalkaph = 3306;
    int GDK_hebrew_kaph = 3307;
    int GDK_hebrew_lamed = 3308;
    int GDK_hebrew_finalmem = 3309;
    int GDK_hebrew_mem = 3310;
    int GDK_hebrew_finalnun = 3311;
    int GDK_hebrew_nun = 3312;
    int GDK_hebrew_samech = 3313;
    int GDK_hebrew_samekh = 3313;
    int GDK_hebrew_ayin = 3314;
    int GDK_hebrew_finalpe = 3315;
    int GDK_hebrew_pe = 3316;
    int GDK_hebrew_finalzade = 3317;
    int GDK_hebrew_finalzadi = 3317;
    int GDK_hebrew_zade = 3318;
    int GDK_hebrew_zadi = 3318;
    int GDK_hebrew_qoph = 3319;
    int GDK_hebrew_kuf = 3319;
    int GDK_hebrew_resh = 3320;
    int GDK_hebrew_shin = 3321;
    int GDK_hebrew_taw = 3322;
    int GDK_hebrew_taf = 3322;
    int GDK_Hebrew_switch = 65406;
    /**
     * The Thai constants span 3489 to 3577, leaving 3547 to 3549 and 3566 to 3567 unused. Every
     * Thai name has a value of its own.
     */
    int GDK_Thai_kokai = 3489;
    int GDK_Thai_khokhai = 3490;
    int GDK_Thai_khokhuat = 3491;
    int GDK_Thai_khokhwai = 3492;
    int GDK_Thai_khokhon = 3493;
    int GDK_Thai_khorakhang = 3494;
    int GDK_Thai_ngongu = 3495;
    int GDK_Thai_chochan = 3496;
    int GDK_Thai_choching = 3497;
    int GDK_Thai_chochang = 3498;
    int GDK_Thai_soso = 3499;
    int GDK_Thai_chochoe = 3500;
    int GDK_Thai_yoying = 3501;
    int GDK_Thai_dochada = 3502;
    int GDK_Thai_topatak = 3503;
    int GDK_Thai_thothan = 3504;
    int GDK_Thai_thonangmontho = 3505;
    int GDK_Thai_thophuthao = 3506;
    int GDK_Thai_nonen = 3507;
    int GDK_Thai_dodek = 3508;
    int GDK_Thai_totao = 3509;
    int GDK_Thai_thothung = 3510;
    int GDK_Thai_thothahan = 3511;
    int GDK_Thai_thothong = 3512;
    int GDK_Thai_nonu = 3513;
    int GDK_Thai_bobaimai = 3514;
    int GDK_Thai_popla = 3515;
    int GDK_Thai_phophung = 3516;
    int GDK_Thai_fofa = 3517;
    int GDK_Thai_phophan = 3518;
    int GDK_Thai_fofan = 3519;
    int GDK_Thai_phosamphao = 3520;
    int GDK_Thai_moma = 3521;
    int GDK_Thai_yoyak = 3522;
    int GDK_Thai_rorua = 3523;
    int GDK_Thai_ru = 3524;
    int GDK_Thai_loling = 3525;
    int GDK_Thai_lu = 3526;
    int GDK_Thai_wowaen = 3527;
    int GDK_Thai_sosala = 3528;
    int GDK_Thai_sorusi = 3529;
    int GDK_Thai_sosua = 3530;
    int GDK_Thai_hohip = 3531;
    int GDK_Thai_lochula = 3532;
    int GDK_Thai_oang = 3533;
    int GDK_Thai_honokhuk = 3534;
    int GDK_Thai_paiyannoi = 3535;
    int GDK_Thai_saraa = 3536;
    int GDK_Thai_maihanakat = 3537;
    int GDK_Thai_saraaa = 3538;
    int GDK_Thai_saraam = 3539;
    int GDK_Thai_sarai = 3540;
    int GDK_Thai_saraii = 3541;
    int GDK_Thai_saraue = 3542;
    int GDK_Thai_sarauee = 3543;
    int GDK_Thai_sarau = 3544;
    int GDK_Thai_sarauu = 3545;
    int GDK_Thai_phinthu = 3546;
    int GDK_Thai_maihanakat_maitho = 3550;
    int GDK_Thai_baht = 3551;
    int GDK_Thai_sarae = 3552;
    int GDK_Thai_saraae = 3553;
    int GDK_Thai_sarao = 3554;
    int GDK_Thai_saraaimaimuan = 3555;
    int GDK_Thai_saraaimaimalai = 3556;
    int GDK_Thai_lakkhangyao = 3557;
    int GDK_Thai_maiyamok = 3558;
    int GDK_Thai_maitaikhu = 3559;
    int GDK_Thai_maiek = 3560;
    int GDK_Thai_maitho = 3561;
    int GDK_Thai_maitri = 3562;
    int GDK_Thai_maichattawa = 3563;
    int GDK_Thai_thanthakhat = 3564;
    int GDK_Thai_nikhahit = 3565;
    /**
     * GDK_Thai_leksun through GDK_Thai_lekkao are contiguous, so a digit is code -
     * GDK_Thai_leksun. For example, GDK_Thai_lekha 3573 minus 3568 gives 5.
     */
    int GDK_Thai_leksun = 3568;
    int GDK_Thai_leknung = 3569;
    int GDK_Thai_leksong = 3570;
    int GDK_Thai_leksam = 3571;
    int GDK_Thai_leksi = 3572;
    int GDK_Thai_lekha = 3573;
    int GDK_Thai_lekhok = 3574;
    int GDK_Thai_lekchet = 3575;
    int GDK_Thai_lekpaet = 3576;
    int GDK_Thai_lekkao = 3577;
    /**
     * The Hangul input-method keys are 65329 to 65343. Of these, Codeinput, SingleCandidate,
     * MultipleCandidate and PreviousCandidate share their values with earlier names, and
     * GDK_Hangul_switch is 65406.
     */
    int GDK_Hangul = 65329;
    int GDK_Hangul_Start = 65330;
    int GDK_Hangul_End = 65331;
    int GDK_Hangul_Hanja = 65332;
    int GDK_Hangul_Jamo = 65333;
    int GDK_Hangul_Romaja = 65334;
    int GDK_Hangul_Codeinput = 65335;
    int GDK_Hangul_Jeonja = 65336;
    int GDK_Hangul_Banja = 65337;
    int GDK_Hangul_PreHanja = 65338;
    int GDK_Hangul_PostHanja = 65339;
    int GDK_Hangul_SingleCandidate = 65340;
    int GDK_Hangul_MultipleCandidate = 65341;
    int GDK_Hangul_PreviousCandidate = 65342;
    int GDK_Hangul_Special = 65343;
    int GDK_Hangul_switch = 65406;
    /**
     * The Hangul jamo constants are the 90 contiguous values 3745 to 3834. The J_ names run from
     * 3796 to 3822, with three more at 3832 to 3834.
     */
    int GDK_Hangul_Kiyeog = 3745;
    int GDK_Hangul_SsangKiyeog = 3746;
    int GDK_Hangul_KiyeogSios = 3747;
    int GDK_Hangul_Nieun = 3748;
    int GDK_Hangul_NieunJieuj = 3749;
    int GDK_Hangul_NieunHieuh = 3750;
    int GDK_Hangul_Dikeud = 3751;
    int GDK_Hangul_SsangDikeud = 3752;
    int GDK_Hangul_Rieul = 3753;
    int GDK_Hangul_RieulKiyeog = 3754;
    int GDK_Hangul_RieulMieum = 3755;
    int GDK_Hangul_RieulPieub = 3756;
    int GDK_Hangul_RieulSios = 3757;
    int GDK_Hangul_RieulTieut = 3758;
    int GDK_Hangul_RieulPhieuf = 3759;
    int GDK_Hangul_RieulHieuh = 3760;
    int GDK_Hangul_Mieum = 3761;
    int GDK_Hangul_Pieub = 3762;
    int GDK_Hangul_SsangPieub = 3763;
    int GDK_Hangul_PieubSios = 3764;
    int GDK_Hangul_Sios = 3765;
    int GDK_Hangul_SsangSios = 3766;
    int GDK_Hangul_Ieung = 3767;
    int GDK_Hangul_Jieuj = 3768;
    int GDK_Hangul_SsangJieuj = 3769;
    int GDK_Hangul_Cieuc = 3770;
    int GDK_Hangul_Khieuq = 3771;
    int GDK_Hangul_Tieut = 3772;
    int GDK_Hangul_Phieuf = 3773;
    int GDK_Hangul_Hieuh = 3774;
    int GDK_Hangul_A = 3775;
    int GDK_Hangul_AE = 3776;
    int GDK_Hangul_YA = 3777;
    int GDK_Hangul_YAE = 3778;
    int GDK_Hangul_EO = 3779;
    int GDK_Hangul_E = 3780;
    int GDK_Hangul_YEO = 3781;
    int GDK_Hangul_YE = 3782;
    int GDK_Hangul_O = 3783;
    int GDK_Hangul_WA = 3784;
    int GDK_Hangul_WAE = 3785;
    int GDK_Hangul_OE = 3786;
    int GDK_Hangul_YO = 3787;
    int GDK_Hangul_U = 3788;
    int GDK_Hangul_WEO = 3789;
    int GDK_Hangul_WE = 3790;
    int GDK_Hangul_WI = 3791;
    int GDK_Hangul_YU = 3792;
    int GDK_Hangul_EU = 3793;
    int GDK_Hangul_YI = 3794;
    int GDK_Hangul_I = 3795;
    int GDK_Hangul_J_Kiyeog = 3796;
    int GDK_Hangul_J_SsangKiyeog = 3797;
    int GDK_Hangul_J_KiyeogSios = 3798;
    int GDK_Hangul_J_Nieun = 3799;
    int GDK_Hangul_J_NieunJieuj = 3800;
    int GDK_Hangul_J_NieunHieuh = 3801;
    int GDK_Hangul_J_Dikeud = 3802;
    int GDK_Hangul_J_Rieul = 3803;
    int GDK_Hangul_J_RieulKiyeog = 3804;
    int GDK_Hangul_J_RieulMieum = 3805;
    int GDK_Hangul_J_RieulPieub = 3806;
    int GDK_Hangul_J_RieulSios = 3807;
    int GDK_Hangul_J_RieulTieut = 3808;
    int GDK_Hangul_J_RieulPhieuf = 3809;
    int GDK_Hangul_J_RieulHieuh = 3810;
    int GDK_Hangul_J_Mieum = 3811;
    int GDK_Hangul_J_Pieub = 3812;
    int GDK_Hangul_J_PieubSios = 3813;
    int GDK_Hangul_J_Sios = 3814;
    int GDK_Hangul_J_SsangSios = 3815;
    int GDK_Hangul_J_Ieung = 3816;
    int GDK_Hangul_J_Jieuj = 3817;
    int GDK_Hangul_J_Cieuc = 3818;
    int GDK_Hangul_J_Khieuq = 3819;
    int GDK_Hangul_J_Tieut = 3820;
    int GDK_Hangul_J_Phieuf = 3821;
    int GDK_Hangul_J_Hieuh = 3822;
    int GDK_Hangul_RieulYeorinHieuh = 3823;
    int GDK_Hangul_SunkyeongeumMieum = 3824;
    int GDK_Hangul_SunkyeongeumPieub = 3825;
    int GDK_Hangul_PanSios = 3826;
    int GDK_Hangul_KkogjiDalrinIeung = 3827;
    int GDK_Hangul_SunkyeongeumPhieuf = 3828;
    int GDK_Hangul_YeorinHieuh = 3829;
    int GDK_Hangul_AraeA = 3830;
    int GDK_Hangul_AraeAE = 3831;
    int GDK_Hangul_J_PanSios = 3832;
    int GDK_Hangul_J_KkogjiDalrinIeung = 3833;
    int GDK_Hangul_J_YeorinHieuh = 3834;
    /**
     * GDK_Korean_Won is 3839 and GDK_WonSign is 16785577. They are two different values, so a
     * currency check has to include both.
     */
    int GDK_Korean_Won = 3839;
    /**
     * Several Armenian punctuation marks carry two names on one value: full_stop and verjaket,
     * separation_mark and but, hyphen and yentamna, exclam and amanak, accent and shesht, question
     * and paruyk. GDK_Armenian_ligature_ew directly follows GDK_Armenian_fe.
     */
    int GDK_Armenian_ligature_ew = 16778631;
    int GDK_Armenian_full_stop = 16778633;
    int GDK_Armenian_verjaket = 16778633;
    int GDK_Armenian_separation_mark = 16778589;
    int GDK_Armenian_but = 16778589;
    int GDK_Armenian_hyphen = 16778634;
    int GDK_Armenian_yentamna = 16778634;
    int GDK_Armenian_exclam = 16778588;
    int GDK_Armenian_amanak = 16778588;
    int GDK_Armenian_accent = 16778587;
    int GDK_Armenian_shesht = 16778587;
    int GDK_Armenian_question = 16778590;
    int GDK_Armenian_paruyk = 16778590;
    /**
     * The 38 upper-case Armenian letters, AYB through FE, are 16778545 to 16778582. Each
     * lower-case form is 48 higher; for example, GDK_Armenian_AYB 16778545 + 48 gives
     * GDK_Armenian_ayb 16778593.
     */
    int GDK_Armenian_AYB = 16778545;
    int GDK_Armenian_ayb = 16778593;
    int GDK_Armenian_BEN = 16778546;
    int GDK_Armenian_ben = 16778594;
    int GDK_Armenian_GIM = 16778547;
    int GDK_Armenian_gim = 16778595;
    int GDK_Armenian_DA = 16778548;
    int GDK_Armenian_da = 16778596;
    int GDK_Armenian_YECH = 16778549;
    int GDK_Armenian_yech = 16778597;
    int GDK_Armenian_ZA = 16778550;
    int GDK_Armenian_za = 16778598;
    int GDK_Armenian_E = 16778551;
    int GDK_Armenian_e = 16778599;
    int GDK_Armenian_AT = 16778552;
    int GDK_Armenian_at = 16778600;
    int GDK_Armenian_TO = 16778553;
    int GDK_Armenian_to = 16778601;
    int GDK_Armenian_ZHE = 16778554;
    int GDK_Armenian_zhe = 16778602;
    int GDK_Armenian_INI = 16778555;
    int GDK_Armenian_ini = 16778603;
    int GDK_Armenian_LYUN = 16778556;
    int GDK_Armenian_lyun = 16778604;
    int GDK_Armenian_KHE = 16778557;
    int GDK_Armenian_khe = 16778605;
    int GDK_Armenian_TSA = 16778558;
    int GDK_Armenian_tsa = 16778606;
    int GDK_Armenian_KEN = 16778559;
    int GDK_Armenian_ken = 16778607;
    int GDK_Armenian_HO = 16778560;
    int GDK_Armenian_ho = 16778608;
    int GDK_Armenian_DZA = 16778561;
    int GDK_Armenian_dza = 16778609;
    int GDK_Armenian_GHAT = 16778562;
    int GDK_Armenian_ghat = 16778610;
    int GDK_Armenian_TCHE = 16778563;
    int GDK_Armenian_tche = 16778611;
    int GDK_Armenian_MEN = 16778564;
    int GDK_Armenian_men = 16778612;
    int GDK_Armenian_HI = 16778565;
    int GDK_Armenian_hi = 16778613;
    int GDK_Armenian_NU = 16778566;
    int GDK_Armenian_nu = 16778614;
    int GDK_Armenian_SHA = 16778567;
    int GDK_Armenian_sha = 16778615;
    int GDK_Armenian_VO = 16778568;
    int GDK_Armenian_vo = 16778616;
    int GDK_Armenian_CHA = 16778569;
    int GDK_Armenian_cha = 16778617;
    int GDK_Armenian_PE = 16778570;
    int GDK_Armenian_pe = 16778618;
    int GDK_Armenian_JE = 16778571;
    int GDK_Armenian_je = 16778619;
    int GDK_Armenian_RA = 16778572;
    int GDK_Armenian_ra = 16778620;
    int GDK_Armenian_SE = 16778573;
    int GDK_Armenian_se = 16778621;
    int GDK_Armenian_VEV = 16778574;
    int GDK_Armenian_vev = 16778622;
    int GDK_Armenian_TYUN = 16778575;
    int GDK_Armenian_tyun = 16778623;
    int GDK_Armenian_RE = 16778576;
    int GDK_Armenian_re = 16778624;
    int GDK_Armenian_TSO = 16778577;
    int GDK_Armenian_tso = 16778625;
    int GDK_Armenian_VYUN = 16778578;
    int GDK_Armenian_vyun = 16778626;
    int GDK_Armenian_PYUR = 16778579;
    int GDK_Armenian_pyur = 16778627;
    int GDK_Armenian_KE = 16778580;
    int GDK_Armenian_ke = 16778628;
    int GDK_Armenian_O = 16778581;
    int GDK_Armenian_o = 16778629;
    int GDK_Armenian_FE = 16778582;
    int GDK_Armenian_fe = 16778630;
    int GDK_Armenian_apostrophe = 16778586;
    /**
     * The 39 Georgian constants are contiguous from 16781520 to 16781558, so the position of a
     * letter is code - GDK_Georgian_an.
     */
    int GDK_Georgian_an = 16781520;
    int GDK_Georgian_ban = 16781521;
    int GDK_Georgian_gan = 16781522;
    int GDK_Georgian_don = 16781523;
    int GDK_Georgian_en = 16781524;
    int GDK_Georgian_vin = 16781525;
    int GDK_Georgian_zen = 16781526;
    int GDK_Georgian_tan = 16781527;
    int GDK_Georgian_in = 16781528;
    int GDK_Georgian_kan = 16781529;
    int GDK_Georgian_las = 16781530;
    int GDK_Georgian_man = 16781531;
    int GDK_Georgian_nar = 16781532;
    int GDK_Georgian_on = 16781533;
    int GDK_Georgian_par = 16781534;
    int GDK_Georgian_zhar = 16781535;
    int GDK_Georgian_rae = 16781536;
    int GDK_Georgian_san = 16781537;
    int GDK_Georgian_tar = 16781538;
    int GDK_Georgian_un = 16781539;
    int GDK_Georgian_phar = 16781540;
    int GDK_Georgian_khar = 16781541;
    int GDK_Georgian_ghan = 16781542;
    int GDK_Georgian_qar = 16781543;
    int GDK_Georgian_shin = 16781544;
    int GDK_Georgian_chin = 16781545;
    int GDK_Georgian_can = 16781546;
    int GDK_Georgian_jil = 16781547;
    int GDK_Georgian_cil = 16781548;
    int GDK_Georgian_char = 16781549;
    int GDK_Georgian_xan = 16781550;
    int GDK_Georgian_jhan = 16781551;
    int GDK_Georgian_hae = 16781552;
    int GDK_Georgian_he = 16781553;
    int GDK_Georgian_hie = 16781554;
    int GDK_Georgian_we = 16781555;
    int GDK_Georgian_har = 16781556;
    int GDK_Georgian_hoe = 16781557;
    int GDK_Georgian_fi = 16781558;
    /**
     * Upper/lower pairs in this group mostly differ by 1, as with GDK_Ibreve 16777516 and
     * GDK_ibreve 16777517. Two pairs do not: GDK_Obarred to GDK_obarred differs by 214, and
     * GDK_SCHWA to GDK_schwa by 202. Case mapping over this group therefore needs a table rather
     * than a fixed offset.
     */
    int GDK_Xabovedot = 16785034;
    int GDK_Ibreve = 16777516;
    int GDK_Zstroke = 16777653;
    int GDK_Gcaron = 16777702;
    int GDK_Ocaron = 16777681;
    int GDK_Obarred = 16777631;
    int GDK_xabovedot = 16785035;
    int GDK_ibreve = 16777517;
    int GDK_zstroke = 16777654;
    int GDK_gcaron = 16777703;
    int GDK_ocaron = 16777682;
    int GDK_obarred = 16777845;
    int GDK_SCHWA = 16777615;
    int GDK_schwa = 16777817;
    int GDK_Lbelowdot = 16784950;
    int GDK_lbelowdot = 16784951;
    /**
     * GDK_Abelowdot through GDK_ytilde run from 16785056 to 16785145, each lower-case value 1
     * above its upper-case one. The gap at 16785138 and 16785139 is filled by GDK_Ygrave and
     * GDK_ygrave, declared earlier in the list.
     */
    int GDK_Abelowdot = 16785056;
    int GDK_abelowdot = 16785057;
    int GDK_Ahook = 16785058;
    int GDK_ahook = 16785059;
    int GDK_Acircumflexacute = 16785060;
    int GDK_acircumflexacute = 16785061;
    int GDK_Acircumflexgrave = 16785062;
    int GDK_acircumflexgrave = 16785063;
    int GDK_Acircumflexhook = 16785064;
    int GDK_acircumflexhook = 16785065;
    int GDK_Acircumflextilde = 16785066;
    int GDK_acircumflextilde = 16785067;
    int GDK_Acircumflexbelowdot = 16785068;
    int GDK_acircumflexbelowdot = 16785069;
    int GDK_Abreveacute = 16785070;
    int GDK_abreveacute = 16785071;
    int GDK_Abrevegrave = 16785072;
    int GDK_abrevegrave = 16785073;
    int GDK_Abrevehook = 16785074;
    int GDK_abrevehook = 16785075;
    int GDK_Abrevetilde = 16785076;
    int GDK_abrevetilde = 16785077;
    int GDK_Abrevebelowdot = 16785078;
    int GDK_abrevebelowdot = 16785079;
    int GDK_Ebelowdot = 16785080;
    int GDK_ebelowdot = 16785081;
    int GDK_Ehook = 16785082;
    int GDK_ehook = 16785083;
    int GDK_Etilde = 16785084;
    int GDK_etilde = 16785085;
    int GDK_Ecircumflexacute = 16785086;
    int GDK_ecircumflexacute = 16785087;
    int GDK_Ecircumflexgrave = 16785088;
    int GDK_ecircumflexgrave = 16785089;
    int GDK_Ecircumflexhook = 16785090;
    int GDK_ecircumflexhook = 16785091;
    int GDK_Ecircumflextilde = 16785092;
    int GDK_ecircumflextilde = 16785093;
    int GDK_Ecircumflexbelowdot = 16785094;
    int GDK_ecircumflexbelowdot = 16785095;
    int GDK_Ihook = 16785096;
    int GDK_ihook = 16785097;
    int GDK_Ibelowdot = 16785098;
    int GDK_ibelowdot = 16785099;
    int GDK_Obelowdot = 16785100;
    int GDK_obelowdot = 16785101;
    int GDK_Ohook = 16785102;
    int GDK_ohook = 16785103;
    int GDK_Ocircumflexacute = 16785104;
    int GDK_ocircumflexacute = 16785105;
    int GDK_Ocircumflexgrave = 16785106;
    int GDK_ocircumflexgrave = 16785107;
    int GDK_Ocircumflexhook = 16785108;
    int GDK_ocircumflexhook = 16785109;
    int GDK_Ocircumflextilde = 16785110;
    int GDK_ocircumflextilde = 16785111;
    int GDK_Ocircumflexbelowdot = 16785112;
    int GDK_ocircumflexbelowdot = 16785113;
    int GDK_Ohornacute = 16785114;
    int GDK_ohornacute = 16785115;
    int GDK_Ohorngrave = 16785116;
    int GDK_ohorngrave = 16785117;
    int GDK_Ohornhook = 16785118;
    int GDK_ohornhook = 16785119;
    int GDK_Ohorntilde = 16785120;
    int GDK_ohorntilde = 16785121;
    int GDK_Ohornbelowdot = 16785122;
    int GDK_ohornbelowdot = 16785123;
    int GDK_Ubelowdot = 16785124;
    int GDK_ubelowdot = 16785125;
    int GDK_Uhook = 16785126;
    int GDK_uhook = 16785127;
    int GDK_Uhornacute = 16785128;
    int GDK_uhornacute = 16785129;
    int GDK_Uhorngrave = 16785130;
    int GDK_uhorngrave = 16785131;
    int GDK_Uhornhook = 16785132;
    int GDK_uhornhook = 16785133;
    int GDK_Uhorntilde = 16785134;
    int GDK_uhorntilde = 16785135;
    int GDK_Uhornbelowdot = 16785136;
    int GDK_uhornbelowdot = 16785137;
    int GDK_Ybelowdot = 16785140;
    int GDK_ybelowdot = 16785141;
    int GDK_Yhook = 16785142;
    int GDK_yhook = 16785143;
    int GDK_Ytilde = 16785144;
    int GDK_ytilde = 16785145;
    /**
     * GDK_Ohorn and GDK_ohorn (16777632 and 16777633), and GDK_Uhorn and GDK_uhorn (16777647 and
     * 16777648), keep the same +1 case pairing.
     */
    int GDK_Ohorn = 16777632;
    int GDK_ohorn = 16777633;
    int GDK_Uhorn = 16777647;
    int GDK_uhorn = 16777648;
    /**
     * The currency signs EcuSign through DongSign are contiguous from 16785568 to 16785579.
     * GDK_EuroSign is not in this run.
     */
    int GDK_EcuSign = 16785568;
    int GDK_ColonSign = 16785569;
    int GDK_CruzeiroSign = 16785570;
    int GDK_FFrancSign = 16785571;
    int GDK_LiraSign = 16785572;
    int GDK_MillSign = 16785573;
    int GDK_NairaSign = 16785574;
    int GDK_PesetaSign = 16785575;
    int GDK_RupeeSign = 16785576;
    int GDK_WonSign = 16785577;
    int GDK_NewSheqelSign = 16785578;
    int GDK_DongSign = 16785579;
    int GDK_EuroSign = 8364;
    /**
     * Only zero and four through nine have superscript constants in this block; the one, two and
     * three superscripts are 185, 178 and 179. So code - GDK_zerosuperior gives a digit only for 0
     * and 4 to 9.
     */
    int GDK_zerosuperior = 16785520;
    int GDK_foursuperior = 16785524;
    int GDK_fivesuperior = 16785525;
    int GDK_sixsuperior = 16785526;
    int GDK_sevensuperior = 16785527;
    int GDK_eightsuperior = 16785528;
    int GDK_ninesuperior = 16785529;
    /**
     * GDK_zerosubscript through GDK_ninesubscript are contiguous, so a digit is code -
     * GDK_zerosubscript. For example, GDK_sevensubscript 16785543 minus 16785536 gives 7. This run
     * starts 16 above GDK_zerosuperior.
     */
    int GDK_zerosubscript = 16785536;
    int GDK_onesubscript = 16785537;
    int GDK_twosubscript = 16785538;
    int GDK_threesubscript = 16785539;
    int GDK_foursubscript = 16785540;
    int GDK_fivesubscript = 16785541;
    int GDK_sixsubscript = 16785542;
    int GDK_sevensubscript = 16785543;
    int GDK_eightsubscript = 16785544;
    int GDK_ninesubscript = 16785545;
    /**
     * These math symbols span 16785922 to 16786019. Several have low-range constants with similar
     * names that hold different values, such as GDK_partialderivative 2287 beside
     * GDK_partdifferential, and GDK_radical 2262 beside GDK_squareroot.
     */
    int GDK_partdifferential = 16785922;
    int GDK_emptyset = 16785925;
    int GDK_elementof = 16785928;
    int GDK_notelementof = 16785929;
    int GDK_containsas = 16785931;
    int GDK_squareroot = 16785946;
    int GDK_cuberoot = 16785947;
    int GDK_fourthroot = 16785948;
    int GDK_dintegral = 16785964;
    int GDK_tintegral = 16785965;
    int GDK_because = 16785973;
    /**
     * GDK_approxeq is declared before GDK_notapproxeq, but its value is 1 higher; only the values
     * matter.
     */
    int GDK_approxeq = 16785992;
    int GDK_notapproxeq = 16785991;
    int GDK_notidentical = 16786018;
    /**
     * 16786019 is the largest value in KeyCodes, so any code above it matches no constant here.
     */
    int GDK_stricteq = 16786019;
}
