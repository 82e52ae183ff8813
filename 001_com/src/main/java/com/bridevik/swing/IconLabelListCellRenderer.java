/*
 * Renders each list cell as a new panel built from a Thumbnailable value: an image label, or a "no
 * thumbnail" message label when there is no image, then glue, then an optional text area. The
 * panel is wrapped in insets and, when the cell is selected, a highlight border. The fields set
 * layout direction, thumbnail size and image border, and are read again on every render.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.Thumbnailable;
import com.bridevik.utils.BridevikUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class IconLabelListCellRenderer implements ListCellRenderer {

	/**
	 * Read once when the renderer is constructed, so later changes to the UI settings do not reach
	 * it.
	 */
	protected Border selectedBorder = BridevikUtils.getUISettings().getHighlightBorder();
	protected Border iconBorder = null;
	/**
	 * Passed unchanged to getThumbnail and stays null until setDimension is called.
	 */
	protected Dimension dimension = null;
	protected int orientation;
	protected int textHorizontalAlignment;
	
	public IconLabelListCellRenderer() {
		// Orientation 1 is not 0, so cells stack vertically (Y_AXIS).
		this(1,JLabel.LEFT);
	}

	public IconLabelListCellRenderer(int orientation, int textHorizontalAlignment) {
		super();
		this.orientation = orientation;
		this.textHorizontalAlignment = textHorizontalAlignment;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		JLabel iconLabel = null;
		JTextArea textLabel = null;
			
		// A new panel is built for every call, so configuration changes apply to the next repaint.
		JPanel panel = new SafeJPanel();
		panel.setBackground(us.getMediumGrayColor());
		panel.setOpaque(true);
		panel.setLayout(new BoxLayout(panel, orientation==0?BoxLayout.X_AXIS:BoxLayout.Y_AXIS));
		
		// Null or non-Thumbnailable values fall through and render only the fallback label.
		if(value!=null && value instanceof com.bridevik.ui.Thumbnailable) {
			BufferedImage image = ((Thumbnailable)value).getThumbnail(dimension);
			if(image!=null) {
				iconLabel = JFactory.newJLabel();
				iconLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
				ImageIcon icon = new ImageIcon(image);
				if(iconBorder!=null)
					iconLabel.setBorder(iconBorder);
				iconLabel.setIcon(icon);
			}
			
			String text = ((Thumbnailable)value).getText();
			// Null or empty text adds no text area, leaving just the image or fallback label.
			if(text!=null && text.length()!=0) {
				textLabel = JFactory.newJTextArea();
				textLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
				textLabel.setForeground(us.getDarkestGrayColor());
				textLabel.setOpaque(false);
				textLabel.setText(text);
			}
		}
				
		if(iconLabel!=null)
			panel.add(iconLabel);
		else
			panel.add(JFactory.newJLabel(Messages.getString("NO_THUMBNAIL")));
		
		// Glue takes up spare space between the image and the text.
		panel.add(Box.createVerticalGlue());
		
		if(textLabel!=null)
			panel.add(textLabel);
		
		// Layering order is inner 2-pixel inset, then the highlight border if selected, then an
		// outer 2-pixel inset.
		JComponent wrapper = SwingTools.wrapWithInset(panel,2);
		if(isSelected)
			wrapper = SwingTools.wrapWithBorder(wrapper,selectedBorder);
		wrapper = SwingTools.wrapWithInset(wrapper,2);
		// The outer wrapper is transparent so the list background shows around the panel.
		wrapper.setOpaque(false);
			
		return wrapper;
	}
	
	/**
	 * Only cells rendered after this call get the border.
	 */
	public void setIconBorder()  {	
		iconBorder = BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getDarkestGrayColor());
	}
	
	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getTextHorizontalAlignment() {
		return textHorizontalAlignment;
	}

	public void setTextHorizontalAlignment(int textHorizontalAlignment) {
		this.textHorizontalAlignment = textHorizontalAlignment;
	}
	
}
