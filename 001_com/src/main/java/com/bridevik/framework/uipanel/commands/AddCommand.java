/*
 * Wraps insertion of one drawing item into a target panel as an undoable command. doIt builds the
 * item from fSource at fLocation, sizes it and selects it. undoIt removes that same panel object,
 * and redoIt puts the same instance back and reselects it, so no second item is created. After
 * commit every field is null, so none of the three actions can run again.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.DataContainer;

import java.awt.Dimension;
import java.awt.Point;

public class AddCommand extends BaseCommand {
	/**
	 * Panel that receives the new item; it is also repainted after each action.
	 */
	BaseDrawingPanel fTarget;
	/**
	 * Set only by doIt, so getAddedItem returns null before the first doIt and after commit.
	 */
	BaseDrawingPanel fNewItem;
	DataContainer fSource;
	Point fLocation;
	Dimension fSize;
	
	public AddCommand(CommandHandler commandHandler, BaseDrawingPanel target, DataContainer source, Point location, Dimension size) {
		super(commandHandler);
		fTarget = target;
		fSource = source;
		fLocation = location;
		fSize = size;
		setUndoNotifier(target.getDrawingPanel());
		fCommandName = Messages.getString("AddCommand.AddItem"); //$NON-NLS-1$
	}
	
	public BaseDrawingPanel getAddedItem(){
		return fNewItem;
	}

	public void commit(){
		super.commit();
		fTarget = null;
		fNewItem = null;
		fSource = null;
		fLocation = null;
		fSize = null;
	}
	
	public void doIt(){
		// Mirroring is switched off only while the item is created and sized. The location calls
		// below run with it switched back on.
		BaseDrawingPanel.setAllowMirroring(false);
		fNewItem = fTarget.addTemplateObjectAsDrawingItem(fSource, fLocation);
		fNewItem.setSize(fSize);
		BaseDrawingPanel.setAllowMirroring(true);
		
		fNewItem.setLocation(fLocation);
		fNewItem.setLocation(fLocation);
		fNewItem.setSelect(true);
		super.doIt();
		fTarget.repaint();
	}
	
	public void undoIt(){
		// Removes the instance created by doIt, which lets redoIt add it back unchanged.
		fTarget.remove(fNewItem);
		super.undoIt();
		fTarget.repaint();
	}
	public void redoIt(){
		fTarget.add(fNewItem);
		fNewItem.setSelect(true);
		super.redoIt();
		fTarget.repaint();
	}
	


}
