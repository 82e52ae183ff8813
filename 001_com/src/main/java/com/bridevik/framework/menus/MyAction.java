/*
 * Action whose actionPerformed forwards the event to the listener given at construction and does
 * nothing when that listener is null. createAction builds one and attaches its icon files.
 */
package com.bridevik.framework.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class MyAction extends AbstractAction
{
    ActionListener actionListener;

    public MyAction(String name, ActionListener actionListener)
    {
        super( name );
        this.actionListener = actionListener;
    }

    /**
     * @param key
     * @param file
     */
    private void putValueAsIcon(String key, File file)
    {
        if ( file != null && file.exists() )
        {
            this.putValue( key, new ImageIcon( file.getPath() ) );
        }
    }

    public static Action createAction(String name, File smallIcon, File disabledIcon,
            File rollOverIcon, File selectedIcon, ActionListener actionListener)
    {
        MyAction action = new MyAction( name, actionListener );
        // The small icon is stored as the File itself under smallIconFile. The other three are
        // turned into ImageIcon only when their file exists, and their keys stay unset otherwise.
        action.putValue( "smallIconFile", smallIcon );
        action.putValueAsIcon( "disabledIcon", disabledIcon );
        action.putValueAsIcon( "rolloverIcon", rollOverIcon );
        action.putValueAsIcon( "selectedIcon", selectedIcon );
        return action;
    }

    public void actionPerformed(ActionEvent e)
    {
        // we dont do any bookkeeping here when there are listeners
        if (actionListener != null)
        {
            this.actionListener.actionPerformed( e );
        }
    }

}
