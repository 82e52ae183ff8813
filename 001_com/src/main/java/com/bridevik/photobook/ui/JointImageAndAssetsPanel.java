/*
 * Variant of the lower panel that shows the image browser as one more tab next to the asset tabs.
 * It fills handleImagePanel so the image tab goes in before the others. It uses orientation 2 for
 * every browse panel and makes each reported size taller by a quarter. displayTabs and hideTabs
 * add and remove the tab pane in the CENTER slot, above the base status bar.
 */
package com.bridevik.photobook.ui;

import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.ui.ContentTabs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.UIManager;

public class JointImageAndAssetsPanel extends ImagesAndAssetsPanel {

	public JointImageAndAssetsPanel(MainWindow window) {
		super(window);
		setOpaque(true);
		// Replaces the background the base constructor set, using the look-and-feel's tab panel
		// colour; the cast needs that look-and-feel to be active.
		setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getTabPanelColor());
		}

	@Override
	public void displayTabs() {
		// Fixed at 200x200 as a start. BorderLayout's CENTER slot then stretches it to fit the
		// space left by the status bar.
		tabbedPane.setSize(new Dimension(200,200));
		tabbedPane.setPreferredSize(new Dimension(200,200));
		
		tabbedPane.setOpaque(false);
		add(tabbedPane, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	@Override
	public void hideTabs() {
		remove(tabbedPane);
		repaint();
	}

	@Override
	protected void handleImagePanel(){
		tabbedPane.addTab(10, imagePanel);		
	}
	
	@Override
	protected void createTabs(Dimension size) {
		super.createTabs(2, size);
	}

	@Override
	protected ContentTabs createContentTabs() {
		return new ContentTabs(2,((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getTabPanelTransparency());
	}

	@Override
	protected Dimension resizeSize(Dimension size) {
		return new Dimension (size.width,size.height * 5/4);
	}

}
