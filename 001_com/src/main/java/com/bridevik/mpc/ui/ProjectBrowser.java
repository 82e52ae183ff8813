/*
 * Builds the launcher column of the main window: a logo strip on top, then a vertical column of
 * buttons. The column holds a home button, one button for each listed project provider that
 * reports supported projects (in an order a private-label map can override), and an open-project
 * button pinned to the bottom. Button shades step linearly from the top color to the bottom color,
 * and the panel paints a diagonal gradient behind them. Hovering expands the panel to full display
 * after a delay and minimizes MainWindow; leaving the panel's bounds restores the resting mode
 * kept in currentDispalyType.
 */
package com.bridevik.mpc.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.browser.NewsPanel;
import com.bridevik.calendar.AbstractMPCPlugin;
import com.bridevik.calendar.CardsMPCPlugin;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.MPCApp;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.actions.NewProjectAction;
import com.bridevik.mpc.ui.common.StandardProjectEntryScreen;
import com.bridevik.mpc.utils.misc.Projects;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.plugins.galleryWrap.GalleryWrapApplicationDescriptor;
import com.bridevik.plugins.labprints.main.LabPrintsApplicationDescriptor;
import com.bridevik.plugins.labprints.main.LabProofsApplicationDescriptor;
import com.bridevik.plugins.webgalleries.GalleryApplicationDescriptor;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.swing.AbstractMinimizingButton;
import com.bridevik.swing.JMinimizingButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.jdesktop.swingx.JXPanel;

/**
 * Registers itself as its own MouseListener in init; only mouseEntered and mouseExited do
 * anything.
 */
public class ProjectBrowser extends JXPanel implements MouseListener {
	public final static boolean FULL_DISPLAY = true;
	public final static boolean MINIMIZED_DISPLAY = false;

	/**
	 * Resting display mode. The hover timer switches the panel to full display but writes this
	 * value back, so mouseExited can return the panel and MainWindow to it.
	 */
	private boolean currentDispalyType = FULL_DISPLAY;
	private static final int kNonProductButtons = 1;
	ArrayList <AbstractMinimizingButton> buttons = new ArrayList <AbstractMinimizingButton> ();
	protected static PortingUI pui = Porting.getPortingUI();
	protected static PortingUI.UISettings us = pui.getUISettings();
	
	ButtonGroup buttonGroup = new ButtonGroup();
	JLabel logo;
	Color colors [] = PrivateLabelManager.getAllInOneDesktopColor();
	Color buttonsStartColor = pui.getProjectPanelSettings().getTopButtonColor();
	Color buttonsEndColor = pui.getProjectPanelSettings().getBottomButtonColor();
	/**
	 * Starts as the bottom color, but init overwrites it with the last button's shade;
	 * paintComponent uses it as the gradient's main color.
	 */
	Color finalColor = buttonsEndColor;
    /**
     * Created on the first openBrowser call and reused after that.
     */
    NewsPanel browserScreen = null;
	
    public ProjectBrowser() {
    	super();
        setOpaque(true);   
        setLayout(new BorderLayout());
        init();
    }
    
    private void init()
    {
    	Icon logoIcon = getLogo(FULL_DISPLAY);
    	
		logo = JFactory.newJLabel(logoIcon);
		logo.setBorder(BorderFactory.createEmptyBorder());
		logo.setBackground(buttonsStartColor);
	    logo.setOpaque(false);
	    logo.setHorizontalAlignment(SwingConstants.LEFT);
    	
    	JComponent p = new SolidJComponent(buttonsStartColor);
    	p.setLayout(new BorderLayout());
        p.add(logo, BorderLayout.CENTER);
        add(p, BorderLayout.NORTH);
            	
    	JPanel buttonsPanel = JFactory.newJPanel ();
    	buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
    	// Fills buttons; the home and open-project buttons are always added, so the list holds at
    	// least two entries from here on.
    	buildButtons();
    	// Splits the color range into size-1 steps, so the first button gets the start color and
    	// the last gets about the end color; for example, 5 buttons give 4 steps.
    	int steps = buttons.size() > 1 ? buttons.size()-1 : 1;
    	int i = 0;
		Color []buttonColors = new Color[buttons.size()];
		
		for (i = 0; i < buttons.size(); i++)
			buttonColors[i]  = getButtonColor(i, steps);
				
    	// When this loop ends, i equals the button count. The last button's look is then set a
    	// second time with the shade one step above it and the first-button flag set. The count of
    	// at least two keeps i-2 at 0 or more.
    	for (i = 0; i < buttons.size(); i++)
    	{
    		// After the loop this holds the last button's shade, which paintComponent reads.
    		finalColor = buttonColors[i];
    		// Each button gets its own shade, the lightest gray, a flag for the top button and the
    		// middle button's shade as a shared second color.
    		buttons.get(i).setLook(MINIMIZED_DISPLAY, finalColor, us.getLightestGrayColor(), (i == 0),
    				buttonColors[buttonColors.length/2]);
    		// Glue before the last button pushes the open-project button to the bottom of the
    		// column.
    		if (i == buttons.size()-1)
    			buttonsPanel.add(Box.createVerticalGlue());
			buttonsPanel.add(buttons.get(i));
    	}

    	// Set the look of the last button once more, with the color one step above it
    	buttons.get(i-1).setLook(MINIMIZED_DISPLAY, getButtonColor(i-2, steps), us.getLightestGrayColor(),
    			true, buttonColors[buttonColors.length>2 ? buttonColors.length-3 : 0]);
    	
    	addMouseListener(this);
    	add(buttonsPanel, BorderLayout.CENTER);
    }
    
    @Override
    protected void paintComponent(Graphics g) 
    {
    	Dimension d = getSize();
    	Graphics2D g2d = (Graphics2D)g;
		Porting.getPortingUI().getProjectPanelSettings();

		int width = (int)d.getWidth();
		int height = (int)d.getHeight();
		
		// The gradient runs diagonally from the top-left to the bottom-right corner.
		Point2D start = new Point2D.Float(width*0, height*0);
		Point2D end = new Point2D.Float(width*1, height*1);
		// Fractions pair with the colors: finalColor at 66% of the diagonal, blending into the top
		// color at the bottom-right corner.
		float[] dist = { 0.66f, 1.0f };
		Color[] ca1 = { finalColor, buttonsStartColor };
		Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);
		
		g2d.setPaint(p);
		g2d.fillRect(0, 0, width, height);    	
    }
    
	public void mouseClicked(MouseEvent e) {
	}
	/**
	 * Pending hover expansion; null when none is scheduled or once it has fired.
	 */
	Timer timer = null;
	
	public void mouseEntered(MouseEvent e) 
	{
		// Only one expansion is scheduled at a time, so re-entering while one is pending does not
		// restart the delay.
		if (timer == null)
		{
			// Fires at once when the first button is already in full view, otherwise after one
			// second of hovering.
			timer = new Timer((buttons != null && buttons.size() > 0 && buttons.get(0).isFullView()) ? 
											0 : 1000, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// adjustDisplay stores FULL_DISPLAY as the current mode, so the previous mode
					// is saved and put back; mouseExited then reverts to the resting mode, not to
					// the hover state.
					boolean svCurrentDispalyType = currentDispalyType;
					adjustDisplay(FULL_DISPLAY);
					MainWindow.adjustDisplay(MINIMIZED_DISPLAY);
					currentDispalyType = svCurrentDispalyType;
					revalidate();
					repaint();
					// Clears the field so the next mouseEntered can schedule again.
					timer = null;
				}
			});
			
		    timer.setRepeats(false);
		    timer.start();
		  }
	}
	
	public void mouseExited(MouseEvent e) 
	{
		// Swing also reports an exit when the pointer moves onto a child button, so the panel only
		// collapses when the point lies outside its own bounds. A null event forces the collapse.
		if (e == null  || !(new Rectangle(getSize()).contains(e.getPoint())))
		{
			// Cancels a pending expansion, so a hover shorter than the delay never expands the
			// panel.
			if (timer != null)
				timer.stop();
			timer = null;
			adjustDisplay(currentDispalyType);
			// MainWindow always gets the opposite of the panel's mode.
			MainWindow.adjustDisplay(!currentDispalyType);
		}
	}
	
	public void mousePressed(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	private Color getButtonColor(int buttonNumber, int steps)
	{
		// Linear interpolation per channel with integer division. For a red channel going from 200
		// to 100 over 4 steps, each step is -25, so button 2 gets 150. Truncation can leave the
		// last shade short of the end color, e.g. a difference of 10 over 3 steps gives 3 per step
		// and ends 9 away.
		return new Color(
				buttonsStartColor.getRed() + (buttonNumber * ((buttonsEndColor.getRed() - buttonsStartColor.getRed())/steps)), 
				buttonsStartColor.getGreen() + (buttonNumber * ((buttonsEndColor.getGreen()-buttonsStartColor.getGreen())/steps)), 
				buttonsStartColor.getBlue() + (buttonNumber * ((buttonsEndColor.getBlue()-buttonsStartColor.getBlue())/steps))
		);
	}
	
	
	private Icon getLogo(boolean fullSize)
	{
		File file = null;
		// The minimized display shows blank.png in place of the logo.
		if (fullSize == MINIMIZED_DISPLAY)
			file = new File(ApplicationSupport.getResourceFolder(), "blank.png");
		else
		{
			file = ApplicationSupport.getFileFromEitherPLFolder("homeLogoTop.png");
			// Falls back to blank.png when the private-label folders have no top logo.
			if (file.exists() == false)
				file = new File(ApplicationSupport.getResourceFolder(), "blank.png");
		}
		return new ImageIcon(file.getPath());
	}
	
	public void openDefault()
	{
		// buildButtons always adds the home button first, so this selects the home screen.
		AbstractMinimizingButton button = buttons.get(0);
		button.performButtonSelected();
	}

	public AbstractMinimizingButton getSelectedButton()
	{
		AbstractMinimizingButton result = null;
		
		// Returns the last selected button in list order, or null if none is selected.
		for (AbstractMinimizingButton button : buttons)
		{
			if (button.isSelected())
				result = button;
    	}
		return result;
	}
	
	private void buildButton(final String pluginID, final String bannerName, final String bannerTextPLName,
							 final String bannerTextProductName, final String buttonIcon, final String buttonSicon,
							final String newMenuName, final String overideButtonName) 
	{
		final ProjectProviderSPI provider = (ProjectProviderSPI)ApplicationHost.getInstance().getPlugin(pluginID);
		// A provider with no supported projects gets no button, no entry screen and no New-menu
		// entry.
		if (provider.hasSupportedProjects() == false)
			return;
		// One entry screen per provider, shared by the button and the New-menu action.
		final StandardProjectEntryScreen projectEntryScreen = new StandardProjectEntryScreen(provider, bannerName, bannerTextPLName, bannerTextProductName, provider.getProjectTypeName ());
		projectEntryScreen.init();
		// The label comes from a private-label rename when reorderButtons set one, else from the
		// provider's type name. The selected icon falls back to the normal one.
		JMinimizingButton button = addButton(overideButtonName != null ? overideButtonName : provider.getProjectTypeName(), 
							new File(ApplicationSupport.getResourceFolder (), buttonIcon),
							new File(ApplicationSupport.getResourceFolder (), buttonSicon == null ? buttonIcon : buttonSicon),
							new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				Debug.debug ("Project button pressed: " + provider.getProjectTypeName ());
				ScreenTracker.getInstance().entryScreenAboutToShow();
				// The project list is reloaded on every press before the screen is shown.
				projectEntryScreen.loadProjectItemList();
				MainWindow.setProjectUI(projectEntryScreen);
				ScreenTracker.getInstance().showProgressIndicator(false);
				ScreenTracker.getInstance().entryScreenShown(provider.getProjectTypeName ());
			}
		});
		
		// The menu action works on the same project list as the entry screen and is linked to this
		// button.
		MPCApp.getMenus().addToNewMenu(new NewProjectAction(provider,projectEntryScreen.getProjectItemList()),
						newMenuName, button);
	}
	
	public void openBrowser(String url)
	{
		// The url is only used on the first call; later calls show the existing panel and ignore
		// it (the home button passes null).
		if (browserScreen == null)
		   browserScreen = new NewsPanel(url, Projects.buildDefaultSubjectPanel());

		ScreenTracker.getInstance().entryScreenAboutToShow();
		MainWindow.setProjectUI(browserScreen);
		ScreenTracker.getInstance().entryScreenShown();
	
	}
	
	private void closeBrowser()
	{
		if (browserScreen != null)
		{
			browserScreen.closeBrowser();
			browserScreen = null;
		}
	}
	
	private void buildButtons()
	{
		Debug.debug ("Building project buttons for project browser");
				
		File genericHomeFile = new File(ApplicationSupport.getResourceFolder(), "productHome.png");
		File genericHomeFileMO = new File(ApplicationSupport.getResourceFolder(), "productHomeS.png");
		File homeMPCFile = ApplicationSupport.getFileFromEitherPLFolder("homeLogoBottom.png");
		// Copied before the fallback below, so both files test the private-label image. If it is
		// missing, the normal icon falls back to productHome.png and the selected one to
		// productHomeS.png.
		File homeMPCFileMO = homeMPCFile;
		File homeMPCFileMinimized = ApplicationSupport.getFileFromEitherPLFolder("homeLogoMinimized.png");
		
		if (homeMPCFile.exists() == false)
			homeMPCFile = genericHomeFile;
		
		if (homeMPCFileMO.exists() == false)
			homeMPCFileMO = genericHomeFileMO;
		
		// The minimized icon also falls back to productHomeS.png.
		if (homeMPCFileMinimized.exists() == false)
			homeMPCFileMinimized = genericHomeFileMO;
		
		// The home button sits outside the reordered product list, so it always stays first.
		addButton(Messages.getString("BUTTON_HOME"),
				homeMPCFile,
				homeMPCFileMO,
				homeMPCFileMinimized,
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				openBrowser(null);
			}
		});
		
		// 15 is only an initial capacity; the list holds the thirteen entries added below.
		ArrayList<ButtonInfo> buttonInfo = new ArrayList<ButtonInfo>(15);
	
		buttonInfo.add(new ButtonInfo("PhotoBook", "topBannerPhotoBook", "topBannerPhotoBookTextPL",
				"topBannerPhotoBookTextProduct", "photobooks.png","photobooksS.png", Messages.getString("MENU_NEW_PHOTOBOOK")));
		
		buttonInfo.add(new ButtonInfo("PhotoAlbum", "topBannerPhotoAlbum", "topBannerPhotoAlbumTextPL",
				"topBannerPhotoAlbumTextProduct", "albums.png","albumsS.png", Messages.getString("MENU_NEW_PHOTOALBUM")));
	
		buttonInfo.add(new ButtonInfo("ProofBook", "topBannerProofBook", "topBannerProofBookTextPL",
				"topBannerProofBookTextProduct", "proofbooks.png","proofbooksS.png", Messages.getString("MENU_NEW_PROOFBOOK")));

		buttonInfo.add(new ButtonInfo(AbstractMPCPlugin.getPlaginID(1), "topBannerCalendar", "topBannerCalendarTextPL",
				"topBannerCalendarTextProduct", "calendars.png","calendarsS.png", Messages.getString("MENU_NEW_CALENDAR")));
		
		buttonInfo.add(new ButtonInfo(AbstractMPCPlugin.getPlaginID(2), "topBannerGreetingCards", "topBannerGreetingCardsTextPL",
				"topBannerGreetingCardsTextProduct", "greetingcards.png","greetingcardsS.png", Messages.getString("MENU_NEW_GREETINGCARD")));

		buttonInfo.add(new ButtonInfo(new GalleryApplicationDescriptor().getID(), "topBannerWebGallery", "topBannerWebGalleryTextPL",
				"topBannerWebGalleryTextProduct", "webgalleries.png","webgalleriesS.png", Messages.getString("MENU_NEW_WEBGALLERIE")));

		buttonInfo.add(new ButtonInfo(new LabPrintsApplicationDescriptor().getID(), "topBannerPrint", "topBannerPrintTextPL",
				"topBannerPrintTextProduct", "prints.png","printsS.png", Messages.getString("MENU_NEW_PRINT")));

		buttonInfo.add(new ButtonInfo(new LabProofsApplicationDescriptor().getID(), "topBannerPrintProofs", "topBannerPrintProofsTextPL",
				"topBannerPrintProofsTextProduct", "proofPrints.png","proofPrintsS.png", Messages.getString("MENU_NEW_PROOF")));
		
		buttonInfo.add(new ButtonInfo(new GalleryWrapApplicationDescriptor().getID(), "topBannerGalleryWrap", "topBannerGalleryWrapTextPL",
				"topBannerGalleryWrapTextProduct", "wraps.png","wrapsS.png", Messages.getString("MENU_NEW_GALLERyWRAP")));		

		buttonInfo.add(new ButtonInfo(AbstractMPCPlugin.getPlaginID(3), "topBannerPlayingCards", "topBannerPlayingCardsTextPL",
				"topBannerPlayingCardsTextProduct", "playingcards.png","playingcardsS.png", Messages.getString("MENU_NEW_PLAYINGCARD")));

		buttonInfo.add(new ButtonInfo(AbstractMPCPlugin.getPlaginID(6), "topBannerBusinessCards", "topBannerBusinessCardsTextPL",
				"topBannerBusinessCardsTextProduct", "businesscards.png","businesscardsS.png", Messages.getString("MENU_NEW_BUSINESSCARD")));
		
		buttonInfo.add(new ButtonInfo(AbstractMPCPlugin.getPlaginID(4), "topBannerTraderCards", "topBannerTraderCardsTextPL",
				"topBannerTraderCardsTextProduct", "tradercards.png","tradercardsS.png", Messages.getString("MENU_NEW_TRADERCARD")));
				
		String posterMenuName = AbstractMPCPlugin.getPlaginID(5);
		ProjectProviderSPI provider = (ProjectProviderSPI)ApplicationHost.getInstance().getPlugin(posterMenuName);
		String menuText = Messages.getString("MENU_NEW_POSTER");
		// The poster entry is relabelled as a photo gift when its provider has supported projects
		// and also reports gift projects; this relies on the provider being a CardsMPCPlugin.
		if (provider.hasSupportedProjects())
			if (((CardsMPCPlugin)provider).hasSupportedGiftsProjects())
				menuText = Messages.getString("MENU_NEW_PHOTOGIFT");

		buttonInfo.add(new ButtonInfo(AbstractMPCPlugin.getPlaginID(5), "topBannerPoster", "topBannerPosterTextPL",
				"topBannerPosterTextProduct", "posters.png","postersS.png", menuText));
		
		// Reorder the buttons according to the private label settings
		ArrayList<ButtonInfo> newButtonsorder = reorderButtons(buttonInfo); 
		
		// buildButton skips providers without supported projects, so the number of product buttons
		// varies.
		for (ButtonInfo info : newButtonsorder)
		{
			buildButton(info.getPluginID(), info.getBannerName(), info.getBannerTextPLName(), info.getBannerTextProductName(), 
					info.getButtonIcon(), info.getButtonSicon(), info.getNewMenuName(), info.getOverideproductName());
		}

		// Added to the list but not to buttonGroup, so its selection is independent of the other
		// buttons; it is always last.
		JMinimizingOpenProjectButton oPrButton = new JMinimizingOpenProjectButton();
		oPrButton.setOpaque(false);
		buttons.add(oPrButton);
	}

	ArrayList<ButtonInfo> reorderButtons(ArrayList<ButtonInfo> buttonsInfo)
	{
		// Without a private-label order map, the same list is returned unchanged.
		ArrayList<ButtonInfo> result = buttonsInfo;
		Object plOrder = PrivateLabelManager.getButtonsOrder();
		Map buttonsOrder = (Map)plOrder;
		// Keys are read as P1, P2, and so on, until the first missing key; a gap in the numbering
		// ends the reordering there.
		int kP_counter = 1;
		
		if (buttonsOrder != null)
		{
			result = new ArrayList<ButtonInfo>(buttonsInfo.size());
	
			Map cmap = (Map)buttonsOrder.get("P"+kP_counter);
			
			while (cmap != null)
			{
				String id = (String)cmap.get("id");
				
				for (ButtonInfo info : buttonsInfo)
				{
					// Ids match plugin IDs case-insensitively. A null id or an id with no match
					// moves nothing.
					if (id != null && info.getPluginID().equalsIgnoreCase(id))
					{
						String newname = (String)cmap.get("newname");
						
						if (newname != null)
						{
							// A rename changes both the New-menu text and the button label.
							info.setNewMenuName(newname);
							info.setOverideproductName(newname);
						}
						// Breaking right after the remove keeps the for-each loop from iterating a
						// modified list. The caller's list is emptied of moved entries, and its
						// leftovers keep their original order and are appended at the end.
						buttonsInfo.remove(info);
						result.add(info);
						break;
					}
				}
				kP_counter += 1;
				cmap = (Map)buttonsOrder.get("P"+kP_counter);
			}
			
			// Add all the rest if there are any...
			result.addAll(buttonsInfo);
		}
		return result;
	}
	
	/**
	 * Holds the per-product parameters for buildButton: plugin ID, banner resource names, icon
	 * file names and New-menu text.
	 */
	private class ButtonInfo
	{
		String pluginID;
		String bannerName;
		String bannerTextPLName;
		String bannerTextProductName;
		String buttonIcon;
		String buttonSicon;
		String newMenuName;
		/**
		 * Null means the button uses the provider's project type name.
		 */
		String overideproductName = null;

		public ButtonInfo(String pluginID,String bannerName, String bannerTextPLName,
				String bannerTextProductName, String buttonIcon, String buttonSicon, String newMenuName)
		{
			this.pluginID = pluginID;
			this.bannerName = bannerName;
			this.bannerTextPLName = bannerTextPLName;
			this.bannerTextProductName = bannerTextProductName;
			this.buttonIcon = buttonIcon;
			this.buttonSicon = buttonSicon;
			this.newMenuName = newMenuName;
		}
		
		public String getBannerName() {
			return bannerName;
		}

		public void setBannerName(String bannerName) {
			this.bannerName = bannerName;
		}

		public String getBannerTextPLName() {
			return bannerTextPLName;
		}

		public void setBannerTextPLName(String bannerTextPLName) {
			this.bannerTextPLName = bannerTextPLName;
		}

		public String getBannerTextProductName() {
			return bannerTextProductName;
		}

		public void setBannerTextProductName(String bannerTextProductName) {
			this.bannerTextProductName = bannerTextProductName;
		}

		public String getButtonIcon() {
			return buttonIcon;
		}

		public void setButtonIcon(String buttonIcon) {
			this.buttonIcon = buttonIcon;
		}

		public String getButtonSicon() {
			return buttonSicon;
		}

		public void setButtonSicon(String buttonSicon) {
			this.buttonSicon = buttonSicon;
		}

		public String getNewMenuName() {
			return newMenuName;
		}

		public void setNewMenuName(String newMenuName) {
			this.newMenuName = newMenuName;
		}

		public String getPluginID() {
			return pluginID;
		}

		public void setPluginID(String pluginID) {
			this.pluginID = pluginID;
		}

		public String getOverideproductName() {
			return overideproductName;
		}

		public void setOverideproductName(String overideproductName) {
			this.overideproductName = overideproductName;
		}
	}
	
	public void adjustDisplay(boolean type)
	{
		// Records the mode as the resting mode, swaps the logo (blank when minimized) and passes
		// the mode to every button.
		currentDispalyType = type;
		logo.setIcon(getLogo(type));
		for (AbstractMinimizingButton button: buttons)
			button.setDisplayType (type);
		revalidate();
		repaint();
	}
	
    public void deselectAll()
    {
    	// Clears every button, including the open-project button that is outside buttonGroup.
    	for (AbstractMinimizingButton button: buttons)
    		button.setSelected (false);    	
    }
    
    private JMinimizingButton addButton(String text, File iconFile, ActionListener action) 
    {
    	return addButton(text, iconFile, null, action);
    }
    
    private JMinimizingButton addButton(String text, File iconFile, File sIconFile, ActionListener action) 
    {
    	return addButton(text, iconFile, sIconFile, null, action);
    }

    private JMinimizingButton addButton(String text, File iconFile, File sIconFile, File mIconFile, ActionListener action) 
    {
		// A missing selected or minimized icon falls back to the normal icon.
		JMinimizingButton button = new JMinimizingButton(text, new ImageIcon(iconFile.getPath()), 
									new ImageIcon(sIconFile == null ? iconFile.getPath() : sIconFile.getPath()),
									 new ImageIcon(mIconFile == null ? iconFile.getPath() : mIconFile.getPath()),
									 action);
		button.setOpaque(false);
		buttons.add(button);
		// The shared ButtonGroup keeps at most one product or home button selected.
		buttonGroup.add(button);
		return button;
	}
	
    /**
     * Fills its whole area with one color; it backs the logo strip with the top button color.
     */
    class SolidJComponent  extends JComponent
    {
    	Color bgColor;
    	
      public SolidJComponent(Color bg) {
    	  bgColor = bg;
      }

      @Override
      protected void paintComponent(Graphics g) 
      {
	    g.setColor(bgColor);
	    Dimension size = getSize();
	    g.fillRect(0, 0, size.width, size.height);
      }
    }
}
