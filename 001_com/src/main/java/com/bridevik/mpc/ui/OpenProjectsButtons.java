/*
 * Builds a panel of project-launch buttons. For each of eight provider plugins looked up by ID, a
 * button is made only when that provider reports supported projects; it gets 96x96 icons from the
 * custom UI folder and a NewProjectAction holding the provider and the shared project list. The
 * buttons are collected in a fixed order and handed to the base panel in one add call, so list
 * order is on-screen order.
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

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class OpenProjectsButtons extends BaseButtonsPanel  {

	/**
	 * Both sides are 96, so a non-square image is stretched to a square.
	 */
	private final Dimension prefSize = new Dimension(96,96);
	/**
	 * Assigned before init runs, because init passes it to every button's action.
	 */
	ProjectItemList projectList;
	
	public OpenProjectsButtons(ProjectItemList projectList) {
		// Defaults to a horizontal row of buttons.
		this(BoxLayout.LINE_AXIS,projectList);
	}
	public OpenProjectsButtons(int type,ProjectItemList projectList) {
		super(type);
		this.projectList = projectList;
		init();
	}

	private void init() {
		ArrayList<JComponent> items = new ArrayList<JComponent>();

		JButton button = null;
		// All icon files resolve against this one folder, and each button pairs a base image with
		// a rollover image whose name ends in MO.
		File iconsFolder= ApplicationSupport.getCustomUIFolder();
		button = buildOpenButton("PhotoBook", Messages.getString("BUTTON_PHOTOBOOKS"), new File(iconsFolder,"photobook.png"), new File(iconsFolder,"photobookMO.png"),projectList);
		// A null button means the provider has no supported projects, so it is left out and later
		// buttons close the gap.
		if (button != null) items.add(button);	
		button = buildOpenButton("PhotoAlbum", Messages.getString("BUTTON_PHOTOALBUMS"), new File(iconsFolder,"Album.png"), new File(iconsFolder,"AlbumMO.png"),projectList);
		if (button != null) items.add(button);	

		button = buildOpenButton(AbstractMPCPlugin.getPlaginID(1), Messages.getString("BUTTON_CALENDARS"), new File(iconsFolder,"Calendar.png"), new File(iconsFolder,"CalendarMO.png"),projectList);
		if (button != null) items.add(button);	

		button = buildOpenButton(AbstractMPCPlugin.getPlaginID(2), Messages.getString("BUTTON_GREETINGCARDS"), new File(iconsFolder,"card.png"), new File(iconsFolder,"cardMO.png"),projectList);
		if (button != null) items.add(button);	
		button = buildOpenButton(new LabPrintsApplicationDescriptor().getID(), Messages.getString("BUTTON_PRINTS"), new File(iconsFolder,"kioskPrint.png"), new File(iconsFolder,"kioskPrintMO.png"),projectList);
		if (button != null) items.add(button);	
		button = buildOpenButton(new GalleryWrapApplicationDescriptor().getID(), Messages.getString("BUTTON_GALLERYWRAP"), new File(iconsFolder,"gallerywrap.png"), new File(iconsFolder,"gallerywrapMO.png"),projectList);		
		if (button != null) items.add(button);	
		button = buildOpenButton(AbstractMPCPlugin.getPlaginID(3), Messages.getString("BUTTON_PLAYINGCARDS"), new File(iconsFolder,"playingCard.png"), new File(iconsFolder,"playingCardMO.png"),projectList);
		if (button != null) items.add(button);	
		button = buildOpenButton(AbstractMPCPlugin.getPlaginID(5), Messages.getString("BUTTON_POSTERS"), new File(iconsFolder,"Poster.png"), new File(iconsFolder,"PosterMO.png"),projectList);
		// This button keeps the posters label unless the same plugin, cast to CardsMPCPlugin,
		// reports supported gift projects. In that case only the text changes to the gifts label,
		// and the icon and action stay the same.
		if (button != null){
			ProjectProviderSPI provider = (ProjectProviderSPI) ApplicationHost.getInstance().getPlugin(AbstractMPCPlugin.getPlaginID(5));  
			if(((CardsMPCPlugin)provider).hasSupportedGiftsProjects()){
				button.setText(Messages.getString("BUTTON_GIFTS"));
			}
			items.add(button);	
			
		}

		
		// Hands over all accepted buttons at once. If no provider qualified, the list is empty.
		add(items);

	}

	private ImageIcon getButtonIcon(File icon) {
		ImageIcon result = new ImageIcon(icon.getPath());
		if (prefSize != null) {
			// Replaces the loaded image with a smoothly scaled copy at prefSize.
			result.setImage(result.getImage().getScaledInstance(prefSize.width,
					prefSize.height, Image.SCALE_SMOOTH));

		}
		return result;
	}

	private JButton buildOpenButton(String pluginID, String text,
			File icon, File moIcon,  ProjectItemList projectList) {
		JButton button = null;
		ProjectProviderSPI provider = (ProjectProviderSPI) ApplicationHost.getInstance().getPlugin(pluginID);
		// The method returns null without loading any icons when the provider has nothing to
		// offer, and init checks for that null.
		if (provider.hasSupportedProjects()) {
			ImageIcon theIcon = getButtonIcon(icon);
			ImageIcon theMoIcon = getButtonIcon(moIcon);
			button = new JButton(text, theIcon);
			button.setRolloverIcon(theMoIcon);
			button.setRolloverEnabled(true);
			button.setVerticalTextPosition(AbstractButton.BOTTOM);
			button.setHorizontalTextPosition(AbstractButton.CENTER);
			button.addActionListener(new NewProjectAction(provider, projectList));
			button.setAlignmentX(Component.CENTER_ALIGNMENT); 
			// These four calls hide the background, border and focus ring, so only the icon and
			// text are drawn.
			button.setOpaque(false);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setFocusPainted(false);
			button.setEnabled(true);
		} 
		return button;
	}	
}
