/*
 * Builds the change-book dialog, which lets a user swap the product of an existing book for
 * another product and then reports what the swap alters. getFirstScreen fills the static
 * screen-number map and returns the product-selection screen. That screen gathers products of the
 * book's category and its paired category that share the current orientation, offers filters over
 * them, and on close passes the choice to the ChangeBookWizard through setNewBookProduct. The
 * summary screen reads that wizard's change and warning flags, plus page counts from the main
 * window's book editor, to show old and new family, size and cover and any page or content
 * warnings. The ChangeBookWizard passed in is the state that every screen reads and writes.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.dialogs.WizardStep;
import com.bridevik.laf.kodak.KodakGrayComboBoxUI;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.BookProductSelector;
import com.bridevik.photobook.ui.KodakBookProductSelector;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class KodakChangeBookWizardView extends KodakEasyBookWizardView {
	
	private final boolean DEBUG = false;
	
    protected static final String PRODUCT_PANEL = "product";
    private static final String SUMMARY_PANEL = "summary";
 
    /**
     * Typed as ChangeBookWizard so its change-specific calls are reachable; the constructor stores
     * the same object in the inherited wizard field.
     */
    protected ChangeBookWizard changeWizard;
    /**
     * Queried once in the constructor to learn whether any product family is defined.
     */
    protected ProductFamilyDAO pfd = new ProductFamilyDAO();
    
    /**
     * Static, so every instance of this view shares one map from screen key to step number;
     * getIndex and getNumberOfSteps both read it, and it is empty until setScreenNumbers runs.
     */
    private static HashMap<String, Integer> screenNumbers = new HashMap<String, Integer>();
    
    /**
     * Decides whether the summary shows a family row. The constructor sets it, and getFirstScreen
     * resets it to true only when families exist and the wizard has no product family yet.
     */
    private boolean familiesDefined = false;
    
    /**
     * Pixels added to the dialog width by expandDialog and taken off by contractDialog.
     */
    public static final int expandWidth = 50;
    /**
     * Gives access to the book editor, which supplies the current page count and empty-page count
     * for the page warnings.
     */
    private MainWindow window = null;

	/**
	 * Opens on the main window's parent with the change-book title; the dialog is fixed-size, so
	 * its width changes only through resizeDialog.
	 */
	public KodakChangeBookWizardView( MainWindow window, ChangeBookWizard wizard, boolean standalone )
	{
        super(window.getParent(), Messages.getString("CHANGE_BOOK_WIZ_NAME"), standalone, true);
        
        dialog.setResizable(false);
        this.window = window;
        changeWizard = wizard;
        this.wizard = changeWizard;
        
        familiesDefined = pfd.isFamilyDefined();

    }
	
	/**
	 * Grows the dialog by dw and dh and moves it left and up by half of each, so its centre stays
	 * put. Example: a 600-wide dialog at x 200 with dw 50 becomes 650 wide at x 175. Negative
	 * values shrink it the same way.
	 */
	protected void resizeDialog(int dw, int dh)
	{
		
		Dimension psSize = new Dimension(dialog.getSize().width + dw
				, dialog.getSize().getSize().height  + dh);
		dialog.setSize(psSize);
		dialog.setLocation(dialog.getLocation().x - dw/2, dialog.getLocation().y - dh/2);
	}
	
	@Override
	protected void expandDialog()
	{
		this.resizeDialog(expandWidth, 0);
	}

	/**
	 * Mirrors expandDialog; because 50 halves exactly, one expand followed by one contract
	 * restores both size and position.
	 */
	@Override
	protected void contractDialog()
	{
		this.resizeDialog(-expandWidth, 0);
	}
	
	/**
	 * Recomputes familiesDefined for the summary and fills the screen-number map before building
	 * the panel, because the panel's getIndex looks its number up there.
	 */
	protected EasyBookWizardView.BookWizardPanel getFirstScreen()
	{
        ProductFamilyDAO pfd = new ProductFamilyDAO();
		familiesDefined = pfd.isFamilyDefined() && changeWizard.getProductFamily() == null;
		setScreenNumbers();
		return new SelectBookProductPanel( );
	}
    /**
     * Numbers the screens 1 and 2 in display order. Repeated calls rewrite the same two keys, so
     * the map size, and with it getNumberOfSteps, stays 2.
     */
    private void setScreenNumbers( )
    {
    	int start = 0;
        screenNumbers.put(PRODUCT_PANEL, ++start);
        screenNumbers.put(SUMMARY_PANEL, ++start);
    }

	
	/**
	 * Lets the superclass close first, then records the status and hides the dialog.
	 */
	protected void close( int status )
	{
		super.close( status );
		this.status = status;
		dialog.setVisible( false );
	}
	
	public Dimension getWizardPanelSize()
	{
		return getCurrentScreenInfoHolder().getSize();
	}
	

	
	protected void updateButtons( String header )
	{
		super.updateButtons(header);
	}
	
	protected String getBGText()
	{
		return Messages.getString("CHANGE_BOOK_BGTEXT");
	}
	
	/**
	 * Counts the entries in screenNumbers: 0 before getFirstScreen has run, 2 after.
	 */
	protected int getNumberOfSteps()
	{
		return screenNumbers.size();
	}

	
	/********************************************************
	 * Select BookProduct panels 
	 *
	 */
	public class SelectBookProductPanel extends EasyBookWizardView.BookWizardPanel implements FilterableDisplay, PropertyChangeListener
	{
		protected JPanel panel = null;
		/**
		 * Owns the filter combo and the scrolling list; init creates it and registers this panel
		 * for its selection and double-click events.
		 */
		protected BookProductSelector selector = null;
		protected BookTypesDAO dao = new BookTypesDAO();
		/**
		 * Full list from getProducts; filter(Object) always rebuilds the visible list from it, so
		 * one filter never narrows an already filtered list.
		 */
		protected List<BookProduct> allProducts = null;
		
		/**
		 * The step is numbered 1, and the header comes from the enclosing view's
		 * getProductSelectionTitle.
		 */
		public SelectBookProductPanel()
		{
			this.setHeader(getProductSelectionTitle() );
			this._step = new WizardStep( 1
					, Messages.getString("WIZARD_CHANGE_TYPE_TITLE")
					, Messages.getString("WIZARD_CHOOSE_TYPE_SUBTITLE")
					);
		}
		
		@Override
		public void init()
		{
			// Back is hidden because this is the first screen and there is nothing to return to.
			backButton.setVisible(false);
			panel = new JPanel();
			panel.setLayout( new BorderLayout());
			panel.setBorder(new EmptyBorder(0, 0, 0, 0));
			panel.setOpaque(false);
            selector = new KodakBookProductSelector();
            
            selector.addProductSelectionListener( this );
            selector.addDoubleClickListener( this );
            
            JPanel comboPanel = new JPanel( new BorderLayout());
            comboPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            comboPanel.setOpaque(false);
            
            JPanel listPanel = new JPanel( new BorderLayout());
            listPanel.setOpaque(false);

            
            selector.getFilterCombo().setFilterable(this);
            JComboBox cb = selector.getFilterCombo();
            cb.setUI(new KodakGrayComboBoxUI());
            cb.setRenderer(KodakGrayComboBoxUI.getListCellRenderer());
            // Up to 24 entries drop down before the popup needs to scroll.
            cb.setMaximumRowCount(24);
            comboPanel.add(cb, BorderLayout.EAST);
            // Keeps the combo strip's natural width but fixes its height at 20 pixels.
            comboPanel.setPreferredSize(new Dimension( comboPanel.getPreferredSize().width, 20) );

            JScrollPane sp = selector.getSctollingList();
            sp.setOpaque(false);
            sp.setBorder(null);
            listPanel.add( sp, BorderLayout.CENTER);
            // The list area is as wide as wSize and 330 pixels tall.
            listPanel.setPreferredSize(new Dimension( wSize.width, 330) );
            panel.setOpaque(false);
            
            
	        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
	        panel.setOpaque(false);
	        panel.setLayout( new BorderLayout());
	        panel.add( comboPanel, BorderLayout.NORTH);
	        panel.add( listPanel, BorderLayout.CENTER);
	        // Top padding is a third of the inherited pad height, or none when that height is not
	        // positive; for example, a pad height of 30 gives 10 pixels.
	        panel.setBorder(new EmptyBorder( getPadSize().height > 0 ? getPadSize().height/3 : 0, 0, 0, 0));
	        
	        
            // The data must be loaded before initFilters, because the filters are built from
            // allProducts.
            allProducts = getProducts();
            selector.setListData(allProducts);
	        initFilters();
	        
	        // Next starts enabled only if the selector already holds a selection after loading.
	        getNextButton().setEnabled( selector.getSelection() != null );
	        

		}
		/**
		 * Get products
		 * @return
		 */
		protected List<BookProduct> getProducts( )
		{
			// Collects products of the book's current category, plus its paired category when
			// there is one, across all families, then keeps only those with the current product's
			// orientation.
			List<BookProduct> result = new ArrayList<BookProduct>();
			
			int projectType = changeWizard.getBookProduct().getCategory(); 
			// Stays -1 for any category outside 0 to 3, so only the book's own category is loaded.
			int compatibleType = -1;
			// categories 0/1 and 2/3 are interchangeable pairs
			switch( projectType )
			{
			case 0:
				compatibleType = 1;
				break;
			case 1:
				compatibleType = 0;
				break;
			case 2:
				compatibleType = 3;
				break;
			case 3:
				compatibleType = 2;
				break;
				
			}
			
			
	        ProductFamilyDAO pfd = new ProductFamilyDAO();
	        Vector<ProductFamily> families = pfd.retrieveFamilies();
	        // A null family list is treated as empty, which gives an empty result.
	        if( families == null ) families = new Vector<ProductFamily>();
	        for( ProductFamily family : families)
	        {
	        	// Each load is followed at once by reading family.getProducts(), so what is added
	        	// is whatever the family holds right after that load.
	        	pfd.loadBookProducts(family, projectType);
	        	result.addAll( family.getProducts());
	        	if( compatibleType != -1 )
	        	{
	        		pfd.loadBookProducts(family, compatibleType);
	        		result.addAll( family.getProducts());
	        	}
	        }
	        // Only products with the same orientation as the book's current product are offered.
	        result = (List<BookProduct>) dao.getFilters().filterByOrientation(changeWizard.getBookProduct().getOrientation(), result );
			return result;
		}

		
		/**
		 * Puts the localized all-categories entry at index 0 and the filters made from allProducts
		 * at indexes 1 to n in their returned order, then selects index 0.
		 */
		private void initFilters()
		{
	        selector.getFilterCombo().insertItemAt( Messages.getString("CATEGORY_ALL"), 0 );
	        List<BookTypesDAO.BookProductFilter> filters = dao.getFilters().makeFilters(allProducts, true, false);
	        int i =1;
	        for( BookTypesDAO.BookProductFilter filter : filters)
	        {
	        	selector.getFilterCombo().insertItemAt(filter,  i);
	        	i++;
	        }

	        selector.getFilterCombo().setSelectedIndex(0);
		}
		
        private boolean canEnableSkip() 
        {
            // Skip is allowed only when something is selected and that product has no theme ID.
            return selector.getSelection() != null && selector.getSelection().getThemeID() == null;
        }
		
		@Override
		public JComponent getPanel() {
			return panel;
		}

		@Override
		public int getIndex() {
			// Needs setScreenNumbers to have run, which getFirstScreen does before it creates this
			// panel.
			return screenNumbers.get(PRODUCT_PANEL);
		}

		public void filter(Vector<FilterCategories.FilterCategory> filters) {
			
		}

		public void filter(FilterCategories.FilterCategory filter) {
			
		}

		/**
		 * Rebuilds the visible list from allProducts. A BookProductFilter narrows it, and any
		 * other value, such as the all-categories string, shows every product; the first row is
		 * then selected.
		 */
		public void filter(Object filter) 
		{
			List<? extends BookType> products = allProducts;
			if( filter instanceof BookTypesDAO.BookProductFilter )
			{
				 products = dao.getFilters().filter((BookTypesDAO.BookProductFilter)filter, allProducts);
			}
			selector.getListModel().clear();
			
			if( products != null )
			{ 
				for( BookType product : products )
				{
					selector.getListModel().addElement(product);
				}
				selector.getList().setSelectedIndex(0);
			}
		}

		public void filter(String filter) {
			
		}

		public FilterCategories getFilters() {
			return null;
		}

		public int getMode() {
			return 0;
		}

		public int getVisibleRowCount() {
			return 0;
		}

		public void setCategoryNameDisplay(String categoryName) {
			
		}
		@Override
		public void propertyChange(PropertyChangeEvent evt) 
		{
			super.propertyChange(evt);
			// An event with a null new value leaves the skip button as it is; any other value
			// re-evaluates canEnableSkip.
			if( evt.getNewValue() != null )
			{
				getSkipButton().setEnabled( canEnableSkip() );
			}
		}

		/**
		 * There is no further screen; hasNext is false, so this choice ends the dialog.
		 */
		@Override
		public WizardPanel next() {
			return null;
		}

		@Override
		public boolean willDialogClose() 
		{
			// Passes the current selection to the wizard as the new product before the dialog
			// closes; a null selection is passed on as is.
			BookProduct product = selector.getSelection();
			changeWizard.setNewBookProduct(product);
			return true;
		}

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public int getClosingStatus()
		{
			return 1;
		}
	}

	
	
	/**
	 * Summary screen showing what the product change alters; its content is built anew on each
	 * getPanel call.
	 */
	final class SummaryPanel extends BookWizardPanel
	{
        public SummaryPanel()
        {
            super();
            setHeader(Messages.getString("CHANGE_BOOK_WIZ_SUMMARY"));
        }

        /**
         * Each call builds a fresh panel. Building the warnings can also disable Next, as a side
         * effect of makeInvalidPagesWarning.
         */
        public JComponent getPanel()
        {
        	JPanel panel = new JPanel();
        	panel.setLayout( new BorderLayout());
        	
            JPanel summaryPanel = JFactory.newJPanel();
            JLabel familySummary = new JLabel();
            familySummary.setText(makeFamilySummary());
            JLabel sizeSummary = new JLabel();
            sizeSummary.setText(makeSizeSummary());
            JLabel coverSummary = new JLabel();
            coverSummary.setText(makeCoverSummary());
            // One row each for size and cover, plus one for family when familiesDefined, plus one
            // for warnings: 2 to 4 rows, matching what is added below.
            int numOfRows;
            if (familiesDefined && changeWizard.hasWarnings())
            {
                numOfRows = 4;
            }
            else if (familiesDefined && !changeWizard.hasWarnings())
            {
                numOfRows = 3;
            }
            else if (!familiesDefined && changeWizard.hasWarnings())
            {
                numOfRows = 3;
            }
            else
            {
                numOfRows = 2;
            }
            summaryPanel.setLayout(new GridLayout2(numOfRows, 1, 4, 4));
            WarningPanel warnings = null;
            // Messages are added only for conditions that hold, and init must follow the last
            // addMessage because it lays them out.
            if (changeWizard.hasWarnings())
            {
                warnings = new WarningPanel();
                if (changeWizard.getAdditionalPages() > 0)
                {
                    warnings.addMessage(makeAdditionalPagesWarning());
                }
                if (!changeWizard.isNumberOfPagesValid())
                {
                    warnings.addMessage(makeInvalidPagesWarning());
                }
                if (changeWizard.isCoverLosingContent())
                {
                    warnings.addMessage(Messages.getString("CHANGE_BOOK_WIZ_COVER_LOSING_CONTENT"));
                }
                if (changeWizard.isSpineLosingContent())
                {
                    warnings.addMessage(Messages.getString("CHANGE_BOOK_WIZ_SPINE_LOSING_CONTENT"));
                }
                warnings.init();
            }
            // Rows go in the order family, size, cover, warnings, each wrapped in an 8-pixel
            // inset.
            if (familiesDefined)
            {
                summaryPanel.add(SwingTools.wrapWithInset(familySummary, 8));
            }
            summaryPanel.add(SwingTools.wrapWithInset(sizeSummary, 8));
            summaryPanel.add(SwingTools.wrapWithInset(coverSummary, 8));
            if (warnings != null)
            {
                summaryPanel.add(SwingTools.wrapWithInset(warnings, 8));
            }
            JPanel messagePanel = new JPanel();
            messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            messagePanel.setOpaque(false);
            // Blank lines frame the final confirmation text above and below.
            StringBuffer sb = new StringBuffer();
            sb.append(Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            sb.append( Messages.getString("CHANGE_BOOK_WIZ_FINAL_CONFIRM") );
            sb.append(Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            String msg = sb.toString();

            JTextArea ta = JFactory.newStaticJTextArea(msg);
            // 60 columns sets the preferred width of the confirmation text.
            ta.setColumns( 60 );
            messagePanel.add( ta );
            ta.setOpaque(false);
            panel.add( summaryPanel, BorderLayout.NORTH);
            panel.add( messagePanel, BorderLayout.CENTER);
            panel.setOpaque(false);
            return panel;
        }

        /**
         * Returns the label, then either the old and new family in the CHANGE_FROM_TO pattern,
         * with the UNKNOWN text in place of a missing family, or the no-change text.
         */
        private String makeFamilySummary()
        {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("PRODUCT_FAMILY"));
            sb.append(": ");
            if (changeWizard.isFamilyChanged())
            {
                MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
                Object args[] = { changeWizard.getBookProduct().getProductFamily() == null ? Messages.getString("UNKNOWN") : changeWizard.getBookProduct().getProductFamily(), changeWizard.getNewBookProduct().getProductFamily() == null ? Messages.getString("UNKNOWN") : changeWizard.getNewBookProduct().getProductFamily() };
                sb.append(mf.format(args));
            }
            else
            {
                sb.append(Messages.getString("CHANGE_NONE"));
            }
            return sb.toString();
        }

        /**
         * Same shape as the family summary, comparing the localized sizes of the old and new
         * products.
         */
        private String makeSizeSummary()
        {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("SIZE"));
            sb.append(": ");
            if (changeWizard.isSizeChanged())
            {
                MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
                Object args[] = { changeWizard.getBookProduct().sizeToLocalizedString(), changeWizard.getNewBookProduct().sizeToLocalizedString() };
                sb.append(mf.format(args));
            }
            else
            {
                sb.append(Messages.getString("CHANGE_NONE"));
            }
            return sb.toString();
        }

        /**
         * Same shape again, comparing the localized cover types.
         */
        private String makeCoverSummary()
        {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("COVER"));
            sb.append(": ");
            if (changeWizard.isCoverChanged())
            {
                MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
                Object args[] = { changeWizard.getBookProduct().getCoverType().toLocalizedString(), changeWizard.getNewBookProduct().getCoverType().toLocalizedString() };
                sb.append(mf.format(args));
            }
            else
            {
                sb.append(Messages.getString("CHANGE_NONE"));
            }
            return sb.toString();
        }

        /**
         * Builds the page-limit warning and sets the Next button as a side effect. By default it
         * reports the new maximum, the current page count and the excess, and leaves Next
         * disabled.
         */
        private String makeInvalidPagesWarning() {
            String result = "";
            int numOfPages = window.getUIContext().getBookEditor().getRegularPages().size();
            int maxPages = changeWizard.getNewBookProduct().getMaxPages();
            MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_INVALID_PAGES"));
            result = mf.format(
                    new Object[] 
                               { 
                             maxPages, 
                             numOfPages, 
                             numOfPages - maxPages 
                               } );
            getNextButton().setEnabled(false);
            // Applies only when the old product's minimum is above the new maximum, so the user
            // cannot remove enough pages in the book. Example: 20 pages and new maximum 12 give
            // pageDiff 8.
            if (changeWizard.getBookProduct().getMinPages() > 
            	changeWizard.getNewBookProduct().getMaxPages() ) 
            {
                //Meaning we may have to ask if user wants to remove empty pages
                int pageDiff = numOfPages - maxPages;
                int emptyPages = window.getUIContext().getBookEditor().countBookEmptyPages();

                // Example: an excess of 8 with 3 empty pages means the user must clear 5 more
                // pages and Next stays off; with 8 or more empty pages, the wizard is told to
                // remove 8 and Next is turned back on.
                if (pageDiff > emptyPages)
                {
                	getNextButton().setEnabled(false);
                    mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_CLEAR_PAGES"));
                    result = mf.format(new Object[] 
                                                  { 
                                      	 maxPages, 
                                      	numOfPages, 
                                      	pageDiff - emptyPages 
                                                  } );
                }else
                {
                    // Only this branch records a page count to remove on the wizard.
                    changeWizard.setPagesToRemove(numOfPages - maxPages);
                    mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_REMOVE_PAGES"));
                    result = mf.format(new Object[] 
                                                  { 
                                      	 maxPages, 
                                      	numOfPages, 
                                      	numOfPages - maxPages 
                                                  } );
                    getNextButton().setEnabled(true);
                }
            }
            return result;
        }

        /**
         * Reports the new minimum, the current count and the shortfall; for example, a minimum of
         * 20 and a 14-page book give 6.
         */
        private String makeAdditionalPagesWarning()
        {
            String result = "";
            int numOfPages = window.getUIContext().getBookEditor().getRegularPages().size();
            int minPages = changeWizard.getNewBookProduct().getMinPages();
            MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_ADD_PAGES"));
            return mf.format(new Object[] { minPages, numOfPages, minPages - numOfPages });
        }

		@Override
		public void init() 
		{
			
		}

		/**
		 * Turns Next back on, since makeInvalidPagesWarning may have disabled it while this screen
		 * was being built.
		 */
		@Override
		public void aboutTogoBack()
		{
			getNextButton().setEnabled(true);
		}

		@Override
		public boolean hasNext() {
			return false;
		}

		@Override
		public WizardPanel next() {
			return null;
		}

		@Override
		public int getIndex() {
			return screenNumbers.get(SUMMARY_PANEL);
		}

		@Override
		public boolean willDialogClose() {
			return true;
		}
    }
	/**
	 * A box with top and bottom rules, a warning header above and the collected messages below;
	 * addMessage gathers the messages, and they are laid out only when init runs.
	 */
	private class WarningPanel extends JPanel
    {
        /**
         * Kept in insertion order, which init follows when it shows them.
         */
        List<String> messages = new ArrayList<String>();
        JPanel warnings = null;

        WarningPanel()
        {
            super();
            setOpaque(false);
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
            layoutComponents();
        }

        private void layoutComponents()
        {
            JPanel warningPanel = new JPanel();
            warningPanel.setOpaque(false);
            warningPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The icon is loaded from the platform's warning icon file path.
            JLabel warningLabel = new JLabel(Messages.getString("VALIDATOR_WARNING"), new ImageIcon(ApplicationSupport.getWarningIconFile().toString()), SwingConstants.TRAILING);
            warningPanel.add(warningLabel);
            add(warningPanel, BorderLayout.NORTH);
            warnings = new JPanel();
            warnings.setOpaque(false);
            add(warnings, BorderLayout.CENTER);
            return;
        }

        void addMessage(String message)
        {
            messages.add(message);
        }

        /**
         * Adds one static text area per message; a second call would append every message again.
         */
        void init()
        {
            // One column; rows follow the number of messages and separators added.
            warnings.setLayout(new GridLayout2(0, 1, 0, 4));
            JTextArea ta = null;
            for (Iterator<String> iter = messages.iterator(); iter.hasNext();)
            {
                String message = iter.next();
                ta = JFactory.newStaticJTextArea(message);
                ta.setOpaque(false);
                warnings.add(ta);
                // A separator follows a message unless its first occurrence in the list is the
                // last position, so none trails the final message.
                if (messages.indexOf(message) != messages.size() - 1)
                {
                    warnings.add(new JSeparator());
                }
            }
            return;
        }
    }

    
	

}
