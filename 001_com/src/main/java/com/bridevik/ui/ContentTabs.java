/*
 * Wraps a tab pane of content browsers in a panel and maps fixed browser ids to tabs. addTab turns
 * an id into a localized title, an icon pair and a tooltip, then adds the tab. The remove, enable,
 * disable and select calls find the tab again by that same title, so an id reaches its tab only
 * through the message text. Book templates and textures take part only when the private label
 * supports them.
 */
package com.bridevik.ui;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.swing.MyTabs;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** This class displays the contents of the content folder i.e. layout templates,
  * cliparts, and images. This has tab panels for different types of content:
  * layouts, cliparts, images, borders, backgrounds, and book templates
  */

public class ContentTabs extends JPanel {
	
	/**
	 * Ids used as switch keys here and also passed as the type to MyTabs.factoryMethod in the
	 * constructor.
	 */
	public static final int LAYOUTS_BROWSER = 0;
	public static final int BACKGROUNDS_BROWSER = 1;
	public static final int BORDERS_BROWSER = 2;
	public static final int TEMPLATES_BROWSER = 3;
	public static final int TEXTURES_BROWSER = 4;
	public static final int CLIPARTS_BROWSER = 5;
	public static final int THEMES_BROWSER = 6;
	public static final int CAL_TEMPLATES_BROWSER = 7;
	public static final int CARDS_TFRAMES_BROWSER = 8;
	public static final int PICTURE_SHAPES_BROWSER = 9;
	public static final int PICTURE_BROWSER = 10;
	public static final int MASKS_BROWSER = 11;
	

    /**
     * With no arguments, the panel is built as a backgrounds browser with no transparency.
     */
    public ContentTabs() {
		this(BACKGROUNDS_BROWSER);
	}
    
    public ContentTabs(int type) {
        this(type, TransparencyLevel.NO_TRANSPARENCY);
	}
    
    public ContentTabs(TransparencyLevel transparencyLevel) {
		this(BACKGROUNDS_BROWSER, transparencyLevel);
	}
    
    public ContentTabs(int type, TransparencyLevel transparencyLevel) {
        // Background is the UI panel colour adjusted for the given transparency level.
        setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), transparencyLevel));
        // The tab pane is created once, here; every later tab call goes to it.
        tabs = MyTabs.factoryMethod(type, transparencyLevel);
		setLayout(new java.awt.BorderLayout(0, 0));
		this.add(tabs, java.awt.BorderLayout.CENTER);
	}
		
	public void addTab(int id, JComponent component) {
		String title = null, iconFile = null, disabledIconFile = null, toolTip = null;
		
		// Runs on every call before the id is checked, so it applies even when no tab ends up
		// added.
		BridevikUtils.getUISettings().fixContentTab(this);
		
		switch (id) {
			case LAYOUTS_BROWSER:
				title = Messages.getString("TAB_LAYOUTS"); //$NON-NLS-1$
				iconFile = "layoutsBrowser.png"; //$NON-NLS-1$
				disabledIconFile = "layoutsBrowser_dis.png"; //$NON-NLS-1$
				toolTip = Messages.getString("TAB_LAYOUTS_TOOLTIP"); //$NON-NLS-1$
				break;
			case BACKGROUNDS_BROWSER:
				title = Messages.getString("TAB_BACKGROUNDS"); //$NON-NLS-1$
				iconFile = "backgroundsBrowser.png"; //$NON-NLS-1$
				disabledIconFile = "backgroundsBrowser_dis.png"; //$NON-NLS-1$
				toolTip = Messages.getString("TAB_BACKGROUNDS_TOOLTIP"); //$NON-NLS-1$
				break;
			case BORDERS_BROWSER:
				title = Messages.getString("TAB_BORDERS"); //$NON-NLS-1$
				iconFile = "bordersBrowser.png"; //$NON-NLS-1$
				disabledIconFile = "bordersBrowser_dis.png"; //$NON-NLS-1$
				toolTip = Messages.getString("TAB_BORDERS_TOOLTIP"); //$NON-NLS-1$
				break;
			case TEMPLATES_BROWSER:
				// When book templates are unsupported, all four values stay null, so the check at
				// the end adds no tab and findTab returns -1 for this id.
				if(PrivateLabelManager.supportBookTemplates()) {
					title = Messages.getString("TAB_TEMPLATES"); //$NON-NLS-1$
					iconFile = "templatesBrowser.png"; //$NON-NLS-1$
					disabledIconFile = "templatesBrowser_dis.png"; //$NON-NLS-1$
					toolTip = Messages.getString("TAB_TEMPLATES_TOOLTIP"); //$NON-NLS-1$
				}
				break;
			case TEXTURES_BROWSER:
				if (PrivateLabelManager.supportTextures()) {					
					title = Messages.getString("TAB_TEXTURES"); //$NON-NLS-1$
					iconFile = "texturesBrowser.png"; //$NON-NLS-1$
					disabledIconFile = "texturesBrowser_dis.png"; //$NON-NLS-1$
					toolTip = Messages.getString("TAB_TEXTURES_TOOLTIP"); //$NON-NLS-1$
				}
				break;
			case CLIPARTS_BROWSER:
				title = Messages.getString("TAB_CLIPART"); //$NON-NLS-1$
				iconFile = "clipartBrowser.png"; //$NON-NLS-1$
				disabledIconFile = "clipartBrowser_dis.png"; //$NON-NLS-1$
				toolTip = Messages.getString("TAB_CLIPART_TOOLTIP"); //$NON-NLS-1$
				break;	
			case THEMES_BROWSER:
				title = Messages.getString("THEMES"); //$NON-NLS-1$
				iconFile = "themeBrowser.png"; //$NON-NLS-1$
				disabledIconFile = "themeBrowser_dis.png"; //$NON-NLS-1$
				toolTip = Messages.getString("COMMAND_NAME_APPLY_BOOK_THEME"); //$NON-NLS-1$
				break;	
            case CAL_TEMPLATES_BROWSER:
                title = Messages.getString("TAB_CAL_TEMPLATES"); //$NON-NLS-1$
                iconFile = "templatesBrowser.png"; //$NON-NLS-1$
                disabledIconFile = "templatesBrowser_dis.png"; //$NON-NLS-1$
                toolTip = Messages.getString("TAB_CAL_TEMPLATES_TOOLTIP"); //$NON-NLS-1$
                break;
            case CARDS_TFRAMES_BROWSER:
                title = Messages.getString("TAB_CARD_FRAMES"); //$NON-NLS-1$
                iconFile = "bordersBrowser.png"; //$NON-NLS-1$
                disabledIconFile = "bordersBrowser_dis.png"; //$NON-NLS-1$
                toolTip = Messages.getString("TAB_CARD_FRAMES_TOOLTIP"); //$NON-NLS-1$
                break;
			case PICTURE_SHAPES_BROWSER:
	            title = Messages.getString("TAB_PICTURE_SHAPES");
	            iconFile = "bordersBrowser.png";
	            disabledIconFile = "bordersBrowser_dis.png";
	            toolTip = Messages.getString("TAB_PICTURE_SHAPES_TOOLTIP");
				break;
			// Masks set no title or icons, so this id never adds a tab; an id outside the
			// constants behaves the same way.
			case MASKS_BROWSER:
				break;
			case PICTURE_BROWSER:
				title = Messages.getString("TAB_PICTURE_BROWSER");
				iconFile = "xxpicture.png";
				disabledIconFile = "xxpicture.png";
				toolTip = Messages.getString("TAB_PICTURE_BROWSER_TOOLTIP");
			  break;
		}

		ImageIcon icon = null;
		if (iconFile != null) {
		    // Icons load from the resource directory by absolute path. The calendar-template,
		    // card-frame and picture-shape tabs reuse the templates and borders images.
		    icon = new ImageIcon(new File(BridevikUtils.getResourceDir(), iconFile).getAbsolutePath());
		}

		ImageIcon disabledIcon = null;
		if (disabledIconFile != null) {
			disabledIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), disabledIconFile).getAbsolutePath());
	}
		
		// The component is made transparent even when no tab is added.
		component.setOpaque(false);
		// A tab needs a title and both icons; otherwise the call adds nothing and reports nothing.
		if (title != null && icon != null && disabledIcon != null) {
			tabs.addTab(title, icon, disabledIcon, component, toolTip);
		}
	}
	
	
	/**
	 * Removing, disabling, enabling and selecting all do nothing when findTab gives a negative
	 * index.
	 */
	public void removeTab(int id) {
		int index = findTab(id);
		if (index >= 0) {
			tabs.removeTabAt(index);
		}
	}
	
	public void disableTab(int id) {
		int index = findTab(id);
		if (index >= 0) {
			tabs.setEnabledAt(index, false);
		}
	}
	
	public void enableTab(int id) {
		int index = findTab(id);
		if (index >= 0) {
			tabs.setEnabledAt(findTab(id), true);			
		}
	}
	
	public void setSelectedTab(int id) {
		int index = findTab(id);
		if (index >= 0) {
			tabs.setSelectedIndex(index);
		}
	}
	
	/**
	 * Finds a tab's index by its current localized title, the same message key that addTab used.
	 * For example, CLIPARTS_BROWSER searches for the text of "TAB_CLIPART". Ids without a case
	 * keep -1, as do the template and texture ids when they are unsupported.
	 */
	private int findTab(int id) {
		int idx = -1;
		
		switch (id) {
			case LAYOUTS_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_LAYOUTS"));
				break;
				
			case BACKGROUNDS_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_BACKGROUNDS"));
				break;
			case BORDERS_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_BORDERS"));
				break;
			case TEMPLATES_BROWSER:
				if(PrivateLabelManager.supportBookTemplates()) {
					idx = tabs.indexOfTab(Messages.getString("TAB_TEMPLATES"));
			}
				break;
			case TEXTURES_BROWSER:
				if(PrivateLabelManager.supportTextures()) {
			idx = tabs.indexOfTab(Messages.getString("TAB_TEXTURES"));
				}
				break;
			case CLIPARTS_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_CLIPART"));
				break;	
			case THEMES_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("THEMES"));
				break;
			case CAL_TEMPLATES_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_CAL_TEMPLATES"));
				break;
			case PICTURE_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_PICTURE_BROWSER"));
				break;
			case CARDS_TFRAMES_BROWSER:
                idx = tabs.indexOfTab(Messages.getString("TAB_CARD_FRAMES"));	
				break;
			case PICTURE_SHAPES_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_PICTURE_SHAPES"));
				break;
			case MASKS_BROWSER:
				idx = tabs.indexOfTab(Messages.getString("TAB_PICTURE_MASKS"));
	            // The masks case falls through into default, which only ends the switch.
	            default:
		            break;

		}
		return idx;
	}
	
	/**
	 * Component of the selected tab, as the tab pane reports it.
	 */
	public Component getSelectedComponent() {
		return tabs.getSelectedComponent();
	}
	
	/**
	 * Package-visible tab pane, set by the constructor.
	 */
	MyTabs tabs;
}
