/*
 * Tab panel that places a JTabbedPane in a layered pane and floats one extra control per tab over
 * its bottom-right corner. addTab takes the control from a BrowsePanel's toolbar or a
 * JImageListPanel's add-image button and stores it in buttonMap. On every tab switch or resize,
 * tabbedPaneChanged removes the control shown before and places the one for the selected tab in
 * the palette layer. The remaining methods pass straight through to the tabbed pane.
 */
package com.bridevik.swing;

import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HorizontalTabs extends MyTabs {

    JLayeredPane panel;
    JTabbedPane tabbedPane;
    HashMap<JComponent, JComponent> buttonMap = new HashMap<JComponent,JComponent>();
    JComponent tabButton = null;

    protected HorizontalTabs() {
        this (TransparencyLevel.NO_TRANSPARENCY, SwingConstants.TOP);
    }

    protected HorizontalTabs(TransparencyLevel transparencyLevel, int tabPlacment) {
        super(transparencyLevel);
        tabbedPane.setTabPlacement(tabPlacment);
    }

	/**
	 * Builds the background, the tabbed pane and the layered pane that holds it; the change
	 * listener keeps the floating control in step with the selected tab.
	 */
	protected void init(TransparencyLevel transparencyLevel) {
		setOpaque(true);
		setBackground(Porting.getPortingUI().getUISettings().getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), transparencyLevel));

		setLayout(new BorderLayout(0, 0));

		Porting.getPortingUI().getUISettings();

		tabbedPane = new JTabbedPane();
        tabbedPane.setOpaque(true);
        tabbedPane.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                tabbedPaneChanged();
            }
        });

        panel = new JLayeredPane();
        panel.setOpaque(true);
        panel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
        add(panel, BorderLayout.CENTER);
        // JLayeredPane has no layout manager by default, so the tabbed pane is sized by hand to
        // fill it on each resize, and the floating control is placed again for the new size.
        panel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                tabbedPane.setSize(panel.getSize());
                tabbedPaneChanged();
            }
        });

        panel.add(tabbedPane, BorderLayout.CENTER);

        // One-pixel left border in the panel background color.
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, BridevikUtils.getUISettings().getPanelBGColor()));
    }

    /**
     * Placement with an 800x600 panel: a 120x30 JButton goes to x=800-120-30=650, y=600-30=570; a
     * 200x40 toolbar goes to x=570, y=565, 5 px lower, so part of it runs past the bottom edge.
     */
    private void tabbedPaneChanged() {
        if (tabButton != null) {
            panel.remove(tabButton);
            invalidate();
        }

        tabButton = buttonMap.get(tabbedPane.getSelectedComponent());

        // A control that is not visible is left out of the layered pane.
        if (tabButton != null && tabButton.isVisible()) {
            tabButton.setBounds(panel.getSize().width - tabButton.getPreferredSize().width - 30,
                                panel.getSize().height - tabButton.getPreferredSize().height + ((tabButton instanceof JButton) ? 0 : 5),
                                tabButton.getPreferredSize().width, tabButton.getPreferredSize().height);
            panel.add(tabButton, JLayeredPane.PALETTE_LAYER);
            invalidate();
        }
    }
    /**
     * A BrowsePanel's toolbar is taken out of that panel and laid out horizontally. A
     * JImageListPanel's add-image button is relabeled and styled, which requires the BrideVik look
     * and feel to be installed, and that panel's own toolbar is hidden.
     */
    public void addTab(String title, Icon icon, Icon disabledIcon, JComponent component, String toolTip) {
        tabbedPane.addTab(title, icon, component, toolTip);
        JComponent button = null;
        if (component instanceof BrowsePanel) {
            button = ((BrowsePanel)component).getToolBar();
            ((BrowsePanel)component).remove(button);
            ((JToolBar)button).setOrientation(SwingConstants.HORIZONTAL);
        } else if (component instanceof JImageListPanel) {
            button = ((JImageListPanel)component).getAddImageButton();
            ((JButton)button).setText(Messages.getString("JImageListPanel.AddPictures"));
            ((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().prepareAddImagesButton((JButton)button);
            if (((JImageListPanel)component).getToolBar() != null)
                ((JImageListPanel)component).getToolBar().setVisible(false);
        }
        if (button != null) {
            buttonMap.put(component, button);
            // The first tab becomes selected inside addTab before its control is in the map, so
            // the listener found nothing then; this call places the control in that case.
            if (tabbedPane.getSelectedComponent() == component)
                tabbedPaneChanged();
        }
    }

    public void removeTabAt(int index) {
        tabbedPane.remove(index);
    }

    public int indexOfTab(String title) {
        return tabbedPane.indexOfTab(title);
    }

    public void setEnabledAt(int index, boolean enabled) {
        tabbedPane.setEnabledAt(index, enabled);
    }

    public void setSelectedIndex(int index) {
        tabbedPane.setSelectedIndex(index);
    }

    public Component getComponentAt(int index) {
        return tabbedPane.getComponentAt(index);
    }

    public Component getSelectedComponent() {
        return tabbedPane.getSelectedComponent();
    }
}
