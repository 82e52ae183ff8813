package com.bridevik.framework.uipanel.feedback;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Any item to be animated should implement this interface so it can be
 * draw, positioned or rotated with an animation effect.
 *
 */
public interface SuppoertEffects {

	void setRotation(int angle);
	void repaint();
	void setBounds(Rectangle boundsOfSampleMedia);
	void setLocation(Point point);
	void setSize(int width, int height);
}
