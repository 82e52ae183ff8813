/*
 * Keeps, per integer type, a control component and a toolbar, and swaps which control component
 * the EditObjectToolbar shows. addControls fills both maps, and setActiveControls looks a type up
 * in them. When the type has no entry, it falls back to the component given to setDefault. Either
 * setDefault or a successful setActiveControls must come before any switch to an unregistered
 * type, because fCurrent is styled after the lookup.
 */
package com.bridevik.calendar.main;

import com.bridevik.calendar.main.toolbars.MyJToolBar;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.EditObjectToolbar;

import java.util.Hashtable;

import javax.swing.JComponent;

public class JControlsPanel
{
	/**
	 * Control components keyed by type; fToolBarMap is filled with the same keys by addControls.
	 */
	Hashtable<Integer, JComponent> fMap;
	Hashtable<Integer, MyJToolBar> fToolBarMap = new Hashtable<Integer, MyJToolBar>();
	JComponent fCurrent = null;
	JComponent fDefault = null;
	MyJToolBar fDefaultToolbar = null;

	EditObjectToolbar toolBarPanel;

	/**
	 * Holds the toolbar passed to the most recent addControls call.
	 */
	MyJToolBar toolBar;

	public JControlsPanel(EditObjectToolbar toolBarPanel)
	{
		this.toolBarPanel = toolBarPanel;
		fMap = new Hashtable<Integer, JComponent>(10);
	}

	public void setDefault(JComponent controls)
	{
		fDefault = controls;
		fCurrent = fDefault;

		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		fDefault.setOpaque(true);
		fDefault.setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY));

		fCurrent.setOpaque(true);
		fCurrent.setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY));

		toolBarPanel.setToolbar(fCurrent);
	}

	public void addControls(int type, JComponent controls, MyJToolBar toolBar)
	{
		// Registering a type again replaces both its component and its toolbar.
		fMap.put(new Integer(type), controls);
		controls.validate();
		fToolBarMap.put(new Integer(type), toolBar);

		this.toolBar = toolBar;
	}

	public void setActiveControls(int type)
	{
		// The shown toolbar is removed first; if the type is unknown and no default exists, the
		// panel stays empty while fCurrent keeps its previous component.
		toolBarPanel.removeToolbar();

		Object c = fMap.get(new Integer(type));
		if (c != null)
		{
			fCurrent = (JComponent) c;
			toolBarPanel.setToolbar(fCurrent);
		}
		else
			if (fDefault != null)
			{
				fCurrent = fDefault;
				toolBarPanel.setToolbar(fCurrent);
			}

		// The transparent background is applied again on every switch, so components added later
		// get the same look.
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		fCurrent.setOpaque(true);
		fCurrent.setBackground(us.getColorWithTransparency(us.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY));
		toolBarPanel.revalidate();
		toolBarPanel.repaint();
	}

	public MyJToolBar getToolBar(int type)
	{
		return fToolBarMap.get(new Integer(type));
	}

	public MyJToolBar getDefaultToolbar()
	{
		return fDefaultToolbar;
	}

	public void setDefaultToolbar(MyJToolBar defaultToolbar)
	{
		fDefaultToolbar = defaultToolbar;
	}

}
