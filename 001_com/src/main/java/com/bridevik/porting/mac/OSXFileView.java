/*
 * Names files for a file chooser: it returns null for anything its own OSXFileSystemView treats as
 * a root, returns the plain file name otherwise, and prints each result to standard output. Every
 * other query returns null, leaving that detail to the chooser's defaults.
 */
package com.bridevik.porting.mac;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class OSXFileView extends FileView {
    public OSXFileView() {
        super();
    }
    public String getDescription(File f) {
        return null;
    }
    public Icon getIcon(File f) {
        return null;
    }
    public String getName(File f) {
        String result = null;
        if (!fOSXFileSystemView.isRoot(f) ) {
            result = f.getName();
        }
        System.out.println("OSXFileView.getName(): "+f.getAbsolutePath()+" -> "+result);
        return result;
    }
    public String getTypeDescription(File f) {
        return null;
    }
    public Boolean isTraversable(File f) {
        return null;
    }
    /**
     * Created with each OSXFileView instance, even though it is declared after the methods.
     */
    OSXFileSystemView fOSXFileSystemView = new OSXFileSystemView();
}
