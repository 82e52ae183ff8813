/*
 * Shows a dialog with a progress bar and cancel button while a background task downloads
 * full-resolution copies of every image in an online album. doWork builds a fresh dialog, binds it
 * to the album, starts the Task, then packs and shows the dialog. The instance sits in a static
 * field that Task.done and the cancel handler use to hide and dispose it. Task records each
 * download as full-resolution in LoadImgThread's shared settings store and publishes its index and
 * name, which process applies to the bar and label on the event thread.
 */
package com.bridevik.swing.JFolderChooser;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

public class ShowProgressBar extends JDialog {
  Object m_album;
  String m_path;
  List<Object> m_images;
  int idxProgress = 0;
  String m_fname = new String("");
  JProgressBar m_progressBar = new JProgressBar();
  JLabel taskOutput;
  JButton m_btnCancel;
  MyShellFolder m_onlineShellAlbum;

  /**
   * Set by doWork before the task starts and set back to null after setVisible returns.
   */
  private static ShowProgressBar m_showProgressBar = null;
  private boolean m_bCancel;
  /**
   * Owner for every dialog created afterwards, so setParent must run before doWork to take effect.
   */
  private static Frame m_parent;
  private Task m_task;

  public static void setParent(Frame parent) {
    m_parent = parent;
  }

  /**
   * Only doWork creates instances; the dialog's widgets are built here, before setShellFolder
   * fills in the album.
   */
  private ShowProgressBar() {
    super(m_parent);
    m_progressBar.setMinimum(0);
    showProgressDlg();
  }

  public void setShellFolder(MyShellFolder onlineShellAlbum) {
    m_onlineShellAlbum = onlineShellAlbum;
    m_album = m_onlineShellAlbum.getOwnAlbum();
    m_path = m_onlineShellAlbum.getAlbumStoragePath();
    m_images = m_onlineShellAlbum.m_webImages;
    // The bar runs from 0 to the image count, so with 4 images the last published index, 4, fills
    // it.
    m_progressBar.setMaximum(m_images.size());
    m_progressBar.setValue(0);
    m_btnCancel.setEnabled(true);
  }

  /**
   * Each call builds a new dialog and starts its task before making it visible.
   */
  public static void doWork(MyShellFolder onlineShellAlbum) {
    if (m_showProgressBar == null) ;
    m_showProgressBar = null;
    m_showProgressBar = new ShowProgressBar();
    m_showProgressBar.setShellFolder(onlineShellAlbum);
    m_showProgressBar.loadFullResImages(); // start thread here
    m_showProgressBar.invalidate();
    m_showProgressBar.pack();
    m_showProgressBar.setVisible(true);
    m_showProgressBar = null;
  }

  /**
   * Synchronized so a reader on another thread sees the latest value.
   */
  synchronized void setProg(int prog) {
    idxProgress = prog;
  }

  public synchronized int getProg() {
    return idxProgress;
  }

  synchronized void setFname(String fname) {
    m_fname = fname;
  }

  public synchronized String getFname() {
    return m_fname;
  }

  // =====================================================
  final class ProgressUnit {
    int idx;
    String fname = null;

    public ProgressUnit(int i, String file_name) {
      idx = i;
      fname = file_name;
    }
  }

  final class Task extends SwingWorker<Void, ProgressUnit> {
    @Override
    public Void doInBackground() {
      int i = 0;
      Iterator<?> it = m_images.iterator();
      while (it.hasNext()) {
        // Counting before the cancel check makes the first image report 1 and the last report the
        // list size.
        i++; // progress start to count at index 1
        if (m_bCancel) break;

        Object image = it.next();
        String fname = m_onlineShellAlbum.m_onlineGalleryEntity.getImgPath(image, m_path);
        File file = new File(fname);
        Debug.brief_pause(50);

        // Unsupported files still publish, with an empty name, so the bar keeps advancing.
        if (!ImageTypes.SuportedImageFile(file)) {
          publish(new ProgressUnit(i, ""));
          continue;
        }
        publish(new ProgressUnit(i, file.getName()));
        boolean bToReset = false;
        if (file.exists()) {
          // Set for any existing file, but a file already recorded as full-resolution is not
          // deleted, so it is not downloaded and its size is not reset.
          bToReset = true; // need to be reset if we decide to download
          if (LoadImgThread.getImgInfo(file) != LoadImgThread.TYPE_FULLIMAGE) {
            file.delete(); // delete thumbnail
          }
        }
        if (!file.exists()) {
          if (m_onlineShellAlbum.m_onlineGalleryEntity.getImgFile(file, image)) {
            LoadImgThread.storeImgInfo(file, LoadImgThread.TYPE_FULLIMAGE);
            try {
              if (bToReset) Imaging.resetImageSize(file);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      } // while
      return null;
    } // doInBackground

    @Override
    public void done() {
      ShowProgressBar.m_showProgressBar.setVisible(false);
      ShowProgressBar.m_showProgressBar.dispose();
    }

    @Override
    protected void process(java.util.List<ProgressUnit> fileList) {
      Iterator<ProgressUnit> it = fileList.iterator();
      while (it.hasNext()) {
        ProgressUnit pUnit = it.next();
        m_progressBar.setValue(pUnit.idx);
        taskOutput.setText(pUnit.fname);
      }
    }
  } // end of internal task


  // =====================================================================
  public void loadFullResImages() {
    m_task = new Task();
    m_task.execute();
  }

  void showProgressDlg() {
    String title = new String(Messages.getString("OnlineGalleries.FullResImge"));
    this.setTitle(title);
    this.setMinimumSize(new Dimension(100, 50));
    this.setPreferredSize(new Dimension(400, 100));
    this.setLocationRelativeTo(m_parent);
    this.setLocation(new Point(400, 300));
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    m_progressBar.setValue(0);
    m_progressBar.setStringPainted(true);
    taskOutput = new JLabel();

    // Create Cancel button.
    m_btnCancel = new JButton("Cancel");
    m_btnCancel.addActionListener(new ActionListener() {
      // The cancel flag is checked at the start of each image and cancel(true) interrupts the
      // worker; the handler then polls every 50 ms until the task is done before hiding the
      // dialog.
      public void actionPerformed(ActionEvent e) {
        m_btnCancel.setEnabled(false);
        m_bCancel = true;
        m_task.cancel(true);

        while (true != m_task.isDone()) {
          Debug.brief_pause(50);
        }
        ShowProgressBar.m_showProgressBar.setVisible(false);
        ShowProgressBar.m_showProgressBar.dispose();
      }
    });

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
    panel.add(taskOutput);
    panel.add(m_progressBar);
    panel.add(m_btnCancel);

    getContentPane().add(panel);

    // Modality is set through the platform porting helper rather than directly on the dialog.
    Porting.getPortingVM().dialogSetModalityTypeDefault(this); // go with default
  }


}
