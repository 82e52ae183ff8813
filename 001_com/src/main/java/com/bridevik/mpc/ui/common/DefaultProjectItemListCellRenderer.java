/*
 * Builds a new panel for each list cell from a ProjectItem, showing a thumbnail right-aligned
 * above the item name and, in maximized view, the item date. A thumbnail already in memory is
 * shown at its own size. Otherwise the thumbnail file is loaded through an AsynchImageView. Both
 * loaders share one notifier that repaints the whole list on the event queue. Selected cells, and
 * the cell that a ProjectItemList reports under the mouse, are wrapped in
 * com.bridevik.mpc.ui.common.ProjectItemBorder between two 2-pixel insets. viewType and
 * showMouseOverFeedback are shared by every cell and apply to cells rendered after they change.
 */
package com.bridevik.mpc.ui.common;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.AsynchImageView;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Renders the Project item and the corresponding mouse over feedback
 */
public class DefaultProjectItemListCellRenderer implements ListCellRenderer {

	public static final int MINIMIZED_VIEW = 0;
	public static final int MAXIMIZED_VIEW = 1;
	private int viewType = MAXIMIZED_VIEW;
	
	
	private boolean showMouseOverFeedback = false;
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		//verify the type of the the entity held by the model
		if (!(value instanceof ProjectItem)){
			// A non-ProjectItem value aborts rendering with a RuntimeException.
			throw new RuntimeException("ProjectItemList can render only instances of ProjectTOCItem.");
		}
		
		//create the visual panel
		final JList comp=list;
		ProjectItemPanel pip = new ProjectItemPanel();
	    // This notifier is handed to both the thumbnail loader and the AsynchImageView, so an
	    // update from either one repaints the list.
	    pip.render((ProjectItem) value, new LoaderNotifier(  ) {

			public void setBusy( boolean isBusy) {
				
			}

			//we will repaint all the list because we do not know whick cell will be updated
			public void updateImage( int status, String msg, File file ) {
				SwingTools.safeInvokeLater(new Runnable(){
					public void run() {
						// The list is repainted as a whole within 250 ms, because the update does
						// not identify its cell.
						comp.repaint(250);
					}});
			}});
		
		//target the handling of the mouse over and selected states
		//this is done by adding a border to the original project item
		
		JComponent result = SwingTools.wrapWithInset(pip, 2);
		
	   	// The outline is added when the cell is selected, or when hover feedback applies to this
	   	// index.
	   	if (isSelected || showMouseOverFeddback(list, index)  ) {
	   		result = SwingTools.wrapWithBorder(result, new com.bridevik.mpc.ui.common.ProjectItemBorder());
		   	
		}
		
	    result = SwingTools.wrapWithInset(result, 2);

		
		
		return result;
	}
	
	/**
	 * Evaluates if the mouse current position is above the cell
	 * @param list
	 * @param index
	 * @return
	 */
	private boolean showMouseOverFeddback(JList list, int index){
		// Hover feedback needs the flag set, a ProjectItemList, and its current mouse-over cell
		// equal to index.
		return isShowMouseOverFeedback() && 
			list instanceof ProjectItemList &&
			((ProjectItemList)list).getCurentMouseOverCell()==index;
	}

	private boolean isMaximalView(){
		return this.viewType == MAXIMIZED_VIEW;
	}
	
	/**
	 * Gives 144x144 in maximized view and 72x72 otherwise. It sets the preferred size of the panel
	 * that holds the asynchronously loaded thumbnail.
	 */
	public Dimension getDefaultSize() {
		if (isMaximalView())
			return new Dimension(144, 144);
		else
			return new Dimension(72, 72);
	}

	/**
	 * Panel showing the thumbnail, the name and (in the maximized view) the date of a project item.
	 */
	class ProjectItemPanel extends JPanel {

		/**
		 * The label colour is read once per panel from the project panel settings.
		 */
		private Color textColor = Porting.getPortingUI().getProjectPanelSettings().getMOColor();

		ProjectItemPanel() {

			setLayout(new java.awt.BorderLayout(4, 4));
			setOpaque(false);
		}

		void render( ProjectItem item, LoaderNotifier notifier ) {
			JPanel lp = null;

			JPanel imagePanel = new JPanel();
			BufferedImage tnImage = item.getThumbnailImage(notifier);
			AsynchImageView image = new AsynchImageView(notifier);

			if (tnImage != null) {

				ImageIcon ii = null;
				JLabel il = null;

				
				// The in-memory image is shown at its native size, with no scaling.
				ii = new ImageIcon();
				ii.setImage(tnImage);
				
				

				if (ii != null) {
					lp = new JPanel();
					lp.setLayout(new BoxLayout(lp, BoxLayout.PAGE_AXIS));
					lp.setOpaque(false);
					il = new JLabel(ii);
	
					// Right and bottom alignment inside the BoxLayout keeps the image against the
					// lower right of its panel.
					il.setAlignmentX( JLabel.RIGHT_ALIGNMENT );
					il.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
						
					lp.add(il);
					
				}
			} else {
				imagePanel.setLayout(new BorderLayout());
				imagePanel.setPreferredSize(getDefaultSize());
				imagePanel.setOpaque(false);
				// use the asynch image since the source is a file
				
				image.setFile(item.getThumbnail());
				image.setHorizonthalJust(SwingConstants.RIGHT);
				image.setVerticalJust(SwingConstants.BOTTOM);	

				image.setOpaque(true);

	
				imagePanel.add(image, BorderLayout.CENTER);
			
			}

			// Whichever image holder was filled goes in the centre, with no glue, so its vertical
			// position follows BorderLayout alone.
			add(lp != null ? lp : imagePanel, BorderLayout.CENTER);

			JPanel lPanel = new JPanel();
			lPanel.setLayout(new BoxLayout(lPanel, BoxLayout.PAGE_AXIS));
			lPanel.setOpaque(false);

			String name = item.getName();
			// Names longer than 32 characters are cut to 32 and followed by "...". For example, a
			// 40-character name becomes 35 characters. A null name, or one of 32 characters or
			// fewer, is passed through unchanged.
			if (name != null && name.length() > 32){
				name = name.substring(0, 32)+"...";
			}
			JLabel text = JFactory.newJLabel(name);
			text.setForeground(textColor);
			text.setAlignmentX( JLabel.RIGHT_ALIGNMENT );
			lPanel.add(text);
			
			if (isMaximalView()){
	
				// The date label is added only in maximized view.
				JLabel datetext = JFactory.newJLabel(item.getDate());
				datetext.setForeground(textColor);
				datetext.setAlignmentX( JLabel.RIGHT_ALIGNMENT );
				lPanel.add(datetext);
			}
			add(lPanel, BorderLayout.SOUTH);

		}

	}
	   
	class ProjectItemBorder implements Border {

		public ProjectItemBorder() {
			
		}

		
		public Insets getBorderInsets(Component c) {
			return new Insets(0,0,0,0);
		}

		public boolean isBorderOpaque() {
			return false;
		}

		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			// The dark colour is fetched on every paint, so a change in the UI settings shows on
			// the next repaint.
			g.setColor(Porting.getPortingUI().getUISettings()
							.getDarkColor());
			g.drawRoundRect(x, y, width-1, height-1, 8, 8);
		}
		
		
	}


	public void setViewType(int viewType) {
		// Any value other than MAXIMIZED_VIEW is treated as minimized.
		this.viewType = viewType;
		
	}


	public boolean isShowMouseOverFeedback() {
		return showMouseOverFeedback;
	}


	public void setShowMouseOverFeedback(boolean showMouseOverFeedback) {
		this.showMouseOverFeedback = showMouseOverFeedback;
	}
	
}
