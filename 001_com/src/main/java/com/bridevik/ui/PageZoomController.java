/*
 * Holds a page zoom percentage in a SpinnerNumberModel bounded by min and max and moved by step,
 * with zoom in, zoom out, fit and actual buttons. Changes go to PropertyChangeListeners as
 * PAGE_ZOOM events whose new value is either the percentage or one of the negative sentinels
 * PAGE_ZOOM_FIT and PAGE_ZOOM_ACTUAL. Button handlers and both resetZoom methods clear processZoom
 * while setting the model, so stateChanged adds no second event. Plain model changes, such as
 * setZoom, setStartValue and setEnabled(false), do go through stateChanged and fire. updateDisplay
 * disables zoom in at the maximum and zoom out at the minimum.
 */
package com.bridevik.ui;

import com.bridevik.Messages;
import com.bridevik.porting.PortingUI;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PageZoomController implements ChangeListener {
	
	public static final String PAGE_ZOOM = "pageZoom";
	/**
	 * Both sentinels are negative, so listeners can tell them apart from a positive percentage
	 * carried in the same event.
	 */
	public static final int PAGE_ZOOM_FIT = -1000;
	public static final int PAGE_ZOOM_ACTUAL = -2000;
	
	private JButton zoomIn;
	private JButton zoomOut;
	private JButton zoomFit;
	private JButton zoomActual;
	
	private SpinnerNumberModel model;
	/**
	 * While false, stateChanged neither refreshes buttons nor fires; the code that cleared it does
	 * both itself.
	 */
	private boolean processZoom  = true;
	private int startValue = 100;
	private int minValue = 100;
	private int maxValue = 800;
	private int step = 25;
	/**
	 * This is the value that setEnabled(false) puts into the model.
	 */
	private int noZoom = 100;
	
	private PropertyChangeSupport cSupport;
	

/**
 * SpinnerNumberModel rejects a start value outside min..max with IllegalArgumentException, so this
 * constructor needs min <= start <= max.
 */
public PageZoomController(int startValue,int minValue , int maxValue, int step) {
		
	this.startValue = startValue;
	this.minValue = minValue;
	this.maxValue = maxValue;
	this.step = step;
	init();
	
}	
	
	public PageZoomController() {
		
		init();
	}
	
	private void init() {
		
		SpinnerNumberModel m = new SpinnerNumberModel(startValue, minValue, maxValue, step);
			
		setModel(m, this);
		
		// The buttons must exist before updateDisplay, which enables or disables them.
		makeControls();

		updateDisplay();
	}

	
	private void makeControls() {
			
			zoomIn = PortingUI.makeToolbarButton(new AbstractAction() {
				{
					setEnabled(true);
					ImageIcon icon = new ImageIcon(new File(
							BridevikUtils.getResourceDir(), "page_zoom_in.png")
							.getAbsolutePath());
					putValue(Action.SMALL_ICON, icon);
					icon = new ImageIcon(new File(BridevikUtils.getResourceDir(),
							"page_zoom_in_dis.png").getAbsolutePath());
					putValue("disabledIcon", icon);
					putValue("smallIconFile", new File(BridevikUtils.getResourceDir(), "page_zoom_in.png")); 
					putValue(Action.SHORT_DESCRIPTION, Messages.getString("ZOOM_IN"));
				}
				public void actionPerformed(ActionEvent e) {
					
					// getNextValue gives null when a step would pass the maximum. For example,
					// with max 800 and step 25, 790 lands on 800 instead, and 100 goes to 125.
					Object value = model.getNextValue();
					processZoom = false;
					if(value != null) {
						model.setValue(value);
					}else{
						model.setValue(model.getMaximum());
					}
					processZoom = true;
					 
					updateDisplay();
					if(cSupport != null) {
						// The old value is always -1, so the event fires whenever the new value
						// differs from -1.
						cSupport.firePropertyChange(PAGE_ZOOM, -1, model.getValue());
					}
				}
			});
			BridevikUtils.customButton(zoomIn, "page_zoom_in.png");

			zoomOut = PortingUI.makeToolbarButton(new AbstractAction() {
				{
					setEnabled(true);
					ImageIcon icon = new ImageIcon(new File(
							BridevikUtils.getResourceDir(), "page_zoom_out.png")
							.getAbsolutePath());
					putValue(Action.SMALL_ICON, icon);
					icon = new ImageIcon(new File(BridevikUtils.getResourceDir(),
							"page_zoom_out_dis.png").getAbsolutePath());
					putValue("disabledIcon", icon);
					putValue("smallIconFile", new File(BridevikUtils.getResourceDir(), "page_zoom_out.png")); 
					putValue(Action.SHORT_DESCRIPTION, Messages.getString("ZOOM_OUT"));
				}
				public void actionPerformed(ActionEvent e) {
					
					// With min 100 and step 25, 110 has no previous value and snaps to 100, which
					// then disables zoom out.
					Object value = model.getPreviousValue();
					processZoom = false;
					if(value != null) {
						model.setValue(value);
					}else{
						model.setValue(model.getMinimum());
					}
					processZoom = true;
				 
					updateDisplay();
					if(cSupport != null) {
						cSupport.firePropertyChange(PAGE_ZOOM, -1, model.getValue());
					}
				}
			});
			BridevikUtils.customButton(zoomOut, "page_zoom_out.png");
			
			zoomFit = PortingUI.makeToolbarButton(new AbstractAction() {
				{
					setEnabled(true);
					ImageIcon icon = new ImageIcon(new File(
							BridevikUtils.getResourceDir(), "page_zoom_fit_14.png")
							.getAbsolutePath());
					putValue(Action.SMALL_ICON, icon);
					putValue("smallIconFile", new File(BridevikUtils.getResourceDir(), "page_zoom_fit_14.png")); 
					putValue(Action.SHORT_DESCRIPTION, Messages.getString("ZOOM_FIT"));
				}
				public void actionPerformed(ActionEvent e) {
					
					// After fit, the model holds startValue; the actual fitted scale is left to
					// listeners of the PAGE_ZOOM_FIT event.
					resetZoom();
					updateDisplay();
					if(cSupport != null) {
						cSupport.firePropertyChange(PAGE_ZOOM, -1, PAGE_ZOOM_FIT);
					}
				}
			});
			
			zoomActual= PortingUI.makeToolbarButton(new AbstractAction() {
				{
					setEnabled(true);
					ImageIcon icon = new ImageIcon(BridevikUtils.getResourceFile("page_zoom_actual.png").getAbsolutePath());
					putValue(Action.SMALL_ICON, icon);
					putValue("smallIconFile", BridevikUtils.getResourceFile("page_zoom_actual.png")); 
					putValue(Action.SHORT_DESCRIPTION, Messages.getString("ZOOM_ACTUAL"));
				}
				public void actionPerformed(ActionEvent e) {
				
					// The model is not changed here; only the PAGE_ZOOM_ACTUAL sentinel is sent.
					updateDisplay();
					if(cSupport != null) {
						cSupport.firePropertyChange(PAGE_ZOOM, -1, PAGE_ZOOM_ACTUAL);
					}
				}
			});
				
	}
	
	public Vector<JComponent> getControls() {
		
		Vector<JComponent> result = new Vector<JComponent>();
		result.add((JComponent) zoomIn);
		result.add((JComponent) zoomOut);
		result.add((JComponent) zoomFit);
		result.add((JComponent) zoomActual);
		
		return result;
	}
	
	public void setZoom(int value) {
		
		// processZoom stays true, so if the value changes, stateChanged refreshes the buttons and
		// fires PAGE_ZOOM.
		model.setValue(value);
	}
	
	public int getZoom() {
		
		return model.getNumber().intValue();
	}
	
	public void updateDisplay() {
		
		// The bounds come back as Comparable, so equality is checked with compareTo against the
		// current int value.
		if(((Comparable) model.getMaximum()).compareTo(model.getNumber().intValue()) == 0) {
			disableZoomIn();
		}else{
			enableZoomIn();
		}
		if(((Comparable) model.getMinimum()).compareTo(model.getNumber().intValue()) == 0) {
			disableZoomOut();
		}else{
			enableZoomOut();
		}
		
	}
	
	private void enableZoomIn() {
		zoomIn.setEnabled(true);
	}

	private void enableZoomOut() {
		zoomOut.setEnabled(true);
	}

	private void disableZoomIn() {
		zoomIn.setEnabled(false);
	}

	private void  disableZoomOut() {
		zoomOut.setEnabled(false);
	} 
	
	public void setEnabled(boolean enabled) {
		
		if(!enabled) {
			// Going disabled resets the zoom to noZoom, which fires PAGE_ZOOM through
			// stateChanged; fit and actual stay enabled either way.
			model.setValue(noZoom);
		}
		
		zoomIn.setEnabled(enabled);
		zoomOut.setEnabled(enabled);
	}
	
	private void setModel(SpinnerNumberModel model, ChangeListener listener) {
		
		this.model = model;
		model.addChangeListener(listener);
	}
	
	public SpinnerNumberModel getModel() {
		
		return model;
	}
	
	private void resetZoom() {
		
		processZoom = false;
		model.setValue(startValue);
		processZoom = true;
	}
	
	/**
	 * Clamps into minValue..maxValue before setting, e.g. 50 becomes 100 and 900 becomes 800 with
	 * the defaults, and it fires no event.
	 */
	public void resetZoom(int zoom) {
		
		if(zoom < minValue) {
			zoom = minValue;
		}
		else if(zoom > maxValue){
			zoom = maxValue;
		}
		
		processZoom = false;
		model.setValue(zoom);
		processZoom = true;
		updateDisplay();
	}
	
	public void fitToView() {
		
		// doClick runs the fit action just like a user press, including the PAGE_ZOOM_FIT event.
		zoomFit.doClick();
	}
	
	public void stateChanged(ChangeEvent e) {

		if(processZoom) {
			
			SpinnerNumberModel m = (SpinnerNumberModel) e.getSource();
			int value = m.getNumber().intValue();
			updateDisplay();
			if(cSupport != null) {
				cSupport.firePropertyChange(PAGE_ZOOM, -1, value);
			}
		}
	}
	/**
	 * Null listeners are ignored, and the support object is created on first use, so events are
	 * skipped until a listener is added.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {

		if(listener == null) {
			return;
		}
		if(cSupport == null) {
			cSupport = new PropertyChangeSupport(this);
		}
		cSupport.addPropertyChangeListener(listener);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {

		if(listener == null || cSupport == null) {
			return;
		}
		cSupport.removePropertyChangeListener(listener);
	}
	public int getStartValue() {
		return startValue;
	}

	public void setStartValue(int startValue) {
		// This also changes the value that fit resets to, and it fires PAGE_ZOOM through
		// stateChanged if the value changes.
		this.startValue = startValue;
		model.setValue(startValue);
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		// Updates both the clamp bound used by resetZoom(int) and the model's bound, but does not
		// move the current value or refresh the buttons.
		this.minValue = minValue;
		model.setMinimum(minValue);
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		model.setMaximum(maxValue);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
		model.setStepSize(step);
	}
	public int getNoZoom() {
		return noZoom;
	}

	public void setNoZoom(int noZoom) {
		// This only takes effect on the next setEnabled(false).
		this.noZoom = noZoom;
	}

}
