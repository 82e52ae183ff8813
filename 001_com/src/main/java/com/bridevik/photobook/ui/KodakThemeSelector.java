/*
 * Shows book themes as a single-row, horizontally wrapping list inside a scroll pane, with a
 * product name as a heading above it. setListData builds the list from the given themes, keeps
 * only matching themes of the "Undefined" category, and preselects the theme the edited book
 * already uses. setup then places the heading and the list in the panel. setup reads the list, so
 * setListData must be called first, and a later setListData call replaces the list with one that
 * setup has not shown.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.wizard.EasyBookWizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class KodakThemeSelector extends ThemeSelector {
	protected Dimension wSize = null;
	private JList list;
	public static final String SELECTION = "selection";

	public static final boolean SELECTION_NOT_READY = false;
	public static final boolean SELECTION_READY = true;

	protected EasyBookWizard _wizard = null;
	protected Book _book = null;

	/**
	 * Book and wizard are both optional: the book drives theme filtering and preselection, while
	 * the wizard only supplies the heading text.
	 */
	public KodakThemeSelector(Dimension w_size) {
		wSize = w_size;
		configureList();
		this.setLayout(new BorderLayout());
	}

	public KodakThemeSelector(Dimension w_size, Book book) {
		wSize = w_size;
		this._book = book;
		configureList();
		this.setLayout(new BorderLayout());
	}

	public KodakThemeSelector(Dimension w_size, EasyBookWizard wizard) {
		wSize = w_size;
		this._wizard = wizard;
		configureList();
		this.setLayout(new BorderLayout());
	}

	@Override
	public void setListData(Vector<? extends BookFormattingSource> data) {
		list = new JList();
		list.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		list.setOpaque(false);
		DefaultListModel model = makeListModel(data);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setVisibleRowCount(1);
		list.setModel(model);
		list.setCellRenderer(new KodakBookThemeListCellRenderer());
		// Index 0 is the default selection; on an empty model JList ignores the call, so nothing
		// is selected and the scrolling below is skipped.
		list.setSelectedIndex(0);

		// When a book is being edited, the first theme whose id equals the book's theme ID
		// replaces the default selection; with no match, index 0 stays selected. Every model
		// element is cast to BookTheme.
		int index = 0;
		if (_book != null) {
			while (index < model.getSize()) {
				BookTheme theme = (BookTheme) model.getElementAt(index);
				if (theme.getId().equals(_book.getThemeID())) {
					list.setSelectedIndex(index);
					break;
				}

				index++;
			}
		}

		if (list.getSelectedIndex() >= 0) {
			list.ensureIndexIsVisible(list.getSelectedIndex());
			list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(),
					list.getMaxSelectionIndex()));
		}
		list.addMouseListener(this);
	}

	@Override
	public Object getSelection() {
		return list.getSelectedValue();
	}

	@Override
	public void setup() {
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(list);

		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		if (!list.isSelectionEmpty()) {
			list
					.scrollRectToVisible(list.getCellBounds(list
							.getMinSelectionIndex(), list.getMaxSelectionIndex()));
		}
		// The heading uses the wizard's product name first, then the book type name, and is empty
		// when neither was given.
		JLabel bookType = new JLabel(
				(_wizard != null ? _wizard.getBookProduct().getName()
						: (_book != null ? _book.getType().getName() : "")));
		bookType.setFont(bookType.getFont().deriveFont(25f).deriveFont(
				Font.BOLD));
		bookType.setForeground(Color.decode("#CCCCCC"));
		bookType.setHorizontalAlignment(SwingConstants.CENTER);

		add(bookType, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);

		// The height is fixed at 350, while the width follows the size passed to the constructor,
		// which therefore must not be null.
		setPreferredSize(new Dimension(wSize.width, 350));
		revalidate();
	}

	private void configureList() {
	}

	private DefaultListModel makeListModel(
			Vector<? extends BookFormattingSource> themes) {
		DefaultListModel result = new DefaultListModel();

		// "Undefined" themes go to the list, all others are grouped by category
		Hashtable<String, Vector<BookTheme>> categories = new Hashtable<String, Vector<BookTheme>>();

		// Without a book the category is taken as 0, so categories 0 and 1 form one group and all
		// other values form the other.
		int bookType = _book != null ? _book.getType().getCategory() : 0;
		// For editing, themes should match the current book type
		boolean albumeorBook = bookType == 0 || bookType == 1; 

		Iterator<? extends BookFormattingSource> i = themes.iterator();
		while (i.hasNext()) {
			BookTheme theme = (BookTheme) i.next();
			String category = theme.getCategory();
			
			// A theme is listed only if its type falls in the same group as the book category, its
			// category is "Undefined" in any letter case, and, when a book is being edited, its
			// layout type is 0. Example: with no book, a theme of type 1 and category "undefined"
			// is listed, while the same theme with type 2 is not.
			if (((albumeorBook && (theme.getType() == 0 || theme.getType() == 1)) ||
					(!albumeorBook && theme.getType() != 0 && theme.getType() != 1))
					&& category.equalsIgnoreCase("Undefined") &&
						(_book == null 
							|| (_book != null && theme.getLayoutType() == 0))) {
				result.addElement(theme);
			} else {
				if (!categories.containsKey(category)) {
					Vector<BookTheme> v = new Vector<BookTheme>();
					categories.put(category, v);
				}
				
				categories.get(category).add(theme);
			}
		}

		return result;
	}


}
