/*
 * Variant of the create-new toolbar with larger buttons that also carry a pressed-state icon and a
 * fixed label color. The base constructor calls the init overridden here. It builds buttons
 * through a six-argument createNewButton overload in a fixed order and adds a web galleries
 * button, and unlike the base init it does not relabel the posters button. Icons are loaded
 * through the shared image loader, which falls back to the calendar image when a file is missing.
 * Because init runs inside the superclass constructor, it reads only static fields of this class
 * and the projectList field the base constructor has already set.
 */
package com.bridevik.mpc.ui;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.Messages;
import com.bridevik.calendar.AbstractMPCPlugin;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.mpc.ui.actions.NewProjectAction;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.plugins.galleryWrap.GalleryWrapApplicationDescriptor;
import com.bridevik.plugins.labprints.main.LabPrintsApplicationDescriptor;
import com.bridevik.plugins.webgalleries.GalleryApplicationDescriptor;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class KodakCreateNewPanel extends CreateNewPanel {

	/**
	 * Hides the base field; getPrefSize below returns this 150 by 150 size, which the base class
	 * reads whenever it calls getPrefSize.
	 */
	protected static Dimension			prefSize		= new Dimension(150, 150);
	/**
	 * Static, so it is initialized when the class loads and is already set when init runs inside
	 * the superclass constructor.
	 */
	private static final Color			_fontColor		= KodakUISettings._createNewPanelFontColor;
	
	public KodakCreateNewPanel(ProjectItemList projectList) {
		super(projectList);
	}

	public KodakCreateNewPanel(int type, ProjectItemList projectList) {
		super(type, projectList);
	}

	@Override
	protected Dimension getPrefSize() {
		return prefSize;
	}

	@Override
	protected ImageIcon getButtonIcon(File icon) {
		File licon = icon;
		// A missing icon file is replaced by Calendar.png from the same folder, so a missing
		// kioskPrintPressed.png shows the calendar image.
		if (!icon.exists()) licon = new File(icon.getParentFile(), "Calendar.png");
		
		// Loaded at a 75 by 75 target size through the shared image loader, rather than by path as
		// in the base class.
		BufferedImage bi = MemoryManager.getImageLoader().loadImage(licon, new Dimension(75, 75), false);
		ImageIcon result = new ImageIcon(bi);
		Dimension prefSize = getPrefSize();
		if (prefSize != null) {
			result.setImage(result.getImage());
		}
		return result;
	}

	/**
	 * Overloads rather than overrides the base method by adding the pressed icon; init here calls
	 * only this version, and it returns null when the provider has no supported projects.
	 */
	protected JButton createNewButton(String pluginID, String text, File icon, File moIcon, File pressedIcon,
			ProjectItemList projectList) {
		JButton button = null;
		ProjectProviderSPI provider = null;

		provider = (ProjectProviderSPI) ApplicationHost.getInstance().getPlugin(pluginID);

		if (provider.hasSupportedProjects()) {
			ImageIcon theIcon = getButtonIcon(icon);
			ImageIcon theMoIcon = getButtonIcon(moIcon);
			ImageIcon thePressedIcon = getButtonIcon(pressedIcon);

			button = new JButton(text, theIcon);
			button.setRolloverIcon(theMoIcon);
			button.setRolloverEnabled(true);
			// Shown while the button is held down; several kinds in init pass their rollover image
			// here, so for them pressing looks the same as hovering.
			button.setPressedIcon(thePressedIcon);
			button.setVerticalTextPosition(javax.swing.AbstractButton.BOTTOM);
			button.setHorizontalTextPosition(javax.swing.AbstractButton.CENTER);
			button.addActionListener(new NewProjectAction(provider, projectList));
			button.setAlignmentX(Component.CENTER_ALIGNMENT);
			button.setOpaque(false);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setFocusPainted(false);
			button.setEnabled(true);
			// Label color comes from the Kodak UI settings rather than from look and feel
			// defaults.
			button.setForeground(_fontColor);
			
			// Its updateBackground does nothing, and it is stored under the ButtonAttributes class
			// name, so code that reads that client property gets a background step that draws
			// nothing.
			ButtonAttributes buttonAttribs = new ButtonAttributes()
			{
				public void updateBackground(Graphics g, AbstractButton button) {
				}
			};
			
			button.putClientProperty(ButtonAttributes.class.getName(), buttonAttribs);
		}
		return button;
	}
	
	@Override
	protected void init() {

		ArrayList<JComponent> items = new ArrayList<JComponent>();
		JButton button = null;

		// Get the custom UI icons folder
		File iconsFolder = ApplicationSupport.getCustomUIFolder();

		// photobooks
		button = createNewButton("PhotoBook", Messages.getString("BUTTON_PHOTOBOOKS"),
				new File(iconsFolder, "photobook.png"), new File(iconsFolder, "photobookMO.png"), new File(iconsFolder,
						"photobookPressed.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// photoalbums
		button = createNewButton("PhotoAlbum", Messages.getString("BUTTON_PHOTOALBUMS"), new File(iconsFolder,
				"Album.png"), new File(iconsFolder, "AlbumMO.png"), new File(iconsFolder, "AlbumMO.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// calendars
		button = createNewButton(AbstractMPCPlugin.getPlaginID(1),
				Messages.getString("BUTTON_CALENDARS"), new File(iconsFolder, "Calendar.png"),
				new File(iconsFolder, "CalendarMO.png"), new File(iconsFolder, "CalendarPressed.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// greeting cards
		button = createNewButton(AbstractMPCPlugin.getPlaginID(2),
				Messages.getString("BUTTON_GREETINGCARDS"), new File(iconsFolder, "card.png"), new File(iconsFolder,
						"cardMO.png"), new File(iconsFolder, "cardPressed.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// kiosk prints
		button = createNewButton((new LabPrintsApplicationDescriptor()).getID(), Messages.getString("BUTTON_PRINTS"),
				new File(iconsFolder, "kioskPrint.png"), new File(iconsFolder, "kioskPrintMO.png"), new File(
						iconsFolder, "kioskPrintPressed.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// gallery wrap
		button = createNewButton(new GalleryWrapApplicationDescriptor().getID(),
				Messages.getString("BUTTON_GALLERYWRAP"), new File(iconsFolder, "gallerywrap.png"), new File(
						iconsFolder, "gallerywrapMO.png"), new File(iconsFolder, "gallerywrapMO.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// playingcards
		button = createNewButton(AbstractMPCPlugin.getPlaginID(3),
				Messages.getString("BUTTON_PLAYINGCARDS"), new File(iconsFolder, "playingCard.png"), new File(
						iconsFolder, "playingCardMO.png"), new File(iconsFolder, "playingCardMO.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// posters
		button = createNewButton(AbstractMPCPlugin.getPlaginID(5),
				Messages.getString("BUTTON_POSTERS"), new File(iconsFolder, "Poster.png"), new File(iconsFolder,
						"PosterMO.png"), new File(iconsFolder, "PosterMO.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// web galleries
		button = createNewButton(new GalleryApplicationDescriptor().getID(),
				Messages.getString("MENU_NEW_WEBGALLERIE"), new File(iconsFolder, "webgalleries.png"),
				new File(iconsFolder, "webgalleriesMO.png"), new File(iconsFolder, "webgalleriesMO.png"), projectList);
		if (button != null) {
			items.add(button);
		}

		// Hands all buttons built above to the base panel in this order.
		add(items);
	}
	
}
