/*
 * Hosts a lab prints project, with an image list at the bottom, a lab print panel in the centre
 * and, when set, a menu bar on top. The panel is built either by init from wizard information for
 * a new project or by loadFile from a saved order, and the type read from either picks the panel
 * class. Save, delete, border and order actions are forwarded to that panel. Property changes from
 * the panel reach this UI and also any listener given to installChangeListener, whether it was
 * installed before or after the panel exists.
 */
package com.bridevik.plugins.labprints;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.attribs.ButtonAttributes;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.labprints.mainpanel.BaseLabPrintPanel;
import com.bridevik.plugins.labprints.printorder.PrintsOrder;
import com.bridevik.plugins.labprints.ui.LabPrintsMenu;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UIItems;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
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
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXPanel;

public class LabPrintsApplicationUI extends BaseProductApplicationUI {

    /**
     * Null until init or loadFile runs; the forwarding methods below call it without a null check.
     */
    BaseLabPrintPanel labPrintPanel;
    JImageListPanel imageListPanel;
    LabPrintsMenu labPrintsMenu; 


    public LabPrintsApplicationUI(){
    	setLayout(new BorderLayout(0,0));
    	setOpaque(false);
    	    
    	
    	// BUILD IMAGE LIST PANEL and add it to the UI
    	add(buildImageListPanel(new ArrayList()), BorderLayout.SOUTH) ;   	
    }
    
    public void init(LabPrintsWizardInfo wizardInfo) {
    	// The prints type chosen in the wizard picks the panel subclass.
    	labPrintPanel = BaseLabPrintPanel.factorymethod(wizardInfo.getPrintsType());
    	labPrintPanel.init(wizardInfo);
    	labPrintPanel.addPropertyChangeListener(this);
    	
    	add(labPrintPanel, BorderLayout.CENTER);
    	
    	imageListPanel.removeAddImage();
    	// Files chosen in the wizard fill the list before it is handed to the panel as its main
    	// image list.
    	imageListPanel.addList(wizardInfo.getFileList());
	    	
    	labPrintPanel.setMainImageList(imageListPanel);
    	
    	// A listener installed before init could not reach a panel then, so it is attached now.
    	if(listner!=null) {
    		labPrintPanel.addPropertyChangeListener(listner);
    	}
    	// Children changed after the component was built, so layout is redone and the component
    	// repainted.
    	invalidate();
        validate();
        revalidate();
        repaint();
    }
    
    
    
    private JComponent buildImageListPanel(List fileList){
        imageListPanel = new JImageListPanel(fileList, UIItems.kAsterisk, true, false, 1, true, null, true);                
        imageListPanel.setZoomViewSize(new Dimension( 128, 128));
        
        imageListPanel.setAutoRotate(true);
        imageListPanel.setParentFrame(this);       
        imageListPanel.configureButtons(UIItems.getResourceDir());        
        imageListPanel.setToolbarOrientation(1);
        return imageListPanel;
    }    
    
    private LabPrintsApplicationUI mySelf(){
    	return this;
    }
   
    
    private JMenuBar buildMenuBar(){
    	// Reads labPrintsMenu on the Swing thread and stores it back; the method returns null in
    	// every case, so getMenuBar always takes its null branch.
    	SwingRunnable runnable = new SwingRunnable() {
			@Override
			public void run() {
				setResult(labPrintsMenu);
			}
		};
		SwingTools.safeInvokeAndWait(runnable);
		labPrintsMenu = (LabPrintsMenu) runnable.getResult();

		return null;
    	
    }
    
    @Override
    public boolean save(boolean saveAS)
    {
    	// The panel saves its order first; the base save is then called without the saveAS flag,
    	// and its result is returned.
    	labPrintPanel.save(saveAS);
    	return super.save();
    }
    
    public void delete(){
    	labPrintPanel.delete();    	
    }
    
    public void deleteBorders(boolean deleteAll){
    	labPrintPanel.deleteBorders( deleteAll);
    }

    public void applyaBorderToAll(){
    	labPrintPanel.applyaBorderToAll();
    }
    
    /**
     * Kept so it can be attached to panels that init or loadFile create later.
     */
    PropertyChangeListener listner=null;
    @Override
    public void installChangeListener(PropertyChangeListener listner){
    	this.listner = listner;
    	// With no panel yet, the listener is attached in init or loadFile instead.
    	if(labPrintPanel!=null)
    		labPrintPanel.addPropertyChangeListener(this.listner);
    }

    @Override
    public void setMacMenuBar(JXPanel menuBar)
    {

    }

    @Override
    public List<MenuElement> getMenuBar(){
    	List<MenuElement> result =  new Vector<MenuElement>();
    	JMenuBar menuBar = buildMenuBar();
    	// No menu bar is built for this UI; the host then takes null, as for an in-store lab prints UI.
    	if (menuBar == null) {
    		return null;
    	}
    	MenuElement menus[] = menuBar.getSubElements();
		for(int i=0; i<menus.length; i++){
			result.add((JMenu)menus[i]);
		}
    	
    	return result ;
    }
    
    @Override
    public List<MenuElement> getToolsMenus(){
    	return null;
    }
    
    @Override
    public void setMenuBar(JMenuBar menuBar){
    	super.setMenuBar(menuBar);
    	// The given bar gets a gray line border and is placed at the top of this layout.
    	menuBar.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    	add(menuBar, BorderLayout.NORTH);
    }
    
    @Override
    public List<Action> getMenuBarActions(){
    	ArrayList<Action> buttons  = new ArrayList<Action>();
		// Label and long description both come from the private label send-to text, the button is
		// styled as a place-order button by the UI settings, and a click asks the panel to place
		// the order.
		Action action = new AbstractAction(){
			{
				setEnabled(true);
				ImageIcon icon = new ImageIcon(getToolkit().getImage((new java.io.File(BridevikUtils.getResourceDir(),"bullet_go_menu.png")).getPath()));
				putValue(SMALL_ICON,icon);
				putValue(NAME,  PrivateLabelManager.getSendToText());
				putValue(Action.LONG_DESCRIPTION, PrivateLabelManager.getSendToText());
				putValue(ButtonAttributes.class.toString(),
						new ButtonAttributes() {					
					@Override
					public void prepareButton(JButton button) {
						BridevikUtils.getUISettings()
								.preparePlaceOrderButton(button);
						
					}
				} );
				
			}
			public void actionPerformed(ActionEvent e) {
				Debug.debug("order");
				labPrintPanel.order();				
			}
		};
		buttons.add(action);
    	
    	return buttons;
    }

	@Override
	public void loadFile(String name) {
		// The order is loaded first because its type picks the panel class; the previous panel is
		// removed from the layout, while the same image list gets the order's user files.
		PrintsOrder order = BaseLabPrintPanel.loadOrder(this,name);

		if( labPrintPanel!=null) {
			remove(labPrintPanel);
		}
		labPrintPanel = BaseLabPrintPanel.factorymethod(order.getType());
    	labPrintPanel.addPropertyChangeListener(this);
    	add(labPrintPanel, BorderLayout.CENTER);
    	imageListPanel.addList(order.getUserFileList());
    	labPrintPanel.setMainImageList(imageListPanel);
    	labPrintPanel.init(order);
    	// The order name is set after init.
    	labPrintPanel.setOrderName(name);
    	if(listner!=null) {
    		labPrintPanel.addPropertyChangeListener(listner);
    	}
    	
    	invalidate();
        validate();
        revalidate();
        repaint();
    	
	}
  
    

}
