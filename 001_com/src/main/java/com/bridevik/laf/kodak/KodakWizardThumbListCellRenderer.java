/*
 * Lays the groundwork for wizard thumbnail list renderers: subclasses supply
 * getListCellRendererComponent and use the shared size, panel and border helpers here. The view
 * type chooses between a large and a small square cell size and whether a project's date is shown.
 * ProjectItemPanel builds a cell from a ProjectItem, showing its in-memory thumbnail if one exists
 * and otherwise loading the thumbnail file asynchronously, with the name, and in the large view
 * the date, underneath. ProjectItemBorder outlines an item with a rounded rectangle in the active
 * highlight color.
 */
package com.bridevik.laf.kodak;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * List CellRenderer is used to control the displaying of the wizard thumbnails.
 */
public abstract class KodakWizardThumbListCellRenderer implements ListCellRenderer {
	
	public static final int MINIMIZED_VIEW = 0;
	public static final int MAXIMIZED_VIEW = 1;
	
	/**
	 * Starts in the large view; setViewType accepts any int without checking it.
	 */
	private int viewType = MAXIMIZED_VIEW;	
	
	/**
	 * Off by default; subclasses read it through showMouseOverFeddback.
	 */
	private boolean showMouseOverFeedback = false;
	
	public abstract Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus);
	
	/**
	 * Ignores list and index and returns the shared flag, so subclasses that want per-cell
	 * behavior must override it.
	 */
	protected boolean showMouseOverFeddback(JList list, int index) {
		return isShowMouseOverFeedback();
	}
	
	private boolean isMaximalView() {
		return this.viewType == MAXIMIZED_VIEW;
	}

	/**
	 * Returns the default size of the cell renderer item<br>
	 * @return Default size of the list items
	 */
	public Dimension getDefaultSize() {
		// Any view type other than MAXIMIZED_VIEW, not only MINIMIZED_VIEW, gives the 72 by 72
		// size; the large view is 144 by 144.
		return isMaximalView() ? new Dimension(144, 144) : new Dimension(72, 72);
	}
	
	class ProjectItemPanel extends JPanel {
		//helper private class panel to encapsulate layout
		private Color textColor=Porting.getPortingUI().getProjectPanelSettings().getMOColor();
		ProjectItemPanel() {
			// The 4-pixel gaps separate the image in CENTER from the labels in SOUTH.
			setLayout(new BorderLayout(4,4));
			setOpaque(false);
		}
		
		
		void render(ProjectItem item) {
			JPanel lp = null;
		
			final JPanel imagePanel = new JPanel();
			
			// With an in-memory thumbnail the image is shown at once in a label; without one the
			// asynchronous view loads the thumbnail file.
			BufferedImage tnImage = item.getThumbnailImage(null);			
			AsynchImageView image = new AsynchImageView(new LoaderNotifier() {

				public void setBusy(boolean isBusy) {				
				}
				public void updateImage(int status, String msg, File file) {
					// When the asynchronous load reports progress the image panel repaints to show
					// the new image.
					imagePanel.repaint();
				}
			});
			if(tnImage!=null){
				ImageIcon ii=null;
				JLabel il=null;
				ii = new ImageIcon();
				ii.setImage(tnImage);				
				if(ii!=null){
					lp = new JPanel();
					lp.setLayout(new BoxLayout(lp,BoxLayout.PAGE_AXIS));
					lp.setOpaque(false);
					il = new JLabel(ii);
					// Alignment of 1 on both axes pushes the thumbnail to the right and bottom,
					// matching the RIGHT/BOTTOM justification used on the asynchronous path.
					il.setAlignmentX(1F);
					il.setAlignmentY(1F);					
				    lp.add(il);
				}
			
			}else{
			
				imagePanel.setLayout(new BorderLayout());
				// Only the asynchronous path gets a fixed size from getDefaultSize, so its cell
				// keeps its size while the image is still loading.
				imagePanel.setPreferredSize(getDefaultSize());
				imagePanel.setOpaque(false);
				image.setFile(item.getThumbnail());
				image.setHorizonthalJust(SwingConstants.RIGHT);
				image.setVerticalJust(SwingConstants.BOTTOM);
				image.setOpaque(true);
				imagePanel.add(image, BorderLayout.CENTER);
			}		
			// Adds whichever image holder was built: the label panel if the thumbnail was in
			// memory, otherwise the asynchronous panel.
			add(lp!=null? lp:imagePanel, BorderLayout.CENTER);
			
			JPanel lPanel  = new JPanel();
			lPanel.setLayout(new BoxLayout(lPanel,BoxLayout.PAGE_AXIS));
			lPanel.setOpaque(false);
			
			JLabel text = JFactory.newJLabel(item.getName());
			text.setForeground(textColor);
			text.setAlignmentX(1F);
			lPanel.add(text);
			// Only the large view adds the date under the name.
			if (isMaximalView()) {
				JLabel datetext = JFactory.newJLabel(item.getDate());
				datetext.setForeground(textColor);
				datetext.setAlignmentX(1F);
				lPanel.add(datetext);
			}
			add(lPanel, BorderLayout.SOUTH);

		}
	}
	
	/**
	 * This class is used as a border for items in the projects list
	 * 
	 * @see javax.swing.border.Border
	 */
	public class ProjectItemBorder implements Border {

		public Insets getBorderInsets(Component c) {
			// Zero insets mean the border takes no space and draws over the component's outer
			// edge.
			return new Insets(0, 0, 0, 0);
		}

		public boolean isBorderOpaque() {
			return false;
		}

		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {			
			g.setColor(BridevikUtils.getUISettings().getHighlightColor());
			// Width - 1 and height - 1 keep the outline inside the bounds; 8 is the corner arc
			// width and height.
			g.drawRoundRect(x,y,width-1,height-1,8,8);
		}
	}


	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public boolean isShowMouseOverFeedback() {
		return showMouseOverFeedback;
	}

	public void setShowMouseOverFeedback(boolean showMouseOverFeedback) {
		this.showMouseOverFeedback = showMouseOverFeedback;
	}
}
