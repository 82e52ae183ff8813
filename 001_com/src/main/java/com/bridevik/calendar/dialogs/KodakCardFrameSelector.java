/*
 * Builds a single-row, horizontally scrolling list of card cells, plus separate thumbnail, name,
 * description and filter widgets that a caller lays out itself through the getters. The
 * constructor creates every widget. setListData then replaces the model and selects the first
 * entry, which drives valueChanged. valueChanged stores the selection, copies it into the
 * thumbnail label, the underlined name label and the description area, and fires
 * "productselection". A double-click on the list fires "doubleclick" instead; listeners register
 * for each through the two add methods.
 */
package com.bridevik.calendar.dialogs;

import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.ui.CategoryFilterCombo;
import com.bridevik.ui.Thumbnailable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own selection listener and mouse listener on the list it creates.
 */
public class KodakCardFrameSelector implements ListSelectionListener, MouseListener {

    protected JList             list;
    protected DefaultListModel  model;
    protected JLabel            thumbnailDisplay;
    protected JScrollPane       scrollPane;
    
    protected CategoryFilterCombo 	filterCombo           = null;
    protected JLabel                nameLabel             = null;
    protected JTextArea             descriptionArea       = null;
    /**
     * Applied to thumbnailDisplay only in setupComponents, so calling setThumbnailSize afterwards
     * changes this field alone.
     */
    protected Dimension             thumbnailSize         = KodakUISettings.getThumbDimension();
    protected PropertyChangeSupport pcs                   = null;
    /**
     * Last settled selection, written only by valueChanged; null until the first non-empty
     * selection.
     */
    protected KodakCardListCell         selection             = null;
    
    public KodakCardFrameSelector() {
        setupComponents();
    }
    
    /**
     * A null list gives an empty model. Selecting index 0 goes through valueChanged, which updates
     * the detail widgets and the listeners; on an empty model JList ignores the index and nothing
     * fires.
     */
    public void setListData(List<KodakCardListCell> data){
        model = makeListModel(data);
        list.setModel(model);
        list.setSelectedIndex(0);
    }
    
    protected void setList(){
        // Single selection lets valueChanged treat getSelectedValue as the one chosen cell.
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(this);
        list.setOpaque(false);
        list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(), list
				.getMaxSelectionIndex()));

        // HORIZONTAL_WRAP with one visible row lays the cells out left to right, and the
        // horizontal bar of scrollPane scrolls them.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(1);
        
        list.setCellRenderer(getListCellRenderer());

        list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(),
                list.getMaxSelectionIndex()));

        list.addMouseListener(this);
    }
    
    /**
     * Subclasses can override this to change how cells are drawn; it is called once, while the
     * list is configured.
     */
    protected KodakWizardThumbListCellRenderer getListCellRenderer(){
    	return new KodakCardFrameListCellRenderer();
    }
    
    protected void setupComponents(){
        list = new JList();
        // The list must exist and be configured before scrollPane wraps it below.
        setList();

        scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(list);
        
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        thumbnailDisplay = new JLabel();
        thumbnailDisplay.setSize(thumbnailSize);
        thumbnailDisplay.setPreferredSize(thumbnailSize);
        thumbnailDisplay.setVerticalAlignment(SwingConstants.TOP);
        thumbnailDisplay.setHorizontalAlignment(SwingConstants.LEFT);

        filterCombo = new CategoryFilterCombo();

        nameLabel = new JLabel();
        nameLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        nameLabel.setForeground(
                Porting.getPortingUI().getUISettings().getDarkColor());
        // Derives a bold, 14-point, underlined font from the label's current family.
        Hashtable<TextAttribute,Object> map = new Hashtable<TextAttribute,Object>();
        map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        Font font = new Font(nameLabel.getFont().getName(),Font.BOLD,14);
        nameLabel.setFont( font.deriveFont(map));

        descriptionArea = new JTextArea();
        descriptionArea.setOpaque(false);
        descriptionArea.setEditable (false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setFont(descriptionArea.getFont().deriveFont(12f));
        
        // Listeners for both named properties share this support object.
        pcs = new PropertyChangeSupport(this);
    }
    
    public void setThumbnailSize(Dimension d){
        this.thumbnailSize = d;
    }

    /**
     * Copies the cells in list order; duplicates are kept as separate entries.
     */
    private DefaultListModel makeListModel(List<KodakCardListCell> products) {
        DefaultListModel result = new DefaultListModel();
        if (products != null) {
            for (KodakCardListCell product : products) {
                result.addElement(product);
            }
        }
        return result;
    }
    
    /**
     * Clears the icon when the value has no thumbnail, so the previous image does not stay on
     * screen.
     */
    private void displayThumbnail(Object value) {
        Icon icon = null;
        if (value != null && value instanceof Thumbnailable) {
        	BufferedImage thumb = ((Thumbnailable)value).getThumbnail();
        	if(thumb != null){
        		icon = new ImageIcon(thumb);
        	}
        }
        thumbnailDisplay.setIcon(icon);
    }
    
    public void addProductSelectionListener(PropertyChangeListener listener) {
        if (pcs != null) {
            // This listener receives only this property's events, not "doubleclick".
            pcs.addPropertyChangeListener("productselection", listener);
        }
    }
    
    public void valueChanged(ListSelectionEvent e) {
        try {
            // Skips intermediate adjusting events and the -1 index of a cleared selection, so only
            // settled, non-empty selections reach the widgets and listeners.
            if (! list.getValueIsAdjusting()) {
                if (list.getSelectedIndex() != -1) {
                	selection = (KodakCardListCell)list.getSelectedValue();
                    
                    displayThumbnail(selection);

                    nameLabel.setText(selection.getName());
                    descriptionArea.setText(selection.getDescription());

                    if (pcs != null) {
                        // Because the old value is null, PropertyChangeSupport never suppresses
                        // this event as unchanged.
                        pcs.firePropertyChange("productselection",null,selection);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure while updating the widgets is logged at debug level and swallowed, so it
            // does not propagate out of the selection event.
            ApplicationHost.getInstance().getLogger().debug(
                    "Exception thrown in BookProductSelector", t);
        }
    }
    
    public KodakCardListCell getSelection(){
        return selection;
    }
    
    public void setSelection(KodakCardListCell selection){
    	// Matches the cell by equals and does not scroll; the selection field changes afterwards
    	// through valueChanged, not here.
    	list.setSelectedValue(selection, false);
    }
    
    /**
     * @return Returns the list.
     */
    public JList getList() {
        return list;
    }

    /**
     * @return Returns the thumbnailDisplay.
     */
    public JLabel getThumbnailDisplay() {
        return thumbnailDisplay;
    }

    /**
     * @return Returns the scrollPane.
     */
    public JScrollPane getSctollingList() {
        return scrollPane;
    }
    
    /**
     * @return the list-model.
     */
    public DefaultListModel getListModel() {
        return model;
    }

    /**
     * @return Returns the filterCombo.
     */
    public CategoryFilterCombo getFilterCombo() {
        return filterCombo;
    }
    
    /**
     * @return Returns the nameLabel.
     */
    public JLabel getNameLabel() {
        return nameLabel;
    }
    
    /**
     * @return Returns the descriptionArea.
     */
    public JTextArea getDescriptionArea() {
        return descriptionArea;
    }

    public void addDoubleClickListener(PropertyChangeListener listener) {
        if (pcs != null) {
            pcs.addPropertyChangeListener("doubleclick", listener);
        }
    }
    
    public void mouseClicked(MouseEvent e) {
        // Only the second click of a double-click fires; consuming the event stops other listeners
        // that check isConsumed from handling it again.
        if (e.getClickCount() == 2) {
            if (! e.isConsumed()) {
                e.consume();
                if (pcs != null) {
                    // Both values are null, so PropertyChangeSupport fires every time; listeners
                    // read the choice through getSelection.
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
