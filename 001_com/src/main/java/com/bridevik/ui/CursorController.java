package com.bridevik.ui;

import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/*
 * A controller that is responsible for setting the cursor. Depending on the
 * type, the cursor is shown over the canvas.
 * 1. Default cursor = DEFAULT_CURSOR
 * 2. Picture cursor = CROSSHAIR_CURSOR
 * 3. Caption cursor = TEXT_CURSOR
 * 4. Graphics cursor = CROSSHAIR_CURSOR
 * 
 * Add a listener to get the notification about the changes in cursor
 * 
 * To reset the cursor to default cursor, call resetCursor()
 *  
 */

public class CursorController {
	/**
	 * These ids index cursorTypes and cursors and are the keys of the buttons map. MAX_CURSOR is
	 * the array length.
	 */
	public static final int DEFAULT_CURSOR = 0;
	public static final int PICTURE_CURSOR = 1;
	public static final int CAPTION_CURSOR = 2;
	public static final int GRAPHICS_CURSOR = 3;
	public static final int MAX_CURSOR = 4;
	
	/**
	 * The order must follow the ids 0 to 3. The picture and graphics cursors share the crosshair.
	 */
	private static int[] cursorTypes = {
		Cursor.DEFAULT_CURSOR,
		Cursor.CROSSHAIR_CURSOR,
		Cursor.TEXT_CURSOR,
		Cursor.CROSSHAIR_CURSOR,
		};
	
	/**
	 * These statics are rebuilt by every constructor, so the latest instance sets them for all
	 * instances.
	 */
	private static Cursor[] cursors;
	
	static Cursor myHandCursor;
	static Cursor myMoveCursor;
	
	private static Image kDefaultCursorImage;
	
    public static final String CURSOR_CHANGE = "cursorChange"; //$NON-NLS-1$
    
    
    
    
	public CursorController() {
		init(false);
	}
	
	public CursorController(boolean extended) {
		init(extended);
	}
	
	private void init(boolean extended) {
		 controls = new ButtonGroup();
		 
		 try {
		            // A failed load is ignored. The image then keeps its previous value, which is
		            // null before any successful load, and getCursor(int) returns that.
		            kDefaultCursorImage = Imaging.getBufferedImage(new File(BridevikUtils.getResourceDir(), "cursor.png")); //$NON-NLS-N$ //$NON-NLS-N$
		  } catch (Exception e) { }
		  
		  cursors = new Cursor[MAX_CURSOR];
		  cursors[0] = new Cursor(cursorTypes[0]);
		  cursors[1] = new Cursor(cursorTypes[1]);
		  cursors[2] = new Cursor(cursorTypes[2]);
		  cursors[3] = new Cursor(cursorTypes[3]);

		  // Each button's action sets activeCursor and fires straight on changeSupport with old
		  // value -1. Listeners are therefore notified even when that cursor was already active,
		  // and the equality check in firePropertyChange is bypassed.
		  defaultCursor = PortingUI.makeToolbarToggleButton( new AbstractAction() {
			      {
			    	    setEnabled(true);
			          	ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("cursor.png").getAbsolutePath());
					   
			            putValue(SMALL_ICON, icon);
			            putValue(CommonUIContext.SMALL_ICON_FILE, BridevikUtils.getResourceFile("cursor.png"));
			            putValue(SHORT_DESCRIPTION, Messages.getString("CURSOR_SELECT_TOOLTIP")); //$NON-NLS-1$
	
			          }
				
			          public void actionPerformed(ActionEvent e) {
				                activeCursor = DEFAULT_CURSOR;
				                changeSupport.firePropertyChange(CURSOR_CHANGE, -1, DEFAULT_CURSOR);
			          }
		  }); //$NON-NLS-1$
		  BridevikUtils.customButton(defaultCursor, "cursor.png");

		  pictureCursor = PortingUI.makeToolbarToggleButton( new AbstractAction() {
			      {
			    	    setEnabled(true);
	            	ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("picture_add.png").getAbsolutePath());
						   
			            putValue(SMALL_ICON, icon);
			            putValue(CommonUIContext.SMALL_ICON_FILE, BridevikUtils.getResourceFile("picture_add.png"));
			            putValue(SHORT_DESCRIPTION, Messages.getString("CURSOR_PICTURE_NEW_TOOLTIP")); //$NON-NLS-1$
			          }
				
			          public void actionPerformed(ActionEvent e) {
			        	  	activeCursor = PICTURE_CURSOR;
			                changeSupport.firePropertyChange(CURSOR_CHANGE, -1, PICTURE_CURSOR);
			          }
		  }); //$NON-NLS-1$
		  BridevikUtils.customButton(pictureCursor, "picture_add.png");

		  captionCursor = PortingUI.makeToolbarToggleButton(new AbstractAction() {
			      {
			    	    setEnabled(true);
			            ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("caption_add.png").getAbsolutePath());

			            putValue(SMALL_ICON, icon);
			            putValue(CommonUIContext.SMALL_ICON_FILE, BridevikUtils.getResourceFile("caption_add.png") );
			            putValue(SHORT_DESCRIPTION, Messages.getString("CURSOR_CAPTION_NEW_EDIT_TOOLTIP")); //$NON-NLS-1$
                                  
			          }
				
			          public void actionPerformed(ActionEvent e) {
                                                activeCursor = CAPTION_CURSOR;
				                changeSupport.firePropertyChange(CURSOR_CHANGE, -1, CAPTION_CURSOR);
			          }});

		  BridevikUtils.customButton(captionCursor, "caption_add.png");
		  
		  // The graphics button exists only in extended mode. Otherwise grahicFrameCursor stays
		  // null and nothing is registered under id 3.
		  if (extended) {
				grahicFrameCursor = PortingUI.makeToolbarToggleButton(new AbstractAction() {
					      {
					    	  	setEnabled(true);
		               
					            ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("addGraphics.png").getAbsolutePath());

					             putValue(SMALL_ICON, icon);
					            putValue(CommonUIContext.SMALL_ICON_FILE, BridevikUtils.getResourceFile("addGraphics.png"));
					            putValue(SHORT_DESCRIPTION, Messages.getString("CURSOR_RECTANGLE_NEW_TOOLTIP")); //$NON-NLS-1$
					          }		
					          public void actionPerformed(ActionEvent e) {
					        	  	activeCursor = GRAPHICS_CURSOR;
					                changeSupport.firePropertyChange(CURSOR_CHANGE, -1, GRAPHICS_CURSOR);
					          }
					  });
			  }
		    
		  // The ButtonGroup keeps at most one cursor button selected at a time.
		  controls.add(defaultCursor);
		  controls.add(pictureCursor);
		  controls.add(captionCursor);
		  if (extended)
			  controls.add(grahicFrameCursor);
		  
		  // Keys match the cursor ids. addActionListner looks buttons up by these keys and ignores
		  // unknown ids.
		  buttons = new HashMap<Integer, AbstractButton>();
		    if (defaultCursor != null)
		    	buttons.put(new Integer(DEFAULT_CURSOR), defaultCursor);
		    if (pictureCursor != null)
		    	buttons.put(new Integer(PICTURE_CURSOR), pictureCursor);
		    if (captionCursor != null)
		    	buttons.put(new Integer(CAPTION_CURSOR), captionCursor);
		    if (grahicFrameCursor != null)
		    	buttons.put(new Integer(GRAPHICS_CURSOR), grahicFrameCursor);
		    // Must come last, since it clicks defaultCursor and fires a change.
		    resetCursor();
	}
	
	public void addActionListner(int id, ActionListener listner) {
		AbstractButton b = buttons.get(new Integer(id)); 
		if (b != null) {
			b.addActionListener(listner);
		}
	}
	
	
	/**
	 *  This method returns the list of toggle buttons associated with this object,
	 *  in the order given by the UI settings, followed by buttons for the
	 *  application cursor commands of the action provider.
	 *  Each of the toggle buttons is associated with an individual actionhandler
	 *  which handles the change of cursor.
	 */
	
	public Vector<JComponent> getControls(MainToolbarActionProvider actionProvider) {
		Vector<JComponent> result = new Vector<JComponent>();
		
		// The button is only hidden and is still part of the returned list.
		if (!BridevikUtils.getUISettings().bShowCursorButton()) {
		    defaultCursor.setVisible(false);
		}

		JComponent[] buttonsOrdered = BridevikUtils.getUISettings().getCursorPanelOrder(defaultCursor, pictureCursor, captionCursor, grahicFrameCursor);
		
		// Null entries from the ordering, such as the graphics button outside extended mode, are
		// skipped.
		for (int i = 0; i < buttonsOrdered.length; i++) {
		    if (buttonsOrdered[i] != null) {
		        result.add(buttonsOrdered[i]);
		    }
		}
		
		if (actionProvider != null) {
			List<Action> cursorActions = actionProvider.getAppCursorCommands();
			for (int i = 0; i < cursorActions.size(); i++) {
				result.add((MainToolbar.makeButton(cursorActions.get(i))));
			}
		}
		return result;
	}
	
	
	public int getActiveCursor() {
		return activeCursor;
	}
	
	/**
	 * A one-shot Swing timer runs the reset once on the event dispatch thread after delay
	 * milliseconds.
	 */
	public void resetCursor(int delay) {
		Timer timer = new Timer(delay, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					resetCursor();
				}
			});
		timer.setRepeats(false);
		timer.start();
		
	}
	
	public void resetCursor() {
		// doClick runs the default action, which fires -1 to 0. The fire below can send a second
		// CURSOR_CHANGE for the same reset.
		defaultCursor.doClick();
		defaultCursor.setSelected(true);
		activeCursor = DEFAULT_CURSOR;
		firePropertyChange(CURSOR_CHANGE, -1, DEFAULT_CURSOR);
	}
	
	/**
	 * Add a PropertyChangeListener to the listener list.
	 * The listener is registered for all properties.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be added
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// A null listener is ignored. The support object is created on first registration.
		if (listener == null) {
			return;
		}
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a PropertyChangeListener from the listener list. This removes a
	 * PropertyChangeListener that was registered for all properties.
	 * 
	 * @param listener
	 *            The PropertyChangeListener to be removed
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null || changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Support for reporting bound property changes for Object properties.
	 * This method can be called when a bound property has changed and it will
	 * send the appropriate PropertyChangeEvent to any registered
	 * PropertyChangeListeners.
	 * 
	 * @param propertyName
	 *            the property whose value has changed
	 * @param oldValue
	 *            the property's previous value
	 * @param newValue
	 *            the property's new value
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Fires only when the two values differ or either is null.
		if (changeSupport != null && (oldValue == null || newValue == null || !oldValue.equals(newValue)))
			changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	
	/**
	 * activeCursor is always one of 0 to 3 here, the ids the buttons set.
	 */
	public Cursor getCursor() {
		return cursors[activeCursor];
	}
	
	/**
	 * Only DEFAULT_CURSOR has an image. Every other type returns null.
	 */
	public Image getCursor(int type)
	{
		  Image result = null;
		 	try {
		 	switch (type) {
				   case DEFAULT_CURSOR:
	                  result = kDefaultCursorImage;		   
				     break;
		    }
		   } catch (Exception e) { }
			return result;
		  
		  
	}
	/**
	 * This is the system default, independent of activeCursor and of cursors[0].
	 */
	public Cursor getDefaultCursor() {
		return Cursor.getDefaultCursor();
		
	}
	
	
	private int activeCursor = DEFAULT_CURSOR;;
	
	private PropertyChangeSupport changeSupport;
	
	private ButtonGroup controls;
	
	private HashMap<Integer, AbstractButton> buttons;
	
	private JToggleButton defaultCursor;
	private JToggleButton pictureCursor;
	private JToggleButton captionCursor;
	private JToggleButton grahicFrameCursor;
}
