/*
 * Sets up the image browser around JImageListPanel: a vertical toolbar with single selection,
 * automatic rotation and the add-image button removed. A shared label with the loading message is
 * passed to the superclass. Progress of long operations is shown in the main window's status bar.
 * initProgress must run before reportProgress, and stopProgress hides the bar again.
 */
package com.bridevik.photobook.ui;

import com.bridevik.Messages;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.ui.Defaults;
import com.bridevik.utils.BridevikUtils;

import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/** Class for the image browser on the right side of the project editor panel. */
public class BrowseImagePanel extends JImageListPanel {
  private MainWindow window = null;

  /**
   * Static, so every instance shares the same loading label, styled once in the static block
   * below.
   */
  private static JLabel label = new JLabel();

  /** Set the load text for the panel */
  static {
    label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    label.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
    label.setFont(new Font("SansSerif", Font.PLAIN, 18));
    label.setText(Messages.getString("IMAGE_BROWSER_LOAD"));
  }

  public BrowseImagePanel(
      MainWindow window, TransparencyLevel transparencyLevel) {
    // Starts with an empty file list and a check mark image from the resource directory, with
    // browsing enabled.
    this(
        new Vector(),
        new File(BridevikUtils.getEitherResourceDir(null), "asterisk.png")
            .getAbsolutePath(),
        true,
        transparencyLevel);
    this.window = window;
    // configure ran inside the chained constructor before window was set, so the parent frame is
    // set here again with the real window.
    setParentFrame(window);
  }

  public BrowseImagePanel(MainWindow window) {
    this(window, TransparencyLevel.FULL_TRANSPARENCY);
  }

  public BrowseImagePanel(
      List fileList,
      String checkBoxMark,
      boolean enableBrowse,
      TransparencyLevel transparencyLevel) {
    super(fileList, checkBoxMark, enableBrowse, false, 1, false, label, true, transparencyLevel);
    // Make a default location for images.

    dataDir = new File(ContentDef.getUserDataRoot());

    configure();
  }

  StatusBar status;
  JProgressBar progress;

  @Override
  protected void initProgress(int max) {
    // Looks up the status bar each time and keeps it and its bar in fields that reportProgress and
    // stopProgress read.
    status = window.getUIContext().getStatusBar();
    progress = status.getProgressBar();
    // The bar runs from -1 to max; reportProgress shows the current value as the bar text, for
    // example "7".
    progress.setMinimum(-1);
    progress.setMaximum(max);
    progress.setStringPainted(true);
    status.displayProgressBar();
  }

  @Override
  protected void reportProgress(int i) {
    progress.setValue(i);
    progress.setString("" + i);
  }

  @Override
  protected void stopProgress() {
    status.hideProgressBar();
  }

  public Vector getFiles() {
    return getList();
  }

  public void resetList() {
    clearFileList();
  }

  private void configure() {
    fDataList.setSelectionBackground(Defaults.getDefaultElementBorderColor());
    setBorder(null);

    setToolbarOrientation(JToolBar.VERTICAL);
    toolBar.setLayout(new GridLayout(0, 1, 0, 0));
    getToolBar().setRollover(true);
    setSelectionModel(ListSelectionModel.SINGLE_SELECTION);
    configureButtons();
    autoRotate = true;
  }

  private void configureButtons() {
    setParentFrame(window);
    configureButtons(ApplicationSupport.getResourceFolder());
  }

  /**
   * For Image Browser panel, add image is not used, so remove it
   *
   * @param resourceFolder
   */
  @Override
  public void configureButtons(File resourceFolder) {
    super.configureButtons(resourceFolder);
    // The superclass builds the full button set first, and only then is the add-image button taken
    // off the toolbar.
    toolBar.remove(addImage);
  }
}
