/*
 * Builds a transparent, skinned bar laid out left to right: a home button, a preferences button, a
 * tools button that opens a popup of menu items, then glue, then import/export, optional news,
 * offers and help buttons, all separated by fixed struts. The supplied menus are not shown as a
 * menu strip. Instead init collects their accelerators into menuItems so that handleKeyEvent can
 * fire the matching item. paint draws a vertical gradient behind the children.
 * addProjectCloseButton relies on the home button that init stores in projectCloseButton.
 */
package com.bridevik.platform.menubar;

import com.bridevik.Messages;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.browser.StandAloneNewsPanel;
import com.bridevik.browser.WebButtonsPanel;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;

public class KodakStyleSharedMenuBar extends SharedMenuBar {

	private static final Color _fontColor = Color.decode("#cccccc");
	/**
	 * Shared by the import/export buttons and by buildMenu, which measures this image to set the
	 * horizontal offset of the tools popup.
	 */
	public static final String _importexportIcon = "importEnabled.png";
	
	/**
	 * buildMenu replaces this popup on each call. The tools button reads the field at click time,
	 * so it always shows the latest popup.
	 */
	JPopupMenu menu = new JPopupMenu();
	/**
	 * Set only when buildMenu receives tool menus. Otherwise it keeps its prior value (null at
	 * first), which is why init skips null entries.
	 */
	JButton prefsButton;
	/**
	 * Maps each accelerator to its menu item. buildManuAcceleratorMap fills it and handleKeyEvent
	 * reads it. When two items share an accelerator, the last one visited wins.
	 */
	HashMap<KeyStroke,JMenuItem> menuItems=new HashMap<KeyStroke,JMenuItem>();
	
	@Override
	protected void init(boolean mainAppWindow, List<MenuElement> menus,  List<MenuElement> toolMenus ,List<Action> actions) {
		super.init(mainAppWindow, menus,  toolMenus, actions);
		// With opaque off, super.paint does not fill a background over the gradient that paint
		// draws first.
		setOpaque(false);

			add(Box.createHorizontalStrut(35));

			// The home button gets no listener here. addProjectCloseButton installs the action
			// later.
			projectCloseButton = buildMenuButton(
					Messages.getString("BUTTON_HOME"),
					BridevikUtils.getResourceFile("homeEnabled.png"),
					BridevikUtils.getResourceFile("homeHover.png"),
					BridevikUtils.getResourceFile("homePressed.png"),
					null);

			add(projectCloseButton);
			add(Box.createHorizontalStrut(32));
			
			
			if (menus != null) {
				// The result is always two entries, {prefsButton, toolsButton}. prefsButton may be
				// null.
				JComponent []jc  = buildMenu(Messages.getString("TOOLS_MENU"),
						"prefsEnabled.png","prefsHover.png", "prefsPressed.png",menus,toolMenus);
		
				for (int i=0;i<jc.length;i++){
					if (jc[i]!=null){
						jc[i].setOpaque(false);
						add(jc[i]);
					}
				}
			}


			add(Box.createGlue());
			// Each action gets its own import/export button with the same label and icons. These
			// buttons appear only in the main application window.
			if (mainAppWindow && actions != null && ! actions.isEmpty()) {
				for (Action action : actions){

					JButton importExport = buildMenuButton(
							Messages.getString("IMPORT_EXPORT"),
							BridevikUtils.getResourceFile(_importexportIcon),
							BridevikUtils.getResourceFile("importHover.png"),
							BridevikUtils.getResourceFile("importPressed.png"),
							action);

					add(importExport);
				}
			}

			if(BaseUI.getInstance().isShowNewsChannal()){
				add(Box.createHorizontalStrut(32));
				JButton news = buildMenuButton(
						Messages.getString("WebButton.News"),
						BridevikUtils.getResourceFile("newsS.png"),
						BridevikUtils.getResourceFile("newsS.png"),
						BridevikUtils.getResourceFile("newsS.png"),
						new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								newsButtonActionPerformed();
							}
						});
				
				add(news);
								
			}
			
			add(Box.createHorizontalStrut(32));
			JButton offers = buildMenuButton(
					Messages.getString("PRICESANDOFFERS"),
					BridevikUtils.getResourceFile("pricesEnabled.png"),
					BridevikUtils.getResourceFile("pricesHover.png"),
					BridevikUtils.getResourceFile("pricesPressed.png"),
					new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							offersButtonActionPerformed();
						}
					});
			add(offers);
			
			add(Box.createHorizontalStrut(32));
			JButton help = buildMenuButton(
					Messages.getString("MENU_HELP"),
					BridevikUtils.getResourceFile("helpEnabled.png"),
					BridevikUtils.getResourceFile("helpHover.png"),
					BridevikUtils.getResourceFile("helpPressed.png"),
					new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							helpButtonActionPerformed();
						}
					});
			add(help);



			
			add(Box.createHorizontalStrut(35));
			//creates the manu bindings
			if (menus != null) {
				for (  Iterator<MenuElement> it = menus.iterator(); it.hasNext();   ) 
		        {
					buildManuAcceleratorMap(it.next());
		        }
			}
	}
	
	
	/**
	 * Recurses through menus and popups and records each plain item that has an accelerator. JMenu
	 * is tested first because a JMenu is also a JMenuItem, so submenus are walked rather than
	 * stored.
	 */
	private void buildManuAcceleratorMap(MenuElement ellement) {
		if (ellement instanceof JMenu || ellement instanceof JPopupMenu) {
		      MenuElement[] ellements = ellement.getSubElements();
		        if (ellements != null && ellements.length > 0) {
		            for (int i = 0; i < ellements.length; i++) {
		            	buildManuAcceleratorMap(ellements[i]);
		            }
		        }
		    } else if (ellement instanceof JMenuItem) { 	    
		        KeyStroke accelerator = ((JMenuItem) ellement).getAccelerator();
		        if (accelerator != null) {
		        	menuItems.put(accelerator, (JMenuItem) ellement);
		        }
		    }
		
	}

	/**
	 * With tool menus, the popup holds the tool menu components plus the last item of the first
	 * menu, and the prefs button forwards to the last item of the second menu. That path needs at
	 * least two menus, each with at least one item. Without tool menus, the popup holds every menu
	 * component.
	 */
	private JComponent[] buildMenu(String text , String icon, String iconRollover, String iconPressed, List<MenuElement> menus, List<MenuElement> toolsMenu){
		final List<MenuElement> us = menus;
		menu=new JPopupMenu();
		 if (toolsMenu != null){
			 for (MenuElement mi: toolsMenu){
				 // Adding a component to the popup removes it from its previous parent container.
				 menu.add(mi.getComponent());
			 }
	        
			MenuElement me = menus.get(1);
			MenuElement[] ellements = me.getSubElements();
			// A JMenu reports a single JPopupMenu as its sub-element, so that popup is unwrapped.
			// For example, a menu with items A, B and C gives [popup], then [A, B, C], and
			// prefmenu becomes C.
			if(ellements != null && ellements.length==1 && ellements[0] instanceof JPopupMenu){				
					ellements = ellements[0].getSubElements();		
			}
            final Component prefmenu = ellements[ellements.length-1].getComponent(); 
			prefsButton = buildMenuButton(
					Messages.getString("MENU_PREFS"),
					BridevikUtils.getResourceFile("prefsEnabled.png"),
					BridevikUtils.getResourceFile("prefsHover.png"),
					BridevikUtils.getResourceFile("prefsPressed.png"),
					new ActionListener(){
						// Only the item's first listener is invoked, and it receives a null event.
						public void actionPerformed(ActionEvent e) {
						    // forwards the click to the last item of the second menu
						    ((JMenuItem)prefmenu).getActionListeners()[0].actionPerformed(null);
						}
					});  
			    me = menus.get(0);
				ellements = me.getSubElements();
				if(ellements != null && ellements.length==1 && ellements[0] instanceof JPopupMenu){				
						ellements = ellements[0].getSubElements();		
				}				
				// Moves the last item of the first menu into the popup, after the tool items.
				menu.add(ellements[ellements.length-1].getComponent());				  
       }else{
			// prefsButton is left untouched on this path.
			for (MenuElement me: us){
				menu.add(me.getComponent());
			} 
       }  

int width =32;
		
		// Any failure while reading the custom icon's size falls back to 32 pixels.
		try{
			width = Imaging.getImageSize(new File(ApplicationSupport.getCustomUIFolder(),_importexportIcon)).width;
		}catch(Exception e){
			width=32;
		}

final int iconWidth =width;
		JButton toolsButton = buildMenuButton(
				text,
			BridevikUtils.getResourceFile(icon),
			BridevikUtils.getResourceFile(iconRollover),
			BridevikUtils.getResourceFile(iconPressed),
			new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					
					// Opens the popup just below the clicked button, shifted right by the icon
					// width. For example, a 32-pixel icon on a 40-pixel-tall button shows it at
					// (32, 40).
					menu.show((Component) e.getSource(),iconWidth,((Component)e.getSource()).getSize().height);
				}
			});

	
		
	JComponent [] result={prefsButton,toolsButton}	;
	return result;
	}
	
	  @Override
	  public boolean handleKeyEvent(KeyEvent e){
		
	        boolean discardEvent = false;
	        // getKeyStrokeForEvent distinguishes pressed, released and typed events, so only the
	        // event type that matches a stored accelerator finds an item.
	        KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
	        JMenuItem menuItem = menuItems.get(keyStroke);
	        
	        if (menuItem != null) {
	        	if (menuItem.getAction() != null){
		        	// The synthesized event carries the key code as its id and the key's text as
		        	// its command.
		        	menuItem.getAction().actionPerformed(new ActionEvent(e.getSource(), e.getKeyCode(), KeyEvent.getKeyText(e.getKeyCode()), e.getModifiers()) );
		      } else {
		    	    ActionListener[] actionListeners = menuItem.getActionListeners() ;
		    	    if (actionListeners != null){
		    	    	for (int i=0; i<actionListeners.length; i++){
		    	    		actionListeners[i].actionPerformed(new ActionEvent(e.getSource(), e.getKeyCode(), KeyEvent.getKeyText(e.getKeyCode()), e.getModifiers()) );
		    	    	}
		    	    }
		    	}
	            // Returns true only when a mapped item was fired, telling the caller to discard
	            // the key event. Unmapped keys return false.
	            discardEvent = true;
	        } 
	         return discardEvent;
	        }


	/**
	 * Builds a borderless, non-focusable button with text to the right of its icon, separate
	 * rollover and pressed icons, and light grey text. The listener may be null, as for the home
	 * button.
	 */
	private JButton buildMenuButton(String name, File iconFile, File iconRollOver, File iconPressed, final ActionListener listener) {
		JButton button = new JButton(
				name,
				new ImageIcon(iconFile.getAbsolutePath()));
		button.setRolloverIcon(new ImageIcon(iconRollOver.getAbsolutePath()));
		button.setPressedIcon(new ImageIcon(iconPressed.getAbsolutePath()));
		button.setVerticalTextPosition(SwingConstants.CENTER);
		button.setHorizontalTextPosition(SwingConstants.TRAILING);
		button.setBorderPainted(false);
		button.setFocusable(false);

		if (listener != null) {
			button.addActionListener(listener);		
		} 
		button.setForeground(_fontColor);
		button.setOpaque(false);
		// Installed under the class name key, these attributes override updateBackground with an
		// empty body, so they draw no background.
		ButtonAttributes buttonAttribs = new ButtonAttributes() {
			@Override
			public void updateBackground(Graphics g, AbstractButton button) {
			}
		};
		button.putClientProperty(ButtonAttributes.class.getName(), buttonAttribs);
		return button;
	}
	
	/**
	 * A single-icon variant that sets no text colour, opacity or button attributes.
	 */
	private JButton buildMenuButton(String name, File iconFile, final ActionListener listener) {
		JButton button = new JButton(
				name,
				new ImageIcon(iconFile.getAbsolutePath()));
		button.setVerticalTextPosition(SwingConstants.CENTER);
		button.setHorizontalTextPosition(SwingConstants.TRAILING);
		button.setBorderPainted(false);
		button.setFocusable(false);
		
		if (listener != null) {
			button.addActionListener(listener);		
		} 

		return button;
	}
	
	public void newsButtonActionPerformed() {
		StandAloneNewsPanel.openURL();
	}
	public void offersButtonActionPerformed() {
		ShoppingCartPanel.openURL(WebButtonsPanel.getURL(2));
	}
	public void helpButtonActionPerformed() {
		 WebButtonsPanel.openOnlineHelp();
	}
	
	
	
	@Override
	public void addProjectCloseButton(Action action) {
		// The icon and name are set on the action before setAction, so the button takes the home
		// icon and label from the action rather than losing them.
		action.putValue(Action.SMALL_ICON, new ImageIcon(BridevikUtils.getResourceFile("homeEnabled.png").getAbsolutePath()));
		action.putValue(Action.NAME, Messages.getString("BUTTON_HOME"));
		projectCloseButton.setAction(action);
	}
	
	@Override
	public void paint(Graphics g) {

		Color _gradColor1 = KodakUISettings._bgColor;
		Color _gradColor2 = Color.gray;
		int width = getWidth();
		int height = getHeight();
		// Paints on a copy so the gradient paint does not leak into the Graphics that super.paint
		// uses. The copy is disposed right after filling.
		Graphics2D graphics = (Graphics2D) g.create();

		Point2D start = new Point2D.Float(width * 0.5f, height * 0.0f);
		Point2D end = new Point2D.Float(width * 0.5f, height * 1.0f);
		float[] dist = { 0.0f, 1.0f };
		Color[] ca1 = { _gradColor1, _gradColor2 };

		// Two stops give a linear fade from the UI background colour at the top edge to grey at
		// the bottom.
		Paint bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);
		graphics.setPaint(bgPaint);
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		
		// Draws the children over the gradient. Because the bar is non-opaque, no background fill
		// covers it.
		super.paint(g);
	}
	
}
