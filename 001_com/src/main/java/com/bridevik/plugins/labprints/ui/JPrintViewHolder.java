/*
 * Wraps a print cell in a slide panel and lays two controls over it by absolute position: a delete
 * button top-right and a quantity spinner near the bottom-right. Both report through property
 * changes on the holder, one to remove the order item and one carrying the new quantity. Because
 * the layout is null, placeControls must rerun whenever the bounds change, and the setBounds
 * override does this.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.porting.Porting;
import com.bridevik.swing.multifilechooser.JSlidePanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JPrintViewHolder extends JSlidePanel {
	private static final long serialVersionUID = 1L;
	JButton deleteButton;
	JSpinner quantitySpinner;
	TransparentBackground spinnerHolder = new TransparentBackground();
	/**
	 * Fixed size for both the spinner and its transparent holder.
	 */
	Dimension spinnerDimension = new Dimension(45, 14);

	public JPrintViewHolder(JComponent i_cell, int quantity) {
		super(i_cell, false);

		// With a null layout, children keep only the locations set in placeControls.
		setLayout(null);
		
		ImageIcon rotateIcon = new ImageIcon(new File(BridevikUtils.getResourceDir(), "rotateFrame.png").getAbsolutePath());
		final ImageIcon deleteIcon = new ImageIcon(BridevikUtils.getResourceFile("cross.png").getAbsolutePath());
		deleteButton = JFactory.newJButton(deleteIcon, deleteIcon, "", new Dimension(12, 12), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The old value 0 and new value 1 differ, so the event is always delivered.
				firePropertyChange(ActionableProperties.DELETE_ORDER_ITEM, 0, 1);
			}
		});
		add(deleteButton);
		

		// Quantity runs from 1 to 999 in steps of 1; SpinnerNumberModel rejects a starting
		// quantity outside that range with IllegalArgumentException.
		quantitySpinner = new JSpinner(new SpinnerNumberModel(quantity, 1, 999, 1)) {

			public void paint(Graphics g) {
				Graphics2D g2d = (Graphics2D)g;
				
				Color color1 = Color.red;
				
				Color color2 = Color.green;
				GradientPaint gradientPaint = new GradientPaint(10, 10, 
		                color1, 30, 30, color2, true);
				g2d.setPaint(gradientPaint);
				g2d.drawRect(100, 100, 200, 120);

				color1 = Color.yellow;
				
				color2 = Color.pink;
				gradientPaint = new GradientPaint(10, 10, 
		                color1, 30, 30, color2, true);
				g2d.setPaint(gradientPaint);
				
				
				g2d.fillRect(100-1, 100-1, 200-1, 120-1);
				super.paint(g);
			}
			
		};
		Font currentFont = quantitySpinner.getFont();
		
		quantitySpinner.setFont(new Font(currentFont.getFontName(), 
											currentFont.getStyle(), 9));
		quantitySpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The minimum is 1, so the new value never equals the old value 0 and every
				// spinner change reaches listeners.
				firePropertyChange(ActionableProperties.ORDER_ITEM_QTY_CHANGE, new Integer(0),
						((SpinnerNumberModel) quantitySpinner.getModel()).getNumber());
			}
		});
		
		spinnerHolder.setSize(spinnerDimension);
		spinnerHolder.setPreferredSize(spinnerDimension);
		spinnerHolder.setMaximumSize(spinnerDimension);
		spinnerHolder.setMinimumSize(spinnerDimension);
		spinnerHolder.add(quantitySpinner);
		
		add(spinnerHolder);
		
		placeControls();
	}

	/**
	 * Every move or resize repositions the overlay controls against the new size.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y, width, height);
		placeControls();
	}
	
	private void placeControls() {
		Dimension size = getSize();
		// Keeps 5 pixels from the right edge and 3 from the top; on a 200-wide holder with a
		// 12-wide button, x is 183.
		deleteButton.setLocation(size.width-deleteButton.getSize().width - 5, 3);
		
		quantitySpinner.setSize(spinnerDimension);
		// Rebuilds the font as bold at its current size on each call, so repeated calls leave the
		// size unchanged.
		quantitySpinner.setFont(new Font(quantitySpinner.getFont().getFontName(), Font.BOLD, quantitySpinner.getFont().getSize()));
		quantitySpinner.setForeground(Porting.getPortingUI().getUISettings().getDarkColor());

		quantitySpinner.setOpaque(true);
		quantitySpinner.setBackground(Porting.getPortingUI().getUISettings().getMidColor());
	
		Dimension spinnerSize = quantitySpinner.getSize();
		// For a 200 by 150 holder and the 45 by 14 spinner, the holder lands at 137, 133.
		spinnerHolder.setLocation(size.width-spinnerSize.width-18, 
								  size.height-spinnerSize.height-3);
	}	
}
