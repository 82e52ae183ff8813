/*
 * Builds the Swing screen for editing a lab prints order and connects it to a PrintOrderEditor.
 * The screen holds a paged grid of print thumbnails, toolbars, an order info panel, a browser of
 * source picture files and, optionally, a border panel. The inner Controls class creates the
 * Actions that the toolbars use. Each action reads the current selection from the display list,
 * changes the order held by the editor, refreshes the info panels and marks the document as
 * needing a save. The constructor only lays out the components. An editor must be supplied through
 * setEditor or loadFile before init runs, because init, the listeners and most actions all use it.
 * Events from the child panels come back through propertyChange, and isValueAdjusting stops
 * selection handling while init refills the list.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.MyJDialog;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.labprints.LabPrintsPlugIn;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.main.LabPrintsPlugin;
import com.bridevik.plugins.labprints.main.PrintOrderEditor;
import com.bridevik.plugins.labprints.main.PrintProductsDAO;
import com.bridevik.plugins.labprints.mainpanel.BaseLabPrintPanel;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printorder.LabPrintsOrderUploadPrinter;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.printorder.PrintsOrder;
import com.bridevik.porting.Porting;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.ui.ContentTabs;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.FileHelper;
import com.bridevik.utils.UIItems;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXPanel;

public class DefaultLabPrintsUI extends BaseProductApplicationUI implements
	ListSelectionListener
{
  private static final boolean DEBUG = false;

  /**
   * UI type constant. BROWSER_UI is passed to the base constructor and returned by getUIType,
   * which save writes into the order.
   */
  public static final int DEFAULT_UI = 0;

  public static final int BROWSER_UI = 1;

  /**
   * Receives the menu bar in setMenuBar; layoutComponents places it at the top of this component.
   */
  protected TransparentBackground menuBarPanel = null;
  /**
   * Holds the order info panel and the main toolbar, plus the menu bar given to setMacMenuBar.
   */
  protected TransparentBackground topPanel = null;
  protected OrderInfoPanel orderInfoPanel = null;
  protected PrintsMainToolbar mainToolbar = null;
  protected PrintsToolbar toolbar = null;
  protected PrintInfoPanel printInfoPanel = null;
  protected OrderDisplayList displayList = null;
  /**
   * Created only when PrintsUtils.getLabBordersMap() is non-null, which is why init checks it for
   * null.
   */
  protected LabPrintsBorderPanel borderPanel = null;
  protected JPanel center = null;
  /**
   * Null until setEditor or loadFile supplies it. layoutComponents runs from the constructor while
   * it is still null, so the picture browser starts with an empty list.
   */
  protected PrintOrderEditor editor = null;
  protected Controls controls = null;

  /**
   * Browser of the user's source files. The files already used by order items are marked in it as
   * the active list.
   */
  PrintsJImageListPanel pictureBrowser = null;

  /**
   * Set for the whole of init so that valueChanged ignores the selection events that repopulating
   * the display list fires.
   */
  protected boolean isValueAdjusting = false;

  /**
   * Filled only as a side effect of buildMenuBar, so getToolsMenus returns null until getMenuBar
   * has built a menu outside the in-store system.
   */
  private List<MenuElement> toolsMenus;
  
  /**
   * projectType is forwarded to layoutComponents, where it selects the order info panel class and
   * configures the prints toolbar.
   */
  public DefaultLabPrintsUI(int projectType)
  {
	super(BROWSER_UI, "desktopFilechooser.jpg");
	setLayout(new BorderLayout());
	setOpaque(true);
	setBackground(Color.red);

	// Controls must exist before layoutComponents, because the layout hands its actions to the
	// toolbar and the order info panel.
	controls = new Controls();
	layoutComponents(projectType);
  }

  /**
   * Fills the screen from the editor's current order: grid size, prints, per-page button,
   * navigation, product controls, borders and picture browser. Call it only after an editor is
   * set. product is used only to reset the border panel.
   */
  public void init(PrintProduct product)
  {
	this.isValueAdjusting = true;

	// A stored preference of -1 means no grid was saved, so the default grid stays in effect.
	Dimension grid = DisplayGrids.getDefaultGrid();
	int userGrid = ApplicationEnvironment.getUserPreferences()
		.getLastPrintsGrid();
	if (userGrid != -1)
	  grid = DisplayGrids.getGrid(userGrid);
	displayList.setGrid(grid);
	displayList.addPrints(this.editor.getOrder().getOrderItems());
	
	displayList.deselectAll();
	displayList.display();
	// set the per page setting depending on grid
	ButtonGroup bg = this.mainToolbar.getPerPageControls();
	// The per-page buttons are labelled with the number of cells per page. For example, a 3 by 4
	// grid gives 12, which selects the button whose text is "12". Any non-numeric button text
	// would make the Integer parse throw.
	int gridInt = grid.width * grid.height;
	Enumeration<AbstractButton> e = bg.getElements();
	while (e.hasMoreElements())
	{
	  AbstractButton b = e.nextElement();
	  if (new Integer(b.getText()).intValue() == gridInt)
	  {
		bg.setSelected(b.getModel(), true);
	  }
	}
	// Paging moves by one full page, which is the cell count of the grid.
	this.mainToolbar.initNavigation(this.displayList, (grid.width * grid.height));
	this.orderInfoPanel.initProductControls(editor);
	this.orderInfoPanel.updateProductControls(displayList.getSelected());
	this.orderInfoPanel.setOrderInfo(editor.getOrder());
	toolbar.initProductControls(editor);
	toolbar.updateState(displayList.getSelected());
	if (this.borderPanel != null)
	  this.borderPanel.reetBorders(product);
	// Prefers the file list saved with the order and falls back to the editor's files when that
	// list is null or empty.
	List<File> files = editor.getOrder().getUserFileList();
	if ((files == null) || (files.size() == 0))
	  files = editor.getFiles();
	this.pictureBrowser.addList(files);
	// Runs after the browser is filled so that files already used by order items can be marked in
	// it.
	updateUsedFileList();
	this.isValueAdjusting = false;
  }

  /**
   * Builds the whole component tree once. placeUIItems decides where the tools panel, the top
   * panel and the right panel go around the central panel p.
   */
  protected void layoutComponents(int projectType)
  {
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout(8, 8));
	// Opacity comes from the plug-in settings, and the panel colour is applied only when the panel
	// is opaque.
	p.setOpaque(LabPrintsUISettings.getInstance().bCenterOpaque());
	if (p.isOpaque())
	  p.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
	this.setLayout(new BorderLayout());
	this.add(p, BorderLayout.CENTER);

	menuBarPanel = new TransparentBackground();
	menuBarPanel.setLayout(new BorderLayout());
	menuBarPanel.setOpaque(false);
	this.add(menuBarPanel,BorderLayout.NORTH);
	
	// Project type 11 gets a plain OrderInfoPanel, and any other type gets a ProofOrderInfoPanel.
	orderInfoPanel = (projectType == 11) ? new OrderInfoPanel()
		: new ProofOrderInfoPanel();

	// A change of the number of sets comes back to propertyChange, which writes it into the order.
	orderInfoPanel.addPropertyChangeListener("numberofsets", this);
	orderInfoPanel.setApplyOrderProductAction(controls.getApplyOrderProductAction());

	topPanel = new TransparentBackground();
	topPanel.setLayout(new BorderLayout());
	topPanel.add(orderInfoPanel, BorderLayout.CENTER);
	// The main toolbar is sized to the preferred width of the order info panel so the two line up
	// in the top panel.
	mainToolbar = PrintsMainToolbar.factoryMethod(getCommonUIContext(),getMainToolbarActionProvider(),
		false, orderInfoPanel.getPreferredSize().width);

	// Per-page button changes arrive in propertyChange as "perpagedisplay" events.
	mainToolbar.setPerPageListener(this);
	topPanel.add(mainToolbar, new BorderLayout().SOUTH);
	
	JPanel centerHolder = new JPanel();
	centerHolder.setLayout(new BorderLayout());
	centerHolder.setOpaque(false);
	p.add(centerHolder, BorderLayout.CENTER);
	center = new JPanel();
	center.setLayout(new BorderLayout());
	center.setOpaque(false);
	// The negative top inset pulls the print area up against the toolbar above it.
	center.setBorder(new EmptyBorder(-5, 3, 3, 3));
	centerHolder.add(center, BorderLayout.CENTER);
	printInfoPanel = new PrintInfoPanel();
	// Fixed to the order info panel's width and 20 pixels high, through setSizes.
	setSizes(printInfoPanel, orderInfoPanel.getPreferredSize().width, 20);
	centerHolder.add(printInfoPanel, BorderLayout.SOUTH);
	TransparentBackground borders = null;
	// Without a lab borders map, borders stays null and no border panel is created.
	if (PrintsUtils.getLabBordersMap() != null)
	{
	  borders = new TransparentBackground();
	borderPanel = new LabPrintsBorderPanel();
	borders.add(borderPanel);
	}
	// The list gets this component as its owner and reports selection changes to valueChanged.
	displayList = new OrderDisplayList(this);
	displayList.addListSelectionListener(this);
	center.add(displayList, BorderLayout.CENTER);
	toolbar = new PrintsToolbar(projectType);
	toolbar.setSelectAllAction(controls.getSelectAll());
	toolbar.setRemoveSelectedAction(controls.getRemoveSelected());
	toolbar.setRotatePrintAction(controls.getRotatePrint());
	toolbar.setRotateImageCCWAction(controls.getRotateImageCCW());
	toolbar.setRotateImageCWAction(controls.getRotateImageCW());
	toolbar.setZoomOutAction(controls.getZoomOut());
	toolbar.setZoomCancelAction(controls.getZoomCancel());
	toolbar.setZoomInAction(controls.getZoomIn());
	toolbar.setFilterListener(controls.getFilter());
	toolbar.setEnhancementAction(controls.getEnhance());
	toolbar.setRedEyeAction(controls.getRedEye());

	toolbar.setApplyProductAction(controls.getApplyProductAction());
	TransparentBackground t = new TransparentBackground();
	t.setLayout(new FlowLayout(FlowLayout.CENTER));
	toolbar.setBorder(new EmptyBorder(-5, 0, 0, 0));
	t.add(toolbar);
	center.add(t, BorderLayout.NORTH);

	// At construction time the editor is normally still null, so the browser starts empty and init
	// fills it later.
	List<File> files = (editor != null)? editor.getFiles():new ArrayList<File>();
	JComponent expandedPictureBrowser = makePictureBrowser(files);

	JComponent toolsPanel, rightPanel = null;
	// In the combined mode the picture browser and the borders share one tabbed container and
	// there is no right panel. Otherwise the browser alone is the tools panel and the borders go
	// to the right.
	if (BaseUI.getInstance().combineImageAndAssetsTabs()) 
	{
		ContentTabs tpLeft = new ContentTabs(2,TransparencyLevel.MEDIUM_TRANSPARENCY);
		tpLeft.addTab(10,expandedPictureBrowser);
		tpLeft.addTab(2,borders);
		toolsPanel = tpLeft;
	} 
	else 
	{
		toolsPanel = expandedPictureBrowser;
		rightPanel = borders;
	}
	// The tools panel is 144 pixels wide, and its height comes from the UI settings.
	toolsPanel.setPreferredSize(new Dimension(144, BridevikUtils.getUISettings().getImagePanelHeight()));
	BaseUI.getInstance().placeUIItems(p, BorderLayout.NORTH, p, BorderLayout.SOUTH, 
		p, BorderLayout.WEST, p, BorderLayout.EAST,
		toolsPanel, topPanel, rightPanel);
  }
  
	/**
	 * Returns null on an in-store system, so no menus are offered there. Otherwise it copies the
	 * top-level menus out of a freshly built menu bar.
	 */
	@Override
	public List<MenuElement> getMenuBar() 
	{
		List<MenuElement> result = null;
		if (!InStoreManager.inStoreSystem())
		{
			result = new Vector<MenuElement>();
			JMenuBar menuBar = buildMenuBar();
			MenuElement[] menus = menuBar.getSubElements();
			for (int i = 0; i < menus.length; i++) 
			{
				// The cast assumes that every top-level element of the built menu bar is a JMenu.
				result.add((JMenu) menus[i]);
			}
		}
		return result;
	}
	
	@Override
	public List<MenuElement> getToolsMenus() 
	{
		return toolsMenus;
	}
	
	/**
	 * Supplies a single "send to" action for the menu bar. It delegates to the Controls order
	 * action, so it runs the same checks and upload.
	 */
	@Override
	public List<Action> getMenuBarActions() 
	{
		ArrayList<Action> buttons = new ArrayList<Action>();
		Action action = new AbstractAction()
		{
			{
				setEnabled(true);
				ImageIcon icon = new ImageIcon(mySelf().getToolkit().getImage(
				BridevikUtils.getResourceFile("bullet_go_menu.png").getAbsolutePath()));
				putValue(Action.SMALL_ICON, icon);
				putValue(Action.NAME, PrivateLabelManager.getSendToText());
				putValue(Action.LONG_DESCRIPTION , PrivateLabelManager.getSendToText());
				putValue(ButtonAttributes.class.toString(),
			     	new ButtonAttributes() 
				{
					public void prepareButton(JButton button) 
					{
						BridevikUtils.getUISettings().preparePlaceOrderButton(button);
					}
				});
			}

			public void actionPerformed(ActionEvent e)
			{
				controls.getOrder().actionPerformed(e);
			}
		};
		buttons.add(action);
		return buttons;
	}

@Override
public void installChangeListener(PropertyChangeListener listner) {
	
}

/**
 * Loads the named order, creates an editor for the order's type if none exists, and picks the
 * product that init uses to reset the borders.
 */
@Override
public void loadFile(String name) 
{
		PrintsOrder order = BaseLabPrintPanel
		.loadOrder(ApplicationHost.getInstance().getFirstWindow(), name);
	
if (editor == null)
	editor = new PrintOrderEditor(order.getType());
editor.setOrder(order);

	PrintProduct product = null;
// The product is copied from the first order item. An empty order instead gets the default product
// that the DAO loads for the order type.
if (!order.getOrderItems().isEmpty()) 
	{
	product = new PrintProduct(order.getOrderItems().elementAt(0)
			.getPrintProduct());
	} 
else 
	{
	PrintProductsDAO dao = new PrintProductsDAO();
	dao.loadProducts(order.getType());
	product = dao.getDefaultProduct(order.getType());
	}
init(product);
// Pushes the order's saved user file list into the browser again after init and repaints it.
pictureBrowser.addList(editor.getOrder().getUserFileList());
pictureBrowser.repaint();
}

/**
 * 
 * Set top "Menu Bar" container.
 * @param menuBar
 */
@Override
public void setMenuBar(JMenuBar menuBar) 
{
	super.setMenuBar(menuBar);
	// Placed at the north of menuBarPanel, which layoutComponents put at the top of this
	// component.
	menuBarPanel.add(menuBar,BorderLayout.NORTH);
	
}
	
	private DefaultLabPrintsUI mySelf() 
	{
		return this;
	}
	/**
	 * Builds the menu and caches its tools menus in toolsMenus.
	 */
	private JMenuBar buildMenuBar()
	{
		SwingRunnable runnable = new SwingRunnable() 
		{
			@Override
			public void run() 
			{
				LabPrintsMenu labPrintsMenu = 
					new LabPrintsMenu(mySelf());
				this.setResult(labPrintsMenu);
			}
		};
		// The LabPrintsMenu is constructed through SwingTools.safeInvokeAndWait, and the result is
		// read on the next line, after that call returns.
		SwingTools.safeInvokeAndWait(runnable);
		LabPrintsMenu menu = (LabPrintsMenu) runnable.getResult();
		this.toolsMenus = menu.getToolsMenus();
		return menu.getMenuBar();
	}

  /**
   * Handles only settled selections outside init. The actions are enabled whenever the list has
   * any print, and the info panel, toolbar and product controls are refreshed from the selected
   * prints.
   */
  public void valueChanged(ListSelectionEvent e)
  {
	if (e.getValueIsAdjusting() || this.isValueAdjusting)
	  return;
	List<PrintControl> prints = displayList.getSelected();
	this.controls.update(!displayList.isEmpty());
	this.printInfoPanel.setPrintInfo(prints);
	toolbar.updateState(prints);
	orderInfoPanel.updateProductControls(prints);
  }
 
  /**
   * The base class sees every event first. "about_to_perform" is checked on its own, and the
   * remaining names form one else-if chain, compared without regard to case.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    
	super.propertyChange(evt);
	if (evt.getPropertyName().equalsIgnoreCase("about_to_perform"))
	{
		// Before an action runs, every file used by an order item is marked active in the browser.
		// An order with no items leaves the browser unchanged.
		List<PrintOrderItem> pois = editor.getOrder().getOrderItems();
		if (null != pois && !pois.isEmpty())
		{
			List<File> files = new ArrayList<File>(pois.size());
			for (PrintOrderItem poi : pois)
			{
				files.add(poi.getFile());
			}
			pictureBrowser.addActiveList(files);
		}
	}
	
	if (evt.getPropertyName().equalsIgnoreCase("numberofsets"))
	{
		// The event value must be an Integer. The info panel is refreshed so its totals reflect
		// the new number of sets.
		this.editor.getOrder().setNumberOfSets(((Integer) evt.getNewValue()).intValue());
		this.orderInfoPanel.setOrderInfo(this.editor.getOrder());
		} 
else if (evt.getPropertyName().equalsIgnoreCase("perpagedisplay"))
		{
		// The value is the per-page count as text. For example, "12" becomes
		// DisplayGrids.getGrid(12), the navigation step becomes width times height, and 12 is
		// saved so the next init restores this grid.
		int gridInt = Integer.parseInt((String) evt.getNewValue());
		Dimension grid = DisplayGrids.getGrid(gridInt);
		this.displayList.setGrid(grid);
		this.mainToolbar.setNavigationStep((grid.width * grid.height));
		ApplicationEnvironment.getUserPreferences().setLastPrintsGrid(gridInt);
		} 
else if (evt.getPropertyName().equalsIgnoreCase("deleteorderitem"))
		{
		// The event source must be the PrintControl being deleted. Controls.removePrint takes it
		// out of both the display list and the order.
		controls.removePrint((PrintControl) evt.getSource());
		this.orderInfoPanel.setOrderInfo(this.editor.getOrder());
		} 
else if (evt.getPropertyName().equalsIgnoreCase("orderitemqtychanged"))
		{
		this.orderInfoPanel.setOrderInfo(this.editor.getOrder());
		}
	}

	/**
	 * Passes the files of all order items to the browser as its active list. When the order has no
	 * items, the browser is not called.
	 */
	private void updateUsedFileList()
	{
List<PrintOrderItem> pois = editor.getOrder().getOrderItems();
if (null != pois && !pois.isEmpty())
	{
	List<File> usedfiles = new ArrayList<File>(pois.size());
	for (PrintOrderItem poi : pois)
	{
		usedfiles.add(poi.getFile());
	}
	pictureBrowser.addActiveList(usedfiles);
}
}
  
  /**
   * editor.setFiles returns only the items created for these files, which are appended to the grid
   * before the totals and the browser's active list are refreshed.
   */
  public void addFiles(File[] files)
  {
	List<PrintOrderItem> newItems = this.editor.setFiles(files);
	this.displayList.addPrints(newItems);
	displayList.display();
	this.orderInfoPanel.setOrderInfo(this.editor.getOrder());
	markForSave(true);
	updateUsedFileList();
}
 

/**
 * Controls.save writes the order. The base class save runs only when that write succeeded.
 */
@Override
public boolean save(boolean saveAs) 
{
	boolean result = controls.save(saveAs);
	if (result) 
	{
		super.save();
	}
	return result;
}

@Override
public boolean save() 
{
	boolean result = controls.save(false);
	if (result) 
	{
		super.save();
	}
	return result;
}

  /**
   * Owns the actions shared by the toolbars, the order info panel and the menu bar. They are
   * created once in init, and update switches most of them on or off together.
   */
  class Controls
  {
	private Action order = null;
	private Action editOrder = null;
	private Action addPictures = null;
	private Action selectAll = null;
	private Action duplicate = null;
	private Action removeSelected = null;
	private Action rotatePrint = null;
	private Action rotateImageCW = null;
	private Action rotateImageCCW = null;
	private Action zoomOut = null;
	private Action zoomIn = null;
	private Action zoomCancel = null;
	private Action redEye = null;
	private Action enhance = null;
	private PropertyChangeListener filter = null;
	private Action save = null;
	private Action saveAs = null;
	private Action deleteBorder = null;
	private Action deleteBorderAll = null;
	private Action applyBorder = null;
	private Action applyProduct = null;
	private Action applyOrderProduct = null;

	public Controls()
	{
	  init();
	}

	private void init()
	{
	  this.order = getOrderAction();
	  this.addPictures = getAddPicturesAction();
	  this.selectAll = getSelectAllAction();
	  this.duplicate = getDuplicateAction();
	  this.removeSelected = getRemoveSelectedAction();
	  this.rotatePrint = getRotatePrintAction();
	  this.rotateImageCW = getRotateImageCWAction();
	  this.rotateImageCCW = getRotateImageCCWAction();
	  this.zoomOut = getZoomOutAction();
	  this.zoomIn = getZoomInAction();
	  this.zoomCancel = getZoomCancelAction();
	  this.redEye = getRedEyeAction();
	  this.enhance = getEnhancementAction();
	  this.filter = getFilterImageListener();
	  this.save = makeSaveAction();
	  this.saveAs = makeSaveAsAction();
	  this.deleteBorder = makeDeleteBorderAction();
	  this.deleteBorderAll = makeDeleteBorderAllAction();
	  this.applyBorder = makeApplyBorderAction();
	  this.applyProduct = makeApplyProductAction();
	  this.applyOrderProduct = makeApplyOrderProductAction();
	}

	/**
	 * state is true when the display list holds at least one print. The save, save-as,
	 * add-pictures and apply-border actions are not changed here.
	 */
	public void update(boolean state)
	{
	  order.setEnabled(state);
	  selectAll.setEnabled(state);
	  duplicate.setEnabled(state);
	  removeSelected.setEnabled(state);
	  rotatePrint.setEnabled(state);
	  rotateImageCW.setEnabled(state);
	  rotateImageCCW.setEnabled(state);
	  zoomOut.setEnabled(state);
	  zoomIn.setEnabled(state);
	  zoomCancel.setEnabled(state);
	  redEye.setEnabled(state);
	  enhance.setEnabled(state);
	  toolbar.enableFilters(state);
		deleteBorder.setEnabled(state);
		deleteBorderAll.setEnabled(state);
		applyProduct.setEnabled(state);
		applyOrderProduct.setEnabled(state);
	}

	/**
	 * Sends the order for upload once it passes the size checks for its type.
	 */
	private Action getOrderAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("printOrder.png").getAbsolutePath()));
		  putValue(Action.NAME, PrivateLabelManager.getSendToText());
		  putValue(Action.LONG_DESCRIPTION , PrivateLabelManager.getSendToText());
		  putValue(ButtonAttributes.class.toString(),
		      new ButtonAttributes() {
			public void prepareButton(JButton button) {
			  BridevikUtils.getUISettings().preparePlaceOrderButton(button);
			}
			});
		}

		public void actionPerformed(ActionEvent e)
		{
			// proof orders must reach a minimum number of prints
			if (editor.getOrder().getType() == 12)
			{
				// The message pattern receives two arguments: argument 0 is the minimum number of
				// prints and argument 1 the current count. For example, a minimum of 20 with 7
				// prints formats 20 and 7, and nothing is sent.
				if (editor.getOrder().getNumberOfprintsInorder() < PrintsUtils
							.getProofMinimum())
				{
					MessageFormat mf = new MessageFormat(Messages
						.getString("LABPRINTS_PROOF_MIN"));
					String[] options = new String[2];
					options[0] = String.valueOf(PrintsUtils.getProofMinimum());
					options[1] = String.valueOf(editor.getOrder()
					    .getNumberOfprintsInorder());
					JOptionPane.showMessageDialog(
				    ApplicationHost.getInstance().getFirstWindow(), mf.format(options), Messages
						.getString("LABPRINTS_PROOF_MIN_TITLE"),
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} 
	  else
		{
	  	// Orders of any other type need only one print. An empty order returns without a message.
	  	if (editor.getOrder().getNumberOfprintsInorder() == 0)
			{
	    return;
	  }
		}
	LabPrintsOrderUploadPrinter printer = new LabPrintsOrderUploadPrinter(editor
		.getOrder());
	printer.process();
	}
	  };
	}

	private Action getAddPicturesAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("image_add.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.NAME,
			  Messages.getString("JImageListPanel.AddPictures"));
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("LABPRINTS_ADD_PICS_TOOLTIP"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  // The files already in the user list are handed to the chooser as its initial selection.
		  List<File> oldFileList = editor.getOrder().getUserFileList();
		  File[] oldFiles = new File[oldFileList.size()];
		  for (int i = 0; i < oldFileList.size(); i++)
			oldFiles[i] = oldFileList.get(i);

		  File[] files = JMultiFileChooser.selectFiles(
			  ApplicationHost.getInstance().getFirstWindow(),
			  Messages.getString("WIZARD_SELECT_PICS3"),
			  MyJFileChooser.getDefautDirectory(), -1, -1, -1, oldFiles);

		  // A cancelled or empty choice changes nothing. Otherwise the new items are appended, the
		  // actions are enabled (the list may have been empty before), and the totals are
		  // refreshed.
		  if (files != null && files.length > 0)
		  {
			List<PrintOrderItem> newItems = DefaultLabPrintsUI.this.editor
				.setFiles(files);
			displayList.addPrints(newItems);
			displayList.display();
			update(!displayList.isEmpty());
			orderInfoPanel.setOrderInfo(editor.getOrder());
			markForSave(true);
		  }
		}
	  };
	}

	private Action getSelectAllAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("selectAllOnPage.png")
				  .getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("LABPRINTS_SELECT_PICS_ONPAGE"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  displayList.selectPage();
		}
	  };
	}

	private Action getDuplicateAction()
	{
	  // duplicate.png
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("duplicate.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("COMMAND_NAME_DUPLICATE"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  // Each selected item is copied through its copy method, and the copies are added to both
		  // the order and the grid. An empty selection adds nothing but still marks the document
		  // for saving.
		  List<PrintControl> controls = displayList.getSelected();
		  List<PrintOrderItem> newItems = new ArrayList<PrintOrderItem>(
			  controls.size());

		  for (PrintControl control : controls)
		  {
			newItems.add(control.getPrint().copy());
		  }

		  editor.addToOrder(newItems);
		  displayList.addPrints(newItems);
		  displayList.display();
		  orderInfoPanel.setOrderInfo(editor.getOrder());
		  markForSave(true);
		}
	  };
	}

	private Action getRemoveSelectedAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("cross.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("LABPRINTS_REMOVE_SELECTED"));
		}

		public void actionPerformed(ActionEvent e)
		{
			 // Each selected print goes through removePrint, so the grid, the order, the enabled
			 // state and the browser's active list stay consistent.
			 for (PrintControl print : displayList.getSelected())
			{
				removePrint(print);
		  }
		  orderInfoPanel.setOrderInfo(editor.getOrder());
		  markForSave(true);
	  }
	  };
	}

	/**
	 * Removes one print from both the display and the order. When the last print goes,
	 * update(false) disables the actions that need prints.
	 */
	private void removePrint(PrintControl print)
	{
		displayList.removePrint(print);
		editor.getOrder().removeFile(print.getPrint());
		update(!displayList.isEmpty());
		updateUsedFileList();
		markForSave(true);
	}

	private Action getRotatePrintAction()
	{
	  // rotatePrint.png
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("rotatePrint.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("LABPRINTS_ROTATE_IMAGE_FRAME"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  for (PrintControl print : displayList.getSelected())
		  {
			print.rotatePrint();
		  markForSave(true);
		}
		  
		}
	  };
	}

	private Action getRotateImageCCWAction()
	{
	  // rotateCCW.png
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  Dimension d = new Dimension(14, 14);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("rotateCCW.png")
				  .getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("COMMAND_NAME_ROTATE_CCW"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  for (PrintControl print : displayList.getSelected())
		  {
			// A negative angle turns the image counter-clockwise and the clockwise action passes
			// 90. Only the image inside the print turns; rotatePrint turns the print frame.
			print.rotateImage(-90);
			markForSave(true);
		  }
		}
	  };
	}

	private Action getRotateImageCWAction()
	{
	  // rotateCW.png
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("rotateCW.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("COMMAND_NAME_ROTATE_CW"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  for (PrintControl print : displayList.getSelected())
		  {
			print.rotateImage(90);
			markForSave(true);
		  }
		}
	  };
	}

	private Action getZoomOutAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("zoomOut.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION, Messages.getString("ZOOM_OUT"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  for (PrintControl print : displayList.getSelected())
		  {
			// Zoom moves by one step: -1 zooms out here and the zoom-in action passes 1. The
			// cancel action calls resetZoom instead.
			print.zoom(-1);
			markForSave(true);
		  }
		}
	  };
	}

	private Action getZoomCancelAction()
	{
		return
		new AbstractAction()
		{
			{
			setEnabled(true);
			ImageIcon icon = new ImageIcon(getToolkit().getImage(
				BridevikUtils.getResourceFile("picZoomCancel.png").getAbsolutePath()));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.LONG_DESCRIPTION,
				Messages.getString("ZOOM_CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
		{
			for (PrintControl print : displayList.getSelected())
			{
	      print.resetZoom();
	      markForSave(true);
		}
			
		}
	  };
	}

	private Action getZoomInAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("zoomIn.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION, Messages.getString("ZOOM_IN"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  for (PrintControl print : displayList.getSelected())
		  {
			print.zoom(1);
			markForSave(true);
		  }
		}
	  };
	}

	private PropertyChangeListener getFilterImageListener()
	{
	  return new PropertyChangeListener()
	  {
		public void propertyChange(PropertyChangeEvent evt)
		{
		  // Reacts only to "ColorFilter" events. The new value must be an Integer, and it is
		  // applied to every selected print.
		  if (evt.getPropertyName().equalsIgnoreCase("ColorFilter"))
		  {
			for (PrintControl print : displayList.getSelected())
			{
			  print.setFilter(((Integer) evt.getNewValue()).intValue());
			  markForSave(true);
		  }
		}
		}
	  };
	}

	private Action getEnhancementAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("pfc.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  // The event source must be an AbstractButton. Its selected state decides whether
		  // enhancement is switched on or off, and the toolbar supplies the enhancement options.
		  AbstractButton src = (AbstractButton) e.getSource();
		  for (PrintControl print : displayList.getSelected())
		  {
			print.setImageEnhancment(src.isSelected(), toolbar
				.getEnhancementOptions());
			markForSave(true);
		  }
		  // The tooltip is switched to describe the opposite action, so a selected button offers
		  // to remove the enhancement.
		  src.setToolTipText(Messages
			  .getString(src.isSelected() ? "COMMAND_NAME_IMAGE_ENHANCE_REMOVE"
				  : "COMMAND_NAME_IMAGE_ENHANCE"));
		}
	  };
	}

	private Action getRedEyeAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		  ImageIcon icon = new ImageIcon(getToolkit().getImage(
			  BridevikUtils.getResourceFile("RedEye.png").getAbsolutePath()));
		  putValue(Action.SMALL_ICON, icon);
		  putValue(Action.LONG_DESCRIPTION,
			  Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));
		}

		public void actionPerformed(ActionEvent e)
		{
		  // Same toggle scheme as the enhancement action: the button's selected state switches
		  // red-eye reduction on every selected print and picks the matching tooltip.
		  AbstractButton src = (AbstractButton) e.getSource();
		  for (PrintControl print : displayList.getSelected())
		  {
			print.setRedEyeReduction(src.isSelected());
			markForSave(true);
		  }

		  src
			  .setToolTipText(Messages
				  .getString(src.isSelected() ? "COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION"
					  : "COMMAND_NAME_IMAGE_RED_EYE_REDUCTION"));
		}
	  };
	}

	private Action makeSaveAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		}

		public void actionPerformed(ActionEvent e)
		{
		  // Resolves to Controls.save(boolean), not to the save overrides of the outer component.
		  save(false);
		}
	  };
	}

	private Action makeSaveAsAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		}

		public void actionPerformed(ActionEvent e)
		{
		  save(true);
		}
	  };
	}

	private Action makeDeleteBorderAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		}

		public void actionPerformed(ActionEvent e)
		{
			// false limits the deletion to the selected prints, and the delete-all action passes
			// true.
			deleteBorders(false);
			markForSave(true);
		}
	  };
	}

	private Action makeDeleteBorderAllAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		}

		public void actionPerformed(ActionEvent e)
		{
			deleteBorders(true);
			markForSave(true);
		}
	  };
	}

	private Action makeApplyBorderAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Copies the border of the first selected print onto every print in the list.
			applyBorderToAll();
			markForSave(true);
		}
	  };
	}

	private Action makeApplyProductAction()
	{
	  return new AbstractAction()
	  {
			{
			  setEnabled(true);
			  putValue(Action.NAME, Messages.getString("APPLY"));
		  putValue(Action.LONG_DESCRIPTION,
		      Messages.getString("APPLY_TO_SELECTED_PRINTS"));
			}

			public void actionPerformed(ActionEvent e)
		{
			  // The product chosen in the toolbar becomes the editor's default and is set on each
			  // selected print that has a different product.
			  PrintProduct product = toolbar.getProductControls().getSelectedProduct();
			  editor.setDefaultProduct(product);
			   for (PrintControl print : displayList.getSelected()) {
			   if (!product.equals(print.getPrint().getPrintProductObject()))
				 print.getPrint().setPrintProduct(product);
		   }
			  orderInfoPanel.setOrderInfo(editor.getOrder());
			  orderInfoPanel.updateProductControls(displayList.getSelected());
			// Firing a selection change over the current range re-runs valueChanged, so the info
			// panel and the toolbar show the new product.
			displayList.fireSelectionValueChanged(displayList.getFirstSelectedIndex(),
					displayList.getLastSelectedIndex());
			markForSave(true);
		 }
	  };
	}

	private Action makeApplyOrderProductAction()
	{
	  return new AbstractAction()
	  {
			{
			  setEnabled(true);
			  putValue(Action.NAME, Messages.getString("APPLY"));
		  putValue(Action.LONG_DESCRIPTION,
		      Messages.getString("APPLY_TO_ORDER"));
			}

			public void actionPerformed(ActionEvent e)
		{
			  // Unlike the toolbar apply action, this one sets the product chosen in the order
			  // info panel on every item in the order, whether or not it is selected.
			  PrintProduct product = orderInfoPanel.getProductControls()
			  .getSelectedProduct();
			  editor.setDefaultProduct(product);
			  for (PrintOrderItem print : editor.getOrder().getOrderItems())
			  {
				if (!product.equals(print.getPrintProductObject()))
				{
			  print.setPrintProduct(product);
			}
		  }
			  orderInfoPanel.setOrderInfo(editor.getOrder());
			  toolbar.updateState(displayList.getSelected());
			markForSave(true);
		}
	  };
	}

	private Action makeEditOrderAction()
	{
	  return new AbstractAction()
	  {
		{
		  setEnabled(true);
		}

		public void actionPerformed(ActionEvent e)
		{
		  MyJDialog dialog = orderInfoPanel.getEditOrderDialog();
		  dialog.show();
		}
	  };
	}

	/**
	 * The same action is reused by the menu bar's "send to" action in getMenuBarActions.
	 */
	public Action getOrder()
	{
	  return order;
	}

	public Action getEditOrder()
	{
	  return editOrder;
	}

	public Action getAddPictures()
	{
	  return addPictures;
	}

	public Action getSelectAll()
	{
	  return selectAll;
	}

	public Action getDuplicate()
	{
	  return duplicate;
	}

	public Action getRemoveSelected()
	{
	  return removeSelected;
	}

	public Action getRotatePrint()
	{
	  return rotatePrint;
	}

	public Action getRotateImageCW()
	{
	  return rotateImageCW;
	}

	public Action getRotateImageCCW()
	{
	  return rotateImageCCW;
	}

	public Action getZoomOut()
	{
	  return zoomOut;
	}

	public Action getZoomIn()
	{
	  return zoomIn;
	}

	public Action getZoomCancel()
	{
		return zoomCancel;
	}

	public Action getEnhance()
	{
	  return enhance;
	}

	public Action getRedEye()
	{
	  return redEye;
	}

	public Action getSaveAction()
	{
	  return this.save;
	}

	public Action getSaveAsAction()
	{
	  return this.saveAs;
	}

	public Action getDeleteBorderAction()
	{
	  return this.deleteBorder;
	}

	public Action getDeleteBorderAllAction()
	{
	  return this.deleteBorderAll;
	}

	public Action getApplyBorderAction()
	{
	  return this.applyBorder;
	}

	public Action getApplyProductAction()
	{
	  return this.applyProduct;
	}
	
	public Action getApplyOrderProductAction()
	{
	  return this.applyOrderProduct;
	}

	public PropertyChangeListener getFilter()
	{
	  return filter;
	}

	private void deleteBorders(boolean deleteAll)
	{
	  if (deleteAll)
	  {
			// Deleting all borders needs confirmation, and any dialog result other than 0 cancels
			// it.
			if (0 != SwingTools.showConfirmDialog(ApplicationHost.getInstance().getFirstWindow(),
		     Messages.getString("LABPRINTS_DELETE_ALL_BORDERS")))
				return;
		}
		List<PrintControl> prints = deleteAll ? displayList.getPrints()
					: displayList.getSelected();
		for (PrintControl print : prints)
		{
			// Passing null removes the border, and each print is repainted so the change shows at
			// once.
			print.applyBordeer(null);
			print.repaint();
		}

		markForSave(true);
		
	}

	private void applyBorderToAll()
	{
		// With nothing selected there is no border to copy, so nothing changes.
		if (displayList.getSelected().isEmpty())
			return;
		// When the first selected print has no border, null is passed on, which clears the borders
		// of all prints.
		LabPrintsBorderPanel.LabBorder border = (displayList.getSelected().get(0)).getLabBorder() != null ? 
			(displayList.getSelected().get(0)).getLabBorder():null;
		applyBorderToAll(border);
	  
	}

	private void applyBorderToAll(LabPrintsBorderPanel.LabBorder border)
	{
	  for (PrintControl print : displayList.getPrints())
		{
			print.applyBordeer(border);
			print.repaint();
	  }
	  
		markForSave(true);
	}

	/**
	 * Writes the order file and its thumbnail and returns whether it succeeded. On success the new
	 * name goes out in a "save" or "saveas" property event, the thumbnail in a "thumbnail" event,
	 * and the save mark is cleared.
	 */
	public boolean save(boolean saveAs)
	{
	  String changeProperty = "save";

	  File projects = LabPrintsPlugin.getLabPrintsBase();
	  // mkdir creates only the last directory level, so the parent folders must already exist.
	  if (!projects.exists())
	  {
			projects.mkdir();
	  }
	  File tns = LabPrintsPlugin.getLabPrintsTumbNailsBase();
	  if (!tns.exists())
	  {
			tns.mkdir();
	  }
	  File theFile = null;
	  String orderName = editor.getOrder().getName();
	  // An order that already has a real name is saved over its own file. An untitled order, or an
	  // explicit save-as, prompts for a name and reports "saveas" instead.
	  if (orderName != null && !orderName.equalsIgnoreCase(Messages.getString("UNTITLED")) && !saveAs)
	  {
			theFile = LabPrintsPlugIn.getLabPrintsFile(orderName);
	  } else
	  {
			changeProperty = "saveas";
			String inputValue = JOptionPane.showInputDialog(ApplicationHost.getInstance().getFirstWindow(), 
			Messages.getString("SAVE_NAME")+ "\n" +
			MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()),
			Messages.getString("SAVEAS.ProjectName"),
			JOptionPane.INFORMATION_MESSAGE );
						
			// A cancelled or empty name aborts the save. A name whose file already exists is
			// rejected before the illegal-character check runs.
			if (inputValue == null || inputValue.length() <= 0)
				return false;
	      theFile = LabPrintsPlugIn.getLabPrintsFile(inputValue);
	      if (theFile.exists())
	      {
					JOptionPane
						.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(), Messages
							.getString("SAVEAS.ProjectExist"));
					return false;
				}
				if (!FileHelper.isValidFileName(inputValue))
				{
					SwingTools.showMessageDialog(
						ApplicationHost.getInstance().getFirstWindow(), 
						MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()),
	        	Messages.getString("NAME_ILLEGAL_CHARS"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				orderName = inputValue;
		}
	  try
	  {
		// The browser's current file list and the UI type are stored in the order before it is
		// written, so that loading it restores them.
		editor.getOrder().setUserFileList(pictureBrowser.getList());
		editor.getOrder().setUIType(DefaultLabPrintsUI.this.getUIType());
		
		editor.getOrder().save(theFile);
			// The thumbnail is named after the order, so saving as "Holiday" writes Holiday.png
			// into the thumbnails folder.
			File tn = new File(tns, orderName + ".png");

			editor.getOrder().createTN(tn);
			// The name is set only after the file and the thumbnail were written, so a failure
			// keeps the old name.
			editor.getOrder().setName(orderName);
			DefaultLabPrintsUI.this.firePropertyChange(changeProperty, "", orderName);
			DefaultLabPrintsUI.this.firePropertyChange("thumbnail", null, tn);
			markForSave(false);
		} catch (Exception e)
		{
			// Any failure is logged and reported to the user with the order name and the exception
			// message, and save returns false.
			Debug.debug(e);
	    String s = Messages.getString("SAVEAS.ErrorMessage");
	    s = MessageFormat.format(s, orderName);
	    s += "\n\n" + e.getMessage();
	    JOptionPane.showMessageDialog(ApplicationHost
		    .getInstance().getFirstWindow(), s);
	    return false;
	  }
	  return true;
	}
  }

  /**
   * Fixing all four sizes stops layout managers from stretching or shrinking the component.
   */
  private void setSizes(JComponent c, int width, int height)
  {
	Dimension d = new Dimension(width, height);
	c.setSize(d);
	c.setPreferredSize(d);
	c.setMinimumSize(d);
	c.setMaximumSize(d);
  }

  /**
   * Must be called before init or any action that reads the order.
   */
  public void setEditor(PrintOrderEditor editor)
  {
	this.editor = editor;
  }

  public Controls getControls()
  {
	return controls;
  }

  /**
   * The returned value is written into the order on save, and subclasses may override it.
   */
  protected int getUIType() {
	return BROWSER_UI;
  }

	@Override
	public void setMacMenuBar(JXPanel menuBar) 
	{
		// Placed above the order info panel in the top panel.
		topPanel.add(menuBar, BorderLayout.NORTH);
	}
	
	/**
	 * Stores the picture browser's current file list in the given order, as save does for the
	 * editor's own order.
	 */
	protected void addInfoToOrder(PrintsOrder printsOrder) 
	{
		printsOrder.setUserFileList(pictureBrowser.getList());
	}
	  
  /**
   * Creates the picture browser and stores it in pictureBrowser. In combined-tab mode the bare
   * browser is returned; otherwise it is wrapped with an add-all button on its left.
   */
  private JComponent makePictureBrowser(List<File> fileList)
  {
	JPanel bottom = new JPanel();
	bottom.setOpaque(false);
	bottom.setLayout(new BorderLayout());
	pictureBrowser = new PrintsJImageListPanel(fileList, UIItems.kAsterisk,
		   true, false, 1, true, null,true);
	pictureBrowser.setZoomViewSize(new java.awt.Dimension(128, 128));
	pictureBrowser.setAutoRotate(true);
	pictureBrowser.setParentFrame(this);
	pictureBrowser.configureButtons(UIItems.getResourceDir());
	pictureBrowser.setToolbarOrientation(1);
	// This component is registered with the browser through addHideUsedListener.
	pictureBrowser.addHideUsedListener(this);
	
	
	if (BaseUI.getInstance().combineImageAndAssetsTabs()) {
		return pictureBrowser;
	}
	bottom.add(pictureBrowser, BorderLayout.CENTER);
	JButton addAll = new JButton();
	ImageIcon icon = new ImageIcon(getToolkit().getImage(
		BridevikUtils.getResourceFile("addAll.png").getAbsolutePath()));
	addAll.setIcon(icon);
	addAll.setToolTipText(Messages.getString("LABPRINTS_RESOLUTION_ADD_ALL"));
	addAll.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent e)
	  {
		// add every browsed picture that is not already in the order
		Vector<File> pics = pictureBrowser.getList();
		// Drops every file that the editor already contains. The remaining files are handed as an
		// array to addFiles, which appends them, refreshes the totals and marks the document for
		// saving.
		Iterator<File> i = pics.iterator();
		while (i.hasNext())
		{
		  if (editor.contains(i.next()))
			i.remove();
		}
		File[] files = new File[pics.size()];
		for (int index = 0; index < pics.size(); index++)
		  files[index] = pics.elementAt(index);
		addFiles(files);

	  }
	});
   
	JXPanel p = new JXPanel();
	p.setOpaque(false);
	p.setLayout(new BorderLayout());
	p.add(addAll, BorderLayout.NORTH);
	JXPanel tb = new JXPanel();
	// The button column gets a white background at medium transparency from the UI settings.
	tb.setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(Color.white,TransparencyLevel.MEDIUM_TRANSPARENCY));
	tb.add(p);
	bottom.add(tb, BorderLayout.WEST);

	return bottom;
  }
}
