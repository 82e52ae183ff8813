/*
 * Builds the host's menu bar: a File menu with a New submenu that products fill through
 * addToNewMenu, an optional export submenu whose items load exporter classes by name, and an Edit
 * menu of disabled placeholder items. The bar is handed to the platform as a list of top-level
 * menus, and its exit item receives the window close action from the host after construction.
 */
package com.bridevik.mpc.main;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.customizationsexport.ExportCustomizationPackage;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JMinimizingButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.apache.sanselan.util.Debug;

public class Menus extends JMenuBar {


	//  File Menus
	private JMenu fileMenu = null;
	private JMenu newMenu = null;
	private JMenuItem exit = null;	
	
	// Edit Menu
	private JMenu editMenu = null;
	
	
	/**
	 * Created empty in init and returned as is by getToolsMenus.
	 */
	List<MenuElement> toolsMenuList = null; 



	public Menus() {
				
		init();
	}


		private JMenuItem buildDummyMenuItem(String message, int keyShortcut) {
			JMenuItem item = JFactory.newJMenuItem(Messages.getString(message), new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			// -1 means no keyboard shortcut; other key codes go to the porting layer.
			if (keyShortcut != -1) {
				Porting.getPorting().initJMenuItem(item, keyShortcut);
			}
			// Placeholders stay disabled and their listener does nothing.
			item.setEnabled(false);
			return item;
		}

	


		private void init() {
			
			toolsMenuList = new ArrayList<MenuElement>(); 
			
			// File Menu
			fileMenu = JFactory.newJMenu(Messages.getString("MENU_FILE"));
			// Heavyweight popups let this menu draw over heavyweight components.
			fileMenu.getPopupMenu().setLightWeightPopupEnabled(false);
			newMenu = JFactory.newJMenu(Messages.getString("MENU_NEW"));
			fileMenu.add(newMenu);
			
			this.add(fileMenu);
			
			// support for special export customization packages
			if ((PrivateLabelManager.getJobChananID() == 227 || PrivateLabelManager.getJobChananID() == 136)){
				ExportCustomizationPackage.init();
				final ArrayList<Map<String, String>> list = ExportCustomizationPackage.getExoprtList(); 
				
				JMenu exportMenu = JFactory.newJMenu("Export Customization Packages");
				fileMenu.add(exportMenu);
				
				if (list!=null && list.size()>0){
					 
					for (Map<String, String> map : list) {
						// Each entry's name becomes the item label, and its className is loaded by
						// reflection when clicked; the class needs a public no-argument
						// constructor and must extend ExportCustomizationPackage, and any failure
						// is only logged.
						final Map<String, String> tempMap = map;
						 JMenuItem exportItem = JFactory.newJMenuItem(map.get("name"), new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								try{
									String className =  tempMap.get("className");
									Class theClass = Class.forName(className);
									ExportCustomizationPackage exporter = (ExportCustomizationPackage)theClass.newInstance();
									exporter.performExport();
								}
								catch(Exception ex){
									Debug.debug(ex);
								}
							}
						 });
						exportMenu.add(exportItem);
						
					}
					
				}

			}//end of special export option
			
			exit = JFactory.newJMenuItem(Messages.getString("MENU_EXIT"));
			
			// Edit Menu
			JMenu edit = new JMenu(Messages.getString("MENU_EDIT"));
			this.add(edit);
			edit.add(buildDummyMenuItem("MENU_EDIT_UNDO", KeyEvent.VK_Z));
			edit.add(buildDummyMenuItem("MENU_EDIT_REDO", KeyEvent.VK_Y));
			edit.add(JFactory.newJSeparator());
			edit.add(buildDummyMenuItem("MENU_EDIT_CUT", KeyEvent.VK_X));
			edit.add(buildDummyMenuItem("MENU_EDIT_COPY", KeyEvent.VK_C));
			edit.add(buildDummyMenuItem("MENU_EDIT_PASTE", KeyEvent.VK_V));
			edit.add(buildDummyMenuItem("MENU_EDIT_DELETE", -1));
		}



		/**
		 * @return A list of the top-level menus
		 */
		public List<MenuElement> getMenus() {
			List<MenuElement> result = new Vector<MenuElement>();
			MenuElement[] menus = this.getSubElements();
			for(int i = 0; i < menus.length; i++){
				// Every top-level element must be a JMenu, or this cast throws ClassCastException.
				result.add((JMenu)menus[i]);
			}
			return result;
		}
		
		
		/**
		 * @return The list of tools menus
		 */
		public List<MenuElement> getToolsMenus() {
			return toolsMenuList;	
		}
		
		/**
		 * Adds an item to the "New" menu that selects the given button and then runs the action.
		 * 
		 * @param action
		 * @param name
		 * @param button
		 */
		public void addToNewMenu(AbstractAction action, String name, JMinimizingButton button){
			JMenuItem menu = JFactory.newJMenuItem();
			menu.setAction(new NewProjectWrapper(action, name, button));
			newMenu.add(menu);
		}


		public void setWindowCloseAction(Action action) {
			// Relies on init having created exit, which happens in the constructor.
			exit.setAction(action);
		}


		/**
		 * Wraps a New-menu action so choosing it first selects the product's button, then runs the
		 * action with the same event.
		 */
		private class NewProjectWrapper extends AbstractAction{
			AbstractAction action = null;
			JMinimizingButton button=null;

			NewProjectWrapper(AbstractAction action, String name, JMinimizingButton button){
				this.action = action;
				this.button=button;
				// Only the name is set; the wrapped action's other values, such as its icon or
				// enabled state, are not copied.
				this.putValue(AbstractAction.NAME, name);
			}
			

			public void actionPerformed(ActionEvent e) {
				button.setSelected(true);
				action.actionPerformed(e);
			}
		}

	}
