package com.bridevik.calendar.main;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 
 * This is an interface into the UI. The desktop UI knows about this to allow for
 * abstraction
 */

public interface FrameCommandHandler
{	
	void jMenuPersonalCalendarlookDaysHeaderActionPerformed(ActionEvent evt);
	void jMenuPersonalCalendarlookDateLocationActionPerformed(ActionEvent evt);
	void jMenuPersonalCalendarlookColorsFontsActionPerformed(ActionEvent evt);
	void jMenuPersonalCalendarlookDayContentsActionPerformed(ActionEvent evt);
	void jMenuPersonalCalendarlookDayFrameStyleActionPerformed(ActionEvent evt);
	
	/**
	 * Receives a raw List of files together with a Point.
	 */
	void AddImageListActionPerformed(List fileList, Point pt);
	
    boolean getBaseGridItemLocked();
}
