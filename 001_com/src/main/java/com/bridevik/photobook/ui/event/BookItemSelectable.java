package com.bridevik.photobook.ui.event;

import java.util.Vector;

/**
 * A holder of book items whose selection can be asked for.
 */
public interface BookItemSelectable {

	Vector getSelectedObjects();
}
