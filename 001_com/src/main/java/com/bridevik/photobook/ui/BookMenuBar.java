/*
 * Builds the application's menu bar (File, Edit, Insert, Format, Layout, View) by wrapping actions
 * from the window's command context, menu factory and UI context in Swing menu items. The
 * constructor only stores the window; nothing appears until init runs, and init appends to both
 * the bar and toolsMenus without clearing either, so each call adds a full new set. Which items
 * appear depends on the fullMenuSet flag, the project type, porting settings and
 * PrivateLabelManager capability checks. A selected subset of items, whole menus and separator
 * placeholders is gathered in toolsMenus and handed out through getToolsMenus.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.MenuSeperator;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.action.ShowBleed;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;

public class BookMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once, when the bar is constructed, and used for the page setup, print and export
	 * entries; the share, proof, VDP and ordering checks query PrivateLabelManager afresh when
	 * init runs.
	 */
	boolean canPrint = PrivateLabelManager.canPrint();
	/**
	 * Source of every action and sub-menu used by init, which dereferences it on nearly every
	 * step, so a null window fails there with a NullPointerException.
	 */
	private MainWindow window = null;
	/**
	 * Holds, in insertion order, saveAsLayout, a separator, then pageSetup, printBook and another
	 * separator only when printing is allowed, then duplicate, the whole Edit menu, insertPage,
	 * autoFillBook and the whole View menu. Without print that is 7 elements, with print 10.
	 */
	private List<MenuElement> toolsMenus = new ArrayList<MenuElement>();

	/**
	 * Only stores the window; the menus are built later by init, so the bar stays empty until
	 * then.
	 */
	public BookMenuBar(MainWindow window) {
		this.window = window;
	}

	/**
	 * fullMenuSet adds the new, wizard, open, close and delete items and allows the exit item;
	 * projectType only controls the proof book layout entry.
	 */
	public void init(final boolean fullMenuSet, int projectType) {
		JMenu fileMenu = JFactory.newJMenu(Messages.getString("MENU_FILE"));
		this.add(fileMenu);

		if (fullMenuSet) {
			JMenuItem newBook = JFactory.newJMenuItem();
			newBook.setAction(window.getCommandContext().getBookNewCommand());
			// Passes the item and a key code to the porting layer; the same call is made for open,
			// save, undo, redo, cut, copy, paste, duplicate and insert page.
			Porting.getPorting().initJMenuItem(newBook, KeyEvent.VK_N);
			fileMenu.add(newBook);

			JMenuItem wizard = JFactory.newJMenuItem();
			wizard.setAction(window.getCommandContext().getEasyWizardCommand());
			fileMenu.add(wizard);

			JMenuItem pbWizard = JFactory.newJMenuItem();
			pbWizard.setAction(window.getCommandContext()
					.getProofBookWizardCommand());
			fileMenu.add(pbWizard);

			JMenuItem open = JFactory.newJMenuItem();
			open.setAction(window.getCommandContext().getBookOpenCommand());
			Porting.getPorting().initJMenuItem(open, KeyEvent.VK_O);
			fileMenu.add(open);

			JMenuItem close = JFactory.newJMenuItem();
			close.setAction(window.getCommandContext().getBookCloseCommand());
			fileMenu.add(close);

			JMenuItem delete = JFactory.newJMenuItem();
			delete.setAction(window.getCommandContext().getBookDeleteCommand());
			fileMenu.add(delete);

			fileMenu.addSeparator();
		}

		JMenuItem save = JFactory.newJMenuItem();
		save.setAction(window.getCommandContext().getBookSaveCommand());
		Porting.getPorting().initJMenuItem(save, KeyEvent.VK_S);
		// The disabled icon comes from a file in the application's resource folder, loaded by
		// absolute path; the enabled look is left to the action.
		save.setDisabledIcon(new ImageIcon(new File(
				ApplicationSupport.getResourceFolder(), "save_dis.png")
				.getAbsolutePath()));
		fileMenu.add(save);

		JMenuItem saveAs = JFactory.newJMenuItem();
		saveAs.setAction(window.getCommandContext().getBookSaveAsCommand());
		fileMenu.add(saveAs);

		fileMenu.addSeparator();

		JMenuItem saveAsLayout = JFactory.newJMenuItem();
		saveAsLayout.setAction(window.getCommandContext()
				.getPageSaveAsLayoutCommand());
		saveAsLayout.setDisabledIcon(new ImageIcon(new File(
				ApplicationSupport.getResourceFolder(),
				"page_save_as_layout_dis.png").getAbsolutePath()));
		fileMenu.add(saveAsLayout);
		toolsMenus.add(saveAsLayout);

		// This separator is a placeholder that goes only into toolsMenus; the File menu gets its
		// own separator on the next line.
		toolsMenus.add(new MenuSeperator());
		fileMenu.addSeparator();
		if (canPrint) {
			JMenuItem pageSetup = JFactory.newJMenuItem();
			pageSetup.setAction(window.getCommandContext().getPageSetup());
			fileMenu.add(pageSetup);
			toolsMenus.add(pageSetup);

			JMenuItem printBook = JFactory.newJMenuItem();
			printBook.setAction(window.getCommandContext()
					.getBookPrintCommand());
			printBook.setDisabledIcon(new ImageIcon(new File(
					ApplicationSupport.getResourceFolder(), "printer_dis.png")
					.getAbsolutePath()));
			fileMenu.add(printBook);
			toolsMenus.add(printBook);
			// A second placeholder separator is added to toolsMenus only in the print branch, so
			// the print items are fenced off in that list.
			toolsMenus.add(new MenuSeperator());
		}

		if (PrivateLabelManager.canShare()) {
			JMenuItem shareBook = JFactory.newJMenuItem();
			shareBook.setAction(window.getCommandContext()
					.getBookShareCommand());
			fileMenu.add(shareBook);
		}

		if (PrivateLabelManager.canExportProof()) {
			JMenuItem createProof = JFactory.newJMenuItem();
			createProof.setAction(window.getCommandContext()
					.getCreateProofCommand());
			fileMenu.add(createProof);
		}

		// The export submenu needs both printing and export permission; the trailing separator is
		// added only with it.
		if (canPrint && PrivateLabelManager.canExport()) {
			JMenu export = JFactory.newJMenu(Messages.getString("MENU_EXPORT"));

			JMenuItem exportAsPdf = JFactory.newJMenuItem();
			exportAsPdf.setAction(window.getCommandContext()
					.getBookExportAsPDFCommand());
			export.add(exportAsPdf);

			JMenuItem exportAsJpeg = JFactory.newJMenuItem();
			exportAsJpeg.setAction(window.getCommandContext()
					.getBookExportAsJPEGCommand());
			export.add(exportAsJpeg);

			fileMenu.add(export);
			fileMenu.addSeparator();
		}

		if (PrivateLabelManager.supportsVDP()) {
			JMenuItem vdp = JFactory.newJMenuItem();
			vdp.setAction(window.getCommandContext()
					.getBookCreateVDPPackageCommand());
			fileMenu.add(vdp);
		}
		
		JMenuItem bookPreflight = JFactory.newJMenuItem();
		bookPreflight.setAction(window.getCommandContext().getValidateBookAction());
		fileMenu.add(bookPreflight);
		
		// Shown when either offline or online ordering is available.
		if (PrivateLabelManager.hasOfflineOrdering()
				|| PrivateLabelManager.hasOnlineOrdering()) {
			JMenuItem sendToPrint = JFactory.newJMenuItem(PrivateLabelManager
					.getSendToText());
			sendToPrint.setAction(window.getCommandContext()
					.getBookSendToPrintCommand());
			fileMenu.add(sendToPrint);
		}
		// Exit appears only in the full menu set and only when the porting layer does not hide it.
		if (!Porting.getPorting().hideExitMenuItem() && fullMenuSet) {
			fileMenu.addSeparator();
			JMenuItem exit = JFactory.newJMenuItem();
			exit.setAction(window.getCommandContext().getExitCommand());
			fileMenu.add(exit);
		}

		// Edit menu
		JMenu editMenu = JFactory.newJMenu(Messages.getString("MENU_EDIT"));
		this.add(editMenu);

		JMenuItem undo = JFactory.newJMenuItem();
		undo.setAction(window.getCommandContext().getUndoCommand());
		Porting.getPorting().initJMenuItem(undo, KeyEvent.VK_Z);
		editMenu.add(undo);

		JMenuItem redo = JFactory.newJMenuItem();
		redo.setAction(window.getCommandContext().getRedoCommand());
		Porting.getPorting().initJMenuItem(redo, KeyEvent.VK_R);
		editMenu.add(redo);

		editMenu.addSeparator();

		JMenuItem cut = JFactory.newJMenuItem();
		cut.setAction(window.getCommandContext().getItemCutCommand());
		Porting.getPorting().initJMenuItem(cut, KeyEvent.VK_X);
		editMenu.add(cut);

		JMenuItem copy = JFactory.newJMenuItem();
		copy.setAction(window.getCommandContext().getItemCopyCommand());
		Porting.getPorting().initJMenuItem(copy, KeyEvent.VK_C);
		editMenu.add(copy);

		JMenuItem paste = JFactory.newJMenuItem();
		paste.setAction(window.getCommandContext().getItemPasteCommand());
		Porting.getPorting().initJMenuItem(paste, KeyEvent.VK_V);
		editMenu.add(paste);

		JMenuItem deleteItem = JFactory.newJMenuItem();
		deleteItem.setAction(window.getCommandContext().getItemRemoveCommand());
		editMenu.add(deleteItem);

		JMenuItem duplicate = JFactory.newJMenuItem();
		duplicate.setAction(window.getCommandContext()
				.getDuplicateObjectCommand());
		Porting.getPorting().initJMenuItem(duplicate, KeyEvent.VK_D);
		editMenu.add(duplicate);
		// Registered on its own even though the whole Edit menu, which contains it, is also
		// registered below.
		toolsMenus.add(duplicate);

		editMenu.addSeparator();

		JMenuItem changeBook = JFactory.newJMenuItem();
		changeBook.setAction(window.getCommandContext()
				.getBookChangeCommand());
		editMenu.add(changeBook);

		editMenu.addSeparator();
		
		JMenuItem textEdit = JFactory.newJMenuItem();
		textEdit.setAction(window.getCommandContext().getInvokeEditText());
		editMenu.add(textEdit);
		
		editMenu.addSeparator();
		JMenuItem deletePage = JFactory.newJMenuItem();
		deletePage.setAction(window.getCommandContext().getPageDeleteCommand());
		editMenu.add(deletePage);

		JMenuItem clearPage = JFactory.newJMenuItem();
		clearPage.setAction(window.getCommandContext().getPageClearCommand());
		editMenu.add(clearPage);

		JMenuItem removeBackground = JFactory.newJMenuItem();
		removeBackground.setAction(window.getCommandContext()
				.getPageRemoveBackgroundCommand());
		editMenu.add(removeBackground);
		
		JMenuItem removeBackgroundOverlay = JFactory.newJMenuItem();
		removeBackgroundOverlay.setAction(window.getCommandContext()
				.getPageRemoveBackgroundOverlayCommand());
		editMenu.add(removeBackgroundOverlay);
		
		editMenu.addSeparator();

		JMenuItem removeImage = JFactory.newJMenuItem();
		removeImage.setAction(window.getCommandContext()
				.getImageRemoveCommand());
		editMenu.add(removeImage);

		JMenuItem removeBorder = JFactory.newJMenuItem();
		removeBorder.setAction(window.getCommandContext()
				.getPictureRemoveBorderCommand());
		editMenu.add(removeBorder);

		JMenuItem removeOuterBorder = JFactory.newJMenuItem();
		removeOuterBorder.setAction(window.getCommandContext()
				.getPictureRemoveOuterBorderCommand());
		editMenu.add(removeOuterBorder);

		JMenuItem removeShape = JFactory.newJMenuItem();
		removeShape.setAction(window.getCommandContext()
				.getPictureRemoveShapeCommand());
		editMenu.add(removeShape);

		// Added after the Edit menu is filled, so the list entry refers to the finished menu.
		toolsMenus.add(editMenu);

		// Insert menu
		JMenu insertMenu = JFactory.newJMenu(Messages.getString("MENU_INSERT"));
		this.add(insertMenu);
		JMenuItem insertPage = JFactory.newJMenuItem();
		insertPage.setAction(window.getCommandContext()
				.getPageInsertCommand());
		Porting.getPorting().initJMenuItem(insertPage, KeyEvent.VK_I);
		insertMenu.add(insertPage);
		toolsMenus.add(insertPage);

		JMenuItem appendPage = JFactory.newJMenuItem();
		appendPage.setAction(window.getCommandContext().getPageAppendCommand());
		insertMenu.add(appendPage);

		insertMenu.addSeparator();

		JMenuItem newCaption = JFactory.newJMenuItem();
		newCaption.setAction(window.getCommandContext()
				.getCaptionAddCommand());
		insertMenu.add(newCaption);

		JMenu insertPicture = JFactory.newJMenu(Messages
				.getString("MENU_PICTURE_NEW"));
		JMenuItem newHorizontalPicture = JFactory.newJMenuItem();
		newHorizontalPicture.setAction(window.getCommandContext()
				.getPictureAddHorizontalCommand());
		insertPicture.add(newHorizontalPicture);

		JMenuItem newVerticalPicture = JFactory.newJMenuItem();
		newVerticalPicture.setAction(window.getCommandContext()
				.getPictureAddVerticalCommand());
		insertPicture.add(newVerticalPicture);

		insertMenu.add(insertPicture);

		// format menu
		JMenu formatMenu = JFactory
				.newJMenu(Messages.getString("MENU_FORMAT"));
		this.add(formatMenu);

		// Filter and fade submenus are assembled by the window's menu factory from its own items;
		// only their titles come from here.
		JMenu filterMenu = window.getMenuFactory().assembleFilterMenu(
				Messages.getString("MENU_FILTER"));
		formatMenu.add(filterMenu);

		JMenu fadeMenu = window.getMenuFactory().assembleFadeMenu(
				Messages.getString("MENU_FADE"));
		formatMenu.add(fadeMenu);

		JMenu imageEnhancment = JFactory.newJMenu(Messages
				.getString("MENU_ENHANCEMENT"));
		formatMenu.add(imageEnhancment);

		// The item is taken from the picture controller's UI by key rather than created here.
		// Swing removes a component from any earlier parent when it is added, so if this item
		// already sits in another menu it moves here.
		JMenuItem enhanceImage = window.getCommandContext()
				.getPictureController().getUI().getMenuItem("imageEnhancement");
		imageEnhancment.add(enhanceImage);

		JMenuItem enhanceAllImages = JFactory.newJMenuItem();
		enhanceAllImages.setAction(window.getCommandContext()
				.getEnhanceAllImages());
		imageEnhancment.add(enhanceAllImages);

		JMenuItem removeAllEnhancements = JFactory.newJMenuItem();
		removeAllEnhancements.setAction(window.getCommandContext()
				.getEnhanceRemoveAllImages());
		imageEnhancment.add(removeAllEnhancements);

		formatMenu.addSeparator();

		JMenuItem fitFrameToImage = JFactory.newJMenuItem();
		fitFrameToImage.setAction(window.getCommandContext()
				.getPictureFitFrameCommand());
		formatMenu.add(fitFrameToImage);

		formatMenu.addSeparator();

		// Same as the enhancement item: fetched by key from the picture controller's UI and moved
		// into this menu if it already had a parent.
		JMenuItem dropShadow = window.getCommandContext()
				.getPictureController().getUI().getMenuItem("dropShadow");
		formatMenu.add(dropShadow);

		formatMenu.addSeparator();

		JMenuItem applyTheme = JFactory.newJMenuItem();
		applyTheme.setAction(window.getCommandContext()
				.getShowBookThemeDialog());
		formatMenu.add(applyTheme);

		// layout menu
		JMenu layoutMenu = JFactory
				.newJMenu(Messages.getString("MENU_LAYOUT"));
		this.add(layoutMenu);
		JMenuItem autoFillBook = JFactory.newJMenuItem();
		autoFillBook.setAction(window.getCommandContext()
				.getBookAutofillCommand());
		layoutMenu.add(autoFillBook);
		toolsMenus.add(autoFillBook);

		// proof book projects
		if (projectType == 2) {
			JMenuItem proofBookLayout = JFactory.newJMenuItem();
			proofBookLayout.setAction(window.getCommandContext()
					.getShowProofBookGridDialog());
			layoutMenu.add(proofBookLayout);
		}
		
		layoutMenu.addSeparator();
		
		JMenu alignMenu = window.getMenuFactory().assembleAlignmentMenu(
				Messages.getString("MENU_ALIGNMENT"));
		layoutMenu.add(alignMenu);

		layoutMenu.addSeparator();

		JMenu order = window.getMenuFactory().assembleOrderMenu(
				Messages.getString("MENU_ELEMENT_ORDER"));
		layoutMenu.add(order);

		layoutMenu.addSeparator();

		JMenu rotate = JFactory.newJMenu(Messages
				.getString("MENU_ELEMENT_ROTATE"));
		layoutMenu.add(rotate);
		// Raw map of the picture editor's main menu items, keyed by name. It must hold rotateCW,
		// rotateCCW and rotateCancel; a missing key makes get return null and the getAction call
		// throw.
		HashMap rm = window.getUIContext().getPictureEditor().getController()
				.getUI().getMainMenus();
		// A new item shares the existing item's action rather than taking the item itself, so the
		// original stays in its own menu while both follow the same action's enabled state.
		rotate.add(new JMenuItem(((JMenuItem) rm.get("rotateCW")).getAction()));
		rotate.add(new JMenuItem(((JMenuItem) rm.get("rotateCCW"))
				.getAction()));
		rotate.add(new JMenuItem(((JMenuItem) rm.get("rotateCancel"))
				.getAction()));

		layoutMenu.addSeparator();

		JMenuItem posAndSize = JFactory.newJMenuItem();
		posAndSize
				.setAction(window.getCommandContext().getShowPositionAndSize());
		layoutMenu.add(posAndSize);

		JMenu viewMenu = JFactory.newJMenu(Messages.getString("MENU_VIEW"));
		this.add(viewMenu);
		// Registered before its items are added; the list holds the same menu object, so the items
		// added below show up there too.
		toolsMenus.add(viewMenu);

		// the action command holds the book display type
		ButtonGroup viewGroup = new ButtonGroup();
		JRadioButtonMenuItem spreadView = new JRadioButtonMenuItem();
		spreadView.setAction(window.getCommandContext()
				.getSpreadPageDisplay());
		// The command is set after setAction because applying an action can overwrite the action
		// command; 1 marks the spread view and 0 the single page view, matching the switch below.
		spreadView.setActionCommand(String.valueOf(1));
		// The button group keeps at most one of the two view items selected.
		viewGroup.add(spreadView);
		viewMenu.add(spreadView);

		JRadioButtonMenuItem pageView = new JRadioButtonMenuItem();
		pageView.setAction(window.getCommandContext().getSinglePageDisplay());
		pageView.setActionCommand(String.valueOf(0));
		viewGroup.add(pageView);
		viewMenu.add(pageView);

		UserPrefs prefs = Environment.getUserPreferences();
		int viewType = prefs.getBookDisplayType();

		// A stored type of 0 selects the page view and 1 the spread view; any other value, for
		// example 2, leaves both unselected.
		switch (viewType) {
		case 0:
			pageView.setSelected(true);
			break;
		case 1:
			spreadView.setSelected(true);
			break;
		default:
			break;
		}

		viewMenu.addSeparator();

		JMenuItem setupGrid = JFactory.newJMenuItem();
		setupGrid.setAction(window.getUIContext().getGridController()
				.getSetupGrid());
		viewMenu.add(setupGrid);

		JMenuItem showGrid = JFactory.newJCheckBoxMenuItem();
		showGrid.setAction(window.getUIContext().getGridController()
				.getShowGrid());
		// Links the check box to the show-grid action, then sets its tick from the grid model
		// after setAction, so the menu starts in step with the current grid state.
		window.getUIContext().getGridController().getShowGrid()
				.setControl(showGrid);
		showGrid.setSelected(window.getUIContext().getGridController()
				.getGrid().getShowGrid());
		viewMenu.add(showGrid);

		JMenuItem snapGrid = JFactory.newJCheckBoxMenuItem();
		snapGrid.setAction(window.getUIContext().getGridController()
				.getSnapToGrid());
		// Same pattern as show grid: register the control with the snap action, then take the
		// initial tick from the grid model.
		window.getUIContext().getGridController().getSnapToGrid()
				.setControl(snapGrid);
		snapGrid.setSelected(window.getUIContext().getGridController()
				.getGrid().getSnapToGrid());
		viewMenu.add(snapGrid);

		viewMenu.addSeparator();

		JMenuItem showBleed = JFactory.newJCheckBoxMenuItem();
		// Each init builds a new ShowBleed action bound to the window; the initial tick comes from
		// the stored user preference, not from the action.
		showBleed.setAction(new ShowBleed(Messages.getString("MENU_BLEED_SHOW"), window));
		showBleed.setSelected(prefs.isShowBleed());
		viewMenu.add(showBleed);
	}

	/**
	 * Returns the field itself rather than a copy, so changes made by a caller affect this bar's
	 * list; it is empty until init has run.
	 */
	public List<MenuElement> getToolsMenus() {
		return toolsMenus;
	}

	/**
	 * A null or empty icon name leaves the item unchanged; otherwise the icon is loaded from the
	 * named file in the application's resource folder.
	 */
	private void setMenuIcons(JMenuItem menu, String iconName) {
		if ((iconName != null) && (iconName.length() > 0)) {
			ImageIcon icon = new ImageIcon(new File(
					ApplicationSupport.getResourceFolder(), iconName)
					.getAbsolutePath());
			menu.setIcon(icon);
		}
	}
}
