/*
 * Runs a photo book wizard whose screens go product family (only when families are defined),
 * product, template, pictures, page count and summary. setScreens stores one panel per key in the
 * inherited screens map and a 1-based position in screenNumbers. Each panel's next() looks up the
 * following panel by key, calls its init and returns it. Choices travel through the shared wizard
 * object: the product panel stores the book product, the template panel reads it to list templates
 * and stores the chosen template, and the page panel reads the product's limits and stores the
 * page count.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.ui.TemplateSelector;
import com.bridevik.photobook.ui.ThemeSelector;
import com.bridevik.ui.FilterableDisplay;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class TemplateBookWizardView extends EasyBookWizardView {

    /** The TEMPLATE_PANEL id. */
    protected static final String TEMPLATE_PANEL = "template";

    /**
     * Constructor.
     * 
     * @param parent
     *            the parent window component
     * @param wizard
     *            the wizard
     */
    public TemplateBookWizardView(Component parent, EasyBookWizard wizard) {
        super(parent, wizard, false);
    }

    protected boolean isLocalContentAvailable() {
        return true;
    }

    /**
     * Sets up the screens for this modal dialog.
     * 
     * @override
     */
    protected void setScreens() {
        // Positions are pre-incremented from 0, so they are 1-based and shift with the optional
        // first screen. With families defined, product is 2, template 3 and summary 6; without
        // them, product is 1 and summary 5.
        int start = 0;
        if (familiesDefined) {
            screens.put("families", new SelectProductFamilyPanel());
            screenNumbers.put("families", ++start);
        }
        screens.put("product", new SelectBookProductPanel());
        screenNumbers.put("product", ++start);
        screens.put(TEMPLATE_PANEL, new SelectBookTemplatePanel());
        screenNumbers.put(TEMPLATE_PANEL, ++start);
        screens.put("picture", new SelectPicturesPanel());
        screenNumbers.put("picture", ++start);
        screens.put("numberofpages", new SelectNumberOfPagesPanel());
        screenNumbers.put("numberofpages", ++start);
        screens.put("summary", new SummaryPanel());
        screenNumbers.put("summary", ++start);
    }

    /**
     * A panel for choosing the book theme to follow during layout of the photo
     * book.
     */
    protected class SelectBookTemplatePanel extends BookWizardPanel
            implements PropertyChangeListener {

        /** The panel with Themes. */
        protected ThemeSelector panel = null;

        /** A vector of all available themes. */
        protected Vector<BookTemplateSummary> templates = null;

        /**
         * Created once per panel in the constructor and reused by every getTemplates call.
         */
        BookTemplateDAO dao;

        /**
         * Constructor.
         */
        public SelectBookTemplatePanel() {
            super();
            dao = new BookTemplateDAO();
            // The header text comes from getTemplatesTitle, so a subclass can change it by
            // overriding that method.
            setHeader(getTemplatesTitle());
            dialog.setTitle(getWizardName());
        }

        /* @override */
        public void init() {
            // A new selector is built on every init. Returning to this screen from the product
            // screen therefore lists the templates for the newly chosen product and drops the
            // earlier selection.
            panel = new TemplateSelector();

            templates = getTemplates();

            // Selection changes in the selector reach propertyChange, which enables or disables
            // the Next button.
            panel.addPropertyChangeListener("selection", this);

            panel.setListData(templates);// vector templates

            panel.setup();
            panel.setOpaque(false);
            // Sets Next from the state after setup rather than waiting for an event, so Next
            // starts disabled when nothing is preselected.
            getNextButton().setEnabled(panel.getSelection() != null);
        }

        protected Vector<BookTemplateSummary> getTemplates() {
            Vector<BookTemplateSummary> result = null;

            // The size is set on the DAO before retrieveTOC is called, so that call sees it.
            dao.setThumbnailSize(new Dimension(435, 345));

            // Depends on the wizard already holding the book product, which
            // SelectBookProductPanel.next stores before calling init here.
            result = dao.retrieveTOC(wizard.getBookProduct());

            return result;
        }

        /* @override */
        public JComponent getPanel() {
            return panel;
        }

        /* @override */
        public boolean hasNext() {
            // Always true; whether Next can actually be pressed is governed by the button state
            // set in init and propertyChange.
            return true;
        }

        /* @override */
        public WizardPanel next() {
            // The selection is cast to BookTemplateSummary and becomes the book formatting source.
            // Next stays disabled while nothing is selected, so this runs after a template has
            // been chosen.
            BookTemplateSummary summary = (BookTemplateSummary) panel.getSelection();
            wizard.setBookFormattingSource(summary);
            BookWizardPanel screen = screens.get("picture");
            screen.init();
            return screen;
        }

        /* @override */
        public void aboutTogoBack() {
            // Shows the skip button when the wizard offers an empty book;
            // SelectBookProductPanel.next hides it again when the user moves forward.
            if (wizard.isEmptyBookOptionAvailable())
                setShowSkipButton(true);
        }

        /* @override */
        public int getIndex() {
            // Returns 3 when families are defined and 2 otherwise, following setScreens.
            return screenNumbers.get(TEMPLATE_PANEL).intValue();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // The "selection" event's new value must be a Boolean telling whether something is
            // selected; another type would throw ClassCastException here.
            getNextButton().setEnabled(((Boolean) evt.getNewValue()).booleanValue());
        }
    }

    /**
     * A panel for selecting the product type for an ebook.
     */
    protected class SelectBookProductPanel extends EasyBookWizardView.SelectBookProductPanel
            implements FilterableDisplay, PropertyChangeListener {

        /**
         * Constructor.
         */
        public SelectBookProductPanel() {
            super();
        }

        /**
         * Get the next screen.
         * 
         * @return the template selection screen.
         * @override
         */
        public WizardPanel next() {
            // Clears the empty-book flag and stores the product before calling init on the
            // template screen, because that init lists templates for wizard.getBookProduct().
            BookWizardPanel screen = screens.get(TEMPLATE_PANEL);
            wizard.setMakeEmptyBook(false);
            BookProduct product = selector.getSelection();
            wizard.setBookProduct(product);
            screen.init();
            // Hides the skip button that SelectBookTemplatePanel.aboutTogoBack may have shown.
            setShowSkipButton(false);
            dialog.setTitle(getWizardName());
            return screen;
        }
    }

    /**
     * A panel for selecting the pictures to use in an ebook.
     */
    protected class SelectPicturesPanel extends EasyBookWizardView.SelectPicturesPanel {

        /** Constructor. */
        public SelectPicturesPanel() {
            super();
        }

        /**
         * @override
         */
        protected BuildableBook getBuildableBook(BookType bookType,
                                                 BookFormattingSource bookTemplate) {
            return BuildableBook.getBook(bookType, bookTemplate);
        }

        /**
         * @override
         */
        public JComponent getPanel() {
            JComponent result = super.getPanel();

            // Each time the panel is built, Next is enabled and the wizard's picture list is
            // replaced with an empty Vector. Earlier picks are discarded, and the user can move on
            // without choosing pictures.
            getNextButton().setEnabled(true);
            wizard.setPictures(new Vector<>());
            return result;
        }

        /**
         * Get the estimated no of pages for this book.
         * 
         * @param numOfPics the no of pictures chosen.
         * @return the estimated no of pages.
         */
        protected int getPageEstimation(int numOfPics) {

            // The estimate is the product's page count rather than something derived from
            // numOfPics; it is also stored in estimatedPages.
            estimatedPages = wizard.getBookProduct().getNumOfPages();

            return estimatedPages;
        }

        /**
         * Get the next screen.
         * 
         * @return the number of pages screen.
         * @override
         */
        public WizardPanel next() {
            // The page count screen's init does nothing; its spinner is built later, in getPanel.
            BookWizardPanel screen = screens.get("numberofpages");
            screen.init();
            return screen;
        }
    }

    /**
     * A dialog for getting the number of pages from the user to build the book.
     */
    protected class SelectNumberOfPagesPanel extends BookWizardPanel {

        /**
         * Holds the spinner from the latest getPanel call. next reads it, so getPanel must run
         * before next.
         */
        JSpinner numPageSelector;

        /**
         * Constructor.
         */
        public SelectNumberOfPagesPanel() {
            super();
            setHeader(Messages.getString("WIZARD_PAGE_HEADER"));
        }

        /**
         * @override
         */
        public void init() {
        }

        /* @override */
        public JComponent getPanel() {
            // The whole panel, spinner included, is rebuilt on each call from the product the
            // wizard currently holds.
            JPanel panel = JFactory.newJPanel();
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout());
            panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));

            JPanel itemsPanel = JFactory.newJPanel();
            itemsPanel.setOpaque(false);
            itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.PAGE_AXIS));
            panel.add(itemsPanel, BorderLayout.NORTH);
            JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("WIZARD_PAGE_SELECET"));
            ta.setColumns(60);
            itemsPanel.add(ta);

            ta.setAlignmentX(Component.RIGHT_ALIGNMENT);
            itemsPanel.add(Box.createVerticalStrut(24));

            BookProduct product = wizard.getBookProduct();
            // Clamp the preferred count into [min, max], then round up to a multiple of the
            // increment, but never past max. Example: min 20, max 100, increment 4, preferred 30
            // gives 30, and 30 % 4 = 2 makes it 32. The increment must be non-zero or % throws
            // ArithmeticException.
            int start = Math.min(product.getMaxPages(), Math.max(
                    wizard.getPreferedNumberOfPages(), product.getMinPages()));
            if (start % product.getPageIncrement() != 0)
                start = start + (product.getPageIncrement() - start % product.getPageIncrement());
            // Rounding up can pass max, so start is clamped again. For example, min 20, max 102,
            // increment 4 and preferred 101 gives 101, which rounds to 104 and then becomes 102.
            // This keeps start within [min, max], which SpinnerNumberModel requires; otherwise it
            // throws IllegalArgumentException.
            start = Math.min(start, product.getMaxPages());
            SpinnerNumberModel model = new SpinnerNumberModel(start,// initial value
                    product.getMinPages(), // min
                    product.getMaxPages(), // max
                    product.getPageIncrement());

            numPageSelector = new JSpinner(model);
            JTextField text = ((JSpinner.DefaultEditor) numPageSelector.getEditor()).getTextField();
            // The text field is read-only, so the value changes only through the spinner arrows,
            // which step by the product's page increment.
            text.setEditable(false);
            JPanel selectorPanel = JFactory.newJPanel();
            selectorPanel.setOpaque(false);
            selectorPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            selectorPanel.add(new JLabel(Messages.getString("WIZARD_PAGE_SELECET_TEXT")));
            selectorPanel.add(numPageSelector);
            selectorPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
            itemsPanel.add(selectorPanel);

            return panel;
        }

        /* @override */
        public boolean hasNext() {
            return true;
        }

        /* @override */
        public WizardPanel next() {
            SpinnerNumberModel number = (SpinnerNumberModel) numPageSelector.getModel();
            // Stores the spinner value as the preferred page count and copies it into
            // estimatedPages before the summary screen is initialised.
            wizard.setPreferedNumberOfPages(number.getNumber().intValue());
            estimatedPages = wizard.getPreferedNumberOfPages();
            BookWizardPanel screen = screens.get("summary");
            screen.init();
            return screen;
        }

        /* @override */
        public int getIndex() {
            // Returns 5 when families are defined and 4 otherwise.
            return screenNumbers.get("numberofpages").intValue();
        }
    }

    /**
     * The header for the template selection screen.
     * 
     * @return the title.
     */
    protected String getTemplatesTitle() {
        // Used by SelectBookTemplatePanel's constructor as the template screen header.
        return Messages.getString("PHOTOALBUM_WIZARD_SELECT_THEME");
    }
}
