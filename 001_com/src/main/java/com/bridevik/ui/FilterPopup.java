package com.bridevik.ui;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup with the filter categories as well as the button to brink up the popup
 *
 */
public class FilterPopup implements PopupMenuListener{

	private static final long serialVersionUID = 1L;

	//this has the data: no UI in it
	private FilterableDisplay filterable = null;

	//object holding the filtering categories
	private FilterCategories filters = null;

	//the button to trigger menu
	private AbstractButton buttonControl = null;
	private JPopupMenu popup = null;
	private ActionListener filterListener = new FilterButtonListener();
	/**
	 * This is only a default until init copies the display's mode.
	 */
	private int filterMode = FilterableDisplay.INCLUSIVE_FILTER;

	public FilterPopup() {
		popup = new JPopupMenu();
		makeButtonControl();
	}

	/**
	 * Call once before the button is used. The button's listener shows the popup, and each call
	 * adds another panel and another popup listener.
	 */
	public void init(FilterableDisplay filterable) {

		this.filterable = filterable;
		//this is the MODEL
		this.filters = filterable.getFilters();
		this.filterMode = filterable.getMode();

		layoutComponents();

		popup.addPopupMenuListener(this);

	}

	// make the PANEL
	private void layoutComponents() {

		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(true);
		panel.setLayout(new GridLayout2(0, 1));

		// panel title
		JLabel title = new JLabel(Messages.getString("CATEGORY_ALL"));
		title.setOpaque(true);
		title.setBorder(new EmptyBorder(0, 5, 2, 0));
		title.setForeground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		panel.add(title);

		// categories list
		panel.add(makeFilterPanel());

		popup.add(panel);

	}

	/**
	 * Creates the sub panel for the filters section.
	 * Twists and turns to add scrolling if we have
	 * too many filter categories
	 *
	 * @return
	 */
	private JComponent makeFilterPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		for (JComponent entry : makeFilterList())
			panel.add(entry);

		JComponent toReturn = panel;

		//if we have too many filters, scrollify the menu
		if (filters.size() > filterable.getVisibleRowCount()) {
			JScrollPane scroller = new JScrollPane(panel);

			// vertical scrollbar only when needed, never a horizontal one
			scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			// limit the viewport to the display's visible row count; 0 sets no limit
			int height = 0;
			for (int i = 0; i < filterable.getVisibleRowCount() && i < panel.getComponentCount(); i++)
				height += panel.getComponent(i).getPreferredSize().height;
			Insets in = scroller.getInsets();
			if (height > 0)
				scroller.setPreferredSize(new Dimension(panel.getPreferredSize().width
						+ scroller.getVerticalScrollBar().getPreferredSize().width + in.left + in.right,
						height + in.top + in.bottom));

			toReturn = scroller;
		}

		return toReturn;
	}

	private Vector<JComponent> makeFilterList() {
		// Any mode other than EXCLUSIVE_FILTER gets checkboxes.
		return filterMode == FilterableDisplay.EXCLUSIVE_FILTER ? makeExclusiveFilterList()
				: makeInclusiveFilterList();
	}

	private Vector<JComponent> makeExclusiveFilterList() {

		Vector<JComponent> result = new Vector<JComponent>();

		// The group lets only one radio button be selected at a time, matching the exclusive
		// clearing in FilterCategories.setActive.
		ButtonGroup group = new ButtonGroup();

		for (FilterCategories.FilterCategory filter : filters.getFilters()) {
			JRadioButton b = new JRadioButton(filter.getCategory());
			// The action command keeps the raw category name, because the ALL entry's text is
			// replaced by a localized label. The listener looks the category up by this command.
			b.setActionCommand(filter.getCategory());
			b.setSelected(filter.isActive());
			b.addActionListener(filterListener);
			group.add(b);
			result.add(b);
			if (filter.getCategory().equalsIgnoreCase(
					FilterableDisplay.ALL)) {
				b.setText(Messages.getString("CATEGORY_ALL"));
				// ALL is kept first by FilterCategories, so this separator sits between it and the
				// other categories.
				result.add(new JSeparator());
			}

		}

		return result;

	}

	private Vector<JComponent> makeInclusiveFilterList() {

		Vector<JComponent> result = new Vector<JComponent>();

		for (FilterCategories.FilterCategory filter : filters.getFilters()) {

			JCheckBox c = new JCheckBox(filter.getCategory());
			c.setActionCommand(filter.getCategory());
			c.setSelected(filter.isActive());
			c.addActionListener(filterListener);
			result.add(c);
			if (filter.getCategory().equalsIgnoreCase(
					FilterableDisplay.ALL)) {
				c.setText(Messages.getString("CATEGORY_ALL"));
				result.add(new JSeparator());
			}

		}

		return result;

	}

	// the button that events the opening of the "categories" popup
	// needs to know to align the popup with itself (above, below?)
	private void makeButtonControl() {

		//triggers popup
		buttonControl = new JButton();
		buttonControl.setEnabled(true);
		buttonControl.setIcon(new ImageIcon((new File(
				BridevikUtils.getResourceDir(), "find.png")).getAbsolutePath()));
		buttonControl.setToolTipText(Messages
				.getString("ImageOpsCommand.Filter"));
		buttonControl.setAlignmentX(0.5F);
		buttonControl.setMargin(new java.awt.Insets(2, 2, 2, 2));
	    buttonControl.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				// Validate and pack before reading the height, so the popup is sized to its
				// content.
				popup.validate();
				popup.pack();
				// The y value is in the button's own coordinates, and subtracting the popup height
				// opens it above the button. For example, a 200-pixel popup is shown at -200.
				popup.show(buttonControl, 0, -popup.getHeight());
			}
		});

	}

	private void sendFilterCommand() {
		// The display always receives every active category, not just the one that changed. The
		// vector is empty when none are active.
		filterable.filter(filters.getActiveFilters());

	}

	public AbstractButton getButtonControl() {
		return buttonControl;
	}

	// this is part of the filter "panel"

	private class FilterButtonListener implements ActionListener {

		public FilterButtonListener() {

		}

		public void actionPerformed(ActionEvent e) {

			// The button's new selection state is written to the model. In exclusive mode, other
			// categories are cleared first.
			filters.setActive(e.getActionCommand(),
					((AbstractButton) e.getSource()).isSelected(),
					filterMode == FilterableDisplay.EXCLUSIVE_FILTER);
			sendFilterCommand();

		}

	}// // filter popup listener

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {

	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

	}





}//// FilterPopup
