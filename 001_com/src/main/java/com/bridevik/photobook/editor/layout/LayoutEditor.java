/*
 * Coordinates the layout editor. It owns one LayoutEditorPage, the PageLayout being edited, its
 * LayoutView, and an optional browser controller whose action states it refreshes on every layout
 * change. As a PageContainer it exposes only that single page: page lookups return it whatever the
 * number, and book, spine and cover queries return null or false. Book item events raised by the
 * page are passed on to this editor's own listeners, the picture editor among them. Selecting a
 * layout in the layouts list loads it, after first offering to save unsaved edits. loadLayout must
 * run first, because it creates the page that loadLayoutFromBrowser and extractLayout use.
 */
package com.bridevik.photobook.editor.layout;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.action.LayoutSave;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.PageContainer;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.event.BookItemEvent;
import com.bridevik.photobook.ui.event.BookItemListener;
import com.bridevik.photobook.ui.event.BookItemSelectable;
import com.bridevik.photobook.ui.impl.PageDrawingItemProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Root mediator for the layout editor. Coordinates user interactions with the
 * various panels.
 *
 * Note that layout editor has its own MVC components.
 */
public class LayoutEditor implements PageContainer, BookItemListener,
		BookItemSelectable, ListSelectionListener {

	private LayoutEditorPage page = null;
	private PageLayout layout = null;
	private LayoutView view = null;
	private LayoutBrowserController browser = null;
	private Vector bookItemListeners = new Vector();
	private MainWindow window = null;
	/**
	 * This is true only while the previous selection is being restored, so the list event that
	 * restoring causes does not start a second load.
	 */
	private boolean restoringSelection = false;

	public LayoutEditor(MainWindow window) {
		this.window = window;
		init();
	}

	private void init() {
		view = new LayoutView(this);
		// The picture editor receives every book item event this editor forwards.
		addBookItemListener(window.getUIContext().getPictureEditor());
	}

	public void displayEditor() {
		view.displayView();
	}

	public void loadLayout(PageLayout layout) {
		setLayout(layout);
		view.loadBookView(window.getBook());
		// The page is created only on the first load; later loads reuse it and only refill it.
		createEditorPage();
		page.loadLayout(layout);
		view.finalizeBookLoad();
		if (browser != null) {
			browser.updateStatusFromEditor(layout);
		}
	}

	public void loadLayoutFromBrowser(PageLayout layout) {
		/*
		 * Don't allow editing of the default layout -- always open as a copy.
		 */
		if (layout.getType() == PageLayout.TYPE_SYSTEM) {
			// System layouts are opened as a copy; because the copy has a null name, the browser
			// keeps delete disabled for it.
			layout = layout.copy();
			layout.setName(null);
			layout.setType(PageLayout.TYPE_USER);
		}
		setLayout(layout);
		// The page must already exist here, which an earlier loadLayout ensures.
		page.loadLayout(layout);
		if (browser != null) {
			browser.updateStatusFromEditor(layout);
		}
	}

	private void createEditorPage() {
		if (page == null) {
			page = new LayoutEditorPage(window);
			page.setBaseBaseDrawingItemProvider(new PageDrawingItemProvider());
			page.setCommandHandler(window);
			page.addPropertyChangeListener(window);
			page.addBookItemListener(this);
			view.configurePageView(page);
		}
	}

	public void showPage() {
		view.showPage();
	}

	/**
	 * Writes the holders found on the page back into the stored layout object and returns that
	 * same object. With no page, the layout is returned unchanged; the result is null if no layout
	 * was ever set.
	 */
	public PageLayout extractLayout() {
		PageLayout editedLayout = null;
		if (page != null) {
			editedLayout = page.extractLayout();
		}
		/*
		 * we can only extract the items that contain data. If an item has no
		 * data we remove the holder from the layout.
		 */
		if (editedLayout != null) {
			layout.setPictureHolders(editedLayout.getPictureHolders());
			layout.setCaptionHolders(editedLayout.getCaptionHolders());
		}
		return layout;
	}

	public List<EditorPage> getPages() {
		List<EditorPage> result = new ArrayList<>();
		if (page != null) {
			result.add(page);
		}
		return result;
	}

	public EditorPage getCurrentPage() {
		return page;
	}

	public int getCurrentPageNumber() {
		return -1000;
	}

	/**
	 * The single page is returned whatever pageNum is.
	 */
	public EditorPage getPage(int pageNum) {
		return page;
	}

	public EditorPage getPreviousPage() {
		return page;
	}

	public boolean isLastPage(int pageNum) {
		return true;
	}

	public EditorPage getBookStartPanel() {
		return null;
	}

	public EditorPage getBookEndPanel() {
		return null;
	}

	public EditorPage getFrontCoverReverse() {
		return null;
	}

	public EditorPage getBackCoverReverse() {
		return null;
	}

	public Book getBook() {
		return null;
	}

	public EditorPage getSpine() {
		return null;
	}

	public boolean isBookLoaded() {
		// Loaded means the page has been created, not that a layout is set.
		return page != null;
	}

	public boolean isSpineSelected() {
		return false;
	}

	public PageLayout getLayout() {
		return layout;
	}

	public void setLayout(PageLayout layout) {
		this.layout = layout;
		if (browser != null) {
			browser.updateStatusFromEditor(layout);
		}
	}

	public LayoutBrowserController getBrowser() {
		return browser;
	}

	public void setBrowser(LayoutBrowserController browser) {
		this.browser = browser;
	}

	public LayoutView getView() {
		return view;
	}

	public void itemStateChanged(BookItemEvent event) {
		fireBookItemEvent(event);
	}

	/**
	 * Add a <code>BookItemListener</code> to the listener list.
	 * 
	 * @param l
	 *            the <code>BookItemListener</code> to be added.
	 */

	public synchronized void addBookItemListener(BookItemListener l) {
		if (l != null) {
			bookItemListeners.add(l);
		}
	}

	/**
	 * Remove a <code>BookItemListener</code> from the listener list.
	 * 
	 * @param l
	 *            the <code>BookItemListener</code> to be removed.
	 */
	public synchronized void removeBookItemListener(BookItemListener l) {
		if (l != null) {
			bookItemListeners.remove(l);
		}
	}

	/**
	 * Returns the items selected on the current page.
	 */
	public Vector getSelectedObjects() {
		// The page must exist; before the first loadLayout, getCurrentPage returns null.
		return getCurrentPage().getSelectedItems();
	}

	/**
	 * Dispatch event to all interested listeners.
	 */
	public void fireBookItemEvent(BookItemEvent evt) {
		// Listeners are called in the order they were added.
		if (bookItemListeners != null && !bookItemListeners.isEmpty()) {
			Iterator i = bookItemListeners.iterator();
			while (i.hasNext()) {
				((BookItemListener) i.next()).itemStateChanged(evt);
			}
		}
	}

	public void valueChanged(ListSelectionEvent event) {
		JList list = (JList) event.getSource();
		// Skips intermediate events and the event caused by restoring the previous selection
		// below.
		if(list.getValueIsAdjusting() || restoringSelection) return;
		int idx = list.getSelectedIndex();
		PageLayout newLayout = (PageLayout) list.getSelectedValue();
		if (newLayout != null) {
			if (window.needsSave()) {
				Object[] options = { Messages.getString("LAYOUT_SAVE"),
						Messages.getString("DONT_SAVE"),
						Messages.getString("CANCEL") };
				// The default button is the second option, Don't Save, so accepting the default
				// throws away the edits.
				int n = SwingTools.showOptionDialog(window, Messages
						.getString("LAYOUT_SAVE_CHANGES"), Messages
						.getString("LAYOUT_UNSAVED"),
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						Environment.getWarningIcon(), options, options[1]);
				/*
				 *  if selection to dismiss dialog or click cancel,
				 *	reset selection to last good
				 */
				if (n == JOptionPane.CANCEL_OPTION || 
						n == JOptionPane.CLOSED_OPTION) {
					// Cancelling or closing the dialog reselects the last loaded layout and
					// returns without loading the new one.
					PageLayout l = window.getUIContext().getLayoutsPanel().getLastSourceLayout();
					if(l!=null) {
						int i = window.getUIContext().getLayoutsPanel().getData().indexOf(l);
						if(i != -1) {
							// Selecting while the list is marked as adjusting makes this listener
							// skip that event; restoringSelection then covers the event fired when
							// adjusting is switched off.
							list.setValueIsAdjusting(true);
							list.setSelectedIndex(i);
        					list.ensureIndexIsVisible(i);
							restoringSelection = true;
							list.setValueIsAdjusting(false);
							restoringSelection = false;
						}
					}
					return;
				} else if (n == JOptionPane.YES_OPTION) {
					// Saves without scrolling the list, then reselects the index the user picked.
					LayoutSave save = new LayoutSave("", window);
					save.setScrollOnSave(false);
					save.actionPerformed(new ActionEvent(page, 0, "LayoutSave"));
					list.setSelectedIndex(idx);
				}
			}
			// This is reached after a save, after Don't Save, or when there were no unsaved
			// changes. The undo history is dropped and the window is marked as not needing a save,
			// then the new layout is recorded as the last source and loaded.
			window.clearUndo();
			window.markForSave(false);
			window.getUIContext().getLayoutsPanel().setLastSourceLayout(newLayout);
			loadLayoutFromBrowser(newLayout);
		}

	}

	public MainWindow getWindow() {
		return window;
	}
}
