package com.teamdev.jxbrowser1.impl.awt.util;

import com.teamdev.xpcom.ProxyManager;

import java.io.File;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.xpcom.Mozilla;

/**
 * Wrapper to provide Java - XPCom file/folder choose dialogs
 */
public class FilePicker {
  public enum DialogMode {
    OPEN((short) 0),
    SAVE((short) 1),
    SELECT_FOLDER((short) 2);

    private final short code;

    public static DialogMode[] copyValues() {
      return DialogMode.values().clone();
    }

    public static DialogMode parse(final String name) {
      return Enum.valueOf(DialogMode.class, name);
    }

    private DialogMode(short code) {
      this.code = code;
    }
  }

  /**
   * Declaration order must match the values nsIFilePicker.show() returns, because show() indexes
   * values() with that result: 0 is OK, 1 is CANCEL and 2 is Replase.
   */
  public enum ResultCode {
    OK((short) 0),
    CANCEL((short) 1),
    Replase((short) 2);

    private final short code;

    public static ResultCode[] copyValues() {
      return ResultCode.values().clone();
    }

    public static ResultCode parse(final String name) {
      return Enum.valueOf(ResultCode.class, name);
    }

    private ResultCode(short code) {
      this.code = code;
    }
  }

  public enum FileFilter {
    ALL(nsIFilePicker.filterAll),
    HTML(nsIFilePicker.filterHTML),
    TEXT(nsIFilePicker.filterText),
    XML(nsIFilePicker.filterXML),
    IMAGES(nsIFilePicker.filterImages);
    private final int flag;

    public static FileFilter[] copyValues() {
      return FileFilter.values().clone();
    }

    public static FileFilter parse(final String name) {
      return Enum.valueOf(FileFilter.class, name);
    }

    private FileFilter(int flag) {
      this.flag = flag;
    }
  }


  private static final String CONTRACT_ID = "@mozilla.org/filepicker;1";
  private final nsIFilePicker picker;

  /**
   * @param parent       the parent window to use
   * @param title        the dialog title
   * @param mode         the dialog mode (save/open/select folder)
   * @param initialDir   The initial directory for the dialog. If it is
   *                     <code>null</code> or does not exist, the current directory is used.
   * @param defaultString The initial filename for the dialog (if
   *                     it needs one)
   * @param filters      File inputs/output filter for the dialog
   * @param defaultFilterIndex index of an initial filter that is highlighted when the dialog is shown
   */
  public FilePicker(nsIDOMWindow parent,
                    String title,
                    DialogMode mode,
                    File initialDir,
                    String defaultString,
                    FileFilter[] filters,
                    int defaultFilterIndex) {

    nsILocalFile localInitialDir;
    // A null or missing directory becomes new File(""), whose canonical path is the current
    // working directory.
    if (null == initialDir || !initialDir.exists()) {
      localInitialDir = null;
      initialDir = new File("");
    }
    picker = ProxyManager.getInstance().getProxiedService(CONTRACT_ID, nsIFilePicker.class);
    // The mode's code becomes the picker's init mode.
    picker.init(parent, title, mode.code);

    Mozilla mozilla = Mozilla.getInstance();
    nsILocalFile localFile;
    // Any failure in resolving the path or creating the local file is rethrown as an unchecked
    // exception.
    try {
      localFile = mozilla.newLocalFile(initialDir.getCanonicalPath(), false);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    picker.setDisplayDirectory(localFile);
    picker.setDefaultString(defaultString);
    // Filters are OR-ed into one mask, so an empty array appends a mask of 0. A null array throws
    // NullPointerException in the loop.
    int filterMask = 0;
    for (FileFilter filter : filters) {
      filterMask |= filter.flag;
    }
    
    picker.appendFilters(filterMask);
    picker.setFilterIndex(defaultFilterIndex + 1);
  }

  /**
   * @return The selected local file
   */
  public nsILocalFile getLocalFile() {
    return picker.getFile();
  }

  /**
   * @return The selected file
   */
  public File  getFile() {
    nsILocalFile localFile = picker.getFile();
    return new File(localFile.getPath());
  }

  /**
   * @return The URL of the selected file
   */
  public nsIURI getFileURL() {
    return picker.getFileURL();
  }

  /**
   * Shows the dialog
   *
   * @return a ResultCode describing how the dialog was closed
   */
  public ResultCode show() {
    ResultCode[] resultCodes = ResultCode.copyValues();
    // A return value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    return resultCodes[picker.show()];
  }
}
