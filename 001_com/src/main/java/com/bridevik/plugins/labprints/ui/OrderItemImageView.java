/*
 * A component holding one print order item and the size to show it at, 320 by 320 unless the
 * caller gives another.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.plugins.labprints.printorder.PrintOrderItem;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Provide a view for an order item
 * 
 */
public class OrderItemImageView extends JComponent 
{
	PrintOrderItem item;
	Dimension prefSize;
	
	public OrderItemImageView( PrintOrderItem item ) 
	{
		this(item, new Dimension(320,320));
	}
	
	public OrderItemImageView( PrintOrderItem item, Dimension size ) 
	{
		this.item = item;
		this.prefSize = size;
	}
	
}
