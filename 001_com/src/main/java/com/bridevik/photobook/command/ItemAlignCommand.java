/*
 * Aligns the selected items on the current page by building an AlignCommand with the chosen
 * alignment. It hands doIt, undoIt and redoIt to that delegate. setAlignment must be called before
 * doIt with one of the constants below; an unset alignment is 0.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.uipanel.commands.AlignCommand;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Aligns selected pictures in the panel
 *
 */
public class ItemAlignCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;
	
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int VERTICAL_CENTER = 3;
	public static final int TOP = 4;
	public static final int BOTTOM = 5;
	public static final int HORIZONTAL_CENTER = 6;
	
	private int alignment;
	
	private EditorPage panel;
	private Vector components;
	
	private BaseCommand delegate;
	
	public ItemAlignCommand(String label, MainWindow window)
	{
		super(label, window);
	}
	
	/**
	 * The copy shares the source's delegate, so undoing either one acts on the same AlignCommand.
	 */
	public ItemAlignCommand(ItemAlignCommand command)
	{
		super(command);
		
		this.alignment = command.alignment;
		this.window = command.window;
		this.panel = command.panel;
		this.delegate = command.delegate;
		
	}
	
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		doIt();
	}
	
	public void doIt()
	{
		panel = window.getUIContext().getPageContainer().getCurrentPage();
		components = panel.getSelectedItems();
		// The delegate is built even for an empty selection, so undoIt and redoIt have an object
		// to call once doIt has run. It only acts when items are selected.
		delegate = new AlignCommand(window, panel, components, alignment);

		if (components != null && !components.isEmpty())
		{
			logStart();
			logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
			
			
			delegate.doIt();
			
			logEnd();
		}		
		
	}		
	
	public boolean canUndo()
	{
		return true;
	}
	
	public void undoIt()
	{
		delegate.undoIt();
	}
	
	public void redoIt()
	{
		delegate.redoIt();
	}
	
	public void commit()
	{
		super.commit();
		window = null;
		panel = null;
		delegate = null;
	}
	
	public SimpleCommand copy()
	{
		return new ItemAlignCommand(this);
	}


}
