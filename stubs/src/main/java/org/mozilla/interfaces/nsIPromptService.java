/* Stand-in for the JavaXPCOM interfaces (org.mozilla.interfaces): not the real library. Only the members the project
   calls or implements; there is no XPCOM behind them, so the members callers only call fail when reached. */
package org.mozilla.interfaces;

public interface nsIPromptService extends nsISupports {
    long BUTTON_TITLE_IS_STRING = 1;

    long BUTTON_POS_0 = 2;

    long BUTTON_POS_0_DEFAULT = 4;

    long BUTTON_POS_1 = 8;

    long BUTTON_POS_1_DEFAULT = 16;

    long BUTTON_POS_2 = 32;

    long BUTTON_POS_2_DEFAULT = 64;

    long BUTTON_TITLE_CANCEL = 128;

    long BUTTON_TITLE_DONT_SAVE = 256;

    long BUTTON_TITLE_NO = 512;

    long BUTTON_TITLE_OK = 1024;

    long BUTTON_TITLE_REVERT = 2048;

    long BUTTON_TITLE_SAVE = 4096;

    long BUTTON_TITLE_YES = 8192;
}
