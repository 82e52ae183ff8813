/*
 * Builds and runs the editor window for card and poster projects: it wires card-specific menu
 * items and a toolbar, fills the resource tabs, and keeps the page list, the card-frame panel and
 * the canvas in step. A single CardsCanvas, fCardsView, owns the template and pages, and nearly
 * every query and action here delegates to it. A page-list selection, a side switch or a rotation
 * updates the canvas and then calls ThingsChanged, which reloads the frame panel for the current
 * orientation. The shared flag fBlockStateChangedCommands keeps a page switch from re-entering
 * itself through the page-list listener. Print and order data are assembled as an XML string and a
 * metadata map from the template's product values.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.BaseApplication;
import com.bridevik.calendar.calendar.Alert;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsTemplate;
import com.bridevik.calendar.cards.JCardFramePanel;
import com.bridevik.calendar.dialogs.CardsWizard;
import com.bridevik.calendar.dialogs.CardsWizardInfo;
import com.bridevik.calendar.dialogs.KodakCardsWizard;
import com.bridevik.calendar.main.toolbars.CardsToolBar;
import com.bridevik.calendar.main.toolbars.MyJToolBar;
import com.bridevik.calendar.main.toolbars.PhotoGiftsToolBar;
import com.bridevik.calendar.ui.CardUISettings;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platformui.BaseUI;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.ui.BrowseBordersPanel;
import com.bridevik.ui.BrowseClipartPanel;
import com.bridevik.ui.ContentTabs;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.BridevikConstants;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import org.apache.commons.lang.StringEscapeUtils;

public class CardsFrame extends WindowFrame implements BaseWindow
{
	JMenuItem							jMenuPersonalRotate;

	JMenuItem							jMenuPersonalCardSizeType;

	/**
	 * Holds the card-frame browser. It is non-null only when buildResourcesPanel created it, and
	 * refreshForFileOpened can set it back to null, so every use checks for null first.
	 */
	JCardFramePanel						cardsFrames;

	/**
	 * Border, shape and mask browsers. They are built only for products other than the
	 * trading-card box, each from its own category list over the same borders folder.
	 */
	BrowseBordersPanel					bordersPanel;
	BrowseBordersPanel					shapesPanel;
	BrowseBordersPanel					maskPanel;

	private CardsCanvas					fCardsView					= new CardsCanvas();

	/**
	 * Created once and reused, so the remove-then-add in BuildPageListPanel registers it no more
	 * than once however often the panel is rebuilt.
	 */
	private PropertyChangeListener		fPageListListener;

	/**
	 * The tab container returned by the superclass and kept so refreshForFileOpened can later
	 * remove the frames tab (id 8).
	 */
	ContentTabs							contentTab;

	@Override
    public String getType()
	{
		return "cld";
	}
	//	  ****************************************************************************

	public CardsFrame(BaseApplication theApplication, int cType) {
		// The constructor parameter cType shadows the inherited field of the same name here, so
		// the poster checks below use the value passed in.
		super(theApplication, cType);

		// Sets the postfix that GetFileFilter, getFilePostfix and accept all read.
		fFilePosix = "cld";

		jMenuPersonalCardSizeType = JFactory.newJMenuItem(
		        Messages.getString("CardsFrame.CHANGE_CARD"), Messages
		                .getString("CardsFrame.CHANGE_CARD_TEXT"),
		        new ActionListener() {
			        public void actionPerformed(ActionEvent e) {
				        try {
					        jMenuPersonalCardSizeTypeActionPerformed(e);
				        }
				        catch (Throwable t) {
					        Debug.debug(t);
				        }
			        }
		        });
		// Menu positions 1 and 2 are filled before the separator goes in at 3. For posters the
		// rotate item is left out, so the separator ends up at position 2.
		jMenuPersonal.add(jMenuPersonalCardSizeType, 1);

		jMenuPersonalRotate = JFactory.newJMenuItem(Messages
		        .getString("CardsFrame.ROTATE_CARD"), Messages
		        .getString("CardsFrame.ROTATE_CARD_TEXT"),
		        new ActionListener() {
			        public void actionPerformed(ActionEvent e) {
				        try {
					        jMenuPersonalRotateActionPerformed(e);
				        }
				        catch (Throwable t) {
					        Debug.debug(t);
				        }
			        }
		        });

		if (!isPoster(cType)) {
			jMenuPersonal.add(jMenuPersonalRotate, 2);
		}

		jMenuPersonal.add(JFactory.newJSeparator(), 3);

		// The canvas has to be initialised with the card type before the toolbar, page list and
		// frame panel are built, because all of them read its template.
		fCardsView.initCards(this, cType);
		fCardsView.setVisible(true);
		fCardsView.setLocation(new Point(0, 0));

		MyJToolBar nonePanel;
		// The poster check picks the toolbar. The same check also hides the rotate item above and
		// in getToolsMenus.
		if (isPoster(cType)) {
			nonePanel = new PhotoGiftsToolBar(this);
		}
		else {
			nonePanel = new CardsToolBar(this);
		}

		fControlsPanel.setDefault(SwingTools.wrapAtNaturalSize(nonePanel));
		fControlsPanel.setDefaultToolbar(nonePanel);

		initComponentsCompleted();

		// The page list is built from the template's side count. It then selects the current
		// page's index minus one; for example, page index 1 selects list entry 0.
		BuildPageListPanel();
		SetupImagePanel();
		fPageListPanel.setValue(GetCurrentPage().GetPageIndex() - 1);

		// cardsFrames may still be null for products that have no frames tab. When it exists, it
		// is loaded for the template's orientation.
		if (cardsFrames != null) {
			cardsFrames.reload(((CardsTemplate) fCardsView.GetTemplate())
			        .isLandscape());
			cardsFrames.validate();
		}
	}

	//	*****************************************************************************

	public void newProdutLoaded()
	{

		// Without a frame panel, the default toolbar is swapped for the photo-gift toolbar and the
		// rotate item gets the generic rotate label.
		if (cardsFrames == null) {
			MyJToolBar nonePanel = new PhotoGiftsToolBar(this);

			fControlsPanel.setDefault(SwingTools.wrapAtNaturalSize(nonePanel));
			fControlsPanel.setDefaultToolbar(nonePanel);

			jMenuPersonalRotate.setText(Messages
			        .getString("RotateCommand.Rotate"));
		}

		// The main toolbar's navigation buttons are shown or hidden according to
		// showNextPrevButtons.
		mainToolbar.hideNavigationControls(showNextPrevButtons());
	}

	//	****************************************************************************

	public List<Action> getProjectSpecificSpecialCommands()
	{
		// Returns a one-item list whose action opens the card size/type change, the same path as
		// the menu item, passing a null event.
		ArrayList<Action> menuActions = new ArrayList<Action>();

		Action testAction = new AbstractAction(Messages
		        .getString("CardsFrame.CHANGE_CARD")) {

			public void actionPerformed(ActionEvent e)
			{
				jMenuPersonalCardSizeTypeActionPerformed(null);
			}
		};

		menuActions.add(testAction);

		return menuActions;
	}

	//	****************************************************************************

	public List<MenuElement> getToolsMenus()
	{
		List<MenuElement> toolsMenu = super.getToolsMenus();

		// Rotation is offered only for non-poster templates, while the size/type item is always
		// added.
		if (!isPoster()) {
			toolsMenu.add(jMenuPersonalRotate);
		}

		toolsMenu.add(jMenuPersonalCardSizeType);
		return toolsMenu;
	}

	//	****************************************************************************

	public File getCurentCardFrameBase()
	{
		return cardsFrames != null ? cardsFrames.getBaseFolder() : null;
	}

	//	****************************************************************************

	protected ContentTabs buildResourcesPanel(JImageListPanel imageListPanel)
	{
		// Java runs field initialisers only after the superclass constructor returns, so a call
		// made during that constructor finds fCardsView null. This line creates the canvas in that
		// case.
		if (fCardsView == null) {
			fCardsView = new CardsCanvas();
		}

		contentTab = super.buildResourcesPanel(imageListPanel);

		// Layout value 1 is the default, and 2 is used when the UI combines the image and asset
		// tabs. The clip-art panel below makes the same choice inline.
		int oreintation = 1;

		if (BaseUI.getInstance().combineImageAndAssetsTabs()) {
			oreintation = 2;
		}

		int cardType = cType;
		CardsTemplate template = (CardsTemplate) fCardsView.GetTemplate();
		CardInfo cardInfo = CardsTemplate.getCardInfo(cType);

		// The trading-card box gets frames from its own template folder and no other tabs. Other
		// products get a frames tab only when their CardInfo asks for frames, and that tab also
		// uses the postcard-back folder.
		if (cardType == BridevikConstants.kProduct_Card_TradingCardsBox.getProductID()) {
			cardsFrames = new JCardFramePanel(
			        Environment.getTraderCardsTemplateFolder(), 1, oreintation,
			        false);

			contentTab.addTab(8, cardsFrames);
		}
		else if (cardInfo.shouldShowFrames()) {
			cardsFrames = new JCardFramePanel(Environment
			        .getCardsTemplateFolder(), Environment
			        .getPostcardBackFolder(), 1, oreintation, true);

			contentTab.addTab(8, cardsFrames);
		}

		// For every product except the trading-card box, the borders (tab 2), shapes (tab 9),
		// masks (tab 11) and clip art (tab 5) panels are built. Each of the first three is added
		// only if CardUISettings enables its tab, and masks also need private-label support. Clip
		// art is always added.
		if (cardType != BridevikConstants.kProduct_Card_TradingCardsBox.getProductID()) {
			bordersPanel = new BrowseBordersPanel(new PictureBorderDAO(
			        Environment.getBordersFolder()), oreintation);
			bordersPanel.loadBorders(PictureBorderDAO.getNonShapeCategories());

			if (CardUISettings.getInstance().bDisplayTab(2)) {
				contentTab.addTab(2, bordersPanel);
			}

			shapesPanel = new BrowseBordersPanel(new PictureBorderDAO(
			        Environment.getBordersFolder()), oreintation);
			shapesPanel.loadBorders(PictureBorderDAO.getShapeCategories());

			if (CardUISettings.getInstance().bDisplayTab(9)) {
				contentTab.addTab(9, shapesPanel);
			}

			maskPanel = new BrowseBordersPanel(new PictureBorderDAO(
			        Environment.getBordersFolder()), oreintation);
			maskPanel.loadBorders(PictureBorderDAO.getSMaskCategories());

			if ((CardUISettings.getInstance().bDisplayTab(11))
			        && PrivateLabelManager.supportImageMasks()) {
				contentTab.addTab(11, maskPanel);
			}

			BrowseClipartPanel clipArt = new BrowseClipartPanel(
			        BaseUI.getInstance().combineImageAndAssetsTabs() ? 2 : 1);

			clipArt.setClipartDirectory(Environment.getClipArtFolder());
			clipArt.loadClipart();

			contentTab.addTab(5, clipArt);
		}

		return contentTab;
	}

	//	****************************************************************************

	public void updateMenus()
	{
		super.updateMenus();

		// JPEG export is always disabled for this window, after the superclass has set the menus.
		jMenuFileExportasJPEG.setEnabled(false);

		int cardType = ((CardsTemplate) getDrawingPane().GetTemplate())
		        .getCardType();

		// The page list is hidden for single-sided products, because it is shown only when it
		// holds more than one entry.
		fPageListPanel.setVisible(fPageListPanel.ellemntCount() > 1);
		MyJToolBar tb = fControlsPanel.getDefaultToolbar();

		// The rotate button and menu item are kept in step: both are disabled for card types 68
		// and 69. The size/type item follows the same rule even when the toolbar is a
		// PhotoGiftsToolBar.
		if (tb instanceof CardsToolBar) {
			JButton button = ((CardsToolBar) tb).getRotateCardButton();

			button.setEnabled((cardType != 68) && (cardType != 69));

			jMenuPersonalRotate.setEnabled(button.isEnabled());
		}

		jMenuPersonalCardSizeType
		        .setEnabled((cardType != 68) && (cardType != 69));
	}

	//	****************************************************************************

	public boolean isBackgroundLocked()
	{
		return fCardsView.isBackgroundLocked();
	}

	//	****************************************************************************

	public void BackgroundLockedActionPerformed(boolean locked)
	{
		fCardsView.backgroundLocked(locked);
	}

	//	 ****************************************************************************

	public void preFill(CardsWizardInfo wizardInfo)
	{
		// Re-initialises the canvas from the wizard's choices, then reloads the frame panel for
		// the new orientation. The project is marked as needing a save and the window is refreshed
		// so the filled card shows at once.
		fCardsView.initCards(this, wizardInfo);
		SetupImagePanel();

		if (cardsFrames != null) {
			cardsFrames.reload(((CardsTemplate) fCardsView.GetTemplate())
			        .isLandscape());
		}

		markForSave(true);
		fCardsView.GetWindow().ThingsChanged();
		fCardsView.DoUpdate();
	}

	//	 ****************************************************************************

	public void preFill()
	{
		// Without wizard data, the template-change action runs instead; it does nothing while
		// BlockAllActions is true.
		jMenuPersonalCardTemplateActionPerformed(null);
		SetupImagePanel();

		markForSave(true);
		fCardsView.GetWindow().ThingsChanged();
		fCardsView.DoUpdate();
	}

	//	****************************************************************************

	public Desktop CreateDesktop()
	{
		return new CardsDesktop(this, getDrawingPane());
	}

	//	****************************************************************************

	public void refreshForFileOpened()
	{
		// After a file loads, the page list is rebuilt for the loaded side count. The frames tab
		// is then dropped if the loaded product shows no frames. Once removed, nothing in this
		// class adds it back.
		BuildPageListPanel();

		CardInfo cardInfo = ((CardsTemplate) fCardsView.GetTemplate())
		        .getCardInfo();

		if (!cardInfo.shouldShowFrames()) {
			contentTab.removeTab(8);
			cardsFrames = null;
		}
	}

	//	 ****************************************************************************

	public void BuildPageListPanel()
	{
		// The side count is the absolute value of the template's document type. A value of 1 gives
		// one blank label, 2 gives front and back, and any other value fills the first three
		// entries with front, inside and back.
		int sides = Math.abs(getDrawingPane().GetTemplate().GetTemplateDocType());
		JPageListPanel.PageItem labels[] = new JPageListPanel.PageItem[sides];

		int pageIndex = 0;
		BufferedImage image = null;

		if (sides == 1) { // single sided
			labels[0] = new JPageListPanel.PageItem(this, " ", image, 0);
			pageIndex = -1;
		}
		else if (sides == 2) { // postcard
			labels[0] = new JPageListPanel.PageItem(this, Messages
			        .getString("CardsFrame.FRONT"), image, 0);
			labels[1] = new JPageListPanel.PageItem(this, Messages
			        .getString("CardsFrame.BACK"), image, 1);

			pageIndex = Math.max(0, Math.min(GetCurrentPage().GetPageIndex() - 1, 1));
		}
		else {
			labels[0] = new JPageListPanel.PageItem(this, Messages
			        .getString("CardsFrame.FRONT"), image, 0);
			labels[1] = new JPageListPanel.PageItem(this, Messages
			        .getString("CardsFrame.INSIDE"), image, 1);
			labels[2] = new JPageListPanel.PageItem(this, Messages
			        .getString("CardsFrame.BACK"), image, 2);

			pageIndex = Math.max(0, Math.min(GetCurrentPage().GetPageIndex(), 2));
		}

		try {
			// The page list is filled on the event thread and the call waits for it. Exceptions
			// inside the runnable are swallowed. If the invoke itself fails, the same insertion
			// runs on the calling thread instead.
			SwingTools.safeInvokeAndWait(new Runnable() {
				public void run()
				{
					try {
						fPageListPanel.insertPages(labels,
						        TransparencyLevel.MEDIUM_TRANSPARENCY);
						setNavigationControlerInfo();
					}
					catch (Exception e) {
						;
					}
				}
			});
		}
		catch (Exception e) {
			Debug.debug(e);
			fPageListPanel.insertPages(labels,
			        TransparencyLevel.MEDIUM_TRANSPARENCY);
			setNavigationControlerInfo();
		}

		// One listener is kept, and the constructor and refreshForFileOpened both call this.
		if (fPageListListener == null) {
			fPageListListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt)
				{
					PageListPanelPropertyChange(evt);
				}
			};
		}
		// Removing before adding keeps repeated rebuilds from stacking duplicate listeners on the
		// panel.
		fPageListPanel.removePropertyChangeListener(fPageListListener);
		fPageListPanel.addPropertyChangeListener(fPageListListener);
	}

	//	****************************************************************************

	protected JPageListPanel newPageListPanel()
	{
		return new JPageListPanel(this, false);
	}

	//	****************************************************************************

	public void PageListPanelPropertyChange(PropertyChangeEvent evt)
	{
		// Ignores events while a page switch is already in progress, because SwitchCardSide and
		// this handler both set the flag. Only the selection-changed property is handled; the name
		// is compared case-insensitively.
		if (!fBlockStateChangedCommands
		        && evt.getPropertyName().equalsIgnoreCase(
		                "PageListPanelSelectionChanged")) {
			int side = fPageListPanel.getValue();
			int oldSide = fCardsView.GetYear().GetVisibalePage();
			int visible = fCardsView.GoToPage(side);

			// The flag is set only after GoToPage, so it guards the thumbnail refresh, the frame
			// switch and the property changes they cause. The old side's thumbnail is refreshed
			// before the frame panel changes.
			fBlockStateChangedCommands = true;
			aboutToChnagePages(oldSide);

			if (cardsFrames != null) {
				int sideType = 0;

				// Picks the frame set: 1 when a postcard shows its last list entry, 0 for side 0,
				// and 2 otherwise. For example, a postcard with two entries on side 1 gives 1,
				// while a three-side card on side 2 gives 2.
				if (((CardsTemplate) fCardsView.GetTemplate())
				        .isPostCard()
				        && (fPageListPanel.getPageList().getModel().getSize() - 1 == visible)) {
					sideType = 1;
				}
				else if (visible == 0) {
					sideType = 0;
				}
				else {
					sideType = 2;

				}

				cardsFrames.switchFrames(isLandscape(), sideType);
			}

			fBlockStateChangedCommands = false;

			ThingsChanged();
		}
	}

	//	**********************************************************************

	public void dispose()
	{
		// The canvas is cleaned up before the superclass disposes the window.
		fCardsView.CleanUp();

		super.dispose();
	}

	//	**********************************************************************
	public DrawingPane getDrawingPane()
	{
		// The canvas serves as both the drawing pane and the print view, so getDrawingPane and
		// getPrintHandlerPane return the same object.
		return fCardsView;
	}

	//	**********************************************************************

	public PrintingView getPrintHandlerPane()
	{
		return fCardsView;
	}

	//	**********************************************************************

	public Page GetCurrentPage()
	{
		return fCardsView.GetCurrentPage();
	}

	//	**********************************************************************

	public int getFrameType()
	{
		return 2;
	}

	//	****************************************************************************
	//	****************************************************************************
	//	****************************************************************************

	public void PrevButtonMouseReleased(MouseEvent e)
	{
		if (BlockAllActions()) return;
	}

	//	****************************************************************************

	public void NextButtonMouseReleased(MouseEvent e)
	{
		if (BlockAllActions()) return;
	}

	//	****************************************************************************

	public static MyFileFilter GetFileFilter()
	{
		// A static method, so it reads the postfix field that the constructor set.
		return new MyFileFilter(fFilePosix, Messages
		        .getString("CardsFrame.CARD_FILE"));
	}

	//	**********************************************************************

	public MyFileFilter GetMyFileFilter()
	{
		return GetFileFilter();
	}

	//  **************************************************

	public String getFilePostfix()
	{
		return fFilePosix;
	}

	//	**********************************************************************

	public void UpdateMenus()
	{
		updateMenus();
	}

	//	****************************************************************************

	public void ThingsChanged()
	{
		// The order matters here. The superclass runs first, then frames are hidden for posters,
		// the canvas refreshes, and the frame panel reloads for the current orientation so it
		// matches the canvas. Repaint and focus come last.
		super.ThingsChanged();
		hideFramesIfPoster();

		fCardsView.ThingsChanged();

		// make sure card frames mirror whats on the canvas
		if (cardsFrames != null) {
			cardsFrames.reload(isLandscape());
		}

		repaint();

		requestFocus();
	}

	//	****************************************************************************

	public boolean accept(File dir, String name)
	{
		// Accepts any name ending in the postfix, with or without a dot before it. For example,
		// both "a.cld" and "acld" are accepted.
		return name.endsWith(getFilePostfix());
	}

	//	****************************************************************************

	public void jMenuFilePageSetupActionPerformed(ActionEvent e)
	{
		super.jMenuFilePageSetupActionPerformed(e);
	}

	//	****************************************************************************

	public String getJobPrefix()
	{
		return "Cards";
	}

	//	****************************************************************************

	public Number getJobTypeID()
	{
		// Job type 7 is returned as a boxed Integer each time.
		return new Integer(7);
	}

	//	****************************************************************************

	public boolean isPoster()
	{
		// A template counts as a poster when its card family type is 5. The overload below applies
		// the same test to a card type number.
		return ((CardsTemplate) fCardsView.GetTemplate()).getCardInfo()
		        .getFamilyType() == 5;
	}

	//	****************************************************************************
	public boolean isPoster(int cartType)
	{
		return CardInfo.getCardInfo(cartType).getFamilyType() == 5;
	}

	//	 ****************************************************************************

	public void hideFramesIfPoster()
	{
		// The product is read from the saved file rather than the live template, so an unsaved
		// window (id -1) uses whatever CardInfo returns for -1. The frame panel is removed from
		// its parent once; after that getParent is null and the check skips it.
		if (cardsFrames != null) {
			int cType = getCTypeFromFile();

			if (isPoster(cType) && (cardsFrames.getParent() != null)) {
				cardsFrames.getParent().remove(cardsFrames);
			}
		}
	}

	//	 ****************************************************************************

	protected int getCTypeFromFile()
	{
		// Returns -1 when no file is associated, when loading or casting fails, or when the
		// settings have no "Cards" entry. Otherwise it returns the product ID of the template
		// stored under that key. This reloads the file on every call.
		File file = getAssociatedFile();

		if (file == null) {
			return -1;
		}

		int retVal = -1;

		try {
			MySettings props = MySettings.factoryMethod();

			props.load(file);

			CardsCanvas cards = (CardsCanvas) props.get("Cards");

			if (cards != null) {
				CardsTemplate template = (CardsTemplate) cards.GetTemplate();

				retVal = template.getCardInfo().getProductID();
			}
		}
		catch (Exception e) {
			Debug.debug(e.getMessage());
			Debug.debug(e);
		}

		return retVal;
	}

	//	****************************************************************************

	public int getProductFamily()
	{
		// Maps the card family type to a product family: 5 gives 15, 3 gives 14, and anything else
		// gives 9. getXML uses 15 to label the print type "Poster".
		int result = 9;

		int catdFamilyType = ((CardsTemplate) fCardsView.GetTemplate())
		        .getCardInfo().getFamilyType();

		if (catdFamilyType == 5) {
			result = 15;
		}
		else if (catdFamilyType == 3) {
			result = 14;
		}

		return result;
	}

	public boolean drawMarksInProof()
	{
		return true;
	}

	//	****************************************************************************

	public Number getProductID()
	{
		return fCardsView.GetTemplate().getProductID();
	}

	//	**********************************************************************

	public boolean isLandscape()
	{
		return ((CardsTemplate) fCardsView.GetTemplate()).isLandscape();
	}

	//	***************************************************************************

	public boolean isFolded()
	{
		// The folded flag comes from the CardInfo looked up by the template's product ID. It is
		// reported as IsFoldingCard 1 or 0 in getXML.
		CardInfo info = CardInfo.getCardInfo(fCardsView.GetTemplate()
		        .getProductID().intValue());

		return info.isFolded();
	}

	//	***************************************************************************

	public String getXML()
	{
		// When the private-label XML tags are on, the Preferences block is wrapped in a namespaced
		// root element and followed by a vendor block. When they are off, the result is just the
		// XML declaration followed by a bare Preferences element.
		boolean useKodakXmlTags = PrivateLabelManager.useKodakXMLTags();

		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

		// Single-sided products report 1 page and all others report 2, including three-side cards.
		// The same number feeds the vendor counter.
		int pagesInJob = ((CardsTemplate) getDrawingPane().GetTemplate())
		        .getCardInfo().isSingleSide() ? 1 : 2;

		if (useKodakXmlTags) {
			result += ("<jobinfo:PDF_xmlFile")
			        + (" xmlns:jobinfo=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"")
			        + (" xmlns:kodak=\"http://namespace.kdfs.kodak.com/schema/v1/KodakJobInfoExtension\"")
			        + (" xmlns=\"http://namespace.kdfs.kodak.com/schema/v1/JobInfo\"")
			        + (" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		}

		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();

		String referedID = prefs.getUserRefrenceID();

		// Trimmed so that an all-blank list counts as empty and the TransparencyPages element is
		// left out.
		String transparencyPages = fCardsView.GetTemplate()
		        .getTransparencyPagesList().trim();

		// Only the window title and the RefID are XML-escaped. The space before the closing tags of
		// ProductName, RefID and TransparencyPages becomes part of the element text.
		result += "<Preferences use_content_not_value=\"true\">"
		        + "<Price Type=\"String\">0</Price>"
		        + "<PagesInJob Type=\"Integer\">" + pagesInJob
				+ "</PagesInJob>" + "<AppID Type=\"Integer\">1</AppID>"
		        + "<PageType Type=\"String\">"
		        + fCardsView.GetTemplate().GetPageTypeCode() + "</PageType>"
		        + "<CouponID Type=\"String\">" + fApplication.getPartnerID()
		        + "</CouponID>" + "<ChannelID Type=\"Integer\">"
		        + PrivateLabelManager.getJobChannelID().intValue()
		        + "</ChannelID>"
		        + "<PrintType Type=\"String\">"
		        + (getProductFamily() == 15 ? "Poster"
		                : "Cards")
		        + "</PrintType>" + "<Project Type=\"String\">"
		        + StringEscapeUtils.escapeXml(getWindowTitle())
		        + "</Project>" + "<OutputType Type=\"String\">pdf</OutputType>"
		        + "<Bleed Type=\"Integer\">"
		        + PrivateLabelManager.getBleedValue() + "</Bleed>"
		        + "<IsFoldingCard Type=\"Integer\">" + (isFolded() ? 1 : 0)
		        + "</IsFoldingCard>" + "<AppVersion Type=\"String\">"
		        + ApplicationEnvironment.getStrVersion() + "</AppVersion>"
		        + "<ProductName Type=\"String\">"
		        + fCardsView.GetTemplate().GetProductName() + " </ProductName>"
		        + "<Orientation Type=\"String\">"
		        + (isLandscape() ? "Landscape" : "Portrait") + "</Orientation>"
		        + "<OrderDate Type=\"Long\">" + System.currentTimeMillis()
		        + "</OrderDate>" + "<ProductID Type=\"String\">"
		        + fCardsView.GetTemplate().getProductID().intValue()
		        + "</ProductID>"
		        + ((referedID != null) && (referedID.length() > 0)
		                ? "<RefID Type=\"String\">" + StringEscapeUtils.escapeXml(referedID) + " </RefID>"
		                : "")
		        + ((transparencyPages != null) && (transparencyPages.length() > 0)
		                ? "<TransparencyPages Type=\"String\">"
		                        + transparencyPages + " </TransparencyPages>"
		                : "") + "</Preferences>";

		// The vendor PrintType is always "Cards", even when the Preferences PrintType says
		// "Poster". The project info data is added inside vendorJobInfo before both closing tags.
		if (useKodakXmlTags) {
			result += "<vendorJobInfo>"
			        + "<kodak:ApplicationID>1</kodak:ApplicationID>"
			        + "<kodak:ApplicationVersion>"
			        + ApplicationEnvironment.getIntVersion()
			        + "</kodak:ApplicationVersion>" + "<kodak:ChannelID>"
			        + PrivateLabelManager.getJobChannelID().intValue()
			        + "</kodak:ChannelID>" + "<kodak:Language>"
			        + ApplicationEnvironment.getLocale().toString()
			        + "</kodak:Language>" + "<kodak:PrintType>Cards</kodak:PrintType>"
			        + "<kodak:ProductID>"
			        + fCardsView.GetTemplate().getProductID().intValue()
			        + "</kodak:ProductID>" + "<kodak:ProductName>"
			        + fCardsView.GetTemplate().GetProductName()
			        + "</kodak:ProductName>" + "<kodak:ProductOrientation>"
			        + (isLandscape() ? "Landscape" : "Portrait")
			        + "</kodak:ProductOrientation>"
			        + "<kodak:Counters counterType=\"pagesInJob\">"
			        + Utils.Num2String(pagesInJob) + "</kodak:Counters>";

			result += getProjectInfoData();

			result += "</vendorJobInfo>";
			result += "</jobinfo:PDF_xmlFile>";
		}

		return result;
	}

	//	****************************************************************************

	public Map getMetaData()
	{
		// PagesInJob is fixed at 1 here whatever the side count, unlike getXML. The other entries
		// come straight from the template.
		Map metadata = super.getMetaData();

		metadata.put("PagesInJob", new Integer(1));
		metadata.put("PageType", fCardsView.GetTemplate().GetPageTypeCode());
		metadata.put("PrintType", "Cards");
		metadata.put("ProductName", fCardsView.GetTemplate().GetProductName());
		metadata.put("product_id", fCardsView.GetTemplate().getProductID());

		return metadata;
	}

	//	****************************************************************************

	public void explainAboutCard()
	{
		// Shows the explanation only when the template's product is the playing-card box. For
		// every other product it does nothing.
		if (((CardsTemplate) getDrawingPane().GetTemplate()).getCardInfo()
		        .getProductID() == BridevikConstants.kProduct_Card_PlayingCardsBox
		        .getProductID()) {
			String msg = Messages.getWrappedString("CardsFrame.PLAYING_CARD_TEXT_1")
			        + "\n\n"
			        + Messages
			                .getWrappedString("CardsFrame.PLAYING_CARD_TEXT_2")
			        + "\n\n";
			SwingTools.showMessageDialog(this, msg);
		}
	}

	// ****************************************************************************

	public void SwitchCardSide(int side)
	{
		// Returns at once while actions are blocked or a switch is running. The flag is reset in
		// finally, so a swallowed exception cannot leave page switching locked.
		if (BlockAllActions() || fBlockStateChangedCommands) {
			return;
		}

		try {
			fBlockStateChangedCommands = true;

			// The current page's thumbnail is refreshed before leaving it. The list is then set to
			// side minus one, so side 1 selects entry 0. While the flag is set,
			// PageListPanelPropertyChange ignores any selection event this causes.
			aboutToChnagePages();
			fPageListPanel.setValue(side - 1);
			fCardsView.GoToPage(side);

			ThingsChanged();
		}
		catch (Exception e) {
		}
		finally {
			fBlockStateChangedCommands = false;
		}
	}

	// ****************************************************************************

	public String getProductName()
	{
		return Messages.getString("CardsFrame.67");
	}

	//	****************************************************************************

	protected void notSupportedSizeMessage()
	{
		String partnerName = PrivateLabelManager.getPartnerName();

		// The option indexes are 0 for cancel, 1 for change card and 2 for print at home. Index 2
		// exists only when the partner allows buying. Closing the dialog, or choosing cancel,
		// leads to neither branch.
		String msg = Messages.getString("CardsFrame.PRINTING_WARNING",
		        partnerName);

		boolean canBuy = PrivateLabelManager.canBuy();

		int sel = 0;

		if (canBuy) {
			String[] options = {
			        Messages.getString("CAL_CANCEL"),
			        Messages.getString("CardsFrame.CHANGE_CARD"),
			        Messages.getString("CardsFrame.PRINT_AT_HOME") };

			sel = SwingTools.showOptionDialog(this, msg, Messages.getString(
			        "CardsFrame.PRINT_AT", partnerName),
			        JOptionPane.YES_NO_CANCEL_OPTION, -1, null, options,
			        options[1]);
		}
		else {
			String[] options = { Messages.getString("CAL_CANCEL"),
			        Messages.getString("CardsFrame.CHANGE_CARD") };

			sel = SwingTools.showOptionDialog(this, msg, Messages.getString(
			        "CardsFrame.PRINT_AT", partnerName),
			        JOptionPane.YES_NO_OPTION, -1, null, options, options[1]);
		}

		if (sel == 1) {
			jMenuPersonalCardSizeTypeActionPerformed(null);
		}
		else if (sel == 2) {
			jMenuFilePrintActionPerformed(null);
		}
	}

	//	****************************************************************************

	public boolean canPrint()
	{
		// When the template cannot be printed, an Alert is shown naming the partner. The
		// template's answer is returned either way.
		boolean result = getDrawingPane().GetTemplate()
		        .CanPrintAtBrideVik();

		if (!result) {
			new Alert(this,
			        Messages.getWrappedString("CardsFrame.SIZE_WARINING_1",
			                PrivateLabelManager.getPartnerName())
			                + "\n\n"
			                + Messages
			                        .getWrappedString("CardsFrame.SIZE_WARINING_2"));
		}

		return result;
	}

	//	****************************************************************************

	public void fDeleteTemplateButtonActionPerformed(ActionEvent e)
	{
		fCardsView.removeTemplate();
	}

	//	****************************************************************************

	public void fAddPostcardBackButtonActionPerformed(ActionEvent e)
	{
		fCardsView.AddPostcardBack();
	}

	//	****************************************************************************

	public void jMenuPersonalRotateActionPerformed(ActionEvent e)
	{
		// Rotates the template, then reloads the frames for the new orientation and refreshes the
		// window. Every side's thumbnail is then refreshed, using the same absolute document type
		// as the side count in BuildPageListPanel.
		getDrawingPane().GetTemplate().RotatePage();

		if (cardsFrames != null) {
			cardsFrames.reload(((CardsTemplate) fCardsView.GetTemplate())
			        .isLandscape());
		}

		ThingsChanged();

		int sides = Math.abs(getDrawingPane().GetTemplate().GetTemplateDocType());

		for (int i = 0; i < sides; i++) {
			UpdatePageThumbnail(i);
		}
	}

	//	****************************************************************************

	public void jMenuEditShowHideHelpEdgeActionPerformed(ActionEvent e)
	{
		String message = Messages.getWrappedString("CardsFrame.BLEED_WARNING_1")
		        + "\n\n"
		        + Messages.getWrappedString("CardsFrame.BLEED_WARNING_2")
		        + "\n\n"
		        + Messages.getWrappedString("CardsFrame.BLEED_WARNING_6")
		        + "\n\n";

		SwingTools.showMessageDialog(this, message);
	}

	//	****************************************************************************

	public void jMenuPersonalCardTemplateActionPerformed(ActionEvent e)
	{
		if (!BlockAllActions()) {
			fCardsView.TemplateChanged();
		}
	}

	//	****************************************************************************

	public void jMenuPersonalCardSizeTypeActionPerformed(ActionEvent e)
	{
		if (!BlockAllActions()) {
			fCardsView.PrefChanged();
		}
	}

	//	 ****************************************************************************

	public int getVisibalePageIndex()
	{
		return GetCurrentPage().GetPageIndex();
	}

	//	****************************************************************************

	public void aboutToChnagePages()
	{
		// Uses the current page's index as the side whose thumbnail is refreshed.
		aboutToChnagePages(getVisibalePageIndex());
	}

	//	****************************************************************************

	public void aboutToChnagePages(int side)
	{
		// The cached thumbnail for the side is dropped first. The refresh event then goes out with
		// the list index that the page list maps for that side.
		thumbnailMap.remove(new Integer(side));
		UpdatePageThumbnail(fPageListPanel.getIndex(side));
	}

	// ****************************************************************************

	public void FastTrackButtonActionPerformed(ActionEvent e)
	{
		FastTrackButtonActionPerformed(GetFrame(), fApplication, false);
	}

	// ****************************************************************************

	public final static boolean FastTrackButtonActionPerformed(JFrame f,
	        BaseApplication app, boolean exitOnClose)
	{
		return FastTrackButtonActionPerformed(f, app, exitOnClose, -1);
	}

	// ****************************************************************************

	public final static boolean FastTrackButtonActionPerformed(JFrame f,
	        BaseApplication app, boolean exitOnClose, int family)
	{
		// Returns true when the wizard ends with status 10 or 11, even if opening the frame
		// returned null. With status 10 a successfully opened frame is also sent to print.
		boolean result = false;

		// The cast assumes the installed look and feel is BrideVikLookAndFeel. Its settings choose
		// which wizard is shown.
		CardsWizard wizard = ((BrideVikLookAndFeel) UIManager.getLookAndFeel())
		        .getUISettings().bUseDefaultWizard() ? new CardsWizard(f, null,
		        exitOnClose, family) : new KodakCardsWizard(f, null,
		        exitOnClose, family);

		wizard.show();

		int status = wizard.getStatus();

		// 10: open and send to print, 11: open only
		if ((status == 10) || (status == 11)) {
			CardsFrame frame = (CardsFrame) app.openFrame(wizard
			        .getWizardInfo());

			if (frame != null) {
				if (status == 10) {
					frame.jMenuFileSendToPrintActionPerformed(null);
				}
			}

			result = true;
		}

		return result;
	}

	// ****************************************************************************
	public void UpdatePageThumbnail(int index)
	{
		// Listeners get the page index as the new value. Component.firePropertyChange sends no
		// event when old and new values are equal, so the fixed old value 100 lets every index
		// except 100 through.
		firePropertyChange("pageupdatetn", 100, index);
	}

	//	****************************************************************************

	public BufferedImage getPageTN(int pageIndex)
	{
		BufferedImage bi = null;

		try {
			// Renders a 212×212 icon from a copy of the print view, so the live canvas is not
			// touched, then converts it to an ARGB image. Any failure is logged and null is
			// returned.
			PrintingView lView = getPrintHandlerPane().makeCopy();

			ImageIcon icon = lView.getAsIcon(new Dimension(212, 212),
			        pageIndex, true);

			bi = ImagingAdapter2.Image2BufferedImage(icon.getImage(),
			        BufferedImage.TYPE_INT_ARGB);
		}
		catch (Throwable t) {
			Debug.debug(t);
		}

		return bi;
	}

	//	****************************************************************************

	public void updateMonthChoice(int index)
	{
		// Selects the page-list entry at the given index.
		fPageListPanel.setSelected(index);
	}

}
