/*
 * Builds one right-click context menu for the page editor. Callers append groups of items to the
 * single JPopupMenu in popup, and getPopup hands back the finished menu. Each add method creates
 * items labelled through Messages, either on popup itself or on a submenu it adds to popup. Each
 * item gets an anonymous ActionListener that forwards to a Page, to a drawable, or to a command
 * object it builds and runs with doIt. Items appear in the order the caller invokes the add
 * methods. Most listeners catch Throwable and pass it to Debug.debug, so a failing action is
 * logged instead of reaching the event thread.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.commands.DropShadowCommand;
import com.bridevik.calendar.commands.EnhanceImageCommand;
import com.bridevik.calendar.commands.ImageFilterCommand;
import com.bridevik.calendar.commands.RedEyeReductionCommand;
import com.bridevik.calendar.commands.RemoveImageBorderCommand;
import com.bridevik.calendar.commands.RotateCommand;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.ui.BaseSyncText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Items only accumulate: no method removes or clears them, so calling an add method twice puts its
 * group into the menu twice.
 */
public class JPopupFactory
{
	
	/**
	 * Created when the factory is constructed and shared by every add method; each group is
	 * appended to the end of this one menu.
	 */
	JPopupMenu									popup					= new JPopupMenu();
	

	/**
	 * Returns the live menu rather than a snapshot, so items added after this call still show up
	 * in it.
	 */
	public JPopupMenu getPopup()
	{
		return popup;
	}
	
	/**
	 * Appends at the current end of the menu, so its position depends on which add methods were
	 * called before it.
	 */
	public void addSeperator()
	{
		popup.add(JFactory.newJSeparator());
	}
	
	/**
	 * The enabled flags are read once while the menu is built and never re-checked when the menu
	 * is shown. Paste follows hasClipboardContent; cut, copy, delete and duplicate follow
	 * hasSelection.
	 */
	public void addCutCopySet(final Page page,boolean hasSelection, boolean hasClipboardContent  )
	{
		
		JMenuItem editmenu = JFactory.newJMenu(Messages.getString("WindowFrame.EDIT"));
		popup.add(editmenu);
		
		// The same local variable is reused for every item. None of the listeners refer to it, so
		// reassigning it after a listener is attached does not change what that listener does.
		JMenuItem	inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_CUT"));
		inserItem.setEnabled(hasSelection);
		editmenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// DoCutCopyDelete takes an operation code: 1 here for cut, 2 for copy and 3
					// for delete below. These numbers must stay in step with how Page reads them.
					page.DoCutCopyDelete(1);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});	
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_COPY"));
		inserItem.setEnabled(hasSelection);
		editmenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
				page.DoCutCopyDelete(2);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});	
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_PASTE"));
		inserItem.setEnabled(hasClipboardContent);
		editmenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
				page.DoPaste();
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});	
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_DELETE"));
		inserItem.setEnabled(hasSelection);
		editmenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
				page.DoCutCopyDelete(3);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_DUPLICATE"));
		inserItem.setEnabled(hasSelection);
		editmenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
				page.DoDuplicate();
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
	}
	
	/**
	 * Returns the Order submenu so the caller can adjust it further. All four items are always
	 * enabled, and each passes a code to BringActionPerformed: 1 forward, 2 to front, 3 backwards,
	 * 4 to back.
	 */
	public JMenuItem addOrderSet(final Page page )
	{
		JMenuItem ordermenu = JFactory.newJMenu(Messages.getString("MENU_ELEMENT_ORDER"));
		popup.add(ordermenu);
		
		JMenuItem	inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_BRING_FORWARD"));
		inserItem.setEnabled(true);
		ordermenu.add(inserItem);
		// The icon is loaded from the file path that getResourceFile resolves, not from the
		// classpath.
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("shape_move_forwards.png").getAbsolutePath()));
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.BringActionPerformed(1);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_BRING_TO_FRONT"));
		inserItem.setEnabled(true);
		ordermenu.add(inserItem);
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("shape_move_front.png").getAbsolutePath()));
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.BringActionPerformed(2);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_SEND_BACKWARDS"));
		inserItem.setEnabled(true);
		ordermenu.add(inserItem);
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("shape_move_backwards.png").getAbsolutePath()));
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.BringActionPerformed(3);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_SEND_TO_BACK"));
		inserItem.setEnabled(true);
		ordermenu.add(inserItem);
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("shape_move_back.png").getAbsolutePath()));
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.BringActionPerformed(4);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		return ordermenu;
	}
	
	/**
	 * Image, text and graphics items are always added. The three month thumbnails are added only
	 * when isCalendar is true.
	 */
	public void addObjectInPage(final Page page, boolean isCalendar)
	{
		
		JMenuItem addObjectMenu = JFactory.newJMenu(Messages.getString("DragAndAddCommand.ADD"));
		popup.add(addObjectMenu);
		
		
		JMenuItem	inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_ADD_IMAGE"));
		addObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.AddImageActionPerformed(e);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_ADD_TEXT"));
		addObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.AddTextActionPerformed(e);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_ADD_GRAPHICS"));
		addObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.AddGraphicActionPerformed(e);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		// the clip art item is built but not added to the menu
		inserItem	= JFactory.newJMenuItem(Messages.getString("MENU_COMMAND_ADD_CLIPART"));
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					page.AddClipArtActionPerformed(e);
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		
		// These three items are made with the plain JMenuItem constructor rather than through
		// JFactory like the other items.
		if(isCalendar){
			//add mini pages
			inserItem	= new JMenuItem(Messages.getString("MENU_COMMAND_ADD_PREV_MONTH"));
			addObjectMenu.add(inserItem);
			inserItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
					// The argument is a month offset that matches the item labels: -1 previous, 0
					// this month, 1 next.
					page.AddMiniMonthActionPerformed(-1);
					}catch (Throwable t) {
						Debug.debug(t);
					}
				}
			});
			
			inserItem	= new JMenuItem(Messages.getString("MENU_COMMAND_ADD_THIS_MONTH"));
			addObjectMenu.add(inserItem);
			inserItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
					page.AddMiniMonthActionPerformed(0);
					}catch (Throwable t) {
						Debug.debug(t);
					}
				}
			});
			
			inserItem	= new JMenuItem(Messages.getString("MENU_COMMAND_ADD_NEXT_MONTH"));
			addObjectMenu.add(inserItem);
			inserItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						page.AddMiniMonthActionPerformed(1);
					}catch (Throwable t) {
						Debug.debug(t);
					}
				}
			});
			
		}
		
		
	}
	
	/**
	 * Returns the Rotate submenu. Each listener reads the object's rotation when it is clicked, so
	 * repeated clicks build on each other instead of using the value from when the menu was made.
	 */
	public JMenuItem addRotateCommands(final BaseWindow theWindow,final DrawingPane theCanvas,final Drawabale drawabale)
	{
		JMenuItem rotateObjectMenu = JFactory.newJMenu(Messages.getString("MENU_ELEMENT_ROTATE"));
		popup.add(rotateObjectMenu);
		
		JMenuItem	inserItem	= JFactory.newJMenuItem(Messages.getString("RotatePanel.RotateCounterClockwise"));
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("rotateCCW.png").getPath()));
		rotateObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The current rotation is shifted in degrees before conversion to radians. For
					// example, a rotation of 30 gives 30 - 90 = -60 degrees, and that value in
					// radians is what RotateCommand receives. The object's current rotation info
					// is passed along with the new angle.
					double newRotation = Utils.Degree2Radian(drawabale.GetTemplateObject().GetRotation() - 90);
					RotateCommand command = new RotateCommand (theWindow, theCanvas, 
							drawabale.GetTemplateObject(),drawabale,drawabale.GetTemplateObject().GetRotationInfo(), newRotation );;
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});		
			
		inserItem	= JFactory.newJMenuItem(Messages.getString("RotatePanel.RotateClockwise"));
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("rotateCW.png").getPath()));
		rotateObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Same as the counter-clockwise item, but adds 90; a rotation of 30 becomes
					// 120 degrees before conversion.
					double newRotation = Utils.Degree2Radian(drawabale.GetTemplateObject().GetRotation() + 90);
					RotateCommand command = new RotateCommand (theWindow, theCanvas, 
							drawabale.GetTemplateObject(),drawabale,drawabale.GetTemplateObject().GetRotationInfo(), newRotation );;
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("RotatePanel.CancelAllRotations"));
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("rotateCancel.png").getPath()));
		rotateObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Zero needs no conversion, because 0 degrees is also 0 radians.
					double newRotation = 0;
					RotateCommand command = new RotateCommand (theWindow, theCanvas, 
							drawabale.GetTemplateObject(),drawabale,drawabale.GetTemplateObject().GetRotationInfo(), newRotation );;
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});
		
		return rotateObjectMenu;
	}
	
	/**
	 * The cast to TemplateImage happens inside each listener, so a drawable that does not hold an
	 * image throws a ClassCastException on click, which is then caught and logged. Filter codes
	 * passed to ImageFilterCommand: 1 remove filter, 2 black and white, 3 sepia.
	 */
	public void addFilterCommands(final BaseWindow theWindow,final DrawingPane theCanvas,final Drawabale drawabale)
	{
		JMenuItem filterObjectMenu = JFactory.newJMenu(Messages.getString("MENU_FILTER"));
		popup.add(filterObjectMenu);
		
		
		JMenuItem	inserItem	= JFactory.newJMenuItem(Messages.getString("ImageFilterPanel.RemoveFilter"));
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("colorOpColor.png").getPath()));
		filterObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ImageFilterCommand  command = new ImageFilterCommand(theWindow, theCanvas, (TemplateImage)drawabale.GetTemplateObject(), 1);					
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});
		
		
		inserItem	= JFactory.newJMenuItem(Messages.getString("ImageFilterPanel.B&WFilter"));
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("colorOpBW.png").getPath()));
		filterObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ImageFilterCommand  command = new ImageFilterCommand(theWindow, theCanvas, (TemplateImage)drawabale.GetTemplateObject(), 2);					
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});		
			
		inserItem	= JFactory.newJMenuItem(Messages.getString("ImageFilterPanel.SepiaFilter"));
		inserItem.setIcon(new ImageIcon(BridevikUtils.getResourceFile("colorOpSepia.png").getPath()));
		filterObjectMenu.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ImageFilterCommand  command = new ImageFilterCommand(theWindow, theCanvas, (TemplateImage)drawabale.GetTemplateObject(), 3);					
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});		
		
	}
	
	public JMenuItem addDropShadowCommands(final BaseWindow theWindow,final DrawingPane theCanvas,final Drawabale drawabale)
	{
		// The label is chosen at build time, and this cast runs outside any try, so the drawable
		// must hold a TemplateImage or this method itself throws.
		String text =  (!((TemplateImage)drawabale.GetTemplateObject()).hasDropShadow())?
				Messages.getString("COMMAND_NAME_DROP_SHADOW"):  Messages.getString("COMMAND_NAME_DROP_SHADOW_REMOVE");	
				
		JMenuItem	inserItem	= JFactory.newJMenuItem(text);
		popup.add(inserItem);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					
					// hasDropShadow is read again at click time and negated, so the command always
					// toggles the shadow's state at the moment of the click.
					DropShadowCommand  command = new DropShadowCommand(theWindow, theCanvas, 
							(TemplateImage)drawabale.GetTemplateObject(), (!((TemplateImage)drawabale.GetTemplateObject()).hasDropShadow()));					
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});
		return inserItem;
	}
	
	/**
	 * Adds nothing when the template object is null or not customizable, so the menu may gain no
	 * item from this call.
	 */
	public void addEditTextCommands(final BaseSyncText drawabale)
	{
		if(drawabale.GetTemplateObject()!= null && drawabale.GetTemplateObject().IsCustomizable()){
			JMenuItem loadItem = JFactory.newJMenuItem(Messages.getString("SyncText.CHANGE_TEXT"));
			popup.add(loadItem);
			loadItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.ChangeTextActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});
		}
		
	}
	
	public void addImageCorections(final BaseWindow theWindow,final DrawingPane theCanvas,final Drawabale drawabale)
	{
		// Computed once and shared by both items below: default images, clip art and
		// non-customizable images get both items disabled.
		boolean disable = (((TemplateImage)drawabale.GetTemplateObject()).isDefaultImage() 
				|| ((TemplateImage)drawabale.GetTemplateObject()).isClipArt()
				|| !((TemplateImage)drawabale.GetTemplateObject()).IsCustomizable());
		// Captured at build time and read inside the listener, so the command asks for the
		// opposite of the state when the menu was built. For example, an unenhanced image shows
		// the enhance label and passes true.
		final boolean isHenhanced = ((TemplateImage)drawabale.GetTemplateObject()).isEnhanced();
		
		String msg = isHenhanced?
				Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE"):  Messages.getString("COMMAND_NAME_IMAGE_ENHANCE");

		JMenuItem	inserItem	= JFactory.newJMenuItem(msg);
		popup.add(inserItem);
		inserItem.setEnabled(!disable);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					EnhanceImageCommand  command = new EnhanceImageCommand(theWindow, theCanvas, 
							(TemplateImage)drawabale.GetTemplateObject(), !isHenhanced);					
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});
		
		// Same pattern as enhancement: the label and the flag passed to the command both come from
		// the red-eye state captured here.
		final boolean isRedeye = ((TemplateImage)drawabale.GetTemplateObject()).isRedEyeRemoved();
		
		msg = isRedeye?
				Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REMOVE_REDUCTION"):  Messages.getString("COMMAND_NAME_IMAGE_RED_EYE_REDUCTION");	
				
		inserItem	= JFactory.newJMenuItem(msg);
		popup.add(inserItem);
		inserItem.setEnabled(!disable);
		inserItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					
					RedEyeReductionCommand  command = new RedEyeReductionCommand(theWindow, theCanvas, 
							(TemplateImage)drawabale.GetTemplateObject(), !isRedeye);					
					command.doIt();
				}catch (Throwable t) {
					Debug.debug(t);
				}				
			}
		});
		
		
		return ;
	}
	
	/**
	 * The Personalize submenu is added even when the template is not customizable, in which case
	 * it stays empty. Unlike the text and small-month methods there is no null check, so the
	 * template object must not be null.
	 */
	public void addCalendarCommands(final SyncMonth drawabale)
	{
		JMenuItem customizeCalendarMenu = JFactory.newJMenu(Messages.getString("WindowFrame.PERSONALIZE"));
		popup.add(customizeCalendarMenu);
		if(drawabale.GetTemplateObject().IsCustomizable()){
			JMenuItem loadItem = JFactory.newJMenuItem(Messages.getString("SyncMonth.INSERT_EVENT"));
			customizeCalendarMenu.add(loadItem);
			loadItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.InsertEventActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});		
			
			JMenuItem manageItem = JFactory.newJMenuItem(Messages.getString("SyncMonth.MANAGE_EVENTS"));
			customizeCalendarMenu.add(manageItem);
			manageItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.ManageEventActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});
			
			// Divides the event items above from the display settings below.
			customizeCalendarMenu.add(JFactory.newJSeparator());
			
			JMenuItem prefItem = JFactory.newJMenuItem(Messages.getString("SyncMonth.DAYS_HEADER"));
			customizeCalendarMenu.add(prefItem);
			prefItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.DaysHeaderActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});
			
			prefItem = JFactory.newJMenuItem(Messages.getString("CalFrame.COLOR_SFONTS"));
			customizeCalendarMenu.add(prefItem);
			prefItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.ColorsAndFontsActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});
			
			prefItem = JFactory.newJMenuItem(Messages.getString("CalFrame.DATE_CONTENT"));
			customizeCalendarMenu.add(prefItem);
			prefItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.DayContentsActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});
			
			prefItem = JFactory.newJMenuItem(Messages.getString("CalFrame.DATE_STYLE"));
			customizeCalendarMenu.add(prefItem);
			prefItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			try {
	    				drawabale.DayStyleActionPerformed(e);
	    			}catch (Throwable t) {
	    				Debug.debug(t);
	    			}
	    		}
	    	});
		}		
	}
	
	/**
	 * Adds nothing unless the template object is non-null and customizable.
	 */
	public void addSmallMonthCommands(final SmallSyncMonth drawable)
	{
		if(drawable.GetTemplateObject() != null && drawable.GetTemplateObject().IsCustomizable()){
			JMenuItem loadItem = JFactory.newJMenuItem(Messages.getString("SmallSyncMonth.MONTHE_THUMBNAIL_SETTINGS"));
			popup.add(loadItem);
			loadItem.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e) {
	    			// This listener has no try/catch, so an exception from the settings action is
	    			// not passed to Debug.debug as in the other listeners.
	    			drawable.MiniMonthPrefsSettingActionPerformed(e);
	    		}
	    	});
		}
		
	}
	
	/**
	 * Returns the item so the caller can change it further, for example its enabled state.
	 */
	public JMenuItem addDeleteBorder(final BaseWindow theWindow,final DrawingPane theCanvas,final Drawabale drawabale)
	{
		JMenuItem	deleteBorderItem	= JFactory.newJMenuItem(Messages.getString("COMMAND_NAME_BORDER_REMOVE"));
		popup.add(deleteBorderItem);
		deleteBorderItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					
					// RemoveImageBorderCommand takes a collection of images. Here the collection
					// holds only this drawable's image.
					Vector	v = new Vector();
					v.add( (TemplateImage)drawabale.GetTemplateObject());
					RemoveImageBorderCommand command = new RemoveImageBorderCommand (
							theWindow, theCanvas, v);
					command.doIt();
					
				}catch (Throwable t) {
					Debug.debug(t);
				}
			}
		});		
		return deleteBorderItem;
	}
	
}
