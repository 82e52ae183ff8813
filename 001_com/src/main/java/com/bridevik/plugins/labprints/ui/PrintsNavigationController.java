package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A navigation component to be used by different components to
 * provide a simplified way to control index changes.
 * It contains four buttons used to go to the start (zero) or end (maximum)
 * index or forwards and backwards in short jumps.
 * It encapsulates the increments and decrements by accepting a
 * <code>step</code> property. This can safely be set even when the next and back
 * buttons are visible. The component will take care of the rest.
 */
public class PrintsNavigationController implements ListSelectionListener {

    private static final long serialVersionUID = 1L;

    /** 
     * The buttons.
     */
    private JButton goStart, goEnd, goNext, goPrevious;
    
    /**
     * The display.
     */
    private JLabel display;
    
    private DisplayRenderer renderer;
    
    /** 
     * Enabled status for goStart.
     */ 
    private boolean goStartEnabled;
    
    /** 
     * Enabled status for goEnd.
     */ 
    private boolean goEndEnabled;
    
    /** 
     * Enabled status for goNext.
     */ 
    private boolean goNextEnabled;
    
    /** 
     * Enabled status for goPrevious.
     */ 
    private boolean goPreviousEnabled;
    
    /** 
     * The list.
     */ 
    private OrderDisplayList list;
    
    /**
     * The current index.
     */
    private int currentIndex = 0;
    
    /**
     * The increment.
     */
    private int step = 1;
    
    /**
     * Full constructor. Creates and initializes the navigation component.
     */
    public PrintsNavigationController() {
        // When init is called from here, list is still null, so nothing is rendered until setList
        // is called.
        init();
    }

    /**
     * Initialize and layout the fields of this component.
     */
    public void init() {
 
        // The controls must exist before setRenderer, because the renderer measures the display
        // label's font.
        makeControls();
        
        setRenderer(new BasicDisplayRenderer());
        // set the controls accordingly
        if(list != null) {
            // render the initial display
            renderer.render(list, display, 0, step);
        }
    }
    
    /**
     * Create the controls of the navigation component.
     * Should determine how the page start and end indexes are determined
     * and displayed.
     * 
     * Should determine what actions to perform.
     */
    private void makeControls() {
        
        goStart = PortingUI.makeToolbarButton(new AbstractAction() {
			{
                // Every button starts disabled. Real enablement is set only by updateDisplay once
                // a list is present.
                setEnabled(false);
                ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("goStart.png").getAbsolutePath());
				
				this.putValue(AbstractAction.SMALL_ICON,icon);
                icon = new ImageIcon(BridevikUtils.getResourceFile("goStart_dis.png").getAbsolutePath());
				
				this.putValue("disabledIcon",icon);
				
				this.putValue("smallIconFile", BridevikUtils.getResourceFile("goStart.png"));
                this.putValue(AbstractAction.SHORT_DESCRIPTION, Messages.getString("GO_FRONT_COVER"));
            }

            public void actionPerformed(ActionEvent e) {
                navigate(0);
            }
        });

        goPrevious = PortingUI.makeToolbarButton(new AbstractAction() {
			{
                setEnabled(false);
                ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("goPrevious.png").getAbsolutePath());
				
				this.putValue(AbstractAction.SMALL_ICON,icon);
                icon = new ImageIcon(BridevikUtils.getResourceFile("goPrevious_dis.png").getAbsolutePath());
				
				this.putValue("disabledIcon",icon);
				this.putValue("smallIconFile", BridevikUtils.getResourceFile("goPrevious.png"));
                this.putValue(AbstractAction.SHORT_DESCRIPTION, Messages.getString("GO_PREV"));
            }

            public void actionPerformed(ActionEvent e) {
            	// Going back is clamped at 0. For example, index 5 with step 12 goes to 0.
            	navigate((currentIndex - step < 0) ? 0 : currentIndex - step);
            }
        });

        goNext = PortingUI.makeToolbarButton( new AbstractAction() {
			{
                setEnabled(false);
                ImageIcon icon = new ImageIcon( BridevikUtils.getResourceFile( "goNext.png" ).getAbsolutePath() );
				
				this.putValue(AbstractAction.SMALL_ICON,icon);
 				icon = new ImageIcon( BridevikUtils.getResourceFile( "goNext_dis.png"  ).getAbsolutePath() );
				
				this.putValue( "disabledIcon",icon );
				this.putValue( "smallIconFile", BridevikUtils.getResourceFile( "goNext.png" ) );
                
                this.putValue( AbstractAction.SHORT_DESCRIPTION, Messages.getString( "GO_NEXT" ) );
            }

            public void actionPerformed( ActionEvent e ){
            	// The target is not clamped here. goNext is enabled only while currentIndex + step
            	// < getDataSize(), so a click from the toolbar always lands on an existing
            	// element.
            	navigate(currentIndex + step);
            }
        } );

        goEnd = PortingUI.makeToolbarButton( new AbstractAction() {
			{
                setEnabled(false);
                ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("goEnd.png").getAbsolutePath());
				
				this.putValue(AbstractAction.SMALL_ICON,icon);
 				icon = new ImageIcon(BridevikUtils.getResourceFile("goEnd_dis.png").getAbsolutePath());
				
				this.putValue("disabledIcon",icon);
				this.putValue("smallIconFile", BridevikUtils.getResourceFile("goEnd.png"));
                this.putValue(AbstractAction.SHORT_DESCRIPTION, Messages.getString("GO_BACK_COVER"));

            }
            public void actionPerformed(ActionEvent e) {
            	// This jumps to the list's own last page start, which is not computed from step.
            	navigate (list.getLastPageStartIndex());
            }
        });

        
        display = PortingUI.makeLabel();
        display.setOpaque(false);
		display.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
        display.setHorizontalAlignment(SwingConstants.CENTER);
		// The 1 px side borders set the page label off from the buttons on either side.
		display.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Porting.getPortingUI().getUISettings().getMediumGrayColor()));

    }

    /**
     * Returns all the built controls packed (with size) into a vector.
     * Mostly for convenience as clients may not want to simply lay the components in a horizontal fashion, which
     * might be especially true on layouts other than <code>FlowLayout</code>.
     * Example out put of this method is [goStart, goPrevious, display, goNext, goEnd].
     * 
     * @return A vector with all the controls ready to be added to other contianers.
     */
    public Vector<JComponent> getControls() {
        // Callers rely on this fixed order of start, previous, display, next and end when adding
        // the controls to a panel.
        Vector<JComponent> result = new Vector<JComponent>();
        result.add(goStart);
        result.add(goPrevious);
        result.add(display);
        result.add(goNext);
        result.add(goEnd);
       
        return result;
    }

     /**
     * Sets the list property and sets this component as a listener.
     * Call <code>updateDisplay()</code> to determine end and start indices and
     * set the the respective renderer methods.
     *
     * @param list The list to navigate.
     *
     */
    public void setList(OrderDisplayList list) {
        // The list must not be null. It gains this controller as a selection listener on every
        // call.
        this.list = list;
        this.list.addListSelectionListener(this);
        updateDisplay();
    }
	
	/**
	 * Navigates and displays the element at <code>index</code> by telling the
	 * list to
	 * display from that index onward.
	 * 
	 * @param index The index of the element to display from.
	 *
	 */
	public void navigate(int index) {
 		// delegate the navigating to the list
 		list.display(index);
 		// set the current index
 		setCurrentIndex(index);		
 		// update the display accordingly
 		updateDisplay();
	
	}
	
    /**
     * This needs a non-null list and renderer. For example, with 30 items and step 12, index 12
     * keeps forward enabled (24 < 30) and index 24 disables it (36 >= 30). Backward is disabled
     * only at exactly 0.
     */
    private void updateDisplay() {
		// set the back and forward buttons accordingly
		if(currentIndex + step >= list.getDataSize()) {
			disableForward();
		} else {
			enableForward();
		}

		if(currentIndex == 0) {
			disableBackward();
		} else {
			enableBackward();
		}

		// set display text (page numbers) following the selection
		renderer.render(list, display, currentIndex, step);
	}
    
	/**
	 * Enables forward navigation buttons.
	 *
	 */
    private void enableForward() {
    	goEnd.setEnabled(true);
        goNext.setEnabled(true);
    }
	
	/**
	 * Enables backward navigation buttons.
	 *
	 */
    private void enableBackward() {
    	goStart.setEnabled(true);
        goPrevious.setEnabled(true);
    }
    
 	/**
 	 * Disables forward navigation buttons.
 	 *	 
 	 */
    private void disableForward() {
    	goEnd.setEnabled(false);
        goNext.setEnabled(false);  	
    }

 	/**
 	 * Disables backward navigation buttons.
 	 * 
 	 */
    private void disableBackward() {
		goStart.setEnabled(false);
		goPrevious.setEnabled(false);
    }

   /**
    * Disables all buttons.
    * 
    */
    public void disable() {
        goStart.setEnabled(false);
        goPrevious.setEnabled(false);
        goEnd.setEnabled(false);
        goNext.setEnabled(false);
    }
    
    /**
     * This takes a snapshot of the four enable flags, for example before disable(). restoreState
     * without a prior save disables all four, because the fields default to false.
     */
    public void saveState() {
		goStartEnabled = goStart.isEnabled();
		goEndEnabled = goEnd.isEnabled();
		goNextEnabled = goNext.isEnabled();
		goPreviousEnabled = goPrevious.isEnabled(); 
    }
    
    public void restoreState() {
    	goStart.setEnabled(goStartEnabled);
		goEnd.setEnabled(goEndEnabled);
		goNext.setEnabled(goNextEnabled);
		goPrevious.setEnabled(goPreviousEnabled);
    }
	
	/**
	 * Sets what index we are currently pointing on.
	 * 
	 * @param index
	 *
	 */
    private void setCurrentIndex(int index) {
        currentIndex = index;
    }

	/**
	 * Gets the current step.
	 * 
	 * @return the step.
	 *
	 */
    public int getStep() {
        return step;
    }

	/**
	 * Sets the step.
	 * 
	 * @param step The step to set.
	 *
	 */
    public void setStep(int step) {
        // Before a list is set, the step is only stored. It takes effect at the next
        // updateDisplay.
        this.step = step;
    	if (list != null) {
	        // update the display to match the new step
	        updateDisplay();
    	}
    }
    
    /**
	 * Sets the DisplayRenderer property to the renderer to use when changing selections
	 * on the list (i.e. when the list moves to the selected index.)
	 * 
	 * @param renderer The renderer to set.
	 *
	 */
    public void setRenderer(DisplayRenderer renderer) {
    	this.renderer = renderer;
    
        // The display width is measured once, here, with the label's current font.
        renderer.setSize(display);        
    }

    /**
     * valueChanged implementation for the ListSelectionListener that
     * this component implements.
     * Will receive ListSelectionEvents when it is set as a listener
     * to a list. Can then dispatch some actions based on the information
     * provided about the list.
     * 
     * @param e The ListSelectionEvent. Must be an OrderDisplayList type of source.
     *
     */
    public void valueChanged(ListSelectionEvent e) {        
        // track changes in the list
        OrderDisplayList list = (OrderDisplayList)e.getSource();
        // ignore events while the selection is still adjusting
        if(!e.getValueIsAdjusting()) {
        	// An empty list resets the index to 0, which also disables backward navigation.
        	if(!list.isEmpty()) {
                // get the current start index of the list
                int idx = list.getStartDisplayIndex();
                // follow the list's start index
                setCurrentIndex(idx);
        	} else {
        		setCurrentIndex(0);
        	}
            
            // set the display 
            updateDisplay();
        }
    }

 	/**
 	 * The default display renderer. Displays strings following a "start - end" format.
 	 * Uses the widest of the prototypeValues to set the width of the display component.
 	 * Creates a small scratch image to work as graphics for computing sizes.
 	 * 
 	 */
    public static class BasicDisplayRenderer implements DisplayRenderer {
		// strings to use to calculate size
        private Vector<String> prototypeValues = new Vector<String>();

    	public BasicDisplayRenderer() {
    		String s = "0000 - 0000";
    		prototypeValues.add(s);
    	}

       	/**
    	 * Renders the next and back pages display.
    	 * 
    	 * @param list The list to use for getting the max.
    	 * @param display The display label.
    	 * @param index The index to start from.
         * @param step The step (increment/decrement)
    	 *
    	 */
        public void render(OrderDisplayList list, JLabel display, int index, int step) {
            String text = "";

			if (!list.isEmpty()) {
				// A single number is shown for step 1 or for the last element. For example, with
				// 30 items, index 29 shows "30", index 12 with step 12 shows "13 - 24", and index
				// 24 with step 12 shows "25 - 30" because 36 > 29. An empty list shows blank text.
				if (step == 1 || index == list.getDataSize()-1) {
					text = Integer.toString(index + 1);
				} else {
	                MessageFormat mf = new MessageFormat("{0} - {1}");
	                Object[] args = new Object[2];
	                // compute the display values
	                // first one
	                args[0] = index+1;
	                // last one
	                // special situation - don't show the step for max if it's
	                // greater than the list size
	                args[1] = (index + step > list.getDataSize() - 1) ? 
	                              list.getDataSize() : (index + step);
	                // format
	                text = mf.format(args);
				}
			}
                // update the text for the display
                display.setText(text);
        }

        public void setSize(JLabel display) {
            // measure the prototype values
            Vector<Integer> widths = new Vector<Integer>();

            // The image exists only to provide a Graphics for measuring text.
            BufferedImage img = new BufferedImage(50,50,BufferedImage.TYPE_INT_RGB);
            Graphics g = img.createGraphics();
            Font font = display.getFont();
            Rectangle bounds;
            for (String s : prototypeValues) {
                StyledText styledText = new StyledText(s, font, Porting.getPortingUI().getUISettings().getDarkestGrayColor());
                bounds = SimpleTextBox.getTextBoxBounds(g, styledText);
                widths.add(new Integer(bounds.width));
            }
            // Collections.max throws on an empty vector, so prototypeValues must hold at least one
            // string.
            int width = Collections.max(widths);
            // in a perfect world width wouldn't be 0
            if (width != 0) {
                Dimension d = new Dimension(width, 24);
                display.setSize(d);
                display.setPreferredSize(d);
                display.setMinimumSize(d);
                display.setMaximumSize(d);
            }
        }

		/**
		 * Returns the prototypeValues.
		 *
		 * @return Vector<String>
		 *
		 */
		public Vector<String> getPrototypeValues() {
			return prototypeValues;
		}

		/**
		 * Sets the prototypeValues.
		 *
		 * @param prototypeValues The prototypeValues to set.
		 *
		 */
		public void setPrototypeValues(Vector<String> prototypeValues) {
			// Replacing the prototypes does not re-measure. setSize must be called again for them
			// to take effect.
			this.prototypeValues = prototypeValues;
		}
    }

    /**
     * Interface for objects that can render navigation states on the display label.
     *
     */
    public interface DisplayRenderer {
    	public void render(OrderDisplayList list, JLabel display, int index, int step);
    	
    	public void setPrototypeValues(Vector<String> prototypeValues);
    	
    	public void setSize(JLabel display);
    }
}
