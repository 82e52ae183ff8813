/*
 * Shows one print order item as a framed, zoomable image and keeps that item in step with edits
 * made in the view. The constructor nests a LabImageView inside a JPrintViewHolder and copies the
 * item's filter, red-eye, enhancement, crop and border into the view. Its listeners write the
 * view's settings back into the PrintOrderItem, turn holder events into quantity changes or
 * rotations, and turn clicks or wheel turns into SelectionEvents for the single SelectionListener.
 * Layout is manual: setBounds sizes the frame and view from the item's print size and reapplies
 * the crop. The control registers itself as the item's change listener, so product changes arrive
 * through stateChanged, and aboutToDelete removes that link.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.SupportsColorOps;
import com.bridevik.imaging.Imaging;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.printview.LabImageView;
import com.bridevik.porting.Porting;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintControl extends JPanel implements ChangeListener, SupportsColorOps {

	/**
	 * Frame thickness in pixels on each side of the image; setBounds subtracts it twice from the
	 * square side and grows the frame by it.
	 */
	public static final int kFrameWidth = 18;
	public static final int kFrameAngle = 25;
	/**
	 * Fraction of the displayed image width that one zoom step moves, before scaling in zoom.
	 */
	public static final float kZoomstep = .05f;

	private PrintOrderItem printOrderItem        = null;

    JPrintViewHolder       labImageViewHolder    = null;
    LabImageView           labImageView          = null;

	boolean selected =false;

    Dimension prefSize              =  new Dimension(144,144);


	LabPrintsBorderPanel  borderPanel          = null;



	public PrintControl() {
		super();

		this.setOpaque(false);
		setLayout(null);

		// reserve the marquee border's insets as an empty border
		BaseMarqueeBorder emptyBorder = new BaseMarqueeBorder();
		// The marquee border's insets are reserved up front, so content keeps its place when
		// startMarqee swaps in the real marquee border.
		Insets borderInsets = emptyBorder.getBorderInsets(this);
		this.setBorder(BorderFactory.createEmptyBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right));
	}


	public PrintControl(PrintOrderItem print) {

		// Sets transparency, the null layout and the reserved empty border first.
		this();

		// Must run before initLabImageView, which reads printOrderItem.
		setPrint(print);

    	labImageView = new LabImageView(true);
    	// setCrop skips while the view has no size yet; setBounds applies the crop once the view
    	// is laid out.
    	initLabImageView();

        labImageViewHolder = new JPrintViewHolder(labImageView,printOrderItem.getQuantity());

        labImageViewHolder.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
        		thisMouseClicked(e);
        	}
        });

        labImageView.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
        		thisMouseClicked(e);
        	}
        	public void mouseReleased(MouseEvent e) {
        		thisMouseReleased(e);
        	}
		});

        // Any wheel movement over the view selects this print with a plain SELECT.
        labImageView.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				selectionChanged(SelectionEvent.SELECT);
			}
		});

        // Quantity changes from the holder are written back to the item, and rotate events are
        // delegated; the event name is then re-fired from this control with SELECT and
        // SHIFT_SELECT as old and new values.
        labImageViewHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if(evt.getPropertyName().equalsIgnoreCase("orderitemqtychanged"))
					printOrderItem.setQuantity((Integer)evt.getNewValue());
					else if (evt.getPropertyName().equalsIgnoreCase("rotateprint")) {
						rotatePrint();
					}
					else if (evt.getPropertyName().equalsIgnoreCase("rotatepimage")) {
						rotateImage((Integer)evt.getNewValue());
					}
					else {
						firePropertyChange(evt.getPropertyName(),SelectionEvent.SELECT,SelectionEvent.SHIFT_SELECT);
					}
				firePropertyChange(evt.getPropertyName(),SelectionEvent.SELECT,SelectionEvent.SHIFT_SELECT);
			}
		});


        labImageView.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// After a view change with this name, the view's filter, red-eye, enhancement
				// parameters, normalized crop and border file name are copied into the order item;
				// a null border stores a null name.
				if(evt.getPropertyName().equalsIgnoreCase("zoompanchamge")) {
				    printOrderItem.setFilterType(labImageView.getFilterType());
				    printOrderItem.setHasRedEyeReduction(labImageView.hasRedEyeCorection());
				    printOrderItem.setHasImageEnhancment(labImageView.hasImageEnhancment());
				    printOrderItem.setPerfectlyClearParamBlock(labImageView.getEnhancmentParams());
				    printOrderItem.setCrop(labImageView.getNormalizedCrop());
				    LabPrintsBorderPanel.LabBorder border = labImageView.getLabBorder();
				    printOrderItem.setBorderName(border == null ? null : border.getFile().getName());
				}

				// Every view event is re-fired unchanged to this control's own listeners.
				firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue());
			}
		});


        // The view sits inside the holder and the holder inside this panel; both positions come
        // only from setBounds, because the layout is null.
        labImageViewHolder.add(labImageView);

        add(labImageViewHolder);

        // initializes the product and sizes the view
        productChanged(print.getPrintProductObject());
	}

	/**
	 * sets the image view populated from visual style information in the given PrintOrderItem
	 */
	private void initLabImageView() {
        // A filter type of 1 is not pushed to the view; red-eye, enhancement and border are
        // applied only when the item has them set.
        labImageView.setFile(printOrderItem.getFile());

        setCrop();
        if(printOrderItem.getFilterType() != 1)
        	setFilter(printOrderItem.getFilterType());
        if(printOrderItem.isHasRedEyeReduction())
        	setRedEyeReduction(printOrderItem.isHasRedEyeReduction());
        if(printOrderItem.isHasImageEnhancment())
        	setImageEnhancment(printOrderItem.isHasImageEnhancment(), printOrderItem.getPerfectlyClearParamBlock());
        if(printOrderItem.getBorderName() != null)
        	applyBordeer(LabPrintsBorderPanel.getLabPrintsBorder(printOrderItem.getBorderName()));

	}

	/**
	 * set the crop on the image
	 */
	private void setCrop() {
		// The normalized crop is mapped onto the view's current size, so the view needs a positive
		// width and height. Otherwise nothing happens. With no stored crop, placeImage sets a
		// default placement. Print size is divided by 72 to get inches, e.g. 432 / 72 = 6.
		if(labImageView != null  && labImageView.getSize().width > 0 && labImageView.getSize().height > 0  ) {
	        if(printOrderItem.getCrop() != null)
	        	labImageView.setImageLocationFromNormalizedCrop(printOrderItem.getCrop());
	        else
	        	labImageView.placeImage();
	        labImageView.setProductWidthInch(printOrderItem.getPrintSize().width/72f);
		}
	}


	/**
	 * Example with 200x150 bounds: the square side is min(200,150) - 36 = 114, and the print size
	 * is fitted into 114x114. The frame is that rectangle grown by 18 on each side, and the holder
	 * is centered in 200x150. The view is placed at (18,18), centered in the holder, and the crop
	 * is reapplied for the new size.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
        Dimension imageSize = printOrderItem.getPrintSize();
		Rectangle imageBounds = MyGeometry.fitInsideRect(imageSize, new Rectangle( 0, 0, Math.min(width,height)-kFrameWidth - kFrameWidth, Math.min(width,height)-kFrameWidth - kFrameWidth), true);
		Rectangle frameBounds = new Rectangle( imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height);
		frameBounds.grow(kFrameWidth, kFrameWidth);
    	labImageViewHolder.setBounds(MyGeometry.centerOn(frameBounds,new Rectangle(width, height)));
        imageBounds.setLocation(kFrameWidth,kFrameWidth);
    	labImageView.setBounds(MyGeometry.centerOn(imageBounds, new Rectangle(labImageViewHolder.getSize())));
    	setCrop();

	}

	/**
	 * rotate the actual image - not the print
	 */
	public void rotateImage(int degree) {
        // Adding 360 keeps the result non-negative for turns down to -360: (0 - 90 + 360) % 360 =
        // 270, and (270 + 90 + 360) % 360 = 0.
        printOrderItem.getFile().setRotation((printOrderItem.getFile().getRotation()+degree+360)%360);
        // The stored crop belongs to the old orientation, so it is dropped and setCrop falls back
        // to placeImage.
        printOrderItem.setCrop(null);
        labImageView.setFile(printOrderItem.getFile());
        setCrop();
        setBounds(getBounds());

    	repaint();
	}

	/**
	 * rotates the print - swaps the print orientation and resets the crop
	 */
	public void rotatePrint() {
		rotatePrint(90);
	}
	/**
	 * Swaps the print's width and height, so 4x6 becomes 6x4. Only the file rotation uses degree.
	 * The first setBounds gives the view its new shape. After the crop is cleared and the settings
	 * are reapplied, the second setBounds positions the view and applies the default crop.
	 */
	public void rotatePrint(int degree) {
        Dimension imageSize = printOrderItem.getPrintSize();
		printOrderItem.setPrintSize(new Dimension(imageSize.height, imageSize.width));

    	setBounds(getBounds());

        printOrderItem.getFile().setRotation((printOrderItem.getFile().getRotation()+degree+360)%360);
        printOrderItem.setCrop(null);

        initLabImageView();

        setBounds(getBounds());

    	repaint();
	}


	/**
	 * Called through the item's change listener; rebuilds a PrintProduct from the item's product,
	 * reapplies it and re-crops.
	 */
	public void stateChanged(ChangeEvent e) {
		productChanged(new PrintProduct(printOrderItem.getPrintProduct()));
		setCrop();
	}

    /**
     * called when the print product changes; resizes the view to the product's ratio
     */
    public void productChanged(PrintProduct item) {

		// Does nothing until this control has a size, so the call from the constructor only has
		// effect when bounds were already set.
		if(getSize().width > 0 && getSize().height > 0) {
	    	labImageView.productChanged(item);

	    	// resize main panel
			Rectangle r = getBounds();
			setBounds(r.x,r.y,r.width,r.height);

			labImageView.invalidate();
			labImageView.validate();
			repaint();
		}
	}


    public void resetZoom() {
    	labImageView.placeImage();
    	repaint();
    }

	/**
	 * Example: a view 100 pixels wide showing a 2000-pixel-wide image gives screenScale 0.05. The
	 * step is then (int)(100 * 0.05 * 0.05) = 0, so the clamp raises it to 8 pixels. A negative
	 * amount clamps to -8 at most.
	 */
	public void zoom(int ammount) { // ammount: + = zoomin, - = zoomout
		Dimension imageSize;
		try {
			imageSize = Imaging.getImageSize(printOrderItem.getFile());
		} catch(Exception e) {
			// If the image size can't be read, a fixed default size keeps the scale computation
			// going.
			imageSize = new Dimension(2560, 1920);
		}
		Dimension imageView = labImageView.getImageLocation().getSize();

		float screenScale = (float) imageView.getWidth() / (float) imageSize.width; // ratio of screenpixels to imagepixels
		// The cast to int truncates the single step before it is multiplied by the amount.
		int growBy = ammount * (int) ((float) imageView.getWidth() * kZoomstep * screenScale);
		growBy = ammount > 0 ? Math.max(8, growBy) : Math.min(-8, growBy);  // zoom at least 8 pixels at a time
		labImageView.grow(growBy);
	}

	public void setFilter(int filterType) {
		labImageView.filterImage(filterType);
	}
	public int getFilter() {
		return labImageView.getFilterType();
	}
	public void setImageEnhancment(boolean p, PerfectlyClearParamBlock params) {
		labImageView.enhanceImage(p, params);
	}

	public boolean hasImageEnhancment() {
		return labImageView.hasImageEnhancment();
	}

	public PerfectlyClearParamBlock getEnhancmentParams() {
		return labImageView.getEnhancmentParams();
	}

	public boolean hasRedEyeReduction() {
		return labImageView.hasRedEyeCorection();
	}

	public void setRedEyeReduction(boolean p) {
		labImageView.correctRedEyeImage(p);
	}

	public ImageColorOpsVector getColorOps() {
		return labImageView.getImageOps();
	}

	public void setColorOps(ImageColorOpsVector colorOps) {
		labImageView.setImageOps(colorOps);
	}

	/**
	 * A null border removes it, as the delete-border menu action does. The following zoom(5) grows
	 * the image by at least 8 pixels.
	 */
	public void applyBordeer(LabPrintsBorderPanel.LabBorder border) {

        labImageView.applyBordeer(border);
		zoom(5);
	}

	public LabPrintsBorderPanel.LabBorder getLabBorder() {
		return labImageView.getLabBorder();
	}



	/**
	 * border is non-null only while the marquee is showing; svBorder keeps the border to restore
	 * when it stops.
	 */
	BaseMarqueeBorder border=null;
	Border svBorder = null;

	/** draws the marquee around a print while a file drag is over it.
	 * a call with a null location ends the feedback.
	 */
	public void dragOverFeedback(Point location) {
		// location is compared with getBounds, so it must be in the parent's coordinates. Leaving
		// the bounds or passing null stops the marquee, and entering starts it only if none is
		// running.
		if(location == null || !this.getBounds().contains(location.x, location.y)) {
			if(border != null)
				stopMarqee();
		}
		else {
			if(border == null)
				startMarqee();
		}
	}

	public void startMarqee() {
		svBorder = getBorder();
		border = new BaseMarqueeBorder();
		setBorder(border);
		border.startMarquee();
		repaint();
	}



	public void stopMarqee() {

		if(border != null) {
			border.stopMarquee();
			border=null;
			setBorder(svBorder);
			repaint();
		}
	}

	public int getDPI() {
		return labImageView.getDPI();
	}

	public PrintOrderItem getPrint() { return printOrderItem; }
	/**
	 * The previous item is detached first so it stops notifying this control; print must be
	 * non-null.
	 */
	public void setPrint(PrintOrderItem print) {
		if(printOrderItem != null)
			printOrderItem.setChangeListener(null);
		printOrderItem = print;
		printOrderItem.setChangeListener(this);
	}

    private void thisMouseReleased(MouseEvent e) {
     	 // Whether the release is a popup trigger is decided by the platform layer in Porting.
     	 if ( Porting.getPorting().isPopupEvent(e)) {
             JPopupMenu rightClickMenu = getRightClickMenu();
             if (rightClickMenu!= null)
             	rightClickMenu.show(e.getComponent(), e.getX(), e.getY());
         }
    }

    /**
     * Built anew on each request. Its only entry is delete-border, added only when the item has a
     * border; otherwise the menu has no items.
     */
    private JPopupMenu getRightClickMenu()
    {
    	JPopupMenu rightClickMenu = null;

       	rightClickMenu = new JPopupMenu();
       	rightClickMenu.setLightWeightPopupEnabled(false);
       	rightClickMenu.setLayout(new BorderLayout());

        JMenuItem removeBorder = null;

        if(printOrderItem.isHasBorder())
        	removeBorder = JFactory.newJMenuItem(Messages.getString("MENU_EDIT_DELETE_BORDER"), deleteBorderAction());

        if(removeBorder != null)
    		rightClickMenu.add(removeBorder);

   		return rightClickMenu;
    }



    private Action deleteBorderAction()
    {
      return new AbstractAction()
      {
          public void actionPerformed(ActionEvent e)
          {
        	  applyBordeer(null);
          }
      };
    }

    /**
     * Shift wins over Ctrl when both are held.
     */
    private void thisMouseClicked(MouseEvent e) {
        if(e.isShiftDown())
        	selectionChanged(SelectionEvent.SHIFT_SELECT);
        else if(e.isControlDown())
        	selectionChanged(SelectionEvent.CTRL_SELECT);
        else
        	selectionChanged(SelectionEvent.SELECT);
    }

    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    private SelectionListener selectionListener = null;
    /**
     * Uses the property name "selection" with old value -1 and one of the three constants as the
     * new value.
     */
    public class SelectionEvent extends PropertyChangeEvent {
    	public static final int SELECT = 0;
    	public static final int SHIFT_SELECT = 1;
    	public static final int CTRL_SELECT = 2;

    	public SelectionEvent(Object source, int newValue) {
    		super(source, "selection", -1, newValue);
    	}
    }
    public interface SelectionListener {
    	void selectionChanged(SelectionEvent e);
    }

    private void selectionChanged(int type) {
		if(selectionListener != null)
			selectionListener.selectionChanged(new SelectionEvent(this, type));
    }
    public void aboutToDelete() {     // detaches this control from the print's change listener
		if(printOrderItem != null)
			printOrderItem.setChangeListener(null);
    }

    public void removeSelectionListener() {
    	selectionListener=null;
    }
    public void setSelectionListener(SelectionListener selectionListener) {
    	this.selectionListener = selectionListener;
    }
	public boolean isSelected() { return selected;}
	/**
	 * The holder draws the selection state; this flag is only reported by isSelected.
	 */
	public void setSelected(boolean p) {
		labImageViewHolder.setSelected(p);
		this.selected = p;
		repaint();
	}

}
