/*
 * Renders each list entry, which must be a KodakListCell, as a stacked panel. Its thumbnail sits
 * in the center. When bAddText returns true, its name appears in 20-point plain type above a
 * word-wrapped 12-point description. The panel is padded by 2 pixels, wrapped in a
 * ProjectItemBorder when the row is selected or showMouseOverFeddback reports it, padded again and
 * pinned to the top of an outer panel.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXPanel;

public class KodakCalendarProductListCellRenderer extends KodakWizardThumbListCellRenderer{

	/**
	 * Controls both the name label and the description; a subclass can return false to show only
	 * the thumbnail.
	 */
	protected boolean bAddText(){
		return true;
	}
	
	

	@Override
	public Component getListCellRendererComponent(final JList list, Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		// Any other value type throws ClassCastException here.
		KodakListCell bp = (KodakListCell) value;
		
		JXPanel all = new JXPanel(new BorderLayout());
		all.setOpaque(false);
		
		
		
		BufferedImage  image = bp.getThumbnail();
		
		ImageIcon ii = new ImageIcon(image);
		all.add(KodakUISettings.getRendererPanel(ii), BorderLayout.CENTER);
		
		JXPanel bottom = new JXPanel(new BorderLayout());
		bottom.setOpaque(false);
		
		
		JLabel name = new JLabel(bp.getName());
		name.setForeground(BridevikUtils.getUISettings().getHighlightColor());

		name.setFont(new Font(name.getFont().getName(), Font.PLAIN, 20));
		
		if(bAddText()){
			bottom.add(name, BorderLayout.CENTER);
		}
		
		JTextArea descriptionArea = new JTextArea(bp.getDescription());
		descriptionArea.setOpaque(false);
		descriptionArea.setEditable(false);
		
		
		
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setFont(descriptionArea.getFont().deriveFont(12f));

		descriptionArea.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		
		// Width is set to the thumbnail's so that word wrapping follows the image width; 20 pixels
		// are added to the preferred height.
		descriptionArea.setPreferredSize(new Dimension(ii.getIconWidth(),descriptionArea.getPreferredSize().height +20));
		descriptionArea.setBorder(null);
		
		if(bAddText()){
			bottom.add(descriptionArea, BorderLayout.SOUTH);
		}
		all.add(bottom, BorderLayout.SOUTH);
		
		
		JComponent result = SwingTools.wrapWithInset(all,2);
		
		
		if (isSelected || showMouseOverFeddback(list, index)) {
			result = SwingTools.wrapWithBorder(result,new KodakWizardThumbListCellRenderer.ProjectItemBorder());

		
		}
		
		result = SwingTools.wrapWithInset(result,2);
		
		JXPanel north = new JXPanel(new BorderLayout());
		north.setOpaque(false);
		// Placed at NORTH so the cell keeps its preferred height instead of stretching to fill the
		// row.
		north.add(result, BorderLayout.NORTH);
		
		
		
		return north;
	}

	

}
