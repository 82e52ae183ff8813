/*
 * Builds and shows a modal-style report dialog listing preflight items, each as a row with an
 * image, a location and a message, above an OK/Cancel button bar. The constructor does all the
 * work: it lays out the panels, wires the buttons to the inherited OK and Cancel handlers, and,
 * when items are present, installs a read-only table model and a shared cell renderer over the
 * item vector. When `inPrinting` is true, a three-line explanatory message fills the text area
 * above the table; otherwise that area stays empty.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 *
 *  Preflight reporting dialog
 *
 */
public class PreflightReport extends BaseDialog
{

	/**
	 * Items shown in the table, each cast to PreflightItem when read; may be null. The model reads
	 * this vector on every call rather than a copy, so its size and contents at paint time decide
	 * what rows appear.
	 */
	Vector fItems;

	/**
	 * Header for each column; its length of 3 sets the column count, and indices 0 to 2 line up
	 * with the cases in getValueAt and the widths set below.
	 */
	String fColumnNames[] =
	{
		Messages.getString("PreflightReport.ITEM"), Messages.getString("PreflightReport.PAGE"), Messages.getString("PreflightReport.COMMENT")
	};

    public PreflightReport( JFrame frame, Vector items, boolean inPrinting)
    {
        super( frame );
        JButton OkButton = JFactory.newJButton();
        JScrollPane ScrollPane = JFactory.newJScrollPane();
        JTable jTable1 = JFactory.newJTable();
        JButton CancelButton = JFactory.newJButton();
        JTextArea TextMessage = JFactory.newStaticJTextArea();

        OkButton.setText(Messages.getString("CAL_OKAY")); //$NON-NLS-1$
        CancelButton.setText(Messages.getString("CAL_CANCEL")); //$NON-NLS-1$
        setTitle(Messages.getString("PreflightReport.TITLE")); //$NON-NLS-1$
        ScrollPane.getViewport().add(jTable1);
        ScrollPane.setOpaque(false);

        // --- Add menu and button panel -----

        Container container = getContentPane();

        container.setLayout( new BorderLayout( 5, 5 ) );

        JPanel bgP = JFactory.newJPanel();
        bgP.setOpaque( true );
        bgP.setBackground( Porting.getPortingUI().getUISettings().getLightestBgColor() );
        bgP.setLayout( new BorderLayout( 5, 5 ) );

        container.add( BorderLayout.SOUTH, bgP );

        JPanel panel = JFactory.newJPanel();
        panel.setOpaque( false );
        panel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );

        //add the buttons to the menupanel
        bgP.add( BorderLayout.SOUTH, panel );
        // On platform 1 Cancel is placed before OK; every other platform gets OK first.
        if ( Porting.getPorting().getPlatform() == 1 )
        {
            panel.add( CancelButton );
            panel.add( OkButton );
        }
        else
        {
            panel.add( OkButton );
            panel.add( CancelButton );
        }

        JPanel top_panel = JFactory.newJPanel();

        top_panel.setOpaque( false );
        // Rows of one column: the message text area on top, the table's scroll pane below it.
        top_panel.setLayout( new GridLayout2( 0, 1, 5, 5 ) );
        bgP.add( BorderLayout.CENTER, top_panel );

        TextMessage.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        top_panel.add( TextMessage );
        ScrollPane.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ), BorderFactory.createEtchedBorder() ) );
        top_panel.add( ScrollPane );

        //end add the panels

        OkButton.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // Delegates to the dialog's own OK handler so the button and the handler stay
                // separate.
                OkButtonActionPerformed( e );
            }
        } );

        CancelButton.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                CancelButtonActionPerformed( e );
            }
        } );

        fItems = items;
        // With a null or empty vector the table keeps its default empty model and gets no renderer
        // or widths, so only the message and buttons carry content.
        if ( ( items != null ) && ( items.size() > 0 ) )
        {

            AbstractTableModel tableModel = new AbstractTableModel()
            {
                public String getColumnName( int col )
                {
                    return fColumnNames[col];
                }

                public int getRowCount()
                {
                    // Counted live from the vector, so rows follow whatever it holds when the
                    // table asks.
                    return fItems.size();
                }

                public int getColumnCount()
                {
                    return fColumnNames.length;
                }

                public Object getValueAt( int row, int col )
                {
                    PreflightItem pf;
                    // The row index goes straight into the vector; an element that is not a
                    // PreflightItem fails here with a ClassCastException.
                    pf = (PreflightItem) fItems.elementAt( row );

                    Object result;
                    switch ( col )
                    {
                        case 0 :
                            result = pf.GetImage();
                            break;
                        case 1 :
                            result = pf.GetLocation();
                            break;
                        case 2 :
                            result = pf.GetMessage();
                            break;
                        // Reached only for a column index above 2, which the model never reports
                        // since getColumnCount returns 3.
                        default :
                            result = new Integer( pf.GetType() );
                    }
                    return result;
                }

                public boolean isCellEditable( int row, int col )
                {
                    // All cells are read-only; the table is a report, not an editor.
                    return false;
                }

            };

            // Column 0 shows the item's image, all other columns show text
            TableCellRenderer myTableCellRenderer = new TableCellRenderer()
            {
                public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
                {
                    Component result;

                    switch ( column )
                    {
                        case 0 :
                            // Column 0 uses the item's image object itself as the painted
                            // component, so GetImage must return an ImageView.
                            result = (ImageView) value;
                            break;
                        default :
                            // Every text cell gets a fresh text area per render call; the cast
                            // means GetLocation and GetMessage must yield Strings or rendering
                            // throws.
                            JTextArea ta = JFactory.newJTextArea( (String) value );
                            result = ta;
                            break;
                    }
                    return result;
                }

            };

            jTable1.setModel( tableModel );
            // 72 pixels matches the image column's width, giving each image a square cell.
            jTable1.setRowHeight( 72 );
            jTable1.setRowMargin( 4 );

            for ( int i = 0; i < fColumnNames.length; i++ )
            { //TODO: switch up for text columns?
                // One renderer serves all three columns; it branches on the column index itself.
                jTable1.getColumnModel().getColumn( i ).setCellRenderer( myTableCellRenderer );
            }

            // The three preferred widths below add up to this 500: 72 + 100 + 328.
            int totalWidth = 500;
            int itemColWidth = 72;
            int pageColWidth = 100;
            int commentColWidth = 328;

            jTable1.getColumnModel().getColumn( 0 ).setPreferredWidth( itemColWidth );
            jTable1.getColumnModel().getColumn( 1 ).setPreferredWidth( pageColWidth );
            jTable1.getColumnModel().getColumn( 2 ).setPreferredWidth( commentColWidth );
            jTable1.getColumnModel().setColumnMargin( 4 );

        }

        if ( inPrinting )
        {
            String msg = " ";

            // Joins three message strings with newlines so the static text area shows them as
            // three lines.
            msg = Messages.getString("PreflightReport.MESSAGE1") + "\n" + Messages.getString("PreflightReport.MESSAGE2")  + "\n" + Messages.getString("PreflightReport.MESSAGE3");
            TextMessage.setText( msg );
        }

        SetDialogInfo( Messages.getString("PreflightReport.TITLE1"), true ); //$NON-NLS-1$
        pack();
        pack();
        SwingTools.centerOnScreen( this, 10 );
    }

}
