package com.bridevik.photobook.ui.mode;

import com.bridevik.photobook.ui.MainWindow;

import java.util.HashMap;

/**
 * Holds one instance per mode ID and tracks the current and previous mode, so only a single step
 * back is possible.
 */
public class ModeController {
	
	private HashMap<String,AppMode> modes = new HashMap<String,AppMode>() ;
	private AppMode currentMode = null ;
	private AppMode prevMode = null ;
	
	private MainWindow window = null ;
	
	public ModeController(MainWindow window) {
		super();
		this.window = window ;
	}
	
	public void switchTo (String modeID) {
		// Creates the mode from its class name. If that fails, nothing is stored and the call does
		// nothing.
		if(!modes.containsKey(modeID)) {
			try{
				modes.put(modeID, (AppMode) Class.forName(modeID).newInstance());
			} catch (Exception e) {
				// modes that cannot be instantiated are ignored
			}
		}		
		AppMode mode = modes.get(modeID) ;
		if( mode != null) {
			// setup runs on every switch, not only when the mode is first created.
			mode.setup(this, window);
			setCurrentMode(mode);
		}
	}	
	
	public void clear() {
		modes.clear() ;
		currentMode = null ;
		prevMode = null ;
	}

	/**
	 * Restore to the provided mode
	 * NB: The function relies on a new mode being instantiated
	 * as the modes.containsKey expression will test if the 
	 * ID for the new mode is known to the mode controller
	 * @param mode Mode to be restored
	 */
	public void restore(AppMode mode) {
		// Acts only when the mode's ID is not yet in the map, as the note above relies on.
		if(!modes.containsKey(mode.getID())) {
			if(currentMode != null) {
				currentMode.save() ;
				currentMode.tearDown();
			}
			prevMode = currentMode ;		
			mode.restore();
			currentMode = mode ;
		}
	}
	
	
	/**
	 * Swaps current and previous, so two calls in a row toggle between the same two modes.
	 */
	public void restorePreviousMode() {
		if(prevMode != null) {
			currentMode.save() ;
			currentMode.tearDown();
			prevMode.restore();
			AppMode m = currentMode ;
			currentMode = prevMode ;
			prevMode = m ;			
		}
	}

	/**
	 * Returns the current mode
	 * @return mode The current mode
	 */
	public AppMode getCurrentMode()        {
		return currentMode;
	}
	
	private void setCurrentMode(AppMode mode) {
		// Switching to a mode with the same ID skips save and tearDown.
		if(currentMode != null && currentMode.getID() != mode.getID()) {
			currentMode.save() ;
			currentMode.tearDown() ;
		}
		prevMode = currentMode ;
		currentMode = mode ;
		currentMode.switchTo() ;
	}
	
}
