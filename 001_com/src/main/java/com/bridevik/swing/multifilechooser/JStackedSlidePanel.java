/*
 * Wraps a JSlidePanel in a panel that stands for a stack of files: a mouse click rotates the file
 * list so the first file moves to the end, and the image panel then shows the new first file.
 * createSlideStack builds the wrapper with a 3-pixel inset around the slide and sets ignoreBorder,
 * so paintComponent then paints nothing itself. When ignoreBorder is false, it paints the gradient
 * and border in an area the size of the wrapped slide, placed at the wrapper's bottom-right
 * corner.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.swing.imagelist.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public class JStackedSlidePanel extends SafeJPanel {

	SildeBorder border = new SildeBorder();
	JSlidePanel parentSlide;

	List<File> stackFileList = null;
	ImagePanel imageView = null;
	
	boolean ignoreBorder = false;
	public JStackedSlidePanel(JSlidePanel parentSlide, List<File> stackList, ImagePanel iv)
	{
		this.parentSlide = parentSlide;
		this.stackFileList = stackList;
		this.imageView = iv;
		
		// clicking rotates the stack and shows the next file
		if(stackFileList != null && stackFileList.size() > 1 && iv != null)
		{
			// The listener is added only with two or more files and an image panel, because
			// rotating a one-file list leaves it unchanged.
			addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e) {
					
					// The caller's list is changed in place. Example: [a, b, c] becomes [b, c, a],
					// and b is shown.
					File f = stackFileList.get(0);
					
					stackFileList.remove(0);
					stackFileList.add(f);
					
					imageView.updateComponent(stackFileList.get(0));
					repaint();
				}
			});
		}
		
		setOpaque(true);
	}
	
	public static JStackedSlidePanel createSlideStack(JSlidePanel parentSlide, int count)
	{
		return createSlideStack(parentSlide, count,null,null);
	}
	
	public static JStackedSlidePanel createSlideStack(JSlidePanel parentSlide, int count, List<File> stacjFileList,ImagePanel imageView)
	{
		JComponent sc = parentSlide;
		
		JStackedSlidePanel pp = new JStackedSlidePanel(parentSlide, stacjFileList,imageView );
		
		pp.setLayout(new BorderLayout(0,0));
		pp.add(SwingTools.wrapWithInset( sc, 3), BorderLayout.CENTER);
		sc = pp;
		
		pp.setIgnoreBorder(true);
		return pp;
	}

	/**
	 * Selection state lives in the wrapped slide; this panel keeps none of its own.
	 */
	public void setSelecred(boolean sel)
	{
		parentSlide.setSelected(sel); 
	}
	
	

	@Override
	public void paintComponent(Graphics g) {
		if(!isIgnoreBorder())
		{
			Shape clip = g.getClip();
	
			//paint the background border
			Dimension size = getSize();
			Dimension slideSize = parentSlide.getSize();
			// Example: a 110x90 wrapper around a 100x80 slide gives an area at (10,10) sized
			// 100x80, flush with the bottom-right edge.
			Rectangle drawingArea = new Rectangle(size.width-slideSize.width,size.height-slideSize.height,slideSize.width,slideSize.height);
			border.setClip(g,drawingArea.x,drawingArea.y,drawingArea.width,drawingArea.height);
	
			GradientBackground.paintComponent(g, JSlidePanel.colors, getSize());
			
			border.paintBorder(this,g,drawingArea.x,drawingArea.y,drawingArea.width,drawingArea.height);
			
			g.setClip(clip);
		}
	}

	public boolean isIgnoreBorder()
	{
		return ignoreBorder;
	}
	public void setIgnoreBorder(boolean ignoreBorder)
	{
		this.ignoreBorder = ignoreBorder;
	}
}
