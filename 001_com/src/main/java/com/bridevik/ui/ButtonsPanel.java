/*
 * Vertical button panel offering Create New, Import, Delete, Show Details and Open, each built
 * only when its listener is non-null; Import also needs PrivateLabelManager.allowImportExport().
 * Create New and Import are enabled at once. Delete, Show Details and Open stay disabled until
 * valueChanged sees a selection, so callers register this panel as a ListSelectionListener on
 * their list.
 */
package com.bridevik.ui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("unchecked")
public class ButtonsPanel extends BaseButtonsPanel implements ListSelectionListener{
	
	JButton newButton,importButton,deleteButton,detailsButton,openButton;
	
	/**
	 * Builds no buttons; the panel keeps the default vertical layout, and valueChanged changes
	 * nothing.
	 */
	public ButtonsPanel(){
	
	}
	
	public ButtonsPanel(ActionListener newListner,ActionListener importListner,ActionListener deleteListner,ActionListener detailsListner,ActionListener openListner){
		buildButtons(newListner,importListner,deleteListner,detailsListner,openListner);
	}
	private void buildButtons(ActionListener newListner,ActionListener importListner,ActionListener deleteListner,ActionListener detailsListner,ActionListener openListner){
		  ArrayList<JComponent> items  = new ArrayList<JComponent>();
		  // The text colour falls back to the lightest gray when the porting UI gives no project
		  // list font colour.
		  Color textColor = Porting.getPortingUI().getProjectListFontColor();
		  if(textColor == null)textColor =  Porting.getPortingUI().getUISettings().getLightestGrayColor();
		  
		  // Create New reuses its normal icon as its disabled icon, is enabled immediately and
		  // becomes someButton.
		  if(newListner!=null){items.add(newButton       = getButton("Create New",new File(BridevikUtils.getResourceDir(),"createNew.png"),new File(BridevikUtils.getResourceDir(),"createNew.png"),new File(BridevikUtils.getResourceDir(),"createNewMO.png"),textColor,newListner));
		                       newButton.setEnabled(true);
		                       this.setSomeButton(newButton);}
		  if(importListner!=null && PrivateLabelManager.allowImportExport()){items.add(importButton    = getButton("Import",new File(BridevikUtils.getResourceDir(),"importProject.png"),new File(BridevikUtils.getResourceDir(),"importProject.png"),new File(BridevikUtils.getResourceDir(),"importMO.png"),textColor,importListner));
		                       importButton.setEnabled(true);}
		  if(deleteListner!=null)items.add(deleteButton     = getButton("Delete",new File(BridevikUtils.getResourceDir(),"deleteProject.png"),new File(BridevikUtils.getResourceDir(),"deleteDisabled.png"),new File(BridevikUtils.getResourceDir(),"deleteMO.png"),textColor,deleteListner));
		  if(detailsListner!=null)items.add(detailsButton   = getButton("Show Details",new File(BridevikUtils.getResourceDir(),"showDetails.png"),new File(BridevikUtils.getResourceDir(),"showDetailsDisabled.png"),new File(BridevikUtils.getResourceDir(),"showDetailsMO.png"),textColor,detailsListner));
		  if(openListner!=null)items.add(openButton       = getButton("Open",new File(BridevikUtils.getResourceDir(),"openProject.png"),new File(BridevikUtils.getResourceDir(),"openDisabled.png"),new File(BridevikUtils.getResourceDir(),"openMO.png"),textColor,openListner));
		  
		 // The order of this list fixes the on-screen order, top to bottom.
		 add(items);
		
	}
	
	
	public void actionPerformed(ActionEvent e) {
		
		
	}
	/**
	 * The event's first index marks the changed range, not the selection, so when the source is a
	 * list or a selection model the real selection state is read from it. For example, deselecting
	 * row 2 gives a first index of 2 yet an empty selection, which disables the buttons. Other
	 * sources fall back to first index >= 0.
	 */
	public void valueChanged(ListSelectionEvent e) {
		  // The buttons are enabled whenever the list has a selection.
		  // Buttons that were never built are skipped.
		  boolean state = e.getFirstIndex()>=0;
		  if(e.getSource() instanceof ListSelectionModel)state = !((ListSelectionModel)e.getSource()).isSelectionEmpty();
		  else if(e.getSource() instanceof JList)state = !((JList<?>)e.getSource()).isSelectionEmpty();
		  if(deleteButton!=null)deleteButton.setEnabled(state);
		  if(detailsButton!=null)detailsButton.setEnabled(state);
		  if(openButton!=null)openButton.setEnabled(state);
	}
	

}
