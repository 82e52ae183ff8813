/*
 * Wraps a single-selection list of BookProduct items together with a thumbnail label, a name
 * label, a description area and a category filter combo, and hands each piece out through getters
 * for a caller to lay out. setListData fills the list and selects the first entry. The selection
 * event that follows runs valueChanged, which copies the product's thumbnail, name and description
 * into the detail components and fires a "productselection" property change. A double click on the
 * list fires "doubleclick" instead. Both events go through one PropertyChangeSupport created
 * during construction.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.domain.BookProduct;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BookProductSelector implements ListSelectionListener, MouseListener
{
	protected JList list;
	protected DefaultListModel model;
	protected JLabel thumbnailDisplay;
	protected JScrollPane scrollPane;
	protected CategoryFilterCombo filterCombo=null;
	protected JLabel nameLabel=null;
	protected JTextArea descriptionArea=null;
	/**
	 * Field initializers run before the constructor body, so setupComponents already sees this
	 * default size when it sizes the thumbnail label.
	 */
	protected Dimension thumbnailSize=new Dimension(335,280);
	
	protected PropertyChangeSupport pcs=null;
	
	/**
	 * Updated only when valueChanged sees a non-negative index, so it keeps the last product when
	 * the list selection is cleared.
	 */
	protected BookProduct selection=null;
	
	public BookProductSelector() 
	{
		setupComponents();
	}
	
	/**
	 * Replaces the whole model instead of editing it. Selecting index 0 makes valueChanged run on
	 * a non-empty list, so the details and listeners update at once; for an empty or null list
	 * JList ignores the index and nothing is selected.
	 */
	public void setListData(List<BookProduct> data)
	{
		model=makeListModel(data);
		list.setModel(model);
		list.setSelectedIndex(0);
	}
	
	protected void setList() {
		
		list.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// These two registrations are what drive both property-change events fired by this class.
		list.addListSelectionListener(this);
		list.addMouseListener(this);
		list.setOpaque(false);
		list.scrollRectToVisible(list.getCellBounds(list.getMinSelectionIndex(), list.getMaxSelectionIndex()));
	}

	
	protected void setupComponents()
	{
		//create the list
		list = new JList<BookProduct>();
		setList();//must be called to set up selection & listener behavior
		
		//put in a scroll pane
		scrollPane=new JScrollPane();
		scrollPane.getViewport().setView(list);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		
		//thumbnail display
		thumbnailDisplay=new JLabel();
		thumbnailDisplay.setSize(thumbnailSize);
		thumbnailDisplay.setPreferredSize(thumbnailSize);
		thumbnailDisplay.setVerticalAlignment(SwingConstants.TOP);
		thumbnailDisplay.setHorizontalAlignment(SwingConstants.LEFT);
		
		//filter list
		filterCombo=new CategoryFilterCombo();

		//name label
		nameLabel=new JLabel();
		nameLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		nameLabel.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());
		
		//Make an underlined and bold font from the nameLabel's font
		Hashtable<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
		map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		// The font is bold 14-point in the label's own font family, and deriveFont then adds the
		// underline from the attribute map.
		Font font = new Font(nameLabel.getFont().getName(), Font.BOLD, 14);
		nameLabel.setFont(font.deriveFont(map));
		
		//description area
		descriptionArea= new JTextArea();
		descriptionArea.setOpaque(false);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setFont(descriptionArea.getFont().deriveFont(Font.PLAIN));
		
		//add a property change support so others can be informed when a selection is made
		pcs=new PropertyChangeSupport(this);
	}
	
	/**
	 * Stores the size and, if the label already exists, resizes it and revalidates it so the
	 * enclosing layout picks up the new preferred size.
	 */
	public void setThumbnailSize(Dimension size)
	{
		this.thumbnailSize=size;
		if(thumbnailDisplay!=null)
		{
			thumbnailDisplay.setSize(thumbnailSize);
			thumbnailDisplay.setPreferredSize(thumbnailSize);
			thumbnailDisplay.revalidate();
		}
	}
	
	private DefaultListModel makeListModel(List<BookProduct> products) 
	{
		DefaultListModel result = new DefaultListModel();
		if(products != null)
		{
			for(BookProduct product: products)
			{
				result.addElement(product);
			}
		}
		return result;
	}
	
	/**
	 * Sets a null icon whenever the value is not Thumbnailable or has no thumbnail, so the
	 * previous product's image is cleared.
	 */
	private void displayThumbnail(Object value)
	{
		Icon icon = null;
		if ((value != null) && (value instanceof Thumbnailable)) {
			Thumbnailable thumbnailable = (Thumbnailable) value;
			BufferedImage bi=thumbnailable.getThumbnail();
			if(bi!=null)
				icon=new ImageIcon(bi);
		}		
		
		thumbnailDisplay.setIcon(icon);
	}
	
	public void addProductSelectionListener(PropertyChangeListener listener)
	{
		if(pcs!=null)
			pcs.addPropertyChangeListener("productselection",listener);
	}
	
	//notified when a list item is double-clicked
	public void addDoubleClickListener(PropertyChangeListener listener)
	{
		if(pcs!=null)
			pcs.addPropertyChangeListener("doubleclick",listener);
	}
	
	/**
	 * Skips events while the selection is still being adjusted and when nothing is selected (index
	 * -1). The old value is always null, so PropertyChangeSupport fires even when the same product
	 * is reported twice. Any error, including a cast failure on a non-BookProduct entry, is logged
	 * at debug level and not rethrown.
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
		try{
			if (list.getValueIsAdjusting() == false && list.getSelectedIndex() != -1) 
			{
				selection=(BookProduct)list.getSelectedValue();
				displayThumbnail(selection);
				nameLabel.setText(selection.getName());
				descriptionArea.setText(selection.getDescription());	
				//fire the event
				if(pcs!=null)
					pcs.firePropertyChange("productselection",null,selection);
			}
		}catch(Throwable t)
		{
			ApplicationHost.getInstance().getLogger().debug("Exception thrown in BookProductSelector",t);
		}
	}
	
	public BookProduct getSelection()
	{
		return selection;
	}
	
	/**
	 * Goes through the JList so that valueChanged updates the details and listeners; false means
	 * the list does not scroll to the item.
	 */
	public void setSelection(BookProduct selection)
	{
		list.setSelectedValue(selection, false);
	}
	
	public JList getList()
	{
		return list;
	}
	
	public JLabel getThumbnailDisplay()
	{
		return thumbnailDisplay;
	}
	
	public JScrollPane getSctollingList()
	{
		return scrollPane;
	}
	
	public DefaultListModel getListModel()
	{
		return model;
	}
	
	public CategoryFilterCombo getFilterCombo()
	{
		return filterCombo;
	}
	
	public JLabel getNameLabel()
	{
		return nameLabel;
	}
	
	public JTextArea getDescriptionArea()
	{
		return descriptionArea;
	}
	
	/**
	 * Only a click count of exactly two fires, so a triple click (count 3) is ignored. Both values
	 * are null, which PropertyChangeSupport still delivers because it suppresses only equal
	 * non-null values.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() == 2 && !e.isConsumed())  {
			e.consume();
			if(pcs!=null)
				pcs.firePropertyChange("doubleclick",null,null);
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
