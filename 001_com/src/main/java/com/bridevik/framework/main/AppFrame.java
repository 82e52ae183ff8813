/*
 * Abstract document window that ties a window to an optional file, keeps an undo history of up to
 * kUndoLevel commands, and tracks the needs-save flag that AppApplication.CloseFrame reads.
 * Registering a command marks the frame changed and refreshes the menus. Undo and redo pass
 * through to the UndoManager and then refresh the menus. Subclasses provide the title, the menu
 * updates and real saving, because performSave returns false here.
 */
package com.bridevik.framework.main;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.FileIO;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.commands.UndoManager;
import com.bridevik.platform.ApplicationUI;
import com.bridevik.ui.CommonUIContext;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.MenuElement;

public abstract class AppFrame extends ApplicationUI implements CommandHandler {
	
	public static final String kMarkForSave = "markforsave";

	public static final int kUndoLevel = 32;

	/**
	 * Not final: registerCommand passes this value to markForSave, so changing it decides whether
	 * new commands mark frames as needing a save.
	 */
	public static boolean kNeedSave = true;

	public static final boolean kSupportAutoUpdate = false;	

	/** Undo list  */
	protected UndoManager fUndoManager = new UndoManager(kUndoLevel);
	
	/** Does my content was ever changed? Used for save question */
	private boolean fNeedsSave = false;
	
	/** My file objects */
	protected File fFile = null;
	
	CommonUIContext commonUIContext = new CommonUIContext();
	
	/** Constructor for opened file */
	public AppFrame(){
		// A new frame uses the desktop background type with the default image name.
		this(GradientBackground.BG_DESKTOP_TYPE  , GradientBackground.BG_DEFAULT_FILENAME );
	}
	
	public AppFrame(int type, String fileName)
	{
		super(type,fileName);
	}
	public List<MenuElement> getToolsMenus() {
		return null;
	}
	
	/** always name with the phrase */
	public abstract String getTitle();
	
	public JComponent getIdentifiableComponent(){
		return this;
	}

	public void dispose() {
		// After dispose, undo, redo and command registration would dereference the nulled manager,
		// so the frame must not be used again.
		fUndoManager = null;
		fFile = null;
	}
	
		
	public boolean blockAllActions() {
		return false;
	}
		
	public void setWindowTitle() {
		getWindow().setTitle(getWindowTitle());
	}
	
	public void setAssociatedFile(File file) {
		fFile = file;
	}
	
	public File getAssociatedFile(){
		return fFile;
	}
	
	public String getWindowTitle() {
		// An untitled frame shows the localized "Untitled" text; otherwise the title is the file
		// name without its folder.
		if (fFile == null)
			return Messages.getString("Untitled");
		return fFile.getName();
	}
	
	public AppFrame GeApptFrame() {
		return this;
	}
	
	public JFrame GetFrame() {
		return getWindow();
	}
	
	// //////////////////////Undo Manager//////////////////////////////////
	
	public void disbaleCommands() {
		fUndoManager.disableRegistration();
	}

	public void enableCommands() {
		fUndoManager.enableRegistration();
	}
		
	public void registerCommand(CommandUndoRedo theCommand) {
		// The command is registered before the menus refresh, so the undo menu text includes it.
		fUndoManager.registerCommand(theCommand);
		markForSave(kNeedSave);
		updateMenus();
	}
	
	public void undoButtonMouseReleased(){
	    performUndo();
	}
	
	public void performUndo() {
		// Undo is skipped while blockAllActions returns true.
		if (!blockAllActions()){
			fUndoManager.performUndo();
			updateMenus();
		}	
	}

	public boolean hasUndo() {
		return fUndoManager.hasUndo();
	}

    public boolean CanUndo(){
    return hasUndo();
    }

	public String getUndoString() {
		return fUndoManager.getUndoText();
	}

	public boolean hasRedo() {
		return fUndoManager.hasRedo();
	}

	public String getRedoString() {
		return fUndoManager.getRedoText();
	}

	public void performRedo() {
		fUndoManager.performRedo();
		updateMenus();
	}

    public boolean canRedo(){
    return hasRedo();
    }

	
	public abstract void updateMenus();
	public abstract void setUndoMenu();
	
	// Helper functions for save
       
	/** mark the way this frame requires a save (or not) after close */
	public void markForSave (boolean value) {
		fNeedsSave = value;
	}
	
	/** return true if this frame needs a save 
	 */
	public boolean needsSave() {
		return fNeedsSave;
	}
		
	public boolean performSave(boolean saveAs) {return false;}
	
	/**
	 * @precondition file is written and closed by the time this is called
	 */
	protected boolean rename(File src, File dst) {
		boolean didRename = false;
		if (!didRename) {
			try {
				// Copy to the target, then delete the source
				new FileIO().copyToFile(src, dst);
				didRename = true;
				src.delete();
			} catch (Exception e) {
				Debug.debug(e);
				didRename = false;
			}
		}
		return didRename;
	}
		
	public boolean isSameFile(File file) {
		// A frame without a file never matches, whatever the argument.
		return fFile == null ? false : fFile.equals(file);
	}
	
	protected CommonUIContext getCommonUIContext (){
		return commonUIContext;
	}

}
