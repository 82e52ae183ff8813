/*
 * Popup menu of six alignment commands built on ControlsPopup. Clicking an item sends one
 * ActionEvent to the listener given at construction, with the matching kAlign constant as its
 * command string and this popup as its source, so the receiver tells commands apart by
 * getActionCommand.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class ObjectsAlignmentPopup extends ControlsPopup
{
    ActionListener actionListener = null;
    public static final String kAlignLeft = "alignleft";
    public static final String kAlignRight = "alignright";
    public static final String kAlignHorizontalCenter = "alignhorcenter";
    public static final String kAlignTop = "aligntop";
    public static final String kAlignBotom = "alignbottom";
    public static final String kAlignVerticalcenter = "alignvercenter";
    

    public ObjectsAlignmentPopup( ActionListener actionListener )
    {
        this.actionListener = actionListener;
        init();
    }

    private void init()
    {
        File iconFile = new File(BridevikUtils.getResourceFile("shape_align.png").getAbsolutePath());
        String itemtitle = Messages.getString("MENU_ALIGNMENT"); //$NON-NLS-1$
        List<AbstractButton> items = new ArrayList<AbstractButton>();
        // The command strings, not the localized titles, identify the action for the receiver.
        items.add(this.assembleItem( Messages.getString("COMMAND_NAME_ALIGN_LEFT"), "shape_align_left.png", kAlignLeft )); //$NON-NLS-1$ //$NON-NLS-2$
        items.add(this.assembleItem( Messages.getString("COMMAND_NAME_ALIGN_RIGHT"), "shape_align_right.png", kAlignRight));
        items.add(this.assembleItem( Messages.getString("COMMAND_NAME_ALIGN_HORIZONTAL_CENTER"), "shape_align_left.png", kAlignHorizontalCenter)); //$NON-NLS-1$  //$NON-NLS-2$
        items.add(this.assembleItem( Messages.getString("COMMAND_NAME_ALIGN_TOP"), "shape_align_top.png", kAlignTop));
        items.add(this.assembleItem( Messages.getString("COMMAND_NAME_ALIGN_BOTTOM"), "shape_align_bottom.png", kAlignBotom));
        items.add(this.assembleItem( Messages.getString("COMMAND_NAME_ALIGN_VERTICAL_CENTER"), "shape_align_vert_center.png", kAlignVerticalcenter)); //$NON-NLS-1$ //$NON-NLS-2$

        init( iconFile, itemtitle, items );

    }

    /**
     * @param text
     * @param icon
     * @param command
     * @return the menu item firing the command
     */
    private AbstractButton assembleItem( String text, String icon, final String command )
    {
        JMenuItem item = JFactory.newJMenuItem(text);
        item.setIcon( new ImageIcon( BridevikUtils.getResourceFile( icon ).getAbsolutePath() ) );
        item.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                fireAction( command );
            }
        } );
        return item;
    }

    /**
     * @param command
     */
    private void fireAction( String command )
    {
        if ( this.actionListener != null )
        {
            this.actionListener.actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED,command) );
        }
    }
    

}
