/*
 * Builds Swing context popups and submenus whose items are bound to command actions from the main
 * window's command context. assemblePopup chooses the contents by the clicked object's type.
 * Pictures get alignment, order, rotation, filter, fade, shadow, enhancement and edit items;
 * captions get text editing, format copying, alignment, order, rotation and edit items; pages get
 * background tools, page editing and insertion. The other assemble methods build the reusable
 * submenus, some from fresh items bound to commands and some from items looked up by key in the
 * picture controller UI's popup or main menu maps. Nearly every builder reads the window passed to
 * the constructor, so it must not be null.
 */
package com.bridevik.photobook.menu;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.photobook.command.ApplyToAllBorderCommand;
import com.bridevik.photobook.command.ApplyToAllCaptionFormatCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.PhotobookUISettings;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MenuFactory
{
	private JMenu pictureMenu;
	private JMenu fadeMenu;
	private JMenu filterMenu;
	private JMenu insertMenu;
	
	/**
	 * For null or any type other than the three handled ones, the result is an empty popup
	 * carrying only the repaint listener.
	 */
	public JPopupMenu getPopup(Object o)
	{
		return assemblePopup(o);	
	}
	
	/**
	 * Popup independent of the clicked object: alignment, order, rotation, the common edit menu
	 * and the insert menu, each group separated from the next. It has no size and position,
	 * filter, fade or picture-only edit entries.
	 */
	public JPopupMenu getCommonPopup(){
		
		JPopupMenu popup = newPopupMenu();

		JMenu align = assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));
		popup.add(align);
		
		popup.addSeparator();
		JMenu order = assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));
		popup.add(order);
				
		popup.addSeparator();		
		JMenu rotate = new JMenu(Messages.getString("MENU_ELEMENT_ROTATE")); 
		
		// The Vector is raw, so each element is cast back to JMenuItem before it goes into the
		// rotate submenu.
		Iterator i = assemblePictureMenuPopupItems().iterator();
		while (i.hasNext() )		
		{
			rotate.add((JMenuItem) i.next() );
		}
		
		
		popup.add(rotate);

		
		
		popup.addSeparator();
		popup.add( assembleCommonEditMenu(Messages.getString("MENU_EDIT")) );
		
		
		popup.addSeparator();
		popup.add( assembleInsertMenu(Messages.getString("MENU_INSERT")) );		
		
		return popup;
		
	}
	
	
	
	
	/**
	 * A separator follows each group. The size and position item and the drop shadow pair add
	 * their own trailing separator only when they are shown, so the layout varies with settings
	 * and editor state.
	 */
	private JPopupMenu assemblePopup(Object o)
	{
		JMenuItem menu;
		
		JPopupMenu popup = newPopupMenu();
		
				
		if (o instanceof PictureImage)
		{
			JMenu align = assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));
			popup.add(align);
			
			// Position/Size
			if (PhotobookUISettings.getInstance().bDisplaySizeAndPosition(o))
			{
				// Added only when the UI settings allow size and position display for this object.
				JMenuItem sizeAndPosition = JFactory.newJMenuItem();
				sizeAndPosition.setAction( window.getCommandContext().getShowPositionAndSize());
				
				popup.add(sizeAndPosition);
				popup.addSeparator();
			}
			
			
			JMenu order = assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));
			popup.add(order);

			popup.addSeparator();
			
			JMenu rotate = new JMenu(Messages.getString("MENU_ELEMENT_ROTATE")); 
			
			Iterator i = assemblePictureMenuPopupItems().iterator();
			while (i.hasNext() )		
			{
				rotate.add((JMenuItem) i.next() );
			}
			
			
			popup.add(rotate);
			
			popup.addSeparator();			
			popup.add( assembleFilterPopup(Messages.getString("MENU_FILTER")) );

			popup.addSeparator();
			popup.add( assembleFadePopup(Messages.getString("MENU_FADE")) );
						
			popup.addSeparator();
			
			// Drop shadow items are offered only while the picture controller's editor reports no
			// text.
			if(!window.getCommandContext().getPictureController().getUI().getEditor().hasText()) {
				
				menu = window.getCommandContext().getPictureController().getUI().getPopupMenuItem("dropShadow");
				popup.add(menu);
				
				JMenuItem dropShadowAll = JFactory.newJMenuItem();
				dropShadowAll.setAction( window.getCommandContext().getApplyToAllDropShadowCommand());
				popup.add(dropShadowAll);
				popup.addSeparator();
				
			}
			
			menu = window.getCommandContext().getPictureController().getUI().getPopupMenuItem("imageEnhancement");
			popup.add(menu);
			menu = window.getCommandContext().getPictureController().getUI().getPopupMenuItem("redEyeReduction");
			popup.add(menu);
			popup.addSeparator();

			// The common edit menu is extended here with picture-only removal and border commands
			// after a separator.
			JMenu edit = assembleCommonEditMenu(Messages.getString("MENU_EDIT"));
			
			edit.addSeparator();
			
			
			// Remove
			JMenuItem removeImage = JFactory.newJMenuItem();
			removeImage.setAction(window.getCommandContext().getImageRemoveCommand());
			edit.add(removeImage);
			
			// Apply border to all 
			JMenuItem applyToAllBorder = JFactory.newJMenuItem();
			// The clicked picture is set as the command's sample before the command is bound to
			// the item; the caption format command below is prepared the same way with the clicked
			// caption.
			ApplyToAllBorderCommand atabc = window.getCommandContext().getApplyToAllBorderCommand();
			atabc.setSample( (PictureImage) o);
			applyToAllBorder.setAction(atabc);
			edit.add(applyToAllBorder);
			
			// Remove border
			JMenuItem removeBorder = JFactory.newJMenuItem();
			removeBorder.setAction( window.getCommandContext().getPictureRemoveBorderCommand() );
			edit.add(removeBorder);
			
			// Remove outer border
			JMenuItem removeOuterBorder = JFactory.newJMenuItem();
			removeOuterBorder.setAction( window.getCommandContext().getPictureRemoveOuterBorderCommand() );
			edit.add(removeOuterBorder);
			
			// Remove shape
			JMenuItem removeShape= JFactory.newJMenuItem();
			removeShape.setAction( window.getCommandContext().getPictureRemoveShapeCommand() );
			edit.add(removeShape);
			
			popup.add(edit);
			
			
			popup.addSeparator();
			popup.add( assembleInsertMenu(Messages.getString("MENU_INSERT")) );			
		}
		else if (o instanceof CaptionText)
		{
			// The edit text item forwards to the caption's double-click handler, passing a null
			// event.
			popup.add(JFactory.newJMenuItem(Messages.getString("COMMAND_NAME_INVOKE_EDIT_TEXT"),new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					((CaptionText)o).doDoubleClick(null);
				}}
			));			
			popup.addSeparator();

			JMenuItem applyFormat = JFactory.newJMenuItem();
			ApplyToAllCaptionFormatCommand applyFormatAll = window.getCommandContext().getApplyToAllCaptionFormatCommand();
			applyFormatAll.setSample((CaptionText) o);
			applyFormat.setAction(applyFormatAll);
			popup.add(applyFormat);			
			
			
			
			popup.addSeparator();
			JMenu align = assembleAlignmentMenu(Messages.getString("MENU_ALIGNMENT"));			
			popup.add(align);
			
			
			// Position/Size
			if (PhotobookUISettings.getInstance().bDisplaySizeAndPosition(o))

			{
				JMenuItem sizeAndPosition = JFactory.newJMenuItem();
				sizeAndPosition.setAction(
						window.getCommandContext().getShowPositionAndSize() );

				popup.add(sizeAndPosition);
				popup.addSeparator();
			}			
			
			JMenu order = assembleOrderMenu(Messages.getString("MENU_ELEMENT_ORDER"));			
			popup.add(order);

			popup.addSeparator();
			
			JMenu rotate = new JMenu(Messages.getString("MENU_ELEMENT_ROTATE")); 
			Iterator i = assemblePictureMenuPopupItems().iterator();
			while(i.hasNext() )
			{
				rotate.add((JMenuItem) i.next());
			}
			popup.add(rotate);
			popup.addSeparator();
			popup.add( assembleCommonEditMenu(Messages.getString("MENU_EDIT")) ); 

			popup.add(JFactory.newJSeparator());
			JMenu insertMenu = assembleInsertMenu(Messages.getString("MENU_INSERT"));
			popup.add(insertMenu);		
		}
		else if (o instanceof EditorPage)
		{
			// Filter, fade, enhancement and red-eye items appear for a page only when the picture
			// editor reports a background.
			if (window.getUIContext().getPictureEditor().hasBackground())
			{
				popup.add( assembleFilterPopup(Messages.getString("MENU_FILTER")) ); 

				popup.addSeparator();	
				popup.add( assembleFadePopup(Messages.getString("MENU_FADE")) );
				popup.addSeparator();
				popup.add(window.getCommandContext().getPictureController().getUI().getPopupMenuItem("imageEnhancement"));
				popup.add( window.getCommandContext().getPictureController().getUI().getPopupMenuItem("redEyeReduction"));
			
				popup.addSeparator();
			}

			// JPopupMenu.add(Action) creates the menu item for the save-as-layout command itself.
			popup.add(window.getCommandContext().getPageSaveAsLayoutCommand());
			popup.addSeparator();
			
			// The page edit menu is built here rather than with assembleCommonEditMenu. It holds
			// only paste from the item commands, then the page-level delete, background removal
			// and clear commands.
			JMenu editMenu = JFactory.newJMenu( Messages.getString("MENU_EDIT") );						
			setMenuIcons(editMenu, "edit_menu.png");
			
			// Paste
			JMenuItem paste = JFactory.newJMenuItem(); 
			paste.setAction(window.getCommandContext().getItemPasteCommand());						
			// Paste gets the same V key code as in the common edit menu.
			Porting.getPorting().initJMenuItem(paste, KeyEvent.VK_V);
			editMenu.add(paste);
			
			editMenu.add(JFactory.newJSeparator());
			
			// Delete page 
			JMenuItem deleteMenu = JFactory.newJMenuItem();
			deleteMenu.setAction( window.getCommandContext().getPageDeleteCommand() );								
			editMenu.add(deleteMenu);
				
			// Remove background from this page
			JMenuItem removePageBkg = JFactory.newJMenuItem();
			removePageBkg.setAction(
					window.getCommandContext().getPageRemoveBackgroundCommand());			
			editMenu.add( removePageBkg);
			
			// Remove background overlay from this page
			JMenuItem removePageBkgOverlay = JFactory.newJMenuItem();
			removePageBkgOverlay.setAction(
					window.getCommandContext().getPageRemoveBackgroundOverlayCommand());			
			editMenu.add( removePageBkgOverlay);


			// Clear
			JMenuItem clearPage = JFactory.newJMenuItem();
			clearPage.setAction( window.getCommandContext().getPageClearCommand());								
			editMenu.add(clearPage);
			
			popup.add(editMenu);
			popup.add(JFactory.newJSeparator());
			JMenu insertMenu = assembleInsertMenu(Messages.getString("MENU_INSERT"));
			popup.add(insertMenu);
			
		}
		
		
		return popup;
		
	}
	
	
	/**
	 * The window supplies every command and UI context the builders use; it is stored once here.
	 */
	public MenuFactory(MainWindow window)
	{
		this.window = window;
	}

		
	/**
	 * Creates fresh items on each call. The key codes given to Porting.initJMenuItem pair X with
	 * cut, C with copy, V with paste and D with duplicate; the delete item gets none.
	 */
	public JMenu assembleCommonEditMenu(String name)
	{
		
		JMenu menu = new JMenu(name);				
		
		// Delete item(s)		
		JMenuItem deleteItem = JFactory.newJMenuItem();
		deleteItem.setAction(window.getCommandContext().getItemRemoveCommand());
		menu.add(deleteItem);
		
		// Cut
		JMenuItem cut = JFactory.newJMenuItem();
		cut.setAction(window.getCommandContext().getItemCutCommand());
		Porting.getPorting().initJMenuItem(cut, KeyEvent.VK_X);
		menu.add(cut);
				
		// Copy		
		JMenuItem copy = JFactory.newJMenuItem();
		copy.setAction(window.getCommandContext().getItemCopyCommand());						
		Porting.getPorting().initJMenuItem(copy, KeyEvent.VK_C);
		menu.add(copy);
		
		// Paste
		JMenuItem paste = JFactory.newJMenuItem(); 
		paste.setAction(window.getCommandContext().getItemPasteCommand());						
		Porting.getPorting().initJMenuItem(paste, KeyEvent.VK_V);
		menu.add(paste);

		// Duplicate
		JMenuItem duplicate = JFactory.newJMenuItem();
		duplicate.setAction(window.getCommandContext().getDuplicateObjectCommand());				
		Porting.getPorting().initJMenuItem(duplicate, KeyEvent.VK_D);
		menu.add(duplicate);
				
		setMenuIcons(menu,"edit_menu.png");
		
		return menu;
	}
	
	/**
	 * Three groups split by separators: item alignment along horizontal positions, then vertical
	 * positions, then centring on the page (both axes, horizontal only, vertical only).
	 */
	public JMenu assembleAlignmentMenu(String name)
	{
		JMenu menu = new JMenu(name);		
		
		JMenuItem alignLeft = JFactory.newJMenuItem();
		alignLeft.setAction(window.getCommandContext().getItemAlignLCommand());
		menu.add(alignLeft);
		
		JMenuItem alignRight = JFactory.newJMenuItem();
		alignRight.setAction(window.getCommandContext().getItemAlignRCommand());
		menu.add(alignRight);
		
		JMenuItem alignHorizontalCenter = JFactory.newJMenuItem();
		alignHorizontalCenter.setAction(window.getCommandContext().getItemAlignHCCommand());
		menu.add(alignHorizontalCenter);

		menu.addSeparator();
		
		JMenuItem alignTop = JFactory.newJMenuItem();
		alignTop.setAction(window.getCommandContext().getItemAlignTCommand());
		menu.add(alignTop);
		
		JMenuItem alignBottom = JFactory.newJMenuItem();
		alignBottom.setAction(window.getCommandContext().getItemAlignBCommand());
		menu.add(alignBottom);
		
		JMenuItem alignVerticalCenter = JFactory.newJMenuItem();
		alignVerticalCenter.setAction(window.getCommandContext().getItemAlignVCCommand());
		menu.add(alignVerticalCenter);
		
		menu.addSeparator();

		JMenuItem alignToPageCenter = JFactory.newJMenuItem();
		alignToPageCenter.setAction(window.getCommandContext().getItemAlignToPageCenterCommand() );
		menu.add(alignToPageCenter);

		JMenuItem alignToPageHCenter = JFactory.newJMenuItem();
		alignToPageHCenter.setAction(window.getCommandContext().getItemAlignToPageHCenterCommand() );
		menu.add(alignToPageHCenter);
		
		JMenuItem alignToPageVCenter = JFactory.newJMenuItem();
		alignToPageVCenter.setAction(window.getCommandContext().getItemAlignToPageVCenterCommand() );
		menu.add(alignToPageVCenter);

		
		return menu;
	}	

	/**
	 * Returns the six item alignment entries with no separators or page-centring items, leaving
	 * placement to the caller.
	 */
	public Vector<JMenuItem> assembleShortAlignmentMenu()
	{
		Vector<JMenuItem> result = new Vector<JMenuItem>();
		
		JMenuItem alignLeft = JFactory.newJMenuItem();
		alignLeft.setAction(window.getCommandContext().getItemAlignLCommand());
		result.add(alignLeft);
		
		JMenuItem alignRight = JFactory.newJMenuItem();
		alignRight.setAction(window.getCommandContext().getItemAlignRCommand());
		result.add(alignRight);
		
		JMenuItem alignHorizontalCenter = JFactory.newJMenuItem();
		alignHorizontalCenter.setAction(window.getCommandContext().getItemAlignHCCommand());
		result.add(alignHorizontalCenter);

		JMenuItem alignTop = JFactory.newJMenuItem();
		alignTop.setAction(window.getCommandContext().getItemAlignTCommand());
		result.add(alignTop);
		
		JMenuItem alignBottom = JFactory.newJMenuItem();
		alignBottom.setAction(window.getCommandContext().getItemAlignBCommand());
		result.add(alignBottom);
		
		JMenuItem alignVerticalCenter = JFactory.newJMenuItem();
		alignVerticalCenter.setAction(window.getCommandContext().getItemAlignVCCommand());
		result.add(alignVerticalCenter);
		
		return result;
	}
	

	public JMenu assembleFilterPopup(String name)
	{
		JMenu menu = new JMenu(name);		
		// The raw HashMap returns Object, so each lookup is cast; items are fetched by key from
		// the controller UI's popup map.
		HashMap menuItems = window.getCommandContext().getPictureController().getUI().getPopupMenus();
		// The items stored under these keys are added directly, unlike assembleFilterMenu, which
		// wraps only their actions in new items.
		menu.add((JMenuItem)menuItems.get("filterColor"));
		menu.add((JMenuItem)menuItems.get("filterBW"));
		menu.add((JMenuItem)menuItems.get("filterSepia"));
		
		return menu;
	}	
	
	/**
	 * Five fade levels, keys filterFade0 to filterFade75, taken from the popup map in that order.
	 */
	public JMenu assembleFadePopup(String name)
	{
		JMenu menu = new JMenu(name);		
		
		HashMap menuItems = window.getCommandContext().getPictureController().getUI().getPopupMenus();
		menu.add((JMenuItem)menuItems.get("filterFade0"));
		menu.add((JMenuItem)menuItems.get("filterFade33"));
		menu.add((JMenuItem)menuItems.get("filterFade50"));
		menu.add((JMenuItem)menuItems.get("filterFade66"));
		menu.add((JMenuItem)menuItems.get("filterFade75"));
		
		return menu;
	}
	
	/**
	 * Rotation items from the popup map in the order clockwise, counter-clockwise, cancel; callers
	 * cast the raw Vector's elements back to JMenuItem.
	 */
	public Vector assemblePictureMenuPopupItems()
	{
		Vector menu = new Vector();
		HashMap menuItems = window.getCommandContext().getPictureController().getUI().getPopupMenus();
		menu.add((JMenuItem)menuItems.get("rotateCW"));
		menu.add((JMenuItem)menuItems.get("rotateCCW"));
		menu.add((JMenuItem)menuItems.get("rotateCancel"));		
		return menu;
	}	
	
	/**
	 * Main menu variant: each new JMenuItem shares only the Action of the stored item, so enabling
	 * or disabling that action affects both, while the stored item itself is not added here.
	 */
	public JMenu assembleFilterMenu(String name)
	{
		
		JMenu menu = new JMenu(name);		
		HashMap menuItems = window.getCommandContext().getPictureController().getUI().getMainMenus();
		
		JMenuItem item = new JMenuItem(((JMenuItem)menuItems.get("filterColor")).getAction());		
		menu.add( item );
		
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterBW")).getAction() ));
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterSepia")).getAction() ));
		
		return menu;
	}	
	
	/**
	 * Uses the same action wrapping as assembleFilterMenu for the five fade keys, in ascending
	 * order.
	 */
	public JMenu assembleFadeMenu(String name)
	{
		JMenu menu = new JMenu(name);		

		HashMap menuItems = window.getCommandContext().getPictureController().getUI().getMainMenus();
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterFade0")).getAction()));
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterFade33")).getAction()));
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterFade50")).getAction()));
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterFade66")).getAction()) );
		menu.add( new JMenuItem(((JMenuItem)menuItems.get("filterFade75")).getAction()));
		
		return menu;
	}
	
	public JMenu assembleEnhanceMenu(String name)
	{
		JMenu menu = new JMenu(name);		
		
		return menu;
	}
	
	/**
	 * Unlike assembleFilterMenu and assembleFadeMenu, this adds the main menu map's items
	 * themselves rather than new items sharing their actions.
	 */
	public Vector assemblePictureMenuItems()
	{
		Vector menu = new Vector();
		HashMap menuItems = window.getCommandContext().getPictureController().getUI().getMainMenus();
		
		menu.add((JMenuItem)menuItems.get("rotateCW"));
		menu.add((JMenuItem)menuItems.get("rotateCCW"));
		menu.add((JMenuItem)menuItems.get("rotateCancel"));
		
		return menu;
	}	

	/**
	 * Page insert and append, a separator, then caption and horizontal and vertical picture
	 * insertion; the menu then gets the insert_menu.png icon from the resource folder.
	 */
	public JMenu assembleInsertMenu(String name)
	{
		JMenu insertMenu = JFactory.newJMenu(name);
		
		final String MENU_ICONS_NAME = "insert_menu.png";
		
		JMenuItem insertNew = JFactory.newJMenuItem();
		insertNew.setAction(window.getCommandContext().getPageInsertCommand());
		insertMenu.add(insertNew);
		
		JMenuItem appendNew = JFactory.newJMenuItem();
		appendNew.setAction(window.getCommandContext().getPageAppendCommand());
		insertMenu.add(appendNew);
		
		insertMenu.add(JFactory.newJSeparator());
		
		JMenuItem newCaption = JFactory.newJMenuItem();
		newCaption.setAction(window.getCommandContext().getCaptionAddCommand());
		insertMenu.add(newCaption);		

		JMenuItem newHorizontalPicture = JFactory.newJMenuItem();
		newHorizontalPicture.setAction(window.getCommandContext().getPictureAddHorizontalCommand());
		insertMenu.add(newHorizontalPicture);				

		JMenuItem newVerticalPicture = JFactory.newJMenuItem();
		newVerticalPicture.setAction(window.getCommandContext().getPictureAddVerticalCommand());
		insertMenu.add(newVerticalPicture);				
				
		setMenuIcons(insertMenu, MENU_ICONS_NAME);
		
		return insertMenu;
	}		

	/**
	 * Adds the four picture move commands in the order BTF, STB, BF, SB.
	 */
	public JMenu assembleOrderMenu(String name)
	{
		JMenu order = JFactory.newJMenu(name);
		
		JMenuItem movePictureBTF = JFactory.newJMenuItem();
		movePictureBTF.setAction(
				window.getCommandContext().getPictureMoveBTFCommand());		
		order.add(movePictureBTF);

		JMenuItem movePictureSTB = JFactory.newJMenuItem();
		movePictureSTB.setAction(
				window.getCommandContext().getPictureMoveSTBCommand());		
		order.add(movePictureSTB);

		JMenuItem movePictureBF = JFactory.newJMenuItem();
		movePictureBF.setAction(
				window.getCommandContext().getPictureMoveBFCommand());		
		order.add(movePictureBF);

		JMenuItem movePictureSB = JFactory.newJMenuItem();
		movePictureSB.setAction(
				window.getCommandContext().getPictureMoveSBCommand());		
		order.add(movePictureSB);
			
		return order;
	}
	
	public Vector getMenus(Object o)
	{
		Vector result = new Vector();

		return result;
	}
	
	/**
	 * Every popup built here repaints the current editor view when it hides. repaint(1000) asks
	 * for the repaint within 1000 ms, so the area the popup covered gets redrawn.
	 */
	public JPopupMenu newPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		popup.addPopupMenuListener(new PopupMenuListener(){
			public void popupMenuCanceled(PopupMenuEvent e){ }
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e){ 
				window.getUIContext().getCurrentEditorView().repaint(1000);
			}
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }			
		});
		
		return popup;
	}
	
	
	
	/**
	 * Does nothing for a null or empty name; otherwise loads the icon from the named file in the
	 * application resource folder and sets it on the menu.
	 */
	private void setMenuIcons(JMenuItem menu,String iconName)
	{
		if (null != iconName && iconName.length() > 0)
		{
			ImageIcon icon;
			icon = new ImageIcon(
				new File( ApplicationSupport.getResourceFolder(),iconName).getAbsolutePath() );
			
			menu.setIcon(icon);			
		}
	}

	public JMenu getPictureMenu()
	{
		return pictureMenu;
	}

	public JMenu getFadeMenu()
	{
		return fadeMenu;
	}

	public JMenu getFilterMenu()
	{
		return filterMenu;
	}

	public JMenu getInsertMenu()
	{
		return insertMenu;
	}
	
	
	/**
	 * Set once by the constructor and read by nearly every builder and by the popup hide listener.
	 */
	private MainWindow window = null;
	
}
