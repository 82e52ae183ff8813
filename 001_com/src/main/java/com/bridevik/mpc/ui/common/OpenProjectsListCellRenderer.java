/*
 * Renders each ProjectItem in a list as a card: the item's screen snapshot from ScreenTracker
 * above its name, aligned right. Each call builds a new RenderPanel, pads it by 2 pixels, adds a
 * ProjectItemBorder when the cell is selected or under the mouse, and pads it again by 2. The
 * shared defaultSize is rewritten by every render, so a cell without an image takes the width of
 * the last image drawn.
 */
package com.bridevik.mpc.ui.common;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class OpenProjectsListCellRenderer implements ListCellRenderer 
{
    private boolean showMouseOverFeedback = true;
	/**
	 * Starts at 72 by 72; render keeps the height at 72 but replaces the width with each
	 * snapshot's width.
	 */
	private Dimension defaultSize= new Dimension(72,72);

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
	{
		// Any value that is not a ProjectItem throws, so the list model must hold only
		// ProjectItems.
		if (!(value instanceof ProjectItem)) {
			throw new RuntimeException("ProjectItemList can render only instances of ProjectTOCItem.");
		}
		RenderPanel rp = new RenderPanel();
		rp.render((ProjectItem) value);
        JComponent result = SwingTools.wrapWithInset(rp, 2);
        if (isSelected || showMouseOverFeedback(list, index)) {
            result = SwingTools.wrapWithBorder(result, new ProjectItemBorder());
        }
        result = SwingTools.wrapWithInset(result, 2);
		return result;
	}
	
	private boolean showMouseOverFeedback(JList list, int index) {
		// Hover feedback needs the flag on, a ProjectItemList, and that list reporting this index
		// as the cell under the mouse.
		return isShowMouseOverFeedback() && list instanceof ProjectItemList && ((ProjectItemList)list).getCurentMouseOverCell() == index;
	}
	public Dimension getDefaultSize()
	{
		return defaultSize;
	}

	class RenderPanel extends JPanel {
		
		private Color textColor;
		
		RenderPanel() {
			textColor = Porting.getPortingUI().getUISettings().getLightestGrayColor();
			setLayout(new BorderLayout(4,4));
			setOpaque(false);
		}

		void render(ProjectItem item) 
		{
			ScreenTracker.ScreenSnapshot screen = ScreenTracker.getInstance().getScreenSnapshot(item);
			final BufferedImage image = screen.getUISnapshot();
			JPanel imagePanel = new JPanel() {
				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					if (image != null) {
						g.drawImage(image, 0, 0, this);
					}
				}
			};
			imagePanel.setLayout(new BorderLayout());
			
			// A 120-pixel-wide image gives a 120 by 72 image area and a 120 by 96 panel, the extra
			// 24 leaving room for the name label; the image is drawn at its own size from the
			// top-left corner, not scaled.
			Dimension d = image != null ? new Dimension(image.getWidth(), getDefaultSize().height) : defaultSize;
			imagePanel.setPreferredSize(d);
			imagePanel.setOpaque(true);
			add(imagePanel, BorderLayout.CENTER);

			JLabel text = JFactory.newJLabel(item.getName());
			text.setForeground(textColor);
			text.setHorizontalAlignment(SwingConstants.RIGHT);
			add(text, BorderLayout.SOUTH);
			
			setPreferredSize(new Dimension(d.width, d.height + 24));
			defaultSize= new Dimension(d.width, defaultSize.height);
		}
	}

    public boolean isShowMouseOverFeedback() {
        return showMouseOverFeedback;
    }

    public void setShowMouseOverFeedback(boolean showMouseOverFeedback) {
        this.showMouseOverFeedback = showMouseOverFeedback;
    }

	
}
