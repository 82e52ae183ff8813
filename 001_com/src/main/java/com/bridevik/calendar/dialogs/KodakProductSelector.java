/*
 * Panel that shows a vector of list cells as one horizontally scrolling row of thumbnails. Callers
 * must call setListData before setup. setListData builds a new JList with its model, renderer and
 * initial selection; setup then wraps whichever list exists at that moment in a scroll pane and
 * sizes the panel. The selection is read directly from that list, and a double-click fires a
 * "doubleclick" property change.
 */
package com.bridevik.calendar.dialogs;

import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A product selection component showing the products as a single
 * horizontal row of thumbnails.
 * <p>
 * A double-click on the list fires a "doubleclick" property change
 * to the registered listeners.
 * </p>
 */
public class KodakProductSelector extends JPanel implements MouseListener {

    public static final String       SELECTION                = "selection";

    public static final boolean      SELECTION_NOT_READY      = false;
    public static final boolean      SELECTION_READY          = true;

    protected Dimension wSize = null;
    
    protected JList            list;
    protected JLabel           label;
    protected Dimension        thumbnailSize         = new Dimension(335, 280);
    protected PropertyChangeSupport pcs                   = new PropertyChangeSupport(this);

    
    /**
     * constructor.
     * 
     * @param w_size The maximum size of the display window.
     */
    public KodakProductSelector(Dimension w_size) {
    // Only the width is used, by setup, for the preferred size.
    wSize = w_size;
        configureList();
        setLayout(new BorderLayout());
    }

    /**
     * Called each time setListData builds a list, so subclasses can swap the renderer.
     */
    protected KodakWizardThumbListCellRenderer getListCellRenderer(){
    	return new KodakCalendarProductListCellRenderer();
    }
    
    public void setListData(Vector<KodakListCell> data) {
    	setListData(data, 0);
    }
    
    /**
     * Each call builds a fresh JList and registers this panel as its mouse listener; data must not
     * be null.
     */
    public void setListData(Vector data, int selectionIndex) {
    	list = new JList();
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setOpaque(false);
        DefaultListModel model = makeListModel(data);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(1);
        list.setModel(model);
        list.setCellRenderer(getListCellRenderer());
        // JList ignores an index at or past the model size and leaves nothing selected;
        // ensureIndexIsVisible then gets -1, which has no cell bounds and is skipped.
        list.setSelectedIndex(selectionIndex);
        list.ensureIndexIsVisible(list.getSelectedIndex());
        
        list.addMouseListener(this);
    }

    public JList getList() {
        return list;
    }
    
    public Object getSelection() {
        // Returns null when nothing is selected, and fails if setListData has not run yet.
        return list.getSelectedValue();
    }
    
    public void setup() {
        JScrollPane scroll = new JScrollPane();
        scroll.setOpaque(false);
        scroll.setBorder(null);
        scroll.getViewport().setView(list);

        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        scroll.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        // Guarded because an empty selection has no cell bounds to scroll to.
        if (!list.isSelectionEmpty()) {
            list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(),
                    list.getMaxSelectionIndex()));
        }
        add(scroll,BorderLayout.CENTER);
        // The width follows the size given to the constructor; the height is fixed at 350.
        setPreferredSize(new Dimension(wSize.width, 350));
        revalidate();
    }

    public void setThumbnailSize(Dimension d) {
        this.thumbnailSize = d;
    }

    private void configureList() {
    
    }

    /**
     * Copies the cells into a new model in vector order.
     */
    private DefaultListModel makeListModel(Vector<KodakListCell> thumbInfos) {
        DefaultListModel result = new DefaultListModel();
        Iterator<KodakListCell> i = thumbInfos.iterator();
        while (i.hasNext()) {
            KodakListCell infoCell = i.next();
            result.addElement(infoCell);
        }
        return result;
    }

    public void addDoubleClickListener(PropertyChangeListener listener) {
        if (pcs != null) {
            pcs.addPropertyChangeListener("doubleclick", listener);
        }
    }

    public void mouseClicked(MouseEvent e) {
        // Fires once per double-click; consuming the event marks it handled for later listeners
        // that check isConsumed.
        if (e.getClickCount() == 2) {
            if (! e.isConsumed()) {
                e.consume();
                if (pcs != null) {
                    // Both values are null, so PropertyChangeSupport never drops this event as
                    // unchanged.
                    pcs.firePropertyChange("doubleclick", null, null);
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
    
}
