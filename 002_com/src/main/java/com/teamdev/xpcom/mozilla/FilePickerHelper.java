package com.teamdev.xpcom.mozilla;

import com.teamdev.xpcom.XPCOMManager;

import java.io.File;
import java.util.Set;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

/**
 * The <code>FilePickerHelper</code> class is used
 * to display dialogs intended to select or save files
 * in a certain directory.
 */
public class FilePickerHelper {

  private static final String FILE_PICKER_CONTRACT_ID = "@mozilla.org/filepicker;1";
  /**
   * One picker is kept per helper, and every show call re-runs init on it through configureDialog.
   */
  private final nsIFilePicker filePicker;
  private final XPCOMManager xpcomManager = XPCOMManager.getInstance();

  public FilePickerHelper() {
    filePicker = xpcomManager.newComponent(FILE_PICKER_CONTRACT_ID, nsIFilePicker.class);
  }

  private void configureDialog(final short mode, final nsIDOMWindow window, final String title,
                               final String defaultString, final File baseDir, final Set<FileFilter> filters) {
    // init is called before any other setting is applied to the picker.
    filePicker.init(window, title, mode);

    if (null != baseDir) {
      // A baseDir that is not an existing directory is rejected before the picker is touched. A
      // null baseDir leaves the picker's default directory.
      if (!baseDir.isDirectory()) {
        throw new IllegalArgumentException("baseDir must be a directory");
      }
      final nsILocalFile displayDirectory = Mozilla.getInstance().newLocalFile(baseDir.getPath(), true);
      filePicker.setDisplayDirectory(displayDirectory);
    }

    if (null != defaultString) {
      filePicker.setDefaultString(defaultString);
    }

    if (null != filters) {
      for (FileFilter filter : filters) {
        StringBuilder builder = new StringBuilder();
        // Each extension is followed by " ;", in set iteration order. For example, {"*.txt",
        // "*.log"} gives "*.txt ;*.log ;".
        for (String extension : filter.getExtentions()) {
          builder.append(extension).append(" ;");
        }
        filePicker.appendFilter(filter.getName(), builder.toString());
      }
    }
  }

  /**
   * Displays a modal dialog for file chooser allowing
   * the user to select the file to open.
   *
   * @param window        parent window for the dialog or null for top level windows
   * @param title         the title for the dialog
   * @param defaultString the initial file name, or null if none
   * @param baseDir       directory for initial file location, or null for default
   * @param filters       a set of file filters, or null
   * @return local file pointed to selected file or null if user
   *         has not selected any file
   */

  public nsILocalFile showOpenFileDialog(final nsIDOMWindow window, final String title,
                                         final String defaultString, final File baseDir, final Set<FileFilter> filters) {
    // A null title is replaced by a default title. A null defaultString or null filters leave the
    // picker's own defaults.
    configureDialog(nsIFilePicker.modeOpen, window, (null == title) ? "Open file..." : title,
            defaultString, baseDir, filters);
    short result = filePicker.show();
    // Only returnOK (0) yields a file; cancel or any other result gives null.
    if (0 == result) {
      return filePicker.getFile();
    } else {
      return null;
    }
  }

  /**
   * Displays a modal dialog for a file chooser allowing
   * the user to select the file to save.
   *
   * @param window        parent window for the dialog or null for top level windows
   * @param title         the title for the dialog
   * @param defaultString the initial file name, or null if none
   * @param baseDir       directory for initial file location, or null for default
   * @param filters       a set of file filters, or null
   * @return local file pointed to selected file or null if user
   *         has not selected any file
   */
  public nsILocalFile showSaveFileDialog(final nsIDOMWindow window, final String title,
                                         final String defaultString, final File baseDir, final Set<FileFilter> filters) {
    configureDialog(nsIFilePicker.modeSave, window, (null == title) ? "Save file as..." : title,
            defaultString, baseDir, filters);
    short result = filePicker.show();
    // returnReplace (2), where the user confirmed overwriting an existing file, also counts as a
    // selection.
    if (0 == result || 2 == result) {
      return filePicker.getFile();
    } else {
      return null;
    }
  }

  /**
   * Displays a modal dialog for a file chooser allowing
   * the user to select the file to save without any
   * extra filters and other options.
   *
   * @param window        parent window for the dialog or null for top level windows
   * @param defaultString the initial file name, or null if none
   * @return local file pointed to selected file or null if user
   *         has not selected any file
   */
  public nsILocalFile showSaveFileDialog(nsIDOMWindow window, String defaultString) {
    // Passes null for title, base directory and filters, so the default title and directory apply
    // and no filters are added.
    return showSaveFileDialog(window, null, defaultString, null, null);
  }

}
