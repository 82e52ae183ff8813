package com.teamdev.xpcom.util;

import java.io.File;
import java.util.Set;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

/**
 * Each FileChooser owns one picker component. configure() calls init on it again before every
 * dialog.
 */
public class FileChooser {

    private static final String filePickerContractId = "@mozilla.org/filepicker;1";

    private final nsIFilePicker filePicker;

    public FileChooser() {
        filePicker = XPCOMManager.getInstance()
                .newComponent(filePickerContractId, nsIFilePicker.class);

    }

    private void configure(short mode,
                           nsIDOMWindow parent,
                           String title,
                           String suggestedFileName,
                           File baseDir,
                           Set<FileFilter> filters) {

        //Set parameters
        filePicker.init(parent, title, mode);
        // baseDir is optional. A path that is not a directory is rejected before any display
        // directory is set.
        if (null != baseDir) {
            if (!baseDir.isDirectory())
                throw new IllegalArgumentException("baseDir must be a directory");
            // The second argument asks for symbolic links to be followed.
            nsILocalFile baseDirFile = Mozilla.getInstance().newLocalFile(baseDir.getPath(), true);
            filePicker.setDisplayDirectory(baseDirFile);
        }
        if (null != suggestedFileName) {
            filePicker.setDefaultString(suggestedFileName);
        }

        //Set filters
        if (null != filters) {
            //Create filters
            for (FileFilter filter : filters) {
                StringBuilder sb = new StringBuilder();
                // Example: extensions {"*.txt", "*.log"} become "*.txt ;*.log ;", in the set's
                // iteration order.
                for (String extension : filter.getExtensions()) {
                    sb.append(extension).append(" ;");
                }
                filePicker.appendFilter(filter.getTitle(), sb.toString());
            }
        }
    }

    /**
     * Show Open dialog for getting open one file.
     *
     * @param parent            is a parent window for dialog
     * @param title             is title of dialog
     * @param suggestedFileName is short suggested filename
     * @param baseDir           is a directory for choose
     * @param filters           is a file filters for open.
     * @return nsILocalFile is a file that was chosen.
     */
    public nsILocalFile showOpenDialog(nsIDOMWindow parent, String title,
                                       String suggestedFileName,
                                       File baseDir,
                                       Set<FileFilter> filters) {
        //Configure
        configure(nsIFilePicker.modeOpen, parent, (null != title) ? title : "Open file...", suggestedFileName,
                baseDir, filters);
        // Only returnOK yields a file. Any other result returns null.
        short ret = filePicker.show();
        if (nsIFilePicker.returnOK == ret) {
            return filePicker.getFile();
        }
        return null;
    }

    /**
     * Show save dialog for getting save file.
     *
     * @param parent            is a parent window for dialog
     * @param title             is title of dialog
     * @param suggestedFileName is short suggested filename
     * @param baseDir           is a directory for choose
     * @param filters           is a file filters for save.
     * @return nsILocalFile is a file that was save.
     */
    public nsILocalFile showSaveDialog(nsIDOMWindow parent, String title,
                                       String suggestedFileName,
                                       File baseDir,
                                       Set<FileFilter> filters) {
        //Configure
        configure(nsIFilePicker.modeSave, parent, (null != title) ? title : "Save file as...", suggestedFileName,
                baseDir, filters);
        short ret = filePicker.show();
        // Save also accepts returnReplace, the result for choosing an existing file to overwrite.
        if (nsIFilePicker.returnOK == ret || nsIFilePicker.returnReplace == ret) {
            return filePicker.getFile();
        }
        return null;
    }

    /**
     * This is advanced method for save file.
     *
     * @param parent            is a parent component.
     * @param suggestedFileName is short file name.
     * @return nsILocalFile is saved file.
     */
    public nsILocalFile showSaveDialogNamed(nsIDOMWindow parent,
                                            String suggestedFileName) {
        // Passes null for baseDir and filters, so no display directory or filters are set.
        return showSaveDialog(parent, null, suggestedFileName,
                null, null);
    }

}
