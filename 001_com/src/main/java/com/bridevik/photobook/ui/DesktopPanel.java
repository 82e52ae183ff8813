/*
 * Lays out the editing desktop as a BorderLayout, with a toolbar holder fixed along the top and a
 * DesktopScroller in the centre. Toolbars reach the holder either by id through addToolbar, or
 * through setToolbar, which wraps them in a shared centring container. toolbarSet records that a
 * toolbar was shown.
 */
package com.bridevik.photobook.ui;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.ui.EditObjectToolbar;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class DesktopPanel extends TransparentBackground {
    private EditObjectToolbar toolbarHolder;
    private DesktopScroller   scroller;
    private TransparentBackground         jgb;
    private boolean toolbarSet = false;

    public DesktopPanel() {
        init();
    }

    public void setToolbar(String id) {
    	toolbarHolder.revalidate();
    	toolbarHolder.repaint();
    	toolbarSet = true;
    }

	/**
	 * jgb is created once in init and reused, so each call adds c next to any component added by
	 * earlier calls.
	 */
	public void setToolbar(JComponent c) {
		BridevikUtils.getUISettings().fixAppToolbar(c);
		jgb.add(c);
		toolbarHolder.setToolbar(jgb);
		toolbarHolder.revalidate();
		toolbarHolder.repaint();
		toolbarSet = true;
	}

    public void resetToolbar() {
    	toolbarHolder.removeAll();
    	toolbarHolder.revalidate();
    	toolbarHolder.repaint();
    }

    public void addToolbar(JToolBar t, String id) {
        toolbarHolder.add(t, id);
    }

    public void addScroller(DesktopScroller scroller) {
        this.scroller = scroller;
        add(scroller, BorderLayout.CENTER);
        revalidate();
    }

    /**
     * The rectangle sits at 0,0 and carries only the size of the viewport border. The scroller
     * must have been added first.
     */
    public Rectangle getViewBounds() {
        return new Rectangle(scroller.getViewportBorderBounds().getSize());
    }

    private void init() {
        setLayout(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createMatteBorder(1,0,0,0,BridevikUtils.getUISettings().getPanelBGColor()));
        toolbarHolder = new EditObjectToolbar();
        // Short.MAX_VALUE lets the holder stretch across the whole width while keeping its height
        // at 28 pixels.
        toolbarHolder.setPreferredSize(new Dimension(Short.MAX_VALUE, 28));
        add(toolbarHolder, BorderLayout.NORTH);
        jgb = new TransparentBackground();
        jgb.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
    }

    /**
     * @return Returns the toolbarSet.
     */
    public boolean isToolbarSet() {
        return toolbarSet;
    }
    
    public DesktopScroller getScroller() {
		return scroller;
	}

	public void setScroller(DesktopScroller scroller) {
		this.scroller = scroller;
	}
}
