package com.bridevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.domain.BookTheme;

/**
 * The message bundle that the program loads at its start gives text for the keys that its screens
 * read: literal keys, keys with parameters and keys built at run time.
 */
public class MessagesTest
{
    @Test
    public void keysOfEveryKindHaveText() throws Exception
    {
        AppTestSupport.boot();
        String[] keys = { "MENU_FILE", "BUTTON_CALENDARS", "SoftwareRegistration.PurchaseSW",
                "UploadPrinting.ApprovalText", "EXPORT_LICENSE_REQ", "GALERY_ACCOUNTID",
                // built at run time: "PRINTS." + product, "WRAP.TYPE." + edge, locale + "." + holiday,
                // "ChooserDialog." + folder, the calendar wizard's country names
                "PRINTS.4x6Glossy", "WRAP.TYPE.Mirror", "USA.NewYearsDay", "ChooserDialog.Basic", "Wizard.USA" };
        for (String key : keys)
            assertFalse(key, Messages.getString(key).equals('!' + key + '!'));
        assertEquals("A book named Trip already exists.", Messages.getString("BOOK_NAME_EXISTS", "Trip"));
        // theme names come from the themes folder's own bundle
        PhotoBookTestEnv.init();
        for (BookTheme theme : new BookThemeDAO().retrieveThemes())
            assertFalse(theme.getName(), theme.getName().startsWith("!"));
    }
}
