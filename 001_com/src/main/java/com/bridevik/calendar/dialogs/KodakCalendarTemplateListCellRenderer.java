/*
 * Renders each list entry as a freshly built panel: the entry's thumbnail in the centre, an
 * optional name header below it, and a selection or hover border placed between two 2-pixel
 * insets.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class KodakCalendarTemplateListCellRenderer extends KodakWizardThumbListCellRenderer {
	/**
	 * Hook that decides whether the name label goes under the thumbnail; returning false here
	 * leaves only the image.
	 */
	protected boolean bDisplayHeader (){
		return false;
	}
	
	public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		
		// Any value that is not a KodakListCell fails this cast.
		KodakListCell cell = (KodakListCell)value;
		
		JXPanel ip = new JXPanel(new BorderLayout());
		ip.setOpaque(false);
		
		BufferedImage bi = cell.getThumbnail();
		ImageIcon ii = new ImageIcon(bi);
		ip.add(KodakUISettings.getRendererPanel(ii),BorderLayout.CENTER);
		
		JXPanel p = new JXPanel();
		p.setOpaque(false);
		p.setLayout(new BorderLayout());
		
		JXLabel showName = new JXLabel(cell.getName());
		showName.setOpaque(false);
		showName.setHorizontalAlignment(SwingConstants.CENTER);
		showName.setForeground(KodakUISettings._calTemplateListFg);
		// Keeps the label's current font family and style and only raises the size to 20.
		showName.setFont(new Font(showName.getFont().getName(),showName.getFont().getStyle(),20));
		showName.setBorder(new EmptyBorder(20,0,0,0));
		
		p.add(showName, BorderLayout.NORTH);
		
		p.setBorder(new EmptyBorder(20,0,0,0));
		
		// Adding showName here moves it out of p, since a Swing component can have only one
		// parent.
		if(bDisplayHeader())
			ip.add(showName,BorderLayout.SOUTH);
		
		JComponent wrapped = SwingTools.wrapWithInset(ip, 2);

		// The border is wrapped between the inner and outer inset, so the highlight is drawn
		// inside the outer 2-pixel margin.
		if (isSelected ||
			showMouseOverFeddback(list, index)) {
			wrapped = SwingTools.wrapWithBorder(wrapped,
					new KodakWizardThumbListCellRenderer.ProjectItemBorder());
		}
		
		wrapped = SwingTools.wrapWithInset(wrapped, 2);
		return wrapped;
	}
}
