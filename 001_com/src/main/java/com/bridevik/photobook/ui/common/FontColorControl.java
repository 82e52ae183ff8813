/*
 * Wraps a colour chooser popup and re-broadcasts colour choices as "ColorChange" property events
 * to listeners added through addPropertyChangeListener. Choices arrive either from the popup's own
 * listener, with a null old value, or through propertyChange from a JColorPanel source, with
 * currentColor as the old value. Both paths update currentColor.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JColorPanel;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class FontColorControl implements PropertyChangeListener{

	private PropertyChangeSupport changeSupport;
	private JColorChooserPopUp colorChooserPopUp;
	private Color currentColor;
	private Color currentUserColor;
	private Color newColor;
	private MainWindow window = null;
	
	public FontColorControl(MainWindow window)
	{
		super();
		currentColor = Color.BLACK;
		currentUserColor = Color.BLACK;
		newColor = Color.BLACK;
		this.window = window;
		makeControls();	
	}

	private void makeControls(){
		ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("font.png").getAbsolutePath());
		
		colorChooserPopUp = new JColorChooserPopUp(icon.getImage(),true, window,false);
		// Created before the popup listener is added, because that listener fires through it.
		changeSupport = new PropertyChangeSupport(this);
		colorChooserPopUp.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				if(evt.getPropertyName().equalsIgnoreCase("ColorChange")){				
					currentColor = colorChooserPopUp.getSelectedColor();
					// The old value is null, so PropertyChangeSupport passes every choice on, black
					// included, whatever colour was chosen last.
					changeSupport.firePropertyChange("ColorChange", null, currentColor);
				}
			}
		});
	}
	public AbstractButton getMainButton(){
		return colorChooserPopUp.getMainutton();
	}
	public AbstractButton getPopupButton(){
		return colorChooserPopUp.getPopupButton();
	}
	/**
	 * 
	 * make a List for font color controls
	 * @return Vector
	 */
	public Vector<JComponent> getControls() {
		Vector<JComponent> result = new Vector<JComponent>();
		result.add(this.colorChooserPopUp);
		return(result);	
	}
	/**
	 * Unlike the popup path, this passes the previous colour as the old value, so
	 * PropertyChangeSupport drops repeats. With currentColor black, picking black fires nothing,
	 * while picking red fires black to red and makes red current.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		if(source instanceof JColorPanel){
			newColor = ((JColorPanel)source).getSelectedColor();
			changeSupport.firePropertyChange("ColorChange", currentColor, newColor);
			currentColor = newColor;
		}
	}
	public void addPropertyChangeListener(PropertyChangeListener listener){
		changeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * Stores the colour and shows it in the popup; currentColor is left unchanged.
	 */
	public void setCurrentUserColor(Color currentUserColor){
		this.currentUserColor = currentUserColor;
		colorChooserPopUp.setSelectedColor(currentUserColor);
	}
	
}
