/*
 * Turns the layout filter combo's integer values into message texts, then passes a label holding
 * that text to the base renderer.
 */
package com.bridevik.photobook.ui;

import com.bridevik.Messages;
import com.bridevik.laf.kodak.api.renderers.KodakListCellRenderer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class KodakLayoutListCellRenderer  extends KodakListCellRenderer
{
 
	public KodakLayoutListCellRenderer(JComboBox combo) {
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// Each value must be a non-null Integer; the unboxing cast fails otherwise.
		int val = (Integer)value;
		String text = null;
	      switch (val) {
	      // -1, 8887 and 8888 each map to their own message key. Any other number fills in the
	      // picture-layouts message, so 4 is passed as the string "4".
	      case -1:
	    	  text = Messages.getString("ALL_LAYOUTS");
	    	  break;
	      case 8887:
	    	  text = Messages.getString("CUSTOM_LAYOUTS");
	    	  break;
	      case 8888:
	    	  text = Messages.getString("STOCK_LAYOUTS_ONLY");
	    	  break;
	      default:
	    	  text = Messages.getString("PICTURE_LAYOUTS", ""+val);
	      }
	      
	      JLabel result = new JLabel(text);
		// What the base renderer receives is the JLabel, not the text or the number.
		Component retVal = super.getListCellRendererComponent(list, result, index,
				isSelected, cellHasFocus);

		return retVal;
	}
}
