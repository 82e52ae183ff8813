/*
 * Shows image files as a scrolling grid or strip of thumbnails that the user fills from file
 * choosers, a recursive folder scan or drag and drop, and from which selected files can be dragged
 * out again. Every incoming collection goes through addList, which queues the files in
 * loadingFileList and drains the queue with a single background SwingWorker; that worker adds each
 * file on the event thread through addFile, and its done() rebuilds the filtered model and swaps
 * the placeholder message for the list. Two models are kept: fListModel holds every accepted file
 * and fOnlyNonUsedListModel holds only those not in fActiveImageList, and the hide-used controls
 * switch the JList between them. Mouse movement over cells drives a delayed floating zoom
 * thumbnail and edge auto-scrolling, each run by its own Swing Timer.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.glassPanes.HelpMessageGlassPane;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.swing.multifilechooser.JFileTree;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.swing.progress.LoadingprogressIndicator;
import com.bridevik.ui.MyCursor;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingworker.SwingWorker;

/**
 * The only state shared with the background loader is loadingFileList, guarded by its own monitor,
 * and the volatile loadingWorker; everything else is read and written on the event thread.
 */
public class JImageListPanel extends TransparentBackground {
    public static final long serialVersionUID = 290348234953L;

    /**
     * Every MyImageView cell returns this 72x72 size as its minimum, maximum and preferred size,
     * so all cells lay out at the same size before the renderer's borders are added.
     */
    public final static Dimension screenSize = new Dimension(72, 72);
    /**
     * Three cells across less 12 pixels: 72 * 3 - 12 = 204, so the zoom view starts at 204x204.
     * The field is static, so setZoomViewSize on any panel changes it for all of them.
     */
    public static Dimension zoomViewSize = new Dimension(screenSize.width * 3 - 12, screenSize.height * 3 - 12);

    public final static boolean kViewAsImages = true;
    public final static boolean kIncludeImportFile = false;

    /**
     * When true, the renderer wraps each cell in a 1-pixel darkest-gray line border on a dark
     * background and MyImageView draws a white frame; when false, cells get a 2-pixel inset and a
     * highlight border only while selected.
     */
    protected boolean kFilmStripeView = false;
    /**
     * Set to true when the toolbar is moved to the west side; it is passed to FloatingThumbnail
     * when the zoom view is created or moved.
     */
    protected boolean horizontalList = false;

    protected JList fDataList;
    /**
     * Holds every accepted file and is the source for getList, deleteSelected and stripUsed.
     */
    DefaultListModel fListModel;
    /**
     * Derived copy of fListModel without the files in fActiveImageList; only stripUsed refills it.
     */
    DefaultListModel fOnlyNonUsedListModel;

    protected JToolBar toolBar;
    private JPanel topPanel;
    protected JButton addImage;
    protected JButton addImages;
    protected JButton addFolder;
    protected JScrollPane scrollingList;
    protected JPanel display;

    protected JLabel message = null;
    /**
     * True while display holds scrollingList and false while it holds message. Each swap checks
     * and flips it, so the two components are never added to display at the same time.
     */
    protected boolean isListDisplayed;
    /**
     * Owner for the choosers and dialogs; the constructor sets it to this panel and setParentFrame
     * replaces it.
     */
    private Component parent;
    protected boolean autoRotate = false;
    /**
     * filter[0] is passed as the default filter of the single-file chooser, so a replacement array
     * given to setFileFilter must not be empty.
     */
    MyFileFilter[] filter = {ImageTypes.GetDefaultImageFileFilter()};

    /**
     * Files counted as used: paintOver draws the check mark on them and stripUsed leaves them out
     * of the filtered model. Null means no file counts as used.
     */
    List fActiveImageList = null;

    /**
     * Drawn in the bottom-right corner of used thumbnails; it stays null when no path is given or
     * loading it throws, and then no mark is drawn.
     */
    private Image fCheckboxMark = null;

    protected JCheckBox hideUsed = null;
    /**
     * This toggle is placed on the toolbar only by configureButtons.
     */
    final JToggleButton hideImages = new JToggleButton();

    /**
     * Passed as the second argument to BridevikUtils.owns in addFile, so files for which that
     * check is true are never listed.
     */
    protected File dataDir = BridevikUtils.getAppRootFolder();
    protected PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
    /**
     * Kept in a field so that FloatingThumbnail can be given the same gesture listener and start
     * drags that carry this list's selection.
     */
    DragGestureListener dgListener;

    /**
     * Each shorter constructor ends in the nine-argument one; the defaults filled in along the
     * chain are an empty Vector, no mark image, no browse toolbar, horizontal wrap, hide-used
     * allowed, default button styling, no message, no zoom view and medium transparency.
     */
    public JImageListPanel() {
        this(new Vector(), null, false);
    }

    public JImageListPanel(String checkBoxMark) {
        this(new Vector(), checkBoxMark, false);
    }

    public JImageListPanel(String checkBoxMark, boolean enableBrowse) {
        this(new Vector(), checkBoxMark, enableBrowse);
    }

    public JImageListPanel(List fileList) {
        this(fileList, null, false);
    }

    public JImageListPanel(List fileList, String checkBoxMark, boolean enableBrowse) {
        this(fileList, checkBoxMark, enableBrowse, true, JList.HORIZONTAL_WRAP);
    }

    public JImageListPanel(List fileList, String checkBoxMark, boolean enableBrowse, boolean allowHideUsed, int wrapType) {
        this(fileList, checkBoxMark, enableBrowse, allowHideUsed, wrapType, true, null);
    }

    public JImageListPanel(List fileList, String checkBoxMark, boolean enableBrowse, boolean allowHideUsed, int wrapType, boolean defaultButtons, JLabel message) {
        this(fileList, checkBoxMark, enableBrowse, allowHideUsed, wrapType, defaultButtons, message, false, TransparencyLevel.MEDIUM_TRANSPARENCY);
    }

    public JImageListPanel(List fileList, String checkBoxMark, boolean enableBrowse, boolean allowHideUsed, int wrapType,
                           boolean defaultButtons, JLabel message, boolean supportZoomView) {
        this(fileList, checkBoxMark, enableBrowse, allowHideUsed, wrapType, defaultButtons, message, supportZoomView, TransparencyLevel.MEDIUM_TRANSPARENCY);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void setImagePanelBorder() {
        setBorder(new EmptyBorder(2, 2, 2, 2));
    }

    public JImageListPanel(List fileList, String checkBoxMark, boolean enableBrowse, boolean allowHideUsed, int wrapType,
                           boolean defaultButtons, JLabel message, boolean supportZoomView, TransparencyLevel transparencyLevel) {
        // Dialogs are owned by this panel until setParentFrame supplies another component.
        parent = this;
        this.message = message;
        try {
            // A failure here only leaves fCheckboxMark null, which turns off the used-file mark.
            if (checkBoxMark != null) {
                fCheckboxMark = getToolkit().getImage(checkBoxMark);
            }
        } catch (Exception eee) {
            // not critical
        }

        setMinimumSize(new Dimension(72, 72));

        setImagePanelBorder();
        setLayout(new BorderLayout());

        fListModel = new DefaultListModel();
        fOnlyNonUsedListModel = new DefaultListModel();
        // addList only queues the files and starts the worker, so the models fill later on the
        // event thread and fListModel can still be empty when the constructor returns.
        addList(fileList);
        fDataList = JFactory.newJList();
        fDataList.putClientProperty("List.isFileList", Boolean.TRUE);
        BridevikUtils.getUISettings().fixImagesPanelComponent(fDataList);
        fDataList.setModel(fListModel);
        fDataList.setLayoutOrientation(wrapType);

        // With a wrapping layout orientation, a row count of -1 makes JList fit as many cells per
        // row (or per column) as the visible width (or height) allows.
        fDataList.setVisibleRowCount(-1);

        // A new MyImageView is built for each cell every time the list paints it; the index passed
        // in lets that view repaint only its own cell once its image arrives.
        fDataList.setCellRenderer(new ListCellRenderer() {
            private JComponent prepareImage(JList list, JComponent jc, boolean isSelected) {
                JComponent result;
                if (kFilmStripeView) {
                    result = SwingTools.wrapWithBorder(jc, BorderFactory.createLineBorder(us.getDarkestGrayColor(), 1));
                    result.setBackground(isSelected ? list.getSelectionBackground() : us.getDarkestGrayColor());
                } else {
                    result = SwingTools.wrapWithInset(jc, 2);
                    if (isSelected) {
                        result.setBorder(new CompoundBorder(BridevikUtils.getUISettings().getHighlightBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
                    } else {
                        result.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                    }
                }
                BridevikUtils.getUISettings().fixImagesPanelComponent(result);
                return result;
            }

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if (value != null && value instanceof File) {
                    MyImageView imageView = new MyImageView(fDataList, index, (File) value);
                    imageView.setOpaque(true);
                    imageView.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
                    imageView.setVerticalJust(SwingConstants.BOTTOM);
                    return prepareImage(list, imageView, isSelected);
                }
                // Any value that is not a File is shown as a plain Untitled label instead of a
                // thumbnail.
                return JFactory.newJLabel(Messages.getString("Untitled"));
            }

        });
        // With no prototype value, JList asks the renderer for the size of each cell instead of
        // assuming one fixed size.
        fDataList.setPrototypeCellValue(null);
        fDataList.setSelectionModel(new BrowsePanel.myDefaultListSelectionModel());
        fDataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Any key release first hides the zoom view; Backspace or Delete then removes the selected
        // files from fListModel.
        fDataList.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                hideLargeThumbnail();
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) {
                    deleteSelected();
                }
            }
        });

        fDataList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                thisMouseClicked(e);
            }

            public void mouseEntered(MouseEvent e) {
                thisMouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
                thisMouseExited(e);
            }
        });

        // Zoom thumbnails and edge auto-scrolling are both driven from mouseMoved, so without
        // supportZoomView neither one happens.
        if (supportZoomView) {
            fDataList.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    thisMouseMoved(e);
                }
            });
        }

        firePropertyChange("mouseClicked", 0, 1);

        topPanel = JFactory.newJPanel();
        topPanel.setLayout(new BorderLayout(0, 0));
        BridevikUtils.getUISettings().fixImagesPanelComponent(topPanel);

        // Without enableBrowse no toolbar or buttons are built, so toolBar, addImages, addFolder
        // and hideUsed stay null; configureButtons and removeAddImage need a panel built with
        // enableBrowse true.
        if (enableBrowse) {
            addImage = JFactory.newJButton(Messages.getString("JImageListPanel.AddPicture"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addImageButtonActionPerformed(e);
                }
            });
            Porting.getPorting().setToolbarButtonsRollOver(addImage);
            if (defaultButtons) {
                addImage.setMargin(new Insets(1, 1, 1, 1));
                Porting.getPorting().setButtonBackground(addImage, us.getLightColor());
            }

            addImages = JFactory.newJButton(Messages.getString("JImageListPanel.AddPictures"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addImagesButtonActionPerformed(e);
                }
            });
            Porting.getPorting().setToolbarButtonsRollOver(addImages);
            if (defaultButtons) {
                addImages.setMargin(new Insets(1, 1, 1, 1));
                Porting.getPorting().setButtonBackground(addImages, us.getLightColor());
            }

            addFolder = JFactory.newJButton(Messages.getString("JImageListPanel.AddFolder"), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addFolderButtonActionPerformed(e);
                }
            });
            Porting.getPorting().setToolbarButtonsRollOver(addFolder);
            if (defaultButtons) {
                addFolder.setMargin(new Insets(1, 1, 1, 1));
                Porting.getPorting().setButtonBackground(addFolder, us.getLightColor());
            }

            hideUsed = JFactory.newJCheckBox(Messages.getString("JImageListPanel.HideUsedFiles"));
            hideUsed.setSelected(false);
            // This is the first action listener on hideUsed; the hideImages toggle in
            // configureButtons calls listeners[0] directly and relies on that order.
            hideUsed.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hideUsedFilesActionPerformed(e);
                }
            });
            hideUsed.setHorizontalAlignment(SwingConstants.CENTER);

            // The toolbar keeps its default layout for horizontal wrap; for other orientations it
            // uses a leading FlowLayout with 1-pixel gaps.
            boolean isHorizontalWrap = wrapType == JList.HORIZONTAL_WRAP;

            toolBar = JFactory.newJToolBar();
            toolBar.setOpaque(true);
            toolBar.setBackground(us.getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), transparencyLevel));

            if (!isHorizontalWrap) {
                toolBar.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 1));
            }

            toolBar.setFloatable(false);
            toolBar.setRollover(true);
            // addImage is created above but not placed on the toolbar here; only addImages,
            // addFolder and, if allowHideUsed, hideUsed are added.
            toolBar.add(addImages);
            toolBar.add(addFolder);
            if (allowHideUsed) {
                toolBar.add(hideUsed);
            }
            topPanel.add(toolBar, BorderLayout.NORTH);
        }

        scrollingList = new JScrollPane(fDataList);
        scrollingList.setOpaque(true);

        scrollingList.setBackground(us.getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), transparencyLevel));
        // A non-opaque viewport lets the translucent background colour set on scrollingList show
        // behind the cells.
        scrollingList.getViewport().setOpaque(false);

        scrollingList.setBorder(null);
        // The scroll bar across the wrap direction is always shown, so the visible width, and with
        // it the number of cells per row, does not change when the bar would come and go.
        if (wrapType == JList.HORIZONTAL_WRAP) {
            scrollingList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollingList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        } else {
            scrollingList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            scrollingList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        }

        display = JFactory.newJPanel();
        display.setLayout(new BorderLayout());
        BridevikUtils.getUISettings().fixImagesPanelComponent(display);
        // The message is shown instead of the list only when one was given and the starting list
        // is empty; done() or addFile later swaps the list back in.
        if (message != null && fileList.isEmpty()) {
            display.add(message, BorderLayout.CENTER);
            isListDisplayed = false;
        } else {
            display.add(scrollingList, BorderLayout.CENTER);
            isListDisplayed = true;
        }

        topPanel.add(display);
        add(topPanel);

        // dragOver accepts copy or move, so drags offering either action are let through, and
        // every drop is handed to dropAction.
        new DropTarget(fDataList, DnDConstants.ACTION_COPY, new DropTargetListener() {
            public void dragEnter(DropTargetDragEvent evt) {
            }

            public void dragOver(DropTargetDragEvent evt) {
                evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }

            public void dragExit(DropTargetEvent evt) {
            }

            public void dropActionChanged(DropTargetDragEvent evt) {
            }

            public void drop(DropTargetDropEvent evt) {
                dropAction(evt);
            }
        });

        DragSource dragSource = DragSource.getDefaultDragSource();
        // The move cursor is set on entering, moving over and changing the action during a drag
        // started from this list.
        final DragSourceListener dsListener = new DragSourceListener() {
            public void dragDropEnd(DragSourceDropEvent dsde) {
            }

            public void dragEnter(DragSourceDragEvent dsde) {
                dsde.getDragSourceContext().setCursor(MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor());
            }

            public void dragExit(DragSourceEvent dse) {
            }

            public void dragOver(DragSourceDragEvent dsde) {
                dsde.getDragSourceContext().setCursor(MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor());
            }

            public void dropActionChanged(DragSourceDragEvent dsde) {
                dsde.getDragSourceContext().setCursor(MyCursor.getCursor(Cursor.MOVE_CURSOR).getCursor());
            }
        };
        dgListener = new DragGestureListener() {

            public void dragGestureRecognized(DragGestureEvent dge) {
                // Stops any pending zoom timer and, if a zoom view is showing, selects its cell so
                // the drag carries the image under the floating thumbnail.
                drageStarting();

                // The selection is copied into a new Vector when the gesture is recognized, so
                // changing the selection during the drag does not change the data that is dropped.
                final Object[] values = fDataList.getSelectedValues();
                final List fileList = new Vector();

                for (int i = 0; i < values.length; i++) {
                    fileList.add(values[i]);
                }
                final DragSourceListener localdsListener = dsListener;

                dragSource.startDrag(dge, DragSource.DefaultCopyDrop, new Transferable() {
                    public Object getTransferData(DataFlavor flavor) {
                        // The same file list is returned for whatever flavor is asked for;
                        // isDataFlavorSupported accepts only javaFileListFlavor.
                        return fileList;
                    }

                    public DataFlavor[] getTransferDataFlavors() {
                        DataFlavor[] flavors = null;
                        try {
                            flavors = new DataFlavor[1];
                            flavors[0] = DataFlavor.javaFileListFlavor;
                        } catch (Exception e) {
                            // --UNCRITICAL--
                        }
                        return flavors;
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        boolean result = false;
                        DataFlavor[] flavours = getTransferDataFlavors();
                        if (flavours != null && flavours.length > 0) {
                            result = flavor.equals(flavours[0]);
                        }
                        return result;
                    }
                }, localdsListener);
            }
        };
        dragSource.createDefaultDragGestureRecognizer(fDataList, DnDConstants.ACTION_COPY, dgListener);

        invalidate();
        repaint();

        // One-shot check 10 seconds after construction: if the list is still empty then, offerHelp
        // shows a hint.
        Timer timer = new Timer(10000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                offerHelp();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * The hint appears only inside a JFrame, at 16 pixels right of and 16 pixels above this
     * panel's top-left corner in screen coordinates, and is passed 5000 as its display time.
     */
    private void offerHelp() {
        if (fDataList.getModel().getSize() == 0) {
            Container window = getTopLevelAncestor();
            if (window != null && window instanceof JFrame) {
                String msg = Messages.getString("JImageListPanel.EmptyImageListDetected");
                Point p = new Point(16, -16);
                SwingUtilities.convertPointToScreen(p, this);
                HelpMessageGlassPane.showHelpMessage((JFrame) window, p, msg, 5000);
            }
        }
    }

    /**
     * Affects only files added afterwards; files already in the models keep their current
     * wrapping.
     */
    public void setAutoRotate(boolean val) {
        this.autoRotate = val;
    }

    /**
     * Replaces the button labels with icons from resourceFolder and appends a hide-used toggle and
     * a clear button to the toolbar. It needs the toolbar built by the constructor, and each call
     * appends another toggle and clear button with their listeners.
     */
    public void configureButtons(final File resourceFolder) {
        final Insets margins = new Insets(1, 1, 1, 1);
        JButton addImage = this.getAddImage();
        addImage.setMargin(Porting.getPorting().getToolbarButtonsInsets());
        addImage.setMargin(margins);
        // Icons are loaded from absolute file paths; a missing file gives an ImageIcon with no
        // image, so the button shows no picture but still works.
        File f = new File(resourceFolder, "folder_explore.png");
        ImageIcon icon = new ImageIcon(f.getAbsolutePath());
        addImage.setText("");
        addImage.setToolTipText(Messages.getString("JImageListPanel.ADD_IMG"));
        addImage.setIcon(icon);
        Porting.getPorting().setToolbarButtonsRollOver(addImage);
        this.setAddImage(addImage);

        // set up add images button
        JButton addImages = this.getAddImages();
        addImages.setMargin(margins);
        f = new File(resourceFolder, "image_add.png");
        icon = new ImageIcon(f.getAbsolutePath());
        addImages.setText("");
        addImages.setToolTipText(Messages.getString("JImageListPanel.ADD_IMGS"));
        Porting.getPorting().setToolbarButtonsRollOver(addImages);
        addImages.setIcon(icon);
        this.setAddImages(addImages);

        // set up add folder button
        JButton addFolder = this.getAddFolder();
        addFolder.setMargin(margins);
        f = new File(resourceFolder, "folder_image.png");
        icon = new ImageIcon(f.getAbsolutePath());
        addFolder.setText("");
        addFolder.setToolTipText(Messages.getString("JImageListPanel.ADD_FOLDER"));
        addFolder.setIcon(icon);
        Porting.getPorting().setToolbarButtonsRollOver(addFolder);
        this.setAddFolder(addFolder);

        hideImages.setMargin(margins);
        f = new File(BridevikUtils.getEitherResourceDir(resourceFolder), "asterisk.png");
        ImageIcon defaultIcon = new ImageIcon(f.getAbsolutePath());
        hideImages.setActionCommand("hide");
        ImageIcon selectedIcon = new ImageIcon(f.getAbsolutePath());
        hideImages.setToolTipText(Messages.getString("JImageListPanel.HIDE_USED"));
        hideImages.setIcon(defaultIcon);
        Porting.getPorting().setToolbarButtonsRollOver(hideImages);
        this.getToolBar().add(hideImages);

        // The action command works as a two-state switch between hide and show. about_to_perform
        // is fired first so listeners added through addHideUsedListener hear of the change before
        // the models are swapped; hideUsed's listener is called directly because setSelected fires
        // no action event.
        hideImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                hideImages.firePropertyChange("about_to_perform", 0, 1);
                String command = ((JToggleButton) e.getSource()).getActionCommand();
                if (command.equals("hide")) {
                    hideUsed.setSelected(true);
                    ActionListener[] listeners = hideUsed.getActionListeners();
                    listeners[0].actionPerformed(e);
                    hideImages.setActionCommand("show");
                    hideImages.setToolTipText(Messages.getString("JImageListPanel.SHOW_USED"));
                    hideImages.setIcon(selectedIcon);
                } else if (command.equals("show")) {
                    hideUsed.setSelected(false);
                    ActionListener[] listeners = hideUsed.getActionListeners();
                    listeners[0].actionPerformed(e);
                    hideImages.setActionCommand("hide");
                    hideImages.setToolTipText(Messages.getString("JImageListPanel.HIDE_USED"));
                    hideImages.setIcon(defaultIcon);
                }
            }
        });

        JButton removeImages = new JButton();
        removeImages.setMargin(margins);
        f = new File(BridevikUtils.getResourceFile("cross.png").getAbsolutePath());
        icon = new ImageIcon(f.getAbsolutePath());
        removeImages.setText("");
        removeImages.setToolTipText(Messages.getString("JImageListPanel.CLEAR"));
        removeImages.setIcon(icon);
        Porting.getPorting().setToolbarButtonsRollOver(removeImages);

        this.getToolBar().add(removeImages);

        removeImages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The confirmation is asked only when fListModel holds files; Cancel is the
                // default option, and answering with it or closing the dialog keeps the list.
                if (!getList().isEmpty()) {
                    String NEWLINE = System.getProperty("line.separator", "\n");
                    ImageIcon warningIcon = new ImageIcon(new File(resourceFolder, "warning.png").getPath());
                    Object[] options = new Object[]{Messages.getString("JImageListPanel.CLEAR_IMG"), Messages.getString("Cancel")};
                    StringBuffer sb = new StringBuffer();
                    sb.append(Messages.getString("JImageListPanel.CONF_MSG"));
                    sb.append(NEWLINE);
                    sb.append(Messages.getString("JImageListPanel.CONFIRM_OR_CANCEL"));
                    int n = com.dordefen.shared.swing.SwingTools.showOptionDialog(parent, sb.toString(), Messages.getString("JImageListPanel.CONFIRM_OPERATION"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, warningIcon, options, options[1]);
                    if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
                        return;
                    }
                    // Runs only after the clear option was chosen; it also drops files still
                    // queued for loading and the used list.
                    clearFileList();
                }
            }
        });
    }

    public void setParentFrame(Component parentFrame) {
        parent = parentFrame;
    }

    public void setBackgroundColor(Color c) {
        fDataList.setBackground(c);
    }

    /**
     * Takes a ListSelectionModel mode constant such as SINGLE_SELECTION, not a model object.
     */
    public void setSelectionModel(int selectionModel) {
        fDataList.setSelectionMode(selectionModel);
    }

    public void addImageButtonActionPerformed(ActionEvent e) {
        File f = MyJFileChooser.openFile(parent, null, Messages.getString("SelectFile"), filter, filter[0], new ImagePreview());
        // A cancelled chooser returns null and nothing is added; a chosen file goes through every
        // check in addFile and is shown at once.
        if (f != null) {
            addFile(f);
        }
    }

    public void addImagesButtonActionPerformed(ActionEvent e) {
        Component c = parent;
        // Walks up from parent to the first Frame ancestor; if there is none, null is passed as
        // the chooser's owner.
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        File[] files = JMultiFileChooser.selectFiles((Frame) c, Messages.getString("JImageListPanel.ADD_IMGS"), MyJFileChooser.getDefautDirectory(), -1, -1, -1);
        if (files != null && files.length > 0) {
            ArrayList list = new ArrayList(files.length);
            for (int i = 0; i < files.length; i++) {
                list.add(files[i]);
            }
            addList(list);
        }
    }

    public void addFolderButtonActionPerformed(ActionEvent e) {
        // Ctrl held while clicking Add Folder opens the multi-file chooser instead.
        if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
            addImagesButtonActionPerformed(e);
            return;
        }

        File f = MyJFileChooser.selectFolder(parent, null, Messages.getString("SelectFolder"), Messages.getString("JImageListPanel.LoadFolder"), new ImagePreview(),
                1, false);
        if (f != null) {
            if (!JFileTree.driveAccsesRestricted(f)) {
                // A picked file is replaced by its folder; if it has no parent, the current album
                // path is scanned instead.
                if (!f.isDirectory()) {
                    f = f.getParentFile();
                }
                if (f == null) {
                    f = MyJFileChooser.getCurrDirAlbumPath();
                }
                // A Vector is used because the background scan writes to it while the event thread
                // reads it afterwards.
                final Vector list = new Vector(30, 10);
                final File filnalFile = f;
                class LoadFolder extends SwingWorker {

                    @Override
                    protected Boolean doInBackground() {
                        getImageFileList(list, filnalFile);
                        return Boolean.TRUE;
                    }

                    private void getImageFileList(Vector list, File file) {
                        if (!isCancelled() && file != null) {
                            if (file.isDirectory()) {
                                File[] files = file.listFiles();
                                for (int i = 0; files != null && i < files.length; i++) {
                                    // A directory that is not a DirectoryFile has every entry
                                    // visited. A DirectoryFile has its plain files visited, and
                                    // its subfolders only when isIncludeSubFolders is true: with
                                    // a.jpg and sub/ inside and the flag false, only a.jpg is
                                    // visited.
                                    if (!(file instanceof DirectoryFile) || files[i].isFile()
                                            || (file instanceof DirectoryFile && ((DirectoryFile) file).isIncludeSubFolders())) {
                                        updateProgress(file.getPath());
                                        getImageFileList(list, files[i]);
                                    }
                                }
                            } else if (ImageTypes.SuportedImageFile(file)) {
                                list.add(file);
                                updateProgress(file.getPath());
                            }
                        }
                    }

                    protected void updateProgress(String message) {
                        // Each visited path is sent as a progressmessage property change to the
                        // ScanningProgress listener.
                        firePropertyChange("progressmessage", "", message);
                    }

                    protected void done() {
                        firePropertyChange("progressdone", 0, 1);
                    }
                }

                LoadFolder loadFolderTask = new LoadFolder();
                Container window = getTopLevelAncestor();
                Frame frame = (window != null && window instanceof Frame) ? (Frame) window : null;
                ScanningProgress progress = new ScanningProgress(frame, loadFolderTask);
                // The progress dialog listens to the task's property changes, so it sees every
                // progressmessage and the final progressdone.
                loadFolderTask.addPropertyChangeListener(progress);

                progress.show(Messages.getString("BaseImage.Loading"), -1);

                progress.setVisible(true);
                // addList copies whatever list holds when setVisible returns into the loading
                // queue.
                addList(list);
            }
        }
    }

    /**
     * Only the model shown by the JList changes; both models keep their contents, and
     * JList.setModel clears the current selection.
     */
    public void hideUsedFilesActionPerformed(ActionEvent e) {
        if (hideUsed != null && hideUsed.isSelected()) {
            fDataList.setModel(fOnlyNonUsedListModel);
        } else {
            fDataList.setModel(fListModel);
        }
    }

    /**
     * Collects every plain file under f, descending into all subfolders; type and duplicate checks
     * are left to addFile(Object, boolean).
     */
    private void addFile(Vector dropList, File f) {
        if (f.isFile()) {
            dropList.add(f);
        } else if (f.isDirectory()) {
            File[] fileList = f.listFiles();
            for (int i = 0; fileList != null && i < fileList.length; i++) {
                addFile(dropList, fileList[i]);
            }
        }
    }

    /**
     * Each dropped File is expanded into the files beneath it. Items that are not Files are
     * skipped, dropComplete is sent only when the data was a List, and after a logged exception
     * addList still receives whatever was collected.
     */
    public void dropAction(DropTargetDropEvent evt) {
        Vector dropList = new Vector(10);
        try {
            evt.acceptDrop(DnDConstants.ACTION_COPY);
            Transferable trans = evt.getTransferable();
            Object obj;
            if (trans.isDataFlavorSupported(new DataFlavor("application/x-java-jvm-local-objectref"))) {
                obj = trans.getTransferData(DataFlavor.javaFileListFlavor);
            } else {
                obj = trans.getTransferData(DataFlavor.javaFileListFlavor);
            }
            if (obj instanceof List) {
                if (((List) obj).size() == 1) {
                    obj = ((List) obj).get(0);
                    if (obj instanceof File) {
                        addFile(dropList, (File) obj);
                    }
                } else if (((List) obj).size() > 1) {
                    int s = ((List) obj).size();
                    for (int i = 0; i < s; i++) {
                        Object f = ((List) obj).get(i);
                        if (f instanceof File) {
                            addFile(dropList, (File) f);
                        }
                    }
                }
                evt.dropComplete(true);
            }
        } catch (Throwable e) {
            Debug.debug(getClass().getName() + " drop", e);
        }
        addList(dropList);
    }

    /**
     * Thumbnail cell used by the renderer; it remembers its list and row so image loading can
     * repaint just that cell.
     */
    private class MyImageView extends AsynchImageView implements LoaderNotifier {
        JList fList;
        int listIndex;
        LoadingprogressIndicator loadingprogressIndicator = new LoadingprogressIndicator();

        public MyImageView(JList listModel, int _index, File file) {
            super(null);
            // Registers itself as the loader notifier, so setBusy and updateImage are called by
            // the image loading in AsynchImageView.
            loaderNotifier = this;
            fList = listModel;
            listIndex = _index;
            setFile(file);
            setFrameColor(kFilmStripeView ? Color.white : null);
        }

        @Override
        public Dimension getMinimumSize() {
            return screenSize;
        }

        @Override
        public Dimension getMaximumSize() {
            return screenSize;
        }

        @Override
        public Dimension getPreferredSize() {
            return screenSize;
        }

        public void setBusy(boolean isBusy) {
            // The busy indicator is drawn within the bounds of this view's cell in the list.
            loadingprogressIndicator.setBusy(isBusy, fList, fList.getCellBounds(listIndex, listIndex), fList != null);
        }

        public void updateImage(int status, String msg, File file) {
            if (file != null && fList != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            // getCellBounds gives null once the row no longer exists, and the
                            // exception that follows from repaint is ignored.
                            Rectangle rect = fList.getCellBounds(listIndex, listIndex);
                            fList.repaint(rect);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        protected void paintOver(Graphics g, BufferedImage image) {
            Rectangle image_r = getImageBounds();

            // Example: image bounds x=4, y=4, width 64, height 48 with a 16x16 mark put the mark
            // at (52, 36), touching the image's bottom-right corner.
            if (null != fCheckboxMark && null != fActiveImageList && fActiveImageList.contains(getFile())) {
                Dimension checkBox_d = new Dimension(fCheckboxMark.getWidth(null), fCheckboxMark.getHeight(null));
                g.drawImage(fCheckboxMark, image_r.x + image_r.width - checkBox_d.width, image_r.y + image_r.height - checkBox_d.height, checkBox_d.width, checkBox_d.height,
                        null);
            }

            loadingprogressIndicator.paintProgressr((Graphics2D) g, image_r.x, image_r.y, image_r.width, image_r.height);
        }
    }

    /**
     * Adds a file only if it exists, is a supported image type, is not already in fListModel, and
     * BridevikUtils.owns is false for it both alone and against dataDir. Any other input is
     * dropped silently. When update is false, the caller must later run stripUsed and swap the
     * message for the list itself.
     */
    public void addFile(Object o, boolean update) {
        if (((File) o).exists()) {
            if (Imaging.isSupportedImageType((File) o) && !fListModel.contains(o)) {
                if (!BridevikUtils.owns((File) o) && !BridevikUtils.owns((File) o, dataDir)) {

                    File newFile = (File) o;
                    // With autoRotate on, the file is wrapped in a RotatedFile that keeps an
                    // existing RotatedFile's rotation or else uses the rotation held in the image
                    // metadata cache.
                    if (autoRotate) {
                        int rotattion = newFile instanceof RotatedFile ? ((RotatedFile) newFile).getRotation() : MemoryManager.getImageMetadataCache().getRotation(newFile);
                        newFile = new RotatedFile(newFile, rotattion);
                    }
                    fListModel.addElement(newFile);

                    // With update true the filtered model, the message swap and a later repaint
                    // are all done now; the loading worker passes false and does these once in
                    // done().
                    if (update) {
                        stripUsed();

                        if (!isListDisplayed && message != null) {
                            display.remove(message);
                            display.add(scrollingList);
                            isListDisplayed = true;
                        }

                        final JImageListPanel ip = this;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                ip.invalidate();
                                ip.repaint();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Adds with an immediate update; used for the single-file chooser.
     */
    public void addFile(Object o) {
        addFile(o, true);
    }

    public void setVisible(boolean aFlag) {
        // The zoom view is hidden first so it does not stay on screen after this panel is hidden.
        hideLargeThumbnail();
        super.setVisible(aFlag);
    }

    protected void finalize() throws Throwable {
        hideLargeThumbnail();
        super.finalize();
    }

    /**
     * Sets the used list and also adds its files to fListModel; once the loading worker finishes,
     * stripUsed leaves them out of the filtered model.
     */
    public void addActiveList(List fileList) {
        fActiveImageList = fileList;
        addList(fileList);
    }

    public void resetActiveList() {
        fActiveImageList = null;
    }

    /**
     * Empty progress hooks for subclasses: initProgress gets the size of each collection given to
     * addList, reportProgress the latest loaded index on the event thread, and stopProgress is
     * called from done().
     */
    protected void initProgress(int max) {
        // empty body
    }

    protected void reportProgress(int i) {
        // empty body
    }

    protected void stopProgress() {
        // empty body
    }

    /**
     * Non-null while a worker is draining the queue; addList starts a new worker only when it
     * finds this null.
     */
    volatile SwingWorker loadingWorker = null;
    /**
     * FIFO queue of files waiting to be added; every access is synchronized on the list itself.
     */
    List loadingFileList = new ArrayList();

    private void addFilesToLoadingList(Collection fileList) {
        synchronized (loadingFileList) {
            loadingFileList.addAll(fileList);
        }
    }

    /**
     * Hands out queued files in FIFO order and removes each one as it goes. It returns null when
     * the queue is empty, and then clears loadingWorker so that the next addList starts a worker.
     */
    private Object getNextFileToLoad() {
        Object result = null;
        synchronized (loadingFileList) {
            if (loadingFileList != null && loadingFileList.size() > 0) {
                result = loadingFileList.get(0);
                loadingFileList.remove(0);
            } else {
                loadingWorker = null;
            }
        }
        return result;
    }

    /**
     * Null or empty collections are ignored. Files queued while a worker is already running are
     * picked up by that worker, so at most one worker drains the queue at a time.
     */
    public void addList(Collection fileList) {
        if (fileList != null && fileList.size() > 0) {
            initProgress(fileList.size());
            final JImageListPanel ip = this;
            addFilesToLoadingList(fileList);
            if (loadingWorker == null) {
                loadingWorker = new SwingWorker() {
                    public Object doInBackground() {
                        try {
                            int index = 0;
                            // The loop ends when getNextFileToLoad returns null, which means the
                            // queue was empty at that moment. addFile is called with update false,
                            // so the filtered model and the message swap are brought up to date
                            // once, in done(), and not once per file.
                            // Each file is taken and added on the event thread, so a clearFileList
                            // there leaves no file of the cleared list still to be added.
                            final Object[] file = new Object[1];
                            Runnable addNext = new Runnable() {
                                public void run() {
                                    file[0] = getNextFileToLoad();
                                    if (file[0] != null)
                                        addFile(file[0], false);
                                }
                            };
                            // Each turn adds one file on the event thread and publishes its
                            // 0-based count: three queued files publish 0, 1 and 2, and the fourth
                            // call finds the queue empty and ends the loop.
                            for (SwingUtilities.invokeAndWait(addNext); file[0] != null; SwingUtilities.invokeAndWait(addNext)) {
                                int updateIndex = index++;
                                publish(Integer.valueOf(updateIndex));
                            }
                        } catch (Exception e) {
                            Debug.debug(e);
                        }
                        // getNextFileToLoad has already cleared loadingWorker, and a newer worker
                        // may have been stored since; the identity check keeps this worker from
                        // clearing that newer one.
                        synchronized (loadingFileList) {
                            if (loadingWorker == this) {
                                loadingWorker = null;
                            }
                        }
                        return Boolean.TRUE;
                    }

                    // Published values can arrive merged into one chunk list, so only the last,
                    // highest index is reported.
                    protected void process(java.util.List chunks) {
                        if (chunks != null && chunks.size() > 0) {
                            reportProgress(((Integer) chunks.get(chunks.size() - 1)).intValue());
                        }
                    }

                    protected void done() {
                        stripUsed();
                        stopProgress();

                        if (!isListDisplayed && message != null) {
                            display.remove(message);
                            display.add(scrollingList);
                            isListDisplayed = true;
                        }

                        ip.invalidate();
                        ip.validate();
                        ip.repaint();
                    }

                };
                loadingWorker.execute();
            }
        }
    }

    /**
     * Rebuilds the filtered model from scratch: with fListModel [a, b, c] and fActiveImageList [b]
     * it becomes [a, c], and with no used list it equals fListModel.
     */
    private void stripUsed() {
        fOnlyNonUsedListModel.removeAllElements();
        for (int i = 0; i < fListModel.size(); i++) {
            Object obj = fListModel.elementAt(i);

            if ((fActiveImageList == null)// no used list
                    || ((fActiveImageList != null) && !fActiveImageList.contains(obj))) {
                fOnlyNonUsedListModel.addElement(obj);
            }
        }
    }

    /**
     * Returns a new Vector copied from fListModel, so changing it does not change the panel.
     */
    public Vector getList() {
        Vector result = new Vector();
        for (int i = 0; i < fListModel.size(); i++) {
            result.add(fListModel.get(i));
        }
        return result;
    }

    /**
     * Returns the first selected file in list order, or null when nothing is selected.
     */
    public File getSelected() {
        File result = null;
        Object[] selected = fDataList.getSelectedValues();
        if (selected != null && selected.length > 0) {
            result = (File) selected[0];
        }
        return result;
    }

    public boolean hasSelection() {
        return fDataList.getSelectedIndex() > -1;
    }

    public void deselect() {
        fDataList.clearSelection();
    }

    /**
     * Each selected file is removed from fListModel by equality; when that empties fListModel and
     * a message exists, the message replaces the list.
     */
    public void deleteSelected() {
        Object[] selected = fDataList.getSelectedValues();
        for (int i = 0; i < selected.length; i++) {
            fListModel.removeElement(selected[i]);
        }

        if (fListModel.isEmpty() && isListDisplayed && message != null) {
            display.remove(scrollingList);
            display.add(message);
            isListDisplayed = false;
            invalidate();
            repaint();
        }
    }

    public void clearFileList() {
        // The queue is emptied first so a running worker finds nothing more to add from the list
        // being cleared.
        synchronized (loadingFileList) {
            loadingFileList.clear();
        }
        fListModel.removeAllElements();
        fOnlyNonUsedListModel.removeAllElements();
        // Stops image loads still pending in the shared loader, then drops the used list so a
        // later addList starts with no files marked as used.
        MemoryManager.getImageLoader().stopPendingUploads();
        resetActiveList();
        if (isListDisplayed && message != null) {
            display.remove(scrollingList);
            display.add(message);
            isListDisplayed = false;
            invalidate();
            repaint();
        }

    }

    public void setFileFilter(MyFileFilter[] newFilter) {
        filter = newFilter;
    }

    public void thisMouseClicked(MouseEvent e) {
        // Any click stops auto-scrolling; a double click also shows a hint 16 pixels right of and
        // 16 pixels above the click point.
        stopAutoScroll();
        if (e.getClickCount() > 1) {
            Container window = getTopLevelAncestor();
            if (window != null && window instanceof JFrame) {
                String msg = Messages.getString("JImageListPanel.DoubleClickDetected");
                Point p = e.getPoint();
                p.translate(16, -16);
                SwingUtilities.convertPointToScreen(p, this);
                HelpMessageGlassPane.showHelpMessage((JFrame) window, p, msg);
            }
        }
        firePropertyChange("mouseClicked", 0, 1);
    }

    /**
     * Checked by the delayed zoom timer so that a thumbnail is not opened after the mouse has left
     * the list.
     */
    private boolean mouseInside = false;

    private void setMouseInside(boolean status) {
        mouseInside = status;
    }

    private boolean isMouseInside() {
        return mouseInside;
    }

    public void thisMouseEntered(MouseEvent e) {
        setMouseInside(true);
    }

    public void thisMouseExited(MouseEvent e) {
        setMouseInside(false);
        stopAutoScroll();
    }

    public void thisMouseDragged(MouseEvent e) {
        stopAutoScroll();
    }

    public void thisMouseMoved(MouseEvent e) {
        if (!checkForAutoScroll(e)) {
            // locationToIndex returns the nearest cell even when the point lies in empty space, so
            // the zoom view opens only when the point is inside that cell's bounds.
            int index = fDataList.locationToIndex(new Point(e.getX(), e.getY()));
            Rectangle r = fDataList.getCellBounds(index, index);
            if (r != null && r.contains(new Point(e.getX(), e.getY()))) {
                showLargeThumbnail(index);
            }
        }
    }

    Timer autoScrollTimer = null;

    /**
     * The left and right 32-pixel strips of the viewport start scrolling: with a 400-pixel
     * viewport, x below 32 scrolls left, x above 368 scrolls right, and anything between stops it.
     * Returns true while a scroll timer runs, which suppresses the zoom view.
     */
    private boolean checkForAutoScroll(MouseEvent e) {
        // autoscroll use as third parameter the destination component
        Point pt = SwingUtilities.convertPoint(fDataList, e.getPoint(), scrollingList);

        if (pt.x < 32) {
            autoScroll(-1);
        } else if (pt.x > scrollingList.getViewport().getSize().getWidth() - 32) {
            autoScroll(1);
        } else {
            stopAutoScroll();
        }
        return autoScrollTimer != null;
    }

    private void autoScroll(final int type) {
        // A running timer is left as it is, so the direction is fixed when it starts; moving to
        // the other edge passes the middle strip, which stops it first.
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer(50, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    hideLargeThumbnail();
                    Rectangle visible = fDataList.getVisibleRect();
                    if (type == -1) {
                        // Every 50 ms the visible rectangle moves 16 pixels, about 320 pixels per
                        // second, and the zoom view is hidden on each tick.
                        visible.translate(-16, 0);
                    } else if (type == 1) {
                        visible.translate(16, 0);
                    }
                    fDataList.scrollRectToVisible(visible);
                    scrollingList.repaint();
                }
            });
            autoScrollTimer.start();
        }
    }

    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.stop();
        }
        autoScrollTimer = null;
    }

    FloatingThumbnail floatingImage = null;

    /**
     * Any thumbnail being replaced is hidden first so it does not stay on screen without an owner.
     */
    public void setFloatingThumbnail(FloatingThumbnail fi) {
        if (floatingImage != null) {
            floatingImage.hideLargeThumbnail();
        }
        floatingImage = fi;
    }

    public FloatingThumbnail getFloatingThumbnail() {
        // An invalid or hidden thumbnail is reported as absent, so after hideLargeThumbnail the
        // next hover builds a new one instead of reusing it.
        if ((floatingImage == null) || ((floatingImage != null) && floatingImage.isValid() && floatingImage.isVisible())) {
            return floatingImage;
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when no thumbnail is showing, which never matches a real row.
     */
    private int getFloatingImageIndex() {
        return (getFloatingThumbnail() == null) ? -1 : getFloatingThumbnail().getFloatingImageIndex();
    }

    /**
     * Also resizes a thumbnail that is showing; the static field makes later thumbnails of every
     * panel use this size.
     */
    public void setZoomViewSize(Dimension size) {
        zoomViewSize = size;
        if (getFloatingThumbnail() != null) {
            getFloatingThumbnail().setZoomViewSize(size);
        }
    }

    private void drageStarting() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (getFloatingThumbnail() != null) {
            fDataList.setSelectedIndex(getFloatingImageIndex());
            hideLargeThumbnail();
        }
    }

    private void showNewLargeThumbnail(int index) {
        // A new thumbnail is created only inside a JFrame; otherwise none exists and the update
        // below does nothing.
        if ((getFloatingThumbnail() == null) && (index > -1)) {
            Container window = getTopLevelAncestor();
            if (window != null && window instanceof JFrame) {
                setFloatingThumbnail(new FloatingThumbnail((JFrame) window, zoomViewSize, fDataList, dgListener, horizontalList));
            }
        }
        updateLargeThumbnail(index);
    }

    private void updateLargeThumbnail(final int index) {
        // The thumbnail is moved only when the row differs from the one it already shows and is a
        // real row.
        if ((getFloatingThumbnail() != null) && getFloatingImageIndex() != index && index > -1) {
            getFloatingThumbnail().setFloatingImageIndex(index, horizontalList, this);
        }
    }

    /**
     * Pending delay before the zoom view opens; it is replaced on each hover over a cell and
     * stopped when a drag starts.
     */
    Timer timer = null;

    private void showLargeThumbnail(final int index) {
        try {
            // With no thumbnail showing, the 500 ms delay restarts on every move, so the zoom
            // opens only after the mouse rests on a cell, unless
            // FloatingThumbnail.freshInvalidation() is true, which opens it at once.
            if ((getFloatingThumbnail() == null) && (index > -1)) {
                if (timer != null) {
                    timer.stop();
                }

                if (FloatingThumbnail.freshInvalidation()) {
                    showNewLargeThumbnail(index);
                } else {
                    timer = new Timer(500, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            try {
                                if (isMouseInside()) {
                                    showNewLargeThumbnail(index);
                                }
                            } catch (Exception e1) {
                                // --UNCRITICAL--
                            }
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            } else {
                // While a thumbnail is showing, moving over another cell only retargets it, with
                // no delay.
                updateLargeThumbnail(index);
            }
        } catch (Exception e) {
            // Any failure while showing or moving the thumbnail hides it instead of passing the
            // exception to the mouse handler.
            hideLargeThumbnail();
        }
    }

    private void hideLargeThumbnail() {
        if (getFloatingThumbnail() != null) {
            // Hidden, not disposed; getFloatingThumbnail then reports null because the thumbnail
            // is no longer visible.
            getFloatingThumbnail().setVisible(false);
        }
    }

    public void setToolbarOrientation(int orientation) {
        if (toolBar != null) {
            // Horizontal puts the toolbar on the north side as one row; vertical puts it on the
            // west side as one column and sets horizontalList to true.
            if (toolBar.getOrientation() != orientation) {
                topPanel.remove(toolBar);
                toolBar.setOrientation(orientation);
                if (orientation == SwingConstants.HORIZONTAL) {
                    horizontalList = false;
                    topPanel.add(toolBar, BorderLayout.NORTH);
                    toolBar.setLayout(new GridLayout(1, 0, 0, 0));
                } else if (orientation == SwingConstants.VERTICAL) {
                    horizontalList = true;
                    // The orientation was set just above, so this nested call finds it equal and
                    // only validates the toolbar.
                    setToolbarOrientation(SwingConstants.VERTICAL);
                    toolBar.setLayout(new GridLayout(0, 1, 0, 0));
                    topPanel.add(toolBar, BorderLayout.WEST);
                }
            }
            toolBar.validate();
        }
    }

    protected JButton getAddImage() {
        return addImage;
    }

    protected void setAddImage(JButton addImage) {
        this.addImage = addImage;
    }

    protected JButton getAddImages() {
        return addImages;
    }

    protected void setAddImages(JButton addImages) {
        this.addImages = addImages;
    }

    protected JButton getAddFolder() {
        return addFolder;
    }

    protected void setAddFolder(JButton addFolder) {
        this.addFolder = addFolder;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Returns the multi-file Add Pictures button, the one placed on the toolbar.
     */
    public JButton getAddImageButton() {
        return addImages;
    }

    public void setToolBar(JToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void removeAddImage() {
        // Needs the toolbar built with enableBrowse true.
        toolBar.remove(addImage);
    }

    public void addHideUsedListener(PropertyChangeListener listener) {
        // Listeners hear about_to_perform only from the hideImages toggle that configureButtons
        // adds, never from the hideUsed checkbox.
        hideImages.addPropertyChangeListener("about_to_perform", listener);
    }

    protected void setBackroundPainter() {
    }
}
