/*
 * Models a text element of a template whose characters, font, color and alignment live in a
 * MyStyledDocument rather than in plain fields. GetFont, GetColor and GetJust read the document's
 * attributes at offset 0. clone copies the document so that copies can be edited apart.
 * BuildVisual has the template finalize the document, fits the box height to it, and builds a
 * StyledSyncText from the result. The static translator stores the frame fields plus the document
 * as bytes; on reading, when the bytes are absent it rebuilds the document from the plain keys
 * fTheText, fTheFont and fTheColor.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.ui.BaseSyncText;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.StyledSyncText;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.swing.text.TextComponent;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Map;

public class TemplateText extends TemplateObject implements Cloneable
{
	public static Font fDefaultFont = new Font("SansSerif",Font.PLAIN,14);
	public static Color fDefaultColor = Color.black;
	
	/**
	 * Defaults to true for a new element; the translator's decode uses false when the key is
	 * missing.
	 */
	public boolean fBox = true;
	public boolean fAllowTextChangeOnly = false;
	/**
	 * A value of 0 or below, including the default -1, means no limit; see limitTextLength.
	 */
	public int fMaxTextLength = -1;	
	private MyStyledDocument textDocument;
	
	public TemplateText()
	{			
		// A 216 by 144 box at the origin with empty text in the default font and color.
		this(new Rectangle(0, 0, 216, 144), 
			"", fDefaultFont, fDefaultColor, 4,
			1);			
	}

	public TemplateText(Rectangle location, 
			String text, Font font, Color color, int vJust, int hJust)
	{	
		fClassTypeID = TEXT;
	
		Init (location,
				vJust,
				hJust,
				false,
				Color.white,
				1,
				false,
				Color.white,
				 0);				
		// The document has to exist before setText, which writes straight into it.
		textDocument = new MyStyledDocument();
		setText(text, font, color, hJust, -1);
	}

			
	public TemplateText
	(
		TabFile		templateFile
	)
		throws IOException
	{	
		this();
	}

	
	@Override
	public void Export(TabFileExporter	templateFile)
		throws IOException
	{
	}

	@Override
	public Object clone()
	{										
		try
		{				
			TemplateText obj = (TemplateText) super.clone();			
			// super.clone copies field references only, so without this step the clone and the
			// original would share one document. Any exception is logged and gives null.
			if (textDocument != null)
				obj.textDocument = new MyStyledDocument(textDocument);
			return obj;
		}
		catch (Exception e)
		{
			Debug.debug(e);
			return null;
		}
	}
	
	final static String[] monthNames = {
		"January",
		"February",
		"March",
		"April",
		"May",
		"June",
		"July",
		"August",
		"September",
		"October",
		"November",
		"December"
	};
	
	

	public static boolean isDefaultText(String text)
{
		if (text == null)
		{
			return false;
		}
		// A null text is never default. Otherwise the text is trimmed and its newlines are
		// replaced by '\0', then it is compared, ignoring case, with the localized and the English
		// forms of three message keys; any match makes it default.
		String simplified = text.trim().replace('\n', '\0');
		
		return (text != null && 
				(simplified.equalsIgnoreCase(Messages.getString("SyncText.DEFAULT_TEXT_1")) || //$NON-NLS-1$
					simplified.equalsIgnoreCase(Messages.getEnglishString("SyncText.DEFAULT_TEXT_1")) || //$NON-NLS-1$
					simplified.equalsIgnoreCase(Messages.getString("SyncText.DEFAULT_TEXT_2")) || //$NON-NLS-1$
					simplified.equalsIgnoreCase(Messages.getEnglishString("SyncText.DEFAULT_TEXT_2")) || //$NON-NLS-1$
					simplified.equalsIgnoreCase(Messages.getString("AddTextCommand.YOUR_TEXT_HERE")) || //$NON-NLS-1$
					simplified.equalsIgnoreCase(Messages.getEnglishString("AddTextCommand.YOUR_TEXT_HERE"))));   //$NON-NLS-1$
		}
	@Override
	public void scaleContent(float xScale, float yScale)
	{
		if (xScale < 1 || yScale < 1)
		{
			int ii = 0;
		}
		super.scaleContent(xScale, yScale);
		// The font is scaled by the smaller factor: with x 2 and y 1.5 the text grows by 1.5, so
		// it grows no more in one direction than the box does in the other.
		if (textDocument != null)
			textDocument.scaleText(Math.min(xScale, yScale));

	}
	@Override
	public void normalizeText()
	{
	}
	
	
	/**
	 * Reads the attribute at offset 0, so mixed styling later in the text is not reflected.
	 */
	public Font GetFont()
	{
		return getTextDocument().getFont(0);
	}

	public Color GetColor()
	{
		return getTextDocument().getColor(0);  
	}
	@Override
	public int GetJust()
	{
		int align = getTextDocument().getAlign(0);
		int just;
		// Maps document alignment to justification: 1 gives 2, 2 gives 3, 3 gives 4, and any other
		// value, such as 0, gives 1.
		switch(align)
		{
		case 1:
			just = 2;
			break;
		case 2:
			just = 3;
			break;
		case 3:
			just = 4;
			break;
		default:
			just = 1;
			break;
		}
		return just;
	}
	
	
	public void setAllowTextChangeOnly(boolean val)
	{
		fAllowTextChangeOnly = val;
	}
	public boolean allowTextChangeOnly()
	{
		return fAllowTextChangeOnly;
	}
	public void setMaxTextLength(int length)
	{
		fMaxTextLength = length;
	}
	public boolean limitTextLength()
	{
		return (fMaxTextLength > 0);
	}
	public int getMaxTextLength()
	{
		return fMaxTextLength;
	}
	/**
	 * just is converted to a document alignment by BaseSyncText.just2Alignment; type is passed
	 * through unchanged (-1 from the constructor).
	 */
	public void setText(String text, Font font, Color color, int just, int type)
	{
		textDocument.replaceText(text, font, color, BaseSyncText.just2Alignment(just), type);		
	}
	@Override
	public void SetLocation(Rectangle newLocation)
	{
		super.SetLocation(newLocation);
	
	}
	@Override
	public int getExactHeight(int width)
	{
		return getExactHeight(getTextDocument(), width);
	}
	public int getExactHeight(MyStyledDocument document, int width)
	{
		// Never reports less than 8, even for an empty document.
		return Math.max(8, TextComponent.getTextHight(document, width));
	}
	
	/**
	 * Keeps x, y and width and only changes the height. Example: the text measures 50. A box of
	 * 100 shrinks to min(74, 100) = 74, a box of 60 stays 60, and a box of 40 grows to 50.
	 */
	private void updateTextBoxSize(MyStyledDocument document)
	{
		int hight = getExactHeight(document, fLocation.width);
		// now we need to adjust the with again, if needed
		if (fLocation.height > hight)
		{
			hight = Math.min(hight + 24, fLocation.height); // 24 - make sure we can catch other than regular font and others
		}
		
		Rectangle newLoc = new Rectangle(fLocation.x, fLocation.y, fLocation.width, hight);
		// Calls the superclass directly; the overriding SetLocation here only delegates anyway.
		super.SetLocation(newLoc);
	}

	public static MySettingsTranslator kTranslator = new MySettingsTranslator() {
		public String getSignature() {
			return "TemplateText";
		}
		public boolean canEncode(Object o) {
			return o instanceof TemplateText;
		}
		// Stores the styled document as bytes together with its alignment at offset 0, since
		// decode needs the alignment to be set again.
		public Map encode(Object o)
		{
			MyMap	props = new MyMap();
			TemplateText text = (TemplateText) o;
			props.put("fClassTypeID", text.fClassTypeID);
			props.put("fFrameCorner", text.fFrameCorner);
			props.put("fFrameWidth", text.fFrameWidth);
			props.put("fLocation", text.fLocation);
			props.put("fFrameColor", text.fFrameColor);
			props.put("fBgColor", text.fBgColor);
			props.put("fvJust", text.fvJust);
			props.put("fhJust", text.fhJust);
			props.put("fFrame", text.fFrame);
			props.put("fBackground", text.fBackground);		
			props.put("fRotation", text.fRotation);
			props.put("textdata", text.getTextDocument().getAsByteArray());
			props.put("docAlign", text.getTextDocument().getAlign(0));
			props.put("fBox", Boolean.valueOf(text.fBox));
			props.put("fAllowTextChangeOnly", Boolean.valueOf(text.fAllowTextChangeOnly));
			props.put("fMaxTextLength", text.fMaxTextLength);
			return props;
		}
		public Object decode(MyMap map)
		{
			// The default constructor already sets the class ID to TEXT, so fClassTypeID is not
			// read back. Keys that are missing take the defaults given below.
			TemplateText text = new TemplateText();
			
			text.fFrameCorner = map.get("fFrameCorner", 0);
			text.fLocation = (Rectangle) map.get("fLocation", new Rectangle(72, 72, 144, 144));
			text.fFrameColor = (Color) map.get("fFrameColor", Color.BLACK);
			text.fFrameWidth = map.get("fFrameWidth", 1);
			text.fBgColor = (Color) map.get("fBgColor", Color.WHITE);
			text.fvJust = map.get("fvJust", 2);
			text.fhJust = map.get("fhJust", 2);
			text.fFrame = map.get("fFrame", Boolean.valueOf(false));
			text.fBackground = map.get("fBackground", Boolean.valueOf(false));
			text.fRotation = map.get("fRotation", 0);
			
			byte [] textdata = (byte[]) map.get("textdata");
			// Without byte data the text is built from plain keys, with its line breaks restored,
			// and is aligned from fhJust.
			if (textdata == null)
			{
				String theText = map.get("fTheText", "");
				theText = BridevikUtils.RestoreLineBreaksFromXMLSaving(theText);
				Font font = (Font) map.get("fTheFont", fDefaultFont);
				Color color = (Color) map.get("fTheColor", Color.black);
				MyStyledDocument doc =  new MyStyledDocument(theText, font, color,
					BaseSyncText.just2Alignment(text.fhJust));
				text.setTextDocument(doc);
			}
			else
			{
					
				MyStyledDocument doc =  new MyStyledDocument(textdata);
				// The alignment is set again after loading the bytes, with 0 when the key is
				// missing.
				doc.setAllignment(map.get("docAlign", 0));
				text.setTextDocument(doc);				
			}
			text.fBox = map.get("fBox", Boolean.valueOf(false));
			text.fAllowTextChangeOnly = map.get("fAllowTextChangeOnly", Boolean.valueOf(false));
			text.fMaxTextLength = map.get("fMaxTextLength", -1);		
			return text;
		}
			
	};

	@Override
	public void Save(
		CalDataOutputStream stream,
		TemplateCommands theTemplate)
		throws IOException
	{
		super.Save(stream, theTemplate);
		// Writes fBox after the data the superclass writes, so a reader must take it in that same
		// order.
		stream.writeBoolean(fBox);

		
	}
	@Override
	public void Read(CalDataInputStream stream, int version)
		throws IOException
	{
	}
	
	@Override
	public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate)
	{
		// we first finilize the text then update the size
		MyStyledDocument finalDoc = theTemplate.FinilizeText(getTextDocument());

		// sets the fLocation with new size
		// Does all the ralative math
		updateTextBoxSize(finalDoc);		
		
		StyledSyncText 	result = new StyledSyncText
			(finalDoc, fFrame, fFrameWidth,
			fFrameColor, fBackground,
			GetFillInfo(), GetVisibaleLocation(), theCanvas,
			(float) GetRotationInfo(), this);
		
		// Only customizable elements can be selected on the canvas.
		result.setSelectable(this.fCanCustomize);					
		return result;
	}
	
	@Override
	public Object GetClipBoardRepresentation()
	{
		String s = "";
		try
		{
			// If reading the document throws, the empty string is returned instead;
			// getTextAsString does the same.
			return textDocument.getText(0, textDocument.getLength());
		}
		catch (Exception e)
		{
			return s;
		}
	}
	public void SetText(String theText)
	{
		setTextFromString(theText);
	}
	/**
	 * Replaces the characters through the document's replaceText(String), so how styling is
	 * carried over is decided there.
	 */
	public void setTextFromString(String theText)
	{
		getTextDocument().replaceText(theText);
	}
	public String GetText()
	{
		return getTextAsString();
	}
	public String getTextAsString()
	{
		String s = "";
		try
		{
			return textDocument.getText(0, textDocument.getLength());
		}
		catch (Exception e)
		{
			return s;
		}

	}

	public MyStyledDocument getTextDocument() {
		return textDocument;
	}

	public void setTextDocument(MyStyledDocument doc) {
		textDocument = doc;
	}

}
