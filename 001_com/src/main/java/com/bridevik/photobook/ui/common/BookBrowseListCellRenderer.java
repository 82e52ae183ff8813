/*
 * Renders book pages in a browse list as small page thumbnails with a numbered badge, caching one
 * thumbnail per list value. The page number comes from the value's text, and 0 and 1000 mark the
 * front and back covers. bookStart and the single-side flag decide the horizontal placement of
 * each page and whether, and how, its number is shown. setDimension must be called before any
 * rendering, because both the thumbnail size and PageIcon's size come from it.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.Messages;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.SelectionPainter;
import com.bridevik.ui.Thumbnailable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class BookBrowseListCellRenderer implements ListCellRenderer {
	private Border iconBorder = null;
	private Dimension dimension = null;
	/**
	 * Cache keyed by the list value itself; entries are never removed, only replaced when a fresh
	 * thumbnail arrives.
	 */
	private HashMap  thumbnails;
	/**
	 * Margins around each thumbnail: 8 pixels of width and 16 of height. Half of each is used as
	 * the top offset and as an edge offset when pages are placed.
	 */
	private  static int h_offset =  8;
	private  static int y_offset =  16;
	private int bookStart = 0;
	private boolean singleSidePages = false;
	/**
	 * Example: a 100x140 thumbnail size gives a 108x156 cell.
	 */
	public static  Dimension getPrototypeComponent(Dimension dimension) {
		return new Dimension(	
				dimension.width + h_offset, 
				dimension.height + y_offset);
	}
	
	public BookBrowseListCellRenderer(){
		super();
		thumbnails = new HashMap();
	}
	public Component getListCellRendererComponent(
			JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus) {
		
		
		PageIcon result = new PageIcon();
		
		
		BufferedImage image = null;
		if(value != null && value instanceof Thumbnailable){
		  
			// A cached image is reused only while the value reports no change; otherwise a new
			// thumbnail is requested.
			if (thumbnails.containsKey(value) && !((Thumbnailable)value).hasChanged()) {
				image = (BufferedImage) thumbnails.get(value);
			} else {
				image = ((Thumbnailable)value).getThumbnail(dimension); 
				// When no thumbnail can be produced, the last cached one is kept; failing that, a
				// new black image of the configured size is used.
				if( image == null){
					image = (BufferedImage) thumbnails.get(value);
					if ( image == null ) {
						image = new BufferedImage(dimension.width, dimension.height	, 
						BufferedImage.TYPE_INT_RGB);
					}
				} else {
					// Clearing the changed flag after caching lets the next render hit the cache.
					thumbnails.put(value, image);
					((Thumbnailable)value).setHasChanged(false);
				}
			}
			
		}
		// Sentinel used when the text is null or empty; any other text must parse as an integer or
		// parseInt throws.
		int pageNum = -1000;
		String text = ((Thumbnailable)value).getText();
		if(text != null && text.length() != 0){
			pageNum = Integer.parseInt(text);
		}
		result.makePageThumbnail(image, pageNum, isSelected);
		if ( isSelected ) {
			result.setBackground(Porting.getPortingUI().getUISettings().getDarkColor());
		}
		return result;
	}
	
	public void setIconBorder() {
		this.iconBorder = BorderFactory.createLineBorder(Color.BLACK);
	}
	
	public Dimension getDimension() {
		return dimension;
	}
	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}
	
	class PageIcon extends JComponent {
		
		private BufferedImage image = null;
		private int pageNum;
		private boolean isSelected;
		private final  BasicStroke defaultBorderStroke = new BasicStroke(1F);
		private final Color defaultBorderColor = Porting.getPortingUI().getDefaultElementBorderColor();
		private final Color selectedBorderColor = Porting.getPortingUI().getDefaultElementSelectionColor();
		private final Font textFont = new Font(null, Font.PLAIN, 11);
		
		public PageIcon() {
			// Uses the outer renderer's dimension, so the component starts at the thumbnail size
			// even though the drawing adds offsets.
			setSize( dimension );
		}
		public void makePageThumbnail(BufferedImage pageThumbnail, int pageNum, boolean isSelected) {
			this.image = pageThumbnail;
			this.pageNum = pageNum;
			this.isSelected = isSelected;
		}
		
		public void paintComponent(Graphics g) {
			
			Graphics2D g2 =  (Graphics2D)g;
			
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
			paintPageThumbnail(g2);
			paintPageBorder(g2);
			paintPageNumber(g2);
			
		}
		
		private void paintPageThumbnail(Graphics2D g) {
			// The thumbnail is drawn 8 pixels down, at the horizontal offset chosen for its page
			// side.
			g.drawImage(image, getPageXOffset(pageNum), y_offset>>1, image.getWidth(), image.getHeight()-1, null);
		}
		
		/**
		 * Page 1 of a book starting at 0 gets 4 pixels, a left page gets 7, and every other page
		 * gets 1.
		 */
		private int getPageXOffset(int pageNum) {
			int offset = 1;
			if(pageNum == 1 && bookStart == 0) {
				offset =  h_offset >> 1;
			} else if(BookHelper.isLeftPage(pageNum, bookStart)){
				offset =  h_offset - 1;
			}
			return offset;
		}
		
		/**
		 * Front is centred and shifted 4 pixels left, and back is centred and shifted 4 right.
		 * Example: a width of 108 and a box of 30 give 35 for the front. Left pages align the box
		 * 3 pixels from the right edge.
		 */
		private int getPageNumberXOffset(int pageNum, int textBoxWidth) {
			
			int offset = 2;
			if(pageNum == 0) {//front image
				offset = (getWidth() >> 1 ) - (textBoxWidth >> 1 ) - (h_offset >> 1 );
			} else if(pageNum == 1000) {//back image
				offset = (getWidth() >> 1 ) - (textBoxWidth >> 1 ) + (h_offset >> 1 );
			} else if(pageNum == 1 && bookStart == 0) {
				offset = (h_offset >> 1 ) + 1;
			} else if(BookHelper.isLeftPage(pageNum, bookStart)){
				offset = (getWidth() - textBoxWidth) - 3;
			}
			return offset;
		}
		
		private void paintPageBorder(Graphics2D g) {
			if( isSelected ) {
				SelectionPainter.paintSelection(g, getPageXOffset(pageNum),y_offset>>1, image.getWidth(), image.getHeight());
			} else {
				paintPlainBorder(g);
			}
		}
		private void paintPlainBorder(Graphics2D g){
			g.setStroke(defaultBorderStroke);
			g.setColor(defaultBorderColor);
			g.draw(new Rectangle2D.Double(getPageXOffset(pageNum),y_offset>>1,image.getWidth()-1,image.getHeight()-1));
		}

		private void paintPageNumber(Graphics2D g) {
			
			String text = new Integer(pageNum).toString();
			
			if (text.equalsIgnoreCase(new Integer(0).toString())) {
				text = Messages.getString("FRONT");
			}
			else if (text.equalsIgnoreCase(new Integer(1000).toString())) {
				text = Messages.getString("BACK");				
			}
			else if (isSingleSidePages()) {
				// In single-sided mode, even numbers get no badge and odd numbers show (n+1)/2;
				// for example, page 5 is labelled 3.
				text = (pageNum % 2 == 0)?null:(new Integer((pageNum+1)/2)).toString();
			}
			if(text != null){				
				Dimension textBox = getTextBoxBounds(g,text, textFont);
				
				int x = getPageNumberXOffset(pageNum, textBox.width);
				// Places the badge 3 pixels above the bottom margin of 8.
				int y = getHeight() - textBox.height - (y_offset >> 1) - 3;
				Color c = isSelected? selectedBorderColor : new Color(192,192,192);
				g.setColor(c);
				g.draw( new Rectangle2D.Double(x,
						 	   y, 
						 	   textBox.width, 
						 	   textBox.height
						 	   ) );
				c = isSelected ? selectedBorderColor : new Color(240, 242, 245);
				g.setColor(c);
				g.fillRect( x + 1,
						 	y + 1, 
						 	textBox.width - 1, 
						 	textBox.height - 1
						  );

				FontRenderContext frc = g.getFontRenderContext();
				Font f =  isSelected ? textFont.deriveFont(Font.BOLD): textFont;
				TextLayout layout = new TextLayout(text, f, frc );
				PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
				c = isSelected ? us.getLightestGrayColor() : us.getDarkestGrayColor();
				g.setColor( c );
				// Draws at 6 pixels in, half of the 12 pixels of padding added to the box width.
				layout.draw(g, x + 6, y + textBox.height -1  );
				
			}
		}

		private Dimension getTextBoxBounds(Graphics2D g, String text, Font font) {
			FontRenderContext frc = g.getFontRenderContext();
			
            TextLayout layout = new TextLayout(text, font, frc);
            // Width is the text's bounding width plus 12 pixels of padding.
            int h_dim = layout.getBounds().getBounds().width + 12;
           
            int v_dim =  calcPageNumHeight(g, font) + 3;
                       
            return new Dimension(h_dim, v_dim);
		}
		
		/**
		 * Measures a string of all ten digits, so the box height is the same for every label and
		 * depends only on the font.
		 */
		private int calcPageNumHeight(Graphics2D g, Font font) {
			String nums = "1234567890";
			FontRenderContext frc = g.getFontRenderContext();
			TextLayout layout = new TextLayout(nums, font, frc);

			return  layout.getBounds().getBounds().height;			
		}
	}

	public boolean isSingleSidePages() {
		return singleSidePages;
	}

	public void setSingleSidePages(boolean singleSidePages) {
		this.singleSidePages = singleSidePages;
	}

	public int getBookStart() {
		return bookStart;
	}

	public void setBookStart(int bookStart) {
		this.bookStart = bookStart;
	}
}
