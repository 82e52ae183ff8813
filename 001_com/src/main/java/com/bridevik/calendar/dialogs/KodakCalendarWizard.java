/*
 * Runs a modal, step-by-step calendar-creation dialog through seven screens: product, template,
 * year and holidays, picture selection, picture order by month, captions, and dated personal
 * events. Each screen is an inner panel class. Its next() builds the following screen, and its
 * aboutToClose() writes the user's choices into the shared wizardInfo, which later screens read
 * back. The chosen product picks the template directory, and the chosen template yields the
 * images-per-page counters that set the picture count, the month overlays and the caption rows.
 * setScreens must run before initProgress and before any panel is built, since both they and the
 * panel constructors read screenSteps and screenNumbers. The middle of the bottom bar is shared:
 * picture screens swap in zoom and select controls and put the skip button back when they leave.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.Wizard;
import com.bridevik.calendar.calendar.BaseDialog;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.NewCalendarTemplateDialog;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.dialogs.KodakWizardProgress;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.dialogs.WizardStep;
import com.bridevik.framework.dialogs.WizardSubProgress;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.kodak.KodakGrayComboBoxUI;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Porting;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.imagelist.ImageListPanel;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.swing.imagelist.JImageList;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFilePane;
import com.bridevik.swing.multifilechooser.JSlidePanel;
import com.bridevik.swing.multifilechooser.JStackedSlidePanel;
import com.bridevik.utils.BridevikConstants;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.cwroethel.swing.JPopupCalendar.JPopupCalendar;

import org.jdesktop.swingx.JXPanel;

/**
 * Builds its own dialog frame, navigation bar and progress display, and chains the screens as
 * inner classes. This lets every screen reach wizardInfo, wSize, the navigation buttons and the
 * step maps directly, without passing them around.
 */
public class KodakCalendarWizard extends CalendarWizard {

    /**
     * Keys into screenSteps and screenNumbers, one for each screen. They are lookup keys only and
     * are never shown to the user.
     */
    protected static final String PRODUCT_PANEL = "product";
    protected static final String TEMPLATE_PANEL = "template";
    protected static final String CUSTOMIZE_PANEL = "customize";
    protected static final String PICTURE_PANEL = "picture";
    protected static final String IMAGESONPAGES_PANEL = "imagesonpages";
    protected static final String CAPTION_PANEL = "caption";
    protected static final String PERSONALIZE_PANEL = "personalize";
    /**
     * Group numbers passed as the first WizardStep argument. initProgress folds consecutive steps
     * that share a group into one progress entry, and _groupNames maps each number to its title.
     */
    protected static final int _SELECT_PRODUCT_GROUP = 1;
    protected static final int _SELECT_PIRCTURE_GROUP = 2;
    protected static final int _ARRANGE_PAGES_GROUP = 3;
    protected static final int _PERSONALIZE_GROUP = 4;
    /**
     * Computed from getSize when the instance is created. AddUserEvents sizes its table view at this
     * height minus 100. For example, getSize height 700 gives 550 here and 450 for the table view.
     */
    Dimension infoHolderSize = new Dimension(getSize().width - 20, getSize().height - 150);

    public KodakCalendarWizard(Component parent, File curentTemplate, int wizardType) {
        // The info is built before delegation, so start() sees it. A template is remembered only
        // if the file exists.
        this(parent, createInfo(parent, curentTemplate), false, wizardType);
    }

    /**
     * Leaves the info and the wizard type to the superclass defaults.
     */
    public KodakCalendarWizard(final Component parent) {
        super(parent);
    }

    public KodakCalendarWizard(final Component parent, final CalendarWizardInfo info, final boolean exitOnClose) {
        super(parent, info, exitOnClose);
    }

    public KodakCalendarWizard(Component parent, CalendarWizardInfo info, boolean exitOnClose, int wizardType) {
        super(parent, info, exitOnClose, wizardType);
    }

    /**
     * Builds the dialog body. A root panel with a 10-pixel border holds the background panel and
     * the bottom bar. The bottom bar carries the Cancel, Back and Next buttons, the sub-progress
     * strip, the shared middle area and the progress report panel. Nothing here selects a screen;
     * screens are supplied later through start().
     */
    @Override
    protected void init(final String title, final boolean standalone, final boolean alignCenter) {

        this.standalone = standalone;
        this.alignCenter = alignCenter;

        // The dialog is fixed in size because every screen lays itself out from wSize and from the
        // info holder's size, both fixed at creation.
        dialog.setResizable(false);
        _bgText = getBGText();
        dialog.setModal(true);
        dialog.setTitle(title);

        // The window itself is made non-opaque, so the root panel below is set opaque with an
        // explicit background to keep the content painted.
        Porting.getPortingUI().setWindowOpaque(dialog, false);

        root = JFactory.newJPanel();
        root.setLayout(new BorderLayout());
        root.setBorder(new LineBorder(KodakUISettings._wizardNotCurrentStepBottom, 10));

        // Preferred and minimum sizes both come from wSize, so pack() near the end of this method
        // sizes the dialog to exactly that.
        root.setPreferredSize(wSize);
        root.setMinimumSize(wSize);
        final Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(BorderLayout.CENTER, root);


        imagePanel = new JXPanel();


        final JPanel bgP = JFactory.newJPanel();

        bgP.setOpaque(false);
        bgP.setLayout(new BorderLayout());

        // Holds the current screen's content. OrgeizseImages, AddCaption and AddUserEvents size
        // their panels from this holder's current size, so it must be laid out before they ask.
        currentScreenInfoHolder = JFactory.newJPanel();
        currentScreenInfoHolder.setLayout(new BorderLayout());





        bgP.add(currentScreenInfoHolder, "West");


        final JXPanel center = new JXPanel();
        center.setLayout(new BorderLayout());

        root.add(BorderLayout.CENTER, bgP);

        root.setOpaque(true);
        // The cast requires the installed look and feel to be the application's own class; any
        // other look and feel makes this line throw ClassCastException.
        root.setBackground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());


        bottomPanel.setBorder(new EmptyBorder(0, 0, KodakUISettings.wizardBottomMarin(), 0));
        root.add(BorderLayout.SOUTH, bottomPanel);

        final JXPanel buttonPanel = new JXPanel();
        buttonPanel.setLayout(new BorderLayout());

        // A 1-pixel top rule in the mid colour over a 5-pixel gap, combined below as the progress
        // panel's border.
        final Border out = BorderFactory.createMatteBorder(1, 0, 0, 0, us.getMidColor());
        final Border in = BorderFactory.createEmptyBorder(5, 0, 0, 0);

        // The navigation buttons only forward to backButtonAction, nextButtonAction and
        // cancelButtonAction. Of the three, only Next is created with the last flag set to true.
        backButton = getNavButton(Messages.getString("Back"), new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                backButtonAction();
            }
        }, false);

        nextButton = getNavButton(Messages.getString("Next"), new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                nextButtonAction();
            }
        }, true);

        // Besides cancelling, the Cancel handler runs a focus workaround when the platform uses
        // Mac-style menus. The local variable named dialog hides the wizard's own dialog field
        // inside this block.
        cancelButton = getNavButton(Messages.getString("Cancel"), new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                cancelButtonAction();
                if (Porting.getPorting().isMacStyleMenus()) {
                    // briefly show a dialog so the application frame gets its state back
                    final Frame appFrame = ApplicationWindow.getFrames()[0];
                    final JDialog dialog = new JDialog(appFrame, "", false);
                    dialog.setVisible(true);
                    dialog.setVisible(false);
                    dialog.dispose();
                    appFrame.dispatchEvent(new FocusEvent(appFrame, 101));
                }
            }
        }, false);

        final JPanel tb = new JPanel();
        tb.setOpaque(false);
        final BoxLayout bl = new BoxLayout(tb, BoxLayout.LINE_AXIS);
        tb.setLayout(bl);

        // Each button gets the wizard button treatment before it is placed in the row.
        BridevikUtils.getUISettings().fixWizardButton(cancelButton);
        BridevikUtils.getUISettings().fixWizardButton(backButton);
        BridevikUtils.getUISettings().fixWizardButton(nextButton);

        // The horizontal box lays the buttons out left to right in add order: Cancel, Back, Next.
        tb.add(cancelButton);
        tb.add(backButton);
        tb.add(nextButton);

        // The skip button has separate images for normal, disabled and mouse-over states. It
        // starts hidden further down, and each later screen decides whether to show it from the
        // wizard type.
        skipButton = getButton(
                Messages.getString("Skip"),
                new File(BridevikUtils.getResourceDir(), "wizardSkip.png"),
                new File(BridevikUtils.getResourceDir(), "skipDisabled.png"),
                new File(BridevikUtils.getResourceDir(), "skipMO.png"),
                Porting.getPortingUI().getUISettings().getDarkColor(),
                2,
                false,
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        skipButtonAction();
                    }
                });
        BridevikUtils.getUISettings().prepareTransparentTextButton(skipButton);
        skipButton.setFont(new Font(skipButton.getFont().getName(), Font.BOLD, 14));
        skipButton.setForeground(BridevikUtils.getUISettings().getPanelFGColor());

        // Reads the attributes object that the button setup stored as a client property, changes
        // its hover colour and stores it back. If no such property were present, ba would be null
        // and the next call would throw.
        ButtonAttributes ba = (ButtonAttributes) skipButton.getClientProperty(ButtonAttributes.class.getName());
        ba.setHoverTextColor(KodakUISettings._hubDropdownColor);
        skipButton.putClientProperty(ButtonAttributes.class.getName(), ba);

        buttonPanel.add(BorderLayout.EAST, tb);
        // West holds the sub-progress strip and centre holds bottomMidPanel. SelectPicturesPanel
        // and OrgeizseImages replace bottomMidPanel's content and put the skip button back when
        // they move on.
        subProgress = new WizardSubProgress();
        buttonPanel.add(BorderLayout.WEST, subProgress);
        bottomMidPanel = new JXPanel(new BorderLayout());
        bottomMidPanel.setOpaque(false);
        bottomMidPanel.add(skipButton, BorderLayout.CENTER);
        buttonPanel.add(BorderLayout.CENTER, bottomMidPanel);
        skipButton.setVisible(false);
        buttonPanel.setOpaque(false);

        buttonPanel.setBorder(new EmptyBorder(0, 20, 0, 20));

        // Makes Next the default button, so Enter in the dialog moves forward.
        dialog.getRootPane().setDefaultButton(nextButton);

        bottomPanel.setOpaque(false);
        // The button row and the progress panel are added to bottomPanel under the names buttons
        // and progress.
        bottomPanel.add(buttonPanel, "buttons");

        progressPanel = new ProgressReportPanel();
        progressPanel.setBorder(BorderFactory.createCompoundBorder(out, in));
        progressPanel.setOpaque(false);
        bottomPanel.add(progressPanel, "progress");

        // Passes every resize to the current screen's wizrdResized. Any Throwable is logged and
        // swallowed, so a failing screen cannot break the resize handling.
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                try {
                    if (curentWizardPanel != null) {
                        curentWizardPanel.wizrdResized();
                    }
                } catch (final Throwable t) {
                    Debug.debug(t);
                }
            }
        });


        // Closing the window takes the same cancel path as the Cancel button, but without the
        // Mac-style focus workaround.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                cancelButtonAction();
            }
        });
        // pack() takes the root panel's preferred size from wSize, and only then is the dialog
        // centred on its parent.
        dialog.pack();
        dialog.centerOnParent();
    }

    /**
     * Registers the seven screens with their WizardStep and their 1-based position. The first
     * WizardStep argument is the group: product, template and customize are group 1; pictures are
     * 2; month arrangement is 3; captions and personal notes are 4. Panels look up their step by
     * key, so adding a screen means adding both a step and a number here.
     */
    @Override
    protected void setScreens() {
        screenSteps = new HashMap<String, WizardStep>();
        screenNumbers = new HashMap<String, Integer>();
        _groupNames = new HashMap<Integer, String>();
        _groupNames.put(new Integer(_SELECT_PRODUCT_GROUP), Messages.getString("WIZARD_CHOOSE_PRODUCT_GROUP_TITLE"));
        _groupNames.put(new Integer(_SELECT_PIRCTURE_GROUP), Messages.getString("WIZARD_SELECT_PICTURES_GROUP_TITLE"));
        _groupNames.put(new Integer(_ARRANGE_PAGES_GROUP), Messages.getString("WIZARD_ORGANIZE_PICTURES_GROUP_TITLE"));
        _groupNames.put(new Integer(_PERSONALIZE_GROUP), Messages.getString("WIZARD_REVIEW_CONTENT_GROUP_TITLE"));
        // Pre-incrementing start numbers the screens 1 to 7 in insertion order. initProgress
        // subtracts 1 to turn these into array slots.
        int start = 0;
        screenSteps.put(PRODUCT_PANEL, new WizardStep(1, getTypeSizeMsg(), Messages.getString("WIZARD_CHOOSE_TYPE_SUBTITLE")));
        screenNumbers.put(PRODUCT_PANEL, ++start);

        screenSteps.put(TEMPLATE_PANEL, new WizardStep(1, Messages.getString("WIZARD_CHOOSE_A_TEMPLATE"), Messages.getString("WIZARD_TEMPLATE")));
        screenNumbers.put(TEMPLATE_PANEL, ++start);

        screenSteps.put(CUSTOMIZE_PANEL, new WizardStep(1, Messages.getString("WIZARD_CUSTOMIZE_CALENDAR"), Messages.getString("WIZARD_CUSTOMIZE")));
        screenNumbers.put(CUSTOMIZE_PANEL, ++start);

        screenSteps.put(PICTURE_PANEL, new WizardStep(2, Messages.getString("WIZARD_SELECT_PICTURES_TITLE"), Messages.getString("WIZARD_YOU_MAY_CHOOSE_13_PICS"), ""));
        screenNumbers.put(PICTURE_PANEL, ++start);


        screenSteps.put(IMAGESONPAGES_PANEL,
                new WizardStep(3, Messages.getString("WIZARD_ORGANIZE_PICTURES_BY_MONTH_TITLE"), Messages.getString("WIZARD_ARRANGE_YOUR_PICS_TO_MONTHS"), ""));

        screenNumbers.put(IMAGESONPAGES_PANEL, ++start);

        screenSteps.put(CAPTION_PANEL, new WizardStep(4, Messages.getString("WIZARD_REVIEW_AND_ADD_CONTENT"), Messages.getString("WIZARD_ADD_CAPTIONS_OPTIONAL"),
                Messages.getString("WIZARD_ADD_CAPTIONS")));
        screenNumbers.put(CAPTION_PANEL, ++start);

        screenSteps.put(PERSONALIZE_PANEL, new WizardStep(4, Messages.getString("WIZARD_PERSONALIZE"), Messages.getString("WIZARD_ADD_PERSONAL_NOTES_BY_DATE"), Messages.getString("WIZARD_PERSONALIZE")));
        screenNumbers.put(PERSONALIZE_PANEL, ++start);

    }

    /**
     * Hook for the first step's title; a subclass can override it to change the product-screen
     * heading.
     */
    protected String getTypeSizeMsg() {
        return Messages.getString("WIZARD_CHOOSE_CALENDAR_TYPE_AND_SIZE");
    }

    /**
     * Turns the unordered step map into the grouped progress list. The steps are first placed in
     * an array by their screen number, because HashMap key order is unspecified. Then the first
     * step of each group becomes a top-level entry and the following steps of the same group
     * become its sub-steps. With the groups set in setScreens (1,1,1,2,3,4,4), step 1 gets steps 2
     * and 3 as sub-steps, steps 4 and 5 stand alone, and step 6 gets step 7. That leaves four
     * entries.
     */
    @Override
    protected void initProgress() {
        final Collection keys = screenSteps.keySet();
        final Iterator it = keys.iterator();
        final WizardStep[] steps = new WizardStep[keys.size()];
        while (it.hasNext()) {
            final String itn = (String) it.next();
            // Each screen number must be unique and lie in 1..n. Otherwise a slot stays null and
            // the loop below throws at getGroup.
            steps[screenNumbers.get(itn).intValue() - 1] = screenSteps.get(itn);
        }

        final ArrayList alSteps = new ArrayList();
        // Starting at -1 makes the first step open a new group, because every group number used is
        // at least 1.
        int currentGroup = -1;
        int currentGroupIndex = -1;


        for (int i = 0; i < steps.length; i++) {
            if (currentGroup != steps[i].getGroup()) {
                alSteps.add(steps[i]);
                currentGroupIndex = i;
            } else {
                steps[currentGroupIndex].addSubStep(steps[i]);
            }
            currentGroup = steps[i].getGroup();

        }
        _steps = WizardStep.arrayListToWizardStepArray(alSteps);
        subProgress.setSteps(_steps);

        // The top progress display receives the folded steps together with the group titles, so it
        // shows one entry per group.
        progress = new KodakWizardProgress(_steps, _groupNames);

    }

    /**
     * Shows the current step's subtitle and group in the bottom strip. curentWizardPanel is read
     * without a null check, so a current panel must already be set.
     */
    protected void updateBottomProgress() {
        if (this.curentWizardPanel.getStep() != null) {
            if (this.curentWizardPanel.getStep() != null) {
                subProgress.updateBottomProgress(curentWizardPanel.getStep().getSubTitle(), curentWizardPanel.getStep().getGroup());
            }
        }
    }

    /**
     * Derives the wizard size from the host's first window. Each dimension is the window size
     * minus the wizard insets when the window is at least the minimum supported resolution plus
     * those insets. Otherwise width falls back to the minimum width minus 50 and height to the
     * minimum height. Example: a 1280x800 window, a 1024x700 minimum and 100x100 insets give 1180
     * (1280 ≥ 1124) by 700 (800 ≥ 800). A 1000-wide window gives 974.
     */
    @Override
    protected Dimension getSize() {


        Dimension rootWindowDimension = ApplicationHost.getInstance().getFirstWindow().getSize();
        Dimension insets = BridevikUtils.getUISettings().getInsetsForWizards();
        Dimension minimumSupportedResolution = BridevikUtils.getUISettings().getMinimumResolutionSupported();

        return new Dimension(rootWindowDimension.width >= minimumSupportedResolution.width + insets.width
                ? (rootWindowDimension.width - insets.width) : minimumSupportedResolution.width - 50,
                rootWindowDimension.height >= minimumSupportedResolution.height + insets.height
                ? (rootWindowDimension.height - insets.height) : minimumSupportedResolution.height);
    }

    /**
     * Refreshes the chrome after a screen change, in this order: bottom strip, then top progress
     * (only when a step is set), then Back, then the Next label. updateBottomProgress runs first
     * and reads curentWizardPanel directly, so this method also expects a current panel.
     */
    @Override
    protected void updateButtons(final String header) {
        updateBottomProgress();
        if (progress != null && this.curentWizardPanel.getStep() != null) {
            ((KodakWizardProgress) progress)
                    .setCurrent(curentWizardPanel.getStep().getGroup(), curentWizardPanel.getStep().getTitle(), curentWizardPanel.getStep().getEducationalNote());
        }
        // Back is enabled only while opsStack holds entries, so it is disabled on the first
        // screen.
        backButton.setEnabled(!opsStack.empty());
        // On a screen whose hasNext() is false, skip is hidden and Next is relabelled Done. Any
        // other screen restores the Next label but leaves skip as the screen set it.
        if (curentWizardPanel != null && !curentWizardPanel.hasNext()) {
            getSkipButton().setVisible(false);
            getNextButton().setText(Messages.getString("WIZARD_DONE"));
        } else {
            getNextButton().setText(Messages.getString("Next"));
        }
    }

    /**
     * Wraps a screen's panel in a transparent horizontal box with a fixed preferred width of
     * wSize.width - 20 (1180 gives 1160), so every screen uses the same content width.
     */
    @Override
    public JPanel configurePanel(final JPanel child) {
        final JPanel parent = new JPanel();
        parent.setLayout(new BoxLayout(parent, BoxLayout.LINE_AXIS));
        parent.setOpaque(false);
        parent.setPreferredSize(new Dimension(wSize.width - 20, parent.getPreferredSize().height));
        parent.add(child);
        return parent;
    }


    /**
     * The wizard always opens on the product-size screen.
     */
    @Override
    protected void start() {
        start(new CalendarSize());
    }

    /**
     * First screen: lists the calendar products that may be shown, preselects the product already
     * in wizardInfo, and writes the user's choice back to wizardInfo when the screen closes. Next
     * is enabled or disabled from the selector's selection events.
     */
    final class CalendarSize extends CalendarWizard.CalendarWizardPanel implements PropertyChangeListener {

        protected KodakProductSelector selPanel = null;
        protected int defaultSelectionIndex = 0;
        protected final static String _defaultThumbName = "defaultThumbnail.png";

        public CalendarSize() {
            super();
            setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
            index = 1;
            _step = screenSteps.get(PRODUCT_PANEL);
        }

        /**
         * Returns a product ID only when the print intention is 1, the job channel ID is 1, and
         * exactly one of the five listed calendar products can be printed; otherwise it returns
         * -1. Example: only the second product printable returns that product's ID. With the first
         * and third printable, the third match finds result already set, resets it to -1 and
         * stops.
         */
        private int getSingleSupportedPid() {
            int result = -1;
            int intention = wizardInfo.getPrintIntention();
            if (intention == 1) {
                if (PrivateLabelManager.getJobChannelID().intValue() == 1) {
                    int[] pids = new int[]{
                        BridevikConstants.kProduct_12x18_Calendar.getProductID(),
                        BridevikConstants.kProduct_8_5x11_Calendar_Small.getProductID(),
                        BridevikConstants.kProduct_8_5x11_Calendar.getProductID(),
                        BridevikConstants.kProduct_11x17_Calendar.getProductID(),
                        BridevikConstants.kProduct_Desktop_CD_Calendar.getProductID()
                    };

                    for (int i = 0; i < pids.length; i++) {
                        if (PrivateLabelManager.canPrintProduct(pids[i])) {
                            // A second printable product means there is more than one choice, so
                            // the result is cleared and the search ends.
                            if (result != -1) {
                                result = -1;
                                break;
                            }
                            result = pids[i];
                        }
                    }
                }
            }

            return result;
        }

        /**
         * Side effect: when a single product applies, its ID is written into wizardInfo before
         * true is returned.
         */
        public boolean isSingleOptions() {
            boolean result = false;
            int supported = getSingleSupportedPid();
            if (supported != -1) {
                wizardInfo.setProductID(supported);
                result = true;
            }

            return result;
        }

        /**
         * Picks a display name and description by product ID. Known IDs map to fixed message keys,
         * and any other ID uses keys built from the ID, such as ProductName.42. Every branch
         * assigns both slots, so the texts returned come from message lookups.
         */
        private String[] getProductText(int productID, String defName, String defText) {
            String[] result = new String[]{defName, defText};
            if (productID == BridevikConstants.kProduct_12x18_Calendar.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.12X18");
                result[1] = Messages.getString("CalendarWizard.12X18_TEXT");
            } else if (productID == BridevikConstants.kProduct_8_5x11_Calendar.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.11X17");
                result[1] = Messages.getString("CalendarWizard.8.5X11_TEXT");
            } else if (productID == BridevikConstants.kProduct_8_5x11_Calendar_Small.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.US");
                result[1] = Messages.getString("CalendarWizard.US_TEXT");
            } else if (productID == BridevikConstants.kProduct_11x17_Calendar.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.11X17_LARGE");
                result[1] = Messages.getString("CalendarWizard.11X17_TEXT");
            } else if (productID == BridevikConstants.kProduct_A4_Calendar_Small.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.A4");
                result[1] = Messages.getString("CalendarWizard.A4_TEXT");
            } else if (productID == BridevikConstants.kProduct_A3_Center_Calendar.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.A4_LARGE");
                result[1] = Messages.getString("CalendarWizard.A4_LARGE_TEXT");
            } else if (productID == BridevikConstants.kProduct_A3_Calendar.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.A3");
                result[1] = Messages.getString("CalendarWizard.A3_TEXT");
            } else if (productID == BridevikConstants.kProduct_Desktop_CD_Calendar.getProductID()) {
                result[0] = Messages.getString("CalendarWizard.CD");
                result[1] = Messages.getString("CalendarWizard.CD_TEXT");
            } else {
                result[0] = Messages.getString("ProductName." + productID);
                result[1] = Messages.getString("ProductDescriptione" + productID);
            }
            return result;
        }

        /**
         * Loads the product's thumbnail from getThumbFile, scaled to the shared thumbnail
         * dimension.
         */
        protected BufferedImage getProductThumb(final int productID) {
            BufferedImage thumb = MemoryManager.getImageLoader().loadImage(getThumbFile(productID), KodakUISettings.getThumbDimension(), true);

            return thumb;
        }

        /**
         * Looks for calendars/<productID>.png under the calendar misc folder, but only when the
         * product has template info. If the info is missing or the file is absent,
         * defaultThumbnail.png in the same folder is used. Example: product 42 with info and an
         * existing 42.png gets that file; otherwise it gets the default thumbnail.
         */
        protected File getThumbFile(final int productID) {
            Map info = CalTemplate.getProductInfo(productID);

            File folder = new File(Environment.getCalMiscFolder(), "calendars");
            String tn = null;
            File file = null;
            if (info != null) {
                tn = productID + ".png";
                file = new File(new File(Environment.getCalMiscFolder(), "calendars"), tn);
            }

            if ((file != null) && file.exists()) {
                return file;
            }
            return new File(folder, _defaultThumbName);

        }

        protected File getThumbFile() {
            return getThumbFile(wizardInfo.getProductID());
        }

        /**
         * Builds the list cells in the order the calendar-type settings' key set yields them. Each
         * entry must hold productName and productID, since productID is cast and unboxed directly.
         * Intention 2 lists every product; any other intention lists only the products that the
         * private-label manager can print.
         */
        protected Vector<KodakListCell> getProducts() {
            Vector<KodakListCell> products = new Vector<KodakListCell>();
            final int intention = wizardInfo.getPrintIntention();

            MySettings cals = CalTemplate.getCalType();
            Set keys = cals.keySet();
            Iterator it = keys.iterator();
            int iterationIndex = 0;
            while (it.hasNext()) {
                Map product = (Map) cals.get(it.next());
                String productName = (String) product.get("productName");
                int productID = (Integer) product.get("productID");

                String[] productInfo = getProductText(productID, productName, "");



                KodakListCell productInfoListCell = null;
                if (intention == 1) {
                    if (PrivateLabelManager.canPrintProduct(productID)) {
                        productInfoListCell = new KodakListCell(productID, productInfo[0], productInfo[1], getProductThumb(productID));
                    }
                } else if (intention == 2) {
                    productInfoListCell = new KodakListCell(productID, productInfo[0], productInfo[1], getProductThumb(productID));
                } else {
                    if (PrivateLabelManager.canPrintProduct(productID)) {
                        productInfoListCell = new KodakListCell(productID, productInfo[0], productInfo[1], getProductThumb(productID));
                    }
                }
                if (productInfoListCell != null) {
                    // iterationIndex advances only when a cell is actually added, so the index
                    // given to addIndex is that cell's position in the vector.
                    addIndex(products, iterationIndex++, productInfoListCell);
                }
            }

            return products;
        }

        /**
         * Records the position of the cell whose ID matches the current product. If no cell
         * matches, defaultSelectionIndex keeps its earlier value, initially 0; if several match,
         * the last one wins.
         */
        protected void addIndex(Vector<KodakListCell> products, int indexToAdd, KodakListCell productInfoListCell) {
            products.add(productInfoListCell);
            if (productInfoListCell.getId() == wizardInfo.getProductID()) {
                defaultSelectionIndex = indexToAdd;
            }
        }

        /**
         * Builds the product screen. Back is hidden because this is the first screen. The selector
         * reports its state as a selection property, and propertyChange turns that into the Next
         * button's enabled state. The list must be filled before setup() so that the default index
         * is applied.
         */
        @Override
        public JComponent getPanel() {
            backButton.setVisible(false);

            selPanel = new KodakProductSelector(wSize);
            selPanel.addPropertyChangeListener("selection", this);

            Vector<KodakListCell> products = getProducts();
            selPanel.setListData(products, defaultSelectionIndex);
            selPanel.setup();
            selPanel.setOpaque(false);
            selPanel.addDoubleClickListener(this);

            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(selPanel, BorderLayout.CENTER);
            panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 375));

            JPanel result = JFactory.newJPanel();
            result.setLayout(new BorderLayout(0, 0));
            result.setOpaque(false);
            result.add(panel, BorderLayout.CENTER);
            // The top inset is a third of the pad height when that height is positive. For
            // example, 60 gives 20 and 0 gives no inset.
            result.setBorder(new EmptyBorder((getPadSize().height > 0) ? getPadSize().height / 3 : 0, 0, 0, 0));
            result.setPreferredSize(new Dimension(wSize.width, wSize.height - 200));

            return configurePanel(result);
        }

        /**
         * Leaving the first screen hides Cancel and shows Back.
         * SelectCalendarTemplate.aboutTogoBack reverses this when the user returns.
         */
        @Override
        public WizardPanel next() {
            cancelButton.setVisible(false);
            backButton.setVisible(true);
            return new KodakCalendarWizard.SelectCalendarTemplate();
        }

        /**
         * Stores the selected product's ID. A selection must exist here, since its ID is read
         * without a check.
         */
        @Override
        public void aboutToClose() {
            KodakListCell product = (KodakListCell) selPanel.getSelection();
            wizardInfo.setProductID(product.getId());
        }

        /**
         * The superclass handles the event first; after that, a non-null new value must be a
         * Boolean and sets whether Next is enabled.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            super.propertyChange(evt);
            if (evt.getNewValue() != null) {
                getNextButton().setEnabled((Boolean) evt.getNewValue());
            }
        }
    }

    /**
     * Second screen: lists the templates for the chosen product as thumbnails from the tn folder
     * beside the templates. The product's pages-per-sheet value decides which thumbnail family is
     * shown when both exist. Each selection change stores the matching template path in wizardInfo
     * at once.
     */
    final class SelectCalendarTemplate extends CalendarWizard.CalendarWizardPanel implements PropertyChangeListener {

        int tempType = wizardInfo.getCalendarType();
        boolean singlePage = false;

        protected KodakProductSelector selPanel = null;
        protected int defaultSelectionIndex = 0;
        protected File[] files = null;
        JPanel topPanel;


        public SelectCalendarTemplate() {
            super();
            setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
            index = 2;
            _step = screenSteps.get(TEMPLATE_PANEL);

            // A missing product info or pps entry throws. The exception is caught and singlePage
            // stays false.
            try {
                Map productInfo = CalTemplate.getProductInfo(wizardInfo.getProductID());
                singlePage = ((Integer) productInfo.get("pps")).intValue() == 1;

            } catch (Exception e) {
                Debug.debug("error in reading # of pages from cal");

            }





        }

        /**
         * The templates folder plus a subfolder named by the product's template entry, or P when
         * there is no info or no entry. Example: template value A4 gives <templates>/A4.
         */
        private File getTemplateDirectory() {
            Map info = CalTemplate.getProductInfo(wizardInfo.getProductID());
            String prefix = "P";
            if (info != null) {
                final String p = (String) info.get("template");
                if (p != null) {
                    prefix = p;
                }
            }
            return new File(Environment.getCalTtemplatesFolder(), prefix);
        }

        /**
         * First tries <dir>/<name>001.cal, where name is the templates root folder's own name,
         * because folder's parent is that root. Example: root Templates and prefix P give
         * Templates/P/Templates001.cal. Failing that, it takes the first entry that listFiles
         * returns; that order is unspecified, and an empty or missing folder makes this line
         * throw.
         */
        private File getDefaultTemplateName() {
            File folder = getTemplateDirectory();
            File templateFile = new File(folder, folder.getParentFile().getName() + "001.cal");
            if (!templateFile.exists()) {
                templateFile = folder.listFiles()[0];
            }
            return templateFile;

        }

        /**
         * Collects template thumbnails and works out which one to preselect. pps is read again
         * here from the current product. A stored template is kept only if it lies in this
         * product's template directory; otherwise the default template decides which folder's tn
         * thumbnails are listed.
         */
        protected Vector<KodakListCell> getTemplates() {
            Vector<KodakListCell> templates = new Vector<KodakListCell>();
            try {
                Map productInfo = CalTemplate.getProductInfo(wizardInfo.getProductID());
                singlePage = ((Integer) productInfo.get("pps")).intValue() == 1;

            } catch (Exception e) {
                Debug.debug("error in reading # of pages from cal");

            }

            File templateFileName = wizardInfo.getTemplateFileName() != null ? new File(wizardInfo.getTemplateFileName()) : null;
            if (templateFileName != null) {
                File dir = getTemplateDirectory();
                // Example: after going back and changing the product, the old template's folder no
                // longer matches, so the default template of the new product is used.
                if (!templateFileName.getParentFile().equals(dir)) {
                    templateFileName = null;
                }
            }
            if (templateFileName == null) {
                templateFileName = getDefaultTemplateName();
            }
            wizardInfo.getPrintIntention();

            new File(templateFileName.getParentFile(), "tn");


            File folder = new File(templateFileName.getParentFile(), "tn");
            File currentTemplateFile = null;

            int counter = 0;
            // The tn folder must exist, because the listFiles result is used without a null check.
            File tempFileList[] = folder.listFiles(new NewCalendarTemplateDialog.ImageFilter());
            boolean suppoertsTwoThumbnailsType = false;

            // A folder supports two thumbnail kinds when any name contains _top after its first
            // character.
            for (int j = 0; j < tempFileList.length; j++) {
                if (tempFileList[j].getName().indexOf("_top") > 0) {
                    suppoertsTwoThumbnailsType = true;
                    break;
                }

            }
            files = tempFileList;
            if (suppoertsTwoThumbnailsType) {
                for (int i = 0; i < tempFileList.length; i++) {
                    // Single-page products keep the _top thumbnails and the other products keep
                    // the rest. A first pass counts the matches so that the array has exact size,
                    // and a second pass fills it. Example: a.png, a_top.png, b.png and b_top.png
                    // give a_top and b_top for single-page, and a and b otherwise.
                    if (tempFileList[i].getName().indexOf("_top") > 0 && singlePage || tempFileList[i].getName().indexOf("_top") < 0 && !singlePage) {
                        counter++;
                    }
                }
                files = new File[counter];

                int index = 0;
                for (int i = 0; i < tempFileList.length; i++) {
                    if (tempFileList[i].getName().indexOf("_top") > 0 && singlePage || tempFileList[i].getName().indexOf("_top") < 0 && !singlePage) {
                        files[index++] = tempFileList[i];
                    }
                }

            }

            // Sorting by path fixes the order. Each cell's ID is its index in this sorted array,
            // and the selection listener uses that ID to index files.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                KodakListCell templateInfo = new KodakListCell(i, files[i].getName(), "", MemoryManager.getImageLoader().loadImage(files[i], KodakUISettings.getThumbDimension(), false));
                templates.add(templateInfo);
                // Preselects the thumbnail whose template path equals the stored one. When none
                // matches, the index keeps its previous value, initially 0.
                if ((wizardInfo.getTemplateFileName() != null)
                        && wizardInfo.getTemplateFileName().equals(NewCalendarTemplateDialog.thumbnailToTemplate(files[i]).getAbsolutePath())) {
                    defaultSelectionIndex = i;
                }
            }

            return templates;
        }

        @Override
        public JComponent getPanel() {
            // Skip is turned off completely on this screen.
            theCalendarWizard.setShowSkipButton(false);
            theCalendarWizard.getSkipButton().setEnabled(false);
            theCalendarWizard.getSkipButton().setVisible(false);

            selPanel = new KodakTemplateSelector(wSize);

            Vector<KodakListCell> products = getTemplates();

            // files must hold at least one thumbnail, since the next line indexes it with the
            // default position.
            selPanel.setListData(products, defaultSelectionIndex);
            // The list selects its default before the listener below exists, so it is stored here.
            wizardInfo.setTemplateFileName(NewCalendarTemplateDialog.thumbnailToTemplate(files[defaultSelectionIndex]).getAbsolutePath());
            selPanel.getList().addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent evt) {
                    // The selected cell's ID is its position in the sorted files array, and
                    // thumbnailToTemplate turns that thumbnail into its template file.
                    final File calFile = NewCalendarTemplateDialog.thumbnailToTemplate(files[((KodakListCell) selPanel.getSelection()).getId()]);
                    wizardInfo.setTemplateFileName(calFile.getAbsolutePath());

                }
            });
            selPanel.setup();
            selPanel.setOpaque(false);
            selPanel.addDoubleClickListener(this);


            JPanel panel = new JPanel(new BorderLayout());

            panel.setOpaque(false);

            panel.add(selPanel, BorderLayout.CENTER);

            // A fixed 375-pixel height matches the product screen, so the two selectors line up.
            panel.setPreferredSize(new Dimension(wSize.width, 375));

            JPanel result = JFactory.newJPanel();

            result.setLayout(new BorderLayout(0, 0));
            result.setOpaque(false);


            result.add(panel, BorderLayout.CENTER);
            result.setBorder(new EmptyBorder((getPadSize().height > 0) ? getPadSize().height / 3 : 0, 0, 0, 0));

            return configurePanel(result);
        }

        /**
         * Returning to the product screen restores its button state: Cancel visible and Back
         * hidden.
         */
        @Override
        public void aboutTogoBack() {
            cancelButton.setVisible(true);
            backButton.setVisible(false);
        }

        /**
         * Wizard type 3 ends right after the template with FinalMessage(11, true). Otherwise the
         * chosen template is scanned for images per page, and that array drives the picture
         * limits, the month overlays and the caption rows on later screens.
         */
        @Override
        public WizardPanel next() {
            if (getWizardType() == 3) {
                return new FinalMessage(11, true);
            }
            int[] imagesOnPageCounters = CalTemplate.countImagesInTemplate(new File(wizardInfo.getTemplateFileName()));
            wizardInfo.setImagesOnPageCounters(imagesOnPageCounters);
            return new Customize();
        }

        /**
         * Empty, because the selection listener already stored the template on every change.
         */
        @Override
        public void aboutToClose() {

        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            super.propertyChange(evt);
        }
    }

    /**
     * Third screen: chooses the start year and month, which holiday sets appear, and whether mini
     * month thumbnails are shown. All of these are written to wizardInfo in aboutToClose.
     */
    final class Customize extends CalendarWizard.CalendarWizardPanel {

        JComboBox year_choice = JFactory.newJComboBox();
        JComboBox month_choice = JFactory.newJComboBox();
        JRadioButton doShow = JFactory.newJRadioButton(Messages.getString("CalendarWizard.DISPALY"));
        JRadioButton doNotShow = JFactory.newJRadioButton(Messages.getString("CalendarWizard.DONOT_DISPALY"));
        /**
         * Holiday checkboxes are added by getHolidayPanel and read by updateHolidays. Their text
         * is the display name, which is converted back on save.
         */
        final Vector<JCheckBox> fLocalCheckBox = new Vector<JCheckBox>(32, 8);
        protected float headerSize = 17f;

        public Customize() {
            super();
            setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
            index = 5;
            _step = screenSteps.get(CUSTOMIZE_PANEL);
        }

        /**
         * Uses the stored year when it is 0 or more. Otherwise it uses the current year, plus one
         * from July onward, because getMonth() is 0-based and values below 6 are January to June.
         * Example: in March of year Y it gives Y, and in September it gives Y + 1.
         */
        private int getDefaultYear() {
            return wizardInfo.getYear() < 0 ? new Date().getYear() + 1900 + ((new Date().getMonth() < 6) ? 0 : 1)
                    : wizardInfo.getYear();
        }

        /**
         * Groups the two radio buttons so that exactly one is selected, and starts them from
         * wizardInfo's mini-month flag. Only doShow is read back in aboutToClose.
         */
        public JComponent getMonthThumbPanel() {
            ButtonGroup choices = new ButtonGroup();

            doShow.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
            doNotShow.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
            choices.add(doShow);
            choices.add(doNotShow);
            doShow.setSelected(wizardInfo.getShowMiniMonth());
            doShow.setOpaque(false);
            doNotShow.setSelected(!wizardInfo.getShowMiniMonth());
            doNotShow.setOpaque(false);

            JPanel topBox = new JPanel();

            topBox.setLayout(new BorderLayout());
            final JTextArea label = JFactory.newStaticJTextArea(Messages.getString("CalendarWizard.DISPLAY_THUMBNAIL_QUESTION"));
            label.setOpaque(false);
            label.setForeground(KodakUISettings._calMonthThumbFg);
            label.setFont(label.getFont().deriveFont(headerSize));

            label.setColumns(30);
            label.setLineWrap(true);
            label.setWrapStyleWord(true);
            topBox.add(label, BorderLayout.PAGE_START);

            JPanel choicePanel = JFactory.newJPanel();
            choicePanel.setLayout(new GridLayout2(0, 2, 5, 0));
            choicePanel.add(doShow);
            choicePanel.add(doNotShow);
            choicePanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
            choicePanel.setOpaque(false);
            topBox.add(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(choicePanel)), BorderLayout.CENTER);
            topBox.setOpaque(false);
            return topBox;
        }

        /**
         * Lists the holiday sets for the chosen year and month as checkboxes. It reads year_choice
         * and month_choice, so getYearPanel must fill them first, as getPanel does. A checkbox is
         * pre-ticked when the stored visible list contains either its display name or its saved
         * name.
         */
        public JComponent getHolidayPanel() {
            int year = new Integer(year_choice.getSelectedItem().toString()).intValue();
            int month = new Integer((month_choice.getSelectedIndex() + 1)).intValue();

            Vector visibaleLocals = wizardInfo.getVisibaleLocals();
            CalendarMgr tempCalendar;

            // month is the selected index plus one, so it is 0 only when the month box has no
            // selection (index -1). In that case the year-only constructor is used.
            if (month == 0) {
                tempCalendar = new CalendarMgr(year, Wizard.GetYearFileName(year), visibaleLocals, null);
            } else {
                // A starting month also passes the following year's file name to the calendar
                // manager.
                tempCalendar = new CalendarMgr(year, month, Wizard.GetYearFileName(year), Wizard.GetYearFileName(year + 1),
                        visibaleLocals, null);
            }
            Vector localList = tempCalendar.GetLoacalList();
            JPanel topBox = new JPanel();
            topBox.setLayout(new BorderLayout());
            topBox.setOpaque(false);

            final JTextArea instruction = JFactory.newStaticJTextArea(Messages.getString("WIZARD_HOLIDAY_INPUT_TEXT"));
            instruction.setWrapStyleWord(true);
            instruction.setLineWrap(true);

            instruction.setForeground(KodakUISettings._calMonthThumbFg);
            instruction.setFont(instruction.getFont().deriveFont(headerSize));
            topBox.add(instruction, BorderLayout.PAGE_START);
            JPanel panel = JFactory.newJPanel();

            panel.setOpaque(false);

            panel.setLayout(new GridLayout2(0, 4, 0, 0));

            JScrollPane scrol = JFactory.newJScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrol.setOpaque(false);
            topBox.add(scrol, BorderLayout.CENTER);
            Map supportedHolidays = PrivateLabelManager.getSupportedHolidays();
            int s = localList.size();

            for (int i = 0; i < s; i++) {
                String localName = (String) localList.get(i);
                // A null supported-holidays map shows every set; otherwise only sets whose name is
                // among the map's values are shown.
                if ((supportedHolidays == null) || supportedHolidays.containsValue(localName)) {
                    final String localizedName = Wizard.savedNameToDispalyName(localName);
                    final JCheckBox cb = JFactory.newJCheckBox(localizedName);
                    cb.setForeground(((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
                    cb.setAlignmentX(0f);
                    cb.setOpaque(false);
                    panel.add(cb);
                    cb.setSelected(visibaleLocals.contains(localizedName) || visibaleLocals.contains(localName));
                    fLocalCheckBox.add(cb);
                }
            }
            theCalendarWizard.debugPanels(topBox);
            return topBox;
        }

        /**
         * Builds the start selectors. The months come from BuildMontjMenu, starting at the stored
         * month or 0. The years run from 2006 to 2049, and the selection is set to year - 2006.
         * The default year must fall within that range, because setSelectedIndex throws
         * IllegalArgumentException for an index outside the list.
         */
        public JPanel getYearPanel() {
            JPanel yearPanel = JFactory.newJPanel();
            yearPanel.setLayout(new BorderLayout());

            JLabel label = JFactory.newJLabel(Messages.getString("WIZARD_START_CALENDAR_AT"));

            label.setForeground(KodakUISettings._calMonthThumbFg);
            label.setFont(label.getFont().deriveFont(headerSize));

            yearPanel.add(label, BorderLayout.NORTH);

            label.setBorder(new EmptyBorder(0, 20, 0, 0));
            // Default constraints centre each combo box inside its grid-bag wrapper at its 200x50
            // preferred size.
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(0, 0, 0, 0);

            BaseDialog.BuildMontjMenu(this.month_choice, wizardInfo.getStartingMonth() < 0 ? 0 : wizardInfo.getStartingMonth());
            month_choice.setUI(new KodakGrayComboBoxUI());
            month_choice.setRenderer(KodakGrayComboBoxUI.getListCellRenderer());
            month_choice.setMinimumSize(new Dimension(1, 1));
            month_choice.setPreferredSize(new Dimension(200, 50));

            JXPanel tmpm = new JXPanel(new GridBagLayout());
            tmpm.setOpaque(false);
            tmpm.add(month_choice, c);

            int thisYear = getDefaultYear();
            for (int i = 2006; i < 2050; ++i) {
                this.year_choice.addItem("" + i);
            }
            year_choice.setSelectedIndex(thisYear - 2006);
            year_choice.setUI(new KodakGrayComboBoxUI());
            year_choice.setRenderer(KodakGrayComboBoxUI.getListCellRenderer());
            year_choice.setMinimumSize(new Dimension(1, 1));
            year_choice.setPreferredSize(new Dimension(200, 50));

            JXPanel tmpy = new JXPanel(new GridBagLayout());
            tmpy.setOpaque(false);
            tmpy.add(year_choice, c);

            JPanel bottom = new JPanel();
            bottom.setOpaque(false);
            bottom.setLayout(new BoxLayout(bottom, BoxLayout.PAGE_AXIS));
            bottom.add(tmpm);
            bottom.add(tmpy);
            bottom.setPreferredSize(new Dimension(250, 150));
            yearPanel.add(bottom, BorderLayout.CENTER);
            return yearPanel;
        }

        @Override
        public JComponent getPanel() {

            // Skip is offered on this screen only for wizard type 11.
            theCalendarWizard.setShowSkipButton(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setVisible(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setEnabled(getWizardType() == 11);
            // GridLayout ignores the BorderLayout constraints given below, so the order of the add
            // calls decides the columns: year on the left, holidays in the middle, mini month on
            // the right. getYearPanel must also run before getHolidayPanel.
            JXPanel customizePanel = new JXPanel(new GridLayout(0, 3, 10, 0));

            customizePanel.setBackground(KodakUISettings._wizardNotCurrentStepBottom);
            customizePanel.setPreferredSize(new Dimension(wSize.width - 50, 400));
            customizePanel.setBorder(new EmptyBorder(30, 0, 0, 0));
            customizePanel.add(getYearPanel(), BorderLayout.WEST);
            customizePanel.add(getHolidayPanel(), BorderLayout.CENTER);
            customizePanel.add(getMonthThumbPanel(), BorderLayout.EAST);

            JPanel result = configurePanel(customizePanel);

            return result;
        }

        @Override
        public WizardPanel next() {
            return (new SelectPicturesPanel());
        }

        /**
         * Saves the saved-name form of each ticked holiday set, converting back from the display
         * text shown on the checkbox.
         */
        protected void updateHolidays() {
            Vector visibaleLocales = new Vector(5, 5);
            int s = fLocalCheckBox.size();
            for (int i = 0; i < s; i++) {
                JCheckBox cb = fLocalCheckBox.get(i);
                if (cb.isSelected()) {
                    String locale = Wizard.displayNameToSavedName(cb.getText());
                    visibaleLocales.add(locale);
                }
            }
            wizardInfo.setVisibaleLocals(visibaleLocales);

        }

        /**
         * The year is rebuilt as index + 2006. The month is stored as the 0-based combo index, the
         * same base getYearPanel passes to BuildMontjMenu.
         */
        @Override
        public void aboutToClose() {
            wizardInfo.setYear(year_choice.getSelectedIndex() + 2006);
            wizardInfo.setStartingMonth(month_choice.getSelectedIndex());
            updateHolidays();
            wizardInfo.setShowMiniMonth(doShow.isSelected());
        }
    }

    /**
     * Fourth screen: a multi-file chooser for the calendar's pictures, plus zoom and select-all
     * controls in the bottom bar. Both the minimum and maximum picture counts equal the total
     * images the template holds, and Next stays disabled until the chooser reports a non-empty
     * selection.
     */
    protected final class SelectPicturesPanel extends CalendarWizard.CalendarWizardPanel {

        protected int minPictures = -1;
        protected int maxPictures = -1;
        protected JLabel infoMessage = new JLabel();
        protected JLabel pageEstimation = new JLabel();
        JMultiFilePane _panel = null;
        JMultiFileChooser _chooser = null;
        File[] files = null;
        private ActionListener backListener = null;

        public SelectPicturesPanel() {
            super();
            setHeader(Messages.getString("WIZARD_SELECT_PICS2"));
            _step = screenSteps.get(PICTURE_PANEL);
            // The counters set by SelectCalendarTemplate.next must be present, since they are read
            // without a check.
            int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();

            maxPictures = 0;
            for (int i = 0; i < imagesOnPageCounters.length; i++) {
                maxPictures += imagesOnPageCounters[i];
            }

            // With both limits at the sum, the chooser asks for exactly that many pictures.
            // Example: a cover slot plus one slot per month for 12 months sums to 13.
            minPictures = maxPictures;
            _step.setEducationalNote(Messages.getString("CalendarWizard.SELECT_IMAGES", "" + maxPictures));

        }

        public void init() {
        }

        @Override
        public boolean hasNext() {

            return true;
        }


        @Override
        public JComponent getPanel() {
            theCalendarWizard.setShowSkipButton(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setVisible(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setEnabled(getWizardType() == 11);
            // Next starts disabled. The chooser's newFileSelected events enable it once at least
            // one file is chosen.
            getNextButton().setEnabled(false);
            JPanel panel = JFactory.newJPanel();
            panel.setOpaque(false);

            panel.setLayout(new BorderLayout());

            // showPictureSelector assigns _panel, so it must run before _panel is wrapped in the
            // scroll pane on the next lines.
            showPictureSelector(_panel);

            JScrollPane sp = new JScrollPane(_panel);
            sp.setOpaque(true);
            sp.setBackground(KodakUISettings._hubListNotSelectedBgColor);
            sp.setBorder(null);
            sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            sp.setPreferredSize(new Dimension(wSize.width, wSize.height - 200));
            panel.add(sp, BorderLayout.CENTER);


            return configurePanel(panel);
        }

        /**
         * Creates the chooser and its pane, then moves the pane's zoom slider and select buttons
         * into the bottom bar. The chooser starts in the folder of the first previously chosen
         * picture, or the default directory when there is none, with the earlier selection passed
         * in as files.
         */
        private void showPictureSelector(final JPanel p) {
            int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();
            int maxImages = 0;
            for (int i = 0; i < imagesOnPageCounters.length; i++) {
                maxImages += imagesOnPageCounters[i];
            }

            Frame frame = (KodakCalendarWizard.this.getParent() instanceof Frame) ? (Frame) KodakCalendarWizard.this.getParent() : null;
            File dir = null;


            if ((wizardInfo.getImageFiles() != null) && (wizardInfo.getImageFiles().size() > 0)) {
                dir = wizardInfo.getImageFiles().get(0);
                if (dir != null) {
                    dir = dir.getParentFile();
                }
                int index = 0;
                files = new File[wizardInfo.getImageFiles().size()];
                // The loop header copies each stored file into the array; the body is empty on
                // purpose.
                for (Iterator i = wizardInfo.getImageFiles().iterator(); i.hasNext(); files[index++] = (File) i.next()) {
                }
            }

            // Falls back to the SelectFile title when the WIZARD_SELECT_PICS3 message lookup
            // returns null.
            _chooser = JMultiFileChooser.factoryMethod(frame, Messages.getString("WIZARD_SELECT_PICS3") == null ? Messages.getString("SelectFile")
                    : Messages.getString("WIZARD_SELECT_PICS3"), (dir != null) ? dir : MyJFileChooser.getDefautDirectory(), -1, minPictures, maxPictures, files, false);
            _panel = _chooser.getPane();
            _panel.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equalsIgnoreCase("newFileSelected")) {
                        // The event's new value must be an ArrayList; Next is enabled only when it
                        // holds at least one file.
                        nextButton.setEnabled(((evt.getNewValue() != null) && (((ArrayList) evt.getNewValue()).size() > 0)));
                    }

                }
            });

            int gapSize = 25;
            // The left inset is a quarter of the wizard width minus 180. For example, 1180 gives
            // 115, and widths under 720 give a negative inset.
            bottomMidPanel.setBorder(new EmptyBorder(0, wSize.width / 4 - 180, 0, 50));

            // bottomMidPanel is switched from BorderLayout to a horizontal box to hold strut,
            // minus sign, zoom slider, plus sign, select all and deselect all in that order.
            bottomMidPanel.setLayout(new BoxLayout(bottomMidPanel, BoxLayout.LINE_AXIS));

            bottomMidPanel.add(Box.createHorizontalStrut(gapSize));
            JLabel minus = new JLabel("-");
            minus.setFont(minus.getFont().deriveFont(20.0F));
            minus.setBorder(new EmptyBorder(-13, 0, 0, 0));
            minus.setForeground(KodakUISettings._wizardPicSelectorInOut);
            bottomMidPanel.add(minus);

            bottomMidPanel.add(_panel.getZoomSlider());

            JLabel plus = new JLabel("+");
            plus.setFont(plus.getFont().deriveFont(20.0F));
            plus.setBorder(new EmptyBorder(-10, 0, 0, 0));
            plus.setForeground(KodakUISettings._wizardPicSelectorInOut);
            bottomMidPanel.add(plus);
            bottomMidPanel.add(Box.createHorizontalStrut(gapSize));

            JButton b = _panel.getSelectAllButton();
            ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
            bottomMidPanel.add(b);

            bottomMidPanel.add(Box.createHorizontalStrut(gapSize));

            b = _panel.getDeselectAllButton();

            ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
            bottomMidPanel.add(b);

            // The previous back listener is removed before a new one is added, so revisiting this
            // screen does not stack listeners. The new listener removes itself on the first Back
            // press, puts the skip button back and enables Next for the earlier screen.
            backButton.removeActionListener(backListener);
            backListener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    backButton.removeActionListener(this);
                    bottomMidPanel.removeAll();
                    bottomMidPanel.add(skipButton, BorderLayout.CENTER);
                    getNextButton().setEnabled(true);
                }
            };
            backButton.addActionListener(backListener);

        }

        private String getSelectorMessage() {
            Object[] args = new Object[]{minPictures, maxPictures};
            String msg = Messages.getString("WIZARD_SELECT_PICS_LIMITS");
            return MessageFormat.format(msg, args);
        }

        private String getInfoMessage() {
            int pics = 0;
            if (wizardInfo.getImageFiles() != null) {
                pics = wizardInfo.getImageFiles().size();
            }
            Object[] args = new Object[]{ Integer.valueOf(pics) };
            return MessageFormat.format(Messages.getString("WIZARD_SELECTED_PICS"), args);
        }


        /**
         * Takes the chooser's file list when the pane has a selection, and null otherwise. Either
         * way a Vector is stored, empty when nothing was chosen.
         */
        @Override
        public void aboutToClose() {
            files = _panel.getSelectedFiles().size() > 0 ? _chooser.getFileList() : null;
            Vector v = new Vector();
            if ((files != null) && (files.length != 0)) {
                for (Iterator i = Arrays.asList(files).iterator(); i.hasNext();) {
                    File f = (File) i.next();
                    v.add(f);

                }

            }

            wizardInfo.setImageFiles(v);

        }

        /**
         * The next screen is built first, and its constructor sets the wait cursor. Only then are
         * the back listener and the bottom-bar controls removed and the skip button restored.
         */
        @Override
        public WizardPanel next() {
            WizardPanel screen = null;
            screen = new OrgeizseImages();
            backButton.removeActionListener(backListener);
            bottomMidPanel.removeAll();
            bottomMidPanel.add(skipButton, BorderLayout.CENTER);
            return screen;
        }


        /**
         * Reports this screen's position from screenNumbers, which is 4 with the numbering set in
         * setScreens.
         */
        @Override
        public int getIndex() {
            return screenNumbers.get(PICTURE_PANEL);
        }

    }

    /**
     * Fifth screen: shows the chosen pictures in a reorderable list, each labelled with the page
     * it will land on. It writes the final order back to wizardInfo. The wait cursor set in the
     * constructor is reset at the end of getPanel.
     */
    final class OrgeizseImages extends CalendarWizard.CalendarWizardPanel {

        long t = 0;
        JImageList imageList;

        public OrgeizseImages() {
            super();
            index = 7;
            setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
            KodakCalendarWizard.this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            _step = screenSteps.get(IMAGESONPAGES_PANEL);
        }

        /**
         * Maps a position in the ordered image list to the page it lands on. Index 0 of the
         * counters is the cover, and the later indices are the pages in order. Pages are walked
         * in order from the starting month, and each page's image count is added until the running
         * total passes imageIndex. The result is an empty string when imageIndex lies past the
         * last page.
         */
        private String getImageMonthName(final int imageIndex) {
            String result = "";
            int year = wizardInfo.getYear();
            int month = wizardInfo.getStartingMonth();
            int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();
            if (imageIndex >= imagesOnPageCounters[0]) {
                int counter = imagesOnPageCounters[0];
                for (int i = 1; i < imagesOnPageCounters.length; i++) {
                    // Turns page i into a 1-based month from the starting month. Example: with
                    // month 0, i = 1 gives 1, i = 12 gives 12, and with month 3, i = 11 gives 2
                    // after the modulo.
                    int theMonth = ((i + month) - 1) % 12 + 1;
                    // The counters are read by page position, so a page's image count comes from
                    // its page slot.
                    if (counter + imagesOnPageCounters[i] > imageIndex) {
                        // A month after the starting month keeps year; otherwise the year is year
                        // + 1. Example: with year Y, counters {1,1,1,...}, start 0 and imageIndex
                        // 2, page 1 ends at total 2 and page 2 reaches 3 > 2, so theMonth is 2
                        // with year Y.
                        int theYear = year + ((theMonth > wizardInfo.getStartingMonth()) ? 1 : 2) - 1;
                        result = BaseDialog.getMonthName(theMonth - 1) + " " + theYear;
                        break;
                    }

                    counter += imagesOnPageCounters[i];
                }
            } else {
                result = Messages.getString("CalendarWizard.COVER_PAGE");
            }

            return result;
        }

        JPanel itsPanel = null;

        /**
         * Builds the arranging view. The panel is first fixed to the info holder's size minus
         * 10x20, then given a 550-pixel preferred height near the end. The month overlays are
         * computed once per image index, so they follow list position rather than a particular
         * file.
         */
        @Override
        public JComponent getPanel() {

            theCalendarWizard.setShowSkipButton(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setVisible(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setEnabled(getWizardType() == 11);

            JPanel panel = JFactory.newJPanel();

            panel.setLayout(new BorderLayout(0, 0));
            panel.setSize(getCurrentScreenInfoHolder().getSize());
            panel.setOpaque(false);
            JPanel topBox = JFactory.newJPanel();
            topBox.setLayout(new GridLayout2(0, 1, 0, 0));
            topBox.setOpaque(false);
            JScrollPane scrol = JFactory.newJScrollPane(topBox, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrol.setOpaque(true);
            scrol.setBackground(KodakUISettings._hubListNotSelectedBgColor);

            scrol.setBorder(null);

            Dimension d = getCurrentScreenInfoHolder().getSize();
            d.width -= 10;
            d.height -= 20;

            panel.setSize(d);
            panel.setMaximumSize(d);
            panel.setMinimumSize(d);
            panel.setPreferredSize(d);
            panel.add(scrol);

            JPanel auto = JFactory.newJPanel();
            auto.setLayout(new FlowLayout(FlowLayout.CENTER));
            auto.setOpaque(false);
            topBox.add(SwingTools.wrapInFlowLayout(auto, FlowLayout.CENTER));

            Vector<File> filesList = wizardInfo.getImageFiles();
            String monthNames[] = new String[filesList.size()];
            for (int i = 0; i < filesList.size(); i++) {

                monthNames[i] = getImageMonthName(i);

            }
            ImageListPanel imagePanel = new ImageListPanel(filesList, 2, null);
            imagePanel.setOpaque(false);
            imageList = imagePanel.getList();
            imageList.setCellNameOverlay(monthNames);

            imageList.setOpaque(false);

            topBox.add(imagePanel);
            JPanel p = new JPanel();
            p.setLayout(new FlowLayout(FlowLayout.CENTER));
            p.setOpaque(false);
            bottomMidPanel.add(p);
            bottomMidPanel.setLayout(new BoxLayout(bottomMidPanel, BoxLayout.LINE_AXIS));

            JLabel minus = new JLabel("-");
            minus.setFont(minus.getFont().deriveFont(20.0F));
            minus.setBorder(new EmptyBorder(-13, 0, 0, 0));
            minus.setForeground(KodakUISettings._wizardPicSelectorInOut);

            p.add(minus);
            // The slider starts at size 1.0. Each change sets the shared screen size on
            // ImagePanel's class and resizes every list cell to that size plus 16 wide and 24
            // high. Example: 120x90 gives 136x114 cells.
            JSizeSlider zoomSlider = new JSizeSlider();

            zoomSlider.setFocusable(false);
            zoomSlider.setCurentSize(1.0);
            zoomSlider.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    double newSize = ((JSizeSlider) e.getSource()).getCurentSize();
                    ImagePanel.setScreenSize(newSize);
                    Dimension d = ImagePanel.getScreenSize();
                    imageList.setFixedCellHeight(d.height + 24);
                    imageList.setFixedCellWidth(d.width + 16);
                    imageList.invalidate();
                    imageList.repaint();
                }

            });
            BridevikUtils.getUISettings().fixSliderSize(zoomSlider);
            p.add(zoomSlider);

            JLabel plus = new JLabel("+");
            plus.setFont(minus.getFont().deriveFont(20.0F));
            plus.setBorder(new EmptyBorder(-10, 0, 0, 0));
            plus.setForeground(KodakUISettings._wizardPicSelectorInOut);
            p.add(plus);

            debugPanels(panel);
            panel.setPreferredSize(new Dimension(wSize.width, 550));
            itsPanel = panel;
            KodakCalendarWizard.this.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return configurePanel(panel);
        }

        /**
         * The template's caption flag is passed to AddCaption. Value 2 shows a caption row for
         * every page, and any other value shows only the cover row.
         */
        @Override
        public WizardPanel next() {
            int hasCaptions = CalTemplate.hasCaptions(new File(wizardInfo.getTemplateFileName()));
            return new KodakCalendarWizard.AddCaption(hasCaptions);
        }

        /**
         * Stores the pictures in the list's current order, which is what AddCaption slices into
         * pages. It also restores the skip button in the bottom bar.
         */
        @Override
        public void aboutToClose() {

            wizardInfo.setImageFiles(imageList.getList());
            bottomMidPanel.removeAll();
            bottomMidPanel.add(skipButton, BorderLayout.CENTER);
        }

    }

    /**
     * Sixth screen: shows 13 rows, a cover plus 12 months, each with the page's stacked pictures
     * and a caption field. All 13 fields are kept in captionVector, shown or not, so aboutToClose
     * writes captions 0 to 12.
     */
    final class AddCaption extends CalendarWizard.CalendarWizardPanel {

        private final Vector captionVector = new Vector(13);
        int captiontype;

        public AddCaption(int type) {
            super();
            captiontype = type;
            index = 8;
            setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
            _step = screenSteps.get(CAPTION_PANEL);

        }

        JPanel itsPanel = null;

        @Override
        public JComponent getPanel() {
            theCalendarWizard.setShowSkipButton(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setVisible(getWizardType() == 11);
            theCalendarWizard.getSkipButton().setEnabled(getWizardType() == 11);
            // Cleared on each build, so returning to this screen does not append a second set of
            // fields and the indices stay aligned.
            captionVector.removeAllElements();
            JPanel panel = JFactory.newJPanel();
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout(2, 2));
            panel.setSize(getCurrentScreenInfoHolder().getSize());

            JPanel topBox = JFactory.newJPanel();
            topBox.setLayout(new GridLayout2(0, 1, 5, 5));
            topBox.setOpaque(false);
            JScrollPane scrol = JFactory.newJScrollPane(topBox, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrol.setOpaque(false);
            scrol.setBorder(null);


            panel.add(scrol);
            Dimension d = getCurrentScreenInfoHolder().getSize();
            d.width -= 10;
            d.height -= 20;


            panel.setSize(d);
            panel.setMaximumSize(d);
            panel.setMinimumSize(d);
            panel.setPreferredSize(d);
            JPanel imagePanel = JFactory.newJPanel();
            imagePanel.setOpaque(false);
            imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.PAGE_AXIS));
            topBox.add(imagePanel);
            List<File> images = wizardInfo.getImageFiles();
            int[] imagesOnPageCounters = wizardInfo.getImagesOnPageCounters();
            wizardInfo.getYear();
            int month = wizardInfo.getStartingMonth();
            String name = "";
            int counter = 0;
            int i = -1;
            // i = -1 is the cover and 0 to 11 are months, read from counters at i + 1. The
            // counters array therefore needs at least 13 entries.
            for (i = -1; i < 12; i++) {
                ImagePanel imageView = new ImagePanel();
                imageView.setOpaque(false);
                if (i < 0) {
                    name = Messages.getString("CalendarWizard.COVER_PAGE");
                } else {
                    name = BaseDialog.getMonthName((i + month));
                }
                // The top view shows the page's first picture, or nothing once the pictures run
                // out.
                File useImage = (counter < images.size()) ? images.get(counter) : null;
                imageView.updateComponent(useImage, 0, false, false, name);
                ArrayList<File> stackFileList = new ArrayList<File>(imagesOnPageCounters[i + 1]);
                // Each page takes the next counters[i + 1] pictures, and counter advances by the
                // full count even when pictures run short. Example: cover 1 and first month 2 with
                // 5 pictures gives picture 0 to the cover and pictures 1 and 2 to the first month.
                for (int j = 0; (j < imagesOnPageCounters[i + 1]) && (counter + j < images.size()); j++) {
                    stackFileList.add(images.get(counter + j));
                }
                counter += imagesOnPageCounters[i + 1];
                JSlidePanel slide = new JSlidePanel(imageView, false);
                slide.setOpaque(false);
                JPanel captionPanel = JFactory.newJPanel();
                captionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                JComponent c = SwingTools.wrapWithInset(JStackedSlidePanel.createSlideStack(slide, imagesOnPageCounters[i
                        + 1], stackFileList, imageView), 3);
                captionPanel.add(c);
                // Caption index i + 1 makes the cover 0 and the months 1 to 12, the same order
                // aboutToClose uses when writing them back.
                String caption = wizardInfo.getCaption(i + 1);

                JLabel captionLabel = JFactory.newJLabel(Messages.getString("CalendarWizard.CAPTIONS"));
                captionLabel.setForeground(KodakUISettings._calMonthThumbFg);
                captionPanel.add(SwingTools.wrapAtNaturalSize(captionLabel));


                JTextField textField = JFactory.newJTextField(caption, 28);
                JComponent cm = SwingTools.wrapAtNaturalSize(textField);
                cm.setOpaque(false);
                captionPanel.add(cm);
                captionPanel.setAlignmentX(0f);
                boolean vis = (captiontype == 2) || (i == -1);
                // Rows are shown only for caption type 2 or the cover, but every field is still
                // added to captionVector below.
                if ((captiontype == 2) || (i == -1)) {
                    imagePanel.add(captionPanel);
                }
                captionVector.add(textField);
            }

            panel.setPreferredSize(new Dimension(wSize.width, 550));
            debugPanels(panel);
            itsPanel = panel;
            return configurePanel(panel);
        }

        /**
         * Refits the panel to the info holder minus 10x10 and forces a fresh layout and repaint.
         */
        @Override
        public void wizrdResized() {
            if (itsPanel != null) {
                Dimension d = getCurrentScreenInfoHolder().getSize();
                d.width -= 10;
                d.height -= 10;
                itsPanel.setSize(d);
                itsPanel.setMaximumSize(d);
                itsPanel.setMinimumSize(d);
                itsPanel.setPreferredSize(d);
                itsPanel.invalidate();
                itsPanel.validate();
                itsPanel.revalidate();
                itsPanel.repaint();
            }
        }

        @Override
        public WizardPanel next() {
            return new AddUserEvents();
        }

        /**
         * Field i becomes caption i, covering hidden rows too. Their fields hold whatever
         * getCaption returned when the screen was built.
         */
        @Override
        public void aboutToClose() {
            int s = captionVector.size();
            for (int i = 0; i < s; i++) {
                wizardInfo.setCaption(i, ((JTextField) captionVector.get(i)).getText());
            }
        }
    }

    /**
     * Last screen: an editable table of up to 250 dated notes kept in two parallel string arrays.
     * The constructor formats the stored events into them, and aboutToClose parses rows that have
     * both a date and a description back into events. The constructor's default date style and the
     * MEDIUM style used elsewhere are the same in DateFormat, so dates round-trip.
     */
    final class AddUserEvents extends CalendarWizard.CalendarWizardPanel {

        /**
         * Fixed row count for both arrays and the table; stored events beyond 250 are not loaded.
         */
        final int kMaxEvents = 250;
        /**
         * The third, unnamed column holds the delete control.
         */
        String[] columnNames = new String[]{
            Messages.getString("CalendarWizard.DATE"),
            Messages.getString("CalendarWizard.DESCRIPTION"),""
        };

        private final String[] dates = new String[kMaxEvents];
        private final String[] descs = new String[kMaxEvents];
        ImageIcon deleteIcong;

        public AddUserEvents() {
            super();
            index = 10;
            setHeader(Messages.getString("CalendarWizard.CAL_WIZARD"));
            _step = screenSteps.get(PERSONALIZE_PANEL);

            try {

                // Loads the delete icon at size 16. A failure is logged, deleteIcong stays null
                // and the delete cells show no icon.
                deleteIcong = new ImageIcon(Imaging.getBufferedImage(
                        new File(BridevikUtils.getResourceDir(), "deleteMO.png"), 16));

            } catch (Exception e) {
                Debug.debug(e);
            }

            Vector events = wizardInfo.getCalendarEevents();
            DateFormat formater = DateFormat.getDateInstance();
            formater.setLenient(true);

            for (int i = 0; i < kMaxEvents; i++) {
                if (i < events.size()) {
                    CalendarEvent ev = (CalendarEvent) events.get(i);
                    descs[i] = ev.GetDescription();
                    // Events hold a 1-based month, so it is lowered by one for Date. Example: day
                    // 15 of month 3 becomes new Date(year - 1900, 2, 15).
                    dates[i] = formater.format(new Date(ev.GetYaer() - 1900, ev.GetMonth() - 1, ev.GetDay()));
                } else {
                    dates[i] = "";
                    descs[i] = "";
                }
            }

        }

        /**
         * Date column editor: a button that shows the cell's date and opens a popup calendar.
         * Choosing a date updates the button and ends editing, and getCellEditorValue returns the
         * MEDIUM-formatted text that aboutToClose later parses.
         */
        public class DateEditor extends AbstractCellEditor implements TableCellEditor {

            /**
             * The starting month is stored 0-based, so it goes straight into Date's month to give
             * the first day of the starting month.
             */
            Date currentDate = new Date(wizardInfo.getYear() - 1900, wizardInfo.getStartingMonth(), 1);
            JButton button;
            JPopupCalendar popupCalendar;

            public DateEditor() {
                button = JFactory.newJButton(DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate),
                        new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                Locale locale = ApplicationEnvironment.getLocale();
                                String latin_1 = "en de fr it pt ru nl tr lt is el hr fi se";
                                // The locale is kept only when its language code appears within
                                // this list; any other language uses English. Example: de is kept
                                // and ja becomes English.
                                if (latin_1.indexOf(locale.getLanguage()) < 0) {
                                    locale = Locale.ENGLISH;
                                }
                                popupCalendar = new JPopupCalendar(locale);
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(currentDate);
                                popupCalendar.setDate(cal);

                                popupCalendar.addPopupMenuListener(new PopupMenuListener() {

                                    @Override
                                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                        // The date is applied whenever the popup hides with a date
                                        // set; cancelling runs no code of its own.
                                        if (popupCalendar.getDate() != null) {
                                            currentDate = popupCalendar.getDate().getTime();
                                            button.setText(DateFormat.getDateInstance(
                                                    DateFormat.MEDIUM).format(currentDate));
                                            stopCellEditing();
                                        }

                                    }

                                    @Override
                                    public void popupMenuCanceled(PopupMenuEvent e) {


                                    }

                                    @Override
                                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

                                    }

                                });

                                popupCalendar.show(button, 0, button.getHeight());
                            }
                        });
                button.setBorderPainted(false);

            }

            /**
             * An empty or unparseable cell falls back to the first day of the starting month, so
             * the editor always has a date to show.
             */
            @Override
            public Component getTableCellEditorComponent(JTable table,
                    Object value, boolean isSelected, int row, int column) {
                try {
                    currentDate = DateFormat.getDateInstance(DateFormat.MEDIUM).parse((String) value);
                } catch (Exception e) {
                    currentDate = new Date(wizardInfo.getYear() - 1900, wizardInfo.getStartingMonth(), 1);
                }
                button.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate));
                return button;
            }

            public Object getCellEditorValue() {
                return DateFormat.getDateInstance(DateFormat.MEDIUM).format(currentDate);
            }
        }

        /**
         * Delete column editor: rows holding a date or a description get an icon button that calls
         * deleteEvent for that row, and empty rows get a blank label.
         */
        public class DeleteButton extends AbstractCellEditor implements TableCellEditor {

            public Component getTableCellEditorComponent(JTable table,
                    Object value, boolean isSelected, int row, int column) {
                if (((dates[row] != null) && (dates[row].length() > 0))
                        || ((descs[row] != null) && (descs[row].length() > 0))) {
                    final int frow = row;
                    JButton button = JFactory.newJButton("", deleteIcong, new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            deleteEvent(frow);

                        }

                    });
                    button.setBorderPainted(false);
                    return button;
                }
                return new JLabel("");
            }

            public Object getCellEditorValue() {
                return "";
            }
        }

        /**
         * Removes a row by shifting later rows up and clearing the last one. Any open edit is
         * stopped first, so its value is stored before the rows move. Example: deleting row 1 of
         * a, b, c turns them into a, c, and an empty row.
         */
        public void deleteEvent(int index) {
            if ((table != null) && (table.getCellEditor() != null)) {
                table.getCellEditor().stopCellEditing();
            }
            for (int i = index; i < (dates.length - 1); i++) {
                dates[i] = dates[i + 1];
                descs[i] = descs[i + 1];
            }
            dates[dates.length - 1] = "";
            descs[descs.length - 1] = "";
            if (table != null) {
                ((AbstractTableModel) table.getModel()).fireTableDataChanged();
            }
        }

        JButton deleteIcon = null;
        JTable table = null;

        @Override
        public JComponent getPanel() {
            final JPanel panel = JFactory.newJPanel();
            panel.setLayout(new BorderLayout(2, 2));
            panel.setSize(getCurrentScreenInfoHolder().getSize());

            panel.add(JFactory.newJLabel(Messages.getString("CalendarWizard.EVENTS_TEXT")), BorderLayout.NORTH);

            // The model always reports 250 rows and every cell as editable. setValueAt writes only
            // columns 0 and 1, and fires an update for any column.
            table = new JTable(new AbstractTableModel() {

                public String getColumnName(int col) {
                    return columnNames[col].toString();
                }

                public int getRowCount() {
                    return kMaxEvents;
                }

                public int getColumnCount() {
                    return columnNames.length;
                }

                public Object getValueAt(int row, int col) {

                    Object result;
                    if (col == 0) {
                        result = dates[row];
                    } else if (col == 1) {
                        result = descs[row];
                    } else {
                        result = deleteIcon;
                    }
                    return result;
                }

                public boolean isCellEditable(int row, int col) {
                    return true;
                }

                public void setValueAt(Object value, int row, int col) {
                    if (col == 0) {
                        dates[row] = (String) value;
                    } else if (col == 1) {
                        descs[row] = (String) value;

                    }
                    fireTableCellUpdated(row, col);
                }
            });
            table.setRowHeight(24);
            table.getColumnModel().getColumn(2).setPreferredWidth(0);

            table.getColumnModel().getColumn(0).setCellEditor(new DateEditor());
            DefaultCellEditor textEditor = new DefaultCellEditor(JFactory.newJTextField());

            // Description edits start on a single click rather than the default double click.
            textEditor.setClickCountToStart(1);
            table.getColumnModel().getColumn(1).setCellEditor(textEditor);
            table.getColumnModel().getColumn(2).setCellEditor(new DeleteButton());
            // The renderer mirrors DeleteButton, showing the icon only on rows that hold a date or
            // a description.
            table.getColumnModel().getColumn(2).setCellRenderer(new TableCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        int row, int column) {

                    if (((dates[row] != null) && (dates[row].length() > 0))
                            || ((descs[row] != null) && (descs[row].length() > 0))) {
                        return new JLabel(deleteIcong);
                    }
                    return new JLabel("");
                }

            });
            JScrollPane scrollPane = new JScrollPane(table);
            panel.add(scrollPane, BorderLayout.CENTER);

            // The visible area is infoHolderSize's height minus 100, while the table asks for 24 x
            // 250 = 6000 pixels, so the scroll pane scrolls through every row.
            table.setPreferredScrollableViewportSize(new Dimension(wSize.width, infoHolderSize.height - 100));
            table.setPreferredSize(new Dimension(wSize.width, table.getRowHeight() * kMaxEvents));
            panel.setPreferredSize(new Dimension(wSize.width, infoHolderSize.height - 100));
            scrollPane.setPreferredSize(new Dimension(wSize.width, infoHolderSize.height - 100));

            return configurePanel(panel);
        }

        /**
         * Refits the visible table area to the info holder minus 30 in width and 70 in height.
         */
        @Override
        public void wizrdResized() {
            if (table != null) {
                Dimension d = getCurrentScreenInfoHolder().getSize();
                d.width -= 30;
                d.height -= 70;
                table.setPreferredScrollableViewportSize(d);
            }
        }

        /**
         * As the last screen it reports no next screen, which makes updateButtons show Done, and
         * it asks for the dialog to close with status 11.
         */
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public WizardPanel next() {
            return null;
        }

        @Override
        public int getClosingStatus() {
            return 11;
        }

        @Override
        public boolean willDialogClose() {
            return true;
        }

        /**
         * Commits any open edit, then keeps only rows where both the date and the description are
         * non-empty and the date parses in MEDIUM style. Rows that fail are skipped silently. Date
         * fields convert back by adding 1900 to the year and 1 to the month, and events keep table
         * row order.
         */
        @Override
        public void aboutToClose() {
            if ((table != null) && (table.getCellEditor() != null)) {
                table.getCellEditor().stopCellEditing();
            }
            Vector events = new Vector(20, 20);
            for (int i = 0; i < dates.length; i++) {
                try {
                    if ((dates[i].length() > 0) && (descs[i].length() > 0)) {
                        Date d = DateFormat.getDateInstance(DateFormat.MEDIUM).parse(dates[i]);
                        if (d != null) {
                            events.add(new CalendarEvent(d.getYear() + 1900, d.getMonth() + 1, d.getDate(), descs[i]));
                        }
                    }
                } catch (Exception e) {
                }
            }
            wizardInfo.setCalendarEevents(events);
        }
    }
}
