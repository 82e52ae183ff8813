// Stand-in for the Mac-only JDK class com.apple.laf.AquaFileChooserUI: not the real class. A basic
// file chooser UI, whose getFileName gives the typed file name.
package com.apple.laf;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class AquaFileChooserUI extends BasicFileChooserUI
{
    public AquaFileChooserUI(JFileChooser chooser)
    {
        super(chooser);
    }
}
