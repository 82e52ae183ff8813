/*
 * Renders a book product as a list cell. The cell is a scaled thumbnail above the product name and
 * a wrapped, read-only description. A new tree of components is built on each call. When the cell
 * is selected or the hover check passes, the base class's item border is wrapped around it,
 * between two 2-pixel insets.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.KodakWizardThumbListCellRenderer;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.jdesktop.swingx.JXPanel;

public class KodakBookProductListCellRenderer extends KodakWizardThumbListCellRenderer {

	@Override
	public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// The list must hold BookProduct values; any other type fails this cast.
		BookProduct bp = (BookProduct) value;

		JXPanel all = new JXPanel(new BorderLayout());
		all.setOpaque(false);

		BufferedImage bufferedImage = bp.getScaledThumbnail(KodakUISettings.getThumbDimension());
		ImageIcon ii = new ImageIcon(bufferedImage);
		all.add(KodakUISettings.getRendererPanel(ii), BorderLayout.CENTER);

		JXPanel bottom = new JXPanel(new BorderLayout());
		bottom.setOpaque(false);
		
		// The name uses the highlight colour at 20 points and keeps the label's font family.
		JLabel name = new JLabel(bp.getName());
		name.setForeground(BridevikUtils.getUISettings().getHighlightColor());
		name.setFont(new Font(name.getFont().getName(), Font.PLAIN, 20));
		bottom.add(name, BorderLayout.CENTER);

		// A text area is used instead of a label so that long descriptions wrap at word breaks
		// within the cell width.
		JTextArea descriptionArea = new JTextArea();
		descriptionArea.setOpaque(false);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setFont(descriptionArea.getFont().deriveFont(12f));
		descriptionArea.setText(bp.getDescription());
		descriptionArea.setForeground(Color.white);

		bottom.add(descriptionArea, BorderLayout.SOUTH);
		
		all.add(bottom, BorderLayout.SOUTH);


		// First inset: 2 pixels around the content, inside the optional border.
		JComponent result = SwingTools.wrapWithInset(all, 2);

		// The border is shown for the selected cell, or when the base class's hover check on this
		// index passes.
		if (isSelected || showMouseOverFeddback(list, index)) {
			result = SwingTools.wrapWithBorder(result, new KodakWizardThumbListCellRenderer.ProjectItemBorder());
		}

		
		// Second 2-pixel inset, outside the border.
		result = SwingTools.wrapWithInset(result, 2);

		// In NORTH, BorderLayout gives the cell its preferred height, so it keeps that height even
		// if the list row is taller.
		JXPanel north = new JXPanel(new BorderLayout());
		north.setOpaque(false);
		north.add(result, BorderLayout.NORTH);

		return north;
	}
}
