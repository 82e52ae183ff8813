/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIPromptService extends nsISupports {
    short BUTTON_TITLE_IS_STRING = 1;

    short BUTTON_POS_0 = 2;

    short BUTTON_POS_0_DEFAULT = 4;

    short BUTTON_POS_1 = 8;

    short BUTTON_POS_1_DEFAULT = 16;

    short BUTTON_POS_2 = 32;

    short BUTTON_POS_2_DEFAULT = 64;

    short BUTTON_TITLE_CANCEL = 128;

    short BUTTON_TITLE_DONT_SAVE = 256;

    short BUTTON_TITLE_NO = 512;

    short BUTTON_TITLE_OK = 1024;

    short BUTTON_TITLE_REVERT = 2048;

    short BUTTON_TITLE_SAVE = 4096;

    short BUTTON_TITLE_YES = 8192;
}
