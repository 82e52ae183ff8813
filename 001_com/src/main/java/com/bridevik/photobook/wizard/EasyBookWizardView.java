/*
 * Runs a multi-screen wizard that collects the choices for a new photo book: product family,
 * product, theme, pictures, a cover or first-page caption and how pictures sit on pages. show()
 * fills the screens map and the screenNumbers map. It then picks the first screen and starts it.
 * Each screen's next() writes the user's choice into the shared EasyBookWizard model, calls init()
 * on the screen that follows and returns it, so the path can skip screens (a product with a fixed
 * theme skips theme selection). When the dialog closes, the wizard either finishes at once or
 * first downloads remote content and finishes when updateFinished reports back.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.content.UpdateProgressReporter;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.dialogs.WizardProgress;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.builder.BookBuilder;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.builder.BookLayoutBuilder;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.BookProductSelector;
import com.bridevik.photobook.ui.PicturePreviewPanel;
import com.bridevik.photobook.ui.ThemeSelector;
import com.bridevik.photobook.ui.common.ListStruct;
import com.bridevik.photobook.ui.common.RadioButtonBrowsingPanel;
import com.bridevik.photobook.ui.placepictures.PageOrgenizer;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.swing.MyFilterJTextField;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;
import com.bridevik.utils.TextHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EasyBookWizardView extends BaseWizard implements UpdateProgressReporter
{

  protected final boolean DEBUG = false;

  /**
   * Keys for the screens and screenNumbers maps. Each next() looks up the following screen by one
   * of these keys.
   */
  protected final static String FAMILY_PANEL = "families";
  protected final static String ORIENTATION_PANEL = "orientation";
  protected final static String SIZE_PANEL = "size";
  protected final static String COVER_PANEL = "cover";
  protected final static String PRODUCT_PANEL = "product";
  protected final static String THEME_PANEL = "theme";
  protected final static String PICTURE_PANEL = "picture";
  protected final static String PREVIEW_PANEL = "preview";
  protected final static String CAPTION_PANEL = "caption";
  protected final static String SUMMARY_PANEL = "summary";
  protected final static String IMAGESONPAGES_PANEL = "imagesonpages";
  protected final static String NUMPAGES_PANEL = "numberofpages";
  /**
   * Shared model that every screen reads from and writes to. Only the four-argument constructor
   * sets it, and show() dereferences it, so a view built another way must have it set before
   * show().
   */
  protected EasyBookWizard wizard;
 
  /**
   * Self reference, set in the same constructor, that lets an inner panel reach this outer view's
   * Next button by name.
   */
  EasyBookWizardView bookWizardView;
  
  /**
   * Supplies the product list and the product filters used by the product selection screen.
   */
  protected BookTypesDAO dao = new BookTypesDAO();
  protected Vector<BookType> bookTypes = new Vector<BookType>();

  protected int bookOrientationFilter = 0;
  protected float bookWidthFilter = 0f;
  protected float bookHeightFilter = 0f;
  protected CoverType bookCoverFilter = null;
  
  /**
   * Panel instances by key. setScreens creates them once, and next() reuses them, calling init()
   * each time a screen is entered.
   */
  protected HashMap<String, BookWizardPanel> screens = new HashMap<String, BookWizardPanel>();
  /**
   * Step number of each registered screen. Numbers are consecutive from 1 in registration order.
   * getIndex() returns them and getNumberOfSteps() counts them.
   */
  protected HashMap<String, Integer> screenNumbers = new HashMap<String, Integer>();

  /**
   * True when product families exist and the model has no family yet. It decides whether the
   * family screen is registered, numbered 1, and shown first.
   */
  protected boolean familiesDefined = false;
  /**
   * Stays -1 until the picture screen estimates the page count. The summary screen prints whatever
   * value is here.
   */
  protected int estimatedPages = -1;
  /**
   * Pixels added to the dialog width in show(). It is also added to the width of the product list.
   */
  public static final int expandWidth = 50;
  protected boolean skipScreens = PrivateLabelManager.getSkipWizardScreens();

  public EasyBookWizardView(Component parent, String wizardName)
  {
    super(parent, wizardName);
  }

  public EasyBookWizardView(Component parent, String wizardName, boolean full)
  {
    super(parent, wizardName, full);
  }

  protected EasyBookWizardView(Component parent, String wizardName, boolean full, boolean filler)
  {
    super(parent, wizardName, full, filler);
  }

  /**
   * The only constructor here that attaches the model. It also removes the screen holder's border
   * and takes the background text from getBGText().
   */
  public EasyBookWizardView(Component parent, EasyBookWizard bookWizard, boolean filler)
  {
    super(parent, "", filler, true);
    currentScreenInfoHolder.setBorder(new EmptyBorder(0, 0, 0, 0));
    _bgText = getBGText();
    this.wizard = bookWizard;
    bookWizardView = this;
  }

  /**
   * Grows the dialog by dw and dh and moves it by half of each, so the centre stays put. For
   * example, dw = 50 widens by 50 and moves x left by 25, while dw = -50 narrows by 50 and moves x
   * right by 25.
   */
  protected void resizeDialog(int dw, int dh)
  {
    Dimension psSize = new Dimension(dialog.getSize().width + dw, dialog.getSize().getSize().height
        + dh);
    dialog.setSize(psSize);
    dialog.setLocation(dialog.getLocation().x - dw / 2, dialog.getLocation().y - dh / 2);
  }

  protected void expandDialog()
  {
    resizeDialog(expandWidth, 0);
  }

  protected void contractDialog()
  {
    resizeDialog(-expandWidth, 0);
  }

  /**
   * Category passed to the DAOs when products and themes are retrieved. Being protected, it can be
   * overridden to select another category.
   */
  protected int getBookTypeCategory()
  {
    return 0;
  }

  /**
   * The order matters. familiesDefined must be known before setScreens registers screens, the
   * first screen is init()ed before start() shows it, and the dialog is widened by expandWidth
   * before the base show().
   */
  public void show()
  {
    familiesDefined = new ProductFamilyDAO().isFamilyDefined() && (wizard.getProductFamily() == null);
    setScreens();
    BookWizardPanel panel = getFirstScreen();
    panel.init();
    start(panel);
    resizeDialog(expandWidth, 0);
    dialog.setTitle(getNewProjectName());
    super.show();
  }

  /**
   * Switches the bottom area to the progress card. An empty book, or a book whose formatting
   * content is already local, finishes at once. Otherwise the content update runs, and finishing
   * happens later in updateFinished.
   */
  protected void close(int status)
  {
    CardLayout cardLayout = (CardLayout) bottomPanel.getLayout();
    cardLayout.show(bottomPanel, "progress");
    if (!wizard.isMakeEmptyBook())
    {
      if (!isLocalContentAvailable())
      {
        downloadContent();
      }
      else
      {
        wizard.finish();
      }
    }
    else
    {
      wizard.finish();
    }
  }

  protected boolean isLocalContentAvailable()
  {
    return wizard.getBookFormattingSource().isLocalContentAvailable();
  }

  /**
   * Registers this view as the updater's reporter, so progress text reaches setMessage and
   * completion reaches updateFinished. It then updates the remote content listed by the formatting
   * source. The result is always true.
   */
  private boolean downloadContent()
  {
    boolean result = true;
    ApplicationHost.getInstance().getContentUpdater().setReporter(this);
    ApplicationHost.getInstance().getContentUpdater().update(
        wizard.getBookFormattingSource().listRemoteContent());
    return result;
  }

  /**
   * Recomputes familiesDefined from a fresh DAO. It returns the family screen when families are
   * defined and none is chosen, otherwise the product screen.
   */
  protected BookWizardPanel getFirstScreen()
  {
    ProductFamilyDAO pfd = new ProductFamilyDAO();
    familiesDefined = pfd.isFamilyDefined() && (wizard.getProductFamily() == null);
    return familiesDefined ? screens.get(FAMILY_PANEL) : screens.get(PRODUCT_PANEL);
  }
 
  /**
   * Registers the eight screens in wizard order and numbers them from 1. With families defined,
   * FAMILY=1, PRODUCT=2 and SUMMARY=8. Without them, PRODUCT=1 and SUMMARY=7.
   */
  protected void setScreens()
  {
    int start = 0;
    HashMap screenNumbers = this.screenNumbers;
        
    if (familiesDefined)
    {
      screens.put(FAMILY_PANEL, new SelectProductFamilyPanel());
      screenNumbers.put(FAMILY_PANEL, ++start);
    }
    screens.put(PRODUCT_PANEL, new SelectBookProductPanel());
    screenNumbers.put(PRODUCT_PANEL, ++start);

    screens.put(THEME_PANEL, new SelectBookThemePanel());
    screenNumbers.put(THEME_PANEL, ++start);

    screens.put(PICTURE_PANEL, new SelectPicturesPanel());
    screenNumbers.put(PICTURE_PANEL, ++start);

    screens.put(PREVIEW_PANEL, new PreviewPicturesPanel());
    screenNumbers.put(PREVIEW_PANEL, ++start);

    screens.put(CAPTION_PANEL, new FirstPageCaptionPanel());
    screenNumbers.put(CAPTION_PANEL, ++start);

    screens.put(IMAGESONPAGES_PANEL, new ImagesOnPagesPanel());
    screenNumbers.put(IMAGESONPAGES_PANEL, ++start);

    screens.put(SUMMARY_PANEL, new SummaryPanel());
    screenNumbers.put(SUMMARY_PANEL, ++start);
  }

  /**
   * Sizes the progress indicator from getNumberOfSteps(), not from the argument, so it matches the
   * registered screens.
   */
  protected void initProgress(int numOfSteps)
  {
    progress = new WizardProgress(getNumberOfSteps());
  }

  /**
   * Size of the area that holds the current screen. setPanelSizes and makeHeading size components
   * from it.
   */
  public Dimension getWizardPanelSize()
  {
    return getCurrentScreenInfoHolder().getSize();
  }

  protected void updateNextButtonText()
  {
    getNextButton().setText(getWizardName());
  }

  protected void updateBottomProgress()
  {

  }

  /**
   * Next is forced on for every screen except picture selection, which enables Next itself once
   * pictures have been chosen, and product selection, where Next follows whether a product is
   * selected. The product screen, or no screen at all, gets the new-project title
   * and the wizard name on Next. Every other screen shows the wizard name as the title.
   */
  protected void updateButtons(String header)
  {
    super.updateButtons(header);
    // The picture screen enables Next itself once pictures are chosen, so it is left out here.
    if (curentWizardPanel != null && !(curentWizardPanel instanceof SelectPicturesPanel))
    {
      getNextButton().setEnabled(!(curentWizardPanel instanceof SelectBookProductPanel)
          || ((SelectBookProductPanel) curentWizardPanel).selector.getSelection() != null);
    }
    // set the dialog title
    if ((curentWizardPanel != null)
        && ((curentWizardPanel == null) ? true : !(curentWizardPanel instanceof SelectBookProductPanel)))
    {
      dialog.setTitle(getWizardName());
    }
    else
    {
      updateNextButtonText();
      dialog.setTitle(getNewProjectName());
    }
  }

  /**
   * Returns -1 before setScreens has run. It returns 1 when the book wizard is skipped, otherwise
   * the number of registered screens, 7 or 8.
   */
  protected int getNumberOfSteps()
  {
    int result = -1;
    if ((screenNumbers != null) && (!screenNumbers.isEmpty()))
    {
    	result = PrivateLabelManager.skipBookWizard() ? 1 : screenNumbers.size();
    }
    return result;
  }

  /**
   * Each text getter returns a localized string from Messages under a fixed key. Being protected,
   * each can be overridden to supply other text.
   */
  protected String getNewProjectName()
  {
    return Messages.getString("WIZARD_NEW_PHOTOBOOK");
  }

  protected String getWizardName()
  {
    return Messages.getString("WIZARD_NAME");
  }

  protected String getOrientationsTitle()
  {
    return Messages.getString("WIZARD_SELECT_ORIENTATION");
  }

  protected String getSizeTitle()
  {
    return Messages.getString("WIZARD_SELECT_SIZE");
  }

  protected String getCoverTitle()
  {
    return Messages.getString("WIZARD_SELECT_COVER");
  }

  protected String getStartEmptyBookMessage()
  {
    return Messages.getString("WIZARD_START_EMPTY_BOOK");
  }

  protected String getProductSelectionTitle()
  {
    return Messages.getString("WIZARD_SELECT_PRODUCT");
  }

  protected String getThemesTitle()
  {
    return Messages.getString("WIZARD_SELECT_THEME1");
  }

  protected String getSelectPicturesTitle()
  {
    return Messages.getString("WIZARD_SELECT_PICS2");
  }

  protected String getPreviewPicturesTitle()
  {
    return Messages.getString("WIZARD_PREVIEW_PICS2");
  }
  
  protected String getPreviewPicturesOnPageTitle()
  {
    return Messages.getString("WIZARD_PREVIEW_PAGES1");
  }  

  protected String getSummaryTitle()
  {
    return Messages.getString("WIZARD_SUMMARY");
  }

  protected String getSummaryInstr1()
  {
    return Messages.getString("WIZARD_SUMMARY1");
  }

  protected String getSummaryInstr2()
  {
    return Messages.getString("WIZARD_SUMMARY2");
  }

  protected String getFinalInstr1()
  {
    return Messages.getString("WIZARD_FINAL_INST1");
  }

  protected String getFinalInstr2()
  {
    return Messages.getString("WIZARD_FINAL_INST3");
  }

  protected String getBGText()
  {
    return Messages.getString("PHOTO_BOOKS");
  }

  /**
   * Base for every screen. By default Next is enabled, a next screen exists, next() returns null,
   * the closing status is 1, the dialog stays open and the index is -1. Concrete screens supply
   * init(), which runs when the screen is entered, and getPanel(), which builds the component
   * shown.
   */
  protected abstract class BookWizardPanel extends WizardPanel
  {

    public BookWizardPanel()
    {
    }

    public abstract JComponent getPanel();

    public boolean enableNext()
    {
      return true;
    }

    public boolean hasNext()
    {
      return true;
    }

    public WizardPanel next()
    {
      return null;
    }

    public void aboutToClose()
    {

    }

    public void wizrdResized()
    {

    }

    public int getClosingStatus()
    {
      return 1;
    }

    public boolean willDialogClose()
    {
      return false;
    }

    public int getIndex()
    {
      return -1;
    }

    public abstract void init();

    /**
     * Draws red line borders on the screen holder and, recursively, on the given component and
     * every JComponent inside it, so the layout bounds become visible.
     */
    public void debugPanel(JComponent comp)
    {
      getCurrentScreenInfoHolder().setBorder(BorderFactory.createLineBorder(Color.RED));
      if (comp != null)
      {
        comp.setBorder(BorderFactory.createLineBorder(Color.RED));

        Component[] compList = comp.getComponents();
        if (compList != null)
        {
          for (int i = 0; i < compList.length; i++)
          {
            if ((compList[i] != null) && (compList[i] instanceof JComponent))
            {
              debugPanel((JComponent) compList[i]);
            }
          }
        }
      }
    }

    /**
     * Stacks the instructions label, a blank spacer label and the child in one column with 4-pixel
     * vertical gaps, then wraps the stack like any other screen content.
     */
    public JPanel configurePanel(JPanel child, String instructions)
    {
      JPanel parent = new JPanel();
      parent.setOpaque(false);
      parent.setLayout(new GridLayout2(0, 1, 0, 4));
      parent.add(JFactory.newJLabel(instructions));
      parent.add(JFactory.newJLabel("    "));
      parent.add(child);
      return configurePanel(parent);
    }

    public JPanel configurePanel(JPanel child)
    {
      return configurePanel(child, false);
    }

    /**
     * Puts the child in a left-aligned flow panel with the panel border. It either places that
     * panel directly in a vertical box or wraps it in a scroll pane that scrolls only vertically.
     */
    public JPanel configurePanel(JPanel child, boolean addScroll)
    {
      JPanel parent = new JPanel();
      parent.setOpaque(false);
      parent.setLayout(new BoxLayout(parent, BoxLayout.PAGE_AXIS));

      JPanel center = new JPanel();
      center.setOpaque(false);
      center.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      center.setBorder(getPanelBorder());
      child.setOpaque(false);
      center.add(child);
      if (addScroll)
      {
        JScrollPane scroller = new JScrollPane(center);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setBorder(null);
        scroller.setOpaque(false);
        parent.add(scroller);
      }
      else
      {
        parent.add(center);
      }
      // Clears the busy indicator, which a double click turns on before pressing Next, once the
      // next screen's content has been built.
      showBusy(false);
      return parent;
    }

    /**
     * Fixes the size, minimum, maximum and preferred size to the screen holder's size, so layouts
     * can neither stretch nor shrink the component.
     */
    public void setPanelSizes(JComponent component)
    {
      component.setSize(getWizardPanelSize());
      component.setMinimumSize(getWizardPanelSize());
      component.setMaximumSize(getWizardPanelSize());
      component.setPreferredSize(getWizardPanelSize());
    }

    /**
     * Sets the screen header and returns a 32-pixel-high row as wide as the screen area. The row
     * holds the heading in bold, two points larger than the default font, in the UI's dark colour.
     */
    protected JComponent makeHeading(String heading)
    {
      setHeader(heading);
      JLabel label = new JLabel(heading);
      label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize() + 2));
      label.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
      label.setHorizontalTextPosition(SwingConstants.LEFT);
      JPanel panel = new JPanel();
      panel.setBorder(new EmptyBorder(0, 0, 4, 0));
      panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
      Dimension size = new Dimension(getWizardPanelSize().width, 32);
      panel.setSize(size);
      panel.setMinimumSize(size);
      panel.setPreferredSize(size);
      panel.setMaximumSize(size);
      panel.add(label);
      return panel;
    }

    /**
     * The property name is compared with ==, by reference. A matching "doubleclick" event shows
     * the busy state and presses Next, which advances the wizard.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      if (evt.getPropertyName() == "doubleclick")
      {
        showBusy(true);
        getNextButton().doClick();
      }
    }

  }

  /**
   * Lists the defined product families as radio buttons. next() stores the chosen family in the
   * model before the product screen is entered.
   */
  protected class SelectProductFamilyPanel extends BookWizardPanel
  {
    private JPanel panel = null;
    private RadioButtonBrowsingPanel listPanel = null;

    private ProductFamilyDAO pfd = new ProductFamilyDAO();

    public SelectProductFamilyPanel()
    {
      super();
      setHeader(Messages.getString("WIZARD_SELECT_FAMILY"));

    }

    public void init()
    {
      // make the panel
      panel = new JPanel();
      panel.setOpaque(false);

      // make the list
      listPanel = new RadioButtonBrowsingPanel();
      listPanel.setOrientation(SwingConstants.VERTICAL);
      listPanel.setData(pfd.getAsListStructs());
      Vector<JPanel> list = listPanel.makePanels();
      // One row per family, 20 pixels apart.
      panel.setLayout(new GridLayout2(list.size(), 1, 0, 20));
      for (JPanel p : list)
      {
        panel.add(p);
      }
    }

    public JComponent getPanel()
    {
      return configurePanel(panel);
    }

    public boolean hasNext()
    {
      return true;
    }

    /**
     * The product screen is init()ed only after the family is stored, because its getProducts()
     * reads the family from the model.
     */
    public WizardPanel next()
    {
      ListStruct struct = listPanel.getSelection();
      wizard.setProductFamily((ProductFamily) struct.getObject());
      
      BookWizardPanel screen = screens.get(PRODUCT_PANEL);
      screen.init();

      return screen;
    }

    public int getIndex()
    {
      return screenNumbers.get(FAMILY_PANEL);
    }
  }

  /**
   * Product selection screen. The left side shows the selected product's thumbnail, name and
   * description, and the right side holds a category filter combo above the product list.
   * Selection events from the selector switch Next and the empty-book Skip button on and off.
   */
  protected class SelectBookProductPanel extends BookWizardPanel implements FilterableDisplay, PropertyChangeListener
  {
    protected JPanel panel = null;

    protected BookProductSelector selector = null;
    protected List<BookProduct> allProducts = null;

    public SelectBookProductPanel()
    {
      super();
      setHeader(getProductSelectionTitle());
    }

    /**
     * Rebuilds the whole screen each time it is entered. Widths derive from wSize: with a width of
     * 600, the combo is 200 wide and the list is 200 + 50 + 20 = 270 wide.
     */
    public void init()
    {
      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(new EmptyBorder(0, 0, 10, 0));
      panel.setPreferredSize(wSize);
      panel.setSize(wSize);
      panel.setOpaque(false);

      // make the selector
      selector = new BookProductSelector();
      selector.addProductSelectionListener(this);

      // make the thumb nail panel
      JPanel thumbsPanel = new JPanel(new BorderLayout());
      thumbsPanel.setBorder(new EmptyBorder(33, 0, 0, 0));
      thumbsPanel.setOpaque(false);

      // make the title panel
      JPanel titlePanel = new JPanel(new BorderLayout());
      titlePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      titlePanel.setOpaque(false);

      // make the description panel
      JPanel descPanel = new JPanel(new BorderLayout());
      descPanel.setBorder(new EmptyBorder(0, 20, 50, 0));
      descPanel.setOpaque(false);

      // make the combo panel
      JPanel comboPanel = new JPanel(new BorderLayout());
      comboPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      comboPanel.setOpaque(false);

      // make the listbox panel
      JPanel listPanel = new JPanel(new BorderLayout());
      listPanel.setBorder(new EmptyBorder(12, 0, 77, 0));
      listPanel.setOpaque(false);

      // make the left side panel
      thumbsPanel.add(selector.getThumbnailDisplay(), BorderLayout.WEST);
      titlePanel.add(selector.getNameLabel(), BorderLayout.WEST);
      JTextArea desc = selector.getDescriptionArea();
      desc.setPreferredSize(new Dimension(wSize.width, wSize.height));
      descPanel.add(desc, BorderLayout.WEST);

      // make the right side panel
      selector.getFilterCombo().setFilterable(this);
      JComboBox cb = selector.getFilterCombo();

      cb.setPreferredSize(new Dimension(wSize.width / 3, cb.getPreferredSize().height));
      cb.setSize(new Dimension(wSize.width / 3, cb.getPreferredSize().height));
      cb.setMaximumRowCount(24);
      comboPanel.add(cb, BorderLayout.WEST);

      JScrollPane sp = selector.getSctollingList();
      sp.setOpaque(true);
      sp.setPreferredSize(new Dimension(wSize.width / 3 + expandWidth + 20, wSize.height));
      sp.setSize(new Dimension(wSize.width / 3 + expandWidth + 20, wSize.height));
      sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      listPanel.add(sp, BorderLayout.WEST);

      Box leftPanel = Box.createVerticalBox();
      leftPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      leftPanel.add(thumbsPanel);
      leftPanel.add(titlePanel);
      leftPanel.add(descPanel);
      leftPanel.validate();

      JPanel rightPanel = new JPanel();
      rightPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      rightPanel.setOpaque(false);
      rightPanel.setLayout(new BorderLayout());
      rightPanel.add(comboPanel, BorderLayout.NORTH);
      rightPanel.add(listPanel, BorderLayout.CENTER);

      JPanel mainPanel = new JPanel();
      mainPanel.setOpaque(false);
      mainPanel.setLayout(new BorderLayout());
      panel.add(leftPanel, BorderLayout.WEST);
      panel.add(rightPanel, BorderLayout.EAST);

      // load ui
      allProducts = getProducts();
      selector.setListData(allProducts);
      initFilters();

      // Next starts enabled only if the selector already has a selection.
      getNextButton().setEnabled((selector.getSelection() != null));

      // When the model offers an empty book, Skip becomes a start-empty-book button. It is enabled
      // only for a selected product without a theme.
      if (wizard.isEmptyBookOptionAvailable())
      {
        setShowSkipButton(true);
        getSkipButton().setEnabled(canEnableSkip());
        getSkipButton().setText(getStartEmptyBookMessage());
      }
      // In the skip-book-wizard mode, the outer view's Next button is hidden.
      if (PrivateLabelManager.skipBookWizard())
      {
    	  bookWizardView.getNextButton().setVisible(false);
      }
    }

    /**
     * With a family chosen, the family's products are loaded into it for the current category and
     * then read back from it. Otherwise all products of the category come from the DAO. Either
     * list is sorted by BookTypesDAO.sortProducts.
     */
    protected List<BookProduct> getProducts()
    {
      List<BookProduct> result = new ArrayList<BookProduct>();

      if (wizard.getProductFamily() != null)
      {
        ProductFamilyDAO pfd = new ProductFamilyDAO();
        pfd.loadBookProducts(wizard.getProductFamily(), getBookTypeCategory());
        result = wizard.getProductFamily().getProducts();
      }
      else
      {
        result = dao.retrieveProducts(getBookTypeCategory());
      }
      BookTypesDAO.sortProducts(result);
      return result;
    }

    /**
     * Index 0 holds the plain "all" label, and indices 1 to n hold the filter objects made from
     * allProducts, in order. Index 0 is then selected, so the combo starts on "all".
     */
    private void initFilters()
    {
      // init the filter selection combo box
      selector.getFilterCombo().insertItemAt(Messages.getString("CATEGORY_ALL"), 0);
      List<BookTypesDAO.BookProductFilter> filters = dao.getFilters().makeFilters(allProducts);

      int i = 1;
      for (BookTypesDAO.BookProductFilter filter : filters)
      {
        selector.getFilterCombo().insertItemAt(filter, i);
        ++i;
      }
      selector.getFilterCombo().setSelectedIndex(0);
    }

    /**
     * True only when a product is selected and it has no theme ID. Themed products cannot be
     * started as empty books here.
     */
    private boolean canEnableSkip()
    {
      return (selector.getSelection() != null) ? selector.getSelection().getThemeID() == null : false;
    }

    public JComponent getPanel()
    {
      return panel;
    }

    public boolean hasNext()
    {
      return true;
    }

    /**
     * Leaves the empty-book mode and stores the product. A product with its own theme ID gets that
     * theme as the formatting source and goes straight to the picture screen. Any other product
     * goes to theme selection. Skip is hidden on the screens that follow.
     */
    public WizardPanel next()
    {
      BookWizardPanel screen = screens.get(THEME_PANEL);
      wizard.setMakeEmptyBook(false);
      BookProduct product = selector.getSelection();
      wizard.setBookProduct(product);
      if (product.getThemeID() != null)
      {
        BookThemeDAO btd = new BookThemeDAO();
        BookTheme theme = btd.retrieveTheme(product.getThemeID());
        wizard.setBookFormattingSource(theme);
        screen = screens.get(PICTURE_PANEL);
      }
      screen.init();
      setShowSkipButton(false);
      dialog.setTitle(getWizardName());
      return screen;
    }

    /**
     * Marks the book as empty and stores the selected product. Returning null ends the screen
     * sequence, and close() then finishes without checking or downloading content.
     */
    public WizardPanel skipToEnd()
    {
      wizard.setMakeEmptyBook(true);
      BookProduct product = selector.getSelection();
      wizard.setBookProduct(product);
      return null;
    }

    public int getIndex()
    {
      return screenNumbers.get(PRODUCT_PANEL);
    }

    public void filter(Vector<FilterCategories.FilterCategory> filters)
    {

    }

    public void filter(FilterCategories.FilterCategory filter)
    {
      
    }
    /**
     * Any filter that is not a product filter, such as the "all" label at index 0, shows every
     * product. The list model is rebuilt while value-is-adjusting is on, so listeners see one
     * change, and the first row is then selected. On an empty result, setSelectedIndex(0) leaves
     * the list with no selection.
     */
    public void filter(Object filter)
    {
      List<? extends BookType> products = allProducts;
      if (filter instanceof BookTypesDAO.BookProductFilter)
      {
        products = dao.getFilters().filter((BookTypesDAO.BookProductFilter) filter, allProducts);
      }
      selector.getList().setValueIsAdjusting(true);
      selector.getListModel().clear();
      if (products != null)
      {
        for (BookType product : products)
        {
          selector.getListModel().addElement(product);
        }
        selector.getList().setValueIsAdjusting(false);
        selector.getList().setSelectedIndex(0);
      }
      selector.getList().setValueIsAdjusting(false);
    }

    public void filter(String str)
    {

    }

    public FilterCategories getFilters()
    {
      return null;
    }

    public int getMode()
    {
      return 0;
    }

    public int getVisibleRowCount()
    {
      return 0;
    }

    public void setCategoryNameDisplay(String categoryName)
    {

    }

    /**
     * Next follows whether a product is selected. Skip is re-evaluated only when the event carries
     * a new value.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      getNextButton().setEnabled(selector.getSelection() != null);
      if (evt.getNewValue() != null)
        getSkipButton().setEnabled(canEnableSkip());
    }
  }

  /**
   * Theme selection screen. next() stores the chosen theme in the model as the book's formatting
   * source.
   */
  protected class SelectBookThemePanel extends BookWizardPanel implements PropertyChangeListener
  {
    protected ThemeSelector panel = null;

    protected Vector<BookTheme> themes = null;

    public SelectBookThemePanel()
    {
      super();
      setHeader(getThemesTitle());
      // Runs during setScreens, when the dialog already exists, so the title switches to the
      // wizard name.
      dialog.setTitle(getWizardName());
    }

    public void init()
    {
      panel = new ThemeSelector();
      themes = getThemes();
      // The listener is registered before the data is set, so selection changes made by
      // setListData and setup are delivered to propertyChange.
      panel.addPropertyChangeListener("selection", this);
      panel.setListData(themes);
      panel.setup();
      panel.setOpaque(false);
      getNextButton().setEnabled((panel.getSelection() != null));
    }

    /**
     * A product carrying a "theme" attribute offers only that one theme. Any other product offers
     * every theme of its category, retrieved with 435 by 345 thumbnails.
     */
    protected Vector<BookTheme> getThemes()
    {
      Vector<BookTheme> result = null;
      BookThemeDAO dao = new BookThemeDAO();
      dao.setThumbnailSize(new Dimension(435, 345));
      if (wizard.getBookProduct().contains("theme"))
      {
        result = new Vector<BookTheme>(1);
        result.add(dao.retrieveTheme((String) ((wizard.getBookProduct()).getAttribute("theme").getValue())));
      }
      else
      {
        int category = getBookTypeCategory();
        // category 1 is shown with the themes of category 0
        category = (category == 1) ? 0 : category;
        result = dao.retrieveThemes(category);
      }
      return result;
    }

    public JComponent getPanel()
    {
      return panel;
    }

    public boolean hasNext()
    {
      return true;
    }

    public WizardPanel next()
    {
      BookTheme theme = (BookTheme) panel.getSelection();
      wizard.setBookFormattingSource(theme);
      BookWizardPanel screen = screens.get(PICTURE_PANEL);
      screen.init();

      return screen;
    }

    /**
     * Going back lands on the product screen, whose next() hid Skip, so Skip is shown again when
     * the empty-book option exists.
     */
    public void aboutTogoBack()
    {
      if (wizard.isEmptyBookOptionAvailable())
      {
        setShowSkipButton(true);
      }
    }

    public int getIndex()
    {
      return screenNumbers.get(THEME_PANEL);
    }

    /**
     * The new value must be a Boolean, because it sets Next's enabled state on every event, the
     * double-click one included.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      if (evt.getPropertyName() == "doubleclick")
      {
        showBusy(true);
        getNextButton().doClick();
      }
      getNextButton().setEnabled((Boolean) evt.getNewValue());
    }

  }

  /**
   * Picture selection screen. The allowed picture count comes from the chosen product and
   * formatting source. The chooser result is stored in the model, and the picture count and
   * estimated page count are shown.
   */
  protected class SelectPicturesPanel extends BookWizardPanel
  {
    /**
     * Both limits stay -1 until getPanel() reads them from the buildable book.
     */
    protected int minPictures = -1;
    protected int maxPictures = -1;
    protected JLabel infoMessage = new JLabel();
    protected JLabel pageEstimation = new JLabel();

    public SelectPicturesPanel()
    {
      super();
      setHeader(getSelectPicturesTitle());
    }

    public void init()
    {

    }

    /**
     * The limits are recomputed each time the screen is built. Next is enabled on entry when
     * pictures were already chosen, for example after going back.
     */
    public JComponent getPanel()
    {
      BuildableBook buildable = getBuildableBook(wizard.getBookProduct(),
          wizard.getBookFormattingSource());
      minPictures = buildable.getMinAllowedPictures();
      maxPictures = buildable.getMaxAllowedPictures();

      boolean nextEnabled = (wizard.getPictures() != null) ? true : false;
      getNextButton().setEnabled(nextEnabled);

      JPanel panel = JFactory.newJPanel();
      panel.setOpaque(false);
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));

      JPanel selectorPanel = JFactory.newJPanel();
      selectorPanel.setOpaque(false);
      selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));

      JLabel selectorMessage = new JLabel();
      selectorMessage.setText(getSelectorMessage());

      JButton button = new JButton(Messages.getString("WIZARD_SELECT_PICS1"));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          showPictureSelector();
        }

      });

      selectorPanel.add(selectorMessage);
      selectorPanel.add(Box.createRigidArea(new Dimension(0, 20)));
      selectorPanel.add(button);
      selectorPanel.add(Box.createRigidArea(new Dimension(0, 20)));

      JPanel infoPanel = JFactory.newJPanel();
      infoPanel.setOpaque(false);
      infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      infoMessage.setText(getInfoMessage());
      infoPanel.add(infoMessage);

      JPanel estimationPanel = JFactory.newJPanel();
      estimationPanel.setOpaque(false);
      estimationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      // With no pictures yet, the estimate is computed for 0 pictures.
      if (wizard.getPictures() != null)
      {
        pageEstimation.setText(getEstimationMessage(wizard.getPictures().size()));
      }
      else
      {
        pageEstimation.setText(getEstimationMessage(0));
      }
      estimationPanel.add(pageEstimation);

      panel.add(selectorPanel, BorderLayout.NORTH);
      panel.add(infoPanel, BorderLayout.CENTER);
      panel.add(estimationPanel, BorderLayout.SOUTH);
      return configurePanel(panel);
    }

    protected BuildableBook getBuildableBook(BookType bookType, BookFormattingSource bookFormatSrc)
    {
      return BuildableBook.getBook(bookType, bookFormatSrc);
    }

    /**
     * Pre-selects the current pictures and opens the chooser in the folder of the first one, or in
     * the chooser's default folder. Each chosen file is wrapped in a RotatedFile with its rotation
     * from the image metadata cache, unless it is one already. A cancelled or empty choice keeps
     * the previous pictures and leaves Next unchanged.
     */
    private void showPictureSelector()
    {
      File dir = null;
      File[] files = null;
      if ((wizard.getPictures() != null) && (wizard.getPictures().size() > 0))
      {
        dir = wizard.getPictures().get(0);
        if (dir != null)
          dir = dir.getParentFile();
        int index = 0;
        files = new File[wizard.getPictures().size()];
        Iterator i = wizard.getPictures().iterator();
        while (i.hasNext())
        {
          files[index++] = (File) i.next();
        }
      }

      Frame frame = (wizard.getView().getParent() instanceof Frame) ? (Frame) wizard.getView()
          .getParent() : null;
      files = JMultiFileChooser.selectFiles(frame, Messages.getString("WIZARD_SELECT_PICS3"),
          (dir != null) ? dir : MyJFileChooser.getDefautDirectory(), -1, minPictures, maxPictures, files);
      if (files != null && files.length != 0)
      {
        Vector v = new Vector();
        for (File file : Arrays.asList(files))
        {
          File newFile = (file instanceof RotatedFile) ? file : new RotatedFile(file, MemoryManager.getImageMetadataCache().getRotation(file));
          v.add(newFile);
        }
        wizard.setPictures(v);

        infoMessage.setText(getInfoMessage());
        pageEstimation.setText(getEstimationMessage(wizard.getPictures().size()));
        getNextButton().setEnabled(true);
      }
    }

    /**
     * Also stores the result in the outer estimatedPages, which the summary screen shows.
     */
    protected int getPageEstimation(int numOfPics)
    {
      BookLayoutBuilder blb = new BookLayoutBuilder();
      estimatedPages = blb.estimateNumberOfPages(wizard.getBookProduct(), wizard.getBookTheme(), numOfPics);
      return estimatedPages;
    }

    protected String getSelectorMessage()
    {
      Object[] args = new Object[2];
      args[0] = Integer.valueOf(minPictures);
      args[1] = Integer.valueOf(maxPictures);
      return MessageFormat.format(Messages.getString("WIZARD_SELECT_PICS_LIMITS"), args);
    }

    private String getInfoMessage()
    {
      int pics = 0;
      if (wizard.getPictures() != null)
      {
        pics = wizard.getPictures().size();
      }
      return MessageFormat.format(Messages.getString("WIZARD_SELECTED_PICS"), Integer.valueOf(pics));
    }

    /**
     * An estimate of -1 gives an empty message, 0 gives the plain page-count message, and any
     * other value gives the estimated-count message. For example, 12 formats WIZARD_PAGE_COUNT_EST
     * with 12.
     */
    private String getEstimationMessage(int numOfPics)
    {
      String result = "";
      int estimation = getPageEstimation(numOfPics);
      switch (estimation)
      {
        case -1:
          break;
        case 0:
          result = MessageFormat.format(Messages.getString("WIZARD_PAGE_COUNT"),
              Integer.valueOf(estimation));
          break;
        default:
          result = MessageFormat.format(Messages.getString("WIZARD_PAGE_COUNT_EST"),
              Integer.valueOf(estimation));
      }
      return result;
    }

    public boolean hasNext()
    {
      return true;
    }

    public WizardPanel next()
    {
      BookWizardPanel screen = screens.get(PREVIEW_PANEL);
      screen.init();

      return screen;
    }

    public int getIndex()
    {
      return screenNumbers.get(PICTURE_PANEL);
    }
  }

  /**
   * Lets the user review the chosen pictures in a preview window, which hands its list back
   * through setPictures. For custom and punch-out covers it also shows the first picture as the
   * cover.
   */
  protected class PreviewPicturesPanel extends BookWizardPanel implements PictureReceiver
  {
    JLabel infoMessage = new JLabel();
    AsynchImageView firstPicPreview = null;

    public PreviewPicturesPanel()
    {
      super();
      setHeader(getPreviewPicturesTitle());
    }

    public void init()
    {

    }

    public JComponent getPanel()
    {
      JPanel panel = JFactory.newJPanel();
      panel.setOpaque(false);
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));

      JPanel selectorPanel = JFactory.newJPanel();
      selectorPanel.setOpaque(false);
      selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));

      JLabel selectorMessage = new JLabel();
      selectorMessage.setText(getInfoMessage());

      JButton button = new JButton(Messages.getString("WIZARD_PREVIEW_PICS1"));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          showPicturePreview();
        }

      });

      selectorPanel.add(selectorMessage);
      selectorPanel.add(Box.createRigidArea(new Dimension(0, 20)));
      selectorPanel.add(button);

      panel.add(selectorPanel, BorderLayout.NORTH);

      // cover types 0 and 2 show the first picture as a cover preview
      if ((wizard.getBookProduct().getCoverType().getType() == CoverType.COVER_TYPE_CUSTOM)
          || (wizard.getBookProduct().getCoverType().getType() == CoverType.COVER_TYPE_PUNCHOUT))
      {
        panel.add(makeFirstPicturePreview(), BorderLayout.CENTER);
      }
      return configurePanel(panel);
    }

    /**
     * Builds a section under a grey rule with two messages and a fixed 128 by 128 image view,
     * which shows the first picture when one exists.
     */
    private JComponent makeFirstPicturePreview()
    {
      JPanel result = new JPanel();
      result.setOpaque(false);
      result.setLayout(new BorderLayout());
      result.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0),
          BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY)));

      JPanel msgs = new JPanel();
      msgs.setOpaque(false);
      msgs.setLayout(new BorderLayout());
      msgs.setBorder(new EmptyBorder(20, 0, 20, 0));
      msgs.add(new JLabel(Messages.getString("WIZARD_COVER_PIC_PREVIEW")), BorderLayout.NORTH);

      msgs.add(new JLabel(MessageFormat.format(Messages.getString("WIZARD_COVER_PIC_INSTR"),
          Messages.getString("WIZARD_PREVIEW_PICS1"))), BorderLayout.SOUTH);
      result.add(msgs, BorderLayout.NORTH);
      firstPicPreview = new AsynchImageView();
      Dimension d = new Dimension(128, 128);
      firstPicPreview.setPreferredSize(d);
      firstPicPreview.setMaximumSize(d);
      firstPicPreview.setMinimumSize(d);
      firstPicPreview.setSize(d);
      firstPicPreview.setOpaque(true);

      if ((wizard.getPictures() != null) && (wizard.getPictures().size() != 0))
      {
        firstPicPreview.setFile(wizard.getPictures().elementAt(0));
      }
      result.add(firstPicPreview, BorderLayout.CENTER);

      return result;
    }

    /**
     * Opens the preview only when pictures exist, with this screen as the receiver of the reviewed
     * list.
     */
    private void showPicturePreview()
    {
      if ((wizard.getPictures() != null) && (wizard.getPictures().size() != 0))
      {
        PicturePreviewPanel p = new PicturePreviewPanel(wizard.getPictures());
        p.init(true);
        p.setReceiver(this);
        p.displayFrame();
      }
    }

    private String getInfoMessage()
    {
      StringBuffer sb = new StringBuffer();
      sb.append(Messages.getString("WIZARD_PREVIEW_PICS3"));
      return sb.toString();
    }

    public boolean hasNext()
    {
      return true;
    }

    @SuppressWarnings("synthetic-access")
    public WizardPanel next()
    {
      // Rebuilds the picture list so that every entry is a RotatedFile, keeping entries that
      // already are.
      Vector thePics = wizard.getPictures();
      if ((thePics != null) && (thePics.size() > 0))
      {
        Iterator it = thePics.iterator();
        Vector newPics = new Vector(thePics.size());
        while (it.hasNext())
        {
          File file = (File) it.next();
          File newFile = (file instanceof RotatedFile) ? file : new RotatedFile(file, MemoryManager.getImageMetadataCache().getRotation(file));
          newPics.add(newFile);
        }
        wizard.setPictures(newPics);
      }
      // For a first page of type 1, the holder orientation is taken from the first picture.
      if ((wizard.getPictures() != null) && (wizard.getPictures().size() != 0)
          && (wizard.getBookProduct().getFirstPageType().getType() == 1))
      {
        int holderOrientation = LayoutHelper.determineOrientation(wizard.getPictures().elementAt(0));
        wizard.getBookProduct().getFirstPageType().setHolderOrientation(holderOrientation);
      }
      return getNextPanel();
    }

    /**
     * A theme with layout type 1 goes straight to the summary and so passes over both the caption
     * screen and the images-on-pages screen. Any other layout type continues with the caption
     * screen.
     */
    protected WizardPanel getNextPanel()
    {
      BookWizardPanel screen = (wizard.getBookTheme().getLayoutType() != 1) ? screens
          .get(CAPTION_PANEL)
          : screens.get(SUMMARY_PANEL);

      screen.init();
      return screen;
    }

    public int getIndex()
    {
      return screenNumbers.get(PREVIEW_PANEL);
    }

    /**
     * Stores the reviewed list in the model. The cover preview, present only for custom and
     * punch-out covers, is refreshed only when the first picture changed.
     */
    public void setPictures(Vector<File> pictures)
    {
      wizard.setPictures(pictures);
      if ((firstPicPreview != null) && (!firstPicPreview.getFile().equals(pictures.elementAt(0))))
      {
        firstPicPreview.setFile(pictures.elementAt(0));
      }
    }
  }

  /**
   * Asks for a caption of at most CHAR_LIMIT characters. For custom covers it also asks whether
   * the caption goes on the front cover or on the first page.
   */
  protected class FirstPageCaptionPanel extends BookWizardPanel implements ActionListener
  {
    JLabel infoMessage = new JLabel();
    JTextArea caption = null;

    private final static int CHAR_LIMIT = 30;

    /**
     * Placements are kept as strings so they can serve as radio-button action commands, which
     * actionPerformed parses back into 0 or 1.
     */
    private final String coverPlacement = String.valueOf(0);
    private final String firstPagePlacement = String.valueOf(1);

    /**
     * Defaults to 1, the first page. makePlacementSelector switches it to 0, the cover, for custom
     * covers.
     */
    private int captionPlacement = 1;
    private ButtonGroup placementSelection = null;

    public FirstPageCaptionPanel()
    {
      super();
    }

    /**
     * The header text depends on whether the cover type is custom.
     */
    public void init()
    {
      String s = (wizard.getBookProduct().getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM) ? "WIZARD_INCL_CAPTION1"
          : "WIZARD_INCL_CAPTION3";
      setHeader(Messages.getString(s));
    }

    public JComponent getPanel()
    {
      JPanel panel = JFactory.newJPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
      panel.setOpaque(false);

      JPanel selectorPanel = JFactory.newJPanel();
      selectorPanel.setOpaque(false);
      selectorPanel.setLayout(new BorderLayout());

      String msg = getInfoMessage();
      JTextArea ta = JFactory.newStaticJTextArea(msg);
      ta.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      ta.setColumns(40);

      // The text area takes at most CHAR_LIMIT characters. An existing caption from the model is
      // shown again when the user returns.
      caption = MyFilterJTextField.getLimitedLenthTextArea(CHAR_LIMIT);
      if (wizard.getCaption() != null)
        caption.setText(wizard.getCaption().getText());
      caption.setColumns(30);
      caption.setOpaque(true);
      caption.setBorder(BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings()
          .getDarkestGrayColor()));

      selectorPanel.add(ta, BorderLayout.NORTH);
      selectorPanel.add(SwingTools.wrapAtNaturalSize(caption), BorderLayout.WEST);
      selectorPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
      panel.add(selectorPanel, BorderLayout.NORTH);
      makePlacementSelector(panel);
      return configurePanel(panel);
    }

    private String getInfoMessage()
    {
      StringBuffer sb = new StringBuffer();
      String s = (wizard.getBookProduct().getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM) ? "WIZARD_INCL_CAPTION2"
          : "WIZARD_INCL_CAPTION4";
      sb.append(Messages.getString(s));
      sb.append(Environment.NEWLINE);
      sb.append(Environment.NEWLINE);
      sb.append(MessageFormat.format(Messages.getString("WIZARD_CAPTION_LIMIT"),
          Integer.valueOf(CHAR_LIMIT)));
      return sb.toString();
    }

    public boolean hasNext()
    {
      return true;
    }

    @SuppressWarnings(
    {"synthetic-access"})
    public WizardPanel next()
    {
      // An empty caption leaves whatever caption the model already holds. A non-empty one is
      // stored with the current placement, created as an inner instance of the model.
      String s = caption.getText();
      if ((s != null) && (s.length() != 0))
      {
        wizard.setCaption(wizard.new CaptionDef(s, captionPlacement));
      }
      BookWizardPanel screen = screens.get(IMAGESONPAGES_PANEL);

      screen.init();
      return screen;
    }

    public int getIndex()
    {
      return screenNumbers.get(CAPTION_PANEL);
    }

    /**
     * Builds the selector only for custom covers, with the cover option pre-selected, so the
     * placement starts at 0.
     */
    private void makePlacementSelector(JPanel parent)
    {
      if (wizard.getBookProduct().getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM)
        return;

      captionPlacement = Integer.parseInt(coverPlacement);

      placementSelection = new ButtonGroup();

      JRadioButton cover = new JRadioButton(Messages.getString("FRONT_COVER"));
      cover.setActionCommand(coverPlacement);
      cover.addActionListener(this);
      cover.setSelected(true);
      cover.setOpaque(false);
      placementSelection.add(cover);

      JRadioButton first = new JRadioButton(Messages.getString("FIRST_PAGE"));
      first.setActionCommand(firstPagePlacement);
      first.addActionListener(this);
      first.setSelected(false);
      first.setOpaque(false);
      placementSelection.add(first);

      JPanel p = JFactory.newJPanel();
      p.setOpaque(false);
      p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

      p.add(cover);
      p.add(first);

      parent.add(SwingTools.wrapWithBorder(SwingTools.wrapWithInset(p, 8), BorderFactory
          .createTitledBorder(Messages.getString("CAPTION_LOCATION"))), BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e)
    {
      captionPlacement = Integer.parseInt(e.getActionCommand());
    }

  }

  /**
   * Lets the user arrange pictures on pages through a page organizer window. The organizer hands
   * back the picture list and a list of integers, the layout map, through setLayoutMAp.
   */
  protected class ImagesOnPagesPanel extends BookWizardPanel implements LayoutMapReceiver
  {
    JLabel infoMessage = new JLabel();

    private final static int CHAR_LIMIT = 30;

    ArrayList<Integer> layoutMap;

    public ImagesOnPagesPanel()
    {
      super();
      setHeader(getPreviewPicturesOnPageTitle());
    }

    /**
     * An existing layout map in the model is kept, so edits survive leaving and re-entering the
     * screen. Only without one does the book builder make a new map from the formatting source,
     * product and pictures. Either way the map is stored back in the model.
     */
    public void init()
    {
      BookBuilder builder = wizard.getBookBuilder(wizard.getBookFormattingSource(), wizard.bookProduct,wizard.pictures); 
      layoutMap = wizard.getLayoutMap()==null ? builder.makeLayoutMap() : wizard.getLayoutMap(); 
      wizard.setLayoutMap(layoutMap);
    }

    private String getInfoMessage()
    {
      StringBuffer sb = new StringBuffer();
      sb.append(Messages.getString("WIZARD_PREVIEW_PAGES"));
      return sb.toString();
    }

    public JComponent getPanel()
    {
      JPanel panel = JFactory.newJPanel();
      panel.setOpaque(false);
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));

      JPanel selectorPanel = JFactory.newJPanel();
      selectorPanel.setOpaque(false);
      selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));

      JLabel selectorMessage = new JLabel();
      selectorMessage.setText(getInfoMessage());

      JButton button = new JButton(Messages.getString("WIZARD_PREVIEW_PAGES1"));
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          showPagePreview();
        }

      });

      selectorPanel.add(selectorMessage);
      selectorPanel.add(Box.createRigidArea(new Dimension(0, 20)));
      selectorPanel.add(button);

      panel.add(selectorPanel, BorderLayout.NORTH);

      return configurePanel(panel);
    }

    /**
     * Opens the organizer only when pictures exist, passing the current layout map and product.
     */
    private void showPagePreview()
    {
      if ((wizard.getPictures() != null) && (wizard.getPictures().size() != 0))
      {
        PageOrgenizer p = new PageOrgenizer(null, wizard.getPictures(), layoutMap, wizard.getBookProduct());
        p.init(true);
        p.setReceiver(this);
        p.displayFrame();
      }
    }

    /**
     * Callback from the organizer. The pictures and the layout map go into the model, and the map
     * is also kept on this screen for the next organizer window.
     */
    public void setLayoutMAp(Vector<File> pictures, ArrayList<Integer> layoutMap)
    {
      wizard.setPictures(pictures);
      this.layoutMap = layoutMap;
      wizard.setLayoutMap(layoutMap);
    }

    public boolean hasNext()
    {
      return true;
    }

    public WizardPanel next()
    {      
      BookWizardPanel screen = screens.get(SUMMARY_PANEL);
      screen.init();
      
      return screen;
    }

    public int getIndex()
    {
      return screenNumbers.get(IMAGESONPAGES_PANEL);
    }

  }


  /**
   * Last screen. hasNext() is false and willDialogClose() is true, so Next closes the dialog and
   * close() takes over.
   */
  protected class SummaryPanel extends BookWizardPanel
  {

    public SummaryPanel()
    {
      super();
      setHeader(getSummaryTitle());
    }

    public void init()
    {

    }

    public JComponent getPanel()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
      panel.setOpaque(false);

      JPanel summaryPanel = JFactory.newJPanel();
      summaryPanel.setOpaque(false);
      summaryPanel.setLayout(new GridLayout2(2, 1, 4, 4));

      // The book summary is wrapped at 46 characters, the picture summary at 50 and the final
      // instructions at 60.
      JTextArea bookSummary = JFactory.newStaticJTextArea(TextHelper.wrapLine(getBookSummaryText(), 46));
      bookSummary.setColumns(50);

      JLabel picSummary = new JLabel();
      picSummary.setText(TextHelper.wrapLine(getPicturesPagesSummaryText(), 50));

      summaryPanel.add(SwingTools.wrapWithInset(bookSummary, 8));
      summaryPanel.add(SwingTools.wrapWithInset(picSummary, 8));

      JPanel messagePanel = new JPanel();
      messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      messagePanel.setOpaque(false);

      StringBuffer sb = new StringBuffer();
      sb.append(TextHelper.wrapLine(getFinalInstr1(), 60));
      sb.append(Environment.NEWLINE);
      sb.append(Environment.NEWLINE);
      sb.append(TextHelper.wrapLine(MessageFormat.format(Messages.getString("WIZARD_FINAL_INST2"),
          PrivateLabelManager.getSendToText()), 60));
      sb.append(Environment.NEWLINE);
      sb.append(Environment.NEWLINE);
      sb.append(getFinalInstr2());
      sb.append(Environment.NEWLINE);
      sb.append(Environment.NEWLINE);
      String msg = sb.toString();
      JTextArea ta = JFactory.newStaticJTextArea(msg);
      ta.setColumns(60);
      messagePanel.add(ta);

      panel.add(summaryPanel, BorderLayout.NORTH);
      panel.add(messagePanel, BorderLayout.CENTER);

      return configurePanel(panel);
    }

    public boolean hasNext()
    {
      return false;
    }

    public WizardPanel next()
    {
      return null;
    }

    public int getIndex()
    {
      return screenNumbers.get(SUMMARY_PANEL);
    }

    public boolean willDialogClose()
    {
      return true;
    }

    /**
     * Orientation 1, 2 or 3 selects the portrait, landscape or square text. Any other value leaves
     * the type empty in the formatted summary.
     */
    private String getBookSummaryText()
    {
      String type = "";
      switch (wizard.getBookProduct().getOrientation())
      {
        case 1:
          type = Messages.getString("PORTRAIT");
          break;
        case 2:
          type = Messages.getString("LANDSCAPE");
          break;
        case 3:
          type = Messages.getString("SQUARE");
          break;

      }
      Object[] args =
      {type, wizard.getBookProduct().sizeToLocalizedString()};
      return MessageFormat.format(getSummaryInstr1(), args);
    }

    /**
     * Requires pictures in the model. The page count is estimatedPages as last set by the picture
     * screen, so it reads -1 if no estimate was made.
     */
    private String getPicturesPagesSummaryText()
    {
      Object[] args =
      {Integer.valueOf(wizard.getPictures().size()), Integer.valueOf(estimatedPages)};
      return MessageFormat.format(getSummaryInstr2(), args);
    }

  }

  /**
   * Calls the base close directly, so the content checks in this class's close(int) do not run
   * again.
   */
  public void finish()
  {
    super.close(1);
  }

  /**
   * Progress text from the content updater, shown in the progress panel that close() made visible.
   */
  public void setMessage(String message)
  {
    progressPanel.setMessage(message);
  }

  public void setMessageDuration(long time)
  {

  }

  public void finish(boolean status)
  {

  }

  /**
   * Called when the content update started by downloadContent ends. It finishes the wizard
   * whatever the status.
   */
  public void updateFinished(int status)
  {
    wizard.finish();
  }

  /**
   * 30-pixel left inset that configurePanel puts around every screen's content.
   */
  protected Border getPanelBorder()
  {
    return BorderFactory.createEmptyBorder(0, 30, 0, 0);
  }

}
