/*
 * Shows a modal, resizable report: an optional message above a table of rows, with OK and Cancel
 * buttons ordered for the platform. The full constructor takes a list whose items are Object[]
 * rows and an array of column headings. The table model reads both straight from the fItems and
 * fColumnNames fields on each call. Each cell is rendered by one custom renderer, which uses an
 * ImageView value as the cell component and shows other values as text.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ReportDialog extends MyBaseDialog {
	List fItems;
	String [] fColumnNames;
	
	/**
	 * Creates an empty dialog with no content; the full constructor calls it first and then builds
	 * the layout.
	 */
	public ReportDialog( Frame parent )  {
		super( parent );
	}

	/**
	 * items holds one Object[] per row; coloms gives the column headings and sets the column
	 * count.
	 */
	public ReportDialog( Frame parent, List items, String[] coloms, String msg, boolean msgCondition, String title )  {
		this( parent  );
		
		fItems = items;
		fColumnNames = coloms;
		
		JScrollPane ScrollPane = JFactory.newJScrollPane();
		JTable jTable1 = JFactory.newJTable();
		JTextArea TextMessage = JFactory.newStaticJTextArea();
		JPanel buttonsPart = JFactory.newJPanel();
		
		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"), new ActionListener() { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
	
		// button order depends on the platform
		if ( Porting.getPorting().getPlatform() == Porting.kMac ) {
			buttonsPart.add(CancelButton);
			buttonsPart.add(OkButton);
		}
		else {
			buttonsPart.add(OkButton);
			buttonsPart.add(CancelButton);
		}

		ScrollPane.getViewport().add(jTable1);
		ScrollPane.setOpaque( false );
		
		Container container = getContentPane();
		
		
		container.setLayout( new BorderLayout(5,5) );
			// Buttons go at the bottom, while the message and table share the centre in a
			// one-column grid.
			buttonsPart.setOpaque( false );
			buttonsPart.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 5));
			container.add(BorderLayout.SOUTH, buttonsPart);

		
			JPanel top_panel = JFactory.newJPanel();
			top_panel.setOpaque(false);
			top_panel.setLayout(new GridLayout2(0, 1, 5, 5));
			container.add(BorderLayout.CENTER, top_panel);
			
				TextMessage.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
			
				top_panel.add(TextMessage);
			
				ScrollPane.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ), BorderFactory.createEtchedBorder() ) );
				top_panel.add(ScrollPane);
		
		// With a null or empty list no model is installed, so the table shows no rows or columns.
		if (items!=null && items.size()>0) {
			// each item is an Object[] holding one row
			AbstractTableModel tableModel = new AbstractTableModel(){
				// The model reads fItems and fColumnNames directly, so it sees whatever those
				// fields hold when the table asks.
				public String getColumnName(int col) {
					return fColumnNames[col];
				}
				public int getRowCount() {
					return fItems.size();
				}
				public int getColumnCount() {
					return fColumnNames.length;
				}
				public Object getValueAt(int row, int col) {
					Object[] items = (Object[])fItems.get(row);
					Object result = null;
					// Short rows are padded: a row of 2 values in a 3-column table shows an empty
					// string in its third column.
					if (col < items.length)
						result = items[col];
					else
						result = new String("");
					return result;                      		
				}
				public boolean isCellEditable(int row, int col)
					{ return false; }

			};			  
		
		
			TableCellRenderer myTableCellRenderer = new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table,
															   Object value, boolean isSelected, boolean hasFocus, int row,
															   int column) {
					Component result;
					// An ImageView value is returned as the cell component itself; any other value
					// is shown in a new text area.
					if (value instanceof ImageView) {
						result = (ImageView) value; 
					}
					else if (value instanceof String)
							result = JFactory.newJTextArea((String) value);
					else
						result = JFactory.newJTextArea(value.toString());
					return result;
				}
			};
			
			jTable1.setModel(tableModel);
			// Rows are 72 pixels high to fit image cells.
			jTable1.setRowHeight(72);
			jTable1.setRowMargin(4);
			for(int i=0;i<fColumnNames.length; i++) {
				jTable1.getColumnModel().getColumn(i).setCellRenderer(myTableCellRenderer);
			}
			
			// Widths are set for columns 0 to 2, so a non-empty report needs at least three column
			// names.
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(72);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(48);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(380);
			jTable1.getColumnModel().setColumnMargin(4);
		}  
		
		// When msgCondition is false the text area stays empty but still takes its row in the
		// layout.
		if (msgCondition)
			TextMessage.setText(msg);
		
		
		// Modal and resizable; the final centring on screen comes after setDialogInfo's centring
		// on the parent.
		setDialogInfo(title, true, true);
		pack();
	
		SwingTools.centerOnScreen( this, 10 );
	}

}
