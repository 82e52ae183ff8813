package com.bridevik.mpc.main;

import java.beans.PropertyChangeListener;

/**
 * interface for a thing that cares when the project changes
 * 
 */
public interface ProjectPropertyChangeListener extends PropertyChangeListener {
}
