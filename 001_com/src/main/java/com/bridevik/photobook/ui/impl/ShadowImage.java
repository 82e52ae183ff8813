package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.ShadowItem;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Displays another item's content: paints the ShadowItem master when one is set, and repaints
 * whenever the master reports a property change.
 */
public class ShadowImage extends PictureImage implements PropertyChangeListener {

    ShadowItem master ;
    boolean shouldPrint = false ;
    Rectangle clipNask = null ;
    
    //
    // Definitionally, shadow image should not have a PDC, it should not
    // be clonable so make the constructor private   
    //
    private ShadowImage(boolean shouldPrint) {
    	super();
    	this.shouldPrint = shouldPrint;
    	this.setSkipAutofill(true);
    }
    
    public ShadowImage (ShadowItem pictureImage)
    {
    }
    
    public ShadowImage (PictureDataContainer pdc) {
        super(pdc);
        this.setSkipAutofill(true); //No autofill actions for this
    }
    

    /**
     * Registers this view as a listener on the master, so pictureImage must not be null. A null
     * mask means no extra clipping.
     */
    public ShadowImage (ShadowItem pictureImage, boolean shouldPrint, Rectangle mask) {
        this(shouldPrint);
        master = pictureImage;
        master.addPropertyChangeListener(this);
        clipNask = mask ;
    }
        
    public ShadowImage (ShadowItem pictureImage, boolean shouldPrint){
        this(pictureImage, shouldPrint, null);
    }

    /**
     * Does not unregister from a previous master, so call releaseMaster before replacing one.
     */
    public void setMaster (ShadowItem master) {
        this.master = master ;
        this.master.addPropertyChangeListener(this);
    }

    /**
     * Only stops listening. The master field stays set, so painting still delegates to it.
     */
    public void releaseMaster() {
        if (master != null ) {
            master.removePropertyChangeListener(this);
        }
    }

    public void setAsSeeThrough () {
    	Border beleved = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.GRAY );
    	Border border = BorderFactory.createCompoundBorder(beleved, beleved);
    	this.setBorder(border);
    }

    public void setShouldPrint(boolean shouldPrint) {
        this.shouldPrint = shouldPrint ;
    }

    public void propertyChange (PropertyChangeEvent evt) {
        this.notifyChange();
        repaint();
    }

    /**
     * Returns whether this shadow should be rendered when printing
     * @return print state, true if in print
     */
    private boolean isPrinting() {
        return this.shouldPrint;
    }

    public void paintComponent(Graphics g)
    {
    	//
    	// Red-in the clip
    	// (no Graphics2D here!)
    	//
        Shape clip = g.getClip();
        if(clipNask != null) {
        	// clipRect intersects with the existing clip, so the mask can only shrink the painted
        	// area.
        	g.clipRect(clipNask.x,clipNask.y,clipNask.width,clipNask.height);
        }
                
        //
        // Paint the original PC as a placeholder
        // if there is not a master set
        //
        if(master == null
        	|| master.isDefaultPlaceHolder()){
        	super.paintComponent(g);
        } else {
        	master.paintComponent(g);
        }
        
        // Puts back the clip saved before masking.
        g.setClip(clip);
    }

    /**
     * Delegates printing to the master when printing is enabled
     */
    public void printComponent(Graphics g)
    {
        // Prints only when shouldPrint is set and a master exists. The shadow's own content is
        // never printed.
        if(isPrinting() && master != null) {
            master.printComponent(g);
        }
    }


}
