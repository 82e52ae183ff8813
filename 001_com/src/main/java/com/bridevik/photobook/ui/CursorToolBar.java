/*
 * Builds a non-floating, transparent tool bar with a three-button panel that picks the editing
 * tool: select (index 0), add picture (1) and add caption (2). The button panel and the images
 * live in static fields. init must therefore run on one instance before the static getters and
 * setters are used, and a later init on another instance replaces them. Other code reads the
 * selected index to choose the mouse cursor shape. When drag-to-add is off, clicking an add button
 * runs the matching command at once and then puts the selection back on the select tool.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.Messages;
import com.bridevik.framework.menus.ButtonPanel;
import com.bridevik.framework.menus.MyAction;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CaptionAddCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.PictureAddCommand;
import com.bridevik.platformui.BaseUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class CursorToolBar extends SafeJToolBar {
    /**
     * Shared by every instance and by the static methods. It stays null until init reaches the
     * ButtonPanel construction, so until then the getters that check for null report index 0.
     */
    private static ButtonPanel     cursors = null;
    private static Image[]         buttonImages = null;
    private static Image           editImages = null;
    private static Image           controlImages = null;
    private static Image           lockImages = null;
    /**
     * Source of the picture and caption add commands that the button listeners run.
     */
    CommandContext commandContext;
    
    public CursorToolBar(CommandContext commandContext) {
        this.commandContext = commandContext;
        
		setOpaque(false);
		setFloatable(false);
		setBorder(null);
    }

    /**
     * Loads the images first and builds the actions after them. Any exception, such as a missing
     * resource, is logged and the panel isn't added, which leaves set whatever static fields were
     * assigned before the failure.
     */
    public void init() {
		try {
			editImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("book_edit.png"));
			controlImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("edit_menu.png"));
			lockImages = Imaging.getBufferedImage(BridevikUtils.getResourceFile("grid_lock.png"));
			buttonImages = new Image[] {
					Imaging.getBufferedImage(BridevikUtils.getResourceFile("cursor.png")),
					Imaging.getBufferedImage(BridevikUtils.getResourceFile("picture_add.png")),
					Imaging.getBufferedImage(BridevikUtils.getResourceFile("caption_add.png"))
			};

			// The three actions are in tool-index order, which matches the cases in
			// getSelectedToolCursor and the entries of buttonImages.
			Action[] actions = new Action[3];
			actions[0] = MyAction.createAction("cursorbuttonsmove",
					BridevikUtils.getResourceFile("cursor.png"),
					BridevikUtils.getResourceFile("cursor.png"),
					BridevikUtils.getResourceFile("cursorH.png"),
					BridevikUtils.getResourceFile("cursorP.png"),
					null
			);
			actions[1] = MyAction.createAction("cursorbuttonspicture",
					BridevikUtils.getResourceFile("picture_add.png"),
					BridevikUtils.getResourceFile("picture_add.png"),
					BridevikUtils.getResourceFile("picture_addH.png"),
					BridevikUtils.getResourceFile("picture_addP.png"),
					(BaseUI.getInstance().isAllowDrgaAddItemUI())?null: new ActionListener() { // in drag allow mode, these buttons have no click action
						public void actionPerformed(ActionEvent e) {
							PictureAddCommand cmd = commandContext.getPictureAddSquareCommand();
							cmd.doIt();
							// The selection goes back to index 0, so getSelectedToolCursor reports
							// the default cursor after the add.
							resetCursor();
						}
					});
			actions[2] = MyAction.createAction("cursorbuttonscaption",
					BridevikUtils.getResourceFile("caption_add.png"),
					BridevikUtils.getResourceFile("caption_add.png"),
					BridevikUtils.getResourceFile("caption_addH.png"),
					BridevikUtils.getResourceFile("caption_addP.png"),
					(BaseUI.getInstance().isAllowDrgaAddItemUI())?null: new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							CaptionAddCommand cmd = commandContext.getCaptionAddCommand();
							cmd.doIt();
							resetCursor();
						}
					});

			String[] toolTips = {
			    		Messages.getString("CURSOR_SELECT_TOOLTIP"),
			    		Messages.getString("CURSOR_PICTURE_NEW_TOOLTIP"),
			    		Messages.getString("CURSOR_CAPTION_NEW_EDIT_TOOLTIP")
			};
			cursors = new ButtonPanel("cursor buttons", actions, 0, toolTips);
			cursors.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));
			add(cursors);
		} catch (Exception e) {
			PhotoBookApp.getLogger().error(e);
		}
    }

    /**
     * Ids 52, 54 and 55 return the images loaded in init; any other id indexes buttonImages, the
     * images of the move, add picture and add caption buttons in the order of their tool ids.
     */
    public static final Image getCursoeImage(int i) {
    	if (i==54) return controlImages;
    	if (i==52) return editImages;
    	if (i==55) return lockImages;
        return buttonImages[i];
    }

	public static final Cursor getSelectedToolCursor() {
		// A null panel, because init has not run or failed, counts as the select tool.
		int index = cursors==null? 0: cursors.getSelecteIndex();

		Cursor selectedShape = Cursor.getDefaultCursor();
		// Index 1 (add picture) gives the crosshair and index 2 (add caption) gives the text
		// cursor. Any index outside 0 to 2 falls through to the default cursor.
		switch (index) {
		case 0:
			selectedShape = Cursor.getDefaultCursor();
			break;
		case 1:
			selectedShape = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
			break;
		case 2:
			selectedShape = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
			break;
		}
		return selectedShape;
	}

   public static final void setSelectedToolCursorID(int id) {
    	// Unlike the getters, this has no null check, so init must have succeeded before it is
    	// called. resetCursor depends on it.
    	cursors.setSelecteIndex(id, true);
   }
   
   public static final void resetCursor(){
	   setSelectedToolCursorID(0);
   }
   
    public static final int getSelectedToolCursorID() {
        return cursors==null? 0: cursors.getSelecteIndex();
    }
    
    public AbstractButton getPointerCursorButton(){ // select button (index 0)
    	return cursors.getButtonAt(0);
    }
}
