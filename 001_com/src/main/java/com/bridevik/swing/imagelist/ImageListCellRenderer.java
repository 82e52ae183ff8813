/*
 * Renders each list entry as a thumbnail cell. The value is resolved to a file and a caption, an
 * ImagePanel draws it, and a slide panel with a 3-pixel inset frames it. Drag feedback padding and
 * a per-index wrapper are then layered on top. The padding depends on state set from outside
 * through setFeedbackCells and setOffset, so callers must update both before the list repaints.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ComponentProvider;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.multifilechooser.JSlidePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class ImageListCellRenderer implements ListCellRenderer {
	/**
	 * Total horizontal padding shared by the two cells beside a drop gap. With offset 4, the first
	 * cell gets 12 on the left and 4 on the right, and the second gets 4 on the left and 12 on the
	 * right.
	 */
	public static final int maxOffset = 16;

	/**
	 * Indices of the cells on either side of the drop point, where only elements 0 and 1 are read;
	 * null turns the padding off.
	 */
	private int[] feedbackCells = null;
	private int offset;
	private boolean showNames = true;
	private WrappingComponentProvider componentProvider;

	public ImageListCellRenderer() {
	}

	private JComponent prepareImage(JList list, JComponent jc, int index, boolean isSelected) {
		JSlidePanel slide = new JSlidePanel(jc, isSelected);
		return SwingTools.wrapWithInset(slide, 3);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		RotatedFile file = null;
		String name = null;
		if (value instanceof ComponentProvider) {
			file = ((ComponentProvider) value).getDisplayeFile();
			name = ((ComponentProvider) value).getName();
		} else if ((value instanceof FileProvider) || (value instanceof File)) {
			// A plain File is wrapped in a RotatedFile so that both kinds of value answer getFile
			// the same way.
			FileProvider provider =
					value instanceof FileProvider ? (FileProvider) value : value instanceof File ? new RotatedFile((File) value) : null;
			file = provider.getFile();
		} else {
			// Values of any other type get a plain label and none of the thumbnail, feedback or
			// wrapper decoration.
			return JFactory.newJLabel(Messages.getString("Untitled"));
		}
		ImagePanel imageView = new ImagePanel(list);
		if (list instanceof JImageList) {
			// A non-null overlay array replaces the caption for every index it covers, even one a
			// ComponentProvider named.
			String[] names = ((JImageList) list).getCellNameOverlay();
			if (names != null && names.length > index)
				name = names[index];
		}
		ImageFilter imageFilter = (value instanceof ImageFilter) ? (ImageFilter) value : null;
		// Passing a space rather than null when names are hidden stops ImagePanel from falling
		// back to the file name as caption.
		imageView.updateComponent(file, index, isSelected, (list instanceof JImageList) && index == ((JImageList) list).getCurrentMouseOverCell(), showNames ? name : " ",
				imageFilter);
		JComponent c = prepareImage(list, imageView, index, isSelected);
		// pad the drop-target cells to open a gap for the drag feedback
		if ((c != null) && (feedbackCells != null))
			if ((index == feedbackCells[0]) || (index == feedbackCells[1]))
				if (index == feedbackCells[0])
					c = SwingTools.wrapWithBorder(c, new EmptyBorder(0, maxOffset - offset, 0, offset));
				else if (index == feedbackCells[1])
					c = SwingTools.wrapWithBorder(c, new EmptyBorder(0, offset, 0, maxOffset - offset));
		// The wrapper returned for this index takes the cell, wrapped in a 1-pixel inset, at
		// BorderLayout.CENTER and is returned in its place.
		if (componentProvider != null) {
			JComponent wrapper = componentProvider.getWrappingComponent(index);
			wrapper.add(SwingTools.wrapWithInset(c, 1), BorderLayout.CENTER);
			c = wrapper;
		}
		return c;
	}

	public void setFeedbackCells(int[] feedbackCells) {
		this.feedbackCells = feedbackCells;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setShowNames(boolean showNames) {
		this.showNames = showNames;
	}

	public void setWrappingComponentProvider(WrappingComponentProvider componentProvider) {
		this.componentProvider = componentProvider;
	}
}
