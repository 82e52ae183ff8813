/*
 * Builds a toolbar of large icon buttons, one per project kind, each of which starts a new project
 * through that kind's provider plugin. The constructor stores the shared project list and then
 * runs init. init asks createNewButton for each kind in a fixed order. createNewButton looks the
 * provider up by ID in the application host and returns null when it has no supported projects, so
 * that kind is left out. Icons come from the custom UI folder and are scaled by getButtonIcon to
 * getPrefSize, which subclasses can override along with init, and the collected buttons go to the
 * base panel in one add call.
 */
package com.bridevik.mpc.ui;

import com.bridevik.Messages;
import com.bridevik.calendar.AbstractMPCPlugin;
import com.bridevik.calendar.CardsMPCPlugin;
import com.bridevik.mpc.ui.actions.NewProjectAction;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.plugins.galleryWrap.GalleryWrapApplicationDescriptor;
import com.bridevik.plugins.labprints.main.LabPrintsApplicationDescriptor;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.ui.BaseButtonsPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The panel showing the "home panel" for creating new projects. Contains a
 * simple toolbar with buttons for MPC projects.
 */
public class CreateNewPanel extends BaseButtonsPanel
{
	/**
	 * Icon size for buttons built by this class, 96 by 96; it is read only through getPrefSize, so
	 * a subclass that overrides that method changes the size getButtonIcon uses.
	 */
	protected static Dimension prefSize = new Dimension(96, 96);

	ProjectItemList projectList;

	/** Constructor */
	public CreateNewPanel(ProjectItemList projectList) {
		this(2, projectList);
	}

	/** Extended constructor */
	public CreateNewPanel(int type, ProjectItemList projectList) {
		super(type);
		// Must be set before init runs, since init, including any subclass override called from
		// this constructor, passes projectList to every button's NewProjectAction.
		this.projectList = projectList;
		init();
	}

	/**
	 * Initialize theme specific panel contents
	 */
	protected void init() {

		ArrayList<JComponent> items = new ArrayList<JComponent>();
		JButton button = null;

		// Get the custom UI icons folder
		File iconsFolder = ApplicationSupport.getCustomUIFolder();

		// photobooks
        button = createNewButton("PhotoBook", Messages.getString("BUTTON_PHOTOBOOKS"),
				new File(iconsFolder,"photobook.png"), new File(iconsFolder,"photobookMO.png"), projectList);
		// A null button means the provider has no supported projects, so this kind is skipped and
		// the remaining buttons keep their relative order.
		if(button != null) {
			items.add(button);
		}

		// photoalbums
		button = createNewButton("PhotoAlbum", Messages.getString("BUTTON_PHOTOALBUMS"),
				new File(iconsFolder,"Album.png"),new File(iconsFolder,"AlbumMO.png"),projectList);
		if(button != null) {
			items.add(button);
		}

		// calendars
		button = createNewButton(AbstractMPCPlugin.getPlaginID(1), Messages.getString("BUTTON_CALENDARS"),
				new File(iconsFolder,"Calendar.png"),new File(iconsFolder,"CalendarMO.png"),projectList);
		if(button != null) {
			items.add(button);
		}

		// greeting cards
		button = createNewButton(AbstractMPCPlugin.getPlaginID(2), Messages.getString("BUTTON_GREETINGCARDS"),
				new File(iconsFolder,"card.png"),new File(iconsFolder,"cardMO.png"),projectList);
		if(button != null) {
			items.add(button);
		}

		//lab prints
		button = createNewButton((new LabPrintsApplicationDescriptor()).getID(), Messages.getString("BUTTON_PRINTS"),
				new File(iconsFolder,"kioskPrint.png"),new File(iconsFolder,"kioskPrintMO.png"), projectList);
		if(button != null) {
			items.add(button);
		}

		// gallery wrap
		button = createNewButton((new GalleryWrapApplicationDescriptor()).getID(), Messages.getString("BUTTON_GALLERYWRAP"),
				new File(iconsFolder,"gallerywrap.png"),new File(iconsFolder,"gallerywrapMO.png"), projectList);
		if(button != null) {
			items.add(button);
		}

		// playingcards
		button = createNewButton(AbstractMPCPlugin.getPlaginID(3), Messages.getString("BUTTON_PLAYINGCARDS"),
				new File(iconsFolder,"playingCard.png"),new File(iconsFolder,"playingCardMO.png"),projectList);
		if(button != null) {
			items.add(button);
		}

		// posters
		button = createNewButton(AbstractMPCPlugin.getPlaginID(5), Messages.getString("BUTTON_POSTERS"),
				new File(iconsFolder,"Poster.png"),new File(iconsFolder,"PosterMO.png"),projectList);
		if(button != null)
		{
			// hasGiftProjects
			ProjectProviderSPI provider = (ProjectProviderSPI)ApplicationHost.getInstance().
				getPlugin(AbstractMPCPlugin.getPlaginID(5));
			// The plugin registered under this ID must be a CardsMPCPlugin or this cast throws
			// ClassCastException; when it reports gift projects the same button keeps its action
			// but takes the gifts label.
			if (((CardsMPCPlugin)provider).hasSupportedGiftsProjects())
			{
				button.setText(Messages.getString("BUTTON_GIFTS"));
			}
			items.add(button);
		}

		// Buttons appear in the order they were added above.
		add(items);
	}

	protected Dimension getPrefSize()
	{
		return prefSize;
	}

	protected ImageIcon getButtonIcon(File icon)
	{
		ImageIcon result = new ImageIcon(icon.getPath());
		Dimension prefSize = getPrefSize();
		if(prefSize != null)
		{
			// Scales to exactly the preferred width and height, so a 200 by 100 image becomes 96
			// by 96 and loses its aspect ratio; a null size leaves the image at its file size.
			result.setImage(result.getImage().
			getScaledInstance(prefSize.width, prefSize.height, Image.SCALE_SMOOTH));
		}
		return result;
	}

	protected JButton createNewButton(String pluginID, String text, File icon, File moIcon, ProjectItemList projectList)
	{
		JButton button = null;
		ProjectProviderSPI provider = null;

		provider = (ProjectProviderSPI)ApplicationHost.getInstance().getPlugin(pluginID);
		// Only providers with supported projects get a button; otherwise null is returned and the
		// caller omits it.
		if(provider.hasSupportedProjects())
		{
			ImageIcon theIcon = getButtonIcon(icon);
			ImageIcon theMoIcon = getButtonIcon(moIcon);

			button = new JButton(text, theIcon);
			// The rollover icon replaces the normal one while the pointer is over the button.
			button.setRolloverIcon(theMoIcon);
			button.setRolloverEnabled(true);
			button.setVerticalTextPosition(javax.swing.AbstractButton.BOTTOM);
			button.setHorizontalTextPosition(javax.swing.AbstractButton.CENTER);
			button.addActionListener(new NewProjectAction(provider, projectList));
			button.setAlignmentX(Component.CENTER_ALIGNMENT);
			// Transparent, borderless and without focus painting, so only the icon and the label
			// below it show.
			button.setOpaque(false);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setFocusPainted(false);
			button.setEnabled(true);
		}
		return button;
	}
}
