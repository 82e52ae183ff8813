/*
 * Accepts a file when it is a directory, or when the file system view from SystemFileView reports
 * it as a computer node, drive, file system root or floppy drive.
 */
package com.bridevik.swing.JFolderChooser;

import java.io.File;
import java.io.FileFilter;

import javax.swing.filechooser.FileSystemView;

public class DirectoryFileFilter implements FileFilter {
    static public boolean isDirectory(File pathname) {
        FileSystemView fsv = SystemFileView.getFileSystemView();
        return (pathname.isDirectory() || fsv.isComputerNode(pathname) || fsv.isDrive(pathname) || fsv.isFileSystemRoot(pathname) || fsv.isFloppyDrive(pathname));
    }

    public boolean accept(File pathname) {
        return isDirectory(pathname);
    }
}
