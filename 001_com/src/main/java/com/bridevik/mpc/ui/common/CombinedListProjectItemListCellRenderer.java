/*
 * Builds a new panel for each list cell from a ProjectItem, showing a thumbnail, the item name
 * and, in maximized view, the item date. The thumbnail is either an image that is already loaded,
 * scaled down when the UI settings ask for it, or a file loaded asynchronously into an
 * AsynchImageView. The panel is padded by 2 pixels on each side. When the cell is selected, or a
 * ProjectItemList reports the mouse over this index, a rounded outline is added. viewType and
 * showMouseOverFeedback are shared by every cell and apply to cells rendered after they change.
 * Thumbnail load updates repaint the whole list on the event queue.
 */
package com.bridevik.mpc.ui.common;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.laf.kodak.KodakUISettings;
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
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Box;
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
public class CombinedListProjectItemListCellRenderer implements ListCellRenderer {

	public static final int MINIMIZED_VIEW = 0;
	public static final int MAXIMIZED_VIEW = 1;
	private int viewType = MAXIMIZED_VIEW;
	
	
	private boolean showMouseOverFeedback = false;
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		//verify the type of the the entity held by the model
		if (!(value instanceof ProjectItem)){
			// Any value that is not a ProjectItem fails the whole paint with a RuntimeException
			// rather than being skipped.
			throw new RuntimeException("ProjectItemList can render only instances of ProjectTOCItem.");
		}
		
		//create the visual panel
		final JList comp=list;
		// A fresh panel is built on every call, so no component state carries over between cells.
		ProjectItemPanel pip = new ProjectItemPanel();
		pip.render((ProjectItem) value, new LoaderNotifier(  ) {

			public void setBusy( boolean isBusy) {
				
			}

			//we will repaint all the list because we do not know whick cell will be updated
			public void updateImage( int status, String msg, File file ) {
				// The notifier cannot tell which cell its image belongs to, so repaint(1000) marks
				// the entire list for repaint within 1000 ms.
				SwingTools.safeInvokeLater(new Runnable(){
					public void run() {
						comp.repaint(1000);
					}});
			}});
		
		// Padding is layered as a 2 px inset, then the optional border, then another 2 px inset,
		// so the outline sits 2 px inside the cell edge and 2 px clear of the panel content.
		JComponent result = SwingTools.wrapWithInset(pip, 2);
		
	   	if (isSelected || showMouseOverFeddback(list, index)  ) {
	   		result = SwingTools.wrapWithBorder(result, new ProjectItemBorder());
		   	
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
		// This is true only when feedback is enabled, the list is a ProjectItemList, and its
		// hovered index equals this cell's index; other JList types never get the hover outline.
		return isShowMouseOverFeedback() && 
			list instanceof ProjectItemList &&
			((ProjectItemList)list).getCurentMouseOverCell()==index;
	}

	private boolean isMaximalView(){
		return this.viewType == MAXIMIZED_VIEW;
	}
	
	/**
	 * Gives 144x144 in maximized view and 72x72 otherwise. It is used only as the preferred size
	 * of the placeholder panel on the file-loading path.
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
		 * The colour is read once when the panel is built and is shared by the name and date
		 * labels.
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
			// The async view is always created, but it is shown only when no loaded image exists;
			// its notifier repaints just the local imagePanel.
			final AsynchImageView image = new AsynchImageView(new LoaderNotifier() {

				@Override
				public void setBusy( boolean isBusy ) {

				}

				@Override
				public void updateImage( int status, String msg, File file ) {
					imagePanel.repaint();
				}
			});

			if (tnImage != null) {

				ImageIcon ii = null;
				JLabel il = null;

				if (BridevikUtils.getUISettings().bProjectRequiresScaleDown()) {
					AffineTransform tx = new AffineTransform();
					float scaleRatio = 1;
					// The target width is the minimum-resolution width times the ratio, and the
					// scale is clamped to 1 so images are only ever shrunk. For example, 100 × 0.5
					// = 50, so a 200 px thumbnail scales by 0.25, while a 40 px one would get
					// 1.25, clamped to 1.
					float minResToCurResRatio = BridevikUtils.getUISettings()
							.getMinimumResToCurResRatio();
					float desiredScaledWidth = BridevikUtils.getUISettings()
							.getProjectIconMinimumResWidth() * minResToCurResRatio;
					scaleRatio = desiredScaledWidth / (float) tnImage.getWidth();
					if (scaleRatio > 1)
						scaleRatio = 1;
	
					tx.scale(scaleRatio, scaleRatio);
					AffineTransformOp op = new AffineTransformOp(tx,
							AffineTransformOp.TYPE_BILINEAR);
	
					// Filter the original image and save it to a new image
					BufferedImage bi = op.filter(tnImage, null);
					ii = new ImageIcon(bi);	
				}
				else {
					// Without scale-down the image is shown at its own pixel size.
					ii = new ImageIcon();
					ii.setImage(tnImage);
				}
				

				if (ii != null) {
					lp = new JPanel();
					lp.setLayout(new BoxLayout(lp, BoxLayout.PAGE_AXIS));
					lp.setOpaque(false);
					il = new JLabel(ii);
	
					il.setAlignmentX( JLabel.CENTER_ALIGNMENT );
					il.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
						
					lp.add(il);
					
					
						 
				}
			} else {
				// With no image in memory, the thumbnail file is loaded asynchronously into a
				// panel of the default size, justified to the bottom centre.
				imagePanel.setLayout(new BorderLayout());
				imagePanel.setPreferredSize(getDefaultSize());
				imagePanel.setOpaque(false);
				// use the asynch image since the source is a file
				
				image.setFile(item.getThumbnail());
				image.setHorizonthalJust(SwingConstants.CENTER);
				image.setVerticalJust(SwingConstants.BOTTOM);	

				image.setOpaque(true);

	
				imagePanel.add(image, BorderLayout.CENTER);
			
			}
						
			//set the bottom alignment for the image component
			JPanel wrapping = new JPanel();
			// The vertical glue above the image pushes it to the bottom of the wrapper, so
			// thumbnails of different heights line up along their lower edge.
			wrapping.setLayout(new BoxLayout(wrapping, BoxLayout.Y_AXIS));
			wrapping.setOpaque(true);
			JComponent comp= lp!=null?lp:imagePanel;
			comp.setAlignmentY( Component.BOTTOM_ALIGNMENT);
			wrapping.add(Box.createVerticalGlue());
			wrapping.add(comp);
			
			add(wrapping, BorderLayout.CENTER);

			JPanel lPanel = new JPanel();
			lPanel.setLayout(new BoxLayout(lPanel, BoxLayout.PAGE_AXIS));
			lPanel.setOpaque(false);

			JLabel text = JFactory.newJLabel(item.getName());
			text.setForeground(textColor);
			text.setAlignmentX( JLabel.CENTER_ALIGNMENT );
			lPanel.add(text);
			
			// The date line is added only in maximized view, so minimized cells show just the
			// name.
			if (isMaximalView()){
	
				JLabel datetext = JFactory.newJLabel(item.getDate());
				datetext.setForeground(textColor);
				datetext.setAlignmentX( JLabel.CENTER_ALIGNMENT );
				lPanel.add(datetext);
			}
			add(lPanel, BorderLayout.SOUTH);

		}

	}
	   
	class ProjectItemBorder implements Border {

		public ProjectItemBorder() {
			
		}

		
		public Insets getBorderInsets(Component c) {
			// Zero insets mean the border reserves no space and draws over the outer inset area.
			return new Insets(0,0,0,0);
		}

		public boolean isBorderOpaque() {
			return false;
		}

		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			g.setColor(KodakUISettings._projectSelectColor);
			// Subtracting 1 keeps the right and bottom strokes inside the component; the corner
			// arcs are 8 px.
			g.drawRoundRect(x, y, width-1, height-1, 8, 8);
		}
		
		
	}


	public void setViewType(int viewType) {
		// The value is not checked, and any value other than MAXIMIZED_VIEW behaves as the
		// minimized view.
		this.viewType = viewType;
		
	}


	public boolean isShowMouseOverFeedback() {
		return showMouseOverFeedback;
	}


	public void setShowMouseOverFeedback(boolean showMouseOverFeedback) {
		this.showMouseOverFeedback = showMouseOverFeedback;
	}
	
}
