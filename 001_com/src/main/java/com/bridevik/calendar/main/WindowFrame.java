/*
 * Builds the shared editing window for a page-based product: the File, Edit and Personalize menus,
 * the per-object toolbars held in a JControlsPanel, the image list, the page list and a
 * MainToolbar wired to zoom, cursor and navigation controllers, all assembled once in the
 * constructor. Menu items, toolbar actions, sliders and keystrokes are routed to the drawing
 * pane's current page or to Command objects, and updateMenus, setUndoMenu and UpdateTools bring
 * enabled states and the active toolbar back in line with the selection. Page thumbnails are
 * cached in two maps and refilled off the event thread by ThumbnailWorker using the subclass's
 * getPageTN. Subclasses supply the page list panel, frame type and thumbnail refresh; the
 * constructor calls newPageListPanel early and restorePtrefs last, and dispose must run to remove
 * the global key dispatcher the constructor installs.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.MenuSeperator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.TestImageLoad;
import com.bridevik.Messages;
import com.bridevik.calendar.Application;
import com.bridevik.calendar.BaseApplication;
import com.bridevik.calendar.calendar.ColorManagment;
import com.bridevik.calendar.calendar.GridDialog;
import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.DropShadowCommand;
import com.bridevik.calendar.commands.EnhanceImageCommand;
import com.bridevik.calendar.commands.ImageFilterCommand;
import com.bridevik.calendar.commands.RedEyeReductionCommand;
import com.bridevik.calendar.commands.RotateCommand;
import com.bridevik.calendar.controllers.ExporrtUtils;
import com.bridevik.calendar.controllers.HackPrintController3;
import com.bridevik.calendar.controllers.MacHackPrintController;
import com.bridevik.calendar.dialogs.CardTemplateChooserDialog;
import com.bridevik.calendar.main.toolbars.JImagesToolBar;
import com.bridevik.calendar.main.toolbars.JTextToolBar;
import com.bridevik.calendar.main.toolbars.MiniMonthToolBar;
import com.bridevik.calendar.main.toolbars.MultipleSeelctionhToolBar;
import com.bridevik.calendar.main.toolbars.MyJToolBar;
import com.bridevik.calendar.main.toolbars.ObjectToolBar;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.CardUISettings;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.ui.SyncText;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.commands.SimpleCommand;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JLineWidthComboBox;
import com.bridevik.framework.menus.MySlider;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.framework.utils.DebugFile;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imaging.Imaging;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.ui.ContentTabs;
import com.bridevik.ui.CursorController;
import com.bridevik.ui.EditObjectToolbar;
import com.bridevik.ui.MainToolbar;
import com.bridevik.ui.MainToolbarActionProvider;
import com.bridevik.ui.NavigationController;
import com.bridevik.ui.PageZoomController;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageUtils;
import com.incors.plaf.alloy.AlloyLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Abstract base for the product windows; subclasses must implement newPageListPanel, getPageTN,
 * UpdatePageThumbnail, getFrameType and the other abstract hooks. Because newPageListPanel is
 * called from this constructor, a subclass implementation runs before the subclass's own field
 * initializers, so it may only use state that already exists at that point.
 */
public abstract class WindowFrame extends BaseFrame implements BaseWindow,
    FrameCommandHandler {
  /**
   * Holder whose CENTER is the editing column (toolbars plus scroll pane) and whose NORTH receives
   * the shared menu bar through setMenubar; the Close action in getMenuCommands searches its
   * children for that SharedMenuBar.
   */
  JComponent menuBarHolder;

  /**
   * Created by the application rather than here; getMenuBar and getCurrentMenuBar both hand out
   * this same instance, so changes made by getMenuBar(2) are seen by every caller.
   */
  protected final JMenuBar jMenuBar1;

  protected final JMenu jMenuFile;

  protected final JMenu jMenuFileNew;

  protected final JMenuItem jMenuFileNewCalendar;

  protected final JMenuItem jMenuFileNewCards;

  protected final JMenuItem jMenuFileNewPlayingCards;

  protected final JMenuItem jMenuFileNewTraderCards;

  /**
   * The Open item is built and given its shortcut through Porting at the end of the constructor;
   * its listener goes through jMenuFileOpenActionPerformed, which defers the chooser to a later
   * event.
   */
  protected final JMenuItem jMenuFileOpen;

  protected final JMenuItem jMenuFileSave;

  protected final JMenuItem jMenuFileSaveAs;

  protected final JMenuItem jMenuFileSaveAsTemplate;

  protected final JMenuItem jMenuFilePageSetup;

  protected final JMenuItem jMenuFilePrint;

  protected final JMenuItem jMenuFileSendToPrint;

  protected final JMenuItem jMenuFileExportasPDF;

  protected final JMenuItem jMenuFileExportasJPEG;

  protected final JMenuItem jMenuFileExit;

  protected final JMenu jMenuEdit;

  /**
   * The private Edit items below have their enabled state recomputed in updateMenus from the
   * current selection and the clipboard.
   */
  private final JMenuItem jMenuEditCut;

  private final JMenuItem jMenuEditCopy;

  private final JMenuItem jMenuEditDelete;

  private final JMenuItem jMenuEditDuplicate;

  /**
   * Redo and Undo labels and enabled flags are rewritten by setUndoMenu, so the texts given here
   * are only the initial ones.
   */
  private final JMenuItem jMenuEditRedo;

  private final JMenuItem jMenuEditUndo;

  private final JMenuItem jMenuEditPaste;

  private final JMenuItem jMenuEditRemoveBorder;

  protected final JMenu jMenuPersonal;

  protected final JMenuItem jMenuPersonalChangeMiniMonth;

  private final JMenuItem jMenuPersonalResizePictureToFill;

  private final JMenuItem jMenuPersonalResizePictureToFitFrame;

  private final JMenuItem jMenuPersonalEnhancePicture;

  private final JMenuItem jMenuPersonalEnhanceAll;

  private final JMenuItem jMenuPersonalRemaoveEnhancements;

  /**
   * The four order items send codes 1 to 4 through LayoutMove; updateMenus enables them only while
   * a non-day, non-background object is selected.
   */
  private final JMenuItem jMenuEditLayoutBringForward;

  private final JMenuItem jMenuEditLayoutBringToFront;

  private final JMenuItem jMenuEditLayoutSendBackward;

  private final JMenuItem jMenuEditLayoutSendToBack;

  protected final JMenu jMenuEditLayout;

  protected final JMenu jMenuEditGrid;

  protected final JMenuItem jMenuEditDefineGrid;

  /**
   * Check box items; their ticked state is overwritten by updateMenus from GridDialog's static
   * state, and their handlers flip that state rather than reading the check box.
   */
  private final JMenuItem jMenuEditGridShowGrid;

  private final JMenuItem jMenuEditGridSnaptoGrid;

  protected final JMenu jMenuPersonaliNSERT;

  protected final JMenuItem jMenuPersonaliNSERTPicture;

  protected final JMenuItem jMenuPersonaliNSERTText;

  protected final JMenuItem jMenuPersonaliNSERTGraphics;

  protected final JMenuItem jMenuPersonalInsertClipArt;

  /**
   * Despite its name, this item is placed in the File menu; it runs DoPreflight(false), the same
   * call as the preflight action on the main toolbar.
   */
  protected final JMenuItem jMenuPersonalPreflight;

  /**
   * Field initializers run in declaration order before the constructor body, so toolBarPanel must
   * stay above fControlsPanel, which is built around it.
   */
  protected EditObjectToolbar toolBarPanel = new EditObjectToolbar();

  /**
   * Holds one toolbar per id (1 object, 2 image, 3 text, 5 mini month, 100 multiple selection) and
   * switches between them in UpdateTools.
   */
  protected JControlsPanel fControlsPanel = new JControlsPanel(toolBarPanel);

  /**
   * Assigned from the subclass's newPageListPanel at the start of the constructor; page
   * thumbnails, navigation names and page selection all go through it.
   */
  protected JPageListPanel fPageListPanel;

  /**
   * List of the user's picture files shown beside the page; updateImagePanel fills it from the
   * template, and while it has a selection thisKeyPressed ignores keys.
   */
  protected JImageListPanel fImageListPanel;

  private JScrollPane jScrollPane1;

  /**
   * Cursor state ids; picture 1, text 2 and shape 3 match the ids the constructor registers with
   * the CursorController, and getCursorStateType returns that controller's active id for
   * comparison with these.
   */
  public static final int kDragTypeState = 0;

  public static final int kAddTextTypeState = 2;

  public static final int kAddPictureTypeState = 1;

  public static final int kAddShapeTypeState = 3;

  /**
   * Resources panel returned by buildResourcesPanel; when BaseUI combines image and asset tabs it
   * also contains fImageListPanel.
   */
  JComponent tpLeft = null;

  MainToolbar mainToolbar;

  /**
   * Static so the static button helpers (customize, createTextButton) can read colors without an
   * instance; it is fetched once when the class is loaded.
   */
  protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

  /**
   * Kept in a field so dispose can unregister it; it is added to the global keyboard focus
   * manager, which sees key events for every window, not only this one.
   */
  private KeyEventDispatcher keyDispatcher;

  /**
   * Builds everything in a fixed order: page list, scroll pane, menus, toolbars, panels and
   * layout, controllers, listeners, shortcuts and finally the saved text preferences. cType is the
   * product type the frame was created for and is readable through getCType.
   */
  public WindowFrame(BaseApplication theApplication, int cType) {
    super(theApplication);
    // During BaseFrame's constructor cType still holds the default 0; the field initializer at its
    // declaration also runs before this line, so this assignment is the value that lasts.
    this.cType = cType;

    // Must come before the menus and toolbar because setNavigationControlerInfo and the page
    // methods expect fPageListPanel to be set.
    fPageListPanel = newPageListPanel();

    jScrollPane1 = JFactory.newJScrollPane();
    // Both scroll bars are kept visible at all times, so the viewport width does not jump when the
    // page grows past the window at higher zoom.
    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setOpaque(false);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setVisible(true);

    jMenuBar1 = theApplication.newJMenuBar();

    jMenuFile = JFactory.newJMenu(Messages.getString("WindowFrame.FILE"));
    jMenuBar1.add(jMenuFile);

    jMenuFileNew = JFactory.newJMenu(Messages.getString("WindowFrame.NEW"));
    jMenuFile.add(jMenuFileNew);

    // Every final menu field is created even when its feature is off, because a final field must
    // be assigned on every constructor path and later code such as initJMenuItem touches these
    // items; only the add call is conditional.
    jMenuFileNewCalendar = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.NEW_CALENDAR"), 
        Messages.getString("WindowFrame.NEW_CALENDAR_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The one-argument form asks the application for a new frame with subtype -1.
            jMenuFileNewActionPerformed(1);
          }
        });

    if (Application.calendarSupported) {
      jMenuFileNew.add(jMenuFileNewCalendar);
    }

    jMenuFileNewCards = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.NEW_CARDS"), 
        Messages.getString("WindowFrame.NEW_CARDS_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileNewActionPerformed(2);
          }
        });

    if (Application.cardsSupported) {
      jMenuFileNew.add(jMenuFileNewCards);
    }

    jMenuFileNewPlayingCards = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.NEW_PLAYING_CARD"), 
        Messages.getString("WindowFrame.NEW_PLAYING_CARD_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The two-argument form passes a subtype through to fApplication.newFrame; the
            // playing-card and trader-card items differ only in that subtype.
            jMenuFileNewActionPerformed(2, 68);
          }
        });

    // Shown only when card products are enabled and PrivateLabelManager allows this product id;
    // the trader-card item below follows the same rule with its own product.
    if (Application.cardsSupported
        && PrivateLabelManager.shouldShowProduct(BridevikConstants.kProduct_Card_PlayingCardsBox.getProductID())) {
      jMenuFileNew.add(jMenuFileNewPlayingCards);
    }

    jMenuFileNewTraderCards = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.NEW_TRADER_CARD"), 
        Messages.getString("WindowFrame.NEW_TRADER_CARD_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileNewActionPerformed(2, 69);
          }
        });

    if (Application.cardsSupported
        && PrivateLabelManager.shouldShowProduct(BridevikConstants.kProduct_Card_TradingCardsBox.getProductID())) {
      jMenuFileNew.add(jMenuFileNewTraderCards);
    }

    // Inside the anonymous listener this would be the listener itself, so the frame is captured as
    // a final local to serve as the chooser's parent.
    final Component frame = this;
    jMenuFileOpen = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.OPEN"), 
        Messages.getString("WindowFrame.OPEN_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileOpenActionPerformed(frame);
          }
        });
    jMenuFileOpen.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "book_edit.png").getAbsolutePath()));

    jMenuFileSave = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.SAVE"), 
        Messages.getString("WindowFrame.SAVE_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileSaveActionPerformed(e);
          }
        });
    jMenuFileSave.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "save.png").getAbsolutePath()));
    jMenuFile.add(jMenuFileSave);

    jMenuFileSaveAs = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.SAVE_AS"), 
        Messages.getString("WindowFrame.SAVE_AS_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileSaveAsActionPerformed(e);
          }
        });
    // Save As and Save As Template are left out in in-store systems; the template item also needs
    // template support and calendar support, the same three conditions getMenuCommands checks for
    // its toolbar action.
    if (!InStoreManager.inStoreSystem()) {
      jMenuFile.add(jMenuFileSaveAs);
    }

    jMenuFileSaveAsTemplate = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.SAVE_AS_TEMPLATE"), 
        Messages.getString("WindowFrame.SAVE_AS_TEMPLATE_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileSaveAsTemplateActionPerformed(e);
          }
        });
    if (PrivateLabelManager.supportSaveAsTemplates()
        && Application.calendarSupported && !InStoreManager.inStoreSystem()) {
      jMenuFile.add(jMenuFileSaveAsTemplate);
    }

    jMenuFile.add(JFactory.newJSeparator());

    jMenuFilePageSetup = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.PAGE_SETUP"), 
        Messages.getString("WindowFrame.PAGE_SETUP_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFilePageSetupActionPerformed(e);
          }
        });
    // Page Setup and Print are both shown only when PrivateLabelManager.canPrint() is true, though
    // the items are always built.
    if (PrivateLabelManager.canPrint()) {
      jMenuFile.add(jMenuFilePageSetup);
    }

    jMenuFilePrint = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.PRINT"), 
        Messages.getString("WindowFrame.PRINT_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFilePrintActionPerformed(e);
          }
        });
    jMenuFilePrint.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "printer.png").getAbsolutePath()));
    if (PrivateLabelManager.canPrint()) {
      jMenuFile.add(jMenuFilePrint);
    }

    // The item's label comes from PrivateLabelManager rather than the message bundle, and it is
    // shown under the same ordering condition getAdditionalButtons uses for the order action.
    jMenuFileSendToPrint = JFactory.newJMenuItem(
        PrivateLabelManager.getSendToPrintText(), 
        Messages.getString("WindowFrame.SEND_TO_PRINT_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileSendToPrintActionPerformed(e);
          }
        });
    jMenuFileSendToPrint.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "bullet_go_menu.png").getAbsolutePath()));
    if (PrivateLabelManager.hasOfflineOrdering()
        || PrivateLabelManager.hasOnlineOrdering()) {
      jMenuFile.add(jMenuFileSendToPrint);
    }

    // Local because nothing else refers to the submenu; the PDF and JPEG items are always added to
    // it, and the submenu itself appears only when export is allowed.
    JMenu jMenuFileExport = JFactory.newJMenu(Messages.getString("WindowFrame.EXPORT"));
    if (PrivateLabelManager.canExport()) {
      jMenuFile.add(jMenuFileExport);
    }

    jMenuFileExportasPDF = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.EXPORT_AS_PDF"), 
        Messages.getString("WindowFrame.EXPORT_AS_PDF_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileExportasPDFActionPerformed(e);
          }
        });
    jMenuFileExport.add(jMenuFileExportasPDF);

    jMenuFileExportasJPEG = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.EXPORT_AS_JPEG"), 
        Messages.getString("WindowFrame.EXPORT_AS_JPEG_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuFileExportasJPEGSActionPerformed(e);
          }
        });
    jMenuFileExport.add(jMenuFileExportasJPEG);

    jMenuPersonalPreflight = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.PREFLIGHT"), 
        Messages.getString("WindowFrame.PREFLIGHT_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalPreflighttActionPerformed(e);
          }
        });
    jMenuFile.add(jMenuPersonalPreflight);

    if (!Porting.getPorting().hideExitMenuItem()) {
    }
    jMenuFileExit = null;

    // Edit menu: undo and redo, clipboard commands, border removal, then the order and grid
    // submenus.
    jMenuEdit = JFactory.newJMenu(Messages.getString("WindowFrame.EDIT"));
    jMenuBar1.add(jMenuEdit);

    jMenuEditUndo = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.UNDO"), 
        Messages.getString("WindowFrame.UNDO_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditUndoActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditUndo);

    jMenuEditRedo = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.REDO"), 
        Messages.getString("WindowFrame.REDO_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditRedoActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditRedo);

    jMenuEdit.add(JFactory.newJSeparator());

    jMenuEditCut = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_CUT"), 
        Messages.getString("WindowFrame.CUT_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditCutActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditCut);

    jMenuEditCopy = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_COPY"), 
        Messages.getString("WindowFrame.COPY_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditCopyActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditCopy);

    jMenuEditPaste = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_PASTE"), 
        Messages.getString("WindowFrame.PASTE_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditPasteActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditPaste);

    jMenuEditDelete = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_DELETE"), 
        Messages.getString("WindowFrame.DELETE_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditDeleteActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditDelete);

    jMenuEditDuplicate = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_DUPLICATE"), 
        Messages.getString("WindowFrame.DUPLICATE_TEXT"), 
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditDuplicateActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditDuplicate);

    // Uses the same message for label and description; it calls RemoveBorder on the current page
    // and is disabled by updateMenus for background objects.
    jMenuEditRemoveBorder = JFactory.newJMenuItem(
        Messages.getString("COMMAND_NAME_BORDER_REMOVE"),
        Messages.getString("COMMAND_NAME_BORDER_REMOVE"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditDeleteBorderActionPerformed(e);
          }
        });
    jMenuEdit.add(jMenuEditRemoveBorder);

    jMenuEdit.add(JFactory.newJSeparator());

    jMenuEdit.add(JFactory.newJSeparator());
    jMenuEditLayout = JFactory.newJMenu(Messages.getString("MENU_ELEMENT_ORDER"));
    jMenuEdit.add(jMenuEditLayout);

    // Direction codes pair with the labels here: 1 Bring Forward, 2 Bring to Front, 3 Send
    // Backward, 4 Send to Back; the jMenuEditLayout...ActionPerformed methods and
    // OrderChangeButtonActionPerformed use the same codes.
    jMenuEditLayoutBringForward = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_BRING_FORWARD"), null,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            LayoutMove(1);
          }
        });
    // This icon is loaded through the AWT toolkit from a UIItems constant, while most other items
    // here build an ImageIcon from a file in the resource folder.
    jMenuEditLayoutBringForward.setIcon(new ImageIcon(getToolkit().getImage(
        UIItems.kMoveFrowatrd)));
    jMenuEditLayout.add(jMenuEditLayoutBringForward);

    jMenuEditLayoutBringToFront = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_BRING_TO_FRONT"), 
        null,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            LayoutMove(2);
          }
        });
    jMenuEditLayoutBringToFront.setIcon(new ImageIcon(getToolkit().getImage(
        UIItems.kMoveFront)));
    jMenuEditLayout.add(jMenuEditLayoutBringToFront);

    jMenuEditLayoutSendBackward = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_SEND_BACKWARDS"), 
        null,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            LayoutMove(3);
          }
        });
    jMenuEditLayoutSendBackward.setIcon(new ImageIcon(getToolkit().getImage(
        UIItems.kMoveBackwards)));
    jMenuEditLayout.add(jMenuEditLayoutSendBackward);

    jMenuEditLayoutSendToBack = JFactory.newJMenuItem(
        Messages.getString("MENU_COMMAND_SEND_TO_BACK"), 
        null,
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            LayoutMove(4);
          }
        });
    jMenuEditLayoutSendToBack.setIcon(new ImageIcon(getToolkit().getImage(
        UIItems.kMoveBack)));
    jMenuEditLayout.add(jMenuEditLayoutSendToBack);

    jMenuEditGrid = JFactory.newJMenu(Messages.getString("WindowFrame.GRID"));
    jMenuEdit.add(jMenuEditGrid);

    jMenuEditDefineGrid = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.DEFINE_GRID"), 
        Messages.getString("WindowFrame.DEFINE_GRID_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditDefineGridActionPerformed(e);
          }
        });
    jMenuEditGrid.add(jMenuEditDefineGrid);

    jMenuEditGridShowGrid = JFactory.newJCheckBoxMenuItem(
        Messages.getString("WindowFrame.SHOW_GRID"), 
        Messages.getString("WindowFrame.SHOW_GRID_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditGridShowGridActionPerformed(e);
          }
        });
    jMenuEditGrid.add(jMenuEditGridShowGrid);

    jMenuEditGridSnaptoGrid = JFactory.newJCheckBoxMenuItem(
        Messages.getString("WindowFrame.SNAP_TO_GRID"), 
        Messages.getString("WindowFrame.SNAP_TO_GRID_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuEditGridSnaptoGridActionPerformed(e);
          }
        });
    jMenuEditGrid.add(jMenuEditGridSnaptoGrid);

    // Personalize menu: insert submenu, image commands, enhancement commands and, when the
    // template has a calendar, the mini month item.
    jMenuPersonal = JFactory.newJMenu(Messages.getString("WindowFrame.PERSONALIZE"));
    jMenuBar1.add(jMenuPersonal);

    jMenuPersonaliNSERT = JFactory.newJMenu(Messages.getString("WindowFrame.INSERT_OBJECT"));
    jMenuPersonal.add(jMenuPersonaliNSERT);

    jMenuPersonaliNSERTPicture = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.PICTURE"), 
        Messages.getString("WindowFrame.PICTURE_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonaliNSERTPictureActionPerformed(e);
          }
        });
    // Icons are read from UIItems.getResourceDir() by absolute path; the text icon instead comes
    // through BridevikUtils.getResourceFile.
    jMenuPersonaliNSERTPicture.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "picture_add.png").getAbsolutePath()));
    jMenuPersonaliNSERT.add(jMenuPersonaliNSERTPicture);

    jMenuPersonaliNSERTText = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.TEXT"), 
        Messages.getString("WindowFrame.TEXT_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonaliNSERTTextActionPerformed(e);
          }
        });
    jMenuPersonaliNSERTText.setIcon(new ImageIcon(BridevikUtils.getResourceFile("caption_add.png").getAbsolutePath()));
    jMenuPersonaliNSERT.add(jMenuPersonaliNSERTText);

    jMenuPersonaliNSERTGraphics = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.GRAPHICS"), 
        Messages.getString("WindowFrame.GRAPHICS_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonaliNSERTGraphicsActionPerformed(e);
          }
        });
    jMenuPersonaliNSERTGraphics.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "frame_add.png").getAbsolutePath()));
    jMenuPersonaliNSERT.add(jMenuPersonaliNSERTGraphics);

    jMenuPersonalInsertClipArt = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.CLIP_ART"), 
        Messages.getString("WindowFrame.CLIP_ART_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalInsertClipArtActionPerformed(e);
          }
        });

    JMenu jMenuPersonalImageCommands = JFactory.newJMenu(Messages.getString("WindowFrame.IMAGE_COMMANDS"));
    jMenuPersonal.add(jMenuPersonalImageCommands);

    jMenuPersonalResizePictureToFill = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.RESIZE"), 
        Messages.getString("WindowFrame.RESIZE_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalResizePictureToFillActionPerformed(e);
          }
        });
    jMenuPersonalResizePictureToFill.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "enlarge.png").getAbsolutePath()));
    jMenuPersonalImageCommands.add(jMenuPersonalResizePictureToFill);

    jMenuPersonalResizePictureToFitFrame = JFactory.newJMenuItem(
        Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME"),
        Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ResizeToFitFrameActionPerformed();
          }
        });
    jMenuPersonalResizePictureToFitFrame.setIcon(new ImageIcon(new File(UIItems.getResourceDir(), "fitFrame.png").getAbsolutePath()));
    jMenuPersonalImageCommands.add(jMenuPersonalResizePictureToFitFrame);

    JMenu jMenuPersonalImageEnhancmentCommands = JFactory.newJMenu(Messages.getString("MENU_ENHANCEMENT"));
    jMenuPersonal.add(jMenuPersonalImageEnhancmentCommands);

    jMenuPersonalEnhancePicture = JFactory.newJMenuItem(
        Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"), 
        Messages.getString("WindowFrame.ENHANCE_IMAGE_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalImageEnhancmentActionPerformed(e);
          }
        });
    jMenuPersonalEnhancePicture.setIcon(new ImageIcon(getToolkit().getImage(
        UIItems.kEnhanceImage)));
    jMenuPersonalImageEnhancmentCommands.add(jMenuPersonalEnhancePicture);

    // Enhance All and Remove All both call jMenuPersonalImageEnhancmentAllActionPerformed, with
    // true to apply and false to remove, over every image of the template rather than only the
    // selection.
    jMenuPersonalEnhanceAll = JFactory.newJMenuItem(
        Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_ALL"), 
        Messages.getString("WindowFrame.ENHANCE_ALL_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalImageEnhancmentAllActionPerformed(true);
          }
        });
    jMenuPersonalImageEnhancmentCommands.add(jMenuPersonalEnhanceAll);
    // updateMenus never touches these two items, so once enabled here they stay enabled whatever
    // is selected.
    jMenuPersonalEnhanceAll.setEnabled(true);

    jMenuPersonalRemaoveEnhancements = JFactory.newJMenuItem(
        Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE_ALL"), 
        Messages.getString("WindowFrame.REMOVE_ALL_ENHAMCMENT_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalImageEnhancmentAllActionPerformed(false);
          }
        });
    jMenuPersonalImageEnhancmentCommands.add(jMenuPersonalRemaoveEnhancements);
    jMenuPersonalRemaoveEnhancements.setEnabled(true);

    jMenuPersonalChangeMiniMonth = JFactory.newJMenuItem(
        Messages.getString("WindowFrame.CHANMGE_THUMBNAIL"), 
        Messages.getString("WindowFrame.CHANMGE_THUMBNAIL_TEXT"),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jMenuPersonalChangeMiniMonthActionPerformed(e);
          }
        });
    // Checked once, during construction: the item joins the menu only if the drawing pane, its
    // template and that template's calendar already exist, yet updateMenus still sets its enabled
    // state either way.
    if ((getDrawingPane() != null)
        && (getDrawingPane().GetTemplate() != null)
        && (getDrawingPane().GetTemplate().GetCalendar() != null)) {
      jMenuPersonal.add(jMenuPersonalChangeMiniMonth);
    }

    // Each toolbar is registered under the id that UpdateTools later passes to setActiveControls
    // and getToolBar. restorePtrefs, savePtrefs and the getDefault methods cast the toolbar under
    // id 3 to JTextToolBar, so that id must stay the text toolbar.
    MyJToolBar objectPanel = new ObjectToolBar(this);
    fControlsPanel.addControls(1,
        SwingTools.wrapAtNaturalSize(objectPanel), objectPanel);

    MyJToolBar textPanel = new JTextToolBar(this);
    fControlsPanel.addControls(3,
        SwingTools.wrapAtNaturalSize(textPanel), textPanel);

    MyJToolBar imagePanel = new JImagesToolBar(this);
    fControlsPanel.addControls(2,
        SwingTools.wrapAtNaturalSize(imagePanel), imagePanel);

    MyJToolBar multipleSeelctionhPanel = new MultipleSeelctionhToolBar(this);
    fControlsPanel.addControls(100,
        SwingTools.wrapAtNaturalSize(multipleSeelctionhPanel),
        multipleSeelctionhPanel);

    MyJToolBar miniMonthPanel = new MiniMonthToolBar(this);
    fControlsPanel.addControls(5,
        SwingTools.wrapAtNaturalSize(miniMonthPanel), miniMonthPanel);

    JPanel p = JFactory.newJPanel();
    p.setLayout(new BorderLayout(0, 0));

    // Built before buildResourcesPanel because that method may place this panel inside the
    // resources tabs.
    fImageListPanel = new JImageListPanel(new Vector(),
        UIItems.kAsterisk, true, false, 1, true, null,
        true, TransparencyLevel.MEDIUM_TRANSPARENCY);
    fImageListPanel.setAutoRotate(true);
    fImageListPanel.setParentFrame(this);
    fImageListPanel.configureButtons(UIItems.getResourceDir());
    fImageListPanel.setToolbarOrientation(1);
    tpLeft = buildResourcesPanel(fImageListPanel);

    setLayout(new BorderLayout(0, 0));
    TransparentBackground tb = new TransparentBackground();
    tb.setLayout(new BorderLayout(0, 0));

    // A resize weight of 1.0 gives all extra width to the left component (menuBarHolder), so the
    // right-hand assets holder keeps its size as the window grows.
    JSplitPane sp = JFactory.newJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    sp.setDividerSize(2);
    sp.setResizeWeight(1.0);
    sp.setDividerSize(0);
    CardUISettings.getInstance().fixDesktop(sp);
    tb.add(sp);

    // Editing column: the object toolbar area at PAGE_START and the scrolling page at CENTER,
    // placed in menuBarHolder beneath the menu bar.
    TransparentBackground sp1 = new TransparentBackground();
    sp1.setLayout(new BorderLayout(0, 0));

    menuBarHolder = new TransparentBackground();
    menuBarHolder.setLayout(new BorderLayout(0, 0));
    menuBarHolder.add(sp1, BorderLayout.CENTER);
    sp.setLeftComponent(menuBarHolder);

    final TransparentBackground dlAssetsHolder = new TransparentBackground();
    dlAssetsHolder.setLayout(new BorderLayout(0, 0));
    sp.setRightComponent(dlAssetsHolder);

    // Top strip with the page list above the main toolbar.
    JPanel topCenter = new TransparentBackground();
    topCenter.setLayout(new BorderLayout(0, 0));

    // Listeners are added only when BaseUI does not allow drag-to-add; then choosing cursor 1, 2
    // or 3 inserts a picture, text or graphic at once and resets the cursor through
    // resetCursor(500).
    final CursorController cc = new CursorController(true);

    if (!BaseUI.getInstance().isAllowDrgaAddItemUI()) {
      cc.addActionListner(1, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jMenuPersonaliNSERTPictureActionPerformed(null);
          cc.resetCursor(500);
        }
      });

      cc.addActionListner(2, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jMenuPersonaliNSERTTextActionPerformed(null);
          cc.resetCursor(500);
        }
      });

      cc.addActionListner(3, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jMenuPersonaliNSERTGraphicsActionPerformed(null);
          cc.resetCursor(500);
        }
      });
    }

    getCommonUIContext().registerCursorController(cc);

    PageZoomController pzc = new PageZoomController(8, 1, 32, 1);

    // Maps the controller's integer zoom to a page scale around 16 as actual size: 8 gives 8/16 =
    // 0.5, 4 gives 0.25, 20 gives 1 + 0.25 * 4 = 2.0, and 16 leaves scale at 1. The special values
    // -2000 and -1000 set scale 1.0 and 0.5 and move the controller to 16 and 8 so its display
    // matches.
    pzc.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase("pageZoom")) {
          int value = ((Integer) evt.getNewValue()).intValue();

          double scale = 1;
          if (value == -2000) {
            scale = 1.0;
            getCommonUIContext().getPageZoomController().setZoom(16);
          } else if (value == -1000) {
            scale = .5;
            getCommonUIContext().getPageZoomController().setZoom(8);
          } else if (value < 16) {
            // The cast to double comes before the division; integer division would make every
            // value below 16 yield 0.
            scale = (double) value / 16;
          } else if (value > 16) {
            scale = 1 + .25 * (value - 16);
          }

          SetScale(scale);
        }
      }
    });

    // Registered with the common UI context so getCommonUIContext().getPageZoomController() works,
    // which the listener above relies on for the special values.
    getCommonUIContext().registerPageZoomController(pzc);
    NavigationController nc = new NavigationController();

    getCommonUIContext().registerNavigationController(nc);

    // MainToolbar asks this provider for its action lists; getMenuCommands builds fresh Action
    // objects on each call, each forwarding to the same handler the matching menu item uses.
    mainToolbar = MainToolbar.factoryMethod(getCommonUIContext(),
        new MainToolbarActionProvider() {

          public List<Action> getAppMenuActions() {
            return getAdditionalButtons();
          }

          public List<Action> getMenuCommands() {
            List<Action> menuActions = new ArrayList<Action>();

            Action undoAction = new SimpleCommand(
                Messages.getString("WindowFrame.UNDO")) {
              public void actionPerformed(ActionEvent e) {
                jMenuEditUndoActionPerformed(e);
              }

              // The cast assumes the installed look and feel is BrideVikLookAndFeel; with any
              // other it throws ClassCastException when the button is prepared, and every action
              // here repeats the same cast.
              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            };

            menuActions.add(undoAction);

            Action redoAction = new SimpleCommand(
                Messages.getString("WindowFrame.PLAIN_REDO")) {
              public void actionPerformed(ActionEvent e) {
                jMenuEditRedoActionPerformed(e);
              }

              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            };

            menuActions.add(redoAction);

            Action saveAction = new SimpleCommand(
                Messages.getString("WindowFrame.SAVE")) {
              public void actionPerformed(ActionEvent e) {
                jMenuFileSaveActionPerformed(e);
              }

              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            };

            menuActions.add(saveAction);

            Action saveAsAction = new SimpleCommand(
                Messages.getString("WindowFrame.SAVE_AS")) {
              public void actionPerformed(ActionEvent e) {
                jMenuFileSaveAsActionPerformed(e);
              }

              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            };

            menuActions.add(saveAsAction);

            Action saveAsTemplateAction = new SimpleCommand(
                Messages.getString("WindowFrame.SAVE_AS_TEMPLATE")) {
              public void actionPerformed(ActionEvent e) {
                jMenuFileSaveAsTemplateActionPerformed(e);
              }

              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            };

            // Same three conditions as the Save As Template menu item, so the menu and toolbar
            // offer the feature together.
            if (PrivateLabelManager.supportSaveAsTemplates()
                && Application.calendarSupported
                && !InStoreManager.inStoreSystem()) {
              menuActions.add(saveAsTemplateAction);
            }

            // Close looks through menuBarHolder's children for a SharedMenuBar, keeping the last
            // one found, and does nothing if setMenubar has not put one there.
            menuActions.add(new SimpleCommand(
                Messages.getString("WindowFrame.CLOSE")) {
              public void actionPerformed(ActionEvent e) {
                SharedMenuBar menuBar = null;
                Component[] c = menuBarHolder.getComponents();
                if ((c != null) && (c.length > 0)) {
                  for (int i = 0; i < c.length; i++) {
                    if (c[i] instanceof SharedMenuBar) {
                      menuBar = (SharedMenuBar) c[i];
                    }
                  }
                }

                if (menuBar != null) {
                  menuBar.performClose();
                }
              }

              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            });

            Action preflightAction = new SimpleCommand(
                BridevikUtils.getUISettings().getPreflightButtonName()) {
              public void actionPerformed(ActionEvent e) {
                DoPreflight(false);
              }

              @Override
              public void prepareButtonLooks(JButton b) {
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
              }
            };

            menuActions.add(preflightAction);

            return menuActions;
          }

          public List<Action> getSpecialCommands() {
            return getProjectSpecificSpecialCommands();
          }

          // No application-specific cursor commands; the empty list stands for none.
          public List<Action> getAppCursorCommands() {
            return new ArrayList<Action>();
          }
        });

    topCenter.add(fPageListPanel, BorderLayout.PAGE_START);
    topCenter.add(mainToolbar, BorderLayout.CENTER);

    JPanel topArea = new TransparentBackground();
    topArea.setLayout(new BorderLayout(0, 0));
    topArea.add(toolBarPanel, BorderLayout.SOUTH);
    sp1.add(topArea, BorderLayout.PAGE_START);

    // Any viewport change (scroll or resize) asks for a repaint within 500 ms, letting Swing merge
    // the many events of a drag into fewer repaints.
    jScrollPane1.getViewport().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        repaint(500);
      }
    });

    jScrollPane1.setBorder(new EmptyBorder(0, 0, 0, 0));
    sp1.add(jScrollPane1, BorderLayout.CENTER);

    // When tabs are combined the tabs panel, which already holds the image list, goes to the top
    // slot; otherwise the image list goes there on its own.
    JComponent useForTop = BaseUI.getInstance().combineImageAndAssetsTabs()
        ? tpLeft
        : fImageListPanel;

    BaseUI.getInstance().placeUIItems(topArea, BorderLayout.CENTER, sp1,
        BorderLayout.SOUTH, null, null, dlAssetsHolder, BorderLayout.CENTER,
        useForTop, topCenter, tpLeft);

    add(tb, BorderLayout.CENTER);

    // Exceptions from the resize handler are logged and swallowed so they do not escape into the
    // AWT event thread.
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        try {
          thisComponentResized(e);
        } catch (Throwable t) {
          Debug.debug(t);
        }
      }
    });

    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        try {
          thisKeyPressed(e);
        } catch (Throwable t) {
          Debug.debug(t);
        }
      }
    });

    // The global dispatcher sees keys even when a child component has focus; it handles only
    // KEY_PRESSED, and returning true from thisKeyPressed tells the focus manager the key is
    // handled so it stops dispatching it.
    keyDispatcher = new KeyEventDispatcher() {
      public boolean dispatchKeyEvent(KeyEvent e) {
        try {
          if (e.getID() != KeyEvent.KEY_PRESSED) {
            return false;
          }

          return thisKeyPressed(e);
        } catch (Throwable t) {
          Debug.debug(t);
        }
        return false;
      }
    };
    // Registered with the process-wide focus manager, so dispose must remove it; otherwise the
    // manager keeps a reference to this frame and keeps calling it.
    DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);

    // A contextChange event whose new value is the Integer 0 triggers a normal save with
    // performSave(false); any other value is ignored.
    this.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase("contextChange")) {
          if (((Integer) evt.getNewValue()).intValue() == 0) {
            performSave(false);
          }
        }
      }
    });

    // Shortcut keys are bound through Porting after all items exist, so the platform layer chooses
    // the modifier key.
    Porting.getPorting().initJMenuItem(jMenuFileNewCalendar, KeyEvent.VK_N);
    Porting.getPorting().initJMenuItem(jMenuFileOpen, KeyEvent.VK_O);
    Porting.getPorting().initJMenuItem(jMenuFileSave, KeyEvent.VK_S);
    Porting.getPorting().initJMenuItem(jMenuFilePrint, KeyEvent.VK_P);
    Porting.getPorting().initJMenuItem(jMenuEditUndo, KeyEvent.VK_Z);
    Porting.getPorting().initJMenuItem(jMenuEditRedo, KeyEvent.VK_R);
    Porting.getPorting().initJMenuItem(jMenuEditCut, KeyEvent.VK_X);
    Porting.getPorting().initJMenuItem(jMenuEditCopy, KeyEvent.VK_C);
    Porting.getPorting().initJMenuItem(jMenuEditPaste, KeyEvent.VK_V);
    Porting.getPorting().initJMenuItem(jMenuEditDuplicate, KeyEvent.VK_D);

    // Comes last because it reads the text toolbar registered under id 3 and loads the saved
    // default font, alignment and color into it.
    restorePtrefs();
  }

  protected abstract JPageListPanel newPageListPanel();

  /**
   * Returns the whole Edit menu plus the enhance items and grid submenu, with MenuSeperator
   * entries, for a host-supplied Tools menu.
   */
  public List<MenuElement> getToolsMenus() {
    List<MenuElement> toolsMenu = new ArrayList<MenuElement>();

    toolsMenu.add(jMenuEdit);
    toolsMenu.add(new MenuSeperator());
    toolsMenu.add(jMenuPersonalEnhanceAll);
    toolsMenu.add(jMenuPersonalRemaoveEnhancements);
    toolsMenu.add(jMenuEditGrid);
    toolsMenu.add(new MenuSeperator());
    return toolsMenu;
  }

  public abstract List<Action> getProjectSpecificSpecialCommands();

  /**
   * The bar goes to NORTH, above the editing column in CENTER; the Close action finds it there.
   */
  public void setMenubar(JMenuBar menuBar) {
    menuBarHolder.add(menuBar, BorderLayout.NORTH);
  }

  public JMenuBar getCurrentMenuBar() {
    return jMenuBar1;
  }

  /**
   * With combined tabs the image list becomes tab 10 of a two-mode ContentTabs with a 144 by 144
   * preferred size; otherwise a ContentTabs without it is returned. Either way the minimum size is
   * 144 by 144. The local tpLeft hides the field of the same name.
   */
  protected ContentTabs buildResourcesPanel(JImageListPanel imageListPanel) {
    final ContentTabs tpLeft;
    if (BaseUI.getInstance().combineImageAndAssetsTabs()) {
      tpLeft = new ContentTabs(2,
          TransparencyLevel.MEDIUM_TRANSPARENCY);

      tpLeft.addTab(10, imageListPanel);
      tpLeft.setPreferredSize(new Dimension(144, 144));

    } else {
      tpLeft = new ContentTabs(1,
          TransparencyLevel.MEDIUM_TRANSPARENCY);

    }

    tpLeft.setMinimumSize(new Dimension(144, 144));

    return tpLeft;
  }

  /**
   * Connects the navigation controller to the page list: it iterates over getPageList() and its
   * renderer shows fPageListPanel.getName(index) for each entry, with prototype values for sizing.
   */
  public void setNavigationControlerInfo() {

    NavigationController.BasicDisplayRenderer renderer = new NavigationController.BasicDisplayRenderer() {
      public void render(JList list, JLabel display, int index, int step) {
        String s = fPageListPanel.getName(index);
        display.setText(s);
      }
    };

    renderer.setPrototypeValues(fPageListPanel.getPrototypeValues());
    getCommonUIContext().getNavigationController().setRenderer(renderer);
    getCommonUIContext().getNavigationController().setList(
        fPageListPanel.getPageList());
  }

  public String getTitle() {
    return getWindowTitle();
  }

  /**
   * Type 2 strips New and Exit from the File menu of jMenuBar1 itself, so the items stay removed
   * for every later caller whatever type it asks for; jMenuFileExit is checked for null before
   * removal.
   */
  public JMenuBar getMenuBar(int menuType) {
    if (menuType == 2) {
      jMenuFile.remove(jMenuFileNew);
      if (jMenuFileExit != null) {
        jMenuFile.remove(jMenuFileExit);
      }
    }
    return jMenuBar1;
  }

  /**
   * Adds hover feedback: entering an enabled button shows its border and paints it with the light
   * background color, leaving hides the border again but keeps the background.
   */
  static public void customize(AbstractButton ibutton) {
    MouseAdapter rollOverAdapter = new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        AbstractButton button = (AbstractButton) e.getSource();
        if (button.isEnabled()) {
          button.setBorderPainted(true);

          button.setBackground(us.getLightBgColor());
        }
      }

      public void mouseExited(MouseEvent e) {
        AbstractButton button = (AbstractButton) e.getSource();
        if (button.isEnabled()) {
          button.setBorderPainted(false);
        }
      }
    };
    ibutton.addMouseListener(rollOverAdapter);
  }

  /**
   * Common setup for toolbar buttons: listener and tooltip attached, transparent content area,
   * 1-pixel margins, no focus ring, and rollover behavior chosen by the platform layer.
   */
  static public void configuteButton(AbstractButton button,
      String toolTiptext, ActionListener action) {
    button.addActionListener(action);
    button.setToolTipText(toolTiptext);
    button.setContentAreaFilled(false);
    button.setOpaque(false);
    button.setMargin(new Insets(1, 1, 1, 1));
    button.setFocusPainted(false);
    Porting.getPorting().setToolbarButtonsRollOver(button);
  }

  /**
   * Icon files must be non-null since their absolute paths are read straight away; the text is set
   * to empty so only the icon shows.
   */
  static public JToggleButton createToggleButton(String toolTiptext,
      File icon, File disIcon, ActionListener action) {
    JToggleButton button = new JToggleButton();
    button.setIcon(new ImageIcon(icon.getAbsolutePath()));
    button.setText("");
    button.setDisabledIcon(new ImageIcon(disIcon.getAbsolutePath()));
    configuteButton(button, toolTiptext, action);
    return button;
  }

  static public JToggleButton createToggleButton(String toolTiptext,
      String text, ActionListener action) {
    // The second constructor argument makes the toggle start in the selected state.
    JToggleButton button = new JToggleButton(text, true);
    configuteButton(button, toolTiptext, action);
    return button;
  }

  static public JButton createIconButton(String toolTiptext, File icon,
      File disIcon, ActionListener action) {
    JButton button = JFactory.newJButton();
    button.setIcon(new ImageIcon(icon.getAbsolutePath()));
    button.setDisabledIcon(new ImageIcon(disIcon.getAbsolutePath()));
    button.setText("");
    configuteButton(button, toolTiptext, action);
    return button;
  }

  static public JButton createTextButton(String text, ActionListener action) {
    return createTextButton(text, null, action);
  }

  /**
   * Built with 1 by 2 pixel insets, a platform-chosen border and the dark UI color; it is not
   * focusable, so clicking it leaves keyboard focus on the page.
   */
  static public JButton createTextButton(String text, String toolTip,
      ActionListener action) {

    JButton button = JFactory.newJButton(text, null, null, toolTip, null,
        action, new Insets(1, 2, 1, 2));
    Porting.getPorting().setToolbarButtonsBorder(button);
    button.setForeground(us.getDarkColor());
    button.setBorderPainted(true);
    button.setFocusable(false);
    return button;
  }

  /**
   * The instance initializer fills the action's icon, name and description; the ButtonAttributes
   * entry is stored under ButtonAttributes.class.toString(), which toolbars reading it must use as
   * the key.
   */
  public Action getOrderAction() {
    Action action = new SimpleCommand() {
      {
        setEnabled(true);
        ImageIcon icon = new ImageIcon(getToolkit().getImage(
            UIItems.kSendToBrideVik));
        putValue(AbstractAction.SMALL_ICON, icon);
        putValue(AbstractAction.NAME, PrivateLabelManager.getSendToText());
        putValue(AbstractAction.LONG_DESCRIPTION,
            Messages.getString("WindowFrame.SEND_TO_PRINT"));

        putValue(ButtonAttributes.class.toString(), new ButtonAttributes() {
          public void prepareButton(JButton button) {
            BridevikUtils.getUISettings().preparePlaceOrderButton(button);
          }
        });
      }

      // Throwables are logged and swallowed so a failed send does not escape the event handler.
      public void actionPerformed(ActionEvent e) {
        try {
          SendToBrideVikButtonActionPerformed(e);
        } catch (Throwable t) {
          Debug.debug(t);
        }
      }

      @Override
      public void prepareButtonLooks(JButton b) {
        ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareColorTextButton(b);
      }
    };
    return action;
  }

  /**
   * Reads the name, description and icon back from the action so the button and the toolbar action
   * share one source for those values.
   */
  public JButton getOrderButton() {
    Action action = getOrderAction();
    JButton sendToBrideVikButton = createTextButton(
        (String) action.getValue(AbstractAction.NAME),
        (String) action.getValue(AbstractAction.LONG_DESCRIPTION), action);
    sendToBrideVikButton.setIcon((ImageIcon) action.getValue(AbstractAction.SMALL_ICON));
    return sendToBrideVikButton;
  }

  /**
   * Wraps jMenuFileCloseActionPerformed, which asks the application to close this frame.
   */
  public Action getWindowCloseButton() {
    Action action = new AbstractAction() {
      {
        setEnabled(true);
        putValue(AbstractAction.NAME,
            Messages.getString("WindowFrame.CLOSE"));
        putValue(AbstractAction.LONG_DESCRIPTION,
            Messages.getString("WindowFrame.CLOSE_TEXT"));
      }

      public void actionPerformed(ActionEvent e) {
        try {
          jMenuFileCloseActionPerformed(e);
        } catch (Throwable t) {
          Debug.debug(t);
        }
      }

    };
    return action;
  }

  /**
   * Holds the order action only when offline or online ordering is available, else an empty list;
   * MainToolbar gets it through getAppMenuActions.
   */
  public List<Action> getAdditionalButtons() {
    ArrayList<Action> buttons = new ArrayList<Action>();

    if (PrivateLabelManager.hasOfflineOrdering()
        || PrivateLabelManager.hasOnlineOrdering()) {
      buttons.add(getOrderAction());
    }

    return buttons;
  }

  /**
   * Although these are instance fields, final fields initialized with constants are constant
   * expressions in Java, which is what lets the switch below use them as case labels.
   */
  public final int kAlloyLF = 1;

  public final int kMetalLF = 2;

  public final int kWindowsLF = 3;

  public final int kGTKLF = 4;

  public final int kNapkinLF = 5;

  public final int kTonicLF = 6;

  public void ChnegeLookAndFeelActionPerformed(int type) {
    try {
      LookAndFeel lf = null;

      // kGTKLF, kNapkinLF, kTonicLF and unknown values have no case and fall through to default,
      // which installs Alloy.
      switch (type) {
        case kAlloyLF:
          lf = new AlloyLookAndFeel();
          break;
        case kMetalLF:
          lf = new MetalLookAndFeel();
          break;
        case kWindowsLF:
          // Loaded by reflection so compiling needs no platform-specific class; if the class
          // cannot be loaded the exception is logged and the current look and feel is kept.
          lf = (LookAndFeel) Class.forName("com.sun.java.swing.plaf.windows.WindowsLookAndFeel").getDeclaredConstructor().newInstance();
          break;
        default:
          lf = new AlloyLookAndFeel();
          break;
      }

      UIManager.setLookAndFeel(lf);
      // Only this frame's component tree is refreshed; other open windows keep the old UI
      // delegates until refreshed separately.
      SwingUtilities.updateComponentTreeUI(this);
    } catch (Exception e) {
      Debug.debug(e);
    }
  }

  /**
   * Opens a file chooser and ignores both the result and the chosen file.
   */
  public void JFileChooserActionPerformed() {
    JFileChooser chooser = new JFileChooser();
    chooser.showOpenDialog(this);
  }

  private void processCardTemplates(boolean traderCards) {
    CardTemplateChooserDialog.processCardTemplates(traderCards);
  }

  private void testCardTemplateTransparency() {
    File f = new File("E:/testframes/baby_boy.png");
    Rectangle r = ImageUtils.GetTranparancyBounds(f.getAbsoluteFile(), new Dimension(504, 504));

    Debug.debug(f.getName() + " " + r.toString());
  }

  private void NetworkTest() {
  }

  private void LoadCardFromXML() {
  }

  public void JLoadImageActionPerformed() {
    (new TestImageLoad(GetFrame())).setVisible(true);
  }

  /**
   * Exports page images for every template name and year: 12 templates times 16 years times one
   * dpi is 192 calendar frames, each created, shown, exported and disposed in turn. Each frame's
   * returned map is stored under name_year_dpi, and all of them are saved in one settings file in
   * the base folder.
   */
  public void GenerateImageFilesActionPerformed() {
    final String[] templates = { "lp-plain.txt", "friends.txt",
        "patriotic.txt", "celebration.txt", "vacation.txt", "baby.txt",
        "dp-plain.txt", "dp-friends.txt", "dp-patriotic.txt",
        "dp-celebration.txt", "dp-vacation.txt", "dp-baby.txt", };
    final int[] years = { 
        2005, 2006, 2007, 2008, 2009, 2010, 2011, 2012, 
        2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020} ;
    final int[] dpi = { 72 };

    File baseFolder = new File("E:\\", "templates_image");

    MySettings prop = MySettings.factoryMethod();
    try {
      // The output folder and each template's subfolder are deleted before being made again, so
      // earlier runs are thrown away.
      if (baseFolder.exists()) {
        MyFileSystem mfs = new MyFileSystem();
        mfs.delete(baseFolder);
      }
      baseFolder.mkdir();

      // UI display is switched off for the batch; the finally block switches it back on even after
      // an error.
      Application.setShowUI(false);

      for (int i = 0; i < templates.length; i++) {
        File catBaseFolder = new File(baseFolder, templates[i]);
        if (catBaseFolder.exists()) {
          MyFileSystem mfs = new MyFileSystem();
          mfs.delete(catBaseFolder);
        }
        catBaseFolder.mkdir();
        for (int j = 0; j < years.length; j++) {
          for (int k = 0; k < dpi.length; k++) {
            String templateName = templates[i];
            int year = years[j];
            NewCalInfo calInfo = new NewCalInfo();
            calInfo.setTemplateName(templateName);
            calInfo.setYear(year);

            // relies on the Y<year>.txt naming of the year files
            calInfo.setYearFile1("Y" + year + ".txt");
            // The result is cast to CalFrame, so factory type 1 must yield a CalFrame or the loop
            // fails with ClassCastException and ends in the catch.
            CalFrame aFrame = (CalFrame) BaseFrame.factoryMethod(1,
                (BaseApplication) BaseApplication.getApplication(), calInfo);
            aFrame.setVisible(true);
            Map myMap = aFrame.exportTemplateImages(catBaseFolder, dpi[k]);
            prop.put(templateName + "_" + year + "_" + dpi[k], myMap);
            aFrame.setVisible(false);
            aFrame.dispose();
          }
        }
      }
      prop.save(new File(baseFolder, "tempate.xml"));
    } catch (Exception e) {
      // On any failure the error dialog appears and the method returns, but the finally block
      // still runs, so the done message follows the error message.
      JOptionPane
          .showMessageDialog(this, "Error exporting screen shots");
      return;

    } finally {
      Application.setShowUI(true);
      // Resets the special PNG mode here too, because exportTemplateImages leaves it on if it
      // throws partway.
      ExporrtUtils.SetSpecialPNGExport(false);
      SwingTools.showMessageDialog(this, "Done exporting");
    }
  }

  /**
   * Renders the cover (index -1) and twelve pages (0 to 11) as PNG files into a folder named
   * template_year_dpi and returns a settings map with Name, Year, SheetType, Folder, dpi and
   * pages. When a sheet holds more than one page, an extra topPage.png is written just before
   * page_1.
   */
  public Map exportTemplateImages(File baseFolder, int dpi)
      throws Exception {
    final String templateName = getDrawingPane().GetTemplate().GetFileName().getName();
    // CalendarYear() is parsed as an int; a non-numeric year throws NumberFormatException, which
    // the caller's catch handles.
    int year = Integer.parseInt(getDrawingPane().GetCalendar().CalendarYear());
    ExporrtUtils.SetSpecialPNGExport(true);
    // Scale relative to 72 dpi: 72 gives 1.0, 144 gives 2.0, 300 gives about 4.17.
    double useSacle = dpi / 72.0F;
    ExporrtUtils.SetScale(useSacle);

    MySettings prop = MySettings.factoryMethod();
    prop.put("Name", templateName);
    prop.put("Year", year);
    prop.put("SheetType",
        getDrawingPane().GetTemplate().GetPagesPerSheet() > 1
            ? "double"
            : "single");

    File folder = new File(baseFolder, templateName + "_" + year + "_"
        + dpi);
    MyFileSystem mfs = new MyFileSystem();
    // Clears any previous export for this template, year and dpi before recreating the folder.
    mfs.delete(folder);
    folder.mkdirs();
    prop.put("Folder", folder.getName());
    prop.put("dpi", dpi);
    MySettings pageList = MySettings.factoryMethod();

    for (int i = -1; i < 12; i++) {
      // The extra top page needs MonthCanvas's four-argument getScreenDump, so this branch
      // requires the drawing pane to be a MonthCanvas.
      if ((getDrawingPane().GetTemplate().GetPagesPerSheet() > 1) && i == 0) {
        MySettings pageInfo = MySettings.factoryMethod();
        // Each page's info map is handed to ExporrtUtils before the dump and then stored under the
        // page name, together with the image size in the top-page case.
        ExporrtUtils.setExportMap(pageInfo);
        BufferedImage bi = ((MonthCanvas) getDrawingPane()).getScreenDump(i, false, useSacle, false);
        File theFile = new DebugFile(folder, "topPage.png");
        System.out.println("Creating page: " + theFile.getAbsolutePath());

        byte[] png = Imaging.writeImageToPNGByteArray(bi);
        // The stream is closed in finally so a failed write does not leave the file handle open.
        FileOutputStream stream = new FileOutputStream(theFile);
        try {
          stream.write(png);
        } finally {
          stream.close();
        }

        pageInfo.put("imageSize", new Point(bi.getWidth(), bi.getHeight()));

        pageInfo.put("topPage", theFile.getName());
        pageList.put("topPage", pageInfo);

      }
      MySettings pageInfo = MySettings.factoryMethod();
      ExporrtUtils.setExportMap(pageInfo);

      BufferedImage bi = getDrawingPane().getScreenDump(i, false,
          useSacle);

      // Index -1 becomes cover and index i becomes page_(i+1), so 0 to 11 give page_1 to page_12.
      String name = i < 0 ? "cover" : "page_" + (i + 1);
      File theFile = new DebugFile(folder, name + ".png");

      System.out.println("Creating page: " + theFile.getAbsolutePath());

      byte[] png = Imaging.writeImageToPNGByteArray(bi);
      FileOutputStream stream = new FileOutputStream(theFile);
      try {
        stream.write(png);
      } finally {
        stream.close();
      }

      pageInfo.put(name, theFile.getName());
      pageList.put(name, pageInfo);
    }
    prop.put("pages", pageList);
    // Reached only after every page is written; if an exception escapes the loop, special PNG mode
    // stays on until the caller's finally resets it.
    ExporrtUtils.SetSpecialPNGExport(false);
    return prop;
  }

  public void dispose() {
    // Removes the global dispatcher before the window is torn down; without this the focus manager
    // would keep calling thisKeyPressed on a disposed frame.
    DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
    super.dispose();
  }

  public abstract int getFrameType();

  public JScrollPane getScrollPane() {
    return jScrollPane1;
  }

  public void SetWindowTitle() {
    GetFrame().setTitle(getWindowTitle());
  }

  public void jMenuFileCloseActionPerformed(ActionEvent e) {
    fApplication.CloseFrame(this);
  }

  public void jMenuFileSaveActionPerformed(ActionEvent e) {
    performSave(false);
  }

  public File actualSave(File file) {
    File theFile = fFile == null ? file : fFile;
    final File result = super.actualSave(file);

    return result;
  }

  /**
   * When the page list is visible each of its images is stored in the table of contents at its
   * list index; otherwise only page 0 is stored, rendered fresh through getPageTN(0). Both use the
   * template's product id.
   */
  public void saveTOC(File file) {
    if (fPageListPanel.isVisible()) {
      for (int i = 0; i < fPageListPanel.ellemntCount(); i++) {
        Application.getToc().setThumbnail(
            file,
            getDrawingPane().GetTemplate().getProductID().intValue(),
            fPageListPanel.getImage(i), i);
      }
    } else {
      Application.getToc().setThumbnail(
          file,
          getDrawingPane().GetTemplate().getProductID().intValue(),
          getPageTN(0), 0);
    }

  }

  public void jMenuFileSaveAsActionPerformed(ActionEvent e) {
    performSave(true);
  }

  public void jMenuFileSaveAsTemplateActionPerformed(ActionEvent e) {
    performSaveTemplate();
  }

  public void jMenuFileExportAsCalActionPerformed(ActionEvent e) {
    performExport(true);
  }

  /**
   * Keeps the name up to its first dot and adds getFilePostfix(): my.cal.v2 becomes my plus the
   * postfix. fFile becomes the export result, and true is returned whether or not the user picked
   * a file.
   */
  public boolean performExport(boolean saveAs) {
    File file = MyJFileChooser.saveFile(this);
    if (file != null) {
      String name = file.getName();
      if (name.indexOf(".") >= 0) {
        name = name.substring(0, name.indexOf("."));
      }

      name = name + "." + getFilePostfix();

      file = new DebugFile(file.getParentFile(), name);

      fFile = actualExport(file);
    }

    return true;
  }

  public void jMenuFileImportActionPerformed(Component c) {
    Application.importFile(c);
  }

  /**
   * The chooser is opened later on the event thread; for a chosen file the application builds a
   * new frame, then an application window is allocated and displayed.
   */
  public void jMenuFileOpenActionPerformed(final Component c) {
    final Component frame = this;
    SwingTools.safeInvokeLater(new Runnable() {
      public void run() {
        File file = MyJFileChooser.openFile(frame);
        if (file != null) {
          fApplication.newFrameFromFile(file);
          ApplicationHost host = ApplicationHost.getInstance();
          ApplicationWindow window = host.allocateApplicationWindow("Calendar");
          window.display();
        }
      }
    });
  }

  /**
   * Without undo history the item shows the plain label and is disabled; with history it shows
   * getUndoString() and is enabled only if CanUndo() is true. Redo follows the same pattern.
   */
  public void setUndoMenu() {
    if (!hasUndo()) {
      jMenuEditUndo.setLabel(Messages.getString("WindowFrame.PLAIN_UNDO"));
      jMenuEditUndo.setEnabled(false);
    } else {
      jMenuEditUndo.setLabel(getUndoString());
      jMenuEditUndo.setEnabled(CanUndo());
    }
    if (!hasRedo()) {
      jMenuEditRedo.setLabel(Messages.getString("WindowFrame.PLAIN_REDO"));
      jMenuEditRedo.setEnabled(false);
    } else {
      jMenuEditRedo.setLabel(getRedoString());
      jMenuEditRedo.setEnabled(canRedo());
    }

  }

  public void PopupClenaup() {
    // firePropertyChange with int values fires only when old and new differ, so the fixed 0 and 1
    // notify listeners on every call.
    firePropertyChange("PopupClenaup", 0, 1);
  }

  /**
   * Refreshes the toolbar for the selected object's class, then picks which toolbar is active: 100
   * for several selected objects, 4 for a mini month that is not a real thumbnail, otherwise the
   * object's class id, and 0 with no selection.
   */
  public void UpdateTools() {
    if (getDrawingPane().GetCurrentPage().HasSelection()) {
      TemplateObject to = getDrawingPane().GetCurrentPage().GetSelectedTemplateObject();
      MyJToolBar toolBar = fControlsPanel.getToolBar(to.GetClassID());
      if (toolBar != null) {
        // Corner size is passed as a percent of the shorter side: a corner of 10 on a 200 by 50
        // object gives 10 * 100 / 50 = 20. A zero side yields 0 instead of dividing by zero.
        int wh = Math.min(to.GetLocation().width, to.GetLocation().height);
        int cornerVal = (wh > 0) ? (to.GetFrameCornerInfo() * 100)
            / wh : 0;
        toolBar.updateTools(to, cornerVal);
      }
      if (getDrawingPane().GetCurrentPage().countSelectedTemplateObject() > 1) {
        fControlsPanel.setActiveControls(100);
        fControlsPanel.getToolBar(100).updateTools(
            null, 0);
      } else if ((to.GetClassID() == TemplateObject.MINIMONTH)
          && (to instanceof TempMiniMonth)
          && !((TempMiniMonth) to).isRealThumbnail()) {
        fControlsPanel.setActiveControls(4);
      } else {
        fControlsPanel.setActiveControls(to.GetClassID());
      }

      // Clears the image list selection because thisKeyPressed ignores keys while that list has
      // one.
      fImageListPanel.deselect();

    } else {
      fControlsPanel.setActiveControls(0);
    }
  }

  public void updateToolsTabs() {
  }

  public void ThingsChanged() {
    super.ThingsChanged();
    firePropertyChange("description", "", getDrawingPane().GetTemplate().GetProductName());
  }

  /**
   * Resyncs menus after a change in a fixed order: popup cleanup, undo and redo labels, active
   * toolbar, grid check boxes, then selection-dependent items. Paste depends only on clipboard
   * content, whether or not anything is selected.
   */
  public void updateMenus() {
    PopupClenaup();
    setUndoMenu();
    UpdateTools();
    jMenuEditGridShowGrid.setSelected(GridDialog.GetGridState());
    jMenuEditGridSnaptoGrid.setSelected(GridDialog.GetSnapToGrid());
    // Day objects count as no selection here, so cut, copy, delete, duplicate and ordering stay
    // disabled for them.
    if (getDrawingPane().GetCurrentPage().HasSelection() && getDrawingPane().GetCurrentPage().GetSelectedTemplateObject().GetClassID() != TemplateObject.DAY) {
      jMenuEditCut.setEnabled(true);
      jMenuEditCopy.setEnabled(true);
      jMenuEditDelete.setEnabled(true);
      jMenuEditDuplicate.setEnabled(true);
      jMenuEditLayoutBringForward.setEnabled(!getDrawingPane().GetCurrentPage().SelectionIsTop());
      jMenuEditLayoutBringToFront.setEnabled(!getDrawingPane().GetCurrentPage().SelectionIsTop());
      jMenuEditLayoutSendBackward.setEnabled(!getDrawingPane().GetCurrentPage().SelectionIsBottom());
      jMenuEditLayoutSendToBack.setEnabled(!getDrawingPane().GetCurrentPage().SelectionIsBottom());
      boolean isImage = (getDrawingPane().GetCurrentPage().GetSelectedTemplateObject().GetClassID() == TemplateObject.IMAGE);
      jMenuPersonalResizePictureToFill.setEnabled(isImage);
      jMenuPersonalEnhancePicture.setEnabled(isImage);
      jMenuPersonalChangeMiniMonth.setEnabled(getDrawingPane().GetCurrentPage().GetSelectedTemplateObject().GetClassID() == TemplateObject.MINIMONTH);
      // For a background object the four order items and Remove Border are disabled.
      boolean isBackgrond = getDrawingPane().GetCurrentPage().GetSelectedTemplateObject().isBackground();

      jMenuEditLayoutBringForward.setEnabled(!isBackgrond);
      jMenuEditLayoutBringToFront.setEnabled(!isBackgrond);
      jMenuEditLayoutSendBackward.setEnabled(!isBackgrond);
      jMenuEditLayoutSendToBack.setEnabled(!isBackgrond);
      jMenuEditRemoveBorder.setEnabled(!isBackgrond);
    } else {
      jMenuEditCut.setEnabled(false);
      jMenuEditCopy.setEnabled(false);
      jMenuEditDelete.setEnabled(false);
      jMenuEditDuplicate.setEnabled(false);
      jMenuEditLayoutBringForward.setEnabled(false);
      jMenuEditLayoutBringToFront.setEnabled(false);
      jMenuEditLayoutSendBackward.setEnabled(false);
      jMenuEditLayoutSendToBack.setEnabled(false);
      jMenuPersonalResizePictureToFill.setEnabled(false);
      jMenuPersonalEnhancePicture.setEnabled(false);
      jMenuPersonalChangeMiniMonth.setEnabled(false);
    }
    jMenuEditPaste.setEnabled(GetClipboard().hasContent());
  }

  public void jMenuFileNewActionPerformed(int type) {
    // Opens a new document of the given type with subtype -1, then allocates and displays an
    // application window for it.
    fApplication.newFrame(GetFrame(), type, -1, false);
    ApplicationHost host = ApplicationHost.getInstance();
    ApplicationWindow window = host.allocateApplicationWindow("Calendar");
    window.display();
  }

  public void jMenuFileNewActionPerformed(int type, int subType) {
    fApplication.newFrame(GetFrame(), type, subType, false);
    ApplicationHost host = ApplicationHost.getInstance();
    ApplicationWindow window = host.allocateApplicationWindow("Calendar");
    window.display();
  }

  public void jMenuFilePageSetupActionPerformed(ActionEvent e) {
    PageFormat documentPageFormat = getDrawingPane().GetTemplate().GetPageFormat();
    // PrinterJob.pageDialog returns the format it was given when the user cancels, so a cancel
    // stores the same format back; ThingsChanged is still called.
    documentPageFormat = PrinterJob.getPrinterJob().pageDialog(documentPageFormat);
    getDrawingPane().GetTemplate().SetPageFormat(documentPageFormat);
    ThingsChanged();
  }

  public void jMenuFilePrintActionPerformed(ActionEvent e) {
    // Nothing happens while the drawing pane is printing; otherwise the license check runs and,
    // once it calls back, doPrint is queued on the event thread.
    if (BlockAllActions()) {
      return;
    }

    SoftwareRegistration.checkForNeededKey(GetFrame(),
            "can_print",
            new ActionListener() {
              public void actionPerformed(ActionEvent e) {
        SwingTools.safeInvokeLater(new Runnable() {
          public void run() {
            doPrint();
          }
        });
      }
    });
  }

  /**
   * Unlicensed users get a notice but printing goes on, with has_license passed to the print
   * controller. When getPlatform() returns 1 and os.version starts with one of the listed
   * prefixes, MacHackPrintController is used with the application's PDF file name; otherwise
   * HackPrintController3. Both print a copy made by makeCopy().
   */
  private void doPrint() {
    boolean has_license = SoftwareRegistration.silentCanPrint();
    if (!has_license) {
      StringBuffer sb = new StringBuffer();
      sb.append(Messages.getString("UNLICENSED_VERSION"));
      sb.append(Messages.getString("PRINTING_LIMITED"));
      SwingTools.showMessageDialog(this, sb.toString(),
          Messages.getString("NOTICE"), JOptionPane.INFORMATION_MESSAGE);
    }

    if (Porting.getPorting().getPlatform() == 1) {
      String os_version = System.getProperty("os.version"); // $NON-NLS-1$ //$NON-NLS-2$
      if (os_version != null && (os_version.startsWith("10.3.") || os_version.startsWith("10.1.") || os_version.startsWith("10.1.")) //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
      ) {
        String msg = Messages.getString("WindowFrame.REVIEW"); //$NON-NLS-1$
        SwingTools.showMessageDialog(this, msg, Messages
            .getString("WindowFrame.PRINTING"), //$NON-NLS-1$
            JOptionPane.INFORMATION_MESSAGE);
        new MacHackPrintController(this, this, getPrintHandlerPane()
            .makeCopy(), fApplication.getPDFFileName(), has_license).start();
        return;
      }
    }

    new HackPrintController3(this, this, getPrintHandlerPane().makeCopy(),
        has_license).start();
  }

  public void jMenuFileExitActionPerformed(ActionEvent e) {
    fApplication.Exit();
  }

  /**
   * Acts only if this frame is active, a page has a selection, the pane accepts keys and the image
   * list has no selection; the active-frame check matters because the dispatcher receives keys
   * meant for every window.
   */
  public boolean thisKeyPressed(KeyEvent e) {
    boolean result = false;
    if ((GetFrame() != null) && GetFrame().isActive()
        && (getDrawingPane() != null)
        && (getDrawingPane().GetCurrentPage() != null)
        && getDrawingPane().GetCurrentPage().HasSelection()
        && !getDrawingPane().ignoreKeyboardEvents()
        && (fImageListPanel != null) && !fImageListPanel.hasSelection()) {

      // Delete and Backspace remove the selection; any other key goes to the selected drawable
      // with all selected drawables and template objects, and a true result consumes the event.
      if ((e.getKeyCode() != KeyEvent.VK_DELETE)
          && (e.getKeyCode() != KeyEvent.VK_BACK_SPACE)) {
        result = getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().DoKeyPressed(getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObjects(), getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(), e.getKeyCode());
      } else {
        jMenuEditDeleteActionPerformed(null);
        result = true;
      }
    }

    if (result) {
      e.consume();
    }

    return result;
  }

  public void jMenuEditCutActionPerformed(ActionEvent e) {
    // DoCutCopyDelete uses 1 for cut, 2 for copy and 3 for delete, as the three handlers here
    // show.
    getDrawingPane().GetCurrentPage().DoCutCopyDelete(1);
  }

  public void jMenuEditCopyActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().DoCutCopyDelete(2);
  }

  public void jMenuEditPasteActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().DoPaste();
  }

  public void jMenuEditDeleteActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().DoCutCopyDelete(3);
  }

  public void jMenuEditDuplicateActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().DoDuplicate();
  }

  public void jMenuEditDeleteBorderActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().RemoveBorder();
  }

  // Page zooming actions
  public void SetScale(double scale) {
    // The scale is computed from the zoom controller value in the listener the constructor
    // registers.
    getDrawingPane().SetScale(scale);
  }

  // cursor management Actions
  public int getCursorStateType() {
    // Returns the CursorController's active id, which matches the kAdd...TypeState constants.
    return getCommonUIContext().getCursorController().getActiveCursor();
  }

  public void SetDefaultCursor() {
    getCommonUIContext().getCursorController().resetCursor();
  }

  public Cursor getDeafultCursor() {
    return getCommonUIContext().getCursorController().getCursor();
  }

  // layout object mangemnt actions
  public void LayoutMove(int direction) {
    // Takes the same 1 to 4 codes as the order menu items.
    getDrawingPane().GetCurrentPage().BringActionPerformed(direction);
  }

  public void jMenuPersonalAboutPersonalCalendarActionPerformed(ActionEvent e) {
    fApplication.ShowSplashScreen(GetFrame(), 2);
  }

  public void jMenuEditUndoActionPerformed(ActionEvent e) {
    // Undo and redo do nothing without history or while printing.
    if (hasUndo() && !BlockAllActions()) {
      performUndo();
    }
  }

  public void jMenuEditRedoActionPerformed(ActionEvent e) {
    if (hasRedo() && !BlockAllActions()) {
      performRedo();
    }
  }

  public void OpenButtonMouseReleased() {
    jMenuFileOpenActionPerformed(null);
  }

  public void NewButtonMouseReleased() {
    // Uses getFrameType so the New button opens a document of the same kind as this window.
    jMenuFileNewActionPerformed(getFrameType());
  }

  public void SaveButtonMouseReleased() {
    jMenuFileSaveActionPerformed(null);
  }

  public void PrintButtonMouseReleased() {
    jMenuFilePrintActionPerformed(null);
  }

  // object adding actions
  public void jMenuPersonaliNSERTPictureActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().AddImageActionPerformed(null);
  }

  public void jMenuPersonaliNSERTTextActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().AddTextActionPerformed(null);
  }

  public void jMenuPersonaliNSERTGraphicsActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().AddGraphicActionPerformed(null);
  }

  public void jMenuPersonalInsertClipArtActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().AddClipArtActionPerformed(null);
  }

  public void jMenuEditLayoutBringForwardActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().BringActionPerformed(1);
  }

  public void jMenuEditLayoutBringToFrontActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().BringActionPerformed(2);
  }

  public void jMenuEditLayoutSendBackwardActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().BringActionPerformed(3);
  }

  public void jMenuEditLayoutSendToBackActionPerformed(ActionEvent e) {
    getDrawingPane().GetCurrentPage().BringActionPerformed(4);
  }

  /**
   * Several selected drawables are changed in one call through the first one, otherwise only the
   * selected one; any exception, including a source that is not a JLineWidthComboBox, is silently
   * ignored.
   */
  public void frameWidthActionPerformed(ActionEvent e) {
    try {
      int width = ((JLineWidthComboBox) e.getSource()).getSelectedWidth();
      if (getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject() != null) {
        if (getDrawingPane().GetCurrentPage().countSelectedDrawabaleObject() > 1) {
          getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FrameWidthChanmged(width, getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObjects());
        } else {
          getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FrameWidthChanmged(width);
        }
      }
    } catch (Exception ex) {
    }
  }

  public void frameColorPropertyChanged(PropertyChangeEvent e) {
    // Reacts only to the ColorChange property, compared without regard to case; failures are
    // swallowed as in frameWidthActionPerformed.
    if (e.getPropertyName().equalsIgnoreCase("ColorChange")) {
      try {
        Color c = ((JColorChooserPopUp) e.getSource()).getSelectedColor();
        if (getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject() != null) {
          if (getDrawingPane().GetCurrentPage().countSelectedDrawabaleObject() > 1) {
            getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FrameColorChanmged(c, getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObjects());
          } else {
            getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FrameColorChanmged(c);
          }
        }
      } catch (Exception ex) {
      }
    }
  }

  public void fillColorPropertyChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equalsIgnoreCase("ColorChange")) {
      try {
        Color c = ((JColorChooserPopUp) e.getSource()).getSelectedColor();
        if (getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject() != null) {
          if (getDrawingPane().GetCurrentPage().countSelectedDrawabaleObject() > 1) {
            getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FillColorChanmged(c, getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObjects());
          } else {
            getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FillColorChanmged(c);
          }
        }
      } catch (Exception ex) {
      }
    }
  }

  /**
   * In-progress command for a slider drag: a Pressed handler creates it, Changed handlers preview
   * values through mouseFeedback, and Released commits it with doIt and clears it. The corner,
   * rotation and transparency sliders share this one field, so only one drag can be in progress.
   */
  Command tempCommand = null;

  public void CornerSliderPressed(MouseEvent e) {
    tempCommand = getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().FrameCornerSliderPressed();
  }

  public void CornerSliderReleased(MouseEvent e) {
    if (tempCommand != null) {
      tempCommand.doIt();
    }
    // Cleared after committing so a stray change event after release does not feed into a finished
    // command.
    tempCommand = null;
  }

  public void CornerSliderChanged(ChangeEvent e) {
    if (tempCommand != null) {
      tempCommand.mouseFeedback(((MySlider) e.getSource()).getValue());
      repaint();
    }
  }

  public void RotationSliderPressed(MouseEvent e) {
    tempCommand = getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().RotationSliderPressed();
  }

  public void RotationSliderReleased(MouseEvent e) {
    if (tempCommand != null) {
      tempCommand.doIt();
    }
    tempCommand = null;
  }

  public void filterButtonActionPerformed(int filterType) {
    // The returned list is cast element by element to TemplateImage, so this query must return
    // only images; all of them go into one ImageFilterCommand.
    List imageList = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(
        2, true);
    TemplateImage[] images = new TemplateImage[imageList.size()];
    for (int i = 0; i < images.length; i++) {
      images[i] = (TemplateImage) imageList.get(i);
    }

    ImageFilterCommand command = new ImageFilterCommand(this, getDrawingPane(), images, filterType);
    command.doIt();
  }

  public int getFilterType() {
    // Reports the first selected image's filter type, or 1 when no image is selected.
    int result = 1;
    List imageList = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(
        2, true);
    if ((imageList != null) && (imageList.size() > 0)) {
      result = ((TemplateImage) imageList.get(0)).getImageFilterType();
    }

    return result;
  }

  public void redeyeRemovalButtonActionPerformed(boolean remove) {
    List imageList = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(
        2, true);
    TemplateImage[] images = new TemplateImage[imageList.size()];
    for (int i = 0; i < images.length; i++) {
      images[i] = (TemplateImage) imageList.get(i);
    }

    RedEyeReductionCommand command = new RedEyeReductionCommand(this, getDrawingPane(), images, remove);
    command.doIt();
  }

  public boolean getRedEyeState() {
    boolean result = false;
    List imageList = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(
        2, true);
    if ((imageList != null) && (imageList.size() > 0)) {
      result = ((TemplateImage) imageList.get(0)).isRedEyeRemoved();
    }

    return result;
  }

  /**
   * Same pattern as the filter command, but the selection query is called with false as its second
   * argument, unlike the filter and red-eye queries.
   */
  public void dropShadownActionPerformed(boolean addDropShadow) {
    List imageList = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(
        2, false);
    TemplateImage[] images = new TemplateImage[imageList.size()];
    for (int i = 0; i < images.length; i++) {
      images[i] = (TemplateImage) imageList.get(i);
    }

    DropShadowCommand command = new DropShadowCommand(this, getDrawingPane(), images, addDropShadow);
    command.doIt();
  }

  public boolean hasDropShadow() {
    boolean result = false;
    List imageList = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects(
        2, false);
    if ((imageList != null) && (imageList.size() > 0)) {
      result = ((TemplateImage) imageList.get(0)).hasDropShadow();
    }

    return result;
  }

  /**
   * Maps a step to an order code: 1 gives 1, -1 gives 3, any other positive value gives 2, and 0
   * or anything below -1 gives 4. For example 5 gives 2 and -5 gives 4.
   */
  public void OrderChangeButtonActionPerformed(int orderChange) {
    int type = 1;
    if (orderChange == 1) {
      type = 1;
    } else if (orderChange == -1) {
      type = 3;
    } else if (orderChange > 0) {
      type = 2;
    } else {
      type = 4;
    }

    getDrawingPane().GetCurrentPage().BringActionPerformed(type);
  }

  /**
   * Builds one RotateCommand for every selected drawable; each new angle is the current rotation
   * in degrees plus the step, converted to radians.
   */
  public void RotateButtonActionPerformed(int degrees) {
    List sel = getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObjects();
    Drawabale[] drav = new Drawabale[sel.size()];
    TemplateObject[] tov = new TemplateObject[sel.size()];
    double[] oldRotation = new double[tov.length];
    double[] newRotation = new double[tov.length];
    for (int i = 0; i < tov.length; i++) {
      drav[i] = (Drawabale) sel.get(i);
      tov[i] = drav[i].GetTemplateObject();
      oldRotation[i] = tov[i].GetRotationInfo();
      int rotation = degrees;
      // A step of 0 means reset: with a current rotation of 30 the step becomes -30 and the new
      // angle is 0. A step of 90 on 30 gives 120 degrees.
      if (degrees == 0) {
        int curent = tov[i].GetRotation();
        if (curent != 0) {
          rotation = -curent;
        }
      }

      newRotation[i] = Utils.Degree2Radian(tov[i].GetRotation() + rotation);
    }

    RotateCommand command = new RotateCommand(this, getDrawingPane(), tov, drav, oldRotation, newRotation);
    command.doIt();
  }

  /**
   * Casts the selected drawable to SyncImage, so an image must be selected; updateMenus disables
   * the resize-to-fill item, not this one, for other objects.
   */
  public void ResizeToFitFrameActionPerformed() {
    ((SyncImage) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).ResizeItemToFit();
  }

  public void ImageZoomChanged(int zoom) {
    // ZoomPressed may return null, in which case nothing is done.
    Command zoomCommand = getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().ZoomPressed(zoom);
    if (zoomCommand != null) {
      zoomCommand.doIt();
    }
  }

  public void TranparencySliderPressed(MouseEvent e) {
    // Starts a transparency drag using the shared tempCommand; the selected drawable must be a
    // SyncImage.
    tempCommand = ((SyncImage) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).FadeSliderPressed();
  }

  public void TranparencySliderReleased(MouseEvent e) {
    if (tempCommand != null) {
      tempCommand.doIt();
    }

    tempCommand = null;
  }

  public void TranparencySliderChanged(ChangeEvent e) {
    if (tempCommand != null) {
      tempCommand.mouseFeedback(((MySlider) e.getSource()).getValue());
      repaint();
    }
  }

  public void JustifyMultipleSelectionButtonActionPerformed(int type) {
    Vector tov = getDrawingPane().GetCurrentPage().GetSelectedTemplateObjects();
    Vector drv = getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObjects();
    // The justify work is done by the first selected drawable, which receives both the template
    // object and drawable lists.
    getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject().JustifyMultiple(type, tov, drv);
  }

  // Image object menu actions

  public void jMenuPersonalLoadPictureActionPerformed(ActionEvent e) {
    ((SyncImage) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).LoadImageActionPerformed(null);
  }

  public void jMenuPersonalResizePictureToFillActionPerformed(ActionEvent e) {
    ((SyncImage) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).ResizeItemActionPerformed(null);
  }

  /**
   * Works on every image of the template, not just the selection, through one EnhanceImageCommand;
   * true applies enhancement and false removes it.
   */
  public void jMenuPersonalImageEnhancmentAllActionPerformed(boolean state) {
    List imageList = getDrawingPane().GetTemplate().GetAllTemplateImages(
        true);
    TemplateImage[] images = new TemplateImage[imageList.size()];
    for (int i = 0; i < images.length; i++) {
      images[i] = (TemplateImage) imageList.get(i);
    }

    EnhanceImageCommand command = new EnhanceImageCommand(this, getDrawingPane(), images, state);
    command.doIt();
  }

  public void jMenuPersonalImageEnhancmentActionPerformed(ActionEvent e) {
    ((SyncImage) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).EnhanceImageActionPerformed(e);
  }

  public void jMenuPersonalFadePictureActionPerformed(ActionEvent e) {
    ((SyncImage) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).FadeItemActionPerformed(null);
  }

  // Text object actions
  public void jMenuPersonalChangeTextActionPerformed(ActionEvent e) {
    ((SyncText) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).ChangeTextActionPerformed(null);
  }

  // Mini Month object menu actions
  public void jMenuPersonalChangeMiniMonthActionPerformed(ActionEvent e) {
    ((SmallSyncMonth) getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()).MiniMonthPrefsSettingActionPerformed(null);
  }

  public void jMenuPersonalPreflighttActionPerformed(ActionEvent e) {
    DoPreflight(false);
  }

  public void jMenuFileSendToPrintActionPerformed(ActionEvent e) {
    // Ignored while printing; otherwise the template's default page format is restored before
    // sending, so a custom page setup does not reach the order.
    if (!BlockAllActions()) {
      getDrawingPane().GetTemplate().RestoreDefaultPageFormat();
      SendToPrint();
    }
  }

  public boolean BlockAllActions() {
    return getDrawingPane().IsPrinting();
  }

  /**
   * After the grid dialog closes, a brief pause, updateMenus to resync the check boxes and a
   * repaint to draw the new grid.
   */
  public void jMenuEditDefineGridActionPerformed(ActionEvent e) {
    GridDialog dialog = new GridDialog(GetFrame());
    dialog.setVisible(true);
    dialog.dispose();
    Utils.brief_pause();
    updateMenus();
    repaint();
  }

  public void jMenuEditGridSnaptoGridActionPerformed(ActionEvent e) {
    // The check box state is ignored; the static GridDialog flag is flipped and updateMenus writes
    // it back to the check box.
    GridDialog.SetSnapToGrid(!GridDialog.GetSnapToGrid());
    updateMenus();
  }

  public void jMenuEditGridShowGridActionPerformed(ActionEvent e) {
    GridDialog.SetGridState(!GridDialog.GetGridState());
    updateMenus();
    repaint();
  }

  public void jMenuHelpBuyFullVersionNowActionPerformed(ActionEvent e) {
    BuyFullVersionNowActionPerformed();
  }

  public void jMenuHelpWebUploadPackageActionPerformed(ActionEvent e)

  {
    HTTPBased(null);
  }

  public void SendToBrideVikButtonActionPerformed(ActionEvent e) {
    jMenuFileSendToPrintActionPerformed(null);
  }

  public abstract void FastTrackButtonActionPerformed(ActionEvent e);

  public void jMenuFileExportasPDFActionPerformed(ActionEvent e) {
    FileExportasPDF();
  }

  public void jMenuFileExportasJPEGSActionPerformed(ActionEvent e) {
    FileExportasJPEG();
  }

  public void jMenuEditColorOptionsActionPerformed(ActionEvent e) {
    ColorManagment dialog = new ColorManagment(GetFrame());
    dialog.setVisible(true);
    dialog.dispose();
    Utils.brief_pause();
  }

  public void AddImageListActionPerformed(List file_list, Point mouse) {
    // Adds the dropped files at the mouse point, then refreshes the image list so the new pictures
    // appear.
    getDrawingPane().GetCurrentPage().AddImageListActionPerformed(file_list, mouse);
    updateImagePanel();
  }

  public void textPanelPropertyChanged(PropertyChangeEvent evt) {
    // Any null along the chain ends the call quietly; the change type is read from the event by
    // TextAttributesPanel.getChnageType.
    TextAttributesPanel tp = (TextAttributesPanel) evt.getSource();
    if (tp == null)
      return;
    DrawingPane dp = getDrawingPane();
    if (dp == null)
      return;
    Page p = dp.GetCurrentPage();
    if (p == null)
      return;

    p.changeFontActionPerformed(tp.getTextFont(), tp.getTextJust(),
        tp.getTextColor(), TextAttributesPanel.getChnageType(evt));
  }

  public Font getDefaultFont() {
    // Defaults for new text are read live from the text toolbar under id 3, so they follow what
    // the user last set there.
    TextAttributesPanel tip = ((JTextToolBar) fControlsPanel.getToolBar(3)).getTextAttributesPanel();
    return tip.getTextFont();
  }

  public Color getDefaultColor() {
    TextAttributesPanel tip = ((JTextToolBar) fControlsPanel.getToolBar(3)).getTextAttributesPanel();
    return tip.getTextColor();
  }

  public int getDefaultJust() {
    TextAttributesPanel tip = ((JTextToolBar) fControlsPanel.getToolBar(3)).getTextAttributesPanel();
    return tip.getTextJust();
  }

  public Color getDefaultFrameColor() {
    JTextToolBar ttb = (JTextToolBar) fControlsPanel.getToolBar(3);
    return ttb.getFrameColor().getSelectedColor();
  }

  public Color getDefaultFrameFillColor() {
    JTextToolBar ttb = (JTextToolBar) fControlsPanel.getToolBar(3);
    return ttb.getFillColor().getSelectedColor();
  }

  public int getDefaultFrameFillWidth() {
    JTextToolBar ttb = (JTextToolBar) fControlsPanel.getToolBar(3);
    return ttb.getFrameWidth().getSelectedWidth();
  }

  abstract int getVisibalePageIndex();

  public abstract void aboutToChnagePages();

  /**
   * Each registered command refreshes the current page's thumbnail so the page list shows the
   * edit.
   */
  @Override
  public void registerCommand(CommandUndoRedo theCommand) {
    super.registerCommand(theCommand);
    UpdatePageThumbnail(getDrawingPane().GetCurrentPage().GetPageIndex());
  }

  @Override
  public void performUndo() {
    // Undo is skipped while all actions are blocked; after an undo the current page's thumbnail is
    // refreshed as well.
    if (!blockAllActions()) {
      super.performUndo();
      UpdatePageThumbnail(getDrawingPane().GetCurrentPage().GetPageIndex());
    }
  }

  /**
   * Walks up the parents and returns true if the file or any ancestor equals the program's images
   * folder, false once the root is passed. File.equals compares path names, so a differently
   * spelled path to that folder does not match.
   */
  private boolean internalImage(File file) {
    if (file == null)
      return false;
    if (file.equals(Environment.getImagesFolder()))
      return true;
    return internalImage(file.getParentFile());
  }

  /**
   * Fills the list once, then refills it on every template property change; a click in the image
   * list deselects the page item so keys and toolbars stop acting on it.
   */
  public void SetupImagePanel() {
    updateImagePanel();
    getDrawingPane().GetTemplate().registerToListen(
        new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
            updateImagePanel();
          }
        });
    fImageListPanel.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase("mouseClicked")) {
          getDrawingPane().GetCurrentPage().SelectItem(null);
        }
      }
    });

  }

  public Vector getImagePanelList() {
    return fImageListPanel.getList();
  }

  /**
   * Clears the image list before loading, then copies stored thumbnails from the table of contents
   * into both maps at i + getFirstPageIndex() and into the page list at i; with a first page index
   * of 1, element 0 is stored under key 1.
   */
  public File OpenFromFile(File path) {
    fImageListPanel.clearFileList();
    File f = super.OpenFromFile(path);
    for (int i = 0; i < fPageListPanel.ellemntCount(); i++) {
      BufferedImage image = Application.getToc().getThumbnail(fFile, i);
      if (image != null) {
        thumbnailMap.put(new Integer(i + getFirstPageIndex()), image);
        oldThumbnailMap.put(new Integer(i + getFirstPageIndex()), image);
        fPageListPanel.setImage(image, i);
      }
    }

    newProdutLoaded();

    return f;
  }

  public void newProdutLoaded() {

  }

  public void updatePagesPanel() {
    // force maps to be reset
    thumbnailMap.clear();
    for (int i = 0; i < fPageListPanel.ellemntCount(); i++) {
      UpdatePageThumbnail(i);
    }
  }

  public void updateImagePanel() {
    updateImagePanel(getDrawingPane().GetTemplate().GetAllImageFiles(true));
  }
  
  /**
   * Skips files inside the images folder and files that no longer exist, then appends the rest
   * with addList.
   */
  public void initImagePanel(Collection fileList) {
    if (fileList != null) {
      // skip images from the program's own images folder
      Vector newList = new Vector(5, 5);
      Iterator i = fileList.iterator();
      while (i.hasNext()) {
        File f = (File) i.next();
        if (internalImage(f)) {
          continue;
        }

        if (f.exists()) {
          newList.add(f);
        }
      }

      fImageListPanel.addList(newList);
    }
  }
  
  public void updateImagePanel(List fileList) {
    if (fileList != null) {
      // Walks backwards because entries are removed during the loop; the removal changes the
      // caller's list itself.
      for (int i = fileList.size() - 1; i >= 0; i--) {
        File f = (File) fileList.get(i);
        if (Environment.owns(f)) {
          fileList.remove(f);
        }
      }
      // The active list is reset and refilled rather than merged, so files no longer used drop
      // out.
      fImageListPanel.resetActiveList();
      fImageListPanel.addActiveList(fileList);
    }
  }

  public abstract void UpdatePageThumbnail(int pageIndex);

  /**
   * Exceptions are logged so a bad preference file cannot stop the constructor, which calls this
   * last.
   */
  public void restorePtrefs() {
    try {
      UserPrefs presf = Environment.getUserPreferences();

      JTextToolBar ttb = (JTextToolBar) fControlsPanel.getToolBar(3);
      TextAttributesPanel tip = ttb.getTextAttributesPanel();
      tip.setup(presf.getDefaultFont(), presf.getDefaultJust(),
          presf.getDefaultTextColor());
    } catch (Exception e) {
      Debug.debug(e);
    }
  }

  /**
   * Writes the text toolbar's font, alignment and color into the user preferences and saves them;
   * failures are logged.
   */
  public void savePtrefs() {
    try {
      UserPrefs presf = Environment.getUserPreferences();

      JTextToolBar ttb = (JTextToolBar) fControlsPanel.getToolBar(3);
      TextAttributesPanel tip = ttb.getTextAttributesPanel();

      presf.setDefaultFont(tip.getTextFont());
      presf.setDefaultJust(tip.getTextJust());
      presf.setDefaultTextColor(tip.getTextColor());
      presf.save();
    } catch (Exception e) {
      Debug.debug(e);
    }
  }

  public JImageListPanel getImageListPanel() {
    return fImageListPanel;
  }

  public Drawabale showMarquee(Object draggedObject, Point location) {
    // The drop point is converted from frame coordinates to drawing pane coordinates before the
    // marquee is shown.
    Point loc = SwingUtilities.convertPoint(this, location.x, location.y, getDrawingPane());
    return getDrawingPane().showMarquee(draggedObject, loc);
  }

  public void hideMarquee() {
    getDrawingPane().hideMarquee();
  }

  /**
   * Last thumbnail made for each page index, kept after thumbnailMap is cleared so a stale image
   * can be shown while a new one renders.
   */
  HashMap<Integer, BufferedImage> oldThumbnailMap = new HashMap<Integer, BufferedImage>();

  /**
   * Current thumbnails by page index; a missing entry makes getPageThumbnail start a worker.
   */
  HashMap<Integer, BufferedImage> thumbnailMap = new HashMap<Integer, BufferedImage>();

  /**
   * Page indexes with a worker in flight, so repeated requests for the same page do not start more
   * than one worker.
   */
  ArrayList<Integer> thumbnailCreateRequests = new ArrayList<Integer>();

  /**
   * Returns the current thumbnail if cached; otherwise starts a ThumbnailWorker unless one is
   * pending and returns the old thumbnail, or a blank 212 by 212 page image if none exists yet.
   */
  public BufferedImage getPageThumbnail(int index) {
    BufferedImage result = thumbnailMap.get(new Integer(index));

    if (result == null && !thumbnailCreateRequests.contains(new Integer(index))) {
      ThumbnailWorker worker = new ThumbnailWorker(index);
      worker.execute();
    }
    if (result == null) {
      result = oldThumbnailMap.get(new Integer(index));

      if (result == null) {
        result = JPageListPanel.getEmptyPageImage(new Dimension(212, 212));
      }
    }
    return result;
  }

  /**
   * Renders one page thumbnail off the event thread; the maps and page list are touched only in
   * done, which SwingWorker runs on the event thread.
   */
  class ThumbnailWorker extends SwingWorker {
    int pageIndex;

    BufferedImage bi;

    /**
     * Marks the request pending at construction, on the caller's thread, before execute starts any
     * work.
     */
    ThumbnailWorker(int index) {
      pageIndex = index;
      thumbnailCreateRequests.add(new Integer(pageIndex));
    }

    protected Object doInBackground() throws Exception {
      // getPageTN runs on a worker thread, so subclass implementations must not touch Swing
      // components that are not thread-safe.
      bi = getPageTN(pageIndex);

      return Boolean.TRUE;
    }

    /**
     * SwingWorker calls done even if doInBackground threw; then bi is null, the map holds null and
     * the next getPageThumbnail call starts a new worker.
     */
    protected void done() {
      thumbnailMap.put(new Integer(pageIndex), bi);
      oldThumbnailMap.put(new Integer(pageIndex), bi);
      // Page list positions are offset by getFirstPageIndex, so with a first index of 1 page 3
      // goes to list slot 2.
      fPageListPanel.setImage(bi, pageIndex - getFirstPageIndex());
      thumbnailCreateRequests.remove(new Integer(pageIndex));
    }
  }

  /**
   * Moves the selection by the step and wraps once: with 5 pages, 4 plus 1 becomes 0 and 0 minus 1
   * becomes 4. Any overshoot goes to 0 rather than wrapping by modulo, so 0 plus 7 gives 0.
   */
  public void movePage(int by) {
    if (fPageListPanel != null) {

      int selected = fPageListPanel.getSelected();

      selected += by;
      if (selected >= fPageListPanel.getPageCount()) {
        selected = 0;
      } else if (selected < 0) {
        selected = fPageListPanel.getPageCount() - 1;
      }

      fPageListPanel.setSelected(selected);
    }
  }
  
  /**
   * Offset between page indexes and page list positions, used by OpenFromFile and ThumbnailWorker;
   * 0 here, so the two line up.
   */
  public int getFirstPageIndex() { return 0; }

  public boolean showNextPrevButtons() {
    return fPageListPanel.ellemntCount()>1;
  } 
  
  public abstract BufferedImage getPageTN(int pageIndex);

  /**
   * Product type given to the constructor; stays 0 until the constructor body assigns it.
   */
  protected int cType = 0;

  public int getCType() {
    return cType;
  }

}
