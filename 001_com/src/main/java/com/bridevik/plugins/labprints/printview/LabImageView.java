/*
 * Displays an image inside a zoomable view whose Swing border is a one-pixel white line,
 * optionally compounded with a LabPrintBorder overlay. The overlay is read back from the inside of
 * that compound border. Its insets shrink the box the image is fitted into. The print DPI is
 * estimated from the image's shown width against productWidthInch.
 */
package com.bridevik.plugins.labprints.printview;

import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel.LabBorder;
import com.bridevik.swing.ZoomableImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class LabImageView extends ZoomableImageView {
	
	/**
	 * Divisor for getDPI; the view starts out treating the product as 6 inches wide.
	 */
	float productWidthInch = 6;
	
	public LabImageView(boolean allowImageToCache) {
		super(allowImageToCache);
		applyBordeer(null);
	}
	
	/**
	 * A null border, or one that reports no border, leaves the white line alone. The bounding box
	 * is reset and the image placed again before listeners are notified, so placement uses the new
	 * insets.
	 */
	public void applyBordeer(LabBorder border){
		Border newBorder = BorderFactory.createLineBorder(Color.WHITE, 1);
		if ((border!=null)&&(border.isBorder())){
			newBorder =  new CompoundBorder(newBorder, new LabPrintBorder(border));
		}
		setBorder(newBorder);
		resetImageboundingBox();
		placeImage();
		notifyChange();
	}
	
	
	/**
	 * Drops the overlay when the new product cannot use the current one; otherwise the border is
	 * kept.
	 */
	public void productChanged(PrintProduct item){
		LabBorder border = getLabBorder();
		if((border!=null)&&(!border.borderValidFor(item))){
			applyBordeer(null);
		}
	}
	
	
	public LabBorder getLabBorder(){
		LabPrintBorder border = getLabPrintBorder();
		if (border!=null){
			return border.getBorder();
		}
		return null;
	}
	
	private Insets getBorderInsets(){
		Insets result = new Insets(0, 0, 0, 0);
		LabPrintBorder border = getLabPrintBorder();
		if (border!=null){
			result = border.getBorderInsets(this);
		}
		return result;
	}
	
	/**
	 * Only finds an overlay set by applyBordeer, which puts it inside a CompoundBorder; a plain
	 * line border yields null.
	 */
	private LabPrintBorder getLabPrintBorder(){
		Border border = getBorder();
		if ((border!=null)&&(border instanceof CompoundBorder)){
			border = ((CompoundBorder)border).getInsideBorder();
			if ((border!=null)&&(border instanceof LabPrintBorder)){
				return (LabPrintBorder)border;	
			}
		}
		return null;
	}
	
	  /**
	   * Area left after the overlay insets, in component coordinates; with no overlay it is the
	   * whole component, since the white line is not subtracted.
	   */
	  @Override
	protected  Rectangle getMinimaalBoundingBox(){
		Insets insets = getBorderInsets();
		Dimension size = getSize();
		return new Rectangle(insets.left, insets.top, size.width - insets.left- insets.right, size.height - insets.top - insets.bottom);
	}
	

	@Override
	public int getDPI() { 
		// Stays -1 until the image size, placement and file are all known and the widths are
		// positive.
		int dpi = -1;
		if ((imageSize!=null)&&(imageLocation!=null)&&
				(imageSize.width > 0)&&
				(file != null)&&
				(imageLocation.width > 0)){
			// Image pixels spread across the full component width: a 3000 px image drawn 1500 px
			// wide in a 1200 px view gives 2400, which at 6 inches is 400 DPI.
			float effectivePixels = ((float)imageSize.width * (float)getSize().width)/((float)imageLocation.width);
			dpi = Math.round(effectivePixels/productWidthInch);
		}
		return dpi;
	}
	
	public float getProductWidthInch() {
		return productWidthInch;
	}

	public void setProductWidthInch(float productWidthInch) {
		this.productWidthInch = productWidthInch;
	}
	
	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r.x, r.y, r.width, r.height);
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
	}
}
