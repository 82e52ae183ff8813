/*
 * Renders a book theme as a list cell: the thumbnail above the theme name, centred in grey at 20
 * points. A new component tree is built on each call. Like the product renderer, it puts the base
 * item border between two 2-pixel insets when the cell is selected or under the hover check, but
 * returns the wrapped cell directly instead of pinning it to the top.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;
import com.bridevik.photobook.domain.BookTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class KodakBookThemeListCellRenderer extends KodakWizardThumbListCellRenderer {

	@Override
	public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// The list must hold BookTheme values.
		BookTheme bp = (BookTheme) value;

		JXPanel all = new JXPanel(new BorderLayout());
		all.setOpaque(false);

		ImageIcon ii = new ImageIcon(bp.getThumbnail(KodakUISettings.getThumbDimension()));

		all.add(KodakUISettings.getRendererPanel(ii), BorderLayout.CENTER);

		JXPanel header = new JXPanel();
		header.setOpaque(false);
		header.setLayout(new BorderLayout());
		JXLabel header1 = new JXLabel(bp.getName());
		header1.setOpaque(false);
		header1.setHorizontalAlignment(SwingConstants.CENTER);
		header1.setForeground(Color.decode("#888888"));
		header1.setFont(new Font(header1.getFont().getName(), header1.getFont().getStyle(), 20));
		// The 20-pixel top gap sets the name apart from the thumbnail.
		header1.setBorder(new EmptyBorder(20, 0, 0, 0));
		header.add(header1, BorderLayout.NORTH);
		header.setBorder(new EmptyBorder(20, 0, 0, 0));
		
		all.add(header1, BorderLayout.SOUTH);

		JComponent result = SwingTools.wrapWithInset(all, 2);

		// The same selection and hover test as the product renderer decides whether the border is
		// drawn.
		if (isSelected || showMouseOverFeddback(list, index)) {
			result = SwingTools.wrapWithBorder(result, new KodakWizardThumbListCellRenderer.ProjectItemBorder());
		}

		
		result = SwingTools.wrapWithInset(result, 2);

		return result;
	}
}
