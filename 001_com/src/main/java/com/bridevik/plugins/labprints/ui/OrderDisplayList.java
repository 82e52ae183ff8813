package com.bridevik.plugins.labprints.ui;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.porting.Porting;
import com.bridevik.swing.BaseDragFeedbackJPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.FontUIResource;

import org.jdesktop.swingx.painter.Painter;

/**
 * Grid panel that pages through PrintControls, grid.width * grid.height per page. Selection lives
 * in each PrintControl's selected flag, and listeners are told through ListSelectionEvents.
 */
public class OrderDisplayList extends BaseDragFeedbackJPanel implements PrintControl.SelectionListener {

    private List<PrintControl> prints = new ArrayList<PrintControl>();
    private Dimension grid = null;
    private int startDisplayIndex = 0;/* Needed for controlling print display */
    private DefaultLabPrintsUI controller = null;           /* present the entry point for our plug-in client */  
    private boolean isAdjusting = false;
    private PrintControl lastDraggedOverControl = null;



    public OrderDisplayList(DefaultLabPrintsUI controller) {
        super();
        setBackroundPainter();
        this.controller = controller;
        this.setOpaque(false);
        this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        installDarAndDrop();
    }

    public void addPrints(List<PrintOrderItem> addPrintItems) {
        if(addPrintItems != null && ! addPrintItems.isEmpty()) {
            // addPrint marks every new item as selected, so clearing first leaves only the
            // incoming batch selected.
            deselectAll(); /* Need to do this in order to accommodate the select event */
            PrintOrderItem printItem = addPrintItems.get(0); /* Add first order which will be used for selection*/

            PrintControl printControlItem = addPrint(printItem);
            // This removes the first item from the caller's list, so the list must be mutable and
            // the caller sees it shrink.
            addPrintItems.remove(printItem);

            /* Add remaining non-selected prints*/
            for(PrintOrderItem item : addPrintItems) {
                addPrint(item);               
            }

            // Jumps to the page holding the first added print.
            startDisplayIndex = getStartDisplayForIndex(prints.indexOf(printControlItem));
            fireSelectionValueChanged(getFirstSelectedIndex(), getLastSelectedIndex());
        }
    }

    /* Add to container but mark as selected */
    private PrintControl addPrint(PrintOrderItem item) {
        PrintControl result = new PrintControl(item);
        result.setSelectionListener(this);
        result.addPropertyChangeListener(controller);
        prints.add(result);
        result.setSelected(true);
        return result;
    }


    /* Display using member data */
    public void display(int index) {
        display(index, true );
    }

    public void display() {
        display(startDisplayIndex, true);
    }

    public void display(int index, boolean clear ) {

        // grid must already be set through setGrid whenever prints is not empty, since the page
        // size comes from it.
        if( ! prints.isEmpty() ) {

            if(index >= prints.size() ) { /* We need to show last page */
                // The page is placed so it ends on the last print. Example: 10 prints on a 3x2
                // grid gives start 4, showing 4..9.
                startDisplayIndex = Math.max(0, prints.size() - (grid.width * grid.height));
            } else {
                startDisplayIndex = index;
            }

            if(clear) {
                removeAll(); /* Be sure to call this only otherwise it will be all wacked */
            }

            /* Always display a page even if there is only one print or none at all to sync control move */
            for(int i = startDisplayIndex; i < (startDisplayIndex + grid.width * grid.height); i++) {
                if(i < prints.size()) {
                    add(prints.get(i));
                } else {
                    add(new JLabel());/* Fill empty slots for tile consistency */
                }
            }

            // Runs before the emptiness check so that only prints on this page count as selected.
            deselectInvisible(); /* Deselect any selected print not in grid */

            if(isSelectionEmpty()) {
                /* If remaining prints do not fit on 
                 * grid just select first of incoming page
                 */
                select(startDisplayIndex, startDisplayIndex);
            }

            fireSelectionValueChanged(getFirstSelectedIndex(), getLastSelectedIndex());

            revalidate();
            repaint();
        }
    }


    /**
     * Swing's Container.layout() lays out the children directly, so calling it here does not loop
     * back into this override.
     */
    @Override
    public void doLayout() {
        super.layout();

        /* Always re do/check selection to ensure correctness if incoming page
         * does not exactly match grid
        */
        fireSelectionValueChanged(getFirstSelectedIndex(), getLastSelectedIndex());
    }

    /**
     * Sets the starting index from the list prints
     * to determine and display prints from.
     * @param index
     */
    public void setStartDisplayIndex(int index) {
        startDisplayIndex  = index;
    }

    public int getStartDisplayIndex() {
        return startDisplayIndex;
    }

    /**
     * The end index is inclusive and can pass prints.size() - 1 on a partial last page.
     */
    public int getEndDisplayIndex() {
        /* Based on current grid dimensions we do the math */
        return startDisplayIndex + (grid.width * grid.height) - 1;
    }

    /* Start index of the page containing the given index */
    public int getStartDisplayForIndex(int index) {
        int result = startDisplayIndex;
        int pages = prints.size() / (grid.width * grid.height);
        int remainder = prints.size() % (grid.width * grid.height);

        if(remainder != 0) {
            pages++;
        }

        int increment = (grid.width * grid.height);
        int start = 0;
        int end = increment;

        for(int i = 0; i < pages ; i++) {
            if(index >= start && index < end) {
                result = start; break;
            } else {
                start = end;
                end += increment;
            }
        }

        return result;
    }

    /**
     * Gets the start index of the last page.
     * @return
     */
    public int getLastPageStartIndex() {
        int result = prints.size() - (grid.width * grid.height);
        int remainder = prints.size() % (grid.width * grid.height);
        if( remainder != 0 ) {
            result = prints.size() - remainder;
        }
        return result;
    }

    /**
     * Sets the resolution of the grid display
     * @param grid
     */
    public void setGrid(Dimension grid) {
        int prevDisplay = 0;
        if(this.grid != null) {
            prevDisplay = this.grid.width * this.grid.height;
        }

        // The layout is replaced, then the page is moved to the one holding the first selected
        // print so it stays visible.
        this.grid = grid;
        this.setLayout(new GridLayout(grid.height, grid.width, 10,10));

        if(prints != null && ! prints.isEmpty()) {
            startDisplayIndex = getStartDisplayForIndex(getFirstSelectedIndex());
            display();
        }
    }

    /**
     * Gets the dimension of the data entry
     * being displayed
     * @return the list size
     */
    public int getDataSize() {
        // Returns -1 only when the list itself is null.
        return prints == null ? -1 : prints.size();
    }

    /**
     * Check whether this container is empty or not
     * @return
     */
    public boolean isEmpty() {
        return prints == null || prints.isEmpty() ? true : false;
    }

    /**
     * Remove the specified PrintControl from our list
     * @param print
     */
    public void removePrint(PrintControl print) {

        // The index is read before removal so the fallback selection below targets the print that
        // shifts into this slot.
        int removeIndex = prints.indexOf(print);
        // Listeners are detached before removal so the removed control no longer reports to this
        // list or the controller.
        print.removeSelectionListener();
        print.aboutToDelete();
        print.removePropertyChangeListener(controller);
        prints.remove(print); /* Remove from data store */

        if(! prints.isEmpty()) { /* Reset current grid display */
            display(startDisplayIndex, true);


            if(isSelectionEmpty()) {
                /* Try to maintain the current index */
                select(removeIndex, removeIndex);
            }
        } else {
            /* Make sure we clean out the
             * visible component behind us
             */
            removeAll();
            repaint();
            // The range 0..-1 tells listeners the selection is empty.
            fireSelectionValueChanged(0, -1);/* Make selection values default */
        }
    }

    /**
     * Add a listener to listen for events and data exchange
     * between the user interface and containment data
     * @param listener
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        this.listenerList.add(ListSelectionListener.class, listener);
    }

    /**
     * Removes our listener events from notification
     * @param listener
     */
    public void removeListSelectionListener(ListSelectionListener listener) {
        this.listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * Called each time a selected PrintControl fires
     * an event back to us.
     * @param e
     */
    @Override
    public void selectionChanged(PrintControl.SelectionEvent e) {
        PrintControl print = (PrintControl)e.getSource();
        // The new value carries the mode: 0 for a plain click, 1 for a SHIFT range, 2 for a CTRL
        // toggle.
        int i = (Integer)e.getNewValue();

        /* what selection mode are we in */
        switch(i) {
            /* Normal or single selection mode */
            case 0:
                deselectAll();
                print.setSelected(true);
                break;

            /* Range selection mode i.e SHIFT */
            case 1:
                // The anchor is read before deselectAll, which would otherwise make it -1.
                int startIndex = getLastSelectedIndex();
                int endIndex = prints.indexOf(print);
                deselectAll(); /* Ensure we don't have incorrect index selection */
                select(Math.min(startIndex, endIndex), Math.max(startIndex, endIndex));
                break;

            /* Multi-selection mode i.e CTRL */
            case 2:
                if(print.isSelected()) {
                    /* Only de-select if there is more than one selected */
                    if(getSelected().size() == 1) {
                        break;
                    } else {
                        print.setSelected(false);
                    }
                } else {
                    print.setSelected(true);
                }
                break;

            default:break; /* Invalid selection mode received... */
        }

        // The indices are always 0 and 1 whatever changed. Listeners must read the selection again
        // through getSelected rather than trust the event range.
        fireSelectionValueChanged(0, 1);
    }

    /**
     * Get the list of prints we contain
     * @return the list of containing prints
     */
    public List<PrintControl> getPrints() {
        return prints;
    }    

    /**
     * Get the list containing selected prints
     * @return the list of selected prints
     */
    public List<PrintControl> getSelected() {
        List<PrintControl> m_result = new ArrayList<PrintControl>();
        for( PrintControl print : prints ) {
            if(print.isSelected()) {
                m_result.add(print);
            }
        }

        return m_result;
    }

    /**
     * Select all available selection slots on a page
     */
    public void selectPage() {
        deselectAll(); /* Do this to ensure correctness and keep favorite selection rule */
        // The end is clipped to the last print on a partial page. Example: start 12, 6 per page
        // and 14 prints gives end 13, not 17.
        int endSelect = (startDisplayIndex + (grid.width * grid.height) - 1) > (prints.size() - 1) ? (prints.size() - 1) : (startDisplayIndex + (grid.width * grid.height) - 1);                

        /* select only up to selectable prints */
        select(startDisplayIndex, endSelect);
    }

    boolean isSelectionEmpty() {
        return getSelected().isEmpty();
    }

    /**
     * De-select all selected print controls in list
     */
    void deselectAll() {
        for( PrintControl print : prints ) {
            print.setSelected(false);
        }
    }

    void deselectInvisible() {
        int pos;
        // Events fired while this flag is set carry valueIsAdjusting true.
        isAdjusting = true;

        for( PrintControl print : prints ) {
            pos = prints.indexOf(print);
            if(pos < startDisplayIndex || pos > getEndDisplayIndex()) {
                print.setSelected(false);
            }
        }

        fireSelectionValueChanged(getFirstSelectedIndex(), getLastSelectedIndex());
        isAdjusting = false;
    }

    /**
     * Select from the specified start to end list indices
     * @param startIndex
     * @param endIndex
     */
    void select(int startIndex, int endIndex) {
        // A negative start stops the loop at once. endIndex must stay below prints.size().
        for(int i = startIndex; i <= endIndex && i >= 0; i++) {
            prints.get(i).setSelected(true);
        }

        fireSelectionValueChanged(startIndex, endIndex);
    }

    /**
     * getSelected keeps list order, so "last" means the highest selected list index.
     */
    int getLastSelectedIndex() {
        int result = -1;
        List<PrintControl> selected = getSelected();
        if( !selected.isEmpty()) {
            result = prints.indexOf(selected.get(selected.size() - 1));
        }
        return result;
    }

    int getFirstSelectedIndex() {
        int result = -1;
        List<PrintControl> selected = getSelected();
        if( ! selected.isEmpty() ) {
            result = prints.indexOf(selected.get(0));
        }

        return result;
    }

    void fireSelectionValueChanged(int firstIndex, int lastIndex) {
        Object[] listeners = listenerList.getListenerList();
        javax.swing.event.ListSelectionEvent e = null;

        // EventListenerList stores class/listener pairs, so the walk goes back two at a time. One
        // event is built lazily and shared by all listeners.
        for( int i = listeners.length -2; i >=0; i-=2 ) {
            if(listeners[i] == ListSelectionListener.class) {
                if(e == null) {
                    e = new javax.swing.event.ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
                }

                ((ListSelectionListener)listeners[i+1]).valueChanged(e);
            }
        }
    }

    @Override
    protected void dropAction(File file, Object dragObject,
                              Point location) {

        // A border dropped on a print applies to that print and makes it the only selection. Files
        // are handed to the controller wherever they land.
        PrintControl control = getDropTargetPrintControl(location);
        if (null != control) {
            if (dragObject instanceof LabPrintsBorderPanel.LabBorder) {
				control.applyBordeer((LabPrintsBorderPanel.LabBorder) dragObject);
				control.stopMarqee();
                deselectAll();
                control.setSelected(true);
                fireSelectionValueChanged(0, 1);
			} else {
				File[] addFiles = new File[]{file};
				controller.addFiles(addFiles);
				stopMarqee();
			}
        } else if (!(dragObject instanceof LabPrintsBorderPanel.LabBorder)) {
			File[] addFiles = new File[]{file};
			controller.addFiles(addFiles);
			stopMarqee();
        } else if(lastDraggedOverControl != null) {
            lastDraggedOverControl.stopMarqee();
        }

        // Always runs, even when a border is dropped outside any print.
        controller.markForSave(true);
	}

	
	@Override
	protected void dragOverFeedback(Point location, Object o) {
        // Off the prints, the panel's marquee shows for files only. Over a print, a border moves
        // the highlight onto that print and stops the panel's marquee.
        PrintControl control = getDropTargetPrintControl(location);
        if (null == control) {
            if(lastDraggedOverControl != null) {
                lastDraggedOverControl.stopMarqee();
            }
            if(!(o instanceof LabPrintsBorderPanel.LabBorder)){
			    startMarqee();
            }
		} else if(o instanceof LabPrintsBorderPanel.LabBorder) { /* Handle our borders */
            /* If chaning print control stop old */
            if(lastDraggedOverControl != null) {
                lastDraggedOverControl.stopMarqee();
            }
            lastDraggedOverControl = control;
            stopMarqee(); /* Stop the controller marching feedback */
			control.dragOverFeedback(location); /* Start the feedback in the current selected PrintControl */
        }
	}

    private PrintControl getDropTargetPrintControl(Point location) {
        PrintControl result = null;
        // The point is resolved to the enclosing PrintControl, so points over its child components
        // count as that print.
        Component c = SwingUtilities.getDeepestComponentAt(this, location.x, location.y);
        Component target = SwingUtilities.getAncestorOfClass(PrintControl.class,c);
        if (null != target) {
            result = (PrintControl) target;
        }
        return result;
    }

    private void setBackroundPainter() {
        // The painter is installed only when this setting is on, and it draws only while the list
        // is empty.
        if (LabPrintsUISettings.getInstance().bDisplayAddAllText()) {
            setBackgroundPainter(new Painter() {
                @Override
                public void paint(Graphics2D g, Object object, int w, int h) {
                    if (!(OrderDisplayList.this.isEmpty()) || !(OrderDisplayList.this.controller instanceof DefaultLabPrintsUI)) {
                        return;
                    }

                    /* set up information to go to the screen */
                    Font font;
                    Font toFont;
                    String fName = "SansSerif";
                    Graphics2D g2d = g;
                    Font labelFont = UIManager.getDefaults().getFont("Label.font");
                    // English users get SansSerif. Other languages use the look-and-feel label
                    // font when one is defined.
                    toFont = new FontUIResource(
                            ApplicationEnvironment.getUserPreferences().getUserLang().equalsIgnoreCase("en") ? fName : labelFont != null ? labelFont.getName() : "SanSerif",
                            Font.PLAIN,
                            72);

                    String text = "";
                    if (text != null && text.length() > 0 && fName == toFont.getName()) {
                        String text2 = Messages.getString("LABPRINTS_RESOLUTION_INSTRUCTIONS2");
                        String text3 = Messages.getString("LABPRINTS_RESOLUTION_INSTRUCTIONS3");
                         font =new FontUIResource(fName, Font.PLAIN, 30);
                        TextLayout tlayout = new TextLayout(text, font, g2d.getFontRenderContext());
                        Rectangle b1 = tlayout.getBounds().getBounds();
                        Rectangle b2 = new TextLayout(text2, font, g2d.getFontRenderContext()).getBounds().getBounds();
                        Rectangle b3 = new TextLayout(text3, font, g2d.getFontRenderContext()).getBounds().getBounds();

                        float alpha = 0.7f;
                        BufferedImage img = null;
                        RescaleOp rop = null;
                        Rectangle noImageRect = null;
                        try {
                            File citiesFile = new File(com.bridevik.platform.ApplicationSupport.getResourceFolder(), "addAll.png");
                            img = ImageIO.read(citiesFile);
                            float[] scales = new float[]{1f, 1f, 1f, alpha};
                            float[] offsets = new float[4];
                            rop = new RescaleOp(scales, offsets, null);
                        } catch (Exception ex) {/* Let go on just in case */
                            noImageRect = new Rectangle(0, 0, 22, 39);
                        }

                        int imgw = img != null ? img.getWidth() : noImageRect.width;
                        int imgh = img != null ? img.getHeight() : noImageRect.height;

                        g2d.setRenderingHint(
                                RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                        g2d.setFont(font);
                        Color c = Porting.getPortingUI().getUISettings().getDarkColor();
                        c = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (255 * alpha));
                        g2d.setColor(c);

                        int line2w = b2.width + imgw + b3.width;
                        int line2h = b2.height > imgh ? b2.height : imgh;
                        g2d.drawString(text, (w - b1.width) / 2, h - b1.height - line2h - b1.height / 2);
                        int b2x = (w - line2w) / 2;
                        int b2y = h - line2h - ((line2h - b2.height) / 2);

                        int space = imgw / 2;
                        int imgx = b2x + b2.width + space;
                        int imgy = h - line2h - imgh;
                        g2d.drawString(text2, b2x, b2y);

                        if (img != null) {
                            g2d.drawImage(img, rop, imgx, imgy);
                        } else {
                            g2d.setColor(c);
                            g2d.fillRect(imgx, imgy, noImageRect.width, noImageRect.height);
                        }

                        g2d.drawString(text3, imgx + imgw + space, b2y);
                    }
                }
            });
        }
    }
}
