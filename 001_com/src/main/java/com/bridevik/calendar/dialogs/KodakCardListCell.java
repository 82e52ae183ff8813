/*
 * List cell that adds an orientation value and an optional template file to the id, name,
 * description and thumbnail kept by the base cell.
 */
package com.bridevik.calendar.dialogs;

import java.awt.image.BufferedImage;
import java.io.File;

public class KodakCardListCell extends KodakListCell {
    
	/**
	 * Stays 1 when a constructor without an orientation is used.
	 */
	int    _orientation = 1;
    /**
     * Null unless it is passed to a constructor or set through setTemplate.
     */
    File _template = null;
    
    public KodakCardListCell(int id, String name, String desc, BufferedImage thumb) {
        super(id, name, desc, thumb);
    }
    
    public KodakCardListCell(int id, String name, String desc, BufferedImage thumb, File template) {
        super(id, name, desc, thumb);
        this._template = template;
    }
    
    public KodakCardListCell(int id, String name, String desc, BufferedImage thumb,int orientation) {
        super(id, name, desc, thumb);
        this._orientation = orientation;
              
    }
    
    public KodakCardListCell(int id, String name, String desc, BufferedImage thumb,File template,int orientation) {
        // Chains through the template constructor, then overwrites the default orientation.
        this(id,name,desc,thumb,template);
        this._orientation = orientation;
              
    }
    
    public int getOrientation(){
    	return _orientation;
    }
    
    public void setOrientation(int orient){
    	this._orientation = orient;
    }
    
    public File getTemplate(){
    	return this._template;
    }
    
    public void setTemplate(File template){
    	this._template = template;
    }
}
