/*
 * Tabbed container laid out as a bold header on top, a card panel in the middle and a vertical
 * column of full-width toggle buttons at the bottom. Each addTab stores the component under its
 * title, adds it as a card named by that title and adds a toggle button whose click shows the card
 * and copies the title into the header. A tab's index is its button's position in the button
 * group. Index-based methods first resolve that button, then look the Tab up by the button's text.
 * init must run before addTab, since it creates the panels, maps and group.
 */
package com.bridevik.swing;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.FontUIResource;

public class VerticalTabs extends MyTabs {

	protected JLabel header;
	
	protected JPanel display;
	
	protected JPanel buttonPanel;
	
	/**
	 * Keyed by title, so adding a second tab with the same title replaces the earlier entry while
	 * another button is still added.
	 */
	protected HashMap<String, Tab> tabs;
	
	protected HashMap<String, AbstractButton> buttonObjects;
	
	protected TabButtonGroup buttons;

	protected VerticalTabs() {
        this(TransparencyLevel.NO_TRANSPARENCY);
	}

    protected VerticalTabs(TransparencyLevel transparencyLevel) {
        super(transparencyLevel);
    }

    @Override
	protected void init(TransparencyLevel transparencyLevel) {
		layoutComponents(transparencyLevel);
		tabs = new HashMap<String, Tab>();
		buttonObjects = new HashMap<String, AbstractButton>();
		buttons = new TabButtonGroup();
	}

	private void layoutComponents() {
        layoutComponents(TransparencyLevel.NO_TRANSPARENCY);
    }

    private void layoutComponents(TransparencyLevel transparencyLevel) {
        PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

        setLayout(new BorderLayout());
		// Draws a one-pixel line on the left edge only.
		setBorder( BorderFactory.createMatteBorder( 0, 1, 0, 0, us.getMediumGrayColor() ) );

        JPanel wrapper = new JPanel();
        wrapper.setLayout(new BorderLayout());
        wrapper.setOpaque(true);
        wrapper.setBackground(us.getColorWithTransparency(us.getLightestBgColor(), transparencyLevel));

		header = new JLabel();
		header.setOpaque( true );
		header.setBackground( Color.WHITE );
		header.setForeground( us.getDarkColor() );
		header.setFont( new FontUIResource( header.getFont().getName(), Font.BOLD, header.getFont().getSize() ) );
		header.setHorizontalAlignment( JLabel.RIGHT );
		header.setBorder( BorderFactory.createEmptyBorder( 4, 0, 4, 4 ) );
		wrapper.add( header, BorderLayout.NORTH );

		// Cards are named by tab title, so showing a card by a button's text picks that button's
		// component.
		display = new TransparentBackground();
		display.setLayout( new CardLayout() );
		wrapper.add( display, BorderLayout.CENTER );

		buttonPanel = new TransparentBackground();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		wrapper.add( buttonPanel, BorderLayout.SOUTH );

        add(wrapper);
	}

	@Override
	public void addTab(String title, Icon icon, Icon disabledIcon,
			JComponent component, String toolTip) {
		Tab tab = new Tab(title, icon, disabledIcon, toolTip, component);
		tabs.put(title, tab);
		display.add(component, title);
		JToggleButton button = new JToggleButton(title);
		// The large maximum size lets BoxLayout stretch each button to the column's full width.
		button.setMaximumSize(new Dimension( 32767, 32767 ));
		button.setHorizontalAlignment(JToggleButton.LEFT);
		// The group keeps at most one button selected, and its order defines tab indexes.
		buttons.add(button);
		buttonObjects.put(title, button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The card and header come from the button's text, which has to stay equal to the
				// title used as the card name.
				String key = ((AbstractButton)e.getSource()).getText();
				CardLayout cl = (CardLayout)(display.getLayout());
		        cl.show(display, key);
		        header.setText(key);
			}
		});
		buttonPanel.add( button );
        // Select the first tab
        setSelectedIndex(0);
	}

	@Override
	public void removeTabAt(int index) {
		// Dispatches to this class's getComponentAt, so an out-of-range index throws before
		// anything is removed.
		Component tabComponent =  ((MyTabs)this).getComponentAt(index);
		Set keys = tabs.keySet();
		Iterator it = keys.iterator();
		Object theKey = null;
		// Linear search by component because the maps are keyed by title.
		while( it.hasNext() ){
			Object key = it.next();
			Tab tab = tabs.get(key);
			if(tab.getComponent().equals(tabComponent)){
				theKey = key;
				break;
			}
		}
		if(theKey!=null){
			tabs.remove(theKey);
			AbstractButton b = buttonObjects.get(theKey);
			if(b!=null){
				buttonPanel.remove(b);
				// Removing the button from the group shifts every later tab down one index.
				buttons.remove(b);
			}
			buttonObjects.remove(theKey);
		}
		// The card is removed and hidden even when no title matched.
		display.remove(tabComponent);
		tabComponent.setVisible(false);
		revalidate();
		repaint();
		
	}

	@Override
	public int indexOfTab( String title ) {
		int i = 0;
		// Matches ignoring case and returns the first hit in button order; with "Files" and
		// "Tags", indexOfTab("tags") gives 1, and no match gives -1.
		for ( AbstractButton b : buttons.getButtons() ) {
			if ( b.getText().equalsIgnoreCase( title ) ) {
				return i;
			}
			++i;
		}
		return -1;
	}
	
	@Override
	public void setEnabledAt(int index, boolean enabled) {
		// There is no range check here; a bad index makes Vector.elementAt throw. Layout is
		// refreshed only when the state actually changes.
		boolean oldEnabled = buttons.getButtons().elementAt(index).isEnabled();
		buttons.getButtons().elementAt(index).setEnabled(enabled);
		if(enabled != oldEnabled){
			revalidate();
			repaint();
		}
	}


	@Override
	public void setSelectedIndex(int index) {
		// -1 only clears the selection, leaving the shown card and the header text as they were.
		if ( index != -1 ) {
			checkIndex(index);
		} else {
			buttons.clearSelection();
			return;
		}
		// doClick runs the button's action listener, so the card and header change just as they do
		// on a user click.
		buttons.getButtons().elementAt(index).doClick();
	}
	

	@Override
	public Component getComponentAt(int index) {
		checkIndex(index);
		// Exact-case map lookup by the button text, unlike the case-insensitive indexOfTab.
		return tabs.get(buttons.getButtons().elementAt(index).getText()).component;
	}

	@Override
	public Component getSelectedComponent() {
		int index = getSelectedIndex();
		
		if ( index == -1 ) {
			return null;
		}
		
		return getComponentAt( index );
	}

	/**
	 * Returns the position of the first selected button, or -1 when none is selected.
	 */
	private int getSelectedIndex() {
		int i = 0;
		for ( AbstractButton b : buttons.getButtons() ) {
			if ( b.isSelected() ) {
				return i;
			}
			++i;
		}
		return -1;
	}

	private void checkIndex(int index) {
		if ( index < 0 || index >= buttons.getButtons().size() ) {
			// For example, index 3 with 2 tabs gives the message "Index: 3, Tab count: 2".
			throw new IndexOutOfBoundsException( "Index: " + index + ", Tab count: " + buttons.getButtons().size() );
		}
	}

	private class Tab {
		
		String title = null;
		Icon icon = null;
		Icon disabledIcon = null;
		String toolTip = null;
		JComponent component = null;
		
		public Tab() {  }
		
		/**
		 * @return the component
		 */
		public JComponent getComponent() {
			return this.component;
		}

		public Tab( String title, Icon icon, Icon disabledIcon, String toolTip, JComponent component ) {
			super();
			this.title       = title;
			this.icon        = icon;
			this.disabledIcon = disabledIcon;
			this.toolTip     = toolTip;
			this.component   = component;
		}
	}
	
	@SuppressWarnings( "serial" )
	private class TabButtonGroup extends ButtonGroup {
		
		/**
		 * Exposes ButtonGroup's protected vector, which is in insertion order and live, so
		 * removals are seen immediately.
		 */
		Vector<AbstractButton> getButtons() {
			return buttons;
		}
	}

}
