/*
 * Narrows ImagesAndAssetsPanel to a single content tab with medium transparency, and keeps the tab
 * content size as given.
 */
package com.bridevik.photobook.ui;

import com.bridevik.laf.TransparencyLevel;
import com.bridevik.ui.ContentTabs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ImageOnlyPanel extends ImagesAndAssetsPanel {

	public ImageOnlyPanel(MainWindow window) {
		super(window);
	}

	@Override
	public void displayTabs() {
        // The image panel goes into this panel, while the tab pane goes into the window's content
        // panel. hideTabs undoes both placements.
        add(imagePanel, BorderLayout.CENTER);
        revalidate();
        repaint();
        JPanel cp =window.getUIContext().getContentPanel();
        cp.add(tabbedPane, BorderLayout.CENTER);
        cp.revalidate();
        cp.repaint();
    }
	
    @Override
    public void hideTabs() {
        remove(imagePanel);
        repaint();
        JPanel cp =window.getUIContext().getContentPanel();
        cp.remove(tabbedPane);
        cp.revalidate();
        cp.repaint();
    }
    
	@Override
	protected ContentTabs createContentTabs() {
		return new ContentTabs(1, TransparencyLevel.MEDIUM_TRANSPARENCY);
	}

	@Override
	protected void createTabs(Dimension tabContentSize) {
		// Passes a tab count of 1 to match the one-tab ContentTabs that createContentTabs builds.
		super.createTabs(1, tabContentSize);
	}

	@Override
	protected Dimension resizeSize(Dimension tabContentSize) {
		return tabContentSize;
	}    
}
