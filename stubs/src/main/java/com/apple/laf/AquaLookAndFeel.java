// Stand-in for the Mac-only JDK look and feel com.apple.laf.AquaLookAndFeel: not the real class. A basic
// look and feel with the Aqua name, so the program's Mac look and feel can extend it.
package com.apple.laf;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class AquaLookAndFeel extends BasicLookAndFeel
{
    public String getName()
    {
        return "Mac OS X";
    }

    public String getID()
    {
        return "Aqua";
    }

    public String getDescription()
    {
        return "Aqua Look and Feel for Mac OS X";
    }

    public boolean isNativeLookAndFeel()
    {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    public boolean isSupportedLookAndFeel()
    {
        return true;
    }
}
