/*
 * Base panel that puts a banner at the top, a ButtonsPanel on the left and a scrolling ProjectList
 * in the center. Subclasses supply the TOC through setToc and the button actions through the
 * abstract getters. After construction, init must be called to build and add the children. The
 * button panel listens to the list's selection. Entries are collected by asking for indices 0, 1,
 * 2 and so on until one is missing, so the first gap ends the list.
 */
package com.bridevik.mpc.utils.misc;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.ui.common.BannerPanel;
import com.bridevik.plugins.TOCItem;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.ButtonsPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;

public abstract class Projects extends JPanel  {
	protected ProjectTOC toc;
	protected ProjectList projectsList = null;
	private JComponent projectsPanel =null;
	protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();



	public Projects() {
		// setToc runs inside the superclass constructor, before any subclass field initializers,
		// so it must not depend on them.
		setToc();

		this.setLayout(new BorderLayout(0, 0));
	}
	protected abstract void setToc();
	protected void reload(){}
	/**
	 * The order matters: buildMainListPanel sets projectsList, and only then can the buttons be
	 * registered as its selection listener.
	 */
	protected void init(){

		JComponent subject = buildSubjectPanel(getSubjectFile(),getSubjectTextPLFile(),getSubjectTextProductFile());
		ButtonsPanel buttons = buildButtonsPanel();
		JComponent main = buildMainListPanel();
		projectsList.addListSelectionListener(buttons);

		add(subject, BorderLayout.NORTH);
		add(buttons, BorderLayout.WEST);
		add(main, BorderLayout.CENTER);
		invalidate();
		this.revalidate();
		this.repaint();
	}
	protected File getSubjectFile(){ return BannerPanel.getTopBannerPhotoFile();}
	protected File getSubjectTextPLFile(){ return BannerPanel.getTopBannerTextPLFile();}
	protected File getSubjectTextProductFile(){ return BannerPanel.getTopBannerTextProductFile();}
	public static JComponent buildDefaultSubjectPanel(){
		return buildSubjectPanel(BannerPanel.getTopBannerPhotoFile(),BannerPanel.getTopBannerTextPLFile(),BannerPanel.getTopBannerTextProductFile());
	}
	public static JComponent buildSubjectPanel(File imageFile, File textPLFile, File textProductFile){
		
		JXPanel result = new JXPanel();
		
		BannerPanel.buildPanel(imageFile, PrivateLabelManager.bShowAnimOnMainBanner(),textPLFile,textProductFile,null,result);

		return result;

	}
	protected ButtonsPanel buildButtonsPanel(){
		return new ButtonsPanel( getNewAction(), getImportAction(), getDeleteAction(), getInfoAction(), getOpenAction() );

	}
	/**
	 * Kept so a later buildMainListPanel can remove the previous scroll pane from this panel; the
	 * caller adds the new one itself.
	 */
	JScrollPane scrollingList = null;
	protected JComponent buildMainListPanel(){
		if(scrollingList != null){
			this.remove(scrollingList);
		}
		 projectsList = buildTocPanel();
		 scrollingList = new JScrollPane(projectsList);
		 scrollingList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		 scrollingList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		Border empty = new EmptyBorder(0,0,0,0);
		scrollingList.setBorder(empty);
		return scrollingList;
	}
	/**
	 * Reuses the existing list and only replaces its model, so listeners stay attached;
	 * projectsList is null until init has run.
	 */
	public void refreshListPanel() {
		
		ArrayList<TOCItem> items = new ArrayList<TOCItem>();
		int index=0;
		TOCItem tocItem = getTocItem(index);
		while(tocItem != null){
			items.add(tocItem);
			index++;
			tocItem = getTocItem(index);
		}
		projectsList.reload(items);

	}

	/**
	 * Example: if entries exist at 0, 1 and 2 but not 3, the list gets three items; if index 1 is
	 * missing, only item 0 is shown even when 2 exists.
	 */
	protected  ProjectList buildTocPanel() {
		ArrayList<TOCItem> items = new ArrayList<TOCItem>();
		int index=0;
		TOCItem tocItem = getTocItem(index);
		while(tocItem != null){
			items.add(tocItem);
			index++;
			tocItem = getTocItem(index);
		}
		return ProjectList.buildTocPanel(items, getOpenAction());
	}
	protected TOCItem getTocItem(int index){
		TOCItem tocItem = null;
		// The presence check uses the toc field, while the fetch goes through getToc(), which
		// subclasses may override.
		if(toc.hasTOCItem(index)){
			tocItem = this.getToc().getTocItem(index);

		}
		return tocItem;
	}

	protected abstract ActionListener getNewAction();
	protected abstract ActionListener getDeleteAction();
	protected abstract ActionListener getOpenAction();
	protected abstract ActionListener getInfoAction();
	/**
	 * Import is optional; null is handed to ButtonsPanel unless a subclass overrides this.
	 */
	protected ActionListener getImportAction() {
		return null;
	}

	protected int getSelectedItemIndex() {
		// Returns -1 when nothing is selected.
		return this.projectsList.getSelectedIndex();

	}
	public static AsynchImageLoader getCache() {
		return MemoryManager.getImageLoader();
	}
	public static ImageMetadataCache getMetadataCache(){
		return MemoryManager.getImageMetadataCache();
	}
	public ProjectTOC getToc() {
		return toc;
	}	
}
