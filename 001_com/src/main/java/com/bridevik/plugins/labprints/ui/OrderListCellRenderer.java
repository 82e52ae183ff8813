/*
 * Renders each print order item in a JList as an OrderItemImageView sized to cellSize, placed in a
 * BorderLayout panel and wrapped at its natural size by SwingTools. Constructors default the size
 * to 200 by 200 and the border panel to null.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * List cell renderer for OrderItem
 *
 */ 
public class OrderListCellRenderer  implements ListCellRenderer
{
	private Dimension cellSize = new Dimension( 200, 200 );
	private LabPrintsBorderPanel borderPanel = null;

	public OrderListCellRenderer() 
	{
		this( new Dimension( 200, 200 ) );
	}
	
	public OrderListCellRenderer(Dimension cellSize)
	{
		this( cellSize, null );
	}	
	
	public OrderListCellRenderer(Dimension cellSize, LabPrintsBorderPanel borderPanel )
	{
		this.borderPanel = borderPanel;
		this.cellSize = cellSize;
	}
	
	/**
	 * Set the cell size 
	 * @param cellSize
	 */
	public void setCellSize( Dimension cellSize )
	{
		// Affects only cells rendered afterwards, since the size is read on each render call.
		this.cellSize = cellSize;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The list must hold PrintOrderItem values; any other type throws ClassCastException here.
		PrintOrderItem item = (PrintOrderItem)value;
		
		// create panel, layed out w border layout
		JPanel panel = JFactory.newJPanel();
		panel.setLayout( new BorderLayout( 12, 12 ) );
		
		// A new panel and view are built on every call, and isSelected and cellHasFocus do not
		// change the result.
		OrderItemImageView view = new OrderItemImageView( item, cellSize );
		panel.add(view, BorderLayout.CENTER );
		
		return SwingTools.wrapAtNaturalSize( panel );
	}

}
