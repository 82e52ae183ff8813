/*
 * Keeps a page's visual elements in a Vector of Drawabale objects and turns menu actions, drops
 * and mouse events on them into Command objects that edit this page's template. The vector order
 * is the drawing order: painting walks it from index 0 upward, while hit tests, selection lookups
 * and mouse dispatch walk it from the last index down so the element drawn on top answers first.
 * ChangePage keeps the vector in step with template edits by removing, rebuilding or moving the
 * visual of one TemplateObject. GetPageIndex returns -1 here, and its value picks which page's
 * templates the commands edit. Template, canvas and calendar are all reached through the
 * PageManager given to the constructor.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.UserInfo;
import com.bridevik.calendar.commands.AddGraphicsCommand;
import com.bridevik.calendar.commands.AddImageCommand;
import com.bridevik.calendar.commands.AddMiniMonthCommand;
import com.bridevik.calendar.commands.AddTextCommand;
import com.bridevik.calendar.commands.AutoAddMiniMonthCommand;
import com.bridevik.calendar.commands.BringCommand;
import com.bridevik.calendar.commands.Command;
import com.bridevik.calendar.commands.CutCopyDeleteCommand;
import com.bridevik.calendar.commands.DuplicateCommand;
import com.bridevik.calendar.commands.MultiItemCommand;
import com.bridevik.calendar.commands.PasteCommand;
import com.bridevik.calendar.commands.RemoveImageBorderCommand;
import com.bridevik.calendar.dialogs.RemoteContentDialog;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.StyledText;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.swing.imagebrowse.ClipArt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * This class represents a base Page class.
 * All specific pages, such as Months and Cover, are derived from this class.
 * @see Page
 */
public class Page extends SafeJComponent {

	public static int kCutCopySet_HasSelection = 1; /**< used in cut/copy operations */
	public static int kCutCopySet_NoSelection = 2; /**< used in cut/copy operations */
	public static int kMoveSet = 3; /**< used in cut/copy operations */
	public static boolean kOnlyThoseWhoCanMove = true;
	public static int kMaxSychLoading = 2;
	PageManager fYear; /**< reference to the pagemanager */
	/**
	 * Index 0 is painted first and so lies underneath; the vector starts with room for 20 and
	 * grows by 10.
	 */
	Vector fEllements = new Vector(20, 10); /**< storage for all ui elements for this page */
	/**
	 * Last popup position in unscaled page coordinates, stored by DoMouseClick before the popup is
	 * shown and used by the Add... actions to place new items; it starts at (100,100), so adds
	 * made before any popup still have a spot.
	 */
	Point fLastMouse = new Point(100, 100);
	int fLoadingImaged = 0;

	/**
	 * Constructor
	 * @param aYear
	 */
	public Page(PageManager aYear) {
		fYear = aYear;
	}

	/**
	 *  clean up
	 */
	public void CleanUp() {
		// Order matters: each element releases its own resources first, top element first, then
		// the user info's images, and only then is the vector emptied.
		new SwingValidator().validate(this);
		for (int i = fEllements.size() - 1; i >= 0; i--) {
			((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).CleanUp();
		}
		// GetUserInfo may return null, in which case the image cleanup is skipped.
		UserInfo userInfo = this.GetCanvas().GetUserInfo();
		if(userInfo != null) {
			userInfo.CleanUpImages();
		}
		fLastMouse = null;
		fEllements.removeAllElements();
	}
	
	/**
	 * Clears the hover flag on every element when the pointer leaves the page.
	 */
	public void mouseExited() {
		for(int i=0; i<fEllements.size(); i++) {
			Drawabale d = (com.bridevik.calendar.ui.Drawabale) fEllements.elementAt(i);
			d.setMouseOver(false);
		}
	}

	/**
	 * @return the template
	 */
	public TemplateCommands GetTemplate() { return fYear.GetTemplate(); }

	/**
	 * @return the DrawingPanel
	 */
	public DrawingPane GetCanvas() { return fYear.GetCanvas(); }

	/**
	 * @return the index of the page , -1 for cover sheets
	 */
	public int GetPageIndex() { return -1; }

	/**
	 * Build a popup menu
	 */
	public JPopupMenu BuildPopUp() {
		// The menu holds the ordering items, then the objects that can be added (with a flag that
		// is true when the template has a calendar), then cut, copy and paste items, which are
		// given the selection state and whether the clipboard has content.
		JPopupFactory factory = new JPopupFactory();
		factory.addOrderSet(this);
		factory.addSeperator();
		factory.addObjectInPage(this, GetTemplate().GetCalendar() != null);
		factory.addSeperator();
		factory.addCutCopySet(this, HasSelection(), (GetCanvas().GetWindow().GetClipboard().hasContent()));
		return factory.getPopup();
	}

	public void addClipArtActionPerformed(ClipArt clipArt, Point mouse) {
		Command command = null;
		// The mouse point is converted to page coordinates before it is handed to the command.
		Point theMouse = GetCanvas().ReverseScalePoint(new Point(mouse.x, mouse.y));
		File caFile = clipArt.getCaFile();
		// When the clip art file is not on disk, a remote content dialog is shown for it; the add
		// command is still made with the same file afterwards.
		if (!caFile.exists()) {
			ContentUpdater updater = ApplicationHost.getInstance().getContentUpdater();
			RemoteContentDialog rcd = new RemoteContentDialog(GetCanvas().GetWindow().GetFrame(), updater);
			rcd.addFile(caFile.getPath());
			rcd.show();
		}
		command = new AddImageCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()), clipArt.getCaFile(), theMouse, true);
		command.doIt();
	}

	/**
	 * True only when the point hits a SyncImage whose template object is customizable and is not a
	 * background; a single dropped file then replaces that image instead of adding one.
	 */
	public boolean isReplacingImage(Point mouse) {
		Drawabale d = GetClickHandler(mouse);
		return (d != null && d instanceof SyncImage && d.GetTemplateObject().IsCustomizable() && !((SyncImage)d).GetTemplateObject().isBackground());
	}
	
	public Command AddImageListActionPerformed(List file_list, Point mouse) {

		// if isReplacingImage - we know we only replace the first one...
		if (file_list.size() == 1) {
			Drawabale d = GetClickHandler(mouse);
			// A single file dropped on a replaceable image is loaded into that image and null is
			// returned, because no add command is made.
			if (isReplacingImage(mouse)) {
				((SyncImage)d).LoadImage((File)file_list.get(0));
				return null;
			}
		}

		Command command = null;
		// Each supported file gets its own AddImageCommand, offset 36 pixels right and down per
		// list index before scaling: files 0, 1 and 2 land at mouse, mouse+(36,36) and
		// mouse+(72,72). Unsupported files are skipped but still use up their offset. Only the
		// last command made is returned, or null when none was.
		for (int i = 0; i < file_list.size(); i++) {
			File theFile = (File) file_list.get(i);
			if(ImageTypes.SuportedImageFile(theFile) ) {
				Point theMouse = GetCanvas().ReverseScalePoint(new Point(mouse.x + 36*i, mouse.y + 36*i));
				command = new AddImageCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()), theFile, theMouse);
				command.doIt();
			}
		}
		return command;
	}

	private void AddImage() {
		// Unlike a drop, no file is passed and the position is the last popup point; the window's
		// image panel is refreshed after the command runs.
		AddImageCommand command = new AddImageCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()), null, fLastMouse);
		command.doIt();
		((WindowFrame)GetCanvas().GetWindow()).updateImagePanel();
	}

	/**
	 * The add-image and add-clip-art menu actions both go through AddImage.
	 */
	public void AddImageActionPerformed(ActionEvent e) { AddImage(); }

	public void AddClipArtActionPerformed(ActionEvent e) { AddImage(); }

	public void AddTextActionPerformed(ActionEvent e) {
		AddTextCommand command = new AddTextCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()), fLastMouse);
		command.doIt();
	}

	public void AddGraphicActionPerformed(ActionEvent e) {
		AddGraphicsCommand command = new AddGraphicsCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()), fLastMouse);
		command.doIt();
	}

	public void changeFontActionPerformed(Font font, int just, Color color, int changeType) {
		Vector selected = GetSelectedDrawabaleObjects();
		if( selected.size() > 0 ) {
			// Applies the font, justification and color to every selected draggable item in one
			// command with action code 4; the empty StyledText only carries the style. Nothing
			// happens when no such item is selected.
			MultiItemCommand command = new MultiItemCommand(GetCanvas().GetWindow(), GetCanvas(), selected, 4, changeType, new StyledText("", font, color, just));
			command.doIt();
		}
	}

	public void AddMiniMonthActionPerformed() {
		// Unlike the overload below, placement is left to the command and fLastMouse is not used.
		AutoAddMiniMonthCommand command = new AutoAddMiniMonthCommand(GetCanvas().GetWindow(), GetCanvas(), fYear.GetCalendar(), GetTemplate());
		command.doIt();
	}

	/**
	 * <pre>
	 * Add a mini month to this page:
	 * -1 = prev month,
	 * 0 = this month,
	 * 1 = next month.
	 * </pre>
	 * @param monthIndex
	 */
	public void AddMiniMonthActionPerformed(int monthIndex) {
		// DateInfo built from this page's index gives this, next and previous month with their
		// years; only the sign of monthIndex picks one here, e.g. 1 gives next month and next
		// year, -1 the previous ones, and the raw value is also passed on.
		int index = GetPageIndex();
		CalendarMgr.DateInfo info = new CalendarMgr.DateInfo(index, fYear.GetCalendar());
		int newMonthIndex = info.getThisMonth();
		int year = info.getThisYear();
		if (monthIndex > 0) {
			newMonthIndex = info.getNextMonth();
			year = info.getNextYear();
		} else if (monthIndex < 0) {
			newMonthIndex = info.getPrevMonth();
			year = info.getPrevYear();
		}
		AddMiniMonthCommand command = new AddMiniMonthCommand(GetCanvas().GetWindow(), GetCanvas(), fYear.GetCalendar(), info.getThisMonth(), monthIndex, GetTemplate(), GetTemplate().GetPageTemplates(GetPageIndex()), fLastMouse, newMonthIndex, year);
		command.doIt();
	}

	/**
	 * @return true if there is an item selected on this page
	 */
	public boolean HasSelection() {
		// The loop's update clause reads IsSelected of element i before stepping down, so the scan
		// stops at the first selected element; a null or empty vector gives false.
		boolean done = false;
		if (fEllements != null) {
			for (int i = fEllements.size() - 1; i >= 0 && !done; done = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).IsSelected(), i--)
				;
		}
		return done;
	}

	public boolean SelectionIsTop() {
		TemplateObject obj;
		// Top means last in the page's template list; bottom, below, means first. Both are false
		// when nothing is selected.
		if ((obj = GetSelectedTemplateObject()) != null)
			return GetTemplate().GetPageTemplates(GetPageIndex()).IsElementLast(obj);
		else
			return false;
	}

	public boolean SelectionIsBottom() {
		TemplateObject obj;
		if ((obj = GetSelectedTemplateObject()) != null)
			return GetTemplate().GetPageTemplates(GetPageIndex()).IsElementFirst(obj);
		else
			return false;
	}

	/**
	 * Change template, resizing, order, etc.
	 * @param target
	 * @param action
	 * @param index
	 * @return
	 */
	public Rectangle ChangePage(TemplateObject target, int action, int index) {
		Rectangle rect = new Rectangle();
		int localIndex = -1;

		// Action codes: 1 removes the target's visual, 2 adds a new visual and makes it the only
		// selection, 3 and 6 rebuild it in place, 4 moves it to index; other codes change nothing
		// and return an empty rectangle.
		switch (action) {
		case 3:
		case 6:
			// For 3 and 6, index becomes the target's position in the template list, which is used
			// only when the page holds no old visual for it.
			index = GetTemplate().GetPageTemplates(GetPageIndex()).indexOf(target);
			// falls through
		case 1:
		case 2:
			{
				// Only action 2 starts selected; removals and rebuilds take the flag from the old
				// visual when there is one.
				boolean selected = (action == 2);
				if (action == 1 || action == 3 || action == 6) {
					/* remove old item */
					Drawabale d = GetDrawabaleObject(target);
					if ( d != null ) {
						localIndex = fEllements.indexOf(d);
						selected = d.IsSelected();
						rect = d.GetFrameLocation();
						// Action 6 drops the old visual from the vector without calling its
						// CleanUp.
						if (action != 6) {
							d.CleanUp();
						}
					}
					fEllements.remove(d);
				}

				if (action == 2 || action == 3 || action == 6) {
					/* add:
					 *  1)use new element in the old position
					 * 	2)round up "out of bounds" index
					 */
					if (localIndex >= 0)
						index = localIndex;
					else if (index < 0)
						index = fEllements.size();
					// The rebuilt visual goes back to the old visual's index so its layer is kept;
					// with no old visual a negative index appends it on top. Example: an old
					// visual at 3 in five elements is removed, leaving four, and the new one is
					// inserted at 3 again.
					Drawabale d = target.BuildVisual(GetCanvas(), GetTemplate());
					fEllements.add(index, d);

					// SelectItem deselects every other element; rebuilds only restore their own
					// flag.
					if (action == 2)
						SelectItem(d);
					else
						d.Select(selected);
					// The result is the new frame for adds and rebuilds, and the old frame for a
					// plain removal.
					rect = d.GetFrameLocation();
				}
			}
			break;

			// SyncMonth is Month Page Only - subclasses respond

		case 4:
			{
				// The index is clamped only after the removal, to 0..size: with six elements,
				// removal leaves five, so index 9 becomes 5 (top) and -2 becomes 0.
				Drawabale d = GetDrawabaleObject(target);
				rect = d.GetFrameLocation();
				/* remove the item */
				int oldLoc = fEllements.indexOf(d);
				fEllements.removeElementAt(oldLoc);
				/* add it bast */
				int newLoc = Math.max(Math.min(index, fEllements.size()), 0);
				fEllements.insertElementAt(d, newLoc);
			}
		}
		return rect;
	}

	/**
	 * Searches from the top down for the visual whose template object equals t; the assignment in
	 * the condition ends the loop at the first match. Null when t is null or nothing matches.
	 */
	public Drawabale GetDrawabaleObject(TemplateObject t) {
		boolean done = false;
		Drawabale result = null;
		for (int i = fEllements.size() - 1; t != null && i >= 0 && !done; i--) {
			if (done = t.equals(((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).GetTemplateObject()))
				result = (com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i);
		}
		return result;
	}

	public int countSelectedDrawabaleObject(){
	    return GetSelectedDrawabaleObjects().size();
	}

	/**
	 * Only selected elements that can be dragged are collected, top-most first, so selected fixed
	 * items are not counted by countSelectedDrawabaleObject either.
	 */
	public Vector GetSelectedDrawabaleObjects() {
		Vector result = new Vector(10);
		for (int i = fEllements.size() - 1; i >= 0; i--) {
			Drawabale d = (com.bridevik.calendar.ui.Drawabale) fEllements.elementAt(i);
			if (d.IsSelected() && d.canDrag()) { 
				result.add(fEllements.elementAt(i));
			}
		}
		return result;
	}

	/**
	 * Unlike the list above, the topmost selected element is returned whether or not it can be
	 * dragged; null when none is selected.
	 */
	public Drawabale GetSelectedDrawabaleObject() {
		boolean done = false;
		Drawabale result = null;
		for (int i = fEllements.size() - 1; i >= 0 && !done; i--) {
			if (done = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).IsSelected())
				result = (com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i);
		}

		return result;
	}

	public int countSelectedTemplateObject(){
		return countSelectedDrawabaleObject();
	}

	public Vector GetSelectedTemplateObjects() {
        return GetSelectedTemplateObjects(0, false);
	}

	/**
	 * Type 0 matches every class id; with filterInternal, images that are internal or clip art are
	 * left out while other classes are always kept. Order is top-most first.
	 */
	public Vector GetSelectedTemplateObjects(int type, boolean filterInternal) {
		Vector result = new Vector(10);
		for (int i = fEllements.size() - 1; i >= 0; i--) {
			Drawabale d = (com.bridevik.calendar.ui.Drawabale) fEllements.elementAt(i);

			if ( d.IsSelected() && d.canDrag() && ( (type == 0) || (d.GetTemplateObject().GetClassID() == type) ) ){
					TemplateObject to = d.GetTemplateObject();
					if(to.GetClassID() == TemplateObject.IMAGE) {
						if (filterInternal) {
							if (!((TemplateImage)to).isInternalImage() && !((TemplateImage)to).isClipArt)
								result.add(to);
						} else {
							result.add(to);
						}
					} else {
						result.add(to);
					}
				}
		}
		return result;
	}
	
	public TemplateObject GetSelectedTemplateObject() {
		Drawabale theDrawabale = GetSelectedDrawabaleObject();
		if( theDrawabale != null ) {
			return theDrawabale.GetTemplateObject();
		}
		return null;
	}

	public void BringActionPerformed(int type) {
		// Acts only on the topmost selected object, which is null when nothing is selected.
		BringCommand command = new BringCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()), GetSelectedTemplateObject(), type);
		command.doIt();
	}

	public void DoCutCopyDelete(int type) {
		Vector<TemplateObject> to = GetSelectedTemplateObjects();
		if (to != null && to.size() > 0) {
			Vector<TemplateObject> filteredList = new Vector<TemplateObject>(10);
			int s = to.size();
			for (int i = 0; i < s; i++) {
				TemplateObject o = to.elementAt(i);
				// For types 1 and 3, objects whose canDelete is false are left out; other types
				// keep all. With one fixed and one free object selected, type 1 acts on the free
				// one only, and when every object is fixed no command is made.
				if (!(o.canDelete()) && ((type == 1) || (type == 3))) {}
				else filteredList.add(o);
			}
			if (filteredList.size() > 0) {
				CutCopyDeleteCommand command = new CutCopyDeleteCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate(), GetPageIndex(), filteredList, type);
				command.doIt();
			}
		}
	}

	public void DoPaste() {
		PasteCommand command = new PasteCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate().GetPageTemplates(GetPageIndex()));
		command.doIt();
	}

	public void DoDuplicate() {
		DuplicateCommand command = new DuplicateCommand(GetCanvas().GetWindow(), GetCanvas(), GetTemplate(), GetPageIndex(),GetSelectedTemplateObjects());
		command.doIt();
	}

	public void RemoveBorder() {
		RemoveImageBorderCommand command = new RemoveImageBorderCommand(GetCanvas().GetWindow(), GetCanvas(),GetSelectedTemplateObjects());
		command.doIt();
	}

    /**
     * Returns the topmost element that accepts a click at p, or null.
     */
    public Drawabale GetClickHandler(Point p){
        for(int i = fEllements.size() - 1; i >= 0; i--) {
            Drawabale d = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i));
            if ( d.isClickHandler( p ) ){
                return d;
            }
        }
		return null;

    }

	public void deselectAll() {
		SelectItem(null);
	}

	/**
	 * A click on empty space clears the selection. With any resize cursor showing, the hit element
	 * becomes the only selection even if already selected; otherwise only an unselected hit
	 * element does, so clicking a member of a multiple selection keeps the whole selection.
	 */
	public void EnsureSelection(MouseEvent e) throws Exception {
		int cursorType = this.GetCanvas().getCursor().getType();
		Drawabale d = GetClickHandler(e.getPoint());
		if (d == null) {
			SelectItem(null);
		}
		// special handling for hotspots!
		else if (cursorType == Cursor.NW_RESIZE_CURSOR || cursorType == Cursor.NE_RESIZE_CURSOR || cursorType == Cursor.SW_RESIZE_CURSOR || cursorType == Cursor.SE_RESIZE_CURSOR || cursorType == Cursor.N_RESIZE_CURSOR || cursorType == Cursor.S_RESIZE_CURSOR || cursorType == Cursor.E_RESIZE_CURSOR || cursorType == Cursor.W_RESIZE_CURSOR) {
			// use anything we hit like normal
			SelectItem(d);
		}
		else if (!d.IsSelected()) 
			SelectItem(d);
			
	}
	
	/**
	 * Marks only item, compared with equals, as selected and every other element as not; null
	 * deselects all.
	 */
	public void SelectItem(Drawabale item) {
		int s = fEllements.size();
		for (int i = 0; i < s; i++) {
			Drawabale anItem = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i));
			anItem.Select(item != null && anItem.equals(item));
			}
	}

	/**
	 * @return the Drawabale we are over (which is set to showMarquee())
	 */
	public Drawabale showMarquee(Object draggedObject, Point location) {
		// Scanning top-down, the first non-null getDropTarget result becomes the target; the scan
		// goes on so every other element gets endMarquee, and startMarquee runs only when the
		// target is the element being visited.
		Drawabale target = null;
		Drawabale current;

		if (fEllements != null) {
			for (int i = fEllements.size() - 1; i >= 0; i--) {
				current = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i));
				if (target == null)
					target = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).getDropTarget(draggedObject, location);

				if (target == current)
					target.startMarquee(); // tag the one we care about
				else
					current.endMarquee(); // end others
			}
		}
		return target;
	}

	public void hideMarquee() {
		if (fEllements != null) {
			for (int i = 0; i < fEllements.size(); i++) {
				((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).endMarquee();
			}
		}
	}

	/**
	 * Time of the last release event; a click event arriving less than 2 ms after it is ignored.
	 */
	long lastRelease=0;
	public void DoMouseClick(boolean forceClick, MouseEvent e) throws Exception {
		boolean done = false;
		
		// swallow a click that arrives right after a release
		if ( e.getID() == MouseEvent.MOUSE_RELEASED )
			lastRelease = e.getWhen();
		else if ( e.getID() == MouseEvent.MOUSE_CLICKED )
			if (e.getWhen()-lastRelease < 2) done = true;	// swallow this evt
		
		if (!done) {

			// call deselect on all items that are children of this page... but only
			//	if make no sense to make a new selection when a modifier key is down
			if (!e.isShiftDown() && !e.isControlDown())
				deselectAll();

			// Elements are offered the click top-down until one reports that it handled it.
			if (fEllements != null && fEllements.size() > 0) {
				for (int i = fEllements.size() - 1; i >= 0 && !done; i--) {
					if ( this.fEllements == null || this.fEllements.elementAt(i) == null ) {
						Debug.debug("Null value !!!");
						Debug.dumpStack();
					}
					boolean didFound = 
						fEllements != null && fEllements.size() > i &&
						(((Drawabale)fEllements.elementAt(i)).DoMouseClick(forceClick, e, done)); 
					done = done || didFound;
				}
			}
		}
		
		// A popup opens only when no element took the click; fLastMouse is stored in page
		// coordinates first so Add... actions place items where the menu opened, while the menu
		// itself uses the raw event point.
		if (!done && Porting.getPorting().isPopupEvent(e)) {
			fLastMouse = fYear.GetCanvas().ReverseScalePoint(e.getPoint());
			JPopupMenu popup = BuildPopUp();
			fYear.GetCanvas().DispalyPopUpMenu(popup, e.getPoint().x, e.getPoint().y);
		}
		
		// The event is consumed in every case, including a swallowed click.
		e.consume(); 
	}

	public void DoMouseMoved(MouseEvent e) throws Exception {
		boolean done = false;
		// Elements are offered the move top-down until one handles it; when none does, the canvas
		// cursor is reset and its tooltip cleared.
		if (fEllements != null)
			for (int i = fEllements.size() - 1; i >= 0 && !done; done = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).DoMouseMoved(e), i--)
				;
		if (!done) {
			fYear.GetCanvas().setCursor();
			this.GetCanvas().setToolTipText("");
		}
	}

	/**
	 * Handle a mouse drag and create the apropriate commands.
	 */
	public Command DoMouseDragged(Point prevMouse, MouseEvent e) throws Exception {
		Command done = null;
		// Each element is given the selected visuals and template objects, rebuilt on every step;
		// the first non-null Command stops the loop and is returned, otherwise null.
		for (int i = fEllements.size() - 1; i >= 0 && done == null; done = ((com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i)).DoMouseDragged(GetSelectedDrawabaleObjects(), GetSelectedTemplateObjects(), prevMouse, e), i--)
			;
		return done;
	}

	/**
	 * Returns the topmost element of the given class id whose rectangle contains the point, or
	 * null.
	 */
	public Drawabale getItemUnderMouse(Point mouse, int type) {
		Drawabale result = null;
		for (int i = fEllements.size() - 1; i >= 0; i--) {
			Drawabale d = (com.bridevik.calendar.ui.Drawabale) fEllements.elementAt(i);
			if (d.GetTemplateObject().GetClassID() == type && d.PointInRect(mouse)) {
				result = d;
				break;
			}
		}
		return result;
	}

	/**
	 * INTERNAL:  insure we don't unnecessarily paint an item. Shrink that clip rect by 9.
	 */
	public boolean seenOnPage ( Drawabale d, Rectangle clip ) {
		Rectangle realClip = new Rectangle ( clip );
		// Example: a 100x100 clip at (0,0) becomes 82x82 at (9,9), so an element that overlaps the
		// clip edge by 9 pixels or less is not painted.
		realClip.grow(-9,-9); // ensure (conservatively) that we were really "over" clip
		
		boolean result = d.GetLocation().intersects(realClip);

		/*
		 * images on multi-page sheets: ignore 18 pixels at top and bottom
		 */
		if ( result && d instanceof SyncImage && GetTemplate().GetPagesPerSheet() != 1) {
			// On sheets with more than one page, image bounds lose 18 pixels top and bottom: a
			// 200-high image at y=50 is tested as y=68 with height 164.
			Rectangle r = new Rectangle ( d.GetLocation() );
			r = new Rectangle ( r.x, r.y+18, r.width, r.height-36 );
			result = r.intersects(realClip);
		}

		return result;
	}
	
	public void paintComponent(Graphics g, boolean isPrinting) {
		Rectangle clip = null;
		clip = g.getClipBounds();

		/* the clip is restored after painting each element */
		Shape svClip = ((Graphics2D) g).getClip();

		try {
			if (fEllements != null) {

				//"Semitransparent masking rectangle".
				//The image is paint with a semitransarent fill color
				//that fades the color of the image.
			    //The layer to be mask depends of template and this class.
				Rectangle maskRect = null;
				// Without day info, the mask layer index stays 0, so no element gets the mask
				// rectangle.
				int fadeLevel = 0;
				int maskLayerIndex = 0;
				if (GetTemplate() != null &&
					GetTemplate().GetDayInfo() != null) {
					maskRect = GetTemplate().GetDayInfo().getMaskingRect();
					fadeLevel = GetTemplate().GetDayInfo().getTransapency();
					maskLayerIndex = GetTemplate().GetMaskingLayer(GetPageIndex());
				}
				Rectangle emptyRect = new Rectangle();

				int s = fEllements.size();
			    // Later elements paint over earlier ones; elements below maskLayerIndex get the
			    // mask rectangle and fade level, the rest an empty rectangle.
			    for (int i = 0; i < s ; i++) {
					Drawabale d = (com.bridevik.calendar.ui.Drawabale)fEllements.elementAt(i);

					if (d != null ) {
						// when printing, everything but images is painted regardless of the clip
						boolean forcePrinting = isPrinting && !(d instanceof SyncImage);
						if (forcePrinting || clip == null || seenOnPage(d, clip)) {
							//"Semitransparent masking rectangle".
							//the drawabale know how to paint itself
							//this method should tell him the level of transparency
							//when painting over a specific layer.
							d.paintComponent(g, isPrinting,
							        i<maskLayerIndex ? maskRect: emptyRect,
							        fadeLevel);

							/* IMPORTANT: restore the clip to its original state */
							((Graphics2D) g).setClip(svClip);
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while painting is only logged; the remaining elements are
			// skipped, but the clip is still restored below.
			Debug.debug(e);
		}

		/* IMPORTANT: restore the clip to its original state */
		((Graphics2D) g).setClip(svClip);
	}
}
