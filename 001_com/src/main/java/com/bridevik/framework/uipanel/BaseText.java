/*
 * Holds styled text in a TextDataContainer and paints it with an off-screen TextComponent that is
 * built on the Swing event thread. paintComponent and printComponent both go through drawText,
 * which turns on text antialiasing, clips to the item's bounds, points the shared component at the
 * data's document and paints it, then restores the caller's transform and clip. Double-click and
 * edit go to a TextDataHandler when one is set, and otherwise to the superclass. The document,
 * outline and transparency setters write to the data container and then propagate to mirrors;
 * setting a document also resizes the item and its panel to fit the text.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.StyledText;
import com.bridevik.porting.Porting;
import com.bridevik.swing.dlborders.DashBorder;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.swing.text.TextComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JPopupMenu;

public class BaseText extends BaseDrawingItem
{

	/**
	 * Justification codes; justToAlignment maps them to 0, 1 and 2 for left, center and right.
	 */
	public static final int kLEFT =1;
	public static final int kCENTER =2;
	public static final int	kRIGHT =3;
	
	
	DashBorder defaultBorder = null;
	/**
	 * Scale the cached dash border was built for; -1 makes the first getDefaultBorder call build
	 * one.
	 */
	float lastSclaeUsedForDash = -1;
	
	
	public BaseText()
	{
		this(null);
	}
	
	public BaseText(StyledText txt,int just,DataHandler handler )
	{
		super(handler);
		fDataContainer = getTextDataObject(txt,just);
		init();
	}
	
	public BaseText(TextDataContainer fft )
	{
		fDataContainer = fft;
		init();
	}
	
	private void init()
	{
		SwingRunnable run = new SwingRunnable()
		{
			public void run()
			{
				TextComponent tc = new TextComponent();
				setResult(tc);
			}
		};
		// Waits for the event thread so screenTextPane is assigned before the constructor returns.
		SwingTools.safeInvokeAndWait(run); 
		screenTextPane = (TextComponent) run.getResult();
	}
	
	/**
	 * kCENTER gives 1, kRIGHT gives 2, and kLEFT or any unknown code gives 0; for example,
	 * justToAlignment(3) returns 2.
	 */
	public static int justToAlignment(int just)
	{
		int	result = 0;
		if (just == BaseText.kCENTER)
			result = 1;
		else
			if (just == BaseText.kRIGHT)
				result = 2;

		return result;
	}
	
	/**
	 * Inverse of justToAlignment: 1 gives kCENTER, 2 gives kRIGHT, and anything else gives kLEFT.
	 */
	public static int alignmentToJust(int just)
	{
		int	result = BaseText.kLEFT;
		if (just == 1)
			result = BaseText.kCENTER;
		else
			if (just == 2)
				result = BaseText.kRIGHT;

		return result;
	}

	private DashBorder getDefaultBorder()
	{
		float scale = getDrawingPanel().getScaleValue();
		// The border is rebuilt whenever the drawing panel's zoom differs from the cached one, for
		// example a change from 1.0 to 1.5.
		if (defaultBorder == null || scale != lastSclaeUsedForDash)
		{
			defaultBorder = new DashBorder(Porting.getPortingUI().getUISettings().getMidColor(), scale);
			lastSclaeUsedForDash = scale;
		}

		return defaultBorder;
	}
	
	public void init(StyledText txt,int just,DataHandler handler )
	{
		setDataHandler(handler);
		fDataContainer = getTextDataObject(txt,just);
	}
	
	public TextDataContainer getData()
	{
		return (TextDataContainer)fDataContainer;
	}
	
	/**
	 * Throws ClassCastException if the handler is set but is not a TextDataHandler.
	 */
	private TextDataHandler typedGetTextDataHandler() { return (TextDataHandler)super.getMyDataHandler();}
	
	public TextDataContainer getTextDataObject(StyledText txt,int just)
	{
		return
		(TextDataContainer)fDataContainer;
	}
	
	public boolean handleDoubleClick(MouseEvent e)
	{
		return typedGetTextDataHandler() != null ? typedGetTextDataHandler().doDoubleClick(e) : super.handleDoubleClick(e);  // Double click edit mode
	}
	
	public boolean handleEdit()
	{
		return typedGetTextDataHandler() != null ? typedGetTextDataHandler().doEdit() : super.handleEdit();
	}
	
	protected JPopupMenu getPopupMenu()
	{
		return fDataHandler != null ? fDataHandler.getPopupMenu() : null;
	}
	
	private  	TextComponent	screenTextPane; 
	
	public Object clone() throws CloneNotSupportedException
	{
			return (BaseText)super.clone();
	}
	
	/**
	 * Returns false in this class, so isUserText and dontPrint depend only on the text unless a
	 * subclass overrides it.
	 */
	protected boolean isDefaultText(String text)
	{
		return false;
	}
	
	/**
	 * Text made only of spaces counts as no user text, so "   " returns false.
	 */
	public boolean isUserText()
	{
		String text = getData().getDocument().getPlainText();
		return (text != null) && (text.trim().length() > 0) && !isDefaultText(text);
	}
	
	public void myPaintBorder(Graphics g)
	{
		// The dashed placeholder border is drawn only when there is no real border, the item is
		// unlocked and editable, it has no user text, and its containing panel exists and is not
		// selected.
		boolean hasBorder = getBorder() != null;
		
		// Invisible border, is there a need to show default border ?
		if (!hasBorder && !isLocked() && canEdit() &&  !isUserText() &&  getContaingPanel() != null  && !getContaingPanel().isSelected())
		{
			getDefaultBorder().paintBorder(this, g, 0, 0, getWidth(),  getHeight());  // Paint default border
		}
			else
				super.myPaintBorder(g); // Paint true border
	}
	
	protected void paintComponent(Graphics g)
	{
		drawText(g, getData().getDocument(), getData().getOutline(), getData().getTransparency());
	}
	
	public boolean dontPrint()
	{
		return isDefaultText(getData().getDocument().getPlainText());
	}
	
	protected void printComponent(Graphics g)
	{
	   	paintComponent(g);
	}
	
	/**
	 * Offsets the line inside the wrapping width; with width 100 and advance 60, center gives dx
	 * 20 and right gives dx 40. The pen then moves down by the line height of g's current font.
	 */
	private void drawLine(Graphics g,TextLayout layout,float wrappingWidth,int just,boolean outline,Point pen)
	{
    	float dx = 0;
		switch (just)
		{
			case kLEFT: dx = 0; break;
			case kCENTER: dx = (wrappingWidth-layout.getAdvance())/2; break;
			case kRIGHT: dx = wrappingWidth-layout.getAdvance(); break;
			default: ;
		}
		
		if (outline)
		{
	    	AffineTransform tx = new AffineTransform();
	    	tx.translate(pen.x+dx, pen.y);  // pen is a Point
	    	((Graphics2D) g).setStroke(new BasicStroke(0.2f));
			((Graphics2D) g).draw(layout.getOutline(tx));
		}
		else
			layout.draw((Graphics2D) g, pen.x+dx, pen.y);
		
		pen.y += g.getFontMetrics().getHeight();
	}
	
	/**
	 * Breaks the text into lines no wider than size.width with LineBreakMeasurer, then lays out
	 * each trimmed line again in the same font and draws it.
	 */
	private void drawParagraph(Graphics g,String text,Font font,Color color,Dimension size,int just,boolean outline,Point pen) 
	{
	    // Add styles to the entire IString.
	    AttributedString as = new AttributedString(text);
		
		as.addAttribute(TextAttribute.FONT, font, 0, text.length());
		
		// Create the IString's iterator.
	    AttributedCharacterIterator styledText = as.getIterator();

	    FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
	    LineBreakMeasurer measurer = new LineBreakMeasurer(styledText, frc);
	    float wrappingWidth = size.width;

	    // Empty text skips the loop, so nothing is drawn and the pen does not move.
	    while (measurer.getPosition() < text.length()) 
	    {
			int start = measurer.getPosition();
			TextLayout layout = measurer.nextLayout(wrappingWidth);
			int end = measurer.getPosition();
			
			// Trim trailing spaces from the line
			while (end > start+1) 
			{
				char endChar =text.charAt(end-1);
				if (endChar == ' ')
					end--;
					else
						break;
			}
			
			layout = new TextLayout(text.substring(start,end), font, frc);
			drawLine(g, layout, wrappingWidth, just, outline,pen);
		}
	}

	
	/** Paints the document through the shared off-screen text component, clipped to this item's bounds. */
	protected void drawText(Graphics g, MyStyledDocument doucment, boolean outline, float transparency)
	{
			// Saved so that the widened clip and the clipRect below can be undone at the end.
			Shape saveClip = ((Graphics2D) g).getClip();
			
			RenderingHints hints = ((Graphics2D) g).getRenderingHints();
		    hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		    hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			((Graphics2D) g).addRenderingHints(hints);

			if (saveClip != null)
			{
				Rectangle clipRect = saveClip.getBounds();
		
				// Widens the caller's clip by 4 pixels on each side so glyph edges just past the
				// bounds are not cut off.
				clipRect.grow(4,4);
				((Graphics2D) g).setClip(clipRect);
			}
			
			AffineTransform saveAT = ((Graphics2D) g).getTransform();
			
			// One component is reused for every paint, so it is moved, resized and given this
			// item's document each time.
			screenTextPane.setLocation(0,0);
			screenTextPane.setSize(this.getSize());
			screenTextPane.setDocument(getData().getDocument());

			Rectangle nClip = new Rectangle(getSize());
			nClip.grow(4,4);

			// Intersects the clip with the item bounds grown by 4; a 100x50 item gives
			// (-4,-4,108,58).
			g.clipRect(nClip.x,nClip.y,nClip.width,nClip.height);
			screenTextPane.setOpaque(false);
			
		    screenTextPane.paintComponent(g);
		    
			((Graphics2D) g).setTransform(saveAT);
			((Graphics2D) g).setClip(saveClip); 
	}
	
	public int getTextHeight(int width)
	{
		return TextComponent.getTextHight(getData().getDocument(),width);
	}
	
	private int getTextHeight()
	{
		return getTextHeight(getSize().width);		
	}
	
	
	public void  enlargeTextArea()
	{
			// Inside a BaseDrawingPanel, an item taller than text height plus 24 shrinks to that
			// value, capped at the panel height; otherwise it shrinks to the text height itself.
			// The panel becomes the new height plus twice the item's y offset. For example, text
			// 40, item 100, panel 200 and offset 10 give an item of 64 and a panel of 84.
			int txtHight = getTextHeight();
			
			Container c = getParent(); 
			
			int offset = getLocation().y;
			
			if (c != null && ( c instanceof BaseDrawingPanel))
			{
				if (this.getSize().height > (txtHight + 24))
						txtHight = Math.min(txtHight + 24,c.getSize().height);

				c.setSize(c.getSize().width,txtHight+2*offset);
				setSize(getSize().width,txtHight);
			}
	}
	
	public void setOutline(boolean b)
	{
		getData().setOutline(b);
		// Pushes the new value to this item's mirrors.
		updateMirrors();
	}
	
	public boolean getOutline()
	{
		return getData().getOutline();
	}

	public void setTrasparency(float trans)
	{
		getData().setTransparency(trans);
		updateMirrors();
	}

	public float getTrasparency()
	{
		return getData().getTransparency();
	}

	public boolean isEmpty()
	{
		// Unlike isUserText, whitespace-only text does not count as empty here.
		return getData() == null || getData().getDocument().getPlainText() == null || getData().getDocument().getPlainText().length() <= 0;
	}
	
	public String toString()
	{
		return "UIText";
	}
	
	public String getTypeName()
	{
		return "UIText";
	}

	public boolean canEdit()
	{
		return true;
	}

	protected boolean canSelect()
	{
		return !isLocked();
	}

	public void setTextDocuemnt(MyStyledDocument doc)
	{
		getData().setDocument(doc);
		// Refits the item and its panel to the new text height.
		enlargeTextArea();
	}
	
	public MyStyledDocument getTextDocuemnt()
	{
		return getData().getDocument();
	}


	public void updateFromMirror(BaseDrawingItem source)
	{
		// The source must be a BaseText, or the cast throws. The text fields are copied before the
		// superclass copies its own state.
		BaseText basetext = (BaseText)source;
		setTextDocuemnt(basetext.getTextDocuemnt());
		setOutline(basetext.getOutline());
		setTrasparency(basetext.getTrasparency());
		super.updateFromMirror(source);
	}

}
