/*
 * Adds copies of drawing items to a target panel as one undoable command. Each prepared item is
 * paired with the original at the same position in the two lists. Each new panel is placed 8
 * pixels right of and below its original plus the border insets, and takes the original's border
 * and rotation. The new panels become the only selection. undoIt removes them and reselects the
 * originals, and redoIt adds the same items again into a cleared list.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingPanel;

import java.awt.Insets;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class DuplicateCommand extends BaseCommand {
	BaseDrawingPanel fTarget;
	/**
	 * Items supplied ready to add; the command does not copy them.
	 */
	List<BaseDrawingItem> fItems;
	List<BaseDrawingPanel> fOriginals;
	List<BaseDrawingPanel>  fNewItems;
	
	public DuplicateCommand(CommandHandler commandHandler, BaseDrawingPanel target, List<BaseDrawingItem> items, List<BaseDrawingPanel> originals) {
		super(commandHandler);
		fTarget = target;
		fItems = items;
		fOriginals = originals;
		// The list that getNewItems returns; it holds the panels made by the last doIt or redoIt.
		fNewItems = new Vector<BaseDrawingPanel>(10, 5);
		setUndoNotifier(target.getDrawingPanel());
		fCommandName = Messages.getString("DuplicateCommand.Duplicate"); //$NON-NLS-1$
	}
	
	public void commit(){
		super.commit();
		fTarget = null;
		fItems = null;
		fOriginals = null;
		fNewItems = null;
	}
	
	public List getNewItems(){
		return fNewItems;
	}
	
	public void doIt(){
		BaseDrawingPanel dp;
		Point loc;
		Iterator<BaseDrawingPanel> pit = fOriginals.iterator();
		// Pairing stops at the end of the shorter list, so extra items or originals are ignored.
		for(Iterator<BaseDrawingItem> it = fItems.iterator(); it.hasNext() && pit.hasNext(); ){
			BaseDrawingItem item = it.next();
			dp = fTarget.addDrawingItem(item);
			BaseDrawingPanel original = pit.next();
			loc = original.getLocation();
			Border border = original.getItsComponent().getBorder();
			// An original with no border adds nothing, so the copy lands at exactly (+8,+8).
			Insets insets = border != null ? border.getBorderInsets(item) : new Insets(0,0,0,0);
			// Example: an original at (100,50) with left inset 2 and top inset 3 puts the copy at
			// (110,61).
			dp.setLocation(new Point(loc.x+8+insets.left, loc.y+8+insets.top));
			// The new item gets the same Border object the original uses.
			item.setBorder(original.getItsComponent().getBorder());
			dp.setRotation(original.getRotation());
			dp.setSelect(true);
			fNewItems.add(dp);
		}
		// Clearing first leaves only the copies selected.
		fTarget.deselectItems();
		fTarget.selectItems(fNewItems);
		super.doIt();
		fTarget.repaint();
	}
	
	public void undoIt(){
		for(Iterator it = fNewItems.iterator(); it.hasNext(); ){
			fTarget.remove((JComponent)it.next());
		}
		fTarget.deselectItems();
		// Puts the selection back on the originals, as before the duplicate.
		fTarget.selectItems(fOriginals);
		super.undoIt();
		fTarget.repaint();
	}
	public void redoIt(){
		BaseDrawingPanel dp;
		// The list from getNewItems is emptied and refilled with new panels. Redo pairs items and
		// originals by index, as doIt does.
		fNewItems.clear();
		Iterator<BaseDrawingPanel> pit = fOriginals.iterator();
		for(Iterator<BaseDrawingItem> it = fItems.iterator(); it.hasNext() && pit.hasNext(); ){
			BaseDrawingItem item = it.next();
			dp = fTarget.addDrawingItem(item);
			BaseDrawingPanel original = pit.next();
			Point loc = original.getLocation();
			Border border = original.getItsComponent().getBorder();
			Insets insets = border != null ? border.getBorderInsets(item) : new Insets(0,0,0,0);
			dp.setLocation(new Point(loc.x+8+insets.left, loc.y+8+insets.top));
			item.setBorder(border);
			dp.setRotation(original.getRotation());
			dp.setSelect(true);
			fNewItems.add(dp);
		}
		fTarget.deselectItems();
		fTarget.selectItems(fNewItems);
		super.redoIt();
		fTarget.repaint();
	}

}
