package com.bridevik.framework.commands;

import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implement command's redo and undo functionality. 
 * Registered commands must implement CommandUndoRedo.
 */
public class UndoManager
{
    //
    // Constructor
    //
    public UndoManager(int maxUndo) 
    {
        fMaxUndoLevel = maxUndo;
        // The list can briefly hold maxUndo+1 entries before registerCommand drops the head.
        fCommandList = new Vector<CommandUndoRedo>(maxUndo);
    }
    
    
    /**
     * Disable all undo command registration.
     */
    public void disableRegistration() 
    {
        registrationEnabled = false;
    }
    
    /**
     * Enable all undo command registration - this is the manager's standard state.
     */
    public void enableRegistration() 
    {
        registrationEnabled = true;
    }
    
    /**
     * returns true if the Undo Manager has a command to undo in any point
     * @return true if the Undo Manager has a command to undo in any point.
     */
    public boolean hasUndo() {
    	
    	// fIndex points at the last applied command; -1 means nothing can be undone.
    	return fIndex >= 0;
    }
    
    
    /**
     * Returns A string describing the Undo command (i.e. the operation name),
     * or an empty string if there is nothing to undo.
     * 
     * @return A string describing the Undo command (i.e. the operation name).
     */
    public String getUndoText()
    {
        // With fixed command names set, the plain localized "Undo" is shown instead of the
        // command's own text.
        return hasUndo() ? 
                (!BridevikUtils.getUISettings().bFixedUndoRedoCommandNames()? 
                            ((CommandUndoRedo)fCommandList.get(fIndex)).getUndoString() : 
                            		Messages.getString("Undo")) :
                 "";
    }

    /**
     * returns true if the Undo Manager has a command to redo in any point
     * @return true if the Undo Manager has a command to redo in any point
     */
    public boolean hasRedo() {
    	
    	// Entries after fIndex are undone commands that can be redone.
    	return fIndex < fCommandList.size()-1;
    }

    /**
     * Returns A string describing the Redo command (i.e. the operation name),
     * or an empty string if there is nothing to redo.
     * 
     * @return A string describing the Redo command (i.e. the operation name).
     */
    public String getRedoText()
    {
        return hasRedo() ? 
                (!BridevikUtils.getUISettings().bFixedUndoRedoCommandNames()? 
                            ((CommandUndoRedo)fCommandList.get(fIndex+1)).getRedoString() :
                                Messages.getString("Redo")) :
                "";
    }
    
    
    
    //  ---- Undo use() ----
    
    /**
     * register a command. 
     * @param command command to register.
     * 
     */
    public void registerCommand(CommandUndoRedo command)
    {
    	// disabled ?
    	if(!registrationEnabled) {
    		// Dropped commands are not committed.
    		return;
    	}
    	
    	// commands that can not be undone are not registered
    	if(command.canUndo())
    	{
    	    //--- are we on the last item ?
    		if (fIndex +1 == fCommandList.size()) {
    	        // --- we are on the last item
    	        fCommandList.add(command);
    	        // fIndex now points at the new command, so nothing is left to redo. When the list
    	        // then exceeds fMaxUndoLevel, the oldest entry is committed and removed, and
    	        // fIndex is moved to the end. For example, with a limit of 3 and 3 entries, a
    	        // fourth leaves the last three and fIndex 2.
    	        fIndex = fCommandList.size()-1;
	        }
    		else {
	        	// --- We are in the middle
	        	// undo in the middle, then a new command is registered:
	        	// remove all the commands after the 'current' and then append
	            Vector temp = new Vector(10);
	        	
	        	// The redo tail is copied first, so removing it does not shift the indices of this
	        	// loop. After removal fIndex+1 equals the size, so the recursive call below takes
	        	// the append branch.
	        	for (int i= fIndex +1 ; i < fCommandList.size() ; i++) 
	    			temp.add(fCommandList.get(i));
	        	
	            for(int i= 0 ;i < temp.size() ; i++ ) 
	            {
	        		CommandUndoRedo c = (CommandUndoRedo)temp.get(i);
	        		fCommandList.remove(c);
	        		// Discarded redo commands are committed, which releases their handlers.
	        		c.commit();
	            }

	            // append to the end
	            registerCommand(command);
	        }
	        
    	    //--- reached Max Undo
    		if(fCommandList.size() > fMaxUndoLevel) {
	        	// remove the head
    			removeCommand((CommandUndoRedo)fCommandList.get(0));
    			// reset the index !
	        	fIndex = fCommandList.size()-1;
	        }
    	}
    }

    /**
     * reset the undo manager. 
     *
     */
    public void reset() 
    {
        // Every command is committed before removal. The saved snapshot is left untouched.
        for (Iterator i = fCommandList.iterator();i.hasNext();) {
    		CommandUndoRedo command = (CommandUndoRedo)i.next();
    		command.commit();
			i.remove();
    	}
    	
    	fIndex = -1;
    }
    
    /**
     * remove a single command, used only for removing the head
     * @param command
     */
    private void removeCommand(CommandUndoRedo command) 
    {
    	command.commit();
    	// remove it
    	fCommandList.remove(command);
    }
    
	/**
	 * perform the undo
	 */
	public boolean performUndo()
	{
		boolean result = false;
		
		if (fIndex >= 0)
		{
			((CommandUndoRedo)fCommandList.get(fIndex)).undoIt();
			// Undo steps back after undoIt, and redo steps forward before redoIt, so fIndex always
			// stays on the last applied command.
			fIndex--;
	   		result = true;
		}
		
        return result;
	}
	
	
	/**
	 * perform redo
	 */
	public boolean performRedo()
	{
        boolean result = false;
        if (fIndex < fCommandList.size()-1)
        {
        	fIndex++;
			((CommandUndoRedo)fCommandList.get(fIndex)).redoIt();

			result = true;
        }
        
        return result;
	}

	
	/**
	 * Create a snapshot: the current command list is saved and a new empty one is started.
	 */
	public void takeSnapshot()
	{
	    // Only one snapshot is kept; a second call replaces the saved list without committing it.
	    savedCommandList = fCommandList;
	    savedIndex = fIndex;
	    fCommandList = new Vector(fMaxUndoLevel);
	    fIndex = -1;
	}
	
	/**
	 * restore a snapshot
	 */
	public void restoreSnapshot()
	{
	    // Without a snapshot this does nothing. Otherwise the list built since the snapshot is
	    // dropped without commit.
	    if(savedCommandList != null) {
	        fCommandList = savedCommandList;
	        savedCommandList = null;
	        fIndex = savedIndex;
	        savedIndex = -1;
	    }	
	}

    //
    // members
    //
	Vector fCommandList; 	// a list of the all existing commands
	// the command list saved by takeSnapshot
	Vector savedCommandList = null;
	
	int savedIndex = -1;
	int fIndex = -1;        // index of the current command in the list, -1 if none
	
	int fMaxUndoLevel;
	
	private boolean registrationEnabled = true; // if false, all calls to registerCommand do nothing
}
