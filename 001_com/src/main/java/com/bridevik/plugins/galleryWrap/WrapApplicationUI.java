/*
 * Main screen for editing a gallery wrap. A GalleryWrapPanel sits in the centre, and a vertical
 * image list panel is placed by BaseUI, either alone or inside a left-side tab. The File and Edit
 * menus are built on the Swing thread, and the menus and a send-to action are handed to the host.
 * Save, load and change listeners are passed on to the GalleryWrapPanel. toolsMenus is filled only
 * while the menu bar is built, so getToolsMenus returns null until getMenuBar has been called.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.swing.MenuSeperator;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.ui.ContentTabs;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UIItems;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXPanel;

public class WrapApplicationUI extends BaseProductApplicationUI
{
    GalleryWrapPanel mainUIPanel;
    JImageListPanel imageListPanel;
    List<MenuElement> toolsMenus;

    
    public WrapApplicationUI()
    {
        setLayout(new BorderLayout(0, 0));
        setOpaque(false);

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(2, 2));
        p.setOpaque(false);
        add(p,BorderLayout.CENTER);
        
        mainUIPanel = new GalleryWrapPanel( GetFrame());   
        p.add(mainUIPanel, BorderLayout.CENTER);
        
        // The image list has to exist before it is linked to the main panel and handed to the
        // layout below.
        buildImageListPanel();
        mainUIPanel.setImageListPanel(imageListPanel);
        
        JComponent topPanel;
        // When BaseUI combines image and asset tabs, the list goes into a left-side tab; otherwise
        // the list itself is placed.
        if (BaseUI.getInstance().combineImageAndAssetsTabs())
        {
        	ContentTabs tpLeft = new ContentTabs(JTabbedPane.LEFT, TransparencyLevel.MEDIUM_TRANSPARENCY);
            tpLeft.addTab(10, imageListPanel);
            topPanel = tpLeft;
        }
        else
        {
            topPanel = imageListPanel;
        }
        // 144 pixels wide, with the height taken from the UI settings.
        topPanel.setPreferredSize(new Dimension(144,BridevikUtils.getUISettings().getImagePanelHeight()));
        // BaseUI decides placement; p is offered for all four borders, and the items to place are
        // the image list component and the main toolbar.
        BaseUI.getInstance().placeUIItems(p, BorderLayout.NORTH, p, BorderLayout.SOUTH,
                p, BorderLayout.WEST,p, BorderLayout.EAST,
                topPanel, getMainToolbar() , null);  
        
        // This UI listens to its own main panel, in addition to any listener later added through
        // installChangeListener.
        mainUIPanel.addPropertyChangeListener(this);
    }
    
    @Override
    public void installChangeListener(PropertyChangeListener listner)
    {
        mainUIPanel.addPropertyChangeListener(listner);
    }
    
    private JMenuBar buildMenuBar()
    {
        // The menus are built inside a SwingRunnable and run with safeInvokeAndWait, so components
        // are created on the event thread while this method still returns the finished bar.
        SwingRunnable runner = new SwingRunnable()
        {
           // disabled placeholder item without an action
           private JMenuItem buildDummyMenuItem(String messageID,int acceleratorKey)
           {
                JMenuItem item =   JFactory.newJMenuItem(Messages.getString(messageID), new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                            }
                        });
                // -1 means no keyboard shortcut, as passed for Delete.
                if (acceleratorKey != -1)
                    Porting.getPorting().initJMenuItem(item, acceleratorKey);
                item.setEnabled(false);
                return item;
           }
            
           @Override
           public void run()
           {
        	   // Rebuilt on every call, so toolsMenus always reflects the most recently built menu
        	   // bar.
        	   toolsMenus = new ArrayList<MenuElement>();
        	   JMenuBar menuBar = JFactory.newJMenuBar();

               JMenu fileMenu = new JMenu(Messages.getString("MENU_FILE"));
               menuBar.add(fileMenu);

               JMenuItem saveMenuItem = JFactory.newJMenuItem(Messages.getString("SAVE"), new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                save(false);
                            }
                        });
               
               saveMenuItem.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(),"save.png").getAbsolutePath()));
               
               Porting.getPorting().initJMenuItem(saveMenuItem, KeyEvent.VK_S);
               fileMenu.add(saveMenuItem);
               // toolsMenus receives Save and Save As as single items and the Edit menu as a
               // whole, each group followed by a separator.
               toolsMenus.add(saveMenuItem);
                
                
               JMenuItem saveAsMenuItem = JFactory.newJMenuItem(Messages.getString("SAVEAS"), new ActionListener()
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                                save(true);
                            }
                        });
               fileMenu.add(saveAsMenuItem);
               toolsMenus.add(saveAsMenuItem);               


               toolsMenus.add(new MenuSeperator());
                //-------------------------------------------------------------
                // Construct the EDIT menu
                //-------------------------------------------------------------

               JMenu editMenu = new JMenu(Messages.getString("MENU_EDIT"));
               menuBar.add(editMenu);
               toolsMenus.add(editMenu);
               toolsMenus.add(new MenuSeperator());              
               
               // All Edit entries are disabled placeholders; their shortcuts are shown but the
               // actions do nothing.
               editMenu.add(buildDummyMenuItem("MENU_EDIT_UNDO", KeyEvent.VK_Z));
               editMenu.add(buildDummyMenuItem("MENU_EDIT_REDO", KeyEvent.VK_Y));
               editMenu.add(JFactory.newJSeparator());
               editMenu.add(buildDummyMenuItem("MENU_EDIT_CUT", KeyEvent.VK_X));
               editMenu.add(buildDummyMenuItem("MENU_EDIT_COPY", KeyEvent.VK_C));
               editMenu.add(buildDummyMenuItem("MENU_EDIT_PASTE", KeyEvent.VK_V));
               editMenu.add(buildDummyMenuItem("MENU_EDIT_DELETE", -1));

                setResult(menuBar);
           }
        };
       SwingTools.safeInvokeAndWait(runner);
       return (JMenuBar) runner.getResult();
    }
    
    @Override
    public List<MenuElement> getMenuBar()
    {
        // Every call builds a fresh menu bar and so also refills toolsMenus; the result holds only
        // its top-level menus.
        List<MenuElement> result = new Vector<MenuElement>();
        JMenuBar menuBar = buildMenuBar();
        MenuElement[] menuElementArray = menuBar.getSubElements();
        for (int x = 0; x < menuElementArray.length; x++)
        {
            // The cast holds because only JMenu objects are added to the bar in buildMenuBar.
            result.add((JMenu) menuElementArray[x]);
        }
        return result;
    }

    @Override
    public List<MenuElement> getToolsMenus()
    {
        return toolsMenus;
    }
    
    @Override
    public void setMenuBar(JMenuBar menuBar)
    {
        super.setMenuBar(menuBar);
        // The host's menu bar gets a medium-gray line border and is placed at the top of this
        // panel.
        menuBar.setBorder(BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getMediumGrayColor()));
        add(menuBar, BorderLayout.NORTH);
    }
    
    @Override
    public List<Action> getMenuBarActions() {
    	ArrayList<Action> buttons = new ArrayList<Action>();
    	
    	   // A single send-to action whose name and description come from PrivateLabelManager,
    	   // styled like a place-order button; invoking it calls mainUIPanel.order().
    	   Action sendToAction = new AbstractAction()
           {
               {
                   setEnabled(true);
                   ImageIcon smallIcon = new ImageIcon(getToolkit().getImage(new File(BridevikUtils.getResourceDir(),"bullet_go_menu.png").getPath()));
                   putValue(Action.SMALL_ICON, smallIcon);
                   putValue(Action.NAME, PrivateLabelManager.getSendToText());
                   putValue(Action.LONG_DESCRIPTION, PrivateLabelManager.getSendToText());
                   putValue(ButtonAttributes.class.toString(), new ButtonAttributes()
                   {
                       @Override
                       public void prepareButton(JButton button)
                       {
                           BridevikUtils.getUISettings().preparePlaceOrderButton(button);
                       }
                   });
               }
               public void actionPerformed(ActionEvent ae)
               {
                   mainUIPanel.order();
               }
           };
           buttons.add(sendToAction);
           
    	return buttons;
    }

    
    @Override
    public boolean save()
    {
    	return save(false);
    }

    @Override
    public boolean save(boolean saveAs)
    {
    	// The base save runs only when the wrap panel reports success; otherwise false is returned
    	// and the base save is skipped.
    	boolean result = mainUIPanel.save(saveAs);    	
    	if (result)
    		super.save();
    	return result;
    }

    @Override
    public void loadFile(String name)
    {
        // Loading is handed to the main panel by passing it the name through setName.
        mainUIPanel.setName(name);
    }
    
    
	@Override
	public void setMacMenuBar(JXPanel macMenuBarPanel) {
	}

	
    public void setImagePanel(File[] imageList)
    {
    	// Null or empty arrays are ignored; otherwise the files are copied in order into a list
    	// and added to the image list panel.
    	if (imageList != null && imageList.length > 0) {
    		ArrayList<File> list = new ArrayList<File>(imageList.length);
    		for (int x=0; x < imageList.length; x++) {
    			list.add(imageList[x]);
    		}
    		imageListPanel.addList(list);
    	}
    }
    
    public void setImage(File file)
    {
    	// Sets the file directly on the drawing panel inside the main panel's wrap panel,
    	// bypassing the image list.
    	mainUIPanel.wrapPanel.getWrapDrawingPanel().setFile(file);
    }
    
    public GalleryWrapPanel getMainUIPanel() {
    	return mainUIPanel;    
    }
    
    
    
   	 private JComponent buildImageListPanel()
     {
     	  // Stores the new panel in imageListPanel; the constructor uses that field rather than
     	  // the returned value.
     	  imageListPanel = new JImageListPanel(new ArrayList(), UIItems.kAsterisk, true, false, 1, true, null, true,TransparencyLevel.MEDIUM_TRANSPARENCY);
     	  imageListPanel.setAutoRotate(true);
         imageListPanel.setParentFrame(this);
         imageListPanel.configureButtons(UIItems.getResourceDir());
         imageListPanel.setToolbarOrientation(JToolBar.VERTICAL);
         return imageListPanel;
     }
 
}
