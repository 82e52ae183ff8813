/*
 * Shows one print order item's image inside a frame with the print size's aspect ratio, with a
 * toolbar for rotating the frame, zooming, colour filters and enhancement, and labels for the file
 * path and print resolution. The loaded item and the frame size (`currentItem`, `currentScale`)
 * are the shared state. `switchImage` pushes an item's stored settings into the `LabImageView` and
 * the controls, and `saveChanges` copies the view's state back onto that item. `componentResize`
 * places the image view inside a null-layout wrapper from `currentScale`. User edits fire a
 * "markforsave" property change so a listener can persist them, and drag feedback temporarily
 * swaps in an animated marquee border.
 */
package com.bridevik.plugins.labprints.printview;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.menus.ImageFilterPanel;
import com.bridevik.framework.menus.popdown.DropDownButton;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.plugins.labprints.mainpanel.BaseLabPrintPanel;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel.LabBorder;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.ui.EditObjectToolbar;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentOptionPanel;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class PrintItemImageView extends JComponent {
	
	/**
	 * Fraction of the on-screen view width used per zoom step in `zoomImage`, before scaling by
	 * the screen-to-image ratio.
	 */
	public static final float kZoomstep = 0.05f;
	
	LabImageView imageView;
	JComponent wrapper;
	EnhancmentOptionPanel enhancmentOptionPanel;
	ImageFilterPanel filterButtons;
	JToggleButton enhancmentOption;
	JLabel fileName;
	JLabel imageResolution;
	BaseLabPrintPanel printPanel;
	
	PrintOrderItem currentItem;
	/**
	 * Print frame size; the order of width and height gives the orientation, so rotation swaps
	 * them and `switchProduct` compares them against the product. It is stored back onto the item
	 * by `saveChanges`.
	 */
	Dimension currentScale= new Dimension(432,288);
	
	public PrintItemImageView(BaseLabPrintPanel printPanel) {
		this.printPanel = printPanel;
		setLayout(new BorderLayout(15,15));
		buildPanels();
		setOpaque(false);
		// An empty border with the marquee border's insets, so swapping in the marquee during drag
		// feedback leaves the content in place.
		Insets insets= (new BaseMarqueeBorder()).getBorderInsets(this);
		setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
	}

	private void buildPanels() {
		
		imageView= new LabImageView(true);
		// Re-fires the image view's save request as this component's own "markforsave" event; the
		// name is matched case-insensitively.
		imageView.addPropertyChangeListener(new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				if ( evt.getPropertyName().equalsIgnoreCase("markforsave") ){
					markForSave();
				}
			}});
		wrapper= new JPanel();
		wrapper.setOpaque(false);
		// Null layout: the image view's bounds are set only by `componentResize`.
		wrapper.setLayout(null);
		wrapper.add(imageView);
		// Any resize of the wrapper refits the image view to it.
		wrapper.addComponentListener(new ComponentAdapter(){

			@Override
			public void componentResized(ComponentEvent e) {
				componentResize(e);
			}});
		
		imageView.addPropertyChangeListener(new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				// The null check skips events that arrive before the label is created further down
				// this method.
				if( evt.getPropertyName().equalsIgnoreCase("resolution") && imageResolution!=null ){
					int resolution= ((Integer)evt.getNewValue()).intValue();
					String quality;					
					// Bands: below 120 is low, 120–179 medium, 180–249 good, 250 and up excellent;
					// for example 180 reads as good and 250 as excellent.
					if( resolution<120 )
						quality=Messages.getString("LABPRINTS_RESOLUTION_LOW");
					else if( resolution<180 )
						quality=Messages.getString("LABPRINTS_RESOLUTION_MEDIUM");
					else if( resolution<250 )
						quality=Messages.getString("LABPRINTS_RESOLUTION_GOOD");
					else
						quality=Messages.getString("LABPRINTS_RESOLUTION_EXCELLENT");
					imageResolution.setText(MessageFormat.format(Messages.getString("LABPRINTS_RESOLUTION"), ""+resolution, quality));
				}
			}});
		
		JPanel panel = new JPanel(); 
	    panel.setOpaque(false);
	    panel.setLayout(new BorderLayout(4,4));
	    panel.add(SwingTools.wrapAtNaturalSize(buildToolBar() ), BorderLayout.NORTH);
	    TableBackground tw = new TableBackground();
	    tw.setLayout( new BorderLayout(2,2));
		tw.add(SwingTools.wrapWithInset(wrapper, 16), BorderLayout.CENTER);
	    panel.add(SwingTools.wrapWithInset(tw, 8), BorderLayout.CENTER);
	    JPanel bottom= JFactory.newJPanel();
	    bottom.setLayout( new FlowLayout(FlowLayout.RIGHT, 16,2) );
	    // Blank text reserves an initial width for the label before real text is set.
	    fileName= new JLabel("                       ");
	    bottom.add(fileName);
	    imageResolution= new JLabel("                       ");
	    bottom.add(imageResolution);

	    panel.add(SwingTools.wrapAtNaturalSize(bottom), BorderLayout.SOUTH);
	    panel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		add(panel);
		
	}
	
	/**
	 * Paints a solid black backdrop behind the image area, ignoring any opacity setting.
	 */
	class TableBackground extends JComponent{

		public TableBackground(){
		}

		@Override
		protected void paintComponent(Graphics g) {
			 g.setColor(Color.BLACK);
			 g.fillRect(0, 0, getWidth(), getHeight() ); 
		}
	}  

	/**
	 * Swaps the frame's width and height, refits the view to the new orientation, then re-places
	 * the image inside it.
	 */
	private void rotatePrintView() {
		currentScale= new Dimension(currentScale.height, currentScale.width);
		componentResize(null);
		imageView.placeImage();

	}

	private void componentResize(ComponentEvent e) {
		// The view's size and location come from `MyGeometry.fitInsideRect`, given the frame size
		// and the wrapper's current size.
		Rectangle r= MyGeometry.fitInsideRect(currentScale, new Rectangle(wrapper.getSize()), true);
		imageView.setSize(r.getSize());
		imageView.setLocation(r.getLocation());
		// Called after the new bounds are set, so the view works from its final size.
		imageView.resized();
		repaint();
		
	}

	/**
	 * Clearing `currentItem` after saving makes `switchImage` reload even when given the same
	 * item; its own `saveChanges` call then does nothing.
	 */
	public void updateImage(PrintOrderItem item) {
		saveChanges();
		currentItem=null;
		switchImage( item);
		imageView.placeImage();
	}


	/**
	 * Copy the view's current state into the current PrintItem
	 */
	public void saveChanges() {
		// Does nothing when no item is loaded.
		if( currentItem!=null ){
			currentItem.setHasImageEnhancment(imageView.hasImageEnhancment());
			currentItem.setFilterType(imageView.getFilterType());
			currentItem.setPerfectlyClearParamBlock(imageView.getEnhancmentParams());
			currentItem.setCrop(imageView.getNormalizedCrop());
			currentItem.setPrintSize(currentScale);
			String borderName= getBorderName();
			// The stored border name is only overwritten when the view has a border; otherwise the
			// item keeps its previous name.
			if( borderName!=null )
				currentItem.setBorderName(borderName);
		}
		
	}

	public String getBorderName() {
		LabBorder border= imageView.getLabBorder();
		// Returns only the border file's name, not its path; `switchImage` looks borders up by
		// this name.
		return  border==null ? null: border.getFile().getName();
	}

	public void itemQuantityChanged(int qty) {
		if( currentItem!=null )
			currentItem.setQuantity(qty);
	}

	/**
	 * Ignored when either the product or the loaded item is missing.
	 */
	public void switchProduct(PrintProduct item) {
		if( item==null || currentItem==null )
			return;
		// Rotation is decided against the old frame size. For example, a product 6 wide by 4 high
		// with a portrait frame of 288x432 sets rotate; a square product never does.
		boolean rotate= false;
		if( item.getWidth()>item.getHeight() && currentScale.width<currentScale.height ||
			item.getWidth()<item.getHeight() && currentScale.width>currentScale.height	)
			rotate= true;
		currentItem.setPrintProduct( item);
		// The frame is taken from the item after the product is set, then swapped by
		// `rotatePrintView` if orientations disagreed.
		currentScale= currentItem.getPrintSize();
		imageView.productChanged(item);
		componentResize(null);
		imageView.placeImage();
		if( rotate )
			rotatePrintView();
		repaint();
	}

	public PrintOrderItem switchImage(PrintOrderItem item) {
		stopMarqee();
		// Passing null or the already-loaded item only stops the marquee and returns the current
		// item.
		if( item!=null && currentItem!=item ){
			// Writes the outgoing item's edits before it is replaced.
			saveChanges();
			currentItem= item;
			imageView.setFile(currentItem.getFile());
			currentScale= currentItem.getPrintSize();
			// The view is resized before the crop is applied, so the crop is placed within the
			// final frame.
			componentResize(null);
			if( currentItem.getCrop()!=null )
				imageView.setImageLocationFromNormalizedCrop( currentItem.getCrop());
			else
				imageView.placeImage();
			imageView.filterImage( currentItem.getFilterType());
			filterButtons.setFilter( currentItem.getFilterType());
			
			imageView.enhanceImage( currentItem.isHasImageEnhancment(),currentItem.getPerfectlyClearParamBlock());
			// The toggle mirrors the view's state after enhancement is applied, not the item's
			// flag directly.
			enhancmentOption.setSelected(imageView.hasImageEnhancment());

			// Adapter that lets the enhancement panel read and change the image view's colour
			// operations; setting them also resyncs the enhancement toggle.
			SupportsColorOps[] pictureList= {new SupportsColorOps(){

				public ImageColorOpsVector getColorOps() {
					return imageView.getImageOps();
				}

				public void setColorOps(ImageColorOpsVector colorOps) {
					imageView.setImageOps(colorOps);
					enhancmentOption.setSelected(hasImageEnhancment());
					
				}

				public boolean hasImageEnhancment() {
					return imageView.hasImageEnhancment();
				}

				public PerfectlyClearParamBlock getEnhancmentParams() {
					return imageView.getEnhancmentParams();
				}}};
			Component[] parentList= {imageView};
			
			// `updateState` receives the pictures and their parent components packed as a
			// two-element array.
			Object[] obj={pictureList, parentList};
			enhancmentOptionPanel.updateState(obj);
			printPanel.getLabPrintsBorderPanel();
			LabBorder border= LabPrintsBorderPanel.getLabPrintsBorder( currentItem.getBorderName());
			
			imageView.applyBordeer(border);
			fileName.setText(currentItem.getFile().getPath());
			repaint();
		}
		return currentItem;
	}
		
	/**
	 * `val` is the number of steps: positive grows, otherwise shrinks. If the file's size can't be
	 * read, a fallback size is used.
	 */
	public void zoomImage(int val){
		Dimension imageSize;
		try {
			imageSize = Imaging.getImageSize(imageView.getFile());
		}
		catch (Exception e) {
			imageSize = new Dimension(2560, 1920);
		}
		float screenScale= imageView.getWidth()/(float)imageSize.width;
		// Example: view width 500 with a 2560-wide image gives screenScale ≈0.195 and
		// (int)(500×0.05×0.195)=4; step ±1 gives ±4 before clamping.
		int growBy= val* (int) (imageView.getWidth()* kZoomstep*screenScale);
		// Every step moves at least 8 pixels, so the ±4 above becomes ±8; a `val` of 0 takes the
		// negative branch and gives -8.
		growBy= val>0? Math.max(8, growBy) : Math.min(-8, growBy);;
		imageView.grow(growBy);
	}

	public void enhanceImage(boolean enahnce, PerfectlyClearParamBlock params) {
		imageView.enhanceImage(enahnce, params);		
	}

	public void filterImage(int filterType) {
		imageView.filterImage(filterType);		
	}
	
	/**
	 * Unlike `enhanceImage` and `filterImage`, this also marks the item for save itself.
	 */
	public void applyBordeer(LabBorder border){
		imageView.applyBordeer(border);
		markForSave();
	}

	
	
	/**
	 * Wraps the image toolbar in an `EditObjectToolbar`, on a translucent panel over a
	 * `TransparentBackground`.
	 */
	private JComponent buildToolBar() {

		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

		EditObjectToolbar barHolder = new EditObjectToolbar();
		barHolder.setToolbar( getImageToolBar() );

		TransparentBackground tb = new TransparentBackground();
		JPanel result = new JPanel();
		result.setOpaque( true );
		result.setBackground( us.getColorWithTransparency(
			us.getLightestBgColor(), TransparencyLevel.MOST_TRANSPARENT
		));
		result.setLayout( new BorderLayout(0,0) );
		result.add( barHolder, BorderLayout.NORTH );
		
		tb.add( result );

		return tb;
	} 
	private JToolBar getImageToolBar() {

		JToolBar imagePanel =  JFactory.newJToolBar();
		imagePanel.setOrientation( SwingConstants.HORIZONTAL );
		imagePanel.setFloatable( false );
		imagePanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		imagePanel.setOpaque( true );
		imagePanel.setBackground( 
			Porting.getPortingUI().getUISettings().
			getColorWithTransparency(
				Porting.getPortingUI().getUISettings().
				getLightBgColor(), TransparencyLevel.MOST_TRANSPARENT));
		// The same icon file is used for both enabled and disabled states.
		JButton rotaetFrame= createIconButton(Messages.getString("LABPRINTS_ROTATE_IMAGE_FRAME"), new File(BridevikUtils.getResourceDir(), "rotateFrame.png"), new File(BridevikUtils.getResourceDir(), "rotateFrame.png"),
				new ActionListener(){

					public void actionPerformed(ActionEvent ae) {
						rotatePrintView();
						markForSave();
					}
				});
		imagePanel.add(SwingTools.wrapAtNaturalSize(rotaetFrame));
		JButton imageZoomOut= createIconButton(Messages.getString("ZOOM_OUT"), new File(BridevikUtils.getResourceDir(), "picZoomOut.png"), new File(BridevikUtils.getResourceDir(), "picZoomOut_d.png"),
				new ActionListener(){

					public void actionPerformed(ActionEvent ae) {
						zoomImage(-1);
						markForSave();
					}
				});
		imagePanel.add(SwingTools.wrapAtNaturalSize(imageZoomOut));
		JButton imageZoomCancel= createIconButton(Messages.getString("ZOOM_CANCEL"), new File(BridevikUtils.getResourceDir(), "picZoomCancel.png"), new File(BridevikUtils.getResourceDir(),"picZoomCancel.png"),
				new ActionListener(){

					public void actionPerformed(ActionEvent ae) {
						// Zoom cancel simply re-places the image at its default position.
						imageView.placeImage();
						markForSave();
					}
				});
		imagePanel.add(SwingTools.wrapAtNaturalSize(imageZoomCancel));
		JButton imageZoomIn= createIconButton(Messages.getString("ZOOM_IN"), new File(BridevikUtils.getResourceDir(), "picZoomIn.png"), new File(BridevikUtils.getResourceDir(), "picZoomIn_d.png"),
				new ActionListener(){

					public void actionPerformed(ActionEvent ae) {
						zoomImage(1);
						markForSave();
					}
				});
		imagePanel.add(SwingTools.wrapAtNaturalSize(imageZoomIn));
		// Assigned here during construction; `switchImage` relies on it being set.
		filterButtons= new ImageFilterPanel();
		filterButtons.addPropertyChangeListener(new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				if( evt.getPropertyName().equalsIgnoreCase("ColorFilter") ){
					filterImage(((Integer)evt.getNewValue()).intValue());
					markForSave();
				}
			}});
		imagePanel.addSeparator( new  Dimension(2, 24));
		imagePanel.add(filterButtons);
		imagePanel.addSeparator( new  Dimension(2, 24));
		// Commands from the enhancement panel are accepted and discarded, so its changes are not
		// registered for undo.
		enhancmentOptionPanel= new EnhancmentOptionPanel( new CommandHandler(){

			public void registerCommand(CommandUndoRedo theCommand) {	
			}});

		enhancmentOption = new JToggleButton(new ImageIcon( new File(BridevikUtils.getResourceDir(), "pfc.png" ).getPath() ));
		enhancmentOption.setToolTipText( Messages.getString("LABPRINTS_IMAGEENHANCMENT"));
		enhancmentOption.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				// Applies or removes enhancement with the panel's current parameters according to
				// the toggle's new state.
				enhanceImage( enhancmentOption.isSelected(), enhancmentOptionPanel.getParams());
				markForSave();
			}});

		DropDownButton dropDown= new DropDownButton(enhancmentOption, null, (JFrame)SwingUtilities.getRoot(this), enhancmentOptionPanel, enhancmentOptionPanel, 1 );
		imagePanel.add(SwingTools.wrapAtNaturalSize(dropDown));

		return imagePanel;
	}
	
	/**
	 * Builds a text-less toolbar button whose icons are loaded from the files' absolute paths.
	 */
	private JButton createIconButton(String toolTiptext, File icon, File disIcon, ActionListener action) {
		JButton button = JFactory.newJButton();
		button.setIcon( new ImageIcon( icon.getAbsolutePath() ) );
		button.setDisabledIcon( new ImageIcon(disIcon.getAbsolutePath() ) ); 
		button.setText("");
		configuteButton(button, toolTiptext, action);
		return button;
	}	

	/**
	 * Flat toolbar styling, with rollover behaviour delegated to `Porting`.
	 */
	private void configuteButton(AbstractButton button, String toolTiptext, ActionListener action) {
		
		button.addActionListener(action); 

		button.setToolTipText(toolTiptext );
		button.setContentAreaFilled(false);
		button.setOpaque(false);
		button.setMargin( new Insets( 1,1,1,1 ) );
		button.setFocusPainted(false);
		Porting.getPorting().setToolbarButtonsRollOver( button );
	}

	/**
	 * A non-null `border` means the marquee is running; `svBorder` holds the border to restore
	 * when it stops.
	 */
	BaseMarqueeBorder border=null;
	Border svBorder=null;
	/**
	 * `getBounds` is in the parent's coordinates, so `location` must be too. The marquee starts
	 * once on entry and stops when the point leaves or is null.
	 */
	public void dragOverFeedback(Point location) {
		if( location != null && getBounds().contains( location.x, location.y ) ){ 
			if( border==null)
				startMarqee();
		   }
		else if( border!=null )
			stopMarqee();
	}	

	private void startMarqee() {
		// The current border is saved before replacement so `stopMarqee` can restore it.
		svBorder= getBorder();
		border=new BaseMarqueeBorder();
		setBorder( border );
		border.startMarquee();
		repaint();
		
		
	}

	/**
	 * Safe to call repeatedly; it does nothing when no marquee is running.
	 */
	private void stopMarqee() {
		if( border!=null ){
			border.stopMarquee();
			border=null;
			setBorder(svBorder);
			repaint();
		}
		
	}

	protected void markForSave(){
		// Old and new values always differ, so every call notifies listeners.
		firePropertyChange("markforsave", false, true);
	}
}
