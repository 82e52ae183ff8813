/*
 * Shows the book's pages as a horizontally wrapping strip of thumbnails and keeps the list
 * selection in step with the book editor. loadBook installs the page model and sizes the list;
 * displayBook rebuilds the renderer from the window's size calculator and the current book type.
 * Page selection arrives as PAGE_SELECTION property events, and the selectionFromList flag tells
 * valueChanged whether a selection change came from the user, so only user changes clear the
 * editor's spine selection. The list is its own drag source and drop target: a drag carries the
 * source index as text, and a drop on a moveable page fires the page move command with the old and
 * new indexes.
 */
package com.bridevik.photobook.ui;

import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.common.BookBrowseListCellRenderer;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.glassPanes.HelpMessageGlassPane;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**

 Class for the thumbnail view of the left side of the project
 editor panel.  This displays the list of pages of the components
 loaded into the project

 This is a more detailed prupose specific version of BrowsePanel which
 is a more general browsing component.
 */
public class BrowseBookPanel extends BrowsePanel implements PropertyChangeListener, DragSourceListener, DragGestureListener, DropTargetListener,
        ListSelectionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Base thumbnail size; displayBook uses only its height to ask the size calculator for the
     * real cell dimension.
     */
    private Dimension defaultDimension = new Dimension(72, 72);

    /**
     * Static, so every instance shares the last size computed by displayBook, and getDimension
     * exposes it to other classes.
     */
    private static Dimension dimension = new Dimension(72, 72);

    private DropTarget dropTarget = null;

    /**
     * True only while a drag started in this list is under way, so dragOver ignores drags that
     * come from elsewhere.
     */
    private boolean dragging = false;

    private int overIndex = -1;

    private BookBrowseListCellRenderer renderer;

    private boolean activationComplete = false;

    private MainWindow window = null;

    /**
     * Starts false, so valueChanged leaves the spine flag alone until the first PAGE_SELECTION
     * event has been handled.
     */
    private boolean selectionFromList = false;

    public BrowseBookPanel(MainWindow window) {
        // JList.HORIZONTAL_WRAP lays cells out in rows from left to right and wraps them as
        // needed.
        super(true, JList.HORIZONTAL_WRAP); // different orientation for this class
        this.window = window;
        setOpaque(true);

        // set background color
        PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();
        // Background colour and transparency level both come from the installed look and feel's UI
        // settings, so this cast fails if another look and feel is installed.
        setBackground(uiSettings.getColorWithTransparency(
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getBookBrowsePanelBGColor(),
                ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getBookBrowsePanelTL()));

        getList().setOpaque(false);
        getList().setBorder(new EmptyBorder(0, 10, 0, 10));

        getScrollingList().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // The list only recognises move gestures and is also a drop target, so a drag can only
        // reorder pages within this same list.
        dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(getList(), DnDConstants.ACTION_MOVE, this);
        dropTarget = new DropTarget(getList(), this);
    }

    public boolean isActive() {
        return activationComplete;
    }

    /**
     * Whenever pages are added, removed or changed, the listener resizes the list so the strip
     * keeps its width in step with the page count.
     */
    public void loadBook(DefaultListModel pages) {
        setData(pages);
        pages.addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                updateListSize();
            }

            public void intervalAdded(ListDataEvent e) {
                contentsChanged(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                contentsChanged(e);
            }
        });
        displayBook();
    }

    private void updateListSize() {
        Dimension size = BookBrowseListCellRenderer.getPrototypeComponent(dimension);
        // The width holds two more cells than there are pages. For example, 10 pages with a
        // prototype width of 80 give 960 by the prototype height plus 12.
        Dimension lsize = new Dimension(((getList().getModel().getSize() + 2) * size.width), size.height + 12);
        getList().setSize(lsize);
        getList().setMinimumSize(lsize);
        getList().setPreferredSize(lsize);
    }

    public void displayBook() {
        // get available width and resize the dimensions accordingly
        dimension = window.getSizeCalculator().calcSizeByHeight(defaultDimension.height);

        // load and render icons
        renderer = new BookBrowseListCellRenderer();
        renderer.setIconBorder();
        renderer.setDimension(dimension);
        // With no book loaded, the renderer keeps its default book start and page-side settings.
        if (window.getBook() != null) {
            renderer.setBookStart(window.getBook().getType().getBookStart());
            renderer.setSingleSidePages(window.getBook().getType().isSingleSidePagesBook());
        }

        setRenderer(renderer);
        // Fixed cell sizes match the renderer's prototype, so the list does not measure each
        // thumbnail separately.
        Dimension size = BookBrowseListCellRenderer.getPrototypeComponent(dimension);
        getList().setFixedCellHeight(size.height);
        getList().setFixedCellWidth(size.width);

        updateListSize();
    }

    /**
     * Set the current selected page in the thumbnail view
     *
     * @param pageNumber
     *            the page number to select
     */
    public void setSelectedPage(int pageNumber) {
        // The list index does not change here; clearing the selection and setting it back forces a
        // repaint while the editor's spine flag is on.
        if (pageNumber == 1005) { // the spine is selected
            window.getUIContext().getBookEditor().setSpineSelected(true);
            // just set the selection to the list to the same index to repaint now
            int currentSelection = getList().getSelectedIndex();
            getList().clearSelection();
            getList().setSelectedIndex(currentSelection);
        } else {
            // Read before clearing so that a move from the spine back to the same page still
            // reselects it and repaints.
            boolean spineWasSelected = window.getUIContext().getBookEditor().isSpineSelected();
            window.getUIContext().getBookEditor().setSpineSelected(false);

            // set the back cover
            int selection = (pageNumber == 1000 ? getList().getModel().getSize() - 1 : pageNumber);
            // Skips the work when the page is already selected, unless the spine was selected and
            // the highlight must move back to the page.
            if (getList().getSelectedIndex() != selection || spineWasSelected) {
                getList().clearSelection();
                getList().setSelectedIndex(selection);
                getList().ensureIndexIsVisible(selection);
            }
        }
    }

    public void ensurePageIsVisible(int pageNumber) {
        // Uses the same mapping as setSelectedPage: 1000 becomes the last index and every other
        // number is used as the index itself.
        int selection = (pageNumber == 1000 ? getList().getModel().getSize() - 1 : pageNumber);
        getList().ensureIndexIsVisible(selection);
    }

    public int getFirstVisiblePage() {
        return getList().getFirstVisibleIndex();
    }

    public int getLastVisiblePage() {
        return getList().getLastVisibleIndex();
    }

    public void propertyChange(PropertyChangeEvent event) {
        // The flag is false while the selection is changed from code, so valueChanged does not
        // clear the spine flag that setSelectedPage has just set.
        if (event.getPropertyName() == "PAGE_SELECTION") {
            selectionFromList = false;
            setSelectedPage(((Integer) event.getNewValue()).intValue());
            selectionFromList = true;
        }
    }

    /************************************************************************
     * DRAG and DROP
     ************************************************************************/

    public void dragGestureRecognized(DragGestureEvent event) {
        // only allow drags of valid pages
        if (((EditorPage) getList().getSelectedValue()).isMoveable()) {
            // Only the index travels in the transferable; drop parses it back and looks up the
            // target cell itself.
            String selection = String.valueOf(getList().getSelectedIndex());
            Transferable transferable = new StringSelection(selection);
            dragging = true;
            dragSource.startDrag(event, DragSource.DefaultMoveDrop, transferable, this);
        }
    }

    public void dragEnter(DropTargetDragEvent event) {
        // void
    }

    public void dragOver(DropTargetDragEvent event) {
        if (dragging) {
            event.getTransferable();

            // locationToIndex gives the cell nearest to the pointer, and scrollIfNeeded then
            // compares it with the first and last visible cells.
            overIndex = getList().locationToIndex(event.getLocation());

            getList().ensureIndexIsVisible(overIndex);
            scrollIfNeeded(event.getLocation());

            // only allow drags on valid pages
            if (((EditorPage) getList().getModel().getElementAt(overIndex)).isMoveable()) {
                // Moving the selection gives live feedback for the drop target; pages that cannot
                // be moved are passed over and the last valid one stays selected.
                getList().setSelectedIndex(overIndex);
            }
        }
    }

    /**
     * Scrolls one cell when the pointer rests on a 2-pixel strip at the outer edge of the first or
     * last visible cell. For example, a last visible cell at x 400 with width 80 has a strip
     * covering x 478 and 479.
     */
    private void scrollIfNeeded(Point location) {
        // only act when the overIndex is on the first or last visible element of the list
        if ((overIndex != getList().getLastVisibleIndex()) && (overIndex != getList().getFirstVisibleIndex())) {
            return;
        }

        // get the bounds of the cell
        Rectangle cell = getList().getCellBounds(overIndex, overIndex);

        // if the over index is the last visible element in the list...
        if (overIndex == getList().getLastVisibleIndex()) {

            // create rectangular hot spot at the edge
            Rectangle hotspot = new Rectangle(cell.x + cell.width - 2, cell.y, 2, cell.height);

            // check the location
            if (hotspot.contains(location)) {

                // scroll the list
                getList().ensureIndexIsVisible(overIndex + 1);
            }

        } else if (overIndex == getList().getFirstVisibleIndex()) {
            // create rectangular hot spot at the edge
            Rectangle hotspot = new Rectangle(cell.x, cell.y, 2, cell.height);

            // check the location
            if (hotspot.contains(location)) {

                // scroll the list
                getList().ensureIndexIsVisible(overIndex - 1);
            }
        }
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        // void
    }

    public void drop(DropTargetDropEvent event) {
        boolean accepted = false;

        try {
            // Get the Transferable
            Transferable transferable = event.getTransferable();

            // Get the data in the Transferable
            Object data = transferable.getTransferData(DataFlavor.stringFlavor);

            if (data != null) {
                if (data instanceof String) {
                    // Accept the drop
                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                    accepted = true;

                    // parse the data
                    int oldIndex = Integer.parseInt((String) data);
                    // The target is the cell nearest to the drop point, using the same rule as
                    // dragOver.
                    int newIndex = getList().locationToIndex(event.getLocation());

                    // only make the move if valid
                    if ((oldIndex != newIndex) && (((EditorPage) getList().getModel().getElementAt(newIndex)).isMoveable())) {
                        // create new page move event
                        PageMoveEvent e = new PageMoveEvent(window.getUIContext().getBookEditor(), oldIndex, newIndex);

                        // fire the move command
                        window.getCommandContext().getPageMoveCommand().actionPerformed(e);
                    }

                    // end any pending selection adjustment
                    getList().setValueIsAdjusting(false);

                    // Indicates the drop is complete
                    event.dropComplete(true);
                }
            }
        } catch (Exception e) {
            // Text that is not a number makes parseInt throw and ends up here; dropComplete(false)
            // is only reported for a drop that was already accepted.
            PhotoBookApp.getLogger().error("Error in drop in BrowseBookPanel", e);
            if (accepted) {
                event.dropComplete(false);
            }
        }

        // Reset whether the drop succeeded or failed, so later dragOver events from other sources
        // are ignored.
        dragging = false;
    }

    public void dragExit(DropTargetEvent dte) {
        // Clears the hover target once the pointer leaves the list.
        overIndex = -1;
    }

    public void dragEnter(DragSourceDragEvent dsde) {
        // void
    }

    public void dragOver(DragSourceDragEvent dsde) {
        // void
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
        // void
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
        // The source-side end also resets the flag, which covers drags that end outside this list
        // where drop never runs.
        dragging = false;
    }

    public void dragExit(DragSourceEvent dse) {
        // void
    }

    public static Dimension getDimension() {
        return dimension;
    }

    public void thisMouseClicked(MouseEvent e) {
        // This local is the top-level ancestor, not the MainWindow field; the help bubble is shown
        // only when that ancestor is a JFrame.
        Container window = this.getTopLevelAncestor();
        if (window != null && window instanceof JFrame) {
            String msg = Messages.getString("HELP_CLICK_PAGELIST");
            Point p = e.getPoint();
            // The bubble is offset 16 by 8 from the click point and then converted to screen
            // coordinates for the glass pane.
            p.translate(16, 8);
            SwingUtilities.convertPointToScreen(p, this);
            HelpMessageGlassPane.showHelpMessage((JFrame) window, p, msg, 2000);
        }
    }

    /**
     * Adds the panel itself next to each caller's listener so valueChanged sees every selection
     * change; null listeners are ignored.
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        if (listener != null) {
            getList().addListSelectionListener(listener);
            getList().addListSelectionListener(this);
        }
    }

    /**
     * Undoes addListSelectionListener by removing both the caller's listener and the panel itself.
     */
    public void removeListSelectionListener(ListSelectionListener listener) {
        if (listener != null) {
            getList().removeListSelectionListener(listener);
            getList().removeListSelectionListener(this);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // update the spine selected status only when requested from the list
        if (selectionFromList) {
            window.getUIContext().getBookEditor().setSpineSelected(false);
        }
    }
}
