/*
 * Runs a two-screen Swing wizard that moves the open book to another product. The first screen
 * lists products from every product family in the book's category and its paired category,
 * narrowed to the book's orientation and book start. The second screen summarises family, size and
 * cover changes and any page or content warnings. show() fills the shared screen-number map,
 * initialises the selection screen, starts the wizard and widens the dialog. Next on the first
 * screen stores the chosen product on the ChangeBookWizard and opens the summary, and closing the
 * dialog calls the wizard's finish().
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.BookProductSelector;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ChangeBookWizardView extends BaseWizard
{
	
	private final boolean DEBUG = false;
	
	/** identifier of the "Select book" screen */
	protected static  final String PRODUCT_PANEL = "product";
	/** identifier of the "Book Summary and Warnings" screen */
	private static final String SUMMARY_PANEL = "summary";

	/** the main wizard */
	private ChangeBookWizard wizard;
	/**
	 * Used only by the constructor to set familiesDefined; getProducts creates its own
	 * ProductFamilyDAO.
	 */
	private ProductFamilyDAO pfd = new ProductFamilyDAO();
 
	/** screen numbers for the steps in the wizard */
	private static HashMap<String, Integer> screenNumbers = new HashMap<String, Integer>();

	/** are the product families defined */
	private boolean familiesDefined = false;

	/**
	 * Create a new <code>ChangeBookWizardView</code>
	 * 
	 * @param window
	 *            the main window instance
	 * @param wizard
	 *            the wizard object
	 * @param standalone
	 *            true - the <code>ChangeBookWizardView</code> is launched by user
	 *            selecting an option<br />
	 *            false - the <code>ChangeBookWizardView</code> is launched programatically
	 */
	public ChangeBookWizardView(final MainWindow window, final ChangeBookWizard wizard,
			final boolean standalone)
	{

		super(window.getParent(), Messages.getString("CHANGE_BOOK_WIZ_NAME"), standalone, true);

		// The dialog is fixed in size here, so its size changes only through resizeDialog.
		currentScreenInfoHolder.setBorder(new EmptyBorder(0, 0, 0, 0));
		dialog.setResizable(false);

		this.window = window;
		this.wizard = wizard;
		
		// Read once at construction; the summary layout uses this cached value rather than asking
		// the DAO again.
		familiesDefined = pfd.isFamilyDefined();
	}


	/**
	 * Grows the dialog by dw and dh and shifts it up and left by half of each, so its centre stays
	 * put; for dw = 50 the width grows by 50 and x moves left by 25.
	 */
	protected void resizeDialog(int dw, int dh)
	{
		// dialog.getSize().getSize() returns the same Dimension, so the height used is the current
		// dialog height.
		Dimension psSize =new Dimension(dialog.getSize().width+dw, dialog.getSize().getSize().height+dh);
		dialog.setSize(psSize);
		dialog.setLocation(dialog.getLocation().x-dw/2,dialog.getLocation().y-dh/2);
	}

	
	/**
	 * With expandWidth even (50), expandDialog followed by contractDialog restores both size and
	 * location exactly; an odd width would drift by one pixel through integer halving.
	 */
	protected void expandDialog() {
		resizeDialog(expandWidth, 0);
	}

	protected void contractDialog() {
		resizeDialog(-expandWidth, 0);
	}

	/**
	 * 
	 * @see com.bridevik.framework.dialogs.BaseWizard#show()
	 */
	@Override
	public void show()
	{
		// The panel must be initialised before start(), because its getPanel() returns the field
		// that init() creates and is null until then.
		BookWizardPanel panel = new SelectBookProductPanel();
		// Fills the map that getNumberOfSteps and each panel's getIndex read.
		setScreenNumbers();
		panel.init();
		start(panel);
		// Each call to show() widens the dialog by expandWidth; nothing here contracts it again.
		resizeDialog(expandWidth, 0);
		super.show();
	}

	/** initialize screen number HashMap */
	private void setScreenNumbers()
	{
		int start = 0;
		screenNumbers.put(PRODUCT_PANEL, ++start);
		screenNumbers.put(SUMMARY_PANEL, ++start);
	}

	/**
	 * 
	 * @see com.bridevik.framework.dialogs.BaseWizard#close(int)
	 */
	@Override
	protected void close(int status)
	{
		// The dialog is closed first, and then the wizard is told to finish.
		super.close(status);
		wizard.finish();
	}

	/**
	 * @return the size to use for the wizard panel
	 */
	public Dimension getWizardPanelSize()
	{
		return getCurrentScreenInfoHolder().getSize();
	}

	/**
	 * 
	 * @see com.bridevik.framework.dialogs.BaseWizard#updateButtons(java.lang.String)
	 */
	@Override
	protected void updateButtons(String header)
	{
		super.updateButtons(header); 
	}
	/** 
	 * @return the instruction text to display in the background
	 * 
	 * @see com.bridevik.framework.dialogs.BaseWizard#getBGText()
	 */
	@Override
	protected String getBGText()
	{
		return Messages.getString("CHANGE_BOOK_BGTEXT");
	}

	/** 
	 * @return the number of steps in the wizard
	 * 
	 * @see com.bridevik.framework.dialogs.BaseWizard#getNumberOfSteps()
	 */
	@Override
	protected int getNumberOfSteps()
	{
		// Returns 2 once setScreenNumbers has run, which is one entry for each screen.
		return screenNumbers.size();
	}

	/**
	 * base for all the panels displayed in the wizard
	 */
	abstract class BookWizardPanel extends WizardPanel
	{
		/** the size of the displayed panel */
		private Dimension panelSize;

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#enableNext()
		 */
		@Override
		public boolean enableNext()
		{
			return true;
		}

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#getPanel()
		 */
		@Override
		public abstract JComponent getPanel();

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#hasNext()
		 */
		@Override
		public boolean hasNext()
		{
			return true;
		}

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#next()
		 */
		@Override
		public WizardPanel next()
		{
			return null;
		}

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#aboutToClose()
		 */
		@Override
		public void aboutToClose()
		{
		}
		
		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#wizrdResized()
		 */
		@Override
		public void wizrdResized()
		{
		}

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#getClosingStatus()
		 */
		@Override
		public int getClosingStatus()
		{
			return 1;
		}

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#willDialogClose()
		 */
		@Override
		public boolean willDialogClose()
		{
			return false;
		}

		/**
		 * 
		 * @see com.bridevik.framework.dialogs.WizardPanel#getIndex()
		 */
		@Override
		public int getIndex()
		{
			return -1;
		}

		/** add controls to the panel */
		public abstract void init();

		/**
		 * arrange the control the the screen
		 */
        public JPanel configurePanel(JPanel child,String instructions) {
        	// Stacks the instruction label, a blank spacer label and the child in one column, then
        	// passes the stack to the single-argument overload for indenting.
        	JPanel parent = new JPanel();
        	parent.setOpaque(false);
            parent.setLayout(new GridLayout2(0, 1, 0, 0));
            parent.add(JFactory.newJLabel(instructions));
            parent.add(JFactory.newJLabel("    "));
            parent.add(child);
            child.setOpaque(false);
            return configurePanel(parent);
        }

        /**
         * arrange the control the the screen
         */
        public JPanel configurePanel(JPanel child) 
        {
        	// Wraps the child in a left-aligned flow panel with a 30-pixel left inset, placed in a
        	// one-column grid.
        	JPanel parent = new JPanel();
            parent.setOpaque(false);
            parent.setLayout(new GridLayout2(0, 1, 0, 0));
            
            JPanel center = new JPanel();
            parent.setOpaque(false);
            center.setLayout(new FlowLayout(FlowLayout.LEFT));
            center.setBorder(BorderFactory.createEmptyBorder(0,30,0,0));
            center.add(child);
            child.setOpaque(false);
            
            parent.add(center);
            
            return parent;
        }

		/**
		 * set all the sizes to the size of the screen
		 * @param component the component
		 */
		public void setPanelSizes(JComponent component)
		{
			// Setting minimum, maximum and preferred sizes to the same value stops layout managers
			// from growing or shrinking the component away from the wizard panel size.
			component.setSize(getWizardPanelSize());
			component.setMinimumSize(getWizardPanelSize());
			component.setMaximumSize(getWizardPanelSize());
			component.setPreferredSize(getWizardPanelSize());
		}

		/**
		 * make a panel with instruction text
		 * 
		 * @param heading
		 *            the text to use as the heading
		 * @return a panel containing the text
		 */
		private JPanel makeHeading(String heading)
		{
			JLabel label = new JLabel(heading);
			// The heading font is bold and two points larger than the label's default, in the
			// platform's dark UI colour.
			label.setFont(label.getFont().deriveFont(Font.BOLD,
					label.getFont().getSize() + 2));
			label.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
			label.setHorizontalTextPosition(SwingConstants.LEFT);

			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.LEADING));

			// Full wizard panel width and a fixed height of 64 pixels.
			Dimension size = new Dimension(getWizardPanelSize().width, 64);

			panel.setSize(size);
			panel.setMinimumSize(size);
			panel.add(label);

			return panel;
		}

	}

	/**
	 * wizard panel for selecting book product
	 */
	public class SelectBookProductPanel extends BookWizardPanel implements FilterableDisplay 
	{
		/** the panel */
		protected JPanel panel = null;
		/** the product selector */
		protected BookProductSelector selector = null;
		/** data access object for book projects */
		protected BookTypesDAO dao = new BookTypesDAO();
		/** all the available books **/
		protected List<BookProduct> allProducts = null;
		
		public SelectBookProductPanel() {
			super();
			// Only the header is set here; the controls are built in init().
			setHeader(Messages.getString("CHANGE_BOOK_WIZ_SELECT_PRODUCT"));
		}
		
		/**
		 * 
		 * @see com.bridevik.photobook.wizard.ChangeBookWizardView.BookWizardPanel#init()
		 */
		@Override
		public void init() 
		{
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(new EmptyBorder(0,0,10,0));
			// wSize comes from the wizard base class and sizes both the whole screen and, below,
			// the description, combo and list.
			panel.setPreferredSize(wSize);
			panel.setSize(wSize);
			panel.setOpaque(false);
			
			selector = new BookProductSelector();
			
			JPanel thumbsPanel = new JPanel(new BorderLayout());
			thumbsPanel.setBorder(new EmptyBorder(33,0,0,0));
			thumbsPanel.setOpaque(false);

			JPanel titlePanel = new JPanel(new BorderLayout());
			titlePanel.setBorder(new EmptyBorder(0,0,0,0));
			titlePanel.setOpaque(false);
			
			JPanel descPanel = new JPanel(new BorderLayout());
			descPanel.setBorder(new EmptyBorder(0,20,50,0));
			descPanel.setOpaque(false);
			
			JPanel comboPanel = new JPanel(new BorderLayout());
			comboPanel.setBorder(new EmptyBorder(0,0,0,0));
			comboPanel.setOpaque(false);
			
			JPanel listPanel = new JPanel(new BorderLayout());
			listPanel.setBorder(new EmptyBorder(12,0,77,0));
			listPanel.setOpaque(false);

			// Left column: thumbnail, product name and description stacked vertically; right
			// column: filter combo above the scrolling product list.
			thumbsPanel.add(selector.getThumbnailDisplay(), BorderLayout.WEST);
			titlePanel.add(selector.getNameLabel(), BorderLayout.WEST);
			
			JTextArea desc = selector.getDescriptionArea();
			
			desc.setPreferredSize(new Dimension(wSize.width,wSize.height));
			
			descPanel.add(desc, BorderLayout.WEST);

			selector.getFilterCombo().setFilterable(this);
			JComboBox cb = selector.getFilterCombo();
		    // The combo takes a third of the wizard width and the list that third plus 70 pixels;
		    // for a width of 600 that gives 200 and 270.
		    cb.setPreferredSize(new Dimension(wSize.width/3, cb.getPreferredSize().height));
			cb.setSize(new Dimension(wSize.width/3, cb.getPreferredSize().height));
			// Up to 24 filter entries show in the drop-down before it scrolls.
			cb.setMaximumRowCount(24);
			comboPanel.add(cb, BorderLayout.WEST);

			JScrollPane sp = selector.getSctollingList();
			sp.setOpaque(true);
			sp.setPreferredSize(new Dimension(wSize.width/3+50+20,wSize.height));
			sp.setSize(new Dimension(wSize.width/3+50+20,wSize.height));
			sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			
			listPanel.add(sp, BorderLayout.WEST);
			
            Box leftPanel = Box.createVerticalBox();
            leftPanel.setAlignmentX(0f);
            leftPanel.add(thumbsPanel);
            leftPanel.add(titlePanel);
            leftPanel.add(descPanel);
            leftPanel.validate();
            
			JPanel rightPanel = new JPanel();
			rightPanel.setBorder(new EmptyBorder(0,0,0,0));
			rightPanel.setOpaque(false);
			
			rightPanel.setLayout(new BorderLayout());
			rightPanel.add(comboPanel,BorderLayout.NORTH);
			rightPanel.add(listPanel, BorderLayout.CENTER);
			
			JPanel mainPanel = new JPanel();
			mainPanel.setOpaque(false);
			mainPanel.setLayout(new BorderLayout());
			
			panel.add(leftPanel, BorderLayout.WEST);
			panel.add(rightPanel, BorderLayout.EAST);
			
			// Kept as the base list for filter(Object), and also the input from which initFilters
			// builds its filter entries, so it must be set before initFilters runs.
			allProducts = getProducts();
			selector.setListData(allProducts);
			
			initFilters();

			// Next starts enabled only when the selector already has a selection after the list is
			// loaded.
			getNextButton().setEnabled(selector.getSelection() != null);
		}
		
		/**
		 * @return the products of the current category and its compatible
		 *         category, matching the current orientation and book start
		 */
		protected List<BookProduct> getProducts()
		{
			// Gathers the products for the current book's category, plus those of its paired
			// category when there is one, from every family, then keeps only those matching the
			// current orientation and book start.
			List<BookProduct> result = new ArrayList<BookProduct>();
			
			int projectType = wizard.getBookProduct().getCategory();
			// Stays -1 for any category outside 0 to 3, so only the book's own category is loaded.
			int compatibleType = -1;
			
			// categories 0/1 and 2/3 are interchangeable pairs
			switch (projectType)
			{
			case 0:
				// Example: a category-2 book loads each family's category-2 products, then its
				// category-3 products.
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
			default:
				break;
			}

			ProductFamilyDAO pfd = new ProductFamilyDAO();
			Vector<ProductFamily> families = pfd.retrieveFamilies();
			// A null family list is treated as empty, which yields an empty product list.
			if (families == null) families = new Vector<ProductFamily>();
			for (ProductFamily family : families)
			{
				pfd.loadBookProducts(family, projectType);
				// Products are added right after each load call, before the same family is loaded
				// again for the paired category.
				result.addAll(family.getProducts());
				if (compatibleType != -1)
				{
					pfd.loadBookProducts(family, compatibleType);
					result.addAll(family.getProducts());
				}
			}
			
			// The filter results are cast back to List; orientation is filtered first, then book
			// start, each on the previous result.
			result = (List<BookProduct>) dao.getFilters().filterByOrientation(wizard.getBookProduct().getOrientation(), result); 
			result = (List<BookProduct>) dao.getFilters().filterByBookStartsType(wizard.getBookProduct().getBookStart(), result); 
			
			return result;
		}

		private void initFilters()
		{
			// "All" goes at index 0 and the generated filters follow from index 1 in the order
			// makeFilters returns them.
			selector.getFilterCombo().insertItemAt(Messages.getString("CATEGORY_ALL"), 0);
			List<BookTypesDAO.BookProductFilter> filters = dao.getFilters().makeFilters(allProducts, true, false);
			int i = 1;
			for (BookTypesDAO.BookProductFilter filter: filters)
			{
				selector.getFilterCombo().insertItemAt(filter, i);
				i++;
			}
			// Starts on the "All" entry.
			selector.getFilterCombo().setSelectedIndex(0);
		}

		/**
		 * 
		 * @see com.bridevik.photobook.wizard.ChangeBookWizardView.BookWizardPanel#getPanel()
		 */
		@Override
		public JComponent getPanel()
		{
			return panel;
		}

		/**
		 * 
		 * @see com.bridevik.photobook.wizard.ChangeBookWizardView.BookWizardPanel#hasNext()
		 */
		@Override
		public boolean hasNext()
		{
			return true;
		}

		/**
		 * 
		 * @see com.bridevik.photobook.wizard.ChangeBookWizardView.BookWizardPanel#next()
		 */
		@Override
		public WizardPanel next()
		{
			// The selection is handed to the wizard as is; the summary reads it back through
			// getNewBookProduct().
			BookProduct product = selector.getSelection();
			wizard.setNewBookProduct(product);

			// A new SummaryPanel is built on every Next, so the summary always reflects the latest
			// selection.
			return new SummaryPanel();
		}

		/**
		 * @return the screen number for this screen
		 * @see com.bridevik.photobook.wizard.ChangeBookWizardView.BookWizardPanel#getIndex()
		 */
		@Override
		public int getIndex()
		{
			return screenNumbers.get(PRODUCT_PANEL);
		}

		/**
		 * These overloads do nothing; only filter(Object) changes the list.
		 */
		public void filter(Vector<FilterCategories.FilterCategory> filters) {}
		public void filter(FilterCategories.FilterCategory filter) {}
		public void filter(String filter) {}

		/**
		 * Any value that is not a BookProductFilter, such as the "All" string at index 0, shows
		 * every product; a filter narrows allProducts.
		 */
		public void filter(Object filter)
		{
			List<? extends BookType> products = allProducts;

			if (filter instanceof BookTypesDAO.BookProductFilter)
			{
				products = dao.getFilters().filter((BookTypesDAO.BookProductFilter) filter, allProducts);
			}

			// The list model is cleared before refilling, and the first row is then selected so a
			// product is always chosen when the list is not empty.
			selector.getListModel().clear();

			if (products != null)
			{
				for (BookType product : products)
				{
					selector.getListModel().addElement(product);
				}
				selector.getList().setSelectedIndex(0);
			}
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

		public void setCategoryNameDisplay(String categoryName) {}

	}

	/**
	 * last panel in the wizard displays summary of changes to be made to the
	 * book
	 */
	final class SummaryPanel extends BookWizardPanel
	{

		/**
		 * Create a new <code>SummaryPanel</code> and initialize it
		 */
		public SummaryPanel()
		{
			super();
			setHeader(Messages.getString("CHANGE_BOOK_WIZ_SUMMARY"));
		}

		/**
		 * 
		 * @see com.bridevik.photobook.wizard.ChangeBookWizardView.BookWizardPanel#getPanel()
		 */
		@Override
		public JComponent getPanel()
		{
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());

			JPanel summaryPanel = JFactory.newJPanel();
			JLabel familySummary = new JLabel();
			familySummary.setText(makeFamilySummary());
			JLabel sizeSummary = new JLabel();
			sizeSummary.setText(makeSizeSummary());
			JLabel coverSummary = new JLabel();
			coverSummary.setText(makeCoverSummary());

			int numOfRows;
			// Size and cover rows are always present; a family row is added when families are
			// defined and a warnings row when the wizard has warnings; for example, both together
			// give 4 rows and neither gives 2.
			if (familiesDefined == true && wizard.hasWarnings() == true)
				numOfRows = 4;
			else if (familiesDefined == true && wizard.hasWarnings() == false)
				numOfRows = 3;
			else if (familiesDefined == false && wizard.hasWarnings() == true)
				numOfRows = 3;
			else
				numOfRows = 2;
			summaryPanel.setLayout(new GridLayout2(numOfRows, 1, 4, 4));

			WarningPanel warnings = null;
			if (wizard.hasWarnings() == true)
			{
				warnings = new WarningPanel();
				if (wizard.getAdditionalPages() > 0)
					warnings.addMessage(makeAdditionalPagesWarning());
				if (wizard.isNumberOfPagesValid() == false)
					warnings.addMessage(makeInvalidPagesWarning());
				if (wizard.isCoverLosingContent() == true)
					warnings.addMessage(Messages
							.getString("CHANGE_BOOK_WIZ_COVER_LOSING_CONTENT"));
				if (wizard.isSpineLosingContent() == true)
					warnings.addMessage(Messages
							.getString("CHANGE_BOOK_WIZ_SPINE_LOSING_CONTENT"));
				warnings.init();
			}

			if (familiesDefined == true)
				summaryPanel.add(SwingTools.wrapWithInset(familySummary, 8));
			summaryPanel.add(SwingTools.wrapWithInset(sizeSummary, 8));
			summaryPanel.add(SwingTools.wrapWithInset(coverSummary, 8));
			if (warnings != null)
				summaryPanel.add(SwingTools.wrapWithInset(warnings, 8));

			JPanel messagePanel = new JPanel();
			messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			messagePanel.setOpaque(false);

			// The confirmation text has two blank lines above and two below.
			StringBuffer sb = new StringBuffer();
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("CHANGE_BOOK_WIZ_FINAL_CONFIRM"));
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			String msg = sb.toString();

			JTextArea ta = JFactory.newStaticJTextArea(msg);
			// 60 columns sets the text area's preferred width.
			ta.setColumns(60);
			messagePanel.add(ta);

			ta.setOpaque(false);

			panel.add(summaryPanel, BorderLayout.NORTH);
			panel.add(messagePanel, BorderLayout.CENTER);

			panel.setOpaque(false);

			return panel;
		}


		/**
		 * Builds "<label>: " followed by either the from/to text or the no-change text; a product
		 * with no family shows the unknown text instead.
		 */
		private String makeFamilySummary()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("PRODUCT_FAMILY"));
			sb.append(":");
			sb.append(" ");

			if (wizard.isFamilyChanged())
			{
				MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
				Object[] args = new Object[2];
				args[0] = wizard.getBookProduct().getProductFamily() == null ? Messages.getString("UNKNOWN") : wizard.getBookProduct().getProductFamily();
				args[1] = wizard.getNewBookProduct().getProductFamily() == null ? Messages.getString("UNKNOWN") : wizard.getNewBookProduct().getProductFamily();
				sb.append(mf.format(args));
			}
			else
			{
				sb.append(Messages.getString("CHANGE_NONE"));
			}
			return sb.toString();
		}

		/**
		 * Same pattern as the family summary, using each product's localised size string.
		 */
		private String makeSizeSummary()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("SIZE"));
			sb.append(":");
			sb.append(" ");

			if (wizard.isSizeChanged())
			{
				MessageFormat mf = new MessageFormat(Messages
						.getString("CHANGE_FROM_TO"));
				Object[] args = new Object[2];
				args[0] = wizard.getBookProduct().sizeToLocalizedString();
				args[1] = wizard.getNewBookProduct().sizeToLocalizedString();
				sb.append(mf.format(args));
			} else
			{
				sb.append(Messages.getString("CHANGE_NONE"));
			}
			return sb.toString();
		}

		/**
		 * Same pattern, using each product's localised cover type.
		 */
		private String makeCoverSummary()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("COVER"));
			sb.append(":");
			sb.append(" ");

			if (wizard.isCoverChanged())
			{
				MessageFormat mf = new MessageFormat(Messages
						.getString("CHANGE_FROM_TO"));
				Object[] args = new Object[2];
				args[0] = wizard.getBookProduct().getCoverType().toLocalizedString();
				args[1] = wizard.getNewBookProduct().getCoverType()
						.toLocalizedString();
				sb.append(mf.format(args));
			} else
			{
				sb.append(Messages.getString("CHANGE_NONE"));
			}
			return sb.toString();
		}


		/**
		 * Builds the text for a page count that the new product can't hold; as a side effect it
		 * sets the Next button's state.
		 */
		private String makeInvalidPagesWarning()
		{
			String result = "";

			int numOfPages = window.getUIContext().getBookEditor().getRegularPages().size();
			int maxPages = wizard.getNewBookProduct().getMaxPages();

			MessageFormat mf = new MessageFormat(
					Messages.getString("CHANGE_BOOK_WIZ_INVALID_PAGES"));
			// Arguments are new maximum, current pages and the excess; 30 pages with a maximum of
			// 20 give 20, 30 and 10.
			result = mf.format(new Object[] { new Integer(maxPages),
					new Integer(numOfPages), new Integer(numOfPages - maxPages) });
			
			// Next is disabled whenever this warning is built; only the page-removal branch
			// re-enables it, so if the old product's minimum does not exceed the new maximum, Next
			// stays disabled with the invalid-pages text.
			getNextButton().setEnabled(false);

			// Example: 40 pages, new max 24 gives pageDiff 16. With 10 empty pages, 16 > 10, so
			// the user is asked to clear 6 more pages and Next stays disabled. With 16 or more
			// empty pages, numOfPages - maxPages pages are marked for removal and Next is
			// re-enabled.
			if (wizard.getBookProduct().getMinPages() > wizard.getNewBookProduct().getMaxPages()) {
				int pageDiff = numOfPages - maxPages; 
				int emptyPages = window.getUIContext().getBookEditor().countBookEmptyPages();
				if (pageDiff > emptyPages) {
					getNextButton().setEnabled(false);
					mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_CLEAR_PAGES"));
					result = mf.format(new Object[] { new Integer(maxPages),
							new Integer(numOfPages), new Integer(pageDiff-emptyPages) });
					
				} else {
					// The wizard records how many pages to drop; the text then reports the same
					// count.
					wizard.setPagesToRemove(numOfPages - maxPages);
					mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_REMOVE_PAGES"));
					result = mf.format(new Object[] { new Integer(maxPages),
							new Integer(numOfPages), new Integer(numOfPages - maxPages) });
					getNextButton().setEnabled(true);
				}
			}
			
			return result;
		}

		/**
		 * Arguments are new minimum, current pages and the shortfall; with a minimum of 20 and 14
		 * pages they are 20, 14 and 6. Unlike the invalid-pages warning, this leaves Next
		 * untouched.
		 */
		private String makeAdditionalPagesWarning()
		{
			String result = "";

			int numOfPages = window.getUIContext().getBookEditor().getRegularPages().size();
			int minPages = wizard.getNewBookProduct().getMinPages();

			MessageFormat mf = new MessageFormat(
					Messages.getString("CHANGE_BOOK_WIZ_ADD_PAGES"));
			result = mf.format(new Object[] { new Integer(minPages),
					new Integer(numOfPages), new Integer(minPages - numOfPages) });

			return result;
		}


		/**
		 * Re-enables Next when leaving the summary, undoing any disable from
		 * makeInvalidPagesWarning so the selection screen is not left blocked.
		 */
		@Override
		public void aboutTogoBack()
		{
			getNextButton().setEnabled(true);
		}

		@Override
		public boolean hasNext()
		{
			// With no next screen and willDialogClose true, finishing from here closes the dialog.
			return false;
		}

		@Override
		public WizardPanel next()
		{
			return null;
		}

		@Override
		public int getIndex()
		{
			return screenNumbers.get(SUMMARY_PANEL);
		}

		@Override
		public boolean willDialogClose()
		{
			return true;
		}

		@Override
		public void init()
		{
		}
	}

	/**
	 * A panel containing warnings found in the summary screen
	 */
	private class WarningPanel extends JPanel
	{
		/** list of warnings */
		List<String> messages = new ArrayList<String>();

		/**
		 * Created by layoutComponents in the constructor and filled by init().
		 */
		JPanel warnings = null;

		/**
		 * create a new warnings panel
		 */
		WarningPanel()
		{
			setOpaque(false);
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
			layoutComponents();
		}

		/**
		 * layout the controls in the panel
		 */
		private void layoutComponents()
		{

			JPanel warningPanel = new JPanel();

			warningPanel.setOpaque(false);
			warningPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

			JLabel warningLabel = new JLabel(
					Messages.getString("VALIDATOR_WARNING"), new ImageIcon(
							ApplicationSupport.getWarningIconFile().toString()),
							SwingConstants.LEADING);
			warningPanel.add(warningLabel);

			add(warningPanel, BorderLayout.NORTH);

			warnings = new JPanel();
			warnings.setOpaque(false);
			add(warnings, BorderLayout.CENTER);
		}

		/**
		 * add a warning message to the panel
		 * 
		 * @param message
		 *            the warning message to display
		 */
		void addMessage(String message)
		{
			// Messages are only stored here; nothing is shown until init().
			messages.add(message);
		}

		/**
		 * initialize the panel and display the warnings
		 */
		void init()
		{
			// One column; rows follow the number of messages and separators added.
			warnings.setLayout(new GridLayout2(0, 1, 0, 4));

			JTextArea ta = null;
			for (String message : messages)
			{
				// Each message becomes a static, non-opaque text area in the one-column grid.
				ta = JFactory.newStaticJTextArea(message);
				ta.setOpaque(false);
				warnings.add(ta);
				// Adds a separator between messages but not after the last; indexOf finds the
				// first equal entry, so a final message equal to an earlier one is still followed
				// by a separator.
				if (messages.indexOf(message) != messages.size() - 1)
					warnings.add(new JSeparator());
			}
		}
	}
	
	/**
	 * Width in pixels added by show() and expandDialog, and removed by contractDialog.
	 */
	public static final int expandWidth = 50; 

	/**
	 * Set in the constructor; the summary uses it to reach the book editor for page and empty-page
	 * counts.
	 */
	private MainWindow window = null;

}
