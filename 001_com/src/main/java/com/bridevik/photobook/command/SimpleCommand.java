/*
 * Base Swing action for the application's commands. It keeps its display name, tooltip, action key
 * and icons as Action values, gives subclasses empty do, undo and redo hooks, and builds undo and
 * redo labels from the current name. Error, fatal and debug messages go to the application logger
 * prefixed with the name; the other log hooks do nothing here. A single listener list holds both
 * change and action listeners. fireStateChanged and the add and remove methods pick entries out of
 * it by type, and commit empties it of both kinds.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.laf.UICommandI;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platformui.BaseUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleCommand extends AbstractAction implements CommandUndoRedo, UICommandI
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds ChangeListener and ActionListener objects together. Adding never checks for
	 * duplicates, so a listener added twice is notified twice by fireStateChanged and needs two
	 * removals.
	 */
	private Vector listeners = new Vector();
	
	protected MainWindow window = null;	
	
	public SimpleCommand( String name )
	{
		super( name );
		// The tooltip starts out as the name and stays that way unless fillValues is given a
		// non-empty tooltip.
		this.putValue(AbstractAction.SHORT_DESCRIPTION, name);
	}

	public SimpleCommand( String name, MainWindow window )
	{
		super( name );
		this.window = window;
		this.putValue(AbstractAction.SHORT_DESCRIPTION, name);
	}
	
	/**
	 * Only the NAME value carries over; tooltip, icons and window do not. The listener Vector is
	 * shared, not duplicated, so adding or removing a listener on either command changes both.
	 */
	public SimpleCommand( SimpleCommand rhs )
	{
		super( (String) rhs.getValue(AbstractAction.NAME ) );
		
		listeners = rhs.listeners;
	}
	
	/**
	 * Icon names are resolved through BridevikUtils.getResourceFile, and each icon is loaded from
	 * that file's absolute path.
	 */
	public void fillValues( CommandStruct pStruct )
	{
		this.putValue(AbstractAction.ACTION_COMMAND_KEY, pStruct.command);

		if ( pStruct.iconName != null && pStruct.iconName.length() > 0 )
		{
			ImageIcon ico = new ImageIcon( BridevikUtils.getResourceFile(pStruct.iconName).getAbsolutePath() );
			this.putValue(AbstractAction.SMALL_ICON, ico);
		}		
		
		if ( pStruct.disabledIconName != null)
		{
			ImageIcon dico = new ImageIcon( BridevikUtils.getResourceFile(pStruct.disabledIconName).getAbsolutePath() );
			// The disabled icon is stored under the custom key "disabledIcon", not under a
			// standard Action key.
			this.putValue("disabledIcon", dico );
		}
		
		if ( pStruct.name != null && pStruct.name.length() > 0 )
		{
			this.putValue(AbstractAction.NAME, pStruct.name);
		}
		else
			this.putValue(AbstractAction.NAME, "" );
		
		if ( pStruct.tooltip != null && pStruct.tooltip.length() > 0 )
		{
			this.putValue(AbstractAction.SHORT_DESCRIPTION, pStruct.tooltip);
		}		
	}	
	
	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#canUndo()
	 */
	public boolean canUndo()
	{
		// Undo is off by default; subclasses that record undoable work override this.
		return false;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#getUndoString()
	 */
	public String getUndoString()
	{
		// With detailed undo text on, the UNDO_STRING pattern is filled with the current NAME as
		// its only argument; otherwise the plain localized "Undo" text is returned. Because
		// fillValues can change NAME, the label follows the latest name.
		if (BaseUI.getInstance().isShowDetailedUndoText())
		{
			MessageFormat mf = new MessageFormat(Messages.getString("UNDO_STRING")); //$NON-NLS-1$
			Object[] args = { (String) this.getValue(AbstractAction.NAME)};
			return mf.format(args);
		}
		else
		{
			return Messages.getString("Undo");
		}

	}

	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#getRedoString()
	 */
	public String getRedoString()
	{
		// Same choice as getUndoString, using REDO_STRING and "Redo".
		if (BaseUI.getInstance().isShowDetailedUndoText())
		{
			MessageFormat mf = new MessageFormat(Messages.getString("REDO_STRING")); //$NON-NLS-1$
			Object[] args = { (String) this.getValue(AbstractAction.NAME)};
			return mf.format(args);
		}		
		else
		{
			return Messages.getString("Redo");
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#commit()
	 */
	public void commit()
	{
		// Detaches every listener of both kinds from the list, which also empties it for any
		// command built from this one with the copy constructor.
		removeChangeListeners();
		removeActionListeners();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#doIt()
	 */
	public void doIt()
	{
	}

	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#undoIt()
	 */
	public void undoIt()
	{
	}

	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.framework.commands.CommandUndoRedo#redoIt()
	 */
	public void redoIt()
	{
	}
	
	public SimpleCommand copy()
	{
		return null;
	}


	public void actionPerformed(ActionEvent e)
	{

	}

	protected void logStart()
	{

	}
	protected void logEnd()
	{

	}
	protected void logCancel()
	{

	}
	protected void logInfo(String msg)
	{

	}

	protected void logPageInfo (int page)
	{

	}

	protected void logWarning(String msg)
	{

	}
	protected void logError(String msg)
	{
		// Messages are written as "NAME: msg"; for example, a command named Save logging "disk
		// full" writes "Save: disk full".
		PhotoBookApp.getLogger().error(this.getValue(AbstractAction.NAME)+": "+msg);
	}

	protected void logError(String msg,Throwable e)
	{
		PhotoBookApp.getLogger().error(this.getValue(AbstractAction.NAME)+": "+msg,e);
	}


	protected void logFatal(String msg)
	{	
		PhotoBookApp.getLogger().fatal(this.getValue(AbstractAction.NAME)+": "+msg);
	}

	protected void logFatal(String msg,Throwable e)
	{
		PhotoBookApp.getLogger().fatal(this.getValue(AbstractAction.NAME)+": "+msg,e);
	}

	protected void logUndo()
	{
	}

	protected void logRedo()
	{
	}

	protected void logDebug(String msg)
	{
		PhotoBookApp.getLogger().debug(this.getValue(AbstractAction.NAME)+": "+msg);
	}

	
	/**
	 * This is not thread-safe
	 */
	public void fireStateChanged(SimpleCommand command) 
	{
		Iterator i = listeners.iterator();
		while (i.hasNext()) 
		{
			// the list also holds action listeners
			Object listener = i.next();
			// Entries that are only ActionListeners are skipped. Each change listener gets a new
			// ChangeEvent whose source is the command passed in, which need not be this one.
			if (listener instanceof ChangeListener)
			{
				((ChangeListener) listener).stateChanged(new ChangeEvent(command));
			}
		}
	}
	
	
	public synchronized void addChangeListener(ChangeListener l)
	{
		if (l != null)
		{
			listeners.add(l);
		}
	}
	
	public synchronized void removeChangeListeners()
	{
		if (listeners != null && !listeners.isEmpty())
		{
			Iterator i = listeners.iterator();
			while (i.hasNext())
			{
				// Removing through the iterator lets entries be deleted during the traversal
				// without a ConcurrentModificationException.
				if (i.next() instanceof ChangeListener)
				{
					i.remove();
				}
			}
		}		
	}
	
	public synchronized void removeChangeListener(ChangeListener l)
	{
		if (listeners != null && !listeners.isEmpty())
		{
			if (l != null) 
			{
				// Vector.remove drops only the first matching entry, so a duplicate registration
				// stays.
				listeners.remove(l);
			}
		}
	}
	
	public synchronized void addActionListener(ActionListener l)
	{
		if (l != null)
		{
			listeners.add(l);
		}
	}
	
	public synchronized void removeActionListener(ActionListener l)
	{
		if (l != null && listeners.contains(l))
		{
			listeners.remove(l);
		}
	}
	
	public synchronized void removeActionListeners()
	{
		if (listeners != null && !listeners.isEmpty())
		{
			Iterator i = listeners.iterator();
			while (i.hasNext())
			{
				// An object that implements both listener interfaces is removed here as well as by
				// removeChangeListeners.
				if (i.next() instanceof ActionListener)
				{
					i.remove();
				}
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.bridevik.laf.UICommandI#prepareButtonLooks(javax.swing.JButton)
	 */
	public void prepareButtonLooks(JButton buton)
	{
		//for subclass implementation
		
	}
}
