/*
 * Offers line widths 0 to kMaxWidth plus a -1 entry for a user-typed width, which is kept in
 * fOtherWidth. Choosing -1 opens an input dialog through the item listener. setSelectedWidth
 * detaches that listener while it selects, so programmatic selection never opens the dialog, and
 * getSelectedWidth maps -1 back to fOtherWidth.
 */
package com.bridevik.framework.menus;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class JLineWidthComboBox extends MyJComboBox
{
    int fOtherWidth = 0;

    public JLineWidthComboBox()
    {
        this( 0 );
    }

    public JLineWidthComboBox( int width )
    {
        JFactory.configure( this );
        this.setMaximumRowCount( 11 );
        for ( int i = 0; i <= kMaxWidth; i++ )
        {
            this.addItem( new Integer( i ) );
        }

        // -1 stands for the "other" width entry
        this.addItem( new Integer( -1 ) );
        // The listener field is already set here because field initializers run before the
        // constructor body.
        this.addItemListener( itemListner );
        this.setSelectedWidth( width );
        this.setRenderer( Porting.getUIFactory().getCalendarListCellRenderer( this ) );
        this.setEditable( false );
        this.setMaximumRowCount( 20 );
    }

    ItemListener itemListner = new ItemListener()
    {
        public void itemStateChanged( ItemEvent e )
        {
            if ( e.getStateChange() == ItemEvent.SELECTED
                    && ( (Integer)e.getItem() ).intValue() == -1 )
            {
                otherItemSelected( e );
            }
        }
    };

    public int getSelectedWidth()
    {
        int width = ( (Integer)this.getSelectedItem() ).intValue();
        width = width < 0 ? this.fOtherWidth : width;
        return width;
    }

    public void setSelectedWidth( int width )
    {
        this.disableActionEvents();
        this.removeItemListener( this.itemListner );
        // Widths 1 to 8 select their own entry. Anything else, including 0 and 12, selects -1
        // without storing the value, so getSelectedWidth then returns the current fOtherWidth.
        this.setSelectedItem( new Integer( width <= kMaxWidth && width >= 1 ? width : -1 ) );
        this.addItemListener( this.itemListner );
        this.enableActionEvents();
    }

    public static final int kMaxWidth = 8;

    public void otherItemSelected( ItemEvent e )
    {
        String inputValue = SwingTools.showInputDialog( this, Messages.getString("JLineWidthComboBox.LineWidth")); //$NON-NLS-1$
        // Non-numeric or cancelled input is ignored, and fOtherWidth keeps its
        // old value.
        try
        {
            this.fOtherWidth = new Integer( inputValue ).intValue();
        }
        catch ( NumberFormatException ex )
        {
            return;
        }
        System.out.println( "otherItemSelected: " + this.fOtherWidth ); //$NON-NLS-1$
        System.out.println( e.toString() );
    }

}
