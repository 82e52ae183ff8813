/*
 * Passes every constructor argument to JImageListPanel unchanged. It replaces the background
 * painter with one that draws a white band two pixels high along the top edge. An empty
 * setImagePanelBorder override leaves the image panel without a border.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.swing.JImageListPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JLabel;

import org.jdesktop.swingx.painter.Painter;

public class PrintsJImageListPanel extends JImageListPanel
{
	public PrintsJImageListPanel(List fileList, String checkBoxMark,
			boolean enableBrowse, boolean allowHideUsed, int wrapType,
			boolean defaultButtons, JLabel message, boolean supportZoomView)
	{
		super(fileList, checkBoxMark, enableBrowse, allowHideUsed, wrapType,
				defaultButtons, message, supportZoomView);
	}

	// override setBackroundPainter to set our own background painter.
	protected void setBackroundPainter()
	{
		setBackgroundPainter(getImageListPainter());
	}

	protected void setImagePanelBorder()
	{
		return;
	}

	public static Painter getImageListPainter()
	{
		return new Painter()
		{
			// Only the top two rows across the full width w are filled; the rest of the area is
			// left unpainted.
			public void paint(Graphics2D g, Object object, int w, int h)
			{
				g.setColor(Color.white);
				g.fillRect(0, 0, w, 2);
			}
		};
	}

}
