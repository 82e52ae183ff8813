/*
 * Shows a dialog around a JMultiFilePane so the user can pick several files, with an OK button, an
 * optional second OK button and a Cancel button. The static factoryMethod overloads build the
 * dialog, preload a selection and call setDialogInfo. The selectFiles overloads then call
 * setVisible and read the status and selection once that call returns. Every read and write of the
 * selection goes through the one pane made in the constructor. doOk enforces optional minimum and
 * maximum counts by asking the user to confirm a count outside the range.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JFolderChooser.ShowProgressBar;
import com.bridevik.swing.JFolderChooser.onlinesources.OnlineGalleryEntity;
import com.bridevik.swing.JFolderChooser.onlinesources.OnlineShellAlbum;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Hooks into MyBaseDialog by overriding doOk and closeActionPerformed, so the base dialog's OK and
 * close handling run this class's count check and pane shutdown.
 */
public class JMultiFileChooser extends MyBaseDialog {

    final JMultiFilePane pane;
    
    /** min number of images (-1 if not valid) */
    int minImages = -1;

    /** max number of images (-1 if not valid) */
	int maxImages = -1;
    
    /** title passed to the file pane */
    String _title = "";

    /** Default image file filter */
    MyFileFilter[] filter = { ImageTypes.GetDefaultImageFileFilter() };

    /**
     * Uses the image-target constructor with the tool pane shown and an empty title.
     */
    protected JMultiFileChooser(Frame parent, File dir, int imageTarget, int min, int max) {
        this(parent, dir, imageTarget, min, max, true);
    }

    protected JMultiFileChooser(Frame parent, File dir, int imageTarget, int min, int max, boolean bShowToolPane) {
        this(parent, dir, imageTarget, min, max, bShowToolPane, "");
    }

    protected JMultiFileChooser(Frame parent, File dir, int imageTarget, int min, int max,
        boolean bShowToolPane, String title) {
        super(parent);
        _title = title;
        minImages = min;
        maxImages = max;
        // _title has to be set before this call, because makeFilePane passes _title to the pane it
        // creates.
        pane = makeFilePane(dir, imageTarget, bShowToolPane);
        ShowProgressBar.setParent(parent);
        // A null second label means makeButtons adds only OK and Cancel.
        layoutComponents(pane, makeButtons(com.bridevik.Messages.getString("OK"), null, Messages.getString("Cancel")));
    }

    protected JMultiFileChooser(Frame parent, File dir, String firstOK, String secondOK, int min, int max) {
        this(parent, dir, firstOK, secondOK, min, max, "");
    }

    protected JMultiFileChooser(Frame parent, File dir, String firstOK, String secondOK, int min, int max, String title) {
        super(parent);
        _title = title;
        minImages = min;
        maxImages = max;
        // This form has no image target, so it passes -1 and keeps the tool pane shown.
        pane = makeFilePane(dir, -1);
        ShowProgressBar.setParent(parent);
        layoutComponents(pane, makeButtons(firstOK, secondOK, Messages.getString("Cancel")));
    }

    /**
     * Nests the panels as gradient background, then transparent panel, then a BorderLayout panel
     * with the file pane in the centre and the buttons along the bottom. It then sizes the window
     * from the screen bounds.
     */
    private void layoutComponents(final JMultiFilePane pane, JPanel buttons) {

        // Gallery entries are reset only when PrivateLabelManager reports a store system.
        if (PrivateLabelManager.inStoreSystem()) {
            OnlineGalleryEntity.resetGalleryEntries( );
        }
        
        TransparentBackground bgP;

        String fileManagerGrdImageName = "desktopFilechooser.jpg";
        GradientBackground gb = new GradientBackground(1, fileManagerGrdImageName);

        // add gradiant panel
        bgP = new TransparentBackground();
        gb.add(bgP);
        getContentPane().add(gb);

        JPanel mainPanel = JFactory.newJPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new BorderLayout(5, 5));
        bgP.add(mainPanel);

        mainPanel.add(buttons, BorderLayout.SOUTH);
        mainPanel.add(pane, BorderLayout.CENTER);

        // On each resize of the dialog, the pane's current size is passed to parentResized, and
        // validate lays the dialog out again.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                pane.parentResized(pane.getSize());
                validate();
            }
        });

        pack();
        validate();
        
		java.awt.GraphicsEnvironment fGraphicsEnvironment = 
			java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
		java.awt.Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
		// The size set here replaces the size from pack, leaving 144 pixels off each dimension.
		// For example, maximum bounds of 1920x1040 give 1776x896.
		setSize(gcr.width - 144, gcr.height - 144);
		setPreferredSize(new Dimension(gcr.width - 144, gcr.height - 144));

        // 72 is half of the 144 taken off each dimension.
        SwingTools.centerOnScreen(this, 72);

    }

    private JMultiFilePane makeFilePane(File dir, int imageTarget) {
        return makeFilePane(dir, imageTarget, true);
    }

    private JMultiFilePane makeFilePane(File dir, int imageTarget, boolean bShowToolPane) {
        // A null dir falls back to MyJFileChooser's default directory, so callers may pass null.
        JMultiFilePane result = BridevikUtils.getUISettings().getJMultiFilePane(
            (dir == null) ? MyJFileChooser.getDefautDirectory() : dir,
            false,
            bShowToolPane,
            0,
            imageTarget,
            _title);
        
        result.setOpaque(false);
        return result;
    }

    private JPanel makeButtons(String firstOK, String secondOK, String cancel) {

        Porting.getPortingUI().getUISettings();

        JPanel buttons = JFactory.newJPanel();
        buttons.setOpaque(true);
        buttons.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
        JButton cancelButton = JFactory.newJButton(cancel, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });

        JButton okButton = JFactory.newJButton(firstOK, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk();
            }
        });

        JButton ok2Button = null;
        // A second OK button is made only for a non-null, non-empty label, and its handler calls
        // doOk2.
        if (secondOK != null && secondOK.length() != 0) {
            ok2Button = JFactory.newJButton(secondOK, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOk2();
                }
            });
        }

        // On Mac, Cancel comes first and the OK buttons follow. On other platforms, the OK buttons
        // come first and Cancel comes last.
        if (Porting.getPorting().getPlatform() == Porting.kMac) {
            buttons.add(cancelButton);
            buttons.add(okButton);
            if (ok2Button != null) {
                buttons.add(ok2Button);
            }
        } else {
            buttons.add(okButton);
            if (ok2Button != null) {
                buttons.add(ok2Button);
            }
            buttons.add(cancelButton);
        }

        return buttons;
    }

    @Override
    protected void closeActionPerformed(int status) {
        // The pane is told it is about to close before the base dialog handles the close.
        pane.aboutToClose();
        super.closeActionPerformed(status);
    }

    public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir) {
        // Passing -1 for min and max turns off the count check in doOk.
        return factoryMethod(parent, title, dir, -1, -1, -1);
    }

    public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir, int imageTarget, int min, int max, File[] selectedFiles) {
        return factoryMethod(parent, title, dir, imageTarget, min, max, selectedFiles, true);
    }

    public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir, int imageTarget, int min, 
        int max, File[] selectedFiles, boolean bShowToolPane) {
        // The order is: construct the dialog, preload the selection into the pane, then apply the
        // title and dialog flags.
        JMultiFileChooser chooser = new JMultiFileChooser(parent, dir, imageTarget, min, max, bShowToolPane, title);
        chooser.setSelectedFileList(selectedFiles);
        chooser.setDialogInfo(title, true, true);
        return chooser;
    }

    public static JMultiFileChooser factoryMethod(
            Frame parent, String title, String firstOK, String secondOK, 
            File dir, int min, int max, File[] selectedFiles) {
    	JMultiFileChooser chooser = new JMultiFileChooser(parent, dir, firstOK, secondOK, min, max, title);
        chooser.setSelectedFileList(selectedFiles);
        chooser.setDialogInfo(title, true, true);
        return chooser;
    }

    public static JMultiFileChooser factoryMethod(Frame parent, String title, File dir, int imageTarget, int min, int max) {
        // A null selection is allowed, because setSelectedFileList treats null as an empty list.
        return factoryMethod(parent, title, dir, imageTarget, min, max, null);
    }

    public static File[] selectFiles(Frame parent, String msg, File dir) {
        return selectFiles(parent, msg, dir, -1, -1, -1);
    }

    public static File[] selectFiles(Frame parent, String msg, File dir, int imageTarget, int min, int max) {
        return selectFiles(parent, msg, dir, imageTarget, min, max, null);
    }

    public static File[] selectFiles(Frame parent, String msg, File dir, int imageTarget, int min, int max, File[] selectedFiles) {
        // A null msg is replaced by the "SelectFile" message as the title.
        JMultiFileChooser chooser =
            factoryMethod(
                parent,
                msg == null ? Messages.getString("SelectFile") : msg,
                dir,
                imageTarget,
                min,
                max,
                selectedFiles);
        chooser.setVisible(true);
        // Returns null for any status other than kOkay. It also returns null when OK was chosen
        // with nothing selected, because getFileList returns null for an empty selection.
        return (chooser.getStatus() == kOkay) ? chooser.getFileList() : null;
    }

    /**
     * This is an inner, non-static class, so it is created with chooser.new in selectFiles. files
     * is null unless the status was kOkay or kOkay2.
     */
    public class FilesAndStatus {
        public File[] files = null;
        public int status = -1;
        public FilesAndStatus(File[] files, int status) {
            this.files = files;
            this.status = status;
        }
    }
    
    public static FilesAndStatus selectFiles(Frame parent, String title, File dir,
        String firstOK, String secondOK, int min, int max, File[] selectedFiles) {
        JMultiFileChooser chooser =
            factoryMethod(
                parent,
                title == null ? Messages.getString("SelectFile") : title,
                firstOK,
                secondOK,
                dir,
                min,
                max,
                selectedFiles);
        chooser.setVisible(true);
        // Either OK button yields the selection. Any other status gives null files but still
        // returns the status.
        File[] files = (chooser.getStatus() == kOkay || chooser.getStatus() == kOkay2)
            ? chooser.getFileList() : null;
        return chooser.new FilesAndStatus(files, chooser.getStatus());
    }

    @Override
    public boolean doOk() {
        // The range is inclusive. For example, with min 3 and max 5, selecting 2 or 6 files opens
        // the confirmation, while 3, 4 or 5 go through.
        if (minImages >= 0 && maxImages >= 0 &&
        	(pane.getSelectedFiles().size() < minImages || pane.getSelectedFiles().size() > maxImages)) {
            Object[] params = new Object[] {
                new Integer(pane.getSelectedFiles().size()),
                new Integer(minImages),
                new Integer(maxImages)
            };
            int lineWidth = 80;
            String msg =
                Messages.getString("JMultiFileChooser.YouSelected", params)
                + newline + newline
        		+ ((minImages == maxImages) ?
        		    Messages.getWrappedString("JMultiFileChooser.ProjectAllowsNumber", params, lineWidth) :
					Messages.getWrappedString("JMultiFileChooser.ProjectAllowsMinMax", params, lineWidth)) 
				+ " " + Messages.getWrappedString("JMultiFileChooser.SelectMore1", lineWidth)
				+ newline + newline + Messages.getWrappedString("JMultiFileChooser.SelectMore2", lineWidth) 
				+ newline + newline +  Messages.getWrappedString("JMultiFileChooser.SelectMore3") + newline
				+ newline;
           
            // A result of 1 accepts the out-of-range selection through super.doOk. Any other
            // result returns false without calling super.doOk. This accepting path skips the
            // chkImgeListFullRes call made in the other branch.
            if (SwingTools.showConfirmDialog(
                    this,
                    msg,
                    Messages.getString("JMultiFileChooser.ImageCount"),
                    0) == 1) {
                return super.doOk();
            }
            return false;
        }
        else {
            
    		java.util.List<File> files = pane.getSelectedFiles();
    		// When the count is in range or unchecked, the selected list is passed to
    		// chkImgeListFullRes with this dialog before the base OK handling runs.
    		OnlineShellAlbum.chkImgeListFullRes(this,files);
            
            return super.doOk();
            
        }
    }

    public void setSelectedFileList(File[] files) {
        // Null entries are dropped and the order is kept, so {a, null, b} becomes [a, b]. A null
        // or empty array clears the pane's selection to an empty list.
        ArrayList<File> list = new ArrayList<File>(100 + (files == null ? 0 : files.length));
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    list.add(files[i]);
                }
            }
        }
        pane.setSelectedFiles(list);
    }

    public File[] getFileList() {
        List<File> files = pane.getSelectedFiles();
        File[] result = null;
        // An empty selection gives null rather than a zero-length array, and callers such as
        // selectFiles pass that null on.
        if (files.size() > 0) {
            result = new File[files.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = files.get(i);
            }
        }
        return result;
    }

	public JMultiFilePane getPane( ) {
		return pane;
	}

}
