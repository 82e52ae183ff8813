/*
 * Swing editor for one gallery. It shows the category list with its add, delete, reorder and
 * rename controls on the left, the image list of the selected category in the centre, and a top
 * strip with a summary label, a sort combo and a thumbnail-size slider. The constructor must build
 * the panels first, because that creates catgoryHolder, sort, infoLabel and categoryPanel. Only
 * then can it show category 0 and build the menu bar. Events meet in propertyChange: a category
 * selection switches the centre list, list events keep the combo and the summary in step, and
 * edits end in markForSave. currentCategory, currentPropertyChangeListener and theList always
 * describe the image list that is currently shown, and swithcCategory replaces all three together.
 */
package com.bridevik.plugins.webgalleries.ui;

import com.dordefen.shared.swing.MenuSeperator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.labprints.ui.LabPrintsUISettings;
import com.bridevik.plugins.webgalleries.GalleriesPlugIn;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.plugins.webgalleries.guplod.GalleryUploader;
import com.bridevik.plugins.webgalleries.guplod.WebUploadWizard;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.imagelist.ImageListPanel;
import com.bridevik.swing.imagelist.JImageList;
import com.bridevik.swing.imagelist.ListDndFeedback;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.FileHelper;
import com.bridevik.utils.UIItems;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXPanel;

/***********************************************************************************************************************
 * Interface for allowing users to define and configure the galleries to place on line.
 **********************************************************************************************************************/
public class GalleryPanel extends BaseProductApplicationUI implements PropertyChangeListener
{
  /**
   * Property names passed in property-change events. propertyChange matches kRefreshscreen,
   * kUpdateInfo and kSaveGalery against incoming names, ignoring case.
   */
  public static final String kRefreshscreen = "refreshscreen";
  public static final String kUpdateInfo = "updateinfo";
  public static final String kSaveGalery = "saveGallery";
  public static final String kRepaint = "repaint";
  public static final String kSAutocroll = "scroll";

  /**
   * Supplies the transparent lightest background colour shared by the info strip and the
   * categories panel.
   */
  protected PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

  /**
   * infoPanel and infoLabel are rewritten by updateGalleryInfo after each change.
   */
  JPanel infoPanel;
  JLabel infoLabel;
  /**
   * The selected index of this combo is the sort order sent to the image list. swithcCategory sets
   * it back from GalleryCategory.getSortOrder, so item positions here must match those order
   * values.
   */
  JComboBox sort;
  JMenuItem renameCategoryMenu;
  JMenuItem renameFileMenu;

  /**
   * The model being edited. Categories are addressed by list position, both here and in the
   * category list panel.
   */
  Gallery gallery;
  /**
   * The image list of the category now shown, or null while none is shown. It receives the
   * sortOrderChanged and thumbSizeChanged events built by this panel.
   */
  PropertyChangeListener currentPropertyChangeListener = null;
  /**
   * Index of the category shown in the centre. It stays -1 until a switch succeeds, and
   * addFilesActionPerformed uses it as the target category.
   */
  int currentCategory = -1;
  /**
   * Centre container. swithcCategory empties and refills it on every category switch.
   */
  JPanel catgoryHolder;

  JMenuBar menuBar;
  /**
   * Subset of menu items, with separator markers, handed out through getToolsMenus. It is filled
   * by buildMenuBar.
   */
  List<MenuElement> toolsMenus;
  /**
   * Left-hand list of categories. Its selection drives renaming, deleting, moving and the summary
   * text.
   */
  CategoriesListPanel categoryPanel;

  /********************************************************************************************************************
   * Builds the whole thing. No internal frame here
   * 
   * @param gallery
   *          the gallery to edit
   ********************************************************************************************************************/
  public GalleryPanel(Gallery gallery)
  {
    super(1, "desktopFilechooser.jpg");
    this.gallery = gallery;

    setLayout(new BorderLayout());
    JPanel thePanel = JFactory.newJPanel();
    thePanel.setOpaque(LabPrintsUISettings.getInstance().bCenterOpaque());
    thePanel.setLayout(new BorderLayout(2, 2));
    if (thePanel.isOpaque())
    {
      thePanel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
    }
    add(thePanel, BorderLayout.CENTER);
    // Must run before swithcCategory below, because that method writes into catgoryHolder and
    // sort, and updateGalleryInfo reads categoryPanel and infoLabel.
    thePanel.add(buildPanels(), BorderLayout.CENTER);

    // Passes the four border positions of thePanel and the main toolbar to BaseUI, which places
    // its shared UI items around the centre panel.
    BaseUI.getInstance().placeUIItems(thePanel, BorderLayout.NORTH, thePanel, BorderLayout.SOUTH, thePanel,
        BorderLayout.WEST, thePanel, BorderLayout.EAST, null, getMainToolbar(), null);

    // Shows the first category. If the gallery has none, the centre stays an empty scroll pane and
    // currentCategory stays -1.
    swithcCategory(0);
    // Built once here. getMenuBar and getToolsMenus later read the menuBar and toolsMenus fields
    // this fills.
    menuBar = buildMenuBar();
    updateGalleryInfo();
  }

  /**
   * Builds the File, Edit and Gallery menus. Save, Save As, Upload, reorder and both rename items
   * are also recorded in toolsMenus. Every Edit item except Delete is a disabled placeholder.
   */
  private JMenuBar buildMenuBar()
  {
    JMenuBar bar = JFactory.newJMenuBar();
    toolsMenus = new ArrayList<MenuElement>();

    /*****************************************************************************************************************
     * Build the file menu
     ****************************************************************************************************************/
    JMenu file = new JMenu(Messages.getString("MENU_FILE"));
    bar.add(file);
    JMenuItem saveMenu = JFactory.newJMenuItem(Messages.getString("SAVE"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        save();
      }
    });
    saveMenu.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "save.png").getAbsolutePath()));
    // Lets the platform porting layer install the S key shortcut on the Save item.
    Porting.getPorting().initJMenuItem(saveMenu, KeyEvent.VK_S);
    file.add(saveMenu);
    toolsMenus.add(saveMenu);
    JMenuItem saveAsMenu = JFactory.newJMenuItem(Messages.getString("SAVEAS"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The true argument makes save prompt for a new gallery name.
        save(true);
      }
    });
    file.add(saveAsMenu);
    toolsMenus.add(saveAsMenu);
    // Marks a group boundary in the tools list. The Save items and the Upload item are each
    // followed by one.
    toolsMenus.add(new MenuSeperator());

    JMenuItem uploadMenu = JFactory.newJMenuItem(Messages.getString("UPLOAD_GALLERY"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        uploadGallery();
      }
    });
    file.add(uploadMenu);
    toolsMenus.add(uploadMenu);
    toolsMenus.add(new MenuSeperator());

    /*****************************************************************************************************************
     * Build the edit menu
     ****************************************************************************************************************/
    JMenu edit = new JMenu(Messages.getString("MENU_EDIT"));
    bar.add(edit);
    // Undo, Redo, Cut, Copy and Paste come from buildDummyMenuItem, so they show their shortcuts
    // but stay disabled and do nothing.
    edit.add(buildDummyMenuItem("MENU_EDIT_UNDO", KeyEvent.VK_Z));
    edit.add(buildDummyMenuItem("MENU_EDIT_REDO", KeyEvent.VK_Y));
    edit.add(JFactory.newJSeparator());
    edit.add(buildDummyMenuItem("MENU_EDIT_CUT", KeyEvent.VK_X));
    edit.add(buildDummyMenuItem("MENU_EDIT_COPY", KeyEvent.VK_C));
    edit.add(buildDummyMenuItem("MENU_EDIT_PASTE", KeyEvent.VK_V));
    JMenuItem deleteMenu = JFactory.newJMenuItem(Messages.getString("MENU_EDIT_DELETE"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Acts on the selected images of the category currently shown.
        deleteImageActionPerformed();
      }
    });
    edit.add(deleteMenu);

    /*****************************************************************************************************************
     * Build the gallery menu
     ****************************************************************************************************************/
    JMenu gallery = new JMenu(Messages.getString("MENU_GALLERY"));
    bar.add(gallery);
    JMenuItem reorderCategories = JFactory.newJMenuItem(Messages.getString("GALLERY_ORGENIZE_CATEGORIES"),
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            reorderCategoriesActionPerformed();
          }
        });
    gallery.add(reorderCategories);
    toolsMenus.add(reorderCategories);
    gallery.add(JFactory.newJSeparator());
    renameCategoryMenu = JFactory.newJMenuItem(Messages.getString("GALLERY_RENAME_CATEGORY_MENU"),
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            categoryRenameActionPerformed();
          }
        });
    gallery.add(renameCategoryMenu);
    toolsMenus.add(renameCategoryMenu);
    renameFileMenu = JFactory.newJMenuItem(Messages.getString("GALLERY_RENAME_FILE_MENU"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        fileRenameActionPerformed();
      }
    });
    gallery.add(renameFileMenu);
    toolsMenus.add(renameFileMenu);

    gallery.add(JFactory.newJSeparator());

    return bar;
  }

  /**
   * Creates a disabled item with an empty listener. A keyShortcut of -1 skips the platform
   * shortcut setup; every call in this class passes a real key.
   */
  private JMenuItem buildDummyMenuItem(String message, int keyShortcut)
  {
    JMenuItem item = JFactory.newJMenuItem(Messages.getString(message), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
      }
    });
    if (keyShortcut != -1)
    {
      Porting.getPorting().initJMenuItem(item, keyShortcut);
    }
    item.setEnabled(false);
    return item;
  }

  /********************************************************************************************************************
   * Returns the menubar of this class
   ********************************************************************************************************************/
  @Override
  public List<MenuElement> getMenuBar()
  {
    // Copies the top-level menus into a new Vector on each call. The cast to JMenu holds because
    // buildMenuBar adds nothing but JMenus to the bar.
    List<MenuElement> result = new Vector<MenuElement>();
    MenuElement[] menus = menuBar.getSubElements();
    for (int i = 0; i < menus.length; i++)
    {
      result.add(((JMenu) menus[i]));
    }
    return result;
  }

  /**********************************************************************************************************************
   * Provides the original menu elemnet ofr the tools menu.
   *********************************************************************************************************************/
  @Override
  public List<MenuElement> getToolsMenus()
  {
    // Returns the live list built by buildMenuBar, not a copy, so changes by the caller show up
    // here.
    return toolsMenus;
  }

  /*********************************************************************************************************************
   * Saves the gallery internally. This does not prompt to SaveAS
   ********************************************************************************************************************/
  @Override
  public boolean save()
  {
    // save(false) never prompts and returns true, so super.save always follows. The Save As path
    // calls super.save itself, so each successful save reaches it exactly once.
    boolean result = save(false);
    if (result)
    {
      super.save();
    }
    return result;
  }

  /*********************************************************************************************************************
   * Saves the gallery. If saveAS is true then the menu prompts the user for a name for the gallery
   * 
   * @param saveAS
   *          either SaveAS or not
   ********************************************************************************************************************/
  @Override
  public boolean save(boolean saveAS)
  {
    // With saveAS, this returns false without saving when the dialog is cancelled or left empty,
    // when a gallery file of that name already exists, or when the name has illegal characters.
    if (saveAS)
    {
      String inputValue = JOptionPane.showInputDialog(this, (Messages.getString("SAVEAS.ProjectName") + "\n"
          + MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars())));
      if ((inputValue != null) && (inputValue.length() > 0))
      {
        // The name is resolved to its gallery file first, so the existence check happens before
        // the character check.
        File theFile = GalleriesPlugIn.getGalleryFile(inputValue);
        if (theFile.exists())
        {
          JOptionPane.showMessageDialog(this, Messages.getString("SAVEAS.ProjectExist"));
          return false;
        }
        else
        {
          if (FileHelper.isValidFileName(inputValue))
          {
            // Points the gallery at the new file before gallery.save runs below, so the save
            // writes there.
            gallery.setGaleryFile(theFile);
          }
          else
          {
            SwingTools.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(), MessageFormat.format(
                Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()),
                Messages.getString("NAME_ILLEGAL_CHARS"), 0);
            return false;
          }
        }
      }
      else
      {
        return false;
      }
    }
    gallery.save(saveAS);
    String changeproperty = saveAS ? "saveas" : "save";

    // Old value "" and new value the gallery name. The standard change support skips equal
    // non-null values, so a gallery with an empty name fires nothing.
    firePropertyChange(changeproperty, "", gallery.getName());
    if (saveAS)
    {
      super.save();
    }
    return true;
  }

  /**********************************************************************************************************************
   * Sets the menu bar. Notice that this overwrites the menu bar from the super class. HOWEVER, the NORTH is set in this
   * class and not in the toolbar
   * 
   * @param menuBar
   *          menubar
   *********************************************************************************************************************/
  @Override
  public void setMenuBar(JMenuBar menuBar)
  {
    // This panel uses BorderLayout and the constructor puts thePanel in CENTER, so the bar is
    // shown above the editor.
    super.setMenuBar(menuBar);
    add(menuBar, BorderLayout.NORTH);
  }

  /*********************************************************************************************************************
   * Provides the upload gallery action for the menu bar
   ********************************************************************************************************************/
  @Override
  public List<Action> getMenuBarActions()
  {
    // Offers a single action, Upload Gallery, for the host's menu bar.
    ArrayList<Action> buttons = new ArrayList<Action>();
    Action action = new AbstractAction()
    {
      {
        // The instance initializer sets up the action once: enabled, icon, name, description and
        // the button styling hook.
        setEnabled(true);
        final ImageIcon icon = new ImageIcon(getToolkit().getImage(
            new File(BridevikUtils.getResourceDir(), "uploadGallery.png").getPath()));
        putValue(SMALL_ICON, icon);
        putValue(NAME, Messages.getString("UPLOAD_GALLERY"));
        putValue(LONG_DESCRIPTION, Messages.getString("UPLOAD_GALLERY"));
        // Stored under the string form of the ButtonAttributes class. Whoever builds the button
        // must look it up by the same key to apply the place-order styling and the icon.
        putValue(ButtonAttributes.class.toString(), new ButtonAttributes()
        {
          @Override
          public void prepareButton(JButton button)
          {
            BridevikUtils.getUISettings().preparePlaceOrderButton(button);
            button.setIcon(icon);
          }
        });
      }

      public void actionPerformed(ActionEvent e)
      {
        // Any Throwable from the upload goes to Debug, so it does not escape the button's event
        // handler.
        try
        {
          uploadGallery();
        }
        catch (Throwable t)
        {
          Debug.debug(t);
        }
      }
    };

    buttons.add(action);
    return buttons;
  }

  /********************************************************************************************************************
   * Builds up the main panel for the class
   ********************************************************************************************************************/
  private JPanel buildPanels()
  {
    // Lays out the info strip NORTH inside a TransparentBackground, the categories panel WEST and
    // catgoryHolder in the CENTER.
    JPanel panel = JFactory.newJPanel();
    panel.setOpaque(LabPrintsUISettings.getInstance().bCenterOpaque());
    panel.setLayout(new BorderLayout(2, 2));
    if (panel.isOpaque())
    {
      panel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
    }

    // info panel
    infoPanel = JFactory.newJPanel();
    TransparentBackground tb = new TransparentBackground();
    infoPanel.setOpaque(true);
    // The strip is opaque but painted with the most-transparent variant of the lightest background
    // colour.
    infoPanel.setBackground(us.getColorWithTransparency(
    		us.getLightestBgColor(), TransparencyLevel.MOST_TRANSPARENT));
    infoPanel.setLayout(new BorderLayout(2, 2));
    tb.add(infoPanel);
    panel.add(tb, BorderLayout.NORTH);
    // buildButtonsPanel calls setSortOrder(0) while currentPropertyChangeListener is still null,
    // so that first call sends nothing.
    infoPanel.add(buildButtonsPanel(), BorderLayout.EAST);
    infoPanel.add(buildInfoPanel(), BorderLayout.WEST);

    // categories panel west side
    panel.add(buildCategoriesPanel(), BorderLayout.WEST);

    // category panel center
    catgoryHolder = JFactory.newJPanel();
    // Not opaque, so the background behind shows through around the image list.
    catgoryHolder.setOpaque(false);
    catgoryHolder.setLayout(new BorderLayout(2, 2));
    panel.add(catgoryHolder, BorderLayout.CENTER);

    return panel;
  }

  /********************************************************************************************************************
   * Builds up the information label
   ********************************************************************************************************************/
  private JPanel buildInfoPanel()
  {
    JPanel panel = JFactory.newJPanel();
    panel.setOpaque(false);
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 4));

    // Four placeholder values fill GALLERY_INFO until updateGalleryInfo supplies category name,
    // category image count, gallery name and gallery image total in that order.
    String[] info =
    { "1", "1", "1", "1" };
    infoLabel = new JLabel(Messages.getString("GALLERY_INFO", info));
    infoLabel.setForeground(BridevikUtils.getUISettings().getPanelFGColor());

    panel.add(infoLabel);
    return panel;
  }

  /********************************************************************************************************************
   * Build up the buttons panel that displays a container to the right of the information label. It includes all the
   * stuff that sets up sort and sizing of the image icons
   ********************************************************************************************************************/
  private JPanel buildButtonsPanel()
  {
    JPanel panel = JFactory.newJPanel();
    panel.setOpaque(false);
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));

    ImageIcon icon = new ImageIcon(getToolkit().getImage(UIItems.kSort));
    JLabel sortLabel = JFactory.newJLabel(Messages.getString("FILE_CHOOSER_SORT"), icon, SwingConstants.LEFT);
    sortLabel.setIconTextGap(4);
    sortLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    panel.add(sortLabel);

    // Item positions give the sort order values: 0 by name, 1 by date, 2 by hand.
    String[] list =
    { Messages.getString("ORDER_BY_NAME"), Messages.getString("ORDER_BY_DATE"), Messages.getString("ORDER_BY_HAND") };
    sort = JFactory.newJComboBox(list);
    panel.add(sort);
    // The action listener is added below, so this initial selection fires nothing.
    sort.setSelectedIndex(0);
    setSortOrder(0);

    sort.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // JComboBox also fires this on programmatic setSelectedIndex. Such calls are harmless
        // while currentPropertyChangeListener is null.
        int order = ((JComboBox) evt.getSource()).getSelectedIndex();
        setSortOrder(order);
      }
    });

    JSizeSlider zoom = new JSizeSlider();
    zoom.setFocusable(false);

    panel.add(Box.createHorizontalStrut(50));
    File resources = BridevikUtils.getResourceDir();

    // The slider starts at size 1.0. With both zoom icons present, it is wrapped between zoom-out
    // and zoom-in icons; otherwise the bare slider is added.
    zoom.setCurentSize(1.0);
    if ((new File(resources, "zoomOut.png").exists()) && (new File(resources, "zoomIn.png").exists()))
    {
      panel
          .add(zoom.wrap(true, new File(resources, "zoomOut.png"), Messages.getString("JMultiFilePane.ZoomOut"),
              new File(resources, "zoomIn.png"), Messages.getString("JMultiFilePane.ZoomIn")));
    }
    else
    {
      panel.add(zoom);
    }
    zoom.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        double newSize = ((JSizeSlider) e.getSource()).getCurentSize();
        if (currentPropertyChangeListener != null)
        {
          // The source of this event is the anonymous listener, not the panel. The old value is
          // always 0.0 and the new value is the slider size.
          currentPropertyChangeListener.propertyChange(new PropertyChangeEvent(this, "thumbSizeChanged",
              new Double(0.0), new Double(newSize)));
        }
        // These resolve to the outer panel, because ChangeListener has neither method.
        invalidate();

        repaint();
      }
    });
    // A 50-pixel right border keeps the controls clear of the right edge.
    panel.setBorder(new EmptyBorder(0, 0, 0, 50));

    return panel;
  }

  /********************************************************************************************************************
   * Builds the vertical tool bar for the categories panel
   ********************************************************************************************************************/
  private JPanel buildCategoriesPanel()
  {
    // Returns a TransparentBackground wrapping a panel. Its top holds the add-images and
    // add-folder toolbar, a row with reorder, move up and move down, and a row with add category
    // and delete. The scrolling category list sits below them.
    TransparentBackground tb = new TransparentBackground();
    JPanel panel = JFactory.newJPanel();
    panel.setLayout(new BorderLayout(4, 4));
    panel.setOpaque(true);
    panel.setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.MOST_TRANSPARENT));

    // ToolBar buttons for adding categories and images
    JPanel buttonpanel = JFactory.newJPanel();
    buttonpanel.setOpaque(false);
    buttonpanel.setLayout(new BorderLayout(4, 4));
    JToolBar addButtons = JFactory.newJToolBar();
    addButtons.setOpaque(false);
    addButtons.setFloatable(false);
    // One Insets instance is shared as the margin of both toolbar buttons.
    Insets margins = new Insets(1, 1, 1, 1);
    buttonpanel.add(addButtons, BorderLayout.NORTH);
    ImageIcon icon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "image_add.png").getAbsolutePath());
    JButton addImages = JFactory.newJButton(icon, Messages.getString("GALLERY_ADD_FILES"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addFilesActionPerformed();
      }
    });
    addImages.setMargin(margins);
    Porting.getPorting().setToolbarButtonsRollOver(addImages);
    addButtons.add(addImages);
    icon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "folder_image.png").getAbsolutePath());
    JButton addFolder = JFactory.newJButton(icon, Messages.getString("GALLERY_ADD_FOLDER"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addFolderActionPerformed();
      }
    });
    addFolder.setMargin(margins);
    Porting.getPorting().setToolbarButtonsRollOver(addFolder);
    addButtons.add(addFolder);

    // Buttons for rearranging the order
    JPanel categoryOrderButtonsPanel = new JPanel();
    categoryOrderButtonsPanel.setOpaque(false);
    categoryOrderButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
    JButton newOrderButton = JFactory.newJButton(Messages.getString("GALLERY_ORGENIZE_CATEGORIES"),
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            reorderCategoriesActionPerformed();
          }
        });
    // FlowLayout ignores the BorderLayout constraint, so the buttons line up left to right in the
    // order they are added.
    categoryOrderButtonsPanel.add(SwingTools.wrapAtNaturalSize(newOrderButton), BorderLayout.CENTER);

    ImageIcon upIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "moveUp.png").getPath());
    JButton upButton = JFactory.newJButton(upIcon, upIcon, Messages.getString("GALLERY_MOVEUP_CATEGORY"), new Dimension(
        16, 16), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The value returned by moveCategoryUp is added to the selection, so the selection follows
        // the moved category. For example, selection 3 with a return of -1 becomes 2.
        int sel = categoryPanel.getSelection();
        sel += gallery.moveCategoryUp(sel);
        categoryPanel.refresh();
        categoryPanel.setSelection(sel);
        categoryPanel.repaint();
      }
    });
    upButton.setFocusPainted(false);
    categoryOrderButtonsPanel.add(SwingTools.wrapAtNaturalSize(upButton), BorderLayout.CENTER);

    ImageIcon downIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "goDown.png").getPath());
    JButton downButton = JFactory.newJButton(downIcon, downIcon, Messages.getString("GALLERY_MOVEDOWN_CATEGORY"),
        new Dimension(16, 16), new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            int sel = categoryPanel.getSelection();
            // Same pattern as moving up. The value returned by moveCategoryDown is added to the
            // selection before it is restored.
            sel += gallery.moveCategoryDown(sel);
            categoryPanel.refresh();
            categoryPanel.setSelection(sel);
            categoryPanel.repaint();
          }
        });
    downButton.setFocusPainted(false);
    categoryOrderButtonsPanel.add(SwingTools.wrapAtNaturalSize(downButton), BorderLayout.CENTER);

    buttonpanel.add(categoryOrderButtonsPanel, BorderLayout.CENTER);
    JPanel categoryButtonsPanel = new JPanel();
    categoryButtonsPanel.setOpaque(false);
    categoryButtonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
    JButton newButton = JFactory.newJButton(Messages.getString("GALLERY_ADD_CATEGORY"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addCategory();
      }
    });
    categoryButtonsPanel.add(SwingTools.wrapAtNaturalSize(newButton), BorderLayout.CENTER);

    ImageIcon deleteIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "layout_delete.png").getPath());
    JButton deleteButton = JFactory.newJButton(deleteIcon, deleteIcon, Messages.getString("GALLERY_DELETE_CATEGORY"),
        new Dimension(16, 16), new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            int sel = categoryPanel.getSelection();
            // A negative selection means no category is selected, so nothing is deleted.
            if (sel >= 0)
            {
              deleteCategory(sel);
            }
          }
        });
    deleteButton.setFocusPainted(false);
    categoryButtonsPanel.add(SwingTools.wrapAtNaturalSize(deleteButton), BorderLayout.CENTER);

    buttonpanel.add(categoryButtonsPanel, BorderLayout.SOUTH);
    panel.add(buttonpanel, BorderLayout.NORTH);

    categoryPanel = new CategoriesListPanel(gallery);
    // Events from the category list, such as nodeSelection, reach this panel's propertyChange.
    categoryPanel.addPropertyChangeListener(this);
    categoryPanel.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        // Only the markforsave event is handled here, case-insensitively.
        if (evt.getPropertyName().equalsIgnoreCase("markforsave"))
        {
          markForSave();
        }
      }
    });
    categoryPanel.setOpaque(false);
    JPanel p = JFactory.newJPanel();
    p.setOpaque(false);
    p.setLayout(new BorderLayout(3, 3));
    JScrollPane scroll = new JScrollPane(categoryPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setOpaque(false);
    scroll.setAutoscrolls(true);
    categoryPanel.addPropertyChangeListener(this);

    // A double click on a category opens the same rename dialog as the Gallery menu item.
    categoryPanel.addRenameListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          categoryRenameActionPerformed();
        }
      }
    });

    p.add(scroll, BorderLayout.CENTER);
    panel.add(p, BorderLayout.CENTER);
    tb.add(panel);
    return tb;
  }

  /**
   * The JList of the category shown. The rename and delete actions cast it to JImageList.
   * swithcCategory sets it only when the index is in range, so it otherwise keeps the previous
   * list.
   */
  JList theList = null;

  /********************************************************************************************************************
   * Switch to the given category. Creates a new image list panel and makes it the center.
   ********************************************************************************************************************/
  private void swithcCategory(int index)
  {
    // Ends any drag feedback before the old list is removed from the holder.
    ListDndFeedback.endFeedback();
    JPanel panel = JFactory.newJPanel();
    panel.setOpaque(false);
    panel.setLayout(new BorderLayout());

    JScrollPane scrollingList = new JScrollPane(panel);
    scrollingList.setOpaque(false);
    // No horizontal scrollbar, so the image list wraps to the view width. The vertical bar is
    // always shown.
    scrollingList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollingList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    // Cleared before the combo is set below. The combo's action event then reaches no list, and
    // the new list gets its order through the ImageListPanel constructor instead.
    currentPropertyChangeListener = null;

    catgoryHolder.removeAll();
    catgoryHolder.add(scrollingList, BorderLayout.CENTER);

    // Only an index below the category count is shown. A larger index leaves the empty scroll pane
    // and does not change currentCategory.
    if (index < gallery.getCategories().size())
    {
      currentCategory = index;
      final GalleryCategory category = gallery.getCategories().get(index);

      ImageListPanel categoryPanel = makeCategoryPanel(category);

      categoryPanel.setOpaque(false);
      sort.setSelectedIndex(category.getSortOrder());
      panel.add(categoryPanel, BorderLayout.CENTER);

      theList = categoryPanel.getList();

      // From here on, the sort combo and the size slider send their events to this new list.
      currentPropertyChangeListener = categoryPanel.getList();

      // Lets this panel react to the list's own events, such as sortOrderChanged and updateList.
      categoryPanel.getList().addPropertyChangeListener(this);

    }

    updateGalleryInfo();
    // The holder's children were replaced, so layout has to be redone and the area repainted.
    invalidate();
    revalidate();
    repaint();
  }

  /*********************************************************************************************************************
   * Mark gallery for save
   ********************************************************************************************************************/
  protected void markForSave()
  {
    // Delegates to the inherited overload, always passing true.
    markForSave(true);
  }

  /********************************************************************************************************************
   * Asks for category name
   * 
   * @param currentame
   *          default name
   * @return new name or null
   ********************************************************************************************************************/
  private String getCategoryName(String currentame)
  {
    // Returns null when the dialog is cancelled or left empty. Otherwise the name is cut to at
    // most 48 characters: a 60-character entry keeps its first 48. A name of spaces only is kept.
    String name = JOptionPane.showInputDialog(this, Messages.getString("GALLERY_RENAME_CATEGORY"), currentame);
    if (name != null)
    {
      if (name.length() == 0)
      {
        name = null;
      }
      else
      {
        name = name.substring(0, Math.min(49 - 1, name.length()));
      }
    }
    return name;
  }

  /********************************************************************************************************************
   *  Add a new category
   *******************************************************************************************************************/
  private void addCategory()
  {
    String name = getCategoryName("");
    if (name != null)
    {
      // Only the category list is refreshed; the centre still shows the previously selected
      // category.
      gallery.addCategory(name);
      categoryPanel.refresh();
      markForSave();
    }
  }

  /********************************************************************************************************************
   * Deletes the category but only if empty or user says OK
   * 
   * @param cat
   *          the category
   ********************************************************************************************************************/
  private void deleteCategory(int cat)
  {
    // When the gallery says the category cannot simply be deleted, the user is asked. Button index
    // 0 counts as consent.
    boolean delete = gallery.canDeleteCategory(cat);
    if (!delete)
    {
      String mesage = "The category has images.\n\n" + "Deleting the category will delete all images in this "
          + "category\n\nDo you want to continue?";
      int button = SwingTools.showConfirmDialog(this, mesage);
      delete = (button == 0);
    }
    if (delete)
    {
      gallery.deleteCategory(cat);
      categoryPanel.refresh();
      categoryPanel.repaint();
      markForSave();
    }
  }

  /********************************************************************************************************************
   * Set the order and fire am event
   * 
   * @param order
   *          order
   ********************************************************************************************************************/
  private void setSortOrder(int order)
  {
    // Sends sortOrderChanged with old value -1 and the new order to the shown image list. It does
    // nothing when no list is shown.
    if (currentPropertyChangeListener != null)
    {
      currentPropertyChangeListener.propertyChange(new PropertyChangeEvent(this, "sortOrderChanged",
          new Integer(-1), new Integer(order)));
    }
  }

  /********************************************************************************************************************
   *  Save gallery
   *******************************************************************************************************************/
  public void saveGallery()
  {
    // Writes the gallery directly, with no name prompt, no property event and no super.save.
    gallery.save(false);
  }

  /********************************************************************************************************************
   * Update gallery info
   *******************************************************************************************************************/
  private void updateGalleryInfo()
  {
    // Reads the selection of the category list, not currentCategory. Any exception, such as no
    // selection (-1), leaves a single-space label.
    try
    {
      int sel = categoryPanel.getSelection();
      String name = gallery.getCategories().get(sel).getName();
      int categoryImageCount = gallery.getCategories().get(sel).getNumberOfImages();
      String[] info =
      { name, "" + categoryImageCount, gallery.getName(), "" + gallery.getNumberOfImsges() };
      infoLabel.setText(Messages.getString("GALLERY_INFO", info));
    }
    catch (Exception e)
    {
      infoLabel.setText(" ");
    }
    // Relays out the strip, because the label's text width may have changed.
    infoPanel.invalidate();
    infoPanel.validate();
  }

  /********************************************************************************************************************
   * Listen to events
   * 
   * @param evt
   *          event
   * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
   *******************************************************************************************************************/
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Matches event names ignoring case, checked in turn: save, project or context change;
    // nodeSelection; sortOrderChanged; updateinfo or updateList; refreshscreen. Any other name is
    // ignored.
    if (evt.getPropertyName().equalsIgnoreCase(kSaveGalery) || evt.getPropertyName().equalsIgnoreCase("projectChange")
        || evt.getPropertyName().equalsIgnoreCase("contextChange"))
    {
      updateGalleryInfo();
      // Save, project and context events save the gallery file at once through saveGallery.
      saveGallery();
    }
    else
    {
      if (evt.getPropertyName().equalsIgnoreCase("nodeSelection"))
      {
        // The new value must be an Integer category index. Selecting the category already shown
        // does nothing.
        if (currentCategory != ((Integer) evt.getNewValue()).intValue())
        {
          swithcCategory((Integer) evt.getNewValue());
          markForSave();
          updateGalleryInfo();
        }
      }
      else
      {
        if (evt.getPropertyName().equalsIgnoreCase("sortOrderChanged"))
        {
          // Setting the combo fires its action listener, which sends the order back to the list.
          // The equality check keeps this from repeating once the combo already matches.
          if (sort.getSelectedIndex() != ((Integer) evt.getNewValue()).intValue())
          {
            sort.setSelectedIndex((Integer) evt.getNewValue());
          }
          markForSave();
          updateGalleryInfo();
        }
        else
        {
          if (evt.getPropertyName().equalsIgnoreCase(kUpdateInfo)
              || evt.getPropertyName().equalsIgnoreCase("updateList"))
          {
            updateGalleryInfo();
          }
          else
          {
            if (evt.getPropertyName().equalsIgnoreCase(kRefreshscreen))
            {
              markForSave();
              // Rebuilds the centre list for the selected category when there is one, which picks
              // up changed files.
              if (categoryPanel.getSelection() >= 0)
              {
                swithcCategory(categoryPanel.getSelection());
              }
              updateGalleryInfo();
            }
          }
        }
      }
    }
  }

  /********************************************************************************************************************
   * Build up a panel for the given category
   * 
   * @param category
   *          the category
   ********************************************************************************************************************/
  private ImageListPanel makeCategoryPanel(final GalleryCategory category)
  {
    // The list is built from the category's files and stored sort order. Every list event goes to
    // the category first, and four of them then mark the gallery for saving.
    ImageListPanel result = new ImageListPanel(category.getFiles(), category.getSortOrder(),
        new PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent evt)
          {
            category.propertyChange(evt);
            if (evt.getPropertyName().equalsIgnoreCase("sortOrderChanged")
                || evt.getPropertyName().equalsIgnoreCase("updateList")
                || evt.getPropertyName().equalsIgnoreCase("imageRotated")
                || evt.getPropertyName().equalsIgnoreCase("removeImages"))
            {
              markForSave();
            }
          }
        });
    result.getList().addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // A double click on an image starts the single-file rename.
        if (e.getClickCount() == 2)
        {
          fileRenameActionPerformed();
        }
      }
    });

    result.getList().setShowDeleteSignOnImages(true);
    return result;
  }

  /********************************************************************************************************************
   * Add all the images, but not from sub folders, to the category
   ********************************************************************************************************************/
  public void addFolderActionPerformed()
  {
    // When the chooser returns a plain file rather than a folder, its parent folder is used.
    File f = MyJFileChooser.selectFolder(this, null, "Select Folder", "Load Folder", new ImagePreview(), 1, false);

    // choose a folder and then add its files.
    if (f != null)
    {
      // very probably we will always have a dir....
      if (!f.isDirectory())
      {
        f = f.getParentFile();
      }
      gallery.addFolderIntoGalery(f);
      // Refreshes the category list only; the centre image list is not rebuilt here.
      categoryPanel.refresh();
      markForSave();
    }

  }

  /********************************************************************************************************************
   * Add images to gallery via an input dialog
   ********************************************************************************************************************/
  public void addFilesActionPerformed()
  {
    // The chosen files are copied into a list, handed to the category shown now, and then the
    // centre list is rebuilt.
    File[] files = JMultiFileChooser.selectFiles(getFrame(), "Add Images",
        MyJFileChooser.getDefautDirectory(), -1, -1, -1);
    if ((files != null) && (files.length > 0))
    {
      ArrayList list = new ArrayList(50);
      for (int i = 0; i < files.length; i++)
      {
        list.add(files[i]);
      }
      // Adds to currentCategory, which is the category shown in the centre, not necessarily the
      // one selected in the left list.
      this.gallery.addToCategroy(currentCategory, list);
      // Rebuilding the view makes the new files appear in the centre list.
      swithcCategory(currentCategory);
      // Old value 0 and new value 1 differ, so listeners always receive this update notice.
      firePropertyChange("updateinfo", 0, 1);

      markForSave();
    }
  }

  /********************************************************************************************************************
   * Lets the user reorder the categories via a dialog
   ********************************************************************************************************************/
  public void reorderCategoriesActionPerformed()
  {

    // The dialog gets a copy of the category list, so cancelling leaves the gallery untouched.
    Vector newCategoriesList = new Vector(gallery.getCategories().size());
    for (int i = 0; i < gallery.getCategories().size(); i++)
    {
      newCategoriesList.add(gallery.getCategories().get(i));
    }

    JCategoryReorderDialog reorderDialog = new JCategoryReorderDialog(newCategoriesList);
    reorderDialog.show();

    if (reorderDialog.getStatus() == JCategoryReorderDialog.kOkay)
    {
      Vector newList = reorderDialog.getCategoryList();
      // Only an OK from the dialog replaces the gallery's categories with the reordered list.
      gallery.setCategories(newList); // copying in a new list
      categoryPanel.refresh();
    }
  }

  /**
   * Rename a category
   *******************************************************************************************************************/
  public void categoryRenameActionPerformed()
  {
    int sel = categoryPanel.getSelection();
    if (sel < 0)
    {
      return;
    }
    String name = gallery.getCategories().get(sel).getName();
    name = getCategoryName(name);
    // getCategoryName already turns an empty entry into null; the length test here repeats that
    // guard.
    if ((name != null) && (name.length() > 0))
    {
      gallery.setCategoryName(sel, name);
      categoryPanel.repaint();
      markForSave();
    }
  }

  /********************************************************************************************************************
   * Renames the the current file that is selected
   *******************************************************************************************************************/
  public void fileRenameActionPerformed()
  {
    if (theList != null)
    {
      // Renames only when exactly one image is selected and it provides a file.
      int[] selected = ((JImageList) theList).getSelectedIndices();
      if (selected.length == 1)
      {
        Object[] objects = ((JImageList) theList).getSelectedValues();
        if ((objects[0] instanceof FileProvider))
        {
          String name = JOptionPane.showInputDialog(this, Messages.getString("GALLERY_RENAME_FILE"),
              ((FileProvider) objects[0]).getFile().getName());
          if ((name != null) && (name.trim().length() > 0))
          {
            RotatedFile oldFile = new RotatedFile(((FileProvider) objects[0]).getFile());
            // The new file stays in the same folder and keeps the old file's extension. The user's
            // text goes through ImageUtils.getFileName for the base part.
            RotatedFile newFile = new RotatedFile(oldFile.getParentFile(), ImageUtils.getFileName(name) + "."
                + ImageUtils.getExtension(oldFile));
            // Renames only if the target does not exist or is the same file, and only if renameTo
            // succeeds. Otherwise the list and the gallery are left unchanged.
            if ((!newFile.exists() || newFile.equals(oldFile)) && oldFile.renameTo(newFile))
            {
              ((JImageList) theList).delete(objects);
              Object[] newItems =
              { newFile };
              ((JImageList) theList).add(newItems, selected[0]);
              setSortOrder(sort.getSelectedIndex());
              // Tells the gallery about the rename after the file on disk and the list have both
              // changed.
              gallery.fileRenamed(oldFile, newFile);
            }
          }
        }
      }
    }
    // Runs on every call, whether or not a rename happened.
    markForSave();
  }

  /********************************************************************************************************************
   * Deletes the image form the current category and updates info
   *******************************************************************************************************************/
  public void deleteImageActionPerformed()
  {
    // Removes the selected images from the shown list, then refreshes the counts in the summary
    // label.
    if (theList != null)
    {
      ((JImageList) theList).deleteSelected();
    }
    markForSave();
    updateGalleryInfo();
  }

  /**
   * Get up the frame that contains 'this'.
   * 
   * @return frame of this
   */
  private JFrame getFrame()
  {
    // The cast requires the top-level root of this panel to be a JFrame.
    Component c = SwingUtilities.getRoot(this);
    return ((JFrame) c);
  }

  /********************************************************************************************************************
   * Upload gallery via wizard
   *******************************************************************************************************************/
  public void uploadGallery()
  {
    // The status is read as soon as show returns. Only a successful completion builds an uploader
    // from the wizard's info and this panel, and starts the upload.
    WebUploadWizard wizard = new WebUploadWizard(getFrame(), "Upload Gallery", gallery);
    wizard.show();
    int status = wizard.getStatus();

    if (status == WebUploadWizard.kCompleteedSuccsesfuly)
    {
      GalleryUploader uploader = GalleryUploader.factoryMethod(wizard.getInfo(), this);
      uploader.upload();
    }
  }

  /********************************************************************************************************************
   * Return the gallery name for this panel
   * 
   * @return name of gallery
   ********************************************************************************************************************/
  public String getGaleryName()
  {
    return this.gallery.getName();
  }

  /**
   * Registers the listener, then fires updateinfo from 0 to 1. The values differ, so every
   * registered listener, the new one included, gets an initial update.
   */
  @Override
  public void installChangeListener(PropertyChangeListener listner)
  {
    // forward in the package
    addPropertyChangeListener(listner);
    // this part will update his/hers information. This is an initialization.
    firePropertyChange("updateinfo", 0, 1);
  }

  /**
   * Left empty, so loading a file by name has no effect on this panel.
   */
  @Override
  public void loadFile(String fileName)
  {
  }

  /**
   * Left empty, so this panel installs no Mac menu bar.
   */
  @Override
  public void setMacMenuBar(JXPanel menuBar)
  {
  }
}
