/*
 * Shows a scrollable, wrapping grid of formatting sources, each drawn as its thumbnail above its
 * name, and reports the user's choice through property change events. setListData builds a fresh
 * JList and setup places it in the panel, so they must run in that order, with setup again after
 * each new data set. Clicks on the list come back to this panel as its MouseListener.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.ui.Thumbnailable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Picker of a book theme (or template): a list of thumbnails with their names. A change of
 * selection fires the property "selection" with Boolean.TRUE when something is selected; a
 * double click fires "doubleclick" with the selected object.
 */
public class ThemeSelector extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;

	private JList list = null;

	public ThemeSelector() {
		super();
	}

	public void setListData(Vector<? extends BookFormattingSource> data) {
		// A null data vector becomes an empty list, so getSelection then returns null instead of
		// failing.
		list = new JList(data == null ? new Vector<BookFormattingSource>() : data);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 fits as many cells across as the width allows;
		// setup turns off horizontal scrolling so cells wrap instead of running sideways.
		list.setVisibleRowCount(-1);
		list.setOpaque(false);
		list.setCellRenderer(new ThumbnailRenderer());
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the interim events of a mouse drag, so listeners get one event per settled
				// selection; the old value is null, so it fires even when the new value repeats.
				if (!e.getValueIsAdjusting()) {
					firePropertyChange("selection", null, Boolean.valueOf(list.getSelectedValue() != null));
				}
			}
		});
		list.addMouseListener(this);
		// The listener is attached first, so this initial selection already fires "selection" with
		// TRUE.
		if (list.getModel().getSize() > 0) {
			list.setSelectedIndex(0);
		}
	}

	public Object getSelection() {
		return list == null ? null : list.getSelectedValue();
	}

	/** Lays the list out in the panel; call after setListData. */
	public void setup() {
		removeAll();
		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		add(scrollPane, BorderLayout.CENTER);
		revalidate();
	}

	public void addDoubleClickListener(PropertyChangeListener listener) {
		addPropertyChangeListener("doubleclick", listener);
	}

	public void mouseClicked(MouseEvent e) {
		// A triple click has count 3 and fires nothing; the event carries the current selection,
		// which the first click has already set.
		if (e.getClickCount() == 2 && getSelection() != null) {
			firePropertyChange("doubleclick", null, getSelection());
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	private static class ThumbnailRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
			// Each cell starts without an icon, so a value with no thumbnail shows its name only.
			label.setIcon(null);
			if (value instanceof BookFormattingSource) {
				label.setText(((BookFormattingSource) value).getName());
			}
			if (value instanceof Thumbnailable) {
				BufferedImage thumb = ((Thumbnailable) value).getThumbnail();
				if (thumb != null) {
					label.setIcon(new ImageIcon(thumb));
				}
			}
			label.setHorizontalTextPosition(SwingConstants.CENTER);
			label.setVerticalTextPosition(SwingConstants.BOTTOM);
			return label;
		}
	}
}
