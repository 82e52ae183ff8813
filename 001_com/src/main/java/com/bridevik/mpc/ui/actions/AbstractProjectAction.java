/*
 * Shared base for the project-list toolbar actions. It holds the project provider, the project
 * list the action works on and at most one change listener. Subclasses supply the label, the
 * tooltip and the icon file names, and the text color comes from the porting UI.
 */
package com.bridevik.mpc.ui.actions;

import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.Color;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractProjectAction extends AbstractAction {
	protected ProjectProviderSPI projectProvider = null;
    protected ProjectItemList    projectItemList = null;
    protected ChangeListener     changeListener  = null;

    public AbstractProjectAction(ProjectProviderSPI projectProvider, ProjectItemList projectItemList) {
        this.projectProvider = projectProvider;
        this.projectItemList = projectItemList;
    }

    public abstract String getText();
    public abstract String getToolTipText();
    public abstract String getIcon();
    public abstract String getDisabledIcon();
    public abstract String getMouseOverIcon();

    /**
     * Uses the project button area font color from the porting UI, or the lightest background
     * color of its UI settings when that color is null.
     */
    public Color getColor() {
    	Color fontColor = Porting.getPortingUI().getProjectButtonAreaFontColor();
    	return (fontColor!=null?fontColor:Porting.getPortingUI().getUISettings().getLightestBgColor());
    }
    
    /**
     * Only one listener is kept: setChangeListener replaces any earlier one, and firing with none
     * set does nothing.
     */
    public void fireChangeListener() {
        if (changeListener!=null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
