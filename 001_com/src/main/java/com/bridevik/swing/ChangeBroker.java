package com.bridevik.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * ChangerBroker handles updates and broadcast events.
 * 
 *  This simple subclass allows for a listener to call 
 *   removePropertyChangeListener() to stop listening.
 */
public class ChangeBroker implements PropertyChangeListener 
{
	/**
	 * A private JComponent supplies the listener list and firing. Its firePropertyChange sends
	 * nothing when the old and new values are equal and non-null.
	 */
	myBroker broker = new myBroker() ;

	public ChangeBroker() {
		super() ;
	}
		
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		broker.addPropertyChangeListener(pcl);
	}
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		broker.removePropertyChangeListener(pcl);
	}
	
	// This assumes all traffic goes thru the broker
	// and therefore the standard multi-thread syncronization 
	// and false selecting is not necissary.
	public void propertyChange(PropertyChangeEvent evt) {
		// Re-fired with the inner component as source, so the original source is not passed on.
		broker.firePropertyChange(evt) ;
	}
	
	class myBroker extends JComponent {
		public myBroker() {
			super() ;
		}
		
		public void firePropertyChange(PropertyChangeEvent evt) {
			firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue()) ;
		}
	}
}
