package com.dordefen.shared;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings of the shared layer, from the resource bundle com.dordefen.shared.messages in the
 * user's locale. A key the bundle lacks comes back as !key!.
 */
public class MessagesLite
{
    private static final String BUNDLE_NAME = "com.dordefen.shared.messages";

    private MessagesLite()
    {
    }

    public static String getString(String key)
    {
      try
      { return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
      }
      catch (MissingResourceException e)
      { return '!' + key + '!';
      }
    }
}
