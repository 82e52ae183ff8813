/*
 * Shows two buttons that switch between a wrapped and a flat view. Both actions share one
 * listener, which compares the event source with the panel's buttons and fires a "wrapView"
 * property change carrying kWrapView or kWrapFullView.
 */
package com.bridevik.plugins.galleryWrap;

import com.bridevik.Messages;
import com.bridevik.framework.menus.ButtonPanel;
import com.bridevik.framework.menus.MyAction;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class wrapView extends ButtonPanel {
	public final static String kROrdeePanelCommandName = "wrapView";
	public static final int kWrapView=1;
	public static final int kWrapFullView=2;
	ActionListener listner = new ActionListener(){	
		
		public void actionPerformed(ActionEvent e) {
			wrapViewPerformed(e);
		}		
	};
	
	public wrapView() {
		Action actions[] = new Action[2];
		
		actions[0] = MyAction.createAction(
											kROrdeePanelCommandName, 	//name 
											BridevikUtils.getResourceFile("wrapviwe.png"), 
											BridevikUtils.getResourceFile("wrapviwe.png"), null,
											null, listner);
		// Named "orderPanel" rather than the panel command name; the listener tells the buttons
		// apart by event source, not by name.
		actions[1] = MyAction.createAction(
				"orderPanel", 	//name 
				BridevikUtils.getResourceFile("wrapflatviwe.png"), 
				BridevikUtils.getResourceFile("wrapflatviwe.png"), null,
											null, listner);  
		String[] toolTips = new String[2];
		toolTips[0] = Messages.getString("WRAP.VIEWASRWAP");
		toolTips[1] = Messages.getString("WRAP.VIEWASFLAT");
		
		setup(kROrdeePanelCommandName, actions, 0, toolTips, false);
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
	}
	public void wrapViewPerformed(ActionEvent e){
		AbstractButton buttond[] = getButtuns();
		if ( e.getSource() == buttond[0] )
		{
			// The old value is always 0 and the new one is 1 or 2, so an event is fired on every
			// click, even when the same button is pressed twice.
			firePropertyChange(kROrdeePanelCommandName, 0, wrapView.kWrapView);
		}
		else if ( e.getSource() == buttond[1] )
		{
			firePropertyChange(kROrdeePanelCommandName, 0, wrapView.kWrapFullView);
		}
		
	}
}
