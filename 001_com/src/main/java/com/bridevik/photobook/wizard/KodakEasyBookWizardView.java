/*
 * Builds a modal, fixed-size photo book wizard dialog and defines its screens as inner panels that
 * write the user's choices onto the shared wizard object. setScreens registers the screens in a
 * map keyed by name and numbers them in call order. initProgress turns that numbering into an
 * ordered step list in which adjacent steps of the same group fold into sub-steps for the two
 * progress displays. Each panel's next() stores its selection on the wizard, picks the following
 * screen from the map, usually initializes it, and returns it. The bottom middle strip
 * (bottomMidPanel) is shared: the picture, preview and page panels fill it with their own controls
 * and empty it when they move on. The usual path is product, theme, pictures, preview, page
 * placement and caption; a family screen comes first when families are defined, a product with a
 * theme ID skips the theme screen, and an empty picture selection skips the preview.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.KodakWizardProgress;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.dialogs.WizardStep;
import com.bridevik.framework.dialogs.WizardSubProgress;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.kodak.KodakGrayComboBoxUI;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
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
import com.bridevik.photobook.ui.KodakBookProductSelector;
import com.bridevik.photobook.ui.KodakThemeSelector;
import com.bridevik.photobook.ui.PicturePreviewPanel;
import com.bridevik.photobook.ui.common.ListStruct;
import com.bridevik.photobook.ui.common.RadioButtonBrowsingPanel;
import com.bridevik.photobook.ui.placepictures.PageOrgenizer;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.swing.MyFilterJTextField;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFilePane;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

/**
 * View for an EasyBookWizard.  A step-by-step wizard to help a user quickly and easily
 * create a Photo Book Project.
 */

public class KodakEasyBookWizardView extends EasyBookWizardView {
    protected static Logger _logger = Logger.getLogger(KodakEasyBookWizardView.class);

    /**
     * Group ids given to each screen's WizardStep. Steps that sit next to each other in screen
     * order and share an id become one progress entry, and _groupNames supplies the title shown
     * for each id.
     */
    protected static final int _SELECT_PRODUCT_GROUP = 1;
    protected static final int _SELECT_PIRCTURE_GROUP = 2;
    protected static final int _ARRANGE_PICTURE_GROUP = 3;
    protected static final int _ARRANGE_PAGES_GROUP = 4;
    /**
     * Filled once by the static initializer further down, with the four group constants as keys
     * and localized titles as values.
     */
    protected static HashMap<Integer, String> _groupNames = new HashMap<Integer, String>();

    /**
     * Constructor.
     *
     * @param p
     * @param title
     */
    public KodakEasyBookWizardView(Component p, String title) {
        super(p, title);
    }

    /**
     * Constructor.
     *
     * @param p
     * @param title
     * @param standalone
     */
    public KodakEasyBookWizardView(Component p, String title, boolean standalone) {
        super(p, title, standalone);
    }

    /**
     * Constructor.
     *
     * @param p
     * @param title
     * @param standalone
     * @param alignCenter
     */
    protected KodakEasyBookWizardView(Component p, String title, boolean standalone, boolean alignCenter) {
        super(p, title, standalone, alignCenter);
    }

    /**
     * Constructor.
     *
     * @param p
     * @param wizard
     * @param standalone
     */
    public KodakEasyBookWizardView(Component p, EasyBookWizard wizard, boolean standalone) {
        super(p, wizard, standalone);
    }

    /**
     * Initialize the dialog.
     */
    protected void init(String title, boolean standalone, boolean alignCenter) {
        this.standalone = standalone;
        this.alignCenter = alignCenter;

        // The dialog is modal and cannot be resized. The screens size their content from wSize,
        // and root below keeps wSize as both its preferred and minimum size, so pack() at the end
        // produces that size.
        dialog.setResizable(false);
        _bgText = getBGText();
        dialog.setModal(true);
        dialog.setTitle(title);
        Porting.getPortingUI().setWindowOpaque(dialog, false);

        root = JFactory.newJPanel();
        root.setLayout(new BorderLayout());
        // A 10 pixel dark gray line border frames all of the wizard content inside the dialog.
        root.setBorder(new LineBorder(Color.darkGray, 10));
        root.setPreferredSize(wSize);
        root.setMinimumSize(wSize);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", root);

        imagePanel = new JXPanel();
        JPanel bgP = JFactory.newJPanel();
        bgP.setOpaque(false);
        bgP.setLayout(new java.awt.BorderLayout());

        // A transparent holder that flows its content to the left; it is the only child of bgP,
        // which fills the center of root.
        currentScreenInfoHolder = JFactory.newJPanel();
        currentScreenInfoHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
        currentScreenInfoHolder.setOpaque(false);
        bgP.add(currentScreenInfoHolder);

        JXPanel center = new JXPanel();
        center.setLayout(new java.awt.BorderLayout());
        root.add("Center", bgP);
        root.setOpaque(true);
        // The root background requires the installed look and feel to be a BrideVikLookAndFeel;
        // any other look and feel throws ClassCastException here.
        root.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
        // bottomPanel comes from the superclass. Its bottom inset is taken from the UI settings,
        // and it is placed along the south edge of root.
        bottomPanel.setBorder(new EmptyBorder(0, 0, KodakUISettings.wizardBottomMarin(), 0));
        root.add("South", bottomPanel);
        JXPanel buttonPanel = new JXPanel();
        buttonPanel.setLayout(new BorderLayout());
        // These two borders are combined further down to frame the progress report panel with a
        // top rule and 5 pixels of space.
        Border out = BorderFactory.createMatteBorder(1, 0, 0, 0,
                us.getMidColor());
        Border in = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        backButton = getNavButton(Messages.getString("Back"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backButtonAction();
            }
        }, false);
        nextButton = getNavButton(Messages.getString("Next"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextButtonAction();
            }
        }, true);
        // After the normal cancel handling, when Mac style menus are in use, a non-modal empty
        // dialog owned by the first application frame is shown, hidden and disposed at once. A
        // FOCUS_GAINED event is then sent to that frame.
        cancelButton = getNavButton(Messages.getString("Cancel"), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonAction();
                if (Porting.getPorting().isMacStyleMenus()) {
                    Frame appFrame = ApplicationWindow.getFrames()[0];
                    final JDialog d = new JDialog(appFrame, "", false);
                    d.setVisible(true);
                    d.setVisible(false);
                    d.dispose();
                    appFrame.dispatchEvent(new FocusEvent(appFrame, FocusEvent.FOCUS_GAINED));
                }
            }
        }, false);

        JPanel tb = new JPanel();
        tb.setOpaque(false);
        BoxLayout bl = new BoxLayout(tb, BoxLayout.LINE_AXIS);
        tb.setLayout(bl);
        // Each navigation button gets the wizard styling before it is added. They are laid out
        // left to right as Cancel, Back, Next.
        BridevikUtils.getUISettings().fixWizardButton(cancelButton);
        BridevikUtils.getUISettings().fixWizardButton(backButton);
        BridevikUtils.getUISettings().fixWizardButton(nextButton);
        tb.add(cancelButton);
        tb.add(backButton);
        tb.add(nextButton);
        // The skip button starts an empty book. Its label comes from getStartEmptyBookMessage, and
        // three image files from the resource folder give its normal, disabled and third look. It
        // is laid out in the middle strip; screens toggle it through setShowSkipButton and
        // getSkipButton.
        skipButton = getButton(getStartEmptyBookMessage(),
                new File(BridevikUtils.getResourceDir(), "wizardSkip.png"),
                new File(BridevikUtils.getResourceDir(), "skipDisabled.png"),
                new File(BridevikUtils.getResourceDir(), "skipMO.png"), Porting.getPortingUI().getUISettings().getDarkColor(), JButton.LEFT, false,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        skipButtonAction();
                    }
                });
        BridevikUtils.getUISettings().prepareTransparentTextButton(skipButton);
        skipButton.setFont(new Font(skipButton.getFont().getName(), Font.BOLD, 14));
        skipButton.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        // Reads the ButtonAttributes client property, changes its hover text color and stores it
        // back. This relies on the property already being set on the button; if it were missing,
        // ba would be null and this line would throw NullPointerException.
        ButtonAttributes ba = (ButtonAttributes) skipButton.getClientProperty(ButtonAttributes.class.getName());
        ba.setHoverTextColor(Color.gray);
        skipButton.putClientProperty(ButtonAttributes.class.getName(), ba);
        buttonPanel.add("East", tb);
        // Bottom row layout: the sub-progress on the west, the shared middle strip in the center,
        // and the Cancel/Back/Next box on the east.
        subProgress = new WizardSubProgress();
        buttonPanel.add("West", subProgress);
        bottomMidPanel = new JXPanel(new BorderLayout());
        bottomMidPanel.setOpaque(false);
        bottomMidPanel.add(skipButton, BorderLayout.CENTER);

        buttonPanel.add("Center", bottomMidPanel);
        buttonPanel.setOpaque(false);
        buttonPanel.setBorder(new EmptyBorder(0, 20, 0, 20));
        // Making Next the root pane's default button lets Enter advance the wizard.
        dialog.getRootPane().setDefaultButton(nextButton);
        bottomPanel.setOpaque(false);
        // The button row is added to bottomPanel under the name "buttons" and the progress report
        // under "progress". bottomPanel's layout decides how these two named children are shown.
        bottomPanel.add(buttonPanel, "buttons");
        progressPanel = new ProgressReportPanel();
        progressPanel.setBorder(BorderFactory.createCompoundBorder(out,
                in));
        progressPanel.setOpaque(false);
        bottomPanel.add(progressPanel, "progress");
        // Forwards dialog resizes to the current screen. Any Throwable is caught and passed to
        // Debug so that a failing screen layout does not escape the AWT event thread.
        dialog.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                try {
                    if (curentWizardPanel != null)
                        curentWizardPanel.wizrdResized();
                } catch (Throwable t) {
                    Debug.debug(t);
                }
            }
        });
        // Closing the window runs the same cancel handling as the Cancel button, but without the
        // focus step used for Mac style menus.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelButtonAction();
            }
        });
        // The dialog is packed to the root's wSize and then centered on its parent.
        dialog.pack();
        dialog.centerOnParent();
    }

    /**
     * Set up which screens to display and how to enter each.
     * The order of the screens is based solely on the order of the
     * calls in this method.
     */
    protected void setScreens() {
        // Screen numbers start at 1 and follow the order of the calls below. Without families,
        // product is 1, theme 2, picture 3, preview 4, imagesonpages 5 and caption 6. With
        // families, the family screen is 1 and every later number shifts up by one, so caption
        // becomes 7. initProgress relies on these numbers running from 1 to the map size with no
        // gaps.
        int start = 0;

        if (familiesDefined) {
            screens.put("families", new SelectProductFamilyPanel());
            screenNumbers.put("families", ++start);
        }

        screens.put("product", new SelectBookProductPanel());
        screenNumbers.put("product", ++start);

        screens.put("theme", new SelectBookThemePanel());
        screenNumbers.put("theme", ++start);

        screens.put("picture", new SelectPicturesPanel());
        screenNumbers.put("picture", ++start);

        screens.put("preview", new PreviewPicturesPanel());
        screenNumbers.put("preview", ++start);

        screens.put("imagesonpages", new ImagesOnPagesPanel());
        screenNumbers.put("imagesonpages", ++start);

        screens.put("caption", new FirstPageCaptionPanel());
        screenNumbers.put("caption", ++start);
    }

    protected void initProgress() {
        // Create an array of all steps
        // Make a list of all unique steps, indentifying only the first step of each group
        // Convert the array list to an array
        // If two steps are in the same group, make the second one a substep of the first
        // Initialize the progress bars with the array of unique steps
        Collection<String> keys = screens.keySet();
        Iterator<String> it = keys.iterator();
        // The array is indexed by screen number minus one, so the steps end up in display order
        // whatever order the map's key set iterates in.
        WizardStep steps[] = new WizardStep[keys.size()];
        while (it.hasNext()) {
            String itn = it.next();
            steps[screenNumbers.get(itn) - 1] = ((WizardPanel) screens.get(itn)).getStep();
        }

        ArrayList<WizardStep> alSteps = new ArrayList<WizardStep>();
        // Find unique groups
        int currentGroup = -1;
        // A step whose group differs from the previous step's group starts a new top-level entry;
        // otherwise it is attached as a sub-step of the step just before it. Without families, the
        // groups run product 1, theme 1, picture 2, preview 3, imagesonpages 4, caption 1. That
        // gives five entries: product with theme under it, then picture, preview, imagesonpages
        // and caption. With families, product is attached under family, and theme under product.
        for (int i = 0; i < steps.length; i++) {
            if (currentGroup != steps[i].getGroup()) {
                alSteps.add(steps[i]);
            } else {
                // otherwise its a duplicate, add it as a substep of the previous step
                steps[i - 1].addSubStep(steps[i]);
            }
            currentGroup = steps[i].getGroup();
        }

        // Intialize the step
        _steps = WizardStep.arrayListToWizardStepArray(alSteps);
        // The same collapsed step array feeds the bottom sub-progress and the top progress, which
        // also receives the group titles.
        subProgress.setSteps(_steps);
        progress = new KodakWizardProgress(_steps, _groupNames);
    }

    /**
     * Needs curentWizardPanel to be set. It passes that panel's step subtitle and group to the
     * bottom progress strip.
     */
    protected void updateBottomProgress() {
        subProgress.updateBottomProgress(
                curentWizardPanel.getStep().getSubTitle(),
                curentWizardPanel.getStep().getGroup());
    }

    /**
     * Sizes the wizard from the application's first window, falling back to the
     * minimum supported resolution when that window is too small.
     */
    @Override
    protected Dimension getSize() {
    	// Example with insets of 40x60 and a minimum resolution of 1024x700. A 1280x800 window
    	// passes both tests (1280 >= 1064, 800 >= 760), giving 1240x740. A 1000x700 window fails
    	// both tests, so the width becomes 1024 - 50 = 974 and the height falls back to 700. The
    	// first window must already exist when this is called.
    	Dimension rootWindowDimension = ApplicationHost.getInstance().getFirstWindow().getSize();
    	Dimension insets = BridevikUtils.getUISettings().getInsetsForWizards();
    	Dimension minimumSupportedResolution = BridevikUtils.getUISettings().getMinimumResolutionSupported();
    	return new Dimension((rootWindowDimension.width >= (minimumSupportedResolution.width+insets.width) ? (rootWindowDimension.width-insets.width) :( minimumSupportedResolution.width-50)), (rootWindowDimension.height >= (minimumSupportedResolution.height+insets.height) ? (rootWindowDimension.height-insets.height) : minimumSupportedResolution.height));
    }
    
    /**
     *  Does nothing; the next button text is set in updateButtons.
     */
    @Override
    protected void updateNextButtonText() {};


    static {
        // Runs once when the class loads, so the group titles come from whatever message bundle is
        // active at that moment.
        _groupNames.put(new Integer(_SELECT_PRODUCT_GROUP), Messages.getString("WIZARD_CHOOSE_PRODUCT_GROUP_TITLE"));
        _groupNames.put(new Integer(_SELECT_PIRCTURE_GROUP), Messages.getString("WIZARD_SELECT_PICTURES_GROUP_TITLE"));
        _groupNames.put(new Integer(_ARRANGE_PICTURE_GROUP), Messages.getString("WIZARD_ORGANIZE_PICTURES_GROUP_TITLE"));
        _groupNames.put(new Integer(_ARRANGE_PAGES_GROUP), Messages.getString("WIZARD_PLACE_PICTURES_GROUP_TITLE"));
    }

    /**
     * When not null, this replaces the current step's educational note in the top progress.
     * SelectPicturesPanel sets it to the picture limits text in getPanel and sets it back to null
     * in its next().
     */
    protected String dynEducationalNote = null;

    protected void updateButtons(String header) {
        // Refreshes the bottom strip, and the top progress if one exists, with the current step's
        // group, title and note. Back is enabled only while opsStack holds earlier screens. On a
        // panel whose hasNext() is false, which is only the caption panel here, Next shows the
        // done text and the skip button is hidden. Otherwise Next shows the normal text and the
        // skip button follows isShowSkipButton().
        updateBottomProgress();
        if (progress != null)
            ((KodakWizardProgress) progress).setCurrent(this.curentWizardPanel.getStep().getGroup(),
                    this.curentWizardPanel.getStep().getTitle(), dynEducationalNote == null ? 
                     this.curentWizardPanel.getStep().getEducationalNote() : dynEducationalNote);

        backButton.setEnabled(!opsStack.empty());
        if (curentWizardPanel != null && !curentWizardPanel.hasNext()) {
            getSkipButton().setVisible(false);
            getNextButton().setText(Messages.getString("WIZARD_DONE"));
        } else {
            getNextButton().setText(Messages.getString("Next"));
            getSkipButton().setVisible(isShowSkipButton());
        }
    }

    /**
     * This screen is presented to allow the user to select a Product Family.
     */
    protected class SelectProductFamilyPanel extends EasyBookWizardView.SelectProductFamilyPanel {
        private JPanel panel = null;
        private RadioButtonBrowsingPanel listPanel = null;
        /**
         * Source of the family choices; its list structs fill the radio list each time init runs.
         */
        private ProductFamilyDAO pfd = new ProductFamilyDAO();

        public SelectProductFamilyPanel() {
            super();
            setHeader(Messages.getString("WIZARD_SELECT_FAMILY"));
            // Shares the product group with the following screens, so in the progress display it
            // becomes the top entry and the product step is attached under it.
            _step = new WizardStep(_SELECT_PRODUCT_GROUP, Messages.getString("WIZARD_SELECT_FAMILY_TITLE"), "");
        }

        /**
         * Rebuilds the radio list on every call. The panels are stacked vertically in a grid with
         * one row per family and 20 pixels between rows.
         */
        public void init() {
            panel = new JPanel();
            panel.setOpaque(false);
            listPanel = new RadioButtonBrowsingPanel();

            listPanel.setOrientation(SwingConstants.VERTICAL);
            listPanel.setData(pfd.getAsListStructs());

            Vector<JPanel> list = listPanel.makePanels();
            panel.setLayout(new GridLayout2(list.size(), 1, 0, 20));
            for (JPanel p : list) {
                panel.add(p);
            }
        }

        public JComponent getPanel() {
            return configurePanel(panel);
        }

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() {
            // Expects a selected entry whose object is a ProductFamily. The family is stored first
            // because the product screen's init calls getProducts, which reads it from the wizard.
            ListStruct struct = listPanel.getSelection();

            wizard.setProductFamily((ProductFamily) struct.getObject());

            EasyBookWizardView.BookWizardPanel screen = screens.get("product");
            screen.init();
            return screen;
        }

        public int getIndex() {
            return screenNumbers.get("families").intValue();
        }
    }

    /**
     * This screen is presented to allow the user to select a product.
     */
    protected class SelectBookProductPanel extends EasyBookWizardView.BookWizardPanel
            implements FilterableDisplay, PropertyChangeListener {
        protected JPanel panel = null;
        protected KodakBookProductSelector selector = null;
        /**
         * The full sorted product list for the current category. filter(Object) always rebuilds
         * the visible list from this, so earlier filtering never narrows later filters.
         */
        protected List<BookProduct> allProducts = null;


        public SelectBookProductPanel() {
            super();
            setHeader(getProductSelectionTitle());
            _step = new WizardStep(_SELECT_PRODUCT_GROUP,
                    Messages.getString("WIZARD_CHOOSE_TYPE_TITLE"), Messages.getString("WIZARD_CHOOSE_TYPE_SUBTITLE"));
        }

        public void init() {
            // Back is hidden on this screen. next() shows it again, and the theme screen's
            // aboutTogoBack hides it again when the user returns.
            backButton.setVisible(false);

            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setBorder(new EmptyBorder(0, 0, 0, 0));
            panel.setOpaque(false);

            selector = new KodakBookProductSelector();
            // Selection changes and double clicks both come back to this panel's propertyChange.
            selector.addProductSelectionListener(this);
            selector.addDoubleClickListener(this);

            JPanel comboPanel = new JPanel(new BorderLayout());
            comboPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            comboPanel.setOpaque(false);

            JPanel listPanel = new JPanel(new BorderLayout());
            listPanel.setOpaque(false);

            // Registers this panel as the filter target, so a choice in the combo leads to
            // filter(Object); the combo is then restyled with the gray UI and renderer.
            selector.getFilterCombo().setFilterable(this);
            JComboBox cb = selector.getFilterCombo();
            cb.setUI(new KodakGrayComboBoxUI());
            cb.setRenderer(KodakGrayComboBoxUI.getListCellRenderer());
            cb.setMaximumRowCount(24);
            comboPanel.add(cb, "East");
            // Keeps the combo row's natural width but fixes its height at 20 pixels.
            comboPanel.setPreferredSize(new Dimension(comboPanel.getPreferredSize().width, 20));

            JScrollPane sp = selector.getSctollingList();
            sp.setOpaque(false);
            sp.setBorder(null);
            listPanel.add(sp, "Center");
            // The product list area has the wizard's width and a fixed height of 330 pixels.
            listPanel.setPreferredSize(new Dimension(wSize.width, 330));

            panel.setOpaque(false);
            panel.setBorder(new EmptyBorder(0, 0, 0, 0));
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout());
            panel.add(comboPanel, "North");
            panel.add(listPanel, "Center");
            // Shift everything down by 1/3 of the empty space
            panel.setBorder(new EmptyBorder((KodakEasyBookWizardView.this.getPadSize().height > 0 ? KodakEasyBookWizardView.this.getPadSize().height / 3 : 0), 0, 0, 0));

            // Products must be loaded before initFilters, because the filter choices are built
            // from allProducts. Next is enabled only if the selector already has a selection.
            allProducts = getProducts();
            selector.setListData(allProducts);
            initFilters();
            getNextButton().setEnabled(selector.getSelection() != null);
            
            // The skip button is offered only when the wizard allows an empty book. Even then it
            // is visible and enabled only when canEnableSkip() is true.
            if (wizard.isEmptyBookOptionAvailable()) {
	            setShowSkipButton(true);
	            getSkipButton().setEnabled(canEnableSkip());
	            getSkipButton().setText(getStartEmptyBookMessage());
	            getSkipButton().setVisible(canEnableSkip());
            }
            // With this private label setting, the Next button of bookWizardView is hidden on this
            // screen.
            if (PrivateLabelManager.skipBookWizard()) {

                bookWizardView.getNextButton().setVisible(false);

            }
        }

        /**
         * Both paths end in the same in-place sort. With a family, its products are loaded into
         * the family object for the current category and read back from it. Without a family, the
         * view's dao fetches products for the category directly.
         */
        protected List<BookProduct> getProducts() {
            List<BookProduct> result = new ArrayList<BookProduct>();
            if (wizard.getProductFamily() != null) {
                ProductFamilyDAO pfd = new ProductFamilyDAO();
                pfd.loadBookProducts(wizard.getProductFamily(), getBookTypeCategory());
                result = wizard.getProductFamily().getProducts();
            } else {
                result = dao.retrieveProducts(getBookTypeCategory());
            }

            BookTypesDAO.sortProducts(result);
            return result;
        }

        /**
         * The localized "all" entry goes at index 0 and the product filters at 1..n in the order
         * makeFilters returns; with two filters the combo reads all, f1, f2. The "all" entry is a
         * plain String, so when filter(Object) receives it, it shows the whole list.
         */
        private void initFilters() {
        	selector.getFilterCombo().insertItemAt(Messages.getString("CATEGORY_ALL"), 0);
            List<BookTypesDAO.BookProductFilter> filters = dao.getFilters().makeFilters(allProducts);
            int i = 1;
            for (BookTypesDAO.BookProductFilter filter : filters) {
            	selector.getFilterCombo().insertItemAt(filter, i);
                i++;
            }
            selector.getFilterCombo().setSelectedIndex(0);
        }

        /**
         * An empty book can start only from a selected product that has no theme ID.
         */
        private boolean canEnableSkip() {
            return selector.getSelection() != null && selector.getSelection().getThemeID() == null;
        }

        public JComponent getPanel() {
            return configurePanel(panel, "");
        }

        public boolean hasNext() {
            return true;
        }

        /**
         * Leaving this screen hides Cancel, shows Back and clears any earlier empty-book choice. A
         * product that carries a theme ID loads that theme as the formatting source and goes
         * straight to the picture screen. Otherwise the theme screen follows. This needs a
         * selection, which is why Next is enabled only when one exists.
         */
        public WizardPanel next() {
            cancelButton.setVisible(false);
            backButton.setVisible(true);

            EasyBookWizardView.BookWizardPanel screen = screens.get("theme");
            wizard.setMakeEmptyBook(false);
            BookProduct product = selector.getSelection();
            wizard.setBookProduct(product);

            if (product.getThemeID() != null) {
                BookThemeDAO btd = new BookThemeDAO();
                BookTheme theme = btd.retrieveTheme(product.getThemeID());
                wizard.setBookFormattingSource(theme);
                screen = screens.get("picture");
            }
            screen.init();
            setShowSkipButton(false);
            dialog.setTitle(getWizardName());
            return screen;
        }

        /**
         * Marks the book as empty and stores the selected product, then returns null instead of a
         * screen, so no theme or pictures are collected.
         */
        public WizardPanel skipToEnd() {
            wizard.setMakeEmptyBook(true);

            BookProduct product = selector.getSelection();
            wizard.setBookProduct(product);

            return null;
        }

        public int getIndex() {
            return screenNumbers.get("product").intValue();
        }

        public void filter(Vector<FilterCategories.FilterCategory> filters) {}

        public void filter(FilterCategories.FilterCategory filter) {}

        /**
         * A BookProductFilter narrows allProducts through the dao's filters; any other value, such
         * as the "all" String, keeps the full list. The model is cleared and refilled while
         * valueIsAdjusting is true, and the first row is then selected. If a filter matches
         * nothing, the list stays empty, because JList ignores a selected index that is not below
         * the model size.
         */
        public void filter(Object filter) {
            List<? extends BookType> products = allProducts;
            if (filter instanceof BookTypesDAO.BookProductFilter)
                products = dao.getFilters().filter((BookTypesDAO.BookProductFilter) filter, allProducts);

            selector.getList().setValueIsAdjusting(true);
            selector.getListModel().clear();

            if (products != null) {
                for (BookType product : products) {
                    selector.getListModel().addElement(product);
                }
                selector.getList().setValueIsAdjusting(false);
                selector.getList().setSelectedIndex(0);
            }

            selector.getList().setValueIsAdjusting(false);

        }

        public void filter(String filter) {}

        /**
         * filter(Object) is the only FilterableDisplay method here that does any work. The others
         * are empty or return null or 0.
         */
        public FilterCategories getFilters() {
            return null;
        }

        public int getMode() {
            return 0;
        }

        public int getVisibleRowCount() {
            return 0;
        }

        public void setCategoryNameDisplay(String categoryName) {}

        public void propertyChange(PropertyChangeEvent evt) {
            // After the superclass handling, any non-null new value rechecks whether the skip
            // button may be enabled for the current selection.
            super.propertyChange(evt);

            if (evt.getNewValue() != null)
                getSkipButton().setEnabled(canEnableSkip());
        }
    }

    /**
     * This screen is presented to allow the user to select a theme.
     */
    protected class SelectBookThemePanel extends EasyBookWizardView.SelectBookThemePanel
            implements PropertyChangeListener {
        protected JPanel panel = null;
        protected KodakThemeSelector selPanel = null;
        protected Vector<BookTheme> themes = null;

        public SelectBookThemePanel() {
            super();
            setHeader(getThemesTitle());
            // The dialog title is switched to the wizard name as soon as this screen is
            // constructed.
            dialog.setTitle(getWizardName());
            _step = new WizardStep(_SELECT_PRODUCT_GROUP,
                    Messages.getString("WIZARD_THEME_TITLE"), Messages.getString("WIZARD_THEME_SUBTITLE"));
        }

        public void init() {
            // A new theme selector, sized from wSize, is built on every init. Its "selection"
            // property drives propertyChange, which enables or disables Next.
            selPanel = new KodakThemeSelector(wSize, wizard);
            selPanel.addPropertyChangeListener("selection", this);
            selPanel.addDoubleClickListener(this);
            themes = getThemes();
            selPanel.setListData(themes);
            selPanel.setup();
            selPanel.setOpaque(false);
            panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(selPanel, "Center");
            // Shift everything down by 1/3 of the empty space
            panel.setBorder(new EmptyBorder(KodakEasyBookWizardView.this.getPadSize().height / 3, 0, 0, 0));
        }

        /**
         * Themes are shown at 435x345. A product with a "theme" attribute offers only that one
         * theme. Otherwise themes are fetched for the book type category, with category 1 mapped
         * to 0: category 1 queries 0, while category 2 queries 2.
         */
        protected Vector<BookTheme> getThemes() {
            Vector<BookTheme> result = null;

            BookThemeDAO dao = new BookThemeDAO();
            dao.setThumbnailSize(new Dimension(435, 345));
            if (wizard.getBookProduct().contains("theme")) {
                result = new Vector<BookTheme>(1);
                result.add(dao.retrieveTheme((String) (wizard.getBookProduct().getAttribute("theme")).getValue()));
            } else {
                int category = getBookTypeCategory();
                category = category == 1 ? 0 : category;
                result = dao.retrieveThemes(category);
            }
            return result;
        }

        public JComponent getPanel() {
            return configurePanel(panel, "");
        }

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() {
            // The selection is cast to BookTheme and becomes the formatting source that the
            // picture screen reads for its limits.
            BookTheme theme = (BookTheme) selPanel.getSelection();
            wizard.setBookFormattingSource(theme);

            EasyBookWizardView.BookWizardPanel screen = screens.get("picture");
            screen.init();
            return screen;
        }

        /**
         * Returning to the product screen restores its button state: Cancel shown, Back hidden,
         * and the skip button offered again when an empty book is allowed.
         */
        public void aboutTogoBack() {
            cancelButton.setVisible(true);
            backButton.setVisible(false);
   	        if (wizard.isEmptyBookOptionAvailable())
	            setShowSkipButton(true);
        }

        public int getIndex() {
            return screenNumbers.get("theme").intValue();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            super.propertyChange(evt);
            // The event's new value must be a Boolean; true enables Next and false disables it.
            getNextButton().setEnabled(((Boolean) evt.getNewValue()).booleanValue());
        }
    }

    protected class SelectPicturesPanel extends EasyBookWizardView.SelectPicturesPanel {
        /**
         * Stay at -1 until getPanel reads the real limits from the buildable book for the chosen
         * product and formatting source.
         */
        protected int minPictures = -1;
        protected int maxPictures = -1;

        protected JLabel infoMessage = new JLabel();
        protected JLabel pageEstimation = new JLabel();

        public SelectPicturesPanel() {
            super();
            setHeader(getSelectPicturesTitle());
            _step = new WizardStep(_SELECT_PIRCTURE_GROUP, Messages.getString("WIZARD_SELECT_PICTURES_TITLE"),
                    "Please select pictures", "");
        }

        /**
         * Empty on purpose: the limits and the chooser are built in getPanel, so every call to
         * getPanel builds a fresh chooser.
         */
        public void init() {

        }

        public JComponent getPanel() {
            // The limits are read first because both the educational note and the chooser need
            // them. Next stays disabled until the chooser reports a non-empty selection.
            BuildableBook buildable = getBuildableBook(wizard.getBookProduct(), wizard.getBookFormattingSource());
            minPictures = buildable.getMinAllowedPictures();
            maxPictures = buildable.getMaxAllowedPictures();
            dynEducationalNote = getSelectorMessage();
            getNextButton().setEnabled(false);
            JPanel panel = JFactory.newJPanel();
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout());

            // install a selection listener
            showPictureSelector(_panel);
            // The chooser pane scrolls only vertically, has a dark background, and is 200 pixels
            // shorter than the wizard.
            JScrollPane sp = new JScrollPane(_panel);
            sp.setOpaque(true);
            sp.setBackground(Color.decode("#222222"));
            sp.setBorder(null);
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            sp.setPreferredSize(new Dimension(wSize.width, wSize.height - 200));
            panel.add(sp, "Center");
            return configurePanel(panel);
        }

        protected BuildableBook getBuildableBook(BookType bookType, BookFormattingSource bookFormatSrc) {
            return BuildableBook.getBook(bookType, bookFormatSrc);
        }

        /**
         * The chooser pane, the chooser that owns it, and the files to preselect. files is filled
         * from the wizard's pictures, so returning to this screen shows the earlier choice again.
         */
        JMultiFilePane _panel = null;
        JMultiFileChooser _chooser = null;
        File[] files = null;

        JLabel selected = null;
        /**
         * Remembered so the next call to showPictureSelector can remove it before adding its
         * replacement.
         */
        ActionListener backListener = null;

        private void showPictureSelector(JPanel p) {
            File dir = null;

            // The chooser opens in the folder of the first chosen picture, or the default folder
            // when none are chosen or the first entry is null.
            if (wizard.getPictures() != null && wizard.getPictures().size() > 0) {
                dir = wizard.getPictures().get(0);
                if (dir != null) {
                    dir = dir.getParentFile();
                }

                int index = 0;
                files = new File[wizard.getPictures().size()];
                Iterator i = wizard.getPictures().iterator();
                while (i.hasNext()) {
                    files[index++] = (File) i.next();
                }
            }
            // The chooser gets the wizard view's parent as owner only when that parent is a Frame;
            // otherwise it gets null.
            Frame frame = wizard.getView().getParent() instanceof Frame ? (Frame) wizard.getView().getParent() : null;

            // The title falls back to the generic select-file text when the wizard key returns
            // null. The minimum and maximum picture counts and the preselected files are passed
            // through.
            _chooser = JMultiFileChooser.factoryMethod(
                    frame,
                    Messages.getString("WIZARD_SELECT_PICS3") == null ? Messages.getString("SelectFile") : Messages.getString("WIZARD_SELECT_PICS3"),
                    dir != null ? dir : MyJFileChooser.getDefautDirectory(),
                    -1,
                    minPictures,
                    maxPictures,
                    files,
                    false
            );

            _panel = _chooser.getPane();
            _panel.addPropertyChangeListener(
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            // Property names are matched ignoring case. Next is enabled when the
                            // new value is a non-empty ArrayList. The label uses the singular key
                            // only for exactly one picture: 1 gives the singular text, while 0 or
                            // 5 give the plural text.
                            if (evt.getPropertyName().equalsIgnoreCase("newFileSelected")) {
                                wizard.getView()
                                        .getNextButton()
                                        .setEnabled(((evt.getNewValue() != null) && (((ArrayList) evt.getNewValue()).size() > 0)));

                                int picNum = _panel != null && _panel.getSelectedFiles() != null ? _panel.getSelectedFiles().size() : 0;
                                selected.setText(MessageFormat.format(Messages.getString(picNum == 1 ? "WIZARD_PICTURE_SELECTED" : "WIZARD_PICTURES_SELECTED"),picNum));

                            }
                        }
                    }
            );

            // The right inset is half the wizard width minus 72, for example 428 pixels when wSize
            // is 1000 wide. The strip then lays out the count, the zoom slider, and the select-all
            // and deselect-all buttons in one row.
            bottomMidPanel.setBorder(new EmptyBorder(0, 20, 0, wSize.width / 2 - 72));
            bottomMidPanel.setLayout(new BoxLayout(bottomMidPanel, BoxLayout.LINE_AXIS));
            selected = new JLabel();
            // The initial count comes from the wizard's stored pictures, so it is 0 on a first
            // visit.
            int picNum = wizard != null && wizard.getPictures() != null ? wizard.getPictures().size() : 0;
            selected.setText(MessageFormat.format(Messages.getString(picNum == 1 ? "WIZARD_PICTURE_SELECTED" : "WIZARD_PICTURES_SELECTED"), picNum));
            selected.setForeground(Color.cyan);
            bottomMidPanel.add(selected);
            bottomMidPanel.add(Box.createHorizontalStrut(50));

            // The negative top insets raise the minus and plus signs so they line up with the zoom
            // slider between them.
            JLabel minus = new JLabel("-");
            minus.setFont(minus.getFont().deriveFont(20f));
            minus.setBorder(new EmptyBorder(-13, 0, 0, 0));
            minus.setForeground(Color.decode("#999999"));
            bottomMidPanel.add(minus);

            bottomMidPanel.add(_panel.getZoomSlider());

            JLabel plus = new JLabel("+");
            plus.setFont(plus.getFont().deriveFont(20f));
            plus.setBorder(new EmptyBorder(-10, 0, 0, 0));
            plus.setForeground(Color.decode("#999999"));
            bottomMidPanel.add(plus);

            bottomMidPanel.add(Box.createHorizontalStrut(50));


            JButton b = _panel.getSelectAllButton();
            ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
            bottomMidPanel.add(b);

            bottomMidPanel.add(Box.createHorizontalStrut(50));

            b = _panel.getDeselectAllButton();
            ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
            bottomMidPanel.add(b);


            // Only one back listener from this screen is kept registered. When Back is pressed, it
            // empties the shared strip and re-enables Next for the screen being returned to.
            if (backListener != null)
                backButton.removeActionListener(backListener);
            backListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    bottomMidPanel.removeAll();
                    getNextButton().setEnabled(true);
                }
            };
            backButton.addActionListener(backListener);
        }


        protected int getPageEstimation(int numOfPics) {
            // The estimate is stored in the estimatedPages field as well as being returned.
            BookLayoutBuilder blb = new BookLayoutBuilder();
            estimatedPages = blb.estimateNumberOfPages(wizard.getBookProduct(), wizard.getBookTheme(), numOfPics);
            return estimatedPages;
        }

        private String getInfoMessage() {
            int pics = 0;
            if (wizard.getPictures() != null) {
                pics = wizard.getPictures().size();
            }
            return MessageFormat.format(Messages.getString("WIZARD_SELECTED_PICS"), pics);
        }

        protected String getSelectorMessage() {
            // If this is called before getPanel, both limits are still -1.
            Object[] args = {minPictures, maxPictures};

            return MessageFormat.format(Messages.getString("WIZARD_SELECT_PICS_LIMITS"), args);
        }

        private String getEstimationMessage(int numOfPics) {
            String result = "";
            int estimation = getPageEstimation(numOfPics);
            // -1 gives an empty string, 0 uses the plain page count text, and any other value uses
            // the estimated page count text; for example, 12 gives the estimate text with 12.
            switch (estimation) {
                case -1: {
                    break;
                }
                case 0: {
                    result = MessageFormat.format
                            (
                                    Messages.getString("WIZARD_PAGE_COUNT"),
                                    estimation
                            );
                    break;
                }
                default: {
                    result = MessageFormat.format
                            (
                                    Messages.getString("WIZARD_PAGE_COUNT_EST"),
                                    estimation
                            );
                    break;
                }

            }

            return result;
        }

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() {
            dynEducationalNote = null;
            // Files are taken from the chooser only when the pane has selected files. With no
            // files, the empty Vector is stored and the preview is skipped in favor of the page
            // screen. Otherwise the files are copied into a Vector in order and the preview
            // follows. The note override and the shared strip are cleared before the next screen
            // is initialized.
            files = _panel.getSelectedFiles().size() > 0 ? _chooser.getFileList() : null;

            EasyBookWizardView.BookWizardPanel screen = null;
            Vector v = new Vector();
            if ((files == null) || (files.length == 0)) {
                screen = screens.get("imagesonpages");
            } else {
                for (Iterator i = Arrays.asList(files).iterator(); i.hasNext();) {
                    File f = (File) i.next();
                    v.add(f);
                }

                screen = screens.get("preview");
            }
            wizard.setPictures(v);
            bottomMidPanel.removeAll();
            screen.init();
            return screen;
        }

        public int getIndex() {
            return screenNumbers.get("picture").intValue();
        }
        
        
    }

    /**
     * GUI for this step will display the preview of the pictures and allow users to re-arrange them.
     */
    protected class PreviewPicturesPanel extends EasyBookWizardView.BookWizardPanel {
        JLabel infoMessage = new JLabel();
        AsynchImageView firstPicPreview = null;
        PicturePreviewPanel selectorPanel;

        public PreviewPicturesPanel() {
            super();
            setHeader(getPreviewPicturesTitle());
            _step = new WizardStep(_ARRANGE_PICTURE_GROUP, Messages.getString("WIZARD_ORGANIZE_PICTURES_TITLE"),
            		Messages.getString("WIZARD_ARRANGE_YOUR_PICTURES_IF_NECESSARY"), "");
        }

        /**
         * Empty: the preview is rebuilt from the wizard's current pictures in every call to
         * getPanel.
         */
        public void init() {
        }

        public JComponent getPanel() {

            JPanel panel = JFactory.newJPanel();
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout());
            // The preview lists the wizard's pictures and lets the user reorder them; next() reads
            // the new order back.
            selectorPanel = new PicturePreviewPanel(wizard.getPictures());
            selectorPanel.init(true);
            selectorPanel.setOpaque(false);
            JScrollPane sp = new JScrollPane(selectorPanel);
            sp.setOpaque(true);
            sp.setBackground(Color.decode("#222222"));
            sp.setBorder(null);
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            sp.setPreferredSize(new Dimension(wSize.width, wSize.height - 200));
            panel.add(sp, "North");

            // The left inset is a third of the wizard width, for example 333 pixels when wSize is
            // 1000 wide, so the zoom controls sit near the middle.
            bottomMidPanel.setBorder(new EmptyBorder(0, wSize.width / 3, 0, 50));
            bottomMidPanel.setLayout(new BoxLayout(bottomMidPanel, BoxLayout.LINE_AXIS));
            JLabel minus = new JLabel("-");
            minus.setFont(minus.getFont().deriveFont(20f));
            minus.setBorder(new EmptyBorder(-13, 0, 0, 0));
            minus.setForeground(Color.decode("#999999"));
            bottomMidPanel.add(minus);

            bottomMidPanel.add(selectorPanel.getZoomSlider());

            JLabel plus = new JLabel("+");
            plus.setFont(minus.getFont().deriveFont(20f));
            plus.setBorder(new EmptyBorder(-10, 0, 0, 0));
            plus.setForeground(Color.decode("#999999"));
            bottomMidPanel.add(plus);

            return configurePanel(panel);
        }

        private JComponent makeFirstPicturePreview() {
            JPanel result = new JPanel();
            result.setOpaque(false);
            result.setLayout(new BorderLayout());
            result.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createEmptyBorder(20, 0, 20, 0),
                            BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY)));
            JPanel msgs = new JPanel();
            msgs.setOpaque(false);
            msgs.setLayout(new BorderLayout());
            msgs.setBorder(new EmptyBorder(20, 0, 20, 0));
            msgs.add(new JLabel(Messages.getString("WIZARD_COVER_PIC_PREVIEW")), "North");
            msgs.add(
                    new JLabel(
                            MessageFormat.format(
                                    Messages.getString("WIZARD_COVER_PIC_INSTR"),
                                    Messages.getString("WIZARD_PREVIEW_PICS1"))), "South");

            result.add(msgs, "North");

            // A fixed 128x128 view that loads the first chosen picture, if there is one, without
            // blocking.
            firstPicPreview = new AsynchImageView();
            Dimension d = new Dimension(128, 128);
            firstPicPreview.setPreferredSize(d);
            firstPicPreview.setMaximumSize(d);
            firstPicPreview.setMinimumSize(d);
            firstPicPreview.setSize(d);
            firstPicPreview.setOpaque(true);

            if (wizard.getPictures() != null && wizard.getPictures().size() != 0) {
                firstPicPreview.setFile(wizard.getPictures().elementAt(0));
            }

            result.add(firstPicPreview, "Center");

            return result;
        }

        private String getInfoMessage() {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("WIZARD_PREVIEW_PICS3"));
            return sb.toString ();
        }

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() {
            // The reordered pictures are stored first, then the shared strip is cleared and the
            // ImagePanel default size is reset.
            wizard.setPictures(selectorPanel.getPictures(true));
            Vector thePics = wizard.getPictures();
          
           
            bottomMidPanel.removeAll();

            ImagePanel.resetTodefaultSize();
            if (thePics != null && thePics.size() > 0) {
                Iterator it = thePics.iterator();
                Vector newPics = new Vector(thePics.size());
                
                while (it.hasNext()) {
                    File file = (File) it.next();

                    // Files that are already RotatedFile are kept as they are. Any other file is
                    // wrapped with the rotation the image metadata cache reports for it, so every
                    // stored picture carries a rotation.
                    File newFile = (file instanceof RotatedFile) ? file : new RotatedFile(file,
                            MemoryManager.getImageMetadataCache().getRotation(file));
                    newPics.add(newFile);

                }
                wizard.setPictures(newPics);
            }
                       
            // When the first page type is 1, set its holder orientation from the
            // orientation of the first picture.
            if (wizard.getPictures() != null &&
                    wizard.getPictures().size() != 0 &&
                    wizard.getBookProduct().getFirstPageType().getType() == 1) {
                // The first picture decides the orientation of the holder on the first page. This
                // needs a book product with a first page type.
                int holderOrientation = LayoutHelper.determineOrientation(wizard.getPictures().elementAt(0));

                wizard.getBookProduct().getFirstPageType().setHolderOrientation(holderOrientation);
            }
            return getNextPanel();
        }

        /**
         * The screen after the preview can be overridden; by default it is the page placement
         * screen, initialized before it is returned.
         */
        protected WizardPanel getNextPanel() {
            EasyBookWizardView.BookWizardPanel screen = screens.get("imagesonpages");
            screen.init();
            return screen;
        }

        public int getIndex() {
            return screenNumbers.get("preview").intValue();
        }
    }

    /**
     * This step allows the user to choose a caption for the cover or the first page.
     */
    protected class FirstPageCaptionPanel extends EasyBookWizardView.BookWizardPanel 
            implements ActionListener {
        JLabel infoMessage = new JLabel();
        JTextArea caption = null;
        /**
         * Used for the text area's length limit, its width in columns, and the number shown in the
         * instruction text.
         */
        private static final int CHAR_LIMIT = 30;

        /**
         * String action commands for the placement radio buttons; actionPerformed parses them back
         * into captionPlacement (0 for the cover, 1 for the first page).
         */
        private final String coverPlacement = String.valueOf(0);
        private final String firstPagePlacement = String.valueOf(1);
        /**
         * Stays 1 (first page) unless makePlacementSelector runs, which happens only for custom
         * covers and sets it to 0 (cover).
         */
        private int captionPlacement = 1;

        private ButtonGroup placementSelection = null;

        public FirstPageCaptionPanel() {
            super();
        	setHeader(getProductSelectionTitle());
            _step = new WizardStep(_SELECT_PRODUCT_GROUP,
                    Messages.getString("WIZARD_CHOOSE_TYPE_TITLE"), Messages.getString("WIZARD_CHOOSE_TYPE_SUBTITLE"));
        }

        public void init() {
        	// The header depends on the cover type: any non-custom cover uses the CAPTION1 text,
        	// and a custom cover uses the CAPTION3 text.
        	String s = wizard.getBookProduct().getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM ? "WIZARD_INCL_CAPTION1" : "WIZARD_INCL_CAPTION3";
        	setHeader(Messages.getString(s));
        }

        public JComponent getPanel() {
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

            // A text area that accepts at most CHAR_LIMIT characters. It is wrapped at its natural
            // size so the layout does not stretch it.
            caption = MyFilterJTextField.getLimitedLenthTextArea(CHAR_LIMIT);
            caption.setColumns(CHAR_LIMIT);
            caption.setOpaque(true);
            caption.setBorder(
                    BorderFactory.createLineBorder(
                            Porting.getPortingUI().getUISettings().getDarkestGrayColor()));

            selectorPanel.add(ta, "North");
            selectorPanel.add(SwingTools.wrapAtNaturalSize(caption), "West");
            selectorPanel.setBorder(new EmptyBorder(0, 0, 10, 0));

            panel.add(selectorPanel, "North");

            // Adds the cover or first page choice only for custom covers; for other covers the
            // panel holds just the text.
            makePlacementSelector(panel);

            return configurePanel(panel);
        }

        private String getInfoMessage() {
            StringBuffer sb = new StringBuffer();
            // The cover type picks the instruction text. Two line breaks then separate it from the
            // character limit line, for example the limit text formatted with 30.
            String s = wizard.getBookProduct().getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM ? "WIZARD_INCL_CAPTION2" : "WIZARD_INCL_CAPTION4";
            sb.append(Messages.getString(s));
            sb.append(Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            sb.append(MessageFormat.format(Messages.getString("WIZARD_CAPTION_LIMIT"), CHAR_LIMIT));

            return sb.toString();
        }

        public boolean hasNext() {
            return false;
        }

        public WizardPanel next() {
            // A caption is stored only when text was entered, with the placement chosen at that
            // moment. Returning null, with willDialogClose reporting true, marks this as the last
            // screen.
            String s = caption.getText();
            if ((s != null) && (s.length() != 0)) {
                wizard.setCaption(wizard.new CaptionDef(s, captionPlacement));
            }
            bottomMidPanel.removeAll();
            return null;
        }

        public boolean willDialogClose() {
            return true;
        }

        public int getIndex() {
            return screenNumbers.get("caption").intValue();
        }

        private void makePlacementSelector(JPanel parent) {
            // For a custom cover the cover option starts selected and captionPlacement is set to 0
            // to match. Both radio buttons share one group, so exactly one of them stays selected.
            if (wizard.getBookProduct().getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM) return;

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
            parent.add(
                    SwingTools.wrapWithBorder(
                            SwingTools.wrapWithInset(
                                    p,
                                    8),
                            BorderFactory.createTitledBorder(
                                    Messages.getString("CAPTION_LOCATION"))),
                    "Center");
        }

        public void actionPerformed(ActionEvent e) {
            // Choosing the first page button parses "1", and choosing the cover button parses "0".
            captionPlacement = Integer.parseInt(e.getActionCommand());
        }

    }

    protected class ImagesOnPagesPanel extends  EasyBookWizardView.ImagesOnPagesPanel
            implements LayoutMapReceiver {
        JLabel infoMessage = new JLabel();
        private static final int CHAR_LIMIT = 30;

        /**
         * Reuses a layout map already saved on the wizard by willDialogClose, so returning to this
         * screen keeps earlier placements. The builder is asked for a new map only when none is
         * saved.
         */
        ArrayList<Integer> layoutMap;
        protected String nextButtonOrigText = null;
        protected PageOrgenizer selectorPanel;

        public ImagesOnPagesPanel() {
            super();
            _step = new WizardStep(_ARRANGE_PAGES_GROUP, Messages.getString("WIZARD_PLACE_PICTURES_TITLE"),
                	Messages.getString("WIZARD_MOVE_PICTURES_TO_PREFERRED_PAGE"), "");
       }

        public void init() {
            BookBuilder builder = wizard.getBookBuilder(wizard.getBookFormattingSource(),
                    wizard.bookProduct, wizard.pictures);
            layoutMap = wizard.getLayoutMap() == null ? builder.makeLayoutMap() : wizard.getLayoutMap();
            // Saves the current Next text and shows the finish text instead; pressing Back
            // restores the saved text.
            nextButtonOrigText = getNextButton().getText();
            getNextButton().setText(Messages.getString("Finish"));
            backButton.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            getNextButton().setText(nextButtonOrigText);
                        }
                    }
            );

        }

        private String getInfoMessage() {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("WIZARD_PREVIEW_PAGES"));
            return sb.toString ();
        }

        public JComponent getPanel() {
            JPanel panel = JFactory.newJPanel();
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout());
            // The organizer works on the wizard's pictures and the layout map. It reports both
            // back through getPreviewInfo.
            selectorPanel = new PageOrgenizer(panel, wizard.getPictures(), layoutMap, wizard.getBookProduct());
            selectorPanel.init(false);
            selectorPanel.setOpaque(false);

            JScrollPane sp = new JScrollPane(selectorPanel);
            sp.setOpaque(true);
            sp.setBackground(Color.decode("#222222"));
            sp.setBorder(null);
            // Unlike the other screens, this scroll pane can also scroll horizontally.
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
             
                      
            sp.setPreferredSize(new Dimension(wSize.width, wSize.height - 200));
            panel.add(sp, "North");

            // The same one-third-width left inset as the preview strip, followed by the zoom
            // controls and the organizer's add and delete buttons.
            bottomMidPanel.setBorder(new EmptyBorder(0, wSize.width / 3, 0, 50));
            bottomMidPanel.setLayout(new BoxLayout(bottomMidPanel, BoxLayout.LINE_AXIS));
            JLabel minus = new JLabel("-");
            minus.setFont(minus.getFont().deriveFont(20f));
            minus.setBorder(new EmptyBorder(-13, 0, 0, 0));
            minus.setForeground(Color.decode("#999999"));
            bottomMidPanel.add(minus);


            bottomMidPanel.add(selectorPanel.getZoomSlider());

            JLabel plus = new JLabel("+");
            plus.setFont(minus.getFont().deriveFont(20f));
            plus.setBorder(new EmptyBorder(-10, 0, 0, 0));
            plus.setForeground(Color.decode("#999999"));
            bottomMidPanel.add(plus);


            bottomMidPanel.add(Box.createHorizontalStrut(50));

            bottomMidPanel.add(selectorPanel.getAddButton());
            bottomMidPanel.add(Box.createHorizontalStrut(25));
            bottomMidPanel.add(selectorPanel.getDeleteButton());

            JPanel p = configurePanel(panel);

            p.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // On each resize, the pages view takes the scroll pane's current width with a
                    // preferred height of 0, and the organizer is then laid out again to match.
                    selectorPanel.getPagesView().setPreferredSize(
                            new Dimension(sp.getSize().width, 0));
                   selectorPanel.invalidate();
                   selectorPanel.validate();
                }
            });
            return p;
        }

        public boolean hasNext() {
            return true;
        }

        public boolean willDialogClose() {
            // Element 0 of the preview info is the picture Vector and element 1 is the layout map
            // of Integers. Both are written back to the wizard. Returning false means the dialog
            // stays open.
            Object[] layoutResult = selectorPanel.getPreviewInfo();
            wizard.setPictures((Vector) layoutResult[0]);
            wizard.setLayoutMap((ArrayList<Integer>) layoutResult[1]);
            return false;
        }

        public WizardPanel next() {
            // Moves on to the caption screen and returns it without calling its init.
            EasyBookWizardView.BookWizardPanel screen = null;
            screen = screens.get("caption");
            return screen;
        }

        public int getIndex() {
            return screenNumbers.get("imagesonpages").intValue();
        }

    }

    protected Border getPanelBorder() {
        // Screens in this view get no padding around their content.
        return BorderFactory.createEmptyBorder(0, 0, 0, 0) ;
    }
    
    /**
     * The label for the empty book option; it is used both when the skip button is built and when
     * the product screen shows it.
     */
    protected String getStartEmptyBookMessage() {
    	return Messages.getString("WIZARD_START_EMPTY_PHOTO_BOOK");
    }
}
